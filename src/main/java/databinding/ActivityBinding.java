/*
 * Holds the views of an e-mail code form, so the form code reaches them through fields. The
 * constructor stores views that are already built, unchanged, and getRoot returns the scroll view
 * that contains them. Each text input is paired with its TextInputLayout, so errors and hints go
 * on the layout while values are read from the edit text.
 */
package databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View binding of the e-mail code forms: dialog_register and dialog_reset (password = the new password). */
public final class ActivityBinding implements ViewBinding {
    public final ScrollView root;
    public final MaterialAutoCompleteTextView email;
    public final TextInputEditText code;
    public final TextInputLayout codeLayout;
    public final TextInputLayout emailLayout;
    public final TextInputEditText password;
    public final TextInputEditText confirm;
    public final TextInputLayout confirmLayout;
    public final TextInputLayout passwordLayout;
    public final MaterialButton submit;

    /**
     * Arguments must come in this exact order. Several share a type, such as the four
     * TextInputLayouts and the three TextInputEditTexts, so swapping two of the same type still
     * compiles but binds the wrong view.
     */
    public ActivityBinding(ScrollView root, MaterialAutoCompleteTextView email, TextInputEditText code, TextInputLayout codeLayout, TextInputLayout emailLayout,
                           TextInputEditText password, TextInputEditText confirm, TextInputLayout confirmLayout, TextInputLayout passwordLayout, MaterialButton submit) {
        this.root = root;
        this.email = email;
        this.code = code;
        this.codeLayout = codeLayout;
        this.emailLayout = emailLayout;
        this.password = password;
        this.confirm = confirm;
        this.confirmLayout = confirmLayout;
        this.passwordLayout = passwordLayout;
        this.submit = submit;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
