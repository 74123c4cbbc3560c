/*
 * Holds the explanation section of a task detail: descriptive text, a QR code image address, a
 * button beside the text, and bottom buttons kept both as a single button and as a list. It is
 * filled through its setters, either by response parsing or by TaskDetailInfo.buildData.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * 任务说明
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TaskExplain {

    private String desc;
    private String qrCode;
   private CommonButtonBean rightButton;
    private CommonButtonBean bottomButton;
    /**
     * Kept next to bottomButton. buildData sets only the single button, so this list stays null
     * there unless a response provides it.
     */
    private List<CommonButtonBean> bottomButtons;

    public List<CommonButtonBean> getBottomButtons() {
        return bottomButtons;
    }

    public void setBottomButtons(List<CommonButtonBean> bottomButtons) {
        this.bottomButtons = bottomButtons;
    }

    public CommonButtonBean getBottomButton() {
        return bottomButton;
    }

    public void setBottomButton(CommonButtonBean bottomButton) {
        this.bottomButton = bottomButton;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public CommonButtonBean getRightButton() {
        return rightButton;
    }

    public void setRightButton(CommonButtonBean rightButton) {
        this.rightButton = rightButton;
    }
}
