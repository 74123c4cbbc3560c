/*
 * Renders a SearchStep's list of UploadInfo entries as a vertical stack of child step views. Each
 * entry's type picks the child class: open-app, copy, image upload or text input, with a plain
 * title view for any other type. Image and input children are also kept in maps keyed by generated
 * ids, so later calls can route a picked image, push a task state and collect typed inputs. The
 * image map is scanned and the totals are sent to the progress listener after each render, after
 * an image child reports choose or clear, and after the edit dialog closes.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.SearchStep;
import com.elrerel.lib.module.bean.detail.UploadInfo;
import com.elrerel.lib.module.bean.task.CommitInputInfo;
import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.interfaces.ImageChooseStateListener;
import com.elrerel.lib.module.interfaces.ImageSelectedListener;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.EditDialogHelper;
import com.elrerel.lib.widgets.BaseFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailSearchStepLayout extends BaseFrameLayout<SearchStep> {
    private EditDialogHelper editDialogHelper;
    /**
     * Image children keyed by position + 100, the same value set as the child's view id.
     * onActivityResult looks this map up by requestCode, so a result only reaches a child whose id
     * equals that request code.
     */
    private Map<Integer, DetailUploadImageLayout> imageLayoutMap = new HashMap<>();
    /**
     * Input children keyed by position + 200. As a HashMap, iteration order in getInputList and
     * setTaskState is not guaranteed to follow step order.
     */
    private Map<Integer, DetailUploadEditLayout> editLayoutMap = new HashMap<>();
    private ImageSelectedListener iProgressListener;

    private LinearLayout dst_step_layout;

    public DetailSearchStepLayout(@NonNull Context context) {
        super(context);
    }

    public DetailSearchStepLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailSearchStepLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_search_step;
    }

    @Override
    public void initData(AttributeSet attributeSet) {

    }

    @Override
    public void initView() {
        editDialogHelper = new EditDialogHelper(getContext());
        editDialogHelper.setOnDismissListener(dialog -> callbackImageChooseState()); // the bar counts the input
        dst_step_layout = (LinearLayout) findViewById(R.id.dst_step_layout);
        // Rendering null hides the whole layout until real data is rendered.
        renderView(null);
    }

    @Override
    public void renderView(SearchStep searchStep) {
        // A null SearchStep or a null step list takes the else branch: the layout is hidden, and
        // the previous children and maps are left as they were.
        if (searchStep != null && searchStep.getStepList() != null) {
            setVisibility(VISIBLE);
            // Both maps are emptied along with the views, so lookups and totals never count
            // children from an earlier render.
            imageLayoutMap.clear();
            editLayoutMap.clear();
            dst_step_layout.removeAllViews();
            int size = searchStep.getStepList().size();
            for (int i = 0; i < size; i++) {
                BaseFrameLayout currentView;
                UploadInfo uploadInfo = searchStep.getStepList().get(i);
                if (ElreRelPageConfig.UPLOAD_TYPE.OPEN.equals(uploadInfo.getType())) {
                    //打开应用层
                    currentView = new DetailStepAppLayout(getContext());
                    // Every entry except the first gets 15dp of top padding. The fallback title
                    // branch adds none.
                    currentView.setPadding(0, i > 0 ? CommonViewUtils.dip2px(getContext(), 15) : 0, 0, 0);
                    ((DetailStepAppLayout) currentView).renderView(uploadInfo);
                    dst_step_layout.addView(currentView);
                } else if (ElreRelPageConfig.UPLOAD_TYPE.COPY.equals(uploadInfo.getType())) {
                    //复制层
                    currentView = new DetailStepCopyLayout(getContext());
                    currentView.setPadding(0, i > 0 ? CommonViewUtils.dip2px(getContext(), 15) : 0, 0, 0);
                    ((DetailStepCopyLayout) currentView).renderView(uploadInfo);
                    dst_step_layout.addView(currentView);
                } else if (ElreRelPageConfig.UPLOAD_TYPE.IMAGE.equals(uploadInfo.getType())) {
                    //图片层
                    int id = i + 100;
                    // Example: the third entry (i = 2) of image type gets id 102, which is both
                    // its view id and its key in imageLayoutMap.
                    currentView = new DetailUploadImageLayout(getContext());
                    currentView.setId(id);
                    // The entry's step number is handed to the child as its params key.
                    currentView.setParamsKey(uploadInfo.getStepNum());
                    currentView.setPadding(0, i > 0 ? CommonViewUtils.dip2px(getContext(), 15) : 0, 0, 0);
                    ((DetailUploadImageLayout) currentView).renderView(uploadInfo);
                    ((DetailUploadImageLayout) currentView).setImageChooseStateListener(imageChooseStateListener);
                    dst_step_layout.addView(currentView);
                    imageLayoutMap.put(id, (DetailUploadImageLayout) currentView);
                } else if (ElreRelPageConfig.UPLOAD_TYPE.EDIT.equals(uploadInfo.getType())) {
                    //输入层
                    int id = i + 200;
                    // The id i + 200 is only a map key here; unlike the image branch, it is not
                    // set as the view id.
                    currentView = new DetailUploadEditLayout(getContext());
                    currentView.setPadding(0, i > 0 ? CommonViewUtils.dip2px(getContext(), 15) : 0, 0, 0);
                    ((DetailUploadEditLayout) currentView).renderView(uploadInfo);
                    ((DetailUploadEditLayout) currentView).setEditClickListener((target, title, edit) -> {
                        // Tapping an input child opens the single shared dialog with that child's
                        // title, current text and TextView. When the dialog is dismissed, the
                        // listener set in initView reports progress again.
                        if (editDialogHelper != null) {
                            editDialogHelper.show(title, edit, target);
                        }
                    });
                    dst_step_layout.addView(currentView);
                    editLayoutMap.put(id, (DetailUploadEditLayout) currentView);
                } else {
                    //默认标题层
                    currentView = new DetailStepTitleLayout(getContext());
                    ((DetailStepTitleLayout) currentView).renderView(uploadInfo);
                    dst_step_layout.addView(currentView);
                }

            }
            // Reporting once after building gives the listener the initial totals before the user
            // touches anything.
            callbackImageChooseState();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 回调已选图片的参数与数量
     */
    private void callbackImageChooseState() {
        // Example: three image children with two holding images gives progress(merged params of
        // those two, 3, 2). On a key collision, putAll lets the entry iterated later overwrite the
        // earlier one.
        Map<String, Object> imageParams = new HashMap<>();
        int num = 0;
        for (Map.Entry<Integer, DetailUploadImageLayout> entry : imageLayoutMap.entrySet()) {
            if (entry.getValue().haveImage()) {
                imageParams.putAll(entry.getValue().getParamsKeyValue());
                num++;
            }
        }
        if (iProgressListener != null) {
            iProgressListener.progress(imageParams, imageLayoutMap.size(), num);
        }
    }

    /**
     * Shared by every image child, so any pick or clear recomputes the totals for the whole step
     * list.
     */
    private ImageChooseStateListener imageChooseStateListener = new ImageChooseStateListener() {
        @Override
        public void choose() {
            callbackImageChooseState();
        }

        @Override
        public void clear() {
            callbackImageChooseState();
        }
    };

    /**
     * Drops the listener and the map entries, but the child views stay attached to
     * dst_step_layout.
     */
    public void destroy() {
        iProgressListener = null;
        imageLayoutMap.clear();
        editLayoutMap.clear();
    }

    /**
     * 图片选择
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A null result intent or one without a data URI is ignored. Otherwise the data URI string
        // goes to the image child registered under requestCode, if there is one.
        if (result == null || result.getData() == null)
            return;
        String url = result.getData().toString();
        DetailUploadImageLayout image = imageLayoutMap.get(requestCode);
        if (image != null)
            image.renderResult(url);
    }

    public void setProgressListener(ImageSelectedListener iProgressListener) {
        this.iProgressListener = iProgressListener;
    }

    /**
     * Only inputs whose isLegal check passes (non-empty text) are returned, so the list can be
     * shorter than getRealInputSize.
     */
    public List<CommitInputInfo> getInputList() {
        List<CommitInputInfo> list = new ArrayList<>();
        for (Map.Entry<Integer, DetailUploadEditLayout> entry : editLayoutMap.entrySet()) {
            if (entry.getValue().isLegal()) {
                list.add(entry.getValue().getInputInfo());
            }
        }
        return list;
    }

    /**
     * Reaches only children from the latest render. Input children use this state to decide
     * whether a tap may open editing.
     */
    public void setTaskState(String state) {
        for (Map.Entry<Integer, DetailUploadImageLayout> entry : imageLayoutMap.entrySet()) {
            entry.getValue().setTaskState(state);
        }
        for (Map.Entry<Integer, DetailUploadEditLayout> entry : editLayoutMap.entrySet()) {
            entry.getValue().setTaskState(state);
        }
    }

    /**
     * 输入总数
     */
    public int getRealInputSize() {
        // Counts every input child, including empty ones, unlike getInputList.
        if (editLayoutMap == null || editLayoutMap.isEmpty()) {
            return 0;
        }
        return editLayoutMap.size();
    }
}
