/*
 * Holds, in one shared instance, the identity values sent with requests. The media, media-user,
 * user and login ids come from their setters when set in this process, and otherwise from stored
 * settings. getUserInfo gathers them with the oaid into one map for a request.
 */
package com.elrerel.lib.module.utils;

import android.text.TextUtils;

import com.elrerel.lib.module.xutils.sputils.CommonSPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Who is using the task wall: the host's media and user ids, the SDK's own user and the oaid.
 * Ids not set in this process are read back from the stored settings.
 */
public class CommonAccountUtil {

    private static final CommonAccountUtil INSTANCE = new CommonAccountUtil();

    private String loginId;
    private String mediaId;
    private String mediaUserId;
    private String userId;
    private String oaid;
    private String currentOaid;

    public static CommonAccountUtil getInstance() {
        return INSTANCE;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaUserId(String mediaUserId) {
        this.mediaUserId = mediaUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setCurrentOaid(String currentOaid) {
        this.currentOaid = currentOaid;
    }

    public String getMediaId() {
        // Only null falls through to the stored value; an empty string set here is returned as it
        // is.
        return mediaId != null ? mediaId : CommonSPUtils.getMediaId();
    }

    public String getMediaUserId() {
        return mediaUserId != null ? mediaUserId : CommonSPUtils.getMediaUserId();
    }

    public String getUserId() {
        return userId != null ? userId : CommonSPUtils.getUserId();
    }

    public String getOaid() {
        // A set currentOaid wins over oaid. There is no stored fallback, so when neither is set
        // the result is null.
        return currentOaid != null ? currentOaid : oaid;
    }

    /**
     * Logged in once the host has named its user.
     */
    public boolean isLogin() {
        // Empty and null both count as not logged in, whether the id came from a setter or from
        // storage.
        return !TextUtils.isEmpty(getMediaUserId());
    }

    public Map<String, Object> getUserInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("mediaId", getMediaId());
        info.put("mediaUserId", getMediaUserId());
        info.put("userId", getUserId());
        info.put("loginId", loginId != null ? loginId : CommonSPUtils.getLoginId());
        info.put("oaid", getOaid());
        return info;
    }
}
