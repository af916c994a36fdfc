// Stand-in for androidx.appcompat.view.menu.MenuBuilder (obfuscated name, type only).
package m;

public class m_2 {
}
