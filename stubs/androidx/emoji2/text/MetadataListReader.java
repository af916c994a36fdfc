// Stand-in for emoji2's MetadataListReader (AAR-only): reads the emoji metadata of an emoji font.
package androidx.emoji2.text;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

import androidx.emoji2.text.flatbuffer.Table;

public final class MetadataListReader {

    // Finds the emoji metadata (the "Emji" entry of the font's "meta" table) and returns its flatbuffer root.
    public static Table read(MappedByteBuffer font) {
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        buffer.position(4);
        int tables = buffer.getShort() & 0xffff;
        buffer.position(12);
        for (int i = 0; i < tables; i++) {
            int tag = buffer.getInt();
            buffer.getInt();
            int offset = buffer.getInt();
            buffer.getInt();
            if (tag != 0x6d657461) continue;
            buffer.position(offset + 12);
            long maps = buffer.getInt() & 0xffffffffL;
            for (long m = 0; m < maps; m++) {
                int mapTag = buffer.getInt();
                int dataOffset = buffer.getInt();
                buffer.getInt();
                if (mapTag != 0x456d6a69 && mapTag != 0x656d6a69) continue;
                buffer.position(offset + dataOffset);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                return new Table(buffer, buffer.getInt(buffer.position()) + buffer.position());
            }
        }
        throw new RuntimeException("Cannot read metadata.");
    }
}
