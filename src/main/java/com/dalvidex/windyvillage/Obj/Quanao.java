/*
 * Models a wearable item (QUAN, AO, TOC or KINH) in an inventory slot. The constructors fill its
 * fields, paint draws the slot box and icon, and paintInfor draws the detail panel: name, gender
 * icon, stars, wrapped description, expiry and an optional price. hansudung drives both the red
 * expired slot and the renew button, with -1 meaning the item never expires.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;

public class Quanao extends MortherItems {

    public static final byte QUAN = 0;
    public static final byte AO = 1;
    public static final byte TOC = 2;
    public static final byte KINH = 3;
    public short idIcon;
    public byte type;
    public byte gioitinh;
    public String[] congdung;
    public short hansudung = -1;

    public Quanao() {
        this.id = -1;
    }

    /**
     * Copies another item as a single unit: soluong is always 1 and typeItem 0, and congdung
     * refers to the same line array as the source item.
     */
    public Quanao(Quanao q) {
        this.id = q.id;
        this.idIcon = q.idIcon;
        this.name = q.name;
        this.congdung = q.congdung;
        this.gioitinh = q.gioitinh;
        this.type = q.type;
        this.hansudung = q.hansudung;
        this.sao = q.sao;
        this.soluong = 1;
        this.khoa = q.khoa;
        this.typeItem = 0;
    }

    public Quanao(short id, short idIcon, String name, byte type, byte gioitinh, String congdung, short hansudung, byte sao, boolean khoa) {
        this.id = id;
        this.idIcon = idIcon;
        // Icon ids of 3501 and above skip this check. Lower ids that are negative, past the end of
        // Data.smallImg, or whose first entry is negative fall back to icon 1131, so drawing has a
        // real image entry to use.
        if (idIcon < 3501 && (this.idIcon < 0 || this.idIcon >= Data.smallImg.length || Data.smallImg[this.idIcon][0] < 0)) {
            this.idIcon = 1131;
        }
        this.name = name;
        // The description is wrapped once here into lines that fit the screen width minus 40, and
        // paintInfor draws those stored lines without wrapping again.
        this.congdung = BitmapFont.m_bmNormalFont.splitFontBStrInLine(congdung, GameScr.wDefaultScr - 40);
        this.gioitinh = gioitinh;
        this.type = type;
        this.hansudung = hansudung;
        this.sao = sao;
        this.soluong = 1;
        this.khoa = khoa;
        this.typeItem = 0;
    }

    @Override
    public void reset() {
        super.reset();
        this.hansudung = -1;
    }

    @Override
    public void paint(Graphics g) {
        // A remaining duration of exactly 0 fills the slot red instead of the normal background.
        // An empty slot (id -1) shows only the background, with no icon.
        if (hansudung == 0) {
            g.setColor(0xfc250f);
            g.fillRect(x, y, w, h);
        } else {
            paintBg(g);
        }
        if (id == -1) {
            return;
        }
        Data.drawSmallImage(g, idIcon, x + (w >> 1), y + (h >> 1), 0, Graphics.VCENTER | Graphics.HCENTER);
    }

    @Override
    public void paintInfor(Graphics g, int x, int y) {
        if (id == -1) {
            return;
        }
        int xbg = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
        BitmapFont.drawBoldFont(g, name, xbg, y, Paint.colorFonTab, 17);
        Res.frmGender.drawFrame(gioitinh, xbg + BitmapFont.m_bmFont.stringWidth(name) / 2 + 5, y + 7, 0, Graphics.VCENTER | Graphics.LEFT, g);
        y += 14;
        if (sao > 0) {
            // Stars are 12 px apart and centered on xbg: with sao 3, xx is xbg-18, so the stars
            // start at offsets -18, -6 and +6.
            int xx = xbg - sao * 12 / 2;
            for (byte i = 0; i < sao; i++) {
                g.drawImage(Res.imgSao, xx + i * 12, y, 0);
            }
        }
        y += 7;
        if (congdung != null) {
            for (byte i = 0; i < congdung.length; i++) {
                BitmapFont.drawNormalFont(g, congdung[i], x, y, 0, 0);
                // Lines are 13 px apart; the last line adds nothing, so the fixed 14 px step below
                // sets the gap before the expiry row.
                if (i != congdung.length - 1) {
                    y += 13;
                }
            }
        }
        y += 14;
        BitmapFont.drawNormalFont(g, hansudung == -1 ? "Đồ vĩnh viễn" : "HSD: " + hansudung + Res.hantreoban[1], x, y, 0, 0);
        // The price row appears only when typeGia is set, and the amount turns red when
        // GameScr.money for that currency is below gia.
        if (typeGia != -1) {
            xbg = GameScr.xDefaultScr + (GameScr.wDefaultScr >> 1);
            Res.frameMoney.drawFrame(typeGia, xbg + 10, y + 9, 0, Graphics.VCENTER | Graphics.LEFT, g);
            BitmapFont.drawNormalFont(g, gia + "", xbg + 24, y, GameScr.money[typeGia] >= gia ? 0 : Paint.colorRed, 20);
        }
    }

    @Override
    public boolean showRenewButton() {
        // Renewal is offered only for timed items with 0 to 16 left; permanent items (-1) never
        // qualify.
        return hansudung >= 0 && hansudung <= 16;
    }

}
