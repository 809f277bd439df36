/*
 * Holds a message as pre-wrapped lines in content, plus an id, a skip count and a finished flag.
 * The constructors wrap one string, join wrapped name and reward text with a final Res.lamgiup
 * line, or take the given lines as they are.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.screen.GameScr;

public class Msg {
	public int id;
	public boolean finished;
	public byte skip;
	public String[] content;

	public Msg(int id, String str) {
		this.id = id;
		content = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, GameScr.wDefaultScr - 40);
	}

	public Msg(int id1, String name, String msg, byte skip1, boolean finished1) {

		id = id1;

		String[] msg1 = BitmapFont.m_bmNormalFont.splitFontBStrInLine(name, 170);
		String[] msg2 = BitmapFont.m_bmNormalFont.splitFontBStrInLine(Res.phanthuong + msg, 170);

		// The extra slot holds the Res.lamgiup line: 2 name lines and 3 text lines give 6 entries,
		// the last at index 5.
		content = new String[msg1.length + 1 + msg2.length];
		for (byte i = 0; i < msg1.length; i++) {
			content[i] = msg1[i];
		}
		for (byte i = 0; i < msg2.length; i++) {
			content[msg1.length + i] = msg2[i];
		}

		content[content.length - 1] = Res.lamgiup + skip1;
		skip = skip1;
		finished = finished1;
	}

	public Msg(String[] strings) {
		content = strings;
	}

}
