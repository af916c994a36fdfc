// Stand-in for android.support.v4.media.MediaMetadataCompat: the known key types; j is the framework metadata.
package android.support.v4.media;

import android.media.MediaMetadata;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

public final class MediaMetadataCompat {
    // 0 long, 1 text, 2 bitmap, 3 rating.
    public static final ArrayMap<String, Integer> METADATA_KEYS_TYPE = new ArrayMap<>();
    public static final Parcelable.Creator<MediaMetadataCompat> CREATOR = new Parcelable.Creator<MediaMetadataCompat>() {
        @Override
        public MediaMetadataCompat createFromParcel(Parcel source) {
            // This reads nothing from the parcel, unlike the library, which restores the metadata
            // bundle from it.
            return new MediaMetadataCompat();
        }

        @Override
        public MediaMetadataCompat[] newArray(int size) {
            return new MediaMetadataCompat[size];
        }
    };
    public MediaMetadata j;

    static {
        String[][] keys = {
                {"DURATION", "YEAR", "TRACK_NUMBER", "NUM_TRACKS", "DISC_NUMBER", "BT_FOLDER_TYPE", "ADVERTISEMENT", "DOWNLOAD_STATUS"},
                {"TITLE", "ARTIST", "ALBUM", "AUTHOR", "WRITER", "COMPOSER", "COMPILATION", "DATE", "GENRE", "ALBUM_ARTIST", "ART_URI", "ALBUM_ART_URI", "DISPLAY_TITLE", "DISPLAY_SUBTITLE", "DISPLAY_DESCRIPTION", "DISPLAY_ICON_URI", "MEDIA_ID", "MEDIA_URI"},
                {"ART", "ALBUM_ART", "DISPLAY_ICON"},
                {"USER_RATING", "RATING"}};
        for (int type = 0; type < keys.length; type++) {
            for (String key : keys[type]) METADATA_KEYS_TYPE.put("android.media.metadata." + key, type);
        }
    }
}
