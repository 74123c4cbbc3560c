/*
 * Holds two toArray-style copies of a collection that stay correct when the reported size
 * disagrees with what the iterator actually yields. Both allocate by the reported size and fill
 * from the iterator. They grow by about half when more elements arrive and trim when fewer do, so
 * the result holds exactly the iterated elements. Each throws OutOfMemoryError only when the array
 * can grow no further.
 */
@file:JvmName("f_2")

package v4

import java.lang.reflect.Array as ReflectArray

/**
 * Shared zero-length result for empty input, so a() allocates nothing in that case.
 */
@JvmField
val a: Array<Any?> = arrayOfNulls(0)

// Copies the collection into a new array, growing or trimming it if the element count differs from size.
fun Collection<*>.a(): Array<Any?> {
    val size = size
    if (size == 0) {
        val empty = a
        return empty
    } else {
        val iterator = iterator()
        // The reported size can be nonzero while the iterator is already exhausted.
        if (!iterator.hasNext()) {
            val empty = a
            return empty
        } else {
            var result = arrayOfNulls<Any>(size)
            var index = 0

            while (true) {
                val nextIndex = index + 1
                result[index] = iterator.next()
                if (nextIndex >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }

                    // Grows by half: nextIndex 3 gives (10)>>>1 = 5, so a collection reporting 3
                    // but yielding 5 ends in a 5-slot array. ushr keeps the value non-negative
                    // even when nextIndex*3+1 overflows Int.
                    var newSize = (nextIndex * 3 + 1).ushr(1)
                    if (newSize <= nextIndex) {
                        // When growth no longer increases the size, the array is clamped to
                        // 2147483645 slots, or the call fails if it is already that large.
                        if (nextIndex >= 2147483645) {
                            throw OutOfMemoryError()
                        }

                        newSize = 2147483645
                    }

                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // Reported size 3 but only 2 elements: nextIndex 2 is below 3 and no element
                    // follows, so the array is trimmed to 2.
                    result = result.copyOf(nextIndex)
                    return result
                }

                index = nextIndex
            }
        }
    }
}

// Copies the collection into the given array if it fits, otherwise into a new array of the same component type;
// a null follows the last element when the given array is reused and has room left.
fun Collection<*>.b(array: Array<Any?>): Array<Any?> {
    val size: Int = this.size
    var index: Int = 0
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null
        }
    } else {
        val iterator = iterator()
        if (iterator.hasNext()) {
            // The reflective allocation keeps the caller's component type, for example String[]
            // stays String[].
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                @Suppress("UNCHECKED_CAST")
                ReflectArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }

            while (true) {
                val nextIndex = index + 1
                result[index] = iterator.next()
                if (nextIndex >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }

                    var newSize = (nextIndex * 3 + 1).ushr(1)
                    if (newSize <= nextIndex) {
                        if (nextIndex >= 2147483645) {
                            throw OutOfMemoryError()
                        }

                        newSize = 2147483645
                    }

                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        // The reused array is not trimmed. A 5-slot array holding 2 elements gets
                        // null at index 2 to mark the end.
                        array[nextIndex] = null
                        return array
                    }
                    // A newly allocated or grown array is trimmed to the element count instead of
                    // being null-terminated.
                    return result.copyOf(nextIndex)
                }

                index = nextIndex
            }
        }
        if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}
