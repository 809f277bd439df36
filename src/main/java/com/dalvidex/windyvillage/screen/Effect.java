/*
 * Runs ambient weather and scenery effects, each an animated sprite kept in one of two static
 * lists, vHiEffect or vLowEffect. The game loop advances them with updateAllEffect and draws them
 * with paintLowEffect and paintHiEffect. startThoitiet records the weather id in GameScr.thoitiet
 * and fills vHiEffect with raindrops, snowflakes or dandelions around the player. endThoitiet
 * flags them, and each flagged effect removes itself on its next update, setting thoitiet to 2
 * once the high list is empty. Falling rain and dandelions also spawn short-lived effects into
 * vLowEffect, and all three static passes do nothing when GameScr.lowGraphic is set.
 */
package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Effect
{
	/**
	 * Effect kinds; the constructor assigns no frame image for LOE_SANG or KHOI, so paint draws
	 * nothing for them.
	 */
	public static final byte LOE_SANG = 0, BON_PHAN = 1, GIOT_MUA = 2, MUA_NHAY = 3, TUYET = 4, KHOI = 5, BO_CONG_ANH = 6, BO_CONG_ANH_LON = 7;
	public static Vector vHiEffect = new Vector();
	public static Vector vLowEffect = new Vector();
	byte type;
	public boolean isRemove;
	int x, y;
	/**
	 * tick counts update calls for BON_PHAN only; frameIndex selects the frame drawn from frmImg.
	 */
	byte tick, frameIndex;
	FrameImage frmImg;
	
	public static void updateAllEffect()
	{
		if (GameScr.lowGraphic)
		{
			return;
		}
		for (short i = 0; i < vHiEffect.size(); i++)
		{
			((Effect)vHiEffect.elementAt(i)).update();
		}
		for (short i = 0; i < vLowEffect.size(); i++)
		{
			((Effect)vLowEffect.elementAt(i)).update();
		}
	}
	
	public static void paintLowEffect(Graphics g)
	{
		if (GameScr.lowGraphic)
		{
			return;
		}
		for (short i = 0; i < vLowEffect.size(); i++)
		{
			((Effect)vLowEffect.elementAt(i)).paint(g);
		}
	}
	
	public static void paintHiEffect(Graphics g)
	{
		if (GameScr.lowGraphic)
		{
			return;
		}
		for (short i = 0; i < vHiEffect.size(); i++)
		{
			((Effect)vHiEffect.elementAt(i)).paint(g);
		}
	}
	
	public Effect(byte type, int x, int y)
	{
		this.type = type;
		this.x = x;
		this.y = y;
		switch (type)
		{
		case BON_PHAN:
			frmImg = Res.frameBonphan;
			break;
		case GIOT_MUA:
			frmImg = Res.frameHatmua;
			break;
		case MUA_NHAY:
			frmImg = Res.frameMuanhay;
			break;
		case TUYET:
			frmImg = Res.frameTuyet;
			break;
		case BO_CONG_ANH:
			frmImg = Res.frameBoconganh;
			break;
		case BO_CONG_ANH_LON:
			frmImg = Res.frameBoconganhlon;
			break;
		}
	}

	public void update()
	{
		switch (type)
		{
		case BON_PHAN:
			// While off-screen, this animation freezes instead of advancing.
			if (Util.noPaint(x, y))
			{
				return;
			}
			// tick is reset to 0 on reaching 127, so the byte never overflows; frames then advance
			// on ticks 0, 3, 6 and so on.
			tick++;
			if (tick >= 127)
			{
				tick = 0;
			}
			if (tick % 3 == 0)
			{
				frameIndex++;
			}
			if (frameIndex >= frmImg.nFrame)
			{
				frameIndex = 0;
			}
			break;
		case TUYET:
			// Flagged by endThoitiet, the flake leaves the list here, and once vHiEffect is empty
			// the weather id becomes 2.
			if (isRemove)
			{
				vHiEffect.removeElement(this);
				if (vHiEffect.size() == 0)
				{
					GameScr.thoitiet = 2;
				}
				return;
			}
			frameIndex = 0;
			// The flake drifts down by Util.random(1, 3) and left by Util.random(0, 2) each
			// update; once off-screen it respawns at a random point in the gssx*24..gssxe*24 by
			// gssy*24..gssye*24 range, so the count stays constant.
			y += Util.random(1, 3);
			x -= Util.random(0, 2);
			if (Util.noPaint(x, y))
			{
				x = Util.random(GameScr.gssx * 24, GameScr.gssxe * 24);
				y = Util.random(GameScr.gssy * 24, GameScr.gssye * 24);
			}
			break;
		case KHOI:
			break;
		case GIOT_MUA:
			if (isRemove)
			{
				vHiEffect.removeElement(this);
				if (vHiEffect.size() == 0)
				{
					GameScr.thoitiet = 2;
				}
				return;
			}
			if (GameCanvas.gameTick % 2 == 0)
			{
				frameIndex++;
			}
			if (frameIndex >= frmImg.nFrame)
			{
				frameIndex = 0;
			}
			x--;
			y += 3;
			// At or past the lower bound gssye*24, the drop spawns a splash at a random spot up to
			// 100 pixels beyond the bounds, but only where tileAt 24 pixels above that spot is not
			// -1.
			if (y >= GameScr.gssye * 24)
			{
				int tx = Util.random(GameScr.gssx * 24 - 100, GameScr.gssxe * 24 + 100);
				int ty = Util.random(GameScr.gssy * 24 - 100, GameScr.gssye * 24 + 100);
				if (Tilemap.tileAt(tx, ty - 24) != -1)
				{
					vLowEffect.addElement(new Effect(MUA_NHAY, tx, ty));
				}
			}
			if (Util.noPaint(x, y))
			{
				x = Util.random(GameScr.gssx * 24, GameScr.gssxe * 24);
				y = Util.random(GameScr.gssy * 24, GameScr.gssye * 24);
			}
			break;
		case MUA_NHAY:
			// Splashes are never recycled: they leave vLowEffect when off-screen, or once the
			// frame index runs past the last frame.
			if (Util.noPaint(x, y))
			{
				vLowEffect.removeElement(this);
			}
			if (GameCanvas.gameTick % 2 == 0)
			{
				frameIndex++;
			}
			if (frameIndex >= frmImg.nFrame)
			{
				vLowEffect.removeElement(this);
			}
			break;
		case BO_CONG_ANH:
			if (isRemove)
			{
				vHiEffect.removeElement(this);
				if (vHiEffect.size() == 0)
				{
					GameScr.thoitiet = 2;
				}
				return;
			}
			if (GameCanvas.gameTick % 5 == 0)
			{
				frameIndex++;
			}
			if (frameIndex >= frmImg.nFrame)
			{
				frameIndex = 0;
			}
			y += Util.random(1, 3);
			x -= Util.random(0, 2);
			// Every 150 game ticks, each live dandelion adds one large dandelion, so ten
			// dandelions add ten on that tick.
			if (GameCanvas.gameTick % 150 == 0)
			{
				int tx = Util.random(GameScr.gssx * 24 - 100, GameScr.gssxe * 24 + 100);
				int ty = Util.random(GameScr.gssy * 24 - 100, GameScr.gssye * 24 + 100);
				vLowEffect.addElement(new Effect(BO_CONG_ANH_LON, tx, ty));
			}
			if (Util.noPaint(x, y))
			{
				x = Util.random(GameScr.gssx * 24, GameScr.gssxe * 24);
				y = Util.random(GameScr.gssy * 24, GameScr.gssye * 24);
			}
			break;
		case BO_CONG_ANH_LON:
			// Large dandelions loop their animation and drift like small ones, but leave
			// vLowEffect instead of respawning once off-screen.
			if (Util.noPaint(x, y))
			{
				vLowEffect.removeElement(this);
			}
			if (GameCanvas.gameTick % 40 == 0)
			{
				frameIndex++;
			}
			if (frameIndex >= frmImg.nFrame)
			{
				frameIndex = 0;
			}
			y += Util.random(1, 3);
			x -= Util.random(0, 2);
			break;
		}
	}
	
	public void paint(Graphics g)
	{
		if (frmImg == null)
		{
			return;
		}
		if (Util.noPaint(x, y))
		{
			return;
		}
		switch (type)
		{
		case LOE_SANG:
			break;
		case KHOI:
			break;
		case TUYET:
		case MUA_NHAY:
		case GIOT_MUA:
			// Rain, snow and splash effects are hidden on the listed map ids; every other type
			// draws whenever it is on-screen and has an image.
			if (Tilemap.mapID == 4 
				|| Tilemap.mapID == 5 
				|| Tilemap.mapID == 6 
				|| Tilemap.mapID == 8 
				|| Tilemap.mapID == 9 
				|| Tilemap.mapID == 12 
				|| Tilemap.mapID == 13 
				|| Tilemap.mapID == 15)
			{
				return;
			}
			break;
		}
		frmImg.drawFrame(frameIndex, x, y, 0, 3, g);
	}
	
	/**
	 * Sets the weather id even in low-graphic mode, but spawns nothing then. Counts scale with
	 * screen width: with GameScr.w = 240, rain and dandelions get 24 sprites and snow 48, each
	 * placed within hw and hh of the player. Any other id spawns nothing.
	 */
	public static void startThoitiet(byte id)
	{
		GameScr.thoitiet = id;
		if (GameScr.lowGraphic)
		{
			return;
		}
		switch (id)
		{
		case 0:
			for (int i = 0; i < GameScr.w / 10; i++)
			{
				vHiEffect.addElement(new Effect(GIOT_MUA, 
						Util.random(Char.gI().x - GameScr.hw, Char.gI().x + GameScr.hw), 
						Util.random(Char.gI().y - GameScr.hh, Char.gI().y + GameScr.hh)));
			}
			break;
		case 1:
			for (int i = 0; i < GameScr.w / 5; i++)
			{
				vHiEffect.addElement(new Effect(TUYET, 
						Util.random(Char.gI().x - GameScr.hw, Char.gI().x + GameScr.hw), 
						Util.random(Char.gI().y - GameScr.hh, Char.gI().y + GameScr.hh)));
			}
			break;
		case 3:
			for (int i = 0; i < GameScr.w / 10; i++)
			{
				vHiEffect.addElement(new Effect(BO_CONG_ANH, 
						Util.random(Char.gI().x - GameScr.hw, Char.gI().x + GameScr.hw), 
						Util.random(Char.gI().y - GameScr.hh, Char.gI().y + GameScr.hh)));
			}
			break;
		}
	}
	
	public static void endThoitiet()
	{
		// When thoitiet matches no case, effectType stays 0 (LOE_SANG), which startThoitiet never
		// creates, so nothing is flagged. Effects are only flagged here; update removes them
		// later.
		int effectType = 0;
		switch (GameScr.thoitiet)
		{
		//mua
		case 0:
			effectType = GIOT_MUA;
			break;
		//tuyet
		case 1:
			effectType = TUYET;
			break;
		//bo cong anh
		case 3:
			effectType = BO_CONG_ANH;
			break;
		}
		for (int i = 0; i < vHiEffect.size(); i++)
		{
			if (((Effect)vHiEffect.elementAt(i)).type == effectType)
			{
				((Effect)vHiEffect.elementAt(i)).isRemove = true;
			}
		}
	}
}
