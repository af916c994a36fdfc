/*
 * Inflates the activity_login layout and finds each view the login screen uses by id, once, in the
 * private constructor. Callers then reach, through fields, the account and password inputs, the
 * login-mode and account-action buttons, the QR image and text, and the account detail texts.
 * inflate is the only way to build the binding, and getRoot hands the inflated tree to the screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.tornerix.android.tv.R;

/** View binding of activity_login. */
public final class ActivityLoginBinding implements ViewBinding {
    public final View root;
    public final MaterialAutoCompleteTextView account;
    public final EditText password;
    public final Button loginButton, codeLoginButton, emailLoginButton, accountLoginButton, memberButton, redeemButton;
    public final Button unbindButton, accountButton, logoutButton, switchButton, continueButton;
    /**
     * Typed as plain View, so any container type in the layout fits this field.
     */
    public final View infoLayout;
    public final ImageView qrImage;
    public final TextView qrText, statusText, accountText, groupText, expireText, pointsText, uuidText;

    private ActivityLoginBinding(View root) {
        this.root = root;
        // Each lookup depends on the id existing in activity_login with a compatible view type. A
        // different type fails here with ClassCastException, and a missing id leaves the field
        // null.
        account = root.findViewById(R.id.account);
        password = root.findViewById(R.id.password);
        loginButton = root.findViewById(R.id.login_button);
        codeLoginButton = root.findViewById(R.id.code_login_button);
        emailLoginButton = root.findViewById(R.id.email_login_button);
        accountLoginButton = root.findViewById(R.id.account_login_button);
        memberButton = root.findViewById(R.id.member_button);
        redeemButton = root.findViewById(R.id.redeem_button);
        unbindButton = root.findViewById(R.id.unbind_button);
        accountButton = root.findViewById(R.id.account_button);
        logoutButton = root.findViewById(R.id.logout_button);
        switchButton = root.findViewById(R.id.switch_button);
        continueButton = root.findViewById(R.id.continue_button);
        infoLayout = root.findViewById(R.id.info_layout);
        qrImage = root.findViewById(R.id.qr_image);
        qrText = root.findViewById(R.id.qr_text);
        statusText = root.findViewById(R.id.status_text);
        accountText = root.findViewById(R.id.account_text);
        groupText = root.findViewById(R.id.group_text);
        expireText = root.findViewById(R.id.expire_text);
        pointsText = root.findViewById(R.id.points_text);
        uuidText = root.findViewById(R.id.uuid_text);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // Because no parent is passed, the layout params set on the XML root are ignored until the
        // view is attached.
        return new ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
