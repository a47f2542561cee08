package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * DataSet Cache processor class. A {@link MPDataSetCache} can make use of one or more
 * caching {@link MPDataSetCacheTask} while enabling extra parameters to configure a custom
 * cache behaviour.
 */
public class MPDataSetCache {

    static final String TAG = "MPDataSetCache";
    /**
     * The current solutionId for this {@link MPDataSetCache}
     */
    @SerializedName("solutionId")
    @NonNull
    private String solutionId;

    @SerializedName("fileCache")
    @NonNull
    private FileCache fileCache;

    @SerializedName("scope")
    private MPDataSetCacheScope scope;

    /**
     * The main cached item for this {@link MPDataSetCache}
     */
    @SerializedName("cacheItems")
    @NonNull
    private MPDataSetCacheItem cacheItem;

    /**
     * A Collection of URL Resources that will be downloaded by this MPDataSetCache.
     */
    @SerializedName("urlResourceCollection")
    @Nullable
    UrlResourceManifest urlResourceCollection;

    /**
     * Creates a MPDataSetCache for the given solution, {@link FileCache} and scope.
     */
    MPDataSetCache(@NonNull String solutionId, @NonNull FileCache fileCache,
                   MPDataSetCacheScope scope) {
        this.fileCache = fileCache;
        this.solutionId = solutionId;
        this.scope = scope;
        // The cache item shares this cache's id, file cache and scope. setScope keeps the item's
        // scope in step.
        this.cacheItem = new MPDataSetCacheItem(solutionId, fileCache, scope);
    }

    /**
     * Creates the task that downloads the URL resource collection of this data set.
     *
     * @return The initialized download Task for execution.
     */
    @NonNull
    final MPDataSetCacheTask createDownloadTask() {

        // Downloads the manifest. The file name comes from the manifest URL, so the listener loads
        // the file back from the same name and path.
        final String solutionUrl = LocationQuery.getManifestUrl(solutionId);
        final String name = FileCache.getFileName(solutionUrl);
        final String filePath = fileCache.path;

        MPDataSetCacheTask task = new DSCUrlDownloadingTask(solutionUrl, name, filePath);
        // The status is passed on but not inspected. A missing or unreadable file leaves
        // urlResourceCollection null.
        task.addListener(status -> {
            MPDataSetCache.this.onUrlResourcesLoaded(name, filePath, status);
        });
        return task;
    }

    /**
     * True only when the manifest is loaded, the scope includes tiles and the tile group has at
     * least one URL.
     */
    final boolean hasTileResources() {
        if (urlResourceCollection == null) {
            return false;
        }

        boolean tilesAreIncluded = scope.hasTiles();
        UrlResource tileResource = urlResourceCollection.getResource(UrlResourceGroupType.TYPE_TILES);
        return tilesAreIncluded
                && tileResource != null
                && !tileResource.getUrls().isEmpty();
    }

    @Nullable
    final String getTileFilePath() {
        if (urlResourceCollection != null && hasTileResources()) {
            UrlResource tileResource = urlResourceCollection.getResource(UrlResourceGroupType.TYPE_TILES);
            if (tileResource != null) {
                return fileCache.path + File.separator + tileResource.type.folderName +
                        File.separator + FileCache.getFileName(tileResource.getUrls().get(0));
            }
        }
        return null;
    }

    /**
     * Returns the {@link MPDataSetCacheItem} associated with this {@link MPDataSetCache}.
     * @return the {@link MPDataSetCacheItem}
     */
    public MPDataSetCacheItem getCacheItem() {
        return cacheItem;
    }

    /**
     * Retrieves the Data Set ID.
     *
     * @return The Data Set ID.
     */
    @NonNull
    public String getDataSetId() {
        return solutionId;
    }

    /**
     * Retrieves the {@link FileCache} associated with this {@link MPDataSetCache}.
     *
     * @return the {@link FileCache}
     */
    @NonNull
    public FileCache getFileCache() {
        return fileCache;
    }

    /**
     * Retrieves the {@link MPDataSetCacheScope} for this {@link MPDataSetCache}
     * @return The {@link MPDataSetCacheScope} of this {@link MPDataSetCache}
     */
    public MPDataSetCacheScope getScope() {
        return scope;
    }

    /**
     * Retrieves the SolutionId associated with this {@link MPDataSetCache}
     *
     * @return The current solutionId for this MPDataSetCache
     */
    public String getSolutionId() {
        return solutionId;
    }

    /**
     * Sets the {@link MPDataSetCacheScope} for this {@link MPDataSetCache}.
     *
     * @param scope The new {@link MPDataSetCacheScope} of this {@link MPDataSetCache}
     */
    public void setScope(MPDataSetCacheScope scope) {
        this.scope = scope;
        MPDataSetCacheItem item = cacheItem;
        // Enum order runs from narrower to wider scopes. Narrowing deletes the files the new scope
        // excludes; widening deletes nothing.
        if (scope.ordinal() <  item.scope.ordinal()){
            item.clearCacheForScope(scope);
        }
        // The item's scope is updated only after clearing, so clearing works from the scope that
        // was in effect before.
        item.scope = scope;
        // Persists the changed scope through the cache manager.
        MPDataSetCacheManager.getInstance().save();
    }

    private void onUrlResourcesLoaded (String name, String filePath, MPDataSetCacheTaskStatus status) {

        FileManager.getInstance();

        this.urlResourceCollection = FileManager.loadObject(name, filePath,
                UrlResourceManifest.class);

        if (this.urlResourceCollection == null) {
            if (dbglog.isDeveloperMode()) {
                dbglog.LogE(TAG, "UrlResourceCollection is null");
            }
            return;
        }

        // Add remaining resources urls
        String dataSetId = solutionId;
        List<String> languages = new ArrayList<>();

        // With no list of default languages, only the current language is used. Otherwise one set
        // of URLs is added per listed language.
        if(QuadaRix.getAvailableDefaultLanguages() == null) {
            languages.add(QuadaRix.getLanguage());
        } else {
            languages = QuadaRix.getAvailableDefaultLanguages();
        }

        ArrayList<String> dataSetTypeUrls = new ArrayList<>();
        for (String languageTag : languages) {
            dataSetTypeUrls.add(LocationQuery.getLocationsUrl(dataSetId, languageTag));
            dataSetTypeUrls.add(LocationQuery.getVenuesUrl(dataSetId, languageTag));
            dataSetTypeUrls.add(LocationQuery.getBuildingsUrl(dataSetId, languageTag));
            dataSetTypeUrls.add(LocationQuery.getLocationsByTypeUrl(dataSetId, languageTag));
            dataSetTypeUrls.add(LocationQuery.getCategoriesUrl(dataSetId, languageTag));
            dataSetTypeUrls.add(LocationQuery.getTypesUrl(dataSetId, languageTag));
            dataSetTypeUrls.add(LocationQuery.getAppConfigUrl(dataSetId, languageTag));
            // The solution URL does not depend on language, so it is added once per language. For
            // example, 3 languages give 24 URLs, 3 of them the same solution URL.
            dataSetTypeUrls.add(LocationQuery.getSolutionUrl(dataSetId));
        }

        // add the urls to the manifest
        UrlResource dataResource = urlResourceCollection.getResource(UrlResourceGroupType.TYPE_JSON);
        // The data set URLs are appended only when the manifest has a JSON group. Without one they
        // are not part of the download.
        if (dataResource != null) {
            if (dataResource.urls == null) {
                dataResource.urls = new ArrayList<>();
            }
            dataResource.urls.addAll(dataSetTypeUrls);
        }

        MPDataSetCacheItem item = this.cacheItem;
        item.urlResourceCollection = urlResourceCollection;
        // syncSize takes the manifest's total estimate without scope filtering. getSyncSize
        // recomputes per scope while the collection is loaded.
        item.syncSize = item.urlResourceCollection.totalEstimatedSize;
    }
}
