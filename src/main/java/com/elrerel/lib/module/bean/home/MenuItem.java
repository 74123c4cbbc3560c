/*
 * Describes one home menu entry: an image URL, a title and a scheme URL, kept in private fields
 * behind getters and setters. buildData fills all three at once, and the setters change them one
 * by one.
 */
package com.elrerel.lib.module.bean.home;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

/*
{
"imageUrl": "https:...jpg",
"title": "徒弟列表",
"schemeUrl":  "xxxx5678"
}
 */
@HttpResponse(parser = JsonResponseParser.class)
public class MenuItem {
    private String imageUrl;
    private String title;
    private String schemeUrl;

    /**
     * This static factory writes the private fields directly. Each argument is stored as given
     * with no check, so a null argument leaves that field null.
     */
    public static MenuItem buildData(String imgUrl, String title, String schemeUrl) {
        MenuItem menuItem = new MenuItem();
        menuItem.imageUrl = imgUrl;
        menuItem.title = title;
        menuItem.schemeUrl = schemeUrl;
        return menuItem;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
