/*
 * Picks and remembers the directory where the game keeps its files. init first reuses a GAME_PATH
 * saved in gameConfig.properties under the app files dir. Otherwise it prefers mounted external
 * storage with at least REQUIRED_SPACE bytes free, falls back to internal data storage, and saves
 * whichever it picks. If neither has room, it shows a dialog that finishes the activity and
 * returns false. The chosen path and the last measured free bytes stay in static fields for the
 * getters.
 */
package com.lorvovio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class AndroidEnvironment {
	
	/**
	 * Minimum free bytes a location needs, compared against blockSize * availableBlocks.
	 */
	private static long REQUIRED_SPACE = 68157440;
	private static String fileDir = null;
	/**
	 * Both stay 0 until the matching read runs; init may measure only one location or none, so a
	 * getter can return 0 for a location never read.
	 */
	private static long availCount = 0;
	private static long sdAvailCount = 0;
	
	private static void readSystem(){
		File root = Environment.getDataDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSize();
		long availBlock = sf.getAvailableBlocks();
		// Free bytes are block size times available blocks: 4096 * 20000 = 81,920,000, which
		// passes the REQUIRED_SPACE check.
		availCount = blockSize * availBlock;
		Log.i("availCount", String.valueOf(availCount));
	}
	
	private static void readSDCard(){
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long availBlock = sf.getAvailableBlocks();
		sdAvailCount = blockSize * availBlock;
		Log.i("sdAvailCount", String.valueOf(sdAvailCount));
	}
	
	/**
	 * Creates the file if it is absent and loads the existing keys so other properties survive,
	 * then rewrites the file with GAME_PATH set. Errors are swallowed, so a failed save only means
	 * init chooses a location again on the next launch.
	 */
	private static void setGamePath(Activity activity, String fileDir){
		File gameConfig = new File(activity.getFilesDir().getAbsolutePath() + "/gameConfig.properties");
		Properties props = new Properties();
		InputStream is = null;
		try{
			if(!gameConfig.exists()){
				gameConfig.createNewFile();
			}
			is = new FileInputStream(gameConfig);
			props.load(is);
            props.setProperty("GAME_PATH", fileDir);
            OutputStream out = new FileOutputStream(gameConfig);
            props.store(out, "Add Game Path");
            out.close();
		}catch(Exception e){
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {					
				}
			}
		}
	}
	
	public static boolean init(Activity activity){
		Properties props = new Properties();
		InputStream is = null;
		try{		
			File gameConfig = new File(activity.getFilesDir().getAbsolutePath() + "/gameConfig.properties");
			if(gameConfig.exists()){
				is = new FileInputStream(gameConfig);
				props.load(is);
				String value = props.getProperty("GAME_PATH");
				// A missing or empty value falls through to choosing a location anew; free space
				// is not rechecked for a saved path.
				if(value != null && !value.equals("")){
					fileDir = value;
					Log.i("Game Path", fileDir);
					return true;
				}
			}
		}catch(Exception e){			
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {					
				}
			}
		}
		// no saved game path: pick a storage location with enough free space
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			readSDCard();
			if(sdAvailCount >= REQUIRED_SPACE){
				fileDir = Environment.getExternalStorageDirectory().getPath();
				setGamePath(activity, fileDir);
				return true;
			}else{
				// External storage is mounted but too small, so try internal storage instead.
				readSystem();
				if(availCount >= REQUIRED_SPACE){
					fileDir = activity.getFilesDir().getAbsolutePath();
					setGamePath(activity, fileDir);
					return true;
				}
			}
		}else{
			readSystem();
			if(availCount >= REQUIRED_SPACE){
				fileDir = activity.getFilesDir().getAbsolutePath();
				setGamePath(activity, fileDir);
				return true;
			}
		}
		// Reached only when no location has enough space; the dialog's button dismisses it and
		// finishes the activity, while the caller gets false at once.
		showTipDialog(activity);
		return false;
	}
		
	private static void showTipDialog(final Activity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("您的存储空间不足,请进行清理后重试.");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Null until init has found or chosen a path.
	 */
	public static String getFileDirectory(){
		return fileDir;
	}
	
	public static long getAvailCount(){
		return availCount;
	}
	
	public static long getSDAvailCount(){
		return sdAvailCount;
	}
}
