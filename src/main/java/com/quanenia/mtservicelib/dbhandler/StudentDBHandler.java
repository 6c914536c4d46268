/*
 * Builds and upgrades a local SQLite schema through Android's SQLiteOpenHelper, with tables for
 * user details, user products, batches, analytics events, messages and their attachments,
 * schedules, child user records and notifications. Each table's schema text is an instance field
 * assembled from the public table and column name constants at the bottom, and other code can use
 * those constants to build queries. On the first open of a new file, onCreate runs every CREATE
 * statement. When the stored version is below DATABASE_VERSION, onUpgrade re-runs five of the
 * CREATE IF NOT EXISTS statements and then probes for later columns, altering only tables that
 * lack them. Each step does nothing when its table or column already exists, so repeating an
 * upgrade changes nothing.
 */
package com.quanenia.mtservicelib.dbhandler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description: Store the User details in the
 * UserDetails Table and product details in
 * the UserProductDetails Table.
 */

public class StudentDBHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes the helper call onUpgrade on devices whose stored version is lower. A new
     * table or column must therefore appear both in its CREATE string and in onUpgrade, or
     * existing installs never get it. This class does not override onDowngrade, so lowering the
     * number below a device's stored version makes the helper's default onDowngrade throw.
     */
    public static final int DATABASE_VERSION = 13;

    /*Create UserDetails table*/
    private final String CREATE_USERINFO_TABLE = "CREATE TABLE IF NOT EXISTS UserDetails("
            + "CustomerCode TEXT" + " ," + "UserCode TEXT" + " ," + "CurrentCenter TEXT" + " ," +
            "DateOfAdmission TEXT" + " ," + "TotalFees TEXT" + " ," + "PaymentMade TEXT" + " ," +
            "PaymentPending TEXT" + " ," + "JoiningCenter TEXT" + " ," + COL_USER_DETAILS_FNAME
            + "  TEXT" + " ," + COL_USER_DETAILS_MNAME + " TEXT" + " ," + COL_USER_DETAILS_LNAME +
            " TEXT" + " ," + COL_USER_DETAILS_EMAILID + " TEXT" + " ," +
            COL_USER_DETAILS_CONTACTNO1 + " TEXT" + " ," + COL_USER_DETAILS_CONTACTNO2 + " TEXT" +
            " ," + COL_USER_DETAILS_LOCATION + " TEXT" + " ," + COL_USER_DETAILS_PINCODE + " TEXT"
            + " ," + COL_USER_DETAILS_CITYCODE + " TEXT" + " ," + COL_USER_DETAILS_CITYNAME +
            " TEXT" + " ," + COL_USER_DETAILS_STATECODE + " TEXT" + " ," +
            COL_USER_DETAILS_STATENAME + " TEXT" + " ," + COL_USER_DETAILS_COUNTRYCODE + " TEXT" +
            " ," + COL_USER_DETAILS_COUNTRYNAME + " TEXT" + " ," + COL_USER_DETAILS_SBENTRYCODE +
            " TEXT" + " ," + COL_USER_DETAILS_STUDENTCODE + " TEXT" + " ," + COL_USER_DETAILS_LOGINID +
            " TEXT" + " ," + COL_USER_DETAILS_PASSWORD + " TEXT" + " ," + COL_USER_DETAILS_DEVICEOS +
            " TEXT" + " ," + COL_USER_DETAILS_DEVICEMACID + " TEXT" + " ," +
            COL_USER_DETAILS_DEVICENAME + " TEXT" + " ," + COL_USER_DETAILS_DEVICEMODEL +
            " TEXT" + " ," + COL_USER_DETAILS_DEVICEPLATFORM + " TEXT" + " ," +
            COL_USER_DETAILS_DEVICESERIALNO + " TEXT" + " ," + COL_USER_DETAILS_DEVICEVERSION +
            " TEXT" + " ," + COL_USER_DETAILS_DEVICEWIFYMAC + " TEXT" + " ,AppVersion TEXT ," +
            "AcademicYear TEXT ," + "DistributedDomainName TEXT ,DistributedPortNo TEXT ,"
            + "CloudDomainName TEXT ,IsDeleted TEXT ,LastSyncDT TEXT ," +
            COL_USER_DETAILS_LOGGEDIN + " INTEGER ," +
            COL_USER_DETAILS_ISUAT + " INTEGER DEFAULT 1," +
            COL_USER_DETAILS_ADDRESS + " TEXT," +
            COL_USER_DETAILS_PROFILEPIC + " TEXT" + ");";
    /**
     * UserProductDetails table. Its user column comes from COL_USER_DETAILS_USERCODE, which holds
     * the same "UserCode" as COL_USER_PRODUCT_DETAILS_USERCODE. No primary key or unique
     * constraint is declared, so the table itself accepts several rows for the same user and
     * product. SubscriptionType has TEXT affinity with DEFAULT 1, so a row inserted without it
     * reads back the text "1". IsMonthlySubs defaults to the integer 0.
     */
    private final String CREATE_USER_PRODUCT_DETAILS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_USER_PRODUCT_DETAILS + "(" + COL_USER_PRODUCT_DETAILS_CUSTOMERCODE + " TEXT ,"
            + COL_USER_DETAILS_USERCODE + " TEXT ," + COL_USER_PRODUCT_DETAILS_PRODUCTCODE + " TEXT" +
            " ," + COL_USER_PRODUCT_DETAILS_PRODUCTNAME + " " + "TEXT ," +
            COL_USER_PRODUCT_DETAILS_CLASSPRODUCTCODE + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_CLASSPRODUCTNAME + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_VALIDITYENDDATE + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_VALIDITYeNDDATEINITIAL + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_VALIDITYSTARTDATE + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_INSTALLATIONMEDIA + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_PRODUCTPLATFORMCODE + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_ISONLINE + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_ISASSESMENT + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_SUBJECTCODE + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_COURSECODE + " TEXT," +
            COL_USER_PRODUCT_DETAILS_ASSIGNEDPRODUCTVERSIONID + " TEXT," +
            COL_USER_PRODUCT_DETAILS_USERPRODUCTCODE + " TEXT," +
            COL_USER_PRODUCT_DETAILS_COURSENAME + " TEXT," +
            COL_USER_PRODUCT_DETAILS_COURSEDISPLAYNAME + " TEXT," +
            COL_USER_PRODUCT_DETAILS_LASTSYNCDATE + " TEXT," +
            COL_USER_PRODUCT_SUBSCRIPTIONTYPE + " TEXT DEFAULT 1," +
            COL_USER_PRODUCT_ISMONTHLY_SUBSCRIPTION + " INTEGER DEFAULT 0," +
            COL_USER_PRODUCT_DETAILS_DBVERSION + " TEXT ," +
            COL_USER_PRODUCT_DETAILS_ISDELETED + " TEXT" + ");";
    /**
     * Like the other CREATE strings, this refers to static constants declared further down. That
     * is legal because they are compile-time String constants, so the text is complete before any
     * instance field is set. The batch rows carry LastSyncDate and IsDeleted as plain TEXT, with
     * no key or constraint.
     */
    private final String CREATE_USER_BATCH_DETAILS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_USER_BATCH_DETAILS + "(" + COL_USER_DETAILS_USERCODE + " TEXT ," +
            COL_USER_BATCH_DETAILS_CENTERCODE + " TEXT ," + COL_USER_BATCH_DETAILS_CENTERNAME +
            " TEXT ," + COL_USER_BATCH_DETAILS_BATCHCODE + " TEXT ," +
            COL_USER_BATCH_DETAILS_BATCHNAME + " TEXT ," + COL_USER_BATCH_DETAILS_PRODUCTCODE +
            " TEXT ," + COL_USER_BATCH_DETAILS_CLASSPRODUCTCODE + " TEXT ," +
            COL_USER_BATCH_DETAILS_LASTSYNCDATE + " TEXT," +
            COL_USER_BATCH_DETAILS_ISDELETED + " TEXT  );";
    /**
     * UserAnalytics table. Besides MessageAttachment, it is the only table here with an
     * AUTOINCREMENT key, so each logged event gets an id that SQLite never reuses, even after rows
     * are deleted.
     */
    private final String CREATE_USER_ANALYTICS_DETAILS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_USER_ANALYTICS + "(" + COL_USER_ANALYTICS_ID + " INTEGER  PRIMARY KEY AUTOINCREMENT," +
            COL_USER_DETAILS_USERCODE + " TEXT ," + COL_USER_ANALYTICS_ACTIVITYNAME + " TEXT ," +
            COL_USER_ANALYTICS_EVENTNAME + " TEXT ," + COL_USER_ANALYTICS_PROPERTIES + " TEXT ," +
            COL_USER_ANALYTICS_SCREENNAME + " TEXT ," + COL_USER_ANALYTICS_ISSYNCED + " INTEGER " +
            " );";
    // SQL statement for create message table
    private final String CREATE_TABLE_MESSAGE = "create table if not exists "
            + TABLE_MESSAGE + "(" + COL_MESSAGE_ID + " TEXT " + ","
            + COL_MESSAGE_PARENT_MESSAGEID + " TEXT " + ","
            + COL_MESSAGE_TITLE + " TEXT " + "," + COL_MESSAGE_ROLL_NAME + " TEXT " + ","
            + COL_MESSAGE_SUBTITLE + " TEXT " + "," + COL_MESSAGE_CONTENT + " TEXT " + ","
            + COL_MESSAGE_ATTACHMENT_URL + " TEXT " + "," + COL_MESSAGE_DATETIME + " TEXT " + ","
            + COL_MESSAGE_USERID + " TEXT " + "," + COL_MESSAGE_MESSAGE_USERID + " TEXT " +","
            + COL_MESSAGE_ISREPLY + " INTEGER " + " DEFAULT 0 " + "," + COL_MESSAGE_ISDELETED
            + " INTEGER " + " DEFAULT 0 " + "," + COL_MESSAGE_SEND_STATUS + " TEXT " + ","
            + COL_MESSAGE_ATTACHMENT_COUNT + " INTEGER " + " DEFAULT 0 " + "," + COL_MESSAGE_IS_READ
            + " INTEGER " + " DEFAULT 0 " + "," + COL_MESSAGE_IS_SYNC + " INTEGER " + " DEFAULT 0," +
            COL_MESSAGE_MODIFIED_DATETIME + " TEXT " + ")";
    // SQL statement for create meaasageAttachment table
    private final String CREATE_TABLE_MESSAGE_ATTACHMENT = "create table if not exists "
            + TABLE_ATTACHMENT + "(" + COL_ATTACHMENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + "," + COL_ATTACHMENT_MESSAGE_ID + " TEXT " + ","
            + COL_ATTACHMENT_SERVER_URL + " TEXT " + "," + COL_ATTACHMENT_LOCAL_PATH
            + " TEXT " + "," + COL_ATTACHMENT_SIZE + " TEXT " + ","
            + COL_ATTACHMENT_DOWNLOAD_STATE + " INTEGER " + " DEFAULT 0 " + ")";
    /**
     * create table RoboConnectSchedule
     */

    private final String CREATE_TABLE_ROBOCONEECT_SCHEDULE = "create table if not exists "
            + TABLE_ROBO_CONNECT_SCHEDULE + "(" + COL_RC_SCHEDULE_ID + " TEXT" + ", "
            + COL_USER_DETAILS_USERCODE + " TEXT " + ","
            + COL_RC_PRODUCT_CODE + " TEXT " + "," + COL_RC_SCHEDULE_DATE + " TEXT " +
            "," + COL_RC_SCHEDULE_STATUS + " TEXT " + "," + COL_RC_STATUS_CODE + " TEXT " +
            "," + COL_RC_SUBJECT_CODE + " TEXT " + "," + COL_RC_SUBJECT_NAME + " TEXT " +
            "," + COL_RC_TEACHER_CODE + " TEXT " + "," + COL_RC_TEACHER_NAME + " TEXT " +
            "," + COL_RC_CHAPTER_CODE + " TEXT " + "," + COL_RC_CHAPTER_NAME + " TEXT " +
            "," + COL_RC_SCHEDULE_TYPE + " TEXT " + "," + COL_RC_SCHEDULE_CODE + " TEXT " +
            "," + COL_RC_START_TIME + " TEXT " + "," + COL_RC_STOP_TIME + " TEXT " +
            "," + COL_RC_TEST_CATEGORY + " TEXT" + "," + COL_RC_ATTENDANCE_STATUS +
            " TEXT" + "," + COL_RC_CENTER_CODE + " TEXT" + "," + COL_RC_BATCH_CODE +
            " TEXT" + "," + COL_RC_TEST_ID + " TEXT" + "," + COL_RC_ONLINE_ASSIGN_TEST_ID
            + " TEXT" + "," + COL_RC_ONLINE_STUDENT_ASSIGNMENT_ID + " TEXT" + "," +
            COL_RC_TEST_NAME + " TEXT" + "," + COL_RC_REASON + " TEXT" + "," +
            COL_RC_DURATION + " TEXT" + "," + COL_RC_MAX_MARKS + " TEXT )";
    // SQL statement for create UserChildDetailsTable table
    private final String CREATE_TABLE_USER_CHILD_DETAILS = "create table if not exists "
            + TABLE_USER_CHILD_DETAILS + "(" + COL_USER_CHILD_DETAILS_USERCODE + " TEXT " + "," + COL_USER_CHILD_DETAILS_PARENT_USERCODE +
            " TEXT " + "," + COL_USER_CHILD_DETAILS_USERNAME
            + " TEXT " + "," + COL_USER_CHILD_DETAILS_FNAME + " TEXT " + "," + COL_USER_CHILD_DETAILS_LNAME + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_EMAILID + " TEXT " + "," + COL_USER_CHILD_DETAILS_COMPANY + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_DIVISION + " TEXT " + "," + COL_USER_CHILD_DETAILS_CURRENTCENTER + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_ACADEMICYEAR + " TEXT " + "," + COL_USER_CHILD_DETAILS_ADMISSION_DATE + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_APPLICATION_FORM
            + " TEXT " + "," + COL_USER_CHILD_DETAILS_STUDENT_STATUS + " TEXT " + "," + COL_USER_CHILD_DETAILS_SBENTRYCODE
            + " TEXT " + "," + COL_USER_CHILD_DETAILS_SPID + " TEXT " + "," + COL_USER_CHILD_DETAILS_BATCH + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_DEVICEOS
            + " TEXT " + "," + COL_USER_CHILD_DETAILS_DEVICEMACID + " TEXT " + "," + COL_USER_CHILD_DETAILS_DEVICENAME + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_DEVICEMODEL
            + " TEXT " + "," + COL_USER_CHILD_DETAILS_DEVICEPLATFORM + " TEXT " + "," + COL_USER_CHILD_DETAILS_DEVICESERIALNO
            + " TEXT " + "," + COL_USER_CHILD_DETAILS_DEVICEVERSION + " TEXT " + "," + COL_USER_CHILD_DETAILS_DEVICEWIFYMAC + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_PROFILE_PIC
            + " TEXT " + "," + COL_USER_CHILD_DETAILS_PRODUCT_LIST + " TEXT " + "," + COL_USER_CHILD_DETAILS_CONTACTNO1 + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_CONTACTNO2
            + " TEXT " + "," + COL_USER_CHILD_DETAILS_LOCATION + " TEXT " + "," + COL_USER_CHILD_DETAILS_ADDRESS + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_PINCODE + " TEXT " + "," + COL_USER_CHILD_DETAILS_CITYCODE + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_CITYNAME
            + " TEXT " + "," + COL_USER_CHILD_DETAILS_STATECODE + " TEXT " + "," + COL_USER_CHILD_DETAILS_STATENAME + " TEXT " + ","
            + COL_USER_CHILD_DETAILS_COUNTRYCODE
            + " TEXT " + "," + COL_USER_CHILD_DETAILS_COUNTRYNAME + " TEXT " + "," + COL_USER_CHILD_DETAILS_PAYMENT + " TEXT " + " )";


    /**
     * Notification table. FlagValue, IsActionable and IsRead default to 0, so a notification
     * inserted without them holds 0 in those columns. ParentUserCode, ChapterCode, ChapterName,
     * Duration and MaxMarks are also added by onUpgrade, so this list and those calls must stay in
     * step. ScheduleDate, CreatedOn, ExpiresOn and LocalDate are TEXT, so any ordering on them in
     * SQL is string ordering.
     */
    private final String CREATE_TABLE_NOTIFICATION = "create table if not exists "
            + TABLE_NOTIFICATION + "(" + COL_NOT_FLAG_VALUE + " INTEGER  DEFAULT 0 ,"
            + COL_NOT_NOTIFICATION_TYPE + " TEXT ," + COL_NOT_PARENT_USER_CODE + " TEXT " + ","+
            COL_NOT_USER_CODE + " TEXT " + ","
            + COL_NOT_MESSAGE_ID + " TEXT " + "," + COL_NOT_TITLE + " TEXT " + ","
            + COL_NOT_BODY + " TEXT " + "," + COL_NOT_SCHEDULE_DATE + " TEXT " + ","
            + COL_NOT_SUBJECT_NAME + " TEXT " + "," + COL_NOT_TEACHER_NAME + " TEXT " + ","
            + COL_NOT_TEST_TYPE + " TEXT " + "," + COL_NOT_LINK + " TEXT " + ","
            + COL_NOT_IS_ACTINABLE + " INTEGER  DEFAULT 0 ," + COL_NOT_CREATED_ON + " TEXT " +
            "," + COL_NOT_EXPIRES_ON + " TEXT " + "," + COL_NOT_PRODUCT_CODE + " TEXT " + ","
            + COL_NOT_CENTER_CODE + " TEXT " + "," + COL_NOT_BATCH_CODE + " TEXT " + ","
            + COL_NOT_LECTURE_CODE + " TEXT " + "," + COL_NOT_SCHEDULE_TYPE + " TEXT " + ","
            + COL_NOT_ONLINE_STUDENT_ASSIGNMENT_ID + " TEXT " + "," +
            COL_NOT_CHAPTER_CODE + " TEXT " + "," + COL_NOT_CHAPTER_NAME + " TEXT " + "," +
            COL_NOT_DURATION + " TEXT " + "," + COL_NOT_MAX_MARKS + " TEXT " + ","
            + COL_NOT_LOCAL_DATE + " TEXT " + "," + COL_NOT_IS_READ + " INTEGER  DEFAULT 0 " +
            ")";

    /**
     * Nothing touches the file until getReadableDatabase or getWritableDatabase is first called,
     * and that first call is what triggers onCreate or onUpgrade. A null databaseName gives an
     * in-memory database that is lost when it is closed.
     */
    public StudentDBHandler(Context context, String databaseName) {
        // The null argument selects the default cursor factory.
        super(context, databaseName, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the file has no stored version, which means the first open of a new database.
     * All nine tables are built from their current definitions, so a fresh install already has
     * every column. onUpgrade is not called for it, because the helper then records
     * DATABASE_VERSION directly.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No statement declares a foreign key, so each table is created independently and the
        // order of these calls does not affect the result.
        db.execSQL(CREATE_USERINFO_TABLE);
        db.execSQL(CREATE_USER_PRODUCT_DETAILS);
        db.execSQL(CREATE_USER_BATCH_DETAILS);
        db.execSQL(CREATE_USER_ANALYTICS_DETAILS);
        db.execSQL(CREATE_TABLE_MESSAGE);
        db.execSQL(CREATE_TABLE_MESSAGE_ATTACHMENT);
        db.execSQL(CREATE_TABLE_ROBOCONEECT_SCHEDULE); // create schedule table
        db.execSQL(CREATE_TABLE_USER_CHILD_DETAILS);

        //create  history table
        db.execSQL(CREATE_TABLE_NOTIFICATION);



    }

    /**
     * Neither oldVersion nor newVersion is read, so every step below runs on every upgrade.
     * Because each step does nothing when its table or column already exists, a device that skips
     * several versions ends up with the same schema as one that steps through each. The helper
     * runs this inside a transaction, so an exception here rolls the changes back and leaves the
     * stored version unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Create tables missing in older versions
        db.execSQL(CREATE_TABLE_MESSAGE);
        // Only these five tables are created here. UserDetails, UserProductDetails,
        // UserBatchDetails and UserAnalytics must already exist from onCreate, and the probes on
        // UserDetails and UserProductDetails below depend on that.
        db.execSQL(CREATE_TABLE_MESSAGE_ATTACHMENT);
        db.execSQL(CREATE_TABLE_ROBOCONEECT_SCHEDULE);
        db.execSQL(CREATE_TABLE_USER_CHILD_DETAILS);
        db.execSQL(CREATE_TABLE_NOTIFICATION);

        // The CREATE statements above must run before these probes. A table that was just created
        // already has all its current columns, so its probes succeed and no ALTER runs. A probe
        // against a table that does not exist would fail in both the SELECT and the ALTER.
        insertColumnIfNotAvailableinTable(db, TABLE_USER_DETAILS, COL_USER_DETAILS_ADDRESS, "TEXT");

        // SQLite gives every existing row the DEFAULT value of a column it adds. After this call,
        // older product rows read SubscriptionType as "1", and after the next call they read
        // IsMonthlySubs as 0. Keeping these type strings the same as the CREATE statement keeps
        // fresh and upgraded databases alike.
        insertColumnIfNotAvailableinTable(db, TABLE_USER_PRODUCT_DETAILS, COL_USER_PRODUCT_SUBSCRIPTIONTYPE, "TEXT DEFAULT 1 ");
        insertColumnIfNotAvailableinTable(db, TABLE_USER_PRODUCT_DETAILS, COL_USER_PRODUCT_ISMONTHLY_SUBSCRIPTION, "INTEGER DEFAULT 0 ");

        // DBVersion has no default, so existing product rows hold NULL in it until they are
        // written.
        insertColumnIfNotAvailableinTable(db, TABLE_USER_PRODUCT_DETAILS, COL_USER_PRODUCT_DETAILS_DBVERSION, "TEXT");

        // IsUAT defaults to 1 here and in CREATE_USERINFO_TABLE, so every upgraded UserDetails row
        // reads 1 until it is changed.
        insertColumnIfNotAvailableinTable(db, TABLE_USER_DETAILS, COL_USER_DETAILS_ISUAT, "INTEGER DEFAULT 1 ");

        // Existing notification rows get NULL in ParentUserCode; only rows written after the
        // upgrade can carry a value.
        insertColumnIfNotAvailableinTable(db, TABLE_NOTIFICATION, COL_NOT_PARENT_USER_CODE, "TEXT");

        // The same probe-then-add step for Message; rows already present get NULL in
        // ModifiedDateTime.
        insertColumnIfNotAvailableinTable(db, TABLE_MESSAGE, COL_MESSAGE_MODIFIED_DATETIME, "TEXT");

        // ProfilePic is TEXT with no default, so older UserDetails rows read NULL.
        insertColumnIfNotAvailableinTable(db, TABLE_USER_DETAILS, COL_USER_DETAILS_PROFILEPIC, "TEXT");

        // Duration and MaxMarks are added to RConnectSchedule here. Notification gets columns with
        // the same two names further down, and each table is probed and altered on its own.
        insertColumnIfNotAvailableinTable(db, TABLE_ROBO_CONNECT_SCHEDULE, COL_RC_DURATION, "TEXT");

        insertColumnIfNotAvailableinTable(db, TABLE_ROBO_CONNECT_SCHEDULE, COL_RC_MAX_MARKS, "TEXT");

        // ChapterCode and ChapterName already exist in RConnectSchedule. The probe only looks at
        // the named table, so Notification still gets its own copies here.
        insertColumnIfNotAvailableinTable(db, TABLE_NOTIFICATION, COL_NOT_CHAPTER_CODE, "TEXT");

        insertColumnIfNotAvailableinTable(db, TABLE_NOTIFICATION, COL_NOT_CHAPTER_NAME, "TEXT");

        insertColumnIfNotAvailableinTable(db, TABLE_NOTIFICATION, COL_NOT_DURATION, "TEXT");

        insertColumnIfNotAvailableinTable(db, TABLE_NOTIFICATION, COL_NOT_MAX_MARKS, "TEXT");


    }

    // Selecting a missing column throws, in which case the column is added
    void insertColumnIfNotAvailableinTable(SQLiteDatabase means_db, String table, String column, String datatype) {
        // table, column and datatype are joined directly into the SQL without quoting, so they
        // must be plain identifiers and a valid type clause such as "TEXT" or "INTEGER DEFAULT 1".
        // The catch takes any Exception. A probe that fails for another reason, such as a missing
        // table, also leads to the ALTER, which then throws out of this method and out of
        // onUpgrade.
        try {
            // A SELECT that names an absent column fails when SQLite compiles it, and Android
            // reports that as an SQLiteException from rawQuery. For example, on a Message table
            // without ModifiedDateTime, "SELECT ModifiedDateTime FROM Message;" fails and control
            // moves to the catch.
            means_db.rawQuery("SELECT " + column + " FROM " + table + ";", null);
        } catch (Exception e) {
            // The expected failure here is the missing column, so a stack trace is printed once
            // for each column that an upgrade adds.
            e.printStackTrace();
            // For example, table Notification, column MaxMarks and datatype "TEXT" give "ALTER
            // TABLE Notification ADD COLUMN MaxMarks TEXT;". SQLite appends an added column after
            // all existing ones. In an upgraded Notification table ParentUserCode therefore comes
            // last instead of third, and code that reads columns by index instead of by name sees
            // a different layout than on a fresh install.
            means_db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + datatype + ";");
        }
    }

    // User details columns
    public static final String COL_USER_DETAILS_USERCODE = "UserCode";
    /**
     * Column names for UserDetails, used in CREATE_USERINFO_TABLE and by code that builds queries.
     * Changing a value changes only the schema of fresh installs. Existing databases keep the old
     * column unless onUpgrade also adds the new name.
     */
    public static final String COL_USER_DETAILS_FNAME = "FName";
    public static final String COL_USER_DETAILS_MNAME = "MName";
    public static final String COL_USER_DETAILS_LNAME = "LName";
    public static final String COL_USER_DETAILS_EMAILID = "EmailId";
    public static final String COL_USER_DETAILS_CONTACTNO1 = "ContactNo1";
    public static final String COL_USER_DETAILS_CONTACTNO2 = "ContactNo2";
    public static final String COL_USER_DETAILS_LOCATION = "Location";
    public static final String COL_USER_DETAILS_PINCODE = "Pincode";
    public static final String COL_USER_DETAILS_CITYCODE = "CityCode";
    public static final String COL_USER_DETAILS_CITYNAME = "CityName";
    public static final String COL_USER_DETAILS_STATECODE = "StateCode";
    public static final String COL_USER_DETAILS_STATENAME = "StateName";
    public static final String COL_USER_DETAILS_COUNTRYCODE = "CountryCode";
    public static final String COL_USER_DETAILS_COUNTRYNAME = "CountryName";
    public static final String COL_USER_DETAILS_SBENTRYCODE = "SBEntryCode";
    public static final String COL_USER_DETAILS_STUDENTCODE = "StudentCode";
    public static final String COL_USER_DETAILS_LOGINID = "LoginId";
    public static final String COL_USER_DETAILS_PASSWORD = "Password";
    public static final String COL_USER_DETAILS_DEVICEOS = "DeviceOS";
    public static final String COL_USER_DETAILS_DEVICEMACID = "DeviceMacId";
    public static final String COL_USER_DETAILS_DEVICENAME = "DeviceName";
    public static final String COL_USER_DETAILS_DEVICEMODEL = "DeviceModel";
    public static final String COL_USER_DETAILS_DEVICEPLATFORM = "DevicePlatform";
    public static final String COL_USER_DETAILS_DEVICESERIALNO = "DeviceSerialNo";
    public static final String COL_USER_DETAILS_DEVICEVERSION = "DeviceVersion";
    public static final String COL_USER_DETAILS_DEVICEWIFYMAC = "DeviceWifiMac";
    public static final String COL_USER_DETAILS_PROFILEPIC = "ProfilePic";
    /**
     * IsLoggedIn is an INTEGER column with no default, so a row inserted without it holds NULL,
     * and NULL matches neither IsLoggedIn = 0 nor IsLoggedIn = 1 in a WHERE clause.
     */
    public static final String COL_USER_DETAILS_LOGGEDIN = "IsLoggedIn";
    public static final String COL_USER_DETAILS_ISUAT = "IsUAT";
    public static final String COL_USER_DETAILS_ADDRESS = "Address";

    /**
     * CREATE_USERINFO_TABLE does not reference these eight constants, or
     * COL_USER_DETAILS_USERCODE. It spells the same words as literals. If one constant changes,
     * its literal must change with it, or queries built from the constant name a column the table
     * lacks.
     */
    public static final String COL_USER_DETAILS_CUSTOMERCODE = "CustomerCode";
    public static final String COL_USER_DETAILS_CURRENTCENTER = "CurrentCenter";
    public static final String COL_USER_DETAILS_DATEOFASMISSION = "DateOfAdmission";
    public static final String COL_USER_DETAILS_TOTALFEES = "TotalFees";
    public static final String COL_USER_DETAILS_PAYMENTMADE = "PaymentMade";
    public static final String COL_USER_DETAILS_PAYMENTPENDING = "PaymentPending";
    public static final String COL_USER_DETAILS_JOININGCENTER = "JoiningCenter";
    public static final String COL_USER_DETAILS_ACADEMICYEAR = "AcademicYear";

    /**
     * onUpgrade probes the table through this constant, while CREATE_USERINFO_TABLE writes
     * "UserDetails" directly, so the two must stay equal.
     */
    public static final String TABLE_USER_DETAILS = "UserDetails";

    /**
     * Column names for RConnectSchedule. Its CREATE statement takes the user column from
     * COL_USER_DETAILS_USERCODE, and that constant holds the same "UserCode" as this one.
     */
    public static final String COL_RC_USER_CODE = "UserCode";
    public static final String COL_RC_PRODUCT_CODE = "ProductCode";
    /**
     * ScheduleId is plain TEXT with no key or uniqueness, so the table itself accepts several rows
     * with the same id.
     */
    public static final String COL_RC_SCHEDULE_ID = "ScheduleId";
    public static final String COL_RC_MAX_MARKS = "MaxMarks";
    public static final String COL_RC_DURATION = "Duration";
    /**
     * ScheduleDate, StartTime and StopTime are TEXT, so SQLite compares and sorts them as strings,
     * not as dates or times.
     */
    public static final String COL_RC_SCHEDULE_DATE = "ScheduleDate";
    public static final String COL_RC_SCHEDULE_STATUS = "ScheduleStatus";
    public static final String COL_RC_STATUS_CODE = "StatusCode";
    public static final String COL_RC_SUBJECT_CODE = "SubjectCode";
    public static final String COL_RC_SUBJECT_NAME = "SubjectName";
    public static final String COL_RC_TEACHER_CODE = "TeacherCode";
    public static final String COL_RC_TEACHER_NAME = "TeacherName";
    public static final String COL_RC_CHAPTER_CODE = "ChapterCode";
    public static final String COL_RC_CHAPTER_NAME = "ChapterName";
    public static final String COL_RC_SCHEDULE_TYPE = "ScheduleType";
    public static final String COL_RC_SCHEDULE_CODE = "ScheduleCode";
    public static final String COL_RC_START_TIME = "StartTime";
    public static final String COL_RC_STOP_TIME = "StopTime";
    public static final String COL_RC_TEST_CATEGORY = "TestCategory";
    public static final String COL_RC_CENTER_CODE = "CenterCode";
    public static final String COL_RC_BATCH_CODE = "BatchCode";
    public static final String COL_RC_ATTENDANCE_STATUS = "AttendanceStatus";
    public static final String COL_RC_TEST_NAME = "TestName";
    public static final String COL_RC_TEST_ID = "TestID";
    public static final String COL_RC_ONLINE_ASSIGN_TEST_ID = "OnlineAssignTestId";
    public static final String COL_RC_ONLINE_STUDENT_ASSIGNMENT_ID = "OnlineStudentAssignmentId";
    public static final String COL_RC_REASON = "Reason";
    /*User product columns*/
    public static final String TABLE_USER_PRODUCT_DETAILS = "UserProductDetails";
    /**
     * Column names for UserProductDetails. CustomerCode and UserCode hold the same strings as the
     * UserDetails constants, so queries that join the two tables use the same column names on both
     * sides.
     */
    public static final String COL_USER_PRODUCT_DETAILS_CUSTOMERCODE = "CustomerCode";
    public static final String COL_USER_PRODUCT_DETAILS_USERCODE = "UserCode";

    public static final String COL_USER_PRODUCT_DETAILS_PRODUCTCODE = "ProductCode";
    public static final String COL_USER_PRODUCT_DETAILS_PRODUCTNAME = "ProductName";

    public static final String COL_USER_PRODUCT_DETAILS_CLASSPRODUCTNAME = "ClassProductName";
    public static final String COL_USER_PRODUCT_DETAILS_CLASSPRODUCTCODE = "ClassProductCode";

    /**
     * Validity dates are TEXT. Comparing them in SQL is a string comparison, which orders dates
     * correctly only when every value uses the same fixed-width format with the year first.
     */
    public static final String COL_USER_PRODUCT_DETAILS_VALIDITYENDDATE = "ValidityEndDate";
    public static final String COL_USER_PRODUCT_DETAILS_VALIDITYSTARTDATE = "ValidityStartDate";
    public static final String COL_USER_PRODUCT_DETAILS_INSTALLATIONMEDIA = "InstallationMedia";
    public static final String COL_USER_PRODUCT_DETAILS_PRODUCTPLATFORMCODE = "ProductPlatformCode";
    public static final String COL_USER_PRODUCT_DETAILS_ISONLINE = "IsOnline";
    public static final String COL_USER_PRODUCT_DETAILS_ISASSESMENT = "IsAssessment";
    /**
     * The constant's name ends in SUBJECTCODE, but the column it names is "SubjectCodes".
     */
    public static final String COL_USER_PRODUCT_DETAILS_SUBJECTCODE = "SubjectCodes";
    public static final String COL_USER_PRODUCT_DETAILS_COURSECODE = "CourseCode";
    public static final String COL_USER_PRODUCT_DETAILS_ASSIGNEDPRODUCTVERSIONID = "AssignedProductVersionId";
    public static final String COL_USER_PRODUCT_DETAILS_USERPRODUCTCODE = "UserProductCode";
    public static final String COL_USER_PRODUCT_DETAILS_COURSENAME = "CourseName";
    public static final String COL_USER_PRODUCT_DETAILS_COURSEDISPLAYNAME = "CourseDisplayName";
    public static final String COL_USER_PRODUCT_DETAILS_LASTSYNCDATE = "LastSyncDate";
    public static final String COL_USER_PRODUCT_DETAILS_ISDELETED = "IsDeleted";
    public static final String COL_USER_PRODUCT_DETAILS_VALIDITYeNDDATEINITIAL = "ValidityEndDateInitial";
    public static final String COL_USER_PRODUCT_SUBSCRIPTIONTYPE = "SubscriptionType";
    public static final String COL_USER_PRODUCT_ISMONTHLY_SUBSCRIPTION = "IsMonthlySubs";
    /**
     * DBVersion is an ordinary column of UserProductDetails. The version handling in this class
     * does not read or write it; SQLiteOpenHelper keeps the schema version in the database's
     * user_version instead.
     */
    public static final String COL_USER_PRODUCT_DETAILS_DBVERSION = "DBVersion";



    /**
     * Column names for UserBatchDetails. CREATE_USER_BATCH_DETAILS takes its user column from
     * COL_USER_DETAILS_USERCODE, which has the same value as COL_USER_BATCH_DETAILS_USERCODE.
     */
    public static final String TABLE_USER_BATCH_DETAILS = "UserBatchDetails";
    public static final String COL_USER_BATCH_DETAILS_PRODUCTCODE = "ProductCode";
    public static final String COL_USER_BATCH_DETAILS_CLASSPRODUCTCODE = "ClassProductCode";
    public static final String COL_USER_BATCH_DETAILS_USERCODE = "UserCode";
    public static final String COL_USER_BATCH_DETAILS_CENTERCODE = "CenterCode";
    public static final String COL_USER_BATCH_DETAILS_CENTERNAME = "CenterName";
    public static final String COL_USER_BATCH_DETAILS_BATCHCODE = "BatchCode";
    public static final String COL_USER_BATCH_DETAILS_BATCHNAME = "BatchName";
    public static final String COL_USER_BATCH_DETAILS_LASTSYNCDATE = "LastSyncDate";
    public static final String COL_USER_BATCH_DETAILS_ISDELETED = "IsDeleted";

    // User analytics tables


    public static final String TABLE_USER_ANALYTICS = "UserAnalytics";

    /**
     * id is the INTEGER PRIMARY KEY AUTOINCREMENT of UserAnalytics, so an insert that leaves it
     * out gets the next value from SQLite.
     */
    public static final String COL_USER_ANALYTICS_ID = "id";
    public static final String COL_USER_ANALYTICS_ACTIVITYNAME = "activityName";
    public static final String COL_USER_ANALYTICS_EVENTNAME = "eventName";
    public static final String COL_USER_ANALYTICS_PROPERTIES = "eventProperties";
    public static final String COL_USER_ANALYTICS_SCREENNAME = "screenName";
    /**
     * isSynced is an INTEGER with no default. An event inserted without it holds NULL, which
     * neither isSynced = 0 nor isSynced = 1 selects.
     */
    public static final String COL_USER_ANALYTICS_ISSYNCED = "isSynced";

    /*Message Table*/
    public static final String TABLE_MESSAGE = "Message";
    /**
     * Column names for Message. MessageID is TEXT with no key. MessageAttachment refers to it
     * through a column with the same name, "MessageID", but the schema does not enforce that link.
     */
    public static final String COL_MESSAGE_ID = "MessageID";
    public static final String COL_MESSAGE_PARENT_MESSAGEID = "ParentMessageId";
    public static final String COL_MESSAGE_TITLE = "Title";
    public static final String COL_MESSAGE_ROLL_NAME = "RollName";
    public static final String COL_MESSAGE_SUBTITLE = "SubTitle";
    public static final String COL_MESSAGE_CONTENT = "Content";
    public static final String COL_MESSAGE_ATTACHMENT_URL = "AttachmentUrl";
    /**
     * DateTime and ModifiedDateTime are TEXT. onUpgrade also adds ModifiedDateTime, so in upgraded
     * files it may be the last column.
     */
    public static final String COL_MESSAGE_DATETIME = "DateTime";
    public static final String COL_MESSAGE_USERID = "UserID";
    public static final String COL_MESSAGE_MESSAGE_USERID = "MessageUserId";
    /**
     * IsReply, IsDeleted, AttachmentCount, IsRead and IsSync all default to 0 in
     * CREATE_TABLE_MESSAGE, so a new message row needs only the values that differ from 0.
     */
    public static final String COL_MESSAGE_ISREPLY = "IsReply";
    public static final String COL_MESSAGE_ISDELETED = "IsDeleted";
    public static final String COL_MESSAGE_SEND_STATUS = "SendStatus";
    public static final String COL_MESSAGE_ATTACHMENT_COUNT = "AttachmentCount";
    public static final String COL_MESSAGE_IS_READ = "IsRead";
    public static final String COL_MESSAGE_IS_SYNC = "IsSync";
    public static final String COL_MESSAGE_MODIFIED_DATETIME = "ModifiedDateTime";


    /**
     * table Attachment
     */
    public static final String TABLE_ATTACHMENT = "MessageAttachment";
    /**
     * Column names for MessageAttachment. AttachmentID is an INTEGER PRIMARY KEY AUTOINCREMENT and
     * is generated by SQLite. MessageID holds the TEXT id of the owning Message row.
     */
    public static final String COL_ATTACHMENT_ID = "AttachmentID";
    public static final String COL_ATTACHMENT_MESSAGE_ID = "MessageID";
    public static final String COL_ATTACHMENT_SERVER_URL = "ServerUrl";
    public static final String COL_ATTACHMENT_LOCAL_PATH = "LocalPath";
    /**
     * Size is TEXT, so summing or comparing sizes in SQL needs a CAST to a number.
     */
    public static final String COL_ATTACHMENT_SIZE = "Size";
    /**
     * DownloadState defaults to 0, so a newly inserted attachment holds 0 until it is updated.
     */
    public static final String COL_ATTACHMENT_DOWNLOAD_STATE = "DownloadState";

    /**
     *
     * Table For Robo Connect
     */
    public static final String TABLE_ROBO_CONNECT_SCHEDULE = "RConnectSchedule";

    /*Lecture absent reason table*/
    public static final String TABLE_LECTURE_ABSENT_REASON = "LectureReasonDetail";
    public static final String COL_LECTURE_ABSENT_REASON_CODE = "LectureReasonCode";
    public static final String COL_LECTURE_ABSENT_REASON_NAME = "LectureReasonName";

    // create History Table name
    public static final String TABLE_NOTIFICATION = "Notification";



    /*parse  history Table Field*/
    public static final String COL_NOT_CREATED_ON = "CreatedOn";
    /**
     * Column names for Notification. UserCode and ParentUserCode are separate columns, and
     * ParentUserCode is one of the columns onUpgrade adds.
     */
    public static final String COL_NOT_NOTIFICATION_TYPE = "NotificationType";
    public static final String COL_NOT_PARENT_USER_CODE = "ParentUserCode";
    public static final String COL_NOT_USER_CODE = "UserCode";

    public static final String COL_NOT_DURATION = "Duration";

    public static final String COL_NOT_MAX_MARKS = "MaxMarks";

    public static final String COL_NOT_SCHEDULE_DATE = "ScheduleDate";
    public static final String COL_NOT_SUBJECT_NAME = "SubjectName";
    public static final String COL_NOT_TEACHER_NAME = "TeacherName";
    public static final String COL_NOT_TEST_TYPE = "TestType";
    public static final String COL_NOT_ONLINE_STUDENT_ASSIGNMENT_ID = "OnlineStudentAssignmentId";
    /**
     * This "MessageId" differs only in letter case from Message's "MessageID". SQLite matches
     * column names without regard to case, so either spelling works in a query on either table.
     */
    public static final String COL_NOT_MESSAGE_ID = "MessageId";
    public static final String COL_NOT_TITLE = "Title";
    public static final String COL_NOT_BODY = "Body";
    public static final String COL_NOT_LINK = "Link";
    public static final String COL_NOT_IS_ACTINABLE = "IsActionable";
    public static final String COL_NOT_EXPIRES_ON = "ExpiresOn";
    public static final String COL_NOT_PRODUCT_CODE = "ProductCode";
    public static final String COL_NOT_CHAPTER_CODE = "ChapterCode";
    public static final String COL_NOT_CHAPTER_NAME = "ChapterName";
    public static final String COL_NOT_CENTER_CODE = "CenterCode";
    public static final String COL_NOT_BATCH_CODE = "BatchCode";
    public static final String COL_NOT_LECTURE_CODE = "LectureCode";
    public static final String COL_NOT_SCHEDULE_TYPE = "ScheduleType";
    /**
     * FlagValue is the first column in CREATE_TABLE_NOTIFICATION and defaults to 0.
     */
    public static final String COL_NOT_FLAG_VALUE = "FlagValue";
    public static final String COL_NOT_LOCAL_DATE = "LocalDate";
    public static final String COL_NOT_IS_READ = "IsRead";

    /*User child details table*/
    public static final String TABLE_USER_CHILD_DETAILS = "UserChildDetails";
    /**
     * Column names for UserChildDetails. Each row pairs a UserCode with a ParentUserCode, and
     * neither is a key, so the table itself does not stop the same child from being stored twice.
     */
    public static final String COL_USER_CHILD_DETAILS_USERCODE = "UserCode";
    public static final String COL_USER_CHILD_DETAILS_PARENT_USERCODE = "ParentUserCode";
    public static final String COL_USER_CHILD_DETAILS_USERNAME = "UserName";
    /**
     * For similar fields these names differ from UserDetails. FNAME and LNAME map to "FirstName"
     * and "LastName" here, but to "FName" and "LName" there, so code that reads both tables must
     * use each table's own constants.
     */
    public static final String COL_USER_CHILD_DETAILS_FNAME = "FirstName";
    public static final String COL_USER_CHILD_DETAILS_LNAME = "LastName";
    public static final String COL_USER_CHILD_DETAILS_EMAILID = "EmailId";
    public static final String COL_USER_CHILD_DETAILS_COMPANY = "Company";
    public static final String COL_USER_CHILD_DETAILS_DIVISION = "Division";
    /**
     * The constant name ends in CURRENTCENTER, but the column is "Center", while in UserDetails
     * the column keeps the name CurrentCenter.
     */
    public static final String COL_USER_CHILD_DETAILS_CURRENTCENTER = "Center";
    public static final String COL_USER_CHILD_DETAILS_ACADEMICYEAR = "AcademicYear";
    public static final String COL_USER_CHILD_DETAILS_ADMISSION_DATE = "AdmissionDate";
    public static final String COL_USER_CHILD_DETAILS_APPLICATION_FORM = "ApplicationFormNo";
    public static final String COL_USER_CHILD_DETAILS_STUDENT_STATUS = "StudentStatus";
    public static final String COL_USER_CHILD_DETAILS_SBENTRYCODE = "SBEntryCode";
    public static final String COL_USER_CHILD_DETAILS_SPID = "SPID";
    public static final String COL_USER_CHILD_DETAILS_BATCH = "Batch";
    public static final String COL_USER_CHILD_DETAILS_DEVICEOS = "DeviceOS";
    public static final String COL_USER_CHILD_DETAILS_DEVICEMACID = "DeviceMacId";
    public static final String COL_USER_CHILD_DETAILS_DEVICENAME = "DeviceName";
    public static final String COL_USER_CHILD_DETAILS_DEVICEMODEL = "DeviceModel";
    public static final String COL_USER_CHILD_DETAILS_DEVICEPLATFORM = "DevicePlatform";
    public static final String COL_USER_CHILD_DETAILS_DEVICESERIALNO = "DeviceSerialNo";
    public static final String COL_USER_CHILD_DETAILS_DEVICEVERSION = "DeviceVersion";
    public static final String COL_USER_CHILD_DETAILS_DEVICEWIFYMAC = "DeviceWifiMac";
    public static final String COL_USER_CHILD_DETAILS_PROFILE_PIC = "ProfilePic";
    /**
     * ProductList, like PaymentList below, is a single TEXT column, so any list stored in it is
     * held as one string per row in whatever form the writing code chooses.
     */
    public static final String COL_USER_CHILD_DETAILS_PRODUCT_LIST = "ProductList";
    public static final String COL_USER_CHILD_DETAILS_CONTACTNO1 = "ContactNo1";
    public static final String COL_USER_CHILD_DETAILS_CONTACTNO2 = "ContactNo2";
    public static final String COL_USER_CHILD_DETAILS_LOCATION = "Location";
    public static final String COL_USER_CHILD_DETAILS_ADDRESS = "Address";
    public static final String COL_USER_CHILD_DETAILS_PINCODE = "Pincode";
    public static final String COL_USER_CHILD_DETAILS_CITYCODE = "CityCode";
    public static final String COL_USER_CHILD_DETAILS_CITYNAME = "CityName";
    public static final String COL_USER_CHILD_DETAILS_STATECODE = "StateCode";
    public static final String COL_USER_CHILD_DETAILS_STATENAME = "StateName";
    public static final String COL_USER_CHILD_DETAILS_COUNTRYCODE = "CountryCode";
    public static final String COL_USER_CHILD_DETAILS_COUNTRYNAME = "CountryName";
    /**
     * PaymentList is the last column of CREATE_TABLE_USER_CHILD_DETAILS and, like the others
     * there, has no default.
     */
    public static final String COL_USER_CHILD_DETAILS_PAYMENT = "PaymentList";
    public static final String TABLE_SDCARD_LOCATION_DETAILS = "SdCardLocationDetails";
    public static final String COL_SDCARD_LOCATION_CODE = "LocCode";
    public static final String COL_SDCARD_LOCATION_DEVICEMODEL = "DeviceModel";
    public static final String COL_SDCARD_LOCATION_NAME = "LocName";
}
