/*
 * Plain holder for what a list shows when it has no items: a title, an optional background colour
 * string, and an optional view placed below.
 */
package com.elrerel.lib.module.bean.common.list;

import android.view.View;

public class CommonListEmptyBean {

    public String title;

    public String backgroundColor;

    public View bottomView;

    public CommonListEmptyBean() {
    }

    public CommonListEmptyBean(String title) {
        this.title = title;
    }

    public CommonListEmptyBean(String title, String backgroundColor) {
        this.title = title;
        this.backgroundColor = backgroundColor;
    }

    /**
     * No single constructor sets both a background colour and a bottom view, so assign the other
     * field directly.
     */
    public CommonListEmptyBean(String title, View bottomView) {
        this.title = title;
        this.bottomView = bottomView;
    }
}
