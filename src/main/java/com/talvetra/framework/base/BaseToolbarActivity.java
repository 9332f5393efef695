/*
 * Activity base that wraps every setContentView overload with status-bar setup before the layout
 * is set and toolbar setup after it. initStatusBar picks a color from isLightTheme and applies it
 * through StatusBarUtil. It then switches the status-bar icons between dark and light, using
 * system UI flags on API 23 and above and a MIUI call on every version. initToolbar builds a
 * ToolbarHelper whose navigation click hides the keyboard and then calls onBackPressed. setTitle,
 * setSubTitle, clearMenu and addRightMenu leave the toolbar alone until it has been built.
 */
package com.talvetra.framework.base;

import android.os.Build;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import com.talvetra.framework.R;
import com.talvetra.framework.swipeback.BaseSwipeBackActivity;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.framework.utils.StatusBarUtil;
import com.talvetra.framework.utils.UIUtils;
import com.talvetra.framework.view.toolbar.ToolbarHelper;
import com.talvetra.mmutil.log.Log4Android;

public class BaseToolbarActivity extends BaseSwipeBackActivity implements Toolbar.OnMenuItemClickListener {

    private Toolbar mToolbar;
    protected ToolbarHelper toolbarHelper;

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        beforeSetContentView();
        super.setContentView(layoutResId);
        init();
    }

    @Override
    public void setContentView(View view) {
        beforeSetContentView();
        super.setContentView(view);
        init();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        beforeSetContentView();
        super.setContentView(view, params);
        init();
    }

    /**
     * 设置布局里面前面的相关处理
     */
    protected void beforeSetContentView() {
        initStatusBar();
    }

    /**
     * 相关初始赋值等操作
     */
    protected void init() {
        initToolbar();
    }

    protected void initToolbar() {
        toolbarHelper = ToolbarHelper.buildFromActivity(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonClicked();
            }
        });
        mToolbar = toolbarHelper.getToolbar();
        if (!isShowBack() && mToolbar != null) {
            // Passing resource 0 removes the back arrow when isShowBack returns false.
            toolbarHelper.setNavigationIcon(0);
        }
    }

    protected int getCustomStatusBarColor() {
        if (isLightTheme()) {
            return getResources().getColor(R.color.status_bar_color_light);
        } else {
            return getResources().getColor(R.color.status_bar_color_dark);
        }
    }

    /**
     * 默认处理状态栏，可设置是否生效
     */
    protected void initStatusBar() {
        // Nothing is applied below Lollipop, and a subclass can opt out by overriding
        // enableStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!enableStatusBarColor()) {
                Log4Android.getInstance().d("tang-----不设置状态栏");
                return;
            }
            setStatusBarColor(getCustomStatusBarColor(), isLightTheme());
        } else {
            Log4Android.getInstance().d("tang-----5.0以下不设置状态栏");
        }
    }


    /**
     * 全局状态栏的处理兼容， 或者部分页面可以重写此方法来设置
     *
     * @param statusBarColor
     * @param isLightTheme
     */
    protected void setStatusBarColor(int statusBarColor, boolean isLightTheme) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log4Android.getInstance().d("tang-----5.0以下不设置状态栏");
            return;
        }

        if (isLightTheme) {
            // On API 21 and 22 without MIUI, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR does not exist yet,
            // so 40 is passed as the third argument and the icon theme is left unchanged. Every
            // other case passes 0 and switches the icons to dark.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceUtils.isMIUI()) {
                StatusBarUtil.setColor(this, statusBarColor, 40);
            } else {
                StatusBarUtil.setColor(this, statusBarColor, 0);
                setStatusBarTheme(false);
            }
        } else {
            StatusBarUtil.setColor(this, statusBarColor, 0);
            setStatusBarTheme(true);
        }
    }

    /**
     * isDark true clears the light-status-bar flag, giving light icons on a dark bar; false sets
     * it, giving dark icons. The flag exists only from API 23, but setupStatusBarForOtherSystem
     * runs on every version.
     */
    public void setStatusBarTheme(boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (isDark) {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
        setupStatusBarForOtherSystem(isDark);
    }

    /**
     * The mapping is inverted: a dark bar turns MIUI dark mode off, and a light bar turns it on.
     */
    protected void setupStatusBarForOtherSystem(boolean isDark) {
        if (isDark) {
            // 非Android 6.0以上的白色状态栏
            DeviceUtils.setMiuiStatusBarDarkMode(this, false);

        } else {
            // 非Android 6.0以上的黑色状态栏
            DeviceUtils.setMiuiStatusBarDarkMode(this, true);
        }
    }


    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ToolbarHelper getToolbarHelper() {
        return toolbarHelper;
    }

    protected void onBackButtonClicked() {
        // 隐藏软键盘
        UIUtils.hideInputMethod(this);
        onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbarHelper != null) {
            toolbarHelper.setTitle(title);
        }
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        if (toolbarHelper != null) {
            toolbarHelper.setTitle(titleId);
        }
        super.setTitle(titleId);
    }

    public void setSubTitle(CharSequence subTitle) {
        if (mToolbar != null) {
            mToolbar.setSubtitle(subTitle);
        }
    }

    public void clearMenu() {
        if (toolbarHelper != null) {
            toolbarHelper.clearMenus();
        }
    }
    /**
     * Returns null before the toolbar is built. Otherwise 0 is passed as the helper's first
     * argument.
     */
    public MenuItem addRightMenu(String title, @DrawableRes int iconResId, MenuItem.OnMenuItemClickListener listener) {
        if (toolbarHelper != null) {
            return toolbarHelper.addRightMenu(0, title, iconResId, listener);
        }
        return null;
    }

    protected boolean enableStatusBarColor() {
        return true;
    }

    protected boolean isLightTheme(){
        return true;
    }

    protected boolean isShowBack(){
        return true;
    }

    public void setCenterText(String title) {
        setCenterText(title, getResources().getColor(R.color.colorPrimaryDark));
    }

    public void setCenterText(String title, @ColorInt int color) {
        setCenterText(title, color, 18);
    }

    /**
     * Needs the toolbar to exist, since getToolbar is used without a null check. Each call adds a
     * new TextView, so repeated calls stack labels. setTextSize takes the value as sp. The shorter
     * overloads default to colorPrimaryDark and 18.
     */
    public void setCenterText(String title, @ColorInt int color, @Dimension int textSize) {
        TextView textView = new TextView(this);
        textView.setTextSize(textSize);
        textView.setTextColor(color);
        textView.setText(title);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        getToolbar().addView(textView, layoutParams);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
