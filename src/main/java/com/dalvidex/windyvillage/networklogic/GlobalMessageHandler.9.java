package com.dalvidex.windyvillage.networklogic;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Caytrong;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Friend;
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
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.IActionWithParam;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.Scroll;
import java.util.Vector;

public class GlobalMessageHandler implements IMessageHandler {

	private void tuQuanAo(Message msg) {
		try {
			byte type = msg.reader().readByte();
			switch (type) {
			case 0:
				GameScr.maxKhoQuanAo = msg.reader().readByte();
				byte len = msg.reader().readByte();
				if (len < GameScr.maxKhoQuanAo) {
					GameScr.khoQuanAo = new MortherItems[len + 1];
				} else {
					GameScr.khoQuanAo = new MortherItems[len];
				}
				for (byte j = 0; j < GameScr.khoQuanAo.length; j++) {
					GameScr.khoQuanAo[j] = new Quanao();
					GameScr.khoQuanAo[j].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, j);
				}

				while (msg.reader().available() > 0) {
					byte i = msg.reader().readByte();
					byte kq = msg.reader().readByte();

					switch (kq) {
					case 0:
						GameScr.khoQuanAo[i] = new Quanao(msg.reader()
								.readShort(), msg.reader().readShort(), msg
								.reader().readUTF(), msg.reader().readByte(),
								msg.reader().readByte(), msg.reader().readUTF(),
								msg.reader().readShort(), msg.reader()
										.readByte(), msg.reader()
										.readBoolean());
						break;
					}
					GameScr.khoQuanAo[i].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, i);
				}

				GameScr.initScroll(GameScr.khoQuanAo.length, 2);
				GameScr.gI().loadScrKhoQuanAo();
				break;
			case 1:
				byte b = msg.reader().readByte();
				int l = GameScr.khoQuanAo.length - 1;
				MortherItems[] temp = new MortherItems[l];
				for (byte i = 0; i < GameScr.khoQuanAo.length - 1; i++) {
					temp[i] = GameScr.khoQuanAo[i];
				}
				if (b < GameScr.maxKhoQuanAo) {
					GameScr.khoQuanAo = new MortherItems[b + 1];
				} else {
					GameScr.khoQuanAo = new MortherItems[b];
				}
				for (byte i = 0; i < GameScr.khoQuanAo.length; i++) {
					if (i < l) {
						GameScr.khoQuanAo[i] = temp[i];
					} else {
						GameScr.khoQuanAo[i] = new Quanao();
					}
					GameScr.khoQuanAo[i].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, i);
				}
				System.gc();
				GameScr.initScroll(GameScr.khoQuanAo.length, 2);
				GameScr.indexSelectScr = GameScr.khoQuanAo.length - 1;
				Scroll.scroll(GameScr.indexSelectScr);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("err", e.toString());
		}
	}

	private void kho(Message msg) throws Exception {
		try {
			byte type = msg.reader().readByte();
			switch (type) {
			case 0:
				GameScr.maxKho = msg.reader().readByte();
				byte len = msg.reader().readByte();
				if (len < GameScr.maxKho) {
					GameScr.kho = new MortherItems[len + 1];
				} else {
					GameScr.kho = new MortherItems[len];
				}
				for (byte j = 0; j < GameScr.kho.length; j++) {
					GameScr.kho[j] = new Quanao();
					GameScr.kho[j].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, j);
				}
				while (msg.reader().available() > 0) {
					byte i = msg.reader().readByte();
					byte kq = msg.reader().readByte();

					switch (kq) {
					case 0:
						GameScr.kho[i] = new Quanao(msg.reader().readShort(),
								msg.reader().readShort(), msg.reader()
										.readUTF(), msg.reader().readByte(),
								msg.reader().readByte(), msg.reader().readUTF(),
								msg.reader().readShort(), msg.reader()
										.readByte(), msg.reader()
										.readBoolean());
						break;
					case 1:
						GameScr.kho[i] = new Hatgiong(msg.reader().readShort(),
								msg.reader().readUTF(), msg.reader().readByte(),
								msg.reader().readByte(), msg.reader().readUTF(),
								msg.reader().readByte(), msg.reader().readByte(),
								msg.reader().readShort(), msg.reader()
										.readByte(), msg.reader().readByte(),
								msg.reader().readBoolean());
						break;
					case 2:
						GameScr.kho[i] = new Monan(msg.reader().readShort(),
								msg.reader().readUTF(), msg.reader().readUTF(),
								msg.reader().readByte(), msg.reader().readByte(),
								msg.reader().readBoolean(), Util.readImg(msg));
						break;
					case 3:
						GameScr.kho[i] = new Nongsan(msg.reader().readShort(),
								msg.reader().readUTF(), msg.reader().readUTF(),
								msg.reader().readByte(), msg.reader().readByte(),
								msg.reader().readBoolean());
						break;
					case 4:
						GameScr.kho[i] = new Items(msg.reader().readShort(),
								msg.reader().readUTF(), msg.reader().readByte(),
								msg.reader().readUTF(), msg.reader().readByte(),
								msg.reader().readByte(),
								msg.reader().readBoolean(), Util.readImg(msg));
						((Items) GameScr.kho[i]).hsd = msg.reader()
								.readShort();
						break;
					case 6:
						GameScr.kho[i] = new ICa(msg.reader().readShort(),
								msg.reader().readUTF(), msg.reader().readUTF(),
								msg.reader().readByte(), msg.reader().readByte(),
								msg.reader().readBoolean(), Util.readImg(msg));
						break;
					}
					GameScr.kho[i].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, i);
				}
				GameScr.initScroll(GameScr.kho.length, 2);
				GameScr.gI().loadScrKho();
				break;
			case 1:
				byte b = msg.reader().readByte();
				int l = GameScr.kho.length - 1;
				MortherItems[] temp = new MortherItems[l];
				for (byte i = 0; i < GameScr.kho.length - 1; i++) {
					temp[i] = GameScr.kho[i];
				}
				if (b < GameScr.maxKho) {
					GameScr.kho = new MortherItems[b + 1];
				} else {
					GameScr.kho = new MortherItems[b];
				}
				for (byte i = 0; i < GameScr.kho.length; i++) {
					if (i < l) {
						GameScr.kho[i] = temp[i];
					} else {
						GameScr.kho[i] = new Hatgiong();
					}
					GameScr.kho[i].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, i);
				}
				System.gc();
				GameScr.initScroll(GameScr.kho.length, 2);
				GameScr.indexSelectScr = GameScr.kho.length - 1;
				Scroll.scroll(GameScr.indexSelectScr);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("err", e.toString());
		}
	}

	private void getDiary(Message msg) throws Exception {
		GameScr.gI().vNongtrai.removeAllElements();
		while (msg.reader().available() > 0) {
			GameScr.gI().vNongtrai.addElement(new Msg(-1, msg.reader().readUTF()));
		}
		if (GameScr.gI().vNongtrai.size() > 0) {
			Scroll.initVectorMsg(GameScr.gI().vNongtrai, 15, Paint.hScrTab);
		}
	}

	private void mail(Message msg) throws Exception {
		boolean isMail = false;
		byte type = msg.reader().readByte();

		switch (type) {
		case 2:
			GameScr.vMail = new Vector[] { new Vector(), new Vector() };
			byte c = msg.reader().readByte();
			for (byte i = 0; i < c; i++) {
				GameScr.vMail[0].addElement(new Msg(-1, msg.reader().readUTF()));
			}
			if (c > 0) {
				GameScr.indexTypeTab = 0;
				isMail = true;
			}
			while (msg.reader().available() > 0) {
				GameScr.vMail[1].addElement(new Msg(msg.reader().readInt(), msg
						.reader().readUTF()));
				GameScr.indexTypeTab = 1;
				isMail = true;
			}
			GameScr.isShowScrmail = isMail;
			if (isMail && GameScr.idCutScreen == 100) {
				GameScr.gI().loadScrMail();
			}

			break;
		case 3:
			byte t = msg.reader().readByte();
			if (t == 0) {
				GameScr.vMail[0].addElement(new Msg(-1, msg.reader().readUTF()));
				GameScr.indexTypeTab = 0;
			} else {
				GameScr.vMail[1].addElement(new Msg(msg.reader().readInt(), msg
						.reader().readUTF()));
				GameScr.indexTypeTab = 1;
			}
			if (GameScr.showMail == -1
					|| GameScr.showMail == GameScr.indexTypeTab) {
				GameScr.showMail = GameScr.indexTypeTab;
			} else {
				GameScr.showMail = 2;
			}
			break;
		}
	}

	private void friend(Message msg) throws Exception {
		byte status = msg.reader().readByte();
		int userID;
		switch (status) {
		case 0:
			while (msg.reader().available() > 0) {
				GameScr.vFriend.add(new Friend(msg.reader().readByte(), msg
						.reader().readInt(), msg.reader().readUTF(), msg
						.reader().readShort()));
			}
			break;
		case 1:
			// remove
			userID = msg.reader().readInt();
			for (byte i = 0; i < GameScr.vFriend.size(); i++) {
				Friend f = GameScr.vFriend.get(i);
				if (f.userID == userID) {
					GameScr.vFriend.remove(f);
					if (GameScr.vFriend.size() == 0) {
						GameScr.gI().left = null;
						GameScr.gI().center = null;
					} else if (GameScr.vFriend.size() <= GameScr.indexSelectScr) {
						GameScr.indexSelectScr = GameScr.vFriend.size() - 1;
					}
					Scroll.scroll(GameScr.indexSelectScr);
					break;
				}
			}
			GameCanvas.endDlg();
			break;
		case 2:
			GameScr.vFriend.clear();
			while (msg.reader().available() > 0) {
				Friend f = new Friend(msg.reader().readByte(), msg.reader()
						.readInt(), msg.reader().readUTF());
				if (f.status == 0) {
					f.lv = "" + msg.reader().readShort();
				}
				GameScr.vFriend.add(f);
			}
			for (int i = 0; i < GameScr.vFriend.size(); i++) {
				Friend f = GameScr.vFriend.get(i);
				if (f.status == 1) {
					GameScr.vFriend.remove(i);
					GameScr.vFriend.add(f);
				}
			}
			GameCanvas.endDlg();
			break;
		}
	}

	private void openDlg(Message msg) throws Exception {
		final byte type = msg.reader().readByte();
		String title = msg.reader().readUTF();
		byte maxLen = msg.reader().readByte();
		GameMidlet.instance.openAndroidTextBox(title, Res.empty, 50,
				maxLen, new IActionWithParam() {
					@Override
					public void perform(Object... params) {
						if (params == null) {
							return;
						}
						String str = params[0].toString();
						if (str.trim().length() == 0) {
							return;
						}
						GlobalService.gI().sendInputDlg(type, str);
						GameCanvas.endDlg();
					}
				}, new IActionWithParam() {
					@Override
					public void perform(Object... params) {
						GameCanvas.endDlg();
					}
				});
	}

	private void getInfor(Message msg) throws Exception {
		GameCanvas.startOKDlg(msg.reader().readUTF());
	}

	private void chat(Message msg) throws Exception {
		byte in = msg.reader().readByte();
		String str;
		switch (in) {
		case 0:
			int id = msg.reader().readInt();
			Char char1 = GameScr.findChar(id);
			if (char1 != null) {
				str = msg.reader().readUTF();
				char1.startChat(str);
			}
			break;
		case 1:
			str = msg.reader().readUTF() + ": ";
			String text = msg.reader().readUTF();
			GameScr.addChatTheGioi(str, text);
			String[] temp = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str + text,
					140);
			for (byte i = 0; i < temp.length; i++) {
				GameScr.vChat[0].addElement(temp[i]);
			}
			break;
		case 2:
			str = msg.reader().readUTF() + ": ";
			str += msg.reader().readUTF();
			temp = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 140);
			for (byte i = 0; i < temp.length; i++) {
				GameScr.vChat[1].addElement(temp[i]);
			}
			if (GameScr.SCR != 4) {
				GameScr.chatFocus[1] = true;
			} else if (GameScr.indexTypeTabChat != 1) {
				GameScr.chatFocus[1] = true;
			}
			break;
		case 3:
			GameScr.gI().addChat(msg.reader().readInt(),
					msg.reader().readUTF(), msg.reader().readUTF());
			if (GameScr.SCR != 4) {
				if (Res.imgChat == null) {
					Res.imgChat = Res.main.getImg("iconChat");
				}
			} else if (GameScr.indexTypeTabChat != 2) {
				GameScr.chatFocus[2] = true;
			}
			break;
		}
	}

	private void farmAction(Message msg) throws Exception {
		byte type = msg.reader().readByte();
		switch (type) {
		case 0:
			Char char1 = GameScr.findChar(msg.reader().readInt());
			if (char1 != null) {
				char1.addMove((short) -2, (short) msg.reader().readByte());
			}
			break;
		case 1:
			char1 = GameScr.findChar(msg.reader().readInt());
			if (char1 != null) {
				char1.addMove((short) -3, (short) msg.reader().readByte());
			}
			break;
		case 2:
			char1 = GameScr.findChar(msg.reader().readInt());
			if (char1 != null) {
				byte pos = msg.reader().readByte();
				char1.addMove((short) -4, (short) pos);
				short id = msg.reader().readShort();
				String name = msg.reader().readUTF();
				byte saoo = msg.reader().readByte();
				Tilemap.dattrong[pos].caytrong.id = id;
				Tilemap.dattrong[pos].caytrong.setIdIcon();
				Tilemap.dattrong[pos].caytrong.name = name;
				Tilemap.dattrong[pos].caytrong.sao = saoo;
				if (Caytrong.timeSinhtruong[id] == null) {
					GlobalService.gI().inforTree(id, pos);
				}
			}
			break;
		case 3:
			byte sao;
			int x;
			short time;
			byte status = msg.reader().readByte();
			sao = msg.reader().readByte();
			time = msg.reader().readShort();
			x = GameScr.EXP;
			GameScr.EXP = msg.reader().readInt();
			char1 = GameScr.findChar(msg.reader().readInt());
			byte vt = msg.reader().readByte();

			Tilemap.dattrong[vt].caytrong.status = status;
			if (Caytrong.typeCaytrong[Tilemap.dattrong[vt].caytrong.id] == 0) {
				if (Tilemap.dattrong[vt].caytrong.status == 3) {
					Tilemap.dattrong[vt].caytrong.status = 4;
				}
			}
			Tilemap.dattrong[vt].caytrong.sao = sao;
			Tilemap.dattrong[vt].caytrong.setTime(time);
			if (char1 == Char.gI()) {
				GameScr.gI().testCmdNongtrai();
				GameScr.startFlyText(2, GameScr.EXP - x);
			} else {
				if (char1 != null) {
					char1.addMove((short) -7, (short) vt);
				}
			}
			break;
		case 4:
			char1 = GameScr.findChar(msg.reader().readInt());
			if (char1 != null) {
				byte p = msg.reader().readByte();
				if (char1 != Char.gI()) {
					char1.addMove((short) -5, (short) p);
				}
				Tilemap.dattrong[p].caytrong.doThuhoach(msg.reader().readShort(), msg.reader().readByte(), p);
				if (char1 == Char.gI()) {
					GameScr.gI().testCmdNongtrai();
				}
			}
			break;
		case 5:
			char1 = GameScr.findChar(msg.reader().readInt());
			if (char1 != null) {
				char1.addMove((short) -6, (short) msg.reader().readByte());
			}
			break;
		}

	}


}
