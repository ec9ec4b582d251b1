/*
 * Base for full-screen screens. onCreate sets window flags for no title and fullscreen, and on
 * Android P and later lets the window draw into the display cutout. It then runs the subclass
 * hooks in a fixed order. Subclasses supply the layout and fill in readExtras, initView,
 * setListeners and afterViews. Touch handling hides the soft keyboard when a press lands outside
 * the focused EditText. loadOnPageHost keeps navigation inside the WebView only for the page's own
 * host.
 */
package app.ui.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import app.util.ResourceLookup;

public abstract class FullscreenActivity extends Activity {
    // 设置是否全屏弹出
    public boolean fullscreen = true;
    /**
     * Set in onCreate from getLayoutId and passed to initView, so it is null until onCreate has
     * run.
     */
    public View contentView = null;

    // 当点击空白处时,隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 按下事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 返回获得焦点的view
            View view = getCurrentFocus();
            // view is null when nothing has focus, and isShouldHideKeyboard then returns false, so
            // hideKeyboard never gets a null view.
            if (isShouldHideKeyboard(view, event)) {
                // 隐藏键盘
                hideKeyboard(view.getWindowToken());
            }
        }
        // The event is always passed on, so the touched view still receives the press after the
        // keyboard hides.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 初始化view，界面控件的实例化
     *
     * @param view 当前界面的view
     */
    public abstract void initView(View view);

    /**
     * 获取当前布局的id，setContentView中使用
     *
     * @return 布局资源的id
     */
    public abstract int getLayoutId();

    public int getResourceId(String type, String resourceName) {
        return ResourceLookup.getResourceId(this, type, resourceName);
    }

    public abstract void afterViews(Context context);

    /**
     * 当打开时Activity时，接收传递的参数
     *
     * @param extras 携带的参数
     */
    public abstract void readExtras(Bundle extras);

    /**
     * Only read in onCreate before applyImmersiveFlags, so it must be set before that point, and
     * later calls change nothing.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * A null token means there is no window to act on, and the call is skipped.
     */
    public final void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            // 获取当前界面获得焦点的EditText的位置
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges count as outside because the comparisons are strict. Example: an EditText at
            // window position (100, 200) sized 300x80 keeps the keyboard for a press at (150, 250)
            // and hides it for one at (150, 300).
            return !((event.getRawX() > left) && (event.getRawX() < right) && (event.getRawY() > top) && (event.getRawY() < bottom));
        }
        return false;
    }

    /**
     * Loads url in the page's WebView when it is on the host of pageUrl, the page this activity
     * opened. Any other address is handed to the system, so only the page's own site gets the
     * WebView's JavaScript bridge.
     */
    public final void loadOnPageHost(WebView webView, String pageUrl, String url) {
        // Only the host part is compared, not the scheme or port.
        if (TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
            webView.loadUrl(url);
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("LGameSdk", "no app opens " + url);
        }
    }

    public final void applyImmersiveFlags() {
        // Translucent status and navigation flags exist only from KitKat, so older devices keep
        // their opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 设置事件监听
     */
    public abstract void setListeners();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // requestWindowFeature must come before setContentView or Android throws, which is why the
        // window setup precedes inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.e("弹出来", "onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            //表示全屏允许窗口延伸到刘海区显示,且需要的时候就延伸
            getWindow().setAttributes(lp);
        }

        //这一句是不显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);
        // getExtras returns null when the Intent has no extras, so readExtras must accept null. It
        // runs before inflation, so no views exist yet.
        readExtras(getIntent().getExtras());
        // Inflating with a null parent drops the root element's layout_ attributes. setContentView
        // then sizes it to fill the window.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        if (fullscreen) {
            applyImmersiveFlags();
        }

        setContentView(contentView);
        //绑定界面组件
        this.initView(contentView);
        this.setListeners();
        this.afterViews(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
