/*
 * Lists whole-genome test products grouped by class. onCreate reads the "classId" extra and sets
 * up the title, back button and phone icon, then loadData sends two independent GET requests: one
 * for a service phone number and one for the grouped goods list of that classId. The phone
 * response fills servicePhone, which the icon's click handler reads, so a tap before it arrives
 * does nothing. The list response feeds GeneGoodsListAdapter, and each of its rows embeds a
 * ListViewForScrollView driven by a DNAGoodsAdapter over that group's goods. Tapping a product
 * opens its sequencing page by goodsId.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAGeneGoodsList;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAGeneGoodsListData;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAGoodsList;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAPhoneNumber;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：全基因组健康检测-商品列表界面
 */

public class GMGoodsListActivity extends BaseActivity {

    private Context context;

    private ListView dnaListView;
    private ImageView phoneIcon;
    private GeneGoodsListAdapter geneGoodsAdapter;

    /**
     * Read once from the launching intent and sent as the parameter of the goods-list request; it
     * is null when the extra is absent.
     */
    private String classId;
    private List<DNAGeneGoodsList> geneGoodsList = new ArrayList<DNAGeneGoodsList>();
    /**
     * Stays unset until the phone request succeeds and parses; the icon click checks it before
     * dialing.
     */
    private String servicePhone;

    public void initView() {
        dnaListView = (ListView) findViewById(R.id.list_dna);
        phoneIcon = (ImageView) findViewById(R.id.pubblico_layout_right_img_other);
        phoneIcon.setVisibility(View.VISIBLE);
        phoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_whitephone));
        phoneIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(servicePhone)) {
                    ActivityLauncher.dialPhone(context, servicePhone);
                }
            }
        });
    }

    /**
     * Adapter for the products inside one group; each row shows a DNAGoodsList bean's image, name,
     * description, two prices and deposit.
     */
    public class DNAGoodsAdapter extends BaseAdapter {
        private List<DNAGoodsList> list;

        public DNAGoodsAdapter(List<DNAGoodsList> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DNAGoodsList bean = list.get(position);
            LayoutInflater mInflater = getLayoutInflater();
            DnaGoodsViewHolder holder = new DnaGoodsViewHolder();
            // A new row is inflated on every call, so the holder is filled for this call only and
            // never stored on the view.
            convertView = mInflater.inflate(R.layout.drug_dna_good_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            // Image loading is skipped when the bean has no image URL, which leaves the layout's
            // own drawable in place.
            if (!StringUtils.isEmpty(bean.image)) {
                ImageLoaderUtil.displayImageWithFallback(context, holder.iconView, bean.image);
            }
            holder.nameText = (TextView) convertView.findViewById(R.id.text1);
            holder.nameText.setText(bean.cnName);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.text2);
            holder.descriptionText.setText(bean.description);
            holder.currentPriceText = (TextView) convertView.findViewById(R.id.text3_2);
            holder.currentPriceText.setText("¥" + bean.currentPrice);
            holder.goodsPriceText = (TextView) convertView.findViewById(R.id.text4_2);
            // The original price is drawn struck through next to the current price.
            holder.goodsPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            holder.goodsPriceText.setText("¥" + bean.goodsPrice);
            holder.frontMoneyLabel = (TextView) convertView.findViewById(R.id.text5_1);
            holder.frontMoneyText = (TextView) convertView.findViewById(R.id.text5_2);
            holder.frontMoneyText.setText("¥" + bean.frontMoney);
            // 订金“标签”如果为0的话，等于不要显示
            if ("0.00".equals(bean.frontMoney)) {
                holder.frontMoneyLabel.setVisibility(View.GONE);
                holder.frontMoneyText.setVisibility(View.GONE);
            } else {
                holder.frontMoneyText.setVisibility(View.VISIBLE);
                holder.frontMoneyLabel.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        public class DnaGoodsViewHolder {
            public ImageView iconView;
            public TextView nameText; // 名字
            public TextView descriptionText; // 描述
            public TextView currentPriceText; // 现价
            public TextView goodsPriceText; // 原价
            public TextView frontMoneyLabel; // 订金“标签”
            public TextView frontMoneyText; // 数字
        }
    }

    /**
     * Outer adapter: one row per product group, showing its className above a nested list of that
     * group's goods.
     */
    public class GeneGoodsListAdapter extends BaseAdapter {
        private List<DNAGeneGoodsList> list;
        /**
         * Replaced by a new DNAGoodsAdapter for every row built, so it refers only to the most
         * recently bound group.
         */
        private DNAGoodsAdapter dnaGoodsAdapter;

        public GeneGoodsListAdapter(List<DNAGeneGoodsList> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DNAGeneGoodsList bean = list.get(position);
            LayoutInflater mInflater = getLayoutInflater();
            GeneGoodsViewHolder holder = new GeneGoodsViewHolder();
            convertView = mInflater.inflate(R.layout.drug_dna_list_item, null);
            holder.classNameText = (TextView) convertView.findViewById(R.id.tv_classname);
            holder.classNameText.setText(bean.className);
            holder.goodsListView = (ListViewForScrollView) convertView.findViewById(R.id.list_goods);
            // The nested adapter wraps bean.goodsList itself, so the click handler below indexes
            // the same list the row displays.
            dnaGoodsAdapter = new DNAGoodsAdapter(bean.goodsList);
            holder.goodsListView.setAdapter(dnaGoodsAdapter);
            holder.goodsListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AnalyticsTracker.onEventNoop(context, "云健康专区+全基因组健康检测", bean.goodsList.get(position).cnName);
                    ActivityLauncher.openDnaSequencing(context, bean.goodsList.get(position).goodsId);

                }
            });
            return convertView;
        }

        public class GeneGoodsViewHolder {
            public TextView classNameText;
            public ListViewForScrollView goodsListView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmgoodslist);
        context = this;
        classId = getIntent().getStringExtra("classId");
        showTitle("全基因组健康检测");
        showBackButton();
        initView();
        loadData();

    }

    /**
     * Both requests are sent at once and neither waits for the other. If either fails, the
     * network-error view appears, and its retry calls loadData again, which re-sends both
     * requests.
     */
    public void loadData() {

        // 电话
        String url = ApiUrls.buildSignedUrl(ApiUrls.storePhoneUrl);
        LogUtils.w("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response2) {
                hideLoading();
                if (JsonResponseParser.isOk(response2)) {
                    DNAPhoneNumber response = JsonResponseParser.parse(response2, DNAPhoneNumber.class);

                    // A null parse of the phone response shows the no-data view, just as a null
                    // goods list does.
                    if (response == null) {
                        showNoData();
                        return;
                    }
                    // Stored for the phone icon's click handler, which dials it only when it is
                    // non-empty.
                    servicePhone = response.phone;
                } else {
                    // A non-OK phone response only shows a toast; servicePhone keeps its earlier
                    // value.
                    ToastUtils.show("数据错误");
                }
            }

            @Override
            public void onError(Exception error) {
                showNetworkError(new OnClickListener() {
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });

        // 列表
        String geneList = ApiUrls.buildSignedUrl(ApiUrls.gmGoodsListUrl, classId);
        LogUtils.w("=========" + geneList);
        showLoading();
        HttpClient2.get2(geneList, new HttpCallback() {

            @Override
            public void onSuccess(String response2) {
                hideLoading();
                if (JsonResponseParser.isOk(response2)) {
                    DNAGeneGoodsListData response = JsonResponseParser.parse(response2, DNAGeneGoodsListData.class);

                    if (response == null) {
                        showNoData();
                        return;
                    }
                    // The field is replaced with the server's list, and a fresh adapter is built
                    // instead of refilling the old one.
                    geneGoodsList = response.geneGoodsList;
                    geneGoodsAdapter = new GeneGoodsListAdapter(geneGoodsList);
                    dnaListView.setAdapter(geneGoodsAdapter);
                } else {
                    // A non-OK list response shows a toast and leaves any existing adapter and
                    // rows in place.
                    ToastUtils.show("数据错误");
                }

            }

            @Override
            public void onError(Exception error) {
                // Retrying from the error view calls loadData, which repeats both the phone
                // request and the list request.
                showNetworkError(new OnClickListener() {
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });

    }

}
