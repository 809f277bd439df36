package com.dalvidex.windyvillage.miniGame;

import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

/**
 * Chat bar of the mini-game tables, one field above the soft-key bar. While isShow, screens run
 * and paint its commands instead of their own: left deletes the last character, center sends to
 * the IChatable that opened it, right closes. The commands carry text captions because the mini
 * games paint captions only.
 */
public class ChatTextField {
	private static ChatTextField instance;
	public boolean isShow;
	public Command left, center, right;
	private TField tfChat;
	private IChatable parent;

	public static ChatTextField gI() {
		if (instance == null)
			instance = new ChatTextField();
		return instance;
	}

	private ChatTextField() {
		tfChat = new TField("", 50, 0);
		left = new Command(Res.del, new IAction() {
			public void perform() {
				String s = tfChat.getText();
				if (s.length() > 0)
					tfChat.setText(s.substring(0, s.length() - 1));
			}
		});
		center = new Command(Res.OK, new IAction() {
			public void perform() {
				String s = tfChat.getText();
				close();
				parent.onChatFromMe(s);
			}
		});
		right = new Command(Res.close, new IAction() {
			public void perform() {
				close();
			}
		});
		// OK in the input dialog sends straight away.
		tfChat.defaultCmd = center;
	}

	private void close() {
		isShow = false;
		tfChat.setText("");
	}

	/**
	 * Screens pass every key they get. A key that types a character (code 32 and up) opens the bar
	 * with that character; while the bar is open, keys go to its field.
	 */
	public void startChat(int firstKey, IChatable parent) {
		if (!isShow) {
			if (firstKey < 32)
				return;
			this.parent = parent;
			tfChat.setText("");
			tfChat.width = GameScr.w - 10;
			tfChat.height = 20;
			tfChat.x = 5;
			// Centre 12 px above the 30 px soft-key bar.
			tfChat.y = GameScr.h - 30 - 12;
			isShow = true;
		}
		tfChat.keyPressed(firstKey);
	}

	public void update() {
		if (isShow)
			tfChat.update();
	}

	public void paint(Graphics g) {
		if (!isShow)
			return;
		Util.resetTrans(g);
		tfChat.paint(g);
	}
}
