package de.zenletra.appframework.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.Constants;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.fragments.FragmentgetPage;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * DialogFragment dealing with the controlling of the Saving-, Sending- or Cancelling-Form-Process followed by this Dialog
 */
public class SaveFormDialog extends DialogFragment
{
    /**
     * Override of the Method on DialogFragment onCreateDialog
     *
     * @param savedInstanceState The saved state of the fragment
     * @return the created Dialog, or null if there are no arguments
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Fetches all information from the Argument(sent by Creator of Dialog), which will determine
        // the texts of the AlertDialog and its controlling behaviors
        if (getArguments() != null)
        {
            // All four values are string resource ids. A missing key yields 0, and getString(0)
            // throws Resources.NotFoundException.
            Resources res = getActivity().getResources();
            String title = res.getString(getArguments().getInt("bundleTitle"));
            String message = res.getString(getArguments().getInt("bundleMessage"));
            String pos = res.getString(getArguments().getInt("bundlePosDlgButton"));
            String neg = res.getString(getArguments().getInt("bundleNegDlgButton"));
            // A missing key reads as false, so the dialog takes the draft path, which also
            // navigates back.
            final boolean fromSendForm = getArguments().getBoolean("bundleFromSendForm");

            // If there is no message, we refuse to open the Dialog
            if (message != null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // Sets the title, if not empty
                if (title != null && !title.equals(""))
                {
                    builder.setTitle(title);
                }

                // Set the Message showed
                builder.setMessage(message);

                // Determines the positive button control
                builder.setPositiveButton(pos, new DialogInterface.OnClickListener()
                {
                    /**
                     * Controls the positive (mostly "Yes") click activities
                     * @param dialog The dialog to which belongs this button
                     * @param id the clicked button
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // get activityMain and check if the calling fragment was a FragmentgetPage
                        if (((ActivityMain) getActivity()).getCurrentFragment() instanceof FragmentgetPage)
                        {
                            // If it is from the Send-Process, we save the information as unsend Object,
                            // otherwise as Draft
                            Constants.FormType type = Constants.FormType.DRAFT;
                            // From the send flow the form is stored as not sent, otherwise as a
                            // draft.
                            if (fromSendForm)
                            {
                                type = Constants.FormType.NOT_SEND;
                            }

                            // Call the saveFormData Method from the calling fragment
                            ((ActivityMain) getActivity()).getCurrentFragment().saveFormData(type, true);
                            // The confirmation is shown inside fragmentContainer. In the draft
                            // case back navigation follows the save, so the data is stored before
                            // the fragment is left.
                            Crouton.makeText(getActivity(), getActivity().getString(R.string.form_saved), CroutonColorsHelper.getGreenStyle(), R.id.fragmentContainer).show();
                        }

                        // outside of the send action we call the APIs Backbutton method
                        if (!fromSendForm)
                        {
                            ((ActivityMain) getActivity()).doOnBackPressed();
                        }
                    }
                });

                // Determines the negative button control
                builder.setNegativeButton(neg, new DialogInterface.OnClickListener()
                {
                    /**
                     * Controls the negative (mostly "No") click activities
                     * @param dialog The dialog to which belongs this button
                     * @param which the clicked button
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // in case of the send action nothing happens, otherwise
                        // we will call the APIs Backbutton method

                        if (!fromSendForm)
                        {
                            // get activityMain and check if the calling fragment was a FragmentgetPage
                            if (((ActivityMain) getActivity()).getCurrentFragment() instanceof FragmentgetPage)
                            {
                                // Call the internal abandon Method to block the Fragment from later then saving
                                // the Information from the Form.
                                FragmentgetPage frag = ((ActivityMain) getActivity()).getCurrentFragment();
                                // Must run before doOnBackPressed so the fragment does not save
                                // the form while it is being left.
                                frag.blockSavingFormData();
                            }

                            ((ActivityMain) getActivity()).doOnBackPressed();
                        }
                    }
                });

                // Calls the creation of the Dialog
                return builder.create();
            }
        }
        // Also reached when the arguments lack a message.
        return null;
    }
}
