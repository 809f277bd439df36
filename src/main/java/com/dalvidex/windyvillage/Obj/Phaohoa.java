/*
 * Runs two celebration effects kept in GameScr.vPhaohoa. A PHAO_HOA rises with a four-point tail
 * toward a random burst point and explodes into 30 particles. When step reaches 10 it relaunches
 * through start if imgChucmung is loaded, or otherwise removes itself. A BONG_BAY floats four
 * images upward with imgChucmung under each. Once all have risen past y -40 it removes itself and
 * clears the static imgChucmung, which also ends rocket relaunching.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.model.FilePack;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Phaohoa {
	public static final byte PHAO_HOA = 0;
	public static final byte BONG_BAY = 1;
	public static boolean isPhaohao = false;
	public static Image imgChucmung;
	/**
	 * duoiX and duoiY hold tail points and, after a burst, particle positions. For BONG_BAY,
	 * velocityX holds an index into Tree.imgTree and velocityY an upward speed.
	 */
	int xNo, yNo, xStart, yStart, duoiX[], duoiY[], color, trailPrevX[], trailPrevY[];
	byte step = 0, type;
	int colors[] = { 0xff0000, 0x0000ff, 0x008000, 0x00ffff, 0xffff00,
			0xffffff, 0xdda0dd, 0xfaebd7, 0x7fffd4, 0x8a2be2, 0x7fff00,
			0xffa500, 0xff1493, 0xffd700, 0xadff2f, 0x9acd32 };
	int[] velocityX, velocityY;
	public Phaohoa() {
		this.type = PHAO_HOA;
		this.step = 0;
		xStart = Util.random(0, GameScr.w);
		yStart = Util.random(GameScr.h - 20, GameScr.h + 20);
		xNo = Util.random(30, GameScr.w - 30);
		yNo = Util.random(GameScr.hd6, GameScr.h3d4);
		this.duoiX = new int[4];
		this.duoiY = new int[4];
		// The draw range runs 12 past the table, so some picks fall outside it.
		this.color = Util.random(0, colors.length + 12);
		if (this.color < colors.length) {
			this.color = colors[this.color];
		} else {
			// -1 means a random color on every paint
			this.color = -1;
		}
	}

	public Phaohoa(byte typeChucmung) {
		this.step = 0;
		this.type = typeChucmung;
		this.duoiX = new int[4];
		this.duoiY = new int[4];
		
		this.velocityX = new int[4];
		this.velocityY = new int[4];
		this.trailPrevX = new int[4];
		FilePack packfile = new FilePack("/data/item.an");
		for (byte i = 0; i < this.duoiX.length; i++) {
			duoiX[i] = Util.random(10,GameScr.w-10);
			this.duoiY[i] =  Util.random(GameScr.h , GameScr.h + 40);
			this.velocityX[i] = Util.random(39, 44);
			// The image is read from the item pack only if the shared Tree.imgTree array has not
			// cached it yet.
			if(Tree.imgTree[this.velocityX[i]] == null){
				Tree.imgTree[this.velocityX[i]]=packfile.getImg(""+this.velocityX[i]);
			}
			this.velocityY[i] = Util.random(-6, -3);
		}
		imgChucmung = Res.main.getImg("chucmung");
	}
	/**
	 * Relaunches with a color always taken from the table and fresh zeroed tail arrays.
	 */
	public void start(){
		this.step = 0;
		xStart = Util.random(0, GameScr.w);
		yStart = Util.random(GameScr.h -10, GameScr.h + 10);
		xNo = Util.random(30, GameScr.w - 30);
		yNo = Util.random(GameScr.hd6, GameScr.h3d4);
		this.duoiX = new int[4];
		this.duoiY = new int[4];
		
		this.color = colors[Util.random(0, colors.length)];
	}
	public void updatePhaohoa() {
		if (this.type == PHAO_HOA) {
			// neu vi tri bong bay ve dich
			if (this.step ==0&&Util.abs(xNo - xStart) < 10 && Util.abs(yNo - yStart) < 10) {
				this.step = 1;
				this.duoiX = new int[30];
				this.duoiY = new int[30];
				this.velocityX = new int[30];
				this.velocityY = new int[30];
				this.trailPrevX = new int[30];
				this.trailPrevY = new int[30];
				for (byte i = 0; i < this.duoiX.length; i++) {
					duoiX[i] = xNo;
					duoiY[i] = yNo;
				}
			}

			if (this.step != 0) {
				this.step++;
				if (this.step == 10) {

					if (imgChucmung != null) {
						start();
						return;
					} else {
						GameScr.vPhaohoa.remove(this);
					}
				}
				for (byte i = 0; i < this.duoiX.length; i++) {
					trailPrevX[i] = duoiX[i];
					trailPrevY[i] = duoiY[i];
					// Particle i moves 7 along direction (i + 1) * 12, so the 30 directions run
					// from 12 to 360 in equal steps.
					duoiX[i] += Util.xetVX((i + 1) * 12, 7);
					duoiY[i] += Util.xetVY((i + 1) * 12, 7);
				}
			} else {
				// Working from the back, each tail point takes the position of the one ahead, but
				// only once that point is nonzero. This lets a fresh tail fill in over the first
				// frames.
				for (int i = this.duoiX.length - 1; i >= 0; i--) {
					if (i == 0) {
						this.duoiX[i] = xStart;
						this.duoiY[i] = yStart;
					} else {
						if (this.duoiX[i - 1] != 0) {
							this.duoiX[i] = this.duoiX[i - 1];
							this.duoiY[i] = this.duoiY[i - 1];
						}
					}

				}
				xStart += Util.xetVX(Util.angle((xNo - xStart), (yNo - yStart)), 10);
				// The angle for y is recomputed after x has already moved.
				yStart += Util.xetVY(Util.angle((xNo - xStart), (yNo - yStart)), 10);
			}
		}
		else if(this.type == BONG_BAY){
			int soDaBayQua =0;
			for (byte i = 0; i < this.duoiX.length; i++) {
				this.duoiY[i] += this.velocityY[i];
				if(this.duoiY[i]<-40){
					soDaBayQua++;
				}
			}
			if(soDaBayQua==this.duoiY.length){
				GameScr.vPhaohoa.remove(this);
				imgChucmung=null;
			}
		}
	}

	public void paintPhaohoa(Graphics g) {
		if (this.type == PHAO_HOA) {
			if (this.step == 0) {
				g.setColor(this.color);
				g.fillRoundRect(xStart - 5, yStart - 5, 10, 10, 10, 10);
				for (byte i = 0; i < this.duoiX.length; i++) {
					g.setColor(this.color);
					// Tail diameters shrink along the tail as 8, 6, 4 and 2.
					g.fillRoundRect(this.duoiX[i] - (4 - i),
							this.duoiY[i] - 2, (4 - i) * 2, (4 - i) * 2, 10, 10);
				}
			} else {
				for (byte i = 0; i < this.velocityX.length; i++) {
					if (this.color == -1) {
						g.setColor(colors[Util.random(0, colors.length)]);
					} else {
						g.setColor(this.color);
					}
					g.fillRoundRect(this.duoiX[i] - 2, this.duoiY[i] - 2, 4, 4,
							5, 5);
					// A 2 pixel dot at the previous position draws a short streak behind each
					// particle.
					g.fillRoundRect(this.trailPrevX[i] - 1,
							this.trailPrevY[i] - 1, 2, 2, 3, 3);
				}
			}
		}else if(this.type == BONG_BAY){
			for (int i = 0; i < this.duoiX.length; i++) {
				// Anchor 17 is HCENTER|TOP, and the greeting image hangs 50 pixels below each
				// balloon.
				g.drawImage(Tree.imgTree[this.velocityX[i]], this.duoiX[i] , this.duoiY[i], 17);
				g.drawImage(imgChucmung, this.duoiX[i] , this.duoiY[i]+50, 17);
			}
		}
	}
}
