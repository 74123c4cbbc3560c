/*
 * Calls each method of the JavaScript interface the Mzq task page registers as "actionlistner",
 * directly from Java as the page's script would. It checks the visible result of each call: a
 * toast, a file in the album, a script evaluated back into the page, or a started service or
 * activity. setUp starts the shared server, clears earlier state, enters through launchDetails
 * with permissions granted, and keeps the page, its WebView and the bridge. Results arrive on the
 * main looper, so toasted and answered poll with MzqSide.await instead of asserting at once.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.torravio.app.task.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.torravio.app.task.jtrw.mzqjtrw.manager.MzqJavascriptInterface;
import com.torravio.app.task.jtrw.mzqjtrw.service.AppMonitorService;
import com.torravio.app.task.jtrw.mzqjtrw.service.ScreenShotHelperService;
import com.torravio.app.task.jtrw.sobot.SobotMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import mzqserver.MzqServer;

/** The task page's "actionlistner" bridge: each call as the page makes it, and what comes back. */
@RunWith(RobolectricTestRunner.class)
public class MzqBridgeTest {
    private MzqServer server;
    private Activity page;
    private WebView webView;
    private MzqJavascriptInterface bridge;

    @Before
    public void setUp() throws Exception {
        server = MzqSide.server();
        MainActivity launcher = DartSide.launch();
        // reset comes before enter, so task URLs and init flags left by earlier tests don't decide
        // which page loads.
        MzqSide.reset(launcher);
        MzqSide.enter(launcher, "launchDetails", "YOUR_APP_SECRET");
        page = MzqSide.open(launcher, true);
        webView = (WebView) ((MzqJtrwWebActivity) page).webView.getWebView();
        // The bridge object is taken from the WebView's shadow under the same name the page script
        // uses.
        bridge = (MzqJavascriptInterface) shadowOf(webView).getJavascriptInterface("actionlistner");
    }

    private boolean toasted(String text) {
        // True once a toast with exactly this text has shown, false after the ten second limit.
        return MzqSide.await(() -> ShadowToast.showedToast(text));
    }

    private String answered(String expected) {
        // Waits for the last evaluated script to equal expected and returns whatever was evaluated
        // last, so a mismatch surfaces in assertEquals with the actual script rather than as a
        // bare false.
        MzqSide.await(() -> expected.equals(shadowOf(webView).getLastEvaluatedJavascript()));
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void saveImageStoresItInTheAlbumAndSaysSo() {
        bridge.saveImage(server.url + "/img/poster.png");
        assertTrue(toasted("图片已保存至相册"));
        // The image lands in an App folder under the public Pictures directory; one entry there
        // means exactly one file was written.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "App");
        assertEquals(1, album.list().length);
    }

    @Test
    public void saveImageAndOpenAppTellsTheAppIsNotInstalled() {
        bridge.saveImageAndOpenApp(server.url + "/img/shot.png", "com.example.trial");
        // com.example.trial is not installed in Robolectric's package manager, so the open step
        // produces the toast.
        assertTrue(toasted("未安装该应用"));
    }

    @Test
    public void weixinQrIsSavedThenReportedToThePage() {
        bridge.saveWeixinQr(server.url + "/img/qr.png", "onQr");
        // The callback name is wrapped in a typeof guard, so a page without that function ignores
        // the call.
        String js = "typeof onQr == 'function' && onQr(\"1\")";
        assertEquals(js, answered(js));
        assertTrue(toasted("未安装该应用"));
    }

    @Test
    public void permissionStatusReachesThePageCallback() {
        bridge.requestPermission("android.permission.READ_PHONE_STATE", "onPerm");
        // The permission prompt appears asynchronously; the test waits for it, denies it, and the
        // page's callback receives "0".
        MzqSide.await(() -> shadowOf(page).getLastRequestedPermission() != null);
        MzqSide.answerPrompt(page, false);
        String js = "typeof onPerm == 'function' && onPerm(\"0\")";
        assertEquals(js, answered(js));
    }

    @Test
    public void tryAppBindsTheMonitorWithNotificationAndCountdown() throws Exception {
        bridge.startTryApp("com.example.trial", "t1", 10, "试玩");
        // startTryApp only queues the service; runServices creates, starts and binds it so its
        // float window exists.
        AppMonitorService service = (AppMonitorService) MzqSide.runServices(page.getApplication()).get(0);
        assertEquals("试玩", service.floatWindow.titleView.getText().toString());
        // The countdown text is the seconds argument followed by S: 10 becomes "10S".
        assertEquals("10S", service.floatWindow.timeView.getText().toString());
        List<Notification> shown = shadowOf(page.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals("mzq_task_helper", shown.get(0).getChannelId());
        // The small icon is checked by resource entry name, which does not depend on its numeric
        // id.
        assertEquals("ic_launcher", page.getResources().getResourceEntryName(shown.get(0).getSmallIcon().getResId()));
        assertEquals(1, shadowOf(page.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void screenshotHelperShowsItsFloatingLabel() throws Exception {
        bridge.showScreenshotHelper("截图助手");
        ScreenShotHelperService service = (ScreenShotHelperService) MzqSide.runServices(page.getApplication()).get(0);
        // The label's text changes after it appears; the test waits until it ends in "s", then
        // checks that it starts with the title passed in.
        MzqSide.await(() -> service.floatView.rootView.getText().toString().endsWith("s"));
        assertTrue(service.floatView.rootView.getText().toString().startsWith("截图助手"));
    }

    @Test
    public void customerServicePageGetsThePickedFile() {
        bridge.openCustomerService(server.url + "/service");
        // follow returns the activity the task page started, here the customer-service screen.
        SobotMainActivity sobot = (SobotMainActivity) DartSide.follow(page);
        Uri[][] received = new Uri[1][];
        MzqSide.chooseFile(sobot.webView, received);
        // The chooser dialog's first item is picked and its prompt granted; the URI returned as
        // the started activity's result then reaches the WebView's file callback.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        MzqSide.answerPrompt(sobot, true);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(sobot).receiveResult(shadowOf(sobot).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received[0][0]);
    }

    @Test
    public void paymentIsAnsweredUnpaidUnlessTheOrderWasPaid() {
        // PayTask.paidOrders decides the answer: an order absent from it gets "4000", and one
        // added before pay gets "9000".
        bridge.pay("order=1", "onPaid");
        String unpaid = "typeof onPaid == 'function' && onPaid(\"4000\")";
        assertEquals(unpaid, answered(unpaid));
        PayTask.paidOrders.add("order=2");
        bridge.pay("order=2", "onPaid");
        String paid = "typeof onPaid == 'function' && onPaid(\"9000\")";
        assertEquals(paid, answered(paid));
    }

    @Test
    public void screenOffAndUnbindReachThePage() {
        // A system screen-off broadcast reaches the page as a JSON message through
        // onNativeMessage.
        page.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        String js = "typeof onNativeMessage == 'function' && onNativeMessage(\"{\\\"screenStatus\\\":\\\"off\\\"}\")";
        assertEquals(js, answered(js));
        bridge.startTryApp("com.example.trial", "t1", 10, "试玩");
        // After startTryApp has bound the monitor, an unBindService extra on the local broadcast
        // is forwarded to the page and also leaves bridge.connection null.
        LocalBroadcastManager.getInstance(page).sendBroadcast(
                new Intent("com.torravio.app.task.jtrw.mzqjtrw.activity.MzqMsgReceiver").putExtra("unBindService", true));
        js = "typeof onNativeMessage == 'function' && onNativeMessage(\"{\\\"unBindService\\\":true}\")";
        assertEquals(js, answered(js));
        assertNull(bridge.connection);
    }
}
