/*
 * Static drawing helpers that paint the game's shared UI pieces with a MIDP Graphics context:
 * rounded popups, tab strips, soft-key command icons, arrows, star rows and small badges. Most
 * popups are a filled shape in one colour plus an outline in another, and many use the palette
 * fields declared below. Images and frame strips come from Res, and layout comes from GameScr and
 * Screen. The command painters also write each Command's hit box (x, y, w, h), so a frame must be
 * painted before those boxes are valid for input. paintScrTab can leave the Graphics translation
 * and clip changed for later drawing.
 */
package com.dalvidex.windyvillage.model;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.Screen;
import com.dalvidex.windyvillage.screen.Scroll;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Paint {

	/**
	 * Fill colour for default popups, the top bar and the soft-key bar.
	 */
	public static int colorTab = 0xF4B967;

	/**
	 * Outline and caption colour for default popups, tab titles and command text.
	 */
	public static int colorFonTab = 0x6E3B3B;

	public static int colorFontNormal = 0x000000;

	public static int colorDrawRect = 0x955A00;

	public static int colorFontGray = 0xADA2A2;

	public static int colorRed = 0xF73021;

	public static int hScrTab = 170;

	/**
	 * Soft-key bar height; paintCenterAtBottom and paintCmdBK subtract half of it to find their
	 * icon row.
	 */
	public static byte hTab = 22;

	public static final byte ITEM_HEIGHT = 20;

	public static void paintBoxClock(Graphics g, int x, int y, String content) {
		// A 20x18 box whose centre is (x+10, y+9), which is where the text is drawn.
		Paint.paintDefaultPopup(g, x, y, 20, 18);
		BitmapFont.drawBoldFont(g, content, x + 10, y + 9, 0, 3);
	}

	public static void paintScrTab(Graphics g, int x, String title, int hTab,
			int curse, FrameImage f) {
		// ve tung item
		Paint.paintPopupScr(g, title);
		g.setColor(colorDrawRect);
		g.drawRoundRect(GameScr.xDefaultScr + 15, GameScr.yDefaultScr + 49,
				GameScr.wDefaultScr - 30, hTab, 10, 10);

		// On the top screen the icon row is clipped to a 180x28 strip in absolute coordinates and
		// shifted left by Scroll.cmx, so scrolling shows a window onto a wider row; the
		// translation and clip stay set when the method returns.
		if (GameScr.SCR == GameScr.SCR_TOP) {
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(GameScr.xDefaultScr + 15, GameScr.yDefaultScr + 20, 180,
					28);
			g.translate(-Scroll.cmx, 0);
		}

		// Loops x times, one cell per pass, with cells 29 px apart: cell 2 starts at
		// xDefaultScr+15+58.
		for (byte i = 0; i < x; i++) {
			g.drawImage(Res.imgO, GameScr.xDefaultScr + 15 + i * 29,
					GameScr.yDefaultScr + 22, 0);
			// The frame is offset by 12, half of the 24 px cell, so it sits at the cell's centre.
			if (f != null)
				f.drawFrame(i, GameScr.xDefaultScr + 15 + 12 + i * 29,
						GameScr.yDefaultScr + 22 + 12, 0, 3, g);
			// Only the cell whose index equals curse gets the selection outline.
			if (curse == i)
				paintSelectDraw(g, GameScr.xDefaultScr + 15 + i * 29,
						GameScr.yDefaultScr + 22, 24, 24);
		}
	}

	public static void paintInputTf(Graphics g, int x, int y, int w, int h) {
		// Text-field box with fixed fill and border colours and 10 px corner arcs.
		paintPopup(g, x, y, w, h, 0xFFFFAA, 0xCC6644);
	}

	public static void paintInputDlg(Graphics g, int x, int w, int h,
			String[] content) {
		// The x parameter is used as the top edge; the box is centred horizontally on GameScr.hw.
		Paint.paintDefaultPopup(g, GameScr.hw - (w >> 1), x, w, h);
		// Text starts 5 px below the top and steps 14 px per line, so three lines sit at x+5, x+19
		// and x+33.
		x += 5;
		for (int i = 0; i < content.length; i++) {
			BitmapFont.drawNormalFont(g, content[i], GameScr.hw, x, 0,
					Graphics.HCENTER | Graphics.TOP);
			x += 14;
		}
	}

	/**
	 * Each star takes its image width plus a 3 px gap.
	 */
	public static void paintSao(Graphics g, int num, int cx, int y) {
		int w = Res.imgSao.getWidth() + 3;
		// Centres the row on cx: with an image width of 9 (w 12) and num 3, x = cx-18 and the
		// stars start at cx-18, cx-6 and cx+6.
		int x = cx - (num * w / 2);
		for (byte i = 0; i < num; i++)
			g.drawImage(Res.imgSao, x + i * w, y, 0);
	}

	public static void paintSoluong(Graphics g, int x, int y, int soluong) {
		// A count of 0 or 1 is not drawn; larger counts go near the bottom-right of a 24 px cell
		// at (x+22, y+16).
		if (soluong > 1) {
			BitmapFont.drawFontSmall(g, "" + soluong, x + 24 - 2, y + 16, 1);
		}
	}

	public static void paintPopupScr(Graphics g, String title) {
		g.drawImage(Res.imgPopupScr, GameScr.xDefaultScr, GameScr.yDefaultScr,
				0);
		BitmapFont.drawBoldFont(g, title, GameScr.hw, GameScr.yDefaultScr + 6,
				colorFonTab, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * The outline starts one pixel left of the fill and is one pixel wider, and its h-1 height
	 * makes it span the same rows as the fill, rows y to y+h-1.
	 */
	public static void paintPopup(Graphics g, int x, int y, int w, int h,
			int color1, int color2) {
		g.setColor(color1);
		g.fillRoundRect(x, y, w, h, 10, 10);
		g.setColor(color2);
		g.drawRoundRect(x - 1, y, w + 1, h - 1, 10, 10);
	}
	
	/**
	 * Same layout as paintPopup, but with 5 px corner arcs.
	 */
	public static void paintPopupRect(Graphics g, int x, int y, int w, int h,
			int color1, int color2) {
		g.setColor(color1);
		g.fillRoundRect(x, y, w, h, 5, 5);
		g.setColor(color2);
		g.drawRoundRect(x - 1, y, w + 1, h - 1, 5, 5);
	}
	
	/**
	 * Square-cornered version of paintPopup, with the same outline offsets.
	 */
	public static void paintPopupRect2(Graphics g, int x, int y, int w, int h,
			int color1, int color2) {
		g.setColor(color1);
		g.fillRect(x, y, w, h);
		g.setColor(color2);
		g.drawRect(x - 1, y, w + 1, h - 1);
	}
	/**
	 * Outline only; drawRect covers w+1 by h+1 pixels.
	 */
	public static void paintRect2(final Graphics g, final int x, final int y, final int w, final int h, final int color) {
		g.setColor(color);
		g.drawRect(x, y, w, h);
	}
	/**
	 * paintPopup with a caller-chosen corner arc.
	 */
	public static void paintPopup(Graphics g, int x, int y, int w, int h,
			int color1, int color2, int arc) {
		g.setColor(color1);
		g.fillRoundRect(x, y, w, h, arc, arc);
		g.setColor(color2);
		g.drawRoundRect(x - 1, y, w + 1, h - 1, arc, arc);
	}

	/**
	 * Popup in the default palette: colorTab fill, colorFonTab outline, 10 px arcs.
	 */
	public static void paintDefaultPopup(Graphics g, int x, int y, int w, int h) {
		g.setColor(colorTab);
		g.fillRoundRect(x, y, w, h, 10, 10);
		g.setColor(colorFonTab);
		g.drawRoundRect(x - 1, y, w + 1, h - 1, 10, 10);
	}
	
	/**
	 * Default palette with 5 px arcs.
	 */
	public static void paintDefaultPopupRect(Graphics g, int x, int y, int w, int h) {
		g.setColor(colorTab);
		g.fillRoundRect(x, y, w, h, 5, 5);
		g.setColor(colorFonTab);
		g.drawRoundRect(x - 1, y, w + 1, h - 1, 5, 5);
	}
	/**
	 * Default fill with a fixed red outline instead of colorFonTab.
	 */
	public static void paintDefaultPopupError(Graphics g, int x, int y, int w, int h) {
		g.setColor(colorTab);
		g.fillRoundRect(x, y, w, h, 10, 10);
		g.setColor(0xD41507);
		g.drawRoundRect(x - 1, y, w + 1, h - 1, 10, 10);
	}

	public static void paintRightCmd(Graphics g, Command cmd, int x, int y) {
		// A null cmd draws nothing and leaves no hit box.
		if (cmd != null) {
			// The hit box is right-aligned to x and vertically centred on y.
			cmd.x = x - Res.iconMenuWidth;
			cmd.y = y - Res.iconMenuHeight / 2;

			cmd.w = Res.iconMenuWidth;
			cmd.h = Res.iconMenuHeight;
			// Captions of 110 and up index frameNewIconAction from 0 (110 gives frame 0), caption
			// 2 maps to frame 4 of that strip, other non-negative captions index frameIconMenu
			// directly, and a negative caption draws frame 10 of frameIconMenu with strcaption
			// text over it.
			if (cmd.caption >= 0) {
				if (cmd.caption >= 110)
					Res.frameNewIconAction.drawFrame(cmd.caption - 110, x, y, 0,
							10, g);
				else if (cmd.caption == 2)
					Res.frameNewIconAction.drawFrame(4, x, y, 0, 10, g);
				else
					Res.frameIconMenu.drawFrame(cmd.caption, x, y, 0, 10, g);
			} else {
				Res.frameIconMenu.drawFrame(10, x, y, 0, 10, g);
				BitmapFont.drawBoldFont(g, cmd.strcaption, x, y, colorFonTab,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * Expects a non-null cmd, because its fields are written unconditionally; the hit box is
	 * centred on (x, y).
	 */
	public static void paintLeftCmd(Graphics g, Command cmd, int x, int y) {
		cmd.x = x - Res.iconMenuWidth / 2;
		cmd.y = y - Res.iconMenuHeight / 2;

		cmd.w = Res.iconMenuWidth;
		cmd.h = Res.iconMenuHeight;
		// Same caption-to-frame mapping as paintRightCmd, with a different anchor value passed to
		// drawFrame.
		if (cmd.caption >= 0) {
			if (cmd.caption >= 110)
				Res.frameNewIconAction.drawFrame(cmd.caption - 110, x, y, 0, 3,
						g);
			else if (cmd.caption == 2)
				Res.frameNewIconAction.drawFrame(4, x, y, 0, 3, g);
			else
				Res.frameIconMenu.drawFrame(cmd.caption, x, y, 0, 3, g);
		} else {
			Res.frameIconMenu.drawFrame(10, x, y, 0, 3, g);
			BitmapFont.drawBoldFont(g, cmd.strcaption, x, y, colorFonTab,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public static void paintCenterCmd(Graphics g, Command cmd, int x, int y) {
		cmd.x = x - Res.iconMenuWidth / 2;
		cmd.y = y - Res.iconMenuHeight / 2;
		cmd.w = Res.iconMenuWidth;
		cmd.h = Res.iconMenuHeight;
		if (cmd.caption >= 0) {
			// Captions 100 and 101 use frames 7 and 6 of frameCmdNongtrai; the other non-negative
			// captions index frameIconMenu directly.
			if (cmd.caption == 100) {
				Res.frameCmdNongtrai.drawFrame(7, x, y, 0, 3, g);
				// When the matching GameScr.nongcu slot is -1, two red diagonals spanning one
				// frame, from (x-11, y-11), cross out the icon.
				if (GameScr.nongcu[1] == -1) {
					g.setColor(0xFD0202);
					g.drawLine(x - 11, y - 11, x - 11
							+ Res.frameCmdNongtrai.frameWidth - 1, y - 11
							+ Res.frameCmdNongtrai.frameHeight - 1);
					g.drawLine(x - 11, y - 11 + Res.frameCmdNongtrai.frameHeight
							- 1, x - 11 + Res.frameCmdNongtrai.frameWidth - 1,
							y - 11);
				}
			} else if (cmd.caption == 101) {
				Res.frameCmdNongtrai.drawFrame(6, x, y, 0, 3, g);
				if (GameScr.nongcu[0] == -1) {
					g.setColor(0xFD0202);
					g.drawLine(x - 11, y - 11, x - 11
							+ Res.frameCmdNongtrai.frameWidth - 1, y - 11
							+ Res.frameCmdNongtrai.frameHeight - 1);
					g.drawLine(x - 11, y - 11 + Res.frameCmdNongtrai.frameHeight
							- 1, x - 11 + Res.frameCmdNongtrai.frameWidth - 1,
							y - 11);
				}
			} else
				Res.frameIconMenu.drawFrame(cmd.caption, x, y, 0, 3, g);
		} else {
			Res.frameIconMenu.drawFrame(10, x, y, 0, 3, g);
			BitmapFont.drawBoldFont(g, cmd.strcaption, x, y, colorFonTab,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public static void paintCenterAtBottom(Graphics g, Command cmd) {
		// Row centred in the soft-key bar: with hTab 22 and a 320 px screen, y = 320-11-10 = 299.
		int y = GameScr.h - (hTab >> 1) - 10;
		// Paints the same centre icons as paintCenterCmd at (GameScr.hw, y), but sets no hit box.
		if (cmd != null) {
			if (cmd.caption >= 0) {
				if (cmd.caption == 100) {
					Res.frameCmdNongtrai.drawFrame(7, GameScr.hw, y, 0, 3, g);
					if (GameScr.nongcu[1] == -1) {
						g.setColor(0xFD0202);
						g.drawLine(GameScr.hw - 11, y - 11, GameScr.hw - 11
								+ Res.frameCmdNongtrai.frameWidth - 1, y - 11
								+ Res.frameCmdNongtrai.frameHeight - 1);
						g.drawLine(GameScr.hw - 11, y - 11
								+ Res.frameCmdNongtrai.frameHeight - 1,
								GameScr.hw - 11
										+ Res.frameCmdNongtrai.frameWidth - 1,
								y - 11);
					}
				} else if (cmd.caption == 101) {
					Res.frameCmdNongtrai.drawFrame(6, GameScr.hw, y, 0, 3, g);
					if (GameScr.nongcu[0] == -1) {
						g.setColor(0xFD0202);
						g.drawLine(GameScr.hw - 11, y - 11, GameScr.hw - 11
								+ Res.frameCmdNongtrai.frameWidth - 1, y
								+ Res.frameCmdNongtrai.frameHeight - 1);
						g.drawLine(GameScr.hw - 11, y
								+ Res.frameCmdNongtrai.frameHeight - 1,
								GameScr.hw - 11
										+ Res.frameCmdNongtrai.frameWidth - 1,
								y - 11);
					}
				} else
					Res.frameIconMenu
							.drawFrame(cmd.caption, GameScr.hw, y, 0, 3, g);
			} else {
				Res.frameIconMenu.drawFrame(10, GameScr.hw, y, 0, 3, g);
				BitmapFont.drawBoldFont(g, cmd.strcaption, GameScr.hw, y,
						colorFonTab, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	public static void paintCmd(Graphics g, Command leftcmd, Command centercmd,
			Command rightcmd) {
		// Uses a fixed row at y 150; the left icon sits 10 px from the left edge and the right
		// icon 10 px from the right edge, and for a negative caption the text is placed 13 px
		// inward from the icon edge.
		if (leftcmd != null) {
			if (leftcmd.caption >= 0) {
				Res.frameIconMenu.drawFrame(leftcmd.caption, 10, 150, 0,
						Graphics.LEFT | Graphics.VCENTER, g);
			} else {
				Res.frameIconMenu.drawFrame(10, 10, 150, 0, Graphics.LEFT
						| Graphics.VCENTER, g);
				BitmapFont.drawBoldFont(g, leftcmd.strcaption, 10 + 13, 150,
						colorFonTab, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		if (rightcmd != null) {
			if (rightcmd.caption >= 0) {
				Res.frameIconMenu.drawFrame(rightcmd.caption, GameScr.w - 10,
						150, 0, Graphics.RIGHT | Graphics.VCENTER, g);
			} else {
				Res.frameIconMenu.drawFrame(10, GameScr.w - 10, 150, 0,
						Graphics.RIGHT | Graphics.VCENTER, g);
				BitmapFont.drawBoldFont(g, rightcmd.strcaption, GameScr.w - 10
						- 13, 150, colorFonTab, Graphics.HCENTER
						| Graphics.VCENTER);
			}
		}
	}

	public static void paintCmdBK(Graphics g, Command leftcmd,
			Command centercmd, Command rightcmd) {
		// Same row formula as paintCenterAtBottom; the left icon sits at x 20 and the right icon 5
		// px from the right edge.
		int y = GameScr.h - (hTab >> 1) - 10;
		if (leftcmd != null) {
			if (leftcmd.caption >= 0) {
				Res.frameIconMenu.drawFrame(leftcmd.caption, 20, y, 0,
						Graphics.LEFT | Graphics.VCENTER, g);
			} else {
				Res.frameIconMenu.drawFrame(10, 20, y, 0, Graphics.LEFT
						| Graphics.VCENTER, g);
				BitmapFont.drawBoldFont(g, leftcmd.strcaption, 20 + 13, y,
						colorFonTab, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		// The centre command follows paintCenterAtBottom's caption rules.
		if (centercmd != null) {
			if (centercmd.caption >= 0) {
				if (centercmd.caption == 100) {
					Res.frameCmdNongtrai.drawFrame(7, GameScr.hw, y, 0, 3, g);
					if (GameScr.nongcu[1] == -1) {
						g.setColor(0xFD0202);
						g.drawLine(GameScr.hw - 11, y - 11, GameScr.hw - 11
								+ Res.frameCmdNongtrai.frameWidth - 1, y - 11
								+ Res.frameCmdNongtrai.frameHeight - 1);
						g.drawLine(GameScr.hw - 11, y - 11
								+ Res.frameCmdNongtrai.frameHeight - 1,
								GameScr.hw - 11
										+ Res.frameCmdNongtrai.frameWidth - 1,
								y - 11);
					}
				} else if (centercmd.caption == 101) {
					Res.frameCmdNongtrai.drawFrame(6, GameScr.hw, y, 0, 3, g);
					if (GameScr.nongcu[0] == -1) {
						g.setColor(0xFD0202);
						g.drawLine(GameScr.hw - 11, y - 11, GameScr.hw - 11
								+ Res.frameCmdNongtrai.frameWidth - 1, y
								+ Res.frameCmdNongtrai.frameHeight - 1);
						g.drawLine(GameScr.hw - 11, y
								+ Res.frameCmdNongtrai.frameHeight - 1,
								GameScr.hw - 11
										+ Res.frameCmdNongtrai.frameWidth - 1,
								y - 11);
					}
				} else
					Res.frameIconMenu.drawFrame(centercmd.caption, GameScr.hw,
							y, 0, 3, g);
			} else {
				Res.frameIconMenu.drawFrame(10, GameScr.hw, y, 0, 3, g);
				BitmapFont.drawBoldFont(g, centercmd.strcaption, GameScr.hw, y,
						colorFonTab, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		if (rightcmd != null) {
			if (rightcmd.caption >= 0) {
				Res.frameIconMenu.drawFrame(rightcmd.caption, GameScr.w - 5, y,
						0, Graphics.RIGHT | Graphics.VCENTER, g);
			} else {
				Res.frameIconMenu.drawFrame(10, GameScr.w - 5, y, 0,
						Graphics.RIGHT | Graphics.VCENTER, g);
				BitmapFont.drawBoldFont(g, rightcmd.strcaption, GameScr.w - 5
						- 13, y, colorFonTab, Graphics.HCENTER
						| Graphics.VCENTER);
			}
		}
	}

	public static void paintTopBar(Graphics g) {
		g.setColor(colorTab);

		// Fills a Screen.hBottomBar-high band at the top, with a darker line on its lower edge.
		g.fillRect(0, 0, GameScr.w, Screen.hBottomBar);
		g.setColor(0xBB7700);
		g.drawLine(0, Screen.hBottomBar, GameScr.w, Screen.hBottomBar);
	}

	public static void paintTabSoft(Graphics g) {
		// The bar is the bottom 30 px; the fill is 31 px tall so no gap is left at the bottom row.
		int y = GameScr.h - 30;
		g.setColor(colorTab);

		g.fillRect(0, y, GameScr.w, 30 + 1);
		g.setColor(0xBB7700);
		// A drawRect of height 1 paints two rows, y-1 and y, giving a 2 px top border.
		g.drawRect(0, y - 1, GameScr.w, 1);
	}

	public static void paintCmdGame(Graphics g, Command leftCmd,
			Command midCmd, Command rightCmd) {
		paintTabSoft(g);
		// Captions go at h-15, the vertical middle of the 30 px bar, and only strcaption is drawn,
		// whatever the caption value.
		int y = GameScr.h - 15;
		if (leftCmd != null) {
			BitmapFont.drawBoldFont(g, leftCmd.strcaption, 20, y, colorFonTab,
					Graphics.LEFT | Graphics.VCENTER);
		}
		if (midCmd != null) {

			BitmapFont.drawBoldFont(g, midCmd.strcaption, GameScr.hw, y,
					colorFonTab, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (rightCmd != null) {

			BitmapFont.drawBoldFont(g, rightCmd.strcaption, GameScr.w - 5, y,
					colorFonTab, Graphics.RIGHT | Graphics.VCENTER);
		}
	}

	public static void paintSelectDraw(Graphics g, int cx, int y, int w, int h) {
		g.setColor(0x00F6FF);
		// The outline covers w+1 by h+1 pixels, so a 24x24 call frames a 25x25 area.
		g.drawRect(cx, y, w, h);
	}

	public static void paintSelect(Graphics g, int cx, int y, int w, int h) {
		g.setColor(0xFFE8A4);
		g.fillRect(cx, y, w, h);
	}

	public static void paintCoupleArrow(Graphics g, int left, int y, int width) {
		// The left arrow is anchored RIGHT|VCENTER 5 px left of the span; on every fifth game tick
		// both arrows move 2 px outward, giving a periodic nudge.
		g.drawImage(Res.imgArrowLeft, left - 5
				- (GameCanvas.gameTick % 5 == 0 ? 2 : 0), y, 10);
		// Transform 2 is TRANS_MIRROR, so the same image is flipped to point right; it is anchored
		// LEFT|VCENTER 5 px past left+width.
		g.drawRegion(Res.imgArrowLeft, 0, 0, Res.imgArrowLeft.getWidth(), Res.imgArrowLeft.getHeight(), 2, left + width + 5
				+ (GameCanvas.gameTick % 5 == 0 ? 2 : 0), y, 6);
	}

	public static void paintTimeGift(Graphics g, int x, int y) {
		// Nothing is drawn unless the gift timer is positive.
		if (GameScr.timeGift <= 0)
			return;
		// A 40x14 pill centred on (x, y), with the gift icon to the left of centre and the
		// remaining count just right of centre.
		Paint.paintPopup(g, x - 20, y - 7, 40, 14, 0x0DDBF9, 0x0FFFFFF4, 4);
		g.drawImage(Res.imgGift, x - 15, y - 1, 10);
		BitmapFont.drawBoldFont(g, "" + GameScr.timeGift, x + 2, y, 0,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public static int getChatIcon(int id) {
		// Swaps ids 0 and 2; id 1 and every other id map to 1.
		switch (id) {
		case 0:
			return 2;
		case 2:
			return 0;
		}
		return 1;
	}

}
