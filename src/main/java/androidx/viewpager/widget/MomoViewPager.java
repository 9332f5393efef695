/*
 * A ViewPager whose horizontal swiping can be switched off and which can page to an item at a
 * chosen velocity. While swiping is off, both touch handlers report events as unhandled, so pages
 * stay put. Exceptions from the base handlers are printed and absorbed.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MomoViewPager extends ViewPager {
    private boolean scrollHorizontalEnabled = true;
    public MomoViewPager(Context context) {
        super(context);
    }
    public MomoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void scrollToItem(int item,int velocity){
        // Smooth-scrolls with the always flag false, so asking for the item already shown does
        // nothing. The velocity feeds the base class's scroll duration.
        setCurrentItemInternal(item,true,false,velocity);
    }
    public void setScrollHorizontalEnabled(boolean enabled){
        scrollHorizontalEnabled = enabled;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try{
            // This short-circuits, so while disabled the base handler never runs and no drag state
            // builds up.
            return scrollHorizontalEnabled && super.onTouchEvent(event);
        }catch (Exception ex){
            ex.printStackTrace();
            // On failure the touch is claimed here, while interception below declines it.
            return true;
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try{
            return scrollHorizontalEnabled && super.onInterceptTouchEvent(event);
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }
}
