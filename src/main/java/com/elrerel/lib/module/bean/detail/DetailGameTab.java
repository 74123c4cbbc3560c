/*
 * Holds one tab of the game detail page. buildData sets all three values at once and there are no
 * setters, so a tab does not change afterwards. The scene string tells which kind of task the tab
 * lists.
 */
package com.elrerel.lib.module.bean.detail;

/**
 * A tab of the game detail page: its title, the reward line under it, and the scene of its tasks
 * (tryout, recharge, sprint).
 */
public class DetailGameTab {
    private String title;
    private String subtitle;
    private String scene;

    public static DetailGameTab buildData(String title, String subtitle, String scene) {
        DetailGameTab tab = new DetailGameTab();
        tab.title = title;
        tab.subtitle = subtitle;
        tab.scene = scene;
        return tab;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getScene() {
        return scene;
    }
}
