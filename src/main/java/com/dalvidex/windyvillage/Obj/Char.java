/*
 * Models a game character, both the local player and the other players shown on the map: its
 * outfit parts, facing, position, current action and the chat bubble, pets and badges drawn around
 * it. Each frame, update() runs a state machine keyed on act that steps animation counters, moves
 * the character and, when a farm action ends, applies its effect to a plot in Tilemap.dattrong.
 * paint() then layers the sprites using the frame indexes that update() left in f and fAction. The
 * singleton returned by gI() is the local player, and many branches compare this against it.
 * Static forChar() runs the local player's map triggers (exits, storage doors, fishing seats),
 * reading and writing shared GameScr and Tilemap state.
 */
package com.dalvidex.windyvillage.Obj;

import android.util.Log;

import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.DataChar;
import com.dalvidex.windyvillage.data.Part;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.miniGame.PlayerInfo;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.MiniGameScr;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The character's position fields x and y and its typeObj come from Obj. Most game rules here act
 * through static state in GameScr, Tilemap and GlobalService.
 */
public class Char extends Obj {

	/**
	 * Action codes stored in act and dispatched by update(). Values 0 to 7 also index partAct to
	 * pick the tool sprite. THANH_VIEN, QUAN_LY and CHU_FAM (0 to 2) are a separate set and match
	 * the colorFam indexes used for chucvuFam.
	 */
	public static final byte
	THANH_VIEN = 0,
	QUAN_LY = 1,
	CHU_FAM = 2,
	CHUNG = -1,
	CUOC_DAT = 0,
	TUOI_NUOC = 1,
	GIEO_HAT = 2,
	BON_PHAN = 3,
	THU_HOACH = 4,
	PHA_CAY_NHO = 5,
	PHA_CAY_LON = 6,
	DAP_BUA = 7,
	DUNG = 8,
	DI = 9,
	DICHUYEN = 10,
	NGU = 11,
	CHUABENH_CHOAN = 12,
	LAY_SP = 13,
	CHAI_LONG = 14,
	THU_HOACH_DINA = 15,
	QUANG_CAU = 16,
	CAU = 17,
	CO_CA = 18,
	GIUT_CAN = 19,
	TUONG_SAP = 20;

	/**
	 * Marker values queued in vMove by addMove. Each one from -7 to -2 is followed in the queue by
	 * a plot index. updateCharDichuyen reads any head value from -7 to -1 as a marker, so -1 (cast
	 * the line) carries no index.
	 */
	public static final byte
	M_CUOCDAT = -2,
	M_TUOINUOC = -3,
	M_GIEOHAT = -4,
	M_THUHOACH = -5,
	M_PHACAY = -6,
	M_BONPHAN = -7;

	public static final byte NU = 0, NAM = 1;

	/**
	 * RIGHT is -1, so it cannot index an array directly; sprite lookups use dir == RIGHT ? 0 : dir
	 * and draw the LEFT frames mirrored. Lookups therefore only see indexes 0 to 2.
	 */
	public static final byte LEFT = 0, RIGHT = -1, UP = 1, DOWN = 2;

	/**
	 * Sprite box of 18 by 38 px; h places the name, badge and chat bubble above the feet at y.
	 */
	public static final byte w = 18, hw = w / 2,
			h = 38, hh = h / 2;

	/**
	 * Maps act 0 to 7 to the tool-part index passed to DataChar.getPartAction.
	 */
	public static final byte[] partAct = { 0, 2, 1, 1, 4, 3, 0, 3 };

	/**
	 * Outfit part ids. -1 means the part is not drawn, which paint checks for body, hair, glasses
	 * and leg. checkData replaces ids that DataChar rejects.
	 */
	public short leg = 1, body = 0, hair = 0, glasses = -1;
	/**
	 * dir is the facing used for movement; dirP is the facing actually painted. dirP is copied
	 * from dir at the start of each update, but a side-step in updateCharDi can change it. f is
	 * the body frame index and fAction the tool frame, which the fishing states also use as a
	 * counter.
	 */
	public byte dir, dirP, f, fAction;
	public byte gender, act = DUNG;
	/**
	 * Index 0 to 2 into GameScr.cancau of the rod kind in use, or -1 when not fishing. It also
	 * selects the frame of Res.frmCancau.
	 */
	public byte cancau = -1;
	public int userID;
	public String name = " ", des = " ", chat[];
	/**
	 * Bubble geometry set by startChat and recomputed in paintChat. timeChat counts down once per
	 * update and the bubble hides at 0.
	 */
	public int wChat, xChat, yChat, hChat;
	public byte timeChat = 0;
	public boolean isVip = false;
	/**
	 * vDefault is the pixel step per update for queued moves and side-steps. v is a signed speed
	 * that updateCharDi adds to the position and moves one step toward zero each update.
	 */
	public byte vDefault = 5;
	public int v;
	public int brideID = -1, groomID = -1, acceptBrideID = -1,
			acceptGroomID = -1;

	public int age = 0;
	public short lv = 0;

	/**
	 * Pets stepped every update by updateDVHD: one pet following the character and a list kept at
	 * home.
	 */
	public Vector vDvNha = null;
	public Dongvat dvDitheo = null;

	/**
	 * IconFam is a frame of Res.frmHuyhieu and chucvuFam indexes colorFam. An empty nameFam hides
	 * the family label.
	 */
	public byte IconFam = -1, chucvuFam = -1;
	public String nameFam = "";

	/**
	 * Plot index into Tilemap.dattrong, read when this character's queued farm action ends. The
	 * local player uses GameScr.indexOdat instead.
	 */
	public short indexOdat = -1;

	public static boolean isAcceptBride = true;
	public static boolean isAcceptGroom = true;
	public static boolean isStartMarry = false;
	public static boolean isAgreeMarry = false;
	public static boolean isFinishMarry = false;

	/**
	 * Frame of Res.frameRing drawn before the name. When it is set, perform() adds the couple menu
	 * entries.
	 */
	public byte idRing = -1;

	/**
	 * Holds the local player; created on first use by gI().
	 */
	public static Char instance;

	/**
	 * Queue of move targets and markers, held as strings and parsed as short when consumed.
	 * addMove requires it to be allocated already.
	 */
	public Vector vMove;

	/**
	 * flyMode 0 means walking, 1 to 3 are set by updateFlyMode. deltaFly is the vertical bob
	 * offset, kept within -3 to 3. timeFly is the bob direction (1 up-count, -1 down-count).
	 */
	public byte flyMode = 0;
	int deltaFly = 0, timeFly = 0;
	public FrameImage frmEffect, frmFly;
	public Image imgCloud;

	/**
	 * Look-ahead distance in pixels for the collision probes in updateCharDi.
	 */
	public byte dv = 5;

	// fishing line animation frames while casting
	byte[] arc = { 0, 1, 2, 2, 2, 3, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 10 };

	/**
	 * Only tags the object type; every other field keeps its declared default.
	 */
	public Char() {
		typeObj = TYPE_CHAR;
	}

	/**
	 * Lazily creates the local player, so every call after the first returns the same object.
	 */
	public static Char gI() {
		if (instance == null)
			instance = new Char();
		return instance;
	}

	/**
	 * Clears any previous fly state and then turns it on only for three exact hair, body and leg
	 * combinations. frmFly is cleared here and not set, so the mode 2 and 3 effects in paintChar
	 * draw only once frmFly is non-null.
	 */
	public void updateFlyMode() {
		flyMode = 0;
		deltaFly = 0;
		imgCloud = null;
		frmFly = null;
		// All three part ids must match; a single different part leaves flyMode at 0. timeFly = 1
		// starts the bob counting upward.
		if (hair == 72 && body == 63 && leg == 56) {
			flyMode = 1;
			timeFly = 1;
			imgCloud = Util.loadImage("/cloud.png");
		}
		if (hair == 73 && body == 64 && leg == 57) {
			flyMode = 2;
			timeFly = 1;
		}
		if (hair == 74 && body == 65 && leg == 58) {
			flyMode = 3;
			timeFly = 1;
		}
	}

	//
	// PHAN TRUYEN TIN NHAN & BONG NOI
	//

	public void startChat(String s) {
		// No bubble is created when Util.noPaint reports the position, so a chat from such a
		// character is dropped rather than deferred.
		if(Util.noPaint(x, y))
			return;
		wChat = 80;
		// Lines are wrapped to 70 px, leaving 5 px of padding each side of the 80 px bubble.
		chat = BitmapFont.m_bmNormalFont.splitFontBStrInLine(s, wChat - 10);
		// 15 px per line plus 10 px padding; for example, 3 lines give hChat 55, and the bubble
		// top is y - 38 - 55 - 10.
		hChat = chat.length * 15 + 10;
		xChat = x - wChat / 2;
		yChat = y - h - hChat - 10;
		// 127 is the largest byte value, so the bubble lasts 127 updates.
		timeChat = 127;
	}

	/**
	 * Runs after the local player moves. It centres the camera if follow is on, resyncs position
	 * with the server, then checks exit rectangles and the storage and fishing triggers. Each
	 * trigger that fires returns, so at most one map exit is handled per call.
	 */
	public static void forChar() {
		if (GameScr.isCaChar) {
			GameScr.cmtoX = Char.gI().x - GameScr.hw;
			GameScr.cmtoY = Char.gI().y - GameScr.hh;
		}
		// Position is sent once the player has strayed 90 px on either axis from the last sent
		// point; for example, xSend 100 and x 190 triggers a send.
		if (Util.abs(Char.gI().x - GameScr.xSend) >= 90
				|| Util.abs(Char.gI().y - GameScr.ySend) >= 90) {
			GlobalService.gI().loadUserMove();
		}
		// Exit rectangles are ignored while a map change is pending. The first rectangle
		// containing the player wins, followed by an unconditional return.
		if (!GameScr.changeMap) {
			if (Tilemap.mapLocation == null)
				return;
			for (byte l = 0; l < Tilemap.mapLocation.length; l++) {
				if (Char.gI().x >= Tilemap.mapLocation[l].x1
						&& Char.gI().x <= Tilemap.mapLocation[l].x2
						&& Char.gI().y >= Tilemap.mapLocation[l].y1
						&& Char.gI().y <= Tilemap.mapLocation[l].y2) {
					// Target 120 opens the mini-game screen instead of changing map. It first
					// nudges the player 5 px up and fills a fresh PlayerInfo from this character
					// and the two GameScr money values.
					if (Tilemap.mapLocation[l].mapTo == 120) {
						Char.gI().y -= 5;
						GameMidlet.m_myPlayerInfo = new PlayerInfo();
						GameMidlet.m_myPlayerInfo.m_iId = Char.gI().userID;
						GameMidlet.m_myPlayerInfo.fullName = Char.gI().name;
						GameMidlet.m_myPlayerInfo.gender = Char.gI().gender;
						GameMidlet.m_myPlayerInfo.hair = Char.gI().hair;
						GameMidlet.m_myPlayerInfo.glasses = Char.gI().glasses;
						GameMidlet.m_myPlayerInfo.m_iMoney[0] = GameScr.money[0];
						GameMidlet.m_myPlayerInfo.m_iMoney[1] = GameScr.money[1];
						GameMidlet.m_myPlayerInfo.m_bIsGetInfo = true;
						MiniGameScr.gI().switchToMe();
					} else if ((Tilemap.mapLocation[l].mapTo == 6
							|| Tilemap.mapLocation[l].mapTo == 9)
							&& Tilemap.dattrong.length < 72) {
						if (Char.gI().dir == UP) {
							Char.gI().y += 5;
						} else if (Char.gI().dir == DOWN) {
							Char.gI().y -= 5;
						} else if (Char.gI().dir == LEFT) {
							Char.gI().x += 5;
						}
						GameCanvas.startOKDlg("Bạn phải mở hết 2 mảnh đất trên nông trại mới có thể xuống tầng hầm");
						return;
					} else if (Tilemap.mapLocation[l].mapTo == 5) {
						if (GameScr.userIdFarm != Char.gI().userID)
							return;
						if (GameScr.coixaygiotot == false) {
							Char.gI().y = Tilemap.mapLocation[l].y2 + 24;
							GlobalService.gI().sendCmd(-11, 14);
							GameCanvas.startWaitDlg();
							return;
						}
						// Switches to map 5 locally without a server map change. NPC, tree and
						// livestock objects are removed, as is the player, before the tilemap
						// reloads; the i-- keeps the loop on the element that shifted into the
						// removed slot.
						Tilemap.mapID = 5;
						Char.gI().x = 120;
						Char.gI().y = 240;
						for (int i = 0; i < GameScr.vObj.size(); i++) {
							Obj o = (Obj) GameScr.vObj.elementAt(i);
							if (o.typeObj == TYPE_NPC
									|| o.typeObj == TYPE_TREE
									|| o.typeObj == TYPE_VATNUOI) {
								GameScr.vObj.removeElement(o);
								i--;
							}
						}
						GameScr.vObj.removeElement(Char.gI());
						Tilemap.loadDataMap("map");
						GameScr.loadCamera(Char.gI().x, Char.gI().y);
						GameScr.gI().doBackGameScr();
						GameCanvas.clearKeyPressed();
					} else if (Tilemap.mapID == 5) {

						Tilemap.mapID = 0;

						Char.gI().x = 84;
						Char.gI().y = 192;
						for (int i = 0; i < GameScr.vObj.size(); i++) {
							Obj o = (Obj) GameScr.vObj.elementAt(i);
							if (o.typeObj == TYPE_NPC
									|| o.typeObj == TYPE_TREE) {
								GameScr.vObj.removeElement(o);
								i--;
							}
						}
						GameScr.vObj.removeElement(Char.gI());
						Tilemap.loadDataMap("map");
						if (GameScr.vatnuois != null
								&& GameScr.vatnuois.length > 0) {
							for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
								GameScr.vObj.addElement(GameScr.vatnuois[i]);
							}
						}
						for (byte i = 0; i < Tilemap.mapNPC.length; i++) {
							Tilemap.mapNPC[i].show = true;
						}
						// Plots are laid out 6 per column, with one extra column gap after index
						// 35 and another after 71. For example, i = 40 gives cc = 7, rr = 4, so
						// setmapAt(7, 17); i = 75 gives cc = 14, rr = 3, so setmapAt(6, 24).
						for (byte i = 0; i < Tilemap.dattrong.length; i++) {
							int cc = i / 6;
							int rr = i % 6;
							if (i > 71) {
								cc += 2;
							} else if (i > 35) {
								cc++;
							}
							Tilemap.setmapAt(rr + 3, cc + 10);
						}
						// Below 108 plots, an NPC_modat is placed just past the last plot by
						// setXYNPCmodat.
						if (Tilemap.dattrong.length < 108) {
							Tilemap.NPC_modat = new NPC((short) -100,
									(byte) 0, (byte) 0);
							Tilemap.NPC_modat.h = 10;
							Tilemap.setXYNPCmodat(Tilemap.dattrong.length);
							GameScr.vObj.addElement(Tilemap.NPC_modat);
						}
						GameScr.loadCamera(Char.gI().x, Char.gI().y);
						GameCanvas.clearKeyPressed();
					} else {
						// Every other exit is a server-side map change.
						GlobalService.gI().changeMap(
								Tilemap.mapLocation[l].mapTo);
					}
					return;
				}
			}
		}
		// On one's own farm on map 4, the left-edge zone (y 312 to 360) opens storage. The player
		// is moved 2 px past the trigger line so the next check does not refire; with vDefault 5,
		// the trigger is x <= 29 and the reset is x = 31.
		if (Tilemap.mapID == 4 && GameScr.userIdFarm == Char.gI().userID
				&& GameScr.SCR != GameScr.SCR_KHO) {
			if (Char.gI().x <= Char.gI().vDefault + 24 && Char.gI().y >= 312
					&& Char.gI().y <= 360) {
				Char.gI().x = Char.gI().vDefault + 26;
				GameCanvas.clearKeyPressed();
				Char.gI().act = DUNG;
				GameCanvas.startWaitDlg();
				GlobalService.gI().kho((byte) 0);
				return;
			}
		}

		// The right-edge zone opens the clothes storage. With vDefault 5, it triggers at x >= 450
		// and moves the player back to x = 435, inside the edge.
		if (Tilemap.mapID == 4 && GameScr.userIdFarm == Char.gI().userID
				&& GameScr.SCR != GameScr.SCR_KHO_CUSTOM) {
			if (Char.gI().x - Char.gI().vDefault >= 445 && Char.gI().y >= 120
					&& Char.gI().y <=  168) {
				
				Log.e("eee","ffffffffffffff");
				Char.gI().x = Char.gI().vDefault + 430;
				GameCanvas.clearKeyPressed();
				Char.gI().act = DUNG;
				GameCanvas.startWaitDlg();
				GlobalService.gI().khoQuanAo((byte) 0);
				return;
			}
		}
		

		// On map 8 this zone does not push the player back; it is guarded only by the SCR check.
		// Storage data (command -42/1) is requested only while GameScr.kho is null.
		if (Tilemap.mapID == 8 && GameScr.SCR != GameScr.SCR_KHOFAM) {
			if (Char.gI().x <= Char.gI().vDefault + 24 && Char.gI().y >= 312
					&& Char.gI().y <= 360) {
				GameScr.gI().loadScrKhoFam();
				if (GameScr.kho == null) {
					GameCanvas.startWaitDlg();
					GlobalService.gI().sendCmd(-42, 1);
				}
			}
		}

		// Fishing triggers run only on map 3, only when not already fishing and only with no
		// sub-screen open (SCR == -1).
		if (Tilemap.mapID == 3) {
			if (Char.gI().cancau != -1)
				return;
			if (GameScr.SCR == -1) {
				// The seat point is tile origin + (12, 17), the same point a seated character is
				// snapped to, so an exact match means another character already sits there. The
				// player is then pushed 15 px out of the tile against its facing.
				if (testGheCauca(Tilemap.tileOfPixel(Char.gI().x) + 12,
						Tilemap.tileOfPixel(Char.gI().y) + 12 + 5)) {
					if (Char.gI().dir == RIGHT) {
						Char.gI().x = Tilemap.tileOfPixel(Char.gI().x) - 15;
					}
					if (Char.gI().dir == DOWN) {
						Char.gI().y = Tilemap.tileOfPixel(Char.gI().y) - 15;
					}
					if (Char.gI().dir == UP) {
						Char.gI().y = Tilemap.tileOfPixel(Char.gI().y) + 24 + 15;
					}
					GlobalService.gI().loadUserMove();
				} else if (Tilemap.tileAt(Char.gI().x, Char.gI().y) == 117) {
					// Tile 117 is a seat. With no rod in the bag, the player is pushed out and
					// told why; otherwise it is seated at the snap point with body frame 5.
					int countCan = testCancau();
					if (countCan == 0) {
						if (Char.gI().dir == RIGHT) {
							Char.gI().x = Tilemap.tileOfPixel(Char.gI().x) - 15;
						}
						if (Char.gI().dir == DOWN) {
							Char.gI().y = Tilemap.tileOfPixel(Char.gI().y) - 15;
						}
						if (Char.gI().dir == UP) {
							Char.gI().y = Tilemap.tileOfPixel(Char.gI().y) + 24 + 15;
						}
						GlobalService.gI().loadUserMove();
						GameCanvas.startOKDlg(Res.kcocancau);
					} else {
						if (countCan == 1) {
							Char.gI().f = 5;
							Char.gI().x = Tilemap.tileOfPixel(Char.gI().x) + 12;
							Char.gI().y = Tilemap.tileOfPixel(Char.gI().y) + 12 + 5;
							GlobalService.gI().loadUserMove();
							// Takes the lowest rod kind found, then asks the server to start
							// fishing with that rod's bag slot.
							for (byte i = 0; i < GameScr.cancau.length; i++) {
								if (GameScr.cancau[i] != -1) {
									Char.gI().cancau = i;
									break;
								}
							}
							GlobalService.gI().cauca(0,
									GameScr.cancau[Char.gI().cancau]);
						} else {
							Char.gI().f = 5;
							Char.gI().x = Tilemap.tileOfPixel(Char.gI().x) + 12;
							Char.gI().y = Tilemap.tileOfPixel(Char.gI().y) + 12 + 5;
							GlobalService.gI().loadUserMove();
							for (byte i = 0; i < GameScr.cancau.length; i++) {
								if (GameScr.cancau[i] != -1) {
									Char.gI().cancau = i;
									break;
								}
							}
							GlobalService.gI().cauca(0,
									GameScr.cancau[Char.gI().cancau]);
							// With two or more rod kinds, the same start is followed by
							// setcmdCancau.
							GameScr.gI().setcmdCancau();
						}
					}
				}
			}
		} else if (Char.gI().cancau != -1) {
			Char.gI().cancau = -1;
			GlobalService.gI().cauca(4, -1);
		}
	}

	/**
	 * Rebuilds GameScr.cancau[0..2] as the bag slot of items 127, 128 and 129 (typeItem 4, type
	 * 8), or -1 when absent. The scan runs from the end, so with duplicates the lowest slot is
	 * written last and kept. It returns the number of kinds found (0 to 3), not the item count.
	 */
	public static int testCancau() {
		GameScr.cancau[0] = -1;
		GameScr.cancau[1] = -1;
		GameScr.cancau[2] = -1;
		for (int i = GameScr.tuido.length - 1; i >= 0; i--) {
			if (GameScr.tuido[i].typeItem == 4) {
				Items it = (Items) GameScr.tuido[i];
				if (it.type == 8) {
					if (it.id == 127) {
						GameScr.cancau[0] = (byte) i;
					} else if (it.id == 128) {
						GameScr.cancau[1] = (byte) i;
					} else if (it.id == 129) {
						GameScr.cancau[2] = (byte) i;
					}
				}
			}
		}
		int count = 0;
		for (byte i = 0; i < GameScr.cancau.length; i++) {
			if (GameScr.cancau[i] != -1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Needs an exact pixel match with a character in GameScr.vChar; characters standing near the
	 * point do not count.
	 */
	public static boolean testGheCauca(int x, int y) {
		for (int i = GameScr.vChar.size() - 1; i >= 0; i--) {
			Char c = (Char) GameScr.vChar.elementAt(i);
			if (c.x == x && c.y == y) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resets tick so the new action's animation starts at its first frame.
	 */
	public void setAct(byte act) {
		this.tick = 0;
		this.act = act;
	}

	/**
	 * Timed actions advance tick every 2nd or 4th game tick and end when tick reaches the frame
	 * array length. At the end, the local player calls a finishedX method on GameScr.indexOdat,
	 * while other characters apply the same effect to their own indexOdat. For example, TUOI_NUOC
	 * with N frames lasts 4N game ticks.
	 */
	@Override
	public void update() {
		dirP = dir;
		switch (act) {
		case CUOC_DAT:
		case PHA_CAY_LON:
		case DAP_BUA:
			updateCharCuocdat();
			break;
		case GIEO_HAT:
			updateCharGieohat();
			break;
		case LAY_SP:
		case THU_HOACH:
			// Harvesting and taking products only animate here; they trigger no plot effect when
			// done.
			if (GameCanvas.gameTick % 2 == 0) {
				this.tick++;
			}
			if (this.tick >= DataChar.FC_THUHOACH.length) {
				this.tick = 0;
				this.act = DUNG;
			}
			f = DataChar.FC_THUHOACH[this.tick];
			// Action-frame tables are indexed [0..2][tick], with RIGHT folded into 0.
			fAction = DataChar.F_THUHOACH[dir == RIGHT ? 0 : dir][this.tick];
			break;
		case TUOI_NUOC:
			if (GameCanvas.gameTick % 4 == 0) {
				this.tick++;
			}
			// tick is reset before the frame arrays are read below, so they are never indexed past
			// their end; the frame shown on the finishing update is frame 0.
			if (this.tick >= DataChar.FC_TUOINUOC.length) {
				this.tick = 0;
				// done
				if (this == Char.instance) {
					finishedTuoinuoc();
				} else {
					Tilemap.dattrong[indexOdat].tuoinuoc();
				}
				act = DUNG;
			}
			f = DataChar.FC_TUOINUOC[this.tick];
			fAction = DataChar.F_TUOINUOC[dir == RIGHT ? 0 : dir][this.tick];
			break;
		case PHA_CAY_NHO:
			if (GameCanvas.gameTick % 2 == 0) {
				this.tick++;
			}
			if (this.tick >= DataChar.FC_CHATCAY.length) {
				this.tick = 0;
				this.act = DUNG;
				// done
				if (this == Char.instance) {
					finishedPhacay();
				} else {
					Tilemap.dattrong[indexOdat].caytrong.doPhacay(indexOdat);
				}
			}
			f = DataChar.FC_CHATCAY[this.tick];
			fAction = DataChar.F_CHATCAY[dir == RIGHT ? 0 : dir][this.tick];
			break;
		case BON_PHAN:
			updateCharBonphan();
			break;
		case DUNG:
			updateCharDung();
			break;
		case DI:
			updateCharDi();
			break;
		case DICHUYEN:
			updateCharDichuyen();
			break;
		// Reuses the chopping body frames; fAction -1 makes paintChar skip the tool sprite.
		case CHAI_LONG:
			if (GameCanvas.gameTick % 2 == 0) {
				this.tick++;
			}
			if (this.tick >= DataChar.FC_CHATCAY.length) {
				this.tick = 0;
				this.act = DUNG;
			}
			f = DataChar.FC_CHATCAY[this.tick];
			fAction = -1;
			break;
		// fAction serves as a counter here: after 100 updates the fish-bite state falls back to
		// waiting (CAU).
		case CO_CA:
			this.fAction++;
			if (this.fAction >= 100) {
				this.fAction = 0;
				this.act = CAU;
			}
			break;
		// Casting advances tick every update, not every other one, and maps it through arc to line
		// frames 0 to 10 for paintCharCauca. After 20 updates it switches to CAU with fAction 0.
		case QUANG_CAU:
			this.tick++;
			if (this.tick >= arc.length) {
				this.fAction = 0;
				this.act = CAU;
				this.tick = 0;
			}
			this.fAction = arc[this.tick];
			break;
		// Reuses the sowing animation and applies no plot effect when done.
		case CHUABENH_CHOAN:
			if (GameCanvas.gameTick % 2 == 0) {
				this.tick++;
			}
			if (this.tick >= DataChar.FC_GIEOHAT_BONPHAN.length) {
				this.tick = 0;
				this.act = DUNG;
			}
			f = DataChar.FC_GIEOHAT_BONPHAN[this.tick];
			fAction = DataChar.F_GIEOHAT_BONPHAN[dir == RIGHT ? 0 : dir][this.tick];
			break;
		case CAU:
			if (fAction < arc.length - 1) {
				fAction++;
			}
			break;
		// Reel-in lasts 7 updates; paintCharCauca pulls the line end 5 px left and 3 px up per
		// step of fAction.
		case GIUT_CAN:
			fAction++;
			if (fAction >= 7) {
				fAction = 0;
				act = DUNG;
			}
			break;
		case TUONG_SAP:
			f = DataChar.FC_DUNG[0];
			break;
		}
		// The chat timer and pets advance whatever the action, including states not listed in the
		// switch.
		updateChat();
		updateDVHD();
	}

	/**
	 * Each pet gets one update per character update; the home list is walked from its end.
	 */
	void updateDVHD() {
		if (dvDitheo != null) {
			dvDitheo.update();
		}
		if (vDvNha != null) {
			for (int i = vDvNha.size() - 1; i >= 0; i--) {
				((Dongvat) vDvNha.elementAt(i)).update();
			}
		}
	}

	/**
	 * The pre-decrement means a bubble started at 127 is cleared on the 127th call.
	 */
	void updateChat() {
		if (chat == null)
			return;
		if (--timeChat <= 0) {
			timeChat = 0;
			chat = null;
		}
	}

	/**
	 * The remote branch mirrors finishedGieohat on this character's indexOdat. It marks the crop
	 * as seeded and restarts its timer at the first stage time when timeSinhtruong has a row for
	 * the crop id.
	 */
	private void updateCharGieohat() {
		if (GameCanvas.gameTick % 2 == 0) {
			this.tick++;
		}
		if (this.tick >= DataChar.FC_GIEOHAT_BONPHAN.length) {
			this.tick = 0;
			act = DUNG;
			if (this == Char.instance) {
				finishedGieohat();
			} else {
				Tilemap.dattrong[indexOdat].caytrong.status = Caytrong.HAT_GIONG;
				// reset time
				if (Caytrong.timeSinhtruong[Tilemap.dattrong[indexOdat].caytrong.id] != null) {
					Tilemap.dattrong[indexOdat].caytrong
							.setTime(Caytrong.timeSinhtruong[Tilemap.dattrong[indexOdat].caytrong.id][0]);
				}
			}
		}
		f = DataChar.FC_GIEOHAT_BONPHAN[this.tick];

		fAction = DataChar.F_GIEOHAT_BONPHAN[dir == RIGHT ? 0 : dir][this.tick];
	}

	/**
	 * The remote branch applies fertiliser at the plot's coordinates without the health cost or
	 * fly text that finishedBonphan adds for the local player.
	 */
	private void updateCharBonphan() {
		if (GameCanvas.gameTick % 2 == 0) {
			this.tick++;
		}
		if (this.tick >= DataChar.FC_GIEOHAT_BONPHAN.length) {
			this.tick = 0;
			act = DUNG;
			if (this == Char.instance) {
				finishedBonphan();
			} else {
				Tilemap.dattrong[indexOdat].caytrong.bonphan(
						Tilemap.dattrong[indexOdat].x,
						Tilemap.dattrong[indexOdat].y);
			}
		}
		f = DataChar.FC_GIEOHAT_BONPHAN[this.tick];

		fAction = DataChar.F_GIEOHAT_BONPHAN[dir == RIGHT ? 0 : dir][this.tick];
	}

	/**
	 * The fly text (skipped on map 13) and the health decrement happen before the indexOdat check,
	 * so they apply even with no plot selected. An empty plot gets a new Caytrong(-1), and with
	 * thoitiet 0 on maps 0, 7 and 11 it is also marked not dry. An occupied plot has its crop
	 * cleared through doPhacay.
	 */
	private static void finishedCuocdat() {
		if(Tilemap.mapID != 13) GameScr.startFlyText(3, -1);
		GameScr.suckhoe--;
		if (GameScr.indexOdat == -1)
			return;
		GameScr.gI().testCmdNongtrai();
		if (Tilemap.dattrong[GameScr.indexOdat].caytrong == null) {
			Tilemap.dattrong[GameScr.indexOdat].caytrong = new Caytrong(
					(byte) -1);

			if (GameScr.thoitiet == 0
					&& (Tilemap.mapID == 0 || Tilemap.mapID == 7 || Tilemap.mapID == 11)) {
				Tilemap.dattrong[GameScr.indexOdat].datkho = false;
			}
		} else {
			Tilemap.dattrong[GameScr.indexOdat].caytrong
					.doPhacay(GameScr.indexOdat);
		}
		// Map 13 keeps the plot's type unchanged; elsewhere it becomes DA_CUOC before the commands
		// are refreshed.
		if(Tilemap.mapID != 13) Tilemap.dattrong[GameScr.indexOdat].type = Dattrongtrot.DA_CUOC;
		GameScr.gI().testCmdNongtrai();
	}

	/**
	 * Uses GameScr.indexOdat directly; it costs one health point and shows the fly text.
	 */
	static void finishedTuoinuoc() {
		Tilemap.dattrong[GameScr.indexOdat].tuoinuoc();
		GameScr.startFlyText(3, -1);
		GameScr.suckhoe--;

		GameScr.gI().testCmdNongtrai();
	}

	/**
	 * Costs health before checking the plot index, like finishedCuocdat.
	 */
	static void finishedPhacay() {
		GameScr.startFlyText(3, -1);
		GameScr.suckhoe--;
		if (GameScr.indexOdat == -1)
			return;
		Tilemap.dattrong[GameScr.indexOdat].caytrong
				.doPhacay(GameScr.indexOdat);

		GameScr.gI().testCmdNongtrai();
	}

	/**
	 * Seeding costs no health and shows no fly text, unlike the other finishers.
	 */
	static void finishedGieohat() {
		Tilemap.dattrong[GameScr.indexOdat].caytrong.status = Caytrong.HAT_GIONG;
		GameScr.gI().testCmdNongtrai();
		// reset time
		if (Caytrong.timeSinhtruong[Tilemap.dattrong[GameScr.indexOdat].caytrong.id] != null) {
			Tilemap.dattrong[GameScr.indexOdat].caytrong
					.setTime(Caytrong.timeSinhtruong[Tilemap.dattrong[GameScr.indexOdat].caytrong.id][0]);
		}
	}

	static void finishedBonphan() {
		Tilemap.dattrong[GameScr.indexOdat].caytrong.bonphan(
				Tilemap.dattrong[GameScr.indexOdat].x,
				Tilemap.dattrong[GameScr.indexOdat].y);
		GameScr.startFlyText(3,
				-1);
		GameScr.suckhoe--;

		GameScr.gI().testCmdNongtrai();
	}

	/**
	 * Serves CUOC_DAT, PHA_CAY_LON and DAP_BUA alike, so all three end with the same digging
	 * effect: finishedCuocdat for the local player and the inline copy below for others.
	 */
	void updateCharCuocdat() {
		if (GameCanvas.gameTick % 2 == 0) {
			this.tick++;
		}
		if (this.tick >= DataChar.FC_CUOCDAT.length) {
			this.tick = 0;
			// done
			if (this == Char.instance) {
				finishedCuocdat();
			} else {
				if (Tilemap.dattrong[indexOdat].caytrong == null) {
					Tilemap.dattrong[indexOdat].caytrong = new Caytrong(
							(byte) -1);

					if (GameScr.thoitiet == 0
							&& (Tilemap.mapID == 0 || Tilemap.mapID == 7 || Tilemap.mapID == 11)) {
						Tilemap.dattrong[indexOdat].datkho = false;
					}
				} else {
					Tilemap.dattrong[indexOdat].caytrong.doPhacay(indexOdat);
				}

				if(Tilemap.mapID != 13) Tilemap.dattrong[indexOdat].type = Dattrongtrot.DA_CUOC;
			}
			act = DUNG;
		}
		f = DataChar.FC_CUOCDAT[this.tick];

		fAction = DataChar.F_CUOCDAT[dir == RIGHT ? 0 : dir][this.tick];
	}

	/**
	 * Always shows the first standing frame and changes the bob every 2nd game tick. Starting at 0
	 * going up, deltaFly runs 1, 2, 3, flips, then 2, 1, 0, -1, -2, -3 and flips again, a 12-step
	 * cycle over 24 game ticks.
	 */
	public void updateCharFly() {
		f = DataChar.FC_DUNG[0];
		if (GameCanvas.gameTick % 2 != 0)
			return;
		if (timeFly == 1) {
			deltaFly++;
			if (deltaFly >= 3)
				timeFly = -1;
		} else {
			deltaFly--;
			if (deltaFly <= -3)
				timeFly = 1;
		}
	}

	/**
	 * Flying characters bob instead of playing the idle loop; otherwise the idle frame advances
	 * every 4th game tick and wraps.
	 */
	void updateCharDung() {
		if (flyMode > 0) {
			updateCharFly();
			return;
		}
		if (GameCanvas.gameTick % 4 == 0) {
			this.tick++;
		}
		if (this.tick >= DataChar.FC_DUNG.length) {
			this.tick = 0;
		}
		f = DataChar.FC_DUNG[this.tick];
	}

	/**
	 * Replays another player's queued movement. Head values -7 to -1 are markers that start an
	 * action, positive values are x targets and values below -7 are negated y targets. Each update
	 * moves up to vDefault toward the head target, clamps on arrival and pops it. For example, x =
	 * 100 toward 112 with step 5 goes 105, 110, then clamps to 112 and pops. An empty queue
	 * returns the character to standing.
	 */
	private void updateCharDichuyen() {
		if (vMove == null || vMove.size() == 0) {
			act = DUNG;
			return;
		}
		short x_y = Short.parseShort(vMove.firstElement().toString());
		if (x_y < 0 && x_y > -8) {
			// The action starts from frame 0, and the marker is popped before its plot index is
			// read.
			fAction = 0;
			tick = 0;
			vMove.removeElementAt(0);
			switch (x_y) {
			case M_BONPHAN:
				indexOdat = Short
						.parseShort(vMove.firstElement().toString());
				// The crop's bonphan flag is set as soon as the marker is read, before the
				// animation plays.
				Tilemap.dattrong[indexOdat].caytrong.bonphan = true; // set bon o day
				vMove.removeElementAt(0);
				act = BON_PHAN;
				break;
			case M_PHACAY:
				act = PHA_CAY_NHO;
				indexOdat = Short
						.parseShort(vMove.firstElement().toString());
				vMove.removeElementAt(0);
				break;
			case M_THUHOACH:
				act = THU_HOACH;
				indexOdat = Short
						.parseShort(vMove.firstElement().toString());
				vMove.removeElementAt(0);
				break;
			case M_GIEOHAT:
				act = GIEO_HAT;
				indexOdat = Short
						.parseShort(vMove.firstElement().toString());
				vMove.removeElementAt(0);
				break;
			case M_TUOINUOC:
				act = TUOI_NUOC;
				indexOdat = Short
						.parseShort(vMove.firstElement().toString());
				vMove.removeElementAt(0);
				break;
			case M_CUOCDAT:
				act = CUOC_DAT;
				indexOdat = Short
						.parseShort(vMove.firstElement().toString());
				vMove.removeElementAt(0);
				break;
			// The cast marker has no plot index; f = 4 sets the body pose for the cast.
			case -1:
				act = QUANG_CAU;
				f = 4;
				break;
			}
			return;
		}

		// The walk cycle plays while moving along a queued path, advancing every 3rd game tick.
		if (GameCanvas.gameTick % 3 == 0)
			this.tick++;
		if (this.tick >= DataChar.FC_DI.length)
			tick = 0;
		f = DataChar.FC_DI[tick];
		if (x_y > 0) { // x
			if (x == x_y) {
				vMove.removeElementAt(0);
				return;
			}
			if (x < x_y) {
				dir = RIGHT;
				x += vDefault;
				if (x >= x_y) {
					x = x_y;
					vMove.removeElementAt(0);
				}
			} else if (x > x_y) {
				dir = LEFT;
				x -= vDefault;
				if (x <= x_y) {
					x = x_y;
					vMove.removeElementAt(0);
				}
			}
		} else if (x_y < 0) { // y
			int y_ = -x_y;
			if (y == y_) {
				vMove.removeElementAt(0);
				return;
			}
			if (y < y_) {
				dir = DOWN;
				y += vDefault;
				if (y >= y_) {
					y = y_;
					vMove.removeElementAt(0);
				}
			} else if (y > y_) {
				dir = UP;
				y -= vDefault;
				if (y <= y_) {
					y = y_;
					vMove.removeElementAt(0);
				}
			}
		}
	}

	/**
	 * Free movement with corner sliding. It probes dv px ahead; if blocked, it checks whether the
	 * tile row or column 24 px to either side is clear. If neither side is clear, it snaps against
	 * the obstacle and stops (v = 0). Otherwise it steps vDefault sideways toward the clear side,
	 * choosing by which half of the tile it is in when both are clear, and sets dirP so the
	 * side-step faces that way.
	 */
	private void updateCharDi() {
		if (flyMode > 0)
			updateCharFly();
		else {
			if (GameCanvas.gameTick % 3 == 0)
				this.tick++;
			if (this.tick >= DataChar.FC_DI.length)
				tick = 0;
			f = DataChar.FC_DI[tick];
		}

		switch (dir) {
		case RIGHT:
			// For RIGHT, okLeft tests the row below (y + 24) and okRight the row above (y - 24).
			// The snap x = tileOfPixel(x + dv) - dv puts the next probe x + dv exactly on the
			// pixel tileOfPixel returns for the blocking tile.
			if (Tilemap.tileBlock(x + dv, y)) {
				boolean okLeft = !Tilemap.tileBlock(x + dv, y + 24)
						&& !Tilemap.tileBlock(x - 12, y + 24);
				boolean okRight = !Tilemap.tileBlock(x + dv, y - 24)
						&& !Tilemap.tileBlock(x + 9 - 12, y - 24);
				if (okLeft == false && okRight == false) {
					x = Tilemap.tileOfPixel(x + dv) - dv;
					v = 0;
				} else if (okLeft == true && okRight == true) {
					int center = Tilemap.tileOfPixel(y) + 12;
					if (y > center) {
						dirP = DOWN;
						y += (byte) vDefault;
						v = vDefault;
						x = Tilemap.tileOfPixel(x + dv)
								- dv;
					} else {
						dirP = UP;
						y -= (byte) vDefault;
						v = -vDefault;
						x = Tilemap.tileOfPixel(x + dv)
								- dv;
					}
				} else if (okLeft) {
					dirP = DOWN;
					y += (byte) vDefault;
					v = vDefault;
					x = Tilemap.tileOfPixel(x + dv) - dv;
				} else {
					dirP = UP;
					y -= (byte) vDefault;
					v = -vDefault;
					x = Tilemap.tileOfPixel(x + dv) - dv;
				}
			} else if (v > 0) {
				x += v;
			}
			break;
		case LEFT:
			if (Tilemap.tileBlock(x - dv, y)) {
				boolean okLeft = !Tilemap.tileBlock(x - dv, y + 24)
						&& !Tilemap.tileBlock(x + 12, y + 24);
				boolean okRight = !Tilemap.tileBlock(x - dv, y - 24)
						&& !Tilemap.tileBlock(x + 12, y - 24);
				if (okLeft == false && okRight == false) {
					// The snap puts x - dv on tileOfPixel(x - dv) + 23, one pixel inside the
					// blocking tile, so the character is held just right of it.
					x = Tilemap.tileOfPixel(x - dv) + 24 + (dv-1);
					v = 0;
				} else if (okLeft == true && okRight == true) {
					int center = Tilemap.tileOfPixel(y) + 12;
					if (y > center) {
						dirP = DOWN;
						y += (byte) vDefault;
						v = vDefault;
						x = Tilemap.tileOfPixel(x - dv) + 24 + (dv-1);
					} else {
						dirP = UP;
						y -= (byte) vDefault;
						v = -vDefault;
						x = Tilemap.tileOfPixel(x - dv) + 24 + (dv-1);
					}
				} else if (okLeft) {
					dirP = DOWN;
					y += (byte) vDefault;
					v = vDefault;
					x = Tilemap.tileOfPixel(x - dv) + 24 + (dv-1);
				} else {
					dirP = UP;
					y -= (byte) vDefault;
					v = -vDefault;
					x = Tilemap.tileOfPixel(x - dv) + 24 + (dv-1);
				}
			} else if (v < 0) {
				x += v;
			}
			break;
		case UP:
			if (Tilemap.tileBlock(x, y - dv)) {
				boolean okLeft = !Tilemap.tileBlock(x + 24, y - dv)
						&& !Tilemap.tileBlock(x + 24, y + 12);
				boolean okRight = !Tilemap.tileBlock(x - 24, y - dv)
						&& !Tilemap.tileBlock(x - 24, y + 12);
				if (okLeft == false && okRight == false) {
					y = Tilemap.tileOfPixel(y - dv) + 24 + (dv-1);
					v = 0;
				} else if (okLeft == true && okRight == true) {
					int center = Tilemap.tileOfPixel(x) + 12;
					if (x > center) {
						dirP = RIGHT;
						x += (byte) vDefault;
						v = vDefault;
						y = Tilemap.tileOfPixel(y - dv) + 24 + (dv-1);
					} else {
						dirP = LEFT;
						x -= (byte) vDefault;
						v = -vDefault;
						y = Tilemap.tileOfPixel(y - dv) + 24 + (dv-1);
					}
				} else if (okLeft) {
					dirP = RIGHT;
					x += (byte) vDefault;
					v = vDefault;
					y = Tilemap.tileOfPixel(y - dv) + 24 + (dv-1);
				} else {
					dirP = LEFT;
					x -= (byte) vDefault;
					v = -vDefault;
					y = Tilemap.tileOfPixel(y - dv) + 24 + (dv-1);
				}
			} else if (v < 0) {
				y += v;
			}
			break;
		case DOWN:
			if (Tilemap.tileBlock(x, y + dv)) {
				boolean okLeft = !Tilemap.tileBlock(x + 24, y + dv)
						&& !Tilemap.tileBlock(x + 24, y - 12);
				boolean okRight = !Tilemap.tileBlock(x - 24, y + dv)
						&& !Tilemap.tileBlock(x - 24, y - 12);
				if (okLeft == false && okRight == false) {
					y = Tilemap.tileOfPixel(y + dv) - dv;
					v = 0;
				} else if (okLeft == true && okRight == true) {
					int center = Tilemap.tileOfPixel(x) + 12;
					if (x > center) {
						dirP = RIGHT;
						x += (byte) vDefault;
						v = vDefault;
						y = Tilemap.tileOfPixel(y + dv) - dv;
					} else {
						dirP = LEFT;
						x -= (byte) vDefault;
						v = -vDefault;
						y = Tilemap.tileOfPixel(y + dv) - dv;
					}
				} else if (okLeft) {
					dirP = RIGHT;
					x += (byte) vDefault;
					v = vDefault;
					y = Tilemap.tileOfPixel(y + dv) - dv;
				} else {
					dirP = LEFT;
					x -= (byte) vDefault;
					v = -vDefault;
					y = Tilemap.tileOfPixel(y + dv) - dv;
				}
			} else if (v > 0) {
				y += v;
			}
			break;
		}

		// v decays by 1 each update. For example, v = 5 moving right covers 5 + 4 + 3 + 2 + 1 = 15
		// px over 5 updates. At zero the character stands, its position is sent and, for the local
		// player, focus is refreshed.
		if (v > 0)
			v--;
		if (v < 0)
			v++;
		if (v == 0) {
			act = DUNG;

			GlobalService.gI().loadUserMove();
			if (Char.instance == this) {
				GameScr.setFocusAll();
			}
		}
		// On map 12, the bride/groom heart positions are checked on every walking update.
		if (Tilemap.mapID == 12) {
			GameScr.gI().checkLocationBrideGroomWithHeart();
		}
	}

	/**
	 * Draws the seated fishing pose. It rewrites x and y to the seat snap point on each call, so
	 * the seated position cannot drift. Legs are replaced by the stool image, and the line, float
	 * and bait frames depend on act and fAction.
	 */
	public void paintCharCauca(Graphics g, byte dir) {
		x = Tilemap.tileOfPixel(x) + 12;
		y = Tilemap.tileOfPixel(y) + 12 + 5;
		int tx = x;
		// g.drawImage anchors 40 (BOTTOM|RIGHT) and 36 (BOTTOM|LEFT) combined with the ±9 offset
		// both place the 18 px sprite centred on x.
		tx += dir == RIGHT ? 9 : -9;
		int byDir = dir == RIGHT ? -1 : 1;
		int anchorBottom = dir == RIGHT ? 40 : 36;
		int anchorTop = dir == RIGHT ? 24 : 20;
		int trans = dir == RIGHT ? 2 : 0;
		dir = dir == RIGHT ? 0 : dir;
		g.drawImage(Res.imgChancau, tx, y + 1, anchorBottom);
		if (this.body != -1) {
			Data.drawSmallImageCharacter(
					g,
					DataChar.getBodyID(body, dir, f),
					tx
							+ byDir * DataChar.getBodyDxDy(this.body, dir, f, 0),
					y + DataChar.getBodyDxDy(this.body, dir, f, 1), trans,
					anchorBottom);
		}
		Data.drawSmallImageCharacter(g, DataChar.getHeadID(dir, gender), tx
				+ byDir * DataChar.getHeadDx(dir, f), y
				+ DataChar.getHeadDy(dir, f), trans, anchorBottom);
		if (this.hair != -1) {
			Part p = DataChar.getPartHair(this.hair, dir);
			Data.drawSmallImageCharacter(g, p.id,
					tx + byDir * DataChar.getHeadDx(dir, f) + byDir * p.dx, y
							+ DataChar.getHeadDy(dir, f) + p.dy, trans, anchorTop);
		}
		if (this.glasses != -1) {
			Part p = DataChar.getPartGlasses(this.glasses, dir);
			Data.drawSmallImageCharacter(g, p.id,
					tx + byDir * DataChar.getHeadDx(dir, f) + byDir * p.dx, y
							+ DataChar.getHeadDy(dir, f) + p.dy, trans, anchorTop);
		}
		g.setColor(0xffffff);
		Res.frmCancau.drawFrame(cancau, x + 9, y
				+ DataChar.getBodyDxDy(this.body, dir, f, 1), 0, 36, g);

		// fAction 0 to 10 comes from arc during casting; each step draws a longer arc and moves
		// the bait, and from 5 on the float sits on the water.
		if (act == QUANG_CAU) {
			switch (fAction) {
			case 0:
				g.drawArc(x + 9 + 15, y - 38 - 15, 65, 50, 180, -40);
				Res.frmNem.drawFrame(0, x + 9 + 24, y - 38 - 7, 0, 6,
						g);
				break;
			case 1:
				g.drawArc(x + 9 + 15, y - 38 - 15, 65, 50, 180, -70);
				Res.frmNem.drawFrame(0, x + 9 + 39, y - 38 - 13, 0, 6,
						g);
				break;
			case 2:
				g.drawArc(x + 9 + 15, y - 38 - 15, 65, 50, 180, -80);
				Res.frmNem.drawFrame(0, x + 9 + 43, y - 38 - 15, 0, 6,
						g);
				break;
			case 3:
				g.drawArc(x + 9 + 15, y - 38 - 15, 65, 50, 180, -80);
				g.drawArc(x + 9 + 15, y - 38 - 15, 50, 95, 90, -30);
				Res.frmNem.drawFrame(1, x + 9 + 53, y - 38 - 3, 0, 6,
						g);
				break;
			case 4:
				g.drawArc(x + 9 + 15, y - 38 - 15, 65, 50, 180, -80);
				g.drawArc(x + 9 + 15, y - 38 - 15, 50, 95, 90, -60);
				Res.frmNem.drawFrame(2, x + 9 + 54, y - 38 + 8, 0, 6,
						g);
				break;
			case 5:
				g.drawArc(x + 9 + 15, y - 38 - 15, 65, 50, 180, -80);
				g.drawArc(x + 9 + 15, y - 38 - 15, 50, 95, 90, -90);
				Res.frmPhaocau.drawFrame(1, x + 9 + 66, y - 38 + 34, 0,
						3, g);
				break;
			case 6:
				g.drawArc(x + 9 + 15, y - 38 - 15, 65, 50, 180, -80);
				g.drawArc(x + 9 + 15, y - 38 - 15, 50, 95, 90, -90);
				Res.frmPhaocau.drawFrame(1, x + 9 + 66, y - 38 + 34, 0,
						3, g);
				break;
			case 7:
				g.drawArc(x + 9 + 15, y - 38 - 5, 65, 30, 180, -80);
				g.drawArc(x + 9 + 15, y - 38 - 5, 50, 75, 90, -90);
				Res.frmPhaocau.drawFrame(1, x + 9 + 66, y - 38 + 34, 0,
						3, g);
				break;
			case 8:
				g.drawArc(x + 9 + 15, y - 38 + 5, 65, 10, 180, -80);
				g.drawArc(x + 9 + 15, y - 38 + 5, 50, 55, 90, -90);
				Res.frmPhaocau.drawFrame(1, x + 9 + 66, y - 38 + 34, 0,
						3, g);
				break;
			case 9:
				g.drawArc(x + 9 + 15, y - 38 + 10, 65, 0, 180, -80);
				g.drawArc(x + 9 + 15, y - 38 + 10, 50, 45, 90, -90);
				Res.frmPhaocau.drawFrame(1, x + 9 + 66, y - 38 + 34, 0,
						3, g);
				break;
			case 10:
				g.drawArc(x + 9 + 15, y - 38, 60, 20, 180, 90);
				g.drawArc(x + 9 + 15, y - 38 + 20, 50, 27, 90, -90);
				Res.frmPhaocau.drawFrame(1, x + 9 + 66, y - 38 + 34, 0,
						3, g);
				break;
			default:
				break;
			}
		} else if (act == CAU) {
			g.setColor(0xffffff);
			g.drawArc(
					x + 9 + 15,
					y - 38 - 15,
					80 + (GameCanvas.gameTick % 18 < 9 ? 0
							: 5), 50, 180, 100);
			Res.frmPhaocau.drawFrame(
					GameCanvas.gameTick % 18 >= 9 ? 0 : 1,
					x + 9 + 67, y - 4, 0, 3, g);
		} else if (act == CO_CA) {
			g.setColor(0xffffff);
			if (GameCanvas.gameTick % 12 >= 6) {
				g.drawLine(x + 9 + 15, y - 38 + 10, x + 9 + 60,
						y - 38 + 33);
				Res.frmPhaocau.drawFrame(1, x + 9 + 60, y - 38 + 33, 0,
						3, g);
			} else {
				g.drawLine(x + 9 + 15, y - 38 + 10, x + 9 + 65,
						y - 38 + 30);
				Res.frmPhaocau.drawFrame(1, x + 9 + 65, y - 38 + 30, 0,
						3, g);
			}
		} else if (act == GIUT_CAN) {
			g.drawLine(x + 9 + 15, y - 38 + 10, x + 9 + 60
					- fAction * 5, y - 38 + 33 - fAction * 3);
			Res.frmNem.drawFrame(1, x + 9 + 61 - fAction * 5, y
					- 38 + 30 - fAction * 3, 0, 17, g);
		}
	}

	/**
	 * Draws a standalone figure from given part ids rather than this character's fields, always in
	 * facing 2 with frame 4 and unmirrored. x and y are moved to the head origin before the head,
	 * hair and glasses are drawn.
	 */
	public void paintCharListdangkykethon(Graphics g, short Leg, short Body,
			short Hair, short Glasses, short gen, int x, int y) {
		if (Leg != -1) {
			Data.drawSmallImageCharacter(
					g,
					DataChar.getLegID(Leg, 2, 4),
					x + 1
							* DataChar.getLegDxDy(Leg, 2, 4, 0),
					y + DataChar.getLegDxDy(Leg, 2, 4, 1), 0, 36);
		}
		if (Body != -1) {
			Data.drawSmallImageCharacter(
					g,
					DataChar.getBodyID(Body, 2, 4),
					x + 1
							* DataChar.getBodyDxDy(Body, 2, 4, 0),
					y + DataChar.getBodyDxDy(Body, 2, 4, 1), 0, 36);
		}
		x += 1 * DataChar.getHeadDx(2, 4);
		y += DataChar.getHeadDy(2, 4);
		Data.drawSmallImageCharacter(g, DataChar.getHeadID(2, gen), x, y, 0, 36);
		if (Hair != -1) {
			Part p = DataChar.getPartHair(Hair, 2);
			Data.drawSmallImageCharacter(g, p.id, x + 1 * p.dx, y + p.dy, 0, 20);
		}
		if (Glasses != -1) {
			Part p = DataChar.getPartGlasses(Glasses, 2);
			Data.drawSmallImageCharacter(g, p.id, x + 1 * p.dx, y + p.dy, 0, 20);
		}
	}

	/**
	 * Layering order is effect frame, then focus ring or shadow, legs, body, head, hair, glasses,
	 * fly effects and last the tool. A fishing character with no queued moves is drawn by
	 * paintCharCauca instead.
	 */
	public void paintChar(Graphics g, int x, int y, byte dir) {
		if(cancau != -1 &&(vMove == null || vMove.size() == 0)) {
			paintCharCauca(g, (byte) -1);
			return;
		}
		int tx = x;
		tx += dir == RIGHT ? 9 : -9;
		int byDir = dir == RIGHT ? -1 : 1;
		int anchorBottom = dir == RIGHT ? 40 : 36;
		int anchorTop = dir == RIGHT ? 24 : 20;
		int trans = dir == RIGHT ? 2 : 0;
		// facing right reuses the left-facing frames, drawn mirrored
		boolean isRight = dir == RIGHT;
		dir = dir == RIGHT ? 0 : dir;
		// When flying, the shadow drops 20 px below the figure. The focus ring and effect frame do
		// not follow deltaFly, while the sprite parts do.
		int vFly = (flyMode > 0 ? 20 : 0);
		if (this.frmEffect != null) {
			this.frmEffect.drawSeriFrame(x, y - 2, 0, 3, g);
		}
		if (GameScr.objFocus == this) {
			Res.frameFocus.drawSeriFrame(x, y - 2, 0, 3, g);
		} else {
			// The shadow is skipped in low-graphics mode and while a farm plot is selected.
			if (!GameScr.lowGraphic && GameScr.indexOdat == -1)
				g.drawImage(Res.imgBongchar, x + (isRight ? -3 : 2), y
						+ vFly + deltaFly, 3);
		}

		if (leg != -1) {
			Data.drawSmallImageCharacter(
					g,
					DataChar.getLegID(leg, dir, f),
					tx
							+ byDir * DataChar.getLegDxDy(leg, dir, f, 0),
					y + DataChar.getLegDxDy(leg, dir, f, 1) + deltaFly,
					trans, anchorBottom);
		}
		if (this.body != -1) {
			Data.drawSmallImageCharacter(
					g,
					DataChar.getBodyID(body, dir, f),
					tx
							+ byDir * DataChar.getBodyDxDy(this.body, dir, f, 0),
					y + DataChar.getBodyDxDy(this.body, dir, f, 1) + deltaFly,
					trans, anchorBottom);
		}
		Data.drawSmallImageCharacter(g, DataChar.getHeadID(dir, gender), tx
				+ byDir * DataChar.getHeadDx(dir, f), y
				+ DataChar.getHeadDy(dir, f) + deltaFly, trans, anchorBottom);
		if (this.hair != -1) {
			Part p = DataChar.getPartHair(this.hair, dir);
			Data.drawSmallImageCharacter(g, p.id,
					tx + byDir * DataChar.getHeadDx(dir, f) + byDir * p.dx, y
							+ DataChar.getHeadDy(dir, f) + p.dy + deltaFly,
					trans, anchorTop);
		}
		if (this.glasses != -1) {
			Part p = DataChar.getPartGlasses(this.glasses, dir);
			Data.drawSmallImageCharacter(g, p.id,
					tx + byDir * DataChar.getHeadDx(dir, f) + byDir * p.dx, y
							+ DataChar.getHeadDy(dir, f) + p.dy + deltaFly,
					trans, anchorTop);
		}
		if (flyMode > 0) {
			if (flyMode == 1 && imgCloud != null) {
				g.drawImage(imgCloud, x, y + deltaFly + 4, 3);
			} else if (flyMode == 2 && frmFly != null) {
				int dxFly = (isRight ? 6 : 0);
				frmFly.drawSeriFrame(x - dxFly, y + deltaFly, 0, 17, g);
				frmFly.drawSeriFrame(x + 7 - dxFly, y + deltaFly, 0, 17, g);
			} else if (flyMode == 3 && imgCloud != null && frmFly != null) {
				int dxFly = (isRight ? 6 : 0);
				g.drawImage(imgCloud, x + 4 - dxFly, y + deltaFly + 12, 3);
				frmFly.drawSeriFrame(x + 4 - dxFly, y + deltaFly + 12, 0, 3, g,
						4);
			}
		}

		// Large chopping and hammering first draw tool part partAct[0]; the general block below
		// draws partAct[act] as well.
		if (act == PHA_CAY_LON || act == DAP_BUA) {
			if (fAction == -1)
				return;
			Part p = DataChar.getPartAction(
					partAct[0], dir, fAction);
			Data.drawSmallImageCharacter(g, p.id, tx + byDir * p.dx, y + p.dy,
					trans, anchorBottom);
		}
		// fAction -1 means no tool sprite. The early return is safe because the tool is the last
		// layer.
		if (this.act < DataChar.gI(0).partAction.length) {
			if (fAction == -1)
				return;
			Part p = DataChar.getPartAction(partAct[this.act],
					dir, fAction);
			Data.drawSmallImageCharacter(g, p.id, tx + byDir * p.dx, y + p.dy,
					trans, anchorBottom);
		}
	}

	/**
	 * Animation step counter shared by all actions; setAct and each finished action reset it to 0.
	 */
	public byte tick;

	/**
	 * Sleepers are drawn head only. The name appears only when lv > 0, with the level appended for
	 * TUONG_SAP. The ring frame sits left of the name at about 5 px per two characters: a
	 * 10-character name gives an offset of 25 plus the frame width, and names under 2 characters
	 * use 3.
	 */
	@Override
	public void paint(Graphics g) {
		if (act == NGU) {
			paintSleep(g);
		} else {
			paintChar(g, x, y, dirP);
		}
		if (lv > 0) {
			BitmapFont.drawFontChar(g, name + (act==TUONG_SAP?(": "+lv):""), x, y - 22 - h, 2);
		}
		if (nameFam.compareTo("") != 0) {
			int wn = BitmapFont.m_bmFont.stringWidth(nameFam) + 20;
			int xFam = x - wn / 2;
			if (IconFam != -1)
				Res.frmHuyhieu.drawFrame(IconFam, xFam + 1, y - h - 25, 0,
						6, g);
			// The bounds check keeps an out-of-range chucvuFam from indexing colorFam; the label
			// is then simply not drawn while the badge still is.
			if(chucvuFam >= 0 && chucvuFam < colorFam.length)
				BitmapFont.drawBoldFont(g, nameFam, xFam + 20, y - h - 25,
						colorFam[chucvuFam], 6);
		}
		if (idRing != -1)
			Res.frameRing.drawFrame(idRing, x - ((name.length() / 2) * 5 == 0 ? 3
					: (name.length() / 2) * 5) - Res.frameRing.frameWidth, y
					- h - 22, 0, 0, g);
		paintChat(g);
	}

	/**
	 * Only the head, closed-eye frame, hair and glasses are drawn, all in facing 0 and unmirrored.
	 */
	void paintSleep(Graphics g) {
		int tx = x - 9;
		tx += 1 * DataChar.getHeadDx(0, f);
		int ty = y;
		ty += DataChar.getHeadDy(0, f);
		Data.drawSmallImageCharacter(g, DataChar.getHeadID(0, gender), tx, ty, 0,
				36);
		Res.frmEye.drawFrame(0, tx, ty - 5, 0, 36, g);
		if (this.hair != -1) {
			Part p = DataChar.getPartHair(this.hair, 0);
			Data.drawSmallImageCharacter(g, p.id, tx + 1 * p.dx, ty + p.dy, 0, 20);
		}
		if (this.glasses != -1) {
			Part p = DataChar.getPartGlasses(this.glasses, 0);
			Data.drawSmallImageCharacter(g, p.id, tx + 1 * p.dx, ty + p.dy, 0, 20);
		}
	}

	/**
	 * Label colours indexed by chucvuFam.
	 */
	int[] colorFam = { 0, 0x2c04d7, 0xd7043b };

	/**
	 * Position is recomputed every paint so the bubble follows the character; lines sit 15 px
	 * apart inside a 5 px margin.
	 */
	void paintChat(Graphics g) {
		if (chat == null)
			return;
		xChat = x - wChat / 2;
		yChat = y - h - hChat - 12;
		Paint.paintDefaultPopup(g, xChat, yChat, wChat, hChat);
		for (byte i = 0; i < chat.length; i++) {
			BitmapFont.drawNormalFont(g, chat[i], xChat + 5, yChat + 5
					+ i * 15, 0, 0);
		}
	}

	/**
	 * Appends x as the queue entry. For markers -7 to -2, y follows as the plot index; for
	 * anything else y is ignored. A negative y target must be passed as x already negated. Every
	 * call puts the character into queued-move mode.
	 */
	public void addMove(short x, short y) {
		vMove.addElement("" + x);
		if (x >= M_BONPHAN && x <= M_CUOCDAT) {
			vMove.addElement("" + y);
		}
		this.act = DICHUYEN;
	}

	/**
	 * Builds the tap menu. A statue is handled only by its owner and offers a facing submenu and
	 * an outfit update. Any other character gets social entries, some conditional: farm visit only
	 * when another farm isn't already being viewed, friend request only when testKetban allows,
	 * and couple entries only when that user has a ring.
	 */
	@Override
	public void perform() {
		if (act == TUONG_SAP) {
			if (Char.gI().userID != userID) {
				return;
			}
			List<Command> list = new ArrayList<Command>();
			list.add(new Command("Đổi hướng", new IAction() {
				public void perform() {
					List<Command> ll = new ArrayList<Command>();
					ll.add(new Command(Res.huong[0] , new IAction() {

						public void perform() {
							// The submenu sends the same facing codes as the constants: 1 UP, 2
							// DOWN, 0 LEFT, -1 RIGHT, in the order of the Res.huong labels.
							Char.this.dir = 1;
							GlobalService.gI().statue(1, Tilemap.userID,
									1);
						}
					}));
					ll.add(new Command(Res.huong[1] , new IAction() {

						public void perform() {
							Char.this.dir = 2;
							GlobalService.gI().statue(1, Tilemap.userID,
									2);
						}
					}));
					ll.add(new Command(Res.huong[2] , new IAction() {

						public void perform() {
							Char.this.dir = 0;
							GlobalService.gI().statue(1, Tilemap.userID,
									0);
						}
					}));
					ll.add(new Command(Res.huong[3], new IAction() {

						public void perform() {
							Char.this.dir = -1;
							GlobalService.gI().statue(1, Tilemap.userID,
									-1);
						}
					}));
					GameCanvas.menu.startAt(ll, 2);
				}
			}));
			list.add(new Command("Cập nhật đồ", new IAction() {

				public void perform() {
					GlobalService.gI().statue(2, Tilemap.userID,
							-2);
					GameCanvas.startWaitDlg();
				}
			}));
			GameCanvas.menu.startAt(list, 2);
		} else {
			List<Command> list = new ArrayList<Command>();
			if (GameScr.userIdFarm != userID) {
				list.add(new Command("Thăm vườn", new IAction() {
					public void perform() {
						GameCanvas.startWaitDlg();
						// The farm owner id is set before the map request, so the loaded map 0 is
						// that user's farm. The left soft command is replaced with a go-home
						// action.
						GameScr.userIdFarm = userID;
						GlobalService.gI().changeMap(0);
						GameScr.gI().left = new Command((byte) 7,
								new IAction() {

									public void perform() {
										GameScr.gI().doGoHome();
									}
								});
					}
				}));
			}

			list.add(new Command("Chat riêng", new IAction() {

				public void perform() {
					GameScr.gI().doChatRieng(Char.this.userID, name);
				}
			}));

			if (GameScr.testKetban(this.userID)) {
				list.add(new Command("Kết bạn", new IAction() {
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().friend(0, Char.this.userID);
					}
				}));
			}

			list.add(new Command("Tặng quà", new IAction() {

				public void perform() {
					GameScr.gI().loadScrTangqua();
				}
			}));

			list.add(new Command("Xem thông tin", new IAction() {

				public void perform() {
					GlobalService.gI().loadInforUser(userID);
					GameScr.inforChar = new InforChar(null,
							(Char) GameScr.objFocus);
					GameCanvas.startWaitDlg();
				}
			}));

			if (GameScr.findChar(this.userID).idRing != -1) {
				list.add(new Command("Thăm vườn tình yêu", new IAction() {
					public void perform() {
						GameScr.userIdFarm = Char.this.userID;
						GlobalService.gI().thamvuontinhyeu(
								11, Char.this.userID);
						GameScr.gI().left = new Command((byte) 7,
								new IAction() {
									public void perform() {
										GameScr.gI().doGoHome();
									}
								});
						GameCanvas.startWaitDlg();
					}
				}));

				list.add(new Command("Thông tin cặp đôi", new IAction() {

					public void perform() {
						GlobalService.gI().sendIdCmd(userID,
								(byte) -7,
								(byte) 11);
						GameCanvas.startWaitDlg();
					}
				}));
			}
			GameCanvas.menu.startAt(list, 2);
		}
	}

	/**
	 * Replaces each part id DataChar rejects with a default (0, or -1 for glasses) and logs it.
	 * updateFlyMode runs last so fly mode reflects the corrected outfit; call this after assigning
	 * parts.
	 */
	public void checkData() {
		// check leg
		if (!DataChar.isLegValid(leg)) {
			Log.e("invalid", "leg = " + leg);
			leg = 0;
		}
		if (!DataChar.isBodyValid(body)) {
			Log.e("invalid", "body = " + body);
			body = 0;
		}
		if (!DataChar.isHairValid(hair)) {
			Log.e("invalid", "hair = " + hair);
			hair = 0;
		}
		if (!DataChar.isGlassValid(glasses)) {
			Log.e("invalid", "glasses = " + glasses);
			glasses = -1;
		}
		updateFlyMode();
	}
}
