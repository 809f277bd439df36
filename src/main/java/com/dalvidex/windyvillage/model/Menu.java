/*
 * Shows a popup list of commands, sized to its widest caption and placed near the bottom or at
 * screen center, and handles taps that select, run or dismiss it. startAt must run first, because
 * it stores the items, computes menuX, menuY, menuW and menuH, and sets showMenu. updateMenuKey
 * and paintMenu then read that geometry. updateMenuKey maps a tap to a 20-pixel row and runs the
 * item on a second tap of the same row. paintMenu draws the frame, a close icon on the top-right
 * corner and the centered captions, with the selected row highlighted.
 */
package com.dalvidex.windyvillage.model;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.screen.GameScr;

import java.util.List;

import javax.microedition.lcdui.Graphics;

public class Menu {

    public List<Command> menuItems;
    public int menuX, menuY, menuW, menuH;
    public boolean showMenu;
    public int menuSelectedItem;
    public int pos = 0;
    public int menuTemY;
    /**
     * Shared scroll values: paintMenu shifts the rows up by cmy, and updateMenuKey adds cmtoY,
     * scaled by rateH, to the pointer y when picking a row.
     */
    public static int cmy, cmtoY;
    int pa = 0;

    public void startAt(List<Command> menuItems, int pos) {
        GameCanvas.clearKeyPressed();
        // An empty list returns before anything is stored, so showMenu and the previous items stay
        // as they were; pending keys are still cleared.
        if (menuItems.size() == 0) {
            return;
        }
        this.pos = pos;
        this.menuItems = menuItems;
        menuW = 0;
        menuH = 0;
        for (Command cmd : menuItems) {
            int subW = BitmapFont.m_bmFont.stringWidth(cmd.strcaption);
            if (subW > menuW) {
                menuW = subW;
            }
        }
        // One 20-pixel row per item plus 20 for top and bottom padding, so 3 items give menuH 80.
        menuH = menuItems.size() * 20;
        menuH += 20;
        if (menuW < 100) {
            menuW = 100;
        }
        // Rounds down to a multiple of 10 and adds 20: a widest caption of 137 gives 150, and the
        // 100 minimum gives 120.
        menuW = (menuW / 10) * 10 + 20;
        // pos 2 anchors the box 27 pixels above the bottom edge; any other value centers it on
        // screen.
        if (pos == 2) {
            menuX = GameScr.hw - (menuW >> 1);
            menuY = GameScr.h - 27 - menuH;
        } else {
            menuX = GameScr.hw - menuW / 2;
            menuY = GameScr.hh - menuH / 2;
        }
        menuTemY = GameScr.h - 20;
        showMenu = true;
        menuSelectedItem = 0;
    }

    public void updateMenuKey() {
        if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(menuX, menuY, menuW, menuH)) {
            // item row under the pointer, taking the scroll offset into account
            int py = cmtoY * GameMidlet.rateH + GameCanvas.py;
            // Subtracts the menu top and the 10-pixel padding, then divides by the row height, all
            // scaled by rateH. With rateH 1, cmtoY 0 and menuY 100, a tap at y 155 gives
            // (155-100-10)/20 = 2.
            int selected = (py - menuY * GameMidlet.rateH - 10 * GameMidlet.rateH) / (20 * GameMidlet.rateH);
            // a second tap on the already selected item runs it
            if (menuSelectedItem == selected && pa == 0) {
                showMenu = false;
                menuItems.get(menuSelectedItem).action.perform();
                GameCanvas.isPointerClick = false;
            }
            // The clamp sends taps on the padding to the first or last item, so the index stays
            // valid for the calls that follow.
            menuSelectedItem = selected;
            if (this.menuSelectedItem < 0) {
                this.menuSelectedItem = 0;
            }
            if (this.menuSelectedItem >= menuItems.size()) {
                this.menuSelectedItem = menuItems.size() - 1;
            }
        }
        if (GameCanvas.isPointerClick) {
            // A 60x30 area at the bottom right closes the menu without running anything.
            if (GameCanvas.isPointerReleasedCmd(GameScr.w - 60, GameScr.h - 30 - 10, 60, 30)) {
                showMenu = false;
                GameCanvas.isPointerClick = false;
            }
            // The bottom-center or bottom-left area runs the currently selected item.
            if (GameCanvas.isPointerReleasedCmd(GameScr.hw - 30, GameScr.h - 30 - 10, 60, 30) || GameCanvas.isPointerReleasedCmd(0, GameScr.h - 30, 60, 30)) {
                showMenu = false;
                menuItems.get(menuSelectedItem).action.perform();
                GameCanvas.isPointerClick = false;
            }
            // This hit box is centered on the menu's top-right corner, where paintMenu draws icon
            // frame 2.
            if (GameCanvas.isPointerReleasedCmd(menuX + menuW - Res.frameIconMenu.frameWidth / 2, menuY - Res.frameIconMenu.frameHeight / 2, Res.frameIconMenu.frameWidth, Res.frameIconMenu.frameHeight)) {
                showMenu = false;
                GameCanvas.isPointerClick = false;
            }
            // Taps more than 20 pixels outside the box also close the menu.
            if (GameCanvas.isPointerReleasedOutside(menuX - 20, menuY - 20, menuW + 40, menuH + 40)) {
                showMenu = false;
                GameCanvas.isPointerClick = false;
            }
        }
        GameCanvas.clearKeyPressed();
    }

    public void updateMenu() {

    }

    public void paintMenu(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // The clip reaches 20 above and extends 50 wider so the corner icon, which is centered on
        // the edge, is not cut off.
        g.setClip(menuX - 2, menuY - 20, menuW + 50, menuH + 30);
        g.translate(menuX - 2, menuY);
        Paint.paintDefaultPopup(g, 1, 0, menuW + 3, menuH + 2);
        Res.frameIconMenu.drawFrame(2, menuW + 4, 0, 0, Graphics.HCENTER | Graphics.VCENTER, g);
        // In popup-local coordinates, this clip keeps the rows inside the 10-pixel top and bottom
        // padding.
        g.setClip(1, 10, menuW + 3, menuH - 20);
        g.translate(4, 3 - cmy);
        for (int i = 0; i < menuItems.size(); i++) {
            g.setColor(0);

            if (i == menuSelectedItem) {
                g.setColor(16777130);
                // The highlight starts 8 pixels into each 20-pixel row slot; the caption baseline
                // sits at i*20+17.
                g.fillRect(-3, i * 20 + 8, menuW + 2, 20);

            }
            BitmapFont.drawBoldFont(g, menuItems.get(i).strcaption, menuW / 2, i * 20 + 17, Paint.colorFonTab, 3);
        }

        Util.resetTrans(g);

    }
}
