/*
 * Dialog button handler that passes the current search keyword to GlobalSearchActivity: it builds
 * an explicit intent with the keyword under "search_keyword", starts it from the callback's
 * fragment, then dismisses the dialog.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalnelix.phone.android.yaodian.drug.activity.GlobalSearchActivity;

class SwitchToGlobalSearchListener implements DialogInterface.OnClickListener {
    final SearchCallback callback;

    SwitchToGlobalSearchListener(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("search_keyword", callback.keyword);
        intent.setClass(callback.symptomFragment.getActivity(), GlobalSearchActivity.class);
        callback.symptomFragment.startActivity(intent);
        dialog.dismiss();
    }
}
