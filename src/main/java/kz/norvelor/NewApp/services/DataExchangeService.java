/*
 * Static front for each exchange with the server: every public method first runs the time check,
 * then hands its arguments to Settings.IRemoteService and returns that result unchanged. Overloads
 * differ only in whether an ICallback progress listener is passed through.
 */
package kz.norvelor.NewApp.services;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.core.interfaces.ICallback;
import kz.norvelor.NewApp.entities.SendItem;
import kz.norvelor.NewApp.entities.SendItemPhoto;

//
// Обменом между сервером и мобильным клиентом
//
public class DataExchangeService {

    // обновление структуры БД
    public static void updateDatabaseStructure() throws Exception {
        // The time check runs before every operation; if it throws, the exception propagates and
        // the remote call is never started.
        isCorrectTime();

        Settings.IRemoteService.updateDatabaseStructure();
    }

    // получение заданий с сервера
    public static void updateTasks(ICallback progressListener, SQLiteDatabase database) throws Exception {
        isCorrectTime();

        Settings.IRemoteService.updateTasks(progressListener, database);
    }

    // получение заданий с сервера
    public static void updateTasksWorker(SQLiteDatabase database) throws Exception {
        isCorrectTime();

        Settings.IRemoteService.updateTasksWorker(database);
    }


    // получение заданий с сервера
    public static void updateTasks(SQLiteDatabase database) throws Exception {
        isCorrectTime();

        Settings.IRemoteService.updateTasks(database);
    }

    // отправление показаний на сервер
    public static List<SendItem> sendChecks(ICallback progressListener,
                                            List<SendItem> checks) throws Exception {
        isCorrectTime();

        return Settings.IRemoteService.sendChecks(progressListener, checks);
    }

    // отправление показаний на сервер
    public static List<SendItem> sendChecks(List<SendItem> checks) throws Exception {
        isCorrectTime();

        return Settings.IRemoteService.sendChecks(checks);
    }

    // отправление фото на сервер
    public static List<SendItem> sendPhoto(ICallback progressListener,
                                           byte[] buffer, SendItemPhoto photo) throws Exception {
        // The photo bytes and their SendItemPhoto description go together in one call; the
        // returned list comes straight from the remote side.
        isCorrectTime();

        return Settings.IRemoteService.sendPhoto(progressListener, buffer, photo);
    }

    // отправление фото на сервер
    public static List<SendItem> sendPhoto(byte[] buffer, SendItemPhoto photo) throws Exception {
        isCorrectTime();

        return Settings.IRemoteService.sendPhoto(buffer, photo);
    }

    // проверка правильности времени
    public static void isCorrectTime() throws Exception {
        // Public so callers can run the check on its own; it only delegates, so any failure is
        // whatever the remote side throws.
        Settings.IRemoteService.isCorrectTime();
    }
}
