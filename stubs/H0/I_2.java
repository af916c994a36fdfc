// Stand-in for a DanmakuFlameMaster displayer (obfuscated name): where danmaku are drawn.
package H0;

public class I_2 {
}
