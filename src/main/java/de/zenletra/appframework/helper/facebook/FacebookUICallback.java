/*
 * Base for receivers of Graph API outcomes. Subclasses must supply cancel and error, while the two
 * complete overloads store their arguments in fields that the getters return. Overrides that don't
 * call super leave those fields unset, as the wrappers in FacebookEventHelper do.
 */
package de.zenletra.appframework.helper.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

public abstract class FacebookUICallback {
    protected String mGraphURI;
    protected GraphObject mResult;
    protected GraphObjectList<GraphObject> mResultList;
    protected String mResultString;

    public void setResult(GraphObject result) {
        mResult = result;
    }

    public void setResultList(GraphObjectList<GraphObject> resultList) {
        mResultList = resultList;
    }

    public GraphObject getResult() {
        return mResult;
    }

    /**
     * FacebookAsyncLoader calls this for each request that finished without its error flag set.
     */
    public void complete(String graphURI, GraphObject result,
            GraphObjectList<GraphObject> resultList) {
        setGraphURI(graphURI);
        setResult(result);
        setResultList(resultList);
    }
   
    /**
     * Used by helpers that reduce a response to a single string, such as a profile link or an RSVP
     * status.
     */
    public void complete(String result) {
        setResultString(result);

    }

    private void setResultString(String result) {
        mResultString = result;
     
    }

    public abstract void cancel();

    public abstract void error(String errorMsg);

    public String getGraphURI() {
        return mGraphURI;
    }

    public void setGraphURI(String graphURI) {
        mGraphURI = graphURI;
    }

}
