/*
 * Runs an action once, when a watched view first becomes visible inside a ScrollView, and then
 * removes itself from that scroll view's tree observer.
 */
package de.zenletra.appframework.helper;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.views.ColoredFrameLayout;

public class CustomOnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    private ColoredFrameLayout mReferingView;
    private Action mAction;
    private ScrollView mScrollView;
    private Rect mScrollBounds;
    /**
     * Never reset, so each listener runs its action at most once.
     */
    private boolean mReloadingData = false;

    public CustomOnScrollChangedListener(Action action, ScrollView scrollView, ColoredFrameLayout referingView) {
        this.mAction = action;
        this.mScrollView = scrollView;
        this.mReferingView = referingView;

        // getLocalVisibleRect overwrites this Rect on every check, so the hit rect stored here
        // only serves as a reusable buffer.
        mScrollBounds = new Rect();
        scrollView.getHitRect(mScrollBounds);
    }

    @Override
    public void onScrollChanged() {
        try {
            // Run the action once, as soon as the referring view scrolls into sight
            if(!mReloadingData && mReferingView.getLocalVisibleRect(mScrollBounds)) {
                // Set before click so that scroll events fired during the action, or before
                // removal, cannot trigger it a second time.
                mReloadingData = true;
                mAction.click(mReferingView);

                removeScrollListener();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void removeScrollListener() {
        mScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
    }
}
