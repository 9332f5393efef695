/*
 * Shows a titled list of options in an MAlertDialog, built from an array, a list or a string-array
 * resource. Each row shows its item's text (the content of a DialogListItem, or toString() of any
 * other object). DialogListItem rows can also show an icon, and the row at selectedIndex shows a
 * check view. A tap reports the row position to the OnItemSelectedListener and then dismisses the
 * dialog, unless setSelectedAfterShow(true) was called.
 */
package com.talvetra.momo.android.view.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.adapter.BaseListAdapter;

import java.util.Arrays;
import java.util.List;

public class MAlertListDialog extends MAlertDialog implements
        AdapterView.OnItemClickListener {

    private ListView listView = null;
    private List<DialogListItem> mListBean;
    private OnItemSelectedListener onItemSelectedListener = null;
    /**
     * -1 marks no row. getView reads this each time a row is bound, so a change shows up only when
     * rows are bound again.
     */
    int selectedIndex = -1;
    /**
     * 0 keeps the layout's text color; any other value is treated as a color resource id.
     */
    private int itemTextColor = 0;
    /**
     * 选择Item不dismiss对话框
     */
    private boolean isSelectedAfterShow;

    public void setListBean(List<DialogListItem> mList) {
        this.mListBean = mList;
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public MAlertListDialog(Context context) {
        super(context);

        setTitle("操作");

        // 显示列表
        View content = getLayoutInflater().inflate(R.layout.include_dialog_simplelist, null);

        // Wraps the list in the generic frame, which sets contentLayout so that the setPadding
        // call below has a layout to work on.
        setContentView(content);

        // Zeroes left and right padding and keeps top and bottom, because the order is left,
        // right, top, bottom.
        setPadding(0, 0, -1, -1);

        listView = content.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    public MAlertListDialog(Context cxt, Object[] datas) {
        // A String[] from the resource constructor also lands here, since an array matches the
        // Object[] parameter.
        this(cxt, Arrays.asList(datas));
    }

    public MAlertListDialog(Context cxt, CharSequence[] datas, int selectedIndex) {
        this(cxt, datas);
        // Set after the adapter is created; this works because getView reads the field only when
        // rows are bound.
        this.selectedIndex = selectedIndex;
    }

    public MAlertListDialog(Context cxt, List<?> datas) {
        this(cxt);
        setAdatper(new MAdapter(getContext(), datas));
    }

    /**
     * @param selectedIndex 索引从0开始
     */
    public MAlertListDialog(Context context, List<?> datas, int selectedIndex) {
        this(context, datas);
        this.selectedIndex = selectedIndex;
    }

    public MAlertListDialog(Context cxt, int arrayId) {
        this(cxt, cxt.getResources().getStringArray(arrayId));
    }


    /**
     * Reuses the current MAdapter through replace when there is one; any other adapter is swapped
     * for a new MAdapter.
     */
    public void setOptions(List<?> datas) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof MAdapter) {
            ((MAdapter) adapter).replace(datas);
        } else {
            setAdatper(new MAdapter(getContext(), datas));
        }
    }

    public void setAdatper(ListAdapter adapter) {

        listView.setAdapter(adapter);
    }

    public void setItemTextColor(int itemTextColorId) {
        this.itemTextColor = itemTextColorId;
    }

    public void setSelectedAfterShow(boolean selectedAfterShow) {
        this.isSelectedAfterShow = selectedAfterShow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The listener runs before dismiss, with the row's zero-based position; the dismiss may
        // still be swallowed by interceptDismiss.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }

        if (!isSelectedAfterShow) {
            dismiss();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    protected class MAdapter extends BaseListAdapter {

        public MAdapter(Context cxt, List<?> list) {
            super(cxt, list);
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            Object t = getItem(index);
            // Inflates a row only when no recycled view is passed in; otherwise it rebinds the
            // given view.
            if (view == null) {
                view = inflater
                        .inflate(R.layout.listitem_dialog, null);
            }

            TextView textview = view.findViewById(R.id.textview);
            ImageView imageview = view.findViewById(R.id.icon_text);
            // The color is applied only when one is set; since every row gets the same color,
            // recycled rows stay consistent.
            if (itemTextColor != 0) {
                textview.setTextColor(context.getResources().getColor(
                        itemTextColor));
            }
            // Sets the text from the item, using toString() for non-CharSequence items; a null
            // item throws here.
            if (getItem(index) instanceof CharSequence) {
                textview.setText((CharSequence) getItem(index));
            } else {
                textview.setText(getItem(index).toString());
            }

            // DialogListItem rows then overwrite that text with getContent(). Their icon is hidden
            // for -1; any other value is decoded into a bitmap on every bind.
            if (t instanceof DialogListItem) {
                DialogListItem item = (DialogListItem) t;
                if (item.getIconRes() != -1) {
                    imageview.setVisibility(View.VISIBLE);
                    imageview.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), item.getIconRes()));
                } else {
                    imageview.setVisibility(View.GONE);
                }

                textview.setText(item.getContent());
            } else {
                imageview.setVisibility(View.GONE);
            }


            // Both branches set visibility because rows are recycled; with selectedIndex -1 no row
            // shows the check view.
            if (selectedIndex == index) {
                view.findViewById(R.id.imageview).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.imageview).setVisibility(View.GONE);
            }

            return view;
        }
    }
}
