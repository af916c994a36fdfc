// Stand-in for media3 ImageDecoderException.
package image;

import java.io.IOException;

/**
 * Extends Exception directly; media3's class extends DecoderException.
 */
public class ImageDecodeException extends Exception {
    public ImageDecodeException(String message) {
        super(message);
    }

    public ImageDecodeException(IOException cause) {
        super(cause);
    }
}
