/*
 * Marks a header row type that adds nothing beyond BaseHolder; its constructors simply delegate,
 * letting adapters branch on holder class while layout inflation stays shared.
 */
package me.brirevio.recyclerview.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class HeaderHolder extends BaseHolder {

  public HeaderHolder(View view) {
    super(view);
  }

  public HeaderHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout) {
    super(inflater, parent, layout);
  }

  public HeaderHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout, boolean fillContainer) {
    super(inflater, parent, layout, fillContainer);
  }
}
