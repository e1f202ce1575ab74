package com.lormero.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.Keep;

import java.util.HashMap;

/**
 * Class providing data persistence and methods of getting data.
 */
@Keep
public abstract class GibProvider extends ContentProvider {
  public static final String DATABASE_NAME = "db_gibcontentprovider";
  public static final String TABLE_NAME = "names";
  public static final int DATABASE_VERSION = 1;
  /**
   * Static and shared by every instance. Each onCreate rebuilds it with its own authority.
   */
  public static UriMatcher uriMatcher;

  private static HashMap<String, String> values;

  public static final int URI_CODE = 1;

  public static final String CREATE_DB_TABLE = " CREATE TABLE " + TABLE_NAME
      + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
      + " name TEXT NOT NULL);";
  private SQLiteDatabase db;

  /**
   * Constant describing columns names.
   */
  public static final String id = "id";
  public static final String name = "name";

  private Uri CONTENT_URI;

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    switch (GibProvider.uriMatcher.match(uri)) {
      // Get all names
      case URI_CODE:
        return "vnd.android.cursor.dir/cte";
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }

  }

  /**
   * Provides the authority name of the content provider.
   *
   * @return name of ContentProvider
   */
  public abstract String initProviderName();

  @Override
  public Uri insert(Uri uri, ContentValues cv) {
    // Add a  record
    long row = db.insert(GibProvider.TABLE_NAME, "", cv);
    // If record is added successfully
    if (row > 0) {
      // The returned URI is always built on CONTENT_URI, whatever authority the incoming uri
      // carried.
      Uri _uri = ContentUris.withAppendedId(CONTENT_URI, row);
      getContext().getContentResolver().notifyChange(_uri, null);
      return _uri;
    }

    throw new SQLException("Failed to add a record into " + uri);
  }

  @Override
  public boolean onCreate() {
    Context context = getContext();
    String provider_name = initProviderName();
    // The authority comes from the subclass, so each app using this provider needs its own
    // distinct name.
    CONTENT_URI = Uri.parse("content://" + provider_name + "/lormero");
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI(provider_name, "lormero", URI_CODE);

    uriMatcher.addURI(provider_name, "lormero/*", URI_CODE);


    DatabaseHelper dbHelper = new DatabaseHelper(context);
    /**
     * Create a write able database which will trigger its
     * creation if it doesn't already exist.
     */
    db = dbHelper.getWritableDatabase();
    return db != null;
  }

  @SuppressWarnings("TryFinallyCanBeTryWithResources")
  public static class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
      super(context, GibProvider.DATABASE_NAME, null, GibProvider.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL(GibProvider.CREATE_DB_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      //UPDATE com.lormero.sdk.provider version
      //UPDATE database schema
      db.execSQL("DROP TABLE IF EXISTS " + GibProvider.TABLE_NAME);
      db.execSQL(CREATE_DB_TABLE);
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    qb.setTables(GibProvider.TABLE_NAME);
    qb.setStrict(true);

    switch (GibProvider.uriMatcher.match(uri)) {
      case URI_CODE:
        break;
      default:
        throw new IllegalArgumentException("Unknown URI " + uri);
    }


    // Every matched URI returns all rows and columns; projection, selection, selectionArgs and
    // sortOrder are not applied.
    Cursor c = qb.query(db, null, null, null, null, null, null);
    if (c != null) {
      /**
       * Register to watch a content URI for changes
       */
      c.setNotificationUri(getContext().getContentResolver(), uri);
    }
    return c;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
                    String[] selectionArgs) {
    // No rows are ever changed; 0 is always reported.
    return 0;
  }
}
