/*
 * Handles server messages for the ChanCuaScr mini-game by updating that screen's singleton state.
 * onHandler registers this singleton as the global mini-game handler, and unmatched commands fall
 * through to GameCenterMsgHandler. In each case the reads must follow the server's payload order.
 */
package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.miniGame.ChanCuaScr;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.network.Message;

public class ChancuaMsgHandler extends GameCenterMsgHandler {

	public static ChancuaMsgHandler m_instance = new ChancuaMsgHandler();

	public static ChancuaMsgHandler gI() {
		if (m_instance == null) {
			m_instance = new ChancuaMsgHandler();
		}
		return m_instance;
	}

	public static void onHandler() {
		GlobalMessageHandler.gI().miniGameMessageHandler = gI();
	}

	public void onMessage(Message msg) {

		try {
			switch (msg.command) {
			// Start of play: the first two bytes select cuaX/cuaY from the x/y position tables.
			// Then come sizeBot cell pairs marked 1 and sizeTy pairs marked 2 in chanX and chanY;
			// for example, sizeBot 2 reads four more bytes.
			case 9:
				GameCanvas.endDlg();
				ChanCuaScr.gI().center = ChanCuaScr.gI().cmdChan;
				ChanCuaScr.gI().isStart = true;
				ChanCuaScr.gI().setPlaying(true);
				byte viTriCuaX = msg.reader().readByte();
				byte viTriCuaY = msg.reader().readByte();
				ChanCuaScr.gI().cuaX = ChanCuaScr.gI().x[viTriCuaX][viTriCuaY];
				ChanCuaScr.gI().cuaY = ChanCuaScr.gI().y[viTriCuaX][viTriCuaY];
				ChanCuaScr.gI().xTo = ChanCuaScr.gI().cuaX;
				ChanCuaScr.gI().yTo = ChanCuaScr.gI().cuaY;
				byte sizeBot = msg.reader().readByte();
				for (byte i = 0; i < sizeBot; i++) {
					byte x = msg.reader().readByte();
					byte y = msg.reader().readByte();
					ChanCuaScr.gI().chanX[x][y] = 1;
					ChanCuaScr.gI().chanY[x][y] = 1;
				}
				byte sizeTy = msg.reader().readByte();
				for (byte i = 0; i < sizeTy; i++) {
					byte x = msg.reader().readByte();
					byte y = msg.reader().readByte();
					ChanCuaScr.gI().chanX[x][y] = 2;
					ChanCuaScr.gI().chanY[x][y] = 2;
				}
				break;
			case 23:

				break;
			// Marks the current indexX/indexY cell as 1 and moves the target to the received cell.
			// That cell is cleared to 0 when it held 2 in both grids.
			case 15:
				if (GameCanvas.msgdlg.isUpLv)
					GameCanvas.msgdlg.isUpLv = false;

				GameCanvas.endDlg();
				ChanCuaScr.gI().center = null;
				byte viTriX = msg.reader().readByte();
				byte viTriY = msg.reader().readByte();
				ChanCuaScr.gI().chanX[ChanCuaScr.gI().indexX][ChanCuaScr.gI().indexY] = 1;
				ChanCuaScr.gI().chanY[ChanCuaScr.gI().indexX][ChanCuaScr.gI().indexY] = 1;
				ChanCuaScr.gI().xTo = ChanCuaScr.gI().x[viTriX][viTriY];
				ChanCuaScr.gI().yTo = ChanCuaScr.gI().y[viTriX][viTriY];
				ChanCuaScr.gI().cX = viTriX;
				ChanCuaScr.gI().cY = viTriY;
				if (ChanCuaScr.gI().chanX[viTriX][viTriY] == 2
						&& ChanCuaScr.gI().chanY[viTriX][viTriY] == 2) {
					ChanCuaScr.gI().chanX[viTriX][viTriY] = 0;
					ChanCuaScr.gI().chanY[viTriX][viTriY] = 0;
				}
				break;
			// Marks the current cell, then shows the result text in an OK dialog whose action
			// resets the screen and restores cmdStart and cmdCaidat as the center and left
			// commands.
			case 16:
				ChanCuaScr.gI().chanX[ChanCuaScr.gI().indexX][ChanCuaScr.gI().indexY] = 1;
				ChanCuaScr.gI().chanY[ChanCuaScr.gI().indexX][ChanCuaScr.gI().indexY] = 1;
				String result = msg.reader().readUTF();
				GameCanvas.startOKDlg(result, new Command((byte) 1,
						new IAction() {

							@Override
							public void perform() {

								GameCanvas.endDlg();
								ChanCuaScr.gI().reset();
								ChanCuaScr.gI().center = ChanCuaScr.gI().cmdStart;
								ChanCuaScr.gI().left = ChanCuaScr.gI().cmdCaidat;

							}
						}));
				break;
			// Commands 18, 19 and 23 are taken here and ignored, so they never reach the parent
			// handler.
			case 18:
			case 19:
				break;
			default:
				super.onMessage(msg);
				break;
			}

		} catch (Exception e) {
			// A read or index error is only printed, so a malformed payload can leave the screen
			// partly updated.
			e.printStackTrace();
		}

	}
}
