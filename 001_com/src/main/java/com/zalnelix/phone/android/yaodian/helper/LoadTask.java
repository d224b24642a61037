/*
 * Subclasses choose a mod and list or record through Rows or Record, may map the execute arguments
 * to request parameters in query, and receive the result in loaded on the main thread. The request
 * itself runs in doInBackground on a worker thread.
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A load task of the older screens: asks the older server (YaodianManager) for a list or a record
 * by mod and parameters off the main thread and hands it to the screen; null when the request
 * failed.
 */
public abstract class LoadTask<T> extends AsyncTask<Object, Void, T> {
	protected final Context context;
	private final String mod;
	private final boolean record;

	/** record: the reply's data as one map, else its list. */
	protected LoadTask(Context context, String mod, boolean record) {
		this.context = context;
		this.mod = mod;
		this.record = record;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected T doInBackground(Object... args) {
		Object[] params = query(args);
		YaodianManager manager = YaodianManager.getInstance(context);
		// The unchecked cast holds only while record matches T, which is why Rows pairs ArrayList
		// with false and Record pairs HashMap with true.
		return (T) (record ? manager.getMap(mod, params) : manager.getList(mod, params));
	}

	/** The request's parameters (name and value in turn) for the task's arguments; by default the arguments. */
	protected Object[] query(Object[] args) {
		// Example: execute("page", 2) passes "page" and 2 on unchanged.
		return args;
	}

	@Override
	protected void onPostExecute(T result) {
		loaded(result);
	}

	protected abstract void loaded(T result);

	/** A list task: the list of rows. */
	public abstract static class Rows extends LoadTask<ArrayList> {
		protected Rows(Context context, String mod) {
			super(context, mod, false);
		}
	}

	/** A record task: the record's fields. */
	public abstract static class Record extends LoadTask<HashMap> {
		protected Record(Context context, String mod) {
			super(context, mod, true);
		}
	}
}
