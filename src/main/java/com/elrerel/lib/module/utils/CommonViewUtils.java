/*
 * Collects view helpers for unit conversion, screen and system-bar sizes, aspect-ratio layout
 * params, text measuring and snapshotting a view. The only shared state is the cached screen width
 * and height. getScreenInfo fills both together from the default display of ElreRelConfig's
 * context on the first width or height request, and they are kept until resetScreenInfo clears
 * them. getActualSize and the ratio helpers fall back on that cached width, so they yield zero
 * sizes while no context is available.
 */
package com.elrerel.lib.module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.lib.module.constans.ElreRelConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommonViewUtils {

    /**
     * Reference width that getActualSize scales design sizes against.
     */
    public static final float UI_WIDTH = 360;
    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Rounds to nearest by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28 px. A null context returns the dp value unchanged.
     */
    public static int dip2px(Context c, float dpValue) {
        if (c == null)
            return (int) dpValue;
        final float scale = c.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Scales a size laid out for a 360-wide design to the real screen width: on a 1080 px screen,
     * 10 becomes 1080 / 360 * 10 = 30. Returns 0 while the screen width is unknown.
     */
    public static int getActualSize(float px) {
        return (int) (CommonViewUtils.getScreenWidth() / UI_WIDTH * px);
    }

    public static Bitmap getBitmapFromView(View view) {
        if (view == null) return null;
        view.clearFocus();
        view.setPressed(false);

        // The view's caching settings are saved so they can be put back after the snapshot.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache built with a non-transparent background is dropped so the rebuild uses the
        // transparent one just set.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) return null;

        // The cache bitmap is copied because destroyDrawingCache below releases the cached one;
        // the copy is what the caller receives.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * Looks up a platform dimension by name and returns 0 when no resource id is found.
     */
    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        // Returns 0 unless the platform's config_showNavigationBar flag exists and is true;
        // otherwise it reads the platform navigation_bar_height dimension.
        int navId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = navId != 0 && context.getResources().getBoolean(navId);
        if (!hasNav) return 0;

        //获取资源id
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        //获取导航资源尺寸
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public static int getScreenHeight() {
        if (screenHeight > 0) {
            return screenHeight;
        }
        getScreenInfo();
        return screenHeight;
    }

    /**
     * Fills both cached sizes at once from the default display's metrics. With no context or
     * window manager they stay 0, so the getters retry on later calls.
     */
    private static void getScreenInfo() {
        Context context = ElreRelConfig.getContext();
        if (context == null) return;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    public static int getScreenWidth() {
        if (screenWidth > 0) {
            return screenWidth;
        }
        getScreenInfo();
        return screenWidth;
    }

    public static LinearLayout.LayoutParams getLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * Height follows width by integer math: a 16:9 ratio at width 1080 gives 1080 * 9 / 16 = 607.
     * A zero whRatioW throws ArithmeticException.
     */
    public static LinearLayout.LayoutParams getLinearParams(int whRatioW, int whRatioH, int layoutWidth) {
        int radioWidth = layoutWidth;
        int radioHeight = radioWidth * whRatioH / whRatioW;
        return getLayoutParams(radioWidth, radioHeight);
    }

    /**
     * Same computation as the three-int getLinearParams, but it builds the params directly instead
     * of going through getLayoutParams.
     */
    public static LinearLayout.LayoutParams getLayoutParams(int whRatioW, int whRatioH, int layoutWidth) {
        int radioWidth = layoutWidth;
        int radioHeight = radioWidth * whRatioH / whRatioW;
        return new LinearLayout.LayoutParams(radioWidth, radioHeight);
    }

    public static FrameLayout.LayoutParams getFrameParams(int whRatioW, int whRatioH, int layoutWidth) {
        int radioWidth = layoutWidth;
        int radioHeight = radioWidth * whRatioH / whRatioW;
        return new FrameLayout.LayoutParams(radioWidth, radioHeight);
    }

    /**
     * 根据宽度单位的高宽比，转成view像素宽高
     *
     * @param layoutWidth px
     */
    public static LinearLayout.LayoutParams getLinearParams(String radioStr, int layoutWidth) {
        // result holds the width and then the height, as worked out by getLayoutWhByProportion.
        int[] result = getLayoutWhByProportion(radioStr, layoutWidth);
        return getLayoutParams(result[0], result[1]);
    }

    /**
     * Treats the string as width divided by height and keeps the width fixed: "1.5" at width 900
     * gives 900 x 600. An empty, unparsable or zero ratio yields a square, and a width of zero or
     * less is replaced by the screen width.
     */
    public static int[] getTaskHeaderWh(String radioStr, int width) {
        double ratio = 0.0f;
        if (TextUtils.isEmpty(radioStr)) {
            radioStr = "0";
        }
        int[] resultInt = new int[2];
        int layoutWidth = width;
        int layoutHeight = 0;
        if (layoutWidth <= 0) {
            layoutWidth = getScreenWidth();
        }
        try {
            ratio = Double.parseDouble(radioStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (ratio != 0) {
            if (ratio == 1) {
                layoutHeight = layoutWidth;
            } else {
                layoutHeight = (int) (layoutWidth / ratio);
            }
            resultInt[0] = layoutWidth;
            resultInt[1] = layoutHeight;
        } else {
            resultInt[0] = layoutWidth;
            resultInt[1] = layoutWidth;
        }
        return resultInt;
    }

    /**
     * Unlike getTaskHeaderWh, the given width becomes the longer side. A ratio above 1 keeps it as
     * the width ("2" at 800 gives 800 x 400); a ratio below 1 keeps it as the height and shrinks
     * the width ("0.75" at 800 gives 600 x 800). Empty, unparsable or zero ratios give a square.
     */
    public static int[] getLayoutWhByProportion(String radioStr, int width) {
        int[] result = new int[2];
        double ratio = 0.0f;
        if (TextUtils.isEmpty(radioStr)) {
            radioStr = "0";
        }

        int layoutWidth = width;
        int layoutHeight = 0;
        if (layoutWidth <= 0) {
            layoutWidth = getScreenWidth();
        }
        try {
            ratio = Double.parseDouble(radioStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (ratio != 0) {
            if (ratio > 1) {
                layoutHeight = (int) (layoutWidth / ratio);
                result[0] = layoutWidth;
                result[1] = layoutHeight;
            } else if (ratio == 1) {
                result[0] = result[1] = layoutWidth;
            } else {
                result[0] = (int) (layoutWidth * ratio);
                result[1] = layoutWidth;
            }
        } else {
            result[0] = result[1] = layoutWidth;
        }
        return result;
    }

    /**
     * 计算textView 实际宽度
     */
    public static int getTextViewWidth(Context context, String content, float textSize, int textStyle) {
        // A throwaway TextView gets the given sp size and style and is filled through
        // CommonTextUtils.loadHtml. It is then measured with unspecified specs, so the width is
        // what the content asks for without any limit.
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        Typeface face = Typeface.defaultFromStyle(textStyle);
        tv.setTypeface(face);
        CommonTextUtils.loadHtml(content, tv);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tv.getMeasuredWidth();
    }

    /**
     * 计算textView 实际宽度
     */
    public static int getTextViewWidth(Context context, String content, float textSize) {
        return getTextViewWidth(context, content, textSize, Typeface.NORMAL);
    }

    /**
     * 计算textView 实际宽度
     */
    public static int getTextViewWidth(TextView tv, String content) {
        // Changes the caller's TextView: its text stays set to content after measuring.
        tv.setText(content);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tv.getMeasuredWidth();
    }

    /**
     * 计算textView 实际宽度
     */
    public static int getTextViewWidth(TextView tv, String content, int textSize) {
        // Also leaves the new text and sp size on the caller's view.
        tv.setText(content);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tv.getMeasuredWidth();
    }

    /**
     * Creates every row through the adapter with no recycled view, measures each one unconstrained
     * and sums the heights; divider heights and list padding are not included. Each running total
     * is logged.
     */
    public static int getTotalHeightOfListView(ListView listView) {
        Adapter mAdapter = listView.getAdapter();
        if (mAdapter == null) return 0;
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
            Log.d("数据" + i, String.valueOf(totalHeight));
        }
        return totalHeight;
    }

    public static boolean isPointInsideView(float x, float y, View view) {
        int location[] = new int[2];
        // x and y must be in screen coordinates, the same space getLocationOnScreen uses; the
        // strict comparisons count points on the border as outside.
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        // point is inside view bounds
        return ((x > viewX && x < (viewX + view.getWidth())) &&
                (y > viewY && y < (viewY + view.getHeight())));
    }

    public static ViewGroup.LayoutParams defaultLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Width is the display width minus 30 dp, and height is that width / 6.4, rounded: a 1080 px
     * display at density 3 gives 990 x 155. A null activity gives null.
     */
    public static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        if (activity == null) {
            return null;
        }
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        point.x -= dip2px(activity, 30);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
        return params;
    }

    public static int measureTextView(TextView view) {
        if (view == null) {
            return -1;
        }
        // Measures the plain text string with the view's paint, so padding, drawables and line
        // breaks are ignored; returns -1 for a null view.
        return (int) view.getPaint().measureText(view.getText().toString());
    }

    /**
     * 设置visibility，如果有内容的话，同时设置内容
     */
    public static void setVisibilityAndContent(TextView view, String content) {
        // Null or empty content hides the view and leaves its old text in place.
        int visibility = View.GONE;
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
            visibility = View.VISIBLE;
        }
        view.setVisibility(visibility);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same round-to-nearest step: 28 px at density 2.75 gives 10.18
        // + 0.5, truncated to 10.
        if (context == null)
            return (int) pxValue;
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Calls Display.getRealMetrics through reflection to get the full display height; if that
     * fails or reports 0, it falls back to the cached screen height.
     */
    public int getHasVirtualKey(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int heightPixels = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            heightPixels = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (heightPixels <= 0) {
            heightPixels = getScreenHeight();
        }
        return heightPixels;
    }

    /**
     * Clears the cached sizes so the next width or height request reads the display again.
     */
    public static void resetScreenInfo() {
        screenWidth = 0;
        screenHeight = 0;
    }

    public static int getStatusBarHeight(){
        // Uses the system resources rather than an app context, and returns 0 if status_bar_height
        // is not defined.
        return getInternalDimensionSize(Resources.getSystem(), STATUS_BAR_HEIGHT_RES_NAME);
    }

    @Deprecated
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {

            // Reads the status_bar_height id from the internal R$dimen class by reflection; any
            // failure leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");

            Object obj = c.newInstance();

            Field field = c.getField(STATUS_BAR_HEIGHT_RES_NAME);

            int x = Integer.parseInt(field.get(obj).toString());

            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {

            e.printStackTrace();

        }
        return statusBarHeight;
    }

    // 逐步缩小文字大小，直到宽度不超过 maxWidth 或达到 limitSize
    public static void resetTvSizeByMaxWidth(TextView tv0, float startSize, float limitSize, int maxWidth) {
        if (tv0 == null) {
            return;
        }
        // Width is switched to WRAP_CONTENT so the measured width reflects the text, then restored
        // after the loop. Sizes step down by 1 sp: start 16 with limit 12 tries 16, 15, 14 and so
        // on, stopping at the first size that fits or at 12. A startSize below limitSize leaves
        // the text size untouched.
        int backupTvWidth = tv0.getLayoutParams().width;
        tv0.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        for (float i = startSize; i >= limitSize; i--) {
            tv0.setTextSize(i);
            // A spec of 0 is UNSPECIFIED with size 0, so the view measures without a width bound.
            tv0.measure(0, 0);
            int width = tv0.getMeasuredWidth();
            if (width <= maxWidth || i <= limitSize) {
                break;
            }
        }
        tv0.getLayoutParams().width = backupTvWidth;
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the same sp value gives more
        // pixels with larger system fonts.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
