/*
 * Holds the text, an optional drawable resource id and an optional placement for one entry in a
 * list dialog; the shorter constructors default the icon to -1 and the placement to null.
 */
package com.talvetra.momo.android.view.dialog;

import androidx.annotation.DrawableRes;

public class DialogListItem {
    public enum Gravity {
        TOP, BOTTOM, LEFT, RIGHT
    }

    private Gravity gravity;

    private String content;

    /**
     * -1 means no icon: the list dialog's adapter hides the icon view for exactly -1 and decodes
     * any other value as a drawable resource.
     */
    @DrawableRes
    private int iconRes;

    public DialogListItem(String content) {
        this(content, -1);
    }

    public DialogListItem(String content, @DrawableRes int icon) {
        this(content, icon, null);
    }

    public DialogListItem(String content, @DrawableRes int icon, Gravity gravity) {
        this.content = content;
        this.iconRes = icon;
        this.gravity = gravity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    public Gravity getGravity() {
        return gravity;
    }

}
