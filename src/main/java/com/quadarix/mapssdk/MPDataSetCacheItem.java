package com.quadarix.mapssdk;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cache Item class. Encapsulates the required information to manage the download and
 * cache of a collection of resources.
 */
public class MPDataSetCacheItem {

    static final String TAG = "MPDataSetCacheItem";
    /**
     * The ID of the resource collection.
     */
    @SerializedName("id")
    private String id;

    /**
     * A Collection of URL Resources that will be downloaded by this MPDataSetCache.
     */
    @SerializedName("urlResourceCollection")
    UrlResourceManifest urlResourceCollection;

    /**
     * An extra item to store a timestamp for the latest fetched resources
     */
    @SerializedName("cachedTimestamp")
    long cachedTimestamp;

    /**
     * The most recent reported sync size
     */
    @SerializedName("syncSize")
    long syncSize;

    /**
     * Tells the SDK which {@link FileCache} instance to use for cache operations.
     */
    @SerializedName("fileCache")
    private FileCache fileCache;

    /**
     * Status code for the current MPDataSetCacheItem,
     */
    @SerializedName("status")
    int status;

    /**
     * Tells what scope of data to download.
     */
    @SerializedName("scope")
    MPDataSetCacheScope scope;

    /**
     * A List containing {@link MPDataSetCacheTask}.
     */
    private transient List<MPDataSetCacheTask> tasks;

    /**
     * The main constructor for this MPDataSetCacheItem.
     *
     * @param id        A distinctive ID.
     * @param cache     A {@link FileCache} Instance associated with this MPDataSetCacheItem.
     * @param dscScope A {@link MPDataSetCacheScope} Instance associated with this MPDataSetCacheItem.
     */
    MPDataSetCacheItem(@NonNull String id, @NonNull FileCache cache, MPDataSetCacheScope dscScope) {
        // status starts at 0. isDownloaded treats 3 as complete.
        this.status = 0;
        this.id = id;
        this.fileCache = cache;
        this.tasks = new ArrayList<>();
        this.scope = dscScope;
    }

    /**
     * Creates the download tasks for all resources included in the current scope.
     *
     */
    final List<MPDataSetCacheTask> createDownloadTasks() {

        // Creates one download task per URL in every group the scope includes. Files go to <cache
        // path>/<group folder>, or straight into the cache path when the group has no folder name.
        List<MPDataSetCacheTask> tasks = new ArrayList<>();

        // Requires urlResourceCollection to be set, which MPDataSetCache does once the manifest
        // has loaded.
        for (UrlResource resource : urlResourceCollection.resources) {
            if(scope.typeIsIncluded(resource.type)) {
                String type = resource.type.folderName;
                String path = fileCache.path;

                if (type != null) {
                    path += File.separator + type;
                }

                for (String urlString : resource.getUrls()) {
                    String name = FileCache.getFileName(urlString);
                    MPDataSetCacheTask task = new DSCUrlDownloadingTask(urlString, name, path);
                    tasks.add(task);
                }
            }
        }
        // Replaces any earlier task list with the new one.
        this.tasks = tasks;
        return tasks;
    }

    final boolean isDownloaded() {
        return status == 3;
    }

    /**
     * Retrieves the size (in bytes) of the current {@link MPDataSetCacheItem}.
     *
     * @return The size in bytes.
     */
    public long getCacheSize() {

        // Sums the size of all files under the cache path, recursing into folders. A path that
        // does not exist gives 0.
        long length = 0;

        if (fileCache != null){
            FileManager.getInstance();
            File cacheDir = FileManager.getFile(fileCache.path);

            if (cacheDir.isDirectory() ){

                for (File f : cacheDir.listFiles()) {

                    length += f.isFile() ? f.length() : calculateSize(f);
                }
            } else if (cacheDir.isFile()) {
                length += cacheDir.length();
            }
        }

        return length;
    }

    /**
     * Retrieves the ID of this {@link MPDataSetCacheItem}.
     *
     * @return The ID.
     */
    public String getId() {
        return this.id;
    }

    /**
     * The download size (in bytes).
     *
     * @return The size in bytes.
     */
    public long getSyncSize() {
        if(urlResourceCollection != null){
            // Recomputed from each included group's estimated size. For example, JSON 200 plus
            // images 300 with tiles excluded gives 500. Falls back to the stored value while no
            // manifest is loaded.
            long newSyncSize = 0;
            for (UrlResource resource : urlResourceCollection.resources) {
                if(scope.typeIsIncluded(resource.type)){
                    newSyncSize += resource.estimatedSize;
                }
            }
            return newSyncSize;
        } else {
            return syncSize;
        }
    }

    /**
     * Retrieves the last to the current {@link MPDataSetCacheItem} was cached.
     *
     * @return The cache timestamp.
     */
    public long getTimestamp() {
        return cachedTimestamp;
    }

    /**
     * Recursive size of a folder, or the length of a single file.
     */
    private long calculateSize(File folder) {

        long size = 0;

        if (folder.isDirectory()) {

            for (File f : folder.listFiles()) {

                size += f.isFile() ? f.length() : calculateSize(f);
            }
        } else if (folder.isFile()) {
            size += folder.length();
        }

        return size;
    }

    /**
     * Deletes files that a narrower scope no longer covers. Paths are relative to the id, and
     * scopes other than BASIC and DETAILED delete nothing.
     */
    final void clearCacheForScope(MPDataSetCacheScope newScope) {

        String id = getId();

        switch (newScope){

            case BASIC:
                // Get external image resources for this cache item
                UrlResource extImages = urlResourceCollection.getResource(UrlResourceGroupType.TYPE_EXT_IMAGES);
                String imageResourceName = UrlResourceGroupType.TYPE_IMAGES.folderName;

                // Remove all external images
                if(extImages != null) {
                    for (String urlString : extImages.getUrls()) {
                        String fileName = FileCache.getFileName(urlString);
                        // External images sit in the shared images folder, so they are deleted one
                        // file at a time by name. Deleting the whole folder would also remove the
                        // regular images.
                        FileManager.getInstance().deleteFile(id + File.separator + imageResourceName + File.separator +
                                fileName);
                    }
                }

                // Remove map tiles
                String mapTilesResourceName = UrlResourceGroupType.TYPE_TILES.folderName;
                String mapTilesPath = id + File.separator + mapTilesResourceName;
                FileManager.getInstance().deleteFolder(mapTilesPath);
                break;

            case DETAILED:
                // Get map tiles resource for this cache item
                String mapTilesRes = UrlResourceGroupType.TYPE_TILES.folderName;
                // DETAILED keeps every image and removes only the tiles folder.
                String mapTilePath = id + File.separator + mapTilesRes;

                // Remove map tiles
                FileManager.getInstance().deleteFolder(mapTilePath);

                break;
        }
    }
}
