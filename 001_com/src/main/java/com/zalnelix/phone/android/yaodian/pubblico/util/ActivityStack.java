/*
 * Keeps an in-memory list of activities, newest first, reached through a static instance. It also
 * has static helpers that query the system for running processes and tasks, and one that gates
 * chat on the employee-online flag from RedCircleManager. Callers must pair pushActivity with
 * removeActivity, or the list keeps strong references to finished activities. The static helpers
 * never read or change the list.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {
	/**
	 * Holds strong references; an activity stays here until removeActivity is called for it.
	 */
	private List<Activity> activities = new ArrayList<Activity>();// 活动栈

	private static ActivityStack instance;

	/**
	 * 活动栈初始化
	 */
	public ActivityStack() {
		// Each construction overwrites the shared instance, so calling new directly replaces what
		// getInstance returns from then on.
		instance = this;// 指向实例
	}

	/**
	 * 采用单例模式获取实例
	 */
	public static ActivityStack getInstance() {// 获取单例示例
		if (null == instance)
			instance = new ActivityStack();
		return instance;
	}

	/**
	 * 将一个Activity放入栈中
	 */
	public void pushActivity(Activity activity) {
		// A duplicate push is ignored and keeps its first position. contains compares with equals,
		// which Activity does not override, so this is an identity check.
		if (!activities.contains(activity)) {
			activities.add(0, activity);// 放在首位，好找
		}
	}

	/** The activities pushed and not removed, newest first. */
	public List<Activity> getActivities() {
		// Returns a copy, so editing the result does not change the stack, and later pushes do not
		// appear in it.
		return new ArrayList<Activity>(activities);
	}

	/**
	 * 将一个Activity移除栈
	 */
	public void removeActivity(Activity activity) {
		// Removing an activity that is not in the list does nothing.
		activities.remove(activity);
	}

	/***
	 * 判断指定进程是否运行
	 */
	public static boolean isProcessRunning(Context context, String proessName) {

		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List lists = activityManager.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> it = lists.iterator();
		while (it.hasNext()) {
			ActivityManager.RunningAppProcessInfo appProcess = it
					.next();
			// Exact, case-sensitive match on the full process name; returns false if no running
			// process has that name.
			if (appProcess.processName.equals(proessName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/***
	 * 判断某个Acyivity是否在后台运行
	 */
	public static boolean isActivityRunning(Context mContext, Class activityClass) {
		boolean isRunning = false;
		// First resolves the class to a ComponentName. A class with no matching manifest entry
		// resolves to null, and the method returns false without querying tasks.
		Intent intent = new Intent(mContext, activityClass);
		ComponentName cmpName = intent.resolveActivity(mContext
				.getPackageManager());
		if (cmpName != null) {
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfoList = am
					.getRunningTasks(10); // 最多10个栈
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				// Only each task's base activity is compared, so an activity higher up in a task
				// is not found.
				if (taskInfo.baseActivity.equals(cmpName)) {
					isRunning = true;
					break;
				}

			}
		}
		return isRunning;
	}
	
	
	/**
	 * 检测是否处于可以接受咨询的状态,会弹出对话框
	 */
	public static boolean checkConsultEnabled(Context mContext) {
		boolean enable = true;
		// When the employee is offline, shows a one-button dialog whose button only dismisses it.
		// Returns false at once, without waiting for the user.
		if (!RedCircleManager.getInstance().isEmployeeOnline()) {//不可接受咨询
			ConfirmDialog dialog = new ConfirmDialog(mContext);
			dialog.setMessage("您已设置了不接受咨询，现在已无法进行聊天，请先去打开该功能！");
			dialog.setSingleButton();
			dialog.setConfirmText("确定");
			dialog.show();
			dialog.setConfirmListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			enable = false;
		}
		return enable;
	}
}
