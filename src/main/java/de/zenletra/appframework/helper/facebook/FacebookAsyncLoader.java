/*
 * Runs Graph API requests off the UI thread and hands each outcome back to its own callback.
 * doInBackground sends a single request on its own or several as one batch, writing the error
 * flag, message and graph results back into the same FacebookRequest objects it received.
 * onPostExecute then walks that array on the UI thread and calls error or complete for each entry.
 */
package de.zenletra.appframework.helper.facebook;

import android.os.AsyncTask;

import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;

import java.util.List;

public class FacebookAsyncLoader extends
        AsyncTask<FacebookRequest, Void, FacebookRequest[]> {
    @Override
    protected FacebookRequest[] doInBackground(FacebookRequest... params) {
        if (params.length == 1) {
            final Request request = new Request();
            request.setSession(params[0].session);
            request.setGraphPath(params[0].url);
            request.setParameters(params[0].params);
            // executeAndWait blocks until the response arrives, which is why it runs here on the
            // AsyncTask worker thread and not on the UI thread.
            Response response = request.executeAndWait();

            if (response.getError() != null) {
                params[0].error = true;
                params[0].errorMsg = response.getError().getErrorMessage();
            }
            // The results are copied even when an error was recorded, so an errored request still
            // carries whatever graph object the response held.
            params[0].result = response.getGraphObject();
            params[0].resultList = response.getGraphObjectList();
            
        } else if (params.length > 1) {
            final RequestBatch requestBatch = new RequestBatch();
            
            int i;
            for (i = 0; i < params.length; i++) {
                final Request request = new Request();
                request.setSession(params[i].session);
                request.setGraphPath(params[i].url);
                request.setParameters(params[i].params);
                requestBatch.add(request);
            }

            // Responses are read by index, relying on the batch returning them in the order the
            // requests were added, so responses.get(i) belongs to params[i].
            List<Response> responses = requestBatch.executeAndWait();

            for (i = 0; i < params.length; i++) {
                if (responses.get(i).getError() != null) {
                    params[i].error = true;
                    params[i].errorMsg = responses.get(i).getError()
                            .getErrorMessage();
                }
                params[i].result = responses.get(i).getGraphObject();
                params[i].resultList = responses.get(i).getGraphObjectList();
            }
        } else {
            // With no requests the task returns null, which makes onPostExecute return without
            // calling any callback.
            params = null;
        }
        return params;
    }

    @Override
    protected void onPostExecute(FacebookRequest[] results) {
        super.onPostExecute(results);
        if (results == null) {
            return;
        }
        for (int i = 0; i < results.length; i++) {
            // There is one callback call per request: three requests sharing one callback give
            // that callback three calls, each with its own url.
            if (results[i].error) {
                results[i].callback.error(results[i].errorMsg);
            } else {
                results[i].callback.complete(results[i].url, results[i].result,
                        results[i].resultList);
            }
        }
    }
}
