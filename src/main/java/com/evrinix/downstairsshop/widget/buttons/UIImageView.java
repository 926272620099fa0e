/*
 * An ImageView subclass with the three standard view constructors, so it can be built from code,
 * from XML or with a default style; it adds no behaviour.
 */
package com.evrinix.downstairsshop.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's image button.
 */
public class UIImageView extends ImageView {

    public UIImageView(Context context) {
        super(context);
    }

    public UIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
