package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.Obj.Caytrong;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.CharOsin;
import com.dalvidex.windyvillage.Obj.Dattrongtrot;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.miniGame.ChanCuaScr;
import com.dalvidex.windyvillage.miniGame.Game2048Scr;
import com.dalvidex.windyvillage.miniGame.PhaGach;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.Effect;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Image;

public class GlobalMessageHandler implements IMessageHandler {

    public void onConnectOK() {
    }

    /**
     * Each case reads its fields in the exact order the server wrote them, so reordering or
     * skipping a read shifts every later field. An early return leaves the rest of that message
     * unread.
     */
    void updatePoint(Message ms) throws Exception {
        byte type = ms.reader().readByte();
        switch (type) {
            case 0: {
                //update hp
                GameScr.suckhoe = ms.reader().readShort();
                GameScr.runtimeHoiphuc = ms.reader().readByte();
                break;
            }
            case 1: {
                //update thoi gian, thoi tiet
                CharOsin.isChaiLong = true;
                CharOsin.isNoiChuyen = true;
                // The running weather is ended before the new one starts, so two never overlap.
                Effect.endThoitiet();
                GameScr.mua = ms.reader().readByte();
                GameScr.thu = ms.reader().readByte();
                GameScr.ngay = ms.reader().readByte();
                GameScr.gio = ms.reader().readByte();
                GameScr.phut = ms.reader().readByte();
                Effect.startThoitiet(ms.reader().readByte());
                GameScr.sucgio = ms.reader().readByte();
                // This records when the received minute began, on the local clock.
                GameScr.startMinute = System.currentTimeMillis();
                // Hours 6 to 17 count as day, and 18 starts night. The images are swapped only
                // when isNight flips, so the gray copies are always made from the colour
                // originals.
                if (GameScr.gio < 18 && GameScr.gio >= 6) {
                    if (GameScr.isNight) {
                        if (!GameScr.lowGraphic) {
                            Res.imgTileMapPaint = Res.imgTileMap;
                            Res.frameWater.imgFrame = Image.createImage(Res.imgWater);
                            Res.frameDattrongtrot.imgFrame = Image.createImage(Res.imgDat);
                        }
                    }
                    GameScr.isNight = false;
                    if (Res.imgBongden != null) {
                        Res.imgBongden = null;
                    }
                } else {
                    if (!GameScr.lowGraphic) {
                        if (!GameScr.isNight) {
                            // If the gray conversion throws, the colour images stay in place but
                            // isNight still becomes true, so no retry happens until the next
                            // day-to-night change.
                            try {
                                Res.imgTileMapPaint = Util.getGrayScaleImage(Res.imgTileMap);
                                Res.frameWater.imgFrame = Util.getGrayScaleImage(Res.imgWater);
                                Res.frameDattrongtrot.imgFrame = Util.getGrayScaleImage(Res.imgDat);
                            } catch (Exception e) {
                            }
                        }
                        if (Res.imgBongden == null) {
                            Res.imgBongden = Res.main.getImg("den");
                        }

                    }
                    GameScr.isNight = true;
                }
                // Osin jobs 2 and 3 are rechecked after every time update.
                GameScr.gI().checkCongViecOsin((byte) 2);
                GameScr.gI().checkCongViecOsin((byte) 3);
                GameScr.gI().updateSound(GameScr.mua);
                break;
            }
            case 2: {
                //update exp
                int oldEXP = GameScr.EXP;
                GameScr.EXP = ms.reader().readInt();
                if (GameCanvas.currentScreen == GameScr.gI()) {
                    // The fly text shows the change, not the new total. EXP shows it only on
                    // GameScr, while money and gold always do.
                    GameScr.startFlyText(2, GameScr.EXP - oldEXP);
                }
                System.out.println("exp=" + (GameScr.EXP - oldEXP));
                break;
            }
            case 3: {
                //update money
                int oldMon = GameScr.money[0];
                GameScr.money[0] = ms.reader().readInt();
                GameScr.startFlyText(1, GameScr.money[0] - oldMon);
                break;
            }
            case 4: {
                //update gold
                int oldGold = GameScr.money[1];
                GameScr.money[1] = ms.reader().readInt();
                GameScr.startFlyText(0, GameScr.money[1] - oldGold);
                break;
            }
            case 5: {
                //update trang phuc char
                Char c = GameScr.findChar(ms.reader().readInt());
                // An unknown user ends handling without reading the part fields.
                if (c == null) {
                    return;
                }
                byte part = ms.reader().readByte();
                switch (part) {
                    case 0:
                        // The byte is sign-extended when widened to short, so sent values above
                        // 127 arrive negative. For example, 200 becomes -56.
                        c.leg = (short) ms.reader().readByte();
                        break;

                    case 1:
                        c.body = (short) ms.reader().readByte();
                        break;

                    case 2:
                        c.hair = (short) ms.reader().readByte();
                        break;

                    case 3:
                        c.glasses = (short) ms.reader().readByte();
                        break;
                }
                c.checkData();
                break;
            }
            case 6: {
                //update cây trong
                byte idPlot = ms.reader().readByte();
                byte id = ms.reader().readByte();
                // The third value is stored one higher than sent. For example, a sent 40 is kept
                // as 41.
                Caytrong.timeSinhtruong[id] = new short[3];
                for (byte i = 0; i < 3; i++) {
                    Caytrong.timeSinhtruong[id][i] = ms.reader().readShort();
                }
                Caytrong.timeSinhtruong[id][2]++;
                Caytrong.typeCaytrong[id] = ms.reader().readByte();
                Tilemap.dattrong[idPlot].caytrong.setTime(Caytrong.timeSinhtruong[id][0]);
                // Crop images are loaded once per crop id and then reused. Type 1 crops share the
                // imgCayAnqua frames. Other crops load keys made of the id followed by the frame
                // index, so id 5 frame 2 gives "52".
                if (Caytrong.img[Tilemap.dattrong[idPlot].caytrong.id] == null) {
                    Caytrong.img[Tilemap.dattrong[idPlot].caytrong.id] = new Image[3];
                    if (Caytrong.typeCaytrong[Tilemap.dattrong[idPlot].caytrong.id] == 1) {
                        for (byte j = 0; j < 3; j++) {
                            Caytrong.img[Tilemap.dattrong[idPlot].caytrong.id][j] = Res.imgCayAnqua[j];
                        }
                    } else {
                        for (byte j = 0; j < 3; j++) {
                            Caytrong.img[Tilemap.dattrong[idPlot].caytrong.id][j] = Res.caytrong.getImg(Tilemap.dattrong[idPlot].caytrong.id + "" + j);
                            System.out.println(Tilemap.dattrong[idPlot].caytrong.id + "" + j);
                        }
                    }
                }
                GameCanvas.endDlg();
                break;
            }
            case 7: {
                //update dat trong trot
                byte numPlot = ms.reader().readByte();
                // Plots that already exist are carried over by index, so their state survives, and
                // only the extra plots are built. A smaller count drops the trailing plots. A
                // negative count throws when the array is created.
                Dattrongtrot[] d = new Dattrongtrot[numPlot];
                if (Tilemap.mapID == 0 || Tilemap.mapID == 7 || Tilemap.mapID == 11) {
                    for (byte i = 0; i < d.length; i++) {
                        if (i < Tilemap.dattrong.length) {
                            d[i] = Tilemap.dattrong[i];
                        } else {
                            if (Tilemap.mapID == 11) {
                                // On map 11, positions come from the coordinate table, with the
                                // second entry offset by 4 as x and the first offset by 6 as y.
                                d[i] = new Dattrongtrot(Tilemap.toadodattrongvuontinhyeu[i][1] + 4, Tilemap.toadodattrongvuontinhyeu[i][0] + 6);
                                Tilemap.setmapAt(Tilemap.toadodattrongvuontinhyeu[i][1] + 4, Tilemap.toadodattrongvuontinhyeu[i][0] + 6);
                            } else {
                                // Plots are laid out in rows of six across columns 3 to 8,
                                // starting at row 10, with one blank row after every 36 plots. For
                                // example, i=35 gives (8,15), i=36 gives (3,17) and i=72 gives
                                // (3,24).
                                int z = (i / 6);
                                int k = (i % 6) + 3;
                                if (i > 71) {
                                    z += 10;
                                    z += 2;
                                } else if (i > 35) {
                                    z += 10;
                                    z += 1;
                                } else {
                                    z += 10;
                                    z += 0;
                                }
                                d[i] = new Dattrongtrot(k, z);
                                Tilemap.setmapAt(k, z);
                            }
                        }
                    }
                } else {
                    for (byte i = 0; i < d.length; i++) {
                        if (i < Tilemap.dattrong.length) {
                            d[i] = Tilemap.dattrong[i];
                        } else {
                            // Elsewhere the rows start at 5 with no gaps. For example, i=7 gives
                            // (4,6).
                            int z = (i / 6);
                            int k = (i % 6) + 3;
                            z += 5;
                            d[i] = new Dattrongtrot(k, z);
                            Tilemap.setmapAt(k, z);
                        }
                    }
                }

                // The new array is published only after the loop, so the reads above always see
                // the old plots.
                Tilemap.dattrong = null;
                Tilemap.dattrong = d;

                // Maps 0, 7 and 11 position the NPC with a different routine than the other maps.
                if (Tilemap.mapID == 0 || Tilemap.mapID == 7 || Tilemap.mapID == 11) {
                    Tilemap.setXYNPCmodat(numPlot);
                } else {
                    Tilemap.setXYNPCmodatTangham(numPlot);
                }
                break;
            }
            case 8: {
                //update nong cu
                GameScr.nongcu[0] = ms.reader().readByte();
                GameScr.nongcu[1] = ms.reader().readByte();
                GameScr.nongcu[2] = ms.reader().readByte();
                GameScr.nongcu[3] = ms.reader().readByte();
                GameCanvas.endDlg();
                break;
            }
            case 9: {
                //update thoi gian hoi phuc suc khoe
                GameScr.timeHoiphucSK = ms.reader().readByte();
                break;
            }
            case 10: {
                //update max hp
                GameScr.maxSuckhoe = ms.reader().readShort();
                break;
            }
            case 11: {
                //mo nhiem vu
                Res.imgQuest = Res.main.getImg("quest");
                // The quest image is loaded even when quest is null, and in that case the index
                // byte is left unread.
                if (GameScr.quest == null) {
                    return;
                }
                GameScr.quest[ms.reader().readByte()] = true;
                break;
            }
            case 12:
                //lenh giam thoi gian sinh truong
                byte idPlot = ms.reader().readByte();
                Tilemap.dattrong[idPlot].caytrong.setTime(ms.reader().readShort());
                break;
            case 13:
                //bat dau CS
                int idCS = ms.reader().readByte();
                GameScr.startCS(idCS);
                break;
            case 14:
                //coi xay gio tot, chuyen ve map 5
                GameScr.coixaygiotot = true;
                int moneyxe = ms.reader().readInt();
                GameScr.startFlyText(1, moneyxe);
                // The money is added to the local total here, not overwritten as in case 3.
                GameScr.money[0] += moneyxe;
                GameCanvas.endDlg();
                // The map id and the player position are set before loadDataMap, and the player is
                // taken out of vObj first.
                Tilemap.mapID = 5;
                Char.gI().x = 120;
                Char.gI().y = 240;
                // Removing an element shifts the later ones down, so the index is stepped back to
                // avoid skipping one.
                for (int i = 0; i < GameScr.vObj.size(); i++) {
                    Obj obj = (Obj) GameScr.vObj.elementAt(i);
                    if (obj.typeObj == 2 || obj.typeObj == 4 || obj.typeObj == 5) {
                        GameScr.vObj.removeElement(obj);
                        i--;
                    }
                }
                GameScr.vObj.removeElement(Char.gI());
                Tilemap.loadDataMap("map");
                GameScr.loadCamera(Char.gI().x, Char.gI().y);
                GameScr.gI().doBackGameScr();
                GameCanvas.clearKeyPressed();
                GameScr.startCS(16);
                break;
            case 15:
                //update tui do
                while (ms.reader().available() > 0) {
                    byte num = ms.reader().readByte();
                    byte idx = ms.reader().readByte();
                    if (num == 0) {
                        GameScr.tuido[idx].reset();
                    } else {
                        GameScr.tuido[idx].soluong = num;
                    }
                }
                GameCanvas.endDlg();
                break;
            case 16:
                //cap nhat thoi gian kho cua dat
                short hsdKho = ms.reader().readShort();
                byte idOBj = ms.reader().readByte();
                Tilemap.dattrong[idOBj].setTimeKho(hsdKho);
                // When the dryness time reaches zero or below, osin job 0 is rechecked.
                if (hsdKho <= 0) {
                    GameScr.gI().checkCongViecOsin((byte) 0);
                }
                break;
            case 18:
                //lv up
                Char.gI().lv = ms.reader().readShort();
                GameScr.suckhoe = ms.reader().readShort();
                GameScr.maxSuckhoe = ms.reader().readShort();
                // EXP restarts at 0 on level up. The dialog only appears while GameScr is the
                // current screen.
                GameScr.EXP = 0;
                GameScr.maxEXP = ms.reader().readInt();
                if (GameCanvas.currentScreen == GameScr.gI()) {
                    GameCanvas.startOKDlg("Chúc mừng bạn đã lên cấp " + Char.gI().lv, new Command((byte) 1, new IAction() {
                        public void perform() {
                            GameCanvas.endDlg();
                        }
                    }));
                }
                break;
            case 19: {
                //update ngoc mat troi
                byte index = ms.reader().readByte();
                Items it = (Items) GameScr.tuido[index];
                Tilemap.ngocmattroi.congdung = it.congdung;
                Tilemap.ngocmattroi.img = it.img;
                Tilemap.ngocmattroi.name = it.name;
                Tilemap.ngocmattroi.id = (short) ms.reader().readByte();
                Items itNongtai = (Items) GameScr.gI().vNongtrai.elementAt(GameScr.indexSelectScr);
                // One unit is taken from both the bag slot and the farm list entry at
                // indexSelectScr, and both are reset when the last unit is used.
                if (GameScr.tuido[index].soluong > 1) {
                    GameScr.tuido[index].soluong--;
                    itNongtai.soluong--;
                } else {
                    GameScr.tuido[index].reset();
                    itNongtai.reset();
                }
                // Every plot of type 1 is reset after the orb is applied.
                for (byte i = 0; i < Tilemap.dattrong.length; i++) {
                    if (Tilemap.dattrong[i].type == 1) {
                        Tilemap.dattrong[i].reset(i);
                    }
                }
                GameCanvas.endDlg();
                break;
            }
            case 20:
                //cap nhat do he than
                if (ms.reader().readBoolean()) {
                    Res.imgDohethan = Res.main.getImg("dohethan");
                } else {
                    Res.imgDohethan = null;
                }
                break;
            case 21:
                //cap nhat hinh anh map
                if (GameScr.lowGraphic) {
                    return;
                }
                Res.imgTileMap = Util.readImg(ms);
                Res.imgTree1[0] = Util.readImg(ms);
                Res.imgTree6[0] = Util.readImg(ms);
                Res.imgTree68[0] = Util.readImg(ms);
                Res.imgWater = Util.readImg(ms);
                // At night only gray copies are installed. The day branch rebuilds frameWater with
                // 24 frames but leaves frameDattrongtrot untouched.
                if (GameScr.isNight) {
                    Res.imgTileMapPaint = Util.getGrayScaleImage(Res.imgTileMap);
                    Res.frameWater.imgFrame = Util.getGrayScaleImage(Res.imgWater);
                    Res.frameDattrongtrot.imgFrame = Util.getGrayScaleImage(Res.imgDat);
                } else {
                    Res.imgTileMapPaint = Image.createImage(Res.imgTileMap);
                    Res.frameWater = new FrameImage(Res.imgWater, 24);
                }

                break;
            case 22:
                //event phao hoa
                int idEvent = ms.reader().readByte();
                switch (idEvent) {
                    case 0:
                        GameScr.gI().startPhaohoa();
                        break;
                }
                break;
            case 23:
                //cap nhat frame hieu ung mat char
                short frame = (short) ms.reader().readByte();
                Char cc = GameScr.findChar(ms.reader().readInt());
                if (cc == null) {
                    return;
                }
                // A frame count of 0 clears the effect. A negative count changes nothing and reads
                // no image. A positive count reads an image split into that many frames.
                if (frame == 0) {
                    cc.frmEffect = null;
                } else if (frame > 0) {
                    cc.frmEffect = new FrameImage(Util.readImg(ms), frame);
                }
                break;
            case 24:
                //update diem cong hien
                GameScr.diemCH = ms.reader().readInt();
                break;
            case 25:
                //update time gift
                GameScr.timeGift = ms.reader().readShort();
                // The stored value is one more than sent. For example, 30 becomes 31.
                GameScr.timeGift += 1;
                break;
            case 27:
                //update info game
                byte idxGame = ms.reader().readByte();
                switch (idxGame) {
                    case 2:
                        //Chan cua
                        ChanCuaScr.gI().live = ms.reader().readByte();
                        ChanCuaScr.gI().maxLive = ms.reader().readByte();
                        // Both timers are stored one above the sent value, so 59 becomes 60. When
                        // lives are full the countdown is zeroed.
                        ChanCuaScr.gI().timeLive = (short) (ms.reader().readShort() + 1);
                        ChanCuaScr.gI().timeLiveMax = (short) (ms.reader().readShort() + 1);
                        if (ChanCuaScr.gI().live == ChanCuaScr.gI().maxLive) {
                            ChanCuaScr.gI().timeLive = 0;
                        }
                        break;
                    case 3:
                        //2048
                        Game2048Scr.gI().live = (short) ms.reader().readByte();
                        Game2048Scr.gI().maxLive = (short) ms.reader().readByte();
                        Game2048Scr.gI().timeLive = (short) (ms.reader().readShort() + 1);
                        Game2048Scr.gI().timeLiveMax = (short) (ms.reader().readShort() + 1);
                        if (Game2048Scr.gI().live == Game2048Scr.gI().maxLive) {
                            Game2048Scr.gI().timeLive = 0;
                        }
                        break;
                    case 4:
                        //Pha gach
                        PhaGach.gI().live = (short) ms.reader().readByte();
                        PhaGach.gI().maxLive = (short) ms.reader().readByte();
                        PhaGach.gI().timeLive = (short) (ms.reader().readShort() + 1);
                        PhaGach.gI().timeLiveMax = (short) (ms.reader().readShort() + 1);
                        if (PhaGach.gI().live == PhaGach.gI().maxLive) {
                            PhaGach.gI().timeLive = 0;
                        }
                        break;
                }
                break;
            case 28: {
                //update info hon phoi
                Char.gI().groomID = ms.reader().readInt();
                Char.gI().brideID = ms.reader().readInt();
                GameScr.gI().loadScrWedding();
                GameScr.gI().setCmdKetHon();
                break;
            }
            case 29: {
                //update ring
                int userID = ms.reader().readInt();
                // The local player is matched by id before any lookup, because findChar is not
                // used for it.
                if (Char.gI().userID == userID) {
                    Char.gI().idRing = ms.reader().readByte();
                    return;
                }
                Char c2 = GameScr.findChar(userID);
                if (c2 == null) {
                    return;
                }
                c2.idRing = ms.reader().readByte();
                break;
            }
            case 30:
                //update item hanh trang
                GameScr.indexhanhtrang = ms.reader().readByte();
                byte q = ms.reader().readByte();
                // Only 4 (full item) and -1 (empty item) change GameScr.item. Any other value
                // leaves it unchanged and reads nothing more.
                if (q == 4) {
                    GameScr.item = new Items(ms.reader().readShort(), ms.reader().readUTF(), ms.reader().readByte(), ms.reader().readUTF(), ms.reader().readByte(), ms.reader().readByte(), ms.reader().readBoolean(), Util.readImg(ms));
                    GameScr.item.hsd = ms.reader().readShort();
                    GameScr.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, 4);
                } else if (q == -1) {
                    GameScr.item = new Items();
                    GameScr.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, 4);
                }
                break;
            case 31:
                //update hinh default
                int id = ms.reader().readInt();
                // The value is read before any early return so the message is fully consumed in
                // every path.
                byte vDefault = ms.reader().readByte();
                Char c3 = GameScr.findChar(id);
                if (Char.gI().userID == id) {
                    Char.gI().vDefault = vDefault;
                    return;
                }
                if (c3 != null) {
                    c3.vDefault = vDefault;
                }
                break;
            case 33: {
                //cap nhat trang phuc osin
                CharOsin cOsin = GameScr.findCharOsin(ms.reader().readInt());
                if (cOsin == null) {
                    return;
                }
                byte part = ms.reader().readByte();
                switch (part) {
                    case 0:
                        cOsin.leg = (short) ms.reader().readByte();
                        break;

                    case 1:
                        cOsin.body = (short) ms.reader().readByte();
                        break;

                    case 2:
                        cOsin.hair = (short) ms.reader().readByte();
                        break;

                    case 3:
                        cOsin.glasses = (short) ms.reader().readByte();
                        break;
                }
                cOsin.checkData();
                break;
            }
            case 35:
                if (Tilemap.xehang != null) {
                    Tilemap.xehang.time = ms.reader().readByte();
                    // When time is not -1 and statusXeHang is 0, the cart is parked at
                    // (-1000,-1000) off the visible area. If xehang is null, neither byte is read.
                    if (Tilemap.xehang.time != -1) {
                        if (Tilemap.xehang.statusXeHang == 0) {
                            Tilemap.xehang.x = -1000;
                            Tilemap.xehang.y = -1000;
                        }
                    }
                    Tilemap.xehang.setID(ms.reader().readByte());
                }
                break;

        }
    }

    void userMove(Message ms) throws Exception {
        Char c = GameScr.findChar(ms.reader().readInt());
        if (c == null) {
            return;
        }
        // Moves are ignored while the character's act is 11.
        if (c.act == 11) {
            return;
        }
        c.addMove(ms.reader().readShort(), (short) -1);
    }
}
