package de.zenletra.appframework.actions;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.Colors;
import de.zenletra.appframework.entities.Config;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.TableRadiusSearchFormItem;
import de.zenletra.appframework.entities.TableTextFormItem;
import de.zenletra.appframework.helper.SharedPreferenceHelper;
import de.zenletra.appframework.views.ColoredFrameLayout;
import de.zenletra.appframework.views.ColoredTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has to be executed when a normal text field gains or loses its focus.
 * Similar to ActionformFreeTextDidEndEditing, but with a regex check.
 * 
 * @see FormAction
 * 
 */
public class ActionformTextDidEndEditing extends FormAction {

    public ActionformTextDidEndEditing(Context pContext, JSONObject params) throws JSONException {
        super(pContext, params);
    }

    /**
     * This event is called when the focus of the input field of this text item changes.
     * Clears the text on focus if configured, otherwise validates the input.
     * 
     * @see FormAction
     */
    @Override
    public boolean executeFormAction(CustomEntity item, View parent) {

        Colors colors = ((Config) SharedPreferenceHelper.getInstance(this.mContext).getCustomEntity(this.mContext, "getConfig")).getColors();

        // 1337 is the id of the input field
        EditText editText = (EditText) parent.findViewById(1337);
        ColoredTextView errorText = (ColoredTextView) parent.findViewById(R.id.errorText);
        ColoredFrameLayout border = (ColoredFrameLayout) parent.findViewById(R.id.border);
        // These defaults stay in place for items that are neither TableTextFormItem nor
        // TableRadiusSearchFormItem: no clearing and no error message.
        boolean clearTextWhenEditingBegins = false;
        String regexAndroid = "";
        String regexErrorMessage = "";

        // check type of item and get the values for clearing or for regex check
        if (item instanceof TableTextFormItem) {
            // A null regex from the item is allowed; the check below then treats any input as
            // valid.
            clearTextWhenEditingBegins = ((TableTextFormItem) item).getClearTextWhenEditingBegins();
            regexAndroid = ((TableTextFormItem) item).getRegexAndroid();
            regexErrorMessage = ((TableTextFormItem) item).getRegexErrorMessage();
        } else if (item instanceof TableRadiusSearchFormItem) {
            clearTextWhenEditingBegins = ((TableRadiusSearchFormItem) item).getClearTextWhenEditingBegins();
            regexAndroid = ((TableRadiusSearchFormItem) item).getRegexAndroid();
            regexErrorMessage = ((TableRadiusSearchFormItem) item).getRegexErrorMessage();
        }

        // if the form item has focus, then just clear text if configured, otherwise do regex check
        if (editText.hasFocus()) {
            // This runs on focus gain as well as loss. On gain the text may only be cleared and is
            // never validated, so an error shown after the last loss stays visible while editing.
            if (clearTextWhenEditingBegins) editText.setText("");
        } else {
            // Check on regex
            String editTextInput = editText.getText().toString();

            // String.matches needs the whole input to match. With regex [0-9]{5}, "12345" passes
            // but "123456" fails.
            if (regexAndroid != null && !editTextInput.matches(regexAndroid)) {
                errorText.setText(regexErrorMessage);
                errorText.setVisibility(View.VISIBLE);
                errorText.setTextColor(colors.getTableCellBackgroundError());
                border.setBackgroundColor(colors.getTableCellBackgroundError());
            } else {
                errorText.setVisibility(View.GONE);
                border.setBackgroundColor(colors.getTableCellBackground());
            }
        }
        // The result is false on focus gain, on valid input and on invalid input alike.
        return false;
    }
}
