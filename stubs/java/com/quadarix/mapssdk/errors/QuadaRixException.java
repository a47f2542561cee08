// Stand-in for the indoor-maps SDK's runtime exception (the SDK is not served here).
package com.quadarix.mapssdk.errors;

public class QuadaRixException extends RuntimeException {
    public QuadaRixException(String message) {
        super(message);
    }
}
