/*
 * A new URI is built on every call from the "external" volume name; nothing is cached.
 */
package media.util;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * The content URI of every file in external storage, whatever its media type.
 */
public final class FilesUri {

    public static Uri contentUri() {
        return MediaStore.Files.getContentUri("external");
    }
}
