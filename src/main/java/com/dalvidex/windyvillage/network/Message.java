/*
 * Holds one command byte and its payload. The int constructor builds an outgoing message whose
 * payload is written through writer(). The package-private byte-array constructor wraps received
 * data, which is read back through reader().
 */
package com.dalvidex.windyvillage.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Message {

	public byte command;

	private ByteArrayOutputStream os = null;
	private DataOutputStream dos = null;
	private ByteArrayInputStream is = null;
	private DataInputStream dis = null;

	public Message() {
	}

	Message(byte command, byte[] data) {
		this.command = command;
		this.is = new ByteArrayInputStream(data);
		this.dis = new DataInputStream(is);
	}

	public Message(int command) {
		this.command = (byte) command;
		this.os = new ByteArrayOutputStream();
		this.dos = new DataOutputStream(os);
	}

	/**
	 * Only for outgoing messages; os is set only by the int constructor.
	 */
	public byte[] getData() {
		return os.toByteArray();
	}

	public DataInputStream reader() {
		return dis;
	}
	
	public DataOutputStream writer() {
		return dos;
	}

	/**
	 * Closes whichever stream this message was built with and ignores any IOException.
	 */
	public void cleanup() {
		try {
			if (dis != null) dis.close();
			if (dos != null) dos.close();
		} catch (IOException e) {
		}
	}
}
