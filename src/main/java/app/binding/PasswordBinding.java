/*
 * Holds the views of the change-password dialog. These are the root layout and, for each of the
 * new, current and confirmation fields, the edit text with its TextInputLayout wrapper.
 */
package app.binding;

import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View binding of dialog_password (change password). */
public final class PasswordBinding {
    public final LinearLayout root;
    public final TextInputEditText newPassword;
    public final TextInputLayout newPasswordLayout;
    public final TextInputEditText currentPassword;
    public final TextInputLayout currentPasswordLayout;
    public final TextInputEditText confirmPassword;
    public final TextInputLayout confirmPasswordLayout;

    /**
     * Only stores the given views. The parameters pair each edit text with its own layout, so
     * swapped arguments still compile but bind the wrong fields.
     */
    public PasswordBinding(LinearLayout root, TextInputEditText newPassword, TextInputLayout newPasswordLayout, TextInputEditText currentPassword,
                           TextInputLayout currentPasswordLayout, TextInputEditText confirmPassword, TextInputLayout confirmPasswordLayout) {
        this.root = root;
        this.newPassword = newPassword;
        this.newPasswordLayout = newPasswordLayout;
        this.currentPassword = currentPassword;
        this.currentPasswordLayout = currentPasswordLayout;
        this.confirmPassword = confirmPassword;
        this.confirmPasswordLayout = confirmPasswordLayout;
    }
}
