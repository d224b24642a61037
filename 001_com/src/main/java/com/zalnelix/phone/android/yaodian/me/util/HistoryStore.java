/*
 * Keeps a comma-separated, most-recent-first list of phone numbers in private SharedPreferences,
 * with each entry followed by a comma.
 */
package com.zalnelix.phone.android.yaodian.me.util;

import android.content.Context;
import android.content.SharedPreferences;

public class HistoryStore {

	public static void saveHistory(Context context, String phone){
		SharedPreferences prefs = context.getSharedPreferences("phone_history", Context.MODE_PRIVATE);
		String history = prefs.getString("history", "");
		String wrapped = "," + history;
		// Example: with history "a,b,", saving "b" gives "b,a," and saving "c" gives "c,a,b,", so
		// each number appears once.
		if(!wrapped.contains("," + phone +",")){
			history = phone +"," + history;
		}else{
			history = phone +"," + wrapped.replace("," + phone +",", ",").substring(1);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("history", history);
		editor.commit();
	}

	public static String getHistory(Context context){
		SharedPreferences prefs = context.getSharedPreferences("phone_history", Context.MODE_PRIVATE);
		return prefs.getString("history", "");
	}
}
