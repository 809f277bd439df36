/*
 * Runs a 4x4 sliding-tile game in which equal neighbouring values merge into their sum. Tile
 * values live in number[column][row] and pixel centres in x and y. updateKey turns swipes or arrow
 * keys into one directional move per frame. A move that changed the board places a random 2 or 4
 * and recomputes the score as the sum of all tiles. Each placed tile is also appended to the
 * static vSaVe list as a three-byte record; GlobalService.move2048 is called when that list
 * reaches ten entries and again from gameEnd, which then calls stop2048. isArrowActive gates all
 * moves: gameEnd clears it and reset sets it again.
 */
package com.dalvidex.windyvillage.miniGame;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.MiniGameScr;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Game2048Scr extends PlayGameScr {
    public static Game2048Scr instance;
    /**
     * UP, DOWN, LEFT and RIGHT are the move codes written as the first byte of each vSaVe record.
     * hsize is half of size because x and y hold tile centres while tiles are drawn from their
     * top-left corner; line is the corner radius of each rounded tile.
     */
    public static final byte line = 5, GRID_WIDTH = 4, hsize = 20, size = 40, FRAME_THICKNESS = 16, LEFT = 2, RIGHT = 3, UP = 0, DOWN = 1;
    /**
     * All three are indexed [column][row]: the first index grows to the right on screen, the
     * second downward.
     */
    public int x[][], y[][], number[][];
    public int point = 0;
    public int color[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
    /**
     * live is spent one at a time on each Start; timeLive is shown in brackets beside it while
     * positive and is seeded from timeLiveMax.
     */
    public short timeLive = 0, timeLiveMax = 0, live = 0, maxLive = 0;
    public Command cmdStart;
    public static Vector vSaVe;
    /**
     * Static, so it survives clean and is shared by every instance.
     */
    public static boolean isArrowActive = true;

    public Game2048Scr(int gameId) {
        super(gameId);
        reset();
    }

    /**
     * Lazily creates the singleton with game id 1; after clean, the next call builds a fresh board
     * through the constructor's reset.
     */
    public static Game2048Scr gI() {
        if (instance == null)
            instance = new Game2048Scr(1);
        return instance;
    }

    /**
     * Empties the grid, recomputes tile centres and starts a new vSaVe list, so records not yet
     * handed to move2048 are dropped. No starting tiles are placed here.
     */
    public void reset() {
        isArrowActive = true;
        Game2048Scr.vSaVe = new Vector();
        x = new int[GRID_WIDTH][GRID_WIDTH];
        y = new int[GRID_WIDTH][GRID_WIDTH];
        number = new int[GRID_WIDTH][GRID_WIDTH];
        // The grid spans from hw - 87 to about hw + 88: four 40-pixel tiles whose centres are 45
        // pixels apart. With hw = 120, dX = 33 and the column centres are 53, 98, 143 and 188.
        int dX = GameScr.hw - 3 * 29;
        int dY = GameScr.hh - 3 * 29;
        for (byte i = 0; i < GRID_WIDTH; i++) {
            for (byte j = 0; j < GRID_WIDTH; j++) {
                x[i][j] = dX + i * 45 + hsize;
                y[i][j] = dY + j * 45 + hsize;
                number[i][j] = 0;
            }
        }
    }

    /**
     * Drops the singleton and its left and center commands so the next gI starts from scratch.
     */
    public static void clean() {
        if (instance != null) {
            instance.left = null;
            instance.center = null;
        }
        instance = null;
    }

    /**
     * Asks for confirmation; only the OK command leaves, clearing the singleton, returning to the
     * mini-game list, closing the dialog and showing an interstitial ad.
     */
    public void exit() {
        GameCanvas.startOKCancelDlg("Nếu thoát game bạn sẽ thua, bạn có muốn thoát?", new Command((byte) 1, new IAction() {
            public void perform() {
                Game2048Scr.clean();
                MiniGameScr.gI().switchToMe();
                GameCanvas.endDlg();
                GameMidlet.DisplayInterstitialAd();
            }
        }));
    }

    /**
     * Opens with only the leave command. The Start command is kept in cmdStart so the later
     * new-game confirmation can rerun exactly the same action.
     */
    @Override
    public void switchToMe(Vector lordGameLevel, int typeGame) {
        super.switchToMe(lordGameLevel, typeGame);
        this.center = null;
        this.left = null;
        this.right = new Command("Rời sàn", new IAction() {
            public void perform() {
                exit();
            }
        });
        cmdStart = this.center = new Command("Bắt đầu", new IAction() {
            public void perform() {
                // Resets the board first, then sends the start request and blocks with a wait
                // dialog; no tiles are added on this path.
                reset();
                GlobalService.gI().sendCmd(9, -1);
                GameCanvas.startWaitDlg();
                // A life is spent only while any remain, and the countdown starts only when none
                // is running and lives are below the maximum. Example: live 3, maxLive 3, timeLive
                // 0 gives live 2 and timeLive = timeLiveMax.
                if (live > 0) {
                    live--;
                    if (timeLive == 0 && live < maxLive) {
                        timeLive = timeLiveMax;
                    }
                }
                // After starting, Start is removed and a new-game command goes on the left whose
                // confirmation calls cmdStart again.
                center = null;
                left = new Command("Chơi mới", new IAction() {
                    public void perform() {
                        GameCanvas.startOKCancelDlg(Res.choimoi2048,
                                new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        cmdStart.action.perform();
                                    }
                                }));
                    }
                });
                right = new Command("Rời sàn", new IAction() {
                    public void perform() {
                        exit();
                    }
                });
            }
        });
    }

    public void update() {
        GameScr.updateRunTime();
    }

    public void gameEnd() {
        // Moves are disabled first so no further input changes the board, then move2048 is called
        // before stop2048.
        isArrowActive = false;
        GlobalService.gI().move2048();
        GlobalService.gI().stop2048();
        GameCanvas.startWaitDlg();
    }

    public void point() {
        // The score is the plain sum of tile values, so tiles 2, 2 and 4 give 8 and a merge leaves
        // it unchanged. It reads the board through gI(), the singleton.
        point = 0;
        for (byte i = 0; i < GRID_WIDTH; i++) {
            for (byte j = 0; j < GRID_WIDTH; j++) {
                point += gI().number[i][j];
            }
        }
    }

    /**
     * Recomputes only the tile centres from the current hw and hh, using the same formula as reset
     * and leaving values untouched.
     */
    public void initScrPosition() {
        int disX = GameScr.hw - 3 * 29;
        int disY = GameScr.hh - 3 * 29;

        for (int i = 0; i < GRID_WIDTH; i++) {
            for (int j = 0; j < GRID_WIDTH; j++) {
                x[i][j] = i * 45 + disX + hsize;
                y[i][j] = j * 45 + disY + hsize;
            }
        }
    }

    /**
     * A drag longer than 7 pixels along its dominant axis becomes one direction flag. The last
     * pointer position is then moved up, so a continued drag yields another move after a further 7
     * pixels; equal horizontal and vertical distances produce nothing. Example: from (100,100) to
     * (90,103) gives disX = -10, disY = 3, so LEFT.
     */
    @Override
    public void updateKey() {
        if (GameCanvas.isPointerClick) {
            int disX = GameCanvas.px - GameCanvas.pxLast;
            int disY = GameCanvas.py - GameCanvas.pyLast;
            if (Util.abs(disX) > Util.abs(disY) && Util.abs(disX) > 7) {
                GameCanvas.keyPressed[GameCanvas.UP] = false;
                GameCanvas.keyPressed[GameCanvas.DOWN] = false;
                GameCanvas.keyPressed[GameCanvas.LEFT] = false;
                GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
                if (disX > 0) {
                    GameCanvas.keyPressed[GameCanvas.RIGHT] = true;
                } else {
                    GameCanvas.keyPressed[GameCanvas.LEFT] = true;
                }
                GameCanvas.pyLast = GameCanvas.py;
                GameCanvas.pxLast = GameCanvas.px;
            } else if (Util.abs(disX) < Util.abs(disY) && Util.abs(disY) > 7) {
                GameCanvas.keyPressed[GameCanvas.UP] = false;
                GameCanvas.keyPressed[GameCanvas.DOWN] = false;
                GameCanvas.keyPressed[GameCanvas.LEFT] = false;
                GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
                if (disY > 0) {
                    GameCanvas.keyPressed[GameCanvas.DOWN] = true;
                } else {
                    GameCanvas.keyPressed[GameCanvas.UP] = true;
                }
                GameCanvas.pxLast = GameCanvas.px;
                GameCanvas.pyLast = GameCanvas.py;
            }
        }
        // The else-if chain handles one direction per call, and its flag is cleared first so the
        // move does not repeat. A move that changes nothing adds no tile and leaves the score as
        // it was.
        if (isArrowActive) {
            if (GameCanvas.keyPressed[GameCanvas.UP]) {
                GameCanvas.keyPressed[GameCanvas.UP] = false;
                if (moveCellsUp()) {
                    if (isGameOver()) {
                        gameEnd();
                    } else {
                        addNewCell(UP);
                    }
                    point();
                }
            } else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
                GameCanvas.keyPressed[GameCanvas.DOWN] = false;
                if (moveCellsDown()) {
                    if (isGameOver()) {
                        gameEnd();
                    } else {
                        addNewCell(DOWN);
                    }
                    point();
                }
            } else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
                GameCanvas.keyPressed[GameCanvas.LEFT] = false;
                if (moveCellsLeft()) {
                    if (isGameOver()) {
                        gameEnd();
                    } else {
                        addNewCell(LEFT);
                    }
                    point();
                }
            } else if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
                GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
                if (moveCellsRight()) {
                    if (isGameOver()) {
                        gameEnd();
                    } else {
                        addNewCell(RIGHT);
                    }
                    point();
                }
            }
        }
        super.updateKey();
    }

    public void paint(Graphics g) {
        // Undoes any translation so tile coordinates are absolute screen pixels.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScr.w, GameScr.h);
        g.setColor(0x7C5106);
        g.fillRect(0, 0, GameScr.w, GameScr.h);
        for (byte k = 0; k < GRID_WIDTH; k++) {
            for (byte j = 0; j < GRID_WIDTH; j++) {
                // Empty cells (0) get getColor's default colour and draw no number.
                g.setColor(getColor(number[k][j]));// 2048 color
                g.fillRoundRect(x[k][j] - hsize, y[k][j] - hsize, size, size, line, line);
                if (number[k][j] > 0) {
                    BitmapFont.drawBoldFont(g, "" + number[k][j], x[k][j], y[k][j], 0, 3);
                }
            }
        }

        Paint.paintTopBar(g);
        // The score sits one tile height (40 pixels) above the centre of the top-left tile.
        BitmapFont.drawBoldFont(g, "" + point, GameScr.hw, y[0][0] - size, 0xffffff,
                3);
        BitmapFont.drawBoldFont(g, "" + GameScr.money[1], 5, 10, 0x6500,
                6);
        // The money frame is placed right of the money text, at its measured width plus 8 pixels.
        Res.frameMoney.drawFrame(1, BitmapFont.m_bmFont.stringWidth(""+GameScr.money[1])+8,
                10, 0, 6, g);
        BitmapFont.drawBoldFont(g, live + (timeLive > 0 ? " (" + timeLive + ")" : ""),
                GameScr.hw, 10, 0x3AE0, 3);

        // paint cmd
        if (ChatTextField.gI().isShow)
            Paint.paintCmdGame(g, ChatTextField.gI().left, ChatTextField.gI().center,
                    ChatTextField.gI().right);
        else
            Paint.paintCmdGame(g, left, center, right);
    }

    public boolean isGameOver() {
        // The board must be full first, because isMovePossible counts two adjacent empty cells as
        // equal.
        return isGridFull() && !isMovePossible();
    }

    private boolean isGridFull() {
        for (byte i = 0; i < GRID_WIDTH; i++) {
            for (byte j = 0; j < GRID_WIDTH; j++) {
                if (number[i][j] == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks every vertically adjacent pair (same column, rows j and j + 1), then every
     * horizontally adjacent pair; any equal pair means a merge is still possible.
     */
    private boolean isMovePossible() {
        for (byte i = 0; i < GRID_WIDTH; i++) {
            for (byte j = 0; j < GRID_WIDTH - 1; j++) {
                if (number[i][j] == number[i][j + 1])
                    return true;
            }
        }
        for (byte i = 0; i < GRID_WIDTH; i++) {
            for (byte j = 0; j < GRID_WIDTH - 1; j++) {
                if (number[j][i] == number[j + 1][i])
                    return true;
            }
        }
        return false;
    }

    public void addNewCell(byte type) {
        int rand = Util.random(0, 10);
        // The new value is 2 unless rand is 9 or more, then 4.
        int value = rand < 9 ? 2 : 4;
        boolean added = false;
        // Precondition: at least one empty cell, since cells are drawn at random until an empty
        // one is found and the loop has no other exit.
        while (!added) {
            int i = Util.random(0, GRID_WIDTH);
            int j = Util.random(0, GRID_WIDTH);
            if (number[i][j] == 0) {
                number[i][j] = value;
                // The record holds the move code, the cell index column + row * 4 and the value;
                // e.g. column 1, row 2, value 4 under LEFT gives {2, 9, 4}.
                vSaVe.addElement(new byte[] { type,// type move
                        (byte) (i + j * GRID_WIDTH), (byte) value });
                // Fires only at exactly ten entries; this code does not clear the list.
                if (Game2048Scr.vSaVe.size() == 10) {
                    GlobalService.gI().move2048();
                }
                // The board is checked again after the new tile, since filling the last empty cell
                // can leave no merge.
                if (isGameOver())
                    gameEnd();
                added = true;
            }
        }
    }

    /**
     * Slide, merge, then slide again. The byte loop variables x and y shadow the coordinate arrays
     * and are grid indices here. Example column top to bottom 2,2,2,2: merging from the top gives
     * 4,0,4,0 and the second slide gives 4,4,0,0. A merge leaves a 0 behind, so a merged tile
     * cannot merge again in the same move.
     */
    public boolean moveCellsUp() {
        boolean hasMoved = moveCellsUpLoop();
        for (byte x = 0; x < GRID_WIDTH; x++) {
            for (byte y = 0; y < GRID_WIDTH - 1; y++) {
                hasMoved = combineCells(x, y + 1, x, y, hasMoved);
            }
        }
        if (moveCellsUpLoop())
            hasMoved = true;
        return hasMoved;
    }

    /**
     * Repeats passes over each column until a pass moves nothing, so a tile can travel several
     * cells: 0,0,0,2 needs three passes to become 2,0,0,0.
     */
    private boolean moveCellsUpLoop() {
        boolean hasMoved = false;
        for (byte x = 0; x < GRID_WIDTH; x++) {
            boolean moved;
            do {
                moved = false;
                for (byte y = 0; y < GRID_WIDTH - 1; y++) {
                    if (moveCell(x, y + 1, x, y)) {
                        moved = true;
                        hasMoved = true;
                    }
                }
            } while (moved);
        }
        return hasMoved;
    }

    /**
     * Mirror of moveCellsUp with merges taken from the bottom row upward, so a column 0,2,2,2
     * becomes 0,0,2,4.
     */
    public boolean moveCellsDown() {
        boolean hasMoved = moveCellsDownLoop();
        for (byte x = 0; x < GRID_WIDTH; x++) {
            for (byte y = GRID_WIDTH - 1; y > 0; y--) {
                hasMoved = combineCells(x, y - 1, x, y, hasMoved);
            }
        }
        if (moveCellsDownLoop())
            hasMoved = true;
        return hasMoved;
    }

    private boolean moveCellsDownLoop() {
        boolean hasMoved = false;
        for (byte x = 0; x < GRID_WIDTH; x++) {
            boolean moved;
            do {
                moved = false;
                for (byte y = GRID_WIDTH - 1; y > 0; y--) {
                    if (moveCell(x, y - 1, x, y)) {
                        moved = true;
                        hasMoved = true;
                    }
                }
            } while (moved);
        }
        return hasMoved;
    }

    /**
     * Same scheme along rows, merging from the leftmost column, so 2,2,2,0 becomes 4,2,0,0.
     */
    public boolean moveCellsLeft() {
        boolean hasMoved = moveCellsLeftLoop();
        for (byte y = 0; y < GRID_WIDTH; y++) {
            for (byte x = 0; x < GRID_WIDTH - 1; x++) {
                hasMoved = combineCells(x + 1, y, x, y, hasMoved);
            }
        }
        if (moveCellsLeftLoop())
            hasMoved = true;
        return hasMoved;
    }

    private boolean moveCellsLeftLoop() {
        boolean hasMoved = false;
        for (byte y = 0; y < GRID_WIDTH; y++) {
            boolean moved;
            do {
                moved = false;
                for (byte x = 0; x < GRID_WIDTH - 1; x++) {
                    if (moveCell(x + 1, y, x, y)) {
                        moved = true;
                        hasMoved = true;
                    }
                }
            } while (moved);
        }
        return hasMoved;
    }

    /**
     * Merges from the rightmost column, so 2,2,2,0 first slides to 0,2,2,2 and ends as 0,0,2,4.
     */
    public boolean moveCellsRight() {
        boolean hasMoved = moveCellsRightLoop();
        for (byte y = 0; y < GRID_WIDTH; y++) {
            for (byte x = GRID_WIDTH - 1; x > 0; x--) {
                hasMoved = combineCells(x - 1, y, x, y, hasMoved);
            }
        }
        if (moveCellsRightLoop())
            hasMoved = true;
        return hasMoved;
    }

    private boolean moveCellsRightLoop() {
        boolean hasMoved = false;
        for (byte y = 0; y < GRID_WIDTH; y++) {
            boolean moved;
            do {
                moved = false;
                for (byte x = GRID_WIDTH - 1; x > 0; x--) {
                    if (moveCell(x - 1, y, x, y)) {
                        moved = true;
                        hasMoved = true;
                    }
                }
            } while (moved);
        }
        return hasMoved;
    }

    /**
     * Doubles the target and empties the source when both hold the same non-zero value; otherwise
     * it returns the incoming hasMoved unchanged, which lets callers chain it.
     */
    private boolean combineCells(int x1, int y1, int x2, int y2, boolean hasMoved) {
        if (number[x1][y1] != 0 && number[x1][y1] == number[x2][y2]) {
            number[x2][y2] = number[x1][y1] + number[x1][y1];
            number[x1][y1] = 0;
            hasMoved = true;
        }
        return hasMoved;
    }

    /**
     * Moves a tile only into an empty target, never over another tile.
     */
    private boolean moveCell(int x1, int y1, int x2, int y2) {
        boolean hasMoved = false;
        if (number[x1][y1] != 0 && number[x2][y2] == 0) {
            number[x2][y2] = number[x1][y1];
            number[x1][y1] = 0;
            hasMoved = true;
        }
        return hasMoved;
    }

    /**
     * Unlisted values, including 0 and anything above 2048, use the dark default.
     */
    public int getColor(int number) {
        switch (number) {
            case 2:
                return 0xFFFFFF;// white
            case 4:
                return 0xFFFFFF;// white
            case 8:
                return 0xFFFFAA;
            case 16:
                return 0xFFFF80;
            case 32:
                return 0xFFFF55;
            case 64:
                return 0xFFFF2B;
            case 128:
                return 0xFFFF00;
            case 256:
                return 0xD5D500;
            case 512:
                return 0xAAAA00;
            case 1024:
                return 0x808000;
            case 2048:
                return 0x555500;
            default:
                return 0x2B2B00;
        }
    }
}
