/*
 * Holds seven configuration values, each checked non-null on construction, and gives value
 * equality, hashing and a text form over every field. SdkConfigBuilder fixes appKey and userId
 * when it is created and starts the other five at empty defaults. Its setters replace those
 * values, and build passes the current values to a new instance.
 */
package webbridge;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

// SDK 配置数据类
public final class SdkConfig {
    public final String appKey;
    /**
     * Stores the reference that was passed in, so later changes to a mutable map supplied here
     * show through this object.
     */
    public final Map extra;
    public final String h5Url;
    public final String oaid;
    public final String regDate;
    public final String serverUrl;
    public final String userId;

    /**
     * Every argument is checked for null before any field is assigned.
     */
    public SdkConfig(String appKey, String userId, String regDate, Map extra, String oaid, String serverUrl, String h5Url) {
        Intrinsics.checkNotNullParameter(appKey, "appKey");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(regDate, "regDate");
        Intrinsics.checkNotNullParameter(extra, "extra");
        Intrinsics.checkNotNullParameter(oaid, "oaid");
        Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
        Intrinsics.checkNotNullParameter(h5Url, "h5Url");
        this.appKey = appKey;
        this.userId = userId;
        this.regDate = regDate;
        this.extra = extra;
        this.oaid = oaid;
        this.serverUrl = serverUrl;
        this.h5Url = h5Url;
    }

    // 获取 appKey
    public final String getAppKey() {
        return this.appKey;
    }

    // 获取额外数据
    public final Map getExtra() {
        return this.extra;
    }

    // 获取 H5 URL
    public final String getH5Url() {
        return this.h5Url;
    }

    // 获取 OAID
    public final String getOaid() {
        return this.oaid;
    }

    // 获取注册日期
    public final String getRegDate() {
        return this.regDate;
    }

    // 判断对象相等
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Since the class is final, only another SdkConfig gets past this check; extra is then
        // compared with Map equality, so two maps with the same entries match.
        if (!(other instanceof SdkConfig)) {
            return false;
        }

        SdkConfig otherConfig = (SdkConfig) other;

        // 比较各个字段
        if (!Intrinsics.areEqual(this.appKey, otherConfig.appKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userId, otherConfig.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.regDate, otherConfig.regDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extra, otherConfig.extra)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.oaid, otherConfig.oaid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverUrl, otherConfig.serverUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.h5Url, otherConfig.h5Url)) {
            return false;
        }

        return true;
    }

    // 获取服务器 URL
    public final String getServerUrl() {
        return this.serverUrl;
    }

    // 获取用户 ID
    public final String getUserId() {
        return this.userId;
    }

    // 计算 hashCode
    @Override
    public int hashCode() {
        // 从 appKey 开始计算
        int result = this.appKey.hashCode();

        // 依次乘以 31 并加上各字段的 hashCode
        result = (result * 31 + this.userId.hashCode());
        result = (result * 31 + this.regDate.hashCode());
        result = (result * 31 + this.extra.hashCode());
        result = (result * 31 + this.oaid.hashCode());
        result = (result * 31 + this.serverUrl.hashCode());
        result = (result * 31 + this.h5Url.hashCode());

        // Every field that equals compares feeds the hash, so equal objects hash equally; with
        // appKey "a" (97) and userId "b" (98), the second step gives 97*31+98 = 3105, and later
        // steps may overflow int and wrap.
        return result;
    }

    // 转换为字符串
    @Override
    public String toString() {
        // 构建详细的字符串表示
        StringBuilder sb = new StringBuilder();
        // Fields appear in constructor-parameter order, and extra is rendered by the map's own
        // toString.
        sb.append("SdkConfig(");
        sb.append("appKey=").append(this.appKey);
        sb.append(", userId=").append(this.userId);
        sb.append(", regDate=").append(this.regDate);
        sb.append(", extra=").append(this.extra);
        sb.append(", oaid=").append(this.oaid);
        sb.append(", serverUrl=").append(this.serverUrl);
        sb.append(", h5Url=").append(this.h5Url);
        sb.append(")");

        return sb.toString();
    }

    // 建造者类
    public static final class SdkConfigBuilder {
        /**
         * appKey and userId are final and have no setters, so they are given only to the
         * constructor.
         */
        public final String appKey;
        public Map extra;
        public String h5Url;
        public String oaid;
        public String regDate;
        public String serverUrl;
        public final String userId;

        /**
         * Defaults are empty strings for regDate, oaid, serverUrl and h5Url and an empty map for
         * extra, so calling build with no setters yields those values.
         */
        public SdkConfigBuilder(String appKey, String userId) {
            Intrinsics.checkNotNullParameter(appKey, "appKey");
            Intrinsics.checkNotNullParameter(userId, "userId");
            this.appKey = appKey;
            this.userId = userId;
            this.regDate = "";
            this.extra = MapsKt.emptyMap();
            this.oaid = "";
            this.serverUrl = "";
            this.h5Url = "";
        }

        // 构建 SdkConfig 实例
        public final SdkConfig build() {
            // Each call makes a new SdkConfig from the builder's current fields, so the builder
            // can be reused; every config built shares the same extra map reference.
            return new SdkConfig(this.appKey, this.userId, this.regDate, this.extra, this.oaid, this.serverUrl, this.h5Url);
        }

        // 设置 extra
        public final SdkConfigBuilder setExtra(Map value) {
            // Each setter rejects null and returns this, so calls chain, as in new
            // SdkConfigBuilder(k, u).setOaid(o).build().
            Intrinsics.checkNotNullParameter(value, "v");
            this.extra = value;
            return this;
        }

        // 设置 h5Url
        public final SdkConfigBuilder setH5Url(String value) {
            Intrinsics.checkNotNullParameter(value, "v");
            this.h5Url = value;
            return this;
        }

        // 设置 oaid
        public final SdkConfigBuilder setOaid(String value) {
            Intrinsics.checkNotNullParameter(value, "v");
            this.oaid = value;
            return this;
        }

        // 设置 regDate
        public final SdkConfigBuilder setRegDate(String value) {
            Intrinsics.checkNotNullParameter(value, "v");
            this.regDate = value;
            return this;
        }

        // 设置 serverUrl
        public final SdkConfigBuilder setServerUrl(String value) {
            Intrinsics.checkNotNullParameter(value, "v");
            this.serverUrl = value;
            return this;
        }

    }

}
