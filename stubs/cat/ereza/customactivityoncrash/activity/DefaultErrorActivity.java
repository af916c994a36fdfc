// Stand-in for CustomActivityOnCrash's DefaultErrorActivity: the crash screen, started with the crash details in its intent.
package cat.ereza.customactivityoncrash.activity;

import android.app.Activity;

public class DefaultErrorActivity extends Activity {
}
