/*
 * Loads the tips string array into the list when the view is made and shows a single text view;
 * rotation is left to TaskRunnable 18, started once here with this fragment.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tips page: the tip text changes every 10 s (TaskRunnable 18). */
public final class TipsFragment extends Fragment {
    public final Runnable rotateTask = new TaskRunnable(this, 18);
    public final List<String> tips = new ArrayList<>();
    public Binding binding;

    /** The page's views. */
    public static final class Binding {
        public final TextView tipText;

        Binding(TextView tipText) {
            this.tipText = tipText;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new Binding(new TextView(inflater.getContext()));
        tips.addAll(Arrays.asList(inflater.getContext().getResources().getStringArray(R.array.tips)));
        // Run directly rather than posted, so it runs before the view is returned; binding and
        // tips are filled just above, as it needs.
        rotateTask.run();
        return binding.tipText;
    }
}
