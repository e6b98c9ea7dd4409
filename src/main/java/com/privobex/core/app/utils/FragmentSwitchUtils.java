package com.privobex.core.app.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Moves between the step pages that share one container: the current page is hidden and the next
 * one is shown in the same container.
 */
public class FragmentSwitchUtils {

    private static final FragmentSwitchUtils INSTANCE = new FragmentSwitchUtils();

    private FragmentSwitchUtils() {
    }

    public static FragmentSwitchUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Hides from and shows to in from's container, through the manager that holds from (or,
     * when from is detached, the parent's child manager). A to that is not added yet is added, and
     * an older page of the same class in that container is removed first, so each step exists
     * once and a new instance brings its own arguments. Does nothing when no manager is found.
     */
    public void switchFragment(Fragment parent, Fragment from, Fragment to) {
        if (from == null || to == null || from == to) {
            return;
        }
        FragmentManager manager = from.getFragmentManager();
        if (manager == null && parent != null && parent.isAdded()) {
            manager = parent.getChildFragmentManager();
        }
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (!to.isAdded()) {
            int containerId = from.getId();
            for (Fragment added : manager.getFragments()) {
                if (added != null && added != from && added.getClass() == to.getClass()
                        && added.getId() == containerId) {
                    transaction.remove(added);
                }
            }
            transaction.add(containerId, to);
        }
        transaction.hide(from).show(to).commitAllowingStateLoss();
    }
}
