/*
 * Shows a list of cancellation reasons as single-choice rows plus a free-text remark. When the
 * commit button is tapped, it hands the chosen reason, the trimmed remark and the task identifiers
 * stored by setData to an ICommitListener. The reason list is owned here and shared with the
 * adapter, so renderView refills it in place and notifies the adapter. The selection lives only in
 * selectedReason, which each row reads when bound and writes when tapped.
 */
package com.elrerel.lib.widgets.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.adapter.MultiItemTypeAdapter;
import com.elrerel.lib.module.adapter.ViewHolder;
import com.elrerel.lib.module.adapter.base.ItemViewDelegate;
import com.elrerel.lib.module.bean.task.CancelTaskInfo;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.edit.ScrollEditText;
import com.elrerel.lib.widgets.scrollview.UnScrollableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 取消任务
 * </pre>
 */

public class CancelTaskLayout extends BaseFrameLayout<CancelTaskInfo> {

    private ImageView img_close;
    private TextView cancelDialog;
    private List<String> menuList;
    private MultiItemTypeAdapter multiItemTypeAdapter;
    private ICommitListener commitListener;
    private ScrollEditText etRemark;
    private String taskId;
    private String type;
    private String source;
    private String secondaryId;
    /**
     * Text of the currently chosen reason; it stays null until a row is tapped or clearSelected
     * runs, and is passed to the commit listener as is.
     */
    private String selectedReason;

    public CancelTaskLayout(Context context) {
        super(context);
    }

    @Override
    public void renderView(CancelTaskInfo cancelTaskInfo) {
        super.renderView(cancelTaskInfo);
        // A null info or null result list returns early and leaves the previously shown reasons on
        // screen.
        if (cancelTaskInfo == null || cancelTaskInfo.resultList == null) {
            return;
        }
        // The list is cleared and refilled in place because the adapter holds this same list
        // instance; assigning a new list to the field would leave the adapter showing the old
        // data.
        menuList.clear();
        menuList.addAll(cancelTaskInfo.resultList);
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    public CancelTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CancelTaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the choice to the first reason in the list, not to no choice, then redraws; an unset or
     * empty list leaves the selection unchanged.
     */
    public void clearSelected() {
        if (menuList == null || menuList.isEmpty()) {
            return;
        }
        if (multiItemTypeAdapter != null) {
            selectedReason = menuList.get(0);
            multiItemTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_cancel_task;
    }

    @Override
    public void initData(AttributeSet attrs) {
        // The adapter built here is attached to the list view in initView, so this must have run
        // before initView.
        menuList = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), menuList);
        multiItemTypeAdapter.addItemViewDelegate(new ItemViewDelegate<String>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.rt_layout_cancel_task_item;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final String s, int position) {
                ImageView checkbox = holder.getView(R.id.checkbox);
                TextView textView = holder.getView(R.id.title_tv);
                CommonTextUtils.loadHtml(s, textView);
                // The click listener is set again on every bind because rows are reused for
                // different reasons; a tap stores the reason and redraws all rows so only the
                // matching one shows as checked.
                holder.getConvertView().setOnClickListener(v -> {
                    selectedReason = s;
                    if (multiItemTypeAdapter != null) {
                        multiItemTypeAdapter.notifyDataSetChanged();
                    }
                });
                // Matching is by text, so two reasons with identical text would both appear
                // checked.
                checkbox.setImageResource(s.equals(selectedReason) ? R.mipmap.rt_img_checked :
                        R.mipmap.rt_img_check);
            }
        });
    }

    @Override
    public void initView() {
        img_close = findViewById(R.id.img_close);
        UnScrollableListView listView = findViewById(R.id.list_view);
        listView.setAdapter(multiItemTypeAdapter);
        TextView cancelCommit = findViewById(R.id.cancelCommit);
        cancelDialog = findViewById(R.id.cancelDialog);
        etRemark = findViewById(R.id.etRemark);
        cancelCommit.setOnClickListener(v -> {
            if (commitListener != null) {
                // The remark falls back to an empty string when the field is absent and is
                // trimmed, so input of only spaces is sent as empty.
                String remark = "";
                if (etRemark != null) {
                    remark = etRemark.getText().toString().trim();
                }
                commitListener.callback(taskId, type, source, secondaryId, selectedReason,
                        remark);
            }
        });
    }

    public interface ICommitListener {
        /**
         * @param taskId     任务id
         * @param type       任务类型
         * @param source     邀约还是任务
         * @param attentId   子任务id
         * @param reason     取消原因
         * @param otherClause 其他原因
         */
        void callback(String taskId, String type, String source, String attentId,
                      String reason, String otherClause);
    }

    /**
     * 提交事件
     */
    public void setCancelCommitListener(ICommitListener commitListener) {
        this.commitListener = commitListener;
    }

    /**
     * 关闭按钮事件
     */
    public void setCancelDialogListener(OnClickListener closeClickListener) {
        // Calls made before initView has found the button are ignored rather than stored for
        // later.
        if (cancelDialog != null) {
            cancelDialog.setOnClickListener(closeClickListener);
        }
    }

    /**
     * 关闭按钮事件
     */
    public void setCloseClickListener(OnClickListener closeClickListener) {
        if (img_close != null) {
            img_close.setOnClickListener(closeClickListener);
        }
    }

    /**
     * Stores the identifiers echoed back in the commit callback; attentId is kept as secondaryId.
     */
    public void setData(String taskId, String type, String source, String attentId) {
        this.taskId = taskId;
        this.type = type;
        this.source = source;
        this.secondaryId = attentId;
    }
}
