package com.dalvidex.windyvillage.networklogic;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.ICa;
import com.dalvidex.windyvillage.Obj.IVatnuoi;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.ItemsHoangda;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Nongsan;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;

// Private handlers that read server messages about the player's bags, storage, shop stock and
// yes/no dialogs, and apply the changes to the game screen.
public class GlobalMessageHandler implements IMessageHandler{
    /**
     * Reads a sub-type byte, then a body whose layout depends on it. Every branch must read
     * exactly the fields the server sent in that order, or later fields are read from the wrong
     * position.
     */
    private void item(Message msg) throws Exception {
        byte type = msg.reader().readByte();
        System.out.println("sub=" + type + ", SCR=" + GameScr.SCR);
        switch (type) {
            case 0: {
                byte from = msg.reader().readByte();
                boolean isEquiped = msg.reader().readBoolean();
                // A non-clothing use takes one unit from the stack, and the slot is cleared when
                // the last unit goes. Clothes (typeItem 0) are instead swapped with the equipped
                // piece of the same type.
                if(GameScr.tuido[Util.abs(from)].typeItem != 0) {
                    if(GameScr.tuido[from].soluong == 1)
                        GameScr.tuido[from].reset();
                    else GameScr.tuido[from].soluong--;
                } else {
                    // Screen positions belong to the slot, not the item. They are saved before the
                    // objects move and written back after, so each object takes the coordinates of
                    // the cell it lands in.
                    int xFrom = GameScr.tuido[from].x ;
                    int yFrom = GameScr.tuido[from].y ;
                    byte type2 = ((Quanao) GameScr.tuido[from]).type ;
                    Quanao temp = GameScr.domac[type2] ;
                    GameScr.domac[type2] = new Quanao((Quanao)GameScr.tuido[from]) ;
                    GameScr.domac[type2].x = temp.x ;
                    GameScr.domac[type2].y = temp.y ;
                    // When isEquiped is false, the previously equipped piece drops into the bag
                    // slot. When it is true, the bag slot is emptied instead.
                    if(!isEquiped) GameScr.tuido[from] = temp ;
                        else GameScr.tuido[from].reset();
                    GameScr.tuido[from].x = xFrom ;
                    GameScr.tuido[from].y = yFrom ;
                }
                break ;
            }
            case 1: {
                byte index = msg.reader().readByte();
                byte type2 = msg.reader().readByte();
                // type2 picks the container: 0 is the bag, 1 is kho, 2 is khoQuanAo. Any other
                // value clears nothing.
                switch (type2) {
                    case 0:
                        GameScr.tuido[index].reset();
                        break;
                    case 1:
                        GameScr.kho[index].reset();
                        break;
                    case 2:
                        GameScr.khoQuanAo[index].reset();
                        break;
                }
                break;
            }
            case 2: {
                byte index = msg.reader().readByte();
                int xI = GameScr.tuido[index].x ;
                int yI = GameScr.tuido[index].y ;
                // The piece in domac[3] is copied into the bag slot, and then domac[3] itself is
                // reset, so the bag slot keeps the pre-reset values.
                GameScr.tuido[index] = new Quanao(GameScr.domac[3]);
                GameScr.domac[3].reset();
                GameScr.tuido[index].x = xI ;
                GameScr.tuido[index].y = yI ;
                break;
            }
            case 3: {
                // type2 picks the direction of the move. type3 is the total quantity taken from
                // the source slot.
                byte type2 = msg.reader().readByte();
                byte type3 = msg.reader().readByte();
                switch (type2) {
                    case 0:
                        moveItemFromKhoToPocket(msg, type3);
                        break;
                    case 1:
                        moveItemFromPocketToKho(msg, type3);
                        break;
                    case 2:
                        moveItemFromPocketToTuQuanAo(msg, type3);
                        break;
                    case 3:
                        moveItemFromTuQuanAoToPocket(msg, type3);
                        break;
                }
                break;
            }
            case 4: {
                int id = msg.reader().readInt();
                short iditem = msg.reader().readShort();
                String name = msg.reader().readUTF();
                // Positions arrive as grid cells and are scaled by 24. For example, a cell of 3
                // becomes pixel 72.
                int x = msg.reader().readByte() * 24;
                int y = msg.reader().readByte() * 24;
                ItemsHoangda itemNew = new ItemsHoangda(id, iditem, name, x, y, Util.readImg(msg));
                // The item goes into both vectors, so every removal has to drop it from both.
                GameScr.vItemHoangda.addElement(itemNew);
                GameScr.vObj.addElement(itemNew);
                break ;
            }
            case 5: {
                int id = -1;
                // The id is optional. Without it, every ItemsHoangda is removed, not just one.
                if (msg.reader().available() > 0) {
                    id = msg.reader().readInt();
                }
                if (id != -1) {
                    for (byte i = 0; i < GameScr.vItemHoangda.size(); i++) {
                        ItemsHoangda item = (ItemsHoangda) GameScr.vItemHoangda.elementAt(i);
                        if (item.id == id) {
                            GameScr.vObj.removeElement(item);
                            // The loop stops right after removeElementAt, so the shifted indexes
                            // are never read.
                            GameScr.vItemHoangda.removeElementAt(i);
                            break;
                        }
                    }
                } else {
                    for (byte i = 0; i < GameScr.vItemHoangda.size(); i++) {
                        ItemsHoangda item = (ItemsHoangda) GameScr.vItemHoangda.elementAt(i);
                        GameScr.vObj.removeElement(item);
                    }
                    GameScr.vItemHoangda.removeAllElements();
                }
                // The focus is recomputed after the object list shrinks.
                GameScr.setFocusAll();
                break;
            }
            case 6: {
                byte type2 = msg.reader().readByte();
                // index and idOsin are always read, even where idOsin goes unused, so that the
                // layout stays fixed.
                byte index = msg.reader().readByte();
                int idOsin = msg.reader().readInt();
                switch (type2) {
                    case 0:
                        // Clothes store the value in hansudung and Items store it in hsd. For any
                        // other typeItem, the trailing short is not read.
                        if (GameScr.tuido[index].typeItem == 0)
                            ((Quanao) GameScr.tuido[index]).hansudung = msg.reader().readShort();
                        else if(GameScr.tuido[index].typeItem == 4)
                            ((Items) GameScr.tuido[index]).hsd = msg.reader().readShort();
                        break;
                    case 1:
                        if (GameScr.kho[index].typeItem == 0)
                            ((Quanao) GameScr.kho[index]).hansudung = msg.reader().readShort();
                        else if(GameScr.kho[index].typeItem == 4)
                            ((Items) GameScr.kho[index]).hsd = msg.reader().readShort();
                        break;
                    case 2:
                        // An idOsin of -1 targets the player's own domac. Any other value targets
                        // domacOsin.
                        if(idOsin == -1) GameScr.domac[index].hansudung = msg.reader().readShort();
                        else GameScr.domacOsin[index].hansudung = msg.reader().readShort();
                        break;
                    case 3:
                        if (GameScr.khoQuanAo[index].typeItem == 0)
                            ((Quanao) GameScr.khoQuanAo[index]).hansudung = msg.reader().readShort();
                        else if(GameScr.khoQuanAo[index].typeItem == 4)
                            ((Items) GameScr.khoQuanAo[index]).hsd = msg.reader().readShort();
                        break;
                }
                break ;
            }
        }
    }

    /**
     * Message layout: the source slot in khoQuanAo, then pairs of (bag slot, resulting count)
     * until the message ends. Only clothes are copied here.
     */
    private void moveItemFromTuQuanAoToPocket(Message msg, byte quantity) throws Exception {
        byte index = msg.reader().readByte();
        while (msg.reader().available() > 0) {
            byte indexOld = msg.reader().readByte();
            int xI = GameScr.tuido[indexOld].x ;
            int yI = GameScr.tuido[indexOld].y ;
            byte soluong = msg.reader().readByte();
            switch (GameScr.khoQuanAo[index].typeItem) {
                case 0:
                    // An id of -1 marks an empty slot, which gets a copy of the source item. An
                    // occupied slot keeps its object, and only its count is overwritten, which
                    // stacks onto it.
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Quanao((Quanao) GameScr.khoQuanAo[index]);
                    }
                    // soluong is the count the target slot ends with, not the amount added.
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
            }
            GameScr.tuido[indexOld].x = xI ;
            GameScr.tuido[indexOld].y = yI ;
        }
        // quantity is what left the source. For example, a stack of 5 moving 5 is cleared, and a
        // stack of 5 moving 2 keeps 3.
        if (GameScr.khoQuanAo[index].soluong == quantity)
            GameScr.khoQuanAo[index].reset();
        else GameScr.khoQuanAo[index].soluong -= quantity;
    }

    /**
     * Same layout as moveItemFromTuQuanAoToPocket, in the other direction. The source is a bag
     * slot and the pairs name khoQuanAo slots.
     */
    private void moveItemFromPocketToTuQuanAo(Message msg, byte quantity) throws Exception {
        byte index = msg.reader().readByte();
        while (msg.reader().available() > 0) {
            byte indexOld = msg.reader().readByte();
            int xI = GameScr.khoQuanAo[indexOld].x ;
            int yI = GameScr.khoQuanAo[indexOld].y ;
            byte soluong = msg.reader().readByte();
            switch (GameScr.tuido[index].typeItem) {
                case 0:
                    if(GameScr.khoQuanAo[indexOld].id == -1) {
                        GameScr.khoQuanAo[indexOld] = new Quanao((Quanao) GameScr.tuido[index]);
                    }
                    GameScr.khoQuanAo[indexOld].soluong = soluong;
                    break ;
            }
            GameScr.khoQuanAo[indexOld].x = xI ;
            GameScr.khoQuanAo[indexOld].y = yI ;
        }
        if (GameScr.tuido[index].soluong == quantity)
            GameScr.tuido[index].reset();
        else GameScr.tuido[index].soluong -= quantity;
    }

    /**
     * Layout: the source bag slot, then pairs of (kho slot, resulting count) until the message
     * ends. The switch on typeItem decides which subclass copy constructor is used.
     */
    private void moveItemFromPocketToKho(Message msg, byte quantity) throws Exception {
        byte index = msg.reader().readByte();
        while (msg.reader().available() > 0) {
            byte indexOld = msg.reader().readByte();
            int xI = GameScr.kho[indexOld].x ;
            int yI = GameScr.kho[indexOld].y ;
            byte soluong = msg.reader().readByte();
            // A typeItem with no case leaves the target object untouched, but its position is
            // still rewritten below.
            switch (GameScr.tuido[index].typeItem) {
                case 0:
                    if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new Quanao((Quanao) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                    break ;
                case 1:
                    if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new Hatgiong((Hatgiong) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                    break ;
                case 2:
                    if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new Monan((Monan) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                    break ;
                case 3:
                    if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new Nongsan((Nongsan) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                    break ;
                case 4:
                    if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new Items((Items) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                    break ;
                case 6:
                	if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new ICa((ICa) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                	break;
            }
            GameScr.kho[indexOld].x = xI ;
            GameScr.kho[indexOld].y = yI ;
        }
        if (GameScr.tuido[index].soluong == quantity)
            GameScr.tuido[index].reset();
        else GameScr.tuido[index].soluong -= quantity;
    }

    /**
     * Layout: the source kho slot, then pairs of (bag slot, resulting count) until the message
     * ends.
     */
    private void moveItemFromKhoToPocket(Message msg, byte quantity) throws Exception {
        byte index = msg.reader().readByte();
        while (msg.reader().available() > 0) {
            byte indexOld = msg.reader().readByte();

            int xI = GameScr.tuido[indexOld].x ;
            int yI = GameScr.tuido[indexOld].y ;
            byte soluong = msg.reader().readByte();
            switch (GameScr.kho[index].typeItem) {
                case 0:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Quanao((Quanao) GameScr.kho[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
                case 1:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Hatgiong((Hatgiong) GameScr.kho[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
                case 2:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Monan((Monan) GameScr.kho[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
                case 3:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Nongsan((Nongsan) GameScr.kho[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
                case 4:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Items((Items) GameScr.kho[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
                case 6:
                	if(GameScr.tuido[indexOld].id == -1) {
                		GameScr.tuido[indexOld] = new ICa((ICa)GameScr.kho[index]);
                	}
                	GameScr.tuido[indexOld].soluong = soluong;
                	break;
            }
            GameScr.tuido[indexOld].x = xI ;
            GameScr.tuido[indexOld].y = yI ;
        }
        if (GameScr.kho[index].soluong == quantity)
            GameScr.kho[index].reset();
        else GameScr.kho[index].soluong -= quantity;
    }
    private void npc(Message msg) throws Exception {
        byte type = msg.reader().readByte();
        switch (type) {
            case 0: {
                GameScr.nameShop = msg.reader().readUTF();
                // The array length comes from a single signed byte, so the shop holds at most 127
                // entries.
                GameScr.itemShop = new MortherItems[msg.reader().readByte()];
                for (byte i = 0; i < GameScr.itemShop.length; i++) {
                    byte typeItem = msg.reader().readByte();
                    // Java evaluates constructor arguments left to right, so the order of the read
                    // calls inside each constructor is the wire order. Reordering the arguments
                    // changes what is parsed.
                    switch (typeItem) {
                        case 0: {
                            GameScr.itemShop[i] = new Quanao(
                                    msg.reader().readShort(),
                                    msg.reader().readShort(),
                                    msg.reader().readUTF(),
                                    msg.reader().readByte(),
                                    msg.reader().readByte(),
                                    msg.reader().readUTF(),
                                    msg.reader().readShort(),
                                    (byte) 0, false
                            );
                            // The price fields follow the item fields: an int and then a byte,
                            // read in that order.
                            GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                            break;
                        }
                        case 1: {
                            GameScr.itemShop[i] = new Hatgiong(
                            		msg.reader().readShort(),
                                    msg.reader().readUTF(),
                                    msg.reader().readByte(),
                                    msg.reader().readByte(),
                                    msg.reader().readUTF(),
                                    msg.reader().readByte(),
                                    msg.reader().readByte(),
                                    msg.reader().readShort(), (byte) 1, (byte) 1, false
                            );
                            GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                            break;
                        }
                        case 2: {
                            // The image is read from the stream after the two strings and before
                            // the price.
                            GameScr.itemShop[i] = new Monan(
                                    msg.reader().readShort(),
                                    msg.reader().readUTF(),
                                    msg.reader().readUTF(), (byte) 1, (byte) 1, false,
                                    Util.readImg(msg)
                            );
                            GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                            break;
                        }
                        case 3: {
                            GameScr.itemShop[i] = new Nongsan(
                                    msg.reader().readShort(),
                                    msg.reader().readUTF(),
                                   msg.reader().readUTF(), (byte) 1, (byte) 1, false
                            );
                            GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                            break;
                        }
                        case 4: {
                            GameScr.itemShop[i] = new Items(msg.reader().readShort(),
                                    msg.reader().readUTF(),
                                    msg.reader().readByte(),
                                    msg.reader().readUTF(),
                                    (byte) 1, (byte) 1, false, Util.readImg(msg)
                            );
                            ((Items) GameScr.itemShop[i]).hsd = msg.reader().readShort();
                            GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                            break;
                        }
                        // An unknown typeItem leaves its entry null and reads nothing more for it.
                        case 5 : {
                        	GameScr.itemShop[i] = new IVatnuoi(
                        			msg.reader().readByte(),
                        			msg.reader().readUTF(),
                        			msg.reader().readShort(),
                        			msg.reader().readUTF(),
                        			msg.reader().readShort()
                        	);
                        	GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                        }
                    }
                }
                // The shop screen is loaded only after every entry is built.
                GameScr.gI().loadScrShop();
                break;
            }
            case 1: {
                // type2 is the kind of item bought and index is its entry in itemShop. After these
                // come bag slots, each followed by a count except for clothes, until the message
                // ends.
                byte type2 = msg.reader().readByte();
                byte index = msg.reader().readByte();
                while (msg.reader().available() > 0) {
                    byte index2 = msg.reader().readByte();
                    switch (type2) {
                        case 0:
                            // clothes carry no quantity in this message
                            GameScr.tuido[index2].reset();
                            // The new object is a copy, so changing the bag item later leaves the
                            // shop entry as it was.
                            GameScr.tuido[index2] = new Quanao((Quanao)GameScr.itemShop[index]);
                            break;
                        case 1:
                            GameScr.tuido[index2].reset();
                            GameScr.tuido[index2] = new Hatgiong((Hatgiong)GameScr.itemShop[index]);
                            GameScr.tuido[index2].soluong = msg.reader().readByte();
                            break;
                        case 2:
                            GameScr.tuido[index2].reset();
                            GameScr.tuido[index2] = new Monan((Monan)GameScr.itemShop[index]);
                            GameScr.tuido[index2].soluong = msg.reader().readByte();
                            break;
                        case 3:
                            GameScr.tuido[index2].reset();
                            GameScr.tuido[index2] = new Nongsan((Nongsan)GameScr.itemShop[index]);
                            GameScr.tuido[index2].soluong = msg.reader().readByte();
                            break;
                        case 4:
                            GameScr.tuido[index2].reset();
                            GameScr.tuido[index2] = new Items((Items)GameScr.itemShop[index]);
                            GameScr.tuido[index2].soluong = msg.reader().readByte();
                            break;
                        case 6:
                        	GameScr.tuido[index2].reset();
                        	GameScr.tuido[index2] = new ICa((ICa)GameScr.itemShop[index]);
                        	GameScr.tuido[index2].soluong = msg.reader().readByte();
                        	break;
                    }
                    // The copied object's coordinates are replaced by ones computed from the bag
                    // slot index.
                    GameScr.tuido[index2].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 142, index2);
                }
                break ;
            }
            case 2: {
                byte index = msg.reader().readByte();
                // totalSell units leave the slot. Selling the whole stack clears it.
                byte totalSell = msg.reader().readByte();
                if (GameScr.tuido[index].soluong == totalSell)
                    GameScr.tuido[index].reset();
                else GameScr.tuido[index].soluong -= totalSell;
            }
        }
    }

    /**
     * The question is shown only when nothing follows it in the message. If more bytes are
     * present, no dialog opens.
     */
    private void openYesNoDlg(Message msg) throws Exception {
        byte idSend = msg.reader().readByte();
        String cauHoi = msg.reader().readUTF();
        if (msg.reader().available() <= 0) {
            // Both buttons send idSend back with the player's answer and then close the dialog.
            // Command ids 1 and 2 tell the two buttons apart.
            GameCanvas.startOKCancelDlg(cauHoi, new Command((byte) 1, new IAction() {
                @Override
                public void perform() {
                    GlobalService.gI().openYesNoDlg(idSend, true);
                    GameCanvas.endDlg();
                }
            }),new Command((byte) 2, new IAction() {
                @Override
                public void perform() {
                    GlobalService.gI().openYesNoDlg(idSend, false);
                    GameCanvas.endDlg();
                }
            }));
        }
    }
}
