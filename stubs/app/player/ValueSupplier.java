// Stand-in for guava's Supplier.
package app.player;

public interface ValueSupplier {
    Object get();
}
