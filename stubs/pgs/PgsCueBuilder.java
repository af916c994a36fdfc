// Stand-in for media3 PgsParser.CueBuilder: the state of one PGS display set.
package pgs;

import mediautil.ByteReader;

public final class PgsCueBuilder {
    public final ByteReader bitmapData = new ByteReader();
    public final int[] colors = new int[256];
    public boolean colorsSet;
    public int planeWidth;
    public int planeHeight;
    public int bitmapX;
    public int bitmapY;
    public int bitmapWidth;
    public int bitmapHeight;
}
