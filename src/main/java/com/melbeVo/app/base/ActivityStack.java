/*
 * Keeps a process-wide list of live activities in creation order, fed by the application's
 * lifecycle callbacks, and offers lookups and bulk finishing on it. The instance and the static
 * stack are both created lazily without synchronisation; the lifecycle callbacks that feed them
 * run on the main thread.
 */
package com.melbeVo.app.base;

import android.app.Activity;

import com.melbeVo.app.util.LogUtils;

import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;
    private static Stack<Activity> activities;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        String clsName = activity.getClass().getName();
        LogUtils.warnByClass(ActivityStack.class, "addActivity = " + clsName);
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    public void finishTopActivity() {
        // Needs at least one pushed activity: lastElement throws on an empty stack, and the stack
        // is still null before the first push.
        Activity activity = activities.lastElement();
        finishActivity(activity);
    }

    public void removeActivity(Activity activity) {
        String clsName = activity.getClass().getName();
        LogUtils.warnByClass(ActivityStack.class, "removeActivity = " + clsName);
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public boolean hasActivities() {
        if (activities != null) {
            return !activities.isEmpty();
        }
        return false;
    }

    /**
     * Only asks the activity to finish. The activity leaves the stack later, when the
     * application's onActivityDestroyed calls removeActivity.
     */
    public void finishActivity(Activity activity) {
        String clsName = activity.getClass().getName();
        LogUtils.warnByClass(ActivityStack.class, "finishActivity = " + clsName);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivities() {
        // The loop finishes every entry, then the list is cleared at once instead of waiting for
        // each destroy callback.
        int size = activities.size();
        LogUtils.warnByClass(ActivityStack.class, "finishAllActivity = " + size);
        for (int i = 0, cnt = activities.size(); i < cnt; ++i) {
            if (activities.get(i) != null) {
                finishActivity(activities.get(i));
            }
        }
        activities.clear();
    }

    /**
     * Matches the exact class, so subclasses are not found. Returns the oldest matching activity,
     * or null if none matches.
     */
    public Activity findActivity(Class<?> cls) {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public Activity getTopActivity() {
         return activities.lastElement();
    }
}
