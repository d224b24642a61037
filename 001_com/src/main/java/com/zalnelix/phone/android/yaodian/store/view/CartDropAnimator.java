/*
 * Flattens CartFlyAnimator's flight: with no arc and a shorter 400 ms run, the dot travels
 * straight from the tapped view to the cart.
 */
package com.zalnelix.phone.android.yaodian.store.view;

import android.app.Activity;

/**
 * Adding to the cart from the bottom bar: the dot drops straight from the tapped view into the cart view.
 */
public class CartDropAnimator extends CartFlyAnimator {

    public CartDropAnimator(Activity activity) {
        super(activity);
    }

    @Override
    protected float arc(float t, float distance) {
        // Zero lift at every t keeps the dot on the straight line between the two centres.
        return 0;
    }

    @Override
    protected long duration() {
        return 400;
    }
}
