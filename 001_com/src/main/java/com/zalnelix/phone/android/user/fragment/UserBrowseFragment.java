package com.zalnelix.phone.android.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.user.adapter.BrowseAdapter;
import com.zalnelix.phone.android.user.view.SectionListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

/**
 * initViews starts this screen with the loading layout shown and the list gone.
 */
public class UserBrowseFragment extends BaseFragment {

    SectionListView listView;
    ArrayList dataList = new ArrayList();
    BrowseAdapter adapter;
    LayoutInflater inflater;
    YaodianManager yaodianManager;
    Boolean loaded = Boolean.valueOf(false);
    LinearLayout emptyView;
    private View rootView;
    LinearLayout loadingView = null;
	
	
    @Override 
    public void onCreate(Bundle savedInstanceState){  
        super.onCreate(savedInstanceState);  

    } 
    
    @Override 
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        // With a null parent, the layout_ attributes on the root element of the layout are
        // ignored.
        rootView = inflater.inflate(R.layout.user_browse_layout, (ViewGroup)null);
        this.yaodianManager = YaodianManager.getInstance(getActivity());
    
        initViews();
        initAdapter();
        
        // Started only after initViews and initAdapter, so listView and adapter are already
        // assigned.
        new BrowseDataTask(this).execute(new String[0]);
        
        return this.rootView;
    }
    
    private void initViews() {
        this.emptyView = (LinearLayout)this.rootView.findViewById(2131231400);
        this.loadingView = (LinearLayout)this.rootView.findViewById(2131230942);
        // Here 0 is View.VISIBLE and 8 is View.GONE, so the loading layout shows while the list is
        // hidden.
        this.loadingView.setVisibility(0);
        this.listView = (SectionListView)this.rootView.findViewById(2131231407);
        this.listView.setVisibility(8);
        this.listView.setCacheColorHint(0);
        // Inflated against listView with attachToRoot false, so its layout params suit the list
        // but it is not added as a child.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.sectionlist_item, this.listView, false);
        this.listView.setPinnedHeaderView(head);
        BrowseScrollListener scrollListener = new BrowseScrollListener(this);
        this.listView.setScrollListener(scrollListener);
    }
    
    private void initAdapter() {
        this.inflater = (LayoutInflater)getActivity().getSystemService("layout_inflater");
        this.adapter = new BrowseListAdapter(this, getActivity(), this.dataList, this.listView);
        this.listView.setAdapter(this.adapter);
    }



}
