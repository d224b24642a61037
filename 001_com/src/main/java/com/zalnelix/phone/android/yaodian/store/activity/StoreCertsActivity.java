/*
 * Shows a store's qualification certificate images in a grid and opens an image viewer when one is
 * tapped. onCreate sets the layout and title, wires the grid click in initView, then loadCerts
 * fetches the certs for the "storeId" intent extra. On success every cert's image URL is collected
 * into imageUrls and a CertAdapter2 over the same cert list is attached. The click handler passes
 * the tapped position with imageUrls to ActivityLauncher.showImages, so grid positions and viewer
 * positions share one order.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.Cert;
import com.zalnelix.phone.android.yaodian.store.entity.StoreCertsData;

import java.util.ArrayList;
import java.util.List;

public class StoreCertsActivity extends BaseActivity {
	private StoreCertsData certsData;
	private GridView certGrid;
	private CertAdapter2 certAdapter;
	/**
	 * Filled in loadCerts in the same order as certsData.certs, so index n here is the image of
	 * grid cell n.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	private void initView() {
		certGrid = (GridView) findViewById(R.id.grid1);
		certGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				// The grid position indexes straight into imageUrls, which holds one URL per
				// adapter item.
				ActivityLauncher.showImages(activity, postion, imageUrls);
			}
		});
	}

	private void loadCerts() {
		showLoading();
		// The signed request carries only the store id passed by the launching intent.
		String url = ApiUrls.buildSignedUrl(ApiUrls.certsUrl,
				getIntent().getStringExtra("storeId"));
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String responseInfo) {
				hideLoading();
				if (JsonResponseParser.isOk(responseInfo)) {
					certsData = JsonResponseParser.parse(responseInfo,
							StoreCertsData.class);
					// A null or empty cert list sets no adapter and shows no no-data view, so the
					// grid stays empty.
					if (certsData.certs != null && certsData.certs.size() > 0) {
						for (Cert cert : certsData.certs) {
							imageUrls.add(cert.img);
						}
						certAdapter = new CertAdapter2(certsData.certs);
						certGrid.setAdapter(certAdapter);
					}
				} else {
					// A non-ok response and a request error in onError both end in the no-data
					// view.
					showNoData();
				}

			}

			@Override
			public void onError(Exception e) {
				showNoData();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_certs);
		showTitle("药店资质");
		showBackButton();
		initView();
		loadCerts();
	}

	private class CertAdapter2 extends BaseAdapter {
		private List<Cert> certs;
		private int itemWidth;

		public CertAdapter2(List<Cert> certs) {
			this.certs = certs;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Each cell is half of the screen width minus 15dp, in integer pixels; if dpToPx
			// returns 45 for 15dp, a 1080px-wide screen gives (1080 - 45) / 2 = 517.
			itemWidth = (dm.widthPixels - DensityUtil.dpToPx(activity, 15.0F)) / 2;
		}

		@Override
		public int getCount() {
			return certs.size();
		}

		@Override
		public Object getItem(int arg0) {
			return certs.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Positions double as row ids, since certs carry no id of their own here.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder mHolder = null;
			// A fresh row is inflated only when there is no recycled view; its ImageView and
			// TextView are cached in a ViewHolder stored as the view's tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				mHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.gridview_storecerts_item, null);
				mHolder.picture = (ImageView) convertView.findViewById(R.id.grid_pic);
				mHolder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(mHolder);
			} else {
				mHolder = (StoreCertsActivity.CertAdapter2.ViewHolder) convertView.getTag();
			}
			// Image and name are bound only when the list has items; image loading shows a
			// placeholder drawable while loading and a failure drawable on error.
			if (certs != null && certs.size() > 0) {
				ImageLoaderUtil.displayImageWithIds(activity, mHolder.picture, certs.get(position).img, R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);
				mHolder.nameView.setText(certs.get(position).name);
			}

			// Runs on every bind, recycled rows included: the picture is forced square at
			// itemWidth and the name is given the same width.
			ViewGroup.LayoutParams params = mHolder.picture.getLayoutParams();
			params.height = params.width = itemWidth;
			mHolder.picture.setLayoutParams(params);
			mHolder.nameView.setWidth(itemWidth);
			return convertView;
		}

		class ViewHolder {
			public ImageView picture;
			public TextView nameView;
		}

	}
}
