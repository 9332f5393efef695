/*
 * Draws the main tab indicator as a dark grey rounded bar under the selected tab, stretching while
 * the tabs scroll and shrinking back to its base width. Its sizes come from UIUtils.getPixels, and
 * paddingBottom lifts the bar above the tab's bottom edge.
 */
package com.talvetra.framework.base.tabinfo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.material.tabs.MomoTabLayout;
import com.talvetra.framework.utils.UIUtils;

/**
 *  主Tab指示线
 */
public class BlackSlidingIndicator implements MomoTabLayout.ISlidingIndicator {
    private Paint paint;
    private int width;
    private int height;
    private int radius;
    private int paddingBottom;

    public BlackSlidingIndicator() {
        this(0);
    }
    public BlackSlidingIndicator(int paddingBottom) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //黑色
        paint.setColor(0xFF4A4A4A);

        //设置指示器默认最小宽度
        width = UIUtils.getPixels(6.5f);
        //设置指示器高度
        height = UIUtils.getPixels(2.5f);
        //设置指示器圆角
        radius = UIUtils.getPixels(1.2f);

        this.paddingBottom = paddingBottom;
    }

    @Override
    public void onDraw(Canvas canvas, int left, int top, int right, int bottom, float positionOffset) {
        /**
         * MomoTabLayout scrollOffset 0->1会重走一遍到这次的index
         * 所以positionOffset (0->0.5)->(0.5->0)
         * left,right都是对应tab的左右
         */

        int hintWidth = width + (int) (2 * width * (0.5f - Math.abs(positionOffset - 0.5f)));
        // The bar is width wide at positionOffset 0 or 1 and twice that at 0.5, e.g. width 10 and
        // offset 0.25 give 10 + (int)(20 * 0.25) = 15. The left edge stays at tab centre minus
        // half the base width, so the stretch grows only to the right.
        int hintLeft = (left + right) / 2 - width / 2;
        RectF rectF = new RectF(hintLeft, bottom - height - paddingBottom, hintLeft + hintWidth, bottom - paddingBottom);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }
}
