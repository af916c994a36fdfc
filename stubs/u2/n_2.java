// Stand-in for a journeyapps barcode callback (obfuscated name): j = its CaptureManager, q(event) passes other decoder events on.
package u2;

public class n_2 {
    public Object j;
    public x0.o_2 last;

    public void q(x0.o_2 event) {
        last = event;
    }
}
