// Stand-in for the Banner library (com.youth.banner), not served: the page transformers, as the code names them; a is the plain sliding one.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class b_2 {

    public static final Class<? extends ViewPager.PageTransformer> a = Default.class;

    private b_2() {
    }

    /** Pages slide as they are: nothing to transform. */
    public static class Default implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
