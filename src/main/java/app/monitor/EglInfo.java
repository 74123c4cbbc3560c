/*
 * Immutable triple of vendor, renderer and version strings, with value equality, hashing and a
 * readable string form. Two instances are equal only when all three strings match.
 */
package app.monitor;

import kotlin.jvm.internal.Intrinsics;

public final class EglInfo {
    public final String vendor;
    public final String renderer;
    public final String version;

    public EglInfo(String vendor, String renderer, String version) {
        this.vendor = vendor;
        this.renderer = renderer;
        this.version = version;
    }

    @Override
    public String toString() {
        return "EglInfo(vendor=" + this.vendor + ", renderer=" + this.renderer + ", version=" + this.version + ")";
    }

    @Override
    public int hashCode() {
        // Each string is dereferenced, so all three must be non-null for hashing; they are folded
        // with the multiplier 31 in declaration order.
        return ((this.vendor.hashCode() * 31) + this.renderer.hashCode()) * 31 + this.version.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EglInfo)) {
            return false;
        }
        EglInfo other = (EglInfo)obj;
        // areEqual treats two nulls as equal, so equals accepts null fields even though hashCode
        // does not.
        if (!Intrinsics.areEqual(this.vendor, other.vendor)) {
            return false;

        }
        if (!Intrinsics.areEqual(this.renderer, other.renderer)) {
            return false;

        }
        if (!Intrinsics.areEqual(this.version, other.version)) {
            return false;

        }

        return true;
    }
}
