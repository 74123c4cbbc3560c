/*
 * Shows the same web screen full screen: after the parent builds and wires every view, it hides
 * the title bar and sets sticky immersive flags that hide the status and navigation bars.
 */
package com.elrerel.lib.page.web;

import android.view.View;

public class CommonWebFullActivity extends CommonWebActivity {

    @Override
    public void initView() {
        super.initView();
        rt_title_bar.setVisibility(View.GONE);
        final int flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 沉浸式，滑动后系统栏自动再隐藏
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 防止系统栏隐藏时内容区域大小发生变化
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // 全屏
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

}
