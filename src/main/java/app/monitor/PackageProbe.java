/*
 * Holds the Context through which the PackageManager is reached when checking whether a package is
 * installed.
 */
package app.monitor;

import android.content.Context;

public final class PackageProbe {
    public final Context context;

    public PackageProbe(Context context) {
        this.context = context;
    }
}
