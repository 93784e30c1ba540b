/*
 * Runs the app's queries on the questions database and the user-data database through
 * DatabaseHelper. The call order is: constructor, open (copies the asset file if needed),
 * openDatabase (stores a readable handle in database), then the queries, then close. The queries
 * cover questions, formulas, bookmarks, row counts and the last-read question of each topic.
 */
package com.garlelio.gre.math;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class DbHelper {
	private final Context context;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    
    public DbHelper (final Context context, final String databaseName) {
            // Any name other than the questions database gets version 3, so a user-data file at
            // version 2 or lower gains the Topics table when it is opened.
            int version =3;
            this.context = context;
            if (databaseName.equals("Aptitude_Questions.db") )
            	version = 2;
            
            dbHelper = new DatabaseHelper(this.context, databaseName, version);
    }
  
    public DbHelper open() {
            try {
                    dbHelper.createDatabase();
            } catch (final IOException exception) {
                    throw new Error("UnableToCreateDatabase");
            }
            return this;
    }
    public DbHelper openDatabase() {
            try {
                    // Opens the file directly, closes it along with the helper's connections, then
                    // reopens it through the helper.
                    dbHelper.openDatabase();
                    dbHelper.close();
                    database = dbHelper.getReadableDatabase();
            } catch (final SQLException sqlException) {
                    throw sqlException;
            }
            return this;
    }
  
    public void close() {
    	dbHelper.close();
    
    } 
	  
    /**
     * topic and id are spliced into the SQL, so topic must be a table name and id a numeric
     * Ques_id. The cursor is on the first row, or empty if nothing matched; the caller closes it.
     */
    public Cursor getQuestion(final String id,final String topic) {
    	try { 
            final String sql = "SELECT * FROM '"+topic+"' where Ques_id=" + id;
            final Cursor cursor = database.rawQuery(sql, null);
  
            if (cursor != null) {
                    cursor.moveToFirst();
            }
    
            return cursor;
    	} catch (final SQLException sqlException) {
            throw sqlException;
 		}
    }
    
    /**
     * id is matched against the Topic column. On a new cursor, moveToNext lands on the first row,
     * so the caller can read it at once.
     */
    public Cursor getFormulasByTopic(final String id) {
    	try { 
            final String sql = "SELECT Formula FROM FORMULAS where Topic=?";
            final Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(id) });
  
            if (cursor != null) {
                    cursor.moveToNext();
            }
    
            return cursor;
    	} catch (final SQLException sqlException) {
            throw sqlException;
 		}
    }
  
  
  
 public void addBookmark(String id,String topic){
	 
	    try {
	      	  
	       final String sql="INSERT INTO Bookmarks VALUES(?,?)";
	       // The row is written topic first and id second.
	       database.execSQL(sql, new Object[] { String.valueOf(topic), String.valueOf(id) });
	        
	} catch (final SQLException sqlException) {
   
	   throw sqlException;
	}

 }

  public Cursor getBookmarks() {
 	try { 
         final String sql = "SELECT * FROM Bookmarks";
         final Cursor cursor = database.rawQuery(sql, null);
         if (cursor != null) {
                 cursor.moveToFirst();
         }
 
         return cursor;
 	} catch (final SQLException sqlException) {
         throw sqlException;
		}
 }

  public void removeBookmark(String id, String topic){
	  
	  try {
      	  
	       // Removes every matching row, including duplicates left by repeated addBookmark calls.
	       final String sql="DELETE FROM Bookmarks WHERE Ques_id=? AND Topic=?";
	       database.execSQL(sql, new Object[] { String.valueOf(id), String.valueOf(topic) });
	       
	        
	} catch (final SQLException sqlException) {
  
	   throw sqlException;
	  
	  }
}
 public boolean isBookmarked(String ques_id,String topic){
	 boolean bookmarked=false;
	    
		final String sql = "SELECT * FROM Bookmarks WHERE Ques_id=? AND Topic=?";
		Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(ques_id), String.valueOf(topic) });
		// moveToFirst is false on an empty result, so a single match is enough to count as
		// bookmarked.
		bookmarked = cursor.moveToFirst();
		
		cursor.close();
		return bookmarked;
 }
	    
 
  public int countRows(final String table) {
	int  count_rows = 0;
    final String sql = "SELECT Ques_id FROM '"+table+"'";
    Cursor cursor = this.database.rawQuery(sql, null);
    count_rows = cursor.getCount();
    cursor.close();
    return count_rows;
}  
  
  public boolean hasRowCount(final String count,final String table){
	int count_rows = 0;
	final String sql = "SELECT Ques_id FROM '"+table+"'";
	Cursor cursor = this.database.rawQuery(sql, null);
	count_rows = cursor.getCount();
	cursor.close();
	// Compares decimal text: 25 rows match "25" but not "025".
	return  Integer.toString(count_rows).equals(count);
	}
	    
                
  public void updateLastRead(final String topic,final String ques_id) 
  { 
	final String sql = "UPDATE Topics"+ " SET LastRead=? WHERE Topic=?"; 
	database.execSQL(sql, new Object[] { String.valueOf(ques_id), String.valueOf(topic) }); 
  	
  } 
 	  
   
  public String getLastRead(final String topic)
  {
	final String sql = "Select Lastread from Topics where Topic=?";
	Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(topic) });
	// Reads the first column of the first match. If the topic has no row, getString on the empty
	// cursor throws.
	cursor.moveToFirst();
	final String lastread = cursor.getString(0);
	cursor.close();
	
	return lastread;
  }
  
}
