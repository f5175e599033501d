/*
 * Sets alpha, translation and scale on each pager page from its position: 0 is centred, -1 one
 * width left and 1 one width right.
 */
package com.aldezo.playbook.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The page leaving to the left slides as usual; the page behind it stays in place, fading and
 * shrinking towards MIN_SCALE as if it lay deeper.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            // Off-screen on either side.
            view.setAlpha(0f);
        } else if (position <= 0) {
            // Resets everything, since a page that was on the right keeps its faded, shifted and
            // shrunk values otherwise.
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else {
            view.setAlpha(1 - position);
            // Counteracts the pager's own slide, so the page stays where it is.
            view.setTranslationX(view.getWidth() * -position);
            // At position 0.5 this gives 0.75 + 0.25 * 0.5 = 0.875 with alpha 0.5; at 1 the scale
            // reaches 0.75.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
