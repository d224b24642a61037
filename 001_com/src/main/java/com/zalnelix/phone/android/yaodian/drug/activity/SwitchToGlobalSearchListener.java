/*
 * Confirms the no-results dialog by opening GlobalSearchActivity from the search activity, passing
 * the keyword as the "search_keyword" extra, then dismisses the dialog.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SwitchToGlobalSearchListener implements android.content.DialogInterface.OnClickListener {
    final SearchCallback callback;
    SwitchToGlobalSearchListener(SearchCallback searchCallback) {
        this.callback = searchCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent();
        i.putExtra("search_keyword", callback.keyword);
        i.setClass(callback.activity, GlobalSearchActivity.class);
        callback.activity.startActivity(i);
        dialog.dismiss();
    }
}
