// Stand-in for an obfuscated library relay runnable: target is the processor it hands on to.
package relay;

public class Relay {
    public Object target;
}
