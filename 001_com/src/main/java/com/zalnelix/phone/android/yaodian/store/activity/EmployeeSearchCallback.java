/*
 * Handles the HTTP reply to one employee keyword search page for SearchEmployeeActivity, and
 * writes straight into that activity's package-visible fields. Either reply first re-enables the
 * search controls and hides the loading view that searchEmployees set up. A success reply, or a
 * reply with code "7", appends the parsed employees to the shared list and uses the page size to
 * decide whether pull-up loading stays on. Any other reply turns pull-up off. On a network error
 * it offers a retry that replays the same query through RetryClickListener.
 */
package com.zalnelix.phone.android.yaodian.store.activity;


import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.store.entity.StoreEmployeeListData;

class EmployeeSearchCallback extends HttpCallback {
    final SearchEmployeeActivity activity;
    /**
     * Kept so that a retry can rerun the exact keyword that failed.
     */
    final String query;

    EmployeeSearchCallback(SearchEmployeeActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onSuccess(String result) {

        activity.employeeListView.getRefreshableView()
                .removeHeaderView(activity.employeeListHead);
        // Undoes the setClickable(false) calls in searchEmployees, so a new search can start only
        // after this reply arrives.
        activity.searchLayout.setClickable(true);
        activity.searchInput.setClickable(true);
        activity.hideLoading();

        boolean isCode7 = JsonResponseParser.getCode(result).equals("7");
        if (JsonResponseParser.isSuccess(result)) {
            // 搜索结果展示
            activity.employeeListView.getRefreshableView()
                    .removeHeaderView(activity.employeeListHead);
            // True here means the head view is detached, and the item click handler then maps a
            // list position to an employees index by subtracting 1 instead of 2.
            activity.hasHeader = true;
            StoreEmployeeListData mainData = JsonResponseParser.parse(result,
                    StoreEmployeeListData.class);
            if (mainData.storeEmployeeList != null && mainData.storeEmployeeList.size() > 0) {
                activity.employees.addAll(mainData.storeEmployeeList);
                activity.employeeAdapter.notifyDataSetChanged();
                activity.employeeListView.onRefreshComplete();
            }
            // A full page is 20 rows. Exactly 20 results keep pull-up on, so loadEmployees asks
            // for the next offset, while 7 results or none mean the last page was reached.
            if (mainData.storeEmployeeList == null || mainData.storeEmployeeList.size() != 20) {
                activity.employeeListView.disablePullUpToLoadMore();
            } else {
                activity.employeeListView.enablePullUpToLoadMore();
            }
        } else if (isCode7) {
            // 搜索结果展示
            activity.employeeListView.getRefreshableView()
                    .addHeaderView(activity.employeeListHead);
            activity.hasHeader = false;
            StoreEmployeeListData mainData = JsonResponseParser.parse(result,
                    StoreEmployeeListData.class);
            if (mainData.storeEmployeeList != null && mainData.storeEmployeeList.size() > 0) {
                activity.employees.addAll(mainData.storeEmployeeList);
                activity.employeeAdapter.notifyDataSetChanged();
                activity.employeeListView.onRefreshComplete();
            }
            if (mainData.storeEmployeeList == null || mainData.storeEmployeeList.size() != 20) {
                activity.employeeListView.disablePullUpToLoadMore();
            } else {
                activity.employeeListView.enablePullUpToLoadMore();
            }
        } else {
            activity.employeeListView.disablePullUpToLoadMore();
            activity.employeeListView.onRefreshComplete();
        }
    }

    @Override
    public void onError(Exception e) {
        activity.searchLayout.setClickable(true);
        activity.searchInput.setClickable(true);
        activity.hideLoading();

        activity.employeeListView.onRefreshComplete();
        // The retry goes through searchEmployees, so it clears the results and starts again from
        // offset 0.
        activity.showNetworkError(new RetryClickListener(this));
    }
}
