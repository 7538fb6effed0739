package de.zenletra.appframework.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import de.zenletra.appframework.ActivityGallery;

/**
 * ImageView of the gallery: pinch and double tap zoom, drag when zoomed.
 * Tells the ActivityGallery whether it is zoomed, so the pager stops swiping.
 */
public class ZoomableImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private Matrix mMatrix;
    private final float[] mMatrixValues = new float[9];
    private float mFitScale = 1f;
    private boolean mZoomed = false;

    private float mLastTouchX = Float.NaN;
    private float mLastTouchY = Float.NaN;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private ActivityGallery mCallback;

    public ZoomableImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new GestureListener());
        fitImage();
    }

    /**
     * Sets the gallery that is told about zoom changes.
     *
     * @param callback the gallery activity
     */
    public void setCallback(ActivityGallery callback) {
        mCallback = callback;
    }

    public boolean isZoomed() {
        return mZoomed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the image to fit the view and centers it (not zoomed).
     */
    private void fitImage() {
        // called from ImageView's constructor before init
        if (mMatrix == null) {
            return;
        }

        Drawable drawable = getDrawable();

        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }

        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();

        mFitScale = Math.min(getWidth() / drawableWidth, getHeight() / drawableHeight);

        mMatrix.reset();
        mMatrix.postScale(mFitScale, mFitScale);
        mMatrix.postTranslate((getWidth() - drawableWidth * mFitScale) / 2f, (getHeight() - drawableHeight * mFitScale) / 2f);
        setImageMatrix(mMatrix);

        setZoomed(false);
    }

    private float getCurrentScale() {
        mMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float targetScale = Math.max(mFitScale, Math.min(scale, mFitScale * MAX_ZOOM));
        float factor = targetScale / getCurrentScale();

        mMatrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(mMatrix);

        setZoomed(targetScale > mFitScale * 1.01f);
    }

    /**
     * Keeps the image on screen: centered where smaller than the view, no gaps where larger.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);

        float dx = 0;
        float dy = 0;

        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }

        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }

        mMatrix.postTranslate(dx, dy);
    }

    private void setZoomed(boolean zoomed) {
        if (mZoomed != zoomed) {
            mZoomed = zoomed;

            if (mCallback != null) {
                mCallback.onImageZoomed(zoomed);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // two fingers: keep the pager out of the pinch
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastTouchX = Float.NaN;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mLastTouchX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(mLastTouchX)) {
                    mLastTouchX = event.getX();
                    mLastTouchY = event.getY();
                } else if (mZoomed && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastTouchX, event.getY() - mLastTouchY);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                    mLastTouchX = event.getX();
                    mLastTouchY = event.getY();
                }
                break;
            default:
                break;
        }

        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomTo(getCurrentScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mZoomed) {
                fitImage();
            } else {
                zoomTo(mFitScale * DOUBLE_TAP_ZOOM, e.getX(), e.getY());
            }
            return true;
        }
    }
}
