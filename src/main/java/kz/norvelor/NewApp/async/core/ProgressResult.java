/*
 * Holds a task's outcome as an error flag plus a message; both can be changed after construction
 * through the setters.
 */
package kz.norvelor.NewApp.async.core;

public class ProgressResult {
    private boolean _hasError;
    private String _Message;

    /**
     * The message defaults to an empty string, so getMessage does not return null for objects
     * built with this constructor.
     */
    public ProgressResult(boolean hasError) {
        _Message = "";
        _hasError = hasError;
    }

    public ProgressResult(boolean hasError, String message) {
        _hasError = hasError;
        _Message = message;
    }

    public boolean hasError() {
        return _hasError;
    }

    public void setHasError(boolean hasError) {
        _hasError = hasError;
    }

    public String getMessage() {
        return _Message;
    }

    public void setMessage(String value) {
        _Message = value;
    }
}
