/*
 * Binds each menu entry to a row that shows an icon loaded from its image URL and a title rendered
 * as HTML. Tapping the row hands the entry's scheme URL to the shared scheme handler. The adapter
 * registers one delegate for every row.
 */
package com.elrerel.lib.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.adapter.MultiItemTypeAdapter;
import com.elrerel.lib.module.adapter.ViewHolder;
import com.elrerel.lib.module.adapter.base.ItemViewDelegate;
import com.elrerel.lib.module.bean.home.MenuItem;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;

import java.util.List;

public class HomeMenuAdapter extends MultiItemTypeAdapter {

    public HomeMenuAdapter(Context context, List datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.rt_app_clazz_menu_item;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                // Returning true makes this delegate handle every row, so every item in the list
                // must be a MenuItem or the cast in convert throws a ClassCastException.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, Object dataObj, int position) {
                MenuItem item = (MenuItem) dataObj;

                RoundImageView iconIV = holder.getView(R.id.iv_icon);
                TextView titleTV = holder.getView(R.id.tv_title);


                CommonImageHelper.loadImage(item.getImageUrl(), iconIV);
                CommonTextUtils.loadHtml(item.getTitle(), titleTV);

                // The listener is set again on each bind and captures the current item, so a
                // recycled row opens the scheme of the entry it now shows.
                holder.getConvertView().setOnClickListener(view -> {
                    CommonSchemeUtil.getInstance().initData(context, item.getSchemeUrl()).schemeProcessing();
                });

            }
        });
    }


}
