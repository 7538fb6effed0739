/*
 * Builds a notification dialog from the fragment arguments. The message text appears under a fixed
 * title with a close button. An open-page button is added only when a positive details id is given
 * and page opening is allowed. The arguments bundle must be set, because getArguments() is
 * dereferenced directly.
 */
package de.zenletra.appframework.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.dev.R;

public class PushDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String newNotification = getArguments().getString("newNotification");
        // If the key is absent, getInt returns 0, which fails the > 0 check below, so no open
        // button is added.
        final int pushDetailsId = getArguments().getInt("pushDetailsId");
        // If the key is absent, getBoolean returns false, which also suppresses the open button.
        final boolean allowOpenPage = getArguments().getBoolean("PushDetailsOpenPage");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(newNotification).setTitle(R.string.neue_notification);

        // The listener itself does nothing; the AlertDialog dismisses itself after a button's
        // listener runs.
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // User cancelled the dialog
            }
        });

        if (pushDetailsId > 0 && allowOpenPage)
        {
            builder.setPositiveButton(R.string.open_site, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // pushDetailsId only gates the button; this call takes the activity and a
                    // false flag.
                    ContentManager.getInstance(getActivity()).getPushDetails(getActivity(), false);
                }
            });
        }

        AlertDialog dialog = builder.create();

        // Return the created AlertDialog object
        return dialog;
    }
}
