/*
 * Hosts MainFragment under a themed header whose title and optional scheme come from the starting
 * Intent. beforeViewInit first asks ElreRelApi whether the library must be set up again, then
 * reads the extras into fields and puts the fragment in place. initView shows the title and wires
 * the back and long-press actions. afterViewInit calls AppsUploadHelper and passes any scheme to
 * CommonSchemeUtil.
 */
package com.elrerel.lib.page.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.external.ElreRelApi;
import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.constans.ElreRelConfig;
import com.elrerel.lib.module.utils.AppsUploadHelper;
import com.elrerel.lib.module.utils.CommonAccountUtil;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.xutils.CommonUtils;
import com.elrerel.lib.widgets.RTPageHeaderBgView;

/**
 * 页面容器
 */
public class MainActivity extends CommonBaseActivity {

    private View status_bar_space;
    private String title;
    private String detailScheme;

    /**
     * NEW_TASK lets callers start this page from a non-Activity context such as the application.
     * REORDER_TO_FRONT brings an existing instance of this activity to the top of its task instead
     * of stacking a new one.
     */
    public static void jumpMainActivity(Context context, String title, String detailScheme) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("title", title);
        intent.putExtra("detailScheme", detailScheme);
        context.startActivity(intent);
    }

    @Override
    public void beforeViewInit(Bundle savedInstanceState) {
        super.beforeViewInit(savedInstanceState);
        // Runs before the fragment is created, so any reinitialisation has already happened when
        // MainFragment is built.
        checkAndReInit();
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            detailScheme = intent.getStringExtra("detailScheme");
        }
        // replace leaves at most one fragment in container_layout. commitAllowingStateLoss does
        // not throw if the state was already saved, but the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_layout, MainFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayout() {
        return R.layout.rt_activity_main;
    }

    @Override
    public void initView() {
        status_bar_space = findViewById(R.id.status_bar_space);

        TextView titleTv = findViewById(R.id.titleTv);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        RTPageHeaderBgView headerBgView = findViewById(R.id.page_header_view);
        headerBgView.setBackGroundColor(CommonThemeUtils.getThemeColorStr());

        CommonTextUtils.loadHtml(title, titleTv);
        //长按标题拷贝MEDIA_ID和USER_ID到系统粘贴板
        titleTv.setOnLongClickListener(v -> {
            String msgStr = "MEDIA_ID: " + CommonAccountUtil.getInstance().getMediaId() + "\n" + "USER_ID: " + CommonAccountUtil.getInstance().getMediaUserId();
            CommonTextUtils.CopyContent(MainActivity.this, msgStr, msgStr + "\n" + "**信息已拷贝**");
            // Returning false leaves the long press unconsumed, so the view's default long-click
            // handling can still run after the copy.
            return false;
        });
    }

    @Override
    public void afterViewInit(Bundle savedInstanceState) {
        super.afterViewInit(savedInstanceState);
        AppsUploadHelper.uploadOnMain(getApplicationContext());
        // A null or empty scheme skips processing. Otherwise the shared CommonSchemeUtil instance
        // is loaded with this activity and the scheme, then processes it.
        if (!TextUtils.isEmpty(detailScheme)) {
            CommonSchemeUtil schemeUtil = CommonSchemeUtil.getInstance().initData(this, detailScheme);
            schemeUtil.schemeProcessing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume, so the status bar spacer is adjusted again each time the page
        // returns to the foreground.
        refreshStateBar(status_bar_space);
    }

    /**
     * Any exception from the check or the setup is caught and dropped, so the page goes on loading
     * with whatever state exists.
     */
    private void checkAndReInit() {
        try {
            boolean userCheckReInit = ElreRelApi.getInstance().checkReInit();
            if (userCheckReInit) {
                ElreRelConfig.setContext(this.getApplication());
                CommonUtils.Ext.init(this.getApplication());
                ElreRelApi.weakHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
        }
    }

}
