/*
 * Uses a prebuilt SQLite file from assets, copied once into the app's database directory, and
 * reads whole tables or their favorite rows into a JSON array string. Columns 1 to 3 of each row
 * hold Base64 text encrypted with AES, which is decrypted with a key the caller passes in Base64;
 * other columns are copied as text. CopyDB must run before any read, because the open-helper hooks
 * create no tables. getData and getFav share the cipher and scratch fields, so reads on one helper
 * must run one at a time.
 */
package com.cyvirix.config;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SdCardPath") public class SqlLiteDbHelper extends SQLiteOpenHelper
{
	public static final String DATABASE_NAME="sandwich.sqlite";
	/**
	 * The path is static and set by every constructor, so all instances share the path from the
	 * last context used.
	 */
	public static String DATABASE_PATH="";
	public SQLiteDatabase database;
	public Context context;
	public Cipher cipher;
	public String SrcData;
	public SqlLiteDbHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, 1);
		// Holds the parent directory of the database file, ending in a slash so the file name can
		// be appended directly.
		DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		this.context=context;
	}
	
	//CopyDB
	
	public void CopyDB() throws IOException
	{
		// The copy is skipped once any file exists at the target path, whatever it contains.
		if(!databaseExists())
		{
			InputStream myinput=context.getAssets().open(DATABASE_NAME);
			String outputfile=DATABASE_PATH+DATABASE_NAME;
			OutputStream outputStream=null;
			try
			{
			// mkdir creates only the last directory level, so the parent directory must already
			// exist.
			File f=new File(DATABASE_PATH);
			if(!f.exists())
			{
				f.mkdir();
			}		
			outputStream=new FileOutputStream(outputfile);
			byte[] buffer =new byte[1024];
			int length;
			// read returns -1 at the end of the stream, which ends the loop.
			while((length=myinput.read(buffer))>0)
			{
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			outputStream.close();
			}
			catch (IOException e)
			{
				// A partial file would count as installed, so the copy would never be retried.
				if(outputStream!=null) outputStream.close();
				new File(outputfile).delete();
				throw e;
			}
			finally
			{
				myinput.close();
			}
		}
	}
	
	
	
	public final boolean databaseExists()
	{
		return new File(DATABASE_PATH+DATABASE_NAME).exists();
	}


	@Override
	public void onCreate(SQLiteDatabase db){} 

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public void openDataBase()
	{
		String DBPATH=DATABASE_PATH+DATABASE_NAME;
		// CREATE_IF_NECESSARY makes an empty database if the file is absent. This handle is
		// separate from the one getReadableDatabase gives the read methods.
		database=SQLiteDatabase.openDatabase(DBPATH, null, SQLiteDatabase.CREATE_IF_NECESSARY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);	
	}
	
	
	  /**
	   * Starts at 1 and grows by one for each row read, across all calls to getData and getFav,
	   * and nothing shown resets it.
	   */
	  public int rowcount=1;
	  /**
	   * These scratch fields are overwritten for each decrypted cell.
	   */
	  public byte[] cipherTextArray;
	  public String enc;
	  public byte[] DecryptedData;
	/**
	 * Builds the AES cipher once per call, reads every row of the table and turns each row into a
	 * JSON object keyed by column name. For example, a table with columns a, b, c, d, e gives
	 * objects holding a and e as stored text and b, c, d decrypted. The table name is put into the
	 * SQL text as given. An empty table gives "[]".
	 */
	public String getData(String base64Key, String TableName) 
	{
		try
		{
		byte[] decryptionKey = Base64.decode(base64Key, Base64.DEFAULT);
		// The decoded key must be 16, 24 or 32 bytes, or init throws InvalidKeyException, which
		// leaves through the outer catch.
		SecretKeySpec KS = new SecretKeySpec(decryptionKey, 0, decryptionKey.length, "AES");
		cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, KS, cipher.getParameters());
		// This opens the same file through the open helper. If the file is missing, an empty
		// database is created and the query fails for lack of the table.
		SQLiteDatabase db = this.getReadableDatabase();
		JSONArray resultSet    = new JSONArray();
		Cursor c = null;
		try
		{ 
		c = db.rawQuery("select * from "+TableName,null);
		if (c == null)
		{
			return null;
		}

       // With no rows there is nothing to read, and the result is an empty array.
       if (c.moveToFirst())
		do 
		{

			JSONObject rowObject = new JSONObject();
				for( int i=0 ; i< c.getColumnCount() ; i++ )
				{
					try 
					{	
						// For six columns, i runs from 0 to 5: columns 1, 2 and 3 are decrypted,
						// and 0, 4 and 5 are stored as text.
						if(i >0 && i<=3)
						{
						enc = c.getString(i);
						cipherTextArray = Base64.decode(enc, Base64.DEFAULT);
						// doFinal resets the cipher, so one cipher decrypts each cell in turn. A
						// wrong key or bad padding throws a GeneralSecurityException that ends the
						// whole read, and the finally block still closes the cursor and database.
						DecryptedData  = cipher.doFinal(cipherTextArray);
						// Decodes the bytes with the platform default charset, which is UTF-8 on
						// Android.
						SrcData = new String(DecryptedData);
						rowObject.put(c.getColumnName(i) , SrcData);
						}
						else
						{
							// A NULL cell gives null, and JSONObject.put with null removes the
							// key, so that column is missing from the row's object.
							rowObject.put(c.getColumnName(i) , c.getString(i));	
						}
					} 
					catch (JSONException e) 
					{
						 // A JSONException drops only that column, and the row is still added.
						 e.printStackTrace();
					}
				}
			resultSet.put(rowObject);
				        rowcount++;
		}while(c.moveToNext()); 
		}
		catch (SQLException e) 
		{
			throw e;
		}
		finally
		{
			if (c != null) c.close();
			// The next read opens the database again through getReadableDatabase.
			db.close();
		}
		
		return resultSet.toString();
		}
		catch (GeneralSecurityException e)
		{
			// Key and decryption failures leave as the original checked exception without
			// wrapping. The throw keyword only satisfies the compiler's flow check, since
			// sneakyThrow always throws.
			throw sneakyThrow(e);
		}
	}	
	
	/**
	 * Works like getData but keeps only rows whose isfavorite column equals 1. No match gives
	 * "[]".
	 */
	public String getFav(String base64Key, String TableName) 
	{
		try
		{
		byte[] decryptionKey = Base64.decode(base64Key, Base64.DEFAULT);
		SecretKeySpec KS = new SecretKeySpec(decryptionKey, 0, decryptionKey.length, "AES");
		cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, KS, cipher.getParameters());
		SQLiteDatabase db = this.getReadableDatabase();
		JSONArray resultSet    = new JSONArray();
		Cursor c = null;
		try
		{ 
		c = db.rawQuery("select * from "+TableName+" where isfavorite = 1",null);
		if (c == null)
		{
			return null;
		}

       // With no rows there is nothing to read, and the result is an empty array.
       if (c.moveToFirst())
		do 
		{

			JSONObject rowObject = new JSONObject();
				for( int i=0 ; i< c.getColumnCount() ; i++ )
				{
					try 
					{	
						if(i >0 && i<=3)
						{
						enc = c.getString(i);
						cipherTextArray = Base64.decode(enc, Base64.DEFAULT);
						DecryptedData  = cipher.doFinal(cipherTextArray);
						SrcData = new String(DecryptedData);
						rowObject.put(c.getColumnName(i) , SrcData);
						}
						else
						{
							rowObject.put(c.getColumnName(i) , c.getString(i));	
						}
					} 
					catch (JSONException e) 
					{
						 e.printStackTrace();
					}
				}
			resultSet.put(rowObject);
				        rowcount++;
		}while(c.moveToNext()); 
		}
		catch (SQLException e) 
		{
			throw e;
		}
		finally
		{
			if (c != null) c.close();
			db.close();
		}
		
		return resultSet.toString();
		}
		catch (GeneralSecurityException e)
		{
			throw sneakyThrow(e);
		}
	}


	public void update(ContentValues values, String tablename, String Id, String value) {
		SQLiteDatabase db = this.getReadableDatabase();	
		try{
			// Id is a column name written into the where clause, and value is bound as the
			// parameter. A null value becomes the text "null" through String.valueOf.
			db.update(tablename, values, Id + " =? " , new  String[] {String.valueOf(value)});
			db.close();
		}		
		catch (SQLException e) 
		{
			throw e;
		}
	}

	// Passes a checked exception on to the caller without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
	{
		// T is inferred as RuntimeException at the call site, so no throws clause is needed, and
		// the erased cast throws the original exception object unchanged.
		throw (T) throwable;
	}
}
