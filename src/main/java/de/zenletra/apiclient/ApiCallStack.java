package de.zenletra.apiclient;

import de.zenletra.apiclient.enities.Method;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the CMS API: collects calls and sends them in one request.
 * One call answers with that call's object, several with {"array":[...]},
 * a failed request with {"error":"..."}.
 */
public class ApiCallStack {

    private String mApiKey;
    private String mApiToken;
    private String mApiVersion;
    private String mBaseUrl;
    private ArrayList<Method> mCalls = new ArrayList<>();

    public ApiCallStack(String apiKey, String apiToken, String apiVersion, String baseUrl) {
        mApiKey = apiKey;
        mApiToken = apiToken;
        mApiVersion = apiVersion;
        mBaseUrl = baseUrl;
    }

    public void addCallToStackWithMethod(Method method) {
        mCalls.add(method);
    }

    public JSONObject loadData(boolean isPostRequest, boolean bypassVarnish) {
        HttpURLConnection connection = null;
        try {
            JSONArray calls = new JSONArray();
            for (Method method : mCalls) {
                JSONObject call = new JSONObject();
                call.put("method", method.getName());
                call.put("params", new JSONObject(method.getParams()));
                calls.put(call);
            }

            String query = "apiKey=" + encode(mApiKey)
                    + "&apiToken=" + encode(mApiToken)
                    + "&apiVersion=" + encode(mApiVersion)
                    + "&calls=" + encode(calls.toString());
            if (bypassVarnish) {
                query += "&nocache=" + System.currentTimeMillis();
            }

            URL url = new URL(isPostRequest ? mBaseUrl : mBaseUrl + "?" + query);
            connection = (HttpURLConnection) url.openConnection();
            if (bypassVarnish) {
                connection.setRequestProperty("Cache-Control", "no-cache");
            }
            if (isPostRequest) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();

            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            try {
                error.put("error", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
            }
            return error;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
