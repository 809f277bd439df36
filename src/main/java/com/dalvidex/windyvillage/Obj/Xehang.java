/*
 * Draws a vehicle that drives along a fixed four-point route on map 0 and renders it from one of
 * five image sets. startXeHang puts it at the first or last waypoint. Each update call then moves
 * it four pixels toward the current waypoint and advances the index on arrival: forward under
 * XH_HANG, backward under XH_TIEN. updateTimeXeHang counts `time` down and, at zero, restarts the
 * trip backward from the last waypoint. The images are static, so every instance shares the set
 * loaded by the latest setID call.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.model.Util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Xehang extends Obj {

    /**
     * Shared by all instances. Each constructor or setID call reloads them, which changes how
     * every existing instance is drawn.
     */
    public static Image imgXeRight, imgXeDown, imgXeUp, imgBanhxe;
    public byte ID = 0;
    // direction: -1 right, 0 left, 1 up, 2 down
    public int dir = 2;
    /**
     * The ID picks the image file suffix in setID and the drawing branch in paint.
     */
    public static final byte XE_MAC_DINH = 0;
    public static final byte MAY_CAY = 1;
    public static final byte XE_TAI = 2;
    public static final byte XE_DONG_LANH = 3;
    public static final byte XE_LAMBOGINI = 4;
    /**
     * Status values. XH_TRONG makes update return at once, and only XH_HANG draws the frmThunghang
     * frame in the first paint branch.
     */
    public static final byte XH_TRONG = 0;
    public static final byte XH_HANG = 1;
    public static final byte XH_TIEN = 2;
    public int statusXeHang;
    /**
     * Index of the waypoint now being approached. It is 0..3 while moving, becomes 4 after the
     * forward trip ends and -1 after the backward trip ends.
     */
    public int indexGoXH;
    /**
     * Waypoints in pixels. Each neighbouring pair shares one coordinate, so every leg runs along a
     * single axis: 264→324 in x, then 336→792 in y, then 324→696 in x.
     */
    int[][] xeHangGo = {{264, 336}, {324, 336}, {324, 792}, {696, 792}};
    /**
     * Pixels moved per update call. The leg lengths 60, 456 and 372 are all multiples of 4, so
     * steps land exactly on waypoints; the clamps in update cover any other spacing.
     */
    public static final byte moveSpeed = 4;
    public static FrameImage frmThunghang;
    /**
     * Countdown in updateTimeXeHang calls. Nothing in this class sets it above zero.
     */
    public int time = 0;

    /**
     * Calling setID here reloads the shared static images as the default set, even for instances
     * created earlier with another ID.
     */
    public Xehang(int x, int y, int status) {
        this.x = x;
        this.y = y;
        this.statusXeHang = status;
        dir = 2;
        setID(XE_MAC_DINH);
    }

    /**
     * File names are built from the ID; for example, ID 2 loads "/xe_down2.png", "/xe_right2.png"
     * and "/xe_up2.png". The XE_DONG_LANH and XE_LAMBOGINI cases leave frmThunghang as it was, and
     * their paint branches never draw it.
     */
    public void setID(byte ID) {
        this.ID = ID;
        imgXeDown = Util.loadImage("/xe_down" + ID + ".png");
        imgXeRight = Util.loadImage("/xe_right" + ID + ".png");
        imgXeUp = Util.loadImage("/xe_up" + ID + ".png");
        switch (ID) {
            case XE_MAC_DINH:
            case XE_TAI:
                imgBanhxe = Util.loadImage("/banhxe.png");
                frmThunghang = new FrameImage(Util.loadImage("/thunghang.png"), 20);
                break;
            case MAY_CAY:
                imgBanhxe = Util.loadImage("/banhxe1.png");
                frmThunghang = new FrameImage(Util.loadImage("/banhxe.png"), 7);
                break;
            case XE_DONG_LANH:
                imgBanhxe = Util.loadImage("/banhxe3.png");
                break;
            case XE_LAMBOGINI:
                imgBanhxe = Util.loadImage("/banhxe.png");
                break;
        }
    }

    /**
     * Any status other than XH_HANG or XH_TIEN keeps the old indexGoXH. That value must already be
     * 0..3, or the array reads below throw.
     */
    public void startXeHang(int status) {
        statusXeHang = status;
        if (statusXeHang == XH_HANG) indexGoXH = 0;
        if (statusXeHang == XH_TIEN) indexGoXH = xeHangGo.length - 1;
        x = xeHangGo[indexGoXH][0];
        y = xeHangGo[indexGoXH][1];
    }

    /**
     * Example: with time = 3, the third call brings it to 0. The vehicle then jumps to (696, 792)
     * with index 3 and status XH_TIEN, so the next update calls drive it back toward (264, 336).
     */
    public void updateTimeXeHang() {
        if (Tilemap.mapID == 0) {
            if (time > 0) {
                time--;
                if (time <= 0) {
                    indexGoXH = xeHangGo.length - 1;
                    x = xeHangGo[indexGoXH][0];
                    y = xeHangGo[indexGoXH][1];
                    statusXeHang = XH_TIEN;
                }
            }
        }
    }

    @Override
    public void update() {
        if (Tilemap.mapID != 0) return;
        if (statusXeHang == XH_TRONG) return;
        // -1000 marks a vehicle parked off the route after its forward trip. It stays there until
        // startXeHang or updateTimeXeHang moves it.
        if (x == -1000) return;
        // Arriving only advances the index and returns, so the vehicle waits one call at each
        // waypoint before turning.
        if (x == xeHangGo[indexGoXH][0] && y == xeHangGo[indexGoXH][1]) {
            if (statusXeHang == XH_HANG)
                if (indexGoXH < xeHangGo.length)
                    if (++indexGoXH == xeHangGo.length) {
                        x = y = -1000;
                    }
            if (statusXeHang == XH_TIEN)
                if (indexGoXH > -1)
                    if (--indexGoXH == -1) {
                        statusXeHang = XH_TRONG;
                        dir = 2;
                    }
            return;
        }
        // Each clamp makes x or y equal the target exactly, which the arrival test above needs.
        // Only one axis differs on each leg, so dir ends up as the direction actually travelled.
        if (x < xeHangGo[indexGoXH][0]) {
            x += moveSpeed;
            if (x > xeHangGo[indexGoXH][0]) x = xeHangGo[indexGoXH][0];
            dir = -1;
        }
        if (x > xeHangGo[indexGoXH][0]) {
            x -= moveSpeed;
            if (x < xeHangGo[indexGoXH][0]) x = xeHangGo[indexGoXH][0];
            dir = 0;
        }
        if (y < xeHangGo[indexGoXH][1]) {
            y += moveSpeed;
            if (y > xeHangGo[indexGoXH][1]) y = xeHangGo[indexGoXH][1];
            dir = 2;
        }
        if (y > xeHangGo[indexGoXH][1]) {
            y -= moveSpeed;
            if (y < xeHangGo[indexGoXH][1]) y = xeHangGo[indexGoXH][1];
            dir = 1;
        }
    }

    @Override
    public void paint(Graphics g) {
        if (Util.noPaint(x, y)) return;

        switch (ID) {
            case XE_MAC_DINH:
            case XE_TAI:
                switch (dir) {
                    case -1:
                        int xd1 = 0;
                        // Bob offset. For XH_HANG or XH_TIEN, gameTick % 10 in 5..9 shifts the
                        // body down 1 pixel, so it bobs every five ticks, while XH_TRONG stays
                        // still.
                        if (statusXeHang == XH_HANG || statusXeHang == XH_TIEN) if (GameCanvas.gameTick % 10 > 4) xd1 = 1;
                        // Wheels are drawn first so the body, centred on (x, y), paints over them.
                        g.drawImage(imgBanhxe, x - 25, y + 14, 0);
                        g.drawImage(imgBanhxe, x - 14, y + 14, 0);
                        g.drawImage(imgBanhxe, x + 15, y + 14, 0);
                        g.drawImage(imgXeRight, x, y + xd1, Graphics.HCENTER | Graphics.VCENTER);
                        // Drawn only under XH_HANG. The side views use frame 2, down uses frame 1
                        // and up uses frame 0, each anchored to a different edge of the body.
                        if (statusXeHang == XH_HANG)
                            frmThunghang.drawFrame(2, x - 5, y - 2 + xd1, 0, Graphics.TOP | Graphics.RIGHT, g);
                        break;
                    case 0:
                        int xd11 = 0;
                        if (statusXeHang == XH_HANG || statusXeHang == XH_TIEN) if (GameCanvas.gameTick % 10 > 4) xd11 = 1;
                        g.drawImage(imgBanhxe, x - 25, y + 14, 0);
                        g.drawImage(imgBanhxe, x + 3, y + 14, 0);
                        g.drawImage(imgBanhxe, x + 15, y + 14, 0);
                        // Facing left draws the right image mirrored with Sprite.TRANS_MIRROR, so
                        // each ID needs only right, up and down images.
                        g.drawRegion(imgXeRight, 0, 0, imgXeRight.getWidth(), imgXeRight.getHeight(), Sprite.TRANS_MIRROR, x, y + xd11, Graphics.HCENTER | Graphics.VCENTER);
                        if (statusXeHang == XH_HANG)
                            frmThunghang.drawFrame(2, x + 5, y - 2 + xd11, 0, Graphics.TOP | Graphics.LEFT, g);
                        break;
                    case 2:
                        g.drawImage(imgXeDown, x, y, Graphics.HCENTER | Graphics.VCENTER);
                        if (statusXeHang == XH_HANG)
                            frmThunghang.drawFrame(1, x, y + 1, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
                        break;
                    case 1:
                        g.drawImage(imgXeUp, x, y, Graphics.HCENTER | Graphics.VCENTER);
                        if (statusXeHang == XH_HANG)
                            frmThunghang.drawFrame(0, x, y - 1, 0, Graphics.TOP | Graphics.HCENTER, g);
                        break;
                }
                break;
            // The bob offset here covers all four directions, but only the horizontal cases use
            // it. Frame 0 of frmThunghang is drawn whatever the status.
            case MAY_CAY:
                int xd = 0;
                if (statusXeHang == XH_HANG || statusXeHang == XH_TIEN) if (GameCanvas.gameTick % 10 > 4) xd = 1;
                switch (dir) {
                    case 0:
                        frmThunghang.drawFrame(0, x - 18, y + 15, 0, 0, g);
                        g.drawImage(imgBanhxe, x + 2, y + 4, 0);
                        g.drawRegion(imgXeRight, 0, 0, imgXeRight.getWidth(), imgXeRight.getHeight(), Sprite.TRANS_MIRROR, x, y + xd, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case -1:
                        frmThunghang.drawFrame(0, x + 8, y + 15, 0, 0, g);
                        g.drawImage(imgBanhxe, x - 22, y + 4, 0);
                        g.drawImage(imgXeRight, x, y + xd, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 2:
                        g.drawImage(imgXeDown, x, y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 1:
                        g.drawImage(imgXeUp, x, y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                }
                break;
            // Wheels and bobbing appear only for horizontal travel. Up and down draw the plain
            // body.
            case XE_DONG_LANH:
                switch (dir) {
                    case 0:
                        int xe = 0;
                        if (statusXeHang == XH_HANG || statusXeHang == XH_TIEN) if (GameCanvas.gameTick % 10 > 4) xe = 1;
                        g.drawImage(imgBanhxe, x + 18, y + 12, 0);
                        g.drawImage(imgBanhxe, x - 28, y + 12, 0);
                        g.drawRegion(imgXeRight, 0, 0, imgXeRight.getWidth(), imgXeRight.getHeight(), Sprite.TRANS_MIRROR, x, y + xe, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case -1:
                        int xe2 = 0;
                        if (statusXeHang == XH_HANG || statusXeHang == XH_TIEN) if (GameCanvas.gameTick % 10 > 4) xe2 = 1;
                        g.drawImage(imgBanhxe, x + 16, y + 12, 0);
                        g.drawImage(imgBanhxe, x - 30, y + 12, 0);
                        g.drawImage(imgXeRight, x, y + xe2, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 2:
                        g.drawImage(imgXeDown, x, y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 1:
                        g.drawImage(imgXeUp, x, y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                }
                break;
            // Same layout as XE_DONG_LANH, with the wheels placed closer to the body's centre
            // line.
            case XE_LAMBOGINI:
                switch (dir) {
                    case -1:
                        int xl = 0;
                        if (statusXeHang == XH_HANG || statusXeHang == XH_TIEN) if (GameCanvas.gameTick % 10 > 4) xl = 1;
                        g.drawImage(imgBanhxe, x - 22, y + 8, 0);
                        g.drawImage(imgBanhxe, x + 15, y + 8, 0);
                        g.drawImage(imgXeRight, x, y + xl, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 0:
                        int xl1 = 0;
                        if (statusXeHang == XH_HANG || statusXeHang == XH_TIEN) if (GameCanvas.gameTick % 10 > 4) xl1 = 1;
                        g.drawImage(imgBanhxe, x - 25, y + 8, 0);
                        g.drawImage(imgBanhxe, x + 13, y + 8, 0);
                        g.drawRegion(imgXeRight, 0, 0, imgXeRight.getWidth(), imgXeRight.getHeight(), Sprite.TRANS_MIRROR, x, y + xl1, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 2:
                        g.drawImage(imgXeDown, x, y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 1:
                        g.drawImage(imgXeUp, x, y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                }
                break;
        }
    }

    /**
     * No action. Movement happens in update and the countdown in updateTimeXeHang.
     */
    @Override
    public void perform() {
    }
}
