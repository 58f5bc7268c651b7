package kz.norvelor.NewApp;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_in_left = 0x7f01002c;
        public static final int slide_in_right = 0x7f01002d;
        public static final int slide_out_left = 0x7f01002e;
        public static final int slide_out_right = 0x7f01002f;

        private anim() {}
    }

    public static final class color {
        public static final int Saffron = 0x7f060000;
        public static final int black = 0x7f060023;
        public static final int bold_orange = 0x7f060024;
        public static final int deep_black = 0x7f06003e;
        public static final int deep_gray = 0x7f06003f;
        public static final int deep_purple = 0x7f060040;
        public static final int deep_purple_200 = 0x7f060041;
        public static final int deep_purple_700 = 0x7f060042;
        public static final int deep_white = 0x7f060043;
        public static final int gray = 0x7f060072;
        public static final int green = 0x7f060073;
        public static final int indigo_500 = 0x7f060076;
        public static final int indigo_700 = 0x7f060077;
        public static final int orange_200 = 0x7f060308;
        public static final int orange_700 = 0x7f060309;
        public static final int pink = 0x7f06030a;
        public static final int purple_200 = 0x7f060313;
        public static final int purple_500 = 0x7f060314;
        public static final int purple_700 = 0x7f060315;
        public static final int red = 0x7f060316;
        public static final int teal_200 = 0x7f060323;
        public static final int teal_700 = 0x7f060324;
        public static final int white = 0x7f060329;

        private color() {}
    }

    public static final class drawable {
        public static final int auth_meter = 0x7f080077;
        public static final int baseline_download_24 = 0x7f08007a;
        public static final int baseline_featured_play_list_24 = 0x7f08007b;
        public static final int baseline_save_24 = 0x7f08007c;
        public static final int blue_drop = 0x7f08007d;
        public static final int daily_metering = 0x7f080099;
        public static final int digit_border_green = 0x7f08009f;
        public static final int digit_border_red = 0x7f0800a0;
        public static final int energy = 0x7f0800a1;
        public static final int exit = 0x7f0800a2;
        public static final int fingerprint = 0x7f0800a3;
        public static final int folder_camera = 0x7f0800a6;
        public static final int gas_flame = 0x7f0800a7;
        public static final int heat = 0x7f0800aa;
        public static final int ic_baseline_language_24 = 0x7f0800ac;
        public static final int ic_baseline_wb_sunny_24 = 0x7f0800ad;
        public static final int ic_menu_add = 0x7f0800ba;
        public static final int ic_menu_camera = 0x7f0800bb;
        public static final int ic_menu_delete = 0x7f0800bc;
        public static final int ic_menu_mark = 0x7f0800bd;
        public static final int ic_menu_save = 0x7f0800be;
        public static final int icon24x24_ble = 0x7f0800c4;
        public static final int icon24x24_ble_pair = 0x7f0800c5;
        public static final int icon24x24_warning = 0x7f0800c6;
        public static final int kz = 0x7f0800c8;
        public static final int list_item_selector_error = 0x7f0800c9;
        public static final int list_item_selector_normal = 0x7f0800ca;
        public static final int list_item_selector_selected = 0x7f0800cb;
        public static final int list_selector = 0x7f0800cc;
        public static final int list_selector_focused = 0x7f0800cd;
        public static final int list_selector_pressed = 0x7f0800ce;
        public static final int logo_egm = 0x7f0800cf;
        public static final int meter = 0x7f0800e5;
        public static final int microphone = 0x7f0800e6;
        public static final int next = 0x7f08010d;
        public static final int notify_edit = 0x7f08011a;
        public static final int preview = 0x7f08011c;
        public static final int previous = 0x7f08011d;
        public static final int question = 0x7f08011e;
        public static final int red_drop = 0x7f08011f;
        public static final int rounded = 0x7f080120;
        public static final int rounded_gray = 0x7f080121;
        public static final int search = 0x7f080122;
        public static final int splash = 0x7f080123;

        private drawable() {}
    }

    public static final class id {
        public static final int Account_Comments = 0x7f090001;
        public static final int Dark_mode = 0x7f090005;
        public static final int Date_Create = 0x7f090006;
        public static final int LL_Update = 0x7f090008;
        public static final int Message = 0x7f09000a;
        public static final int Status_ID = 0x7f090011;
        public static final int about_appVersionTitle = 0x7f090014;
        public static final int about_deviceIdTitle = 0x7f090015;
        public static final int account_comments = 0x7f090038;
        public static final int account_count = 0x7f090039;
        public static final int account_count_total = 0x7f09003a;
        public static final int account_id = 0x7f09003b;
        public static final int account_name = 0x7f09003c;
        public static final int add_picture_button = 0x7f090054;
        public static final int address = 0x7f090055;
        public static final int address_CheckEdit = 0x7f090056;
        public static final int agreement_num = 0x7f090059;
        public static final int app_version = 0x7f090064;
        public static final int auth_button = 0x7f090068;
        public static final int btnDelete = 0x7f090078;
        public static final int btnIsRouteCheck = 0x7f090079;
        public static final int btnToggleLanguage = 0x7f09007a;
        public static final int btn_fppin = 0x7f09007b;
        public static final int chechs_by_zone_report_title = 0x7f090089;
        public static final int checkBox_SendChecksFirst = 0x7f09008a;
        public static final int checkBox_SendDataWorker = 0x7f09008b;
        public static final int checkBox_StreetByZone = 0x7f09008c;
        public static final int checkBox_ZoneByDate = 0x7f09008d;
        public static final int checkBox_useBiometria = 0x7f09008e;
        public static final int check_count = 0x7f09008f;
        public static final int check_count_total = 0x7f090090;
        public static final int check_img_load_btn = 0x7f090091;
        public static final int checks_by_date_report = 0x7f090094;
        public static final int checks_by_date_report_rootView = 0x7f090095;
        public static final int checks_by_date_report_title = 0x7f090096;
        public static final int checks_by_street_report = 0x7f090097;
        public static final int checks_by_street_report_title = 0x7f090098;
        public static final int checks_by_tp_report = 0x7f090099;
        public static final int checks_by_zone_report_rootView = 0x7f09009a;
        public static final int chek_panel = 0x7f09009b;
        public static final int controller_id = 0x7f0900ae;
        public static final int controller_name = 0x7f0900af;
        public static final int currVersionTextView = 0x7f0900b4;
        public static final int custom_button_TextView = 0x7f0900b8;
        public static final int daily_metering = 0x7f0900ba;
        public static final int date = 0x7f0900bc;
        public static final int day_check_edit = 0x7f0900be;
        public static final int day_check_focus = 0x7f0900bf;
        public static final int day_check_microphone = 0x7f0900c0;
        public static final int day_check_panel = 0x7f0900c1;
        public static final int day_check_picture = 0x7f0900c2;
        public static final int delete_picture_button = 0x7f0900c7;
        public static final int device_id = 0x7f0900cf;
        public static final int download_apk = 0x7f0900d8;
        public static final int drawer_id = 0x7f0900e1;
        public static final int enter_new_tp = 0x7f0900f0;
        public static final int enter_project = 0x7f0900f1;
        public static final int evening_check_edit = 0x7f0900f3;
        public static final int evening_check_focus = 0x7f0900f4;
        public static final int evening_check_microphone = 0x7f0900f5;
        public static final int evening_check_panel = 0x7f0900f6;
        public static final int evening_check_picture = 0x7f0900f7;
        public static final int factory_number = 0x7f0900fb;
        public static final int flat_list_no_checks = 0x7f09010b;
        public static final int flat_list_view = 0x7f09010c;
        public static final int flat_num = 0x7f09010d;
        public static final int house_list_no_checks = 0x7f090124;
        public static final int is_bad_check = 0x7f090133;
        public static final int labelCurrent = 0x7f090139;
        public static final int labelVoltage = 0x7f09013a;
        public static final int layoutPrec = 0x7f09013d;
        public static final int layoutPrev1 = 0x7f09013e;
        public static final int layoutPrev2 = 0x7f09013f;
        public static final int layoutPrev3 = 0x7f090140;
        public static final int layoutPrevs = 0x7f090141;
        public static final int lblPrev = 0x7f090142;
        public static final int linear_layout = 0x7f09014a;
        public static final int list_fact = 0x7f09014c;
        public static final int list_ls = 0x7f09014e;
        public static final int list_ls1 = 0x7f09014f;
        public static final int list_plan = 0x7f090150;
        public static final int list_zone = 0x7f090151;
        public static final int logo_id = 0x7f090152;
        public static final int main = 0x7f090154;
        public static final int main_menu = 0x7f090155;
        public static final int menuCheckbox = 0x7f09016f;
        public static final int menu_item_SQLite = 0x7f090170;
        public static final int menu_item_alert_history = 0x7f090171;
        public static final int menu_item_checking_updates = 0x7f090172;
        public static final int menu_item_copy_SQLite = 0x7f090173;
        public static final int menu_item_data_exchange = 0x7f090174;
        public static final int menu_item_information = 0x7f090175;
        public static final int menu_item_read_qr_code = 0x7f090176;
        public static final int menu_item_reporting = 0x7f090177;
        public static final int menu_item_search = 0x7f090178;
        public static final int menu_item_search_account_name = 0x7f090179;
        public static final int menu_item_search_agreement = 0x7f09017a;
        public static final int menu_item_search_factory_number = 0x7f09017b;
        public static final int menu_item_search_server_account = 0x7f09017c;
        public static final int menu_item_send_SQLite = 0x7f09017d;
        public static final int menu_item_settings = 0x7f09017e;
        public static final int message = 0x7f09017f;
        public static final int meter_id = 0x7f090180;
        public static final int meter_list_view = 0x7f090181;
        public static final int meter_name = 0x7f090182;
        public static final int meter_tc_desc_btn = 0x7f090183;
        public static final int meter_tc_preview_photo_btn = 0x7f090184;
        public static final int meter_tc_save_btn = 0x7f090185;
        public static final int meter_tc_spinner = 0x7f090186;
        public static final int meter_tc_take_photo_btn = 0x7f090187;
        public static final int meter_tc_view = 0x7f090188;
        public static final int meter_type_name = 0x7f090189;
        public static final int my_toolbar = 0x7f0901ab;
        public static final int nav_id = 0x7f0901ac;
        public static final int next_button = 0x7f0901b7;
        public static final int night_check_edit = 0x7f0901b8;
        public static final int night_check_focus = 0x7f0901b9;
        public static final int night_check_microphone = 0x7f0901ba;
        public static final int night_check_panel = 0x7f0901bb;
        public static final int night_check_picture = 0x7f0901bc;
        public static final int not_sent_check_count = 0x7f0901c2;
        public static final int not_sent_check_countTitle = 0x7f0901c3;
        public static final int not_sent_checks_report = 0x7f0901c4;
        public static final int not_sent_photo_count = 0x7f0901c5;
        public static final int not_sent_photo_countTitle = 0x7f0901c6;
        public static final int not_sent_typical_case_count = 0x7f0901c7;
        public static final int not_sent_typical_case_countTitle = 0x7f0901c8;
        public static final int notify_button = 0x7f0901cc;
        public static final int percent = 0x7f0901eb;
        public static final int percent_total = 0x7f0901ec;
        public static final int period_name = 0x7f0901ed;
        public static final int photo_preview = 0x7f0901ee;
        public static final int plan_account_count = 0x7f0901f0;
        public static final int plan_account_count_total = 0x7f0901f1;
        public static final int plan_check_count = 0x7f0901f2;
        public static final int plan_check_count_total = 0x7f0901f3;
        public static final int plan_dates = 0x7f0901f4;
        public static final int please_authBTN = 0x7f0901f5;
        public static final int point_name = 0x7f0901f6;
        public static final int point_name_layout = 0x7f0901f7;
        public static final int preview = 0x7f0901fc;
        public static final int previous_button = 0x7f0901fd;
        public static final int progressBar = 0x7f0901fe;
        public static final int progressText = 0x7f0901ff;
        public static final int project_edittext = 0x7f090202;
        public static final int provider_text = 0x7f090203;
        public static final int recyclerView_Messages = 0x7f090207;
        public static final int report_view = 0x7f090209;
        public static final int save_button = 0x7f090211;
        public static final int save_picture_button = 0x7f090214;
        public static final int scrollview_id = 0x7f09021d;
        public static final int search_1 = 0x7f09021e;
        public static final int search_2 = 0x7f09021f;
        public static final int search_button = 0x7f090222;
        public static final int search_button_2 = 0x7f090223;
        public static final int search_send_log = 0x7f090229;
        public static final int search_text = 0x7f09022b;
        public static final int search_text_1 = 0x7f09022c;
        public static final int search_text_2 = 0x7f09022d;
        public static final int search_title = 0x7f09022e;
        public static final int seat_name = 0x7f090230;
        public static final int select_report_rootView = 0x7f090232;
        public static final int select_report_title = 0x7f090233;
        public static final int send_data_button = 0x7f090236;
        public static final int send_log = 0x7f090237;
        public static final int services = 0x7f090238;
        public static final int street_house_list = 0x7f09025b;
        public static final int street_house_name = 0x7f09025c;
        public static final int street_name = 0x7f09025d;
        public static final int textCurrent = 0x7f090272;
        public static final int textVoltage = 0x7f090278;
        public static final int tp_list_view = 0x7f09028a;
        public static final int tp_name = 0x7f09028b;
        public static final int tp_name_layout = 0x7f09028c;
        public static final int tv = 0x7f090298;
        public static final int tvPrec = 0x7f090299;
        public static final int tvPrev = 0x7f09029a;
        public static final int tvPrev1Date = 0x7f09029b;
        public static final int tvPrev1Value = 0x7f09029c;
        public static final int tvPrev2 = 0x7f09029d;
        public static final int tvPrev2Date = 0x7f09029e;
        public static final int tvPrev2Value = 0x7f09029f;
        public static final int tvPrev3 = 0x7f0902a0;
        public static final int tvPrev3Date = 0x7f0902a1;
        public static final int tvPrev3Value = 0x7f0902a2;
        public static final int tx_info = 0x7f0902a3;
        public static final int typical_case_count = 0x7f0902a4;
        public static final int typical_case_count_total = 0x7f0902a5;
        public static final int typical_case_desc_button = 0x7f0902a6;
        public static final int typical_cases_spinner = 0x7f0902a7;
        public static final int utility_icon = 0x7f0902ad;
        public static final int version = 0x7f0902ae;
        public static final int versionTextView = 0x7f0902af;
        public static final int zone_label = 0x7f0902c4;
        public static final int zone_list_no_checks = 0x7f0902c5;
        public static final int zone_list_zoneTitle = 0x7f0902c6;
        public static final int zone_name = 0x7f0902c7;

        private id() {}
    }

    public static final class layout {
        /**
         * about_activity.xml
         */
        public static final int about_activity = 0x7f0c001c;
        /**
         * activity_messages.xml
         */
        public static final int activity_messages = 0x7f0c001d;
        /**
         * Update Manager layout
         */
        public static final int activity_update_manager = 0x7f0c001e;
        public static final int auth_activity = 0x7f0c001f;
        public static final int check_by_date_report_activity = 0x7f0c0020;
        public static final int check_by_street_report_activity = 0x7f0c0021;
        public static final int check_by_zone_report_activity = 0x7f0c0022;
        public static final int checks_by_date_report_row = 0x7f0c0023;
        public static final int checks_by_street_report_row = 0x7f0c0024;
        public static final int checks_by_zone_report_row = 0x7f0c0025;
        public static final int checks_edit_activity = 0x7f0c0026;
        /**
         * custom_button.xml
         */
        public static final int custom_button = 0x7f0c0027;
        public static final int flat_list_activity = 0x7f0c0039;
        /**
         * header_nav_menu.xml
         */
        public static final int header_nav_menu = 0x7f0c003a;
        public static final int house_list_activity = 0x7f0c003b;
        public static final int list_item = 0x7f0c003e;
        public static final int main_activity = 0x7f0c0044;
        /**
         * menu_checkbox.xml
         */
        public static final int menu_checkbox = 0x7f0c0053;
        /**
         * messages_item.xml
         */
        public static final int messages_item = 0x7f0c0054;
        public static final int meter_list_activity = 0x7f0c0055;
        public static final int meter_list_row = 0x7f0c0056;
        public static final int not_sent_checks_report_activity = 0x7f0c0077;
        public static final int photo_confirm_activity = 0x7f0c007e;
        public static final int photo_preview_activity = 0x7f0c007f;
        /**
         * search_activity.xml
         */
        public static final int search_activity = 0x7f0c0080;
        public static final int select_report = 0x7f0c0084;
        public static final int send_data_activity = 0x7f0c0085;
        public static final int spinner_dropdown_item = 0x7f0c0086;
        public static final int spinner_item = 0x7f0c0087;
        public static final int spinner_item_dark = 0x7f0c0088;
        public static final int spinner_item_light = 0x7f0c0089;
        public static final int start_activity = 0x7f0c008a;
        public static final int zone_list_activity = 0x7f0c008c;

        private layout() {}
    }

    public static final class menu {
        public static final int menu = 0x7f0e0000;
        /**
         * nav_menu.xml
         */
        public static final int nav_menu = 0x7f0e0001;

        private menu() {}
    }

    public static final class string {
        public static final int APK_downloaded_app = 0x7f100000;
        public static final int APK_downloaded_download = 0x7f100001;
        public static final int APK_not_found = 0x7f100002;
        /**
         * BIOMETRIC ERROR
         */
        public static final int BIOMETRIC_ERROR_HW_UNAVAILABLE = 0x7f100003;
        public static final int BIOMETRIC_ERROR_NONE_ENROLLED = 0x7f100004;
        public static final int BIOMETRIC_ERROR_NO_HARDWARE = 0x7f100005;
        /**
         * BIOMETRICS
         */
        public static final int BIOMETRIC_SUCCESS = 0x7f100006;
        public static final int Error_downloading_APK = 0x7f100007;
        public static final int GPS_is_not_enabled = 0x7f100008;
        public static final int GPS_not_find = 0x7f100009;
        public static final int Getting_GPS_coordinates = 0x7f10000a;
        public static final int Menu = 0x7f10000b;
        public static final int NO = 0x7f10000c;
        public static final int Photo_uploaded = 0x7f10000d;
        public static final int SendChecksFirst = 0x7f10000e;
        public static final int SendDataWorker = 0x7f10000f;
        public static final int TP_is_powered_up = 0x7f100010;
        public static final int Turn_on_the_GPS = 0x7f100011;
        public static final int YES = 0x7f100012;
        public static final int account_id_server_search_lc = 0x7f10002e;
        public static final int account_id_server_search_pu = 0x7f10002f;
        public static final int account_id_was_not_found = 0x7f100030;
        public static final int account_name_was_not_found = 0x7f100031;
        public static final int accounting_point = 0x7f100032;
        public static final int actual_version = 0x7f100033;
        public static final int address = 0x7f100034;
        public static final int agreement_short = 0x7f100035;
        public static final int alert_history = 0x7f100036;
        public static final int app_name = 0x7f100038;
        public static final int application_will_not_work = 0x7f10003a;
        public static final int atomicity_ = 0x7f10003b;
        public static final int attention = 0x7f10003c;
        public static final int authentication_error = 0x7f10003d;
        public static final int autonomous_mode = 0x7f10003e;
        public static final int biometric_login = 0x7f10003f;
        public static final int block_but = 0x7f100040;
        public static final int call = 0x7f100047;
        public static final int call_number = 0x7f10004f;
        public static final int camera_init = 0x7f100050;
        public static final int cancel = 0x7f100051;
        public static final int canceled = 0x7f100052;
        public static final int checkByServerDateTime = 0x7f100056;
        public static final int checkPlanDate = 0x7f100057;
        public static final int check_if_correct = 0x7f100058;
        public static final int checked = 0x7f100059;
        public static final int checking_updates = 0x7f10005a;
        public static final int checksAndPhotoAsk = 0x7f10005b;
        public static final int checksAndPhotoDeleted = 0x7f10005c;
        public static final int checks_by_date_report = 0x7f10005d;
        public static final int checks_by_street_report = 0x7f10005e;
        public static final int checks_by_tp_report = 0x7f10005f;
        public static final int checks_by_zone_report = 0x7f100060;
        public static final int checks_have_been_successfully_saved = 0x7f100061;
        public static final int checks_were_not_confirmed = 0x7f100062;
        public static final int complete_percent = 0x7f100078;
        public static final int connect_mb_disconnect = 0x7f10007a;
        public static final int consumer = 0x7f10007b;
        public static final int controller_ = 0x7f10007c;
        public static final int controller_number = 0x7f10007d;
        public static final int copy = 0x7f10007e;
        public static final int count = 0x7f10007f;
        public static final int curr_ver_installed = 0x7f100080;
        public static final int current_transformer_short_ = 0x7f100081;
        public static final int current_version = 0x7f100082;
        public static final int dark_mode = 0x7f100083;
        public static final int data = 0x7f100084;
        /**
         * Data exchange
         */
        public static final int data_exchange = 0x7f100085;
        public static final int data_exchange_session_begin = 0x7f100086;
        public static final int data_exchange_session_end = 0x7f100087;
        public static final int data_exchange_success = 0x7f100088;
        public static final int data_not_sent = 0x7f100089;
        public static final int data_selection = 0x7f10008a;
        public static final int database_saved = 0x7f10008b;
        public static final int database_successfully_replaced = 0x7f10008c;
        public static final int date = 0x7f10008d;
        public static final int day_short_ = 0x7f10008e;
        public static final int delete_entered_readings_and_photos = 0x7f100092;
        public static final int description = 0x7f100093;
        public static final int download = 0x7f100094;
        public static final int enter = 0x7f100096;
        public static final int error_data_exchange_session = 0x7f100098;
        public static final int error_get_data = 0x7f100099;
        public static final int error_in_fields = 0x7f10009b;
        public static final int error_internet = 0x7f10009c;
        public static final int error_save_photo = 0x7f10009d;
        public static final int error_send_SQLite = 0x7f10009e;
        public static final int error_send_data = 0x7f10009f;
        public static final int error_send_photo = 0x7f1000a0;
        /**
         * Voice recognition
         */
        public static final int error_speech_recognition = 0x7f1000a1;
        public static final int error_update_database_structure = 0x7f1000a2;
        public static final int evening_short_ = 0x7f1000a3;
        public static final int exit_confirmation = 0x7f1000a4;
        public static final int fact = 0x7f1000a8;
        public static final int factory_number = 0x7f1000a9;
        public static final int failed_delete_old_base = 0x7f1000aa;
        public static final int file_upload_error = 0x7f1000ab;
        public static final int fitting_position = 0x7f1000b3;
        public static final int flat_number = 0x7f1000b4;
        public static final int get_data = 0x7f1000b8;
        public static final int home = 0x7f1000ba;
        public static final int id_ = 0x7f1000bc;
        public static final int information = 0x7f1000bf;
        public static final int initials = 0x7f1000c0;
        public static final int install = 0x7f1000c1;
        public static final int language = 0x7f1000c3;
        public static final int light_mode = 0x7f1000c4;
        public static final int loading_notific = 0x7f1000c5;
        public static final int loading_route = 0x7f1000c6;
        public static final int log_in_using_your_biometric_credential = 0x7f1000c7;
        public static final int long_sorry_message = 0x7f1000c8;
        public static final int menu_item_settings = 0x7f100127;
        public static final int meter_number_was_not_found = 0x7f100128;
        public static final int meter_short = 0x7f100129;
        public static final int name_of_the_AP = 0x7f100168;
        public static final int navigation_drawer_close = 0x7f100169;
        public static final int navigation_drawer_open = 0x7f10016a;
        public static final int need_Internet = 0x7f10016c;
        public static final int need_TC = 0x7f10016d;
        public static final int need_checks = 0x7f10016e;
        public static final int need_photo = 0x7f10016f;
        public static final int network_disabled = 0x7f100170;
        public static final int never = 0x7f100171;
        public static final int new_TP_number = 0x7f100172;
        public static final int new_controller_was_received_from_the_server = 0x7f100173;
        public static final int night_short_ = 0x7f100174;
        public static final int no_Internet = 0x7f100175;
        public static final int no_data = 0x7f100176;
        public static final int no_data_to_send = 0x7f100177;
        public static final int no_indications = 0x7f100178;
        public static final int no_request = 0x7f100179;
        public static final int no_such_controller = 0x7f10017a;
        public static final int no_voice_recognition_app = 0x7f10017b;
        public static final int not_sent_checks = 0x7f10017d;
        /**
         * not_sent_checks report
         */
        public static final int not_sent_checks_report = 0x7f10017e;
        public static final int not_sent_photos_count = 0x7f10017f;
        public static final int not_sent_typical_cases_count = 0x7f100180;
        public static final int ok = 0x7f100182;
        public static final int period_ = 0x7f100189;
        public static final int permission_request = 0x7f10018a;
        public static final int photo_loading = 0x7f10018b;
        public static final int photo_processing = 0x7f10018c;
        public static final int photo_saved = 0x7f10018d;
        public static final int pin = 0x7f10018e;
        public static final int pin_long = 0x7f10018f;
        public static final int plan = 0x7f100190;
        public static final int please_auth = 0x7f100191;
        public static final int please_wait = 0x7f100192;
        public static final int point_name = 0x7f100193;
        public static final int previous_checks = 0x7f100194;
        public static final int program_load_success = 0x7f100195;
        public static final int project_number = 0x7f100196;
        public static final int pronounce_check = 0x7f100197;
        public static final int re_tc_need_photo = 0x7f10019a;
        public static final int read_qr_code = 0x7f10019b;
        public static final int refresh_database_structure = 0x7f10019c;
        public static final int reporting = 0x7f10019d;
        public static final int request_message = 0x7f10019e;
        public static final int reset_project = 0x7f10019f;
        public static final int save = 0x7f1001a0;
        public static final int search = 0x7f1001a1;
        /**
         * Search
         */
        public static final int search_account_name = 0x7f1001a2;
        public static final int search_agreement = 0x7f1001a3;
        public static final int search_factory_number = 0x7f1001a4;
        public static final int search_server_account = 0x7f1001a6;
        public static final int seconds_left = 0x7f1001aa;
        public static final int select = 0x7f1001ab;
        public static final int select_count = 0x7f1001ac;
        public static final int select_report = 0x7f1001ad;
        public static final int send_SQLite = 0x7f1001af;
        public static final int send_checks_success = 0x7f1001b0;
        public static final int send_details = 0x7f1001b1;
        public static final int send_photo = 0x7f1001b2;
        public static final int send_photo_success = 0x7f1001b3;
        public static final int sending_on_server = 0x7f1001b4;
        public static final int service = 0x7f1001b5;
        public static final int set_system_date = 0x7f1001b6;
        public static final int something_is_missing_in_json = 0x7f1001b9;
        public static final int sort_percent_message = 0x7f1001ba;
        public static final int street = 0x7f1001bc;
        public static final int street_house = 0x7f1001bd;
        public static final int street_instead_of_zone = 0x7f1001be;
        public static final int successfully_send_SQLite = 0x7f1001bf;
        public static final int sync = 0x7f1001c1;
        public static final int task_canceled = 0x7f1001c3;
        public static final int there_is_such_a_controller_in_the_database = 0x7f1001c5;
        public static final int total = 0x7f1001c8;
        public static final int tp = 0x7f1001c9;
        public static final int tp_start_date_less_than_now = 0x7f1001ca;
        public static final int try_counter = 0x7f1001cb;
        public static final int type_ = 0x7f1001cc;
        public static final int typical_case_short = 0x7f1001cd;
        public static final int unable_to_get_the_controller_from_the_server = 0x7f1001ce;
        public static final int unknown_cause = 0x7f1001cf;
        public static final int unsaved_data_discard_confirmation = 0x7f1001d0;
        public static final int updating_route = 0x7f1001d1;
        public static final int version = 0x7f1001d2;
        public static final int view = 0x7f1001d3;
        public static final int voltage_transformer_short_ = 0x7f1001d4;
        public static final int zone = 0x7f1001d5;
        public static final int zone_by_dates = 0x7f1001d6;
        public static final int zone_info = 0x7f1001d7;

        private string() {}
    }

    public static final class style {
        public static final int CustomActivityAnimation = 0x7f110122;
        public static final int Text14Bold = 0x7f110197;
        public static final int Text16Bold = 0x7f110198;
        public static final int Text18Bold = 0x7f110199;
        public static final int Text20Bold = 0x7f11019a;
        public static final int Theme_СнятиеПоказаний = 0x7f11027c;
        public static final int bg = 0x7f11046f;
        public static final int layout_search_list_header = 0x7f110470;
        public static final int layout_title = 0x7f110471;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;
        public static final int provider_paths = 0x7f130002;

        private xml() {}
    }
}
