package com.dalvidex.windyvillage.networklogic;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Dongvat;
import com.dalvidex.windyvillage.Obj.Keodudo;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.data.Constant;
import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.MyList;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.Scroll;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Applies server messages to the shared game state. Each reader consumes fields in wire order, so
 * every read, including discarded ones, keeps the rest of the message aligned.
 */
public class GlobalMessageHandler implements IMessageHandler {
	public IMessageHandler miniGameMessageHandler;
	
	/**
	 * A leading true carries one guide's text, which is shown wrapped. False carries the list of
	 * guide titles.
	 */
	private void huongdan(Message m) throws Exception {
		GameCanvas.endDlg();
		if (m.reader().readBoolean()) {
			GameScr.gI().isChitietEvent = true;
			String str[] = BitmapFont.splitString(m.reader().readUTF(), "\n");
			Vector vt = new Vector();
			for (byte i = 0; i < str.length; i++) {
				String[] str1 = BitmapFont.m_bmNormalFont.splitFontBStrInLine(
						str[i],
						GameScr.wDefaultScr-40);
				for (byte j = 0; j < str1.length; j++) {
					vt.addElement(str1[j]);					
				}
			}
			GameScr.gI().contentEvent = new String[vt.size()];
			for (byte i = 0; i < vt.size(); i++) {
				GameScr.gI().contentEvent[i] = vt.elementAt(i).toString();
			}
			
			Scroll.init(GameScr.gI().contentEvent.length, 15, GameScr.hDefaultScr-60);
			GameScr.indexPhanScr = 0;
			GameScr.gI().center = null;
			// Back from the text view rebuilds the title list and rebinds right to leave the
			// screen and center to request the selected guide.
			GameScr.gI().right = new Command((byte) 3, new IAction() {
				
				@Override
				public void perform() {
					Scroll.initVectorMsg(GameScr.gI().vNongtrai, 15, Paint.hScrTab - 2);
					Scroll.scrollVectorMsg(GameScr.gI().vNongtrai, GameScr.indexSelectScr);
					GameScr.gI().isChitietEvent = false;
					GameScr.gI().contentEvent = null;
					GameScr.gI().right = new Command((byte) 3, new IAction() {
						
						@Override
						public void perform() {
							GameScr.gI().doBackGameScr();
						}
					});
					GameScr.gI().center = new Command((byte) 1, new IAction() {
						
						@Override
						public void perform() {
							GlobalService.gI().huongdan(GameScr.indexSelectScr);
						}
					});
				}
			});
		}else{
			GameScr.gI().vNongtrai.removeAllElements();
			// Every remaining UTF string is one title, so an empty tail gives an empty list.
			while (m.reader().available()>0) {
				GameScr.gI().vNongtrai.addElement(new Msg(0, m.reader().readUTF()));
			}
			GameScr.gI().loadScrHuongdan();
		}
	}
	
	private void getHouseData(Message m) throws Exception {
		Char.gI().vDvNha = new Vector();
		
		byte size = m.reader().readByte();
		for (byte i = 0; i < size; i++) {			
			// Java evaluates arguments left to right, so the id and the two bytes are read in that
			// order. The last two numbers are a random placement.
			Dongvat dv = new Dongvat(m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), Util.random(2, 19), Util.random(12, 18), false);
			
			// True marks the animal hungry. Otherwise a short timer follows, and it is read only
			// in that case.
			if (m.reader().readBoolean()) {
				dv.isDoi = true;
			}else{
				dv.setTimeDoi(m.reader().readShort());
			}	
			dv.act = 7;
			dv.typeObj = 6;
			Char.gI().vDvNha.addElement(dv);
			GameScr.vObj.addElement(dv);
		}
	}
	
	private void dongvat(Message m) throws Exception {
		switch (m.reader().readByte()){
		case 0:
			GameScr.dvhd = new Vector();
			while (m.reader().available()>0) {
				String id = m.reader().readUTF();
				byte type = m.reader().readByte();
				byte level = m.reader().readByte();
				// Each entry spawns a random count from Util.random(1, 3). Entries whose level is
				// not below Data.partDVHD.length are read but not spawned.
				int n = Util.random(1, 3);
				for (byte i = 0; i < n; i++) {
					if (level < Data.partDVHD.length) {
						GameScr.dvhd.addElement(new Dongvat(id, type, level, Util.random(2, 33), Util.random(2, 23), false));
						GameScr.vObj.addElement(GameScr.dvhd.lastElement());						
					}
				}
			}
			break;
			
		case 1:
			// Both bytes are scaled by 24, so 3 becomes 72.
			GameScr.keo = new Keodudo(Util.readImg(m), 
					m.reader().readByte()*24, m.reader().readByte()*24, m.reader().readShort());
			GameScr.vObj.addElement(GameScr.keo);
			GameCanvas.startOKCancelDlg(Res.datthucandu, new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					GameScr.gI().doBackGameScr();
					GameCanvas.endDlg();
					GameScr.gI().loadScrThucanDudo();
				}
			}));
			break;
		case 2:
			// Dialogs close before the null check, so a missing keo still clears the screen. The
			// rest of the message is then left unread.
			GameScr.gI().doBackGameScr();
			GameCanvas.endDlg();
			if (GameScr.keo==null) {
				return;
			}
			// A positive length means that many image bytes follow. Otherwise a short id follows
			// instead of an image.
			short a = m.reader().readShort();
			if (a > 0) {
				byte[] img = new byte[a];
				m.reader().read(img);
				GameScr.keo.img_phu = Image.createImage(img, 0, a);
			}
			else{
				GameScr.keo.idNongsan = m.reader().readShort();
				GameScr.keo.img_phu = null;
			}			
			break;
			
		case 3:
			GameScr.keo = new Keodudo(Util.readImg(m), 
					m.reader().readByte()*24, m.reader().readByte()*24, m.reader().readShort());
			// The image or id part is optional here, unlike in case 2.
			if (m.reader().available()>0) {
				a = m.reader().readShort();
				if (a > 0) {
					byte[] img = new byte[a];
					m.reader().read(img);
					GameScr.keo.img_phu = Image.createImage(img, 0, a);
				} else{
					GameScr.keo.idNongsan = m.reader().readShort();
					GameScr.keo.img_phu = null;
				}
			}
			GameScr.vObj.addElement(GameScr.keo);
			break;
			
		case 4:
			GameScr.dvDinhbay = new Dongvat(Char.gI().name, (byte)0, m.reader().readByte(), m.reader().readByte(), m.reader().readByte(), false);
			GameScr.dvDinhbay.typeObj = 6;
			GameScr.dvDinhbay.act = 5;
			GameScr.vObj.addElement(GameScr.dvDinhbay);
			break;
			
		case 5:
			GameCanvas.endDlg();
			byte index = m.reader().readByte();
			// -2 refers to the following animal. On map 4 it is moved into the house list before
			// being detached.
			if (index == -2) {
				if (Tilemap.mapID == 4) {
					if (Char.gI().vDvNha == null) {
						Char.gI().vDvNha = new Vector();
					}
					Char.gI().dvDitheo.act = 7;
					Char.gI().vDvNha.addElement(Char.gI().dvDitheo);
					GameScr.vObj.addElement(Char.gI().vDvNha.lastElement());
				}
				GameScr.vObj.removeElement(Char.gI().dvDitheo);
				GameScr.setFocus(0);
				Char.gI().dvDitheo = null;
			}else{
				Dongvat d1 = GameScr.returnThu(index);
				d1.typeObj = 0;
				if (index == -1) {
					Char.gI().dvDitheo = null;
				}
				else{
					// 100 is the one non-negative index that is not removed from vDvNha.
					if (index!=100) {
						Char.gI().vDvNha.removeElementAt(index);		
					}
				}
				GameScr.vObj.removeElement(d1);
				GameScr.setFocus(0);
			}
			break;

		case 6:
			index = m.reader().readByte();
			// -100 in slot 0 is the empty marker, and then only slot 1 is set. Otherwise the row
			// is filled from slot 0 until the stream ends.
			if (GameScr.gI().ctMonan[1][0] == -100) {
				GameScr.gI().ctMonan[1][1] = m.reader().readByte();
			}
			else{
				int i = 0;
				while (m.reader().available()>0) {
					GameScr.gI().ctMonan[1][i] = m.reader().readByte();
					i++;
				}
			}
			switch (index) {
			case 1:
				GameCanvas.startOKDlg(Res.tuxiThua, new Command((byte) 1, new IAction() {
					
					@Override
					public void perform() {
						GameScr.gI().doBackGameScr();
						GameCanvas.endDlg();
						GameScr.vObj.removeElement(GameScr.dvDinhbay);
						GameScr.dvDinhbay = null;						
						GameScr.setFocus(0);
					}
				}));
				break;

			case 0:
				GameCanvas.startOKDlg(Res.tuxiThang, new Command((byte) 1, new IAction() {
					
					@Override
					public void perform() {
						GameScr.gI().doBackGameScr();
						GameCanvas.endDlg();
						GameScr.vObj.removeElement(GameScr.dvDinhbay);
						GameScr.dvDinhbay = null;						
						GameScr.setFocus(0);
					}
				}));
				break;
				
			case 2:
				GameCanvas.startOKDlg(Res.tuxiHoa, new Command((byte) 1, new IAction() {					
					@Override
					public void perform() {
						// Resets both rows to the empty pattern -100, -1, -100.
						GameScr.gI().ctMonan[0][0] = -100;
						GameScr.gI().ctMonan[0][1] = -1;
						GameScr.gI().ctMonan[0][2] = -100;
						GameScr.gI().ctMonan[1][0] = -100;
						GameScr.gI().ctMonan[1][1] = -1;
						GameScr.gI().ctMonan[1][2] = -100;
						GameScr.indexSelectScr = 1;
						GameCanvas.endDlg();
					}
				}));
				break;
			}			
			break;
		case 7:
			index = m.reader().readByte();
			Dongvat d = GameScr.returnThu(index);
			d.isDoi = false;
			d.setTimeDoi(m.reader().readShort());
			GameCanvas.endDlg();
			break;
			
		case 8:
			index = m.reader().readByte();
			d = GameScr.returnThu(index);			
			if (m.reader().available()>0) {
				d.setTimeDoi(m.reader().readShort());
			}
			else{
				d.isDoi = true;
			}
			break;
			
		case 9:
			index = m.reader().readByte();
			if (Char.gI().dvDitheo!=null) {
				GameScr.vObj.removeElement(Char.gI().dvDitheo);
				Dongvat dd = new Dongvat();
				dd.swap(Char.gI().dvDitheo);
				
				dd.act = 7;
				dd.vUD = 2;
				dd.vLR = 2;
				dd.typeObj = 6;
				
				dd.IdImgNongsan = -1;
				dd.imgThuhoach = null;
				dd.isThuhoach = false;
				
				// The old follower is appended at the end, so index still names the same house
				// animal below.
				Char.gI().vDvNha.addElement(dd);
				GameScr.vObj.addElement(dd);
			}else{
				if (Char.gI().dvDitheo==null) {
					Char.gI().dvDitheo = new Dongvat();
				}
			}
			Char.gI().dvDitheo.swap((Dongvat) Char.gI().vDvNha.elementAt(index));
			Char.gI().dvDitheo.typeObj = 6;
			Char.gI().dvDitheo.act = 6;
			Char.gI().dvDitheo.boss = Char.gI();	
			
			Char.gI().dvDitheo.IdImgNongsan = -1;
			Char.gI().dvDitheo.imgThuhoach = null;
			Char.gI().dvDitheo.isThuhoach = false;
			
			GameScr.vObj.addElement(Char.gI().dvDitheo);
			
			// Must precede removeElementAt, which would shift index to another element.
			GameScr.vObj.removeElement((Dongvat) Char.gI().vDvNha.elementAt(index));
			Char.gI().vDvNha.removeElementAt(index);
			
			Char.gI().dvDitheo.setTimeDao(m.reader().readShort());
			
			Char.gI().dvDitheo.vLR = Char.gI().vDefault;
			Char.gI().dvDitheo.vUD = Char.gI().vDefault;
			
			GameCanvas.endDlg();
			break;
			
		case 10:			
			a = m.reader().readShort();
			// A positive value is a timer. Otherwise digging starts and a second short follows: 0
			// means a short id follows, anything else is an image byte length.
			if (a > 0) {
				Char.gI().dvDitheo.setTimeDao((short) a);
			}else{
				//set hanh dong dao				
				Char.gI().dvDitheo.act = 4;
				Char.gI().dvDitheo.tick = 0;
				a = m.reader().readShort();
				if (a == 0) {
					Char.gI().dvDitheo.IdImgNongsan = m.reader().readShort();
				} else{
					byte[] img = new byte[a];
					m.reader().read(img);					
					Char.gI().dvDitheo.imgThuhoach = Image.createImage(img, 0, a);
				}
			}
			
			break;
			
		case 11:
			Char.gI().dvDitheo.setTimeDao(m.reader().readShort());
			Char.gI().dvDitheo.isThuhoach = false;
			GameCanvas.endDlg();
			break;
		}
	}
	
	private void onSelectInapp(Message message) throws Exception{
		String str = message.reader().readUTF();
		GameMidlet.instance.buyPurchase(str);
		GameCanvas.endDlg();
	}
	
	private void getListNaptien(Message message) throws Exception{
		List<String> ls = new ArrayList<>();
		
		byte type = message.reader().readByte();
		for(int i = 0 ; i < type ; i++){
			// Only the second string of each (UTF, UTF, int) entry is kept. The others are read to
			// advance the stream.
			message.reader().readUTF();
			String vnd = message.reader().readUTF();
			message.reader().readInt();
			
			ls.add(vnd);
		}
		
		GameCanvas.endDlg();
	}
	
	private void setHandler(Message m) throws Exception {
		byte messageType = m.reader().readByte();
		
		switch(messageType){
		case 0:
			miniGameMessageHandler = null;
		break;
			
		case 2:
			ChancuaMsgHandler.onHandler();
			break;
			
		case 3:
			Game2048MsgHandlel.onHandler();
			break;
			
		case 4:
			PhaGachMsgHandler.onHandler();
			break;
		}
		// Stored for every type, including ones with no case.
		Constant.m_iGameId = messageType;
	}
	
	private void quayso(Message m) throws Exception {
		byte type;
		type = m.reader().readByte();
		switch (type) {
		case 1:
			// Writes into the two-slot array built by case 0, so case 0 has to arrive first.
			GameScr.gI().contentEvent[0] = m.reader().readUTF();
			GameScr.indexGo = m.reader().readByte();
			GameScr.indexText = 1;
			GameScr.gI().center = null;
			GameScr.gI().right = null;
			GameScr.indexPhanScr = 0;
			GameCanvas.endDlg();
			break;
			
		case 0:
			GameScr.indexTypeTab = m.reader().readByte();
			GameScr.gI().contentEvent = new String[2];
			GameScr.gI().contentEvent[1] = m.reader().readUTF();
			
			GameScr.gI().vNongtrai.removeAllElements();
			while (m.reader().available()>0) {
				Monan ml = new Monan();
				ml.id = 0;
				ml.img = Util.readImg(m);
				GameScr.gI().vNongtrai.addElement(ml);
			}
			// A final entry with no image is always appended after the received ones.
			Monan ml = new Monan();
			ml.id = 0;
			ml.img = null;
			GameScr.gI().vNongtrai.addElement(ml);
			GameScr.gI().loadScrQuayso();
			GameCanvas.endDlg();
			break;
		}
	}
	
	private void nangcapdo(Message m) throws Exception {
		byte index;
		index = m.reader().readByte();
		switch (index) {
		case 0:
			MyList.list = new Vector();
			while (m.reader().available()>0) {				
				MyList.list.addElement(m.reader().readUTF());
			}
			MyList.startList(Res.chontylethanhcong, null, new Command((byte) 1, new IAction() {
				
				@Override
				public void perform() {
					// Sends the chosen rate's list position and waits for the case 1 reply.
					GlobalService.gI().nangcapdo(1, MyList.index);
					MyList.showList = false;
					GameCanvas.startWaitDlg();
				}
			}), new Command((byte) 2, new IAction() {
				
				@Override
				public void perform() {
					MyList.showList = false;
				}
			}));
			GameCanvas.endDlg();
			break;
			
		case 1:
			GameScr.gI().vNongtrai.removeAllElements();
			
			String str = Res.tylethanhcong + m.reader().readUTF();
			GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
			
			str = Res.nguyenlieu + m.reader().readUTF();
			GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
			
			str = Res.phi + m.reader().readUTF();
			GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
			
			str = Res.tyledovv + m.reader().readUTF();
			GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
			
			str = Res.chisosaunangcap + m.reader().readUTF();
			GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
			
			// The retention-fee line and its two options appear only when extra data remains.
			if (m.reader().available()>0) {
				str = Res.phigiuNL;
				GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
				
				GameScr.gI().contentEvent = new String[]{Res.khong,m.reader().readUTF()};
			}
			
			GameScr.gI().loadScrCTNangcapdo();
			GameCanvas.endDlg();
			break;
			
		case 2:
			index = m.reader().readByte();
			// Values from 100 address worn items, so 103 selects domac[3]. Lower values index
			// tuido.
			if (index >= 100) {//do mac
				index = (byte) (index - 100);				
				GameScr.domac[index].hansudung = m.reader().readShort();//han su dung
				GameScr.domac[index].congdung = BitmapFont.m_bmNormalFont.splitFontBStrInLine(
						m.reader().readUTF(),
						GameScr.wDefaultScr-40);//cong dung
				GameScr.domac[index].sao ++;
			}else{
				((Quanao)GameScr.tuido[index]).hansudung = m.reader().readShort();//han su dung
				((Quanao)GameScr.tuido[index]).congdung = BitmapFont.m_bmNormalFont.splitFontBStrInLine(
						m.reader().readUTF(),
						GameScr.wDefaultScr-40);//cong dung
			}			
			GameCanvas.startOKDlg(Res.nangcapthanhcong);
			break;
		}
		
	}
}
