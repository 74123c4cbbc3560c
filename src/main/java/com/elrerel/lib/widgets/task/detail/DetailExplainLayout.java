/*
 * Shows a task-explanation block built from a TaskExplain, and hides itself entirely when given
 * null. Otherwise it shows an optional HTML-titled right button that opens its scheme URL, an HTML
 * description and a QR code image, and hands the bottom button list to a nested ButtonListLayout.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.TaskExplain;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;

public class DetailExplainLayout extends BaseFrameLayout<TaskExplain> {

    private TextView tv_right_button;
    private TextView tv_desc;
    private ImageView iv_qr_code;
    private ButtonListLayout buttonListLayout;

    public DetailExplainLayout(@NonNull Context context) {
        super(context);
    }

    public DetailExplainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailExplainLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_explain;
    }

    @Override
    public void initData(AttributeSet attrs) {

    }

    @Override
    public void initView() {
        tv_right_button = (TextView)findViewById(R.id.tv_right_button);
        tv_desc = (TextView)findViewById(R.id.tv_desc);
        iv_qr_code = (ImageView)findViewById(R.id.iv_qr_code);
        buttonListLayout = (ButtonListLayout)findViewById(R.id.buttonListLayout);
    }

    @Override
    public void renderView(TaskExplain object) {
        super.renderView(object);
        if (object == null){
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        // Without a right button, the text view is hidden rather than left with old text.
        if (object.getRightButton() != null){
            CommonTextUtils.loadHtml(object.getRightButton().title, tv_right_button , true);
            tv_right_button.setOnClickListener(v -> {
                // The click reads tempData at tap time rather than the captured object, so it
                // follows the most recently rendered TaskExplain; a null button makes the tap do
                // nothing.
                CommonButtonBean button = tempData.getRightButton();
                if (button != null) {
                    CommonSchemeUtil.getInstance().initData(getContext(), button.schemeUrl).schemeProcessing();
                }
            });
        }else {
            tv_right_button.setVisibility(GONE);
        }
        // The description is rendered as HTML, the same way as the button title.
        CommonTextUtils.loadHtml(object.getDesc(), tv_desc);
        CommonImageHelper.loadImage(object.getQrCode(), iv_qr_code , true);

        //添加底部按钮
        buttonListLayout.renderView(object.getBottomButtons());
    }
}
