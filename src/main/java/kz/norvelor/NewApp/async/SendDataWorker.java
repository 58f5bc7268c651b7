package kz.norvelor.NewApp.async;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.activities.MainActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.exceptions.DataNotSentException;
import kz.norvelor.NewApp.core.utils.BitmapUtil;
import kz.norvelor.NewApp.db.helpers.MessagesColumnNames;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.SendItem;
import kz.norvelor.NewApp.entities.SendItemPhoto;
import kz.norvelor.NewApp.entities.StatusFlags;
import kz.norvelor.NewApp.services.DataExchangeService;
import kz.norvelor.NewApp.services.SendService;

/**
 * Background version of the exchange session run by WorkManager; it reports through notifications
 * instead of an activity.
 */
public class SendDataWorker extends Worker {
    private final Context _context;
    private final Boolean mResendAllPhoto;
    private static final String GROUP_KEY_SEND_DATA = "group_key_send_data";
    private final int PACKET_SIZE = 100;
    // Конструктор класса SendDataWorker
    public SendDataWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        _context = context;
        // Missing input defaults to false, so only unsent photos are sent.
        mResendAllPhoto = getInputData().getBoolean("resendAllPhoto", false);
    }

    @Override
    public Result doWork() {
        // Проверяем, не выполняется ли уже задача
        if (!MyApplication.getIsSendDataWorkerInWork()) {
            try {
                MyApplication.setIsSendDataWorkerInWork(true);

                // Отправка фотографий до данных, если стоит такая настройка и ServerSearchAccount пуст
                if (MyApplication.isSendPhotoBeforeChecks() && MyApplication.ServerSearchAccount.equals("")) {
                    sendPhoto();
                }

                // Отправка данных
                sendData();

                // Отправка фотографий после данных, если не стоит такая настройка и ServerSearchAccount пуст
                if (!MyApplication.isSendPhotoBeforeChecks() && MyApplication.ServerSearchAccount.equals("")) {
                    sendPhoto();
                }


                // Обновление структуры базы данных
                updateDatabaseVersion();

                // Получение новых данных
                getNewData();

                // Устанавливаем флаг окончания работы
                MyApplication.setIsSendDataWorkerInWork(false);
            } catch (Exception e) {
                // The flag is cleared on every exception, otherwise later runs would always fail.
                MyApplication.setIsSendDataWorkerInWork(false);
                // Возвращаем неудачу в случае ошибки
                return Result.failure();
            }
            // Возвращаем успех, если все операции завершились успешно
            return Result.success();
        } else {
            // Возвращаем неудачу, если задача уже выполняется
            return Result.failure();
        }
    }

    /**
     * Sends checks in packets, then posts one notification per sent item and stores a single
     * Messages row for the whole run.
     */
    private void sendData() throws Exception {

        // Создаем список для хранения Id отправленных заданий
        List<Integer> listSendedIdForSendToNotify = new ArrayList<>();

        // Создаем список для хранения строк сообщений, которые будут отправлены в уведомлении
        List<String> list4SendNotify = new ArrayList<>();

        // Получаем список данных для отправки
        List<SendItem> data4Send = Settings.ISendService.getData4Send();

        // Если данных для отправки нет, завершаем выполнение метода
        if (data4Send.size() == 0) {
            // With nothing to send there is no notification and no Messages row.
            return;
        }

        // Отправляем данные на сервер пачками
        List<SendItem> packet = new LinkedList<>();
        int packetItemCount = 0;
        for (int i = 0; i < data4Send.size(); i++) {
            packet.add(data4Send.get(i));
            packetItemCount++;

            // Same batching as the task version: 100 per packet, plus a final partial packet.
            if (packetItemCount == PACKET_SIZE || i == data4Send.size() - 1) {
                // Отправляем пачку на сервер
                List<SendItem> listSended = DataExchangeService.sendChecks(packet);

                // Очищаем список для следующей пачки
                packet.clear();

                // Если список отправленных данных пуст, вызываем исключение об ошибке
                if (listSended.size() == 0) {
                    // An empty reply aborts the run; packets sent earlier stay marked as sent.
                    throw new DataNotSentException();
                }

                //Отметка показаний, что отправлены на сервер
                SendService.markSended(listSended, true);

                for (int j = 0; j < listSended.size(); j++) {
                    // Get the task ID for the current sended item
                    int taskId = listSended.get(j).getTaskId();
                    // Add the task ID to listSendedIdForSendToNotify list for further processing in string building
                    listSendedIdForSendToNotify.add(taskId);
                    // Reset the packet count to 0 for the next iteration
                    packetItemCount = 0;
                }
            }
        }

        StringBuilder sb = new StringBuilder();

        /* Строим строки, которые будут отображаться в уведомлении и сохраняться в таблицу Messages*/
        for (Integer taskId : listSendedIdForSendToNotify) {
            for (SendItem item : data4Send) {
                if (taskId.equals(item.getTaskId())) {
                    String message = "\n" + _context.getResources()
                            .getString(R.string.agreement_short) + item.getAgreementNum() + "\t\t" +
                            _context.getResources().getString(R.string.factory_number) + item.getFactoryNumber();

                    list4SendNotify.add(message);//для уведомления

                    sb.append(message);
                }
            }
        }

        // Вызываем Notify для отправки строк уведомлений
        sendNotification(list4SendNotify);

        // Сохраняем сообщение в таблицу Messages
        ContentValues newValues = new ContentValues();
        newValues.put(MessagesColumnNames.Message, String.valueOf(sb));
        //Статус отправлено 2 / отправлено в фоновом режиме 3
        newValues.put(MessagesColumnNames.Status_ID, StatusFlags.BG_SENDED);
        newValues.put(MessagesColumnNames.Date_Create, Utilities.YYYY_MM_DD_DATE_HH_MM_SS_FORMATTER.format(new Date()));
        RepositoryHelper.insert("Messages", newValues);
        newValues.clear();
    }

    /**
     * Posts one notification per sent item, then a group summary.
     */
    private void sendNotification(List<String> list4SendNotify) {
        // Получаем экземпляр NotificationManager
        NotificationManager notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Проверяем, является ли версия Android Oreo или выше
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Создаем канал уведомлений
            NotificationChannel notificationChannel = new NotificationChannel("send_data_channel", "Data Sending", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Создаем интент для активности MainActivity
        Intent intent = new Intent(_context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Создаем PendingIntent с использованием созданного интента
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(_context, 0, intent, flags);

        // Отправляем каждое сообщение в уведомление
        int notificationId = 100;
        for (String message : list4SendNotify) {
            notificationManager.notify(notificationId, new NotificationCompat.Builder(_context, "send_data_channel")
                    .setSmallIcon(R.drawable.meter)
                    .setContentText(message)
                    .setGroup(GROUP_KEY_SEND_DATA)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .build());
            notificationId += 1;
        }

        // Отправляем группу сводных уведомлений
        notificationManager.notify(99, new NotificationCompat.Builder(_context, "send_data_channel")
                .setSmallIcon(R.drawable.meter)
                .setContentTitle(_context.getResources().getString(R.string.data_exchange_success))
                .setStyle(new NotificationCompat.InboxStyle()
                        .setSummaryText(_context.getResources().getString(R.string.send_details))
                        .addLine(String.join("\n", list4SendNotify.subList(0, Math.min(list4SendNotify.size(), 5)))))
                .setGroup(GROUP_KEY_SEND_DATA)
                .setGroupSummary(true)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build());
    }

    private void sendPhoto() throws Exception {
        //Получаем список фотографий для отправки
        List<SendItemPhoto> data4Send;

        if (mResendAllPhoto) {
            // Получаем все фотографии текущего периода
            data4Send = Settings.IPhotoCheckDbService.getAllPhotoForCurrentPeriod();
        } else {
            // Получаем только фотографии для отправки
            data4Send = Settings.IPhotoCheckDbService.getPhoto4Send();
        }

        if (data4Send.size() == 0) {
            return;
        }

        for (SendItemPhoto item : data4Send) {
            List<SendItem> listSended = DataExchangeService.sendPhoto(
                    BitmapUtil.bitmapToByteArray(Settings.IPhotoCheckDbService.getPhoto(item.getTaskId())), item);

            // Проверяем, была ли фотография успешно отправлена
            if (listSended.size() == 0) {
                // Unlike the task version, no progress text is shown; the exception alone ends the
                // run.
                throw new DataNotSentException();
            }

            // Помечаем фотографии как отправленные
            for (SendItem sendItem : listSended) {
                Settings.IPhotoCheckDbService.updatePhotoStatus(sendItem.getTaskId(), sendItem.getStatus());
            }
        }
    }

    private void updateDatabaseVersion() throws Exception {
        // Обновляем структуру базы данных
        DataExchangeService.updateDatabaseStructure();
    }

    private void getNewData() throws Exception {
        // Получаем экземпляр базы данных
        SQLiteDatabase db = RepositoryHelper.getDatabase();
        // The finally block closes any transaction still open, even if updateTasksWorker throws.
        try {
            // Обновляем задачи
            DataExchangeService.updateTasksWorker(db);
        } finally {
            // Завершаем транзакцию, если она еще активна
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }
}
