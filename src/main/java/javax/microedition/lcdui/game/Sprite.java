package javax.microedition.lcdui.game;

/**
 * Holds the J2ME transform constant the game names; Graphics.drawRegion takes the J2ME numbers.
 */
public class Sprite {

	public static final int TRANS_MIRROR = 2;
}
