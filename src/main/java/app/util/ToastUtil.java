/*
 * Shows a long, centered toast with a custom inflated layout, posting the work to a main-looper
 * Handler so callers on any thread can use it. A single static Toast is shared, and each call
 * cancels and drops the previous one before building a new one, so a new message replaces any
 * toast still showing from an earlier call. The public getter and setter expose that shared field.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public  class ToastUtil {
    public static Toast toast;

    /**
     * Bound to the main looper when the class loads, so each posted run() executes on the UI
     * thread whatever the caller's thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static Toast getToast() {
        return toast;
    }

    public static Toast setToast(Toast toastView) {
        toast = toastView;
        return toast;
    }

    // 显示自定义布局的toast
    public static final void showToast(final Context context, final String message){
        /* 使用Handler的Post方法让其可以在多线程中弹出Toast */
        // 运行在子线程中时，不能直接弹出Toast，
        // 因为会产生异常信息，导致可能应用崩溃
        ToastUtil.handler.post(new Runnable(){
            @Override
            public void run() {
                /* 立即弹出一个Toast信息*/  /* 让Toast显示的时间较长一点 */
                if (getToast()!=null) {
                    getToast().cancel();
                    setToast(null);
                }
                setToast(new Toast(context.getApplicationContext()));
                // The layout and text view ids are looked up at runtime through ResourceLookup by
                // type and name.
                View v= LayoutInflater.from(context).inflate(ResourceLookup.getResourceId(context,"layout","dwhdshs_djewjrjk_eggrqondnu_imqzzbwcs"),null);
                TextView tv_message=(TextView)v.findViewById(ResourceLookup.getResourceId(context,"id", "dwhdshs_djewjrjk_osvwtdefon_xvtbrfzng"));
                tv_message.setText(message);
                getToast().setDuration(Toast.LENGTH_LONG);
                getToast().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,0,0);
                getToast().setView(v);
                getToast().show();
            }
        });
    }
}
