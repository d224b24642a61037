/*
 * Shows a paged list of the leaflets for one drug whose id and name come from the launching
 * intent. onCreate sets the layout, then initData reads the extras, sets the title and finds the
 * views before setupList builds the adapter, so listView exists before it is used. Each request
 * asks for the page that starts at the current size of items. MedicalListRequestCallback appends
 * the reply to that list and tells the adapter whether rows came back, while
 * MedicalListItemCallback opens a leaflet on click and asks for more at the list's end. A failed
 * request with nothing loaded shows the error layout, whose tap hides it and requests again.
 */
package com.zalnelix.phone.android.guide.activity;

import java.util.Map;
import java.util.List;
import android.content.Intent;
import android.content.Context;
import com.zalnelix.phone.android.yaodian.helper.RowsReply;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.guide.adapter.DrugItemAdapter;
import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;

public class MedicalList extends BaseActivity {
    LinearLayout titleBar;
    ViewGroup errorLayout;
    String drugName;
    String drugId;
    /**
     * Raw list of row maps from the server, handed to the adapter and only ever appended to, so
     * its size is the start offset of the next request.
     */
    ArrayList items = new ArrayList();
    BaseListAdapter adapter;
    View.OnTouchListener touchListener = new MedicalListTouchListener(this);

    private ListView listView;

    private String firstStoreTel;

    Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_drug_medical_list);
        initLogTag();
    }

    /**
     * Runs initData before setupList because setupList passes listView to the adapter and attaches
     * the adapter to it, and listView is only assigned at the end of initData.
     */
    private void initLogTag() {
        initData();
        setupList();
    }

    private void setupList() {
        firstStoreTel = PrefUtils.getString(activity, "pref_guide_around_first_store_tel", "");
        currentActivity = this;
        // The adapter is built on items itself, the same list the request callback appends to.
        adapter = new MedicalListAdapter(this, true, this, items, R.layout.guide_drug_medical_list_item, listView);
        adapter.setListener(new MedicalListItemCallback(this));
        adapter.init();
        listView.setAdapter(adapter);
        // Starts the first page; items is still empty here, so start is 0.
        loadMoreDrugs();
    }

    private void initData() {
        // A missing or blank name falls back to a fixed title. A missing id stays null, goes into
        // the event as null and is formatted into the request as the text null.
        drugName = getIntent().getStringExtra("name");
        if (!StringUtils.hasText(drugName, true)) {
            drugName = "药品";
        }
        drugId = getIntent().getStringExtra("id");
        EventHook.getInstance(activity).sendEventMsg("classify_drug_detail_show_count", drugId, "");
        setTitle2(drugName);
        initBackButton();
        titleBar = ((LinearLayout) findViewById(R.id.title_bar));
        errorLayout = ((ViewGroup) findViewById(R.id.error_layout));
        View errorText = findViewById(R.id.error_text);
        if (errorText != null) {
            // Only the icon of the error layout stays visible.
            errorText.setVisibility(View.GONE);
        }
        ImageView errorIcon = ((ImageView) findViewById(R.id.error_icon));
        if (errorIcon != null) {
            errorIcon.setImageResource(R.drawable.error_other);
        }
        listView = ((ListView) findViewById(R.id.list));
    }

    // Requests the next page, starting after the items already loaded.
    final void loadMoreDrugs() {
        // Example: with 20 rows already in items, start is 20, so the page after the first twenty
        // rows is asked for.
        sendRequest(MessageFormat.format("http://drugguide.example/yaodian.php?mod=drug_explain_list&id={0}&start={1}", new Object[]{this.drugId, Integer.valueOf(this.items.size())}), new MedicalListRequestCallback(this));
    }

    /** The drug's leaflets: name and maker. */
    static class MedicalListAdapter extends DrugItemAdapter {
        MedicalListAdapter(Activity activity, boolean paged, Context context, List items, int layout, ListView listView) {
            super(activity, paged, context, items, layout, listView);
        }
    }

    /** A leaflet opens its instructions; the end of the list loads the next page. */
    static class MedicalListItemCallback implements BaseListAdapter.Listener {
        private final MedicalList activity;

        MedicalListItemCallback(MedicalList activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(int position, Object item) {
            Intent intent = new Intent(activity, DrugInstructionDetailActivity.class);
            intent.putExtra("did", String.valueOf(((Map) item).get("id")));
            activity.startActivity(intent);
        }

        @Override
        public void onLoadMore() {
            activity.loadMoreDrugs();
        }
    }

    /** A page of leaflets joins the list; a failed first page shows the note, which loads again. */
    static class MedicalListRequestCallback extends RowsReply {
        private final MedicalList activity;

        MedicalListRequestCallback(MedicalList activity) {
            this.activity = activity;
        }

        /**
         * A null rows is handled as a failed request, while an empty list is a successful reply
         * with no further rows.
         */
        @Override
        protected void rows(ArrayList rows) {
            if (rows == null) {
                // The adapter is told the load ended either way. The error layout appears only
                // when no page has loaded yet, so a failed later page leaves the rows already
                // shown in place.
                activity.adapter.onLoadComplete();
                if (activity.items.isEmpty()) {
                    activity.errorLayout.setVisibility(View.VISIBLE);
                    activity.errorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.errorLayout.setVisibility(View.GONE);
                            // items is still empty at this point, so the retry asks again from
                            // start 0.
                            activity.loadMoreDrugs();
                        }
                    });
                }
                return;
            }
            activity.items.addAll(rows);
            // Passes whether this page had any rows, so a page of zero rows passes false.
            activity.adapter.onLoadComplete(!rows.isEmpty());
        }
    }

    static class MedicalListTouchListener extends KeyboardHider {
        MedicalListTouchListener(MedicalList activity) {
            super(activity);
        }
    }
}
