package com.talvetra.momo.android.view.tips.tip;

/**
 * Should be implemented by any target that can be touched 
 */
public interface Touchable {
	/**
	 * Return true if target hit test at (x,y)
	 * @return true on hit test success
	 */
    public boolean isTouched(float x, float y);
}
