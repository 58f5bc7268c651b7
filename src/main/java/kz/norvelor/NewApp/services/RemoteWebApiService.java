/*
 * Synchronises the app with a remote JSON web API. It pulls project settings, the device MD5, SQL
 * migration scripts, the controller's task actions, account notifications and zone images into
 * local storage, and pushes collected checks and photos back. Most requests go through
 * BasicAuthWebRequest with the SERVICE_API prefix; the server-time check uses SimpleWebRequest
 * instead. The sync methods share paging cursors stored on MyApplication's current controller:
 * they call getControllerFromServer first for the target IDs, then advance and save the cursors
 * page by page. The send methods serialise payload objects with Gson and turn each server reply
 * into SendItem results, with status 2 for success and 1 otherwise.
 */
package kz.norvelor.NewApp.services;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.exceptions.ControllerNotFoundException;
import kz.norvelor.NewApp.core.interfaces.ICallback;
import kz.norvelor.NewApp.db.AccountNotifyRepository;
import kz.norvelor.NewApp.db.ControllerRepository;
import kz.norvelor.NewApp.db.ZoneRepository;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.AccountNotify;
import kz.norvelor.NewApp.entities.CollectedData;
import kz.norvelor.NewApp.entities.CollectedDataBox;
import kz.norvelor.NewApp.entities.CollectedPhoto;
import kz.norvelor.NewApp.entities.Controller;
import kz.norvelor.NewApp.entities.SendItem;
import kz.norvelor.NewApp.entities.SendItemPhoto;
import kz.norvelor.NewApp.entities.Task;
import kz.norvelor.NewApp.entities.Zone;
import kz.norvelor.NewApp.services.request.SimpleWebRequest;

import static kz.norvelor.NewApp.Settings.DEVICE_ID;
import static kz.norvelor.NewApp.Settings.ITaskRepository;
import static kz.norvelor.NewApp.Settings.ITaskService;
import static kz.norvelor.NewApp.Settings.SERVICE_API;
import static kz.norvelor.NewApp.Settings.getVersionName;
import static kz.norvelor.NewApp.services.request.BasicAuthWebRequest.executeGetJson;
import static kz.norvelor.NewApp.services.request.BasicAuthWebRequest.executePostJson;

/**
 * Instance methods read and update the current controller and flags held statically on
 * MyApplication; loadSettings and getMD5 are static and need no instance.
 */
public class RemoteWebApiService {

    /**
     * Upper bound on rows requested per page from KpkActions and KpkAccountNotify, sent as
     * iPageSize; paging stops when the cursor reaches the server target or a page comes back
     * empty.
     */
    private final int PAGE_SIZE = 100;

	/**
	 * Fetches the settings for a project code and stages them on MyApplication's preferences
	 * editor; throws when the server gives no JSON at all.
	 */
	public static void loadSettings(final String Project_Code) throws Exception {
		JsonElement resultJsonElement = executeGetJson(SERVICE_API + "KpkSetting?project_code=" + Project_Code);
		
		if (resultJsonElement == null || resultJsonElement.isJsonNull()){
			throw new Exception("No server connection!");
		}

        // True only when both isStreetZone and isZoneByDate are already stored; in that case the
        // inner block below is skipped, so those seven keys are written from the server only on a
        // first load and later loads keep the local values.
        boolean addedSettingOld = MyApplication.settings.contains("isStreetZone") && MyApplication.settings.contains("isZoneByDate");

		JsonObject jsonObject = resultJsonElement.getAsJsonObject();
		// A non-empty Prefix marks a usable settings object; without it nothing is applied and the
		// method throws. Every other key is read with get(...).getAs..., so an absent key makes
		// get return null and the call throws before apply is reached.
		if (jsonObject.has("Prefix") && !jsonObject.get("Prefix").getAsString().isEmpty()){
			MyApplication.getEditor().putString("Prefix", jsonObject.get("Prefix").getAsString());
			MyApplication.getEditor().putString("ProviderLabel", jsonObject.get("ProviderLabel").getAsString());
            MyApplication.getEditor().putBoolean("isSearchAgreementNumOnlyDigits", jsonObject.get("isSearchAgreementNumOnlyDigits").getAsBoolean());
            MyApplication.getEditor().putBoolean("isSearchFactoryNumOnlyDigits", jsonObject.get("isSearchFactoryNumOnlyDigits").getAsBoolean());
            MyApplication.getEditor().putBoolean("isSearchServerAgreementNum", jsonObject.get("isSearchServerAgreementNum").getAsBoolean());
            MyApplication.getEditor().putBoolean("inputTCErrorTP", jsonObject.get("inputTCErrorTP").getAsBoolean());
            MyApplication.getEditor().putBoolean("isCheckImageLoadEnabled", jsonObject.get("isCheckImageLoadEnabled").getAsBoolean());
            MyApplication.getEditor().putBoolean("isRePhotoOnTypicalCaseChange", jsonObject.get("isRePhotoOnTypicalCaseChange").getAsBoolean());
            MyApplication.getEditor().putBoolean("isReCheckable", jsonObject.get("isReCheckable").getAsBoolean());
            MyApplication.getEditor().putBoolean("checkMobileMD5", jsonObject.get("checkMobileMD5").getAsBoolean());
            MyApplication.getEditor().putBoolean("isNeedPhoto4MeterReadingEqual", jsonObject.get("isNeedPhoto4MeterReadingEqual").getAsBoolean());
            MyApplication.getEditor().putBoolean("isNeedPhoto4MeterReadingGreater", jsonObject.get("isNeedPhoto4MeterReadingGreater").getAsBoolean());
            MyApplication.getEditor().putFloat("meterReadingGreater", jsonObject.get("meterReadingGreater").getAsFloat());
            MyApplication.getEditor().putBoolean("isNeedPhoto4MeterReadingGreaterTimes", jsonObject.get("isNeedPhoto4MeterReadingGreaterTimes").getAsBoolean());
            MyApplication.getEditor().putInt("getMiddleMonthValueMult", jsonObject.get("getMiddleMonthValueMult").getAsInt());

            if(!addedSettingOld) {
                MyApplication.getEditor().putBoolean("isThemeDark", jsonObject.get("isThemeDark").getAsBoolean());
                MyApplication.getEditor().putString("LanguageCode", jsonObject.get("LanguageCode").getAsString());
                MyApplication.getEditor().putBoolean("isStreetZone", jsonObject.get("isStreetZone").getAsBoolean());
                MyApplication.getEditor().putBoolean("isZoneByDate", jsonObject.get("isZoneByDate").getAsBoolean());
                MyApplication.getEditor().putBoolean("isSendPhotoBeforeChecks", jsonObject.get("isSendPhotoBeforeChecks").getAsBoolean());
                MyApplication.getEditor().putBoolean("isAsyncSendDataWorker", jsonObject.get("isAsyncSendDataWorker").getAsBoolean());
                MyApplication.getEditor().putBoolean("useBiometria", jsonObject.get("useBiometria").getAsBoolean());
            }
        }else{
			throw new Exception("No Settings data for Project code " + Project_Code + "!");	
		}
		// Commits all staged values in one batch, reached only after every key above was read
		// without error.
		MyApplication.getEditor().apply();
	}//end loadSettings
	
	/**
	 * Returns this device's MD5 string from the server, or null when there is no response or any
	 * step fails, because every exception is swallowed; callers must handle null.
	 */
	public static String getMD5(){
		String md5 = null;
		try {
			JsonElement resultJsonElement = executeGetJson(SERVICE_API + "MD5/" + DEVICE_ID);
			if (resultJsonElement != null && !resultJsonElement.isJsonNull()) {
		        JsonObject jsonObject = resultJsonElement.getAsJsonObject();
		        md5 = jsonObject.get("MD5").getAsString();
			}
		} catch (Exception ignored) {
		}
		return md5;
	}//end getMD5

	/**
	 * Looks up the controller by id, passing the current server search values (account, factory
	 * number, route-check flag) from MyApplication as query parameters. The returned Controller
	 * carries the server's current and minimum action IDs that the update methods use as paging
	 * targets.
	 */
	public Controller getControllerFromServer(int ControllerId) throws Exception {
		String servicePath = SERVICE_API + "controller?";

		servicePath = servicePath + "Id=" + ControllerId + "&agreementNum=" + MyApplication.ServerSearchAccount + "&factory_number=" + MyApplication.ServerSearchFactoryNumber + "&is_route_check=" + MyApplication.IsRouteCheck;

		JsonElement resultJsonElement = executeGetJson(servicePath);

		// A missing response becomes a plain Exception with the localised connection message.
		if (resultJsonElement == null || resultJsonElement.isJsonNull()) {
			throw new Exception(MyApplication.getInstance().getString(R.string.connect_mb_disconnect));
		}

		JsonObject jsonObject = resultJsonElement.getAsJsonObject();
        // A Controller_Id of 0 in the reply means no match and is reported as
        // ControllerNotFoundException rather than returned.
        if (jsonObject.get("Controller_Id").getAsInt() == 0) {
			throw new ControllerNotFoundException();
		}

		Controller controller = new Controller();

		controller.setControllerId(jsonObject.get("Controller_Id").getAsInt());
        controller.setName(jsonObject.get("Controller_Name").getAsString());
        controller.setControllerAction_ID(jsonObject.get("ControllerAction_ID").getAsInt());
        controller.setNotifyControllerAction_ID(jsonObject.get("NotifyControllerAction_ID").getAsInt());
        controller.setMinControllerAction_ID(jsonObject.get("MinControllerAction_ID").getAsInt());
        controller.setMinNotifyControllerAction_ID(jsonObject.get("MinNotifyControllerAction_ID").getAsInt());
        controller.setSearchAgreementMessage(jsonObject.get("SearchAgreementMessage").getAsString());

		return controller;
	}//end getControllerFromServer
	
	/**
	 * Applies server-supplied SQL scripts newer than the stored database version. It sends that
	 * version, or "0" when none is stored, and expects an array of objects with Id and Sql. The
	 * scripts run in array order. Only getDbVersion sits outside the try block; every other
	 * failure is logged and swallowed.
	 */
	public void updateDatabaseStructure() throws Exception {
		String dbVersion = RepositoryHelper.getDbVersion();
		try {
			String lastSQLId = dbVersion;
			if (lastSQLId == null)
				lastSQLId = "0";

			JsonElement resultJsonElement = executeGetJson(SERVICE_API + "SQL?lastSQL=" + lastSQLId);

			// A null reply leaves the database and its version untouched; a reply that is not an
			// array throws inside the try and is only logged.
			if (resultJsonElement == null)
				return;

			JsonArray jsonArray = resultJsonElement.getAsJsonArray();

			if(jsonArray.size()==0) {
				return;
			}
			// lastSQLId advances only when both the execute and the Id read succeed; a failing
			// script is logged and the loop goes on. Trace: stored "5", server returns 6, 7, 8,
			// and 7 fails, so the version becomes "8" and 7 is not requested again; if instead 8
			// fails, the version becomes "7" and 8 is requested on the next call.
			for (int i = 0; i < jsonArray.size(); i++) {
				try {
					RepositoryHelper.executeNonQuery(jsonArray.get(i).getAsJsonObject().get("Sql").getAsString());
					lastSQLId = jsonArray.get(i).getAsJsonObject().get("Id").getAsString();
				} 
				catch (Exception ex) {
					ex.printStackTrace();
					Log.e("NORVELOR", "Error in Sql4Android. ", ex);
					Log.e("NORVELOR", ex.getMessage(), ex);
				}
			}

			// The version is written only when at least one script succeeded. Applying scripts
			// also raises MyApplication's Need2ReCheckSorting flag.
			if (!lastSQLId.equals(dbVersion)) {
				RepositoryHelper.setDbVersion(lastSQLId);
				if(!MyApplication.isNeed2ReCheckSorting()) {
				    MyApplication.setNeed2ReCheckSorting(true);
                }
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("NORVELOR", ex.getMessage(), ex);
		}
	}//end updateDatabaseStructure

	/**
	 * Two-phase download with progress reporting. It first applies task actions until the local
	 * tracking number reaches the server's ControllerAction_ID, then applies notifications until
	 * the notify tracking number reaches NotifyControllerAction_ID. Last, it refreshes zone images
	 * when zone info is enabled.
	 */
	public void updateTasks(final ICallback callback, SQLiteDatabase mDb) throws Exception
	{
		try {
			Controller controller = MyApplication.getCurrentController();
			Controller serverController = getControllerFromServer(MyApplication.getCurrentController().getControllerId());

			// While a server-side account search is active, the server's search message is copied
			// to MyApplication.ServerSearchAccountMessage and cleared on the returned controller
			// object.
			if(!"".equals(MyApplication.ServerSearchAccount)) {
				MyApplication.ServerSearchAccountMessage = serverController.getSearchAgreementMessage();
				serverController.setSearchAgreementMessage("");
			}
			// no notification and task from Controller
			if (serverController.getControllerAction_ID() == controller.getLastTrackingNumber()
					&& serverController.getNotifyControllerAction_ID() == controller.getLastNotifyTrackingNumber()) {
				// Both cursors already equal the server targets, so nothing is downloaded and the
				// zone refresh at the end is skipped as well.
				return;
			}

			// A local cursor below the server minimum is lifted to that minimum, so paging never
			// starts before MinControllerAction_ID. Example: local 40, minimum 100, target 350
			// gives a starting cursor of 100.
			if (controller.getLastTrackingNumber() < serverController.getMinControllerAction_ID()) {
                controller.setLastTrackingNumber(serverController.getMinControllerAction_ID());
			}

			if (controller.getLastNotifyTrackingNumber() < serverController.getMinNotifyControllerAction_ID()) {
                controller.setLastNotifyTrackingNumber(serverController.getMinNotifyControllerAction_ID());
			}

			//load new KpkAction
			int PageSize = PAGE_SIZE;
			// total is only the denominator for progress; with cursor 100 and target 350 it is
			// 250. procces counts the rows applied so far in this phase.
			int total = serverController.getControllerAction_ID() - controller.getLastTrackingNumber();
			int procces = 0;
			// The loop re-reads the current controller's cursor on each pass, because the cursor
			// is advanced at the end of every page. A null reply returns, skipping notifications
			// and zones; an empty array breaks out and moves on to notifications.
			while (MyApplication.getCurrentController().getLastTrackingNumber() < serverController.getControllerAction_ID()) {
				String servicePath = SERVICE_API + "KpkActions?";
				servicePath = servicePath
						+ "controllerId=" + MyApplication.getCurrentController().getControllerId()
						+ "&lastControllerActionId=" + MyApplication.getCurrentController().getLastTrackingNumber()
						+ "&iPageSize=" + String.valueOf(PageSize);

				JsonElement resultJsonElement = executeGetJson(servicePath);

				if (resultJsonElement == null || resultJsonElement.isJsonNull())
					return;

				JsonArray jsonArray = resultJsonElement.getAsJsonArray();

				if (jsonArray == null || jsonArray.size() <= 0)
					break;

				Task task;
				// Each page's writes are wrapped in one transaction on mDb, which is marked
				// successful and ended only after every row of the page is handled.
				mDb.beginTransaction();
				for (int i = 0; i < jsonArray.size(); i++) {
					task = JsonTaskParser.parseJson(jsonArray.get(i).getAsJsonObject());
					switch (task.getAction()){
						case "D":
                            ITaskRepository.deleteTask(task.getTaskId());
							break;
						case "I":
							ITaskService.upsertTask(task);
							if(!MyApplication.isNeed2ReCheckSorting()){
								MyApplication.setNeed2ReCheckSorting(true);
							}
							break;
						case "U":
						    ITaskService.upsertTask(task);
                            if(!MyApplication.isNeed2ReCheckSorting()){
                                MyApplication.setNeed2ReCheckSorting(true);
                            }
							break;
					}
					// The cursor takes the last row's ControllerActionId and is saved through
					// ControllerRepository once per page, so the next request continues after that
					// row.
					if (i == jsonArray.size() - 1){
						MyApplication.getCurrentController().setLastTrackingNumber(task.getControllerActionId());
                        ControllerRepository.updateController(MyApplication.getCurrentController());
					}
					procces++;
				}
				mDb.setTransactionSuccessful();
				mDb.endTransaction();

				// Progress is posted only with a non-null callback and while the phase is
				// unfinished, as integer procces*100/total. Example: 200 of 250 gives "80"; at 250
				// of 250 nothing is posted.
				if (callback != null) if (procces < total) callback.callback(String.format(MyApplication.getInstance().getResources().getString(R.string.loading_route) + "\n" + MyApplication.getInstance().getResources().getString(R.string.complete_percent), String.valueOf(procces * 100 / total)));
			}
			//load new KpkAccountNotify
			total = serverController.getNotifyControllerAction_ID() - controller.getLastNotifyTrackingNumber();
			procces = 0;
			while (MyApplication.getCurrentController().getLastNotifyTrackingNumber() < serverController.getNotifyControllerAction_ID()) {
				String servicePath = SERVICE_API + "KpkAccountNotify?";
				servicePath = servicePath
						+ "controllerId=" + MyApplication.getCurrentController().getControllerId()
						+ "&lastNotifyControllerActionId=" + MyApplication.getCurrentController().getLastNotifyTrackingNumber()
						+ "&iPageSize=" + String.valueOf(PageSize);

				JsonElement resultJsonElement = executeGetJson(servicePath);

				// Unlike the task phase, a missing response here reports error_internet through
				// the callback before returning.
				if (resultJsonElement == null || resultJsonElement.isJsonNull()) {
					callback.callback(MyApplication.getInstance().getResources().getString(R.string.error_internet));
					return;
				}

				JsonArray jsonArray = resultJsonElement.getAsJsonArray();

				if (jsonArray == null || jsonArray.size() <= 0)
					break;

				AccountNotify accountNotify;
				mDb.beginTransaction();
				for (int i = 0; i < jsonArray.size(); i++) {
					accountNotify = JsonNotificationParser.parseJson(jsonArray.get(i).getAsJsonObject());
					// A notification whose text is blank after trimming counts as a removal and is
					// deleted by id; any other text is upserted.
					if (TextUtils.isEmpty(accountNotify.getNotify().trim())) {
                        AccountNotifyRepository.delete(accountNotify.getId().toString());
					}
					else{
                        AccountNotifyRepository.upsertAccountNotify(accountNotify);
					}
					if (i == jsonArray.size() - 1){
						MyApplication.getCurrentController().setLastNotifyTrackingNumber(accountNotify.getNotifyControllerActionId());
                        ControllerRepository.updateController(MyApplication.getCurrentController());
					}
					procces++;
				}
				mDb.setTransactionSuccessful();
				mDb.endTransaction();

				if (callback != null) if (procces < total) callback.callback(String.format(MyApplication.getInstance().getResources().getString(R.string.loading_notific) + "\n" + MyApplication.getInstance().getResources().getString(R.string.complete_percent), String.valueOf(procces * 100 / total)));
			}
			// Reached only when neither phase returned early; it refreshes zone images after both
			// cursors are up to date.
			if (MyApplication.useZoneInfo()) {
                updateZonesInfo(callback);
			}
		} catch (Exception ex) {
			// Every failure is logged, then rethrown as a plain Exception carrying only the
			// message, so callers see neither the original type, such as
			// ControllerNotFoundException, nor its stack.
			Log.e("NORVELOR", ex.getMessage(), ex);
			throw new Exception(ex.getMessage());
		}
	}//end updateTasks

	/**
	 * Runs the same two-phase download as the callback version but reports no progress, stays
	 * silent on a missing response in both phases, and does not refresh zone images.
	 */
	public void updateTasksWorker(SQLiteDatabase mDb) throws Exception {
	    try {
            Controller controller = MyApplication.getCurrentController();
            Controller serverController = getControllerFromServer(MyApplication.getCurrentController().getControllerId());

            if(!"".equals(MyApplication.ServerSearchAccount)) {
                MyApplication.ServerSearchAccountMessage = serverController.getSearchAgreementMessage();
                serverController.setSearchAgreementMessage("");
            }
            // no notification and task from Controller
            if (serverController.getControllerAction_ID() == controller.getLastTrackingNumber()
                    && serverController.getNotifyControllerAction_ID() == controller.getLastNotifyTrackingNumber()) {
                return;
            }

            if (controller.getLastTrackingNumber() < serverController.getMinControllerAction_ID()) {
                controller.setLastTrackingNumber(serverController.getMinControllerAction_ID());
            }

            if (controller.getLastNotifyTrackingNumber() < serverController.getMinNotifyControllerAction_ID()) {
                controller.setLastNotifyTrackingNumber(serverController.getMinNotifyControllerAction_ID());
            }

            //load new KpkAction
            int PageSize = PAGE_SIZE;
            // total and procces are computed as in the callback version but feed no progress
            // output here.
            int total = serverController.getControllerAction_ID() - controller.getLastTrackingNumber();
            int procces = 0;
            while (MyApplication.getCurrentController().getLastTrackingNumber() < serverController.getControllerAction_ID()) {
                String servicePath = SERVICE_API + "KpkActions?";
                servicePath = servicePath
                        + "controllerId=" + MyApplication.getCurrentController().getControllerId()
                        + "&lastControllerActionId=" + MyApplication.getCurrentController().getLastTrackingNumber()
                        + "&iPageSize=" + String.valueOf(PageSize);

                JsonElement resultJsonElement = executeGetJson(servicePath);

                if (resultJsonElement == null || resultJsonElement.isJsonNull())
                    return;

                JsonArray jsonArray = resultJsonElement.getAsJsonArray();

                if (jsonArray == null || jsonArray.size() <= 0)
                    break;

                Task task;
                // Each page is one transaction on mDb, and the cursor is saved from the page's
                // last row, as in the callback version.
                mDb.beginTransaction();
                for (int i = 0; i < jsonArray.size(); i++) {
                    task = JsonTaskParser.parseJson(jsonArray.get(i).getAsJsonObject());
                    switch (task.getAction()){
                        case "D":
                            ITaskRepository.deleteTask(task.getTaskId());
                            break;
                        case "I":
                            ITaskService.upsertTask(task);
                            if(!MyApplication.isNeed2ReCheckSorting()){
                                MyApplication.setNeed2ReCheckSorting(true);
                            }
                            break;
                        case "U":
                            ITaskService.upsertTask(task);
                            if(!MyApplication.isNeed2ReCheckSorting()){
                                MyApplication.setNeed2ReCheckSorting(true);
                            }
                            break;
                    }
                    if (i == jsonArray.size() - 1){
                        MyApplication.getCurrentController().setLastTrackingNumber(task.getControllerActionId());
                        ControllerRepository.updateController(MyApplication.getCurrentController());
                    }
                }
                mDb.setTransactionSuccessful();
                mDb.endTransaction();
            }
            //load new KpkAccountNotify
            total = serverController.getNotifyControllerAction_ID() - controller.getLastNotifyTrackingNumber();
            procces = 0;
            while (MyApplication.getCurrentController().getLastNotifyTrackingNumber() < serverController.getNotifyControllerAction_ID()) {
                String servicePath = SERVICE_API + "KpkAccountNotify?";
                servicePath = servicePath
                        + "controllerId=" + MyApplication.getCurrentController().getControllerId()
                        + "&lastNotifyControllerActionId=" + MyApplication.getCurrentController().getLastNotifyTrackingNumber()
                        + "&iPageSize=" + String.valueOf(PageSize);

                JsonElement resultJsonElement = executeGetJson(servicePath);

                // A missing notification response ends the method quietly, keeping the pages
                // already committed and their saved cursor.
                if (resultJsonElement == null || resultJsonElement.isJsonNull()) {
                    return;
                }

                JsonArray jsonArray = resultJsonElement.getAsJsonArray();

                if (jsonArray == null || jsonArray.size() <= 0)
                    break;

                AccountNotify accountNotify;
                mDb.beginTransaction();
                for (int i = 0; i < jsonArray.size(); i++) {
                    accountNotify = JsonNotificationParser.parseJson(jsonArray.get(i).getAsJsonObject());
                    if (TextUtils.isEmpty(accountNotify.getNotify().trim())) {
                        AccountNotifyRepository.delete(accountNotify.getId().toString());
                    }
                    else{
                        AccountNotifyRepository.upsertAccountNotify(accountNotify);
                    }
                    if (i == jsonArray.size() - 1){
                        MyApplication.getCurrentController().setLastNotifyTrackingNumber(accountNotify.getNotifyControllerActionId());
                        ControllerRepository.updateController(MyApplication.getCurrentController());
                    }
                }
                mDb.setTransactionSuccessful();
                mDb.endTransaction();
            }
        } catch (Exception ex) {
            Log.e("NORVELOR", ex.getMessage(), ex);
            throw new Exception(ex.getMessage());
        }
    }//end updateTasksWorker

    /**
     * Posts a header message, then fetches each zone returned by getZoneList2Update one request at
     * a time, posting integer progress (i+1)*100/n after each. Example: 4 zones give 25, 50, 75
     * and 100. An empty list posts only the header. The callback is used directly, so it must be
     * non-null.
     */
    public void updateZonesInfo(ICallback callback) throws Exception{
	    callback.callback(MyApplication.getInstance().getResources().getString(R.string.zone_info));

        List<Zone> zones = ZoneRepository.getZoneList2Update();
        for (int i = 0; i < zones.size(); i++) {
            updateZoneInfo(zones.get(i).getName());
            callback.callback(String.format(MyApplication.getInstance().getResources().getString(R.string.zone_info) + "\n" + MyApplication.getInstance().getResources().getString(R.string.complete_percent), String.valueOf((i+1) * 100 / zones.size())));
        }
    }

    /**
     * Requests one zone by name, URL-encoded as UTF-8 into the TP_Name parameter; a null reply
     * leaves the local zone unchanged.
     */
    public void updateZoneInfo(String zoneName) throws Exception {
        String servicePath = "Tp?TP_Name=" + java.net.URLEncoder.encode(zoneName, "UTF-8");
        JsonElement resultJsonElement = executeGetJson(SERVICE_API + servicePath);

        if (resultJsonElement == null || resultJsonElement.isJsonNull()){
            return;
        }

        JsonObject jsonObject = resultJsonElement.getAsJsonObject();

        if (jsonObject == null || jsonObject.isJsonNull()){
            return;
        }

        // The stored zone takes its name from the reply's TP_Name, not from the argument, and is
        // tagged with the current period's id before the upsert.
        Zone zone = new Zone();
        zone.setName(jsonObject.get("TP_Name").getAsString());
        // Image is optional: when present and non-null it is Base64-decoded into bytes, otherwise
        // the zone is saved without one.
        if (jsonObject.get("Image") != null && !jsonObject.get("Image").isJsonNull()){
            zone.setImage(android.util.Base64.decode(jsonObject.get("Image").getAsString(), android.util.Base64.DEFAULT));
        }
        zone.setPeriodId((Integer) MyApplication.getCurrentPeriod().getId());

        ZoneRepository.upsertZone(zone);
    }

	/**
	 * Task-only variant: it lifts both cursors to the server minimums but downloads only task
	 * actions. It leaves notifications and zones untouched and reports no progress.
	 */
	public void updateTasks(SQLiteDatabase mDb) throws Exception
	{
		try {
			Controller controller = MyApplication.getCurrentController();
			Controller serverController = getControllerFromServer(MyApplication.getCurrentController().getControllerId());

			if(!"".equals(MyApplication.ServerSearchAccount)) {
				MyApplication.ServerSearchAccountMessage = serverController.getSearchAgreementMessage();
				serverController.setSearchAgreementMessage("");
			}
			// no notification and task from Controller
			if (serverController.getControllerAction_ID() == controller.getLastTrackingNumber()
					&& serverController.getNotifyControllerAction_ID() == controller.getLastNotifyTrackingNumber()) {
				return;
			}

			if (controller.getLastTrackingNumber() < serverController.getMinControllerAction_ID()) {
				controller.setLastTrackingNumber(serverController.getMinControllerAction_ID());
			}

			if (controller.getLastNotifyTrackingNumber() < serverController.getMinNotifyControllerAction_ID()) {
				controller.setLastNotifyTrackingNumber(serverController.getMinNotifyControllerAction_ID());
			}

			//load new KpkAction
			int PageSize = PAGE_SIZE;
			// The paging loop ends on reaching the target, a null reply (return) or an empty page
			// (break).
			while (MyApplication.getCurrentController().getLastTrackingNumber() < serverController.getControllerAction_ID()) {
				String servicePath = SERVICE_API + "KpkActions?";
				servicePath = servicePath
						+ "controllerId=" + MyApplication.getCurrentController().getControllerId()
						+ "&lastControllerActionId=" + MyApplication.getCurrentController().getLastTrackingNumber()
						+ "&iPageSize=" + String.valueOf(PageSize);

				JsonElement resultJsonElement = executeGetJson(servicePath);

				if (resultJsonElement == null || resultJsonElement.isJsonNull())
					return;

				JsonArray jsonArray = resultJsonElement.getAsJsonArray();

				if (jsonArray == null || jsonArray.size() <= 0)
					break;

				Task task;
				mDb.beginTransaction();
				for (int i = 0; i < jsonArray.size(); i++) {
					task = JsonTaskParser.parseJson(jsonArray.get(i).getAsJsonObject());
					switch (task.getAction()){
						case "D":
                            ITaskRepository.deleteTask(task.getTaskId());
							break;
						case "I":
							ITaskService.upsertTask(task);
							if(!MyApplication.isNeed2ReCheckSorting()){
								MyApplication.setNeed2ReCheckSorting(true);
							}
							break;
						case "U":
						    ITaskService.upsertTask(task);
                            if(!MyApplication.isNeed2ReCheckSorting()){
                                MyApplication.setNeed2ReCheckSorting(true);
                            }
							break;
					}
					if (i == jsonArray.size() - 1){
						MyApplication.getCurrentController().setLastTrackingNumber(task.getControllerActionId());
                        ControllerRepository.updateController(MyApplication.getCurrentController());
					}
				}
				mDb.setTransactionSuccessful();
				mDb.endTransaction();
			}

		} catch (Exception ex) {
			Log.e("NORVELOR", ex.getMessage(), ex);
			throw new  Exception(ex.getMessage());
		}
	}//end updateTasks

	/**
	 * Packs all items into one CollectedDataBox and posts it in a single request. The reply is
	 * mapped to one SendItem per returned entry. An empty input list still posts a box with an
	 * empty list.
	 */
	public List<SendItem> sendChecks(ICallback callback, List<SendItem> items) throws Exception {
		List<SendItem> listResult = new LinkedList<>();
		GsonBuilder gsonBuilder = new GsonBuilder();
		// serializeNulls keeps unset payload fields in the JSON as explicit nulls instead of
		// omitting them.
		gsonBuilder.serializeNulls();
		Gson gson = gsonBuilder.create();

		List<CollectedData> data = new LinkedList<>();
		for (SendItem item : items) {
			CollectedData cd = new CollectedData();

			cd.Task_ID = item.getTaskId();
			cd.Check_Date = item.getCheckDate();
			cd.TypicalCase_ID = item.getTypicalCaseId();
			cd.Check_Value = item.getCheckValue();
			cd.Controller_ID = item.getControllerId();
			cd.HouseType_ID = item.getHouseTypeId();
			cd.Photo_Exists = item.getPhotoExists();
			cd.Photo_GUID = item.getPhoto_GUID();
			// Coordinates, TCErrorTP and DataSource_ID are copied only when GPS, TC error input
			// and BLE are enabled respectively; otherwise those fields keep their defaults in the
			// payload.
			if (MyApplication.isEnabledGPS()){
				cd.Lat = item.getLatitude();
				cd.Lng = item.getLongitude();
			}
            if (MyApplication.inputTCErrorTP()){
                cd.TCErrorTP = item.getTCErrorTP();
            }
            if (MyApplication.isEnabledBLE()){
                cd.DataSource_ID = item.getDataSource_ID();
            }

			data.add(cd);
		}
		CollectedDataBox collectedDataBox = new CollectedDataBox();
		collectedDataBox.collectedData = data;
		// The app version name and DEVICE_ID identify the sender for the whole batch.
		collectedDataBox.version = getVersionName(MyApplication.getInstance());
        collectedDataBox.Device_ID = DEVICE_ID;

		String json = gson.toJson(collectedDataBox);

		try {
			JsonElement resultJsonElement = executePostJson(SERVICE_API + "CollectedDataBox", json);

			// With no response, error_internet goes to the callback and an empty list is returned,
			// so no item is marked either way.
			if (resultJsonElement == null || resultJsonElement.isJsonNull()){
				callback.callback(MyApplication.getInstance().getResources().getString(R.string.error_internet));
				return listResult;
			}

			JsonArray jsonArray = resultJsonElement.getAsJsonArray();

			JsonObject jsonObject;
			// The result holds only the task ids the server echoed back, with status 2 when Result
			// is true and 1 when false. Items the server omitted are simply absent, so callers
			// must match results by task id.
			for (int j = 0; j < jsonArray.size(); j++) {
				jsonObject = jsonArray.get(j).getAsJsonObject();

				SendItem sendItem = new SendItem();
				sendItem.setTaskId(jsonObject.get("Task_ID").getAsInt());
				sendItem.setStatus(jsonObject.get("Result").getAsBoolean() ? 2 : 1);
				listResult.add(sendItem);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("NORVELOR", ex.toString(), ex);
            throw new  Exception(ex.getMessage());
		}

		return listResult;
	}//end sendChecks


    /**
     * Same batch upload without a callback; a missing response just returns an empty list.
     */
    public List<SendItem> sendChecks( List<SendItem> items) throws Exception {
        List<SendItem> listResult = new LinkedList<>();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        List<CollectedData> data = new LinkedList<>();
        for (SendItem item : items) {
            CollectedData cd = new CollectedData();

            cd.Task_ID = item.getTaskId();
            cd.Check_Date = item.getCheckDate();
            cd.TypicalCase_ID = item.getTypicalCaseId();
            cd.Check_Value = item.getCheckValue();
            cd.Controller_ID = item.getControllerId();
            cd.HouseType_ID = item.getHouseTypeId();
            cd.Photo_Exists = item.getPhotoExists();
            cd.Photo_GUID = item.getPhoto_GUID();
            if (MyApplication.isEnabledGPS()){
                cd.Lat = item.getLatitude();
                cd.Lng = item.getLongitude();
            }
            if (MyApplication.inputTCErrorTP()){
                cd.TCErrorTP = item.getTCErrorTP();
            }
            if (MyApplication.isEnabledBLE()){
                cd.DataSource_ID = item.getDataSource_ID();
            }

            data.add(cd);
        }
        CollectedDataBox collectedDataBox = new CollectedDataBox();
        collectedDataBox.collectedData = data;
        collectedDataBox.version = getVersionName(MyApplication.getInstance());
        collectedDataBox.Device_ID = DEVICE_ID;

        String json = gson.toJson(collectedDataBox);

        try {
            JsonElement resultJsonElement = executePostJson(SERVICE_API + "CollectedDataBox", json);

            if (resultJsonElement == null || resultJsonElement.isJsonNull())
                return listResult;

            JsonArray jsonArray = resultJsonElement.getAsJsonArray();

            JsonObject jsonObject;
            for (int j = 0; j < jsonArray.size(); j++) {
                jsonObject = jsonArray.get(j).getAsJsonObject();

                SendItem sendItem = new SendItem();
                sendItem.setTaskId(jsonObject.get("Task_ID").getAsInt());
                sendItem.setStatus(jsonObject.get("Result").getAsBoolean() ? 2 : 1);
                listResult.add(sendItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("NORVELOR", ex.toString(), ex);
            throw new  Exception(ex.getMessage());
        }

        return listResult;
    }//end sendChecks

    /**
     * Uploads one photo with its task, account, GUID and folder-load flag. The controller id is
     * taken from the current controller, not from the item. The result list holds at most one
     * element.
     */
    public List<SendItem> sendPhoto(ICallback callback, byte[] photoBytes, SendItemPhoto item) throws Exception{
        List<SendItem> listResult = new LinkedList<>();

        CollectedPhoto collectedPhoto;
        try {

            collectedPhoto = new CollectedPhoto();
            collectedPhoto.Task_ID = item.getTaskId();
            collectedPhoto.Device_ID = DEVICE_ID;
            collectedPhoto.Account_ID = item.getAccountId();
            collectedPhoto.Controller_ID = MyApplication.getCurrentController().getControllerId();
            collectedPhoto.Photo_GUID = item.getPhoto_GUID();
            collectedPhoto.IsFolderLoad = item.getIsFolderLoad();

            // On API 26 and above java.util.Base64 produces a single unbroken string, while
            // android.util.Base64 with DEFAULT inserts line breaks, so the encoded text differs by
            // OS version.
            if (Build.VERSION.SDK_INT >= 26)
                collectedPhoto.PhotoBase64 = java.util.Base64.getEncoder().encodeToString(photoBytes);
            else
                collectedPhoto.PhotoBase64 = android.util.Base64.encodeToString(photoBytes, android.util.Base64.DEFAULT);

            if (MyApplication.isEnabledGPS()) {
                collectedPhoto.Lat = item.getLatitude();
                collectedPhoto.Lng = item.getLongitude();
            }

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            String data = gson.toJson(collectedPhoto);

            // The reply is a single object rather than an array, mapped to one SendItem with
            // status 2 for success and 1 otherwise.
            JsonElement resultJsonElement = executePostJson(SERVICE_API + "CollectedPhoto", data);

            if (resultJsonElement == null || resultJsonElement.isJsonNull())
                return listResult;

            JsonObject jsonObject = resultJsonElement.getAsJsonObject();

            SendItem sendItem = new SendItem();

            sendItem.setTaskId(jsonObject.get("Task_ID").getAsInt());
            sendItem.setStatus(jsonObject.get("Result").getAsBoolean() ? 2 : 1);
            listResult.add(sendItem);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("NORVELOR", ex.toString(), ex);
        }

        return listResult;
    }//end sendPhoto

    /**
     * Same single-photo upload without a callback, with the same empty-list result on a missing
     * response or failure.
     */
    public List<SendItem> sendPhoto(byte[] photoBytes, SendItemPhoto item) throws Exception{
        List<SendItem> listResult = new LinkedList<>();

        CollectedPhoto collectedPhoto;
        try {

            collectedPhoto = new CollectedPhoto();
            collectedPhoto.Task_ID = item.getTaskId();
            collectedPhoto.Device_ID = DEVICE_ID;
            collectedPhoto.Account_ID = item.getAccountId();
            collectedPhoto.Controller_ID = MyApplication.getCurrentController().getControllerId();
            collectedPhoto.Photo_GUID = item.getPhoto_GUID();
            collectedPhoto.IsFolderLoad = item.getIsFolderLoad();

            if (Build.VERSION.SDK_INT >= 26)
                collectedPhoto.PhotoBase64 = java.util.Base64.getEncoder().encodeToString(photoBytes);
            else
                collectedPhoto.PhotoBase64 = android.util.Base64.encodeToString(photoBytes, android.util.Base64.DEFAULT);

            if (MyApplication.isEnabledGPS()) {
                collectedPhoto.Lat = item.getLatitude();
                collectedPhoto.Lng = item.getLongitude();
            }

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            String data = gson.toJson(collectedPhoto);

            JsonElement resultJsonElement = executePostJson(SERVICE_API + "CollectedPhoto", data);

            if (resultJsonElement == null || resultJsonElement.isJsonNull())
                return listResult;

            JsonObject jsonObject = resultJsonElement.getAsJsonObject();

            SendItem sendItem = new SendItem();

            sendItem.setTaskId(jsonObject.get("Task_ID").getAsInt());
            sendItem.setStatus(jsonObject.get("Result").getAsBoolean() ? 2 : 1);
            listResult.add(sendItem);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("NORVELOR", ex.toString(), ex);
        }

        return listResult;
    }//end sendPhoto

        /**
         * Fetches the server time and records it only when the round trip took under six whole
         * minutes. The stored time is cleared first, so any early exit leaves no stale value
         * behind. Request failures are rethrown, while a null reply simply returns.
         */
        public void isCorrectTime() throws Exception {
            //Time
            MyApplication.ServerTime = null;
            MyApplication.ServerTimeGot = 0L;
            // elapsedRealtime is monotonic and ignores wall-clock changes, so the round trip is
            // measured even if the device clock is wrong.
            long sTime = SystemClock.elapsedRealtime();

            JsonElement resultJsonElement;
            try {
                // Uses SimpleWebRequest rather than the basic-auth client and reports the device
                // SDK level as apiVersion.
                resultJsonElement = SimpleWebRequest.executeGetJson(SERVICE_API + "Version/Get?apiVersion=" + android.os.Build.VERSION.SDK_INT);

            } catch (Exception ex){
                ex.printStackTrace();
                Log.e("NORVELOR", ex.toString(), ex);
                throw new  Exception(ex.getMessage());
            }

            if (resultJsonElement == null || resultJsonElement.isJsonNull())
                return;

            JsonObject jObject = resultJsonElement.getAsJsonObject();

            long eTime = SystemClock.elapsedRealtime();

            // Integer division truncates, so diffMin > 5 needs at least 360000 ms. Example: 5 min
            // 59 s gives diffMin 5 and is accepted, while 6 min gives 6 and is rejected.
            long diff = eTime - sTime;
            long diffSec = diff / 1000;
            long diffMin = diffSec / 60;

            if (diffMin > 5)
                return;

            // The server time is stored together with the elapsed-realtime moment the reply
            // arrived. A missing SrvTime leaves both values cleared.
            if (jObject.has("SrvTime")){
                try {
                    MyApplication.setServerTime(jObject.get("SrvTime").getAsString());
                    MyApplication.setServerTimeGot(eTime);
                } catch (Exception ex) {
                    // A SrvTime that cannot be read or set becomes an Exception with a fixed
                    // prefix; ServerTimeGot then stays 0.
                    throw new Exception("Error at getting Version from server : " + ex.getMessage());
                }
            }
        }//end isCorrectTime

}
