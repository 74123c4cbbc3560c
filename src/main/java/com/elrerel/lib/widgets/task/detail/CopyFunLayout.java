/*
 * Shows a code-copy row built from a CopyFun bean, with its title in inviteCodeTv and an optional
 * button label in copyTv. initView wires the click handler and all theme colours once, while
 * renderView only updates text and visibility. Tapping copyCodeLayout runs the scheme URL of the
 * bean held in tempData.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.CopyFun;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.text.CommonRadioTextView;
import com.elrerel.lib.widgets.text.CustumShapeBgTextView;

public class CopyFunLayout extends BaseFrameLayout<CopyFun> {

    /**
     * Outlined, theme-coloured container whose tap triggers the scheme action.
     */
    private CustumShapeBgTextView copyCodeLayout;
    private TextView inviteCodeTv;
    private CommonRadioTextView copyTv;


    public CopyFunLayout(@NonNull Context context) {
        super(context);
    }


    public CopyFunLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CopyFunLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_copy_fun;
    }

    @Override
    public void initData(AttributeSet attributeSet) {

    }

    @Override
    public void initView() {
        copyCodeLayout = findViewById(R.id.copyCodeLayout);
        // The listener reads tempData at tap time rather than capturing a bean, so it uses
        // whatever tempData holds then and does nothing while it is null.
        copyCodeLayout.setOnClickListener(view -> {
            if (tempData != null) {
                CommonSchemeUtil.getInstance().initData(getContext(), tempData.getSchemeUrl()).schemeProcessing();
            }
        });
        // Stroke, touch stroke, touch text and text all take the theme colour, so the container
        // keeps one colour when touched.
        copyCodeLayout.setStrokeColor(CommonThemeUtils.getThemeColor());
        copyCodeLayout.setStrokeTouchColor(CommonThemeUtils.getThemeColor());
        copyCodeLayout.setTextTouchColor(CommonThemeUtils.getThemeColor());
        copyCodeLayout.setTextColor(CommonThemeUtils.getThemeColor());
        copyCodeLayout.drowBackgroud(false);
        inviteCodeTv = findViewById(R.id.inviteCodeTv);
        copyTv = findViewById(R.id.copyTv);
        copyTv.refreshStokeColor(CommonThemeUtils.getThemeColor());
        copyTv.setTextColor(CommonThemeUtils.getThemeColor());
    }

    @Override
    public void renderView(CopyFun copyFun) {
        super.renderView(copyFun);
        if (copyFun != null) {
            setVisibility(VISIBLE);
            CommonTextUtils.loadHtml(copyFun.getTitle(), inviteCodeTv);
            // An empty or null button name leaves copyTv with its existing text instead of
            // blanking it.
            if (!TextUtils.isEmpty(copyFun.getBtnName())) {
                CommonTextUtils.loadHtml(copyFun.getBtnName(), copyTv);
            }
        } else {
            setVisibility(GONE);
        }
    }
}
