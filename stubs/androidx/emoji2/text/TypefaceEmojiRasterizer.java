// Stand-in for androidx.emoji2.text.TypefaceEmojiRasterizer: one emoji of the metadata repo; c holds its cache flags (4: preferred system render).
package androidx.emoji2.text;

import java.nio.ByteBuffer;

import app.holder.DispatchHolder;
import androidx.emoji2.text.flatbuffer.Table;

public final class TypefaceEmojiRasterizer {
    public final DispatchHolder repo;
    public final int index;
    public int c;

    public TypefaceEmojiRasterizer(DispatchHolder repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    // The index-th MetadataItem of the repo's MetadataList (flatbuffer vector at field offset 6).
    public Table getMetadataItem() {
        Table list = (Table) repo.primary;
        ByteBuffer buffer = list.buffer;
        int field = list.offset(6) + list.position;
        int element = field + buffer.getInt(field) + 4 + index * 4;
        return new Table(buffer, element + buffer.getInt(element));
    }

    // Length of the item's codepoints vector (field offset 16).
    public int getCodepointsLength() {
        Table item = getMetadataItem();
        int offset = item.offset(16);
        if (offset == 0) return 0;
        int field = offset + item.position;
        return item.buffer.getInt(field + item.buffer.getInt(field));
    }
}
