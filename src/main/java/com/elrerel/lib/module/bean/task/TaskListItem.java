/*
 * One task entry that is both parsed from JSON responses and stored as a row of the
 * TaskListItemInfo table through xUtils annotations. The row key id is not generated, so setTaskId
 * copies the task id into it, and setTags keeps the JSON string column tagList in step with the
 * tags list. buttonInfo and refInfo carry no @Column and so are not mapped to table columns.
 */
package com.elrerel.lib.module.bean.task;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.common.CommonResult;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;
import com.elrerel.lib.module.xutils.jsonlib.JSON;

import java.util.List;

@Table(name = "TaskListItemInfo")
@HttpResponse(parser = JsonResponseParser.class)
public class TaskListItem extends CommonResult {

    /**
     * Primary key with autoGen false, so it must be set before saving, normally through setTaskId;
     * two items with the same taskId then share one row key.
     */
    @Column(autoGen = false, name = "id", isId = true)
    private long id;

    @Column(name = "recordId")
    public long recordId;

    @Column(name = "taskId")
    public long taskId;

    @Column(name = "clickTime")
    public long clickTime;

    @Column(name = "imageUrl")
    public String imageUrl;

    @Column(name = "title")
    public String title;

    @Column(name = "desc")
    public String desc;

    @Column(name = "reward")
    public String reward;

    @Column(name = "schemeUrl")
    public String schemeUrl;

    /** 任务按钮信息*/
    private CommonButtonBean buttonInfo;

    /**
     * JSON text of tags produced by tagsToTagList; setTagList writes only this string and leaves
     * tags unchanged.
     */
    @Column(name = "tagList")
    public String tagList;

    /** 任务按钮信息*/
    @Column(name = "tags")
    public List<CommonButtonBean> tags;

    @Column(name = "stateName")
    public String stateName;
    private TaskRefInfo refInfo;

    public CommonButtonBean getButtonInfo() {
        return buttonInfo;
    }

    public long getClickTime() {
        return clickTime;
    }

    public String getDesc() {
        return desc;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getRecordId() {
        return recordId;
    }

    public TaskRefInfo getRefInfo() {
        return refInfo;
    }

    public String getReward() {
        return reward;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public String getStateName() {
        return stateName;
    }

    public String getTagList() {
        return tagList;
    }

    public List<CommonButtonBean> getTags() {
        return tags;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setButtonInfo(CommonButtonBean buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRefInfo(TaskRefInfo refInfo) {
        this.refInfo = refInfo;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    /**
     * Assigning the list also rewrites tagList so the two stay consistent; assigning the public
     * tags field directly skips this and needs a separate tagsToTagList call.
     */
    public void setTags(List<CommonButtonBean> tags) {
        this.tags = tags;
        tagsToTagList();
    }

    /**
     * Keeps id equal to taskId, while writing the public taskId field directly leaves id
     * unchanged; calling setId afterwards gives a different key, e.g. taskId 42 followed by
     * setId(7) stores the row under 7.
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
        this.id = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void tagsToTagList() {
        tagList = JSON.toJSONString(tags);
    }
}
