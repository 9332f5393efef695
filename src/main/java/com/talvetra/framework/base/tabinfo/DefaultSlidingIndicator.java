/*
 * Draws the same stretching rounded bar as the main tab indicators, but in a colour the caller
 * chooses and with a taller default size. Height and radius can be changed after construction. The
 * shorter constructors use a bottom padding of 0 and a dark grey colour.
 */
package com.talvetra.framework.base.tabinfo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.ColorInt;

import com.google.android.material.tabs.MomoTabLayout;
import com.talvetra.framework.utils.UIUtils;

public class DefaultSlidingIndicator implements MomoTabLayout.ISlidingIndicator {
    private Paint paint;
    private int width;
    private int height;
    private int radius;
    private int paddingBottom;

    public DefaultSlidingIndicator() {
        this(0);
    }

    public DefaultSlidingIndicator(int paddingBottom) {
        this(paddingBottom, 0xFF4A4A4A);
    }

    public DefaultSlidingIndicator(int paddingBottom, @ColorInt int indicatorColor) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(indicatorColor);

        //设置指示器默认最小宽度
        width = UIUtils.getPixels(6f);
        //设置指示器高度
        height = UIUtils.getPixels(4f);
        //设置指示器圆角
        radius = UIUtils.getPixels(2f);

        this.paddingBottom = paddingBottom;
    }

    /**
     * 设置指示线的高度
     */
    public void setHeight(int height) {
        // The value is used as pixels directly from the next onDraw on and is not passed through
        // UIUtils.getPixels like the constructor default.
        this.height = height;
    }

    /**
     * 设置指示线的圆角
     */
    public void setRadius(int radius) {
        // Used as-is for both corner radii on the next draw.
        this.radius = radius;
    }


    @Override
    public void onDraw(Canvas canvas, int left, int top, int right, int bottom, float positionOffset) {
        /**
         * MomoTabLayout scrollOffset 0->1会重走一遍到这次的index
         * 所以positionOffset (0->0.5)->(0.5->0)
         * left,right都是对应tab的左右
         */

        int hintWidth = width + (int) (2 * width * (0.5f - Math.abs(positionOffset - 0.5f)));
        // The left edge is fixed at the tab centre minus half the base width, so only the right
        // edge moves; with width 12 and offset 0.5 the bar grows to 12 + (int)(24 * 0.5) = 24.
        int hintLeft = (left + right) / 2 - width / 2;
        RectF rectF = new RectF(hintLeft, bottom - height - paddingBottom, hintLeft + hintWidth, bottom - paddingBottom);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }
}
