/*
 * Static bridge between native game code and a platform Communication: init stores the
 * implementation, which sdkInit, enterLoginWindow and payment then forward to.
 */
package com.lorvovio.channel;

public class Channel {
	private static Communication communication;
	public static void init(Communication communication) {
		Channel.communication = communication;
	}
	
	public static void sdkInit(){
		communication.sdkInit();
    }
    
    public static void enterLoginWindow(){
    	communication.enterLoginWindow();
    }
    
    public static void login(String userName, String token){
    	// Login runs the other way: it passes SDK results to native code and does not use the
    	// stored Communication.
    	nativeLogin(userName, token);
   }
    
    public static void payment(String userName, String num, String id, String recentRealmId){
		communication.payment(userName, num, id, recentRealmId);
    }
    
    private native static void nativeLogin(String userName, String token);
}
