/*
 * Keeps one process-wide stack of weakly referenced remote activities, newest first, so callers
 * can find the top activity or close them all. Adding an activity first drops any earlier entry
 * for the same object and then pushes it to the front. Removal matches entries by the identity of
 * the referent. The list is static, so every caller, including those going through getInstance(),
 * shares the same stack.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class RemoteActivityStacksManager {

    /**
     * The front of the list is the top of the stack. Weak references let activities be collected,
     * and cleared entries are never matched by removeActivity, so they stay until clear() runs.
     */
    private static final LinkedList<WeakReference<? extends BaseRemoteActivity>> activityStacks = new LinkedList<>();

    private RemoteActivityStacksManager() {
    }

    public static RemoteActivityStacksManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <RActivity extends BaseRemoteActivity> void addActivity(RActivity activity) {
        addActivity(new WeakReference(activity));
    }

    public void addActivity(WeakReference<? extends BaseRemoteActivity> weakActivity) {
        // Re-adding an activity that is already present moves it: with [B, A], adding A removes
        // the old A entry and yields [A, B].
        removeActivity(weakActivity);
        activityStacks.addFirst(weakActivity);
    }

    public <RActivity extends BaseRemoteActivity> void removeActivity(RActivity activity) {
        for (WeakReference<? extends BaseRemoteActivity> referenceActivity : activityStacks) {
            BaseRemoteActivity baseRemoteActivity = referenceActivity.get();
            if (activity != null && baseRemoteActivity != null && baseRemoteActivity == activity) {
                // The loop breaks right after the remove, so the for-each iterator is not advanced
                // over the changed list; only the first match is removed.
                activityStacks.remove(referenceActivity);
                break;
            }
        }
    }

    public void removeActivity(WeakReference<? extends BaseRemoteActivity> weakActivity) {
        for (WeakReference<? extends BaseRemoteActivity> referenceActivity : activityStacks) {
            BaseRemoteActivity baseRemoteActivity = referenceActivity.get();
            if (weakActivity != null && baseRemoteActivity != null && baseRemoteActivity == weakActivity.get()) {
                activityStacks.remove(referenceActivity);
                break;
            }
        }
    }

    public void clear() {
        for (WeakReference<? extends BaseRemoteActivity> referenceActivity : activityStacks) {
            BaseRemoteActivity baseRemoteActivity = referenceActivity.get();
            if (baseRemoteActivity != null) {
                baseRemoteActivity.onExitRemote();
            }
        }
        activityStacks.clear();
    }

    public BaseRemoteActivity getTopActivity() {
        try {
            // getFirst throws on an empty list, and get() returns null for a collected activity;
            // both cases give a null result.
            return activityStacks.getFirst().get();
        } catch (Exception e) {
            return null;
        }
    }

    private static class SingletonHolder {

        private final static RemoteActivityStacksManager INSTANCE = new RemoteActivityStacksManager();
    }

}
