// Stand-in for androidx.emoji2.text.EmojiProcessor: its EmojiProcessCallback, told each emoji found (handleEmoji) and asked for the result (getResult).
package androidx.emoji2.text;

public class EmojiProcessor {
    public interface EmojiProcessCallback<T> {
        T getResult();

        boolean handleEmoji(CharSequence charSequence, int start, int end, TypefaceEmojiRasterizer rasterizer);
    }
}
