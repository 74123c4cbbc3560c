/*
 * Submits a search task's proof to the task submit API: pictures, optional input entries and
 * feedback data. The result goes straight to the caller's callback, and there is no guard against
 * duplicate submissions here.
 */
package com.elrerel.lib.page.detail;

import com.elrerel.lib.module.ali.bean.ImageInfo;
import com.elrerel.lib.module.bean.task.CommitImageInfo;
import com.elrerel.lib.module.bean.task.CommitInputInfo;
import com.elrerel.lib.module.bean.task.TaskFinishData;
import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.request.CommonHttpUtils;
import com.elrerel.lib.module.xutils.common.CommonCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchTaskManager {

    private static boolean finishing;

    /**
     * Sends submitInputs as given. The other overload leaves that field out entirely rather than
     * sending an empty list.
     */
    public static void finishSearchTask(long taskId, long token, String taskType, String source, List<ImageInfo> list, List<CommitInputInfo> list2, Map<String, Object> map, CommonCallBack<TaskFinishData> commonCallBack) {
        CommonHttpUtils
                .post()
                .setUrl(CommonApiConstant.API_TASK_SUBMIT())
                .addBodyParameter("taskId", taskId)
                .addBodyParameter("token", token)
                .addBodyParameter("type", taskType)
                .addBodyParameter("source", source)
                .addBodyParameter("submitPictures", buildSubmitPictures(list))
                .addBodyParameter("submitInputs", list2)
                .addBodyParameter("dataFeedback", map)
                .execute(commonCallBack);
    }

    /**
     * Used when the task has no input entries. Pictures, token and the feedback map are sent the
     * same way as in the other overload.
     */
    public static void finishSearchTask(long taskId, long token, String taskType, String source, List<ImageInfo> list, Map<String, Object> map, CommonCallBack<TaskFinishData> commonCallBack) {
        CommonHttpUtils
                .post()
                .setUrl(CommonApiConstant.API_TASK_SUBMIT())
                .addBodyParameter("taskId", taskId)
                .addBodyParameter("token", token)
                .addBodyParameter("type", taskType)
                .addBodyParameter("source", source)
                .addBodyParameter("submitPictures", buildSubmitPictures(list))
                .addBodyParameter("dataFeedback", map)
                .execute(commonCallBack);
    }

    private static Object buildSubmitPictures(List<ImageInfo> list) {
        // Converts each ImageInfo through CommitImageInfo.buildData, keeping order. An empty list
        // gives an empty list, and a null list throws NullPointerException because the loop
        // dereferences it.
        List<Object> data = new ArrayList<>();
        for (ImageInfo info : list) {
            data.add(CommitImageInfo.buildData(info));
        }
        return data;
    }
}
