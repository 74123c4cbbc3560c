/*
 * A floating report entry whose whole area is the click target. A tap shows a system dialog built
 * by RebateConstant.buildServiceDialog. A button press in that dialog first runs the base
 * listener's handling and then opens a fixed scheme for the customer_service channel with
 * complaint_task as business data. The layout renders no data of its own.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.constans.RebateConstant;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.dialog.SystemDialog;

/**
 * 举报按钮
 */
public class FloatReportLayout extends BaseFrameLayout<Object> {
    public FloatReportLayout(@NonNull Context context) {
        super(context);
    }

    public FloatReportLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatReportLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_float_report_layout;
    }

    @Override
    public void initView() {
        // The listener is set on the layout itself, not on a child, so a touch anywhere inside it
        // opens the dialog.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogHelper.getInstance().showSystemDialog(getContext(), RebateConstant.buildServiceDialog(), new SystemDialog.ButtonClickListener() {
                    @Override
                    public void onClick(SystemDialog dialog, View view, CommonButtonBean bean) {
                        super.onClick(dialog, view, bean);
                        // Runs for whichever dialog button was pressed, since the bean is not
                        // checked.
                        CommonSchemeUtil.getInstance().initData(FloatReportLayout.this.getContext(), "rebate-task://1050?channel=customer_service&businessData=complaint_task").schemeProcessing();
                    }
                });
            }
        });
    }

    @Override
    public void initData(AttributeSet attrs) {

    }
}
