package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Caytrong;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.ItemsHoangda;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Main in-game screen: one instance from gI(), with most game state held in statics so that
 * reset() can restore it on logout.
 */
public class GameScr extends Screen {

    public static byte idRing = -1;
    public static int luutrubientam = 0;
    public static boolean isShowScrmail = false;
    public static byte counteffecthot = 0;
    public static int indexSelectdating = 0;
    public static boolean isWriteinforwedding = false;
    public static byte timeHoiphucSK = 28;
    public static Vector vObj = new Vector<>();
    public static Vector vChar = new Vector<>();
    public static Vector vCharList = new Vector<>();
    public static Vector vCharinfor = null;
    public static Vector vOsin = null;
    public static Vector vTemp = null;
    public static int timeGift = -1;
    public static boolean lowGraphic = false;
    public static int suckhoe = 10;
    public static boolean changeMap;
    public static byte showMail = -1;
    public static Vector[] vMail = new Vector[]{new Vector<>(), new Vector<>()};
    public static int indexHatgiong;
    public static int indexPhanbon;
    public static byte SCR = -1;
    public static int w, h;
    public static byte indexOdat = -1;
    public static Obj objFocus = null;
    public static int xDefaultScr;
    public static int yDefaultScr;
    public static Vector[] vChat = {new Vector<>(), new Vector<>(), new Vector<>()};
    public static boolean[] chatFocus = {false, false, false};
    public static byte[] nongcu = {-1, -1, -1, -1};
    public static byte[] cancau = {-1, -1, -1};
    public static Vector vItemHoangda = new Vector<>();
    public static Vector vChatThegioi;
    public static MortherItems[] tuido;
    public static MortherItems[] kho;
    public static Quanao[] domac;
    public static Items item;
    public static int diemCH = 0;
    public static int userIdFarm;

    public static boolean[] quest;
    public static boolean isChat = false;
    public static Vector vTop;
    public static byte idCutScreen = 100;
    public static GameScr instance;
    public static boolean isNight;
    private int hCustomScr;
    private int wCustomScr;
    private int xCustomScr;
    private int yCustomScr;
    boolean blindCloseBtn = false;
    boolean blindCheckBtn = false;
    public Vector vNongtrai = new Vector<>();
    public List<CmdNongtrai> vCmdNongtrai = new ArrayList<>();
    public Command cmdMenu;
    public Command cmdFocus;
    public boolean isSoluong;
    int xnt;
    int ynt;
    int wnt;
    CmdNongtrai cmdCuocdat, cmdTuoinuoc, cmdBonphan, cmdPhaliem, cmdPhariu, cmdThuhoach, cmdDapriu, cmdDapbua, cmdGieohat, cmdThuhoachDina;
    public Command cmdSudungdina;

    public GameScr() {
        loadFlyText();
        cmdMenu = new Command((byte) 0, new IAction() {
            @Override
            public void perform() {
                List<Command> listCmdMenu = new ArrayList<>();
                // Map 12 shows only the wedding menu. Mail, gifts, top-up and logout are not
                // offered there.
                if (Tilemap.mapID == 12) {
                    listCmdMenu.add(new Command(Res.menuKetHon[0], new IAction() {
                        @Override
                        public void perform() {
                            GameCanvas.startWaitDlg();
                            GlobalService.gI().friend(2, -1);
                            loadScrFriend();
                        }
                    }));

                    listCmdMenu.add(new Command("Kick", new IAction() {
                        @Override
                        public void perform() {
                            loadScrListKickwedding();
                        }
                    }));

                    listCmdMenu.add(new Command(Res.menuKetHon[1], new IAction() {
                        @Override
                        public void perform() {
                            endwedding();
                            Effect.endThoitiet();
                            fambackNongtrai();
                        }
                    }));
                } else {
                    // The mail entry appears only when showMail is above -1.
                    if (showMail > -1) {
                        listCmdMenu.add(new Command(Res.menuGame[2], new IAction() {
                            @Override
                            public void perform() {
                                loadScrMail();
                            }
                        }));
                    }

                    // The friends entry is hidden while the character's act is 11.
                    if (Char.gI().act != 11) {
                        listCmdMenu.add(new Command(Res.menuGame[0], new IAction() {
                            @Override
                            public void perform() {
                                GameCanvas.startWaitDlg();
                                GlobalService.gI().friend(2, -1);
                                loadScrFriend();
                            }
                        }));
                    }

                    listCmdMenu.add(new Command(Res.menuGame[3], new IAction() {
                        @Override
                        public void perform() {
                            List<Command> listMenu = new ArrayList<>();
                            listMenu.add(new Command("Quà tặng", new IAction() {
                                @Override
                                public void perform() {
                                    GameCanvas.startWaitDlg();

                                    GlobalService.gI().sendCmd(-7, 5);
                                }
                            }));
                            listMenu.add(new Command(Res.quatangEvent, new IAction() {
                                @Override
                                public void perform() {
                                    GameCanvas.startWaitDlg();
                                    GlobalService.gI().sendCmd(-7, 7);
                                }
                            }));
                            GameCanvas.menu.startAt(listMenu, 0);
                        }
                    }));

                    listCmdMenu.add(new Command(Res.menuGame[4], new IAction() {
                        @Override
                        public void perform() {
                            List<Command> listMenu = new ArrayList<>();
                            listMenu.add(new Command(Res.dina_gold[0], new IAction() {
                                @Override
                                public void perform() {
                                    GlobalService.gI().getListNapDina();
                                    GameCanvas.startWaitDlg();
                                }
                            }));
                            listMenu.add(new Command(Res.dina_gold[1], new IAction() {
                                @Override
                                public void perform() {
                                    GlobalService.gI().sendCmd(-47, -1);
                                    GameCanvas.startWaitDlg();
                                }
                            }));
                            GameCanvas.menu.startAt(listMenu, 0);
                        }
                    }));

                    listCmdMenu.add(new Command(Res.menuGame[6], new IAction() {
                        @Override
                        public void perform() {
                            GlobalService.gI().getlinkUpdate(3);
                        }
                    }));

                    listCmdMenu.add(new Command(Res.menuGame[1], new IAction() {
                        @Override
                        public void perform() {
                            GameCanvas.startOKCancelDlg(Res.doYouWantExit, new Command((byte) 1, new IAction() {
                                @Override
                                public void perform() {
                                    // quest is cleared before the logout request is sent.
                                    quest = null;
                                    GlobalService.gI().logout();
                                }
                            }));
                        }
                    }));
                }
                // The label shows the action the choice will perform, not the current state.
                String cmdSound = GameMidlet.instance.mute ? "Mở nhạc" : "Tắt nhạc";
                listCmdMenu.add(new Command(cmdSound, new IAction() {
                    @Override
                    public void perform() {
                        if (GameMidlet.instance.mute) {
                            GameMidlet.instance.unmute();
                        } else {
                            GameMidlet.instance.mute();
                        }
                        // The flag flips after mute() or unmute(), so the branch above reads the
                        // old value. It is stored as "1" or "0" under "sst".
                        GameMidlet.instance.mute = !GameMidlet.instance.mute;
                        Util.saveRMSString("sst", GameMidlet.instance.mute ? "1" : "0");
                    }
                }));
                GameCanvas.menu.startAt(listCmdMenu, 0);
            }
        });

        // The right key refocuses, and adds animal commands when the focus has typeObj 5, which
        // must be a Vatnuoi.
        right = cmdFocus = new Command((byte) 4, new IAction() {
            @Override
            public void perform() {
                setFocus(1);
                if (objFocus != null && objFocus.typeObj == 5) {
                    setCmdVatnuoi((Vatnuoi) objFocus);
                }
            }
        });
        left = cmdMenu;

        // These are computed from w and h at construction and computed again in initScrPosition().
        // Example: w = 240 and h = 320 give wnt = 160 and ynt = 275.
        xnt = 40;
        ynt = h - 45;
        wnt = w - 80;

        cmdCuocdat = new CmdNongtrai((byte) 0, new IAction() {
            @Override
            public void perform() {
                // Ignored while cut screen 11 is active. Watering, harvest and seeding have no
                // such guard.
                if (idCutScreen == 11) return;
                // Map 13 turns the dig command into digging at a site.
                if (Tilemap.mapID == 13) doDaomo();
                else doCuocdat();
            }
        });

        cmdTuoinuoc = new CmdNongtrai((byte) 1, new IAction() {
            @Override
            public void perform() {
                doTuoinuoc();
            }
        });

        cmdBonphan = new CmdNongtrai((byte) 3, new IAction() {
            @Override
            public void perform() {
                if (idCutScreen == 11) return;
                loadScrPhanbon();
                // Clearing the action bar hides the farm buttons while the fertilizer list is
                // open.
                vCmdNongtrai.clear();
            }
        });

        cmdPhaliem = new CmdNongtrai((byte) 5, new IAction() {
            @Override
            public void perform() {
                if (idCutScreen == 11) return;
                doPhacay((byte) 5);
            }
        });

        cmdPhariu = new CmdNongtrai((byte) 6, new IAction() {
            @Override
            public void perform() {
                if (idCutScreen == 11) return;
                doPhacay((byte) 6);
            }
        });

        cmdThuhoach = new CmdNongtrai((byte) 4, new IAction() {
            @Override
            public void perform() {
                doThuhoach();
            }
        });

        cmdDapriu = new CmdNongtrai((byte) 6, new IAction() {
            @Override
            public void perform() {
                doDapriu();
            }
        });

        cmdDapbua = new CmdNongtrai((byte) 7, new IAction() {
            @Override
            public void perform() {
                doDapbua();
            }
        });

        cmdGieohat = new CmdNongtrai((byte) 2, new IAction() {
            @Override
            public void perform() {
                loadScrHatgiong();
                vCmdNongtrai.clear();
            }
        });

        cmdThuhoachDina = new CmdNongtrai((byte) 15, new IAction() {
            @Override
            public void perform() {
                GlobalService.gI().thuhoachDina(1, indexOdat);
                GameCanvas.startWaitDlg();
            }
        });

        cmdSudungdina = new Command((byte) 11, new IAction() {
            @Override
            public void perform() {
                GlobalService.gI().sendCmd(-63, 2);
                GameCanvas.startWaitDlg();
            }
        });

    }

    /**
     * Name and message go in as two consecutive elements, so even indexes hold names and odd
     * indexes hold messages. xChat is set to w only when the list is first created.
     */
    public static void addChatTheGioi(String name, String chat) {
        if (vChatThegioi == null) {
            vChatThegioi = new Vector<>();
            GameScr.gI().xChat = w;
        }
        vChatThegioi.addElement(name);
        vChatThegioi.addElement(chat);
    }

    public void updateSound(int play) {
        GameMidlet.instance.playsound(play);
    }

    /**
     * Creates the screen on first use. reset() clears the statics but keeps this instance, so
     * later calls still return the same object.
     */
    public static GameScr gI() {
        return instance != null ? instance
                : (instance = new GameScr());
    }

    @Override
    public void initScrPosition() {
        GameScr.loadCamera(Char.gI().x, Char.gI().y);
        ynt = h - 45;
        wnt = w - 80;
        loadCU();
        // tuido and domac must be non-null arrays. Empty slots are skipped. item is placed at
        // index 4 of the same row as domac.
        for (int i = 0; i < tuido.length; i++) {
            if (tuido[i] != null) {
                tuido[i].setXY(7, xDefaultScr + 16, yDefaultScr + 142, i);
            }
        }
        for (int i = 0; i < domac.length; i++) {
            if (domac[i] != null) {
                domac[i].setXY(2, xDefaultScr + 16, yDefaultScr + 25, i);
            }
        }
        if (item != null) {
            item.setXY(2, xDefaultScr + 16, yDefaultScr + 25, 4);
        }
    }

    /**
     * Puts the statics back to their declared starting values. doBackGameScr() must run before
     * Char.instance is cleared, because it reads Char.gI().userID. tuido, domac and item are not
     * cleared here.
     */
    public static void reset() {
        Res.imgChat = null;
        Res.imgQuest = null;
        Res.imgDohethan = null;
        GameScr.gI().doBackGameScr();
        GameScr.gI().tfChat = null;
        Char.instance = null;

        kho = null;
        isChat = false;
        vChat = new Vector[]{new Vector<>(), new Vector<>(), new Vector<>()};
        chatFocus = new boolean[]{false, false, false};
        nongcu = new byte[]{-1, -1, -1, -1};
        cancau = new byte[]{-1, -1, -1};
        vItemHoangda = new Vector<>();

        vMail = new Vector[]{new Vector<>(), new Vector<>()};
        idRing = -1;
        luutrubientam = 0;
        isShowScrmail = false;
        counteffecthot = 0;
        indexSelectdating = 0;
        isWriteinforwedding = false;
        timeHoiphucSK = 28;
        vObj = new Vector<>();
        vChar = new Vector<>();
        vCharList = new Vector<>();
        vCharinfor = null;
        vOsin = null;
        vTemp = null;
        timeGift = -1;
        lowGraphic = false;
        isNight = false;
        gI().ctMonan = null;
        gI().vNongtrai = new Vector<>();
        gI().contentEvent = null;
        gI().isChitietEvent = false;

        SCR = -1;
    }

    /**
     * Returns true, and sends command (-11, 0), when health is below sk. Health exactly equal to
     * sk passes. Every caller returns at once on true, so no action or animation starts.
     */
    boolean hetSuckhoe(int sk) {
        if (suckhoe < sk) {
            GlobalService.gI().sendCmd(-11, 0);
            return true;
        }
        return false;
    }

    /**
     * Clears all soft keys first. They are restored only when idCutScreen is 100, so a cut screen
     * leaves right, left and center null.
     */
    public void doBackGameScr() {
        SCR = -1;
        isChat = false;
        isSoluong = false;
        vNongtrai.removeAllElements();
        Scroll.reset();
        right = left = center = null;
        vTop = null;
        if (idCutScreen != 100) return;
        right = cmdFocus;
        // Maps 7, 8, 9, 11 and 12 get the marriage commands. Other maps show the menu on your own
        // farm and a go-home command on anyone else's.
        if (Tilemap.mapID == 7 || Tilemap.mapID == 8 || Tilemap.mapID == 9 || Tilemap.mapID == 12 || Tilemap.mapID == 11) {
            setCmdKetHon();
        } else {
            if (userIdFarm == Char.gI().userID) {
                left = cmdMenu;
            } else {
                left = new Command((byte) 7, new IAction() {
                    @Override
                    public void perform() {
                        doGoHome();
                    }
                });
            }
        }
        center = null;
    }

    /**
     * userIdFarm is set back to the player's own id before the map request, so doBackGameScr()
     * offers the menu again.
     */
    public void doGoHome() {
        userIdFarm = Char.gI().userID;
        // diemCH == -100 is a one-shot marker: it is reset to 0 and the player goes to map 7.
        // Otherwise the current map is requested again, except that map 6 is sent as 0.
        if (GameScr.diemCH == -100) {
            GameScr.diemCH = 0;
            GlobalService.gI().changeMap(7);
        } else {
            GlobalService.gI().changeMap(Tilemap.mapID != 6 ? Tilemap.mapID : (byte) 0);
            GameScr.gI().left = GameScr.gI().cmdMenu;
        }
    }

    /**
     * Harvest has no health check and waits for the server reply.
     */
    protected void doThuhoach() {
        Char.gI().setAct((byte) 4);
        GlobalService.gI().farmAction(indexOdat, 4, -1);
        GameCanvas.startWaitDlg();
    }

    /**
     * Watering costs a health check of 1 and sends no wait dialog, so it can repeat without
     * blocking.
     */
    protected void doTuoinuoc() {
        if (hetSuckhoe(1)) return;
        Char.gI().setAct((byte) 1);
        GlobalService.gI().farmAction(indexOdat, 1, -1);
    }

    /**
     * Health and axe checks run only after the player confirms. Both type 5 and type 6 send farm
     * action 5; type only picks the animation.
     */
    void doPhacay(final byte type) {
        GameCanvas.startOKCancelDlg("Bạn có chắc muốn phá cây trồng này không?", new Command((byte) 1, new IAction() {
            @Override
            public void perform() {
                GameCanvas.endDlg();
                if (hetSuckhoe(1)) return;
                if (type == 6 && nongcu[0] == -1) {
                    GameCanvas.startOKDlg("Bạn chưa có Rìu, hãy đi mua Rìu tại Máy Bán Hàng Tự Động trong nông trại");
                    return;
                }
                // On map 7 the animation plays only for chucvuFam 2, but the request is sent in
                // every case.
                if (Tilemap.mapID != 7 || (Tilemap.mapID == 7 && Char.gI().chucvuFam == 2)) {
                    Char.gI().setAct(type);
                }
                GlobalService.gI().farmAction(indexOdat, 5, -1);
            }
        }));
    }

    /**
     * nongcu[1] must be set to use the hammer, and objFocus must be an ItemsHoangda or the cast
     * throws. indexOdat is cleared so later plot actions do not reuse the old plot.
     */
    void doDapbua() {
        if (hetSuckhoe(1)) return;
        if (nongcu[1] == -1) {
            GameCanvas.startOKDlg("Bạn chưa có Búa, hãy đi mua Búa tại Máy Bán Hàng Tự Động trong nông trại");
            return;
        }
        indexOdat = -1;
        GlobalService.gI().luomItem(((ItemsHoangda) objFocus).id);
        vCmdNongtrai.clear();
    }

    /**
     * Same flow as doDapbua, but it needs nongcu[0] instead.
     */
    void doDapriu() {
        if (hetSuckhoe(1)) return;
        if (nongcu[0] == -1) {
            GameCanvas.startOKDlg("Bạn chưa có Rìu, hãy đi mua Rìu tại Máy Bán Hàng Tự Động trong nông trại");
            return;
        }
        indexOdat = -1;
        GlobalService.gI().luomItem(((ItemsHoangda) objFocus).id);
        vCmdNongtrai.clear();
    }

    protected void doDaomo() {
        if (hetSuckhoe(1)) return;
        Char.gI().setAct((byte) 0);
        GlobalService.gI().daoHammo(indexOdat);
    }

    /**
     * indexOdat must be a valid index into Tilemap.dattrong. Only a plot holding a crop with
     * status 0 asks for confirmation; every other case digs at once.
     */
    protected void doCuocdat() {
        if (Tilemap.dattrong[indexOdat].caytrong != null && Tilemap.dattrong[indexOdat].caytrong.status == 0) {
            GameCanvas.startOKCancelDlg("Bạn có chắc muốn phá cây trồng này không?", new Command((byte) 1, new IAction() {
                @Override
                public void perform() {
                    GameCanvas.endDlg();
                    if (hetSuckhoe(1)) return;
                    if (Tilemap.mapID != 7 || (Tilemap.mapID == 7 && Char.gI().chucvuFam == 2)) {
                        Char.gI().setAct((byte) 0);
                    }
                    GlobalService.gI().farmAction(indexOdat, 0, -1);
                    checkCongViecOsin((byte) 0);
                }
            }));
        } else {
            if (hetSuckhoe(1)) return;
            Char.gI().setAct((byte) 0);
            GlobalService.gI().farmAction(indexOdat, 0, -1);
            checkCongViecOsin((byte) 0);
        }
    }

    /**
     * The element at indexHatgiong must be a Hatgiong. Its gia is used both as the tuido slot
     * index and as the request argument. Local state changes before the server answers.
     */
    void doGieoHat() {
        Hatgiong hatgiong = (Hatgiong) vNongtrai.elementAt(indexHatgiong);
        // A stack of 1 is reset instead of decremented, so an empty slot never keeps a count of 0.
        if (tuido[hatgiong.gia].soluong == 1) {
            tuido[hatgiong.gia].reset();
        } else {
            tuido[hatgiong.gia].soluong--;
        }
        Tilemap.dattrong[indexOdat].caytrong.id = hatgiong.id;
        Tilemap.dattrong[indexOdat].caytrong.setIdIcon();
        // Drops the first 10 characters of the seed name. A name shorter than 10 throws.
        Tilemap.dattrong[indexOdat].caytrong.name = hatgiong.name.substring(10);
        Tilemap.dattrong[indexOdat].caytrong.sao = hatgiong.sao;
        Char.gI().setAct((byte) 2);
        GlobalService.gI().farmAction(indexOdat, 2, hatgiong.gia);
        // Growth times are fetched from the server only the first time each seed id is planted.
        if (Caytrong.timeSinhtruong[hatgiong.id] == null) {
            GlobalService.gI().inforTree(hatgiong.id, indexOdat);
        }
        // Example: a seed with suckhoe 2 and 10 health leaves 8 and shows -2 as fly text.
        if (hatgiong.suckhoe > 0) {
            startFlyText(3, -hatgiong.suckhoe);
            suckhoe -= hatgiong.suckhoe;
        }
    }

    /**
     * Same slot handling as doGieoHat. The element at indexPhanbon must be an Items, and its gia
     * is the tuido slot.
     */
    void doBonphan() {
        Items items = (Items) vNongtrai.elementAt(indexPhanbon);
        if (tuido[items.gia].soluong == 1) {
            tuido[items.gia].reset();
        } else {
            tuido[items.gia].soluong--;
        }
        Tilemap.dattrong[indexOdat].caytrong.bonphan = true;
        Char.gI().setAct((byte) 3);
        GlobalService.gI().farmAction(indexOdat, 3, items.gia);
        GameCanvas.startWaitDlg();
    }

    /**
     * updateCS() runs even while changeMap is set; all other input is skipped during a map change.
     */
    @Override
    public void updateKey() {
        updateCS();
        if (changeMap) return;
        boolean isUpdate = true;
        if (idCutScreen == 100) {
            blindCloseBtn = false;
            blindCheckBtn = false;
            if (SCR > -1) {
                updateKeyScr();
                // paintCmdFromSuper() decides whether super still handles the soft keys for this
                // sub-screen.
                isUpdate = paintCmdFromSuper();
                updateKeyScr2020();
            } else {
                // Farm action keys are ignored while chatting, and character movement is ignored
                // during the marriage start.
                if (!isChat) updateKeyCmdNongtrai();
                updateKeyCU();
                if (!Char.isStartMarry)
                    updateKeyChar();
            }
        }
        if (!isUpdate) return;
        // Sub-screens 30 and 47 use updateKeyBK instead of the normal key handling.
        if (SCR == 30 || SCR == 47) super.updateKeyBK();
        else super.updateKey();
    }

    // Picks the key handler that matches the layout of the open sub-screen.
    private void updateKeyScr2020() {
        // Any SCR value not listed gets no layout-specific handler.
        switch (SCR) {
            case 0:
            case 5:
            case 8:
            case 13:
            case 43:
            case 49:
            case 55:
            case 56:
            case 57:
            case 58:
            case 61:
                updateKeyScr3Button2020();
                break;
            case 34:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 9:
            case 10:
            case 12:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 39:
            case 41:
            case 42:
            case 44:
            case 46:
            case 48:
            case 50:
            case 51:
            case 53:
            case 54:
                updateKeyScrInforChar2020();
                break;
            case 11:
            case 14:
            case 17:
            case 28:
            case 29:
            case 31:
            case 32:
            case 33:
            case 35:
            case 37:
            case 38:
            case 40:
            case 52:
            case 59:
            case 60:
                updateKeyScrCustomScr2020(xCustomScr, yCustomScr, wCustomScr, hCustomScr);
                break;
        }
    }
}
