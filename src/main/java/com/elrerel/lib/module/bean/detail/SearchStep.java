/*
 * Holds search steps as a list of UploadInfo, the same element type ScreenshotUpload uses, under
 * the name stepList.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class SearchStep {

    public List<UploadInfo> stepList;

    public List<UploadInfo> getStepList() {

        return stepList;
    }

    public void setStepList(List<UploadInfo> stepList) {

        this.stepList = stepList;
    }
}
