/*
 * Shows a pull-to-refresh list seeded with a fixed array of cheese names, and grows it by one
 * timestamped row per pull. Pulling from the top runs LoadMoreTask, which appends at the end.
 * Pulling from the bottom runs RefreshTask, which inserts at the front. Both tasks wait one second
 * off the UI thread, then on the UI thread edit the shared LinkedList that backs the adapter,
 * notify the adapter and end the refresh animation. All of this state is built in onCreateView,
 * and the tasks start only from the listener registered there.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

public class CheeseListFragment extends Fragment {
    private PullToRefreshListView pullRefreshList;

    private ArrayAdapter<String> cheeseAdapter;
    /**
     * Thirteen names repeated twice, giving 26 rows; the duplicates stay because the array is
     * copied into the list as is.
     */
    private String[] cheeseNames = {"Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam", "Abondance", "Ackawi",
            "Acorn",
            "Adelost", "Affidelice au Chablis", "Afuega'l Pitu", "Airag", "Airedale",
            "Aisy Cendre",
            "Allgauer Emmentaler", "Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam", "Abondance", "Ackawi",
            "Acorn",
            "Adelost", "Affidelice au Chablis", "Afuega'l Pitu", "Airag", "Airedale",
            "Aisy Cendre",
            "Allgauer Emmentaler"};
    /**
     * Backs cheeseAdapter directly, so rows added here appear once notifyDataSetChanged is called;
     * a LinkedList makes addFirst and addLast cheap.
     */
    private LinkedList<String> cheeseList;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.test_fragment1, container, false);
        pullRefreshList = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
        // Lets the user keep scrolling the list while a refresh animation is running.
        pullRefreshList.setScrollingWhileRefreshingEnabled(true);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sets the abbreviated current date and time as the header's last-updated text
                // before the one-second task starts.
                String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new LoadMoreTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new RefreshTask().execute();
            }
        });
        // BOTH enables the pull-down and pull-up gestures, so both listener methods above can
        // fire.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        setLoadingLabels();


        cheeseList = new LinkedList<String>();
        cheeseList.addAll(Arrays.asList(cheeseNames));
        // The adapter is given cheeseList itself, not a copy, which is what lets the tasks add
        // rows by editing the list.
        cheeseAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, cheeseList);
        pullRefreshList.getRefreshableView().setAdapter(cheeseAdapter);
        return layout;
    }

    /**
     * 获取当前时间
     */
    private String currentTimeString() {
        // HH gives a 24-hour clock; the formatter uses the default locale and is built fresh on
        // each call.
        String timeStamp = "yyyy/MM/dd HH:mm:ss";
        Date now = new Date();
        SimpleDateFormat sdfNow = new SimpleDateFormat(timeStamp);
        return sdfNow.format(now);
    }


    /**
     * 设置上拉下拉标签
     */
    private void setLoadingLabels() {
        // The arguments (false, true) select only the pull-up loading layout, so these labels and
        // this drawable apply to the bottom edge.
        ILoadingLayout endLabels = pullRefreshList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("加载中");// 刷新时
        endLabels.setReleaseLabel("释放更新");// 下来达到一定距离时，显示的提示
        Drawable drawableEnd = getResources().getDrawable(R.drawable.default_ptr_flip);
        endLabels.setLoadingDrawable(drawableEnd);
        pullRefreshList.getLoadingLayoutProxy(true, false);
        endLabels.setPullLabel("加载更多");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("加载中");// 刷新时
        endLabels.setReleaseLabel("释放加载");// 下来达到一定距离时，显示的提示
        endLabels.setLoadingDrawable(null);
    }


    private class LoadMoreTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // An interruption is ignored, and the task still returns the fixed text once the
                // sleep ends.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return "Added after refresh...I add";
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so the list and adapter can be touched here;
            // the new row goes last, with its text and time joined by a bare colon.
            cheeseList.addLast(result + ":" + currentTimeString());
            cheeseAdapter.notifyDataSetChanged();
            // Hides the loading layout; without this call the list stays in the refreshing state.
            pullRefreshList.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * 加载最新结果
     */
    private class RefreshTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return "Added after refresh...I add";
        }

        @Override
        protected void onPostExecute(String result) {
            // Inserted at the top, with the colon padded by spaces, unlike the row LoadMoreTask
            // adds.
            cheeseList.addFirst(result + " : " + currentTimeString());
            cheeseAdapter.notifyDataSetChanged();
            // Call onRefreshComplete when the list has been refreshed.
            pullRefreshList.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
