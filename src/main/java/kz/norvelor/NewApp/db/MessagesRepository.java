/*
 * Loads every row of the Messages table into Messages objects, converting each creation date from
 * text to a Date with a shared formatter.
 */
package kz.norvelor.NewApp.db;

import android.database.Cursor;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.db.helpers.MessagesColumnNames;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.Messages;

public class MessagesRepository {

    /**
     * Returns messages in the order the table yields them, or an empty list when the table is
     * empty or no cursor is returned.
     */
    public static List<Messages> getAllMessages() {
        String query = "SELECT * FROM Messages";
        Cursor c = RepositoryHelper.executeCursor(query, null);
        List<Messages> messagesList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                Messages messages = new Messages();
                messages.Message = c.getString(c.getColumnIndex(MessagesColumnNames.Message));
                messages.Message_ID = c.getInt(c.getColumnIndex(MessagesColumnNames.Message_ID));
                messages.Status_ID = c.getInt(c.getColumnIndex(MessagesColumnNames.Status_ID));
                // A Date_Create that does not match the formatter aborts the whole load with a
                // RuntimeException, and the cursor is left open.
                try {
                    messages.Date_Create = Utilities.YYYY_MM_DD_DATE_HH_MM_SS_FORMATTER.parse(c.getString(c.getColumnIndex(MessagesColumnNames.Date_Create)));
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                messagesList.add(messages);
            } while (c.moveToNext());
        }
        // Closing is skipped only when the helper returned null.
        if (c != null) {
            c.close();
        }
        return messagesList;
    }
}
