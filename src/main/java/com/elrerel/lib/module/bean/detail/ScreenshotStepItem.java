/*
 * A StepTitle that adds a list of image URLs, with a factory for sample data.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.ArrayList;
import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class ScreenshotStepItem extends StepTitle {

    private List<String> imageList;

    /**
     * Builds a sample step whose number is count as text and whose list holds the same fixed image
     * address count times, e.g. count 3 gives stepNum "3" and three equal entries; count 0 or less
     * gives an empty list.
     */
    public static ScreenshotStepItem buildData(int count) {

        ScreenshotStepItem item = new ScreenshotStepItem();
        item.stepNum = String.valueOf(count);
        item.title = "提交关注后截图示例";

        item.imageList = new ArrayList<>();
        for (int i = 0; i < count; i++) {

            item.imageList.add(
                    "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2371568300,1384079345&fm=26&gp=0.jpg");
        }
        return item;
    }

    public List<String> getImageList() {

        return imageList;
    }

    public void setImageList(List<String> imageList) {

        this.imageList = imageList;
    }
}
