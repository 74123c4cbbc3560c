/*
 * A filter panel that fetches groups of filter buttons from the home filter API and shows each
 * group's buttons in a grid. Taps only toggle pending choices in tempCheckedMap. The commit button
 * turns those choices into the inherited paramsMap, mapping each group type to a list of subTypes,
 * and then calls the commit listener. resetParams copies paramsMap back into the pending choices.
 * initView relies on the adapter and list that initData creates.
 */
package com.elrerel.lib.widgets.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrerel.lib.R;
import com.elrerel.lib.module.adapter.MultiItemTypeAdapter;
import com.elrerel.lib.module.adapter.ViewHolder;
import com.elrerel.lib.module.adapter.base.ItemViewDelegate;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.filter.FilterData;
import com.elrerel.lib.module.bean.filter.FilterItem;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.xutils.common.CommonCallBack;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.scrollview.UnScrollableGridView;
import com.elrerel.lib.widgets.scrollview.UnScrollableListView;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameFilterLayout extends BaseFrameLayout {

    private ImageView img_close;
    private MultiItemTypeAdapter multiItemTypeAdapter;
    /**
     * Holds the groups from the last successful response, and the outer adapter reads this same
     * list object, so it is cleared and refilled in place rather than replaced.
     */
    private List<Object> menuList;
    /**
     * Pending, uncommitted choices. The key is the group type concatenated with the button
     * subType, and the value is the subType alone, so commit can recover the type by cutting the
     * value's length off the key's end. Example: type "genre" and subType "rpg" give key
     * "genrerpg" with value "rpg".
     */
    private Map<String, String> tempCheckedMap;

    public GameFilterLayout(Context context) {
        super(context);
    }

    public GameFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Errors go only to the base callback, and a response with no data or no menus leaves the
     * current groups on screen.
     */
    private void requestData() {
        CommonHttpUtils.post()
                .setUrl(CommonApiConstant.API_HOME_FILTER())
                .execute(new CommonCallBack<FilterData>() {
                    @Override
                    public void onSuccess(FilterData filterData) {
                        super.onSuccess(filterData);
                        if (null == filterData.data || null == filterData.data.menus) {
                            return;
                        }
                        // Refilled in place because multiItemTypeAdapter wraps menuList itself,
                        // and notifyDataSetChanged then redraws every group row.
                        menuList.clear();
                        menuList.addAll(filterData.data.menus);
                        multiItemTypeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_game_filter;
    }

    @Override
    public void initData(AttributeSet attrs) {
        // Built here because initView passes this adapter to the list view, and the network
        // callback writes into menuList.
        menuList = new ArrayList<Object>();
        tempCheckedMap = new HashMap<>();

        multiItemTypeAdapter = new MultiItemTypeAdapter<Object>(getContext(), menuList);
        multiItemTypeAdapter.addItemViewDelegate(new ItemViewDelegate<FilterItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.rt_game_filter_item;
            }

            @Override
            public boolean isForViewType(FilterItem item, int position) {
                // Every entry in menuList is bound as a group row with a title and a grid of
                // buttons.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, FilterItem filterItem, int position) {
                TextView titleView = (TextView) holder.getView(R.id.title_tv);
                UnScrollableGridView menuGridView = (UnScrollableGridView) holder.getView(R.id.gv_menu);

                CommonTextUtils.loadHtml(filterItem.title, titleView);

                // A null button list is replaced by an empty one stored back on the item, so the
                // grid adapter always gets a list.
                if (null == filterItem.filterButton) {
                    filterItem.filterButton = new ArrayList<CommonButtonBean>();
                }
                // Each time a group row is bound, a new grid adapter is created over that group's
                // buttons.
                MultiItemTypeAdapter menuAdapter = new MultiItemTypeAdapter<CommonButtonBean>(getContext(), filterItem.filterButton);
                menuAdapter.addItemViewDelegate(new ItemViewDelegate<CommonButtonBean>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.rt_game_filter_item_sub;
                    }

                    @Override
                    public boolean isForViewType(CommonButtonBean item, int position) {
                        return true;
                    }

                    @Override
                    public void convert(ViewHolder viewHolder, CommonButtonBean commonButtonBean, int position) {
                        CommonRadioTextView btnView = (CommonRadioTextView) viewHolder.getView(R.id.filter_btn);
                        btnView.setText(commonButtonBean.title);

                        // Selected state is read from the shared pending map, not from the button
                        // bean, so a rebind or a reset shows the map's current contents.
                        if (tempCheckedMap.containsKey(filterItem.type + commonButtonBean.subType)) {
                            btnView.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
                            btnView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_write));
                        } else {
                            btnView.refreshBackground(ContextCompat.getColor(getContext(), R.color.c_space)
                                    , ContextCompat.getColor(getContext(), R.color.c_space));
                            btnView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_text_main));
                        }

                        // Each tap toggles this button's key and redraws only this group's grid.
                        btnView.setOnClickListener(v -> {
                            if (tempCheckedMap.containsKey(filterItem.type + commonButtonBean.subType)) {
                                tempCheckedMap.remove(filterItem.type + commonButtonBean.subType);
                            } else {
                                tempCheckedMap.put(filterItem.type + commonButtonBean.subType, commonButtonBean.subType);
                            }
                            menuAdapter.notifyDataSetChanged();
                        });
                    }
                });
                menuGridView.setAdapter(menuAdapter);
            }
        });
    }

    @Override
    public void initView() {
        img_close = (ImageView) findViewById(R.id.img_close);

        UnScrollableListView listView = (UnScrollableListView) findViewById(R.id.list_view);
        listView.setAdapter(multiItemTypeAdapter);

        TextView resetButton = (TextView) findViewById(R.id.resetButton);
        CommonRadioTextView commitButton = (CommonRadioTextView) findViewById(R.id.commitButton);
        commitButton.renderBackgroundColor(CommonThemeUtils.getThemeColor());

        // Clears pending choices only. paramsMap keeps the last committed values until the next
        // commit.
        resetButton.setOnClickListener(v -> {
            if (null != tempCheckedMap) {
                tempCheckedMap.clear();
            }
            if (null != multiItemTypeAdapter) {
                multiItemTypeAdapter.notifyDataSetChanged();
            }
        });
        commitButton.setOnClickListener(v -> {
            // Rebuilds paramsMap from scratch by grouping subTypes under their type. Example:
            // pending keys "genrerpg"→"rpg" and "genreact"→"act" become genre → [rpg, act]. The
            // list order follows HashMap iteration.
            paramsMap.clear();
            for (Map.Entry<String, String> item : tempCheckedMap.entrySet()) {
                String itemValue = item.getValue();
                // The type is the key minus the trailing characters contributed by the subType.
                // Example: "genreact" with value "act" leaves "genre".
                String itemKey = item.getKey().substring(0, item.getKey().length() - itemValue.length());

                Object itemValueList = paramsMap.get(itemKey);
                if (null != itemValueList) {
                    ((List<String>) itemValueList).add(itemValue);
                } else {
                    List<String> itemList = new ArrayList<>();
                    itemList.add(itemValue);

                    paramsMap.put(itemKey, itemList);
                }
            }
            // The listener runs only after paramsMap holds the new selection.
            if (null != commitClickListener) {
                commitClickListener.onClick(v);
            }
        });
        // The fetch starts once the list view has its adapter, so a response can be shown as soon
        // as it arrives.
        requestData();
    }

    /**
     * Undoes uncommitted toggles by replacing the pending map with the committed paramsMap. Each
     * key is rejoined with each of its values, which is the reverse of the split done on commit.
     * Values that are not Lists are skipped.
     */
    public void resetParams() {
        tempCheckedMap.clear();
        for (Object paramsKey : paramsMap.keySet()) {
            Object itemValue = paramsMap.get(paramsKey);
            if (null != itemValue && itemValue instanceof List) {
                for (String value : (List<String>) itemValue) {
                    tempCheckedMap.put(paramsKey + value, value);
                }
            }
        }
        if (null != multiItemTypeAdapter) {
            multiItemTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until initView has found img_close, so a call made earlier is dropped.
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        if (null != img_close) {
            img_close.setOnClickListener(listener);
        }
    }

    /**
     * Invoked after commit rebuilds paramsMap; while it is null, commit only updates paramsMap.
     */
    private View.OnClickListener commitClickListener;

    public void setCommitClickListener(View.OnClickListener commitClickListener) {
        this.commitClickListener = commitClickListener;
    }

}
