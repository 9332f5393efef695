/*
 * Callback that receives the zero-based position of the tapped row in a list dialog.
 */
package com.talvetra.momo.android.view.dialog;

public interface OnItemSelectedListener {

	public void onItemSelected(int index);
}
