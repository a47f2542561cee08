// Stand-in for the indoor-maps SDK's error value (the SDK is not served here).
package com.quadarix.mapssdk.errors;

public class MIError {
    public int code;
    public String message;

    public MIError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "MIError " + code + ": " + message;
    }
}
