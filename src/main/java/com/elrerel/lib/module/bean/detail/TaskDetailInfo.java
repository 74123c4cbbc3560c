/*
 * Holds the detail of a rebate task, read from an HTTP response through the xUtils
 * JsonResponseParser. It groups nested sections (basic task info, user info, review error,
 * explanation, screenshot and search steps, upload slots, game tabs, install and market info) with
 * flat flags and scheme strings. The task's progress is a string state that alreadyApply,
 * isNotApplied and waitAudit compare against fixed literals. Several accessors read from the
 * optional install info and return zero or an empty string when it is absent. The static buildData
 * builds a complete instance with hard-coded content for types 1 to 3 without any network call.
 * Getters return the stored references, so a caller that changes a returned list or nested object
 * changes this instance.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.bean.common.CommonButtonBean;
import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.constans.ElreRelPageConfig;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 返利任务详情
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TaskDetailInfo extends CommonResult {
    private long token;
    private long taskId;//任务ID
    private String source;//渠道来源
    private boolean shielded;//是否屏蔽用户
    private String taskType;//任务类型
    private boolean applied;//是否申请任务
    /**
     * Only the three literals listed here are recognised by the state checks; any other value,
     * including null, makes all three of them return false.
     */
    private String taskState;//任务状态（未申请：not_applied，待审核：wait_audit，已申请：already_apply）
    private VerifyError verifyError;//审核信息
    private boolean collected;//是否收藏

    private String noticeContent;//公告数据
    private String agreementContent;//消息
    private String orderRuleSchemeUrl;//返利说明链接
    private String scSchemeUrl;//绑定商城跳转链接
    private String cancelTaskScheme;//取消任务
    private String openMarketScheme;//打开应用市场
    private long countDownSeconds;//倒计时剩余时间（单位：秒）
    private int reviewScore;
    private String reviewContent;
    /**
     * Boxed so that a missing value stays null; isReviewShow reads null as false, while
     * getReviewShow passes the null on.
     */
    private Boolean reviewShow;//评论详情是否显示

    private TaskInfo taskInfo;//任务基本信息
    private TaskUserInfo userInfo;//任务用户信息
    private ScreenshotStep screenshotStep;//任务截图信息
    private ScreenshotUpload screenshotUpload;//截图上传相关
    private TaskExplain taskExplain;//任务说明

    private List<DetailGameTab> gameTabList;//游戏标签

    /**
     * Stays null until set or until getDataFeedback is first called, which then creates and keeps
     * an empty map.
     */
    private Map<String, Object> dataFeedback;//应用后台信息

    private CommonButtonBean buttonInfo;//底部按钮

    private List<CommonButtonBean> buttonInfoList;//底部按钮合集
    private SearchStep searchStep;//搜索截图

    /**
     * Source of applyTime, packageName and initAppExperienceSeconds for the derived getters below,
     * which fall back to defaults when this is null.
     */
    private AppInfo appApkInfo;//安装信息

    private AppMarketInfo appMarketInfo;//跳应用市场的

    /**
     * Reads applyTime from the install info, or returns 0 when no install info was received, so
     * callers need no null check.
     */
    public long getApplyTime() {
        return getAppApkInfo() != null ? getAppApkInfo().applyTime : 0L;
    }

    /**
     * Builds an instance without any network call and first creates every nested section, so
     * getters for those sections return non-null objects whatever the type. The type argument then
     * picks which fields get hard-coded text; the strings carry inline HTML font tags for coloured
     * or small text.
     */
    public static TaskDetailInfo buildData(int type) {
        TaskDetailInfo result = new TaskDetailInfo();
        result.taskInfo = new TaskInfo();
        result.userInfo = new TaskUserInfo();
        result.verifyError = new VerifyError();
        result.taskExplain = new TaskExplain();
        result.screenshotStep = new ScreenshotStep();
        result.screenshotUpload = new ScreenshotUpload();
        result.searchStep = new SearchStep();

        // Types 1 and 2 break out to the shared button assignment at the end. Type 3 and every
        // other type return from inside the switch and so skip it.
        switch (type) {
            case 1:

                result.taskInfo.setImageUrl("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1310683257,1056374126&fm=26&gp=0.jpg");
                result.taskInfo.setTitle("使命召唤16-现代战争");
                result.taskInfo.setDesc("1.89G | 支持安卓10");
                result.taskInfo.setTags(Arrays.asList("注册下载","关注公众号"));
                result.taskInfo.setMarkerTitle("截图任务");
                result.taskInfo.setReward("+0.15元");
                result.taskInfo.setTaskTime("任务时间：<font color='#245AFA'>3小时</font>");
                result.taskInfo.setVerifyTime("审核时间：<font color='#245AFA'>24小时</font>");

                result.verifyError.setResult("<font color='#FF4945'>1、体验时长不足30秒\n2、图片上传错误</font>");

                result.taskExplain.setDesc("不限制招商银行新老用户，24小时内不要取关，公众号不定时有福利");
                result.taskExplain.setQrCode("https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=151212591,3558744659&fm=26&gp=0.jpg");
                result.taskExplain.setRightButton(CommonButtonBean.testData("<font color='#FF4945'>新手必看</font>",""));
                result.taskExplain.setBottomButton(CommonButtonBean.testData("下载二维码",""));

                // Five step items built with indexes 1 to 5, kept in that order.
                List<ScreenshotStepItem> stepList = new ArrayList<>();
                stepList.add(ScreenshotStepItem.buildData(1));
                stepList.add(ScreenshotStepItem.buildData(2));
                stepList.add(ScreenshotStepItem.buildData(3));
                stepList.add(ScreenshotStepItem.buildData(4));
                stepList.add(ScreenshotStepItem.buildData(5));
                result.screenshotStep.setStepList(stepList);

                // The list is created here because the new ScreenshotUpload starts without one. It
                // gets two slots with ids "1" and "2": an image upload and an edit field marked as
                // required.
                result.screenshotUpload.uploadInfoList = new ArrayList<>();
                result.screenshotUpload.uploadInfoList.add(UploadInfo.buildData(ElreRelPageConfig.UPLOAD_TYPE.IMAGE, "1", "上传截图"));
                result.screenshotUpload.uploadInfoList.add(UploadInfo.buildData(ElreRelPageConfig.UPLOAD_TYPE.EDIT, "2", "填写安装信息  <small>(必填）</small>"));

                // Only type 1 marks the task as collected; the other types keep the default false.
                result.collected = true;
                break;
            case 2:

                result.taskInfo.setImageUrl("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.alicdn.com%2Fbao%2Fuploaded%2Fi2%2F2207512154905%2FO1CN01qp729f1m6XIVQ4QgY_%21%212207512154905.jpg&refer=http%3A%2F%2Fimg.alicdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1611454985&t=ab5583a6126a913043d904fe5c75f2bd");
                result.taskInfo.setTitle("使命召唤16-现代战争");
                result.taskInfo.setTags(Arrays.asList("安全","官方"));
                result.taskInfo.setReward("+6000金币");
                result.taskInfo.setStepDesc("开始任务 > 提交截图 > 等待审核 > 奖励发放");

                result.verifyError.setResult("<font color='#FF4945'>1、体验时长不足30秒\n2、图片上传错误</font>");
                result.verifyError.setRightButton(CommonButtonBean.testData("<font color='#333333'>找不到问题？</font>联系客服",""));

                result.taskExplain.setDesc("不限制招商银行新老用户，24小时内不要取关，公众号不定时有福利");
                result.taskExplain.setRightButton(CommonButtonBean.testData("<font color='#FF4945'>新手必看</font>",""));

                // Four steps in order: open, copy, and two image steps. The id strings "1" to "4"
                // match their positions.
                result.searchStep.stepList = new ArrayList<>();
                result.searchStep.stepList.add(UploadInfo.buildData(ElreRelPageConfig.UPLOAD_TYPE.OPEN, "1", "打开<font color='#FF4945'>华为应用商店</font>搜索<font color='#FF4945'>冲吧大白</font>，找到该图标软件"));
                result.searchStep.stepList.add(UploadInfo.buildData(ElreRelPageConfig.UPLOAD_TYPE.COPY, "2", "部分机型使用制定搜素词无法搜到对应软件，<font color='#FF4945'>请勿使用其他词搜索！</font>更换别的任务做哦！"));
                result.searchStep.stepList.add(UploadInfo.buildData(ElreRelPageConfig.UPLOAD_TYPE.IMAGE, "3", "使用指定搜索词搜索并下载软件，截取下载中截图（软件状态必须正在下载或者已下载完）"));
                result.searchStep.stepList.add(UploadInfo.buildData(ElreRelPageConfig.UPLOAD_TYPE.IMAGE, "4", "打开软件试玩30秒以上，试玩过程中截图"));
                break;

            case 3:

                result.taskInfo.setImageUrl("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.alicdn.com%2Fbao%2Fuploaded%2Fi2%2F2207512154905%2FO1CN01qp729f1m6XIVQ4QgY_%21%212207512154905.jpg&refer=http%3A%2F%2Fimg.alicdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1611454985&t=ab5583a6126a913043d904fe5c75f2bd");
                result.taskInfo.setTitle("使命召唤16-现代战争");
                result.taskInfo.setDesc("1.89G | 支持安卓10");
                result.taskInfo.setTags(Arrays.asList("已验证","无病毒","无广告"));
                result.taskInfo.setMarkerIcon("");
                result.taskInfo.setMarkerTitle("剩余20天");
                result.taskInfo.setReward("30080元");
                result.taskInfo.setRewardTip("游戏总奖励");
                result.taskInfo.setTaskTime("3小时");
                result.taskInfo.setVerifyTime("24小时");

                // Type 3 is the only case that fills the user section: a registered flag, a device
                // id, tips shown before and after registering, a multi-line step text joined with
                // \n, and a list of fields shown once registered.
                result.userInfo.setRegistered(true); //是否注册
                result.userInfo.setDeviceId(  "YX_awe8yasndkasnkjopwueiqnsad23khhla");
                result.userInfo.setRegisterBeforeTip("请使用微信或手机号注册登录");

                //注册引导
                result.userInfo.setButtonInfo(CommonButtonBean.testData("去注册游戏账号", ""));
                result.userInfo.setRegisterAfterTip("*注册后需返回本页刷新数据源，信息有可能回延迟，请耐心等待！");
                result.userInfo.setRegisterStep("下载游戏时如有多种数据下载方式，请选择<font color='#333333'>普通下载</font>\n"+
                        "安装时不要选择商店或一键安装，请选择<font color='#333333'>继续安装</font>\n"+
                        "当游戏需要获取手机权限时，请都选择<font color='#333333'>允许授权</font>\n"+
                        "注册后务必返回确认账号，未显示时间可以点击刷新数据注册后务必返回确认账号，未显示时间可以点击刷新数据");
                result.userInfo.setServiceTip("*如有其他问题，请复制设备号和截图上述内容联系客服\n（工作日10:00-18:00）");

                //注册后信息
                List<String> registeredParams = new ArrayList<>();
                registeredParams.add("试玩时间：08.13-09.09");
                registeredParams.add("试玩范围：<font color='#333333'>魔法场</font>");
                registeredParams.add("游戏ID：12584828929  I  昵称：XXSSSSSSS");
                registeredParams.add("是否新用户：是");
                result.userInfo.setRegisteredParams(registeredParams);

                result.taskExplain.setDesc("不限制招商银行新老用户，24小时内不要取关，公众号不定时有福利");

                // Three tabs, each made from a label, a total-reward text and a key ("tryout",
                // "recharge", "sprint").
                result.gameTabList = new ArrayList<>();
                result.gameTabList.add(DetailGameTab.buildData("试玩奖励", "共奖21000.00元", "tryout"));
                result.gameTabList.add(DetailGameTab.buildData("充值返利", "共奖4910.00元", "recharge"));
                result.gameTabList.add(DetailGameTab.buildData("冲榜奖励", "共奖73000.00元", "sprint"));

                // Sets a button with empty text. Because this case returns below, the "立即申请任务"
                // button at the end never overwrites it.
                result.setButtonInfo(CommonButtonBean.testData("",""));

                // Type 3 is the only case with install info, so only here do getAppPackageName,
                // getApplyTime and getInitAppExperienceSeconds read real values. setSize receives
                // a byte count as an int.
                AppInfo appInfo = new AppInfo();
                appInfo.setAppName("全民农场");
                appInfo.setPackageName("com.tencent.Qfarm");
                appInfo.setDownLoadUrl("http://imtt.dd.qq.com/16891/54F60754CA61BE215B32588730560B3D.apk");
                appInfo.setSize(21080432);
                result.setAppApkInfo(appInfo);

                return result;

            // Any other type, for example 0, returns the empty nested sections, with buttonInfo,
            // gameTabList and appApkInfo left null.
            default:
                return result;
        }

        // Reached only from types 1 and 2 through their break statements.
        result.buttonInfo=CommonButtonBean.testData("立即申请任务","","xxxx");
        return result;
    }

    /**
     * The literal is compared first, so a null taskState gives false instead of throwing.
     */
    public boolean alreadyApply() {
        return "already_apply".equals(taskState) ? true : false;
    }

    public boolean isShielded() {
        return shielded;
    }

    public void setShielded(boolean shielded) {
        this.shielded = shielded;
    }

    public SearchStep getSearchStep() {
        return searchStep;
    }

    public void setSearchStep(SearchStep searchStep) {
        this.searchStep = searchStep;
    }

    public boolean isApplied() {
        return applied;
    }

    /**
     * Creates the map on first call and stores it, so the result is never null and entries put
     * into it stay on this instance.
     */
    public Map<String, Object> getDataFeedback() {
        if (dataFeedback == null) {
            dataFeedback = new HashMap<>();
        }
        return dataFeedback;
    }

    public void setDataFeedback(Map<String, Object> dataFeedback) {
        this.dataFeedback = dataFeedback;
    }

    public long getExperienceSeconds() {
        return experienceSeconds;
    }

    public void setExperienceSeconds(long experienceSeconds) {
        this.experienceSeconds = experienceSeconds;
    }

    /**
     * Plain stored value; none of the derived getters here use it, and it is separate from the
     * install info's initAppExperienceSeconds.
     */
    private long experienceSeconds;//体验时长(单位：秒)

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public AppMarketInfo getAppMarketInfo() {
        return appMarketInfo;
    }

    public void setAppMarketInfo(AppMarketInfo appMarketInfo) {
        this.appMarketInfo = appMarketInfo;
    }


    public AppInfo getAppApkInfo() {
        return appApkInfo;
    }

    public void setAppApkInfo(AppInfo appApkInfo) {
        this.appApkInfo = appApkInfo;
    }

    /**
     * Returns an empty string rather than null when there is no install info. The install info's
     * own packageName is passed on as it is and may still be null.
     */
    public String getAppPackageName() {
        return getAppApkInfo() != null ? getAppApkInfo().packageName : "";
    }

    /**
     * Uses the same fallback as getApplyTime: 0 when install info is missing.
     */
    public long getInitAppExperienceSeconds() {
        return getAppApkInfo() != null ? getAppApkInfo().initAppExperienceSeconds : 0L;
    }


    public List<CommonButtonBean> getButtonInfoList() {
        return buttonInfoList;
    }

    public void setButtonInfoList(List<CommonButtonBean> buttonInfoList) {
        this.buttonInfoList = buttonInfoList;
    }

    public CommonButtonBean getButtonInfo() {
        return buttonInfo;
    }

    public void setButtonInfo(CommonButtonBean buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    public List<DetailGameTab> getGameTabList() {
        return gameTabList;
    }

    public void setGameTabList(List<DetailGameTab> gameTabList) {
        this.gameTabList = gameTabList;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public int getReviewScore() {
        return reviewScore;
    }

    public void setReviewScore(int reviewScore) {
        this.reviewScore = reviewScore;
    }

    public Boolean getReviewShow() {
        return reviewShow;
    }

    /**
     * Null-safe unboxing: null or false gives false, and only Boolean.TRUE gives true.
     */
    public boolean isReviewShow() {
        return (getReviewShow() != null && getReviewShow());
    }

    public void setReviewShow(Boolean reviewShow) {
        this.reviewShow = reviewShow;
    }

    public String getScSchemeUrl() {
        return scSchemeUrl;
    }

    public void setScSchemeUrl(String scSchemeUrl) {
        this.scSchemeUrl = scSchemeUrl;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getAgreementContent() {
        return agreementContent;
    }

    public void setAgreementContent(String agreementContent) {
        this.agreementContent = agreementContent;
    }

    public TaskExplain getTaskExplain() {
        return taskExplain;
    }

    public void setTaskExplain(TaskExplain taskExplain) {
        this.taskExplain = taskExplain;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getOpenMarketScheme() {
        return openMarketScheme;
    }

    public void setOpenMarketScheme(String openMarketScheme) {
        this.openMarketScheme = openMarketScheme;
    }

    public ScreenshotStep getScreenshotStep() {
        return screenshotStep;
    }

    public void setScreenshotStep(ScreenshotStep screenshotStep) {
        this.screenshotStep = screenshotStep;
    }


    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }


    public long getCountDownSeconds() {
        return countDownSeconds;
    }

    public void setCountDownSeconds(long countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    /**
     * Returns true only for the exact string "not_applied"; a null state counts as neither
     * not-applied nor any other state.
     */
    public boolean isNotApplied() {
        return "not_applied".equals(taskState) ? true : false;
    }

    /**
     * Returns true only for "wait_audit". Like the other two checks, it returns false for null or
     * unknown states.
     */
    public boolean waitAudit() {
        return "wait_audit".equals(taskState) ? true : false;
    }

    public String getOrderRuleSchemeUrl() {
        return orderRuleSchemeUrl;
    }

    public void setOrderRuleSchemeUrl(String orderRuleSchemeUrl) {
        this.orderRuleSchemeUrl = orderRuleSchemeUrl;
    }

    public VerifyError getVerifyError() {
        return verifyError;
    }

    public void setVerifyError(VerifyError verifyError) {
        this.verifyError = verifyError;
    }

    public ScreenshotUpload getScreenshotUpload() {
        return screenshotUpload;
    }

    public void setScreenshotUpload(ScreenshotUpload screenshotUpload) {
        this.screenshotUpload = screenshotUpload;
    }

    public long getToken() {
        return token;
    }

    public void setToken(long token) {
        this.token = token;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public TaskUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TaskUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getTaskState() {
        return taskState;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCancelTaskScheme() {
        return cancelTaskScheme;
    }

    public void setCancelTaskScheme(String cancelTaskScheme) {
        this.cancelTaskScheme = cancelTaskScheme;
    }
}
