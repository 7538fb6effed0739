// Stand-in for the Facebook SDK 3.x Response: a Graph answer, either an object or an error.
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

public class Response {

    private final GraphObject mGraphObject;
    private final FacebookRequestError mError;

    Response(GraphObject graphObject, FacebookRequestError error) {
        mGraphObject = graphObject;
        mError = error;
    }

    public final GraphObject getGraphObject() {
        return mGraphObject;
    }

    /** The stand-in graph answers with objects only, never with a top-level list: null. */
    public final GraphObjectList<GraphObject> getGraphObjectList() {
        return null;
    }

    public final FacebookRequestError getError() {
        return mError;
    }
}
