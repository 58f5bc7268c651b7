/*
 * Turns one Gson JSON object for a meter-reading task into a Task entity. Task_ID and Action are
 * read first, and an Action of "D" returns a bare Task at once. Any other action parses the full
 * record and builds the Task through its long positional constructor, then applies further
 * optional fields through setters. Keys read without a has/isJsonNull guard must be present and
 * non-null, or the Gson accessor throws and the whole parse fails. Guarded keys fall back to
 * defaults. Precision is set last, from the final digit counts.
 */
package kz.norvelor.NewApp.services;

import android.util.Log;

import com.google.gson.JsonObject;

import java.util.Date;

import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.entities.Task;

class JsonTaskParser {

    /**
     * Static and stateless, so a caller can parse tasks one object at a time; the returned Task is
     * new on each call.
     */
    public static Task parseJson(JsonObject json_task) {

        int taskId = json_task.get("Task_ID").getAsInt();
        Task task;
        String action = json_task.get("Action").getAsString();
        // The return comes before TP_name and the other required keys are read, so a "D" record
        // that lacks them still parses.
        if(action.equals("D")) { //только Task_ID и Action
            task = new Task();
            task.setId(taskId);
            task.setAction(action);
            if(json_task.has("ControllerAction_ID") && !json_task.get("ControllerAction_ID").isJsonNull())
                task.setControllerActionId(json_task.get("ControllerAction_ID").getAsInt());
            return task;
        }
        String tp_name = json_task.get("TP_name").getAsString();
        Date plan_check_date = null;
        // If the key is absent or null, the plan date stays null. If the value is present but does
        // not parse as yyyy-MM-dd, the error is logged and the current date is used instead.
        try {
            if (json_task.has("Plan_Check_Date") && !json_task.get("Plan_Check_Date").isJsonNull())
                plan_check_date = DateUtil.parse(json_task.get("Plan_Check_Date").getAsString(), "yyyy-MM-dd");
        } catch (Exception ex) {
            Log.e("NORVELOR", ex.getMessage(), ex);
            plan_check_date = DateUtil.now();
        }
        String street_name = json_task.get("Street_Name").getAsString();
        String house_num = json_task.get("House_Num").getAsString();
        String flat_num = json_task.get("Flat_num").getAsString();
        String meterSeatName;
        // A missing, null or non-string MeterSeat_Name does not fail the parse; it is logged and
        // becomes an empty string.
        try {
            meterSeatName = json_task.get("MeterSeat_Name").getAsString();
        }
        catch (Exception ex){
            Log.e("NORVELOR", ex.getMessage(), ex);
            meterSeatName = "";
        }
        int houseType = 0;
        if (json_task.has("HouseType_ID") && !json_task.get("HouseType_ID").isJsonNull())
            houseType = json_task.get("HouseType_ID").getAsInt();
        int account_id = 0;
        if (json_task.has("Account_ID") && !json_task.get("Account_ID").isJsonNull())
            account_id = json_task.get("Account_ID").getAsInt();
        String account_name = json_task.get("Account_Name").getAsString();
        String meter_type_desc = json_task.get("MeterType_desc").getAsString();
        // Number fields are parsed through getAsString, so JSON 123.5 and "123.5" both give 123.5;
        // a non-numeric string throws NumberFormatException.
        double previous_value = 0.0;
        if (json_task.has("Previous_Value") && !json_task.get("Previous_Value").isJsonNull())
            previous_value = Double.parseDouble(json_task.get("Previous_Value").getAsString());
        int turnCount = 0;
        if (json_task.has("Turn_Count") && !json_task.get("Turn_Count").isJsonNull())
            turnCount = json_task.get("Turn_Count").getAsInt();
        double middle_month_value = 0.0;
        // There is no has() check here, unlike its neighbours: the key must exist, though its
        // value may be null (then 0.0 is kept).
        if (!json_task.get("Middle_Month_Value").isJsonNull())
            middle_month_value = Double.parseDouble(json_task.get("Middle_Month_Value").getAsString());
        String meter_type_name = json_task.get("MeterType_Name").getAsString();
        String factory_number = json_task.get("Factory_Number").getAsString();
        // Default is 8 digits. LeftDigit_Count wins over Prec. Example: no LeftDigit_Count and
        // Prec 6 gives 6; both absent gives 8.
        int leftDigit_count = 8;
        if (json_task.has("LeftDigit_Count") && !json_task.get("LeftDigit_Count").isJsonNull())
            leftDigit_count = json_task.get("LeftDigit_Count").getAsInt();
        else if (json_task.has("Prec") && !json_task.get("Prec").isJsonNull())
            leftDigit_count = json_task.get("Prec").getAsInt();
        int rightDigit_count = 0;
        if (json_task.has("RightDigit_Count") && !json_task.get("RightDigit_Count").isJsonNull())
            rightDigit_count = json_task.get("RightDigit_Count").getAsInt();
        // Boxed so a JSON null stays null here rather than turning into 0 like the primitive
        // fields.
        Double check_value = null;
        if (!json_task.get("Check_Value").isJsonNull())
            check_value = Double.parseDouble(json_task.get("Check_Value").getAsString());
        // Also boxed and also read without a has() check, so the key must be present.
        Integer typicalCaseId = null;
        if (!json_task.get("TypicalCase_ID").isJsonNull())
            typicalCaseId = json_task.get("TypicalCase_ID").getAsInt();
        int period_Id = json_task.get("Period_ID").getAsInt();
        int sort_num = 0;
        if (json_task.has("Sort_Num") && !json_task.get("Sort_Num").isJsonNull())
            sort_num = json_task.get("Sort_Num").getAsInt();
        String agreement_Num = json_task.get("Agreement_Num").getAsString();
        int need_photo = 0;
        if (!json_task.get("Need_Photo").isJsonNull())
            need_photo = json_task.get("Need_Photo").getAsInt();

        int meter_id = 0;
        if (json_task.has("Meter_ID") && !json_task.get("Meter_ID").isJsonNull())
            meter_id = json_task.get("Meter_ID").getAsInt();
        Double vtc_value = null;
        if (json_task.has("VoltageTransformerCoefficient_Value") && !json_task.get("VoltageTransformerCoefficient_Value").isJsonNull()) {
            vtc_value = Double.parseDouble(json_task.get("VoltageTransformerCoefficient_Value").getAsString());
        }
        Double ctc_value = null;
        if (json_task.has("CurrentTransformerCoefficient_Value") && !json_task.get("CurrentTransformerCoefficient_Value").isJsonNull()) {
            ctc_value = Double.parseDouble(json_task.get("CurrentTransformerCoefficient_Value").getAsString());
        }

        // Service_ID is preferred and its name is looked up from it. Otherwise Service_Name is
        // mapped back to a code. With neither key, the code is 3 and the name is "ЭЭ".
        int service_id;
        String service_name;
        if (json_task.has("Service_ID") && !json_task.get("Service_ID").isJsonNull()) {
            service_id = json_task.get("Service_ID").getAsInt();
            service_name = Utilities.getUtilityName(service_id);
        } else if (json_task.has("Service_Name") && !json_task.get("Service_Name").isJsonNull()){
            service_name = json_task.get("Service_Name").getAsString();
            service_id = Utilities.getUtilityCode(service_name);
        } else{
            service_id = 3;
            service_name = "ЭЭ";
        }
        String pointName = json_task.get("Point_Name").getAsString();

        // Arguments are positional, so their order must match the Task constructor exactly. The
        // literal 0 after agreement_Num is always passed as that argument.
        task = new Task(
                        taskId,
                        tp_name,
                        plan_check_date,
                        street_name,
                        house_num,
                        flat_num,
                        houseType,
                        account_id,
                        account_name,
                        meter_type_desc,
                        previous_value,
                        turnCount,
                        middle_month_value,
                        meter_type_name,
                        factory_number,
                        leftDigit_count,
                        rightDigit_count,
                        check_value,
                        typicalCaseId,
                        period_Id,
                        sort_num,
                        need_photo,
                        agreement_Num,
                        0,
                        service_id,
                        service_name,
                        meter_id,
                        meterSeatName,
                        vtc_value,
                        ctc_value,
                        pointName
                );
        if(json_task.has("Account_Comments") && !json_task.get("Account_Comments").isJsonNull())
            task.setAccountComments(json_task.get("Account_Comments").getAsString());

        if(json_task.has("ControllerAction_ID") && !json_task.get("ControllerAction_ID").isJsonNull())
            task.setControllerActionId(json_task.get("ControllerAction_ID").getAsInt());

        if(json_task.has("BLEDeviceAddr") && !json_task.get("BLEDeviceAddr").isJsonNull())
            task.setBLEDeviceAddr(json_task.get("BLEDeviceAddr").getAsInt());

        if(json_task.has("BLEMacAddr") && !json_task.get("BLEMacAddr").isJsonNull())
            task.setBLEMacAddr(json_task.get("BLEMacAddr").getAsString());

        // getAsByte narrows the JSON number to a byte.
        if(json_task.has("DataSource_ID") && !json_task.get("DataSource_ID").isJsonNull())
            task.setDataSource_ID(json_task.get("DataSource_ID").getAsByte());

        if(json_task.has("TCErrorTP") && !json_task.get("TCErrorTP").isJsonNull())
            task.setTCErrorTP(json_task.get("TCErrorTP").getAsString());

        if(json_task.has("Need_GPS") && !json_task.get("Need_GPS").isJsonNull())
            task.setNeed_GPS(json_task.get("Need_GPS").getAsInt());

        // Is_Unmount_Meter may come as a boolean or an int; a number is taken as it is, anything
        // else is read as a boolean, and what cannot be read yields 0.
        if(json_task.has("Is_Unmount_Meter") && !json_task.get("Is_Unmount_Meter").isJsonNull()) {
            try {
                task.setIsUnmountMeter(json_task.get("Is_Unmount_Meter").getAsJsonPrimitive().isNumber()
                        ? json_task.get("Is_Unmount_Meter").getAsInt()
                        : json_task.get("Is_Unmount_Meter").getAsBoolean() ? 1 : 0);
            } catch (Exception ex) {
                try {
                    Log.e("NORVELOR", ex.getMessage(), ex);
                    task.setIsUnmountMeter(json_task.get("Is_Unmount_Meter").getAsInt());
                } catch (Exception ex1) {
                    Log.e("NORVELOR", ex1.getMessage(), ex1);
                    task.setIsUnmountMeter(0); //значение по-умолчанию
                }
            }
        }else
            task.setIsUnmountMeter(0); //значение по-умолчанию

        // A value that is not readable as an int, such as a boolean, is silently turned into 0;
        // unlike Is_Unmount_Meter, nothing is logged.
        if(json_task.has("Is_BillingChecked") && !json_task.get("Is_BillingChecked").isJsonNull()) {
            try {
                task.setIsBillingChecked(json_task.get("Is_BillingChecked").getAsInt());
            } catch (Exception ex) {
                task.setIsBillingChecked(0); //значение по-умолчанию
            }
        }else
            task.setIsBillingChecked(0); //значение по-умолчанию

        if(json_task.has("House_Num4Sort") && !json_task.get("House_Num4Sort").isJsonNull())
            task.setHouse_Num4Sort(json_task.get("House_Num4Sort").getAsString());

        if(json_task.has("Flat_Num4Sort") && !json_task.get("Flat_Num4Sort").isJsonNull())
            task.setFlat_Num4Sort(json_task.get("Flat_Num4Sort").getAsString());

        task.setAction(action);
        // Total digits shown for the reading. It uses the left count after the Prec fallback, e.g.
        // LeftDigit_Count 6 and RightDigit_Count 2 give 8, while the defaults give 8 + 0 = 8.
        task.setPrecision(leftDigit_count + rightDigit_count);

        return task;

    }
}
