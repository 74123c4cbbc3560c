/*
 * Pairs a sensor type number with the key it is stored under. The sampling period 3 is a constant
 * shown in toString and hashCode, so equality depends only on type and key.
 */
package app.monitor;

import kotlin.jvm.internal.Intrinsics;

public final class SensorConfig {
    public final int type;
    public final String key;

    public SensorConfig(int type, String key) {
        this.type = type;
        this.key = key;
    }

    @Override
    public String toString() {
        return "SensorConfig(type=" + this.type + ", key=" + this.key + ", samplingPeriod=3)";
    }

    @Override
    public int hashCode() {
        // key must be non-null for hashing; the constant term is the same for every instance.
        return (((Integer.hashCode(this.type) * 31) + this.key.hashCode()) * 31) + Integer.hashCode(3);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SensorConfig)) {
            return false;
        }
        SensorConfig other = (SensorConfig)obj;
        if (this.type != other.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.key, other.key)) {
            return false;
        }

        return true;
    }
}
