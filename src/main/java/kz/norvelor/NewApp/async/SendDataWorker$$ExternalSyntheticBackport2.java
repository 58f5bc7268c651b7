/*
 * Declares an empty final class that has no members or behavior.
 */
package kz.norvelor.NewApp.async;

public final /* synthetic */ class SendDataWorker$$ExternalSyntheticBackport2 {
}
