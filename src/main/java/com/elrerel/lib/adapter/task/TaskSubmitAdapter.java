/*
 * Shows tasks under review with an icon, title, reward, tags, an optional action button and a live
 * countdown in the description line. Each bind cancels the timer left on the recycled description
 * view and starts a new one when the task has seconds left. Without seconds it shows the expired
 * text. Row taps use the base class handling without a source. cancelAllTimers stops every timer
 * the adapter has started.
 */
package com.elrerel.lib.adapter.task;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.adapter.delegate_rv.CommonEmptyDelegate;
import com.elrerel.lib.adapter.delegate_rv.CommonEndDelegate;
import com.elrerel.lib.module.adapter.recyclerview.base.ItemViewDelegate;
import com.elrerel.lib.module.adapter.recyclerview.base.ViewHolder;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;
import com.elrerel.lib.widgets.task.TaskTagLayout;

import java.util.List;

/**
 * @function :审核中
 */
public class TaskSubmitAdapter extends TaskBaseAdapter {

    /**
     * Timers are keyed by the hash code of the description TextView. A recycled view therefore
     * finds and cancels the timer it was last given, and no two timers write into the same view.
     */
    private SparseArray<CountDownTimer> countDownCounters = new SparseArray();

    public TaskSubmitAdapter(Context mContext, List<Object> dataSet) {
        super(mContext, dataSet);
        addItemViewDelegate(new ItemViewDelegate<Object>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.rt_task_list_submit_item;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return item instanceof TaskListItem;
            }

            @Override
            public void convert(ViewHolder holder, Object dataObj, int position) {
                TaskListItem item = (TaskListItem) dataObj;


                RoundImageView iconIV = holder.getView(R.id.game_icon);
                TextView nameTV = holder.getView(R.id.tv_title);
                TextView descTV = holder.getView(R.id.desc_tv);
                TextView rewardTV = holder.getView(R.id.money_tv);
                TextView tvRightButton = holder.getView(R.id.cancelTaskTv);
                TaskTagLayout tagLayout = holder.getView(R.id.taskTagLayout);
                tagLayout.renderView(item.tags);
                CommonImageHelper.loadImage(item.getImageUrl(), iconIV);
                CommonTextUtils.loadHtml(item.getTitle(), nameTV);
                CommonTextUtils.loadHtml(item.getReward(), rewardTV);

                // The null source leaves the scheme URL unchanged on row taps.
                setItemClickListener(holder.getConvertView(),item);

                // The action button is wired only when button info exists. For tasks without it
                // the view is hidden below, so an old listener from a recycled row cannot be
                // tapped.
                if (item.getButtonInfo() != null) {
                    tvRightButton.setText(item.getButtonInfo().title);
                    tvRightButton.setOnClickListener(v -> {
                        CommonSchemeUtil.getInstance().initData(mContext, item.getButtonInfo().schemeUrl).schemeProcessing();
                    });
                }
                tvRightButton.setVisibility(item.getButtonInfo() == null ? View.GONE : View.VISIBLE);

                // Cancelling first is what keeps a recycled view from showing the previous task's
                // countdown alongside the new one.
                CountDownTimer oldCountDownTimer = countDownCounters.get(descTV.hashCode());
                if (oldCountDownTimer != null) {
                    oldCountDownTimer.cancel();
                }
                // A missing ref info counts as 0 seconds, so such tasks show the expired text with
                // no timer.
                long countDownSeconds = item.getRefInfo() != null ? item.getRefInfo().getCountDownSeconds() : 0;
                if (countDownSeconds > 0) {
                    // Seconds are turned into milliseconds with a one-second tick. For example, 90
                    // seconds gives 90000 ms, and each tick writes the remaining time formatted by
                    // getCountTimeByLong. onFinish writes the expired text.
                    CountDownTimer countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            CommonTextUtils.loadHtml(
                                    String.format("<font color='#999999'>剩余时间</font>：%s", CommonTextUtils.getCountTimeByLong(millisUntilFinished)),
                                    descTV);
                        }

                        @Override
                        public void onFinish() {
                            CommonTextUtils.loadHtml("已过期", descTV);
                        }
                    };
                    countDownTimer.start();
                    // Stored under the same view key, this replaces the entry of the timer
                    // cancelled above.
                    countDownCounters.put(descTV.hashCode(), countDownTimer);
                } else {
                    CommonTextUtils.loadHtml("已过期", descTV);
                }
            }
        });
        addItemViewDelegate(new CommonEmptyDelegate(mContext));
        addItemViewDelegate(new CommonEndDelegate());
    }

    /**
     * Cancels each stored timer but leaves the entries in place. A later bind of the same view
     * only cancels it again, and CountDownTimer.cancel on a stopped timer has no effect.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int length = countDownCounters.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }


}
