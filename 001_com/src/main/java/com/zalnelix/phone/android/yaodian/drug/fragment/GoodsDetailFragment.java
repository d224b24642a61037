/*
 * Shows a drug's detail page in a WebView. newInstance stores the DrugDetailData as a serializable
 * argument, onCreate reads it back, and onCreateView picks the page and loads it. The graphic page
 * wins when it is flagged and present; otherwise the drug's own url is used, and showNoData is
 * called when neither is available.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;

/**
 * 商品详情-详情：图文详情的网页（没有图文详情时为说明书网页）
 */
public class GoodsDetailFragment extends BaseFragment {

    private DrugDetailData drugDetail;

    /**
     * Arguments are restored when the system recreates the fragment, so the detail reaches
     * onCreate even after a restart of the fragment.
     */
    public static GoodsDetailFragment newInstance(DrugDetailData detail) {
        Bundle args = new Bundle();
        args.putSerializable("DrugDetailData", detail);
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            drugDetail = (DrugDetailData) args.getSerializable("DrugDetailData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.web_goods_detail);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        DrugInfo info = drugDetail == null ? null : drugDetail.drugInfo;
        // When no drug info was passed, nothing is loaded and the no-data view is not shown
        // either.
        if (info != null) {
            // Example: isGraphic "1" with an empty isGraphicUrl falls back to info.url, and any
            // isGraphic other than "1" always uses info.url.
            String url = "1".equals(info.isGraphic) && !TextUtils.isEmpty(info.isGraphicUrl) ? info.isGraphicUrl : info.url;
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                showNoData();
            }
        }
        return rootView;
    }
}
