/*
 * RelativeLayout drawn on a rounded background in one solid colour, grey #666666 by default. Each
 * size change installs a new RoundedDrawable, which reads the layout's current colour. The corner
 * radius is half the smaller of width and height, so the shape is a pill or a circle. setColor
 * changes both the stored colour and any drawable already installed.
 */
package com.gardetor.uytgdfer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedLayout extends RelativeLayout {
    public int color;

    public RoundedLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundedLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.color = Color.parseColor("#666666");
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(new RoundedDrawable());
            return;
        }
        setBackgroundDrawable(new RoundedDrawable());
    }

    /**
     * Before the first size change the background is not yet a RoundedDrawable, so only the stored
     * colour changes, and the drawable created later picks it up.
     */
    public void setColor(int color) {
        this.color = color;
        if (getBackground() instanceof RoundedDrawable) {
            ((RoundedDrawable) getBackground()).paint.setColor(color);
        }
        invalidate();
    }

    public class RoundedDrawable extends Drawable {

        /**
         * Set in setBounds; draw uses it and assumes bounds were set first.
         */
        public RectF bounds;

        public final Paint paint;

        public RoundedDrawable() {
            this.paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getColor(RoundedLayout.this));
        }

        @Override
        public void draw(Canvas canvas) {
            float radius;
            // right and bottom equal width and height when the bounds start at 0,0, as a view
            // background's do. Example: 200x60 gives a radius of 30, so both ends are full
            // semicircles.
            if (this.bounds.right < this.bounds.bottom) {
                radius = this.bounds.right / 2.0f;
            } else {
                radius = this.bounds.bottom / 2.0f;
            }
            canvas.drawRoundRect(this.bounds, radius, radius, this.paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            this.paint.setAlpha(alpha);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            // The RectF is created once and then reused on later bounds changes.
            if (this.bounds == null) {
                this.bounds = new RectF(left, top, right, bottom);
            } else {
                this.bounds.set(left, top, right, bottom);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            this.paint.setColorFilter(colorFilter);
        }
    }

    public static int getColor(RoundedLayout roundedLayout) {
        return roundedLayout.color;
    }

}
