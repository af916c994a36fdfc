// Stand-in for androidx.emoji2.text.TypefaceEmojiSpan: the EmojiSpan that marks one emoji in a spannable.
package androidx.emoji2.text;

public final class TypefaceEmojiSpan {
    public TypefaceEmojiSpan(TypefaceEmojiRasterizer rasterizer) {
    }
}
