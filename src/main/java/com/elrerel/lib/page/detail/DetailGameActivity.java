/*
 * Shows the detail page for a game task from data passed in the intent. beforeViewInit decodes the
 * URL-encoded "info" extra into a TaskDetailInfo. initView styles the transparent title bar and
 * looks up the five section views. afterViewInit calls requestData, which gives each section its
 * part of the parsed task. If parsing fails, the field stays null and no section is rendered.
 */
package com.elrerel.lib.page.detail;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elrerel.lib.R;
import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.utils.CommonNotificationBarUtil;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.ParamsAnalysisUtils;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.widgets.RTPageHeaderBgView;
import com.elrerel.lib.widgets.task.detail.DetailExplainLayout;
import com.elrerel.lib.widgets.task.detail.DetailGameBarLayout;
import com.elrerel.lib.widgets.task.detail.DetailGameInfoLayout;
import com.elrerel.lib.widgets.task.detail.DetailGameTaskLayout;
import com.elrerel.lib.widgets.task.detail.DetailGameUserLayout;
import com.elrerel.lib.widgets.titlebar.CommonTitleBarDetail;

import java.net.URLDecoder;

/**
 * 游戏任务详情页
 */
public class DetailGameActivity extends CommonBaseActivity {
    private DetailGameInfoLayout dg_info;
    private DetailGameUserLayout dg_user;
    private DetailExplainLayout dg_explain;
    private DetailGameTaskLayout dg_game_task;
    private DetailGameBarLayout dg_game_bar;

    /**
     * Null when the "info" extra is missing or fails to decode or parse; requestData checks for
     * this.
     */
    private TaskDetailInfo taskDetailInfo;

    @Override
    public int getLayout() {
        return R.layout.rt_activity_detail_game;
    }

    @Override
    public void beforeViewInit(Bundle savedInstanceState) {
        super.beforeViewInit(savedInstanceState);
        // The "info" extra holds URL-encoded JSON: the task the page renders.
        String info = ParamsAnalysisUtils.getStringForKey(getIntent(), "info");
        try {
            // A missing extra makes URLDecoder.decode throw NullPointerException. That, a bad
            // encoding and a JSON parse error all land in the catch below and leave taskDetailInfo
            // null.
            this.taskDetailInfo = JSON.parse(URLDecoder.decode(info, "UTF-8"), TaskDetailInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterViewInit(Bundle savedInstanceState) {
        super.afterViewInit(savedInstanceState);

        requestData();
    }

    @Override
    public void initView() {
        CommonTitleBarDetail rt_title_bar = findViewById(R.id.rt_title_bar);
        rt_title_bar.setImmersive(getWindow(), CommonNotificationBarUtil.getInstance().isImmersive(getWindow()), false);
        rt_title_bar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_transparent));
        // Opaque white title text, drawn over the themed page header.
        rt_title_bar.setTitleColor(0xFFFFFFFF);
        rt_title_bar.setTitle("任务详情");
        rt_title_bar.setLeftImageResource(R.mipmap.rt_img_back_arrow_write);
        rt_title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rt_title_bar.setRightMoreOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current task, which may be null if the intent data did not parse.
                DetailHelper.showMoreMenu(v, taskDetailInfo);
            }
        });

        RTPageHeaderBgView page_header_view = findViewById(R.id.page_header_view);
        // The header background takes the theme color, so the white title and back arrow sit on
        // it.
        page_header_view.setBackGroundColor(CommonThemeUtils.getThemeColorStr());

        dg_info = findViewById(R.id.dg_info);
        dg_user = findViewById(R.id.dg_user);
        dg_explain = findViewById(R.id.dg_explain);
        dg_game_task = findViewById(R.id.dg_game_task);
        dg_game_bar = findViewById(R.id.dg_game_bar);
    }

    /**
     * Renders the task parsed from the intent's info. Each section is skipped if its view is
     * absent from the layout.
     */
    private void requestData() {
        if (taskDetailInfo == null) {
            return;
        }
        if (null != dg_info) {
            dg_info.renderView(taskDetailInfo.getTaskInfo());
        }
        if (null != dg_user) {
            dg_user.renderView(taskDetailInfo.getUserInfo());
        }
        if (null != dg_explain) {
            dg_explain.renderView(taskDetailInfo.getTaskExplain());
        }
        if (null != dg_game_task) {
            dg_game_task.renderView(taskDetailInfo.getGameTabList());
        }
        if (null != dg_game_bar) {
            // The scheme URL and apk info are set first so they are in place when renderView gets
            // the button info.
            dg_game_bar.setScSchemeUrl(taskDetailInfo.getScSchemeUrl());
            dg_game_bar.setApkInfo(taskDetailInfo.getAppApkInfo());
            dg_game_bar.renderView(taskDetailInfo.getButtonInfo());
        }
    }
}
