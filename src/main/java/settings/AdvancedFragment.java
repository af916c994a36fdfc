package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Advanced settings page: shows the user agent in use. */
public final class AdvancedFragment extends Fragment {
    public Binding binding;

    /** The page's views. */
    public static final class Binding {
        public final TextView uaText;

        Binding(TextView uaText) {
            this.uaText = uaText;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new Binding(new TextView(inflater.getContext()));
        return binding.uaText;
    }
}
