/*
 * Splash screen, kept as a lazily created singleton, that counts update calls to time its steps.
 * logoF is 0 between calls 5 and 29 and -1 otherwise. From call 35 the logo image is dropped and
 * the stored "fbid4" string is checked once. If it is non-empty, a wait dialog is shown, a session
 * connects and an auto-login request is sent, and the splash stays current. Otherwise LoginScr is
 * switched to. paint only fills the screen white.
 */
package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.Session;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScr extends Screen {

    public static SplashScr instance;
    public int logoF = -1;
    public Image imgLogoHDC;
    /**
     * Ensures the stored id is read and the login sent only once, even though later updates keep
     * passing the 35 check.
     */
    boolean checkAutoLogin = true;
    boolean autoLogin = false;
    public int splashScrStat;

    public static SplashScr gI() {
        if (instance == null) {
            instance = new SplashScr();
            instance.imgLogoHDC = Res.main.getImg("logoHDC");
        }
        return instance;
    }

    public void update() {
        splashScrStat++;
        if (splashScrStat == 5) {
            logoF = 0;
        } else if (splashScrStat == 30) {
            logoF = -1;
        } else if (splashScrStat >= 35) {

            imgLogoHDC = null;

            if (checkAutoLogin) {
                String fbid = Util.loadRMSString("fbid4");

                if (fbid != null && fbid.length() > 0) {
                    GameCanvas.startWaitDlg();
                    Session.gI().connect(GameMidlet.IP, GameMidlet.PORT);
                    GlobalService.gI().autoLogin(fbid, GameMidlet.version);
                    autoLogin = true;
                }
                checkAutoLogin = false;
            }
            // Without a login in progress every update from 35 on switches to the login screen;
            // with one in progress the splash stays current.
            if (!autoLogin) {
                com.dalvidex.windyvillage.screen.LoginScr.gI().switchToMe();
            }
        }
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, GameScr.w, GameScr.h);
    }

    public void initScrPosition() {

    }
}
