// Stand-in for emoji2 EmojiProcessor.EmojiProcessCallback (obfuscated name).
package androidx.emoji2.text;

public interface m_2 {
    Object a();

    boolean e(CharSequence charSequence, int start, int end, t_2 rasterizer);
}
