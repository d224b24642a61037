/*
 * Gives each page of the older screens a few helpers that tolerate a fragment no longer attached:
 * toasts and pictures do nothing once getActivity is null.
 */
package com.zalnelix.phone.android.pubblico.fragment;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalbenia.android.frame.FinalBitmap;
import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.pubblico.common.YdApp;

/**
 * The base of the older screens' fragments (pages of BaseFragmentActivity screens): their requests
 * (afinal callbacks on the main thread), short toasts, pictures and the page name they report.
 */
public abstract class BaseFragment extends Fragment {

	/** The page's name in the event reports. */
	public String getPageName() {
		// A subclass reports its own simple class name, so one named HomeFragment reports
		// "HomeFragment" unless it overrides this.
		return getClass().getSimpleName();
	}

	public void get2(String url, AjaxCallBack callBack) {
		YdApp.sendRequest(url, callBack);
	}

	public void showShortToast(CharSequence text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public void loadImage(ImageView view, String path) {
		// A null or empty path leaves the view showing whatever it had.
		if (getActivity() != null && path != null && path.length() > 0) {
			FinalBitmap.create(getActivity()).display(view, path);
		}
	}
}
