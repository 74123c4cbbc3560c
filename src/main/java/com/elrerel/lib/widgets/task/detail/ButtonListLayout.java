/*
 * Renders a list of action buttons at the bottom of a task detail view. A single bean is drawn on
 * the fixed bottomButton; two or more are inflated into bottomButtonLayout with spacers between
 * them, and only one of the two views is visible at a time. Every button is styled from its bean's
 * style value and opens its bean's scheme URL when tapped. A null or empty list hides both views
 * and the whole layout.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

import java.util.List;

public class ButtonListLayout extends BaseFrameLayout<List<CommonButtonBean>> {
    /**
     * Used only when the list has exactly one bean.
     */
    private CommonRadioTextView bottomButton;
    /**
     * Holds the inflated buttons when the list has two or more beans.
     */
    private LinearLayout bottomButtonLayout;

    public ButtonListLayout(@NonNull Context context) {
        super(context);
    }

    public ButtonListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_buttons;
    }

    @Override
    public void initData(AttributeSet attributeSet) {

    }

    @Override
    public void initView() {
        bottomButton = findViewById(R.id.bottomButton);
        bottomButtonLayout = findViewById(R.id.bottomButtonLayout);
    }

    @Override
    public void renderView(List<CommonButtonBean> data) {
        super.renderView(data);
        if (data != null && data.size() > 0) {
            int size = data.size();
            if (size > 0) {
                if (size == 1) {
                    CommonButtonBean bean = data.get(0);
                    bottomButton.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
                    // LINE gives an outlined button with a white fill and a width-1 stroke and
                    // text in the theme colour; GRAY gives a gray fill, and any other style a
                    // theme-colour fill, both with white text.
                    if (ElreRelPageConfig.BUTTON_STYLE.LINE.equals(bean.style)) {
                        bottomButton.refreshStokeColor(CommonThemeUtils.getThemeColor());
                        bottomButton.refreshBackground(Color.WHITE, Color.WHITE, 1, CommonThemeUtils.getThemeColor());
                        bottomButton.setTextColor(CommonThemeUtils.getThemeColor());
                    } else {
                        if (ElreRelPageConfig.BUTTON_STYLE.GRAY.equals(bean.style)) {
                            bottomButton.refreshBackground(Color.GRAY, Color.GRAY);
                        } else {
                            bottomButton.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
                        }
                        bottomButton.setTextColor(Color.WHITE);
                    }
                    CommonTextUtils.loadHtml(bean.title, bottomButton);
                    bottomButton.setOnClickListener(v -> CommonSchemeUtil.getInstance().initData(getContext(), bean.schemeUrl).schemeProcessing());
                    bottomButton.setVisibility(VISIBLE);
                    bottomButtonLayout.setVisibility(GONE);
                } else {
                    bottomButton.setVisibility(GONE);
                    bottomButtonLayout.setVisibility(VISIBLE);
                    // Each button is 40 dp tall with layout weight 1, so the buttons share the
                    // space equally; each spacer is 10 dp wide with zero height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonViewUtils.dip2px(getContext(), 40), 1);
                    LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(CommonViewUtils.dip2px(getContext(), 10), 0);
                    // Cleared before adding, so a re-render replaces the old buttons rather than
                    // appending to them.
                    bottomButtonLayout.removeAllViews();
                    for (int i = 0; i < size; i++) {
                        CommonButtonBean bean = data.get(i);
                        // The cast requires the root of rt_layout_button to be a
                        // CommonRadioTextView.
                        CommonRadioTextView item = (CommonRadioTextView) View.inflate(getContext(), R.layout.rt_layout_button, null);
                        // Same three-way styling as the single-button case above.
                        if (ElreRelPageConfig.BUTTON_STYLE.LINE.equals(bean.style)) {
                            item.refreshStokeColor(CommonThemeUtils.getThemeColor());
                            item.refreshBackground(Color.WHITE, Color.WHITE, 1, CommonThemeUtils.getThemeColor());
                            item.setTextColor(CommonThemeUtils.getThemeColor());
                        } else {
                            if (ElreRelPageConfig.BUTTON_STYLE.GRAY.equals(bean.style)) {
                                item.refreshBackground(Color.GRAY, Color.GRAY);
                            } else {
                                item.refreshBackground(CommonThemeUtils.getThemeColor(), CommonThemeUtils.getThemeColor());
                            }
                            item.setTextColor(Color.WHITE);
                        }
                        CommonTextUtils.loadHtml(bean.title, item);
                        // bean is a fresh local on each iteration, so each listener opens its own
                        // button's URL.
                        item.setOnClickListener(v -> CommonSchemeUtil.getInstance().initData(getContext(), bean.schemeUrl).schemeProcessing());
                        bottomButtonLayout.addView(item, params);
                        if (size > 1) {
                            // A spacer follows every button but the last: three beans give five
                            // children, in the order button, spacer, button, spacer, button.
                            if (i < size - 1) {
                                bottomButtonLayout.addView(new View(getContext()), viewParams);
                            }
                        }
                    }
                }
            }
            setVisibility(VISIBLE);
        } else {
            // The layout itself is also set to GONE so it takes no space; the non-empty branch
            // sets it back to VISIBLE.
            bottomButton.setVisibility(GONE);
            bottomButtonLayout.setVisibility(GONE);
            setVisibility(GONE);
        }
    }
}
