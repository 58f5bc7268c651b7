-- Stands in for the project server's table of "Sql4Android" statements that the app's SQL?lastSQL=N
-- endpoint hands out (RemoteWebApiService.updateDatabaseStructure). Each statement ending in ";"
-- at the end of a line is one item; its Id is its position in this file (1, 2, ...), so only add
-- new statements at the end. The app runs each with execSQL, one statement per item.
-- {PERIOD_ID}, {PERIOD_NAME}, {PERIOD_BEGIN}, {PERIOD_END} (and PREV_ for the month before) are
-- filled in when served, from the current date (Period_ID = yyyyMM).
-- Schema: started from shared/analysis/schema.sql, column spellings checked against db/*.java,
-- reporting/ReportingRepository.java and services/*.

-- Options: key/value store; rows 'DBVersion' (last applied server SQL Id) and 'MD5'.
CREATE TABLE Options (
    Option_Name  TEXT PRIMARY KEY,
    Option_Value TEXT
);

-- Controllers: one row per meter reader that logged in on this device.
CREATE TABLE Controllers (
    Controller_ID               INTEGER PRIMARY KEY,
    Controller_Name             TEXT,
    Last_Tracking_Number        INTEGER DEFAULT 0,
    Last_Notify_Tracking_Number INTEGER DEFAULT 0
);

-- Periods: read-only for the app; current period = MAX(Period_ID).
CREATE TABLE Periods (
    Period_ID   INTEGER PRIMARY KEY,
    Period_Name TEXT,
    Date_Begin  TEXT,
    Date_End    TEXT
);

-- TypicalCases: read-only; must contain a row with TypicalCase_ID = 0.
CREATE TABLE TypicalCases (
    TypicalCase_ID   INTEGER PRIMARY KEY,
    TypicalCase_Name TEXT,
    Comments         TEXT,
    Checkable_Flag   INTEGER DEFAULT 0,
    Need_Photo       INTEGER DEFAULT 0,
    Is_Grouped       INTEGER DEFAULT 0,
    Sort_Num         INTEGER DEFAULT 0
);

-- HouseTypes: read-only; must contain every HouseType_ID used in Tasks.
CREATE TABLE HouseTypes (
    HouseType_ID   INTEGER PRIMARY KEY,
    HouseType_Name TEXT
);

-- Tasks: Task_ID MUST be the first column (SELECT * ... cursor.getInt(0)).
CREATE TABLE Tasks (
    Task_ID                             INTEGER PRIMARY KEY,
    TP_name                             TEXT,
    Stored_TP_Name                      NVARCHAR(20),
    Plan_Check_Date                     TEXT,
    Street_Name                         TEXT,
    House_Num                           TEXT,
    House_Num4Sort                      TEXT,
    Flat_num                            TEXT,
    Flat_Num4Sort                       TEXT,
    HouseType_ID                        INTEGER,
    Account_ID                          INTEGER,
    Account_Name                        TEXT,
    Account_Comments                    TEXT,
    Agreement_Num                       TEXT,
    Service_ID                          INTEGER,
    Service_Name                        TEXT,
    Meter_ID                            INTEGER,
    MeterType_desc                      TEXT,
    MeterType_Name                      TEXT,
    Factory_Number                      TEXT,
    MeterSeat_Name                      TEXT,
    Point_Name                          TEXT,
    Previous_Value                      REAL,
    Turn_Count                          INTEGER,
    Middle_Month_Value                  REAL,
    LeftDigit_Count                     INTEGER,
    RightDigit_Count                    INTEGER,
    VoltageTransformerCoefficient_Value REAL,
    CurrentTransformerCoefficient_Value REAL,
    Check_Value                         REAL,
    Check_Date                          TEXT,
    TypicalCase_ID                      INTEGER,
    Period_ID                           INTEGER,
    Controller_ID                       INTEGER,
    Status_Flag                         INTEGER DEFAULT 0,
    Sort_Num                            INTEGER DEFAULT 0,
    Need_Photo                          INTEGER DEFAULT 0,
    Need_GPS                            INTEGER DEFAULT 0,
    Photo_Exists                        INTEGER DEFAULT 0,
    Is_Unmount_Meter                    INTEGER DEFAULT 0,
    Is_BillingChecked                   INTEGER DEFAULT 0,
    Lat                                 REAL,
    Lng                                 REAL,
    TCErrorTP                           TEXT,
    DataSource_ID                       INTEGER,
    BLEDeviceAddr                       INTEGER,
    BLEMacAddr                          TEXT
);

-- PhotoChecks: at most one photo per task.
CREATE TABLE PhotoChecks (
    Task_ID      INTEGER PRIMARY KEY,
    Photo        BLOB,
    Photo_GUID   TEXT,
    Status       INTEGER DEFAULT 1,
    IsFolderLoad INTEGER DEFAULT 0,
    Lat          REAL,
    Lng          REAL
);

-- AccountNotify: one notification text per account.
CREATE TABLE AccountNotify (
    Account_ID       TEXT PRIMARY KEY,
    Notify           TEXT,
    Last_Modify_Date TEXT,
    Status_Flag      INTEGER DEFAULT 1
);

-- Messages: local log of send sessions.
CREATE TABLE Messages (
    Message_ID  INTEGER PRIMARY KEY AUTOINCREMENT,
    Message     TEXT,
    Date_Create TEXT,
    Status_ID   INTEGER
);

-- TP: optional zone image cache (only used when useZoneInfo is true, which this build never sets).
CREATE TABLE TP (
    Tp_Name   TEXT PRIMARY KEY,
    Image     BLOB,
    Period_ID INTEGER
);

-- Reference rows. The current period is the one with the highest Period_ID.
INSERT INTO Periods (Period_ID, Period_Name, Date_Begin, Date_End) VALUES ({PREV_PERIOD_ID}, '{PREV_PERIOD_NAME}', '{PREV_PERIOD_BEGIN}', '{PREV_PERIOD_END}');
INSERT INTO Periods (Period_ID, Period_Name, Date_Begin, Date_End) VALUES ({PERIOD_ID}, '{PERIOD_NAME}', '{PERIOD_BEGIN}', '{PERIOD_END}');

-- Typical cases. Id 0 is required (meter queries join on IFNULL(TypicalCase_ID,0)).
-- Checkable_Flag 1 = no reading needed; Is_Grouped 1 = offered for a whole flat (account).
-- The name of case 9 is matched by LIKE '%неверная привязка к ТП%' (wrong-TP number input).
INSERT INTO TypicalCases (TypicalCase_ID, TypicalCase_Name, Comments, Checkable_Flag, Need_Photo, Is_Grouped, Sort_Num) VALUES (0, 'Нет', NULL, 0, 0, 1, 0);
INSERT INTO TypicalCases (TypicalCase_ID, TypicalCase_Name, Comments, Checkable_Flag, Need_Photo, Is_Grouped, Sort_Num) VALUES (1, 'Нет доступа', 'Потребитель не предоставил доступ к ПУ', 1, 1, 1, 1);
INSERT INTO TypicalCases (TypicalCase_ID, TypicalCase_Name, Comments, Checkable_Flag, Need_Photo, Is_Grouped, Sort_Num) VALUES (2, 'ПУ неисправен', 'Счётный механизм не работает', 1, 1, 0, 2);
INSERT INTO TypicalCases (TypicalCase_ID, TypicalCase_Name, Comments, Checkable_Flag, Need_Photo, Is_Grouped, Sort_Num) VALUES (3, 'Нарушена пломба', NULL, 0, 1, 0, 3);
INSERT INTO TypicalCases (TypicalCase_ID, TypicalCase_Name, Comments, Checkable_Flag, Need_Photo, Is_Grouped, Sort_Num) VALUES (4, 'Потребитель отсутствует', NULL, 1, 0, 1, 4);
INSERT INTO TypicalCases (TypicalCase_ID, TypicalCase_Name, Comments, Checkable_Flag, Need_Photo, Is_Grouped, Sort_Num) VALUES (9, 'неверная привязка к ТП', 'Укажите номер ТП', 0, 0, 0, 9);

-- House types (every HouseType_ID used by a task must be here: houses join them).
INSERT INTO HouseTypes (HouseType_ID, HouseType_Name) VALUES (0, '—');
INSERT INTO HouseTypes (HouseType_ID, HouseType_Name) VALUES (1, 'МД');
INSERT INTO HouseTypes (HouseType_ID, HouseType_Name) VALUES (2, 'ИД');
