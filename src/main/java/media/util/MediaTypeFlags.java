/*
 * Turns a bit mask into a text condition that ORs together one media_type test per set bit, with
 * MediaTypeFormatter rendering each term.
 */
package media.util;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class MediaTypeFlags {
    public static final MediaTypeFlags INSTANCE = new MediaTypeFlags();

    /**
     * True only when every bit of mask is set in value, so a mask of 0 is always true.
     */
    public final boolean hasAllBits(int value, int mask) {
        return (value & mask) == mask;
    }

    public final boolean hasBit4(int value) {
        return hasAllBits(value, 4);
    }

    public final boolean hasBit1(int value) {
        return hasAllBits(value, 1);
    }

    public final boolean hasBit2(int value) {
        return hasAllBits(value, 2);
    }

    /**
     * Bits 1, 4 and 2 map to terms 1, 2 and 3 in that order; flags 5 gives "( media_type = 1 OR
     * media_type = 2 )", and flags 0 gives "(  )".
     */
    public final String describeFlags(int flags) {
        ArrayList items = new ArrayList();
        if (hasBit1(flags)) {
            items.add(1);
        }
        if (hasBit4(flags)) {
            items.add(2);
        }
        if (hasBit2(flags)) {
            items.add(3);
        }
        String joined = CollectionsKt.joinToString(
                items,
                " OR ",
                "",
                "",
                -1,
                "...",
                MediaTypeFormatter.INSTANCE
        );
        return "( " + joined + " )";
    }

}
