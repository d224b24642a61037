/*
 * Pages a list of article maps as banner views inside a channel's header. Each page inflates a
 * banner, shows the item's infoTitle, loads its info_img at screen width and opens the detail
 * screen with the item's id when tapped. The owning InfoHome provides the activity, the image
 * loading and the activity start. Each time a page is created, the circle indicator next to the
 * pager is shown only when there is more than one item.
 */
package com.zalnelix.phone.android.info.activity;

import android.content.Intent;
import com.zalnelix.phone.android.yaodian.R;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.views.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelImgPagerAdapter extends PagerAdapter
{
  /**
   * The constructor assigns the caller's list straight to this field, so the pages follow later
   * changes the caller makes to that list.
   */
  private ArrayList items = new ArrayList();
  int position;
  private ViewPager viewPager;
  final InfoHome home;

  public ChannelImgPagerAdapter(InfoHome home, ViewPager viewPager, ArrayList items, int position)
  {
    this.home = home;
    this.viewPager = viewPager;
    this.items = items;
    this.position = position;
  }

  public CharSequence getPageTitle(int position)
  {
    return "";
  }

  public int getCount()
  {
    // A null list counts as zero pages, so the pager shows nothing instead of failing.
    return this.items == null ? 0 : this.items.size();
  }

  public boolean isViewFromObject(View view, Object object)
  {
    // Each page object is the inflated banner view itself, because instantiateItem returns that
    // view.
    return view == object;
  }

  public int getItemPosition(Object object)
  {
    return super.getItemPosition(object);
  }

  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }

  public Object instantiateItem(ViewGroup container, int position)
  {
    HashMap item = (HashMap)this.items.get(position);
    
    LayoutInflater inflate = LayoutInflater.from(this.home.activity);

    // The banner is inflated without a parent; the container.addView call at the end attaches it.
    View view = inflate.inflate(R.layout.channelimg_banner, null);
    final ImageView advertImg = (ImageView)view.findViewById(R.id.advertImg);

    ((TextView)view.findViewById(R.id.advertText)).setText((CharSequence)item.get("infoTitle"));
    String imageUrl = (String)item.get("info_img");
    // When StringUtils rejects the URL, no load is started and the ImageView keeps what the layout
    // gave it.
    if (StringUtils.isValid(imageUrl))
    {
      this.home.loadImage(advertImg, (String)item.get("info_img"), YdApp.screenWidth,
              this.home.getResources().getDimensionPixelSize(R.dimen.channel_pager_img_height));
    }
    view.setOnClickListener(new ChannelImageClickListener(this, item));

    // The indicator is looked up in the ViewPager's parent group, so pager_img_indicator must sit
    // in that same group. The lookup and binding run again for every page created.
    CirclePageIndicator circlePageIndicator = 
    	(CirclePageIndicator)((ViewGroup)this.viewPager.getParent()).findViewById(R.id.pager_img_indicator);

    // For example, one item hides the indicator and two or more bind it to this pager and show it.
    if ((this.items != null) && (this.items.size() > 1))
    {
      circlePageIndicator.setViewPager(this.viewPager);
      circlePageIndicator.setVisibility(View.VISIBLE);
    }
    else
    {
      circlePageIndicator.setVisibility(View.GONE);
    }
    container.addView(view);
    return view;
  }

  /** A picture of the channel's header opens its article. */
  static class ChannelImageClickListener implements View.OnClickListener
  {
    private final ChannelImgPagerAdapter adapter;
    private final HashMap item;

    ChannelImageClickListener(ChannelImgPagerAdapter adapter, HashMap item)
    {
      this.adapter = adapter;
      this.item = item;
    }

    public void onClick(View v)
    {
      // The id goes through String.valueOf, so a missing id is sent as the text "null". The type
      // extra is always "info".
      Intent intent = new Intent(adapter.home, InfoDetail.class);
      intent.putExtra("id", String.valueOf(item.get("id")));
      intent.putExtra("type", "info");
      adapter.home.startActivity(intent);
    }
  }
}
