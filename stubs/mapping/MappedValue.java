// Stand-in for a library value type (cast only).
package mapping;

public interface MappedValue {
}
