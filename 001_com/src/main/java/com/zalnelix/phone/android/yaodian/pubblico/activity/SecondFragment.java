/*
 * Shows a static page: the fragment only inflates test_fragment2, passing false so that the
 * fragment system attaches the view to the container itself.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalnelix.phone.android.yaodian.R;

public class SecondFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test_fragment2, container, false);
    }
}
