/*
 * Opens each task-wall dialog through the helper or section the library uses, on a bare
 * Robolectric activity pushed onto ActivityManagerUtil before each test. It then checks view texts
 * by id and what each control does. shown idles the main looper and returns the latest dialog,
 * asserting that it is showing. click clicks, lets a second of clock time pass and asserts the
 * dialog closed. Tests that follow a link use scheme 2004 and check that MineRecordsActivity was
 * started. The two tests that need network calls start a LocalServer and stop it in finally.
 */
package com.elrerel.lib.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.dialog.DialogInfo;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.bean.dialog.TaskDetailDialogInfo;
import com.elrerel.lib.module.bean.dialog.H5GuideDialogInfo;
import com.elrerel.lib.module.bean.task.TaskFinishInfo;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.helper.ApiDialogHelper;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.lifecycle.ActivityManagerUtil;
import com.elrerel.lib.module.utils.EditDialogHelper;
import com.elrerel.lib.module.LocalServer;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.utils.scheme.SchemeConstants;
import com.elrerel.lib.module.xutils.CommonUtils;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.module.xutils.sputils.CommonSPUtils;
import com.elrerel.lib.page.detail.DetailDownloadTaskDialog;
import com.elrerel.lib.page.manage.MineRecordsActivity;
import com.elrerel.lib.widgets.dialog.SystemDialog;
import com.elrerel.lib.widgets.dialog.task.CancelCollectDialog;
import com.elrerel.lib.widgets.dialog.task.CancelShieldDialog;
import com.elrerel.lib.widgets.task.detail.DetailNoticeLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each task-wall dialog, opened by the helper or section that opens it: its texts, and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class WallDialogsTest {
    private static final String LINK = "rebate-task://2004";
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and its own
     * record of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        // Runs before each test so that every helper call has an application context and this
        // activity pushed onto ActivityManagerUtil.
        ElreRelConfig.setContext(RuntimeEnvironment.getApplication());
        ActivityManagerUtil.getInstance().pushActivity(activity);
    }

    private static Dialog shown() {
        // Idling first lets a show posted to the main looper happen before getLatestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertOpened(Class<?> page) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // after the previous check.
        assertEquals(page.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks, lets a closing animation end, and checks the dialog closed. */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // One second of clock time covers the closing animation; a plain idle runs only tasks
        // already due and would not move the clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void systemDialogShowsItsTextsAndButtonsReachTheListenerOrTheirLink() {
        StringBuilder heard = new StringBuilder();
        CommonDialogHelper.getInstance().showSystemDialog(activity, RebateConstant.buildH5UnfinishedDialog(), new SystemDialog.ButtonClickListener() {
            @Override
            public void onClick(SystemDialog dialog, View v, com.elrerel.lib.module.bean.common.CommonButtonBean button) {
                heard.append(button.title);
            }
        }, null, d -> heard.append(" dismissed"));
        Dialog dialog = shown();
        assertEquals("任务提示", text(dialog, R.id.guide_title));
        assertEquals("任务进行中,确定退出么？", text(dialog, R.id.guide_content));
        ViewGroup buttons = dialog.findViewById(R.id.button_layout);
        assertEquals("退出", ((TextView) buttons.getChildAt(0)).getText().toString());
        // The child at index 2 is clicked, and its button's title is what reaches the listener.
        buttons.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("继续任务 dismissed", heard.toString());

        // A system dialog built from JSON: its button carries a schemeUrl and no listener, and the
        // click both follows the link and closes the dialog without any idle.
        ApiDialogHelper.getInstance().showDialog(DialogInfo.buildData("system",
                "{\"titleHtml\":\"新任务\",\"contentHtml\":\"去看看\",\"buttons\":[{\"title\":\"查看\",\"schemeUrl\":\"" + LINK + "\"}]}"));
        dialog = shown();
        assertEquals("新任务", text(dialog, R.id.guide_title));
        ((ViewGroup) dialog.findViewById(R.id.button_layout)).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertOpened(MineRecordsActivity.class);
    }

    /** The picture shows only once the shared image loader has loaded it; a tap on it opens its link. */
    @Test
    public void pictureDialogShowsOnceItsImageLoadsAndOpensItsLink() throws Exception {
        // Cleared so that getLatestDialog stays null until this picture dialog appears.
        ShadowDialog.reset();
        ApiDialogHelper.getInstance().showDialog(DialogInfo.buildData("picture", "{\"closeBtnType\":\"clear\",\"imageConfig\":{\"proportion\":\"1\",\"imageUrl\":\"drawable://"
                + R.mipmap.rt_img_pass + "\",\"schemeUrl\":\"" + LINK + "\"}}"));
        // A plain idle is not enough here; await keeps pumping the looper until the dialog exists.
        LocalServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = shown();
        // closeBtnType "clear" is expected to leave the close button visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close_btn).getVisibility());
        click(dialog, R.id.guide_image);
        assertOpened(MineRecordsActivity.class);
    }

    /** The sheet the detail sections open for a text step copies what is typed into the step's field. */
    @Test
    public void editSheetShowsItsTitleAndCopiesTheTextIntoTheField() {
        TextView field = new TextView(activity);
        // The second argument is the starting text and the third is the field that receives what
        // is typed.
        new EditDialogHelper(activity).show("填写安装信息", "旧", field);
        Dialog sheet = shown();
        assertEquals("填写安装信息", text(sheet, R.id.titleTv));
        ((TextView) sheet.findViewById(R.id.invite_code_et)).setText("张三");
        assertEquals("张三", field.getText().toString());
        click(sheet, R.id.commit_btn);
    }

    /** Both confirms from the record lists: commit reaches the listener, the close and cancel controls only close, "don't remind" flips the setting. */
    @Test
    public void cancelCollectAndShieldConfirmsReachTheListenerAndClose() {
        // The same checks run for the collect and the shield confirms; kind is part of the
        // expected title.
        for (String kind : new String[]{"收藏", "屏蔽"}) {
            // A one-element array so the anonymous listeners can count.
            int[] commits = {0};
            Runnable open = () -> {
                if (kind.equals("收藏")) {
                    CommonDialogHelper.getInstance().showCancelCollectDialog(activity, new CancelCollectDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CancelCollectDialog d, View v, com.elrerel.lib.module.bean.common.CommonButtonBean b) {
                            commits[0]++;
                        }
                    });
                } else {
                    CommonDialogHelper.getInstance().showCancelShieldDialog(activity, new CancelShieldDialog.ButtonClickListener() {
                        @Override
                        public void onClick(CancelShieldDialog d, View v, com.elrerel.lib.module.bean.common.CommonButtonBean b) {
                            commits[0]++;
                        }
                    });
                }
            };
            // Each control gets a freshly opened dialog. Only btnCommit should reach the listener,
            // so after the three rounds the count must be 1.
            for (int control : new int[]{R.id.operateButtonLayout, R.id.btnCancel, R.id.btnCommit}) {
                open.run();
                Dialog dialog = shown();
                assertTrue(text(dialog, R.id.tvTitle).contains("取消" + kind));
                click(dialog, control);
            }
            assertEquals(1, commits[0]);
            // Both kinds flip the same stored flag, getShowTipCollectDialog, read before and after
            // the tap.
            boolean tip = CommonSPUtils.getShowTipCollectDialog();
            open.run();
            Dialog dialog = shown();
            dialog.findViewById(R.id.llNoTip).performClick();
            assertEquals(!tip, CommonSPUtils.getShowTipCollectDialog());
            // Cancel closes this extra dialog; the next kind reads tip again, so this kind's flip
            // does not affect its check.
            click(dialog, R.id.btnCancel);
        }
    }

    /** The record lists' cancel link: the sheet lists the server's reasons, even across a collection, and sends the one picked with the remark. */
    @Test
    public void cancelTaskSheetListsTheServersReasonsAndSendsThePickedOne() throws Exception {
        LocalServer server = new LocalServer();
        // The base URL is set before CommonUtils.Ext.init, so the library's requests go to this
        // server.
        System.setProperty("elrerel.base_url", server.url());
        CommonUtils.Ext.init(RuntimeEnvironment.getApplication());
        try {
            // This first reply answers the reason fetch with two reasons.
            server.reply(200, "{\"code\":0,\"data\":{\"resultList\":[\"不想做了\",\"太难了\"]}}");
            // As in a new process: no reasons kept from an earlier sheet.
            org.robolectric.util.ReflectionHelpers.setField(SchemeConstants.mActionMappings.get("1013"), "cancelTaskInfo", null);
            // taskId, type, source and id travel as query parameters; id 3 comes back as recordId
            // in the cancel request.
            CommonSchemeUtil.getInstance().initData(activity, "rebate-task://1013?taskId=7&type=screenshot&source=mine_wait_submit&id=3").schemeProcessing();
            // A collection is forced while the reason request is in flight, and the sheet must
            // still appear afterwards.
            System.gc();
            LocalServer.await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog sheet = shown();
            ListView reasons = sheet.findViewById(R.id.list_view);
            // Row 1 of the adapter is the second entry of resultList.
            View second = reasons.getAdapter().getView(1, null, reasons);
            assertEquals("太难了", ((TextView) second.findViewById(R.id.title_tv)).getText().toString());
            second.performClick();
            ((TextView) sheet.findViewById(R.id.etRemark)).setText("没时间");
            // The second reply answers the cancel request; its redirectSchemeUrl is LINK, which is
            // checked after the sheet closes.
            server.reply(200, "{\"code\":0,\"data\":{\"info\":{\"taskId\":7,\"redirectSchemeUrl\":\"" + LINK + "\"}}}");
            sheet.findViewById(R.id.cancelCommit).performClick();
            LocalServer.await(() -> !sheet.isShowing());
            // Request 0 was the reason fetch, so index 1 is the cancel submission.
            JSONObject sent = new JSONObject(server.body(1));
            // The three fields are joined with spaces, so one assert checks the picked second
            // reason, the typed remark and recordId 3 from id=3.
            assertEquals("太难了 没时间 3", sent.getString("reason") + " " + sent.getString("problemDesc") + " " + sent.getString("recordId"));
            assertOpened(MineRecordsActivity.class);
        } finally {
            server.stop();
        }
    }

    /** An applied task's download that fails leaves its button taking taps, to try again. */
    @Test
    public void taskDetailButtonTakesTapsAgainOnceItsDownloadFails() throws Exception {
        LocalServer server = new LocalServer();
        CommonUtils.Ext.init(RuntimeEnvironment.getApplication());
        CommonImageHelper.init(activity);
        // holdThen keeps the download request open until fail is counted down and then answers 404
        // with no body, so the button can be checked both while the download runs and after it
        // fails.
        java.util.concurrent.CountDownLatch fail = server.holdThen(404);
        try {
            // nanoTime makes the app and package names different on each run.
            String app = "m" + System.nanoTime();
            new DetailDownloadTaskDialog(activity).setDialogContent(JSON.parse("{\"taskState\":\"already_apply\",\"apkInfo\":{\"appName\":\"" + app
                    + "\",\"packageName\":\"com.example." + app + "\",\"downLoadUrl\":\"" + server.url() + "a.apk\"}}", TaskDetailDialogInfo.class)).show();
            Dialog dialog = shown();
            View button = dialog.findViewById(R.id.operateButtonLayout);
            button.performClick();
            // The button stops taking taps while the request is held open.
            LocalServer.await(() -> !button.isClickable());
            fail.countDown();
            // After the 404 is sent, the button becomes clickable again.
            LocalServer.await(button::isClickable);
            // blue_close_btn closes the dialog.
            click(dialog, R.id.blue_close_btn);
        } finally {
            server.stop();
        }
    }

    @Test
    public void h5GuideListsItsStepsAndItsButtonOpensTheLink() {
        // Child 1 of guideItemLayout is expected to hold the second step.
        CommonDialogHelper.getInstance().showH5GuideDialog(activity, JSON.parse("{\"title\":\"浏览任务\",\"buttonInfo\":{\"title\":\"开始浏览\",\"schemeUrl\":\""
                + LINK + "\"},\"guideItems\":[{\"index\":1,\"desc\":\"打开页面\"},{\"index\":2,\"desc\":\"滑动30秒\"}]}", H5GuideDialogInfo.class));
        Dialog dialog = shown();
        assertEquals("浏览任务", text(dialog, R.id.guide_title));
        ViewGroup steps = dialog.findViewById(R.id.guideItemLayout);
        assertEquals("滑动30秒", ((TextView) steps.getChildAt(1).findViewById(R.id.dst_tv_title)).getText().toString());
        assertEquals("开始浏览", text(dialog, R.id.operateButton));
        // The click goes to the button's layout, while its title is read from the operateButton
        // text view.
        click(dialog, R.id.operateButtonLayout);
        assertOpened(MineRecordsActivity.class);
    }

    @Test
    public void taskFinishShowsTheRewardTextsAndItsButtonOpensTheLink() {
        // The dialog texts are nested under info.dialogInfo; the first button's title and link
        // come from its buttons array.
        CommonDialogHelper.getInstance().showTaskFinishDialog(activity, JSON.parse("{\"taskState\":\"normal\",\"info\":{\"dialogInfo\":{\"titleHtml\":\"任务完成\","
                + "\"contentHtml\":\"获得0.5元\",\"buttons\":[{\"title\":\"查看记录\",\"schemeUrl\":\"" + LINK + "\"}]}}}", TaskFinishInfo.class));
        Dialog dialog = shown();
        assertEquals("任务完成", text(dialog, R.id.guide_title));
        assertEquals("获得0.5元", text(dialog, R.id.guide_content));
        assertEquals("查看记录", text(dialog, R.id.operateButtonTitle));
        click(dialog, R.id.operateButtonLayout);
        assertOpened(MineRecordsActivity.class);
    }

    @Test
    public void noticeSectionOpensTheAgreementWithTheTasksText() {
        DetailNoticeLayout notice = new DetailNoticeLayout(activity);
        // The section keeps agreementContent, and the agreement link opens a dialog that shows it.
        notice.renderView(JSON.parse("{\"agreementContent\":\"平台不参与排名\"}", TaskDetailInfo.class));
        notice.findViewById(R.id.tv_agreement_link).performClick();
        Dialog dialog = shown();
        assertEquals("平台不参与排名", text(dialog, R.id.tv_agreement_content));
        click(dialog, R.id.btn_agreement_confirm);
    }
}
