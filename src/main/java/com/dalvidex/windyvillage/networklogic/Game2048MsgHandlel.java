/*
 * Mini-game message handler for 2048 that extends the board handler. It handles the start, move
 * and stop commands itself and passes any other command to GameCenterMsgHandler.
 */
package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.miniGame.Game2048Scr;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.network.Message;

public class Game2048MsgHandlel extends GameCenterMsgHandler {
	/**
	 * Created eagerly; gI only rebuilds it if the field has been set to null.
	 */
	public static Game2048MsgHandlel m_instance = new Game2048MsgHandlel();

	public static Game2048MsgHandlel gI() {
		if (m_instance == null) {
			m_instance = new Game2048MsgHandlel();
		}
		return m_instance;

	}

	public static void onHandler() {
		// Must run before 2048 messages arrive, since it installs this handler as the one
		// GlobalMessageHandler uses for mini-games.
		GlobalMessageHandler.gI().miniGameMessageHandler = gI();
	}

	@Override
	public void onMessage(Message message) {
		try {
			switch (message.command) {
			case CmdID.START:


				Game2048Scr.gI().reset();
				GameCanvas.endDlg();
				// two starting tiles, each sent as a cell index on the 4x4 board
				for (byte i = 0; i < 2; i++) {
					byte pos = message.reader().readByte();
					// Cells are numbered row by row: pos 6 gives x = 6 % 4 = 2 and y = 6 / 4 = 1.
					int x = pos % 4;
					int y = pos / 4;
					Game2048Scr.gI().number[x][y] = 2;
				}
				Game2048Scr.gI().point();
				break;

			case CmdID.MOVE:
				GameCanvas.endDlg();
				break;
			case CmdID.FORCE_FINISH:
			case CmdID.SKIP:
				break;

			case CmdID.USER_MOVE_IN_GAME:
				break;
			case CmdID.STOP_GAME:
				GameCanvas.endDlg();
				// The server text is shown in a dialog. OK restarts through the screen's start
				// command; Cancel leaves the game and then shows an interstitial ad.
				GameCanvas.startOKCancelDlg(message.reader().readUTF(),
						new Command((byte) 1, new IAction() {

							@Override
							public void perform() {
								GameCanvas.endDlg();
								Game2048Scr.gI().cmdStart.action.perform();

							}
						}), new Command((byte) 2, new IAction() {

							@Override
							public void perform() {
								GameCanvas.endDlg();
								Game2048Scr.gI().exit();
								GameMidlet.DisplayInterstitialAd();
							}
						}));
				break;
			default:
				super.onMessage(message);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
