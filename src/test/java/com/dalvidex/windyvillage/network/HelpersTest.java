/*
 * Checks, one helper per test, the rules the game code relies on: stored records survive until
 * deleted, readImg reads one length-prefixed image per call, toInt falls back to 0, a text field
 * cuts input at its limit, and every random block fits an empty board.
 */
package com.dalvidex.windyvillage.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvidex.windyvillage.GameCase;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.miniGame.Block;
import com.dalvidex.windyvillage.miniGame.PhaGach;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.screen.LoginScr;
import com.dalvidex.windyvillage.util.ConvertUtil;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/** The model helpers' rules that the jobs rest on. */
public class HelpersTest extends GameCase {

	@Test
	public void rmsKeepsARecordUntilDeleted() {
		Util.saveRMSString("fbid4", "abc");
		assertEquals("abc", Util.loadRMSString("fbid4"));
		Util.deleteRMS("fbid4");
		assertNull(Util.loadRMSString("fbid4"));
	}

	@Test
	public void readImgReadsTheImageOrNoneAndLeavesTheRest() throws Exception {
		InputStream in = Util.loadResource("/gift.png");
		byte[] png = in.readAllBytes();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		// readImg's frame is a short byte count followed by that many bytes; a count of 0 stands
		// for no image.
		out.writeShort(png.length);
		out.write(png);
		out.writeShort(0);
		out.writeByte(7);
		Message m = new Message((byte) -7, bos.toByteArray());
		Image img = Util.readImg(m);
		assertEquals(Util.loadImage("/gift.png").getWidth(), img.getWidth());
		// The second call reads the zero count and returns null without consuming more, which
		// leaves the 7 for the final read.
		assertNull(Util.readImg(m));
		assertEquals(7, m.reader().readByte());
	}

	@Test
	public void toIntGivesZeroForWhatIsNotANumber() {
		assertEquals(12, ConvertUtil.toInt(" 12 "));
		assertEquals(0, ConvertUtil.toInt(""));
		// A value with trailing letters is not parsed partially: it yields 0, as blank and null
		// do.
		assertEquals(0, ConvertUtil.toInt("1a"));
		assertEquals(0, ConvertUtil.toInt(null));
	}

	@Test
	public void textFieldKeepsItsMaximumLength() {
		TField tf = new TField();
		tf.x = 100;
		tf.y = 100;
		tf.width = 100;
		tf.height = 20;
		tf.setMaxTextLenght(5);
		// The app's loop must be running before the screen is swapped, so that its update drives
		// only this field.
		host.waitUntil("the login screen", () -> GameCanvas.currentScreen == LoginScr.instance && LoginScr.instance != null);
		GameCanvas.currentScreen = new com.dalvidex.windyvillage.screen.Screen() {
			public void update() {
				tf.update();
			}

			public void initScrPosition() {
			}
		};
		// (120, 100) lies inside the field's box, which spans x 100 to 200 from y 100.
		host.tap(120, 100);
		// Eight characters are typed, but with the limit of 5 only "abcde" is kept.
		host.answerDialog("abcdefgh");
		host.waitUntil("the text", () -> "abcde".equals(tf.getText()));
	}

	@Test
	public void everyBlockFitsAnEmptyBoard() {
		PhaGach board = new PhaGach(1);
		// 200 random draws, so each shape comes up with high likelihood.
		for (int i = 0; i < 200; i++) {
			Block b = Block.getRandomBlock();
			assertTrue(board.canput(b, 0, 0));
			assertTrue(b.getId() < Block.colorBlock.length);
		}
	}
}
