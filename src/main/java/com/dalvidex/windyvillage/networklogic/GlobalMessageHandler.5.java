package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.Obj.Ca;
import com.dalvidex.windyvillage.Obj.Caytrong;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Dattrongtrot;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Image;

public class GlobalMessageHandler implements IMessageHandler {
    
    private void getDataTangham(Message message) throws Exception {
        for (byte i = 0; i < Caytrong.timeSinhtruong.length; i++) {
            Caytrong.timeSinhtruong[i] = null;
            Caytrong.img[i] = null;
        }
        System.gc();
        GameScr.userIdFarm = message.reader().readInt();
        if (Tilemap.mapID == 0 || Tilemap.mapID == 4 || Tilemap.mapID == 6) {
            if (GameScr.userIdFarm != Char.gI().userID) {
                GameScr.gI().left = new Command((byte) 7, new IAction() {
                    public void perform() {
                        GameScr.gI().doGoHome();
                    }
                });
            }
        } else if (Tilemap.mapID == 7 || Tilemap.mapID == 8 || Tilemap.mapID == 9) {
            GameScr.gI().left = new Command((byte) 3, new IAction() {
                public void perform() {
                    GameScr.fambackNongtrai();
                }
            });
        }
        
        byte nSinhtruong = message.reader().readByte();
        for (byte i = 0; i < nSinhtruong; i++) {
            byte id = message.reader().readByte();
            Caytrong.timeSinhtruong[id] = new short[3];
            for (byte j = 0; j < Caytrong.timeSinhtruong[id].length; j++) {
                Caytrong.timeSinhtruong[id][j] = message.reader().readShort();
            }
            Caytrong.timeSinhtruong[id][2]++;
            Caytrong.typeCaytrong[id] = message.reader().readByte();
        }
        byte len = message.reader().readByte();
        Tilemap.dattrong = new Dattrongtrot[len];
        for (byte i = 0; i < len; i++) {
            byte m = (byte) (i / 6);
            byte n = (byte) (i % 6);
            Tilemap.dattrong[i] = new Dattrongtrot(n + 3, m + 5);
            Tilemap.setmapAt(n + 3, m + 5);
        }
        if (len < 36) {
            Tilemap.NPC_modat = new NPC((short) -100, (byte) 0, (byte) 0);
            Tilemap.NPC_modat.h = 10;
            Tilemap.setXYNPCmodatTangham(len);
            GameScr.vObj.addElement(Tilemap.NPC_modat);
        }
        
        for (byte i = 0; i < len; i++) {
            Tilemap.dattrong[i].type = message.reader().readByte();
            if (Tilemap.dattrong[i].type == 1) {
                Tilemap.dattrong[i].datkho = message.reader().readBoolean();
                if (!Tilemap.dattrong[i].datkho) {            
                    short timeKho = message.reader().readShort();
                    if (timeKho != 0) {
                        Tilemap.dattrong[i].setTimeKho(timeKho);
                    }
                }
                Tilemap.dattrong[i].caytrong = new Caytrong(message.reader().readByte());
                if (Tilemap.dattrong[i].caytrong.id > -1) {
                    if (Caytrong.img[Tilemap.dattrong[i].caytrong.id] == null) {
                        Caytrong.img[Tilemap.dattrong[i].caytrong.id] = new Image[3];
                        if (Caytrong.typeCaytrong[Tilemap.dattrong[i].caytrong.id] == 1) {
                            for (byte o = 0; o < 3; o++) {
                                Caytrong.img[Tilemap.dattrong[i].caytrong.id][o] = Res.imgCayAnqua[o];
                            }
                        } else {
                            for (byte o = 0; o < 3; o++) {
                                Caytrong.img[Tilemap.dattrong[i].caytrong.id][o] = Res.caytrong.getImg("" + Tilemap.dattrong[i].caytrong.id + o);
                            }
                        }
                    }
                    Tilemap.dattrong[i].caytrong.name = message.reader().readUTF();
                    Tilemap.dattrong[i].caytrong.status = message.reader().readByte();
                    if (Caytrong.typeCaytrong[Tilemap.dattrong[i].caytrong.id] == 1) {
                        GameScr.setIndexAnqua(i, i);
                    } else {
                        if (Tilemap.dattrong[i].caytrong.status == 3) {
                            Tilemap.dattrong[i].caytrong.status = 4;
                        }
                    }
                    
                    Tilemap.dattrong[i].caytrong.sao = message.reader().readByte();
                    Tilemap.dattrong[i].caytrong.bonphan = message.reader().readBoolean();
                    if (Tilemap.dattrong[i].caytrong.bonphan) {
                        Tilemap.dattrong[i].caytrong.bonphan(Tilemap.dattrong[i].x, Tilemap.dattrong[i].y);
                    }
                    Tilemap.dattrong[i].caytrong.setTime(message.reader().readShort());
                }
            }
        }
        Tilemap.ngocmattroi = new Items((short) message.reader().readByte(), message.reader().readUTF(), (byte) 0, message.reader().readUTF(), (byte) 0, (byte) 1, false, Util.readImg(message));
        Tilemap.ngocmattroi.x = GameScr.hw - 12;
        Tilemap.ngocmattroi.y = GameScr.yDefaultScr + 55;
    }
    
    private void hoca(Message message) throws Exception {
        byte type = message.reader().readByte();
        switch (type) {
            case 0:
                Ca.doi = false;
                GameScr.gI().setCmdCa();
                GameCanvas.endDlg();
                break;
            case 1:
                byte index = message.reader().readByte();
                for (int i = GameScr.ca.length - 1; i >= 0; i--) {
                    if (GameScr.ca[i].index == index) {
                        GameScr.ca[i].index = -1;
                        GameScr.gI().right.action.perform();
                        break;
                    }
                }
                GameCanvas.endDlg();
                break;
            case 2:
                GameScr.ca = new Ca[message.reader().readByte()];
                for (short i = 0; i < GameScr.ca.length; i++) {
                    GameScr.ca[i] = new Ca(message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), message.reader().readShort(), Util.readImg(message));  
                }
                GameScr.gI().loadScrCa();
                GameCanvas.endDlg();
                break;
        }
    }
    
    private void linkMessage(Message message) throws Exception {
        String menssage = message.reader().readUTF();
        final String link = message.reader().readUTF();
        GameCanvas.startOKCancelDlg(menssage, new Command((byte) 1, new IAction() {
            public void perform() {
                try {
                    GameCanvas.endDlg();
                    GameMidlet.instance.platformRequest(link);
                    GameMidlet.instance.exit();
                } catch (Exception e) {
                    System.out.println("link_Message");
                }
            }
        }));
    }
    
    private void cauca(Message message) throws Exception {
        byte type = message.reader().readByte();
        int id, size;
        Char c;
        switch (type) {
            case 0:
                if (message.reader().available() > 0) {
                    id = message.reader().readInt();
                } else {
                    id = -1;
                }
                if (id == -1) {
                    Char.gI().cancau = -1;
                    Char.gI().act = 8;
                } else {
                    c = GameScr.findChar(id);
                    if (c != null) c.cancau = message.reader().readByte();
                }
                break;
            case 1:
                if (message.reader().available() > 0) {
                    id = message.reader().readInt();
                } else {
                    id = -1;
                }
                if (id == -1) {
                    Char.gI().act = 8;
                } else {
                    c = GameScr.findChar(id);
                    if (c != null) c.addMove((short) -1, (short) -1);
                }
                break;
            case 2:
                id = message.reader().readInt();
                c = GameScr.findChar(id);
                if (c == null) return;
                if (c != Char.gI()) {
                    c.fAction = 0;
                    c.act = 19;
                    c.tick = 0;
                }
                size = message.reader().readShort();
                if (size > 0) {
                    byte[] flyText = new byte[size];
                    message.reader().read(flyText);
                    GameScr.gI().startFlyText(Image.createImage(flyText, 0, size), 6, c.x, c.y - 38, 0, -1);
                } else {
                    GameScr.gI().startFlyText(Res.hut, 7, c.x, c.y - 38, 0, -1);
                }
                if (message.reader().available() > 0) GameCanvas.startOKDlg(message.reader().readUTF());
                break;
            case 3:
                Char.gI().act = 18;
                Char.gI().fAction = 0;
                Char.gI().tick = 0;
                break;
            case 4:
                id = message.reader().readInt();
                c = GameScr.findChar(id);
                if (c == null) return;
                c.cancau = -1;
                c.act = 8;
                break;
        }
    }
    
    private void thuhoachDina(Message message) throws Exception {
        byte result = message.reader().readByte();
        if (result == 1) {
            byte index = message.reader().readByte(); // Index DatTrot
            Tilemap.dattrong[index].caytrong.status = message.reader().readByte(); // Status
            if (Caytrong.typeCaytrong[Tilemap.dattrong[index].caytrong.id] == 0) {
                if (Tilemap.dattrong[index].caytrong.status == 3) {
                    Tilemap.dattrong[index].caytrong.status = 4;
                    GameScr.gI().checkCongViecOsin((byte) 1);
                }
            }
            Tilemap.dattrong[index].caytrong.setTime(message.reader().readShort()); // Time
            GameScr.gI().testCmdNongtrai();
            
            if (Tilemap.dattrong[index].caytrong.status == 4) {
                GameScr.gI().checkCongViecOsin((byte) 1);
            }
        }
        GameCanvas.endDlg();
    }
}
