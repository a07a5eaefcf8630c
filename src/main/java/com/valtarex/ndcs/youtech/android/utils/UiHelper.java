/*
 * Fades a view in or out over one second and then applies the requested visibility, rejecting any
 * value other than VISIBLE, INVISIBLE or GONE.
 */
package com.valtarex.ndcs.youtech.android.utils;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class UiHelper {

    public static void toggleVisibility(final View view, int visibility) {
        if (visibility != View.VISIBLE && visibility != View.GONE && visibility != View.INVISIBLE)
            throw new IllegalArgumentException("Visibility parameter must be one of ");

        // Only if we have some work to do
        if (view.getVisibility() != visibility) {
            // Prepare the View for the animation
            float startAlpha = visibility == View.VISIBLE ? 0 : 1;
            // VISIBLE fades alpha from 0 to 1; GONE or INVISIBLE fade from 1 to 0. The view is
            // made visible first so the fade-out can be seen, and the target visibility is applied
            // in the end action.
            float endAlpha = startAlpha != 0 ? 0 : 1;
            view.setAlpha(startAlpha);
            view.setVisibility(View.VISIBLE);

            // Start the animation
            view.animate().alpha(endAlpha).setDuration(1000).setInterpolator(new DecelerateInterpolator()).withEndAction(() -> view.setVisibility(visibility)).start();
        }
    }
}
