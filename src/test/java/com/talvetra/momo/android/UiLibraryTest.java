/*
 * Runs three UI helpers in activities built by Robolectric. The first is a view pager whose
 * horizontal swiping can be switched off and that can jump straight to a page. The second is a
 * list holder that inflates a layout and can stretch to its parent's measured height. The third is
 * a check of whether an activity is finishing or destroyed and so can be released.
 */
package com.talvetra.momo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.MomoViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.talvetra.momo.android.leakcheck.ActivityReleaseable;

import me.brirevio.recyclerview.holder.BaseHolder;
import me.brirevio.recyclerview.holder.FooterHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UiLibraryTest {

    @Test
    public void pagerSwipesOnlyWhenEnabledAndScrollsToAPageOnRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MomoViewPager pager = new MomoViewPager(activity);
        // Three pages, each a TextView that also serves as its own key object, which is why
        // isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Attaches the pager to the activity window before touch events are sent to it.
        activity.setContentView(pager);

        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // While swiping is enabled, the pager consumes the down event.
        assertTrue(pager.onTouchEvent(down));
        pager.setScrollHorizontalEnabled(false);
        // Once swiping is disabled, the same down event is neither handled nor intercepted, so
        // both calls return false.
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));

        // The current item is already 2 when the call returns, with no layout pass or looper idle
        // in between.
        pager.scrollToItem(2, 0);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void holderInflatesItsLayoutAndCanFillTheParentHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The parent is measured at exactly 300 by 500, so there is a height for the holder to
        // copy.
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        LayoutInflater inflater = LayoutInflater.from(activity);

        // The trailing true sets the item view's layout height to the parent's measured 500.
        // Without it, as in the next holder, the layout keeps WRAP_CONTENT.
        BaseHolder filled = new FooterHolder(inflater, parent, com.cd.eate.ktv.R.layout.listitem_dialog, true);
        assertTrue(filled.getItemView().findViewById(com.cd.eate.ktv.R.id.textview) instanceof TextView);
        assertEquals(500, filled.getItemView().getLayoutParams().height);

        BaseHolder plain = new FooterHolder(inflater, parent, com.cd.eate.ktv.R.layout.listitem_dialog);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, plain.getItemView().getLayoutParams().height);
    }

    @Test
    public void activityCanBeReleasedOnceFinishingOrDestroyed() {
        ActivityReleaseable releaseable = new ActivityReleaseable();
        ActivityController<Activity> running = Robolectric.buildActivity(Activity.class).setup();
        // A running activity does not need release, but after finish() it does, even though it has
        // not been destroyed.
        assertFalse(releaseable.needRelease(running.get()));
        running.get().finish();
        assertTrue(releaseable.needRelease(running.get()));

        ActivityController<Activity> destroyed = Robolectric.buildActivity(Activity.class).setup();
        destroyed.pause().stop().destroy();
        // A destroyed activity needs release, and null answers false rather than throwing.
        assertTrue(releaseable.needRelease(destroyed.get()));
        assertFalse(releaseable.needRelease(null));
    }
}
