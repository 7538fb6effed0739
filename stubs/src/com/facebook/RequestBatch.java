// Stand-in for the Facebook SDK 3.x RequestBatch: runs its requests one after another.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {

    private final List<Request> mRequests = new ArrayList<Request>();

    public final boolean add(Request request) {
        return mRequests.add(request);
    }

    public final List<Response> executeAndWait() {
        List<Response> responses = new ArrayList<Response>();
        for (Request request : mRequests) {
            responses.add(request.executeAndWait());
        }
        return responses;
    }
}
