/*
 * Shows a dialog that downloads an app's APK and reports its progress, or launches the app right
 * away if it is already installed. Callers must call setAppInfoAndDownload before show. That
 * method either launches an installed app and sets a flag that makes show do nothing, or stores
 * the AppInfo for show to use. show lets the base dialog inflate the layout in onCreate, then
 * binds the views, fills in the text and passes the AppInfo and downloadViewHolder to
 * SLDownloadManager. The holder's callbacks update the shared progress bar and button text, and
 * dismiss the dialog on error, cancel, app start or install completion.
 */
package com.elrerel.lib.page.download;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.AppInfo;
import com.elrerel.lib.module.services.download.SLDownloadApkViewHolder;
import com.elrerel.lib.module.services.download.SLDownloadManager;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.other.CommonApkUtils;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.widgets.dialog.BaseDialog;
import com.elrerel.lib.widgets.progress.AnimateHorizontalProgressBar;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

import java.io.File;

public class AppDownloadDialog extends BaseDialog {

    /**
     * 蓝色 关闭按钮
     */
    private ImageView blue_close_btn;

    private TextView guide_title;
    private RoundImageView guide_task_icon;
    private TextView guide_content;
    private FrameLayout operateButtonLayout;

    private AnimateHorizontalProgressBar operateProgressBar;
    private CommonRadioTextView operateButtonTitle;

    private AppInfo appInfo;

    /**
     * Set to true only when the app was already installed and has just been launched, so show
     * returns before displaying anything or starting a download; each call to
     * setAppInfoAndDownload resets it to false.
     */
    private boolean appAlreadyLaunched;

    public AppDownloadDialog(Context context) {
        super(context, R.style.rt_alert_dialog);
    }

    /**
     * Must run after super.show(), because the views only exist once onCreate has set the content
     * view; later methods check each field for null in case the layout lacks that view.
     */
    private void initView() {
        blue_close_btn = findViewById(R.id.blue_close_btn);
        guide_title = findViewById(R.id.guide_title);
        guide_task_icon = findViewById(R.id.guide_task_icon);
        guide_content = findViewById(R.id.guide_content);
        operateButtonLayout = findViewById(R.id.operateButtonLayout);

        operateProgressBar = findViewById(R.id.operateProgressBar);
        // The track is grey and the progress uses the theme colour; the third argument is 100 dp
        // converted to pixels.
        operateProgressBar.setProgressBarColors(Color.parseColor("#c6c6c6"), CommonThemeUtils.getThemeColor(), CommonViewUtils.dip2px(getContext(), 100.0f));

        operateButtonTitle = findViewById(R.id.operateButtonTitle);
        operateButtonTitle.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());

        if (null != blue_close_btn) {
            blue_close_btn.setVisibility(View.VISIBLE);
            // Closing only dismisses the dialog; nothing here cancels the download begun in
            // startDownload, and the holder keeps receiving callbacks.
            blue_close_btn.setOnClickListener(v -> {
                CommonToast.show("已转为后台下载");
                dismiss();
            });
        }

    }

    /**
     * Takes the downloaded fraction from 0 to 1. For example, 0.456 becomes (int) 45.6 = 45 and
     * shows "正在下载中 45%", with "%%" printing a literal percent sign and a transparent background so
     * the bar shows through. At 1.0 or above, the button switches to install text on the theme
     * colour.
     */
    private void refreshProgress(float pText) {
        if (null != operateProgressBar) {
            operateProgressBar.setProgressWithNum(pText);
        }
        if (null != operateButtonTitle) {
            if (pText < 1.0f) {
                operateButtonTitle.setText(String.format("正在下载中 %d%%", (int) (pText * 100)));
                operateButtonTitle.refreshBackground(Color.TRANSPARENT, Color.TRANSPARENT);
            } else {
                operateButtonTitle.setText("点击安装");
                operateButtonTitle.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
            }
        }
    }

    /**
     * Returns early without an AppInfo; otherwise it fills the title with the app name, sets the
     * body text and icon, and shows a placeholder button label until the first progress callback
     * replaces it.
     */
    private void renderView() {
        if (null == appInfo) {
            return;
        }
        if (null != guide_title) {
            String title = "下载 " + appInfo.getAppName();
            guide_title.setText(title);
            guide_title.setTextColor(Color.parseColor("#333333"));
            guide_title.setVisibility(View.VISIBLE);
        }
        if (null != guide_content) {
            guide_content.setText("正在为您下载应用，请稍候...");
            guide_content.setTextColor(Color.parseColor("#666666"));
            guide_content.setVisibility(View.VISIBLE);
        }
        if (null != guide_task_icon) {
            guide_task_icon.setImageResource(R.mipmap.rt_img_down_load);
        }
        if (null != operateButtonTitle) {
            operateButtonTitle.setText("准备下载...");
        }
    }

    private void startDownload() {
        if (null == appInfo) {
            return;
        }
        // From here on, progress and results arrive through downloadViewHolder's overrides below.
        SLDownloadManager.getInstance().startDownloadApk(appInfo, downloadViewHolder);
    }

    /**
     * Every override calls super first and then updates this dialog's views, so the holder is tied
     * to one dialog instance and its appInfo field.
     */
    private final SLDownloadApkViewHolder downloadViewHolder = new SLDownloadApkViewHolder(null, null) {

        @Override
        public void onDownloaded(File pApkFile) {
            super.onDownloaded(pApkFile);
            if (null != operateButtonTitle) {
                operateButtonTitle.setText("点击安装");
            }
        }

        @Override
        public void onStarted() {
            super.onStarted();
            if (null != operateButtonLayout) {
                // The button stays unclickable while downloading, and onSuccess makes it clickable
                // again.
                operateButtonLayout.setClickable(false);
            }
        }

        @Override
        public void onSuccess(File result) {
            super.onSuccess(result);
            // Forces the finished state, so the button reads as install even if the last onLoading
            // reported less than 1.
            refreshProgress(1.0f);
            if (null != operateButtonLayout) {
                operateButtonLayout.setClickable(true);
            }
        }

        @Override
        public void onLoading(long total, long current) {
            super.onLoading(total, current);
            // Multiplying by 1.0f makes this float division; for example, current 512 and total
            // 1024 give 0.5, shown as 50%.
            refreshProgress(1.0f * current / total);
        }

        @Override
        public void onStartApp(String pPackageName) {
            super.onStartApp(pPackageName);
            CommonApkUtils.startAppByPackageName(pPackageName);
            // The dialog closes once the launch request has been made.
            AppDownloadDialog.this.dismiss();
        }

        @Override
        public void onInstallComplete(String pPackageName, String pAppName) {
            super.onInstallComplete(pPackageName, pAppName);
            CommonToast.show(pAppName + " 安装完成");
            AppDownloadDialog.this.dismiss();
        }

        @Override
        public void onInstalled(String pPackageName) {
            super.onInstalled(pPackageName);
            if (null != operateButtonTitle) {
                operateButtonTitle.setText("继续体验");
            }
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            super.onError(throwable, isOnCallback);
            CommonToast.show("下载失败: " + throwable.getMessage());
            AppDownloadDialog.this.dismiss();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            super.onCancelled(cex);
            CommonToast.show("下载已取消");
            AppDownloadDialog.this.dismiss();
        }

        @Override
        public void onFileExists(File pApkFile, String pPackageName) {
            super.onFileExists(pApkFile, pPackageName);
            // Reads the appInfo field, which setAppInfoAndDownload set before show started this
            // download.
            CommonToast.show(appInfo.getAppName() + " 文件已存在，准备安装");
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_layout_dialog_app_download);
        // A touch outside the dialog also closes it, the same way the close button does.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Despite its name, this method starts no download; show does that. A null AppInfo shows an
     * error toast and dismisses the dialog.
     */
    public void setAppInfoAndDownload(AppInfo pAppInfo) {
        appInfo = pAppInfo;
        appAlreadyLaunched = false;
        if (null == appInfo) {
            CommonToast.show("应用信息错误，请联系客服！");
            dismiss();
        } else {
            if (CommonApkUtils.isApkInstalled(appInfo.getPackageName())) {
                CommonApkUtils.startAppByPackageName(appInfo.getPackageName());
                appAlreadyLaunched = true;
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        // Skips the whole dialog after an installed app was launched in setAppInfoAndDownload.
        if (appAlreadyLaunched) {
            return;
        }
        super.show();
        initView();
        if (null != appInfo) {
            renderView();
            startDownload();
        }
    }
}
