/*
 * Renders a task's notices section: a themed link that opens an AgreementDialog with the agreement
 * text, and a notice text with a toggle that collapses it to three lines or expands it. initView
 * binds the three views and must run before renderView, which fills them. Each text falls back to
 * a built-in default when the task supplies null or empty content. The isExpanded flag is shared
 * by three parts: renderView resets it to false, the toggle listener flips it, and
 * applyExpandState turns it into a line limit and a toggle label.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;
import com.elrerel.lib.widgets.dialog.task.AgreementDialog;

public class DetailNoticeLayout extends BaseFrameLayout<TaskDetailInfo> {
    /**
     * Fallback agreement text, used when TaskDetailInfo's agreement content is null or empty.
     */
    private static final String DEFAULT_AGREEMENT_CONTENT =
            "1.本平台仅向开发者提供用户体验与信息展示服务，不对测评内容的有效性做任何承诺。\n" +
            "2.本平台不提供任何形式的应用市场排名操纵、搜索结果干预或下载量保证服务。\n" +
            "3.开发者投放的任务为用户体验评测型任务，平台不对推广效果、排名变化或下载转化率作出任何明示或暗示性的承诺。\n" +
            "4.开发者应确保其推广内容及产品本身符合相关法律法规，平台不对产品在第三方应用市场的展示或算法结果承担责任。\n" +
            "5.因第三方应用市场规则调整、算法变更等不可控因素导致的结果变化，平台不承担任何责任。";

    /**
     * Fallback notice text, used when TaskDetailInfo's notice content is null or empty.
     */
    private static final String DEFAULT_NOTICE_CONTENT =
            "1. 本任务为真实应用评测任务，我们的目的是帮助用户了解并体验第三方应用的功能与服务，从而找到自己喜欢的应用/游戏，并通过真实评测为产品的开发者提供优化方向。\n" +
            "2. 用户需保证通过正常途径参与体验测评。通过非官方途径或其他作弊工具等恶意扰乱测评体验和结果，我们将采取包括但不限于扣除佣金、封禁账号以及通过法律程序维护平台权益等措施。\n" +
            "3. 是否下载、是否继续使用应用，完全由用户自行决定，平台不对应用市场排名、下载结果或推广效果作出任何承诺或保证。\n" +
            "4. 本平台不参与、不干预任何应用市场的算法规则，亦不保证搜索结果、展示位置或排名变化。\n" +
            "5. 用户完成体验后所获得的奖励，仅基于其个人体验行为，与任何应用市场评价或排名无直接因果关系。";
    private TextView tv_agreement_link;
    private TextView tv_notice_toggle;
    private TextView tv_notice_content;

    private boolean isExpanded = false; // 控制展开状态：false=指定行数收起，true=全部展开

    public DetailNoticeLayout(@NonNull Context context) {
        super(context);
    }

    public DetailNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void renderView(TaskDetailInfo data) {
        // The base class receives the data, even null, before this method decides visibility.
        super.renderView(data);
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        int themeColor = CommonThemeUtils.getThemeColor();

        // ====================== 免责声明：点击查看 ======================
        final String agreementContent = !TextUtils.isEmpty(data.getAgreementContent()) ? data.getAgreementContent() : DEFAULT_AGREEMENT_CONTENT;
        tv_agreement_link.setTextColor(themeColor);
        tv_agreement_link.setVisibility(VISIBLE);
        // The lambda captures the already resolved text, so the dialog shows whichever content was
        // chosen at render time. Each render replaces the previous listener.
        tv_agreement_link.setOnClickListener(v -> {
            // 弹窗显示完整内容
            new AgreementDialog(getContext(), agreementContent).show();
        });

        // ====================== 任务注意事项：展开/收起 ======================
        String noticeContent = !TextUtils.isEmpty(data.getNoticeContent()) ? data.getNoticeContent() : DEFAULT_NOTICE_CONTENT;
        tv_notice_toggle.setTextColor(themeColor);
        tv_notice_content.setVisibility(VISIBLE);
        tv_notice_content.setText(noticeContent);
        tv_notice_toggle.setVisibility(VISIBLE);
        // 重置展开状态
        isExpanded = false;
        // 应用初始状态
        applyExpandState();
        // 点击切换展开/收起
        tv_notice_toggle.setOnClickListener(v -> {
            isExpanded = !isExpanded;
            applyExpandState();
        });
    }

    /**
     * 应用展开/收起状态
     */
    private void applyExpandState() {
        // Expanding lifts the line cap to Integer.MAX_VALUE and clears ellipsizing, so the whole
        // text shows without a trailing ellipsis.
        if (isExpanded) {
            // 展开：显示全部内容，按钮变为「收起」
            tv_notice_content.setMaxLines(Integer.MAX_VALUE);
            tv_notice_content.setEllipsize(null);
            tv_notice_toggle.setText("收起");
        } else {
            // 收起：指定显示行数，按钮变为「展开」
            tv_notice_content.setMaxLines(3);
            tv_notice_content.setEllipsize(TextUtils.TruncateAt.END);
            tv_notice_toggle.setText("展开");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_notice;
    }

    @Override
    public void initData(AttributeSet attrs) {
    }

    @Override
    public void initView() {
        // Only binds the views; content, colors and listeners are applied in renderView.
        tv_agreement_link = findViewById(R.id.tv_agreement_link);
        tv_notice_toggle = findViewById(R.id.tv_notice_toggle);
        tv_notice_content = findViewById(R.id.tv_notice_content);
    }
}
