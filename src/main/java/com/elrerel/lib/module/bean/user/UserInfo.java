/*
 * Holds the user information parsed by JsonResponseParser: login id, debug flag, an event feedback
 * string and a nested UserInfoDto holding profile details.
 */
package com.elrerel.lib.module.bean.user;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class UserInfo {
    public String loginId;
    public boolean debug;
    public String eventFeedback;
    public UserInfoDto userInfoDto;

    /**
     * The numeric fields use boxed types, so they can be null, and unboxing a null one throws
     * NullPointerException. nickname is typed Object, so callers must check its runtime type
     * before using it.
     */
    public static class UserInfoDto{
        public Integer userId;
        public Integer state;
        public Long registerTime;
        public Object nickname;
        public String avatar;
        public String mediaId;
        public String mediaUserId;
    }
}
