/*
 * Shows a review section for a TaskDetailInfo: a free-text field and three mutually exclusive
 * rating options. renderView hides the whole layout when there is no data or review is not to be
 * shown; otherwise it restores the option styles and the text from the data. Option taps and text
 * edits write straight back into the inherited tempData. initView must run before renderView and
 * the getters, because they use the views it looks up.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.TaskDetailInfo;
import com.elrerel.lib.module.utils.CommonThemeUtils;
import com.elrerel.lib.widgets.BaseFrameLayout;

public class DetailReviewLayout extends BaseFrameLayout<TaskDetailInfo> {
    /**
     * Rating values stored on the data; 0 means no option is selected.
     */
    private static final int SCORE_LOVE = 1;
    private static final int SCORE_OKAY = 2;
    private static final int SCORE_BAD = 3;

    private EditText et_review_content;
    private TextView tv_review_hint;
    private TextView tv_option_love;
    private TextView tv_option_okay;
    private TextView tv_option_bad;

    public DetailReviewLayout(@NonNull Context context) {
        super(context);
    }

    public DetailReviewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailReviewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Toggles a rating. For example, with 2 stored, tapping okay stores 0 and all three options
     * show unselected; tapping love then stores 1.
     */
    private void selectOption(int score) {
        // Taps before any data is held change neither the data nor the styles.
        if (tempData == null) {
            return;
        }
        int current = tempData.getReviewScore();
        // Tapping the already selected option clears the selection
        if (current == score) {
            score = 0;
        }
        tempData.setReviewScore(score);
        updateOptionStates(score);
    }

    /**
     * Builds a fresh rounded drawable on each call. With density 2 the radius is 16px and the
     * stroke is 3px when selected or 2px when not. The int cast truncates, so density 1.5 gives a
     * 2.25 stroke that becomes 2px.
     */
    private void setOptionStyle(TextView textView, boolean selected) {
        if (textView == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        int colorBorder;
        int colorText;
        if (selected) {
            int themeColor = CommonThemeUtils.getThemeColor();
            colorBorder = themeColor;
            colorText = themeColor;
            drawable.setStroke((int) (1.5f * getResources().getDisplayMetrics().density), colorBorder);
            // Keeps the theme colour's RGB and replaces its alpha with 0x1A (26 of 255). For
            // example, 0xFF3366CC becomes 0x1A3366CC.
            drawable.setColor((0x1A000000) | (themeColor & 0x00FFFFFF));
        } else {
            colorBorder = 0xFFDDDDDD;
            colorText = 0xFFAAAAAA;
            drawable.setStroke((int) (1 * getResources().getDisplayMetrics().density), colorBorder);
            drawable.setColor(0xFFFFFFFF);
        }
        textView.setTextColor(colorText);
        textView.setBackground(drawable);
    }

    /**
     * At most one option is styled selected; 0 or any other value leaves all three unselected.
     */
    private void updateOptionStates(int score) {
        setOptionStyle(tv_option_love, score == SCORE_LOVE);
        setOptionStyle(tv_option_okay, score == SCORE_OKAY);
        setOptionStyle(tv_option_bad, score == SCORE_BAD);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_review;
    }

    /**
     * Reads the EditText itself rather than tempData, and returns an empty string when the text is
     * null.
     */
    public String getReviewContent() {
        Editable editable = et_review_content.getText();
        return editable != null ? editable.toString() : "";
    }

    /**
     * Returns 0, the no-selection value, when no data is held.
     */
    public int getReviewScore() {
        return tempData != null ? tempData.getReviewScore() : 0;
    }

    @Override
    public void initData(AttributeSet attrs) {
    }

    @Override
    public void initView() {
        et_review_content = findViewById(R.id.et_review_content);
        tv_review_hint = findViewById(R.id.tv_review_hint);
        tv_option_love = findViewById(R.id.tv_option_love);
        tv_option_okay = findViewById(R.id.tv_option_okay);
        tv_option_bad = findViewById(R.id.tv_option_bad);

        // Gives each option its unselected background before any data arrives.
        setOptionStyle(tv_option_love, false);
        setOptionStyle(tv_option_okay, false);
        setOptionStyle(tv_option_bad, false);

        tv_option_love.setOnClickListener(v -> selectOption(SCORE_LOVE));
        tv_option_okay.setOnClickListener(v -> selectOption(SCORE_OKAY));
        tv_option_bad.setOnClickListener(v -> selectOption(SCORE_BAD));

        // Done hides the keyboard and drops focus; returning true consumes it. Other actions
        // return false so the default handling runs.
        et_review_content.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();
                return true;
            }
            return false;
        });

        et_review_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors every edit into the data. This includes the setText calls in renderView.
                if (tempData != null) {
                    tempData.setReviewContent(s != null ? s.toString() : "");
                }
            }
        });
    }

    @Override
    public void renderView(TaskDetailInfo data) {
        super.renderView(data);
        // Returns before touching the styles or the text, so a hidden layout keeps whatever it
        // last showed.
        if (data == null || !data.isReviewShow()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        updateOptionStates(data.getReviewScore());
        String content = data.getReviewContent();
        if (!TextUtils.isEmpty(content)) {
            et_review_content.setText(content);
            // Moves the cursor to the end of the restored text.
            et_review_content.setSelection(content.length());
        } else {
            et_review_content.setText("");
        }
    }
}
