/*
 * Shows a step-number badge and a title, both rendered as HTML, plus an optional row of bottom
 * buttons. Step and title can come from the RT_StepTitle XML attributes read in initData or from a
 * StepTitle passed to renderView. initView calls renderView(null), which displays whatever the
 * step and title fields hold at that moment.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.StepTitle;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

import java.util.List;

public class DetailStepTitleLayout extends BaseFrameLayout<StepTitle> {
    //步骤
    private CommonRadioTextView dst_tv_step;
    //标题
    private TextView dst_tv_title;

    //按钮
    private ButtonListLayout buttonListLayout;

    /**
     * The last step and title values. A null StepTitle in renderView redraws these instead of
     * clearing them.
     */
    private String title;
    private String step;

    public DetailStepTitleLayout(@NonNull Context context) {
        super(context);
    }

    public DetailStepTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailStepTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_step_title;
    }

    @Override
    public void initData(AttributeSet attrs) {
        if (attrs != null) {
            // Reads the step and title attributes from the RT_StepTitle styleable. The TypedArray
            // is recycled once both are read.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RT_StepTitle);
            step = array.getString(R.styleable.RT_StepTitle_step);
            title = array.getString(R.styleable.RT_StepTitle_title);
            array.recycle();
        }
    }

    @Override
    public void initView() {
        dst_tv_step = (CommonRadioTextView) findViewById(R.id.dst_tv_step);
        // The badge background uses the theme color and its 10 variant.
        dst_tv_step.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor10());
        dst_tv_title = (TextView) findViewById(R.id.dst_tv_title);
        buttonListLayout = (ButtonListLayout) findViewById(R.id.buttonListLayout);
        renderView(null);
    }

    @Override
    public void renderView(StepTitle stepTitle) {
        if (stepTitle != null) {
            // When a StepTitle is given, both fields are overwritten, even with null values from
            // it.
            step = stepTitle.stepNum;
            title = stepTitle.title;
        }
        CommonTextUtils.loadHtml(step, dst_tv_step);
        CommonTextUtils.loadHtml(title, dst_tv_title);
        //标题底部按钮
        if (stepTitle != null && stepTitle.getBottomButtons() != null) {
            renderButtonList(stepTitle.getBottomButtons());
        }
    }

    /**
     * 获取标题
     *
     * @return 标题
     */
    public String getTitle() {
        // Returns the text as displayed after HTML conversion, not the raw title string.
        return dst_tv_title.getText().toString();
    }

    /**
     * 标题底部图标
     */
    public void renderButtonList(List<CommonButtonBean> list) {
        // Skips silently if the layout has no buttonListLayout view.
        if (buttonListLayout != null) {
            buttonListLayout.renderView(list);
        }
    }
}
