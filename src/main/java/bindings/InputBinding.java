package bindings;

import com.google.android.material.textfield.TextInputEditText;

/** View binding of the one-field input dialog. */
public final class InputBinding {
    public final TextInputEditText input;

    public InputBinding(TextInputEditText input) {
        this.input = input;
    }
}
