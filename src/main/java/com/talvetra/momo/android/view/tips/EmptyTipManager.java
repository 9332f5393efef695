/*
 * A do-nothing ITipManager kept as one shared instance: every query answers false or null, every
 * action returns without effect, and every setter returns the same object so chained calls still
 * run. TipManager wraps this instance when it has no live activity to draw tips on, so callers can
 * use one code path either way.
 */
package com.talvetra.momo.android.view.tips;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvetra.momo.android.view.tips.anim.ITipAnimation;
import com.talvetra.momo.android.view.tips.tip.IAdvancedTip;
import com.talvetra.momo.android.view.tips.tip.ITextDelegate;
import com.talvetra.momo.android.view.tips.tip.ITip;
import com.talvetra.momo.android.view.util.ViewAvalableListener;

class EmptyTipManager implements ITipManager {

  /**
   * Creates the single instance lazily with double-checked locking. The first check skips the lock
   * once the instance exists, and the second check inside the lock stops two threads that both saw
   * null from each building one.
   */
  public static EmptyTipManager getInstance() {
    if (instance == null) {
      synchronized (EmptyTipManager.class) {
        if (instance == null) {
          instance = new EmptyTipManager();
        }
      }
    }
    return instance;
  }

  @Override
  public boolean isTipShowing(View view) {
    // Reports no tip for any view, so callers that hide a tip only when one is showing, such as
    // MomoTipTask.clear, do nothing here.
    return false;
  }

  @Override
  public void checkViewCanShowTip(View view, ViewAvalableListener listener) {

  }

  @Nullable
  @Override
  public ITip showTipView(View view, CharSequence text, int direction) {
    // Both show overloads answer null, the @Nullable result that callers must already treat as a
    // tip that was not shown.
    return null;
  }

  @Nullable
  @Override
  public ITip showTipView(View view, CharSequence text, int preTx, int preTy, int direction) {
    return null;
  }

  @Nullable
  @Override
  public IAdvancedTip showAdvancedTip(View view, CharSequence text, @Nullable ITextDelegate delegate, int direction) {
    return null;
  }

  @Nullable
  @Override
  public IAdvancedTip showAdvancedTip(View view, CharSequence text, int preTx, int preTy, @Nullable ITextDelegate delegate, int direction) {
    return null;
  }

  @Override
  public void hideTipView(View view) {

  }

  @Override
  public void removeTipView(View view) {

  }

  @Override
  public void hideTipLayout() {

  }

  @Override
  public void showTipLayout() {

  }

  @Override
  public ITipManager setHandleTouchEevnt(boolean handleTouchEvent) {
    // Returning this rather than null keeps chains such as
    // setTouchToHideAll(...).setNeedTipAnim(...).showTipView(...) free of null dereferences.
    return this;
  }

  @Override
  public ITipManager setNeedTipAnim(boolean needTipAnim) {
    return this;
  }

  @Override
  public ITipManager setTipAnimation(ITipAnimation animation) {
    return this;
  }

  @Override
  public ITipManager setBackground(Drawable background) {
    return this;
  }

  @Override
  public ITipManager setTriangles(Drawable triangleToBottom, Drawable triangleToTop, Drawable triangleToRight,
                                  Drawable triangleToLeft) {
    return this;
  }

  @Override
  public ITipManager setTextSize(float textSize) {
    return this;
  }

  @Override
  public ITipManager setTextColor(int textColor) {
    return this;
  }

  @Override
  public ITipManager setTextBold(boolean textBold) {
    return this;
  }

  @Override
  public ITipManager setTextPadding(int pl, int pt, int pr, int pb) {
    return this;
  }

  @Override
  public ITipManager setTouchToHideAll(boolean touchWhereToHideAll) {
    return this;
  }

  @Override
  public ITipManager setTouchToHideAll(boolean touchWhereToHideAll, boolean hideNeedInterruptTouch) {
    return this;
  }

  @Override
  public ITipManager setTouchHideNeedNotfiy(boolean hideNeedNotify) {
    return this;
  }

  @Override
  public ITipManager setMarginEdge(int margin) {
    return this;
  }

  @Override
  public ITipManager setTipBackgroundRadiu(int radiu) {
    return this;
  }

  @Override
  public ITipManager setTipBackgroundColor(int color) {
    return this;
  }

  @Override
  public ITipManager showTipMask(boolean showTipMask) {
    return this;
  }

  @Override
  public boolean isShowTipMask() {
    return false;
  }

  @Override
  public ITip findTip(View target) {
    return null;
  }

  @Override
  public void removeAllTipView() {

  }

  @Override
  public void release() {

  }

  /**
   * Volatile so a thread that reads it outside the lock in getInstance sees a fully constructed
   * object.
   */
  private static volatile EmptyTipManager instance;

  /**
   * Private so getInstance is the only way to obtain one.
   */
  private EmptyTipManager() {

  }
}
