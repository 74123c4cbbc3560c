/*
 * Picks the newest last-known fix among the enabled location providers and copies its latitude and
 * longitude into a CommonLocation. It never asks for a fresh fix, so the result can be old.
 */
package com.elrerel.lib.module.utils.other;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.elrerel.lib.module.bean.common.CommonLocation;
import com.elrerel.lib.module.constans.ElreRelConfig;

public class CommonLocationUtil {

    /**
     * The last known position, or null without a context, permission or fix.
     */
    public static CommonLocation buildLocation() {
        Context context = ElreRelConfig.getContext();
        if (context == null) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Only enabled providers are listed; an empty list leaves best null, and the method
            // returns null.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the fix with the latest time, for example gps at 1000 and network at 1500
                // gives the network fix.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best == null) {
                return null;
            }
            CommonLocation location = new CommonLocation();
            location.setLogLatitude(best.getLatitude());
            location.setLogLongitude(best.getLongitude());
            return location;
        } catch (SecurityException e) {
            return null;
        }
    }
}
