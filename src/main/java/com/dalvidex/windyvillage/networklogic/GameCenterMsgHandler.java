/*
 * Base handler for board mini-games. It switches on the message command, decodes the payload and
 * forwards it to the current game screen. JOIN_BOARD must arrive before the other commands,
 * because it sets the static curScr that every other case calls into; before that, those calls
 * throw and the catch only prints the command. Commands with no matching case are ignored.
 */
package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.data.Constant;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.miniGame.ChanCuaScr;
import com.dalvidex.windyvillage.miniGame.Game2048Scr;
import com.dalvidex.windyvillage.miniGame.PhaGach;
import com.dalvidex.windyvillage.miniGame.PlayGameScr;
import com.dalvidex.windyvillage.miniGame.PlayerInfo;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;

import java.io.IOException;
import java.util.Vector;

public class GameCenterMsgHandler implements IMessageHandler {

	/**
	 * Shared by every instance and subclass, and replaced on each join according to
	 * Constant.m_iGameId.
	 */
	public static PlayGameScr curScr;

	@Override
	public void onMessage(Message message) {
		try {
			switch (message.command) {
			case CmdID.CHAT_BOARD:
				onChatBoard(message);
				break;
			case CmdID.SET_TIME_OUT:
				curScr.setTime(message.reader().readByte());
				break;
			case CmdID.LEAVE_BOARD:
				onPlayerLeaveBoard(message);
				break;
			case CmdID.JOIN_BOARD:
				onJoinBoard(message);
				break;

			case CmdID.BONUS_MONEY:
				int moneyBonus = message.reader().readInt();
				int moneyBet  = message.reader().readInt();
				String desc =  message.reader().readUTF();
				curScr.onBonusMoney(moneyBonus, moneyBet, desc);
				break;
			}

		} catch (Exception e) {
			System.out.println("GameCenterMsgHandler_read=" + message.command);
		}
	}

	protected void onChatBoard(Message res) throws IOException {
		int id = res.reader().readInt();
		String chat = res.reader().readUTF();
		curScr.showChat(id, chat);
	}

	protected void onPlayerLeaveBoard(Message res) throws IOException {
		int id = res.reader().readInt();
		curScr.playerLeave(id);
	}

	protected void onJoinBoard(Message res) throws IOException {
		int player = 0;
		ChanCuaScr.clean();
		Game2048Scr.clean();
		PhaGach.clean();
		// Game id 2 selects ChanCuaScr, 3 selects Game2048Scr and 4 selects PhaGach; any other id
		// leaves curScr as it was.
		switch (Constant.m_iGameId) {
		case 2:
			curScr = ChanCuaScr.gI();
			break;
		case 4:
			curScr = PhaGach.gI();
			break;
		case 3:
			curScr = Game2048Scr.gI();
			break;

		default:
			break;
		}
		// The first int is passed to switchToMe. After it, player records repeat until the reader
		// has no bytes left.
		player = res.reader().readInt();
		Vector tmp = new Vector();
		while (res.reader().available() > 0) {
			PlayerInfo p = new PlayerInfo();
			p.m_iId = res.reader().readInt();
			// id -1 marks an empty seat
			if (p.m_iId == -1) {
				p.m_strName = "";
				p.m_UserName = "";
				p.nameFam = "";
			} else {
				p.m_UserName = res.reader().readUTF();
				p.setShortName(p.m_UserName);
				p.nameFam = res.reader().readUTF();
				// The family icon and role bytes are present only when the family name is
				// non-empty, so reading them unconditionally would shift every later field.
				if (p.nameFam.compareTo("") != 0) {
					p.iconFam = res.reader().readByte();
					p.chucvuFam = res.reader().readByte();
				}
				p.m_iMoney[0] = res.reader().readInt();
				p.setLev(res.reader().readInt());
				p.gender = res.reader().readByte();
				p.hair = (short) res.reader().readByte();
				p.glasses = (short) res.reader().readByte();
			}
			tmp.addElement(p);
		}
		// The loading dialog is closed only after the whole player list has been decoded.
		GameCanvas.endDlg();
		curScr.switchToMe(tmp, player);
	}

	@Override
	public void onConnectionFail() {
	}

	@Override
	public void onConnectOK() {

	}

	@Override
	public void onDisconnected() {

	}

}
