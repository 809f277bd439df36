/*
 * Callbacks a session uses to report received messages and connection outcomes.
 */
package com.dalvidex.windyvillage.network;

public interface IMessageHandler 
{
	void onMessage(Message msg);

	void onDisconnected();
    void onConnectionFail();
	void onConnectOK();    
}
