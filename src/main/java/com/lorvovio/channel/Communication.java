/*
 * Platform hooks Channel forwards to: SDK setup, login window, payment.
 */
package com.lorvovio.channel;

public interface Communication {
    void sdkInit();
    
    void enterLoginWindow();
    
    void payment(String userName, String num, String id, String recentRealmId);
}
