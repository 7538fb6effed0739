/*
 * An EditText that applies the app's custom typeface from TypeFaceHelper in each of its three
 * constructors. This gives the same font whether the view is inflated from XML or created in code.
 */
package de.zenletra.appframework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import de.zenletra.appframework.helper.TypeFaceHelper;

/**
 * EditText class with custom font.
 */
public class FontEditText extends EditText {

    public FontEditText(Context context) {
        super(context);

        TypeFaceHelper.setCustomTypeface(context, this);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypeFaceHelper.setCustomTypeface(context, this);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypeFaceHelper.setCustomTypeface(context, this);
    }

}
