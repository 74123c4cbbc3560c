/*
 * Describes one button or tile: display text, an image given either as a URL or as an int imgId, a
 * style, a position index, a scheme URL and a ButtonRefInfo. The same class is an xUtils database
 * entity, the target type that JsonResponseParser fills from HTTP responses, and a Serializable
 * object. Static testData factories build partly filled instances. The fields are public and also
 * have getters and setters, so both routes read and write the same state.
 */
package com.elrerel.lib.module.bean.common;

import com.elrerel.lib.module.bean.task.ButtonRefInfo;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

import java.io.Serializable;

@Table(name = "CommonButtonInfo")
@HttpResponse(parser = JsonResponseParser.class)
public class CommonButtonBean implements Serializable {

    /**
     * Primary key of the table row. It is private and has no accessor, so nothing in this class
     * sets it, and it stays 0 on objects built by the constructors or factories.
     */
    @Column(name = "id", isId = true)
    private long id;
    public String eventName;//事件名称
    public String animationType;//动画类型
    public String style;
    public String subType;
    public String imgUrl;
    /**
     * Int image reference, set only by the testData overloads that take imgId. It stays 0 when a
     * bean is built from an imgUrl, so 0 here means no value was given.
     */
    public int imgId;
    @Column(name = "title")
    public String title;
    public String subtitle;
    public int index;//位置
    public String schemeUrl;
    /**
     * Because the class is Serializable, refInfo must hold a serializable object or null;
     * otherwise Java serialization of the bean throws NotSerializableException.
     */
    public ButtonRefInfo refInfo;

    /**
     * Declaring the other constructors removes Java's implicit default constructor, so this
     * explicit one keeps new CommonButtonBean() available for every factory method below.
     */
    public CommonButtonBean() {
    }

    public CommonButtonBean(String imgUrl, String schemeUrl) {
        this.imgUrl = imgUrl;
        this.schemeUrl = schemeUrl;
    }

    public CommonButtonBean(String title, String style, String schemeUrl) {
        this.title = title;
        this.style = style;
        this.schemeUrl = schemeUrl;
    }


    /**
     * Each testData overload starts from an empty bean and sets only its own arguments, leaving
     * the rest null or 0. For example, testData(5, url, 2) yields imgId 5, schemeUrl url and index
     * 2, with a null title and style.
     */
    public static CommonButtonBean testData(int imgId, String schemeUrl, int pos) {
        CommonButtonBean commonButtonBean = new CommonButtonBean();
        commonButtonBean.imgId = imgId;
        commonButtonBean.schemeUrl = schemeUrl;
        commonButtonBean.index = pos;
        return commonButtonBean;
    }

    public static CommonButtonBean testData(String title, String style, int imgId) {
        CommonButtonBean commonButtonBean = new CommonButtonBean();
        commonButtonBean.title = title;
        commonButtonBean.style = style;
        commonButtonBean.imgId = imgId;
        return commonButtonBean;
    }

    public static CommonButtonBean testData(String title, String style, String imgUrl) {
        CommonButtonBean commonButtonBean = new CommonButtonBean();
        commonButtonBean.title = title;
        commonButtonBean.style = style;
        commonButtonBean.imgUrl = imgUrl;
        return commonButtonBean;
    }

    public static CommonButtonBean testData(String title, String style, String imgUrl, String schemeUrl) {
        CommonButtonBean commonButtonBean = new CommonButtonBean();
        commonButtonBean.title = title;
        commonButtonBean.style = style;
        commonButtonBean.imgUrl = imgUrl;
        commonButtonBean.schemeUrl = schemeUrl;
        return commonButtonBean;
    }

    /**
     * Returns a bean with every field at its default: null strings and refInfo, and imgId and
     * index at 0.
     */
    public static CommonButtonBean testEmptyData() {
        return new CommonButtonBean();
    }

    public static CommonButtonBean testData(String title, String style) {
        CommonButtonBean commonButtonBean = new CommonButtonBean();
        commonButtonBean.title = title;
        commonButtonBean.style = style;
        return commonButtonBean;
    }

    public static CommonButtonBean testMakeMoney(String title, String subtitle, String imgUrl, String schemeUrl) {
        CommonButtonBean commonButtonBean = new CommonButtonBean();
        commonButtonBean.title = title;
        commonButtonBean.subtitle = subtitle;
        commonButtonBean.imgUrl = imgUrl;
        commonButtonBean.schemeUrl = schemeUrl;
        return commonButtonBean;
    }


    public String getAnimationType() {
        return animationType;
    }

    public String getEventName() {
        return eventName;
    }

    public int getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public String getStyle() {
        return style;
    }

    public String getSubType() {
        return subType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
