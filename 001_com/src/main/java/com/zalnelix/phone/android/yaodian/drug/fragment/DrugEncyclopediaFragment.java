/*
 * Lists drugs from a local database beside a side bar of letters; touching a letter scrolls the
 * list to the position stored for it. loadData wires the side bar to letterPositions, creates the
 * DrugDbHelper and starts LoadIndexTask, which opens the database and reads a letter-to-position
 * map off the UI thread. When the map arrives it replaces letterPositions, a cursor from the same
 * helper backs DbAdapter, and tapping a row reads two columns from that cursor to open the drug
 * detail screen. If no map comes back, the list stays hidden and a retry starts a new task.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.db.DrugDbHelper;
import com.zalnelix.phone.android.yaodian.drug.adapter.DbAdapter;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class DrugEncyclopediaFragment extends BaseFragment {

    private static DrugEncyclopediaFragment instance = null;
    private int currentIndex = 0;
    private View rootView;
    private TextView dialogView;
    private DbAdapter dbAdapter;
    private ListView listView = null;
    private SideBar sideBar;
    /**
     * Starts empty, so side-bar touches before the task finishes find no position and do nothing.
     * The map from getLetterIndex replaces it.
     */
    private Map<String, Integer> letterPositions = new HashMap<String, Integer>();
    private DrugDbHelper dbHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drug_fragment_drug_encyclopedia, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The letter is lower-cased to match the index keys. A letter with no entry is
                // ignored.
                Integer position = letterPositions.get(s.toLowerCase());
                if (position != null) {
                    listView.setSelection(position);
                }
            }
        });

        // The helper must exist before the task runs, since doInBackground opens it and reads the
        // index from it.
        dbHelper = new DrugDbHelper(getActivity());
        new LoadIndexTask().execute();
    }

    private void initViews() {
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogView = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialogView);
        listView = (ListView) rootView.findViewById(R.id.list1);
    }

    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread, so only the latter two touch views.
     */
    class LoadIndexTask extends AsyncTask<Void, Integer, Map> {
        @Override
        protected Map doInBackground(Void... params) {
            dbHelper.open();
            return dbHelper.getLetterIndex();
        }

        @Override
        protected void onPreExecute() {
            showLoadingView();
            // The list and side bar stay hidden until a usable index arrives.
            listView.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Map map) {
            super.onPostExecute(map);
            hideLoadingView();
            if (map == null || map.size() == 0) {
                sideBar.setVisibility(View.GONE);
                showErrorWithRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh task is created for each retry because an AsyncTask instance can
                        // be executed only once.
                        new LoadIndexTask().execute();
                    }
                });
                return;
            }

            letterPositions = map;
            // The cursor is final so the click listener can read the tapped row from the same
            // cursor that backs the adapter.
            final Cursor cursor = dbHelper.getCursor();
            dbAdapter = new DbAdapter(getActivity(), cursor, letterPositions);
            listView.setAdapter(dbAdapter);
            listView.setVisibility(View.VISIBLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 读取被点击的那一行
                    cursor.moveToPosition(position);
                    LogUtils.e(cursor.getString(1) + cursor.getString(0));
                    // Column 1 and column 0 of the tapped row are passed to openDrugDetail in that
                    // order.
                    ActivityLauncher.openDrugDetail(getActivity(), cursor.getString(1), cursor.getString(0));
                }
            });
            // The side bar is shown only after letterPositions holds the loaded map, so every jump
            // it triggers has positions to use.
            sideBar.setVisibility(View.VISIBLE);

        }

    }
}
