package com.torravio.app.task.jtrw.impl;

/**
 * 任务入口对象：可连锁设置相关信息
 */
public interface IMzqEntrance {

    /**
     * 平台的AppID
     */
    IMzqEntrance setAppId(String appId);

    /**
     * 平台的AppSecret
     */
    IMzqEntrance setAppSecret(String appSecret);

    /**
     * 设置本端APP平台的授权Token
     */
    IMzqEntrance setToken(String token);

    /**
     * 设置用户ID
     */
    IMzqEntrance setUserId(String userId);

    /**
     * 设置oaId
     */
    IMzqEntrance setOaId(String oaId);

    /**
     * 是否启动前台服务   true:启动  false:不启动
     */
    IMzqEntrance setForegroundService(boolean active);

    /**
     * 设置用户信息： 昵称
     */
    IMzqEntrance setNickName(String nickName);

    /**
     * 设置用户信息： 用户头像
     */
    IMzqEntrance setHeadPortrait(String headPortrait);

    /**
     * 设置用户信息： Google 广告ID
     */
    IMzqEntrance setGaid(String gaid);

    /**
     * 渠道来源
     */
    IMzqEntrance setChannel(String channel);

    /**
     * 微信的 AppId
     */
    IMzqEntrance setWxAppId(String wxAppId);

    /**
     * 设置隐私政策
     */
    IMzqEntrance setPrivacyConfig(MzqPrivacyConfig privacyConfig);

    /**
     * 设置 是否同意隐私政策
     */
    IMzqEntrance agreePrivacyStrategy(boolean isAgree);

    /**
     * 启动任务入口SDK
     */
    void launchTask();

    /**
     * 启动任务中心
     */
    void openTask();

    /**
     * 启动任务中心的任务详情
     */
    void launchDetails(String url);

    /**
     * 打开 我的任务
     */
    void openMyTask();

    /**
     * 打开 我发布的任务
     */
    void openMyReleaseTask();

    /**
     * 打开 我要发布
     */
    void releaseTask();

    /**
     * 获取渠道信息
     */
    String getChannelInfo();

}
