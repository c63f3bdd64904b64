package com.galravio.easybeamfree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galravio.easybeamfree.fragments.CreateBeamFragment;
import com.galravio.easybeamfree.singletons.AllLoads;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

/**
 * Database - saves beam, loads and units to database for easy creation and retrieval
 * The current user beam is stored under the name "beam"
 * Other saved beams are stored in the same tables under their own names
 */
public class DBTools extends SQLiteOpenHelper {

    /**
     * Zero-based positions of the loads columns in the CREATE TABLE order, used by getAllLoads to
     * read by index. idNumber is column 0 and isClockwise 13, so reordering the columns or adding
     * one anywhere but the end shifts every read.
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
    private static final int BEAMNAME = 13;

    /**
     * Zero-based positions of the beam columns. slopeData is last because the version 2 upgrade
     * adds it with ALTER TABLE ADD COLUMN, which always appends. onCreate lists it last too, so
     * new and upgraded databases share these positions.
     */
    private final int beamName = 0;
    private final int type = 1;
    private final int length = 2;
    private final int Ix = 3;
    private final int Iy = 4;
    private final int y = 5;
    private final int elasticModulus = 6;
    private final int poissonsRatio = 7;
    private final int xPoint = 8;
    private final int shearData = 9;
    private final int momentData = 10;
    private final int deflectionData = 11;
    private final int stressData = 12;
    private final int slopeData = 13;

    /**
     * Units positions start at 1 because column 0 is beamName. getUnitPreferences reads columns 1
     * to 6.
     */
    private final int unitsLength = 1;
    private final int unitsForce = 2;
    private final int unitsPressure = 3;
    private final int unitsMoment = 4;
    private final int unitsInertia = 5;
    private final int unitsAngle = 6;

    /**
     * Cross section positions also start at 1 because column 0 is beamName.
     */
    private final int CROSSSECTION = 1;
    private final int WIDTH = 2;
    private final int HEIGHT = 3;
    private final int DIAMETER = 4;
    private final int THICKNESS = 5;
    private final int IBEAMWITH = 6;
    private final int IBEAMHEIGHT = 7;
    private final int IBEAMCENTERTHICK = 8;
    private final int IBEAMTOPTHICK = 9;

    /**
     * Constructor
     * @param context context from caller
     */
    public DBTools(Context context){
        // Raising the version runs onUpgrade on existing installs. Each schema change needs a
        // matching block there and the same change in onCreate, so both paths end with the same
        // tables.
        super(context, "createBeamDB.db", null, 6);
    }

    /**
     * Creates tables in new db called createBeamDB (Android createBeamDB file)
     * @param sqLiteDatabase database that is created
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // beamName is the last loads column, the same position the version 3 upgrade appends it
        // at. The column indexes depend on that order.
        String createBeamLoads = "CREATE TABLE loads (idNumber TEXT, type TEXT, reactiontype TEXT, location TEXT, startlocation TEXT, endlocation TEXT, amount TEXT, " +
                "xamount TEXT, yamount TEXT, mamount TEXT, startamount TEXT, endamount TEXT, reactionHasAnswer TEXT, isClockwise TEXT, beamName TEXT)";
        sqLiteDatabase.execSQL(createBeamLoads);
        String createBeam = "CREATE TABLE beam (beamName TEXT, type TEXT, length TEXT, Ix TEXT, Iy TEXT, y TEXT, elasticModulus TEXT, " +
                "poissonsRatio TEXT, xPoint TEXT, shearData TEXT, momentData TEXT, deflectionData TEXT, stressData TEXT, slopeData TEXT)";
        sqLiteDatabase.execSQL(createBeam);
        String createUnits = "CREATE TABLE units (beamName TEXT, length TEXT, force TEXT, pressure TEXT, moment TEXT, inertia TEXT, angle TEXT)";
        sqLiteDatabase.execSQL(createUnits);
        String createCrossSectionTable = "CREATE TABLE crosssection (beamName TEXT, crossSection TEXT, width TEXT, height TEXT, diameter TEXT, " +
                "thickness TEXT, iBeamWidth TEXT, iBeamHeight TEXT, iBeamCenterThick TEXT, iBeamTopThick TEXT)";
        sqLiteDatabase.execSQL(createCrossSectionTable);
        // Seed a "beam" row in crosssection because editBeamCrossSection only updates, and an
        // update never creates a row. The beam table's "beam" row is made by insertBeam instead.
        ContentValues values = new ContentValues();
        values.put("beamName", "beam");
        sqLiteDatabase.insert("crosssection", null, values);
    }

    /**
     * Called to update a database
     * @param sqLiteDatabase database to be updated
     * @param oldVersion old database version
     * @param newVersion new database version
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        System.out.println("onUpgrade called");
        //Make changes to updated database
        if(oldVersion < 2){
            String addSlopeTable = "ALTER TABLE beam ADD COLUMN slopeData TEXT";
            sqLiteDatabase.execSQL(addSlopeTable);
        }
        // Loads saved before version 3 would get a null beamName and match no beamName=? query.
        // All loads are therefore cleared instead of being left unreachable.
        if(oldVersion < 3){
            String addBeamName = "ALTER TABLE loads ADD COLUMN beamName TEXT";
            sqLiteDatabase.execSQL(addBeamName);
            deleteAllLoadsForUpgrade(sqLiteDatabase);
        }
        if(oldVersion < 4){
            String createUnits = "CREATE TABLE units (beamName TEXT, length TEXT, force TEXT, pressure TEXT, moment TEXT, inertia TEXT, angle TEXT)";
            sqLiteDatabase.execSQL(createUnits);
        }
        // oldVersion < 6 covers upgrades from versions 4 and 5, not only 5.
        if(oldVersion < 6){
            String createCrossSectionTable = "CREATE TABLE crosssection (beamName TEXT, crossSection TEXT, width TEXT, height TEXT, diameter TEXT, " +
                    "thickness TEXT, iBeamWidth TEXT, iBeamHeight TEXT, iBeamCenterThick TEXT, iBeamTopThick TEXT)";
            sqLiteDatabase.execSQL(createCrossSectionTable);

            System.out.println("old version = 5");
            System.out.println("inserted crossSection table");

            // This is the same seed row as in onCreate, so upgraded and new databases both start
            // with a "beam" cross section row.
            ContentValues values = new ContentValues();
            values.put("beamName", "beam");
            sqLiteDatabase.insert("crosssection", null, values);
        }
    }

    /**
     * Inserts null beam characteristics into beam database - this acts as a blank starting database
     */
    public void insertBeam(){
        // Each call adds another "beam" row, and nothing here checks for an existing one. getBeam
        // reads only the first match.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("beamName", "beam");
        db.insert("beam", null, values);
    }

    /**
     * Save beam under a separate name
     * @param name desired name of beam to store
     * @param beam beam to be stored
     * @param allLoads all loads that are to be saved with beam (at this time all loads will be on the beam)
     * @param values content values for units table
     */
    public void insertCustomBeam(String name, Beam beam, AllLoads allLoads, ContentValues values){
        // Delete it from the database if it already exists
        deleteFromBeam(name);

        // Clearing all four tables first keeps one set of rows per name, so saving under an
        // existing name replaces it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values1 = new ContentValues();
        ContentValues values3 = new ContentValues();
        values1.put("beamName", name);
        values1.put("type", beam.getType());
        values1.put("length", Float.toString(beam.getLength()));
        values1.put("Ix", Double.toString(beam.getIx()));
        values1.put("Iy", Double.toString(beam.getIy()));
        values1.put("y", Double.toString(beam.getY()));
        values1.put("elasticModulus", Double.toString(beam.getElasticModulus()));
        values1.put("poissonsRatio", Double.toString(beam.getPoissonsRatio()));

        String xPointString, shearDataString, momentDataString, deflectionDataString, stressDataString, slopeDataString;
        // A null array is stored as "", and getBeam turns empty text back into null.
        if(beam.getxPoint() != null){
            xPointString = CreateBeamFragment.convertArrayToString(beam.getxPoint());
        }
        else{
            xPointString = "";
        }
        if(beam.getShearData() != null){
            shearDataString = CreateBeamFragment.convertArrayToString(beam.getShearData());
        }
        else{
            shearDataString = "";
        }
        if(beam.getMomentData() != null){
            momentDataString = CreateBeamFragment.convertArrayToString(beam.getMomentData());
        }
        else{
            momentDataString = "";
        }
        if(beam.getDeflectionData() != null){
            deflectionDataString = CreateBeamFragment.convertArrayToString(beam.getDeflectionData());
        }
        else{
            deflectionDataString = "";
        }
        if(beam.getStressData() != null){
            stressDataString = CreateBeamFragment.convertArrayToString(beam.getStressData());
        }
        else{
            stressDataString = "";
        }
        if(beam.getSlopeData() != null){
            slopeDataString = CreateBeamFragment.convertArrayToString(beam.getSlopeData());
        }
        else{
            slopeDataString = "";
        }

        values1.put("xPoint", xPointString);
        values1.put("shearData", shearDataString);
        values1.put("momentData", momentDataString);
        values1.put("deflectionData", deflectionDataString);
        values1.put("stressData", stressDataString);
        values1.put("slopeData", slopeDataString);

        db.insert("beam", null, values1);

        // Loads keep their UUID, so the same idNumber then exists under "beam" and under this
        // name. For that reason editLoad and deleteLoad also filter on beamName.
        for(Load load: allLoads.getLoadList()){
            insertLoad(load, name);
        }

        // This writes beamName into the caller's ContentValues. The other unit columns must
        // already be there as integer text, because getUnitPreferences parses them with
        // Integer.parseInt.
        values.put("beamName", name);
        db.insert("units", null, values);

        values3.put("beamName", name);
        // getCrossSection must not be null. Its toString text is what getBeam passes back to
        // setCrossSection.
        values3.put("crossSection", beam.getCrossSection().toString());
        values3.put("width", Double.toString(beam.getWidth()));
        values3.put("height", Double.toString(beam.getHeight()));
        values3.put("diameter", Double.toString(beam.getDiameter()));
        values3.put("thickness", Double.toString(beam.getThickness()));
        values3.put("iBeamWidth", Double.toString(beam.getiBeamWidth()));
        values3.put("iBeamHeight", Double.toString(beam.getiBeamHeight()));
        values3.put("iBeamCenterThick", Double.toString(beam.getiBeamCenterThick()));
        values3.put("iBeamTopThick", Double.toString(beam.getiBeamTopThick()));
        db.insert("crosssection", null, values3);
    }

    /**
     * Gets unit preferences from unit table for specified beam name
     * @param beamName name of beam for which unit preferences should be returned
     * @return HashMap containing beam unit preferences
     */
    public HashMap<String, Integer> getUnitPreferences(String beamName){
        SQLiteDatabase db = this.getWritableDatabase();
        String UNIT_SELECT_QUERY = "SELECT * FROM units WHERE beamName=?";
        // String.valueOf turns a null name into the text "null", which then matches only a beam
        // saved under that text.
        Cursor cursor = db.rawQuery(UNIT_SELECT_QUERY, new String[]{String.valueOf(beamName)});
        HashMap<String, Integer> unitsHashMap = new HashMap<>();
        // If several rows share the name, each one overwrites the same keys, so the last row wins.
        // With no rows the map is empty. An empty or non-numeric unit column makes parseInt throw
        // NumberFormatException, which is not caught here.
        if(cursor.moveToFirst()) {
            do {
                Integer length = Integer.parseInt(cursor.getString(unitsLength));
                Integer force = Integer.parseInt(cursor.getString(unitsForce));
                Integer pressure = Integer.parseInt(cursor.getString(unitsPressure));
                Integer moment = Integer.parseInt(cursor.getString(unitsMoment));
                Integer inertia = Integer.parseInt(cursor.getString(unitsInertia));
                Integer angle = Integer.parseInt(cursor.getString(unitsAngle));

                unitsHashMap.put("length", length);
                unitsHashMap.put("force", force);
                unitsHashMap.put("pressure", pressure);
                unitsHashMap.put("moment", moment);
                unitsHashMap.put("inertia", inertia);
                unitsHashMap.put("angle", angle);
            }while (cursor.moveToNext());
            db.close();
        }
        cursor.close();
        return unitsHashMap;
    }

    /**
     * Updates the cross section entry of the current beam ("beam") with the parameters of the given beam
     * @param beam the beam that has been updated
     */
    public void addCrossSection(Beam beam){
        ContentValues values3 = new ContentValues();
        // The current row keeps the name "beam", whatever name the beam was saved under.
        values3.put("beamName", "beam");
        values3.put("crossSection", beam.getCrossSection().toString());
        values3.put("width", Double.toString(beam.getWidth()));
        values3.put("height", Double.toString(beam.getHeight()));
        values3.put("diameter", Double.toString(beam.getDiameter()));
        values3.put("thickness", Double.toString(beam.getThickness()));
        values3.put("iBeamWidth", Double.toString(beam.getiBeamWidth()));
        values3.put("iBeamHeight", Double.toString(beam.getiBeamHeight()));
        values3.put("iBeamCenterThick", Double.toString(beam.getiBeamCenterThick()));
        values3.put("iBeamTopThick", Double.toString(beam.getiBeamTopThick()));

        // This only updates. After deleteCurrentBeamCrossSection there is no "beam" row, and
        // nothing is written until setCurrentBeam inserts one.
        editBeamCrossSection(values3, "beam");
    }

    /**
     * Add load to current beam (named "beam" in database)
     * @param load load to be saved
     */
    public void insertLoad(Load load){
        insertLoad(load, "beam");
    }

    /**
     * Adds load to database with specified name
     * @param load load to be saved
     * @param beamName beam to which the load is to be saved
     */
    public void insertLoad(Load load, String beamName){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values2 = new ContentValues();
        values2.put("beamName", beamName);
        values2.put("type", load.getType());
        values2.put("reactiontype", load.getReactionType());
        values2.put("idNumber", load.getId().toString());
        // Location values use Float.toString and amounts use Double.toString, matching the widths
        // getAllLoads parses back. For example, 2.5f is stored as "2.5".
        values2.put("location", Float.toString(load.getLocation()));
        values2.put("xamount", Double.toString(load.getxAmount()));
        values2.put("yamount", Double.toString(load.getyAmount()));
        values2.put("mamount", Double.toString(load.getMAmount()));
        values2.put("amount", Double.toString(load.getAmount()));
        // Boolean.toString gives "true" or "false". Boolean.parseBoolean reads any other text,
        // including null, as false.
        values2.put("reactionHasAnswer", Boolean.toString(load.isReactionHasAnswer()));
        // SQLite column names are case-insensitive, so "startLocation" writes the startlocation
        // column.
        values2.put("startLocation", Float.toString(load.getStartLocation()));
        values2.put("endLocation", Float.toString(load.getEndLocation()));
        values2.put("startAmount", Double.toString(load.getStartAmount()));
        values2.put("endAmount", Double.toString(load.getEndAmount()));
        values2.put("isClockwise", Boolean.toString(load.getIsClockwise()));
        db.insert("loads", null, values2);
    }

    /**
     * Deletes beam and all associated parameters from SQL database
     * @param name name of beam that is to be deleted
     */
    public void deleteFromBeam(String name){
        SQLiteDatabase db = this.getWritableDatabase();
        Object[] nameArg = new Object[]{String.valueOf(name)};
        // The four tables are linked only by the beamName text, with no foreign keys, so each one
        // is cleared separately.
        String deleteFromLoads = "DELETE FROM loads WHERE beamName=?;";
        db.execSQL(deleteFromLoads, nameArg);
        String deleteFromBeam = "DELETE FROM beam WHERE beamName=?;";
        db.execSQL(deleteFromBeam, nameArg);
        String deleteFromUnits = "DELETE FROM units WHERE beamName=?;";
        db.execSQL(deleteFromUnits, nameArg);
        String deleteFromCrossSection = "DELETE FROM crosssection WHERE beamName=?;";
        db.execSQL(deleteFromCrossSection, nameArg);
    }

    /**
     * Deletes all loads - used when the database is upgraded to a new version
     * This ensures no conflicts with new data being loaded to database
     * @param db the database to delete from
     */
    public void deleteAllLoadsForUpgrade(SQLiteDatabase db){
        // With no WHERE clause this clears the loads of every beam, saved ones included.
        db.delete("loads", null, null);
    }

    /**
     * Deletes loads in beam database
     */
    public void deleteAllLoadsCurrentBeam(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the current beam's loads are removed. Loads of saved beams stay.
        String deleteAllLoadsCurrentBeam = "DELETE FROM loads WHERE beamName='beam';";
        db.execSQL(deleteAllLoadsCurrentBeam);
    }

    /**
     * Deletes the cross section entry of the current beam
     */
    public void deleteCurrentBeamCrossSection(){
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteCurrentBeamCrossSection = "DELETE FROM crosssection WHERE beamName='beam';";
        db.execSQL(deleteCurrentBeamCrossSection);
    }

    /**
     * Edit current database beam (named "beam" in database)
     * @param newvalues HashMap that holds values to be updated, key is the column name and value is the new value
     * @return number of rows that were affected in the database
     */
    public int editBeam(HashMap<String,String>newvalues){
        return editBeam(newvalues, "beam");
    }

    /**
     * Edit a database beam of specified name
     * @param name the name of beam to edit
     * @param newvalues new values (varibale name and values)
     * @return number of rows that were affected
     */
    public int editBeam(HashMap<String, String>newvalues, String name){
        // Keys must be beam column names. The method returns 0 when no row has the name, because
        // update never creates one.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values1 = new ContentValues();

        Set<String> keys = newvalues.keySet();
        for(String key: keys){
            values1.put(key, newvalues.get(key));
        }

        int count = db.update("beam", values1, "beamName = ?", new String[]{name});
        return count;
    }

    /**
     * Edit the parameters of a specified beam of a specified beamName
     * @param values new values (varibale name and values)
     * @param beamName name of beam to edit
     * @return number of rows that were affected in the database
     */
    public int editBeamCrossSection(ContentValues values, String beamName){
        SQLiteDatabase db = this.getWritableDatabase();

        int count = db.update("crosssection", values, "beamName = ?", new String[]{beamName});
        return count;
    }

    /**
     * Edit a load of database beam (to edit load of "beam" in database)
     * @param newvalues new values
     * @param idNumber ID to identify the load to be edited
     * @return number of rows that were affected
     */
    public int editLoad(HashMap<String, String>newvalues, String idNumber){
        return editLoad(newvalues, idNumber, "beam");
    }

    /**
     * Edit a load of a specified database beam
     * @param newvalues new values
     * @param idNumber ID to identify the load to be edited
     * @param beamName name of beam for which load is to be edited
     * @return number of rows that were affected in the database
     */
    public int editLoad(HashMap<String, String>newvalues, String idNumber, String beamName){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values2 = new ContentValues();

        Set<String>keys = newvalues.keySet();
        for(String key : keys){
            values2.put(key, newvalues.get(key));
        }

        // Both id and beamName are matched because insertCustomBeam copies loads under a new name
        // with the same ids.
        int count = db.update("loads", values2, "idNumber = ? AND beamName = ?", new String[]{idNumber, beamName});
        return count;
    }

    /**
     * Delete a load from current database beam (from database beam of name "beam")
     * @param idNumber the ID of the load that is to be deleted
     */
    public void deleteLoad(String idNumber){
        deleteLoad(idNumber, "beam");
    }

    /**
     * Delete a load of a specific database beam
     * @param idNumber the ID of the load that is to be deleted
     * @param beamName the name of the beam for which the load is to be deleted
     */
    public void deleteLoad(String idNumber, String beamName){
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteLoad = "DELETE FROM loads WHERE idNumber=? AND beamName=?";
        db.execSQL(deleteLoad, new Object[]{String.valueOf(idNumber), String.valueOf(beamName)});
    }

    /**
     * Get all loads from current database beam (from database beam of name "beam")
     * @return AllLoads object that stores all the loads
     */
    public AllLoads getAllLoads(){
        return getAllLoads("beam");
    }

    /**
     * Saves / updates current database beam ("beam") with default app "beam" object
     * @param beam beam to be saved
     * @param allLoads all loads to be saved
     */
    public void setCurrentBeam(Beam beam, AllLoads allLoads){
        // editBeam needs an existing "beam" row from insertBeam, otherwise nothing is saved. The
        // returned count is not checked here.
        HashMap<String, String> values4 = new HashMap<>();
        values4.put("beamName", "beam");
        values4.put("type", beam.getType());
        values4.put("length", Float.toString(beam.getLength()));
        values4.put("Ix", Double.toString(beam.getIx()));
        values4.put("Iy", Double.toString(beam.getIy()));
        values4.put("y", Double.toString(beam.getY()));
        values4.put("elasticModulus", Double.toString(beam.getElasticModulus()));
        values4.put("poissonsRatio", Double.toString(beam.getPoissonsRatio()));

        String xPointString, shearDataString, momentDataString, deflectionDataString, stressDataString, slopeDataString;
        if(beam.getxPoint() != null){
            xPointString = CreateBeamFragment.convertArrayToString(beam.getxPoint());
        }
        else{
            xPointString = "";
        }
        if(beam.getShearData() != null){
            shearDataString = CreateBeamFragment.convertArrayToString(beam.getShearData());
        }
        else{
            shearDataString = "";
        }
        if(beam.getMomentData() != null){
            momentDataString = CreateBeamFragment.convertArrayToString(beam.getMomentData());
        }
        else{
            momentDataString = "";
        }
        if(beam.getDeflectionData() != null){
            deflectionDataString = CreateBeamFragment.convertArrayToString(beam.getDeflectionData());
        }
        else{
            deflectionDataString = "";
        }
        if(beam.getStressData() != null){
            stressDataString = CreateBeamFragment.convertArrayToString(beam.getStressData());
        }
        else{
            stressDataString = "";
        }
        if(beam.getSlopeData() != null){
            slopeDataString = CreateBeamFragment.convertArrayToString(beam.getSlopeData());
        }
        else{
            slopeDataString = "";
        }

        values4.put("xPoint", xPointString);
        values4.put("shearData", shearDataString);
        values4.put("momentData", momentDataString);
        values4.put("deflectionData", deflectionDataString);
        values4.put("stressData", stressDataString);
        values4.put("slopeData", slopeDataString);

        editBeam(values4);
        // Loads are replaced wholesale: delete all, then reinsert each one. Loads removed from
        // allLoads therefore disappear from the table.
        deleteAllLoadsCurrentBeam();

        for(Load load: allLoads.getLoadList()){
            insertLoad(load);
        }
        //Clear cross section entry of current beam and build a new one
        deleteCurrentBeamCrossSection();
        ContentValues values5 = new ContentValues();
        values5.put("beamName", "beam");
        values5.put("crossSection", beam.getCrossSection().toString());
        values5.put("width", Double.toString(beam.getWidth()));
        values5.put("height", Double.toString(beam.getHeight()));
        values5.put("diameter", Double.toString(beam.getDiameter()));
        values5.put("thickness", Double.toString(beam.getThickness()));
        values5.put("iBeamWidth", Double.toString(beam.getiBeamWidth()));
        values5.put("iBeamHeight", Double.toString(beam.getiBeamHeight()));
        values5.put("iBeamCenterThick", Double.toString(beam.getiBeamCenterThick()));
        values5.put("iBeamTopThick", Double.toString(beam.getiBeamTopThick()));

        //Update cross section table
        editBeamCrossSection(values5, "beam");
        //Insert cross section entry
        SQLiteDatabase db = this.getWritableDatabase();
        // This insert recreates the row deleted above, leaving exactly one "beam" cross section
        // row.
        db.insert("crosssection", null, values5);
    }

    /**
     * Gets all loads from specified database beam
     * @param beamName name of beam for which to get loads
     * @return AllLoads object, or null if a stored value could not be parsed
     */
    public AllLoads getAllLoads(String beamName){
        // The method returns null only on NumberFormatException. No matching rows gives an empty
        // AllLoads, so callers have to tell the two cases apart.
        Cursor cursor = null;
        try{
            AllLoads allloads = new AllLoads();

            SQLiteDatabase db = this.getWritableDatabase();
            String LOAD_SELECT_QUERY = "SELECT * FROM loads WHERE beamName=?";
            cursor = db.rawQuery(LOAD_SELECT_QUERY, new String[]{String.valueOf(beamName)});

            if(cursor.moveToFirst()) {
                do {
                    Load load = new Load();
                    // Column positions come from the constants at the top and must match the loads
                    // table order.
                    load.setId(UUID.fromString(cursor.getString(IDNUMBER)));
                    load.setType(cursor.getString(TYPE));
                    load.setReactionType(cursor.getString(REACTIONTYPE));
                    load.setLocation(Float.parseFloat(cursor.getString(LOCATION)));
                    load.setAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(AMOUNT)));
                    load.setxAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(XAMOUNT)));
                    load.setyAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(YAMOUNT)));
                    load.setMAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(MAMOUNT)));
                    load.setReactionHasAnswer(Boolean.parseBoolean(cursor.getString(REACTIONHASANSWER)));
                    load.setStartLocation(Float.parseFloat(cursor.getString(STARTLOCATION)));
                    load.setEndLocation(Float.parseFloat(cursor.getString(ENDLOCATION)));
                    load.setStartAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(STARTAMOUNT)));
                    load.setEndAmount(CommaFormat.parseDoubleCommaOrDot(cursor.getString(ENDAMOUNT)));
                    load.setIsClockwise(Boolean.parseBoolean(cursor.getString(ISCLOCKWISE)));

                    allloads.addLoad(load);
                }while (cursor.moveToNext());
                db.close();
            }
            cursor.close();
            return allloads;
        } catch (NumberFormatException e){
            if(cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Get a list of saved beams (the current beam "beam" is left out)
     * @return String array containing names of beams
     */
    public String[] getListOfBeams(){
        SQLiteDatabase db = this.getWritableDatabase();
        String BEAM_SELECT_QUERY = "SELECT * FROM beam";
        Cursor cursor = db.rawQuery(BEAM_SELECT_QUERY, null);
        ArrayList<String> beamListArray = new ArrayList<>();
        // Rows come in whatever order SQLite returns, since there is no ORDER BY. Every row needs
        // a beamName, because a null would throw at equals.
        if(cursor.moveToFirst()) {
            do {
                String dbName = cursor.getString(beamName);
                // The working beam "beam" is left out, so only names saved through
                // insertCustomBeam are listed.
                if(!dbName.equals("beam")){
                    beamListArray.add(dbName);
                }
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();
        int length = beamListArray.size();
        String[] beamList = new String[length];
        for(int i = 0; i < length; i++){
            beamList[i] = beamListArray.get(i);
        }
        return beamList;
    }

    /**
     * To get Beam object from beam table in database (this is current beam, i.e. "beam")
     * @return Beam object with beam variables from database
     */
    public Beam getBeam(){
        return getBeam("beam");
    }

    /**
     * To get beam object from database, a cursor is created and data components are queried
     * @param beamName name of beam to grab form database
     * @return Beam object called beam with all data, or null when no beam row has that name
     */
    public Beam getBeam(String beamName){
        SQLiteDatabase db = this.getWritableDatabase();
        String BEAM_SELECT_QUERY = "SELECT * FROM beam WHERE beamName=?";
        Cursor cursor = db.rawQuery(BEAM_SELECT_QUERY, new String[]{String.valueOf(beamName)});
        if(cursor.getCount() == 0){ cursor.close(); return null; }
        Beam beam = new Beam();

        //This error handling could probably be more elegant
        if(cursor.moveToFirst()) {
            String dbName = cursor.getString(this.beamName);
            // An empty stored name leaves the Beam's own default name.
            if (dbName!= null && dbName.length() > 0){
                beam.setName(dbName);
            }
            String lengthString = cursor.getString(length);
            // A null stored length falls back to 10.0f.
            if(lengthString != null){
                beam.setLength(Float.parseFloat(lengthString));
            }
            else{
                System.out.println("DB tools got length but is null, setting to 10");
                beam.setLength(10.0f);
            }
            String typeString = cursor.getString(type);
            if(typeString != null && typeString.length() > 0){
                beam.setType(typeString);
            }
            String ixString = cursor.getString(Ix);
            if(ixString != null && ixString.length() >0){
                beam.setIx(CommaFormat.parseDoubleCommaOrDot(ixString));
            }
            String iyString = cursor.getString(Iy);
            if(iyString != null && iyString.length() > 0){
                beam.setIy(CommaFormat.parseDoubleCommaOrDot(iyString));
            }
            String yString = cursor.getString(y);
            if(yString != null && yString.length() > 0){
                beam.setY(CommaFormat.parseDoubleCommaOrDot(yString));
            }
            String emString = cursor.getString(elasticModulus);
            if(emString != null && emString.length() > 0){
                beam.setElasticModulus(CommaFormat.parseDoubleCommaOrDot(emString));
            }
            // Looking up by name gives the same column as the poissonsRatio constant, 7.
            String prString = cursor.getString(cursor.getColumnIndex("poissonsRatio"));
            if(prString != null && prString.length() > 0){
                beam.setPoissonsRatio(CommaFormat.parseDoubleCommaOrDot(prString));
            }
            //xPosition data
            String xPointString = "";
            // Any exception here leaves the text as "", so the array below is set to null.
            try {
                xPointString = cursor.getString(xPoint);
            } catch (Exception e){
                e.printStackTrace();
            }
            if(xPointString != null && xPointString.length() > 0){
                // Arrays are stored as comma-joined text, for example "0.0,2.5,5.0" gives {0.0f,
                // 2.5f, 5.0f}. split drops trailing empty strings, so "1.0,2.0," gives two values.
                // An element that is not a float throws NumberFormatException out of getBeam.
                String[] stringArray = xPointString.split(",");
                float[] xpointdata = new float[stringArray.length];
                for(int i = 0; i < stringArray.length; i++){
                    xpointdata[i] = Float.parseFloat(stringArray[i]);
                }
                beam.setxPoint(xpointdata);
            } else {
                beam.setxPoint(null);
            }
            //Shear Data
            String shearDataString = "";
            // A failed read keeps "", which is stored below as a null array, the same as empty
            // text.
            try {
                shearDataString = cursor.getString(shearData);
            } catch (Exception e){

            }
            if(shearDataString != null && shearDataString.length() > 0){
                String[] stringArray = shearDataString.split(",");
                float[] shearDataArray = new float[stringArray.length];
                for(int i = 0; i < stringArray.length; i++){
                    shearDataArray[i] = Float.parseFloat(stringArray[i]);
                }
                beam.setShearData(shearDataArray);
            } else {
                beam.setShearData(null);
            }
            //Moment Data
            String momentDataString = "";
            try {
                momentDataString = cursor.getString(momentData);
            } catch (Exception e){

            }
            if(momentDataString != null && momentDataString.length() > 0){
                String[] stringArray = momentDataString.split(",");
                float[] momentDataArray = new float[stringArray.length];
                for(int i = 0; i < stringArray.length; i++){
                    momentDataArray[i] = Float.parseFloat(stringArray[i]);
                }
                beam.setMomentData(momentDataArray);
            } else {
                beam.setMomentData(null);
            }
            //Deflection Data
            String deflectionDataString = "";
            try {
                deflectionDataString = cursor.getString(deflectionData);
            } catch (Exception e){

            }
            if(deflectionDataString != null && deflectionDataString.length() > 0){
                String[] stringArray = deflectionDataString.split(",");
                float[] deflectionDataArray = new float[stringArray.length];
                for(int i = 0; i < stringArray.length; i++){
                    deflectionDataArray[i] = Float.parseFloat(stringArray[i]);
                }
                beam.setDeflectionData(deflectionDataArray);
            } else {
                beam.setDeflectionData(null);
            }
            //Stress Data
            String stressDataString = "";
            try {
                stressDataString = cursor.getString(stressData);
            } catch (Exception e){

            }
            if(stressDataString != null && stressDataString.length() > 0){
                String[] stringArray = stressDataString.split(",");
                float[] stressDataArray = new float[stringArray.length];
                for(int i = 0; i < stringArray.length; i++){
                    stressDataArray[i] = Float.parseFloat(stringArray[i]);
                }
                beam.setStressData(stressDataArray);
            } else {
                beam.setStressData(null);
            }
            //Slope Data
            String slopeDataString = "";
            try {
                slopeDataString = cursor.getString(slopeData);
            } catch (Exception e){

            }
            if(slopeDataString != null && slopeDataString.length() > 0){
                String[] stringArray = slopeDataString.split(",");
                float[] slopeDataArray = new float[stringArray.length];
                for(int i = 0; i < stringArray.length; i++){
                    slopeDataArray[i] = Float.parseFloat(stringArray[i]);
                }
                beam.setSlopeData(slopeDataArray);
            } else {
                beam.setSlopeData(null);
            }

        }
        cursor.close();
        //Now get data from cross section table
        String CROSSSECTION_SELECT_QUERY = "SELECT * FROM crosssection WHERE beamName=?";
        Cursor cursor2 = db.rawQuery(CROSSSECTION_SELECT_QUERY, new String[]{String.valueOf(beamName)});
        // Only the first crosssection row for the name is used. Empty or null fields leave the
        // Beam's existing values.
        if(cursor2.moveToFirst()){
            String crossSectionString = cursor2.getString(CROSSSECTION);
            if(crossSectionString != null && crossSectionString.length() > 0){
                beam.setCrossSection(crossSectionString);
            }
            String widthString = cursor2.getString(WIDTH);
            if(widthString != null && widthString.length() > 0){
                beam.setWidth(CommaFormat.parseDoubleCommaOrDot(widthString));
            }
            String heightString = cursor2.getString(HEIGHT);
            if(heightString != null && heightString.length() > 0){
                beam.setHeight(CommaFormat.parseDoubleCommaOrDot(heightString));
            }
            String diameterString = cursor2.getString(DIAMETER);
            if(diameterString != null && diameterString.length() > 0){
                beam.setDiameter(CommaFormat.parseDoubleCommaOrDot(diameterString));
            }
            String thicknessString = cursor2.getString(THICKNESS);
            if(thicknessString != null && thicknessString.length() > 0){
                beam.setThickness(CommaFormat.parseDoubleCommaOrDot(thicknessString));
            }
            String iBeamWidthString = cursor2.getString(IBEAMWITH);
            if(iBeamWidthString != null && iBeamWidthString.length() > 0){
                beam.setiBeamWidth(CommaFormat.parseDoubleCommaOrDot(iBeamWidthString));
            }
            String iBeamHeightString = cursor2.getString(IBEAMHEIGHT);
            if(iBeamHeightString != null && iBeamHeightString.length() > 0){
                beam.setiBeamHeight(CommaFormat.parseDoubleCommaOrDot(iBeamHeightString));
            }
            String iBeamCenterThickString = cursor2.getString(IBEAMCENTERTHICK);
            if(iBeamCenterThickString != null && iBeamCenterThickString.length() > 0){
                beam.setiBeamCenterThick(CommaFormat.parseDoubleCommaOrDot(iBeamCenterThickString));
            }
            String iBeamTopThickString = cursor2.getString(IBEAMTOPTHICK);
            if(iBeamTopThickString != null && iBeamTopThickString.length() > 0){
                beam.setiBeamTopThick(CommaFormat.parseDoubleCommaOrDot(iBeamTopThickString));
            }
        }
        cursor2.close();
        return beam;
    }
}
