/*
 * Adapts a List<Long> to Kotlin's Grouping with each element as its own key, so eachCount on [3,
 * 5, 3] yields {3=2, 5=1}.
 */
package app.monitor;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.Grouping;

/**
 * Groups a list of longs by the value itself, so that GroupingKt.eachCount counts equal values.
 */
public final class LongListIterable implements Grouping<Long, Long> {
    public final List<Long> list;

    public LongListIterable(List<Long> list) {
        this.list = list;
    }

    @Override
    public Iterator<Long> sourceIterator() {
        return this.list.iterator();
    }

    @Override
    public Long keyOf(Long element) {
        return element;
    }
}
