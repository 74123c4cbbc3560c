/*
 * Creates the web view for task pages. When useX5 is set and both classes load by name, it prefers
 * an X5 web view wrapped by an adapter class. Otherwise it builds a full-size system
 * android.webkit.WebView wrapped in SystemWebView, and any failure on the X5 path falls back to
 * that system view.
 */
package sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.torravio.app.task.jtrw.impl.IWebView;

import app.download.SystemWebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class WebViewFactory {
	/**
	 * False by default, so createX5WebView returns null and only the system view is built unless
	 * this is set first.
	 */
	public static boolean useX5 = false;
	
	public static IWebView createWebView(Context context){
		try{
			View wView = createX5WebView(context);

			if(wView != null){
			    Class ins = Class.forName("com.mzq.jtrw.tbsadapter.x5tbs.X5WebViewModule");
                // The adapter constructor is looked up by the view's exact runtime class. If the
                // adapter reports isX5 as false, the system view is used instead.
                Constructor constructor = ins.getConstructor(wView.getClass());
                IWebView iwv = (IWebView)constructor.newInstance(wView);
				if(iwv !=null && iwv.isX5(context)){
				    return iwv;
				}
			}
			
			android.webkit.WebView webView = new android.webkit.WebView(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(params);
			return new SystemWebView(context, webView); 
		}catch(Exception e){
            e.getMessage();
            e.printStackTrace();
			// Any exception on the X5 path, including ones that createX5WebView lets through, ends
			// here and yields the same system view.
			android.webkit.WebView webView = new android.webkit.WebView(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(params);
			return new SystemWebView(context, webView); 
		} 
	}
	
	public static View createX5WebView(Context context){
	    if(!useX5){
            return null;
        }
		try{
		    // Each checked reflective failure returns null, so createWebView falls back to the
		    // system view. A ClassCastException from the View cast is not caught here and reaches
		    // createWebView's handler instead.
		    Class ins = Class.forName("com.tencent.smtt.sdk.WebView");
			Constructor constructor = ins.getConstructor(Context.class);
			return (View)constructor.newInstance(context);
		}catch(IllegalAccessException e){
			return null;
		}catch(InstantiationException e){
			return null;
		}catch(InvocationTargetException e){
			return null;
		}catch(NoSuchMethodException e){
			return null;
		}catch(ClassNotFoundException e){
			return null;
		}
	}
	

	
}
