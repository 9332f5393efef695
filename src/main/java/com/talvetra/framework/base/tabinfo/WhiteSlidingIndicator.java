/*
 * Draws a white rounded bar under the selected tab, using the same stretching and sizes as
 * BlackSlidingIndicator; paddingBottom raises it above the tab bottom.
 */
package com.talvetra.framework.base.tabinfo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.material.tabs.MomoTabLayout;
import com.talvetra.framework.utils.UIUtils;

/**
 *  主Tab指示线-白色
 */
public class WhiteSlidingIndicator implements MomoTabLayout.ISlidingIndicator{
    private Paint paint;
    private int width;
    private int height;
    private int radius;
    private int paddingBottom;

    public WhiteSlidingIndicator() {
        this(0);
    }

    public WhiteSlidingIndicator(int paddingBottom) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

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
        int hintWidth = width + (int) (2 * width * (0.5f - Math.abs(positionOffset - 0.5f)));
        // Base-width centring keeps the left edge fixed while the bar stretches right. Vertically,
        // bottom 100, paddingBottom 4 and height 5 place the bar between 91 and 96.
        int hintLeft = (left + right) / 2 - width / 2;
        RectF rectF = new RectF(hintLeft, bottom - height - paddingBottom, hintLeft + hintWidth, bottom - paddingBottom);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }
}
