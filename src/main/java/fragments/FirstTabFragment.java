package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.AuthSession;
import app.auth.ConfigLoadCallback;
import app.event.RefreshEvent;
import app.holder.DispatchHolder;
import app.login.listener.DispatchRunnable;
import app.ui.DispatchHandler;
import config.Session;
import config.SessionHolder;
import config.SettingsManager;
import model.Detail;
import page.ListFragment;
import pending.PendingAction;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.SiteItem;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.adapter.RecordAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import screens.ChoiceListener;
import screens.SiteListener;

// Home tab of the main screen (点播): the current site's titles, which open in the player once their playback check passes (DispatchHandler's default auth kind), the site and live config pickers (DispatchHolder 24, 23), and the history and favourites screens; pendingAction waits for its playback authorization.
public class FirstTabFragment extends ListFragment implements RecordAdapter.Listener, SiteListener, ChoiceListener {
    public PendingAction pendingAction;
    public TextView site;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(site = new TextView(context));
        site.setFocusable(true);
        site.setOnClickListener(v -> new DispatchHolder(24, this).showDialog());
        TextView choice = new TextView(context);
        choice.setText(R.string.vod_choice);
        choice.setFocusable(true);
        choice.setOnClickListener(v -> {
            SessionHolder.instance.list();
            new DispatchHolder(23, this).showDialog();
        });
        root.addView(choice);
        root.addView(button(context, R.string.vod_history, HistoryActivity.class));
        root.addView(button(context, R.string.vod_keep, KeepActivity.class));
        root.addView(super.onCreateView(inflater, container, savedInstanceState));
        EventBus.getDefault().register(this);
        load();
        return root;
    }

    private Button button(Context context, int text, Class<?> screen) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> startActivity(new Intent(context, screen)));
        return button;
    }

    /** A loaded config lists its site's titles again. */
    @Subscribe
    public void onRefresh(RefreshEvent event) {
        if (x() == null || x().isDestroyed()) EventBus.getDefault().unregister(this);
        else if (event.type == RefreshEvent.VIDEO) load();
    }

    /** Lists the current site's titles only: the ones listed before are dropped first, and a fetch whose site is no longer current lists nothing. */
    public void load() {
        SiteItem current = SettingsManager.instance.getCurrent();
        site.setText(current == null ? "" : current.getName());
        new DispatchRunnable(this, new ArrayList<>(), 12).run();
        if (current == null) return;
        App.execute(() -> {
            try {
                List<Object> vods = new ArrayList<>();
                for (Detail detail : current.fetch(null)) vods.add(detail.vod);
                App.post(() -> {
                    if (current == SettingsManager.instance.getCurrent()) new DispatchRunnable(this, vods, 12).run();
                });
            } catch (Exception e) {
                App.post(() -> DispatchHandler.showToast(String.valueOf(e.getMessage())));
            }
        });
    }

    /** A picked site becomes the current one, and its titles are listed. */
    @Override
    public void onSite(SiteItem item) {
        SettingsManager.instance.current = item;
        load();
    }

    /** A picked live config becomes the current one and loads; if it fails, the one before stays. */
    @Override
    public void onChoice(Object item) {
        Session.load(SourceConfig.find(((SourceConfig) item).getUrl(), 1), new ConfigLoadCallback(0));
    }

    /** A title opens in the player once its playback check passes, through the prompt the check's answer shows. */
    @Override
    public void onItemClick(Object item) {
        Vod vod = (Vod) item;
        String key = SettingsManager.instance.getCurrent().getKey();
        PendingAction open = () -> VideoActivity.start(x(), key, vod.id, vod.name, vod.pic, null, false, false);
        AuthSession.checkPlaybackPolicy(x(), false, new DispatchHandler(open, this, 1));
    }
}
