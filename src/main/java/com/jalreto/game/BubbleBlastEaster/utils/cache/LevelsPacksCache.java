/*
 * Keeps one LevelsPacks in memory and stores it in three copies: a main file and a BCK file
 * written through cache.saveData, and a Base64-encoded serialized copy in the "lvlpacks" shared
 * preferences. getScoresCache loads it lazily on first use, trying the main file, then the
 * preference copy, then the BCK file, and finally a new empty LevelsPacks, so it never returns
 * null. save updates memory at once while the file and preference writes finish on background
 * threads. Passing null to save deletes all three copies.
 */
package com.jalreto.game.BubbleBlastEaster.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalreto.game.BubbleBlastEaster.modCommon;
import com.jalreto.game.BubbleBlastEaster.utils.levels.LevelsPacks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public final class LevelsPacksCache {

	private static LevelsPacks _levelsPacks;
	
	/**
	 * Charge les LevelsPacks : fichier principal, puis sauvegarde des préférences,
	 * puis fichier BCK, sinon nouvelle instance.
	 * @param context
	 */
	private static void load(Context context){
		// With false, readData reads the files directory and falls back to a cache-directory file
		// of the same name.
		_levelsPacks = (LevelsPacks) cache.readData(context, "LevelsPacksScore", false);
		
		// repairFromPref assigns _levelsPacks itself and leaves it null when the preference is
		// empty or cannot be read.
		if(_levelsPacks == null)
			repairFromPref(context);	
		
		if(_levelsPacks == null)
			_levelsPacks = (LevelsPacks) cache.readData(context, "LevelsPacksScoreBCK", false);

		//Init;
		if(_levelsPacks == null){
			_levelsPacks = new LevelsPacks();
		}	
	}
	
	
	/**
	 * Sauvegarde les LevelsPacks dans le fichier principal, le fichier BCK et les préférences ;
	 * null efface les trois.
	 * @param context
	 * @param lvlpack2save
	 */
	public static void save(Context context, LevelsPacks lvlpack2save){
		// Memory is updated before the asynchronous writes start, so getScoresCache returns the
		// new value right away.
		_levelsPacks = lvlpack2save;
		if(lvlpack2save == null){
			context.deleteFile("LevelsPacksScore");
			context.deleteFile("LevelsPacksScoreBCK");
			context.getSharedPreferences("lvlpacks", Context.MODE_PRIVATE).edit().clear().commit();
			return;
		}
		cache.saveData(context, "LevelsPacksScore", lvlpack2save, false);
		cache.saveData(context, "LevelsPacksScoreBCK", lvlpack2save, false);
		try {
			// Serialization for the preference copy happens here on the calling thread; only the
			// Base64 encoding and the commit run in the background.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(lvlpack2save);
			oos.close();
			backupPref(context, bos.toByteArray());
		} catch (IOException e) {
			modCommon.Log_e("BACKUP PREF : NOK ");
			e.printStackTrace();
		}
	}

    
	public static LevelsPacks getScoresCache( Context context) {
		if(_levelsPacks == null) {
			load(context);			
		}
		return _levelsPacks;
	}	




	public static void removeAll(Context context) {
		if(_levelsPacks == null) {
			load(context);			
		}
		_levelsPacks = null;
		// save(null) clears memory, deletes both files and empties the preferences, so the next
		// getScoresCache starts from a new instance.
		save(context, null);
	}


	public static void backupPref(final Context context,final byte[] data) {

		if(data != null){
			// Each call starts its own thread, so two quick saves can commit their preference
			// copies in either order.
			Thread mThread = new Thread(){
				@Override
				public void run(){

					backupPrefThread(context, data);

				}
			};
			mThread.setPriority(Thread.MAX_PRIORITY);
			mThread.start();
		}
	}

	public static void backupPrefThread(Context context,byte[] data) {
		if(data == null){
			modCommon.Log_e("backupPrefThread : DATA == NULL");
			return;
		}
		else{
			SharedPreferences settings = context.getSharedPreferences("lvlpacks", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			
			try {
				// If encoding throws, the editor is still committed with nothing put, which leaves
				// the earlier backup as it was.
				editor.putString("lvlpacksbackup", modCommon.base64Encode(data));
				modCommon.Log_d("BACKUP PREF : OK ");
			} 
			catch (Exception e) {
				modCommon.Log_e("BACKUP PREF : NOK ");
				e.printStackTrace();
			}				

			editor.commit();
		}
	}


	public static void repairFromPref(Context context) {
		
		SharedPreferences settings = context.getSharedPreferences("lvlpacks", Context.MODE_PRIVATE);
		String str =  settings.getString("lvlpacksbackup", "");

		// A missing key reads as the default empty string and counts as no backup.
		if(str.equals("")){
			modCommon.Log_e("str [From PREF] : " + str);
			modCommon.Log_e("Restore from pref FAIL, pref is empty");
			return;
		}
		else
		{
			modCommon.Log_d("str [From PREF]");
		}


		// Reverses the encoding done in backupPrefThread before Java deserialization.
		byte[] b = modCommon.base64Decode(str);        
		
		try {            
			ByteArrayInputStream fis = new ByteArrayInputStream(b);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// If any of the caught exceptions is thrown, this assignment never runs, so
			// _levelsPacks keeps its previous value and load goes on to the BCK file.
			_levelsPacks = (LevelsPacks) ois.readObject();
			ois.close();                
			fis.close();
		} catch (StreamCorruptedException e) {
			modCommon.Log_e("Restore from pref FAIL, SOMETHING IS WRONG WITH PREF BACKUP");
			e.printStackTrace();
		} catch (OptionalDataException e) {
			modCommon.Log_e("Restore from pref FAIL, SOMETHING IS WRONG WITH PREF BACKUP");
			e.printStackTrace();
		} catch (IOException e) {
			modCommon.Log_e("Restore from pref FAIL, SOMETHING IS WRONG WITH PREF BACKUP");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			modCommon.Log_e("Restore from pref FAIL, SOMETHING IS WRONG WITH PREF BACKUP");
			e.printStackTrace();
		}       
	}

}
