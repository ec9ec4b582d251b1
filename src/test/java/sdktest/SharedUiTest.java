/*
 * Covers shared UI helpers and small utilities: the pop-up dialog builder, the toast's rounded
 * background, hiding the keyboard on outside taps, the device id, error level bits, the exit
 * button's press animation, and a reflective sweep over helper classes in another package. view()
 * looks dialog children up by resource name through the base class's id helper.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.branefen.pay.web.WebActivity;
import com.gardetor.uytgdfer.widget.RoundedLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.dialog.PopUpWindowAlertDialog;
import app.qr.ErrorLevel;
import app.ui.dialog.ExitDialog;
import app.util.DeviceInfo;
import app.util.ToastUtil;

public class SharedUiTest extends AppTestBase {
    public static View view(PopUpWindowAlertDialog dialog, String name) {
        return dialog.findViewById(id(name));
    }

    @Test
    public void popUpDialogShowsWhatTheBuilderSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(activity)
                .setTitle("Title", 20).setMessage("Message", 16).setPositiveButton("Yes", listener).setNegativeButton("No", listener);
        // setInputText is a static Builder method that takes the builder. Typing then mirrors the
        // trimmed text into builder.inputText.
        PopUpWindowAlertDialog.Builder.setInputText(builder, "typed");
        PopUpWindowAlertDialog dialog = builder.create();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, view(dialog, "dwhdshs_djewjrjk_eaxrmkoamu_zwbtxikdr").getVisibility());
        EditText input = (EditText) view(dialog, "dwhdshs_djewjrjk_atrmwdbfyh_ybnoqckts");
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("  changed ");
        assertEquals("changed", builder.inputText);
        // The first button reports BUTTON_NEGATIVE and leaves the dialog open. The second reports
        // BUTTON_POSITIVE and dismisses it, as the expected click list shows.
        view(dialog, "dwhdshs_djewjrjk_dpucrpforb_ehzcxazei").performClick();
        assertTrue(dialog.isShowing());
        view(dialog, "dwhdshs_djewjrjk_vktrfccydr_qbsgoglkp").performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[" + DialogInterface.BUTTON_NEGATIVE + ", " + DialogInterface.BUTTON_POSITIVE + "]", clicks.toString());

        // A builder with nothing set hides all five optional views.
        PopUpWindowAlertDialog bare = new PopUpWindowAlertDialog.Builder(activity).create();
        for (String name : new String[]{"dwhdshs_djewjrjk_eaxrmkoamu_zwbtxikdr", "dwhdshs_djewjrjk_ugmbfackmk_upidgzdmc",
                "dwhdshs_djewjrjk_atrmwdbfyh_ybnoqckts", "dwhdshs_djewjrjk_ffpvrgrtso_mmzkepkvu", "dwhdshs_djewjrjk_kilxdolgff_dyuphvrfa"}) {
            assertEquals(name, View.GONE, view(bare, name).getVisibility());
        }
    }

    @Test
    public void toastShowsItsTextOnARoundedBackground() {
        ToastUtil.showToast(RuntimeEnvironment.getApplication(), "saved");
        assertEquals("saved", toastText());
        RoundedLayout layout = (RoundedLayout) ShadowToast.getLatestToast().getView();
        // The layout is measured and laid out at 200 by 40 so the drawable has bounds before it
        // draws into the bitmap.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 40);
        assertTrue(layout.getBackground() instanceof RoundedLayout.RoundedDrawable);
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // The default paint is #666666. setColor changes the paint of the same background
        // drawable.
        assertEquals(Color.parseColor("#666666"), ((RoundedLayout.RoundedDrawable) layout.getBackground()).paint.getColor());
        layout.setColor(Color.RED);
        assertEquals(Color.RED, ((RoundedLayout.RoundedDrawable) layout.getBackground()).paint.getColor());
    }

    @Test
    public void tapOutsideAFocusedFieldHidesTheKeyboard() {
        WebActivity page = Robolectric.buildActivity(WebActivity.class).setup().get();
        EditText field = new EditText(page);
        ((ViewGroup) page.contentView).addView(field, new FrameLayout.LayoutParams(200, 100));
        // The looper runs so the added field is laid out. A tap at 50,50 falls inside its 200 by
        // 100 box and keeps the keyboard, while 500,500 is outside and hides it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        field.requestFocus();
        // Robolectric's activity reports the focus that its shadow is told of.
        shadowOf(page).setCurrentFocus(field);
        InputMethodManager keyboard = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void deviceIdIsMadeOnceWithoutAGoogleId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<String> first = new AtomicReference<>();
        // The first id is made off the main thread. It is the lowercased code followed by the same
        // number twice, and a later call returns it unchanged. With no Google id available,
        // getGoogleId returns an empty string.
        Thread thread = new Thread(() -> first.set(DeviceInfo.getDeviceId(context, "LDHKDEN")));
        thread.start();
        thread.join();
        assertTrue(first.get(), first.get().matches("ldhkden_(\\d+)_\\1"));
        assertEquals(first.get(), DeviceInfo.getDeviceId(context, "LDHKDEN"));
        assertEquals("", DeviceInfo.getGoogleId(context));
    }

    @Test
    public void remainingSurface() throws Exception {
        // The bits do not follow declaration order: L is 1, M is 0, Q is 3 and H is 2.
        assertEquals(1, ErrorLevel.L.getBits());
        assertEquals(0, ErrorLevel.M.getBits());
        assertEquals(3, ErrorLevel.Q.getBits());
        assertEquals(2, ErrorLevel.H.getBits());

        startGame();
        game.sdkexit();
        Button exit = ExitDialog.exitButton;
        assertEquals("Exit", exit.getText().toString());
        long now = SystemClock.uptimeMillis();
        // Pressing starts a ScaleAnimation, and releasing replaces it with a different
        // ScaleAnimation instance.
        exit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ScaleAnimation pressed = (ScaleAnimation) exit.getAnimation();
        assertNotNull(pressed);
        exit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(exit.getAnimation() instanceof ScaleAnimation);
        assertFalse(pressed == exit.getAnimation());

        com.lorbevel.kdkrs.rtfjkd3.MainActivity other = Robolectric.buildActivity(com.lorbevel.kdkrs.rtfjkd3.MainActivity.class).setup().get();
        assertFalse(other.isFinishing());
        // Every public method except onCreate is called with no arguments, or with one empty
        // String array when it takes parameters. Only methods named throwWrapped may throw, with
        // "Failed" as the cause of the cause. Any getCurrentDate result must be within a minute of
        // now.
        String[] helpers = {"MainActivity", "ClockReporter", "ClockTester", "DateProvider", "ErrorThrower", "ExceptionRaiser",
                "GreetingHelper", "GreetingPrinter", "TimeChecker", "TimeLogger", "TimeReporter"};
        for (String name : helpers) {
            Class<?> type = Class.forName("com.lorbevel.kdkrs.rtfjkd3." + name);
            Object helper = name.equals("MainActivity") ? other : type.getConstructor().newInstance();
            for (Method method : type.getDeclaredMethods()) {
                if (!Modifier.isPublic(method.getModifiers()) || method.getName().equals("onCreate")) {
                    continue;
                }
                Object[] args = method.getParameterCount() == 0 ? new Object[0] : new Object[]{new String[0]};
                try {
                    Object result = method.invoke(helper, args);
                    assertFalse(name + "." + method.getName(), method.getName().startsWith("throwWrapped"));
                    if (method.getName().startsWith("getCurrentDate")) {
                        assertTrue(Math.abs(((Date) result).getTime() - System.currentTimeMillis()) < 60_000);
                    }
                } catch (InvocationTargetException e) {
                    assertTrue(name + "." + method.getName(), method.getName().startsWith("throwWrapped"));
                    assertEquals("Failed", e.getCause().getCause().getMessage());
                }
            }
        }
        // getClass equals ErrorLevel, so the H constant has no class body of its own.
        assertSame(ErrorLevel.class, ErrorLevel.valueOf("H").getClass());
    }
}
