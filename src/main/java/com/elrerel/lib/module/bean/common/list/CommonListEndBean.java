/*
 * Holds the title of a list's end marker; the no-argument constructor leaves it null.
 */
package com.elrerel.lib.module.bean.common.list;

public class CommonListEndBean {

    public String title;

    public CommonListEndBean() {
    }

    public CommonListEndBean(String title) {
        this.title = title;
    }
}
