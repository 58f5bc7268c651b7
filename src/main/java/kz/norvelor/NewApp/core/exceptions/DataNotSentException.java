package kz.norvelor.NewApp.core.exceptions;

/**
 * The server answered a send with an empty list.
 */
public class DataNotSentException extends Exception {
    /**
     * The message is fixed; the server's empty answer is not kept.
     */
    public DataNotSentException() {
        super("Data not sent");
    }
}
