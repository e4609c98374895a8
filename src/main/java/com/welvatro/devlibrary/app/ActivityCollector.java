package com.welvatro.devlibrary.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities; BaseActivity adds itself on create and removes itself on destroy.
 */
public class ActivityCollector {
    private static List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Finishes the open activities of this class.
     */
    public static void removeActivity(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (activity.getClass() == clazz) activity.finish();
        }
    }

    /**
     * Finishes every open activity except those of this class.
     */
    public static void saveActivity(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (activity.getClass() != clazz) activity.finish();
        }
    }
}
