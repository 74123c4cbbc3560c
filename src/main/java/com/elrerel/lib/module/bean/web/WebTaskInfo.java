package com.elrerel.lib.module.bean.web;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.detail.AppInfo;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

/**
 * 属性	类型	说明
 * taskId	int	id
 * token	long	token
 * appName	String	应用名
 * appLogo	String	Logo
 * signState	int	任务状态 {1: 待体验提交审核， 2： 等待审核， 3： 审核驳回， 4： 审核通过}
 * id	long	id
 * apkInfoDto	AppInfo	应用信息
 * experienceSeconds	long	体验时长（s，待体验下显示，提交审核之后就不需要了））
 * signButton	CommonButtonBean	按钮
 * showTips	String	提示信息（审核中，已驳回）
 */
@HttpResponse(parser = JsonResponseParser.class)
public class WebTaskInfo {
    public int taskId;
    public long token;
    public String appName;
    public String appLogo;
    /**
     * Per the header, 1 means awaiting experience, 2 awaiting review, 3 rejected and 4 approved;
     * other values are not handled here.
     */
    public int signState;
    public long id;
    public AppInfo apkInfoDto;
    /**
     * Per the header, this only matters while signState is 1.
     */
    public long experienceSeconds;
    public CommonButtonBean signButton;
    public String showTips;
}
