package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Fam;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.ICa;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.Obj.Nguadua;
import com.dalvidex.windyvillage.Obj.Nongsan;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.Obj.Tree;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.FilePack;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.Scroll;
import com.dalvidex.windyvillage.util.ConvertUtil;
import java.util.Vector;

/**
 * Each handler reads a subtype byte first and then the fields in the exact order the server writes
 * them. Any added or reordered read shifts every later field.
 */
public class GlobalMessageHandler implements IMessageHandler {

    private void wedding(Message m) throws Exception {
        switch (m.reader().readByte()) {
            case 1: {
                // Chấp nhận Cưới
                Char.isAgreeMarry = true;
                GameScr.gI().loadScrWedding();
                Char.isAcceptBride = true;
                Char.isAcceptGroom = true;
                Char.gI().acceptBrideID = -1;
                Char.gI().acceptGroomID = -1;
            }
                break;
            case 2: {
                //set ID accept
                int brideGroomID = m.reader().readInt();
                // The accept boolean is read only when the ID matches the bride or the groom. An
                // ID matching neither consumes no boolean, and one matching both consumes two.
                if (brideGroomID == Char.gI().brideID) {
                    Char.gI().acceptBrideID = brideGroomID;
                    Char.isAcceptBride = m.reader().readBoolean();
                }
                if (brideGroomID == Char.gI().groomID) {
                    Char.gI().acceptGroomID = brideGroomID;
                    Char.isAcceptGroom = m.reader().readBoolean();
                }
                if (!Char.isAcceptBride || !Char.isAcceptGroom) {
                    GameCanvas.endDlg();
                    Char.isStartMarry = false;
                    Char.isAgreeMarry = false;
                    Char.isFinishMarry = false;
                    GameScr.gI().indexfrmHeart = 0;
                    GameScr.gI().checkLocationBrideGroomWithHeart();
                }
            }
                break;
            case 3:
                //finish marry
                Char.isFinishMarry = m.reader().readBoolean();
                break;
        }
    }

    private void duangua(Message m) throws Exception {
        switch (m.reader().readByte()) {
            case 0:
                GameCanvas.endDlg();
                gI().changeMapDuangua();
                GameScr.indexPhanScr = -1;
                GameScr.gI().tfCuoc = new TField[Res.ngua.length];
                GameScr.gI().contentEvent = new String[Res.ngua.length + 1];
                for (int i = GameScr.gI().tfCuoc.length - 1; i >= 0; i--) {
                    GameScr.gI().tfCuoc[i] = new TField();
                    GameScr.gI().tfCuoc[i].width = 40;
                    GameScr.gI().tfCuoc[i].height = 20;
                    GameScr.gI().tfCuoc[i].setMaxTextLenght(3);
                    GameScr.gI().tfCuoc[i].x = GameScr.xDefaultScr + 120;
                    // The bet fields are 28 apart, so field 0 is at yDefaultScr + 55 and field 1
                    // at yDefaultScr + 83.
                    GameScr.gI().tfCuoc[i].y = GameScr.yDefaultScr + 55 + i * 28;
                    GameScr.gI().tfCuoc[i].setText("0");
                    GameScr.gI().tfCuoc[i].setInputType((byte) 1);
                }
                GameScr.timeDatCuoc = m.reader().readShort();
                GameScr.diemCH = m.reader().readShort();
                GameScr.gI().ngua = new Nguadua[6];
                for (byte i = 0; i < 6; i++) {
                    byte idWar = m.reader().readByte();
                    // idWar indexes Res.ngua, so it must be below Res.ngua.length. The lanes sit
                    // 24 apart, so slot 0 gets y = 156 and slot 5 gets y = 276.
                    GameScr.gI().ngua[i] = new Nguadua(idWar, Res.ngua[idWar]);
                    GameScr.gI().ngua[i].x = 72;
                    GameScr.gI().ngua[i].y = 12 + (i + 6) * 24;
                }
                GameScr.idTreoban = new int[6];
                // Stakes and factors are optional trailing bytes. When the message ends after the
                // horse IDs, every horse shows 0 for both.
                if (m.reader().available() > 0) {
                    for (byte i = 0; i < 6; i++) {
                        GameScr.idTreoban[i] = m.reader().readByte();
                        GameScr.gI().contentEvent[i] = "" + m.reader().readByte();
                    }
                } else {
                    for (byte i = 0; i < 6; i++) {
                        GameScr.idTreoban[i] = 0;
                        GameScr.gI().contentEvent[i] = "0";
                    }
                }
                GameScr.gI().loadScrDuaNgua();
                break;

            case 1:
                GameCanvas.endDlg();
                // This relies on case 0 having created contentEvent and tfCuoc. The loop refreshes
                // the six stakes and clears every bet input back to "0".
                for (byte i = 0; i < 6; i++) {
                    GameScr.gI().contentEvent[i] = "" + m.reader().readByte();
                    GameScr.gI().tfCuoc[i].setText("0");
                }
                break;
            case 2:
                Nguadua.sumChang = m.reader().readByte();
                byte startChang = m.reader().readByte();
                for (byte i = 0; i < 6; i++) {
                    GameScr.gI().ngua[i].chang = new int[Nguadua.sumChang];
                    GameScr.gI().ngua[i].v = new byte[Nguadua.sumChang];
                    GameScr.gI().ngua[i].indexChang = (byte) (startChang + 1);
                    // Only segments from startChang onward are sent. Earlier entries stay 0, and
                    // startChang must be below sumChang or the reads below go out of range.
                    for (int j = startChang; j < Nguadua.sumChang; j++) {
                        GameScr.gI().ngua[i].chang[j] = m.reader().readInt();
                        GameScr.gI().ngua[i].v[j] = m.reader().readByte();
                    }
                    // Nguadua.end only ever grows here. It holds the farthest final position of
                    // any horse in any race received so far.
                    if (Nguadua.end < GameScr.gI().ngua[i].chang[Nguadua.sumChang - 1])
                        Nguadua.end = GameScr.gI().ngua[i].chang[Nguadua.sumChang - 1];
                    GameScr.gI().ngua[i].x = GameScr.gI().ngua[i].chang[startChang];
                    GameScr.gI().ngua[i].y = (i + 6) * 24 + 12;
                }
                GameScr.gI().setScrDuaNgua(2);

                //Kết quả
                byte indexATM = m.reader().readByte();
                // The winning horse's stake must be read here, because the array is replaced by
                // the result labels below. indexATM is used both as an array index and as a horse
                // ID.
                int totalMoney = ConvertUtil.toInt(GameScr.gI().contentEvent[indexATM]);

                GameScr.gI().contentEvent = new String[]{
                        Res.thangduangua[0],
                        Res.thangduangua[1],
                        Res.thangduangua[2],
                        Res.thangduangua[3],
                        Res.thangduangua[4],
                        Res.thangduangua[5]};
                for (byte i = 0; i < 6; i++) {
                    if (GameScr.gI().ngua[i].ID == indexATM) {
                        GameScr.gI().contentEvent[0] += GameScr.gI().ngua[i].name;
                        break;
                    }
                }
                GameScr.gI().contentEvent[1] += GameScr.idTreoban[indexATM];
                GameScr.gI().contentEvent[2] += totalMoney;
                // The winnings are the stake times the winning horse's factor, for example 10 * 3
                // = 30. Labels 4 and 5 keep their text unchanged.
                GameScr.gI().contentEvent[3] += totalMoney * GameScr.idTreoban[indexATM];
                GameScr.timeDatCuoc = m.reader().readShort();
                // The factors for the next round overwrite the ones just used in the result lines,
                // so this read must stay after them.
                for (byte i = 0; i < 6; i++)
                    GameScr.idTreoban[i] = m.reader().readByte();
                //di chuyển màn hình theo con ngựa về
                GameScr.cmtoX = GameScr.gI().ngua[2].x - GameScr.hw;
                GameScr.cmtoY = GameScr.gI().ngua[2].y - GameScr.hh;
                break;
        }
    }

    private void doiMKKho(Message m) throws Exception {
        GameCanvas.endDlg();
        GameScr.gI().loadScrDoiMKKho();
    }

    private void khoFam(Message m) throws Exception {
        switch (m.reader().readByte()) {
            case 0:
                GameCanvas.endDlg();
                int length = GameScr.idTreoban.length;
                int[] ar = new int[length];
                for (byte i = 0; i < length; i++)
                    ar[i] = GameScr.idTreoban[i];
                byte sizeCol = m.reader().readByte();
                GameScr.idTreoban = new int[sizeCol];
                // Columns the client already knew keep their IDs, and new columns start at -1. All
                // counts here are signed bytes, so the byte loop counters only reach 127.
                for (byte i = 0; i < sizeCol; i++) {
                    if (i < length)
                        GameScr.idTreoban[i] = ar[i];
                    else
                        GameScr.idTreoban[i] = -1;
                }

                // The last existing slot is dropped before copying because it is the extra
                // trailing slot that may be re-added below.
                int size = GameScr.kho.length - 1;
                MortherItems[] ai = new MortherItems[size];
                for (byte i = 0; i < GameScr.kho.length - 1; i++)
                    ai[i] = GameScr.kho[i];

                // A member with chucvuFam 2 gets one slot beyond the sizeCol columns while sizeCol
                // is below maxKho. For example, 4 columns with maxKho 6 gives 5 slots.
                if (Char.gI().chucvuFam == 2 && sizeCol < GameScr.maxKho)
                    GameScr.kho = new MortherItems[sizeCol + 1];
                else
                    GameScr.kho = new MortherItems[sizeCol];

                for (byte i = 0; i < GameScr.kho.length; i++) {
                    if (i < size)
                        GameScr.kho[i] = ai[i];
                    else
                        GameScr.kho[i] = new Hatgiong();
                    GameScr.kho[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }
                System.gc();
                GameScr.initScroll(GameScr.kho.length, 2);

                // The selection moves to the last slot, which is the newly added or trailing one.
                GameScr.indexSelectScr = GameScr.kho.length - 1;
                Scroll.scroll(GameScr.indexSelectScr);
                break;

            case 1:
                GameCanvas.endDlg();
                GameScr.diemCH = m.reader().readInt();
                GameScr.maxKho = m.reader().readByte();
                byte sizeKho = m.reader().readByte();
                GameScr.idTreoban = new int[sizeKho];
                if (sizeKho < GameScr.maxKho && Char.gI().chucvuFam == 2)
                    GameScr.kho = new MortherItems[sizeKho + 1];
                else
                    GameScr.kho = new MortherItems[sizeKho];

                // Every slot starts as an empty Quanao. Only the columns listed in the message
                // receive real items.
                for (byte i = 0; i < GameScr.kho.length; i++) {
                    GameScr.kho[i] = new Quanao();
                    GameScr.kho[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }

                while (m.reader().available() > 0) {
                    byte j = m.reader().readByte();
                    byte typeIt = m.reader().readByte();
                    //type it
                    //0: quần áo
                    //1: hạt giống
                    //2: món ăn
                    //3: nongsan
                    //4: items
                    //6: cá

                    GameScr.idTreoban[j] = -1;
                    GameScr.idTreoban[j] = m.reader().readInt();
                    // The price always comes before the type-specific fields. A type that is not
                    // listed reads no item fields, yet the slot still gets this price.
                    int gia = m.reader().readInt();
                    switch (typeIt) {
                        case 0: {
                            //Quần áo
                            GameScr.kho[j] = new Quanao(m.reader().readShort(),
                                    m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readByte(),
                                    m.reader().readUTF(), m.reader().readShort(),
                                    m.reader().readByte(), m.reader().readBoolean());
                        }
                        break;
                        case 1: {
                            //Hạt giống
                            GameScr.kho[j] = new Hatgiong(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readByte(),
                                    m.reader().readUTF(), m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readShort(), m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean());
                        }
                        break;
                        case 2: {
                            // Mon An
                            GameScr.kho[j] = new Monan(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readBoolean(), Util.readImg(m));
                        }
                        break;
                        case 3: {
                            //Nong San
                            GameScr.kho[j] = new Nongsan(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readBoolean());
                        }
                        break;
                        case 4: {
                            //Items an mac
                            GameScr.kho[j] = new Items(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
                            ((Items) GameScr.kho[j]).hsd = m.reader().readShort();
                        }
                        break;
                        case 6: {
                            //Cá
                            GameScr.kho[j] = new ICa(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
                        }
                        break;
                    }
                    // Every storage item is shown with price type 2.
                    GameScr.kho[j].typeGia = 2;
                    GameScr.kho[j].gia = gia;
                    GameScr.kho[j].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, j);

                }
                GameScr.initScroll(GameScr.kho.length, 2);
                break;
            case 2:
                GameCanvas.endDlg();
                break;
            case 3:
                GameCanvas.endDlg();
                break;

            case 4:
                // This is an incremental update. Unlike the other cases, it leaves any open dialog
                // in place.
                while (m.reader().available() > 0) {
                    byte column = m.reader().readByte();
                    byte typeIt = m.reader().readByte();
                    // A type of -1 empties the column and consumes only the column and type bytes.
                    if (typeIt == -1) {
                        GameScr.kho[column].reset();
                        GameScr.idTreoban[column] = -1;
                        continue;
                    }
                    GameScr.idTreoban[column] = m.reader().readInt();
                    int gia = m.reader().readInt();
                    //type it
                    //0: quần áo
                    //1: hạt giống
                    //2: món ăn
                    //3: nongsan
                    //4: items
                    //6: cá
                    switch (typeIt) {
                        case 0: {
                            //Quần áo
                            GameScr.kho[column] = new Quanao(m.reader().readShort(),
                                    m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readByte(),
                                    m.reader().readUTF(), m.reader().readShort(),
                                    m.reader().readByte(), m.reader().readBoolean());
                        }
                        break;
                        case 1: {
                            //Hạt giống
                            GameScr.kho[column] = new Hatgiong(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readByte(),
                                    m.reader().readUTF(), m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readShort(), m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean());
                        }
                        break;
                        case 2: {
                            // Mon An
                            GameScr.kho[column] = new Monan(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readBoolean(), Util.readImg(m));
                        }
                        break;
                        case 3: {
                            //Nong San
                            GameScr.kho[column] = new Nongsan(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readBoolean());
                        }
                        break;
                        case 4: {
                            //Items an mac
                            GameScr.kho[column] = new Items(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));

                            ((Items) GameScr.kho[column]).hsd = m.reader().readShort();
                        }
                        break;
                        case 6: {
                            //Cá
                            GameScr.kho[column] = new ICa(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
                        }
                        break;
                    }
                    GameScr.kho[column].typeGia = 2;
                    GameScr.kho[column].gia = gia;
                    GameScr.kho[column].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, column);
                }
                break;
            case 5: {
                GameCanvas.endDlg();
                int id = m.reader().readInt();
                for (byte i = 0; i < GameScr.idTreoban.length; i++) {
                    // Only the first slot holding this ID is reset. When no slot matches, nothing
                    // changes.
                    if (GameScr.idTreoban[i] == id) {
                        GameScr.kho[i].reset();
                        GameScr.gI().left = null;
                        break;
                    }
                }
            }
            break;
        }
    }

    private void fam(Message m) throws Exception {
        // The dialog is closed before any subtype is handled, including ones not listed below.
        GameCanvas.endDlg();
        switch (m.reader().readByte()) {
            case 0:
                // A payload means a character's family info has changed. An empty message opens
                // the family creation screen instead.
                if (m.reader().available() > 0) {
                    Char c = GameScr.findChar(m.reader().readInt());
                    // When the character is not found, its name, icon and rank are left unread.
                    // Because c is then null, the comparison below is false.
                    if (c != null) {
                        c.nameFam = m.reader().readUTF();
                        c.IconFam = m.reader().readByte();
                        c.chucvuFam = m.reader().readByte();
                    }

                    if (c == Char.gI() && c.chucvuFam == 2) {
                        GameCanvas.startOKDlg("Chúc mừng bạn đã tạo FAM thành công");
                    }
                } else {
                    GameScr.gI().loadScrTaoFam();
                }
                break;
            case 1: {
                //Load danh sách FAM
                GameScr.vTop = new Vector<>();
                while (m.reader().available() > 0) {
                    GameScr.vTop.addElement(new Friend(m.reader().readInt(),
                            m.reader().readUTF(), (byte) 0,
                            m.reader().readByte()));
                }
                GameScr.gI().loadScrTimFam();
            }
            break;
            case 2: {
                //Load danh sách thành viên FAm
                GameScr.vTop = new Vector<>();
                // The first byte is kept as text and later combined with the member count. For
                // example, 12 members and a byte of 30 give "12/30".
                GameScr.nameShop = "" + m.reader().readByte();
                GameScr.diemCH = m.reader().readInt();
                while (m.reader().available() > 0) {
                    GameScr.vTop.addElement(new Fam(m.reader().readUTF(),
                            m.reader().readInt(), m.reader().readByte(), m.reader().readByte(),
                            m.reader().readBoolean(), m.reader().readBoolean(),
                            m.reader().readInt(), m.reader().readInt()));
                }
                GameScr.nameShop = GameScr.vTop.size() + "/" + GameScr.nameShop;
                GameScr.gI().loadScrQuanlyFam();
            }
            break;
            case 3: {
                //remove thành viên fam
                int idRemove = m.reader().readInt();
                for (int i = 0; i < GameScr.vTop.size(); i++) {
                    Fam fam = (Fam) GameScr.vTop.elementAt(i);
                    if (fam.userID == idRemove) {
                        GameScr.vTop.removeElementAt(i);
                        break;
                    }
                }
                // The selection is clamped after a removal and becomes -1 once the list is empty.
                // The casts assume vTop was filled by case 2.
                if (GameScr.indexSelectScr >= GameScr.vTop.size()) {
                    GameScr.indexSelectScr = GameScr.vTop.size() - 1;
                }
            }
            break;
            case 4: {
                //Sửa quyền thành viên
                int idUser = m.reader().readInt();
                for (int i = 0; i < GameScr.vTop.size(); i++) {
                    Fam fam = (Fam) GameScr.vTop.elementAt(i);
                    // The chat flag and rank are read only for a matching member.
                    if (fam.userID == idUser) {
                        fam.chat = m.reader().readBoolean();
                        fam.chucvu = m.reader().readByte();
                        break;
                    }
                }
            }
            break;

            case 5: {
                //Xem thong bao trong menu Thông báo
                if (m.reader().available() > 0) {
                    // The notice is split into lines at width 140 before display.
                    GameScr.gI().contentEvent = BitmapFont.m_bmNormalFont.splitFontBStrInLine(m.reader().readUTF(), 140);
                    //load message
                    GameScr.vTop = new Vector<>();
                    while (m.reader().available() > 0) {
                        GameScr.vTop.addElement(new Msg(m.reader().readInt(), m.reader().readUTF()));
                    }
                }
                GameScr.gI().loadScrThongbaoFam();
            }
            break;
            case 7: {
                //bang tin thành viên Fam
                //set bang tin
                GameScr.gI().contentEvent = BitmapFont.m_bmNormalFont.splitFontBStrInLine(m.reader().readUTF(), 140);
                GameScr.gI().loadScrThongbaoFam();
            }
            break;
            case 8: {
                //Set cây tập thể
                short idTree = m.reader().readShort();
                short TypeOld = m.reader().readShort();
                short TypeNew = m.reader().readShort();
                for (int i = 0; i < Tilemap.mapTree.size(); i++) {
                    Tree tree = (Tree) Tilemap.mapTree.elementAt(i);
                    // Only the first tree whose treeID equals TypeOld or idTree is changed.
                    if (tree.treeID != TypeOld && tree.treeID != idTree) {
                        continue;
                    }
                    tree.treeID = TypeNew;
                    // Images for IDs below 200 are loaded from the item pack only once and then
                    // cached in Tree.imgTree. TypeNew must fit that array.
                    if (tree.treeID < 200 && Tree.imgTree[TypeNew] == null) {
                        FilePack pk = new FilePack("/data/item.an");
                        Tree.imgTree[TypeNew] = pk.getImg(TypeNew + "");
                    }
                    break;
                }
            }
            break;
        }
    }

}
