/*
 * Abstract base for game objects: a typeObj code from the TYPE_ constants, an x,y position, and
 * perform, update and paint for subclasses to supply; updateKey does nothing unless overridden.
 */
package com.dalvidex.windyvillage.Obj;

import javax.microedition.lcdui.Graphics;

public abstract class Obj {
	public final static byte TYPE_CHAR = 1;
	public final static byte TYPE_NPC = 2;
	public final static byte TYPE_VPHD = 3;
	public final static byte TYPE_TREE = 4;
	public final static byte TYPE_VATNUOI = 5;
	public final static byte TYPE_DVHD = 6;
	
	public byte typeObj = 0;
	public int x, y;
	public abstract void perform();

	public void updateKey() {
	}

	public abstract void update();

	public abstract void paint(Graphics g);
}
