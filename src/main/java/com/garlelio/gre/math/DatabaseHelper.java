/*
 * Copies a database prebuilt in the app's assets into the app's database folder the first time it
 * is needed. createDatabase checks for the file; if it is missing, it lets SQLiteOpenHelper create
 * an empty one, closes it and overwrites it from the asset of the same name. The directory and
 * name are static, and every constructor call overwrites them, so databaseExists, copyDatabase and
 * openDatabase all use the path of the latest helper built.
 */
package com.garlelio.gre.math;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static String databaseDirectory;
	private static String databaseName = "Aptitude_Questions.db";
	private final Context context;
	private SQLiteDatabase database;
	
	public DatabaseHelper(final Context context, final String databaseName, final int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
		// Parent folder plus a trailing slash, so that databaseDirectory + databaseName is the
		// full file path.
		DatabaseHelper.databaseDirectory = context.getDatabasePath(databaseName).getParent() + "/";
		DatabaseHelper.databaseName = databaseName;
		this.context = context;
	}
	
	private boolean databaseExists() {
		final File databaseFile = new File(DatabaseHelper.databaseDirectory
				+ DatabaseHelper.databaseName);
		return databaseFile.exists();
	}

	private void copyDatabase() throws IOException {
		final InputStream inputStream = this.context.getAssets().open(
				DatabaseHelper.databaseName);
		final String outFileName = DatabaseHelper.databaseDirectory
				+ DatabaseHelper.databaseName;
		final OutputStream outputStream = new FileOutputStream(outFileName);
		final byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream. The loop copies chunks of up to 1024 bytes until read
		// returns -1 or 0.
		while ((length = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, length);
		}
		outputStream.flush();
		outputStream.close();
		inputStream.close();
	}

	public void createDatabase() throws IOException {
		// Opening an existing file writably lets SQLiteOpenHelper call onUpgrade when the stored
		// version is lower than the constructor's.
		if (this.databaseExists()) {
			getWritableDatabase();
		}

		if (!this.databaseExists()) {
			// By getting a readable database here, SQLiteOpenHelper's logic
			// will
			// check whether there is a database at the default application
			// package
			// location and if not create an empty database at that location
			// then
			// return a reference to that database.
			getReadableDatabase();
			// Releases the helper's connection to the empty file before the asset overwrites it.
			close();
			try {
				this.copyDatabase();
			} catch (IOException mIOException) {
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}
	
	public boolean openDatabase() {
		this.database = SQLiteDatabase.openDatabase(DatabaseHelper.databaseDirectory
				+ DatabaseHelper.databaseName, null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		return this.database != null;
	}
	
	@Override
	public synchronized void close() {
		if (this.database != null) {
			this.database.close();
		}
		super.close();
	}
	
	@Override
	public void onCreate(final SQLiteDatabase database) {
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

		// user data of version 2 or older has no Topics table yet
		if (databaseName.equals("User_Data.db")){
			if (oldVersion<=2)
			{
				 final String[] topics = new String[] { "Fractions", "Ratio & Proportion", "Inequalities", 
						 									"HCF & LCM", "Ages", "Average", "Percentage",
						 									"Interest", "Time & Distance", "Progressions",
					 							 			"Mixtures","Trains","Number Theory","Probability",
					 									"Permutations", "Coordinate Geometry", "Algebra",
					 									"Area & Volume", "Time & Work"};

				 
				 db.execSQL("CREATE TABLE Topics " +
	                     "('Topic' CHAR, " +
	                     "'LastRead' CHAR)");
				 
				 // Each of the 19 topics starts with LastRead '1', which getLastRead returns until
				 // updateLastRead changes it.
				 for (int i=0;i<topics.length;i++)
		                db.execSQL("INSERT INTO Topics " +
		                             "VALUES(" +
		                             "'" + topics[i] + "'," +
		                             "'1')");
				 return;
			}
		  
		}
	}
}
