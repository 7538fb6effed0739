package de.zenletra.appframework;

import static de.zenletra.appframework.SliderAndTilesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.views.SignatureView;
import de.zenletra.appframework.views.TableSignatureFormItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

public class SignatureTest extends AppTestCase {

    @Test
    public void signatureDrawnAndSavedIsShownInItsFormItem() {
        ActivityMain main = startApp();
        clickItem(main, "Festspielhaus-Führung");
        clickItem(main, "Jetzt anmelden");
        waitFor(() -> find(main.getCurrentFragment().getView(), TableSignatureFormItemView.class) != null);

        View blank = find(main.getCurrentFragment().getView(), TableSignatureFormItemView.class);
        blank.findViewById(R.id.border).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySignature.class.getName(), intent.getComponent().getClassName());
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);

        ActivitySignature signature = Robolectric.buildActivity(ActivitySignature.class, intent).setup().get();
        View save = signature.findViewById(R.id.signatureSaveButton);
        assertFalse(save.isEnabled());
        SignatureView view = (SignatureView) signature.findViewById(R.id.signatureView);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 130, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 150, 0));
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(signature.isFinishing());
        // the image is stored by an AsyncTask: a task queued after it finishes after it
        AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
        waitFor(() -> after.getStatus() == AsyncTask.Status.FINISHED);

        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        // the page is shown again
        waitFor(() -> find(main.getCurrentFragment().getView(), TableSignatureFormItemView.class) != null
                && find(main.getCurrentFragment().getView(), TableSignatureFormItemView.class) != blank);
        TableSignatureFormItemView item = find(main.getCurrentFragment().getView(), TableSignatureFormItemView.class);
        assertFalse(((String) item.getFormData()).isEmpty());
        // the drawing's bounds (200 x 50) and a margin of 25
        Bitmap shown = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.signatureImage)).getDrawable()).getBitmap();
        assertEquals(225, shown.getWidth());
        assertEquals(75, shown.getHeight());
    }

    /** Clicks the page item showing the text and waits for the page it opens. */
    private static void clickItem(ActivityMain main, String text) {
        View page = main.getCurrentFragment().getView();
        ViewGroup content = (ViewGroup) page.findViewById(R.id.pageContent);
        waitFor(() -> findItem(content, text) != null);
        findItem(content, text).findViewById(R.id.border).performClick();
        waitFor(() -> main.getCurrentFragment().getView() != page);
        waitForPage(main);
    }

    private static View findItem(ViewGroup content, String text) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (texts(content.getChildAt(i)).contains(text)) {
                return content.getChildAt(i);
            }
        }
        return null;
    }
}
