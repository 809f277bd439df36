/*
 * Dispatches incoming messages for the PhaGach mini-game by command number, updating dialogs and
 * the PhaGach singleton's soft keys and score. Commands it does not handle fall back to
 * GameCenterMsgHandler. onHandler must be called first, to install the shared instance as
 * GlobalMessageHandler's mini-game handler, before any message reaches it.
 */
package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.miniGame.PhaGach;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.network.Message;

public class PhaGachMsgHandler extends GameCenterMsgHandler {
	public static PhaGachMsgHandler m_instance = new PhaGachMsgHandler();
	
	/**
	 * Creates a new instance only if m_instance was set to null; otherwise it returns the one
	 * created eagerly at class load.
	 */
	public static PhaGachMsgHandler gI() {
		if(m_instance == null) {
			m_instance = new PhaGachMsgHandler();
		}
		return m_instance;
	}
	
	public static void onHandler() {
		GlobalMessageHandler.gI().miniGameMessageHandler = PhaGachMsgHandler.gI(); 
	}
	
	@Override
	public void onMessage(Message msg) {
		try {
			switch(msg.command) {
				case 23:
					break;
				case 16:
					GameCanvas.endDlg();
					// The three readInt calls run left to right in the string concatenation, so
					// the payload order is points earned, Dina cost, then points kept.
					GameCanvas.startOKCancelDlg("Chúc mừng, bạn đạt được " + msg.reader().readInt() +
													" điểm. Bạn có muốn dùng " + msg.reader().readInt() + 
													" Dina để giữ lại " + msg.reader().readInt() + " điểm cho ván chơi mới không?",
													new Command((byte)1, new IAction() {
														
														@Override
														public void perform() {
															GameCanvas.endDlg();
															GlobalService.gI().startPhaGach(true);
														}
													}),
													new Command((byte)2, new IAction() {
														
														@Override
														public void perform() {
															// Declining clears the left key and puts cmdStart
															// back on the center key, so the start command is
															// offered again.
															GameCanvas.endDlg();
															PhaGach.gI().left = null;
															PhaGach.gI().center = PhaGach.gI().cmdStart;
														}
													}));
					break;
					
				case 15:
					GameCanvas.endDlg();
					break;
				case 18:
				case 19:
					break;
				case 9:
					// Clears both soft keys and resets the board before reading the starting point
					// value from the payload and starting play.
					PhaGach.gI().center = null;
					PhaGach.gI().left = null; 
					PhaGach.gI().reset();
					GameCanvas.endDlg();
					int point = msg.reader().readInt();
					PhaGach.gI().point = point;
					PhaGach.gI().startTest();
					break;
				default:
					super.onMessage(msg);
					break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
}
