/*
 * Immutable description of one probe: the kind of check, its target and the key its result is
 * stored under. The target is a package name, file path or property name depending on the type.
 * Equality and hashing cover all three fields.
 */
package app.monitor;

import kotlin.jvm.internal.Intrinsics;

public final class ProbeItem {
    public final String type;
    public final String target;
    public final String key;

    public ProbeItem(String type, String target, String key) {
        this.type = type;
        this.target = target;
        this.key = key;
    }

    @Override
    public String toString() {
        return "ProbeItem(type=" + this.type + ", target=" + this.target + ", key=" + this.key + ")";
    }

    @Override
    public int hashCode() {
        // All three strings are dereferenced, so none may be null when items are hashed, for
        // example when used as map keys.
        return ((this.type.hashCode() * 31) + this.target.hashCode()) * 31 + this.key.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProbeItem)) {
            return false;
        }
        ProbeItem other = (ProbeItem)obj;
        // Fields are compared in hashing order; areEqual lets equals accept null fields.
        if (!Intrinsics.areEqual(this.type, other.type)) {
            return false;

        }
        if (!Intrinsics.areEqual(this.target, other.target)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.key, other.key)) {
            return false;

        }

        return true;
    }
}
