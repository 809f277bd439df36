package com.dalvidex.windyvillage.miniGame;

import com.dalvidex.windyvillage.font.BitmapFont;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PlayerInfo {
    public int m_iId;
    public String m_strName = "";// tên ngắn
    public String m_UserName;// tên dài
    public int[] m_iMoney = new int[2];
    public short hair, glasses;
    public int gender;
    public byte iconFam = -1, chucvuFam = -1;
    public String fullName, nameFam, status;
    public Vector m_vtChat = new Vector();
    public int m_iTimeChat = 0;
    public boolean m_bIsGetInfo = false;
    private int[] m_iMoneyAdd = new int[2];
    private int[] m_deltaAdd;

    public void chat(String strChat) {
        m_vtChat.removeAllElements();
        m_iTimeChat = 0;
        String[] res = BitmapFont.m_bmNormalFont.splitFontBStrInLine(strChat, 60);
        for (int i = 0; i < res.length; i++) {
            m_vtChat.addElement(res[i]);
        }
    }

    public PlayerInfo() {
        m_iMoneyAdd[0] = 0;
        m_iMoneyAdd[1] = 0;
        // Sized by SERVICEID_GAME_CHANCUA, which is 2, matching the two money slots.
        m_deltaAdd = new int[PlayGameScr.SERVICEID_GAME_CHANCUA];
        m_deltaAdd[0] = 0;
        m_deltaAdd[1] = 0;
        m_bIsGetInfo = false;
    }

    public void update() {
        for (int i = 0; i < PlayGameScr.SERVICEID_GAME_CHANCUA; i++) {
            if (m_iMoneyAdd[i] != 0) {
                // A pending amount larger than the step moves by one step, and a smaller one is
                // added at once. With 25 pending and a step of 10, the balance gains 10, then 10,
                // then 5.
                if (Math.abs(m_iMoneyAdd[i]) > Math.abs(m_deltaAdd[i])) {
                    m_iMoneyAdd[i] -= m_deltaAdd[i];
                    m_iMoney[i] += m_deltaAdd[i];
                } else {
                    m_iMoney[i] += m_iMoneyAdd[i];
                    m_iMoneyAdd[i] = 0;
                }
            }
        }
    }

    public void setMoney(int money, int index) {
        m_iMoney[index] = money;
    }

    public int getMoney(int index) {
        return m_iMoney[index];
    }

    public void setShortName(String nick) {
        // Names over five characters are cut to five plus an ellipsis, so "farmer01" becomes
        // "farme...".
        if (nick.length() > 5)
            m_strName = nick.substring(0, 5) + "...";
        else
            m_strName = nick;
    }

    public void paint(Graphics g, int x, int y) {

    }

    public void setLev(int readByte) {

    }
}
