/*
 * Button that shrinks to 90% about its centre over 100 ms when pressed, and grows back to full
 * size on release or cancel. Text is shown as written, not in capitals. Touch events still reach
 * Button, so clicks behave as before.
 */
package com.gardetor.trjfdjfdwe.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

public class ScaleButton extends Button {
    boolean pressed = false;
    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setAllCaps(false);
    }

    private ScaleAnimation createScaleAnimation(long duration, float from, float to) {
        // Pivots at half of the view's own size scale it about its centre. Fill-after keeps the
        // end scale, so the button stays at 0.9 until the release animation starts.
        ScaleAnimation scaleAnimation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        return scaleAnimation;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts a fresh animation from 1.0, replacing any animation still
                // running.
                ScaleAnimation scaleAnimation = createScaleAnimation(100, 1.0f, 0.9f);
                this.startAnimation(scaleAnimation);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaleAnimation = createScaleAnimation(100, 0.9f, 1f);
                this.startAnimation(scaleAnimation);
                break;
            default:
                break;
        }

        // The animation is purely visual; click and press handling come from Button unchanged.
        return super.onTouchEvent(event);
    }
}
