/*
 * Configures a CachedDataLoader for the solution resource and parses its JSON, from either a
 * string or a stream, into a Solution stamped with QuadaRix.getId().
 */
package com.quadarix.mapssdk;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Package-private class for loading solutions, using a cache
 */
final class SolutionLoader extends CachedDataLoader {

    /**
     * Sets the inherited loader fields: locale use off, the "_solutions" cache prefix, and error
     * codes 1001 for network failures and 1002 for other errors. resourceName comes from
     * LocationQuery.buildQuery called with null.
     */
    SolutionLoader() {
        useLocale = false;
        cachePrefix = "_solutions";
        networkErrorCode = 1001;
        errorCode = 1002;

        resourceName = LocationQuery.buildQuery(null);
    }

    @Override
    protected final void fetch(@NonNull final OnMPDataReadyListener listener) {
        load(resourceName, listener);
    }

    @Override
    protected final Object parseString(@NonNull String string) throws IOException, JsonIOException, JsonSyntaxException {
        // The anonymous TypeToken subclass captures Solution as Gson's target type.
        Solution solution = new Gson().fromJson(
                string,
                new TypeToken<Solution>() {
                }.getType()
        );
        // Both the string path and the stream path stamp the parsed solution with the current
        // QuadaRix id.
        solution.mId = QuadaRix.getId();
        return solution;
    }

    @Override
    protected final Object parseStream(@NonNull InputStream inputStream) throws IOException, JsonIOException, JsonSyntaxException {
        Solution solution = new Gson().fromJson(
                new InputStreamReader(inputStream),
                new TypeToken<Solution>() {
                }.getType()
        );
        solution.mId = QuadaRix.getId();
        return solution;
    }
}
