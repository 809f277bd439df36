package com.dalvidex.windyvillage.model;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * Text field drawn by the game. y is the box's vertical centre: the box covers x..x+width and
 * y-height/2..y+height/2, which is also the area callers hit-test. Text is typed in the system
 * input dialog that a tap on the box opens.
 */
public class TField {
	private static final int INPUT_TEXT = 0;
	/** Digits only. */
	private static final int INPUT_NUMBER = 1;

	public int x, y, width, height;
	/** Shown greyed while the text is empty, and used as the dialog's title. */
	public String textDefault = "";
	/** Wraps the text on several lines inside the box. */
	public boolean isMutiline;
	/** Run after the dialog's OK has put the typed text into the field. */
	public Command defaultCmd;

	private String text = "";
	private int maxLength = 500;
	private int inputType = INPUT_TEXT;
	// Set by the dialog's OK, which comes on the UI thread; update() then runs defaultCmd on the
	// game thread.
	private volatile boolean isConfirmed;

	public TField() {
	}

	public TField(String text, int maxLength, int inputType) {
		this.text = text;
		this.maxLength = maxLength;
		this.inputType = inputType;
	}

	public String getText() {
		return text;
	}

	public void setText(String s) {
		text = s;
	}

	public void setInputType(int type) {
		inputType = type;
	}

	public void setMaxTextLenght(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Keeps the characters the input type allows, up to the maximum length.
	 */
	private String filter(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length() && sb.length() < maxLength; i++) {
			char c = s.charAt(i);
			if (inputType != INPUT_NUMBER || (c >= '0' && c <= '9'))
				sb.append(c);
		}
		return sb.toString();
	}

	public void update() {
		if (isConfirmed) {
			isConfirmed = false;
			if (defaultCmd != null)
				defaultCmd.action.perform();
		}
		if (GameCanvas.isPointerReleasedCmd(x, y - height / 2, width, height)) {
			GameMidlet.instance.openAndroidTextBox(textDefault, text, maxLength, inputType,
					new IActionWithParam() {
						public void perform(Object... obj) {
							setText(filter(obj[0].toString()));
							isConfirmed = true;
						}
					}, null);
		}
	}

	/**
	 * keyCode is a character code, e.g. '1' (49) for the digit key 1. Characters the input type
	 * allows are added while there is room; -8 (the J2ME clear key) removes the last one.
	 */
	public void keyPressed(int keyCode) {
		if (keyCode == -8) {
			if (text.length() > 0)
				text = text.substring(0, text.length() - 1);
		} else if (keyCode >= 32) {
			text = filter(text + (char) keyCode);
		}
	}

	public void paint(Graphics g) {
		int top = y - height / 2;
		Paint.paintInputTf(g, x, top, width, height);
		String s = text;
		int color = Paint.colorFontNormal;
		if (s.length() == 0) {
			s = textDefault;
			color = Paint.colorFontGray;
		}
		BitmapFont f = BitmapFont.m_bmNormalFont;
		if (isMutiline) {
			String[] lines = f.splitFontBStrInLine(s, width - 8);
			int lineH = f.getHeight();
			for (int i = 0; i < lines.length && (i + 1) * lineH <= height - 4; i++)
				BitmapFont.drawNormalFont(g, lines[i], x + 4, top + 2 + i * lineH, color, 0);
		} else {
			// Text wider than the box shows its end, where typing goes on.
			while (s.length() > 0 && f.stringWidth(s) > width - 8)
				s = s.substring(1);
			BitmapFont.drawNormalFont(g, s, x + 4, y, color, Graphics.LEFT | Graphics.VCENTER);
		}
	}
}
