/*
 * Receives progress messages and then the final ProgressResult from a trackable task.
 */
package kz.norvelor.NewApp.async.core;

public interface IProgressTracker {
    void onProgress(String message);
    void onComplete(ProgressResult result);
}
