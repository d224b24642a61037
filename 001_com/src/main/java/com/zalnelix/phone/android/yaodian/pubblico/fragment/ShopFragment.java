/*
 * Builds a shop tab page that starts page tracking when its view is made and sets up two controls
 * once the activity exists. onCreateView inflates the layout into rootView, runs xUtils view
 * injection and starts analytics tracking. onActivityCreated then finds its controls inside
 * rootView, so it depends on onCreateView having set that field. Tapping the image loads a fixed
 * remote picture into it, and the button opens TestActivity. The root view is shown or hidden as
 * the fragment's menu visibility changes.
 */
package com.zalnelix.phone.android.yaodian.pubblico.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.activity.TestActivity;

public class ShopFragment extends BaseFragment {
    private View rootView;

    public ShopFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.pubblico_frament_shop, null);
        // Binds any xUtils-annotated fields and handlers of this fragment to views inside
        // rootView.
        ViewUtils.inject(this, rootView);
        AnalyticsTracker.startPageTracking(getActivity(), "ShopFragment");

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListeners();
    }

    private void setupListeners() {
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.img1);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts the same load again. The view is held in a final local so the
                // anonymous listener can reach it.
                ImageLoaderUtil.displayImageWithDefault(getActivity().getApplicationContext(), imageView, "http://www.sgnet.cc/images/attachement/jpg/site1/20110316/4487fc4483220eea9df659.jpg");
            }
        });

        Button testBtn = (Button) rootView.findViewById(R.id.test_btn);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the test screen from the hosting activity.
                startActivity(new Intent(getActivity(), TestActivity.class));
            }
        });
    }

    /**
     * Pager adapters call this when a page becomes current or stops being current, so the whole
     * root view is hidden while the page is not current. The null check skips this before the view
     * exists.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

}
