/*
 * Loads the list of user roles through the shared cached loader, configured with a locale-aware
 * cache prefix, its own error codes and the user-roles URL from LocationQuery. fetch requests that
 * URL. Both parse methods turn the JSON array into a list of UserRole objects, one from a stream
 * and one from a string already read.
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
import java.util.ArrayList;
import java.util.List;

final class UserRolesLoader extends CachedDataLoader {
    UserRolesLoader() {
        this.useLocale = true;
        this.cachePrefix = "_userroles_";
        this.networkErrorCode = 1038;
        this.errorCode = 1039;
        this.resourceName = LocationQuery.getUserRolesUrl(null, null);
    }

    @Override
    protected void fetch(@NonNull OnMPDataReadyListener listener) {
        load(resourceName, listener);
    }

    @Override
    protected Object parseStream(@NonNull InputStream stream) throws IOException, JsonIOException, JsonSyntaxException {
        // Gson needs the TypeToken because the element type of a generic list is not available at
        // runtime.
        List<UserRole> obj = new Gson().fromJson(new InputStreamReader(stream), new TypeToken<ArrayList<UserRole>>() {}.getType());
        return obj;
    }

    @Override
    protected Object parseString(@NonNull String json) throws IOException, JsonIOException, JsonSyntaxException {
        List<UserRole> obj = new Gson().fromJson(json, new TypeToken<ArrayList<UserRole>>() {}.getType());
        return obj;
    }

}
