package it.pelnorel.network;

/**
 * Callbacks of a back-end request, run on the main thread. Each does nothing unless overridden.
 */
public class RunnableResponse<T> {

    /**
     * Subclasses override only the outcomes they handle; the others are ignored.
     */
    public void success(T result) {
    }

    public void notModified() {
    }

    public void failure(String message) {
    }
}
