/*
 * Builds a dialog from the "arr" parameter, with one titled row per entry. Each entry's "action"
 * object is turned into a nested action that runs when its row is clicked and then closes the
 * dialog. Rows whose action is null or an ActionError are hidden. If exactly one usable row
 * remains, the dialog is never shown and that action runs straight away on its row view.
 */
package de.zenletra.appframework.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.helper.ActionHelper;
import de.zenletra.appframework.helper.GoogleAnalyticsHelper;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.views.ColoredFrameLayout;
import de.zenletra.appframework.views.ColoredTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionshowActionOverlay extends Action {

    public ActionshowActionOverlay(Context pContext, JSONObject pParams) throws JSONException {
        super(pContext, pParams);
    }

    @Override
    public void click(final View v) throws JSONException, IllegalArgumentException {
        // mContext is cast to Activity, so this action needs an Activity context. Nothing is built
        // while that activity is finishing.
        if (!((Activity) mContext).isFinishing()) {
            final JSONArray paramArr = mParams.getJSONArray("arr");
            GoogleAnalyticsHelper.getInstance(mContext).trackAction(getClass().getSimpleName(), mTrackingHeader);
            final Dialog dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.default_layout_container);


            dialog.setTitle(mHeader);

            // The container background uses the table cell background colour of the stored Config.
            // The cast assumes getCustomEntity returns a Config for "getConfig".
            dialog.findViewById(R.id.defaultLayoutContainer).setBackgroundColor(((Config) SharedPreferenceHelper.getInstance(mContext).getCustomEntity(mContext, "getConfig")).getColors().getTableCellBackground());

            final LinearLayout root = (LinearLayout) dialog.findViewById(R.id.defaultLayoutContainer);

            int counter = 0;
            Action lastAction = null;
            ColoredFrameLayout lastLayoutItem = null;
            for (int i = 0, j = paramArr.length(); i < j; i++) {
                final JSONObject overlayItem = paramArr.getJSONObject(i);
                final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each row is inflated with no parent and then added to root. Its image view is
                // hidden, so a row shows only the title.
                final ColoredFrameLayout layoutItem = (ColoredFrameLayout) inflater.inflate(R.layout.dialog_overlay_item, null, false);
                ColoredTextView textView = (ColoredTextView) layoutItem.findViewById(R.id.overlayItemTitle);
                textView.setText(overlayItem.getString("title"));
                textView.setAsTitle();
                root.addView(layoutItem);
                layoutItem.findViewById(R.id.overlayItemImage).setVisibility(View.GONE);

                final Action action = ActionHelper.getAction(overlayItem.getJSONObject("action"), mContext);
                // Only rows with a usable action get a click listener and count towards counter.
                // The listener sits on the row's border view.
                if (action != null && !(action instanceof ActionError)) {
                    layoutItem.findViewById(R.id.border).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                // The nested action gets this overlay's activity as context before
                                // it runs. Any exception from it is only printed, and the dialog
                                // is dismissed in both cases.
                                action.setContext((Activity) ActionshowActionOverlay.this.mContext);
                                action.click(layoutItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    counter++;
                    lastAction = action;
                    lastLayoutItem = layoutItem;
                } else {
                    // A row whose action is unusable stays in the layout but is set to GONE.
                    layoutItem.setVisibility(View.GONE);
                }
            }
            // Example: with three entries of which two are unusable, counter is 1, so the
            // remaining action is clicked directly on its row. With zero usable entries, the
            // dialog is shown with every row hidden.
            if (counter == 1) {
                lastAction.click(lastLayoutItem);
            } else
                dialog.show();
        }
    }

    @Override
    public Intent getIntent() throws JSONException, IllegalArgumentException {
        return null;
    }

}
