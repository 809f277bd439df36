package com.dalvidex.windyvillage.screen;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {
    public static int cmx;
    public static int cmy;
    public static int h;
    public static int w;
    public static boolean changeMap;
    public Command cmdClosePopup = null;

    public static MortherItems[] tuido;
    public static int indexSelectScr;
    public static byte indexPhanScr;// 0: tabTuido, 1: tabKho
    public static MortherItems[] kho;
    public static int[] idTreoban;
    public static int wDefaultScr;
    public static int hDefaultScr;
    public static int xDefaultScr;
    public static int yDefaultScr;
    public boolean isSoluong;
    public TField tfSoluong;

    public static int userIdFarm;
    public static byte maxKho;
    public static Vector vTop;
    public static List<Friend> vFriend = new ArrayList<>();
    public static Vector[] vMail = {new Vector<>(), new Vector<>()};


    public void updateKeyScrKhoFam() {
        // Later steps index kho[indexSelectScr], so an absent or empty warehouse skips all input
        // and leaves the commands as they are.
        if (kho == null || kho.length == 0) return;
        // While the quantity field is open, only that field receives input.
        if (isSoluong) {
            if (tfSoluong != null) tfSoluong.update();
            return;
        }

        if (GameCanvas.isPointerClick) {
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 142, wDefaultScr, 75)) {
                // Slots are tested from last to first and the loop stops at the first hit. The
                // pocket strip lies at yDefaultScr + 142 with a height of 75.
                for (int i = tuido.length - 1; i >= 0; i--) {
                    // A tap in the inactive section only switches to it and selects the slot,
                    // without running any action. Within the active section, a second tap on the
                    // already selected slot performs the center command.
                    if (indexPhanScr != 0) {
                        if (GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 0;
                            // The scroll is rebuilt for the section that becomes active. The
                            // pocket uses 3 and the warehouse uses 2.
                            initScroll(tuido.length, 3);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) center.action.perform();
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

            // The warehouse strip covers yDefaultScr + 25 with a height of 50. The same band is
            // the clip in paintScrKhoFam.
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
                                if (center != null) center.action.perform();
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
        }
        // This is checked again after tap handling, so commands are not rebuilt while the quantity
        // field is open.
        if (isSoluong) {
            if (tfSoluong != null) {
                tfSoluong.update();
            }
            return;
        } else {
            // Commands are rebuilt every frame from the current selection. indexSelectScr is
            // shared by both sections, so it must be a valid index into whichever array is active.
            if (indexPhanScr == 1) {
                center = null;
                left = null;
                // An id of -1 marks an empty slot.
                if (kho[indexSelectScr].id != -1) {
                    center = new Command((byte) 4, new IAction() {

                        @Override
                        public void perform() {
                            chuyendoKhoFam_Tuido();
                        }
                    });

                    // Only chucvuFam 1 or 2 may discard. The id sent comes from idTreoban at the
                    // same index, so idTreoban must stay parallel to kho.
                    if (Char.gI().chucvuFam == 2 || Char.gI().chucvuFam == 1) {
                        left = new Command((byte) 2, new IAction() {
                            @Override
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    @Override
                                    public void perform() {
                                        GlobalService.gI().xoadoKhoFam(idTreoban[indexSelectScr]);
                                        GameCanvas.startWaitDlg();
                                    }
                                }));
                            }
                        });
                    }
                } else if (indexSelectScr == kho.length - 1 && kho.length < maxKho && Char.gI().chucvuFam == 2) {
                    left = null;
                    center = new Command((byte) 1, new IAction() {
                        @Override
                        public void perform() {
                            GameCanvas.startWaitDlg();
                            GlobalService.gI().sendCmd(-42, 0);
                        }
                    });
                }
            } else {
                center = null;
                left = null;
                if (tuido[indexSelectScr].id != -1) {
                    center = new Command((byte) 4, new IAction() {
                        @Override
                        public void perform() {
                            chuyendoTuido_KhoFam();
                        }
                    });
                } else {
                    // An empty pocket slot offers the pocket upgrade instead of a move.
                    setCmdUpgradePocket(false);
                }
            }
        }
    }

    public void paintScrKhoFam(Graphics g) {
        Paint.paintPopupScr(g, "Kho");
        Util.resetTrans(g);
        if (kho != null) {
            if (indexPhanScr == 1) {
                // Item details are shown only while the warehouse section is active.
                kho[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
            }
            g.setClip(0, yDefaultScr + 25, w, 50);
            // The scroll offset applies to the warehouse only when it is the active section;
            // otherwise it is drawn unscrolled.
            if (indexPhanScr == 1) g.translate(0, -Scroll.cmy);
            // The byte counter requires fewer than 128 slots. maxKho, being a byte, keeps the
            // warehouse within that.
            for (byte i = 0; i < kho.length; i++) {
                if (kho[i] != null) {
                    kho[i].paint(g);
                    if (indexPhanScr == 1) {
                        if (i == indexSelectScr)
                            Paint.paintSelectDraw(g, kho[indexSelectScr].x, kho[indexSelectScr].y, kho[indexSelectScr].w, kho[indexSelectScr].h);
                    }
                }
            }
            if (Char.gI().chucvuFam == 2) {
                if (kho.length != maxKho) {
                    int len = kho.length - 1;
                    Data.drawSmallImage(g, 1133, kho[len].x + kho[len].w / 2, kho[len].y + kho[len].h / 2, 0, 3);
                }
            }
        }
        // The translation is cleared so the pocket paints from an untranslated origin.
        Util.resetTrans(g);

        paintTuido(g, indexSelectScr);
    }

    public static long openScrTime = 0L;
    public static byte SCR = -1;

    public void loadScrFriend() {
        indexSelectScr = 0;

        SCR = 5;
        openScrTime = System.currentTimeMillis();
        left = null;
        center = null;
        right = null;
        // Action commands exist only when there are friends. cmdClosePopup is set in every case.
        if (vFriend.size() > 0) {
            // On map 12, the only action is the center request (-7, 10) for the selected friend.
            // Elsewhere the screen offers visit-farm, remove-friend and private-chat commands.
            if (Tilemap.mapID == 12) {
                center = new Command((byte) 1, new IAction() {

                    @Override
                    public void perform() {
                        Friend fr = vFriend.get(indexSelectScr);
                        GameCanvas.startWaitDlg();
                        GlobalService.gI().sendIdCmd(fr.userID, (byte) -7, (byte) 10);
                    }
                });
            } else {
                left = new Command((byte) 7, new IAction() {
                    @Override
                    public void perform() {
                        Friend fr = vFriend.get(indexSelectScr);
                        doBackGameScr();
                        GameCanvas.startWaitDlg();
                        // userIdFarm is set before changeMap(0), and the left command is then
                        // replaced with go-home.
                        userIdFarm = fr.userID;
                        GlobalService.gI().changeMap(0);
                        GameScr.gI().left = new Command((byte) 7, new IAction() {

                            @Override
                            public void perform() {
                                doGoHome();
                            }
                        });
                    }
                });

                right = new Command((byte) 2, new IAction() {

                    @Override
                    public void perform() {
                        GameCanvas.startOKCancelDlg(Res.xoaBan, new Command((byte) 1, new IAction() {

                            @Override
                            public void perform() {
                                GameCanvas.startWaitDlg();
                                GlobalService.gI().friend(1, vFriend.get(indexSelectScr).userID);
                            }
                        }));
                    }
                });
                center = new Command((byte) 1, new IAction() {

                    @Override
                    public void perform() {
                        Friend fr = vFriend.get(indexSelectScr);
                        doChatRieng(fr.userID, fr.name);
                    }
                });
            }
            // Rows are 30 px high with 180 px visible, matching the clip height in paintScrFriend.
            Scroll.init(vFriend.size(), 30, 180);
        }
        cmdClosePopup = new Command((byte) 3, new IAction() {

            @Override
            public void perform() {
                doBackGameScr();
            }
        });
    }

    public boolean updateKeyScrFriend() {
        // With no friends, the input is still reported as handled.
        if (vFriend.size() == 0) return true;
        if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
            for (int i = vFriend.size() - 1; i >= 0; i--) {
                // Row i spans yDefaultScr + 35 + i * 30. For example, row 2 covers yDefaultScr +
                // 95 to +125.
                if (GameCanvas.isPointerReleased(xDefaultScr + 12, yDefaultScr + 35 + i * 30, wDefaultScr - 24, 30)) {
                    if (indexSelectScr != i) {
                        indexSelectScr = i;
                        Scroll.scroll(indexSelectScr);
                    } else {
                        if (center != null) center.action.perform();
                    }
                    break;
                }
            }
        }
        if (GameCanvas.keyPressed[GameCanvas.UP]) {
            GameCanvas.keyPressed[GameCanvas.UP] = false;
            indexSelectScr--;
            // UP from the first row wraps to the last, and DOWN wraps back to the first.
            if (indexSelectScr < 0) indexSelectScr = vFriend.size() - 1;
            Scroll.scroll(indexSelectScr);
        }

        if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
            GameCanvas.keyPressed[GameCanvas.DOWN] = false;
            indexSelectScr++;
            if (indexSelectScr >= vFriend.size()) indexSelectScr = 0;
            Scroll.scroll(indexSelectScr);
        }
        return true;
    }

    public void paintScrFriend(Graphics g) {
        Paint.paintPopupScr(g, Res.menuGame[0]);
        if (vFriend.size() == 0) return;
        g.setClip(xDefaultScr, yDefaultScr + 35, wDefaultScr, 180);
        g.translate(0, -Scroll.cmy);
        Paint.paintSelect(g, xDefaultScr + 12, yDefaultScr + 35 + indexSelectScr * 30, wDefaultScr - 24, 30);
        for (byte i = 0; i < vFriend.size(); i++) {
            // Text sits 15 px below the row top used by the selection box.
            int yFr = yDefaultScr + 50 + i * 30;
            Friend fr = vFriend.get(i);
            BitmapFont.drawNormalFont(g, fr.name, xDefaultScr + 18, yFr, 0, 6);
            if (fr.lv != null) BitmapFont.drawNormalFont(g, fr.lv, xDefaultScr + (wDefaultScr >> 1), yFr, 0, 3);
            // Status 0 draws frame 0, and any other status draws frame 3.
            Res.frameGiaothong.drawFrame(fr.status == 0 ? 0 : 3, xDefaultScr + wDefaultScr - 18, yFr, 0, 10, g);
        }
    }

    public static byte indexTypeTab = 0;

    public void loadScrTop(byte typeLoad) {
        indexTypeTab = typeLoad;
        // The top array skips code 5, so typeLoad 6 and above map to one tab lower. For example,
        // typeLoad 6 becomes tab 5 and typeLoad 10 becomes tab 9.
        if (typeLoad >= 6) {
            indexTypeTab = (byte) (typeLoad - 1);
        }
        indexSelectScr = 0;
        SCR = 9;
        openScrTime = System.currentTimeMillis();
        left = null;
        center = null;
        // Tabs 2 and 5 show no friend commands.
        if (indexTypeTab != 2 && indexTypeTab != 5 && typeLoad != 6) {
            setCmdLeftTop();
        }

        right = new Command((byte) 3, new IAction() {

            @Override
            public void perform() {
                // vTop is cleared on close, so this screen must be reloaded with a non-null vTop
                // before use.
                doBackGameScr();
                vTop = null;
            }
        });
        Scroll.init(vTop.size(), 30, Paint.hScrTab);
        if (indexTypeTab == 0) {
            // Only tab 0 sets up horizontal scrolling of the tab strip.
            Scroll.initw(90, 15, 75);
        }
    }

    public void setCmdLeftTop() {
        if (indexTypeTab != 5 && indexTypeTab != 2) {
            left = null;
            center = null;
            if (vTop.size() > 0) {
                // add captures the entry selected when the commands are built. gohome reads the
                // selection again at the moment it runs.
                final Friend fr = (Friend) vTop.elementAt(indexSelectScr);
                IAction add = new IAction()

                {

                    @Override
                    public void perform() {

                        GameCanvas.startWaitDlg();
                        GlobalService.gI().friend(0, fr.userID);
                    }

                };
                IAction gohome = (new IAction() {
                    @Override
                    public void perform() {
                        Friend fr = (Friend) vTop.elementAt(indexSelectScr);
                        doBackGameScr();
                        GameCanvas.startWaitDlg();
                        userIdFarm = fr.userID;
                        GlobalService.gI().changeMap(0);
                        GameScr.gI().left = new Command((byte) 7, new IAction() {
                            @Override
                            public void perform() {
                                doGoHome();
                            }
                        });
                    }
                });
                // Your own entry never gets commands.
                if (fr.userID == Char.gI().userID) {
                    left = null;
                    center = null;
                } else {
                    left = null;
                    // Both commands appear only when testKetban returns true for this user.
                    if (testKetban(fr.userID)) {
                        left = new Command((byte) 1, add);
                        center = new Command((byte) 7, gohome);
                    }
                }
            }
        }
    }

    public int tickTam;

    public boolean updateKeyScrTop() {
        if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
            byte id = indexTypeTab;
            for (byte i = 0; i < top.length; i++) {
                // Tab icons are 24 px squares spaced 29 px apart and shifted by Scroll.cmx. For
                // example, tab 3 starts at xDefaultScr + 102 - Scroll.cmx.
                if (GameCanvas.isPointerReleasedCmd(xDefaultScr + 15 + i * 29 - Scroll.cmx, yDefaultScr + 22, 24, 24)) {
                    indexTypeTab = i;
                    Scroll.scrollw(indexTypeTab);
                    Log.e("scroll", "o dayyyyy");
                    break;
                }
            }
            if (id != indexTypeTab) {
                // A request is sent only when the tab actually changed. It carries the code
                // top[indexTypeTab], not the tab index.
                GlobalService.gI().sendCmd(-20, top[indexTypeTab]);
                GameCanvas.startWaitDlg();
            }

            for (byte i = 0; i < vTop.size(); i++) {
                if (GameCanvas.isPointerReleased(xDefaultScr + 16, yDefaultScr + 50 + i * 30, wDefaultScr, 30)) {
                    if (indexSelectScr != i) {
                        indexSelectScr = i;
                        setCmdLeftTop();
                        Scroll.scroll(indexSelectScr);
                    }
                    break;
                }
            }
        }

        // The empty-list check comes after touch handling so tab switching still works on an empty
        // list.
        if (vTop.isEmpty()) return true;
        // On tab 5, a selected row wider than the 130 px name clip scrolls left by one pixel per
        // frame. Once it has moved its full width, it restarts from 130. For example, a text width
        // of 100 gives w = 175.
        if (indexTypeTab == 5) {
            Friend fr = (Friend) vTop.elementAt(indexSelectScr);
            int w = ((30 + 30 + 15) + BitmapFont.m_bmFont.stringWidth(fr.nameCk + fr.nameVk));
            if (w > 130) {
                tickTam--;
                int v = Util.abs(tickTam);
                if (v >= w) tickTam = 130;
            }
        }
        return true;
    }

    public static byte[] top = {0, 1, 2, 3, 4, 6, 7, 8, 9, 10};

    public void paintScrTop(Graphics g) {
        Paint.paintScrTab(g, top.length, "Bảng top", Paint.hScrTab, indexTypeTab, Res.frmTop);
        if (vTop.size() == 0) return;
        for (byte i = 0; i < vTop.size(); i++) {
            // Translation and clip are reset for every row because the tab 5 branch narrows the
            // clip partway through a row.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(xDefaultScr + 15, yDefaultScr + 49, wDefaultScr - 30, Paint.hScrTab);
            g.translate(0, -Scroll.cmy);
            Friend fr = (Friend) vTop.elementAt(i);
            if (indexSelectScr == i) {
                Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 50 + i * 30, wDefaultScr, 30);
            }
            if (indexTypeTab != 5) {
                Res.frameGiaothong.drawFrame(fr.status == 0 ? 0 : 3, xDefaultScr + 18, yDefaultScr + 50 + 16 + i * 30, 0, 6, g);
                BitmapFont.drawNormalFont(g, fr.name, xDefaultScr + 30, yDefaultScr + 50 + 15 + i * 30, Paint.colorFonTab, 6);
                BitmapFont.drawNormalFont(g, fr.lv, xDefaultScr + wDefaultScr - 18, yDefaultScr + 50 + 15 + i * 30, Paint.colorFonTab, 10);
            } else {
                // Tab 5 shows points right-aligned on the upper line and the paired names below,
                // inside a 130 px clip that matches the marquee limit in updateKeyScrTop.
                String d = fr.point + "";
                BitmapFont.drawNormalFont(g, d, xDefaultScr + wDefaultScr - 18, (yDefaultScr + 50) + 7 + i * 30,
                        Paint.colorFonTab, 8);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(xDefaultScr + 15, yDefaultScr + 49, 130, Paint.hScrTab);
                g.translate(0, -Scroll.cmy);
                // Only the selected row is offset by tickTam.
                BitmapFont.drawNormalFont(g, fr.nameCk, xDefaultScr + 22 + (indexSelectScr == i ? tickTam : 0),
                        (yDefaultScr + 50) + 15 + i * 30, Paint.colorFonTab, 6);
                g.drawImage(Res.imgIconTim, xDefaultScr + 40 + 70 + (indexSelectScr == i ? tickTam : 0) , (yDefaultScr + 50) + 12 + i * 30, 0);
                BitmapFont.drawNormalFont(g, fr.nameVk, xDefaultScr + 50 + 70 + Res.imgIconTim.getWidth()+ (indexSelectScr == i ? tickTam : 0),(yDefaultScr + 50) + 15 + i * 30, Paint.colorFonTab, 6);
            }
        }
    }


    public static boolean isShowScrmail = false;
    public static byte showMail = -1;

    public void setCmdSCrMail() {
        right = new Command((byte) 3, new IAction() {

            @Override
            public void perform() {
                // Closing sends mail(1, -1) only from tab 0, and only when that tab holds
                // messages. The screen flags are then reset.
                if (indexTypeTab == 0 && vMail[indexTypeTab].size() > 0)
                    GlobalService.gI().mail(1, -1);
                isShowScrmail = false;
                doBackGameScr();
                showMail = -1;
            }
        });
        // Tab 0 has no per-message commands.
        if (indexTypeTab == 0) {
            left = null;
            center = null;
        } else if (vMail[indexTypeTab].size() > 0) {
            center = new Command((byte) 1, new IAction() {

                @Override
                public void perform() {
                    // The message is removed locally right after the request, without waiting for
                    // a reply.
                    GlobalService.gI().mail(0, ((Msg) vMail[indexTypeTab].elementAt(indexSelectScr)).id);
                    vMail[indexTypeTab].removeElementAt(indexSelectScr);
                    if (vMail[indexTypeTab].size() == 0) {
                        center = null;
                        left = null;
                    } else if (vMail[indexTypeTab].size() <= indexSelectScr) {
                        indexSelectScr = vMail[indexTypeTab].size() - 1;
                        Scroll.scrollVectorMsg(vMail[indexTypeTab], indexSelectScr);
                    }
                }
            });
            left = new Command((byte) 2, new IAction() {

                @Override
                public void perform() {
                    // This mirrors the center command but sends action 1 for the selected message.
                    GlobalService.gI().mail(1, ((Msg) vMail[indexTypeTab].elementAt(indexSelectScr)).id);
                    vMail[indexTypeTab].removeElementAt(indexSelectScr);
                    if (vMail[indexTypeTab].size() == 0) {
                        center = null;
                        left = null;
                    } else if (vMail[indexTypeTab].size() <= indexSelectScr) {
                        indexSelectScr = vMail[indexTypeTab].size() - 1;
                        Scroll.scrollVectorMsg(vMail[indexTypeTab], indexSelectScr);
                    }
                }
            });
        } else {
            center = null;
            left = null;
        }
    }
}
