/*
 * Keeps a process-wide stack of activities in the order they were pushed, so callers can read the
 * newest one and finish one, all of one class, or all of them. A lazily created singleton owns the
 * stack. Finishing through it removes each activity from the stack and calls finish on it. exitApp
 * finishes everything and then ends the process.
 */
package com.obriBex.sdk.cache;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity stack manager
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    public static ActivityStackManager getInstance() {
        if (instance == null)
            instance = new ActivityStackManager();
        return instance;
    }

    private void initStack() {
        if (activityStack == null)
            activityStack = new Stack<Activity>();
    }

    // push
    public void push(Activity activity) {
        initStack();
        activityStack.add(activity);
    }

    // get top, null when the stack is empty
    public Activity getTopActivity() {
        // lastElement is the most recently pushed activity; the empty check avoids the exception
        // lastElement throws on an empty stack.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * close activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }


    public void finishTop() {
        finishActivity(getTopActivity());
    }

    /**
     * close all activities of the given class
     */
    public void finishActivitiesByClass(Class<?> cls) {
        // Matches are collected first and removed afterwards, because removing from the stack
        // inside this for-each loop would throw ConcurrentModificationException. Only the exact
        // class matches; subclasses of cls are not included.
        List<Activity> pop = new ArrayList<Activity>();
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                pop.add(activity);
            }
        }
        activityStack.removeAll(pop);

        // These activities were already removed above, so the remove inside finishActivity finds
        // nothing and only finish takes effect.
        for( Activity act : pop )
            finishActivity(act);
    }

    // exit all
    public void finishAllActivities() {
        // An indexed loop that calls finish directly leaves the stack unchanged during iteration;
        // it is cleared once afterwards, and activities already finishing are skipped.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                Activity act = activityStack.get(i);
                if (!act.isFinishing())
                    act.finish();
            }
        }
        activityStack.clear();
    }

    // exit app
    public void exitApp() {
        try {
            finishAllActivities();
            System.exit(0);
        } catch (Exception e) {
        }
    }

}
