/*
 * Gives each activity one tip manager, kept in a static pool keyed by the activity's hash code,
 * and forwards every ITipManager call to an inner delegate. Binding a live activity adds a
 * full-size TipViewLayout to its root and wraps a TipManagerImpl built on it. Binding a finishing
 * or destroyed activity yields a shared wrapper around EmptyTipManager, so calls on it do nothing.
 * Later binds for the same activity return the pooled object until unbindActivity removes it and
 * releases the delegate, and the pool holds the manager until then.
 */
package com.talvetra.momo.android.view.tips;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.app.AppContext;
import com.talvetra.momo.android.view.tips.anim.ITipAnimation;
import com.talvetra.momo.android.view.tips.tip.IAdvancedTip;
import com.talvetra.momo.android.view.tips.tip.ITextDelegate;
import com.talvetra.momo.android.view.tips.tip.ITip;
import com.talvetra.momo.android.view.tips.tip.TipViewLayout;
import com.talvetra.momo.android.view.util.ViewAvalableListener;

/**
 * 新建对象、绑定Activity、解绑Activity、使用TipManager显示/取消/隐藏提示框
 */
public class TipManager implements ITipManager {
    /**
     * Shared by every activity that was already finishing or destroyed when bound; its delegate
     * ignores all calls.
     */
    @NonNull
    private static final TipManager EMPTY_INSTANCE;
    /**
     * Managers by activity hash code; SparseArray maps int keys without boxing them.
     */
    @NonNull
    private static final SparseArray<TipManager> POOL;

    static {
        EMPTY_INSTANCE = new TipManager(EmptyTipManager.getInstance());
        POOL = new SparseArray<>();
    }

    public static boolean isDestroy(@NonNull Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    @NonNull
    public static TipManager bindActivity(@NonNull Activity activity) {
        // android.R.id.content is the frame that holds the activity's content view, and the cast
        // requires it to be a ViewGroup.
        return bindActivity(activity, (ViewGroup) activity.findViewById(android.R.id.content));
    }

    @NonNull
    public static TipManager bindActivity(@NonNull Activity activity, @NonNull ViewGroup rootView) {
        final int hash = activity.hashCode();
        // An existing entry wins, so a second bind neither adds another layout nor uses the root
        // view passed this time.
        TipManager manager = POOL.get(hash);
        if (manager != null)
            return manager;

        if (isDestroy(activity)) {
            // This is still put into the pool below, so further binds for the same activity return
            // it without checking again.
            manager = EMPTY_INSTANCE;
            if (AppContext.DEBUGGABLE)
                MDLog.e("TipManager", "bind a destroyed activity " + activity);
        } else {
            final TipViewLayout layout = new TipViewLayout(activity);
            // Added last with MATCH_PARENT in both directions, so the layout covers the whole root
            // and is drawn above its earlier children.
            rootView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final TipManagerImpl impl = new TipManagerImpl(layout);
            impl.initActivityParams(activity);

            manager = new TipManager(impl);
        }
        POOL.put(hash, manager);
        return manager;
    }

    public static void unbindActivity(@Nullable Activity activity) {
        if (activity == null)
            return;

        final int hash = activity.hashCode();
        final ITipManager manager = POOL.get(hash);
        // The entry is removed before release, so a bind made afterwards builds a fresh manager.
        // Releasing EMPTY_INSTANCE does nothing.
        POOL.delete(hash);
        if (manager != null)
            manager.release();
    }

    /**
     * Clears tips but, unlike unbindActivity, leaves the manager pooled; an activity that was
     * never bound is ignored.
     */
    public static void removewAllTipView(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        final int hash = activity.hashCode();
        final ITipManager manager = POOL.get(hash);
        if (manager != null) {
            manager.removeAllTipView();
        }
    }

    /**
     * Delegate chosen once at construction, either the EmptyTipManager instance or a
     * TipManagerImpl.
     */
    private ITipManager inner;

    /**
     * Private so instances come only from bindActivity or EMPTY_INSTANCE.
     */
    private TipManager(@NonNull ITipManager inner) {
        this.inner = inner;
    }

    @Override
    public boolean isTipShowing(View target) {
        return inner.isTipShowing(target);
    }

    @Override
    public void checkViewCanShowTip(View target, ViewAvalableListener listener) {
        inner.checkViewCanShowTip(target, listener);
    }

    @Nullable
    @Override
    public ITip showTipView(View target, CharSequence text, int direction) {
        return inner.showTipView(target, text, direction);
    }

    @Nullable
    @Override
    public ITip showTipView(View target, CharSequence text, int preTx, int preTy, int direction) {
        return inner.showTipView(target, text, preTx, preTy, direction);
    }

    @Nullable
    @Override
    public IAdvancedTip showAdvancedTip(View target, CharSequence text, @Nullable ITextDelegate textDelegate, int direction) {
        return inner.showAdvancedTip(target, text, textDelegate, direction);
    }

    @Nullable
    @Override
    public IAdvancedTip showAdvancedTip(View target, CharSequence text, int preTx, int preTy, @Nullable ITextDelegate textDelegate, int direction) {
        return inner.showAdvancedTip(target, text, preTx, preTy, textDelegate, direction);
    }

    @Override
    public void hideTipView(View target) {
        inner.hideTipView(target);
    }

    @Override
    public void removeTipView(View target) {
        inner.removeTipView(target);
    }

    @Override
    public void hideTipLayout() {
        inner.hideTipLayout();

    }

    @Override
    public void showTipLayout() {
        inner.showTipLayout();
    }

    @Override
    public TipManager setHandleTouchEevnt(boolean handleTouchEvent) {
        // Setters override with a TipManager return type so a chain keeps the concrete type. The
        // delegate's own return value is ignored, and this wrapper is returned instead.
        inner.setHandleTouchEevnt(handleTouchEvent);

        return this;
    }

    @Override
    public TipManager setNeedTipAnim(boolean needTipAnim) {
        inner.setNeedTipAnim(needTipAnim);

        return this;
    }

    @Override
    public TipManager setTipAnimation(ITipAnimation animation) {
        inner.setTipAnimation(animation);

        return this;
    }

    @Override
    public TipManager setBackground(Drawable background) {
        inner.setBackground(background);

        return this;
    }

    @Override
    public TipManager setTriangles(Drawable triangleToBottom, Drawable triangleToTop, Drawable triangleToRight, Drawable triangleToLeft) {
        inner.setTriangles(triangleToBottom, triangleToTop, triangleToRight, triangleToLeft);

        return this;
    }

    @Override
    public TipManager setTextSize(float textSize) {
        inner.setTextSize(textSize);

        return this;
    }

    @Override
    public TipManager setTextColor(int textColor) {
        inner.setTextColor(textColor);

        return this;
    }

    @Override
    public TipManager setTextBold(boolean textBold) {
        inner.setTextBold(textBold);

        return this;
    }

    @Override
    public TipManager setTextPadding(int pl, int pt, int pr, int pb) {
        inner.setTextPadding(pl, pt, pr, pb);

        return this;
    }

    @Override
    public TipManager setTouchToHideAll(boolean touchWhereToHideAll) {
        inner.setTouchToHideAll(touchWhereToHideAll);

        return this;
    }

    @Override
    public TipManager setTouchToHideAll(boolean touchWhereToHideAll, boolean hideNeedInterruptTouch) {
        inner.setTouchToHideAll(touchWhereToHideAll, hideNeedInterruptTouch);
        return this;
    }

    @Override
    public TipManager setTouchHideNeedNotfiy(boolean hideNeedNotfiy) {
        inner.setTouchHideNeedNotfiy(hideNeedNotfiy);

        return this;
    }

    @Override
    public TipManager setMarginEdge(int margin) {
        inner.setMarginEdge(margin);

        return this;
    }

    @Override
    public TipManager setTipBackgroundRadiu(int radiu) {
        inner.setTipBackgroundRadiu(radiu);

        return this;
    }

    @Override
    public TipManager setTipBackgroundColor(int color) {
        inner.setTipBackgroundColor(color);

        return this;
    }

    @Override
    public TipManager showTipMask(boolean showTipMask) {
        inner.showTipMask(showTipMask);

        return this;
    }

    @Override
    public boolean isShowTipMask() {
        // MomoTipTask reads this to decide whether to set the mask color when a tip is shown and
        // to clear it when the queue empties.
        return inner.isShowTipMask();
    }

    @Override
    public ITip findTip(View target) {
        return inner.findTip(target);
    }

    @Override
    public void removeAllTipView() {
        inner.removeAllTipView();
    }

    @Override
    public void release() {
        // unbindActivity calls this after the pool entry is gone; what gets freed depends on the
        // delegate.
        inner.release();
    }
}
