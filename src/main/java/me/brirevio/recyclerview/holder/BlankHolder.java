/*
 * Marks a blank row type: every constructor forwards unchanged to BaseHolder, so adapters can tell
 * rows apart by class while inflation and full-height sizing stay in the base.
 */
package me.brirevio.recyclerview.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class BlankHolder extends BaseHolder {

  public BlankHolder(View view) {
    super(view);
  }

  public BlankHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout) {
    super(inflater, parent, layout);
  }

  public BlankHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout, boolean fillContainer) {
    super(inflater, parent, layout, fillContainer);
  }
}
