// Stand-in for androidx.emoji2.text.MetadataRepo: its Node, a node of the emoji codepoint trie.
package androidx.emoji2.text;

import java.util.ArrayList;

public class MetadataRepo {
    public static final class Node {
        public final ArrayList<TypefaceEmojiRasterizer> items;

        public Node(int capacity) {
            items = new ArrayList<>(capacity);
        }

        public void put(TypefaceEmojiRasterizer item, int start, int end) {
            items.add(item);
        }
    }
}
