/*
 * Bundles many unrelated roles into one class: the integer kind, set by the constructor, decides
 * what the four untyped slots hold and which methods may be called. Media-source and DRM callbacks
 * are mapped to a child period and forwarded through cached dispatchers. PGS subtitle data is
 * decoded into bitmap cues, and plugin jars are downloaded, MD5-checked and loaded. Other kinds
 * handle fragments, action modes, UPnP AV transport, ViewPager2 accessibility actions, list
 * dialogs, and login or update callbacks. Most methods cast the slots to the types their own
 * constructor stored, so calling a method on a holder built for another kind fails at the cast.
 */
package app.holder

import androidx.core.util.Preconditions
import accessibility.AccessibilityAction
import actionmode.ActionModeCallback
import actionmode.ActionModeWrapper
import androidx.appcompat.view.ActionMode as SupportActionMode
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.security.identity.IdentityCredential
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.emoji2.text.flatbuffer.Table
import androidx.media3.exoplayer.source.CompositeMediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.viewbinding.ViewBindings
import app.auth.ActionClickListener
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.auth.AuthCallback
import app.auth.ServiceRegistry as AuthService
import app.auth.AuthSession
import app.auth.AnimationBatch as LoginResult
import app.auth.VerifyListener
import app.drm.CodeDialogHolder as ButtonState
import app.drm.DrmEventDispatcher
import app.drm.DrmEventListener
import com.tornerix.android.tv.R
import widget.DialogBuilder
import callback.ResultCallback
import androidx.collection.LongSparseArray
import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import com.tornerix.android.tv.App
import com.tornerix.android.tv.bean.SiteItem
import com.tornerix.android.tv.ui.activity.LoginActivity
import com.tornerix.android.tv.ui.adapter.ChoiceAdapter
import com.tornerix.android.tv.ui.adapter.SimpleItemAdapter
import com.tornerix.android.tv.ui.adapter.SiteAdapter
import com.tornerix.android.tv.ui.custom.CustomRecyclerView
import com.tornerix.android.tv.ui.dialog.TaskRunnable as DialogRunnable
import caption.Caption as SubtitleCue
import dalvik.system.DexClassLoader
import databinding.ActivityBinding as LoginBinding
import databinding.RecyclerBinding
import decoration.SpaceDecoration
import androidx.appcompat.app.AlertDialog as AlertDialogCompat
import dlna.ControlCallback
import dlna.LastChangeListener
import dlna.LastChangeSubscription
import dlna.PlayAction
import dlna.SetUriAction
import dlna.TransportController
import dlna.WrappedCallback
import events.MediaEventDispatcher
import format.TrackFormat
import fragments.OptionsFragment
import function.Sink
import androidx.media3.exoplayer.source.LoadEventInfo as LoadInfo
import http.Http
import listeners.CallbackTask
import listeners.EditorActionHandler
import listeners.TextChangeWatcher
import logging.ClickHandler
import logging.Logger
import mediautil.ByteReader
import mediautil.MediaHelpers
import androidx.appcompat.view.menu.MenuBuilder as InternalMenu
import menu.MenuItemWrapper
import menu.MenuWrapper
import menuitem.ExtendedMenuItem
import app.ui.DispatchHandler
import okhttp3.Response
import org.fourthline.cling.controlpoint.ActionCallback
import org.fourthline.cling.controlpoint.ControlPoint
import org.fourthline.cling.model.meta.Service
import org.fourthline.cling.model.types.UnsignedIntegerTwoBytes
import org.fourthline.cling.support.lastchange.LastChangeParser
import org.fourthline.cling.support.model.DIDLObject
import org.fourthline.cling.support.model.item.VideoItem
import pager.PageCommand
import pager.PageDelegate
import pager.PagerRecyclerView
import parser.ProviderParser
import parsing.ParserDefaults
import pgs.PgsCueBuilder
import pool.SharedPool
import pool.SizedPool
import provider.ProviderSpec
import screens.ChoiceListener
import screens.SiteListener
import signal.CancelListener
import source.LoadData
import stream.TrackList as TrackGroupList
import subtitle.CueParser
import subtitle.LegacySubtitle
import subtitle.ParseOptions
import subtitle.TimedCues
import app.shim.ViewCompatHelper as ViewHelper
import views.DownloadProgress as MultiHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.Signature
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.Inflater
import javax.crypto.Cipher
import javax.crypto.Mac

/**
 * Implements several listener and callback interfaces at once. Which ones are meaningful depends
 * on kind, and a callback meant for another kind casts the slots to the wrong types.
 */
class DispatchHolder : MediaSourceEventListener, DrmEventListener, ResultCallback, CancelListener, VerifyListener, TransportController, ActionModeCallback, CueParser {

    /**
     * Role selector fixed at construction. The constructors, inflateViews, showDialog, getRoot,
     * onSuccess and onError branch on it, and it is a public field so Java callers can read it
     * directly.
     */
    @JvmField
    var kind: Int = 0

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    @JvmField
    var quaternary: Any? = null

    /**
     * Pre-allocates the containers a kind needs, so later methods can cast and use them without
     * null checks. Any kind not listed, including 0, gets three concurrent maps for plugin
     * loading.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                // Kind 13 keeps two ArrayMaps plus sparse arrays keyed by int and by long.
                primary = ArrayMap<Any?, Any?>()
                secondary = SparseArray<Any?>()
                tertiary = LongSparseArray<Any?>()
                quaternary = ArrayMap<Any?, Any?>()
            }
            14 -> {
                // Kind 14 feeds addSample: primary is the maximum, secondary the running sum,
                // tertiary the sample count and quaternary the accumulated squared term. All four
                // start at 0.
                primary = AtomicLong()
                secondary = AtomicLong()
                tertiary = AtomicLong()
                quaternary = AtomicLong()
            }
            19 -> {
                // Kind 19 is a fragment store. primary is the added-fragment list used by
                // addFragment and getAddedFragments, and secondary maps a fragment's n key to its
                // state manager for makeActive, makeInactive and the lookups.
                primary = ArrayList<Any?>()
                secondary = HashMap<Any?, Any?>()
                tertiary = HashMap<Any?, Any?>()
            }
            // Kind 28 leaves all four slots null.
            28 -> {}
            29 -> {
                // Kind 29 feeds parse: primary wraps the input, secondary receives inflated data
                // and tertiary accumulates one display set. quaternary stays null until parse
                // needs an Inflater.
                primary = ByteReader()
                secondary = ByteReader()
                tertiary = PgsCueBuilder()
            }
            else -> {
                // Used by loadProvider and loadJar: primary maps a key to its DexClassLoader, and
                // secondary maps the same key to the reflected proxy method. Concurrent maps let
                // lookups happen while another thread loads.
                primary = ConcurrentHashMap<Any, Any>()
                secondary = ConcurrentHashMap<Any, Any>()
                tertiary = ConcurrentHashMap<Any, Any>()
            }
        }
    }

    /**
     * Builds a list dialog owned by a fragment. Kinds 23 and 24 store the fragment as the listener
     * and build the dialog from fragment.x(). Any other kind stores it in secondary as an
     * OptionsFragment and builds a recycler dialog with SimpleItemAdapter. A fragment without the
     * expected type fails at the cast.
     */
    constructor(kind: Int, fragment: androidx.fragment.app.Fragment) {
        this.kind = kind
        when (kind) {
            23 -> {
                this.primary = fragment as ChoiceListener
                inflateViews(fragment.x())
            }
            24 -> {
                this.primary = fragment as SiteListener
                inflateViews(fragment.x())
            }
            else -> {
                this.secondary = fragment as OptionsFragment
                val view = LayoutInflater.from(fragment.C()).inflate(2131558496, null, false)
                // Inflating with a null parent and attachToRoot false returns the layout's root.
                // The null check reports a missing root by name instead of failing later at the
                // cast.
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val recyclerView = view as CustomRecyclerView
                // The recycler serves as both the binding's root and its list.
                this.primary = RecyclerBinding(recyclerView, recyclerView, 0)
                this.quaternary = DialogBuilder(fragment.x()).setView(recyclerView).create()
                this.tertiary = SimpleItemAdapter(this, 1)
            }
        }
    }

    /**
     * Kind 0 forwards a child source's media and DRM events. primary is the child id passed to the
     * source's mapping methods. secondary and tertiary start as dispatchers for no period, and
     * updateEventDispatchers swaps them when an event arrives for a different window or period.
     */
    constructor(source: CompositeMediaSource, id: Any?) {
        kind = 0
        quaternary = source
        secondary = source.createEventDispatcher(null)
        tertiary = DrmEventDispatcher(source.drmEventDispatcher.listeners, 0, null)
        primary = id
    }

    /**
     * Kind 1: secondary is the caller's flag array, while tertiary and quaternary are fresh arrays
     * sized to the track count, all false. For 3 tracks both are [false, false, false].
     */
    constructor(tracks: TrackGroupList, flags: BooleanArray) {
        kind = 1
        primary = tracks
        secondary = flags
        val length = tracks.length
        tertiary = BooleanArray(length)
        quaternary = BooleanArray(length)
    }

    constructor(j: AuthService, k: String, l1: String, m1: AuthCallback, s: String) {
        kind = 3
        primary = j
        secondary = k
        tertiary = l1
        quaternary = m1
    }

    /**
     * Kind 24 needs an activity implementing SiteListener; any other kind casts it to
     * ChoiceListener. inflateViews then picks the layout by the same kind.
     */
    constructor(activity: Activity, r5: Int) {
        kind = r5
        when (r5) {
            24 -> {
                primary = activity as SiteListener
                inflateViews(activity)
            }
            else -> {
                primary = activity as ChoiceListener
                inflateViews(activity)
            }
        }
    }

    /**
     * Kind 26 controls music-stream volume. tertiary holds the current volume as a percentage of
     * the stream maximum, rounded down: volume 7 of maximum 15 gives 700 / 15 = 46.
     */
    constructor(activity: Context) {
        kind = 26
        primary = UnsignedIntegerTwoBytes(0L)
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        secondary = audioManager
        // Stream 3 is STREAM_MUSIC, the same stream setVolume changes.
        val maxVolume = audioManager.getStreamMaxVolume(3)
        val volume = audioManager.getStreamVolume(3)
        tertiary = UnsignedIntegerTwoBytes(volume * 100L / maxVolume)
        quaternary = Logger(5, "AudioRenderController", false)
    }

    /**
     * Kind 27 adapts support-library action-mode calls to the framework ActionMode.Callback in
     * primary. tertiary caches one wrapper per mode and quaternary one wrapper per menu, so
     * repeated callbacks reuse the same objects.
     */
    constructor(activity: Context, actionMode: ActionMode.Callback) {
        kind = 27
        secondary = activity
        primary = actionMode
        tertiary = ArrayList<Any?>()
        quaternary = SimpleArrayMap<Any?, Any?>()
    }

    /**
     * Kind 17 indexes a FlatBuffers emoji metadata table. The vector at field slot 6 gives the
     * entry count, secondary gets two chars per entry, and each entry is inserted into the
     * tertiary trie.
     */
    constructor(typeface: Typeface, j: Table) {
        kind = 17
        quaternary = typeface
        primary = j
        tertiary = androidx.emoji2.text.MetadataRepo.Node(1024)
        val a = j.offset(6)
        // Table.offset returns 0 when the field is absent, giving a count of 0. Otherwise the
        // vector's start is found by adding the stored relative offset to the field's position,
        // and the vector's first int is its length.
        val count = if (a != 0) {
            val i2 = a + j.position
            val i3 = (j.buffer as ByteBuffer).getInt(i2) + i2
            (j.buffer as ByteBuffer).getInt(i3)
        } else 0
        // Two chars per entry cover any code point, including surrogate pairs: 5 entries give a
        // 10-char array, and entry i writes at index 2i.
        secondary = CharArray(count * 2)
        val a2 = j.offset(6)
        val total = if (a2 != 0) {
            val i3 = a2 + j.position
            val i4 = (j.buffer as ByteBuffer).getInt(i3) + i3
            (j.buffer as ByteBuffer).getInt(i4)
        } else 0
        // The count is read again from the same field, so total equals count.
        for (i in 0 until total) {
            val t = androidx.emoji2.text.TypefaceEmojiRasterizer(this, i)
            val f = t.getMetadataItem()
            val a3 = f.offset(4)
            // Reads the item's int field at slot 4, or 0 if absent, and writes it as one or two
            // chars at position i * 2.
            val codePoint = if (a3 != 0) (f.buffer as ByteBuffer).getInt(a3 + f.position) else 0
            Character.toChars(codePoint, secondary as CharArray, i * 2)
            // Entries with no code points are rejected with IllegalArgumentException, since end
            // would be -1. An entry with 3 code points is inserted over indices 0 to 2.
            Preconditions.checkArgument(t.getCodepointsLength() > 0, "invalid metadata codepoint length")
            val end = t.getCodepointsLength() - 1
            (tertiary as androidx.emoji2.text.MetadataRepo.Node).put(t, 0, end)
        }
    }

    /**
     * Kind 16 wraps one crypto primitive. Each of the four kind-16 constructors fills exactly one
     * slot (Signature in primary, Cipher in secondary, Mac in tertiary, IdentityCredential in
     * quaternary) and leaves the rest null.
     */
    constructor(identity: IdentityCredential) {
        kind = 16
        primary = null
        secondary = null
        tertiary = null
        quaternary = identity
    }

    /**
     * Kind 15 manages paging accessibility actions. updatePageActions uses primary as the
     * next-page command and secondary as the previous-page command.
     */
    constructor(viewPager: ViewPager2) {
        kind = 15
        quaternary = viewPager
        primary = PageCommand(this, 0)
        secondary = PageCommand(this, 1)
    }

    /**
     * Login callback: kind 20 and any other value choose different success messages in onSuccess.
     * quaternary is the activity, primary the dialog, secondary its binding and tertiary the
     * code-button state read by onError.
     */
    constructor(activity: LoginActivity, loginDialogState: AlertDialogCompat, sessionManager: LoginBinding, resultSink: ButtonState, r6: Int) {
        kind = r6
        quaternary = activity
        primary = loginDialogState
        secondary = sessionManager
        tertiary = resultSink
    }

    /**
     * General form that stores the four objects in order. bind uses it with kind 12 for a layout
     * and its three images, and fromDeviceInfo uses it with kind 5 for buildHeaders.
     */
    constructor(o: Any?, o2: Any?, obj3: Any?, obj4: Any?, r7: Int) {
        kind = r7
        primary = o
        secondary = o2
        tertiary = obj3
        quaternary = obj4
    }

    constructor(j: Signature) {
        kind = 16
        primary = j
        secondary = null
        tertiary = null
        quaternary = null
    }

    constructor(k: Cipher) {
        kind = 16
        primary = null
        secondary = k
        tertiary = null
        quaternary = null
    }

    constructor(l1: Mac) {
        kind = 16
        primary = null
        secondary = null
        tertiary = l1
        quaternary = null
    }

    /**
     * Kind 25 sends UPnP AV transport actions. primary runs them through executeAction, secondary
     * is the target service checked by isUnsupported, and tertiary posts callbacks onto the main
     * thread.
     */
    constructor(j: ControlPoint, k: Service<*, *>) {
        this.kind = 25
        this.primary = j
        this.secondary = k
        this.tertiary = Handler(Looper.getMainLooper())
        this.quaternary = Logger(5, "AvTransportService", false)
    }

    /**
     * Sets secondary to the binding, quaternary to the dialog and tertiary to the adapter. The
     * caller must set kind first, since kind picks the layout.
     */
    fun inflateViews(context: Activity) {
        when (kind) {
            23 -> {
                // Kind 23 expects the inflated root itself to be a CustomRecyclerView.
                val view = LayoutInflater.from(context).inflate(2131558499, null, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val recyclerView = view as CustomRecyclerView
                secondary = RecyclerBinding(recyclerView, recyclerView, 1)
                quaternary = DialogBuilder(context).setView((secondary as RecyclerBinding).root).create()
                tertiary = ChoiceAdapter(this)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(2131558506, null, false)
                // id is advanced before each lookup, so a missing child is reported by its own id:
                // a layout without the recycler reports the second id.
                var id = 2131362178
                val input = ViewBindings.findChildViewById<EditText>(view, R.id.keyword)
                if (input != null) {
                    id = 2131362387
                    val list = ViewBindings.findChildViewById<CustomRecyclerView>(view, R.id.recycler)
                    if (list != null) {
                        id = 2131362434
                        val button = ViewBindings.findChildViewById<ImageView>(view, R.id.search)
                        if (button != null) {
                            id = 2131362436
                            val bar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.search_bar)
                            if (bar != null) {
                                // MultiHolder slot order matters: first is the root, second the
                                // query field, third the list, fourth the search button and fifth
                                // the search bar. filterSites and showDialog read them by
                                // position.
                                secondary = MultiHolder(view as LinearLayout, input, list, button, bar, 7)
                                quaternary = DialogBuilder(context).setView((secondary as MultiHolder).first as LinearLayout).create()
                                tertiary = SiteAdapter(this)
                                return
                            }
                        }
                    }
                }
                // Reached only when a lookup failed.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
        }
    }

    /**
     * Loads the plugin jar described by spec under key once. It is synchronized so two callers
     * with the same key cannot download and load it twice.
     */
    @Synchronized
    fun loadProvider(key: String, spec: String) {
        // A key that is already mapped returns at once, even if spec changed.
        if ((primary as ConcurrentHashMap<String, Any>).containsKey(key)) return
        // A spec that does not parse loads nothing.
        val provider = ProviderParser.parse(spec) ?: return
        val trimmed = spec.trim()
        // The cache file name is the MD5 of the trimmed spec plus .jar, so specs that differ only
        // in surrounding whitespace share one file.
        val cached = File(com.github.catvod.utils.Prefs.jarDir(), com.github.catvod.utils.Hash.md5(trimmed).plus(".jar"))
        var file: File? = cached
        // A cached file whose hash matches is reused without network access; a missing or
        // mismatched file is downloaded again.
        if (!verifyMd5(cached, provider.md5)) {
            file = downloadVerified(provider, cached)
        }
        // Checked again because downloadVerified may return null, so only a verified file reaches
        // loadJar.
        if (verifyMd5(file, provider.md5)) {
            loadJar(file, key)
        }
    }

    /**
     * Needs an existing regular file that can be made read-only; otherwise nothing is stored.
     */
    fun loadJar(f: File?, bid: String) {
        if (f != null && f.isFile && f.setReadOnly()) {
            val plugins = primary as ConcurrentHashMap<String, Any>
            // The loader is stored before init runs, so the key counts as loaded even if init or
            // the proxy lookup fails.
            plugins[bid] = DexClassLoader(f.absolutePath, com.github.catvod.utils.Prefs.jarDir().absolutePath, null, App.instance.classLoader)
            try {
                // Calls the static init(Context) in the loaded code with the application; the
                // Class object passed as receiver is ignored for a static method. Any failure,
                // including a missing class, is swallowed.
                val initSpider = (plugins[bid] as DexClassLoader).loadClass("com.github.catvod.spider.Init")
                initSpider.getMethod("init", Context::class.java).invoke(initSpider, App.instance)
            } catch (e: Throwable) {
                // ignore
            }
            try {
                // When the proxy(Map) method exists it is kept in secondary under the same key;
                // otherwise the key has no entry there.
                val methodProxy = (plugins[bid] as DexClassLoader).loadClass("com.github.catvod.spider.Proxy")
                    .getMethod("proxy", Map::class.java)
                (secondary as ConcurrentHashMap<String, Any>)[bid] = methodProxy
            } catch (e: Throwable) {
                // ignore
            }
        }
    }

    /**
     * Registers a state manager under its fragment's n key. An existing non-null entry wins, so a
     * second call for the same key changes nothing.
     */
    fun makeActive(fragment: androidx.fragment.app.FragmentStateManager) {
        val u = fragment.c
        val key = u.n
        val registry = secondary as HashMap<String, androidx.fragment.app.FragmentStateManager?>
        if (registry[key] != null) return
        registry[u.n] = fragment
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            u.toString()
        }
    }

    /**
     * Deactivates a fragment by storing null under its key rather than removing the key.
     * getActiveFragments then reports a null for that key, while getActiveStateManagers skips it.
     */
    fun makeInactive(fragment: androidx.fragment.app.FragmentStateManager) {
        val u = fragment.c
        // A fragment with J set is also removed from the view model in quaternary, which must hold
        // one before this is called.
        if (u.J) {
            (quaternary as androidx.fragment.app.FragmentManagerViewModel).removeRetainedFragment(u)
        }
        // put returns the previous value; null means the fragment was not active, and the method
        // ends.
        if ((secondary as HashMap<String, androidx.fragment.app.FragmentStateManager?>).put(u.n, null) == null) {
            return
        }
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            u.toString()
        }
    }

    /**
     * Maps an event from the parent's frame to the child in primary and returns whether it should
     * be forwarded. The cached dispatchers are rebuilt only when the window index or period id
     * changes, so a run of events for one period reuses them.
     */
    fun updateEventDispatchers(indexInParent: Int, mediaPeriodId: PeriodId?): Boolean {
        val id = primary
        val source = quaternary as CompositeMediaSource
        val mediaId: PeriodId?
        if (mediaPeriodId != null) {
            mediaId = source.getChildPeriodId(id, mediaPeriodId)
            if (mediaId == null) {
                // Media period not found. Event should be ignored.
                return false
            }
        } else {
            mediaId = null
        }
        // Computed even for a null period id, since window-level events still need the child's
        // window.
        val windowIndex = source.getChildWindowIndex(indexInParent, id)
        val registry = secondary as MediaEventDispatcher
        if (registry.windowIndex != windowIndex || !MediaHelpers.areEqual(registry.mediaPeriodId, mediaId)) {
            secondary = MediaEventDispatcher(source.eventDispatcher.listeners, windowIndex, mediaId)
        }
        val listenerRegistry = tertiary as DrmEventDispatcher
        if (listenerRegistry.windowIndex != windowIndex || !MediaHelpers.areEqual(listenerRegistry.mediaPeriodId, mediaId)) {
            tertiary = DrmEventDispatcher(source.drmEventDispatcher.listeners, windowIndex, mediaId)
        }
        return true
    }

    /**
     * Converts both load times with the source's child mapping. If neither time changes, the same
     * object is returned without allocation; otherwise a copy is built that keeps every other
     * field. If the mapping turns a start of 0 into 2000 and leaves the end alone, the copy has
     * start 2000.
     */
    fun adjustLoadData(mediaLoadData: LoadData, mediaPeriodId: PeriodId?): LoadData {
        val source = quaternary as CompositeMediaSource
        val id = primary
        val startMs = mediaLoadData.mediaStartTimeMs
        val startTime = source.getChildMediaTime(id, startMs, mediaPeriodId)
        val endMs = mediaLoadData.mediaEndTimeMs
        val endTime = source.getChildMediaTime(id, endMs, mediaPeriodId)
        if (startTime == startMs && endTime == endMs) {
            return mediaLoadData
        }
        return LoadData(
            mediaLoadData.dataType, mediaLoadData.trackType, mediaLoadData.trackFormat as TrackFormat?,
            mediaLoadData.trackSelectionReason, mediaLoadData.trackSelectionData, startTime, endTime
        )
    }

    /**
     * Takes the inner list out of accessibility (2 is IMPORTANT_FOR_ACCESSIBILITY_NO) so the pager
     * itself carries page actions. It also raises the pager from auto (0) to yes (1) and keeps any
     * explicit setting.
     */
    fun attachRecyclerView(host: PagerRecyclerView) {
        ViewHelper.animatorMap
        host.setImportantForAccessibility(2)
        tertiary = PageDelegate(this, 1)
        val viewPager = quaternary as ViewPager2
        if (viewPager.getImportantForAccessibility() == 0) {
            viewPager.setImportantForAccessibility(1)
        }
    }

    /**
     * Filters the site adapter by the query field. A blank or whitespace query restores the full
     * list. Otherwise names are matched as case-insensitive substrings in the default locale, so
     * query "ab" keeps "XABy", and refresh redraws with the new list.
     */
    fun filterSites() {
        val edit = ((secondary as MultiHolder).second as EditText).getText().toString().trim()
        val w2 = tertiary as SiteAdapter
        val empty = TextUtils.isEmpty(edit)
        val all = w2.allSites
        if (empty) {
            w2.sites = all
        } else {
            val result = ArrayList<SiteItem>()
            for (site in all as List<SiteItem>) {
                if (site.getName().lowercase(Locale.getDefault()).contains(edit.lowercase(Locale.getDefault()))) {
                    result.add(site)
                }
            }
            w2.sites = result
        }
        w2.refresh()
    }

    // Tracks the running sum, sample count, squared deviation and maximum.
    fun addSample(j: Long) {
        // Each sample is scaled by 10 so integer math keeps one decimal of the mean. With samples
        // 4 then 6, the second call has sum 10 and count 2, so 60 - 100 / 2 = 10, and 100 is
        // added. The first sample adds nothing.
        val sum = (secondary as AtomicLong).addAndGet(j)
        val count = (tertiary as AtomicLong).incrementAndGet()
        if (count > 1L) {
            val variance = 10L * j - sum * 10L / count
            (quaternary as AtomicLong).addAndGet(variance * variance)
        }
        // The maximum starts at 0, so negative samples never change it. compareAndSet is retried
        // only while j is still larger than the value read, so concurrent callers never lower it.
        val max = primary as AtomicLong
        var curMax: Long
        do {
            curMax = max.get()
        } while (j > curMax && !max.compareAndSet(curMax, j))
    }

    /**
     * Stores the requested percentage in tertiary, then scales it to the stream range with integer
     * math: 50 with maximum 15 gives 15 * 50 / 100 = 7. Flag 5 combines FLAG_SHOW_UI and
     * FLAG_PLAY_SOUND.
     */
    fun setVolume(channelName: String, desiredVolume: UnsignedIntegerTwoBytes) {
        B_log(quaternary as Logger, "setVolume: " + desiredVolume.getValue())
        tertiary = desiredVolume
        val targetValue = desiredVolume.getValue().toLong().toInt()
        val audioManager = secondary as AudioManager
        // STREAM_MUSIC
        audioManager.setStreamVolume(3, audioManager.getStreamMaxVolume(3) * targetValue / 100, 5)
    }

    /**
     * Configures the list and shows the dialog only when the adapter already has items, so an
     * empty list never opens a dialog. Call it after inflateViews, which creates the binding,
     * adapter and dialog it casts.
     */
    fun showDialog() {
        when (kind) {
            23 -> {
                (secondary as RecyclerBinding).recycler.setAdapter(tertiary as ChoiceAdapter)
                (secondary as RecyclerBinding).recycler.setItemAnimator(null)
                (secondary as RecyclerBinding).recycler.setHasFixedSize(true)
                (secondary as RecyclerBinding).recycler.addItemDecoration(SpaceDecoration(1, 8))
                (secondary as RecyclerBinding).recycler.post(DialogRunnable(this, 2))
                // The dim amount is set on the window just before show.
                if ((tertiary as ChoiceAdapter).items.size != 0) {
                    (quaternary as AlertDialogCompat).getWindow()!!.setDimAmount(0.45f)
                    (quaternary as AlertDialogCompat).show()
                }
            }
            else -> {
                val currentBinding = secondary as MultiHolder
                (currentBinding.third as CustomRecyclerView).setAdapter(tertiary as SiteAdapter)
                (currentBinding.third as CustomRecyclerView).setItemAnimator(null)
                (currentBinding.third as CustomRecyclerView).setHasFixedSize(true)
                (currentBinding.third as CustomRecyclerView).addItemDecoration(SpaceDecoration(1, 8))
                (currentBinding.third as CustomRecyclerView).post(DialogRunnable(this, 5))
                (currentBinding.second as EditText).setOnEditorActionListener(EditorActionHandler(this, 5))
                (currentBinding.second as EditText).addTextChangedListener(TextChangeWatcher(this, 3))
                (currentBinding.fourth as ImageView).setOnClickListener(ClickHandler(this, 12))
                // The search bar is hidden (8 is View.GONE) when there are fewer than 10 sites or
                // the site_search preference is off. For example, 12 sites with the preference on
                // keep it visible, while 9 sites hide it regardless.
                if ((tertiary as SiteAdapter).sites.size < 10 || !com.github.catvod.utils.Prefs.getBoolean("site_search", false)) {
                    (currentBinding.fifth as LinearLayout).setVisibility(8)
                }
                if ((tertiary as SiteAdapter).sites.size != 0) {
                    (quaternary as AlertDialogCompat).getWindow()!!.setDimAmount(0.45f)
                    (quaternary as AlertDialogCompat).show()
                }
            }
        }
    }

    /**
     * Builds a subscription for the service in secondary with the given parser and listener, and
     * runs it on the control point in primary.
     */
    fun subscribeLastChange(n: LastChangeListener, parser: LastChangeParser) {
        val action = LastChangeSubscription(secondary as Service<*, *>, parser, n)
        (primary as ControlPoint).execute(action)
    }

    /**
     * When the service has no Play action, returns after the warning that isUnsupported logs;
     * otherwise PlayAction runs on the control point.
     */
    override fun play() {
        Logger.info(quaternary as Logger, "Play")
        if (isUnsupported("Play")) return
        executeAction(this, PlayAction(this, secondary as Service<*, *>))
    }

    /**
     * For kind 5 only, as built by fromDeviceInfo: primary to quaternary are the device id, brand,
     * model and Android release, and any null becomes an empty string. The version, mode, device
     * type and package values are fixed.
     */
    fun buildHeaders(): ArrayMap<String, String> {
        val params = ArrayMap<String, String>()
        val uuid = primary as String?
        params.put("device_uuid", uuid ?: "")
        params.put("app_version", "2.02")
        params.put("version_code", "202")
        params.put("app_mode", "mobile")
        params.put("device_type", "android")
        val brand = secondary as String?
        params.put("brand", brand ?: "")
        val model = tertiary as String?
        params.put("model", model ?: "")
        val androidVersion = quaternary as String?
        params.put("android_version", androidVersion ?: "")
        params.put("package_name", "com.example.player.mobile")
        return params
    }

    /**
     * Follows the same pattern as the other media callbacks. The second argument is the parent's
     * period id, which updateEventDispatchers translates, and the event is dropped when no child
     * period matches. The exception and the final flag pass through unchanged.
     */
    override fun onLoadError(indexInParent: Int, windowIndex: PeriodId?, a: LoadInfo, value: LoadData, mediaPeriodId: IOException, clipDurationMs: Boolean) {
        if (updateEventDispatchers(indexInParent, windowIndex)) {
            (secondary as MediaEventDispatcher).loadError(a, adjustLoadData(value, windowIndex), mediaPeriodId, clipDurationMs)
        }
    }

    /**
     * Rebuilds the four paging actions from scratch, so stale ones never survive a page or
     * orientation change. No action is added when there is no adapter, when there are no pages, or
     * when user input is disabled.
     */
    fun updatePageActions() {
        val vp = quaternary as ViewPager2
        ViewHelper.removeAction(vp, android.R.id.accessibilityActionPageLeft)
        ViewHelper.notifyStateChanged(vp, 0)
        ViewHelper.removeAction(vp, android.R.id.accessibilityActionPageRight)
        ViewHelper.notifyStateChanged(vp, 0)
        ViewHelper.removeAction(vp, android.R.id.accessibilityActionPageUp)
        ViewHelper.notifyStateChanged(vp, 0)
        ViewHelper.removeAction(vp, android.R.id.accessibilityActionPageDown)
        ViewHelper.notifyStateChanged(vp, 0)
        val adapter = vp.adapter ?: return
        val pageCount = adapter.itemCount
        if (pageCount == 0) return
        if (!vp.isUserInputEnabled) return
        val orientation = vp.orientation
        val prevAction = secondary as PageCommand
        val nextAction = primary as PageCommand
        // Next maps to page-right and previous to page-left, swapped when layout direction is 1
        // (RTL). With 3 pages, item 0 gets only next, item 2 only previous, and item 1 both.
        if (orientation == 0) { // ORIENTATION_HORIZONTAL = 0
            val isRtl = vp.layoutDirection == 1
            val forwardId = if (isRtl) android.R.id.accessibilityActionPageLeft else android.R.id.accessibilityActionPageRight
            val backwardId = if (isRtl) android.R.id.accessibilityActionPageRight else android.R.id.accessibilityActionPageLeft
            if (vp.currentItem < pageCount - 1) {
                ViewHelper.replaceAction(vp, AccessibilityAction(forwardId), nextAction)
            }
            if (vp.currentItem > 0) {
                ViewHelper.replaceAction(vp, AccessibilityAction(backwardId), prevAction)
            }
        } else {
            // Vertical pagers use page-down for next and page-up for previous, with the same
            // bounds.
            if (vp.currentItem < pageCount - 1) {
                ViewHelper.replaceAction(vp, AccessibilityAction(android.R.id.accessibilityActionPageDown), nextAction)
            }
            if (vp.currentItem > 0) {
                ViewHelper.replaceAction(vp, AccessibilityAction(android.R.id.accessibilityActionPageUp), prevAction)
            }
        }
    }

    /**
     * Forwarded with its times adjusted, but only after the period translates.
     */
    override fun onLoadCompleted(indexInParent: Int, windowIndex: PeriodId?, a: LoadInfo, value: LoadData) {
        if (updateEventDispatchers(indexInParent, windowIndex)) {
            (secondary as MediaEventDispatcher).loadCompleted(a, adjustLoadData(value, windowIndex))
        }
    }

    /**
     * Delegates to ParserDefaults with this parser.
     */
    override fun parseAll(data: ByteArray, options: ParseOptions, output: Sink) {
        ParserDefaults.parseAllDefault(this, data, options, output)
    }

    /**
     * DRM callbacks go through tertiary. They carry no load data, so no time adjustment happens.
     */
    override fun onDrmSessionAcquired(readingPositionMs: Int, a: PeriodId?, entries: Int) {
        if (updateEventDispatchers(readingPositionMs, a)) {
            (tertiary as DrmEventDispatcher).drmSessionAcquired(entries)
        }
    }

    /**
     * Discarded ranges carry load data, so their times are adjusted like load events.
     */
    override fun onUpstreamDiscarded(i: Int, windowIndex: PeriodId?, value: LoadData) {
        if (updateEventDispatchers(i, windowIndex)) {
            (secondary as MediaEventDispatcher).upstreamDiscarded(adjustLoadData(value, windowIndex))
        }
    }

    /**
     * Both the mode and the item are wrapped so the framework callback in primary sees framework
     * types; the mode wrapper is cached by getActionModeWrapper.
     */
    override fun onActionItemClicked(mode: SupportActionMode, item: MenuItem): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val menuItem = MenuItemWrapper(secondary as Context, item as ExtendedMenuItem)
        return (primary as ActionMode.Callback).onActionItemClicked(wrapper, menuItem)
    }

    /**
     * primary must be the root view: kinds 10 and 11 hold a NestedScrollView and a
     * SwipeRefreshLayout, and every other kind a LinearLayout.
     */
    override fun getRoot(): View {
        return when (kind) {
            6 -> primary as LinearLayout
            7 -> primary as LinearLayout
            8 -> primary as LinearLayout
            9 -> primary as LinearLayout
            10 -> primary as NestedScrollView
            11 -> primary as SwipeRefreshLayout
            else -> primary as LinearLayout
        }
    }

    override fun onDownstreamFormatChanged(bufferedPositionUs: Int, a: PeriodId?, bufferedDurationUs: LoadData) {
        if (updateEventDispatchers(bufferedPositionUs, a)) {
            (secondary as MediaEventDispatcher).downstreamFormatChanged(adjustLoadData(bufferedDurationUs, a))
        }
    }

    /**
     * Sets the URI on the AV transport service, with DIDL-Lite metadata built from title and uri.
     */
    override fun setAvTransportUri(uri: String, title: String, callback: ControlCallback?) {
        val s = "SetAVTransportURI: " + title + ", " + uri
        val logger = quaternary as Logger
        Logger.info(logger, s)
        if (isUnsupported("SetAVTransportURI")) {
            // The error reaches the callback on the main thread: it is posted through the handler
            // from other threads, or run at once on the main thread.
            if (callback != null) {
                val runnable = CallbackTask(callback, "Service not support this action.", 9)
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    (tertiary as Handler).post(runnable)
                } else {
                    runnable.run()
                }
            }
            return
        }
        // Used only for its upnp:class value.
        val videoItem: DIDLObject = VideoItem(title, "-1", title, null)
        // Values are escaped so the DIDL-Lite document stays well-formed.
        val safeTitle = TextUtils.htmlEncode(title)
        val safeUri = TextUtils.htmlEncode(uri)
        // The escaped title serves as both the item id and dc:title, and the res element declares
        // the URI as MP4 over HTTP GET.
        val s2 = "<item id=\"" + safeTitle + "\" parentID=\"-1\" restricted=\"1\">"
        val s3 = "<dc:title>" + safeTitle + "</dc:title>"
        val s4 = "<upnp:class>" + videoItem.clazz.value + "</upnp:class>"
        val s5 = "<res protocolInfo=\"http-get:*:video/mp4:*;DLNA.ORG_OP=01;\">" + safeUri + "</res>"
        val item = s2 + s3 + s4 + s5 + "</item>"
        // The item string is a format argument, not the format itself, so % signs in it are not
        // interpreted.
        val metaData = String.format(
            "<?xml version=\"1.0\"?><DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">%s</DIDL-Lite>",
            item
        )
        Logger.info(logger, "SetAVTransportURI: ".plus(metaData))
        // Logs the full metadata, then runs SetUriAction with the callback through the control
        // point.
        executeAction(this, SetUriAction(uri, metaData, this, callback, secondary as Service<*, *>))
    }

    override fun onDrmKeysRemoved(entries: Int, a: PeriodId?) {
        if (updateEventDispatchers(entries, a)) {
            (tertiary as DrmEventDispatcher).drmKeysRemoved()
        }
    }

    /**
     * Delegates the single-call legacy form to ParserDefaults.
     */
    override fun parseToSubtitle(data: ByteArray, offset: Int, length: Int): LegacySubtitle {
        return ParserDefaults.toLegacySubtitle(this, data, offset, length)
    }

    /**
     * The menu cache is keyed by the incoming menu, so create and prepare calls for the same menu
     * hand the framework callback the same wrapper.
     */
    override fun onPrepareActionMode(actionMode: SupportActionMode, menu: Menu): Boolean {
        val mode = getActionModeWrapper(actionMode)
        val menuCache = quaternary as SimpleArrayMap<Any?, Any?>
        var cachedMenu = menuCache.getOrDefault(menu, null) as Menu?
        if (cachedMenu == null) {
            cachedMenu = MenuWrapper(secondary as Context, menu as InternalMenu)
            menuCache.put(menu, cachedMenu)
        }
        return (primary as ActionMode.Callback).onPrepareActionMode(mode, cachedMenu)
    }

    /**
     * Uses the same per-menu caching as onPrepareActionMode.
     */
    override fun onCreateActionMode(actionMode: SupportActionMode, menu: Menu): Boolean {
        val mode = getActionModeWrapper(actionMode)
        val menuCache = quaternary as SimpleArrayMap<Any?, Any?>
        var cachedMenu = menuCache.getOrDefault(menu, null) as Menu?
        if (cachedMenu == null) {
            cachedMenu = MenuWrapper(secondary as Context, menu as InternalMenu)
            menuCache.put(menu, cachedMenu)
        }
        return (primary as ActionMode.Callback).onCreateActionMode(mode, cachedMenu)
    }

    /**
     * Looked up through the same cache, so the callback receives the wrapper it saw earlier.
     */
    override fun onDestroyActionMode(actionMode: SupportActionMode) {
        val mode = getActionModeWrapper(actionMode)
        (primary as ActionMode.Callback).onDestroyActionMode(mode)
    }

    override fun onDrmSessionManagerError(readingPositionMs: Int, a: PeriodId?, error: Exception) {
        if (updateEventDispatchers(readingPositionMs, a)) {
            (tertiary as DrmEventDispatcher).drmSessionManagerError(error)
        }
    }

    /**
     * Cancels a fragment animation. The animation is cleared before the transition ends so the
     * container can drop the view, and then the special effect is marked complete.
     */
    override fun onCancel() {
        val accessor = primary as View
        accessor.clearAnimation()
        (secondary as ViewGroup).endViewTransition(accessor)
        (tertiary as androidx.fragment.app.DefaultSpecialEffectsController.SpecialEffectsInfo).completeSpecialEffect()
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Objects.toString(quaternary as androidx.fragment.app.SpecialEffectsController.Operation?)
        }
    }

    /**
     * A duplicate throws IllegalStateException. The add itself is synchronized like the copy in
     * getAddedFragments, and t is set on the fragment after it is listed.
     */
    fun addFragment(fragment: androidx.fragment.app.Fragment) {
        val added = primary as ArrayList<androidx.fragment.app.Fragment>
        if (added.contains(fragment)) {
            throw IllegalStateException("Fragment already added: " + fragment)
        }
        synchronized(added) {
            added.add(fragment)
        }
        fragment.t = true
    }

    override fun getCueReplacementBehavior(): Int {
        return 2
    }

    /**
     * true puts SharedPool instances in primary and secondary, and false puts ServiceResult(9, 0)
     * instances; both are replaced on each call. tertiary and quaternary are created only when
     * null, so repeated calls keep them.
     */
    fun initPools(metadata: Boolean) {
        primary = if (metadata) SharedPool() else app.auth.ServiceResult(9, 0.toByte())
        secondary = if (metadata) SharedPool() else app.auth.ServiceResult(9, 0.toByte())
        if ((tertiary as SizedPool?) == null) {
            tertiary = SizedPool(9, 0.toByte())
        }
        if ((quaternary as SharedPool?) == null) {
            quaternary = SharedPool()
        }
    }

    /**
     * Parse clears its builder at the start of each call, so nothing is kept here.
     */
    override fun reset() {
        // no-op
    }

    /**
     * Kind 4 treats the result as the downloaded file. Other kinds treat it as a login result:
     * progress is dismissed, and only while the activity and dialog are alive is the login saved,
     * the dialog dismissed and the flow continued. Kind 20 shows a registration toast; other kinds
     * show a password-reset toast.
     */
    override fun onSuccess(result: Any?) {
        val currentKind = kind
        if (currentKind == 4) {
            showInstall(result as File)
            return
        }
        val login = result as LoginResult
        when (currentKind) {
            20 -> {
                DispatchHandler.dismissProgress()
                val activity = quaternary as LoginActivity
                val dialog = primary as AlertDialogCompat
                if (LoginActivity.isAlive(activity, dialog)) {
                    DispatchHandler.showToast("注册并登录成功")
                    activity.saveLogin(login)
                    dialog.dismiss()
                    LoginActivity.onContinue(activity)
                }
            }
            else -> {
                DispatchHandler.dismissProgress()
                val activity = quaternary as LoginActivity
                val dialog = primary as AlertDialogCompat
                if (LoginActivity.isAlive(activity, dialog)) {
                    DispatchHandler.showToast("密码重置并登录成功")
                    activity.saveLogin(login)
                    dialog.dismiss()
                    LoginActivity.onContinue(activity)
                }
            }
        }
    }

    // Kind 4: download progress in percent.
    fun onProgress(percent: Int) {
        // Sets the bar and the label together: 42 shows 42%.
        val views = primary as MultiHolder
        (views.third as ProgressBar).progress = percent
        (views.fourth as TextView).text = "$percent%"
    }

    // Kind 4: the verified update package is ready; the retry button becomes the install button.
    fun showInstall(apk: File) {
        // performClick runs the install listener at once, so installation starts without another
        // tap.
        val views = primary as MultiHolder
        (views.second as TextView).text = "下载完成"
        onProgress(100)
        val button = views.fifth as TextView
        button.text = "安装"
        button.visibility = View.VISIBLE
        button.isEnabled = true
        button.setOnClickListener(ActionClickListener(secondary as Activity, apk, views, 1))
        button.performClick()
    }

    /**
     * Dismisses progress first regardless of state. The message and button updates happen only
     * while the activity and dialog are alive, and kind 20 and other kinds take the same steps.
     */
    override fun onError(link: String) {
        val currentKind = kind
        DispatchHandler.dismissProgress()
        when (currentKind) {
            20 -> {
                val activity = quaternary as LoginActivity
                val dialog = primary as AlertDialogCompat
                if (LoginActivity.isAlive(activity, dialog)) {
                    DispatchHandler.showToast(link)
                    // After the busy state is cleared, submit is enabled only when counting in
                    // tertiary is false.
                    LoginActivity.setDialogBusy(dialog, false)
                    (secondary as LoginBinding).submit.setEnabled(!(tertiary as ButtonState).counting)
                }
            }
            else -> {
                val activity = quaternary as LoginActivity
                val dialog = primary as AlertDialogCompat
                if (LoginActivity.isAlive(activity, dialog)) {
                    DispatchHandler.showToast(link)
                    LoginActivity.setDialogBusy(dialog, false)
                    (secondary as LoginBinding).submit.setEnabled(!(tertiary as ButtonState).counting)
                }
            }
        }
    }

    override fun onLoadStarted(a: Int, localState: PeriodId?, localOffset: LoadInfo, dragStartX: LoadData) {
        if (updateEventDispatchers(a, localState)) {
            (secondary as MediaEventDispatcher).loadStarted(localOffset, adjustLoadData(dragStartX, localState))
        }
    }

    override fun onLoadCanceled(i: Int, a: PeriodId?, remaining: LoadInfo, percentage: LoadData) {
        if (updateEventDispatchers(i, a)) {
            (secondary as MediaEventDispatcher).loadCanceled(remaining, adjustLoadData(percentage, a))
        }
    }

    /**
     * Key and session events are forwarded with the dispatcher's window and period only.
     */
    override fun onDrmKeysLoaded(readingPositionMs: Int, value: PeriodId?) {
        if (updateEventDispatchers(readingPositionMs, value)) {
            (tertiary as DrmEventDispatcher).drmKeysLoaded()
        }
    }

    override fun onDrmSessionReleased(readingPositionMs: Int, value: PeriodId?) {
        if (updateEventDispatchers(readingPositionMs, value)) {
            (tertiary as DrmEventDispatcher).drmSessionReleased()
        }
    }

    override fun onDrmKeysRestored(readingPositionMs: Int, value: PeriodId?) {
        if (updateEventDispatchers(readingPositionMs, value)) {
            (tertiary as DrmEventDispatcher).drmKeysRestored()
        }
    }

    /**
     * Decodes one PGS sample into bitmap cues. Bytes before offset are skipped and the limit is
     * offset + len. Sections are read in order, state accumulates in the builder, and a cue is
     * emitted at each end-of-display-set section whose state is complete. All cues go to d1 in one
     * call.
     */
    override fun parse(j: ByteArray, offset: Int, len: Int, options: ParseOptions, d1: Sink) {
        val buffer = primary as ByteReader
        buffer.resetData(offset + len, j)
        buffer.setPosition(offset)
        // A first byte of 120 marks the payload as compressed, and it is inflated into secondary.
        if (buffer.bytesLeft() > 0 && buffer.peekUnsignedByte() == 120) {
            // Created once and reused across calls.
            if ((quaternary as Inflater?) == null) {
                quaternary = Inflater()
            }
            val inflater = quaternary as Inflater
            val decompressed = secondary as ByteReader
            // If inflation fails, the original bytes are parsed as they are.
            if (MediaHelpers.inflate(buffer, decompressed, inflater)) {
                val data = decompressed.data
                buffer.resetData(decompressed.limit, data)
            }
        }
        // Builder state is cleared so a display set cut off in an earlier call cannot combine with
        // this one.
        val builder = tertiary as PgsCueBuilder
        builder.planeWidth = 0
        builder.planeHeight = 0
        builder.bitmapX = 0
        builder.bitmapY = 0
        builder.bitmapWidth = 0
        builder.bitmapHeight = 0
        val bitmapData = builder.bitmapData
        bitmapData.resetLimit(0)
        builder.colorsSet = false
        val list = ArrayList<SubtitleCue>()
        // Each section starts with a 3-byte header: a type byte and a 16-bit length. Fewer than 3
        // bytes left end the loop.
        while (buffer.bytesLeft() >= 3) {
            val limit = buffer.limit
            val sectionType = buffer.readUnsignedByte()
            val sectionLength = buffer.readUnsignedShort()
            val nextSectionPosition = buffer.position + sectionLength
            var cue: SubtitleCue?
            if (nextSectionPosition > limit) {
                buffer.setPosition(limit)
                cue = null
            } else {
                val colors = builder.colors
                // Section types: 20 palette, 21 bitmap, 22 presentation, 128 end of display set.
                if (sectionType != 128) {
                    when (sectionType) {
                        20 -> {
                            // A palette is 2 header bytes plus 5-byte entries, so its length
                            // leaves remainder 2: 12 bytes give 2 entries. Other lengths are
                            // ignored.
                            if (sectionLength % 5 == 2) {
                                buffer.skipBytes(2)
                                // Unlisted indices become 0, which is fully transparent.
                                Arrays.fill(colors, 0)
                                val entryCount = sectionLength / 5
                                for (i in 0 until entryCount) {
                                    val index = buffer.readUnsignedByte()
                                    val y = buffer.readUnsignedByte()
                                    val cr = buffer.readUnsignedByte()
                                    val cb = buffer.readUnsignedByte()
                                    val alpha = buffer.readUnsignedByte()
                                    // Converts Y, Cr and Cb to RGB with BT.601 factors, clamps
                                    // each channel to 0..255, and packs alpha, red, green and blue
                                    // as ARGB. Y 128 with Cr and Cb at 128 and alpha 255 gives
                                    // 0xFF808080.
                                    val luma = y.toDouble()
                                    val crOffset = (cr - 128).toDouble()
                                    val cbOffset = (cb - 128).toDouble()
                                    colors[index] = (MediaHelpers.constrainValue((1.402 * crOffset + luma).toInt(), 0, 255) shl 16) or (alpha shl 24) or
                                        (MediaHelpers.constrainValue((luma - 0.34414 * cbOffset - crOffset * 0.71414).toInt(), 0, 255) shl 8) or
                                        MediaHelpers.constrainValue((cbOffset * 1.772 + luma).toInt(), 0, 255)
                                }
                                builder.colorsSet = true
                            }
                        }
                        21 -> {
                            // Skips three bytes, then reads a flags byte whose 0x80 bit marks the
                            // first fragment of a bitmap.
                            if (sectionLength >= 4) {
                                buffer.skipBytes(3)
                                val isBaseSection = (0x80 and buffer.readUnsignedByte()) != 0
                                var remaining = sectionLength - 4
                                var valid = true
                                if (isBaseSection) {
                                    // The first fragment must hold a 3-byte total length plus the
                                    // width and height. The total includes those 4 bytes, so 1004
                                    // leaves 1000 bitmap bytes, and the fragment's payload starts
                                    // after 11 bytes.
                                    if (remaining < 7) {
                                        valid = false
                                    } else {
                                        var totalLength = buffer.readUnsignedInt24()
                                        if (totalLength < 4) {
                                            valid = false
                                        } else {
                                            builder.bitmapWidth = buffer.readUnsignedShort()
                                            builder.bitmapHeight = buffer.readUnsignedShort()
                                            totalLength -= 4
                                            bitmapData.resetLimit(totalLength)
                                            remaining = sectionLength - 11
                                        }
                                    }
                                }
                                // Later fragments append: with limit 1000, position 600 and 700
                                // bytes offered, 400 are copied.
                                if (valid) {
                                    val position = bitmapData.position
                                    val dataLimit = bitmapData.limit
                                    if (position < dataLimit && remaining > 0) {
                                        val count = Math.min(remaining, dataLimit - position)
                                        buffer.readBytes(bitmapData.data, position, count)
                                        bitmapData.setPosition(position + count)
                                    }
                                }
                            }
                        }
                        22 -> {
                            // Reads the plane size, skips 11 bytes and takes the next two shorts
                            // as the bitmap position; shorter sections are ignored.
                            if (sectionLength >= 19) {
                                builder.planeWidth = buffer.readUnsignedShort()
                                builder.planeHeight = buffer.readUnsignedShort()
                                buffer.skipBytes(11)
                                builder.bitmapX = buffer.readUnsignedShort()
                                builder.bitmapY = buffer.readUnsignedShort()
                            }
                        }
                        else -> {}
                    }
                    cue = null
                } else {
                    val dataLimit = bitmapData.limit
                    // A cue needs non-zero plane and bitmap sizes, a fully received bitmap and a
                    // palette; otherwise the display set yields nothing.
                    if (builder.planeWidth != 0 && builder.planeHeight != 0 && builder.bitmapWidth != 0 && builder.bitmapHeight != 0 &&
                        dataLimit != 0 && bitmapData.position == dataLimit && builder.colorsSet
                    ) {
                        bitmapData.setPosition(0)
                        val pixelCount = builder.bitmapWidth * builder.bitmapHeight
                        val pixels = IntArray(pixelCount)
                        var index = 0
                        while (index < pixelCount) {
                            // Run-length decoding: a non-zero byte is one pixel of that palette
                            // entry. After a zero byte, a 0 ends a line and writes nothing.
                            // Otherwise bit 0x40 selects a 14-bit length using the next byte, and
                            // bit 0x80 selects a palette color from a further byte, else color 0.
                            // So 0x00 0x85 0x07 writes 5 pixels of entry 7, and 0x00 0x41 0x2C
                            // writes 300 pixels of 0.
                            val colorIndex = bitmapData.readUnsignedByte()
                            val next: Int
                            if (colorIndex != 0) {
                                next = index + 1
                                pixels[index] = colors[colorIndex]
                            } else {
                                val switchBits = bitmapData.readUnsignedByte()
                                if (switchBits == 0) {
                                    continue
                                }
                                val runLength = if ((switchBits and 0x40) == 0) switchBits and 0x3f else ((switchBits and 0x3f) shl 8) or bitmapData.readUnsignedByte()
                                val color = if ((switchBits and 0x80) == 0) 0 else colors[bitmapData.readUnsignedByte()]
                                next = runLength + index
                                Arrays.fill(pixels, index, next, color)
                            }
                            index = next
                        }
                        // Position and size become fractions of the plane: x 480 and width 960 on
                        // a 1920-wide plane give 0.25 and 0.5.
                        val bitmap = Bitmap.createBitmap(pixels, builder.bitmapWidth, builder.bitmapHeight, Bitmap.Config.ARGB_8888)
                        val bitmapX = builder.bitmapX.toFloat()
                        val planeWidth = builder.planeWidth.toFloat()
                        val bitmapY = builder.bitmapY.toFloat()
                        val planeHeight = builder.planeHeight.toFloat()
                        val width = builder.bitmapWidth / planeWidth
                        val height = builder.bitmapHeight / planeHeight
                        cue = SubtitleCue(
                            null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0, Int.MIN_VALUE,
                            -3.4028235E38f, width, height, false, -16777216, Int.MIN_VALUE, 0.0f
                        )
                    } else {
                        cue = null
                    }
                    // Cleared after every end section, whether or not a cue was made.
                    builder.planeWidth = 0
                    builder.planeHeight = 0
                    builder.bitmapX = 0
                    builder.bitmapY = 0
                    builder.bitmapWidth = 0
                    builder.bitmapHeight = 0
                    bitmapData.resetLimit(0)
                    builder.colorsSet = false
                }
                // Jumping to the recorded end keeps the parser aligned, even when a handler read
                // fewer bytes or ignored the section.
                buffer.setPosition(nextSectionPosition)
            }
            if (cue != null) {
                list.add(cue)
            }
        }
        // Both timing arguments get the same fixed value, and the cue list may be empty.
        d1.accept(TimedCues(list, -9223372036854775807L, -9223372036854775807L))
    }

    /**
     * Calls a() on each non-null slot filled by initPools; empty slots are skipped.
     */
    fun releasePools() {
        val first = primary as app.auth.ServiceResult?
        if (first != null) {
            first.a()
        }
        val second = secondary as app.auth.ServiceResult?
        if (second != null) {
            second.a()
        }
        val third: app.auth.ServiceResult? = tertiary as SizedPool?
        if (third != null) {
            third.a()
        }
        val fourth = quaternary as SharedPool?
        if (fourth != null) {
            fourth.a()
        }
    }

    /**
     * Finds the wrapper by identity of the mode, so one mode maps to one wrapper; a new wrapper is
     * appended on the first call for a mode.
     */
    fun getActionModeWrapper(mode: SupportActionMode): ActionModeWrapper {
        val wrappers = tertiary as ArrayList<ActionModeWrapper?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.mode === mode) {
                return wrapper
            }
        }
        val wrapper = ActionModeWrapper(secondary as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * Skips keys deactivated by makeInactive.
     */
    fun getActiveStateManagers(): ArrayList<androidx.fragment.app.FragmentStateManager> {
        val cache = secondary as HashMap<String, androidx.fragment.app.FragmentStateManager?>
        val result = ArrayList<androidx.fragment.app.FragmentStateManager>()
        for (manager in cache.values) {
            if (manager != null) {
                result.add(manager)
            }
        }
        return result
    }

    /**
     * Keeps a null entry for each deactivated key, so the size counts both active and deactivated
     * keys.
     */
    fun getActiveFragments(): ArrayList<androidx.fragment.app.Fragment?> {
        val cache = secondary as HashMap<String, androidx.fragment.app.FragmentStateManager?>
        val result = ArrayList<androidx.fragment.app.Fragment?>()
        for (manager in cache.values) {
            result.add(if (manager != null) manager.c else null)
        }
        return result
    }

    /**
     * Returns null both for unknown keys and for deactivated ones.
     */
    fun getFragment(z: String): androidx.fragment.app.Fragment? {
        val cache = secondary as HashMap<String, androidx.fragment.app.FragmentStateManager?>
        val manager = cache[z]
        if (manager != null) {
            return manager.c
        }
        return null
    }

    /**
     * Checks each active fragment's n first, then searches from that fragment's C.c. The first
     * non-null result in map iteration order is returned.
     */
    fun findFragmentByWho(h1: String): androidx.fragment.app.Fragment? {
        val cache = secondary as HashMap<String, androidx.fragment.app.FragmentStateManager?>
        for (manager in cache.values) {
            if (manager != null) {
                var current: androidx.fragment.app.Fragment? = manager.c
                if (h1 != current!!.n) {
                    current = current.C.c.findFragmentByWho(h1)
                }
                if (current != null) {
                    return current
                }
            }
        }
        return null
    }

    /**
     * A null service also counts as unsupported, and the warning is logged before the caller
     * returns.
     */
    fun isUnsupported(a: String): Boolean {
        val service = secondary as Service<*, *>?
        val missing = (if (service != null) service.getAction(a) else null) == null
        if (missing) {
            Logger.warn(quaternary as Logger, "[Unsupported]".plus(a))
        }
        return missing
    }

    /**
     * Returns a copy taken under the list's lock, so callers can iterate while fragments are
     * added. An empty list gives the shared immutable empty list.
     */
    fun getAddedFragments(): List<androidx.fragment.app.Fragment> {
        val list = primary as ArrayList<androidx.fragment.app.Fragment>
        if (list.isEmpty()) {
            return Collections.emptyList()
        }
        synchronized(list) {
            return ArrayList(list)
        }
    }

    private fun B_log(logger: Logger, message: String) {
        Logger.info(logger, message)
    }

    companion object {
        @JvmStatic
        fun bind(kind: View): DispatchHolder {
            var id = 2131361889
            val first = ViewBindings.findChildViewById<ImageView>(kind, 2131361889)
            if (first != null) {
                id = 2131362201
                val second = ViewBindings.findChildViewById<ImageView>(kind, 2131362201)
                if (second != null) {
                    val linearLayout = kind as LinearLayout
                    id = 2131362408
                    val third = ViewBindings.findChildViewById<ImageView>(kind, 2131362408)
                    if (third != null) {
                        return DispatchHolder(linearLayout, first, second, third, 12)
                    }
                }
            }
            val resourceName = kind.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun fromDeviceInfo(): DispatchHolder {
            // Captures the device id and build properties, in that order, for buildHeaders.
            return DispatchHolder(AuthSession.getDeviceUuid(), Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, 5)
        }

        @JvmStatic
        fun verifyMd5(f: File?, md5: String): Boolean {
            if (f != null && f.isFile) {
                com.github.catvod.utils.Hash.HEX_DIGITS
                var md5out = ""
                try {
                    val instance = MessageDigest.getInstance("MD5")
                    val inStream = FileInputStream(f)
                    val buf = ByteArray(4096)
                    while (true) {
                        val length = inStream.read(buf)
                        if (length == -1) break
                        instance.update(buf, 0, length)
                    }
                    inStream.close()
                    val outStream = StringBuilder()
                    val digestBytes = instance.digest()
                    for (b3 in digestBytes) {
                        // Adding 256 forces three hex digits, and dropping the first leaves a
                        // zero-padded pair: byte 0x0A becomes 266, then "10a", then "0a".
                        outStream.append(Integer.toString((b3.toInt() and 0xFF) + 256, 16).substring(1))
                    }
                    md5out = outStream.toString()
                } catch (e: Exception) {
                }
                if (md5.equals(md5out, ignoreCase = true)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun downloadVerified(z: ProviderSpec, f: File): File? {
            val tempFile = File(f.parentFile, f.name + ".download")
            // A leftover temp file is removed first, and if it cannot be removed, nothing is
            // downloaded.
            if (tempFile.exists() && !tempFile.delete()) return null
            try {
                // use closes the response whether a check returns early or the copy throws. A
                // thrown size error lands in the catch and yields null.
                return Http.newCall(z.url).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) return null
                    var r: Response? = response
                    while (r != null) {
                        // Every response in the redirect chain must have used HTTPS.
                        if (!r.request.url.isHttps) return null
                        r = r.priorResponse
                    }
                    // 33554432 bytes is 32 MiB. A larger declared length is rejected early, and
                    // the streamed count is capped too, since contentLength is -1 when unknown.
                    if (body.contentLength() > 33554432L) return null
                    val md = MessageDigest.getInstance("MD5")
                    val buf = ByteArray(8192)
                    var total = 0L
                    // Bytes are hashed as they are written, so the body is read only once.
                    body.byteStream().use { stream ->
                        FileOutputStream(tempFile, false).use { outStream ->
                            while (true) {
                                val read = stream.read(buf)
                                if (read == -1) break
                                total += read.toLong()
                                if (total > 33554432L) throw IllegalStateException("Provider is too large")
                                md.update(buf, 0, read)
                                outStream.write(buf, 0, read)
                            }
                            // The data is synced to disk before the rename.
                            outStream.fd.sync()
                        }
                    }
                    // Empty bodies are rejected.
                    if (total == 0L) return null
                    val digestBytes = md.digest()
                    val sb = StringBuilder(digestBytes.size * 2)
                    for (b3 in digestBytes) {
                        sb.append(String.format(Locale.ROOT, "%02x", b3.toInt() and 0xFF))
                    }
                    // The digest is formatted as two lowercase hex digits per byte and compared
                    // case-insensitively with the expected value.
                    if (!sb.toString().equals(z.md5, ignoreCase = true)) return null
                    // The old file is deleted before the rename, and the method fails if that
                    // delete fails.
                    if (f.exists() && !f.delete()) return null
                    if (tempFile.renameTo(f)) f else null
                }
            } catch (e: Exception) {
                return null
            } finally {
                // Removes the temp file after any failure; after a successful rename it no longer
                // exists.
                if (tempFile.exists()) tempFile.delete()
            }
        }

        @JvmStatic
        fun executeAction(i_: DispatchHolder, callback: ActionCallback) {
            val client = WrappedCallback(callback, true)
            (i_.primary as ControlPoint).execute(client)
        }
    }
}
