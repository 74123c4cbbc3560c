package com.elrerel.lib.external;

/**
 * 异常状态码定义
 */
public class ElreRelStatus {

    /**
     * Status codes; values match the constants of the same names in ElreRelApi.
     */
    public static final int NO_OAID = 1;
    public static final int NO_USER_ID = 0;//没有设置userId，或userId无效
}
