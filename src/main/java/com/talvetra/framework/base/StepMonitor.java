/*
 * Keeps a process-wide static list of StepRecords that follows the activities the user has passed
 * through. Each record is keyed by the activity's hashCode and carries a chain of fragment records
 * through subStep. Activity callbacks add records on create, or on a resume when the list is
 * empty. They mark records finishing on pause or on a finishing destroy, and drop finishing
 * records from the tail when an earlier activity resumes. Saved instance state carries the tag, so
 * a recreated activity takes over its old record instead of adding a new one. Clear requests are
 * kept as flags and applied on a later resume.
 */
package com.talvetra.framework.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talvetra.mmutil.task.MomoMainThreadExecutor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * <p>描述: Activity/Fragment 生命周期监听者</p>
 */
public class StepMonitor implements Application.ActivityLifecycleCallbacks, BaseFragmentLifecycleCallback {

    /**
     * 用于保存恢复的StepRecord的ref
     */
    private static final String KEY_STORED_REF = "MOMO_StepMonitor_STORED_REF";
    /**
     * Ordered from oldest to newest, so getLast is treated throughout as the current activity's
     * record; being static, it is shared by every instance and by the static helpers.
     */
    private static LinkedList<StepRecord> stepChain = new LinkedList<>();
    /**
     * 是否清除之前记录下的stepChain
     */
    private static boolean clearChain = false;
    /**
     * 是否清除被恢复的stepChain
     */
    private static boolean clearRestoredChain = false;

    /**
     * Fragment callbacks other than onFragmentLoad and onFragmentVisibleResume record nothing.
     */
    @Override
    public void onFragmentAttach(Fragment fragment, Activity activity) {

    }

    @Override
    public void onFragmentCreate(Fragment fragment, Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentCreateView(Fragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentStart(Fragment fragment) {

    }

    @Override
    public void onFragmentResume(Fragment fragment) {

    }

    @Override
    public void onFragmentPause(Fragment fragment) {

    }

    @Override
    public void onFragmentStop(Fragment fragment) {

    }

    @Override
    public void onFragmentSaveInstanceState(Fragment fragment, Bundle outState) {

    }

    @Override
    public void onFragmentDestroy(Fragment fragment) {

    }

    @Override
    public void onFragmentDetach(Fragment fragment) {

    }

    @Override
    public void onFragmentDestroyView(Fragment fragment) {

    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // Stays false unless a saved tag matches an existing record, in which case no new record
        // is appended.
        boolean processed = false;
        if (null != savedInstanceState) {
            // getInt returns 0 when the key is absent, and 0 is also the tag getRecordTag gives
            // null, so 0 means there is nothing to restore.
            int ref = savedInstanceState.getInt(KEY_STORED_REF);
            if (ref != 0) {
                for (StepRecord r : stepChain) {
                    if (r.refTag == ref) {
                        r.isRestored = true;
                        // The recreated activity has a new hashCode, so the record is rebound to
                        // it and later callbacks match it by the new tag.
                        r.refTag = getRecordTag(activity);
                        processed = true;
                        break;
                    }
                }
            }
        }

        if (!processed) {
            assembleActivity(activity);
        }
    }

    /**
     * Appends a record unless the tail already belongs to this activity, so a repeated call adds
     * no duplicate. The posted runnable later copies getExtraInfo into whatever record is last at
     * the moment it runs.
     */
    private void assembleActivity(final Activity activity) {
        StepRecord stepRecord = null;
        try {
            // getLast throws on an empty list instead of returning null, hence the catch here and
            // around each getLast below.
            stepRecord = stepChain.getLast();
        } catch (NoSuchElementException ignore) {
        }

        if (stepRecord == null || stepRecord.refTag != getRecordTag(activity)) {
            StepRecord record = createRecord(activity);
            stepChain.addLast(record);
        }

        MomoMainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // No update when the activity is already finishing by the time the runnable runs.
                if (activity.isFinishing()) {
                    return;
                }

                StepRecord lastRecord = null;
                try {
                    lastRecord = stepChain.getLast();
                } catch (NoSuchElementException ignore) {
                }

                if (lastRecord != null) {
                    if (activity instanceof IComponentExtraInfo) {
                        lastRecord.extra = ((IComponentExtraInfo) activity).getExtraInfo();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This is the tail before any clearing below, and the trim branch further down still
        // compares against it.
        StepRecord stepRecord = null;
        try {
            stepRecord = stepChain.getLast();
        } catch (NoSuchElementException ignore) {
        }

        if (stepRecord != null && stepRecord.refTag == getRecordTag(activity)) {
            // A pending clearStepChain request takes effect only here, when the resumed activity
            // owns the tail; the empty list then makes the code below append a fresh record for
            // it.
            if (clearChain) {
                stepChain.clear();
                clearChain = false;
            }

            if (clearRestoredChain) {
                // Restored-chain clearing happens only when this exact class name resumes and at
                // least one record came from saved state; otherwise the flag stays set for a later
                // resume.
                if (activity.getClass().getName().equals("com.talvetra.momo.maintab.MaintabActivity")) {
                    boolean isRestored = false;
                    for (StepRecord record : stepChain) {
                        if (record.isRestored) {
                            isRestored = true;
                            break;
                        }
                    }
                    if (isRestored) {
                        // 只保留第一条记录，清除其余记录
                        try {
                            // Keeps only the oldest record, with its restored mark reset, so the
                            // chain starts again from the first activity.
                            StepRecord rec = stepChain.getFirst();
                            stepChain.clear();
                            rec.isRestored = false;
                            stepChain.add(rec);
                        } catch (NoSuchElementException ignore) {
                        }
                        clearRestoredChain = false;
                    }
                }
            }
        }

        // An empty list, for example right after a clear, makes the resumed activity the first
        // record.
        if (stepChain.isEmpty()) {
            assembleActivity(activity);
        } else {
            // Resuming an activity that is not the tail: its position is found through
            // StepRecord.equals, which compares only refTag, using a throwaway record.
            if (stepRecord != null && stepRecord.refTag != getRecordTag(activity)) {
                int findIndex = stepChain.indexOf(createRecord(activity));
                int size = stepChain.size();
                if (findIndex >= 0 && size > 0) {
                    // Runs size-1-findIndex times and removes the tail only while it is finishing;
                    // a non-finishing tail stays last, so nothing behind it is removed. Example:
                    // chain [A,B,C] with A resumed gives two passes; if C and B are finishing both
                    // go, if only B is, nothing goes.
                    while (size - 1 > findIndex) {
                        try {
                            StepRecord last = stepChain.getLast();
                            if (last.isFinishing) {
                                stepChain.removeLast();
                            }
                        } catch (NoSuchElementException ignore) {
                        }
                        size--;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Updates only the first record with this activity's tag; extra is replaced only by a
        // non-empty value, so a blank one never overwrites an earlier value.
        boolean isActivityFinishing = activity.isFinishing();
        for (StepRecord record : stepChain) {
            if (record.refTag != getRecordTag(activity)) {
                continue;
            }

            if (isActivityFinishing) {
                record.isFinishing = true;
            }

            if (activity instanceof IComponentExtraInfo) {
                String extraInfo = ((IComponentExtraInfo) activity).getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    record.extra = extraInfo;
                }
            }
            break;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // 将栈唯一标记存储起来，以便activity恢复时，恢复原来的栈
        outState.putInt(KEY_STORED_REF, getRecordTag(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only a finishing destroy marks the record; a destroy for recreation leaves it unmarked
        // for onActivityCreated to take over.
        if (activity.isFinishing()) {
            for (StepRecord r : stepChain) {
                if (r.refTag != getRecordTag(activity)) {
                    continue;
                }
                r.isFinishing = true;
                break;
            }
        }
    }

    /**
     * null maps to 0, which onActivityCreated reads as no saved tag.
     */
    public static int getRecordTag(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    /**
     * Removes the first record whose tag matches, through a temporary record because equals
     * compares only refTag; the loop breaks right after the removal, so the iterator is never
     * advanced over the changed list.
     */
    public static void onActivityFinished(Activity activity) {
        for (StepRecord record : stepChain) {
            if (record.refTag != getRecordTag(activity)) {
                continue;
            }
            StepRecord finishedRecord = new StepRecord();
            finishedRecord.refTag=getRecordTag(activity);
            finishedRecord.isFinishing=true;
            stepChain.remove(finishedRecord);
            break;
        }
    }

    @Override
    public void onFragmentVisiblePause(Fragment fragment) {

    }

    @Override
    public void onFragmentLoad(final Fragment fragment) {
        // Tab fragments that are still preloading are not recorded.
        if (fragment instanceof BaseTabOptionFragment && ((BaseTabOptionFragment) fragment).isPreLoading) {
            return;
        }
        // The tail is read after assembly, so the runnable searches the chain of the record just
        // updated.
        assembleFragmentRecord(fragment);
        StepRecord last = null;
        try {
            last = stepChain.getLast();
        } catch (NoSuchElementException ignore) {
        }

        final StepRecord record = last;
        MomoMainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Nothing to update if there was no tail or the fragment's activity is gone or
                // finishing.
                if (record == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }

                // Walks the subStep chain from the activity record downward and sets extra only on
                // this fragment's own record, and only when the value is non-empty.
                StepRecord stepRecord = record.subStep;
                while (stepRecord != null) {
                    if (stepRecord.refTag == getRecordTag(fragment)) {
                        if (fragment instanceof IComponentExtraInfo) {
                            String extraInfo = ((IComponentExtraInfo) fragment).getExtraInfo();
                            if (!TextUtils.isEmpty(extraInfo)) {
                                stepRecord.extra = extraInfo;
                            }
                        }
                        break;
                    }
                    stepRecord = stepRecord.subStep;
                }
            }
        });
    }

    @Override
    public void onFragmentVisibleResume(Fragment fragment) {
        assembleFragmentRecord(fragment);
    }

    /**
     * Attaches the fragment under the tail record only when that record belongs to the fragment's
     * activity, matched by tag or by simple class name; with no tail or no activity nothing is
     * recorded.
     */
    private void assembleFragmentRecord(Fragment fragment) {
        StepRecord last = null;
        try {
            last = stepChain.getLast();
        } catch (NoSuchElementException ignore) {
        }

        if (last == null || fragment.getActivity() == null) {
            return;
        }

        boolean equalTag = last.refTag == getRecordTag(fragment.getActivity());
        boolean equalNames = TextUtils.equals(last.name, fragment.getActivity().getClass().getSimpleName());
        if (equalTag || equalNames) {
            // 更新subStep
            if (last.subStep == null) {
                // 新的subStep
                last.subStep = createRecord(fragment);
            } else {
                // A top-level fragment replaces the activity's whole subStep chain, so only the
                // latest top-level fragment and its descendants are kept.
                Fragment parentFragment = fragment.getParentFragment();
                if (parentFragment == null) {
                    last.subStep = createRecord(fragment);
                } else {
                    // A child fragment goes below its parent's record and replaces any other child
                    // there unless it is already this fragment; if the parent is not in the chain
                    // nothing changes.
                    StepRecord current = last.subStep;
                    while (current != null) {
                        if (current.refTag == getRecordTag(parentFragment)) {
                            if (current.subStep == null || current.subStep.refTag != getRecordTag(fragment)) {
                                current.subStep = createRecord(fragment);
                            }
                            return;
                        }
                        current = current.subStep;
                    }
                }
            }
        }
    }

    /**
     * extra is captured at creation and may be refreshed later by the posted runnables and by
     * onActivityPaused.
     */
    private static StepRecord createRecord(Object o) {
        StepRecord record = new StepRecord();
        record.name = o.getClass().getSimpleName();
        if (o instanceof IComponentExtraInfo) {
            record.extra = ((IComponentExtraInfo) o).getExtraInfo();
        }
        record.refTag = getRecordTag(o);
        record.isFinishing = false;
        return record;
    }

    public static List<StepRecord> getStepChain() {
        // LinkedList.clone is shallow, so callers get their own list but the same StepRecord
        // objects.
        return (List<StepRecord>) stepChain.clone();
    }

    public static void clearStepChain() {
        // Only sets a flag; the list is cleared on the next onActivityResumed whose activity owns
        // the tail.
        clearChain = true;
    }

    public static void clearRestoredStepChain() {
        // Only sets a flag; onActivityResumed applies it once the listed class resumes while a
        // restored record exists.
        clearRestoredChain = true;
    }

    /**
     * 添加step
     */
    public static void pushStep(StepRecord newStep) {
        stepChain.addLast(newStep);
    }

    /**
     * 弹出最后一个step
     */
    public static StepRecord popStep(StepRecord step) {
        // Removes and returns the newest record, or null when the list is empty.
        try {
            return stepChain.removeLast();
        } catch (NoSuchElementException ignore) {
        }
        return null;
    }

    /**
     * 将子step添加到最后一个step上面
     */
    public static void setSubStep(StepRecord child) {
        try {
            // Replaces the newest record's subStep and drops any chain it had; on an empty list
            // nothing happens.
            StepRecord step = stepChain.getLast();
            if (step != null) {
                step.subStep = child;
            }
        } catch (NoSuchElementException ignore) {
        }
    }


    /**
     * Used both as list entries for activities and as singly linked subStep chains for fragments.
     */
    public static class StepRecord {
        /**
         * 生命周期方法标志名称
         */
        public String name;

        /**
         * 扩展信息
         */
        public String extra;

        /**
         * 备注：用于恢复后比对当前恢复的Activity和被恢复的Activity的栈是否相同
         */
        protected int refTag;

        /**
         * Activity是否正在finishing
         */
        protected boolean isFinishing;

        /**
         * 是否是恢复的step
         */
        public boolean isRestored;

        /**
         * 子step节点
         */
        public StepRecord subStep;

        @Override
        public boolean equals(Object obj) {
            // Two records are equal when their refTag values match; anything else falls back to
            // identity, which is what indexOf and remove in this class rely on.
            if (obj == null || !(obj instanceof StepRecord)) {
                return super.equals(obj);
            }
            StepRecord step = (StepRecord) obj;
            return step.refTag == refTag;
        }
    }
}
