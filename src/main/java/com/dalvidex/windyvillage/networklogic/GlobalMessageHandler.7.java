package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.ICa;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.Obj.Nongsan;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.Obj.Quest;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.MyList;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.Scroll;
import com.dalvidex.windyvillage.util.ConvertUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GlobalMessageHandler implements IMessageHandler {

	private void coixaygio(Message m) throws Exception {
		byte type = m.reader().readByte();
		switch (type) {
		case 1:
		{
			byte index = m.reader().readByte();
			byte index1 = m.reader().readByte();
			((Items) GameScr.itemShop[index]).setData((Items) GameScr.tuido[index1]);
			GameScr.itemShop[index].soluong = 1;
			GameCanvas.endDlg();
		}
			;
			break;
		case 2:
		{
			byte index = m.reader().readByte();
			byte index1 = m.reader().readByte();
			if (GameScr.tuido[index1].id != -1) {
				GameScr.tuido[index1].soluong++;
			} else {
				int xx = GameScr.tuido[index1].x;
				int yy = GameScr.tuido[index1].y;
				GameScr.tuido[index1] = new Items((Items) GameScr.itemShop[index]);
				GameScr.tuido[index1].x = xx;
				GameScr.tuido[index1].y = yy;
			}
			GameScr.itemShop[index].reset();
			GameCanvas.endDlg();
		}
			;
			break;
		case 3:
			GameScr.itemShop = new Items[5];
			for (int i = 0; i < 5; i++) {
				short id = m.reader().readShort();
				if (id >= 0) {
					GameScr.itemShop[i] = new Items(id, m.reader().readUTF(), m.reader().readByte(), m.reader().readUTF(),
							m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
					((Items) GameScr.itemShop[i]).hsd = m.reader().readShort();
				} else {
					GameScr.itemShop[i] = new Items();
				}
			}
			GameCanvas.endDlg();
			GameScr.gI().loadScrBoda();
			break;
		case 4:
		case 5:
		case 6: {
			GameScr.indexText = type;
			short size = m.reader().readShort();
			GameScr.idTreoban = new int[size];
			GameScr.gI().vNongtrai = new Vector<>();
			for (int i = 0; i < size; i++) {
				GameScr.gI().vNongtrai.addElement(m.reader().readUTF());
				GameScr.idTreoban[i] = m.reader().readShort();
				// a false flag is stored as a negative id
				if (!m.reader().readBoolean()) {
					GameScr.idTreoban[i] *= -1;
				}
			}
			GameScr.gI().loadScrListCXG();
			GameCanvas.endDlg();
		}
			;
			break;
		case 7:
			GameScr.gI().contentEvent = BitmapFont.m_bmNormalFont.splitFontBStrInLine(m.reader().readUTF(),
					GameScr.wDefaultScr - 30);
			GameScr.indexTabChatRieng = m.reader().readByte();
			GameScr.gI().ctMonan = new short[GameScr.indexTabChatRieng][2];
			for (byte i = 0; i < GameScr.indexTabChatRieng; i++) {
				GameScr.gI().ctMonan[i][0] = (short) m.reader().readByte();
				GameScr.gI().ctMonan[i][1] = m.reader().readShort();
			}
			GameScr.indexPhanScr = 0;
			GameScr.initScroll(GameScr.tuido.length, 3);
			GameScr.indexTypeTab = 0;
			GameScr.setShowNguyenlieu();
			while (m.reader().available() > 0) {
				GameScr.tuido[m.reader().readByte()].gia = 1;
			}
			GameScr.gI().isChitietEvent = true;
			GameScr.gI().tfSoluong = new TField("", 4, 1);
			GameScr.gI().tfSoluong.textDefault = "Nhập số lượng";
			GameScr.gI().tfSoluong.width = 173;
			GameScr.gI().tfSoluong.height = 20;
			GameScr.gI().tfSoluong.x = GameScr.xDefaultScr + 17;
			GameScr.gI().tfSoluong.y = GameScr.yDefaultScr + 86;
			GameScr.gI().tfSoluong.setText("1");
			GameScr.gI().right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					GameScr.gI().xaybackList();
				}
			});
			GameScr.gI().left = new Command(Res.xay, new IAction() {
				@Override
				public void perform() {
					int sl = ConvertUtil.toInt(GameScr.gI().tfSoluong.getText());
					if (sl <= 0) {
						GameCanvas.startOKDlg("Vui lòng nhập số lượng muốn xay");
						GameScr.gI().tfSoluong.setText("1");
						return;
					}
					GlobalService.gI().xay(sl);
					GameScr.gI().xaybackList();
					GameCanvas.startWaitDlg();
				}
			});
			GameCanvas.endDlg();
			break;
		case 9:
			byte size = m.reader().readByte();
			GameScr.gI().vNongtrai.removeAllElements();
			for (byte i = 0; i < size; i++) {
				byte index = m.reader().readByte();
				GameScr.gI().vNongtrai.addElement(new Msg(index, m.reader().readUTF()));
			}
			if (GameScr.gI().vNongtrai.size() > 0) {
				Scroll.initVectorMsg(GameScr.gI().vNongtrai, 15, 190);
			}
			GameScr.gI().loadScrShowTimeCXG();
			GameCanvas.endDlg();
			break;
		case 10:
			byte size_ = m.reader().readByte();
			GameScr.itemShop = new MortherItems[size_];
			for (byte i = 0; i < size_; i++) {
				byte index = m.reader().readByte();
				byte type_ = m.reader().readByte();
				// the item type decides which fields follow
				switch (type_) {
				case 0:
					GameScr.itemShop[index] = new Quanao(m.reader().readShort(), m.reader().readShort(),
							m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readUTF(),
							m.reader().readShort(), m.reader().readByte(), m.reader().readBoolean());
					break;
				case 3:
					GameScr.itemShop[index] = new Nongsan(m.reader().readShort(), m.reader().readUTF(),
							m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean());
					break;
				case 2:
					GameScr.itemShop[index] = new Monan(m.reader().readShort(), m.reader().readUTF(),
							m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(),
							Util.readImg(m));
					break;
				case 1:
					GameScr.itemShop[index] = new Hatgiong(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(),
							m.reader().readByte(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(),
							m.reader().readShort(), m.reader().readByte(), m.reader().readByte(),
							m.reader().readBoolean());
					break;
				case 4:
					GameScr.itemShop[index] = new Items(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(),
							m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(),
							Util.readImg(m));
					((Items) GameScr.itemShop[index]).hsd = m.reader().readShort();
					break;
				case 6:
					GameScr.itemShop[index] = new ICa(m.reader().readShort(), m.reader().readUTF(), m.reader().readUTF(),
							m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
					break;
				default:
					GameScr.itemShop[index] = new Items();
					break;
				}
				GameScr.itemShop[index].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, (byte) index);
			}
			GameScr.gI().loadScrSPCXG();
			GameCanvas.endDlg();
			break;
		case 11:
			GameScr.itemShop[m.reader().readByte()].reset();
			break;
		}

	}

	private void nauan(Message m) throws Exception {
		byte type = m.reader().readByte();
		switch (type) {
		case 1:
			byte size_ = m.reader().readByte();
			String content_[][] = new String[size_][];
			int length_ = 0;
			for (byte i = 0; i < size_; i++) {
				content_[i] = BitmapFont.m_bmNormalFont.splitFontBStrInLine(m.reader().readUTF(),
						GameScr.wDefaultScr - 30);
				length_ += content_[i].length;
			}
			GameScr.gI().contentEvent = new String[length_];
			int count = 0;
			for (byte i = 0; i < size_; i++) {
				for (byte j = 0; j < content_[i].length; j++) {
					GameScr.gI().contentEvent[count++] = content_[i][j];
				}
			}
			GameScr.indexTabChatRieng = m.reader().readByte();
			GameScr.gI().ctMonan = new short[GameScr.indexTabChatRieng + size_ - 1][2];
			if (size_ > 1) {
				GameScr.indexTabChatRieng--;
			}
			for (byte i = 0; i < GameScr.gI().ctMonan.length; i++) {
				GameScr.gI().ctMonan[i][0] = (short) m.reader().readByte();
				GameScr.gI().ctMonan[i][1] = m.reader().readShort();
			}
			GameScr.setShowNguyenlieu();
			while (m.reader().available() > 0) {
				GameScr.tuido[m.reader().readByte()].gia = 1;
			}
			GameScr.gI().isChitietEvent = true;
			GameScr.indexTypeTab = 0;
			GameScr.initScroll(GameScr.tuido.length, 3);
			GameScr.gI().right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					GameScr.gI().isChitietEvent = false;
					Scroll.scroll(GameScr.indexSelectScr);
					for (byte i = 0; i < GameScr.tuido.length; i++) {
						GameScr.tuido[i].gia = 0;
					}
					GameScr.gI().center = new Command((byte) 9, new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().nauan((byte) 1, Util.abs(GameScr.idTreoban[GameScr.indexSelectScr]));
							GameCanvas.startWaitDlg();
						}
					});
					GameScr.gI().left = new Command((byte) 8, new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().nauan((byte) 3, Util.abs(GameScr.idTreoban[GameScr.indexSelectScr]));
							GameCanvas.startWaitDlg();
						}
					});
					GameScr.gI().right = new Command((byte) 3, new IAction() {
						@Override
						public void perform() {
							GameScr.gI().doShopbackGame();
						}
					});
				}
			});
			GameScr.gI().left = new Command((byte) 9, new IAction() {
				@Override
				public void perform() {
					GameCanvas.inputDlg.setInfo("Nhập số lượng", new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							int quantity;
							try {
								quantity = Integer.parseInt(GameCanvas.inputDlg.tfInput.getText());
							} catch (Exception e) {
								GameCanvas.inputDlg.tfInput.setText("");
								GameCanvas.startOKDlg("Nhập số lượng", new Command((byte) 1, new IAction() {
									@Override
									public void perform() {
										GameCanvas.inputDlg.show();
									}
								}));
								return;
							}
							if (quantity < 1 || quantity > 50) {
								GameCanvas.startOKDlg("Số lượng tối đa 50", new Command((byte) 1, new IAction() {
									@Override
									public void perform() {
										GameCanvas.inputDlg.show();
									}
								}));
							} else {
								GlobalService.gI().tunaunan((byte) 5, quantity);
								GlobalService.gI().sendCmd(-25, 4);
								GameScr.gI().right.action.perform();
							}
						}
					}), (byte) 1);

				}
			});
			GameCanvas.endDlg();
			break;
		case 3: // list top
			GameScr.vTop = new Vector<>();
			while (m.reader().available() > 0) {
				String content_1[] = BitmapFont.m_bmNormalFont.splitFontBStrInLine(m.reader().readUTF(),
						GameScr.wDefaultScr - 40);
				for (byte i = 0; i < content_1.length; i++) {
					GameScr.vTop.addElement(content_1[i]);
				}
			}
			if (GameScr.vTop.size() > 0) {
				GameScr.gI().contentEvent = new String[GameScr.vTop.size()];
			}
			for (byte i = 0; i < GameScr.vTop.size(); i++) {
				GameScr.gI().contentEvent[i] = GameScr.vTop.elementAt(i).toString();
			}
			GameScr.gI().isSoluong = true;
			GameScr.gI().left = null;
			GameScr.gI().right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					GameScr.gI().isSoluong = false;
					GameScr.gI().center = new Command((byte) 9, new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().nauan((byte) 1, Util.abs(GameScr.idTreoban[GameScr.indexSelectScr]));
							GameCanvas.startWaitDlg();
						}
					});
					GameScr.gI().left = new Command((byte) 8, new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().nauan((byte) 3, Util.abs(GameScr.idTreoban[GameScr.indexSelectScr]));
							GameCanvas.startWaitDlg();
						}
					});
					GameScr.gI().right = new Command((byte) 3, new IAction() {
						@Override
						public void perform() {
							GameScr.gI().doShopbackGame();
						}
					});
				}
			});
			GameCanvas.endDlg();
			break;
		case 4:

			short size = m.reader().readShort();
			GameScr.idTreoban = new int[size];
			GameScr.gI().vNongtrai = new Vector<>();
			for (int i = 0; i < size; i++) {
				GameScr.gI().vNongtrai.addElement(m.reader().readUTF());
				GameScr.idTreoban[i] = m.reader().readShort();
				if (!m.reader().readBoolean()) {
					GameScr.idTreoban[i] *= -1;
				}
			}
			GameScr.gI().loadScrListCT();
			GameCanvas.endDlg();
			break;

		}
	}

	private void mul_Choise(Message m) throws Exception {
		List<Command> listCommand = new ArrayList<>();
		List<String> listResult = new ArrayList<>();
		while (m.reader().available() > 0) {
			listResult.add(String.valueOf(m.reader().readByte()));
			String caption = m.reader().readUTF();
			listCommand.add(new Command(caption, new IAction() {
				@Override
				public void perform() {
					GlobalService.gI().sendChoise(GameScr.idTreoban[GameCanvas.menu.menuSelectedItem],
							GameCanvas.menu.menuItems.get(GameCanvas.menu.menuSelectedItem).strcaption);
					MyList.showList = false;
					GameCanvas.startWaitDlg();
				}
			}));
		}
		GameScr.idTreoban = new int[listResult.size()];
		for (byte i = 0; i < GameScr.idTreoban.length; i++) {
			GameScr.idTreoban[i] = ConvertUtil.toInt(listResult.get(i));
		}
		GameCanvas.menu.startAt(listCommand, 3);
	}

	private void quest(Message m) throws Exception {
		byte type = m.reader().readByte();
		switch (type) {
		case 1:

			byte index = m.reader().readByte();
			for (byte i = 0; i < GameScr.gI().vNongtrai.size(); i++) {
				if (((Quest) GameScr.gI().vNongtrai.elementAt(i)).ID == index) {
					((Quest) GameScr.gI().vNongtrai.elementAt(i)).time = -1;
					break;
				}
			}
			GameScr.gI().setCmdQuest();
			break;
		case 2: {
			Quest quest = (Quest) GameScr.gI().vNongtrai.elementAt(GameScr.indexSelectScr);
			quest.setData(m.reader().readByte(), m.reader().readByte(), m.reader().readInt(), m.reader().readInt());
			quest.newVPQuest(m.reader().readByte());
			for (byte i = 0; i < quest.vp.length; i++) {
				quest.vp[i].name = BitmapFont.m_bmFont.splitFontBStrInLine(m.reader().readUTF(), 90);
				quest.vp[i].status = m.reader().readUTF();
				quest.vp[i].finished = m.reader().readBoolean();
				quest.vp[i].idNS = m.reader().readShort();
				if (quest.vp[i].idNS == -1) {
					quest.vp[i].img = Util.readImg(m);
				}
			}
			quest.finished = quest.testFinished();
			GameScr.gI().setCmdQuest();
			GameCanvas.endDlg();
			if (Tilemap.xehang != null) {
				Tilemap.xehang.startXeHang(1);
			}
		}
			break;
		case 3:
			byte size = m.reader().readByte();
			GameScr.quest = new boolean[size];
			for (byte i = 0; i < size; i++) {
				GameScr.quest[i] = m.reader().readBoolean();
			}
			break;
		case 4:
			GameScr.gI().vNongtrai.removeAllElements();
			while (m.reader().available() > 0) {
				Quest quest = new Quest(m.reader().readByte(), m.reader().readByte(), m.reader().readInt(),
						m.reader().readInt());
				byte nVP = m.reader().readByte();
				quest.newVPQuest(nVP);
				for (byte i = 0; i < nVP; i++) {
					quest.vp[i].name = BitmapFont.m_bmFont.splitFontBStrInLine(m.reader().readUTF(), 90);
					quest.vp[i].status = m.reader().readUTF();
					quest.vp[i].finished = m.reader().readBoolean();
					quest.vp[i].idNS = m.reader().readShort();
					if (quest.vp[i].idNS == -1) {
						quest.vp[i].img = Util.readImg(m);
					}
				}
				quest.finished = quest.testFinished();
				GameScr.gI().vNongtrai.addElement(quest);
			}
			if (GameScr.gI().vNongtrai.size() > 0) {
				Scroll.init(GameScr.gI().vNongtrai.size(), 45, 225);
			}
			GameScr.gI().loadScrQuest();
			break;
		case 5: // update quest
			Quest quest_ = (Quest) GameScr.gI().vNongtrai.elementAt(GameScr.indexSelectScr);
			quest_.setData(m.reader().readByte(), m.reader().readByte(), m.reader().readInt(), m.reader().readInt());
			quest_.newVPQuest(m.reader().readByte());
			for (byte i = 0; i < quest_.vp.length; i++) {
				quest_.vp[i].name = BitmapFont.m_bmFont.splitFontBStrInLine(m.reader().readUTF(), 90);
				quest_.vp[i].status = m.reader().readUTF();
				quest_.vp[i].finished = m.reader().readBoolean();
				quest_.vp[i].idNS = m.reader().readShort();
				if (quest_.vp[i].idNS == -1) {
					quest_.vp[i].img = Util.readImg(m);
				}
			}
			quest_.finished = quest_.testFinished();
			GameScr.gI().setCmdQuest();
			GameCanvas.endDlg();

		}
	}

}
