package com.dalvidex.windyvillage.screen;
import com.dalvidex.windyvillage.Obj.Deco;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.Location;
import com.dalvidex.windyvillage.data.Tilemap;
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
import com.dalvidex.windyvillage.util.ConvertUtil;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {

	public static byte indexPhanScr = 0;
	
	public static byte SCR = -1;

	public static int xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr;

	public static MortherItems[] tuido;

	public static byte indexTypeTab = 0;

	public static MortherItems[] itemShop;

	public static int indexSelectScr;

	public static long openScrTime = 0;

	public static int w, h;

	public static int cmy;
	
	public static GameScr instance;
	public int ID;

	public static MortherItems[] tuidoOsin;

	public static byte maxTuido;

	public boolean isSoluong;

	public TField tfSoluong;

	public void paintScrShop(Graphics g) {
		Paint.paintPopupScr(g, nameShop);
		// Nothing but the frame is drawn for a missing or empty shop, so indexSelectScr is never
		// read on an empty array.
		if (itemShop == null || itemShop.length == 0)
			return;
		if (indexPhanScr == 1) {
			itemShop[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
		}
		Util.resetTrans(g);
		g.setClip(0, yDefaultScr + 25, w, 50);
		// The shop strip scrolls only while it holds focus; otherwise it stays at its first row.
		if (indexPhanScr == 1)
			g.translate(0, -Scroll.cmy);
		for (byte i = 0; i < itemShop.length; i++) {
			itemShop[i].paint(g);
			if (indexPhanScr == 1 && indexSelectScr == i) {
				Paint.paintSelectDraw(g, itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
			}
		}
		Util.resetTrans(g);
		paintTuido(g, indexSelectScr);
	}

	public void loadScrNhatky(int indexType, int ID) {
		// The diary kind is kept in indexPhanScr: 0, 2 and 3 pick a tab set in paintScrNhatky, any
		// other value draws no tabs.
		indexPhanScr = (byte) ID;
		indexSelectScr = 0;
		SCR = 7;
		openScrTime = System.currentTimeMillis();
		indexTypeTab = (byte) indexType;
		
		right = new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left =  null;
		center =  null;
		
	}

	private static int rowReal;

	public Vector vNongtrai = new Vector();

	public boolean updateKeyScrNhatky() {
		if (GameCanvas.isPointerClick) {
			byte index = indexTypeTab;
			updatePointerTab((byte) 3);
			if (index != indexTypeTab) {
				// Tab 2 always requests diary type 4; other tabs add the diary kind, e.g. kind 0
				// on tab 1 asks for 1, kind 2 on tab 1 asks for 3.
				GlobalService.gI().getDiary(indexTypeTab == 2 ? 4 : indexTypeTab + indexPhanScr);
			}
			int mHTab = 0;
			for (byte i = 0; i < vNongtrai.size(); i++) {
				Msg msg = (Msg) vNongtrai.elementAt(i);
				// Hit rows must match paintScrNhatky: each message is 15 px per line plus a 13 px
				// gap, so a 3-line message spans 45 px and the next one starts 58 px lower.
				if (GameCanvas.isPointerReleased(xDefaultScr + 16, yDefaultScr + 50 + mHTab, wDefaultScr, msg.content.length * 15)) {
					indexSelectScr = i;
					Scroll.scrollVectorMsg(vNongtrai, i);
					break;
				}
				// Keep this step in sync with the same step in paintScrNhatky, or taps land on the
				// wrong message.
				mHTab += msg.content.length * 15 + 13;
			}
		}
		
		return true;
	}

	public void paintScrNhatky(Graphics g) {
		if (indexPhanScr == 0) {
			Paint.paintScrTab(g, (byte) 3, Res.nhatky[indexTypeTab], Paint.hScrTab, indexTypeTab, Res.frmNhatky);
		} else if(indexPhanScr == 2){
			Paint.paintScrTab(g, (byte) 2, Res.nhatkyFam[indexTypeTab], Paint.hScrTab, indexTypeTab,Res.frmNhatky);
		} else if(indexPhanScr == 3){
			Paint.paintScrTab(g, (byte) 3, Res.nhatky[4], Paint.hScrTab, indexTypeTab,Res.frmNhatky);
		}
		g.setClip(xDefaultScr + 15, yDefaultScr + 49, wDefaultScr - 30, Paint.hScrTab);
		// The clip is set before this return, so an empty diary still leaves the list area
		// clipped.
		if (vNongtrai.size() == 0)
			return;
		g.translate(0, -Scroll.cmy);
		int mHTab = 0;
		for (byte i = 0; i < vNongtrai.size(); i++) {
			Msg msg = (Msg) vNongtrai.elementAt(i);
			if (indexSelectScr == i) { 
				Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 50 + mHTab, wDefaultScr, msg.content.length * 15);
			}
			for (byte j = 0; j < msg.content.length; j++) {
				BitmapFont.drawNormalFont(g, msg.content[j], xDefaultScr + 19, yDefaultScr + 50 + mHTab + j * 15, 0, 0);
			}
			mHTab += msg.content.length * 15 + 13;
		}
	}

	public Command cmdClosePopup = null;

	public static String nameShop = "";
	private static int typeShopDecoHouse;



	public void chuyendoTuidoOsin_Tuido() {
		// A single item moves at once; larger stacks ask for a count. The callback reads
		// indexSelectScr when it runs, not when the box opened.
		if (tuidoOsin[indexSelectScr].soluong == 1) { 
			GlobalService.gI().chuyenItemOsin(ID, indexSelectScr, 1);
		} else {
			GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng", tuidoOsin[indexSelectScr].soluong, new IActionWithParam() {

				@Override
				public void perform(Object... obj) {
					// A null result gets the prompt again and sends nothing. Accepted counts run
					// from 1 to the slot's quantity.
					if (obj == null) {
						GameCanvas.startOKDlg("Nhập số lượng");
						return;
					}
					int soluong = ConvertUtil.toInt(obj[0].toString());
					if (soluong > tuidoOsin[indexSelectScr].soluong || soluong < 1) {
						GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + (int) tuidoOsin[indexSelectScr].soluong);
						return;
					}
					GlobalService.gI().chuyenItemOsin(ID, indexSelectScr, soluong);
				}
			});
		}
	}

	public boolean setCmdUpgradeTuidoOsin() {
		// Only the last slot may trigger an upgrade, and only while the bag is below maxTuido. The
		// upgrade replaces all three commands with a single center one.
		if (indexSelectScr == tuidoOsin.length - 1 && tuidoOsin.length < maxTuido) {
			left = null;
			right = null;
			center = new Command((byte) 1, new IAction() {

				@Override
				public void perform() {
					GameCanvas.startWaitDlg();
					GlobalService.gI().thaotacOsin(ID, (byte) 12);
				}
			});
			return true;
		}
		return false;
	}


	public void loadscrKhoOsin() {
		SCR = 56;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 1;
		cmdClosePopup = new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				doBackGameScr();
				// Closing drops the osin bag, so the update and paint methods skip it until it is
				// set again.
				tuidoOsin = null;
			}
		});
		left =  null;
		center =  null;
		right = null;
		// Focus starts on the osin bag, part 1.
		if(tuidoOsin != null) initScroll(tuidoOsin.length,2);
	}
	
	/**
	 * Part 0 is the player's bag and part 1 the osin bag, and both share indexSelectScr. Commands
	 * are rebuilt on every call from the current selection.
	 */
	public boolean updateKeyScrKhoOsin() {
		if (tuidoOsin == null || tuidoOsin.length <= 0){
			return true;
		}
		if(isSoluong){
			if (tfSoluong != null) {
				tfSoluong.update();
			}
			return true;
		}
		
		if (GameCanvas.isPointerClick) {
			// tuido
			if (GameCanvas.isPointerReleasedCmd(GameScr.xDefaultScr, GameScr.yDefaultScr + 142,
					GameScr.wDefaultScr, 75)) {
				// A first tap in the other part only moves focus and selection there. A second tap
				// on the already selected slot runs the center command.
				for (int i = tuido.length - 1; i >= 0; i--) {
					if (indexPhanScr != 0) {
						if (GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
							if (indexSelectScr != i) {
								indexSelectScr = i;
							}
							indexPhanScr = 0;
							// Switching parts resets the scroll to the newly focused bag's length.
							initScroll(tuido.length,3);
							break;
						}
					} else {
						if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
							if (indexSelectScr != i) {
								indexSelectScr = i;
							} else {
								if (center != null)
									center.action.perform();
							}
							if (indexPhanScr != 0) {
								indexPhanScr = 0;
								initScroll(tuido.length,3);
							}
							break;
						}
					}
				}
			}
			// tuido osin
			if (GameCanvas.isPointerReleasedCmd(GameScr.xDefaultScr, GameScr.yDefaultScr + 25,
					GameScr.wDefaultScr, 50)) {
				for (int i = GameScr.tuidoOsin.length - 1; i >= 0; i--) {
					if (indexPhanScr != 1) {
						if (GameCanvas.isPointerReleasedCmd(GameScr.tuidoOsin[i].x, GameScr.tuidoOsin[i].y,
								GameScr.tuidoOsin[i].w, GameScr.tuidoOsin[i].h)) {
							if (indexSelectScr != i) {
								indexSelectScr = i;
							}
							indexPhanScr = 1;
							initScroll(tuidoOsin.length,2);
							break;
						}
					} else {
						if (GameCanvas.isPointerReleased(GameScr.tuidoOsin[i].x, GameScr.tuidoOsin[i].y,
								GameScr.tuidoOsin[i].w, GameScr.tuidoOsin[i].h)) {
							if (indexSelectScr != i) {
								indexSelectScr = i;
							} else {
								if (center != null)
									center.action.perform();
							}
							if (indexPhanScr != 1) {
								indexPhanScr = 1;
								initScroll(tuidoOsin.length,2);
							}
							break;
						}
					}
				}
			}
		}
		
		
		// Once quantity entry is active, only the text field updates and the commands are left as
		// they are.
		if(isSoluong){
			if (tfSoluong != null) {
				tfSoluong.update();
			}
			return true;
		} 
		if (indexPhanScr == 1) {
			center = null;
			left = null;
			right = null;
			// An empty osin slot offers an upgrade only when it is the last slot and the bag is
			// below maxTuido, otherwise no command.
			if (tuidoOsin[indexSelectScr].id != -1) {
				center = new Command((byte) 4, new IAction() {

					@Override
					public void perform() {
						chuyendoTuidoOsin_Tuido();
					}
				});

			} else { 
				setCmdUpgradeTuidoOsin();
			}
			
		} else {
			center = null;
			left = null;
			right = null;
			if (tuido[indexSelectScr].id != -1) {
				// Renewable items get discard without confirmation plus renew. Other items ask for
				// confirmation before discarding.
				if (tuido[indexSelectScr].showRenewButton()) {
					left =  new Command((byte) 2, new IAction() {

						@Override
						public void perform() {
							GlobalService.gI().vutboItem(indexSelectScr);
						}
					});
					right = new Command((byte) 111, new IAction() {
						
						@Override
						public void perform() {
							GlobalService.gI().giahando(0, GameScr.indexSelectScr);
							GameCanvas.startWaitDlg();
						}
					});
				} else {
					left =  new Command( (byte) 2, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {

								@Override
								public void perform() {
									GlobalService.gI().vutboItem(indexSelectScr);
								}
							}));
						}
					});
				}
			} else { 
				setCmdUpgradePocket(true);
			}
		}
		
		return true;
	}

	public void paintScrKhoOsin(Graphics g) {
		Paint.paintPopupScr(g, "Túi đồ osin");

		Util.resetTrans(g);

		if (tuidoOsin != null) {
			if (indexPhanScr == 1) {
				tuidoOsin[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
			}
			int maxYRiu = 50;
			g.setClip(0, yDefaultScr + 25, GameScr.w, maxYRiu);
			if(indexPhanScr == 1)
				g.translate(0, -Scroll.cmy);
			for (byte i = 0; i < tuidoOsin.length; i++) {
				if (tuidoOsin[i] != null) {
					tuidoOsin[i].paint(g);
					if (indexPhanScr == 1 && i == indexSelectScr) {
						Paint.paintSelectDraw(g, tuidoOsin[indexSelectScr].x, tuidoOsin[indexSelectScr].y,
								tuidoOsin[indexSelectScr].w, tuidoOsin[indexSelectScr].h);
					}
				}
			}
			// While the bag can still grow, the last slot carries an overlay drawn at its centre.
			// This needs at least one slot, since an empty array gives index -1.
			if (tuidoOsin.length != maxTuido) {
				int pos = tuidoOsin.length - 1;
				Data.drawSmallImage(g, 1133, tuidoOsin[pos].x + tuidoOsin[pos].w / 2, tuidoOsin[pos].y + tuidoOsin[pos].h / 2, 0, 3);
			}
		}
		Util.resetTrans(g);
		paintTuido(g, indexSelectScr);

	}
	
	public void loadScrDecoGarden(int type) {
		typeShopDecoHouse = type;
		// Rows round up over 7 columns, e.g. 15 items give 3 rows. itemShop must be non-null here,
		// as its length is read before the null check below.
		rowReal = itemShop.length/7;
		if(itemShop.length%7!=0) rowReal++;

		SCR = 61;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 1;
		cmdClosePopup = new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left =  null;
		center =  null;
		right = null;
		if(itemShop != null) initScroll(itemShop.length,7);

		int xxx = xDefaultScr + 16;
		int yyy = yDefaultScr + 25;
		int mw = 24, mh = 24;

		int n = 0;
		for (byte i = 0; i < rowReal; i++) { 
			for (byte j = 0; j < 7; j++) {
				// Cells are 24 px plus a 1 px gap, so item 9 sits at column 2, row 1: x =
				// xDefaultScr + 66, y = yDefaultScr + 50.
				itemShop[n].x = xxx + j * mw + j;
				itemShop[n].y = yyy + i * mh + i;
				n++;
				// Stops at the last item, so a short final row leaves no index past the array.
				if (n == itemShop.length)
					return;
			}
		}
	}
	
	public boolean updateKeyScrDecoGarden() {
		if (itemShop == null || itemShop.length == 0) return true;
		
        if (GameCanvas.isPointerClick) {
        	if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr,
        			hDefaultScr)) { 
        		for (int i = itemShop.length - 1; i >= 0; i--) { 
        			if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y,
        					itemShop[i].w, itemShop[i].h)) {
        				if (indexSelectScr != i) {
        					indexSelectScr = i;
        					
        				} else {
        					if (center != null) {
        						center.action.perform();
        					}
        				}
        				break;
        			}
        		}
        	}
        }
        
        center = null;
        left = null;
        right = null;
        if (itemShop[indexSelectScr].id != -1) {
        	center = new Command((byte) 1, new IAction() {
        		
        		@Override
        		public void perform() {
        			Tilemap.initReviewGarden = true;
                    Tilemap.reviewGarden = true;
                    Tilemap.reviewGardenId = itemShop[indexSelectScr].id;
                    // With no location found, focus stays on the previous review coordinates.
                    Location l = Tilemap.getFirstReviewLocationGarden();
                    if (l != null)
                    {
                    	Tilemap.reviewGardenX = l.y1;
                        Tilemap.reviewGardenY = l.x1;
                    }
                    Tilemap.setFocus(Tilemap.reviewGardenX, Tilemap.reviewGardenY);
                    // Leaves the popup so the map can show the preview.
                    doBackGameScr();
        		}
        	});
        	
        }
        return true;
	}

	public void paintScrDecoGarden(Graphics g) { 
		Paint.paintPopupScr(g, nameShop);

		Util.resetTrans(g);

		int y = yDefaultScr + hDefaultScr - 30;
		if(itemShop != null)
		{
			// Bounds check keeps a stale selection from throwing when itemShop has shrunk.
			if(indexSelectScr >= 0 && indexSelectScr < itemShop.length)
			{
				int origin = ((wDefaultScr >> 1)+xDefaultScr) + 20;

				Res.frameMoney.drawFrame(itemShop[indexSelectScr].typeGia, origin - 5, y - 1, 0, 8, g);
				// Font 0 for price type 1, font 1 for any other type.
				byte type = itemShop[indexSelectScr].typeGia == 1 ? (byte) 0:(byte)1;
				BitmapFont.drawFontNumber(g, String.valueOf(itemShop[indexSelectScr].gia), type, origin + 7, y, 0);
				BitmapFont.drawBoldFont(g, itemShop[indexSelectScr].name, origin - 10,  y - 2, Paint.colorFonTab, 8);
			}
		
			g.setClip(0, yDefaultScr + 25, w, 171);
			g.translate(0, -Scroll.cmy);
			for (byte i = 0; i < itemShop.length; i++) {
				if(itemShop[i] == null)
					continue;
				((Deco)itemShop[i]).paintDecoGarden(g);
				if(indexSelectScr == i)
					Paint.paintSelectDraw(g, itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
			}
		}
		Util.resetTrans(g);
	}
	
	public void loadScrDecoFloor(int type) {
		// Same grid layout as loadScrDecoGarden, with the same non-null precondition on itemShop.
		GameScr.typeShopDecoHouse = type;
		rowReal = itemShop.length/7;
		if(itemShop.length%7!=0) rowReal++;

		SCR = 57;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 1;
		cmdClosePopup = new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left =  null;
		center =  null;
		right = null;
		if(itemShop != null) initScroll(itemShop.length,7);

		int xxx = xDefaultScr + 16;
		int yyy = yDefaultScr + 25;
		int mw = 24, mh = 24;

		int n = 0;
		for (byte i = 0; i < rowReal; i++) { 
			for (byte j = 0; j < 7 ; j++) {
				itemShop[n].x = xxx + j * mw + j;
				itemShop[n].y = yyy + i * mh + i;
				n++;
				if (n == itemShop.length)
					return;
			}
		}
	}


}
