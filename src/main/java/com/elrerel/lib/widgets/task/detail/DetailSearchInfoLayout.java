/*
 * Fills a task summary card with an icon, title, reward, step description and a tags line in which
 * a 14dp image sits before each tag. renderView hides the whole view for a null bean and otherwise
 * fills the child views that initView looked up.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.TaskInfo;
import com.elrerel.lib.module.helper.CommonImageHelper;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.roundlayout.RoundImageView;
import com.elrerel.lib.widgets.text.CenteredImageSpan;

public class DetailSearchInfoLayout extends BaseFrameLayout<TaskInfo> {
    private RoundImageView iv_task_icon;
    private TextView tv_title, tv_tags, tv_reward, tv_step;

    public DetailSearchInfoLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void renderView(TaskInfo bean) {
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Each tag is written after a marker "*t!" plus its index, and each marker is then covered
        // by an image span. Example: tags A and B give "*t!0A *t!1B ", so the span for "*t!1"
        // covers indices 6 to 10.
        if (bean.getTags() != null) {
            StringBuilder sb = new StringBuilder();
            int size = bean.getTags().size();
            for (int i = 0; i < size; i++) {
                sb.append("*t!" + i);
                sb.append(bean.getTags().get(i) + " ");
            }
            String tags = sb.toString();
            // The image is decoded once per render and a separately scaled copy is made for every
            // span.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rt_img_pass);
            SpannableString spannableString = new SpannableString(tags);
            for (int j = 0, n = bean.getTags().size(); j < n; j++) {
                CenteredImageSpan imageSpan = new CenteredImageSpan(getContext(),
                        imageScale(bitmap, CommonViewUtils.dip2px(getContext(), 14), CommonViewUtils.dip2px(getContext(), 14)));
                int index = tags.indexOf("*t!" + j);
                spannableString.setSpan(imageSpan, index, index + ("*t!" + j).length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_tags.setText(spannableString);
        }
        CommonImageHelper.loadImage(bean.getImageUrl(), iv_task_icon);
        CommonTextUtils.loadHtml(bean.getTitle(), tv_title);
        CommonTextUtils.loadHtml(bean.getReward(), tv_reward);
        CommonTextUtils.loadHtml(bean.getStepDesc(), tv_step);
    }

    public DetailSearchInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailSearchInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales each side on its own, so the aspect ratio is not kept; a 48 by 48 source scaled to 42
     * pixels uses a factor of 0.875 on both axes, with filtering on.
     */
    public static Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        float scale_w = ((float) dst_w) / src_w;
        float scale_h = ((float) dst_h) / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
    }


    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_search_info;
    }

    @Override
    public void initData(AttributeSet attrs) {
    }

    @Override
    public void initView() {
        iv_task_icon = (RoundImageView) findViewById(R.id.iv_task_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_tags = (TextView) findViewById(R.id.tv_tags);
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        tv_step = (TextView) findViewById(R.id.tv_step);
        // The step description is drawn in the theme color.
        tv_step.setTextColor(CommonThemeUtils.getThemeColor());
    }
}
