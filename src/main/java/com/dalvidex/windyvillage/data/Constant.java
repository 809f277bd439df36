/*
 * Static shared values: integer constants, two string constants, an item cap, and m_iGameId, the
 * only non-final field, which any code can reassign.
 */
package com.dalvidex.windyvillage.data;

public class Constant {

	public static final int deltaYCommand = 10;
	public static final int hBottomCommand = 30;
	public static final int wCommand = 70;
	public static final int xLeftCommand = 20;
	public static final int spacingButton = 5;
	public static int m_iGameId=0;
	public static final String FILE_SOUND_MUTE = "sst";
	public static final String FILE_LOGIN = "fbid4";
	public static final int MAX_ITEM = 50;
	
}
