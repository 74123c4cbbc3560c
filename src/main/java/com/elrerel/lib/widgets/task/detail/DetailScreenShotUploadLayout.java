/*
 * Turns a ScreenshotUpload into a column of input rows, with an image-picker row for each IMAGE
 * entry and a text-edit row for each EDIT entry, and collects what the user supplies. renderView
 * rebuilds the rows and two maps that key them by 100 plus the entry index. These maps then drive
 * progress reporting, validation, result delivery and state updates. After each image choice or
 * clear, and once at the end of each render, the listener receives the filled image parameters,
 * the number of image rows and how many of them hold an image.
 */
package com.elrerel.lib.widgets.task.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrerel.lib.R;
import com.elrerel.lib.module.bean.detail.ScreenshotUpload;
import com.elrerel.lib.module.bean.detail.UploadInfo;
import com.elrerel.lib.module.bean.task.CommitInputInfo;
import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.interfaces.ImageChooseStateListener;
import com.elrerel.lib.module.interfaces.ImageSelectedListener;
import com.elrerel.lib.module.utils.CommonViewUtils;
import com.elrerel.lib.module.utils.EditDialogHelper;
import com.elrerel.lib.module.utils.other.CommonToast;
import com.elrerel.lib.widgets.BaseFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailScreenShotUploadLayout extends BaseFrameLayout<ScreenshotUpload> {

    public DetailScreenShotUploadLayout(@NonNull Context context) {
        super(context);
    }

    public DetailScreenShotUploadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScreenShotUploadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LinearLayout dsu_upload_layout;

    /**
     * Image rows are keyed by their view id, which is also the request code that onActivityResult
     * looks up. The map is rebuilt on each render.
     */
    private Map<Integer,DetailUploadImageLayout> imageLayoutMap = new HashMap<>();
    /**
     * Edit rows are keyed the same way, though their views are not given that id.
     */
    private Map<Integer, DetailUploadEditLayout> editLayoutMap = new HashMap<>();

    private EditDialogHelper editDialogHelper;
    private ImageSelectedListener iProgressListener;
    /**
     * One listener is shared by every image row, and both choosing and clearing an image trigger
     * the same full recount of progress.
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

    @Override
    public int getLayout() {
        return R.layout.rt_layout_detail_screenshot_upload;
    }

    @Override
    public void initView() {
        editDialogHelper = new EditDialogHelper(getContext());
        dsu_upload_layout = (LinearLayout) findViewById(R.id.dsu_upload_layout);
    }

    @Override
    public void initData(AttributeSet attrs) {

    }

    @Override
    public void renderView(ScreenshotUpload data) {
        if(data == null || data.getUploadInfoList() == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Both maps and the container are emptied, so a re-render replaces the old rows instead of
        // adding to them.
        imageLayoutMap.clear();
        editLayoutMap.clear();
        dsu_upload_layout.removeAllViews();
        BaseFrameLayout view;
        int size = data.getUploadInfoList().size();
        int resId = 0;
        for(int i = 0; i < size; i++){
            UploadInfo info = data.getUploadInfoList().get(i);
            // the view id is also the request code looked up in onActivityResult
            resId = i + 100;

            // An entry whose type is neither IMAGE nor EDIT adds no row but still uses up an
            // index. With types [IMAGE, other, EDIT], the keys are 100 and 102.
            if(ElreRelPageConfig.UPLOAD_TYPE.IMAGE.equals(info.getType())){
                DetailUploadImageLayout upload = new DetailUploadImageLayout(getContext());
                view = upload;

                view.setId(resId);
                view.setParamsKey(info.getStepNum());
                // Each row after the first gets a 15dp top padding as spacing, and the first row
                // gets none.
                view.setPadding(0,i > 0? CommonViewUtils.dip2px(getContext(),15f):0,0,0);

                upload.renderView(info);
                upload.setImageChooseStateListener(imageChooseStateListener);

                dsu_upload_layout.addView(view);
                imageLayoutMap.put(resId,upload);
            }else if(ElreRelPageConfig.UPLOAD_TYPE.EDIT.equals(info.getType())){
                DetailUploadEditLayout upload = new DetailUploadEditLayout(getContext());
                view = upload;

                view.setPadding(0,i > 0? CommonViewUtils.dip2px(getContext(),15f):0,0,0);

                upload.renderView(info);
                upload.setEditClickListener((v, editTitle, editPlaceHolder) -> {
                    if(editDialogHelper != null){
                        editDialogHelper.show(editTitle,editPlaceHolder,v);
                    }
                });
                dsu_upload_layout.addView(view);
                editLayoutMap.put(resId,upload);
            }
        }

        // Progress is reported once for the newly built rows, before any choose or clear event
        // occurs.
        callbackImageChooseState();
    }

    private void callbackImageChooseState(){
        // Merges the parameter maps of each image row that holds an image. Rows that share a key
        // overwrite each other in HashMap iteration order, which is unspecified. The listener gets
        // the merged map, the total number of image rows and the filled count: three image rows
        // with one filled give a total of 3 and a count of 1.
        Map<String,Object> imageMap = new HashMap<>();
        int count = 0;
        for (Map.Entry<Integer,DetailUploadImageLayout> entry:imageLayoutMap.entrySet()){
            if(entry.getValue().haveImage()){
                imageMap.putAll(entry.getValue().getParamsKeyValue());
                count++;
            }
        }

        if(iProgressListener != null){
            iProgressListener.progress(imageMap,imageLayoutMap.size(),count);
        }
    }

    /**
     * Drops the listener and the row maps, but the row views stay in dsu_upload_layout. Later
     * results and state updates find no rows until the next render.
     */
    public void destroy(){
        iProgressListener = null;
        imageLayoutMap.clear();
        editLayoutMap.clear();
    }

    public Map<String,Object> getImageList(){
        Map<String,Object> imageMap = new HashMap<>();
        for (Map.Entry<Integer,DetailUploadImageLayout> entry:imageLayoutMap.entrySet()){
            if(entry.getValue().haveImage()){
                imageMap.putAll(entry.getValue().getParamsKeyValue());
            }
        }
        return imageMap;
    }

    /**
     * Rows that fail their own isLegal check are left out of the returned list rather than
     * reported.
     */
    public List<CommitInputInfo> getInputList(){
        List<CommitInputInfo> list = new ArrayList<>();
        for (Map.Entry<Integer,DetailUploadEditLayout> entry:editLayoutMap.entrySet()){
            if(entry.getValue().isLegal()){
                list.add(entry.getValue().getInputInfo());
            }
        }
        return list;
    }

    /**
     * Image rows are checked before edit rows, and only the message for the first failure is shown
     * as a toast. Having no rows at all counts as legal.
     */
    public boolean isLegal(){
        String tips = "";
        for (Map.Entry<Integer,DetailUploadImageLayout> entry:imageLayoutMap.entrySet()){
            if(!entry.getValue().isLegal()){
                tips = "请编辑图片！";
                break;
            }
        }
        if(TextUtils.isEmpty(tips)){
            for (Map.Entry<Integer,DetailUploadEditLayout> entry:editLayoutMap.entrySet()){
                if(!entry.getValue().isLegal()){
                    tips = "请根据要求输入内容！";
                    break;
                }
            }
        }
        if(!TextUtils.isEmpty(tips)){
            CommonToast.show(tips);
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is expected to be the key of an image row. A result without an Intent,
        // without a data URI or for no image row is ignored.
        if(data != null && data.getData() != null && imageLayoutMap.get(requestCode) != null){
            // The string form of the data URI is handed to the matching image row as its result.
            String imageUrl = data.getData().toString();
            imageLayoutMap.get(requestCode).renderResult(imageUrl);
        }
    }

    public void setProgressListener(ImageSelectedListener listener){
        iProgressListener = listener;
    }

    /**
     * Passes the status to each image row and each edit row that currently exists.
     */
    public void setTaskState(String status){
        for (Map.Entry<Integer,DetailUploadImageLayout> entry:imageLayoutMap.entrySet()){
            entry.getValue().setTaskState(status);
        }
        for (Map.Entry<Integer,DetailUploadEditLayout> entry:editLayoutMap.entrySet()){
            entry.getValue().setTaskState(status);
        }
    }

}
