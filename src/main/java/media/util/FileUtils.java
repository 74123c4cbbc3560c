/*
 * Creates any missing parent directories of a file path so the file can then be written there; a
 * path with no parent component fails the null check and throws.
 */
package media.util;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public abstract class FileUtils {
    public static final void ensureParentDirectory(String absolutePath) {
        Intrinsics.checkNotNullParameter(absolutePath, "<this>");
        File file = new File(absolutePath);
        File parent = file.getParentFile();
        Intrinsics.checkNotNull(parent);
        if (!parent.exists()) {
            parent = file.getParentFile();
            Intrinsics.checkNotNull(parent);
            parent.mkdirs();
        }
    }

}
