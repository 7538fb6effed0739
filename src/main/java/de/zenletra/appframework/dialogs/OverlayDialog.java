/*
 * Shows a full-screen, frameless, translucent overlay image that closes on the first touch and
 * records that it has been shown. onCreate sets the style. onCreateView loads the configured
 * toolbar colors and remaps every pixel of a bundled drawable: white becomes the background color,
 * black becomes the text color, and any other pixel becomes a blend of the two. The recolored
 * image is then added to the inflated layout, sized to the display height.
 */
package de.zenletra.appframework.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Colors;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.helper.DisplaySizeHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;

public class OverlayDialog extends DialogFragment
{
    private View mView;

    /**
     * Both paints serve as holders for color values; the pixel loop reads their ARGB ints.
     */
    private Paint bgColor;
    private Paint textColor;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with a translucent theme removes the dialog frame so the activity shows
        // through. setStyle must be called in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Colors colors = ((Config) SharedPreferenceHelper.getInstance(getActivity()).getCustomEntity(getActivity(), "getConfig")).getColors();
        bgColor = new Paint();
        bgColor.setColor(colors.getToolbarBackgroundTopEnd());
        // An alpha of 200 out of 255 makes the background about 78% opaque.
        bgColor.setAlpha(200);

        textColor = new Paint();
        textColor.setColor(colors.getToolbarText());
        textColor.setAlpha(255);

        Bitmap overlay = BitmapFactory.decodeResource(getResources(), R.drawable.drawer_first_show_overlay);

        // create a array with all colors the bitmap has
        int[] allPixels = new int[overlay.getHeight() * overlay.getWidth()];
        // The stride equals the width, so the array is filled row by row with no gaps.
        overlay.getPixels(allPixels, 0, overlay.getWidth(), 0, 0, overlay.getWidth(), overlay.getHeight());

        // prepare a canvas and a dummy bitmap to extract the calculated color from
        Bitmap bufBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // A 1x1 bitmap and canvas are reused for every blended pixel, so the loop creates no new
        // bitmaps.
        Canvas bufCanvas = new Canvas();
        bufCanvas.setBitmap(bufBitmap);

        // recalculate all colors
        for (int i = 0; i< overlay.getHeight()* overlay.getWidth(); i++)
        {
            // These are exact ARGB comparisons, so only fully opaque pure white or pure black
            // pixels take the direct branches; gray anti-aliased pixels fall through to the blend.
            if(allPixels[i] == Color.WHITE)
            {
                allPixels[i] = bgColor.getColor();
            }
            else if(allPixels[i] == Color.BLACK)
            {
                allPixels[i] = textColor.getColor();
            }
            else
            {
                // The buffer pixel is reset to the background for every pixel, so each blend
                // starts from the same base rather than from the previous result.
                bufBitmap.setPixel(0, 0, bgColor.getColor());

                float[] hsvCur = new float[3];
                Color.colorToHSV(allPixels[i], hsvCur);
                // Brightness maps inversely to alpha: black (value 0) would give 255, white (value
                // 1) gives 0, and a mid gray with value 0.5 gives 127.5, which rounds to 128.
                float alpha = (1f - hsvCur[2]) * 255f;

                Paint calculatedPaint = new Paint();
                calculatedPaint.setColor(textColor.getColor());
                calculatedPaint.setAlpha(Math.round(alpha));

                // Drawing the text color at that alpha over the background composites the two, so
                // the pixel read back is the mixed color.
                bufCanvas.drawPoint(0, 0, calculatedPaint);
                allPixels[i] = bufBitmap.getPixel(0,0);
            }
        }

        // create the new bitmap
        overlay = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        // The new bitmap is created as ARGB_8888 so it can hold the computed colors, including
        // their alpha.
        overlay.setPixels(allPixels, 0, overlay.getWidth(), 0, 0, overlay.getWidth(),overlay.getHeight());

        // The cast below requires the view returned here to be a LinearLayout.
        mView = inflater.inflate(R.layout.dialog_overlay_drawer_first_show, container);

        ImageView overlayView = new ImageView(getActivity());
        overlayView.setImageBitmap(overlay);
        ((LinearLayout) mView).addView(overlayView);

        // This must follow addView, because addView assigns the layout params being changed.
        // Center crop fills that height by trimming the image's edges rather than distorting it.
        overlayView.getLayoutParams().height = DisplaySizeHelper.getDisplayHeight(getActivity());
        overlayView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Stores false under "sliding_first_show" before dismissing. Returning true
                // consumes the touch.
                SharedPreferenceHelper.getInstance(getActivity()).saveBoolean("sliding_first_show", false);
                dismiss();

                return true;
            }
        });

        return mView;
    }
}
