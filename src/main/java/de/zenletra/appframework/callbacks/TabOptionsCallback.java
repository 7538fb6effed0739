package de.zenletra.appframework.callbacks;

import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.ActionData;
import de.zenletra.appframework.helper.TypeFaceHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/** 
 * Helperclass to provide interaction between Actionbar-Menuitems and Actions
 * 
 */
public class TabOptionsCallback {
	private ArrayList<Object> mActionData;
	private ArrayList<MenuItem> mItems = new ArrayList<MenuItem>();
	HashMap<String,Action> mActionMap = new HashMap<String,Action>();
	private ActivityMain mActivity;
	
	/** 
	 * Constructor, Initialize all Tab-Actions
	 * 
	 * @param actionData - ArrayList containing Tab-Actions
	 * @param activity - ActivityMain context for interaction
	 * */
	public TabOptionsCallback(ArrayList<Object> actionData,ActivityMain activity)
	{
		mActionData = actionData;
		mActivity = activity;
		if(mActionData == null)
			return;
		// Every entry must be an ActionData. Otherwise act stays null and setContext throws
		// outside the JSONException catch.
		for(Object data : mActionData)
		{
			Action act = null;
			try{
			String title ="";
			if(data instanceof ActionData)
			{
				act = ((ActionData)data).getAction();
				title = ((ActionData)data).getTitle();
			}
         // The title is the lookup key for callAction. Duplicate titles keep only the last action.
         mActionMap.put(title, act);
			act.setContext(activity);
			act.setParams(act.getParams());
			// Each action runs once at construction with a null view.
			act.run(null);
			}catch(JSONException e){e.printStackTrace();}
		}
	}
	
	/** 
	 * This function adds all Actions to the Actionbar which has been provided 
	 * via {@link #TabOptionsCallback(ArrayList, ActivityMain) TabOptionsCallback Constructor}
	 * 
	 * @param menu - Menu object of the Actionbar
	 * 
	 * */
	public void addItems(Menu menu)
	{
		// Cleared so rebuilding the menu does not keep items from an earlier menu.
		mItems.clear();
		if(mActionData == null)
			return;
		for(Object data : mActionData)
		{
		try {
			ActionData ad = (ActionData)data;
			String title = ad.getTitle();
	        // These three parent actions reuse fixed entries of the inflated menu. If an entry is
	        // missing, the exception is caught and the item is skipped.
	        if(ad.getParentAction().equals("showFilters"))
	        {
	        	// set menu item
	    		MenuItem item =  menu.findItem(R.id.menu_icon_filter);
	    		item.setTitle(title);
	    		item.setVisible(true);
	    		initTypeface(item);
	            mItems.add(item);
	            continue;
	        }else if(ad.getParentAction().equals("saveAvailability"))
	        {
	        	// set menu item
	    		MenuItem item =  menu.findItem(R.id.menu_icon_save);
	    		item.setTitle(title);
	    		item.setVisible(true);
	    		initTypeface(item);
	            mItems.add(item);
	            continue;
	        }else if(ad.getParentAction().equals("updateTableViewWithFilters"))
	        {
		        // set menu item
	    		MenuItem item =  menu.findItem(R.id.menu_icon_filter_finished);
	    		item.setTitle(title);
	    		item.setVisible(true);
	    		initTypeface(item);
	            mItems.add(item);
	            continue;
	        }
	        // by default add a menu
	        MenuItem item = menu.add(0, mItems.size(), mItems.size(), title);	
	        initTypeface(item);
            mItems.add(item);
	       }catch(Exception e){e.printStackTrace();}
		}
	}
	
	/** 
	 * Set the typeface for Actionbar TextView if SDK >= 11 
	 * 
	 * @param pItem - internal MenuItem of Actionbar
	 * 
	 * */
	private void initTypeface(MenuItem pItem)
	{
		// getActionView exists only from API level 11.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			TypeFaceHelper.setCustomTypeface(mActivity, (TextView) pItem.getActionView());
		}
	}
	
	/**
	 * Identifies the Action belonging to the given menu-item id. If found, execute it.
	 * 
	 * @param menuItemId - ID of the called menu-item
	 * @return the found Action or null
	 * @throws JSONException
	 */
	public Action callAction(Integer menuItemId) throws JSONException{
		for (MenuItem item : mItems)
		{
			// Unboxes menuItemId, so a null id throws NullPointerException.
			if(item.getItemId() == menuItemId) 
			{
				// Resolved through the item's title, the same key used when the map was filled.
				Action action = mActionMap.get(item.getTitle());
				if(action != null)
					action.run(null);
				return action;
			}
         
		}
		return null;
	}	
}
