package com.dalvidex.windyvillage.screen;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {
    public static int[] idTreoban;
    public static long openScrTime = 0L;
    public int tickTam;
    public static byte SCR = -1;
    public static int indexSelectScr;

    public static int hh;
    public static int hw;
    public static MortherItems[] tuido;

    public static byte indexPhanScr;
    public static byte indexTypeTab = 0;
    public static byte indexTabChatRieng;

    public static MortherItems[] itemShop;

    public static int h;
    public static int w;

    public static int hDefaultScr;
    public static int wDefaultScr;
    public static int xDefaultScr;
    public static int yDefaultScr;

    public boolean isChitietEvent;
    public boolean isSoluong;

    public void updateKeyScrQuatangEvent() {
        updateKeyScrNhatky();
    }

    public void paintScrQuatangEvent(Graphics g) {
        Paint.paintPopupScr(g, Res.quatangEvent);
        g.setClip(xDefaultScr + 16, yDefaultScr + 30, wDefaultScr - 32, Paint.hScrTab);
        // With no entries only the frame is drawn, and the clip stays set.
        if (vNongtrai.size() == 0) {
            return;
        }
        int y = 0;
        g.translate(0, -Scroll.cmy);
        for (byte i = 0; i < vNongtrai.size(); i++) {
            Msg result = (Msg) vNongtrai.elementAt(i);
            if (indexSelectScr == i) {
                // Highlight height is 15 px per content line. Example: a 3-line entry is 45 px
                // tall, and the next entry starts 58 px lower because of the 13 px gap.
                Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 31 + y, wDefaultScr, result.content.length * 15);
            }
            for (byte j = 0; j < result.content.length; j++) {
                if (j == 0) {
                    // Anchor 17 (TOP | HCENTER) centres the heading on hw, while the other lines
                    // are left-aligned.
                    BitmapFont.drawBoldFont(g, result.content[j], hw, yDefaultScr + 31 + y + j * 15, 0, 17);
                } else {
                    BitmapFont.drawNormalFont(g, result.content[j], xDefaultScr + 22, yDefaultScr + 31 + y + j * 15, 0,
                            0);
                }
            }
            y += (result.content.length * 15) + 13;
        }
    }

    public void loadScrNauan() {
        SCR = 20;
        openScrTime = System.currentTimeMillis();
        indexSelectScr = 0;
        indexPhanScr = 0;
        right = new Command((byte) 3, new IAction() {
            @Override
            public void perform() {
                for (byte i = 0; i < tuido.length; i++) {
                    // gia serves as a chosen flag on this screen (1 chosen, 0 not). Leaving clears
                    // it so marks do not carry over into the next screen that reads gia.
                    tuido[i].gia = 0;
                }
                doShopbackGame();
            }
        });
        initScroll(tuido.length, 3);
    }

    public void updateKeyScrNauan() {
        if (GameCanvas.isPointerClick) {
            for (int i = tuido.length - 1; i >= 0; i--) {
                if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                    indexSelectScr = i;
                    break;
                }
            }
        }
        updateKeyScrDefault(tuido.length);
        // Commands are rebuilt every update so they always match the current selection.
        center = null;
        left = new Command((byte) 9, new IAction() {
            @Override
            public void perform() {
                GlobalService.gI().tunaunan((byte) 2, 1);
                GameCanvas.startWaitDlg();
            }
        });
        // An id of -1 is an empty slot, which offers the pocket upgrade instead of a toggle.
        if (tuido[indexSelectScr].id != -1) {
            // Only typeItem 6, 3 or 2, or typeItem 4 with Items.type 4, can be toggled for
            // cooking.
            if (tuido[indexSelectScr].typeItem == 6 || tuido[indexSelectScr].typeItem == 3 || tuido[indexSelectScr].typeItem == 2
                    || ((tuido[indexSelectScr].typeItem == 4 && ((Items) tuido[indexSelectScr]).type == 4))) {
                if (tuido[indexSelectScr].gia == 0) {
                    center = new Command((byte) 1, new IAction() {
                        @Override
                        public void perform() {
                            tuido[indexSelectScr].gia = 1;
                        }
                    });
                } else {
                    center = new Command((byte) 2, new IAction() {
                        @Override
                        public void perform() {
                            tuido[indexSelectScr].gia = 0;
                        }
                    });
                }
            }
        } else {
            setCmdUpgradePocket(false);
        }
    }

    public void paintScrNauan(Graphics g) {
        Paint.paintPopupScr(g, "Nấu ăn");
        for (byte i = 0; i < Res.tunau.length; i++) {
            BitmapFont.drawNormalFont(g, Res.tunau[i], hw, yDefaultScr + 20 + i * 11,
                    Paint.colorFonTab, 17);
        }
        paintTuido(g, indexSelectScr);

        // mark the selected items
        for (byte count = 0; count < tuido.length; count++) {
            if (tuido[count].gia == 1) {
                // Anchor 36 (BOTTOM | LEFT) puts the check mark's bottom edge on the slot's bottom
                // edge.
                g.drawImage(Res.imgCheck, tuido[count].x, tuido[count].y + tuido[count].h, 36);
            }
        }
    }

    public Vector vNongtrai = new Vector();

    public void loadScrListCT() {
        SCR = 21;
        openScrTime = System.currentTimeMillis();
        indexSelectScr = 0;
        right = new Command((byte) 3, new IAction() {
            @Override
            public void perform() {
                doShopbackGame();
            }
        });
        center = null;
        left = null;
        if (vNongtrai == null || vNongtrai.size() == 0) {
            return;
        }
        center = new Command((byte) 9, new IAction() {
            @Override
            public void perform() {
                // Sends the absolute id, because the sign of idTreoban only carries the
                // bold/normal display mark.
                GlobalService.gI().nauan((byte) 1, Util.abs(idTreoban[indexSelectScr]));
                GameCanvas.startWaitDlg();
            }
        });
        left = new Command((byte) 8, new IAction() {
            @Override
            public void perform() {
                GlobalService.gI().nauan((byte) 3, Util.abs(idTreoban[indexSelectScr]));
                GameCanvas.startWaitDlg();
            }
        });
        Scroll.init(vNongtrai.size(), 20, 200);
    }

    public String[] contentEvent;

    public void updateKeyScrListCT() {
        if (vNongtrai == null || vNongtrai.size() == 0) {
            return;
        }
        if (isChitietEvent) {
            if (GameCanvas.isPointerClick) {
                for (int i = tuido.length - 1; i >= 0; i--) {
                    if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                        indexTypeTab = (byte) i;
                        // The slot index divided by 7 gives the scroll step. Example: slot 15
                        // scrolls to step 2.
                        Scroll.scroll(indexTypeTab / 7);
                        break;
                    }
                }
            }
            center = null;
            // Select is offered only for an unchosen slot whose (typeItem, id) pair appears as a
            // ctMonan row.
            if (tuido[indexTypeTab].gia == 0) {
                for (byte i = 0; i < ctMonan.length; i++) {
                    if (tuido[indexTypeTab].typeItem == ctMonan[i][0] && tuido[indexTypeTab].id == ctMonan[i][1]) {
                        // Copied into a local so the anonymous action captures the matched ctMonan
                        // row.
                        byte index = i;
                        center = new Command((byte) 1, new IAction() {
                            @Override
                            public void perform() {
                                tuido[indexTypeTab].gia = 1;
                                center = null;
                                // ctMonan entries before indexTabChatRieng allow one chosen slot
                                // per ingredient, so choosing this slot clears another chosen slot
                                // of the same ingredient. Entries from indexTabChatRieng onward
                                // form one group where only the first other chosen match found is
                                // cleared.
                                if (index < indexTabChatRieng) {
                                    for (byte i = 0; i < tuido.length; i++) {
                                        if (i != indexTypeTab && tuido[i].gia != 0
                                                && tuido[i].typeItem == ctMonan[index][0]
                                                && tuido[i].id == ctMonan[index][1]) {
                                            tuido[i].gia = 0;
                                            break;
                                        }
                                    }
                                } else {
                                    int indexEnd = ctMonan.length - 1;
                                    for (byte i = 0; i < tuido.length; i++) {
                                        if (i != indexTypeTab) {
                                            for (int j = indexEnd; j >= indexTabChatRieng; j--) {
                                                if (tuido[i].gia == 1 && tuido[i].typeItem == ctMonan[j][0]
                                                        && tuido[i].id == ctMonan[j][1]) {
                                                    tuido[i].gia = 0;
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    }
                }
            }
        } else if (isSoluong) {
            // While the quantity popup is shown, the list ignores input.
            return;
        } else {
            if (GameCanvas.isPointerClick) {
                // A tap is first checked against the whole popup, then against 20 px rows starting
                // 25 px down, matching the row layout in paintScrListCT.
                if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
                    for (short i = 0; i < vNongtrai.size(); i++) {
                        if (GameCanvas.isPointerReleased(xDefaultScr + 11, yDefaultScr + 25 + i * 20, wDefaultScr, 20)) {
                            if (indexSelectScr != i) {
                                // The marquee restarts for the newly selected row.
                                tickTam = 0;
                                indexSelectScr = i;
                                Scroll.scroll(i);
                            } else {
                                // A second tap on the row already selected runs the center
                                // command, if there is one.
                                if (center != null) {
                                    center.action.perform();
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // scroll long names of the selected row
            int w = BitmapFont.m_bmFont.stringWidth(vNongtrai.elementAt(indexSelectScr).toString());
            // Marquee for a selected name wider than 182 px: tickTam drops by one each update and
            // shifts the text left. Once the shift reaches the full text width, it jumps to 182 so
            // the text re-enters from the right. Example: with w = 250, the offset runs 0, -1, …
            // -250, then restarts at 182.
            if (w > 182) {
                if (Util.abs(--tickTam) >= w) {
                    tickTam = 182;
                }
            }
        }

    }

    public short[][] ctMonan;

    public void paintScrListCT(Graphics g, String string) {
        Paint.paintPopupScr(g, string);
        if (vNongtrai == null || vNongtrai.size() == 0) {
            return;
        }
        // Rows are clipped to a 185 px width, which the 182 px marquee threshold stays within.
        g.setClip(xDefaultScr + 10, yDefaultScr + 25, 185, 205);
        g.translate(0, -Scroll.cmy);
        Paint.paintSelect(g, xDefaultScr + 11, yDefaultScr + 25 + indexSelectScr * 20, wDefaultScr, 20);
        for (short j = 0; j < vNongtrai.size(); j++) {
            // A positive idTreoban entry draws the row bold. The sign is stripped with Util.abs
            // before it is sent, so idTreoban needs at least vNongtrai.size() entries.
            if (idTreoban[j] > 0) {
                BitmapFont.drawBoldFont(g, vNongtrai.elementAt(j).toString(),
                        xDefaultScr + 16 + (indexSelectScr == j ? tickTam : 0), yDefaultScr + 25 + 10 + j * 20,
                        Paint.colorFonTab, 6);
            } else {
                BitmapFont.drawNormalFont(g, vNongtrai.elementAt(j).toString(),
                        xDefaultScr + 16 + (indexSelectScr == j ? tickTam : 0), yDefaultScr + 25 + 10 + j * 20,
                        Paint.colorFonTab, 6);
            }
        }
        if (isSoluong) {
            Log.e("paint", "chi tiet cmnr 1111111");
            paintChitietCT(g);
        }
        if (isChitietEvent) {
            Log.e("paint", "chi tiet cmnr 22222");
            paintChitietMonan(g);
        }
    }

    public void paintChitietCT(Graphics g) {
        if (contentEvent == null || contentEvent.length == 0) {
            return;
        }
        // Drops the list's scroll translation so the popup is drawn in screen coordinates.
        Util.resetTrans(g);
        // Popup height is 15 px per line plus 20, centred on hh. Example: 4 lines gives 80 px, top
        // at hh - 40, first line at hh - 30.
        int h = contentEvent.length * 15 + 20;
        Paint.paintDefaultPopup(g, xDefaultScr + 12, hh - h / 2, 182, h);
        int y = hh - h / 2 + 10;
        for (byte j = 0; j < contentEvent.length; j++) {
            BitmapFont.drawNormalFont(g, contentEvent[j], hw, y + j * 15,
                    0, 17);
        }
    }

    public void paintChitietMonan(Graphics g) {
        // Drops the list's scroll translation before drawing the detail popup over it.
        Util.resetTrans(g);
        Paint.paintPopupScr(g, vNongtrai.elementAt(indexSelectScr).toString());
        g.setColor(Paint.colorFonTab);
        g.drawRect(xDefaultScr + 16, yDefaultScr + 25, wDefaultScr - 32, 50);
        for (byte j = 0; j < contentEvent.length; j++) {
            BitmapFont.drawNormalFont(g, contentEvent[j], xDefaultScr + 20, yDefaultScr + 25 + j * 13,
                    4145145, 20);
        }
        paintTuidoChebien(g, indexTypeTab);

        for (byte count = 0; count < tuido.length; count++) {
            if (tuido[count].gia == 1) {
                g.drawImage(Res.imgCheck, tuido[count].x, tuido[count].y + tuido[count].h, 36);
            }
        }
    }

    public void loadScrEpda() {
        indexSelectScr = 0;
        indexPhanScr = 0;
        SCR = 22;
        openScrTime = System.currentTimeMillis();
        right = new Command((byte) 3, new IAction() {
            @Override
            public void perform() {
                for (byte i = 0; i < tuido.length; i++) {
                    tuido[i].gia = 0;
                }
                doBackGameScr();
            }
        });
        initScroll(tuido.length, 3);
    }

    public void updateKeyScrEpda() {
        updatePointerTuido();
        updateKeyScrDefault(tuido.length);
        center = null;
        // Only typeItem 4 items whose Items.type is 5 can be chosen here.
        if (tuido[indexSelectScr].typeItem == 4 && ((Items) tuido[indexSelectScr]).type == 5) {
            short selectedId = -1;
            byte soluong = 0;
            for (byte j = 0; j < tuido.length; j++) {
                if (tuido[j].gia == 1) {
                    // Counts item quantities, not slots: one slot holding 3 stones already reaches
                    // the limit.
                    soluong += tuido[j].soluong;
                    selectedId = tuido[j].id;
                }
            }
            // at most 3 stones of the same kind can be selected
            if (soluong < 3 || selectedId != tuido[indexSelectScr].id) {
                final short id = selectedId;
                center = new Command((byte) 1, new IAction() {
                    @Override
                    public void perform() {
                        // Picking a different kind first clears every slot of the previously
                        // chosen id, so only one kind is ever chosen at a time.
                        if (id != tuido[indexSelectScr].id) {
                            for (byte j = 0; j < tuido.length; j++) {
                                if (tuido[j].id == id) {
                                    tuido[j].gia = 0;
                                }
                            }
                            tuido[indexSelectScr].gia = 1;
                        } else {
                            tuido[indexSelectScr].gia = 1;
                        }
                    }
                });
            }
        }
        left = null;
        // Press appears only when at least one slot is chosen, and asks for confirmation before
        // sending.
        for (byte i = 0; i < tuido.length; i++) {
            if (tuido[i].gia == 1) {
                left = new Command(Res.ep, new IAction() {
                    @Override
                    public void perform() {
                        GameCanvas.startOKCancelDlg("Mất 1 viên đá linh hồn gió nếu ép thất bại. Bạn có muốn ép không?", new Command((byte) 1, new IAction() {
                            @Override
                            public void perform() {
                                GlobalService.gI().epda_xay(0);
                                GameCanvas.startWaitDlg();
                            }
                        }));
                    }
                });
                break;
            }
        }
    }

    public void paintScrEpda(Graphics g) {
        Paint.paintPopupScr(g, Res.dalinhhongio[1]);
        paintTuido(g, indexSelectScr);

        for (byte count = 0; count < tuido.length; count++) {
            if (tuido[count].gia == 1) {
                g.drawImage(Res.imgCheck, tuido[count].x, tuido[count].y + tuido[count].h, 36);
            }
        }
    }

    public void loadScrBoda() {
        SCR = 23;
        openScrTime = System.currentTimeMillis();
        indexPhanScr = 0;
        // Opens with bag slot 1 focused, because indexPhanScr 0 means the bag section.
        indexSelectScr = 1;
        left = null;
        right = new Command((byte) 3, new IAction() {
            @Override
            public void perform() {
                doShopbackGame();
            }
        });
        for (byte j = 0; j < itemShop.length; j++) {
            // Top-row slots are laid out left to right, 25 px apart.
            itemShop[j].x = xDefaultScr + 16 + j * 25;
            itemShop[j].y = yDefaultScr + 25;
        }
        initScroll(tuido.length, 3);
    }

    public void updateKeyScrBoda() {
        if (GameCanvas.isPointerClick) {
            for (int i = tuido.length - 1; i >= 0; i--) {
                if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                    indexSelectScr = i;
                    if (indexPhanScr != 0) {
                        // The scroll is re-initialised only when focus changes section, so
                        // repeated taps keep the scroll position.
                        initScroll(tuido.length, 3);
                    }
                    indexPhanScr = 0;
                    break;
                }
            }
            for (int i = itemShop.length - 1; i >= 0; i--) {
                if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
                    indexSelectScr = i;
                    if (indexPhanScr != 1) {
                        initScroll(itemShop.length, 2);
                    }
                    indexPhanScr = 1;
                    break;
                }
            }
        }
        if (indexPhanScr == 1) {
            if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
                GameCanvas.keyPressed[GameCanvas.LEFT] = false;
                if (--indexSelectScr < 0) {
                    // Keyboard movement in the top row wraps over indices 0..4, so itemShop is
                    // expected to hold five entries.
                    indexSelectScr = 4;
                }
            } else if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
                GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
                if (++indexSelectScr > 4) {
                    indexSelectScr = 0;
                }
            } else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
                GameCanvas.keyPressed[GameCanvas.DOWN] = false;
                indexPhanScr = 0;
                // Dropping back to the bag keeps the index inside tuido.
                if (indexSelectScr >= tuido.length) {
                    indexSelectScr = tuido.length - 1;
                }
            }
            center = null;
            if (indexPhanScr == 1) {
                if (itemShop[indexSelectScr].id != -1) {
                    center = new Command((byte) 2, new IAction() {
                        @Override
                        public void perform() {
                            // Action 2 goes with an index into itemShop. Action 1 below goes with
                            // an index into tuido.
                            GlobalService.gI().boda(2, indexSelectScr);
                            GameCanvas.startWaitDlg();
                        }
                    });
                }
            }
        } else {
            if (GameCanvas.keyPressed[GameCanvas.UP]) {
                // UP from slots 0..6 moves focus to the top row of five, clamping the index to 4.
                if (indexSelectScr < 7) {
                    indexPhanScr = 1;
                    if (indexSelectScr > 4) {
                        indexSelectScr = 4;
                    }
                } else {
                    updateKeyScrDefault(tuido.length);
                }
            } else {
                updateKeyScrDefault(tuido.length);
            }
            center = null;
            if (indexPhanScr == 0 && tuido[indexSelectScr].typeItem == 4 && ((Items) tuido[indexSelectScr]).type == 5) {
                center = new Command((byte) 1, new IAction() {
                    @Override
                    public void perform() {
                        GlobalService.gI().boda(1, indexSelectScr);
                        GameCanvas.startWaitDlg();
                    }
                });
            }
        }
    }

    /**
     * Background colour of each top-row slot, indexed like itemShop, so itemShop may hold at most
     * this many entries.
     */
    int[] colorDa = {
            5737200, 16758308, 7199524, 15023902, 16777106
    };

    public void paintScrBoda(Graphics g) {
        Paint.paintPopupScr(g, Res.dalinhhongio[0]);
        if (indexPhanScr == 1) {
            // The details panel is shown only while the top row has focus.
            itemShop[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
        }
        for (byte i = 0; i < itemShop.length; i++) {
            g.setColor(colorDa[i]);
            g.fillRect(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
            g.setColor(Paint.colorDrawRect);
            g.drawRect(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
            Items item = (Items) itemShop[i];
            if (item.id != -1 && item.img != null) {
                // Anchor 3 (HCENTER | VCENTER) centres the image on a point 12 px into the slot.
                g.drawImage(item.img, item.x + 12, item.y + 12, 3);
            }
            if (indexPhanScr == 1) {
                if (indexSelectScr == i) {
                    Paint.paintSelectDraw(g, itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
                }
            }
        }
        paintTuido(g, indexSelectScr);
    }

}
