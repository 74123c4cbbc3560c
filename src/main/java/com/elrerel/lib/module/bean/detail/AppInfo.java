/*
 * Describes an app tied to a task: its download address, package and display name, size in bytes,
 * trial times in seconds, and the time of the latest application. The fields are public and also
 * have getters and setters, so both routes read and write the same values.
 */
package com.elrerel.lib.module.bean.detail;

import com.elrerel.lib.module.xutils.helper.JsonResponseParser;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AppInfo {

    /**
     * Download address for the package named in packageName.
     */
    public String downLoadUrl;

    public long experienceSeconds; //应用试玩时间（秒）

    public String packageName;  //包名

    public String appName;

    public long initAppExperienceSeconds;  //应用初始试玩时间（秒）

    /**
     * A long, so sizes over 2 GB fit; divide by 1024 twice for megabytes, e.g. 52428800 gives 50.
     */
    public long size; //体积 字节

    public long applyTime;  //申请任务的最新一次时间

    public String getAppName() {

        return appName;
    }

    public long getApplyTime() {

        return applyTime;
    }

    public String getDownLoadUrl() {

        return downLoadUrl;
    }

    public long getExperienceSeconds() {

        return experienceSeconds;
    }

    public long getInitAppExperienceSeconds() {

        return initAppExperienceSeconds;
    }

    public String getPackageName() {

        return packageName;
    }

    public long getSize() {

        return size;
    }

    public void setAppName(String appName) {

        this.appName = appName;
    }

    public void setApplyTime(long applyTime) {

        this.applyTime = applyTime;
    }

    public void setDownLoadUrl(String downLoadUrl) {

        this.downLoadUrl = downLoadUrl;
    }

    public void setExperienceSeconds(long experienceSeconds) {

        this.experienceSeconds = experienceSeconds;
    }

    public void setInitAppExperienceSeconds(long initAppExperienceSeconds) {

        this.initAppExperienceSeconds = initAppExperienceSeconds;
    }

    public void setPackageName(String packageName) {

        this.packageName = packageName;
    }

    public void setSize(long size) {

        this.size = size;
    }
}
