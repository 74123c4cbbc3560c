/*
 * Bottom action bar with a tappable button title, a countdown label, a cancel-task label and a
 * horizontal progress bar. initView looks up the views, applies the theme colour to the title
 * background and the progress bar, and registers this object as the button area's click listener.
 * onClick forwards taps on that area to buttonLayoutClick, which opens the current data's scheme
 * URL; subclasses can override it. The public setters let callers drive the title, countdown,
 * progress and disabled state, and they do nothing if their view was not found.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.progress.AnimateHorizontalProgressBar;
import com.elrerel.lib.widgets.progress.ProgressUtil;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

/**
 * <pre>
 *     @desc : 底部导航Layout
 * </pre>
 */
public class DetailScreenShotBarLayout extends BaseFrameLayout<CommonButtonBean> implements View.OnClickListener {

    //region 属性字段
    /**
     * 倒计时时长
     */
    public CommonRadioTextView countDownTv;
    /**
     * Looked up in initView but given no text or listener here.
     */
    public CommonRadioTextView cancelTaskTv;
    /**
     * 按钮布局区域
     */
    public FrameLayout buttonLayout;
    /**
     * 按钮标题
     */
    public CommonRadioTextView buttonTitle;
    /**
     * Coloured in initView and advanced through setProgressWithNum.
     */
    public AnimateHorizontalProgressBar animateProgressBar;

    //endregion

    //region 构造器
    public DetailScreenShotBarLayout(@NonNull Context context) {
        super(context);
    }

    public DetailScreenShotBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScreenShotBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    public void buttonLayoutClick() {
        // Hands the held bean's schemeUrl and the context to CommonSchemeUtil, then runs its
        // processing.
        CommonSchemeUtil.getInstance()
                .initData(getContext(), tempData.schemeUrl)
                .schemeProcessing();
    }

    /**
     * 获取根布局
     *
     * @return int
     */
    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_screenshot_bar;
    }

    /**
     * 初始化属性参数
     */
    @Override
    public void initData(AttributeSet attrs) {

    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        countDownTv = findViewById(R.id.countDownTv);
        cancelTaskTv = findViewById(R.id.cancelTaskTv);
        buttonLayout = findViewById(R.id.buttonLayout);
        buttonTitle = findViewById(R.id.buttonTitle);
        animateProgressBar = findViewById(R.id.animateProgressBar);
        setTitleBackground(CommonThemeUtils.getThemeColor());
        // The track uses a fixed grey, the progress uses the theme colour, and the last argument
        // is 5dp converted to pixels for this screen.
        ProgressUtil.setProgressBarColors(animateProgressBar, Color.parseColor("#c6c6c6"), CommonThemeUtils.getThemeColor(), CommonViewUtils.dip2px(getContext(), 5f));
        buttonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only taps from buttonLayout are acted on; any other view sharing this listener is
        // ignored.
        if (v.getId() == R.id.buttonLayout) {
            buttonLayoutClick();
        }
    }

    @Override
    public void renderView(CommonButtonBean data) {
        super.renderView(data);
        // Null data leaves the previous title in place.
        if (data != null) {
            setTitleText(data.title);
        }
    }

    /**
     * Clears clickable and focusable on both the title and its container, so taps stop reaching
     * onClick. Nothing in this class turns them back on.
     */
    public void setButtonLayoutDisable() {
        if (buttonTitle != null) {
            buttonTitle.setClickable(false);
            buttonTitle.setFocusable(false);
            buttonTitle.setFocusableInTouchMode(false);
        }
        if (buttonLayout != null) {
            buttonLayout.setClickable(false);
            buttonLayout.setFocusable(false);
            buttonLayout.setFocusableInTouchMode(false);
        }
    }

    /**
     * The time text comes from CommonTextUtils.getCountTimeBySearch applied to the remaining
     * milliseconds.
     */
    public void setCountDownText(long millisUntilFinished) {
        if (countDownTv != null) {
            if (millisUntilFinished > 0) {
                // Only a positive time shows the label, wrapped in small HTML text. Zero or
                // negative hides it.
                CommonTextUtils.loadHtml(String.format("<small>剩余时间\n%s</small>", CommonTextUtils.getCountTimeBySearch(millisUntilFinished)), countDownTv);
                countDownTv.setVisibility(VISIBLE);
            } else {
                countDownTv.setVisibility(GONE);
            }
        }
    }

    public void setProgressWithNum(float progress) {
        if (animateProgressBar != null) {
            animateProgressBar.setProgressWithNum(progress);
        }
    }

    public void setTitleBackground(int color) {
        if (buttonTitle != null) {
            // Passes the same colour for both arguments.
            buttonTitle.refreshBackground(color, color);
        }
    }

    public void setTitleText(String title) {
        // The title is loaded as HTML, so tags such as small in the subclass's countdown title are
        // rendered.
        CommonTextUtils.loadHtml(title, buttonTitle);
    }
}
