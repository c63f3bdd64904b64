/*
 * Stores continuous-beam models in a local SQLite database and reads them back. It uses one table
 * each for beam properties, loads, span ids, reaction ids and unit choices, and every row carries
 * a beamName. The reserved name "continuousBeam" marks the working beam; the no-argument overloads
 * all act on it, and any other name is a saved copy. Every value is stored as TEXT, and arrays are
 * flattened with CreateBeamFragment.convertArrayToString. The read methods use fixed column
 * positions from SELECT *, so the column order in onCreate and onUpgrade must match the index
 * constants below.
 */
package com.galravio.easybeamfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.ParcelUuid;

import com.galravio.easybeamfree.fragments.CreateBeamFragment;
import com.galravio.easybeamfree.singletons.AllLoads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ContinuousBeamDB extends SQLiteOpenHelper {
    /**
     * Positions of the columns of the loads table as returned by SELECT *. They follow the order
     * in onCreate, with beamName last at 14. onUpgrade appends beamName at the end too, so the
     * same positions hold for upgraded databases.
     */
    private static final int IDNUMBER = 0;
    private static final int TYPE = 1;
    private static final int REACTIONTYPE = 2;
    private static final int LOCATION = 3;
    private static final int STARTLOCATION = 4;
    private static final int ENDLOCATION = 5;
    private static final int AMOUNT = 6;
    private static final int XAMOUNT = 7;
    private static final int YAMOUNT = 8;
    private static final int MAMOUNT = 9;
    private static final int STARTAMOUNT = 10;
    private static final int ENDAMOUNT = 11;
    private static final int REACTIONHASANSWER = 12;
    private static final int ISCLOCKWISE = 13;

    /**
     * Positions of the continuousBeam columns as returned by SELECT *, 0 to 20, matching the order
     * in onCreate. getContinuousBeam and getListOfBeams read cells by these numbers, so adding or
     * reordering a column means changing them.
     */
    private final int beamName = 0;
    private final int y = 1;
    private final int elasticModulus = 2;
    private final int poissonsRatio = 3;
    private final int numberOfSpans = 4;
    private final int lengthOfSpans = 5;
    private final int distributedLoads = 6;
    private final int I = 7;
    private final int pointLoads = 8;
    private final int pointLoadLocations = 9;
    private final int locationOfStartOfEachSpan = 10;
    private final int endConditions = 11;
    private final int xPoint = 12;
    private final int shearData = 13;
    private final int momentData = 14;
    private final int deflectionData = 15;
    private final int stressData = 16;
    private final int slopeData = 17;
    private final int reactionForces = 18;
    private final int momentsAtReactions = 19;
    private final int slopeAtReactions = 20;

    /**
     * Positions of the units columns. They start at 1 because column 0 of units is beamName.
     */
    private final int unitsLength = 1;
    private final int unitsForce = 2;
    private final int unitsPressure = 3;
    private final int unitsMoment = 4;
    private final int unitsInertia = 5;
    private final int unitsAngle = 6;

    public ContinuousBeamDB(Context context) {
        // Version 2 is the schema version. A database on disk with a lower version is passed
        // through onUpgrade when it is first opened.
        super (context, "continuousBeamDB.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so numbers and arrays go in as strings and must be parsed again on
        // every read.
        String CREATE_TABLE = "CREATE TABLE continuousBeam " +
                "(beamName TEXT, " +
                "y TEXT, " +
                "elasticModulus TEXT, " +
                "poissonsRatio TEXT, " +
                "numberOfSpans TEXT, " +
                "lengthOfSpans TEXT, " +
                "distributedLoads TEXT, " +
                "I TEXT, " +
                "pointLoads TEXT, " +
                "pointLoadLocations TEXT, " +
                "locationOfStartOfEachSpan TEXT, " +
                "endConditions TEXT," +
                "xPoint TEXT, " +
                "shearData TEXT, " +
                "momentData TEXT, " +
                "deflectionData TEXT, " +
                "stressData TEXT, " +
                "slopeData TEXT, " +
                "reactionForces TEXT," +
                "momentsAtReactions TEXT, " +
                "slopeAtReactions TEXT)";

        db.execSQL(CREATE_TABLE);

        // Holds one row per span id of a beam, tied to the beam only by beamName; there are no
        // keys or constraints.
        String CREATE_TABLE_SPAN_IDS = "CREATE TABLE spanIds (spanId TEXT, beamName TEXT)";

        db.execSQL(CREATE_TABLE_SPAN_IDS);

        String CREATE_TABLE_REACTION_IDS = "CREATE TABLE reactionIds (reactionId TEXT, beamName TEXT)";

        db.execSQL(CREATE_TABLE_REACTION_IDS);

        // The column order here fixes the positions IDNUMBER to ISCLOCKWISE used in getAllLoads.
        String CREATE_TABLE_LOAD = "CREATE TABLE loads " +
                "(idNumber TEXT, " +
                "type TEXT, " +
                "reactiontype TEXT, " +
                "location TEXT, " +
                "startlocation TEXT, " +
                "endlocation TEXT, " +
                "amount TEXT, " +
                "xamount TEXT, " +
                "yamount TEXT, " +
                "mamount TEXT, " +
                "startamount TEXT, " +
                "endamount TEXT, " +
                "reactionHasAnswer TEXT, " +
                "isClockwise TEXT, " +
                "beamName TEXT)";

        db.execSQL(CREATE_TABLE_LOAD);

        // Holds unit choices as integer codes stored as text, one row per saved beam, written by
        // insertCustomBeam.
        String CREATE_TABLE_UNITS = "CREATE TABLE units " +
                "(beamName TEXT, " +
                "length TEXT, " +
                "force TEXT, " +
                "pressure TEXT, " +
                "moment TEXT, " +
                "inertia TEXT, " +
                "angle TEXT" +
                ")";

        db.execSQL(CREATE_TABLE_UNITS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Brings a version 1 database to version 2 by giving the id and load tables a beamName
        // column and creating the units table. The continuousBeam table is left as it is.
        if (oldVersion < 2) {
            // Rows are cleared before the column is added, so no load or id row is left with a
            // null beamName that no beamName=? query could match.
            deleteAllLoadsForUpgrade(db);
            db.execSQL("ALTER TABLE spanIds ADD COLUMN beamName TEXT");
            db.execSQL("ALTER TABLE reactionIds ADD COLUMN beamName TEXT");
            db.execSQL("ALTER TABLE loads ADD COLUMN beamName TEXT");
            db.execSQL("CREATE TABLE units (beamName TEXT, length TEXT, force TEXT, pressure TEXT, moment TEXT, inertia TEXT, angle TEXT)");
        }
    }

    /**
     * Reads the span ids of the working beam "continuousBeam".
     */
    public ArrayList<ParcelUuid> getSpanIdListWrapper () {
        return getSpanIdListWrapper("continuousBeam");
    }

    /**
     * Returns the span ids stored for beamName, converted from their text form back to ParcelUuid
     * in row order. When there are no rows it returns null, not an empty list, so callers must
     * check for null. It also returns null if a NumberFormatException is thrown while parsing.
     */
    public ArrayList<ParcelUuid> getSpanIdListWrapper (String beamName) {
        Cursor cursor = null;
        try {
            ArrayList<ParcelUuid> list = new ArrayList<>();
            SQLiteDatabase db = this.getWritableDatabase();
            String selectQuery = "SELECT * FROM spanIds WHERE beamName=?";
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(beamName)});
            // moveToFirst is false for an empty result. That is the case that returns null.
            if (cursor.moveToFirst()) {
                do {
                    String spanIdString = cursor.getString(cursor.getColumnIndex("spanId"));
                    UUID spanIdUUID = UUID.fromString(spanIdString);
                    ParcelUuid spanId = new ParcelUuid(spanIdUUID);

                    list.add(spanId);
                } while (cursor.moveToNext());

                cursor.close();

                return list;
            }
            else {
                cursor.close();
                return null;
            }
        } catch (NumberFormatException e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    public void updateSpanIds(ArrayList<ParcelUuid> list) {
        updateSpanIds(list, "continuousBeam");
    }

    /**
     * Replaces every span id stored for beamName with the given list. It does this by deleting
     * first and then inserting one row per id, so an empty list simply leaves the beam with no
     * span ids.
     */
    public void updateSpanIds(ArrayList<ParcelUuid> list, String beamName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deletEntireContent ="DELETE FROM spanIds WHERE beamName=?;";
        db.execSQL(deletEntireContent, new Object[]{beamName});

        // One ContentValues is reused. Each put overwrites the same two keys, so every insert
        // carries only the current id.
        ContentValues values = new ContentValues();
        for (ParcelUuid spanId : list) {
            values.put("beamName", beamName);
            values.put("spanId", spanId.getUuid().toString());
            db.insert("spanIds", null, values);
        }
    }

    public void updateReactionIds(ArrayList<ParcelUuid> list) {
        updateReactionIds(list, "continuousBeam");
    }

    /**
     * Works like updateSpanIds, but on the reactionIds table.
     */
    public void updateReactionIds(ArrayList<ParcelUuid> list, String beamName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deletEntireContent ="DELETE FROM reactionIds WHERE beamName=?;";
        db.execSQL(deletEntireContent, new Object[]{beamName});

        ContentValues values = new ContentValues();
        for (ParcelUuid reactionId : list) {
            values.put("beamName", beamName);
            values.put("reactionId", reactionId.getUuid().toString());
            db.insert("reactionIds", null, values);
        }
    }

    public ArrayList<ParcelUuid> getReactionIdListWrapper () {
        return getReactionIdListWrapper("continuousBeam");
    }

    /**
     * Returns the reaction ids of beamName in row order. It returns null only after a
     * NumberFormatException.
     */
    public ArrayList<ParcelUuid> getReactionIdListWrapper (String beamName) {
        Cursor cursor = null;
        try {
            ArrayList<ParcelUuid> list = new ArrayList<>();
            SQLiteDatabase db = this.getWritableDatabase();
            String selectQuery = "SELECT * FROM reactionIds WHERE beamName=?";
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(beamName)});
            // Unlike getSpanIdListWrapper, finding no rows here returns an empty list instead of
            // null.
            if (cursor.moveToFirst()) {
                do {
                    String reactionIdString = cursor.getString(cursor.getColumnIndex("reactionId"));
                    UUID reactionIdUUID = UUID.fromString(reactionIdString);
                    ParcelUuid reactionId = new ParcelUuid(reactionIdUUID);

                    list.add(reactionId);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return list;
        }

        catch (NumberFormatException e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Inserts the working-beam row with only its name set. editBeam and setCurrentBeam update this
     * row and cannot create it, so it must exist before they have any effect.
     */
    public void insertContinuousBeam() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("beamName", "continuousBeam");
        db.insert("continuousBeam", null, values);
    }

    /**
     * Saves a full snapshot under beamName: the beam properties, its loads, span and reaction ids,
     * and its unit choices. Saving under an existing name first removes the old beam row and
     * loads.
     */
    public void insertCustomBeam(String beamName, ContinuousBeam continuousBeam, AllLoads allLoads,
                                 ArrayList<ParcelUuid> spanIdList, ArrayList<ParcelUuid> reactionIdList,
                                 ContentValues unitValues) {
        // deleteFromBeam removes only the loads and beam rows. The span and reaction ids are
        // replaced below by updateSpanIds and updateReactionIds, but units rows are not deleted,
        // so each save under the same name adds another units row.
        deleteFromBeam(beamName);

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues beamValues = new ContentValues();
        beamValues.put("beamName", beamName);
        beamValues.put("y", Double.toString(continuousBeam.getY()));
        beamValues.put("elasticModulus", Double.toString(continuousBeam.getElasticModulus()));
        beamValues.put("poissonsRatio", Double.toString(continuousBeam.getPoissonsRatio()));
        beamValues.put("numberOfSpans", Integer.toString(continuousBeam.getNumberOfSpans()));
        beamValues.put("endConditions", Integer.toString(continuousBeam.getEndConditions()));

        // A null array is saved as an empty string. getContinuousBeam turns an empty string back
        // into null, so the round trip keeps the null.
        String lengthOfSpans;
        if (continuousBeam.getLengthOfSpans() != null) {
            lengthOfSpans = CreateBeamFragment.convertArrayToString(continuousBeam.getLengthOfSpans());
        } else {
            lengthOfSpans = "";
        }

        String distributedLoads;
        if (continuousBeam.getDistributedLoads() != null) {
            distributedLoads = CreateBeamFragment.convertArrayToString(continuousBeam.getDistributedLoads());
        } else {
            distributedLoads = "";
        }

        String I;
        if (continuousBeam.getI() != null) {
            I = CreateBeamFragment.convertArrayToString(continuousBeam.getI());
        } else {
            I = "";
        }

        String reactionForces;
        if (continuousBeam.getReactionForces() != null) {
            reactionForces = CreateBeamFragment.convertArrayToString(continuousBeam.getReactionForces());
        } else {
            reactionForces = "";
        }

        String momentsAtReactions;
        if (continuousBeam.getMomentsAtReactions() != null) {
            momentsAtReactions = CreateBeamFragment.convertArrayToString(continuousBeam.getMomentsAtReactions());
        } else {
            momentsAtReactions = "";
        }

        String slopeAtReactions;
        if (continuousBeam.getSlopeAtReactions() != null) {
            slopeAtReactions = CreateBeamFragment.convertArrayToString(continuousBeam.getSlopeAtReactions());
        } else {
            slopeAtReactions = "";
        }

        String xPoint;
        if (continuousBeam.getxPoint() != null) {
            xPoint = CreateBeamFragment.convertArrayToString(continuousBeam.getxPoint());
        } else {
            xPoint = "";
        }

        String shearData;
        if (continuousBeam.getShearData() != null) {
            shearData = CreateBeamFragment.convertArrayToString(continuousBeam.getShearData());
        } else {
            shearData = "";
        }

        String momentData;
        if (continuousBeam.getMomentData() != null) {
            momentData = CreateBeamFragment.convertArrayToString(continuousBeam.getMomentData());
        } else {
            momentData = "";
        }

        String deflectionData;
        if (continuousBeam.getDeflectionData() != null) {
            deflectionData = CreateBeamFragment.convertArrayToString(continuousBeam.getDeflectionData());
        } else {
            deflectionData = "";
        }

        String stressData;
        if (continuousBeam.getStressData() != null) {
            stressData = CreateBeamFragment.convertArrayToString(continuousBeam.getStressData());
        } else {
            stressData = "";
        }

        String slopeData;
        if (continuousBeam.getSlopeData() != null) {
            slopeData = CreateBeamFragment.convertArrayToString(continuousBeam.getSlopeData());
        } else {
            slopeData = "";
        }

        beamValues.put("lengthOfSpans", lengthOfSpans);
        beamValues.put("distributedLoads", distributedLoads);
        beamValues.put("I", I);
        beamValues.put("reactionForces", reactionForces);
        beamValues.put("momentsAtReactions", momentsAtReactions);
        beamValues.put("slopeAtReactions", slopeAtReactions);
        beamValues.put("xPoint", xPoint);
        beamValues.put("shearData", shearData);
        beamValues.put("momentData", momentData);
        beamValues.put("deflectionData", deflectionData);
        beamValues.put("stressData", stressData);
        beamValues.put("slopeData", slopeData);

        // Columns that are not put here stay NULL. Only beamName, the scalars and the array
        // columns are set.
        db.insert("continuousBeam", null, beamValues);

        // Each load is written with insertLoad under the new name, so it keeps its own UUID.
        for (Load load : allLoads.getLoadList()) {
            insertLoad(load, beamName);
        }

        updateSpanIds(spanIdList, beamName);

        updateReactionIds(reactionIdList, beamName);

        // Changes the caller's ContentValues by adding beamName to it before the insert.
        unitValues.put("beamName", beamName);
        db.insert("units", null, unitValues);
    }

    public void insertLoad(Load load) {
        insertLoad(load, "continuousBeam");
    }

    /**
     * Writes one loads row. Every field is stored as text from Float.toString, Double.toString or
     * Boolean.toString, so getAllLoads can parse it back with the matching parser.
     */
    public void insertLoad(Load load, String beamName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues loadValues = new ContentValues();
        loadValues.put("beamName", beamName);
        loadValues.put("type", load.getType());
        loadValues.put("reactiontype", load.getReactionType());
        loadValues.put("idNumber", load.getId().toString());
        loadValues.put("location", Float.toString(load.getLocation()));
        loadValues.put("xamount", Double.toString(load.getxAmount()));
        loadValues.put("yamount", Double.toString(load.getyAmount()));
        loadValues.put("mamount", Double.toString(load.getMAmount()));
        loadValues.put("amount", Double.toString(load.getAmount()));
        loadValues.put("reactionHasAnswer", Boolean.toString(load.isReactionHasAnswer()));
        // The keys "startLocation", "endLocation", "startAmount" and "endAmount" differ only in
        // case from the columns in onCreate. SQLite matches column names without regard to case,
        // so they land in those columns.
        loadValues.put("startLocation", Float.toString(load.getStartLocation()));
        loadValues.put("endLocation", Float.toString(load.getEndLocation()));
        loadValues.put("startAmount", Double.toString(load.getStartAmount()));
        loadValues.put("endAmount", Double.toString(load.getEndAmount()));
        loadValues.put("isClockwise", Boolean.toString(load.getIsClockwise()));
        db.insert("loads", null, loadValues);
    }

    /**
     * Updates the working beam row.
     */
    public int editBeam(HashMap<String, String> newValues) {
        return editBeam(newValues, "continuousBeam");
    }

    /**
     * Copies each map entry into a column of that name and updates the rows of beamName. It
     * returns the number of rows changed, which is 0 if no row has that name. A key that is not a
     * column makes the update fail.
     */
    public int editBeam(HashMap<String, String> newValues, String beamName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        for (String key : newValues.keySet()) {
            value.put(key, newValues.get(key));
        }
        return db.update("continuousBeam", value, "beamName = ?", new String[]{beamName});
    }

    public int editLoad(HashMap<String, String> newValues, String idNumber) {
        return editLoad(newValues, idNumber, "continuousBeam");
    }

    /**
     * Map keys must be loads column names. It returns the number of rows updated.
     */
    public int editLoad(HashMap<String, String> newValues, String idNumber, String beamName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        for (String key : newValues.keySet()) {
            value.put(key, newValues.get(key));
        }
        // beamName is matched along with the id, so only the load with this id on this beam
        // is changed.
        return db.update("loads", value, "idNumber = ? AND beamName = ?", new String[]{idNumber, beamName});
    }

    public void deleteLoad(String idNumber) {
        deleteLoad(idNumber, "continuousBeam");
    }

    /**
     * Removes the load with this id only from beamName, so the same id under another beam name
     * stays.
     */
    public void deleteLoad(String idNumber, String beamName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM loads WHERE idNumber=? AND beamName=?";
        db.execSQL(deleteQuery, new Object[]{idNumber, beamName});
    }

    /**
     * Writes the given state over the working beam "continuousBeam". The beam row is updated in
     * place, and the loads and ids are deleted and then inserted again. This is the same
     * serialisation as insertCustomBeam, but it does not touch units.
     */
    public void setCurrentBeam(ContinuousBeam continuousBeam, AllLoads allLoads, ArrayList<ParcelUuid> allSpanIds, ArrayList<ParcelUuid> allReactionIds) {
        HashMap<String, String> beamHashMap = new HashMap<>();
        // beamName is set to the same value it is matched on, so the row keeps its name.
        beamHashMap.put("beamName", "continuousBeam");
        beamHashMap.put("y", Double.toString(continuousBeam.getY()));
        beamHashMap.put("elasticModulus", Double.toString(continuousBeam.getElasticModulus()));
        beamHashMap.put("poissonsRatio", Double.toString(continuousBeam.getPoissonsRatio()));
        beamHashMap.put("numberOfSpans", Integer.toString(continuousBeam.getNumberOfSpans()));
        beamHashMap.put("endConditions", Integer.toString(continuousBeam.getEndConditions()));

        String lengthOfSpans;
        if (continuousBeam.getLengthOfSpans() != null) {
            lengthOfSpans = CreateBeamFragment.convertArrayToString(continuousBeam.getLengthOfSpans());
        } else {
            lengthOfSpans = "";
        }

        String distributedLoads;
        if (continuousBeam.getDistributedLoads() != null) {
            distributedLoads = CreateBeamFragment.convertArrayToString(continuousBeam.getDistributedLoads());
        } else {
            distributedLoads = "";
        }

        String I;
        if (continuousBeam.getI() != null) {
            I = CreateBeamFragment.convertArrayToString(continuousBeam.getI());
        } else {
            I = "";
        }

        String reactionForces;
        if (continuousBeam.getReactionForces() != null) {
            reactionForces = CreateBeamFragment.convertArrayToString(continuousBeam.getReactionForces());
        } else {
            reactionForces = "";
        }

        String momentsAtReactions;
        if (continuousBeam.getMomentsAtReactions() != null) {
            momentsAtReactions = CreateBeamFragment.convertArrayToString(continuousBeam.getMomentsAtReactions());
        } else {
            momentsAtReactions = "";
        }

        String slopeAtReactions;
        if (continuousBeam.getSlopeAtReactions() != null) {
            slopeAtReactions = CreateBeamFragment.convertArrayToString(continuousBeam.getSlopeAtReactions());
        } else {
            slopeAtReactions = "";
        }

        String xPoint;
        if (continuousBeam.getxPoint() != null) {
            xPoint = CreateBeamFragment.convertArrayToString(continuousBeam.getxPoint());
        } else {
            xPoint = "";
        }

        String shearData;
        if (continuousBeam.getShearData() != null) {
            shearData = CreateBeamFragment.convertArrayToString(continuousBeam.getShearData());
        } else {
            shearData = "";
        }

        String momentData;
        if (continuousBeam.getMomentData() != null) {
            momentData = CreateBeamFragment.convertArrayToString(continuousBeam.getMomentData());
        } else {
            momentData = "";
        }

        String deflectionData;
        if (continuousBeam.getDeflectionData() != null) {
            deflectionData = CreateBeamFragment.convertArrayToString(continuousBeam.getDeflectionData());
        } else {
            deflectionData = "";
        }

        String stressData;
        if (continuousBeam.getStressData() != null) {
            stressData = CreateBeamFragment.convertArrayToString(continuousBeam.getStressData());
        } else {
            stressData = "";
        }

        String slopeData;
        if (continuousBeam.getSlopeData() != null) {
            slopeData = CreateBeamFragment.convertArrayToString(continuousBeam.getSlopeData());
        } else {
            slopeData = "";
        }

        beamHashMap.put("lengthOfSpans", lengthOfSpans);
        beamHashMap.put("distributedLoads", distributedLoads);
        beamHashMap.put("I", I);
        beamHashMap.put("reactionForces", reactionForces);
        beamHashMap.put("momentsAtReactions", momentsAtReactions);
        beamHashMap.put("slopeAtReactions", slopeAtReactions);
        beamHashMap.put("xPoint", xPoint);
        beamHashMap.put("shearData", shearData);
        beamHashMap.put("momentData", momentData);
        beamHashMap.put("deflectionData", deflectionData);
        beamHashMap.put("stressData", stressData);
        beamHashMap.put("slopeData", slopeData);

        // This is an update, not an insert, so it only has an effect once insertContinuousBeam has
        // created the row.
        editBeam(beamHashMap);

        // Old loads are cleared before the new ones go in, so loads removed by the caller do not
        // stay behind.
        deleteAllLoadsCurrentBeam();

        for (Load load : allLoads.getLoadList()) {
            insertLoad(load);
        }

        // Span and reaction ids of the working beam are removed here. updateSpanIds and
        // updateReactionIds then insert the new lists; they also delete by name before inserting.
        deleteAllSpanAndReactionIdsCurrentBeam();

        updateSpanIds(allSpanIds);

        updateReactionIds(allReactionIds);
    }

    /**
     * Deletes the loads and the beam row stored under beamName. Span ids, reaction ids and units
     * for that name are left in place.
     */
    public void deleteFromBeam(String beamName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteEntireContentSpanLoadQuery = "DELETE FROM loads WHERE beamName=?;";
        String deleteEntireContentBeamQuery = "DELETE FROM continuousBeam WHERE beamName=?;";
        db.execSQL(deleteEntireContentSpanLoadQuery, new Object[]{beamName});
        db.execSQL(deleteEntireContentBeamQuery, new Object[]{beamName});
    }

    /**
     * The working-beam name is written into the SQL as a literal instead of a bound argument.
     */
    public void deleteAllLoadsCurrentBeam() {
        SQLiteDatabase db = this.getWritableDatabase();
        String deletEntireContentSpanLoadQuery ="DELETE FROM loads WHERE beamName=\'continuousBeam\';";
        db.execSQL(deletEntireContentSpanLoadQuery);
    }

    /**
     * Clears the span and reaction id rows of "continuousBeam"; no other beam name is touched.
     */
    public void deleteAllSpanAndReactionIdsCurrentBeam() {
        SQLiteDatabase db = this.getWritableDatabase();
        String deletEntireContentSpanQuery ="DELETE FROM spanIds WHERE beamName=\'continuousBeam\';";
        String deletEntireContentReactionQuery ="DELETE FROM reactionIds WHERE beamName=\'continuousBeam\';";
        db.execSQL(deletEntireContentSpanQuery);
        db.execSQL(deletEntireContentReactionQuery);
    }

    /**
     * Takes the database from onUpgrade because getWritableDatabase cannot be called during an
     * upgrade. A null whereClause deletes every row, for every beam.
     */
    public void deleteAllLoadsForUpgrade(SQLiteDatabase db) {
        db.delete("loads", null, null);
        db.delete("spanIds", null, null);
        db.delete("reactionIds", null, null);
    }

    public AllLoads getAllLoads () {
        return getAllLoads("continuousBeam");
    }

    /**
     * Builds an AllLoads from every loads row of beamName, in the order they are read. No rows
     * gives an empty AllLoads. A NumberFormatException during parsing gives null instead.
     */
    public AllLoads getAllLoads (String beamName) {
        Cursor cursor = null;
        try {
            AllLoads allLoads = new AllLoads();
            SQLiteDatabase db = this.getWritableDatabase();
            String allLoadsSelectQuery = "SELECT * FROM loads WHERE beamName=?";
            cursor = db.rawQuery(allLoadsSelectQuery, new String[]{String.valueOf(beamName)});
            if (cursor.moveToFirst()) {
                do {
                    Load load = new Load();
                    // Cells are read by position (IDNUMBER to ISCLOCKWISE), not by name, relying
                    // on the column order from onCreate.
                    load.setId(UUID.fromString(cursor.getString(IDNUMBER)));
                    load.setType(cursor.getString(TYPE));
                    load.setReactionType(cursor.getString(REACTIONTYPE));
                    // Locations are parsed with Float.parseFloat, matching the Float.toString used
                    // in insertLoad. Amounts go through CommaFormat.parseDoubleCommaOrDot.
                    load.setLocation(Float.parseFloat(cursor.getString(LOCATION)));
                    load.setAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(AMOUNT)));
                    load.setxAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(XAMOUNT)));
                    load.setyAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(YAMOUNT)));
                    load.setMAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(MAMOUNT)));
                    // Boolean.parseBoolean gives false for anything other than "true" (case
                    // ignored), including null, so a missing value reads as false.
                    load.setReactionHasAnswer(Boolean.parseBoolean(cursor.getString(REACTIONHASANSWER)));
                    load.setStartLocation(Float.parseFloat(cursor.getString(STARTLOCATION)));
                    load.setEndLocation(Float.parseFloat(cursor.getString(ENDLOCATION)));
                    load.setStartAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(STARTAMOUNT)));
                    load.setEndAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(ENDAMOUNT)));
                    load.setIsClockwise(Boolean.parseBoolean(cursor.getString(ISCLOCKWISE)));
                    allLoads.addLoad(load);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return allLoads;
        } catch (NumberFormatException e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    //getListOfBeams
    public String[] getListOfBeams () {
        // Returns the names of all saved beams, leaving out the working beam "continuousBeam". The
        // order is the order the rows come back in, and a name saved twice would appear twice.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM continuousBeam";

        Cursor cursor = db.rawQuery(selectQuery, null);

        ArrayList<String> list = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                // this.beamName is the column index 0, not a name.
                String name = cursor.getString(this.beamName);
                if (!name.equals("continuousBeam")) {
                    list.add(name);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The database is closed after reading; the next getWritableDatabase call opens it again.
        db.close();

        // Copies the list into an array of the same size, so no saved beams gives an empty array,
        // not null.
        String[] allText = new String[list.size()];
        for (int i = 0; i < allText.length; i++) {
            allText[i] = list.get(i);
        }
        return allText;
    }

    //getBeam
    public ContinuousBeam getContinuousBeam () {
        // Reads the working beam.
        return getContinuousBeam("continuousBeam");
    }

    //getBeam
    public ContinuousBeam getContinuousBeam (String beamName) {
        // Rebuilds a ContinuousBeam from the first row named beamName, or returns null if there is
        // none. Scalars are set only when their text is non-empty, so they otherwise keep
        // ContinuousBeam's defaults. Arrays are set to null when their text is empty or NULL.
        SQLiteDatabase db = this.getWritableDatabase();
        String continuousBeamQuery = "SELECT * FROM continuousBeam WHERE beamName=?";
        Cursor cursor = db.rawQuery(continuousBeamQuery, new String[]{String.valueOf(beamName)});
        if (cursor.moveToFirst()) {
            ContinuousBeam continuousBeam = new ContinuousBeam();

            // Local variables share names with the index fields, so the field is reached with
            // this.y.
            String y = cursor.getString(this.y);
            if (y != null && y.length() > 0) {
                continuousBeam.setY(CommaFormat.parseDoubleCommaOrDot(y));
            }

            String elasticModulus = cursor.getString(this.elasticModulus);
            if (elasticModulus != null && elasticModulus.length() > 0) {
                continuousBeam.setElasticModulus(CommaFormat.parseDoubleCommaOrDot(elasticModulus));
            }

            String poissonsRatio = cursor.getString(this.poissonsRatio);
            if (poissonsRatio != null && poissonsRatio.length() > 0) {
                continuousBeam.setPoissonsRatio(CommaFormat.parseDoubleCommaOrDot(poissonsRatio));
            }

            String numberOfSpans = cursor.getString(this.numberOfSpans);
            if (numberOfSpans != null && numberOfSpans.length() > 0) {
                continuousBeam.setNumberOfSpans(Integer.parseInt(numberOfSpans));
            }

            String endConditions = cursor.getString(this.endConditions);
            if (endConditions != null && endConditions.length() > 0) {
                continuousBeam.setEndConditions(Integer.parseInt(endConditions));
            }

            // Arrays are stored as comma-separated text. For example "3.0,4.5" splits into
            // {"3.0","4.5"} and gives the doubles {3.0, 4.5}. String.split drops trailing empty
            // parts.
            String lengthOfSpans = cursor.getString(this.lengthOfSpans);
            if (lengthOfSpans != null && lengthOfSpans.length() > 0) {
                String[] values = lengthOfSpans.split(",");
                double[] doubles = new double[values.length];
                for (int i = 0; i < values.length; i++) {
                    doubles[i] = CommaFormat.parseDoubleCommaOrDot(values[i]);
                }
                continuousBeam.setLengthOfSpans(doubles);
            } else {
                continuousBeam.setLengthOfSpans(null);
            }

            String distributedLoads = cursor.getString(this.distributedLoads);
            if (distributedLoads != null && distributedLoads.length() > 0) {
                String[] values = distributedLoads.split(",");
                double[] doubles = new double[values.length];
                for (int i = 0; i < values.length; i++) {
                    doubles[i] = CommaFormat.parseDoubleCommaOrDot(values[i]);
                }
                continuousBeam.setDistributedLoads(doubles);
            } else {
                continuousBeam.setDistributedLoads(null);
            }

            String momentOfInertia = cursor.getString(I);
            if (momentOfInertia != null && momentOfInertia.length() > 0) {
                String[] values = momentOfInertia.split(",");
                double[] doubles = new double[values.length];
                for (int i = 0; i < values.length; i++) {
                    doubles[i] = CommaFormat.parseDoubleCommaOrDot(values[i]);
                }
                continuousBeam.setI(doubles);
            } else {
                continuousBeam.setI(null);
            }

            String reactionForces = cursor.getString(this.reactionForces);
            if (reactionForces != null && reactionForces.length() > 0) {
                String[] values = reactionForces.split(",");
                double[] doubles = new double[values.length];
                // doubles.length equals values.length, so this bound is the same as in the loops
                // above.
                for (int i = 0; i < doubles.length; i++) {
                    doubles[i] = CommaFormat.parseDoubleCommaOrDot(values[i]);
                }
                continuousBeam.setReactionForces(doubles);
            } else {
                continuousBeam.setReactionForces(null);
            }

            String momentsAtReactions = cursor.getString(this.momentsAtReactions);
            if (momentsAtReactions != null && momentsAtReactions.length() > 0) {
                String[] values = momentsAtReactions.split(",");
                double[] doubles = new double[values.length];
                for (int i = 0; i < doubles.length; i++) {
                    doubles[i] = CommaFormat.parseDoubleCommaOrDot(values[i]);
                }
                continuousBeam.setMomentsAtReactions(doubles);
            } else {
                continuousBeam.setMomentsAtReactions(null);
            }

            String slopeAtReactions = cursor.getString(this.slopeAtReactions);
            if (slopeAtReactions != null && slopeAtReactions.length() > 0) {
                String[] values = slopeAtReactions.split(",");
                double[] doubles = new double[values.length];
                for (int i = 0; i < doubles.length; i++) {
                    doubles[i] = CommaFormat.parseDoubleCommaOrDot(values[i]);
                }
                continuousBeam.setSlopeAtReactions(doubles);
            } else {
                continuousBeam.setSlopeAtReactions(null);
            }

            // A failed read of this cell is logged and treated as an empty string, so xPoint
            // becomes null.
            String xPoint;
            try {
                xPoint = cursor.getString(this.xPoint);
            } catch (Exception e) {
                e.printStackTrace();
                xPoint = "";
            }
            if (xPoint != null && xPoint.length() > 0) {
                String[] values = xPoint.split(",");
                // The plot series xPoint to slopeData are read back as float arrays with
                // Float.parseFloat.
                float[] floats = new float[values.length];
                for (int i = 0; i < floats.length; i++) {
                    floats[i] = Float.parseFloat(values[i]);
                }
                continuousBeam.setxPoint(floats);
            } else {
                continuousBeam.setxPoint(null);
            }

            // Starts as "". If getString throws, the value stays empty and the series is set to
            // null.
            String shearData = "";
            try {
                shearData = cursor.getString(this.shearData);
            } catch (Exception ignored) {

            }
            if (shearData != null && shearData.length() > 0) {
                String[] values = shearData.split(",");
                float[] floats = new float[values.length];
                for (int i = 0; i < floats.length; i++) {
                    floats[i] = Float.parseFloat(values[i]);
                }
                continuousBeam.setShearData(floats);
            } else {
                continuousBeam.setShearData(null);
            }

            String momentData = "";
            try {
                momentData = cursor.getString(this.momentData);
            } catch (Exception ignored) {

            }
            if (momentData != null && momentData.length() > 0) {
                String[] values = momentData.split(",");
                float[] floats = new float[values.length];
                for (int i = 0; i < floats.length; i++) {
                    floats[i] = Float.parseFloat(values[i]);
                }
                continuousBeam.setMomentData(floats);
            } else {
                continuousBeam.setMomentData(null);
            }

            String deflectionData = "";
            try {
                deflectionData = cursor.getString(this.deflectionData);
            } catch (Exception ignored) {

            }
            if (deflectionData != null && deflectionData.length() > 0) {
                String[] values = deflectionData.split(",");
                float[] floats = new float[values.length];
                for (int i = 0; i < floats.length; i++) {
                    floats[i] = Float.parseFloat(values[i]);
                }
                continuousBeam.setDeflectionData(floats);
            } else {
                continuousBeam.setDeflectionData(null);
            }

            // Unlike the series around it, stressData is read without a try, so an exception from
            // getString goes to the caller.
            String stressData = cursor.getString(this.stressData);
            if (stressData != null && stressData.length() > 0) {
                String[] values = stressData.split(",");
                float[] floats = new float[values.length];
                for (int i = 0; i < floats.length; i++) {
                    floats[i] = Float.parseFloat(values[i]);
                }
                continuousBeam.setStressData(floats);
            } else {
                continuousBeam.setStressData(null);
            }

            String slopeData = "";
            try {
                slopeData = cursor.getString(this.slopeData);
            } catch (Exception ignored) {

            }
            if (slopeData != null && slopeData.length() > 0) {
                String[] values = slopeData.split(",");
                float[] floats = new float[values.length];
                for (int i = 0; i < floats.length; i++) {
                    floats[i] = Float.parseFloat(values[i]);
                }
                continuousBeam.setSlopeData(floats);
            } else {
                continuousBeam.setSlopeData(null);
            }

            // The cursor is closed on both the found and the not-found path.
            cursor.close();

            return continuousBeam;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the unit codes saved for beamName under the keys length, force, pressure, moment,
     * inertia and angle. If there is no row, the map is empty.
     */
    public HashMap<String, Integer> getUnitPreferences(String beamName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM units WHERE beamName=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(beamName)});

        HashMap<String, Integer> unitPreferences = new HashMap<>();

        // Every matching row is visited and its values overwrite the previous ones, so when
        // several units rows share a name, the last one read decides.
        if (cursor.moveToFirst()) {
            do {
                // Each cell must hold integer text; Integer.parseInt throws NumberFormatException
                // for null or other text, and this method does not catch it.
                unitPreferences.put("length", Integer.parseInt(cursor.getString(unitsLength)));
                unitPreferences.put("force", Integer.parseInt(cursor.getString(unitsForce)));
                unitPreferences.put("pressure", Integer.parseInt(cursor.getString(unitsPressure)));
                unitPreferences.put("moment", Integer.parseInt(cursor.getString(unitsMoment)));
                unitPreferences.put("inertia", Integer.parseInt(cursor.getString(unitsInertia)));
                unitPreferences.put("angle", Integer.parseInt(cursor.getString(unitsAngle)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closes the database after the query, as getListOfBeams does.
        db.close();

        return unitPreferences;
    }
}
