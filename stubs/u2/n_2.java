// Stand-in for a journeyapps barcode callback (obfuscated name): j = its CaptureManager, q(event) takes other decoder events (none is passed on here).
package u2;

public class n_2 {
    public Object j;

    public void q(x0.o_2 event) {
    }
}
