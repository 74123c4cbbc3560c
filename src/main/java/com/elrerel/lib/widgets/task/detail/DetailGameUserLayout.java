/*
 * Shows a task's user-registration card, which is hidden when renderView gets null data. Otherwise
 * the card shows one of two panels: an unregistered panel with the device id, tips and a register
 * button, or a registered panel rebuilt with one inflated row per registered parameter. initView
 * binds and themes the views once, starts the collapsible guide section collapsed, wires the
 * clicks and ends with renderView(null), so the card stays hidden until data arrives. The copy
 * view and the register button carry their payloads as view tags. renderView sets these tags and
 * onClick reads them back, so a click before renderView has received data does nothing.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.TaskUserInfo;
import com.elrerel.lib.module.utils.CommonTextUtils;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.expandable.ExpandableLayout;
import com.elrerel.lib.widgets.text.CommonRadioTextView;

public class DetailGameUserLayout extends BaseFrameLayout<TaskUserInfo> implements View.OnClickListener {
    /**
     * Collapsible guide section, toggled by the arrow row; its expansion fraction drives the
     * rotation of dgu_double_arrow.
     */
    private ExpandableLayout dgu_expandable_layout;
    private TextView dgu_arrow_text;
    private LinearLayout dgu_unregister_layout;
    private TextView dgu_tv_deviceId;
    private TextView dgu_tv_copy;
    private TextView dgu_tv_register_before_tip;
    private TextView dgu_tv_register_after_tip;
    private CommonRadioTextView dgu_rtv_register;
    private LinearLayout dgu_registered_layout;
    private TextView dgt_tv_register_step;
    private TextView dgt_tv_service_tip;
    private ImageView dgu_double_arrow;
    public DetailGameUserLayout(@NonNull Context context) {
        super(context);
    }

    public DetailGameUserLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailGameUserLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_game_user;
    }

    @Override
    public void initView() {
        // The refresh row, the tag badge and the rank layout are only needed here, so they stay
        // local instead of becoming fields.
        LinearLayout dgu_ll_refresh = (LinearLayout) findViewById(R.id.dgu_ll_refresh);
        CommonRadioTextView dgu_rtv_tag = (CommonRadioTextView) findViewById(R.id.dgu_rtv_tag);
        dgu_rtv_tag.setTextColor(CommonThemeUtils.getThemeColor());
        dgu_rtv_tag.refreshStokeColor(CommonThemeUtils.getThemeColor());
        dgu_tv_deviceId = (TextView) findViewById(R.id.dgu_tv_deviceId);
        dgu_tv_copy = (TextView) findViewById(R.id.dgu_tv_copy);
        dgu_tv_copy.setTextColor(CommonThemeUtils.getThemeColor());
        dgu_tv_register_before_tip = (TextView) findViewById(R.id.dgu_tv_register_before_tip);
        dgu_rtv_register = (CommonRadioTextView) findViewById(R.id.dgu_rtv_register);
        dgu_tv_register_after_tip = (TextView) findViewById(R.id.dgu_tv_register_after_tip);
        LinearLayout dgt_rank_layout = (LinearLayout) findViewById(R.id.dgt_rank_layout);
        dgt_tv_register_step = (TextView) findViewById(R.id.dgt_tv_register_step);
        dgt_tv_service_tip = (TextView) findViewById(R.id.dgt_tv_service_tip);

        dgu_unregister_layout = (LinearLayout) findViewById(R.id.dgu_unregister_layout);
        dgu_registered_layout = (LinearLayout) findViewById(R.id.dgu_registered_layout);

        dgu_expandable_layout = findViewById(R.id.dgu_expandable_layout);
        // The overshoot interpolator lets the expand animation run slightly past its end before
        // settling.
        dgu_expandable_layout.setInterpolator(new OvershootInterpolator(1.2f));
        // Collapsed without animation, so the guide starts closed with no visible transition.
        dgu_expandable_layout.setExpanded(false, false);
        // The rotation works out to v times 180 degrees. A fraction of 0 leaves the arrow at 0
        // degrees, 1.0 turns it to 180, and an overshoot fraction above 1 briefly turns it past
        // 180. The null check is needed because dgu_double_arrow is only looked up further down in
        // this method.
        dgu_expandable_layout.setOnExpansionUpdateListener((v, i) -> {
            if (dgu_double_arrow != null) {
                dgu_double_arrow.setRotation(-(v * -180f));
            }
        });
        LinearLayout dgu_arrow_layout = findViewById(R.id.dgu_arrow_layout);
        dgu_arrow_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandableLayout expandableLayout = getExpandableLayout(DetailGameUserLayout.this);
                if (expandableLayout != null) {
                    expandableLayout.toggle();
                }
                // isExpanded is read after toggle, so the label matches the new state. A section
                // that has just collapsed shows the prompt to view the full guide, and one that
                // has just expanded shows the prompt to collapse it.
                TextView textView = getArrowText(DetailGameUserLayout.this);
                boolean isDown = !getExpandableLayout(DetailGameUserLayout.this).isExpanded();
                textView.setText(isDown ? "点击查看完整攻略" : "点击收起完整攻略");
            }
        });
        dgu_arrow_text = findViewById(R.id.dgu_arrow_text);
        dgu_arrow_text.setTextColor(CommonThemeUtils.getThemeColor());
        dgu_double_arrow = findViewById(R.id.dgu_double_arrow);
        dgu_rtv_register = (CommonRadioTextView) findViewById(R.id.dgu_rtv_register);
        // All three views share this class's onClick, which dispatches by view id and ignores any
        // id it does not match.
        dgu_rtv_register.setOnClickListener(this);
        dgu_ll_refresh.setOnClickListener(this);

        dgu_tv_copy.setOnClickListener(this);

        // Hides the card right after setup, until real data is rendered.
        renderView(null);
    }

    /**
     * Static accessors that return the given instance's fields; the anonymous arrow listener
     * reaches its views through them.
     */
    public static TextView getArrowText(DetailGameUserLayout dgu) {
        return dgu.dgu_arrow_text;
    }

    public static ExpandableLayout getExpandableLayout(DetailGameUserLayout dgu) {
        return dgu.dgu_expandable_layout;
    }

    @Override
    public void initData(AttributeSet attrs) {
    }

    /**
     * The copy view copies the device id stored as its tag; the register button opens the link of
     * the button info stored as its tag.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dgu_tv_copy) {
            Object tag = v.getTag();
            if (tag instanceof String) {
                CommonTextUtils.CopyContent(getContext(), (String) tag);
            }
        } else if (id == R.id.dgu_rtv_register && v.getTag() instanceof CommonButtonBean) {
            CommonSchemeUtil.getInstance().initData(getContext(), ((CommonButtonBean) v.getTag()).schemeUrl).schemeProcessing();
        }
    }

    @Override
    public void renderView(TaskUserInfo data) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Set before the registration branch, so the copy view's tag holds the current device id
        // in both states.
        dgu_tv_copy.setTag(data.getDeviceId());
        if (data.isRegistered()) {
            dgu_unregister_layout.setVisibility(GONE);
            dgu_registered_layout.setVisibility(VISIBLE);
        } else {
            dgu_unregister_layout.setVisibility(VISIBLE);
            dgu_registered_layout.setVisibility(GONE);

            CommonTextUtils.loadHtml(data.getDeviceId(), dgu_tv_deviceId);
            CommonTextUtils.loadHtml(data.getRegisterBeforeTip(), dgu_tv_register_before_tip);
            // When button info is null, the button's title and tag are left as they were from any
            // earlier render.
            if (data.getButtonInfo() != null) {
                CommonTextUtils.loadHtml(data.getButtonInfo().title, dgu_rtv_register);
                dgu_rtv_register.setTag(data.getButtonInfo());
            }
            CommonTextUtils.loadHtml(data.getRegisterAfterTip(), dgu_tv_register_after_tip);
            CommonTextUtils.loadHtml(data.getRegisterStep(), dgt_tv_register_step);
            CommonTextUtils.loadHtml(data.getServiceTip(), dgt_tv_service_tip);
        }
        // Clearing first keeps repeated renders from stacking rows. The rebuild also runs for
        // unregistered users, while the registered panel is hidden.
        dgu_registered_layout.removeAllViews();
        if (data.getRegisteredParams() != null) {
            int size = data.getRegisteredParams().size();
            for (int i = 0; i < size; ++i) {
                View view = View.inflate(getContext(), R.layout.rt_layout_detail_game_user_param, null);
                View gup_view_space = view.findViewById(R.id.gup_view_space);
                TextView gup_tv_title = (TextView) view.findViewById(R.id.gup_tv_title);
                // Only the first row shows its spacer; with three params, row 0 shows the gap and
                // rows 1 and 2 hide it.
                gup_view_space.setVisibility(i == 0 ? VISIBLE : GONE);
                CommonTextUtils.loadHtml(data.getRegisteredParams().get(i), gup_tv_title);
                dgu_registered_layout.addView(view);
            }
        }
    }
}
