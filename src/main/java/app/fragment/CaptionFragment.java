package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.login.listener.MenuLongClickListener;

/** The subtitle settings page; a long press opens the system caption settings (MenuLongClickListener 4). */
public final class CaptionFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView caption = new TextView(inflater.getContext());
        caption.setText("字幕设置");
        caption.setFocusable(true);
        caption.setOnLongClickListener(new MenuLongClickListener(this, 4));
        return caption;
    }
}
