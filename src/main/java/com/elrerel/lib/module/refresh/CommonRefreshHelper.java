/*
 * Sets the default header and footer of every SmartRefreshLayout to a single centred line of text
 * that follows the refresh state. Header and footer share StateText, which maps each RefreshState
 * to its text. Once the footer is told there is nothing left to load, it keeps showing the
 * no-more-data text.
 */
package com.elrerel.lib.module.refresh;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The task lists' pull-to-refresh and load-more: a line of text telling what the pull or the load
 * is doing.
 */
public class CommonRefreshHelper {

    public static void init() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new Header(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new Footer(context));
    }

    static class StateText extends SimpleComponent {
        final TextView text;

        StateText(Context context) {
            super(context, null, 0);
            // Translate makes the text move with the content as it is pulled, rather than staying
            // fixed behind it.
            mSpinnerStyle = SpinnerStyle.Translate;
            text = new TextView(context);
            text.setTextColor(0xFF999999);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Converts 16 dp to pixels for this screen's density, giving for example 32 px at a
            // density of 2.0. The result is used as padding above and below the text.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            text.setPadding(0, padding, 0, padding);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(text, params);
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // States not listed, such as None or the finish states, leave the current text in
            // place.
            switch (newState) {
                case PullDownToRefresh:
                    text.setText("下拉刷新");
                    break;
                case ReleaseToRefresh:
                    text.setText("释放立即刷新");
                    break;
                case Refreshing:
                // The released states show the same text as the active ones, so the text does not
                // change in the step between release and refresh.
                case RefreshReleased:
                    text.setText("正在刷新...");
                    break;
                case PullUpToLoad:
                    text.setText("上拉加载更多");
                    break;
                case ReleaseToLoad:
                    text.setText("释放立即加载");
                    break;
                case Loading:
                case LoadReleased:
                    text.setText("正在加载...");
                    break;
                default:
                    break;
            }
        }
    }

    static class Header extends StateText implements RefreshHeader {
        Header(Context context) {
            super(context);
        }
    }

    static class Footer extends StateText implements RefreshFooter {
        private boolean noMoreData;

        Footer(Context context) {
            super(context);
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // While noMoreData is set, state changes are ignored so the end-of-list text stays
            // shown.
            if (!noMoreData) {
                super.onStateChanged(refreshLayout, oldState, newState);
            }
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
            // Sets the text here directly, because onStateChanged will not change it while
            // noMoreData is true.
            text.setText(noMoreData ? "没有更多了" : "上拉加载更多");
            // Returning true tells the layout that this footer shows the no-more-data state
            // itself.
            return true;
        }
    }
}
