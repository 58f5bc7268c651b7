package kz.norvelor.NewApp.core.interfaces;

/**
 * Receives progress text from a long-running operation.
 */
public interface ICallback {
    /**
     * One call per progress message; the implementation decides how to show it.
     */
    void callback(String message);
}
