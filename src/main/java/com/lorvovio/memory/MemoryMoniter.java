/*
 * The worker thread reads available memory from ActivityManager and sends each reading to a
 * Handler in a Message bundle. The Handler is created on the thread that calls showAvailMemory,
 * and it writes the value, plus the change since the previous reading, into a TextView laid over
 * the activity. showAvailMemory only creates a monitor when the assets file config.properties sets
 * OPEN_MEMORY_MONITER to true.
 */
package com.lorvovio.memory;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * On-screen overlay of available memory, refreshed every 2 seconds by a background thread that
 * stops once its activity is finishing. It is created only through showAvailMemory.
 */
public class MemoryMoniter implements Runnable {

	private static MemoryMoniter memoryMoniter = null;
	
	private Activity activity = null;
	private TextView displayer = null;
	private MemoryInfoHander hander = null;
	private ActivityManager activityManager = null;
	private ActivityManager.MemoryInfo memoryInfo = null;
	/**
	 * Previous reading in bytes; 0 means no reading yet.
	 */
	private long lastAvailMemory = 0;
	
	/**
	 * Order matters: the displayer and handler must exist before the thread starts, because run
	 * sends a message at once and handleMessage writes to displayer.
	 */
	private MemoryMoniter(Activity activity) {
		this.activity = activity;
		activityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
		createDisplayer();
		memoryInfo = new ActivityManager.MemoryInfo();
		hander = new MemoryInfoHander();
		Thread memoryMoniterThread = new Thread(this);
		memoryMoniterThread.start();
	}
	
	private void createDisplayer(){
		displayer = new TextView(activity);
		displayer.setTextColor(Color.YELLOW);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Places the text at the bottom of the content area, full width, shifted right by 100
		// pixels.
		lp.leftMargin = 100;
		lp.gravity = Gravity.BOTTOM;
		activity.addContentView(displayer, lp);
	}
	
	public static void showAvailMemory(Activity activity){
		Properties props = new Properties();
		InputStream is = null;
		try{
			is = activity.getAssets().open("config.properties");
			props.load(is);
			String value = props.getProperty("OPEN_MEMORY_MONITER");
			if(value != null && value.equals("true")){
				memoryMoniter = new MemoryMoniter(activity);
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
	}
	
	private long getAvailMemory(){
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}
	
	public void run() {
		// The loop ends once the activity is finishing, but it is checked only once every 2
		// seconds, so one more reading may be sent after finishing begins.
		while(!activity.isFinishing()){
			try{
				Message message = new Message();
				message.what = 1001;
				message.setTarget(hander);
				Bundle data = new Bundle();
				long availMemory = getAvailMemory();
				data.putLong("availMem", availMemory);
				// The first reading seeds lastAvailMemory, so its diff is 0 and its flag is "+".
				if(lastAvailMemory == 0){
					lastAvailMemory = availMemory;
				}
				// diff is positive when available memory dropped: last 500,000,000 and now
				// 480,000,000 give diff 20,000,000 and flag "+", meaning more memory is in use; a
				// rise gives "-" with the absolute value.
				long diff = lastAvailMemory - availMemory;
				if(diff >= 0){
					data.putString("flag", "+");
				}else{
					data.putString("flag", "-");
				}
				data.putLong("diff", Math.abs(diff));
				lastAvailMemory = availMemory;
				message.setData(data);
				hander.sendMessage(message);
				// An interrupt only cuts the sleep short; the loop goes on until the activity is
				// finishing.
				Thread.sleep(2000);
			}catch(InterruptedException e){				
			}
		}
	}
	
	/**
	 * Inner class so it can reach activity and displayer; it handles only what 1001 and ignores
	 * any other message.
	 */
	private class MemoryInfoHander extends Handler{
		
		private String formateFileSize(long availMemory) { 
			return Formatter.formatFileSize(activity, availMemory); 
		}
		
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1001:
					StringBuffer stringBuffer = new StringBuffer();
					Bundle data = msg.getData();
					// Values are read back through toString and parsed; formatFileSize turns the
					// byte counts into a readable size using the activity's context.
					long availMem = Long.valueOf(data.get("availMem").toString());
					stringBuffer.append("可用内存 : ");
					stringBuffer.append(formateFileSize(availMem));
					stringBuffer.append(", 内存消耗变化 : ");
					stringBuffer.append(data.get("flag"));
					long diffMem = Long.valueOf(data.get("diff").toString());
					stringBuffer.append(formateFileSize(diffMem));
					displayer.setText(stringBuffer.toString());
					break;
			}	
		}
	}
}
