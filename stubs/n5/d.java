// Stand-in for DanmakuFlameMaster DanmakuContext (obfuscated name): the danmaku display settings.
package n5;

public class d {
    public float scrollSpeed = 1.0f;
}
