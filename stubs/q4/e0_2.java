// Stand-in for guava's single-element ImmutableList (obfuscated name).
package q4;

public final class e0_2 extends J {
    public final Object element;

    public e0_2(Object element) {
        this.element = element;
    }
}
