/*
 * Renders a game-type task list for the type passed to newInstance. The type travels in the
 * arguments bundle, initData reads it back, and initView finds the header and list views.
 * afterViewInit then calls requestData, which builds a TaskListInfo from the type and renders it:
 * first an optional progress header, then one inflated row per game task. Each row shows a 1-based
 * number tag and finished or unfinished styling, and it has an expandable rank panel that a tap on
 * the row toggles.
 */
package com.elrerel.lib.widgets.task.detail.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.base.CommonBaseFragment;
import com.elrerel.lib.module.bean.detail.DetailGameTask;
import com.elrerel.lib.module.bean.detail.DetailGameTaskRank;
import com.elrerel.lib.module.bean.detail.TaskListInfo;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.widgets.expandable.ExpandableLayout;
import com.elrerel.lib.widgets.text.CommonRadioTextView;
import com.elrerel.lib.widgets.tickseekbar.TickSeekBar;

/**
 * 详情页游戏类型任务Fragment
 */
public class DetailGameTaskFragment extends CommonBaseFragment {

    private String type;
    private LinearLayout dgt_header_progress;
    private TickSeekBar dgt_seek_bar;
    private TextView dgt_tv_progress;
    private LinearLayout dgt_list_layout;

    public static DetailGameTaskFragment newInstance(String type) {
        Bundle args = new Bundle();
        // Kept in the arguments so it is restored when the fragment is recreated.
        args.putString("type", type);
        DetailGameTaskFragment fragment = new DetailGameTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.rt_fragment_detail_game_task;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Expects the fragment to come from newInstance; otherwise getArguments returns null here.
        type = args.getString("type");
    }

    @Override
    public void initView() {
        dgt_header_progress = rootView.findViewById(R.id.dgt_header_progress);
        dgt_seek_bar = rootView.findViewById(R.id.dgt_seek_bar);
        dgt_seek_bar.setProgressTrackColor(CommonThemeUtils.getThemeColor());
        dgt_tv_progress = rootView.findViewById(R.id.dgt_tv_progress);
        dgt_list_layout = rootView.findViewById(R.id.dgt_list_layout);
    }

    @Override
    public void afterViewInit(Bundle savedInstanceState) {
        super.afterViewInit(savedInstanceState);
        requestData();
    }

    private void requestData() {
        // The data comes from TaskListInfo.buildData for the stored type and is rendered at once.
        renderView(TaskListInfo.buildData(type));
    }

    private void renderView(TaskListInfo data) {
        // Null data leaves every view as the layout file defines it.
        if (data == null) {
            return;
        }
        if (data.getTaskProgress() != null) {
            dgt_header_progress.setVisibility(View.VISIBLE);
            dgt_seek_bar.setProgress(data.getTaskProgress().getProgress());
            CommonTextUtils.loadHtml(data.getTaskProgress().getDesc(), dgt_tv_progress);
        } else {
            dgt_header_progress.setVisibility(View.GONE);
        }

        if (data.getGameTaskList() != null) {
            // Clears earlier rows so that rendering again does not stack duplicates.
            dgt_list_layout.removeAllViews();
            int size = data.getGameTaskList().size();
            for (int i = 0; i < size; i++) {
                DetailGameTask gameTask = data.getGameTaskList().get(i);

                View inflate = View.inflate(getContext(), R.layout.rt_layout_detail_game_task_item, null);
                LinearLayout dgt_task_layout = inflate.findViewById(R.id.dgt_task_layout);
                TextView dgt_tv_title = inflate.findViewById(R.id.dgt_tv_title);
                TextView dgt_tv_subtitle = inflate.findViewById(R.id.dgt_tv_subtitle);
                TextView dgt_tv_desc = inflate.findViewById(R.id.dgt_tv_desc);
                ImageView dgt_iv_finished = inflate.findViewById(R.id.dgt_iv_finished);
                CommonRadioTextView dgt_rtv_tag = inflate.findViewById(R.id.dgt_rtv_tag);
                CommonTextUtils.loadHtml(gameTask.getTitle(), dgt_tv_title);
                CommonTextUtils.loadHtml(gameTask.getSubtitle(), dgt_tv_subtitle, true);
                CommonTextUtils.loadHtml(gameTask.getDesc(), dgt_tv_desc);
                // Tags use the 1-based position, so the third task shows "3".
                dgt_rtv_tag.setText(String.valueOf((i + 1)));
                // Finished tasks get fixed greys, and unfinished ones get the theme color with its
                // 60 variant as the second color.
                dgt_rtv_tag.refreshBackground(Color.parseColor(gameTask.isFinished() ? "#9F9F9F" : CommonThemeUtils.getThemeColorStr()), Color.parseColor(gameTask.isFinished() ? "#D9D9D9" : CommonThemeUtils.getThemeColorStr60()));
                dgt_task_layout.setBackgroundResource(gameTask.isFinished() ? R.drawable.rt_bg_detail_game_task_finished : R.drawable.rt_bg_detail_game_task_normal);
                // The description and the finished icon are shown in turn: a finished task hides
                // its description and shows the icon.
                dgt_tv_desc.setVisibility(gameTask.isFinished() ? View.GONE : View.VISIBLE);
                dgt_iv_finished.setVisibility(gameTask.isFinished() ? View.VISIBLE : View.GONE);

                ExpandableLayout dgt_expandable_layout = inflate.findViewById(R.id.dgt_expandable_layout);
                ImageView dgt_rank_arrow = inflate.findViewById(R.id.dgt_rank_arrow);
                // Only a null rank list hides the panel; an empty list still shows the panel and
                // arrow with no rows in it.
                if (gameTask.getRankList() != null) {
                    dgt_expandable_layout.setVisibility(View.VISIBLE);
                    dgt_rank_arrow.setVisibility(View.VISIBLE);
                    dgt_expandable_layout.setInterpolator(new OvershootInterpolator(1.2f));
                    // Each row starts collapsed.
                    dgt_expandable_layout.setExpanded(false, false);
                    dgt_expandable_layout.setOnExpansionUpdateListener((expansionFraction, state) ->
                    {
                        if (dgt_rank_arrow != null) {
                            // Rotation works out to 180 × fraction: 0° when collapsed, 90°
                            // halfway, 180° when fully expanded.
                            dgt_rank_arrow.setRotation(-(expansionFraction * -180));
                        }
                    });

                    LinearLayout dgt_rank_layout = inflate.findViewById(R.id.dgt_rank_layout);
                    dgt_rank_layout.setVisibility(View.VISIBLE);
                    dgt_rank_layout.removeAllViews();
                    int rankSize = gameTask.getRankList().size();
                    for (int j = 0; j < rankSize; j++) {
                        DetailGameTaskRank gameTaskRank = gameTask.getRankList().get(j);

                        View inflateRank = View.inflate(getContext(), R.layout.rt_layout_detail_game_task_rank, null);
                        TextView gtr_tv_rank = inflateRank.findViewById(R.id.gtr_tv_rank);
                        TextView gtr_tv_title = inflateRank.findViewById(R.id.gtr_tv_title);
                        TextView gtr_tv_desc = inflateRank.findViewById(R.id.gtr_tv_desc);
                        View gtr_bottom_space = inflateRank.findViewById(R.id.gtr_bottom_space);
                        // Labels are 1-based, so j = 0 gives "TOP.1".
                        gtr_tv_rank.setText("TOP." + (j + 1));
                        gtr_tv_rank.setBackgroundResource(getRankBackground(j + 1));
                        CommonTextUtils.loadHtml(gameTaskRank.getTitle(), gtr_tv_title);
                        CommonTextUtils.loadHtml(gameTaskRank.getDesc(), gtr_tv_desc);

                        ViewGroup.LayoutParams layoutParams = gtr_bottom_space.getLayoutParams();
                        // The last rank row gets 15dp of bottom space and the others 6dp; with
                        // three ranks, j = 0 and 1 get 6dp and j = 2 gets 15dp.
                        layoutParams.height = CommonViewUtils.dip2px(getContext(), j == rankSize - 1 ? 15 : 6);
                        dgt_rank_layout.addView(inflateRank);
                    }

                    // The whole row is the tap target for expanding; rows without ranks get no
                    // click listener.
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (gameTask.getRankList() != null && dgt_expandable_layout != null) {
                                dgt_expandable_layout.toggle();
                            }
                        }
                    });

                } else {
                    // No rank list: both the panel and its arrow are hidden.
                    dgt_expandable_layout.setVisibility(View.GONE);
                    dgt_rank_arrow.setVisibility(View.GONE);

                }

                dgt_list_layout.addView(inflate);
            }
        }
    }

    /**
     * Ranks 1 to 3 each have their own badge image, and every later rank shares one; rank 4 or 10
     * both get rt_img_rank_o.
     */
    private int getRankBackground(int rank) {
        if (rank == 1) {
            return R.mipmap.rt_img_rank_1;
        } else if (rank == 2) {
            return R.mipmap.rt_img_rank_2;
        } else if (rank == 3) {
            return R.mipmap.rt_img_rank_3;
        } else {
            return R.mipmap.rt_img_rank_o;
        }
    }
}
