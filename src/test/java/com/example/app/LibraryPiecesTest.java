/*
 * Checks several library classes directly, each test building its own input and asserting exact
 * outputs. The ELF test reads a shared library from the running JDK, and the media test turns flag
 * numbers into SQL-like text and a content URI. The gesture test feeds hand-built MotionEvents
 * through TouchGestureDetector, the queue test re-enters an observer while it emits, and the last
 * test checks array copies from f_2. The tests share no state and can run in any order.
 */
package com.example.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gesture.GestureListener;
import app.gesture.TouchGestureDetector;
import elf.ElfHeader;
import elf.ElfReader;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.observers.TestObserver;
import media.util.MediaStoreUris;
import media.util.MediaTypeFlags;
import reactive.internal.QueueDrainObserver;
import v4.f_2;

/** The library pieces that no caller in the tree uses yet, each through its own code. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void elfReaderReadsAJdkLibrary() throws Exception {
        // Assumes the JDK keeps libjava.so directly in its lib directory; without the file libs is
        // empty and libs[0] throws, and without the directory listFiles returns null.
        File[] libs = new File(System.getProperty("java.home"), "lib").listFiles((dir, name) -> name.equals("libjava.so"));
        // try-with-resources closes the reader even when an assertion fails.
        try (ElfReader reader = new ElfReader(libs[0])) {
            ElfHeader header = reader.parseHeader();
            assertEquals(3, header.type);
            boolean dynamic = false;
            for (int i = 0; i < header.phCount; i++) {
                // |= keeps dynamic true once any entry matches, so one match among the phCount
                // entries is enough.
                dynamic |= header.readSection(i).name == 2;
            }
            assertTrue(dynamic);
            assertTrue(header.shCount > 0);
            assertEquals(0, header.readIndexEntry(0).offset);
            List<String> needed = reader.parseNeededDependencies();
            assertTrue(needed.toString(), needed.contains("libjvm.so"));
            // startsWith("libc.") accepts any version suffix, such as libc.so.6.
            assertTrue(needed.toString(), needed.stream().anyMatch(n -> n.startsWith("libc.")));
        }
    }

    @Test
    public void mediaTypeFlagsBecomeAWhereClause() {
        // Per the expected texts, 5 gives two clauses and 7 gives three, joined by OR inside
        // parentheses; 8 matches none and leaves only the parentheses and their spaces.
        assertEquals("( media_type = 1 OR media_type = 2 )", MediaTypeFlags.INSTANCE.describeFlags(5));
        assertEquals("( media_type = 1 OR media_type = 2 OR media_type = 3 )", MediaTypeFlags.INSTANCE.describeFlags(7));
        assertEquals("(  )", MediaTypeFlags.INSTANCE.describeFlags(8));
        // The id is appended as the last path segment of the external files URI.
        assertEquals("content://media/external/file/42", MediaStoreUris.INSTANCE.getContentUriWithId(42, 0).toString());
    }

    @Test
    public void gestureDetectorReportsDragFlingAndScale() {
        List<String> calls = new ArrayList<>();
        TouchGestureDetector detector = new TouchGestureDetector(RuntimeEnvironment.getApplication(), new GestureListener() {
            public void onDrag(float dx, float dy) { calls.add("drag " + dx + " " + dy); }
            // The fling line keeps only the sign of vx, so the check does not depend on the exact
            // speed.
            public void onFling(float x, float y, float vx, float vy) { calls.add("fling " + x + " " + (vx < 0) + " " + vy); }
            public void onScale(float f, float x, float y) { calls.add("scale " + f + " " + x + " " + y); }
        });
        // Four events 10 ms apart, at x 100, 150, 200 and 250: each move reports a drag of 50, and
        // the up reports a fling at x 250 with a negative x velocity and vy printed as -0.0.
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0, 100));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 0, 150));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 0, 200));
        detector.onTouchEvent(event(MotionEvent.ACTION_UP, 30, 0, 250));
        assertEquals(Arrays.asList("drag 50.0 0.0", "drag 50.0 0.0", "fling 250.0 true -0.0"), calls);

        calls.clear();
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0, 100));
        // The second pointer lands at x 400, so the focus is (100+400)/2 = 250 at y 300, reported
        // as scale 1.0.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 0, 100, 400));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 0, 0, 500));
        // The span grows from 500 to 1000 around the same focus, (-250+750)/2 = 250, giving scale
        // 2.0; the first pointer's move from 0 to -250 gives the drag of -250, as its earlier move
        // from 100 to 0 gave -100.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 0, -250, 750));
        // With firstId 1 the pointer order flips: index 0 is id 1 at 750, and index 1, id 0, is
        // the one lifted.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 40, 1, 750, -250));
        // The remaining pointer, id 1, moves from 750 to 760, so the drag follows it: 10.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 1, 760));
        assertEquals(Arrays.asList("scale 1.0 250.0 300.0", "drag -100.0 0.0", "scale 2.0 250.0 300.0",
                "drag -250.0 0.0", "drag 10.0 0.0"), calls);
    }

    /** Pointers at the given x and y 300, with ids firstId, then the other of 0 and 1. */
    private static MotionEvent event(int action, long time, int firstId, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // (firstId + i) % 2 gives ids 0,1 for firstId 0 and 1,0 for firstId 1, so the same id
            // can sit at a different index.
            props[i].id = (firstId + i) % 2;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        // Down time 0, one-pixel precision, and zero meta, button, device, edge, source and flag
        // values; only time, action and pointers vary.
        return MotionEvent.obtain(0, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void queueDrainObserverEmitsQueuedItemsInOrder() {
        TestObserver<Object> downstream = new TestObserver<>();
        QueueDrainObserver observer = new QueueDrainObserver(downstream, new SpscLinkedArrayQueue<>(8)) {
            @Override
            public void accept(Observer a, Object v) {
                a.onNext(v);
                if (v.equals(1)) {
                    onNext(2); // arrives while 1 is being emitted, so it waits in the queue
                }
            }
            public void onSubscribe(Disposable d) { }
            public void onNext(Object t) { emitOrQueue(t, false, null); }
            public void onError(Throwable e) { }
            public void onComplete() { }
        };
        // 1 is emitted, and during that emission 2 is handed in; the assertions require 2 to reach
        // downstream before 3, and wip to be back at 0 once nothing waits.
        observer.onNext(1);
        observer.onNext(3);
        downstream.assertValues(1, 2, 3);
        assertEquals(0, observer.wip.get());
    }

    @Test
    public void collectionToArrayCopiesIntoNewOrGivenArrays() {
        List<Object> list = Arrays.asList("a", "b");
        assertArrayEquals(new Object[] {"a", "b"}, f_2.a(list));
        // assertSame demands the very instance f_2.a for an empty list, not just an equal empty
        // array.
        assertSame(f_2.a, f_2.a(new ArrayList<>()));
        String[] room = {"x", "x", "x"};
        // An array with room to spare must come back as the same instance, with the slot after the
        // last item set to null.
        assertSame(room, f_2.b(list, room));
        assertNull(room[2]);
        // A one-slot String array is too small for two items, so the result must be a new array
        // that still has the runtime type String[].
        Object[] grown = f_2.b(list, new String[1]);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new Object[] {"a", "b"}, grown);
    }
}
