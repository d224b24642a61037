package com.zalnelix.phone.android.yaodian.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.store.adapter.ArticleAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.ArticleList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ArticleCollectionPage extends BaseFragment {

	private View rootView;
	/**
	 * Package-private so the listener and callback objects built with this fragment can reach
	 * them.
	 */
	PullToRefreshListView listView;
	ArticleAdapter adapter;
	List<ArticleList> articles = new ArrayList<ArticleList>();
	boolean firstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.me_fragment_collection_article_page, null);
		// userId has to be set here, before onActivityCreated calls loadData, because the request
		// URL is built from it.
		userId = getUserId();
		initView();
		return rootView;
	}

	private void initView() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.article_list);
		listView.setOnItemClickListener(new ArticleItemClickListener(this));
		listView.setScrollingWhileRefreshingEnabled(true);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new ArticleRefreshListener(this));
	}

	/**
	 * Runs after onCreateView, so listView already exists when the adapter is attached.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ArticleAdapter(getActivity(), articles);
		listView.setAdapter(adapter);
		loadData();
	}

	final void loadData() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.ARTICLE_COLLECTION_URL,
				userId);
		LogUtils.e("====url:" + url);
		// The loading indicator is shown only while firstLoad is true.
		if (firstLoad) {
			showLoading();
		}
		requestData(url, new ArticleLoadCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests the collection again on every resume.
		loadData();
		MobclickAgent.onPageStart("我的收藏-文章收藏");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same page name as in onResume, so the start and end calls pair up.
		MobclickAgent.onPageEnd("我的收藏-文章收藏");
	}
}
