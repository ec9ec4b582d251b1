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

    public RoundedLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.color = Color.parseColor("#666666");
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(new RoundedDrawable());
            return;
        }
        setBackgroundDrawable(new RoundedDrawable());
    }

    public void setColor(int i) {
        this.color = i;
        if (getBackground() instanceof RoundedDrawable) {
            ((RoundedDrawable) getBackground()).paint.setColor(i);
        }
        invalidate();
    }

    public class RoundedDrawable extends Drawable {

        public RectF bounds;

        public final Paint paint;

        public RoundedDrawable() {
            Paint paint2 = new Paint();
            this.paint = paint2;
            paint2.setAntiAlias(true);
            paint2.setColor(getColor(RoundedLayout.this));
        }

        @Override
        public void draw(Canvas canvas) {
            float f;
            float f2 = this.bounds.bottom / 2.0f;
            if (this.bounds.right < this.bounds.bottom) {
                f = this.bounds.right / 2.0f;
            } else {
                f = f2;
            }
            canvas.drawRoundRect(this.bounds, f, f, this.paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int i) {
            this.paint.setAlpha(i);
        }

        @Override
        public void setBounds(int i, int i2, int i3, int i4) {
            super.setBounds(i, i2, i3, i4);
            if (this.bounds == null) {
                this.bounds = new RectF((float) i, (float) i2, (float) i3, (float) i4);
            } else {
                this.bounds.set((float) i, (float) i2, (float) i3, (float) i4);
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
