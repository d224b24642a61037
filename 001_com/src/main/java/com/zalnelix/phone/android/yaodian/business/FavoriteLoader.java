/*
 * Loads one page of favourites off the main thread and hands it to the subclass on the main
 * thread. createTask must be executed with exactly two arguments in this order: an Integer page,
 * then the LocalDataStore to read.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.os.AsyncTask;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

import java.util.ArrayList;

/**
 * Reads favourites page by page for a list: createTask() gives a task run with the page (from 0)
 * and the store, whose page goes to loaded().
 */
public abstract class FavoriteLoader {

	/**
	 * Returns a fresh task on each call, since an AsyncTask can run only once.
	 */
	public AsyncTask<Object, Void, ArrayList> createTask() {
		return new AsyncTask<Object, Void, ArrayList>() {
			@Override
			protected ArrayList doInBackground(Object... args) {
				// Swapping the two arguments or passing another type fails here with a
				// ClassCastException.
				return ((LocalDataStore) args[1]).getPage((Integer) args[0]);
			}

			@Override
			protected void onPostExecute(ArrayList page) {
				// Runs on the main thread, so loaded() may touch views.
				loaded(page);
			}
		};
	}

	protected abstract void loaded(ArrayList page);
}
