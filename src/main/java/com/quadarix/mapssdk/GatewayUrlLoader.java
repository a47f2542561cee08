/*
 * Sends one request per configured backend URL at once, then passes the first parseable successful
 * reply to the listener and cancels the other requests. The constructor reads the URL templates
 * from resources, fills each with the solution id and builds the requests. start fires them
 * through UrlClient, and every reply comes back through handleResponse. A flag stops later replies
 * from reaching the listener once one result has been delivered.
 */
package com.quadarix.mapssdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class GatewayUrlLoader {

    private final String[] backendUrls;
    private List<HttpRequest> templates;
    private UriLoaderListener loaderListener;
    /**
     * Set after the first delivered result; later successful replies are then ignored.
     */
    private boolean resultHandled;

    GatewayUrlLoader(@NonNull OnResultListener<GatewayResponse> listener, Context context) {
        backendUrls = context.getResources().getStringArray(R.array.backendURLs);
        this.templates = buildTemplates();
        loaderListener = (request, response, httpCode, errorMessage) -> handleResponse(listener, request, response, httpCode, errorMessage);
    }

    @NonNull
    private List<HttpRequest> buildTemplates() {
        List<HttpRequest> list = new ArrayList<>(backendUrls.length);
        URITemplate template = new URITemplate();
        HashMap<String, String> map = new HashMap<>(1);
        map.put("solutionId", QuadaRix.getSolutionId());
        // One URITemplate is reused by resetting its template for each URL, and the request list
        // keeps the order of the resource array.
        for (final String url : backendUrls) {
            template.setTemplate(url);
            final String uri = template.generate(map);
            HttpRequest.Builder builder = new HttpRequest.Builder(uri);
            builder.url = uri;
            list.add(builder.build());
        }
        return list;
    }

    final void start() {
        if (this.templates == null) return;
        for (final HttpRequest request : templates) {
            UrlClient.load(request, loaderListener);
        }
    }

    private void handleResponse(OnResultListener listener, HttpRequest request, String response, int httpCode, String error) {
        // A usable 2xx or 3xx reply cancels every request, including the one that answered.
        if (httpCode >= 200 && httpCode < 400) {
            GatewayResponse obj;
            try {
                obj = new Gson().fromJson(response, new TypeToken<GatewayResponse>() {
                }.getType());
            } catch (JsonParseException e) {
                // A reply that is not valid JSON is dropped without cancelling anything, so the
                // other requests can still win.
                return;
            }

            if (obj != null && !resultHandled) {
                for (HttpRequest r : templates) {
                    if (!r.cancelled) {
                        UrlClient.cancelRequests(r);
                        r.cancelled = true;
                    }
                }
                if (request != null) {
                    List<String> urls = Arrays.asList(obj.urls);
                    if (dbglog.isDeveloperMode()) {
                        dbglog.LogI("Check if the first result contains one of the base urls: (Before sorting)", Arrays.toString(obj.urls));
                    }
                    // Moves the URL of the server that answered to the front by swapping, so [a,
                    // b, c] answered by c becomes [c, b, a]. Arrays.asList writes through, so
                    // obj.urls itself is reordered.
                    if (urls.contains(request.getUrl()) && urls.indexOf(request.getUrl()) != 0) {
                        Collections.swap(urls, urls.indexOf(request.getUrl()), 0);
                        if (dbglog.isDeveloperMode()) {
                            dbglog.LogI("Base url found and moved to top of Gateway url list (sorted)", Arrays.toString(obj.urls));
                        }
                    }
                }
                listener.onResult(obj);
                resultHandled = true;
            }
        }
    }

}
