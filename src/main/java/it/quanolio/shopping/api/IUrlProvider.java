package it.quanolio.shopping.api;

/**
 * Where the backend is. A Java interface, so Kotlin callers read the values as properties.
 */
public interface IUrlProvider {
    String getBaseUrl();

    String getVersion();

    String getConsumerVersion();
}
