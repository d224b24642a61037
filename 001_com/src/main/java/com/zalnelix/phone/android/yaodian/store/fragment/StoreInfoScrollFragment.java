/*
 * Displays a store's details from a serialized StoreInfo stored under the "data" argument, and
 * wires its rows to actions: a confirm dialog before dialing, a certificates screen, a map view
 * and a report screen. bindStoreInfo copies the store id and name into fields because
 * onActivityResult needs them after a login round-trip. The report flow uses request code 101 in
 * both the click handler and onActivityResult. The page is logged for analytics between onResume
 * and onPause.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.me.entity.StoreInfo;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.ReportStoreActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreCertsActivity;
import com.umeng.analytics.MobclickAgent;

public class StoreInfoScrollFragment extends BaseScrollFragment {
	private View rootView4;
	
	private String storeId;
	
	private String storeName;

	/**
	 * Returned by getScrollView; it stays null until onCreateView has run initScrollView.
	 */
	private ScrollView scrollView;
	
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}

	/**
	 * The StoreInfo goes into the arguments bundle rather than a field, so it survives fragment
	 * re-creation and onCreateView can read it back.
	 */
	public static StoreInfoScrollFragment newInstance(StoreInfo info) {
		StoreInfoScrollFragment f = new StoreInfoScrollFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", info);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater pInflater,
			@Nullable ViewGroup pContainer,
			@Nullable Bundle pSavedInstanceState) {
		rootView4 = pInflater.inflate(R.layout.fragment_storeinfo, null);
		// Binding is skipped when no arguments were set, which leaves the layout's default texts
		// and storeId and storeName null.
		if (getArguments() != null)
			bindStoreInfo((StoreInfo) getArguments().getSerializable("data"));
		initScrollView(rootView4);
		return rootView4;
	}

	private void bindStoreInfo(final StoreInfo info) {
		storeId = info.storeId;
		storeName = info.storeName;
		TextView tvTel = (TextView) rootView4.findViewById(R.id.tv_phone);
		View viewLocation = rootView4.findViewById(R.id.view_location);
		TextView tvAddr = (TextView) rootView4.findViewById(R.id.tv_address);
		TextView tvDeliver = (TextView) rootView4.findViewById(R.id.tv_deliver);
		TextView tvCertify = (TextView) rootView4.findViewById(R.id.tv_certify);
		TextView tvReport = (TextView) rootView4.findViewById(R.id.tv_report);
		tvTel.setText(info.storeTel);
		tvAddr.setText(info.address);
		tvDeliver.setText(info.openHours);
		View lineCert = rootView4.findViewById(R.id.line_cert);
		View viewCert = rootView4.findViewById(R.id.view_cert);
		// A missing or "0" count hides both line_cert and view_cert. For "3", the row stays
		// visible, shows the count 3 in its text, and opens the certificates screen for storeId.
		if (TextUtils.isEmpty(info.certCount) || "0".equals(info.certCount)) {
			lineCert.setVisibility(View.GONE);
			viewCert.setVisibility(View.GONE);
		} else {
			tvCertify.setText("已拥有" + info.certCount + "项认证");
			viewCert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View pV) {
					Intent intent = new Intent(getActivity(),
							StoreCertsActivity.class);
					intent.putExtra("storeId", storeId);
					getActivity().startActivity(intent);
				}
			});
		}
		rootView4.findViewById(R.id.rl_phone).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View pV) {
						// Dialing happens only from the dialog's positive button, which then
						// dismisses the dialog.
						final ConfirmDialog dialog = new ConfirmDialog(getActivity());
						dialog.setPositiveListener(
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface pDialog, int pWhich) {
										ActivityLauncher.dialPhone(getActivity(), info.storeTel);
										pDialog.dismiss();
									}
								});
						dialog.setMessage((CharSequence) ("是否联系商家\n" + info.storeTel));
						dialog.show();
					}
				});
		tvReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pV) {
				if (!isLoggedIn()) {
					// Log in first; the report screen is opened in onActivityResult
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					// Started from the fragment rather than the activity, so the result returns to
					// this fragment's onActivityResult with code 101.
					StoreInfoScrollFragment.this.startActivityForResult(intent,
							101);
				} else {
					Intent dIntent = new Intent(getActivity(),
							ReportStoreActivity.class);
					dIntent.putExtra("storeId", info.storeId);
					dIntent.putExtra("storeName", info.storeName);
					startActivity(dIntent);
				}
			}
		});
		viewLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
				// Builds a geo URI with the store name as the query, e.g. lat 31.2, lng 121.5 and
				// name A give "geo:31.2,121.5?q=A". The catch stops a failure to start a viewer
				// from propagating out of the click.
				String location = "geo:"+info.lat+","+info.lng+"?q="+info.storeName;
					Uri mUri = Uri.parse(location);
			     Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
			     startActivity(mIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initScrollView(View view) {
		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle pSavedInstanceState) {
		super.onActivityCreated(pSavedInstanceState);
	}

	@Override
	public void onActivityResult(int pRequestCode, int pResultCode,
			Intent pData) {
		super.onActivityResult(pRequestCode, pResultCode, pData);
		// Only a successful return for code 101 proceeds. Login state is refreshed and checked
		// again before the report screen opens with the saved id and name.
		if (pRequestCode == 101 && pResultCode == Activity.RESULT_OK) {
			updateLoginState();
			if (isLoggedIn()) {
				Intent dIntent = new Intent(getActivity(),
						ReportStoreActivity.class);
				dIntent.putExtra("storeId", storeId);
				dIntent.putExtra("storeName", storeName);
				startActivity(dIntent);
			}
		}
	}

	@Override
	public View getScrollView() {

		return scrollView;
	}
	@Override
	public void  onPause() {
		super.onPause();
        // Paired with onPageStart in onResume under the same page name, so the analytics library
        // can time each visit.
        MobclickAgent.onPageEnd("交易药店信息"); //统计页面
	}
	@Override
	public void  onResume() {
		super.onResume();
        MobclickAgent.onPageStart("交易药店信息"); //统计页面
	}
}
