// Stand-in for emoji2 EmojiEditableFactory: the shared Editable.Factory of emoji EditTexts.
package emojitext;

import android.text.Editable;

public final class EmojiEditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EmojiEditableFactory instance;
    public static Class watcherClass;
}
