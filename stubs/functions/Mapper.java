// Stand-in for Guava's Function.
package functions;

public interface Mapper {
    Object apply(Object input);
}
