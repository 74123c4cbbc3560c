/*
 * Task detail response that routes the user toward a task. jumpTargetPage posts a click event,
 * URL-encodes info into a parameter map, then picks a target by task type: a scheme link, a guide
 * dialog, or the download manager. needDel and normal classify the task by its taskState string.
 */
package com.elrerel.lib.module.bean.detail;

import android.content.Context;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.bean.task.TaskListItem;
import com.elrerel.lib.module.bus.Bus;
import com.elrerel.lib.module.bus.event.EventClazz;
import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.helper.CommonDialogHelper;
import com.elrerel.lib.module.utils.scheme.CommonSchemeUtil;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;
import com.elrerel.lib.module.xutils.jsonlib.JSON;
import com.elrerel.lib.page.detail.DownloadTaskManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@HttpResponse(parser = JsonResponseParser.class)
public class TaskDetail extends CommonResult {

    public long taskId;

    public String taskType;

    public String info;

    public long token;

    public String taskState;

    public TaskListItem history;

    /**
     * Branches on the taskType argument, not the field of the same name; a type matching none of
     * the four branches still posts the click event and then does nothing more.
     */
    public void jumpTargetPage(Context context, String listType, String taskType) {

        try {
            // Posted before any routing, so listeners see the click even when no page opens.
            Bus.getDefault().post(new EventClazz.ClickTaskEvent());
            Map<String, Object> params = new HashMap<>();
            // The encoded info goes under key "info" to each scheme branch; the download branch
            // receives the raw info instead.
            params.put("info", URLEncoder.encode(info, "UTF-8"));
            if (ElreRelPageConfig.TASK_TYPE.H5_BROWSER.equals(taskType)) {

                TaskDetailH5 h5 = JSON.parse(info, TaskDetailH5.class);
                // A guide dialog in the payload takes precedence over opening the scheme page.
                if (h5 != null && h5.h5TaskPopUpGuideDto != null) {

                    CommonDialogHelper.getInstance().showH5GuideDialog(context, h5.h5TaskPopUpGuideDto);

                } else {

                    CommonSchemeUtil.getInstance()
                                    .initData(context, "rebate-task://2006", params)
                                    .schemeProcessing();
                }

            } else if (ElreRelPageConfig.TASK_TYPE.SCREENSHOT.equals(taskType)) {

                CommonSchemeUtil.getInstance()
                                .initData(context, "rebate-task://2008", params)
                                .schemeProcessing();

            } else if (ElreRelPageConfig.TASK_TYPE.SEARCH_SCREENSHOT.equals(taskType)) {

                CommonSchemeUtil.getInstance()
                                .initData(context, "rebate-task://2009", params)
                                .schemeProcessing();

            } else if (ElreRelPageConfig.TASK_TYPE.DOWNLOAD.equals(taskType)) {

                DownloadTaskManager.jumpDownloadDetail(context, taskType, info);
            }

        } catch (UnsupportedEncodingException e) {

            // UTF-8 is a charset every Java runtime supports, so this catch is not expected to
            // run.
            e.printStackTrace();
        }
    }

    public boolean needDel() {

        // Literal-first equals, so a null taskState gives false rather than an exception.
        return "need_del".equals(taskState);
    }

    public boolean normal() {

        // Two states count as normal; any other value, null included, does not.
        return "normal".equals(taskState) || "already_apply".equals(taskState);
    }
}
