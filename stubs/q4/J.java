// Stand-in for guava ImmutableList (obfuscated name): o(e) = ImmutableList.of(e).
package q4;

public abstract class J {
    public static e0_2 o(Object element) {
        return new e0_2(element);
    }
}
