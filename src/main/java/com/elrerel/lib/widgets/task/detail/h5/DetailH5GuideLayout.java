/*
 * Shows a floating guide over an in-app web page, times how long the user spends on each guided
 * page, and reports the task as finished once every step's time has run out. setGuideList and
 * setTaskDetailData supply the step configs and the task identifiers. setCurrentPage is called for
 * each loaded URL: it keys a TaskDetailH5Record by the URL's MD5, picks the step whose index
 * equals the record's pageNum, and renders that step. Countdown ticks are Handler messages on the
 * main looper, aligned to whole seconds. "open" steps tick from render or from
 * setForeground(true), while "slide" steps tick only after webViewStartScroll. handleMessage
 * writes secondsLeft back to the current record, and at zero it checks finishedTask and sends the
 * finish request, guarded by the static checking flag.
 */
package com.elrerel.lib.widgets.task.detail.h5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.TaskDetailH5;
import com.elrerel.lib.module.bean.detail.TaskDetailH5Record;
import com.elrerel.lib.module.bean.task.TaskFinishData;
import com.elrerel.lib.module.bean.task.WebExperienceAction;
import com.elrerel.lib.module.bean.task.WebExperienceActionInfo;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.request.CommonBuildPostForm;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.other.CommonMD5Util;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import org.xutils.common.util.LogUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.RTLoadingUtils;
import com.elrerel.lib.widgets.roundlayout.RoundLinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetailH5GuideLayout extends BaseFrameLayout<Object> implements View.OnClickListener, Handler.Callback {

    private RoundLinearLayout mainGuideLayout;
    private TextView mainGuideTitle;
    private ImageView imageGuideImg;
    /**
     * Step configs, indexed by a record's pageNum.
     */
    private List<TaskDetailH5.StepConfig> guideList;
    private TaskDetailH5.StepConfig currentGuideInfo;
    private final String ACTION_OPEN = "open";
    /**
     * Message what codes for the two countdown kinds; each kind keeps at most one pending tick.
     */
    private final int ACTION_TYPE_SLIDE = 101, ACTION_TYPE_OPEN = 102;
    /**
     * Records keyed by the MD5 of the page URL. Insertion order sets which record the rekeying
     * loop in setCurrentPage finds first and the order of entries in buildParams.
     */
    private final LinkedHashMap<String, TaskDetailH5Record> pageRecord = new LinkedHashMap<>();
    /**
     * Record of the page on screen; recordCurrentTime copies secondsLeft into its surplusSeconds.
     */
    private TaskDetailH5Record currentH5Record;
    /**
     * Created with this as its callback on the main looper, so handleMessage runs on the UI thread
     * and may update views directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private TaskDetailH5 taskDetailH5;
    /**
     * secondsLeft is the live countdown of the current step. After a successful reward response it
     * is -1, which makes webViewStartScroll skip and handleMessage do nothing.
     */
    private long secondsLeft, secondsLeftAtLastScroll;
    /**
     * Static, so one in-flight finish request blocks checkAndFinishDownloadTask in every instance.
     */
    private static boolean checking;

    public DetailH5GuideLayout(Context context) {
        super(context);
    }

    /**
     * Overwrites the live countdown only; the record picks the value up at the next tick or stop.
     */
    public static void setSecondsLeft(DetailH5GuideLayout layout, long secondsLeft) {
        layout.secondsLeft = secondsLeft;
    }

    public static void setChecking(boolean checking) {
        DetailH5GuideLayout.checking = checking;
    }

    public DetailH5GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailH5GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_h5_guide;
    }

    @Override
    public void initView() {
        mainGuideLayout = (RoundLinearLayout) findViewById(R.id.mainGuideLayout);
        mainGuideLayout.setBackgroundColor(CommonThemeUtils.getThemeColor());
        mainGuideTitle = (TextView) findViewById(R.id.mainGideTitle);
        ((ImageView) findViewById(R.id.mainGideClose)).setOnClickListener(this);
        imageGuideImg = (ImageView) findViewById(R.id.imageGuideImg);
    }

    @Override
    public void initData(AttributeSet attrs) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Hides only the main panel. Pending ticks keep running, and a later render or the
        // unfinished-step warning shows it again.
        if (id == R.id.mainGideClose) {
            mainGuideLayout.setVisibility(GONE);
        }
    }

    public void setTaskDetailData(TaskDetailH5 taskDetailH5) {
        this.taskDetailH5 = taskDetailH5;
    }

    public void setGuideList(List<TaskDetailH5.StepConfig> guideList) {
        this.guideList = guideList;
    }

    /**
     * Called on each web view scroll. Every call replaces the pending slide tick and moves the
     * scroll mark.
     */
    public void webViewStartScroll() {
        if (!checkBaseData()) {
            return;
        }
        if ("slide".equals(currentGuideInfo.mainGuide.action) && secondsLeft >= 0L) {
            long currentMS = SystemClock.uptimeMillis();
            // For example, uptime 12345 gives 12345 + 655 = 13000.
            long nextMS = currentMS + (1000 - currentMS % 1000); // 取到大于当前且离currentMS最近的下一个整秒时间
            // Only one slide tick is kept pending. secondsLeftAtLastScroll marks the countdown value
            // at the latest scroll.
            mHandler.removeMessages(ACTION_TYPE_SLIDE);
            mHandler.sendEmptyMessageAtTime(ACTION_TYPE_SLIDE, nextMS);
            secondsLeftAtLastScroll = secondsLeft;
        }
    }

    /**
     * Only "open" steps resume here. The immediate message decrements secondsLeft at once, and
     * later ticks land on whole seconds. Slide steps wait for the next scroll.
     */
    public void setForeground(boolean foreground) {
        if (foreground) {
            if (!checkBaseData()) {
                return;
            }
            if (currentGuideInfo.mainGuide != null) {
                if (ACTION_OPEN.equals(currentGuideInfo.mainGuide.action)) {
                    mHandler.removeMessages(ACTION_TYPE_OPEN);
                    mHandler.sendEmptyMessage(ACTION_TYPE_OPEN);
                }
            }
        } else {
            // Going to the background stops both tick kinds and saves the remaining seconds.
            stopCountdownAndRecordTime();
        }
    }

    /**
     * Stops first so the current record holds the latest seconds, then returns the live map
     * itself.
     */
    public Map<String, TaskDetailH5Record> resultData() {
        stopCountdownAndRecordTime();
        return pageRecord;
    }

    public void setCurrentPage(String url, String title) {
        // Saves the previous page's remaining seconds before switching records.
        stopCountdownAndRecordTime();
        String md5 = CommonMD5Util.string2MD5(url);
        if (pageRecord.get(md5) == null) {
            if (currentH5Record != null) {
                // A different URL while the current step still has time left shows a warning and
                // returns. No record is made for the new URL, and the current step stays selected.
                if (!currentH5Record.urlMd5.equals(md5) && currentH5Record.surplusSeconds > 0L) {
                    refreshGuideTitle("上一步还未完成！请返回完成");
                    if (mainGuideLayout != null) {
                        mainGuideLayout.setVisibility(VISIBLE);
                    }
                    return;
                }
                // 已有多条记录时，把第一条非首步的记录改挂到新的地址上
                if (pageRecord.size() > 1) {
                    for (TaskDetailH5Record record : pageRecord.values()) {
                        if (record.pageNum > 0) {
                            pageRecord.remove(record.urlMd5);
                            record.url = url;
                            record.urlMd5 = md5;
                            pageRecord.put(md5, record);
                            break;
                        }
                    }
                }
            }
        }
        // Finds an already visited page or the record that was just rekeyed.
        currentH5Record = pageRecord.get(md5);
        if (currentH5Record != null) {
            // A pageNum past the end of the list, for example after a shorter list was set, leaves
            // the guide as it is.
            if (currentH5Record.pageNum >= guideList.size()) {
                return;
            }
            currentGuideInfo = guideList.get(currentH5Record.pageNum);
        } else {
            // A new page takes the step at the index equal to the current record count. With two
            // records, the new page gets step 2.
            int size = pageRecord.size();
            if (size >= guideList.size()) {
                /*
                 * 记录的步骤数已达到列表的步骤数就返回，不再走下一步的逻辑了
                 */
                return;
            }
            currentGuideInfo = guideList.get(size);
            currentH5Record = new TaskDetailH5Record();
            currentH5Record.url = url;
            currentH5Record.title = title;
            currentH5Record.urlMd5 = md5;
            currentH5Record.pageNum = size;
            // Both fields start at the step's seconds; buildParams reports their difference.
            currentH5Record.surplusSeconds = currentH5Record.experienceSeconds = currentGuideInfo.mainGuide.experienceSeconds;
            pageRecord.put(md5, currentH5Record);
        }
        renderCurrentPageGuide();
    }

    /**
     * Always returns false, so the Handler's own handleMessage also runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (!checkBaseData()) {
            return false;
        }
        // Saves secondsLeft before the decrement below, so the record trails the display by one
        // second until the next tick or stop.
        recordCurrentTime();
        // At zero the finish text and the next image are shown, and no further tick is scheduled.
        if (secondsLeft == 0L) { /*体验时间到了*/
            refreshGuideTitle(currentGuideInfo.mainGuide.currentStepFinishText);
            imageGuideImg.setVisibility(currentGuideInfo.nextImageGuide != null ? VISIBLE : GONE);
            checkAndFinish();
        } else if (secondsLeft > 0) {
            secondsLeft--;
            refreshTaskView();
            // The tick that reaches zero schedules one more tick. That tick stores 0 in the record
            // and runs the completion branch.
            if (secondsLeft == 0) {
                long currentMS = SystemClock.uptimeMillis();
                long nextMS = currentMS + (1000 - currentMS % 1000);
                mHandler.sendEmptyMessageAtTime(msg.what, nextMS);
            } else {
                int nextType = 0;
                if (msg.what == ACTION_TYPE_SLIDE) {
                    nextType = ACTION_TYPE_SLIDE;
                    // A slide step only counts while the user keeps scrolling. Once four or more
                    // seconds have ticked since the last scroll (secondsLeftAtLastScroll 30,
                    // secondsLeft 26), the countdown stops until webViewStartScroll runs again.
                    if (Math.abs(secondsLeft - secondsLeftAtLastScroll) >= 4) {
                        mHandler.removeMessages(ACTION_TYPE_SLIDE);
                        return false;
                    }
                } else if (msg.what == ACTION_TYPE_OPEN) {
                    nextType = ACTION_TYPE_OPEN;
                }
                if (nextType > 0) {
                    long currentMS = SystemClock.uptimeMillis();
                    long nextMS = currentMS + (1000 - currentMS % 1000);
                    mHandler.sendEmptyMessageAtTime(nextType, nextMS);
                }
            }
        }
        return false;
    }

    /**
     * Reports only records whose surplusSeconds is exactly 0, in map order. The time sent is
     * experienceSeconds minus surplusSeconds, so 30 - 0 = 30.
     */
    private WebExperienceAction buildParams() {
        List<WebExperienceActionInfo> infos = new ArrayList<>();
        for (Map.Entry<String, TaskDetailH5Record> entry : pageRecord.entrySet()) {
            TaskDetailH5Record record = entry.getValue();
            if (entry.getValue().surplusSeconds == 0L) {
                WebExperienceActionInfo info = WebExperienceActionInfo.buildData(record.experienceSeconds - record.surplusSeconds,
                        record.title, record.url);
                infos.add(info);
            }
        }
        return WebExperienceAction.buildData(infos);
    }

    /**
     * True only when there is one record per step and no record has time left. With 3 steps and 3
     * records, one of them at 5 seconds, the result is false. An empty guideList with no records
     * gives true, since 0 == 0.
     */
    public boolean finishedTask() {
        boolean isFinished = false;
        if (guideList == null) {
            return false;
        }
        if (guideList.size() == pageRecord.size()) { /*打开这些页面已经把列表所有页面打开了*/
            isFinished = true;
            Set<Map.Entry<String, TaskDetailH5Record>> entrys = pageRecord.entrySet();
            /*这些页面的时间已经结束了*/
            for (Map.Entry<String, TaskDetailH5Record> entry : entrys) {
                if (entry.getValue().surplusSeconds > 0L) {
                    isFinished = false;
                }
            }
        }
        return isFinished;
    }

    private void refreshGuideTitle(String text) {
        CommonTextUtils.loadHtml(text, mainGuideTitle);
    }

    /**
     * Stays false until setCurrentPage assigns a step, which keeps every entry point inert before
     * the first page.
     */
    private boolean checkBaseData() {
        return currentGuideInfo != null;
    }

    /**
     * 刷新倒计时文案
     */
    private void refreshTaskView() {
        if (!checkBaseData()) {
            return;
        }
        // guideText is a format string that receives the remaining seconds as a long.
        refreshGuideTitle(String.format(currentGuideInfo.mainGuide.guideText, secondsLeft));
    }

    /**
     * 渲染当前页面指引
     */
    private void renderCurrentPageGuide() {
        // Without a step the whole overlay is hidden.
        if (!checkBaseData()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        renderMainGuide(currentGuideInfo.mainGuide);
        renderNextImageGuide(currentGuideInfo.nextImageGuide);
    }

    private void renderMainGuide(TaskDetailH5.StepConfig.MainGuide mainGuide) {
        mainGuideLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainGuideLayout.getLayoutParams();
        // Any position other than "top" places the panel at the bottom.
        params.gravity = "top".equals(mainGuide.position) ?
                Gravity.TOP : Gravity.BOTTOM;
        // Loads the countdown from the record, so returning to a visited page resumes where it
        // stopped.
        secondsLeft = currentH5Record.surplusSeconds;
        refreshGuideTitle(secondsLeft <= 0 ? currentGuideInfo.mainGuide.currentStepFinishText :
                String.format(mainGuide.guideText, secondsLeft));
        // Open steps start ticking immediately. setCurrentPage has already cleared the old ticks
        // before this point.
        if (ACTION_OPEN.equals(mainGuide.action)) {
            mHandler.sendEmptyMessage(ACTION_TYPE_OPEN);
        }
    }

    private void renderNextImageGuide(TaskDetailH5.StepConfig.NextImageGuide imageGuide) {
        if (imageGuide == null) {
            imageGuideImg.setVisibility(GONE);
            return;
        }
        // The image is shown only once the step's countdown is done; handleMessage reveals it when
        // the countdown hits zero.
        imageGuideImg.setVisibility(secondsLeft <= 0 ? VISIBLE : GONE);
        // The size is derived from the config's proportion and a 135dp base.
        int[] wh = CommonViewUtils.getLayoutWhByProportion(imageGuide.proportion,
                CommonViewUtils.dip2px(getContext(), 135));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageGuideImg.getLayoutParams();
        layoutParams.width = wh[0];
        layoutParams.height = wh[1];
        layoutParams.topMargin = CommonViewUtils.dip2px(getContext(), 50);
        layoutParams.bottomMargin = CommonViewUtils.dip2px(getContext(), 100);
        // The image always hugs the right edge: "top" puts it at the top, "bottom" at the bottom,
        // and any other value centers it vertically.
        layoutParams.gravity = "top".equals(imageGuide.externalPosition) ?
                Gravity.TOP | Gravity.RIGHT : "bottom".equals(imageGuide.externalPosition) ?
                Gravity.BOTTOM | Gravity.RIGHT : Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        CommonImageHelper.loadImage(imageGuide.imageUrl, imageGuideImg);
    }

    private void recordCurrentTime() {
        if (currentH5Record != null) {
            currentH5Record.surplusSeconds = secondsLeft;
        }
    }

    private void stopCountdownAndRecordTime() {
        // Both kinds are removed, because the caller may not know which action the step uses.
        mHandler.removeMessages(ACTION_TYPE_SLIDE);
        mHandler.removeMessages(ACTION_TYPE_OPEN);
        recordCurrentTime();
    }

    private void checkAndFinish() {
        if (finishedTask()) {
            checkAndFinishDownloadTask();
        }
    }

    public void checkAndFinishDownloadTask() {
        // While a request is pending, further zero ticks and direct calls return here without
        // sending.
        LogUtil.d("finishedTask checking = " + checking);
        if (checking) {
            return;
        }
        checking = true;
        // refInfo carries the finished pages built by buildParams.
        CommonBuildPostForm postForm = CommonHttpUtils.post()
                .setUrl(CommonApiConstant.API_TASK_FINISH())
                .addBodyParameter("taskId", taskDetailH5.taskId)
                .addBodyParameter("type", taskDetailH5.taskType)
                .addBodyParameter("token", taskDetailH5.token)
                .addBodyParameter("source", taskDetailH5.source)
                .addBodyParameter("refInfo", buildParams())
                .addBodyParameter("dataFeedback", taskDetailH5.getDataFeedback());
        postForm.execute(new CommonCallBack<TaskFinishData>() {

            @Override
            public void onSuccess(TaskFinishData result) {
                super.onSuccess(result);
                // Each of the three callbacks clears checking, so after a failure a later zero
                // tick or direct call can send the request again.
                checking = false;
                RTLoadingUtils.hideLoadingDialog();
                if (result != null && result.data != null && result.data.showRewordDialog()) {
                    // Setting the countdown to -1 stops all further ticking for this instance once
                    // the reward is shown.
                    secondsLeft = -1L;
                    CommonDialogHelper.getInstance().showSystemDialog(getContext(), result.data.getDialogInfo());
                    Bus.getDefault().post(new EventClazz.FinishTaskEvent());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                checking = false;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                checking = false;
            }
        });
    }
}
