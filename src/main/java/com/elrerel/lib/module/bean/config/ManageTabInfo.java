/*
 * Descriptor for a manage tab with the same id, title and channel shape as GameTabInfo, set up by
 * factory or setters.
 */
package com.elrerel.lib.module.bean.config;

public class ManageTabInfo {

    private String id;

    private String title;

    private String channel;

    /**
     * Builds a ready instance in one call; arguments are stored unchecked, null included.
     */
    public static ManageTabInfo buildData(String id, String title, String channel) {

        ManageTabInfo info = new ManageTabInfo();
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
