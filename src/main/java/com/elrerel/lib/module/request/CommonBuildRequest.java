package com.elrerel.lib.module.request;

import android.text.TextUtils;

import com.elrerel.lib.module.constans.CommonApiConstant;
import com.elrerel.lib.module.xutils.HttpManager;
import com.elrerel.lib.module.xutils.common.Callback;
import com.elrerel.lib.module.xutils.helper.RequestHelper;
import com.elrerel.lib.module.xutils.http.RequestParams;

/**
 * T is the subclass type, so chained setters return the concrete builder.
 */
public class CommonBuildRequest<T extends CommonBuildRequest> {
    public HttpManager call;

    /***
     *  这个是动态的Url
     *
     *   setting setUrl
     * */
    public String url;

    /**
     * 这个是静态的Url
     * */
    public String baseUrl = System.getProperty("elrerel.base_url", CommonApiConstant.BASE_URL);

    public RequestParams requestParams;

    /**
     * Every builder gets its own params, sent as a JSON body with the RequestHelper hostname
     * verifier.
     */
    public CommonBuildRequest() {
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        requestParams.setAsJsonContent(true);
        requestParams.setHostnameVerifier(RequestHelper.getHostnameVerifier());
    }

    public T addBodyParameter(String paramName, Object value) {
        if (requestParams != null) {
            requestParams.addBodyParameter(paramName, value);
        }
        return (T) this;
    }

    /**
     * Does nothing while call is null; the subclasses create call before sending.
     */
    public void execute(Callback.CommonCallback callback) {
        if (call == null) return;
        call.post(requestParams, callback);
    }

    /**
     *  不管怎么去拼接URL。
     *
     *  如果当url起始于  HTTP: 或者是 HTTPS：
     *
     *  那么直接使用
     *
     * */
    public void refreshUrl() {
        // A relative url is prefixed, e.g. "task/detail" becomes BASE_URL + "task/detail". A null
        // or empty url is passed through unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                url = baseUrl + url;
            }
        }
        requestParams.setUri(url);
    }

    /**
     *  这个是拼接后面的URL的
     * */
    public T setUrl(String url) {
        this.url = url;
        // Refreshed on every set, so the uri always matches the latest url.
        refreshUrl();
        return (T) this;
    }
}
