/*
 * Holds the tracking URLs registered for one event type and the values to fill into their
 * placeholders. buildEvent selects the URLs and records offsets and click times. buildEventUrlList
 * then returns copies of the URLs with each placeholder replaced.
 */
package com.elrerel.lib.module.request.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 埋点  告诉服务器，曝光和点击
 *
 * */
public class CommonEventInfo {

    private List<String> eventUrlList;
    private Map<String, Object> replaceValues;

    public static CommonEventInfo buildEvent(String eventType, Map<String, List<String>> trackingUrlMap) {
        return buildEvent(eventType, trackingUrlMap, 0, 0, 0, 0);
    }

    public static CommonEventInfo buildEvent(String eventType, Map<String, List<String>> trackingUrlMap,
                                             float x, float y, long start, long end) {
        // Returns null for an empty type or a null map. An unknown type still yields an object,
        // but its URL list is null, so buildEventUrlList returns null.
        if (!TextUtils.isEmpty(eventType) && trackingUrlMap != null) {
            CommonEventInfo commonEventInfo = new CommonEventInfo();
            commonEventInfo.eventUrlList = trackingUrlMap.get(eventType);
            commonEventInfo.replaceValues = new HashMap<>();
            commonEventInfo.replaceValues.put("__OFFSET_X__", x);
            commonEventInfo.replaceValues.put("__OFFSET_Y__", y);
            commonEventInfo.replaceValues.put("__CLICK_TIME_START__", start);
            commonEventInfo.replaceValues.put("__CLICK_TIME_END__", end);
            return commonEventInfo;
        }
        return null;
    }

    public List<String> buildEventUrlList() {
        if (eventUrlList != null && replaceValues != null) {
            // 在副本上替换占位符，原列表可能不可修改
            List<String> urlList = new ArrayList<>(eventUrlList);
            for (Map.Entry<String, Object> entry : replaceValues.entrySet()) {
                for (int i = 0; i < urlList.size(); i++) {
                    // Each key is replaced everywhere in every URL. For example, with x 12.5,
                    // "a?x=__OFFSET_X__" becomes "a?x=12.5". With the two-argument overload, the
                    // offsets print as 0.0 and the times as 0.
                    urlList.set(i, urlList.get(i).replace(entry.getKey(), String.valueOf(entry.getValue())));
                }

            }
            return urlList;
        }
        return null;
    }
}
