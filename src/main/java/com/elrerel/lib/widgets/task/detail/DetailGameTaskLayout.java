/*
 * Builds one tab view per DetailGameTab in a horizontal row and shows the chosen tab's tasks in a
 * DetailGameTaskFragment placed in the container below. renderView rebuilds the row on each call
 * and selects the first tab. select recolours the titles and swaps in a fragment for that tab's
 * scene. The host context must be a FragmentActivity, because select casts it to reach the
 * fragment manager.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.DetailGameTab;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.task.detail.fragment.DetailGameTaskFragment;

import java.util.List;

/**
 * The game task's reward tabs; the selected tab's tasks show in a DetailGameTaskFragment below.
 */
public class DetailGameTaskLayout extends BaseFrameLayout<List<DetailGameTab>> {
    private LinearLayout tabLayout;
    private FrameLayout fragmentLayout;

    public DetailGameTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_game_task;
    }

    @Override
    public void initData(AttributeSet attributeSet) {
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        fragmentLayout = findViewById(R.id.fragmentLayout);
        // A generated id keeps this container's id apart from other copies of the layout, since
        // the fragment transaction finds its container by id.
        fragmentLayout.setId(View.generateViewId());
    }

    @Override
    public void renderView(List<DetailGameTab> tabs) {
        super.renderView(tabs);
        // Old tabs are cleared first so a second render does not append to the previous row.
        tabLayout.removeAllViews();
        // An empty list hides the layout but does not return: the loop adds nothing and no tab is
        // selected.
        setVisibility(tabs == null || tabs.isEmpty() ? GONE : VISIBLE);
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            View tab = View.inflate(getContext(), R.layout.rt_layout_detail_game_tab, null);
            CommonTextUtils.loadHtml(tabs.get(i).getTitle(), (TextView) tab.findViewById(R.id.tv_title));
            CommonTextUtils.loadHtml(tabs.get(i).getSubtitle(), (TextView) tab.findViewById(R.id.tv_subtitle), true);
            int index = i;
            tab.setOnClickListener(v -> select(index));
            // Zero width with weight 1 splits the row evenly, so three tabs each take a third.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (!tabs.isEmpty()) {
            select(0);
        }
    }

    private void select(int index) {
        // The chosen title takes the theme colour and every other title the main text colour.
        // select then reads the scene at the same position in tempData, so the tab order must
        // match it.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i).findViewById(R.id.tv_title))
                    .setTextColor(i == index ? CommonThemeUtils.getThemeColor() : getResources().getColor(R.color.c_text_main));
        }
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(fragmentLayout.getId(), DetailGameTaskFragment.newInstance(tempData.get(index).getScene()))
                .commitAllowingStateLoss();
    }
}
