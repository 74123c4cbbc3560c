/*
 * Shows the detail page for a screenshot task. A URL-encoded JSON TaskDetailInfo is read from the
 * intent extra "info", and renderPageView then hands each part of it to the matching section
 * widget found in initView. The field taskDetailInfo is the page's one piece of shared state: the
 * title-bar collect and more-menu clicks read it when tapped, and bus events replace it. An
 * ApplyTaskEvent swaps in new info directly, while a TaskCommitEvent fetches fresh info from the
 * server and re-renders. Activity results go to the upload widget, which the bottom bar is also
 * given.
 */
package com.elrerel.lib.page.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elrerel.lib.R;
import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.annotation.BusReceiver;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.interfaces.CommonICallBack;
import com.elrerel.lib.module.request.CommonRequest;
import com.elrerel.lib.module.utils.CommonNotificationBarUtil;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.ParamsAnalysisUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.widgets.RTPageHeaderBgView;
import com.elrerel.lib.widgets.task.detail.DetailExplainLayout;
import com.elrerel.lib.widgets.task.detail.DetailScreenShotBottomBar;
import com.elrerel.lib.widgets.task.detail.DetailScreenShotInfoLayout;
import com.elrerel.lib.widgets.task.detail.DetailScreenShotStepLayout;
import com.elrerel.lib.widgets.task.detail.DetailScreenShotUploadLayout;
import com.elrerel.lib.widgets.task.detail.DetailVerifyLayout;
import com.elrerel.lib.widgets.titlebar.CommonTitleBarDetail;

import java.net.URLDecoder;

/**
 * @describe 截图任务详情
 */
public class DetailScreenshotActivity extends CommonBaseActivity {

    private CommonTitleBarDetail rt_title_bar;
    private DetailScreenShotInfoLayout dss_info;
    private DetailVerifyLayout dss_verify;
    private DetailExplainLayout dss_explain;
    private DetailScreenShotUploadLayout dss_upload;
    private DetailScreenShotStepLayout dss_step;
    private DetailScreenShotBottomBar dss_bottom_bar;

    //任务详情
    private TaskDetailInfo taskDetailInfo;

    //渲染页面数据
    private void renderPageView() {
        // Null when the "info" extra was missing or failed to parse; then nothing is rendered and
        // every widget keeps its layout defaults.
        if (taskDetailInfo != null) {
            if (rt_title_bar != null) {
                rt_title_bar.setRightCollectImageResource(taskDetailInfo.isCollected() ? R.mipmap.rt_detail_collected : R.mipmap.rt_detail_collect);
            }
            if (dss_info != null) {
                dss_info.renderView(taskDetailInfo.getTaskInfo());
            }
            if (dss_verify != null) {
                dss_verify.renderView(taskDetailInfo.getVerifyError());
            }
            if (dss_explain != null) {
                dss_explain.renderView(taskDetailInfo.getTaskExplain());
            }
            if (dss_step != null) {
                dss_step.renderView(taskDetailInfo.getScreenshotStep());
            }
            if (dss_upload != null) {
                dss_upload.renderView(taskDetailInfo.getScreenshotUpload());
                dss_upload.setTaskState(taskDetailInfo.getTaskState());
            }
            if (dss_bottom_bar != null) {
                // The bar gets the upload widget and the full info before renderView, so both are
                // already set when it builds its buttons.
                dss_bottom_bar.setUploadLayout(dss_upload);
                dss_bottom_bar.setTaskDetailInfo(taskDetailInfo);
                dss_bottom_bar.renderView(taskDetailInfo.getButtonInfo(), taskDetailInfo.getButtonInfoList());
            }
        }
    }

    @Override
    public void afterViewInit(Bundle savedInstanceState) {
        super.afterViewInit(savedInstanceState);
        // Renders whatever beforeViewInit parsed; any widget field still null is skipped by the
        // checks in renderPageView.
        renderPageView();
    }

    @Override
    public void beforeViewInit(Bundle savedInstanceState) {
        super.beforeViewInit(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it the @BusReceiver methods below are
        // never called.
        Bus.getDefault().register(this);
        String info = ParamsAnalysisUtils.getStringForKey(getIntent(), "info");
        try {
            // The extra is URL-decoded as UTF-8 before JSON parsing. A null extra or malformed
            // text throws, is caught here, and leaves taskDetailInfo null.
            taskDetailInfo = JSON.parse(URLDecoder.decode(info, "UTF-8"), TaskDetailInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.rt_activity_detail_screenshot;
    }

    @Override
    public void initView() {
        //标题栏
        rt_title_bar = findViewById(R.id.rt_title_bar);
        rt_title_bar.setImmersive(getWindow(), CommonNotificationBarUtil.getInstance().isImmersive(getWindow()), false);
        rt_title_bar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_transparent));
        rt_title_bar.setTitleColor(Color.WHITE);
        rt_title_bar.setTitle("任务详情");
        rt_title_bar.setLeftImageResource(R.mipmap.rt_img_back_arrow_write);
        rt_title_bar.setLeftClickListener(v -> finish());
        rt_title_bar.setRightCollectOnClickListener(v -> {
            // The collect reply can arrive after the page starts closing, hence the isFinishing
            // check. Only un-collecting is broadcast, as a CancelCollectEvent carrying the task
            // id.
            TaskCollectHelper.requestCollect(taskDetailInfo, (taskId, isCollect) -> {
                if (rt_title_bar != null && !isFinishing()) {
                    rt_title_bar.setRightCollectImageResource(isCollect ? R.mipmap.rt_detail_collected : R.mipmap.rt_detail_collect);
                    if (!isCollect) {
                        Bus.getDefault().post(new EventClazz.CancelCollectEvent(taskId));
                    }
                }
            });
        });
        rt_title_bar.setRightServiceOnClickListener(v -> {
            CommonSchemeUtil.getInstance().initData(DetailScreenshotActivity.this, "rebate-task://1050?channel=customer_service&businessData=task_detail_page").schemeProcessing();
        });
        rt_title_bar.setRightMoreOnClickListener(v -> {
            // The menu gets the current taskDetailInfo, which may have been replaced by an event
            // or refresh since the page opened.
            DetailHelper.showMoreMenu(v, taskDetailInfo);
        });
        //背景
        RTPageHeaderBgView rtPageHeaderBgView = findViewById(R.id.page_header_view);
        rtPageHeaderBgView.setBackGroundColor(CommonThemeUtils.getThemeColorStr());
        //基础信息
        dss_info = findViewById(R.id.dss_info);
        //审核提示
        dss_verify = findViewById(R.id.dss_verify);
        //描述
        dss_explain = findViewById(R.id.dss_explain);
        //步骤说明
        dss_step = findViewById(R.id.dss_step);
        //上传截图
        dss_upload = findViewById(R.id.dss_upload);
        //底部栏
        dss_bottom_bar = findViewById(R.id.dss_bottom_bar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dss_upload != null) {
            // Results are forwarded to the upload widget; the activity itself acts on none of
            // them.
            dss_upload.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used by the refresh callback to swap in newly fetched info before renderTaskPage redraws it.
     */
    public static void setTaskDetailInfo(DetailScreenshotActivity activity, TaskDetailInfo info) {
        activity.taskDetailInfo = info;
    }

    public static void renderTaskPage(DetailScreenshotActivity activity) {
        activity.renderPageView();
    }

    @BusReceiver
    public void onEvent(EventClazz.ApplyTaskEvent event) {
        // Failed applications are ignored. event.info is URL-encoded JSON like the intent extra;
        // on any exception the assignment is skipped, so the old info and view stay.
        if (event.success) {
            try {
                taskDetailInfo = JSON.parse(URLDecoder.decode(event.info, "UTF-8"), TaskDetailInfo.class);
                renderPageView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @BusReceiver
    public void onEvent(EventClazz.TaskCommitEvent event) {
        if (taskDetailInfo != null) {
            refreshCurrentPage();
        }
    }

    private void refreshCurrentPage() {
        if (taskDetailInfo == null) return;
        // Uses the four identifiers of the current info. The response is parsed as plain JSON,
        // with no URL decoding, and only the success path is overridden here.
        CommonRequest.refreshCurrentPage(taskDetailInfo.getTaskId(), taskDetailInfo.getTaskType(), taskDetailInfo.getSource(), taskDetailInfo.getAppPackageName(), new CommonICallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    TaskDetailInfo info = JSON.parse(s, TaskDetailInfo.class);
                    setTaskDetailInfo(DetailScreenshotActivity.this, info);
                    renderTaskPage(DetailScreenshotActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, the bus stops delivering events to this destroyed page. The upload
        // widget and bottom bar get their own destroy calls.
        Bus.getDefault().unregister(this);
        dss_info = null;
        dss_verify = null;
        dss_explain = null;
        dss_step = null;
        if (dss_upload != null) {
            dss_upload.destroy();
        }
        if (dss_bottom_bar != null) {
            dss_bottom_bar.destroy();
        }
    }

}
