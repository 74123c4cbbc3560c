/*
 * Adapts an int-to-text rendering of a media_type term into a one-argument Kotlin function, which
 * MediaTypeFlags uses as its joinToString transform.
 */
package media.util;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class MediaTypeFormatter extends Lambda implements Function1 {
    public static final MediaTypeFormatter INSTANCE = new MediaTypeFormatter();

    public MediaTypeFormatter() {
        super(1);
    }

    public final CharSequence format(int flags) {
        return "media_type = " + flags;
    }

    @Override
    public Object invoke(Object p1) {
        // An argument that is not a Number throws ClassCastException.
        return format(((Number) p1).intValue());
    }

}
