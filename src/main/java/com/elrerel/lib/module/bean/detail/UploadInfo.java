/*
 * Describes one upload step of a task, extending StepTitle for the step number and title and
 * adding fields that depend on an upload type. buildData sets type, step number and title, then
 * fills only the fields that type uses. The rest, such as submitUrl, submitInput and checkApkInfo,
 * come only from setters or from the parser named in @HttpResponse.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class UploadInfo extends StepTitle {

    private String type;
    private String exampleUrl;
    private String exampleDesc;
    private String editDesc;
    private String editHint;
    private String submitUrl;
    private String submitInput;
    private AppInfo checkApkInfo;

    /**
     * Matches type against the ElreRelPageConfig.UPLOAD_TYPE constants in order, and a type that
     * matches none leaves every type-specific field null. For example, EDIT gets editDesc and
     * editHint but no exampleUrl, OPEN gets both exampleUrl and exampleDesc, and COPY gets only
     * exampleDesc.
     */
    public static UploadInfo buildData(String type, String stepNum, String title) {
        UploadInfo info = new UploadInfo();
        info.setType(type);
        info.setStepNum(stepNum);
        info.setTitle(title);

        if (ElreRelPageConfig.UPLOAD_TYPE.IMAGE.equals(type)) {
            info.exampleUrl = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2371568300,1384079345&fm=26&gp=0.jpg";
        } else if (ElreRelPageConfig.UPLOAD_TYPE.EDIT.equals(type)) {
            info.editDesc = "完成该任务的手机号";
            info.editHint = "请输入";
        } else if (ElreRelPageConfig.UPLOAD_TYPE.OPEN.equals(type)) {
            info.exampleUrl = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2000501005,2146150632&fm=26&gp=0.jpg";
            // This text carries an HTML font tag around the number, so showing it as written needs
            // a view that renders HTML rather than plain text.
            info.exampleDesc = "软件排在第<font color='#FF4945'>22</font>位";
        } else if (ElreRelPageConfig.UPLOAD_TYPE.COPY.equals(type)) {
            info.exampleDesc = "冲吧大白";
        }
        return info;
    }

    public AppInfo getCheckApkInfo() {
        return checkApkInfo;
    }

    public String getEditDesc() {
        return editDesc;
    }

    public String getEditHint() {
        return editHint;
    }

    public String getExampleDesc() {
        return exampleDesc;
    }

    public String getExampleUrl() {
        return exampleUrl;
    }

    public String getSubmitInput() {
        return submitInput;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getType() {
        return type;
    }

    public void setCheckApkInfo(AppInfo checkApkInfo) {
        this.checkApkInfo = checkApkInfo;
    }

    public void setEditDesc(String editDesc) {
        this.editDesc = editDesc;
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
    }

    public void setExampleDesc(String exampleDesc) {
        this.exampleDesc = exampleDesc;
    }

    public void setExampleUrl(String exampleUrl) {
        this.exampleUrl = exampleUrl;
    }

    public void setSubmitInput(String submitInput) {
        this.submitInput = submitInput;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
