/*
 * Message record with id, text, creation date and status id; the field names match the
 * MessagesColumnNames values.
 */
package kz.norvelor.NewApp.entities;

import java.util.Date;

public class Messages{

    public int Message_ID;
    public String Message;
    public Date Date_Create;
    public int Status_ID;

    public Messages() {
    }
}
