/*
 * Provides a RecyclerView view holder that inflates its row layout without attaching it to the
 * parent. It can optionally stretch the row to the parent's measured height, and it exposes the
 * row view plus a click hook to subclasses and adapters.
 */
package me.brirevio.recyclerview.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder extends RecyclerView.ViewHolder {

  protected static View inflate(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout) {
    return inflater.inflate(layout, parent, false);
  }

  public BaseHolder(View view) {
    super(view);
  }

  public BaseHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout) {
    this(inflater, parent, layout, false);
  }

  public BaseHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout, boolean fillContainer) {
    super(inflate(inflater, parent, layout));

    // This runs after inflation because inflating against a non-null parent supplies the layout
    // params being resized. A parent that has not been measured yet gives a height of 0.
    if (fillContainer && parent != null) {
      getItemView().getLayoutParams().height = parent.getMeasuredHeight();
    }
  }

  public View getItemView() {
    return itemView;
  }

  public void setOnClickListener(View.OnClickListener l) {
    itemView.setOnClickListener(l);
  }
}
