/*
 * A puzzle on a 10x10 board where the player places one of three random pieces at a time by
 * dragging or by arrow keys. Placing a piece writes its id into `data` (-1 means empty), and every
 * full row or column is then cleared for 10 points. After all three pieces are used a new set is
 * dealt. Pixel positions map to cells through `getRow`/`getCol`, measured from the board origin
 * `x`,`y`. Each placement is logged in `vSaVe`, and `GlobalService` is called on the tenth entry
 * and when no remaining piece fits anywhere. `switchToMe` must run before play, because it builds
 * `cmdDat`, `cmdStart` and `cmdNewGame`, which `updateKey` relies on.
 */
package com.dalvidex.windyvillage.miniGame;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.MiniGameScr;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PhaGach extends PlayGameScr {
	/**
	 * The tray of pieces offered to the player. It is null until a set is dealt, and each drawing
	 * and key step checks for that.
	 */
	Block[] block;
	public int x, y;

	public static PhaGach instance;
	public static final byte line = 2;
	public static final byte GRID_WIDTH = 10;
	public static final byte FRAME_THICKNESS = 16;
	/**
	 * The board, indexed by `[getRow(x)][getCol(y)]`. It holds -1 for an empty cell or the id of
	 * the piece that filled it.
	 */
	public int[][] data;
	public Command cmdDat, cmdNewGame, cmdStart;

	public static Vector vSaVe = null;
	/**
	 * Counts the pieces of the current set already placed. Reaching 3 triggers a new deal in
	 * `cmdDat`.
	 */
	public byte countBlockDie = 0;
	public int indexBlockSelect = 0;
	/**
	 * Index of the piece being dragged by the pointer, or -1 when nothing is being dragged.
	 */
	public byte indexPointer = -1;
	public short live = 5;
	public short maxLive = 5;
	public int point = 0;
	public short timeLive = 0;
	public short timeLiveMax = 0;

	public PhaGach(int id) {
		super(id);
		reset();
	}

	@Override
	public void update() {
		// Only the shared run timer advances here. `timeLive` is not counted down in this class.
		GameScr.updateRunTime();
	}

	public void reset() {
		block = null;
		point = 0;
		// A fresh vector replaces the static placement log, so the tenth-move call in `putTo`
		// counts from this game's start.
		vSaVe = new Vector();
		countBlockDie = 0;
		data = new int[GRID_WIDTH][GRID_WIDTH];
		for (byte cr = 0; cr < GRID_WIDTH; cr++) {
			for (byte cc = 0; cc < GRID_WIDTH; cc++) {
				data[cr][cc] = -1;
			}
		}
		initScrPosition();
	}

	public int getRow(int x) {
		// Adds half a cell before dividing, so a pixel rounds to the nearest cell. With
		// `this.x`=100, x=107 gives (107+8-100)/16=0 and x=108 gives 16/16=1.
		return (x + FRAME_THICKNESS / 2 - this.x) / FRAME_THICKNESS;
	}

	public int getCol(int y) {
		return (y + FRAME_THICKNESS / 2 - this.y) / FRAME_THICKNESS;
	}

	@Override
	public void paint(Graphics g) {
		// Clears any translation left by earlier drawing so that board coordinates are absolute
		// screen pixels.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScr.w, GameScr.h);
		g.setColor(0x7C5106);
		g.fillRect(0, 0, GameScr.w, GameScr.h);
		for (byte cr = 0; cr < GRID_WIDTH; cr++) {
			for (byte cc = 0; cc < GRID_WIDTH; cc++) {
				g.setColor(0);
				g.drawRect(x + cr * FRAME_THICKNESS, y + cc * FRAME_THICKNESS, FRAME_THICKNESS,
						FRAME_THICKNESS);
				if (data[cr][cc] >= 0) {
					// An occupied cell is filled with the colour of the piece id stored in it,
					// then re-outlined over the fill.
					g.setColor(Block.colorBlock[data[cr][cc]]);
					g.fillRect(x + cr * FRAME_THICKNESS, y + cc * FRAME_THICKNESS, FRAME_THICKNESS,
							FRAME_THICKNESS);
					g.setColor(0);
					g.drawRect(x + cr * FRAME_THICKNESS, y + cc * FRAME_THICKNESS, FRAME_THICKNESS,
							FRAME_THICKNESS);
				}

			}
		}
		if (block != null)
			for (byte i = 0; i < block.length; i++) {
				block[i].paint(g);
			}
		Paint.paintTopBar(g);
		BitmapFont.drawBoldFont(g, point + "", GameScr.hw, y - 5, 0xffffff, 33);
		BitmapFont.drawBoldFont(g, GameScr.money[1] + "", 5, 10, 0x6500, 6);
		Res.frameMoney.drawFrame(1,
				5 + BitmapFont.m_bmFont.stringWidth(GameScr.money[1] + "") + 3, 10, 0, 6, g);
		BitmapFont.drawBoldFont(g, (GameScr.money[0]) + "", GameScr.w - 5,
				10, 0xfff600, 10);
		// Lives are shown with the remaining countdown in parentheses, only while `timeLive` is
		// positive.
		BitmapFont.drawBoldFont(g, live + (timeLive > 0 ? (" (" + timeLive + ")") : ""), GameScr.hw,
				10, 0x3AE0, 3);
		// While the chat field is open its commands take over the command bar.
		if (ChatTextField.gI().isShow) {
			Paint.paintCmdGame(g, ChatTextField.gI().left, ChatTextField.gI().center, ChatTextField.gI().right);
		} else {
			Paint.paintCmdGame(g, left, center, right);
		}
	}

	@Override
	public void initScrPosition() {
		// The board is 16*10=160 pixels wide, so subtracting 80 centres it horizontally.
		// Vertically it is centred and then raised 30 pixels.
		x = GameScr.hw - 80;
		y = GameScr.hh - FRAME_THICKNESS * GRID_WIDTH / 2 - 30;
		if (block != null)
			for (byte i = 0; i < block.length; i++) {
				// Tray slots start 35 pixels left of the board at 82-pixel spacing, 7 pixels below
				// the board's bottom edge (y+160+7).
				block[i].x = block[i].xDefault = x - 35 + i * 82;
				block[i].y = block[i].yDefault = y + FRAME_THICKNESS * GRID_WIDTH + 7;
			}

	}

	/**
	 * Keyboard mode: 0 cycles the selection through the tray, 1 moves the selected piece between
	 * fitting cells on the board.
	 */
	public byte statusKey = 0;

	@Override
	public void updateKey() {
		if (block != null) {
			if (GameCanvas.isPointerClick) {
				// On release, the dragged piece is tested at the cell nearest its top-left corner.
				// If it fits, `cmdDat` places it there, otherwise it snaps back to its tray slot.
				if (indexPointer != -1) {
					block[indexPointer].status = 0;
					if (canput(block[indexPointer], getRow(block[indexPointer].x),
							getCol(block[indexPointer].y))) {
						indexBlockSelect = indexPointer;
						cmdDat.action.perform();
					} else {
						block[indexPointer].x = block[indexPointer].xDefault;
						block[indexPointer].y = block[indexPointer].yDefault;
					}
				}
				indexPointer = -1;
			} else if (GameCanvas.isPointerDown) {
				if (indexPointer == -1) {
					for (byte i = 0; i < block.length; i++) {
						// Picks the first piece under the pointer that is not already placed
						// (status 4) and marks it as dragged (status 1).
						if (block[i].status != 4
								&& GameCanvas.isPointerPressed(block[i].x, block[i].y, block[i].w, block[i].h)) {
							block[i].status = 1;
							indexPointer = i;
							indexBlockSelect = i;
							setIndexBlock(i);
							break;
						}
					}
				} else {
					// While dragging, the piece follows the pointer, centred horizontally and 60
					// pixels above it. Pointer coordinates are scaled by the midlet's rate
					// factors.
					block[indexPointer].x = (GameCanvas.px / GameMidlet.rateW)
							- block[indexPointer].w / 2;
					block[indexPointer].y = (GameCanvas.py / GameMidlet.rateH) - 60;
				}
			}

		}

		if (block != null && statusKey == 0) {
			if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				indexBlockSelect--;
				if (indexBlockSelect < 0) {
					indexBlockSelect = block.length - 1;
				}
				// Skips placed pieces. This ends because `cmdDat` redeals once all three are used,
				// so at least one piece stays unplaced.
				while (block[indexBlockSelect].status == 4) {
					indexBlockSelect--;
					if (indexBlockSelect < 0) {
						indexBlockSelect = block.length - 1;
					}
				}
				setIndexBlock(indexBlockSelect);
			} else if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				indexBlockSelect++;
				if (indexBlockSelect >= block.length) {
					indexBlockSelect = 0;
				}
				while (block[indexBlockSelect].status == 4) {
					indexBlockSelect++;
					if (indexBlockSelect >= block.length) {
						indexBlockSelect = 0;
					}
				}
				setIndexBlock(indexBlockSelect);
			} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
				GameCanvas.keyPressed[GameCanvas.UP] = false;
				// `checkput` moves the piece to its first fitting cell. Only when one exists does
				// the keyboard switch to moving it on the board.
				if (checkput(indexBlockSelect)) {
					statusKey = 1;
				}
			}
		} else if (block != null && statusKey == 1) {
			if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				checkputLeft();
			} else if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				checkputRight();
			} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
				GameCanvas.keyPressed[GameCanvas.UP] = false;
				checkputUp();
			} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
				GameCanvas.keyPressed[GameCanvas.DOWN] = false;
				checkputDown();
			}
		}
		super.updateKey();
	}

	public void checkputLeft() {
		byte row = (byte) getRow(block[indexBlockSelect].x);
		byte col = (byte) getCol(block[indexBlockSelect].y);
		boolean firstCall = false;
		while (row > 0) {
			row--;
			if (canput(block[indexBlockSelect], row, col)) {
				block[indexBlockSelect].x = x + row * FRAME_THICKNESS;
				block[indexBlockSelect].y = y + col * FRAME_THICKNESS;
				center = cmdDat;
				return;
			} else {

				if (row == 0 && col == GRID_WIDTH - 1) {
					return;
				}
				if (row == 0) {
					if (!firstCall) {
						col = -1;
						firstCall = true;
					}
					row = (byte) getRow(block[indexBlockSelect].x);
					col = (byte) (col + 1);
				}

			}
		}
	}

	/**
	 * Mirror of `checkputLeft`, scanning toward index 9 and giving up at (9,9).
	 */
	public void checkputRight() {
		byte row = (byte) getRow(block[indexBlockSelect].x);
		byte col = (byte) getCol(block[indexBlockSelect].y);
		boolean firstCall = false;
		while (row < GRID_WIDTH - 1) {
			row++;
			if (canput(block[indexBlockSelect], row, col)) {
				block[indexBlockSelect].x = x + row * FRAME_THICKNESS;
				block[indexBlockSelect].y = y + col * FRAME_THICKNESS;
				center = cmdDat;
				return;
			} else {

				if (row == GRID_WIDTH - 1 && col == GRID_WIDTH - 1) {
					return;
				}
				if (row == GRID_WIDTH - 1) {
					if (!firstCall) {
						col = -1;
						firstCall = true;
					}
					row = (byte) getRow(block[indexBlockSelect].x);
					col = (byte) (col + 1);
				}

			}
		}
	}

	/**
	 * Same wrapping search as `checkputLeft` with the two indices swapped: it scans toward second
	 * index 0 and advances the first index on each wrap.
	 */
	public void checkputUp() {
		byte row = (byte) getRow(block[indexBlockSelect].x);
		byte col = (byte) getCol(block[indexBlockSelect].y);
		boolean firstCall = false;
		while (col > 0) {
			col--;
			if (canput(block[indexBlockSelect], row, col)) {
				block[indexBlockSelect].x = x + row * FRAME_THICKNESS;
				block[indexBlockSelect].y = y + col * FRAME_THICKNESS;
				center = cmdDat;
				return;
			} else {

				if (col == 0 && row == GRID_WIDTH - 1) {
					return;
				}
				if (col == 0) {
					if (!firstCall) {
						row = -1;
						firstCall = true;
					}
					col = (byte) getCol(block[indexBlockSelect].y);
					row = (byte) (row + 1);
				}

			}
		}
	}

	/**
	 * Scans toward second index 9, wrapping onto the next first index, and stops at (9,9).
	 */
	public void checkputDown() {
		byte row = (byte) getRow(block[indexBlockSelect].x);
		byte col = (byte) getCol(block[indexBlockSelect].y);
		boolean firstCall = false;
		while (col < GRID_WIDTH - 1) {
			col++;
			if (canput(block[indexBlockSelect], row, col)) {
				block[indexBlockSelect].x = x + row * FRAME_THICKNESS;
				block[indexBlockSelect].y = y + col * FRAME_THICKNESS;
				center = cmdDat;
				return;
			} else {
				if (row == GRID_WIDTH - 1 && col == GRID_WIDTH - 1) {
					return;
				}
				if (col == GRID_WIDTH - 1) {
					if (!firstCall) {
						row = -1;
						firstCall = true;
					}
					col = (byte) getCol(block[indexBlockSelect].y);
					row = (byte) (row + 1);
				}
			}
		}
	}

	/**
	 * Only the lines the piece covers can have become full, so only `line` first-index rows from
	 * `cr` and `column` second-index rows from `cc` are checked.
	 */
	public void checkEat(int cr, int cc, int line, int column) {
		Vector vID = new Vector();
		for (byte i = 0; i < column; i++) {
			byte c = 0;
			for (c = 0; c < GRID_WIDTH; c++) {
				if (data[c][cc + i] == -1) {
					break;
				}
			}
			if (c == GRID_WIDTH) {
				for (byte j = 0; j < GRID_WIDTH; j++) {
					vID.addElement(new int[] { j, cc + i });
				}
				point += 10;
			}
		}
		for (byte i = 0; i < line; i++) {
			byte c = 0;
			for (c = 0; c < GRID_WIDTH; c++) {
				if (data[cr + i][c] == -1) {
					break;
				}
			}
			if (c == GRID_WIDTH) {
				for (byte j = 0; j < GRID_WIDTH; j++) {
					vID.addElement(new int[] { cr + i, j });
				}
				point += 10;
			}
		}
		// Cells are collected before any are cleared, so a row and a column that cross both count
		// as full. Example: completing one of each gives 20 points and clears 19 cells, with the
		// crossing cell listed twice.
		for (int i = 0; i < vID.size(); i++) {
			int[] pos = (int[]) vID.elementAt(i);
			data[pos[0]][pos[1]] = -1;
		}
	}

	/**
	 * True only when no unplaced piece fits at any cell of the board.
	 */
	public boolean checkDie() {
		for (byte i = 0; i < block.length; i++) {
			if (block[i].status == 4)
				continue;
			for (byte cr = 0; cr < GRID_WIDTH; cr++) {
				for (byte cc = 0; cc < GRID_WIDTH; cc++) {
					if (canput(block[i], cr, cc)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public boolean checkput(int i) {
		for (byte cr = 0; cr < GRID_WIDTH; cr++) {
			for (byte cc = 0; cc < GRID_WIDTH; cc++) {
				if (canput(block[i], cr, cc)) {
					block[i].x = x + FRAME_THICKNESS * cr;
					block[i].y = y + FRAME_THICKNESS * cc;
					center = cmdDat;
					return true;
				}
			}
		}
		return false;
	}

	public boolean canput(Block b, int cr, int cc) {
		// An anchor outside the board never fits.
		if (cr < 0 || cc < 0 || cr >= GRID_WIDTH || cc >= GRID_WIDTH) {
			return false;
		}
		for (byte col = 0; col < b.getRow(); col++) {
			for (byte row = 0; row < b.getCol(); row++) {
				// The whole bounding box of the piece must lie on the board, even where the
				// piece's own cells are empty. Overlap is only counted for cells where the piece's
				// data is positive.
				if (col + cr >= GRID_WIDTH) {
					return false;
				}
				if (row + cc >= GRID_WIDTH) {
					return false;
				}
				if (data[col + cr][row + cc] > -1 && b.getData()[col][row] > 0) {
					return false;
				}
			}
		}
		return true;
	}

	public void setIndexBlock(int id) {
		for (byte i = 0; i < block.length; i++) {
			block[i].isSelect = false;
		}
		block[id].isSelect = true;
	}

	public void putTo(Block block, int cr, int cc) {
		for (byte c = 0; c < block.getRow(); c++) {
			for (byte r = 0; r < block.getCol(); r++) {
				if (block.getData()[c][r] > 0) {
					data[c + cr][r + cc] = block.getId();
				}
			}
		}
		// Logs id, second index, then first index, in that order. The service is called only when
		// the log reaches exactly 10 entries.
		vSaVe.addElement(new byte[] { (byte) block.getId(), (byte) cc, (byte) cr });
		if (vSaVe.size() == 10) {
			GlobalService.gI().movePhaGach();
		}
	}

	/**
	 * Deals three random pieces into their tray slots, selects the first and closes the waiting
	 * dialog.
	 */
	public void startTest() {
		block = new Block[3];
		for (byte i = 0; i < block.length; i++) {
			block[i] = Block.getRandomBlock();
			block[i].x = block[i].xDefault = x - 35 + i * 82;
			block[i].y = block[i].yDefault = y + FRAME_THICKNESS * GRID_WIDTH + 7;
		}
		indexBlockSelect = 0;
		block[indexBlockSelect].isSelect = true;
		GameCanvas.endDlg();
	}

	@Override
	public void switchToMe(Vector arr, int mission) {
		super.switchToMe();
		center = null;
		left = null;
		this.right = new Command("R\u1eddi s\u00e0n", new IAction() {

			@Override
			public void perform() {
				exit();
			}
		});
		// Start resets the board, asks the service to begin and shows a wait dialog. A life is
		// spent only if one is left, and only then is the Start command removed from the bar. The
		// countdown starts from `timeLiveMax` when it is not already running and lives are below
		// the maximum.
		this.center = cmdStart = new Command("B\u1eaft \u0111\u1ea7u", new IAction() {

			@Override
			public void perform() {
				reset();
				GlobalService.gI().startPhaGach(false);
				GameCanvas.startWaitDlg();
				if (live > 0) {
					live--;
					if (timeLive == 0 && live < maxLive) {
						timeLive = timeLiveMax;
					}
					center = null;
				}
				right = new Command("R\u1eddi s\u00e0n", new IAction() {

					@Override
					public void perform() {
						exit();
					}
				});
			}
		});
		cmdDat = new Command("\u0110\u1eb7t", new IAction() {

			@Override
			public void perform() {
				PhaGach.this.putTo(block[indexBlockSelect], getRow(block[indexBlockSelect].x),
						getCol(block[indexBlockSelect].y));
				// The piece has not moved since `putTo`, so the same cell is used to check which
				// lines are now full.
				checkEat(getRow(block[indexBlockSelect].x), getCol(block[indexBlockSelect].y),
						block[indexBlockSelect].getData().length, block[indexBlockSelect].getData()[0].length);
				block[indexBlockSelect].status = 4;
				countBlockDie++;
				// After the third placement the whole tray is redealt and the keyboard returns to
				// selection mode.
				if (countBlockDie == 3) {
					for (byte i = 0; i < block.length; i++) {
						block[i] = Block.getRandomBlock();
						block[i].x = block[i].xDefault = x - 35 + i * 82;
						block[i].y = block[i].yDefault = y + FRAME_THICKNESS * GRID_WIDTH + 7;
					}
					indexBlockSelect = 0;
					setIndexBlock(indexBlockSelect);
					countBlockDie = 0;
					statusKey = 0;
				}

				else {
					// The piece just placed has status 4, so this loop always advances at least
					// once, to the next unplaced piece.
					while (block[indexBlockSelect].status == 4) {
						indexBlockSelect++;
						if (indexBlockSelect >= block.length) {
							indexBlockSelect = 0;
						}
						setIndexBlock(indexBlockSelect);
						statusKey = 0;
					}
				}
				// With no remaining move, the game ends: the log is flushed through the service,
				// command 16 is sent and New Game is offered.
				if (checkDie()) {
					GameCanvas.startWaitDlg();
					GlobalService.gI().movePhaGach();
					GlobalService.gI().sendCmd(16, -1);
					left = cmdNewGame;
				}
				// Clearing `center` hides the place command until `checkput` or a directional
				// search finds a cell again.
				center = null;
			}
		});
		cmdNewGame = new Command("Ch\u01a1i m\u1edbi", new IAction() {

			@Override
			public void perform() {
				// New Game asks for confirmation and then reruns Start's action.
				GameCanvas.startOKCancelDlg(Res.choimoi2048, new Command((byte) 1, new IAction() {

					@Override
					public void perform() {
						cmdStart.action.perform();
					}
				}));
			}
		});
	}

	public static PhaGach gI() {
		if (instance == null) {
			// Created lazily with id 1. After `clean` the next call builds a fresh game.
			instance = new PhaGach(1);
		}
		return instance;
	}

	public static void clean() {
		if (instance != null) {
			// Commands are dropped before the instance is released so the old screen keeps no live
			// actions.
			instance.left = null;
			instance.center = null;
		}
		instance = null;
	}

	public void exit() {
		// Leaving needs confirmation. Accepting drops the singleton, returns to the mini-game
		// screen, closes the dialog and shows an interstitial ad.
		GameCanvas.startOKCancelDlg("N\u1ebfu tho\u00e1t game b\u1ea1n s\u1ebd thua, b\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t?", new Command((byte) 1,
				new IAction() {
					@Override
					public void perform() {
						clean();
						MiniGameScr.gI().switchToMe();
						GameCanvas.endDlg();
						GameMidlet.DisplayInterstitialAd();

					}
				}));

	}
}
