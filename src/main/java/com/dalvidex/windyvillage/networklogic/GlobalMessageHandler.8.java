package com.dalvidex.windyvillage.networklogic;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.ICa;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Nongsan;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.Scroll;
import java.util.Vector;

/**
 * Handles server replies for several screens by reading each message's fields in order and writing
 * the results into GameScr static state. Every branch depends on the exact server field order.
 */
public class GlobalMessageHandler implements IMessageHandler {

    private void giaodichtudo(Message message) throws Exception {
        int i;
        // The first byte selects the sub-type. Any value not handled below leaves the message
        // unread.
        byte btype = message.reader().readByte();
        switch (btype) {
            case 0: {
                // open scr tu do >> load scr muahan
                GameScr.timeRefreshGDTD = message.reader().readByte();
                // The item count is a signed byte, so at most 127 items can be sent. One type byte
                // and one id int precede each item's own fields.
                GameScr.itemShop = new MortherItems[message.reader().readByte()];
                GameScr.idTreoban = new int[GameScr.itemShop.length];
                for (i = 0; i < GameScr.itemShop.length; i++) {
                    byte idtype = message.reader().readByte();
                    GameScr.idTreoban[i] = message.reader().readInt();
                    switch (idtype) {
                        case 0:// trang phuc
                            // Java evaluates constructor arguments left to right, so the nested
                            // reads consume the fields in exactly the order written. Reordering
                            // the arguments changes the wire format.
                            GameScr.itemShop[i] = new Quanao(message.reader().readShort(),
                                    message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readShort(), message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 1:// hat giong
                            GameScr.itemShop[i] = new Hatgiong(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), message.reader().readShort(), message.reader().readByte(),
                                    message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 2://monan
                            GameScr.itemShop[i] = new Monan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 3://nông sản
                            GameScr.itemShop[i] = new Nongsan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 4://kho
                            GameScr.itemShop[i] = new Items(message.reader().readShort(), message.reader().readUTF(), message.reader().readByte(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            ((Items) GameScr.itemShop[i]).hsd = message.reader().readShort();
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 5: {
                            break;
                        }
                        case 6: {
                            // ca
                            GameScr.itemShop[i] = new ICa(message.reader().readShort(), message.reader().readUTF(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        }
                    }
                }
                GameScr.gI().loadScrMuahangTudo();
                break;
            }
            case 5:
            case 1: {
                // get item tu do
                int indexScr = GameScr.indexSelectScr;
                // This case is shared by sub-types 1 and 5. Each pair is a bag index and a
                // quantity, repeated until the stream is empty. Every listed bag slot receives a
                // copy of the currently selected shop item.
                while (message.reader().available() > 0) {
                    int index = message.reader().readByte();
                    // The bag slot's position is saved before the slot object is replaced and
                    // restored afterwards. Otherwise the copy would carry the shop item's screen
                    // coordinates into the bag grid.
                    int x = GameScr.tuido[index].x;
                    int y = GameScr.tuido[index].y;
                    // For a typeItem not listed, the existing bag object is kept and only its
                    // quantity and position fields are overwritten.
                    switch (GameScr.itemShop[indexScr].typeItem) {
                        case 0:
                            GameScr.tuido[index] = new Quanao((Quanao) GameScr.itemShop[indexScr]);
                            break;
                        case 1:
                            GameScr.tuido[index] = new Hatgiong((Hatgiong) GameScr.itemShop[indexScr]);
                            break;
                        case 2:
                            GameScr.tuido[index] = new Monan((Monan) GameScr.itemShop[indexScr]);
                            break;
                        case 3:
                            GameScr.tuido[index] = new Nongsan((Nongsan) GameScr.itemShop[indexScr]);
                            break;
                        case 4:
                            GameScr.tuido[index] = new Items((Items) GameScr.itemShop[indexScr]);
                            break;
                        case 6:
                            GameScr.tuido[index] = new ICa((ICa) GameScr.itemShop[indexScr]);
                            break;
                    }
                    GameScr.tuido[index].soluong = message.reader().readByte();
                    GameScr.tuido[index].x = x;
                    GameScr.tuido[index].y = y;
                    // Bag copies get typeGia -1, while items put up for sale in case 3 get typeGia
                    // 0.
                    GameScr.tuido[index].typeGia = -1;
                }
                // The shop slot is reset only after all bag slots have copied from it.
                GameScr.itemShop[indexScr].reset();
                break;
            }
            case 2: {
                // loadscr ban do
                GameScr.hantreoban = message.reader().readByte();
                byte maxitem = message.reader().readByte();
                boolean isChange = message.reader().readBoolean();
                if (!isChange) {
                    // Unless isChange is set, one extra slot is appended after the maxitem stall
                    // slots and tagged with id -100. idTreoban has no entry for it, since it is
                    // sized to maxitem only.
                    GameScr.itemShop = new MortherItems[maxitem + 1];
                    GameScr.itemShop[maxitem] = new Hatgiong();
                    GameScr.itemShop[maxitem].id = -100;
                    GameScr.itemShop[maxitem].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, maxitem);
                } else {
                    GameScr.itemShop = new MortherItems[maxitem];
                }
                GameScr.idTreoban = new int[maxitem];
                // Every stall slot starts as an empty Hatgiong placed on the grid, so slots the
                // server does not list below are still drawable and selectable.
                for (i = 0; i < maxitem; i++) {
                    GameScr.itemShop[i] = new Hatgiong();
                    GameScr.itemShop[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }
                // The rest of the message is sparse: each entry names its own slot index. Reading
                // stops only when the stream is empty, so nothing may follow the last entry.
                while (message.reader().available() > 0) {
                    i = message.reader().readByte();
                    byte idtype = message.reader().readByte();
                    GameScr.idTreoban[i] = message.reader().readInt();
                    // Unlike cases 0 and 7, the entries here carry no price fields, so no setGia
                    // read follows. The field sequence must match the server exactly or every
                    // later read shifts.
                    switch (idtype) {
                        case 0:// trang phuc
                            GameScr.itemShop[i] = new Quanao(message.reader().readShort(),
                                    message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readShort(), message.reader().readByte(), false);
                            break;
                        case 1:// hat giong
                            GameScr.itemShop[i] = new Hatgiong(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), message.reader().readShort(), message.reader().readByte(),
                                    message.reader().readByte(), false);
                            break;
                        case 2://monan
                            GameScr.itemShop[i] = new Monan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            break;
                        case 3://nông sản
                            GameScr.itemShop[i] = new Nongsan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false);
                            break;
                        case 4://kho
                            GameScr.itemShop[i] = new Items(message.reader().readShort(), message.reader().readUTF(), message.reader().readByte(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            ((Items) GameScr.itemShop[i]).hsd = message.reader().readShort();
                            break;
                        case 5:
                            break;
                        case 6:
                            GameScr.itemShop[i] = new ICa(message.reader().readShort(), message.reader().readUTF(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            break;
                    }
                    // A freshly constructed item has no grid position, so the layout is reapplied
                    // after each replacement.
                    GameScr.itemShop[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }
                GameScr.gI().loadScrGianhangTudo();
                break;
            }
            case 3: {
                // put item vao ô ban do
                i = message.reader().readByte();
                GameScr.idTreoban[i] = message.reader().readInt();
                int index = message.reader().readByte();
                // The stall slot's position is kept for the same reason: the copy constructor
                // brings the bag item's coordinates.
                int x = GameScr.itemShop[i].x;
                int y = GameScr.itemShop[i].y;
                // There is no case for type 0 here. For any type not listed, the previous stall
                // object stays in place and only its quantity, price and position are overwritten.
                switch (GameScr.tuido[index].typeItem) {
                    case 1:
                        GameScr.itemShop[i] = new Hatgiong((Hatgiong) GameScr.tuido[index]);
                        break;
                    case 2:
                        GameScr.itemShop[i] = new Monan((Monan) GameScr.tuido[index]);
                        break;
                    case 3:
                        GameScr.itemShop[i] = new Nongsan((Nongsan) GameScr.tuido[index]);
                        break;
                    case 4:
                        GameScr.itemShop[i] = new Items((Items) GameScr.tuido[index]);
                        break;
                    case 6:
                        GameScr.itemShop[i] = new ICa((ICa) GameScr.tuido[index]);
                        break;
                }

                int size = message.reader().readByte();
                GameScr.itemShop[i].soluong = (byte) size;
                GameScr.itemShop[i].gia = message.reader().readInt();
                GameScr.itemShop[i].typeGia = 0;
                // The copy into the stall is made before the bag slot is reset or reduced, so the
                // stall keeps the item data. Moving the whole stack (size equal to the bag
                // quantity) empties the bag slot, and a partial move subtracts size.
                if (size == GameScr.tuido[index].soluong) {
                    GameScr.tuido[index].reset();
                } else {
                    GameScr.tuido[index].soluong -= size;
                }

                GameScr.itemShop[i].x = x;
                GameScr.itemShop[i].y = y;
                break;
            }
            case 4: {
                // them o ban trong
                int maxitem = message.reader().readByte();
                // This assumes the current array ends with one trailing slot, which is dropped.
                // For example, old length 5 keeps slots 0..3. With maxitem = 6 and isChange false,
                // the new length is 7: slots 0..3 are kept, 4..5 are new empty slots, and 6 holds
                // the -100 entry.
                int itemsmax = GameScr.itemShop.length - 1;
                MortherItems[] item = new MortherItems[itemsmax];
                for (i = 0; i < GameScr.itemShop.length - 1; i++) {
                    item[i] = GameScr.itemShop[i];
                }
                boolean isChange = message.reader().readBoolean();
                if (!isChange) {
                    GameScr.itemShop = new MortherItems[maxitem + 1];
                    GameScr.itemShop[maxitem] = new Hatgiong();
                    GameScr.itemShop[maxitem].id = -100;
                    GameScr.itemShop[maxitem].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, maxitem);
                } else {
                    GameScr.itemShop = new MortherItems[maxitem];
                }
                int[] idtreoban = new int[maxitem];
                // Old ids are copied into an array of the new size, so maxitem must be at least
                // the old idTreoban length or this loop runs past idtreoban.
                for (i = 0; i < GameScr.idTreoban.length; i++) {
                    idtreoban[i] = GameScr.idTreoban[i];
                }
                GameScr.idTreoban = new int[maxitem];
                GameScr.idTreoban = idtreoban;
                for (i = 0; i < maxitem; i++) {
                    if (i < itemsmax) {
                        GameScr.itemShop[i] = item[i];
                    } else {
                        GameScr.itemShop[i] = new Hatgiong();
                        GameScr.itemShop[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                    }
                }
                // Selection moves to the last slot, which is the -100 entry when isChange is
                // false.
                GameScr.indexSelectScr = GameScr.itemShop.length - 1;
                // This requests collection of the previous item and id arrays, which are no longer
                // referenced.
                System.gc();
                break;
            }
            case 6: {
                // change tien treo ban
                GameScr.hantreoban = message.reader().readByte();
                // Only money index 1 is updated, together with hantreoban.
                GameScr.money[1] = message.reader().readInt();
                break;
            }
            case 7: {
                // chuoi item load ve
                GameScr.timeRefreshGDTD = 0;
                // This repeats the case 0 layout with two differences: the refresh value is forced
                // to 0 and positions are assigned here. Selection then returns to the first item.
                GameScr.itemShop = new MortherItems[message.reader().readByte()];
                GameScr.idTreoban = new int[GameScr.itemShop.length];
                for (i = 0; i < GameScr.itemShop.length; i++) {
                    byte idtype = message.reader().readByte();
                    GameScr.idTreoban[i] = message.reader().readInt();
                    switch (idtype) {
                        case 0:// trang phuc
                            GameScr.itemShop[i] = new Quanao(message.reader().readShort(),
                                    message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readShort(), message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 1:// hat giong
                            GameScr.itemShop[i] = new Hatgiong(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), message.reader().readShort(), message.reader().readByte(),
                                    message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 2://monan
                            GameScr.itemShop[i] = new Monan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 3://nông sản
                            GameScr.itemShop[i] = new Nongsan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 4://kho
                            GameScr.itemShop[i] = new Items(message.reader().readShort(), message.reader().readUTF(), message.reader().readByte(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            ((Items) GameScr.itemShop[i]).hsd = message.reader().readShort();
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 5:
                            break;
                        case 6:
                            GameScr.itemShop[i] = new ICa(message.reader().readShort(), message.reader().readUTF(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                    }
                    GameScr.itemShop[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }
                GameScr.indexSelectScr = 0;
                break;
            }
        }
    }

    private void section(Message message) throws Exception {
        byte btype = message.reader().readByte();
        if (btype == 0) {
            GameScr.vTop = new Vector<>();
            while (message.reader().available() > 0) {
                // Each byte is stored as its decimal text, so -3 becomes "-3". Sub-types other
                // than 0 are ignored and leave the message unread.
                GameScr.vTop.addElement("" + message.reader().readByte());
            }
            GameScr.gI().loadScrKhuvuc();
        }
    }

    /**
     * Sub-type 0 loads the calendar: birth day and month, wedding day and month, the current day,
     * then named day ranges until the stream ends.
     */
    private void lich(Message message) throws Exception {
        byte mIndex = message.reader().readByte();
        switch (mIndex) {
            case 0:
                GameScr.ngaysinh = message.reader().readByte();
                GameScr.thangsinh = message.reader().readByte();

                GameScr.ngaykethon = message.reader().readByte();
                GameScr.thangkethon = message.reader().readByte();

                GameScr.ngay = message.reader().readByte();

                GameScr.vTop = new Vector<>();
                // This prefills one empty entry per day for days 1..31. The ranges below overwrite
                // entries in place, marking them with userID 1 and the given name.
                for (byte i = 0; i < 31; i++) {
                    GameScr.vTop.addElement(new Friend(0, ""));
                }
                while (message.reader().available() > 0) {
                    String nameStar = message.reader().readUTF();
                    byte line1 = message.reader().readByte();
                    byte line2 = message.reader().readByte();
                    // line1 and line2 are an inclusive, 1-based day range mapped onto the 31
                    // prefilled slots. For example, line1 = 3 and line2 = 5 marks elements 2, 3
                    // and 4. line1 below 1 or line2 above 31 would index outside the vector. A
                    // range with line2 < line1 changes nothing.
                    for (byte i = 0; i <= line2 - line1; i++) {
                        Friend player = (Friend) GameScr.vTop.elementAt(i + line1 - 1);
                        player.userID = 1;
                        player.name = nameStar;
                    }
                }
                GameScr.gI().loadScrLich();
                break;
            case 1: {
                // chi tiet lich
                GameScr.gI().isChitietEvent = true;
                // The text is split on explicit newlines first, and each piece is then wrapped to
                // the screen width minus 40. contentEvent therefore holds one element per
                // displayed line.
                String[] str = BitmapFont.splitString(message.reader().readUTF(), "\n");
                Vector vector = new Vector();
                for (byte i = 0; i < str.length; i++) {
                    String[] f = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str[i], GameScr.wDefaultScr - 40);
                    for (byte j = 0; j < f.length; j++) {
                        vector.addElement(f[j]);
                    }
                }
                GameScr.gI().contentEvent = new String[vector.size()];
                for (byte i = 0; i < vector.size(); i++) {
                    GameScr.gI().contentEvent[i] = vector.elementAt(i).toString();
                }

                Scroll.init(GameScr.gI().contentEvent.length, 15, GameScr.hDefaultScr - 60);
                GameScr.indexPhanScr = 0;
                // The left and center soft keys are cleared so only the back command stays active
                // in the detail view.
                GameScr.gI().left = null;
                GameScr.gI().center = null;
                // This is a two-stage back key. The first press closes the detail view and
                // installs a second command. Only that second press calls doBackGameScr.
                GameScr.gI().right = new Command((byte) 3, new IAction() {
                    @Override
                    public void perform() {
                        GameScr.gI().isChitietEvent = false;
                        GameScr.gI().contentEvent = null;
                        GameScr.gI().right = new Command((byte) 3, new IAction() {
                            @Override
                            public void perform() {
                                GameScr.gI().doBackGameScr();
                            }
                        });
                    }
                });
                break;
            }
        }
    }

    private void getTopPlayer(Message message) throws Exception {
        // The list is replaced before the sub-type is read, so every branch starts from an empty
        // vector.
        GameScr.vTop = new Vector<>();
        byte iIndex = message.reader().readByte();
        switch (iIndex) {
            default:
                while (message.reader().available() > 0) {
                    GameScr.vTop.addElement(new Friend(message.reader().readInt(), message.reader().readUTF(),
                            message.reader().readByte(), message.reader().readInt()));
                }
                GameScr.gI().loadScrTop(iIndex);
                break;
            case 2:
                // Entries for sub-type 2 carry no byte field, and 0 is passed in its place.
                while (message.reader().available() > 0) {
                    GameScr.vTop.addElement(new Friend(message.reader().readInt(), message.reader().readUTF(),
                            (byte) 0, message.reader().readInt()));
                }
                GameScr.gI().loadScrTop(iIndex);
                break;
            // Event entries carry a name and an int only, with the id fixed at 0. The shop name
            // and the two header lines are read before the list.
            case 5: {
                // event
                GameCanvas.endDlg();
                GameScr.nameShop = message.reader().readUTF();
                GameScr.gI().contentEvent = new String[2];
                GameScr.gI().contentEvent[0] = message.reader().readUTF();
                GameScr.gI().contentEvent[1] = message.reader().readUTF();
                while (message.reader().available() > 0) {
                    GameScr.vTop.addElement(new Friend(0,
                            message.reader().readUTF(), (byte) 0, message.reader().readInt()));
                }
                GameScr.gI().loadScrTopEvent();
                break;
            }
            case 6: {
                // Sub-type 6 entries begin with a string instead of an int id and use a different
                // Friend constructor.
                while (message.reader().available() > 0) {
                    GameScr.vTop.addElement(new Friend(message.reader().readUTF(),
                            message.reader().readUTF(), message.reader().readInt()));
                }
                GameScr.gI().loadScrTop(iIndex);
                break;
            }
        }
    }


}
