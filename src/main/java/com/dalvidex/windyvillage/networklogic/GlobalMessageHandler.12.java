package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Dongvat;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.ICa;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.Obj.Nongsan;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.model.MyList;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.Effect;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.LoginScr;
import java.util.Vector;

/**
 * Decodes server messages into the shared static state of GameScr, Char, Tilemap and LoginScr.
 * Every reader consumes fields in a fixed order with no tags, so each read sequence must match the
 * server's write order exactly, or every later field is misread.
 */
public class GlobalMessageHandler implements IMessageHandler {

    //information received after login success
    void login(Message m) throws Exception {
        GameScr.idCutScreen = 100;
        MyList.showList = false;
        Char.gI().userID = m.reader().readInt();
        GameScr.userIdFarm = Char.gI().userID;
        Char.gI().name = m.reader().readUTF();
        Char.gI().nameFam = m.reader().readUTF();
        // Family icon and rank are sent only for a non-empty family name. Without this check the
        // next two bytes would be taken from the gender and level fields.
        if (Char.gI().nameFam.compareTo("") != 0) {
            Char.gI().IconFam = m.reader().readByte();
            Char.gI().chucvuFam = m.reader().readByte();
        }
        Char.gI().gender = m.reader().readByte();
        Char.gI().lv = m.reader().readShort();
        Char.gI().idRing = m.reader().readByte();
        Char.gI().vDefault = m.reader().readByte();
        GameScr.suckhoe = m.reader().readShort();
        GameScr.maxSuckhoe = m.reader().readShort();
        GameScr.EXP = m.reader().readInt();
        GameScr.maxEXP = m.reader().readInt();
        GameScr.money[0] = m.reader().readInt();
        GameScr.money[1] = m.reader().readInt();
        GameScr.maxTuido = m.reader().readByte();

        // When capacity is below the maximum, one extra slot is allocated. For example, max 20 and
        // capacity 12 give 13 slots, while capacity 20 gives 20.
        int Capacity = m.reader().readByte();
        if (Capacity < GameScr.maxTuido) {
            GameScr.tuido = new MortherItems[Capacity + 1];
        } else {
            GameScr.tuido = new MortherItems[Capacity];
        }
        // Slot positions depend on the final array length, so this must run after the allocation
        // above.
        GameScr.setXYTuido(GameScr.tuido.length);

        GameScr.domac = new Quanao[4];
        // Five equipment entries follow. Indices 0 to 3 are clothing in domac and index 4 is the
        // single item. A type of -1 reads no further bytes and puts an empty placeholder in that
        // slot. Any other type value also reads nothing more for that slot.
        for (byte i = 0; i < 4 + 1; ++i) {
            byte typeItem = m.reader().readByte();
            if (typeItem == 0) {
                GameScr.domac[i] = new Quanao(m.reader().readShort(), m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readUTF(), m.reader().readShort(), m.reader().readByte(), m.reader().readBoolean());
                GameScr.domac[i].setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
            } else if (typeItem == 4) {
                GameScr.item = new Items(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
                GameScr.item.hsd = m.reader().readShort();
                GameScr.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
            } else if (typeItem == -1) {
                if (i < 4) {
                    GameScr.domac[i] = new Quanao();
                    GameScr.domac[i].setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                } else {
                    GameScr.item = new Items();
                    GameScr.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }
            }

        }

        Char.gI().leg = m.reader().readByte();
        Char.gI().body = m.reader().readByte();
        Char.gI().hair = m.reader().readByte();
        Char.gI().glasses = m.reader().readByte();
        Char.gI().checkData();

        GameScr.nongcu[0] = m.reader().readByte();
        GameScr.nongcu[1] = m.reader().readByte();
        GameScr.nongcu[2] = m.reader().readByte();
        GameScr.nongcu[3] = m.reader().readByte();

        // A pet block is present only when this flag is true. Inside it, a second flag decides
        // whether a short timer follows.
        if (m.reader().readBoolean()) {
            Char.gI().dvDitheo = new Dongvat(m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), 0, 0, true);
            if (m.reader().readBoolean()) {
                Char.gI().dvDitheo.isDoi = true;
            } else {
                Char.gI().dvDitheo.setTimeDoi(m.reader().readShort());
            }
            Char.gI().dvDitheo.setTimeDao(m.reader().readShort());
            Char.gI().dvDitheo.boss = Char.gI();
            Char.gI().dvDitheo.act = 6;
            Char.gI().dvDitheo.typeObj = 6;
            Char.gI().dvDitheo.vLR = Char.gI().dvDitheo.vUD = Char.gI().vDefault;
        }
        // For gender -1, six extra shorts (two rows of three) follow for the creation screen. When
        // a character already exists, clearing the instance lets the login screen go.
        if (Char.gI().gender == -1) { //gender = -1 chưa có nhân vật
            GameScr.changeMap = false;
            for (byte i = 0; i < 2; i++) {
                for (byte j = 0; j < 3; j++) {
                    LoginScr.gI().valuegender[i][j] = m.reader().readShort();
                }
            }
            if (GameCanvas.currentScreen != LoginScr.gI()) {
                LoginScr.gI().switchToMe();
            }
            LoginScr.gI().changeScrCreatePlayer();

        } else { // đã có nhân vật
            LoginScr.instance = null;
        }
    }

    //use idHead to distinguish each action
    void loadUser(Message m) throws Exception {
        // The first byte selects the sub-action. Each case reads only the fields for that action.
        byte idHead = m.reader().readByte();
        Char _char;
        switch (idHead) {
            case 0: //add char
                addChar(m);
                // A position request is sent only when the added character is the only one in
                // vChar on one of these maps.
                if (((Tilemap.mapID == 0) || (Tilemap.mapID == 4) || (Tilemap.mapID == 6) || (Tilemap.mapID == 7) || (Tilemap.mapID == 9)) && GameScr.vChar.size() == 1) {
                    GlobalService.gI().loadUserSetXY();
                }
                break;
            case 1: //delete char
                _char = GameScr.findChar(m.reader().readInt());
                if (_char != null) {
                    // addChar put the pet into vObj separately, so it has to be removed separately
                    // too.
                    GameScr.vObj.removeElement(_char);
                    if (_char.dvDitheo != null) {
                        GameScr.vObj.removeElement(_char.dvDitheo);
                    }
                    GameScr.vChar.removeElement(_char);
                }
                break;
            case 2://move char
                _char = GameScr.findChar(m.reader().readInt());
                if (_char != null) {
                    _char.x = m.reader().readShort();
                    _char.y = m.reader().readShort();
                }
                break;
            case 3: //chết, hồi sinh
                _char = GameScr.findChar(m.reader().readInt());
                if (_char == null) {
                    return;
                }
                // Outcome byte: 0 sets act 11 at a fixed point, and anything else sets act 8. The
                // recovery-time byte is sent only for the local player, so it is read only when
                // _char is Char.gI().
                if (m.reader().readByte() == 0) {
                    _char.act = 11;
                    _char.x = 384;
                    _char.y = 120;
                    if (_char == Char.gI()) {
                        GameScr.timeHoiphucSK = m.reader().readByte();
                        GameScr.runtimeHoiphuc = 0;
                        GameScr.setFocus(0);
                    }
                } else {
                    _char.act = 8;
                    _char.x = 348;
                    _char.y = 132;
                    if (_char == Char.gI()) {
                        GameScr.timeHoiphucSK = m.reader().readByte();
                        GameScr.runtimeHoiphuc = 0;
                    }
                }
                GameCanvas.endDlg();
                break;
            case 4: //creating gift
                byte idx = m.reader().readByte();
                // A count that reaches 0 empties the slot through reset(). Otherwise the stack
                // keeps its reduced count.
                GameScr.tuido[idx].soluong--;
                if (GameScr.tuido[idx].soluong == 0) {
                    GameScr.tuido[idx].reset();
                }
                GameScr.gI().doBackGameScr();
                GameCanvas.startOKDlg("Bạn đã tặng quà thành công");
                break;
            case 5:  //load Shop
                // Shop size comes from a signed byte. Every shop entry gets quantity 1 and a false
                // flag regardless of the stock on the server.
                GameScr.itemShop = new MortherItems[m.reader().readByte()];
                for (byte i = 0; i < GameScr.itemShop.length; i++) {
                    byte typeItem = m.reader().readByte();
                    switch (typeItem) {
                        case 0: //item quan ao
                            GameScr.itemShop[i] = new Quanao(m.reader().readShort(), m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readUTF(), m.reader().readShort(), m.reader().readByte(), false);
                            break;
                        case 1:
                            GameScr.itemShop[i] = new Hatgiong(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readShort(), m.reader().readByte(), (byte) 1, false);

                            break;

                        case 2:
                            GameScr.itemShop[i] = new Monan(m.reader().readShort(), m.reader().readUTF(), m.reader().readUTF(), m.reader().readByte(), (byte) 1, false, Util.readImg(m));

                            break;
                        case 3:
                            GameScr.itemShop[i] = new Nongsan(m.reader().readShort(), m.reader().readUTF(), m.reader().readUTF(), m.reader().readByte(), (byte) 1, false);

                            break;
                        case 4:
                            GameScr.itemShop[i] = new Items(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readUTF(), m.reader().readByte(), (byte) 1, false, Util.readImg(m));
                            ((Items) GameScr.itemShop[i]).hsd = m.reader().readShort();
                            break;
                        case 6:
                            GameScr.itemShop[i] = new ICa(m.reader().readShort(), m.reader().readUTF(), m.reader().readUTF(), m.reader().readByte(), (byte) 1, false, Util.readImg(m));
                            break;
                    }
                }
                
                GameScr.gI().loadScrQuatang();
                GameCanvas.endDlg();
                break;

            case 6: //buying from shop
                byte idxShop = m.reader().readByte();
                byte idxInventory = m.reader().readByte();
                // an empty slot starts from zero
                byte soluong = 0;
                if (GameScr.tuido[idxInventory].id != -1) {
                    soluong = GameScr.tuido[idxInventory].soluong;
                }
                // The new object is copied from the shop entry, so the slot's screen position is
                // saved here and restored afterwards.
                int _x = GameScr.tuido[idxInventory].x;
                int _y = GameScr.tuido[idxInventory].y;
                byte typeItem = GameScr.itemShop[idxShop].typeItem;
                switch (typeItem) {
                    case 0:
                        GameScr.tuido[idxInventory] = new Quanao((Quanao) GameScr.itemShop[idxShop]);
                        break;
                    case 1:
                        GameScr.tuido[idxInventory] = new Hatgiong((Hatgiong) GameScr.itemShop[idxShop]);
                        break;
                    case 2:
                        GameScr.tuido[idxInventory] = new Monan((Monan) GameScr.itemShop[idxShop]);
                        break;
                    case 3:
                        GameScr.tuido[idxInventory] = new Nongsan((Nongsan) GameScr.itemShop[idxShop]);
                        break;
                    case 4:
                        GameScr.tuido[idxInventory] = new Items((Items) GameScr.itemShop[idxShop]);
                        break;
                    case 6:
                        GameScr.tuido[idxInventory] = new ICa((ICa) GameScr.itemShop[idxShop]);
                        break;
                }
                // The result goes into a byte, so a stack of 127 turns into -128 after the cast.
                GameScr.tuido[idxInventory].soluong = (byte) (soluong + 1);
                GameScr.tuido[idxInventory].x = _x;
                GameScr.tuido[idxInventory].y = _y;
                GameScr.tuido[idxInventory].typeGia = -1;
                GameScr.gI().doShopbackGame();
                GameCanvas.endDlg();
                break;
            case 7: //nông trại
                GameScr.gI().vNongtrai = new Vector();
                // Entries are read until the stream is exhausted, so no count is sent. Each entry
                // becomes name, gold and exp lines followed by the wrapped description. A
                // description that wraps into 2 lines gives a 5-line Msg.
                while (m.reader().available() > 0) {
                    String name = m.reader().readUTF();
                    int gold = m.reader().readInt();
                    int exp = m.reader().readInt();
                    String str = m.reader().readUTF();
                    String[] arrStr = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, GameScr.wDefaultScr - 50);
                    String[] arrStrN = new String[arrStr.length + 3];
                    arrStrN[0] = name;
                    arrStrN[1] = "Gold: " + gold;
                    arrStrN[2] = "Exp: " + exp;
                    for (byte i = 0; i < arrStr.length; i++) {
                        arrStrN[i + 3] = arrStr[i];
                    }
                    GameScr.gI().vNongtrai.addElement(new Msg(arrStrN));
                }
                GameScr.gI().loadScrQuatangEvent();
                GameCanvas.endDlg();
                break;
            case 8: //infor friend

                GameScr.inforChar.char1.lv = m.reader().readShort();
                GameScr.idRing = m.reader().readByte();
                // The partner name and love points are present only when the ring id is not -1.
                if (GameScr.idRing != -1) {
                    GameScr.namePair = m.reader().readUTF();
                    GameScr.pointLove = m.reader().readInt();
                }
                GameScr.inforChar.domac = new Quanao[4];
                // Same five-entry layout as in login: four clothing slots, then the item at index
                // 4.
                for (byte i = 0; i < 4 + 1; ++i) {
                    byte type = m.reader().readByte();
                    if (type == 0) {
                        GameScr.inforChar.domac[i] = new Quanao(m.reader().readShort(), m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readUTF(), m.reader().readShort(), m.reader().readByte(), m.reader().readBoolean());
                        GameScr.inforChar.domac[i].setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                    } else if (type == 4) {
                        GameScr.inforChar.item = new Items(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
                        GameScr.inforChar.item.hsd = m.reader().readShort();
                        GameScr.inforChar.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                    } else if (type == -1) {
                        if (i < 4) {
                            GameScr.inforChar.domac[i] = new Quanao();
                            GameScr.inforChar.domac[i].setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                        } else {
                            GameScr.inforChar.item = new Items();
                            GameScr.inforChar.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                        }
                    }

                }
                GameCanvas.endDlg();
                GameScr.gI().loadScrInforFriend();

                break;
            case 9: //receive nong trai

                GameCanvas.endDlg();
                byte index = m.reader().readByte();

                // The index refers to the list built in case 7. After removal the selection is
                // clamped to the new last entry. An empty list clears the center panel instead.
                GameScr.gI().vNongtrai.removeElementAt(index);
                if (GameScr.gI().vNongtrai.size() == 0) {
                    GameScr.gI().center = null;
                } else {
                    if (GameScr.indexSelectScr >= GameScr.gI().vNongtrai.size()) {
                        GameScr.indexSelectScr = GameScr.gI().vNongtrai.size() - 1;
                    }
                }
                break;


            case 11: //infor pair friend
                // The list is rebuilt from scratch, and exactly two characters follow.
                if (GameScr.vCharList.size() > 0) {
                    GameScr.vCharList.removeAllElements();
                }
                GameScr.idRing = m.reader().readByte();
                GameScr.namePair = m.reader().readUTF();
                for (byte i = 0; i < 2; i++) {
                    Char _ch = new Char();
                    _ch.name = m.reader().readUTF();
                    _ch.leg = m.reader().readByte();
                    _ch.body = m.reader().readByte();
                    _ch.hair = m.reader().readByte();
                    _ch.glasses = m.reader().readByte();
                    _ch.checkData();
                    GameScr.vCharList.addElement(_ch);
                }
                GameCanvas.endDlg();
                GameScr.gI().loadScrThongTinCapDoi();

                break;
        }
    }

    /**
     * Builds another player from the stream and adds it to vChar and vObj. The field order differs
     * from login: position comes right after vDefault, and gender comes after the appearance
     * bytes.
     */
    void addChar(Message m) throws Exception {
        Char _char = new Char();
        _char.vMove = new Vector();
        _char.userID = m.reader().readInt();
        _char.name = m.reader().readUTF();
        _char.nameFam = m.reader().readUTF();
        if (_char.nameFam.compareTo("") != 0) {
            _char.IconFam = m.reader().readByte();
            _char.chucvuFam = m.reader().readByte();
        }
        _char.lv = m.reader().readShort();
        _char.idRing = m.reader().readByte();
        _char.vDefault = m.reader().readByte();
        _char.x = m.reader().readShort();
        _char.y = m.reader().readShort();
        _char.leg = m.reader().readByte();
        _char.body = m.reader().readByte();
        _char.hair = m.reader().readByte();
        _char.glasses = m.reader().readByte();
        _char.checkData();
        _char.gender = m.reader().readByte();
        _char.act = m.reader().readByte();
        _char.cancau = m.reader().readByte();
        // The frame count 0 clears the effect, and a positive count is followed by an image. A
        // negative count reads no image and leaves frmEffect as the constructor set it.
        short nFrame = m.reader().readByte();
        if (nFrame == 0) {
            _char.frmEffect = null;
        } else if (nFrame > 0) {
            _char.frmEffect = new FrameImage(Util.readImg(m), nFrame);
        }
        if (m.reader().readBoolean()) {
            _char.dvDitheo = new Dongvat(m.reader().readUTF(), (byte) 0, m.reader().readByte(), 0, 0, true);
            // The pet is placed randomly within 30 pixels of its owner on each axis. It enters
            // vObj before the owner does.
            _char.dvDitheo.x = Util.random(_char.x - 30, _char.x + 30);
            _char.dvDitheo.y = Util.random(_char.y - 30, _char.y + 30);
            _char.dvDitheo.boss = _char;
            _char.dvDitheo.act = 6;
            _char.dvDitheo.vLR = _char.dvDitheo.vUD = _char.vDefault;
            GameScr.vObj.addElement(_char.dvDitheo);
        }
        GameScr.vChar.addElement(_char);
        GameScr.vObj.addElement(_char);
    }

    /**
     * Moves to map 10 locally, without reading a message. For example, picks of 10 and 5 give x =
     * 10*24 + 5 = 245, and y is 120 plus a random 0 to 10.
     */
    public void changeMapDuangua() {
        GameScr.changeMap = true;
        GameScr.gI().resetChangeMap();
        Char.gI().x = Util.random(1, 78) * 24 + Util.random(0, 24);
        Char.gI().y = Util.random(0, 10) + 120;
        Char.gI().dir = 2;
        Char.gI().act = 8;
        if (Char.gI().dvDitheo != null) {
            Char.gI().dvDitheo.x = Util.random(Char.gI().x - 30, Char.gI().x + 30);
            Char.gI().dvDitheo.y = Util.random(Char.gI().y - 30, Char.gI().y + 30);
        }
        // The send coordinates start equal to the new position.
        GameScr.xSend = Char.gI().x;
        GameScr.ySend = Char.gI().y;
        Tilemap.mapID = 10;
        GameScr.gI().doBackGameScr();
        Tilemap.mapName = "Truong dua";
        GameScr.khuvuc = 0;
        Tilemap.loadDataMap("map");
        GameScr.loadCamera(72, 192);
        GameScr.setFocus(0);
        GameScr.gI().switchToMe();
        GameScr.changeMap = false;
        Char.gI().startChat(Tilemap.mapName);
        Char.gI().timeChat = 24;
    }

    void changeMap(Message m) throws Exception {
        // Reads the new position, the other players, the map header and the NPC overrides, in that
        // order.
        Tilemap.review = false;
        if (!GameScr.isCaChar) {
            GameScr.isCaChar = true;
        }
        GameScr.changeMap = true;
        GameScr.gI().resetChangeMap();
        Char.gI().x = m.reader().readShort();
        Char.gI().y = m.reader().readShort();
        if (Char.gI().dvDitheo != null) {
            Char.gI().dvDitheo.x = Util.random(Char.gI().x - 30, Char.gI().x + 30);
            Char.gI().dvDitheo.y = Util.random(Char.gI().y - 30, Char.gI().y + 30);
        }
        GameScr.xSend = Char.gI().x;
        GameScr.ySend = Char.gI().y;
        Char.gI().dir = 1;
        // Other players are read before the map header, so this loop has to consume all of them
        // first.
        byte nChar = m.reader().readByte();
        for (byte i = 0; i < nChar; ++i) {
            addChar(m);
        }
        Tilemap.userID = m.reader().readInt();
        Tilemap.mapID = m.reader().readByte();
        GameScr.gI().doBackGameScr();
        Tilemap.mapName = m.reader().readUTF();
        GameScr.khuvuc = m.reader().readByte();
        Tilemap.loadDataMap("map");
        byte length = m.reader().readByte();
        for (byte i = 0; i < length; ++i) {
            byte _IDNPC = m.reader().readByte();
            byte j;
            // Finds the map NPC with the matching id and applies the six fields sent for it.
            for (j = 0; j < Tilemap.mapNPC.length; ++j) {
                if (_IDNPC == Tilemap.mapNPC[j].IDNPC) {
                    Tilemap.mapNPC[j].setData(m.reader().readUTF(),
                            m.reader().readByte(),
                            m.reader().readByte(),
                            m.reader().readByte(),
                            m.reader().readByte(),
                            m.reader().readUTF());
                    Tilemap.mapNPC[j].show = true;
                    break;
                }
            }
            // j equals the length only when no match broke out of the loop. The six fields still
            // have to be read so the next NPC id lines up.
            if (j == Tilemap.mapNPC.length) {
                // skip the data of an NPC that is not on this map
                m.reader().readUTF();
                m.reader().readByte();
                m.reader().readByte();
                m.reader().readByte();
                m.reader().readByte();
                m.reader().readUTF();
            }
        }
        GameScr.loadCamera(Char.gI().x, Char.gI().y);
        GameScr.setFocus(0);
        GameScr.gI().switchToMe();
        GameScr.changeMap = false;
        Char.gI().startChat(Tilemap.mapName);
        Char.gI().timeChat = 24;
        // Map 12 restarts the weather effect with type 3.
        if (Tilemap.mapID == 12) {
            Effect.endThoitiet();
            Effect.startThoitiet((byte) 3);
        }
        if (GameScr.isShowScrmail) {
            GameScr.gI().loadScrMail();
        }
        // Any map other than 0 clears isOsin.
        if (Tilemap.mapID != 0) {
            GameScr.gI().isOsin = false;
        }
        GameScr.gI().updateSound(GameScr.mua);
    }
}
