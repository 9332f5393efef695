package com.talvetra.momo.android.view.tips;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvetra.momo.android.view.tips.anim.ITipAnimation;
import com.talvetra.momo.android.view.tips.tip.IAdvancedTip;
import com.talvetra.momo.android.view.tips.tip.ITextDelegate;
import com.talvetra.momo.android.view.tips.tip.ITip;
import com.talvetra.momo.android.view.util.ViewAvalableListener;

/**
 * 提示框管理类
 */
public interface ITipManager {

    /**
     * True while a tip is shown for target. The empty manager always answers false.
     */
    boolean isTipShowing(View target);

    /**
     * 判断view是否可见
     * @param target
     * @param listener
     */
    void checkViewCanShowTip(final View target, final ViewAvalableListener listener);

    /**
     * 显示一个简单提示框
     *
     * @param target
     * @param text
     * @return
     */
    @Nullable
    ITip showTipView(View target, CharSequence text, int direction);

    /**
     * preTx and preTy are passed through unchanged; MomoTipTask fills them from TipTaskPartInfo. A
     * manager with no tip layout returns null here.
     */
    @Nullable
    ITip showTipView(View target, CharSequence text, int preTx, int preTy, int direction);

    /**
     * textDelegate may be null; the variant with preTx and preTy forwards it the same way.
     */
    @Nullable
    IAdvancedTip showAdvancedTip(View target, CharSequence text, @Nullable ITextDelegate textDelegate, int direction);

    @Nullable
    IAdvancedTip showAdvancedTip(View target, CharSequence text, int preTx, int preTy, @Nullable ITextDelegate textDelegate, int direction);

    /**
     * 隐藏一个提示框
     */
    void hideTipView(View target);

    /**
     * 隐藏一个提示框并移除
     */
    void removeTipView(View target);

    /**
     * 隐藏提示框容器
     */
    void hideTipLayout();

    /**
     * 显示提示框容器
     */
    void showTipLayout();

    /**
     * 设置是否处理响应触摸事件
     *
     * @param handleTouchEvent
     */
    ITipManager setHandleTouchEevnt(boolean handleTouchEvent);

    /**
     * 隐藏提示框时，是否使用动画
     *
     * @param needTipAnim
     */
    ITipManager setNeedTipAnim(boolean needTipAnim);

    /**
     * 传入自定义动画(如果需要)
     *
     * @param animation
     */
    ITipManager setTipAnimation(ITipAnimation animation);

    /**
     * 设置提示框背景
     *
     * @param background
     * @return
     */
    ITipManager setBackground(Drawable background);

    /**
     * 设置三角形位置的背景
     *
     * @param triangleToBottom
     * @param triangleToTop
     * @param triangleToRight
     * @param triangleToLeft
     * @return
     */
    ITipManager setTriangles(Drawable triangleToBottom, Drawable triangleToTop, Drawable triangleToRight,
                             Drawable triangleToLeft);

    /**
     * 设置文字大小
     *
     * @param textSize
     * @return
     */
    ITipManager setTextSize(float textSize);

    /**
     * 设置文字颜色
     *
     * @param textColor
     * @return
     */
    ITipManager setTextColor(int textColor);

    /**
     * 设置文字是否粗体
     *
     * @param textBold
     * @return
     */
    ITipManager setTextBold(boolean textBold);

    /**
     * 设置文字内边距
     *
     * @param pl
     * @param pt
     * @param pr
     * @param pb
     * @return
     */
    ITipManager setTextPadding(int pl, int pt, int pr, int pb);

    /**
     * 全局设置，设置点击屏幕时，是否隐藏所有提示框
     *
     * @param touchWhereToHideAll
     */
    ITipManager setTouchToHideAll(boolean touchWhereToHideAll);

    /**
     * 全局设置，设置点击屏幕时，是否隐藏所有提示框
     *
     * @param touchWhereToHideAll
     */
    ITipManager setTouchToHideAll(boolean touchWhereToHideAll, boolean hideNeedInterruptTouch);

    /**
     * 设置隐藏一个提示框后是否需要通知给使用方
     *
     * @param hideNeedNotfiy
     * @return
     */
    ITipManager setTouchHideNeedNotfiy(boolean hideNeedNotfiy);

    /**
     * 设置边缘绘制比例
     *
     * @param margin
     */
    ITipManager setMarginEdge(int margin);

    /**
     * 设置提示框背景圆角值
     *
     * @param radiu
     * @return
     */
    ITipManager setTipBackgroundRadiu(int radiu);

    /**
     * 设置提示框背后的遮罩背景颜色
     *
     * @param color
     * @return
     */
    ITipManager setTipBackgroundColor(int color);

    /**
     * 是否显示提示框背后的遮罩背景
     *
     * @param showTipMask
     * @return
     */
    ITipManager showTipMask(boolean showTipMask);

    /**
     * 是否显示提示框背后的遮罩背景
     *
     * @return
     */
    boolean isShowTipMask();

    /**
     * May return null when no tip exists for target; the empty manager always returns null.
     */
    ITip findTip(View target);

    /**
     * TipManager.removewAllTipView reaches this by activity and leaves the binding in place.
     */
    void removeAllTipView();

    /**
     * TipManager.unbindActivity calls this only after deleting the pool entry, so a later
     * bindActivity for the same activity builds a fresh lookup.
     */
    void release();
}
