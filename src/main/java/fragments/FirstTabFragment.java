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

import app.auth.ConfigLoadCallback;
import app.event.RefreshEvent;
import app.holder.DispatchHolder;
import app.ui.DispatchHandler;
import base.BaseFragment;
import config.Session;
import config.SessionHolder;
import config.SettingsManager;
import model.Detail;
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
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import screens.ChoiceListener;
import screens.SiteListener;

// Home tab of the main screen (点播): the current site's titles, which open in the player, the site and live config pickers (DispatchHolder 24, 23), and the history and favourites screens; pendingAction waits for its playback authorization.
public class FirstTabFragment extends BaseFragment implements RecordAdapter.Listener, SiteListener, ChoiceListener {
    public PendingAction pendingAction;
    public RecordAdapter adapter;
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
        CustomRecyclerView list = new CustomRecyclerView(context);
        list.setAdapter(adapter = new RecordAdapter(this));
        root.addView(list);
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

    /** Lists the current site's titles. */
    public void load() {
        SiteItem current = SettingsManager.instance.getCurrent();
        site.setText(current == null ? "" : current.getName());
        if (current == null) return;
        App.execute(() -> {
            try {
                List<Detail> details = current.fetch(null);
                App.post(() -> {
                    adapter.items.clear();
                    for (Detail detail : details) adapter.items.add(detail.vod);
                    adapter.notifyDataSetChanged();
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

    @Override
    public void onItemClick(Object item) {
        Vod vod = (Vod) item;
        VideoActivity.start(x(), SettingsManager.instance.getCurrent().getKey(), vod.id, vod.name, vod.pic, null, false, false);
    }
}
