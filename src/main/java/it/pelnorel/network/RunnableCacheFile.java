package it.pelnorel.network;

/**
 * Called by CacheManager.updateCacheStatus when a downloaded body differs from the cached one.
 */
public interface RunnableCacheFile {

    /**
     * filePath is the file holding the new body. Returning true marks the body as cached.
     */
    boolean onCacheOutOfDate(String filePath);
}
