/*
 * Handles one on-screen touch button, polled each frame through update, which turns GameCanvas
 * pointer state into key flags or an IAction call. paint picks a frame from the id and the current
 * state. A button built with keyHold 100 works as a drag pad instead. It stores its home in the
 * static xDh and yDh, holds one GameCanvas.keyHold direction per drag step, and springs back home
 * on release.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class Ocu {
	public static final byte DIEUHUONG = 0;
	public static final byte OK = 1;
	public static final byte CHATFULL = 2;
	public static final byte TUIDO = 3;
    public static final byte CHATNHANH = 4;
    public static final byte FLOORBTN = 5;
    public static final byte WALLBTN = 6;
	IAction action;
	/**
	 * These are static, so the last keyHold-100 button created sets the home that drag pads return
	 * to.
	 */
	public static int xDh = 80, yDh;
	public int x, y, w, h;
	public boolean isSelect,isBlind = false;
	public boolean x2 = false;
	int key;
	byte id;

    private int tick = 0;
    
	public Ocu(byte id, int x, int y, int keyHold) {
		this.w = Res.frmCU.frameWidth;
		this.h = Res.frmCU.frameHeight;
		this.id = id;
		this.x = x;
		this.y = y;
		this.key = keyHold;
		// Ids 1, 2, 3 and CHATNHANH get a 30 by 30 hit box. In landscape, ids 0 and 1 then take
		// the X2 frame size, which overrides this for id 1.
		if (id == 1 || id == 2 || id == 3 || id == CHATNHANH) {
			this.w = 30;
			this.h = 30;
		}
        
        if (GameScr.w>GameScr.h && (id == 0 || id==1)) {
            this.w = Res.frmCU_X2.frameWidth;
            this.h = Res.frmCU_X2.frameHeight;
        }
		this.isSelect = false;
		this.action = null;
		if (keyHold == 100) {
			xDh = x;
			yDh = y;
		}
	}

	/**
	 * Buttons made here keep key -1, so update calls action.perform instead of setting a key flag.
	 * This constructor has no landscape size rule.
	 */
	public Ocu(byte id, int x, int y, IAction action) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.key = -1;
		this.w = Res.frmCU.frameWidth;
		this.h = Res.frmCU.frameHeight;
		if (id == 1 || id == 2 || id == 3 || id == CHATNHANH) {
			this.w = 30;
			this.h = 30;
		}
		this.isSelect = false;
		this.action = action;
	}

	/**
	 * Returns true when the button used the pointer this frame. A plain button fires only on a
	 * release inside its bounds.
	 */
	public boolean update() {
		if (key != 100) {
			this.isSelect = false;
			if (GameCanvas.isPointerReleasedCmd(x, y, w, h)) {
				this.isSelect = true;
				if (key != -1) {
					GameCanvas.keyPressed[key] = true;
                    if (this.isBlind) {
                            this.isBlind = false;
                    }
				} else if (action != null) {
					this.action.perform();
                    if (this.isBlind) {
                            this.isBlind = false;
                    }
				}
			} else {
				return false;
			}
		} else {
			if (!isSelect) {
				if (GameCanvas.isPointerPressed(x, y, w, h)) {
					this.isSelect = true;
				} else {
					return false;
				}
			} else {
				// Each delta is measured from the last accepted pointer position, which is reset
				// after every step. Example with rateW 1: a move of 10 right and 3 down holds only
				// RIGHT and nudges x by 1, as long as x stays under 20 past xDh.
				if (GameCanvas.isPointerDown) {
					int numX = GameCanvas.px - GameCanvas.pxLast;
					int numY = GameCanvas.py - GameCanvas.pyLast;
					if (Util.abs(numX) > Util.abs(numY) && Util.abs(numX) > 7 * GameMidlet.rateW) {
						// All four flags are cleared first so that only one direction is held at a
						// time.
						GameCanvas.keyHold[GameCanvas.UP] = GameCanvas.keyHold[GameCanvas.DOWN] = GameCanvas.keyHold[GameCanvas.LEFT] = GameCanvas.keyHold[GameCanvas.RIGHT] = false;
						if (numX > 0) {
							GameCanvas.keyHold[GameCanvas.RIGHT] = true;
							if (x - xDh < GameMidlet.rateW * 20) {
								x++;
							}
						} else {
							GameCanvas.keyHold[GameCanvas.LEFT] = true;
							if (Char.gI().cancau != -1) {
								GameCanvas.keyPressed[GameCanvas.LEFT] = true;
							}
							if (xDh - x < GameMidlet.rateW * 20) {
								x--;
							}
						}
						GameCanvas.pyLast = GameCanvas.py;
						GameCanvas.pxLast = GameCanvas.px;
					} else if (Util.abs(numX) < Util.abs(numY)
							&& Util.abs(numY) > 7 * GameMidlet.rateH) {
						GameCanvas.keyHold[GameCanvas.UP] = GameCanvas.keyHold[GameCanvas.DOWN] = GameCanvas.keyHold[GameCanvas.LEFT] = GameCanvas.keyHold[GameCanvas.RIGHT] = false;
						if (numY > 0) {
							GameCanvas.keyHold[GameCanvas.DOWN] = true;
							if (y - yDh < GameMidlet.rateH * 20) {
								y++;
							}
						} else {
							GameCanvas.keyHold[GameCanvas.UP] = true;
							if (yDh - y < GameMidlet.rateH * 20) {
								y--;
							}
						}
						GameCanvas.pxLast = GameCanvas.px;
						GameCanvas.pyLast = GameCanvas.py;
					} else {
						return false;
					}
				} else {
					// Lifting the pointer ends the drag and snaps the pad back to its home.
					isSelect = false;
					x = xDh;
					y = yDh;
					return false;
				}
			}
		}
		return true;
	}

	public void paint(Graphics g) {
		int centerX = x + w / 2;
		int centerY = y + h / 2;
		// The button blinks every four paints. In the lit phase DIEUHUONG and OK draw nothing,
		// while other ids draw their selected frame.
		if (this.isBlind) {
			tick++;
			boolean isPaint = tick % 8 >= 4;
			if (isPaint) {
				if (id != DIEUHUONG && id != OK) {
					Res.frmCUChon.drawFrame(id, centerX, centerY, 0, 3, g);
				}
			} else {
				Res.frmCU.drawFrame(id, centerX, centerY, 0, 3, g);
			}
		} else {
			if (id == FLOORBTN) {
				if (Tilemap.review || Tilemap.reviewGarden) {
					Res.frameIconMenu.drawFrame(2, x, y, 0, 20, g);
				} else {
					Res.frameNewIconAction.drawFrame(0, x, y, 0, 20, g);
				}

			} else if (id == WALLBTN) {
				if (Tilemap.review) {
					Res.frameIconMenu.drawFrame(2, x, y, 0, 20, g);
				} else {
					Res.frameNewIconAction.drawFrame(5, x, y, 0, 20, g);
				}
			} else if (isSelect) {
                if (x2) {
                    Res.frmCUChon_X2.drawFrame(id, centerX, centerY, 0, 3, g);
                }else
				    Res.frmCUChon.drawFrame(id, centerX, centerY, 0, 3, g);
			} else {
                if (x2) {
                    Res.frmCU_X2.drawFrame(id, centerX, centerY, 0, 3, g);
                }else
				  Res.frmCU.drawFrame(id, centerX, centerY, 0, 3, g);
			}
		}
	}
}
