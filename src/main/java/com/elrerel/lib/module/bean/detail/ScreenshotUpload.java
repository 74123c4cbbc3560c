/*
 * Response holding the list of UploadInfo entries for screenshot uploads; the list is public and
 * is also reachable through a getter and setter.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class ScreenshotUpload {

    public List<UploadInfo> uploadInfoList;

    public List<UploadInfo> getUploadInfoList() {

        return uploadInfoList;
    }

    public void setUploadInfoList(List<UploadInfo> uploadInfoList) {

        this.uploadInfoList = uploadInfoList;
    }
}
