// Stand-in for media3 BasePlayer (obfuscated name): b(command) = isCommandAvailable.
package Y0;

public abstract class d implements k0.U_2 {
    public abstract boolean b(int command);
}
