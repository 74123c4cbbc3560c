/*
 * Shows the detail page for a search task, with the same flow as the screenshot page. Info is
 * parsed from the URL-encoded "info" extra, rendered section by section in renderPageView, and
 * replaced by apply events or by server refreshes after a commit. Here the step widget handles
 * activity results and reports image upload progress. That progress reaches the bottom bar through
 * iProgressListener. Each onResume redraws the bottom bar's buttons and may refresh the page when
 * measured app usage is below the required experience time. Tapping outside a focused text field
 * drops its focus and hides the keyboard.
 */
package com.elrerel.lib.page.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elrerel.lib.R;
import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.annotation.BusReceiver;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.interfaces.CommonICallBack;
import com.elrerel.lib.module.interfaces.ImageSelectedListener;
import com.elrerel.lib.module.request.CommonRequest;
import com.elrerel.lib.module.utils.AppUsageStatsManager;
import com.elrerel.lib.module.utils.CommonNotificationBarUtil;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.ParamsAnalysisUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.widgets.RTPageHeaderBgView;
import com.elrerel.lib.widgets.task.detail.DetailExplainLayout;
import com.elrerel.lib.widgets.task.detail.DetailNoticeLayout;
import com.elrerel.lib.widgets.task.detail.DetailReviewLayout;
import com.elrerel.lib.widgets.task.detail.DetailSearchBarLayout;
import com.elrerel.lib.widgets.task.detail.DetailSearchInfoLayout;
import com.elrerel.lib.widgets.task.detail.DetailSearchStepLayout;
import com.elrerel.lib.widgets.task.detail.DetailVerifyLayout;
import com.elrerel.lib.widgets.titlebar.CommonTitleBarDetail;

import java.net.URLDecoder;

/**
 * @describe 搜索详情
 */
public class DetailSearchActivity extends CommonBaseActivity {

    private CommonTitleBarDetail rt_title_bar;
    private DetailSearchInfoLayout dsi_info;
    private DetailVerifyLayout dsi_verify;
    private DetailExplainLayout dsi_explain;
    private DetailSearchStepLayout dsi_step;
    private DetailReviewLayout dsi_review;
    private DetailNoticeLayout dsi_notice;
    private DetailSearchBarLayout dsi_bottom_bar;

    //任务详情
    private TaskDetailInfo taskDetailInfo;

    //渲染页面数据
    private void renderPageView() {
        if (taskDetailInfo != null) {
            if (rt_title_bar != null) {
                rt_title_bar.setRightCollectImageResource(taskDetailInfo.isCollected() ? R.mipmap.rt_detail_collected : R.mipmap.rt_detail_collect);
            }
            if (dsi_info != null) {
                dsi_info.renderView(taskDetailInfo.getTaskInfo());
            }
            if (dsi_verify != null) {
                dsi_verify.renderView(taskDetailInfo.getVerifyError());
            }
            if (dsi_explain != null) {
                dsi_explain.renderView(taskDetailInfo.getTaskExplain());
            }
            if (dsi_step != null) {
                // iProgressListener is a field set at construction, so it is non-null here. It is
                // attached before the step data is rendered.
                dsi_step.setProgressListener(iProgressListener);
                dsi_step.renderView(taskDetailInfo.getSearchStep());
                dsi_step.setTaskState(taskDetailInfo.getTaskState());
            }
            if (dsi_review != null) {
                dsi_review.renderView(taskDetailInfo);
            }
            if (dsi_notice != null) {
                dsi_notice.renderView(taskDetailInfo);
            }
            if (dsi_bottom_bar != null) {
                dsi_bottom_bar.setTaskDetailInfo(taskDetailInfo);
                // The bottom bar holds both the info and the step widget before rendering its
                // buttons.
                dsi_bottom_bar.setStepLayout(dsi_step);
                dsi_bottom_bar.renderView(taskDetailInfo.getButtonInfo());
            }
        }
    }

    @Override
    public void afterViewInit(Bundle savedInstanceState) {
        super.afterViewInit(savedInstanceState);
        renderPageView();
    }

    @Override
    public void beforeViewInit(Bundle savedInstanceState) {
        super.beforeViewInit(savedInstanceState);
        Bus.getDefault().register(this);
        String info = ParamsAnalysisUtils.getStringForKey(getIntent(), "info");
        try {
            taskDetailInfo = JSON.parse(URLDecoder.decode(info, "UTF-8"), TaskDetailInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.rt_activity_detail_search;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Only the first touch of a gesture is checked. Raw screen coordinates are tested against
        // the field's on-screen rectangle. For example, if the field spans y 800–900 and the tap
        // lands at y 300, the point is outside, so focus is cleared and the keyboard hidden.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View view = this.getCurrentFocus();
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) e.getRawX(), (int) e.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }
        // Always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(e);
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
            CommonSchemeUtil.getInstance().initData(DetailSearchActivity.this, "rebate-task://1050?channel=customer_service&businessData=task_detail_page").schemeProcessing();
        });
        rt_title_bar.setRightMoreOnClickListener(v -> {
            DetailHelper.showMoreMenu(v, taskDetailInfo);
        });
        //背景
        RTPageHeaderBgView rtPageHeaderBgView = findViewById(R.id.page_header_view);
        rtPageHeaderBgView.setBackGroundColor(CommonThemeUtils.getThemeColorStr());
        //基础信息
        dsi_info = findViewById(R.id.dsi_info);
        //审核提示
        dsi_verify = findViewById(R.id.dsi_verify);
        //描述
        dsi_explain = findViewById(R.id.dsi_explain);
        //步骤说明
        dsi_step = findViewById(R.id.dsi_step);
        dsi_review = findViewById(R.id.dsi_review);
        //提示
        dsi_notice = findViewById(R.id.dsi_notice);
        //底部栏
        dsi_bottom_bar = findViewById(R.id.dsi_bottom_bar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dsi_step != null) {
            // Results are forwarded to the step widget, not the bottom bar.
            dsi_step.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void setTaskDetailInfo(DetailSearchActivity activity, TaskDetailInfo info) {
        activity.taskDetailInfo = info;
    }

    public static void renderTaskPage(DetailSearchActivity activity) {
        activity.renderPageView();
    }

    @BusReceiver
    public void onEvent(EventClazz.ApplyTaskEvent event) {
        if (event.success) {
            // Empty info is ignored, leaving the current info and view untouched.
            if (TextUtils.isEmpty(event.info)) return;
            try {
                taskDetailInfo = JSON.parse(URLDecoder.decode(event.info, "UTF-8"), TaskDetailInfo.class);
                renderPageView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @BusReceiver
    public void onEvent(EventClazz.CancelShieldEvent event) {
        // Task ids are compared with ==, and only the matching task is changed. Only the in-memory
        // flag is updated; the page is not re-rendered.
        if (taskDetailInfo != null && taskDetailInfo.getTaskId() == event.taskId) {
            taskDetailInfo.setShielded(false);
        }
    }

    @BusReceiver
    public void onEvent(EventClazz.TaskCommitEvent event) {
        if (taskDetailInfo != null) {
            // Asks the server for fresh info only when there is a current task whose ids can be
            // sent.
            refreshCurrentPage();
        }
    }

    private void refreshCurrentPage() {
        if (taskDetailInfo == null) return;
        // Uses the same four identifiers as the screenshot page. The plain-JSON response replaces
        // the info and redraws every section.
        CommonRequest.refreshCurrentPage(taskDetailInfo.getTaskId(), taskDetailInfo.getTaskType(), taskDetailInfo.getSource(), taskDetailInfo.getAppPackageName(), new CommonICallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    TaskDetailInfo info = JSON.parse(s, TaskDetailInfo.class);
                    setTaskDetailInfo(DetailSearchActivity.this, info);
                    renderTaskPage(DetailSearchActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both widgets with destroy methods are released before the bus registration is dropped.
        if (dsi_bottom_bar != null) {
            dsi_bottom_bar.destroy();
        }
        if (dsi_step != null) {
            dsi_step.destroy();
        }
        Bus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dsi_bottom_bar != null && taskDetailInfo != null) {
            // Redraws the buttons from the current info every time the page returns to the
            // foreground.
            dsi_bottom_bar.renderView(taskDetailInfo.getButtonInfo());
        }
        if (taskDetailInfo != null) {
            // The usage check repeats on every resume until usage first falls short, and then
            // stops for this activity instance. For example, if getExperienceSeconds is 60 and the
            // measured value is 45, then 45 < 60, so the flag is set and one refresh runs. If the
            // measured value is 90, nothing happens and the check runs again on the next resume.
            if (!appUsageTimeChecked) {
                // Usage is measured for the task's app package. The apply time and initial
                // experience seconds from the info are passed in as the base values.
                long realAppUsageTime = AppUsageStatsManager.getInstance().getRealAppUsageTime(this,
                        taskDetailInfo.getApplyTime(),
                        taskDetailInfo.getInitAppExperienceSeconds(),
                        taskDetailInfo.getAppPackageName());
                if (realAppUsageTime < taskDetailInfo.getExperienceSeconds()) {
                    appUsageTimeChecked = true;
                    refreshCurrentPage();
                }
            }
        }
    }

    /**
     * Set only when a shortfall triggers a refresh, and never reset.
     */
    private boolean appUsageTimeChecked;

    //图片上传进度的回调监听
    public final ImageSelectedListener iProgressListener = (localMedia, index, total) -> {
        if (dsi_bottom_bar != null) {
            dsi_bottom_bar.setImageProgressListener(localMedia, index, total);
        }
    };

}
