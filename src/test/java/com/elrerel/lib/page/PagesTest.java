/*
 * Drives the library's pages end to end under Robolectric. Each test gets an ElreRelServer from
 * WallSide.init and fills its applied, collected or shielded lists. It then opens the wall and
 * reaches a page either by tapping a menu entry or by running a scheme through CommonSchemeUtil.
 * It waits until the page shows the server's data, or until the server's lists change. The
 * qualifiers set a screen 360dp wide and 1400dp tall.
 */
package com.elrerel.lib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.webkit.WebView;

import com.elrerel.lib.R;
import com.elrerel.lib.external.ElreRelApi;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.page.image.ImagePreviewActivity;
import com.elrerel.lib.page.manage.ManageActivity;
import com.elrerel.lib.page.manage.MineCollectActivity;
import com.elrerel.lib.page.manage.MineRecordsActivity;
import com.elrerel.lib.page.manage.MineShieldActivity;
import com.elrerel.lib.page.web.CommonWebActivity;
import com.elrerel.lib.page.web.CommonWebInterface;
import com.elrerel.lib.page.web.CommonWebTool;
import com.example.app.DartSide;
import com.example.app.PageRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import elrerelserver.ElreRelServer;

/** The pages behind the wall's menu and scheme links: my tasks, history, collections, shields, web, images, downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PagesTest {

    @After
    public void settle() throws Exception {
        // Runs after every test, failed ones included, because JUnit calls @After methods even
        // when an assertion throws.
        WallSide.settle();
    }


    private static Activity open(Activity from, String scheme) {
        // initData ties the scheme to the starting activity and schemeProcessing acts on it; the
        // idle lets the resulting start run before follow looks for the new activity.
        CommonSchemeUtil.getInstance().initData(from, scheme).schemeProcessing();
        WallSide.idle(300);
        return WallSide.follow(from);
    }

    @Test
    public void myTasksShowTheAppliedTaskWaitingForSubmission() throws Exception {
        ElreRelServer server = WallSide.init();
        // Id 101 is marked applied before the wall opens, so the manage page already has it when
        // it first loads.
        server.applied.add(101L);
        Activity wall = WallSide.wall();
        WallSide.tap(wall, "接单管理");
        Activity manage = WallSide.follow(wall);
        assertTrue(manage instanceof ManageActivity);
        WallSide.await(() -> WallSide.shows(manage, "关注公众号并截图"));
        assertTrue(WallSide.shows(manage, "待提交") && WallSide.shows(manage, "取消任务"));
    }

    @Test
    public void historyCollectionsAndShieldsListTheTasksAndTakeThemOff() throws Exception {
        ElreRelServer server = WallSide.init();
        Activity wall = WallSide.wall();
        // The task's detail page is opened and closed so that the task appears in the history
        // checked next.
        WallSide.openTask(wall, "关注公众号并截图").finish();
        WallSide.tap(wall, "浏览记录");
        Activity records = WallSide.follow(wall);
        assertTrue(records instanceof MineRecordsActivity);
        assertTrue(WallSide.shows(records, "关注公众号并截图"));

        // Id 102 is collected only after the wall is open; the collection page is opened
        // afterwards and still lists it.
        server.collected.add(102L);
        WallSide.tap(wall, "我的收藏");
        Activity collect = WallSide.follow(wall);
        assertTrue(collect instanceof MineCollectActivity);
        WallSide.await(() -> WallSide.shows(collect, "注册账号并截图"));
        WallSide.tap(collect, "取消收藏");
        WallSide.tap(WallSide.dialog("确定"), "确定");
        // Both conditions are awaited: the server's list must be empty and the row must be gone
        // from the page, so the confirm both sent the request and refreshed the list.
        WallSide.await(() -> server.collected.isEmpty() && !WallSide.shows(collect, "注册账号并截图"));

        server.shielded.add(201L);
        // The shield list is reached through scheme 2010 rather than a menu tap.
        Activity shield = open(wall, "rebate-task://2010");
        assertTrue(shield instanceof MineShieldActivity);
        WallSide.await(() -> WallSide.shows(shield, "应用商店搜索下载"));
        WallSide.tap(shield, "取消屏蔽");
        WallSide.tap(WallSide.dialog("确定"), "确定");
        // For shields only the server side is awaited.
        WallSide.await(() -> server.shielded.isEmpty());
    }

    @Test
    public void aWebLinkOpensTheWebPageWhoseBridgeAnswersRequestData() throws Exception {
        ElreRelServer server = WallSide.init();
        server.applied.add(102L);
        Activity wall = WallSide.wall();
        // An http link handed to the scheme handler opens CommonWebActivity; 102 is applied so the
        // bridge's reply has a task to carry.
        Activity web = open(wall, server.url + "web/notice");
        assertTrue(web instanceof CommonWebActivity);
        WebView view = web.findViewById(R.id.rt_web_view);
        PageRunner.run(view);
        // Waits until the page's request has been answered by JavaScript evaluated back into the
        // view.
        WallSide.await(() -> shadowOf(view).getLastEvaluatedJavascript() != null);
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // The reply has the form javascript:callWebJS('<json>'). Cutting that prefix and the last
        // two characters, the quote and the parenthesis, leaves the JSON.
        JSONObject back = new JSONObject(js.substring("javascript:callWebJS('".length(), js.length() - 2));
        // webBackData holds Base64 of UTF-8 text, and decoding it gives the response text searched
        // for the task title.
        String answer = new String(Base64.decode(back.getString("webBackData"), Base64.DEFAULT), "UTF-8");
        assertTrue(answer, answer.contains("注册账号并截图"));
        // A download link without its task id is let go.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "rebate-task://4003?appName=x");
        // Once the view goes on to an outside page, the bridge no longer serves it.
        CommonWebInterface bridge = (CommonWebInterface) shadowOf(view).getJavascriptInterface(CommonWebTool.JS_INTERFACE_NAME);
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://outside.example/", null);
        // The refusal shows as "2" returned in place of data.
        assertEquals("2", bridge.requestData("task/list", "{}"));
    }

    @Test
    public void anImageIsPreviewedThenSavedOnceThePermissionIsGranted() throws Exception {
        ElreRelServer server = WallSide.init();
        Activity wall = WallSide.wall();
        String image = server.url + "img/poster.png";
        // imageType=net makes the preview fetch url from the server; here the url is passed
        // unencoded, while the save scheme below encodes it.
        Activity preview = open(wall, "rebate-task://2500?imageType=net&url=" + image);
        assertTrue(preview instanceof ImagePreviewActivity);
        WallSide.await(() -> ((android.widget.ImageView) preview.findViewById(R.id.photoView)).getDrawable() != null);

        CommonSchemeUtil.getInstance().initData(wall, "rebate-task://1022?imageUrl=" + URLEncoder.encode(image, "UTF-8")).schemeProcessing();
        // The save scheme first asks the activity for a permission instead of downloading straight
        // away.
        String asked = shadowOf(wall).getLastRequestedPermission().requestedPermissions[0];
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Granting through the shadow does not call the activity back, so
        // onRequestPermissionsResult is called by hand with the same request code to resume the
        // save.
        wall.onRequestPermissionsResult(shadowOf(wall).getLastRequestedPermission().requestCode, new String[]{asked},
                new int[]{PackageManager.PERMISSION_GRANTED});
        WallSide.await(() -> "下载完成！可至相册中查看".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAppIsDownloadedFromItsLinkAndHandedToTheInstaller() throws Exception {
        ElreRelServer server = WallSide.init();
        Activity wall = WallSide.wall();
        // The app info travels as URL-encoded JSON in appInfo, with downLoadUrl pointing at the
        // test server.
        String app = "{\"appName\":\"记账本\",\"packageName\":\"com.example.ledger\",\"downLoadUrl\":\"" + server.url + "apk/ledger.apk\"}";
        CommonSchemeUtil.getInstance().initData(wall, "rebate-task://1027?appInfo=" + URLEncoder.encode(app, "UTF-8")).schemeProcessing();
        assertTrue(WallSide.dialogShows("下载 记账本"));
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for;
        // getNextStartedActivity removes each intent it returns, so the loop keeps the first one
        // that is not null.
        WallSide.await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The installer intent is recognised by the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }
}
