// Screen that receives the entry picked in the choice dialog.
package screens;

public interface ChoiceListener {
    void onChoice(Object item);
}
