package com.dalvidex.windyvillage.miniGame;

import com.dalvidex.windyvillage.model.Util;

import javax.microedition.lcdui.Graphics;

/**
 * A piece of PhaGach. Its id picks the shape and the colour. A shape is read like the grid:
 * getData()[i][j] with i along x and j along y, and a value above 0 is a filled cell. Cells are
 * PhaGach.FRAME_THICKNESS wide, in the tray as on the grid, so the widest piece (5 cells, 80) fits
 * a tray slot (82).
 */
public class Block {
	private static final int[][][] SHAPES = {
			// 0: one cell
			{ { 1 } },
			// 1-8: lines of 2 to 5 cells, across then down
			{ { 1 }, { 1 } },
			{ { 1, 1 } },
			{ { 1 }, { 1 }, { 1 } },
			{ { 1, 1, 1 } },
			{ { 1 }, { 1 }, { 1 }, { 1 } },
			{ { 1, 1, 1, 1 } },
			{ { 1 }, { 1 }, { 1 }, { 1 }, { 1 } },
			{ { 1, 1, 1, 1, 1 } },
			// 9, 10: squares of 2 and 3
			{ { 1, 1 }, { 1, 1 } },
			{ { 1, 1, 1 }, { 1, 1, 1 }, { 1, 1, 1 } },
			// 11-14: 2x2 corners, the empty cell bottom-right, bottom-left, top-left, top-right
			{ { 1, 1 }, { 1, 0 } },
			{ { 1, 0 }, { 1, 1 } },
			{ { 0, 1 }, { 1, 1 } },
			{ { 1, 1 }, { 0, 1 } },
			// 15-18: 3x3 corners, the corner cell top-left, top-right, bottom-left, bottom-right
			{ { 1, 1, 1 }, { 1, 0, 0 }, { 1, 0, 0 } },
			{ { 1, 0, 0 }, { 1, 0, 0 }, { 1, 1, 1 } },
			{ { 1, 1, 1 }, { 0, 0, 1 }, { 0, 0, 1 } },
			{ { 0, 0, 1 }, { 0, 0, 1 }, { 1, 1, 1 } } };

	/**
	 * Colour per id; pieces of one kind share a colour.
	 */
	public static int[] colorBlock = { 0x9C6ADE,
			0xFFC107, 0xFFC107, 0xFF9800, 0xFF9800, 0xE91E63, 0xE91E63, 0xF44336, 0xF44336,
			0x8BC34A, 0x00BCD4,
			0x26A69A, 0x26A69A, 0x26A69A, 0x26A69A,
			0x2196F3, 0x2196F3, 0x2196F3, 0x2196F3 };

	public int x, y;
	public int xDefault, yDefault;
	/** Size in pixels, also the area that picks the piece up. */
	public int w, h;
	public boolean isSelect;
	/** 0 in the tray, 1 dragged, 4 used. */
	public int status;
	private int id;

	private Block(int id) {
		this.id = id;
		w = getRow() * PhaGach.FRAME_THICKNESS;
		h = getCol() * PhaGach.FRAME_THICKNESS;
	}

	public static Block getRandomBlock() {
		return new Block(Util.random(0, SHAPES.length));
	}

	public int[][] getData() {
		return SHAPES[id];
	}

	public int getRow() {
		return SHAPES[id].length;
	}

	public int getCol() {
		return SHAPES[id][0].length;
	}

	public int getId() {
		return id;
	}

	/**
	 * Filled cells look like the grid's; the selected piece gets a white frame.
	 */
	public void paint(Graphics g) {
		if (status == 4)
			return;
		int s = PhaGach.FRAME_THICKNESS;
		for (int i = 0; i < getRow(); i++) {
			for (int j = 0; j < getCol(); j++) {
				if (SHAPES[id][i][j] > 0) {
					g.setColor(colorBlock[id]);
					g.fillRect(x + i * s, y + j * s, s, s);
					g.setColor(0);
					g.drawRect(x + i * s, y + j * s, s, s);
				}
			}
		}
		if (isSelect) {
			g.setColor(0xFFFFFF);
			g.drawRect(x - 2, y - 2, w + 4, h + 4);
		}
	}
}
