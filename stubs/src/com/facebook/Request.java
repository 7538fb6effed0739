// Stand-in for the Facebook SDK 3.x Request: answers Graph paths from a small graph held in memory, read from stubs/facebook-graph.json (relative to the working directory) once per app; needs an opened Session.
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The graph file: {"me": id of the signed-in user, "nodes": {id: {"id", "name", ..., edges as arrays of ids}}}.
 * GET /{id} gives the node without its edges; GET /{id}/{edge} gives {"data": [{"id", "name"}, ...]};
 * GET /{user}/events gives the events whose "attending" or "declined" edge holds the user, with "rsvp_status".
 * A request with the parameter method=post to /{event}/attending or /{event}/declined moves "me" into that edge.
 */
public class Request {

    private static final String GRAPH_FILE = "stubs/facebook-graph.json";

    private static JSONObject sGraph;
    private static Context sGraphOwner;

    private Session mSession;
    private String mGraphPath;
    private Bundle mParameters = new Bundle();

    public final void setSession(Session session) {
        mSession = session;
    }

    public final void setGraphPath(String graphPath) {
        mGraphPath = graphPath;
    }

    public final void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public final Response executeAndWait() {
        if (mSession == null || !mSession.isOpened()) {
            return new Response(null, new FacebookRequestError("An active access token must be used."));
        }
        boolean post = "post".equalsIgnoreCase(mParameters.getString("method"));
        try {
            JSONObject answer = answer(mSession.mContext, mGraphPath, post);
            if (answer == null) {
                return new Response(null, new FacebookRequestError(
                        "Unsupported " + (post ? "post" : "get") + " request: " + mGraphPath));
            }
            return new Response(new GraphObject(answer), null);
        } catch (JSONException e) {
            return new Response(null, new FacebookRequestError(e.getMessage()));
        }
    }

    /** The answer to the path, or null if the graph has no such object or edge. */
    private static synchronized JSONObject answer(Context context, String path, boolean post) throws JSONException {
        JSONObject graph = graph(context);
        JSONObject nodes = graph.getJSONObject("nodes");
        String me = graph.getString("me");
        String[] parts = path.replaceFirst("^/", "").split("/");
        String id = parts[0].equals("me") ? me : parts[0];
        JSONObject node = nodes.optJSONObject(id);
        if (node == null || parts.length > 2) {
            return null;
        }
        if (post) {
            if (parts.length != 2 || !node.has("attending") || !(parts[1].equals("attending") || parts[1].equals("declined"))) {
                return null;
            }
            remove(node.getJSONArray("attending"), me);
            remove(node.getJSONArray("declined"), me);
            node.getJSONArray(parts[1]).put(me);
            return new JSONObject().put("FACEBOOK_NON_JSON_RESULT", true);
        }
        if (parts.length == 1) {
            JSONObject fields = new JSONObject();
            for (Iterator<String> keys = node.keys(); keys.hasNext();) {
                String key = keys.next();
                if (!(node.get(key) instanceof JSONArray)) {
                    fields.put(key, node.get(key));
                }
            }
            return fields;
        }
        JSONArray data = new JSONArray();
        if (parts[1].equals("events")) {
            for (Iterator<String> keys = nodes.keys(); keys.hasNext();) {
                String eventId = keys.next();
                JSONObject event = nodes.getJSONObject(eventId);
                for (String status : new String[] { "attending", "declined" }) {
                    if (indexOf(event.optJSONArray(status), id) >= 0) {
                        data.put(new JSONObject().put("id", eventId).put("name", event.optString("name"))
                                .put("rsvp_status", status));
                    }
                }
            }
        } else {
            JSONArray ids = node.optJSONArray(parts[1]);
            if (ids == null) {
                return null;
            }
            for (int i = 0; i < ids.length(); i++) {
                JSONObject other = nodes.getJSONObject(ids.getString(i));
                data.put(new JSONObject().put("id", other.getString("id")).put("name", other.optString("name")));
            }
        }
        return new JSONObject().put("data", data);
    }

    /** The graph of the app of this context: read from the file for each new app (each test has its own). */
    private static JSONObject graph(Context context) throws JSONException {
        if (sGraph == null || sGraphOwner != context) {
            try {
                sGraph = new JSONObject(new String(Files.readAllBytes(Paths.get(GRAPH_FILE)), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + GRAPH_FILE, e);
            }
            sGraphOwner = context;
        }
        return sGraph;
    }

    private static int indexOf(JSONArray ids, String id) throws JSONException {
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                if (ids.getString(i).equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static void remove(JSONArray ids, String id) throws JSONException {
        int index = indexOf(ids, id);
        if (index >= 0) {
            ids.remove(index);
        }
    }
}
