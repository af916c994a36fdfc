// Stand-in for the emoji2 flatbuffer table (MetadataList / MetadataItem): a position in a ByteBuffer with a vtable.
package emojidata;

import java.nio.ByteBuffer;

public class MetadataTable {
    public final ByteBuffer buffer;
    public final int position;

    public MetadataTable(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    public int offset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
