package kz.norvelor.NewApp.core.exceptions;

/**
 * The server knows no controller with the requested id.
 */
public class ControllerNotFoundException extends Exception {
    /**
     * The message is fixed and does not include the requested id.
     */
    public ControllerNotFoundException() {
        super("Controller not found");
    }
}
