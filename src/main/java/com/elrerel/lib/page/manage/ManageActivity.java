/*
 * Shows a tabbed list of managed tasks whose tabs come from ElreRelPageConfig. beforeViewInit
 * turns each configured tab into a title and a fragment. It picks ManageSubmitFragment for the
 * mine_wait_submit channel and ManageOtherFragment with the tab's channel for every other one,
 * then wraps them in a pager adapter. initView styles the title bar and tab strip with the theme
 * colour and binds the tab layout to a ViewPager using that adapter and the same titles.
 */
package com.elrerel.lib.page.manage;

import android.graphics.Color;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elrerel.lib.R;
import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.base.CommonBaseFragment;
import com.elrerel.lib.module.base.CommonFragmentPagerAdapter;
import com.elrerel.lib.module.bean.config.ManageTabInfo;
import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.utils.CommonNotificationBarUtil;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.widgets.RTPageHeaderBgView;
import com.flyco.tablayout.SlidingTabLayout;
import com.elrerel.lib.widgets.tablayout.bean.TabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elrerel.lib.widgets.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理任务列表
 */
public class ManageActivity extends CommonBaseActivity {

    /**
     * Filled in the same order as the fragment list, so title i labels page i. initView reads it
     * again to label the tabs.
     */
    private List<String> tabTitleList;
    private CommonFragmentPagerAdapter commonFragmentPagerAdapter;

    @Override
    public void beforeViewInit(Bundle savedInstanceState) {
        super.beforeViewInit(savedInstanceState);
        tabTitleList = new ArrayList<>();
        List<CommonBaseFragment> fragments = new ArrayList<>();
        ArrayList<TabEntity> tabEntities = new ArrayList<>();
        List<ManageTabInfo> manageTabList = ElreRelPageConfig.getManageTabList();
        // A null or empty config leaves both lists empty, giving a pager with no pages and a tab
        // strip with no tabs.
        if (manageTabList != null && !manageTabList.isEmpty()) {
            for (ManageTabInfo manageTabInfo : manageTabList) {
                tabTitleList.add(manageTabInfo.getTitle());
                tabEntities.add(new TabEntity(manageTabInfo.getTitle(), 0, 0));
                if ("mine_wait_submit".equals(manageTabInfo.getChannel())) {
                    fragments.add(ManageSubmitFragment.newInstance());
                } else {
                    fragments.add(ManageOtherFragment.newInstance(manageTabInfo.getChannel()));
                }
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(fm, fragments, tabTitleList);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_activity_manage;
    }

    @Override
    public void initView() {
        CommonTitleBar titleBar = findViewById(R.id.rt_title_bar);
        titleBar.setImmersive(getWindow(), CommonNotificationBarUtil.getInstance().isImmersive(getWindow()), false);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_transparent));
        titleBar.setTitleColor(Color.WHITE);
        // getTitle returns the activity's own title, not a value from the tab config.
        titleBar.setTitle(getTitle());
        titleBar.setLeftImageResource(R.mipmap.rt_img_back_arrow_write);
        titleBar.setLeftClickListener(v -> finish());

        RTPageHeaderBgView headerBgView = findViewById(R.id.page_header_view);
        headerBgView.setBackGroundColor(CommonThemeUtils.getThemeColorStr());

        SlidingTabLayout tabLayout = findViewById(R.id.manage_ts_layout);
        tabLayout.setTextSelectColor(CommonThemeUtils.getThemeColor());
        tabLayout.setIndicatorColor(CommonThemeUtils.getThemeColor());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(commonFragmentPagerAdapter);
        // Keeps one page on each side of the current one loaded, so a neighbouring tab's fragment
        // is ready when the user swipes to it.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The titles are passed as an array. Its length matches the adapter's page count because
        // both came from the same loop.
        tabLayout.setViewPager(viewPager, tabTitleList.toArray(new String[]{}));
    }
}
