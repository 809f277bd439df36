package com.dalvidex.windyvillage.screen;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {
	public static int w;
	public static int h;
	public static int hDefaultScr;
	public static int wDefaultScr;
	public static int xDefaultScr;
	public static int yDefaultScr;

	private int xCustomScr;
	private int yCustomScr;
	private int wCustomScr;
	private int hCustomScr;

	public static int hh;
	public static int hw;
	public static byte indexPhanScr;
	public static int indexSelectScr;
	public static byte maxTuido;

	public static MortherItems[] itemShop;
	public static MortherItems[] tuido;
	public static byte khuvuc;
	public static Vector vTop;

	public static byte timeRefreshGDTD;
	public static long openScrTime = 0L;
	public static byte SCR = -1;
	public boolean isSoluong;
	public Command cmdClosePopup = null;

	public void paintScrKhuvuc(Graphics g){
		int numItem = vTop.size();
		int maxX = 7;
		// Rows are 25 px plus 20 px padding, and a partial row adds another 25. For example, 10
		// entries at 7 per row give 1*25+20+25 = 70.
		int maxY = (numItem / maxX) * 25 + 20;
		if (numItem % maxX > 0) {
			maxY += 25;
		}
		int x = xDefaultScr + 15;
		int y = hh - maxY / 2 + 10;
		Paint.paintDefaultPopup(g, xDefaultScr + 5, y - 11, wDefaultScr - 10, maxY);
		wCustomScr = wDefaultScr - 10;
		hCustomScr = maxY;
		xCustomScr = xDefaultScr + 5;
		yCustomScr = y - 11;
		for (byte i = 0; i < vTop.size(); i++) {
			int xx = i % maxX;
			int yy = i / maxX;
			g.drawImage(Res.imgO, x + xx * 25, y + yy * 25, 0);
			BitmapFont.drawBoldFont(g, "" + (i), x + 12 + xx * 25, 1 + y + yy * 25, i == khuvuc ? Paint.colorRed : 0,
					17);
			// Each vTop element must print as an integer frame index; any other text throws
			// NumberFormatException.
			Res.frameGiaothong.drawFrame(Integer.parseInt(vTop.elementAt(i).toString()), x + 12 + xx * 25,
			y + 23 + yy * 25, 0, 33, g);
			
				if (indexSelectScr == i)
					Paint.paintSelectDraw(g, x + xx * 25, y + yy * 25, 24, 24);

		}
}
	//>>>>>>>>Gian hang tu do<<<<<<<<
	public static String nameShop="";

	public static int[] idTreoban;
	public static byte hantreoban = 0;
	
	public void loadScrGianhangTudo() {
		nameShop = Res.gdtd[1];
		SCR = 12;
		openScrTime = System.currentTimeMillis();
		indexPhanScr = 1;
		indexSelectScr = 0;
		left = null;
		center = null;
		right = new Command((byte) 3,new IAction() {
			
			@Override
			public void perform() {
				
				doShopbackGame();
				
			}
		});
		left = new Command((byte) 4,new IAction() {
			
			@Override
			public void perform() {
				
				GlobalService.gI().sendCmd(-22, 6);
				GameCanvas.startWaitDlg();
				
			}
		});
	// The cancel command is offered on open only when the first shop slot has an id of 0 or more;
	// otherwise center stays null until a tap rebuilds it.
	if (itemShop[0].id >= 0) {

			center = new Command((byte) 2,new IAction() {
			
			@Override
			public void perform() {
				
				GlobalService.gI().huybando(indexSelectScr);
				GameCanvas.startWaitDlg();
				
			}
		});
			
		} else {
			center = null;
		}

		initScroll(tuido.length, 3);
	}
	boolean testBando() {
		for (byte i = 0; i < itemShop.length; i++) {
			if (itemShop[i].id == -1)
				return true;
		}
		return false;
	}
	public boolean updateKeyScrGianhangTudo() {
		if(GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr,hDefaultScr))
		{
			// Scanning from the end, the first hit wins. Tapping the already selected slot runs
			// center instead of reselecting it.
			for (int i = tuido.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					if (indexSelectScr != i) {
						indexSelectScr = i;
						
					} else {
						if (center != null)
						{
							 Log.e("ngyuen nhan000","day la nguyen nhan");
							
							center.action.perform();
						}
					}
					// indexSelectScr is shared by both panels, so indexPhanScr decides which array
					// it indexes and the scroll is rebuilt when the panel changes.
					if (indexPhanScr != 0) {
						indexPhanScr = 0;
						initScroll(tuido.length, 3);
					}
					break;
				}
			}
			
			for (int i = itemShop.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleasedCmd(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
					if (indexSelectScr != i) {
						indexSelectScr = i;
						
					} else {
						if (center != null)
						{
							 Log.e("ngyuen nhan000","day la nguyen nhan");
							
							center.action.perform();
						}
						
					}
					if (indexPhanScr != 1) {
						indexPhanScr = 1;
						initScroll(itemShop.length, 2);
					}
					break;
				}
			}
			// center is rebuilt after every tap. Shop id -100 sends the -22,4 request, any other
			// id except -1 gets the cancel command, and -1 gets nothing.
			if (indexPhanScr == 1) { // click shop
				if (itemShop[indexSelectScr].id == -100) {
					center = new Command((byte) 1,new IAction() {
								
								@Override
								public void perform() {
									
									GlobalService.gI().sendCmd(-22, 4);
									GameCanvas.startWaitDlg();
								
								}
							});
					
				} else if (itemShop[indexSelectScr].id != -1) {
					center = new Command((byte) 2,new IAction() {
								
								@Override
								public void perform() {
									
									GlobalService.gI().huybando(indexSelectScr);
									GameCanvas.startWaitDlg();
								
								}
							});
									
				} else
					center = null;

			} else {
				// The last bag slot, while the bag is below maxTuido, is checked before its id, so
				// it always gets the -6,3 request.
				if (indexSelectScr == tuido.length - 1 && tuido.length  < maxTuido) {
					Log.e("eeeee", "set vo neeeeeeeeee");
					center = new Command((byte) 1,new IAction() {
						
						@Override
						public void perform() {
							GameCanvas.startWaitDlg();
							GlobalService.gI().sendCmd(-6, 3);
						
						}
					});
					
				} else if (tuido[indexSelectScr].id != -1&& testBando()) {
					// Hanging an item needs a shop slot with id -1 (testBando), a typeItem other
					// than 0 and hantreoban above 0.
					if (tuido[indexSelectScr].typeItem != 0&&hantreoban>0){
						center = new Command((byte) 1,new IAction() {
							
							@Override
							public void perform() {
								
								doTreoban();
							
							}
						});
					
					}else center = null;
					
				} else
					center = null;

			}
		}
		return true;
	}
	public void paintScrGianhangTudo(Graphics g) {
		Paint.paintPopupScr(g, nameShop);
		if (itemShop == null||itemShop.length==0)
			return;
		g.setColor(0xf6c175);
		g.fillRect(xDefaultScr + 30, yDefaultScr + 52, wDefaultScr - 60, 15);
		// At zero the counter blinks: with gameTick % 8 > 3 it is shown on 4 of every 8 ticks.
		if (hantreoban == 0) {
			if (GameCanvas.gameTick % 8 > 3)
				BitmapFont.drawBoldFont(g, (Res.hantreoban[0] + hantreoban + Res.hantreoban[1]), hw, yDefaultScr + 52, hantreoban == 0 ? Paint.colorRed : Paint.colorFonTab,
						17);
		} else
			BitmapFont.drawNormalFont(g, (Res.hantreoban[0] + hantreoban + Res.hantreoban[1]), hw, yDefaultScr + 50,
					hantreoban == 0 ? Paint.colorRed : Paint.colorFonTab, 17);
		if (indexPhanScr == 1) {
			if (hantreoban > 0) {
				itemShop[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);

			} else {
				for (byte i = 0; i < Res.giahantreoban.length; i++) {
					BitmapFont.drawNormalFont(g, Res.giahantreoban[i], xDefaultScr + 20,
							yDefaultScr + 65 + i * 15 + (i==Res.giahantreoban.length-1?4:0), 0, 0);
				}
		
				Res.frameIconMenu.drawFrame(4, hw - 20 , yDefaultScr + 94, 0,
						0, g);
			}
		}

		for (byte i = 0; i < itemShop.length; i++) {
			itemShop[i].paint(g);
			if (indexPhanScr == 1 && indexSelectScr == i)
				Paint.paintSelectDraw(g, itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);

		}
		
		// The overlay position uses the width of tuido at the same index, so tuido must have at
		// least itemShop.length entries.
		if (itemShop[itemShop.length - 1].id == -100)
			Data.drawSmallImage(g, 1133, itemShop[itemShop.length - 1].x + tuido[itemShop.length - 1].w / 2,
					itemShop[itemShop.length - 1].y + itemShop[itemShop.length - 1].h / 2, 0, 3);


		paintTuido(g, indexSelectScr);
		
	}

	public void loadScrMuahangTudo() {
		SCR = 13;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		center = null;
		cmdClosePopup = new Command((byte) 3, new IAction() {

			@Override
			public void perform() {
				doShopbackGame();
				timeRefreshGDTD = 0;
			}
		});
		initLeftRightCmdGDTD();
		indexSelectScr = 0;
		initScroll(tuido.length, 3);
		// With an empty shop this returns before center is set and before indexPhanScr is changed.
		if (itemShop == null || itemShop.length == 0)
			return;
		center = new Command((byte) 1, new IAction() {
			@Override
			public void perform() {
				GameCanvas.startOKCancelDlg("Bạn có thật sự muốn mua ?", new Command((byte) 1, new IAction() {
					@Override
					public void perform() {
						// The index is read when the purchase is confirmed, not when the command
						// is built, so idTreoban must stay aligned with itemShop slot for slot.
						GlobalService.gI().giaodichtudo((byte) 1, idTreoban[indexSelectScr]);
						GameCanvas.endDlg();
						GameCanvas.startWaitDlg();
					}
				}), new Command((byte) 2, new IAction() {
					@Override
					public void perform() {
						GameCanvas.endDlg();
					}
				}));
			}
		});
		indexPhanScr = 1;
		for (byte i = 0; i < itemShop.length; i++) {
			itemShop[i].setXY(7, xDefaultScr + 16, yDefaultScr + 25, i);
		}
	}

	private void initLeftRightCmdGDTD() {
		left = new Command((byte) 4, new IAction() {
			@Override
			public void perform() {
				GlobalService.gI().getDataShopTudo(true);
				GameCanvas.startWaitDlg();
			}
		});
		right = new Command((byte) 112, new IAction() {
			@Override
			public void perform() {
				GlobalService.gI().sendCmd(-22, 7);
			}
		});
	}

	public boolean updateKeyScrMuahangTudo() {
		if (itemShop == null || itemShop.length == 0)
			return true;
		// While isSoluong is set, taps on this screen are ignored.
		if (isSoluong)
			return true;
		if (GameCanvas.isPointerClick
				&& GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
			for (int i = tuido.length - 1; i >= 0; i--) {
				// the inactive panel reacts to command-area releases, the active one to plain releases
				boolean hit = indexPhanScr != 0
						? GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)
						: GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h);
				if (hit) {
					if (indexPhanScr != 0) {
						indexPhanScr = 0;
						// Resetting to -1 means the first tap on the newly entered panel only
						// selects a slot, because no slot index equals -1 and the center action
						// cannot fire.
						indexSelectScr = -1;
						initScroll(tuido.length, 3);
					}
					if (indexSelectScr != i) {
						indexSelectScr = i;
					} else if (center != null) {
						center.action.perform();
					}
					break;
				}
			}
			for (int i = itemShop.length - 1; i >= 0; i--) {
				boolean hit = indexPhanScr != 1
						? GameCanvas.isPointerReleasedCmd(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)
						: GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
				if (hit) {
					if (indexPhanScr != 1) {
						indexPhanScr = 1;
						indexSelectScr = -1;
						initScroll(itemShop.length, 2);
					}
					if (indexSelectScr != i) {
						indexSelectScr = i;
					} else if (center != null) {
						center.action.perform();
					}
					break;
				}
			}
			if (indexPhanScr == 1) { // click shop
				// The bag branch below can replace left, so the shop branch restores both side
				// commands.
				initLeftRightCmdGDTD();
				if (itemShop[indexSelectScr].id != -1) {
					center = new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startOKCancelDlg("Bạn có thật sự muốn mua ?", new Command((byte) 1, new IAction() {
								@Override
								public void perform() {
									GlobalService.gI().giaodichtudo((byte) 1, idTreoban[indexSelectScr]);
									GameCanvas.endDlg();
									GameCanvas.startWaitDlg();
								}
							}), new Command((byte) 2, new IAction() {
								@Override
								public void perform() {
									GameCanvas.endDlg();
								}
							}));
						}
					});
					return true;
				}
				center = null;
				return true;
			}
			center = null;
			left = null;
			// For a non-empty bag slot, left becomes the drop command; otherwise the pocket
			// upgrade commands are set.
			if (tuido[indexSelectScr].id != -1) {
				left = new Command((byte) 2, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
							@Override
							public void perform() {
								// The slot dropped is the one selected when the dialog is
								// confirmed.
								GlobalService.gI().vutboItem(indexSelectScr);
							}
						}));
					}
				});
				return true;
			}
			setCmdUpgradePocket(true);
			return true;
		}
		return true;
	}

	public void paintScrMuahangTudo(Graphics g) {
		// The title shows the timeRefreshGDTD counter.
		nameShop=""+timeRefreshGDTD;
		paintScrShop(g);
		
	}
	public Vector vNongtrai = new Vector();
	
	public void loadScrAptrung() {
		vNongtrai.removeAllElements();
		for (byte i = 0; i < tuido.length; i++) {
			// Only items with typeItem 4 and an id from 111 to 119 are listed. Each copy stores
			// its bag index in gia, which aptrung later sends instead of the list position.
			if (tuido[i].typeItem == 4 &&tuido[i].id>=111&&tuido[i].id<=119) {
				Items item1 = new Items((Items) tuido[i]);
				item1.gia=i;
				item1.setXY(7, xDefaultScr + 16,
						yDefaultScr + 142, vNongtrai.size());
				vNongtrai.addElement(item1);
			}

		}
		if(vNongtrai ==null||vNongtrai.size()==0){
			GameCanvas.startOKDlg(Res.khongcotrung);
			return;
		}
			// The number of rows is the ceiling of size / 7. For example, 9 eggs give 2 rows.
			Scroll.init(vNongtrai.size() / 7 + (vNongtrai.size() % 7 > 0 ? 1 : 0), 25, 125);
		SCR = 29;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		
		right =new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left = null;
		center =new Command((byte) 1,new IAction() {
			@Override
			public void perform() {
				GlobalService.gI().aptrung(((Items)vNongtrai.elementAt(indexSelectScr)).gia);
				GameCanvas.startWaitDlg();
				// The wait dialog is started before returning to the game screen.
				doBackGameScr();
			}
		});
		

	}

	public void updateKeyScrAptrung() {
		if(vNongtrai ==null||vNongtrai.size()==0)return;
		if (GameCanvas.isPointerClick) {
			
			for (int i = vNongtrai.size() - 1; i >= 0; i--) {
				Items item = (Items) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(item.x, item.y, item.w, item.h)) {

					indexSelectScr = i;

					break;
				}
			}

		}
		int length = vNongtrai.size();
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			if (++indexSelectScr >= length)
				indexSelectScr = 0;
			Scroll.scroll(indexSelectScr / 7);
		} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			if (--indexSelectScr < 0)
				indexSelectScr = length - 1;
			Scroll.scroll(indexSelectScr / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			// UP from the top row wraps to the same column in the last full row that exists. For
			// example, with 10 items index 2 moves to 9, but index 5 stays at 5 because 12 and 5+0
			// give no lower row.
			if (indexSelectScr - 7 < 0) {

				if (indexSelectScr + length / 7 * 7 < length) {
					indexSelectScr = indexSelectScr + length / 7 * 7;

				} else if (indexSelectScr + (length / 7 - 1) * 7 < length) {
					indexSelectScr = indexSelectScr + (length / 7 - 1) * 7;

				}
			} else {

				indexSelectScr = indexSelectScr - 7;
			}
			Scroll.scroll(indexSelectScr / 7);
		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			// DOWN moves one row if possible, otherwise jumps to the last item if not already on
			// the last row, otherwise wraps to the top row. For example, with 10 items index 5
			// goes to 9.
			if (indexSelectScr + 7 < length) {
				indexSelectScr = indexSelectScr + 7;
			} else if (indexSelectScr / 7 != length / 7) {
				indexSelectScr = length - 1;
			} else {
				indexSelectScr = indexSelectScr % 7;
			}
			Scroll.scroll(indexSelectScr / 7);
		}
	}

	public void paintScrAptrung(Graphics g) {
		// These bounds match the popup drawn just below.
		xCustomScr = xDefaultScr;
		yCustomScr = yDefaultScr + 50;
		wCustomScr = wDefaultScr;
		hCustomScr = hDefaultScr - 50;
		Paint.paintDefaultPopup(g, xDefaultScr, yDefaultScr + 50, wDefaultScr, hDefaultScr - 50);
		BitmapFont.drawBoldFont(g, "Chọn trứng muốn ấp", hw, yDefaultScr + 55, Paint.colorFonTab, 17);
		g.fillRect(xDefaultScr + 5, yDefaultScr + 70, wDefaultScr - 10, 1);
		int length = vNongtrai.size();
		for (int i = length - 1; i >= 0; i--) {

			Items item = (Items) vNongtrai.elementAt(i);
			item.paint(g);

			if (i == indexSelectScr) {
				Paint.paintSelectDraw(g, item.x, item.y, item.w, item.h);
				item.paintInfor(g,xDefaultScr + 20, yDefaultScr + 78);
			}
		}
	}
}
