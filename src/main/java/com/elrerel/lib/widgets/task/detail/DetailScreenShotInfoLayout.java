/*
 * Binds a TaskInfo to the screenshot-task header: icon, HTML title, up to two theme-colored tags,
 * reward, marker title, task and verify times, the description block and an optional tip. initView
 * stores every child view in the fields that renderView reads, so initView must run before the
 * first renderView. A null TaskInfo hides the whole layout. Any other value makes the layout
 * visible and rewrites each part, so the same view can be re-rendered with new data.
 */
package com.elrerel.lib.widgets.task.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.TaskInfo;
import com.elrerel.lib.module.bean.detail.TaskInfoDesc;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

import java.util.List;
import java.util.Locale;

public class DetailScreenShotInfoLayout extends BaseFrameLayout<TaskInfo> {

    public DetailScreenShotInfoLayout(@NonNull Context context) {
        super(context);
    }

    public DetailScreenShotInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScreenShotInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These child views are cached by initView and are all null until it has run.
     */
    private RoundImageView iv_task_icon;
    private TextView tv_title,tv_reward,tv_task_time,tv_verify_time,tv_marker_title;
    private CommonRadioTextView tv_tag1,tv_tag2;
    private LinearLayout descLayout;
    private DetailTaskDescLayout taskDescLayout;

    private LinearLayout taskTipLayout;
    private TextView taskTipTv;

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_screenshot_info;
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        iv_task_icon = (RoundImageView) findViewById(R.id.iv_task_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_tag1 = (CommonRadioTextView) findViewById(R.id.tv_tag1);
        tv_tag2 = (CommonRadioTextView) findViewById(R.id.tv_tag2);
        descLayout = (LinearLayout) findViewById(R.id.descLayout);

        tv_reward = (TextView) findViewById(R.id.tv_reward);
        tv_task_time = (TextView) findViewById(R.id.tv_task_time);
        tv_verify_time = (TextView) findViewById(R.id.tv_verify_time);
        tv_marker_title = (TextView) findViewById(R.id.tv_marker_title);

        taskDescLayout = (DetailTaskDescLayout) findViewById(R.id.taskDescLayout);

        taskTipLayout = (LinearLayout) findViewById(R.id.taskTipLayout);
        taskTipTv = (TextView) findViewById(R.id.taskTipTv);
    }

    @Override
    public void initData(AttributeSet attrs) {

    }

    @Override
    public void renderView(TaskInfo taskInfo) {
        // A null value hides the layout and leaves the earlier content in the child views as it
        // was.
        if(taskInfo == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        CommonImageHelper.loadImage(taskInfo.getImageUrl(),iv_task_icon);
        CommonTextUtils.loadHtml(taskInfo.getTitle(),tv_title);

        // Both tags are hidden first so that a re-render with fewer tags leaves no old tag
        // showing. Only the first two entries are used: tags [a, b, c] show a and b and drop c.
        tv_tag1.setVisibility(GONE);
        tv_tag2.setVisibility(GONE);
        if(taskInfo.getTags() != null && !taskInfo.getTags().isEmpty()){
            tv_tag1.refreshBackground(CommonThemeUtils.getThemeColor10(),CommonThemeUtils.getThemeColor10());
            tv_tag1.setTextColor(CommonThemeUtils.getThemeColor());
            tv_tag1.setText(taskInfo.getTags().get(0));
            tv_tag1.setVisibility(VISIBLE);
            if(taskInfo.getTags().size() > 1){
                tv_tag2.refreshBackground(CommonThemeUtils.getThemeColor10(),CommonThemeUtils.getThemeColor10());
                tv_tag2.setTextColor(CommonThemeUtils.getThemeColor());
                tv_tag2.setText(taskInfo.getTags().get(1));
                tv_tag2.setVisibility(VISIBLE);
            }
        }

        CommonTextUtils.loadHtml(taskInfo.getReward(),tv_reward);
        CommonTextUtils.loadHtml(taskInfo.getMarkerTitle(),tv_marker_title);

        // Each time value is wrapped in a font tag colored with the theme color string and passed
        // through loadHtml. The label keeps its default color and only the value takes the theme
        // color.
        String taskTimeStr = String.format(Locale.CHINA, "任务时间：<font color='%s'>%s</font>",
                CommonThemeUtils.getThemeColorStr(), taskInfo.getTaskTime());
        String verifyTimeStr = String.format(Locale.CHINA, "审核时间：<font color='%s'>%s</font>",
                CommonThemeUtils.getThemeColorStr(), taskInfo.getVerifyTime());
        CommonTextUtils.loadHtml(taskTimeStr,tv_task_time);
        CommonTextUtils.loadHtml(verifyTimeStr,tv_verify_time);

        List<TaskInfoDesc> descList = taskInfo.getDescList();
        // A non-empty list renders into taskDescLayout and hides descLayout, while a null or empty
        // list shows descLayout instead. The visibility of taskDescLayout itself is not changed
        // here.
        if(descList != null && !descList.isEmpty()){
            taskDescLayout.renderView(descList);
            descLayout.setVisibility(GONE);
        }else{
            descLayout.setVisibility(VISIBLE);
        }

        // TextUtils.isEmpty treats a null tip and an empty tip alike, so either one hides the tip
        // row.
        if(!TextUtils.isEmpty(taskInfo.getTaskTip())){
            taskTipLayout.setVisibility(VISIBLE);
            CommonTextUtils.loadHtml(taskInfo.getTaskTip(), taskTipTv);
        }else{
            taskTipLayout.setVisibility(GONE);
        }
    }

}
