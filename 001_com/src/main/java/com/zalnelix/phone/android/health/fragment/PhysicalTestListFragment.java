package com.zalnelix.phone.android.health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.R;

public class PhysicalTestListFragment extends BaseFragment {
	private View rootView;
	ListView listView;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflating with a null parent means the root's own layout params are not applied.
		rootView = inflater.inflate(R.layout.physical_test_list, null);
		initViews();
		// Runs after initViews, so the list, loading and error views are already looked up when
		// the task starts.
		loadData();
		return rootView;
	}

	private void initViews() {
		listView = (ListView) rootView
				.findViewById(R.id.physical_test_list);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.loading_layout);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
	}

	private void loadData() {
		new PhysicalTestListLoadTask(this).execute();
	}
}
