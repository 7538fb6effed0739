// Stand-in for the Facebook SDK 3.x GraphObject: one JSON object of a Graph answer; lists come as JSONArray.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

    private final JSONObject mJson;

    public GraphObject(JSONObject json) {
        mJson = json;
    }

    public Object getProperty(String propertyName) {
        return mJson.opt(propertyName);
    }
}
