package de.zenletra.appframework.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.zenletra.appframework.helper.UserManager;

/**
 * Asks the user whether to log out. Arguments: "bundleMessage", "bundlePosDlgButton" and "bundleNegDlgButton".
 */
public class LogoutDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String message = getArguments().getString("bundleMessage");
        String pos = getArguments().getString("bundlePosDlgButton");
        String neg = getArguments().getString("bundleNegDlgButton");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);

        builder.setPositiveButton(pos, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // the user asked for it, so it is no automatic action
                UserManager.getInstance(getActivity()).logout(false);
            }
        });

        builder.setNegativeButton(neg, null);

        return builder.create();
    }
}
