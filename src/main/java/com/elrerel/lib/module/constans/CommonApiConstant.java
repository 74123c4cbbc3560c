/*
 * Supplies the API base address and the relative request paths. The base comes from a system
 * property when that is set, otherwise from the mutable BASE_URL field. It is looked up on every
 * call, so a change to either takes effect for later requests. Each path method returns a fixed
 * string with no leading slash, and the default base ends in a slash.
 */
package com.elrerel.lib.module.constans;

public class CommonApiConstant {
    /**
     * Public and non-final, so other code can replace the default before baseUrl reads it.
     */
    public static String BASE_URL="https://api.sdk.example:8882/";

    /**
     * The API's address: the setting elrerel.base_url when given, else BASE_URL; read for each
     * request.
     */
    public static String baseUrl() {
        return System.getProperty("elrerel.base_url", BASE_URL);
    }

    public static String API_SCHEME_REDIRECT() {
        return "redirect/scheme/url";
    }

    public static String API_HOME_GAME_LIST() {
        return "task/list/v1";
    }

    public static String API_HOME_BANNER_MENU() {
        return "game/banner/menu";
    }

    public static String API_HOME_MENU() {
        return "config/homepage/menu";
    }

    public static String API_HOME_FILTER() {
        return "config/filter/task/rule";
    }
    public static String API_SIGN_HOMEPAGE() {
        return "user/sign/homepage";
    }
    public static String API_WEB_SIGN_APPLY() {
        return "user/sign/apply";
    }
    public static String API_PACKAGE_INIT() {
        return "collect/package/by/init";
    }
    public static String API_PACKAGE_ACTION() {
        return "collect/package/by/action";
    }
    public static String API_ALI_OSS_CREDENTIAL() {
        return "ali/yun/auth/oss/access/credential";
    }
    public static String API_ACCOUNT_INIT() {
        return "account/init";
    }
    public static String API_WEB_TASK_FINISH() {
        return "user/sign/finish";
    }
    public static String API_WEB_GAME_APPLY() {
        return "game/apply";
    }
    public static String API_CONFIG_LIST() {
        return "config/list";
    }
    public static String API_WEB_OBTAIN_REWARD() {
        return "game/obtain/reward";
    }
    public static String API_USER_TASK_LIST() {
        return "user/task/list";
    }

    public static String API_TASK_DETAIL() {
        return "task/detail/v1";
    }
    public static String API_HOME_SUNDRY() {
        return "task/homepage/sundry";
    }
    public static String API_TASK_APPLY() {
        return "task/apply";
    }
    /**
     * Unlike the other paths this one carries a query string: it reuses the task list path with a
     * tag parameter. Any further parameters therefore need & rather than ?.
     */
    public static String API_TASK_LIST_CARD() {
        return "task/list/v1?tag=output_recommend";
    }

    public static String API_TASK_CANCEL() {
        return "task/cancel";
    }

    public static String API_TASK_SHIELD_LIST() {
        return "user/shield/list";
    }

    public static String API_TASK_COLLECT() {
        return "user/collection/set/state";
    }

    public static String API_TASK_COLLECT_LIST() {
        return "user/collection/list";
    }

    public static String API_TASK_SHIELD() {
        return "user/shield/set/state";
    }

    public static String API_TASK_FINISH() {
        return "task/finish";
    }

    public static String API_TASK_SUBMIT() {
        return "task/submit";
    }

}
