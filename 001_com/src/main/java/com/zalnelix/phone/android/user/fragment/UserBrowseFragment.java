/*
 * Shows the entries returned by BrowseAdapter.loadHistory in a list with a pinned section header.
 * onCreateView builds the views, wires BrowseListAdapter to the shared dataList and starts
 * BrowseDataTask. The task loads the entries on a worker thread. Back on the main thread, it
 * refills dataList, hides the loading layout and shows either the list or the empty layout.
 * BrowseScrollListener keeps the pinned header in step with the first visible row while scrolling.
 */
package com.zalnelix.phone.android.user.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.AbsListView;
import java.util.List;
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

public class UserBrowseFragment extends BaseFragment {

    SectionListView listView;
    /**
     * Shared with the adapter. BrowseDataTask swaps its contents in place, so the adapter sees the
     * new rows once it is notified.
     */
    ArrayList dataList = new ArrayList();
    BrowseAdapter adapter;
    LayoutInflater inflater;
    YaodianManager yaodianManager;
    /**
     * Becomes true once BrowseDataTask has delivered its result.
     */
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
        // Inflated without a parent, so the layout is not attached to the container here; the
        // fragment framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.user_browse_layout, (ViewGroup)null);
        this.yaodianManager = YaodianManager.getInstance(getActivity());
    
        // initViews must run first, because initAdapter sets the adapter on the listView that
        // initViews looks up.
        initViews();
        initAdapter();
        
        // Started only after the adapter exists, so onPostExecute finds the adapter set when it
        // notifies it.
        new BrowseDataTask(this).execute(new String[0]);
        
        return this.rootView;
    }
    
    private void initViews() {
        this.emptyView = (LinearLayout)this.rootView.findViewById(2131231400);
        this.loadingView = (LinearLayout)this.rootView.findViewById(2131230942);
        // The loading layout shows while the list is hidden.
        this.loadingView.setVisibility(View.VISIBLE);
        this.listView = (SectionListView)this.rootView.findViewById(2131231407);
        // Kept hidden until BrowseDataTask knows whether there are any rows.
        this.listView.setVisibility(View.GONE);
        this.listView.setCacheColorHint(0);
        // A row layout inflated against the list but not attached to it, used as the header drawn
        // pinned above the rows.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.sectionlist_item, this.listView, false);
        this.listView.setPinnedHeaderView(head);
        BrowseScrollListener scrollListener = new BrowseScrollListener(this);
        this.listView.setScrollListener(scrollListener);
    }
    
    private void initAdapter() {
        this.inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The adapter gets dataList itself, so BrowseDataTask's in-place updates reach it.
        this.adapter = new BrowseListAdapter(this, getActivity(), this.dataList, this.listView);
        this.listView.setAdapter(this.adapter);
    }




    /** The history's names under their header. */
    static class BrowseListAdapter extends BrowseAdapter {
        BrowseListAdapter(UserBrowseFragment fragment, Context context, List names, View list) {
            super(fragment, context, names, list);
        }
    }

    /** Reads the browsing history and shows it (or the empty note). */
    static class BrowseDataTask extends AsyncTask<String, Void, ArrayList> {
        private final UserBrowseFragment fragment;

        BrowseDataTask(UserBrowseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected ArrayList doInBackground(String... params) {
            // Runs on a worker thread; only the activity is passed to the loader.
            return BrowseAdapter.loadHistory(fragment.getActivity());
        }

        @Override
        protected void onPostExecute(ArrayList names) {
            // Runs on the main thread, so the views can be changed here.
            fragment.loaded = true;
            fragment.loadingView.setVisibility(View.GONE);
            // Cleared and refilled rather than replaced, so the reference the adapter holds stays
            // valid.
            fragment.dataList.clear();
            fragment.dataList.addAll(names);
            fragment.adapter.notifyDataSetChanged();
            // An empty result hides the list and shows the empty layout; any rows do the reverse.
            fragment.listView.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
            fragment.emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** The pinned header follows the first visible row. */
    static class BrowseScrollListener implements AbsListView.OnScrollListener {
        private final UserBrowseFragment fragment;

        BrowseScrollListener(UserBrowseFragment fragment) {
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
}
