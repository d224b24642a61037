/*
 * Lets the user pick a reason for cancelling an order and hands it back to the calling activity.
 * onCreate binds the list, builds the adapter over the shared cancelReasons list, then requests
 * the reasons from the server; the success callback refills that same list and notifies the
 * adapter. Tapping a row asks for confirmation, and confirming returns the chosen text as the
 * "Reason" extra with RESULT_OK before finishing.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.adapter.CancelOrderAdapter;
import com.zalnelix.phone.android.yaodian.order.entity.CancelReason;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderActivity extends BaseActivity {
	@BindView(R.id.lv_cancel_result)
	ListView mCancelResultLv;
	
	private CancelOrderAdapter adapter;
	/**
	 * Refilled in place by requestCancelReasons rather than reassigned, because initView gives
	 * this same reference to the adapter.
	 */
	private List<String>cancelReasons = new ArrayList<>();
	
	/**
	 * Only one confirmation dialog is kept; a new tap dismisses the previous one before replacing
	 * it.
	 */
	private ConfirmDialog dialog;
	
	private void initView() {
		adapter = new CancelOrderAdapter(context, cancelReasons);
		mCancelResultLv.setAdapter(adapter);
		
		mCancelResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if(dialog!=null){
					dialog.dismiss();
				}
				dialog=new ConfirmDialog(context);
				dialog.setMessage("订单取消后将不会恢复，是否继续进行此操作？");
				dialog.setPositiveButton(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The field is named through CancelOrderActivity.this because the callback
						// parameter called dialog shadows it.
						CancelOrderActivity.this.dialog.dismiss();
						
						Intent intent=new Intent();
						// The reason text itself is returned, not its row index.
						intent.putExtra("Reason", cancelReasons.get(position));
						setResult(RESULT_OK,intent);
						finish();
					}
				});
				dialog.show();
				
			}
		});
	}
	
	private void requestCancelReasons() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.cancelReasonUrl);
		LogUtils.e("url=" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String t) {
				// Only response code "0" updates the list; any other code leaves the current
				// reasons and the list view as they were.
				switch (JsonResponseParser.getCode(t)) {
				case "0":
					CancelReason reason= JsonResponseParser.parse(t, CancelReason.class);
					// Cleared first so that a repeated response does not duplicate entries.
					cancelReasons.clear();
					for (int i = 0; i < reason.cancelReasonList.size(); i++) {
						cancelReasons.add(reason.cancelReasonList.get(i).content);
					}
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}

			}

			@Override
			public void onError(Exception ex) {
				ex.printStackTrace();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_order);
		ButterKnife.bind(this);
		showBackButton();
		initView();
		
		requestCancelReasons();
	}
}
