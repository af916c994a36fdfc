/*
 * Bundles many unrelated callback and helper roles into one object: the final kind field, set by
 * the constructors, picks the behavior, and two untyped slots, payload and target, hold the
 * objects each role works on. Depending on kind, an instance relays fragment lifecycle events up a
 * FragmentManager hierarchy, wraps extractor and action-mode callbacks, encodes event messages,
 * runs a small blocking node queue, switches tabs, answers servlet init-parameter queries, or
 * reacts to cast, login, auth and payment results by updating activities and dialogs. The static
 * toast and progress helpers all work on one shared instance, QrCodeUtil.notifier: its payload
 * holds the current progress dialog and its target holds the last toast. Each method casts the
 * slots to the types its role expects. Called on an instance built for another role, it throws
 * ClassCastException or acts on the wrong objects.
 */
package app.ui;

import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationManagerCompat.NotifyTask;
import androidx.core.app.NotificationManagerCompat.SideChannelManager;

import request.RequestHandle;
import app.vstc.VstcInfo;

import app.auth.AuthError;
import app.auth.AuthListener;
import app.auth.AuthSession;
import app.auth.OrderInfo;
import app.auth.TokenLock;
import app.auth.UserProfile;
import app.auth.VerifyListener;

import app.shim.Task;
import androidx.core.view.OnApplyWindowInsetsListener;
import app.shim.ViewAnimator;
import app.shim.ViewCompatHelper;
import androidx.core.view.WindowInsetsCompat;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

import app.drm.StringHelper;
import app.drm.TypedCallback;

import app.login.listener.ClickHandler;

import databinding.Refreshable;

import widget.DialogBuilder;

import app.util.QrCodeUtil;

import adapter.BindingTask;

import emoji.TaskConfig;

import emojitext.EmojiEditableFactory;
import emojitext.EmojiTextWatcher;

import cast.CastSession;
import cast.EventListener;
import cast.ServiceRegistry;

import appcompat.ActivityDelegate;
import appcompat.AnimationEndListener;
import androidx.appcompat.app.AlertDialog;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import signal.CancelListener;

import core.Listener;

import androidx.appcompat.view.ActionMode;
import actionmode.ActionModeCallback;

import queue.Node;

import androidx.media3.extractor.metadata.emsg.EventMessage;

import androidx.collection.ArrayMap;

import util.IntRef;
import com.google.android.material.internal.ViewUtils.RelativePadding;

import androidx.viewpager2.widget.ViewPager2;

import material.PaddingInsetsListener;

import pending.CredentialCache;
import pending.PendingAction;

import dialogs.PromptDialog;

import fragments.FifthTabFragment;
import fragments.FirstTabFragment;
import fragments.FourthTabFragment;
import fragments.SecondTabFragment;
import fragments.SixthTabFragment;
import fragments.ThirdTabFragment;

import base.BaseFragment;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaMetadata;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.emoji2.text.EmojiProcessor;
import androidx.emoji2.text.TypefaceEmojiRasterizer;
import androidx.emoji2.text.TypefaceEmojiSpan;
import androidx.emoji2.text.UnprecomputeTextOnModificationSpannable;
import androidx.fragment.app.FragmentLifecycleCallbacksDispatcher.FragmentLifecycleCallbacksHolder;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.SpecialEffectsController;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.dialog.CastDialog;
import com.tornerix.android.tv.ui.dialog.LoginPromptDialog;
import com.tornerix.android.tv.ui.dialog.PaymentClickAction;
import com.tornerix.android.tv.ui.dialog.PaymentDialog;
import com.tornerix.android.tv.ui.dialog.PaymentPollTask;
import com.tornerix.android.tv.ui.dialog.PaymentRetryAction;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.lastchange.EventedValue;

/**
 * Implements many unrelated listener interfaces so a single class can stand in for each of them.
 * Which interface methods work depends on the constructor that built the instance.
 */
public final class DispatchHandler
        implements ServletConfig, OnApplyWindowInsetsListener, ExtractorOutput, EmojiProcessor.EmojiProcessCallback<UnprecomputeTextOnModificationSpannable>, CancelListener, AuthListener, VerifyListener, EventListener, Listener, ActionModeCallback {
    /**
     * Picks the branch in the multi-role callbacks (onError, onSuccess and their AuthError /
     * UserProfile overloads, onApplyWindowInsets). It is final, so an instance never changes role.
     */
    public final int kind;
    /**
     * First slot, typed by role: for example the callback holder list for kind 15, the byte buffer
     * for kind 23, the queue head, the wrapped delegate, or the progress dialog on the shared
     * notifier.
     */
    public Object payload;
    /**
     * Second slot, typed by role: for example the FragmentManager for kind 15, the
     * DataOutputStream for kind 23, the queue tail, the first-audio IntRef for kind 7, or the last
     * toast on the shared notifier.
     */
    public Object target;

    /**
     * Kind 23 prepares encode(): payload gets a buffer with a 512-byte initial size, and target
     * gets a DataOutputStream that writes into it, so encode can reset and reuse the same buffer.
     * Every other kind gets a fresh AtomicLong and a plain Object. Case 23 needs no break because
     * it is the last label.
     */
    public DispatchHandler(int n) {
        this.kind = n;
        switch (n) {
            default: {
                this.payload = new AtomicLong();
                this.target = new Object();
                break;
            }
            case 23: {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
                this.payload = byteArrayOutputStream;
                this.target = new DataOutputStream(byteArrayOutputStream);
            }
        }
    }

    /**
     * Kind 14 with the Animation kept in payload and target left null.
     */
    public DispatchHandler(Animation animation) {
        this.kind = 14;
        this.payload = animation;
        this.target = null;
    }

    /**
     * Kind 14 with the Animator kept in target and payload left null.
     */
    public DispatchHandler(Animator animator) {
        this.kind = 14;
        this.payload = null;
        this.target = animator;
    }

    /**
     * Kind 10 media controller. The token goes to target. Payload gets the API 29 controller
     * implementation on SDK 29 and up, otherwise the API 21 one. A null token throws
     * IllegalArgumentException before any field is set.
     */
    public DispatchHandler(Context context, MediaSessionCompat.Token token) {
        this.kind = 10;
        if (token != null) {
            Collections.synchronizedSet(new HashSet<>());
            this.target = token;
            if (Build.VERSION.SDK_INT >= 29) {
                this.payload = new android.support.v4.media.session.MediaControllerCompat.MediaControllerImplApi29(context, token);
                return;
            }
            this.payload = new android.support.v4.media.session.MediaControllerCompat.MediaControllerImplApi21(context, token);
            return;
        }
        throw new IllegalArgumentException("sessionToken must not be null");
    }

    /**
     * Kind 9: wraps the binder in the Messenger that sendRequest sends through, and keeps the
     * bundle in target.
     */
    public DispatchHandler(IBinder iBinder, Bundle bundle) {
        this.kind = 9;
        this.payload = new Messenger(iBinder);
        this.target = bundle;
    }

    /**
     * Kind 15 lifecycle dispatcher: payload is the holder list, target the owning manager. The
     * copy-on-write list matters because dispatchOnFragmentViewCreated removes a holder while a
     * for-each loop over the list is running. Such a loop walks a snapshot, so the removal throws
     * no ConcurrentModificationException.
     */
    public DispatchHandler(FragmentManager fragmentManager) {
        this.kind = 15;
        this.payload = new CopyOnWriteArrayList<>();
        this.target = fragmentManager;
    }

    /**
     * Kind 7 wrapper around another ExtractorOutput. Integer.MIN_VALUE in the IntRef marks that no
     * audio track id has been seen yet; track() replaces it with the first audio id it receives.
     */
    public DispatchHandler(ExtractorOutput output) {
        this.kind = 7;
        this.payload = output;
        IntRef firstAudioId = new IntRef(0);
        firstAudioId.value = Integer.MIN_VALUE;
        this.target = firstAudioId;
    }

    /**
     * Kind 1 extension loader. The flag in target starts false and is set once loading the
     * constructor throws ClassNotFoundException; from then on newExtractor returns null without
     * trying again.
     */
    public DispatchHandler(TypedCallback loader) {
        this.kind = 1;
        this.payload = loader;
        this.target = new AtomicBoolean(false);
    }

    /**
     * Kind 0 servlet config. The same holder sits in both slots because the init-parameter and
     * context getters read it from payload as ServletHolderBase, while getServletName reads it
     * from target as ServletHolder.
     */
    public DispatchHandler(ServletHolder servletHolder) {
        this.kind = 0;
        this.target = servletHolder;
        this.payload = servletHolder;
    }

    /**
     * Kind 4: target is the pager, and payload is a Rect that onApplyWindowInsets reuses as
     * scratch space for the per-side minimum insets.
     */
    public DispatchHandler(ViewPager2 pager) {
        this.kind = 4;
        this.target = pager;
        this.payload = new Rect();
    }

    /**
     * Kind 8: attaches an EmojiTextWatcher to the field and installs the shared
     * EmojiEditableFactory on it. The factory is created lazily with a null check outside and
     * again inside a lock on EmojiEditableFactory.lock. The inner check stops a thread that waited
     * on the lock from building a second instance.
     */
    public DispatchHandler(EditText editText) {
        this.kind = 8;
        this.payload = editText;
        EmojiTextWatcher watcher = new EmojiTextWatcher(editText);
        this.target = watcher;
        editText.addTextChangedListener(watcher);
        if (EmojiEditableFactory.instance == null) {
            Object object = EmojiEditableFactory.lock;
            synchronized (object) {
                if (EmojiEditableFactory.instance == null) {
                    EmojiEditableFactory factory = new EmojiEditableFactory();
                    try {
                        // Looks up the framework ChangeWatcher class without initializing it. If
                        // the lookup throws, the error is dropped and the factory is still
                        // published, only without watcherClass set by this call.
                        EmojiEditableFactory.watcherClass = Class.forName(("android.text.DynamicLayout$ChangeWatcher"), false, EmojiEditableFactory.class.getClassLoader());
                    }
                    catch (Throwable throwable) {
                        // ignored
                    }
                    EmojiEditableFactory.instance = factory;
                }
            }
        }
        // Runs on every construction, so each field gets the shared factory even when an earlier
        // constructor call created it.
        editText.setEditableFactory(EmojiEditableFactory.instance);
    }

    /**
     * Kind 24 cast listener. The session's cancelled flag gates onFailed, onEventReceived,
     * onEstablished and onEnded. Target is the registry, which those callbacks treat as a
     * CastDialog. The device argument is not stored.
     */
    public DispatchHandler(CastSession castSession, ServiceRegistry serviceRegistry, Device device) {
        this.kind = 24;
        this.payload = castSession;
        this.target = serviceRegistry;
    }

    /**
     * Generic form that takes the slots in the order payload, target, then kind. The four-argument
     * form below takes kind first and then target before payload, so switching between the two
     * constructors swaps the slots.
     */
    public DispatchHandler(Object object, Object object2, int n) {
        this.kind = n;
        this.payload = object;
        this.target = object2;
    }

    public DispatchHandler(int n, Object object, Object object2, boolean bl) {
        this.kind = n;
        this.target = object;
        this.payload = object2;
    }

    /**
     * Sets only kind; both slots stay null until a caller assigns them.
     */
    public DispatchHandler(int n, boolean bl) {
        this.kind = n;
    }

    /**
     * Looks up string resource n and appends the throwable's message on a new line when it has
     * one; an empty or null message returns only the resource text. The throwable itself must be
     * non-null because getMessage is called on it.
     */
    public static String errorMessage(int n, Throwable throwable) {
        if (TextUtils.isEmpty((CharSequence)throwable.getMessage())) {
            return QrCodeUtil.getString(n);
        }
        return QrCodeUtil.getString(n) + "\n" + throwable.getMessage();
    }

    /**
     * Dismisses any earlier progress dialog first, so the shared notifier's payload holds only the
     * newest one. The dialog is built around the inflated progress view and stored before it is
     * shown. Its window background is made transparent.
     */
    public static void showProgress(Context context) {
        DispatchHandler.dismissProgress();
        DispatchHandler notifier = QrCodeUtil.notifier;
        Refreshable binding = Refreshable.bind(LayoutInflater.from(context).inflate(R.layout.view_progress, null, false));
        Dialog dialog = new DialogBuilder(context).setView(binding.progress).create();
        notifier.payload = dialog;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((AlertDialog)notifier.payload).show();
    }

    /**
     * A resource id of 0 counts as no message and shows nothing.
     */
    public static void showToastRes(int n) {
        if (n != 0) {
            DispatchHandler.showToast(QrCodeUtil.getString(n));
        }
    }

    public static void postNotification(Notification notification) {
        // Returns without posting when POST_NOTIFICATIONS is not granted, because
        // checkSelfPermission returns 0 only for PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(App.instance, "android.permission.POST_NOTIFICATIONS") != 0) {
            return;
        }
        App app = App.instance;
        NotificationManagerCompat managerCompat = new NotificationManagerCompat(app);
        Bundle extras = notification.extras;
        NotificationManager notificationManager = managerCompat.notificationManager;
        // A notification flagged with the side-channel extra goes to NotificationManagerCompat's
        // side-channel handler, and the system manager cancels whatever it shows under the same
        // id; every other notification is posted directly. Both paths use the fixed id 9527 with a
        // null tag, so a new notification replaces the previous one.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            NotifyTask task = new NotifyTask(app.getPackageName(), notification);
            // The side-channel manager is created lazily under its lock, so concurrent posts share
            // one manager.
            synchronized (NotificationManagerCompat.sideChannelLock) {
                if (NotificationManagerCompat.sideChannelManager == null) {
                    NotificationManagerCompat.sideChannelManager = new SideChannelManager(app.getApplicationContext());
                }
                NotificationManagerCompat.sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
            }
            notificationManager.cancel(null, 9527);
        } else {
            notificationManager.notify(null, 9527, notification);
        }
    }

    /**
     * Cancels the last toast before showing a new one, so toasts shown through this method do not
     * stack. An empty or null string only cancels. The new toast has long duration and is
     * remembered in the shared notifier's target for the next call.
     */
    public static void showToast(String string2) {
        DispatchHandler notifier = QrCodeUtil.notifier;
        Object object = notifier.target;
        if (object != null) {
            ((Toast)object).cancel();
        }
        if (!TextUtils.isEmpty((CharSequence)string2)) {
            object = Toast.makeText((Context)App.instance, (CharSequence)string2, Toast.LENGTH_LONG);
            notifier.target = object;
            ((Toast)object).show();
        }
    }

    /**
     * Dismisses the shared progress dialog if there is one and ignores any exception from
     * dismissing it. The reference is not cleared, so later calls dismiss the same dialog again.
     */
    public static void dismissProgress() {
        DispatchHandler notifier = QrCodeUtil.notifier;
        try {
            if ((AlertDialog)notifier.payload != null) {
                ((AlertDialog)notifier.payload).dismiss();
            }
        }
        catch (Exception exception) {
            // the dialog may already be gone
        }
    }

    /**
     * First forwards the event to the parent fragment's manager, always with onlyRecursive true.
     * Then it walks this manager's holders, skipping those whose b flag is false when
     * onlyRecursive is set. So a holder with b unset hears only events from its own manager, not
     * ones forwarded from child managers. The per-holder step here is just a getClass call on
     * holder.a, which throws NullPointerException if it is null.
     */
    public void dispatchOnFragmentStopped(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentStopped(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Same parent-first forwarding and b-flag filtering as dispatchOnFragmentStopped, for the
     * save-instance-state event.
     */
    public void dispatchOnFragmentSaveInstanceState(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentSaveInstanceState(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Passes the seek map straight through to the wrapped output; only track() changes anything on
     * the way.
     */
    @Override
    public void seekMap(SeekMap seekMap) {
        ((ExtractorOutput)this.payload).seekMap(seekMap);
    }

    /**
     * Same forwarding and filtering pattern, for the view-destroyed event.
     */
    public void dispatchOnFragmentViewDestroyed(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentViewDestroyed(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Same forwarding and filtering pattern, for the destroyed event.
     */
    public void dispatchOnFragmentDestroyed(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentDestroyed(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Forwards to the parent and filters holders like the other dispatchers, but here the callback
     * does real work. When the created fragment is the one the holder's BindingTask waits for, the
     * callback is taken off the manager's dispatcher list. The new view is then placed into the
     * callback's container through FragmentStateAdapter.
     */
    public void dispatchOnFragmentViewCreated(Fragment fragment, View view, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentViewCreated(fragment, view, true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            BindingTask callback = holder.a;
            FragmentManager manager = (FragmentManager)this.target;
            if (fragment == callback.fragment) {
                // unregister the one-shot callback before attaching the view
                DispatchHandler dispatcher = manager.mLifecycleCallbacksDispatcher;
                // Locks the list and removes only the first holder whose callback is this one,
                // compared by identity. Any for-each loop over a CopyOnWriteArrayList that is
                // already running keeps walking its snapshot, so the surrounding loop is not
                // disturbed.
                synchronized ((CopyOnWriteArrayList)dispatcher.payload) {
                    int size = ((CopyOnWriteArrayList)dispatcher.payload).size();
                    for (int index = 0; index < size; ++index) {
                        if (((FragmentLifecycleCallbacksHolder)((CopyOnWriteArrayList)dispatcher.payload).get(index)).a != callback) continue;
                        ((CopyOnWriteArrayList)dispatcher.payload).remove(index);
                        break;
                    }
                }
                androidx.viewpager2.adapter.FragmentStateAdapter adapter = callback.adapter;
                FrameLayout container = callback.container;
                adapter.getClass();
                // Places the created view into the holder's FrameLayout. The adapter.getClass()
                // call just before it throws if the adapter is null.
                androidx.viewpager2.adapter.FragmentStateAdapter.addViewToContainer(view, container);
            }
        }
    }

    /**
     * Same forwarding and filtering pattern, for the detached event.
     */
    public void dispatchOnFragmentDetached(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentDetached(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Handles a failure message by kind: 17 and 18 for LoginActivity flows, 21 for a payment order
     * request, and any other kind for a failed entitlement refresh on a PaymentDialog. Each branch
     * checks that its screen is still alive or showing before touching it, so a failure that
     * arrives after the user left changes nothing on screen.
     */
    @Override
    public void onError(String message) {
        switch (this.kind) {
            case 17: {
                DispatchHandler.dismissProgress();
                LoginActivity activity = (LoginActivity)this.target;
                AlertDialog dialog = (AlertDialog)this.payload;
                // Acts only when LoginActivity.isAlive accepts both the activity and this dialog.
                // The progress dialog has already been dismissed either way.
                if (LoginActivity.isAlive(activity, dialog)) {
                    activity.updateUi(AuthSession.getStoredUser());
                    DispatchHandler.showToast(message);
                    // While still signed in, the dialog stays open with loading turned off so the
                    // user can try again.
                    if (!AuthSession.hasToken()) {
                        dialog.dismiss();
                    } else {
                        LoginActivity.setDialogBusy(dialog, false);
                    }
                }
                return;
            }
            case 18: {
                DispatchHandler.dismissProgress();
                Activity activity = (LoginActivity)this.target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Shows a fixed prefix followed by the error message, only while the activity
                    // is neither finishing nor destroyed.
                    DispatchHandler.showToast("\u8d26\u53f7\u7ed1\u5b9a\u5237\u65b0\u5931\u8d25\uff1a" + message);
                }
                return;
            }
            case 21:
                // A failure for an order request counts only while the dialog is showing and the
                // request is still current: request non-null, poller lock held, and request.id
                // equal to lock.sequence. Example: with sequence 7, a request with id 6 returns
                // silently. With id 7, held is cleared before the error is shown.
                if (((PaymentDialog)this.target).isShowing()) {
                    TokenLock lock = ((PaymentDialog)this.target).poller;
                    VstcInfo request = (VstcInfo)this.payload;
                    // ignore answers to requests that are no longer current
                    check: {
                        synchronized (lock) {
                            if (request != null && lock.held) {
                                long current = lock.sequence;
                                if (request.id == current) {
                                    lock.held = false;
                                    break check;
                                }
                            }
                            return;
                        }
                    }
                    ((PaymentDialog)this.target).showError(message, false);
                    PaymentDialog dialog;
                    String label;
                    PaymentRetryAction action;
                    // The retry button's label and PaymentRetryAction mode depend on whether the
                    // pending order is incomplete: mode 0 when it is, mode 1 otherwise.
                    if (AuthSession.getPendingOrder().isIncomplete()) {
                        dialog = (PaymentDialog)this.target;
                        label = "\u91cd\u65b0\u52a0\u8f7d\u5957\u9910";
                        action = new PaymentRetryAction(this, 0);
                    } else {
                        dialog = (PaymentDialog)this.target;
                        label = "\u6062\u590d/\u5237\u65b0\u8ba2\u5355";
                        action = new PaymentRetryAction(this, 1);
                    }
                    PaymentDialog.showRetry(dialog, label, action);
                }
                return;
            // Entitlement refresh failed. Clears the refreshing flag, shows the error, and turns
            // the action button into a visible, focused retry that runs a ClickHandler of kind 16
            // with the same order.
            default: {
                PaymentDialog dialog = (PaymentDialog)this.target;
                if (dialog.isShowing()) {
                    dialog.refreshing = false;
                    dialog.showError(message, false);
                    dialog.actionButton.setVisibility(0);
                    dialog.actionButton.setOnClickListener(new ClickHandler(this, (OrderInfo)this.payload, 16));
                    dialog.actionButton.setText("\u91cd\u8bd5\u5237\u65b0\u6743\u76ca");
                    dialog.actionButton.requestFocus();
                }
                return;
            }
        }
    }

    /**
     * Serializes an event message into the reused buffer in this order: scheme id bytes, a 0 byte,
     * value bytes (nothing for a null value), another 0 byte, duration and id as 8-byte big-endian
     * longs, then the raw message data. writeBytes keeps only the low byte of each char. Example:
     * scheme "ab", a null value and 3 data bytes give 2+1+0+1+8+8+3 = 23 bytes. reset() drops the
     * previous message, and toByteArray returns a new array, so earlier results stay intact.
     * IOException is rethrown unchecked.
     */
    public byte[] encode(EventMessage message) {
        ByteArrayOutputStream output = (ByteArrayOutputStream)this.payload;
        output.reset();
        DataOutputStream data = (DataOutputStream)this.target;
        try {
            data.writeBytes(message.schemeIdUri);
            data.writeByte(0);
            String value = message.value;
            data.writeBytes(value == null ? "" : value);
            data.writeByte(0);
            data.writeLong(message.durationMs);
            data.writeLong(message.id);
            data.write(message.messageData);
            data.flush();
            return output.toByteArray();
        }
        catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Appends to a singly linked queue whose head is payload and whose tail is target; both are
     * null when the queue is empty. A null tail with a non-null head therefore throws. notifyAll
     * wakes any thread waiting in pollWithTimeout.
     */
    public synchronized void enqueue(Node node) {
        Node tail = (Node)this.target;
        if (tail != null) {
            tail.next = node;
            this.target = node;
        } else {
            if ((Node)this.payload != null) {
                throw new IllegalStateException("Head present, but no tail");
            }
            this.target = node;
            this.payload = node;
        }
        notifyAll();
    }

    /**
     * Under a lock on the failure flag, asks the TypedCallback for the extension's constructor
     * unless an earlier call already hit ClassNotFoundException. A missing class sets the flag and
     * yields null now and on every later call. Any other loading error is wrapped in
     * RuntimeException without setting the flag. The constructor is not kept, so each call asks
     * for it again, and newInstance runs with the given arguments outside the lock.
     */
    public Extractor newExtractor(Object ... arrobject) {
        AtomicBoolean failed = (AtomicBoolean)this.target;
        Constructor constructor;
        load: {
            synchronized (failed) {
                if (!((AtomicBoolean)this.target).get()) {
                    try {
                        constructor = ((TypedCallback)this.payload).loadExtractorConstructor();
                        break load;
                    }
                    catch (ClassNotFoundException classNotFoundException) {
                        ((AtomicBoolean)this.target).set(true);
                    }
                    catch (Exception exception) {
                        throw new RuntimeException("Error instantiating extension", (Throwable)exception);
                    }
                }
                constructor = null;
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            // Instantiation errors, including exceptions thrown by the extractor's own
            // constructor, are wrapped in IllegalStateException.
            return (Extractor)constructor.newInstance(arrobject);
        }
        catch (Exception exception) {
            throw new IllegalStateException("Unexpected error creating extractor", (Throwable)exception);
        }
    }

    /**
     * Converts the framework metadata to the compat type by writing it into a Parcel and reading
     * it back with MediaMetadataCompat.CREATOR. Returns null when the controller reports no
     * metadata.
     */
    public MediaMetadataCompat getMetadata() {
        MediaMetadata metadata = ((android.support.v4.media.session.MediaControllerCompat.MediaControllerImplApi21)this.payload).mControllerFwk.getMetadata();
        MediaMetadataCompat compat;
        if (metadata != null) {
            ArrayMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
            Parcel parcel = Parcel.obtain();
            metadata.writeToParcel(parcel, 0);
            // Rewinds the parcel to its start; without this, createFromParcel would read from the
            // end of the written data.
            parcel.setDataPosition(0);
            compat = MediaMetadataCompat.CREATOR.createFromParcel(parcel);
            // The parcel is recycled once it has been read, and the original framework object is
            // stored in compat.j.
            parcel.recycle();
            compat.j = metadata;
        } else {
            compat = null;
        }
        return compat;
    }

    /**
     * Finds the tab fragment by the switcher tag built from n. Returns false when no fragment has
     * that tag; otherwise the fragment's M() result decides.
     */
    public boolean isTabVisible(int n) {
        String tag = StringHelper.concat(n, "android:switcher:");
        Fragment fragment = (BaseFragment)((FragmentManager)this.payload).findFragmentByTag(tag);
        return fragment != null && fragment.M();
    }

    /**
     * Removes and returns the head, or null when the queue is empty. Taking the last node also
     * clears the tail, which keeps head and tail null together as enqueue requires.
     */
    public synchronized Node poll() {
        Node head = (Node)this.payload;
        if (head != null && (this.payload = head.next) == null) {
            this.target = null;
        }
        return head;
    }

    /**
     * When the queue is empty, waits once for at most one second, then polls. The result can still
     * be null after a timeout, a spurious wakeup, or another consumer taking the node first.
     */
    public synchronized Node pollWithTimeout() throws InterruptedException {
        if ((Node)this.payload == null) {
            wait(1000);
        }
        return poll();
    }

    /**
     * Sends a message with the given what code, arg1 fixed at 1, the bundle as data, and replyTo
     * set so the receiver has a Messenger to answer on. A RemoteException from Messenger.send, for
     * example when the remote process has died, reaches the caller.
     */
    public void sendRequest(int what, Bundle bundle, Messenger replyTo) throws RemoteException {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = 1;
        message.setData(bundle);
        message.replyTo = replyTo;
        ((Messenger)this.payload).send(message);
    }

    /**
     * Returns the spannable that handleEmoji created, or null when handleEmoji never got as far as
     * creating it.
     */
    @Override
    public UnprecomputeTextOnModificationSpannable getResult() {
        return (UnprecomputeTextOnModificationSpannable)this.payload;
    }

    /**
     * Ignored once the cast session is cancelled; otherwise shows string resource 2131951724 as a
     * toast, the same one onEnded shows.
     */
    @Override
    public void onFailed() {
        if (!((CastSession)this.payload).cancelled) {
            ((CastDialog)(ServiceRegistry)this.target).getClass();
            DispatchHandler.showToastRes(2131951724);
        }
    }

    /**
     * Handles an auth failure by kind: 16 for LiveActivity, 20 for VideoActivity, any other kind
     * for FirstTabFragment.
     */
    @Override
    public void onError(AuthError error) {
        switch (this.kind) {
            case 16: {
                LiveActivity activity = (LiveActivity)this.target;
                // authRequests.complete decides whether this request's handle still counts; if it
                // returns false, the failure is ignored. Otherwise the pending auth and check
                // flags are reset and the error is shown. needLogin follows whether it is a device
                // error, and a device error also opens the login screen.
                if (activity.authRequests.complete((RequestHandle)this.payload)) {
                    activity.pendingAuth = null;
                    activity.authChecking = false;
                    activity.updateAuthState();
                    activity.needLogin = error.isDeviceError();
                    activity.authPassed = false;
                    DispatchHandler.showToast(error.message);
                    if (error.isDeviceError()) {
                        LoginActivity.launchFor(activity, error);
                    }
                }
                return;
            }
            case 20: {
                VideoActivity activity = (VideoActivity)this.target;
                // Same as the LiveActivity branch, except that there are no authChecking or
                // authPassed fields to reset here.
                if (activity.authRequests.complete((RequestHandle)this.payload)) {
                    activity.pendingAuth = null;
                    activity.updateAuthState();
                    activity.needLogin = error.isDeviceError();
                    DispatchHandler.showToast(error.message);
                    if (error.isDeviceError()) {
                        LoginActivity.launchFor(activity, error);
                    }
                }
                return;
            }
            // Always shows the error. For a device error while fragment.x() is non-null, the
            // pending action is kept and the login screen opens; otherwise the pending action is
            // dropped.
            default: {
                DispatchHandler.showToast(error.message);
                FirstTabFragment fragment = (FirstTabFragment)this.target;
                if (fragment.x() != null && error.isDeviceError()) {
                    fragment.pendingAction = (PendingAction)this.payload;
                    LoginActivity.launchFor(fragment.x(), error);
                } else {
                    fragment.pendingAction = null;
                }
                return;
            }
        }
    }

    /**
     * Ignored once the session is cancelled; otherwise only null-checks the registry.
     */
    @Override
    public void onEventReceived(String string2, EventedValue eventedValue) {
        if (!((CastSession)this.payload).cancelled) {
            ((ServiceRegistry)this.target).getClass();
        }
    }

    @Override
    public boolean handleEmoji(CharSequence charSequence, int start, int end, TypefaceEmojiRasterizer rasterizer) {
        // If bit value 4 of rasterizer.c is set, returns true without adding a span. Every path
        // returns true, which tells the processor to keep scanning.
        if ((rasterizer.c & 4) > 0) {
            return true;
        }
        // Creates the result lazily on the first emoji. A Spannable input is wrapped as it is,
        // while plain text is first copied into a SpannableString, so spans can be set even when
        // the input is not spannable.
        if (this.payload == null) {
            this.payload = new UnprecomputeTextOnModificationSpannable(charSequence instanceof Spannable ? (Spannable)charSequence : new SpannableString(charSequence));
        }
        ((TaskConfig)this.target).getClass();
        // Each emoji range gets its own span, exclusive at both ends, so text inserted right next
        // to it does not join the span.
        TypefaceEmojiSpan span = new TypefaceEmojiSpan(rasterizer);
        ((UnprecomputeTextOnModificationSpannable)this.payload).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    /**
     * Forwards track completion unchanged to the wrapped output.
     */
    @Override
    public void endTracks() {
        ((ExtractorOutput)this.payload).endTracks();
    }

    /**
     * Action item clicks go unchanged to the wrapped callback in payload.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return ((ActionModeCallback)this.payload).onActionItemClicked(mode, item);
    }

    /**
     * Returns null when the holder has no init-parameter map or the name is not in it.
     */
    @Override
    public String getInitParameter(String string2) {
        HashMap params = ((ServletHolderBase)this.payload).initParams;
        return params == null ? null : (String)params.get(string2);
    }

    /**
     * A missing map yields an empty enumeration rather than null.
     */
    @Override
    public Enumeration getInitParameterNames() {
        HashMap params = ((ServletHolderBase)this.payload).initParams;
        return Collections.enumeration(params == null ? Collections.EMPTY_LIST : params.keySet());
    }

    /**
     * Reads the servlet context through the holder's servlet handler.
     */
    @Override
    public ServletContext getServletContext() {
        return ((ServletHolderBase)this.payload).servletHandler.servletContext;
    }

    /**
     * The name comes from the ServletHolder in target; kind 0 instances hold the same object in
     * both slots.
     */
    @Override
    public String getServletName() {
        return ((ServletHolder)this.target).name;
    }

    /**
     * Once the cast connection is established and the session is not cancelled, sends the media
     * URL and title to the device, with the dialog as the result callback.
     */
    @Override
    public void onEstablished() {
        if (!((CastSession)this.payload).cancelled) {
            CastDialog dialog = (CastDialog)(ServiceRegistry)this.target;
            dialog.castClient.setAvTransportUri(dialog.media.getUrl(), dialog.media.getTitle(), dialog);
        }
    }

    /**
     * Ignored when the session is cancelled; otherwise shows the same toast resource as onFailed.
     */
    @Override
    public void onEnded() {
        if (!((CastSession)this.payload).cancelled) {
            ((CastDialog)(ServiceRegistry)this.target).getClass();
            DispatchHandler.showToastRes(2131951724);
        }
    }

    /**
     * Kind 4 lets the pager apply the insets itself, then dispatches them to each child page. It
     * reports the per-side minimum of what the children returned, so the pager's result keeps only
     * insets that no page consumed. Any other kind forwards to a PaddingInsetsListener with a copy
     * of the initial padding.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            case 4: {
                WindowInsetsCompat applied = ViewCompatHelper.onApplyWindowInsets(view, insets);
                // Consumed insets are returned unchanged, since there is nothing left to pass to
                // the children.
                if (!applied.impl.isConsumed()) {
                    int left = applied.left();
                    Rect rect = (Rect)this.payload;
                    rect.left = left;
                    rect.top = applied.top();
                    rect.right = applied.right();
                    rect.bottom = applied.bottom();
                    ViewGroup pager = (ViewPager2)this.target;
                    int childCount = pager.getChildCount();
                    // keep the smallest inset consumed by any page
                    for (int index = 0; index < childCount; index++) {
                        // Example: with a top inset of 48, one page returning 48 and another
                        // returning 0 leave rect.top at 0, so the replaced insets report top 0.
                        WindowInsetsCompat childInsets = ViewCompatHelper.dispatchApplyWindowInsets(pager.getChildAt(index), applied);
                        rect.left = Math.min(childInsets.left(), rect.left);
                        rect.top = Math.min(childInsets.top(), rect.top);
                        rect.right = Math.min(childInsets.right(), rect.right);
                        rect.bottom = Math.min(childInsets.bottom(), rect.bottom);
                    }
                    applied = applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom);
                }
                return applied;
            }
            default: {
                // Copies the stored initial padding into a new object, so the listener can change
                // it without altering the values kept in target for later passes.
                RelativePadding padding = new RelativePadding();
                RelativePadding initial = (RelativePadding)this.target;
                padding.start = initial.start;
                padding.top = initial.top;
                padding.end = initial.end;
                padding.bottom = initial.bottom;
                return ((PaddingInsetsListener)this.payload).onApplyWindowInsets(view, insets, padding);
            }
        }
    }

    /**
     * Success counterpart to onError(AuthError). The activity branches only forget the request
     * handle, and only while the activity is not finishing. The fragment branch offers a login
     * prompt.
     */
    @Override
    public void onSuccess(UserProfile profile) {
        switch (this.kind) {
            case 16: {
                LiveActivity activity = (LiveActivity)this.target;
                if (!activity.isFinishing()) {
                    RequestHandle handle = (RequestHandle)this.payload;
                    activity.authRequests.remove(handle);
                }
                return;
            }
            case 20: {
                VideoActivity activity = (VideoActivity)this.target;
                if (!activity.isFinishing()) {
                    RequestHandle handle = (RequestHandle)this.payload;
                    activity.authRequests.remove(handle);
                }
                return;
            }
            default: {
                FirstTabFragment fragment = (FirstTabFragment)this.target;
                // Acts only when fragment.x() is non-null and not finishing. It clears the
                // fragment's pending action and hands that action to a new LoginPromptDialog.
                if (fragment.x() != null && !fragment.x().isFinishing()) {
                    fragment.pendingAction = null;
                    LoginPromptDialog dialog = new LoginPromptDialog();
                    dialog.pendingAction = (PendingAction)this.payload;
                    Iterator iterator = fragment.A().c.getAddedFragments().iterator();
                    // show the dialog only when no prompt is already open
                    do {
                        // The loop ends in one of two ways. Running out of added fragments calls
                        // dialog.t0 with fragment.A() and returns; meeting a PromptDialog leaves
                        // the loop without doing so.
                        if (!iterator.hasNext()) {
                            dialog.t0(fragment.A(), null);
                            return;
                        }
                    } while (!((Fragment)iterator.next() instanceof PromptDialog));
                }
                return;
            }
        }
    }

    /**
     * Asks the sub-decor to reapply window insets before the wrapped callback creates the action
     * mode.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        ViewGroup group = ((ActivityDelegate)this.target).subDecor;
        WeakHashMap animators = ViewCompatHelper.animatorMap;
        ViewCompatHelper.requestApplyInsets(group);
        return ((ActionModeCallback)this.payload).onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return ((ActionModeCallback)this.payload).onPrepareActionMode(mode, menu);
    }

    /**
     * Lets the wrapped callback clean up first. Then it cancels a pending popup show, fades out
     * the action mode view, clears the delegate's action mode, reapplies insets and updates the
     * back callback.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ((ActionModeCallback)this.payload).onDestroyActionMode(mode);
        ActivityDelegate delegate = (ActivityDelegate)this.target;
        // A popup-backed action mode may still have its show runnable queued on the decor view;
        // removing it keeps the popup from appearing after the mode is destroyed.
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            ViewAnimator current = delegate.fadeAnim;
            // Cancels any running fade so two animations do not fight over the view's alpha. The
            // new fade to 0 is stored so a later call can cancel it too. Its end goes to an
            // AnimationEndListener built with this handler and 2.
            if (current != null) {
                current.cancel();
            }
            ViewAnimator fade = ViewCompatHelper.animate(delegate.actionModeView);
            fade.alpha(0.0F);
            delegate.fadeAnim = fade;
            fade.setListener(new AnimationEndListener(this, 2));
        }
        delegate.actionMode = null;
        ViewGroup group = delegate.subDecor;
        WeakHashMap animators = ViewCompatHelper.animatorMap;
        ViewCompatHelper.requestApplyInsets(group);
        delegate.updateBackCallback();
    }

    public void showTab(int n) {
        // Shows tab n and makes it primary navigation, hiding the previous primary if it is another tab. Indexes 0 to 5
        // map to the six tab fragments, and an existing fragment under the same tag is reused.
        FragmentManager manager = (FragmentManager)this.payload;
        manager.getClass();
        // Builds one transaction on the manager in payload; new fragments go into the container
        // view held in target.
        BackStackRecord transaction = new BackStackRecord(manager);
        Fragment fragment = manager.findFragmentByTag("android:switcher:" + n);
        FragmentManager owner = transaction.mManager;
        // With no fragment under the tag, a new one is created for n and added; an existing one
        // gets a show op instead.
        if (fragment == null) {
            int id = ((ViewGroup)this.target).getId();
            if (n == 0) {
                fragment = new FirstTabFragment();
            } else if (n == 1) {
                fragment = new SecondTabFragment();
            } else if (n == 2) {
                fragment = new ThirdTabFragment();
            } else if (n == 3) {
                fragment = new FourthTabFragment();
            } else if (n == 4) {
                fragment = new FifthTabFragment();
            } else if (n == 5) {
                fragment = new SixthTabFragment();
            } else {
                fragment = null;
            }
            transaction.doAddOp(id, fragment, StringHelper.concat(n, "android:switcher:"), 1);
        } else {
            FragmentManager attached = fragment.mFragmentManager;
            // Each op refuses a fragment already attached to a different FragmentManager and
            // throws instead of adding it.
            if (attached != null && attached != owner) {
                throw new IllegalStateException("Cannot show Fragment attached to a different FragmentManager. Fragment "
                        + fragment.toString() + " is already attached to a FragmentManager.");
            }
            transaction.addOp(new FragmentTransaction.Op(FragmentTransaction.OP_SHOW, fragment));
        }
        // The old primary is hidden only when it is a different fragment; re-selecting the current
        // tab adds just the show and primary-navigation ops.
        Fragment primary = manager.mPrimaryNav;
        if (primary != null && primary != fragment) {
            FragmentManager attached = primary.mFragmentManager;
            if (attached != null && attached != owner) {
                throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment "
                        + primary.toString() + " is already attached to a FragmentManager.");
            }
            transaction.addOp(new FragmentTransaction.Op(FragmentTransaction.OP_HIDE, primary));
        }
        FragmentManager attached = fragment.mFragmentManager;
        if (attached != null && attached != owner) {
            throw new IllegalStateException("Cannot setPrimaryNavigation for Fragment attached to a different FragmentManager. Fragment "
                    + fragment.toString() + " is already attached to a FragmentManager.");
        }
        transaction.addOp(new FragmentTransaction.Op(FragmentTransaction.OP_SET_PRIMARY_NAV, fragment));
        // Reordering is allowed so the add, show, hide and primary-navigation ops can be executed
        // together.
        transaction.mReorderingAllowed = true;
        if (transaction.mAddToBackStack) {
            throw new IllegalStateException("This transaction is already being added to the back stack");
        }
        // Executes the transaction right away through execSingleAction instead of queuing a
        // commit.
        owner.execSingleAction(transaction, true);
    }

    /**
     * Ends the Animator held in payload when the operation is cancelled, so the animation jumps to
     * its final state.
     */
    @Override
    public void onCancel() {
        ((Animator)this.payload).end();
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Objects.toString((SpecialEffectsController.Operation)this.target);
        }
    }

    /**
     * Same forwarding and filtering pattern, for the pre-created event.
     */
    public void dispatchOnFragmentPreCreated(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentPreCreated(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Same parent-first forwarding and b-flag filtering, for the pre-attach event.
     */
    public void dispatchOnFragmentPreAttached(boolean onlyRecursive) {
        FragmentManager manager = (FragmentManager)this.target;
        Context context = manager.mHost.j;
        Fragment parent = manager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentPreAttached(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Handles a success result by kind: 17 a LoginActivity dialog flow, 18 a refresh that
     * continues with a device sync, 21 an order request on a PaymentDialog, and any other kind a
     * completed entitlement refresh. The result is cast to UserProfile or OrderInfo to match the
     * branch.
     */
    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 17: {
                UserProfile profile = (UserProfile)result;
                DispatchHandler.dismissProgress();
                LoginActivity activity = (LoginActivity)this.target;
                AlertDialog dialog = (AlertDialog)this.payload;
                if (LoginActivity.isAlive(activity, dialog)) {
                    // Clears cached credentials, refreshes the UI with the new profile, closes the
                    // dialog and empties the password field before showing the success toast.
                    CredentialCache.clear();
                    activity.updateUi(profile);
                    dialog.dismiss();
                    activity.binding.password.setText((CharSequence)"");
                    DispatchHandler.showToast("\u5bc6\u7801\u4fee\u6539\u6210\u529f");
                }
                return;
            }
            case 18: {
                UserProfile profile = (UserProfile)result;
                Activity activity = (LoginActivity)this.target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // A live activity continues with an asynchronous device sync that reports back
                    // through a Task wrapping this handler, without dismissing the progress dialog
                    // here. A finishing or destroyed activity just dismisses it.
                    AuthSession.syncDeviceAsync(new Task(this));
                } else {
                    DispatchHandler.dismissProgress();
                }
                return;
            }
            case 21: {
                OrderInfo order = (OrderInfo)result;
                // Same staleness check as onError, plus an order check. The answer is accepted
                // only with a non-empty order number that equals request.value, or with any
                // non-empty number when request.value is empty; for example, request.value A1
                // accepts order A1 but not B2. held is cleared as soon as the sequence matches,
                // even if the number is then rejected. The accepted number is stored as
                // lock.token.
                if (((PaymentDialog)this.target).isShowing()) {
                    TokenLock lock = ((PaymentDialog)this.target).poller;
                    VstcInfo request = (VstcInfo)this.payload;
                    String orderId = order.orderNo;
                    // accept only the answer to the current request for the expected order
                    check: {
                        synchronized (lock) {
                            if (request != null && lock.held) {
                                long current = lock.sequence;
                                if (request.id == current) {
                                    lock.held = false;
                                    // A null order number is treated as empty and is therefore
                                    // rejected.
                                    if (orderId == null) {
                                        orderId = "";
                                    }
                                    if (!orderId.isEmpty() && (request.value.isEmpty() || request.value.equals(orderId))) {
                                        lock.token = orderId;
                                        break check;
                                    }
                                }
                            }
                            return;
                        }
                    }
                    PaymentDialog dialog = (PaymentDialog)this.target;
                    dialog.order = order;
                    dialog.loadingView.setVisibility(8);
                    TextView status = dialog.statusText;
                    status.setVisibility(0);
                    TextView button = dialog.actionButton;
                    button.setText("\u6062\u590d/\u5237\u65b0\u8ba2\u5355");
                    button.setOnClickListener(new PaymentClickAction(dialog, 5));
                    button.setVisibility(0);
                    button.setEnabled(true);
                    boolean empty = TextUtils.isEmpty(order.qrPayload);
                    View hint = dialog.scanHint;
                    ImageView qrImage = dialog.qrImage;
                    // Frees any previous QR bitmap before a new one is drawn or the image is
                    // hidden.
                    dialog.recycleQr();
                    if (!empty) {
                        String content = order.qrPayload;
                        // Draws the payload as a QR bitmap with size argument 240; a null bitmap
                        // hides the image. The scan hint appears only outside TV mode and only
                        // when AuthSession's QR URL check accepts the content.
                        qrImage.setImageBitmap(dialog.qrBitmap = QrCodeUtil.createQrCode(240, 1, content));
                        qrImage.setVisibility(dialog.qrBitmap == null ? 8 : 0);
                        hint.setVisibility(!dialog.isTvMode() && AuthSession.isAlipayQrUrl(content) ? 0 : 8);
                    } else {
                        qrImage.setVisibility(8);
                        hint.setVisibility(8);
                    }
                    long expireAt = order.expiresAt;
                    // expiresAt is in seconds and is converted to milliseconds for the local
                    // HH:mm:ss time; 0 or less shows --. Example: 3600 becomes one hour past the
                    // epoch, shown in the device's time zone.
                    String time = expireAt > 0L
                            ? new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(expireAt * 1000L))
                            : "--";
                    // A fulfillmentStatus of 3 hands off to refreshEntitlement; otherwise
                    // isActive() picks between stopping the poll and scheduling the next one.
                    if (order.fulfillmentStatus == 3) {
                        status.setText("\u652f\u4ed8\u5df2\u786e\u8ba4\uff0c\u6b63\u5728\u5237\u65b0\u4f1a\u5458\u6743\u76ca\u2026");
                        dialog.refreshEntitlement(order);
                    } else {
                        boolean finished = order.isActive();
                        PaymentPollTask pollTask = dialog.pollTask;
                        int payStatus = order.fulfillmentStatus;
                        int orderState = order.paymentStatus;
                        // On this path polling stops: the poll task is removed, the poller
                        // released, the order and QR dropped, and the button switches to
                        // PaymentClickAction 6.
                        if (finished) {
                            App.removeCallbacks(pollTask);
                            dialog.poller.release();
                            dialog.order = null;
                            dialog.recycleQr();
                            qrImage.setVisibility(8);
                            hint.setVisibility(8);
                            // Three status texts: paymentStatus 6 or fulfillmentStatus 5 picks the
                            // first, otherwise paymentStatus 3 picks the second, otherwise the
                            // third.
                            status.setText(orderState != 6 && payStatus != 5
                                    ? orderState == 3
                                    ? "\u8ba2\u5355\u5df2\u5173\u95ed\u6216\u4e8c\u7ef4\u7801\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u4e0b\u5355\u3002"
                                    : "\u8ba2\u5355\u5904\u7406\u5931\u8d25\uff0c\u672a\u53d1\u653e\u4f1a\u5458\u6743\u76ca\u3002"
                                    : "\u8ba2\u5355\u5df2\u9000\u6b3e/\u64a4\u9500\uff0c\u672a\u53d1\u653e\u4f1a\u5458\u6743\u76ca\u3002");
                            button.setText("\u91cd\u65b0\u9009\u62e9\u5957\u9910");
                            button.setOnClickListener(new PaymentClickAction(dialog, 6));
                            button.requestFocus();
                            dialog.refreshLayout();
                        } else {
                            // When either status equals 2, a fixed text is shown; otherwise the
                            // text includes the expiry time computed above.
                            status.setText(payStatus != 2 && orderState != 2
                                    ? "\u8bf7\u4f7f\u7528\u652f\u4ed8\u5b9d\u626b\u7801\uff0c\u4e8c\u7ef4\u7801\u6709\u6548\u81f3 "
                                    + time
                                    + "\u3002\n\u626b\u7801\u6216\u8fd4\u56de App \u4e0d\u4ee3\u8868\u6210\u529f\uff0c\u672c\u9875\u4f1a\u4ee5\u670d\u52a1\u7aef\u5165\u8d26\u7ed3\u679c\u4e3a\u51c6\u3002"
                                    : "\u652f\u4ed8\u5df2\u786e\u8ba4\uff0c\u6b63\u5728\u53d1\u653e\u4f1a\u5458\u6743\u76ca\u3002\u8bf7\u52ff\u91cd\u590d\u652f\u4ed8\u3002");
                            dialog.showError(null, false);
                            dialog.refreshLayout();
                            // Reschedules the poll after pollAfterSeconds, but no sooner than one
                            // second: 0 or negative seconds give 1000 ms, 5 gives 5000 ms. The old
                            // callback is removed first, so this task has only one pending post.
                            long interval = order.pollAfterSeconds * 1000L;
                            App.removeCallbacks(pollTask);
                            App.post(pollTask, Math.max(1000L, interval));
                        }
                    }
                }
                return;
            }
            // Entitlement refresh succeeded. While the dialog is showing, closes the host dialog,
            // shows a toast and reports the profile to the dialog's callback.
            default: {
                UserProfile profile = (UserProfile)result;
                PaymentDialog dialog = (PaymentDialog)this.target;
                if (dialog.isShowing()) {
                    dialog.refreshing = false;
                    dialog.hostDialog.dismiss();
                    DispatchHandler.showToast("\u4f1a\u5458\u6743\u76ca\u5df2\u5230\u8d26");
                    dialog.callback.onLoginResult(profile);
                }
                return;
            }
        }
    }

    /**
     * Same forwarding and filtering pattern, for the created event.
     */
    public void dispatchOnFragmentCreated(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentCreated(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Passes tracks through unchanged, except among audio tracks (type 1) only the first id seen
     * keeps type 1; every other audio id is reported with type -1. Example: audio ids 3 then 5
     * give 3 type 1 and 5 type -1, and a repeat call for 3 still gives type 1. For other types the
     * IntRef is only null-checked.
     */
    @Override
    public TrackOutput track(int id, int type) {
        IntRef firstAudioId = (IntRef)this.target;
        if (type != 1) {
            firstAudioId.getClass();
        } else {
            // only the first audio track keeps its type
            if (firstAudioId.value == Integer.MIN_VALUE) {
                firstAudioId.value = id;
            }
            if (id == firstAudioId.value) {
                type = 1;
            } else {
                type = -1;
            }
        }
        return ((ExtractorOutput)this.payload).track(id, type);
    }

    /**
     * Same forwarding and filtering pattern, for the activity-created event.
     */
    public void dispatchOnFragmentActivityCreated(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentActivityCreated(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Same forwarding and filtering pattern, for the started event.
     */
    public void dispatchOnFragmentStarted(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentStarted(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Same forwarding and filtering pattern, for the resumed event.
     */
    public void dispatchOnFragmentResumed(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentResumed(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Same parent-first forwarding and b-flag filtering, for the attached event.
     */
    public void dispatchOnFragmentAttached(boolean onlyRecursive) {
        FragmentManager manager = (FragmentManager)this.target;
        Context context = manager.mHost.j;
        Fragment parent = manager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentAttached(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }

    /**
     * Same forwarding and filtering pattern, for the paused event.
     */
    public void dispatchOnFragmentPaused(boolean onlyRecursive) {
        Fragment parent = ((FragmentManager)this.target).mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentPaused(true);
        }
        for (FragmentLifecycleCallbacksHolder holder : (CopyOnWriteArrayList<FragmentLifecycleCallbacksHolder>)this.payload) {
            if (onlyRecursive && !holder.b) continue;
            holder.a.getClass();
        }
    }
}
