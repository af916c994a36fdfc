/*
 * Packs many small callbacks into one class whose behavior is picked by the int passed to the
 * constructor; each interface method switches on it, and any value not named in a switch falls to
 * that switch's default branch. apply converts values: track types from holders, timestamps and
 * values from timed items, and captions to and from Bundles. writeTo checks JSON replies from the
 * auth services and throws IOException when a required part is missing, and fetchOrders uses a
 * type 14 instance as that check. Static decodeBitmap decodes image bytes and turns them upright
 * from EXIF orientation, and loadExtractorConstructor finds optional extractors by reflection.
 */
package app.drm;

import app.auth.ServiceRegistry;
import app.auth.AuthSession;
import app.auth.AuthSnapshot;
import app.auth.OrderHistoryFetcher;
import auth.PlanCatalog;
import app.auth.ResponseWriter;
import app.auth.Subscription;

import caption.AnnotationSpan;
import caption.Caption;
import caption.EmphasisSpan;
import caption.MarkerSpan;
import caption.SpanBundles;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import events.Lifecycle;

import exif.ExifEntry;
import exif.ExifReader;

import androidx.media3.extractor.Extractor;

import geometry.EdgeInsets;

import holder.HolderSource;
import holder.ServerState;

import image.ImageDecodeException;

import items.ItemWrapper;

import mapping.MappedValue;


import order.TypedComparator;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import stream.StreamWrapper;

import timing.TimedItem;

import util.Diagnostics;
import util.Resettable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import androidx.media3.common.TrackGroup;

import com.tornerix.android.tv.ui.activity.VideoActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TypedCallback implements Resettable, Function, ResponseWriter, OrderHistoryFetcher, OnApplyWindowInsetsListener, Lifecycle {
    /**
     * Picks the branch in every switch below and is the only field, which is why onReset has
     * nothing to clear.
     */
    public final int type;

    public TypedCallback(int type) {
        this.type = type;
    }

    /**
     * Only the first length bytes of data are read, both for decoding and for the EXIF parse, so
     * data may be longer than the image. A null from BitmapFactory and an IOException while
     * reading EXIF both become ImageDecodeException.
     */
    public static Bitmap decodeBitmap(int length, byte[] data) throws ImageDecodeException {
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, length);
        if (decoded == null) {
            throw new ImageDecodeException("Could not decode image data with BitmapFactory. (data.length = " + data.length + ", input length = " + length + ")");
        }
        // The stream is closed on both paths; if closing fails after a read error, the close error
        // is attached as suppressed, so the read error is the one thrown.
        ExifReader exifReader = null;
        try {
            InputStream inputStream = new ByteArrayInputStream(data, 0, length);
            try {
                ExifReader reader = new ExifReader(inputStream);
                inputStream.close();
                exifReader = reader;
            } catch (Throwable error) {
                try {
                    inputStream.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
        } catch (IOException e) {
            throw new ImageDecodeException(e);
        }
        ExifEntry orientationEntry = exifReader.getAttribute("Orientation");
        // A missing or unparsable Orientation keeps 1, which leaves the bitmap unrotated.
        int orientation = 1;
        if (orientationEntry != null) {
            try {
                orientation = orientationEntry.intValue(exifReader.byteOrder);
            } catch (NumberFormatException ignored) {
            }
        }
        int rotation = 0;
        // Maps EXIF orientation to degrees: 3 and 4 give 180, 6 and 7 give 90, 5 and 8 give 270;
        // 1, 2 and any other value give 0.
        switch (orientation) {
            case 3:
            case 4:
                rotation = 180;
                break;
            case 5:
            case 8:
                rotation = 270;
                break;
            case 6:
            case 7:
                rotation = 90;
                break;
        }
        // No turn is needed, so the decoded bitmap is returned as is, without a copy.
        if (rotation == 0) {
            return decoded;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate((float) rotation);
        // The matrix is applied to the whole image, so turning a 400x300 bitmap by 90 or 270
        // degrees yields a 300x400 one.
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, false);
    }

    @Override
    public void onReset() {
    }

    @Override
    public Object apply(Object obj) {
        // Each case casts obj to the class it expects, so an instance must only be given inputs
        // for its own type; anything else throws ClassCastException.
        switch (this.type) {
            case 2: {
                StreamWrapper wrapper = (StreamWrapper) obj;
                wrapper.checkPrepared();
                // checkPrepared runs before the holder's items are read. Lists.transform is only a
                // lazy view, so ImmutableList.copyOf takes a fixed snapshot, mapping each
                // TrackGroup to its type through a type 7 instance.
                return ImmutableList.copyOf(Lists.transform(wrapper.holder.items, new TypedCallback(7)));
            }
            case 4:
                return ImmutableList.of(((ItemWrapper) obj).item);
            case 5:
                // Same mapping as type 2, but without the prepared check.
                return ImmutableList.copyOf(Lists.transform(((HolderSource) obj).holder().items, new TypedCallback(7)));
            case 7:
                return ((TrackGroup) obj).type;
            case 17:
                return ((TimedItem) obj).timeUs;
            case 18:
                return ((TimedItem) obj).value;
            case 26:
                return (MappedValue) obj;
            case 27: {
                // Rebuilds a Caption from a Bundle in the layout that type 28 writes; every key is
                // optional.
                Bundle bundle = (Bundle) obj;
                CharSequence charSequence = bundle.getCharSequence(Caption.FIELD_TEXT);
                if (charSequence != null) {
                    // Spans are applied only when both the text and a span list exist; without a
                    // list the stored text is kept as it is.
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList(Caption.FIELD_SPANS);
                    if (parcelableArrayList != null) {
                        SpannableString spannable = SpannableString.valueOf(charSequence);
                        for (int i = 0; i < parcelableArrayList.size(); i++) {
                            Bundle spanBundle = (Bundle) parcelableArrayList.get(i);
                            int start = spanBundle.getInt(SpanBundles.KEY_START);
                            int end = spanBundle.getInt(SpanBundles.KEY_END);
                            int flags = spanBundle.getInt(SpanBundles.KEY_FLAGS);
                            // A missing type reads as -1 and, like any value other than 1, 2 or 3,
                            // adds no span.
                            int spanType = spanBundle.getInt(SpanBundles.KEY_TYPE, -1);
                            Bundle params = spanBundle.getBundle(SpanBundles.KEY_PARAMS);
                            if (spanType != 1) {
                                if (spanType != 2) {
                                    if (spanType == 3) {
                                        spannable.setSpan(new MarkerSpan(), start, end, flags);
                                    }
                                } else {
                                    // getClass works as a null check: an emphasis or annotation
                                    // entry without a params bundle throws NullPointerException.
                                    params.getClass();
                                    spannable.setSpan(new EmphasisSpan(params.getInt(EmphasisSpan.KEY_MARK_SHAPE), params.getInt(EmphasisSpan.KEY_MARK_FILL), params.getInt(EmphasisSpan.KEY_POSITION)), start, end, flags);
                                }
                            } else {
                                params.getClass();
                                // A missing annotation text throws too, through requireNonNull.
                                spannable.setSpan(new AnnotationSpan(Objects.requireNonNull(params.getString(AnnotationSpan.KEY_TEXT)), params.getInt(AnnotationSpan.KEY_POSITION)), start, end, flags);
                            }
                        }
                        charSequence = spannable;
                    }
                } else {
                    charSequence = null;
                }
                Layout.Alignment storedTextAlignment = (Layout.Alignment) bundle.getSerializable(Caption.FIELD_TEXT_ALIGNMENT);
                Layout.Alignment textAlignment = storedTextAlignment != null ? storedTextAlignment : null;
                Layout.Alignment storedMultiRowAlignment = (Layout.Alignment) bundle.getSerializable(Caption.FIELD_MULTI_ROW_ALIGNMENT);
                Layout.Alignment multiRowAlignment = storedMultiRowAlignment != null ? storedMultiRowAlignment : null;
                // A parcelled bitmap wins; otherwise encoded bytes, as type 28 stores them, are
                // decoded, and bytes BitmapFactory cannot decode leave bitmap null.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(Caption.FIELD_BITMAP_PARCELABLE);
                if (bitmap == null) {
                    byte[] byteArray = bundle.getByteArray(Caption.FIELD_BITMAP_BYTES);
                    bitmap = byteArray != null ? BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length) : null;
                }
                // line and its type are only read as a pair
                float line;
                int lineType;
                if (bundle.containsKey(Caption.FIELD_LINE) && bundle.containsKey(Caption.FIELD_LINE_TYPE)) {
                    line = bundle.getFloat(Caption.FIELD_LINE);
                    lineType = bundle.getInt(Caption.FIELD_LINE_TYPE);
                } else {
                    // Absent keys fall back to -Float.MAX_VALUE for floats and Integer.MIN_VALUE
                    // for ints, here and in the single-key reads below.
                    line = -3.4028235E38f;
                    lineType = Integer.MIN_VALUE;
                }
                int lineAnchor = bundle.containsKey(Caption.FIELD_LINE_ANCHOR) ? bundle.getInt(Caption.FIELD_LINE_ANCHOR) : Integer.MIN_VALUE;
                float position = bundle.containsKey(Caption.FIELD_POSITION) ? bundle.getFloat(Caption.FIELD_POSITION) : -3.4028235E38f;
                int positionAnchor = bundle.containsKey(Caption.FIELD_POSITION_ANCHOR) ? bundle.getInt(Caption.FIELD_POSITION_ANCHOR) : Integer.MIN_VALUE;
                // text size and its type are only read as a pair
                float textSize;
                int textSizeType;
                if (bundle.containsKey(Caption.FIELD_TEXT_SIZE) && bundle.containsKey(Caption.FIELD_TEXT_SIZE_TYPE)) {
                    textSize = bundle.getFloat(Caption.FIELD_TEXT_SIZE);
                    textSizeType = bundle.getInt(Caption.FIELD_TEXT_SIZE_TYPE);
                } else {
                    textSizeType = Integer.MIN_VALUE;
                    textSize = -3.4028235E38f;
                }
                float size = bundle.containsKey(Caption.FIELD_SIZE) ? bundle.getFloat(Caption.FIELD_SIZE) : -3.4028235E38f;
                float bitmapHeight = bundle.containsKey(Caption.FIELD_BITMAP_HEIGHT) ? bundle.getFloat(Caption.FIELD_BITMAP_HEIGHT) : -3.4028235E38f;
                boolean hasWindowColor = true;
                int windowColor;
                // hasWindowColor records whether the key exists, so windowColorSet is true only
                // when the flag is set and a color is stored; without one the color is 0xFF000000,
                // opaque black.
                if (bundle.containsKey(Caption.FIELD_WINDOW_COLOR)) {
                    windowColor = bundle.getInt(Caption.FIELD_WINDOW_COLOR);
                } else {
                    hasWindowColor = false;
                    windowColor = -16777216;
                }
                boolean windowColorSet = bundle.getBoolean(Caption.FIELD_WINDOW_COLOR_SET, false) && hasWindowColor;
                int verticalType = bundle.containsKey(Caption.FIELD_VERTICAL_TYPE) ? bundle.getInt(Caption.FIELD_VERTICAL_TYPE) : Integer.MIN_VALUE;
                // Shear falls back to 0 rather than to the float used for the other missing
                // values.
                float shearDegrees = bundle.containsKey(Caption.FIELD_SHEAR_DEGREES) ? bundle.getFloat(Caption.FIELD_SHEAR_DEGREES) : 0.0f;
                return new Caption(charSequence, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees);
            }
            case 28: {
                // Writes every Caption field into a Bundle that type 27 can read back.
                Caption caption = (Caption) obj;
                // A null caption throws NullPointerException here.
                caption.getClass();
                Bundle bundle = new Bundle();
                CharSequence text = caption.text;
                if (text != null) {
                    bundle.putCharSequence(Caption.FIELD_TEXT, text);
                    // Only AnnotationSpan, EmphasisSpan and MarkerSpan on Spanned text are stored,
                    // tagged 1, 2 and 3 to match the reader; any other span class is dropped.
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        String startKey = SpanBundles.KEY_START;
                        ArrayList arrayList = new ArrayList();
                        for (AnnotationSpan annotationSpan : spanned.getSpans(0, spanned.length(), AnnotationSpan.class)) {
                            annotationSpan.getClass();
                            Bundle annotationParams = new Bundle();
                            annotationParams.putString(AnnotationSpan.KEY_TEXT, annotationSpan.text);
                            annotationParams.putInt(AnnotationSpan.KEY_POSITION, annotationSpan.position);
                            arrayList.add(SpanBundles.toBundle(spanned, annotationSpan, 1, annotationParams));
                        }
                        for (EmphasisSpan emphasisSpan : spanned.getSpans(0, spanned.length(), EmphasisSpan.class)) {
                            emphasisSpan.getClass();
                            Bundle emphasisParams = new Bundle();
                            emphasisParams.putInt(EmphasisSpan.KEY_MARK_SHAPE, emphasisSpan.markShape);
                            emphasisParams.putInt(EmphasisSpan.KEY_MARK_FILL, emphasisSpan.markFill);
                            emphasisParams.putInt(EmphasisSpan.KEY_POSITION, emphasisSpan.position);
                            arrayList.add(SpanBundles.toBundle(spanned, emphasisSpan, 2, emphasisParams));
                        }
                        for (MarkerSpan markerSpan : spanned.getSpans(0, spanned.length(), MarkerSpan.class)) {
                            arrayList.add(SpanBundles.toBundle(spanned, markerSpan, 3, null));
                        }
                        // The span key is written only when at least one span was found, so the
                        // reader keeps such text as it is.
                        if (!arrayList.isEmpty()) {
                            bundle.putParcelableArrayList(Caption.FIELD_SPANS, arrayList);
                        }
                    }
                }
                // Every scalar is written whatever its value, so both keys of the line pair and of
                // the text size pair are always present and the reader never uses its fallbacks
                // for them; a null alignment is stored as null.
                bundle.putSerializable(Caption.FIELD_TEXT_ALIGNMENT, caption.textAlignment);
                bundle.putSerializable(Caption.FIELD_MULTI_ROW_ALIGNMENT, caption.multiRowAlignment);
                bundle.putFloat(Caption.FIELD_LINE, caption.line);
                bundle.putInt(Caption.FIELD_LINE_TYPE, caption.lineType);
                bundle.putInt(Caption.FIELD_LINE_ANCHOR, caption.lineAnchor);
                bundle.putFloat(Caption.FIELD_POSITION, caption.position);
                bundle.putInt(Caption.FIELD_POSITION_ANCHOR, caption.positionAnchor);
                bundle.putInt(Caption.FIELD_TEXT_SIZE_TYPE, caption.textSizeType);
                bundle.putFloat(Caption.FIELD_TEXT_SIZE, caption.textSize);
                bundle.putFloat(Caption.FIELD_SIZE, caption.size);
                bundle.putFloat(Caption.FIELD_BITMAP_HEIGHT, caption.bitmapHeight);
                bundle.putBoolean(Caption.FIELD_WINDOW_COLOR_SET, caption.windowColorSet);
                bundle.putInt(Caption.FIELD_WINDOW_COLOR, caption.windowColor);
                bundle.putInt(Caption.FIELD_VERTICAL_TYPE, caption.verticalType);
                bundle.putFloat(Caption.FIELD_SHEAR_DEGREES, caption.shearDegrees);
                Bitmap bitmap = caption.bitmap;
                // The bitmap is stored as PNG bytes rather than as a parcelable; PNG is lossless,
                // so the quality argument 0 has no effect.
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Diagnostics.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream));
                    bundle.putByteArray(Caption.FIELD_BITMAP_BYTES, stream.toByteArray());
                }
                return bundle;
            }
            default: {
                long timeUs = ((TimedItem) obj).timeUs;
                // Any other type returns timeUs, with Long.MIN_VALUE + 1 turned into 0; for
                // example 5000 stays 5000.
                return timeUs == -9223372036854775807L ? 0L : timeUs;
            }
        }
    }

    @Override
    public void onComplete(Object obj) {
        // Type 0 dispatches a DrmEventTarget; every other type invokes the ServerState's callback,
        // so the argument must suit the instance's type.
        switch (this.type) {
            case 0:
                ((DrmEventTarget) obj).dispatch();
                break;
            default:
                ((ServerState) obj).callback.invoke();
                break;
        }
    }

    @Override
    public void writeTo(app.auth.ServiceResult result) throws IOException {
        // Checks a reply held as a JSONObject in result.k; returning normally accepts it, and each
        // failed check throws IOException. Most branches first pass the reply to
        // checkResponseCode, then look inside its data object when present, else at the top level.
        switch (this.type) {
            case 8: {
                JSONObject response = (JSONObject) result.k;
                ServiceRegistry.checkResponseCode(response);
                JSONObject data = response.optJSONObject("data");
                // An orders array is required, and each entry must be an object that passes
                // validateOrderFields, so one bad entry fails the whole reply; an empty array
                // passes.
                JSONArray orders = (data != null ? data : response).optJSONArray("orders");
                if (orders == null) {
                    throw new IOException("订单记录返回为空");
                }
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.optJSONObject(i);
                    if (order == null) {
                        throw new IOException("订单记录格式错误");
                    }
                    ServiceRegistry.validateOrderFields(order);
                }
                break;
            }
            case 9: {
                JSONObject response = (JSONObject) result.k;
                ServiceRegistry.checkResponseCode(response);
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    response = data;
                }
                // Both a redemption object and an entitlement object must be present.
                if (response.optJSONObject("redemption") == null || response.optJSONObject("entitlement") == null) {
                    throw new IOException("充值卡兑换返回不完整");
                }
                break;
            }
            case 10:
                // Only the response code is checked; the body's contents are not.
                ServiceRegistry.checkResponseCode((JSONObject) result.k);
                break;
            case 11:
                // All checking is left to parsePlayAuth, which also receives result.j;
                // checkResponseCode is not called in this branch.
                ServiceRegistry.parsePlayAuth((JSONObject) result.k, result.j);
                break;
            case 12: {
                JSONObject response = (JSONObject) result.k;
                ServiceRegistry.checkResponseCode(response);
                JSONObject data = response.optJSONObject("data");
                if ((data != null ? data : response).optJSONObject("user") == null) {
                    throw new IOException("会员状态返回为空");
                }
                break;
            }
            case 13: {
                // result.j must be true before the body is looked at; after that, either a device
                // or a device_status object is enough.
                if (!result.j) {
                    throw new IOException("设备验证响应未认证");
                }
                JSONObject response = (JSONObject) result.k;
                ServiceRegistry.checkResponseCode(response);
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    response = data;
                }
                if (response.optJSONObject("device") == null && response.optJSONObject("device_status") == null) {
                    throw new IOException("设备验证返回为空");
                }
                break;
            }
            case 14: {
                JSONObject response = (JSONObject) result.k;
                ServiceRegistry.checkResponseCode(response);
                JSONObject data = response.optJSONObject("data");
                // Only the presence of a plans array is checked; fetchOrders reads its entries.
                if ((data != null ? data : response).optJSONArray("plans") == null) {
                    throw new IOException("会员套餐返回为空");
                }
                break;
            }
            default: {
                JSONObject response = (JSONObject) result.k;
                ServiceRegistry.checkResponseCode(response);
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    response = data;
                }
                // Any other type needs a user object and a non-empty token; optString returns an
                // empty string for a missing token, so that fails as well.
                if (response.optJSONObject("user") == null || response.optString("token").isEmpty()) {
                    throw new IOException("登录返回为空");
                }
                break;
            }
        }
    }

    @Override
    public Object fetchOrders(AuthSnapshot membershipRequest) throws IOException {
        JSONObject data = AuthSession.unwrapData((JSONObject) ServiceRegistry.membershipCall(membershipRequest, "/membership_plans", ServiceRegistry.newMembershipRequest(membershipRequest), new TypedCallback(14)).k);
        ArrayList arrayList = new ArrayList();
        JSONArray plans = data.optJSONArray("plans");
        if (plans != null) {
            for (int i = 0; i < plans.length(); i++) {
                JSONObject plan = plans.optJSONObject(i);
                Subscription subscription;
                if (plan == null) {
                    // An entry that is not an object becomes an empty Subscription, which still
                    // goes through the isPurchasable filter.
                    subscription = new Subscription("", "", 0, 0L, "", 0, false);
                } else {
                    // Missing fields read as empty strings or zero, except currency, which falls
                    // back to CNY, and enabled, which falls back to true.
                    subscription = new Subscription(plan.optString("code"), plan.optString("name"), plan.optInt("duration_days"), plan.optLong("price_minor"), plan.optString("currency", "CNY"), plan.optInt("version"), plan.optBoolean("enabled", true));
                }
                if (subscription.isPurchasable()) {
                    arrayList.add(subscription);
                }
            }
        }
        Collections.sort(arrayList, new TypedComparator(4));
        // The sorted list is wrapped as unmodifiable before it is handed out.
        return new PlanCatalog(Collections.unmodifiableList(arrayList), data.optBoolean("sales_enabled"), data.optBoolean("provider_enabled"), data.optBoolean("card_redeem_enabled"));
    }

    public boolean matchesMagic(int majorVersion, int id0, int id1, int id2, int id3) {
        // Type 23 never matches; every other type compares the four id values.
        switch (this.type) {
            case 23:
                return false;
            default:
                // "COMM" or "MLLT"; version 2 ids have only three characters
                return (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2));
        }
    }

    /**
     * Loads an extractor from an optional decoder module by reflection, so there is no
     * compile-time link to it; a missing class surfaces as ClassNotFoundException.
     */
    public Constructor loadExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Constructor constructor = null;
        switch (this.type) {
            case 20:
                // Type 20 returns null unless FlacLibrary.isAvailable() returns Boolean.TRUE, so a
                // null or false result both mean the library is not available; that extractor's
                // constructor takes one int.
                if (!Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]))) {
                    return null;
                }
                constructor = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                break;
            default:
                // Any other type loads the MIDI extractor's no-argument constructor, with no
                // availability check.
                constructor = Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
                break;
        }
        return constructor;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        int mode = VideoActivity.layoutMode;
        // status, navigation and caption bars plus the display cutout
        EdgeInsets insets = insetsCompat.impl.getInsets(135);
        // Left, right and bottom padding take the combined insets while top padding is 0, and the
        // same insets object is returned without being consumed.
        view.setPadding(insets.left, 0, insets.right, insets.bottom);
        return insetsCompat;
    }
}
