/*
 * App configuration response extending CommonResult, carrying a theme colour string and lists of
 * menu items, manage tabs and game tabs. The lists are handed out and taken in by reference
 * through plain getters and setters, so editing a returned list changes what this object holds.
 */
package com.elrerel.lib.module.bean.config;

import com.elrerel.lib.module.bean.common.CommonResult;
import com.elrerel.lib.module.bean.home.MenuItem;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.util.ArrayList;

/**
 * xUtils fills this type, including the inherited CommonResult fields, through JsonResponseParser.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ConfigInfo extends CommonResult {

    /**
     * The colour stays as text; turning it into a colour value is left to callers.
     */
    private String themeColor;

    private ArrayList<MenuItem> appMenuList;

    private ArrayList<ManageTabInfo> manageTabList;

    private ArrayList<GameTabInfo> gameTabList;

    public ArrayList<MenuItem> getAppMenuList() {

        return appMenuList;
    }

    public ArrayList<GameTabInfo> getGameTabList() {

        return gameTabList;
    }

    public ArrayList<ManageTabInfo> getManageTabList() {

        return manageTabList;
    }

    public String getThemeColor() {

        return themeColor;
    }

    public void setAppMenuList(ArrayList<MenuItem> appMenuList) {

        this.appMenuList = appMenuList;
    }

    public void setGameTabList(ArrayList<GameTabInfo> gameTabList) {

        this.gameTabList = gameTabList;
    }

    public void setManageTabList(ArrayList<ManageTabInfo> manageTabList) {

        this.manageTabList = manageTabList;
    }

    public void setThemeColor(String themeColor) {

        this.themeColor = themeColor;
    }
}
