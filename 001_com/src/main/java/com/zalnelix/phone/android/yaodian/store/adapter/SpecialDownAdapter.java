/*
 * Reuses SpecialUpAdapter's binding of name, description and icon but passes item_special_down as
 * the layout, which therefore must contain tv_name, tv_desc and iv_icon.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.List;

/**
 * The smaller entries of a home special zone, after its first two: bound like SpecialUpAdapter's
 * in a smaller cell.
 */
public class SpecialDownAdapter extends SpecialUpAdapter {
    public SpecialDownAdapter(Context context, List<StoreHomeDataNew.SpecialInfo> list) {
        super(context, list, R.layout.item_special_down);
    }
}
