/*
 * Backs a BaseAdapter with a list held by reference. A null list becomes an empty one, so counts
 * and lookups never meet null.
 */
package com.talvetra.momo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of rows; subclasses build the row views in getView.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    private List<?> objects;

    public BaseListAdapter(Context context, List<?> objects) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.objects = objects == null ? new ArrayList<>() : objects;
    }

    /**
     * Swaps in the new list and tells attached views to redraw. The list is kept rather than
     * copied, so later changes to it show only after another notify.
     */
    public void replace(List<?> objects) {
        this.objects = objects == null ? new ArrayList<>() : objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across replace.
        return position;
    }
}
