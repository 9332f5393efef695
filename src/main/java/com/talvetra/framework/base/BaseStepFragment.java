/*
 * A fragment that is one step in a sequence managed by an IStepContainer, linked to its neighbours
 * through previous and next. A back press asks the container to switch back, but only when a
 * previous step exists. Step-in notifications wait for lazy loading to finish. dispatchStepIn sets
 * a flag while loading is pending, and doLazyLoad posts a task keyed by hashCode that delivers
 * onStepIn once. onDestroyView cancels any task that has not yet run.
 */
package com.talvetra.framework.base;

import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.mmutil.task.MomoMainThreadExecutor;

public abstract class BaseStepFragment extends BaseFragment {

    private IStepContainer stepContainer;
    private boolean needDispatchStepIn = false;

    protected BaseStepFragment previous, next;

    protected void setStepContainer(IStepContainer container) {
        stepContainer = container;
    }

    /**
     * stepContainer must already be set whenever previous is non-null, because it is dereferenced
     * without a check.
     */
    private boolean backToPreviousFrame() {
        if (previous != null) {
            Log4Android.getInstance().i("BaseStepFragment[" + getClass().getSimpleName() + "] ==* backToPreviousFrame");
            return stepContainer.switchBack();
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return backToPreviousFrame();
    }

    @Override
    void doLazyLoad() {
        super.doLazyLoad();
        Log4Android.getInstance().i("BaseStepFragment[" + getClass().getSimpleName() + "] ==* doLazyLoad");
        // 这里使用延时来判断是否需要触发onStepIn
        MomoMainThreadExecutor.post(hashCode(), new Runnable() {
            @Override
            public void run() {
                if (needDispatchStepIn) {
                    Log4Android.getInstance().i("BaseStepFragment[" + getClass().getSimpleName() + "] ==* doLazyLoad : invoke onStepIn()");
                    onStepIn();
                    // The flag is cleared after delivery so the deferred onStepIn fires only once.
                    needDispatchStepIn = false;
                } else {
                    Log4Android.getInstance().i("BaseStepFragment[" + getClass().getSimpleName() + "] ==* doLazyLoad : need not invoke onStepIn()");
                }
            }
        });
    }

    protected void dispatchStepIn() {
        if (isLazyLoadFinished()) {
            Log4Android.getInstance().i("BaseStepFragment[" + getClass().getSimpleName() + "] ==* dispatchStepIn");
            onStepIn();
        } else {
            Log4Android.getInstance().i("BaseStepFragment[" + getClass().getSimpleName() + "] ==* dispatchStepIn : mark needDispatchStepIn after onLoad()");
            needDispatchStepIn = true;
        }
    }

    /**
     * There is no deferral here: a step-out that arrives before lazy loading has finished is
     * dropped.
     */
    protected void dispatchStepOut() {
        Log4Android.getInstance().i("BaseStepFragment[" + getClass().getSimpleName() + "] ==* dispatchStepOut");
        if (isLazyLoadFinished()) {
            onStepOut();
        }
    }

    public void onStepIn() {
        Log4Android.getInstance().i("BaseStepFragment[" + getClass().getSimpleName() + "] ==* onStepIn");
    }

    public void onStepOut() {
        Log4Android.getInstance().i("BaseStepFragment[" + getClass().getSimpleName() + "] ==* onStepOut");
    }

    @Override
    public void onDestroyView() {
        // 这里取消还未被执行的onLazyLoad任务
        MomoMainThreadExecutor.cancelAllRunnables(hashCode());
        super.onDestroyView();
    }

    public boolean isRetainInstance() {
        return true;
    }
}
