/*
 * Shows the browse history kept in the local database as one list without paging. After the views
 * are set up, requestData reads up to 100 saved TaskListItem rows once. It passes them to the
 * TaskListAdapter through the shared dataList.
 */
package com.elrerel.lib.page.manage;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrerel.lib.R;
import com.elrerel.lib.adapter.task.TaskListAdapter;
import com.elrerel.lib.module.base.CommonBaseActivity;
import com.elrerel.lib.module.bean.common.list.CommonListEmptyBean;
import com.elrerel.lib.module.bean.common.list.CommonListEndBean;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.utils.CommonNotificationBarUtil;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.xutils.CommonUtils;
import org.xutils.ex.DbException;
import com.elrerel.lib.widgets.RTPageHeaderBgView;
import com.elrerel.lib.widgets.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MineRecordsActivity extends CommonBaseActivity {
    private final List<Object> dataList = new ArrayList<>();
    private TaskListAdapter taskListAdapter;

    @Override
    public int getLayout() {
        return R.layout.rt_layout_mine_records;
    }

    @Override
    public void beforeViewInit(Bundle activityState) {
        super.beforeViewInit(activityState);
        // dataList is shared with the adapter by reference, so notifyDataSetChanged after each
        // change is enough to redraw it.
        taskListAdapter = new TaskListAdapter(this, dataList);
        taskListAdapter.setSource("my_browse");
    }

    @Override
    public void initView() {
        //标题
        CommonTitleBar title_bar = findViewById(R.id.rt_title_bar);
        title_bar.setImmersive(getWindow(),
                CommonNotificationBarUtil.getInstance().isImmersive(getWindow()),false);
        title_bar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_transparent));
        title_bar.setTitleColor(0xFFFFFFFF);
        title_bar.setTitle("浏览记录");
        title_bar.setLeftImageResource(R.mipmap.rt_img_back_arrow_write);
        title_bar.setLeftClickListener(v -> finish());
        //头部背景
        RTPageHeaderBgView page_header_view = findViewById(R.id.page_header_view);
        page_header_view.setBackGroundColor(CommonThemeUtils.getThemeColorStr());
        //列表视图
        RecyclerView list_view = findViewById(R.id.list_view);
        list_view.setAdapter(taskListAdapter);
    }

    @Override
    public void afterViewInit(Bundle activityState) {
        super.afterViewInit(activityState);
        requestData();
    }

    private void requestData(){
        try {
            // orderBy with true sorts clickTime in descending order, so the most recently clicked
            // tasks come first and only the newest 100 are read.
            List<TaskListItem> dbList = CommonUtils.dbManager().selector(TaskListItem.class)
                    .limit(100).orderBy("clickTime",true).findAll();
            // The list is cleared only after the query returns, so a failed read leaves the
            // current rows in place.
            dataList.clear();
            if (dbList != null && !dbList.isEmpty()){
                dataList.addAll(dbList);
                // With no paging, the end marker goes straight after the rows.
                dataList.add(new CommonListEndBean());
            }else {
                dataList.add(new CommonListEmptyBean("暂无浏览记录！"));
            }
            if (taskListAdapter != null) taskListAdapter.notifyDataSetChanged();
        } catch (DbException e) {
            // On a database error no placeholder is added, so on the first load the list stays
            // blank.
            e.printStackTrace();
        }
    }
}
