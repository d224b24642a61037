/*
 * Shows the common symptoms in a grid, one text cell each, and opens the drug list for the symptom
 * that is tapped. initTitleBar sets the title and gives the error layout its retry listener, and
 * then initGrid creates symptomList, attaches the grid adapter over it and starts FavLoadTask. The
 * adapter reads symptomList straight from the activity, so the load fills that list in place and
 * calls notifyDataSetChanged. A failed load shows the error layout, whose tap hides it and starts
 * the same task again.
 */
package com.zalnelix.phone.android.guide.activity;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreSymptomActivity extends BaseActivity {
    LinearLayout titleBar;
    ViewGroup errorLayout;

    List symptomList;
    /**
     * The grid's adapter; it reads symptomList on every call, so changes to that list show after
     * notifyDataSetChanged.
     */
    ResetClickListener adapter;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_more_symptom);
        initViews();
    }

    private void initViews() {
        // The title bar comes first, so the retry listener is already on the error layout when a
        // failed load makes it visible.
        initTitleBar();
        initGrid();
    }

    private void initTitleBar() {
        setTitle2("常见症用药");
        initBackButton();
        titleBar = ((LinearLayout) findViewById(R.id.title_bar));
        errorLayout = ((ViewGroup) findViewById(R.id.error_layout));
        errorLayout.setOnClickListener(new FavAdapter(this));
    }

    private void initGrid() {
        // Created before the adapter because the grid calls getCount, which reads this list, as
        // soon as the adapter is attached.
        this.symptomList = new ArrayList();
        this.gridView = ((GridView) findViewById(R.id.symptom_grid));
        this.adapter = new ResetClickListener(this);
        this.gridView.setAdapter(this.adapter);
        new FavLoadTask(this).execute(new Void[0]);
    }

    /** The common symptoms, a button each; a symptom opens the drugs for it (DrugStoreSymptomDrugList). */
    static class ResetClickListener extends BaseAdapter {
        private final MoreSymptomActivity activity;

        ResetClickListener(MoreSymptomActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.symptomList.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.symptomList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only when it is a TextView; otherwise, including the first
            // bind, a new cell is made.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            final HashMap symptom = (HashMap) activity.symptomList.get(position);
            // String.valueOf shows a missing name as the text null.
            cell.setText(String.valueOf(symptom.get("name")));
            cell.setGravity(android.view.Gravity.CENTER);
            cell.setPadding(8, 24, 8, 24);
            // Each bind sets a new listener that holds this position's row, so a recycled cell
            // opens the symptom it now shows.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DrugStoreSymptomDrugList.class);
                    intent.putExtra("sid", String.valueOf(symptom.get("id")));
                    intent.putExtra("name", String.valueOf(symptom.get("name")));
                    // The tel extra is always empty when the list is opened from this screen.
                    intent.putExtra("tel", "");
                    activity.startActivity(intent);
                }
            });
            return cell;
        }
    }

    /** The note of a failed load: a tap tries again. */
    static class FavAdapter implements View.OnClickListener {
        private final MoreSymptomActivity activity;

        FavAdapter(MoreSymptomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.errorLayout.setVisibility(View.GONE);
            new FavLoadTask(activity).execute();
        }
    }

    /** The common symptoms (drugstore_symptoms). */
    static class FavLoadTask extends LoadTask.Rows {
        private final MoreSymptomActivity activity;

        FavLoadTask(MoreSymptomActivity activity) {
            super(activity, "drugstore_symptoms");
            this.activity = activity;
        }

        @Override
        protected Object[] query(Object[] args) {
            // The drugstore_symptoms request takes no parameters.
            return new Object[0];
        }

        @Override
        protected void loaded(ArrayList result) {
            // On failure the old list stays as it is; on success the list is replaced, not
            // appended to.
            if (result == null) {
                activity.errorLayout.setVisibility(View.VISIBLE);
                return;
            }
            activity.symptomList.clear();
            activity.symptomList.addAll(result);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
