/*
 * Reads typed values by key from an Intent's extras or, failing that, from the query of its data
 * URI. It also reads strings and booleans from a raw URI string. Each Intent reader tries the
 * extra first and falls back to the URI only when the extra is empty or equals the -1 default. The
 * string readers can apply an extra URL decode.
 */
package com.elrerel.lib.module.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;

public class ParamsAnalysisUtils {
    /**
     * Same as the three-argument form, without the extra decode.
     */
    public static String getSchemeStringForKey(String schemeStr, String key){
        return getSchemeStringForKey(schemeStr, key, false);
    }

    /**
     * 解析 intent 中的 String 类型的数据
     * @param intent
     * @param key
     * @return
     */
    public static String getStringForKey(Intent intent, String key){
        return getStringForKey(intent, key, false);
    }

    /**
     * 解析 URI 中的 String 类型的数据
     * @param schemeStr
     * @param key
     * @param isDecode
     * @return
     */
    public static String getSchemeStringForKey(String schemeStr, String key, boolean isDecode){
        String id = "";
        // An empty schemeStr returns the empty string. A URI without the key gives null, because
        // getQueryParameter returns null for a missing parameter.
        if (!TextUtils.isEmpty(schemeStr)){
            Uri parse = Uri.parse(schemeStr);
            if (parse != null) {
                id = parse.getQueryParameter(key);
            }

        }
        try{
            // getQueryParameter already decodes, so this decodes a second time: %2541 arrives here
            // as %41 and leaves as A, and + becomes a space. A decode error is logged and the
            // undecoded value is returned.
            if (isDecode && !TextUtils.isEmpty(id)) {
                id = URLDecoder.decode(id, "UTF-8");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return id;
    }

    /**
     * 解析 URI 中的 String 类型的数据
     * @param intent
     * @param key
     * @param isDecode 是否解码
     * @return
     */
    public static String getStringForKey(Intent intent, String key, boolean isDecode){
        String id = "";
        // A non-empty extra wins. Otherwise the data URI's query parameter is used, and that can
        // be null.
        if (!TextUtils.isEmpty(key) && null != intent){
            id = intent.getStringExtra(key);
            if (TextUtils.isEmpty(id)){
                Uri scheme = intent.getData();
                if (null != scheme){
                    id = scheme.getQueryParameter(key);
                }
            }
        }
        try{
            if (isDecode && !TextUtils.isEmpty(id)) {
                id = URLDecoder.decode(id, "UTF-8");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 解析 URI 中的 bool 类型的数据
     * @param intent
     * @param key
     * @param value
     * @return 默认为false
     */
    public static boolean getBooleanForKey(Intent intent, String key, boolean value){
        if (!TextUtils.isEmpty(key) && null != intent){
            String s = intent.getStringExtra(key);
            // parseBoolean gives true only for true in any letter case, so an extra of 1 reads as
            // false. Without an extra, the URI parameter is read with value as the default, and
            // getBooleanQueryParameter treats false and 0 as false and any other present value as
            // true. With an empty key, a null intent or no data URI, the result is false whatever
            // value is.
            if (!TextUtils.isEmpty(s)) {
                return Boolean.parseBoolean(s);
            } else {
                Uri scheme = intent.getData();
                if (scheme != null) {
                    return scheme.getBooleanQueryParameter(key, value);
                }
            }
        }
        return false;
    }

    /**
     * 解析 URI 中的 int 类型的数据
     * @param intent
     * @param key
     * @return
     */
    public static int getIntegerForKey(Intent intent, String key){
        int id = -1;
        if (!TextUtils.isEmpty(key) && null != intent){
            id = intent.getIntExtra(key, -1);
            // An absent extra and an extra of exactly -1 both fall through to the URI.
            if (id == -1){
                Uri scheme = intent.getData();
                if (null != scheme){
                    String idStr = scheme.getQueryParameter(key);
                    // isDigitsOnly rejects signs, so a URI value of -5 leaves the result at -1. A
                    // digit string beyond int range makes parseInt throw NumberFormatException,
                    // which is not caught here.
                    if (!TextUtils.isEmpty(idStr) && TextUtils.isDigitsOnly(idStr)){
                        id = Integer.parseInt(idStr);
                    }
                }
            }
        }

        return id;
    }

    /**
     * 解析 URI 中的 long 类型的数据
     * @param intent
     * @param key
     * @return
     */
    public static long getLongForKey(Intent intent, String key){
        long id = -1;
        if (!TextUtils.isEmpty(key) && null != intent){
            id = intent.getLongExtra(key, -1);
            if (id == -1){
                Uri scheme = intent.getData();
                if (null != scheme){
                    String ids = scheme.getQueryParameter(key);
                    // Same rule as the int reader: signs are rejected, and a value beyond long
                    // range throws from parseLong.
                    if (!TextUtils.isEmpty(ids) && TextUtils.isDigitsOnly(ids)){
                        id = Long.parseLong(ids);
                    }
                }
            }
        }

        return id;
    }


    public static boolean getSchemeBoolForKey(String schemeStr, String key){
        String bool = "";
        if (!TextUtils.isEmpty(schemeStr)){
            Uri parse = Uri.parse(schemeStr);
            if (parse != null){
                bool = parse.getQueryParameter(key);
            }

        }
        // parseBoolean returns false for null and for the empty string, so a missing key or an
        // empty schemeStr yields false.
        return Boolean.parseBoolean(bool);
    }
}
