/*
 * Collects the app's version and device fields, adds the full stack trace of an uncaught
 * exception, and sends the text through AppUtils.reportCrash. It then hands the exception on to
 * defaultHandler. The static instance keeps context and deviceInfo between crashes, so both must
 * be set before a crash arrives. Without a context only the stack trace is built and nothing is
 * reported, and a null defaultHandler makes the last step throw.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 捕获未处理的异常，收集版本与设备信息后上报，再交给默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Single shared handler; its deviceInfo map keeps entries from earlier calls, and later calls
     * overwrite them key by key.
     */
    public static CrashHandler instance = new CrashHandler();
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    public Map deviceInfo = new HashMap();

    @Override
    public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
        paramThrowable.getLocalizedMessage();
        Context context = this.context;
        if (context != null) {
            Context appContext = context.getApplicationContext();
            try {
                PackageManager pm = appContext.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    // A missing versionName is stored as the text "null", so every map value stays
                    // a String for the casts further down.
                    String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                    String versionCode = packageInfo.versionCode + "";
                    deviceInfo.put("versionName", versionName);
                    deviceInfo.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            }
            // Copies every declared field of Build through reflection; a field whose value is null
            // or cannot be read throws, and the empty catch skips it.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    deviceInfo.put(field.getName(), field.get(null).toString());
                } catch (Exception e) {
                }
            }
        }
        // 字符串构件器
        StringBuffer buffer = new StringBuffer();
        // Each entry becomes one "key=value" line in HashMap order, which is unspecified; the
        // stack trace text is appended after these lines.
        for (Iterator iterator = deviceInfo.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            buffer.append(key + "=" + value + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        paramThrowable.printStackTrace(printWriter);
        // Walks the cause chain and appends each nested cause's own trace after the top-level
        // trace.
        Throwable cause = paramThrowable.getCause();
        // 迭代找到原因
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        buffer.append(result);
        // Any failure while reporting is swallowed, so the default handler below still runs.
        try {
            Context handlerContext = this.context;
            String mesage = buffer.toString();
            String crashMessage = paramThrowable.getMessage();
            if (!TextUtils.isEmpty(mesage) && handlerContext != null) {
                Context appContext = handlerContext.getApplicationContext();
                HashMap defParams = new HashMap();
                // Every report carries the same fixed errorCode; crashType carries the exception
                // message, which may be null.
                String errorCode = "10000";
                defParams.put("errorMsg", mesage);
                defParams.put("errorCode", errorCode);
                // 奔溃的地方
                defParams.put("crashType", crashMessage);
                AppUtils.reportCrash(appContext, defParams);
            }
        } catch (Exception e) {
        }

        // 不丢弃，继续抛出，让系统尝试自行处理
        defaultHandler.uncaughtException(paramThread, paramThrowable);
    }
}
