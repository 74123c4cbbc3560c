/*
 * Stores the value exactly as given; nothing checks that it is "on" or "off".
 */
package com.torravio.app.task.jtrw.bean;

/** The screen state ("on" or "off") sent to the task page. */
public class CreditSubmitBean {
    private String screenStatus;

    public void setScreenStatus(String screenStatus) {
        this.screenStatus = screenStatus;
    }
}
