/*
 * Finds the views and sets their listeners in initView. setScSchemeUrl and setApkInfo feed the two
 * buttons, and renderView sets the label of the task button. Whether the game is installed is
 * asked through CommonApkUtils each time it matters, both at render and again at each click.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.AppInfo;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

/**
 * The game task's bottom bar: a 绑定商城 button that opens the link binding the mall (scSchemeUrl),
 * and the task button, which opens the game once it is installed and the button's link before that.
 */
public class DetailGameBarLayout extends BaseFrameLayout<CommonButtonBean> {
    private CommonRadioTextView scButton;
    private CommonRadioTextView buttonTitle;
    /**
     * Read at click time, so setScSchemeUrl can still change it after initView.
     */
    private String scSchemeUrl;
    private AppInfo apkInfo;

    public DetailGameBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_game_bar;
    }

    @Override
    public void initData(AttributeSet attributeSet) {
    }

    @Override
    public void initView() {
        scButton = findViewById(R.id.scButton);
        buttonTitle = findViewById(R.id.buttonTitle);
        scButton.setTextColor(CommonThemeUtils.getThemeColor());
        scButton.refreshStokeColor(CommonThemeUtils.getThemeColor());
        buttonTitle.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
        scButton.setOnClickListener(v -> open(scSchemeUrl));
        buttonTitle.setOnClickListener(v -> {
            // Checked again at each click, so a game installed after the label was set still opens
            // instead of the link. With no game and no tempData, the click does nothing.
            if (installedGame() != null) {
                CommonApkUtils.startAppByPackageName(installedGame());
            } else if (tempData != null) {
                open(tempData.schemeUrl);
            }
        });
    }

    public void setScSchemeUrl(String scSchemeUrl) {
        this.scSchemeUrl = scSchemeUrl;
        // Uses scButton, so initView must have run before this is called.
        scButton.setVisibility(TextUtils.isEmpty(scSchemeUrl) ? GONE : VISIBLE);
    }

    public void setApkInfo(AppInfo apkInfo) {
        // Only stored: the label changes at the next renderView, so set this before rendering.
        this.apkInfo = apkInfo;
    }

    @Override
    public void renderView(CommonButtonBean bean) {
        super.renderView(bean);
        // An installed game takes priority over the bean's title; a null bean with no game
        // installed gives an empty label.
        buttonTitle.setText(installedGame() != null ? "打开游戏" : bean != null ? bean.title : "");
    }

    private String installedGame() {
        // Null when apkInfo or its package name is missing, or when that package is not installed.
        return apkInfo != null && !TextUtils.isEmpty(apkInfo.packageName) && CommonApkUtils.isApkInstalled(apkInfo.packageName)
                ? apkInfo.packageName : null;
    }

    private void open(String url) {
        if (!TextUtils.isEmpty(url)) {
            CommonSchemeUtil.getInstance().initData(getContext(), url).schemeProcessing();
        }
    }
}
