package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model;

import android.support.annotation.DrawableRes;

/**
 * One entry of the navigation menu: a name with an optional icon, or a separator line. Hidden
 * entries are not shown but keep their position.
 */
public class NavigationMenuItem {

    private String name;
    private int icon;
    private boolean separator;
    private boolean hide;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Drawable resource of the icon, 0 for none. */
    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    public boolean isSeparator() {
        return separator;
    }

    public void setSeparator(boolean separator) {
        this.separator = separator;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
