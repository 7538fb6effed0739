package de.zenletra.apiclient.enities;

import java.util.LinkedHashMap;

/**
 * One call of an {@link de.zenletra.apiclient.ApiCallStack}: the API method and its string params.
 */
public class Method {

    private String mName;
    private LinkedHashMap<String, String> mParams = new LinkedHashMap<>();

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void putParam(String key, String value) {
        mParams.put(key, value);
    }

    public LinkedHashMap<String, String> getParams() {
        return mParams;
    }
}
