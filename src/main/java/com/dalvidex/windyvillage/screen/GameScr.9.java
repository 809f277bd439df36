package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Chatrieng;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.IActionWithParam;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen
{
	public static GameScr instance;
	public static byte maxTuido;
	public static MortherItems[] tuido;
	public static int cmy;
	public static int w;
	public static int[] money = new int[2];
	public static long openScrTime = 0;
	public static byte SCR = -1;
	public static byte indexOdat = -1;
	public int tickChat;
	Command chatCmd;
	public int xChat = w;
	// 0: the gioi
	// 1: bang
	// 2: rieng
	public static int indexTypeTabChat = 0;
	public static Vector[] vChat = new Vector[] { new Vector(),
			new Vector(), new Vector() };
	public static boolean[] chatFocus = new boolean[] { false,
			false, false };
	public int xCloseTab, yCloseTab;
	public static byte indexTabChatRieng = 0;
	public TField tfChat;
	public static Vector vChatThegioi;
  
	/**
	 * vChatThegioi holds (sender prefix, message) pairs, so it needs at least two elements. The
	 * pair slides in from w at 40 px per tick, holds at x=5 for 25 ticks, then scrolls left 2 px
	 * per tick.
	 */
	public void updateChatThegioi()
	{
		if (vChatThegioi == null || vChatThegioi.size() == 0)
			return;
		if (tickChat > 0)
		{
			tickChat--;
			if (tickChat == 0)
			{
				// Dropping below zero sends the next step down the slow-scroll branch. Left at 5,
				// the slide-in branch would snap it back to 5 and restart the 25-tick hold
				// forever.
				xChat = -1;
			}
		}
		if (tickChat == 0)
		{
			if (xChat > 0)
			{
				xChat -= 40;
				if (xChat <= 5)
				{
					tickChat = 25;
					xChat = 5;
				}
			}
			else xChat -= 2;
		}
		// The ticker pair is removed only once the sender and the message have both scrolled fully
		// off the left edge; both are measured with the normal font, as a pair.
		if (xChat <= -(BitmapFont.m_bmNormalFont.stringWidth(vChatThegioi.elementAt(1).toString()) + BitmapFont.m_bmNormalFont.stringWidth(vChatThegioi.elementAt(0).toString())))
		{
			xChat = w;
			tickChat = 0;
			vChatThegioi.removeElementAt(0);
			vChatThegioi.removeElementAt(0);
		}
	}

	public void paintChatThegioi(Graphics g)
	{
		if (vChatThegioi == null || vChatThegioi.size() == 0)
			return;
		Util.resetTrans(g);
		Paint.paintPopup(g, 2, 1, w - 4, 20, 0xffffff, 0);
		g.setClip(4, 1, w - 3, 20);
		BitmapFont.drawBoldFont(g, vChatThegioi.firstElement().toString(), xChat, 11, 0, 6);
		BitmapFont.drawNormalFont(g, vChatThegioi.elementAt(1).toString(), xChat + BitmapFont.m_bmFont.stringWidth(vChatThegioi.firstElement().toString()), 11, 0, 6);
	}

	public static int xDefaultScr, yDefaultScr, wDefaultScr,
			hDefaultScr;
	public static int indexSelectScr;
	public static byte indexPhanScr;

	public void loadScrChatFull(byte b)
	{
		indexTypeTabChat = b;
		indexPhanScr = 0;

		// SCR 4 routes input to updateKeyScrChatFull in updateKeyScr.
		SCR = 4;
		openScrTime = System.currentTimeMillis();
		// The text field is reused across openings and only repositioned at the bottom of the
		// screen area.
		if (tfChat == null)
		{
			tfChat = new TField(Res.empty, 50, 0);
		}
		tfChat.width = wDefaultScr - 10;
		tfChat.height = 20;
		tfChat.x = xDefaultScr + 5;
		tfChat.y = yDefaultScr + hDefaultScr - tfChat.height + 5;
		tfChat.textDefault = Res.empty;
		if(indexTypeTabChat == 0)
			tfChat.textDefault = Res.phichat;
		right = new Command((byte) 2, new IAction()
		{
			public void perform()
			{
				tfChat = null;
				if (indexOdat != -1)
				{
					testCmdNongtrai();
				}
				doBackGameScr();
				vChatThegioi = null;
				// On close, only the 5 newest private conversations are kept; the oldest are
				// dropped from the front.
				while(vChat[2].size()>5)
				{
					vChat[2].removeElementAt(0);
				}
			}
		});

		center = chatCmd = new Command((byte) 1, new IAction()
		{
			public void perform()
			{
				// chat rieng
				if (indexTypeTabChat == 2)
				{
					if (vChat[2].size() == 0)
					{
						// With no private conversations open, the center key offers the friend
						// list instead of sending.
						GameCanvas.startOKCancelDlg("Hiện bạn đang không có chat riêng với ai, bạn có muốn lấy danh sách bạn bè để chat riêng không?", new Command((byte) 1, new IAction()
						{
							public void perform()
							{
								loadScrFriend();
								GameCanvas.endDlg();
							}
						}));
					}
					else
					{
						String messageChat = tfChat.getText().trim();
						if (messageChat.compareTo("") == 0)
							return;
						Chatrieng c = (Chatrieng) vChat[2]
								.elementAt(indexTabChatRieng);
						c.chat(Char.gI().name + ": " + messageChat);
						Scroll.scrollVector(c.vChat.size());
						indexSelectScr = c.vChat.size() - 1;
						GlobalService.gI().chatRieng(c.userID,
								messageChat);
						tfChat.setText("");
					}
				}
				// After a private send the field has been cleared, so this returns before the
				// guild and world branches run.
				if (tfChat.getText().trim().compareTo("") == 0)
					return;
				if (indexTypeTabChat == 1)
				{
					// bang
					String[] chatStr = BitmapFont.m_bmNormalFont
							.splitFontBStrInLine(
									Char.gI().name + ": " + tfChat.getText(),
									170);
					for (byte i = 0; i < chatStr.length; i++)
						vChat[1].addElement(chatStr[i]);
					Scroll.scrollVector(vChat[1].size());
					indexSelectScr = vChat[1].size() - 1;
					GlobalService.gI().chat((byte) 2, tfChat.getText());
					tfChat.setText("");
				} else if (indexTypeTabChat == 0)
				{
					// Only the local echo depends on money[1] being at least 10. The world message
					// is sent to the server either way.
					if (money[1] >= 10)
					{
						String[] chatStr = BitmapFont.m_bmNormalFont
                                .splitFontBStrInLine(
										Char.gI().name + ": " + tfChat.getText(),
                                        170);
						for (byte i = 0; i < chatStr.length; i++)
							vChat[0].addElement(chatStr[i]);
						addChatTheGioi(Char.gI().name + ": ", tfChat.getText());
						Scroll.scrollVector(vChat[0].size());
						indexSelectScr = vChat[0].size() - 1;
					}
					GlobalService.gI().chat((byte) 1, tfChat.getText());
					tfChat.setText("");
				}
			}
		});
		tfChat.defaultCmd = chatCmd;
		left = null;
		if (indexTypeTabChat == 2)
		{
			if (vChat[2].size() > 0)
			{
				Scroll.initVector(
						((Chatrieng) vChat[2].elementAt(indexTabChatRieng)).vChat,
						15, Paint.hScrTab - 40);
			}
		} else
			Scroll.initVector(vChat[indexTypeTabChat], 15, Paint.hScrTab
					- 20);
		Res.imgChat = null;
	}

	public void updateChatFull()
	{
		if (vChat == null)
			return;
		// Each history is capped at 25 lines, dropping the oldest first.
		for (byte i = 0; i < vChat[2].size(); i++)
		{
			Chatrieng c = (Chatrieng) vChat[2].elementAt(i);
			while (c.vChat.size() > 25)
			{
				c.vChat.remove(0);
			}
		}
		while (vChat[1].size() > 25)
		{
			vChat[1].removeElementAt(0);
		}
		while (vChat[0].size() > 25)
		{
			vChat[0].removeElementAt(0);
		}
	}

	public void updateKeyScrChatFull()
	{
		if (GameCanvas.isPointerDown == false
				&& GameCanvas.isPointerReleased(xDefaultScr + 15,
						yDefaultScr + (indexTypeTabChat == 2 ? 72 : 50),
						wDefaultScr - 30, Paint.hScrTab
								- (indexTypeTabChat == 2 ? 40 : 17)))
			Scroll.scrollPointer();
		if (GameCanvas.isPointerClick)
		{
			for (byte i = 0; i < Res.trochuyen.length; i++)
				if (GameCanvas.isPointerReleasedCmd(xDefaultScr + 15 + i * 29,
						yDefaultScr + 22, 24, 24))
				{
					indexTypeTabChat = i;
					indexPhanScr = 0;
					chatFocus[i] = false;
					if(i != 2){
						Scroll.initVector(vChat[i], 15, Paint.hScrTab
							- 20);
					}
					else{
						if(vChat[2].size()>0)
							Scroll.initVector(((Chatrieng)vChat[2].elementAt(indexTabChatRieng)).vChat, 15, Paint.hScrTab
							- 40);
					}
					Scroll.scrollVectorMax();
					if(indexTypeTabChat == 0)
						tfChat.textDefault = Res.phichat;
					else tfChat.textDefault = Res.empty;
					break;
				}
			if (GameCanvas.isPointerReleasedCmd(xCloseTab - Res.iconMenuWidth,
					yCloseTab, Res.iconMenuWidth, Res.iconMenuHeight))
			{
				// Closing the last private conversation first switches back to the world tab,
				// because the private tab has nothing left to show.
				if (vChat[2].size() == 1)
				{
					indexTypeTabChat = 0;
					indexPhanScr = 0;
					indexTabChatRieng = 0;
				}
				if (vChat[2].size() > 0)
				{
					// The selection resets to the first tab, since the removed index may now be
					// out of range.
					vChat[2].removeElementAt(indexTabChatRieng);
					indexTabChatRieng = 0;

				}
			} else
			{
				int x = xDefaultScr + 16;
				for (byte i = 0; i < vChat[2].size(); i++)
				{
					Chatrieng c = (Chatrieng) vChat[2].elementAt(i);
					if (GameCanvas.isPointerReleasedCmd(x, yDefaultScr + 49,
							c.getW(), 20))
					{
						indexTabChatRieng = i;
						indexPhanScr = 1;
						Scroll.initVector(c.vChat, 15, Paint.hScrTab - 40);
						Scroll.scrollVectorMax();
						setWTabChatRieng(indexTabChatRieng);
						break;
					} else
						x += c.getW();
				}
			}
		}
		if (tfChat != null)
			tfChat.update();
	}

	public void setWTabChatRieng(byte index)
	{
		indexTabChatRieng = index;
		Chatrieng c = (Chatrieng) vChat[2].elementAt(index);
		c.isFocus = false;
		int wMin = BitmapFont.m_bmFont.stringWidth(c.name) + Res.iconMenuWidth;
		// Tabs share 175 px. If the selected name fits an equal share, all tabs get 175/n.
		// Otherwise, with 3 tabs and wMin=80, the others get (175-82)/2=46 and the selected tab
		// 175-92=83, so the total stays exactly 175.
		if (wMin <= 175 / vChat[2].size())
		{
			for (byte i = 0; i < vChat[2].size(); i++)
			{
				((Chatrieng) vChat[2].elementAt(i)).setW(175 / vChat[2].size());
			}
		} else
		{
			c.setW(wMin + 2);
			int wMax = 175 - wMin - 2;
			int w = wMax / (vChat[2].size() - 1);
			for (byte i = 0; i < vChat[2].size(); i++)
			{
				if (i != indexTabChatRieng)
				{
					((Chatrieng) vChat[2].elementAt(i)).setW(w);
				}
			}
			((Chatrieng) vChat[2].elementAt(indexTabChatRieng)).setW(175
					- w * (vChat[2].size() - 1));
		}
	}

	public void paintScrChatFull(Graphics g)
	{
		int indexSelect = -1;
		// The tab icon is highlighted only while focus is on the icon row (indexPhanScr 0).
		// Selecting a private tab sets indexPhanScr to 1.
		if (indexPhanScr == 0)
			indexSelect = indexTypeTabChat;
		Paint.paintPopupScr(g, Res.trochuyen[indexTypeTabChat]);

		for (byte i = 0; i < 3; i++)
		{
			g.drawImage(Res.imgO, xDefaultScr + 15 + i * 29, yDefaultScr + 22,
					0);
			// A tab with unread chat blinks, showing its icon on 4 of every 8 ticks.
			if(Res.frmChat != null && (!chatFocus[i] || (chatFocus[i] && GameCanvas.gameTick % 8 >= 4)))
				Res.frmChat.drawFrame(Paint.getChatIcon(i),
						xDefaultScr + 15 + 12 + i * 29, yDefaultScr + 22 + 12,
						0, 3, g);
			if (indexSelect == i)
				Paint.paintSelectDraw(g, xDefaultScr + 15 + i * 29,
						yDefaultScr + 22, 24, 24);
		}

		g.setColor(Paint.colorDrawRect);
		g.drawRoundRect(xDefaultScr + 15, yDefaultScr + 49, wDefaultScr - 30,
				Paint.hScrTab - 7, 10, 10);
		if (tfChat != null)
			tfChat.paint(g);
		if (indexTypeTabChat == 2)
		{
			xCloseTab = 0;
			yCloseTab = 0;
			int xp = xDefaultScr + 16;
			for (byte i = 0; i < vChat[2].size(); i++)
			{
				Chatrieng c = (Chatrieng) vChat[2].elementAt(i);
				if (indexTabChatRieng == i)
				{
					Paint.paintPopupRect(g, xp, yDefaultScr + 49, c.getW(), 20,
							0xffe9a4, Paint.colorFonTab);
					xCloseTab = xp + c.getW();
					yCloseTab = yDefaultScr + 49;
				} else
				{
					Paint.paintPopupRect(g, xp, yDefaultScr + 49, c.getW(), 20,
							c.isFocus ? 0xf9a93d : Paint.colorTab,
							Paint.colorFonTab);
				}
				// Names wider than their tab are not drawn.
				if (BitmapFont.m_bmFont.stringWidth(c.name) <= c.getW())
				{
					if (indexTabChatRieng == i)
					{
						// The selected tab centres its name in the space left of the close icon.
						BitmapFont.drawBoldFont(g, c.name, xp + (c.getW() - Res.iconMenuWidth)/2, yDefaultScr + 60,
								Paint.colorFonTab, 3);
					} else
					{
						BitmapFont.drawBoldFont(g, c.name, xp + c.getW() / 2,
								yDefaultScr + 60, Paint.colorFonTab,
								3);
					}
				}
				xp += c.getW();
			}
			// The close icon is drawn at the right edge of the selected tab. updateKeyScrChatFull
			// hit-tests the iconMenuWidth pixels to the left of xCloseTab, which paint sets on
			// each frame.
			if (xCloseTab != 0 && yCloseTab != 0)
				Res.frameIconMenu.drawFrame(2, xCloseTab, yCloseTab, 0,
						24, g);
		}
		// The private tab reserves a 20 px strip for conversation tabs, so its message area starts
		// 22 px lower and is 23 px shorter. The pointer region in updateKeyScrChatFull and the
		// Scroll.initVector heights follow the same split.
		g.setClip(xDefaultScr + 15, yDefaultScr + (indexTypeTabChat == 2 ? 72
				: 50), wDefaultScr - 30, Paint.hScrTab
				- (indexTypeTabChat == 2 ? 40 : 17));
		// Rows are 15 px apart, matching the row height given to Scroll.initVector.
		g.translate(0, -Scroll.cmy);
		if (indexTypeTabChat == 2 && vChat[2].size() > 0)
		{
			Chatrieng c = (Chatrieng) vChat[2].elementAt(indexTabChatRieng);
			for (byte i = 0; i < c.vChat.size(); i++)
			{
				BitmapFont.drawNormalFont(g, c.vChat.elementAt(i).toString(),
						xDefaultScr + 18, yDefaultScr + 72 + 15 * i, 0,
						0);
			}
		} else
		{

			for (byte i = 0; i < vChat[indexTypeTabChat].size(); i++)
			{
				BitmapFont.drawNormalFont(g, vChat[indexTypeTabChat].elementAt(
						i).toString(), xDefaultScr + 18, yDefaultScr + 50
						+ 15 * i, 0, 0);
			}
		}
	}
  
  

	/**
	 * Handlers that return nothing, and SCR values with no case, fall through to false.
	 */
	boolean updateKeyScr()
	{
		switch (SCR)
		{
		case 0:
			return updateKeyScrInforChar();
		case 1:
			return updateKeyScrHatgiong();
		case 2:
			return updateKeyScrShop();
		case 3:
			return updateKeyScrPhanbon();
		case 4:
			updateKeyScrChatFull();
			break;
		case 5:
			return updateKeyScrFriend();
		case 6:
			return updateKeyScrMail();
		case 7:
			return updateKeyScrNhatky();
		case 8:
			return updateKeyScrKho();
		case 9:
			return updateKeyScrTop();
		case 10:
			return updateKeyScrLich();
		case 11:
			updateKeyScrKhuvuc();
			break;
		case 12:
			return updateKeyScrGianhangTudo();
		case 13:
			return updateKeyScrMuahangTudo();
		case 14:
			updateKeyScrTangqua();
			break;
		case 15:
			return updateKeyScrQuatang();
		case 16:
			return updateKeyScrQuest();
		case 17:
			updateKeyScrOpenPocket();
			break;
		case 18:
			updateKeyScrTopEvent();
			break;
		case 19:
			updateKeyScrQuatangEvent();
			break;
		case 20:
			updateKeyScrNauan();
			break;
		case 21:
			updateKeyScrListCT();
			break;
		case 22:
			updateKeyScrEpda();
			break;
		case 23:
			updateKeyScrBoda();
			break;
		case 24:
			updateKeyScrListCXG();
			break;
		case 25:
			updateKeyScrSPCXG();
			break;
		case 26:
			return updateKeyScrInforVatnuoi();
		case 27:
			updateKeyScrShowTimeCXG();
			break;
		case 28:
			updateKeyScrInforFriend();
			break;
		case 29:
			updateKeyScrAptrung();
			break;
		case 30:
			updateKeyScrCa();
			break;
		case 31:
			updateKeyScrThaca();
			break;
		case 32:
			updateKeyScrNgocmattroi();
			break;
		case 33:
			updateKeyScrNangcapdo();
			break;
		case 34:
			updateKeyScrCTNangcapdo();
			break;
		case 35:
			updateKeyScrQuayso();
			break;
		case 37:
			updateKeyScrThucanDudo();
			break;
		case 38:
			updateKeyScrOantuti();
			break;
		case 39:
			return updateKeyScrHuongdan();
		case 40:
			updateKeyScrTaoFam();
			break;
		case 41:
			updateKeyScrTimFam();
			break;
		case 42:
			updateKeyScrThongbaoFam();
			break;
		case 43:
			updateKeyScrQuanlyFam();
			break;
		case 44:
			updateKeyScrKhoFam();
			break;
		case 46:
			updateKeyScrDatCuoc();
			break;
		case 47:
			updateKeyScrDuaNgua();
			break;
			case 48:
				updateKeyScrDangKyThongTingGhepDoi();
				break;
			case 49:
				updateKeyScrListdangkyghepdoi();
				break;
			case 50:
				updateKeyScrThongTinCaNhanGhepDoi();
				break;
			case 51:
				updateKeyScrListKickwedding();
				break;
			case 52:
				updateKeyScrThongTinCapDoi();
				break;
			case 53:
				return updateKeyScrThongTinThueOsin();
			case 54:
				return updateKeyScrCheckCongViecOsin();
			case 55:
				return updateKeyScrChoAnMacDoOsin();
			case 56:
				return updateKeyScrKhoOsin();
			case 57:
				return updateKeyScrDecoFloor();
			case 58:
				updateKeyScrKhoQuanAo();
				break;
			case 59:
				updateKeyScrGapcha();
				break;
			case 60:
				updateKeyScrGapchaInfor();
				break;
			case 61:
				return updateKeyScrDecoGarden();
		}
		return false;
	}

	public void loadScrDoiMKKho()
	{
		IActionWithParam ac = new IActionWithParam() {
			@Override
			public void perform(Object... p) {
				String oldPass = p[0].toString();
				String newPass = p[1].toString();
				// Both passwords must be non-empty before the request is sent.
				if (!oldPass.isEmpty() && !newPass.isEmpty()) {
					GlobalService.gI().doiMKKho(oldPass, newPass);
					doBackGameScr();
					GameCanvas.startWaitDlg();
				} else {
					GameCanvas.startOKDlg("Xin điền đầy đủ thông tin!");
				}
			}
		};
		
		GameMidlet.instance.openChangePassTextBox(ac, null);
	}
	
	public boolean setCmdUpgradePocket(boolean right)
	{
		// This applies only when the last pocket slot is selected and more pockets can still be
		// bought. The center key then requests the upgrade from the server.
		if(indexSelectScr == tuido.length - 1 && tuido.length < maxTuido)
		{
			left = null;
			if(right)
				GameScr.this.right = null;
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					GameCanvas.startWaitDlg();
					GlobalService.gI().sendCmd(-6, 3);
				}
			});
			return true;
		}
		return false;
	}
}
