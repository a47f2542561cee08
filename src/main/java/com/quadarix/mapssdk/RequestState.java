package com.quadarix.mapssdk;

import androidx.annotation.NonNull;

/**
 * State of a request consisting of its key and completed flag.
 */
final class RequestState {

    /**
     * A new request is uncompleted, with no attempts and status 0, which is not an HTTP status.
     */
    RequestState(@NonNull String key)
    {
        this.key = key;

        this.completed = false;
        this.attempts = 0;
        this.statusCode = 0;
    }

    String  key;
    int     attempts;
    int     statusCode;
    boolean completed;
}
