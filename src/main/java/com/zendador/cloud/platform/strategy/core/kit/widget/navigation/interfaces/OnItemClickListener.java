package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.interfaces;

/**
 * Told which navigation menu entry was tapped.
 */
public interface OnItemClickListener {

    /**
     * position is the entry's index in the list given to setNavigationMenuItems, separators and
     * hidden entries included.
     */
    void onItemClick(int position);
}
