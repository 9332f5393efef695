/*
 * Describes a tab whose view is inflated from the given layout resource and whose page is the
 * given BaseTabOptionFragment class. Animation progress does not change the tab view.
 */
package com.talvetra.framework.base.tabinfo;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.material.tabs.MomoTabLayout;
import com.talvetra.framework.base.BaseTabOptionFragment;

public class ViewResTabInfo extends FragmentTabInfo {

    @LayoutRes
    private int layoutRes;

    public ViewResTabInfo(@LayoutRes int layoutRes, Class<? extends BaseTabOptionFragment> fragmentClass) {
        super(fragmentClass, null, false);
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    protected View inflateCustomView(@NonNull final MomoTabLayout momoTabLayout) {
        // Passing the tab layout as parent with attachToRoot false gives the view that parent's
        // layout params without adding it to the layout here.
        return LayoutInflater.from(momoTabLayout.getContext()).inflate(layoutRes, momoTabLayout, false);
    }

    @Override
    protected void onAnimatorUpdate(@NonNull MomoTabLayout momoTabLayout, @NonNull View momoTabView, float progress) {

    }

}
