/*
 * Shows one image from a URL full screen, with zoom gestures handled by a PhotoViewAttacher, and
 * closes the hosting activity on a tap. The URL goes from newInstance into the fragment arguments
 * and is read back in onCreate. onCreateView builds the view, the attacher and the tap handlers
 * and keeps them in fields. onActivityCreated then shows the spinner and starts the load, so it
 * relies on onCreateView having run first. When the bitmap arrives, the callback hides the
 * spinner, sets the image and tells the attacher to update.
 */
package com.zalnelix.phone.android.yaodian.pubblico.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.photoview.PhotoViewAttacher;

/**
 * Description :图片详情Fragment
 */
public class ImageDetailFragment extends Fragment {
    private String imageUrl;
    private ImageView imageView;
    private ProgressBar progressBar;
    private PhotoViewAttacher photoAttacher;

    /**
     * Puts the URL under the "url" key that onCreate reads, so a fragment the framework recreates
     * from its arguments gets the same URL back.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments imageUrl stays null, and that null is still handed to the loader in
        // onActivityCreated.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        // Wrapping the ImageView lets the attacher handle zoom gestures on it and report the taps
        // set up below.
        photoAttacher = new PhotoViewAttacher(imageView);

        photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {

                // getActivity() returns null once the fragment is detached, so the catch stops a
                // late tap from crashing.
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Taps on the root view outside the image close the screen as well.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A tap reported as a photo tap also ends the activity, so every tap route leads to the
        // same exit.
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {


            @Override
            public void onPhotoTap(View view, float v, float v1) {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The spinner stays up until onLoadCompleted hides it.
        progressBar.setVisibility(View.VISIBLE);

        com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil.displayImageWithCallback(getActivity(), imageView, imageUrl, new BitmapLoadCallBack() {
            @Override
            public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {

                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // The callback sets the bitmap on the view itself instead of leaving that to the
                // loader.
                imageView.setImageBitmap(bitmap);
                // Makes the attacher recompute its scaling for the bitmap that was just set.
                photoAttacher.update();
            }

            @Override
            public void onLoadFailed(View view, String s, Drawable drawable) {

            }
        });


    }
}
