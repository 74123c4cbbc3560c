/*
 * Checks Bus delivery from the outside. A posted DelTaskEvent reaches every @BusReceiver method of
 * a registered object, inherited ones included, each on the thread its mode picks. Unannotated
 * methods and unregistered objects get nothing.
 */
package com.elrerel.lib.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.annotation.BusReceiver;
import com.elrerel.lib.module.bus.event.DelTaskEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The task wall's event bus: annotated receivers, each on the thread its mode names. */
@RunWith(RobolectricTestRunner.class)
public class ModuleBusTest {

    static class Page {
        final Map<String, Thread> ran = new ConcurrentHashMap<>();

        @BusReceiver(mode = Bus.EventMode.Sender)
        public void onSender(DelTaskEvent event) {
            ran.put("sender", Thread.currentThread());
        }
    }

    static class ListPage extends Page {
        @BusReceiver
        public void onDelTaskEvent(DelTaskEvent event) {
            ran.put("main", Thread.currentThread());
        }

        @BusReceiver(mode = Bus.EventMode.Thread)
        public void onBackground(DelTaskEvent event) {
            ran.put("thread", Thread.currentThread());
        }

        /**
         * Carries no annotation, so it must not run; the final size check of 3 fails if it does.
         */
        public void onEvent(DelTaskEvent event) {
            ran.put("unmarked", Thread.currentThread());
        }
    }

    @Test
    public void anEventReachesEachReceiverOnTheThreadItsModeNames() throws Exception {
        ListPage page = new ListPage();
        Bus.getDefault().register(page);
        // Posting from a separate thread lets the test tell the Sender receiver, which runs on the
        // poster, apart from the default one, which runs on the main thread.
        Thread poster = new Thread(() -> Bus.getDefault().post(new DelTaskEvent()));
        poster.start();
        poster.join();
        // await idles the main looper, which the default-mode receiver needs in order to run;
        // three entries mean sender, main and thread have all run.
        LocalServer.await(() -> page.ran.size() >= 3);

        assertSame(poster, page.ran.get("sender"));
        assertSame(Looper.getMainLooper().getThread(), page.ran.get("main"));
        assertNotSame(poster, page.ran.get("thread"));
        assertNotSame(Looper.getMainLooper().getThread(), page.ran.get("thread"));
        assertEquals(3, page.ran.size());
        Bus.getDefault().unregister(page);
    }

    @Test
    public void unregisteredPagesGetNothingAndUnknownOnesAreHarmless() {
        Bus.getDefault().unregister(new Object());
        Page page = new Page();
        Bus.getDefault().register(page);
        Bus.getDefault().unregister(page);
        // Page's only receiver uses Sender mode, which the first test shows running on the posting
        // thread, so an empty map right after post shows nothing was delivered.
        Bus.getDefault().post(new DelTaskEvent());
        assertTrue(page.ran.isEmpty());
    }
}
