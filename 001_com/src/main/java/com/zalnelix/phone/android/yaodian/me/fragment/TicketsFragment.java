/*
 * Shows a user's current coupons of one type in a list, with a link to a history screen for that
 * type. The type comes from the tickets_type argument that newInstance sets. onCreateView reads
 * that type and binds the shared tickets list to an adapter. onActivityCreated then calls
 * loadTickets, which fetches the coupon list and refills that list in place. A failed request
 * shows a network error view, and clicking it reruns loadTickets.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.MyZyTicketsHistoryActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.TicketsListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.ZyTicketsData;
import com.zalnelix.phone.android.yaodian.me.entity.ZyTicketsItem;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketsFragment extends BaseFragment {

    private ListView listView;
    private TicketsListAdapter adapter;
    /**
     * Backing list handed to the adapter by reference; loadTickets must change this instance
     * rather than reassign it, or the adapter would keep showing the old list.
     */
    private List<ZyTicketsItem> tickets = new ArrayList<ZyTicketsItem>();
    private String ticketsType;
    private String lastUrl;
    private View moreLayout;
    private TextView moreHistoryText;

    private void loadTickets() {

        lastUrl = userId;
        // Signed coupon-list request for this user and coupon type; the final "1" is where this
        // request differs from the history screen's, which passes "2".
        String url = ApiUrls.buildSignedUrl(ApiUrls.userCouponListUrl, userId,
                ticketsType, "1");
        LogUtils.w("url : " + url);

        showLoading();

        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogUtils.w("result: " + result);

                // Codes "7" and "1" both end in the empty view, with "1" also showing a
                // parameter-error toast, and "0" fills the list; any other code only hides the
                // loading view and leaves the list as it was.
                String rspCode = JsonResponseParser.getCode(result);
                switch (rspCode) {
                    case "7":
                        showNoData();
                        break;
                    case "1":
                        ToastUtils.show("参数错误");
                        showNoData();
                        break;
                    case "0":
                        ZyTicketsData ticketsData = JsonResponseParser.parse(result,
                                ZyTicketsData.class);
                        if (ticketsData != null) {
                            // Clearing and then calling addAll keeps the adapter's list instance,
                            // so a reload replaces rows rather than appending them;
                            // notifyDataSetChanged must follow for the ListView to redraw.
                            tickets.clear();
                            tickets.addAll(ticketsData.getUserCouponList());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                // Retry reruns the whole request, including showing the loading view again.
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        loadTickets();
                    }
                });
                ToastUtils.show("当前网络状况不好");
                LogUtils.e("error: " + e.toString());
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the adapter is already set when the success callback uses
        // it.
        loadTickets();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.me_fragment_tickets_page, null);

        if (getArguments() != null) {
            // Stays null without arguments, and initView then fails at ticketsType.equals; create
            // the fragment through newInstance with a non-null tickets_type.
            ticketsType = (String) getArguments().get("tickets_type");
        }

        initView(v);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View v) {

        moreHistoryText = (TextView) v.findViewById(R.id.more_history_tickets);
        // Type "1" labels the link as exchange coupons; every other value labels it as cash
        // vouchers.
        if (ticketsType.equals("1")) {
            moreHistoryText.setText("查看更多历史兑换券");
        } else {
            moreHistoryText.setText("查看更多历史代金券");
        }
        listView = (ListView) v.findViewById(R.id.my_order_list);
        adapter = new TicketsListAdapter(getActivity(), tickets);
        listView.setAdapter(adapter);

        moreLayout = v.findViewById(R.id.more_history_tickets_layout);
        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Forwards this fragment's type under the same tickets_type key it was read from.
                i.putExtra("tickets_type", ticketsType);
                i.setClass(getActivity(), MyZyTicketsHistoryActivity.class);
                startActivity(i);
            }
        });
    }

    public static TicketsFragment newInstance(HashMap<String, String> arg) {

        TicketsFragment fragment = new TicketsFragment();

        Bundle args = new Bundle();
        // Arguments go in a Bundle rather than fields so the Android framework can restore them
        // when it recreates the fragment.
        args.putString("tickets_type", arg.get("tickets_type"));
        args.putString("channel_title", arg.get("channel_title"));
        fragment.setArguments(args);

        return fragment;
    }
}
