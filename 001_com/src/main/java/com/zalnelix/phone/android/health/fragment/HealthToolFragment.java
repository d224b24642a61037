/*
 * Third tab. Its view is a HealthToolView built from this fragment, the host activity and 0, and a
 * new one is made each time the view is requested; no layout is inflated.
 */
package com.zalnelix.phone.android.health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;
import java.util.List;

public class HealthToolFragment extends BaseFragment {
	private View rootView;
	/**
	 * iconIds and titles are parallel arrays of ten entries each, and entry i of one belongs with
	 * entry i of the other. Both must change together.
	 */
	int[] iconIds = { R.drawable.tool_pedometer, R.drawable.tool_yongyao,
			R.drawable.tool_weight, R.drawable.tool_se_mang,
			R.drawable.tool_lis_test, R.drawable.tool_vis_test,
			R.drawable.tool_diabetes, R.drawable.tool_stetho,
			R.drawable.tool_ed_selfcheck, R.drawable.tool_pe_selfcheck };
	String[] titles = { "计步器", "用药提醒", "体重测试", "色盲测试", "听力测试", "视力测试",
			"掌握糖尿病", "测心跳", "ED自测", "PE自测" };
	List items = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new HealthToolView(this, getActivity(), 0);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
