/*
 * Plain holder pairing a task's progress percentage with the text that shows it. The setter stores
 * the value exactly as given.
 */
package com.elrerel.lib.module.bean.detail;

/**
 * How far a game task has come (0-100) and the line that says so.
 */
public class TaskProgress {
    private int progress;
    private String desc;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
