// Stand-in for a journeyapps decoder event (obfuscated name).
package x0;

public class o_2 {
}
