/*
 * Base screen for mini-games that shares input routing and chat. Each soft key or bottom-edge tap
 * goes to the chat field's matching command while that field is shown. Otherwise it goes to the
 * screen's own left, center or right command. A typed key is offered to the chat field before
 * normal handling. Sent text is posted to the board through GlobalService and then echoed locally
 * as the player's own chat. switchToMe resets the playing and registered flags and records the
 * money the player enters with.
 */
package com.dalvidex.windyvillage.miniGame;

import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.Screen;

import java.util.Vector;

public abstract class PlayGameScr extends Screen implements IChatable {
    /**
     * Wall-clock milliseconds at the last setTime call, paired with time as the start of a
     * countdown.
     */
    public long startTime;
    public byte time;
    public int m_iMaxPlayer = 2;
    public boolean m_bIsPlaying = false; // đang xem hay đang chơi
    public boolean m_bIsInGame = false; // đã đăng ký hay chưa
    /**
     * Service ids for the lobby and each mini-game. PlayerInfo also uses SERVICEID_GAME_CHANCUA
     * (2) as its count of money slots.
     */
    public static final byte SERVICEID_MAIN = 0;
    public static final byte SERVICEID_GAME_TIENLEN = 1;
    public static final byte SERVICEID_GAME_CHANCUA = 2;
    public static final byte SERVICEID_GAME_2048 = 3;
    public static final byte SERVICEID_GAME_PHAGACH = 4;
    protected int m_iMoney;
    public boolean m_bEndGame = false;

    @Override
    public void update() {
    }

    @Override
    public void keyPress(int keyCode) {
        // The chat field sees the key before the screen's own key handling.
        ChatTextField.gI().startChat(keyCode, this);
        super.keyPress(keyCode);
    }

    public void updateKey() {
        // Fire, left and right are each tested on their own, so one frame can run several commands
        // if several flags are set.
        if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
            GameCanvas.keyPressed[GameCanvas.FIRE] = false;
            if (ChatTextField.gI().isShow)
                ChatTextField.gI().center.action.perform();
            else if (center != null)
                center.action.perform();
        }
        if (GameCanvas.keyPressed[GameCanvas.SOFT_LEFT]) {
            GameCanvas.keyPressed[GameCanvas.SOFT_LEFT] = false;
            if (ChatTextField.gI().isShow)
                ChatTextField.gI().left.action.perform();
            else if (left != null)
                left.action.perform();
        }
        if (GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT] = false;
            if (ChatTextField.gI().isShow)
                ChatTextField.gI().right.action.perform();
            else if (right != null)
                right.action.perform();
        }
        if (GameCanvas.isPointerClick) {
            // Taps use 50x18 hotspots on the bottom edge: the left corner here, the right corner
            // next, then one centred on hw.
            if (GameCanvas.isPointerReleasedCmd(0, GameScr.h - 18, 50, 18)) {
                if (ChatTextField.gI().isShow)
                    ChatTextField.gI().left.action.perform();
                else if (left != null)
                    left.action.perform();
            }
            if (GameCanvas.isPointerReleasedCmd(GameScr.w - 50, GameScr.h - 18, 50, 18)) {
                if (ChatTextField.gI().isShow)
                    ChatTextField.gI().right.action.perform();
                else if (right != null)
                    right.action.perform();
            }
            if (GameCanvas.isPointerReleasedCmd(GameScr.hw - 25, GameScr.h - 18, 50, 18)) {
                if (ChatTextField.gI().isShow)
                    ChatTextField.gI().center.action.perform();
                else if (center != null)
                    center.action.perform();
            }
        }
        GameCanvas.clearKeyPressed();
    }

    public PlayGameScr(int iMax) {
        m_iMaxPlayer = iMax;
        m_bEndGame = false;
        m_bIsPlaying = false;
    }

    /**
     * time is a byte, so it holds -128 to 127.
     */
    public void setTime(byte i) {
        this.time = i;
        startTime = System.currentTimeMillis();
    }

    public void switchToMe(Vector v, int money) {
        super.switchToMe();
        // Both flags start false, so the player re-enters as neither registered nor playing until
        // setPlaying changes that.
        m_bIsPlaying = false;
        m_bIsInGame = false;
        m_iMoney = money;
        System.gc();
    }

    public void close() {

    }

    public void setPlaying(boolean isPlaying) {
        m_bIsPlaying = isPlaying;
    }

    public void showChat(int pId, String content) {
    }

    public void playerLeave(int pId) {
    }

    public void onBonusMoney(int pId, int newMoney, String name) {

    }

    public void onChatFromMe(String text) {
        // Blank or whitespace-only text, such as "   ", returns without sending anything.
        if (text.trim().equals(""))
            return;
        // The message is sent first and then shown under the player's own id from
        // GameMidlet.m_myPlayerInfo. showChat is empty in this class.
        GlobalService.gI().chatToBoard(text);
        showChat(GameMidlet.m_myPlayerInfo.m_iId, text);
    }
}
