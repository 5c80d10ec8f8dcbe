package com.jalreto.game.BubbleBlastEaster.utils.cache;

import android.content.Context;

import com.jalreto.game.BubbleBlastEaster.modCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class cache {

	/**
	 * Liste des fichiers en cours de sauvegarde
	 */
	private static ArrayList<String> saveInProgress = new ArrayList<String>();
	
	
	/**
	 * Sauvegarde les données dans un thread séparé
	 * @param context
	 * @param key
	 * @param data
	 * @param temp true pour écrire dans le répertoire de cache
	 */
	public static void saveData(final Context context, final String key, final Object data, final boolean temp) {

		// Null data is dropped silently: no file is written or removed.
		if(data == null)
			return;

		// The lock on data is held only while the thread starts, not during serialization. Do not
		// change data until the write ends.
		synchronized (data) {
			modCommon.Log_d("Save data to cache");		
			if(data != null){
		    Thread mThread = new Thread(){
			public void run(){
				saveThread(context, key, data, temp);
			}
		    };

			    mThread.start();
			}
		}
	}

	
	private static void saveThread(Context context, String key, Object data, boolean temp) {
		// One lock covers all keys, so saves to different files run one after another.
		synchronized (saveInProgress) {
			File file;
			if (temp) {
				file = getCacheFile(context, key);
			} else {
				file = getDataFile(context, key);
			}

			if(saveInProgress.contains(file.getAbsolutePath()))
			{
				modCommon.Log_e("/!\\ Save in progress !!! :: " + file.getAbsolutePath());
			}
			else
			{

				String filePath = file.getAbsolutePath();

				if (!saveInProgress.contains(filePath)) {
					modCommon.Log_d("cache saveThread");
					saveInProgress.add(filePath);
					// Opening the file truncates it. A failure mid-write leaves a partial file,
					// and readData then fails on it and falls back to the cache copy.
					try (FileOutputStream fos = new FileOutputStream(file)) {
						ObjectOutputStream oos = new ObjectOutputStream(fos);
						oos.writeObject(data);
						oos.close();
						modCommon.Log_d("Saved " + file.getAbsolutePath());
					}
					catch (Exception e) {
						modCommon.Log_e("Cache not Saved !!  " + e.getMessage());
						e.printStackTrace();
					}
					// The path is removed after a failure too, since the catch does not rethrow.
					saveInProgress.remove(filePath);
				}
			}
		}
	}

	
	/**
	 * Lecture des données sauvegardées
	 * @param context
	 * @param key
	 * @param ForceGetInCache true pour lire directement dans le répertoire de cache
	 * @return les données lues, ou null
	 */
	public static Object readData(Context context, String key, boolean ForceGetInCache) {
		Object data = null;
		modCommon.Log_d("Load data from cache :: " + key);
		File file;
		// The data directory is tried first. If the file is absent there, the cache directory is
		// used.
		if(!ForceGetInCache)
			file = getDataFile(context, key);
		else		
			file = getCacheFile(context, key);
		
		try {
			
			//Si le fichier n'existe pas, on cherche dans le cache
			if(!file.exists())
			{
				file = getCacheFile(context, key);
				
				//Si le fichier n'existe pas dans le cache
				if(!file.exists())
				{
					return null;					
				}
			}
			
			try (FileInputStream fis = new FileInputStream(file)) {
				ObjectInputStream ois = new ObjectInputStream(fis);
				data =  ois.readObject();
				ois.close();
			}
			modCommon.Log_d("Loaded");
		}
		catch (Exception e) {
			data = null;
			if(!ForceGetInCache)
				data = readData(context, key,true); //Si echec de la lecture du fichier principal --> on prend le tpm
			modCommon.Log_e("Cache not Loaded :: " + e.getMessage());
			e.printStackTrace();
		}		
		return data;
	}

	
	/**
	 * Renvoie le fichier de cache
	 * @param context
	 * @param key
	 * @return
	 */
	private static File getCacheFile(Context context, String key) {
		File file = null;
		try {
			// The key is used as a plain file name. A key containing a slash points into a
			// subfolder.
			file = new File(context.getCacheDir().getAbsolutePath() + "/" + key);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	
	
	/**
	 * Renvoie le fichier de données
	 * @param context
	 * @param key
	 * @return
	 */
	private static File getDataFile(Context context, String key) {
		File file = null;
		try {
			file = new File(context.getFilesDir().getAbsolutePath() + "/" + key);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
		
}
