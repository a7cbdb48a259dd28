/*
 * Adds no behaviour to TextView, and its one constructor, which takes attributes, suits inflation
 * from layout XML.
 */
package com.mirator.gyanveer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that activity_game uses for the date, welcome and disclaimer texts.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
