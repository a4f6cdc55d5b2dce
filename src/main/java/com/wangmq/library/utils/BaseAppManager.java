/*
 * Keeps one process-wide list of activities that callers add and remove, and can finish all of
 * them at once.
 */
package com.wangmq.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities.
 */
public class BaseAppManager {
    private static final BaseAppManager INSTANCE = new BaseAppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static BaseAppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates a copy so removeActivity calls made while activities finish cannot disturb the
        // loop; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied even of activities that were already finishing.
        mActivities.clear();
    }
}
