/*
 * Main Cocos2d-x activity for this build and the Communication implementation that Channel
 * forwards to. onCreate runs AndroidEnvironment.init, and only when a storage directory is found
 * does it register itself with Channel and start the game. startGame writes a device info file,
 * creates the game folders, installs the GL view and may add the memory overlay. sdkInit,
 * enterLoginWindow and payment wrap Xiaomi game-center SDK calls, and a successful login is
 * reported to native code through Channel.login.
 */
package com.solvevan.xianji.xiaomi;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager.LayoutParams;

import com.lorvovio.channel.Channel;
import com.lorvovio.channel.Communication;
import com.lorvovio.memory.MemoryMoniter;
import com.lorvovio.util.AndroidEnvironment;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class XianjiXiaoMi extends Cocos2dxActivity implements Communication{
	static {  
        // The native libraries are loaded when the class loads, before any native method such as
        // Channel's nativeLogin can be called.
        System.loadLibrary("cocosdenshion");  
        System.loadLibrary("lua");
        System.loadLibrary("game");  
    }  
	private Cocos2dxGLSurfaceView mGLView;  //OpenGL ES Surface
	/**
	 * Storage root from AndroidEnvironment; it is set only when init succeeds and is the base of
	 * every file this class writes.
	 */
	private String fileDir = null;
	@Override  
    public void onCreate(Bundle savedInstanceState)  
    {  
		super.onCreate(savedInstanceState);
		// On failure a dialog is already showing and no game setup happens, so mGLView stays null,
		// which onPause and onResume check for.
		if(AndroidEnvironment.init(this)){
			Channel.init(this);
			fileDir = AndroidEnvironment.getFileDirectory();
			//*************Start Game*******************//
			String packageName = getApplication().getPackageName();  
			super.setPackageName(packageName);  
			getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			startGame();
		}
    }  
	
    
    private void startGame(){
    	
		// Both steps depend on fileDir set in onCreate; info.dt goes in fileDir itself, not in the
		// game folder.
		writeDeviceInfo();
		this.createStorageFolderIfNeeed();
	
		// The content view must be set before MemoryMoniter, which adds its overlay with
		// addContentView.
		setContentView(R.layout.game_demo);
		mGLView = (Cocos2dxGLSurfaceView)findViewById(R.id.game_gl_surfaceview);
		mGLView.setTextField((Cocos2dxEditText)findViewById(R.id.textField));
		MemoryMoniter.showAvailMemory(this);
    }
    
    
	/**
	 * Creates fileDir/xiaoyaojue and then fileDir/xiaoyaojue/res; mkdir makes one level only, so
	 * the parent must come first, and its result is ignored.
	 */
	protected void createStorageFolderIfNeeed() {
		String SURFIX = "/xiaoyaojue";
		String resSuffix = "/res";
		String path = fileDir + SURFIX;
		File file = new File(path);
		if(!file.exists()){
			file.mkdir();
		}
		
		path = path.concat(resSuffix);
		File fileres = new File(path);
		if(! fileres.exists()){
			fileres.mkdir();
		}	
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		if(mGLView != null)
			mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mGLView != null)
			mGLView.onResume();
	}	
	
	protected void writeDeviceInfo(){
		// get init memory of system
		String memInfoPath = "/proc/meminfo";
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		int INITIAL_MEMORY = 0;
		try {
			fileReader = new FileReader(memInfoPath);
			bufferedReader = new BufferedReader(fileReader, 8192);
			String memInfoLine = bufferedReader.readLine();
			// The first line of /proc/meminfo looks like "MemTotal: 1024000 kB"; splitting on
			// whitespace gives ["MemTotal:", "1024000", "kB"], so index 1 is the total in kB.
			String[] memInfo =  memInfoLine.split("\\s+");
			for(String infos : memInfo){
				Log.i(memInfoLine, infos + "\t");
			}
			// If reading fails with an IOException, INITIAL_MEMORY stays 0 and the file records
			// RAM:0.
			INITIAL_MEMORY = Integer.valueOf(memInfo[1]);
			bufferedReader.close();
		} catch (IOException e) {
		}
		
		Context context = getWindow().getContext();
		TelephonyManager mTelephonyMgr = (TelephonyManager)context
				.getSystemService(Context.TELEPHONY_SERVICE);
		FileOutputStream out = null;
		try
		{
			// If the file cannot be opened, nothing is written and the method returns early.
			out = new FileOutputStream(new File(fileDir + "/info.dt"));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			// Each field defaults to a single space, so every key still appears when the system
			// value is null or empty.
			String IMEI = " ";
			String PHONE_NUM = " ";
			String PHONE_MODEL = " ";
			String RELEASE = " ";
			if (mTelephonyMgr.getDeviceId() != null
					&& !mTelephonyMgr.getDeviceId().equals(""))
			{
				IMEI = mTelephonyMgr.getDeviceId();
			}
			if (mTelephonyMgr.getLine1Number() != null
					&& !mTelephonyMgr.getLine1Number().equals(""))
			{
				PHONE_NUM = mTelephonyMgr.getLine1Number();
			}
			if (Build.MODEL != null && !Build.MODEL.equals(""))
			{
				PHONE_MODEL = Build.MODEL;
			}
			if (Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.equals(""))
			{
				RELEASE = Build.VERSION.RELEASE;
			}
			// Written as key:value lines to fileDir/info.dt, replacing any earlier content.
			String info = "IMEI:" + IMEI 
					+ "\n" + "PHONE_NUM:" + PHONE_NUM 
					+ "\n" + "PHONE_MODEL:"
					+ PHONE_MODEL + "\n" + "RELEASE:" + RELEASE
					+ "\n" + "RAM:" + INITIAL_MEMORY;
			out.write(info.getBytes());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Appends one CRLF-terminated line to fileDir/XYJLog.txt and opens and closes the file on
	 * every call.
	 */
	private void writeLog(String log)
	{
		log += "\r\n";
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(new File(fileDir + "/XYJLog.txt"), true);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return;
		}
		try
		{
			out.write(log.getBytes());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void sdkInit() {	
		// Registers the app with MiCommplatform as an online game, using the given id and key.
		MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(0);
        appInfo.setAppKey("YOUR_APP_KEY");
        appInfo.setAppType(MiGameType.online);
        MiCommplatform.Init(this, appInfo);
	}

	@Override
	public void enterLoginWindow() {
		// The orientation is set to horizontal before the login UI opens.
		MiCommplatform.getInstance().update_screen_orientation(ScreenOrientation.horizontal);
		MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            public void finishLoginProcess(int code,
                    MiAccountInfo miAccountInfo) {
                switch (code) {
                    // Only code 0 is handled: the uid and session id go through Channel.login to
                    // native code, and every other code is ignored.
                    case 0: // login succeeded
                    	String uid = String.valueOf(miAccountInfo.getUid());
                	    String session = miAccountInfo.getSessionId();
                	    Log.i("---------uid ："  , uid);
                        Channel.login(uid, session);
                    	break;
                    default:
                    	break;
                }
            }
        });
	}

	@Override
	public void payment(String userName, String num, String id, String recentRealmId) {	  
		Log.i("---------num ：", num);
		Log.i("---------id ：", id);
		Log.i("---------recentRealmId ：", recentRealmId);
		MiBuyInfoOnline online = new MiBuyInfoOnline();
		// Each payment gets a fresh random order id; id and recentRealmId are joined with "Z", so
		// id 42 and realm 7 give "42Z7".
		online.setCpOrderId(UUID.randomUUID().toString());
		online.setCpUserInfo(id+"Z"+recentRealmId);
		// num must parse as an int, or parseInt throws NumberFormatException before the SDK is
		// called.
		online.setMiBi(Integer.parseInt(num));
		MiCommplatform.getInstance().miUniPayOnline(this, online, new OnPayProcessListener() {
			// The result code is received but no case acts on it.
			public void finishPayProcess(int code) {
				switch (code) {
				default:
					break;
				}
			}
		});
	}
}
