/*
 * Keeps a selection list within its minimum and maximum number of checked items when one of its
 * check boxes is clicked. The clicked button is counted in whatever state it is in now. If a limit
 * is broken, the click is undone and a red Crouton message is shown. A single-selection list
 * instead swaps the old choice for the clicked one. The return value tells whether the click was
 * kept.
 */
package de.zenletra.appframework.actions;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.GroupMap;
import de.zenletra.appframework.helper.CroutonColorsHelper;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiontoggleSelectionInListForm extends FormAction
{
   
   public ActiontoggleSelectionInListForm(Context pContext, JSONObject params) throws JSONException
   {
      super(pContext, params);
   }
   
   @Override
   public boolean executeFormAction(CustomEntity customEntity, View view)
   {
      GroupMap groupMap = (GroupMap) customEntity;
      CompoundButton buttonView = (CompoundButton) view;
      // This is the state the click left, before any correction. It is compared with the final
      // state to report whether the click stood.
      boolean result = buttonView.isChecked();
      
      ArrayList<View> groupViews = groupMap.getGroupViews();
      int checkedItems = 0;
      for (int i = 0; i < groupViews.size(); i++)
      {
         // Every group view must contain a CheckBox with id checkBox, otherwise the cast or the
         // isChecked call fails.
         CheckBox checkBox = (CheckBox) groupViews.get(i).findViewById(R.id.checkBox);
         if (checkBox.isChecked())
         {
            checkedItems++;
         }

      }
      boolean isAllowedToCheck = true;
      // a single-selection list with nothing checked does not accept the change
      if(!(checkedItems == 0 && groupMap.getMinimumSelections() == 1 && groupMap.getMaximumSelections() == 1))
      {
         // a single-selection list with two checked items keeps only the clicked one
         if(checkedItems == 2 && groupMap.getMinimumSelections() == 1 && groupMap.getMaximumSelections()==1)
         {
            // deselect all items, then check this one again
            for (int i = 0; i < groupViews.size(); i++)
            {
               CheckBox checkBox = (CheckBox) groupViews.get(i).findViewById(R.id.checkBox);
               if(checkBox.isChecked())
               {
                  checkBox.setChecked(false);
               }
            }
            // Example: A was checked and the user checks B, so the count is 2. All boxes are
            // cleared and B is checked again, so B alone stays checked and the result is true.
            buttonView.setChecked(true);
         }
         else
         {
            // Example: with a maximum of 3, a click that makes a fourth box checked gives a count
            // of 4. The message is formatted with 3 and the click is undone.
            if (checkedItems > groupMap.getMaximumSelections())
            {
               if(groupMap.getMaximumSelections() == 1)
               {
                  Crouton.makeText((Activity) mContext, mContext.getString(R.string.error_max_selection_items_single), CroutonColorsHelper.getRedStyle(),R.id.fragmentContainer).show();
               }
               else
               {
                  Crouton.makeText((Activity) mContext, mContext.getResources().getString(R.string.error_max_selection_items_multiple, (groupMap.getMaximumSelections())), CroutonColorsHelper.getRedStyle(),R.id.fragmentContainer).show();
               }
               isAllowedToCheck = false;
            }
            else
            {
               // Unchecking reaches this branch as well. With a minimum of 2 and only one box left
               // checked, the minimum message is shown and the box is checked again.
               if (checkedItems < groupMap.getMinimumSelections())
               {
                  if(groupMap.getMinimumSelections() == 1)
                  {
                     Crouton.makeText((Activity) mContext, mContext.getString(R.string.error_min_selection_items_single), CroutonColorsHelper.getRedStyle(),R.id.fragmentContainer).show();
                  }
                  else
                  {
                     Crouton.makeText((Activity) mContext, mContext.getResources().getString(R.string.error_min_selection_items_multiple, (groupMap.getMinimumSelections())), CroutonColorsHelper.getRedStyle(),R.id.fragmentContainer).show();
                  }
                  isAllowedToCheck = false;
               }
            }
         }
         boolean isChecked = buttonView.isChecked();
         if(!isAllowedToCheck)
         {
            // Only the clicked button is flipped back; the other boxes keep their state.
            buttonView.setChecked(!isChecked);
         }
         // True when the button ended in the state the click gave it, false when it was reverted.
         result = result == buttonView.isChecked();
      }
      else
      {
         // Returns false without changing any box.
         result = false;
      }
      return result;
   }
   
}
