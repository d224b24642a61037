/*
 * Supplies InfoHome's channel pages to the main ViewPager, reading channels, channelItems,
 * channelViews and headerViews by the same index. Channels with web type "1" get a freshly
 * inflated web view that loads the channel URL with JavaScript on and no cache. Other channels
 * reuse the prebuilt list page, detaching it from any earlier parent first. An empty list also
 * triggers a news refresh unless its header is tagged "1". Every page creation sends an
 * enter_channel event with the channel name.
 */
package com.zalnelix.phone.android.info.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.info.entity.ChannelEntity;
import com.zalnelix.phone.android.info.widget.PullToRefreshListView;

import java.util.ArrayList;

public class InfoPagerAdapter extends PagerAdapter {

	final InfoHome home;

	public InfoPagerAdapter(InfoHome home) {
		super();
		this.home = home;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The position is taken modulo the channel count; for example, position 9 with 4 channels
		// gives channel 1.
		ChannelEntity channel = (ChannelEntity) this.home.channels.get(position
				% this.home.channels.size());
		return channel == null ? "" : channel.getName();
	}
	
	
	@Override
	public int getCount() {
		// The count reads home.channels directly, so any change to that list must be followed by
		// notifyDataSetChanged.
		return this.home.channels.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// A failing event send is caught and printed, so the page is still built.
		try {
			EventHook.getInstance(this.home.activity).sendEventMsg("enter_channel",
							"",
							((ChannelEntity) this.home.channels.get(position))
									.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("1".equals(((ChannelEntity) this.home.channels.get(position))
				.getWebType())) {
			LayoutInflater inflater = (LayoutInflater) this.home
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(
					R.layout.channelwebnews_container, null);
			final WebView webView = (WebView) view
					.findViewById(R.id.channel_webnews);
			WebSettings ws = webView.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setTag(((ChannelEntity) this.home.channels.get(position))
					.getName());
			webView.loadUrl(((ChannelEntity) this.home.channels.get(position))
					.getWebUrl());
			webView.setWebViewClient(this.home.createWebViewClient());
			// The web view's parent is the inflated container, so it is detached before being
			// added to the pager; otherwise addView would fail for a view that already has a
			// parent.
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}
			container.addView(webView);
			return webView;
		} else {
			// A page that already has items is reused as it is: detached from any earlier parent,
			// with its refresh indicator stopped.
			if (((ArrayList) this.home.channelItems.get(position)).size() != 0) {
				ViewParent parent = ((View) this.home.channelViews
						.get(position)).getParent();
				if (parent != null) {
					((ViewGroup) parent)
							.removeView((View) this.home.channelViews
									.get(position));
				}
				((PullToRefreshListView) ((View) this.home.channelViews
						.get(position)).findViewById(R.id.news_list_root)).onRefreshComplete();
				container.addView((View) this.home.channelViews.get(position));
				return this.home.channelViews.get(position);
			} else {
				view = (ViewGroup) this.home.channelViews.get(position);
				Object headerTag = ((View) this.home.headerViews.get(position))
						.getTag();
				// An empty page requests fresh news only when its header is not tagged "1".
				if ((headerTag == null) || (!"1".equals(headerTag.toString()))) {
					this.home.refreshChannelNews(position);
				}
				container.addView(view);
				return view;
			}
		}
	}

}
