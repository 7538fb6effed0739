/*
 * A TextView base that applies the custom typeface and, on tablets, a fixed pixel text size. It
 * takes its text color from a role (title, subtitle, section header) in the app configuration and
 * remembers that color. ColoredFrameLayout calls highlightText with touch events to switch to the
 * highlight color and back to the remembered one. When enabled, every setText also turns web URLs
 * and email addresses into links.
 */
package de.zenletra.appframework.views;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.TypeFaceHelper;

/**
 * Basic class for every text view in the app.
 */
public class ColoredTextView extends TextView {

    /**
     * Stays 0 (transparent) until one of the setAs methods runs, so highlightText restores to
     * transparent if no role was chosen. Adapters read it through getChoosenColor to build state
     * lists.
     */
    private int mChoosenColor;
    private int mSmallPadding;
    private boolean mClickableLinksAllowed = false;

    public ColoredTextView(Context context) {
        super(context);
        // getDimension returns pixels, so the unit is COMPLEX_UNIT_PX; passing SP would scale the
        // size a second time.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.defaultTextSize));
        }

        // The same typeface and padding setup is repeated in all three constructors, so
        // XML-inflated and code-created views match.
        TypeFaceHelper.setCustomTypeface(context, this);

        mSmallPadding = (int) context.getResources().getDimension(R.dimen.paddingSmall);
    }

    public ColoredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.defaultTextSize));
        }

        TypeFaceHelper.setCustomTypeface(context, this);

        mSmallPadding = (int) context.getResources().getDimension(R.dimen.paddingSmall);
    }

    public ColoredTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.defaultTextSize));
        }

        TypeFaceHelper.setCustomTypeface(context, this);

        mSmallPadding = (int) context.getResources().getDimension(R.dimen.paddingSmall);
    }

    /**
     * Set title text color to upper text of list item.
     */
    public void setAsTitle() {
        mChoosenColor = ActivityMain.getConfig().getColors().getTableCellTitleText();
        setTextColor(mChoosenColor);
    }

    /**
     * Set sub title text color to middle and bottom text of list item.
     */
    public void setAsSubTitle() {
        mChoosenColor = ActivityMain.getConfig().getColors().getTableCellSubtitleText();
        setTextColor(mChoosenColor);
    }

    /**
     * Set title text and background color of section header.
     */
    public void setAsSectionHeader(boolean isTableTypeGrouped) {
        mChoosenColor = ActivityMain.getConfig().getColors().getTableGroupTitleText();
        setTextColor(mChoosenColor);
        setBackgroundColor(ActivityMain.getConfig().getColors().getTableGroupTitleBackground());
        // Pads only the left and top edges; right and bottom become zero.
        setPadding(mSmallPadding, mSmallPadding, 0, 0);
    }

    /**
     * Always returns true. Every action other than ACTION_DOWN, including moves, restores the
     * remembered color. Setting an int color replaces any ColorStateList that an adapter applied
     * earlier.
     */
    public boolean highlightText(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setTextColor(ActivityMain.getConfig().getColors().getTextHighlight());
                break;

            case MotionEvent.ACTION_UP:
                setTextColor(mChoosenColor);
                break;

            case MotionEvent.ACTION_CANCEL:
                setTextColor(mChoosenColor);
                break;

            default:
                setTextColor(mChoosenColor);
                break;
        }
        return true;
    }

    public int getChoosenColor() {
        return mChoosenColor;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The superclass constructor calls setText before this class's field initialisers run, so
        // no links are added during construction.
        super.setText(text, type);
        if (mClickableLinksAllowed) {
            Linkify.addLinks(this, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        }
    }

    /**
     * Takes effect only at the next setText; text already shown is not re-linkified.
     */
    public void setClickableLinks(boolean allow) {
        mClickableLinksAllowed = allow;
    }
}
