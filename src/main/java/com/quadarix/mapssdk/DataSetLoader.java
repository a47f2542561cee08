/*
 * Loads the DataSet for the current API key through CachedDataLoader, parsing JSON with Gson
 * either from a network response string or from a cached file stream. Cached entries are keyed by
 * locale, and fetch simply starts load with the resource name fixed at construction.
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
import java.lang.reflect.Type;

/**
 * Loads the DataSet Json (for the real definition see the DataSet class) object from server and stores it locally.
 */
final class DataSetLoader extends CachedDataLoader<DataSet> {

    DataSetLoader()
    {
        super();

        cachePrefix     = "_dataset_";

        useLocale       = true;
        errorCode       = 11;
        networkErrorCode = 10;

        // The name is computed once here from the API key, so later calls to fetch reuse it.
        resourceName = LocationQuery.forApiKey(QuadaRix.getAPIKey());
    }

    @Override
    protected final void fetch(@NonNull OnMPDataReadyListener<DataSet> listener) {

        load(this.resourceName, listener);
    }

    @Override
    protected final DataSet parseString(@NonNull final String data) throws IOException, JsonIOException, JsonSyntaxException
    {
        Gson gson = new Gson();
        Type theType = new TypeToken<DataSet>(){}.getType();
        DataSet dataSet = gson.fromJson(data, theType);
        return dataSet;
    }

    @Override
    protected final DataSet parseStream(@NonNull InputStream data) throws IOException, JsonIOException, JsonSyntaxException {

        Gson gson = new Gson();
        Type theType = new TypeToken<DataSet>(){}.getType();
        // Gson returns null for an empty stream, and loadFromDisk treats that as a bad file and
        // deletes it.
        DataSet dataSet = gson.fromJson(new InputStreamReader(data), theType);
        return dataSet;
    }
}
