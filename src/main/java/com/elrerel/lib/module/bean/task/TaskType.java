/*
 * Holds a display label together with three int color values. buildData copies its four arguments
 * straight into the fields through the setters, without checking them.
 */
package com.elrerel.lib.module.bean.task;

public class TaskType {
    //任务类型
    private String text;
    /**
     * All three colors are plain ints, so nothing here checks their format; how they are drawn is
     * up to the callers.
     */
    private int beginColor;
    private int endColor;
    private int textColor;

    /**
     * The three color arguments are all ints in the order begin, end, text, so swapping two of
     * them still compiles silently.
     */
    public static TaskType buildData(String text,int beginColor,int endColor,int textColor){
        TaskType category = new TaskType();
        category.setText(text);
        category.setBeginColor(beginColor);
        category.setEndColor(endColor);
        category.setTextColor(textColor);
        return category;
    }

    public int getBeginColor() {
        return beginColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
