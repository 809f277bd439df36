package com.dalvidex.windyvillage.screen;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.Location;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import javax.microedition.lcdui.Graphics;

/**
 * Popup screens for the decor shop, wardrobe, storage and family storage. All list and selection
 * state is static and shared between these screens.
 */
public class GameScr extends Screen {
    public static int w;
    public static int h;
    public static MortherItems[] tuido;
    public static MortherItems[] kho;
    public static MortherItems[] khoQuanAo;
    public static byte maxKhoQuanAo;
    public static int xDefaultScr;
    public static int yDefaultScr;
    public static int wDefaultScr;
    public static int hDefaultScr;
    public static int indexSelectScr, cmy;
    public static byte maxKho;
    public static MortherItems[] itemShop;
    public static byte indexPhanScr = 0;
    public static String nameShop = "";
    private static int typeShopDecoHouse = 0;// 0 la sant
    public static long openScrTime = 0;
    public Command cmdClosePopup = null;
    public static byte SCR = -1;

    //decor

    public boolean updateKeyScrDecoFloor() {
        // With no shop items there is nothing to select, so the commands are left unchanged.
        if (itemShop == null || itemShop.length == 0) {
            return true;
        }
        if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
            // Scanning from the last item down means the item painted last, and so drawn on top,
            // wins when rectangles overlap. The break stops after the first hit.
            for (int i = itemShop.length - 1; i >= 0; i--) {
                if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
                    // The first tap on an item only selects it. A second tap on the already
                    // selected item runs the center command, if one exists.
                    if (indexSelectScr != i) {
                        indexSelectScr = i;
                    } else {
                        if (center != null) {
                            center.action.perform();
                        }
                    }
                    break;
                }
            }
        }
        // All three commands are rebuilt on every update, so the buttons always match the current
        // selection.
        center = null;
        left = null;
        right = null;

        // No range check here, unlike the paint method. indexSelectScr must already be a valid
        // index into itemShop.
        if (itemShop[indexSelectScr].id != -1) {

            center = new Command((byte) 1, new IAction() {
                public void perform() {
                    // The preview flags and type are set before the coordinates, which come from
                    // the first free floor or wall location.
                    Tilemap.initReview = true;
                    Tilemap.review = true;
                    Tilemap.reviewType = typeShopDecoHouse;
                    if (Tilemap.reviewType == 0) {
                        Tilemap.reviewId = itemShop[indexSelectScr].id;
                        Location f = Tilemap.getFirstReviewLocationFloor();
                        if (f != null) {
                            // reviewX is taken from the location's y1 and reviewY from its x1, and
                            // the same pairing is used for walls.
                            Tilemap.reviewX = f.y1;
                            Tilemap.reviewY = f.x1;

                        }
                    } else {
                        Tilemap.reviewId = itemShop[indexSelectScr].id;
                        Location f = Tilemap.getFirstReviewLocationWall();
                        if (f != null) {
                            Tilemap.reviewX = f.y1;
                            Tilemap.reviewY = f.x1;
                            Log.e("set review 1", Tilemap.reviewX + " --- " + Tilemap.reviewY);
                        } else {
                            Log.e("xxxx", "xxxxxxxxxxxxxxx");
                        }
                    }
                    // If no free location was found, the focus goes to whatever review coordinates
                    // were left from before.
                    Tilemap.setFocus(Tilemap.reviewX, Tilemap.reviewY);
                    // The popup closes after the preview has been set up, so the map shows the
                    // preview.
                    doBackGameScr();
                }
            });

        }

        return true;
    }

    public void paintScrDecoFloor(Graphics g) {
        Paint.paintPopupScr(g, nameShop);
        Util.resetTrans(g);
        // The price row sits 30 px above the popup bottom. For yDefaultScr=20 and hDefaultScr=220,
        // that gives 210.
        int yPosBtn = yDefaultScr + hDefaultScr - 30;
        if (itemShop != null) {
            if (indexSelectScr >= 0 && indexSelectScr < itemShop.length) {
                // cmx is the horizontal middle of the popup. For x=10 and w=300, it is 160.
                int cmx = (wDefaultScr >> 1) + xDefaultScr;
                Res.frameMoney.drawFrame(itemShop[indexSelectScr].typeGia, cmx - 5, yPosBtn - 1, 0, 8, g);
                int ii = 0;
                // A typeGia of 1 draws the price with number style 0; any other value uses style
                // 1.
                if (itemShop[indexSelectScr].typeGia == 1) {
                    ii = 0;
                } else ii = 1;
                BitmapFont.drawFontNumber(g, String.valueOf(itemShop[indexSelectScr].gia), ii, cmx + 7, yPosBtn, 0);
                BitmapFont.drawBoldFont(g, itemShop[indexSelectScr].name, cmx - 10, yPosBtn - 2, Paint.colorFonTab, 8);
            }
            // The item list is clipped to a 171 px band starting 25 px below the popup top, then
            // shifted up by the scroll offset.
            g.setClip(0, yDefaultScr + 25, w, 171);
            g.translate(0, -Scroll.cmy);
            for (byte i = 0; i < itemShop.length; i++) {
                if (itemShop[i] != null) {
                    itemShop[i].paint(g);
                    if (indexSelectScr == i) {
                        Paint.paintSelectDraw(g, itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
                    }

                }
            }
        }
        // The transform is reset so the list's clip and translation do not carry over to later
        // drawing.
        Util.resetTrans(g);
    }

    public void loadScrKhoQuanAo() {
        SCR = 58;
        openScrTime = System.currentTimeMillis();
        // Every open starts on the first storage slot with the storage section active.
        indexSelectScr = 0;
        indexPhanScr = 1;

        cmdClosePopup = new Command((byte) 3, new IAction() {
            public void perform() {
                // Closing places the character at vDefault + 430. Closing kho uses vDefault + 26.
                Char.gI().x = Char.gI().vDefault + 430;
                doBackGameScr();
            }
        });
        left = null;
        center = null;
        right = null;
        if (khoQuanAo != null) {
            // The storage list scrolls with the argument 2, and the pocket list with 3 (see
            // initScroll in the update methods).
            initScroll(khoQuanAo.length, 2);
        }
    }

    public void loadScrKho() {
        SCR = 8;
        openScrTime = System.currentTimeMillis();
        indexSelectScr = 0;
        indexPhanScr = 1;

        cmdClosePopup = new Command((byte) 3, new IAction() {
            public void perform() {
                Char.gI().x = Char.gI().vDefault + 26;
                doBackGameScr();
            }
        });
        left = null;
        center = null;
        right = null;
        if (kho != null) {
            initScroll(kho.length, 2);
        }
    }

    public void updateKeyScrKhoQuanAo() {
        // An empty wardrobe returns before any tap handling, leaving the commands as they were.
        // tuido is assumed non-null from here on.
        if (khoQuanAo == null || khoQuanAo.length == 0) {
            return;
        }
        if (GameCanvas.isPointerClick) {
            // The pocket occupies the band 142 to 217 below the popup top, and the storage list
            // the band 25 to 75.
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 142, wDefaultScr, 75)) {
                for (int i = tuido.length - 1; i >= 0; i--) {
                    // While the storage section is active, a tap on a pocket item only switches to
                    // the pocket and selects that item. It never runs the center command.
                    if (indexPhanScr != 0) {
                        if (GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 0;
                            initScroll(tuido.length, 3);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) {
                                    center.action.perform();
                                }
                            }
                            if (indexPhanScr != 0) {
                                indexPhanScr = 0;
                                initScroll(tuido.length, 3);
                            }
                            break;
                        }
                    }
                }
            }
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 25, wDefaultScr, 50)) {
                for (int i = khoQuanAo.length - 1; i >= 0; i--) {
                    // The mirror case: a tap from the pocket section switches back to storage and
                    // selects the tapped slot.
                    if (indexPhanScr != 1) {
                        if (GameCanvas.isPointerReleasedCmd(khoQuanAo[i].x, khoQuanAo[i].y, khoQuanAo[i].w, khoQuanAo[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 1;
                            initScroll(khoQuanAo.length, 2);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(khoQuanAo[i].x, khoQuanAo[i].y, khoQuanAo[i].w, khoQuanAo[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) {
                                    center.action.perform();
                                }
                            }
                            if (indexPhanScr != 1) {
                                indexPhanScr = 1;
                                initScroll(khoQuanAo.length, 2);
                            }
                            break;
                        }
                    }
                }
            }

            // indexPhanScr 1 means the storage list is active and 0 means the pocket.
            // indexSelectScr indexes whichever list is active, so it stays in range only while the
            // lists keep their length.
            if (indexPhanScr == 1) {
                center = null;
                left = null;
                right = null;
                // An id of -1 marks an empty slot. Empty slots get the upgrade command instead of
                // item actions.
                if (khoQuanAo[indexSelectScr].id != -1) {
                    // The actions read indexSelectScr when pressed, not when built, so they act on
                    // the selection current at that moment.
                    center = new Command((byte) 4, new IAction() {
                        public void perform() {
                            chuyendoTuQuanAo_Tuido();
                        }
                    });
                    if (khoQuanAo[indexSelectScr].showRenewButton()) {
                        right = new Command((byte) 111, new IAction() {
                            public void perform() {
                                // The first argument of giahando picks the container: 3 for the
                                // wardrobe, 1 for kho and 0 for the pocket.
                                GlobalService.gI().giahando(3, indexSelectScr);
                                GameCanvas.startWaitDlg();
                            }
                        });
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                // Discarding asks for OK/Cancel first. The server request is sent
                                // only from the OK command.
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItemTuQuanAo(indexSelectScr);
                                    }
                                }));
                            }
                        });
                    } else {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItemTuQuanAo(indexSelectScr);
                                    }
                                }));
                            }
                        });
                        // Without a renew button, the right slot sorts the wardrobe instead.
                        right = new Command((byte) 113, new IAction() {
                            public void perform() {
                                GlobalService.gI().sortTuQuanAo();
                                GameCanvas.startWaitDlg();
                            }
                        });
                    }
                } else {
                    setCmdUpgradeKhoQuanAo();
                }
            } else {
                center = null;
                left = null;
                right = null;
                if (tuido[indexSelectScr].id != -1) {
                    // Only pocket items with typeItem 0 can be moved into the wardrobe. Any other
                    // type gets no center command.
                    if (tuido[indexSelectScr].typeItem == 0) {
                        center = new Command((byte) 4, new IAction() {
                            public void perform() {
                                chuyendoTuido_TuQuanAo();
                            }
                        });
                    }
                    if (tuido[indexSelectScr].showRenewButton()) {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                        right = new Command((byte) 111, new IAction() {
                            public void perform() {
                                GlobalService.gI().giahando(0, indexSelectScr);
                                GameCanvas.startWaitDlg();
                            }
                        });
                    } else {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                    }
                } else {
                    setCmdUpgradePocket(true);
                }
            }

        }
    }

    public boolean updateKeyScrKho() {
        // An empty kho returns with nothing handled and the previous commands still set.
        if (kho == null || kho.length == 0) {
            return true;
        }
        if (GameCanvas.isPointerClick) {
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 142, wDefaultScr, 75)) {
                for (int i = tuido.length - 1; i >= 0; i--) {
                    if (indexPhanScr != 0) {
                        if (GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 0;
                            initScroll(tuido.length, 3);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) {
                                    center.action.perform();
                                }
                            }
                            if (indexPhanScr != 0) {
                                indexPhanScr = 0;
                                initScroll(tuido.length, 3);
                            }
                            break;
                        }
                    }
                }
            }
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 25, wDefaultScr, 50)) {
                for (int i = kho.length - 1; i >= 0; i--) {
                    if (indexPhanScr != 1) {
                        if (GameCanvas.isPointerReleasedCmd(kho[i].x, kho[i].y, kho[i].w, kho[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 1;
                            initScroll(kho.length, 2);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(kho[i].x, kho[i].y, kho[i].w, kho[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) {
                                    center.action.perform();
                                }
                            }
                            if (indexPhanScr != 1) {
                                indexPhanScr = 1;
                                initScroll(kho.length, 2);
                            }
                            break;
                        }
                    }
                }
            }

            if (indexPhanScr == 1) {
                center = null;
                left = null;
                right = null;
                if (kho[indexSelectScr].id != -1) {
                    center = new Command((byte) 4, new IAction() {
                        public void perform() {
                            chuyendoKho_Tuido();
                        }
                    });
                    if (kho[indexSelectScr].showRenewButton()) {
                        right = new Command((byte) 111, new IAction() {
                            public void perform() {
                                GlobalService.gI().giahando(1, indexSelectScr);
                                GameCanvas.startWaitDlg();
                            }
                        });
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                    } else {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                    }
                } else {
                    setCmdUpgradeKho();
                }
            } else {
                center = null;
                left = null;
                right = null;
                if (tuido[indexSelectScr].id != -1) {
                    center = new Command((byte) 4, new IAction() {
                        public void perform() {
                            chuyendoTuido_Kho();
                        }
                    });
                    if (tuido[indexSelectScr].showRenewButton()) {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                        right = new Command((byte) 111, new IAction() {
                            public void perform() {
                                GlobalService.gI().giahando(0, indexSelectScr);
                                GameCanvas.startWaitDlg();
                            }
                        });
                    } else {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                    }
                } else {
                    setCmdUpgradePocket(true);
                }
            }
        }
        return true;
    }

    public void paintScrkhoQuanAo(Graphics g) {
        Paint.paintPopupScr(g, "Tủ Quần Áo");
        Util.resetTrans(g);
        if (khoQuanAo != null) {
            if (indexPhanScr == 1) {
                // Item details are shown only for the storage selection. This relies on
                // indexSelectScr being in range for khoQuanAo.
                khoQuanAo[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
            }

            g.setClip(0, yDefaultScr + 25, GameScr.w, 50);
            // The scroll offset belongs to the active section. The inactive storage list is
            // painted unscrolled.
            if (indexPhanScr == 1) {
                g.translate(0, -Scroll.cmy);
            }
            for (byte i = 0; i < khoQuanAo.length; i++) {
                if (khoQuanAo[i] != null) {
                    khoQuanAo[i].paint(g);
                    if (indexPhanScr == 1) {
                        if (i == indexSelectScr) {
                            Paint.paintSelectDraw(g, khoQuanAo[indexSelectScr].x, khoQuanAo[indexSelectScr].y, khoQuanAo[indexSelectScr].w, khoQuanAo[indexSelectScr].h);
                        }
                    }
                }
            }
            // While the storage is below maxKhoQuanAo, image 1133 is drawn centred on the last
            // slot. For a slot at x=100 with w=30, it is drawn at x=115.
            if (khoQuanAo.length != maxKhoQuanAo) {
                int index = khoQuanAo.length - 1;
                Data.drawSmallImage(g, 1133, khoQuanAo[index].x + khoQuanAo[index].w / 2, khoQuanAo[index].y + khoQuanAo[index].h / 2, 0, 3);
            }
        }
        Util.resetTrans(g);
        // The pocket is painted after the transform is reset, using the same shared selection
        // index.
        paintTuido(g, indexSelectScr);
    }

    public void paintScrKho(Graphics g) {
        Paint.paintPopupScr(g, "Kho");
        Util.resetTrans(g);
        if (kho != null) {
            if (indexPhanScr == 1) {
                kho[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
            }

            g.setClip(0, yDefaultScr + 25, GameScr.w, 50);
            if (indexPhanScr == 1) {
                g.translate(0, -Scroll.cmy);
            }
            for (byte i = 0; i < kho.length; i++) {
                if (kho[i] != null) {
                    kho[i].paint(g);
                    if (indexPhanScr == 1) {
                        if (i == indexSelectScr) {
                            Paint.paintSelectDraw(g, kho[indexSelectScr].x, kho[indexSelectScr].y, kho[indexSelectScr].w, kho[indexSelectScr].h);
                        }
                    }
                }
            }
            // Same marker as in the wardrobe: it is drawn on the last slot while kho.length
            // differs from maxKho.
            if (kho.length != maxKho) {
                int index = kho.length - 1;
                Data.drawSmallImage(g, 1133, kho[index].x + kho[index].w / 2, kho[index].y + kho[index].h / 2, 0, 3);
            }
        }
        Util.resetTrans(g);
        paintTuido(g, indexSelectScr);

    }

    public void loadScrKhoFam() {
        SCR = 44;
        openScrTime = System.currentTimeMillis();
        indexSelectScr = 0;
        indexPhanScr = 1;
        // Here the right command closes the screen, unlike loadScrKho which uses cmdClosePopup.
        right = new Command((byte) 3, new IAction() {
            public void perform() {
                Char.gI().x = Char.gI().vDefault + 26;
                doBackGameScr();
                // kho is cleared after leaving, so these contents are not kept in the array that
                // loadScrKho also shows.
                kho = null;
            }
        });
        left = null;
        center = null;
        if (kho != null) {
            initScroll(kho.length, 2);
        }
    }
}
