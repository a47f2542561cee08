package it.quanolio.androidsdk.api;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Pins the backend's certificates on HTTPS clients.
 */
public final class Certificates {

    /**
     * The backend's public key pins ("sha256/..."). None are known for the backend this build
     * talks to, a plain-HTTP server on this machine, so nothing is pinned.
     */
    private static final String[] PINS = {};

    private Certificates() {
    }

    public static void pinCertificates(String baseUrl, OkHttpClient.Builder builder) {
        HttpUrl url = HttpUrl.parse(baseUrl);

        if (url == null || !url.isHttps() || PINS.length == 0) {
            return;
        }

        CertificatePinner.Builder pinner = new CertificatePinner.Builder();
        for (String pin : PINS) {
            pinner.add(url.host(), pin);
        }
        builder.certificatePinner(pinner.build());
    }
}
