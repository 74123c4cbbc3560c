/*
 * Helpers for showing and measuring text in views, plus small string and number formatting. The
 * clipboard and HTML helpers write straight into a view or the system clipboard. The font-size
 * fitting methods measure throwaway or shared TextViews at unspecified size and step the size down
 * until the width fits. The countdown formatters split a duration into day, hour, minute and
 * second fields using the static seconds constants. textViewTemp is shared state: getTextWidth
 * creates it once with the first caller's context and reuses it on every later call.
 */
package com.elrerel.lib.module.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrerel.lib.module.utils.other.CommonToast;

import java.lang.ref.SoftReference;
import java.util.Locale;

public class CommonTextUtils {
    public static String FONT_PANGMENZHENGDAO = "fonts/PangMenZhengDao.ttf";
    /**
     * Seconds per day, hour and minute. The countdown formatters divide a seconds value by these.
     */
    private static int DAY = 24 * 60 * 60;
    private static int HOUR = 60 * 60;
    private static int MINUTE = 60;
    /**
     * Created lazily by getTextWidth, kept for the life of the class and overwritten with new text
     * and size on each call.
     */
    private static TextView textViewTemp;

    public static void CopyContent(Context context, String content) {
        CopyContent(context, content, "");
    }

    /**
     * Uses the legacy text ClipboardManager. Any exception, including a failed cast, is printed
     * and no toast is shown. An empty toastText falls back to the default message.
     */
    public static void CopyContent(Context context, String content, String toastText) {
        if (context == null) {
            return;
        }
        try {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(content);
            if (TextUtils.isEmpty(toastText)) {
                CommonToast.show("已复制到粘贴板");
            } else {
                CommonToast.show(toastText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadHtml(String html, TextView textView) {
        loadHtml(html, textView, false, "");
    }

    /**
     * 以指定颜色加载 html 文本
     *
     * @param html     html 文本
     * @param textView 目标控件
     * @param argb     以 # 开头的颜色值
     */
    public static void loadHtml(String html, TextView textView, String argb) {
        loadHtml(html, textView, false, argb);
    }

    public static void loadHtml(String html, TextView textView, boolean hideIfEmpty) {
        loadHtml(html, textView, hideIfEmpty, "");
    }

    @SuppressWarnings("deprecation")
    public static void loadHtml(String html, TextView textView, boolean hideIfEmpty, String color) {
        if (textView == null) {
            return;
        }
        String fontFormat = "<font color='%s'>%s</font>";
        if (TextUtils.isEmpty(html)) {
            textView.setText("");
            if (hideIfEmpty) {
                textView.setVisibility(View.GONE);
            }
            return;
        }
        if (!TextUtils.isEmpty(color)) {
            if (color.startsWith("#")) {
                html = String.format(Locale.CHINA, fontFormat, new Object[] {color, html});
            }
        }
        // Made visible again in case an earlier empty load hid it.
        textView.setVisibility(View.VISIBLE);
        textView.setText(Html.fromHtml(html.replaceAll("\n", "<br/>")));
    }

    /**
     * Returns -1 for empty or non-digit text, so "-5" gives -1. A digit string too large for int
     * still throws NumberFormatException from parseInt.
     */
    public static int StringToInt(String text) {
        if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
            return Integer.parseInt(text);
        }
        return -1;
    }

    /**
     * 单行或多行的维度文字自动匹配
     * 1.字符串不包含换行的时候，maxTextSize为最大字体，minTextSize为最小字体，maxWidth为最大宽度
     * 2.字符串包含换行符的时候，maxTextSize为最大字体，minTextSize为最小字体，maxWidth为最宽一行不换行时的最大宽度
     *
     * @param context
     * @param textView
     * @param maxTextSize
     * @param minTextSize
     * @param maxWidth
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void adaptiveMultiLineTextSize(Context context, TextView textView, int maxTextSize, int minTextSize, int maxWidth) {
        if (textView == null) {
            return;
        }
        // If the size range is empty or inverted, maxTextSize is applied as is.
        if (minTextSize >= maxTextSize) {
            textView.setTextSize((float) maxTextSize);
            return;
        }
        String text = textView.getText().toString();
        // For multi-line text, only the first min(lineCount, maxLines) lines are measured at
        // minTextSize. The widest of them becomes the text that drives the size search.
        if (text.contains("\n")) {
            String[] texts = text.split("\n");
            int maxLines = Math.min(texts.length, textView.getMaxLines());
            int sublineWidth = 0;
            int sublineIndexMax = 0;
            for (int lines = 0; lines < maxLines; lines++) {
                String subline = texts[lines];
                SoftReference<TextView> tempSoftTextView = new SoftReference<TextView>(new TextView(context));
                TextView tempTextView = tempSoftTextView.get();
                tempTextView.setText(subline);
                tempTextView.setTextSize((float) minTextSize);
                tempTextView.measure(0, 0);
                int calcWidth = tempTextView.getMeasuredWidth();
                if (calcWidth > sublineWidth) {
                    sublineWidth = calcWidth;
                    sublineIndexMax = lines;
                }
            }
            text = texts[sublineIndexMax];
        }
        // Sizes are in sp and tried from max down. measure(0, 0) gives the unconstrained one-line
        // width. For example, with max 20 and min 12, if 20 through 16 are at least maxWidth and
        // 15 is narrower, 15 is applied. If none fits, min is applied.
        for (int fontSize = maxTextSize; fontSize >= minTextSize; fontSize--) {
            SoftReference<TextView> tempSoftTextView = new SoftReference<TextView>(new TextView(context));
            TextView tempTextView = tempSoftTextView.get();
            tempTextView.setText(text);
            tempTextView.setTextSize((float) fontSize);
            tempTextView.measure(0, 0);
            int calcWidth = tempTextView.getMeasuredWidth();
            if (calcWidth >= maxWidth) {
                if (fontSize == minTextSize) {
                    textView.setTextSize((float) fontSize);
                }
                continue;
            } else {
                textView.setTextSize((float) fontSize);
                return;
            }
        }

    }

    /**
     * 测试字体大小适应宽度的情况，要绘制到view里面才有意义
     *
     * @param textView
     * @param maxSize
     * @param minSize
     * @param targetWidth
     * @return 传入的最大字号
     */
    public static int adaptiveTextSize(TextView textView, int maxSize, int minSize, int targetWidth) {
        // Recurses one size step at a time until the width fits or minSize is reached, leaving
        // that size on the view. It always returns the original maxSize, not the applied size:
        // fitting at 16 from 18 still returns 18.
        if (textView != null) {
            textView.setTextSize((float) maxSize);
            textView.measure(0, 0);
            if (textView.getMeasuredWidth() > targetWidth && maxSize > minSize) {
                adaptiveTextSize(textView, maxSize - 1, minSize, targetWidth);
            } else {
                textView.setTextSize((float) maxSize);
            }
        }
        return maxSize;
    }

    public static String convertCoinToPrice(int coin) {
        // Divides by 100 and drops a whole-number ".0": 200 gives "2", 150 gives "1.5".
        double result = coin / 100.0;
        if (Math.round(result) - result == 0) {
            return String.valueOf((int) result);
        }
        return String.valueOf(result);
    }

    /**
     * Only the first default is used. With empty text and no non-empty default the result is "".
     */
    public static String convertString(String text, String... defaults) {
        if (TextUtils.isEmpty(text)) {
            if (defaults.length > 0 && !TextUtils.isEmpty(defaults[0])) {
                text = defaults[0];
            } else {
                text = "";
            }
        }
        return text;
    }

    public static String getCountTimeByLong(long l) {
        // Input is in milliseconds, truncated to int seconds. A negative value leaves every field
        // at 0.
        int time = (int) (l / 1000);//转化为秒
        int day = 0, hour = 0, minute = 0, second = 0;

        if (DAY <= time) {
            day = time / DAY;
            time = time - day * DAY;
        }
        if (HOUR <= time) {
            hour = time / HOUR;
            time = time - hour * HOUR;
        }
        if (MINUTE <= time) {
            minute = time / MINUTE;
            time = time - minute * MINUTE;
        }
        if (0 <= time) {
            second = time;
        }
        // Each field is padded to two digits, but days over 99 print in full. 90061000 ms is 90061
        // s, which becomes 1 day, then 1 hour, 1 minute and 1 second, giving "01 天 01 时 01 分 01 秒
        // " with grey unit tags.
        return (day < 10 ? "0" : "") + day + " <font color='#999999'>天</font> "
                + (hour < 10 ? "0" : "") + hour + " <font color='#999999'>时</font> "
                + (minute < 10 ? "0" : "") + minute + " <font color='#999999'>分</font> "
                + (second < 10 ? "0" : "") + second + " <font color='#999999'>秒</font> ";
    }

    public static String getCountTimeByLong2(long l) {
        int time = (int) (l / 1000);//转化为秒
        int hour = 0, minute = 0, second = 0;
        // Hours are not wrapped at 24, so 90061 s gives "25:01:01".
        if (HOUR <= time) {
            hour = time / HOUR;
            time = time - hour * HOUR;
        }
        if (MINUTE <= time) {
            minute = time / MINUTE;
            time = time - minute * MINUTE;
        }
        if (0 <= time) {
            second = time;
        }
        return (hour < 10 ? "0" : "") + hour + ":"
                + (minute < 10 ? "0" : "") + minute + ":"
                + (second < 10 ? "0" : "") + second;
    }

    /**
     * 格式化为 "分 秒" 形式的倒计时
     *
     * @param l 毫秒
     * @return 格式化后的字符串
     */
    public static String getCountTimeBySearch(long l) {
        int time = (int) (l / 1000);//转化为秒
        int minute = 0, second = 0;
        // Minutes are not wrapped at 60, so 3725 s gives "62 分 05 秒 ".
        if (MINUTE <= time) {
            minute = time / MINUTE;
            time = time - minute * MINUTE;
        }
        if (0 <= time) {
            second = time;
        }
        return (minute < 10 ? "0" : "") + minute + " 分 "
                + (second < 10 ? "0" : "") + second + " 秒 ";
    }

    /**
     * 获取android当前版本号
     *
     * @return int
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Parses the legacy string form of the SDK level and returns 0 if it is not numeric.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    public static int getTextWidth(Context context, TextView textView) {
        if (textView == null) {
            return 0;
        }
        String text = textView.getText().toString();
        float fontSize = textView.getTextSize();
        // The context is used only when the shared view is first created; later calls reuse that
        // view.
        if (textViewTemp == null) {
            textViewTemp = new TextView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewTemp.setLayoutParams(params);
        }
        textViewTemp.setText(text);
        // getTextSize() is in pixels, so it is applied as pixels.
        textViewTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textViewTemp.measure(0, 0);
        try {
            int width = textViewTemp.getMeasuredWidth();
            return width;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isMobileLength(String mobile) {
        boolean valid = false;
        // Checks length only: any 11 characters pass, digits or not.
        if ((!TextUtils.isEmpty(mobile)) && mobile.length() == 11) {
            valid = true;
        }
        return valid;
    }

    public static boolean isPasswordValid(String password) {
        boolean valid = false;
        // Only the length is checked, with at least 6 characters required.
        if ((!TextUtils.isEmpty(password)) && password.length() >= 6) {
            valid = true;
        }
        return valid;
    }

    public static boolean isValidCodeValid(String password) {
        boolean valid = false;
        // Only the length is checked, with at least 4 characters required.
        if ((!TextUtils.isEmpty(password)) && password.length() >= 4) {
            valid = true;
        }
        return valid;
    }

    /**
     * @param pString 原字符串
     * @return 去掉小数点后面无效的 0
     */
    public static String subZeroAndDot(String pString) {
        if (TextUtils.isEmpty(pString)) return "";

        // Trims only when a dot appears after the first character. "12.500" becomes "12.5", "3.00"
        // becomes "3." and then "3", while "100" and ".50" are unchanged.
        if (pString.indexOf(".") > 0) {

            pString = pString.replaceAll("0+?$", "");//去掉多余的0

            pString = pString.replaceAll("[.]$", "");//如最后一位是.则去掉

        }

        return pString;

    }

    /**
     * Unlike getCountTimeByLong, the input is already in seconds. The output has no padding and no
     * separators between units, so 90061 gives "1 天1 时1 分1 秒".
     */
    public static String translateLong(long l) {
        String str = "";

        str += (l / DAY) + " 天";
        l = l % DAY;
        str += (l / HOUR) + " 时";
        l = l % HOUR;
        str += (l / MINUTE) + " 分";
        l = l % MINUTE;
        str += l + " 秒";
        return str;
    }
}
