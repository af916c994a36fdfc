// Stand-in for DanmakuFlameMaster DanmakuContext (obfuscated name, type only).
package n5;

public class d {
}
