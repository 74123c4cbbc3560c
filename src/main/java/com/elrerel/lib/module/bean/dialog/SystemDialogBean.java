/*
 * Carries a system prompt dialog as sent by the server: type, name, style strings, HTML title and
 * body, and a list of buttons. It is Serializable, so the whole bean can be passed along. testData
 * builds a sample timed-out task prompt.
 */
package com.elrerel.lib.module.bean.dialog;

import com.elrerel.lib.module.bean.common.CommonButtonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器请求来的系统提示弹窗请求体
 */
public class SystemDialogBean implements Serializable {
    public String type;
    public String name;
    public String style;
    public String contentStyle;
    public String contentSchemeUrl;
    public String closeBtnType;
    public String titleHtml;
    public String contentHtml;
    public List<CommonButtonBean> buttons;

    /**
     * The sample sets no type, style or close-button type. Its first button carries the action
     * string cancel and the second an empty string.
     */
    public static SystemDialogBean testData() {
        SystemDialogBean bean = new SystemDialogBean();
        bean.titleHtml = "您的任务已超时";
        bean.contentHtml = "在规定的时间内完成任务才能获得奖励";
        bean.buttons = new ArrayList<>();
        bean.buttons.add(CommonButtonBean.testData("关闭", "cancel"));
        bean.buttons.add(CommonButtonBean.testData("我知道了", ""));
        return bean;
    }
}
