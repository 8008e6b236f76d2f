/*
 * Stores this app's local records in one SQLite file: tour plans, route ("MCR") records with their
 * customers, consumers and stockists, daily call reports with their visit rows, expense
 * statements, order pads, stock entries, an item catalogue, notices and captured location points.
 * The framework calls onCreate, which builds every table through the create* helpers, or
 * onUpgrade, which alters an older file step by step; callers then reach the data through
 * getInstance and the add, get, update and delete methods, which turn model objects into
 * ContentValues or rebuild them from cursor columns. Every table except orderItemLists has a
 * user_id column, so several users' rows can sit side by side, and nearly every query filters on
 * it. Many readers take columns by position, so they depend on the column order fixed in the
 * matching create method. Getters that return a Cursor leave it open for the caller to close.
 */
package com.belbevik.lpt.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belbevik.lpt.CallReport.DCRModel;
import com.belbevik.lpt.CallReport.DcrCountsModel;
import com.belbevik.lpt.ExpensesStatement.ExpenseStatementDetailModel;
import com.belbevik.lpt.ExpensesStatement.ExpenseStatementModel;
import com.belbevik.lpt.MasterCustomerList.MasterCustomerModel;
import com.belbevik.lpt.MiscellaneousClasses.DateConverter;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.MiscellaneousClasses.LocationModel;
import com.belbevik.lpt.MiscellaneousClasses.OrderPadItemModel;
import com.belbevik.lpt.MiscellaneousClasses.RouteListModel;
import com.belbevik.lpt.OrderPad.OrderPadDetailModel;
import com.belbevik.lpt.OrderPad.OrderPadModel;
import com.belbevik.lpt.Stock.StockDetailModel;
import com.belbevik.lpt.Stock.StockModel;
import com.belbevik.lpt.TourProgramme.AddProgrammeDetailModel;
import com.belbevik.lpt.TourProgramme.SendTourModel;
import com.belbevik.lpt.TourProgramme.TourProgrammeModel;
import com.belbevik.lpt.ViewCustomer.DcrCustomerModel;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;
import com.belbevik.lpt.ViewRetailer.DcrRetailerModel;
import com.belbevik.lpt.ViewStockist.DcrStockistModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework calls onCreate when the file named by DATABASE_NAME does not exist yet, and
 * onUpgrade when the version stored in it is lower than DATABASE_VERSION. Each public method opens
 * the database itself through getWritableDatabase or getReadableDatabase, so callers never pass a
 * connection in. Most methods close the connection before returning; the methods that return
 * cursors and some delete methods leave it open.
 */
public class DatabaseHandler extends SQLiteOpenHelper{

    /**
     * Raising this number makes the framework call onUpgrade with the old number the next time the
     * file is opened. Any schema change made under a new number needs a matching block in
     * onUpgrade, because that method picks its steps only by comparing oldVersion.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * File name the helper opens. Every table created below lives in this one file.
     */
    private static final String DATABASE_NAME = "arya_pharma";
    /**
     * Shared instance handed out by getInstance. It is null until the first call and is never
     * reset afterwards.
     */
    private static DatabaseHandler mInstance = null;


    //Common Table Keys
    private static final String USER_ID = "user_id";
    /**
     * Holds the same string as USER_ID, so the two constants name one column and are used
     * interchangeably. For example, the DCR visit tables are written with KEY_USER_ID but filtered
     * in deleteDCR with USER_ID.
     */
    private static final String KEY_USER_ID = "user_id";
    /**
     * Status column shared by tour, mcr, expenseStatement, expenses, dailyCallReport, orderpad and
     * stock. The status setters pass it as a String into an INTEGER column, and SQLite's integer
     * affinity stores well-formed numeric text such as "1" as the integer 1.
     */
    private static final String STATUS = "status";

    //tourProgramme tables
    //tour
    private static final String TABLE_TOUR = "tour1";
    private static final String KEY_TITLE = "title";
    /**
     * Year and month are TEXT columns, so updateTPSync and deleteTourListId match them only when
     * the caller passes exactly the text that was stored, with the same zero-padding or lack of
     * it.
     */
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";

    //tourProgramme
    private static final String TABLE_TOUR_PROGRAMME = "tourProgramme";
    private static final String KEY_ID_TP = "id";
    private static final String KEY_TITLE_TP = "title";
    /**
     * Same strings as KEY_YEAR and KEY_MONTH. getProgrammeDetail and sendProgrammeDetail filter
     * tourProgramme through KEY_MONTH and KEY_YEAR, which works because the two sets of constants
     * hold identical column names.
     */
    private static final String KEY_YEAR_TP = "year";
    private static final String KEY_MONTH_TP = "month";
    private static final String KEY_DAY_TP = "day";
    private static final String KEY_BASE_STATION = "base_station";
    /**
     * Column "areaCovered" of routeList. It is a different column from KEY_AREA_COVERED
     * ("area_cover"), which tourProgramme, mcr and expenses use.
     */
    private static final String KEY_AREACOVERED_ROUTELIST = "areaCovered";
    private static final String KEY_ROUTE_ID = "route_id";
    private static final String KEY_AREA_COVERED = "area_cover";
    private static final String KEY_ID = "id";


    //expense statement tables
    private static final String TABLE_EXPENSESTATEMENT = "expenseStatement";
    /**
     * expenseStatement and expenses both name their key column "exp_id". deleteExpenseStatementId
     * links the two tables by month, year and user, not by this id.
     */
    private static final String KEY_ID_EXPENSESTATEMENT = "exp_id";
    private static final String KEY_TITLE_EXPENSESTATEMENT = "title";
    private static final String KEY_MONTH_EXPENSESTATEMENT = "month";
    private static final String KEY_YEAR_EXPENSESTATEMENT = "year";

    private static final String TABLE_EXPENSES = "expenses";
    private static final String KEY_EXPENSE_ID = "exp_id";
    private static final String KEY_TITLE_EXPENSE = "title";
    private static final String KEY_MONTH_EXPENSE = "month";
    private static final String KEY_YEAR_EXPENSE = "year";
    private static final String KEY_ROUTE_NO_EXPENSE = "route_no";
    private static final String KEY_DAY_EXPENSE = "date";
    private static final String KEY_AREA_COVER_EXPENSE = "area_cover";
    private static final String KEY_TRAVEL_MODE_EXPENSE = "travel_mode";
    private static final String KEY_DISTANCE_TRAVEL_EXPENSE = "distance_travel";
    private static final String KEY_FARE_EXPENSE = "fare";
    private static final String KEY_EX_ALLOWANCE_EXPENSE = "ex";
    private static final String KEY_HQ_ALLOWANCE_EXPENSE = "hq";
    private static final String KEY_OUT_ALLOWANCE_EXPENSE = "out";
    private static final String KEY_OTHERS_EXPENSE = "others";
    private static final String KEY_TOTAL_EXPENSE = "total";
    private static final String KEY_BILL_EXPENSE = "bill";
    private static final String KEY_PHONE_EXPENSE = "phone";
    private static final String KEY_RATE_EXPENSE = "rate";

    //mcr tables
    //mcr
    private static final String TABLE_MCR = "mcr";
    private static final String KEY_MCR_ID = "mcr_id";
    /**
     * Declared INTEGER in createMCR, so the ORDER BY in getMCRList sorts route numbers numerically
     * and not as text.
     */
    private static final String KEY_ROUTE_ID_MCR = "routeId";
    private static final String KEY_MCR_AREACOVER = "area_cover";
    private static final String KEY_MCR_TOTAL_DISTANCE = "total_distance";
    private static final String KEY_MCR_ROUTEMAP = "route_map";
    /**
     * Column "date" of mcr. getMCRYearList returns its distinct values, and getMCRList and
     * getMCRListNew bind their second argument to it.
     */
    private static final String KEY_MCR_DATE = "date";

    //mcr customer
    private static final String TABLE_MCR_CUSTOMER = "mcr_customer";
    private static final String KEY_MCRCUSTOMER_ID = "mcr_customer_id";
    /**
     * These _DCR_CUSTOMER constants name columns in both mcr_customer and dcrCustomer, because the
     * two tables use the same column strings.
     */
    private static final String KEY_NAME_DCR_CUSTOMER = "name";
    private static final String KEY_TYPE_DCR_CUSTOMER = "type";
    private static final String KEY_BUSINESS_EXPECTED_CUSTOMER = "business_expected";
    private static final String KEY_ADDRESS_DCR_CUSTOMER = "address";
    private static final String KEY_CONTACT_DCR_CUSTOMER = "contact";
    private static final String KEY_DOB_CUSTOMER = "dob";
    private static final String KEY_SPOUSE_CUSTOMER = "spouse";
    private static final String KEY_ANNIVERSARY_CUSTOMER = "anniversary";
    private static final String KEY_WIFRBIRTHDAY_CUSTOMER = "wife_birthday";
    private static final String KEY_DETAILS_CUSTOMER = "details";
    /**
     * Same string "route_no" as KEY_MCRN_ROUTE_NO_CUSTOMER. The consumer and stockist tables use
     * it too, and deleteMCRId removes a route's customers and consumers by this column.
     */
    private static final String KEY_ROUTE_NO_CUSTOMER = "route_no";



    //mcr consumer tables
    private static final String TABLE_MCR_CONSUMER = "mcr_consumer";
    private static final String KEY_MCRCONSUMER_ID = "mcr_consumer_id";
    private static final String KEY_CONSUMER_NAME = "name";
    private static final String KEY_BUSINESS_EXPECTED_CONSUMER = "business_expected";
    private static final String KEY_ADDRESS_CONSUMER = "address";
    private static final String KEY_CONTACT_CONSUMER = "contact";
    private static final String KEY_DOB_CONSUMER = "dob";
    private static final String KEY_SPOUSE_CONSUMER = "spouse";
    private static final String KEY_ANNIVERSARY_CONSUMER = "anniversary";
    private static final String KEY_WIFRBIRTHDAY_CONSUMER = "wife_birthday";
    private static final String KEY_DETAILS_CONSUMER = "details";
    /**
     * Column "contactperson". Only mcr_consumer and mcr_stockist declare it; mcr_customer has no
     * such column.
     */
    private static final String KEY_CONTACT_PERSON = "contactperson";

    /**
     * mcr_stockist is built from the consumer column constants, so a stockist row has the same
     * columns as a consumer row and is carried by the same ConsumerMCRModel.
     */
    private static final String TABLE_MCR_STOCKIST = "mcr_stockist";
    /**
     * Holds "route_no", the same string as KEY_ROUTE_NO_CUSTOMER, so addMCRStockist (which uses
     * the other constant) and getMCRStockistList address the same column.
     */
    private static final String KEY_MCRN_ROUTE_NO_CUSTOMER = "route_no";

    //dcr
    //dailycallreport
    private static final String TABLE_DCR = "dailyCallReport";
    private static final String KEY_ID_DCR = "id";
    private static final String KEY_DATE_DCR = "date";
    private static final String KEY_WORKEDWITH_DCR = "worked_with";
    private static final String KEY_ROUTENO_DCR = "route_no";
    private static final String KEY_TOWNCOVERED_DCR = "town_covered";
    /**
     * The four counters are INTEGER columns. addDCR and editDCR set them from the model,
     * updateDCRCount adds or subtracts 1 in place, and getDcrCounts reads them back for one date.
     */
    private static final String KEY_VET_COUNT_DCR = "vet_count";
    private static final String KEY_PFDF_COUNT_DCR = "pfdf_count";
    private static final String KEY_RETAILER_COUNT_DCR = "retailer_count";
    private static final String KEY_STOCKIST_COUNT_DCR = "stockist_count";

    //dcr consumer
    private static final String TABLE_DCR_CONSUMER = "dcrConsumer";
    private static final String KEY_ID_DCR_CONSUMER = "consumer_id";
    private static final String KEY_DATE_DCR_CONSUMER = "date";
    private static final String KEY_STOCKISTNAME_DCR_CONSUMER = "stockist";
    private static final String KEY_POBVALUE_DCR_CONSUMER = "POBvalue";
    private static final String KEY_SAMPLES_DCR_CONSUMER = "samples";
    private static final String KEY_SAMPLEQTY_DCR_CONSUMER = "samplesQty";
    private static final String KEY_GIFTS_DCR_CONSUMER = "gifts";
    private static final String KEY_GIFTSQTY_DCR_CONSUMER = "giftsQty";
    private static final String KEY_ADDRESS_DCR_CONSUMER = "address";
    private static final String KEY_CONTACT_DCR_CONSUMER = "contact";
    private static final String KEY_REMARKS_DCR_CONSUMER = "remark";
    private static final String KEY_NAME_DCR_CONSUMER = "name";
    /**
     * Column "product". On databases older than version 4 it is added by onUpgrade, so older
     * dcrConsumer rows hold NULL there. On fresh installs it is the last column, at position 13,
     * which is the index getDcrConsumer reads.
     */
    private static final String KEY_PRODUCTS_DCR_CONSUMER = "product";

    //dcr stockists
    private static final String TABLE_DCR_STOCKIST = "dcrStockist";
    private static final String KEY_ID_DCR_STOCKIST = "stockist_id";
    private static final String KEY_NAME_DCR_STOCKIST = "name";
    private static final String KEY_DATE_DCR_STOCKIST = "date";
    private static final String KEY_PAYMENT_DCR_STOCKIST = "payment";
    private static final String KEY_SAMPLES_DCR_STOCKIST = "samples";
    private static final String KEY_SAMPLEQTY_DCR_STOCKIST = "samplesQty";
    private static final String KEY_ORDERVALUE_DCR_STOCKIST = "orderValue";
    private static final String KEY_GIFTS_DCR_STOCKIST = "gifts";
    private static final String KEY_GIFTSQTY_DCR_STOCKIST = "giftsQty";
    private static final String KEY_SALES_DCR_STOCKIST = "sales";
    private static final String KEY_STOCK_DCR_STOCKIST = "stock";
    private static final String KEY_REMARKS_DCR_STOCKIST = "remark";

    //dcr customer
    private static final String TABLE_DCR_CUSTOMER = "dcrCustomer";
    private static final String KEY_ID_DCR_CUSTOMER = "customer_id";
    private static final String KEY_DATE_DCR_CUSTOMER = "date";
    private static final String KEY_PRODUCTDETAILS_DCR_CUSTOMER = "products";
    private static final String KEY_CLASS_DCR_CUSTOMER = "class";
    private static final String KEY_REMARKS_DCR_CUSTOMER = "remarks";
    /**
     * The column name is stored with this spelling. Any hand-written SQL against dcrCustomer has
     * to use the same string.
     */
    private static final String KEY_RELATEDHOSPITAL_DCR_CUSTOMER = "relatedhispital";
    private static final String KEY_PRESCRIBING_DCR_CUSTOMER = "prescribing";

    //route list
    private static final String TABLE_ROUTE_LIST = "routeList";
    private static final String KEY_ID_ROUTELIST = "id";
    /**
     * routeNo is INTEGER. A route number bound as text, as in getRouteList, still matches, because
     * SQLite converts the text operand to a number before it compares it with an INTEGER column.
     */
    private static final String KEY_ROUTENO_ROUTELIST = "routeNo";
    /**
     * Declared INTEGER. getDistance reads it back with getString, so a stored 12 is returned as
     * "12".
     */
    private static final String KEY_TOTALDISTANCE_ROUTELIST = "totalDistance";
    private static final String KEY_YEAR_ROUTELIST = "year";

    //orderpad
    private static final String TABLE_ORDERPAD = "orderpad";
    private static final String TABLE_ORDERPAD_DETAIL = "orderpadDetail";
    private static final String KEY_ORDERPAD_ID = "order_id";
    private static final String KEY_ORDERPAD_DATE = "date";
    /**
     * Same "date" column name as KEY_ORDERPAD_DATE. The detail row keeps its own copy of the date,
     * and getOrderPadDetailfromdate filters on that copy.
     */
    private static final String KEY_ORDERPAD_DETAIL_DATE = "date";
    private static final String KEY_ORDERPAD_BILLNO = "bill_no";
    private static final String KEY_ORDERPAD_DETAIL_BILLNO = "bill_no";
    private static final String KEY_ORDERPAD_PAN = "pan_no";
    private static final String KEY_ORDERPAD_ADDRESS = "address";
    private static final String KEY_ORDERPAD_CATEGORY = "category";
    private static final String KEY_ORDERPAD_CLIENT = "client_name";
    private static final String KEY_ORDERPAD_TRANSPORTER = "transporter";
    private static final String KEY_ORDERPAD_REMARKS = "remarks";
    private static final String KEY_ORDERPAD_PAYMENT = "payment";
    private static final String KEY_ORDERPAD_DETAIL_ITEMNAME = "item_name";
    private static final String KEY_ORDERPAD_DETAIL_ITEMQTY = "item_qty";
    /**
     * Column "item_qty_billed". createOrderPadDetail and the version 9 upgrade step both give it
     * DEFAULT 'na', so a row inserted with no value for it, or a row that existed before the
     * upgrade, reads 'na'.
     */
    private static final String KEY_ORDERPAD_DETAIL_ITEMQTY_BILLED = "item_qty_billed";
    private static final String KEY_ORDERPAD_DETAIL_ID = "id";

    //requests
    private static final String TABLE_REQUESTS = "requests";

    //orderItemLists
    private static final String TABLE_ORDER_ITEMS_LIST = "orderItemLists";
    /**
     * Key column of orderItemLists. The same constant also names an extra TEXT column in
     * stock_details, which holds the catalogue item id of each stock line.
     */
    private static final String KEY_ORDERPAD_ITEMS_ID = "itemId";
    private static final String KEY_ORDERPAD_ITEMS_NAME = "name";
    private static final String KEY_ORDERPAD_ITEMS_PACK = "pack";
    private static final String KEY_ORDERPAD_ITEMS_TYPE = "type";
    /**
     * DOUBLE column. Catalogue rows that existed before the version 4 upgrade read 0.0 here
     * because the ALTER gives it DEFAULT 0.0.
     */
    private static final String KEY_ORDERPAD_ITEMS_PRICE = "price";

    //notice
    private static final String TABLE_NOTICE = "notice";
    /**
     * date_time together with user_id is UNIQUE in notice. updateNoticeData and
     * updateSeenNoticeData find a notice by this pair, and deleteoneNoticeData by date_time alone.
     */
    private static final String KEY_DATE_TIME = "date_time";
    private static final String KEY_TITLE_NOTICE = "title";
    private static final String KEY_MESSAGE = "message";
    /**
     * Stored as INT. getNoticeCounts treats only rows with 0 as unseen.
     */
    private static final String KEY_SEEN = "seen";

    //Location
    private static final String TABLE_LOCATION = "location";
    /**
     * The location and locationCustom tables share these column names. The readers select
     * timestamp, latitude, longitude, address and source by name, in that order, rather than by
     * table position.
     */
    private static final String KEY_TIMESTAMP_LOCATION = "timestamp";
    private static final String KEY_DATE_LOCATION = "date";
    private static final String KEY_LATITUDE_LOCATION = "latitude";
    private static final String KEY_LONGITUDE_LOCATION = "longitude";
    private static final String KEY_ADDRESS_LOCATION = "address";
    private static final String KEY_SOURCE_LOCATION = "source";

    //stock
    private static final String TABLE_STOCK = "stock";
    private static final String KEY_STOCK_ID = "stock_id";
    private static final String KEY_STOCK_DATE = "date";
    /**
     * Same strings as the stock header constants. Stock detail rows keep their own date and bill
     * number, and deleteStockId removes them by bill number.
     */
    private static final String KEY_STOCK_DETAIL_DATE = "date";
    private static final String KEY_STOCK_BILLNO = "bill_no";
    private static final String KEY_STOCK_DETAIL_BILLNO = "bill_no";
    private static final String KEY_STOCK_PAN = "pan_no";
    private static final String KEY_STOCK_ADDRESS = "address";
    private static final String KEY_STOCK_CATEGORY = "category";
    private static final String KEY_STOCK_CLIENT = "client_name";
    private static final String KEY_STOCK_TRANSPORTER = "transporter";
    private static final String KEY_STOCK_REMARKS = "remarks";
    private static final String KEY_STOCK_DETAIL_ITEMNAME = "item_name";
    private static final String KEY_STOCK_DETAIL_ITEMQTY = "item_qty";
    private static final String KEY_STOCK_DETAIL_ID = "id";
    /**
     * stock_details holds the lines of a stock entry and is joined to the header only by bill_no
     * and user_id; no foreign key is declared.
     */
    private static final String TABLE_STOCK_DETAIL = "stock_details";

    //dcr_create
    private static final String TABLE_DCR_Create = "dcrCreate";
    /**
     * Column "dcr_create_time". It is the third column (index 2) of dcrCreate, which gettimedcr
     * reads.
     */
    private static final String KEY_DCR_CREATE_TIME = "dcr_create_time";

    //request
    private static final String KEY_REQUEST_DATE = "date";
    private static final String KEY_REQUEST_DETAILS = "source";
    private static final String KEY_REQUEST_NAME_OF_CUSTOMER = "timestamp";
    private static final String KEY_REQUEST_PRESENTSALES = "source";
    private static final String KEY_REQUEST_EXPECTEDSALES = "source";
    private static final String KEY_REQUEST_ADDRESS = "longitude";
    private static final String KEY_REQUEST_MOBILE = "address";
    private static final String KEY_REQUEST_QUALIFICATION = "latitude";
    private static final String KEY_REQUEST_SUPPORTEDPRODUCTS = "source";
    private static final String KEY_REQUEST_REMARK = "source";

    /**
     * Second location table, with the same columns as "location". Both are written the same way,
     * and onUpgrade drops and recreates both on every upgrade.
     */
    private static final String TABLE_LOCATION_USER = "locationCustom";

    //mcr new
    private static final String TABLE_MCR_NEW = "mcr_new";
    private static final String KEY_ROUTEN_CAT_GROUP = "cat_group";
    private static final String KEY_ROUTEN_DATE = "date";
    private static final String KEY_ROUTEN_DISTANCE = "distance";
    private static final String KEY_ROUTEN_ID = "id";
    private static final String KEY_ROUTEN_FORYEAR = "for_year";
    private static final String KEY_ROUTEN_HQTYPE = "hq_type";
    private static final String KEY_ROUTEN_HQ = "hq";
    private static final String KEY_ROUTEN_STD_RATE = "std_rate";
    private static final String KEY_ROUTEN_IS_REVIEW = "is_review";
    private static final String KEY_ROUTEN_ROUTEMAP = "route_map";
    private static final String KEY_ROUTEN_SUB_HQ = "sub_hq";
    private static final String KEY_ROUTE_NO_ROUTEN = "route_no";
    private static final String KEY_ROUTEN_AREACOVER = "area_covered";

    //mcr customer new
    private static final String TABLE_MCR_CUSTOMER_new = "mcr_customer_new";
    private static final String KEY_MCRN_ADDRESS_CUSTOMER = "address";
    private static final String KEY_MCRN_ANNIVERSARY_CUSTOMER = "anniversary_date";
    private static final String KEY_MCRN_BUSINESS_EXPECTED_CUSTOMER = "business_expected";
    private static final String KEY_MCRN_CAT_GROUP_CUSTOMER = "cat_group";
    private static final String KEY_MCRN_CONTACT_CUSTOMER = "contact";
    private static final String KEY_MCRN_CONTACT_PERSON_CUSTOMER = "contact_person";
    private static final String KEY_MCRN_CUSTOMER_ID = "id";
    private static final String KEY_MCRN_DETAILS_CUSTOMER = "details";
    private static final String KEY_MCRN_DOB_CUSTOMER = "date_of_birth";
    private static final String KEY_MCRN_HOSPITAL_CUSTOMER = "hospital";
    private static final String KEY_MCRN_IS_REVIEW_CUSTOMER = "is_review";
    private static final String KEY_MCRN_CUSTOMER_NAME = "full_name";
    private static final String KEY_MCRN_PAN_CUSTOMER = "pan";
    private static final String KEY_MCRN_QUALIFICATION_CUSTOMER = "qualification";
    private static final String KEY_MCRN_SPOUSE_CUSTOMER = "spouse_name";
    private static final String KEY_MCRN_WIFRBIRTHDAY_CUSTOMER = "spouse_dob";
    private static final String KEY_MCRN_CUSTOMER_CATEGORY = "category";
    private static final String KEY_MCRN_CUSTOMER_TYPE = "type";
    /**
     * latitude, longitude and image are added to mcr_customer and mcr_consumer only by the version
     * 5 upgrade step, with '' as default. createMCRCustomer and createMCRConsumer do not declare
     * them, so the column layout of these tables depends on whether the file was created fresh or
     * upgraded.
     */
    private static final String KEY_MCRN_LATITUDE_CUSTOMER = "latitude";
    private static final String KEY_MCRN_LONGITUDE_CUSTOMER = "longitude";
    private static final String KEY_MCRN_IMAGE_CUSTOMER = "image";


    /**
     * Passes a null CursorFactory, so queries use the default cursor type. The file is not opened
     * here; SQLiteOpenHelper opens it, and runs onCreate or onUpgrade if needed, on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the shared helper on the first call and returns the same object on every later call,
     * whatever ctx is passed. The application context is used so the helper does not keep a
     * reference to the Activity or Service that first asked for it.
     */
    public static DatabaseHandler getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DatabaseHandler(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * SQLiteOpenHelper runs this only for a file that has no tables yet, inside a transaction, so
     * a failing CREATE leaves no partly built schema. The tables declare no foreign keys, so the
     * calls could run in any order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTour(db);
        createTourProgramme(db);
        createMCR(db);
        createExpenseStatement(db);
        createExpenses(db);
        createMCRConsumer(db);
        createMCRCustomer(db);
        // Fresh installs get mcr_stockist here. Files older than version 4 get it from the version
        // 3 step in onUpgrade.
        createMCRStockist(db);
        // createDCR builds dailyCallReport, dcrCustomer, dcrConsumer and dcrStockist and then
        // calls createDCRcreate, so dcrCreate is built by this call and needs no separate line
        // here.
        createDCR(db);
        createOrderpadData(db);
        createOrderPadDetail(db);
        createRouteList(db);
        createOrderItemList(db);
        createNotice(db);
        createLocation(db);
        createStockData(db);
        createStockDetail(db);
        createGrabLocation(db);
    }

    /**
     * Receives the stored version and DATABASE_VERSION, but only oldVersion is tested, so one call
     * brings a file of any older version up to date. SQLiteOpenHelper wraps this call in a
     * transaction: if any statement throws, none of the renames, ALTERs or drops persist, and the
     * stored version stays at oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade runs every block from the version it starts from onwards, then the location
        // rebuild at the end; the version 4 block repeats part of the version 3 one, so it runs
        // for version 4 alone. In this block each table is renamed to TempOldTable, recreated
        // with a year column, filled from the copy, and the copy is dropped. The drop must come
        // before the second rename, because both tables pass through the same temporary name. The
        // INSERT lists every column except year (and the consumers' new contactperson), so every
        // copied row takes the year column's DEFAULT.
        if (oldVersion == 2) {
            // First step: rename your old table
            db.execSQL("ALTER TABLE " + TABLE_MCR_CUSTOMER + " RENAME TO TempOldTable");
            // Second step: create your new table
            db.execSQL("CREATE TABLE " + TABLE_MCR_CUSTOMER + "(" + KEY_MCRCUSTOMER_ID + " INTEGER PRIMARY KEY," + KEY_NAME_DCR_CUSTOMER
                    + " TEXT," + KEY_TYPE_DCR_CUSTOMER + " TEXT," + KEY_BUSINESS_EXPECTED_CUSTOMER + " TEXT," + KEY_ADDRESS_DCR_CUSTOMER + " TEXT," + KEY_CONTACT_DCR_CUSTOMER + " TEXT,"
                    + KEY_DOB_CUSTOMER + " TEXT," + KEY_SPOUSE_CUSTOMER + " TEXT," + KEY_ANNIVERSARY_CUSTOMER + " TEXT,"
                    + KEY_WIFRBIRTHDAY_CUSTOMER + " TEXT," + KEY_DETAILS_CUSTOMER + " TEXT," + KEY_ROUTE_NO_CUSTOMER + " TEXT," + KEY_YEAR + " TEXT DEFAULT '2073'," + USER_ID + " TEXT)");
            // Third step: copy the data fromm old table to new table
            db.execSQL("INSERT INTO " + TABLE_MCR_CUSTOMER + " (" + KEY_MCRCUSTOMER_ID + "," + KEY_NAME_DCR_CUSTOMER + "," + KEY_TYPE_DCR_CUSTOMER + "," + KEY_BUSINESS_EXPECTED_CUSTOMER + "," + KEY_ADDRESS_DCR_CUSTOMER + "," + KEY_CONTACT_DCR_CUSTOMER + "," + KEY_DOB_CUSTOMER + "," + KEY_SPOUSE_CUSTOMER + "," + KEY_ANNIVERSARY_CUSTOMER + "," + KEY_WIFRBIRTHDAY_CUSTOMER + "," + KEY_DETAILS_CUSTOMER + "," + KEY_ROUTE_NO_CUSTOMER + "," + USER_ID + ") SELECT " + KEY_MCRCUSTOMER_ID + "," + KEY_NAME_DCR_CUSTOMER + "," + KEY_TYPE_DCR_CUSTOMER + "," + KEY_BUSINESS_EXPECTED_CUSTOMER + "," + KEY_ADDRESS_DCR_CUSTOMER + "," + KEY_CONTACT_DCR_CUSTOMER + "," + KEY_DOB_CUSTOMER + "," + KEY_SPOUSE_CUSTOMER + "," + KEY_ANNIVERSARY_CUSTOMER + "," + KEY_WIFRBIRTHDAY_CUSTOMER + "," + KEY_DETAILS_CUSTOMER + "," + KEY_ROUTE_NO_CUSTOMER + "," + USER_ID + " FROM TempOldTable");
            // Lastly, remove the old table
            db.execSQL("DROP TABLE TempOldTable");
            // First step: rename your old table
            db.execSQL("ALTER TABLE " + TABLE_MCR_CONSUMER + " RENAME TO TempOldTable");
            // Second step: create your new table
            db.execSQL("CREATE TABLE " + TABLE_MCR_CONSUMER + "(" + KEY_MCRCONSUMER_ID + " INTEGER PRIMARY KEY," + KEY_CONSUMER_NAME
                    + " TEXT," + KEY_BUSINESS_EXPECTED_CONSUMER + " TEXT," + KEY_ADDRESS_CONSUMER + " TEXT," + KEY_CONTACT_CONSUMER + " TEXT,"
                    + KEY_DOB_CONSUMER + " TEXT," + KEY_SPOUSE_CONSUMER + " TEXT," + KEY_ANNIVERSARY_CONSUMER + " TEXT,"
                    + KEY_WIFRBIRTHDAY_CONSUMER + " TEXT," + KEY_DETAILS_CONSUMER + " TEXT," + KEY_ROUTE_NO_CUSTOMER + " TEXT," + KEY_YEAR + " TEXT DEFAULT '2073'," + KEY_CONTACT_PERSON + " TEXT," + USER_ID + " TEXT)");
            // Third step: copy the data fromm old table to new table
            db.execSQL("INSERT INTO " + TABLE_MCR_CONSUMER + " (" + KEY_MCRCONSUMER_ID + "," + KEY_CONSUMER_NAME + "," + KEY_BUSINESS_EXPECTED_CONSUMER + "," + KEY_ADDRESS_CONSUMER + "," + KEY_CONTACT_CONSUMER + "," + KEY_DOB_CONSUMER + "," + KEY_SPOUSE_CONSUMER + "," + KEY_ANNIVERSARY_CONSUMER + "," + KEY_WIFRBIRTHDAY_CONSUMER + "," + KEY_DETAILS_CONSUMER + "," + KEY_ROUTE_NO_CUSTOMER + "," + USER_ID + ") SELECT " + KEY_MCRCONSUMER_ID + "," + KEY_CONSUMER_NAME + "," + KEY_BUSINESS_EXPECTED_CONSUMER + "," + KEY_ADDRESS_CONSUMER + "," + KEY_CONTACT_CONSUMER + "," + KEY_DOB_CONSUMER + "," + KEY_SPOUSE_CONSUMER + "," + KEY_ANNIVERSARY_CONSUMER + "," + KEY_WIFRBIRTHDAY_CONSUMER + "," + KEY_DETAILS_CONSUMER + "," + KEY_ROUTE_NO_CUSTOMER + "," + USER_ID + " FROM TempOldTable");
            // Lastly, remove the old table
            db.execSQL("DROP TABLE TempOldTable");

        }

        // Files at version 3 or lower get mcr_stockist and dcrCreate created, a price column on
        // the item catalogue (existing items read 0.0) and a product column on dcrConsumer
        // (existing visits hold NULL). The product column is declared STRING, a type name that
        // SQLite gives NUMERIC affinity, so numeric-looking text written there may be stored as a
        // number; getString still returns it as text.
        if (oldVersion <= 3) {
            createMCRStockist(db);
            db.execSQL("ALTER TABLE " + TABLE_ORDER_ITEMS_LIST + " ADD COLUMN " + KEY_ORDERPAD_ITEMS_PRICE + " DOUBLE DEFAULT 0.0");
            db.execSQL("ALTER TABLE " + TABLE_DCR_CONSUMER + " ADD COLUMN " + KEY_PRODUCTS_DCR_CONSUMER + " STRING");
            createDCRcreate(db);
        }

        // This block omits createMCRStockist, so a version 4 file gets only the price column, the
        // product column and dcrCreate.
        if (oldVersion == 4) {
            db.execSQL("ALTER TABLE " + TABLE_ORDER_ITEMS_LIST + " ADD COLUMN " + KEY_ORDERPAD_ITEMS_PRICE + " DOUBLE DEFAULT 0.0");
            db.execSQL("ALTER TABLE " + TABLE_DCR_CONSUMER + " ADD COLUMN " + KEY_PRODUCTS_DCR_CONSUMER + " STRING");
            createDCRcreate(db);
        }
        // Adds std_rate to mcr and routeList with DEFAULT 0.0, so upgraded route rows read 0.0 in
        // getMCRList and "0.0" in getStdRate. It also adds latitude, longitude and image to
        // customers and consumers, each defaulting to an empty string.
        if (oldVersion <= 5) {
            db.execSQL("ALTER TABLE " + TABLE_MCR + " ADD COLUMN " + KEY_ROUTEN_STD_RATE + " DOUBLE DEFAULT 0.0");
            db.execSQL("ALTER TABLE " + TABLE_ROUTE_LIST + " ADD COLUMN " + KEY_ROUTEN_STD_RATE + " DOUBLE DEFAULT 0.0");
            db.execSQL("ALTER TABLE " + TABLE_MCR_CUSTOMER + " ADD COLUMN " + KEY_MCRN_LATITUDE_CUSTOMER + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_MCR_CUSTOMER + " ADD COLUMN " + KEY_MCRN_LONGITUDE_CUSTOMER + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_MCR_CUSTOMER + " ADD COLUMN " + KEY_MCRN_IMAGE_CUSTOMER + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_MCR_CONSUMER + " ADD COLUMN " + KEY_MCRN_LATITUDE_CUSTOMER + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_MCR_CONSUMER + " ADD COLUMN " + KEY_MCRN_LONGITUDE_CUSTOMER + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_MCR_CONSUMER + " ADD COLUMN " + KEY_MCRN_IMAGE_CUSTOMER + " TEXT DEFAULT ''");
        }
        // Databases before version 10 lack item_qty_billed. Existing detail rows receive 'na',
        // the same default createOrderPadDetail gives new installs.
        if (oldVersion <= 9) {
            db.execSQL("ALTER TABLE " + TABLE_ORDERPAD_DETAIL + " ADD COLUMN " + KEY_ORDERPAD_DETAIL_ITEMQTY_BILLED + " TEXT DEFAULT 'na'");
        }
            // Runs on every upgrade, whatever oldVersion is: both location tables are dropped,
            // which discards every stored location point, and are then recreated empty with the
            // current columns. IF EXISTS lets the drop succeed even when a table is missing.
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_LOCATION);
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_LOCATION_USER);
            createLocation(db);
            createGrabLocation(db);


    }

    //TOUR
    public void createTour(SQLiteDatabase db) {

        // The UNIQUE(year, month, user_id) constraint allows one tour per month per user. A second
        // addTour for the same month fails, and insert reports that as -1 instead of throwing.
        String CREATE_TOUR_TABLE = "CREATE TABLE " + TABLE_TOUR + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_TITLE + " TEXT,"
                + KEY_YEAR + " TEXT,"
                + KEY_MONTH + " TEXT,"
                + USER_ID + " TEXT,"
                + STATUS + " INTEGER,"
                + "CONSTRAINT UNIQUE_YEAR_MONTH UNIQUE(" + KEY_YEAR + "," + KEY_MONTH + "," + USER_ID + ")" + ")";
        db.execSQL(CREATE_TOUR_TABLE);
    }

    /**
     * Returns the new row id (the AUTOINCREMENT id), or -1 when the insert fails, for example for
     * a second tour in the same year and month for the same user. The connection is closed before
     * returning.
     */
    public long addTour(TourProgrammeModel data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, data.getTitle());
        values.put(KEY_YEAR, data.getYear());
        values.put(KEY_MONTH, data.getMonth());
        values.put(USER_ID, data.getUserId());
        values.put(STATUS, data.getStatus());
        long id = db.insert(TABLE_TOUR, null, values);
        db.close(); // Closing database connection
        return id;
    }


    /**
     * The parameter is matched against user_id, not against the tour id. Columns are read by
     * position in createTour's order: id, title, year, month, user_id, status. The INTEGER id and
     * status come back as strings. The result is an empty list when the user has no tours.
     */
    public List<TourProgrammeModel> getAllTourProgramme(String id) {
        List<TourProgrammeModel> montList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_TOUR + " WHERE " + USER_ID + " =? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        if (cursor.moveToFirst()) {
            do {
                TourProgrammeModel month = new TourProgrammeModel();
                month.setId(cursor.getString(0));
                month.setTitle(cursor.getString(1));
                month.setYear(cursor.getString(2));
                month.setMonth(cursor.getString(3));
                month.setUserId(cursor.getString(4));
                month.setStatus(cursor.getString(5));

                montList.add(month);
            } while (cursor.moveToNext());
        }

        db.close();
        return montList;
    }

    /**
     * Sets the status of one tour found by id and user. The number of updated rows is not
     * returned, so a call that matches nothing looks the same to the caller as one that succeeds.
     */
    public void updateTour(String id, String value, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STATUS, value);
        db.update(TABLE_TOUR,
                values,
                KEY_ID + " = ? AND " + USER_ID + " = ?",
                new String[]{id, userId});

        db.close(); // Closing database connection

    }

    /**
     * Finds the tour by year, month and user instead of by id. The UNIQUE constraint allows at
     * most one match, so the result is 1 when the month exists and 0 when it does not.
     */
    public long updateTPSync(String year, String month, String userId, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STATUS, status);
        long result = db.update(TABLE_TOUR,
                cv,
                KEY_YEAR + " = ? AND " + KEY_MONTH + " = ? AND " + USER_ID + " = ?",
                new String[]{year, month, userId});
        db.close();
        return result;
    }


    /**
     * Returns every tour row of every user as an open cursor. The caller owns it and must close
     * it; the database connection also stays open.
     */
    public Cursor getTourListId() {

        String selectQuery = "SELECT * FROM " + TABLE_TOUR;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Deletes the tour header by id and user, then deletes that month's daily plans by matching
     * year, month and user values, because tourProgramme has no link to tour ids. If the year and
     * month passed in differ from the header's own, the header goes and the days stay. The
     * connection is left open.
     */
    public void deleteTourListId(String id, String year, String month, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TOUR, KEY_ID + " =?  AND " + USER_ID + " =? ", new String[]{id, userId});

        db.delete(TABLE_TOUR_PROGRAMME, KEY_YEAR + " =?  AND " + KEY_MONTH + " =?  AND " + USER_ID + " =? ", new String[]{year, month, userId});
    }

    //TOUR Programme
    public void createTourProgramme(SQLiteDatabase sqldb) {
        // The UNIQUE(year, month, day, user_id) constraint allows one plan per user per day. The
        // column order here (id, title, day, base_station, route_id, area_cover, month, year,
        // user_id) is the order that getProgrammeDetail and sendProgrammeDetail read by position.
        String CREATE_TOUR_PROGRAMME_TABLE = "CREATE TABLE " + TABLE_TOUR_PROGRAMME + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_TITLE + " TEXT,"
                + KEY_DAY_TP + " TEXT,"
                + KEY_BASE_STATION + " TEXT,"
                + KEY_ROUTE_ID + " TEXT,"
                + KEY_AREA_COVERED + " TEXT,"
                + KEY_MONTH_TP + " TEXT,"
                + KEY_YEAR_TP + " TEXT,"
                + USER_ID + " TEXT,"
                + "CONSTRAINT UNIQUE_TP_DAY UNIQUE(" + KEY_YEAR_TP + "," + KEY_MONTH_TP + "," + KEY_DAY_TP + "," + USER_ID + ")" + ")";

        sqldb.execSQL(CREATE_TOUR_PROGRAMME_TABLE);
    }

    /**
     * Returns the new id, or -1 when the user already has a plan for that year, month and day.
     */
    public long addTourProgramme(AddProgrammeDetailModel data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE_TP, data.getTitle());
        values.put(KEY_DAY_TP, data.getDay());
        values.put(KEY_BASE_STATION, data.getBase_station());
        values.put(KEY_ROUTE_ID, data.getRoute_id());
        values.put(KEY_AREA_COVERED, data.getArea_cover());
        values.put(KEY_MONTH_TP, data.getMonth());
        values.put(KEY_YEAR_TP, data.getYear());
        values.put(USER_ID, data.getUserId());
        long id = db.insert(TABLE_TOUR_PROGRAMME, null, values);
        db.close(); // Closing database connection
        return id;
    }


    /**
     * The WHERE matches day, month, year and user. With CONFLICT_REPLACE, if the new values equal
     * another row's year, month, day and user, SQLite deletes that other row and the update
     * proceeds. Returns the number of rows changed.
     */
    public int updateTP(AddProgrammeDetailModel data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE_TP, data.getTitle());
        values.put(KEY_DAY_TP, data.getDay());
        values.put(KEY_BASE_STATION, data.getBase_station());
        values.put(KEY_ROUTE_ID, data.getRoute_id());
        values.put(KEY_AREA_COVERED, data.getArea_cover());
        values.put(KEY_MONTH_TP, data.getMonth());
        values.put(KEY_YEAR_TP, data.getYear());
        values.put(USER_ID, data.getUserId());
        // The WHERE arguments come from the same model that supplies the new values, so the
        // matched day keeps its date and user, and only the title, base station, route and area
        // change.
        int rowsUpdated = db.updateWithOnConflict(TABLE_TOUR_PROGRAMME,
                values,
                KEY_DAY_TP + " =?  AND " + KEY_MONTH_TP + " =?  AND " + KEY_YEAR_TP + " =?  AND " + USER_ID + " =?  ",
                new String[]{data.getDay(), data.getMonth(), data.getYear(), data.getUserId()},
                SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        return rowsUpdated;
    }

    /**
     * Columns are read by position in createTourProgramme's order, from id at 0 to user_id at 8.
     * Rows come back in SQLite's default order, with no sorting by day. The result is an empty
     * list when no day is planned for that month.
     */
    public List<AddProgrammeDetailModel> getProgrammeDetail(String month, String year, String userId) {
        List<AddProgrammeDetailModel> programList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_TOUR_PROGRAMME + " WHERE " + KEY_MONTH + "=?  AND " + KEY_YEAR + "=?  AND " + USER_ID + "=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{month, year, userId});
        if (cursor.moveToFirst()) {
            do {
                AddProgrammeDetailModel programmeDay = new AddProgrammeDetailModel();
                programmeDay.setId(cursor.getString(0));
                programmeDay.setTitle(cursor.getString(1));
                programmeDay.setDay(cursor.getString(2));
                programmeDay.setBase_station(cursor.getString(3));
                programmeDay.setRoute_id(cursor.getString(4));
                programmeDay.setArea_cover(cursor.getString(5));
                programmeDay.setMonth(cursor.getString(6));
                programmeDay.setYear(cursor.getString(7));
                programmeDay.setUserId(cursor.getString(8));
                programList.add(programmeDay);
            } while (cursor.moveToNext());
        }
        db.close();
        return programList;
    }

    /**
     * Turns each planned day of the month into a SendTourModel. route_no comes from route_id
     * (index 4), base station from index 3 and area from index 5. The date is assembled from the
     * separate year, month and day columns.
     */
    public List<SendTourModel> sendProgrammeDetail(String month, String year, String userId) {
        List<SendTourModel> programList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_TOUR_PROGRAMME + " WHERE " + KEY_MONTH + " =?  AND " + KEY_YEAR + " =?   AND " + USER_ID + " =?  ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{month, year, userId});
        if (cursor.moveToFirst()) {
            do {
                SendTourModel tourDay = new SendTourModel();
                tourDay.setRoute_no(cursor.getString(4));
                // Joins year (index 7), month (index 6) and day (index 2) with "-" exactly as
                // stored, with no padding, so month "3" and day "9" give "<year>-3-9".
                tourDay.setTour_date(cursor.getString(7) + "-" + cursor.getString(6) + "-" + cursor.getString(2));
                tourDay.setBase_station(cursor.getString(3));
                tourDay.setArea_covering(cursor.getString(5));
                programList.add(tourDay);
            } while (cursor.moveToNext());
        }
        db.close();
        return programList;
    }

    /**
     * Every planned day of every user, as an open cursor that the caller must close.
     */
    public Cursor getTourProgrammeListId() {
        String selectQuery = "SELECT * FROM " + TABLE_TOUR_PROGRAMME;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Exact text match on all four values, so the caller must pass year, month and day in the form
     * used when the plan was saved. Returns an open cursor, empty when nothing is planned for that
     * day.
     */
    public Cursor getTourProgrammeToday(String userid, String year, String month, String day) {
        String selectQuery = "SELECT * FROM " + TABLE_TOUR_PROGRAMME + " WHERE " + USER_ID + " =?   AND " + KEY_YEAR_TP + " =?   AND " + KEY_MONTH_TP + " =?   AND " + KEY_DAY_TP + " =?  ";
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, new String[]{userid, year, month, day});
    }

    /**
     * Deletes one planned day by id and user. The connection is left open.
     */
    public void deleteTourProgrammeListId(String id, String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TOUR_PROGRAMME, KEY_ID + " =?  AND " + USER_ID + " =?  ", new String[]{id, userid});
    }

    /**
     * Updates by id and user. With CONFLICT_IGNORE, if the new year, month and day clash with
     * another day of the same user, SQLite skips the change instead of throwing. Unlike updateTP
     * with CONFLICT_REPLACE, this leaves the other day in place. Returns the number of rows
     * changed.
     */
    public int updateTourProgramme(AddProgrammeDetailModel data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, data.getId());
        values.put(KEY_TITLE_TP, data.getTitle());
        values.put(KEY_DAY_TP, data.getDay());
        values.put(KEY_BASE_STATION, data.getBase_station());
        values.put(KEY_ROUTE_ID, data.getRoute_id());
        values.put(KEY_AREA_COVERED, data.getArea_cover());
        values.put(KEY_MONTH_TP, data.getMonth());
        values.put(KEY_YEAR_TP, data.getYear());
        values.put(USER_ID, data.getUserId());

        int rowsUpdated = db.updateWithOnConflict(TABLE_TOUR_PROGRAMME,
                values,
                KEY_ID + " =?  AND " + USER_ID + " =?  ",
                new String[]{data.getId(), data.getUserId()},
                SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
        return rowsUpdated;
    }

    //MCR
    public void createMCR(SQLiteDatabase sqldb) {
        // mcr_id comes from the caller as a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so
        // re-adding an existing id, or a route number the user already has for that year, makes
        // addMCR return -1. std_rate is the ninth column; getMCRList reads it at index 8.
        String CREATE_MCR_TABLE = "CREATE TABLE " + TABLE_MCR + " ("
                + KEY_MCR_ID + " INTEGER PRIMARY KEY,"
                + KEY_ROUTE_ID_MCR + " INTEGER,"
                + KEY_MCR_AREACOVER + " TEXT,"
                + KEY_MCR_TOTAL_DISTANCE + " TEXT,"
                + KEY_MCR_ROUTEMAP + " TEXT,"
                + USER_ID + " TEXT,"
                + STATUS + " INTEGER,"
                + KEY_MCR_DATE + " TEXT,"
                + KEY_ROUTEN_STD_RATE + " DOUBLE,"
                + "CONSTRAINT UNIQUE_ROUTE UNIQUE(" + KEY_ROUTE_ID_MCR + "," + KEY_MCR_DATE + "," + USER_ID + ")"
                + ")";

        sqldb.execSQL(CREATE_MCR_TABLE);
    }

    /**
     * Copies the model into mcr, including the caller's mcr_id and std_rate. Returns the row id,
     * or -1 when mcr_id already exists or the user already has that route number for the same date
     * value.
     */
    public long addMCR(MasterCustomerModel routes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MCR_ID, routes.getId());
        values.put(KEY_ROUTE_ID_MCR, routes.getRouteId());
        values.put(KEY_MCR_AREACOVER, routes.getArea_cover());
        values.put(KEY_MCR_TOTAL_DISTANCE, routes.getDistance());
        values.put(KEY_MCR_ROUTEMAP, routes.getRoute_map());
        values.put(USER_ID, routes.getUserId());
        values.put(STATUS, routes.getStatus());
        values.put(KEY_MCR_DATE, routes.getDate());
        values.put(KEY_ROUTEN_STD_RATE, routes.getStd_rate());
        long id = db.insert(TABLE_MCR, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Same four-table removal as deleteMCRAll: route rows, consumers, customers and stockists of
     * the user. The returned count comes only from the mcr delete.
     */
    public int deleteMCR(String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(TABLE_MCR, USER_ID + " = ?", new String[]{userId});
        db.delete(TABLE_MCR_CONSUMER, USER_ID + " = ?", new String[]{userId});
        db.delete(TABLE_MCR_CUSTOMER, USER_ID + " = ?", new String[]{userId});
        db.delete(TABLE_MCR_STOCKIST, USER_ID + " = ?", new String[]{userId});
        db.close();
        return i;
    }

    /**
     * This user's rows are removed from the four MCR tables. The returned count covers only rows
     * removed from mcr.
     */
    public int deleteMCRAll(String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(TABLE_MCR, USER_ID + " =? ", new String[]{userId});
        db.delete(TABLE_MCR_CONSUMER, USER_ID + " =? ", new String[]{userId});
        db.delete(TABLE_MCR_CUSTOMER, USER_ID + " =? ", new String[]{userId});
        db.delete(TABLE_MCR_STOCKIST, USER_ID + " =? ", new String[]{userId});
        db.close();
        return i;
    }

    /**
     * Returns the user's routes for one date value, ordered by routeId ascending. Columns are read
     * by position in createMCR's order, with std_rate at index 8 read as a double. A NULL rate
     * reads as 0.0 through the cursor. The result is an empty list when nothing matches.
     */
    public List<MasterCustomerModel> getMCRList(String userId, String date) {
        List<MasterCustomerModel> routeList = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_MCR + " WHERE " + USER_ID + " =? AND " + KEY_MCR_DATE + " =?  ORDER BY " + KEY_ROUTE_ID_MCR + " ASC ";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userId, date});
        if (cursor.moveToFirst()) {
            do {
                MasterCustomerModel route = new MasterCustomerModel();
                route.setId(cursor.getString(0));
                route.setRouteId(cursor.getString(1));
                route.setArea_cover(cursor.getString(2));
                route.setDistance(cursor.getString(3));
                route.setRoute_map(cursor.getString(4));
                route.setUserId(cursor.getString(5));
                route.setStatus(cursor.getString(6));
                route.setDate(cursor.getString(7));
                route.setStd_rate(cursor.getDouble(8));
                routeList.add(route);
            } while (cursor.moveToNext());
        }

        db.close();
        return routeList;
    }

    /**
     * GROUP BY returns each distinct value of the date column once for this user. They are ordered
     * descending, so the greatest value comes first. The result is an empty list when the user has
     * no routes.
     */
    public ArrayList<String> getMCRYearList(String userId) {
        ArrayList<String> yearList = new ArrayList<>();

        String selectQuery = "SELECT " + KEY_MCR_DATE + " FROM " + TABLE_MCR + " WHERE " + USER_ID + " =?  GROUP BY " + KEY_MCR_DATE + " ORDER BY " + KEY_MCR_DATE + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userId});
        if (cursor.moveToFirst()) {
            do {
                yearList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        db.close();
        return yearList;
    }

    /**
     * Every mcr row of every user, as an open cursor that the caller must close.
     */
    public Cursor getMCRId() {

        String selectQuery = "SELECT * FROM " + TABLE_MCR;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Deletes one route by id and user, then deletes that user's customers and consumers whose
     * route_no matches. The year is not part of those two filters, so matching rows of every year
     * are removed. Stockists on the route are not touched. The connection is left open.
     */
    public void deleteMCRId(String mcr_id, String route_no, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MCR, KEY_MCR_ID + " =?  AND " + USER_ID + " =? ", new String[]{mcr_id, userId});
        db.delete(TABLE_MCR_CUSTOMER, KEY_ROUTE_NO_CUSTOMER + " =?  AND " + USER_ID + " =? ", new String[]{route_no, userId});
        db.delete(TABLE_MCR_CONSUMER, KEY_ROUTE_NO_CUSTOMER + " =?  AND " + USER_ID + " =? ", new String[]{route_no, userId});

    }

    /**
     * Writes every column back, including mcr_id, using the id and user as the filter.
     * CONFLICT_IGNORE means that moving a route to a routeId and date the user already has leaves
     * the row unchanged instead of throwing. Returns the number of rows changed.
     */
    public int updateMCR(MasterCustomerModel route) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MCR_ID, route.getId());
        values.put(KEY_ROUTE_ID_MCR, route.getRouteId());
        values.put(KEY_MCR_AREACOVER, route.getArea_cover());
        values.put(KEY_MCR_TOTAL_DISTANCE, route.getDistance());
        values.put(KEY_MCR_ROUTEMAP, route.getRoute_map());
        values.put(USER_ID, route.getUserId());
        values.put(STATUS, route.getStatus());
        values.put(KEY_MCR_DATE, route.getDate());
        values.put(KEY_ROUTEN_STD_RATE, route.getStd_rate());
        int rowsUpdated = db.updateWithOnConflict(TABLE_MCR,
                values,
                KEY_MCR_ID + " = ? AND " + USER_ID + " = ?",
                new String[]{route.getId(), route.getUserId()},
                SQLiteDatabase.CONFLICT_IGNORE);

        db.close();
        return rowsUpdated;
    }

    /**
     * Sets the status of the route found by route number, user and date value. Returns the number
     * of rows changed, at most 1 because of the UNIQUE(routeId, date, user_id) constraint.
     */
    public long updateStatusMCRNew(String routeId, String userId, String status, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STATUS, status);
        long result = db.update(TABLE_MCR,
                cv,
                KEY_ROUTE_ID_MCR + " = ? AND " + USER_ID + " = ? AND " + KEY_MCR_DATE + " = ?",
                new String[]{routeId, userId, date});

        db.close(); // Closing database connection
        return result;
    }

    /**
     * Sets the status of one route found by mcr_id and user. The update count is discarded.
     */
    public void updateStatusMCR(String mcr_id, String value, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STATUS, value);
        db.update(TABLE_MCR,
                values,
                KEY_MCR_ID + " = ? AND " + USER_ID + " = ?",
                new String[]{mcr_id, userId});

        db.close(); // Closing database connection

    }

    public void createMCRNew(SQLiteDatabase sqlDB) {
        String CREATE_MCR_TABLE = "CREATE TABLE " + TABLE_MCR_NEW + " ("
                + KEY_ROUTEN_ID + " INTEGER PRIMARY KEY,"
                + KEY_ROUTE_NO_ROUTEN + " INTEGER,"
                + KEY_ROUTEN_AREACOVER + " TEXT,"
                + KEY_ROUTEN_ROUTEMAP + " TEXT,"
                + KEY_ROUTEN_HQTYPE + " TEXT,"
                + KEY_ROUTEN_DISTANCE + " TEXT,"
                + KEY_ROUTEN_FORYEAR + " TEXT,"
                + KEY_ROUTEN_HQ + " TEXT,"
                + KEY_ROUTEN_STD_RATE + " DOUBLE,"
                + KEY_ROUTEN_CAT_GROUP + " TEXT,"
                + KEY_ROUTEN_SUB_HQ + " TEXT,"
                + STATUS + " INTEGER,"
                + KEY_MCR_DATE + " TEXT,"
                + "CONSTRAINT UNIQUE_YEAR_MONTH UNIQUE(" + KEY_MCR_DATE + "," + KEY_ROUTEN_ID + "," + USER_ID + ")"
                + ")";

        sqlDB.execSQL(CREATE_MCR_TABLE);
    }

    /**
     * Writes to the mcr table with the same columns as addMCR except std_rate. That column then
     * takes its default: NULL on fresh installs, 0.0 on databases upgraded from version 5 or
     * lower. Returns the row id or -1.
     */
    public long addMCRNew(MasterCustomerModel routes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MCR_ID, routes.getId());
        values.put(KEY_ROUTE_ID_MCR, routes.getRouteId());
        values.put(KEY_MCR_AREACOVER, routes.getArea_cover());
        values.put(KEY_MCR_TOTAL_DISTANCE, routes.getDistance());
        values.put(KEY_MCR_ROUTEMAP, routes.getRoute_map());
        values.put(USER_ID, routes.getUserId());
        values.put(STATUS, routes.getStatus());
        values.put(KEY_MCR_DATE, routes.getDate());
        long id = db.insert(TABLE_MCR, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Deletes from the same four tables as deleteMCR. The returned count is only the mcr rows
     * removed.
     */
    public int deleteMCRNew(String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(TABLE_MCR, USER_ID + " = ?", new String[]{userId});
        db.delete(TABLE_MCR_CONSUMER, USER_ID + " = ?", new String[]{userId});
        db.delete(TABLE_MCR_CUSTOMER, USER_ID + " = ?", new String[]{userId});
        db.delete(TABLE_MCR_STOCKIST, USER_ID + " = ?", new String[]{userId});
        db.close();
        return i;
    }

    /**
     * Runs the same query as getMCRList, binding year to the date column. std_rate is not read, so
     * the returned models keep whatever default MasterCustomerModel gives that field.
     */
    public List<MasterCustomerModel> getMCRListNew(String userId, String year) {
        List<MasterCustomerModel> routeList = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_MCR + " WHERE " + USER_ID + " =? AND " + KEY_MCR_DATE + " =?  ORDER BY " + KEY_ROUTE_ID_MCR + " ASC ";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userId, year});
        if (cursor.moveToFirst()) {
            do {
                MasterCustomerModel route = new MasterCustomerModel();
                route.setId(cursor.getString(0));
                route.setRouteId(cursor.getString(1));
                route.setArea_cover(cursor.getString(2));
                route.setDistance(cursor.getString(3));
                route.setRoute_map(cursor.getString(4));
                route.setUserId(cursor.getString(5));
                route.setStatus(cursor.getString(6));
                route.setDate(cursor.getString(7));
                routeList.add(route);
            } while (cursor.moveToNext());
        }

        db.close();
        return routeList;
    }

    /**
     * Same query as getMCRYearList: the user's distinct date values, greatest first.
     */
    public ArrayList<String> getMCRYearListNew(String userId) {
        ArrayList<String> yearList = new ArrayList<>();

        String selectQuery = "SELECT " + KEY_MCR_DATE + " FROM " + TABLE_MCR + " WHERE " + USER_ID + " =?  GROUP BY " + KEY_MCR_DATE + " ORDER BY " + KEY_MCR_DATE + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{userId});
        if (cursor.moveToFirst()) {
            do {
                yearList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        db.close();
        return yearList;
    }

    /**
     * Every mcr row of every user, as an open cursor that the caller must close.
     */
    public Cursor getMCRIdNew() {

        String selectQuery = "SELECT * FROM " + TABLE_MCR;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Same deletes as deleteMCRId, covering the route, its customers and its consumers of every
     * year. The connection is left open.
     */
    public void deleteMCRIdNew(String mcr_id, String route_no, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MCR, KEY_MCR_ID + " =?  AND " + USER_ID + " =? ", new String[]{mcr_id, userId});
        db.delete(TABLE_MCR_CUSTOMER, KEY_ROUTE_NO_CUSTOMER + " =?  AND " + USER_ID + " =? ", new String[]{route_no, userId});
        db.delete(TABLE_MCR_CONSUMER, KEY_ROUTE_NO_CUSTOMER + " =?  AND " + USER_ID + " =? ", new String[]{route_no, userId});

    }

    //dcr_create
    public void createDCRcreate(SQLiteDatabase db) {
        // The key column reuses the name "consumer_id". UNIQUE(date, user_id) keeps one creation
        // time per user per day.
        String CREATE_DCR_CREATE_TABLE = "CREATE TABLE " + TABLE_DCR_Create + " ( "
                + KEY_ID_DCR_CONSUMER + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_DATE_DCR + " TEXT,"
                + KEY_DCR_CREATE_TIME + " TEXT,"
                + USER_ID + " TEXT,"
                + "CONSTRAINT UNIQUE_DATE UNIQUE(" + KEY_DATE_DCR + "," + USER_ID + ")"
                + ")";
        db.execSQL(CREATE_DCR_CREATE_TABLE);
    }

    /**
     * Only the first call for a given date and user stores a row. Later calls for the same pair
     * fail the UNIQUE constraint and return -1, so the first recorded time is the one kept.
     */
    public long addDCRcreate(String date, String userId, String time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DATE_DCR, date);
        values.put(KEY_DCR_CREATE_TIME, time);
        values.put(USER_ID, userId);
        long id = db.insert(TABLE_DCR_Create, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Reads column 2, dcr_create_time. The loop keeps the last row, but the UNIQUE constraint
     * allows at most one row per date and user. Returns "" when no time was recorded for that
     * date.
     */
    public String gettimedcr(String date, String user_id) {
        String createTime = "";
        String selectQuery = "SELECT  * FROM " + TABLE_DCR_Create + " WHERE " + USER_ID + " = ?  AND " + KEY_DATE_DCR + " = ? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id, date});
        if (cursor.moveToFirst()) {
            do {
                createTime = cursor.getString(2);
            } while (cursor.moveToNext());
        }
        db.close();
        return createTime;
    }


    //expense statement
    public void createExpenseStatement(SQLiteDatabase sqlDB) {
        // exp_id is supplied by the caller, not generated. UNIQUE(year, month, user_id) allows one
        // statement per month per user.
        String CREATE_EXPENSESTATEMENT_TABLE = "CREATE TABLE " + TABLE_EXPENSESTATEMENT + " ("
                + KEY_ID_EXPENSESTATEMENT + " INTEGER PRIMARY KEY,"
                + KEY_TITLE_EXPENSESTATEMENT + " TEXT,"
                + KEY_YEAR_EXPENSESTATEMENT + " TEXT,"
                + KEY_MONTH_EXPENSESTATEMENT + " TEXT,"
                + USER_ID + " TEXT,"
                + STATUS + " INTEGER,"
                + "CONSTRAINT UNIQUE_YEAR_MONTH UNIQUE(" + KEY_YEAR_EXPENSESTATEMENT + "," + KEY_MONTH_EXPENSESTATEMENT + "," + USER_ID + ")"
                + ")";

        sqlDB.execSQL(CREATE_EXPENSESTATEMENT_TABLE);
    }

    /**
     * Returns the row id, or -1 when the id is taken or the user already has a statement for that
     * year and month. The year and month are logged under the "ADD EXPENSE" tag before the insert.
     */
    public long addExpenseStatement(ExpenseStatementModel expense) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID_EXPENSESTATEMENT, expense.getId());
        values.put(KEY_TITLE_EXPENSESTATEMENT, expense.getTitle());
        values.put(KEY_YEAR_EXPENSESTATEMENT, expense.getYear());
        values.put(KEY_MONTH_EXPENSESTATEMENT, expense.getMonth());
        values.put(USER_ID, expense.getUserId());
        values.put(STATUS, expense.getStatus());
        Log.d("ADD EXPENSE", expense.getYear() + " " + expense.getMonth());

        long id = db.insert(TABLE_EXPENSESTATEMENT, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Columns are read by position in createExpenseStatement's order: exp_id, title, year, month,
     * user_id, status. The result is an empty list when the user has no statements.
     */
    public List<ExpenseStatementModel> getAllExpenseStatement(String user_id) {
        List<ExpenseStatementModel> expenseList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_EXPENSESTATEMENT + " WHERE " + USER_ID + " = ? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id});
        if (cursor.moveToFirst()) {
            do {
                ExpenseStatementModel expense = new ExpenseStatementModel();
                expense.setId(cursor.getString(0));
                expense.setTitle(cursor.getString(1));
                expense.setYear(cursor.getString(2));
                expense.setMonth(cursor.getString(3));
                expense.setUserId(cursor.getString(4));
                expense.setStatus(cursor.getString(5));
                expenseList.add(expense);
            } while (cursor.moveToNext());
        }
        db.close();
        return expenseList;
    }

    /**
     * Every statement of every user, as an open cursor that the caller must close.
     */
    public Cursor getExpenseStatementId() {
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSESTATEMENT;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Deletes the statement header by id and user, then deletes that month's daily expense rows by
     * month, year and user, since expenses hold no statement id. Note the parameter order month
     * then year, which matches the order of the placeholders. The connection is left open.
     */
    public void deleteExpenseStatementId(String id, String month, String year, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_EXPENSESTATEMENT, KEY_ID_EXPENSESTATEMENT + " =?  AND " + USER_ID + " =? ", new String[]{id, userId});
        db.delete(TABLE_EXPENSES, KEY_MONTH_EXPENSE + " =?  AND " + KEY_YEAR_EXPENSE + " =?  AND " + USER_ID + " =? ", new String[]{month, year, userId});
    }

    /**
     * Sets the status of one statement found by id and user. The update count is discarded.
     */
    public void updateStatusExpense(String id, String value, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STATUS, value);
        db.update(TABLE_EXPENSESTATEMENT, cv, KEY_ID_EXPENSESTATEMENT + " =?  AND " + USER_ID + " =? ", new String[]{id, userId});
        db.close();
    }

    /**
     * Finds the statement by year, month and user. Because of the UNIQUE constraint the result is
     * 1 when that month exists and 0 otherwise. The values are logged under the "UPDATES REVIEW
     * EXPENSE" tag.
     */
    public long updateStatusExpenseNew(String year, String month, String status, String user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STATUS, status);
        Log.d("UPDATES REVIEW EXPENSE", year + " " + month + " " + status);
        long result = db.update(TABLE_EXPENSESTATEMENT, cv, KEY_YEAR_EXPENSESTATEMENT + " =?  AND " + KEY_MONTH_EXPENSESTATEMENT + " =?  AND " + USER_ID + " =? ",
                new String[]{year, month, user_id});
        db.close();
        return result;
    }

    //expenses
    public void createExpenses(SQLiteDatabase sqlDB) {

        // UNIQUE(year, month, user_id, date) allows one expense row per user per day of a month.
        // Amounts and allowances are stored as TEXT. getExpenseList reads the 20 columns by
        // position in exactly this order.
        String CREATE_EXPENSES_TABLE = "CREATE TABLE " + TABLE_EXPENSES + " ( "
                + KEY_EXPENSE_ID + " INTEGER PRIMARY KEY,"
                + KEY_TITLE_EXPENSE + " TEXT,"
                + KEY_YEAR_EXPENSE + " TEXT,"
                + KEY_MONTH_EXPENSE + " TEXT,"
                + KEY_DAY_EXPENSE + " TEXT,"
                + KEY_ROUTE_NO_EXPENSE + " TEXT,"
                + KEY_AREA_COVER_EXPENSE + " TEXT,"
                + KEY_DISTANCE_TRAVEL_EXPENSE + " TEXT,"
                + KEY_TRAVEL_MODE_EXPENSE + " TEXT,"
                + KEY_FARE_EXPENSE + " TEXT,"
                + KEY_HQ_ALLOWANCE_EXPENSE + " TEXT,"
                + KEY_EX_ALLOWANCE_EXPENSE + " TEXT,"
                + KEY_OUT_ALLOWANCE_EXPENSE + " TEXT,"
                + KEY_OTHERS_EXPENSE + " TEXT,"
                + KEY_TOTAL_EXPENSE + " TEXT,"
                + KEY_BILL_EXPENSE + " TEXT,"
                + KEY_PHONE_EXPENSE + " TEXT,"
                + KEY_RATE_EXPENSE + " TEXT,"
                + USER_ID + " TEXT,"
                + STATUS + " INTEGER,"
                + "CONSTRAINT UNIQUE_EXPENSE UNIQUE(" + KEY_YEAR_EXPENSE + "," + KEY_MONTH_EXPENSE + "," + USER_ID + "," + KEY_DAY_EXPENSE + ")"
                + ")";
        sqlDB.execSQL(CREATE_EXPENSES_TABLE);
    }

    /**
     * Returns the row id, or -1 when exp_id is taken or the user already has an expense for that
     * year, month and day.
     */
    public long addExpense(ExpenseStatementDetailModel expense) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_EXPENSE_ID, expense.getId());
        values.put(KEY_TITLE_EXPENSE, expense.getTitle());
        values.put(KEY_YEAR_EXPENSE, expense.getYear());
        values.put(KEY_MONTH_EXPENSE, expense.getMonth());
        values.put(KEY_DAY_EXPENSE, expense.getDay());
        values.put(KEY_ROUTE_NO_EXPENSE, expense.getRoute_no());
        values.put(KEY_AREA_COVER_EXPENSE, expense.getArea_cover());
        values.put(KEY_DISTANCE_TRAVEL_EXPENSE, expense.getDistance_travel());
        values.put(KEY_TRAVEL_MODE_EXPENSE, expense.getTravel_mode());
        values.put(KEY_FARE_EXPENSE, expense.getFare());
        values.put(KEY_HQ_ALLOWANCE_EXPENSE, expense.getHq());
        values.put(KEY_EX_ALLOWANCE_EXPENSE, expense.getEx());
        values.put(KEY_OUT_ALLOWANCE_EXPENSE, expense.getOut());
        values.put(KEY_OTHERS_EXPENSE, expense.getOthers());
        values.put(KEY_TOTAL_EXPENSE, expense.getTotal());
        values.put(KEY_BILL_EXPENSE, expense.getBill());
        values.put(KEY_PHONE_EXPENSE, expense.getPhone());
        values.put(KEY_RATE_EXPENSE, expense.getRate());
        values.put(USER_ID, expense.getUserId());
        values.put(STATUS, expense.getStatus());

        long id = db.insert(TABLE_EXPENSES, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Filters by year, month and user. Columns are read by position from exp_id at 0 to status at
     * 19, following createExpenses. Rows are sorted on the day column; because it is TEXT the sort
     * compares strings, not numbers. The result is an empty list when the month has no expenses.
     */
    public List<ExpenseStatementDetailModel> getExpenseList(String year, String month, String user_id) {
        List<ExpenseStatementDetailModel> expenseDetailList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSES + " WHERE " + KEY_YEAR_EXPENSE + "=?  AND " + KEY_MONTH_EXPENSE + "=?  AND " + USER_ID + "=? ORDER BY " + KEY_DAY_EXPENSE + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{year, month, user_id});
        if (cursor.moveToFirst()) {
            do {
                ExpenseStatementDetailModel expense = new ExpenseStatementDetailModel();
                expense.setId(cursor.getString(0));
                expense.setTitle(cursor.getString(1));
                expense.setYear(cursor.getString(2));
                expense.setMonth(cursor.getString(3));
                expense.setDay(cursor.getString(4));
                expense.setRoute_no(cursor.getString(5));
                expense.setArea_cover(cursor.getString(6));
                expense.setDistance_travel(cursor.getString(7));
                expense.setTravel_mode(cursor.getString(8));
                expense.setFare(cursor.getString(9));
                expense.setHq(cursor.getString(10));
                expense.setEx(cursor.getString(11));
                expense.setOut(cursor.getString(12));
                expense.setOthers(cursor.getString(13));
                expense.setTotal(cursor.getString(14));
                expense.setBill(cursor.getString(15));
                expense.setPhone(cursor.getString(16));
                expense.setRate(cursor.getString(17));
                expense.setUserId(cursor.getString(18));
                expense.setStatus(cursor.getString(19));
                expenseDetailList.add(expense);
            } while (cursor.moveToNext());
        }
        db.close();
        return expenseDetailList;
    }

    /**
     * At most one row, found by user and exp_id (the primary key), as an open cursor that the
     * caller must close.
     */
    public Cursor getExpenseListSpecific(String user_id, String exp_id) {
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSES + " WHERE " + USER_ID + "=?  AND " + KEY_EXPENSE_ID + " =? ";
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, new String[]{user_id, exp_id});
    }

    /**
     * Updates by exp_id and user. Under CONFLICT_IGNORE, moving the row onto a day that already
     * has an expense for the same user and month leaves it unchanged instead of throwing. Returns
     * the number of rows changed.
     */
    public int updateExpense(ExpenseStatementDetailModel expense) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_EXPENSE_ID, expense.getId());
        values.put(KEY_TITLE_EXPENSE, expense.getTitle());
        values.put(KEY_YEAR_EXPENSE, expense.getYear());
        values.put(KEY_MONTH_EXPENSE, expense.getMonth());
        values.put(KEY_DAY_EXPENSE, expense.getDay());
        values.put(KEY_ROUTE_NO_EXPENSE, expense.getRoute_no());
        values.put(KEY_AREA_COVER_EXPENSE, expense.getArea_cover());
        values.put(KEY_DISTANCE_TRAVEL_EXPENSE, expense.getDistance_travel());
        values.put(KEY_TRAVEL_MODE_EXPENSE, expense.getTravel_mode());
        values.put(KEY_FARE_EXPENSE, expense.getFare());
        values.put(KEY_HQ_ALLOWANCE_EXPENSE, expense.getHq());
        values.put(KEY_EX_ALLOWANCE_EXPENSE, expense.getEx());
        values.put(KEY_OUT_ALLOWANCE_EXPENSE, expense.getOut());
        values.put(KEY_OTHERS_EXPENSE, expense.getOthers());
        values.put(KEY_TOTAL_EXPENSE, expense.getTotal());
        values.put(KEY_BILL_EXPENSE, expense.getBill());
        values.put(KEY_PHONE_EXPENSE, expense.getPhone());
        values.put(KEY_RATE_EXPENSE, expense.getRate());
        values.put(USER_ID, expense.getUserId());
        values.put(STATUS, expense.getStatus());
        int rowsUpdated = db.updateWithOnConflict(TABLE_EXPENSES,
                values,
                KEY_EXPENSE_ID + " = ? AND " + USER_ID + "=? ",
                new String[]{expense.getId(), expense.getUserId()},
                SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
        return rowsUpdated;
    }

    /**
     * Every expense row of every user, as an open cursor that the caller must close.
     */
    public Cursor getExpenseListId() {
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSES;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Deletes one expense row by id and user. The connection is left open.
     */
    public void deleteExpenseListId(String exp_id, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_EXPENSES, KEY_EXPENSE_ID + " =?  AND " + USER_ID + "=? ", new String[]{exp_id, userId});
    }

    /**
     * Sets the status of one expense row found by id and user. The update count is discarded.
     */
    public void updateStatusExpenseDetail(String id, String status, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STATUS, status);
        db.update(TABLE_EXPENSES, cv, KEY_EXPENSE_ID + " =?  AND " + USER_ID + " =? ", new String[]{id, userId});
        db.close();
    }

    //mcr customer
    public void createMCRCustomer(SQLiteDatabase sqlDB) {

        // Only the primary key is constrained, so the same person can appear on several routes or
        // years. On a fresh install year has no default; the version 2 rebuild in onUpgrade gives
        // it one. The readers look columns up by name, so the position of year and of the extra
        // upgrade columns does not matter to them.
        String CREATE_MCRCUSTOMER_TABLE = "CREATE TABLE " + TABLE_MCR_CUSTOMER + " ("
                + KEY_MCRCUSTOMER_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAME_DCR_CUSTOMER + " TEXT,"
                + KEY_TYPE_DCR_CUSTOMER + " TEXT,"
                + KEY_BUSINESS_EXPECTED_CUSTOMER + " TEXT,"
                + KEY_ADDRESS_DCR_CUSTOMER + " TEXT,"
                + KEY_CONTACT_DCR_CUSTOMER + " TEXT,"
                + KEY_DOB_CUSTOMER + " TEXT,"
                + KEY_SPOUSE_CUSTOMER + " TEXT,"
                + KEY_ANNIVERSARY_CUSTOMER + " TEXT,"
                + KEY_WIFRBIRTHDAY_CUSTOMER + " TEXT,"
                + KEY_DETAILS_CUSTOMER + " TEXT,"
                + KEY_ROUTE_NO_CUSTOMER + " TEXT,"
                + KEY_YEAR + " TEXT,"
                + USER_ID + " TEXT"
                + ")";
        sqlDB.execSQL(CREATE_MCRCUSTOMER_TABLE);
    }

    /**
     * Returns the row id, or -1 when the caller's id already exists. latitude, longitude and image
     * are not written; on upgraded files they take the '' default.
     */
    public long addMCRCustomer(CustomerMCRModel customer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MCRCUSTOMER_ID, customer.getId());
        values.put(KEY_NAME_DCR_CUSTOMER, customer.getName());
        values.put(KEY_TYPE_DCR_CUSTOMER, customer.getType());
        values.put(KEY_BUSINESS_EXPECTED_CUSTOMER, customer.getBusiness_expected());
        values.put(KEY_ADDRESS_DCR_CUSTOMER, customer.getAddress());
        values.put(KEY_CONTACT_DCR_CUSTOMER, customer.getContact());
        values.put(KEY_DOB_CUSTOMER, customer.getDob());
        values.put(KEY_SPOUSE_CUSTOMER, customer.getSpouse());
        values.put(KEY_ANNIVERSARY_CUSTOMER, customer.getAnniversary());
        values.put(KEY_WIFRBIRTHDAY_CUSTOMER, customer.getWife_birthday());
        values.put(KEY_DETAILS_CUSTOMER, customer.getDetails());
        values.put(KEY_ROUTE_NO_CUSTOMER, customer.getRoute_no());
        values.put(KEY_YEAR, customer.getYear());
        values.put(USER_ID, customer.getUserId());

        long id = db.insert(TABLE_MCR_CUSTOMER, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Writes every field back, including the id, filtering on the model's own id and user. The
     * update count is discarded, so a model whose id matches no row changes nothing and gives no
     * signal.
     */
    public void updateMCRCustomer(CustomerMCRModel customer) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MCRCUSTOMER_ID, customer.getId());
        values.put(KEY_NAME_DCR_CUSTOMER, customer.getName());
        values.put(KEY_TYPE_DCR_CUSTOMER, customer.getType());
        values.put(KEY_BUSINESS_EXPECTED_CUSTOMER, customer.getBusiness_expected());
        values.put(KEY_ADDRESS_DCR_CUSTOMER, customer.getAddress());
        values.put(KEY_CONTACT_DCR_CUSTOMER, customer.getContact());
        values.put(KEY_DOB_CUSTOMER, customer.getDob());
        values.put(KEY_SPOUSE_CUSTOMER, customer.getSpouse());
        values.put(KEY_ANNIVERSARY_CUSTOMER, customer.getAnniversary());
        values.put(KEY_WIFRBIRTHDAY_CUSTOMER, customer.getWife_birthday());
        values.put(KEY_DETAILS_CUSTOMER, customer.getDetails());
        values.put(KEY_ROUTE_NO_CUSTOMER, customer.getRoute_no());
        values.put(KEY_YEAR, customer.getYear());
        values.put(USER_ID, customer.getUserId());

        db.update(TABLE_MCR_CUSTOMER,
                values,
                KEY_MCRCUSTOMER_ID + " = ? AND " + USER_ID + " = ?",
                new String[]{customer.getId(), customer.getUserId()});
        db.close(); // Closing database connection
    }

    /**
     * Filters by route number, user and year as text. Columns are found through getColumnIndex by
     * name, so the method works on both the fresh layout and the upgraded one with extra trailing
     * columns. The result is an empty list when nothing matches.
     */
    public List<CustomerMCRModel> getMCRCustomerList(String route_no, String user_id, String year) {
        List<CustomerMCRModel> mcrCustomerList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_MCR_CUSTOMER + " WHERE " + KEY_ROUTE_NO_CUSTOMER + "=?  AND " + USER_ID + "=?  AND " + KEY_YEAR + "=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{route_no, user_id, year});
        if (cursor.moveToFirst()) {
            do {
                CustomerMCRModel customer = new CustomerMCRModel();
                customer.setId(cursor.getString(cursor.getColumnIndex(KEY_MCRCUSTOMER_ID)));
                customer.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME_DCR_CUSTOMER)));
                customer.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE_DCR_CUSTOMER)));
                customer.setBusiness_expected(cursor.getString(cursor.getColumnIndex(KEY_BUSINESS_EXPECTED_CUSTOMER)));
                customer.setAddress(cursor.getString(cursor.getColumnIndex(KEY_ADDRESS_DCR_CUSTOMER)));
                customer.setContact(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_DCR_CUSTOMER)));
                customer.setDob(cursor.getString(cursor.getColumnIndex(KEY_DOB_CUSTOMER)));
                customer.setSpouse(cursor.getString(cursor.getColumnIndex(KEY_SPOUSE_CUSTOMER)));
                customer.setAnniversary(cursor.getString(cursor.getColumnIndex(KEY_ANNIVERSARY_CUSTOMER)));
                customer.setWife_birthday(cursor.getString(cursor.getColumnIndex(KEY_WIFRBIRTHDAY_CUSTOMER)));
                customer.setDetails(cursor.getString(cursor.getColumnIndex(KEY_DETAILS_CUSTOMER)));
                customer.setRoute_no(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_NO_CUSTOMER)));
                customer.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR)));
                customer.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                mcrCustomerList.add(customer);
            } while (cursor.moveToNext());
        }
        db.close();
        return mcrCustomerList;
    }

    /**
     * GROUP BY name returns one row per distinct customer name across all routes and years. The
     * other fields come from one row of each group, and SQLite does not specify which row that is.
     */
    public List<CustomerMCRModel> getallMCRCustomerList(String user_id) {
        List<CustomerMCRModel> mcrCustomerList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_MCR_CUSTOMER + " WHERE " + USER_ID + "=? GROUP BY " + KEY_NAME_DCR_CUSTOMER;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id});
        if (cursor.moveToFirst()) {
            do {
                CustomerMCRModel customer = new CustomerMCRModel();
                customer.setId(cursor.getString(cursor.getColumnIndex(KEY_MCRCUSTOMER_ID)));
                customer.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME_DCR_CUSTOMER)));
                customer.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE_DCR_CUSTOMER)));
                customer.setBusiness_expected(cursor.getString(cursor.getColumnIndex(KEY_BUSINESS_EXPECTED_CUSTOMER)));
                customer.setAddress(cursor.getString(cursor.getColumnIndex(KEY_ADDRESS_DCR_CUSTOMER)));
                customer.setContact(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_DCR_CUSTOMER)));
                customer.setDob(cursor.getString(cursor.getColumnIndex(KEY_DOB_CUSTOMER)));
                customer.setSpouse(cursor.getString(cursor.getColumnIndex(KEY_SPOUSE_CUSTOMER)));
                customer.setAnniversary(cursor.getString(cursor.getColumnIndex(KEY_ANNIVERSARY_CUSTOMER)));
                customer.setWife_birthday(cursor.getString(cursor.getColumnIndex(KEY_WIFRBIRTHDAY_CUSTOMER)));
                customer.setDetails(cursor.getString(cursor.getColumnIndex(KEY_DETAILS_CUSTOMER)));
                customer.setRoute_no(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_NO_CUSTOMER)));
                customer.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR)));
                customer.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                mcrCustomerList.add(customer);
            } while (cursor.moveToNext());
        }
        db.close();
        return mcrCustomerList;
    }

    /**
     * Every customer row of every user, as an open cursor that the caller must close.
     */
    public Cursor getMCRCustomerListId() {
        String selectQuery = "SELECT * FROM " + TABLE_MCR_CUSTOMER;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Deletes one customer by id and user. The connection is left open.
     */
    public void deleteMCRCustomerListId(String mcr_id, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MCR_CUSTOMER, KEY_MCRCUSTOMER_ID + " =?  AND " + USER_ID + "=? ", new String[]{mcr_id, userId});

    }

    //mcr consumer
    public void createMCRConsumer(SQLiteDatabase sqlDB) {
        // Same layout as mcr_customer without the type column, plus contactperson before user_id.
        // Only the primary key is constrained.
        String CREATE_MCRCONSUMER_TABLE = "CREATE TABLE " + TABLE_MCR_CONSUMER + " ("
                + KEY_MCRCONSUMER_ID + " INTEGER PRIMARY KEY,"
                + KEY_CONSUMER_NAME + " TEXT,"
                + KEY_BUSINESS_EXPECTED_CONSUMER + " TEXT,"
                + KEY_ADDRESS_CONSUMER + " TEXT,"
                + KEY_CONTACT_CONSUMER + " TEXT,"
                + KEY_DOB_CONSUMER + " TEXT,"
                + KEY_SPOUSE_CONSUMER + " TEXT,"
                + KEY_ANNIVERSARY_CONSUMER + " TEXT,"
                + KEY_WIFRBIRTHDAY_CONSUMER + " TEXT,"
                + KEY_DETAILS_CONSUMER + " TEXT,"
                + KEY_ROUTE_NO_CUSTOMER + " TEXT,"
                + KEY_YEAR + " TEXT,"
                + KEY_CONTACT_PERSON + " TEXT,"
                + USER_ID + " TEXT"
                + ")";

        sqlDB.execSQL(CREATE_MCRCONSUMER_TABLE);
    }

    /**
     * Returns the row id, or -1 when the caller's id already exists.
     */
    public long addMCRConsumer(ConsumerMCRModel consumer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MCRCONSUMER_ID, consumer.getId());
        values.put(KEY_CONSUMER_NAME, consumer.getName());
        values.put(KEY_BUSINESS_EXPECTED_CONSUMER, consumer.getBusiness_expected());
        values.put(KEY_ADDRESS_CONSUMER, consumer.getAddress());
        values.put(KEY_CONTACT_CONSUMER, consumer.getContact());
        values.put(KEY_DOB_CONSUMER, consumer.getDob());
        values.put(KEY_SPOUSE_CONSUMER, consumer.getSpouse());
        values.put(KEY_ANNIVERSARY_CONSUMER, consumer.getAnniversary());
        values.put(KEY_WIFRBIRTHDAY_CONSUMER, consumer.getWife_birthday());
        values.put(KEY_DETAILS_CONSUMER, consumer.getDetails());
        values.put(KEY_ROUTE_NO_CUSTOMER, consumer.getRoute_no());
        values.put(KEY_YEAR, consumer.getYear());
        values.put(KEY_CONTACT_PERSON, consumer.getContactperson());
        values.put(USER_ID, consumer.getUserId());

        long id = db.insert(TABLE_MCR_CONSUMER, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Filters by route number, user and year, and reads columns by name, so upgraded files with
     * extra latitude, longitude and image columns read the same way. The result is an empty list
     * when nothing matches.
     */
    public List<ConsumerMCRModel> getMCRConsumerList(String route_no, String user_id, String year) {
        List<ConsumerMCRModel> mcrConsumerList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_MCR_CONSUMER + " WHERE " + KEY_ROUTE_NO_CUSTOMER + "=?  AND " + USER_ID + "=?  AND " + KEY_YEAR + "=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{route_no, user_id, year});
        if (cursor.moveToFirst()) {
            do {
                ConsumerMCRModel consumer = new ConsumerMCRModel();
                consumer.setId(cursor.getString(cursor.getColumnIndex(KEY_MCRCONSUMER_ID)));
                consumer.setName(cursor.getString(cursor.getColumnIndex(KEY_CONSUMER_NAME)));
                consumer.setBusiness_expected(cursor.getString(cursor.getColumnIndex(KEY_BUSINESS_EXPECTED_CONSUMER)));
                consumer.setAddress(cursor.getString(cursor.getColumnIndex(KEY_ADDRESS_CONSUMER)));
                consumer.setContact(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_CONSUMER)));
                consumer.setDob(cursor.getString(cursor.getColumnIndex(KEY_DOB_CONSUMER)));
                consumer.setSpouse(cursor.getString(cursor.getColumnIndex(KEY_SPOUSE_CONSUMER)));
                consumer.setAnniversary(cursor.getString(cursor.getColumnIndex(KEY_ANNIVERSARY_CONSUMER)));
                consumer.setWife_birthday(cursor.getString(cursor.getColumnIndex(KEY_WIFRBIRTHDAY_CONSUMER)));
                consumer.setDetails(cursor.getString(cursor.getColumnIndex(KEY_DETAILS_CONSUMER)));
                consumer.setRoute_no(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_NO_CUSTOMER)));
                consumer.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                consumer.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR)));
                consumer.setContactperson(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_PERSON)));
                mcrConsumerList.add(consumer);
            } while (cursor.moveToNext());
        }
        db.close();
        return mcrConsumerList;
    }

    /**
     * One row per distinct consumer name for the user. The other columns come from a row of each
     * group that SQLite does not specify.
     */
    public List<ConsumerMCRModel> getallMCRConsumerList(String user_id) {
        List<ConsumerMCRModel> mcrConsumerList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_MCR_CONSUMER + " WHERE " + USER_ID + "=?  GROUP BY " + KEY_CONSUMER_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id});
        if (cursor.moveToFirst()) {
            do {
                ConsumerMCRModel consumer = new ConsumerMCRModel();
                consumer.setId(cursor.getString(cursor.getColumnIndex(KEY_MCRCONSUMER_ID)));
                consumer.setName(cursor.getString(cursor.getColumnIndex(KEY_CONSUMER_NAME)));
                consumer.setBusiness_expected(cursor.getString(cursor.getColumnIndex(KEY_BUSINESS_EXPECTED_CONSUMER)));
                consumer.setAddress(cursor.getString(cursor.getColumnIndex(KEY_ADDRESS_CONSUMER)));
                consumer.setContact(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_CONSUMER)));
                consumer.setDob(cursor.getString(cursor.getColumnIndex(KEY_DOB_CONSUMER)));
                consumer.setSpouse(cursor.getString(cursor.getColumnIndex(KEY_SPOUSE_CONSUMER)));
                consumer.setAnniversary(cursor.getString(cursor.getColumnIndex(KEY_ANNIVERSARY_CONSUMER)));
                consumer.setWife_birthday(cursor.getString(cursor.getColumnIndex(KEY_WIFRBIRTHDAY_CONSUMER)));
                consumer.setDetails(cursor.getString(cursor.getColumnIndex(KEY_DETAILS_CONSUMER)));
                consumer.setRoute_no(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_NO_CUSTOMER)));
                consumer.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                consumer.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR)));
                consumer.setContactperson(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_PERSON)));
                mcrConsumerList.add(consumer);
            } while (cursor.moveToNext());
        }
        db.close();
        return mcrConsumerList;
    }

    /**
     * Every consumer row of every user, as an open cursor that the caller must close.
     */
    public Cursor getMCRConsumerListId() {
        String selectQuery = "SELECT * FROM " + TABLE_MCR_CONSUMER;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Writes every field back, filtering on the model's id and user. The update count is
     * discarded.
     */
    public void updateMCRConsumer(ConsumerMCRModel consumer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MCRCONSUMER_ID, consumer.getId());
        values.put(KEY_CONSUMER_NAME, consumer.getName());
        values.put(KEY_BUSINESS_EXPECTED_CONSUMER, consumer.getBusiness_expected());
        values.put(KEY_ADDRESS_CONSUMER, consumer.getAddress());
        values.put(KEY_CONTACT_CONSUMER, consumer.getContact());
        values.put(KEY_DOB_CONSUMER, consumer.getDob());
        values.put(KEY_SPOUSE_CONSUMER, consumer.getSpouse());
        values.put(KEY_ANNIVERSARY_CONSUMER, consumer.getAnniversary());
        values.put(KEY_WIFRBIRTHDAY_CONSUMER, consumer.getWife_birthday());
        values.put(KEY_DETAILS_CONSUMER, consumer.getDetails());
        values.put(KEY_ROUTE_NO_CUSTOMER, consumer.getRoute_no());
        values.put(KEY_YEAR, consumer.getYear());
        values.put(USER_ID, consumer.getUserId());
        values.put(KEY_CONTACT_PERSON, consumer.getContactperson());

        db.update(TABLE_MCR_CONSUMER,
                values,
                KEY_MCRCONSUMER_ID + " =?  AND " + USER_ID + " =? ",
                new String[]{consumer.getId(), consumer.getUserId()});
        db.close(); // Closing database connection
    }

    /**
     * Deletes one consumer by id and user. The connection is left open.
     */
    public void deleteMCRConsumerListId(String mcr_id, String userId) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MCR_CONSUMER, KEY_MCRCONSUMER_ID + " =?  AND " + USER_ID + " =? ", new String[]{mcr_id, userId});

    }

    //mcr stockists
    public void createMCRStockist(SQLiteDatabase sqlDB) {
        // Built from the consumer column constants, so stockist rows have exactly the consumer
        // columns and share ConsumerMCRModel. The version 5 upgrade adds no latitude, longitude or
        // image columns to this table.
        String CREATE_MCRSTOCKIST_TABLE = "CREATE TABLE " + TABLE_MCR_STOCKIST + " ("
                + KEY_MCRCONSUMER_ID + " INTEGER PRIMARY KEY,"
                + KEY_CONSUMER_NAME + " TEXT,"
                + KEY_BUSINESS_EXPECTED_CONSUMER + " TEXT,"
                + KEY_ADDRESS_CONSUMER + " TEXT,"
                + KEY_CONTACT_CONSUMER + " TEXT,"
                + KEY_DOB_CONSUMER + " TEXT,"
                + KEY_SPOUSE_CONSUMER + " TEXT,"
                + KEY_ANNIVERSARY_CONSUMER + " TEXT,"
                + KEY_WIFRBIRTHDAY_CONSUMER + " TEXT,"
                + KEY_DETAILS_CONSUMER + " TEXT,"
                + KEY_MCRN_ROUTE_NO_CUSTOMER + " TEXT,"
                + KEY_YEAR + " TEXT,"
                + KEY_CONTACT_PERSON + " TEXT,"
                + USER_ID + " TEXT"
                + ")";
        sqlDB.execSQL(CREATE_MCRSTOCKIST_TABLE);
    }

    /**
     * Returns the row id, or -1 when the caller's id already exists.
     */
    public long addMCRStockist(ConsumerMCRModel consumer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MCRCONSUMER_ID, consumer.getId());
        values.put(KEY_CONSUMER_NAME, consumer.getName());
        values.put(KEY_BUSINESS_EXPECTED_CONSUMER, consumer.getBusiness_expected());
        values.put(KEY_ADDRESS_CONSUMER, consumer.getAddress());
        values.put(KEY_CONTACT_CONSUMER, consumer.getContact());
        values.put(KEY_DOB_CONSUMER, consumer.getDob());
        values.put(KEY_SPOUSE_CONSUMER, consumer.getSpouse());
        values.put(KEY_ANNIVERSARY_CONSUMER, consumer.getAnniversary());
        values.put(KEY_WIFRBIRTHDAY_CONSUMER, consumer.getWife_birthday());
        values.put(KEY_DETAILS_CONSUMER, consumer.getDetails());
        // KEY_ROUTE_NO_CUSTOMER holds "route_no", the same string as the
        // KEY_MCRN_ROUTE_NO_CUSTOMER column declared in createMCRStockist.
        values.put(KEY_ROUTE_NO_CUSTOMER, consumer.getRoute_no());
        values.put(KEY_YEAR, consumer.getYear());
        values.put(KEY_CONTACT_PERSON, consumer.getContactperson());
        values.put(USER_ID, consumer.getUserId());

        long id = db.insert(TABLE_MCR_STOCKIST, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Filters by route number, user and year, and reads columns by name into ConsumerMCRModel
     * objects. The result is an empty list when nothing matches.
     */
    public List<ConsumerMCRModel> getMCRStockistList(String route_no, String user_id, String year) {
        List<ConsumerMCRModel> mcrStockistList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_MCR_STOCKIST + " WHERE " + KEY_MCRN_ROUTE_NO_CUSTOMER + "=?  AND " + USER_ID + "=?  AND " + KEY_YEAR + "=? ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{route_no, user_id, year});
        if (cursor.moveToFirst()) {
            do {
                ConsumerMCRModel stockist = new ConsumerMCRModel();
                stockist.setId(cursor.getString(cursor.getColumnIndex(KEY_MCRCONSUMER_ID)));
                stockist.setName(cursor.getString(cursor.getColumnIndex(KEY_CONSUMER_NAME)));
                stockist.setBusiness_expected(cursor.getString(cursor.getColumnIndex(KEY_BUSINESS_EXPECTED_CONSUMER)));
                stockist.setAddress(cursor.getString(cursor.getColumnIndex(KEY_ADDRESS_CONSUMER)));
                stockist.setContact(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_CONSUMER)));
                stockist.setDob(cursor.getString(cursor.getColumnIndex(KEY_DOB_CONSUMER)));
                stockist.setSpouse(cursor.getString(cursor.getColumnIndex(KEY_SPOUSE_CONSUMER)));
                stockist.setAnniversary(cursor.getString(cursor.getColumnIndex(KEY_ANNIVERSARY_CONSUMER)));
                stockist.setWife_birthday(cursor.getString(cursor.getColumnIndex(KEY_WIFRBIRTHDAY_CONSUMER)));
                stockist.setDetails(cursor.getString(cursor.getColumnIndex(KEY_DETAILS_CONSUMER)));
                stockist.setRoute_no(cursor.getString(cursor.getColumnIndex(KEY_MCRN_ROUTE_NO_CUSTOMER)));
                stockist.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                stockist.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR)));
                stockist.setContactperson(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_PERSON)));
                mcrStockistList.add(stockist);
            } while (cursor.moveToNext());
        }
        db.close();
        return mcrStockistList;
    }

    /**
     * One row per distinct stockist name for the user. Which row of each group supplies the other
     * fields is not specified by SQLite.
     */
    public List<ConsumerMCRModel> getallMCRStockistList(String user_id) {
        List<ConsumerMCRModel> mcrStockistList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_MCR_STOCKIST + " WHERE " + USER_ID + "=?  GROUP BY " + KEY_CONSUMER_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id});
        if (cursor.moveToFirst()) {
            do {
                ConsumerMCRModel stockist = new ConsumerMCRModel();
                stockist.setId(cursor.getString(cursor.getColumnIndex(KEY_MCRCONSUMER_ID)));
                stockist.setName(cursor.getString(cursor.getColumnIndex(KEY_CONSUMER_NAME)));
                stockist.setBusiness_expected(cursor.getString(cursor.getColumnIndex(KEY_BUSINESS_EXPECTED_CONSUMER)));
                stockist.setAddress(cursor.getString(cursor.getColumnIndex(KEY_ADDRESS_CONSUMER)));
                stockist.setContact(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_CONSUMER)));
                stockist.setDob(cursor.getString(cursor.getColumnIndex(KEY_DOB_CONSUMER)));
                stockist.setSpouse(cursor.getString(cursor.getColumnIndex(KEY_SPOUSE_CONSUMER)));
                stockist.setAnniversary(cursor.getString(cursor.getColumnIndex(KEY_ANNIVERSARY_CONSUMER)));
                stockist.setWife_birthday(cursor.getString(cursor.getColumnIndex(KEY_WIFRBIRTHDAY_CONSUMER)));
                stockist.setDetails(cursor.getString(cursor.getColumnIndex(KEY_DETAILS_CONSUMER)));
                stockist.setRoute_no(cursor.getString(cursor.getColumnIndex(KEY_MCRN_ROUTE_NO_CUSTOMER)));
                stockist.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                stockist.setYear(cursor.getString(cursor.getColumnIndex(KEY_YEAR)));
                stockist.setContactperson(cursor.getString(cursor.getColumnIndex(KEY_CONTACT_PERSON)));
                mcrStockistList.add(stockist);
            } while (cursor.moveToNext());
        }
        db.close();
        return mcrStockistList;
    }

    /**
     * Every stockist row of every user, as an open cursor that the caller must close.
     */
    public Cursor getMCRStockistListId() {
        String selectQuery = "SELECT * FROM " + TABLE_MCR_STOCKIST;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Writes every field back, filtering on the model's id and user. The update count is
     * discarded.
     */
    public void updateMCRStockist(ConsumerMCRModel consumer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MCRCONSUMER_ID, consumer.getId());
        values.put(KEY_CONSUMER_NAME, consumer.getName());
        values.put(KEY_BUSINESS_EXPECTED_CONSUMER, consumer.getBusiness_expected());
        values.put(KEY_ADDRESS_CONSUMER, consumer.getAddress());
        values.put(KEY_CONTACT_CONSUMER, consumer.getContact());
        values.put(KEY_DOB_CONSUMER, consumer.getDob());
        values.put(KEY_SPOUSE_CONSUMER, consumer.getSpouse());
        values.put(KEY_ANNIVERSARY_CONSUMER, consumer.getAnniversary());
        values.put(KEY_WIFRBIRTHDAY_CONSUMER, consumer.getWife_birthday());
        values.put(KEY_DETAILS_CONSUMER, consumer.getDetails());
        values.put(KEY_MCRN_ROUTE_NO_CUSTOMER, consumer.getRoute_no());
        values.put(KEY_YEAR, consumer.getYear());
        values.put(USER_ID, consumer.getUserId());
        values.put(KEY_CONTACT_PERSON, consumer.getContactperson());

        db.update(TABLE_MCR_STOCKIST,
                values,
                KEY_MCRCONSUMER_ID + " =?  AND " + USER_ID + " =? ",
                new String[]{consumer.getId(), consumer.getUserId()});
        db.close(); // Closing database connection
    }

    /**
     * Deletes one stockist by id and user. The connection is left open.
     */
    public void deleteMCRStockistListId(String mcr_id, String userId) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MCR_STOCKIST, KEY_MCRCONSUMER_ID + " =?  AND " + USER_ID + " =? ", new String[]{mcr_id, userId});

    }

    /**
     * Deletes all stockists of the user across every route and year. The connection is left open.
     */
    public void deleteMCRStockist(String userId) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MCR_STOCKIST, USER_ID + " =? ", new String[]{userId});

    }

    //dcr
    public void createDCR(SQLiteDatabase sqlDB) {
        // UNIQUE(date, user_id) allows one call report per user per date. The column order here
        // (id, title, date, worked_with, route_no, town_covered, the four counters, user_id,
        // status) is the order getallDCR reads by position.
        String CREATE_DCR_TABLE = "CREATE TABLE " + TABLE_DCR + " ( "
                + KEY_ID_DCR + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_TITLE + " TEXT,"
                + KEY_DATE_DCR + " TEXT,"
                + KEY_WORKEDWITH_DCR + " TEXT,"
                + KEY_ROUTENO_DCR + " TEXT,"
                + KEY_TOWNCOVERED_DCR + " TEXT,"
                + KEY_VET_COUNT_DCR + " INTEGER,"
                + KEY_PFDF_COUNT_DCR + " INTEGER,"
                + KEY_RETAILER_COUNT_DCR + " INTEGER,"
                + KEY_STOCKIST_COUNT_DCR + " INTEGER,"
                + USER_ID + " TEXT,"
                + STATUS + " INTEGER,"
                + "CONSTRAINT UNIQUE_DATE UNIQUE(" + KEY_DATE_DCR + "," + USER_ID + ")"
                + ")";

        // Visit rows for doctors and other customers. There is no UNIQUE constraint, so a date can
        // hold any number of visits. getDcrCustomer passes these twelve columns by position, and
        // its contact column is named through KEY_CONTACT_CONSUMER, which is also "contact".
        String CREATE_DCR_CUSTOMER_TABLE = "CREATE TABLE " + TABLE_DCR_CUSTOMER + " ( "
                + KEY_ID_DCR_CUSTOMER + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_NAME_DCR_CUSTOMER + " TEXT,"
                + KEY_DATE_DCR_CUSTOMER + " TEXT,"
                + KEY_ADDRESS_DCR_CUSTOMER + " TEXT,"
                + KEY_PRODUCTDETAILS_DCR_CUSTOMER + " TEXT,"
                + KEY_CLASS_DCR_CUSTOMER + " TEXT,"
                + KEY_TYPE_DCR_CUSTOMER + " TEXT,"
                + KEY_REMARKS_DCR_CUSTOMER + " TEXT,"
                + KEY_CONTACT_CONSUMER + " TEXT,"
                + KEY_RELATEDHOSPITAL_DCR_CUSTOMER + " TEXT,"
                + KEY_PRESCRIBING_DCR_CUSTOMER + " TEXT,"
                + USER_ID + " TEXT"
                + ")";

        // Retailer visit rows, fourteen columns read by position in getDcrConsumer. product is
        // last here, the same position the version 3 ALTER gives it on upgraded files.
        String CREATE_DCR_CONSUMER_TABLE = "CREATE TABLE " + TABLE_DCR_CONSUMER + " ( "
                + KEY_ID_DCR_CONSUMER + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_NAME_DCR_CONSUMER + " TEXT,"
                + KEY_DATE_DCR_CONSUMER + " TEXT,"
                + KEY_STOCKISTNAME_DCR_CONSUMER + " TEXT,"
                + KEY_POBVALUE_DCR_CONSUMER + " TEXT,"
                + KEY_SAMPLES_DCR_CONSUMER + " TEXT,"
                + KEY_SAMPLEQTY_DCR_CONSUMER + " TEXT,"
                + KEY_GIFTS_DCR_CONSUMER + " TEXT,"
                + KEY_GIFTSQTY_DCR_CONSUMER + " TEXT,"
                + KEY_ADDRESS_DCR_CONSUMER + " TEXT,"
                + KEY_CONTACT_DCR_CONSUMER + " TEXT,"
                + KEY_REMARKS_DCR_CONSUMER + " TEXT,"
                + USER_ID + " TEXT,"
                + KEY_PRODUCTS_DCR_CONSUMER + " TEXT"
                + ")";

        // Stockist visit rows, thirteen columns read by position in getDcrStockist. As with the
        // other visit tables, only the id is unique.
        String CREATE_DCR_STOCKIST_TABLE = "CREATE TABLE " + TABLE_DCR_STOCKIST + " ( "
                + KEY_ID_DCR_STOCKIST + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_NAME_DCR_STOCKIST + " TEXT,"
                + KEY_DATE_DCR_STOCKIST + " TEXT,"
                + KEY_PAYMENT_DCR_STOCKIST + " TEXT,"
                + KEY_ORDERVALUE_DCR_STOCKIST + " TEXT,"
                + KEY_SAMPLES_DCR_STOCKIST + " TEXT,"
                + KEY_SAMPLEQTY_DCR_STOCKIST + " TEXT,"
                + KEY_GIFTS_DCR_STOCKIST + " TEXT,"
                + KEY_GIFTSQTY_DCR_STOCKIST + " TEXT,"
                + KEY_SALES_DCR_STOCKIST + " TEXT,"
                + KEY_STOCK_DCR_STOCKIST + " TEXT,"
                + KEY_REMARKS_DCR_STOCKIST + " TEXT,"
                + USER_ID + " TEXT"
                + ")";

        sqlDB.execSQL(CREATE_DCR_TABLE);
        sqlDB.execSQL(CREATE_DCR_CUSTOMER_TABLE);
        sqlDB.execSQL(CREATE_DCR_CONSUMER_TABLE);
        sqlDB.execSQL(CREATE_DCR_STOCKIST_TABLE);
        // dcrCreate is created here, so every fresh install gets it along with the report tables.
        createDCRcreate(sqlDB);
    }

    //Insert the Data in Database
    public long addDCR(DCRModel dcrModel) {
        // Returns the new report id, or -1 when the user already has a report for that date.
        SQLiteDatabase db = this.getWritableDatabase();
        DateInfoModelClass date = dcrModel.getDate();
        // Joins the year, month and day of the DateInfoModelClass with "-" and no padding, so
        // month 4 and day 7 become "<year>-4-7". Every method that filters reports or visits by
        // date must be given a string in this same form.
        String datetime = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, dcrModel.getTitle());
        values.put(KEY_DATE_DCR, datetime);
        values.put(KEY_WORKEDWITH_DCR, dcrModel.getWorkedWith());
        values.put(KEY_ROUTENO_DCR, dcrModel.getRouteNo());
        values.put(KEY_TOWNCOVERED_DCR, dcrModel.getTownCovered());
        values.put(KEY_VET_COUNT_DCR, dcrModel.getVetCount());
        values.put(KEY_PFDF_COUNT_DCR, dcrModel.getPfdfCount());
        values.put(KEY_RETAILER_COUNT_DCR, dcrModel.getRetailerCount());
        values.put(KEY_STOCKIST_COUNT_DCR, dcrModel.getStockistCount());
        values.put(USER_ID, dcrModel.getUserID());
        values.put(STATUS, dcrModel.getStatus());

        // Inserting Row
        long id = db.insert(TABLE_DCR, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Sets the status of one report found by id and user. The update count is discarded.
     */
    public void updateStatusDCR(String id, String value, String userId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STATUS, value);
        sqLiteDatabase.update(TABLE_DCR,
                cv,
                KEY_ID_DCR + " = ? AND " + USER_ID + " = ?",
                new String[]{id, userId});

        sqLiteDatabase.close(); // Closing database connection
    }

    /**
     * Finds the report by its date string and user. The date must be in the "year-month-day" form
     * built by addDCR. Returns 1 when the report exists and 0 otherwise.
     */
    public long updateStatusDCRNew(String date, String value, String userId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STATUS, value);
        long result = sqLiteDatabase.update(TABLE_DCR,
                cv,
                KEY_DATE_DCR + " = ? AND " + USER_ID + " = ?",
                new String[]{date, userId});

        sqLiteDatabase.close(); // Closing database connection
        return result;
    }

    /**
     * Rebuilds the date string the same way as addDCR and overwrites every column of the row with
     * this id. The filter has no user condition, and the visit rows keep their old date even if
     * the report's date changes. Returns the number of rows changed.
     */
    public int editDCR(DCRModel dcrModel, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        DateInfoModelClass date = dcrModel.getDate();
        String datetime = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, dcrModel.getTitle());
        values.put(KEY_DATE_DCR, datetime);
        values.put(KEY_WORKEDWITH_DCR, dcrModel.getWorkedWith());
        values.put(KEY_ROUTENO_DCR, dcrModel.getRouteNo());
        values.put(KEY_TOWNCOVERED_DCR, dcrModel.getTownCovered());
        values.put(KEY_VET_COUNT_DCR, dcrModel.getVetCount());
        values.put(KEY_PFDF_COUNT_DCR, dcrModel.getPfdfCount());
        values.put(KEY_RETAILER_COUNT_DCR, dcrModel.getRetailerCount());
        values.put(KEY_STOCKIST_COUNT_DCR, dcrModel.getStockistCount());
        values.put(USER_ID, dcrModel.getUserID());
        values.put(STATUS, dcrModel.getStatus());

        // Updating row
        int a = db.update(TABLE_DCR, values, KEY_ID_DCR + "=?", new String[]{id});
        db.close(); // Closing database connection
        return a;
    }

    public int deleteDCR(String id, String date) {
        // Visit rows are removed by date and the report's own user, before the report row is
        // removed by id. The returned count covers only rows removed from dailyCallReport.
        SQLiteDatabase db = this.getWritableDatabase();
        // The subquery takes the user from the report row itself, so each delete binds {date, id}.
        // The visit deletes must run before the report delete: once the report row is gone the
        // subquery yields NULL, and user_id = NULL matches nothing. An id that matches no report
        // also yields NULL, so no visits are removed in that case.
        String reportUser = " AND " + USER_ID + " = (SELECT " + USER_ID + " FROM " + TABLE_DCR + " WHERE " + KEY_ID_DCR + " =?)";
        // Deleting Row
        db.delete(TABLE_DCR_CUSTOMER, KEY_DATE_DCR_CUSTOMER + "=?" + reportUser, new String[]{date, id});
        db.delete(TABLE_DCR_STOCKIST, KEY_DATE_DCR_STOCKIST + "=?" + reportUser, new String[]{date, id});
        db.delete(TABLE_DCR_CONSUMER, KEY_DATE_DCR_CONSUMER + "=?" + reportUser, new String[]{date, id});
        // Deletes the report by id alone. Returns 1 when it existed and 0 otherwise.
        int a = db.delete(TABLE_DCR, KEY_ID_DCR + "=?", new String[]{id});
        db.close(); // Closing database connection
        return a;
    }

    // operator is the arithmetic operator ("+" or "-") applied to the matching counter
    public void updateDCRCount(String user_id, String visitType, String date, String operator) {
        SQLiteDatabase db = this.getWritableDatabase();
        int counterIndex = -1;
        // Turns the visit type into a counter index: VET 0, PF/DF 1, RETAILER 2, STOCKIST 3,
        // DOCTOR 4. Matching is exact and case-sensitive.
        switch (visitType) {
            case "VET":
                counterIndex = 0;
                break;
            case "PF/DF":
                counterIndex = 1;
                break;
            case "RETAILER":
                counterIndex = 2;
                break;
            case "STOCKIST":
                counterIndex = 3;
                break;
            // DOCTOR gets its own index, but its statement at case 4 changes vet_count, the same
            // counter that VET changes.
            case "DOCTOR":
                counterIndex = 4;
                break;
        }
        String sql = null;

        switch (counterIndex) {
            case 0:
                // operator is pasted into the SQL text. "+" yields vet_count=vet_count+1 and "-"
                // yields vet_count=vet_count-1. Only the date and user are bound as parameters.
                sql = "UPDATE " + TABLE_DCR + " SET " + KEY_VET_COUNT_DCR + "=" + KEY_VET_COUNT_DCR + operator + "1 WHERE " + KEY_DATE_DCR + "=? AND " + USER_ID + "=?";
                break;
            case 1:
                sql = "UPDATE " + TABLE_DCR + " SET " + KEY_PFDF_COUNT_DCR + "=" + KEY_PFDF_COUNT_DCR + operator + "1 WHERE " + KEY_DATE_DCR + "=? AND " + USER_ID + "=?";
                break;
            case 2:
                // For visitType "RETAILER" and operator "+", this builds: UPDATE dailyCallReport
                // SET retailer_count=retailer_count+1 WHERE date=? AND user_id=?.
                sql = "UPDATE " + TABLE_DCR + " SET " + KEY_RETAILER_COUNT_DCR + "=" + KEY_RETAILER_COUNT_DCR + operator + "1 WHERE " + KEY_DATE_DCR + "=? AND " + USER_ID + "=?";
                break;
            case 3:
                sql = "UPDATE " + TABLE_DCR + " SET " + KEY_STOCKIST_COUNT_DCR + "=" + KEY_STOCKIST_COUNT_DCR + operator + "1 WHERE " + KEY_DATE_DCR + "=? AND " + USER_ID + "=?";
                break;
            case 4:
                sql = "UPDATE " + TABLE_DCR + " SET " + KEY_VET_COUNT_DCR + "=" + KEY_VET_COUNT_DCR + operator + "1 WHERE " + KEY_DATE_DCR + "=? AND " + USER_ID + "=?";
                break;
        }
        // date and user_id are bound as arguments. When the user has no report for that date, the
        // UPDATE matches nothing and no counter changes. If a counter is NULL it stays NULL,
        // because NULL plus or minus 1 is NULL in SQL. The connection is left open.
        db.execSQL(sql, new Object[]{String.valueOf(date), String.valueOf(user_id)});
    }

    /**
     * Returns every report of the user, sorted by the date string in descending order. Each row's
     * date is split back into a DateInfoModelClass, and the model is built from the columns in
     * createDCR's order. The result is an empty list when the user has no reports.
     */
    public List<DCRModel> getallDCR(String userId) {
        List<DCRModel> dcrList = new ArrayList<DCRModel>();
        String selectQuery = "SELECT  * FROM " + TABLE_DCR + " WHERE " + KEY_USER_ID + "=?" + " ORDER BY " + KEY_DATE_DCR + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        DateConverter converter = new DateConverter();
        if (cursor.moveToFirst()) {
            do {
                String date = cursor.getString(2);
                // The stored "year-month-day" string gives its year, month and day at indexes 0, 1
                // and 2. A date without three numeric parts makes Integer.parseInt throw
                // NumberFormatException or makes the array access throw
                // ArrayIndexOutOfBoundsException, which ends the whole read.
                String date_split[] = date.split("-");
                String dayName = converter.get_day_of_week(Integer.parseInt(date_split[2]));
                String monthName = converter.get_nepali_month(Integer.parseInt(date_split[1]));
                DateInfoModelClass date_class = new DateInfoModelClass(Integer.parseInt(date_split[0]), Integer.parseInt(date_split[1]), Integer.parseInt(date_split[2]), dayName, monthName, 0);
                // Arguments in column order: id, title, parsed date, worked_with, route_no,
                // town_covered, the vet, pfdf, retailer and stockist counters as ints, then
                // user_id and status as strings.
                DCRModel dcr = new DCRModel(cursor.getString(0), cursor.getString(1), date_class, cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getString(10), cursor.getString(11));
                dcrList.add(dcr);
            } while (cursor.moveToNext());
        }
        db.close();
        return dcrList;
    }

    /**
     * Builds a DcrCountsModel from two sources. The four counters come from the report for the
     * exact date. The visit totals count visit rows whose date compares less than or equal to the
     * given date, so they add up all earlier dates. Every value starts at 0 and stays 0 when a
     * query returns no row. The connection is left open.
     */
    public DcrCountsModel getDcrCounts(String date, String user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + KEY_VET_COUNT_DCR + "," + KEY_PFDF_COUNT_DCR + "," + KEY_RETAILER_COUNT_DCR + "," + KEY_STOCKIST_COUNT_DCR + " FROM " + TABLE_DCR + " WHERE " + KEY_DATE_DCR + "= ? AND " + KEY_USER_ID + "= ?";
        // Counts every dcrCustomer row up to the date, whatever its type. The next query narrows
        // the same count to type PF/DF.
        String selectDoctor = "SELECT count(" + KEY_ID_DCR_CUSTOMER + ") FROM " + TABLE_DCR_CUSTOMER + " WHERE " + KEY_DATE_DCR_CUSTOMER + "<= ? AND " + KEY_USER_ID + "= ?";
        // SQLite reads the double-quoted "PF/DF" as a string literal, because no column has that
        // name, so this counts rows whose type equals the text PF/DF.
        String selectPfDoctor = "SELECT count(" + KEY_ID_DCR_CUSTOMER + ") FROM " + TABLE_DCR_CUSTOMER + " WHERE " + KEY_DATE_DCR_CUSTOMER + "<= ? AND " + KEY_TYPE_DCR_CUSTOMER + "=\"PF/DF\" AND " + KEY_USER_ID + "= ?";
        String selectRetailer = "SELECT count(" + KEY_ID_DCR_CONSUMER + ") FROM " + TABLE_DCR_CONSUMER + " WHERE " + KEY_DATE_DCR_CONSUMER + "<= ? AND " + KEY_USER_ID + "= ?";
        String selectStockist = "SELECT count(" + KEY_ID_DCR_STOCKIST + ") FROM " + TABLE_DCR_STOCKIST + " WHERE " + KEY_DATE_DCR_STOCKIST + "<= ? AND " + KEY_USER_ID + "= ?";
        String[] args = new String[]{String.valueOf(date), String.valueOf(user_id)};
        int vet = 0, pfdf = 0, retailer = 0, stockist = 0, doctor = 0, pf_doctor = 0, dcr_retailer = 0, dcr_stockist = 0;
        // All five queries share one argument array of {date, user_id}. The "<=" comparisons act
        // on the stored TEXT dates, so they compare strings and not calendar order.
        Cursor cursor1 = db.rawQuery(selectQuery, args);
        if (cursor1 != null) {
            if (cursor1.moveToFirst()) {
                vet = cursor1.getInt(0);
                pfdf = cursor1.getInt(1);
                retailer = cursor1.getInt(2);
                stockist = cursor1.getInt(3);
                cursor1.close();
            }
        }

        Cursor cursor2 = db.rawQuery(selectDoctor, args);
        if (cursor2 != null) {
            if (cursor2.moveToFirst()) {
                doctor = cursor2.getInt(0);
                cursor2.close();
            }
        }

        Cursor cursor3 = db.rawQuery(selectPfDoctor, args);
        if (cursor3 != null) {
            if (cursor3.moveToFirst()) {
                pf_doctor = cursor3.getInt(0);
                cursor3.close();
            }
        }

        Cursor cursor4 = db.rawQuery(selectRetailer, args);
        if (cursor4 != null) {
            if (cursor4.moveToFirst()) {
                dcr_retailer = cursor4.getInt(0);
                cursor4.close();
            }
        }

        Cursor cursor5 = db.rawQuery(selectStockist, args);
        if (cursor5 != null) {
            if (cursor5.moveToFirst()) {
                dcr_stockist = cursor5.getInt(0);
                cursor5.close();
            }
        }
        // Argument order is vet, pfdf, retailer, doctor, pf_doctor, dcr_retailer, dcr_stockist,
        // then the report's stockist counter last, not beside the other counters.
        DcrCountsModel dcrCountsModel = new DcrCountsModel(vet, pfdf, retailer, doctor, pf_doctor, dcr_retailer, dcr_stockist, stockist);
        return dcrCountsModel;
    }

    /**
     * Inserts one customer visit. The row id or -1 from the insert is discarded, so a failure is
     * not reported to the caller.
     */
    public void addDcrCustomer(DcrCustomerModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME_DCR_CUSTOMER, model.getName());
        values.put(KEY_DATE_DCR_CUSTOMER, model.getDate());
        values.put(KEY_ADDRESS_DCR_CUSTOMER, model.getAddress());
        values.put(KEY_PRODUCTDETAILS_DCR_CUSTOMER, model.getProducts());
        values.put(KEY_CLASS_DCR_CUSTOMER, model.getClassCustomer());
        values.put(KEY_TYPE_DCR_CUSTOMER, model.getTypeCustomer());
        values.put(KEY_REMARKS_DCR_CUSTOMER, model.getRemarks());
        values.put(KEY_CONTACT_DCR_CUSTOMER, model.getContact());
        values.put(KEY_RELATEDHOSPITAL_DCR_CUSTOMER, model.getRelated());
        values.put(KEY_PRESCRIBING_DCR_CUSTOMER, model.getPrescribing());
        values.put(KEY_USER_ID, model.getUserID());

        db.insert(TABLE_DCR_CUSTOMER, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Overwrites the visit with this id; the filter has no user condition. Returns the number of
     * rows changed, 0 when the id does not exist.
     */
    public int editDcrCustomer(DcrCustomerModel model, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME_DCR_CUSTOMER, model.getName());
        values.put(KEY_DATE_DCR_CUSTOMER, model.getDate());
        values.put(KEY_ADDRESS_DCR_CUSTOMER, model.getAddress());
        values.put(KEY_PRODUCTDETAILS_DCR_CUSTOMER, model.getProducts());
        values.put(KEY_CLASS_DCR_CUSTOMER, model.getClassCustomer());
        values.put(KEY_TYPE_DCR_CUSTOMER, model.getTypeCustomer());
        values.put(KEY_REMARKS_DCR_CUSTOMER, model.getRemarks());
        values.put(KEY_CONTACT_DCR_CUSTOMER, model.getContact());
        values.put(KEY_RELATEDHOSPITAL_DCR_CUSTOMER, model.getRelated());
        values.put(KEY_PRESCRIBING_DCR_CUSTOMER, model.getPrescribing());
        values.put(KEY_USER_ID, model.getUserID());

        // The filter key is customer_id, the primary key, so at most one row changes.
        int res = db.update(TABLE_DCR_CUSTOMER, values, KEY_ID_DCR_CUSTOMER + "=?", new String[]{id});
        db.close(); // Closing database connection
        return res;
    }

    /**
     * Deletes one customer visit by id and returns 1 or 0. The report's counters are not touched
     * here; updateDCRCount adjusts them separately.
     */
    public int deleteDcrCustomer(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int res = db.delete(TABLE_DCR_CUSTOMER, KEY_ID_DCR_CUSTOMER + "=?", new String[]{id});
        db.close(); // Closing database connection
        return res;
    }

    /**
     * Exact match on the date string and user, with twelve columns passed by position into the
     * DcrCustomerModel constructor. The result is an empty list when there are no visits.
     */
    public List<DcrCustomerModel> getDcrCustomer(String date, String user_id) {
        List<DcrCustomerModel> dcrCustomerList = new ArrayList<DcrCustomerModel>();
        String selectQuery = "SELECT  * FROM " + TABLE_DCR_CUSTOMER + " WHERE " + KEY_DATE_DCR_CUSTOMER + "= ? AND " + KEY_USER_ID + "= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(user_id)});

        if (cursor.moveToFirst()) {
            do {
                DcrCustomerModel model = new DcrCustomerModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11));
                dcrCustomerList.add(model);
            } while (cursor.moveToNext());
        }
        db.close();
        return dcrCustomerList;
    }

    /**
     * Inserts one retailer visit, including product. The insert result is discarded.
     */
    public void addDcrConsumer(DcrRetailerModel model) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_NAME_DCR_CONSUMER, model.getName());
        values.put(KEY_DATE_DCR_CONSUMER, model.getDate());
        values.put(KEY_STOCKISTNAME_DCR_CONSUMER, model.getStockist());
        values.put(KEY_POBVALUE_DCR_CONSUMER, model.getPob());
        values.put(KEY_SAMPLES_DCR_CONSUMER, model.getSamples());
        values.put(KEY_SAMPLEQTY_DCR_CONSUMER, model.getSample_qty());
        values.put(KEY_GIFTS_DCR_CONSUMER, model.getGift());
        values.put(KEY_GIFTSQTY_DCR_CONSUMER, model.getGift_qty());
        values.put(KEY_ADDRESS_DCR_CONSUMER, model.getAddress());
        values.put(KEY_CONTACT_DCR_CONSUMER, model.getContact());
        values.put(KEY_REMARKS_DCR_CONSUMER, model.getRemarks());
        values.put(KEY_USER_ID, model.getUserID());
        values.put(KEY_PRODUCTS_DCR_CONSUMER, model.getProducts());

        db.insert(TABLE_DCR_CONSUMER, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Overwrites the retailer visit with this id, with no user condition, and returns the number
     * of rows changed.
     */
    public int editDcrConsumer(DcrRetailerModel model, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_NAME_DCR_CONSUMER, model.getName());
        values.put(KEY_DATE_DCR_CONSUMER, model.getDate());
        values.put(KEY_STOCKISTNAME_DCR_CONSUMER, model.getStockist());
        values.put(KEY_POBVALUE_DCR_CONSUMER, model.getPob());
        values.put(KEY_SAMPLES_DCR_CONSUMER, model.getSamples());
        values.put(KEY_SAMPLEQTY_DCR_CONSUMER, model.getSample_qty());
        values.put(KEY_GIFTS_DCR_CONSUMER, model.getGift());
        values.put(KEY_GIFTSQTY_DCR_CONSUMER, model.getGift_qty());
        values.put(KEY_ADDRESS_DCR_CONSUMER, model.getAddress());
        values.put(KEY_CONTACT_DCR_CONSUMER, model.getContact());
        values.put(KEY_REMARKS_DCR_CONSUMER, model.getRemarks());
        values.put(KEY_USER_ID, model.getUserID());
        values.put(KEY_PRODUCTS_DCR_CONSUMER, model.getProducts());

        int res = db.update(TABLE_DCR_CONSUMER, values, KEY_ID_DCR_CONSUMER + "=?", new String[]{id});
        db.close(); // Closing database connection
        return res;
    }

    /**
     * Deletes one retailer visit by id and returns 1 or 0.
     */
    public int deleteDcrConsumer(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int res = db.delete(TABLE_DCR_CONSUMER, KEY_ID_DCR_CONSUMER + "=?", new String[]{id});
        db.close(); // Closing database connection
        return res;
    }

    /**
     * Exact match on date and user. Fourteen columns are passed by position, with product last at
     * index 13, which on upgraded files may be NULL.
     */
    public List<DcrRetailerModel> getDcrConsumer(String date, String user_id) {
        List<DcrRetailerModel> dcrConsumerList = new ArrayList<DcrRetailerModel>();
        String selectQuery = "SELECT  * FROM " + TABLE_DCR_CONSUMER + " WHERE " + KEY_DATE_DCR_CONSUMER + "= ? AND " + KEY_USER_ID + "= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(user_id)});

        if (cursor.moveToFirst()) {
            do {
                DcrRetailerModel model = new DcrRetailerModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13));
                dcrConsumerList.add(model);
            } while (cursor.moveToNext());
        }
        db.close();
        return dcrConsumerList;
    }

    /**
     * Inserts one stockist visit. The insert result is discarded.
     */
    public void addDcrStockist(DcrStockistModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME_DCR_STOCKIST, model.getName());
        values.put(KEY_DATE_DCR_STOCKIST, model.getDate());
        values.put(KEY_PAYMENT_DCR_STOCKIST, model.getPayment());
        values.put(KEY_ORDERVALUE_DCR_STOCKIST, model.getOrder_value());
        values.put(KEY_SAMPLES_DCR_STOCKIST, model.getSamples());
        values.put(KEY_SAMPLEQTY_DCR_STOCKIST, model.getSample_qty());
        values.put(KEY_GIFTS_DCR_STOCKIST, model.getGift());
        values.put(KEY_GIFTSQTY_DCR_STOCKIST, model.getGift_qty());
        values.put(KEY_SALES_DCR_STOCKIST, model.getSales());
        values.put(KEY_STOCK_DCR_STOCKIST, model.getStocks());
        values.put(KEY_REMARKS_DCR_STOCKIST, model.getRemarks());
        values.put(KEY_USER_ID, model.getUserID());

        db.insert(TABLE_DCR_STOCKIST, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Overwrites the stockist visit with this id, with no user condition, and returns the number
     * of rows changed.
     */
    public int editDcrStockist(DcrStockistModel model, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME_DCR_STOCKIST, model.getName());
        values.put(KEY_DATE_DCR_STOCKIST, model.getDate());
        values.put(KEY_PAYMENT_DCR_STOCKIST, model.getPayment());
        values.put(KEY_ORDERVALUE_DCR_STOCKIST, model.getOrder_value());
        values.put(KEY_SAMPLES_DCR_STOCKIST, model.getSamples());
        values.put(KEY_SAMPLEQTY_DCR_STOCKIST, model.getSample_qty());
        values.put(KEY_GIFTS_DCR_STOCKIST, model.getGift());
        values.put(KEY_GIFTSQTY_DCR_STOCKIST, model.getGift_qty());
        values.put(KEY_SALES_DCR_STOCKIST, model.getSales());
        values.put(KEY_STOCK_DCR_STOCKIST, model.getStocks());
        values.put(KEY_REMARKS_DCR_STOCKIST, model.getRemarks());
        values.put(KEY_USER_ID, model.getUserID());

        int res = db.update(TABLE_DCR_STOCKIST, values, KEY_ID_DCR_STOCKIST + "=?", new String[]{id});
        db.close(); // Closing database connection
        return res;
    }

    /**
     * Deletes one stockist visit by id and returns 1 or 0.
     */
    public int deleteDcrStockist(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int res = db.delete(TABLE_DCR_STOCKIST, KEY_ID_DCR_STOCKIST + "=?", new String[]{id});
        db.close(); // Closing database connection
        return res;
    }

    /**
     * Exact match on date and user. Thirteen columns are passed by position into the
     * DcrStockistModel constructor.
     */
    public List<DcrStockistModel> getDcrStockist(String date, String user_id) {
        List<DcrStockistModel> dcrStockistList = new ArrayList<DcrStockistModel>();
        String selectQuery = "SELECT  * FROM " + TABLE_DCR_STOCKIST + " WHERE " + KEY_DATE_DCR_STOCKIST + "= ? AND " + KEY_USER_ID + "= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(user_id)});

        if (cursor.moveToFirst()) {
            do {
                DcrStockistModel model = new DcrStockistModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));
                dcrStockistList.add(model);
            } while (cursor.moveToNext());
        }
        db.close();
        return dcrStockistList;
    }

    //route list
    private void createRouteList(SQLiteDatabase db1) {
        // id is supplied by the caller. UNIQUE(routeNo, year, user_id) allows one route number per
        // user per year. std_rate has no default on fresh installs, while upgraded files get
        // DEFAULT 0.0.
        String CREATE_ROUTELIST_TABLE = "CREATE TABLE " + TABLE_ROUTE_LIST + " ( "
                + KEY_ID_ROUTELIST + " INTEGER PRIMARY KEY,"
                + KEY_USER_ID + " TEXT,"
                + KEY_ROUTENO_ROUTELIST + " INTEGER,"
                + KEY_AREACOVERED_ROUTELIST + " TEXT,"
                + KEY_YEAR_ROUTELIST + " TEXT,"
                + KEY_TOTALDISTANCE_ROUTELIST + " INTEGER,"
                + KEY_ROUTEN_STD_RATE + " DOUBLE,"
                + "CONSTRAINT UNIQUE_ROUTE UNIQUE(" + KEY_ROUTENO_ROUTELIST + "," + KEY_YEAR_ROUTELIST + "," + USER_ID + ")"
                + ")";

        db1.execSQL(CREATE_ROUTELIST_TABLE);
    }


    //insert data in route list
    public long addRouteList(RouteListModel routeListModel, String userId) {
        // The user id comes from the parameter, not from the model. Returns the row id, or -1 when
        // the id exists or the user already has that route number for that year.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, userId);
        values.put(KEY_ID_ROUTELIST, routeListModel.getId());
        values.put(KEY_ROUTENO_ROUTELIST, routeListModel.getRoute_no());
        values.put(KEY_AREACOVERED_ROUTELIST, routeListModel.getArea_covered());
        values.put(KEY_YEAR_ROUTELIST, routeListModel.getFor_year());
        values.put(KEY_TOTALDISTANCE_ROUTELIST, routeListModel.getTotal_distance());
        values.put(KEY_ROUTEN_STD_RATE, routeListModel.getStd_rate());
        // Inserting Row
        long id = db.insert(TABLE_ROUTE_LIST, null, values);
        db.close(); // Closing database connection
        return id;
    }

    //get route list data
    public String getRouteList(String user_id, String route_no, String year) {
        // Returns the area text of the first row for the year, user and route number, or null when
        // none matches. The route number is bound as text but compared numerically against the
        // INTEGER routeNo, so "5" matches a stored 5.
        String selectQuery = "SELECT " + KEY_AREACOVERED_ROUTELIST + " FROM " + TABLE_ROUTE_LIST + " WHERE " + KEY_YEAR_ROUTELIST + "= ? AND " + KEY_USER_ID + "= ? AND " + KEY_ROUTENO_ROUTELIST + "= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(year), String.valueOf(user_id), String.valueOf(route_no)});
        String areaCovered = null;

        if (cursor.moveToFirst()) {
            areaCovered = cursor.getString(0);
        }
        db.close();
        return areaCovered;
    }

    /**
     * Same lookup as getRouteList but returns totalDistance in text form, or null when no route
     * matches or the stored distance is NULL.
     */
    public String getDistance(String user_id, String route_no, String year) {
        String selectQuery = "SELECT " + KEY_TOTALDISTANCE_ROUTELIST + " FROM " + TABLE_ROUTE_LIST + " WHERE " + KEY_YEAR_ROUTELIST + "= ? AND " + KEY_USER_ID + "= ? AND " + KEY_ROUTENO_ROUTELIST + "= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(year), String.valueOf(user_id), String.valueOf(route_no)});
        String distance = null;

        if (cursor.moveToFirst()) {
            distance = cursor.getString(0);
        }
        db.close();
        return distance;
    }

    /**
     * Returns the rate in text form, for example a stored 12.5 as "12.5". It returns null both
     * when no route matches and when the stored rate is NULL.
     */
    public String getStdRate(String user_id, String route_no, String year) {
        String selectQuery = "SELECT " + KEY_ROUTEN_STD_RATE + " FROM " + TABLE_ROUTE_LIST + " WHERE " + KEY_YEAR_ROUTELIST + "= ? AND " + KEY_USER_ID + "= ? AND " + KEY_ROUTENO_ROUTELIST + "= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(year), String.valueOf(user_id), String.valueOf(route_no)});
        String stdRate = null;

        if (cursor.moveToFirst()) {
            stdRate = cursor.getString(0);
        }
        db.close();
        return stdRate;
    }


    /**
     * Deletes every route of every user, with no filter. The connection is left open.
     */
    public void deleteRouteList() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_ROUTE_LIST);
    }

    //Orderpad
    public void createOrderpadData(SQLiteDatabase sqlDB) {
        // order_id is supplied by the caller. Only that key is unique, so several orders can share
        // a bill number. getOrderPad and getOrderPadsingle read these eleven columns by position
        // in this order.
        String CREATE_ORDERPAD_LIST_TABLE = "CREATE TABLE " + TABLE_ORDERPAD + " ( "
                + KEY_ORDERPAD_ID + " INTEGER PRIMARY KEY,"
                + KEY_ORDERPAD_DATE + " TEXT,"
                + KEY_ORDERPAD_CLIENT + " TEXT,"
                + KEY_ORDERPAD_BILLNO + " TEXT, "
                + KEY_ORDERPAD_PAN + " TEXT,"
                + KEY_ORDERPAD_ADDRESS + " TEXT,"
                + KEY_ORDERPAD_TRANSPORTER + " TEXT,"
                + USER_ID + " TEXT,"
                + STATUS + " INTEGER,"
                + KEY_ORDERPAD_REMARKS + " TEXT,"
                + KEY_ORDERPAD_PAYMENT + " TEXT"
                + ")";

        sqlDB.execSQL(CREATE_ORDERPAD_LIST_TABLE);
    }

    //Orderpad
    public void createOrderPadDetail(SQLiteDatabase sqlDB) {
        // The UNIQUE constraint includes id, which is already the primary key, so a repeated id is
        // rejected whatever its bill number. getOrderPadDetail reads the eight columns by
        // position, with item_qty_billed at index 7.
        String CREATE_ORDERPAD_DETAIL_LIST_TABLE = "CREATE TABLE " + TABLE_ORDERPAD_DETAIL + " ( "
                + KEY_ORDERPAD_DETAIL_ID + " INTEGER PRIMARY KEY,"
                + KEY_ORDERPAD_DETAIL_DATE + " TEXT,"
                + KEY_ORDERPAD_DETAIL_BILLNO + " TEXT,"
                + KEY_ORDERPAD_DETAIL_ITEMNAME + " TEXT,"
                + KEY_ORDERPAD_DETAIL_ITEMQTY + " TEXT,"
                + USER_ID + " TEXT,"
                + KEY_ORDERPAD_CATEGORY + " TEXT,"
                + KEY_ORDERPAD_DETAIL_ITEMQTY_BILLED + " TEXT DEFAULT 'na',"
                + "CONSTRAINT UNIQUE_ORDERDETAIL UNIQUE(" + KEY_ORDERPAD_DETAIL_ID + "," + KEY_ORDERPAD_DETAIL_BILLNO + "," + USER_ID + ")"
                + ")";

        sqlDB.execSQL(CREATE_ORDERPAD_DETAIL_LIST_TABLE);
    }

    //insert data in orderpad table
    public void addOrderPad(OrderPadModel data) {
        // Inserts one order header with the caller's id. The insert result is discarded, so a
        // duplicate id fails without notice.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERPAD_ID, data.getId());
        values.put(KEY_ORDERPAD_DATE, data.getDate());
        values.put(KEY_ORDERPAD_CLIENT, data.getTitle_client());
        values.put(KEY_ORDERPAD_BILLNO, data.getBill_no());
        values.put(KEY_ORDERPAD_PAN, data.getPan());
        values.put(KEY_ORDERPAD_ADDRESS, data.getAddress());
        values.put(KEY_ORDERPAD_TRANSPORTER, data.getTransporter());
        values.put(USER_ID, data.getUserId());
        values.put(STATUS, data.getStatus());
        values.put(KEY_ORDERPAD_REMARKS, data.getRemarks());
        values.put(KEY_ORDERPAD_PAYMENT, data.getPayment());
        // Inserting Row
        db.insert(TABLE_ORDERPAD, null, values);
        db.close(); // Closing database connection
    }

    //getorderpad data
    public List<OrderPadModel> getOrderPad(String user_id) {
        // Returns all of the user's orders sorted by the date text in descending order, with
        // columns read by position from order_id at 0 to payment at 10. The result is an empty
        // list when the user has none.
        List<OrderPadModel> orderList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_ORDERPAD + " WHERE " + USER_ID + " =? ORDER BY " + KEY_ORDERPAD_DATE + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id});
        if (cursor.moveToFirst()) {
            do {
                OrderPadModel orderPadModel = new OrderPadModel();
                orderPadModel.setId(cursor.getString(0));
                orderPadModel.setDate(cursor.getString(1));
                orderPadModel.setTitle_client(cursor.getString(2));
                orderPadModel.setBill_no(cursor.getString(3));
                orderPadModel.setPan(cursor.getString(4));
                orderPadModel.setAddress(cursor.getString(5));
                orderPadModel.setTransporter(cursor.getString(6));
                orderPadModel.setUserId(cursor.getString(7));
                orderPadModel.setStatus(cursor.getString(8));
                orderPadModel.setRemarks(cursor.getString(9));
                orderPadModel.setPayment(cursor.getString(10));

                orderList.add(orderPadModel);
            } while (cursor.moveToNext());
        }

        db.close();
        return orderList;
    }

    /**
     * Matches user, date and client name and takes one row because of LIMIT 1. When nothing
     * matches it still returns a freshly constructed, unfilled OrderPadModel rather than null.
     */
    public OrderPadModel getOrderPadsingle(String user_id, String date, String title) {
        OrderPadModel orderPad = new OrderPadModel();
        String selectQuery = "SELECT * FROM " + TABLE_ORDERPAD + " WHERE " + USER_ID + " =?  AND " + KEY_ORDERPAD_DATE + " =? AND " + KEY_ORDERPAD_CLIENT + " =? LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id, date, title});
        if (cursor.moveToFirst()) {
            do {
                orderPad = new OrderPadModel();
                orderPad.setId(cursor.getString(0));
                orderPad.setDate(cursor.getString(1));
                orderPad.setTitle_client(cursor.getString(2));
                orderPad.setBill_no(cursor.getString(3));
                orderPad.setPan(cursor.getString(4));
                orderPad.setAddress(cursor.getString(5));
                orderPad.setTransporter(cursor.getString(6));
                orderPad.setUserId(cursor.getString(7));
                orderPad.setStatus(cursor.getString(8));
                orderPad.setRemarks(cursor.getString(9));
                orderPad.setPayment(cursor.getString(10));

            } while (cursor.moveToNext());
        }

        db.close();
        return orderPad;
    }

    /**
     * Every order header of every user, as an open cursor that the caller must close.
     */
    public Cursor getOrderPadId() {

        String selectQuery = "SELECT * FROM " + TABLE_ORDERPAD;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Sets the status of every order of this user that has the bill number. Returns the number of
     * rows changed.
     */
    public long updateOrderPadStatus(String bill_no, String userId, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STATUS, status);
        long result = db.update(TABLE_ORDERPAD,
                values,
                KEY_ORDERPAD_BILLNO + " = ? AND " + USER_ID + " =? ",
                new String[]{bill_no, userId});

        db.close();
        return result;
    }

    /**
     * Filters on bill number, order id and user together, so changing the bill number in the model
     * makes the update match nothing. Returns the number of rows changed.
     */
    public long updateOrderPad(OrderPadModel data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERPAD_ID, data.getId());
        values.put(KEY_ORDERPAD_DATE, data.getDate());
        values.put(KEY_ORDERPAD_CLIENT, data.getTitle_client());
        values.put(KEY_ORDERPAD_BILLNO, data.getBill_no());
        values.put(KEY_ORDERPAD_PAN, data.getPan());
        values.put(KEY_ORDERPAD_ADDRESS, data.getAddress());
        values.put(KEY_ORDERPAD_TRANSPORTER, data.getTransporter());
        values.put(USER_ID, data.getUserId());
        values.put(STATUS, data.getStatus());
        values.put(KEY_ORDERPAD_REMARKS, data.getRemarks());
        values.put(KEY_ORDERPAD_PAYMENT, data.getPayment());

        long rowsUpdated = db.update(TABLE_ORDERPAD,
                values,
                KEY_ORDERPAD_BILLNO + " = ? AND " + KEY_ORDERPAD_ID + " =?  AND " + USER_ID + " =? ",
                new String[]{data.getBill_no(), data.getId(), data.getUserId()});
        db.close();
        return rowsUpdated;
    }

    /**
     * Details are removed by this order's bill number and user. The connection is left open.
     */
    public void deleteOrderpadId(String order_id, String bill_no, String user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ORDERPAD, KEY_ORDERPAD_ID + " =?  AND " + USER_ID + " =? ", new String[]{order_id, user_id});
        db.delete(TABLE_ORDERPAD_DETAIL, KEY_ORDERPAD_DETAIL_BILLNO + " =?  AND " + USER_ID + " =? ", new String[]{bill_no, user_id});
    }


    //orderpad detail
    public long addOrderPadDetail(OrderPadDetailModel data) {
        // Returns the row id, or -1 when the line's id already exists. A null billed value is
        // still written as NULL, not as the 'na' default.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERPAD_DETAIL_ID, data.getId());
        values.put(KEY_ORDERPAD_DETAIL_DATE, data.getDate());
        values.put(KEY_ORDERPAD_DETAIL_BILLNO, data.getBill_no());
        values.put(KEY_ORDERPAD_DETAIL_ITEMNAME, data.getItemName());
        values.put(KEY_ORDERPAD_DETAIL_ITEMQTY, data.getItemQty());
        values.put(USER_ID, data.getUserId());
        values.put(KEY_ORDERPAD_CATEGORY, data.getCategory());
        values.put(KEY_ORDERPAD_DETAIL_ITEMQTY_BILLED, data.getBilled());

        // Inserting Row
        long id = db.insert(TABLE_ORDERPAD_DETAIL, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Returns the lines of one bill for the user, read by position from id at 0 to item_qty_billed
     * at 7. The result is an empty list when the bill has no lines.
     */
    public List<OrderPadDetailModel> getOrderPadDetail(String bill_no, String user_id) {
        List<OrderPadDetailModel> orderList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_ORDERPAD_DETAIL + " WHERE " + KEY_ORDERPAD_DETAIL_BILLNO + " =?  AND " + USER_ID + " =? ";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{bill_no, user_id});
        if (cursor.moveToFirst()) {
            do {
                OrderPadDetailModel order = new OrderPadDetailModel();
                order.setId(cursor.getString(0));
                order.setDate(cursor.getString(1));
                order.setBill_no(cursor.getString(2));
                order.setItemName(cursor.getString(3));
                order.setItemQty(cursor.getString(4));
                order.setUserId(cursor.getString(5));
                order.setCategory(cursor.getString(6));
                order.setBilled(cursor.getString(7));

                orderList.add(order);
            } while (cursor.moveToNext());
        }

        db.close();
        return orderList;
    }

    /**
     * Filters on the line's own date, so lines saved with a date that differs from the header date
     * are left out. The user id is bound twice, once for the outer query and once for the
     * subquery.
     */
    public List<OrderPadDetailModel> getOrderPadDetailfromdate(String date, String user_id, String client_name) {
        List<OrderPadDetailModel> orderList = new ArrayList<>();
        // The client name is kept on the order, so the lines are found through their orders' bill numbers.
        String selectQuery = "SELECT * FROM " + TABLE_ORDERPAD_DETAIL + " WHERE " + KEY_ORDERPAD_DETAIL_DATE + " =?  AND " + USER_ID + " =?  AND " + KEY_ORDERPAD_DETAIL_BILLNO + " IN (SELECT " + KEY_ORDERPAD_BILLNO + " FROM " + TABLE_ORDERPAD + " WHERE " + KEY_ORDERPAD_CLIENT + " =?  AND " + USER_ID + " =? )";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{date, user_id, client_name, user_id});
        if (cursor.moveToFirst()) {
            do {
                OrderPadDetailModel order = new OrderPadDetailModel();
                order.setId(cursor.getString(0));
                order.setDate(cursor.getString(1));
                order.setBill_no(cursor.getString(2));
                order.setItemName(cursor.getString(3));
                order.setItemQty(cursor.getString(4));
                order.setUserId(cursor.getString(5));
                order.setCategory(cursor.getString(6));
                order.setBilled(cursor.getString(7));
                orderList.add(order);
            } while (cursor.moveToNext());
        }

        db.close();
        return orderList;
    }

    /**
     * Every order line of every user, as an open cursor that the caller must close.
     */
    public Cursor getOrderPadDetailId() {
        String selectQuery = "SELECT * FROM " + TABLE_ORDERPAD_DETAIL;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Deletes one line matched by id, bill number and user. The connection is left open.
     */
    public void deleteOrderpadDeatilId(String id, String bill_no, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ORDERPAD_DETAIL, KEY_ORDERPAD_DETAIL_ID + " =?  AND " + KEY_ORDERPAD_DETAIL_BILLNO + " =?  AND " + USER_ID + " =? ", new String[]{id, bill_no, userId});
    }

    /**
     * Overwrites every column of the line, filtering with the model's own bill number, user and
     * id, so those three keep their values. The update count is discarded.
     */
    public void updateOrderPadDetail(OrderPadDetailModel data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERPAD_DETAIL_ID, data.getId());
        values.put(KEY_ORDERPAD_DETAIL_DATE, data.getDate());
        values.put(KEY_ORDERPAD_DETAIL_BILLNO, data.getBill_no());
        values.put(KEY_ORDERPAD_DETAIL_ITEMNAME, data.getItemName());
        values.put(KEY_ORDERPAD_DETAIL_ITEMQTY, data.getItemQty());
        values.put(USER_ID, data.getUserId());
        values.put(KEY_ORDERPAD_CATEGORY, data.getCategory());
        values.put(KEY_ORDERPAD_DETAIL_ITEMQTY_BILLED, data.getBilled());

        db.update(TABLE_ORDERPAD_DETAIL,
                values,
                KEY_ORDERPAD_DETAIL_BILLNO + " = ? AND " + USER_ID + " =?  AND " + KEY_ORDERPAD_DETAIL_ID + " =? ",
                new String[]{data.getBill_no(), data.getUserId(), data.getId()});
        db.close(); // Closing database connection
    }

    /**
     * Same as updateOrderPadDetail except that item_qty_billed comes from qty instead of the
     * model.
     */
    public void updateOrderPadDetailBilled(OrderPadDetailModel data, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERPAD_DETAIL_ID, data.getId());
        values.put(KEY_ORDERPAD_DETAIL_DATE, data.getDate());
        values.put(KEY_ORDERPAD_DETAIL_BILLNO, data.getBill_no());
        values.put(KEY_ORDERPAD_DETAIL_ITEMNAME, data.getItemName());
        values.put(KEY_ORDERPAD_DETAIL_ITEMQTY, data.getItemQty());
        values.put(USER_ID, data.getUserId());
        values.put(KEY_ORDERPAD_CATEGORY, data.getCategory());
        values.put(KEY_ORDERPAD_DETAIL_ITEMQTY_BILLED, qty);

        db.update(TABLE_ORDERPAD_DETAIL,
                values,
                KEY_ORDERPAD_DETAIL_BILLNO + " = ? AND " + USER_ID + " =?  AND " + KEY_ORDERPAD_DETAIL_ID + " =? ",
                new String[]{data.getBill_no(), data.getUserId(), data.getId()});
        db.close(); // Closing database connection
    }

    //order items
    private void createOrderItemList(SQLiteDatabase sqlDB) {
        // The item catalogue has no user_id column, so every user on the device shares one
        // catalogue. itemId is supplied by the caller.
        String CREATE_ORDERITEMS_LIST_TABLE = "CREATE TABLE " + TABLE_ORDER_ITEMS_LIST + " ( "
                + KEY_ORDERPAD_ITEMS_ID + " INTEGER PRIMARY KEY,"
                + KEY_ORDERPAD_ITEMS_NAME + " TEXT,"
                + KEY_ORDERPAD_ITEMS_PACK + " TEXT,"
                + KEY_ORDERPAD_ITEMS_TYPE + " TEXT,"
                + KEY_ORDERPAD_ITEMS_PRICE + " DOUBLE"
                + ")";

        sqlDB.execSQL(CREATE_ORDERITEMS_LIST_TABLE);
    }

    //add order items
    public long addOrderPadItems(OrderPadItemModel orderPadItemModel) {

        // Returns the row id, or -1 when the item id already exists.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ORDERPAD_ITEMS_ID, orderPadItemModel.getId());
        values.put(KEY_ORDERPAD_ITEMS_NAME, orderPadItemModel.getName());
        values.put(KEY_ORDERPAD_ITEMS_PACK, orderPadItemModel.getPack());
        values.put(KEY_ORDERPAD_ITEMS_TYPE, orderPadItemModel.getType());
        values.put(KEY_ORDERPAD_ITEMS_PRICE, orderPadItemModel.getPrice());

        // Inserting Row
        long id = db.insert(TABLE_ORDER_ITEMS_LIST, null, values);
        db.close(); // Closing database connection
        return id;
    }

    //get order item data by item type
    public List<OrderPadItemModel> getOrderPadItems(String type) {
        // Returns the catalogue items of one type. The constructor gets id (int), name, pack, type
        // and price (double) by position. A NULL price reads as 0.0.
        List<OrderPadItemModel> orderItemsList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_ORDER_ITEMS_LIST + " WHERE " + KEY_ORDERPAD_ITEMS_TYPE + " =? ";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{type});
        if (cursor.moveToFirst()) {
            do {
                OrderPadItemModel orderpadItem = new OrderPadItemModel(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getDouble(4));
                orderItemsList.add(orderpadItem);
            } while (cursor.moveToNext());
        }

        db.close();
        return orderItemsList;
    }

    public String getOrderPadItemId(String name) {
        // The name is matched against name and pack joined by "-": an item named "X" with pack
        // "10ml" is found by "X-10ml". SQLite accepts the alias newName in WHERE. An item with a
        // NULL pack produces a NULL joined name and is never found.
        String selectQuery = "SELECT " + KEY_ORDERPAD_ITEMS_ID + "," + "(" + KEY_ORDERPAD_ITEMS_NAME + " || '-' || " + KEY_ORDERPAD_ITEMS_PACK + ") AS newName FROM " + TABLE_ORDER_ITEMS_LIST + " WHERE newName=? ";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{name});
        // Returned as-is when no item matches. Otherwise it is the first match's id as text.
        String itemId = "NA";
        if (cursor.moveToFirst())
            itemId = cursor.getString(cursor.getColumnIndex(KEY_ORDERPAD_ITEMS_ID));
        db.close();
        return itemId;
    }

    //get all order pad items
    public List<OrderPadItemModel> getAllOrderPadItems() {
        // The whole catalogue, with no type filter, built the same way as getOrderPadItems.
        List<OrderPadItemModel> orderItemsList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_ORDER_ITEMS_LIST;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                OrderPadItemModel orderpadItem = new OrderPadItemModel(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getDouble(4));
                orderItemsList.add(orderpadItem);
            } while (cursor.moveToNext());
        }

        db.close();
        return orderItemsList;
    }

    //delete all orderpadItems
    public int deleteALLOrderpadItems() {
        // Empties the catalogue and returns the number of rows removed. The connection is left
        // open.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_ORDER_ITEMS_LIST, null, null);
    }

    //Notice List
    private void createNotice(SQLiteDatabase sqlDB) {
        // UNIQUE(date_time, user_id) allows one notice per timestamp per user. LONGTEXT gives
        // message TEXT affinity and INT gives seen integer affinity.
        String CREATE_NOTICE_TABLE = "CREATE TABLE " + TABLE_NOTICE + "(" + KEY_DATE_TIME + " TIMESTAMP, " + KEY_TITLE + " TEXT, " + KEY_USER_ID + " TEXT, " + KEY_MESSAGE + " LONGTEXT, " + KEY_SEEN + " INT," + "CONSTRAINT UNIQUE_NOTICE UNIQUE(" + KEY_DATE_TIME + "," + USER_ID + ")" + ")";
        sqlDB.execSQL(CREATE_NOTICE_TABLE);
    }

    /**
     * Returns true when the insert produced a row id. It returns false when insertWithOnConflict
     * reports -1 or when an SQLException is caught and logged. The connection is left open.
     */
    public boolean insertNoticeData(String title, String message, String datetime, String userId, int seen) {
        long result;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE, message);
        values.put(KEY_DATE_TIME, datetime);
        values.put(KEY_TITLE, title);
        values.put(KEY_USER_ID, userId);
        values.put(KEY_SEEN, seen);
        try {
            result = db.insertWithOnConflict(TABLE_NOTICE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (SQLException exception) {
            Log.d("error here:", "insertNoticeData:");
            return false;
        }

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Counts this user's notices whose seen value is 0, by the number of rows the cursor holds.
     * The cursor is closed here.
     */
    public int getNoticeCounts(String user_id) {
        int counts = 0;
        String selectQuery = "SELECT * FROM " + TABLE_NOTICE + " WHERE " + KEY_SEEN + " =0  AND " + KEY_USER_ID + " =? ";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id});
        counts = cursor.getCount();
        cursor.close();
        return counts;
    }

    /**
     * Rewrites the message and title of the notice found by date_time and user; date_time is set
     * to the value it already has. It returns true whether or not a row matched.
     */
    public boolean updateNoticeData(String msg, String dateTime, String title, String user_id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_MESSAGE, msg);
        cv.put(KEY_DATE_TIME, dateTime);
        cv.put(KEY_TITLE, title);
        db.update(TABLE_NOTICE,
                cv,
                KEY_DATE_TIME + " = ? AND " + USER_ID + "=?",
                new String[]{String.valueOf(dateTime), user_id});
        return true;
    }

    /**
     * Sets seen on the notice found by date_time and user. It returns true even when no row
     * matched.
     */
    public boolean updateSeenNoticeData(String dateTime, String user_id, int seen) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_SEEN, seen);
        db.update(TABLE_NOTICE, cv, KEY_DATE_TIME + " = ? AND " + USER_ID + "=?", new String[]{String.valueOf(dateTime), user_id});
        return true;
    }

    /**
     * The user's notices, newest date_time first, as an open cursor that the caller must close.
     */
    public Cursor getAllNoticeData(String user_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NOTICE + " where " + USER_ID + "=? ORDER BY " + KEY_DATE_TIME + " DESC", new String[]{user_id});
    }

    /**
     * Deletes every notice of every user and returns the number removed.
     */
    public int deleteANoticeData() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NOTICE, null, null);
    }

    /**
     * Deletes notices by date_time alone, so the matching notices of every user on the device are
     * removed. Returns the number removed.
     */
    public int deleteoneNoticeData(String dateTime){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NOTICE,KEY_DATE_TIME + " =?", new String[]{dateTime});
    }

    /**
     * No constraints, so the same point can be stored more than once. onUpgrade drops and
     * recreates this table on every version change.
     */
    private void createGrabLocation(SQLiteDatabase sqlDB) {
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_LOCATION_USER + "(" + KEY_TIMESTAMP_LOCATION + " TIMESTAMP, " + KEY_DATE_LOCATION + " TEXT, " + KEY_USER_ID + " TEXT, " + KEY_LATITUDE_LOCATION + " TEXT, " + KEY_ADDRESS_LOCATION + " TEXT, " + KEY_SOURCE_LOCATION + " TEXT, " + KEY_LONGITUDE_LOCATION + " TEXT)";
        sqlDB.execSQL(CREATE_LOCATION_TABLE);
    }

    /**
     * The date is passed separately from the model and is what getTodaysGrabLocation and
     * deleteGrabLocation filter on. Returns the row id or -1.
     */
    public long insertGrabLocationData(LocationModel data, String uid, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TIMESTAMP_LOCATION, data.getTimeStamp());
        values.put(KEY_DATE_LOCATION, date);
        values.put(KEY_LATITUDE_LOCATION, data.getLatitude());
        values.put(USER_ID, uid);
        values.put(KEY_LONGITUDE_LOCATION, data.getLongitude());
        values.put(KEY_ADDRESS_LOCATION, data.getAddress());
        values.put(KEY_SOURCE_LOCATION, data.getSource());
        long id = db.insert(TABLE_LOCATION_USER, null, values);
        db.close();
        return id;
    }

    /**
     * Returns all points of the user, in SQLite's default order.
     */
    public List<LocationModel> getAllGrabLocation(String user_id) {
        List<LocationModel> loclist = new ArrayList<>();
        String selectQuery = "SELECT " + KEY_TIMESTAMP_LOCATION + "," + KEY_LATITUDE_LOCATION + "," + KEY_LONGITUDE_LOCATION + "," + KEY_ADDRESS_LOCATION + "," + KEY_SOURCE_LOCATION + " FROM " + TABLE_LOCATION_USER + " WHERE " + USER_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id});
        if (cursor.moveToFirst()) {
            do {
                // The constructor gets timestamp, latitude, longitude, address and source, in the
                // order of the SELECT list and not the table's column order.
                LocationModel locationModel = new LocationModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                loclist.add(locationModel);
            } while (cursor.moveToNext());
        }
        db.close();
        return loclist;
    }

    /**
     * Filters on the date stored by insertGrabLocationData, newest timestamp first.
     */
    public List<LocationModel> getTodaysGrabLocation(String user_id, String date) {
        List<LocationModel> loclist = new ArrayList<>();
        String selectQuery = "SELECT " + KEY_TIMESTAMP_LOCATION + "," + KEY_LATITUDE_LOCATION + "," + KEY_LONGITUDE_LOCATION + "," + KEY_ADDRESS_LOCATION + "," + KEY_SOURCE_LOCATION + " FROM " + TABLE_LOCATION_USER + " WHERE " + USER_ID + "=? AND " + KEY_DATE_LOCATION + " =? ORDER BY " + KEY_TIMESTAMP_LOCATION + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id, date});
        if (cursor.moveToFirst()) {
            do {
                LocationModel locationModel = new LocationModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                loclist.add(locationModel);
            } while (cursor.moveToNext());
        }
        db.close();
        return loclist;
    }

    /**
     * Deletes the user's points whose date text is less than the given date, compared as strings.
     * Returns the number removed.
     */
    public int deleteGrabLocation(String user_id, String date){
        SQLiteDatabase db = this.getWritableDatabase();
        int a = db.delete(TABLE_LOCATION_USER, KEY_USER_ID + " = ? AND " + KEY_DATE_LOCATION + "< ?", new String[]{user_id, date});
        db.close();
        return a;
    }

    /**
     * Same columns as locationCustom, and like it rebuilt empty by every onUpgrade.
     */
    private void createLocation(SQLiteDatabase sqlDB) {
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_LOCATION + "(" + KEY_TIMESTAMP_LOCATION + " TIMESTAMP, " + KEY_DATE_LOCATION + " TEXT, " + KEY_USER_ID + " TEXT, " + KEY_LATITUDE_LOCATION + " TEXT, " + KEY_ADDRESS_LOCATION + " TEXT, " + KEY_SOURCE_LOCATION + " TEXT, " + KEY_LONGITUDE_LOCATION + " TEXT)";
        sqlDB.execSQL(CREATE_LOCATION_TABLE);
    }

    /**
     * Same as insertGrabLocationData but writes to "location". Returns the row id or -1.
     */
    public long insertLocationData(LocationModel data, String uid, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TIMESTAMP_LOCATION, data.getTimeStamp());
        values.put(KEY_DATE_LOCATION, date);
        values.put(KEY_LATITUDE_LOCATION, data.getLatitude());
        values.put(USER_ID, uid);
        values.put(KEY_LONGITUDE_LOCATION, data.getLongitude());
        values.put(KEY_ADDRESS_LOCATION, data.getAddress());
        values.put(KEY_SOURCE_LOCATION, data.getSource());
        long id = db.insert(TABLE_LOCATION, null, values);
        db.close();
        return id;
    }

    /**
     * All points of the user from "location", in SQLite's default order.
     */
    public List<LocationModel> getAllLocation(String user_id) {
        List<LocationModel> loclist = new ArrayList<>();
        String selectQuery = "SELECT " + KEY_TIMESTAMP_LOCATION + "," + KEY_LATITUDE_LOCATION + "," + KEY_LONGITUDE_LOCATION + "," + KEY_ADDRESS_LOCATION + "," + KEY_SOURCE_LOCATION + " FROM " + TABLE_LOCATION + " WHERE " + USER_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id});
        if (cursor.moveToFirst()) {
            do {
                LocationModel locationModel = new LocationModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                loclist.add(locationModel);
            } while (cursor.moveToNext());
        }
        db.close();
        return loclist;
    }

    /**
     * Points of the user for one date, with no ORDER BY, unlike getTodaysGrabLocation.
     */
    public List<LocationModel> getTodaysLocation(String user_id, String date) {
        List<LocationModel> loclist = new ArrayList<>();
        String selectQuery = "SELECT " + KEY_TIMESTAMP_LOCATION + "," + KEY_LATITUDE_LOCATION + "," + KEY_LONGITUDE_LOCATION + "," + KEY_ADDRESS_LOCATION + "," + KEY_SOURCE_LOCATION + " FROM " + TABLE_LOCATION + " WHERE " + USER_ID + "=? AND " + KEY_DATE_LOCATION + " =?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id, date});
        if (cursor.moveToFirst()) {
            do {
                LocationModel locationModel = new LocationModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                loclist.add(locationModel);
            } while (cursor.moveToNext());
        }
        db.close();
        return loclist;
    }

    /**
     * Deletes points dated before the given date, compared as text, and returns how many were
     * removed.
     */
    public int deleteLocation(String user_id, String date){
        SQLiteDatabase db = this.getWritableDatabase();
        int a = db.delete(TABLE_LOCATION, KEY_USER_ID + " = ? AND " + KEY_DATE_LOCATION + "< ?", new String[]{user_id, date});
        db.close();
        return a;
    }

    /**
     * stock_id is supplied by the caller and is the only unique column. The ten columns are read
     * by position in getStock in this order.
     */
    public void createStockData(SQLiteDatabase sqlDB) {
        String CREATE_STOCK_LIST_TABLE = "CREATE TABLE " + TABLE_STOCK + " ( "
                + KEY_STOCK_ID + " INTEGER PRIMARY KEY,"
                + KEY_STOCK_DATE + " TEXT,"
                + KEY_STOCK_CLIENT + " TEXT,"
                + KEY_STOCK_BILLNO + " TEXT, "
                + KEY_STOCK_PAN + " TEXT,"
                + KEY_STOCK_ADDRESS + " TEXT,"
                + KEY_STOCK_TRANSPORTER + " TEXT,"
                + USER_ID + " TEXT,"
                + STATUS + " INTEGER,"
                + KEY_STOCK_REMARKS + " TEXT" + ")";
        sqlDB.execSQL(CREATE_STOCK_LIST_TABLE);
    }

    /**
     * Like orderpadDetail, but with a TEXT itemId column in eighth place (index 7) instead of
     * item_qty_billed. The UNIQUE constraint includes the primary key id, so a repeated id is
     * rejected.
     */
    public void createStockDetail(SQLiteDatabase sqlDB) {
        String CREATE_STOCK_DETAIL_LIST_TABLE = "CREATE TABLE " + TABLE_STOCK_DETAIL + " ( "
                + KEY_STOCK_DETAIL_ID + " INTEGER PRIMARY KEY,"
                + KEY_STOCK_DETAIL_DATE + " TEXT,"
                + KEY_STOCK_DETAIL_BILLNO + " TEXT,"
                + KEY_STOCK_DETAIL_ITEMNAME + " TEXT,"
                + KEY_STOCK_DETAIL_ITEMQTY + " TEXT,"
                + USER_ID + " TEXT,"
                + KEY_STOCK_CATEGORY + " TEXT,"
                + KEY_ORDERPAD_ITEMS_ID + " TEXT,"
                + "CONSTRAINT UNIQUE_ORDERDETAIL UNIQUE(" + KEY_STOCK_DETAIL_ID + "," + KEY_STOCK_DETAIL_BILLNO + "," + USER_ID + ")"
                + ")";
        sqlDB.execSQL(CREATE_STOCK_DETAIL_LIST_TABLE);
    }

    /**
     * Inserts one stock header. The insert result is discarded.
     */
    public void addStock(StockModel data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STOCK_ID, data.getId());
        values.put(KEY_STOCK_DATE, data.getDate());
        values.put(KEY_STOCK_CLIENT, data.getTitle_client());
        values.put(KEY_STOCK_BILLNO, data.getBill_no());
        values.put(KEY_STOCK_PAN, data.getPan());
        values.put(KEY_STOCK_ADDRESS, data.getAddress());
        values.put(KEY_STOCK_TRANSPORTER, data.getTransporter());
        values.put(USER_ID, data.getUserId());
        values.put(STATUS, data.getStatus());
        values.put(KEY_STOCK_REMARKS, data.getRemarks());
        db.insert(TABLE_STOCK, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns the user's stock entries sorted by date text in descending order, with columns read
     * by position from stock_id at 0 to remarks at 9.
     */
    public List<StockModel> getStock(String user_id) {
        List<StockModel> stockList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_STOCK + " WHERE " + USER_ID + " =? ORDER BY " + KEY_STOCK_DATE + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id});
        if (cursor.moveToFirst()) {
            do {
                StockModel stockModel = new StockModel();
                stockModel.setId(cursor.getString(0));
                stockModel.setDate(cursor.getString(1));
                stockModel.setTitle_client(cursor.getString(2));
                stockModel.setBill_no(cursor.getString(3));
                stockModel.setPan(cursor.getString(4));
                stockModel.setAddress(cursor.getString(5));
                stockModel.setTransporter(cursor.getString(6));
                stockModel.setUserId(cursor.getString(7));
                stockModel.setStatus(cursor.getString(8));
                stockModel.setRemarks(cursor.getString(9));
                stockList.add(stockModel);
            } while (cursor.moveToNext());
        }
        db.close();
        return stockList;
    }

    /**
     * Every stock header of every user, as an open cursor that the caller must close.
     */
    public Cursor getStockId() {
        String selectQuery = "SELECT * FROM " + TABLE_STOCK;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Sets the status of every stock entry of this user with the bill number. Returns the number
     * of rows changed.
     */
    public long updateStockStatus(String bill_no, String userId, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STATUS, status);
        long result = db.update(TABLE_STOCK,
                values,
                KEY_STOCK_BILLNO + " = ? AND " + USER_ID + " =? ",
                new String[]{bill_no, userId});

        db.close();
        return result;
    }

    /**
     * Filters on bill number, stock id and user together, so changing the bill number in the model
     * makes the update match nothing.
     */
    public long updateStock(StockModel stockModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STOCK_ID, stockModel.getId());
        values.put(KEY_STOCK_DATE, stockModel.getDate());
        values.put(KEY_STOCK_CLIENT, stockModel.getTitle_client());
        values.put(KEY_STOCK_BILLNO, stockModel.getBill_no());
        values.put(KEY_STOCK_PAN, stockModel.getPan());
        values.put(KEY_STOCK_ADDRESS, stockModel.getAddress());
        values.put(KEY_STOCK_TRANSPORTER, stockModel.getTransporter());
        values.put(USER_ID, stockModel.getUserId());
        values.put(STATUS, stockModel.getStatus());
        values.put(KEY_STOCK_REMARKS, stockModel.getRemarks());

        long rowsUpdated = db.update(TABLE_STOCK,
                values,
                KEY_STOCK_BILLNO + " = ? AND " + KEY_STOCK_ID + " =?  AND " + USER_ID + " =? ",
                new String[]{stockModel.getBill_no(), stockModel.getId(), stockModel.getUserId()});
        db.close();
        return rowsUpdated;
    }

    /**
     * Stock detail rows are removed by this entry's bill number and user. The connection is left
     * open.
     */
    public void deleteStockId(String stock_id, String bill_no, String user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STOCK, KEY_STOCK_ID + " =?  AND " + USER_ID + " =? ", new String[]{stock_id, user_id});
        db.delete(TABLE_STOCK_DETAIL, KEY_STOCK_DETAIL_BILLNO + " =?  AND " + USER_ID + " =? ", new String[]{bill_no, user_id});
    }

    //stock detail
    public long addStockDetail(StockDetailModel data) {
        // Returns the row id, or -1 when the line id already exists. itemId is written from
        // getItemId.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STOCK_DETAIL_ID, data.getId());
        values.put(KEY_STOCK_DETAIL_DATE, data.getDate());
        values.put(KEY_STOCK_DETAIL_BILLNO, data.getBill_no());
        values.put(KEY_STOCK_DETAIL_ITEMNAME, data.getItemName());
        values.put(KEY_ORDERPAD_ITEMS_ID, data.getItemId());
        values.put(KEY_STOCK_DETAIL_ITEMQTY, data.getItemQty());
        values.put(USER_ID, data.getUserId());
        values.put(KEY_STOCK_CATEGORY, data.getCategory());

        // Inserting Row
        long id = db.insert(TABLE_STOCK_DETAIL, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Returns the lines of one stock bill for the user, read by position with the item id at index
     * 7.
     */
    public List<StockDetailModel> getStockDetail(String bill_no, String user_id) {
        List<StockDetailModel> stockDetailList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_STOCK_DETAIL + " WHERE " + KEY_STOCK_DETAIL_BILLNO + " =?  AND " + USER_ID + " =? ";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{bill_no, user_id});
        if (cursor.moveToFirst()) {
            do {
                StockDetailModel stockDetail = new StockDetailModel();
                stockDetail.setId(cursor.getString(0));
                stockDetail.setDate(cursor.getString(1));
                stockDetail.setBill_no(cursor.getString(2));
                stockDetail.setItemName(cursor.getString(3));
                stockDetail.setItemQty(cursor.getString(4));
                stockDetail.setUserId(cursor.getString(5));
                stockDetail.setCategory(cursor.getString(6));
                stockDetail.setItemId(cursor.getString(7));
                stockDetailList.add(stockDetail);
            } while (cursor.moveToNext());
        }

        db.close();
        return stockDetailList;
    }

    /**
     * Every stock line of every user, as an open cursor that the caller must close.
     */
    public Cursor getStockDetailId() {
        String selectQuery = "SELECT * FROM " + TABLE_STOCK_DETAIL;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    /**
     * Deletes one stock line by id, bill number and user. The connection is left open.
     */
    public void deleteStockDeatilId(String id, String bill_no, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STOCK_DETAIL, KEY_STOCK_DETAIL_ID + " =?  AND " + KEY_STOCK_DETAIL_BILLNO + " =?  AND " + USER_ID + " =? ", new String[]{id, bill_no, userId});
    }

    /**
     * Overwrites every column of the line, filtering with the model's own bill number, user and
     * id. The update count is discarded.
     */
    public void updateStockDetail(StockDetailModel data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STOCK_DETAIL_ID, data.getId());
        values.put(KEY_STOCK_DETAIL_DATE, data.getDate());
        values.put(KEY_STOCK_DETAIL_BILLNO, data.getBill_no());
        values.put(KEY_STOCK_DETAIL_ITEMNAME, data.getItemName());
        values.put(KEY_ORDERPAD_ITEMS_ID, data.getItemId());
        values.put(KEY_STOCK_DETAIL_ITEMQTY, data.getItemQty());
        values.put(USER_ID, data.getUserId());
        values.put(KEY_STOCK_CATEGORY, data.getCategory());

        db.update(TABLE_STOCK_DETAIL,
                values,
                KEY_STOCK_DETAIL_BILLNO + " = ? AND " + USER_ID + " =?  AND " + KEY_STOCK_DETAIL_ID + " =? ",
                new String[]{data.getBill_no(), data.getUserId(), data.getId()});
        db.close(); // Closing database connection
    }

}
