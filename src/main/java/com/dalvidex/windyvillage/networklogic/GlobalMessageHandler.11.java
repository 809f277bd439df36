package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.Obj.Ca;
import com.dalvidex.windyvillage.Obj.Caytrong;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Dattrongtrot;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.ICa;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Nongsan;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class GlobalMessageHandler implements IMessageHandler
{
	private void playerPocket(Message m) throws Exception {
		switch (m.reader().readByte()) {
		case 0:
			for (int i = GameScr.tuido.length - 1; i >= 0; i--) {
				GameScr.tuido[i].reset();
			}
			while (m.reader().available() > 0) {
				byte s = m.reader().readByte();
				switch (m.reader().readByte()) {
				case 0: {
					GameScr.tuido[s] = new Quanao(m.reader().readShort(), m
							.reader().readShort(), m.reader().readUTF(),
							m.reader().readByte(), m.reader().readByte(),
							m.reader().readUTF(), m.reader().readShort(), m
									.reader().readByte(), m.reader()
									.readBoolean());
					break;
				}
				case 1: {
					GameScr.tuido[s] = new Hatgiong(m.reader().readShort(), m
							.reader().readUTF(), m.reader().readByte(), m
							.reader().readByte(), m.reader().readUTF(), m
							.reader().readByte(), m.reader().readByte(), m
							.reader().readShort(), m.reader().readByte(), m
							.reader().readByte(), m.reader().readBoolean());
					break;
				}
				case 2: {
					GameScr.tuido[s] = new Monan(m.reader().readShort(), m
							.reader().readUTF(), m.reader().readUTF(), m
							.reader().readByte(), m.reader().readByte(), m
							.reader().readBoolean(), Util.readImg(m));
					break;
				}
				case 3: {
					GameScr.tuido[s] = new Nongsan(m.reader().readShort(), m
							.reader().readUTF(), m.reader().readUTF(), m
							.reader().readByte(), m.reader().readByte(), m
							.reader().readBoolean());
					break;
				}
				case 4: {
					GameScr.tuido[s] = new Items(m.reader().readShort(), m
							.reader().readUTF(), m.reader().readByte(), m
							.reader().readUTF(), m.reader().readByte(), m
							.reader().readByte(), m.reader().readBoolean(),Util.readImg(m));
					((Items)GameScr.tuido[s]).hsd = m.reader().readShort();
					break;
				}
				case 6: {
					GameScr.tuido[s] = new ICa(m.reader().readShort(), m.reader().readUTF(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(),Util.readImg(m));
					break;
				}
				}
				GameScr.tuido[s].setXY(7, GameScr.xDefaultScr + 16,
						GameScr.yDefaultScr + 142, s);
			}
			break;
		case 1:
			byte slot = m.reader().readByte();
			GameScr.tuido[slot].reset();
			break;
		case 2: {
			byte b1 = m.reader().readByte();
			byte b2 = m.reader().readByte();
			addTuidoNew(m, b1, b2);
			GameCanvas.endDlg();
			break;
		}
		case 3: {
			byte num = m.reader().readByte();
			MortherItems[] it = new MortherItems[GameScr.tuido.length];
			for (byte i = 0; i < GameScr.tuido.length - 1; i++) {
				it[i] = GameScr.tuido[i];
			}
			if(num < GameScr.maxTuido){
				GameScr.tuido = new MortherItems[1 + num];
			}else{
				GameScr.tuido = new MortherItems[num];
			}
			for (byte i = 0; i < GameScr.tuido.length; i++) {
				if (i < it.length) {
					GameScr.tuido[i] = it[i];
				} else {
					GameScr.tuido[i] = new Hatgiong();
				}
			}
			System.gc();
			GameScr.setXYTuido(GameScr.tuido.length);
			break;
		}
		case 4: {
			byte s = m.reader().readByte();
			GameScr.tuido[s] = new Nongsan(m.reader().readShort(), m.reader()
					.readUTF(), m.reader().readUTF(), m.reader().readByte(), m
					.reader().readByte(), m.reader().readBoolean());
			GameScr.tuido[s].setXY(7, GameScr.xDefaultScr + 16,
					GameScr.yDefaultScr + 142, s);
			int exp = m.reader().readInt();
			GameScr.startFlyText(2, exp - GameScr.EXP);
			GameScr.EXP = exp;
			Tilemap.dattrong[GameScr.indexOdat].caytrong.doThuhoach(
					m.reader().readShort(),
					m.reader().readByte(),
					GameScr.indexOdat);
			GameScr.gI().testCmdNongtrai();
			GameCanvas.endDlg();
			break;
		}
		case 5:
			GameScr.gI().loadScrOpenPocket(m.reader().readByte());
			break;
		}
	}

	/****************************new item*******************************************/
	public void addTuidoNew(Message m, int subtype, int slot)
			throws Exception {
		int x = GameScr.tuido[slot].x;
		int y = GameScr.tuido[slot].y;
		switch (subtype) {
		case 0:
			GameScr.tuido[slot] = new Quanao(m.reader().readShort(), m
					.reader().readShort(), m.reader().readUTF(), m.reader()
					.readByte(), m.reader().readByte(), m.reader().readUTF(),
					m.reader().readShort(), m.reader().readByte(), m.reader()
							.readBoolean());
			break;
		case 1:
			GameScr.tuido[slot] = new Hatgiong(m.reader().readShort(), m
					.reader().readUTF(), m.reader().readByte(), m.reader()
					.readByte(), m.reader().readUTF(), m.reader().readByte(), m
					.reader().readByte(), m.reader().readShort(), m.reader()
					.readByte(), m.reader().readByte(), m.reader().readBoolean());
			break;
		case 2:
			GameScr.tuido[slot] = new Monan(m.reader().readShort(), m
					.reader().readUTF(), m.reader().readUTF(), m.reader()
					.readByte(), m.reader().readByte(), m
					.reader().readBoolean(),Util.readImg(m));
			break;
		case 3:
			GameScr.tuido[slot] = new Nongsan(m.reader().readShort(), m
					.reader().readUTF(), m.reader().readUTF(), m.reader()
					.readByte(), m.reader().readByte(), m.reader().readBoolean());
			break;
		case 4:
			GameScr.tuido[slot] = new Items(m.reader().readShort(), m
					.reader().readUTF(), m.reader().readByte(), m
					.reader().readUTF(), m.reader().readByte(), m
					.reader().readByte(), m.reader().readBoolean(),Util.readImg(m));
			((Items)GameScr.tuido[slot]).hsd=m.reader().readShort();
			break;
		case 6:
			GameScr.tuido[slot] = new ICa(m.reader().readShort(), m
					.reader().readUTF(), m.reader().readUTF(), m.reader()
					.readByte(), m.reader().readByte(), m.reader().readBoolean(),Util.readImg(m));
			break;
		}
		GameScr.tuido[slot].x = x;
		GameScr.tuido[slot].y = y;
	}

	private void DataMine(Message m) throws IOException {
		switch (m.reader().readByte()) {
		case 0: { // getFull

			byte length = m.reader().readByte();
			Tilemap.dattrong = new Dattrongtrot[length];
			for (byte i = 0; i < length; i++) {
				int y = i / 6;
				int x = i % 6;
				Tilemap.dattrong[i] = new Dattrongtrot(x + 2, y + 2);
			  byte dattrong=m.reader().readByte();
			  if(dattrong==0){
				  Tilemap.dattrong[i].type=3;
			  }else if(dattrong==1){
				  Tilemap.dattrong[i].type=1;
			  }
				Tilemap.setmapAt(x + 2, y + 2);
			}
			GameScr.gI().testCmdNongtrai();
			break;
		}
		case 1: {
			if(Tilemap.dattrong!=null){
				Tilemap.dattrong[m.reader().readByte()].type=1;
				short size = m.reader().readShort();
				if (size > 0) {
					byte[] data = new byte[size];
					m.reader().read(data);
					GameScr.gI().startFlyText(
							Image.createImage(data, 0, size), 6,
							Char.gI().x, Char.gI().y - 38, 0, -1);
				}
			}
			break;
		}
		case 2:{
			if(Tilemap.dattrong!=null){
				for(byte i=0;i<Tilemap.dattrong.length;i++) {
				Tilemap.dattrong[i].type=3;
			  }
			
			}
			GameCanvas.endDlg();
			break;
		}  
		}
	}

	/*************************GET DATA NONG TRAI**********************/
	private void getDataFarm(Message m) throws Exception {
		for (byte i = 0; i < Caytrong.timeSinhtruong.length; i++) {
			Caytrong.timeSinhtruong[i] = null;
			Caytrong.img[i] = null;
		}
		GameScr.vatnuois = null;
		System.gc();
		GameScr.userIdFarm = m.reader().readInt();
		System.out.println("userIDFarm="+GameScr.userIdFarm+", userID="+Char.gI().userID);
		GameScr.nameFarm = m.reader().readUTF();
		if (Tilemap.mapID == 0) {
			if (GameScr.userIdFarm != Char.gI().userID){
				GameScr.gI().left = new Command((byte) 7, new IAction() {
					
					@Override
					public void perform() {
						GameScr.gI().doGoHome();
					}
				});
			}
			else
				GameScr.gI().left = GameScr.gI().cmdMenu;
		} else if (Tilemap.mapID == 7) {
			GameScr.gI().left = new Command((byte) 3,
					new IAction() {
						@Override
						public void perform() {
							GameScr.fambackNongtrai();
						}
					});
		}
		byte num = m.reader().readByte();
		for (byte i = 0; i < num; i++) {
			byte idct = m.reader().readByte();
			Caytrong.timeSinhtruong[idct] = new short[3];
			for (byte j = 0; j < 3; j++) {
				Caytrong.timeSinhtruong[idct][j] = m.reader().readShort();
			}
			Caytrong.timeSinhtruong[idct][2]++;
			Caytrong.typeCaytrong[idct] = m.reader().readByte();
		}
		/**
		 * DAT TRONG
		 */
		num = m.reader().readByte();
		Tilemap.dattrong = new Dattrongtrot[num];
		if (Tilemap.mapID == 11) {
			for (byte i = 0; i < num; i++) {
				Tilemap.dattrong[i] = new Dattrongtrot(
						Tilemap.toadodattrongvuontinhyeu[i][1] + 4,
						Tilemap.toadodattrongvuontinhyeu[i][0] + 6);
				Tilemap.setmapAt(
						Tilemap.toadodattrongvuontinhyeu[i][1] + 4,
						Tilemap.toadodattrongvuontinhyeu[i][0] + 6);
			}
		} else {
			for (byte i = 0; i < num; i++) {
				int y = i / 6;
				int x = i % 6;
				if (i > 71)
					y += 2;
				else if (i > 35)
					y++;
				Tilemap.dattrong[i] = new Dattrongtrot(x + 3, y + 10);
				Tilemap.setmapAt(x + 3, y + 10);
			}
		}
		// add npc toa do theo so luong dat trong
		if (num < (Tilemap.mapID == 11 ? 74 : 108)) {
			Tilemap.NPC_modat = new NPC((short) -100, (byte) 0, (byte) 0);
			Tilemap.NPC_modat.h = 10;
			Tilemap.setXYNPCmodat(num);
			GameScr.vObj.addElement(Tilemap.NPC_modat);
		}			

			for (byte i = 0; i < num; i++) {
				Tilemap.dattrong[i].type = m.reader().readByte();
				
				if (Tilemap.dattrong[i].type == 1) {
					Tilemap.dattrong[i].datkho = m.reader().readBoolean();
					if (!Tilemap.dattrong[i].datkho) {
						short timekho = m.reader().readShort();
						if (timekho != 0)
							Tilemap.dattrong[i].setTimeKho(timekho);
					}
					byte idct = m.reader().readByte();
					Tilemap.dattrong[i].caytrong = new Caytrong(idct);
					if (Tilemap.dattrong[i].caytrong.id > -1) {
						if (Caytrong.img[Tilemap.dattrong[i].caytrong.id] == null) {
							Caytrong.img[Tilemap.dattrong[i].caytrong.id] = new Image[3];
							if (Caytrong.typeCaytrong[Tilemap.dattrong[i].caytrong.id] == 1) {
								for (byte k = 0; k < 3; k++) {
									Caytrong.img[Tilemap.dattrong[i].caytrong.id][k] = Res.imgCayAnqua[k];
								}

							} else {
								for (byte k = 0; k < 3; k++) {
									Caytrong.img[Tilemap.dattrong[i].caytrong.id][k] = Res.caytrong
											.getImg(Tilemap.dattrong[i].caytrong.id
													+ "" + k);
								}
							}
						}
						Tilemap.dattrong[i].caytrong.name = m.reader()
								.readUTF();
						Tilemap.dattrong[i].caytrong.status = m.reader()
								.readByte();
						if(Caytrong.typeCaytrong[Tilemap.dattrong[i].caytrong.id] == 1){
							GameScr.setIndexAnqua(i , (byte)i);
						}else if(Tilemap.dattrong[i].caytrong.status == 3)
							Tilemap.dattrong[i].caytrong.status = 4;
						Tilemap.dattrong[i].caytrong.sao = m.reader().readByte();
						Tilemap.dattrong[i].caytrong.bonphan = m.reader().readBoolean();
						if(Tilemap.dattrong[i].caytrong.bonphan)
							Tilemap.dattrong[i].caytrong.bonphan(Tilemap.dattrong[i].x, Tilemap.dattrong[i].y);
						Tilemap.dattrong[i].caytrong.setTime(m.reader()
								.readShort());
					}
				}
			}
			if (Tilemap.mapID == 11)
				return;
		
		
		/**
		 * VAT NUOI
		 */
		GameScr.coixaygiotot = m.reader().readBoolean();
		GameScr.maxGiasuc = m.reader().readBoolean();
		GameScr.maxGiacam = m.reader().readBoolean();
		num = m.reader().readByte();
		if (num > 0){
			GameScr.vatnuois = new Vatnuoi[num];
		}
		Vatnuoi.xMax = 456;
		for (byte i = 0; i < num; i++) {
			GameScr.vatnuois[i] = new Vatnuoi(m.reader().readByte(), m.reader()
					.readByte(), m.reader().readByte(), m.reader().readByte(),
					m.reader().readBoolean(), m.reader().readByte(), m.reader()
							.readByte());
			if (Tilemap.mapID == 0) {
				if(GameScr.vatnuois[i].typeVN == 0){
					GameScr.vatnuois[i].x = Util.random(20, 29) * 24;
					GameScr.vatnuois[i].y = Util.random(10, 17) * 24;
					
				}else{
					GameScr.vatnuois[i].x = Util.random(19, 29) * 24;
					GameScr.vatnuois[i].y = Util.random(18, 23) * 24;
				}
			}
			if (Tilemap.mapID == 7){
				if(GameScr.vatnuois[i].typeVN == 0){
					GameScr.vatnuois[i].x = Util.random(19, 28) * 24;
					GameScr.vatnuois[i].y = Util.random(11, 18) * 24;
					
				}else{
					GameScr.vatnuois[i].x = Util.random(19, 28) * 24;
					GameScr.vatnuois[i].y = Util.random(19, 24) * 24;
				}
			}
			
			short time = m.reader().readShort();
			GameScr.vatnuois[i].timeChet = (short) (time / 60);
			GameScr.vatnuois[i].phutChet = (byte) (time % 60);
			
			if (GameScr.vatnuois[i].tinhtrang == 0) {
				time = m.reader().readShort();
				GameScr.vatnuois[i].timeDoi = (short) (time / 60);
				GameScr.vatnuois[i].phutDoi = (byte) (time % 60);
			}
			
			if (GameScr.vatnuois[i].bibenh){
				time = m.reader().readShort();
				GameScr.vatnuois[i].timeBenh = (short) (time / 60);
				GameScr.vatnuois[i].phutBenh = (byte) (time % 60);
				GameScr.vatnuois[i].act = 2;
			}
			
			if (GameScr.vatnuois[i].tuoi == 0) {
				time = m.reader().readShort();
				GameScr.vatnuois[i].timeST = (short) (time / 60);
				GameScr.vatnuois[i].phutST = (byte) (time % 60);
			} else if (GameScr.vatnuois[i].tuoi == 2) {
				time = m.reader().readShort();
				GameScr.vatnuois[i].timeMangthai = (short) (time / 60);
				GameScr.vatnuois[i].phutMangthai = (byte) (time % 60);
			} else if (GameScr.vatnuois[i].tuoi == 1) {
				time = m.reader().readShort();
				GameScr.vatnuois[i].timeSP = (short) (time / 60);
				GameScr.vatnuois[i].phutSP = (byte) (time % 60);
			} else if(GameScr.vatnuois[i].tuoi == 3){
				GameScr.vatnuois[i].idThuhoach = m.reader().readShort();
			}
			GameScr.vObj.addElement(GameScr.vatnuois[i]);
		}
		Ca.doi = m.reader().readBoolean();
	}

	
}
