package de.zenletra.appframework.fragments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A {@link ViewPager} that enables/disables swiping
 */
public class GalleryViewPager extends ViewPager {
	private boolean mSwipeAllowed = true;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// When swiping is off, the base class is never called, so the pager neither scrolls
			// nor steals touches from its children.
			return mSwipeAllowed && super.onTouchEvent(event);
		} catch (Exception e) {
		}
		// Exceptions from the base pager are swallowed, and the event is reported as unhandled.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return mSwipeAllowed && super.onInterceptTouchEvent(event);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Set to true if swiping should be allowed.
	 *
	 * @param pEnabled
	 *            flag if swiping is allowed
	 */
	public void setPagingEnabled(boolean pEnabled) {
		mSwipeAllowed = pEnabled;
	}
}
