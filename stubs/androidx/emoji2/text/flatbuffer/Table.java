// Stand-in for emoji2's flatbuffer Table (the base of MetadataList and MetadataItem): a position in a ByteBuffer with a vtable.
package androidx.emoji2.text.flatbuffer;

import java.nio.ByteBuffer;

public class Table {
    public final ByteBuffer buffer;
    public final int position;

    public Table(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    public int offset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
