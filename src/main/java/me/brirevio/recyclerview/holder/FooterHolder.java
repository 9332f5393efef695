/*
 * Marks a footer row type with no behaviour of its own; each constructor passes straight to
 * BaseHolder, which does the inflation and optional stretch to the parent's height.
 */
package me.brirevio.recyclerview.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class FooterHolder extends BaseHolder {

  public FooterHolder(View view) {
    super(view);
  }

  public FooterHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout) {
    super(inflater, parent, layout);
  }

  public FooterHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout, boolean fillContainer) {
    super(inflater, parent, layout, fillContainer);
  }
}
