/*
 * Builds a ViewPager page for each inner list in pageLists, each page a grid of quick-search
 * entries shown by QuickSearchAdapter. instantiateItem inflates the page, wires its grid, adds the
 * page to the container and returns the page view itself as the page key. isViewFromObject matches
 * that key by identity, and destroyItem removes the same view. Tapping a grid cell logs an
 * analytics event, then opens the entry's address with an ACTION_VIEW intent that carries the
 * entry name as the "title" extra.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 快速搜索适配器
 */

public class QuickSearchPagerAdapter extends PagerAdapter{
    /**
     * Holds one inner list per page; getCount is the outer size, so an empty outer list gives no
     * pages.
     */
    private List<List<QuickSearches>> pageLists;
    private Context context;

    public QuickSearchPagerAdapter(Context context, List<List<QuickSearches>> pageLists){
        this.context = context;
        this.pageLists = pageLists;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageLists.size();
    }



    @Override
    public int getItemPosition(Object object) {
        // Delegates to PagerAdapter's default, which reports every page as unchanged, so pages
        // already created are not rebuilt by notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Captured as final so the click listener below reads this page's entries; pos indexes
        // within this page, not across all pages.
        final List<QuickSearches> quickSearches = pageLists. get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.home_fuction_viewpage, null);
        GridView quickSearch = (GridView)view.findViewById(R.id.gird_function);
        QuickSearchAdapter adapter = new QuickSearchAdapter(context, quickSearches);
        quickSearch.setAdapter(adapter);
        quickSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                MobclickAgent.onEvent(context, "clickhomepagezhaoyao");

                LogUtils.e("url==========" + quickSearches.get(pos).url+"pos"+pos);

                try{

                    Intent intent;
                    Uri uri;
                    // A non-empty url wins and link is only a fallback, e.g. an entry with url ""
                    // and a link set opens the link.
                    if(!TextUtils.isEmpty(quickSearches.get(pos).url)) {
                        uri = Uri.parse(quickSearches.get(pos).url);
                    }

                    else {
                        uri = Uri.parse(quickSearches.get(pos).link);
                    }

                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra( "title", quickSearches.get(pos).name);
                    context.startActivity(intent);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }

        });
        // The page has to be added to the container here, because the pager shows only what
        // instantiateItem adds.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
