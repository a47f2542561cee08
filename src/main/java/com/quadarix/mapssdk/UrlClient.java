/*
 * Sends HTTP requests through a lazily built shared client and reports results to listeners as
 * streams, strings, byte arrays or ping values. load and loadStream hand each request to
 * ThreadStarter.start. GET and DELETE go through getAsync and POST through postAsync, and both end
 * in enqueueCall. load also routes the result through handleResponse, which can save the body to a
 * file and then reads it into a string. readBytes and ping block their caller. setGateway supplies
 * the gateway used by every HttpRequest.toRequest call and the session token for pings.
 * setNetworkOptions supplies timeouts for the next client built.
 */
package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import g.a0;
import g.c0;
import g.e0;
import g.f0;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Package-private static helper for Http requests
 */
final class UrlClient {
    static final String TAG = "ca";
    /**
     * A single interceptor instance is installed on every client that getHttpClient builds.
     */
    private static final g.x interceptor = chain -> interceptResponse(chain);
    /**
     * Static state shared by all requests; httpClient is reset to null whenever the options
     * change.
     */
    private static Gateway gateway;
    private static a0 httpClient;
    private static MPNetworkOptions networkOptions;

    private UrlClient() {
    }

    /**
     * Replies whose code is below 400 pass through untouched. Rewritten replies then reach
     * onResponse with a code other than 200 or 201, so they deliver no stream.
     */
    private static e0 interceptResponse(g.x.a chain) throws IOException {
        c0 newRequest = chain.request();
        e0 response = chain.a(newRequest);
        int code = response.s();

        if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            // 400 及以上的响应码转换为 206
            return response.V()
                    .g(HttpURLConnection.HTTP_PARTIAL)
                    .a("Original-response-code", String.valueOf(code))  // 原始错误码存储在新头部
                    .c();
        }

        return response;
    }

    /**
     * Every path hands the listener a response code, and a stream only for 200 or 201 replies.
     */
    private static void enqueueCall(@NonNull final HttpRequest httpRequest, @Nullable final UrlClientStreamListener listener) {

        final c0 request = httpRequest.toRequest(gateway);

        try {
            getHttpClient().a(request).e(new g.f() {
                @Override
                public final void onFailure(g.e call, IOException exception) {

                    // Exactly UnknownHostException, not a subclass, maps to 404. A "canceled"
                    // message maps to 0 when cancellation was expected and to 502 otherwise.
                    // Anything else maps to 400. The stream is null in every case.
                    int responseCode = 0;
                    String logMessage = "";

                    if (exception.getClass() == UnknownHostException.class) {
                        logMessage = "UnknownHostException for " + httpRequest.url;
                        responseCode = HttpURLConnection.HTTP_NOT_FOUND;
                    }
                    // An expected cancellation is reported with response code 0
                    else if ("canceled".equalsIgnoreCase(exception.getMessage())) {
                        if (!httpRequest.cancelExpected) {
                            logMessage = "Unexpected Cancelled call: " + httpRequest.url;
                            responseCode = HttpURLConnection.HTTP_BAD_GATEWAY;
                        }
                    } else {
                        logMessage = "Unknwon error: " + exception.getMessage();
                        responseCode = HttpURLConnection.HTTP_BAD_REQUEST;
                    }

                    if (dbglog.isDeveloperMode()) {
                        dbglog.LogW(TAG, logMessage);
                    }

                    if (listener != null) {
                        listener.onResult(httpRequest, null, responseCode, null);
                    }
                }

                @Override
                public final void onResponse(g.e call, e0 response) throws IOException {
                    int responseCode = response.s();
                    InputStream readStream = null;
                    String lastModified = null;

                    // Every other code reaches the listener with a null stream and a null
                    // lastModified.
                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                        final String encoding = response.D("Content-Encoding");

                        final f0 responseBody = response.j();
                        if (responseBody != null) {
                            readStream = new BufferedInputStream(responseBody.source().x0());
                        }
                        // The match ignores case, so an encoding such as "GZIP" also gets the
                        // stream wrapped for decompression.
                        if (encoding != null && encoding.toLowerCase(Locale.ROOT).contains("gzip")) {
                            // unzip stream
                            readStream = new GZIPInputStream(readStream);
                        }

                        // Grab the HTTP Last-Modified header from the response
                        lastModified = response.D("Last-Modified");
                        if (dbglog.isDeveloperMode()) {
                            dbglog.LogI(TAG, "Response from: " + httpRequest.url + "ResponseCode : " + responseCode);
                        }
                    }

                    if (listener != null) {
                        listener.onResult(httpRequest, readStream, responseCode, lastModified);
                    }
                    // When a stream was handed over, the response stays open and the listener owns
                    // the stream and must close it; otherwise the response is closed here.
                    if (listener == null || readStream == null) {
                        response.close();
                    }

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the call are reported as 503 with no
            // stream.
            if (dbglog.isDeveloperMode()) {
                dbglog.LogI(TAG, e.getMessage());
            }
            if (listener != null) {
                listener.onResult(httpRequest, null, HttpURLConnection.HTTP_UNAVAILABLE, null);
            }
        }
    }

    private static void enqueueLoad(@NonNull final HttpRequest httpRequest, @Nullable final UriLoaderListener listener) {

        enqueueCall(httpRequest, (request, stream, responseCode, lastModified) -> {
            handleResponse(httpRequest, listener, request, stream, responseCode, lastModified);
        });
    }

    @Nullable
    private static String readString(@Nullable InputStream inputStream) {

        String result = null;

        if (inputStream != null) {
            try {

                // available() only sizes the initial buffer; the builder grows as needed.
                final StringBuilder output = new StringBuilder(inputStream.available());
                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);

                String line;
                // readLine drops line terminators, so the lines are joined with no separator.
                while ((line = bufferedReader.readLine()) != null) {
                    output.append(line);
                }

                // The stream is closed on success and on failure; after an IOException the method
                // returns null.
                inputStream.close();

                result = output.toString();

            } catch (IOException e) {
                if (dbglog.isDeveloperMode()) {
                    dbglog.LogW(TAG, "Failed to read response: " + e.getMessage());
                }
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return result;
    }

    @Nullable
    static byte[] readBytes(@NonNull HttpRequest httpRequest) {

        // Blocks the caller and returns null when openStream yields no stream, that is, on any
        // code other than 200 or on an IOException.
        InputStream inputStream = openStream(httpRequest);
        if (inputStream == null) {
            return null;
        }

        byte[] bytes = null;

        try {

            final ByteArrayOutputStream output = new ByteArrayOutputStream();

            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 4096);

            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((n = bufferedInputStream.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }

            output.flush();
            output.close();
            bufferedInputStream.close();

            bytes = output.toByteArray();

        } catch (IOException e) {
            // On a read failure the partial data is dropped and null is returned.
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return bytes;
    }

    /**
     * Shares the class lock with getHttpClient, so a rebuild cannot interleave with an options
     * change. Clearing httpClient makes the next request build a client with the new timeouts.
     */
    static synchronized void setNetworkOptions(@NonNull MPNetworkOptions networkOptions) {
        UrlClient.networkOptions = networkOptions;
        httpClient = null;
    }

    @NonNull
    @VisibleForTesting
    private static synchronized a0 getHttpClient() {
        // Built on first use and again after each setNetworkOptions. Without options, only the
        // interceptor is added and no timeouts are set.
        if (UrlClient.httpClient == null) {
            a0.a httpClientBuilder = new a0.a();
            if (networkOptions != null) {
                httpClientBuilder.g(networkOptions.connectTimeout, TimeUnit.MILLISECONDS);
                httpClientBuilder.L(networkOptions.readTimeout, TimeUnit.MILLISECONDS);
            }
            httpClientBuilder.b(interceptor);
            UrlClient.httpClient = httpClientBuilder.c();
        }

        return UrlClient.httpClient;
    }

    @Nullable
    private static InputStream openStream(@NonNull HttpRequest httpRequest) {

        try {

            final c0 request = httpRequest.toRequest(gateway);
            final g.e call = getHttpClient().a(request);
            final e0 response = call.execute();

            // Unlike the async path, only 200 is accepted here; any other code closes the response
            // and returns null.
            if (response.s() == HttpURLConnection.HTTP_OK) {
                final String encoding = response.D("Content-Encoding");

                InputStream bufferedInputStream = null;
                final f0 body = response.j();
                if (body != null) {
                    BufferedInputStream bufferedInput = new BufferedInputStream(body.source().x0());
                    bufferedInputStream = bufferedInput;
                }
                if (encoding != null && encoding.toLowerCase(Locale.ROOT).contains("gzip")) {
                    // unzip stream
                    bufferedInputStream = new GZIPInputStream(bufferedInputStream);
                }
                // The caller takes ownership of the open stream; the response is not closed on
                // this path.
                return bufferedInputStream;
            }
            response.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    static void setGateway(@NonNull Gateway gateway) {

        if (dbglog.isDeveloperMode()) {
            dbglog.Log(TAG, "Setting new MPGateway for UrlClient");
        }

        UrlClient.gateway = gateway;
    }

    /**
     * httpRequest and request are the same object here, since enqueueLoad passes it to both; only
     * httpRequest is read.
     */
    private static void handleResponse(HttpRequest httpRequest, UriLoaderListener listener, HttpRequest request, InputStream stream, int responseCode, String lastModified) {
        // When the request names a file and a stream arrived, the body is written to disk first.
        // The code then becomes 200 if saveStream returns a file and 404 if it returns null,
        // whatever the server sent.
        if (httpRequest.file != null && stream != null) {

            // Support saving data stream to file

            FileManager.ensureDirectories();
            File file = FileManager.saveStream(httpRequest.file, stream);

            if (file != null) {
                if (lastModified != null) {
                    FileManager.ensureDirectories();
                    FileManager.saveLastModified(file, lastModified);
                }
                responseCode = HttpURLConnection.HTTP_OK;
            } else {
                responseCode = HttpURLConnection.HTTP_NOT_FOUND;
            }
        }

        // With a null stream this yields null, so the listener gets a null string.
        String responseString = UrlClient.readString(stream);

        if (listener != null) {
            listener.onResult(httpRequest, responseString, responseCode, lastModified);
        }
    }

    private static void getAsync(HttpRequest httpRequest, UriLoaderListener listener) {
        enqueueLoad(httpRequest, listener);
    }

    private static void getAsync(HttpRequest request, UrlClientStreamListener listener) {
        enqueueCall(request, listener);
    }

    private static void postAsync(HttpRequest httpRequest, UriLoaderListener listener) {
        enqueueLoad(httpRequest, listener);
    }

    private static void postAsync(HttpRequest request, UrlClientStreamListener listener) {
        enqueueCall(request, listener);
    }

    /**
     * Runs synchronously. The value passed on is the difference of two long values read from the
     * response, cast to int, and it is passed on only when execute succeeds.
     */
    private static void ping(String url, PingResultListener listener) {

        final g.v.a headersBuilder = new g.v.a();
        headersBuilder.j("Accept-Encoding", "gzip");
        headersBuilder.j("QuadaRix-SDK-Version", "Android/3.8.1");

        // The session token header is added only when a gateway with a non-null token has been
        // set.
        if (UrlClient.gateway != null && UrlClient.gateway.sessionToken != null) {
            headersBuilder.j("X-Session-Token", UrlClient.gateway.sessionToken);
        }

        g.v headers = headersBuilder.f();
        final c0.a builder = new c0.a().n(url).h(headers).f();
        c0 request = builder.a();
        new c0.a(request).a();

        try {
            g.e call = getHttpClient().a(request);
            e0 response = call.execute();
            final int ping = (int) (response.e0() - response.m0());
            response.close();
            listener.onPingResult(ping);
        } catch (IOException exception) {
            // On IOException only the stack trace is printed, and the listener receives nothing.
            exception.printStackTrace();
        }
    }

    static void pingAsync(@NonNull String url, @NonNull final PingResultListener listener) {
        ThreadStarter.start(() -> ping(url, listener));
    }

    static void load(@NonNull final HttpRequest httpRequest, @Nullable final UriLoaderListener listener) {
        HttpRequest.Method method = httpRequest.method;
        // Methods other than GET, DELETE and POST start nothing, and the listener is never called.
        if (method == HttpRequest.Method.GET || method == HttpRequest.Method.DELETE) {
            ThreadStarter.start(() -> getAsync(httpRequest, listener));
        } else if (method == HttpRequest.Method.POST) {
            ThreadStarter.start(() -> postAsync(httpRequest, listener));
        }
    }

    static void loadStream(@NonNull final HttpRequest httpRequest, @Nullable UrlClientStreamListener listener) {
        HttpRequest.Method method = httpRequest.method;
        if (method == HttpRequest.Method.GET || method == HttpRequest.Method.DELETE) {
            ThreadStarter.start(() -> getAsync(httpRequest, listener));
        } else if (method == HttpRequest.Method.POST) {
            ThreadStarter.start(() -> postAsync(httpRequest, listener));
        }
    }

    static boolean cancelRequests(@NonNull final HttpRequest httpRequest) {
        String tag = httpRequest.tag;
        boolean cancelledAtLeastOneRequest = false;

        // An empty tag cancels nothing and returns false. Otherwise, matching calls are cancelled
        // in both the queued and the running lists.
        if (!tag.isEmpty()) {
            List<g.e> queuedCalls = getHttpClient().m().i();
            List<g.e> runningCalls = getHttpClient().m().j();
            int cancelledRequests = 0;

            for (g.e call : queuedCalls) {
                if (call.request().j() == tag) {
                    call.cancel();
                    cancelledRequests++;
                    if (dbglog.isDeveloperMode()) {
                        dbglog.LogI("Cancelling queued request", call.request().l().toString());
                    }
                }
            }

            for (g.e call : runningCalls) {
                if (call.request().j() == tag) {
                    call.cancel();
                    cancelledRequests++;
                    if (dbglog.isDeveloperMode()) {
                        dbglog.LogI("Cancelling running request", call.request().l().toString());
                    }
                }
            }

            if (cancelledRequests > 0) {
                cancelledAtLeastOneRequest = true;
            }
        }

        return cancelledAtLeastOneRequest;
    }
}
