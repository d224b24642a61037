/*
 * Handles the confirm button of the empty disease search dialog: it opens GlobalSearchActivity
 * with the keyword as the "search_keyword" extra, then dismisses the dialog.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalnelix.phone.android.yaodian.drug.activity.GlobalSearchActivity;

class SearchSwitchListener implements DialogInterface.OnClickListener {
    final SearchCallback searchCallback;

    SearchSwitchListener(SearchCallback callback) {
        this.searchCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent it = new Intent();
        it.putExtra("search_keyword", searchCallback.keyword);
        // Only disease-search callbacks carry a non-null fragment, and only they create this
        // listener.
        it.setClass(searchCallback.fragment.getActivity(), GlobalSearchActivity.class);
        searchCallback.fragment.startActivity(it);
        dialog.dismiss();
    }
}
