/*
 * Loads a value of type T for one resource by trying an in-memory map, then a file in the SDK
 * cache directory, then the network, and reports the outcome to a listener. Subclasses supply
 * fetch and the two parsers. load stores the listener and picks a source, and deliver hands over
 * the result or an MIError. The memory map is keyed by the locale key or the language key, chosen
 * by useLocale, so getFromMemory and putInMemory always use the same key. After cancel, load and
 * pending network callbacks return without delivering anything.
 */
package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.quadarix.mapssdk.errors.MIError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Base class for loading objects and caching them locally
 *
 * @param <T> type of the object being loaded
 */
abstract class CachedDataLoader<T> {

    /**
     * Tag used for the developer-mode log line in load.
     */
    public static final String logTag = "n";

    protected String                    cachePrefix;
    protected String                    resourceName;
    protected boolean                   useLocale = true;

    /**
     * MIError code delivered when no data can be obtained or a response fails to parse; subclasses
     * set their own value.
     */
    protected int                       errorCode = 11;
    /**
     * MIError code delivered when a request ends with a status other than 200 or 403 and no memory
     * entry existed when load began.
     */
    protected int                       networkErrorCode = 10;

    /**
     * Holds at most one value per locale or language key, since putInMemory overwrites; cancel
     * sets it to null.
     */
    protected HashMap<String, T>        memoryCache;

    private   boolean                   cancelled;
    protected OnMPDataReadyListener<T>  listener;;

    CachedDataLoader()
    {
        memoryCache = new HashMap<>(1);
    }

    /**
     * Drops the result after cancel or when no listener has been set by load.
     */
    private void deliver(@Nullable T data, @Nullable MIError error)
    {
        if( isCancelled() )
            return;

        OnMPDataReadyListener<T> l;

        l = listener;

        if(l != null)
            l.onMPDataReady(data, error);
    }

    protected abstract void fetch(@NonNull OnMPDataReadyListener<T> listener);

    protected abstract T parseStream(@NonNull InputStream data) throws IOException, JsonIOException, JsonSyntaxException;

    protected abstract T parseString(@NonNull String data) throws IOException, JsonIOException, JsonSyntaxException;

    /**
     * Returns null when the file is absent, cannot be opened, or throws while parsing.
     */
    @Nullable
    protected final T loadFromDisk() {

        String      filePath = getFilePath();
        T           retval = null;

        FileManager.init();
        InputStream in = null;
        if (FileManager.exists(filePath, null)) {
            FileManager.init();
            in = FileManager.openFile(filePath, null);
        }

        if (in == null) {
            return null;
        }

        try {
            retval = parseStream(in);
            in.close();
        } catch (IOException | JsonIOException | JsonSyntaxException e) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            return null;
        }

        try {
            in.close();
            // Deleting an unparseable file makes hasFileOnDisk report false afterwards, so the
            // next load goes to the network instead of serving null again.
            if (retval == null) {
                // The file exists but doesn't contain the expected json
                FileManager.init();
                FileManager.deleteFile(filePath, null);
            }
        } catch (IOException | JsonIOException | JsonSyntaxException e) {

        }

        return retval;
    }

    /**
     * Image resources are placed in an images subdirectory of the cache directory and all others
     * directly in it; isImageFile decides from the cached file name.
     */
    @NonNull
    protected final String getFilePath()
    {
        String filePath = FileCache.getFileName(resourceName);

        if(isImageFile(filePath))
            filePath = QuadaRix.getCacheDir() + File.separator + "images" + File.separator + filePath;
        else
            filePath = QuadaRix.getCacheDir() + File.separator + filePath;

        return filePath;
    }

    /**
     * Synchronized with isCancelled, so a callback on another thread sees the flag once cancel
     * returns.
     */
    protected final synchronized void cancel()
    {
        cancelled = true;

        memoryCache = null;
    }

    protected final synchronized boolean isCancelled()
    {
        return cancelled;
    }

    protected final boolean hasFileOnDisk()
    {
        String filePath = getFilePath();

        FileManager.init();

        if( FileManager.exists(filePath, null) )
            return true;

        return false;
    }

    /**
     * Uses the same key rule as putInMemory, so after a locale or language change the lookup
     * misses instead of returning a value stored under the old key.
     */
    @Nullable
    protected T getFromMemory()
    {
        final String key = useLocale ? QuadaRix.getLocaleKey() : QuadaRix.getLanguageKey();

        T data = memoryCache.get(key);

        return data;
    }

    protected void clearMemoryCache()
    {
        if(memoryCache != null)
            memoryCache.clear();
    }

    /**
     * When a file is on disk, the result comes from memory or disk and is delivered synchronously.
     * With no file and a connection, the request goes to the network. Otherwise errorCode is
     * delivered. The two flags computed here are passed to the network callback.
     */
    protected final void load(final String resourceName, final OnMPDataReadyListener<T> listener)
    {
        boolean hasDiskEntry, hasMemoryEntry;

        if (isCancelled()) {
            return;
        }

        this.listener = listener;

        hasDiskEntry = hasFileOnDisk();

        hasMemoryEntry = getFromMemory() != null;

        if (hasFileOnDisk())
        {
            if (!hasDiskEntry && !hasMemoryEntry) {
                deliver(null, new MIError(this.errorCode));
                return;
            }

            // Memory is tried before the disk so an already parsed value is reused; a value read
            // from disk is stored for later calls. If both give null, null is delivered with no
            // error.
            T data = getFromMemory();

            if (data == null) {
                data = loadFromDisk();

                if (data != null) {
                    putInMemory(data);
                }
            }
            deliver(data, null);
        }
        else if (!hasFileOnDisk() && MPConnectivityUtils.isOnline())
        {
            loadFromNetwork(resourceName, hasMemoryEntry, hasDiskEntry);
        }
        else {
            if( dbglog.isDeveloperMode())
                dbglog.LogI(logTag, "No offline data available and no connection");

            deliver(null, new MIError(this.errorCode));     // Return the error to the caller.
        }
    }

    /**
     * Treats the part after the last underscore as the extension, case-insensitively: "logo_PNG"
     * gives "png" and returns true, while "logo" gives "logo" and returns false.
     */
    private static boolean isImageFile(String filePath) {

        String[] chunks = filePath.split("_");
        // A name made only of underscores splits into no chunks and is not an image.
        if(chunks.length > 0) {

            String ext = chunks[chunks.length-1].toLowerCase();
            switch (ext) {

                case "jpg":
                case "jpeg":
                case "png":
                case "tif":
                case "tiff":
                case "bmp":
                case "gif":
                    return true;

                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Runs asynchronously and delivers from the UrlClient callback, which checks for cancellation
     * first.
     */
    protected void loadFromNetwork(String resourceName, final boolean hasMemoryEntry, final boolean hasDiskEntry)
    {
        HttpRequest request = new HttpRequest.Builder(resourceName).build();

        UrlClient.load(request, (sourceRequest, data, statusCode, contentType) ->
        {
            if( isCancelled() )
                return;

            MIError error = null;
            T result = null;

            try {
                switch (statusCode) {

                    case HttpURLConnection.HTTP_OK: {
                        T item = null;
                        // An empty body stores nothing, so the delivered result is whatever memory
                        // already held for the current key.
                        if (data != null && !JSONUtil.isEmpty(data)) {
                            item = parseString(data);
                        }

                        if (item != null) {
                            putInMemory(item);
                        }

                        result = getFromMemory();
                        break;
                    }

                    case HttpURLConnection.HTTP_FORBIDDEN: {
                        // Access was denied
                        QuadaRix.handleForbidden();
                        // Calls handleForbidden before delivering an error that carries code 100
                        // and the HTTP status.
                        error = new MIError(100, HttpURLConnection.HTTP_FORBIDDEN);
                        break;
                    }
                    default: {
                        // Uses the flags captured when load started: with no memory entry the
                        // network error is reported; otherwise the disk is tried when no file
                        // existed then, and the current memory value is delivered.
                        if (!hasMemoryEntry) {

                            error = new MIError(networkErrorCode);

                        } else if (!hasDiskEntry) {

                            T item = loadFromDisk();

                            if (item != null) {
                                putInMemory(item);
                            }
                            result = getFromMemory();
                        }
                        break;
                    }
                }
            } catch (IOException | JsonIOException | JsonSyntaxException e) {
                // Parsing the response failed, an error is delivered
                e.printStackTrace();
                // A parse failure discards any result and reports errorCode instead.
                result = null;
                error = new MIError(this.errorCode);
            }

            deliver(result, error);
        });
    }

    /**
     * Replaces any value already stored under the current locale or language key.
     */
    protected void putInMemory(@NonNull T data)
    {
        final String key = useLocale ? QuadaRix.getLocaleKey() : QuadaRix.getLanguageKey();
        memoryCache.put(key, data);
    }
}
