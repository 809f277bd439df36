/*
 * Checks a MIDP-style Graphics drawing into Android bitmaps under Robolectric's native graphics
 * mode. It covers anchor placement, clip replacement, cumulative translation, mirrored region
 * copies and bitmap-font line wrapping. Each test draws into a fresh image and reads pixels back
 * as ARGB ints.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvidex.windyvillage.GameRunner;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameMidlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The anchor, clip, translate and region rules the screens rest on, and text wrapping. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	/**
	 * Both are opaque ARGB; untouched pixels of a fresh image read back as WHITE, as the clip test
	 * shows.
	 */
	static final int RED = 0xFFFF0000, WHITE = 0xFFFFFFFF;

	@Before
	public void fonts() {
		// Runs before each test, so code reading GameMidlet.assets finds the Robolectric
		// application's assets.
		GameMidlet.assets = RuntimeEnvironment.getApplication().getAssets();
	}

	/** A 4x2 image: left half red, right half blue. */
	private static Image halves() {
		Image img = Image.createImage(4, 2);
		Graphics g = img.getGraphics();
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 2, 2);
		g.setColor(0x0000FF);
		g.fillRect(2, 0, 2, 2);
		return img;
	}

	@Test
	public void anchorsPlaceTheImageAroundThePoint() {
		Image frame = Image.createImage(20, 20);
		Graphics g = frame.getGraphics();
		// halves() is 4x2, so centring on (10,10) puts its top-left at (8,9): (8,9) is its first
		// red pixel and (7,9) stays white.
		g.drawImage(halves(), 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(RED, frame.getBitmap().getPixel(8, 9));
		assertEquals(WHITE, frame.getBitmap().getPixel(7, 9));
		// RIGHT|BOTTOM puts the top-left at (10-4, 10-2) = (6,8).
		g.drawImage(halves(), 10, 10, Graphics.RIGHT | Graphics.BOTTOM);
		assertEquals(RED, frame.getBitmap().getPixel(6, 8));
	}

	@Test
	public void setClipReplacesTheClipAndTranslateStays() {
		Image frame = Image.createImage(20, 20);
		Graphics g = frame.getGraphics();
		g.setClip(0, 0, 5, 5);
		// This clip replaces the first one; intersecting them would leave nothing drawable and
		// (12,12) white.
		g.setClip(10, 10, 5, 5);
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 20, 20);
		assertEquals(WHITE, frame.getBitmap().getPixel(2, 2));
		assertEquals(RED, frame.getBitmap().getPixel(12, 12));

		g.setClip(0, 0, 20, 20);
		// Translations add up: (3,4) + (1,1) = (4,5), so the 1x1 fill at the origin lands on pixel
		// (4,5).
		g.translate(3, 4);
		g.translate(1, 1);
		assertEquals(4, g.getTranslateX());
		assertEquals(5, g.getTranslateY());
		g.setColor(0x00FF00);
		g.fillRect(0, 0, 1, 1);
		assertEquals(0xFF00FF00, frame.getBitmap().getPixel(4, 5));
	}

	@Test
	public void drawRegionMirrorsTheRegion() {
		Image frame = Image.createImage(10, 10);
		// Transform 2 is MIDP's TRANS_MIRROR, so the blue half lands on x 0-1 and the red half on
		// x 2-3.
		frame.getGraphics().drawRegion(halves(), 0, 0, 4, 2, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
		assertEquals(0xFF0000FF, frame.getBitmap().getPixel(0, 0));
		assertEquals(RED, frame.getBitmap().getPixel(3, 0));
	}

	@Test
	public void textWrapsWithinTheWidthAndAtNewlines() {
		BitmapFont font = new BitmapFont(false);
		String[] lines = font.splitFontBStrInLine("Chào mừng bạn đến với làng gió nhỏ của chúng ta", 100);
		assertTrue(lines.length > 1);
		for (String l : lines) {
			assertTrue(l, font.stringWidth(l) <= 100);
		}
		// The newline forces a break even though "a\nb" fits easily within 100.
		assertArrayEquals(new String[] { "a", "b" }, font.splitFontBStrInLine("a\nb", 100));
	}
}
