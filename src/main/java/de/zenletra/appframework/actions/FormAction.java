package de.zenletra.appframework.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.zenletra.appframework.entities.CustomEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actions applied to form elements instead of navigating. getIntent returns null, so the result
 * must not be used to switch fragments.
 */
public abstract class FormAction extends ApiAction
{
   
   /**
    * The generic constructor for form actions.
    * 
    * @param pContext - current application context
    * @param action JSONObject that contains the API-Action parameters
    * @throws JSONException
    */
   public FormAction(Context pContext, JSONObject action) throws JSONException
   {
      super(pContext, action);
   }
   
   /**
    * Applies the action to the entity and the view that triggered it.
    */
   public abstract boolean executeFormAction(CustomEntity customEntity, View view);
   
   @Override
   public Intent getIntent()
   {
      return null;
   }
}
