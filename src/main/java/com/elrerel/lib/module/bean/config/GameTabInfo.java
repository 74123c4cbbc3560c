/*
 * Tab descriptor with an id, a title and a channel, built either through the static factory or
 * field by field with setters.
 */
package com.elrerel.lib.module.bean.config;

public class GameTabInfo {

    private String id;

    private String title;

    private String channel;

    /**
     * Fills all three fields at once; no argument is checked, so nulls pass straight through.
     */
    public static GameTabInfo buildData(String id, String title, String channel) {

        GameTabInfo info = new GameTabInfo();
        info.id = id;
        info.title = title;
        info.channel = channel;
        return info;
    }

    public String getChannel() {

        return channel;
    }

    public String getId() {

        return id;
    }

    public String getTitle() {

        return title;
    }

    public void setChannel(String channel) {

        this.channel = channel;
    }

    public void setId(String id) {

        this.id = id;
    }

    public void setTitle(String title) {

        this.title = title;
    }
}
