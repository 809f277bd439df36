/*
 * Keeps one client socket connection in a shared singleton. connect starts NetworkInit, which
 * opens the socket, starts the Sender and MessageCollector threads and sends command -27
 * unencrypted. The collector stores the -27 reply as the session key, and after that every frame
 * byte in both directions is XORed with it. Other messages go to messageHandler, and cleanNetwork
 * resets the key, cursors, connection flags and streams.
 */
package com.dalvidex.windyvillage.network;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

public class Session implements ISession 
{

	protected static Session instance = new Session();
	public static boolean isCancel;
	public int sendByteCount, recvByteCount;
	public Thread initThread;
	private Socket sc;
	public boolean connected,connecting;
	public DataInputStream dis;
	private DataOutputStream dos;
	private final Sender sender = new Sender();
	public Thread sendThread, collectorThread;
	public IMessageHandler messageHandler;
	long timeConnected;
	
	public byte[] key = null;
	/**
	 * Separate positions into key for received and sent bytes; they are reset to 0 only in
	 * cleanNetwork.
	 */
	private byte curR, curW;
	public String strRecvByteCount = "";
	/**
	 * Until this is true, frames travel without XOR and the Sender holds back queued messages.
	 */
	boolean getKeyComplete;
	private static final int maxRetry = 15;

	public static Session gI() 
	{
		return instance;
	}
	
	public boolean isConnected() 
	{
		return connected;
	}

	public void setHandler(IMessageHandler msgHandler) 
	{

		this.messageHandler = msgHandler;
	}

	public void connect(String host, int port) 
	{
		if(connected)
			return;
		// A new connection must exchange its first frames unencrypted until its own key arrives.
		getKeyComplete = false;
		sc = null;
		initThread = new Thread(new NetworkInit(host, port));
		initThread.start();
	}

	@Override
	public void sendMessage(Message msg) {
		sender.AddMessage(msg);
	}

	/**
	 * Synchronized because doConnect and the Sender thread both write to dos. A frame is a command
	 * byte, a 16-bit big-endian length, then the payload; with a key, each byte passes through
	 * writeKey in exactly that order, so the receiver must decode in the same order.
	 */
	private synchronized void doSendMessage(Message msg) throws IOException {

		byte[] data = msg.getData();
		try {

			if (this.getKeyComplete) {
				dos.writeByte(writeKey(msg.command));
			} else {
				dos.writeByte(msg.command);
			}
			if (data != null) {
				int dataLen = data.length;
				if (this.getKeyComplete) {
					byte b = writeKey((byte) (dataLen >> 8));
					dos.writeByte(b);
					b = writeKey((byte) (dataLen & 0xFF));
					dos.writeByte(b);
				} else {
					dos.writeShort(dataLen);
				}
				if (this.getKeyComplete) {
					// Encodes in place; getData returns a fresh copy from toByteArray on each
					// call.
					for (int i = 0, n = data.length; i < n; i++) {
						data[i] = writeKey(data[i]);
					}
				}
				dos.write(data);

				sendByteCount += data.length + 5;
			} else {
				dos.writeShort(0);
				sendByteCount += 5;
			}
			System.out.println("send "+msg.command);
			dos.flush();
			Log.e("error", "send command ne >> "+msg.command);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	// XOR with the session key, cycling through it
	private byte readKey(byte b) {
		// With a 3-byte key, curR runs 0, 1, 2 and then wraps to 0, so stream byte n uses key[n %
		// 3]; the signed length byte in getKey keeps keys under 128.
		byte result = (byte) ((b & 0xFF) ^ (key[curR++] & 0xFF));
		if (curR >= key.length)
			curR %= key.length;
		return result;
	}

	/**
	 * Same cycle as readKey but on curW, so sending and receiving advance through the key
	 * independently.
	 */
	private byte writeKey(byte b) {
		byte result = (byte) ((b & 0xFF) ^ (key[curW++] & 0xFF));
		if (curW >= key.length)
			curW %= key.length;
		return result;
	}

	public void close() {
		cleanNetwork();
	}

	/**
	 * Clearing connected ends the Sender and collector loops. The Sender's queue is not emptied,
	 * so messages added while disconnected are sent on the next connection once its key arrives.
	 */
	private void cleanNetwork() {
		key = null;
		curR = 0;
		curW = 0;
		try {
			connected = connecting = false;
			if (sc != null) {
				sc.close();
				sc = null;
			}
			if (dos != null) {
				dos.close();
				dos = null;
			}
			if (dis != null) {
				dis.close();
				dis = null;
			}
			sendThread = null;
			collectorThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class NetworkInit implements Runnable {
		private final String host;
		private final int port;

		NetworkInit(String host, int port) {
			this.host = host;
			this.port = port;
		}

		/**
		 * Makes up to maxRetry (15) attempts, 2000 ms apart. If none connects, the session is
		 * closed before onConnectionFail is reported.
		 */
		public void run() {
			int retry = 0;
			isCancel = false;
			while (retry < maxRetry && !connected) {

				try {
					doConnect(host, port);
					messageHandler.onConnectOK();
					break;
				} catch (Exception e) {
					e.printStackTrace();
					 System.out.println("Retry connection " + retry);
					retry++;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
			if (!connected && messageHandler != null) {
				Session.this.close();
				messageHandler.onConnectionFail();
			}
		}

		/**
		 * Threads start first; the -27 key request is written directly because the Sender sends
		 * nothing until getKeyComplete is set.
		 */
		public void doConnect(String host, int port) throws Exception {
			Log.e("error", "bat dau ket noi vo "+host+" -- "+port);
			sc = new java.net.Socket();
			 sc.connect(new InetSocketAddress(host,port));
			 dos = new DataOutputStream(sc.getOutputStream());
				dis = new DataInputStream(sc.getInputStream());
			connected = true;
			new Thread(sender).start();

			collectorThread = new Thread(new MessageCollector());
			collectorThread.start();
			timeConnected = System.currentTimeMillis();

			// request the session key
			Log.e("error", "bat dau gui -27 ne");
			 doSendMessage(new Message(-27));

			connecting = false;
		}
	}

	class MessageCollector implements Runnable {

		public void run() {
			Message message;
			try {
				while (isConnected() && (message = readMessage()) != null) {

					try {

						if (message.command == -27) {
							getKey(message);
						} else {
							messageHandler.onMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
			}

			// connected is still true only if the loop ended on a read error rather than on
			// close(). A drop within 500 ms of connecting counts as a connection failure, and a
			// later one as a disconnect.
			if (connected) {
				if (messageHandler != null) {
					if (System.currentTimeMillis() - timeConnected > 500) {
						messageHandler.onDisconnected();
					} else {
						messageHandler.onConnectionFail();
					}
				}
				if(sc != null){
					cleanNetwork();
				}
			}
		}

		/**
		 * The reply is one length byte, then that many key bytes, each XORed with the already
		 * chained byte before it. Example: 3, 5, 6 becomes 3, 6, 0.
		 */
		private void getKey(Message msg) throws IOException {
			byte kLen = msg.reader().readByte();
			key = new byte[kLen];
			for (int i = 0; i < kLen; i++) {
				key[i] = msg.reader().readByte();
			}

			// each key byte is chained with the previous one
			for (int i = 0; i < key.length - 1; i++) {
				key[i + 1] = (byte) (key[i + 1] ^ key[i]);
			}
			getKeyComplete = true;
		}

		/**
		 * Decodes the command, the high length byte, the low length byte, then the payload,
		 * matching doSendMessage's encoding order so curR stays aligned.
		 */
		private Message readMessage() throws Exception {
				byte cmd = dis.readByte();

				if (getKeyComplete) {
					cmd = readKey(cmd);
				}

				int size;
				if (getKeyComplete) {
					byte b1 = dis.readByte();
					byte b2 = dis.readByte();
					size = (readKey(b1) & 0xFF) << 8
							| (readKey(b2) & 0xFF);
				} else {
					size = dis.readUnsignedShort();
				}
				byte[] data = new byte[size];
				for (int i = 0; i < data.length; i++) {
					data[i] = dis.readByte();
				}
				recvByteCount += data.length + 5;
				// Combined traffic in KB with one decimal: 1536 bytes gives 1 and 512*10/1024 = 5,
				// so the text is 1.5Kb.
				int totalByte = (gI().recvByteCount + gI().sendByteCount);
				strRecvByteCount = (totalByte / 1024) + "."
						+ (totalByte % 1024 * 10 / 1024) + "Kb";
				if (getKeyComplete) {
					for (int i = 0, n = data.length; i < n; i++) {
						data[i] = readKey(data[i]);
					}
				}
				Message msg = new Message(cmd, data);
				System.out.println("read "+cmd);
				return msg;
		}
	}

	private class Sender implements Runnable {

		private final Vector sendingMessage = new Vector();

		public Sender() {
		}

		public void AddMessage(Message message) {
			sendingMessage.addElement(message);
		}

		/**
		 * Polls every 10 ms and sends queued messages in FIFO order while connected.
		 */
		public void run() {
			try {
				while (connected) {
					if (getKeyComplete) {
						while (connected && sendingMessage.size() > 0) {
							Message msg = (Message) sendingMessage
									.elementAt(0);
							sendingMessage.removeElementAt(0);
							doSendMessage(msg);
						}
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
