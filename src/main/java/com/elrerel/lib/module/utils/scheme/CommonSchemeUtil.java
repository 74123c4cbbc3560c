/*
 * Turns a link string into an action. initData stores the context, link and extras, and appends a
 * plain parameter map to the link as a query string. schemeProcessing then dispatches by prefix.
 * App-scheme links pass the CommonRuleHelper checks and go by host to a registered ISchemeService,
 * a mapped Activity, or an ACTION_VIEW intent. tel: opens the dialer, http(s) is wrapped into the
 * in-app web page link, and anything else shows a toast. All of this state lives on the one shared
 * instance, so initData must run right before schemeProcessing, and each initData call replaces
 * the previous link and extras.
 */
package com.elrerel.lib.module.utils.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrerel.lib.module.utils.other.CommonToast;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicReference;

/**
* @Description:    scheme 解析
*/
public class CommonSchemeUtil {

    private static volatile WeakReference<CommonSchemeUtil> weakReferenceSingle = null;
    /**
     * Context used to start every intent; set by initData or by getInstance(context), whichever
     * ran last.
     */
    private Context mContext;
    private String mSchemeStr;
    /**
     * Copied whole into the launched intent's extras; null adds nothing.
     */
    private Bundle bundleData;
    /**
     * Each value is cast to Serializable when put on the intent, so a non-Serializable value
     * throws and that launch is only logged.
     */
    private Map<String, Object> paramsMapComplex = new HashMap<>();
    /**
     * Host of the link being dispatched, e.g. "1002"; set to "" when parsing fails so both host
     * lookups are skipped.
     */
    private final AtomicReference<String> hostReference = new AtomicReference<>();

    public CommonSchemeUtil initData(Context context, String schemeStr) {
        return initData(context, schemeStr, null, null);
    }

    public static CommonSchemeUtil getInstance() {
        return getInstance(null);
    }

    public CommonSchemeUtil initData(Context context, String schemeStr, Map<String, Object> mParamsMap) {
        return initData(context, schemeStr, mParamsMap, null);
    }


    public CommonSchemeUtil initData(Context context, String schemeStr, Map<String, Object> mParamsMap, Bundle bundleData) {
        return initData(context, schemeStr, mParamsMap, bundleData, null);
    }


    public CommonSchemeUtil initData(Context context, String schemeStr, Map<String, Object> mParamsMap, Bundle bundleData, Map<String, Object> paramsMapComplex) {
        this.mContext = context;
        this.mSchemeStr = schemeStr;
        this.bundleData = bundleData;
        // Assigned even when null, so the shorter overloads clear extras left by an earlier call.
        this.paramsMapComplex = paramsMapComplex;
        StringBuilder paramStr = new StringBuilder();
        if (mParamsMap != null && !mParamsMap.isEmpty()) {
            paramStr.append(this.mSchemeStr != null && this.mSchemeStr.indexOf('?') >= 0 ? "&" : "?");
            int index = 0;
            for (String key : mParamsMap.keySet()) {
                Object value = mParamsMap.get(key);
                if (value != null) {
                    paramStr.append(key);
                    paramStr.append("=");
                    paramStr.append(value);
                    if (index != mParamsMap.size() - 1) {
                        paramStr.append("&");
                    }
                }
                index++;
            }
            this.mSchemeStr = this.mSchemeStr + paramStr.toString();
        }
        return this;
    }

    /**
     * A non-null context replaces the shared instance's stored context, which later launches use.
     */
    public static CommonSchemeUtil getInstance(Context context) {
        //DCL
        if (weakReferenceSingle == null || weakReferenceSingle.get() == null) {
            synchronized (CommonSchemeUtil.class) {
                if (weakReferenceSingle == null || weakReferenceSingle.get() == null) {
                    weakReferenceSingle = new WeakReference<>(new CommonSchemeUtil());
                }
            }
        }
        if (weakReferenceSingle.get() != null && context != null) {
            weakReferenceSingle.get().setContent(context);
        }
        return weakReferenceSingle.get();
    }

    private CommonSchemeUtil() {
    }

    public void schemeProcessing() {
        // Defaults: plain startActivity, no added flags, no callback.
        schemeProcessing(false, -1, true, -1, null);
    }

    public void schemeProcessing(int requestCode) {
        // Passing a request code switches to startActivityForResult when the context is an
        // Activity.
        schemeProcessing(true, requestCode, true, -1, null);
    }

    public void schemeProcessing(boolean isUseFlags) {
        // With requestCode -1, startActivityForResult returns no result, the same as
        // startActivity.
        schemeProcessing(false, -1, isUseFlags, -1, null);
    }

    public void schemeProcessing(boolean isUseFlags, int requestCode) {
        schemeProcessing(isUseFlags, requestCode, true, -1, null);
    }

    public void schemeProcessing(ISchemeCallback<?> callback) {
        schemeProcessing(false, -1, true, -1, callback);
    }


    /**
     * Dispatch is by prefix: app scheme, then tel:, then http(s); anything else only shows a
     * toast. requestCode is the request code for startActivityForResult. A flags value of
     * -1 adds no intent flags.
     */
    public void schemeProcessing(boolean isUseFlags, int requestCode, boolean isOpenSchemeActivity, int flags, ISchemeCallback<?> callback) {
        if (TextUtils.isEmpty(mSchemeStr)) {
            onFailure("链接为空!");
            return;
        }

        if (mSchemeStr.startsWith(SchemeConstants.SCHEME_PREFIX)) {
            try {
                Uri uri = Uri.parse(mSchemeStr);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String schemeHost = String.format("%s://%s", scheme, host);

                // False means the login or permission rule blocked the link; the status listener
                // or permission dialog has already been triggered, so this returns with no toast.
                boolean flag = CommonRuleHelper.getInstance().checkWelfareRules(mContext, schemeHost);
                if (!flag) {
                    return;
                }

            } catch (Exception e) {
                // An exception while parsing or checking is only logged, and the link is still
                // dispatched below.
                e.printStackTrace();
            }

            processWelfareScheme(isUseFlags, requestCode, flags, callback);
        } else if (mSchemeStr.startsWith(SchemeConstants.SCHEME_TEL)) {
            onMobile(mSchemeStr);
            return;
        } else if (mSchemeStr.startsWith(SchemeConstants.SCHEME_HTTP) || mSchemeStr.startsWith(SchemeConstants.SCHEME_HTTPS)) {
            onUrl(mSchemeStr);
            return;
        } else {
            onFailure("非法链接!");
            return;
        }
    }


    private void onSchemeActivity(Class clazz, boolean isUseFlags, int requestCode, int flags) {
        if (mContext == null) {
            return;
        }
        try {
            Intent intent = new Intent(mContext, clazz);
            parseUrlParamsToIntent(mSchemeStr, intent);
            if (bundleData != null) {
                intent.putExtras(bundleData);
            }
            if (paramsMapComplex != null && !paramsMapComplex.isEmpty()) {
                for (String key : paramsMapComplex.keySet()) {
                    intent.putExtra(key, (Serializable) paramsMapComplex.get(key));
                }
            }
            if (flags > -1) {
                intent.addFlags(flags);
            }
            if (!(mContext instanceof Activity)) {
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws, so the flag is forced here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (isUseFlags && mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, requestCode);
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for app-scheme hosts with no handler or mapped Activity: the whole link goes to
     * ACTION_VIEW for the system to resolve. The query stays inside the URI and is not copied into
     * extras.
     */
    private void onSchemeUri(Uri uri, boolean isUseFlags, int requestCode, int flags) {
        try {
            if (mContext == null) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (bundleData != null) {
                intent.putExtras(bundleData);
            }
            if (paramsMapComplex != null && !paramsMapComplex.isEmpty()) {
                for (String key : paramsMapComplex.keySet()) {
                    intent.putExtra(key, (Serializable) paramsMapComplex.get(key));
                }
            }
            if (flags > -1) {
                intent.addFlags(flags);
            }
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (isUseFlags && mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, requestCode);
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processWelfareScheme(boolean isUseFlags, int requestCode, int flags, ISchemeCallback<?> callback) {
        // Restores links taken from HTML-escaped text, e.g. "a=1&amp;b=2" becomes "a=1&b=2", so
        // query splitting sees two pairs.
        if (mSchemeStr.contains("&amp;")) {
            mSchemeStr = mSchemeStr.replace("&amp;", "&");
        }
        try {
            Uri uri = Uri.parse(mSchemeStr);
            Uri.Builder builder = uri.buildUpon();
            uri = builder.build();
            hostReference.set(uri.getHost());
        } catch (Exception e) {
            e.printStackTrace();
            hostReference.set("");
        }

        ISchemeService mActionProcessing = null;
        if (!TextUtils.isEmpty(hostReference.get())) {
            mActionProcessing = SchemeConstants.mActionMappings.get(hostReference.get());
        }

        // The handler table is checked before the Activity table, so a host present in both only
        // runs its handler, and the callback is passed only to handlers.
        if (mActionProcessing != null) {
            mActionProcessing.schemeProcessing(mContext, mSchemeStr, callback);
        } else {
            Class clazz = null;
            if (!TextUtils.isEmpty(hostReference.get())) {
                clazz = SchemeConstants.mContrastMappings.get(hostReference.get());
            }
            if (clazz != null) {
                onSchemeActivity(clazz, isUseFlags, requestCode, flags);
            } else {
                onSchemeUri(Uri.parse(mSchemeStr), isUseFlags, requestCode, flags);
            }
        }

    }

    /**
     * Replaces every "key=..." run up to the next '&'. For example url "p?id=1&x=2", key "id",
     * value "7" gives "p?id=7&x=2". The key is placed into a regular expression and the value into
     * replacement text, both unescaped.
     */
    public String changeParamForKey(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        url = url.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
        return url;
    }

    /**
     * Takes the text after the first ':'. For example "tel:123456" dials "123456", and any text
     * after a second ':' is dropped. ACTION_DIAL only opens the dialer with the number filled in.
     */
    public void onMobile(String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            onFailure("号码格式错误!");
            return;
        }
        String[] array = linkUrl.split(":");
        if (array.length > 1) {
            String mobile = array[1].trim();
            if (TextUtils.isEmpty(mobile)) {
                onFailure("号码格式错误!");
                return;
            }

            // With no context nothing happens and no toast is shown.
            if (mContext == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(SchemeConstants.SCHEME_TEL + mobile));
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } else {
            onFailure("号码格式错误!");
        }
    }

    public void onUrl(String linkUrl) {
        mSchemeStr = SchemeConstants.S_CommonWebActivity + "?url=" + Uri.encode(linkUrl);
        processWelfareScheme(false, -1, -1, null);
    }


    public void onFailure(String msg) {
        CommonToast.show(msg);
    }

    /**
     * Splits the text after the first '?' on '&' and each pair at its first '='. Pairs with no '='
     * or an empty key are skipped, and values are not URL-decoded. For example "x?a=1&&=2&b" adds
     * only a="1", and the web link above yields url="https%3A%2F%2Fx.com%2Fa%3Fb%3D1".
     */
    public void parseUrlParamsToIntent(String url, Intent data) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (data == null) {
            return;
        }

        int pos = url.indexOf('?');
        String params = "";
        if (pos >= 0) {
            params = url.substring(pos + 1);
        }
        StringTokenizer st = new StringTokenizer(params, "&");
        while (st.hasMoreElements()) {
            String kv = st.nextToken();
            if (kv.length() > 0) {
                int posK = kv.indexOf('=');
                if (posK > 0) {
                    String key = kv.substring(0, posK);
                    String value = kv.substring(posK + 1);
                    data.putExtra(key, value);
                }
            }
        }
    }


    public String getSchemeStr() {
        return mSchemeStr;
    }

    /**
     * Despite its name, this replaces the stored context.
     */
    public void setContent(Context mContext) {
        this.mContext = mContext;
    }
}
