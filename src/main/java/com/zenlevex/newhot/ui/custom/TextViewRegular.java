/*
 * A text view that adds nothing to AppCompatTextView except the constructor the layout inflater
 * calls with XML attributes.
 */
package com.zenlevex.newhot.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewRegular extends AppCompatTextView {
    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
