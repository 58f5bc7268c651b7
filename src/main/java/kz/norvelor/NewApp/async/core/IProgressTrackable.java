/*
 * Lets a task accept the tracker that will receive its progress and result.
 */
package kz.norvelor.NewApp.async.core;

public interface IProgressTrackable {
    void setProgressTracker(IProgressTracker tracker);
}
