// Stand-in for Rong IM kit: a fragment opened for a rong:// URI (set, or else the activity's intent data).
package io.rong.imkit.fragment;

import android.net.Uri;

import androidx.fragment.app.Fragment;

public class UriFragment extends Fragment {

    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        if (uri == null && getActivity() != null && getActivity().getIntent() != null) {
            return getActivity().getIntent().getData();
        }
        return uri;
    }
}
