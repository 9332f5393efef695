/*
 * Maps a scroll distance to a toolbar background alpha from 0 to 255, then restyles the wrapped
 * ToolbarHelper's title, subtitle, right menu item, back icon, background alpha and shadow to
 * match. Callers set the menu item and its icons, the color threshold and an optional full-opacity
 * distance, then call transTitleBG as the view scrolls. The last applied alpha is stored, so calls
 * that yield the same alpha change nothing unless forced, and a listener hears each alpha that is
 * applied.
 */
package com.talvetra.framework.view.toolbar;

import android.view.MenuItem;

import com.talvetra.framework.R;
import com.talvetra.framework.utils.UIUtils;

public class ProfileToolbarHelper {

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;

    private ToolbarHelper toolbarHelper;
    private MenuItem rightMenu;

    //更改标题栏颜色的临界值
    private int colorChangeValue = 0x7A;

    /**
     * Starts outside the 0 to 255 range, so the first call always applies the styling.
     */
    private int lastAlpha=-1;
    //滚动距离达到desTop时直接不透明
    private int desTop = 0;

    //透明度低于临界值时的菜单图标
    private int alpha0Res;

    //透明度达到临界值时的菜单图标
    private int alpha1Res;

    //透明度变换监听
    private OnAlphaChanged alphaChangedListener;

    public interface OnAlphaChanged {
        void onAlphaChanged(int alpha);
    }

    public ProfileToolbarHelper(final ToolbarHelper toolbarHelper) {
        this.toolbarHelper = toolbarHelper;
    }

    /**
     * 根据滚动距离变换TitleBar背景透明度
     * 
     * @param transdistance 滚动的距离
     * @param distancePerAlpha 透明度每增加1所需的滚动距离
     */
    public void transTitleBG(int transdistance, int distancePerAlpha) {
        transTitleBG(transdistance, distancePerAlpha, false);
    }

    /**
     * 根据滚动距离变换TitleBar背景透明度
     * 
     * @param transdistance 滚动的距离
     * @param distancePerAlpha 透明度每增加1所需的滚动距离
     * @param force 透明度未变化时也刷新
     */
    public void transTitleBG(int transdistance, int distancePerAlpha, boolean force) {
        // Integer division, so distancePerAlpha must be non-zero. For example, 600 / 4 gives alpha
        // 150, and a negative distance clamps to 0.
        int rawAlpha = transdistance / distancePerAlpha;
        int alpha;
        //>=255是不透明
        if (rawAlpha > 255) {
            alpha = 255;
        } else if (rawAlpha < 0) {
            alpha = 0;
        } else {
            alpha = rawAlpha;
        }

        // This runs after clamping and overrides it: a distance of 300, a desTop of 300 and a
        // distancePerAlpha of 4 give a raw alpha of 75, but the applied alpha is 255.
        if (desTop > 0 && transdistance >= desTop) {
            alpha = 255;
        }

        if (force || alpha != lastAlpha) {
            // 透明度达到colorChangeValue时切换标题、菜单和返回图标样式
            if (alpha >= colorChangeValue) {
                toolbarHelper.setTitleColor(UIUtils.getColor(R.color.FC1));
                toolbarHelper.setSubTitleColor(UIUtils.getColor(R.color.FC5));
                // A null item or a resource id of 0 falls through to setMenuTextColor, which then
                // gets the item even when it is null.
                if (rightMenu != null && alpha1Res > 0) {
                    rightMenu.setIcon(alpha1Res);
                } else {
                    toolbarHelper.setMenuTextColor(rightMenu, UIUtils.getColor(R.color.FC6));
                }
                toolbarHelper.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
            } else {
                toolbarHelper.setTitleColor(UIUtils.getColor(R.color.FC8));
                toolbarHelper.setSubTitleColor(UIUtils.getColor(R.color.FC8));
                if (rightMenu != null && alpha0Res > 0) {
                    rightMenu.setIcon(alpha0Res);
                } else {
                    toolbarHelper.setMenuTextColor(rightMenu, UIUtils.getColor(R.color.FC8));
                }
                toolbarHelper.setNavigationIcon(R.drawable.ic_toolbar_back_white_24dp);
            }
            toolbarHelper.setToolbarBackgroundAlpha(alpha);
            lastAlpha = alpha;

            // The shadow appears only at full opacity.
            if (alpha < 255) {
                toolbarHelper.showShadow(false);
            } else {
                toolbarHelper.showShadow(true);
            }

            // The listener runs only after the toolbar is updated and lastAlpha is stored.
            if (alphaChangedListener != null) {
                alphaChangedListener.onAlphaChanged(alpha);
            }
        }
    }

    public void setDesTop(int desTop) {
        this.desTop = desTop;
    }

    /**
     * Pass 0 for an icon to have the menu text recolored instead.
     */
    public void setRightMenu(MenuItem rightMenu, int alpha0Res, int alpha1Res) {
        this.rightMenu = rightMenu;
        this.alpha0Res = alpha0Res;
        this.alpha1Res = alpha1Res;
    }

    public int getColorChangeValue() {
        return colorChangeValue;
    }

    public void setColorChangeValue(int colorChangeValue) {
        this.colorChangeValue = colorChangeValue;
    }

    public void setOnAlphaChanged(OnAlphaChanged alphaChangedListener) {
        this.alphaChangedListener = alphaChangedListener;
    }

}
