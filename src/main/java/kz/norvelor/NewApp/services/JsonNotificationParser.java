/*
 * Builds an AccountNotify from one JSON object, stamped with the current time, not with any time
 * inside the JSON.
 */
package kz.norvelor.NewApp.services;

import com.google.gson.JsonObject;

import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.entities.AccountNotify;

class JsonNotificationParser {

    public static AccountNotify parseJson(JsonObject jsonObject){

        String accountId = jsonObject.get("Account_ID").getAsString();
        String notify = jsonObject.get("Notify").getAsString();
        AccountNotify accountNotify = new AccountNotify(accountId, notify, DateUtil.now());

        // The action id is optional and set only when the key exists and is not JSON null;
        // "Account_ID" and "Notify" above have no such guard.
        if (jsonObject.has("NotifyControllerAction_ID") && !jsonObject.get("NotifyControllerAction_ID").isJsonNull()) {
            accountNotify.setNotifyControllerActionId(jsonObject.get("NotifyControllerAction_ID").getAsInt());
        }

        return accountNotify;
    }
}
