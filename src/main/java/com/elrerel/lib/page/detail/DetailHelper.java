/*
 * Shows a drop-down menu under an anchor view for one task, with three items: toggle shielding,
 * open the shield list, and open the order rules. A single static popup keeps to one menu at a
 * time, since a call made while it is showing returns early. The field is cleared on dismiss so
 * that the next call builds a fresh menu.
 */
package com.elrerel.lib.page.detail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;

public class DetailHelper
{
    /**
     * Non-null while a menu exists. Each listener reads this field at click time, so dismiss acts
     * on the current popup.
     */
    private static PopupWindow popupWindow;

    public static void showMoreMenu(View anchor, TaskDetailInfo detailInfo)
    {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (detailInfo == null) {
            return;
        }
        View rtLayoutDetailMoreMenu = LayoutInflater.from(anchor.getContext())
                                                    .inflate(R.layout.rt_layout_detail_more_menu,
                                                             null);
        TextView shieldState = rtLayoutDetailMoreMenu.findViewById(R.id.shieldState);
        TextView shieldList = rtLayoutDetailMoreMenu.findViewById(R.id.shieldList);
        TextView orderRule = rtLayoutDetailMoreMenu.findViewById(R.id.orderRule);
        // The label reflects the shield state at the moment the menu was opened.
        shieldState.setText(detailInfo.isShielded() ? "取消屏蔽" : "屏蔽任务");
        //设置任务屏蔽
        shieldState.setOnClickListener(v -> TaskShieldHelper.requestShield(detailInfo, (taskId, shielding)-> shieldState.setText(shielding ? "取消屏蔽" : "屏蔽任务")));
        // Opens the shield-list screen through the scheme handler, then closes the menu.
        shieldList.setOnClickListener(v -> {
            CommonSchemeUtil.getInstance()
                            .initData(v.getContext(), "rebate-task://2010")
                            .schemeProcessing();
            popupWindow.dismiss();
        });
        //接单规则
        orderRule.setOnClickListener(v -> {
            CommonSchemeUtil.getInstance()
                            .initData(v.getContext(), detailInfo.getOrderRuleSchemeUrl())
                            .schemeProcessing();
            popupWindow.dismiss();
        });
        // Created after the listeners are set, which works because the listeners look up the
        // static field only when clicked.
        popupWindow = new PopupWindow(anchor.getContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popwindow高度为自适应
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(rtLayoutDetailMoreMenu);
        //设置弹出窗体外部可点击
        popupWindow.setOutsideTouchable(true);
        //设置弹出窗体可获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor, 0, 0);
        // Clearing the field on dismiss lets the guard at the top allow the next menu.
        popupWindow.setOnDismissListener(() -> popupWindow = null);
    }
}
