/*
 * Maps small integer media-type codes to MediaStore external content URIs and builds a per-item
 * URI by appending a row id. toMediaTypeCode is a separate lookup whose result can be passed to
 * getContentUri.
 */
package media.util;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;

public final class MediaStoreUris {
    public static final MediaStoreUris INSTANCE = new MediaStoreUris();

    /**
     * Keeps 1, swaps 2 and 3, and sends every other input to 0; for example, input 2 yields 3,
     * which getContentUri turns into the video URI.
     */
    public final int toMediaTypeCode(int code) {
        if (code == 1) return 1;
        if (code == 2) return 3;
        if (code == 3) return 2;
        return 0;
    }

    public final Uri getContentUri(int mediaType) {
        if (mediaType == 1) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
            return uri;
        }
        if (mediaType == 2) {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
            return uri;
        }
        if (mediaType == 3) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
            return uri;
        }
        // Every code outside 1 to 3, including 0, falls back to the URI from FilesUri.
        return FilesUri.contentUri();
    }

    /**
     * Example: id 42 with type 1 gives the images URI with /42 appended.
     */
    public final Uri getContentUriWithId(long id, int mediaType) {
        Uri baseUri = getContentUri(mediaType);
        Uri uri = ContentUris.withAppendedId(baseUri, id);
        Intrinsics.checkNotNullExpressionValue(uri, "withAppendedId(...)");
        return uri;
    }

}
