/*
 * Ambient creatures that wander a tile map, with each instance's type choosing its movement
 * routine and frame row. update checks visibility and off-screen state, then calls the routine for
 * the type; that routine moves the creature, probing Tilemap.tileBlock ahead of it, and sets
 * frameIndex, which paint then draws from the shared static frameAnimals sheet. Instances live in
 * Tilemap.mapAnimal, which is drawn in two passes: paintLowAnimal for the ground types and
 * paintHiAnimal for the flying ones. noShow hides a creature according to GameScr.thoitiet and
 * GameScr.mua.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class AnimalMap extends Obj{
	public byte type;
	/**
	 * Distance in pixels ahead of the creature that is checked for a blocking tile before it
	 * moves.
	 */
	static byte probeDistance = 20;
	/*0 buom*/
	/*1 chuon chuon*/
	/*2 ech*/
	/*3 chau chau*/
	/*4 ca*/
	public static FrameImage[] frameAnimals;
	/**
	 * tick and time are reused: depending on the routine, each counts frames or counts a pause.
	 * dir is -1, 0, 1 or 2, and the ca routine also uses it as a negative countdown.
	 */
	int tick,time,dir,sway;
	public byte v;
	/**
	 * Vertical offset of the shadow below the sprite; the constructor sets it to -1 for ca, which
	 * paint never shadows.
	 */
	public byte dbong;
	public boolean enable;
	
	public static final byte buom = 0;
	public static final byte chuonchuon = 1;
	public static final byte ech = 2;
	public static final byte chauchau = 3;
	public static final byte ca = 4;
	
	int frameIndex;
	
	/**
	 * Sets the speed v and the shadow offset per type. ca leaves v at 0 because it never moves,
	 * and a type outside 0 to 4 stays disabled.
	 */
	public AnimalMap(byte type,int x,int y) {
			this.type = type;
			this.x = x;
			this.y = y;
			dir = (byte) Util.random(-1, 3);
			switch (type) {
			case buom:
				enable = true;
				v = 2;
				dbong = (byte)Util.random(10, 60);
				break;
			case chuonchuon:
				enable = true;
				v = 4;
				dbong = (byte)Util.random(10, 60);
				break;
			case ech:
				enable = true;
				v = 2;
				dbong = 2;
				break;
			case chauchau:
				enable = true;
				v = 2;
				dbong = 7;
				break;
			case ca:
				enable = true;
				dbong = -1;
				break;
			}
	}
	/**
	 * Converts tile coordinates to the pixel centre of a 24-pixel tile, e.g. tile 3 gives 3*24+12
	 * = 84. enable stays false, but the first update raises tick from 0 to 1 and turns it on.
	 */
	public AnimalMap(byte type,byte x,byte y) {
		this.type = type;
		this.x = x*24+12;
		this.y = y*24+12;
}
	
	/**
	 * One row per type. For types 0 to 3 the values are frame offsets added to dir*3. For
	 * frog-style hopping, eight idle entries come before three moving ones. The ca row is used
	 * only for its length of 8.
	 */
	static final byte[][] frame = {
		{0,1,2},
		{0,1,2},
		{0,0,0,0,0,0,0,0,1,1,2,2},
		{0,0,0,0,0,0,0,0,1,1,2,2},
		{0,1,2,3,4,5,6,7},
	};
	
	@Override
	public void update() {
		if (noShow())
			return;
		if(frameAnimals == null)return;
		// On leaving view, the creature is disabled with a random negative tick. It then has to
		// count back up to zero during on-screen updates before it reappears.
		if (Util.noPaint(x, y)) {
			if (enable) {
				tick = Util.random(-200, -50);
				enable = false;
			}
			return;
		}
		if (!enable)
			if (++tick < 0)
				return;
			else
				enable = true;
	
		switch (type) {
		case buom:
			updateBuom();
			break;
		case chuonchuon:
			updateChuon();
			break;
		case ech:
			updateEch();
			break;
		case chauchau:
			updateEch();
			break;
		case ca:
			updateCa();
			break;
		}
	}
	
	
	 void updateBuom(){
		    // Every 500 game ticks a pause may be rolled, with any positive roll clamped to 0.
		    // While tick is negative, the creature flaps in place and time serves as the frame
		    // counter.
		    if (GameCanvas.gameTick % 500 == 0){
			    this.tick = Util.random(-100, 100);
			    if(this.tick > 0) {this.tick = 0;}
		    }
		    if(this.tick < 0){
			    if(GameCanvas.gameTick % 4 == 0) this.time++;
			    if(this.time >= AnimalMap.frame[this.type].length) this.time = 0;
			    this.frameIndex = AnimalMap.frame[this.type][this.time] + (this.dir >= 0 ? this.dir : 0) * 3;
			    this.tick++;
			    return;
		    }
		    if(GameCanvas.gameTick % 4 == 0) this.tick++;
		    if(this.tick >= AnimalMap.frame[this.type].length) this.tick = 0;
		    this.frameIndex = AnimalMap.frame[this.type][this.tick] + (this.dir >= 0 ? this.dir : 0) * 3;
		    if(this.tick == 0) this.sway = Util.random(-2, 3);
		    // Each blocked probe rerolls dir and steers away from the blocked side (-1→0, 0→-1,
		    // 1→2, 2→1). Only a blocked upward move adds a pause. Free moves add sway across the
		    // heading.
		    switch(this.dir){
			    case -1:
			    	if (Tilemap.tileBlock(x + probeDistance, y)){
						dir = Util.random(-1,3);
						if(dir == -1) dir = 0;
					}else{
						x+=v;
						y+=sway;
					}
				    break;
			    case 0://bay trai
			    	if (Tilemap.tileBlock(x - probeDistance, y)){
						dir = Util.random(-1,3);
						if(dir == 0) dir = -1;
					}else {
						x-=v;
						y+=sway;
					}
				    break; 
			    case 1:
			    	if (Tilemap.tileBlock(x, y - probeDistance)) {
						dir = Util.random(-1, 3); 
						if(dir == 1) dir = 2;
						tick = Util.random(-30, -5);
					}else {
						y-=v;
						x+=sway;
					}
				    break; 
			    case 2://chay xuong
			    	if (Tilemap.tileBlock(x, y + probeDistance)) {
						dir = Util.random(-1, 3);
						if(dir == 2) dir = 1;
					}else {
						y+=v;
						x+=sway;
					}
				    break;
		    }
		    this.time++;	    
		    if(this.time >= 1000) this.time = 0;
		    // time wraps at 1000, so dir is rerolled when time reaches 0 and 500.
		    if(this.time % 500 == 0) this.dir = Util.random(-1, 3);

	    }
	    
	    
	    /**
	     * Same scheme as updateBuom, but the pause roll comes every 400 ticks, hover frames
	     * advance every 2 ticks and sway is wider. Because time wraps at 600, the 500 reroll fires
	     * once per cycle.
	     */
	    void updateChuon(){
		    if(GameCanvas.gameTick % 400 == 0){
			    this.tick = Util.random(-100, 100);
			    if(this.tick > 0) {this.tick = 0;}
		    }
		    if(this.tick < 0){
			    if(GameCanvas.gameTick % 2 == 0) this.time++;
			    if(this.time >= AnimalMap.frame[this.type].length) this.time = 0;
			    this.frameIndex = AnimalMap.frame[this.type][this.time] + (this.dir >= 0 ? this.dir : 0) * 3;
			    this.tick++;
			    return;
		    }
		    if(GameCanvas.gameTick % 4 == 0) this.tick++;
		    if(this.tick >= AnimalMap.frame[this.type].length) this.tick = 0;
		    this.frameIndex = AnimalMap.frame[this.type][this.tick] + (this.dir < 0 ? 0 : this.dir) * 3;
		    if(this.tick == 0) this.sway = Util.random(-3, 4);
		    switch(this.dir){
			    case -1:          
			    	if (Tilemap.tileBlock(x+probeDistance, y)){
						dir = Util.random(-1,3);
						if(dir == -1) dir = 0;
					}else {
						x+=v;
						y+=sway;
					}
				    break;
			    case 0://bay trai
			    	if (Tilemap.tileBlock(x - probeDistance, y)){
						dir = Util.random(-1,3);
						if(dir == 0) dir = -1;
					}else {
						x-=v;
						y+=sway;
					}
				    break; 
			    case 1:
			    	if (Tilemap.tileBlock(x, y - probeDistance)) {
						dir = Util.random(-1, 3);
						if(dir == 1) dir = 2;
						tick = Util.random(-30, -5);
					}else {
						y-=v;
						x+=sway;
					}
				    break; 
			    case 2://chay xuong
			    	if (Tilemap.tileBlock(x, y + probeDistance)) {
						dir = Util.random(-1, 3);
						if(dir == 2) dir = 1;
					}else {
						y+=v;
						x+=sway;
					}
				    break;
		    }
		    this.time++;
		    if(this.time >= 600) this.time = 0;
		    if(this.time % 500 == 0) this.dir = Util.random(-1, 3);
	    }
	    
	    /**
	     * During a pause, shows frame 0 of the direction row. Otherwise tick steps through the 12
	     * entries every 2 game ticks.
	     */
	    void updateEch(){
		    if(GameCanvas.gameTick % 1000 == 0){
			    this.tick = Util.random(-100, 100);
			    if(this.tick > 0) {this.tick = 0;}
		    }
		    if(this.tick < 0){
			    this.frameIndex = (this.dir >= 0 ? this.dir : 0) * 3;
			    this.tick++;
			    return;
		    }
		    if(GameCanvas.gameTick % 2 == 0) this.tick++;
		    if(this.tick >= AnimalMap.frame[this.type].length) this.tick = 0;
		    this.frameIndex = AnimalMap.frame[this.type][this.tick] + (this.dir < 0 ? 0 : this.dir) * 3;
		    // Frame offset 0 means the idle part of the hop, so movement happens only on entries 8
		    // to 11. sway is rolled when the hop starts.
		    if(this.frameIndex < (this.dir < 0 ? 0 : this.dir) * 3 + 1) return;
		    if(this.tick == 8) this.sway = Util.random(-2, 3);
		    // Unlike the flying routines, a block in any direction also sets a pause.
		    switch(this.dir){
			    case -1:
			    	if (Tilemap.tileBlock(x+probeDistance, y)){
						dir = Util.random(-1,3);
						if(dir == -1) dir = 0;
						tick = Util.random(-30, -5);
					}else {
						x+=v;
						y+=sway;
					}
				    break;
			    case 0:
			    	if (Tilemap.tileBlock(x - probeDistance, y)){
						dir = Util.random(-1,3);
						if(dir == 0) dir = -1;
						tick = Util.random(-30, -5);
					}else {
						x-=v;
						y+=sway;
					}
				    break; 
			    case 1:
			    	if (Tilemap.tileBlock(x, y - probeDistance)){
						dir = Util.random(-1,3);
						if(dir == 1) dir = 2;
						tick = Util.random(-30, -5);
					}else {
						y-=v;
						x+=sway;
					}
				    break; 
			    case 2:
			    	if (Tilemap.tileBlock(x, y + probeDistance)){
						dir = Util.random(-1,3);
						if(dir == 2) dir = 1;
						tick = Util.random(-30, -5);
					}else {
						y+=v;
						x+=sway;
					}
				    break;
		    }
	    }
	    
	  
	/**
	 * While dir is negative, the fish stays hidden and counts up. It then plays 8 frames, one
	 * every 3 game ticks, and after the last one draws a new wait of roughly 50 to 100 updates.
	 */
	public void updateCa(){
		if(dir<0)
		{
			enable = false;
			dir++;
			if(dir>=0)enable = true;
			return;
		}
		if(GameCanvas.gameTick%3==0)
			frameIndex++;
		if(frameIndex>=frame[type].length)
		{
			frameIndex = 0;
			dir = (byte) Util.random(-100,-50);
			enable = false;
		}
	}
	
	
	
	
	/**
	 * Skips types 2, 3 and 4, so this pass draws the flying types.
	 */
	public static void paintHiAnimal(Graphics g) {
		if (Tilemap.mapAnimal == null)
			return;
		int len = Tilemap.mapAnimal.length;
		for (byte i = 0; i < len; i++) {
			if(Tilemap.mapAnimal[i].type== AnimalMap.ech || Tilemap.mapAnimal[i].type==AnimalMap.ca)
				continue;
			if(Tilemap.mapAnimal[i].type == AnimalMap.chauchau){
				continue;
			}
			Tilemap.mapAnimal[i].paint(g);
		}
	}

	/**
	 * Skips null entries and the two flying types.
	 */
	public static void paintLowAnimal(Graphics g) {
		if (Tilemap.mapAnimal == null)
			return;
		int len = Tilemap.mapAnimal.length;
		for (byte i = 0; i < len; i++) {
			if (Tilemap.mapAnimal[i] != null) {
				if(Tilemap.mapAnimal[i].type== AnimalMap.buom || Tilemap.mapAnimal[i].type==AnimalMap.chuonchuon)continue;
				Tilemap.mapAnimal[i].paint(g);
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		if(Util.noPaint(x, y))return;
		if (noShow())
			return;
		if (!enable)
			return;
		if (frameAnimals == null)
			return;
		// Anchor 3 is HCENTER|VCENTER in MIDP Graphics. The shadow is drawn dbong pixels below
		// and, except for type 3, nudged sideways by dir.
		if (!GameScr.lowGraphic&&type!=4){
			if(type==3)g.drawImage(Res.imgBongcontrung,x,y+dbong,3);
            else g.drawImage(Res.imgBongcontrung,x+(dir==-1?-1:2),y+dbong,3);
        }
		// dir -1 passes transform 2 so that one frame row serves both horizontal headings.
		frameAnimals[type].drawFrame(frameIndex, x, y, (dir == -1) ? 2 : 0, 3, g);
	}
	
	public boolean noShow(){
		// thoitiet 0 hides everything. Otherwise each type is shown only for its listed mua
		// values, and ca is always shown.
		if(GameScr.thoitiet == 0) return true;
		switch(type){
		case buom:
			if (GameScr.mua == 0) return false;
			break;
		case chuonchuon:
			if(GameScr.mua == 2 || GameScr.mua == 1) return false;
			break;
		case ech:
			if(GameScr.mua == 3 || GameScr.mua == 0) return false;
			break;
		case chauchau:
			if (GameScr.mua == 0) return false;
			break;
		case ca:return false;
		}
		return true;
	}
	@Override
	public void perform() {
	}
}
