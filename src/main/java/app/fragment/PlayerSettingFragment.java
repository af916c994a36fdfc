package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.github.catvod.utils.Prefs;
import java.util.Locale;

import app.login.listener.MenuLongClickListener;

/** The player settings page: shows the stored playback speed; a long press on it resets it (MenuLongClickListener 3). */
public final class PlayerSettingFragment extends Fragment {
    public Binding binding;

    /** The page's views. */
    public static final class Binding {
        public final TextView speed;

        Binding(TextView speed) {
            this.speed = speed;
        }
    }

    public static String getSpeedText() {
        return String.format(Locale.getDefault(), "%.2fx", Prefs.getFloat("play_speed", 1.0f));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new Binding(new TextView(inflater.getContext()));
        binding.speed.setText(getSpeedText());
        binding.speed.setFocusable(true);
        binding.speed.setOnLongClickListener(new MenuLongClickListener(this, 3));
        return binding.speed;
    }
}
