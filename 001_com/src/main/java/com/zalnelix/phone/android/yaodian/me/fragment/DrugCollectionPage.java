/*
 * Shows the user's collected drugs in a pull-to-refresh list, and a tap opens that drug's detail
 * screen by its id. The view is inflated and wired in onCreateView, and the adapter is attached in
 * onActivityCreated before the first loadData, because the reply callback reaches the list through
 * listView and adapter. Every load requests the signed list URL for userId, whether it comes from
 * first display, a resume, a pull or a retry. The callback then replaces the contents of drugs.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.os.Bundle;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.NormalDrugDetailActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.DrugCollectionAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.DrugCollection;
import com.zalnelix.phone.android.yaodian.me.entity.DrugCollectionData;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 药品收藏
public class DrugCollectionPage extends BaseFragment {

	private View rootView;
	PullToRefreshListView listView;
	DrugCollectionAdapter adapter;
	/**
	 * Shared with the adapter; the callback clears and refills it, then notifies the adapter.
	 */
	List<DrugCollection> drugs = new ArrayList<DrugCollection>();
	/**
	 * Controls only whether loadData raises the full loading view. The first reply that reaches
	 * onSuccess sets it to false.
	 */
	boolean firstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.me_fragment_collection_drug_page,
				null);
		// loadData builds its URL from userId, so it is set here before the adapter is attached
		// and the first load runs.
		userId = getUserId();
		initView();
		return rootView;
	}

	private void initView() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.drug_list);
		listView.setOnItemClickListener(new DrugItemClickListener(this));
		listView.setScrollingWhileRefreshingEnabled(true);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new DrugRefreshListener(this));
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new DrugCollectionAdapter(getActivity(), drugs);
		listView.setAdapter(adapter);
		loadData();
	}

	final void loadData() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.favorDrugListUrl,
				userId);
		LogUtils.e("URL=========" + url);
		if (firstLoad) {
			showLoading();
		}
		HttpClient2.get2(url, new DrugLoadCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so changes made on other screens appear on return. On first
		// display it follows the load already started in onActivityCreated.
		loadData();
		// Page tracking started here is ended in onPause under the same name.
		MobclickAgent.onPageStart("我的收藏-药品收藏");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏-药品收藏");
	}

	/** Opens a collected drug's detail (the list's header row comes first). */
	static class DrugItemClickListener implements AdapterView.OnItemClickListener {
		private final DrugCollectionPage page;

		DrugItemClickListener(DrugCollectionPage page) {
			this.page = page;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(page.getActivity(), NormalDrugDetailActivity.class);
			// Tapping position 1 reads drugs index 0, because the header row sits at position 0.
			intent.putExtra("drugId", page.drugs.get(position - 1).drugId);
			page.startActivity(intent);
		}
	}

	/** A pull from the top loads the collection again. */
	static class DrugRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		private final DrugCollectionPage page;

		DrugRefreshListener(DrugCollectionPage page) {
			this.page = page;
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			page.loadData();
		}
	}

	/** Shows the collected drugs in place of those shown; a failure offers a retry. */
	static class DrugLoadCallback extends HttpCallback {
		private final DrugCollectionPage page;

		DrugLoadCallback(DrugCollectionPage page) {
			this.page = page;
		}

		@Override
		public void onSuccess(String result) {
			page.hideLoading();
			page.firstLoad = false;
			// The pull indicator is ended before the reply is checked, so it also stops on empty
			// or failed replies.
			page.listView.onRefreshComplete();
			// A null here means the reply failed the success check or did not parse. Both cases
			// end in the no-data view, like an empty favDrugList.
			DrugCollectionData data = JsonResponseParser.isSuccess(result) ? JsonResponseParser.parse(result, DrugCollectionData.class) : null;
			if (data == null || data.favDrugList == null || data.favDrugList.isEmpty()) {
				page.showNoData();
				return;
			}
			// The contents are swapped only when the reply holds at least one drug.
			page.drugs.clear();
			page.drugs.addAll(data.favDrugList);
			page.adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception error) {
			// Only the pull indicator is ended here; the error view's retry runs a full loadData.
			page.listView.onRefreshComplete();
			page.showNetworkError(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					page.loadData();
				}
			});
		}
	}
}
