/*
 * Gives access to a prebuilt SQLite file whose table TD holds one row per logo, with its score and
 * completion flag. copyDataBase copies that file from the app assets into the database directory.
 * The helper's onCreate creates nothing, so the table must already be present in the file. Every
 * query or update method follows the same order: open() fetches a writable database into the
 * static db field, one raw query or update runs, and close() shuts the database again. Because db
 * is static, all instances share it.
 */
package com.zenrenia.quiz.logo.to;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class CRUDManager {

    private static final String TAG = CRUDManager.class.getName();
    private static final String DB_NAME = "correct_answer.mp3";
    private static final int DATABASE_VERSION = 1;
    private Context context = null;
    /**
     * This field is shared by every instance, and DatabaseHelper.close closes it, so closing any
     * helper closes whichever database is current.
     */
    private static SQLiteDatabase db;

    private static final String TABLE_NAME = "TD";

    private DatabaseHelper DBHelper;

    public CRUDManager(Context ctx) {
        context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Copy app database from assets to database directory.
     */
    public void copyDataBase() throws IOException {
        // Any exception is logged and passed on to the caller; both streams are closed either way.
        try (InputStream myInput = context.getAssets().open(DB_NAME)) {

            // Creates the database directory if it is absent, because FileOutputStream fails when
            // the parent folder is missing.
            File dir = context.getDatabasePath(DB_NAME).getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String outFileName = context.getDatabasePath(DB_NAME).getPath();
            // Opening the output without append truncates any existing file, so stored completion
            // flags are replaced by the flags in the asset.
            try (OutputStream myOutput = new FileOutputStream(outFileName)) {

                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // bytes actually read.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            }
            Log.i(TAG, "  copyDataBase  success ");

        }

        catch (Exception e) {
            Log.e(TAG, "Error : copyDataBase  " + e.toString());
            throw e;
        }
    }

    /**
     * Copies the live database file byte for byte to the given path, overwriting any file there;
     * IOExceptions go to the caller.
     */
    public void copyDataBaseToCard(String path) throws IOException {

        try (InputStream myInput = new FileInputStream(context.getDatabasePath(DB_NAME));
                OutputStream myOutput = new FileOutputStream(path)) {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }
    }

    public void open() throws SQLException {
        // When a database was opened before, the helper is closed first and then reopened, so each
        // call starts from a freshly opened database.
        if (db != null)
            DBHelper.close();

        db = DBHelper.getWritableDatabase();
    }

    public void close() {
        DBHelper.close();
    }

    /**
     * Get total points for Completed logos in database.
     */
    public int getCompletedPoints(int from, int to) throws SQLException {
        open();
        // from and to are inclusive, and the sum covers the scores of completed rows; for example,
        // completed scores 2 and 3 in range give 5. The aggregate yields one row, so the loop just
        // keeps that value, and point stays 0 if no row comes back.
        String sql = "SELECT sum(score) FROM " + TABLE_NAME + " WHERE IsComplete = 1 AND   id>=" + from
                + " AND id<=" + to;
        Log.i(TAG, "getCompletedPoints query 1: " + sql);
        Cursor cursorGet = db.rawQuery(sql, null);
        int point = 0;
        while (cursorGet.moveToNext()) {
            point = cursorGet.getInt(0);
        }
        cursorGet.close();
        close();
        return point;
    }

    /**
     * Get count for Completed logos in database.
     */
    public int getCompletedLogosCount(int from, int to) throws SQLException {
        open();
        // count(name) counts the completed rows in the inclusive id range whose name is not null.
        String sql = "SELECT count(name) FROM " + TABLE_NAME + " WHERE IsComplete = 1 AND   id>="
                + from + " AND id<=" + to;
        Log.i(TAG, "getCompletedPoints query 1: " + sql);
        Cursor cursorGet = db.rawQuery(sql, null);
        int count = 0;
        while (cursorGet.moveToNext()) {
            count = cursorGet.getInt(0);
        }
        cursorGet.close();
        close();
        return count;
    }

    /**
     * Get logos from database; 'from' is the first id, 'to' is the last id.
     */
    public List<BrandTO> getBrands(int from, int to) throws SQLException {

        List<BrandTO> brands = new ArrayList<BrandTO>();

        open();

        // Column positions matter because the constructor call below reads by index: 0 id, 1 iid,
        // 2 name, 3 to 5 hints, 6 category, 7 score, 8 wiki, 9 iscomplete.
        String sql = "SELECT id,iid,name,hint1,hint2,hint3,category,score,wiki,iscomplete FROM "
                + TABLE_NAME + " WHERE id>=" + from + " AND id<=" + to;
        Cursor cursorGet = db.rawQuery(sql, null);
        while (cursorGet.moveToNext()) {

            String name = cursorGet.getString(2);
            // The name column must be non-null here because it is split; "A/B" yields {"A", "B"}.
            String[] names = name.split("/");
            BrandTO brand = new BrandTO(cursorGet.getInt(0), cursorGet.getBlob(1), name, names,
                    cursorGet.getInt(7), cursorGet.getString(8), cursorGet.getString(6),
                    cursorGet.getInt(9) > 0, cursorGet.getString(3), cursorGet.getString(4),
                    cursorGet.getString(5));

            brands.add(brand);
        }

        cursorGet.close();

        close();

        return brands;
    }

    /**
     * Get a single logo by id.
     */
    public BrandTO getBrand(int id) throws SQLException {

        BrandTO brand = null;

        open();

        String sql = "SELECT id,iid,name,hint1,hint2,hint3,category,score,wiki,iscomplete FROM "
                + TABLE_NAME + " WHERE id=" + id;
        Cursor cursorGet = db.rawQuery(sql, null);

        // brand stays null when no row has this id, so callers must handle a null result.
        while (cursorGet.moveToNext()) {

            String name = cursorGet.getString(2);
            String[] names = name.split("/");
            // If several rows share the id, the last row read wins.
            brand = new BrandTO(cursorGet.getInt(0), cursorGet.getBlob(1), name, names,
                    cursorGet.getInt(7), cursorGet.getString(8), cursorGet.getString(6),
                    cursorGet.getInt(9) > 0, cursorGet.getString(3), cursorGet.getString(4),
                    cursorGet.getString(5));
        }

        cursorGet.close();

        close();

        return brand;
    }

    public void updateComplete(BrandTO brand) {
        // Any exception is logged and swallowed, so callers get no signal that the update did not
        // happen.
        try {
            open();
            ContentValues n = new ContentValues();
            n.put("IsComplete", true);

            db.update(TABLE_NAME, n, "id  = ?   ", new String[] { String.valueOf(brand.id) });
            close();

        } catch (Exception e) {
            Log.e(TAG, "Error : updateComplete  " + e.toString());
        }
    }

    public void reset() {
        try {
            open();
            ContentValues n = new ContentValues();
            n.put("IsComplete", false);

            // Clears the completion flag on every row with id 0 or above, which wipes all progress
            // for those logos.
            db.update(TABLE_NAME, n, "id  >= ?   ", new String[] { "0" });
            close();
        } catch (Exception e) {
            Log.e(TAG, "Error : reset  " + e.toString());
        }

    }

    public void deleteObject(String table, String column, String[] val) {
        open();
        // column is passed as the whole WHERE clause, for example "id = ?" with val holding {"5"};
        // a null clause deletes every row in the table.
        db.delete(table, column, val);
        close();
    }

    public static CRUDManager instance(Context context) {

        // Returns a new manager with its own helper on each call; nothing is cached between calls.
        return new CRUDManager(context);

    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // Drops a table named users if it is present, then runs the empty onCreate; table TD
            // is left as it is.
            db.execSQL("DROP TABLE IF EXISTS users");
            onCreate(db);
        }

        public synchronized void close() {
            // Closes the outer class's static database before the helper's own close.
            if (db != null)
                db.close();
            super.close();
        }
    }

    private boolean isDataBaseExist() {
        // Reports only whether a file exists at the database path, not whether it holds table TD.
        File dbFile = context.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }
}
