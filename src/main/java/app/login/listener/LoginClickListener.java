/*
 * Handles the login screen's clicks, with the constructor's mode choosing one action. The actions
 * include showing support contact info, logging out, submitting credentials, and building the
 * registration, reset and change-password dialogs. The dialog modes inflate a layout, fetch its
 * views with findRequired and wrap them in a binding. They then attach show, dismiss, button and
 * editor listeners that share that binding. Server operations show a progress indicator and pass a
 * callback to AuthSession, which delivers the result.
 */
package app.login.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;
import app.binding.PasswordBinding;
import databinding.ActivityBinding;
import app.auth.AuthSession;
import app.auth.SessionEvent;
import app.drm.CodeDialogHolder;
import app.vstc.VstcInfo;
import app.ui.DispatchHandler;
import device.DeviceUtil;
import widget.DialogBuilder;

public final class LoginClickListener implements View.OnClickListener {

    /**
     * Selects the branch of onClick. Mode 10 and any value not listed both call DeviceUtil.open.
     */
    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // Finds a required child of an inflated layout; a missing one fails like a generated view binding.
    @SuppressWarnings("unchecked")
    private static <T extends View> T findRequired(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        // The exception message names the id's resource, which identifies the view missing from
        // the layout.
        if (view == null) throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return (T) view;
    }

    @Override
    public void onClick(View v) {
        LoginActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Mode 0: a null or empty customer-service contact is replaced by a fixed "not yet
                // configured" text. The OK button has a null listener, so it only closes the
                // dialog.
                String contact = AuthSession.getCurrentDevice().getSystem().customerService;
                if (contact == null) contact = "";
                String message = TextUtils.isEmpty(contact) ? "客服信息暂未配置" : contact;
                new AlertDialog.Builder(activity).setTitle("联系客服").setMessage(message).setPositiveButton("确定", null).show();
                break;
            case 1:
                activity.resetToLogin();
                break;
            case 2:
                // Mode 2 stores in retryOnResume whether there was no token before logging out.
                activity.retryOnResume = !AuthSession.hasToken();
                activity.logout();
                break;
            case 3:
                // Mode 3 ignores clicks while input is locked, so a second login cannot start
                // during one in progress. Both fields are trimmed, so whitespace-only input counts
                // as empty and only shows a toast.
                if (activity.inputLocked) break;
                String username = activity.binding.account.getText().toString().trim();
                String password = activity.binding.password.getText().toString().trim();
                if (username.isEmpty() || password.isEmpty()) {
                    DispatchHandler.showToast("请输入用户名或邮箱及密码");
                } else {
                    // Input is locked and progress shown before the operation begins.
                    // LoginRequestListener mode 1 receives the result.
                    activity.setInputLocked(true);
                    DispatchHandler.showProgress(activity);
                    LoginRequestListener callback = new LoginRequestListener(activity, 1);
                    VstcInfo operation = AuthSession.beginAccountOperation(callback, false);
                    // The SessionEvent carries the credentials, the issued operation id and the
                    // callback. It runs on App.execute only when an operation was issued.
                    if (operation != null) App.execute(new SessionEvent(username, password, operation.id, callback));
                }
                break;
            case 4:
                // Mode 4: without a token, the screen goes back to the login form. With a token,
                // the login is checked asynchronously, and LoginTask mode 1 (which opens the
                // redeem dialog) is handed over inside a DispatchHandler with code 18.
                if (!AuthSession.hasToken()) {
                    activity.resetToLogin();
                } else {
                    LoginTask action = new LoginTask(activity, 1);
                    DispatchHandler.showProgress(activity);
                    AuthSession.checkLoginAsync(new DispatchHandler(18, activity, action, false));
                }
                break;
            case 5:
                activity.logout();
                break;
            case 6:
                // Mode 6 builds the registration dialog. findRequired throws if the layout lacks
                // any listed view. The root must be a ScrollView, or the cast fails.
                View registerRoot = activity.getLayoutInflater().inflate(2131558504, null, false);
                MaterialAutoCompleteTextView registerEmail = findRequired(registerRoot, 2131362028);
                TextInputEditText registerCode = findRequired(registerRoot, 2131362029);
                TextInputLayout registerCodeLayout = findRequired(registerRoot, 2131362030);
                TextInputLayout registerEmailLayout = findRequired(registerRoot, 2131362031);
                TextInputEditText registerPassword = findRequired(registerRoot, 2131362337);
                TextInputEditText registerConfirm = findRequired(registerRoot, 2131362338);
                TextInputLayout registerConfirmLayout = findRequired(registerRoot, 2131362339);
                TextInputLayout registerPasswordLayout = findRequired(registerRoot, 2131362340);
                MaterialButton registerSubmit = findRequired(registerRoot, 2131362456);
                ScrollView registerScroll = (ScrollView) registerRoot;
                ActivityBinding binding = new ActivityBinding(registerScroll, registerEmail, registerCode, registerCodeLayout, registerEmailLayout, registerPassword, registerConfirm, registerConfirmLayout, registerPasswordLayout, registerSubmit);
                AutoCompleteHelper domainCodec = new AutoCompleteHelper(registerEmail);
                CodeDialogHolder resetter = new CodeDialogHolder(registerSubmit, registerEmail);
                // The positive button is created with a null listener. ButtonBindShowListener mode
                // 1 replaces its handler after showing, so a click runs RegisterClickListener mode
                // 1 instead of dismissing.
                DialogBuilder registerBuilder = new DialogBuilder(activity).setTitle("注册").setView(registerScroll);
                registerBuilder.setPositiveButton("注册", null);
                registerBuilder.setCancelButton(null);
                AlertDialog registerDialog = registerBuilder.create();
                // Touching outside does not close the dialog, so typed data is not lost by
                // accident.
                registerDialog.setCanceledOnTouchOutside(false);
                registerDialog.setOnShowListener(new ButtonBindShowListener(activity, registerDialog, binding, resetter, 1));
                // On dismiss, the code holder is reset and the email autocomplete helper made
                // above is released.
                registerDialog.setOnDismissListener(new LoginDismissListener(resetter, domainCodec, 1));
                // The in-layout submit button uses RegisterClickListener mode 0, which is separate
                // from the positive button's mode 1.
                registerSubmit.setOnClickListener(new RegisterClickListener(activity, registerDialog, binding, resetter, 0));
                registerConfirm.setOnEditorActionListener(new EnterKeyListener(registerDialog, 2));
                registerDialog.show();
                break;
            case 7:
                // Mode 7 builds the reset dialog with the same structure as mode 6. The
                // new-password views fill the binding's password slots, so ResetSubmitListener
                // reads them as password and passwordLayout.
                View resetRoot = activity.getLayoutInflater().inflate(2131558505, null, false);
                MaterialAutoCompleteTextView resetEmail = findRequired(resetRoot, 2131362028);
                TextInputEditText resetCode = findRequired(resetRoot, 2131362029);
                TextInputLayout resetCodeLayout = findRequired(resetRoot, 2131362030);
                TextInputLayout resetEmailLayout = findRequired(resetRoot, 2131362031);
                TextInputEditText resetNewPassword = findRequired(resetRoot, 2131362287);
                TextInputLayout resetNewPasswordLayout = findRequired(resetRoot, 2131362288);
                TextInputEditText resetConfirm = findRequired(resetRoot, 2131362338);
                TextInputLayout resetConfirmLayout = findRequired(resetRoot, 2131362339);
                MaterialButton resetSubmit = findRequired(resetRoot, 2131362456);
                ScrollView resetScroll = (ScrollView) resetRoot;
                ActivityBinding resetBinding = new ActivityBinding(resetScroll, resetEmail, resetCode, resetCodeLayout, resetEmailLayout, resetNewPassword, resetConfirm, resetConfirmLayout, resetNewPasswordLayout, resetSubmit);
                String username2 = activity.binding.account.getText().toString().trim();
                // The email field is prefilled only when the login account field holds a valid
                // email. A plain username is not copied.
                if (EmailValidator.isEmail(username2)) resetEmail.setText(username2);
                AutoCompleteHelper domainCodec2 = new AutoCompleteHelper(resetEmail);
                CodeDialogHolder resetter2 = new CodeDialogHolder(resetSubmit, resetEmail);
                DialogBuilder resetBuilder = new DialogBuilder(activity).setTitle("重置密码").setView(resetScroll);
                resetBuilder.setPositiveButton("确认重置", null);
                resetBuilder.setCancelButton(null);
                AlertDialog resetDialog = resetBuilder.create();
                resetDialog.setCanceledOnTouchOutside(false);
                // Show-listener mode 0 puts ResetSubmitListener mode 1 (validate and submit) on
                // the positive button. The layout's submit button gets mode 0, which sends a
                // "reset" verification email.
                resetDialog.setOnShowListener(new ButtonBindShowListener(activity, resetDialog, resetBinding, resetter2, 0));
                resetDialog.setOnDismissListener(new LoginDismissListener(resetter2, domainCodec2, 0));
                resetSubmit.setOnClickListener(new ResetSubmitListener(activity, resetDialog, resetBinding, resetter2, 0));
                resetConfirm.setOnEditorActionListener(new EnterKeyListener(resetDialog, 1));
                resetDialog.show();
                break;
            case 8:
                // Mode 8 opens the change-password dialog only when a token exists. Otherwise a
                // toast asks the user to log in first. Its root must be a LinearLayout, and its
                // positive button is wired on show by PasswordChangeShowListener.
                if (AuthSession.hasToken()) {
                    View changeRoot = activity.getLayoutInflater().inflate(2131558488, null, false);
                    TextInputEditText newPassword = findRequired(changeRoot, 2131362287);
                    TextInputLayout newPasswordLayout = findRequired(changeRoot, 2131362288);
                    TextInputEditText oldPassword = findRequired(changeRoot, 2131362303);
                    TextInputLayout oldPasswordLayout = findRequired(changeRoot, 2131362304);
                    TextInputEditText confirmPassword = findRequired(changeRoot, 2131362338);
                    TextInputLayout confirmLayout = findRequired(changeRoot, 2131362339);
                    LinearLayout changeLayout = (LinearLayout) changeRoot;
                    PasswordBinding binding3 = new PasswordBinding(changeLayout, newPassword, newPasswordLayout, oldPassword, oldPasswordLayout, confirmPassword, confirmLayout);
                    DialogBuilder changeBuilder = new DialogBuilder(activity).setTitle("修改密码").setView(changeLayout);
                    changeBuilder.setPositiveButton("确认修改", null);
                    changeBuilder.setCancelButton(null);
                    AlertDialog dialog3 = changeBuilder.create();
                    dialog3.setCanceledOnTouchOutside(false);
                    dialog3.setOnShowListener(new PasswordChangeShowListener(activity, dialog3, binding3));
                    confirmPassword.setOnEditorActionListener(new EnterKeyListener(dialog3, 0));
                    dialog3.show();
                } else DispatchHandler.showToast("请先登录会员账号");
                break;
            case 9:
                // Mode 9 clears the password field before preparing an order. LoginRequestListener
                // mode 2 receives the result.
                activity.binding.password.getText().clear();
                DispatchHandler.showProgress(activity);
                AuthSession.prepareOrder(new LoginRequestListener(activity, 2), false);
                break;
            case 10:
                DeviceUtil.open(activity);
                break;
            default:
                DeviceUtil.open(activity);
                break;
        }
    }
}
