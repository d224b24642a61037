/*
 * Provides a SQLite handle on a city database shipped as a raw resource, copying it into the app
 * cache directory on first use. openCityDatabase builds the target path and keeps the returned
 * handle in the database field. openOrCopyDatabase does the copy and the open, and returns null
 * after logging if the copy throws an IO error.
 */
package com.zalnelix.phone.android.yaodian.me.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalnelix.phone.android.yaodian.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDatabaseHelper {
	
	private Context context;
	public String cachePath = null;
	private SQLiteDatabase database;
	
	public CityDatabaseHelper(Context context){
		this.context = context;
	}
	
	public SQLiteDatabase openCityDatabase(){
		 
		cachePath = context.getCacheDir().getAbsolutePath();
		new File(cachePath);
		
		database = openOrCopyDatabase(cachePath +"/"+"usercenter_citys.db");
		return database;
	}
	
	private SQLiteDatabase openOrCopyDatabase(String databaseName){
		
		try{
			File cityFile = new File(databaseName); 
			// Copies only when the file is absent, so an existing file is opened as is; the system
			// can clear the cache directory, which makes the next call copy it again.
			if(!cityFile.exists()){
				try{
		
				InputStream myInput = context.getResources().openRawResource(R.raw.citys);  
			 
				FileOutputStream myOutput = new FileOutputStream(databaseName);  
			 
			    //transfer bytes from the inputfile to the outputfile   
			      
				byte[] buffer = new byte[400000];  
			      
				int length;  
			      
				while ((length = myInput.read(buffer))>0){  
			      
					myOutput.write(buffer, 0, length);  
			     
				}  
			      
				//Close the streams   
			     
				myOutput.close();  
			      
				myInput.close();  	
				}catch(IOException e){
					// Removes a partial file so the next call copies again instead of opening a
					// truncated database.
					cityFile.delete();
					throw e;
				}
			}
		
				return SQLiteDatabase.openOrCreateDatabase(databaseName, null);
			}catch(FileNotFoundException e){  
		           
				Log.e("Database","File not found");  
				e.printStackTrace();  
			}catch(IOException e){  
	         
					Log.e("Database","IO exception"); 
					e.printStackTrace();
			}  
			return null;  
		        
	}
 

}
