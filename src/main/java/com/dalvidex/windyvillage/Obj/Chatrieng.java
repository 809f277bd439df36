/*
 * Holds one private chat conversation with a user: its wrapped lines, a stored width and position,
 * and focus state.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.font.BitmapFont;

import java.util.Vector;

public class Chatrieng {
	public int userID;
	public String name;
	private int w;
	public int x;
	public boolean isFocus;

	public Vector vChat = new Vector();
	
	public Chatrieng(int userID, String name) {
		super();
		this.userID = userID;
		this.name = name;
	}

	/**
	 * các đoạn chat
	 */
	public void chat(String str){
		// Wraps the message to width 140 with the normal bitmap font and appends each line to
		// vChat in order.
		String[] chat = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 140);
		for (byte i = 0; i < chat.length; i++) {
			vChat.add(chat[i]);
		}
	
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

}
