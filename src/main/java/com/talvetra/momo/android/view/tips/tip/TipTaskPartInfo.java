/*
 * Describes one tip part as fixed values, built only through the nested builder. The builder takes
 * the target view, text and direction up front and the rest through chained setters. The show
 * listener is the one field that can change after building.
 */
package com.talvetra.momo.android.view.tips.tip;

import android.view.View;

public class TipTaskPartInfo {

    private final View targetView;
    private final CharSequence text;
    private final int preTx;
    private final int preTy;
    private final int direction;
    private final long hideDelay;
    private final Runnable hideDo;
    /**
     * The only non-final field; it stays null until setOnTipShowListener is called, so callers
     * must check for null before using it.
     */
    private OnTipShowListener mOnTipShowListener;

    /**
     * Private, so TipInfoBuilder.build is the only way to create an instance.
     */
    private TipTaskPartInfo(View targetView, CharSequence text, int preTx, int preTy, int direction, long hideDelay, Runnable hideDo) {
        this.targetView = targetView;
        this.text = text;
        this.preTx = preTx;
        this.preTy = preTy;
        this.direction = direction;
        this.hideDelay = hideDelay;
        this.hideDo = hideDo;
    }

    public View getTargetView() {
        return targetView;
    }

    public CharSequence getText() {
        return text;
    }

    public int getPreTx() {
        return preTx;
    }

    public int getPreTy() {
        return preTy;
    }

    public int getDirection() {
        return direction;
    }

    public long getHideDelay() {
        return hideDelay;
    }

    public Runnable getHideDo() {
        return hideDo;
    }

    public void setOnTipShowListener(OnTipShowListener mOnTipShowListener) {
        this.mOnTipShowListener = mOnTipShowListener;
    }

    public OnTipShowListener getOnTipShowListener() {
        return mOnTipShowListener;
    }

    public static class TipInfoBuilder {

        private View targetView;
        private CharSequence text;
        private int preTx;
        private int preTy;
        private int direction;
        private long hideDelay;
        private Runnable hideDo;

        /**
         * Values not set through the setters keep Java defaults: preTx and preTy are 0, hideDelay
         * is 0 and hideDo is null.
         */
        public TipInfoBuilder(View targetView, CharSequence text, int direction) {
            this.targetView = targetView;
            this.text = text;
            this.direction = direction;
        }

        public TipInfoBuilder setPreTx(int preTx) {
            this.preTx = preTx;
            return this;
        }

        public TipInfoBuilder setPreTy(int preTy) {
            this.preTy = preTy;
            return this;
        }

        public TipInfoBuilder setHideDelay(long hideDelay) {
            this.hideDelay = hideDelay;
            return this;
        }

        public TipInfoBuilder setHideDo(Runnable hideDo) {
            this.hideDo = hideDo;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values. A builder reused
         * after build does not change instances it already returned.
         */
        public TipTaskPartInfo build() {
            return new TipTaskPartInfo(targetView, text, preTx, preTy, direction, hideDelay, hideDo);
        }
    }

    public interface OnTipShowListener {
        void OnTipShow();
    }
}
