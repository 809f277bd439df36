package com.dalvidex.windyvillage.networklogic;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.CharOsin;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.ICa;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Nongsan;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.Scroll;
import java.util.Vector;

/**
 * Each handler reads a sub-command byte first, then fields in the exact order the server writes
 * them. A read that is added, removed or reordered shifts every later field.
 */
public class GlobalMessageHandler implements IMessageHandler {
    /**
     * Sub-command 0 builds a row of characters from the rest of the message. Sub-command 2 updates
     * one other character's appearance.
     */
    private void baotang( Message message) throws Exception {
        byte newServer = message.reader().readByte();
        switch (newServer) {
            case 0:
                int i=0;
                boolean ck = message.reader().readBoolean();
                // There are ten slots, all reset to -1 before the list is read. Without ck, only
                // characters 0-9 set a slot. With ck, only even characters 0-18 do.
                Tilemap.tuongsap = new byte[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
                while (message.reader().available() > 0) {
                    Char b = new Char();
                    b.userID = message.reader().readInt();
                    b.name = message.reader().readUTF();
                    b.dir = message.reader().readByte();
                    b.leg = message.reader().readByte();
                    b.body = message.reader().readByte();
                    b.hair = message.reader().readByte();
                    b.glasses = message.reader().readByte();
                    // checkData runs on the appearance bytes only; gender is read afterwards.
                    b.checkData();
                    b.gender =message.reader().readByte();
                    // This byte is always read, even when no slot takes it, so the next
                    // character's fields stay aligned.
                    byte k =message.reader().readByte();
                    // with ck set, two characters share one slot; only the even one sets it
                    if(!ck){
                        if(i>=0 && i<Tilemap.tuongsap.length)
                            Tilemap.tuongsap[i]=k;
                    }
                    else{
                        if(i%2==0 && i>=0 && i/2<Tilemap.tuongsap.length){
                            Tilemap.tuongsap[i/2]=k;
                        }
                    }
                    b.lv = message.reader().readShort();
                    b.y = 162; 
                    if(!ck)
                        b.x = 24 * 4 * i + 120 ; 
                    else{
                        if(i%2==0){
                            b.x = 24 * 4 * (i/2)+ 108 ; 
                        }
                        else
                            b.x = 24 * 4 * (i/2) + 132; 
                    }
                    // act 20 is applied to every character in this list.
                    b.act = 20; 
                    i++;
                    // The cast wraps i to a byte, so after 127 it becomes -128. The i>=0 checks
                    // above then skip the slot writes, and x turns negative.
                    i= (byte) i;
                    GameScr.vChar.addElement(b);
                    GameScr.vObj.addElement(b);
                }
                break;
            case 2:
                int usID=message.reader().readInt();
                for (int i1 = 0; i1 < GameScr.vObj.size(); i1++) {
                    // Only objects with typeObj 1 are cast to Char.
                    if (((Obj) GameScr.vObj.elementAt(i1)).typeObj == 1)
                    {
                        Char a=(Char) GameScr.vObj.elementAt(i1);
                        // The own character is never updated. If no other character matches, the
                        // four appearance bytes stay unread, but the dialog still closes.
                        if(a!=Char.gI() && a.userID==usID)
                        {
                            a.leg =message.reader().readByte();
                            a.body =message.reader().readByte();
                            a.hair =message.reader().readByte();
                            a.glasses =message.reader().readByte();
                            a.checkData();
                            break;
                        }
                    }
                }
                GameCanvas.endDlg();
                break;
        }
    }
   
    /**
     * Handles osin hiring, the osin list, its equipment, its bag and its status codes.
     */
    private void osin(  Message message) throws Exception {
        byte newServer = message.reader().readByte();
        switch (newServer) {
            case 0:
                // The count is a signed byte, so a negative value yields an empty list.
                byte size= message.reader().readByte();
                // The list is replaced, so entries from an earlier message are dropped.
                GameScr.vOsin= new Vector<>();
                for(int i=0;i<size;i++){
                    CharOsin a=new CharOsin();                   
                    a.typeOsin=message.reader().readUTF();
                    a.priceOsin=message.reader().readInt();
                    a.typeGia=message.reader().readByte();
                    a.timeWork=message.reader().readByte();
                    a.numTask=message.reader().readByte();
                    a.skMin=message.reader().readByte();
                    a.skMax=message.reader().readByte();
                    a.act=8;
                    GameScr.vOsin.addElement(a);
                }
                GameCanvas.endDlg();
                GameScr.gI().loadScrThongTinThueOsin();        
                break;
            case 1:
                GameScr.vOsin= new Vector<>();
                byte size2= message.reader().readByte();
                for(int i=0;i<size2;i++){
                    int indexToDo=Util.random(-1,6);
                    CharOsin a=new CharOsin();
                    a.idOsin=message.reader().readInt();
                    a.name=message.reader().readUTF();
                    a.gender=message.reader().readByte();
                    a.sk=message.reader().readByte();
                    // issuckhoe is only set when sk is positive; otherwise it keeps its default.
                    if(a.sk>0) a.issuckhoe=true;    
                    a.isdoanVatNuoi=true;
                    a.isTuiDoDay=false;
                    a.isConnect=true;
                    a.skMax=message.reader().readByte();
                    a.isthoihan=message.reader().readBoolean();
                    // The task count is a signed byte. A negative count throws
                    // NegativeArraySizeException.
                    a.sizetask= new byte[message.reader().readByte()];
                    for(int j=0;j<a.sizetask.length;j++)
                        a.sizetask[j]=message.reader().readByte();
                    // setCongViec runs after sizetask is filled, so it sees the received task
                    // values.
                    a.setCongViec();
                    a.leg=message.reader().readByte();
                    a.body=message.reader().readByte();
                    a.hair=message.reader().readByte();
                    a.glasses=message.reader().readByte();
                    a.checkData();
                    a.setAct((byte)8);
                    a.isFNAction=true;
                    a.dir=2;
                    // Each osin spawns at a random point and starts with no pending move (xTo and
                    // yTo equal x and y).
                    a.x=a.xTo= Util.random(30,360);
                    a.y=a.yTo=Util.random(312,696);
                    a.indexToado=indexToDo;
                    GameScr.vOsin.addElement(a);                   
                    GameScr.vObj.addElement(a);
                }                
                // The osin flag is only raised on map 0 and only when at least one osin arrived.
                if(size2>0 && Tilemap.mapID==0)
                    GameScr.gI().isOsin=true;              
                break;
            case 2:
                CharOsin a1=GameScr.findCharOsin(message.reader().readInt());
                if(a1!=null)
                    a1.isthoihan=false;
                GameCanvas.endDlg();
                break;
            case 3:
                CharOsin a2=GameScr.findCharOsin(message.reader().readInt());
                // An unknown id gives null, and removeElement(null) removes nothing.
                GameScr.vOsin.removeElement(a2);
                GameScr.vObj.removeElement(a2);
                GameCanvas.endDlg();
                break;
            case 4:
                // The task count is not sent. The loop reads exactly as many bytes as this osin
                // already has in sizetask.
                CharOsin a3=GameScr.findCharOsin(message.reader().readInt());
                for(byte i=0;i<a3.sizetask.length;i++)
                    a3.sizetask[i]=(byte)message.reader().readByte();
                a3.setCongViec();
                a3.isWorking=true;
                GameCanvas.endDlg();
                break;
            case 5:
                // The slots are rebuilt on each open: four clothing slots (setXY index 0-3) and
                // two item slots (index 4 and 5).
                GameScr.itemsOsin=new MortherItems[2];
                GameScr.domacOsin= new Quanao[4];
                GameScr.gI().ID=message.reader().readInt();
                GameScr.findCharOsin(GameScr.gI().ID).sk=message.reader().readByte();
                for(byte i=0;i<4;i++){
                    byte isTrong=message.reader().readByte();
                    // 0 carries a Quanao and -1 means empty. Any other marker leaves the slot
                    // null.
                    if(isTrong==0){
                        GameScr.domacOsin[i]= new Quanao(message.reader().readShort(),message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),
                        message.reader().readUTF(),message.reader().readShort(),message.reader().readByte(),message.reader().readBoolean());   
                        GameScr.domacOsin[i].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,i);
                    }
                    else if(isTrong==-1)
                    {
                        GameScr.domacOsin[i]= new Quanao();   
                        GameScr.domacOsin[i].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,i);
                    }
                }
                // For the first item slot, marker 4 is Items, 2 is Monan, 3 is Nongsan, 6 is ICa
                // and -1 is empty.
                byte isTrong=message.reader().readByte();
                if(isTrong==4){
                    GameScr.itemsOsin[0]= new Items(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readUTF(),
                        message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                }
                else if(isTrong==2){
                    GameScr.itemsOsin[0]= new  Monan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                }
                else if(isTrong==3){
                    GameScr.itemsOsin[0]= new  Nongsan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean());   
                }
                else if(isTrong==6){
                    GameScr.itemsOsin[0]=new ICa(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                }
                else if(isTrong==-1)
                {
                    GameScr.itemsOsin[0]= new Items();
                }
                GameScr.itemsOsin[0].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,4);
                // The second item slot accepts only Items (4) or empty (-1).
                byte isTrong2=message.reader().readByte();
                if(isTrong2==4){
                    GameScr.itemsOsin[1]= new Items(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readUTF(),
                        message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                }
                else if(isTrong2==-1)
                {
                    GameScr.itemsOsin[1]= new Items();
                }
                GameScr.itemsOsin[1].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,5);
                GameCanvas.endDlg();
                GameScr.gI().loadScrChoAnMacDoOsin();
                break;
            case 6: {
                // slots 0-3 are clothes, slots 4 and up map to itemsOsin[pos-4]
                byte pos =message.reader().readByte();
                byte ID_typeItem =message.reader().readByte();
                // An empty marker (-1) is routed by position. For example, pos 5 with -1 resets
                // itemsOsin[1].
                boolean isQuanao = ID_typeItem==0 || (ID_typeItem==-1 && pos<=3);
                MortherItems[] slots = isQuanao ? GameScr.domacOsin : GameScr.itemsOsin;
                int slot = isQuanao ? pos : pos-4;
                // Nothing past the type byte is read when the slot is out of range or the window
                // arrays are null.
                if(slots==null || slot<0 || slot>=slots.length){
                    GameCanvas.endDlg();
                    break;
                }
                if(ID_typeItem==-1){
                    if(pos>3) GameScr.itemsOsin[pos-4].reset();
                    else GameScr.domacOsin[pos].reset();
                }
                else if(ID_typeItem==0){
                    GameScr.domacOsin[pos]= new Quanao(message.reader().readShort(),message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),
                        message.reader().readUTF(),message.reader().readShort(),message.reader().readByte(),message.reader().readBoolean());   
                    GameScr.domacOsin[pos].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                }
                else if(ID_typeItem==4){
                    GameScr.itemsOsin[pos-4]= new Items(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readUTF(),
                        message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                    GameScr.itemsOsin[pos-4].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                }
                else if(ID_typeItem==2){
                    GameScr.itemsOsin[pos-4]= new Monan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                    GameScr.itemsOsin[pos-4].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                }
                else if(ID_typeItem==6){
                    GameScr.itemsOsin[pos-4]=new ICa(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                    GameScr.itemsOsin[pos-4].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                }
                else if(ID_typeItem==3){
                    GameScr.itemsOsin[pos-4]= new Nongsan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean());   
                    GameScr.itemsOsin[pos-4].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                } 
                GameCanvas.endDlg();
                break;
            }
            case 7:
                CharOsin a5=GameScr.findCharOsin(message.reader().readInt());
                byte typeThongbao=message.reader().readByte();
                // 1 marks the bag full and never reaches dolisttask. Other non-negative codes
                // clear that task flag when in range.
                if(typeThongbao>-1){
                    if(typeThongbao==1){
                        a5.startChat(Res.testosin[3]);
                        a5.isTuiDoDay=true;
                        a5.isConnect=false;
                    }
                    else if(typeThongbao<a5.dolisttask.length) a5.dolisttask[typeThongbao]=false;
                    
                }
                else{
                    // Negative codes each clear or set one status flag. Any other negative value
                    // changes nothing.
                    if(typeThongbao==-1){
                        a5.issuckhoe=false;
                    }
                    else if(typeThongbao==-2){
                        a5.isthoihan=true;
                    }
                    else if(typeThongbao==-3){
                        a5.isdoanVatNuoi=false;
                    }
                }
                break;
            case 8:
                CharOsin osin1=GameScr.findCharOsin(message.reader().readInt());
                osin1.sk=message.reader().readByte();
                osin1.issuckhoe=true;
                osin1.isWorking=true;
                break;  
            case 9:                
                int id=message.reader().readInt();
                byte usedTuido=message.reader().readByte();
                CharOsin osin2=GameScr.findCharOsin(id);
                // 1 clears the bag-full state. Other in-range indexes re-enable a task and re-run
                // checks 4 and 5; index 1 never sets dolisttask[1].
                if(usedTuido==1){
                    osin2.isTuiDoDay=false;
                    osin2.isConnect=true;
                }
                else if(usedTuido>=0 && usedTuido<osin2.dolisttask.length){
                    osin2.dolisttask[usedTuido]=true;
                    osin2.isdoanVatNuoi=true;
                    GameScr.gI().checkCongViecOsin((byte)4);
                    GameScr.gI().checkCongViecOsin((byte)5);
                }
                break;
            case 10:
                CharOsin a4=GameScr.findCharOsin(message.reader().readInt());
                a4.sizeTuido=message.reader().readByte();             
                // one extra slot while the bag can still grow
                if(a4.sizeTuido<GameScr.maxTuido)
                    GameScr.tuidoOsin= new MortherItems[Math.max(0,a4.sizeTuido+1)];  
                else
                    GameScr.tuidoOsin= new MortherItems[Math.max(0,a4.sizeTuido)];
                // Every slot starts as an empty Quanao, so positions the message does not mention
                // still hold a placeholder. For example, sizeTuido 10 below maxTuido gives 11
                // slots (0-10).
                for(byte i=0;i<GameScr.tuidoOsin.length;i++){
                    GameScr.tuidoOsin[i]= new Quanao();
                    GameScr.tuidoOsin[i].setXY(7,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,i);
                }
                // Entries run to the end of the message. Each one is pos, a type byte, then that
                // type's own fields. Type 4 carries one extra short (hsd) after its image.
                while (message.reader().available() > 0) {
                    byte pos =message.reader().readByte();
                    byte ID_typeItem =message.reader().readByte();
                    MortherItems item = null;
                    if(ID_typeItem==0){
                        item= new Quanao(message.reader().readShort(),message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),
                        message.reader().readUTF(),message.reader().readShort(),message.reader().readByte(),message.reader().readBoolean());   
                    }
                    else if(ID_typeItem==1){
                        item= new Hatgiong(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),
                        message.reader().readShort(),message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean());   
                    }
                    else if(ID_typeItem==4){
                        Items it= new Items(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readUTF(),
                        message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                        it.hsd=message.reader().readShort();
                        item=it;
                    }
                    else if(ID_typeItem==2){
                        item= new Monan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                    }
                    else if(ID_typeItem==6){
                        item=new ICa(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));
                    }
                    else if(ID_typeItem==3){
                        item= new Nongsan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean());   
                    }
                    // An entry with an out-of-range pos is still read in full but then dropped,
                    // which keeps the stream aligned.
                    if(pos>=0 && pos<GameScr.tuidoOsin.length){
                        if(item!=null) GameScr.tuidoOsin[pos]=item;
                        GameScr.tuidoOsin[pos].setXY(7,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                    }
                }
                GameScr.initScroll(GameScr.tuidoOsin.length,2);
                GameScr.gI().loadscrKhoOsin();
                GameCanvas.endDlg();
                break;
            case 11:
                byte pos1 =message.reader().readByte();
                byte slthem =message.reader().readByte();
                if(pos1<0 || pos1>=GameScr.tuidoOsin.length)
                    break;
                // A count of 0 empties the slot. Any other count replaces soluong.
                if(slthem==0){
                    GameScr.tuidoOsin[pos1].reset();
                }
                else GameScr.tuidoOsin[pos1].soluong=slthem;
                break;
            case 12:
                CharOsin a6=GameScr.findCharOsin(message.reader().readInt());
                a6.sizeTuido=message.reader().readByte();
                // The bag has one more slot than sizeTuido. Only the sizeTuido real entries are
                // copied. For example, a length of 11 keeps entries 0-9. With a new sizeTuido of
                // 12, slots 10-12 become empty Hatgiong placeholders.
                int sizetuidOsinOld=GameScr.tuidoOsin.length-1;
                MortherItems[] temp=new MortherItems[sizetuidOsinOld];      
                for(byte i=0;i<GameScr.tuidoOsin.length-1;i++){
                    temp[i]=GameScr.tuidoOsin[i];
                }
                if(a6.sizeTuido<GameScr.maxTuido)
                    GameScr.tuidoOsin= new MortherItems[Math.max(0,a6.sizeTuido+1)];  
                else
                    GameScr.tuidoOsin= new MortherItems[Math.max(0,a6.sizeTuido)];
                for(byte i=0;i<GameScr.tuidoOsin.length;i++){
                    if(i<sizetuidOsinOld) GameScr.tuidoOsin[i]=temp[i];
                    else  GameScr.tuidoOsin[i]= new Hatgiong();
                    GameScr.tuidoOsin[i].setXY(7,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,i);
                }
                System.gc();
                GameScr.initScroll(GameScr.tuidoOsin.length,2);
                // Selection and scroll move to the last slot, which is the one just added.
                GameScr.indexSelectScr=GameScr.tuidoOsin.length-1;
                Scroll.scroll(GameScr.indexSelectScr);
                GameCanvas.endDlg();
                break;
            case 13:
                CharOsin a7=GameScr.findCharOsin(message.reader().readInt());
                // Health drops by one locally before the rest of the message is read.
                a7.sk-=1;
                a7.isConnect=true;
                byte toado=message.reader().readByte();
                // An out-of-range index skips the harvest, and its short and byte are left unread.
                if(toado>=0 && toado<Tilemap.dattrong.length)
                    Tilemap.dattrong[toado].caytrong.doThuhoach(message.reader().readShort(),message.reader().readByte(),toado);
                GameCanvas.endDlg();
                break;
        }
    }
    /**
     * Sub-command 0 opens the matchmaking registration screen. Sub-command 1 fills the candidate
     * list.
     */
    private void loveInbox( Message message) throws Exception {
        byte newServer = message.reader().readByte();
        switch (newServer) {
            case 0:
                int id=message.reader().readInt();
                String t=message.reader().readUTF();
                GameScr.gI().loadScrDangKyThongTinGhepDoi(id,t);
                break;
            case 1:
                // The candidate list is cleared before refilling, so it only shows this message's
                // entries.
                if(GameScr.vCharList.size()>0) GameScr.vCharList.removeAllElements();
                GameScr.dinaRefeshdating=message.reader().readByte();
                GameScr.timeRemainRefeshInMin=message.reader().readShort();
                byte s=message.reader().readByte();
                for(int i=0;i<s;i++){
                    Char a=new Char();
                    a.userID=message.reader().readInt();
                    a.name=message.reader().readUTF();
                    a.lv=message.reader().readShort();
                    a.des=message.reader().readUTF();
                    // Age is read as an int, unlike the byte and short fields around it.
                    a.age=message.reader().readInt();
                    a.isVip=message.reader().readBoolean();
                    a.leg=message.reader().readByte();
                    a.body=message.reader().readByte();
                    a.hair=message.reader().readByte();
                    a.glasses=message.reader().readByte();
                    a.checkData();    
                    // listed partners are of the opposite gender
                    if(Char.gI().gender==0)
                        a.gender=1;
                    else    a.gender=0;
                    GameScr.vCharList.addElement(a);
                }
                GameScr.gI().loadScrListDangkyghepdoi();
                break;
        }
    }
}
