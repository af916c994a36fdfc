// Stand-in for the cast client's listener of a renderer's service (the cast dialog implements it).
package cast;

public interface ServiceRegistry {
}
