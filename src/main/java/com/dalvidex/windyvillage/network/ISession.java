/*
 * A client connection: set a handler, connect, send messages, check the link and close it.
 */
package com.dalvidex.windyvillage.network;

public interface ISession 
{
	void setHandler(IMessageHandler msgHandler);
	
	void connect(String host, int port);
	
	boolean isConnected();
	
	void sendMessage(Message msg);
	
	void close();
}
