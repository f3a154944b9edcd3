/*
 * Keeps a single, lazily created registry of open activities in a shared static stack, so any
 * screen can close others. The stack is created only by pushActivity. finishActivity and
 * finishActivitiesOf therefore need at least one push first, while getTopActivity copes with a
 * missing stack by returning null.
 */
package com.jalrotix.SXS.base;

import android.app.Activity;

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

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activities.remove(activity);
		}
	}

	/**
	 * Matching is on the exact class, so subclasses are not finished. Matched activities are
	 * finished but stay in the stack.
	 */
	public void finishActivitiesOf(Class<?> cls) {
		if ("".equals(cls)||cls==null ) {
			return;
		}
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).getClass().equals(cls)) {
				activities.get(i).finish();
			}
		}
	}

	public Activity getTopActivity() {
		if (activities == null || activities.size() == 0) {
			return null;
		} else {
			return activities.lastElement();
		}
	}

	public void pushActivity(Activity activity) {
		if(activities == null){
			activities = new Stack<Activity>();
		}
		activities.add(activity);
	}

	/**
	 * Each pass finishes and removes the top activity, so the loop ends once getTopActivity finds
	 * the stack empty.
	 */
	public void finishAllActivities() {
		while (true) {
			Activity activity = getTopActivity();
			if (activity == null) {
				break;
			}
			finishActivity(activity);
		}
	}
}
