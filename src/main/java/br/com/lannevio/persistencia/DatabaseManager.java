/*
 * Shares one SQLiteDatabase across callers by reference counting. getInstance creates the
 * singleton and its DatabaseHelper; openDatabase opens the writable database only for the first
 * outstanding caller, and closeDatabase closes it only when the last caller releases it. A private
 * helper can also copy a database file kept under an older name to the current name.
 */
package br.com.lannevio.persistencia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

   private AtomicInteger mOpenCounter = new AtomicInteger();
   
   private static final String NOME_BANCO_NOVO = "br.com.lannevio.guia.sqlite3";

   private static DatabaseManager instance;
   private static DatabaseHelper mDatabaseHelper;
   private SQLiteDatabase mDatabase;

   private static void renameDatabases(Context context){
	   File newDbFile = context.getDatabasePath(NOME_BANCO_NOVO);
	   // When the new file already exists nothing is copied, so an existing database is never
	   // overwritten; a failed copy is only printed, and the old file stays in place either way.
	   if(newDbFile.exists()){
		   return;
	   }
	   File oldFileMaster = context.getDatabasePath("com.lannevio.sqlite3.46");

	   //Pode ter um DB filho?
	   if(oldFileMaster.exists()){
		   try {
			   copyFile(oldFileMaster, newDbFile);
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
	   }
   }
   
   private static void copyFile(File src, File dst) throws IOException
   {
       InputStream in = new FileInputStream(src);
       try {
           OutputStream out = new FileOutputStream(dst);
           try {
               // Transfer bytes from in to out
               byte[] buf = new byte[1024];
               int len;
               // read returns -1 at end of stream, which ends the loop; each write copies only the
               // len bytes actually read into the 1024-byte buffer.
               while ((len = in.read(buf)) > 0) {
                   out.write(buf, 0, len);
               }
           }
           finally {
               // The nested finally blocks close out and then in even when a read or write throws.
               out.close();
           }
       }
       finally {
           in.close();
       }
   }

   public static synchronized DatabaseManager getInstance(Context context) {
      // Only the context of the first call builds the helper; later calls get the same instance
      // whatever context they pass.
      if (instance == null) {
         instance = new DatabaseManager();
         
         mDatabaseHelper = new DatabaseHelper(context);
      }
      return instance;
   }

   public synchronized SQLiteDatabase openDatabase() {
      // Each openDatabase must be paired with exactly one closeDatabase. Example: two callers open
      // (counter 1, then 2, database opened once), one closes (counter 1, stays open), and the
      // other closes (counter 0, closed).
      if(mOpenCounter.incrementAndGet() == 1) {
         // Opening new database
         mDatabase = mDatabaseHelper.getWritableDatabase();
      }
      return mDatabase;
   }
  
   public synchronized void closeDatabase() {
      if(mOpenCounter.decrementAndGet() == 0) {
         // Closing database
         mDatabase.close();

      }
   }
}
