/*
 * Stores the app's saved places, weather places, measured map areas, imported GPX feed entries and
 * two lists of local notifications in one SQLite database, through an SQLiteOpenHelper subclass.
 * Each public method opens the database through the helper, runs one insert, query, update or
 * delete, closes the handle again and returns plain data objects, row counts or row ids, so
 * callers never hold an open handle between calls. Read methods build LocationData, SavedAreaData,
 * GpxFeed or NotificationData objects from each row by column position. For the SELECT * queries
 * those positions follow the column order written in onCreate. All notification status and expiry
 * updates pass through one private helper keyed on the auto-increment serial number.
 */
package com.BelraRix.gpsutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.BelraRix.gpsutils.data.GpxFeed;
import com.BelraRix.gpsutils.data.LocationData;
import com.BelraRix.gpsutils.data.NotificationData;
import com.BelraRix.gpsutils.data.SavedAreaData;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The helper creates nothing until the first getWritableDatabase or getReadableDatabase call. That
 * call creates the file and runs onCreate, or runs onUpgrade when the stored schema number is
 * lower than DATABASE_VERSION.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Schema number handed to the helper. Raising it makes the next open call onUpgrade with the
     * stored number and this one.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "gpsToolsDataBase";
    /**
     * The locations table and the weather locations table have identical layouts, so the column
     * names below serve both of them.
     */
    private static final String TABLE_GPS_TOOLS_LOCATIONS = "gps_tools_locations";
    private static final String KEY_NAME = "name";
    private static final String KEY_LOCATION_ID = "id";
    private static final String KEY_LOCATION_LAT = "lat";
    private static final String KEY_LOCATION_LON = "lon";
    /**
     * Declared as an INTEGER column with default 0, but both location read methods fetch it with
     * getString, so the value reaches LocationData as text.
     */
    private static final String KEY_LOCATION_STATUS = "statusid";
    private static final String KEY_SYNCED = "synced";
    private static final String KEY_COMMIT_STATUS = "commit_status";


    /**
     * Reuses every KEY_LOCATION_ column name and the same column order as the locations table, so
     * both read methods share the same cursor indices.
     */
    private static final String TABLE_GPS_TOOLS_WEATHER_LOCATIONS = "gps_tools_weather_locations";


    /**
     * Map area table. Its columns are read back by position: id 0, name 1, latlng 2, date 3,
     * measurement 4.
     */
    private static final String TABLE_GPS_TOOLS_MAP_TOOLS_AREA = "gps_tools_map_tools_area";
    private static final String KEY_NAME_MAP_AREA = "name";
    private static final String KEY_LATLNG_MAP_AREA = "latlng";
    private static final String KEY_DATE_MAP_AREA = "date";
    private static final String KEY_AREA_MEASUREMENT_MAP_AREA = "measurement";
    /**
     * The first column of the area table and the only key used by deleteAreaData. No uniqueness is
     * declared for it, so several rows can share one id.
     */
    private static final String KEY_ID_MAP_AREA = "id";

    /**
     * Upcoming notification table. It has the same leading columns as the full notification table
     * but no expiry or status columns.
     */
    private static final String TABLE_GPS_TOOLS_LOCAL_NOTIFICATION_UPCOMING = "gps_tools_upcoming_local_notification";
    /**
     * INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns this value, and insert returns it as
     * the row id. The status and expiry updates match on it.
     */
    private static final String KEY_SL = "serial_number";
    /**
     * Text id of a notification. No uniqueness is declared for it, which is why
     * getLocalNotificationIdsByCategory groups on it.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_PRIORITY = "priority";
    private static final String KEY_SHOW_TIME_IN_MILLIS = "show_time_in_millis";
    private static final String KEY_SESSION_COUNT = "session_count";


    private static final String TABLE_GPS_TOOLS_LOCAL_NOTIFICATION = "gps_tools_local_notification";
    /**
     * An expiry of 0 means the notification never expires. Both not-expired filters accept rows
     * whose expiry is exactly 0, or later than the current time.
     */
    private static final String KEY_EXPIRY_TIME_IN_MILLIS = "expiry_time_in_millis";
    /**
     * The shown and viewed flags are stored as 1 or 0. Readers treat only 1 as true.
     */
    private static final String KEY_SHOWN_STATUS = "shown_status";
    private static final String KEY_VIEWED_STATUS = "viewed_status";

    /**
     * GPX feed table. SELECT * returns its 20 columns at indices 0 to 19, in the order they are
     * listed in onCreate.
     */
    private static final String TABLE_GPS_TOOLS_GPX_IMPORTER_FEEDS = "gps_tools_gpx_importer_feeds";

    /**
     * Key for the update and delete methods and for checkIfAlredadyFeedExist. No uniqueness is
     * declared, so every row carrying the same gpx_id is updated or deleted together.
     */
    private static final String KEY_GPX_ID ="gpx_id";
    private static final String KEY_DISTANCE = "distance";
    /**
     * Last column of the feed table (index 19), declared BLOB and read back with getBlob.
     */
    private static final String KEY_FEED_IMG = "feed_image";
    private static final String KEY_FILE_URL = "file_url";
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_AUTHOR_NAME = "author_name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_PROFILE_IMAGE_URL = "profile_image_url";
    /**
     * The start and end points are each packed into one TEXT column as latitude, the separator
     * #@@#, a space, then longitude.
     */
    private static final String KEY_START_LATLNG = "start_latlon";
    private static final String KEY_END_LATLNG = "end_latlon";
    private static final String KEY_PLACE_NAME = "place_name";
    private static final String KEY_THUMB_URL = "thumb_url";
    private static final String KEY_LIKES_COUNT = "like_count";
    /**
     * The liked and visited flags arrive as Java booleans. Android binds these as 1 or 0, and
     * getAllGpxFeedData maps only 1 back to true.
     */
    private static final String KEY_I_LIKED = "did_i_like";
    private static final String KEY_VISIT_COUNT = "visit_count";
    private static final String KEY_I_VISITED = "did_i_visit";
    private static final String KEY_LAST_UPDATED = "last_updated";
    private static final String KEY_TIME = "feed_time";
    /**
     * Feed type, read back at cursor index 18 by both getAllGpxFeedData and getGPXFeedTypeData.
     */
    private static final String KEY_FEED_TYPE ="feed_type";



    /**
     * Passes a null cursor factory, so plain cursors are used. The database file is not opened
     * here.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Sets the database locale to the device default before any table is created.
        db.setLocale(Locale.getDefault());
        // Every statement uses IF NOT EXISTS, so onUpgrade can run this whole method against an
        // existing file: tables already there are left as they are and only missing tables are
        // added. This column order fixes the positions used by getAllLocationsData: id 0, name 1,
        // lat 2, lon 3, status 4, synced 5, commit status 6.
        String CREATE_LOCATIONS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_GPS_TOOLS_LOCATIONS + "("
                + KEY_LOCATION_ID + " TEXT," +
                KEY_NAME + " TEXT," +
                KEY_LOCATION_LAT + " TEXT," +
                KEY_LOCATION_LON + " TEXT,"
                + KEY_LOCATION_STATUS + " INTEGER DEFAULT 0,"
                + KEY_SYNCED + " INTEGER DEFAULT 0," +
                KEY_COMMIT_STATUS+" INTEGER DEFAULT 0"+")";

        // Latitude and longitude are TEXT columns, so a double such as 12.5 is stored as the text
        // 12.5. The read methods parse it back with Double.valueOf.
        db.execSQL(CREATE_LOCATIONS_TABLE);


        // Same columns and order as the locations table, which lets getAllWeatherLocationsData use
        // the same indices 0 to 6.
        String CREATE_WEATHER_LOCATIONS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_GPS_TOOLS_WEATHER_LOCATIONS + "("
                + KEY_LOCATION_ID + " TEXT," +
                KEY_NAME + " TEXT," +
                KEY_LOCATION_LAT + " TEXT," +
                KEY_LOCATION_LON + " TEXT,"
                + KEY_LOCATION_STATUS + " INTEGER DEFAULT 0,"
                + KEY_SYNCED + " INTEGER DEFAULT 0,"
                + KEY_COMMIT_STATUS + " INTEGER DEFAULT 0"+")";

        db.execSQL(CREATE_WEATHER_LOCATIONS_TABLE);

        // Order here sets the indices read in getAllGpxFeedData. For example, start_latlon is
        // index 8, like_count is 12 and feed_type is 18.
        String CREATE_GPS_TOOLS_GPX_IMPORTER_FEEDS = "CREATE TABLE IF NOT EXISTS " + TABLE_GPS_TOOLS_GPX_IMPORTER_FEEDS + "("
                + KEY_GPX_ID  + " TEXT," +
                KEY_DISTANCE + " TEXT," +
                KEY_FILE_URL + " TEXT," +
                KEY_IMAGE_URL + " TEXT,"
                + KEY_TITLE + " TEXT,"
                + KEY_AUTHOR_NAME + " TEXT,"
                + KEY_DESCRIPTION + " TEXT,"
                + KEY_PROFILE_IMAGE_URL + " TEXT,"
                + KEY_START_LATLNG + " TEXT,"
                + KEY_END_LATLNG + " TEXT,"
                + KEY_PLACE_NAME + " TEXT,"
                + KEY_THUMB_URL + " TEXT,"
                + KEY_LIKES_COUNT + " INTEGER DEFAULT 0,"
                + KEY_I_LIKED + " INTEGER DEFAULT 0,"
                + KEY_VISIT_COUNT + " INTEGER DEFAULT 0,"
                + KEY_I_VISITED + " INTEGER DEFAULT 0,"
                + KEY_LAST_UPDATED + " TEXT,"
                + KEY_TIME + " TEXT,"
                + KEY_FEED_TYPE +" INTEGER DEFAULT 0," +
                KEY_FEED_IMG +" BLOB"+")";

        db.execSQL(CREATE_GPS_TOOLS_GPX_IMPORTER_FEEDS);

        // measurement has INTEGER affinity. SQLite keeps a fractional value such as 12.5 as a
        // REAL, but stores 12.0 as the integer 12. getFloat returns 12.5 and 12.0 respectively.
        String CREATE_GPS_TOOLS_MAP_TOOLS_AREA ="CREATE TABLE IF NOT EXISTS " + TABLE_GPS_TOOLS_MAP_TOOLS_AREA + "("
                +KEY_ID_MAP_AREA+" TEXT,"+
                KEY_NAME_MAP_AREA + " TEXT," +
                KEY_LATLNG_MAP_AREA + " TEXT," +
                KEY_DATE_MAP_AREA + " TEXT,"
                + KEY_AREA_MEASUREMENT_MAP_AREA +" INTEGER DEFAULT 0"+ ")";

        db.execSQL(CREATE_GPS_TOOLS_MAP_TOOLS_AREA);

        // AUTOINCREMENT makes SQLite hand out serial numbers that keep rising. A deleted row's
        // number is not given to a later insert.
        String CREATE_LOCAL_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_GPS_TOOLS_LOCAL_NOTIFICATION_UPCOMING + "("
                + KEY_SL + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ID + " TEXT,"
                + KEY_CATEGORY + " INTEGER DEFAULT 0,"
                + KEY_PRIORITY + " INTEGER DEFAULT 0,"
                + KEY_SESSION_COUNT + " INTEGER DEFAULT 0,"
                + KEY_SHOW_TIME_IN_MILLIS + " INTEGER DEFAULT 0" + ")";
        db.execSQL(CREATE_LOCAL_NOTIFICATION_TABLE);



        // The full notification table adds expiry, shown and viewed columns after the six
        // upcoming-table columns. Its reads name their columns explicitly, so the indices follow
        // those lists rather than this order.
        String CREATE_LOCAL_NOTIFICATION = "CREATE TABLE IF NOT EXISTS " + TABLE_GPS_TOOLS_LOCAL_NOTIFICATION + "("
                + KEY_SL + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ID + " TEXT,"
                + KEY_CATEGORY + " INTEGER DEFAULT 0,"
                + KEY_PRIORITY + " INTEGER DEFAULT 0,"
                + KEY_SESSION_COUNT + " INTEGER DEFAULT 0,"
                + KEY_SHOW_TIME_IN_MILLIS + " INTEGER DEFAULT 0,"
                + KEY_EXPIRY_TIME_IN_MILLIS + " INTEGER DEFAULT 0,"
                + KEY_SHOWN_STATUS + " INTEGER DEFAULT 0,"
                + KEY_VIEWED_STATUS + " INTEGER DEFAULT 0)";
        db.execSQL(CREATE_LOCAL_NOTIFICATION);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Running onCreate first adds any table that did not exist in the stored schema. Tables
        // that already exist keep their data.
        onCreate(db);
        // Only databases stored below schema 2 get commit_status added to the locations table. An
        // upgrade from 1 to 6 runs the ALTER, while an upgrade from 3 to 6 runs only onCreate.
        if (newVersion > oldVersion&& oldVersion<2) {
            db.execSQL("ALTER TABLE " + TABLE_GPS_TOOLS_LOCATIONS + " ADD COLUMN " + KEY_COMMIT_STATUS + " INTEGER DEFAULT 0");
        }
    }


    /**
     * Inserts one area row and returns the new row id, or -1 when SQLite rejects the insert. Both
     * branches close the database and return the same value.
     */
    public long addMapToolsSavedAreaData(SavedAreaData savedArea) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_ID_MAP_AREA,savedArea.getId());
        values.put(KEY_NAME_MAP_AREA,savedArea.getName());
        values.put(KEY_LATLNG_MAP_AREA, savedArea.getLatLng());
        values.put(KEY_DATE_MAP_AREA, savedArea.getDate());
        values.put(KEY_AREA_MEASUREMENT_MAP_AREA,savedArea.getMeasurement());

        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing.
        long id = db.insert(TABLE_GPS_TOOLS_MAP_TOOLS_AREA, null, values);
        if(id != -1){
            db.close();
            return id;
        }
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Returns every stored area. The query has no ORDER BY, so rows come back in whatever order
     * SQLite yields them.
     */
    public ArrayList<SavedAreaData> getAllSaveAreaData() {
        ArrayList<SavedAreaData> sa_list = new ArrayList<SavedAreaData>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_GPS_TOOLS_MAP_TOOLS_AREA;

        // Each read opens its own handle and closes it at the end. Because the helper caches a
        // single database object, the next call reopens it.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                SavedAreaData sa = new SavedAreaData();

                sa.setId(cursor.getString(0));
                sa.setName(cursor.getString(1));
                sa.setLatLng(cursor.getString(2));
                sa.setDate(cursor.getString(3));
                // Measurement is read as a float regardless of whether SQLite stored it as an
                // integer or a real.
                sa.setMeasurement(cursor.getFloat(4));

                sa_list.add(sa);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return sa_list;
    }

    /**
     * Deletes every area row whose id matches and returns how many were removed, which is 0 when
     * none match. String.valueOf turns a null id into the text null, so only rows with that
     * literal id would match.
     */
    public int deleteAreaData(String id){
        SQLiteDatabase db = this.getWritableDatabase();

        int count = db.delete(TABLE_GPS_TOOLS_MAP_TOOLS_AREA,KEY_ID_MAP_AREA+" = ?",new String[]{String.valueOf(id)});
        Log.e("Count",""+count);
        db.close();

        return count;
    }


    /**
     * Inserts into the locations table and returns the row id, or -1 on failure. getCoordinate is
     * dereferenced without a check, so a LocationData without a coordinate throws a
     * NullPointerException here.
     */
    public long addLocationDetailData(LocationData locationData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_LOCATION_ID,locationData.getLocationId());
        values.put(KEY_NAME, locationData.getName());
        // The double coordinates go into TEXT columns as their decimal text form.
        values.put(KEY_LOCATION_LAT, locationData.getCoordinate().latitude);
        values.put(KEY_LOCATION_LON, locationData.getCoordinate().longitude);
        values.put(KEY_LOCATION_STATUS,locationData.getStatus());
        // Synced and commit status are written from the object. Any column left out of the values
        // would fall back to its declared default of 0.
        values.put(KEY_SYNCED,locationData.getSynced());
        values.put(KEY_COMMIT_STATUS,locationData.getCommitStatus());

        // Inserting Row
        long id = db.insert(TABLE_GPS_TOOLS_LOCATIONS, null, values);
        if(id != -1){
            db.close();
            return id;
        }
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Same mapping as addLocationDetailData, but written to the weather locations table.
     */
    public long addWeatherLocationData(LocationData locationData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_LOCATION_ID,locationData.getLocationId());
        values.put(KEY_NAME, locationData.getName());
        values.put(KEY_LOCATION_LAT, locationData.getCoordinate().latitude);
        values.put(KEY_LOCATION_LON, locationData.getCoordinate().longitude);
        values.put(KEY_LOCATION_STATUS,locationData.getStatus());
        values.put(KEY_SYNCED,locationData.getSynced());
        values.put(KEY_COMMIT_STATUS,locationData.getCommitStatus());

        // Inserting Row
        long id = db.insert(TABLE_GPS_TOOLS_WEATHER_LOCATIONS, null, values);
        if(id != -1){
            db.close();
            return id;
        }
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Builds one LocationData per row of the locations table, reading the columns by the positions
     * fixed in onCreate.
     */
    public ArrayList<LocationData> getAllLocationsData() {
        ArrayList<LocationData> locat_list = new ArrayList<LocationData>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_GPS_TOOLS_LOCATIONS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                LocationData ld = new LocationData();

                ld.setLocationId(cursor.getString(0));
                ld.setName(cursor.getString(1));
                // Latitude and longitude are stored as text and parsed here. A null or non-numeric
                // value makes Double.valueOf throw, which aborts the whole read.
                ld.setCoordinate(new LatLng(Double.valueOf(cursor.getString(2)),Double.valueOf(cursor.getString(3))));
                ld.setStatus(cursor.getString(4));
                ld.setSynced(cursor.getInt(5));
                ld.setCommitStatus(cursor.getInt(6));
                // The checked flag is not stored in the table, so every loaded location starts
                // unchecked.
                ld.setChecked(false);

                locat_list.add(ld);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return locat_list;
    }

    /**
     * Same row mapping as getAllLocationsData, applied to the weather locations table.
     */
    public ArrayList<LocationData> getAllWeatherLocationsData() {
        ArrayList<LocationData> locat_list = new ArrayList<LocationData>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_GPS_TOOLS_WEATHER_LOCATIONS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                LocationData ld = new LocationData();

                ld.setLocationId(cursor.getString(0));
                ld.setName(cursor.getString(1));
                ld.setCoordinate(new LatLng(Double.valueOf(cursor.getString(2)),Double.valueOf(cursor.getString(3))));
                ld.setStatus(cursor.getString(4));
                ld.setSynced(cursor.getInt(5));
                ld.setCommitStatus(cursor.getInt(6));
                ld.setChecked(false);

                locat_list.add(ld);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return locat_list;
    }

    /**
     * Rewrites every column except the id on rows whose id equals the object's location id. It
     * returns the number of rows changed, which is 0 when no row has that id. Only the locations
     * table is touched.
     */
    public int updateLocationData(LocationData locationData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, locationData.getName());
        values.put(KEY_LOCATION_LAT, locationData.getCoordinate().latitude);
        values.put(KEY_LOCATION_LON, locationData.getCoordinate().longitude);
        values.put(KEY_LOCATION_STATUS,locationData.getStatus());
        values.put(KEY_SYNCED,locationData.getSynced());
        values.put(KEY_COMMIT_STATUS,locationData.getCommitStatus());

        // updating row
        int ret =  db.update(TABLE_GPS_TOOLS_LOCATIONS, values, KEY_LOCATION_ID + " = ?",
                new String[] { locationData.getLocationId() });
        db.close();
        return ret;
    }

    /**
     * Deletes matching rows from the locations table and returns the count. As in deleteAreaData,
     * a null id becomes the text null.
     */
    public int deleteLocationData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(TABLE_GPS_TOOLS_LOCATIONS,KEY_LOCATION_ID+" = ?",new String[]{String.valueOf(id)});
        Log.e("Count",""+count);
        db.close();

        return count;
    }

    /**
     * Same delete as deleteLocationData, but against the weather locations table.
     */
    public int deleteWeatherLocationData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(TABLE_GPS_TOOLS_WEATHER_LOCATIONS,KEY_LOCATION_ID+" = ?",new String[]{String.valueOf(id)});
        Log.e("Count",""+count);
        db.close();

        return count;
    }

    /**
     * Appends a feed row without checking for an existing gpx_id. Callers can use
     * checkIfAlredadyFeedExist first to avoid duplicates. Returns the row id, or -1 on failure.
     */
    public long addGpxFeedDetailData(GpxFeed gpxFeed) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_GPX_ID,gpxFeed.getGpxId());
        values.put(KEY_DISTANCE, gpxFeed.getDistance());
        values.put(KEY_FILE_URL,gpxFeed.getFileUrl());
        values.put(KEY_IMAGE_URL,gpxFeed.getImageUrl());
        values.put(KEY_TITLE,gpxFeed.getTitle());
        values.put(KEY_AUTHOR_NAME,gpxFeed.getAuthorName());
        values.put(KEY_DESCRIPTION,gpxFeed.getDescription());
        values.put(KEY_PROFILE_IMAGE_URL,gpxFeed.getProfileImageUrl());
        // coordinates are stored as "lat#@@# lon"
        values.put(KEY_START_LATLNG,gpxFeed.getStartLatLon().latitude+"#@@# "+gpxFeed.getStartLatLon().longitude);
        // The end point uses the same packing as the start point. getAllGpxFeedData splits both on
        // the same separator.
        values.put(KEY_END_LATLNG,gpxFeed.getEndLatLon().latitude+"#@@# "+gpxFeed.getEndLatLon().longitude);
        values.put(KEY_PLACE_NAME,gpxFeed.getPlaceName());
        values.put(KEY_THUMB_URL,gpxFeed.getThumbUrl());
        values.put(KEY_LIKES_COUNT,gpxFeed.getLikeCount());
        values.put(KEY_I_LIKED,gpxFeed.isDidILike());
        values.put(KEY_VISIT_COUNT,gpxFeed.getVisitCount());
        values.put(KEY_I_VISITED, gpxFeed.isDidIVisit());
        values.put(KEY_LAST_UPDATED, gpxFeed.getLastUpdated());
        values.put(KEY_TIME,gpxFeed.getFeedTime());
        values.put(KEY_FEED_TYPE,gpxFeed.getFeedType());
        // The image bytes are written only here. The update method leaves this column as it is.
        values.put(KEY_FEED_IMG,gpxFeed.getFeedImage());

        // Inserting Row
        long id = db.insert(TABLE_GPS_TOOLS_GPX_IMPORTER_FEEDS, null, values);
        db.close(); // Closing database connection
        return id;
    }

    /**
     * Builds one GpxFeed per row, reading all 20 columns by position. A row whose start or end
     * text lacks the separator makes the index-1 access throw.
     */
    public ArrayList<GpxFeed> getAllGpxFeedData() {
        ArrayList<GpxFeed> gpxFeedList = new ArrayList<GpxFeed>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_GPS_TOOLS_GPX_IMPORTER_FEEDS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if(cursor.moveToFirst()) {
            do {
                GpxFeed gpxFeedDetails = new GpxFeed();

                gpxFeedDetails.setGpxId(cursor.getString(0));
                gpxFeedDetails.setDistance(cursor.getString(1));
                gpxFeedDetails.setFileUrl(cursor.getString(2));
                gpxFeedDetails.setImageUrl(cursor.getString(3));
                gpxFeedDetails.setTitle(cursor.getString(4));
                gpxFeedDetails.setAuthorName(cursor.getString(5));
                gpxFeedDetails.setDescription(cursor.getString(6));
                gpxFeedDetails.setProfileImageUrl(cursor.getString(7));
                // For example, 12.5#@@# 77.1 splits into 12.5 and " 77.1". Double.valueOf trims
                // surrounding whitespace, so the leading space left by the storage format parses
                // to 77.1.
                String[] start_latlngText = cursor.getString(8).split("#@@#");
                gpxFeedDetails.setStartLatLon(new LatLng(Double.valueOf(start_latlngText[0]),Double.valueOf(start_latlngText[1])));
                String[] end_latlngText = cursor.getString(9).split("#@@#");
                gpxFeedDetails.setEndLatLon(new LatLng(Double.valueOf(end_latlngText[0]),Double.valueOf(end_latlngText[1])));
                gpxFeedDetails.setPlaceName(cursor.getString(10));
                gpxFeedDetails.setThumbUrl(cursor.getString(11));
                gpxFeedDetails.setLikeCount(cursor.getInt(12));
                // Only a stored 1 becomes true. A 0, or any other value, becomes false.
                gpxFeedDetails.setDidILike((cursor.getInt(13)==1)?true:false);
                gpxFeedDetails.setVisitCount(cursor.getInt(14));
                gpxFeedDetails.setDidIVisit((cursor.getInt(15)==1)?true:false);
                gpxFeedDetails.setLastUpdated(cursor.getString(16));
                gpxFeedDetails.setFeedTime(cursor.getString(17));
                gpxFeedDetails.setFeedType(cursor.getInt(18));
                gpxFeedDetails.setFeedImage(cursor.getBlob(19));

                gpxFeedList.add(gpxFeedDetails);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gpxFeedList;
    }

    /**
     * True when at least one feed row carries this gpx_id. The cursor is used only for its row
     * count.
     */
    public boolean checkIfAlredadyFeedExist(String gpx_id){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_GPS_TOOLS_GPX_IMPORTER_FEEDS +
                " WHERE " + KEY_GPX_ID + " =?",
                new String[]{gpx_id});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        return exist;
    }


    /**
     * Looks for a feed whose title equals the given text, after every underscore is turned into a
     * space. For example, Morning_Run_2 is searched as Morning Run 2.
     */
    public boolean checkIfAlredadyFileSaved(String gpx_title){

        String gpx_title2="";
        // replaceAll treats the underscore as a literal, so every occurrence is replaced. The
        // contains test only skips the replacement when there is nothing to replace.
        if(gpx_title.contains("_")){
            gpx_title2 =gpx_title.replaceAll("_", " ");
        }else {
            gpx_title2 = gpx_title;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_GPS_TOOLS_GPX_IMPORTER_FEEDS +
                        " WHERE " + KEY_TITLE + " =?",
                new String[]{gpx_title2});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        return exist;
    }


    /**
     * Rewrites every feed column except feed_image on all rows with the object's gpx_id, so the
     * stored image bytes stay as they were. Returns the number of rows changed.
     */
    public int updateGpxFeedDetailData(GpxFeed gpxFeedDetails) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The gpx_id is written back unchanged, because it is also the value the where clause
        // matches on.
        values.put(KEY_GPX_ID,gpxFeedDetails.getGpxId());
        values.put(KEY_DISTANCE, gpxFeedDetails.getDistance());
        values.put(KEY_FILE_URL,gpxFeedDetails.getFileUrl());
        values.put(KEY_IMAGE_URL,gpxFeedDetails.getImageUrl());
        values.put(KEY_TITLE,gpxFeedDetails.getTitle());
        values.put(KEY_AUTHOR_NAME,gpxFeedDetails.getAuthorName());
        values.put(KEY_DESCRIPTION,gpxFeedDetails.getDescription());
        values.put(KEY_PROFILE_IMAGE_URL,gpxFeedDetails.getProfileImageUrl());
        values.put(KEY_START_LATLNG,gpxFeedDetails.getStartLatLon().latitude+"#@@# "+gpxFeedDetails.getStartLatLon().longitude);
        values.put(KEY_END_LATLNG,gpxFeedDetails.getEndLatLon().latitude+"#@@# "+gpxFeedDetails.getEndLatLon().longitude);
        values.put(KEY_PLACE_NAME,gpxFeedDetails.getPlaceName());
        values.put(KEY_THUMB_URL,gpxFeedDetails.getThumbUrl());
        values.put(KEY_LIKES_COUNT,gpxFeedDetails.getLikeCount());
        values.put(KEY_I_LIKED,gpxFeedDetails.isDidILike());
        values.put(KEY_VISIT_COUNT,gpxFeedDetails.getVisitCount());
        values.put(KEY_I_VISITED, gpxFeedDetails.isDidIVisit());
        values.put(KEY_LAST_UPDATED, gpxFeedDetails.getLastUpdated());
        values.put(KEY_TIME,gpxFeedDetails.getFeedTime());
        values.put(KEY_FEED_TYPE,gpxFeedDetails.getFeedType());

        // updating row
        int ret =  db.update(TABLE_GPS_TOOLS_GPX_IMPORTER_FEEDS, values, KEY_GPX_ID + " = ?",
                new String[] { gpxFeedDetails.getGpxId() });
        db.close();
        return ret;
    }

    /**
     * Deletes every feed row with this gpx_id and returns how many were removed.
     */
    public int deleteGpxFeedData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(TABLE_GPS_TOOLS_GPX_IMPORTER_FEEDS,KEY_GPX_ID+" = ?",new String[]{String.valueOf(id)});
        Log.e("Count",""+count);
        db.close();

        return count;
    }


    /**
     * Returns the feed type stored for a title, taken from column 18. When no row has that title,
     * the result is whatever a freshly constructed GpxFeed reports. Unlike
     * checkIfAlredadyFileSaved, the title is matched exactly, with no underscore replacement.
     */
    public int getGPXFeedTypeData(String gpx_title) {
        GpxFeed gpxFeedObj = new GpxFeed();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_GPS_TOOLS_GPX_IMPORTER_FEEDS +
                " WHERE " + KEY_TITLE + " =?",
                new String[]{gpx_title});


        // the feed type of the last matching row wins
        if (cursor.moveToFirst()) {
            do {
                gpxFeedObj.setFeedType(cursor.getInt(18));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gpxFeedObj.getFeedType();
    }


    /**
     * The values are built before the database is opened. The returned number is the serial number
     * SQLite assigned to the new row, or -1 if the insert fails.
     */
    public long addUpcomingLocalNotification(NotificationData notificationData){
        ContentValues values = new ContentValues();

        values.put(KEY_ID,notificationData.getId());
        values.put(KEY_CATEGORY,notificationData.getCategory());
        values.put(KEY_PRIORITY,notificationData.getPriority());
        values.put(KEY_SESSION_COUNT,notificationData.getSessionCount());
        values.put(KEY_SHOW_TIME_IN_MILLIS,notificationData.getShowTimeInMillis());

        SQLiteDatabase db = this.getWritableDatabase();
        long serialNumber = db.insert(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION_UPCOMING,null,values);

        db.close();
        return serialNumber;
    }

    /**
     * Names its columns explicitly, so indices 0 to 5 follow this array rather than the table
     * layout. No ordering is requested.
     */
    public ArrayList<NotificationData> getUpcomingLocalNotification(){
        String[] columns = {KEY_SL,KEY_ID,KEY_CATEGORY,KEY_PRIORITY,KEY_SESSION_COUNT,KEY_SHOW_TIME_IN_MILLIS};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION_UPCOMING,columns,null,null,null,null,null);
        ArrayList<NotificationData> notificationDataArrayList = new ArrayList<>();

        if(cursor.moveToFirst()){
            do {
                NotificationData notificationData = new NotificationData();
                notificationData.setSerialNumber(cursor.getLong(0));
                notificationData.setId(cursor.getString(1));
                notificationData.setCategory(cursor.getInt(2));
                notificationData.setPriority(cursor.getInt(3));
                notificationData.setSessionCount(cursor.getInt(4));
                notificationData.setShowTimeInMillis(cursor.getLong(5));
                notificationDataArrayList.add(notificationData);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return notificationDataArrayList;
    }

    /**
     * Returns one category per upcoming row, keeping duplicates. For example, three rows in
     * category 2 give three entries of 2.
     */
    public ArrayList<Integer> getUpcomingLocalNotificationCategory(){
        String[] columns = {KEY_CATEGORY};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION_UPCOMING,columns,null,null,null,null,null);
        ArrayList<Integer> categoryArrayList = new ArrayList<>();

        if(cursor.moveToFirst()){
            do {
                categoryArrayList.add(cursor.getInt(0));
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return categoryArrayList;
    }

    /**
     * Removes upcoming rows due at or before the given time. With 1000, rows at 900 and 1000 go
     * and a row at 1100 stays. The bound text is compared numerically because the column has
     * INTEGER affinity.
     */
    public int deleteUpcomingNotification(long showTimeInMillis){
        SQLiteDatabase db = this.getWritableDatabase();
        int rows = db.delete(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION_UPCOMING,KEY_SHOW_TIME_IN_MILLIS+" <= ?",new String[]{String.valueOf(showTimeInMillis)});
        db.close();
        return rows;
    }

    /**
     * Clears the upcoming table completely and returns how many rows were removed.
     */
    public int deleteUpcomingNotification(){
        SQLiteDatabase db = this.getWritableDatabase();
        int rows = db.delete(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION_UPCOMING,null,null);
        db.close();
        return rows;
    }

    /**
     * Clears the full notification table completely. Serial numbers keep rising after this because
     * of AUTOINCREMENT.
     */
    public int deleteLocalNotification(){
        SQLiteDatabase db = this.getWritableDatabase();
        int rows = db.delete(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION,null,null);
        db.close();
        return rows;
    }


    /**
     * Stores a notification with its expiry and with the two flags converted to 1 or 0. Returns
     * the assigned serial number, or -1 on failure.
     */
    public long addLocalNotification(NotificationData notificationData){
        ContentValues values = new ContentValues();

        values.put(KEY_ID,notificationData.getId());
        values.put(KEY_CATEGORY,notificationData.getCategory());
        values.put(KEY_PRIORITY,notificationData.getPriority());
        values.put(KEY_SESSION_COUNT,notificationData.getSessionCount());
        values.put(KEY_SHOW_TIME_IN_MILLIS,notificationData.getShowTimeInMillis());
        values.put(KEY_EXPIRY_TIME_IN_MILLIS,notificationData.getExpiryTimeInMillis());
        values.put(KEY_SHOWN_STATUS,(notificationData.isShownStatus() ? 1 : 0));
        values.put(KEY_VIEWED_STATUS,(notificationData.isViewedStatus() ? 1 : 0));

        SQLiteDatabase db = this.getWritableDatabase();
        long serialNumber = db.insert(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION,null,values);

        db.close();
        return serialNumber;
    }

    /**
     * Builds a one-column update and hands it to updateLocalNotificationById, as the viewed and
     * expiry setters below also do.
     */
    public int updateLocalNotificationShownStatus(long slno,boolean shownStatus){
        ContentValues values = new ContentValues();
        values.put(KEY_SHOWN_STATUS,(shownStatus ? 1 : 0));
        return updateLocalNotificationById(slno,values);
    }

    public int updateLocalNotificationViewedStatus(long slno,boolean viewedStatus){
        ContentValues values = new ContentValues();
        values.put(KEY_VIEWED_STATUS,(viewedStatus ? 1 : 0));
        return updateLocalNotificationById(slno,values);
    }

    public int updateLocalNotificationExpiryTimeMillis(long slno,long expiryTimeMillis){
        ContentValues values = new ContentValues();
        values.put(KEY_EXPIRY_TIME_IN_MILLIS,expiryTimeMillis);
        return updateLocalNotificationById(slno,values);
    }

    /**
     * Matches on the serial-number primary key, so at most one row changes. The result is 1 when
     * the serial exists and 0 otherwise.
     */
    private int updateLocalNotificationById(long slno,ContentValues values){
        SQLiteDatabase db = this.getWritableDatabase();
        int id = db.update(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION,values,KEY_SL+" = ?",new String[]{String.valueOf(slno)});
        db.close();
        return id;
    }

    /**
     * Returns every row of the full notification table, with columns read in the order of this
     * array. Any stored flag other than 1 is read as false.
     */
    public ArrayList<NotificationData> getLocalNotification(){
        String[] columns = {KEY_SL,KEY_ID,KEY_CATEGORY,KEY_PRIORITY,
                KEY_SESSION_COUNT,KEY_SHOW_TIME_IN_MILLIS,KEY_EXPIRY_TIME_IN_MILLIS,KEY_SHOWN_STATUS,KEY_VIEWED_STATUS};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION,columns,null,null,null,null,null);
        ArrayList<NotificationData> notificationDataArrayList = new ArrayList<>();

        if(cursor.moveToFirst()){
            do {
                NotificationData notificationData = new NotificationData();
                notificationData.setSerialNumber(cursor.getLong(0));
                notificationData.setId(cursor.getString(1));
                notificationData.setCategory(cursor.getInt(2));
                notificationData.setPriority(cursor.getInt(3));
                notificationData.setSessionCount(cursor.getInt(4));
                notificationData.setShowTimeInMillis(cursor.getLong(5));
                notificationData.setExpiryTimeInMillis(cursor.getLong(6));
                notificationData.setShownStatus((cursor.getInt(7)==1)?true:false);
                notificationData.setViewedStatus((cursor.getInt(8)==1)?true:false);
                notificationDataArrayList.add(notificationData);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return notificationDataArrayList;
    }

    /**
     * Grouping on the id column returns each distinct id once for the category. For example, rows
     * with ids A, A and B in category 3 yield A and B.
     */
    public ArrayList<String> getLocalNotificationIdsByCategory(int category){
        String[] columns = {KEY_ID};
        String whereClause = KEY_CATEGORY+"=?";
        String[] whereArgs = {String.valueOf(category)};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION,columns,whereClause,whereArgs,KEY_ID,null,null);
        ArrayList<String> eventIds = new ArrayList<>();

        if(cursor.moveToFirst()){
            do {
                eventIds.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return eventIds;
    }

    /**
     * Returns notifications that are neither shown nor viewed, with the earliest show time first,
     * so the first element is the one due soonest.
     */
    public ArrayList<NotificationData> getLocalNotificationByNotShowedAndViewed(){
        String[] columns = {KEY_SL,KEY_ID,KEY_CATEGORY,KEY_PRIORITY,
                KEY_SESSION_COUNT,KEY_SHOW_TIME_IN_MILLIS,KEY_EXPIRY_TIME_IN_MILLIS,KEY_SHOWN_STATUS,KEY_VIEWED_STATUS};
        String whereClause = KEY_SHOWN_STATUS+"=? AND "+KEY_VIEWED_STATUS+"=?";
        String[] whereArgs = {String.valueOf(0),String.valueOf(0)};
        String orderBy = KEY_SHOW_TIME_IN_MILLIS+" ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION,columns,whereClause,whereArgs,null,null,orderBy);
        ArrayList<NotificationData> notificationDataArrayList = new ArrayList<>();

        if(cursor.moveToFirst()){
            do {
                NotificationData notificationData = new NotificationData();
                notificationData.setSerialNumber(cursor.getLong(0));
                notificationData.setId(cursor.getString(1));
                notificationData.setCategory(cursor.getInt(2));
                notificationData.setPriority(cursor.getInt(3));
                notificationData.setSessionCount(cursor.getInt(4));
                notificationData.setShowTimeInMillis(cursor.getLong(5));
                notificationData.setExpiryTimeInMillis(cursor.getLong(6));
                notificationData.setShownStatus((cursor.getInt(7)==1)?true:false);
                notificationData.setViewedStatus((cursor.getInt(8)==1)?true:false);
                notificationDataArrayList.add(notificationData);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return notificationDataArrayList;
    }

    /**
     * Returns notifications that never expire or whose expiry is still in the future, with the
     * latest show time first.
     */
    public ArrayList<NotificationData> getLocalNotificationByNotExpired(){
        String[] columns = {KEY_SL,KEY_ID,KEY_CATEGORY,KEY_PRIORITY,
                KEY_SESSION_COUNT,KEY_SHOW_TIME_IN_MILLIS,KEY_EXPIRY_TIME_IN_MILLIS,KEY_SHOWN_STATUS,KEY_VIEWED_STATUS};
        // Expiry 0 counts as never expiring. With the time at 5000, rows with expiry 0 and 6000
        // are kept, while rows with 5000 and 4000 are dropped.
        String whereClause = KEY_EXPIRY_TIME_IN_MILLIS+"==? OR "+KEY_EXPIRY_TIME_IN_MILLIS+">?";
        // The current time is taken once when the call is made, so all rows in one call are
        // compared against the same instant.
        String[] whereArgs = {String.valueOf(0),String.valueOf(Calendar.getInstance().getTimeInMillis())};
        String orderBy = KEY_SHOW_TIME_IN_MILLIS+" DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GPS_TOOLS_LOCAL_NOTIFICATION,columns,whereClause,whereArgs,null,null,orderBy);
        ArrayList<NotificationData> notificationDataArrayList = new ArrayList<>();

        if(cursor.moveToFirst()){
            do {
                NotificationData notificationData = new NotificationData();
                notificationData.setSerialNumber(cursor.getLong(0));
                notificationData.setId(cursor.getString(1));
                notificationData.setCategory(cursor.getInt(2));
                notificationData.setPriority(cursor.getInt(3));
                notificationData.setSessionCount(cursor.getInt(4));
                notificationData.setShowTimeInMillis(cursor.getLong(5));
                notificationData.setExpiryTimeInMillis(cursor.getLong(6));
                notificationData.setShownStatus((cursor.getInt(7)==1)?true:false);
                notificationData.setViewedStatus((cursor.getInt(8)==1)?true:false);
                notificationDataArrayList.add(notificationData);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return notificationDataArrayList;
    }

    /**
     * Counts notifications that have not been viewed and that either never expire or expire after
     * the current time. Shown status is ignored.
     */
    public long getLocalNotificationCountByViewedStatusAndExpiryDate(){
        long count = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        String whereClause = KEY_VIEWED_STATUS+"=? AND ("+KEY_EXPIRY_TIME_IN_MILLIS+"==? OR "+KEY_EXPIRY_TIME_IN_MILLIS+">?)";
        String[] whereArgs = {String.valueOf(0),String.valueOf(0),String.valueOf(Calendar.getInstance().getTimeInMillis())};
        // queryNumEntries runs a COUNT over the filtered rows without loading them. With no match,
        // the count is 0.
        count = DatabaseUtils.queryNumEntries(db,TABLE_GPS_TOOLS_LOCAL_NOTIFICATION,whereClause,whereArgs);

        return count;
    }




}
