/*
 * Submits a filter form as an API request and hands the resulting page back to the previous
 * screen. A click validates the group's form data and writes it into the request parameters of the
 * configured method. It then stores the built intent on the activity and starts a Page load with
 * itself as the callback. The result arrives in setCustomEntity, which keeps the page and
 * navigates back. A loading flag stops repeated clicks from starting a second load while one is
 * pending.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.callbacks.AsyncCallback;
import de.zenletra.appframework.contenthandler.ContentManager;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.Page;
import de.zenletra.appframework.fragments.FragmentgetPage;
import de.zenletra.appframework.helper.FormularHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionupdateTableViewWithFilters extends ApiAction implements AsyncCallback
{
   private JSONArray mFormArray;
   /**
    * Set when a load starts and cleared only in setCustomEntity. While it is set, further clicks
    * still rewrite the parameters but start no new load.
    */
   private boolean mIsLoading = false;
   
   public ActionupdateTableViewWithFilters(Context pContext, JSONObject action) throws JSONException
   {
      super(pContext, action);
   }
   
   @Override
   public void click(View view)
   {
      FragmentgetPage frag = ((ActivityMain)mContext).getCurrentFragment();
      frag.setHasEditFormElements(false);
      // A null result means the form data failed the check, which leads to the error dialog below
      // instead of a request.
      mFormArray = FormularHelper.checkFormData(mGroupMap, mContext,false); 

      if (mFormArray != null)
      {
         // This is the map built by setParams and it is modified in place, so loginData and
         // formData replace any values from an earlier click.
         HashMap<String, String> params = mParamsMap.get(mMethod);
         params.put("loginData", "null");
         if (mFormArray != null)
         {
            params.put("formData", mFormArray.toString());
         }
         else
         {
            params.put("formData", "null");
         }
         mParamsMap.put(mMethod, params);
         ((ActivityMain) mContext).setIntent(getIntent());
         if(!mIsLoading)
         {
         	// load the filtered page and wait for setCustomEntity while showing the loading dialog
         	mIsLoading = true;
         	frag.showLoadingDialog();
            ContentManager.getInstance((ActivityMain) mContext).loadContent(this,Page.class.getSimpleName(),true);
         }         	
      }
      else
      {
    	  ((ActivityMain)mContext).getCurrentFragment().showCustomDialog(mContext.getResources().getString(R.string.error), mContext.getResources().getString(R.string.form_submit_input_error));
      }
   }
   
   @Override
   public Intent getIntent()
   {
      // Unlike the base version, this sets no target class. It adds the serialized action, and
      // takes pageId from the call parameters instead of from mPageId.
      sWasLastClickedActionRootElement = false;
      Intent intent = new Intent();
      intent.putExtra("isRootElement", false);
      Iterator<Map.Entry<String, HashMap<String, String>>> iterator = mParamsMap.entrySet().iterator();
      // If there were several method entries, each pass would overwrite the same extras and the
      // last entry iterated would win. setParams stores at most one.
      while (iterator.hasNext())
      {
         Map.Entry<String, HashMap<String, String>> mapEntry = iterator.next();
         String methodName = mapEntry.getKey();
         intent.putExtra("apiPoint", methodName);
         intent.putExtra("params", mapEntry.getValue());
         intent.putExtra("type", mIsPostRequest);
         intent.putExtra("action", mAction.toString());
         if(mapEntry.getValue().get("pageId") != null)
         {
            intent.putExtra("pageId", mapEntry.getValue().get("pageId"));
         }
      }
      return intent;
   }
   
   @Override
	public void setCustomEntity(CustomEntity page) throws JSONException {
      mIsLoading = false;
      // keep the loaded page for the previous fragment and go back to it
      ActivityMain.setTempPageForLaterUsage(page);
      ((ActivityMain)mContext).onBackPressed();
   }

	/**
	 * This action does not use loader counting; only the delivered page matters.
	 */
	@Override
	public void addPendingLoader() {}

   @Override
   public void addPendingLoader(int count) {}
	
	@Override
	public void finishPendingLoader(boolean result){}
	
}
