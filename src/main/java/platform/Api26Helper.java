package platform;

import android.view.View;
import android.widget.EditText;

/** API 26+ settings of a secret input. */
public final class Api26Helper {
    /** Keeps autofill services away from the field. */
    public static void configure(EditText input) {
        input.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }
}
