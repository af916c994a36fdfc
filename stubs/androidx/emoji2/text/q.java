// Stand-in for emoji2 MetadataRepo.Node: a node of the emoji codepoint trie.
package androidx.emoji2.text;

import java.util.ArrayList;

public final class q {
    public final ArrayList<t_2> items;

    public q(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public void a(t_2 item, int start, int end) {
        items.add(item);
    }
}
