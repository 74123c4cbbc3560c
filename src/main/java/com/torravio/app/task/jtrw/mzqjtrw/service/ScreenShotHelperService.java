/*
 * Started service that shows a FloatWindowView overlay titled from the intent and runs a
 * TimeTickTask every second once the overlay is shown. onDestroy removes the overlay and cancels
 * the timer; binding is not supported.
 */
package com.torravio.app.task.jtrw.mzqjtrw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.DisplayMetrics;

import app.download.FloatWindowView;
import app.download.OverlayPermissionRequester;
import app.download.PermissionManager;
import app.download.TimeTickTask;
import app.download.UploadFileUtils;

import java.util.Timer;

public class ScreenShotHelperService extends Service {

    public Context context;
    public FloatWindowView floatView;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is removed only when it is shown and still attached.
        if (floatView != null && floatView.rootView.isShown()) {
            if (floatView.rootView.getParent() != null) {
                floatView.windowManager.removeView(floatView.rootView);
            }
        }
        // Cancelling stops further TimeTickTask runs.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public Timer timer;
    public String title;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        if (intent != null) {
            // The title is read on every start, but floatView keeps the title it was first built
            // with, because it is created only once.
            this.title = intent.getStringExtra("title");
            if (PermissionManager.getInstance().checkPermission(context, new OverlayPermissionRequester())) {
                if (floatView == null) {
                    floatView = new FloatWindowView(this, title);
                }
               // A repeated start while the overlay is visible neither re-adds it nor touches the
               // timer.
               if (!floatView.rootView.isShown()) {
                    try {
                        if (floatView.rootView.getParent() == null) {
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            floatView.windowManager.getDefaultDisplay().getMetrics(outMetrics);
                            floatView.layoutParams.x = 0;
                            floatView.layoutParams.y = outMetrics.heightPixels / 2 - UploadFileUtils.getVerticalOffset(floatView.context);
                            floatView.windowManager.addView(floatView.rootView, floatView.layoutParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                   // The timer starts even if addView threw, since that exception is only logged;
                   // ticks begin at once and repeat every 1000 ms.
                   if (timer == null) {
                       timer = new Timer();
                       timer.schedule(new TimeTickTask(this), 0, 1000);
                   }
                }
            }
        }
        // The restart behaviour is whatever the default Service implementation returns.
        return super.onStartCommand(intent, flags, startId);
    }

}
