/*
 * Defines the app link prefix and its numbered hosts, plus two host-keyed lookup tables used by
 * CommonSchemeUtil. mActionMappings maps hosts to ISchemeService handlers, and mContrastMappings
 * maps hosts to Activity classes. Keys are the link with the prefix removed, which matches what
 * Uri.getHost returns for these links. The handler table is consulted first. LOCAL_SCHEME holds
 * ready-made links that all target host 1050.
 */
package com.elrerel.lib.module.utils.scheme;

import com.elrerel.lib.page.detail.DetailGameActivity;
import com.elrerel.lib.page.detail.DetailH5Activity;
import com.elrerel.lib.page.detail.DetailScreenshotActivity;
import com.elrerel.lib.page.detail.DetailSearchActivity;
import com.elrerel.lib.page.image.ImagePreviewActivity;
import com.elrerel.lib.page.main.MainActivity;
import com.elrerel.lib.page.manage.ManageActivity;
import com.elrerel.lib.page.manage.MineCollectActivity;
import com.elrerel.lib.page.manage.MineRecordsActivity;
import com.elrerel.lib.page.manage.MineShieldActivity;
import com.elrerel.lib.page.web.CommonWebActivity;
import com.elrerel.lib.page.web.CommonWebFullActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
* @Description:  链接跳转
*/
public class SchemeConstants {

    public static final String SCHEME_PREFIX = "rebate-task://";
    public static final String SCHEME_HTTP = "http://";
    public static final String SCHEME_HTTPS = "https://";
    /**
     * No slashes; onMobile splits on the ':' that follows it.
     */
    public static final String SCHEME_TEL = "tel:";

    /**
     * Hosts routed to handlers are 1xxx and 4xxx, and hosts routed to Activities are 2xxx; a host
     * listed in neither table is opened with ACTION_VIEW.
     */
    public final static String S_GO_BACK = SCHEME_PREFIX + "1001";   //返回

    public final static String S_TASK_DETAIL = SCHEME_PREFIX + "1002";   //任务详情
    public final static String S_TASK_APPLY = SCHEME_PREFIX + "1003"; //任务领取
    public final static String S_DELETE_APP = SCHEME_PREFIX + "1004"; //删除当前应用
    public final static String S_OPEN_MARKET = SCHEME_PREFIX + "1005";  //跳转市场
    public final static String S_TASK_CANCEL = SCHEME_PREFIX + "1013"; //任务取消
    public final static String S_SCHEME_REDIRECT = SCHEME_PREFIX + "1050"; // scheme 跳转
    public final static String S_COPY_TEXT = SCHEME_PREFIX + "1023"; // 复制文本

    /**
     * Host 2001 is also the target onUrl uses to wrap http(s) links.
     */
    public final static String S_CommonWebActivity = SCHEME_PREFIX + "2001"; //通用webview
    public final static String S_CommonWebFullActivity = SCHEME_PREFIX + "2002"; //通用webview
    public final static String S_MainActivity = SCHEME_PREFIX + "2000"; //主页
    public final static String S_RT_ManageActivity = SCHEME_PREFIX + "2003"; //我的界面
    public final static String S_RT_MineRecordsActivity = SCHEME_PREFIX + "2004"; // 我的申请记录
    public final static String S_RT_MineCollectActivity = SCHEME_PREFIX + "2005"; // 我的收藏
    public final static String S_RT_DetailH5Activity = SCHEME_PREFIX + "2006"; // 游戏网页
    public final static String S_RT_DetailGameActivity = SCHEME_PREFIX + "2007"; // 游戏详情
    public final static String S_RT_DetailScreenshotActivity = SCHEME_PREFIX + "2008"; // 游戏详情>游戏截图
    public final static String S_RT_DetailSearchActivity = SCHEME_PREFIX + "2009"; // 游戏搜索
    public final static String S_RT_MineShieldActivity = SCHEME_PREFIX + "2010"; // 屏蔽管理
    public final static String S_RT_ImagePreviewActivity = SCHEME_PREFIX + "2500";  // 图片预览

    public final static String S_JUMP_SYS_BROWSER = SCHEME_PREFIX + "1024"; //跳转系统浏览器
    public final static String S_OPEN_DEEPLINK = SCHEME_PREFIX + "1026"; //打开deeplink
    public final static String S_DOWNLOAD_AND_INSTALL_APP = SCHEME_PREFIX + "1027"; //下载并安装应用

    //webview交互协议
    public final static String S_WEB_TASK_APPLY = SCHEME_PREFIX + "1021";    // 任务申请
    public final static String S_DOWNLOAD_IMAGE = SCHEME_PREFIX + "1022";    // 保存图片
    public final static String S_DOWNLOAD_IMAGE_BATCH = SCHEME_PREFIX + "1025"; // 批量保存图片
    public final static String S_WEB_TASK_GAME_APPLY = SCHEME_PREFIX + "4001"; // 游戏申请
    public final static String S_WEB_TASK_DOWNLOAD_APP = SCHEME_PREFIX + "4003"; // 下载app
    public final static String S_WEB_TASK_OBTAIN_REWARD = SCHEME_PREFIX + "4004"; // 领取奖励


    /**
     * Public and mutable, so entries can be added or replaced at runtime; the initial capacity is
     * only a sizing hint.
     */
    public static final Map<String, ISchemeService> mActionMappings = new HashMap<>(16);  //一些特殊逻辑的
    public static final Map<String, Class> mContrastMappings;

    static {
        //一些特殊逻辑的 统一接口
        mActionMappings.clear();
        // Removing the prefix leaves the bare host, e.g. "1001". Each handler is created once here
        // and reused for every link with that host.
        mActionMappings.put(S_GO_BACK.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1001());
        mActionMappings.put(S_TASK_DETAIL.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1002());// 任务详情
        mActionMappings.put(S_TASK_APPLY.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1003());// 任务申请
        mActionMappings.put(S_DELETE_APP.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1004());
        mActionMappings.put(S_OPEN_MARKET.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1005());
        mActionMappings.put(S_SCHEME_REDIRECT.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1050());
        mActionMappings.put(S_TASK_CANCEL.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1013());// 任务取消

        //webview中的事件
        mActionMappings.put(S_WEB_TASK_APPLY.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1021());
        mActionMappings.put(S_DOWNLOAD_IMAGE.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1022());
        mActionMappings.put(S_DOWNLOAD_IMAGE_BATCH.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1025());
        mActionMappings.put(S_OPEN_DEEPLINK.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1026());
        mActionMappings.put(S_WEB_TASK_GAME_APPLY.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp4001());
        mActionMappings.put(S_WEB_TASK_DOWNLOAD_APP.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp4003());
        mActionMappings.put(S_WEB_TASK_OBTAIN_REWARD.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp4004()); // 领取奖励
        mActionMappings.put(S_JUMP_SYS_BROWSER.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1024());
        mActionMappings.put(S_DOWNLOAD_AND_INSTALL_APP.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1027());

        // Host 1023 is registered separately but is looked up the same way as the others.
        mActionMappings.put(S_COPY_TEXT.replace(SCHEME_PREFIX, ""), new SchemeServiceImpl.SchemeImp1023());

        //常用链接
        mContrastMappings = new HashMap<>(10);
        mContrastMappings.clear();
        mContrastMappings.put(S_MainActivity.replace(SCHEME_PREFIX, ""), MainActivity.class);
        // The wrapped http(s) links from onUrl land here with the encoded page address in the
        // "url" extra.
        mContrastMappings.put(S_CommonWebActivity.replace(SCHEME_PREFIX, ""), CommonWebActivity.class);
        mContrastMappings.put(S_CommonWebFullActivity.replace(SCHEME_PREFIX, ""), CommonWebFullActivity.class);

        mContrastMappings.put(S_RT_ManageActivity.replace(SCHEME_PREFIX, ""), ManageActivity.class);
        mContrastMappings.put(S_RT_MineRecordsActivity.replace(SCHEME_PREFIX, ""), MineRecordsActivity.class);
        mContrastMappings.put(S_RT_MineCollectActivity.replace(SCHEME_PREFIX, ""), MineCollectActivity.class);
        mContrastMappings.put(S_RT_DetailH5Activity.replace(SCHEME_PREFIX, ""), DetailH5Activity.class);
        mContrastMappings.put(S_RT_DetailGameActivity.replace(SCHEME_PREFIX, ""), DetailGameActivity.class);
        mContrastMappings.put(S_RT_DetailScreenshotActivity.replace(SCHEME_PREFIX, ""), DetailScreenshotActivity.class);
        mContrastMappings.put(S_RT_DetailSearchActivity.replace(SCHEME_PREFIX, ""), DetailSearchActivity.class);
        mContrastMappings.put(S_RT_MineShieldActivity.replace(SCHEME_PREFIX, ""), MineShieldActivity.class);
        // Host 2500 is the only Activity key outside the 2000–2010 range.
        mContrastMappings.put(S_RT_ImagePreviewActivity.replace(SCHEME_PREFIX, ""), ImagePreviewActivity.class);
    }



    /**
     * With SOURCE retention the annotation type is dropped from compiled classes; its String
     * members are implicit compile-time constants that callers inline.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOCAL_SCHEME {
        //常见问题
        String CUSTOMER_SERVICE = "rebate-task://1050?channel=customer_service&businessData=task_detail_page";
        String CUSTOMER_SERVICE_COMPLAINT_TASK = "rebate-task://1050?channel=customer_service&businessData=complaint_task";
        String CUSTOMER_GAME_DETAIL = "rebate-task://1050?channel=customer_service&businessData=game_detail";
        String CUSTOMER_DIALOG_MARKET = "rebate-task://1050?channel=web_search&businessData=how_to_screenshot";
        String GAME_WALL_PAGE = "rebate-task://1050?channel=guide_game_wall_entry&businessData=local_page";

    }

}
