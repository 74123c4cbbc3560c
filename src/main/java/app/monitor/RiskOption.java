/*
 * Immutable SDK option set holding an app key, a server URL and two flags. The version 0.1 and the
 * batch size 100 are constants that appear in toString and hashCode but are not fields, so they
 * are the same for every instance.
 */
package app.monitor;

import kotlin.jvm.internal.Intrinsics;

public final class RiskOption {
    public final String appKey;
    public final String serverUrl;
    public final boolean enableBehaviorTracking;
    public final boolean debugLog;

    public RiskOption(String appKey, String serverUrl, boolean enableBehaviorTracking, boolean debugLog) {
        this.appKey = appKey;
        this.serverUrl = serverUrl;
        this.enableBehaviorTracking = enableBehaviorTracking;
        this.debugLog = debugLog;
    }

    @Override
    public String toString() {
        // sdkVersion and behaviorBatchSize are printed alongside the fields but are the fixed
        // literals, not per-instance values.
        return "GYRiskOption(appKey=" + this.appKey + ", serverUrl=" + this.serverUrl +
                ", sdkVersion=0.1, enableBehaviorTracking=" +
                this.enableBehaviorTracking + ", behaviorBatchSize=100, debugLog=" + this.debugLog + ")";
    }

    @Override
    public int hashCode() {
        // The constant terms add the same amount to every hash, so hashes differ only through the
        // four fields. appKey and serverUrl must be non-null here.
        return (((((((((this.appKey.hashCode() * 31) + this.serverUrl.hashCode()) * 31) + "0.1".hashCode()) * 31) + Boolean.hashCode(this.enableBehaviorTracking)) * 31) + Integer.hashCode(100)) * 31) + Boolean.hashCode(this.debugLog);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RiskOption)) {
            return false;
        }
        RiskOption other = (RiskOption)obj;
        if (!Intrinsics.areEqual(this.appKey, other.appKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverUrl, other.serverUrl)) {
            return false;
        }
        // Compares the constant with itself, so this check never fails and the result rests on the
        // other four fields.
        if (!Intrinsics.areEqual("0.1", "0.1")) {
            return false;
        }
        if (this.enableBehaviorTracking != other.enableBehaviorTracking) {
            return false;
        }
        if (this.debugLog != other.debugLog) {
            return false;
        }

        return true;
    }
}
