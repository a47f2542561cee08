/*
 * Pings every gateway URL repeatedly in the background, then rewrites gateway.urls in the order
 * given by UrlPing.compareByPing and notifies the listener with null. sortUrlsByPing starts one
 * ping chain per URL. pingRecursively and addPingResult loop through UrlClient.pingAsync, adding
 * each result into the UrlPing's totalPing. onPingCollected gathers the finished UrlPings into one
 * shared list and sorts only once that list holds one entry per URL.
 */
package com.quadarix.mapssdk;

import com.quadarix.mapssdk.errors.MIError;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Utility class for pinging the different available QuadaRix backends so we maintain a list sorted by ping
 */
final class BackendSelector {

    static void sortUrlsByPing(final Gateway gateway, final OnResultReadyListener listener) {

        if (dbglog.isDeveloperMode()) {
            dbglog.LogI("BackendSelector", "Sorting MPGateway urls");
        }

        // If gateway.urls is empty, no ping chain starts, so the listener is never called.
        final int nUrls = gateway.urls.length;
        final ArrayList<UrlPing> urlPings = new ArrayList<>(nUrls);

        for (final String url : gateway.urls) {
            final UrlPing urlPing = new UrlPing(url);

            pingRecursively(urlPing, error -> onPingCollected(urlPings, urlPing, nUrls, gateway, listener, error));
        }
    }

    private static void onPingCollected(final ArrayList<UrlPing> pings, final UrlPing ping, final int nUrls, final Gateway gateway, final OnResultReadyListener listener, MIError error) {
        pings.add(ping);
        // Chains finish in any order; the count check lets only the last one sort and publish.
        if (pings.size() == nUrls) {
            Collections.sort(pings, UrlPing::compareByPing);
            final String[] urls = new String[pings.size()];
            for (int i = 0; i < pings.size(); i++) {
                urls[i] = pings.get(i).url;
            }
            gateway.urls = urls;
            if (dbglog.isDeveloperMode()) {
                dbglog.LogI("BackendSelector", "Finished sorting urls");
            }
            listener.onResultReady(null);
        }
    }

    private static void pingRecursively(final UrlPing ping, final OnResultReadyListener listener) {
        // Each completed ping increments attempts, so the chain ends once attempts passes 3.
        if (ping.attempts <= 3) {
            UrlClient.pingAsync(ping.url, result -> addPingResult(ping, listener, result));
        } else {
            listener.onResultReady(null);
        }
    }

    private static void addPingResult(final UrlPing ping, final OnResultReadyListener listener, final int result) {
        ping.totalPing += result;
        ping.attempts++;
        pingRecursively(ping, listener);
    }
}
