/*
 * Shows one page of an image pager, taking a PhotoInfo and its page index from the fragment
 * arguments and loading the photo's absolute path into the page's ImageView. newInstance packs
 * both values, and onCreateView unpacks them and starts the load. Arguments must therefore be set
 * the way newInstance sets them before the view is created.
 */
package com.zalnelix.phone.android.yaodian.pubblico.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.entity.PhotoInfo;

public class ImagePagerFragment extends Fragment {

    private PhotoInfo photoInfo;
    private int position;
    /**
     * The framework needs this empty public constructor to recreate the fragment, and the state
     * comes back through the arguments.
     */
    public ImagePagerFragment() {
    }

    public static ImagePagerFragment newInstance(PhotoInfo photoInfo, int index) {
        final ImagePagerFragment f = new ImagePagerFragment();

        final Bundle args = new Bundle();
        args.putParcelable("photoinfo", photoInfo);
        args.putInt("position",index);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        photoInfo = getArguments().getParcelable("photoinfo");
        position =getArguments().getInt("position");
        View v = inflater.inflate(R.layout.item_image_pager, null);
        ImageView img_pager=(ImageView)v.findViewById(R.id.image_pager);
        // Passes drawable resource ids for the loading and failure states together with the path.
        ImageLoaderUtil.displayImageWithIds(inflater.getContext(), img_pager, photoInfo.getPath_absolute(), R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);

        return v;
    }
}
