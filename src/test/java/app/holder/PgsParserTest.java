/*
 * Feeds hand-built PGS display sets through DispatchHolder kind 29's parse and checks the cues it
 * delivers. Each display set is put together from palette, presentation, bitmap and end segments.
 * Further cases cover a deflate-compressed set and sets with a segment missing or cut short.
 */
package app.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import caption.Caption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import subtitle.ParseOptions;
import subtitle.TimedCues;

/** DispatchHolder kind 29: the PGS (Blu-ray bitmap subtitle) parser the player's subtitle pipeline uses. */
@RunWith(RobolectricTestRunner.class)
public class PgsParserTest {
    private static final int[] PALETTE = {20, 0, 12, 0, 0, 1, 255, 128, 128, 255, 2, 76, 255, 85, 255};
    private static final int[] PRESENTATION = {22, 0, 19, 7, 128, 4, 56, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 192, 2, 28};
    // A 4x2 bitmap: two white pixels, a run of two red, end of line, a run of four transparent.
    private static final int[] BITMAP = {21, 0, 20, 0, 0, 0, 128, 0, 0, 13, 0, 4, 0, 2, 1, 1, 0, 130, 2, 0, 0, 0, 4};
    private static final int[] END = {128, 0, 0};

    /**
     * Concatenates the segments in the order given. ByteArrayOutputStream.write(int) keeps only
     * the low 8 bits, so every table value is kept within 0–255.
     */
    private static byte[] bytes(int[]... sections) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] section : sections) for (int b : section) out.write(b);
        return out.toByteArray();
    }

    /**
     * The result comes through a callback. Reading result[0] straight after parse assumes the
     * callback has already run by the time parse returns.
     */
    private static List<?> parse(DispatchHolder parser, byte[] data) {
        Object[] result = new Object[1];
        parser.parse(data, 0, data.length, new ParseOptions(), value -> result[0] = value);
        return ((TimedCues) result[0]).cues;
    }

    @Test
    public void displaySetBecomesOneBitmapCue() {
        List<?> cues = parse(new DispatchHolder(29), bytes(PALETTE, PRESENTATION, BITMAP, END));
        assertEquals(1, cues.size());
        Caption cue = (Caption) cues.get(0);
        Bitmap bitmap = cue.bitmap;
        assertEquals(4, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        // ARGB values: an opaque white pixel and an opaque red one, while the second row is fully
        // transparent.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(1, 0));
        assertEquals(0xFFFE0000, bitmap.getPixel(3, 0));
        assertEquals(0, bitmap.getPixel(0, 1));
        // The cue is centred at 0.5 and 0.5. Its size and bitmapHeight are the bitmap's 4×2 pixels
        // divided by 1920 and 1080.
        assertEquals(0.5f, cue.position, 0f);
        assertEquals(0.5f, cue.line, 0f);
        assertEquals(4 / 1920f, cue.size, 0f);
        assertEquals(2 / 1080f, cue.bitmapHeight, 0f);
    }

    @Test
    public void compressedSetsAreInflatedAndIncompleteSetsGiveNoCue() throws Exception {
        DispatchHolder parser = new DispatchHolder(29);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // The try block closes the deflater, which finishes the stream before toByteArray reads
        // it.
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(bytes(PALETTE, PRESENTATION, BITMAP, END));
        }
        assertEquals(1, parse(parser, zipped.toByteArray()).size());
        // A set without its presentation segment or without its palette yields no cue.
        assertTrue(parse(parser, bytes(PRESENTATION, BITMAP, END)).isEmpty());
        assertTrue(parse(parser, bytes(PALETTE, BITMAP, END)).isEmpty());
        byte[] full = bytes(PALETTE, PRESENTATION, BITMAP, END);
        // Cutting 5 bytes off a full set yields no cue.
        assertTrue(parse(parser, java.util.Arrays.copyOf(full, full.length - 5)).isEmpty());
        // The same parser still decodes a full set afterwards, so the failed inputs leave no state
        // that blocks it.
        assertEquals(1, parse(parser, full).size());
    }
}
