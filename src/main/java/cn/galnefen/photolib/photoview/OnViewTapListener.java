package cn.galnefen.photolib.photoview;

import android.view.View;

/**
 * Callback when the user tapped a simple tap
 */
public interface OnViewTapListener {

    /**
     * A callback to receive a simple tap event.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the of the Drawable, as percentage of the
     *             Drawable width.
     * @param y    - where the user tapped from the top of the Drawable, as percentage
     *             of the Drawable height.
     */
    void onViewTap(View view, float x, float y);

}
