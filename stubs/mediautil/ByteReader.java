// Stand-in for media3 ParsableByteArray: a byte array read big-endian from a position up to a limit.
package mediautil;

public final class ByteReader {
    private byte[] data = new byte[0];
    private int position;
    private int limit;

    public byte[] getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public int getLimit() {
        return limit;
    }

    public void setPosition(int position) {
        // Any position is taken here, while ParsableByteArray throws for one below 0 or past the
        // limit.
        this.position = position;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void resetData(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public void resetLimit(int limit) {
        if (data.length < limit) data = new byte[limit];
        this.limit = limit;
        this.position = 0;
    }

    public int peekUnsignedByte() {
        return data[position] & 0xFF;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return (readUnsignedShort() << 8) | readUnsignedByte();
    }

    public void skipBytes(int count) {
        // This is also unchecked, unlike ParsableByteArray.
        position += count;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
