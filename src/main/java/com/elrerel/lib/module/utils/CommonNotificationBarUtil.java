/*
 * Switches status-bar text and icons between dark and light and sets up a transparent, full-bleed
 * status bar. Callers get the single instance from getInstance, which uses double-checked locking
 * on a volatile field. StatusBarLightMode chooses the method by SDK level. From M upward it uses
 * SetStatusBarLightMode6_0, which tries MIUI's extra window flags by reflection and then the
 * standard system-UI visibility flags. Below M it tries MIUI reflection and then the Meizu
 * LayoutParams field. It returns 0, 1, 2 or 3 to say which method applied. getStatusBarHeight
 * reads the framework dimension, and isImmersive prepares the window to draw under a transparent
 * bar.
 */
package com.elrerel.lib.module.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommonNotificationBarUtil {
    //android 6.0以上支持状态栏字符变色所对应的最小sdk版本
    private int lightModeMinSdk = Build.VERSION_CODES.M;
    /**
     *  设置状态栏深色浅色切换
     *  0 表示不支持改变状态栏字体颜色
     *  1 表示通过 MIUI 方式改变状态栏字体颜色
     *  2 表示通过 Flyme 方式改变状态栏字体颜色
     *  3 表示全面支持改变状态栏字体颜色
     */
    @SuppressLint("NewApi")
    public  int StatusBarLightMode(Window window) {
        // This overload always asks for dark text. It reports 3 on M and above whether or not the
        // flags took effect.
        int result = 0;
        if (Build.VERSION.SDK_INT >= lightModeMinSdk) {
            SetStatusBarLightMode6_0(window,true);
            result=3;
        } else {
            //让android 6.0以下状态栏的字符也变成黑色
            if(MIUISetStatusBarLightMode(window, true)) {
                result = 1;
            }else if(FlymeSetStatusBarLightMode(window, true)) {
                result = 2;
            }
        }
        return result;
    }
    /**
     *  设置状态栏深色浅色切换
     */
    @SuppressLint("NewApi")
    public  int StatusBarLightMode(Window window,boolean isDark) {
        // Same selection as the one-argument overload, with isDark forwarded, so false restores
        // light text.
        int result = 0;
        if (Build.VERSION.SDK_INT >= lightModeMinSdk) {
            SetStatusBarLightMode6_0(window,isDark);
            result=3;
        } else {
            //让android 6.0以下状态栏的字符也变成黑色
            if(MIUISetStatusBarLightMode(window, isDark)) {
                result = 1;
            }else if(FlymeSetStatusBarLightMode(window, isDark)) {
                result = 2;
            }
        }
        return result;
    }

    /**
     * 设置android6.0以上的状态栏深浅色模式
     * isDark为是否深色模式
     *
     */
    @SuppressLint("NewApi")
    private void SetStatusBarLightMode6_0(Window window,boolean isDark){
        // A null window does nothing.
        if (window != null) {
            // When isDark is false, only LAYOUT_FULLSCREEN is set. Since setSystemUiVisibility
            // replaces the whole value, this clears LIGHT_STATUS_BAR and any other visibility flag
            // set earlier.
            if (isDark) {
                Class clazz = window.getClass();
                try {
                    // On ROMs without this MIUI class the lookup throws, and the catch applies the
                    // same standard flags. Either way, dark mode ends with LIGHT_STATUS_BAR set.
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    int darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (isDark) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                    }
                    // 使用 6.0 的方式
                    if (isDark) {
                        // This replaces the visibility flags set by isImmersive, dropping
                        // LAYOUT_STABLE. The order of these two calls therefore decides the final
                        // layout flags.
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        window.getDecorView().setSystemUiVisibility(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 非 MIUI 时使用 6.0 的方式
                    View decorView = window.getDecorView();
                    if (isDark) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        decorView.setSystemUiVisibility(0);
                    }
                }
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

        }
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private CommonNotificationBarUtil(){

    }
    private static volatile CommonNotificationBarUtil single ;
    /**
     * volatile makes sure a thread that sees a non-null single also sees a fully constructed
     * object. The lock is taken only on the first calls.
     */
    public static CommonNotificationBarUtil getInstance() {
        if (single == null) {
            synchronized (CommonNotificationBarUtil.class) {
                if (single == null) {
                    single = new CommonNotificationBarUtil();
                }
            }
        }
        return single;
    }

    /**
     * 通过 Flyme 的方式设置状态栏字体颜色
     *
     * @return 是否设置成功
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("rawtypes")
    private boolean FlymeSetStatusBarLightMode(Window window, boolean isDark) {
        // Reads the static MEIZU_FLAG_DARK_STATUS_BAR_ICON value and the per-window meizuFlags
        // field, then sets or clears that bit with oldFlags | darkFlag or oldFlags & ~darkFlag. If
        // either field is missing, NoSuchFieldException is swallowed and the method returns false.
        boolean flyme = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams windowParams = window.getAttributes();
                Field field = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field field2 = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                field.setAccessible(true);
                field2.setAccessible(true);
                int darkFlag = field.getInt(null);
                int oldFlags = field2.getInt(windowParams);
                if (isDark) {
                    oldFlags |= darkFlag;
                } else {
                    oldFlags &= ~darkFlag;
                }

                field2.setInt(windowParams, oldFlags);
                // Writing the field alone does not refresh the window; setAttributes makes it
                // apply the changed flags.
                window.setAttributes(windowParams);
                flyme = true;
            } catch (Exception e) {

            }
        }
        return flyme;
    }

    /**
     * 通过 MIUI 的方式设置状态栏字体颜色
     *
     * @return 是否设置成功
     */
    @SuppressWarnings("rawtypes")
    private boolean MIUISetStatusBarLightMode(Window window, boolean isDark) {
        // Calls setExtraFlags(value, mask). Dark passes the flag as both value and mask. Light
        // passes 0 with the flag as mask, which clears only that bit. It returns true only when
        // every reflective step succeeds.
        boolean miui = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (isDark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                miui = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return miui;
    }

    /**
     * 获取系统状态栏的高度，isFullScreen 为 false 时返回 0
     *
     * @param isFullScreen 是否全屏
     */
    public int getStatusBarHeight(boolean isFullScreen) {
        // Reads the framework's status_bar_height in pixels from system resources. The result is 0
        // when isFullScreen is false or when the resource is not found.
        return isFullScreen ? getInternalDimensionSize(Resources.getSystem(), "status_bar_height") : 0;
    }

    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        // getIdentifier returns 0 when no such resource exists, which keeps the result at 0.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static boolean hasLollipop() {
        // Always true, so isImmersive never takes the KitKat-only branch or the else branch.
        return true;
    }

    @SuppressLint("NewApi")
    public static boolean hasKitKat() {
        return true;
    }


    /**
     * With both version checks fixed to true, any non-null window takes the Lollipop branch, and
     * the method returns true. Only a null window returns false.
     */
    public boolean isImmersive(Window mWindow) {
        if (mWindow == null) {
            return false;
        }
        boolean allowTrans = true;
        if (hasKitKat() && !hasLollipop()) {
            //android 4.4到 android 5.0之间
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (hasLollipop()) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The status bar color set next takes effect only with this flag set and the
            // translucent status flag cleared, which is why the clear comes first.
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(Color.TRANSPARENT);
        } else {
            allowTrans = false;
        }
        return allowTrans;
    }
}
