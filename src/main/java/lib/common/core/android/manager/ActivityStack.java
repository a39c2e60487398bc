/*
 * Keeps a static stack of open activities and finishes either all of them or only those of one
 * exact class. When the stack is null, both finish methods do nothing.
 */
package lib.common.core.android.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 打开的Activity栈，Activity在创建时入栈、销毁时出栈
 */
public class ActivityStack {

    public static Stack<Activity> activityStack;

    public static ActivityStack instance;

    /**
     * Created on the first call and reused after that.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 结束指定类的Activity
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        // Matches are collected first, because removing from the stack while iterating over it
        // would throw ConcurrentModificationException.
        List<Activity> activities = new ArrayList<>();
        for (Activity activity : activityStack) {
            // This is an exact class comparison, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                activities.add(activity);
            }
        }
        for (Activity activity : activities) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // Iterates a copy so that finishing cannot disturb the loop; the stack is then emptied in
        // one step.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
