package com.dalvidex.windyvillage.screen;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Fam;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {
	public static byte indexPhanScr;
	public static byte SCR = -1;
	public boolean isChitietEvent;
	public static int indexSelectScr;
	public String[] contentEvent;
	public static int wDefaultScr, hDefaultScr, xDefaultScr, yDefaultScr, hw, luutrubientam = 0, hh;

	public Command cmdClosePopup = null;
	public static Vector vTop;

	public static int cmy;
	public static long openScrTime = 0L;
	public TField tfSeri, tfMathe;
	public static byte indexTypeTab = 0;
	private int xCustomScr, yCustomScr, wCustomScr, hCustomScr;
	public boolean isSoluong;

	public Vector vNongtrai = new Vector();

	public void loadScrHuongdan() {
		SCR = 39;
		openScrTime = System.currentTimeMillis();
		left = null;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});
		center = new Command((byte) 1, new IAction() {
			public void perform() {
				GlobalService.gI().huongdan(indexSelectScr);
			}
		});
		indexSelectScr = 0;
		Scroll.initVectorMsg(vNongtrai, 15, Paint.hScrTab - 2);
	}

	/**
	 * A first tap on a row only selects it and scrolls to it. A second tap on the already selected
	 * row runs the center command. Every path returns true.
	 */
	public boolean updateKeyScrHuongdan() {
		if (isChitietEvent) {
			if (contentEvent == null)
				;
			return true;
		}
		else if (GameCanvas.isPointerClick
				&& GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
			int dx = 0;
			for (byte i = 0; i < vNongtrai.size(); i++) {
				Msg m = (Msg) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(xDefaultScr + 16, yDefaultScr + 30 + dx, wDefaultScr,
						m.content.length * 15)) {
					if (indexSelectScr != i) {
						indexSelectScr = i;
						Scroll.scrollVectorMsg(vNongtrai, indexSelectScr);
						return true;
					}

					else
						center.action.perform();
					return true;
				}
				// Each Msg takes content.length * 15 px plus a 13 px gap. For example, with 2-line
				// and 3-line entries the rows start at dx 0 and 43, and are 30 and 45 px tall. The
				// paint loop must use the same spacing or taps land on the wrong row.
				dx += m.content.length * 15 + 13;
			}
		}
		return true;
	}

	public void paintScrHuongdan(Graphics g) {
		Paint.paintPopupScr(g, "Hướng dẫn");
		g.setClip(xDefaultScr + 15, yDefaultScr + 30, wDefaultScr - 30, hDefaultScr - 45);
		if (isChitietEvent && contentEvent != null) {
			int xx = xDefaultScr + 15;
			int yy = yDefaultScr + 10;
			g.setClip(xDefaultScr, yDefaultScr + 30, wDefaultScr, hDefaultScr - 40);
			g.translate(0, -Scroll.cmy);
			for (int i = 0; i < contentEvent.length; i++) {
				BitmapFont.drawNormalFont(g, contentEvent[i], xx, yy + 20 + i * 15, 0, 0);
			}
			return;
		}

		// The list scrolls by shifting the origin up by Scroll.cmy inside the clip set above.
		g.translate(0, -Scroll.cmy);

		int dx = 0;
		for (byte i = 0; i < vNongtrai.size(); i++) {
			Msg m = (Msg) vNongtrai.elementAt(i);
			if (indexSelectScr == i)
				Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 30 + dx, wDefaultScr, m.content.length * 15);
			for (byte j = 0; j < m.content.length; j++) {
				BitmapFont.drawNormalFont(g, m.content[j], xDefaultScr + 18, yDefaultScr + 30 + dx + j * 15, 0, 0);
			}

			// This must stay in step with the spacing used for hit testing in
			// updateKeyScrHuongdan.
			dx += m.content.length * 15 + 13;
		}

	}

	public void loadScrTaoFam() {

		indexSelectScr = 0;
		indexTypeTab = 0;
		SCR = 40;
		openScrTime = System.currentTimeMillis();
		tfSeri = new TField();
		tfSeri.width = 170;
		tfSeri.height = 20;
		tfSeri.setInputType((byte) 0);
		tfSeri.x = hw - tfSeri.width / 2;
		tfSeri.y = hh - 25;
		tfSeri.textDefault = "Tên FAM (tối đa 10 ký tự)";
		tfSeri.setMaxTextLenght(10);

		tfMathe = new TField();
		tfMathe.width = 170;
		tfMathe.height = 20;
		tfMathe.setInputType((byte) 0);
		tfMathe.x = tfSeri.x;
		// The slogan field sits 50 px below the name field: its own 20 px height plus a 30 px gap.
		tfMathe.y = tfSeri.y + tfMathe.height + 30;
		tfMathe.textDefault = "Slogan";
		left = null;
		right = new Command((byte) 2, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});

		center = new Command((byte) 1, new IAction() {
			public void perform() {
				String name = tfSeri.getText().trim();
				if (name == null || name.length() == 0 || name.compareTo("") == 0) {
					GameCanvas.startOKDlg("Xin điền đầy đủ thông tin!");
					return;
				}
				if (name.length() > 10) {
					GameCanvas.startOKDlg("Tên FAM (tối đa 10 ký tự)");
					return;
				}
				// An empty slogan is sent as null rather than as an empty string.
				name = tfMathe.getText().trim();
				if (name == null || name.length() == 0 || name.compareTo("") == 0) {
					GlobalService.gI().taoFam(tfSeri.getText().trim(), null, indexTypeTab);
				} else {
					GlobalService.gI().taoFam(tfSeri.getText().trim(), tfMathe.getText().trim(), indexTypeTab);
				}
				// The screen is closed before the wait dialog opens, so the dialog shows over the
				// previous screen.
				doBackGameScr();
				GameCanvas.startWaitDlg();

			}
		});
	}

	public void updateKeyScrTaoFam() {
		if (tfSeri != null)
			tfSeri.update();
		if (tfMathe != null)
			tfMathe.update();
		if (GameCanvas.isPointerClick) {

			if (GameCanvas.isPointerReleasedCmd(tfSeri.x, tfSeri.y + tfSeri.height / 2 + 5, tfSeri.width, tfSeri.height))
				indexSelectScr = 1;
			// The arrow tap zones at x+80 and x+150 only work once the name field row has been
			// tapped. They set the LEFT and RIGHT key flags, so touch and keys share the handling
			// below.
			if (indexSelectScr == 1) {
				if (GameCanvas.isPointerReleasedCmd(tfSeri.x + 80, tfSeri.y + tfSeri.height / 2 + 5, 20,
						tfSeri.height))
					GameCanvas.keyPressed[GameCanvas.LEFT] = true;
				if (GameCanvas.isPointerReleasedCmd(tfSeri.x + 150, tfSeri.y + tfSeri.height / 2 + 5, 20,
						tfSeri.height))
					GameCanvas.keyPressed[GameCanvas.RIGHT] = true;

			}
		}

		// The badge index wraps across Res.frmHuyhieu.nFrame. With 5 frames, LEFT from 0 gives 4
		// and RIGHT from 4 gives 0.
		if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			indexTypeTab--;
			if (indexTypeTab < 0)
				indexTypeTab = (byte) (Res.frmHuyhieu.nFrame - 1);
		}
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			indexTypeTab++;
			if (indexTypeTab >= Res.frmHuyhieu.nFrame)
				indexTypeTab = 0;
		}
	}

	public void paintScrTaoFam(Graphics g) {
		xCustomScr = xDefaultScr;
		yCustomScr = hh - 50;
		wCustomScr = wDefaultScr;
		hCustomScr = 100;
		Paint.paintDefaultPopup(g, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
		BitmapFont.drawBoldFont(g, "Huy hiệu Fam:", tfSeri.x, tfSeri.y + 25, Paint.colorFonTab, 6);
		// The badge is drawn at x+125, midway between the arrow pair painted from x+100 with a 50
		// px spread.
		Res.frmHuyhieu.drawFrame(indexTypeTab, tfSeri.x + 125, tfSeri.y + 25, 0, 3, g);
		Paint.paintCoupleArrow(g, tfSeri.x + 100, tfSeri.y + 25, 50);
		tfSeri.paint(g);
		tfMathe.paint(g);
	}

	public void loadScrTimFam() {
		SCR = 41;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		
	
		Scroll.init(vTop.size(), 30, Paint.hScrTab + 25);
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();

			}
		});
		left = null;
		center = new Command((byte) 1, new IAction() {
			public void perform() {
				GlobalService.gI().gianhapFam(((Friend) vTop.elementAt(indexSelectScr)).userID);
				GameCanvas.startWaitDlg();

			}
		});
	}

	public void updateKeyScrTimFam() {
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
				for (int i = 0; i < vTop.size(); i++) {
					// Rows are a fixed 30 px, starting 30 px below the popup top, matching
					// paintScrTimFam.
					if (GameCanvas.isPointerReleased(xDefaultScr, yDefaultScr + 30 + i * 30, wDefaultScr, 30)) {

						if (indexSelectScr != i) {
							indexSelectScr = i;
						}

						else
							center.action.perform();

					}
				}
			}
		}
	}

	public void paintScrTimFam(Graphics g) {
		Paint.paintPopupScr(g, "");
		g.setClip(xDefaultScr + 15, yDefaultScr + 29, wDefaultScr - 30, Paint.hScrTab + 25);
		g.translate(0, -Scroll.cmy);
		for (byte i = 0; i < vTop.size(); i++) {
			Friend f = (Friend) vTop.elementAt(i);
			if (indexSelectScr == i)
				Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 30 + i * 30, wDefaultScr, 30);

			BitmapFont.drawNormalFont(g, f.name, xDefaultScr + 18, yDefaultScr + 30 + 15 + i * 30, Paint.colorFonTab,
					6);
			BitmapFont.drawNormalFont(g, f.lv, xDefaultScr + wDefaultScr - 18, yDefaultScr + 30 + 15 + i * 30,
					Paint.colorFonTab, 10);
		}
	}

	public void setCmdScrThongbaoFam(int indexTypeTab) {
		indexSelectScr = 0;
		// The parameter hides the static field of the same name. GameScr.indexTypeTab below reads
		// the field, not the argument.
		if (indexTypeTab == 0) {
			luutrubientam = 0;
			if (contentEvent != null) {
				// The line count maps to a scroll count with a 120 px step: 20 or more lines give
				// 3, 9 to 19 give 2, and fewer give 0.
				if (contentEvent.length >= 20)
					luutrubientam = 3;
				else if (contentEvent.length >= 9)
					luutrubientam = 2;
				else
					luutrubientam = 0;
				if (GameScr.indexTypeTab == 0)

					Scroll.init(luutrubientam, 120, Paint.hScrTab - 25);

			}

			// Only chucvuFam 2 gets an input field for editing the announcement. It is created
			// once and reused while it is non-null.
			if (Char.gI().chucvuFam == 2) {
				if (tfSeri == null) {
					tfSeri = new TField();
					tfSeri.width = wDefaultScr - 10;
					tfSeri.height = 20;
					tfSeri.setInputType((byte) 0);
					tfSeri.x = xDefaultScr + 5;
					tfSeri.y = yDefaultScr + hDefaultScr - tfSeri.height + 5;
					tfSeri.setMaxTextLenght(500);

				}

				right = new Command((byte) 2, new IAction() {

					@Override
					public void perform() {
						doBackGameScr();

					}
				});
				left = null;
				center = new Command((byte) 1, new IAction() {

					@Override
					public void perform() {

						if (tfSeri.getText().trim().length() == 0)
							return;
						GlobalService.gI().fam_editthongbao(tfSeri.getText().trim());
						// The field is cleared after sending, so a repeated press with nothing
						// typed sends nothing.
						tfSeri.setText("");
						GameCanvas.startWaitDlg();

					}
				});

			} else {
				right = new Command((byte) 2, new IAction() {

					@Override
					public void perform() {
						doBackGameScr();

					}
				});

				left = center = null;

			}
		}

		if (indexTypeTab == 1) {
			if (vTop == null || vTop.size() == 0) {
				right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						doBackGameScr();
					}
				});
				left = center = null;

			} else {

				Scroll.init(vTop.size(), 50, 180);
				center = new Command((byte) 1, new IAction() {

					@Override
					public void perform() {
						// Center sends mail(0, id) and left sends mail(1, id). In both cases the
						// entry is removed locally straight away.
						GlobalService.gI().mail(0, ((Msg) vTop.elementAt(indexSelectScr)).id);

						vTop.removeElementAt(indexSelectScr);

						// With the list empty, both actions are dropped so neither can read an
						// element that is gone.
						if (vTop.size() == 0) {
							center = left = null;

						}

					}
				});
				left = new Command((byte) 2, new IAction() {

					@Override
					public void perform() {
						GlobalService.gI().mail(1, ((Msg) vTop.elementAt(indexSelectScr)).id);
						vTop.removeElementAt(indexSelectScr);

						if (vTop.size() == 0) {
							center = left = null;

						}

					}
				});
				right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						doBackGameScr();
					}
				});

			}

		}
	}

	public void loadScrThongbaoFam() {
		// Clearing tfSeri forces setCmdScrThongbaoFam to build a fresh announcement field, instead
		// of reusing the name field from the create screen.
		tfSeri = null;
		SCR = 42;
		openScrTime = System.currentTimeMillis();
		indexPhanScr = 0;
		indexTypeTab = 0;
		indexSelectScr = 0;
		setCmdScrThongbaoFam(indexTypeTab);

	}

	public void updateKeyScrThongbaoFam() {

		// This matches the condition under which tfSeri is created, so update and paint only run
		// when the field exists.
		if (Char.gI().chucvuFam == 2 && indexTypeTab == 0) {
			tfSeri.update();
		}
		if (GameCanvas.isPointerClick) {
			updatePointerTab(2);
			// Members with chucvuFam 0 are sent back to the first tab when they pick the second
			// one.
			if (Char.gI().chucvuFam == 0 && indexTypeTab == 1) {
				GameCanvas.startOKDlg("Bạn không có quyền xem phần này");
				indexTypeTab = 0;
				return;

			}

			// Commands are rebuilt after every tap so they match the tab now shown.
			if (Char.gI().chucvuFam != 0)
				setCmdScrThongbaoFam(indexTypeTab);

		}

	}

	public void paintScrThongbaoFam(Graphics g) {
		Paint.paintScrTab(g, 2, "Thông báo", Paint.hScrTab, indexTypeTab, Res.frmMail);
		if (Char.gI().chucvuFam == 2 && indexTypeTab == 0) {
			tfSeri.paint(g);

		}
		int hTab = Paint.hScrTab - 5;
		// The first tab leaves 5 px less, above the announcement input field.
		if (indexTypeTab != 0)
			hTab = Paint.hScrTab;
		g.setClip(xDefaultScr + 15, yDefaultScr + 49, wDefaultScr - 30, hTab);
		g.translate(0, -Scroll.cmy);
		int dx = 0;
		if (indexTypeTab == 0) {
			if (contentEvent != null)

				for (byte i = 0; i < contentEvent.length; i++) {
					BitmapFont.drawNormalFont(g, contentEvent[i], xDefaultScr + 18, yDefaultScr + 50 + i * 15, 0, 0);
				}

		} else {
			if (vTop != null) {

				for (byte i = 0; i < vTop.size(); i++) {
					Msg m = (Msg) vTop.elementAt(i);
					if (indexSelectScr == i)
						Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 50 + dx, wDefaultScr,
								m.content.length * 15);
					for (byte j = 0; j < m.content.length; j++) {
						BitmapFont.drawNormalFont(g, m.content[j], xDefaultScr + 18, yDefaultScr + 50 + dx + j * 15, 0,
								0);
					}

					dx += m.content.length * 15 + 13;
				}
			}
		}

	}

	public void loadScrQuanlyFam() {
		SCR = 43;
		openScrTime = System.currentTimeMillis();
		cmdClosePopup = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});
		// This screen closes through cmdClosePopup, so all soft-key commands are cleared.
		left = right = center = null;
		indexSelectScr = 0;
		Scroll.init(vTop.size(), 30, 150);

	}

	/**
	 * This is a two-step flow. Center first picks a member from vTop. It then sets isSoluong to
	 * false and installs a center command that re-enters this method to go back.
	 */
	public void actionCenterFam() {
		indexPhanScr = 0;
		isSoluong = true;
		right = left = null;

		center = new Command((byte) 1, new IAction() {
			public void perform() {
				final Fam f = (Fam) vTop.elementAt(indexSelectScr);
				isSoluong = false;
				right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						doBackGameScr();
					}
				});
				center = new Command((byte) 1, new IAction() {

					@Override
					public void perform() {
						actionCenterFam();

					}

				});
				// The setting is only sent when the player has chucvuFam 2, or has chucvuFam 1 and
				// the target's chucvu is 0. Otherwise the view still switches, but nothing is
				// sent.
				if (Char.gI().chucvuFam == 2 || (Char.gI().chucvuFam == 1 && f.chucvu == 0)) {

					GlobalService.gI().fam_setting(f.userID, f.chat, f.chucvu);
					GameCanvas.startWaitDlg();
				}
			}
		});

	}

}
