package de.zenletra.appframework.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.zenletra.appframework.dev.R;

/**
 * Simple message dialog, e.g. for error messages. Arguments: "bundleTitle" and "bundleMessage".
 */
public class CustomDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String title = getArguments().getString("bundleTitle");
        String message = getArguments().getString("bundleMessage");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(message);
        builder.setPositiveButton(R.string.ok, null);

        return builder.create();
    }
}
