// Stand-in for emoji2 EmojiSpan (obfuscated name): marks one emoji in a spannable.
package androidx.emoji2.text;

public final class u_2 {
    public u_2(t_2 rasterizer) {
    }
}
