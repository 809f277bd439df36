/*
 * Places a character or fixed object on the map grid and handles its drawing and its tap action.
 * The constructor turns a tile column and row into a bottom-centred position and picks a height
 * per IDNPC. setData supplies sprite part indices and an idle chat line. update steps the standing
 * animation and periodically opens a chat bubble that updateChat later closes. paint layers the
 * parts from shared DataChar tables, and perform dispatches on IDNPC, mostly to GlobalService
 * requests behind a wait dialog or a menu.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.DataChar;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

public class NPC extends Obj {
	public static final byte NPC_MODAT = -100;

	public static final short NPC_LICH = 200;
	public static final short NPC_TUSACH = 201;
	public static final short NPC_GIUONGNGU = 202;
	public static final short NPC_KHUVUC = 203;
	public static final short NPC_MAIL = 204;
	public static final short NPC_BEP = 205;
	public static final short NPC_CHUANGOC_CXG = 206;
	public static final short NPC_BONL_CXG = 207;
	public static final short NPC_LAYSP_CXG = 208;
	public static final short NPC_DONGHO_CXG = 209;
	public static final short NPC_INFOR_GIASUC = 210;
	public static final short NPC_INFOR_GIACAM = 211;
	public static final short NPC_NHIEMVU = 212;
	public static final short NPC_MAYAPTRUNG = 213;
	public static final short NPC_HOCA = 214;
	public static final short NPC_NGOCMATTROI = 215;
	public static final short NPC_BANGTHONGBAO = 216;
	public static final short NPC_NHATKYFAM = 217;
	public static final short NPC_TOP = 218;

	public String strChat = "";
	public int wChat;
	public int hChat;
	public int xChat, yChat;
	public String[] chat;
	public String name = "";
	public short IDNPC;
	public int xDefault, yDefault;
	public byte leg = -1, body = -1, hair = -1, dir = 2, act = 8, frame;
	/**
	 * Height above the feet; startChat places the bubble this far above y.
	 */
	public byte h = 10;

	public byte timeChat = 0;
	/**
	 * Counter kept in 0 to 9999 that drives the idle chat cycle in update.
	 */
	public int time;
	/**
	 * Fetched once for the class; setData checks indices against DataChar.gI(0) as well.
	 */
	private static DataChar dataChar = DataChar.gI(0);
	public byte tick, value;
	public boolean show;

	public NPC(short idNPC, byte col, byte row) {
		typeObj = TYPE_NPC;
		this.IDNPC = idNPC;
		// x is the tile centre and y its bottom edge: col 2, row 3 gives 60 and 96.
		xDefault = col * 24 + 12;
		yDefault = (row + 1) * 24;
		x = xDefault;
		y = yDefault;
		// A random start offsets each NPC's chat cycle from the others.
		time = Util.random(0, 10000);

		// show is false for IDNPC 0 to 99 and true for negative ids and for 100 upwards.
		if (IDNPC >= 0 && IDNPC < 100) {
			show = false;
		} else {
			show = true;
		}
		switch (IDNPC) {
		case 21:
			h = 50;

			break;
		case NPC.NPC_MAIL:

			h = 30;
			break;
		case NPC.NPC_BEP:
			h = 30;
			break;
		case NPC.NPC_CHUANGOC_CXG:

			h = 30;

			break;
		case NPC.NPC_BONL_CXG:

			h = 37;

			break;
		case NPC.NPC_LAYSP_CXG:

			h = 30;

			break;
		case NPC.NPC_DONGHO_CXG:
			h = 25;
			break;
		case NPC.NPC_NHIEMVU:
			h = 35;
			break;
		case NPC.NPC_MAYAPTRUNG:
			// Only x is shifted; xDefault keeps the tile centre.
			x += 8;
			h = 37;
			break;
		case NPC.NPC_NGOCMATTROI:
			h = 25;
			x += 6;
			break;
		case NPC.NPC_BANGTHONGBAO:
		case NPC.NPC_NHATKYFAM:
			h = 30;
			break;
		case NPC.NPC_TOP:
			h = 35;
			break;

		case NPC.NPC_KHUVUC:
			h = 22;
			break;
		case NPC.NPC_INFOR_GIACAM:
		case NPC.NPC_INFOR_GIASUC:
			h = 20;
			break;
		default:
			break;
		}
	}

	public void setData(String name_, byte leg_, byte body_, byte hair_, byte h_, String strChat_) {
		this.name = name_;
		leg = leg_;
		// Only the upper bound is checked: an index past the table becomes 0, while -1 stays and
		// makes update and paint skip the character.
		if (leg >= DataChar.gI(0).legID.length)
			leg = 0;
		body = body_;
		if (body >= DataChar.gI(0).bodyID.length)
			body = 0;
		hair = hair_;
		if (hair >= DataChar.gI(0).partHair.length)
			hair = 0;
		h = h_;
		strChat = strChat_;
	}

	public void startChat(String str) {
		if (IDNPC == 27)
			wChat = 130;
		else
			wChat = 100;
		// Text is wrapped 10 pixels narrower than the bubble, leaving the 5-pixel margin used by
		// paintChat.
		chat = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, wChat - 10);
		// Each line takes 15 pixels, plus 10 for padding. The bubble is centred on x, with its
		// bottom 12 pixels above y - h: y = 96, h = 30 and 2 lines (hChat 40) give yChat = 14.
		hChat = chat.length * 15 + 10;
		xChat = x - wChat / 2;
		yChat = y - h - hChat - 12;
		timeChat = 120;
	}

	void updateChat() {
		if (chat == null)
			return;
		timeChat--;
		// Clearing chat stops both the countdown and paintChat.
		if (timeChat <= 0) {
			timeChat = 0;
			chat = null;
		}
	}

	public void paintChat(Graphics g) {
		if (chat == null)
			return;
		Paint.paintPopup(g, xChat, yChat, wChat, hChat, 0xffffff, 0);
		for (byte i = 0; i < chat.length; i++) {
			BitmapFont.drawNormalFont(g, chat[i], xChat + 5, yChat + 5 + i * 15, 0, 0);
		}
	}

	@Override
	public void update() {
		// Nothing advances while Util.noPaint is true, so the animation and chat timers pause.
		if (Util.noPaint(x, y))
			return;
		if (leg == -1 || body == -1)
			return;
		// standing animation
		if (act == 8) {
			// tick steps every fourth game tick and wraps at the FC_DUNG length; frame is the
			// table entry for tick.
			if (GameCanvas.gameTick % 4 == 0)
				tick++;
			if (tick >= DataChar.FC_DUNG.length)
				tick = 0;
			frame = DataChar.FC_DUNG[tick];
		}

		// The idle chat cycle runs only for NPCs given a non-empty strChat.
		if ("".equals(strChat))
			return;

		time++;
		// Because 10000 is a multiple of 500, wrapping keeps the spacing even: a bubble opens
		// every 500 updates and stays for about 120.
		if (time >= 10000)
			time = 0;
		if (time % 500 == 0) {
			startChat(strChat);
		}

		updateChat();
	}

	@Override
	public void paint(Graphics g) {
		if (IDNPC == NPC_MODAT) {
			g.drawImage(Res.imgMuadat, x, y, Graphics.BOTTOM | Graphics.HCENTER);
		} else if (IDNPC == NPC_KHUVUC) {
			BitmapFont.drawFontChar(g, GameScr.khuvuc + "", x - 2, y - 29, 2);

		}

		if (leg == -1 || body == -1)
			return;
		int xTemp;
		// Facing left (dir -1) moves the anchor to the other side, negates every dx through dir1
		// and passes transform 2, the MIDP mirror value.
		xTemp = (dir == -1) ? x + 9 : x - 9;
		int dir1 = (dir == -1) ? -1 : 1;
		int OTHER = (dir == -1) ? 40 : 36;
		int OTHER1 = (dir == -1) ? 24 : 20;
		int _trans = (dir == -1) ? 2 : 0;
		// facing left (-1) reuses the direction 0 sprites, mirrored
		int _tempDir = (dir == -1) ? 0 : dir;
		// A focused NPC gets the focus frame instead of the shadow; low-graphics mode also drops
		// the shadow.
		if (GameScr.objFocus == this)
			Res.frameFocus.drawSeriFrame(x, y - 2, 0, 3, g);
		else {
			if (!GameScr.lowGraphic)
				g.drawImage(Res.imgBongchar, x + (dir == -1 ? -3 : 2), y, 3);
		}
		if (leg != -1) {
			// Parts are drawn legs, body, head, hair, so later layers cover earlier ones.
			short idLeg = dataChar.legID[leg][_tempDir][frame];
			int xLeg = xTemp + dataChar.legDxDy[_tempDir][frame][0] * dir1;
			int yLeg = y + dataChar.legDxDy[_tempDir][frame][1];
			Data.drawSmallImage(g, idLeg, xLeg, yLeg, _trans, OTHER);
		}
		if (body != -1) {
			short idBody = dataChar.bodyID[body][_tempDir][frame];
			int xBody = xTemp + dataChar.bodyDxDy[_tempDir][frame][0] * dir1;
			int yBody = y + dataChar.bodyDxDy[_tempDir][frame][1];
			Data.drawSmallImage(g, idBody, xBody, yBody, _trans, OTHER);
		}

		int xHead = xTemp + dataChar.headDx[_tempDir][frame] * dir1;
		int yHead = y + dataChar.headDy[_tempDir][frame];

		// The head image is always column 1; only its offset follows frame.
		Data.drawSmallImage(g, dataChar.headID[_tempDir][1], xHead, yHead, _trans, OTHER);
		if (hair != -1) {
			Data.drawSmallImage(g, dataChar.partHair[hair][_tempDir].id,
					xHead + dataChar.partHair[hair][_tempDir].dx * dir1, yHead + dataChar.partHair[hair][_tempDir].dy,
					_trans, OTHER1);
		}
		BitmapFont.drawFontNPC(g, name, x, y - 38 - 20, Graphics.BOTTOM | Graphics.HCENTER);

	}

	@Override
	public void perform() {
		// The order of checks matters: -100 and 17 come first, then every IDNPC of 200 or more
		// goes to the switch and returns. The later >= 100 branch therefore only sees 100 to 199.
		if (IDNPC == NPC_MODAT) {
			GameCanvas.startWaitDlg();
			GlobalService.gI().sendCmd(-11, 7);
			return;
		} else if (IDNPC == 17) {
			// The upgrade screen opens only through the dialog's command.
			GameCanvas.startOKCancelDlg(
					"Đồ bạn nâng cấp có thể mất trạng thái vĩnh viễn của hạn sử dụng. Bạn muốn tiếp tục nâng cấp?",
					new Command((byte) 1, new IAction() {

				@Override
				public void perform() {
					GameCanvas.endDlg();
					GameScr.gI().loadScrNangcapdo();
				}
			}));
			return;
		} else if (IDNPC >= 200) {

			// An IDNPC of 200 or more with no case here does nothing.
			switch (IDNPC) {
			case NPC_LICH:
				GlobalService.gI().sendCmd(-19, 0);
				GameCanvas.startWaitDlg();
				break;
			case NPC_TUSACH:
				// Each menu entry sends its request only when chosen.
				List<Command> listTusach = new ArrayList<>();
				listTusach.add(new Command(Res.nhatky[2], new IAction() {

					@Override
					public void perform() {
						GameScr.gI().loadScrNhatky(0, 0);
						GlobalService.gI().getDiary(0);
					}
				}));

				listTusach.add(new Command("Hướng dẫn", new IAction() {

					@Override
					public void perform() {
						GlobalService.gI().huongdan(-1);
						GameCanvas.startWaitDlg();
					}
				}));

				listTusach.add(new Command("Tình trạng hôn nhân", new IAction() {

					@Override
					public void perform() {
						GlobalService.gI().getInforNPCTinhTrangHonNhan(IDNPC);
						GameCanvas.startWaitDlg();
					}
				}));

				GameCanvas.menu.startAt(listTusach, 2);
				break;
			case NPC_GIUONGNGU:
				// Leaves the current screen before sending the request.
				GameScr.gI().doBackGameScr();
				GlobalService.gI().sendCmd(-7, 3);
				GameCanvas.startWaitDlg();
				break;

			case NPC_KHUVUC:
				GlobalService.gI().sendCmd(-21, 0);
				GameCanvas.startWaitDlg();
				break;

			case NPC_MAIL:
				GameScr.gI().loadScrMail();
				break;

			case NPC_BEP:
				List<Command> listBep = new ArrayList<>();

				listBep.add(new Command("Nấu ăn theo công thức", new IAction() {

					@Override
					public void perform() {
						GlobalService.gI().sendCmd(-25, 4);
						GameCanvas.startWaitDlg();
					}
				}));
				listBep.add(new Command("Nấu ăn", new IAction() {

					@Override
					public void perform() {
						GameScr.gI().loadScrNauan();
					}
				}));

				GameCanvas.menu.startAt(listBep, 2);
				break;

			case NPC_CHUANGOC_CXG:
				List<Command> listbuyegg = new ArrayList<>();

				listbuyegg.add(new Command(Res.dalinhhongio[0], new IAction() {

					@Override
					public void perform() {

						GlobalService.gI().sendCmd(-26, 3);
						GameCanvas.startWaitDlg();

					}
				}));
				listbuyegg.add(new Command(Res.dalinhhongio[1], new IAction() {

					@Override
					public void perform() {
						GameScr.gI().loadScrEpda();
					}
				}));

				GameCanvas.menu.startAt(listbuyegg, 2);
				break;

			case NPC_BONL_CXG:
				List<Command> listss = new ArrayList<>();

				listss.add(new Command(Res.coixaygio[0], new IAction() {

					@Override
					public void perform() {

						GlobalService.gI().sendCmd(-26, 4);
						GameCanvas.startWaitDlg();
					}
				}));

				listss.add(new Command(Res.coixaygio[1], new IAction() {

					@Override
					public void perform() {

						GlobalService.gI().sendCmd(-26, 5);
						GameCanvas.startWaitDlg();
					}
				}));
				listss.add(new Command(Res.coixaygio[2], new IAction() {

					@Override
					public void perform() {

						GlobalService.gI().sendCmd(-26, 6);
						GameCanvas.startWaitDlg();
					}
				}));
				GameCanvas.menu.startAt(listss, 2);
				break;

			case NPC_LAYSP_CXG:
				GlobalService.gI().sendCmd(-26, 10);
				GameCanvas.startWaitDlg();
				break;

			case NPC_DONGHO_CXG:
				GlobalService.gI().sendCmd(-26, 9);
				GameCanvas.startWaitDlg();
				break;

			case NPC_NHIEMVU:
				GlobalService.gI().sendCmd(-23, 4);
				GameCanvas.startWaitDlg();
				break;

			case NPC_MAYAPTRUNG:
				// With Vatnuoi.typeTrung at 0 the screen opens locally without a request;
				// otherwise the server is asked.
				if (Vatnuoi.typeTrung == 0)
					GameScr.gI().loadScrAptrung();
				else {
					GlobalService.gI().sendCmd(-29, 2);
					GameCanvas.startWaitDlg();
				}
				break;

			case NPC_NGOCMATTROI:
				GameScr.gI().loadScrNgocmattroi();
				break;

			case NPC_BANGTHONGBAO:
				GlobalService.gI().sendCmd(-40, 5);
				GameCanvas.startWaitDlg();
				break;

			case NPC_TOP:
				GlobalService.gI().sendCmd(-20, 0);
				GameCanvas.startWaitDlg();
				break;

			case NPC_NHATKYFAM:
				GameScr.gI().loadScrNhatky(0, 2);
				GlobalService.gI().getDiary(2);
				break;

			case NPC_INFOR_GIASUC:
				// When GameScr.maxGiasuc is set, only the info request (-28, 2) is sent; otherwise
				// a menu offers it alongside (-28, 0). The GIACAM case works the same way with 3
				// and 1.
				if (GameScr.maxGiasuc) {
					GlobalService.gI().sendCmd(-28, 2);
					GameCanvas.startWaitDlg();
				} else {
					List<Command> listOpen = new ArrayList<>();
					listOpen.add(new Command("Xem thông tin", new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().sendCmd(-28, 2);
							GameCanvas.startWaitDlg();
						}
					}));
					listOpen.add(new Command("Mở rộng", new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().sendCmd(-28, 0);
							GameCanvas.startWaitDlg();

						}
					}));
					GameCanvas.menu.startAt(listOpen, 2);

				}
				break;

			case NPC_INFOR_GIACAM:
				if (GameScr.maxGiacam) {
					GlobalService.gI().sendCmd(-28, 3);
					GameCanvas.startWaitDlg();
				} else {
					List<Command> listOpenGiacam = new ArrayList<>();
					listOpenGiacam.add(new Command("Xem thông tin", new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().sendCmd(-28, 3);
							GameCanvas.startWaitDlg();
						}
					}));
					listOpenGiacam.add(new Command("Mở rộng", new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().sendCmd(-28, 1);
							GameCanvas.startWaitDlg();

						}
					}));
					GameCanvas.menu.startAt(listOpenGiacam, 2);

				}
				break;

			}

			return;
		}

		if (IDNPC >= 100) {
			GameCanvas.startWaitDlg();
			// Maps IDNPC 100 to 199 onto 0 to 99: 105 requests 5.
			GlobalService.gI().getInforNPC((IDNPC - 100));
			return;
		}

		// Id 0 gets a two-entry menu. Every other remaining id, meaning 1 to 99 except 17 and
		// negatives except -100, sends npc((byte) 0, IDNPC).
		if (IDNPC == 0) {
			List<Command> listTD = new ArrayList<>();

			listTD.add(new Command(Res.gdtd[0], new IAction() {

				@Override
				public void perform() {

					GlobalService.gI().getDataShopTudo(false);
					GameCanvas.startWaitDlg();
				}
			}));
			listTD.add(new Command(Res.gdtd[1], new IAction() {

				@Override
				public void perform() {

					GlobalService.gI().sendCmd(-22, 2);
					GameCanvas.startWaitDlg();
				}
			}));

			GameCanvas.menu.startAt(listTD, 2);
		} else {
			GlobalService.gI().npc((byte) 0, IDNPC);
			GameCanvas.startWaitDlg();

		}

	}

}
