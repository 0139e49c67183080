// Replacement written for this project for the VectorChildFinder library (com.devs), which can't be had here.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.widget.ImageView;

/** Shows a vector drawable resource in the ImageView in a form whose named paths can be recoloured. */
public class VectorChildFinder {

    private final VectorDrawableCompat mVector;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        mVector = new VectorDrawableCompat(context, vectorRes);
        imageView.setImageDrawable(mVector);
    }

    /** The path whose android:name is name, or null when there is none. */
    public VectorDrawableCompat.VFullPath findPathByName(String name) {
        return mVector.findPath(name);
    }
}
