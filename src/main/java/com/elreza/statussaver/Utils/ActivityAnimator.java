package com.elreza.statussaver.Utils;

import android.app.Activity;

import com.elreza.statussaver.R;

/**
 * Screen change animations.
 */
public class ActivityAnimator {

    /**
     * The leaving screen folds to its vertical centre line, then the new one unfolds from it.
     */
    public void flipHorizontalAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
    }
}
