/*
 * Callback that receives a progress change as a single int value.
 */
package kz.norvelor.NewApp.async.core;

public interface ProgressListener {
    void onProgressChanged(int progress);
}
