/*
 * A RelativeLayout that serves as the root of a list row. It paints a GradientDrawable with a
 * configured fill and a 1-pixel border, and draws an accessory icon at the right edge when the row
 * or its sub-views are clickable. The constructor starts loading the icon on the UI thread. When
 * the bitmap arrives, the callback stores it, reapplies the padding and forces a redraw. Touch
 * events swap the fill between a selected and a normal color and pass each event to nested
 * ColoredTextViews. Adapters configure the row during binding through setCustomBackground,
 * setPadding and setHasClickableSubViews.
 */
package de.zenletra.appframework.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.helper.BackgroundHelper;
import de.zenletra.appframework.helper.StoreImageHelper;

/**
 * The ColoredFrameLayout is the root node of an item of a list in the app.
 */
public class ColoredFrameLayout extends RelativeLayout {

    /**
     * Set at the end of the first draw that sees a non-zero size. Once it is true, onDraw no
     * longer reapplies fill and border, so later fill changes reach the drawable only through
     * onTouchEvent.
     */
    private boolean mIsAlreadyDrawn;
    /**
     * The last value passed to setPadding(boolean), replayed when the icon loads, on attach, and
     * in removeIconForAccessoryView.
     */
    private boolean mHasPadding;

    private int mSmallPadding;
    private int mCustomBackgroundColor;
    private int mCustomBorderColor;

    /**
     * One drawable per row, shared by drawing and touch handling; its fill is changed in place to
     * show selection.
     */
    private GradientDrawable mTableCellBackground;

    private boolean mHasIconForAccessoryView = true;
    private boolean mHasClickableSubViews = false;

    /**
     * Static, so it is shared by every instance and written by whichever instance's icon load
     * finishes. It stays 0 until then and serves as the default right padding in setPadding.
     */
    private static int sBitmapWidth = 0;
    /**
     * Stays null until the image loader callback runs, so the icon is neither drawn nor counted in
     * the padding before that.
     */
    private BitmapDrawable mMoreDrawable;

    /**
     * Constructor of the colored layout with a small padding.
     *
     * @param context
     * @param attrs
     */
    public ColoredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mIsAlreadyDrawn = false;
        mHasPadding = true;

        mTableCellBackground = new GradientDrawable();

        // getDimension already returns pixels as a float; the cast truncates it.
        mSmallPadding = (int) context.getResources().getDimension(R.dimen.paddingSmall);

        mCustomBackgroundColor = ActivityMain.getConfig().getColors().getTableCellBackground();
        mCustomBorderColor = ActivityMain.getConfig().getColors().getTableGroupBorder();

        ((Activity) context).runOnUiThread(new Runnable() {

            public void run() {
                // The shared ImageLoader must be initialised before loadImage, so it is
                // initialised lazily here.
                if (!ImageLoader.getInstance().isInited()) {
                    StoreImageHelper.initImageLoader(getContext());
                }
                // Each instance starts its own load of the same configured icon URI.
                ImageLoader.getInstance().loadImage(ActivityMain.getConfig().getIconForAccessoryView(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                mMoreDrawable = new BitmapDrawable(getResources(), loadedImage);
                                // Written to the static field, so rows created later reserve this
                                // width before their own load completes.
                                sBitmapWidth = loadedImage.getWidth();
                                // Replays the stored padding choice so the right padding now uses
                                // the real icon width.
                                setPadding(mHasPadding);
                                invalidate();
                            }
                        }
                );
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setPadding(mHasPadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the first successful draw sets the fill and border, then installs the drawable as
        // background.
        if (!mIsAlreadyDrawn) {
            int width = getWidth();
            int height = getHeight();

            // A zero-sized pass returns before the flag is set, so the next draw tries again.
            if (width == 0 | height == 0) {
                return;
            }

            // Set/Get color and border 
            mTableCellBackground.setColor(mCustomBackgroundColor);
            mTableCellBackground.setStroke(1, mCustomBorderColor);

            // Set Background (every color and border from before and further methods are applied on top 
            BackgroundHelper.compatSetBackground(this, mTableCellBackground);
        }

        // Example: a 300×64 row with a 24×24 icon draws it at x = 300 − 24 − 10 = 266 and y = (64
        // − 24) / 2 = 20. Clickable sub-views are enough to show the icon even when the row itself
        // is not clickable.
        if (mHasIconForAccessoryView && (isClickable() || mHasClickableSubViews)
                && mMoreDrawable != null
                && mMoreDrawable.getBitmap() != null) {
            // Draw the accessory icon vertically centered at the right edge
            canvas.drawBitmap(
                    mMoreDrawable.getBitmap(),
                    getMeasuredWidth() - mMoreDrawable.getBitmap().getWidth() - 10,
                    (getMeasuredHeight() - mMoreDrawable.getBitmap().getHeight()) / 2, null);
        }

        mIsAlreadyDrawn = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles click and press first; its result is returned unchanged.
        boolean baseValue = super.onTouchEvent(event);

        // Only clickable rows change the fill and highlight their texts.
        if (isClickable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTableCellBackground.setColor(ActivityMain.getConfig().getColors()
                            .getSelectedTableCellBackground());
                    break;

                case MotionEvent.ACTION_UP:
                    mTableCellBackground.setColor(mCustomBackgroundColor);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    mTableCellBackground.setColor(mCustomBackgroundColor);
                    break;

                default:
                    break;
            }

            // Forwards every event, including moves, so texts highlight on down and restore
            // otherwise.
            highlightChildren(event, this);
        }

        // Runs on every touch event, clickable or not, reasserting the border and reinstalling the
        // drawable so a fill change becomes visible.
        mTableCellBackground.setStroke(1, mCustomBorderColor);

        BackgroundHelper.compatSetBackground(this, mTableCellBackground);

        return baseValue;
    }

    /**
     * Recurses only into LinearLayout children, so a ColoredTextView nested inside any other
     * ViewGroup type is not highlighted.
     */
    public void highlightChildren(MotionEvent event, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof ColoredTextView) {
                ((ColoredTextView) viewGroup.getChildAt(i)).highlightText(event);
            } else if (viewGroup.getChildAt(i) instanceof LinearLayout) {
                highlightChildren(event, (ViewGroup) viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Set padding of colored layout.
     *
     * @param hasPadding true = add padding; false = no padding
     */
    public void setPadding(boolean hasPadding) {
        mHasPadding = hasPadding;
        // Defaults to the shared static width. Example with paddingSmall 8 and a 24-pixel icon:
        // padded and clickable gives (8, 8, 32, 8); padded otherwise gives 8 on every side;
        // unpadded with clickable sub-views gives (0, 0, 24, 0); otherwise all zero.
        int rightPadding = sBitmapWidth;

        if (mHasPadding) {
            // This check uses only isClickable(), whereas onDraw also accepts clickable sub-views.
            if (mHasIconForAccessoryView && isClickable()) {
                if (mMoreDrawable != null && mMoreDrawable.getBitmap() != null) {
                    rightPadding = mMoreDrawable.getBitmap().getWidth();
                }
                setPadding(mSmallPadding, mSmallPadding, mSmallPadding + rightPadding, mSmallPadding);
            } else {
                setPadding(mSmallPadding, mSmallPadding, mSmallPadding, mSmallPadding);
            }
        } else if (!mHasPadding && mHasClickableSubViews) {
            setPadding(0, 0, rightPadding, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Set background color of colored layout and set custom border color.
     *
     * @param background  background color
     * @param borderColor should border color be used
     */
    public void setCustomBackground(int background, boolean borderColor) {
        // The border keeps its current color when borderColor is true. Once it has been set to
        // transparent, no code path on this instance restores it.
        mCustomBackgroundColor = background;
        if (!borderColor) {
            mCustomBorderColor = Color.TRANSPARENT;
        }
    }

    /**
     * Turns off icon drawing and recomputes the padding with the stored flag, dropping the icon
     * width from the padded case.
     */
    public void removeIconForAccessoryView() {
        mHasIconForAccessoryView = false;
        setPadding(mHasPadding);
    }

    /**
     * Only stored here; it takes effect at the next draw and the next setPadding call.
     */
    public void setHasClickableSubViews(boolean hasClickableSubViews) {
        mHasClickableSubViews = hasClickableSubViews;
    }
}
