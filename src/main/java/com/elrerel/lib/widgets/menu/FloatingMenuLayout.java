/*
 * Shows a list of floating buttons, each row being a FloatingMenuView that draws the button's
 * image, unread badge and countdown. Tapping a row opens the button's scheme URL through
 * CommonSchemeUtil. renderView copies the given buttons into the list the adapter holds and
 * notifies it, while destroy walks the displayed rows to stop their countdown timers.
 */
package com.elrerel.lib.widgets.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elrerel.lib.R;
import com.elrerel.lib.module.adapter.MultiItemTypeAdapter;
import com.elrerel.lib.module.adapter.ViewHolder;
import com.elrerel.lib.module.adapter.base.ItemViewDelegate;
import com.elrerel.lib.module.bean.home.FloatingButton;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.scrollview.UnScrollableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 悬浮菜单
 * </pre>
 */

public class FloatingMenuLayout extends BaseFrameLayout<List<FloatingButton>> {

    private List<FloatingButton> listData;
    private MultiItemTypeAdapter multiItemTypeAdapter;
    private UnScrollableListView menuListView;

    public FloatingMenuLayout(Context context) {
        super(context);
    }

    @Override
    public void renderView(List<FloatingButton> floatingButtons) {
        super.renderView(floatingButtons);

        // A null list is ignored and the previous buttons stay visible; an empty list clears the
        // menu.
        if (floatingButtons == null) {
            return;
        }
        listData.clear();
        listData.addAll(floatingButtons);
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    public FloatingMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the FloatingMenuView in each displayed row of the list and cancels its
     * countdown, so timers stop updating once the menu is gone.
     */
    public void destroy() {
        // Only rows currently attached as children of the list view are reached, and menuListView
        // must already have been bound by initView.
        for (int i = 0; i < menuListView.getChildCount(); i++) {
            View view = menuListView.getChildAt(i).findViewById(R.id.floatingMenuView);
            if (view instanceof FloatingMenuView) {
                ((FloatingMenuView) view).destroy();
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_floating_menu;
    }

    @Override
    public void initData(AttributeSet attrs) {
        // This list instance is shared with the adapter, which is why renderView mutates it rather
        // than replacing it.
        listData = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), listData);
        multiItemTypeAdapter.addItemViewDelegate(new ItemViewDelegate<FloatingButton>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.rt_layout_floating_menu_item;
            }

            @Override
            public boolean isForViewType(FloatingButton item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final FloatingButton floatingButton, int position) {
                // A reused row view is rebound here for its new position, and its renderView call
                // is what cancels any timer left from the button previously shown in that row.
                FloatingMenuView floatingMenuView = (FloatingMenuView) holder.getView(R.id.floatingMenuView);
                floatingMenuView.renderView(floatingButton);
                // The scheme URL comes from the button captured at bind time; each tap first
                // initialises the shared CommonSchemeUtil instance with it and then processes it,
                // in that order.
                floatingMenuView.setOnClickListener(v ->
                        CommonSchemeUtil.getInstance()
                                .initData(getContext(), floatingButton.schemeUrl)
                                .schemeProcessing());
            }
        });
    }

    @Override
    public void initView() {
        menuListView = findViewById(R.id.menuListView);
        menuListView.setAdapter(multiItemTypeAdapter);
    }
}
