/*
 * Runs one data exchange session with the server in the background and reports each step as a text
 * line to the hosting SendDataActivity's console and dialog. doInBackground claims the shared
 * MyApplication busy flag, which SendDataWorker also checks, so the two never exchange at the same
 * time. It then sends readings, and sends photos before or after them depending on a setting. Next
 * it updates the database structure and downloads new tasks. Any failure clears the flag and stops
 * the remaining steps. Status text travels through publishProgress to onProgressUpdate on the UI
 * thread.
 */
package kz.norvelor.NewApp.async;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.activities.SendDataActivity;
import kz.norvelor.NewApp.async.core.ProgressResult;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.exceptions.DataNotSentException;
import kz.norvelor.NewApp.core.interfaces.ICallback;
import kz.norvelor.NewApp.core.utils.BitmapUtil;
import kz.norvelor.NewApp.db.helpers.MessagesColumnNames;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.SendItem;
import kz.norvelor.NewApp.entities.SendItemPhoto;
import kz.norvelor.NewApp.entities.StatusFlags;
import kz.norvelor.NewApp.services.DataExchangeService;
import kz.norvelor.NewApp.services.SendService;

public class SendDataAsyncTask extends AsyncTask<Void, String, ProgressResult> implements ICallback {
    private final Boolean mResendAllPhoto;
    /**
     * Maximum number of readings per sendChecks call.
     */
    private final int PACKET_SIZE = 100;

    SendDataActivity _context;
    public SendDataAsyncTask(SendDataActivity context, boolean resendAllPhoto) {
        _context = context;
        mResendAllPhoto = resendAllPhoto;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _context
                .addMessageConsole(_context
                        .getResources()
                        .getString(R.string.please_wait));
    }

    @Override
    protected ProgressResult doInBackground(Void... params) {

        //Нельзя выполнять 2 задания одновременно
        if(!MyApplication.getIsSendDataWorkerInWork()) {
            try {
                // Set before any network work and cleared on both the success path and the catch
                // path, so a failed session does not block later runs.
                MyApplication.setIsSendDataWorkerInWork(true);

                publishProgress(_context.getResources().getString(R.string.data_exchange_session_begin));

                //Если стоит такая настройка, то сначала отправляем фото, а потом все данные
                if (MyApplication.isSendPhotoBeforeChecks() && "".equals(MyApplication.ServerSearchAccount)) {
                    sendPhoto();
                }

                sendData();

                //Фото показание отправляем после всех данных, если не стоит такая настройка
                if (!MyApplication.isSendPhotoBeforeChecks() && "".equals(MyApplication.ServerSearchAccount)) {
                    sendPhoto();
                }

                // Runs after all uploads, so the structure update and task download see the server
                // state after this device's data has arrived.
                updateDatabaseVersion();

                getNewData();

                MyApplication.setIsSendDataWorkerInWork(false);
            } catch (Exception e) {
                MyApplication.setIsSendDataWorkerInWork(false);
                publishProgress(_context.getResources().getString(R.string.error_data_exchange_session));

                publishProgress(e.toString());
                publishProgress(e.getMessage());
                // The error text from every step has already been published, so this result only
                // adds the combined session message.
                return new ProgressResult(true, _context.getResources().getString(R.string.error_data_exchange_session) +" " +e.getMessage());
            }
            publishProgress(_context.getResources().getString(R.string.data_exchange_session_end));

        } else {
            publishProgress("Обмен данными уже в процессе, повторите попытку позже!");
        }
        return new ProgressResult(false);

    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

        // Each publishProgress call in this class passes a single string, so only values[0] is
        // shown.
        _context.addMessageConsole(values[0]);
        _context.addMessageDialog(values[0]);
    }

    @Override
    public void callback(String message) {
        publishProgress(message);
    }

    @Override
    protected void onPostExecute(ProgressResult progressResult) {
        super.onPostExecute(progressResult);
        // Runs whatever the result is, so the progress dialog closes after both success and
        // failure.
        if (_context._dialog != null && _context._dialog.isShowing()) {
            _context._dialog.dismiss();
        }
    }

    private void sendData() throws Exception {

        //Получаем список показаний для отправки
        publishProgress(_context.getResources().getString(R.string.data_selection));

        List<SendItem> data4Send = Settings.ISendService.getData4Send();

        // With nothing to send, the method returns before the success message, and no Messages row
        // is written.
        if (data4Send.size() == 0) {
            publishProgress(_context.getResources().getString(R.string.no_data_to_send));
            return;
        }

        try {
            publishProgress(String.format(_context.getResources().getString(R.string.select_count),
                    data4Send.size()));

            //Начинаем отправку на сервер
            publishProgress(_context.getResources().getString(R.string.sending_on_server));

            //Отправка пачками
            List<SendItem> packet = new LinkedList<>();
            int packetItemCount = 0;
            // Readings are grouped into packets of PACKET_SIZE. For example, with 250 items,
            // packets are flushed at i=99, 199 and 249, with sizes 100, 100 and 50.
            for (int i = 0; i < data4Send.size(); i++) {
                packet.add(data4Send.get(i));
                packetItemCount++;

                // The second condition flushes the final, possibly partial packet.
                if (packetItemCount == PACKET_SIZE || i == data4Send.size() - 1) {
                    //Отправка показаний на сервер
                    List<SendItem> listSended = DataExchangeService.sendChecks(this, packet);
                    // The list is reused for the next packet. The current packet's items are found
                    // again later through data4Send.subList.
                    packet.clear();
                    // An empty reply aborts the whole session. Packets already sent and marked
                    // stay marked.
                    if (listSended.size() == 0)
                        throw new DataNotSentException();

                    //Отметка показаний, что отправлены на сервер
                    SendService.markSended(listSended, true);

                    //Сообщение процента отправленных данных
                    if (i + 1 != data4Send.size() && i < data4Send.size()) {
                        // Progress is counted in items, not packets. In the 250-item example this
                        // gives 40 and 80. The last packet is skipped here, because 100 is
                        // published after the loop.
                        publishProgress(
                                String.format(MyApplication.getInstance().getResources()
                                                .getString(R.string.complete_percent),
                                        String.valueOf(((i + 1) * 100 / data4Send.size()))));
                    }

                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < listSended.size(); j++) {
                        // The range covers exactly the current packet. For the last packet of the
                        // example, packetItemCount=50 and i=249, so the range is subList(200,
                        // 250). Only items whose task id the server returned are listed.
                        for (SendItem sended : data4Send.subList(i + 1 - packetItemCount, i + 1)) {
                            if (sended.getTaskId() != listSended.get(j).getTaskId()) continue;
                            String message = "\n" + _context.getResources()
                                    .getString(R.string.agreement_short) +
                                    sended.getAgreementNum() + "\t\t" +
                                    _context.getResources().getString(R.string.factory_number) +
                                    sended.getFactoryNumber();

                            publishProgress(message);
                            sb.append(message);
                        }
                    }

                    ContentValues newValues = new ContentValues();

                    // One Messages row is written per packet, holding that packet's confirmed
                    // items with status SENDED.
                    newValues.put(MessagesColumnNames.Message, String.valueOf(sb));
                    newValues.put(MessagesColumnNames.Status_ID, StatusFlags.SENDED);

                    newValues.put(MessagesColumnNames.Date_Create, Utilities.YYYY_MM_DD_DATE_HH_MM_SS_FORMATTER.format(new Date()));

                    RepositoryHelper.insert("Messages", newValues);
                    newValues.clear();
                    // Restarts the count so the next packet's subList range and size check begin
                    // from zero.
                    packetItemCount = 0;
                }
            }

            publishProgress(String.format(MyApplication.getInstance()
                            .getResources()
                            .getString(R.string.complete_percent),
                    "100"));

        } catch (Exception ex) {
            publishProgress(_context.getResources().getString(R.string.error_send_data));
            // The exception is rethrown so doInBackground stops the session and clears the busy
            // flag.
            throw ex;
        }

        //Успешная отправка данных
        publishProgress(_context.getResources().getString(R.string.data_exchange_success));

    }

    private void sendPhoto() throws Exception {

        List<SendItemPhoto> data4Send;

        //Получаем список фото для отправки
        if (mResendAllPhoto) {
            // A resend request takes every photo of the current period; otherwise only photos
            // still pending are sent.
            data4Send = Settings.IPhotoCheckDbService.getAllPhotoForCurrentPeriod();
        } else {
            data4Send = Settings.IPhotoCheckDbService.getPhoto4Send();
        }

        if (data4Send.size() == 0) {
            return;
        }

        publishProgress(_context.getResources().getString(R.string.send_photo));

        try {
            //Отправка фото
            for (SendItemPhoto item : data4Send) {
                // Photos go one per request. Each bitmap is loaded by task id and converted to
                // bytes just before sending.
                List<SendItem> listSended = DataExchangeService.sendPhoto(this,
                        BitmapUtil.bitmapToByteArray(Settings.IPhotoCheckDbService.getPhoto(item.getTaskId())), item);

                String msg = item.getAgreementNum() + String.format("(%s)", item.getMeterTypeDesc());
                if (listSended.size() == 0)
                    throw new DataNotSentException();

                //Отметка фото, что отправлены на сервер
                for (SendItem sendItem : listSended) {
                    // Each returned item's status comes from the server reply, not from a fixed
                    // constant.
                    Settings.IPhotoCheckDbService.updatePhotoStatus(sendItem.getTaskId(), sendItem.getStatus());
                }

                publishProgress(String.format(_context.getResources().getString(R.string.send_photo_success), msg));
            }
        } catch (Exception ex) {
            publishProgress(_context.getResources().getString(R.string.error_send_photo));
            throw ex;
        }

    }

    private void updateDatabaseVersion() throws Exception {
        try {
            //Обновление версии базы данных
            publishProgress(_context.getResources().getString(R.string.refresh_database_structure));
            DataExchangeService.updateDatabaseStructure();
        } catch (Exception ex) {
            publishProgress(_context.getResources().getString(R.string.error_update_database_structure));
            throw ex;
        }
    }

    private void getNewData() throws Exception {
        /*Получаем данные*/
        SQLiteDatabase db = RepositoryHelper.getDatabase();
        try {
            publishProgress(_context.getResources().getString(R.string.get_data));
            // updateTasks receives this open database and can report progress through the
            // callback.
            DataExchangeService.updateTasks(this, db);
        } catch (Exception ex) {
            publishProgress(_context.getResources().getString(R.string.error_get_data));
            throw ex;
        } finally {
            // Ends any transaction still open on this connection, including after a failed
            // download.
            if (db.inTransaction())
                db.endTransaction();
        }
    }
}
