// Stand-in for androidx.media3.extractor.ExtractorInput (obfuscated name, type only).
package T0;

public interface l_2 {
}
