/*
 * Base for a task step: a title and a text step number, an optional copy prompt and a list of
 * bottom buttons. ScreenshotStepItem extends it, so these fields are parsed together with the
 * subclass's own.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

@HttpResponse(parser = JsonResponseParser.class)
public class StepTitle {

    public String title;

    /**
     * Text, not a number; ScreenshotStepItem.buildData fills it with String.valueOf of its count.
     */
    public String stepNum;

    //显示复制描述
    public CopyFun copyFun;

    //底部分享的按钮
    public List<CommonButtonBean> bottomButtons;

    public List<CommonButtonBean> getBottomButtons() {

        return bottomButtons;
    }

    public CopyFun getCopyFun() {

        return copyFun;
    }

    public String getStepNum() {

        return stepNum;
    }

    public String getTitle() {

        return title;
    }

    public void setBottomButtons(List<CommonButtonBean> bottomButtons) {

        this.bottomButtons = bottomButtons;
    }

    public void setCopyFun(CopyFun copyFun) {

        this.copyFun = copyFun;
    }

    public void setStepNum(String stepNum) {

        this.stepNum = stepNum;
    }

    public void setTitle(String title) {

        this.title = title;
    }
}
