/*
 * Shows the user's favourites as one list row per kind (mall, store, drug, goods, hospital,
 * doctor, info, symptom), each with its first two items, a date and a link to the rest. onAttach
 * reads the user id from preferences. onCreateView then requests the favourites if the id is set,
 * or shows the empty layout at once if it is not. CollectDataCallback turns the reply into
 * sections in the shared dataList and calls refreshList. CollectListAdapter binds each section
 * through bindFavoriteRow, whose click listeners open a detail screen for one item or CollectMore
 * for a whole kind.
 */
package com.zalnelix.phone.android.user.fragment;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.user.activity.CollectMore;
import java.util.List;
import java.util.Map;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.adapter.CollectionAdapter;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.user.view.SectionListView;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class UserCollectFragment extends BaseFragment {
    /**
     * Holds sections, each a map with a "type" string and a parsed "list" of items. The same
     * object is handed to the adapter, so it is only ever cleared and refilled.
     */
    ArrayList dataList;
    LayoutInflater inflater;
    private CollectionAdapter adapter;
    private LinearLayout emptyView;
    private LinearLayout loadingView;
    /**
     * One listener serves every kind's more link; it reads the kind from the clicked view's tag.
     */
    private View.OnClickListener moreClickListener = new CollectMoreClickListener(this);
  
    private View rootView;
    private SectionListView listView;
    
    @Override 
    public void onCreate(Bundle savedInstanceState){  
        super.onCreate(savedInstanceState);  

    } 
    
    @Override 
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.usercollect_layout, (ViewGroup)null);
        // Created before loadCollections, so the callback always has a list to fill.
        this.dataList = new ArrayList();
        // yaodianDir is set in onAttach, which runs before onCreateView. The request goes out
        // before the views exist, and CollectDataCallback checks for the adapter before calling
        // refreshList, which touches the views.
        if(yaodianDir != null && !yaodianDir.equals("")){
            loadCollections();
        }   
        initViews();
        initAdapter();
        // With no user id there is nothing to load, so refreshList runs on the empty dataList and
        // swaps the loading layout for the empty one.
        if(yaodianDir == null || yaodianDir.equals("")){
            refreshList();
        }
        
         return rootView;
    }
	
    public void initViews()
    {
        this.loadingView = ((LinearLayout)this.rootView.findViewById(R.id.loadingLayout));
        // Loading shows first and the empty view stays
        // hidden until refreshList decides.
        this.loadingView.setVisibility(View.VISIBLE);
        this.emptyView = ((LinearLayout)this.rootView.findViewById(R.id.emptyLayout));
        this.emptyView.setVisibility(View.GONE);
        this.listView = ((SectionListView)this.rootView.findViewById(R.id.collect_list));
        this.listView.setCacheColorHint(0);
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.sectionlist_item, this.listView, false);
        this.listView.setPinnedHeaderView(head);
        // A null divider makes the rows run together with no separator line.
        this.listView.setDivider(null);
        CollectScrollListener scrollListener = new CollectScrollListener(this);
        this.listView.setScrollListener(scrollListener);
    }
	
    public void initAdapter()
    {
        this.inflater = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The adapter gets dataList itself, so CollectDataCallback's in-place updates reach it.
        this.adapter = new CollectListAdapter(this, getActivity(), this.dataList, this.listView);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Fills one row for one kind of favourite. Each known type sets its icon. A null or empty list
     * shows the empty layout with a kind-specific prompt and hides the content and the date.
     * Otherwise the date comes from the first item's fav_time, passed through formatTimestamp and
     * then formatDateText. The first and second items' names fill the two slots. The more link
     * gets its tag and click listener only when there are three or more items. A type matching no
     * branch leaves the row as inflated.
     */
    protected void bindFavoriteRow(String type, ArrayList favoriteArrayList, FavoriteViewHolder viewHolder)
    {
    	// When StringUtils.isNotEmpty rejects the type, or there is no holder, the row keeps the
    	// layout's defaults.
    	if ((!StringUtils.isNotEmpty(type, true)) || (viewHolder == null)) {
            return;
        }
    	
        if ("mall".equals(type))
        {
            viewHolder.iconImage.setImageResource(R.drawable.collection_mall_bg_1);
            if ((favoriteArrayList == null) || (favoriteArrayList.size() == 0))
            {
                viewHolder.emptyLayout.setBackgroundResource(R.drawable.collection_nodata_bg);
                viewHolder.emptyText.setTextColor(Color.parseColor("#1cbbb4"));
                viewHolder.emptyText.setText("\u67e5\u770b\u836f\u5e97\u6536\u85cf");
                viewHolder.contentLayout.setVisibility(View.GONE);
                viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.GONE);
                return;
            }
            // Only the first item supplies the date shown for the whole row.
            viewHolder.timeText.setText(formatDateText(formatTimestamp((String)((HashMap)favoriteArrayList.get(0)).get("fav_time"))));
            // Always true after the empty check above; the second slot needs at least two items.
            if (favoriteArrayList.size() >= 1)
            {
                viewHolder.firstItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(0)).get("storename"));
                viewHolder.firstItemLayout.setOnClickListener(new MallFirstItemListener(this, favoriteArrayList));
                viewHolder.firstItemLayout.setVisibility(View.VISIBLE);
            }
            if (favoriteArrayList.size() >= 2)
            {
                viewHolder.secondItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(1)).get("storename"));
                viewHolder.secondItemLayout.setOnClickListener(new MallSecondItemListener(this, favoriteArrayList));
                viewHolder.secondItemLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.moreText.setBackgroundResource(R.drawable.collection_more_bg);
            viewHolder.moreText.setTextColor(Color.parseColor("#1cbbb4"));
            // Example: five items show items 0 and 1, and the more link carries the tag "mall", so
            // CollectMoreClickListener opens all of them. Two items show both, and the more link
            // gets only a label and no listener.
            if (favoriteArrayList.size() >= 3)
            {
                viewHolder.moreText.setTag(type);
                viewHolder.moreText.setOnClickListener(this.moreClickListener);
                viewHolder.moreText.setText("\u66f4\u591a\u836f\u5e97\u6536\u85cf");
                viewHolder.moreText.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.moreText.setText("\u836f\u5e97\u6536\u85cf");
                viewHolder.moreText.setVisibility(View.VISIBLE);
            }
            viewHolder.emptyLayout.setVisibility(View.GONE);
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.timeText.setVisibility(View.VISIBLE);
        }
        else{
        	
        	if ("store".equals(type))
            {
                viewHolder.iconImage.setImageResource(R.drawable.collection_store_bg_1);
                if ((favoriteArrayList == null) || (favoriteArrayList.size() == 0))
                {
                    viewHolder.emptyLayout.setBackgroundResource(R.drawable.collection_nodata_bg);
                    viewHolder.emptyText.setTextColor(Color.parseColor("#7da7d9"));
                    viewHolder.emptyText.setText("\u67e5\u770b\u7f51\u5e97\u6536\u85cf");
                    viewHolder.contentLayout.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setVisibility(View.GONE);
                    return;
                }
                viewHolder.timeText.setText(formatDateText(formatTimestamp((String)((HashMap)favoriteArrayList.get(0)).get("fav_time"))));
                // Store items show cnName. No listener is set on the item slots here, and the more
                // link keeps the layout's own background and text colour.
                if (favoriteArrayList.size() >= 1)
                {
                    viewHolder.firstItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(0)).get("cnName"));
                    viewHolder.firstItemLayout.setVisibility(View.VISIBLE);
                }
                if (favoriteArrayList.size() >= 2)
                {
                    viewHolder.secondItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(1)).get("cnName"));
                    viewHolder.secondItemLayout.setVisibility(View.VISIBLE);
                }
                if (favoriteArrayList.size() >= 3)
                {
                    viewHolder.moreText.setTag(type);
                    viewHolder.moreText.setOnClickListener(this.moreClickListener);
                    viewHolder.moreText.setText("\u66f4\u591a\u7f51\u5e97\u6536\u85cf");
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.moreText.setText("\u7f51\u5e97\u6536\u85cf");
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                viewHolder.emptyLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
            }else
            if ("drug".equals(type))
            {
                viewHolder.iconImage.setImageResource(R.drawable.collection_drug_bg_1);
                if ((favoriteArrayList == null) || (favoriteArrayList.size() == 0))
                {
                    viewHolder.emptyLayout.setBackgroundResource(R.drawable.collection_nodata_bg);
                    viewHolder.emptyText.setTextColor(Color.parseColor("#0084ff"));
                    viewHolder.emptyText.setText("\u67e5\u770b\u836f\u54c1\u6536\u85cf");
                    viewHolder.contentLayout.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setVisibility(View.GONE);
                    return;
                }
                viewHolder.timeText.setText(formatDateText(formatTimestamp((String)((HashMap)favoriteArrayList.get(0)).get("fav_time"))));
                if (favoriteArrayList.size() >= 1)
                {
                    // Drug items show cnName, and a tap opens DrugDetailInfo with that item's id
                    // and name.
                    viewHolder.firstItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(0)).get("cnName"));
                    viewHolder.firstItemLayout.setOnClickListener(new DrugFirstItemListener(this, favoriteArrayList));
                    viewHolder.firstItemLayout.setVisibility(View.VISIBLE);
                }
                if (favoriteArrayList.size() >= 2)
                {
                    viewHolder.secondItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(1)).get("cnName"));
                    viewHolder.secondItemLayout.setOnClickListener(new DrugSecondItemListener(this, favoriteArrayList));
                    viewHolder.secondItemLayout.setVisibility(View.VISIBLE);
                }
                viewHolder.moreText.setBackgroundResource(R.drawable.collection_more_bg3);
                viewHolder.moreText.setTextColor(Color.parseColor("#0084ff"));
                if (favoriteArrayList.size() >= 3)
                {
                    viewHolder.moreText.setTag(type);
                    viewHolder.moreText.setOnClickListener(this.moreClickListener);
                    viewHolder.moreText.setText("\u66f4\u591a\u836f\u54c1\u6536\u85cf");
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.moreText.setText("\u836f\u54c1\u6536\u85cf");
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                viewHolder.emptyLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
            }else
            if ("goods".equals(type))
            {
                viewHolder.iconImage.setImageResource(R.drawable.collection_goods_bg_1);
                if ((favoriteArrayList == null) || (favoriteArrayList.size() == 0))
                {
                    viewHolder.emptyLayout.setBackgroundResource(R.drawable.collection_nodata_bg);
                    viewHolder.emptyText.setTextColor(Color.parseColor("#7da7d9"));
                    viewHolder.emptyText.setText("\u67e5\u770b\u7f51\u5e97\u5546\u54c1\u6536\u85cf");
                    viewHolder.contentLayout.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setVisibility(View.GONE);
                    return;
                }
                viewHolder.timeText.setText(formatDateText(formatTimestamp((String)((HashMap)favoriteArrayList.get(0)).get("fav_time"))));
                if (favoriteArrayList.size() >= 1)
                {
                    // Like store, goods items show cnName, with no item listeners and no more-link
                    // styling set here.
                    viewHolder.firstItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(0)).get("cnName"));
                    viewHolder.firstItemLayout.setVisibility(View.VISIBLE);
                }
                if (favoriteArrayList.size() >= 2)
                {

                    viewHolder.secondItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(1)).get("cnName"));
                    viewHolder.secondItemLayout.setVisibility(View.VISIBLE);
                }
                if (favoriteArrayList.size() >= 3)
                {
                    viewHolder.moreText.setTag(type);
                    viewHolder.moreText.setText("\u66f4\u591a\u5546\u54c1\u6536\u85cf");
                    viewHolder.moreText.setOnClickListener(this.moreClickListener);
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.moreText.setText("\u5546\u54c1\u6536\u85cf");
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                viewHolder.emptyLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
            }else
            if ("hospital".equals(type))
            {
                viewHolder.iconImage.setImageResource(R.drawable.collection_hospital_bg_1);
                if ((favoriteArrayList == null) || (favoriteArrayList.size() == 0))
                {
                    viewHolder.emptyLayout.setBackgroundResource(R.drawable.collection_nodata_bg);
                    viewHolder.emptyText.setTextColor(Color.parseColor("#92278f"));
                    viewHolder.emptyText.setText("\u67e5\u770b\u533b\u9662\u6536\u85cf");
                    viewHolder.contentLayout.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setVisibility(View.GONE);
                    return;
                }
                viewHolder.timeText.setText(formatDateText(formatTimestamp((String)((HashMap)favoriteArrayList.get(0)).get("fav_time"))));
                if (favoriteArrayList.size() >= 1)
                {
                    // Hospital items show hdf_yy_name, and a tap passes the whole item map to
                    // HospitalDetail.
                    viewHolder.firstItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(0)).get("hdf_yy_name"));
                    viewHolder.firstItemLayout.setOnClickListener(new HospitalFirstItemListener(this, favoriteArrayList));
                    viewHolder.firstItemLayout.setVisibility(View.VISIBLE);
                }
                if (favoriteArrayList.size() >= 2)
                {
                    viewHolder.secondItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(1)).get("hdf_yy_name"));
                    viewHolder.secondItemLayout.setOnClickListener(new HospitalSecondItemListener(this, favoriteArrayList));
                    viewHolder.secondItemLayout.setVisibility(View.VISIBLE);
                }
                viewHolder.moreText.setBackgroundResource(R.drawable.collection_more_bg5);
                viewHolder.moreText.setTextColor(Color.parseColor("#92278f"));
                if (favoriteArrayList.size() >= 3)
                {
                    viewHolder.moreText.setTag(type);
                    viewHolder.moreText.setText("\u66f4\u591a\u533b\u9662\u6536\u85cf");
                    viewHolder.moreText.setOnClickListener(this.moreClickListener);
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.moreText.setText("\u533b\u9662\u6536\u85cf");
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                viewHolder.emptyLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
            }else
            if ("doctor".equals(type))
            {
                viewHolder.iconImage.setImageResource(R.drawable.collection_doctor_bg_1);
                if ((favoriteArrayList == null) || (favoriteArrayList.size() == 0))
                {
                    viewHolder.emptyLayout.setBackgroundResource(R.drawable.collection_nodata_bg);
                    viewHolder.emptyText.setTextColor(Color.parseColor("#754c24"));
                    viewHolder.emptyText.setText("\u67e5\u770b\u5927\u592b\u6536\u85cf");
                    viewHolder.contentLayout.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setVisibility(View.GONE);
                    return;
                }
                viewHolder.timeText.setText(formatDateText(formatTimestamp((String)((HashMap)favoriteArrayList.get(0)).get("fav_time"))));
                if (favoriteArrayList.size() >= 1)
                {
                    // Doctor items show hdf_name, and a tap opens DaifuDetail with the item's id
                    // and this name.
                    viewHolder.firstItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(0)).get("hdf_name"));
                    
                    viewHolder.firstItemLayout.setOnClickListener(new DoctorFirstItemListener(this, favoriteArrayList));
                    viewHolder.firstItemLayout.setVisibility(View.VISIBLE);
                }
                if (favoriteArrayList.size() >= 2)
                {
                    viewHolder.secondItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(1)).get("hdf_name"));
                    viewHolder.secondItemLayout.setOnClickListener(new DoctorSecondItemListener(this, favoriteArrayList));
                    viewHolder.secondItemLayout.setVisibility(View.VISIBLE);
                }
                viewHolder.moreText.setBackgroundResource(R.drawable.collection_more_bg6);
                viewHolder.moreText.setTextColor(Color.parseColor("#754c24"));
                if (favoriteArrayList.size() >= 3)
                {
                    viewHolder.moreText.setTag(type);
                    viewHolder.moreText.setText("\u66f4\u591a\u5927\u592b\u6536\u85cf");
                    viewHolder.moreText.setOnClickListener(this.moreClickListener);
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.moreText.setText("\u5927\u592b\u6536\u85cf");
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                viewHolder.emptyLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
            }else
            if ("info".equals(type))
            {
                viewHolder.iconImage.setImageResource(R.drawable.collection_info_bg_1);
                if ((favoriteArrayList == null) || (favoriteArrayList.size() == 0))
                {
                    viewHolder.emptyLayout.setBackgroundResource(R.drawable.collection_nodata_bg);
                    viewHolder.emptyText.setTextColor(Color.parseColor("#7da7d9"));
                    viewHolder.emptyText.setText("\u67e5\u770b\u8d44\u8baf\u6536\u85cf");
                    viewHolder.contentLayout.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setVisibility(View.GONE);
                    return;
                }
                viewHolder.timeText.setText(formatDateText(formatTimestamp((String)((HashMap)favoriteArrayList.get(0)).get("fav_time"))));
                if (favoriteArrayList.size() >= 1)
                {
                   
                    // Info items show infoTitle; a tap sends only the item's id.
                    viewHolder.firstItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(0)).get("infoTitle"));
                    viewHolder.firstItemLayout.setOnClickListener(new InfoFirstItemListener(this, favoriteArrayList));
                    viewHolder.firstItemLayout.setVisibility(View.VISIBLE);
                }
                if (favoriteArrayList.size() >= 2)
                {

                    viewHolder.secondItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(1)).get("infoTitle"));
                    viewHolder.secondItemLayout.setOnClickListener(new InfoSecondItemListener(this, favoriteArrayList));
                    viewHolder.secondItemLayout.setVisibility(View.VISIBLE);
                }
                viewHolder.moreText.setBackgroundResource(2130838271);
                viewHolder.moreText.setTextColor(Color.parseColor("#7da7d9"));
                if (favoriteArrayList.size() >= 3)
                {
                    viewHolder.moreText.setTag(type);
                    viewHolder.moreText.setOnClickListener(this.moreClickListener);
                    viewHolder.moreText.setText("\u66f4\u591a\u8d44\u8baf\u6536\u85cf");
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.moreText.setText("\u8d44\u8baf\u6536\u85cf");
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                viewHolder.emptyLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
            }else
            if ("symptom".equals(type))
            {
                viewHolder.iconImage.setImageResource(R.drawable.collection_symptom_bg_1);
                if ((favoriteArrayList == null) || (favoriteArrayList.size() == 0))
                {
                    viewHolder.emptyLayout.setBackgroundResource(R.drawable.collection_nodata_bg);
                    viewHolder.emptyText.setTextColor(Color.parseColor("#7da7d9"));
                    viewHolder.emptyText.setText("\u67e5\u770b\u75c7\u72b6\u6536\u85cf");
                    viewHolder.contentLayout.setVisibility(View.GONE);
                    viewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setVisibility(View.GONE);
                    return;
                }
                viewHolder.timeText.setText(formatDateText(formatTimestamp((String)((HashMap)favoriteArrayList.get(0)).get("fav_time"))));
                if (favoriteArrayList.size() >= 1)
                {
                    // Symptom items use the "name" key, which a tap also sends as symptom_title.
                    viewHolder.firstItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(0)).get("name"));
                    viewHolder.firstItemLayout.setOnClickListener(new SymptomFirstItemListener(this, favoriteArrayList));
                    viewHolder.firstItemLayout.setVisibility(View.VISIBLE);
                }
                if (favoriteArrayList.size() >= 2)
                {
                    viewHolder.secondItemText.setText((CharSequence)((HashMap)favoriteArrayList.get(1)).get("name"));
                    viewHolder.secondItemLayout.setOnClickListener(new SymptomSecondItemListener(this, favoriteArrayList));
                    viewHolder.secondItemLayout.setVisibility(View.VISIBLE);
                }
                viewHolder.moreText.setBackgroundResource(R.drawable.collection_more_bg8);
                viewHolder.moreText.setTextColor(Color.parseColor("#7da7d9"));
                if (favoriteArrayList.size() >= 3)
                {
                    viewHolder.moreText.setTag(type);
                    viewHolder.moreText.setText("\u66f4\u591a\u75c7\u72b6\u6536\u85cf");
                    viewHolder.moreText.setOnClickListener(this.moreClickListener);
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.moreText.setText("\u75c7\u72b6\u6536\u85cf");
                    viewHolder.moreText.setVisibility(View.VISIBLE);
                }
                viewHolder.emptyLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ends the loading state. An empty dataList shows the empty layout and returns without
     * notifying the adapter. Otherwise the adapter redraws from dataList. The empty layout is not
     * touched in that branch, so it stays hidden only because initViews hid it.
     */
    public void refreshList()
    {
        if (this.dataList.size() == 0){
            this.emptyView.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            return;
        }
        
        this.adapter.notifyDataSetChanged();
        this.loadingView.setVisibility(View.GONE);
    }
	
    // Converts a Unix timestamp in seconds to a yyyyMMdd string.
    private String formatTimestamp(String timestamp)
    {
        // Empty or rejected input yields an empty string, which formatDateText in turn also
        // returns as an empty string.
        String time = "";
        
        if(!StringUtils.isNotEmpty(timestamp, true)){
        	return time;
        }
        
        // Appending three zeros multiplies the seconds by 1000 as text; for example "12" becomes
        // 12000 ms. A non-numeric value throws NumberFormatException here.
        Long millis = Long.parseLong(timestamp + "000");
        
        // Calendar.getInstance uses the device's default time zone, so the same timestamp can fall
        // on different days in different zones.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        time = String.valueOf(cal.get(Calendar.YEAR));
        
        // Calendar.MONTH counts from 0, hence the +1, and single digits are zero-padded; for
        // example, month index 2 becomes "03".
        String strmonth = String.valueOf(1 + cal.get(Calendar.MONTH));
        if (strmonth.length() == 1)
        	strmonth = "0" + strmonth;       
        // A day of 7 becomes "07", so a four-digit year gives exactly eight characters for
        // formatDateText.
        String strday = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        if (strday.length() == 1)
        	strday = "0" + strday;
       
        return time + strmonth + strday;
    }

    // Turns a yyyyMMdd string into a Chinese year/month/day text.
    public String formatDateText(String dateText)
    {
    	String time = "";
    	
    	if(!StringUtils.isNotEmpty(dateText, true)){
    		return time;
    	}
    	
    	// Expects at least eight characters: positions 0-3 are the year, 4-5 the month and 6-7 the
    	// day, each followed by its suffix. Shorter text throws StringIndexOutOfBoundsException.
    	// Example: a month part "03" becomes "03" plus the month suffix.
    	String strYear = dateText.substring(0, 4) + "年";
    	String strMon = dateText.substring(4, 6) + "月";
    	String strDay = dateText.substring(6, 8) + "日";  	
    	return time + strYear + strMon + strDay;
    }
	
    private void loadCollections()
    {
        // The user id fills the {0} placeholder of the collection URL.
        String url = UrlFormatter.format("http://api.pharmacy.example/yaodian.php?mod=get_user_collect&uid={0}", new Object[] { this.yaodianDir });
        // get2 is given a CollectDataCallback, which receives either the reply or the failure.
        get2(url, new CollectDataCallback(this));
    }


    /** The signed-in user whose favourites are shown. */
    String yaodianDir;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Gives an empty string when no user id is stored, and onCreateView treats that the same
        // as null, as nothing to load.
        yaodianDir = PrefUtils.getString(activity, "pref_user_login_userid", "");
    }

    /** The views of one kind's row. */
    static class FavoriteViewHolder {
        ImageView iconImage;
        LinearLayout emptyLayout;
        TextView emptyText;
        LinearLayout contentLayout;
        TextView timeText;
        LinearLayout firstItemLayout;
        TextView firstItemText;
        LinearLayout secondItemLayout;
        TextView secondItemText;
        TextView moreText;

        /**
         * Looks up every slot of a freshly inflated row once, so bindFavoriteRow can fill them.
         */
        FavoriteViewHolder(View row) {
            iconImage = (ImageView) row.findViewById(R.id.collect_icon);
            emptyLayout = (LinearLayout) row.findViewById(R.id.collect_empty);
            emptyText = (TextView) row.findViewById(R.id.collect_empty_text);
            contentLayout = (LinearLayout) row.findViewById(R.id.collect_content);
            timeText = (TextView) row.findViewById(R.id.collect_time);
            firstItemLayout = (LinearLayout) row.findViewById(R.id.collect_first);
            firstItemText = (TextView) row.findViewById(R.id.collect_first_text);
            secondItemLayout = (LinearLayout) row.findViewById(R.id.collect_second);
            secondItemText = (TextView) row.findViewById(R.id.collect_second_text);
            moreText = (TextView) row.findViewById(R.id.collect_more);
        }
    }

    /** One row per kind of favourite, filled by bindFavoriteRow. */
    static class CollectListAdapter extends CollectionAdapter {
        private final UserCollectFragment fragment;

        CollectListAdapter(UserCollectFragment fragment, Context context, List sections, View list) {
            // The fragment is kept so each row can be bound through its bindFavoriteRow.
            super(context, sections);
            this.fragment = fragment;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: each call inflates a new row, so binding always starts
            // from the layout's default visibilities and listeners.
            View row = LayoutInflater.from(context).inflate(R.layout.user_collect_item, parent, false);
            // Each section is a map built by CollectDataCallback, with a "type" string and an
            // ArrayList under "list".
            Map section = (Map) sections.get(position);
            fragment.bindFavoriteRow((String) section.get("type"), (ArrayList) section.get("list"), new FavoriteViewHolder(row));
            return row;
        }
    }

    /** The favourites by kind: each kind with its latest items. */
    static class CollectDataCallback extends AjaxCallBack<String> {
        private final UserCollectFragment fragment;

        CollectDataCallback(UserCollectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String reply) {
            // Cleared first, so a repeated reply replaces the sections instead of adding to them.
            fragment.dataList.clear();
            for (Object o : JsonUtil.getDataList(reply, "list")) {
                HashMap section = (HashMap) o;
                // Each section's item list arrives as a JSON string and is replaced by its parsed
                // form, which getView later casts to ArrayList.
                section.put("list", JsonUtil.parseArray((String) section.get("list")));
                fragment.dataList.add(section);
            }
            // adapter stays null until initAdapter has run, and onCreateView sends the request
            // before that.
            if (fragment.adapter != null) {
                fragment.refreshList();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // On failure dataList keeps what it held, so on a first load refreshList shows the
            // empty layout.
            if (fragment.adapter != null) {
                fragment.refreshList();
            }
        }
    }

    /** "更多": all favourites of the row's kind. */
    static class CollectMoreClickListener implements View.OnClickListener {
        private final UserCollectFragment fragment;

        CollectMoreClickListener(UserCollectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // bindFavoriteRow sets the tag to the row's kind and attaches this listener only when
            // that kind has three or more items.
            fragment.startActivity(new Intent(fragment.getActivity(), CollectMore.class).putExtra("type", (String) v.getTag()));
        }
    }

    /** The pinned header follows the first visible row. */
    static class CollectScrollListener implements AbsListView.OnScrollListener {
        private final UserCollectFragment fragment;

        CollectScrollListener(UserCollectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int first, int visible, int total) {
            // the list reports a scroll as soon as it is listened to, before its adapter is set
            if (view.getAdapter() != null)
                fragment.listView.configureHeaderView(first);
        }
    }

    /** A favourite (k: the first or second shown) opens its page. */
    abstract static class FavoriteOpen implements View.OnClickListener {
        final UserCollectFragment fragment;
        final HashMap item;

        /**
         * The item is fetched when the listener is built. bindFavoriteRow builds one only after
         * checking that the list reaches index k.
         */
        FavoriteOpen(UserCollectFragment fragment, ArrayList items, int k) {
            this.fragment = fragment;
            this.item = (HashMap) items.get(k);
        }

        /**
         * A missing key gives "" so that no null goes into an extra. Other values become their
         * String.valueOf text; for example, a numeric id 42 becomes "42".
         */
        String text(String key) {
            Object value = item.get(key);
            return value == null ? "" : String.valueOf(value);
        }

        /**
         * extras are key/value pairs in order, and the loop stops once no value follows a key. For
         * example, three strings put only the first pair.
         */
        void open(String screen, String... extras) {
            // setClassName names the target screen as a string, so no compile-time reference to
            // its class is needed.
            Intent intent = new Intent().setClassName(fragment.getActivity(), screen);
            for (int i = 0; i + 1 < extras.length; i += 2) {
                intent.putExtra(extras[i], extras[i + 1]);
            }
            fragment.startActivity(intent);
        }
    }

    static class MallOpen extends FavoriteOpen {
        MallOpen(UserCollectFragment fragment, ArrayList items, int k) {
            super(fragment, items, k);
        }

        @Override
        public void onClick(View v) {
            // Sends the item's id and storename as store_id_i and store_name_s.
            open("com.zalnelix.phone.android.mall.activity.MallDetailInfo", "store_id_i", text("id"), "store_name_s", text("storename"));
        }
    }

    static class DrugOpen extends FavoriteOpen {
        DrugOpen(UserCollectFragment fragment, ArrayList items, int k) {
            super(fragment, items, k);
        }

        @Override
        public void onClick(View v) {
            open("com.zalnelix.phone.android.mall.activity.DrugDetailInfo", "drug_id", text("id"), "drug_title", text("cnName"));
        }
    }

    static class HospitalOpen extends FavoriteOpen {
        HospitalOpen(UserCollectFragment fragment, ArrayList items, int k) {
            super(fragment, items, k);
        }

        @Override
        public void onClick(View v) {
            // Unlike the other kinds, the whole item map goes as one Serializable extra named
            // "data".
            fragment.startActivity(new Intent().setClassName(fragment.getActivity(), "com.zalnelix.phone.android.yaodian.HospitalDetail")
                    .putExtra("data", item));
        }
    }

    static class DoctorOpen extends FavoriteOpen {
        DoctorOpen(UserCollectFragment fragment, ArrayList items, int k) {
            super(fragment, items, k);
        }

        @Override
        public void onClick(View v) {
            open("com.zalnelix.phone.android.yaodian.activity.DaifuDetail", "id", text("id"), "name", text("hdf_name"));
        }
    }

    static class InfoOpen extends FavoriteOpen {
        InfoOpen(UserCollectFragment fragment, ArrayList items, int k) {
            super(fragment, items, k);
        }

        @Override
        public void onClick(View v) {
            open("com.zalnelix.phone.android.info.activity.InfoDetail", "id", text("id"));
        }
    }

    static class SymptomOpen extends FavoriteOpen {
        SymptomOpen(UserCollectFragment fragment, ArrayList items, int k) {
            super(fragment, items, k);
        }

        @Override
        public void onClick(View v) {
            open("com.zalnelix.phone.android.guide.activity.SymptomDetailInfo", "symptom_id", text("id"), "symptom_title", text("name"));
        }
    }

    /**
     * The fixed-index subclasses bind a slot to one item: each First listener uses item 0 and each
     * Second listener item 1 of the same list.
     */
    static class MallFirstItemListener extends MallOpen {
        MallFirstItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 0);
        }
    }

    static class MallSecondItemListener extends MallOpen {
        MallSecondItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 1);
        }
    }

    static class DrugFirstItemListener extends DrugOpen {
        DrugFirstItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 0);
        }
    }

    static class DrugSecondItemListener extends DrugOpen {
        DrugSecondItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 1);
        }
    }

    static class HospitalFirstItemListener extends HospitalOpen {
        HospitalFirstItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 0);
        }
    }

    static class HospitalSecondItemListener extends HospitalOpen {
        HospitalSecondItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 1);
        }
    }

    static class DoctorFirstItemListener extends DoctorOpen {
        DoctorFirstItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 0);
        }
    }

    static class DoctorSecondItemListener extends DoctorOpen {
        DoctorSecondItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 1);
        }
    }

    static class InfoFirstItemListener extends InfoOpen {
        InfoFirstItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 0);
        }
    }

    static class InfoSecondItemListener extends InfoOpen {
        InfoSecondItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 1);
        }
    }

    static class SymptomFirstItemListener extends SymptomOpen {
        SymptomFirstItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 0);
        }
    }

    /**
     * Attached to the second slot only in the symptom branch, after the list has been checked to
     * hold at least two items.
     */
    static class SymptomSecondItemListener extends SymptomOpen {
        SymptomSecondItemListener(UserCollectFragment fragment, ArrayList items) {
            super(fragment, items, 1);
        }
    }
}
