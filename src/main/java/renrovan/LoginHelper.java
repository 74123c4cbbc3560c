/*
 * Opens the TaskEntrance task screen for a given user through one lazily created shared helper.
 */
package renrovan;

import android.app.Activity;

import sdk.TaskEntrance;

public class LoginHelper {
    public static LoginHelper instance;

    public static LoginHelper getInstance(){
        if(instance == null){
            instance = new LoginHelper();
        }
        return instance;
    }
    public LoginHelper(){
    }

    /**
     * Builds a fresh TaskEntrance on each call, with privacy consent set to true and fixed app
     * credentials, passes the caller's profile values on unchanged and opens it on the given
     * activity.
     */
    public void login(Activity activity, String userId, String headPortrait, String nickName, String oaId, String wxAppId){
        new TaskEntrance(activity)
                .agreePrivacyStrategy(true)
                .setAppId("YOUR_APP_ID")
                .setAppSecret("YOUR_APP_SECRET")
                .setHeadPortrait(headPortrait)
                .setNickName(nickName)
                .setOaId(oaId)
                .setUserId(userId)
                .setWxAppId(wxAppId)
                .openTask();
    }
}
