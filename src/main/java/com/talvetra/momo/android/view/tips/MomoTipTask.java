/*
 * Shows queued tips one after another through a TipManager. Requests go into a concurrent queue,
 * and checkAndDispatchIfNeed posts next to the main thread. next polls one entry, waits for its
 * target view through checkViewCanShowTip, then shows the tip and registers this object as the
 * hide listener. onHide, or a tip that fails to show, clears the wait flag and dispatches again,
 * and next turns the mask background transparent once the queue is empty. clear drops the current
 * and queued entries and hides any of their tips still on screen.
 */
package com.talvetra.momo.android.view.tips;

import android.graphics.Color;
import android.view.View;

import com.talvetra.mmutil.task.MomoMainThreadExecutor;
import com.talvetra.momo.android.view.tips.tip.ITip;
import com.talvetra.momo.android.view.tips.tip.OnTipHideListener;
import com.talvetra.momo.android.view.tips.tip.TipTaskPartInfo;
import com.talvetra.momo.android.view.util.ViewAvalableListener;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MomoTipTask implements OnTipHideListener {
  private       TipTaskPartInfo                    mCurrentTipInfo;
  private       boolean                            needWait;
  private       boolean                            hideAndInterruptTouch            = false;
  private final TipManager                         mTipManager;
  /**
   * Pending tips in arrival order; the concurrent queue lets adds and polls proceed without a lock
   * on this object.
   */
  private final ConcurrentLinkedQueue<TipTaskPartInfo> mOderDatas;

  public MomoTipTask(TipManager tipTaskManager) {
    mTipManager = tipTaskManager;
    mOderDatas = new ConcurrentLinkedQueue<>();
  }

  /**
   * While a tip is in progress this only queues the entry, and it is shown after the current one
   * hides.
   */
  public void requestShow(TipTaskPartInfo info) {
    mOderDatas.offer(info);
    checkAndDispatchIfNeed();
  }

  public void requestShow(Collection<TipTaskPartInfo> datas) {
    mOderDatas.addAll(datas);
    checkAndDispatchIfNeed();
  }

  /**
   * From the dispatch until onHide, needWait is true and new requests only queue, so one next is
   * posted at a time. next is posted so it always runs on the main thread.
   */
  private void checkAndDispatchIfNeed() {
    if (!needWait) {
      setWaitState(true);
      MomoMainThreadExecutor.post(new Runnable() {
        @Override
        public void run() {
          next();
        }
      });
    }

  }

  private void next() {
    if (mTipManager == null) {
      return;
    }
    // mCurrentTipInfo is overwritten here and read by onHide and clear. The local info keeps this
    // dispatch's entry so the listener can tell whether it was replaced.
    mCurrentTipInfo = mOderDatas.poll();
    final TipTaskPartInfo info = mCurrentTipInfo;
    if (mCurrentTipInfo != null) {
      setWaitState(true);
      mTipManager.showTipLayout();
      if (mTipManager.isShowTipMask()) {
        mTipManager.setTipBackgroundColor(Color.parseColor("#59000000"));
      }
      mTipManager.checkViewCanShowTip(mCurrentTipInfo.getTargetView(),
        new ViewAvalableListener() {
          @Override
          public void onViewAvalable(View view) {
            // clear() ran meanwhile, so this tip is no longer wanted.
            if (mCurrentTipInfo != info) {
              return;
            }
            ITip tip;
            // A positive hide delay, such as 3000, makes the tip hide itself through
            // autoHide(3000). Zero or below leaves the tip up until touched, so the else branch
            // also turns on touch handling.
            if (mCurrentTipInfo.getHideDelay() > 0) {
              tip = mTipManager.setTouchToHideAll(true, hideAndInterruptTouch).setNeedTipAnim(true).showTipView(mCurrentTipInfo.getTargetView(), mCurrentTipInfo.getText(), mCurrentTipInfo.getPreTx(), mCurrentTipInfo.getPreTy(), mCurrentTipInfo.getDirection());
              if (tip != null) {
                tip.setOnTipHideListener(MomoTipTask.this).autoHide(mCurrentTipInfo.getHideDelay());
              }
            } else {
              tip = mTipManager.setTouchToHideAll(true, hideAndInterruptTouch).setHandleTouchEevnt(true).setNeedTipAnim(true).showTipView(mCurrentTipInfo.getTargetView(), mCurrentTipInfo.getText(), mCurrentTipInfo.getPreTx(), mCurrentTipInfo.getPreTy(), mCurrentTipInfo.getDirection());
              if (tip != null) {
                tip.setOnTipHideListener(MomoTipTask.this);
              }
            }
            // A tip that is not shown never hides, so the queue moves on at once.
            if (tip == null) {
              setWaitState(false);
              checkAndDispatchIfNeed();
              return;
            }
            if (mCurrentTipInfo.getOnTipShowListener() != null) {
              mCurrentTipInfo.getOnTipShowListener().OnTipShow();
            }
          }
        });
    } else {
      // The queue is drained, so the next requestShow may dispatch again, and the mask color set
      // when showing is reset.
      setWaitState(false);
      if (mTipManager.isShowTipMask()) {
        mTipManager.setTipBackgroundColor(Color.TRANSPARENT);
      }
    }
  }

  private void setWaitState(boolean needWait) {
    this.needWait = needWait;
  }

  public void clear() {
    if (mTipManager != null ) {
      if (mCurrentTipInfo != null && mTipManager.isTipShowing(mCurrentTipInfo.getTargetView())) {
        mTipManager.hideTipView(mCurrentTipInfo.getTargetView());
      }
      for (TipTaskPartInfo info : mOderDatas ) {
        if (mTipManager.isTipShowing(info.getTargetView())) {
          mTipManager.hideTipView(info.getTargetView());
        }
      }
    }
    mCurrentTipInfo = null;
    mOderDatas.clear();
    // Resetting needWait lets the following requestShow dispatch at once.
    setWaitState(false);
  }

  @Override
  public void onHide(ITip tip) {
    // The entry's hide action is posted to the main thread, so it runs later rather than inside
    // this callback.
    if (mCurrentTipInfo != null && mCurrentTipInfo.getHideDo() != null) {
      MomoMainThreadExecutor.post(mCurrentTipInfo.getHideDo());
    }
    setWaitState(false);
    checkAndDispatchIfNeed();
  }

  /**
   * Read each time a tip is shown, as the second argument of setTouchToHideAll.
   */
  public void setHideAndInterruptTouch(boolean interruptTouch) {
    this.hideAndInterruptTouch = interruptTouch;
  }
}
