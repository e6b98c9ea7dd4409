package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model;

import android.support.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the entries of a navigation menu in order. Entries are plain actions: tapping one does
 * not leave it checked.
 */
public class NavigationMenuBuilder {

    private final List<NavigationMenuItem> menuItems = new ArrayList<>();

    private NavigationMenuBuilder() {
    }

    public static NavigationMenuBuilder create() {
        return new NavigationMenuBuilder();
    }

    public NavigationMenuBuilder addSeparator() {
        NavigationMenuItem item = new NavigationMenuItem();
        item.setSeparator(true);
        menuItems.add(item);
        return this;
    }

    public NavigationMenuBuilder addNoCheck(String name) {
        return addNoCheck(name, 0);
    }

    public NavigationMenuBuilder addNoCheck(String name, @DrawableRes int icon) {
        NavigationMenuItem item = new NavigationMenuItem();
        item.setName(name);
        item.setIcon(icon);
        menuItems.add(item);
        return this;
    }

    /**
     * The builder's own list, so entries changed or added through it stay in the menu.
     */
    public List<NavigationMenuItem> getMenuItems() {
        return menuItems;
    }

    public int getMenuCount() {
        return menuItems.size();
    }
}
