/*
 * Represents an object placed on the map by tile: trees, decorations and house parts. update runs
 * per-type sway, flag and windmill animation, and paint and paintAnimation draw the layered
 * images. The farm owner opens a menu from perform to move a decoration or throw it away. Moving
 * puts the tree in the DI_CHUYEN state, where updateKey snaps taps to tile centers and a shared
 * center command commits the spot to the server. Large decorations also record their tiles in the
 * static blockTree list: added when a move is confirmed, removed when the decoration is moved or
 * thrown away.
 */
package com.dalvidex.windyvillage.Obj;

import android.util.Log;

import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.Tilemap;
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

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tree extends Obj {

    public static final byte CO_DINH = 0;
    public static final byte DI_CHUYEN = 1;
    /**
     * moveTree ignores CO_DINH trees. perform sets TRANG_TRI, which has the same value as
     * DI_CHUYEN, so the decoration can be moved.
     */
    public byte typeTree = CO_DINH;
    /**
     * BINH_THUONG while at rest, DI_CHUYEN while the player is placing the tree.
     */
    public byte statusTree = 0;
    public static final byte TRANG_TRI = 1;
    public static final byte BINH_THUONG = 0;
    public short treeID;
    public static Image[] imgTree;
    /**
     * Holds tile indexes computed as row * Tilemap.tmw + column, shared by all trees; an index may
     * appear more than once when footprints overlap, since setBlockTree adds without checking.
     */
    public static List<Integer> blockTree = new ArrayList<Integer>();
    public short IDsv;
    public static final byte PHUNNUOCLON = 44;
    public static final byte NHATINHYEU = 120;
    public static final byte THAMHOA = 26;
    /**
     * For swaying trees this holds the sway direction; for the flag and the windmill it holds the
     * current frame.
     */
    byte animFrame;
    /**
     * Pixel shift applied to the moving layer of swaying trees, swung back and forth by update.
     */
    byte swayOffset;

    /**
     * Copies only the id and position; the sway start is randomized so copies don't move in step.
     */
    public Tree(Tree l) {
        this.treeID = l.treeID;
        this.x = l.x;
        this.y = l.y;
        this.animFrame = (byte) Util.random(-1, 1);
        this.swayOffset = (byte) Util.random(-3, 4);
        this.typeObj = TYPE_TREE;
    }

    public Tree() {
        this.typeObj = TYPE_TREE;
    }

    // Marks the tiles covered by a large decoration as blocked, row by row upwards from tileCur
    public static void setBlockTree(int tileCur, int tmw, int treeID) {
        // Example with tileCur 105 and tmw 50: PHUNNUOCLON adds 103 to 107, then 53 to 57, then 3
        // to 7, a block 5 wide and 3 high. NHATINHYEU adds a 3 by 3 block the same way. Any other
        // id adds nothing.
        switch (treeID) {
            case PHUNNUOCLON:
                for (byte i = 0; i < 3; i++) {
                    for (byte j = 0; j < 5; j++) {
                        blockTree.add(tileCur - 2 + j);
                    }
                    tileCur -= tmw;
                }
                break;
            case NHATINHYEU:
                for (byte i = 0; i < 3; i++) {
                    for (byte j = 0; j < 3; j++) {
                        blockTree.add(tileCur - 1 + j);
                    }
                    tileCur -= tmw;
                }
                break;
        }
    }

    /**
     * Mirrors the setBlockTree footprint but removes every copy of each tile index, so a tile also
     * covered by another footprint is freed too.
     */
    public static void removeBlockTree(int tileCur, int tmw, int treeID) {
        try {
            if (blockTree == null) {
                return;
            }
            switch (treeID) {
                case PHUNNUOCLON:
                    for (byte i = 0; i < 3; i++) {
                        for (byte j = 0; j < 5; j++) {
                            for (int k = 0; k < blockTree.size(); k++) {
                                // get returns an Integer that is unboxed for this comparison.
                                // After remove, k-- rechecks the slot the next element shifted
                                // into.
                                if (blockTree.get(k) == tileCur - 2 + j) {
                                    blockTree.remove(k);
                                    k--;
                                }
                            }
                        }
                        tileCur -= tmw;
                    }
                    break;
                case NHATINHYEU:
                    for (byte i = 0; i < 3; i++) {
                        for (byte j = 0; j < 3; j++) {
                            for (int k = 0; k < blockTree.size(); k++) {
                                if (blockTree.get(k) == tileCur - 1 + j) {
                                    blockTree.remove(k);
                                    k--;
                                }
                            }
                        }
                        tileCur -= tmw;
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("err", ex.toString());
        }
    }
    /**
     * Pending confirm command for the tree being placed. There is one shared slot, so starting a
     * new move replaces it.
     */
    static Command center = null;

    /**
     * Puts a movable tree into placing mode. With isDecoSelectItem true, a newly chosen item
     * starts at the map center; with false, a placed tree starts from where it stands.
     */
    public static void moveTree(final Tree t, final boolean isDecoSelectItem) {
        if (t.typeTree == CO_DINH) {
            return;
        }
        GameScr.isCaChar = false;
        if (isDecoSelectItem) {
            // Centers on a tile: with tmw 30, x becomes 15 * 24 + 12 = 372.
            t.x = Tilemap.tmw / 2 * 24 + 12;
            t.y = Tilemap.tmh / 2 * 24 + 12;
        }
        t.statusTree = DI_CHUYEN;
        // Clears the left and right soft keys so only the confirm command acts while placing.
        GameScr.gI().left = null;
        GameScr.gI().right = null;
        center = new Command((byte) 1, new IAction() {
            @Override
            public void perform() {
                // On confirm, the tree returns to normal and the server gets tile coordinates
                // (pixel / 24). The footprint is then blocked at the new spot; this must come
                // after the move because perform unblocked the old spot.
                GameScr.isCaChar = true;
                t.statusTree = BINH_THUONG;
                center = null;
                GameScr.gI().doBackGameScr();
                Log.e("windy", "send to sv: " + t.x + " --- " + t.y);
                if (!isDecoSelectItem) {
                    GlobalService.gI().deco_move_item(t.IDsv, t.x / 24,
                            t.y / 24);
                } else {
                    GlobalService.gI().deco_select_item(GameScr.diemCH, t.x / 24, t.y / 24);
                }
                if (t.treeID == PHUNNUOCLON || t.treeID == NHATINHYEU) {
                    setBlockTree(t.y / 24 * Tilemap.tmw + t.x / 24,
                            Tilemap.tmw, t.treeID);
                }
                GameScr.setFocus(0);
            }
        });
        center.x = t.x;
        center.y = t.y;
    }

    /**
     * Decides whether pixel point x,y may take the tree. Returns false for a blocked tile, a point
     * already used by a movable tree in Tilemap.mapTree, or any cell in
     * Tilemap.toadodattrongvuontinhyeu once shifted 4 columns right and 6 rows down.
     */
    public static boolean testXY(int x, int y) {
        if (Tilemap.tileBlock(x, y)) {
            return false;
        }
        for (int i = 0; i < Tilemap.mapTree.size() - 1; i++) {
            Tree t = (Tree) Tilemap.mapTree.elementAt(i);
            if (t.typeTree == CO_DINH) {
                continue;
            }
            if (x == t.x && y == t.y) {
                return false;
            }
        }

        int col = x / 24;
        int row = y / 24;

        for (int i = 0; i < Tilemap.toadodattrongvuontinhyeu.length; i++) {
            // Each entry stores the row first and the column second.
            if (col == Tilemap.toadodattrongvuontinhyeu[i][1] + 4 && row == Tilemap.toadodattrongvuontinhyeu[i][0] + 6) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void updateKey() {
        if (GameCanvas.isTouchDirection || GameCanvas.isTouchOk) {
            Log.e("touch", "dir=" + GameCanvas.isTouchDirection + " -- ok=" + GameCanvas.isTouchOk);
        }

        if (statusTree != DI_CHUYEN) {
            return;
        }
        // A tap outside the direction pad and OK button maps the screen point to a world tile.
        // Tapping the tree's current tile confirms; tapping any other allowed tile moves the tree
        // there.
        if (GameCanvas.isPointerClick) {
            if (!GameCanvas.isTouchDirection && !GameCanvas.isTouchOk) {
                // Rounds the camera offset to whole tiles: cmx 50 gives round(2.08) * 24 = 48.
                int x_1 = Math.round(GameScr.cmx * 1.f / 24.0F) * 24;
                int y_1 = Math.round(GameScr.cmy * 1.f / 24.0F) * 24;

                // Scales the device touch point to game pixels: px 360 with GameScr.w 240 and
                // device width 720 gives 120, plus 48 is 168.
                int pxx = GameCanvas.px * GameScr.w / GameMidlet.width + x_1;
                int pyy = GameCanvas.py * GameScr.h / GameMidlet.height + y_1;

                // Snaps to the tile center: 168 / 24 = 7, then 7 * 24 + 12 = 180.
                int cmtx = pxx / 24 * 24 + 12;
                int cmty = pyy / 24 * 24 + 12;
                if (testXY(cmtx, cmty)) {
                    if (x == cmtx && y == cmty) {
                        if (center != null) {
                            center.action.perform();
                        }
                    } else {
                        x = cmtx;
                        y = cmty;
                    }
                }
            } else if (GameCanvas.isTouchOk) {
                if (center != null) {
                    center.action.perform();
                }
            }
        }
        // Runs on every call while the tree is moving, so the camera keeps following it.
        GameScr.cmtoX = x - GameScr.hw;
        GameScr.cmtoY = y - GameScr.hh;
    }

    @Override
    public void update() {
        if (GameScr.lowGraphic) {
            return;
        }
        // Off-screen trees keep their animation state frozen until they come back into view.
        if (Util.noPaint(x, y)) {
            return;
        }

        switch (treeID) {
            case 1:
            case 6:
            case 57:
                // With animFrame 0 the sway grows by one pixel every 5 ticks until it reaches 3;
                // animFrame -1 then swings it back down to -3, and the cycle repeats.
                if (animFrame == 0) {
                    if (GameCanvas.gameTick % 5 == 0) {
                        swayOffset++;
                    }
                    if (swayOffset >= 3) {
                        animFrame = -1;
                    }
                } else {
                    if (GameCanvas.gameTick % 5 == 0) {
                        swayOffset--;
                    }
                    if (swayOffset <= -3) {
                        animFrame = 0;
                    }
                }
                break;

            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                // This group steps every 4 ticks between -2 and 3. Both ifs can run in one call,
                // so turning at 3 starts the way back in the same call.
                if (animFrame >= 0) {
                    if (GameCanvas.gameTick % 4 == 0) {
                        swayOffset++;
                    }
                    if (swayOffset >= 3) {
                        animFrame = -1;
                    }
                }
                if (animFrame < 0) {
                    if (GameCanvas.gameTick % 4 == 0) {
                        swayOffset--;
                    }
                    if (swayOffset <= -2) {
                        animFrame = 1;
                    }
                }
                break;

            case 35:
                if (GameCanvas.gameTick % 2 == 0) {
                    animFrame++;
                }
                if (animFrame >= Res.frmFlag.nFrame) {
                    animFrame = 0;
                }
                break;

            case 0:
                // A broken windmill stays on frame 1. Otherwise the frame advances every 5 -
                // GameScr.sucgio ticks: with sucgio 2 it steps every 3 ticks, so stronger wind
                // spins it faster.
                if (!GameScr.coixaygiotot) {
                    animFrame = 1;
                    return;
                }
                if (GameCanvas.gameTick % (5 - GameScr.sucgio) == 0) {
                    animFrame++;
                }
                if (animFrame >= Res.frameQuatxaygio.nFrame) {
                    animFrame = 0;
                }
                break;
        }
    }

    /**
     * Draws ground shadows only for the windmill (id 0) and the swaying trees 1, 6 and 57, using
     * the same sway offset as the canopy.
     */
    public void paintBong(Graphics g) {
        if (GameScr.lowGraphic) {
            return;
        }
        if (Util.noPaint(x, y)) {
            return;
        }

        switch (treeID) {
            case 0:
                g.drawImage(Res.imgBongcoixaygio, x + 21, y - 4, Graphics.BOTTOM | Graphics.LEFT);
                break;

            case 1:
            case 6:
            case 57:
                g.drawImage(Res.imgBongcay, x + swayOffset, y + 8, Graphics.BOTTOM | Graphics.HCENTER);
                break;
        }
    }

    @Override
    public void paint(Graphics g) {
        if (Util.noPaint(x, y)) {
            return;
        }
        // Ids from 200 up are houses, drawn part by part from Data.partHouse[treeID - 200] at each
        // part's dx, dy offset. Such ids then stop at the imgTree check below unless imgTree
        // reaches that far.
        if (treeID >= 200) {
            for (byte i = 0; i < Data.partHouse[treeID - 200].length; i++) {
                g.drawImage(Data.imgHouse[Data.partHouse[treeID - 200][i].id], x + Data.partHouse[treeID - 200][i].dx, y + Data.partHouse[treeID - 200][i].dy, Graphics.BOTTOM | Graphics.LEFT);
            }
        }

        // Unknown ids or missing images end here, before the selection box, the tree image and the
        // overlays.
        if (treeID < 0 || treeID >= imgTree.length || imgTree[treeID] == null) {
            return;
        }

        if (statusTree == DI_CHUYEN || GameScr.objFocus == this) {
            if (statusTree == DI_CHUYEN) {
                // While the tree is being placed, the selection box shows on 4 of every 8 ticks so
                // it blinks; a focused tree at rest shows it steadily.
                if (GameCanvas.gameTick % 8 > 3) {
                    Paint.paintSelectDraw(g, x - 12, y - 12,
                            24, 24);
                }
            } else {
                Paint.paintSelectDraw(g, x - 12, y - 12,
                        24, 24);
            }
        }

        // Low graphics draws one static image. Otherwise trees 1, 6 and 57 draw the trunk at the
        // base and the canopy raised by half the trunk height and shifted by swayOffset.
        if (GameScr.lowGraphic) {
            g.drawImage(imgTree[treeID], x, y, Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            switch (treeID) {
                case 1:
                    g.drawImage(Res.imgTree1[1], x, y, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawImage(Res.imgTree1[0], x + swayOffset, y - (Res.imgTree1[1].getHeight() >> 1), Graphics.BOTTOM | Graphics.HCENTER);
                    break;

                case 6:
                    g.drawImage(Res.imgTree6[1], x, y, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawImage(Res.imgTree6[0], x + swayOffset, y - (Res.imgTree6[1].getHeight() >> 1), Graphics.BOTTOM | Graphics.HCENTER);
                    break;

                case 57:
                    g.drawImage(Res.imgTree68[1], x, y, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawImage(Res.imgTree68[0], x + swayOffset, y - (Res.imgTree68[1].getHeight() >> 1), Graphics.BOTTOM | Graphics.HCENTER);
                    break;

                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                    g.drawImage(imgTree[treeID], x, y + swayOffset, Graphics.BOTTOM | Graphics.HCENTER);
                    break;

                case 35:
                    g.drawImage(imgTree[treeID], x, y, Graphics.BOTTOM | Graphics.HCENTER);
                    Res.frmFlag.drawFrame(animFrame, x, y - 103, 0, 0, g);
                    break;

                default:
                    g.drawImage(imgTree[treeID], x, y, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
            }
        }
        paintAnimation(g);
    }

    /**
     * Draws overlays for a few special ids after the main image: windmill blades, a night lamp,
     * quest boxes, an egg timer and a map-specific image.
     */
    void paintAnimation(Graphics g) {
        switch (treeID) {
            case 0:
                Res.frameQuatxaygio.drawFrame(animFrame, x, y - 72, 0, Graphics.VCENTER | Graphics.HCENTER, g);
                break;

            case 9:
                if (!GameScr.isNight || Res.imgBongden == null) {
                    return;
                }
                g.drawImage(Res.imgBongden, x, y - 40, Graphics.VCENTER | Graphics.HCENTER);
                break;

            case 103:
                if (GameScr.quest == null || GameScr.quest.length == 0) {
                    return;
                }
                g.setColor(0x39dd06);
                byte k = 0;
                // Draws up to 4 quest boxes in a 2 by 2 grid, filling a 5 px green square for each
                // true entry, and stops after the last entry of GameScr.quest.
                for (byte j = 0; j < 2; j++) {
                    for (byte i = 0; i < 2; i++) {
                        g.drawImage(Res.imgQuestCheck, x - 13 + i * 20, y - 35 + j * 15, 0);
                        if (GameScr.quest[k]) {
                            g.fillRect(x - 13 + i * 20 + 2, y - 35 + j * 15 + 3, 5, 5);
                        }
                        k++;
                        if (k >= GameScr.quest.length) {
                            return;
                        }
                    }
                }
                break;

            case 104:
                // && binds before ||, so this returns when the map is neither 0 nor 7, or when
                // Vatnuoi.typeTrung is 0. The frame shown is typeTrung - 108, followed by the
                // hatch time text.
                if (Tilemap.mapID != 0 && Tilemap.mapID != 7 || Vatnuoi.typeTrung == 0) {
                    return;
                }
                Res.frmThuhoach.drawFrame(Vatnuoi.typeTrung - 108, x, y - 5, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
                g.drawImage(Res.imgTime, x - 15, y - 33, Graphics.VCENTER | Graphics.RIGHT);
                BitmapFont.drawFontChar(g, Vatnuoi.timeAptrung + ":" + Vatnuoi.phutAptrung, x - 13, y - 41, 0);
                break;

            case 66:
                if (Tilemap.mapID == 6 || Tilemap.mapID == 9) {
                    if (Tilemap.ngocmattroi != null) {
                        // Drawn at a fixed point, not relative to the tree's position.
                        g.drawImage(Tilemap.ngocmattroi.img, 305, 192, Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
                break;
        }
    }

    @Override
    public void perform() {
        if (typeObj == 0) {
            return;
        }
        // Only the farm's owner gets the menu; visitors tapping a tree see nothing.
        if (Char.gI().userID != GameScr.userIdFarm) {
            return;
        }
        final Tree tree = this;
        List<Command> menu = new ArrayList<Command>();
        menu.add(new Command(Res.trangtri[0], new IAction() {
            @Override
            public void perform() {
                // TRANG_TRI is set before moveTree so its CO_DINH check passes. The old footprint
                // is unblocked from x and y, which moveTree leaves unchanged when isDecoSelectItem
                // is false.
                tree.statusTree = DI_CHUYEN;
                tree.typeTree = TRANG_TRI;
                moveTree(tree, false);
                if (treeID == PHUNNUOCLON || treeID == NHATINHYEU) {
                    removeBlockTree(y / 24 * Tilemap.tmw + x / 24,
                            Tilemap.tmw, treeID);
                }
            }
        }));

        menu.add(new Command(Res.trangtri[1], new IAction() {
            @Override
            public void perform() {
                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                    @Override
                    public void perform() {
                        // After the player confirms, the server is told, the tree leaves
                        // GameScr.vObj (and Tilemap.mapTreeBottom for THAMHOA), and its footprint
                        // tiles are freed.
                        GlobalService.gI().deco_throw_item(IDsv);
                        GameScr.vObj.removeElement(tree);
                        if (treeID == THAMHOA) {
                            Tilemap.mapTreeBottom.removeElement(tree);
                        }

                        if (treeID == PHUNNUOCLON || treeID == NHATINHYEU) {
                            removeBlockTree(y / 24 * Tilemap.tmw + x / 24,
                                    Tilemap.tmw, treeID);
                        }

                        GameCanvas.endDlg();
                    }
                }));
            }
        }));

        GameCanvas.menu.startAt(menu, 2);
    }
}
