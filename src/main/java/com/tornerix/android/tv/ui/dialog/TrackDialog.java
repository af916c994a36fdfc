/*
 * Shows the current player's tracks of one type as a list in a dialog, building a readable name
 * for each track. viewModel, type and showAction must be set before initView runs, because it
 * reads all three. initView walks the player's track groups, keeps the supported tracks of the
 * matching type and fills the adapter. A result for request code 9999 is turned into a Sub and
 * posted to the player's handler.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import action.PlayerAction;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.util.FileChooser;
import views.DownloadProgress;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.Sub;
import com.tornerix.android.tv.bean.Track;
import com.tornerix.android.tv.ui.adapter.TrackAdapter;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;
import decoration.SpaceDecoration;
import format.TrackFormatter;
import app.util.QrCodeUtil;
import compat.HostActivity;
import androidx.media3.common.Tracks.Group;
import format.TrackFormat;
import media.MimeTypeUtil;
import player.PlayerHandler;
import app.player.VideoPlayer;
import sheets.SheetFragment;
import util.PathUtils;

import java.util.ArrayList;
import java.util.List;

public final class TrackDialog extends BaseDialog {

    /**
     * Built with this dialog passed in, then filled and attached to the recycler in initView.
     */
    public final TrackAdapter adapter;
    public final TrackFormatter formatter;

    public VideoPlayer viewModel;
    /**
     * Set by getBinding; its second to fifth slots hold the action image, recycler, choose image
     * and title, in the order passed to its constructor.
     */
    public DownloadProgress binding;
    public boolean showAction;
    /**
     * Track type to list. It is compared with each group's type, and it picks the title at index
     * type - 1, so it must be at least 1. Types 1 and 3 get extra handling in initView.
     */
    public int type;

    public TrackDialog() {
        this.adapter = new TrackAdapter(this);
        this.formatter = new TrackFormatter();
    }

    /**
     * Returns without showing anything when a SheetDialog is already among the activity's
     * fragments, so two sheets never stack.
     */
    public final void show(HostActivity activity) {
        for (Fragment fragment : activity.getSupportManager().c.getAddedFragments()) if (fragment instanceof SheetFragment) return;
        t0(activity.getSupportManager(), null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result is ignored after the superclass call.
        if (resultCode != Activity.RESULT_OK || requestCode != 9999) return;
        // The path of the returned URI becomes a Sub, which a kind-19 PlayerAction carries to the
        // player's handler. When the handler is null the Sub is not posted, but u0() still runs.
        Sub sub = Sub.from(FileChooser.getPath(C(), data.getData()));
        PlayerAction action = new PlayerAction(viewModel, sub, 19);
        PlayerHandler handler = viewModel.handler;
        if (handler != null) handler.post(action);
        u0();
    }

    @Override
    public final ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(2131558509, container, false);
        // 记录第一个找不到的视图 ID，用于错误信息
        int missingId = 2131361933;
        ImageView action = ViewBindings.findChildViewById(view, R.id.track_action);
        if (action != null) {
            // Each id is set just before the lookup it guards, so the exception names the first
            // view that returns null; a missing recycler, for example, reports the id set here.
            missingId = 2131362387;
            CustomRecyclerView recycler = ViewBindings.findChildViewById(view, R.id.recycler);
            if (recycler != null) {
                missingId = 2131362511;
                ImageView choose = ViewBindings.findChildViewById(view, R.id.track_choose);
                if (choose != null) {
                    missingId = 2131362556;
                    TextView title = ViewBindings.findChildViewById(view, R.id.track_title);
                    if (title != null) {
                        return binding = new DownloadProgress((LinearLayout) view, action, recycler, choose, title, 8);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {
        ((CustomRecyclerView) binding.third).setHasFixedSize(true);
        RecyclerView recycler = (CustomRecyclerView) binding.third;
        ArrayList list = new ArrayList<>();
        List groups = viewModel.exoPlayer.getTracks().groups;
        // Counter for type-1 numbering. It runs across all groups, so the second kept track
        // overall gets 2 even if it sits in a different group.
        int number = 0;
        for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
            Group group = (Group) groups.get(groupIndex);
            // Groups of another type and unsupported tracks are skipped, so they never appear in
            // the list and never advance the counter.
            if (group.trackGroup.type != type) continue;
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                if (!group.isSupported(trackIndex)) continue;
                TrackFormat format = group.getFormat(trackIndex);
                // -1 marks an unknown value, both for this inferred type and for the width,
                // height, channel and sample-rate fields below.
                int trackType = MimeTypeUtil.getTrackType(format.mimeType);
                int channelCount = format.channelCount;
                int height = format.height;
                int width = format.width;
                // 无法从 MIME 类型判断时推断轨道类型：2=视频，1=音频
                if (trackType == -1) {
                    String codecs = format.codecs;
                    // Codecs are tried before dimensions. A format with no usable MIME type or
                    // codec but width 1920 becomes video (2). One with only a channel count of 2
                    // becomes audio (1). One with no dimensions, channels or sample rate stays -1.
                    if (MimeTypeUtil.getVideoMimeType(codecs) != null) {
                        trackType = 2;
                    } else if (MimeTypeUtil.getAudioMimeType(codecs) != null) {
                        trackType = 1;
                    } else if (width != -1 || height != -1) {
                        trackType = 2;
                    } else if (channelCount == -1 && format.sampleRate == -1) {
                        trackType = -1;
                    } else {
                        trackType = 1;
                    }
                }
                String codecName = "";
                Resources resources = formatter.resources;
                int bitrate = format.bitrate;
                String description;
                // Video names join the role, a width-by-height string and a bitrate string. The
                // size part is empty when width or height is -1, and the bitrate part is empty
                // when bitrate is not positive. Bitrate is shown in millions, so 2500000 becomes
                // 2.5.
                if (trackType == 2) {
                    description = formatter.join(formatter.buildRole(format),
                            width != -1 && height != -1 ? resources.getString(2131951811, Integer.valueOf(width), Integer.valueOf(height)) : "",
                            bitrate <= 0 ? "" : resources.getString(2131951809, Float.valueOf(bitrate / 1E06F)));
                } else {
                    String label = format.label;
                    if (trackType == 1) {
                        // Audio starts from language and role; when both are empty the label is
                        // used instead, or an empty string when there is no label.
                        String language = formatter.join(TrackFormatter.buildLanguage(format), formatter.buildRole(format));
                        if (TextUtils.isEmpty(language)) {
                            if (TextUtils.isEmpty(label)) {
                                label = "";
                            }
                            language = label;
                        }
                        // The channel count picks one of five strings. Counts 1, 2, 6 or 7, and 8
                        // each have their own; 3, 4, 5 and counts above 8 share the last. Counts
                        // below 1 add nothing.
                        int channelText = channelCount == 1 ? 2131951810
                                : channelCount == 2 ? 2131951821
                                : channelCount == 6 || channelCount == 7 ? 2131951823
                                : channelCount == 8 ? 2131951824
                                : 2131951822;
                        description = formatter.join(language,
                                channelCount < 1 ? "" : resources.getString(channelText),
                                bitrate <= 0 ? "" : resources.getString(2131951809, Float.valueOf(bitrate / 1E06F)));
                    } else {
                        // Any other inferred type, including -1, is described by language and
                        // label only.
                        String language = TrackFormatter.buildLanguage(format);
                        if (TextUtils.isEmpty(label)) {
                            label = "";
                        }
                        description = formatter.join(language, label);
                    }
                }
                String name;
                // An empty description falls back to a fixed string, and then no frame rate or
                // codec name is added.
                if (TextUtils.isEmpty(description)) {
                    name = resources.getString(2131951825);
                } else {
                    float frameRate = format.frameRate;
                    // The frame rate is floored before joining, so 23.976 gives 23; a rate of 0 or
                    // below adds nothing.
                    String fps = frameRate <= 0.0F ? "" : PathUtils.join(new StringBuilder(), (int) Math.floor(frameRate), "FPS");
                    String mimeType = format.mimeType;
                    // 将 MIME 类型显示为编码名称
                    if (mimeType != null) {
                        // Known MIME types are replaced with a short codec name, such as H265 for
                        // video/hevc. Any other value is shown unchanged, and a null MIME type
                        // leaves codecName empty.
                        switch (mimeType) {
                            case "audio/eac3-joc":
                                mimeType = "E-AC-3-JOC";
                                break;
                            case "video/dolby-vision":
                                mimeType = "DOLBY";
                                break;
                            case "video/3gpp":
                                mimeType = "H263";
                                break;
                            case "video/av01":
                                mimeType = "AV1";
                                break;
                            case "video/hevc":
                                mimeType = "H265";
                                break;
                            case "video/mpeg":
                                mimeType = "MPEG";
                                break;
                            case "audio/amr-wb":
                                mimeType = "AMR-WB";
                                break;
                            case "audio/vnd.dts.hd;profile=lbr":
                                mimeType = "DTS Express";
                                break;
                            case "application/dvbsubs":
                                mimeType = "DVB";
                                break;
                            case "application/pgs":
                                mimeType = "PGS";
                                break;
                            case "audio/vnd.dts":
                                mimeType = "DTS";
                                break;
                            case "video/x-msvideo":
                                mimeType = "AVI";
                                break;
                            case "text/vtt":
                                mimeType = "VTT";
                                break;
                            case "audio/vorbis":
                                mimeType = "Vorbis";
                                break;
                            case "audio/mpeg-L2":
                                mimeType = "MP2";
                                break;
                            case "audio/mp4a-latm":
                                mimeType = "AAC";
                                break;
                            case "video/mpeg2":
                                mimeType = "MPEG2";
                                break;
                            case "video/x-flv":
                                mimeType = "FLV";
                                break;
                            case "audio/ac3":
                                mimeType = "AC-3";
                                break;
                            case "audio/ac4":
                                mimeType = "AC-4";
                                break;
                            case "audio/amr":
                                mimeType = "AMR";
                                break;
                            case "audio/wav":
                                mimeType = "WAV";
                                break;
                            case "application/x-media3-cues":
                                mimeType = "CUES";
                                break;
                            case "application/x-quicktime-tx3g":
                                mimeType = "TX3G";
                                break;
                            case "text/x-ssa":
                                mimeType = "SSA";
                                break;
                            case "video/avc":
                                mimeType = "H264";
                                break;
                            case "video/mp4":
                                mimeType = "MP4";
                                break;
                            case "audio/3gpp":
                                mimeType = "AMR-NB";
                                break;
                            case "audio/alac":
                                mimeType = "ALAC";
                                break;
                            case "audio/eac3":
                                mimeType = "E-AC-3";
                                break;
                            case "audio/flac":
                                mimeType = "FLAC";
                                break;
                            case "audio/mpeg":
                                mimeType = "MP3";
                                break;
                            case "audio/opus":
                                mimeType = "Opus";
                                break;
                            case "audio/vnd.dts.hd":
                                mimeType = "DTS-HD";
                                break;
                            case "audio/true-hd":
                                mimeType = "TrueHD";
                                break;
                            case "video/x-vnd.on2.vp8":
                                mimeType = "VP8";
                                break;
                            case "video/x-vnd.on2.vp9":
                                mimeType = "VP9";
                                break;
                            case "application/x-subrip":
                                mimeType = "SRT";
                                break;
                            case "application/ttml+xml":
                                mimeType = "TTML";
                                break;
                            default:
                                break;
                        }
                        codecName = mimeType;
                    }
                    name = formatter.join(description, fps, codecName);
                }
                // Type 1 names get the running number through a formatted string, so numbers
                // follow list order.
                if (type == 1) {
                    number++;
                    name = QrCodeUtil.getString(2131952161, number, name);
                }
                Track track = new Track(type, name);
                // The group and track indexes record where the track sits in the player's track
                // list, alongside the player id and the current selection flag.
                track.setAdaptive(group.adaptive);
                track.setSelected(group.selected[trackIndex]);
                track.setPlayer(viewModel.playerId);
                track.setGroup(groupIndex);
                track.setTrack(trackIndex);
                list.add(track);
            }
        }
        ((ArrayList) adapter.items).addAll(list);
        adapter.notifyDataSetChanged();
        recycler.setAdapter(adapter);
        ((CustomRecyclerView) binding.third).addItemDecoration(new SpaceDecoration(1, 16));
        ((CustomRecyclerView) binding.third).post(new TaskRunnable(this, 8));
        ((CustomRecyclerView) binding.third).setVisibility(((ArrayList) adapter.items).size() == 0 ? View.GONE : View.VISIBLE);
        ((ImageView) binding.second).setVisibility(type == 3 && showAction ? View.VISIBLE : View.GONE);
        ((ImageView) binding.fourth).setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        ((TextView) binding.fifth).setText(QrCodeUtil.getStringArray(R.array.select_track)[type - 1]);
    }

    @Override
    public final void initEvent() {
        ((ImageView) binding.second).setOnClickListener(new TrackClickListener(this, 0));
        ((ImageView) binding.fourth).setOnClickListener(new TrackClickListener(this, 1));
    }
}
