/*
 * Builds and sends the game client's outgoing protocol messages. Every public builder replaces the
 * shared currentMessage with a new Message for a numeric command, writes its payload fields in a
 * fixed order through writer(), and finishes with send(). send() hands the message to the session
 * fetched at construction and then calls cleanup on it. Some builders first change static game
 * state in GameScr, Char or GameCanvas, such as clearing key input, raising the map-change flag or
 * starting a wait dialog. In most builders a failed write is caught and printed, and send() is
 * skipped; the board builders from requestBoardList to autoJoinBoard call send() outside the try,
 * so they send even after a write error.
 */
package com.dalvidex.windyvillage.networklogic;

import android.util.Log;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.miniGame.Game2048Scr;
import com.dalvidex.windyvillage.miniGame.PhaGach;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.ISession;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.network.Session;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.util.AppUtil;

import java.io.IOException;

public class GlobalService {

	/**
	 * Shared instance returned by gI(); it stays null until the first gI() call.
	 */
	protected static GlobalService instance;

	/**
	 * Creates the instance on first use and returns that same object on later calls; the null
	 * check and the assignment are not synchronized.
	 */
	public static GlobalService gI() {
		if (instance == null) {
			instance = new GlobalService();
		}
		return instance;
	}

	/**
	 * Session used for every send. It is taken from Session.gI() once, in the constructor, and
	 * never reassigned afterwards.
	 */
	ISession session;
	/**
	 * Message being built. Each builder overwrites it before writing, so a builder must write and
	 * send within the same call. Calling send() before any builder has run dereferences null.
	 */
	Message currentMessage;

	public GlobalService() {
		session = Session.gI();
	}

	public void send() {
		// The session receives the message before cleanup is called on it, so cleanup runs only
		// after the message has been handed over.
		session.sendMessage(currentMessage);
		currentMessage.cleanup();
	}

	public void disconnect() {
		session.close();
	}

	public void logout() {
		// Command -86 goes out with no payload.
		this.currentMessage = new Message(-86);
		send();
	}

	public void coido(byte type) {
		this.currentMessage = new Message(-10);
		try {
			// The payload is the fixed sub-byte 2 followed by the caller's type byte. sudungItem,
			// vutboItem, luomItem and giahando use the same command -10 with other leading bytes.
			currentMessage.writer().writeByte(2);
			currentMessage.writer().writeByte(type);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_sendCoiDo : ERROR");
		}

	}

	public void sendCmd(int cmd, int type) {
		this.currentMessage = new Message(cmd);
		try {
			// A type of -1 means no payload byte, so sendCmd(cmd, -1) sends only the command. Any
			// other value is written as one byte; for example, sendCmd(-20, 3) sends command -20
			// with body [3].
			if (type != -1) {
				currentMessage.writer().writeByte(type);
			}
			// The sub value is printed to standard output on every call, including the -1 case.
			System.out.println("sub="+type);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_sendCmd: ERROR");
		}
	}

	/**
	 * lấy dds danh sách item lên dina
	 */
	public void getListNapDina() {
		// Request with command -46 and an empty body.
		this.currentMessage = new Message(-46);
		send();
	}

	public void startPhaGach(boolean isPre) {
		this.currentMessage = new Message(9);
		try {
			// The single boolean isPre is the whole payload of command 9.
			currentMessage.writer().writeBoolean(isPre);
			send();
		} catch (IOException e) {
			System.out.println("startPhaGach: ERROR");
		}
	}

	public void movePhaGach() {
		this.currentMessage = new Message(15);
		try {
			// With nothing queued, the method returns before sending, leaving a fresh, unsent
			// message in currentMessage.
			if (PhaGach.vSaVe == null || PhaGach.vSaVe.size() == 0) {
				return;
			}
			// Each queued element is a byte array. All arrays are written back to back in queue
			// order with no count or length prefix, so queued {1,2} and {3} produce the body
			// 1,2,3.
			for (int l = 0; l < PhaGach.vSaVe.size(); l++) {
				byte[] array = (byte[]) PhaGach.vSaVe.elementAt(l);
				for (byte k = 0; k < array.length; k++) {
					currentMessage.writer().writeByte(array[k]);
				}
			}
			// The queue is emptied after every byte is written and before the send, so the same
			// moves are not written again on the next call. If a write throws, the queue is kept.
			PhaGach.vSaVe.removeAllElements();
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_move2048: ERROR");
		}

	}

	public void updateScreenOrientation() {
		this.currentMessage = new Message(-84);
		try {
			// Width then height of GameScr, each written as a short.
			currentMessage.writer().writeShort(GameScr.w);
			currentMessage.writer().writeShort(GameScr.h);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_login: ERROR");
		}
	}

	public void loginSocial(String access_token, String secretkey) {
		this.currentMessage = new Message(-82);
		try {

			// Login layout shared with autoLogin: two strings, screen width and height as shorts,
			// the constant byte 2, then the device info string from AppUtil for
			// GameMidlet.instance. Only the command differs: -82 here, -1 there.
			currentMessage.writer().writeUTF(access_token);
			currentMessage.writer().writeUTF(secretkey);
			currentMessage.writer().writeShort(GameScr.w);
			currentMessage.writer().writeShort(GameScr.h);
			currentMessage.writer().writeByte(2);
			currentMessage.writer().writeUTF(
					AppUtil.getDeviceInfo(GameMidlet.instance));
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_login: ERROR");
		}
	}

	public void autoLogin(String UserName, String Pass) {
		this.currentMessage = new Message(-1);
		try {
			// Same field order as loginSocial, with the user name and password as the two leading
			// strings.
			currentMessage.writer().writeUTF(UserName);
			currentMessage.writer().writeUTF(Pass);
			currentMessage.writer().writeShort(GameScr.w);
			currentMessage.writer().writeShort(GameScr.h);
			currentMessage.writer().writeByte(2);
			currentMessage.writer().writeUTF(
					AppUtil.getDeviceInfo(GameMidlet.instance));
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_login: ERROR");
		}
	}

	public void createPlayer(String name, int body, int hair, int gender) {
		this.currentMessage = new Message(-5);
		try {
			// The name string is followed by body, hair and gender as single bytes, so each of the
			// three must fit one byte.
			currentMessage.writer().writeUTF(name);
			currentMessage.writer().writeByte(body);
			currentMessage.writer().writeByte(hair);
			currentMessage.writer().writeByte(gender);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_createPlayerr: ERROR");
		}
	}

	public void sendInforOsin(String name, byte body, byte hair) {
		this.currentMessage = new Message(-64);
		try {

			// Leading sub-byte 0 on command -64. The same command carries other leading bytes in
			// thaotacOsin, macdocoidoOsin, choanOsin, giaoviecOsin and chuyenItemOsin.
			currentMessage.writer().writeByte(0);
			currentMessage.writer().writeUTF(name);
			currentMessage.writer().writeByte(body);
			currentMessage.writer().writeByte(hair);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_sendInforOsin: ERROR");
		}
	}

	public void loadUserMove() {
		// Movement is reported only while GameScr is the current screen.
		if (GameCanvas.currentScreen != (GameScr.gI()))
			return;
		// Map 5 never reports movement.
		if (Tilemap.mapID == 5) {
			return;
		}
		// On maps 0, 4, 6, 7, 9 and 11, movement is reported only when GameScr.vChar holds at
		// least one entry; other maps skip this check.
		if (Tilemap.mapID == 0 || Tilemap.mapID == 4 || Tilemap.mapID == 6
				|| Tilemap.mapID == 7 || Tilemap.mapID == 9
				|| Tilemap.mapID == 11) {
			if (GameScr.vChar.size() == 0) {
				return;
			}
		}

		// xSend and ySend hold the last coordinates reported, so nothing is sent when the
		// character has not moved on either axis.
		if (GameScr.xSend == Char.gI().x && GameScr.ySend == Char.gI().y)
			return;
		this.currentMessage = new Message(-52);
		try {
			// Only one axis goes out per call. A changed x is sent as a short; otherwise y is sent
			// negated. Example: last sent (100, 50), now (100, 60): x matches, so -60 is written
			// and ySend becomes 60. If both axes changed, x goes first and y waits for a later
			// call.
			if (Char.gI().x != GameScr.xSend) {
				currentMessage.writer().writeShort(Char.gI().x);
				GameScr.xSend = Char.gI().x;
			} else {
				currentMessage.writer().writeShort(-Char.gI().y);
				GameScr.ySend = Char.gI().y;
			}
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_loadUserMove: ERROR");
		}
	}

	public void loadUserSetXY() {
		this.currentMessage = new Message(-7);
		try {
			// Unlike loadUserMove, this sends both coordinates at once after sub-byte 2 on command
			// -7, with no check for change.
			currentMessage.writer().writeByte(2);
			currentMessage.writer().writeShort(Char.gI().x);
			currentMessage.writer().writeShort(Char.gI().y);

			send();
		} catch (IOException e) {
			System.out.println("GlobalService_loadUserSetXY: ERROR");
		}
	}
	public void sortTuQuanAo() {
		this.currentMessage = new Message(-88);
		try {
			// Command -88 with sub-byte 2; khoQuanAo uses the same command with a caller-chosen
			// byte.
			currentMessage.writer().writeByte(2);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_loadUserSetXY: ERROR");
		}
	}

	public void changeMap(int IDMAP) {
		this.currentMessage = new Message(-8);
		try {
			// The return to the game screen runs before anything is written.
			GameScr.gI().doBackGameScr();
			// change map
			currentMessage.writer().writeByte(IDMAP);
			// Maps 4, 0, 6 and 9 carry GameScr.userIdFarm as an int after the map byte. Any other
			// map sends only the map byte, and instead resets userIdFarm to the player's own
			// userID and sets the left command to cmdMenu. Example: changeMap(6) sends [6,
			// userIdFarm]; changeMap(2) sends [2].
			if (IDMAP == 4 || IDMAP == 0 || IDMAP == 6 || IDMAP == 9) {
				currentMessage.writer().writeInt(GameScr.userIdFarm);
			} else {
				GameScr.userIdFarm = Char.gI().userID;
				GameScr.gI().left = GameScr.gI().cmdMenu;
			}

			// Before the wait dialog opens and the request goes out, pending key presses are
			// cleared, Char's act is set to 8, indexOdat is reset to -1 and the changeMap flag is
			// raised.
			GameCanvas.clearKeyPressed();

			Char.gI().act = 8;
			GameScr.indexOdat = -1;
			GameScr.changeMap = true;
			GameCanvas.startWaitDlg();
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_changeMap: ERROR");
		}

	}

	public void thamvuontinhyeu(int IDMAP, int userID) {
		this.currentMessage = new Message(-8);
		try {
			// Same sequence as changeMap, except the given user id is always sent, and userIdFarm
			// and the left command are left unchanged.
			GameScr.gI().doBackGameScr();
			// change map
			currentMessage.writer().writeByte(IDMAP);
			currentMessage.writer().writeInt(userID);
			GameCanvas.clearKeyPressed();

			Char.gI().act = 8;
			GameScr.indexOdat = -1;
			GameScr.changeMap = true;
			GameCanvas.startWaitDlg();
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_thamvuontinhyeu: ERROR");
		}
	}	

	/**
	 * farm
	 * 
	 * @param cmdFarm
	 * @param sub
	 */
	public void farmAction(int cmdFarm, int sub, int index) {
		this.currentMessage = new Message(-4);
		try {
			currentMessage.writer().writeByte(cmdFarm);
			currentMessage.writer().writeByte(sub);
			// The index byte follows only for sub values 2 and 3; all other subs send just the two
			// leading bytes. For example, farmAction(1, 3, 7) sends [1, 3, 7] and farmAction(1, 0,
			// 7) sends [1, 0].
			if (sub == 2 || sub == 3) {
				currentMessage.writer().writeByte(index);
			}
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_farmAction: ERROR");
		}
	}

	public void napInapp(String itemId, String usd, String month) {
		this.currentMessage = new Message(-49);
		try {
			// Three strings in the order item id, usd, month on command -49, the same command
			// napthe uses for its three strings.
			currentMessage.writer().writeUTF(itemId);
			currentMessage.writer().writeUTF(usd);
			currentMessage.writer().writeUTF(month);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_farmAction: ERROR");
		}
	}

	public void farmActionOsin(int action, int food, int itemIndex, int value) {
		this.currentMessage = new Message(-4);
		try {
			// Same shape as farmAction, with an int value always appended after the optional index
			// byte.
			currentMessage.writer().writeByte(action);
			currentMessage.writer().writeByte(food);
			if (food == 2 || food == 3) {
				currentMessage.writer().writeByte(itemIndex);
			}
			currentMessage.writer().writeInt(value);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_farmAction: ERROR");
		}
	}

	/**
	 * open Yes Dlg
	 * 
	 * @param indexItem
	 * @param yes
	 */
	public void openYesNoDlg(byte indexItem, boolean yes) {
		try {
			// The item index byte is followed by the answer as a boolean.
			this.currentMessage = new Message(-39);
			currentMessage.writer().writeByte(indexItem);
			currentMessage.writer().writeBoolean(yes);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_openYesNoDlg: ERROR");
		}
	}

	/**
	 * open menu npc
	 * 
	 * @param npcId
	 */
	public void npc(byte type, int npcId) {
		try {
			this.currentMessage = new Message(-9);
			// Both bytes come from the caller. bando and muado use this command with sub-bytes 2
			// and 1, and take the NPC id from the focused object instead.
			currentMessage.writer().writeByte(type);
			currentMessage.writer().writeByte(npcId);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_npc: ERROR");
		}
	}

	/**
	 * bán đồ
	 * 
	 * @param op
	 */
	public void bando(int op, int id) {
		try {
			this.currentMessage = new Message(-9);
			currentMessage.writer().writeByte(2);// cmd
			// GameScr.objFocus must be an NPC when this runs. If it is not, the cast or the field
			// read throws, the catch only prints, and nothing is sent.
			currentMessage.writer().writeByte(((NPC) GameScr.objFocus).IDNPC);
			currentMessage.writer().writeByte(op);
			currentMessage.writer().writeByte(id);
			GameCanvas.startWaitDlg();
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_bando: ERROR");
		}
	}

	/**
	 * mua đồ
	 * 
	 * @param op
	 * @param idItem
	 * @param itemId
	 */
	public void muado(int op, int idItem, int itemId) {
		try {
			this.currentMessage = new Message(-9);
			currentMessage.writer().writeByte(1);// cmd
			// As in bando, the focused object must be an NPC. Here op is written as a short rather
			// than a byte, and two item bytes follow.
			currentMessage.writer().writeByte(((NPC) GameScr.objFocus).IDNPC);
			currentMessage.writer().writeShort(op);
			currentMessage.writer().writeByte(idItem);
			currentMessage.writer().writeByte(itemId);
			GameCanvas.startWaitDlg();
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_muado: ERROR");
		}
	}

	/**
	 * sử dụng vật phẩm
	 * 
	 * @param id
	 */
	public void sudungItem(int id) {
		try {
			this.currentMessage = new Message(-10);
			// Sub-byte 0 then the item id; the wait dialog is started before sending.
			currentMessage.writer().writeByte(0);// cmd
			currentMessage.writer().writeByte(id);
			GameCanvas.startWaitDlg();
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_sudung: ERROR");
		}
	}
	public void vutboItem(int id) {
		try {
			this.currentMessage = new Message(-10);
			currentMessage.writer().writeByte(1);// cmd
			currentMessage.writer().writeByte(id);
			// The destination byte comes from GameScr.indexPhanScr here, while vutboItemTuQuanAo
			// always sends 2.
			currentMessage.writer().writeByte(GameScr.indexPhanScr);// to;
			GameCanvas.startWaitDlg();
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_sudung: ERROR");
		}
	}
	public void vutboItemTuQuanAo(int id) {
		try {
			this.currentMessage = new Message(-10);
			currentMessage.writer().writeByte(1);// cmd
			currentMessage.writer().writeByte(id);
			currentMessage.writer().writeByte(2);// to;
			GameCanvas.startWaitDlg();
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_sudung: ERROR");
		}
	}

	/**
	 * chuyển đồ
	 * 
	 * @param cmd
	 * @param op
	 * @param idItem
	 * @param idRec
	 * @param quantity
	 */
	public void chuyenItem(byte cmd, byte op, int idItem, int idRec, int quantity) {
		try {
			// The command id is chosen by the caller, and the four values follow as single bytes.
			// The quantity is also printed to standard output.
			this.currentMessage = new Message(cmd);
			currentMessage.writer().writeByte(op);
			currentMessage.writer().writeByte(idItem);
			currentMessage.writer().writeByte(idRec);
			currentMessage.writer().writeByte(quantity);
			System.out.println("sendsoluong="+quantity);
			GameCanvas.startWaitDlg();
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_chuyenItem: ERROR");
		}
	}

	public void inforTree(int index, int varietyIndex) {
		try {
			this.currentMessage = new Message(-11);
			// request!
			currentMessage.writer().writeByte(6);
			// treeIdClient
			currentMessage.writer().writeByte(index);
			// varietyIdClient
			currentMessage.writer().writeByte(varietyIndex);
			GameCanvas.startWaitDlg();
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_inforTree: ERROR");
		}
	}

	public void chat(byte type, String str) {
		try {
			this.currentMessage = new Message(-13);
			// Chat type byte then the text; chatRieng uses type 3 with a receiver id in between.
			currentMessage.writer().writeByte(type);
			currentMessage.writer().writeUTF(str);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_chat: ERROR");
		}
	}

	public void chatRieng(int userId, String str) {
		try {
			this.currentMessage = new Message(-13);
			// Sub-byte 3, followed by the receiver's int id and the text.
			currentMessage.writer().writeByte(3);
			currentMessage.writer().writeInt(userId);
			currentMessage.writer().writeUTF(str);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_chat: ERROR");
		}
	}

	public void getInforNPC(int Id) {
		try {
			this.currentMessage = new Message(-12);
			currentMessage.writer().writeByte(0);// 0:get inf
			currentMessage.writer().writeByte(Id);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_getInforNPC: ERROR");
		}
	}
	public void getInforNPCTinhTrangHonNhan(int Id) {
		try {
			this.currentMessage = new Message(-12);
			// Sub-byte 1 instead of the 0 used by getInforNPC, followed by the same id byte.
			currentMessage.writer().writeByte(1);
			currentMessage.writer().writeByte(Id);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_getInforNPCTinhTrangHonNhan: ERROR");
		}
	}
	public void weddingReady(boolean ready) {
		try {
			this.currentMessage = new Message(-61);
			// Command -61 carries three sub-bytes across these builders: 0 with the ready flag, 2
			// with the accept flag, and 4 with the int id of the person removed.
			currentMessage.writer().writeByte(0);
			currentMessage.writer().writeBoolean(ready);
			send();
		} catch (Exception e) {
			System.out.println("weddingReady: ERROR");
		}
	}

	public void weddingAccept(boolean accept) {
		try {
			this.currentMessage = new Message(-61);
			currentMessage.writer().writeByte(2);
			currentMessage.writer().writeBoolean(accept);
			// This builder opens the wait dialog before sending; weddingReady and weddingkick do
			// not.
			GameCanvas.startWaitDlg();
			send();
		} catch (IOException e) {
			System.out.println("weddingAccept: Error");
		}
	}

	public void weddingkick(int idManKickOut) {
		try {
			this.currentMessage = new Message(-61);
			currentMessage.writer().writeByte(4);
			currentMessage.writer().writeInt(idManKickOut);
			send();
		} catch (IOException e) {
			System.out.println("weddingkick: Error");
		}
	}
	public void sendIdCmd(int userId, byte cmd, byte type) {
		try {
			// The caller supplies both command and type. The type byte is written before the user
			// id, the reverse of the parameter order.
			this.currentMessage = new Message(cmd);
			currentMessage.writer().writeByte(type);
			currentMessage.writer().writeInt(userId);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_tangqua: ERROR");
		}
	}


	public void daoHammo(byte index) {
		try {
			this.currentMessage = new Message(-63);

			// Sub-byte 1 and the index on command -63; on an IO error this prints a stack trace
			// instead of a message.
			currentMessage.writer().writeByte(1);
			currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void thongtindangkyghepdoi(int userId, String ketql) {
		try {
			this.currentMessage = new Message(-62);
			// request!
			currentMessage.writer().writeByte(0);
			// Sub-byte 0, the user id and the text on command -62; selectDating uses sub-byte 4
			// with only an id.
			currentMessage.writer().writeInt(userId);
			currentMessage.writer().writeUTF(ketql);
			GameCanvas.startWaitDlg();
			send();
		} catch (IOException e) {
			System.out.println("sendThongtindangkykethon: Error");
		}
	}
	public void selectDating(int userID) {
		currentMessage = new Message(-62);
		try {
			currentMessage.writer().writeByte(4);
			currentMessage.writer().writeInt(userID);
			send();
		} catch (IOException e) {
			System.out.println("selectDating : Error");
		}
	}

	public void thaotacOsin(int value, byte action) {

		currentMessage = new Message(-64);
		try {
			// Action byte first, then the int value; macdocoidoOsin puts its arr byte in this
			// leading place and writes the action byte last.
			currentMessage.writer().writeByte(action);
			currentMessage.writer().writeInt(value);
			send();
		} catch (IOException e) {
			System.out.println("thaotacOsin : Error");
		}
	}
	public void chuyenItemOsin(int idRec,int menu, int idItem) {
		this.currentMessage = new Message(-64);
		try {
			// Sub-byte 11, the receiver id as an int, then the menu and item bytes.
			currentMessage.writer().writeByte(11);// cmd
			currentMessage.writer().writeInt(idRec);
			currentMessage.writer().writeByte(menu);
			currentMessage.writer().writeByte(idItem);
			GameCanvas.startWaitDlg();
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_chuyenItemOsin: ERROR");
		}
	}

	public void giahandoOsin(int menu, int index, int value) {

		currentMessage = new Message(-10);
		try {
			// Sub-byte 6 on command -10, like giahando, but with an int value appended after the
			// two bytes.
			currentMessage.writer().writeByte(6);
			currentMessage.writer().writeByte(menu);
			currentMessage.writer().writeByte(index);
			currentMessage.writer().writeInt(value);
			send();
		} catch (IOException e) {
			System.out.println("giahando: Error");
		}
	}

	public void macdocoidoOsin(int value, byte action, byte arr) {

		currentMessage = new Message(-64);
		try {
			currentMessage.writer().writeByte(arr);
			currentMessage.writer().writeInt(value);
			currentMessage.writer().writeByte(action);
			send();
		} catch (IOException e) {
			System.out.println("macdochoanOsin : Error");
		}
	}

	public void choanOsin(int value, byte headId, byte bodyId) {

		currentMessage = new Message(-64);
		try {
			// Sub-byte 6 on command -64, the int value, then the head and body bytes.
			currentMessage.writer().writeByte(6);
			currentMessage.writer().writeInt(value);
			currentMessage.writer().writeByte(headId);
			currentMessage.writer().writeByte(bodyId);
			send();
		} catch (IOException e) {
			System.out.println("macdochoanOsin : Error");
		}
	}

	public void giaoviecOsin(int value, byte[] arr) {

		currentMessage = new Message(-64);
		try {
			currentMessage.writer().writeByte(4);
			currentMessage.writer().writeInt(value);
			for (int i = 0; i < arr.length; i++) {
				// Entries below 0 are skipped and no count is written, so the body holds only the
				// kept entries. For example, arr {2, -1, 5} sends 4, value, 2, 5.
				if (arr[i] > -1) {
					currentMessage.writer().writeByte(arr[i]);
				}
			}
			send();
		} catch (IOException e) {
			System.out.println("giaoviecOsin : Error");
		}
	}

	/**
	 * input
	 * 
	 * @param type
	 * @param str
	 */
	public void sendInputDlg(int type, String str) {
		this.currentMessage = new Message(-14);
		try {
			// Dialog type byte followed by the entered text.
			currentMessage.writer().writeByte(type);
			currentMessage.writer().writeUTF(str);
			send();
		} catch (IOException e) {
			System.out.println("sendInputDlg: Error");
		}
	}

	/**
	 * friend
	 * 
	 * @param type
	 * @param id
	 */
	public void friend(int type, int id) {
		this.currentMessage = new Message(-15);
		try {
			// type =0://danh sách bạn
			// type =1:thêm ban
			// type =2://huy kb
			// type =3:// duyet kb
			// type =4:// dánh dau friend
			// type =5:// bo dánh dau
			currentMessage.writer().writeByte(type);
			// An id of -1 leaves the id out, so the body is just the type byte.
			if (id != -1) {
				currentMessage.writer().writeInt(id);
			}
			
			send();
		} catch (IOException e) {
			System.out.println("friend: Error");
		}
	}

	/**
	 * mail
	 * 
	 * @param cmd
	 */
	public void mail(int cmd, int id) {
		try {
			this.currentMessage = new Message(-16);
			currentMessage.writer().writeByte(cmd);
			// 0:get mailList
			// 1://read mail
			// 2://nhận đồ
			// 3://xóa mail
			if (cmd == 0) {
				currentMessage.writer().writeInt(id);// page
			} else if (cmd == 1) {
				if (id != -1)
					currentMessage.writer().writeInt(id);
			}

			send();
		} catch (Exception e) {
			System.out.println("GlobalService_mail: ERROR");
		}
	}

	public void getDiary(int key) {
		try {
			this.currentMessage = new Message(-17);
			// type =0:// load nhat ky
			// type =1:// cập nhật
			currentMessage.writer().writeByte(key);
			// send() happens before the wait dialog starts, the reverse of the order in the other
			// builders that open it.
			send();
			GameCanvas.startWaitDlg();
		} catch (Exception e) {
			System.out.println("GlobalService_getDiary: ERROR");
		}
	}

	public void kho(byte cmd) {
		try {
			this.currentMessage = new Message(-18);
			// A single byte on command -18; khoQuanAo sends the same shape on command -88.
			currentMessage.writer().writeByte(cmd);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_kho: ERROR");
		}
	}
	public void khoQuanAo(byte cmd) {
		try {
			this.currentMessage = new Message(-88);
			currentMessage.writer().writeByte(cmd);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_kho: ERROR");
		}
	}

	public void getDataEvent(int type) {
		try {
			this.currentMessage = new Message(-19);
			// Fixed sub-byte 1, then the event type.
			currentMessage.writer().writeByte(1);
			currentMessage.writer().writeByte(type);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_getDataEvent: ERROR");
		}
	}

	public void chuyenKhuvuc(int it) {
		try {
			this.currentMessage = new Message(-21);
			currentMessage.writer().writeByte(1);// request
			currentMessage.writer().writeByte(it);
			// The changeMap flag is raised and the return to the game screen runs before the
			// request is sent.
			GameScr.changeMap = true;
			GameScr.gI().doBackGameScr();
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_chuyenKhuvuc: ERROR");
		}
	}

	public void luomItem(int index) {
		try {
			this.currentMessage = new Message(-10);
			currentMessage.writer().writeByte(4);// cmd
			// Sub-byte 4 on command -10, with the index as a full int.
			currentMessage.writer().writeInt(index);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_luomItem: ERROR");
		}
	}

	/**
	 * gian hàng
	 * 
	 * @param cmd
	 */
	public void giaodichtudo(byte cmd, int index) {
		try {
			this.currentMessage = new Message(-22);
			// Caller's sub-byte and an int index on command -22. treoban, getDataShopTudo,
			// timkiemdoGDTD and huybando use the same command with fixed sub-bytes 3, 0, 7 and 5.
			currentMessage.writer().writeByte(cmd);
			currentMessage.writer().writeInt(index);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_gianhangtudo: ERROR");
		}
	}

	public void treoban(int itemId, int id, int value) {
		try {
			this.currentMessage = new Message(-22);
			// Item id and id as bytes, then the value as an int.
			currentMessage.writer().writeByte(3);// cmd
			currentMessage.writer().writeByte(itemId);
			currentMessage.writer().writeByte(id);
			currentMessage.writer().writeInt(value);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_treoban: ERROR");
		}
	}

	public void getDataShopTudo(boolean isMarketF) {
		try {
			this.currentMessage = new Message(-22);
			currentMessage.writer().writeByte(0);// cmd
			currentMessage.writer().writeBoolean(isMarketF);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_getDataShopTudo: ERROR");
		}
	}

	public void timkiemdoGDTD(String name) {
		try {
			this.currentMessage = new Message(-22);
			currentMessage.writer().writeByte(7);// cmd
			currentMessage.writer().writeUTF(name);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_timkiemdoGDTD: ERROR");
		}
	}

	public void huybando(int itemId) {
		try {
			this.currentMessage = new Message(-22);
			currentMessage.writer().writeByte(5);// cmd
			currentMessage.writer().writeByte(itemId);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_huybando: ERROR");
		}
	}

	public void tangqua(int userId, int action) {
		try {
			this.currentMessage = new Message(-7);
			// Sub-byte 4 on command -7, then the receiver's int id and the action byte.
			currentMessage.writer().writeByte(4);// cmd
			currentMessage.writer().writeInt(userId);
			currentMessage.writer().writeByte(action);

			send();
		} catch (Exception e) {
			System.out.println("GlobalService_tangqua: ERROR");
		}
	}

	public void nhanqua(byte frid, int taskID) {
		try {
			this.currentMessage = new Message(-7);
			// The caller's frid goes where the other command -7 builders put their fixed sub-byte.
			currentMessage.writer().writeByte(frid);// cmd
			currentMessage.writer().writeByte(taskID);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_nhanqua: ERROR");
		}
	}

	public void Quest(int ManId, int taskID) {
		try {
			this.currentMessage = new Message(-23);
			// Two bytes on command -23.
			currentMessage.writer().writeByte(ManId);// cmd
			currentMessage.writer().writeByte(taskID);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_skipQuest: ERROR");
		}
	}

	public void cayAnquaTruongthanh(int index) {
		try {
			this.currentMessage = new Message(-11);
			// Sub-byte 12 on command -11. That command also carries 6 in inforTree, 13 in
			// questTanthu, 16 in datkho and 19 in thayngoc.
			currentMessage.writer().writeByte(12);
			currentMessage.writer().writeByte(index);
			send();
		} catch (Exception e) {
			System.out.println("GlobalService_cayAnquaTruongthanh: ERROR");
		}
	}

	/**
	 * chọn choise
	 * 
	 * @param type
	 * @param str
	 */
	public void sendChoise(int type, String str) {
		this.currentMessage = new Message(-24);
		try {
			// Type byte then text on command -24.
			currentMessage.writer().writeByte(type);
			currentMessage.writer().writeUTF(str);
			send();
		} catch (IOException e) {
			System.out.println("sendChoise: Error");
		}
	}

	/**
	 * open trung
	 * 
	 * @param index
	 * @param slot
	 */
	public void openPocket(int index, int slot) {
		this.currentMessage = new Message(-6);
		try {
			// Sub-byte 5, then the index and slot bytes, on command -6.
			currentMessage.writer().writeByte(5);
			currentMessage.writer().writeByte(index);
			currentMessage.writer().writeByte(slot);
			send();
		} catch (IOException e) {
			System.out.println("openPocket: Error");
		}
	}

	public void questTanthu(int index) {
		this.currentMessage = new Message(-11);
		try {
			currentMessage.writer().writeByte(13);
			currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("questTanthu: Error");
		}
	}

	public void nauan(byte action, int recipIndex) {
		this.currentMessage = new Message(-25);
		try {
			// The recipe index is written as a short here, unlike tunaunan, which writes it as one
			// byte.
			currentMessage.writer().writeByte(action);
			currentMessage.writer().writeShort(recipIndex);
			send();
		} catch (IOException e) {
			System.out.println("nauan: Error");
		}
	}

	public void tunaunan(byte action, int recipIndex) {
		this.currentMessage = new Message(-25);
		try {
			currentMessage.writer().writeByte(action);
			currentMessage.writer().writeByte(recipIndex);
			// Every tuido slot whose gia equals 1 is written by its index and then reset to 0, so
			// the marks are used up by this call. Example: with gia 1 at slots 0 and 3, the body
			// ends 0, 3 and both slots read 0 afterwards.
			for (byte i = 0; i < GameScr.tuido.length; i++) {
				if (GameScr.tuido[i].gia == 1) {
					currentMessage.writer().writeByte(i);
					GameScr.tuido[i].gia = 0;
				}
			}
			send();
		} catch (IOException e) {
			System.out.println("muaCTMonan: Error");
		}
	}

	public void epda_xay(int cmdIndex) {
		this.currentMessage = new Message(-26);
		try {
			currentMessage.writer().writeByte(cmdIndex);
			// Same slot scan as tunaunan: marked slots are written by index and their marks
			// cleared.
			for (byte i = 0; i < GameScr.tuido.length; i++) {
				if (GameScr.tuido[i].gia == 1) {
					currentMessage.writer().writeByte(i);
					GameScr.tuido[i].gia = 0;
				}
			}
			send();
		} catch (IOException e) {
			System.out.println("epda: Error");
		}
	}

	public void boda(int action, int recipIndex) {
		this.currentMessage = new Message(-26);
		try {
			// Action and recipe index as bytes on command -26; coixaygio sends its index as a
			// short instead.
			currentMessage.writer().writeByte(action);
			currentMessage.writer().writeByte(recipIndex);
			send();
		} catch (IOException e) {
			System.out.println("boda: Error");
		}
	}

	public void coixaygio(int action, int index) {
		this.currentMessage = new Message(-26);
		try {
			currentMessage.writer().writeByte(action);
			currentMessage.writer().writeShort(index);
			send();
		} catch (IOException e) {
			System.out.println("coixaygio: Error");
		}
	}

	public void xay(int index) {
		this.currentMessage = new Message(-26);
		try {
			currentMessage.writer().writeByte(8);
			// Sub-byte 8, then the absolute value of idTreoban at GameScr.indexSelectScr as a
			// short, so a stored -12 is sent as 12.
			currentMessage.writer().writeShort(
					Util.abs(GameScr.idTreoban[GameScr.indexSelectScr]));
			currentMessage.writer().writeByte(index);
			// Marked slots are written as in epda_xay, but here their gia marks are left at 1.
			for (byte i = 0; i < GameScr.tuido.length; i++) {
				if (GameScr.tuido[i].gia == 1) {
					currentMessage.writer().writeByte(i);
				}
			}
			send();
		} catch (IOException e) {
			System.out.println("xay: Error");
		}
	}

	public void datkho(int index) {
		this.currentMessage = new Message(-11);
		try {
			// Sub-byte 16 with the index as a short.
			currentMessage.writer().writeByte(16);
			currentMessage.writer().writeShort(index);
			send();
		} catch (IOException e) {
			System.out.println("datkho: Error");
		}
	}

	public void vatnuoi(int cmd, int index, int varietyId) {
		this.currentMessage = new Message(-28);
		try {
			// varietyId is written before index, the reverse of the parameter order.
			currentMessage.writer().writeByte(cmd);
			currentMessage.writer().writeByte(varietyId);
			currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("vatnuoi: Error");
		}
	}

	public void vatnuoiOsinAction(int action, int vatnuoiId, int slot, int index) {
		this.currentMessage = new Message(-28);
		try {
			// slot is written before vatnuoiId, and index ends the body as an int.
			currentMessage.writer().writeByte(action);
			currentMessage.writer().writeByte(slot);
			currentMessage.writer().writeByte(vatnuoiId);
			currentMessage.writer().writeInt(index);
			send();
		} catch (IOException e) {
			System.out.println("vatnuoiOsinAction: Error");
		}
	}

	public void aptrung(int varietyId) {
		this.currentMessage = new Message(-28);
		try {
			// Sub-byte 18, then the variety id.
			currentMessage.writer().writeByte(18);
			currentMessage.writer().writeByte(varietyId);
			send();
		} catch (IOException e) {
			System.out.println("aptrung: Error");
		}
	}

	public void vatnuoichet(int varietyId, int varietyIndex, boolean paint) {
		this.currentMessage = new Message(-28);
		try {
			// Sub-byte 9, then varietyIndex before varietyId, then the flag.
			currentMessage.writer().writeByte(9);

			currentMessage.writer().writeByte(varietyIndex);
			currentMessage.writer().writeByte(varietyId);
			// true chó /mèo false gà
			currentMessage.writer().writeBoolean(paint);
			send();
		} catch (IOException e) {
			System.out.println("vatnuoichet: Error");
		}
	}

	public void loadInforUser(int userId) {
		this.currentMessage = new Message(-7);
		try {
			// Sub-byte 8 on command -7, with the user's int id.
			currentMessage.writer().writeByte(8);
			currentMessage.writer().writeInt(userId);
			send();
		} catch (IOException e) {
			System.out.println("loadInforUser: Error");
		}
	}

	/**
	 * thu hoạch
	 * 
	 * @param cmd
	 * @param it
	 */
	public void thuhoachDina(int cmd, int it) {
		this.currentMessage = new Message(-29);
		try {
			// Both bytes are set by the caller here; thuhoachDinaVatnuoi puts a fixed 3 in front
			// on the same command -29.
			currentMessage.writer().writeByte(cmd);
			currentMessage.writer().writeByte(it);
			send();
		} catch (IOException e) {
			System.out.println("thuhoachDina: Error");
		}
	}

	public void thuhoachDinaVatnuoi(int cmd, int it) {
		this.currentMessage = new Message(-29);
		try {
			currentMessage.writer().writeByte(3);
			currentMessage.writer().writeByte(cmd);
			currentMessage.writer().writeByte(it);
			send();
		} catch (IOException e) {
			System.out.println("thuhoachDinaVatnuoi: Error");
		}
	}

	public void cauca(int fishingStatus, int index) {
		this.currentMessage = new Message(-30);
		try {
			currentMessage.writer().writeByte(fishingStatus);
			// An index of -1 is left out, so the body is the status byte alone; hoca follows the
			// same rule on command -32.
			if (index != -1)
				currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("cauca: Error");
		}
	}

	public void hoca(int fishingStatus, int index) {
		this.currentMessage = new Message(-32);
		try {
			currentMessage.writer().writeByte(fishingStatus);
			if (index != -1)
				currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("hoca: Error");
		}
	}

	public void thayngoc(int index) {
		this.currentMessage = new Message(-11);
		try {
			// Sub-byte 19 and the index on command -11.
			currentMessage.writer().writeByte(19);
			currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("thayngoc: Error");
		}
	}

	public void giahando(int slot, int index) {
		currentMessage = new Message(-10);
		try {
			// Sub-byte 6, then slot and index; giahandoOsin adds an int value on the same command.
			currentMessage.writer().writeByte(6);
			currentMessage.writer().writeByte(slot);
			currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("giahando: Error");
		}
	}

	public void nangcapdo(int itemID, int item) {
		currentMessage = new Message(-34);
		try {
			currentMessage.writer().writeByte(itemID);
			// An item of -1 leaves the second byte out.
			if (item != -1)
				currentMessage.writer().writeByte(item);
			send();
		} catch (IOException e) {
			System.out.println("nangcapdo: Error");
		}
	}

	public void quayso() {
		currentMessage = new Message(-35);
		try {
			// The fixed sub-byte 1 is the only payload.
			currentMessage.writer().writeByte(1);
			send();
		} catch (IOException e) {
			System.out.println("quayso: Error");
		}
	}

	/**
	 * PHÁ GẠCH
	 */
	public void leaveBoard() {
		// Empty body on command 6.
		currentMessage = new Message(6);
		send();
	}

	public void requestBoardList(byte a) {
		currentMessage = new Message(4);
		try {
			currentMessage.writer().writeByte(a);
		} catch (IOException ex) {

		}
		// send() sits outside the try here, as in chatToBoard, move, bantrung, setHandler and
		// autoJoinBoard, so the message goes out even if writing the byte failed.
		send();
	}

	public void chatToBoard(String text) {
		currentMessage = new Message(11);
		try {
			currentMessage.writer().writeUTF(text);
		} catch (IOException ex) {
		}
		send();
	}

	public void move(byte[] aVal) {
		this.currentMessage = new Message(15);
		try {
			// A length byte comes first, then each value through write(), so {4, 7} gives the body
			// 2, 4, 7. move2048 and movePhaGach share command 15 but send no length byte.
			currentMessage.writer().writeByte(aVal.length);
			for (int i = 0; i < aVal.length; i++) {
				currentMessage.writer().write(aVal[i]);
			}

		} catch (Exception ex) {
		}
		send();
	}

	public void bantrung(int index, int mang) {
		currentMessage = new Message(15);
		try {
			// Command 15 again, here with an index byte followed by a short.
			currentMessage.writer().writeByte(index);
			currentMessage.writer().writeShort(mang);

		} catch (Exception ex) {
		}
		send();
	}

	public void skip() {
		// Empty body on command 19; forceFinish uses 18 and requestMoneyList uses 3, both also
		// empty.
		currentMessage = new Message(19);
		send();
	}

	public void forceFinish() {
		currentMessage = new Message(18);
		send();
	}

	public void setHandler(int allow) {
		currentMessage = new Message(21);
		try {
			// allow is sent as one byte.
			currentMessage.writer().writeByte(allow);
		} catch (Exception ex) {
		}
		send();
	}

	public void requestMoneyList() {
		currentMessage = new Message(3);
		send();
	}

	public void autoJoinBoard(byte a) {
		currentMessage = new Message(14);
		try {
			// One byte on command 14.
			currentMessage.writer().writeByte(a);
		} catch (IOException ex) {

		}
		send();
	}

	public void napthe(String str, String seri, String pin) {
		this.currentMessage = new Message(-49);
		try {
			// Three strings on command -49, the same layout napInapp uses.
			currentMessage.writer().writeUTF(str);
			currentMessage.writer().writeUTF(seri);
			currentMessage.writer().writeUTF(pin);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_napthe: ERROR");
		}
	}

	/**
	 * mua thức ăn
	 * 
	 * @param index
	 */
	public void datthucan(int index) {
		this.currentMessage = new Message(-36);
		try {
			// Sub-byte 2 and the index on command -36, which tuxi, banthu, thuDoi and thu also use
			// with their own leading bytes.
			currentMessage.writer().writeByte(2);
			currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_datthucan: ERROR");
		}
	}

	/**
	 * tù xi
	 * 
	 * @param it
	 * @param idQuan
	 * @param idDoDong
	 */
	public void tuxi(int it, int idQuan, int idDoDong) {
		this.currentMessage = new Message(-36);
		try {
			currentMessage.writer().writeByte(6);
			// Each of the three bytes is written only when it is non-negative, and nothing marks
			// which ones were left out; tuxi(3, -1, 2) sends 6, 3, 2.
			if (it >= 0)
				currentMessage.writer().writeByte(it);
			if (idQuan >= 0)
				currentMessage.writer().writeByte(idQuan);
			if (idDoDong >= 0)
				currentMessage.writer().writeByte(idDoDong);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_tuxi: ERROR");
		}
	}

	/**
	 * thả hũ
	 * 
	 * @param slot
	 */
	public void banthu(int slot) {
		this.currentMessage = new Message(-36);
		// A slot of 100 returns here without sending, leaving the new message unsent in
		// currentMessage.
		if (slot == 100) {
			return;
		}
		try {
			currentMessage.writer().writeByte(5);
			currentMessage.writer().writeByte(slot);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_thathu: ERROR");
		}
	}

	/**
	 * đổi thức ăn
	 * 
	 * @param index
	 */
	public void thuDoi(int index) {
		this.currentMessage = new Message(-36);
		try {
			currentMessage.writer().writeByte(8);
			currentMessage.writer().writeByte(index);
			// The index is printed to standard output before sending.
			System.out.println("indexxxx="+index);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_thuDoi: ERROR");
		}
	}

	/**
	 * thu ovo
	 * 
	 * @param key
	 * @param index
	 */
	public void thu(int key, int index) {
		this.currentMessage = new Message(-36);
		try {
			// The caller's key is the leading byte, so this can produce the same bodies as
			// datthucan, banthu or thuDoi.
			currentMessage.writer().writeByte(key);
			currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_thu: ERROR");
		}
	}

	/**
	 * hướng dẫn
	 * 
	 * @param index
	 */
	public void huongdan(int index) {
		this.currentMessage = new Message(-38);
		try {
			// An index of -1 sends command -38 with an empty body.
			if (index != -1)
				currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_huongdan: ERROR");
		}
	}

	/**
	 * getlinkUpdate
	 */
	public void getlinkUpdate(int indexplatfrom) {
		this.currentMessage = new Message(-70);
		try {
			// The platform index byte is the whole payload.
			currentMessage.writer().writeByte(indexplatfrom);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_getlinkUpdate: ERROR");
		}
	}

	/**
	 * super family
	 */
	public void taoFam(String name, String str, int GioiHanDo) {
		this.currentMessage = new Message(-40);
		try {
			// Sub-byte 0, the name, the limit byte, then the optional text; a null str leaves the
			// last field out.
			currentMessage.writer().writeByte(0);
			currentMessage.writer().writeUTF(name);
			currentMessage.writer().writeByte(GioiHanDo);
			if (str != null) {
				currentMessage.writer().writeUTF(str);
			}

			send();
		} catch (IOException e) {
			System.out.println("GlobalService_taoFam: ERROR");
		}
	}

	public void timFam(String name) {
		this.currentMessage = new Message(-40);
		try {
			// Sub-byte 1, followed by the search name.
			currentMessage.writer().writeByte(1);
			currentMessage.writer().writeUTF(name);

			send();
		} catch (IOException e) {
			System.out.println("GlobalService_timFam: ERROR");
		}
	}
	/*
	 * sub=0: Load family info. sub=1: load danh sách family tìm kiếm! sub=2:
	 * Hủy yêu cầu gia nhập Family. sub=3: Rời Family! sub=4: Mời vào Family!
	 * sub=5: Đồng ý, Hủy yêu cầu gia nhập Family! sub=6: get danh sach gia nhap
	 * family! sub=7: edit thong bao family!
	 */

	public void fam(int cmd, int memberID) {
		this.currentMessage = new Message(-40);
		try {
			// Every sub listed above is sent with the int member id, whatever its value.
			currentMessage.writer().writeByte(cmd);
			currentMessage.writer().writeInt(memberID);

			send();
		} catch (IOException e) {
			System.out.println("GlobalService_Fam: ERROR- sub=" + cmd);
		}
	}

	public void fam_setting(int memberID, boolean accept, int GioiHanDo) {
		this.currentMessage = new Message(-40);
		try {
			// Sub-byte 4 here adds the accept and limit fields after the member id, unlike fam(4,
			// id), which sends only the id.
			currentMessage.writer().writeByte(4);
			currentMessage.writer().writeInt(memberID);
			currentMessage.writer().writeBoolean(accept);
			currentMessage.writer().writeByte(GioiHanDo);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_roiFam: ERROR");
		}
	}

	public void fam_editthongbao(String text) {
		this.currentMessage = new Message(-40);
		try {
			// Sub-byte 7 and the notice text.
			currentMessage.writer().writeByte(7);
			currentMessage.writer().writeUTF(text);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_fam_thongbao: ERROR");
		}
	}

	public void gianhapFam(int memberID) {
		this.currentMessage = new Message(-40);
		try {
			// Sub-byte 6 with an int member id, the same body that fam(6, id) produces.
			currentMessage.writer().writeByte(6);
			currentMessage.writer().writeInt(memberID);

			send();
		} catch (IOException e) {
			System.out.println("GlobalService_gianhapFam: ERROR");
		}
	}

	/**
	 * chuyển đồ - tủ - kho Family nếu sub = 0 // chuyển đồ từ tủ cho đại ca Ki
	 * Được: petID=-1 hfam=-1 nếu sub=1 // chuyển đồ từ kho family cho đại ca Ki
	 * Được: index=-1 nếu sub= 2// chuyển đồ từ tủ đại ka cho kho family nếu
	 * sub= 3 // chuyển đồ từ kho family cho tủ mình
	 * 
	 * @param FamID
	 * @param index
	 * @param slot
	 */
	public void chuyendo_Fam(int FamID, int index, int slot) {
		this.currentMessage = new Message(-42);
		try {

			// sub = 0 // take family role
			// sub = 1 // lay items thanh pham (nhiều thức ăn )
			// sub = 2 // put item to store item family( bỏ items tiem nang to
			// kho)
			// sub = 3 // get storing items.(đưa moth item từ kho cho tui)
			// sub = 4 // chuyển đồ từ tủ mình cho tủ đẠi ka
			// sub = 5 // xóa đồ khỏi kho
			currentMessage.writer().writeByte(FamID);
			// FamID is written as the sub-byte. Sub 2 adds index as a byte, sub 3 adds it as an
			// int, and other subs skip it; slot always ends the body. For example, chuyendo_Fam(3,
			// 40, 1) sends 3, then 40 as an int, then 1.
			if (FamID == 2) {
				currentMessage.writer().writeByte(index);
			} else if (FamID == 3) {
				currentMessage.writer().writeInt(index);
			}
			currentMessage.writer().writeByte(slot);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_chuyendo_Tui_KhoFam: ERROR");
		}
	}

	/**
	 * đổi mật khẩu
	 * 
	 * @param oldPass
	 * @param newPass
	 */
	public void doiMKKho(String oldPass, String newPass) {
		this.currentMessage = new Message(-44);
		try {
			// Old then new password strings on command -44.
			currentMessage.writer().writeUTF(oldPass);
			currentMessage.writer().writeUTF(newPass);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_doiMKKho: ERROR");
		}
	}

	/**
	 * xóa đồ - kho Family
	 * 
	 * @param id
	 */
	public void xoadoKhoFam(int id) {
		this.currentMessage = new Message(-42);
		try {

			// Sub-byte 5 on command -42 with an int id; chuyendo_Fam uses the same command.
			currentMessage.writer().writeByte(5);
			currentMessage.writer().writeInt(id);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_xoadoKhoFam: ERROR");
		}
	}

	public void chanCua(byte cmd, byte index) {
		this.currentMessage = new Message(15);
		try {
			// Command 15 again, with two bytes.
			currentMessage.writer().writeByte(cmd);
			currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_chanCua: ERROR");
		}
	}

	public void tileCuoc(int Cua1, int Cua2, int Cua3, int Cua4, int Cua5,
			int Cua6) {
		this.currentMessage = new Message(-50);
		try {
			// Sub-byte 1, then the six values as bytes in order.
			currentMessage.writer().writeByte(1);
			currentMessage.writer().writeByte(Cua1);
			currentMessage.writer().writeByte(Cua2);
			currentMessage.writer().writeByte(Cua3);
			currentMessage.writer().writeByte(Cua4);
			currentMessage.writer().writeByte(Cua5);
			currentMessage.writer().writeByte(Cua6);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_tileCuoc: ERROR");
		}
	}

	/**
	 * 2048
	 * 
	 */

	public void stop2048() {
		// Empty body on command 16.
		this.currentMessage = new Message(16);
		send();
	}

	public void move2048() {
		this.currentMessage = new Message(15);
		try {
			// Same queue handling as movePhaGach, but over Game2048Scr.vSaVe. It returns unsent
			// when the queue is empty; otherwise it writes every queued byte array in order
			// without prefixes and clears the queue before sending.
			if (Game2048Scr.vSaVe == null || Game2048Scr.vSaVe.size() == 0)
				return;
			for (int l = 0; l < Game2048Scr.vSaVe.size(); l++) {
				byte[] array = (byte[]) Game2048Scr.vSaVe.elementAt(l);
				for (byte k = 0; k < array.length; k++) {
					currentMessage.writer().writeByte(array[k]);
				}
			}
			Game2048Scr.vSaVe.removeAllElements();
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_move2048: ERROR");
		}

	}

	public void statue(int action, int userID, int dir) {
		this.currentMessage = new Message(-67);
		try {
			// The action byte and the int user id always come first.
			currentMessage.writer().writeByte(action);
			currentMessage.writer().writeInt(userID);
			// A dir of -2 means the byte is omitted. Any other value, including -1, is sent.
			if (dir != -2)
				currentMessage.writer().writeByte(dir);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_dirTuongsap: ERROR");
		}
	}

	public void openShop(int typeCoin, int id) {
		this.currentMessage = new Message(-68);
		try {
			// The first byte is GameScr.indexTypeTab, read at call time rather than passed in.
			currentMessage.writer().writeByte(GameScr.indexTypeTab);
			currentMessage.writer().writeByte(typeCoin);
			currentMessage.writer().writeByte(id);
			send();
		} catch (IOException e) {
			System.out.println("GlobalService_openShop: ERROR");
		}
	}

	public void deco_select_item(int id, int index, int slot) {
		this.currentMessage = new Message(-69);
		try {
			currentMessage.writer().writeByte(1);
			// Sub-byte 1 with the id as a short; deco_move_item sends its id as a byte.
			currentMessage.writer().writeShort(id);
			currentMessage.writer().writeByte(index);
			currentMessage.writer().writeByte(slot);
			send();
		} catch (IOException e) {
			System.out.println("deco_select_item: ERROR");
		}
	}

	public void deco_move_item(int id, int index, int ishuventNew) {
		this.currentMessage = new Message(-69);
		try {
			currentMessage.writer().writeByte(2);
			// Sub-byte 2, then the id, index and ishuventNew values as bytes.
			currentMessage.writer().writeByte(id);
			currentMessage.writer().writeByte(index);
			currentMessage.writer().writeByte(ishuventNew);
			send();
		} catch (IOException e) {
			System.out.println("deco_select_item: ERROR");
		}
	}


	public void deco_throw_item(int id) {
		this.currentMessage = new Message(-69);
		try {

			// Sub-byte 3 and the id.
			currentMessage.writer().writeByte(3);
			currentMessage.writer().writeByte(id);
			send();
		} catch (IOException e) {
			System.out.println("deco_throw_item: ERROR");
		}
	}

	public void openShopDecoHouse(int index) {
		this.currentMessage = new Message(-87);
		try {

			// Sub-byte 1 and the index on command -87; buyShopDecoHouse uses sub-byte 2.
			currentMessage.writer().writeByte(1);
			currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("deco_throw_item: ERROR");
		}
	}

	public void buyShopDecoHouse(int index, int id, int x, int y) {
		this.currentMessage = new Message(-87);
		try {

			currentMessage.writer().writeByte(2);
			// Index and id, then the x and y positions, each as one byte, so positions must fit in
			// a byte.
			currentMessage.writer().writeByte(index);
			currentMessage.writer().writeByte(id);
			currentMessage.writer().writeByte(x);
			currentMessage.writer().writeByte(y);
			send();
		} catch (IOException e) {
			System.out.println("deco_throw_item: ERROR");
		}
	}

	public void openShopDecoGarden(int index) {
		this.currentMessage = new Message(-90);
		try {

			// Same layout as openShopDecoHouse, on command -90.
			currentMessage.writer().writeByte(1);
			currentMessage.writer().writeByte(index);
			send();
		} catch (IOException e) {
			System.out.println("deco_throw_item: ERROR");
		}
	}

	public void buyShopDecoGarden(int index, int id, int x, int y) {
		this.currentMessage = new Message(-90);
		try {

			currentMessage.writer().writeByte(2);
			currentMessage.writer().writeByte(index);
			currentMessage.writer().writeByte(id);
			currentMessage.writer().writeByte(x);
			currentMessage.writer().writeByte(y);
			// The purchase position is also logged at error level under the tag "block" before
			// sending.
			Log.e("block", "buy at " + x + " -- " + y);
			send();
		} catch (IOException e) {
			System.out.println("deco_throw_item: ERROR");
		}
	}
	public void quayGacha() {
		this.currentMessage = new Message(-89);
		try {

			// Sub-byte 1 on command -89; loadGacha sends 0 on the same command.
			currentMessage.writer().writeByte(1);
			send();
		} catch (IOException e) {
			System.out.println("deco_throw_item: ERROR");
		}
	}
	public void loadGacha() {
		this.currentMessage = new Message(-89);
		try {
			currentMessage.writer().writeByte(0);
			send();
		} catch (IOException e) {
			System.out.println("deco_throw_item: ERROR");
		}
	}

}
