// Stand-in for emoji2's EmojiProcessor span factory (type only).
package emoji;

public class TaskConfig {
}
