package de.zenletra.appframework.actions;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Colors;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableFreeTextFormItem;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.views.ColoredFrameLayout;
import de.zenletra.appframework.views.ColoredTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has to be executed when the free text item lost its focus.
 * 
 * @see FormAction
 * 
 */
public class ActionformFreeTextDidEndEditing extends FormAction {

    public ActionformFreeTextDidEndEditing(Context pContext, JSONObject params) throws JSONException {
        super(pContext, params);
    }

    /**
     * This event is called when the input field of this free text item loses focus.
     * Validates the input.
     * 
     * @see FormAction
     */
    @Override
    public boolean executeFormAction(CustomEntity item, View parent) {

        // The cast assumes the "getConfig" entry stored by SharedPreferenceHelper holds a Config;
        // the colours taken from it are used for both the error and the normal state.
        Colors colors = ((Config) SharedPreferenceHelper.getInstance(this.mContext).getCustomEntity(this.mContext, "getConfig")).getColors();

        // 1337 is the id of the input field
        EditText editText = (EditText) parent.findViewById(1337);
        ColoredTextView errorText = (ColoredTextView) parent.findViewById(R.id.errorText);
        ColoredFrameLayout border = (ColoredFrameLayout) parent.findViewById(R.id.border);
        // The cast of item below assumes a TableFreeTextFormItem; getText() is read once, so later
        // edits do not affect this check.
        String editTextInput = editText.getText().toString();

        // Check on min- and max-length
        if (((TableFreeTextFormItem) item).isRequired()
                && (editTextInput.length() > ((TableFreeTextFormItem) item).getMaxCharCount().intValue() || editTextInput.length() < ((TableFreeTextFormItem) item)
                        .getMinCharCount().intValue())) {
            // Only required items are checked, so an optional item always shows as valid. Both
            // bounds are inclusive: with min 3 and max 10, lengths 3 to 10 pass.
            errorText.setText(((TableFreeTextFormItem) item).getErrorMessage());
            errorText.setVisibility(View.VISIBLE);
            errorText.setTextColor(colors.getTableCellBackgroundError());
            border.setBackgroundColor(colors.getTableCellBackgroundError());
        } else {
            // Resets the error state, including the border colour set on failure.
            errorText.setVisibility(View.GONE);
            border.setBackgroundColor(colors.getTableCellBackground());
        }
        // The result is false whether the input is valid or not.
        return false;
    }
}
