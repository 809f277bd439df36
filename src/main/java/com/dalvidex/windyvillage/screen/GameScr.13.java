package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.IActionWithParam;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.util.ConvertUtil;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {

    public static long openScrTime = 0;

    public static byte SCR = -1;// 2: shop

    public static int wDefaultScr, hDefaultScr;
    public static int xDefaultScr, yDefaultScr;
    public static int w, h;
    public static int diemCH = 0;
    public int ID;
    public static MortherItems[] tuido;
    public static MortherItems[] kho;
    public static MortherItems[] khoQuanAo;
    public static int indexHatgiong;
    public Vector vNongtrai = new Vector();
    public static MortherItems[] itemShop;
    public static int[] idTreoban;

    public static byte indexPhanScr;//0: phần túi đồ;1: phần shop
    public static int indexSelectScr;
    public boolean isSoluong;
    public boolean isChitietEvent;
    public TField tfSoluong;
    public static GameScr instance;

    /**
     * itemShop is cleared and diemCH reset on exit, so the next shop opened does not start in the
     * diemCH 1000 mode.
     */
    public void doShopbackGame() {
        itemShop = null;
        doBackGameScr();
        diemCH = 0;
    }

    boolean updateKeyScrHatgiong() {
        if (vNongtrai == null || vNongtrai.size() == 0) {
            return true;
        }
        if (GameCanvas.isPointerClick) {
            // Taps are checked from the last seed down, and the first hit wins.
            for (int i = vNongtrai.size() - 1; i >= 0; i--) {
                Hatgiong hatgiong = (Hatgiong) vNongtrai.elementAt(i);
                if (GameCanvas.isPointerReleased(hatgiong.x, hatgiong.y, hatgiong.w, hatgiong.h)) {
                    indexHatgiong = i;
                    break;
                }
            }
        }
        int size = vNongtrai.size();
        if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
            indexHatgiong++;
            if (indexHatgiong >= size) {
                indexHatgiong = 0;
            }
            // The scroll position is given in rows of 7, so index 16 scrolls to row 2.
            Scroll.scroll(indexHatgiong / 7);
        } else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
            GameCanvas.keyPressed[GameCanvas.LEFT] = false;
            indexHatgiong--;
            if (indexHatgiong < 0) {
                indexHatgiong = size - 1;
            }
            Scroll.scroll(indexHatgiong / 7);
        } else if (GameCanvas.keyPressed[GameCanvas.UP]) {
            GameCanvas.keyPressed[GameCanvas.UP] = false;
            if (indexHatgiong - 7 < 0) {
                // Wrap from the top row to the same column in the last row, or one row higher if
                // the last row is too short there. With 17 seeds, index 2 goes to 2 + 14 = 16,
                // while index 5 would give 19, so it falls back to 12.
                indexHatgiong += size / 7 * 7;
                if (indexHatgiong >= size) {
                    indexHatgiong -= 7;
                }
            } else {
                indexHatgiong -= 7;
            }
            Scroll.scroll(indexHatgiong / 7);
        } else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
            GameCanvas.keyPressed[GameCanvas.DOWN] = false;
            // Stepping down from the last row goes back to the same column in row 0. From a row
            // above it, when no cell sits directly below, it goes to the last seed instead. With
            // 17 seeds, 12 goes to 16 and 15 goes to 1.
            if (indexHatgiong + 7 < size) {
                indexHatgiong += 7;
            } else if (indexHatgiong / 7 != size / 7) {
                indexHatgiong = size - 1;
            } else {
                indexHatgiong = indexHatgiong % 7;
            }
            Scroll.scroll(indexHatgiong / 7);
        }
        return true;
    }

    void paintScrHatgiong(Graphics g) {
        Paint.paintPopupScr(g, Res.titleHatgiong);
        if (vNongtrai == null || vNongtrai.size() == 0) {
            return;
        }
        // This relies on indexHatgiong already being below the list size, because the info panel
        // reads it before any key handling in this frame.
        Hatgiong hatgiong = (Hatgiong) vNongtrai.elementAt(indexHatgiong);
        hatgiong.paintInfor(g, xDefaultScr + 16, 30 + yDefaultScr + 125 + 10);
        g.setColor(Paint.colorFonTab);
        g.drawRect(xDefaultScr + 16, yDefaultScr + 30 + 125 + 5, wDefaultScr - 32, 0);
        // Only the 125 px list area is clipped and shifted by the scroll offset. The info panel
        // and divider above are painted first, so they do not scroll.
        g.setClip(0, yDefaultScr + 30, w, 125);
        g.translate(0, -Scroll.cmy);
        for (byte i = 0; i < vNongtrai.size(); i++) {
            hatgiong = (Hatgiong) vNongtrai.elementAt(i);
            hatgiong.paint(g);
            if (indexHatgiong == i) {
                Paint.paintSelectDraw(g, hatgiong.x, hatgiong.y, hatgiong.w, hatgiong.h);
            }
        }
    }

    void doMuado() {
        if (itemShop[indexSelectScr].typeItem == 4) {
            Items it = (Items) itemShop[indexSelectScr];
            // These tool items are bought one at a time with no confirmation. Only the wait dialog
            // is shown.
            if (it.id == 10 || it.id == 11 || it.id == 12 || it.id == 4) {
                GlobalService.gI().muado(itemShop[indexSelectScr].id, itemShop[indexSelectScr].typeItem, 1);
                GameCanvas.startWaitDlg();
                return;
            }
        }
        // Items of type 0 are always bought one at a time, after a confirmation that shows the
        // price for one.
        if (itemShop[indexSelectScr].typeItem == 0) {
            Command cmd = new Command((byte) 1, new IAction() {
                public void perform() {
                    GlobalService.gI().muado(itemShop[indexSelectScr].id, itemShop[indexSelectScr].typeItem, 1);
                }
            });
            GameCanvas.startOKCancelDlg(itemShop[indexSelectScr].getPriceDes(1) + ". Bạn có muốn mua không?", cmd);
            return;
        }
        // When diemCH is 1000, buying asks the server to open a shop for the selected index
        // instead of buying the item. The count dialog is used only when isChitietEvent is set.
        if (diemCH == 1000 && !isChitietEvent) {
            GlobalService.gI().openShop(indexSelectScr, 1);
            GameCanvas.startWaitDlg();
        } else {
            // The callback reads indexSelectScr when it runs, not when the box was opened, so the
            // selection must not change in between.
            GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng", 1, new IActionWithParam() {
                @Override
                public void perform(Object... parram) {
                    if (parram == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    int soluong = ConvertUtil.toInt(parram[0].toString());
                    // Purchases are limited to 1..50 per request.
                    if (soluong > 50) {
                        GameCanvas.startOKDlg("Số lượng tối đa 50");
                        return;
                    }
                    if (soluong <= 0) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    if (diemCH == 1000) {
                        GlobalService.gI().openShop(indexSelectScr, soluong);
                    } else {
                        Command cmd = new Command((byte) 1, new IAction() {
                            public void perform() {
                                GlobalService.gI().muado(itemShop[indexSelectScr].id, itemShop[indexSelectScr].typeItem, soluong);
                            }
                        });
                        GameCanvas.startOKCancelDlg(itemShop[indexSelectScr].getPriceDes(soluong) + ". Bạn có muốn mua không?", cmd);
                    }
                }
            });
        }
    }

    void doTreoban() {
        IActionWithParam action = new IActionWithParam() {
            @Override
            public void perform(Object... param) {
                // param[0] is the amount to list and param[1] is the unit price. The amount must
                // be 1..stack size and the price above 0.
                int s = ConvertUtil.toInt(param[0].toString());
                if (s <= 0) {
                    GameCanvas.startOKDlg("Nhập số lượng");
                    return;
                }
                if (s > tuido[indexSelectScr].soluong) {
                    GameCanvas.startOKDlg("Số lượng lớn hơn số lượng thực tế");
                    return;
                }
                s = ConvertUtil.toInt(param[1].toString());
                if (s <= 0) {
                    GameCanvas.startOKDlg("Giá bán phải > 0");
                    return;
                }
                // s now holds the price, so the amount is parsed again from param[0].
                GlobalService.gI().treoban(indexSelectScr, ConvertUtil.toInt(param[0].toString()), s);
                GameCanvas.startWaitDlg();
            }
        };
        GameMidlet.instance.openAndroid2TextBox(tuido[indexSelectScr].soluong, action);
    }

    void doBando() {
        // A single item is handled at once with no prompt. SCR 2 sells it, and SCR 55 gives it to
        // the entity ID.
        if (tuido[indexSelectScr].soluong == 1) {
            if (SCR == 2) {
                GlobalService.gI().bando(indexSelectScr, 1);
            } else if (SCR == 55) {
                GameCanvas.startWaitDlg();
                GlobalService.gI().choanOsin(ID, (byte) indexSelectScr, (byte) 1);
            }
        } else {
            GameMidlet.instance.openAndroidTextBoxForNumber("Chọn số lượng", tuido[indexSelectScr].soluong, new IActionWithParam() {
                @Override
                public void perform(Object... param) {
                    if (param == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    String soluong = param[0].toString();
                    int soluongi = ConvertUtil.toInt(soluong);
                    // The input must be within 1..stack size.
                    if (soluongi <= tuido[indexSelectScr].soluong && soluongi >= 1) {
                        if (SCR == 2) {
                            GlobalService.gI().bando(indexSelectScr, soluongi);
                        } else if (SCR == 55) {
                            soluongi = ConvertUtil.toInt(soluong);
                            // This amount is sent as a byte, so for SCR 55 anything above 50 sends
                            // nothing and shows no message.
                            if (soluongi <= 50 && soluongi > -1) {
                                GameCanvas.startWaitDlg();
                                GlobalService.gI().choanOsin(ID, (byte) indexSelectScr, (byte) soluongi);
                            }
                        }
                    } else {
                        GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + tuido[indexSelectScr].soluong);
                    }
                }
            });
        }
    }

    /**
     * Only single items move in this direction. A stack does nothing here.
     */
    public void chuyendoTuido_TuQuanAo() {
        if (tuido[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 2, indexSelectScr, 1);
        }
    }

    /**
     * The last chuyenItem byte selects the direction. 1 is used from tuido to kho, and 0 from kho
     * to tuido.
     */
    public void chuyendoTuido_Kho() {
        if (tuido[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 1, indexSelectScr, 1);
        } else {
            GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng muốn chuyển", tuido[indexSelectScr].soluong, new IActionWithParam() {
                @Override
                public void perform(Object... param) {
                    if (param == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    int soluong = ConvertUtil.toInt(param[0].toString());
                    if (soluong <= tuido[indexSelectScr].soluong && soluong >= 1) {
                        GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 1, indexSelectScr, soluong);
                    } else {
                        GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + tuido[indexSelectScr].soluong);
                    }
                }
            });
        }
    }

    public void chuyendoKho_Tuido() {
        if (kho[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 0, indexSelectScr, 1);
        } else {
            GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng muốn chuyển", kho[indexSelectScr].soluong, new IActionWithParam() {
                @Override
                public void perform(Object... param) {
                    if (param == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    int soluong = ConvertUtil.toInt(param[0].toString());
                    if (soluong <= kho[indexSelectScr].soluong && soluong >= 1) {
                        GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 0, indexSelectScr, soluong);
                    } else {
                        GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + kho[indexSelectScr].soluong);
                    }
                }
            });
        }
    }

    /**
     * As with the reverse move, only single items go back from khoQuanAo to tuido.
     */
    public void chuyendoTuQuanAo_Tuido() {
        if (khoQuanAo[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 3, indexSelectScr, 1);
        }

    }

    public void chuyendoTuido_KhoFam() {
        if (tuido[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyendo_Fam(2, indexSelectScr, 1);
            GameCanvas.startWaitDlg();
        } else {
            GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng", tuido[indexSelectScr].soluong, new IActionWithParam() {
                @Override
                public void perform(Object... param) {
                    if (param == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    int soluong = ConvertUtil.toInt(param[0].toString());
                    if (soluong <= tuido[indexSelectScr].soluong && soluong >= 1) {
                        GlobalService.gI().chuyendo_Fam(2, indexSelectScr, soluong);
                        GameCanvas.startWaitDlg();
                    } else {
                        GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + tuido[indexSelectScr].soluong);
                    }
                }
            });
        }
    }

    /**
     * The server receives idTreoban for the slot, not the slot index, while the allowed amount
     * comes from kho. The two arrays must line up index for index.
     */
    public void chuyendoKhoFam_Tuido() {
        if (kho[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyendo_Fam(3, idTreoban[indexSelectScr], 1);
        } else {
            GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng", kho[indexSelectScr].soluong, new IActionWithParam() {
                @Override
                public void perform(Object... param) {
                    if (param == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    int soluong = ConvertUtil.toInt(param[0].toString());
                    if (soluong <= kho[indexSelectScr].soluong && soluong >= 1) {
                        GlobalService.gI().chuyendo_Fam(3, idTreoban[indexSelectScr], soluong);
                    } else {
                        GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + kho[indexSelectScr].soluong);
                    }
                }
            });
        }
    }

    /**
     * This opens the shop with the shop half active and the first item selected. openScrTime
     * records when it was opened.
     */
    public void loadScrShop() {
        SCR = 2;
        openScrTime = System.currentTimeMillis();
        indexPhanScr = 1;
        indexSelectScr = 0;
        right = new Command((byte) 3, new IAction() {
            @Override
            public void perform() {
                doShopbackGame();
            }
        });
        left = null;
        center = null;

        if (itemShop != null && itemShop.length != 0) {
            // Only the first item's type decides whether the whole shop offers the cooking
            // command.
            if (diemCH != 1000 && itemShop[0].typeItem == 2) {
                left = new Command((byte) 8, new IAction() {
                    @Override
                    public void perform() {
                        GlobalService.gI().nauan((byte) 0, itemShop[indexSelectScr].id);
                        GameCanvas.endDlg();
                    }
                });
            }
            center = new Command((byte) 1, new IAction() {
                @Override
                public void perform() {
                    doMuado();
                }
            });
            // Scroll type 2 is used for the shop list and 3 for the bag list, and each one is
            // re-initialised when its half becomes active.
            initScroll(itemShop.length, 2);
            int xtmp = xDefaultScr + 16;
            int ytmp = yDefaultScr + 25;
            int index = 0;
            // lay out shop items in a 7-column grid, at most 5 rows
            for (byte i = 0; i < 5; i++) {
                for (byte j = 0; j < 7; j++) {
                    // Cells are 24 px with a 1 px gap, so the pitch is 25. Column 3 sits at xtmp +
                    // 75.
                    itemShop[index].x = xtmp + j * 24 + j;
                    itemShop[index].y = ytmp + i * 24 + i;
                    index++;
                    // The method returns as soon as the last item is placed. Items past the 35th
                    // keep their old x and y.
                    if (index == itemShop.length) {
                        return;
                    }
                }
            }
        }
    }

    public boolean updateKeyScrShop() {
        if (itemShop == null || itemShop.length == 0) {
            return true;
        }
        // While the quantity field is active, it takes all input and selection does not move.
        if (isSoluong) {
            if (tfSoluong != null) {
                tfSoluong.update();
            }

            return true;
        }
        // Pointer input counts only if the release falls inside the popup.
        if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
            for (int i = tuido.length - 1; i >= 0; i--) {
                if (indexPhanScr == 0) {
                    if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                        // The first tap selects an item, and a second tap on the same item runs
                        // the center command (sell in the bag, buy in the shop).
                        if (indexSelectScr != i) {
                            indexSelectScr = i;
                        } else if (this.center != null) {
                            this.center.action.perform();
                            return true;
                        }
                        if (indexPhanScr != 0) {
                            indexPhanScr = 0;
                            initScroll(tuido.length, 3);
                        }
                        break;
                    }

                } else {
                    // A tap on the inactive half moves focus there and selects the tapped slot,
                    // because both halves share indexSelectScr.
                    if (GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                        if (indexSelectScr != i) {
                            indexSelectScr = i;
                        }
                        indexPhanScr = 0;
                        initScroll(tuido.length, 3);
                        break;
                    }
                }

            }
            for (int i = itemShop.length - 1; i >= 0; i--) {
                if (indexPhanScr == 1) {
                    if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
                        if (indexSelectScr != i) {
                            indexSelectScr = i;
                        } else if (this.center != null) {
                            this.center.action.perform();
                            return true;
                        }
                        if (indexPhanScr != 1) {
                            indexPhanScr = 1;
                            initScroll(itemShop.length, 2);
                        }
                        break;
                    }
                } else {
                    if (GameCanvas.isPointerReleasedCmd(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
                        if (indexSelectScr != i) {
                            indexSelectScr = i;
                        }
                        indexPhanScr = 1;
                        initScroll(itemShop.length, 2);
                        break;
                    }
                }
            }
        }
        // The soft commands are rebuilt on every call so that they always match the active half
        // and the current selection.
        if (indexPhanScr == 1) {
            left = null;
            center = new Command((byte) 1, new IAction() {
                @Override
                public void perform() {
                    doMuado();
                }
            });
            if (diemCH != 1000 && itemShop[0].typeItem == 2) {
                left = new Command((byte) 8, new IAction() {
                    @Override
                    public void perform() {
                        GlobalService.gI().nauan((byte) 0, itemShop[indexSelectScr].id);
                        GameCanvas.endDlg();
                    }
                });
            }

        } else {
            center = null;
            left = null;
            // An id of -1 marks an empty bag slot. It gets the pocket-upgrade commands instead of
            // sell and discard.
            if (tuido[indexSelectScr].id != -1) {
                center = new Command((byte) 1, new IAction() {
                    @Override
                    public void perform() {
                        doBando();
                    }
                });
                left = new Command((byte) 2, new IAction() {
                    @Override
                    public void perform() {
                        GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                            @Override
                            public void perform() {
                                GlobalService.gI().vutboItem(indexSelectScr);
                            }
                        }));
                    }
                });
            } else {
                setCmdUpgradePocket(false);
            }
        }
        return true;
    }
}
