/*
 * onCreateView inflates the layout and wires the taps; onActivityCreated then calls refreshAll.
 * loadClassifyData fetches the categories for the current city and coordinates and fills
 * classifyList; selectClassify then fills twoClassifyList and refreshes both adapters.
 * selectedPosition is shared by selectClassify and the left adapter, and it survives a reload when
 * it is still in range. Reply callbacks check getView first, so a reply that arrives after the
 * view is gone touches nothing.
 */
package com.zalnelix.phone.android.yaodian.pubblico.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.plugin.barcode.CaptureActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.activity.DrugSearchActivity;
import com.zalnelix.phone.android.yaodian.store.adapter.DrugClassifyRightAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.DrugClassifyList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugClassifyListData;
import com.zalnelix.phone.android.yaodian.store.entity.TwoClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 (tab 1 of MainActivity), the tab form of SearchDrugClassifyActivity: the drug categories of
 * the located city on the left, the chosen one's sub-categories with their goods on the right, the
 * search box, the scanner and the cart badge in the title bar.
 */
public class ClassifyFragment extends BaseFragment {

    private ListView leftListView;
    private ImageView rightImage;
    private View shoppingCartView;
    private TextView cartNumText;

    /**
     * These are the adapters' backing lists. They are cleared and refilled in place, never
     * replaced, so the adapters keep seeing the same objects.
     */
    private final List<DrugClassifyList> classifyList = new ArrayList<>();
    private final List<TwoClassify> twoClassifyList = new ArrayList<>();
    /**
     * The index into classifyList of the category shown. The left adapter compares each row
     * against it to draw the highlight.
     */
    private int selectedPosition = 0;
    private LeftClassifyAdapter leftAdapter;
    private DrugClassifyRightAdapter rightAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_classify, container, false);
        leftListView = (ListView) rootView.findViewById(R.id.classifyItem1);
        rightImage = (ImageView) rootView.findViewById(R.id.img_right);
        shoppingCartView = rootView.findViewById(R.id.view_shopping_cart);
        cartNumText = (TextView) rootView.findViewById(R.id.cart_num);
        leftAdapter = new LeftClassifyAdapter();
        leftListView.setAdapter(leftAdapter);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectClassify(position);
            }
        });
        // The right adapter gets twoClassifyList itself, so refilling that list and notifying
        // updates the right side. context is already set because onAttach runs before
        // onCreateView.
        rightAdapter = new DrugClassifyRightAdapter(context, twoClassifyList);
        ((ListView) rootView.findViewById(R.id.list_right)).setAdapter(rightAdapter);
        // A tap on the title bar's search area opens the search screen; nothing is typed here.
        rootView.findViewById(R.id.layout_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, DrugSearchActivity.class));
            }
        });
        rootView.findViewById(R.id.layout_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CaptureActivity.class).putExtra("from", "大搜索"));
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here. refreshAll is public, so the host can reload the tab later.
        refreshAll();
    }

    /** The categories again, and the badge. */
    public void refreshAll() {
        loadClassifyData();
        refreshUnreadBadge();
    }

    /** The cart badge of the title bar. */
    public void refreshUnreadBadge() {
        // Both the cart view's visibility and the number are left to the shared RedCircleManager.
        RedCircleManager.getInstance().updateVisibility(shoppingCartView);
        RedCircleManager.getInstance().showBadge(cartNumText);
    }

    private void loadClassifyData() {
        // Every "市" is removed from the city, so "杭州市" becomes "杭州". With no city, "" is sent.
        String city = LocationHelper.getCity() == null ? "" : LocationHelper.getCity().replace("市", "");
        // Latitude and longitude are sent as their String.valueOf text, for example "30.25".
        String url = ApiUrls.buildSignedUrl(ApiUrls.newDrugClassifyUrl, city,
                String.valueOf(LocationHelper.getLatitude()), String.valueOf(LocationHelper.getLongitude()));
        LogUtils.e("url=" + url);
        // The spinner shows only while no categories are loaded, so a reload keeps the old ones
        // visible.
        if (classifyList.isEmpty()) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (getView() == null) {
                    return;
                }
                hideLoading();
                // The reply is parsed only when isOk holds; otherwise data stays null and the
                // no-data panel is shown.
                DrugClassifyListData data = JsonResponseParser.isOk(response)
                        ? JsonResponseParser.parse(response, DrugClassifyListData.class) : null;
                if (data == null || data.drugClassifyList == null || data.drugClassifyList.isEmpty()) {
                    // classifyList is not cleared here, so the panel covers any categories from an
                    // earlier load.
                    showNoData();
                    return;
                }
                classifyList.clear();
                classifyList.addAll(data.drugClassifyList);
                // Example: if the user was on category 3 and the reload returns 2 categories,
                // category 0 is shown.
                selectClassify(selectedPosition < classifyList.size() ? selectedPosition : 0);
            }

            @Override
            public void onError(Exception error) {
                // The error is logged before the view check, so it is logged even after the view
                // is gone.
                error.printStackTrace();
                if (getView() == null) {
                    return;
                }
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry reads the city and coordinates from LocationHelper again, so it
                        // uses the location as of the tap.
                        loadClassifyData();
                    }
                });
            }
        });
    }

    /** Shows one category: its row marked on the left, its sub-categories and picture on the right. */
    private void selectClassify(int position) {
        selectedPosition = position;
        // position must lie within classifyList; callers pass a tapped row or an index checked
        // against the size.
        final DrugClassifyList classify = classifyList.get(position);
        // Redraws the left rows so the highlight moves to the new position.
        leftAdapter.notifyDataSetChanged();
        twoClassifyList.clear();
        twoClassifyList.addAll(classify.twoClassify);
        rightAdapter.notifyDataSetChanged();
        // Without a picture the image is hidden; with one, it is loaded and given a tap action for
        // this category.
        if (TextUtils.isEmpty(classify.classifyPic)) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(rightImage, classify.classifyPic);
            // The listener captures this category and is replaced on the next selection. An empty
            // classifyUrl makes the tap do nothing.
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(classify.classifyUrl)) {
                        ActivityLauncher.openUriFromActivity(activity, classify.classifyUrl);
                    }
                }
            });
        }
    }

    /** The left column of top-level categories; the chosen one is white with blue text. */
    private class LeftClassifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classifyList.size();
        }

        @Override
        public Object getItem(int position) {
            return classifyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_drug_left_classify, parent, false);
            }
            TextView nameText = (TextView) convertView.findViewById(R.id.name);
            nameText.setText(classifyList.get(position).classifyName);
            // Both background and text colour are set in either case, because a reused row keeps
            // the previous row's colours.
            boolean selected = position == selectedPosition;
            convertView.findViewById(R.id.kemu_layout).setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#f4f4f4"));
            nameText.setTextColor(selected ? Color.parseColor("#2cadf0") : Color.parseColor("#333333"));
            return convertView;
        }
    }
}
