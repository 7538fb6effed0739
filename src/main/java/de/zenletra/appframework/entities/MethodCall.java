/*
 * Holds one remote method name with its JSON parameters, the entries that OfflineCalls keeps in
 * its list.
 */
package de.zenletra.appframework.entities;

import org.json.JSONObject;

public class MethodCall extends CustomEntity
{
    private String mMethod;
    private JSONObject mParams;

    public String getMethod()
    {
        return mMethod;
    }

    public void setMethod(String method)
    {
        this.mMethod = method;
    }

    public JSONObject getParams()
    {
        return mParams;
    }

    public void setParams(JSONObject params)
    {
        this.mParams = params;
    }

    @Override
    public String toString()
    {
        // The two parts are joined with no separator, e.g. getNews with {"id":3} gives
        // getNews{"id":3}.
        return mMethod + mParams.toString();
    }
}
