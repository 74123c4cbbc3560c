/*
 * Runs payment and authorization requests through a payment SDK that is reached only by
 * reflection, so this code needs no compile-time dependency on it. payV2 and authV2 load the SDK
 * task class by name, build it with the Activity and call its method. Each reflective failure
 * becomes a map that holds only a negative resultStatus. pay and auth forward to them. payAsync
 * and authAsync run them on a new thread and hand the outcome to a callback, and payAsync posts
 * both the start and the result back to the UI thread.
 */
package sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.torravio.app.task.jtrw.bean.AuthResult;
import com.torravio.app.task.jtrw.bean.PayResult;
import com.torravio.app.task.jtrw.impl.PayResultCallback;
import com.torravio.app.task.jtrw.utils.JsonUtils;

import common.AuthCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class AlipayHelper {
    
    public static Map auth(Activity activity, String info){
        return authV2(activity, info);
    }
    
    public static Map pay(Activity activity, String info){
        return payV2(activity, info);
    }
    
    /**
     * On success this returns the SDK's own result map. On failure it returns a fresh map whose
     * resultStatus says which step failed: -1 access, -2 instantiation, -3 the SDK method itself
     * threw, -4 constructor or method not found, -5 class not found, -6 null pointer. For example,
     * when the SDK is missing, Class.forName throws and the caller gets {resultStatus=-5}.
     */
    public static Map authV2(Activity activity, String info) {
        Map map = new HashMap(); 
        Object payTask = null;
        try 
        { 
            Class<?> clsPayTask = Class.forName("com.alipay.sdk.app.AuthTask");
            Constructor constructor = clsPayTask.getConstructor(Activity.class);
            payTask = constructor.newInstance(activity);
            Method method = payTask.getClass().getMethod("authV2", String.class, boolean.class);
            
            // The call is synchronous and returns only when the SDK method returns, which is why
            // the async wrappers run it on a worker thread; true is passed through unchanged.
            Map reslt =  (Map) method.invoke(payTask, info, true);
            
            return reslt;
        }  
        catch (IllegalAccessException e) 
        {  
            e.printStackTrace();
            map.put("resultStatus", "-1");
            return map; 
        }  
        catch (InstantiationException e)  
        {  
            e.printStackTrace();
            map.put("resultStatus", "-2");
            return map;  
        } 
        catch (InvocationTargetException e)  
        {  
            e.printStackTrace();
            map.put("resultStatus", "-3");
            return map; 
        } 
        catch (NoSuchMethodException e) 
        {  
            e.printStackTrace();
            map.put("resultStatus", "-4");
            return map;  
        }   
        catch (ClassNotFoundException e) 
        {  
            e.printStackTrace();
            map.put("resultStatus", "-5");
            return map;  
        }   
        catch (NullPointerException e) 
        {  
            e.printStackTrace();
            map.put("resultStatus", "-6");
            return map; 
        } 
    }
    
    /**
     * Runs auth on a new unnamed thread and calls the callback on that same worker thread, not on
     * the UI thread. With a null callback the result is discarded. A null map is reported as "{}",
     * and any other map as the JSON of an AuthResult built from it.
     */
    public static void authAsync(final Activity activity, final String info, final AuthCallback callback){
        Runnable authRunnable = new Runnable(){ 
            @Override
            public void run() {
                
                Map result = auth(activity, info); 

                if (callback != null){
                    if (result == null){
                        callback.callBack("{}");
                    } 
                    else {   
                        callback.callBack(JsonUtils.objToJson(new AuthResult(result, true)));
                    }
                }

            } 
        };

        Thread authThread = new Thread(authRunnable); 
        authThread.start();
    }
    
    /**
     * When info is null or empty this returns at once and calls no callback at all. Otherwise a
     * named worker thread calls postPayStart, runs pay and posts the outcome, with both callbacks
     * sent to the UI thread.
     */
    public static void payAsync(final Activity activity, final String info, final PayResultCallback callback){
        if (TextUtils.isEmpty(info)) {
            return;
        } 

        Thread payThread = new Thread(
            new Runnable(){ 
                @Override
                public void run() { 
                    // When the activity is null or finishing, the start notice is skipped, but the
                    // payment below still runs.
                    if (activity == null || activity.isFinishing()){

                    } 
                    else {
                        activity.runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    callback.postPayStart();
                                }
                            });
                    }

                    Map result = pay(activity, info); 

                    // Checked again after the blocking call because the activity may have finished
                    // in the meantime; in that case the result is dropped without any callback.
                    if (activity == null || activity.isFinishing()){

                    } 
                    else {
                        activity.runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    if (result != null) {  
                                        PayResult pr = new PayResult(result); 
                                        String resultStatus = pr.getResultStatus();
                                        // Only status "9000" counts as finished. Any other status,
                                        // including the negative codes from payV2, goes to
                                        // postPayError with the memo, and a null status becomes
                                        // "".
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            callback.postPayFinish();
                                        } else {
                                            callback.postPayError(nullToEmpty(resultStatus), pr.getMemo());
                                        }
                                    } else {
                                        // A null map from the SDK is reported as status "-1" with
                                        // the fixed message "result=null".
                                        callback.postPayError(nullToEmpty("-1"),"result=null");
                                    }
                                }
                            });  
                    } 
                } 
            }
        );
        payThread.setName(threadName(AlipayHelper.class)); 
        payThread.start();
    }
    
    /**
     * Builds the name from clazz.getClass(), the runtime class of the Class object passed in; if
     * that throws, the name is "thread-error".
     */
    public static String threadName(Class<?> clazz ) {
        try 
        {
            return "" + clazz.getClass().getName();
        } 
        catch (Exception e) 
        {
            return "thread-error";
        }
    }
    
    /**
     * Uses the same reflective flow and the same negative error codes as authV2, but against the
     * pay task class and its payV2 method.
     */
    public static Map payV2(Activity activity, String info) {
        Map map = new HashMap(); 
        Object payTask = null;
        try 
        { 
            Class<?> clsPayTask = Class.forName("com.alipay.sdk.app.PayTask");
            Constructor constructor = clsPayTask.getConstructor(Activity.class);
            payTask = constructor.newInstance(activity);
            Method method = payTask.getClass().getMethod("payV2", String.class, boolean.class);
            
            Map reslt =  (Map) method.invoke(payTask, info, true);
            
            return reslt;
        }  
        catch (IllegalAccessException e) 
        {  
            e.printStackTrace();
            map.put("resultStatus", "-1");
            return map; 
        }  
        catch (InstantiationException e)  
        {  
            e.printStackTrace();
            map.put("resultStatus", "-2");
            return map;  
        } 
        catch (InvocationTargetException e)  
        {  
            e.printStackTrace();
            map.put("resultStatus", "-3");
            return map; 
        } 
        catch (NoSuchMethodException e) 
        {  
            e.printStackTrace();
            map.put("resultStatus", "-4");
            return map;  
        }   
        catch (ClassNotFoundException e) 
        {  
            e.printStackTrace();
            map.put("resultStatus", "-5");
            return map;  
        }   
        catch (NullPointerException e) 
        {  
            e.printStackTrace();
            map.put("resultStatus", "-6");
            return map; 
        }
    }
    
    public static boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str))
        {
            return true;
        }
        return false;
    }

    /**
     * Maps null and "" to "" and returns any other string unchanged, so nullToEmpty("-1") is "-1".
     */
    public static String nullToEmpty(String str) {
        if (isEmpty(str)){
            return "";
        }
        return str;
    }
}
