/*
 * Builds a tabbed list page from configuration and keeps its tabs fresh. initData reads the
 * configured home tabs into the titles and fragments lists, and initView binds those lists to the
 * pager and tab strip and wires up the filter panel. afterViewInit then asks the server for the
 * menu and for the floating and bottom cards. The fragment is registered on the Bus from initData
 * until onDestroy, and in that time the finish and refresh events, like a filter commit, all go
 * through refreshTabs. Views are looked up once in initView and read later by callbacks that may
 * come back after the view is gone, hence the null checks.
 */
package com.elrerel.lib.page.main;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elrerel.lib.R;
import com.elrerel.lib.adapter.home.HomeMenuAdapter;
import com.elrerel.lib.module.base.CommonBaseFragment;
import com.elrerel.lib.module.base.CommonFragmentPagerAdapter;
import com.elrerel.lib.module.bean.config.GameTabInfo;
import com.elrerel.lib.module.bean.home.FloatingData;
import com.elrerel.lib.module.bean.home.HomeData;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.annotation.BusReceiver;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.bus.event.RefreshTaskListEvent;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import com.elrerel.lib.page.detail.DownloadTaskManager;
import com.elrerel.lib.page.task.TaskListFragment;
import com.elrerel.lib.widgets.RTTaskListBgView;
import com.elrerel.lib.widgets.menu.FloatingMenuLayout;
import com.elrerel.lib.widgets.menu.GameFilterLayout;
import com.elrerel.lib.widgets.scrollview.UnScrollableGridView;
import com.elrerel.lib.widgets.task.TryPlayLayout;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The task wall: the home menu, one TaskListFragment per home tab, the filter, the floating
 * menu and the bottom card. A finished task or a refresh event reloads the tab shown and marks
 * the others to reload when next shown.
 */
public class MainFragment extends CommonBaseFragment {

    /**
     * Parallel to titles: index i of both lists comes from the same configured tab, and the pager
     * shows the tabs in this order.
     */
    private final List<TaskListFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private GameFilterLayout filterLayout;
    private FloatingMenuLayout floatingMenuLayout;
    private TryPlayLayout tryPlayLayout;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * The filter last committed, group type to the chosen subTypes; null when nothing is chosen.
     */
    public Map<String, List<String>> getFilterData() {
        // Returns null before initView has found the layout, and null rather than an empty map, so
        // a caller can test for no filter with one null check.
        if (filterLayout == null || filterLayout.paramsMap.isEmpty()) {
            return null;
        }
        // Returns the layout's own map through a raw cast, not a copy, so it shows whatever the
        // panel holds at the time of the call.
        return (Map) filterLayout.paramsMap;
    }

    @Override
    public int getLayout() {
        return R.layout.rt_fragment_main;
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy, not in onDestroyView, so events still arrive
        // between those two calls.
        Bus.getDefault().register(this);
        // Both lists must be filled before initView, which gives them to the pager adapter and
        // copies titles into the tab strip.
        for (GameTabInfo tab : ElreRelPageConfig.getHomeGameTabList()) {
            titles.add(tab.getTitle());
            fragments.add(TaskListFragment.newInstance(tab.getChannel()));
        }
    }

    @Override
    public void initView() {
        UnScrollableGridView menuGrid = rootView.findViewById(R.id.gv_menu);
        menuGrid.setAdapter(new HomeMenuAdapter(getContext(), ElreRelPageConfig.getAppMenuList()));

        RTTaskListBgView bgView = rootView.findViewById(R.id.task_list_bg);
        bgView.setBackGroundColor(CommonThemeUtils.getThemeColorStr());

        viewPager = rootView.findViewById(R.id.view_pager);
        // The child fragment manager makes the tab fragments children of this fragment.
        viewPager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        SlidingTabLayout tabLayout = rootView.findViewById(R.id.main_ts_layout);
        tabLayout.setTextSelectColor(CommonThemeUtils.getThemeColor());
        tabLayout.setIndicatorColor(CommonThemeUtils.getThemeColor());
        // toArray copies the titles as they are now; a title added later would not appear in the
        // strip.
        tabLayout.setViewPager(viewPager, titles.toArray(new String[]{}));

        filterLayout = rootView.findViewById(R.id.game_filter);
        filterLayout.setCloseClickListener(v -> filterLayout.setVisibility(View.GONE));
        // Committing closes the panel and reloads the tabs through refreshTabs; closing with the
        // close button reloads nothing.
        filterLayout.setCommitClickListener(v -> {
            filterLayout.setVisibility(View.GONE);
            refreshTabs();
        });
        rootView.findViewById(R.id.filter_tv).setOnClickListener(v -> {
            filterLayout.resetParams();
            filterLayout.setVisibility(View.VISIBLE);
        });

        floatingMenuLayout = rootView.findViewById(R.id.floating_menu);
        tryPlayLayout = rootView.findViewById(R.id.try_play);
    }

    @Override
    public void afterViewInit(Bundle savedInstanceState) {
        super.afterViewInit(savedInstanceState);
        // The server's home menu, when it gives one, takes the place of the stored or built-in one.
        CommonHttpUtils.post().setUrl(CommonApiConstant.API_HOME_MENU()).execute(new CommonCallBack<HomeData>() {
            @Override
            public void onSuccess(HomeData result) {
                super.onSuccess(result);
                // Every link of the chain is checked, and an empty list keeps the menu set in
                // initView; rootView is checked because the answer may come back at any later
                // time.
                if (result != null && result.data != null && result.data.menus != null && !result.data.menus.isEmpty() && rootView != null) {
                    ((UnScrollableGridView) rootView.findViewById(R.id.gv_menu)).setAdapter(new HomeMenuAdapter(getContext(), result.data.menus));
                }
            }
        });
        CommonHttpUtils.post().setUrl(CommonApiConstant.API_HOME_SUNDRY()).execute(new CommonCallBack<FloatingData>() {
            @Override
            public void onSuccess(FloatingData result) {
                super.onSuccess(result);
                // The floating buttons and the bottom card are independent: a missing button list
                // skips only the floating menu.
                if (result == null || result.data == null) {
                    return;
                }
                if (result.data.floatingButtons != null && floatingMenuLayout != null) {
                    floatingMenuLayout.renderView(result.data.floatingButtons);
                }
                if (tryPlayLayout != null) {
                    // bottomCardInfo is passed on even when it is null; tryPlayLayout is null once
                    // onDestroyView has run, which this check covers.
                    tryPlayLayout.renderView(result.data.bottomCardInfo);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so it also runs each time the user comes back to this page from
        // another screen or app.
        DownloadTaskManager.checkAndFinishDownloadTask(getContext());
    }

    @BusReceiver
    public void onFinishTaskEvent(EventClazz.FinishTaskEvent event) {
        refreshTabs();
    }

    @BusReceiver
    public void onRefreshTaskListEvent(RefreshTaskListEvent event) {
        refreshTabs();
    }

    /**
     * Flags every tab for reload, then reloads the shown tab at once. With three tabs and the
     * second one shown, all three are flagged and the second requests data right away. The bounds
     * check covers an empty tab list (item 0, size 0), and isAdded skips a tab the pager has not
     * attached yet; that tab keeps only its flag.
     */
    private void refreshTabs() {
        for (TaskListFragment fragment : fragments) {
            fragment.setVisibleRefresh(true);
        }
        if (viewPager != null && viewPager.getCurrentItem() < fragments.size()
                && fragments.get(viewPager.getCurrentItem()).isAdded()) {
            fragments.get(viewPager.getCurrentItem()).requestData(true, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bottom card is released together with the view and the field is cleared, so a late
        // network callback skips it.
        if (tryPlayLayout != null) {
            tryPlayLayout.destroy();
            tryPlayLayout = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // The floating menu is released only here, when the fragment itself ends, and its field is
        // left set.
        if (floatingMenuLayout != null) {
            floatingMenuLayout.destroy();
        }
    }
}
