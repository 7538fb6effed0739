/*
 * Base for actions that call an API method. setParams turns the action's apiCall object into a
 * method name, its parameters as strings and a GET or POST flag. getIntent packs these into an
 * intent for ActivityMain. A click hands that intent to the activity to switch fragments, so
 * subclasses change behaviour by overriding getIntent or click.
 */
package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.ActivityMain;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiAction extends Action
{
   /**
    * Keyed by API method name. setParams stores at most one entry, and the map stays empty when
    * the JSON has no apiCall.
    */
   protected HashMap<String, HashMap<String, String>> mParamsMap;
   protected String mMethod;
   protected boolean mIsPostRequest = false;
   /**
    * Only values above zero are sent as pageId, so the default of -1 leaves it out.
    */
   protected int mPageId = -1;
   /**
    * The generic constructor for API actions.
    * 
    * @param pContext - current application context
    * @param action JSONObject that contains the API-Action parameters
    * @throws JSONException
    */
   public ApiAction(Context pContext, JSONObject action) throws JSONException
   {
      super(pContext, action);
   }

   @Override
   public void setParams(JSONObject jsonObject) throws JSONException
   {
   	mParams = jsonObject;
      mParamsMap = new HashMap<String, HashMap<String, String>>();      
      if (jsonObject.has("apiCall"))
      {
         JSONObject apiCallObj = jsonObject.getJSONObject("apiCall");

         mMethod = apiCallObj.getString("method");
         HashMap<String, String> params = new HashMap<String, String>();
         // Any other type, or no type at all, leaves the request as GET (false).
         if(apiCallObj.has("type") && apiCallObj.getString("type").equals("POST"))
         {
            mIsPostRequest = true;
         }

         JSONObject paramsObj = apiCallObj.getJSONObject("params");
         Iterator<?> keys = paramsObj.keys();
         while (keys.hasNext())
         {
            String key = (String) keys.next();
            // Each value is turned into a string, so a number 5 becomes "5" and a nested object
            // becomes its JSON text.
            params.put(key, String.valueOf(paramsObj.get(key)));
         }
         mParamsMap.put(mMethod, params);
      }
   }
   
   @Override
   public Intent getIntent()
   {
      sWasLastClickedActionRootElement = false;
      Intent intent = new Intent();
      intent.setClass(mContext, ActivityMain.class);
      intent.putExtra("isRootElement", false);
      Iterator<Map.Entry<String, HashMap<String, String>>> iterator = mParamsMap.entrySet().iterator();
      while (iterator.hasNext())
      {
         Map.Entry<String, HashMap<String, String>> mapEntry = iterator.next();
         String methodName = mapEntry.getKey();
         intent.putExtra("apiPoint", methodName);
         intent.putExtra("params", mapEntry.getValue());
         intent.putExtra("type", mIsPostRequest);
      }
      if(mPageId > 0)
      {
         intent.putExtra("pageId", String.valueOf(mPageId));
      }
      return intent;
   }
   
   @Override
   public void click(View view)
   {
      ((ActivityMain) mContext).switchFragment(getIntent());
   }
}
