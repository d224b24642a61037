package com.zalnelix.phone.android.yaodian.store.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.util.LogUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SearchGoodsActivity;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.BargainGoodsAdapterNew;
import com.zalnelix.phone.android.yaodian.store.adapter.HomeFunctionAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.HomeStoreAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.QuickSearchAdapterNew;
import com.zalnelix.phone.android.yaodian.store.adapter.RecommendGoodsAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.Carousels;
import com.zalnelix.phone.android.yaodian.store.entity.Functions;
import com.zalnelix.phone.android.yaodian.store.entity.NearbyStores;
import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 (tab 0 of MainActivity): the search box, the carousel, the function entries, the quick
 * finds, the bargain goods, the recommended goods and the nearby stores of store/home for the
 * located place. Entries
 * open their links, goods their detail, stores their page.
 */
public class IndexFragment extends BaseFragment {
    private Unbinder unbinder;

    @BindView(R.id.iv_go_top)
    ImageView ivGoTop;

    private ListView storeList;
    private TextView searchText;
    private Banner banner;
    private View recommendTitle;
    private View bargainTitle;

    private final List<Carousels> carousels = new ArrayList<>();
    private final List<Functions> functions = new ArrayList<>();
    private final List<QuickSearches> quickSearches = new ArrayList<>();
    private final List<StoreHomeDataNew.GoodsInfo> bargainGoods = new ArrayList<>();
    private final List<StoreHomeDataNew.GoodsInfo> recommendGoods = new ArrayList<>();
    private final List<NearbyStores> stores = new ArrayList<>();

    private HomeFunctionAdapter functionAdapter;
    private QuickSearchAdapterNew quickSearchAdapter;
    private BargainGoodsAdapterNew bargainAdapter;
    private RecommendGoodsAdapter goodsAdapter;
    private HomeStoreAdapter storeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        storeList = (ListView) rootView.findViewById(R.id.lv_home);
        View header = inflater.inflate(R.layout.header_index, storeList, false);
        storeList.addHeaderView(header);
        searchText = (TextView) header.findViewById(R.id.tv_search);
        banner = (Banner) header.findViewById(R.id.banner);
        recommendTitle = header.findViewById(R.id.tv_recommend_title);
        bargainTitle = header.findViewById(R.id.tv_bargain_title);
        GridViewForScrollView functionGrid = (GridViewForScrollView) header.findViewById(R.id.gv_function);
        GridViewForScrollView quickSearchGrid = (GridViewForScrollView) header.findViewById(R.id.gv_quick_search);
        GridViewForScrollView bargainGrid = (GridViewForScrollView) header.findViewById(R.id.gv_bargain_goods);
        GridViewForScrollView goodsGrid = (GridViewForScrollView) header.findViewById(R.id.gv_recommend_goods);

        functionAdapter = new HomeFunctionAdapter(context, functions);
        functionGrid.setAdapter(functionAdapter);
        functionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLink(functions.get(position).link);
            }
        });
        quickSearchAdapter = new QuickSearchAdapterNew(context, quickSearches);
        quickSearchGrid.setAdapter(quickSearchAdapter);
        quickSearchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLink(quickSearches.get(position).url);
            }
        });
        bargainAdapter = new BargainGoodsAdapterNew(context, bargainGoods);
        bargainGrid.setAdapter(bargainAdapter);
        bargainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGoods(bargainGoods.get(position));
            }
        });
        goodsAdapter = new RecommendGoodsAdapter(context, recommendGoods);
        goodsGrid.setAdapter(goodsAdapter);
        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGoods(recommendGoods.get(position));
            }
        });
        storeAdapter = new HomeStoreAdapter(context, stores);
        storeList.setAdapter(storeAdapter);

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchGoodsActivity.class));
            }
        });
        // The go-top button shows once the list is scrolled past its header.
        storeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ivGoTop.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
            }
        });
        ivGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeList.setSelection(0);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /** The located place changed: the home page of the new place. */
    public void onLocationUpdated() {
        if (getView() != null) {
            refreshData();
        }
    }

    public void refreshData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeHomeUrl, getUserId());
        LogUtils.e("url=" + url);
        if (stores.isEmpty() && functions.isEmpty()) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (getView() == null) {
                    return;
                }
                hideLoading();
                StoreHomeDataNew home = JsonResponseParser.isOk(response)
                        ? JsonResponseParser.parse(response, StoreHomeDataNew.class) : null;
                if (home == null) {
                    showNoData();
                    return;
                }
                showHome(home);
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                if (getView() == null) {
                    return;
                }
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });
            }
        });
    }

    private void showHome(StoreHomeDataNew home) {
        searchText.setText(home.searchText);
        replace(carousels, home.carousels);
        replace(functions, home.functions);
        replace(quickSearches, home.quickSearches);
        bargainGoods.clear();
        if (home.bargainGoodsList != null) {
            for (StoreHomeDataNew.BargainGoods bargain : home.bargainGoodsList) {
                if (bargain.drugList != null) {
                    bargainGoods.addAll(bargain.drugList);
                }
            }
        }
        replace(recommendGoods, home.recommendGoodsList);
        replace(stores, home.storeDetail);
        functionAdapter.notifyDataSetChanged();
        quickSearchAdapter.notifyDataSetChanged();
        bargainAdapter.notifyDataSetChanged();
        goodsAdapter.notifyDataSetChanged();
        storeAdapter.notifyDataSetChanged();
        bargainTitle.setVisibility(bargainGoods.isEmpty() ? View.GONE : View.VISIBLE);
        recommendTitle.setVisibility(recommendGoods.isEmpty() ? View.GONE : View.VISIBLE);

        List<String> images = new ArrayList<>();
        for (Carousels carousel : carousels) {
            images.add(carousel.img);
        }
        banner.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        banner.setImages(images);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                openLink(carousels.get(position).url);
            }
        });
        banner.start();
    }

    private static <T> void replace(List<T> target, List<T> items) {
        target.clear();
        if (items != null) {
            target.addAll(items);
        }
    }

    private void openGoods(StoreHomeDataNew.GoodsInfo goods) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra("id", goods.drugId);
        intent.putExtra("storeId", goods.storeId);
        startActivity(intent);
    }

    /** Opens a link of the home page: the app's own deep links and web pages alike. */
    private void openLink(String link) {
        if (link == null || link.isEmpty()) {
            return;
        }
        if (link.startsWith("http")) {
            ActivityLauncher.openWebNoShare(context, "", link);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
