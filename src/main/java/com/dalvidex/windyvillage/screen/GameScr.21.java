package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Ca;
import com.dalvidex.windyvillage.Obj.ICa;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Screens for the zodiac gacha, the lottery spin, releasing fish, choosing food
// and rock-paper-scissors.
public class GameScr extends Screen {
    public static Ca[] ca;
    public static int h;
    public static int hDefaultScr;
    public static int hh;
    public static int hw;
    public static int w;
    public static int wDefaultScr;
    public static int xDefaultScr;
    public static int yDefaultScr;
    public static MortherItems[] tuido;
    public static byte indexPhanScr, indexText, indexGo;
    public static byte SCR = -1, indexTypeTab = 0;
    public static int numGacha;
    int hGapcha = 63;
    public static int indexSelectScr;
    public short[][] ctMonan;
    private String[] strWinGacha = null;

    public void updateKeyScrGapcha() {
        if (indexGo != -1 && indexText != -1) {
            // steps per slot: grows with the round, at most 10 on the last round
            int temp = indexText == vongQuay ? Math.min(indexSelectScr + indexText, 10) : indexText;
            // indexPhanScr counts frames on the current slot; the highlight moves on when it
            // reaches temp.
            indexPhanScr++;
            if (indexPhanScr == temp) {//đến cuối vòng quay
                indexPhanScr = 0;
                // The spin stops only on the last round, and only when the highlight reaches
                // indexGo; earlier passes over that slot keep going.
                if (indexText == vongQuay && indexSelectScr == indexGo) {//nếu vòng quay cuối cùng và mũi tên dừng ở phân thưởng
                    byte quantity = 0;
                    String name = this.arrName[indexGo];
                    // A piece is added only when indexGo lies inside the item list; otherwise
                    // quantity stays 0.
                    if (indexGo < vNongtrai.size()) {
                        Monan monan = (Monan) vNongtrai.get(indexGo);
                        monan.soluong += 1;
                        quantity = monan.soluong;
                        // The counter drops by numGacha once it reaches it, but quantity keeps the
                        // value from before the drop, so the message and dialog report a full set.
                        // With 4 pieces and numGacha 5 the text shows "5/5" and the counter goes
                        // back to 0.
                        if (monan.soluong >= numGacha) {
                            monan.soluong -= numGacha;
                        }
                    }
                    // Setting both to -1 makes the guard at the top skip every later frame until a
                    // new spin sets them again.
                    indexGo = -1;
                    indexText = -1;
                    strWinGacha = new String[4];
                    strWinGacha[0] = "Trúng mảnh: " + name;
                    strWinGacha[1] = "Mảnh " + name + ": " + quantity + "/" + numGacha;

                    if (quantity >= numGacha) {
                        strWinGacha[2] = "Bạn đã có đồ " + name;
                        strWinGacha[3] = "nhận ở quà event nhé";
                        GameCanvas.startOKDlg("Bạn đã nhận được đồ " + name + ". Hãy nhận ở quà tặng event nhé");
                    } else {
                        strWinGacha[2] = "Thu thập " + numGacha + " mảnh";
                        strWinGacha[3] = "để đổi set đồ";
                    }
                    isWaitingResult = false;
                    return;
                }
                // Move to the next slot; passing the last slot wraps to 0 and starts the next
                // round.
                indexSelectScr++;
                if (indexSelectScr == vNongtrai.size()) {
                    indexText++;
                    indexSelectScr = 0;
                }
            }
        }
    }

    private int hCustomScr;
    private int wCustomScr;
    private int xCustomScr;
    private int yCustomScr;
    public boolean isWaitingResult = false;

    private static int vongQuay = 3;

    public void paintScrGapcha(Graphics graphics) {
        if (vNongtrai == null || vNongtrai.size() == 0) return;
        xCustomScr = xDefaultScr;
        yCustomScr = yDefaultScr - 30;
        wCustomScr = wDefaultScr;
        hCustomScr = 30 + hGapcha * 4;
        Paint.paintDefaultPopup(graphics, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
        BitmapFont.drawBoldFont(graphics, "Săn đồ 12 con giáp", hw, yCustomScr + 5, Paint.colorFonTab, 17);
        for (int i = vNongtrai.size() - 1; i >= 0; i--) {
            Monan monan = (Monan) vNongtrai.elementAt(i);
            monan.paintGapcha(graphics);
            // idxGapcha maps the highlight position to an item index; with its 12 entries
            // indexSelectScr must stay below 12.
            if (i == idxGapcha[indexSelectScr]) {
                Paint.paintSelectDraw(graphics, monan.x, monan.y, monan.w, monan.h);
            }
        }
        int y = yCustomScr + 22 + hGapcha + hGapcha;
        // After a win the result lines replace the fee and the collecting hint.
        if (strWinGacha != null) {
            BitmapFont.drawNormalFont(graphics, strWinGacha[0], hw, y - 30, Paint.colorFonTab, 3);
            BitmapFont.drawNormalFont(graphics, strWinGacha[1], hw, y - 10, Paint.colorFonTab, 3);
            BitmapFont.drawNormalFont(graphics, strWinGacha[2], hw, y + 10, Paint.colorFonTab, 3);
            BitmapFont.drawNormalFont(graphics, strWinGacha[3], hw, y + 30, Paint.colorFonTab, 3);
        } else {
            // contentEvent needs at least two entries; entry 1 is shown as the fee.
            BitmapFont.drawBoldFont(graphics, "Phí: " + contentEvent[1], hw, y - 20, 65280, 3);
            BitmapFont.drawNormalFont(graphics, "Thu thập " + numGacha + " mảnh", hw, y, Paint.colorFonTab, 3);
            BitmapFont.drawNormalFont(graphics, "để đổi set đồ", hw, y + 20, Paint.colorFonTab, 3);
        }
    }

    public String[] contentEvent;
    private String[] arrName = new String[]{"Tí", "Sửu", "Dần", "Mẹo", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"};
    public boolean isSoluong;
    public Vector vNongtrai = new Vector();

    private int[] idxGapcha = new int[]{0, 1, 2, 3, 4, 5,
            6, 7, 8, 9, 10, 11
    };


    public void updateKeyScrQuayso() {
        if (indexGo != -1 && indexText != -1) {
            // The literal 3 is the last round, the same value as vongQuay; the pacing and the stop
            // test both depend on it.
            int temp = indexText == 3 ? Math.min(indexSelectScr + indexText, 10) : indexText;
            indexPhanScr++;
            if (indexPhanScr == temp) {//đến cuối vòng quay
                indexPhanScr = 0;
                if (indexText == 3 && indexSelectScr == indexGo) {
                    indexGo = -1;
                    indexText = -1;
                    // The spin ends in a dialog whose OK swaps in Back and a centre command that
                    // restarts from the first slot and asks the server for a new spin.
                    GameCanvas.startOKDlg(contentEvent[0], new Command((byte) 1, new IAction() {
                        @Override
                        public void perform() {
                            GameCanvas.endDlg();
                            right = new Command((byte) 3, new IAction() {
                                @Override
                                public void perform() {
                                    doBackGameScr();
                                }
                            });
                            center = new Command((byte) 1, new IAction() {
                                @Override
                                public void perform() {
                                    indexSelectScr = 0;
                                    GlobalService.gI().quayso();
                                    GameCanvas.startWaitDlg();
                                }
                            });
                        }
                    }));
                    return;
                }
                indexSelectScr++;
                if (indexSelectScr == vNongtrai.size()) {
                    indexText++;
                    indexSelectScr = 0;
                }
            }
        }
    }


    public void paintScrQuayso(Graphics graphics) {
        if (vNongtrai == null || vNongtrai.size() == 0) return;
        int col = 4;
        // Thirty or more items switch to 7 columns so the popup stays short.
        if (vNongtrai.size() >= 30) {
            col = 7;
        }
        xCustomScr = xDefaultScr;
        yCustomScr = yDefaultScr;
        wCustomScr = wDefaultScr;
        // The popup is one 24-pixel row per full row of items plus four more rows for title and
        // text. 12 items in 4 columns give (3 + 4) * 24 = 168.
        hCustomScr = (vNongtrai.size() / col + 4) * 24;
        Paint.paintDefaultPopup(graphics, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
        BitmapFont.drawBoldFont(graphics, Res.xoso[indexTypeTab], hw, yCustomScr + 5, Paint.colorFonTab, 17);
        graphics.fillRect(xCustomScr + 5, yCustomScr + 20, wCustomScr - 10, 1);
        BitmapFont.drawBoldFont(graphics, contentEvent[1], hw, yCustomScr + 25, indexTypeTab == 0 ? 16775936 : 3977223, 17);
        for (int i = vNongtrai.size() - 1; i >= 0; i--) {
            Monan monan = (Monan) vNongtrai.elementAt(i);
            monan.paint(graphics);
            if (i == indexSelectScr) {
                Paint.paintSelectDraw(graphics, monan.x, monan.y, monan.w, monan.h);
            }
        }
    }


    public void loadScrThaca() {
        vNongtrai.removeAllElements();
        for (byte i = 0; i < tuido.length; i++) {
            // Only inventory items of type 6 are listed. Each copy keeps its inventory index in
            // gia, which the refresh and the server request use to reach the original.
            if (tuido[i].typeItem == 6) {
                ICa ca = new ICa((ICa) tuido[i]);
                ca.gia = i;
                ca.setXY(7, xDefaultScr + 16, yDefaultScr + 142, vNongtrai.size());
                vNongtrai.addElement(ca);
            }
        }
        if (vNongtrai == null || vNongtrai.size() == 0) {
            GameCanvas.startOKDlg(Res.khongcoca);
            return;
        }
        // The row count is the item count divided by 7, rounded up: 15 fish take 3 rows.
        Scroll.init((vNongtrai.size() / 7) + (vNongtrai.size() % 7 > 0 ? 1 : 0), 25, 125);
        SCR = 31;
        openScrTime = System.currentTimeMillis();
        indexSelectScr = 0;
        right = new Command((byte) 3, new IAction() {
            public void perform() {
                setLeftRightCmdNongtrai();
                // Back restores the farm commands and leaves this screen.
                SCR = -1;
                center = null;
            }
        });
        left = null;
        center = new Command((byte) 1, new IAction() {
            public void perform() {
                ICa ca = (ICa) vNongtrai.elementAt(indexSelectScr);
                // An id of -1 marks a slot whose fish is gone, since ids are copied back from the
                // inventory every frame.
                if (ca.id == -1) {
                    GameCanvas.startOKDlg("Vui lòng chọn cá");
                    return;
                }
                // The server gets the inventory index, not the position on this screen.
                GlobalService.gI().hoca(3, ca.gia);
                GameCanvas.startWaitDlg();
            }
        });
    }

    public void updateKeyScrThaca() {
        if (vNongtrai == null || vNongtrai.size() == 0) return;

        //update number of fishItem
        for (int i = vNongtrai.size() - 1; i >= 0; i--) {
            ICa ca = (ICa) vNongtrai.elementAt(i);
            // Counts and ids are re-read from the inventory each frame, so a fish used up
            // elsewhere shows as empty without reloading the screen.
            ca.soluong = ((ICa) tuido[ca.gia]).soluong;
            ca.id = ((ICa) tuido[ca.gia]).id;
        }
        if (GameCanvas.isPointerClick) {
            for (int i = vNongtrai.size() - 1; i >= 0; i--) {
                ICa ca = (ICa) vNongtrai.elementAt(i);
                if (GameCanvas.isPointerReleased(ca.x, ca.y, ca.w, ca.h)) {
                    indexSelectScr = i;
                    break;
                }
            }
        }

        int maxSize = vNongtrai.size();
        if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
            indexSelectScr++;
            if (indexSelectScr >= maxSize) indexSelectScr = 0;
            Scroll.scroll(indexSelectScr / 7);
        } else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
            GameCanvas.keyPressed[GameCanvas.LEFT] = false;
            indexSelectScr--;
            if (indexSelectScr < 0) indexSelectScr = maxSize - 1;
            Scroll.scroll(indexSelectScr / 7);

        } else if (GameCanvas.keyPressed[GameCanvas.UP]) {
            GameCanvas.keyPressed[GameCanvas.UP] = false;
            // Going up from the top row lands in the same column of the last row, or of the row
            // above it when the last row is too short. With 16 fish, 3 goes to 10 and 1 goes to
            // 15.
            if (indexSelectScr - 7 < 0) {
                indexSelectScr += (maxSize / 7) * 7;
                if (indexSelectScr >= maxSize) indexSelectScr -= 7;
            } else {
                indexSelectScr -= 7;
            }
            Scroll.scroll(indexSelectScr / 7);

        } else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
            GameCanvas.keyPressed[GameCanvas.DOWN] = false;
            // Going down past the bottom jumps to the last fish when the row below is too short
            // for this column, and wraps to the same column of the top row from the last row. With
            // 16 fish, 12 goes to 15 and 15 goes to 1.
            if (indexSelectScr + 7 < maxSize) {
                indexSelectScr += 7;
            } else {
                if (indexSelectScr / 7 != maxSize / 7) indexSelectScr = maxSize - 1;
                else indexSelectScr %= 7;
            }
            Scroll.scroll(indexSelectScr / 7);
        }
    }

    public void paintScrThaca(Graphics graphics) {
        xCustomScr = xDefaultScr;
        yCustomScr = yDefaultScr + 50;
        wCustomScr = wDefaultScr;
        hCustomScr = hDefaultScr - 50;
        Paint.paintDefaultPopup(graphics, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
        BitmapFont.drawBoldFont(graphics, "Chọn cá muốn nuôi", hw, yDefaultScr + 55, Paint.colorFonTab, 17);
        graphics.fillRect(xDefaultScr + 5, yDefaultScr + 70, wDefaultScr - 10, 1);
        for (int i = vNongtrai.size() - 1; i >= 0; i--) {
            ICa ca = (ICa) vNongtrai.elementAt(i);
            ca.paint(graphics);
            if (i == indexSelectScr) {
                Paint.paintSelectDraw(graphics, ca.x, ca.y, ca.w, ca.h);
                ca.paintInfor(graphics, xDefaultScr + 20, yDefaultScr + 78);
            }
        }
    }

    public static String nameShop = "";

    public static long openScrTime = 0;

    public void loadScrThucanDudo() {
        SCR = 37;
        openScrTime = System.currentTimeMillis();
        indexPhanScr = 0;
        indexSelectScr = 0;
        right = new Command((byte) 3, new IAction() {
            public void perform() {
                doBackGameScr();
            }

        });
        left = null;
        initScroll(tuido.length, 3);
        nameShop = Res.chonThucan;
    }

    public void updateKeyScrThucanDudo() {
        if (GameCanvas.isPointerClick) {
            for (int i = tuido.length - 1; i >= 0; i--) {
                if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                    indexSelectScr = i;
                    break;
                }
            }
        }
        updateKeyScrDefault(tuido.length);
        // The centre command is rebuilt every frame for the current slot; the request reads
        // indexSelectScr when pressed, not when built.
        if (tuido[indexSelectScr].id != -1) {
            center = new Command((byte) 1, new IAction() {
                @Override
                public void perform() {
                    GlobalService.gI().datthucan(indexSelectScr);
                    GameCanvas.startWaitDlg();
                }
            });
        } else {
            // For an empty slot the centre command is left to setCmdUpgradePocket and cleared only
            // when that returns false.
            if (!setCmdUpgradePocket(false))
                center = null;
        }
    }

    public void paintScrThucanDudo(Graphics graphics) {
        paintScrTangqua(graphics);
    }

    public void loadScrOantuti() {
        SCR = 38;
        openScrTime = System.currentTimeMillis();
        right = new Command((byte) 3, new IAction() {
            public void perform() {
                doBackGameScr();
            }
        });

        left = new Command((byte) 1, new IAction() {
            @Override
            public void perform() {
                // ctMonan[0] holds the three picks, -1 meaning unset. A first pick of -100 needs
                // only the second pick; otherwise all three must be set before sending.
                if (ctMonan[0][0] == -100 && ctMonan[0][1] < 0) {
                    GameCanvas.startOKDlg("Không hợp lệ");
                    return;
                } else if (ctMonan[0][0] != -100 && (ctMonan[0][0] < 0 || ctMonan[0][1] < 0 || ctMonan[0][2] < 0)) {
                    GameCanvas.startOKDlg("Không hợp lệ");
                    return;
                }
                GlobalService.gI().tuxi(ctMonan[0][0], ctMonan[0][1], ctMonan[0][2]);
                GameCanvas.startWaitDlg();
            }
        });
        center = new Command("Chọn", new IAction() {
            @Override
            public void perform() {
                doCenterOantuti();
            }
        });
        // Every pick starts unset, so sending is refused until the player has chosen.
        ctMonan = new short[][]{{-1, -1, -1}, {-1, -1, -1}};
        indexSelectScr = 0;
    }

    /**
     * Enters picking mode for slot indexSelectScr: Back and send are removed so only the centre
     * command leaves it, and the choice starts at option 0.
     */
    public void doCenterOantuti() {
        isSoluong = true;
        indexTypeTab = 0;
        left = null;
        right = null;
        center = new Command((byte) 1, new IAction() {
            @Override
            public void perform() {
                isSoluong = false;
                // Stores the highlighted option in the current slot and restores Back, send and
                // the centre command that reopens picking.
                ctMonan[0][indexSelectScr] = indexTypeTab;
                right = new Command((byte) 3, new IAction() {
                    public void perform() {
                        doBackGameScr();
                    }
                });
                left = new Command((byte) 1, new IAction() {
                    @Override
                    public void perform() {
                        if (ctMonan[0][0] == -100 && ctMonan[0][1] < 0) {
                            GameCanvas.startOKDlg("Không hợp lệ");
                            return;
                        } else if (ctMonan[0][0] != -100 && (ctMonan[0][0] < 0 || ctMonan[0][1] < 0 || ctMonan[0][2] < 0)) {
                            GameCanvas.startOKDlg("Không hợp lệ");
                            return;
                        }

                        GlobalService.gI().tuxi(ctMonan[0][0], ctMonan[0][1], ctMonan[0][2]);
                        GameCanvas.startWaitDlg();
                    }
                });
                center = new Command("", new IAction() {
                    @Override
                    public void perform() {
                        doCenterOantuti();
                    }
                });
            }
        });
    }

    public void updateKeyScrOantuti() {
        if (isSoluong) {
            if (GameCanvas.isPointerClick) {
                for (byte i = 0; i < 3; i++) {
                    // Options sit 48 pixels apart starting at hw - 60, each 24 pixels square.
                    // Tapping a new option highlights it; tapping the highlighted one confirms
                    // through the centre command.
                    if (GameCanvas.isPointerReleasedCmd(hw - 60 + (i * 48), hh - 100, 24, 24)) {
                        if (indexTypeTab != i) {
                            indexTypeTab = i;
                        } else {
                            if (center != null)
                                center.action.perform();
                            break;
                        }
                        break;
                    }
                }
            }
            if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
                GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
                indexTypeTab++;
                if (indexTypeTab >= ctMonan[0].length)
                    indexTypeTab = 0;
            } else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
                GameCanvas.keyPressed[GameCanvas.LEFT] = false;
                indexTypeTab--;
                // Wrapping left goes to 2, the last of the three options.
                if (indexTypeTab < 0)
                    indexTypeTab = 2;
            }
            return;
        }
        // With -100 as the first pick the slots cannot be changed.
        if (ctMonan[0][0] == -100) {
            return;
        }
        if (GameCanvas.isPointerClick) {
            for (byte i = 0; i < 3; i++) {
                if (GameCanvas.isPointerReleasedCmd(hw - 60 + (i * 48), hh - 40, 24, 24)) {
                    if (indexSelectScr != i) {
                        indexSelectScr = i;
                    } else {
                        if (center != null)
                            center.action.perform();
                        break;
                    }
                    break;
                }
            }
        }
        if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
            indexSelectScr++;
            if (indexSelectScr >= ctMonan[0].length)
                indexSelectScr = 0;
        } else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
            GameCanvas.keyPressed[GameCanvas.LEFT] = false;
            indexSelectScr--;
            if (indexSelectScr < 0)
                indexSelectScr = 2;
        }
    }

}
