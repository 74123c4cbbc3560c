/*
 * Immutable record of one event: a type string, a timestamp and a free-form data map. It provides
 * value-based equality, hashing and a readable string form.
 */
package app.monitor;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BehaviorEvent {
    public final String type;
    public final long timestamp;
    public final Map data;

    public BehaviorEvent(String type, long timestamp, Map data) {
        this.type = type;
        this.timestamp = timestamp;
        this.data = data;
    }

    @Override
    public String toString() {
        return "BehaviorEvent(type=" + this.type + ", timestamp=" + this.timestamp + ", data=" + this.data + ")";
    }

    @Override
    public int hashCode() {
        // The three fields are folded in declaration order with the multiplier 31. type and data
        // must be non-null here, although equals accepts nulls through areEqual.
        return ((this.type.hashCode() * 31) + Long.hashCode(this.timestamp)) * 31 + this.data.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BehaviorEvent)) {
            return false;
        }
        BehaviorEvent other = (BehaviorEvent)obj;
        // Fields are compared in the same order they are hashed, so two events are equal exactly
        // when type, timestamp and data all match.
        if (!Intrinsics.areEqual(this.type, other.type)) {
            return false;

        }
        if (this.timestamp != other.timestamp) {
            return false;

        }
        if (!Intrinsics.areEqual(this.data, other.data)) {
            return false;

        }

        return true;
    }
}
