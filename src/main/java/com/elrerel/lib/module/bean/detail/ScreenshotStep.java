/*
 * Wraps the ordered list of screenshot steps, each a ScreenshotStepItem with its own title, number
 * and images.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class ScreenshotStep {

    /**
     * Stays null until parsed or set; no empty list is created.
     */
    private List<ScreenshotStepItem> stepList;

    public List<ScreenshotStepItem> getStepList() {

        return stepList;
    }

    public void setStepList(List<ScreenshotStepItem> stepList) {

        this.stepList = stepList;
    }
}
