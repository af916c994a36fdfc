// Stand-in for material NavigationBarView.OnItemSelectedListener (obfuscated name); the screen that owns the bar.
package Y3;

public interface i_2 {
}
