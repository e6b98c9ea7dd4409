package com.zendador.cloud.platform.sdk.core.manager;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's living activities, newest on top. {@link ActivityStackLifecycleCallbacksImpl} keeps it
 * up to date: an activity goes on top when created or resumed and leaves when destroyed.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /**
     * First element is the top.
     */
    private final LinkedList<Activity> mActivities = new LinkedList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Puts the activity on top; one already held is moved there.
     */
    synchronized void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivities.remove(activity);
        mActivities.addFirst(activity);
    }

    synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The top activity, or null when none lives.
     */
    public synchronized Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.getFirst();
    }

    /**
     * Finishes every activity, top first, forgets them and ends the process.
     */
    public void killProcess() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        Process.killProcess(Process.myPid());
    }
}
