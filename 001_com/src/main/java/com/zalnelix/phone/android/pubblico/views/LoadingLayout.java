/*
 * Holds up to four child views, each installed by its setter through replace. replace detaches the
 * view from any former parent, adds it here and hides it. The show methods then hand one slot to
 * only, which makes that child visible and hides the rest, so nothing shows until a show method
 * runs after setup. Setting a slot again removes its earlier view first. A null argument just
 * empties the slot.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that shows one of its content, a loading view, a failure view or an empty view at a time.
 * Screens give it their content and their loading, failure and empty views, set it as their content
 * and switch it as their request goes.
 */
public class LoadingLayout extends FrameLayout {
	private View content;
	private View loading;
	private View fail;
	private View empty;

	public LoadingLayout(Context context) {
		super(context);
	}

	public void setContent(View view) {
		content = replace(content, view);
	}

	public void setLoadingView(View view) {
		loading = replace(loading, view);
	}

	public void setLoadingLayout(int layout) {
		setLoadingView(LayoutInflater.from(getContext()).inflate(layout, this, false));
	}

	public void setFailView(View view) {
		fail = replace(fail, view);
	}

	public void setEmptyLayout(View view) {
		empty = replace(empty, view);
	}

	private View replace(View old, View view) {
		if (old != null) {
			removeView(old);
		}
		if (view != null) {
			if (view.getParent() instanceof android.view.ViewGroup) {
				((android.view.ViewGroup) view.getParent()).removeView(view);
			}
			addView(view);
			view.setVisibility(GONE);
		}
		return view;
	}

	/**
	 * A slot that was never set stays null and is skipped, so showing it hides every other child
	 * and leaves the frame blank.
	 */
	private void only(View shown) {
		for (View v : new View[] { content, loading, fail, empty }) {
			if (v != null) {
				v.setVisibility(v == shown ? VISIBLE : GONE);
			}
		}
	}

	public void showContent() {
		only(content);
	}

	public void showLoading() {
		only(loading);
	}

	public void showFail() {
		only(fail);
	}

	public void showEmpty() {
		only(empty);
	}
}
