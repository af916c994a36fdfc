// Stand-in for media3 Consumer: accepts one value.
package function;

public interface Sink {
    void accept(Object value);
}
