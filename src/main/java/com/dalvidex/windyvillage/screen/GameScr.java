package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Ca;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Dongvat;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.InforChar;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Keodudo;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Nguadua;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Ocu;
import com.dalvidex.windyvillage.Obj.Phaohoa;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.TField;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import com.dalvidex.windyvillage.Obj.Caytrong;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.ItemsHoangda;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.Obj.CharOsin;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.Paint;
import javax.microedition.lcdui.Graphics;
import android.util.Log;
import com.dalvidex.windyvillage.Obj.AnimalMap;
import com.dalvidex.windyvillage.Obj.Tree;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.data.DataChar;
import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.util.ConvertUtil;
import com.dalvidex.windyvillage.model.IActionWithParam;
import com.dalvidex.windyvillage.Obj.Chatrieng;
import com.dalvidex.windyvillage.Obj.Dattrongtrot;
import com.dalvidex.windyvillage.Obj.Quest;
import com.dalvidex.windyvillage.miniGame.ChanCuaScr;
import com.dalvidex.windyvillage.miniGame.Game2048Scr;
import com.dalvidex.windyvillage.miniGame.PhaGach;
import com.dalvidex.windyvillage.Obj.Deco;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.data.Location;
import com.dalvidex.windyvillage.Obj.Fam;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.ICa;
import com.dalvidex.windyvillage.Obj.InforVatnuoi;


public class GameScr extends Screen {

	public static GameScr instance;

	/**
	 * Screen ids must stay unique and fit in a byte. No constant uses 45, and SCR_DATCUOC (46) is
	 * declared out of numeric order below.
	 */
	public static final byte SCR_INFORCHAR = 0;
	public static final byte SCR_HATGIONG = 1;
	public static final byte SCR_SHOP = 2;
	public static final byte SCR_PHANBON = 3;
	public static final byte SCR_CHATFULL = 4;
	public static final byte SCR_FRIEND = 5;
	public static final byte SCR_MAIL = 6;
	public static final byte SCR_NHATKY = 7;
	public static final byte SCR_KHO = 8;
	public static final byte SCR_TOP = 9;
	public static final byte SCR_LICH = 10;
	public static final byte SCR_KHUVUC = 11;
	public static final byte SCR_GIANHANGTUDO = 12;
	public static final byte SCR_MUAHANGTUDO = 13;
	public static final byte SCR_TANGQUA = 14;
	public static final byte SCR_QUATANG = 15;
	public static final byte SCR_QUEST = 16;
	public static final byte SCR_OPEN_POCKET = 17;
	public static final byte SCR_TOP_EVENT = 18;
	public static final byte SCr_QUATANG_EVENT = 19;
	public static final byte SCR_NAUAN = 20;
	public static final byte SCR_LISTCT = 21;
	public static final byte SCR_EPDA = 22;
	public static final byte SCR_BODA = 23;
	public static final byte SCR_LISTCXG = 24;
	public static final byte SCR_SPCXG = 25;
	public static final byte SCR_INFORVATNUOI = 26;
	public static final byte SCR_SHOWTIMECXG = 27;
	public static final byte SCR_INFORFRIEND = 28;
	public static final byte SCR_APTRUNG = 29;
	public static final byte SCR_CA = 30;
	public static final byte SCR_THACA = 31;
	public static final byte SCR_NGOCMATTROI = 32;
	public static final byte SCR_NANGCAPDO = 33;
	public static final byte SCR_CTNANGCAPDO = 34;
	public static final byte SCR_QUAYSO = 35;
	public static final byte SCR_NAPTIEN = 36;
	public static final byte SCR_THUCANDUDO = 37;
	public static final byte SCR_OANTUTI = 38;
	public static final byte SCR_HUONGDAN = 39;
	public static final byte SCR_TAOFAM = 40;
	public static final byte SCR_TIMFAM = 41;
	public static final byte SCR_THONGBAOFAM = 42;
	public static final byte SCR_QUANLYFAM = 43;
	public static final byte SCR_KHOFAM = 44;
	public static final byte SCR_DUANGUA = 47;
	public static final byte SCR_REGISTER = 48;
	public static final byte SCR_DATCUOC = 46;
	public static final byte SCR_LISTDANGKYGHEPDOI = 49;
	public static final byte SCR_THONGTINCANHANGHEPDOI = 50;
	public static final byte SCR_LISTKICKWEDDING = 51;
	public static final byte SCR_THONGTINCAPDOI = 52;
	public static final byte SCR_THONGTINTHUEOSIN = 53;
	public static final byte SCR_CHECKCONGVIECOSIN = 54;
	public static final byte SCR_CHOANMACDOOSIN = 55;
	public static final byte SCR_KHOOSIN = 56;

	public static final byte SCR_DECO_FLOOR = 57;
	public static final byte SCR_KHO_CUSTOM = 58;
	public static final byte SCR_GAPCHA = 59;
	public static final byte SCR_INFORGAPCHA = 60;
	public static final byte SCR_DECO_GARDEN = 61;

	public static byte idCutScreen = 100;
	private final static int line = 7;
	private final static int myCol = 7;

	public static String namePair;
	public static byte idRing = -1;
	public static byte indexText;

	public static final byte MUA_XUAN = 0;
	public static final byte MUA_HA = 1;
	public static final byte MUA_THU = 2;
	public static final byte MUA_DONG = 3;
	/**
	 * Equals the number of season values MUA_XUAN to MUA_DONG, one past the last of them.
	 */
	public static final byte BON_MUA = 4;
	public static final byte TT_MUA = 0;
	public static final byte TT_TUYET = 1;
	public static final byte TT_BINHTHUONG = 2;
	public static final byte TT_KETHON = 3;

	public static int luutrubientam = 0;

	public static final byte RIU = 0;
	public static final byte BUA = 1;
	public static final byte BANCHAI = 2;
	public static final byte TAINGHE = 3;

	public static final byte CHAT_THEGIOI = 0;
	public static final byte CHAT_BANGHOI = 1;
	public static final byte CHAT_RIENG = 2;

	public static final byte MAIL_ADMIN = 0;
	public static final byte MAIL_YESNO = 1;

	public static boolean isShowScrmail = false;
	public static byte counteffecthot = 0;

	public static int indexSelectdating = 0;
	public static byte thangkethon;
	public static byte ngaykethon;
	public static boolean isWriteinforwedding = false;

	public int xCloseTab;
	public int yCloseTab;

	public static Image[] flyImage;
	public static int[] flyTextColor;
	public static int[] flyTextX;
	public static int[] flyTextY;
	public static int[] flyTextDx;
	public static int[] flyTextDy;
	public static int[] flyTextState;
	public static String[] flyTextString;

	public static byte mua;
	/**
	 * Starts at TT_BINHTHUONG.
	 */
	public static byte thoitiet = 2;
	public static boolean isNight;

	public static byte ngaysinh;
	public static byte thangsinh;

	public int ID;
	public TField tfname, tfInfor, tfAge, tfChat;
	public TField tfSeri;
	public TField tfMathe;
	public TField tfSoluong;
	public TField[] tfCuoc;
	public boolean isChitietEvent;
	public boolean isSoluong;

	public static int indexHatgiong;
	public static int indexPhanbon;
	public static byte maxKho;
	public static byte maxTuido;
	public static byte maxKhoQuanAo;
	public static MortherItems[] itemShop;
	public static MortherItems[] kho;
	public static MortherItems[] khoQuanAo;
	public static MortherItems[] tuido;
	public static MortherItems[] itemsOsin;
	public static MortherItems[] tuidoOsin;
	public static InforChar inforChar;
	public static Quanao[] domac;
	public static Quanao[] domacOsin;
	public boolean isSelect = false;

	public static Items item;
	public static byte indexhanhtrang;
	public boolean[] arrischeck = { false, false, false, false, false, false, false, false, false, false };

	public short[][] ctMonan;
	public boolean isOsin = false;
	public static byte indexPhanScr;
	public byte focusSex = 0;
	public byte focusType = 0;
	public static boolean maxGiacam;
	public static boolean maxGiasuc;

	public Command cmdClosePopup = null;
	boolean blindCloseBtn = false;
	boolean blindCheckBtn = false;

	public static int indexSelectScr;

	/**
	 * -1 matches none of the SCR_ ids above.
	 */
	public static byte SCR = -1;
	public static byte runtimeHoiphuc;
	public static byte timeHoiphucSK = 28;

	public static byte indexGo;
	public Vector vNongtrai = new Vector<>();
	public List<CmdNongtrai> vCmdNongtrai = new ArrayList<>();
	int indexCmdNongtrai;

	// cutscene steps
	public static final byte CS_TEXT = 0;
	public static final byte CS_GO = 1;
	public static final byte CS_GO_ME = 2;
	public static final byte CS_END = 3;
	public static final byte CS_ACTIVE = 4;
	public static final byte CS_TIME = 5;
	public static final byte CS_GO_TL = 6;
	public static byte csStep;
	public static int currentDlgStep;

	private static int rowReal;
	public static int xSend, ySend;
	/**
	 * This is read once, when the screen object is built. xChat starts at whatever width is set at
	 * that moment (0 if w has not been set yet) and does not follow later changes to w.
	 */
	public int xChat = GameScr.w;
	int xRing = 0;

	private static int vongQuay = 3;

	public byte indexfrmHeart = 0;
	int tick = 0;
	public int tickChat;
	public int tickTam;
	public boolean debugSCR = true;

	public static boolean lowGraphic = false;

	public static byte indexTabChat;
	public static byte indexTabChatRieng;

	public static int userIdFarm;

	public static byte thu;

	public static final byte suckhoetru = 1;
	public static final byte suckhoetruCauCa = 5;

	public boolean firstOpen = false;

	private static int typeShopDecoHouse;
	private int xCustomScr;
	private int yCustomScr;
	private int wCustomScr;
	private int hCustomScr;

	public static int gssx, gssy, gssw, gssh, gssxe, gssye;

	public static int w;
	public static int h;
	public static int hw;
	public static int hh;
	public static int hd3;
	public static int hd6;
	public static int wd3;
	public static int wd6;
	public static int h2d3;
	public static int h3d4;
	public static int w2d3;
	public static int w3d4;
	public static int xDefaultScr;
	public static int yDefaultScr;
	public static int wDefaultScr;
	public static int hDefaultScr;

	Command chatCmd;

	public static byte indexTime;

	public String[] contentEvent;

	public Nguadua[] ngua;

	public static Keodudo keo;

	public static int numGacha;
	int wGapcha = 45;
	int hGapcha = 63;
	public boolean isWaitingResult = false;
	/**
	 * Starts as the identity order 0 to 11, with one index per entry of arrName. Both arrays hold
	 * 12 entries.
	 */
	private int[] idxGapcha = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
	private String[] arrName = {"Tí", "Sửu", "Dần", "Mẹo", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"};
	private String[] strWinGacha = null;

	int colorDa[] = { 0x578af0, 0xffb624, 0x6ddb24, 0xe53f1e, 0xffff92 };

	boolean runFinish = false;

	public static Obj objFocus = null;
	public static byte indexOdat = -1;

	public Command cmdMenu;
	public Command cmdFocus;

	public static Vector dvhd;
	public static Dongvat dvDinhbay;

	CmdNongtrai cmdCuocdat;
	CmdNongtrai cmdTuoinuoc;
	CmdNongtrai cmdBonphan;
	CmdNongtrai cmdPhaliem;
	CmdNongtrai cmdPhariu;
	CmdNongtrai cmdThuhoach;
	CmdNongtrai cmdDapriu;
	CmdNongtrai cmdDapbua;
	CmdNongtrai cmdGieohat;
	CmdNongtrai cmdThuhoachDina;
	public Command cmdSudungdina;

	int cmdxnt, cmvxnt, cmtoXnt, cmxLimnt, cmxnt;

	public static int cmdx;
	public static int cmdy;
	public static int cmtoX;
	public static int cmtoY;
	public static int cmvx;
	public static int cmvy;
	public static int cmx;
	public static int cmxLim;
	public static int cmy;
	public static int cmyLim;

	int xnt;
	int ynt;
	int wnt;

	public static Char truonglang = null;

	public static boolean anNam = false;

	public static final byte TYPE_XANH = 0;
	public static final byte TYPE_VANG = 1;
	public static final byte TYPE_DO = 2;
	public static final byte TYPE_XAM = 3;

	public static Ca[] ca;
	public static boolean changeMap;
	public static Ocu decoFloorGarden;
	public static Ocu decoFloorHouse;
	public static Ocu decoWallHouse;
	public static byte dinaRefeshdating;
	public static int dlgActionType;
	public static String[][] dlgChainInfo;
	public static int dlgRunX;
	public static int dlgRunY;
	public static int dlgW;
	public static int dlgX;
	public static int dlgY;
	public static byte gio;
	public static byte phut;
	public static int[] idTreoban;
	public static boolean isChat;
	public static byte khuvuc;
	public static int nLineToShow;
	public static int nStepToShow;
	public static Ocu oChatFull;
	public static Ocu oChatnhanh;
	public static Ocu oDieuhuong;
	public static Ocu oOK;
	public static Ocu oTuido;
	public static int pointLove;
	public static boolean[] quest;
	public static byte timeRefreshGDTD;
	public static short timeRemainRefeshInMin;
	public static Vector vChatThegioi;
	public static List<Phaohoa> vPhaohoa;
	public static Vector vTop;
	public static Vatnuoi[] vatnuois;

	/**
	 * Ten entries with 5 skipped, so from index 5 onward the position in this array differs from
	 * the value stored there.
	 */
	public static byte[] top = {0, 1, 2, 3, 4, 6, 7, 8, 9, 10};
	public static Vector vObj = new Vector<>();
	public static Vector vChar = new Vector<>();
	public static Vector vCharList = new Vector<>();
	public static Vector vCharinfor = null;
	public static Vector vOsin = null;
	public static Vector vTemp = null;
	public static int timeGift = -1;
	public static byte ngay = 1;
	public static byte sucgio = 1;
	public static long startMinute = 0L;
	public static int EXP = 10;
	/**
	 * EXP and maxEXP start equal, and so do suckhoe and maxSuckhoe.
	 */
	public static int maxEXP = 10;
	public static int[] money = new int[2];
	public static int suckhoe = 10;
	public static int maxSuckhoe = 10;
	public static List<MortherItems[]> lstDeco = new ArrayList<>();
	public static byte hantreoban = 0;
	public static String nameShop = "";
	public static byte showMail = -1;
	public static String nameFarm = "";
	public static List<Friend> vFriend = new ArrayList<>();
	/**
	 * Two vectors, the same count as MAIL_ADMIN and MAIL_YESNO (0 and 1).
	 */
	public static Vector[] vMail = {new Vector<>(), new Vector<>()};
	public static long openScrTime = 0L;
	public static byte indexTypeTab = 0;
	public static int indexTypeTabChat = 0;
	/**
	 * Three vectors, the same count as the CHAT_ values 0 to 2. chatFocus below has the same three
	 * slots.
	 */
	public static Vector[] vChat = {new Vector<>(), new Vector<>(), new Vector<>()};
	public static boolean[] chatFocus = {false, false, false};
	/**
	 * Four slots, the same count as the values RIU to TAINGHE (0 to 3). Each slot starts at -1.
	 */
	public static byte[] nongcu = {-1, -1, -1, -1};
	/**
	 * Three slots, each starting at -1 like nongcu.
	 */
	public static byte[] cancau = {-1, -1, -1};
	public static Vector vItemHoangda = new Vector<>();
	public static boolean coixaygiotot = false;
	public static int diemCH = 0;
	public static int timeDatCuoc = 0;
	public static boolean isCaChar = true;
	public static Vector vFocusTT = new Vector<>();
	public static int indexFocusTT = -1;
	public static boolean showDlg = false;

	/**
	 * Starting x,y for each cutscene script, indexed the same way as active.
	 */
	public static final short[][] pointStart = {{312, 264}, {312, 288}, {312, 288}, {216, 408}, {31, 336}, {348, 144},
			{348, 144}, {288, 132}, {72, 144}, {336, 240}, {384, 672}, {384, 672}, {204, 240}, {204, 240}, {576, 480},
			{576, 480}, {120, 240}};
	/**
	 * Second set of start points, with the same 17-row indexing as pointStart. The values differ
	 * from pointStart in most rows.
	 */
	public static final short[][] pointStartTL = {{348, 264}, {348, 264}, {348, 264}, {192, 408}, {72, 336}, {324, 144},
			{324, 144}, {312, 144}, {72, 168}, {312, 240}, {360, 672}, {360, 672}, {240, 240}, {240, 240}, {576, 456},
			{576, 456}, {144, 240}};
	/**
	 * Each row holds one x,y pair for every CS_GO, CS_GO_ME or CS_GO_TL step in the matching
	 * active row, in step order. For example, the third active row is {0, 0, 0, 1, 3}, which has
	 * one move step, so the third row here is the single pair {348, 216}. A script with no move
	 * steps gets an empty row. Adding or removing such a step in active means adding or removing a
	 * pair here.
	 */
	public static final short[][] pointTo = {{312, 336, 312, 288}, new short[0], {348, 216},
			{192, 336, 72, 336, 48, 336, 24, 336}, {216, 312, 240, 288, 300, 264, 300, 144, 324, 144, 348, 144},
			new short[0], {312, 144, 288, 144, 288, 132},
			{300, 144, 300, 288, 192, 288, 192, 192, 72, 192, 72, 168, 72, 144},
			{72, 192, 192, 192, 192, 360, 216, 360, 216, 432},
			{204, 240, 288, 240, 336, 240, 336, 672, 360, 672, 384, 672}, new short[0],
			{336, 672, 336, 240, 240, 240, 204, 240}, new short[0], {360, 240, 360, 456, 576, 456, 576, 480},
			new short[0], {336, 456, 336, 504},
			{120, 132, 96, 132, 72, 132, 132, 132, 132, 120, 132, 108, 132, 144, 168, 144, 192, 144, 168, 192, 120, 192,
			96, 192, 120, 288}};
	/**
	 * Each row is one cutscene script made of CS_ step values, and every row ends with CS_END (3).
	 * Row i here goes with row i of pointStart, pointStartTL and pointTo, so all four tables must
	 * keep the same 17 rows in the same order.
	 */
	public static final byte[][] active = {{0, 0, 0, 2, 4, 2, 0, 3}, {0, 4, 3}, {0, 0, 0, 1, 3},
			{0, 1, 1, 2, 0, 2, 4, 3}, {0, 1, 2, 4, 0, 1, 1, 1, 2, 3}, {0, 0, 0, 4, 0, 4, 0, 3}, {1, 2, 2, 0, 0, 3},
			{1, 1, 1, 1, 1, 1, 2, 0, 0, 0, 0, 3}, {1, 1, 1, 1, 1, 3}, {0, 0, 0, 2, 4, 2, 0, 1, 1, 1, 2, 3},
			{0, 0, 0, 3}, {0, 1, 1, 1, 2, 0, 4, 0, 4, 3}, {0, 0, 0, 4, 0, 3}, {1, 1, 1, 2, 3}, {0, 0, 0, 0, 0, 3},
			{0, 0, 0, 0, 0, 6, 6, 3}, {0, 1, 1, 2, 0, 1, 1, 2, 0, 1, 1, 6, 0, 1, 1, 2, 0, 6, 3}};

	public Image imghc0;
	public Image imghc1;
	public Image imghc2;
	public Image imghc3;
	public Image imghcBack;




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
                if (objFocus != null && objFocus.typeObj == Obj.TYPE_VATNUOI) {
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
        if (Tilemap.dattrong[indexOdat].caytrong != null && Tilemap.dattrong[indexOdat].caytrong.status == Caytrong.HAT_GIONG) {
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
        if (SCR == SCR_CA || SCR == SCR_DUANGUA) super.updateKeyBK();
        else super.updateKey();
    }

    // Picks the key handler that matches the layout of the open sub-screen.
    private void updateKeyScr2020() {
        // Any SCR value not listed gets no layout-specific handler.
        switch (SCR) {
            case SCR_INFORCHAR:
            case SCR_FRIEND:
            case SCR_KHO:
            case SCR_MUAHANGTUDO:
            case SCR_QUANLYFAM:
            case SCR_LISTDANGKYGHEPDOI:
            case SCR_CHOANMACDOOSIN:
            case SCR_KHOOSIN:
            case SCR_DECO_FLOOR:
            case SCR_KHO_CUSTOM:
            case SCR_DECO_GARDEN:
                updateKeyScr3Button2020();
                break;
            case SCR_CTNANGCAPDO:
            case SCR_HATGIONG:
            case SCR_SHOP:
            case SCR_PHANBON:
            case SCR_CHATFULL:
            case SCR_MAIL:
            case SCR_NHATKY:
            case SCR_TOP:
            case SCR_LICH:
            case SCR_GIANHANGTUDO:
            case SCR_QUATANG:
            case SCR_QUEST:
            case SCR_TOP_EVENT:
            case SCr_QUATANG_EVENT:
            case SCR_NAUAN:
            case SCR_LISTCT:
            case SCR_EPDA:
            case SCR_BODA:
            case SCR_LISTCXG:
            case SCR_SPCXG:
            case SCR_INFORVATNUOI:
            case SCR_SHOWTIMECXG:
            case SCR_HUONGDAN:
            case SCR_TIMFAM:
            case SCR_THONGBAOFAM:
            case SCR_KHOFAM:
            case SCR_DATCUOC:
            case SCR_REGISTER:
            case SCR_THONGTINCANHANGHEPDOI:
            case SCR_LISTKICKWEDDING:
            case SCR_THONGTINTHUEOSIN:
            case SCR_CHECKCONGVIECOSIN:
                updateKeyScrInforChar2020();
                break;
            case SCR_KHUVUC:
            case SCR_TANGQUA:
            case SCR_OPEN_POCKET:
            case SCR_INFORFRIEND:
            case SCR_APTRUNG:
            case SCR_THACA:
            case SCR_NGOCMATTROI:
            case SCR_NANGCAPDO:
            case SCR_QUAYSO:
            case SCR_THUCANDUDO:
            case SCR_OANTUTI:
            case SCR_TAOFAM:
            case SCR_THONGTINCAPDOI:
            case SCR_GAPCHA:
            case SCR_INFORGAPCHA:
                updateKeyScrCustomScr2020(xCustomScr, yCustomScr, wCustomScr, hCustomScr);
                break;
        }
    }

   /**
    * The popup is given by (x, y, width, height). With both center and left set, there are two
    * 30x30 targets at hw+50 and hw-50 on the button row; otherwise one 70x30 target sits centered
    * at hw.
    */
   private void updateKeyScrCustomScr2020(int x, int y, int width, int height) {
      if (GameCanvas.isPointerClick) {
         // The button row's vertical center lies one menu-icon height below the popup's bottom
         // edge. Each box is placed at ty-15 so it is centered on that row.
         int ty = y + height + Res.iconMenuHeight;
         if (center != null && left != null) {
            if (GameCanvas.isPointerReleasedCmd(hw + 50 - 15, ty - 15, 30, 30)) {
               center.action.perform();
               GameCanvas.clearKeyPressed();
               return;
            }

            if (GameCanvas.isPointerReleasedCmd(hw - 50 - 15, ty - 15, 30, 30)) {
               left.action.perform();
               GameCanvas.clearKeyPressed();
               return;
            }
         } else if (GameCanvas.isPointerReleasedCmd(hw - 35, ty - 15, 70, 30)) {
            if (center == null) {
               left.action.perform();
               GameCanvas.clearKeyPressed();
               return;
            }

            center.action.perform();
            GameCanvas.clearKeyPressed();
            return;
         }

         // Closing is a 40x40 box centered on the popup's top-right corner, or a release outside
         // the popup. The outside test extends 40 px below the popup so the button row does not
         // count as outside.
         if (GameCanvas.isPointerReleasedCmd(x + width - 20, y - 20, 40, 40) || GameCanvas.isPointerReleasedOutside(x, y, width, height + 40)) {
            if (right != null) {
               right.action.perform();
            }

            GameCanvas.clearKeyPressed();
            return;
         }
      }

      // Key state is cleared on every path, so a press is never handled twice.
      GameCanvas.clearKeyPressed();
   }

   /**
    * Three 70x30 buttons centered at hw, at the popup's left edge and at its right edge. Closing
    * uses cmdClosePopup instead of right.
    */
   private void updateKeyScr3Button2020() {
      if (GameCanvas.isPointerClick) {
         int ty = yDefaultScr + hDefaultScr + Res.iconMenuHeight;
         if (GameCanvas.isPointerReleasedCmd(hw - 35, ty - 15, 70, 30) && center != null) {
            center.action.perform();
            GameCanvas.clearKeyPressed();
            return;
         }

         if (GameCanvas.isPointerReleasedCmd(xDefaultScr - 35, ty - 15, 70, 30) && left != null) {
            left.action.perform();
            GameCanvas.clearKeyPressed();
            return;
         }

         if (GameCanvas.isPointerReleasedCmd(xDefaultScr + wDefaultScr - 35, ty - 15, 70, 30) && right != null) {
            right.action.perform();
            GameCanvas.clearKeyPressed();
            return;
         }

         if (GameCanvas.isPointerReleasedCmd(xDefaultScr + wDefaultScr - 20, yDefaultScr - 20, 40, 40) || GameCanvas.isPointerReleasedOutside(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr + 40)) {
            if (cmdClosePopup != null) {
               cmdClosePopup.action.perform();
            }
         }
      }

      GameCanvas.clearKeyPressed();
   }

   private void updateKeyScrInforChar2020() {
      if (GameCanvas.isPointerClick) {
         int ty = yDefaultScr + hDefaultScr + Res.iconMenuHeight;
         // This is the same layout as updateKeyScrCustomScr2020, but uses the default popup
         // rectangle.
         if (center == null || left == null) {
            if (GameCanvas.isPointerReleasedCmd(hw - 35, ty - 15, 70, 30)) {
               if (center == null) {
                  left.action.perform();
                  GameCanvas.clearKeyPressed();
                  return;
               }

               center.action.perform();
               GameCanvas.clearKeyPressed();
               return;
            }
         } else if (GameCanvas.isPointerReleasedCmd(hw + 50 - 15, ty - 15, 30, 30)) {
            center.action.perform();
            GameCanvas.clearKeyPressed();
            return;
         } else if (GameCanvas.isPointerReleasedCmd(hw - 50 - 15, ty - 15, 30, 30)) {
            left.action.perform();
            GameCanvas.clearKeyPressed();
            return;
         }

         if (GameCanvas.isPointerReleasedCmd(xDefaultScr + wDefaultScr - 20, yDefaultScr - 20, 40, 40) || GameCanvas.isPointerReleasedOutside(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr + 40)) {
            if (right != null) {
               right.action.perform();
            }

            GameCanvas.clearKeyPressed();
            return;
         }
      }

      GameCanvas.clearKeyPressed();
   }

   /**
    * Unlike the other key handlers, this one does not check isPointerClick and does not return
    * after a hit, so several buttons can fire in the same pass.
    */
   private void updateKeyScrInforChar2020Quest() {
      int ty = yDefaultScr + hDefaultScr + Res.iconMenuHeight;
      if (GameCanvas.isPointerReleasedCmd(hw - 35, ty - 15, 70, 30) && center != null) {
         // Runs only once per session: anNam blocks repeats, so questTanthu is sent a single time,
         // for example 101 while idCutScreen holds its initial 100. It also clears the blink flag
         // on every non-null bag slot.
         if (!anNam && tuido[indexSelectScr].typeItem == 3) {
            GlobalService.gI().questTanthu(idCutScreen + 1);
            anNam = true;

            for(int i = tuido.length - 1; i >= 0; --i) {
               if (tuido[i] != null) {
                  tuido[i].blind = false;
               }
            }
         }

         center.action.perform();
      }

      // The left button never runs left's action here; it only shows a refusal dialog.
      if (GameCanvas.isPointerReleasedCmd(xDefaultScr - 35, ty - 15, 70, 30) && left != null) {
         GameCanvas.startOKDlg("Chưa thể vứt vật phẩm");
      }

      if (GameCanvas.isPointerReleasedCmd(xDefaultScr + wDefaultScr - 35, ty - 15, 70, 30) && right != null) {
         right.action.perform();
      }

      if (GameCanvas.isPointerReleasedCmd(xDefaultScr + wDefaultScr - 20, yDefaultScr - 20, 40, 40) && cmdClosePopup != null) {
         cmdClosePopup.action.perform();
         // Only when closing has brought the game back to the map (SCR -1): after the quest item
         // was used the cutscene moves on one step; otherwise its counters go back to zero so the
         // sequence starts over.
         if (SCR == -1) {
            if (anNam) {
               ++csStep;
            } else {
               csStep = 0;
               indexText = 0;
               indexGo = 0;
            }
         }
      }

      GameCanvas.clearKeyPressed();
   }

   public void update() {
      updateRunTime();
      if (!changeMap && !GameCanvas.msgdlg.isWaiting) {
         this.updateCamera();
         // Player auto-movement via Char.forChar is skipped on screens 47 and 46; every other
         // per-frame step still runs there.
         if (SCR != SCR_DUANGUA && SCR != SCR_DATCUOC) {
            Char.forChar();
         }

         for(byte i = 0; i < vChar.size(); ++i) {
            ((Char)vChar.elementAt(i)).update();
         }

         Char.gI().update();
         if (Tilemap.mapNPC != null) {
            for(byte i = 0; i < Tilemap.mapNPC.length; ++i) {
               Tilemap.mapNPC[i].update();
            }
         }

         // The sort runs after every character and NPC has updated this frame, so it sees this
         // frame's state.
         Util.quickSort(vObj);
         Effect.updateAllEffect();
         Tilemap.update();
         this.updateCmdNongtrai();
         Scroll.update();
         updateFlyText();
         this.updateChatThegioi();
         this.updateChatFull();
         this.updateDlg();
         this.updateVatnuoi();
         this.updateDVHD();
         // Hired workers only update while isOsin is set.
         if (this.isOsin) {
            this.updateOsin();
         }

         if (vPhaohoa != null && vPhaohoa.size() != 0) {
            for(Phaohoa p : vPhaohoa) {
               p.updatePhaohoa();
            }
         }

         // The wedding update runs only while a bride or groom acceptance is pending; -1 means
         // none.
         if (Char.gI().acceptBrideID != -1 || Char.gI().acceptGroomID != -1) {
            this.updateWedding();
         }
      }
   }

   public void updateDVHD() {
      if (dvDinhbay != null) {
         dvDinhbay.update();
      }

      // Field animals in dvhd only update on map 3; dvDinhbay updates on any map.
      if (Tilemap.mapID == 3 && dvhd != null && dvhd.size() != 0) {
         for(byte i = 0; i < dvhd.size(); ++i) {
            ((Dongvat)dvhd.elementAt(i)).update();
         }
      }

   }

   public void updateVatnuoi() {
      if (vatnuois != null && vatnuois.length != 0) {
         for(int i = vatnuois.length - 1; i >= 0; --i) {
            // Pets off screen are not updated. One in act 3 is reset instead.
            if (Util.noPaint(vatnuois[i].x, vatnuois[i].y)) {
               if (vatnuois[i].act == 3) {
                  vatnuois[i].reset();
               }
            } else {
               vatnuois[i].update();
            }
         }
      }

   }

   public void loadScrThongTinThueOsin() {
      SCR = SCR_THONGTINTHUEOSIN;
      openScrTime = System.currentTimeMillis();
      indexSelectScr = 0;
      this.tfname = new TField();
      this.tfname.setInputType(0);
      this.tfname.width = 100;
      this.tfname.height = 25;
      // With width 100 the field starts at hw - 25.
      this.tfname.x = hw - this.tfname.width / 4;
      this.tfname.y = hh - 50;
      this.tfname.setMaxTextLenght(130);
      this.tfname.textDefault = Res.name;
      right = new Command((byte)2, new IAction() {
         public void perform() {
            GameScr.this.doBackGameScr();
         }
      });
      center = new Command((byte)1, new IAction() {
         public void perform() {
            // An empty name sends nothing and keeps the screen open. On success the name is
            // lowercased and SCR is forced back to -1.
            if (GameScr.this.tfname.getText().length() > 0) {
               GlobalService.gI().sendInforOsin(GameScr.this.tfname.getText().toLowerCase(), GameScr.this.focusSex, GameScr.this.focusType);
               GameScr.this.doBackGameScr();
               GameScr.SCR = -1;
            }
         }
      });
      // With no left command, only one bottom button is shown.
      left = null;
   }

   public boolean updateKeyScrThongTinThueOsin() {
      if (GameCanvas.isPointerClick) {
         int txt = this.tfname.x;
         int ty = this.tfname.y + this.tfname.height - 8;
         int tw = this.tfname.width;
         int th = this.tfname.height - 5;
         if (GameCanvas.isPointerReleasedCmd(this.tfname.x, this.tfname.y - this.tfname.height / 2, tw, th)) {
            indexSelectScr = 0;
         }

         // The gender row starts 8 px above the field's bottom and reaches 30 px past it on each
         // side. Tapping it toggles focusSex. The type row is one field height lower and toggles
         // focusType.
         if (GameCanvas.isPointerReleasedCmd(txt - 30, ty, tw + 60, th)) {
            indexSelectScr = 1;
            this.selectTypeOsin();
         }

         ty = this.tfname.y + this.tfname.height * 2 - 8;
         if (GameCanvas.isPointerReleasedCmd(txt - 60, ty, 200, th)) {
            indexSelectScr = 2;
            this.selectTypeOsin();
         }
      }

      if (this.tfname != null) {
         this.tfname.update();
      }

      return true;
   }

   /**
    * Both fields only alternate between 0 and 1. focusSex indexes Res.valueGender; focusType
    * indexes vOsin and the money frame.
    */
   private void selectTypeOsin() {
      if (indexSelectScr == 1) {
         if (this.focusSex == 0) {
            this.focusSex = 1;
         } else {
            this.focusSex = 0;
         }
      } else if (indexSelectScr == 2) {
         if (this.focusType == 0) {
            this.focusType = 1;
         } else {
            this.focusType = 0;
         }
      }

   }

   public void paintScrThongTinThueOsin(Graphics g) {
      g.setClip(0, 0, w, h);
      Paint.paintPopupScr(g, Res.thueosin);
      BitmapFont.drawBoldFont(g, Res.name + " : ", this.tfname.x - Res.name.length() * 11, this.tfname.y - 5, 0, 0);
      this.tfname.paint(g);
      BitmapFont.drawBoldFont(g, Res.gender + " : ", this.tfname.x - Res.gender.length() * 7 + 2, this.tfname.y + 20, 0, 0);
      BitmapFont.drawBoldFont(g, Res.valueGender[this.focusSex], this.tfname.x + this.tfname.width / 2 - Res.valueGender[this.focusSex].length() * 5, this.tfname.y + 20, 0, 0);
      Paint.paintCoupleArrow(g, this.tfname.x + this.tfname.width / 2 - 20, this.tfname.y + 26, 30);
      Paint.paintCoupleArrow(g, this.tfname.x + this.tfname.width / 2 - 90, this.tfname.y + 26 + 20, 140);
      BitmapFont.drawBoldFont(g, Res.price + " :", this.tfname.x - Res.price.length() * 7 - 6, this.tfname.y + 60, 0, 0);
      BitmapFont.drawBoldFont(g, Res.suckhoe + " :", this.tfname.x - Res.suckhoe.length() * 7 - 7, this.tfname.y + 80, 0, 0);
      BitmapFont.drawBoldFont(g, Res.numtask + " :", this.tfname.x - Res.numtask.length() * 7, this.tfname.y + 100, 0, 0);

      for(byte i = 0; i < vOsin.size(); ++i) {
         CharOsin charOsin = (CharOsin)vOsin.elementAt(i);
         // Only the worker type matching focusType is drawn.
         if (i == this.focusType) {
            BitmapFont.drawBoldFont(g, charOsin.typeOsin, this.tfname.x - 35, this.tfname.y + 40, 0, 0);
            BitmapFont.drawBoldFont(g, charOsin.priceOsin + " / " + (int)charOsin.timeWork + Res.laysanpham[1], this.tfname.x + 20, this.tfname.y + 60, 0, 0);
            BitmapFont.drawBoldFont(g, (int)charOsin.skMin + " - " + (int)charOsin.skMax, this.tfname.x + 20, this.tfname.y + 80, 0, 0);
            BitmapFont.drawBoldFont(g, "" + (int)charOsin.numTask, this.tfname.x + 20, this.tfname.y + 100, 0, 0);
            Res.frameMoney.drawFrame(this.focusType, this.tfname.x + 15, this.tfname.y + 60 + Res.frameMoney.frameHeight / 2 + 1, 0, 10, g);
         }
      }

   }

   public void updateOsin() {
      for(int i = 0; i < vOsin.size(); ++i) {
         ((CharOsin)vOsin.elementAt(i)).update();
      }

   }

   public void paintNPCChat(Graphics g) {
      for(int i = Tilemap.mapNPC.length - 1; i >= 0; --i) {
         Tilemap.mapNPC[i].paintChat(g);
      }

   }

   public void loadCU() {
      // On-screen controls exist only on pointer devices, and updateKeyCU and paintCU rely on them
      // being set.
      if (GameCanvas.isPointer) {
         short frameHeight = Res.frmCU.frameHeight;
         short frameWidth = Res.frmCU.frameWidth;
         oChatFull = new Ocu((byte)2, 10, 70, 0);
         oTuido = new Ocu((byte)3, w - 40, 70, GameCanvas.SAO);
         oChatnhanh = new Ocu((byte)4, w - 40, frameHeight + 5 + 110, new IAction() {
            public void perform() {
               if (Char.gI().act != 11) {
                  GameScr.this.loadChat();
               }

            }
         });
         // The floor-house and floor-garden buttons share one position; they never conflict
         // because they only show on map 4 and map 0 respectively.
         decoFloorHouse = new Ocu((byte)5, 10, frameHeight + 5 + 110, new IAction() {
            public void perform() {
               // Tapping during a review ends it and returns the camera to the character;
               // otherwise the tap opens the matching decoration shop (0 floor, 1 wall).
               if (Tilemap.review) {
                  Tilemap.review = false;
                  GameScr.isCaChar = true;
               } else {
                  GlobalService.gI().openShopDecoHouse(0);
               }

            }
         });
         decoFloorGarden = new Ocu((byte)5, 10, frameHeight + 5 + 110, new IAction() {
            public void perform() {
               if (Tilemap.reviewGarden) {
                  Tilemap.reviewGarden = false;
                  GameScr.isCaChar = true;
               } else {
                  GlobalService.gI().openShopDecoGarden(0);
               }

            }
         });
         decoWallHouse = new Ocu((byte)6, 10, frameHeight + 5 + 150, new IAction() {
            public void perform() {
               if (Tilemap.review) {
                  Tilemap.review = false;
                  GameScr.isCaChar = true;
               } else {
                  GlobalService.gI().openShopDecoHouse(1);
               }

            }
         });
         // In landscape, the OK button and d-pad use the doubled frames and sit 100 px above the
         // bottom. In portrait they sit 70 px above it.
         if (w > h) {
            short wO = Res.frmCU_X2.frameWidth;
            oOK = new Ocu((byte)1, w - 5 - wO, h - 100, GameCanvas.FIRE);
            oDieuhuong = new Ocu((byte)0, 80, h - 100, 100);
            oOK.x2 = true;
            oDieuhuong.x2 = true;
         } else {
            oOK = new Ocu((byte)1, w - 5 - frameWidth, h - 70, GameCanvas.FIRE);
            oDieuhuong = new Ocu((byte)0, 30, h - 70, 100);
         }

      }
   }

   public void updateKeyCU() {
      // Both flags are cleared every frame, so they are true only in frames where the control
      // itself reports a touch.
      GameCanvas.isTouchOk = false;
      GameCanvas.isTouchDirection = false;
      if (GameCanvas.isPointer) {
         oChatFull.isSelect = false;
         oTuido.isSelect = false;
         oChatnhanh.isSelect = false;
         oOK.isSelect = false;
         decoFloorHouse.isSelect = false;
         decoWallHouse.isSelect = false;
         decoFloorGarden.isSelect = false;
         // Decoration buttons only appear on the player's own map. During a review only the button
         // for the reviewed type stays active.
         if (Tilemap.mapID == 4 && Tilemap.userID == Char.gI().userID) {
            if (Tilemap.review) {
               if (Tilemap.reviewType == 0) {
                  decoFloorHouse.update();
               } else {
                  decoWallHouse.update();
               }
            } else {
               decoFloorHouse.update();
               decoWallHouse.update();
            }
         }

         if (Tilemap.mapID == 0 && Tilemap.userID == Char.gI().userID) {
            if (Tilemap.reviewGarden) {
               decoFloorGarden.update();
            } else {
               decoFloorGarden.update();
            }
         }

         oChatFull.update();
         oTuido.update();
         oChatnhanh.update();
         // The d-pad and OK only work with no center command, no popup, no menu and no dialog.
         // During a decoration review both are inactive.
         if (center == null && SCR == -1 && !GameCanvas.menu.showMenu && GameCanvas.currentDialog == null) {
            if (!Tilemap.review) {
               GameCanvas.isTouchDirection = oDieuhuong.update();
               // Pending farm commands return early, leaving isTouchOk false for this frame and
               // skipping the mail icon check.
               if (this.vCmdNongtrai.size() > 0) {
                  return;
               }

               GameCanvas.isTouchOk = oOK.update();
            }

            // The mail icon is a 20x20 target near the top-right corner and is active only while
            // showMail is above -1.
            if (showMail > -1 && GameCanvas.isPointerReleasedCmd(w - 25, 30, 20, 20)) {
               this.loadScrMail();
            }

         }
      }
   }

   public void paintCU(Graphics g) {
      if (GameCanvas.isPointer) {
         oChatFull.paint(g);
         oTuido.paint(g);
         oChatnhanh.paint(g);
         if (Tilemap.mapID == 4 && Tilemap.userID == Char.gI().userID) {
            if (Tilemap.review) {
               if (Tilemap.reviewType == 0) {
                  decoFloorHouse.paint(g);
               } else {
                  decoWallHouse.paint(g);
               }
            } else {
               decoFloorHouse.paint(g);
               decoWallHouse.paint(g);
            }
         }

         if (Tilemap.mapID == 0 && Tilemap.userID == Char.gI().userID) {
            decoFloorGarden.paint(g);
         }

         // These conditions mirror updateKeyCU, so the drawn controls always match the active
         // ones.
         if (center == null && SCR == -1 && !GameCanvas.menu.showMenu && GameCanvas.currentDialog == null) {
            if (!Tilemap.review) {
               oDieuhuong.paint(g);
               if (this.vCmdNongtrai.size() > 0) {
                  return;
               }

               oOK.paint(g);
            }

         }
      }
   }

   /**
    * Returns false for every screen id from 0 to 61 except 30, 36, 45 and 47, and true for all
    * others, including -1 for the map. A new screen id must be added here to get false.
    */
   private boolean paintCmdFromSuper() {
      switch (SCR) {
         case SCR_INFORCHAR:
         case SCR_HATGIONG:
         case SCR_SHOP:
         case SCR_PHANBON:
         case SCR_CHATFULL:
         case SCR_FRIEND:
         case SCR_MAIL:
         case SCR_NHATKY:
         case SCR_KHO:
         case SCR_TOP:
         case SCR_LICH:
         case SCR_KHUVUC:
         case SCR_GIANHANGTUDO:
         case SCR_MUAHANGTUDO:
         case SCR_TANGQUA:
         case SCR_QUATANG:
         case SCR_QUEST:
         case SCR_OPEN_POCKET:
         case SCR_TOP_EVENT:
         case SCr_QUATANG_EVENT:
         case SCR_NAUAN:
         case SCR_LISTCT:
         case SCR_EPDA:
         case SCR_BODA:
         case SCR_LISTCXG:
         case SCR_SPCXG:
         case SCR_INFORVATNUOI:
         case SCR_SHOWTIMECXG:
         case SCR_INFORFRIEND:
         case SCR_APTRUNG:
         case SCR_THACA:
         case SCR_NGOCMATTROI:
         case SCR_NANGCAPDO:
         case SCR_CTNANGCAPDO:
         case SCR_QUAYSO:
         case SCR_THUCANDUDO:
         case SCR_OANTUTI:
         case SCR_HUONGDAN:
         case SCR_TAOFAM:
         case SCR_TIMFAM:
         case SCR_THONGBAOFAM:
         case SCR_QUANLYFAM:
         case SCR_KHOFAM:
         case SCR_DATCUOC:
         case SCR_REGISTER:
         case SCR_LISTDANGKYGHEPDOI:
         case SCR_THONGTINCANHANGHEPDOI:
         case SCR_LISTKICKWEDDING:
         case SCR_THONGTINCAPDOI:
         case SCR_THONGTINTHUEOSIN:
         case SCR_CHECKCONGVIECOSIN:
         case SCR_CHOANMACDOOSIN:
         case SCR_KHOOSIN:
         case SCR_DECO_FLOOR:
         case SCR_KHO_CUSTOM:
         case SCR_GAPCHA:
         case SCR_INFORGAPCHA:
         case SCR_DECO_GARDEN:
            return false;
         default:
            return true;
      }
   }

	
	// tọa đồ của scr custom !
	
	private void paintCommand2020(Graphics g){
		
		// SCR values not listed paint no commands here.
		switch(SCR){
		case SCR_INFORCHAR:
		case SCR_FRIEND:
		case SCR_KHO:
		case SCR_MUAHANGTUDO:
		case SCR_QUANLYFAM:
		case SCR_LISTDANGKYGHEPDOI:
		case SCR_CHOANMACDOOSIN:
		case SCR_KHOOSIN:
		case SCR_DECO_FLOOR:
		case SCR_KHO_CUSTOM:
		case SCR_DECO_GARDEN:
			paintCommand3Button2020(g);
			break;
		case SCR_HATGIONG:
		case SCR_SHOP:
		case SCR_PHANBON:
		case SCR_CHATFULL:
		case SCR_MAIL:
		case SCR_NHATKY:
		case SCR_TOP:
		case SCR_LICH:
		case SCR_GIANHANGTUDO:
		case SCR_QUATANG:
		case SCR_QUEST:
		case SCR_TOP_EVENT:
		case SCr_QUATANG_EVENT:
		case SCR_NAUAN:
		case SCR_LISTCT:
		case SCR_EPDA:
		case SCR_BODA:
		case SCR_LISTCXG:
		case SCR_SPCXG:
		case SCR_INFORVATNUOI:
		case SCR_SHOWTIMECXG:
		case SCR_CTNANGCAPDO:
		case SCR_HUONGDAN:
		case SCR_TIMFAM:
		case SCR_THONGBAOFAM:
		case SCR_KHOFAM:
		case SCR_DATCUOC:
		case SCR_REGISTER:
		case SCR_THONGTINCANHANGHEPDOI:
		case SCR_LISTKICKWEDDING:
		case SCR_THONGTINTHUEOSIN:
		case SCR_CHECKCONGVIECOSIN:
			paintCommand2020Shop(g);
			break;
		case SCR_KHUVUC:
		case SCR_TANGQUA:
		case SCR_OPEN_POCKET:
		case SCR_INFORFRIEND:
		case SCR_APTRUNG:
		case SCR_THACA:
		case SCR_NGOCMATTROI:
		case SCR_NANGCAPDO:
		case SCR_QUAYSO:
		case SCR_THUCANDUDO:
		case SCR_OANTUTI:
		case SCR_TAOFAM:
		case SCR_THONGTINCAPDOI:
		case SCR_GAPCHA:
		case SCR_INFORGAPCHA:
			paintCommand2020CustomSize(g,xCustomScr, yCustomScr, wCustomScr, hCustomScr);
			break;
			
		default: break;
		}
		
	}
	
	/** Paints the commands below a custom sized screen.
	 */
	private void paintCommand2020CustomSize(Graphics g, int xScr, int yScr, int wScr, int hScr){
		g.setClip(0, 0, w, h);
		Util.resetTrans(g);
		// Commands sit one menu icon height below the bottom edge of the screen area.
		int yCmd = hScr + yScr + Res.iconMenuHeight;
		if(center != null && left != null){
			// With both commands, they are placed 50 pixels either side of the centre so they do
			// not overlap.
			Paint.paintCenterCmd(g, center, hw + 50, yCmd);
			Paint.paintLeftCmd(g, left, hw  - 50, yCmd);
		}else{
			if(center != null)
				Paint.paintCenterCmd(g, center, hw , yCmd);
			if(left != null)
				Paint.paintLeftCmd(g, left, hw , yCmd);
		}
		
		if(right != null){
			// The close icon is drawn at the top right corner of the screen area.
			Res.frameIconMenu.drawFrame(2, xScr + wScr, yScr, 0, 3, g);
		}
	}
	
	private void paintCommand2020Shop(Graphics g){
		paintCommand2020InforChar(g);
	}
	
	private void paintCommand3Button2020(Graphics g){
		g.setClip(0, 0, w, h);
		Util.resetTrans(g);
		int yCmd = yDefaultScr + hDefaultScr + Res.iconMenuHeight;
		if(left != null)
			Paint.paintLeftCmd(g, left, xDefaultScr + Res.iconMenuWidth, yCmd);
		if(right != null)
			Paint.paintRightCmd(g, right, xDefaultScr + wDefaultScr - 10, yCmd);
		if(center != null)
			Paint.paintCenterCmd(g, center, hw, yCmd);
		if(cmdClosePopup != null){
			Res.frameIconMenu.drawFrame(2, wDefaultScr + xDefaultScr, yDefaultScr, 0, 3, g);
		}
	}
	
	private void paintCommand2020InforChar(Graphics g){
		g.setClip(0, 0, w, h);
		Util.resetTrans(g);
		int yCmd = yDefaultScr + hDefaultScr + Res.iconMenuHeight;
		if(center != null && left != null){
			if(blindCheckBtn){
				// With blinking on, the check button shows only for ticks 4 to 7 of every 8. The
				// close icon hides on those same ticks, so the two alternate.
				if(tick % 8 >= 4){
					Paint.paintCenterCmd(g, center, hw + 50, yCmd);
				}
			}else{
				Paint.paintCenterCmd(g, center, hw + 50, yCmd);
			}
			Paint.paintLeftCmd(g, left, hw  - 50, yCmd);
		}else{
			if(center != null){
				if(blindCheckBtn){
					if(tick % 8 >= 4)
						Paint.paintCenterCmd(g, center, hw , yCmd);
				}else{
					Paint.paintCenterCmd(g, center, hw , yCmd);
				}
			}
			if(left != null)
				Paint.paintLeftCmd(g, left, hw , yCmd);
		}
		
		if(right != null){
			// tick advances only while a right command exists, so blinking stops without one.
			tick ++;
			if(blindCloseBtn){
				if(tick % 8 >= 4)
					return;
			}
			Res.frameIconMenu.drawFrame(2, xDefaultScr + wDefaultScr, yDefaultScr, 0, 3, g);
		}
	}

	@Override
	public void paint(Graphics g) {
		try {
			
			// While a wait dialog is up, nothing is painted and the last frame stays on screen.
			if(GameCanvas.msgdlg.isWaiting) return;
			g.setColor(0);
			g.fillRect(0, 0, w, h);
			// During a map change the screen is left black.
			if (changeMap) {
				return;
			}
			
			Tilemap.paintBackground(g);

			// Everything until resetTrans is drawn in map coordinates offset by the camera.
			g.translate(-cmx, -cmy);

			
			Tilemap.paintMap(g);
			if(Tilemap.mapID != 12){//tranh trung effect
				Effect.paintLowEffect(g);
			}
			AnimalMap.paintLowAnimal(g);
			
			
			Tilemap.paintTrongtrot(g);
			

			int i, j;
			j = 0;
			if (Tilemap.mapTree != null) {
				// j starts at 0 and is then set to i after each step, so it always equals i inside
				// the loop.
				for (i = 0; i < Tilemap.mapTree.size(); i++, j = (short) i) {
					((Tree) Tilemap.mapTree.elementAt(j)).paintBong(g);
				}
			}
			Tilemap.paintCaySau(g);
			j = 0;
			if (Tilemap.mapTreeBottom != null) {
				for (i = 0; i < Tilemap.mapTreeBottom.size(); i++, j = (short) i) {
					((Tree) Tilemap.mapTreeBottom.elementAt(j)).paint(g);
				}
			}
			paintObj(g);
			
			Tilemap.paintName(g);
			Tilemap.paintCaytruoc(g);

            j = 0;
			if (Tilemap.mapTreeTop != null) {
				for (i = 0; i < Tilemap.mapTreeTop.length; i++, j = (short) i) {
					Tilemap.mapTreeTop[j].paint(g);
				}
			}
			Tilemap.paintKhoi(g);
			paintNPCChat(g);
			
			AnimalMap.paintHiAnimal(g);
			// On map 12 the low effects are painted here, above the high animals, instead of
			// before the animals.
			if(Tilemap.mapID == 12){//tranh trung effect
				Effect.paintLowEffect(g);
			}
			Effect.paintHiEffect(g);
			paintSelectOdat(g);
			
			paintFlyText(g);
			paintFocus1(g);
			if(SCR == SCR_DUANGUA){
				paintNgua(g);
			}
			if(paintCmdFromSuper()){
				if(SCR == SCR_DUANGUA)
					super.paintBK(g);
				else
					super.paint(g);
			}
			
			// HUD and popups below are drawn in screen coordinates.
			Util.resetTrans(g);
			paintCmdNongtrai(g);
			paintCU(g);
			paintInforShow(g);
			paintScr(g);
			
			paintChat(g);
			paintChatThegioi(g);
			
			paintDlg(g);
	
			// Fireworks blank the whole screen first, covering everything painted so far.
			if (vPhaohoa != null && vPhaohoa.size() != 0) {
				g.setClip(0, 0, w, h);
				g.setColor(0);
				g.fillRect(0, 0, w, h);
				for (Phaohoa phaohoa : vPhaohoa) {
					phaohoa.paintPhaohoa(g);
				}
			}

			if(Char.isAgreeMarry) paintEffectWedding(g);
			
			paintCommand2020(g);
			
		} catch (Exception e) {
			Log.e("eee", "111111777777 " + e.toString());
			e.printStackTrace();
		}
	}
	
	public void loadScrCheckCongViecOsin() {
		isSelect = false;
		indexSelectScr = 0;
		CharOsin osin = null;
		SCR = SCR_CHECKCONGVIECOSIN;
		openScrTime = System.currentTimeMillis();
		// osin stays on the matching entry. With no match it is the last entry scanned.
		for (byte i = 0; i < vOsin.size(); i = (byte)(i + 1)) {
			osin = (CharOsin) vOsin.elementAt(i);
			if(osin.idOsin == ID) break;
		}
		for (byte i = 0; i < arrischeck.length; i = (byte)(i + 1)) {
			// dolisttask must hold at least ten entries, one per task row.
			arrischeck[i] = osin.dolisttask[i];
		}
		center = new Command("Chọn", new IAction() {	
			@Override
			public void perform() {
				if(arrischeck[indexSelectScr])
					arrischeck[indexSelectScr] = false;
				else {
					arrischeck[indexSelectScr] = true;
					checkCongViec();
				}
			}
		});
		
		left = new Command((byte) 1, new IAction() {
			
			@Override
			public void perform() {
				// Unused slots stay -1. Writing by n assumes at most three boxes are checked.
				byte[] lisYesWorking = {-1,-1,-1};
				boolean isHasWork = false;
				byte n = 0;
				for (byte i = 0; i < arrischeck.length; i = (byte)(i + 1)) {
					if(arrischeck[i]){
						lisYesWorking[n] = i;
						n++;
						isHasWork = true;
					}
				}
				// isSelect is set only by checkCongViec, so Back without checking anything leaves
				// without sending.
				if(isSelect){
					if(isHasWork){
						isSelect = false;
						GlobalService.gI().giaoviecOsin(ID, lisYesWorking);
						doBackGameScr();
					}else{
						GameCanvas.startOKDlg("Bạn chưa giao việc cho Osin");
					}
				}else{
					doBackGameScr();
				}
			}
		});
		right = null;
	}

	/**
	 * Returns the first osin with this id, or null. vOsin must not be null.
	 */
	public static CharOsin findCharOsin(int id){
		for (byte i = 0; i < vOsin.size(); i = (byte)(i + 1)) {
			if(((CharOsin)vOsin.elementAt(i)).idOsin == id){
				return (CharOsin)vOsin.elementAt(i);
			}
		}
		return null;
	}
	
	public void checkCongViecOsin(byte indexPostion){
		if(vOsin == null) return;
		for (byte i = 0; i < vOsin.size(); i = (byte)(i + 1)) {
			CharOsin osin = ((CharOsin)vOsin.elementAt(i));
			// Every osin with this task slot checked is marked working, both locally and as known
			// to the server.
			if(osin.dolisttask[indexPostion] == true){
				osin.isWorkingServer = true;
				osin.isWorking = true;
			}
		}
	}
	
	public void checkCongViec() {
		isSelect = true;
		CharOsin osin = findCharOsin(ID);
		if(osin == null) return;
		byte dem = 0;
		for (byte i = 0; i < arrischeck.length; i = (byte)(i + 1)) {
			if(arrischeck[i]) dem ++;
		}
		// too many tasks checked: uncheck another one than the selected one
		if(osin != null && dem > osin.sizetask.length){
			for (byte i = 0; i < arrischeck.length; i = (byte)(i + 1)) {
				if(arrischeck[i]&& i != indexSelectScr){
					arrischeck[i] = false;
					break;
				}
				
			}
		}
	}
	
	public boolean updateKeyScrCheckCongViecOsin() {

		// Clearing the key flag makes one press move the selection one row.
		if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			if (indexSelectScr > 0) {
				indexSelectScr--;
			}
		}
		if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			// 9 is the last of the ten task rows.
			if (indexSelectScr < 9) {
				indexSelectScr++;
			}
		}
		if (GameCanvas.isPointerClick) {
			for (byte i = 0; i < 10; i = (byte)(i + 1)) {
				// Rows are 20 pixels apart from yDefaultScr + 26, so row 3 starts at yDefaultScr +
				// 86.
				if (GameCanvas.isPointerReleasedCmd(xDefaultScr+25, yDefaultScr+26 + (i * 20), 20, 20)) {
					indexSelectScr = i;
					if(arrischeck[indexSelectScr])
						arrischeck[indexSelectScr] = false;
					else {
						arrischeck[indexSelectScr] = true;
						checkCongViec();
					}
				}
				
			}
		}
		return true;
	}

	public void paintScrCheckCongViecOsin(Graphics g) {
		Paint.paintPopupScr(g, Res.congviec);
		for (byte i = 0; i < 10; i = (byte)(i + 1)) {
			Paint.paintInputTf(g, xDefaultScr+25, yDefaultScr+26 + (i * 20), 20, 20);
			BitmapFont.drawBoldFont(g, 
					Res.valuecongviec[i], xDefaultScr+50, yDefaultScr+26 + (i * 20), Paint.colorFontNormal, 0);
			if(arrischeck[i])
				g.drawImage(Res.imgCheckPass, xDefaultScr+35, yDefaultScr+35 + (i * 20), 3);
			if(i == indexSelectScr )
				g.drawImage(Res.imgSelect, xDefaultScr+35, yDefaultScr+45 + (i * 20), 36);
		}
		
	}

	public void loadScrChoAnMacDoOsin() {
		SCR = SCR_CHOANMACDOOSIN;
		openScrTime = System.currentTimeMillis();
		cmdClosePopup = new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		indexSelectScr = 0;
		left = null;
		center = null;
		right = null;
		indexPhanScr = 0;
		indexSelectScr = 0;
		initScroll(tuido.length, 3);
	}
	
	private boolean updateKeyScrChoAnMacDoOsin() {
		// With an empty bag no input is handled.
		if(tuido == null || tuido.length == 0) return true;
		// While the quantity field is open, it takes all updates.
		if(isSoluong){
			if(this.tfSoluong != null)
				this.tfSoluong.update();
			return true;
		}
		//------------ tọa độ của scr gốc !-------------------
		if(GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr) == true) {
				// Scans from the last slot down. The first hit wins and ends this loop only, so
				// the later loops can still take the tap.
				for (int i = tuido.length - 1; i >= 0; i--) {
					
					if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h) == true) {
						if (indexSelectScr != i) {
							indexSelectScr = i;
						} else {
							// A second tap on the selected bag item runs the center command, but
							// only in the bag part and only when idCutScreen is 100.
							if(indexPhanScr == 0 && center != null && idCutScreen == (byte)100){
								center.action.perform();
							}
						}
						// Switching back to the bag part rebuilds the scroll for the bag size.
						if(indexPhanScr != 0){
							indexPhanScr = 0;
							initScroll(tuido.length, 3);
						}
						break;
					}
					
				}
				for (int i = domacOsin.length - 1; i >= 0; i--) {
					
					if (GameCanvas.isPointerReleasedCmd(domacOsin[i].x, domacOsin[i].y, domacOsin[i].w, domacOsin[i].h) == true) {
						if (indexSelectScr != i) {
							indexSelectScr = i;
						} else {
							if(indexPhanScr == 1 && center != null){
								center.action.perform();
							}
						}
						if(indexPhanScr != 1){
							indexPhanScr = 1;
							Scroll.reset();
						}
						break;
					}
					
				}
				for (int i = itemsOsin.length - 1; i >= 0; i--) {
					
					if (GameCanvas.isPointerReleasedCmd(itemsOsin[i].x, itemsOsin[i].y, itemsOsin[i].w, itemsOsin[i].h) == true) {
						// Carried items share the selection index with the four worn slots, so
						// carried item 0 is index 4, item 1 is index 5.
						if (indexSelectScr != i + 4) {
							indexSelectScr = i + 4;
						} else {
							if(indexPhanScr == 1 && center != null){
								center.action.perform();
							}
						}
						if(indexPhanScr != 1){
							indexPhanScr = 1;
							Scroll.reset();
						}
						break;
					}
					
				}
			}
		}
		//------------ END tọa độ của scr gốc !-------------------
		if (indexPhanScr == 0) {
			left = null;
			center = null;
			right = null;
			if(setCmdUpgradePocket(true)){
				
			}else{
				left = null;
				right = null;
				// An id of -1 marks an empty slot, which gets no discard or renew command.
				if(tuido[indexSelectScr].id != -1) {
					if(tuido[indexSelectScr].showRenewButton()){
						left = new Command((byte)2 , new IAction() {
							
							@Override
							public void perform() {
								GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1 , new IAction() {
									
									@Override
									public void perform() {
										// The action reads indexSelectScr when the confirm runs,
										// not when the command is built, so the discarded slot is
										// whatever is selected at confirm time.
										GlobalService.gI().vutboItem(indexSelectScr);
									}
								}));
							}
						});
						right = new Command((byte)111, new IAction() {
							
							@Override
							public void perform() {
								GlobalService.gI().giahando(0, indexSelectScr);
								GameCanvas.startWaitDlg();
							}
						} );
					}else{
						left = new Command((byte)2 , new IAction() {
							
							@Override
							public void perform() {
								GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1 , new IAction() {
									
									@Override
									public void perform() {
										GlobalService.gI().vutboItem(indexSelectScr);
									}
								}));
							}
						});
					}
				}
				center = null;
				if(tuido[indexSelectScr].typeItem == 6 || tuido[indexSelectScr].typeItem == 3
						|| tuido[indexSelectScr].typeItem == 2 || (tuido[indexSelectScr].typeItem == 4
								&& (((Items)tuido[indexSelectScr]).type == 4
								|| ((Items)tuido[indexSelectScr]).type == 9
								|| ((Items)tuido[indexSelectScr]).type == 1))){
					center = new Command((byte)1, new IAction() {
						
						@Override
						public void perform() {
							doBando();
						}
					} );
						
			}else if(tuido[indexSelectScr].typeItem == 0 && ((Quanao) tuido[indexSelectScr]).hansudung != 0){
				center = new Command((byte)1, new IAction() {
					
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().macdocoidoOsin(ID, (byte)indexSelectScr, (byte)6);
					}
				} );
				}
			}
		}else if (indexPhanScr == 1) {
			left = null;
			right = null;
			center = null;
			if((indexSelectScr == 3 && domacOsin[3].id != -1) || (indexSelectScr == 0 && domacOsin[0].id != -1)
				|| (indexSelectScr == 1 && domacOsin[1].id != -1) || (indexSelectScr == 2 && domacOsin[2].id != -1)){
				center = new Command((byte)2, new IAction() {
					
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						// A negative index marks taking off a worn piece rather than a bag slot:
						// worn slot 0 is sent as -1, slot 3 as -4.
						GlobalService.gI().macdocoidoOsin(ID, (byte)-(indexSelectScr + 1), (byte)6);
					}
				} );
			}else{
				center = null;
			}
			// The bound check is needed because a carried item leaves indexSelectScr at 4 or more,
			// past the worn slots.
			if(indexSelectScr <= domacOsin.length - 1  && domacOsin[indexSelectScr].showRenewButton()){
				right = new Command((byte)111, new IAction() {
					
					@Override
					public void perform() {
						GlobalService.gI().giahandoOsin(2, indexSelectScr,ID);
						GameCanvas.startWaitDlg();
					}
				} );
			}
		}
		return true;
	}



	/**
	 * Only the osin whose idOsin equals ID is drawn. Selection slots 0 to 3 map to domacOsin
	 * entries and slots 4 and 5 to itemsOsin, so both arrays are indexed by indexSelectScr.
	 */
	private void paintScrChoAnMacDoOsin(Graphics g) {
		for (byte i = 0; i < vOsin.size(); i++) {
			CharOsin osin = (CharOsin) vOsin.elementAt(i);
			if (osin.idOsin == ID) {
				Paint.paintPopupScr(g, osin.name);
				osin.paintChar(g, xDefaultScr + 75, yDefaultScr + 65, (byte) 0);

				if (domacOsin != null) {
					for (byte j = 0; j < domacOsin.length; j++) {
						if (domacOsin[j] != null) {
							domacOsin[j].paint(g);
							if (indexPhanScr == 1 && indexSelectScr == j
									&& indexSelectScr <= domacOsin.length - 1) {
								Paint.paintSelectDraw(g, domacOsin[j].x, domacOsin[j].y, domacOsin[j].w,
										domacOsin[j].h);
							}
						}
					}
					if (indexPhanScr == 1 && indexSelectScr <= domac.length - 1) {
						domacOsin[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
					}
				}

				if (itemsOsin != null) {
					for (byte j = 0; j < itemsOsin.length; j++) {
						itemsOsin[j].paint(g);
						// slots 4 and 5 of the selection are the osin's items
						if (indexPhanScr == 1 && (indexSelectScr == 4 || indexSelectScr == 5)) {
							MortherItems selected = itemsOsin[indexSelectScr - 4];
							Paint.paintSelectDraw(g, selected.x, selected.y, selected.w, selected.h);
							selected.paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
						}
					}
				}

				int infoX = xDefaultScr + 93;
				int infoY = yDefaultScr + 20;
				BitmapFont.drawNormalFont(g, Res.suckhoe + ": " + osin.sk + "/" + osin.skMax, infoX, infoY, 0, 0);
				BitmapFont.drawNormalFont(g, Res.gender + ": " + Res.valueGender[osin.gender], infoX, infoY + 13,
						0, 0);
				paintTuido(g, indexSelectScr);
			}
		}
	}

	public void loadScrDangKyThongTinGhepDoi(int tuoi, String moTa) {
		tfInfor = new TField();
		tfInfor.isMutiline = true;
		tfInfor.setInputType(0);
		tfInfor.width = 120;
		tfInfor.height = 100;
		// Centres the text field on hw. With width 120, x is hw - 60, and y works out to hh + 50.
		tfInfor.x = hw - (tfInfor.width >> 1);
		tfInfor.y = hh - 50 + 100;

		tfInfor.setMaxTextLenght(130);
		tfInfor.textDefault = Res.infor;

		tfAge = new TField();
		tfAge.setInputType(1);
		tfAge.width = 40;
		tfAge.height = 20;
		tfAge.x = tfInfor.x + 40;
		// The age field sits 80 px above the description field, at hh - 30.
		tfAge.y = tfInfor.y - 80;
		// Age input is capped at two characters, so the number sent is at most two digits.
		tfAge.setMaxTextLenght(2);
		tfAge.textDefault = Res.age;

		if (tuoi > 0 && moTa != "") {
			tfAge.setText("" + tuoi);
			tfInfor.setText(moTa);
		}

		GameCanvas.endDlg();
		SCR = SCR_REGISTER;
		openScrTime = System.currentTimeMillis();
		isWriteinforwedding = true;
		right = new Command((byte) 2, new IAction() {
			public void perform() {
				doBackGameScr();
				isWriteinforwedding = false;
			}
		});
		center = new Command((byte) 1, new IAction() {
			public void perform() {
				// An empty age makes this press do nothing, so the form stays open until an age is
				// typed.
				if (tfAge.getText().length() > 0) {
					GlobalService.gI()
							.thongtindangkyghepdoi(Integer.parseInt(tfAge.getText()),
									tfInfor.getText());
					GameCanvas.endDlg();
					doBackGameScr();
					SCR = -1;
					isWriteinforwedding = false;
				}
			}
		});
		left = null;
	}


	public void updateKeyScrDangKyThongTingGhepDoi() {
		if (tfAge != null && tfInfor != null) {
			tfAge.update();
			tfInfor.update();
		}
	}

	public void paintScrDangKyThongTinGhepDoi(Graphics g) {
		g.setClip(0, 0, w, h);

		Paint.paintPopupScr(g, Res.gioithieu);
		Char.gI().paintCharListdangkykethon(g, Char.gI().leg, Char.gI().body, Char.gI().hair,
				Char.gI().glasses, (short) Char.gI().gender, hw - 9, hh - 50);

		BitmapFont.drawBoldFont(g, Res.age + " : ", tfInfor.x, tfAge.y - 5, 0, 0);
		BitmapFont.drawBoldFont(g, Res.infor + " : ", tfInfor.x, tfAge.y + tfAge.height - 5, 0, 0);

		tfAge.paint(g);
		tfInfor.paint(g);

	}






	/**
	 * Restores the last selected row and scroll offset, so coming back from the profile view keeps
	 * the list position. With an empty list only an OK dialog opens and SCR is left unchanged.
	 */
	public void loadScrListDangkyghepdoi() {
		indexSelectScr = indexSelectdating;
		if (vCharList.size() > 0) {
			SCR = SCR_LISTDANGKYGHEPDOI;
			openScrTime = System.currentTimeMillis();
			GameCanvas.endDlg();
			cmdClosePopup = new Command((byte) 3, new IAction() {
				public void perform() {
					doBackGameScr();
					luutrubientam = 0;
					indexSelectdating = 0;
					timeRemainRefeshInMin = 0;
				}
			});
			center = new Command((byte) 1, new IAction() {
				public void perform() {
					SCR = -1;
					Scroll.reset();
					indexSelectdating = indexSelectScr;
					loadScrThongTinCaNhan();

				}
			});
			left = new Command((byte) 4, new IAction() {
				public void perform() {
					GameCanvas.startOKCancelDlg(
							Res.messRefeshlist + dinaRefeshdating + " "
									+ Res.dina_gold[0].toLowerCase() + " "
									+ Res.no.toLowerCase(),
							new Command((byte) 1, new IAction() {

								public void perform() {
									GlobalService.gI().sendCmd(-62, 2);
								}
							}), new Command((byte) 2, new IAction() {

								public void perform() {
									GameCanvas.endDlg();
								}
							}));
				}
			});
			right = new Command((byte) 112, new IAction() {
				public void perform() {
					GlobalService.gI().sendCmd(-62, 3);
				}
			});

			// A row height of 75 must match the 75 px spacing used in paint and in the tap hit
			// test, or taps land on the wrong row.
			Scroll.init(vCharList.size(), 75, 180);
			Scroll.cmtoY = luutrubientam;
			Scroll.cmy = luutrubientam;
		} else {
			GameCanvas.startOKDlg(Res.chuacoaidangky);
		}

	}

	public void updateKeyScrListdangkyghepdoi() {
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr,
					hDefaultScr)) {
				// The first tap on a row only selects it and scrolls to it. A second tap on the
				// already selected row runs the center command.
				for (int i = vCharList.size() - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(xDefaultScr + 12, yDefaultScr + 35 + i * 75,
							wDefaultScr - 12 * 2, 75)) {
						if (indexSelectScr != i) {
							indexSelectScr = i;
							Scroll.scroll(i);
							break;
						}
						if (center != null) {
							center.action.perform();
						}
						break;
					}
				}
			}
		}

		// The scroll target is saved every update so loadScrListDangkyghepdoi can restore it after
		// the profile screen.
		luutrubientam = Scroll.cmtoY;
	}


	public void paintScrListdangkyghepdoi(Graphics g) {

		Paint.paintPopupScr(g, "Danh s\u00e1ch");

		// A value of -1 hides the refresh countdown.
		if (timeRemainRefeshInMin != -1) {
			BitmapFont.drawBoldFont(g, timeRemainRefeshInMin + "", hw, yDefaultScr + 20,
					Paint.colorFonTab, 17);
		}

		// The clip is in screen coordinates and is set before the translate. Rows drawn at their
		// unscrolled positions then shift up by Scroll.cmy and are cut to the list area.
		g.setClip(xDefaultScr, yDefaultScr + 35, wDefaultScr, 190);
		g.translate(0, -Scroll.cmy);
		Paint.paintSelect(g, xDefaultScr + 12, yDefaultScr + 35 + indexSelectScr * 75,
				wDefaultScr - 12 * 2, 75);
		for (int i = 0; i < vCharList.size(); i++) {
			Char _char = (Char) vCharList.elementAt(i);
			_char.paintCharListdangkykethon(g, _char.leg, _char.body, _char.hair, _char.glasses,
					(short) _char.gender, hw - 65, hh - 25 + i * 75 + i * 1);
			BitmapFont.drawNormalFont(g, Res.name + " : " + _char.name, hw - 10,
					hh - 65 + i * 76, 0, 0);
			BitmapFont.drawNormalFont(g, Res.age + " : " + _char.age, hw - 10,
					hh - 45 + i * 76, 0, 0);

			// The hot badge shows only while counteffecthot is 0. The flag flips every 20 ticks,
			// so the badge blinks 20 ticks on and 20 off.
			if (counteffecthot == 0 && _char.isVip) {
				g.drawImage(Res.imgHot, hw - 85, hh - 50 + i * 76, 0);
			}
		}

		if (GameCanvas.gameTick % 20 == 0) {
			if (counteffecthot == 0) {
				counteffecthot = 1;
			} else {
				counteffecthot = 0;
			}
		}
	}


	public void loadScrThongTinCapDoi() {
		SCR = SCR_THONGTINCAPDOI;
		openScrTime = System.currentTimeMillis();

		left = null;
		center = null;
		// Closing resets idRing to -1 before leaving.
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				idRing = -1;
				doBackGameScr();
			}
		});
	}

	public void paintScrThongTinCapDoi(Graphics g) {
		xCustomScr = xDefaultScr + 5;
		yCustomScr = yDefaultScr + 20;
		wCustomScr = wDefaultScr - 10;
		hCustomScr = hDefaultScr / 2;
		Paint.paintDefaultPopup(g, xDefaultScr + 5, yDefaultScr + 20, wDefaultScr - 10,
				hDefaultScr / 2);

		BitmapFont.drawBoldFont(g, namePair, hw, yDefaultScr + 30, 0, 17);

		// vCharList must hold at least two entries here. Entry 0 is drawn at hw - 59 and entry 1
		// at hw + 41, 100 px apart.
		for (int i = 0; i < 2; i++) {
			Char _char = (Char) vCharList.elementAt(i);
			_char.paintCharListdangkykethon(g, _char.leg, _char.body, _char.hair, _char.glasses,
					(short) _char.gender, hw - 50 + i * 100 - 9, hh - 25);
			BitmapFont.drawNormalFont(g, _char.name, hw - 50 + i * 100 + 9 - 5,
					hh - 15, 0, 3);
		}
		Res.frameRing.drawFrame(idRing, hw - Res.frameRing.frameWidth / 2, hh - 50, 0,
				0, g);
	}


	public void loadScrThongTinCaNhan() {
		SCR = SCR_THONGTINCANHANGHEPDOI;
		openScrTime = System.currentTimeMillis();

		// The anonymous left command captures this Char, so the userID sent is the one selected
		// when the screen opened.
		Char selected = (Char) vCharList.elementAt(indexSelectdating);
		vCharinfor = BitmapFont.splitStringByWidth(selected.des, 120, false);
		left = new Command((byte) 12, new IAction() {
			public void perform() {
				GlobalService.gI().selectDating(selected.userID);
			}
		});
		center = null;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				loadScrListDangkyghepdoi();
			}
		});
		// Scroll rows count pairs of wrapped lines. For example, 5 lines give 2 rows and 1 line
		// gives 0.
		Scroll.init(vCharinfor.size() / 2, 60, 80);

	}

	public void updateKeyScrThongTinCaNhanGhepDoi() {
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(hw - 55, hh + 35, 120, 65)) {
				for (int i = vCharinfor.size() / 2 - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(hw - 55, hh + 35 + i * 30, 120,
							65)) {
						if (indexSelectScr != i) {
							indexSelectScr = i;
							Scroll.scroll(i);
							break;
						}
						if (center != null) {
							center.action.perform();
						}
						break;
					}
				}
			}
		}

		if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			indexSelectScr--;
			if (indexSelectScr < 0) {
				// Pressing UP on the first row wraps to the last row.
				indexSelectScr = vCharinfor.size() / 2 - 1;
			}
			Scroll.scroll(indexSelectScr);
		}
		if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			indexSelectScr++;
			// Pressing DOWN on the last row wraps to the first.
			if (indexSelectScr >= vCharinfor.size() / 2) {
				indexSelectScr = 0;
			}
			Scroll.scroll(indexSelectScr);
		}
	}

	public void paintScrThongTinCaNhanGhepDoi(Graphics g) {
		Paint.paintPopupScr(g, Res.thongtin);

		Char selected = (Char) vCharList.elementAt(indexSelectdating);
		selected.paintCharListdangkykethon(g, selected.leg, selected.body, selected.hair,
				selected.glasses, (short) selected.gender, hw - 9, hh - 35);
		BitmapFont.drawBoldFont(g, Res.name + " : ", hw - 50, hh - 30, 0, 0);
		BitmapFont.drawNormalFont(g, selected.name, hw - 10, hh - 32, 0, 0);

		BitmapFont.drawBoldFont(g, Res.level + " : ", hw - 50, hh - 10, 0, 0);
		BitmapFont.drawNormalFont(g, selected.lv + "", hw + 5, hh - 12, 0, 0);

		BitmapFont.drawBoldFont(g, Res.infor + " : ", hw - 50, hh + 10, 0, 0);
		g.drawRoundRect(hw - 60, hh + 30, 130, 70, 10, 10);
		g.setClip(hw - 55, hh + 35, 120, 65);
		g.translate(0, -Scroll.cmy);
		for (int i = 0; i < vCharinfor.size(); i++) {
			BitmapFont.drawNormalFont(g, vCharinfor.elementAt(i).toString(), hw - 50,
					hh + 33 + i * 20, 0, 0);
		}
	}


	public void checkLocationBrideGroomWithHeart() {
		// Only the bride or groom gets the position check. For anyone else the right command is
		// left untouched.
		if (Char.gI().userID == Char.gI().brideID || Char.gI().userID == Char.gI().groomID) {
			right = null;
			boolean isOutPos = true;

			// Pixel position is converted to tile units of 24 px, so x = 100 gives column 4.
			int xSetBrideGroom = Char.gI().x / 24;
			int ySetBrideGroom = Char.gI().y / 24;

			for (int i = 0; i < Tilemap.toadodattrongvuontinhyeu.length; i++) {
				// Table column 1 is compared to x with an offset of 3 and column 0 to y with an
				// offset of 7. Only entries whose column 1 is below 9 count.
				if (xSetBrideGroom == Tilemap.toadodattrongvuontinhyeu[i][1] + 3
						&& ySetBrideGroom == Tilemap.toadodattrongvuontinhyeu[i][0] + 7
						&& Tilemap.toadodattrongvuontinhyeu[i][1] < 9) {
					isOutPos = false;
					break;
				}
			}

			// Outside every spot, the right command goes back to cmdFocus and the ready flag is
			// cleared.
			if (isOutPos) {
				right = cmdFocus;
				Char.isStartMarry = false;
			} else {
				// Pressing sends ready=true and swaps in a cancel command. Cancel sends
				// ready=false and re-runs this check to rebuild the right command.
				right = new Command((byte) 12, new IAction() {
					public void perform() {
						Char.isStartMarry = true;
						GlobalService.gI().weddingReady(Char.isStartMarry);
						right = new Command((byte) 2, new IAction() {
							public void perform() {
								Char.isStartMarry = false;
								GlobalService.gI().weddingReady(Char.isStartMarry);
								checkLocationBrideGroomWithHeart();
							}
						});
					}
				});
			}
		}
	}

	public void loadScrListKickwedding() {
		indexSelectScr = 0;

		SCR = SCR_LISTKICKWEDDING;
		openScrTime = System.currentTimeMillis();

		left = null;
		center = null;

		// vTemp lists every character except the bride and groom. The kick command indexes vTemp,
		// not vChar.
		vTemp = new Vector();
		int i = 0;
		for (i = 0; i < vChar.size(); i++) {
			Char _char = (Char) vChar.elementAt(i);
			if (_char.userID != Char.gI().brideID && _char.userID != Char.gI().groomID) {
				vTemp.addElement(_char);
			}
		}

		if (vChar.size() > 0) {
			left = new Command((byte) 1, new IAction() {
				public void perform() {
					Char select = (Char) vTemp.elementAt(indexSelectScr);
					GlobalService.gI().weddingkick(select.userID);
				}
			});

			Scroll.init(vFriend.size(), 30, 180);
		}
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});

	}

	public void updateKeyScrListKickwedding() {
		// Returns early on an empty list, so the wrap-around code never sets indexSelectScr to -1.
		if (vTemp == null || vTemp.size() == 0)
			return;
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr,
					hDefaultScr)) {
				for (int i = vTemp.size() - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(xDefaultScr + 12, yDefaultScr + 35 + i * 30,
							wDefaultScr - 12 * 2, 30)) {
						if (indexSelectScr != i) {
							indexSelectScr = i;
							Scroll.scroll(i);
							break;
						}
						if (center != null) {
							center.action.perform();
						}
						break;
					}
				}
			}
		}

		if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			indexSelectScr--;
			// Pressing UP on the first guest wraps to the last.
			if (indexSelectScr < 0) {
				indexSelectScr = vTemp.size() - 1;
			}
			Scroll.scroll(indexSelectScr);
		}
		if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			indexSelectScr++;
			if (indexSelectScr >= vTemp.size()) {
				indexSelectScr = 0;
			}
			Scroll.scroll(indexSelectScr);
		}
	}








	

	public void paintScrListKickwedding(Graphics g) {
		Paint.paintPopupScr(g, "Danh sách");
		if(vTemp == null) return;
		if(vTemp.size() == 0 ) return;
		g.setClip(xDefaultScr, yDefaultScr + 35, wDefaultScr, 180);
		// List rows are 30 px tall inside a 180 px clip and scroll by Scroll.cmy.
		g.translate(0, -Scroll.cmy);
		Paint.paintSelect(g, xDefaultScr + 12, yDefaultScr + 35 + indexSelectScr * 30, wDefaultScr - 24, 30);
		for (byte i = 0; i < vTemp.size(); i++) {
			int yy = yDefaultScr + 50 + i * 30;
			Char t = (Char) vTemp.elementAt(i);
			BitmapFont.drawNormalFont(g,t.name,xDefaultScr + 18, yy, 0,6);
             	BitmapFont.drawNormalFont(g, t.lv + "", xDefaultScr + (wDefaultScr >> 1), yy, 0,3);
		}
	}
	public void loadScrWedding(){
		if(Char.gI().userID == Char.gI().brideID || Char.gI().userID == Char.gI().groomID)
		{
			if (Char.gI().userID == Char.gI().brideID)
			 {
				Char.gI().leg = 41;
				Char.gI().body = 46;
				Char.gI().hair = 50;
				Char.gI().glasses = -1;
			 } else {
				Char.gI().leg = 42;
				Char.gI().body = 47;
				Char.gI().hair = 51;
				Char.gI().glasses = -1;
				}
		 if(Char.isAgreeMarry){
			// Stays " " when the partner is not in vChar, so the dialog then shows no name.
			String name = " ";
					for(int i=0;i< vChar.size();i++)
					{
						Char c = (Char) vChar.elementAt(i);
						if(Char.gI().userID == Char.gI().brideID && c.userID == Char.gI().groomID)
						{
							name = c.name + Res.bride;
							break;
						}
						if(Char.gI().userID == Char.gI().groomID && c.userID == Char.gI().brideID)
						{
							name = c.name + Res.groom;
							break;
						}
					}
					GameCanvas.startOKCancelDlg(Res.messwedding + name + Res.messwedding1 + Res.messwedding2, new Command((byte)1, new IAction() {
			         public void perform() {
			        	
			        	 GlobalService.gI().weddingAccept(true);
				          GameCanvas.endDlg();
			        }
			      }), new Command((byte)2, new IAction(){
			    	  public void perform(){
			    		  
			    		  // Declining clears the agreement flags and the heart animation before
			    		  // the positions are rechecked.
			    		  Char.isStartMarry= false;
			    		  GlobalService.gI().weddingAccept(false);
				          Char.isAgreeMarry = false;
				          Char.isFinishMarry = false;
				          indexfrmHeart = 0;
				         checkLocationBrideGroomWithHeart();
			    	  }
			      }));
			    }
			  }
		// The costumes are also applied to the bride and groom as seen by other clients when they
		// are on screen.
		Char bride = findChar(Char.gI().brideID);
		if(bride != null){
			bride.leg = 41;
			bride.body = 46;
			bride.hair = 50;
			bride.glasses = -1;
		}
		Char groom = findChar(Char.gI().groomID);
		if(groom != null){
			groom.leg = 42;
			groom.body = 47;
			groom.hair = 51;
			groom.glasses = -1;
		 }
	}


public void updateWedding(){
if(!Char.isFinishMarry)
{
	if(GameCanvas.gameTick % 15 ==0)
	{
		if(Char.gI().acceptBrideID != -1 ||  Char.gI().acceptGroomID != -1)
		{
			// Together with the increment below this toggles the heart frame between 0 and 1 every
			// 15 ticks.
			if(indexfrmHeart > 0) indexfrmHeart = -1;
			indexfrmHeart++;
		}
	}
}
else{

	// The rings slide 3 px per update; with w = 320 and a 60 px ring they stop at xRing 180, after
	// 60 updates.
	if(xRing < w/2 + Res.imgRingright.getWidth()/3){
		xRing +=3;
	}
	else{
		// Once the rings meet, the wedding ends on the next tick that is a multiple of 60.
		if(GameCanvas.gameTick % 60 == 0)
		{
			endwedding();
			setCmdKetHon();
		}
	}
}
}
public void endwedding(){
	// An unfinished wedding is reported as declined; a finished one is announced by NPC 0 instead.
	if(!Char.isFinishMarry) GlobalService.gI().weddingAccept(false);
	else
	{
		Tilemap.mapNPC[0].startChat("Ta tuyên bố 2 con là vợ chồng");
	}
	// Every wedding flag and ID is reset here so the next ceremony starts from a clean state.
	Char.isAcceptBride = true;
	Char.isAcceptGroom = true;
	Char.isAgreeMarry = false;
	Char.isFinishMarry = false;
	Char.isStartMarry = false;
	Char.gI().brideID = -1;
	Char.gI().groomID = -1;
	Char.gI().acceptBrideID = -1;
	Char.gI().acceptGroomID = -1;
	xRing = 0;
	indexfrmHeart = 0;
	setCmdKetHon();
}
public void paintEffectWedding(Graphics g){
// Wedding effects appear only on map 12 and only for the bride or groom.
if(Tilemap.mapID == 12 && (Char.gI().userID == Char.gI().brideID || Char.gI().userID == Char.gI().groomID))
 {
	if(!Char.isFinishMarry && Char.isAcceptBride && Char.isAcceptGroom )
	{
		if(Char.gI().acceptBrideID != -1) Res.frmHeartright.drawFrame(indexfrmHeart, w/2 - 10, h/2 - Res.frmHeartright.frameHeight/2, 0, 0, g);
		else  Res.frmHeartright.drawFrame(1, w/2 - 10, h/2 - Res.frmHeartright.frameHeight/2, 0, 0, g);
		if(Char.gI().acceptGroomID != -1) Res.frmHeartleft.drawFrame(indexfrmHeart, w/2 - Res.frmHeartleft.frameWidth + 10, h/2 - Res.frmHeartleft.frameHeight/2, 0, 0, g);
		else  Res.frmHeartleft.drawFrame(1, w/2 - Res.frmHeartleft.frameWidth + 10, h/2 - Res.frmHeartleft.frameHeight/2, 0, 0, g);
	}
	if(Char.isFinishMarry)
	{
		// The right ring enters from the right edge and the left ring from the left, both moving
		// by xRing until they meet near the centre.
		g.drawImage(Res.imgRingright,w  -xRing , h / 2 - Res.imgRingright.getHeight() / 2 ,0);
		g.drawImage(Res.imgRingleft,-Res.imgRingleft.getWidth() + xRing, h / 2 - Res.imgRingleft.getHeight() / 2 ,0);
	}
 }
}
	public static void paintObj(Graphics g) {
		if( Tilemap.mapTree == null || vObj == null || vChar == null ) return;
		Obj o = null;
		int objIndex = 0;
		int treeIndex = 0;
	// objects and trees are painted merged by their y
	while(objIndex < vObj.size() || treeIndex < Tilemap.mapTree.size()){
		if (objIndex < vObj.size()) o = (Obj) vObj.elementAt(objIndex);
			 else o = null;
		// Objects and trees are each assumed sorted by y; this merge paints lower y first so
		// nearer sprites overlap farther ones. On equal y the tree is painted first.
		if((o != null ) && (treeIndex >= Tilemap.mapTree.size() || o.y<((Tree) Tilemap.mapTree.elementAt(treeIndex)).y) )  {
			 // The index advances before the skip check so a hidden object cannot stall the loop.
			 objIndex = (short) (objIndex + 1);
			 // The && terms bind first: on map 5 other players are hidden except the local player
			 // and truonglang, while the noPaint test applies on every map.
			 if(Tilemap.mapID == 5 &&  o.typeObj == Obj.TYPE_CHAR && o != Char.gI() && o != truonglang || Util.noPaint(o.x, o.y)) continue;
			 o.paint(g);
	} 
	else if(treeIndex < Tilemap.mapTree.size()) {
		Tree t = (Tree) Tilemap.mapTree.elementAt(treeIndex);
		if(!Util.noPaint(t.x, t.y)) t.paint(g);
		treeIndex = (short) (treeIndex + 1);
	  }			
   }
	// On map 4 characters in act 11 are painted again after the merge so they end up above trees,
	// with the local player last and topmost.
	if(Tilemap.mapID == 4) {
		for (int i = vChar.size() - 1; i  >= 0 ; i--) {
		 Char c = (Char) vChar.elementAt(i);
		if(c.act == 11 && !Util.noPaint(c.x, c.y)) c.paint(g);
	  }
	if(Char.gI().act == 11) Char.gI().paint(g);
	 }
}
		void paintSelectOdat(Graphics g) {
			if(Tilemap.mapID == 0 || Tilemap.mapID == 6 || Tilemap.mapID == 7 || Tilemap.mapID == 9 || 
					Tilemap.mapID == 11|| Tilemap.mapID == 13) 
			 {
				if( Tilemap.dattrong == null ) return;
				// Paints the crop timer only for a selected plot that exists and has a crop.
				if(indexOdat >=0 && indexOdat < Tilemap.dattrong.length)  {
					if(!Util.noPaint(Tilemap.dattrong[indexOdat].x, Tilemap.dattrong[indexOdat].y) && Tilemap.dattrong[indexOdat].caytrong!= null) 
					Tilemap.dattrong[indexOdat].caytrong.paintTime(g, Tilemap.dattrong[indexOdat].x, Tilemap.dattrong[indexOdat].y);
				}}
		}

	private void paintFocus1(Graphics g) {
		if(objFocus == null) return;
		if(objFocus.typeObj == Obj.TYPE_NPC) {
			NPC n = (NPC) objFocus;
			// Only NPCs with leg == -1 get the focus marker.
			if( n.leg != -1) return;
			// Anchor 33 is HCENTER | BOTTOM, so the marker sits centred 5 px above the NPC's head
			// and bobs by 2 px.
			int y = GameCanvas.gameTick % 6 <= 2 ? 0 : 2;
			g.drawImage(Res.imgFocus1, objFocus.x, n.y - n.h - 5 - y, 33);
		}
		
	}


	
	void paintScr(Graphics g) {
		if (SCR == -1) {
			debugSCR = true;
			return;
		}
		// Logs the screen id once per opening; SCR = -1 re-arms the log.
		if (this.debugSCR) {
			Log.e("paint", "SCR = " + SCR);
			this.debugSCR = false;
		}

		// Ids without a case, such as 36 and 45, paint nothing.
		switch (SCR) {
			case SCR_INFORCHAR:
				paintScrInforChar(g);
				break;
			case SCR_HATGIONG:
				paintScrHatgiong(g);
				break;
			case SCR_SHOP:
				paintScrShop(g);
				break;
			case SCR_PHANBON:
				paintScrPhanbon(g);
				break;
			case SCR_CHATFULL:
				paintScrChatFull(g);
				break;
			case SCR_FRIEND:
				paintScrFriend(g);
				break;
			case SCR_MAIL:
				paintScrMail(g);
				break;
			case SCR_NHATKY:
				paintScrNhatky(g);
				break;
			case SCR_KHO:
				paintScrKho(g);
				break;
			case SCR_TOP:
				paintScrTop(g);
				break;
			case SCR_LICH:
				paintScrLich(g);
				break;
			case SCR_KHUVUC:
				paintScrKhuvuc(g);
				break;
			case SCR_GIANHANGTUDO:
				paintScrGianhangTudo(g);
				break;
			case SCR_MUAHANGTUDO:
				paintScrMuahangTudo(g);
				break;
			case SCR_TANGQUA:
				paintScrTangqua(g);
				break;
			case SCR_QUATANG:
				paintScrQuatang(g);
				break;
			case SCR_QUEST:
				paintScrQuest(g);
				break;
			case SCR_OPEN_POCKET:
				paintScrOpenPocket(g);
				break;
			case SCR_TOP_EVENT:
				paintScrtopEvent(g);
				break;
			case SCr_QUATANG_EVENT:
				paintScrQuatangEvent(g);
				break;
			case SCR_NAUAN:
				paintScrNauan(g);
				break;
			case SCR_LISTCT:
				this.paintScrListCT(g, "C\u00f4ng th\u1ee9c m\u00f3n \u0103n");
				break;
			case SCR_EPDA:
				this.paintScrEpda(g);
				break;
			case SCR_BODA:
				this.paintScrBoda(g);
				break;
			case SCR_LISTCXG:
				this.paintScrListCXG(g);
				break;
			case SCR_SPCXG:
				this.paintScrSPCXG(g);
				break;
			case SCR_INFORVATNUOI:
				this.paintScrInforVatnuoi(g);
				break;
			case SCR_SHOWTIMECXG:
				this.paintScrShowTimeCXG(g);
				break;
			case SCR_INFORFRIEND:
				this.paintScrInforFriend(g);
				break;
			case SCR_APTRUNG:
				this.paintScrAptrung(g);
				break;
			case SCR_CA:
				this.paintScrCa(g);
				break;
			case SCR_THACA:
				this.paintScrThaca(g);
				break;
			case SCR_NGOCMATTROI:
				this.paintScrNgocmattroi(g);
				break;
			case SCR_NANGCAPDO:
				this.paintScrNangcapdo(g);
				break;
			case SCR_CTNANGCAPDO:
				this.paintScrCTNangcapdo(g);
				break;
			case SCR_QUAYSO:
				this.paintScrQuayso(g);
				break;
			case SCR_THUCANDUDO:
				this.paintScrThucanDudo(g);
				break;
			case SCR_OANTUTI:
				this.paintScrOantuti(g);
				break;
			case SCR_HUONGDAN:
				this.paintScrHuongdan(g);
				break;
			case SCR_TAOFAM:
				this.paintScrTaoFam(g);
				break;
			case SCR_TIMFAM:
				this.paintScrTimFam(g);
				break;
			case SCR_THONGBAOFAM:
				this.paintScrThongbaoFam(g);
				break;
			case SCR_QUANLYFAM:
				this.paintScrQuanlyFam(g);
				break;
			case SCR_KHOFAM:
				this.paintScrKhoFam(g);
				break;
			case SCR_DATCUOC:
				this.paintScrDatCuoc(g);
				break;
			case SCR_DUANGUA:
				this.paintScrDuaNgua(g);
				break;
			case SCR_REGISTER:
				this.paintScrDangKyThongTinGhepDoi(g);
				break;
				case SCR_LISTDANGKYGHEPDOI:
				this.paintScrListdangkyghepdoi(g);
				break;
				case SCR_THONGTINCANHANGHEPDOI:
				this.paintScrThongTinCaNhanGhepDoi(g);
				break;
				case SCR_LISTKICKWEDDING:
				this.paintScrListKickwedding(g);
				break;
				case SCR_THONGTINCAPDOI:
				this.paintScrThongTinCapDoi(g);
				break;
				case SCR_THONGTINTHUEOSIN:
				this.paintScrThongTinThueOsin(g);
				break;
				case SCR_CHECKCONGVIECOSIN:
				this.paintScrCheckCongViecOsin(g);
				break;
				case SCR_CHOANMACDOOSIN:
				this.paintScrChoAnMacDoOsin(g);
				break;
				case SCR_KHOOSIN:
				this.paintScrKhoOsin(g);
				break;
				case SCR_DECO_FLOOR: this.paintScrDecoFloor(g);
				break;
				case SCR_KHO_CUSTOM: this.paintScrkhoQuanAo(g);
				break;
				case SCR_GAPCHA:
				this.paintScrGapcha(g);
				break;
				case SCR_INFORGAPCHA:
			 	this.paintScrGapchaInfor(g);
			 	break;
			 	case SCR_DECO_GARDEN:
			 	this.paintScrDecoGarden(g);
			 	break;
		} 
	}
	 
	public void loadScrDuaNgua() {
		// Adds 30 random spectators to both vChar and vObj so they are updated and depth-sorted
		// with the rest of the scene.
		for (byte i = 0; i < 30; i++) {
			Char c = new Char();
			c.vMove = new Vector();
			c.userID = 0;
			c.name = "";
			c.nameFam = "";
			c.lv = (short) Util.random(1, 50);
			c.vDefault = 5;
			c.x = Util.random(1, 78) * 24 + Util.random(0, 24);
			c.y = Util.random(0, 10) + 120;
			c.leg = (short) Util.random(0, DataChar.gI(0).legID.length);
			c.body = (short) Util.random(0, DataChar.gI(0).bodyID.length);
			c.hair = (short) Util.random(0, DataChar.gI(0).partHair.length);
			c.glasses = (short) Util.random(-1, 50);
			c.checkData();
			c.gender = (byte) Util.random(0, 2);
			c.act = 8;
			c.cancau = -1;
			c.dir = (byte) Util.random(-1, 1);
			vChar.addElement(c);
			vObj.addElement(c);
		}
		// A running bet timer opens the betting screen directly; otherwise the race view starts
		// with no horse followed.
		if (timeDatCuoc != 0)
			loadScrDatCuoc();
		else setScrDuaNgua(-1);
		// The camera starts on horse 2, so ngua must hold at least 3 horses here.
		cmtoX = ngua[2].x - hw;
		cmtoY = ngua[2].y - hh;
	}

	
	
	public void setScrDuaNgua(int i) {
	
		isSoluong = false;
		SCR = SCR_DUANGUA;
		openScrTime = System.currentTimeMillis();
		center = null;
		left = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
				ngua = null;
				timeDatCuoc = 0;
				GlobalService.gI().sendCmd(-50, 4);
				GameCanvas.startWaitDlg();
			}

		});
		indexPhanScr = (byte)i;
		// Passing 2 also marks every horse as started.
		if(indexPhanScr == 2)
			for(byte j = 0;j< ngua.length;j++){
				ngua[j].isStart = true;
			}
		right = new Command((byte) 4, new IAction() {
			public void perform() {
				indexPhanScr ++;
				// Cycles the followed horse through 0..5 and wraps, which assumes six horses.
				if(indexPhanScr  >=6 ) indexPhanScr = 0;
			}

		});
	}

	public void updateKeyScrDuaNgua() {
		if(ngua != null)
		{
			// Once the result popup is shown, horses are no longer updated and this block does not
			// run again.
			if(isSoluong) return;
			byte k = 0;
			for(int j = 0;j< ngua.length;j++){
				ngua[j].update();
				if(ngua[j].x >= Nguadua.end) k++;
			}
			// With no horse followed, spectator chat and the finish check are skipped.
			if(indexPhanScr == -1) return;
			cmtoX = ngua[indexPhanScr].x - hw;
			cmtoY = ngua[indexPhanScr].y - hh;
			if(GameCanvas.gameTick %40== 0){
				int last = Util.random(10, 15);
				for (int i = vChar.size() -1; i >= 0 ; i--) {
					// Every 40 ticks spectators whose index is a multiple of a random 10..15 chat;
					// index 0 always does.
					if(i % last == 0 ){
						Char c = (Char) vChar.elementAt(i);
						c.startChat(Res.chatDuangua[Util.random(0, Res.chatDuangua.length)]);
					}
				}
			}
			// All horses are past Nguadua.end: the result popup replaces the commands, the left
			// one is removed and the right one becomes exit.
			if(k == ngua.length) {
				isSoluong = true;
				center = new Command((byte) 1, new IAction() {
					public void perform() {
						isSoluong = false;
						// Only slots 0..5 are filled, which is all the result popup reads.
						contentEvent = new String[7];
						for(byte i = 0;i<6;i++){
							contentEvent[i] = "0";
							tfCuoc[i].setText("0");
						}
						loadScrDatCuoc();
					}

				});
				left = null;
				right = new Command((byte) 3, new IAction() {
					public void perform() {
						doBackGameScr();
						ngua = null;
						timeDatCuoc = 0;
						GlobalService.gI().sendCmd(-50, 4);
						GameCanvas.startWaitDlg();
					}

				});
			}
		}
	}
	public void paintNgua(Graphics g){
		if(ngua == null) return;
		g.setColor(0);
		// Start line at x 72 and finish line at Nguadua.end, both spanning y 144 to 288.
		g.drawRect(72, 144, 1, 144);
		g.setColor(16131331);
		g.drawRect(Nguadua.end, 144, 1, 144);
		for(byte i = 0;i< ngua.length;i++){
			ngua[i].paint(g);
		}
		// The focus marker bobs 2 px on ticks where gameTick % 6 is above 2.
		if(indexPhanScr != -1 && indexPhanScr < ngua.length)
		g.drawImage(Res.imgFocus1, ngua[indexPhanScr].x, ngua[indexPhanScr].y - 35 - (GameCanvas.gameTick % 6 > 2 ? 2 : 0), 33);
	}
	public void paintScrDuaNgua(Graphics g) {
		if(isSoluong) {
			// Centres the 200 x 150 popup: x = hw - 100, y = hh - 75.
			int yy = hh - 75;
			int xx = hw - 100;
			xCustomScr = xx;
			yCustomScr = yy;
			wCustomScr = 200;
			hCustomScr = 150;
			Paint.paintDefaultPopup(g, xx, yy, 200, 150);
			yy += 10;
			g.drawImage(Res.imgTime, hw - 25, yy + 1, 0);
			// A negative timer is shown as empty text.
			BitmapFont.drawBoldFont(g, timeDatCuoc >= 0 ? timeDatCuoc + "" : "", hw, yy, 0, 17);
			yy += 25;
			for(byte i = 0;i< 4;i++)
			{
				BitmapFont.drawNormalFont(g, contentEvent[i], xx+10, yy, 0, 0);
			 yy  += 15;
			}
			yy += 5;
			BitmapFont.drawBoldFont(g, contentEvent[4], hw , yy, 0, 17);
			yy += 15;
			BitmapFont.drawBoldFont(g, contentEvent[5], hw , yy, 0, 17);
			}
			else
			{
				// Without the popup the custom area is the whole screen.
				xCustomScr = 0;
				yCustomScr = 0;
				wCustomScr = w;
				hCustomScr = h;
			}
		}








	public void loadScrDatCuoc() {
		if (idTreoban == null) {
			return;
		}
		nameShop = Res.dina_gold[1] + "/v\u00e9";
		SCR = SCR_DATCUOC;
		openScrTime = System.currentTimeMillis();
		left = null;
		center = new Command((byte) 1, new IAction() {

			@Override
			public void perform() {
				int[] wList = new int[tfCuoc.length];
				for (int i = 0; i < tfCuoc.length; i++) {
					try {
						wList[i] = ConvertUtil.toInt(tfCuoc[i].getText());
						// Any count above 50 aborts the whole send, clamps that field to 50 and
						// moves the selection there so the player can fix it.
						if (wList[i] > 50) {
							GameCanvas.startOKDlg("Số lượng tối đa 50");
							indexSelectScr = i;
							tfCuoc[i].setText(String.valueOf(50));
							return;
						}
					} catch (Exception e) {
						// Text that fails to parse counts as 0 rather than blocking the bet.
						wList[i] = 0;
					}
				}

				// Exactly six counts are sent, so tfCuoc must hold at least six fields.
				GlobalService.gI().tileCuoc(wList[0], wList[1], wList[2],
						wList[3], wList[4], wList[5]);
				GameCanvas.startWaitDlg();
			}
		});
		indexSelectScr = 0;

		right = new Command((byte) 2, new IAction() {

			@Override
			public void perform() {
				doBackGameScr();
				tfCuoc = null;
				timeDatCuoc = 0;
				GlobalService.gI().sendCmd(-50, 4);
				GameCanvas.startWaitDlg();
			}
		});
	}

	public void updateKeyScrDatCuoc() {
		int total = 0;
		for (int i = 0; i < tfCuoc.length; i++) {
			int so = ConvertUtil.toInt(tfCuoc[i].getText());
			// Each count costs diemCH points, e.g. counts 2, 0, 5 with diemCH 10 give 70.
			total += so * diemCH;
		}
		// Slot 6 of contentEvent holds the total line, so contentEvent needs at least seven
		// entries.
		contentEvent[6] = "Tổng tiền: " + total;

		tfCuoc[indexSelectScr].update();
		if (GameCanvas.isPointerClick) {
			for (int i = tfCuoc.length - 1; i >= 0; i--) {
				// A field's y is its vertical centre, so the hit box starts half a height above
				// it.
				if (GameCanvas.isPointerReleasedCmd(tfCuoc[i].x, tfCuoc[i].y
						- tfCuoc[i].height / 2, tfCuoc[i].width,
						tfCuoc[i].height)) {
					indexSelectScr = i;
					return;
				}
			}
		}
	}

	public void paintScrDatCuoc(Graphics g) {
		if (idTreoban == null || tfCuoc == null) {
			return;
		}
		// A negative timer shows an empty title instead of a number.
		Paint.paintPopupScr(g, timeDatCuoc >= 0 ? "" + timeDatCuoc : "");
		g.drawImage(Res.imgTime, hw - 25, yDefaultScr + 7, 0);
		BitmapFont.drawNormalFont(g, nameShop, hw,
				yDefaultScr + 23, Paint.colorFonTab, 0);
		BitmapFont.drawFontNumber(g, diemCH + " ", 1, hw,
				yDefaultScr + 27, 1);
		// One row per Res.ngua entry, 28 px apart; idTreoban, contentEvent and tfCuoc must be at
		// least that long.
		for (int i = Res.ngua.length - 1; i >= 0; i--) {
			BitmapFont.drawBoldFont(
					g,
					(Res.ngua[i] + " :" + idTreoban[i] + " x "),
					xDefaultScr + 20, yDefaultScr + 50 + i * 28,
					Paint.colorFonTab, 0);
			if (contentEvent[i] != null) {
				BitmapFont.drawBoldFont(g, "(" + contentEvent[i] + ")",
						tfCuoc[i].x + tfCuoc[i].width + 5, yDefaultScr + 50 + i
								* 28, Paint.colorFonTab, 0);
			}
			tfCuoc[i].paint(g);
		}
		if (contentEvent != null && contentEvent.length > 6) {
			if (contentEvent[6] != null) {
				BitmapFont.drawBoldFont(g, contentEvent[6], hw,
						yDefaultScr + hDefaultScr - 20, 0, 3);
			}
		}
	}

	public void loadScrCa() {
		SCR = SCR_CA;
		openScrTime = System.currentTimeMillis();
		imghcBack = Res.main.getImg("hcBack");
		imghc0 = Res.main.getImg("hc0");
		imghc1 = Res.main.getImg("hc1");
		imghc2 = Res.main.getImg("hc2");
		imghc3 = Res.main.getImg("hc3");
		left = new Command((byte) 3, new IAction() {

			@Override
			public void perform() {
				// Leaving the pond drops its images and fish list and asks for a GC before
				// restoring the farm commands.
				imghcBack = null;
				imghc0 = null;
				imghc1 = null;
				imghc2 = null;
				imghc3 = null;

				ca = null;

				center = null;
				left = null;
				right = null;
				System.gc();
				setLeftRightCmdNongtrai();
				GameScr.SCR = -1;
			}
		});
		right = new Command((byte) 4, new IAction() {
			@Override
			public void perform() {
				if (ca == null) {
					return;
				}
				indexSelectScr++;
				if (indexSelectScr >= ca.length) {
					indexSelectScr = 0;
				}
				int j = ca.length - 1;
				for (; j >= 0; j--) {
					if (ca[j].index != -1) {
						break;
					}
				}
				// No fish left: selection becomes -1, which the center and FIRE handlers reject
				// before calling hoca.
				if (j == -1) {
					indexSelectScr = -1;
					return;
				}
				// The scan above guarantees at least one slot with index != -1, so this
				// wrap-around search always ends; without it an empty pond would loop forever.
				while (ca[indexSelectScr].index == -1) {
					indexSelectScr++;
					if (indexSelectScr >= ca.length) {
						indexSelectScr = 0;
					}
				}
			}
		});

		// The center command exists only on pointer devices; key devices use FIRE in
		// updateKeyScrCa.
		if (GameCanvas.isPointer) {
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					// Catching is allowed only on the player's own farm or on map 7.
					if (userIdFarm != Char.gI().userID && Tilemap.mapID != 7) {
						return;
					}
					if (ca == null
							|| indexSelectScr < 0
							|| indexSelectScr >= ca.length
							|| ca[indexSelectScr].index == -1) {
						return;
					}
					GlobalService.gI().hoca(1,
							ca[indexSelectScr].index);
					GameCanvas.startWaitDlg();
				}
			});
		}
		indexSelectScr = 0;
	}

	public void updateKeyScrCa() {
		if (ca == null) {
			return;
		}
		if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
			GameCanvas.keyPressed[GameCanvas.FIRE] = false;
			if (userIdFarm == Char.gI().userID || Tilemap.mapID == 7) {
				if (ca == null || indexSelectScr < 0
						|| indexSelectScr >= ca.length
						|| ca[indexSelectScr].index == -1) {
					return;
				}
				GlobalService.gI().hoca(1, ca[indexSelectScr].index);
				GameCanvas.startWaitDlg();
			}
		}
		// Fish keep animating whether or not FIRE was handled this frame.
		int k = ca.length - 1;
		while (k >= 0) {
			ca[k].update();
			k--;
		}
	}

	public void paintScrCa(Graphics g) {

		g.setColor(2276074);
		g.fillRect(0, 0, w, h);

		if (imghcBack != null) {
			int width = imghcBack.getWidth();
			for (int i = 0; i < w; i += width) {
				// Anchor 36 is BOTTOM|LEFT, so the strip tiles along the bottom edge of the
				// screen.
				g.drawImage(imghcBack, i, h, 36);
			}
		}

		if (imghc0 != null) {
			g.drawImage(imghc0, 30, h - 30, 0);
			g.drawImage(imghc0, w - 30, h - 80, 0);
		}

		if (imghc1 != null) {
			g.drawImage(imghc1, 0, h - 50, 0);
			g.drawImage(imghc1, hw, h - 90, 0);
		}

		if (imghc2 != null) {
			g.drawImage(imghc2, 50, h - 80, 0);
			g.drawImage(imghc2, 90, h - 40, 0);
		}

		if (imghc3 != null) {
			g.drawImage(imghc3, 0, h - 75, 0);
			g.drawImage(imghc3, hw + 30, h - 80, 0);
		}

		if (ca != null) {
			for (int i = ca.length - 1; i >= 0; i--) {
				ca[i].paint(g);
			}
		}
		Paint.paintCmdBK(g, left, center, right);
	}

	void paintTuidoChebien(Graphics g, int indexSelectScr) {
		int y = yDefaultScr + hDefaultScr - 9;
		Res.frameMoney.drawFrame(0, xDefaultScr + 15, y + 1, 0, 36, g);
		BitmapFont.drawFontNumber(g, money[0] + "", 1, xDefaultScr + 27,
				y - 10, 0);
		// Right-aligns the second currency: its icon and number end 27 px from the popup's right
		// edge.
		int xm = xDefaultScr
				+ wDefaultScr
				- BitmapFont.m_bmNormalFont.stringWidth("" + money[1])
				- 27;
		Res.frameMoney.drawFrame(1, xm, y + 1, 0, 36, g);
		BitmapFont.drawFontNumber(g, money[1] + "", 0, xm + 12, y - 10, 0);

		if (tuido == null) {
			return;
		}
		// Slots with gia == -1 are empty and get no info panel; they are drawn as Res.imgO below.
		if (indexPhanScr == 0) {
			if (tuido[indexSelectScr].gia != -1) {
				tuido[indexSelectScr].paintInfor(g, xDefaultScr + 20,
						yDefaultScr + 78);
			}
		}
		// Slots are clipped to a 75 px band; the scroll offset applies only while the bag section
		// is active.
		g.setClip(0, yDefaultScr + 142, w, 75);
		if (indexPhanScr == 0) {
			g.translate(0, -Scroll.cmy);
		}
		for (byte i = 0; i < tuido.length; i++) {

			if (tuido[i] == null) {
				continue;
			}
			if (tuido[i].gia != -1) {
				tuido[i].paint(g);
			} else {
				g.drawImage(Res.imgO, tuido[i].x, tuido[i].y, 0);
			}

			if (indexPhanScr == 0
					&& indexSelectScr == i) {
				Paint.paintSelectDraw(g, tuido[i].x, tuido[i].y, tuido[i].w,
						tuido[i].h);
			}
		}

		// A bag smaller than maxTuido gets an extra icon centred on its last slot.
		if (tuido.length != maxTuido) {
			int lastIndex = tuido.length - 1;
			int xplus = tuido[lastIndex].x;
			Data.drawSmallImage(g, 1133, (tuido[lastIndex].w / 2) + xplus,
					(tuido[lastIndex].y + tuido[lastIndex].h / 2), 0, 3);
		}
	}

	void paintTuido(Graphics g, int indexSelectScr) {
		int y = yDefaultScr + hDefaultScr - 9;
		// Screen 44 shows contribution points in place of the two money amounts.
		if (SCR == SCR_KHOFAM) {
			BitmapFont.drawNormalFont(g,
					"Đ.Cống hiến: " + diemCH, xDefaultScr + 15,
					y - 15, 0, 0);
		} else {
			Res.frameMoney.drawFrame(0, xDefaultScr + 15, y + 1, 0, 36, g);
			BitmapFont.drawFontNumber(g, money[0] + "", 1, xDefaultScr + 27,
					y - 10, 0);
			int xm = xDefaultScr
					+ wDefaultScr
					- BitmapFont.m_bmNormalFont.stringWidth("" + money[1])
					- 27;
			Res.frameMoney.drawFrame(1, xm, y + 1, 0, 36, g);
			BitmapFont.drawFontNumber(g, money[1] + "", 0, xm + 12, y - 10, 0);
		}
		if (tuido == null) {
			return;
		}
		if (indexPhanScr == 0) {
			tuido[indexSelectScr].paintInfor(g, xDefaultScr + 20,
					yDefaultScr + 78);
		}
		g.setClip(0, yDefaultScr + 142, w, 75);
		if (indexPhanScr == 0) {
			g.translate(0, -Scroll.cmy);
		}
		for (byte i = 0; i < tuido.length; i++) {

			if (tuido[i] == null) {
				continue;
			}
			tuido[i].paint(g);

			if (indexPhanScr == 0
					&& indexSelectScr == i) {
				Paint.paintSelectDraw(g, tuido[i].x, tuido[i].y, tuido[i].w,
						tuido[i].h);
			}
		}
		if (tuido.length != maxTuido) {
			int lastIndex = tuido.length - 1;
			int xplus = tuido[lastIndex].x;
			Data.drawSmallImage(g, 1133, (tuido[lastIndex].w / 2) + xplus,
					(tuido[lastIndex].y + tuido[lastIndex].h / 2), 0, 3);
		}
	}

	void paintScrInforChar(Graphics g) {
		Paint.paintPopupScr(g, Char.gI().name);
		Char.gI().paintChar(g, xDefaultScr + 75, yDefaultScr + 65, (byte) 0);
		/* paint danh sach do mac */
		if (domac != null) {
			for (byte i = 0; i < domac.length; i++) {
				if (domac[i] == null) {
					continue;
				}
				domac[i].paint(g);

				if (indexPhanScr == 1
						&& indexSelectScr == i
						&& indexSelectScr <= domac.length - 1) {
					Paint.paintSelectDraw(g, domac[i].x, domac[i].y, domac[i].w,
							domac[i].h);
				}
			}
			if (indexPhanScr == 1 && indexSelectScr <= domac.length - 1) {
				domac[indexSelectScr].paintInfor(g, xDefaultScr + 20,
						yDefaultScr + 78);
			}
		}
		if (item != null) {
			item.paint(g);
			// Selection index 4 is the held item, after the worn pieces.
			if (indexPhanScr == 1 && indexSelectScr == 4) {
				Paint.paintSelectDraw(g, item.x, item.y, item.w, item.h);
				item.paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
			}
		}

		// The stat column starts 93 px in, one line every 13 px.
		int start = xDefaultScr + 93;
		int yText = yDefaultScr + 20;
		BitmapFont.drawNormalFont(g, Res.capdo + ": " + Char.gI().lv, start,
				yText, 0, 0);
		BitmapFont.drawNormalFont(g, Res.suckhoe + ": " + suckhoe + "/"
				+ maxSuckhoe, start, yText += 13, 0, 0);
		BitmapFont.drawNormalFont(g, Res.kinhnghiem + ": "
				+ Util.percent(EXP, maxEXP) + "%", start, yText += 13, 0, 0);
		BitmapFont.drawNormalFont(g, Res.gender + ": "
				+ Res.valueGender[Char.gI().gender], start, yText += 13, 0, 0);
		paintTuido(g, indexSelectScr);

	}

	void updateKeyScrInforFriend() {
		if (GameCanvas.isPointerClick) {
			for (byte i = (byte) (domac.length - 1); i >= 0; i--) {
				if (GameCanvas.isPointerReleased(domac[i].x, domac[i].y,
						domac[i].w, domac[i].h)) {
					indexSelectScr = i;
					break;
				}
			}
			// Checked after the worn pieces, so an item hit overrides any piece hit.
			if (GameCanvas.isPointerReleasedCmd(inforChar.item.x,
					inforChar.item.y, inforChar.item.w, inforChar.item.h)) {

				indexSelectScr = 4;
			}

		}
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			// Left and right cycle through the five slots 0 to 4.
			if (++indexSelectScr >= 5) {
				indexSelectScr = 0;
			}
		} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			if (--indexSelectScr < 0) {
				indexSelectScr = 4;
			}
		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			// Down moves by two within a column: even indices go 0, 2, 4 then back to 0; odd ones
			// go 1, 3 then back to 1.
			if (indexSelectScr % 2 == 0) {
				if (indexSelectScr + 2 < 6) {
					indexSelectScr += 2;
				} else {
					indexSelectScr = 0;
				}
			} else {
				if (indexSelectScr + 2 < 4) {
					indexSelectScr += 2;

				} else {
					indexSelectScr = 1;
				}
			}
		} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			// Up moves back by two; from the top row, index 0 wraps to 4 and index 1 wraps to 3.
			if (indexSelectScr - 2 > -1) {
				indexSelectScr -= 2;
			} else {
				if (indexSelectScr % 2 != 0) {
					indexSelectScr = 3;
				} else {
					indexSelectScr = 4;
				}

			}
		}

	}


	// cmnd


	void paintScrInforFriend(Graphics g) {
		byte i = 0;
		xCustomScr = xDefaultScr;
		yCustomScr = yDefaultScr;
		wCustomScr = wDefaultScr;
		hCustomScr = hDefaultScr/2 + 35;
		Paint.paintDefaultPopup(g, xCustomScr, yCustomScr, wCustomScr,hCustomScr);
		BitmapFont.drawBoldFont(g, inforChar.char1.name,hw, yDefaultScr + 5,0, 17);
		// --------------ve chu----------------
		int xVeChu = xDefaultScr + 85;
		int yVeChu = yDefaultScr + 65;
		if (inforChar == null) {
			return;
		}
   // char1 
		inforChar.char1.paintChar(g, xVeChu,yVeChu,(byte)0);

		if (inforChar.domac != null) {
			for (i = 0; i < inforChar.domac.length; i++) {
				if (inforChar.domac[i] == null) {
					continue;
				}
				inforChar.domac[i].paint(g);
				// indexSelectScr values from 0 to domac.length-1 select a domac slot, and 4
				// selects the item.
				if (indexSelectScr== i) {
					if(indexSelectScr <= inforChar.domac.length-1){
					Paint.paintSelectDraw(g, inforChar.domac[i].x,
							inforChar.domac[i].y, inforChar.domac[i].w,
							inforChar.domac[i].h);
					}
					
				}
			}
			if(indexSelectScr <= inforChar.domac.length-1){
				inforChar.domac[indexSelectScr].paintInfor(g, xDefaultScr+20, yDefaultScr + 78);
			}
			
		}
		if (inforChar.item != null) {
			inforChar.item.paint(g);
			if (indexSelectScr == 4) {
				Paint.paintSelectDraw(g, inforChar.item.x,inforChar.item.y, inforChar.item.w,inforChar.item.h);
				inforChar.item.paintInfor(g, xDefaultScr+20, yDefaultScr + 78);
			}
		}
		int yVeWord = yDefaultScr + 20;
		int xVechu = xDefaultScr + 110;
		BitmapFont.drawNormalFont(g, Res.capdo + ": " + inforChar.char1.lv,xVechu,
				yVeWord, 0, 0);
		yVeWord += 13;
		BitmapFont.drawNormalFont(g, Res.gender + ": "+Res.valueGender[inforChar.char1.gender],
				xVechu, yVeWord, 0, 0);
		if (idRing != -1) {
			yVeWord += 13;
			g.drawImage(Res.imgIconTim,xVechu, yVeWord+5,0);
			BitmapFont.drawNormalFont(g, ": "+pointLove, xVechu + Res.imgIconTim.getWidth()+5, yVeWord, 0,
					0);
			// Shifts the ring left of the centered name. For example, a 5-letter name gives
			// (5+1)*7/2 = 21, so the ring is drawn at hw-24.
			Res.frameRing.drawFrame(idRing, hw- (inforChar.char1.name.length()+1)*7/2-3,
					yDefaultScr + 5, 0, 17, g);
		}
	}
	void paintInforShow(Graphics g) {
		Paint.paintPopup(g, 8, 8, 40, 9,749220, 16449279, 4);
		g.setColor(0);
		g.fillRect(9, 10, 38, 5);
		// maxSuckhoe must be nonzero. For example, 5 of 10 health fills 19 of the 38 px bar.
		int wSuckhoe = suckhoe *38/maxSuckhoe;
		g.setColor(908281);
		g.fillRect(9, 10, wSuckhoe, 5);
		g.drawImage(Res.imgHeart, 8, 16,33);
		Paint.paintPopup(g, 49, 8, 13, 9,749220, 16449279, 4);
		g.setColor(0);
		g.fillRect(50, 10, 11, 5);
		 // The regeneration countdown is shown only while health is below its maximum.
		 if(suckhoe <maxSuckhoe)
		BitmapFont.drawFontSmall(g, ""+(timeHoiphucSK-runtimeHoiphuc),55,9, 2);
		// exp
		Paint.paintPopup(g, 8, 16, 54, 6,12081220, 16449279, 4);
		// maxEXP must be nonzero. For example, 3 of 10 gives 15 of 52 px.
		int wExp = (EXP *52/maxEXP);
		g.setColor(0);
		g.fillRect(9, 18, 52, 2);
		g.setColor(16187136);
		g.fillRect(9, 18, wExp, 2);
		// ve theo mua
		Res.frameSeason.drawFrame(mua, 65, 14, 0, 6, g);
		BitmapFont.drawFontChar(g, ngay+"", 82,6, 0);
		//ve phan clock
		BitmapFont.drawFontChar(g, gio+":"+phut +"  "+(thu == 1 ? "CN":"T"+thu),10,23, 0);
		//sucgio
		g.drawImage(Res.imgIconCoixaygio, 66, 23,0);
		BitmapFont.drawFontChar(g,sucgio+"",80,23, 0);
		//do he
		if(Res.imgDohethan !=null && GameCanvas.gameTick%10 >4){
			g.drawImage(Res.imgDohethan,95,23,17);
		}
		Paint.paintTimeGift(g, hw, 28);

		// tien va ngoc
		Res.frameMoney.drawFrame(0, w - 5, 15,0,10, g);
		BitmapFont.drawFontNumber(g, money[0] + "", 1,w - 17, 10, 1);
		Res.frameMoney.drawFrame(1, w - 5, 30,  0, 10, g);
		BitmapFont.drawFontNumber(g, money[1] + "", 0,w - 17, 25, 1);
		// level
		BitmapFont.drawFontNPC(g, "Lv " + Char.gI().lv, w - 10, 37,1);

		//chat
		if (Res.imgChat != null && GameCanvas.gameTick%10 >4) {
			g.drawImage(Res.imgChat, 10, 49, 6);
		}
		//quest
		if (Res.imgQuest != null && GameCanvas.gameTick%10 >4) {
			g.drawImage(Res.imgQuest, 40, 49, 6);
		}
		// A showMail of 2 satisfies both checks, so both mail frames are drawn.
		if((showMail ==0 || showMail ==2) && GameCanvas.gameTick%10 >4){
			// thu chua doc
			Res.frmMail.drawFrame(0, w - 5, 49,0, 10, g);
			
		}
		if((showMail >=1 )&& GameCanvas.gameTick%10 >4){
			// thu chua doc
			Res.frmMail.drawFrame(1, w - 24, 49,0, 10, g);
			
		}
	}

	/**
	 * Centers the camera on a pixel point and snaps there at once, with no easing. The visible
	 * tile range is counted in 24-pixel tiles.
	 */
	public static void loadCamera(int cmtX, int cmtY) {
		// Two spare tiles, plus one more when the width is not a multiple of 24. For example,
		// w=240 gives 12 and w=250 gives 13. The height gets no extra tile.
		gssw = (w / 24) + 2;
		gssh = (h / 24) + 2;
		if (w % 24 != 0) {
			gssw++;
		}
		cmxLim = Tilemap.w - GameScr.w;
		cmyLim = Tilemap.h - h;
		cmtoX = cmtX - hw;
		cmx = cmtoX;
		cmtoY = cmtY - hh;
		cmy = cmtoY;
		if (cmx < 0) {
			cmx = 0;
		}
		// This upper clamp runs after the lower one, so if the map is smaller than the screen,
		// cmxLim wins even when it is below zero.
		if (cmx > cmxLim) {
			cmx = cmxLim;
		}
		if (cmy < 0) {
			cmy = 0;
		}
		if (cmy > cmyLim) {
			cmy = cmyLim;
		}
		gssx = (cmx / 24);
		// gssxe and gssye are exclusive ends, cut to the map size in tiles.
		gssxe =(gssx  + gssw);
		if (gssx < 0) {
			gssx = 0;
		}
		if (gssxe > Tilemap.tmw) {
			gssxe = Tilemap.tmw;
		}
		gssy = (cmy / 24);
		gssye = (gssy + gssh);
		if (gssy < 0) {
			gssy = 0;
		}
		if (gssye > Tilemap.tmh) {
			gssye = Tilemap.tmh;
		}

	}

	/**
	 * Eases the camera toward (cmtoX, cmtoY) in 1/16-pixel fixed point, moving a quarter of the
	 * remaining distance per call. For a gap of 40 px, cmvx is 160, so cmx moves 10 px with no
	 * remainder. For a gap of 3 px, cmvx is 12, which stays in cmdx until it adds up to 16.
	 */
	public void updateCamera() {
		if (cmx != cmtoX || cmy != cmtoY) {
			cmvx = (cmtoX - cmx) << 2;
			cmvy = (cmtoY - cmy) << 2;
			cmdx += cmvx;
			// The arithmetic shift floors and the mask keeps the leftover 0..15, so small steps in
			// either direction are carried to the next frame instead of being lost.
			cmx += cmdx >> 4;
			cmdx &= 0xF;
			cmdy += cmvy;
			cmy += cmdy >> 4;
			cmdy &= 0xF;
			if (cmx < 0) {
				cmx = 0;
			}
			if (cmx > cmxLim) {
				cmx = cmxLim;
			}
			if (cmy < 0) {
				cmy = 0;
			}
			if (cmy > cmyLim) {
				cmy = cmyLim;
			}
		}
		// The visible tile range is recomputed every call, even when the camera is still, so it
		// follows any change to cmx or cmy made elsewhere.
		gssx = (cmx / 24);
		gssxe = gssx + gssw;
		if (gssx < 0) {
			gssx = 0;
		}
		if (gssxe > Tilemap.tmw) {
			gssxe = Tilemap.tmw;
		}
		gssy = (cmy / 24);
		gssye = (gssy + gssh);
		if (gssy < 0) {
			gssy = 0;
		}
		if (gssye > Tilemap.tmh) {
			gssye = Tilemap.tmh;
		}
	}

	/**
	 * Per-frame key handling. When isCaChar is false, all keys go to objFocus. Chat mode consumes
	 * keys before any movement.
	 */
	void updateKeyChar(){
		if (!isCaChar) {
			if (objFocus != null) {
				objFocus.updateKey();
			}
			return;
		}
		if (isChat) {
			if (GameCanvas.isPointer) {
				for (byte i = 0; i < Res.chat.length; i++) {
					// This hit box must match the tab rectangles drawn in paintChat (53 px apart,
					// 51x25).
					if (GameCanvas.isPointerReleasedCmd(i * 53, h
							- 80 - 10, 51, 25)) {
						indexTabChat = i;
						// Tab 1 uses Res.phichat as its placeholder text; every other tab shows
						// none.
						if (indexTabChat == 1) {
							tfChat.textDefault = Res.phichat;
						} else {
							tfChat.textDefault = Res.empty;
						}
						break;
					}
				}
			}
			if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				indexTabChat--;
				if (indexTabChat < 0) {
					indexTabChat = (byte) (Res.chat.length - 1);
				}
				if (indexTabChat == 1) {
					tfChat.textDefault = Res.phichat;
				} else {
					tfChat.textDefault = Res.empty;
				}
			} else if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				indexTabChat++;
				if (indexTabChat >= Res.chat.length) {
					indexTabChat = 0;
				}
				if (indexTabChat == 1) {
					tfChat.textDefault = Res.phichat;
				} else {
					tfChat.textDefault = Res.empty;
				}
			}
			if(tfChat != null){
				tfChat.update();
			}
			return;
		}
		if(Char.gI().act == 11){
			if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
				GameCanvas.keyPressed[GameCanvas.FIRE] = false;
				if(objFocus != null){
					objFocus.perform();
				}
			}
		}
		// A cancau other than -1 means the character is fishing.
		if (Char.gI().cancau != -1) {
			// dang cau ca
			if (!isChat) {
				if(!GameCanvas.keyPressed[19]){
					for(byte i = 1 ; i < 10 ;i++){
						if(GameCanvas.keyPressed[i]){
							// neu bam 1 so thi me cho chat
							loadChat();
							// i+48 turns digit key i into its character code, '1' to '9', so the
							// typed digit starts the message.
							tfChat.keyPressed(i+48);
							GameCanvas.clearKeyPressed();
							break;
						}
					}
				}else{
					GameCanvas.keyPressed[19] = false;
					loadChat();
					GameCanvas.clearKeyPressed();
				}
			}
			if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				// Leaving fishing resets cancau, returns to act 8, tells the server, and restores
				// the soft keys.
				Char.gI().cancau = -1;
				Char.gI().act = 8;
				Char.gI().x = Tilemap.tileOfPixel(Char.gI().x) - 12;
				GlobalService.gI().loadUserMove();
				GlobalService.gI().cauca(4, -1);
				left = cmdMenu;
				right = cmdFocus;
				center = null;
			} else if (!isChat && GameCanvas.keyPressed[GameCanvas.SAO]) {
				GameCanvas.keyPressed[GameCanvas.SAO] = false;
				loadScrInforChar();
			} else if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
				GameCanvas.keyPressed[GameCanvas.FIRE] = false;
				if (Char.gI().act == 8 && Char.gI().cancau != -1) {
					// Casting costs 5 health. Nothing is sent when hetSuckhoe(5) reports too
					// little.
					if(hetSuckhoe(5)) return;
					GameScr.suckhoe-=5;
					Char.gI().fAction = 0;
					Char.gI().act = 16;
					Char.gI().f = 4;
					Char.gI().tick = 0;
					GlobalService.gI().cauca(1, -1);
				} else {
					Char.gI().fAction = 0;
					Char.gI().act = 19;
					Char.gI().tick = 0;
					GlobalService.gI().cauca(2, -1);
				}
			} else if (GameCanvas.keyPressed[0]) {
				GameCanvas.keyPressed[0] = false;
				loadScrChatFull((byte) 2);
			}else if(GameCanvas.keyPressed[GameCanvas.THANG]){
				GlobalService.gI().sendCmd(-23,4);
				GameCanvas.startWaitDlg();
			}
		} else if(Char.gI().act == 8){
			if (!isChat) {
				if(!GameCanvas.keyPressed[19]){
					for(byte i = 1 ; i < 10 ;i++){
						if(GameCanvas.keyPressed[i]){
							// neu bam 1 so thi me cho chat
							loadChat();
							tfChat.keyPressed(i+48);
							GameCanvas.clearKeyPressed();
							break;
						}
					}
				}else{
					GameCanvas.keyPressed[19] = false;
					loadChat();
					GameCanvas.clearKeyPressed();
				}
			}	
			// The first press of a new direction only turns the character and refreshes the farm
			// commands. Holding the same direction starts walking (act 9).
			if (GameCanvas.keyHold[GameCanvas.UP]) {
				if(Char.gI().dir != 1){
					Char.gI().dir = 1;
					testCmdNongtrai();
				}else{
					vCmdNongtrai.clear();
					Char.gI().v = -Char.gI().vDefault;
					Char.gI().act = 9;
					GlobalService.gI().loadUserMove();
				}
			} else if (GameCanvas.keyHold[GameCanvas.DOWN]) {
				if (Char.gI().dir != 2) {
					Char.gI().dir = 2;
					testCmdNongtrai();
				} else {
					vCmdNongtrai.clear();
					Char.gI().v = Char.gI().vDefault;
					Char.gI().act = 9;
					GlobalService.gI().loadUserMove();
				}
			} else if (GameCanvas.keyHold[GameCanvas.LEFT]) {
				if (Char.gI().dir != 0) {
					Char.gI().dir = 0;
					testCmdNongtrai();
				} else {
					vCmdNongtrai.clear();
					Char.gI().v = -Char.gI().vDefault;
					Char.gI().act = 9;
					GlobalService.gI().loadUserMove();
				}
			} else if (GameCanvas.keyHold[GameCanvas.RIGHT]) {
				if (Char.gI().dir != -1) {
					Char.gI().dir = -1;
					testCmdNongtrai();
				} else {
					vCmdNongtrai.clear();
					Char.gI().v = Char.gI().vDefault;
					Char.gI().act = 9;
					GlobalService.gI().loadUserMove();
				}
			} else if (!isChat && GameCanvas.keyPressed[GameCanvas.SAO]) {
				GameCanvas.keyPressed[GameCanvas.SAO] = false;
				loadScrInforChar();
			} else if(GameCanvas.keyPressed[GameCanvas.FIRE]){
				GameCanvas.keyPressed[GameCanvas.FIRE] = false;
				if (objFocus != null) {
					objFocus.perform();
				}
			}  else if (GameCanvas.keyPressed[0]) {
				GameCanvas.keyPressed[0] = false;
				loadScrChatFull((byte) 2);
			}else if(GameCanvas.keyPressed[GameCanvas.THANG]){
				GlobalService.gI().sendCmd(-23,4);
				GameCanvas.startWaitDlg();
			}
		}
		// While walking, a change of direction is sent to the server at once. Holding the same
		// direction only keeps the speed.
		if (Char.gI().act == 9) {
			if (GameCanvas.keyHold[GameCanvas.UP]) {
				if (Char.gI().dir != 1) {
					Char.gI().dir = 1;
					GlobalService.gI().loadUserMove();
				} else {
					Char.gI().v = -Char.gI().vDefault;
					Char.gI().act = 9;
				}
			} else if (GameCanvas.keyHold[GameCanvas.DOWN]) {
				if (Char.gI().dir != 2) {
					Char.gI().dir = 2;
					GlobalService.gI().loadUserMove();
				} else {
					Char.gI().v = Char.gI().vDefault;
					Char.gI().act = 9;
				}
			} else if (GameCanvas.keyHold[GameCanvas.LEFT]) {
				if (Char.gI().dir != 0) {
					Char.gI().dir = 0;
					GlobalService.gI().loadUserMove();
				} else {
					Char.gI().v = -Char.gI().vDefault;
					Char.gI().act = 9;
				}
			} else if (GameCanvas.keyHold[GameCanvas.RIGHT]) {
				if (Char.gI().dir != -1) {
					Char.gI().dir = -1;
					GlobalService.gI().loadUserMove();
				} else {
					Char.gI().v = Char.gI().vDefault;
					Char.gI().act = 9;
				}
			}
		}
	}
	private void loadChat() {
		// The callback sends only text that is not blank. It chats on channel 0 and shows the
		// bubble over the character.
		GameMidlet.instance.openAndroidTextBox("Chat Khu Vực", Res.empty, 50, 0, new IActionWithParam() {
			@Override
			public void perform(Object... params) {
				String str = params[0].toString();
				if (str != null && str.trim().length() != 0) {
					GlobalService.gI().chat((byte) 0, str);
					Char.gI().startChat(str);
				}
			}
		}, null);
	}
	void paintChat(Graphics g) {
		if (isChat) {
			if(tfChat != null){
				for (byte i = 0; i < Res.chat.length; i++) {
					if(i == indexTabChat){
						Paint.paintPopupRect(g, i * 53, h - 80 - 10, 51, 25,
								0xFFFFAA, 0xCC6644);
					}else{
						Paint.paintDefaultPopupRect(g, i * 53,h - 80 - 10, 51,25);
					}
					BitmapFont.drawBoldFont(g, Res.chat[i],i * 53+ 25,h - 80 - 10 + 8, Paint.colorFonTab,3);
				}
				Paint.paintDefaultPopupRect(g, tfChat.x - 10, h - 80+ 25 - 10, tfChat.width + 20, 30);
				tfChat.paint(g);
			}
			
		}

	}

	
	// 0: the gioi
	// 1: bang
	// 2: rieng
  
	/**
	 * vChatThegioi holds (sender prefix, message) pairs, so it needs at least two elements. The
	 * pair slides in from w at 40 px per tick, holds at x=5 for 25 ticks, then scrolls left 2 px
	 * per tick.
	 */
	public void updateChatThegioi()
	{
		if (vChatThegioi == null || vChatThegioi.size() == 0)
			return;
		if (tickChat > 0)
		{
			tickChat--;
			if (tickChat == 0)
			{
				// Dropping below zero sends the next step down the slow-scroll branch. Left at 5,
				// the slide-in branch would snap it back to 5 and restart the 25-tick hold
				// forever.
				xChat = -1;
			}
		}
		if (tickChat == 0)
		{
			if (xChat > 0)
			{
				xChat -= 40;
				if (xChat <= 5)
				{
					tickChat = 25;
					xChat = 5;
				}
			}
			else xChat -= 2;
		}
		// The ticker pair is removed only once the sender and the message have both scrolled fully
		// off the left edge; both are measured with the normal font, as a pair.
		if (xChat <= -(BitmapFont.m_bmNormalFont.stringWidth(vChatThegioi.elementAt(1).toString()) + BitmapFont.m_bmNormalFont.stringWidth(vChatThegioi.elementAt(0).toString())))
		{
			xChat = w;
			tickChat = 0;
			vChatThegioi.removeElementAt(0);
			vChatThegioi.removeElementAt(0);
		}
	}

	public void paintChatThegioi(Graphics g)
	{
		if (vChatThegioi == null || vChatThegioi.size() == 0)
			return;
		Util.resetTrans(g);
		Paint.paintPopup(g, 2, 1, w - 4, 20, 0xffffff, 0);
		g.setClip(4, 1, w - 3, 20);
		BitmapFont.drawBoldFont(g, vChatThegioi.firstElement().toString(), xChat, 11, 0, 6);
		BitmapFont.drawNormalFont(g, vChatThegioi.elementAt(1).toString(), xChat + BitmapFont.m_bmFont.stringWidth(vChatThegioi.firstElement().toString()), 11, 0, 6);
	}


	public void loadScrChatFull(byte b)
	{
		indexTypeTabChat = b;
		indexPhanScr = 0;

		// SCR 4 routes input to updateKeyScrChatFull in updateKeyScr.
		SCR = SCR_CHATFULL;
		openScrTime = System.currentTimeMillis();
		// The text field is reused across openings and only repositioned at the bottom of the
		// screen area.
		if (tfChat == null)
		{
			tfChat = new TField(Res.empty, 50, 0);
		}
		tfChat.width = wDefaultScr - 10;
		tfChat.height = 20;
		tfChat.x = xDefaultScr + 5;
		tfChat.y = yDefaultScr + hDefaultScr - tfChat.height + 5;
		tfChat.textDefault = Res.empty;
		if(indexTypeTabChat == 0)
			tfChat.textDefault = Res.phichat;
		right = new Command((byte) 2, new IAction()
		{
			public void perform()
			{
				tfChat = null;
				if (indexOdat != -1)
				{
					testCmdNongtrai();
				}
				doBackGameScr();
				vChatThegioi = null;
				// On close, only the 5 newest private conversations are kept; the oldest are
				// dropped from the front.
				while(vChat[2].size()>5)
				{
					vChat[2].removeElementAt(0);
				}
			}
		});

		center = chatCmd = new Command((byte) 1, new IAction()
		{
			public void perform()
			{
				// chat rieng
				if (indexTypeTabChat == 2)
				{
					if (vChat[2].size() == 0)
					{
						// With no private conversations open, the center key offers the friend
						// list instead of sending.
						GameCanvas.startOKCancelDlg("Hiện bạn đang không có chat riêng với ai, bạn có muốn lấy danh sách bạn bè để chat riêng không?", new Command((byte) 1, new IAction()
						{
							public void perform()
							{
								loadScrFriend();
								GameCanvas.endDlg();
							}
						}));
					}
					else
					{
						String messageChat = tfChat.getText().trim();
						if (messageChat.compareTo("") == 0)
							return;
						Chatrieng c = (Chatrieng) vChat[2]
								.elementAt(indexTabChatRieng);
						c.chat(Char.gI().name + ": " + messageChat);
						Scroll.scrollVector(c.vChat.size());
						indexSelectScr = c.vChat.size() - 1;
						GlobalService.gI().chatRieng(c.userID,
								messageChat);
						tfChat.setText("");
					}
				}
				// After a private send the field has been cleared, so this returns before the
				// guild and world branches run.
				if (tfChat.getText().trim().compareTo("") == 0)
					return;
				if (indexTypeTabChat == 1)
				{
					// bang
					String[] chatStr = BitmapFont.m_bmNormalFont
							.splitFontBStrInLine(
									Char.gI().name + ": " + tfChat.getText(),
									170);
					for (byte i = 0; i < chatStr.length; i++)
						vChat[1].addElement(chatStr[i]);
					Scroll.scrollVector(vChat[1].size());
					indexSelectScr = vChat[1].size() - 1;
					GlobalService.gI().chat((byte) 2, tfChat.getText());
					tfChat.setText("");
				} else if (indexTypeTabChat == 0)
				{
					// Only the local echo depends on money[1] being at least 10. The world message
					// is sent to the server either way.
					if (money[1] >= 10)
					{
						String[] chatStr = BitmapFont.m_bmNormalFont
                                .splitFontBStrInLine(
										Char.gI().name + ": " + tfChat.getText(),
                                        170);
						for (byte i = 0; i < chatStr.length; i++)
							vChat[0].addElement(chatStr[i]);
						addChatTheGioi(Char.gI().name + ": ", tfChat.getText());
						Scroll.scrollVector(vChat[0].size());
						indexSelectScr = vChat[0].size() - 1;
					}
					GlobalService.gI().chat((byte) 1, tfChat.getText());
					tfChat.setText("");
				}
			}
		});
		tfChat.defaultCmd = chatCmd;
		left = null;
		if (indexTypeTabChat == 2)
		{
			if (vChat[2].size() > 0)
			{
				Scroll.initVector(
						((Chatrieng) vChat[2].elementAt(indexTabChatRieng)).vChat,
						15, Paint.hScrTab - 40);
			}
		} else
			Scroll.initVector(vChat[indexTypeTabChat], 15, Paint.hScrTab
					- 20);
		Res.imgChat = null;
	}

	public void updateChatFull()
	{
		if (vChat == null)
			return;
		// Each history is capped at 25 lines, dropping the oldest first.
		for (byte i = 0; i < vChat[2].size(); i++)
		{
			Chatrieng c = (Chatrieng) vChat[2].elementAt(i);
			while (c.vChat.size() > 25)
			{
				c.vChat.remove(0);
			}
		}
		while (vChat[1].size() > 25)
		{
			vChat[1].removeElementAt(0);
		}
		while (vChat[0].size() > 25)
		{
			vChat[0].removeElementAt(0);
		}
	}

	public void updateKeyScrChatFull()
	{
		if (GameCanvas.isPointerDown == false
				&& GameCanvas.isPointerReleased(xDefaultScr + 15,
						yDefaultScr + (indexTypeTabChat == 2 ? 72 : 50),
						wDefaultScr - 30, Paint.hScrTab
								- (indexTypeTabChat == 2 ? 40 : 17)))
			Scroll.scrollPointer();
		if (GameCanvas.isPointerClick)
		{
			for (byte i = 0; i < Res.trochuyen.length; i++)
				if (GameCanvas.isPointerReleasedCmd(xDefaultScr + 15 + i * 29,
						yDefaultScr + 22, 24, 24))
				{
					indexTypeTabChat = i;
					indexPhanScr = 0;
					chatFocus[i] = false;
					if(i != 2){
						Scroll.initVector(vChat[i], 15, Paint.hScrTab
							- 20);
					}
					else{
						if(vChat[2].size()>0)
							Scroll.initVector(((Chatrieng)vChat[2].elementAt(indexTabChatRieng)).vChat, 15, Paint.hScrTab
							- 40);
					}
					Scroll.scrollVectorMax();
					if(indexTypeTabChat == 0)
						tfChat.textDefault = Res.phichat;
					else tfChat.textDefault = Res.empty;
					break;
				}
			if (GameCanvas.isPointerReleasedCmd(xCloseTab - Res.iconMenuWidth,
					yCloseTab, Res.iconMenuWidth, Res.iconMenuHeight))
			{
				// Closing the last private conversation first switches back to the world tab,
				// because the private tab has nothing left to show.
				if (vChat[2].size() == 1)
				{
					indexTypeTabChat = 0;
					indexPhanScr = 0;
					indexTabChatRieng = 0;
				}
				if (vChat[2].size() > 0)
				{
					// The selection resets to the first tab, since the removed index may now be
					// out of range.
					vChat[2].removeElementAt(indexTabChatRieng);
					indexTabChatRieng = 0;

				}
			} else
			{
				int x = xDefaultScr + 16;
				for (byte i = 0; i < vChat[2].size(); i++)
				{
					Chatrieng c = (Chatrieng) vChat[2].elementAt(i);
					if (GameCanvas.isPointerReleasedCmd(x, yDefaultScr + 49,
							c.getW(), 20))
					{
						indexTabChatRieng = i;
						indexPhanScr = 1;
						Scroll.initVector(c.vChat, 15, Paint.hScrTab - 40);
						Scroll.scrollVectorMax();
						setWTabChatRieng(indexTabChatRieng);
						break;
					} else
						x += c.getW();
				}
			}
		}
		if (tfChat != null)
			tfChat.update();
	}

	public void setWTabChatRieng(byte index)
	{
		indexTabChatRieng = index;
		Chatrieng c = (Chatrieng) vChat[2].elementAt(index);
		c.isFocus = false;
		int wMin = BitmapFont.m_bmFont.stringWidth(c.name) + Res.iconMenuWidth;
		// Tabs share 175 px. If the selected name fits an equal share, all tabs get 175/n.
		// Otherwise, with 3 tabs and wMin=80, the others get (175-82)/2=46 and the selected tab
		// 175-92=83, so the total stays exactly 175.
		if (wMin <= 175 / vChat[2].size())
		{
			for (byte i = 0; i < vChat[2].size(); i++)
			{
				((Chatrieng) vChat[2].elementAt(i)).setW(175 / vChat[2].size());
			}
		} else
		{
			c.setW(wMin + 2);
			int wMax = 175 - wMin - 2;
			int w = wMax / (vChat[2].size() - 1);
			for (byte i = 0; i < vChat[2].size(); i++)
			{
				if (i != indexTabChatRieng)
				{
					((Chatrieng) vChat[2].elementAt(i)).setW(w);
				}
			}
			((Chatrieng) vChat[2].elementAt(indexTabChatRieng)).setW(175
					- w * (vChat[2].size() - 1));
		}
	}

	public void paintScrChatFull(Graphics g)
	{
		int indexSelect = -1;
		// The tab icon is highlighted only while focus is on the icon row (indexPhanScr 0).
		// Selecting a private tab sets indexPhanScr to 1.
		if (indexPhanScr == 0)
			indexSelect = indexTypeTabChat;
		Paint.paintPopupScr(g, Res.trochuyen[indexTypeTabChat]);

		for (byte i = 0; i < 3; i++)
		{
			g.drawImage(Res.imgO, xDefaultScr + 15 + i * 29, yDefaultScr + 22,
					0);
			// A tab with unread chat blinks, showing its icon on 4 of every 8 ticks.
			if(Res.frmChat != null && (!chatFocus[i] || (chatFocus[i] && GameCanvas.gameTick % 8 >= 4)))
				Res.frmChat.drawFrame(Paint.getChatIcon(i),
						xDefaultScr + 15 + 12 + i * 29, yDefaultScr + 22 + 12,
						0, 3, g);
			if (indexSelect == i)
				Paint.paintSelectDraw(g, xDefaultScr + 15 + i * 29,
						yDefaultScr + 22, 24, 24);
		}

		g.setColor(Paint.colorDrawRect);
		g.drawRoundRect(xDefaultScr + 15, yDefaultScr + 49, wDefaultScr - 30,
				Paint.hScrTab - 7, 10, 10);
		if (tfChat != null)
			tfChat.paint(g);
		if (indexTypeTabChat == 2)
		{
			xCloseTab = 0;
			yCloseTab = 0;
			int xp = xDefaultScr + 16;
			for (byte i = 0; i < vChat[2].size(); i++)
			{
				Chatrieng c = (Chatrieng) vChat[2].elementAt(i);
				if (indexTabChatRieng == i)
				{
					Paint.paintPopupRect(g, xp, yDefaultScr + 49, c.getW(), 20,
							0xffe9a4, Paint.colorFonTab);
					xCloseTab = xp + c.getW();
					yCloseTab = yDefaultScr + 49;
				} else
				{
					Paint.paintPopupRect(g, xp, yDefaultScr + 49, c.getW(), 20,
							c.isFocus ? 0xf9a93d : Paint.colorTab,
							Paint.colorFonTab);
				}
				// Names wider than their tab are not drawn.
				if (BitmapFont.m_bmFont.stringWidth(c.name) <= c.getW())
				{
					if (indexTabChatRieng == i)
					{
						// The selected tab centres its name in the space left of the close icon.
						BitmapFont.drawBoldFont(g, c.name, xp + (c.getW() - Res.iconMenuWidth)/2, yDefaultScr + 60,
								Paint.colorFonTab, 3);
					} else
					{
						BitmapFont.drawBoldFont(g, c.name, xp + c.getW() / 2,
								yDefaultScr + 60, Paint.colorFonTab,
								3);
					}
				}
				xp += c.getW();
			}
			// The close icon is drawn at the right edge of the selected tab. updateKeyScrChatFull
			// hit-tests the iconMenuWidth pixels to the left of xCloseTab, which paint sets on
			// each frame.
			if (xCloseTab != 0 && yCloseTab != 0)
				Res.frameIconMenu.drawFrame(2, xCloseTab, yCloseTab, 0,
						24, g);
		}
		// The private tab reserves a 20 px strip for conversation tabs, so its message area starts
		// 22 px lower and is 23 px shorter. The pointer region in updateKeyScrChatFull and the
		// Scroll.initVector heights follow the same split.
		g.setClip(xDefaultScr + 15, yDefaultScr + (indexTypeTabChat == 2 ? 72
				: 50), wDefaultScr - 30, Paint.hScrTab
				- (indexTypeTabChat == 2 ? 40 : 17));
		// Rows are 15 px apart, matching the row height given to Scroll.initVector.
		g.translate(0, -Scroll.cmy);
		if (indexTypeTabChat == 2 && vChat[2].size() > 0)
		{
			Chatrieng c = (Chatrieng) vChat[2].elementAt(indexTabChatRieng);
			for (byte i = 0; i < c.vChat.size(); i++)
			{
				BitmapFont.drawNormalFont(g, c.vChat.elementAt(i).toString(),
						xDefaultScr + 18, yDefaultScr + 72 + 15 * i, 0,
						0);
			}
		} else
		{

			for (byte i = 0; i < vChat[indexTypeTabChat].size(); i++)
			{
				BitmapFont.drawNormalFont(g, vChat[indexTypeTabChat].elementAt(
						i).toString(), xDefaultScr + 18, yDefaultScr + 50
						+ 15 * i, 0, 0);
			}
		}
	}
  
  

	/**
	 * Handlers that return nothing, and SCR values with no case, fall through to false.
	 */
	boolean updateKeyScr()
	{
		switch (SCR)
		{
		case SCR_INFORCHAR:
			return updateKeyScrInforChar();
		case SCR_HATGIONG:
			return updateKeyScrHatgiong();
		case SCR_SHOP:
			return updateKeyScrShop();
		case SCR_PHANBON:
			return updateKeyScrPhanbon();
		case SCR_CHATFULL:
			updateKeyScrChatFull();
			break;
		case SCR_FRIEND:
			return updateKeyScrFriend();
		case SCR_MAIL:
			return updateKeyScrMail();
		case SCR_NHATKY:
			return updateKeyScrNhatky();
		case SCR_KHO:
			return updateKeyScrKho();
		case SCR_TOP:
			return updateKeyScrTop();
		case SCR_LICH:
			return updateKeyScrLich();
		case SCR_KHUVUC:
			updateKeyScrKhuvuc();
			break;
		case SCR_GIANHANGTUDO:
			return updateKeyScrGianhangTudo();
		case SCR_MUAHANGTUDO:
			return updateKeyScrMuahangTudo();
		case SCR_TANGQUA:
			updateKeyScrTangqua();
			break;
		case SCR_QUATANG:
			return updateKeyScrQuatang();
		case SCR_QUEST:
			return updateKeyScrQuest();
		case SCR_OPEN_POCKET:
			updateKeyScrOpenPocket();
			break;
		case SCR_TOP_EVENT:
			updateKeyScrTopEvent();
			break;
		case SCr_QUATANG_EVENT:
			updateKeyScrQuatangEvent();
			break;
		case SCR_NAUAN:
			updateKeyScrNauan();
			break;
		case SCR_LISTCT:
			updateKeyScrListCT();
			break;
		case SCR_EPDA:
			updateKeyScrEpda();
			break;
		case SCR_BODA:
			updateKeyScrBoda();
			break;
		case SCR_LISTCXG:
			updateKeyScrListCXG();
			break;
		case SCR_SPCXG:
			updateKeyScrSPCXG();
			break;
		case SCR_INFORVATNUOI:
			return updateKeyScrInforVatnuoi();
		case SCR_SHOWTIMECXG:
			updateKeyScrShowTimeCXG();
			break;
		case SCR_INFORFRIEND:
			updateKeyScrInforFriend();
			break;
		case SCR_APTRUNG:
			updateKeyScrAptrung();
			break;
		case SCR_CA:
			updateKeyScrCa();
			break;
		case SCR_THACA:
			updateKeyScrThaca();
			break;
		case SCR_NGOCMATTROI:
			updateKeyScrNgocmattroi();
			break;
		case SCR_NANGCAPDO:
			updateKeyScrNangcapdo();
			break;
		case SCR_CTNANGCAPDO:
			updateKeyScrCTNangcapdo();
			break;
		case SCR_QUAYSO:
			updateKeyScrQuayso();
			break;
		case SCR_THUCANDUDO:
			updateKeyScrThucanDudo();
			break;
		case SCR_OANTUTI:
			updateKeyScrOantuti();
			break;
		case SCR_HUONGDAN:
			return updateKeyScrHuongdan();
		case SCR_TAOFAM:
			updateKeyScrTaoFam();
			break;
		case SCR_TIMFAM:
			updateKeyScrTimFam();
			break;
		case SCR_THONGBAOFAM:
			updateKeyScrThongbaoFam();
			break;
		case SCR_QUANLYFAM:
			updateKeyScrQuanlyFam();
			break;
		case SCR_KHOFAM:
			updateKeyScrKhoFam();
			break;
		case SCR_DATCUOC:
			updateKeyScrDatCuoc();
			break;
		case SCR_DUANGUA:
			updateKeyScrDuaNgua();
			break;
			case SCR_REGISTER:
				updateKeyScrDangKyThongTingGhepDoi();
				break;
			case SCR_LISTDANGKYGHEPDOI:
				updateKeyScrListdangkyghepdoi();
				break;
			case SCR_THONGTINCANHANGHEPDOI:
				updateKeyScrThongTinCaNhanGhepDoi();
				break;
			case SCR_LISTKICKWEDDING:
				updateKeyScrListKickwedding();
				break;
			case SCR_THONGTINCAPDOI:
				updateKeyScrThongTinCapDoi();
				break;
			case SCR_THONGTINTHUEOSIN:
				return updateKeyScrThongTinThueOsin();
			case SCR_CHECKCONGVIECOSIN:
				return updateKeyScrCheckCongViecOsin();
			case SCR_CHOANMACDOOSIN:
				return updateKeyScrChoAnMacDoOsin();
			case SCR_KHOOSIN:
				return updateKeyScrKhoOsin();
			case SCR_DECO_FLOOR:
				return updateKeyScrDecoFloor();
			case SCR_KHO_CUSTOM:
				updateKeyScrKhoQuanAo();
				break;
			case SCR_GAPCHA:
				updateKeyScrGapcha();
				break;
			case SCR_INFORGAPCHA:
				updateKeyScrGapchaInfor();
				break;
			case SCR_DECO_GARDEN:
				return updateKeyScrDecoGarden();
		}
		return false;
	}

	public void loadScrDoiMKKho()
	{
		IActionWithParam ac = new IActionWithParam() {
			@Override
			public void perform(Object... p) {
				String oldPass = p[0].toString();
				String newPass = p[1].toString();
				// Both passwords must be non-empty before the request is sent.
				if (!oldPass.isEmpty() && !newPass.isEmpty()) {
					GlobalService.gI().doiMKKho(oldPass, newPass);
					doBackGameScr();
					GameCanvas.startWaitDlg();
				} else {
					GameCanvas.startOKDlg("Xin điền đầy đủ thông tin!");
				}
			}
		};
		
		GameMidlet.instance.openChangePassTextBox(ac, null);
	}
	
	public boolean setCmdUpgradePocket(boolean right)
	{
		// This applies only when the last pocket slot is selected and more pockets can still be
		// bought. The center key then requests the upgrade from the server.
		if(indexSelectScr == tuido.length - 1 && tuido.length < maxTuido)
		{
			left = null;
			if(right)
				GameScr.this.right = null;
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					GameCanvas.startWaitDlg();
					GlobalService.gI().sendCmd(-6, 3);
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * In panel 0, indexSelectScr indexes tuido. In panel 1 it indexes domac, except that 4 stands
	 * for the separate item slot.
	 */
	/**
	 * A value of -1 means the tool is not owned; the hammer and axe commands stop with a dialog
	 * instead of sending.
	 */
	/**
	 * While this stays 100, a second tap on an already selected tuido slot runs the center
	 * command.
	 */

	/**
	 * Offers the upgrade only when the last kho slot is selected and the count is still below the
	 * maximum. Returns true when it replaced the soft keys.
	 */
	public boolean setCmdUpgradeKhoQuanAo() {
		if (indexSelectScr == GameScr.khoQuanAo.length - 1) {
			if (GameScr.khoQuanAo.length < GameScr.maxKhoQuanAo) {
				this.left = null;
				this.right = null;
				this.center = new Command((byte) 1, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().sendCmd(-88, 1);
					}
				});
				return true;
			}
		}
		return false;
	}

	public boolean setCmdUpgradeKho() {
		if (indexSelectScr == GameScr.kho.length - 1) {
			if (GameScr.kho.length < GameScr.maxKho) {
				this.left = null;
				this.right = null;
				this.center = new Command((byte) 1, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().sendCmd(-18, 1);
					}
				});
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the soft-key commands from the current selection on every call; always returns
	 * true.
	 */
	private boolean updateKeyScrInforCharQuest() {
		// With an empty tuido nothing below may index it, so the update is skipped.
		if (GameScr.tuido == null || GameScr.tuido.length == 0) {
			return true;
		}
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
				// Scans from the last slot and stops at the first hit, so a later slot wins where
				// hit areas overlap.
				for (int i = GameScr.tuido.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(GameScr.tuido[i].x, GameScr.tuido[i].y, GameScr.tuido[i].w,
							GameScr.tuido[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							// The first tap only selects; a repeat tap on the same slot uses it.
							if (this.center != null && GameScr.idCutScreen == 100) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 0) {
							GameScr.indexPhanScr = 0;
							// Entering panel 0 resizes the scroll to the tuido count, 3 per row.
							GameScr.initScroll(GameScr.tuido.length, 3);
						}
						break;
					}
				}
				// This loop runs even after a tuido hit, so overlapping hit areas let the later
				// match decide the panel. domac and item have no null check here.
				for (int i = GameScr.domac.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleasedCmd(GameScr.domac[i].x, GameScr.domac[i].y, GameScr.domac[i].w,
							GameScr.domac[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							if (this.center != null) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 1) {
							GameScr.indexPhanScr = 1;
							Scroll.reset();
						}
						break;
					}
				}
				// The item slot has no select-first step, so its center command runs on the first
				// tap.
				if (GameCanvas.isPointerReleasedCmd(GameScr.item.x, GameScr.item.y, GameScr.item.w, GameScr.item.h)) {
					GameScr.indexSelectScr = 4;
					if (this.center != null) {
						this.center.action.perform();
					}
					if (GameScr.indexPhanScr != 1) {
						GameScr.indexPhanScr = 1;
						Scroll.reset();
					}
				}
			}
		}
		// From here on, indexSelectScr must be a valid tuido index whenever indexPhanScr is 0.
		if (GameScr.indexPhanScr == 0) {
			// When the pocket upgrade claims the keys, the item commands are not built.
			if (!this.setCmdUpgradePocket(true)) {
				this.left = null;
				if (GameScr.tuido[indexSelectScr].id != -1) {
					this.left = new Command((byte) 2, new IAction() {
						@Override
						public void perform() {
							// The index is read when OK is pressed, not when this command is
							// built.
							GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
								@Override
								public void perform() {
									GlobalService.gI().vutboItem(GameScr.indexSelectScr);
								}
							}));
						}
					});
				}
				// Cleared first so an item with no use gets no center key.
				this.center = null;
				if (GameScr.tuido[indexSelectScr].typeItem == 4) {
					// typeItem 4 must mean the slot holds an Items, or this cast throws.
					if (((Items) GameScr.tuido[indexSelectScr]).type == 6) {
						this.center = new Command((byte) 100, new IAction() {
							@Override
							public void perform() {
								// Health is checked before tool ownership. suckhoe is lowered
								// locally right after sending, without waiting for a reply.
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[1] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Búa, hãy đi mua Búa tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					} else if (((Items) GameScr.tuido[indexSelectScr]).type == 7) {
						this.center = new Command((byte) 101, new IAction() {
							@Override
							public void perform() {
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[0] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Rìu, hãy đi mua Rìu tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					}
				}
				// This check cannot match types 6 or 7, and its else branch only handles typeItem
				// 0, so a tool command set above is kept.
				if (GameScr.tuido[indexSelectScr].typeItem == 6 || GameScr.tuido[indexSelectScr].typeItem == 3
						|| GameScr.tuido[indexSelectScr].typeItem == 2
						|| (GameScr.tuido[indexSelectScr].typeItem == 4
								&& (((Items) GameScr.tuido[indexSelectScr]).type == 4
										|| ((Items) GameScr.tuido[indexSelectScr]).type == 9))) {
					this.center = new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startWaitDlg();
							if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 3
									&& GameScr.tuido[GameScr.indexSelectScr].id == 11) {
								blindCloseBtn = true;
								blindCheckBtn = false;
							}
							GlobalService.gI().sudungItem(indexSelectScr);
						}
					});
					// The blind flag is cleared on the first pass, so blindCheckBtn is raised only
					// once per flagged item.
					if (GameScr.tuido[indexSelectScr].blind && GameScr.tuido[indexSelectScr].typeItem == 3
							&& GameScr.tuido[indexSelectScr].id == 11) {
						GameScr.tuido[indexSelectScr].blind = false;
						this.blindCheckBtn = true;
					}
				} else if (GameScr.tuido[indexSelectScr].typeItem == 0) {
					// typeItem 0 must mean a Quanao. A hansudung of 0 leaves no use command.
					if (((Quanao) GameScr.tuido[indexSelectScr]).hansudung != 0) {
						this.center = new Command((byte) 1, new IAction() {
							@Override
							public void perform() {
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
							}
						});
					}
				}
			}
		} else if (GameScr.indexPhanScr == 1) {
			this.left = null;
			this.center = null;
			// && binds tighter than ||, so this reads as (slot 3 with an id) or (item slot with an
			// id). It needs domac to hold at least four entries.
			if (indexSelectScr == 3 && GameScr.domac[3].id != -1 || indexSelectScr == 4 && GameScr.item.id != -1) {
				this.center = new Command((byte) 2, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().coido((byte) indexSelectScr);
					}
				});
			} else {
				this.center = null;
			}
		}
		return true;
	}


	/**
	 * Same flow as the quest variant, with two differences: it also offers a renew command on the
	 * right key, and it has no blind handling.
	 */
	private boolean updateKeyScrInforChar() {
		if (GameScr.tuido == null || GameScr.tuido.length == 0) {
			return true;
		}
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
				for (int i = GameScr.tuido.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(GameScr.tuido[i].x, GameScr.tuido[i].y, GameScr.tuido[i].w,
							GameScr.tuido[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							if (this.center != null && GameScr.idCutScreen == 100) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 0) {
							GameScr.indexPhanScr = 0;
							GameScr.initScroll(GameScr.tuido.length, 3);
						}
						break;
					}
				}
				for (int i = GameScr.domac.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleasedCmd(GameScr.domac[i].x, GameScr.domac[i].y, GameScr.domac[i].w,
							GameScr.domac[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							if (this.center != null) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 1) {
							GameScr.indexPhanScr = 1;
							Scroll.reset();
						}
						break;
					}
				}
				if (GameCanvas.isPointerReleasedCmd(GameScr.item.x, GameScr.item.y, GameScr.item.w, GameScr.item.h)) {
					GameScr.indexSelectScr = 4;
					if (this.center != null) {
						this.center.action.perform();
					}
					if (GameScr.indexPhanScr != 1) {
						GameScr.indexPhanScr = 1;
						Scroll.reset();
					}
				}
			}
		}
		if (GameScr.indexPhanScr == 0) {
			if (!this.setCmdUpgradePocket(true)) {
				this.left = null;
				// right is cleared here because only this variant sets it.
				this.right = null;
				if (GameScr.tuido[GameScr.indexSelectScr].id != -1) {
					// Renewable items keep the drop command on the left and add renew on the
					// right.
					if (GameScr.tuido[GameScr.indexSelectScr].showRenewButton()) {
						this.left = new Command((byte) 2, new IAction() {
							@Override
							public void perform() {
								GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
									@Override
									public void perform() {
										GlobalService.gI().vutboItem(GameScr.indexSelectScr);
									}
								}));
							}
						});
						this.right = new Command((byte) 111, new IAction() {
							@Override
							public void perform() {
								// The first argument 0 marks a tuido index.
								GlobalService.gI().giahando(0, GameScr.indexSelectScr);
								GameCanvas.startWaitDlg();
							}
						});
					} else {
						this.left = new Command((byte) 2, new IAction() {
							@Override
							public void perform() {
								GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
									@Override
									public void perform() {
										GlobalService.gI().vutboItem(GameScr.indexSelectScr);
									}
								}));
							}
						});
					}
				}
				this.center = null;
				if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 4) {
					if (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 6) {
						this.center = new Command((byte) 100, new IAction() {
							@Override
							public void perform() {
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[1] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Búa, hãy đi mua Búa tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					} else if (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 7) {
						this.center = new Command((byte) 101, new IAction() {
							@Override
							public void perform() {
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[0] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Rìu, hãy đi mua Rìu tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					}
				}
				if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 6
						|| GameScr.tuido[GameScr.indexSelectScr].typeItem == 3
						|| GameScr.tuido[GameScr.indexSelectScr].typeItem == 2
						|| (GameScr.tuido[GameScr.indexSelectScr].typeItem == 4
								&& (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 4
										|| ((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 9))) {
					this.center = new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startWaitDlg();
							GlobalService.gI().sudungItem(indexSelectScr);
						}
					});
				} else if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 0) {
					if (((Quanao) GameScr.tuido[GameScr.indexSelectScr]).hansudung != 0) {
						this.center = new Command((byte) 1, new IAction() {
							@Override
							public void perform() {
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
							}
						});
					}
				}
			}
		} else if (GameScr.indexPhanScr == 1) {
			this.left = null;
			this.center = null;
			this.right = null;
			if (GameScr.indexSelectScr == 3 && GameScr.domac[3].id != -1
					|| GameScr.indexSelectScr == 4 && GameScr.item.id != -1) {
				this.center = new Command((byte) 2, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().coido((byte) indexSelectScr);
					}
				});
			} else {
				this.center = null;
			}
			// This guard keeps the item-slot index 4 from reaching domac when domac is shorter.
			if (indexSelectScr <= GameScr.domac.length - 1) {
				if (GameScr.domac[indexSelectScr].showRenewButton()) {
					this.right = new Command((byte) 111, new IAction() {
						@Override
						public void perform() {
							// The first argument 2 marks a domac index.
							GlobalService.gI().giahando(2, GameScr.indexSelectScr);
							GameCanvas.startWaitDlg();
						}
					});
				}
			}
		}
		return true;
	}

	/**
	 * Same as the quest variant but without the blind flags.
	 */
	private boolean updateKeyScrInforCharQuestMoTuiDo() {
		if (GameScr.tuido == null || GameScr.tuido.length == 0) {
			return true;
		}
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
				for (int i = GameScr.tuido.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(GameScr.tuido[i].x, GameScr.tuido[i].y, GameScr.tuido[i].w,
							GameScr.tuido[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							if (this.center != null && GameScr.idCutScreen == 100) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 0) {
							GameScr.indexPhanScr = 0;
							GameScr.initScroll(GameScr.tuido.length, 3);
						}
						break;
					}
				}
				for (int i = GameScr.domac.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleasedCmd(GameScr.domac[i].x, GameScr.domac[i].y, GameScr.domac[i].w,
							GameScr.domac[i].h)) {
						if (GameScr.indexSelectScr != i) {
							GameScr.indexSelectScr = i;
						} else {
							if (this.center != null) {
								this.center.action.perform();
							}
						}
						if (GameScr.indexPhanScr != 1) {
							GameScr.indexPhanScr = 1;
							Scroll.reset();
						}
						break;
					}
				}
				if (GameCanvas.isPointerReleasedCmd(GameScr.item.x, GameScr.item.y, GameScr.item.w, GameScr.item.h)) {
					GameScr.indexSelectScr = 4;
					if (this.center != null) {
						this.center.action.perform();
					}
					if (GameScr.indexPhanScr != 1) {
						GameScr.indexPhanScr = 1;
						Scroll.reset();
					}
				}
			}
		}
		if (GameScr.indexPhanScr == 0) {
			if (!this.setCmdUpgradePocket(true)) {
				this.left = null;
				if (GameScr.tuido[GameScr.indexSelectScr].id != -1) {
					this.left = new Command((byte) 2, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
								@Override
								public void perform() {
									GlobalService.gI().vutboItem(indexSelectScr);
								}
							}));
						}
					});
				}
				this.center = null;
				if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 4) {
					if (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 6) {
						this.center = new Command((byte) 100, new IAction() {
							@Override
							public void perform() {
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[1] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Búa, hãy đi mua Búa tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					} else if (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 7) {
						this.center = new Command((byte) 101, new IAction() {
							@Override
							public void perform() {
								if (hetSuckhoe(1)) {
									return;
								}
								if (nongcu[0] == -1) {
									GameCanvas.startOKDlg("Bạn chưa có Rìu, hãy đi mua Rìu tại Máy Bán Hàng Tự Động trong nông trại");
									return;
								}
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
								GameScr.startFlyText(3, -1);
								suckhoe--;
							}
						});
					}
				}
				if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 6
						|| GameScr.tuido[GameScr.indexSelectScr].typeItem == 3
						|| GameScr.tuido[GameScr.indexSelectScr].typeItem == 2
						|| (GameScr.tuido[GameScr.indexSelectScr].typeItem == 4
								&& (((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 4
										|| ((Items) GameScr.tuido[GameScr.indexSelectScr]).type == 9))) {
					this.center = new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startWaitDlg();
							GlobalService.gI().sudungItem(indexSelectScr);
						}
					});
				} else if (GameScr.tuido[GameScr.indexSelectScr].typeItem == 0) {
					if (((Quanao) GameScr.tuido[GameScr.indexSelectScr]).hansudung != 0) {
						this.center = new Command((byte) 1, new IAction() {
							@Override
							public void perform() {
								GameCanvas.startWaitDlg();
								GlobalService.gI().sudungItem(indexSelectScr);
							}
						});
					}
				}
			}
		} else if (GameScr.indexPhanScr == 1) {
			this.left = null;
			this.center = null;
			if (GameScr.indexSelectScr == 3 && GameScr.domac[3].id != -1
					|| GameScr.indexSelectScr == 4 && GameScr.item.id != -1) {
				this.center = new Command((byte) 2, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						GlobalService.gI().coido((byte) indexSelectScr);
					}
				});
			} else {
				this.center = null;
			}
		}
		return true;
	}
	
	
	
	public void setCmdKetHon() {
		// On map 12 only the bride or groom keep the menu. Everyone else gets a leave command that
		// also ends the weather effect.
		if (Tilemap.mapID == 12) {
			if (Char.gI().userID == Char.gI().brideID || Char.gI().userID == Char.gI().groomID) {
				left = cmdMenu;
			} else {
				left = new Command((byte) 7, new IAction() {
					
					@Override
					public void perform() {
						Effect.endThoitiet();
						fambackNongtrai();
					}
				});
			}
		}else {
			left = new Command((byte) 7, new IAction() {
				
				@Override
				public void perform() {
					fambackNongtrai();
				}
			});
		}
	}
	
	
		
/**
 * One game minute passes per 15000 ms of real time, so a game hour takes 15 real minutes and a
 * full day 6 real hours. Every counter below counts these game minutes.
 */
public static void updateRunTime() {
	if (System.currentTimeMillis()-startMinute>=15000L) {
		// The start is reset to now instead of advancing by 15000, so a long stall yields one
		// tick, not several catch-up ticks.
		startMinute = System.currentTimeMillis();
		phut++;
		if (phut==60) {
			 phut=0;
			 gio++;
			 if (gio==24) gio = 0;
			 // Day runs from 6:00 to 17:59. Images swap only on a change of isNight and only at
			 // the top of an hour, so a mid-hour load keeps the current look until the next hour.
			 if(gio<18&&gio>=6){
				  if(isNight&&!lowGraphic){
					   Res.imgTileMapPaint=Image.createImage(Res.imgTileMap);
					   Res.frameWater.imgFrame=Image.createImage(Res.imgWater);
					   Res.frameDattrongtrot.imgFrame=Image.createImage(Res.imgDat);
					   }
					
					  isNight=false;
					  if(Res.imgBongden!=null){
					   Res.imgBongden=null;
					   }
					}else{
					 if (!lowGraphic) {
					 if (!isNight) {
					 // If the grayscale conversion throws, the day images stay in place while
					 // isNight still becomes true.
					 try {
						Res.imgTileMapPaint= Util.getGrayScaleImage(Res.imgTileMap);
						 Res.frameWater.imgFrame = Util.getGrayScaleImage(Res.imgWater);
						 Res.frameDattrongtrot.imgFrame = Util.getGrayScaleImage(Res.imgDat);
					} catch (Exception e) {
					}
					 }						
					  if(Res.imgBongden==null){
					   Res.imgBongden=Res.main.getImg("den");
					   }
					 }
					  isNight=true;
						}
			 if (gio==12&&ca!=null&&ca.length>0) {
				Ca.doi = true;
			}
		}

		 if(suckhoe<maxSuckhoe){
			 runtimeHoiphuc++;
			   // With timeHoiphucSK at 28, one health point returns every 28 game minutes, which
			   // is 7 real minutes.
			   if(runtimeHoiphuc>=timeHoiphucSK){
			    suckhoe++;
			    runtimeHoiphuc=0;
			   }
			  }
		 if (timeRefreshGDTD>0) {
			 timeRefreshGDTD--;
			 // The shop refresh fires only if screen 13 is showing when the count hits zero.
			 // Otherwise that refresh is skipped.
			 if (timeRefreshGDTD==0&&GameScr.SCR== SCR_MUAHANGTUDO) {
				GlobalService.gI().getDataShopTudo(true);
				GameCanvas.startWaitDlg();
			}
		}
		  if (timeRemainRefeshInMin>0) {
			 timeRemainRefeshInMin--;
		}
		  if (timeGift>0) {
			 timeGift--;
			 // This fires once when the count passes 1 to 0. A value of -1 or 0 never sends.
			 if (timeGift==0) {
				 GlobalService.gI().sendCmd(-11, 25);
			}
		}
		  if(timeDatCuoc>0){
			   timeDatCuoc--;
			   if(timeDatCuoc==0){
				   GameScr.gI().setScrDuaNgua(-1);
				   }
				  }		
		  if (GameCanvas.currentScreen==ChanCuaScr.gI()&&ChanCuaScr.gI().timeLive>0) {
				ChanCuaScr.gI().timeLive--;
				  if (ChanCuaScr.gI().timeLive==0&&ChanCuaScr.gI().live<ChanCuaScr.gI().maxLive) {
					ChanCuaScr.gI().live++;
					// The countdown restarts only while lives stay below the maximum. Otherwise it
					// rests at 0 and the outer check stops ticking. Timers pause when their
					// minigame is not the current screen.
					if (ChanCuaScr.gI().live<ChanCuaScr.gI().maxLive) ChanCuaScr.gI().timeLive = ChanCuaScr.gI().timeLiveMax;
				}
		}
		  if (GameCanvas.currentScreen==Game2048Scr.gI()&&Game2048Scr.gI().timeLive>0) {
				Game2048Scr.gI().timeLive--;
				  if (Game2048Scr.gI().timeLive==0&&Game2048Scr.gI().live<Game2048Scr.gI().maxLive) {
					Game2048Scr.gI().live++;
					if (Game2048Scr.gI().live<Game2048Scr.gI().maxLive) Game2048Scr.gI().timeLive = Game2048Scr.gI().timeLiveMax;
				}
		}
		  if (GameCanvas.currentScreen==PhaGach.gI()&&PhaGach.gI().timeLive>0) {
				PhaGach.gI().timeLive--;
				  if (PhaGach.gI().timeLive==0&&PhaGach.gI().live<PhaGach.gI().maxLive) {
					PhaGach.gI().live++;
					if (PhaGach.gI().live<PhaGach.gI().maxLive) PhaGach.gI().timeLive = PhaGach.gI().timeLiveMax;
				}
		}
		updatedvDoi();
		if(SCR == SCR_QUEST &&GameScr.gI().vNongtrai!=null){
			for(byte i=0;i<GameScr.gI().vNongtrai.size();i++){
				Quest q = ((Quest)GameScr.gI().vNongtrai.elementAt(i));
				if(q.time>-1){
					q.time--;
					// A quest time of -1 means no countdown. The soft keys are rebuilt only for
					// the quest whose tab is selected.
					if(q.time==-1&&indexTypeTab == i){
						GameScr.gI().setCmdQuest();
						}
					}
				}
			}
		if (Tilemap.xehang!=null) Tilemap.xehang.updateTimeXeHang();
		// Entity updates pause during a map change or a waiting dialog, but the clock and counters
		// above still advance.
		if (!changeMap&&!GameCanvas.msgdlg.isWaiting) {
		if (keo!=null) {
			
			keo.update();
		}
		if (vatnuois!=null)
			for(int i=vatnuois.length-1;i>=0;i--)
				if(vatnuois[i]!=null)vatnuois[i].updateRunTime();
			Vatnuoi.updateRunTimeAptrung();
		}
		}
	}
	public static void updatedvDoi() {
		if (Char.gI().dvDitheo!=null) {
			Char.gI().dvDitheo.updateTimeDoi();
			Char.gI().dvDitheo.updateTimeDao();
		}
		if (Char.gI().vDvNha!=null) {
			for (int i = Char.gI().vDvNha.size()-1; i>=0; i--) {
				((Dongvat)Char.gI().vDvNha.elementAt(i)).updateTimeDoi();
			}
		}
	}
	/**
	 * Characters whose act is 20 are skipped. The result is null when no other character matches.
	 */
	public static Char findChar(int userID){
		if(userID ==Char.gI().userID){
			return Char.gI();
		}else {
			for(byte i=0;i<vChar.size();i++){
				if(((Char)vChar.elementAt(i)).act!=20&&((Char)vChar.elementAt(i)).userID ==userID)
					return (Char)vChar.elementAt(i);
				}
			return null;
		}
	}
	
	public void testCmdNongtrai() {
		// The selection and list are reset before the map check, so maps without farm actions end
		// with no plot selected and no stale commands.
		indexOdat = -1;
		vCmdNongtrai.clear();
		if (Tilemap.mapID!=0&&Tilemap.mapID!=6&&Tilemap.mapID!=7&&Tilemap.mapID!=9&&Tilemap.mapID!=11&&Tilemap.mapID!=12&&Tilemap.mapID!=13) return;
		if(idCutScreen==100){
			if(Tilemap.mapID==7||Tilemap.mapID==8||Tilemap.mapID==9||Tilemap.mapID==11||Tilemap.mapID==12){
				setCmdKetHon();
 			}else {
 				if(userIdFarm==Char.gI().userID)
					left = cmdMenu;
				else left = new Command((byte) 7, new IAction() {
					@Override
					public void perform() {
						doGoHome();
					}
				});
			}
			if(Tilemap.mapID==13)
				right = cmdSudungdina;
			else if (Tilemap.mapID!=12)right = cmdFocus;
		}else{
			// Any idCutScreen other than 100 removes both soft keys.
			left =null;
			right = null;
		}
		
		System.gc();		
		// The probe point lies 12 pixels ahead of the character: -1 faces +x, 0 faces -x, 1 faces
		// -y, 2 faces +y.
		switch (Char.gI().dir) {
		case -1:
			if(Tilemap.tileAt(Char.gI().x + 12, Char.gI().y) == 29)
				setCmdTrongtrot(timOdat(Char.gI().x + 12, Char.gI().y));
			break;
		case 0:
			if(Tilemap.tileAt(Char.gI().x - 12, Char.gI().y) == 29)
				setCmdTrongtrot(timOdat(Char.gI().x - 12, Char.gI().y));
			break;
		case 1:
			if(Tilemap.tileAt(Char.gI().x, Char.gI().y-12) == 29)
				setCmdTrongtrot(timOdat(Char.gI().x, Char.gI().y-12));
			break;
		case 2:
			if(Tilemap.tileAt(Char.gI().x, Char.gI().y + 12) == 29)
				setCmdTrongtrot(timOdat(Char.gI().x, Char.gI().y + 12));
			break;
		}
	}
	public Dattrongtrot timOdat(int x,int y){
		int dtLenght = Tilemap.dattrong.length;
		int dx = Tilemap.tileOfPixel(x);
		int dy = Tilemap.tileOfPixel(y);
		for(byte i=0;i<dtLenght;i++){
			if(dx ==Tilemap.dattrong[i].x&&dy==Tilemap.dattrong[i].y){
				// A plot with indexAnqua set forwards to that plot's entry, so every tile of a
				// shared plot resolves to one index. On no match indexOdat is left as the caller
				// set it.
				if (Tilemap.dattrong[i].indexAnqua!=-1) {
					indexOdat = Tilemap.dattrong[i].indexAnqua;
					return Tilemap.dattrong[indexOdat]; 
				}
				indexOdat = i;
				return Tilemap.dattrong[i];
			}
		}
		return null;
	}
	public void setCmdTrongtrotFriend(Dattrongtrot dt){
		  indexCmdNongtrai = 0;
		  if(dt==null)return;
		// Only type 1 plots offer actions to a visitor. The commands are appended to the list the
		// caller already cleared.
		if (dt.type == Dattrongtrot.DA_CUOC) {
			if (dt.datkho) {
				vCmdNongtrai.add(cmdTuoinuoc);
				if(dt.caytrong.id>-1&&dt.caytrong.status!=Caytrong.THU_HOACH&&!dt.caytrong.bonphan)
					vCmdNongtrai.add(cmdBonphan);
				}
			else{ 
				if (dt.caytrong.id>-1&&dt.caytrong.status!=Caytrong.THU_HOACH&&!dt.caytrong.bonphan) vCmdNongtrai.add(cmdBonphan);
			}
		}
		setLeftRightCmdNongtrai();
	}
	public void setCmdVatnuoiFriend(final Vatnuoi vatnuoi){
		  if (vatnuoi.bibenh) {
			  vCmdNongtrai.add(new CmdNongtrai((byte) 8, new IAction() {
					
					@Override
					public void perform() {
						Char.gI().setAct((byte) 12);
						GlobalService.gI().vatnuoi(10, vatnuoi.index,vatnuoi.typeVN);
						GameCanvas.startWaitDlg();
					}
				}));
		}
		if(vatnuoi.tinhtrang==1){
			  vCmdNongtrai.add(new CmdNongtrai((byte) 9, new IAction() {
					
					@Override
					public void perform() {
						Char.gI().setAct((byte) 12);
						GlobalService.gI().vatnuoi(11, vatnuoi.index,vatnuoi.typeVN);
					}
				}));
		}
		 if(vatnuoi.typeVN==0)
		  vCmdNongtrai.add(new CmdNongtrai((byte) 10, new IAction() {
				
				@Override
				public void perform() {
					if (nongcu[2]!=-1)
						Char.gI().setAct((byte) 13);
					GlobalService.gI().vatnuoi(13, vatnuoi.index,vatnuoi.typeVN);
				}
			}));
			else vCmdNongtrai.add(new CmdNongtrai((byte) 11, new IAction() {
				
				@Override
				public void perform() {
					if(nongcu[3]!=-1){
						Char.gI().startChat(Res.chatVatnuoi[Util.random(0, Res.chatVatnuoi.length)]);
					}
					GlobalService.gI().vatnuoi(13, vatnuoi.index,vatnuoi.typeVN);
				}
			}));
		setLeftRightCmdNongtrai();
	}
	public void setcmdCancau(){
		indexCmdNongtrai = 0;
		// A new list replaces the old one. The actions read the field when run, so they clear
		// whichever list is current.
		vCmdNongtrai = new ArrayList<CmdNongtrai>();
		// A rod slot of -1 means empty. Slot 0 only restores the soft keys, while slots 1 and 2
		// send cauca and record which rod is in use.
		if(cancau[0]!=-1)
			vCmdNongtrai.add(new CmdNongtrai((byte) 16, new IAction() {
				@Override
				public void perform() {
					vCmdNongtrai.clear();
					left = cmdMenu;
					right = cmdFocus;
				}
			}));
		if(cancau[1]!=-1)
			vCmdNongtrai.add(new CmdNongtrai((byte) 17, new IAction() {
				@Override
				public void perform() {
					GlobalService.gI().cauca(0, cancau[1]);
					Char.gI().cancau =1;
					vCmdNongtrai.clear();
					left = cmdMenu;
					right = cmdFocus;
				}
			}));
		if(cancau[2]!=-1)
			vCmdNongtrai.add(new CmdNongtrai((byte) 18, new IAction() {
				@Override
				public void perform() {
					GlobalService.gI().cauca(0, cancau[2]);
					Char.gI().cancau =2;
					vCmdNongtrai.clear();
					left = cmdMenu;
					right = cmdFocus;
				}
			}));
		setLeftRightCmdNongtrai();
	}
	public void setCmdVatnuoi(final Vatnuoi vatnuoi){
		indexCmdNongtrai = 0;
		vCmdNongtrai = new ArrayList<CmdNongtrai>();
		// ID -1 leaves an empty list and returns before the soft keys are set, so they keep their
		// previous commands.
		if (vatnuoi.ID==-1) {
			return;
		}
		if(Tilemap.mapID==0&&userIdFarm!=Char.gI().userID){
			setCmdVatnuoiFriend(vatnuoi);
			return;
		}
		// Sick, then tinhtrang 1, then tuoi 3: at most one of these three is offered, in that
		// priority.
		if (vatnuoi.bibenh) {
			  vCmdNongtrai.add(new CmdNongtrai((byte) 8, new IAction() {
					
					@Override
					public void perform() {
						Char.gI().setAct((byte) 12);
						GlobalService.gI().vatnuoi(10, vatnuoi.index,vatnuoi.typeVN);
						GameCanvas.startWaitDlg();
					}
				}));
		}else
		if(vatnuoi.tinhtrang==1){
			vCmdNongtrai.add(new CmdNongtrai((byte) 9, new IAction() {
				@Override
				public void perform() {
					Char.gI().setAct((byte) 12);
					GlobalService.gI().vatnuoi(11, vatnuoi.index,vatnuoi.typeVN);
					GameCanvas.startWaitDlg();
				}
			}));
		}else if(vatnuoi.tuoi==3){
			vCmdNongtrai.add(new CmdNongtrai((byte) 4, new IAction() {
				@Override
				public void perform() {
					Char.gI().setAct((byte) 13);
					GlobalService.gI().vatnuoi(12, vatnuoi.index,vatnuoi.typeVN);
					GameCanvas.startWaitDlg();
				}
			}));
		}
		if(vatnuoi.typeVN==0){
			vCmdNongtrai.add(new CmdNongtrai((byte) 10, new IAction() {
				@Override
				public void perform() {
					if (nongcu[2]!=-1)
						Char.gI().setAct((byte) 13);
					GlobalService.gI().vatnuoi(13, vatnuoi.index,vatnuoi.typeVN);
				}
			}));
			// A size of 1 means only the feed command is present, so this appears only when no
			// status command was added.
			if (vatnuoi.tuoi == 1 && vCmdNongtrai.size() == 1) {
				vCmdNongtrai.add(new CmdNongtrai((byte) 13, new IAction() {
					@Override
					public void perform() {
						GlobalService.gI().vatnuoi(15, vatnuoi.index,vatnuoi.typeVN);
						GameCanvas.startWaitDlg();
					}
				}));
			}
		}else vCmdNongtrai.add(new CmdNongtrai((byte) 11, new IAction() {
			@Override
			public void perform() {
				if(nongcu[3]!=-1)
					Char.gI().startChat(Res.chatVatnuoi[Util.random(0, Res.chatVatnuoi.length)]);
				GlobalService.gI().vatnuoi(13, vatnuoi.index,vatnuoi.typeVN);
			}
		}));
		if(!vatnuoi.bibenh&&vatnuoi.tinhtrang!=1&&(vatnuoi.tuoi==0||vatnuoi.tuoi==1||vatnuoi.tuoi==2))
			vCmdNongtrai.add(new CmdNongtrai((byte) 15, new IAction() {
				@Override
				public void perform() {
				GlobalService.gI().thuhoachDinaVatnuoi(vatnuoi.typeVN, vatnuoi.index);
				GameCanvas.startWaitDlg();
				}
			}));
		vCmdNongtrai.add(new CmdNongtrai((byte) 12, new IAction() {
			@Override
			public void perform() {
				GlobalService.gI().vatnuoi(14, vatnuoi.index,vatnuoi.typeVN);
			}
		}));
		vCmdNongtrai.add(new CmdNongtrai((byte) 14, new IAction() {
			@Override
			public void perform() {
				GameCanvas.endDlg();
				GlobalService.gI().vatnuoi(17, vatnuoi.index,vatnuoi.typeVN);
				GameCanvas.startWaitDlg();
			}
		}));
		setLeftRightCmdNongtrai();
	}
	public boolean testPhacay(){
		// On maps 0, 6 and 11 this always allows the action. Elsewhere it depends on chucvuFam
		// being 2.
		if(Tilemap.mapID==0||Tilemap.mapID==6||Tilemap.mapID==11)
			return true;
		 return (Char.gI().chucvuFam == 2);
	}

	// current popup screen, -1 when none is open

	public void setCmdTrongtrot(Dattrongtrot odat) {
		// On another player's farm only the friend command set is built.
		if (userIdFarm != Char.gI().userID) {
			setCmdTrongtrotFriend(odat);
			return;
		}
		indexCmdNongtrai = 0;
		if (odat == null)
			return;
		// On map 13 only plots of type 3 offer the dig command.
		if (Tilemap.mapID == 13) {
			if (odat.type == Dattrongtrot.CHUA_DAO) {
				vCmdNongtrai.add(cmdCuocdat);
			}
			
		} else {
			if (odat.type == Dattrongtrot.CHUA_CUOC) {
				
				vCmdNongtrai.add(cmdCuocdat);
				
			} else if (odat.caytrong.id > -1 && odat.caytrong.status == Caytrong.THU_HOACH) {
				vCmdNongtrai.add(cmdThuhoach);
				if (testPhacay()) {
					if (Caytrong.typeCaytrong[odat.caytrong.id] == 0) {
						vCmdNongtrai.add(cmdPhaliem);
					} else {
						vCmdNongtrai.add(cmdPhariu);
					}
				}

			} else if (odat.datkho) {

				vCmdNongtrai.add(cmdTuoinuoc);
				if (odat.caytrong.id > -1) {
					switch (odat.caytrong.status) {
					case 0:
						vCmdNongtrai.add(cmdCuocdat);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						if (testPhacay()) {
							if (Caytrong.typeCaytrong[odat.caytrong.id] == 0) {
								vCmdNongtrai.add(cmdPhaliem);
							} else {
								vCmdNongtrai.add(cmdPhariu);
							}
						}
						break;
					}
					vCmdNongtrai.add(cmdThuhoachDina);
				}
			} else if (odat.caytrong.id == -1) {
				vCmdNongtrai.add(cmdGieohat);
			} else {
				if (!odat.caytrong.bonphan) {
					vCmdNongtrai.add(cmdBonphan);
				}
				switch (odat.caytrong.status) {
				case 0:
					vCmdNongtrai.add(cmdCuocdat);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					if (testPhacay()) {
						if (Caytrong.typeCaytrong[odat.caytrong.id] == 0) {
							vCmdNongtrai.add(cmdPhaliem);
						} else {
							vCmdNongtrai.add(cmdPhariu);
						}
					}
					break;
				}
				vCmdNongtrai.add(cmdThuhoachDina);
			}
		}		
		// During tutorial cutscene 9, step 3, dig and sow are disabled, and watering is disabled
		// unless the plot is dry.
		if (idCutScreen == 9 && csStep == 3) {
			if (active[idCutScreen][csStep] == 2) {
				cmdCuocdat.blind = true;
				cmdGieohat.blind = true;
				cmdTuoinuoc.blind = true;
				if (!odat.datkho) {
					cmdTuoinuoc.blind = false;
				}
			}
		}
		setLeftRightCmdNongtrai();
	}
	public void updateKeyCmdNongtrai() {		

		if (vCmdNongtrai.size() != 0) {
			// Pointer input for the farm command bar is handled only while the character's act is
			// 8.
			if (Char.gI().act == 8) {
				updatePointerCmdNongtrai();
			}
		}
	}

	// eases the command bar toward the selected command, within the scroll limits
	public void updateCmdNongtrai() {
		if (vCmdNongtrai.size() == 0)
			return;

		if (indexCmdNongtrai >= 0 && indexCmdNongtrai < vCmdNongtrai.size()) {
			cmtoXnt = vCmdNongtrai.get(indexCmdNongtrai).x - wnt;
			if (cmxnt != cmtoXnt) {
				// Shifts left by 2 after subtracting, so the step is four times the distance;
				// cmdxnt keeps the remainder in its low 4 bits, so each tick moves a quarter of
				// the gap. Example: gap 40 gives 160, x moves 10 and 0 is carried.
				cmvxnt = cmtoXnt -cmxnt << 2;
				cmdxnt += cmvxnt;
				cmxnt += cmdxnt >> 4;
				// Keeping only the sub-pixel remainder lets small gaps still converge over later
				// ticks instead of stalling at zero.
				cmdxnt &= 0xf;
				if (cmxnt < -cmxLimnt)
					cmxnt = -cmxLimnt;
				if (cmxnt > cmxLimnt)
					cmxnt = cmxLimnt;
			}
		}
	}
	void loadScrInforChar() {
		SCR = SCR_INFORCHAR;
		openScrTime = System.currentTimeMillis();
		cmdClosePopup = new Command((byte) 3,
				new IAction() {

					@Override
					public void perform() {
						doBackGameScr();
						
						// Advances the tutorial step only if closing really cleared the popup.
						if(idCutScreen==1 && SCR == -1){
							Log.e("tutorial","tang step");
							csStep++;
						}
					}
				});
		indexSelectScr = 0;
		left = null;
		center = null;
		right = null;
		indexPhanScr = 0;
		indexSelectScr = 0;

		initScroll(tuido.length, 3);

	}
	public void loadScrInforFriend() {
		tickTam = 0;
		SCR = SCR_INFORFRIEND;
		openScrTime = System.currentTimeMillis();
		right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						idRing =-1;
						doBackGameScr();
						
						// Closing the friend panel drops the cached info and the ring selection.
						inforChar = null;
					}
				});
		indexSelectScr =0;
		left = null;
		center = null;		
	}
	void loadScrPhanbon() {
		// Checks health before listing fertiliser, so a tired character never sees the popup.
		if (hetSuckhoe(1))
			return;
		vNongtrai.removeAllElements();
		for (byte i = 0; i < tuido.length; i++) {
			if (tuido[i].typeItem == 4) {
				Items items = new Items((Items) tuido[i]);
				if (items.type == 0) {
					// gia holds the bag slot index, so the chosen entry can be traced back to
					// tuido.
					items.gia = i;
					items.setXY(7, xDefaultScr + 16, yDefaultScr
							+ 30, vNongtrai.size());
					vNongtrai.addElement(items);
				}

			}
		}
		if (vNongtrai == null || vNongtrai.size() == 0) {
			GameCanvas.startOKDlg(Res.noPhanbon);
			return;
		}
		if (GameScr.indexPhanbon >= vNongtrai.size()) {
			GameScr.indexPhanbon = vNongtrai.size() - 1;
		}
		// With one fertiliser it is applied at once and no popup opens.
		if (vNongtrai.size() == 1) {
			Items ite = (Items) vNongtrai.firstElement();
			doBonphan();
			if (ite.soluong == 1) {
				vNongtrai.removeElement(ite);
			} else {
				ite.soluong--;
			}
			return;
		}
		// Rows are the item count divided by 7, rounded up; 15 items give 3 rows.
		Scroll.init((vNongtrai.size() / 7) + (vNongtrai.size() % 7 > 0 ? 1 : 0), 125 / 5, 125);
		SCR = SCR_PHANBON;
		openScrTime = System.currentTimeMillis();
		right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						SCR = -1;
						right = null;
						left = null;
						center = null;
						vNongtrai.removeAllElements();
						Scroll.reset();
					}
				});
		left = null;
		center = new Command((byte) 1, new IAction() {

				@Override
				public void perform() {
					doBonphan();
					// Reuses the close action so confirming does the same cleanup as cancelling.
					right.action.perform();
				}
		});
	}
	
	/**test odat trong cqn xung quanh o dat can daotrong
	 * neu ok dattrong[indexquaan] = indexOdat
	 * cay anqua neu dattrongtaii odat cung vay
	 */
	boolean testOdattrongcayAnqua() {
		if (Tilemap.dattrong == null || Tilemap.dattrong.length == 0)
			return false;

		int[] indexOaoquan = null;
		if (Tilemap.mapID == 11) {
			if (Tilemap.toadodattrongvuontinhyeu[GameScr.indexOdat].length < 3) {
				return false;
			}
			indexOaoquan = new int[8];
			int indexOdateform = (Tilemap.toadodattrongvuontinhyeu[GameScr.indexOdat][0] + 6)
					* Tilemap.tmw + (Tilemap.toadodattrongvuontinhyeu[GameScr.indexOdat][1] + 4);
			// Neighbour tile indices around the centre, using a row stride of 27 with offsets ±1,
			// ±26, ±27 and ±28.
			int indexOdattest[] = {
					indexOdateform - 28,
					indexOdateform - 27,
					indexOdateform - 26,
					indexOdateform - 1, indexOdateform + 1,
					indexOdateform + 26,
					indexOdateform + 27,
					indexOdateform + 28, };
			int id = 0;
			// Neighbours are matched in the order of indexOdattest, so the coordinate table must
			// list them in that same order to fill all 8 slots.
			for (int i = 0; i < Tilemap.toadodattrongvuontinhyeu.length; i++) {
				if (indexOdattest[id] / Tilemap.tmw - 6 == Tilemap.toadodattrongvuontinhyeu[i][0]
						&& indexOdattest[id] % Tilemap.tmw - 4 == Tilemap.toadodattrongvuontinhyeu[i][1]) {
					indexOaoquan[id] = i;
					id++;
				}
				if (id == 8)
					break;
			}
		} else {
			// Outside map 11 plots form rows of 6: ±1 are left and right, ±6 above and below, ±5
			// and ±7 the diagonals.
			indexOaoquan = new int[8];
			indexOaoquan[0] = indexOdat - 7;
			indexOaoquan[1] = indexOdat - 6;
			indexOaoquan[2] = indexOdat - 5;
			indexOaoquan[3] = indexOdat - 1;
			indexOaoquan[4] = indexOdat + 1;
			indexOaoquan[5] = indexOdat + 5;
			indexOaoquan[6] = indexOdat + 6;
			indexOaoquan[7] = indexOdat + 7;
		}
		int lim = Tilemap.dattrong.length;
		for (byte k = 0; k < indexOaoquan.length; k++) {
			if (indexOaoquan[k] < 0 || indexOaoquan[k] >= lim)
				return false;

			if (Tilemap.dattrong[indexOaoquan[k]].type == 0
					|| Tilemap.dattrong[indexOaoquan[k]].datkho
					|| Tilemap.dattrong[indexOaoquan[k]].caytrong.id > -1
					|| Tilemap.dattrong[indexOaoquan[k]].indexAnqua > -1)
				return false;

		}
		// Rejects the centre unless plot indexOdat + 5 sits exactly 24 pixels lower.
		if (Tilemap.mapID != 11
				&& Tilemap.dattrong[GameScr.indexOdat].y != Tilemap.dattrong[GameScr.indexOdat + 5].y - 24)
			return false;
		
		// Plots are marked only after all 8 neighbours pass, so a failed check never leaves part
		// of the 3x3 block claimed.
		for (byte k = 0; k < indexOaoquan.length; k++) {
			Tilemap.dattrong[indexOaoquan[k]].indexAnqua = indexOdat;
		}
		Tilemap.dattrong[indexOdat].indexAnqua = indexOdat;
		return true;
	}
	/**
	 * Opens the seed picker, or plants directly when only one seed fits.
	 */
	void loadScrHatgiong() {

		short mua = GameScr.mua;
		// Maps 6 and 9 use their own season instead of the global one.
		if (Tilemap.mapID == 6 || Tilemap.mapID == 9) {
			mua = Tilemap.ngocmattroi.id;
		}

		vNongtrai.removeAllElements();
		for (byte i = 0; i < tuido.length; i++) {
			if (tuido[i].typeItem == 1) {
				Hatgiong items = new Hatgiong((Hatgiong) tuido[i]);
				if (items.capdo <= Char.gI().lv) {
					// A seed fits when its season matches, its season is 4, or it is a fruit tree
					// (typeHatgiong 1).
					if (items.mua == mua || items.mua == 4
							|| items.typeHatgiong == 1) {
						items.gia = i;
						items.setXY(7, xDefaultScr + 16,
								yDefaultScr + 30, vNongtrai.size());
						vNongtrai.addElement(items);
					}
				}
			}
		}
		if (vNongtrai == null || vNongtrai.size() == 0) {
			GameCanvas.startOKDlg(Res.noHatgiong[0] + Res.season[mua]
					+ Res.noHatgiong[1]);
			return;
		}
		if (GameScr.indexHatgiong >= vNongtrai.size()) {
			GameScr.indexHatgiong = vNongtrai.size() - 1;
		}
		if (vNongtrai.size() == 1) {
			Hatgiong ite = (Hatgiong) vNongtrai.firstElement();
			// Each seed costs its own health amount, checked before planting.
			if (hetSuckhoe(ite.suckhoe))
				return;

			// Fruit trees need the surrounding 3x3 block free and watered, with the seed in the
			// centre.
			if (ite.typeHatgiong == 1) {
				if (!testOdattrongcayAnqua()) {
					GameCanvas
					.startOKDlg("Bạn cần "
							+ "3x3"
							+ " ô đất trống đã tưới nước để trồng cây ăn quả và bạn phải gieo hạt giống vào ô chính giữa");
					return;
				}
			}
			doGieoHat();
			if (ite.soluong == 1) {
				vNongtrai.removeElement(ite);
			} else {
				ite.soluong--;
			}
			return;
		}
		Scroll.init((vNongtrai.size() / 7) + (vNongtrai.size() % 7 > 0 ? 1 : 0), 125 / 5, 125);
		SCR = SCR_HATGIONG;
		openScrTime = System.currentTimeMillis();
		right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						SCR = -1;
						right = null;
						left = null;
						center = null;
						vNongtrai.removeAllElements();
						Scroll.reset();
					}
				});
		left = null;
		center = new Command((byte) 1, new IAction() {

			@Override
			public void perform() {
				Hatgiong ite = (Hatgiong) vNongtrai
						.elementAt(GameScr.indexHatgiong);
				if (hetSuckhoe(ite.suckhoe))
					return;

				if (ite.typeHatgiong == 1) {
					if (!testOdattrongcayAnqua()) {
						GameCanvas
						.startOKDlg("Bạn cần "
								+ "3x3"
								+ " ô đất trống đã tưới nước để trồng cây ăn quả và bạn phải gieo hạt giống vào ô chính giữa");
						right.action.perform();
						return;
					}
				}
				doGieoHat();
				if (ite.soluong == 1) {
					vNongtrai.removeElement(ite);
				} else {
					ite.soluong--;
				}				
				right.action.perform();
			}
		});
	}

	boolean updateKeyScrPhanbon() {
		if (vNongtrai == null || vNongtrai.size() == 0)
			return true;
		if (GameCanvas.isPointerClick) {
			// Searches from the last item so a later item wins when hit areas overlap.
			for (int i = vNongtrai.size() - 1; i >= 0; i--) {
				Items items = (Items) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(items.x, items.y, items.w, items.h)) {
					indexPhanbon = i;
					break;
				}
			}
		}
		int lim = vNongtrai.size();
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			indexPhanbon++;
			if(indexPhanbon >= lim){
				indexPhanbon = 0;
			}
			Scroll.scroll(indexPhanbon / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			indexPhanbon--;
			if(indexPhanbon <0){
				indexPhanbon = lim - 1;
			}
			Scroll.scroll(indexPhanbon / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			// UP from the first row jumps to the same column in the last row, or the row above it
			// if that cell is past the end. Example: 15 items, index 2 gives 16, then 9.
			if (indexPhanbon - 7 < 0) {
				indexPhanbon = indexPhanbon + lim
						/ 7 * 7;
				if (indexPhanbon >= lim) {
					indexPhanbon = indexPhanbon - 7;
				}
			} else {
				indexPhanbon = indexPhanbon - 7;
			}
			Scroll.scroll(indexPhanbon / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			if (indexPhanbon + 7 < lim) {
				indexPhanbon = indexPhanbon + 7;
			} else {
				// DOWN from the last partial row wraps to that column in the first row; otherwise
				// it lands on the last item. Example: 15 items, index 10 gives 14, index 14 gives
				// 0.
				if (indexPhanbon / 7 == lim / 7) {
					indexPhanbon = indexPhanbon % 7;
				} else {
					indexPhanbon = lim - 1;
				}
			}

			Scroll.scroll(indexPhanbon / 7);

		}
		return true;
	}
	void paintScrPhanbon(Graphics g) {
		Paint.paintPopupScr(g, Res.titlePhanbon);
		if (vNongtrai == null || vNongtrai.size() == 0)
			return;
		Items you = (Items) vNongtrai.elementAt(indexPhanbon);
		// Info is painted before the clip so it stays outside the scrolling list area.
		you.paintInfor(g, xDefaultScr + 16, yDefaultScr + 30 + 125 + 10);
		
		g.setColor(Paint.colorFonTab);
		g.drawRect(xDefaultScr + 16, yDefaultScr + 30 + 125 + 5, wDefaultScr - 32, 0);
		
		// The list is clipped to its 125-pixel area and shifted by the scroll offset.
		g.setClip(0,  yDefaultScr + 30, w, 125);
		g.translate(0, -Scroll.cmy);
		for (byte i = 0; i < vNongtrai.size(); i++) {
			Items it = (Items) vNongtrai.elementAt(i);

			it.paint(g);

			if (indexPhanbon == i) {
				
				Paint.paintSelectDraw(g, it.x, it.y, it.w, it.h);
			}
		}
	}

	void updateKeyScrDefault(int lim) {
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			indexSelectScr++;
			if(indexSelectScr>= lim){
				indexSelectScr = 0;
			}
			Scroll.scroll(indexSelectScr / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			indexSelectScr--;
			if(indexSelectScr < 0){
				indexSelectScr = lim - 1;
			}
			Scroll.scroll(indexSelectScr / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			// Same wrapping rules as the fertiliser grid, over lim items in rows of 7.
			if (indexSelectScr - 7 < 0) {
				indexSelectScr = indexSelectScr + lim / 7
						* 7;
				if (indexSelectScr >= lim) {
					indexSelectScr = indexSelectScr - 7;
				}
			} else {
				indexSelectScr = indexSelectScr - 7;
			}
			Scroll.scroll(indexSelectScr / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			if (indexSelectScr + 7 < lim) {
				indexSelectScr = indexSelectScr + 7;
			} else {
				if (indexSelectScr / 7 == lim / 7) {
					indexSelectScr = indexSelectScr % 7;
				} else {
					indexSelectScr = lim - 1;
				}
			}

			Scroll.scroll(indexSelectScr / 7);

		}
	}






    /**
     * itemShop is cleared and diemCH reset on exit, so the next shop opened does not start in the
     * diemCH 1000 mode.
     */
    public void doShopbackGame() {
        itemShop = null;
        doBackGameScr();
        diemCH = 0;
    }

    boolean updateKeyScrHatgiong() {
        if (vNongtrai == null || vNongtrai.size() == 0) {
            return true;
        }
        if (GameCanvas.isPointerClick) {
            // Taps are checked from the last seed down, and the first hit wins.
            for (int i = vNongtrai.size() - 1; i >= 0; i--) {
                Hatgiong hatgiong = (Hatgiong) vNongtrai.elementAt(i);
                if (GameCanvas.isPointerReleased(hatgiong.x, hatgiong.y, hatgiong.w, hatgiong.h)) {
                    indexHatgiong = i;
                    break;
                }
            }
        }
        int size = vNongtrai.size();
        if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
            indexHatgiong++;
            if (indexHatgiong >= size) {
                indexHatgiong = 0;
            }
            // The scroll position is given in rows of 7, so index 16 scrolls to row 2.
            Scroll.scroll(indexHatgiong / 7);
        } else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
            GameCanvas.keyPressed[GameCanvas.LEFT] = false;
            indexHatgiong--;
            if (indexHatgiong < 0) {
                indexHatgiong = size - 1;
            }
            Scroll.scroll(indexHatgiong / 7);
        } else if (GameCanvas.keyPressed[GameCanvas.UP]) {
            GameCanvas.keyPressed[GameCanvas.UP] = false;
            if (indexHatgiong - 7 < 0) {
                // Wrap from the top row to the same column in the last row, or one row higher if
                // the last row is too short there. With 17 seeds, index 2 goes to 2 + 14 = 16,
                // while index 5 would give 19, so it falls back to 12.
                indexHatgiong += size / 7 * 7;
                if (indexHatgiong >= size) {
                    indexHatgiong -= 7;
                }
            } else {
                indexHatgiong -= 7;
            }
            Scroll.scroll(indexHatgiong / 7);
        } else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
            GameCanvas.keyPressed[GameCanvas.DOWN] = false;
            // Stepping down from the last row goes back to the same column in row 0. From a row
            // above it, when no cell sits directly below, it goes to the last seed instead. With
            // 17 seeds, 12 goes to 16 and 15 goes to 1.
            if (indexHatgiong + 7 < size) {
                indexHatgiong += 7;
            } else if (indexHatgiong / 7 != size / 7) {
                indexHatgiong = size - 1;
            } else {
                indexHatgiong = indexHatgiong % 7;
            }
            Scroll.scroll(indexHatgiong / 7);
        }
        return true;
    }

    void paintScrHatgiong(Graphics g) {
        Paint.paintPopupScr(g, Res.titleHatgiong);
        if (vNongtrai == null || vNongtrai.size() == 0) {
            return;
        }
        // This relies on indexHatgiong already being below the list size, because the info panel
        // reads it before any key handling in this frame.
        Hatgiong hatgiong = (Hatgiong) vNongtrai.elementAt(indexHatgiong);
        hatgiong.paintInfor(g, xDefaultScr + 16, 30 + yDefaultScr + 125 + 10);
        g.setColor(Paint.colorFonTab);
        g.drawRect(xDefaultScr + 16, yDefaultScr + 30 + 125 + 5, wDefaultScr - 32, 0);
        // Only the 125 px list area is clipped and shifted by the scroll offset. The info panel
        // and divider above are painted first, so they do not scroll.
        g.setClip(0, yDefaultScr + 30, w, 125);
        g.translate(0, -Scroll.cmy);
        for (byte i = 0; i < vNongtrai.size(); i++) {
            hatgiong = (Hatgiong) vNongtrai.elementAt(i);
            hatgiong.paint(g);
            if (indexHatgiong == i) {
                Paint.paintSelectDraw(g, hatgiong.x, hatgiong.y, hatgiong.w, hatgiong.h);
            }
        }
    }

    void doMuado() {
        if (itemShop[indexSelectScr].typeItem == 4) {
            Items it = (Items) itemShop[indexSelectScr];
            // These tool items are bought one at a time with no confirmation. Only the wait dialog
            // is shown.
            if (it.id == 10 || it.id == 11 || it.id == 12 || it.id == 4) {
                GlobalService.gI().muado(itemShop[indexSelectScr].id, itemShop[indexSelectScr].typeItem, 1);
                GameCanvas.startWaitDlg();
                return;
            }
        }
        // Items of type 0 are always bought one at a time, after a confirmation that shows the
        // price for one.
        if (itemShop[indexSelectScr].typeItem == 0) {
            Command cmd = new Command((byte) 1, new IAction() {
                public void perform() {
                    GlobalService.gI().muado(itemShop[indexSelectScr].id, itemShop[indexSelectScr].typeItem, 1);
                }
            });
            GameCanvas.startOKCancelDlg(itemShop[indexSelectScr].getPriceDes(1) + ". Bạn có muốn mua không?", cmd);
            return;
        }
        // When diemCH is 1000, buying asks the server to open a shop for the selected index
        // instead of buying the item. The count dialog is used only when isChitietEvent is set.
        if (diemCH == 1000 && !isChitietEvent) {
            GlobalService.gI().openShop(indexSelectScr, 1);
            GameCanvas.startWaitDlg();
        } else {
            // The callback reads indexSelectScr when it runs, not when the box was opened, so the
            // selection must not change in between.
            GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng", 1, new IActionWithParam() {
                @Override
                public void perform(Object... parram) {
                    if (parram == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    int soluong = ConvertUtil.toInt(parram[0].toString());
                    // Purchases are limited to 1..50 per request.
                    if (soluong > 50) {
                        GameCanvas.startOKDlg("Số lượng tối đa 50");
                        return;
                    }
                    if (soluong <= 0) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    if (diemCH == 1000) {
                        GlobalService.gI().openShop(indexSelectScr, soluong);
                    } else {
                        Command cmd = new Command((byte) 1, new IAction() {
                            public void perform() {
                                GlobalService.gI().muado(itemShop[indexSelectScr].id, itemShop[indexSelectScr].typeItem, soluong);
                            }
                        });
                        GameCanvas.startOKCancelDlg(itemShop[indexSelectScr].getPriceDes(soluong) + ". Bạn có muốn mua không?", cmd);
                    }
                }
            });
        }
    }

    void doTreoban() {
        IActionWithParam action = new IActionWithParam() {
            @Override
            public void perform(Object... param) {
                // param[0] is the amount to list and param[1] is the unit price. The amount must
                // be 1..stack size and the price above 0.
                int s = ConvertUtil.toInt(param[0].toString());
                if (s <= 0) {
                    GameCanvas.startOKDlg("Nhập số lượng");
                    return;
                }
                if (s > tuido[indexSelectScr].soluong) {
                    GameCanvas.startOKDlg("Số lượng lớn hơn số lượng thực tế");
                    return;
                }
                s = ConvertUtil.toInt(param[1].toString());
                if (s <= 0) {
                    GameCanvas.startOKDlg("Giá bán phải > 0");
                    return;
                }
                // s now holds the price, so the amount is parsed again from param[0].
                GlobalService.gI().treoban(indexSelectScr, ConvertUtil.toInt(param[0].toString()), s);
                GameCanvas.startWaitDlg();
            }
        };
        GameMidlet.instance.openAndroid2TextBox(tuido[indexSelectScr].soluong, action);
    }

    void doBando() {
        // A single item is handled at once with no prompt. SCR 2 sells it, and SCR 55 gives it to
        // the entity ID.
        if (tuido[indexSelectScr].soluong == 1) {
            if (SCR == SCR_SHOP) {
                GlobalService.gI().bando(indexSelectScr, 1);
            } else if (SCR == SCR_CHOANMACDOOSIN) {
                GameCanvas.startWaitDlg();
                GlobalService.gI().choanOsin(ID, (byte) indexSelectScr, (byte) 1);
            }
        } else {
            GameMidlet.instance.openAndroidTextBoxForNumber("Chọn số lượng", tuido[indexSelectScr].soluong, new IActionWithParam() {
                @Override
                public void perform(Object... param) {
                    if (param == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    String soluong = param[0].toString();
                    int soluongi = ConvertUtil.toInt(soluong);
                    // The input must be within 1..stack size.
                    if (soluongi <= tuido[indexSelectScr].soluong && soluongi >= 1) {
                        if (SCR == SCR_SHOP) {
                            GlobalService.gI().bando(indexSelectScr, soluongi);
                        } else if (SCR == SCR_CHOANMACDOOSIN) {
                            soluongi = ConvertUtil.toInt(soluong);
                            // This amount is sent as a byte, so for SCR 55 anything above 50 sends
                            // nothing and shows no message.
                            if (soluongi <= 50 && soluongi > -1) {
                                GameCanvas.startWaitDlg();
                                GlobalService.gI().choanOsin(ID, (byte) indexSelectScr, (byte) soluongi);
                            }
                        }
                    } else {
                        GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + tuido[indexSelectScr].soluong);
                    }
                }
            });
        }
    }

    /**
     * Only single items move in this direction. A stack does nothing here.
     */
    public void chuyendoTuido_TuQuanAo() {
        if (tuido[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 2, indexSelectScr, 1);
        }
    }

    /**
     * The last chuyenItem byte selects the direction. 1 is used from tuido to kho, and 0 from kho
     * to tuido.
     */
    public void chuyendoTuido_Kho() {
        if (tuido[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 1, indexSelectScr, 1);
        } else {
            GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng muốn chuyển", tuido[indexSelectScr].soluong, new IActionWithParam() {
                @Override
                public void perform(Object... param) {
                    if (param == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    int soluong = ConvertUtil.toInt(param[0].toString());
                    if (soluong <= tuido[indexSelectScr].soluong && soluong >= 1) {
                        GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 1, indexSelectScr, soluong);
                    } else {
                        GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + tuido[indexSelectScr].soluong);
                    }
                }
            });
        }
    }

    public void chuyendoKho_Tuido() {
        if (kho[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 0, indexSelectScr, 1);
        } else {
            GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng muốn chuyển", kho[indexSelectScr].soluong, new IActionWithParam() {
                @Override
                public void perform(Object... param) {
                    if (param == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    int soluong = ConvertUtil.toInt(param[0].toString());
                    if (soluong <= kho[indexSelectScr].soluong && soluong >= 1) {
                        GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 0, indexSelectScr, soluong);
                    } else {
                        GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + kho[indexSelectScr].soluong);
                    }
                }
            });
        }
    }

    /**
     * As with the reverse move, only single items go back from khoQuanAo to tuido.
     */
    public void chuyendoTuQuanAo_Tuido() {
        if (khoQuanAo[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyenItem((byte) -10, (byte) 3, (byte) 3, indexSelectScr, 1);
        }

    }

    public void chuyendoTuido_KhoFam() {
        if (tuido[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyendo_Fam(2, indexSelectScr, 1);
            GameCanvas.startWaitDlg();
        } else {
            GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng", tuido[indexSelectScr].soluong, new IActionWithParam() {
                @Override
                public void perform(Object... param) {
                    if (param == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    int soluong = ConvertUtil.toInt(param[0].toString());
                    if (soluong <= tuido[indexSelectScr].soluong && soluong >= 1) {
                        GlobalService.gI().chuyendo_Fam(2, indexSelectScr, soluong);
                        GameCanvas.startWaitDlg();
                    } else {
                        GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + tuido[indexSelectScr].soluong);
                    }
                }
            });
        }
    }

    /**
     * The server receives idTreoban for the slot, not the slot index, while the allowed amount
     * comes from kho. The two arrays must line up index for index.
     */
    public void chuyendoKhoFam_Tuido() {
        if (kho[indexSelectScr].soluong == 1) {
            GlobalService.gI().chuyendo_Fam(3, idTreoban[indexSelectScr], 1);
        } else {
            GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng", kho[indexSelectScr].soluong, new IActionWithParam() {
                @Override
                public void perform(Object... param) {
                    if (param == null) {
                        GameCanvas.startOKDlg("Nhập số lượng");
                        return;
                    }
                    int soluong = ConvertUtil.toInt(param[0].toString());
                    if (soluong <= kho[indexSelectScr].soluong && soluong >= 1) {
                        GlobalService.gI().chuyendo_Fam(3, idTreoban[indexSelectScr], soluong);
                    } else {
                        GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + kho[indexSelectScr].soluong);
                    }
                }
            });
        }
    }

    /**
     * This opens the shop with the shop half active and the first item selected. openScrTime
     * records when it was opened.
     */
    public void loadScrShop() {
        SCR = SCR_SHOP;
        openScrTime = System.currentTimeMillis();
        indexPhanScr = 1;
        indexSelectScr = 0;
        right = new Command((byte) 3, new IAction() {
            @Override
            public void perform() {
                doShopbackGame();
            }
        });
        left = null;
        center = null;

        if (itemShop != null && itemShop.length != 0) {
            // Only the first item's type decides whether the whole shop offers the cooking
            // command.
            if (diemCH != 1000 && itemShop[0].typeItem == 2) {
                left = new Command((byte) 8, new IAction() {
                    @Override
                    public void perform() {
                        GlobalService.gI().nauan((byte) 0, itemShop[indexSelectScr].id);
                        GameCanvas.endDlg();
                    }
                });
            }
            center = new Command((byte) 1, new IAction() {
                @Override
                public void perform() {
                    doMuado();
                }
            });
            // Scroll type 2 is used for the shop list and 3 for the bag list, and each one is
            // re-initialised when its half becomes active.
            initScroll(itemShop.length, 2);
            int xtmp = xDefaultScr + 16;
            int ytmp = yDefaultScr + 25;
            int index = 0;
            // lay out shop items in a 7-column grid, at most 5 rows
            for (byte i = 0; i < 5; i++) {
                for (byte j = 0; j < 7; j++) {
                    // Cells are 24 px with a 1 px gap, so the pitch is 25. Column 3 sits at xtmp +
                    // 75.
                    itemShop[index].x = xtmp + j * 24 + j;
                    itemShop[index].y = ytmp + i * 24 + i;
                    index++;
                    // The method returns as soon as the last item is placed. Items past the 35th
                    // keep their old x and y.
                    if (index == itemShop.length) {
                        return;
                    }
                }
            }
        }
    }

    public boolean updateKeyScrShop() {
        if (itemShop == null || itemShop.length == 0) {
            return true;
        }
        // While the quantity field is active, it takes all input and selection does not move.
        if (isSoluong) {
            if (tfSoluong != null) {
                tfSoluong.update();
            }

            return true;
        }
        // Pointer input counts only if the release falls inside the popup.
        if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
            for (int i = tuido.length - 1; i >= 0; i--) {
                if (indexPhanScr == 0) {
                    if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                        // The first tap selects an item, and a second tap on the same item runs
                        // the center command (sell in the bag, buy in the shop).
                        if (indexSelectScr != i) {
                            indexSelectScr = i;
                        } else if (this.center != null) {
                            this.center.action.perform();
                            return true;
                        }
                        if (indexPhanScr != 0) {
                            indexPhanScr = 0;
                            initScroll(tuido.length, 3);
                        }
                        break;
                    }

                } else {
                    // A tap on the inactive half moves focus there and selects the tapped slot,
                    // because both halves share indexSelectScr.
                    if (GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                        if (indexSelectScr != i) {
                            indexSelectScr = i;
                        }
                        indexPhanScr = 0;
                        initScroll(tuido.length, 3);
                        break;
                    }
                }

            }
            for (int i = itemShop.length - 1; i >= 0; i--) {
                if (indexPhanScr == 1) {
                    if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
                        if (indexSelectScr != i) {
                            indexSelectScr = i;
                        } else if (this.center != null) {
                            this.center.action.perform();
                            return true;
                        }
                        if (indexPhanScr != 1) {
                            indexPhanScr = 1;
                            initScroll(itemShop.length, 2);
                        }
                        break;
                    }
                } else {
                    if (GameCanvas.isPointerReleasedCmd(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
                        if (indexSelectScr != i) {
                            indexSelectScr = i;
                        }
                        indexPhanScr = 1;
                        initScroll(itemShop.length, 2);
                        break;
                    }
                }
            }
        }
        // The soft commands are rebuilt on every call so that they always match the active half
        // and the current selection.
        if (indexPhanScr == 1) {
            left = null;
            center = new Command((byte) 1, new IAction() {
                @Override
                public void perform() {
                    doMuado();
                }
            });
            if (diemCH != 1000 && itemShop[0].typeItem == 2) {
                left = new Command((byte) 8, new IAction() {
                    @Override
                    public void perform() {
                        GlobalService.gI().nauan((byte) 0, itemShop[indexSelectScr].id);
                        GameCanvas.endDlg();
                    }
                });
            }

        } else {
            center = null;
            left = null;
            // An id of -1 marks an empty bag slot. It gets the pocket-upgrade commands instead of
            // sell and discard.
            if (tuido[indexSelectScr].id != -1) {
                center = new Command((byte) 1, new IAction() {
                    @Override
                    public void perform() {
                        doBando();
                    }
                });
                left = new Command((byte) 2, new IAction() {
                    @Override
                    public void perform() {
                        GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                            @Override
                            public void perform() {
                                GlobalService.gI().vutboItem(indexSelectScr);
                            }
                        }));
                    }
                });
            } else {
                setCmdUpgradePocket(false);
            }
        }
        return true;
    }

	








	





	public void paintScrShop(Graphics g) {
		Paint.paintPopupScr(g, nameShop);
		// Nothing but the frame is drawn for a missing or empty shop, so indexSelectScr is never
		// read on an empty array.
		if (itemShop == null || itemShop.length == 0)
			return;
		if (indexPhanScr == 1) {
			itemShop[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
		}
		Util.resetTrans(g);
		g.setClip(0, yDefaultScr + 25, w, 50);
		// The shop strip scrolls only while it holds focus; otherwise it stays at its first row.
		if (indexPhanScr == 1)
			g.translate(0, -Scroll.cmy);
		for (byte i = 0; i < itemShop.length; i++) {
			itemShop[i].paint(g);
			if (indexPhanScr == 1 && indexSelectScr == i) {
				Paint.paintSelectDraw(g, itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
			}
		}
		Util.resetTrans(g);
		paintTuido(g, indexSelectScr);
	}

	public void loadScrNhatky(int indexType, int ID) {
		// The diary kind is kept in indexPhanScr: 0, 2 and 3 pick a tab set in paintScrNhatky, any
		// other value draws no tabs.
		indexPhanScr = (byte) ID;
		indexSelectScr = 0;
		SCR = SCR_NHATKY;
		openScrTime = System.currentTimeMillis();
		indexTypeTab = (byte) indexType;
		
		right = new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left =  null;
		center =  null;
		
	}



	public boolean updateKeyScrNhatky() {
		if (GameCanvas.isPointerClick) {
			byte index = indexTypeTab;
			updatePointerTab((byte) 3);
			if (index != indexTypeTab) {
				// Tab 2 always requests diary type 4; other tabs add the diary kind, e.g. kind 0
				// on tab 1 asks for 1, kind 2 on tab 1 asks for 3.
				GlobalService.gI().getDiary(indexTypeTab == 2 ? 4 : indexTypeTab + indexPhanScr);
			}
			int mHTab = 0;
			for (int i = 0; i < vNongtrai.size(); i++) {
				Msg msg = (Msg) vNongtrai.elementAt(i);
				// Hit rows must match paintScrNhatky: each message is 15 px per line plus a 13 px
				// gap, so a 3-line message spans 45 px and the next one starts 58 px lower.
				if (GameCanvas.isPointerReleased(xDefaultScr + 16, yDefaultScr + 50 + mHTab, wDefaultScr, msg.content.length * 15)) {
					indexSelectScr = i;
					Scroll.scrollVectorMsg(vNongtrai, i);
					break;
				}
				// Keep this step in sync with the same step in paintScrNhatky, or taps land on the
				// wrong message.
				mHTab += msg.content.length * 15 + 13;
			}
		}
		
		return true;
	}

	public void paintScrNhatky(Graphics g) {
		if (indexPhanScr == 0) {
			Paint.paintScrTab(g, (byte) 3, Res.nhatky[indexTypeTab], Paint.hScrTab, indexTypeTab, Res.frmNhatky);
		} else if(indexPhanScr == 2){
			Paint.paintScrTab(g, (byte) 2, Res.nhatkyFam[indexTypeTab], Paint.hScrTab, indexTypeTab,Res.frmNhatky);
		} else if(indexPhanScr == 3){
			Paint.paintScrTab(g, (byte) 3, Res.nhatky[4], Paint.hScrTab, indexTypeTab,Res.frmNhatky);
		}
		g.setClip(xDefaultScr + 15, yDefaultScr + 49, wDefaultScr - 30, Paint.hScrTab);
		// The clip is set before this return, so an empty diary still leaves the list area
		// clipped.
		if (vNongtrai.size() == 0)
			return;
		g.translate(0, -Scroll.cmy);
		int mHTab = 0;
		for (int i = 0; i < vNongtrai.size(); i++) {
			Msg msg = (Msg) vNongtrai.elementAt(i);
			if (indexSelectScr == i) { 
				Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 50 + mHTab, wDefaultScr, msg.content.length * 15);
			}
			for (byte j = 0; j < msg.content.length; j++) {
				BitmapFont.drawNormalFont(g, msg.content[j], xDefaultScr + 19, yDefaultScr + 50 + mHTab + j * 15, 0, 0);
			}
			mHTab += msg.content.length * 15 + 13;
		}
	}





	public void chuyendoTuidoOsin_Tuido() {
		// A single item moves at once; larger stacks ask for a count. The callback reads
		// indexSelectScr when it runs, not when the box opened.
		if (tuidoOsin[indexSelectScr].soluong == 1) { 
			GlobalService.gI().chuyenItemOsin(ID, indexSelectScr, 1);
		} else {
			GameMidlet.instance.openAndroidTextBoxForNumber("Nhập số lượng", tuidoOsin[indexSelectScr].soluong, new IActionWithParam() {

				@Override
				public void perform(Object... obj) {
					// A null result gets the prompt again and sends nothing. Accepted counts run
					// from 1 to the slot's quantity.
					if (obj == null) {
						GameCanvas.startOKDlg("Nhập số lượng");
						return;
					}
					int soluong = ConvertUtil.toInt(obj[0].toString());
					if (soluong > tuidoOsin[indexSelectScr].soluong || soluong < 1) {
						GameCanvas.startOKDlg("0 < " + Res.soluong + " <= " + (int) tuidoOsin[indexSelectScr].soluong);
						return;
					}
					GlobalService.gI().chuyenItemOsin(ID, indexSelectScr, soluong);
				}
			});
		}
	}

	public boolean setCmdUpgradeTuidoOsin() {
		// Only the last slot may trigger an upgrade, and only while the bag is below maxTuido. The
		// upgrade replaces all three commands with a single center one.
		if (indexSelectScr == tuidoOsin.length - 1 && tuidoOsin.length < maxTuido) {
			left = null;
			right = null;
			center = new Command((byte) 1, new IAction() {

				@Override
				public void perform() {
					GameCanvas.startWaitDlg();
					GlobalService.gI().thaotacOsin(ID, (byte) 12);
				}
			});
			return true;
		}
		return false;
	}


	public void loadscrKhoOsin() {
		SCR = SCR_KHOOSIN;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 1;
		cmdClosePopup = new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				doBackGameScr();
				// Closing drops the osin bag, so the update and paint methods skip it until it is
				// set again.
				tuidoOsin = null;
			}
		});
		left =  null;
		center =  null;
		right = null;
		// Focus starts on the osin bag, part 1.
		if(tuidoOsin != null) initScroll(tuidoOsin.length,2);
	}
	
	/**
	 * Part 0 is the player's bag and part 1 the osin bag, and both share indexSelectScr. Commands
	 * are rebuilt on every call from the current selection.
	 */
	public boolean updateKeyScrKhoOsin() {
		if (tuidoOsin == null || tuidoOsin.length <= 0){
			return true;
		}
		if(isSoluong){
			if (tfSoluong != null) {
				tfSoluong.update();
			}
			return true;
		}
		
		if (GameCanvas.isPointerClick) {
			// tuido
			if (GameCanvas.isPointerReleasedCmd(GameScr.xDefaultScr, GameScr.yDefaultScr + 142,
					GameScr.wDefaultScr, 75)) {
				// A first tap in the other part only moves focus and selection there. A second tap
				// on the already selected slot runs the center command.
				for (int i = tuido.length - 1; i >= 0; i--) {
					if (indexPhanScr != 0) {
						if (GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
							if (indexSelectScr != i) {
								indexSelectScr = i;
							}
							indexPhanScr = 0;
							// Switching parts resets the scroll to the newly focused bag's length.
							initScroll(tuido.length,3);
							break;
						}
					} else {
						if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
							if (indexSelectScr != i) {
								indexSelectScr = i;
							} else {
								if (center != null)
									center.action.perform();
							}
							if (indexPhanScr != 0) {
								indexPhanScr = 0;
								initScroll(tuido.length,3);
							}
							break;
						}
					}
				}
			}
			// tuido osin
			if (GameCanvas.isPointerReleasedCmd(GameScr.xDefaultScr, GameScr.yDefaultScr + 25,
					GameScr.wDefaultScr, 50)) {
				for (int i = GameScr.tuidoOsin.length - 1; i >= 0; i--) {
					if (indexPhanScr != 1) {
						if (GameCanvas.isPointerReleasedCmd(GameScr.tuidoOsin[i].x, GameScr.tuidoOsin[i].y,
								GameScr.tuidoOsin[i].w, GameScr.tuidoOsin[i].h)) {
							if (indexSelectScr != i) {
								indexSelectScr = i;
							}
							indexPhanScr = 1;
							initScroll(tuidoOsin.length,2);
							break;
						}
					} else {
						if (GameCanvas.isPointerReleased(GameScr.tuidoOsin[i].x, GameScr.tuidoOsin[i].y,
								GameScr.tuidoOsin[i].w, GameScr.tuidoOsin[i].h)) {
							if (indexSelectScr != i) {
								indexSelectScr = i;
							} else {
								if (center != null)
									center.action.perform();
							}
							if (indexPhanScr != 1) {
								indexPhanScr = 1;
								initScroll(tuidoOsin.length,2);
							}
							break;
						}
					}
				}
			}
		}
		
		
		// Once quantity entry is active, only the text field updates and the commands are left as
		// they are.
		if(isSoluong){
			if (tfSoluong != null) {
				tfSoluong.update();
			}
			return true;
		} 
		if (indexPhanScr == 1) {
			center = null;
			left = null;
			right = null;
			// An empty osin slot offers an upgrade only when it is the last slot and the bag is
			// below maxTuido, otherwise no command.
			if (tuidoOsin[indexSelectScr].id != -1) {
				center = new Command((byte) 4, new IAction() {

					@Override
					public void perform() {
						chuyendoTuidoOsin_Tuido();
					}
				});

			} else { 
				setCmdUpgradeTuidoOsin();
			}
			
		} else {
			center = null;
			left = null;
			right = null;
			if (tuido[indexSelectScr].id != -1) {
				// Renewable items get discard without confirmation plus renew. Other items ask for
				// confirmation before discarding.
				if (tuido[indexSelectScr].showRenewButton()) {
					left =  new Command((byte) 2, new IAction() {

						@Override
						public void perform() {
							GlobalService.gI().vutboItem(indexSelectScr);
						}
					});
					right = new Command((byte) 111, new IAction() {
						
						@Override
						public void perform() {
							GlobalService.gI().giahando(0, GameScr.indexSelectScr);
							GameCanvas.startWaitDlg();
						}
					});
				} else {
					left =  new Command( (byte) 2, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {

								@Override
								public void perform() {
									GlobalService.gI().vutboItem(indexSelectScr);
								}
							}));
						}
					});
				}
			} else { 
				setCmdUpgradePocket(true);
			}
		}
		
		return true;
	}

	public void paintScrKhoOsin(Graphics g) {
		Paint.paintPopupScr(g, "Túi đồ osin");

		Util.resetTrans(g);

		if (tuidoOsin != null) {
			if (indexPhanScr == 1) {
				tuidoOsin[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
			}
			int maxYRiu = 50;
			g.setClip(0, yDefaultScr + 25, GameScr.w, maxYRiu);
			if(indexPhanScr == 1)
				g.translate(0, -Scroll.cmy);
			for (byte i = 0; i < tuidoOsin.length; i++) {
				if (tuidoOsin[i] != null) {
					tuidoOsin[i].paint(g);
					if (indexPhanScr == 1 && i == indexSelectScr) {
						Paint.paintSelectDraw(g, tuidoOsin[indexSelectScr].x, tuidoOsin[indexSelectScr].y,
								tuidoOsin[indexSelectScr].w, tuidoOsin[indexSelectScr].h);
					}
				}
			}
			// While the bag can still grow, the last slot carries an overlay drawn at its centre.
			// This needs at least one slot, since an empty array gives index -1.
			if (tuidoOsin.length != maxTuido) {
				int pos = tuidoOsin.length - 1;
				Data.drawSmallImage(g, 1133, tuidoOsin[pos].x + tuidoOsin[pos].w / 2, tuidoOsin[pos].y + tuidoOsin[pos].h / 2, 0, 3);
			}
		}
		Util.resetTrans(g);
		paintTuido(g, indexSelectScr);

	}
	
	public void loadScrDecoGarden(int type) {
		typeShopDecoHouse = type;
		// Rows round up over 7 columns, e.g. 15 items give 3 rows. itemShop must be non-null here,
		// as its length is read before the null check below.
		rowReal = itemShop.length/7;
		if(itemShop.length%7!=0) rowReal++;

		SCR = SCR_DECO_GARDEN;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 1;
		cmdClosePopup = new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left =  null;
		center =  null;
		right = null;
		if(itemShop != null) initScroll(itemShop.length,7);

		int xxx = xDefaultScr + 16;
		int yyy = yDefaultScr + 25;
		int mw = 24, mh = 24;

		int n = 0;
		for (byte i = 0; i < rowReal; i++) { 
			for (byte j = 0; j < 7; j++) {
				// Cells are 24 px plus a 1 px gap, so item 9 sits at column 2, row 1: x =
				// xDefaultScr + 66, y = yDefaultScr + 50.
				itemShop[n].x = xxx + j * mw + j;
				itemShop[n].y = yyy + i * mh + i;
				n++;
				// Stops at the last item, so a short final row leaves no index past the array.
				if (n == itemShop.length)
					return;
			}
		}
	}
	
	public boolean updateKeyScrDecoGarden() {
		if (itemShop == null || itemShop.length == 0) return true;
		
        if (GameCanvas.isPointerClick) {
        	if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr,
        			hDefaultScr)) { 
        		for (int i = itemShop.length - 1; i >= 0; i--) { 
        			if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y,
        					itemShop[i].w, itemShop[i].h)) {
        				if (indexSelectScr != i) {
        					indexSelectScr = i;
        					
        				} else {
        					if (center != null) {
        						center.action.perform();
        						return true;
        					}
        				}
        				break;
        			}
        		}
        	}
        }
        
        center = null;
        left = null;
        right = null;
        if (itemShop[indexSelectScr].id != -1) {
        	center = new Command((byte) 1, new IAction() {
        		
        		@Override
        		public void perform() {
        			Tilemap.initReviewGarden = true;
                    Tilemap.reviewGarden = true;
                    Tilemap.reviewGardenId = itemShop[indexSelectScr].id;
                    // With no location found, focus stays on the previous review coordinates.
                    Location l = Tilemap.getFirstReviewLocationGarden();
                    if (l != null)
                    {
                    	Tilemap.reviewGardenX = l.y1;
                        Tilemap.reviewGardenY = l.x1;
                    }
                    Tilemap.setFocus(Tilemap.reviewGardenX, Tilemap.reviewGardenY);
                    // Leaves the popup so the map can show the preview.
                    doBackGameScr();
        		}
        	});
        	
        }
        return true;
	}

	public void paintScrDecoGarden(Graphics g) { 
		Paint.paintPopupScr(g, nameShop);

		Util.resetTrans(g);

		int y = yDefaultScr + hDefaultScr - 30;
		if(itemShop != null)
		{
			// Bounds check keeps a stale selection from throwing when itemShop has shrunk.
			if(indexSelectScr >= 0 && indexSelectScr < itemShop.length)
			{
				int origin = ((wDefaultScr >> 1)+xDefaultScr) + 20;

				Res.frameMoney.drawFrame(itemShop[indexSelectScr].typeGia, origin - 5, y - 1, 0, 8, g);
				// Font 0 for price type 1, font 1 for any other type.
				byte type = itemShop[indexSelectScr].typeGia == 1 ? (byte) 0:(byte)1;
				BitmapFont.drawFontNumber(g, String.valueOf(itemShop[indexSelectScr].gia), type, origin + 7, y, 0);
				BitmapFont.drawBoldFont(g, itemShop[indexSelectScr].name, origin - 10,  y - 2, Paint.colorFonTab, 8);
			}
		
			g.setClip(0, yDefaultScr + 25, w, 171);
			g.translate(0, -Scroll.cmy);
			for (byte i = 0; i < itemShop.length; i++) {
				if(itemShop[i] == null)
					continue;
				((Deco)itemShop[i]).paintDecoGarden(g);
				if(indexSelectScr == i)
					Paint.paintSelectDraw(g, itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
			}
		}
		Util.resetTrans(g);
	}
	
	public void loadScrDecoFloor(int type) {
		// Same grid layout as loadScrDecoGarden, with the same non-null precondition on itemShop.
		GameScr.typeShopDecoHouse = type;
		rowReal = itemShop.length/7;
		if(itemShop.length%7!=0) rowReal++;

		SCR = SCR_DECO_FLOOR;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 1;
		cmdClosePopup = new Command((byte) 3, new IAction() {
			
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left =  null;
		center =  null;
		right = null;
		if(itemShop != null) initScroll(itemShop.length,7);

		int xxx = xDefaultScr + 16;
		int yyy = yDefaultScr + 25;
		int mw = 24, mh = 24;

		int n = 0;
		for (byte i = 0; i < rowReal; i++) { 
			for (byte j = 0; j < 7 ; j++) {
				itemShop[n].x = xxx + j * mw + j;
				itemShop[n].y = yyy + i * mh + i;
				n++;
				if (n == itemShop.length)
					return;
			}
		}
	}



    //decor

    public boolean updateKeyScrDecoFloor() {
        // With no shop items there is nothing to select, so the commands are left unchanged.
        if (itemShop == null || itemShop.length == 0) {
            return true;
        }
        if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
            // Scanning from the last item down means the item painted last, and so drawn on top,
            // wins when rectangles overlap. The break stops after the first hit.
            for (int i = itemShop.length - 1; i >= 0; i--) {
                if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
                    // The first tap on an item only selects it. A second tap on the already
                    // selected item runs the center command, if one exists.
                    if (indexSelectScr != i) {
                        indexSelectScr = i;
                    } else {
                        if (center != null) {
                            center.action.perform();
                            return true;
                        }
                    }
                    break;
                }
            }
        }
        // All three commands are rebuilt on every update, so the buttons always match the current
        // selection.
        center = null;
        left = null;
        right = null;

        // No range check here, unlike the paint method. indexSelectScr must already be a valid
        // index into itemShop.
        if (itemShop[indexSelectScr].id != -1) {

            center = new Command((byte) 1, new IAction() {
                public void perform() {
                    // The preview flags and type are set before the coordinates, which come from
                    // the first free floor or wall location.
                    Tilemap.initReview = true;
                    Tilemap.review = true;
                    Tilemap.reviewType = typeShopDecoHouse;
                    if (Tilemap.reviewType == 0) {
                        Tilemap.reviewId = itemShop[indexSelectScr].id;
                        Location f = Tilemap.getFirstReviewLocationFloor();
                        if (f != null) {
                            // reviewX is taken from the location's y1 and reviewY from its x1, and
                            // the same pairing is used for walls.
                            Tilemap.reviewX = f.y1;
                            Tilemap.reviewY = f.x1;

                        }
                    } else {
                        Tilemap.reviewId = itemShop[indexSelectScr].id;
                        Location f = Tilemap.getFirstReviewLocationWall();
                        if (f != null) {
                            Tilemap.reviewX = f.y1;
                            Tilemap.reviewY = f.x1;
                            Log.e("set review 1", Tilemap.reviewX + " --- " + Tilemap.reviewY);
                        } else {
                            Log.e("xxxx", "xxxxxxxxxxxxxxx");
                        }
                    }
                    // If no free location was found, the focus goes to whatever review coordinates
                    // were left from before.
                    Tilemap.setFocus(Tilemap.reviewX, Tilemap.reviewY);
                    // The popup closes after the preview has been set up, so the map shows the
                    // preview.
                    doBackGameScr();
                }
            });

        }

        return true;
    }

    public void paintScrDecoFloor(Graphics g) {
        Paint.paintPopupScr(g, nameShop);
        Util.resetTrans(g);
        // The price row sits 30 px above the popup bottom. For yDefaultScr=20 and hDefaultScr=220,
        // that gives 210.
        int yPosBtn = yDefaultScr + hDefaultScr - 30;
        if (itemShop != null) {
            if (indexSelectScr >= 0 && indexSelectScr < itemShop.length) {
                // cmx is the horizontal middle of the popup. For x=10 and w=300, it is 160.
                int cmx = (wDefaultScr >> 1) + xDefaultScr;
                Res.frameMoney.drawFrame(itemShop[indexSelectScr].typeGia, cmx - 5, yPosBtn - 1, 0, 8, g);
                int ii = 0;
                // A typeGia of 1 draws the price with number style 0; any other value uses style
                // 1.
                if (itemShop[indexSelectScr].typeGia == 1) {
                    ii = 0;
                } else ii = 1;
                BitmapFont.drawFontNumber(g, String.valueOf(itemShop[indexSelectScr].gia), ii, cmx + 7, yPosBtn, 0);
                BitmapFont.drawBoldFont(g, itemShop[indexSelectScr].name, cmx - 10, yPosBtn - 2, Paint.colorFonTab, 8);
            }
            // The item list is clipped to a 171 px band starting 25 px below the popup top, then
            // shifted up by the scroll offset.
            g.setClip(0, yDefaultScr + 25, w, 171);
            g.translate(0, -Scroll.cmy);
            for (byte i = 0; i < itemShop.length; i++) {
                if (itemShop[i] != null) {
                    itemShop[i].paint(g);
                    if (indexSelectScr == i) {
                        Paint.paintSelectDraw(g, itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
                    }

                }
            }
        }
        // The transform is reset so the list's clip and translation do not carry over to later
        // drawing.
        Util.resetTrans(g);
    }

    public void loadScrKhoQuanAo() {
        SCR = SCR_KHO_CUSTOM;
        openScrTime = System.currentTimeMillis();
        // Every open starts on the first storage slot with the storage section active.
        indexSelectScr = 0;
        indexPhanScr = 1;

        cmdClosePopup = new Command((byte) 3, new IAction() {
            public void perform() {
                // Closing places the character at vDefault + 430. Closing kho uses vDefault + 26.
                Char.gI().x = Char.gI().vDefault + 430;
                doBackGameScr();
            }
        });
        left = null;
        center = null;
        right = null;
        if (khoQuanAo != null) {
            // The storage list scrolls with the argument 2, and the pocket list with 3 (see
            // initScroll in the update methods).
            initScroll(khoQuanAo.length, 2);
        }
    }

    public void loadScrKho() {
        SCR = SCR_KHO;
        openScrTime = System.currentTimeMillis();
        indexSelectScr = 0;
        indexPhanScr = 1;

        cmdClosePopup = new Command((byte) 3, new IAction() {
            public void perform() {
                Char.gI().x = Char.gI().vDefault + 26;
                doBackGameScr();
            }
        });
        left = null;
        center = null;
        right = null;
        if (kho != null) {
            initScroll(kho.length, 2);
        }
    }

    public void updateKeyScrKhoQuanAo() {
        // An empty wardrobe returns before any tap handling, leaving the commands as they were.
        // tuido is assumed non-null from here on.
        if (khoQuanAo == null || khoQuanAo.length == 0) {
            return;
        }
        if (GameCanvas.isPointerClick) {
            // The pocket occupies the band 142 to 217 below the popup top, and the storage list
            // the band 25 to 75.
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 142, wDefaultScr, 75)) {
                for (int i = tuido.length - 1; i >= 0; i--) {
                    // While the storage section is active, a tap on a pocket item only switches to
                    // the pocket and selects that item. It never runs the center command.
                    if (indexPhanScr != 0) {
                        if (GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 0;
                            initScroll(tuido.length, 3);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) {
                                    center.action.perform();
                                }
                            }
                            if (indexPhanScr != 0) {
                                indexPhanScr = 0;
                                initScroll(tuido.length, 3);
                            }
                            break;
                        }
                    }
                }
            }
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 25, wDefaultScr, 50)) {
                for (int i = khoQuanAo.length - 1; i >= 0; i--) {
                    // The mirror case: a tap from the pocket section switches back to storage and
                    // selects the tapped slot.
                    if (indexPhanScr != 1) {
                        if (GameCanvas.isPointerReleasedCmd(khoQuanAo[i].x, khoQuanAo[i].y, khoQuanAo[i].w, khoQuanAo[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 1;
                            initScroll(khoQuanAo.length, 2);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(khoQuanAo[i].x, khoQuanAo[i].y, khoQuanAo[i].w, khoQuanAo[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) {
                                    center.action.perform();
                                }
                            }
                            if (indexPhanScr != 1) {
                                indexPhanScr = 1;
                                initScroll(khoQuanAo.length, 2);
                            }
                            break;
                        }
                    }
                }
            }

            // indexPhanScr 1 means the storage list is active and 0 means the pocket.
            // indexSelectScr indexes whichever list is active, so it stays in range only while the
            // lists keep their length.
            if (indexPhanScr == 1) {
                center = null;
                left = null;
                right = null;
                // An id of -1 marks an empty slot. Empty slots get the upgrade command instead of
                // item actions.
                if (khoQuanAo[indexSelectScr].id != -1) {
                    // The actions read indexSelectScr when pressed, not when built, so they act on
                    // the selection current at that moment.
                    center = new Command((byte) 4, new IAction() {
                        public void perform() {
                            chuyendoTuQuanAo_Tuido();
                        }
                    });
                    if (khoQuanAo[indexSelectScr].showRenewButton()) {
                        right = new Command((byte) 111, new IAction() {
                            public void perform() {
                                // The first argument of giahando picks the container: 3 for the
                                // wardrobe, 1 for kho and 0 for the pocket.
                                GlobalService.gI().giahando(3, indexSelectScr);
                                GameCanvas.startWaitDlg();
                            }
                        });
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                // Discarding asks for OK/Cancel first. The server request is sent
                                // only from the OK command.
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItemTuQuanAo(indexSelectScr);
                                    }
                                }));
                            }
                        });
                    } else {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItemTuQuanAo(indexSelectScr);
                                    }
                                }));
                            }
                        });
                        // Without a renew button, the right slot sorts the wardrobe instead.
                        right = new Command((byte) 113, new IAction() {
                            public void perform() {
                                GlobalService.gI().sortTuQuanAo();
                                GameCanvas.startWaitDlg();
                            }
                        });
                    }
                } else {
                    setCmdUpgradeKhoQuanAo();
                }
            } else {
                center = null;
                left = null;
                right = null;
                if (tuido[indexSelectScr].id != -1) {
                    // Only pocket items with typeItem 0 can be moved into the wardrobe. Any other
                    // type gets no center command.
                    if (tuido[indexSelectScr].typeItem == 0) {
                        center = new Command((byte) 4, new IAction() {
                            public void perform() {
                                chuyendoTuido_TuQuanAo();
                            }
                        });
                    }
                    if (tuido[indexSelectScr].showRenewButton()) {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                        right = new Command((byte) 111, new IAction() {
                            public void perform() {
                                GlobalService.gI().giahando(0, indexSelectScr);
                                GameCanvas.startWaitDlg();
                            }
                        });
                    } else {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                    }
                } else {
                    setCmdUpgradePocket(true);
                }
            }

        }
    }

    public boolean updateKeyScrKho() {
        // An empty kho returns with nothing handled and the previous commands still set.
        if (kho == null || kho.length == 0) {
            return true;
        }
        if (GameCanvas.isPointerClick) {
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 142, wDefaultScr, 75)) {
                for (int i = tuido.length - 1; i >= 0; i--) {
                    if (indexPhanScr != 0) {
                        if (GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 0;
                            initScroll(tuido.length, 3);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) {
                                    center.action.perform();
                                }
                            }
                            if (indexPhanScr != 0) {
                                indexPhanScr = 0;
                                initScroll(tuido.length, 3);
                            }
                            break;
                        }
                    }
                }
            }
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 25, wDefaultScr, 50)) {
                for (int i = kho.length - 1; i >= 0; i--) {
                    if (indexPhanScr != 1) {
                        if (GameCanvas.isPointerReleasedCmd(kho[i].x, kho[i].y, kho[i].w, kho[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 1;
                            initScroll(kho.length, 2);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(kho[i].x, kho[i].y, kho[i].w, kho[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) {
                                    center.action.perform();
                                }
                            }
                            if (indexPhanScr != 1) {
                                indexPhanScr = 1;
                                initScroll(kho.length, 2);
                            }
                            break;
                        }
                    }
                }
            }

            if (indexPhanScr == 1) {
                center = null;
                left = null;
                right = null;
                if (kho[indexSelectScr].id != -1) {
                    center = new Command((byte) 4, new IAction() {
                        public void perform() {
                            chuyendoKho_Tuido();
                        }
                    });
                    if (kho[indexSelectScr].showRenewButton()) {
                        right = new Command((byte) 111, new IAction() {
                            public void perform() {
                                GlobalService.gI().giahando(1, indexSelectScr);
                                GameCanvas.startWaitDlg();
                            }
                        });
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                    } else {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                    }
                } else {
                    setCmdUpgradeKho();
                }
            } else {
                center = null;
                left = null;
                right = null;
                if (tuido[indexSelectScr].id != -1) {
                    center = new Command((byte) 4, new IAction() {
                        public void perform() {
                            chuyendoTuido_Kho();
                        }
                    });
                    if (tuido[indexSelectScr].showRenewButton()) {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                        right = new Command((byte) 111, new IAction() {
                            public void perform() {
                                GlobalService.gI().giahando(0, indexSelectScr);
                                GameCanvas.startWaitDlg();
                            }
                        });
                    } else {
                        left = new Command((byte) 2, new IAction() {
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    public void perform() {
                                        GlobalService.gI().vutboItem(indexSelectScr);
                                    }
                                }));
                            }
                        });
                    }
                } else {
                    setCmdUpgradePocket(true);
                }
            }
        }
        return true;
    }

    public void paintScrkhoQuanAo(Graphics g) {
        Paint.paintPopupScr(g, "Tủ Quần Áo");
        Util.resetTrans(g);
        if (khoQuanAo != null) {
            if (indexPhanScr == 1) {
                // Item details are shown only for the storage selection. This relies on
                // indexSelectScr being in range for khoQuanAo.
                khoQuanAo[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
            }

            g.setClip(0, yDefaultScr + 25, GameScr.w, 50);
            // The scroll offset belongs to the active section. The inactive storage list is
            // painted unscrolled.
            if (indexPhanScr == 1) {
                g.translate(0, -Scroll.cmy);
            }
            for (byte i = 0; i < khoQuanAo.length; i++) {
                if (khoQuanAo[i] != null) {
                    khoQuanAo[i].paint(g);
                    if (indexPhanScr == 1) {
                        if (i == indexSelectScr) {
                            Paint.paintSelectDraw(g, khoQuanAo[indexSelectScr].x, khoQuanAo[indexSelectScr].y, khoQuanAo[indexSelectScr].w, khoQuanAo[indexSelectScr].h);
                        }
                    }
                }
            }
            // While the storage is below maxKhoQuanAo, image 1133 is drawn centred on the last
            // slot. For a slot at x=100 with w=30, it is drawn at x=115.
            if (khoQuanAo.length != maxKhoQuanAo) {
                int index = khoQuanAo.length - 1;
                Data.drawSmallImage(g, 1133, khoQuanAo[index].x + khoQuanAo[index].w / 2, khoQuanAo[index].y + khoQuanAo[index].h / 2, 0, 3);
            }
        }
        Util.resetTrans(g);
        // The pocket is painted after the transform is reset, using the same shared selection
        // index.
        paintTuido(g, indexSelectScr);
    }

    public void paintScrKho(Graphics g) {
        Paint.paintPopupScr(g, "Kho");
        Util.resetTrans(g);
        if (kho != null) {
            if (indexPhanScr == 1) {
                kho[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
            }

            g.setClip(0, yDefaultScr + 25, GameScr.w, 50);
            if (indexPhanScr == 1) {
                g.translate(0, -Scroll.cmy);
            }
            for (byte i = 0; i < kho.length; i++) {
                if (kho[i] != null) {
                    kho[i].paint(g);
                    if (indexPhanScr == 1) {
                        if (i == indexSelectScr) {
                            Paint.paintSelectDraw(g, kho[indexSelectScr].x, kho[indexSelectScr].y, kho[indexSelectScr].w, kho[indexSelectScr].h);
                        }
                    }
                }
            }
            // Same marker as in the wardrobe: it is drawn on the last slot while kho.length
            // differs from maxKho.
            if (kho.length != maxKho) {
                int index = kho.length - 1;
                Data.drawSmallImage(g, 1133, kho[index].x + kho[index].w / 2, kho[index].y + kho[index].h / 2, 0, 3);
            }
        }
        Util.resetTrans(g);
        paintTuido(g, indexSelectScr);

    }

    public void loadScrKhoFam() {
        SCR = SCR_KHOFAM;
        openScrTime = System.currentTimeMillis();
        indexSelectScr = 0;
        indexPhanScr = 1;
        // Here the right command closes the screen, unlike loadScrKho which uses cmdClosePopup.
        right = new Command((byte) 3, new IAction() {
            public void perform() {
                Char.gI().x = Char.gI().vDefault + 26;
                doBackGameScr();
                // kho is cleared after leaving, so these contents are not kept in the array that
                // loadScrKho also shows.
                kho = null;
            }
        });
        left = null;
        center = null;
        if (kho != null) {
            initScroll(kho.length, 2);
        }
    }




    public void updateKeyScrKhoFam() {
        // Later steps index kho[indexSelectScr], so an absent or empty warehouse skips all input
        // and leaves the commands as they are.
        if (kho == null || kho.length == 0) return;
        // While the quantity field is open, only that field receives input.
        if (isSoluong) {
            if (tfSoluong != null) tfSoluong.update();
            return;
        }

        if (GameCanvas.isPointerClick) {
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 142, wDefaultScr, 75)) {
                // Slots are tested from last to first and the loop stops at the first hit. The
                // pocket strip lies at yDefaultScr + 142 with a height of 75.
                for (int i = tuido.length - 1; i >= 0; i--) {
                    // A tap in the inactive section only switches to it and selects the slot,
                    // without running any action. Within the active section, a second tap on the
                    // already selected slot performs the center command.
                    if (indexPhanScr != 0) {
                        if (GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 0;
                            // The scroll is rebuilt for the section that becomes active. The
                            // pocket uses 3 and the warehouse uses 2.
                            initScroll(tuido.length, 3);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) center.action.perform();
                            }
                            if (indexPhanScr != 0) {
                                indexPhanScr = 0;
                                initScroll(tuido.length, 3);
                            }
                            break;
                        }
                    }
                }
            }

            // The warehouse strip covers yDefaultScr + 25 with a height of 50. The same band is
            // the clip in paintScrKhoFam.
            if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr + 25, wDefaultScr, 50)) {
                for (int i = kho.length - 1; i >= 0; i--) {
                    if (indexPhanScr != 1) {
                        if (GameCanvas.isPointerReleasedCmd(kho[i].x, kho[i].y, kho[i].w, kho[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            }
                            indexPhanScr = 1;
                            initScroll(kho.length, 2);
                            break;
                        }
                    } else {
                        if (GameCanvas.isPointerReleased(kho[i].x, kho[i].y, kho[i].w, kho[i].h)) {
                            if (indexSelectScr != i) {
                                indexSelectScr = i;
                            } else {
                                if (center != null) center.action.perform();
                            }
                            if (indexPhanScr != 1) {
                                indexPhanScr = 1;
                                initScroll(kho.length, 2);
                            }
                            break;
                        }
                    }
                }
            }
        }
        // This is checked again after tap handling, so commands are not rebuilt while the quantity
        // field is open.
        if (isSoluong) {
            if (tfSoluong != null) {
                tfSoluong.update();
            }
            return;
        } else {
            // Commands are rebuilt every frame from the current selection. indexSelectScr is
            // shared by both sections, so it must be a valid index into whichever array is active.
            if (indexPhanScr == 1) {
                center = null;
                left = null;
                // An id of -1 marks an empty slot.
                if (kho[indexSelectScr].id != -1) {
                    center = new Command((byte) 4, new IAction() {

                        @Override
                        public void perform() {
                            chuyendoKhoFam_Tuido();
                        }
                    });

                    // Only chucvuFam 1 or 2 may discard. The id sent comes from idTreoban at the
                    // same index, so idTreoban must stay parallel to kho.
                    if (Char.gI().chucvuFam == 2 || Char.gI().chucvuFam == 1) {
                        left = new Command((byte) 2, new IAction() {
                            @Override
                            public void perform() {
                                GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
                                    @Override
                                    public void perform() {
                                        GlobalService.gI().xoadoKhoFam(idTreoban[indexSelectScr]);
                                        GameCanvas.startWaitDlg();
                                    }
                                }));
                            }
                        });
                    }
                } else if (indexSelectScr == kho.length - 1 && kho.length < maxKho && Char.gI().chucvuFam == 2) {
                    left = null;
                    center = new Command((byte) 1, new IAction() {
                        @Override
                        public void perform() {
                            GameCanvas.startWaitDlg();
                            GlobalService.gI().sendCmd(-42, 0);
                        }
                    });
                }
            } else {
                center = null;
                left = null;
                if (tuido[indexSelectScr].id != -1) {
                    center = new Command((byte) 4, new IAction() {
                        @Override
                        public void perform() {
                            chuyendoTuido_KhoFam();
                        }
                    });
                } else {
                    // An empty pocket slot offers the pocket upgrade instead of a move.
                    setCmdUpgradePocket(false);
                }
            }
        }
    }

    public void paintScrKhoFam(Graphics g) {
        Paint.paintPopupScr(g, "Kho");
        Util.resetTrans(g);
        if (kho != null) {
            if (indexPhanScr == 1) {
                // Item details are shown only while the warehouse section is active.
                kho[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
            }
            g.setClip(0, yDefaultScr + 25, w, 50);
            // The scroll offset applies to the warehouse only when it is the active section;
            // otherwise it is drawn unscrolled.
            if (indexPhanScr == 1) g.translate(0, -Scroll.cmy);
            // The byte counter requires fewer than 128 slots. maxKho, being a byte, keeps the
            // warehouse within that.
            for (byte i = 0; i < kho.length; i++) {
                if (kho[i] != null) {
                    kho[i].paint(g);
                    if (indexPhanScr == 1) {
                        if (i == indexSelectScr)
                            Paint.paintSelectDraw(g, kho[indexSelectScr].x, kho[indexSelectScr].y, kho[indexSelectScr].w, kho[indexSelectScr].h);
                    }
                }
            }
            if (Char.gI().chucvuFam == 2) {
                if (kho.length != maxKho) {
                    int len = kho.length - 1;
                    Data.drawSmallImage(g, 1133, kho[len].x + kho[len].w / 2, kho[len].y + kho[len].h / 2, 0, 3);
                }
            }
        }
        // The translation is cleared so the pocket paints from an untranslated origin.
        Util.resetTrans(g);

        paintTuido(g, indexSelectScr);
    }


    public void loadScrFriend() {
        indexSelectScr = 0;

        SCR = SCR_FRIEND;
        openScrTime = System.currentTimeMillis();
        left = null;
        center = null;
        right = null;
        // Action commands exist only when there are friends. cmdClosePopup is set in every case.
        if (vFriend.size() > 0) {
            // On map 12, the only action is the center request (-7, 10) for the selected friend.
            // Elsewhere the screen offers visit-farm, remove-friend and private-chat commands.
            if (Tilemap.mapID == 12) {
                center = new Command((byte) 1, new IAction() {

                    @Override
                    public void perform() {
                        Friend fr = vFriend.get(indexSelectScr);
                        GameCanvas.startWaitDlg();
                        GlobalService.gI().sendIdCmd(fr.userID, (byte) -7, (byte) 10);
                    }
                });
            } else {
                left = new Command((byte) 7, new IAction() {
                    @Override
                    public void perform() {
                        Friend fr = vFriend.get(indexSelectScr);
                        doBackGameScr();
                        GameCanvas.startWaitDlg();
                        // userIdFarm is set before changeMap(0), and the left command is then
                        // replaced with go-home.
                        userIdFarm = fr.userID;
                        GlobalService.gI().changeMap(0);
                        GameScr.gI().left = new Command((byte) 7, new IAction() {

                            @Override
                            public void perform() {
                                doGoHome();
                            }
                        });
                    }
                });

                right = new Command((byte) 2, new IAction() {

                    @Override
                    public void perform() {
                        GameCanvas.startOKCancelDlg(Res.xoaBan, new Command((byte) 1, new IAction() {

                            @Override
                            public void perform() {
                                GameCanvas.startWaitDlg();
                                GlobalService.gI().friend(1, vFriend.get(indexSelectScr).userID);
                            }
                        }));
                    }
                });
                center = new Command((byte) 1, new IAction() {

                    @Override
                    public void perform() {
                        Friend fr = vFriend.get(indexSelectScr);
                        doChatRieng(fr.userID, fr.name);
                    }
                });
            }
            // Rows are 30 px high with 180 px visible, matching the clip height in paintScrFriend.
            Scroll.init(vFriend.size(), 30, 180);
        }
        cmdClosePopup = new Command((byte) 3, new IAction() {

            @Override
            public void perform() {
                doBackGameScr();
            }
        });
    }

    public boolean updateKeyScrFriend() {
        // With no friends, the input is still reported as handled.
        if (vFriend.size() == 0) return true;
        if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
            for (int i = vFriend.size() - 1; i >= 0; i--) {
                // Row i spans yDefaultScr + 35 + i * 30. For example, row 2 covers yDefaultScr +
                // 95 to +125.
                if (GameCanvas.isPointerReleased(xDefaultScr + 12, yDefaultScr + 35 + i * 30, wDefaultScr - 24, 30)) {
                    if (indexSelectScr != i) {
                        indexSelectScr = i;
                        Scroll.scroll(indexSelectScr);
                    } else {
                        if (center != null) center.action.perform();
                    }
                    break;
                }
            }
        }
        if (GameCanvas.keyPressed[GameCanvas.UP]) {
            GameCanvas.keyPressed[GameCanvas.UP] = false;
            indexSelectScr--;
            // UP from the first row wraps to the last, and DOWN wraps back to the first.
            if (indexSelectScr < 0) indexSelectScr = vFriend.size() - 1;
            Scroll.scroll(indexSelectScr);
        }

        if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
            GameCanvas.keyPressed[GameCanvas.DOWN] = false;
            indexSelectScr++;
            if (indexSelectScr >= vFriend.size()) indexSelectScr = 0;
            Scroll.scroll(indexSelectScr);
        }
        return true;
    }

    public void paintScrFriend(Graphics g) {
        Paint.paintPopupScr(g, Res.menuGame[0]);
        if (vFriend.size() == 0) return;
        g.setClip(xDefaultScr, yDefaultScr + 35, wDefaultScr, 180);
        g.translate(0, -Scroll.cmy);
        Paint.paintSelect(g, xDefaultScr + 12, yDefaultScr + 35 + indexSelectScr * 30, wDefaultScr - 24, 30);
        for (byte i = 0; i < vFriend.size(); i++) {
            // Text sits 15 px below the row top used by the selection box.
            int yFr = yDefaultScr + 50 + i * 30;
            Friend fr = vFriend.get(i);
            BitmapFont.drawNormalFont(g, fr.name, xDefaultScr + 18, yFr, 0, 6);
            if (fr.lv != null) BitmapFont.drawNormalFont(g, fr.lv, xDefaultScr + (wDefaultScr >> 1), yFr, 0, 3);
            // Status 0 draws frame 0, and any other status draws frame 3.
            Res.frameGiaothong.drawFrame(fr.status == Friend.ON ? 0 : 3, xDefaultScr + wDefaultScr - 18, yFr, 0, 10, g);
        }
    }


    public void loadScrTop(byte typeLoad) {
        indexTypeTab = typeLoad;
        // The top array skips code 5, so typeLoad 6 and above map to one tab lower. For example,
        // typeLoad 6 becomes tab 5 and typeLoad 10 becomes tab 9.
        if (typeLoad >= 6) {
            indexTypeTab = (byte) (typeLoad - 1);
        }
        indexSelectScr = 0;
        SCR = SCR_TOP;
        openScrTime = System.currentTimeMillis();
        left = null;
        center = null;
        // Tabs 2 and 5 show no friend commands.
        if (indexTypeTab != 2 && indexTypeTab != 5 && typeLoad != 6) {
            setCmdLeftTop();
        }

        right = new Command((byte) 3, new IAction() {

            @Override
            public void perform() {
                // vTop is cleared on close, so this screen must be reloaded with a non-null vTop
                // before use.
                doBackGameScr();
                vTop = null;
            }
        });
        Scroll.init(vTop.size(), 30, Paint.hScrTab);
        if (indexTypeTab == 0) {
            // Only tab 0 sets up horizontal scrolling of the tab strip.
            Scroll.initw(90, 15, 75);
        }
    }

    public void setCmdLeftTop() {
        if (indexTypeTab != 5 && indexTypeTab != 2) {
            left = null;
            center = null;
            if (vTop.size() > 0) {
                // add captures the entry selected when the commands are built. gohome reads the
                // selection again at the moment it runs.
                final Friend fr = (Friend) vTop.elementAt(indexSelectScr);
                IAction add = new IAction()

                {

                    @Override
                    public void perform() {

                        GameCanvas.startWaitDlg();
                        GlobalService.gI().friend(0, fr.userID);
                    }

                };
                IAction gohome = (new IAction() {
                    @Override
                    public void perform() {
                        Friend fr = (Friend) vTop.elementAt(indexSelectScr);
                        doBackGameScr();
                        GameCanvas.startWaitDlg();
                        userIdFarm = fr.userID;
                        GlobalService.gI().changeMap(0);
                        GameScr.gI().left = new Command((byte) 7, new IAction() {
                            @Override
                            public void perform() {
                                doGoHome();
                            }
                        });
                    }
                });
                // Your own entry never gets commands.
                if (fr.userID == Char.gI().userID) {
                    left = null;
                    center = null;
                } else {
                    left = null;
                    // Both commands appear only when testKetban returns true for this user.
                    if (testKetban(fr.userID)) {
                        left = new Command((byte) 1, add);
                        center = new Command((byte) 7, gohome);
                    }
                }
            }
        }
    }


    public boolean updateKeyScrTop() {
        if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
            byte id = indexTypeTab;
            for (byte i = 0; i < top.length; i++) {
                // Tab icons are 24 px squares spaced 29 px apart and shifted by Scroll.cmx. For
                // example, tab 3 starts at xDefaultScr + 102 - Scroll.cmx.
                if (GameCanvas.isPointerReleasedCmd(xDefaultScr + 15 + i * 29 - Scroll.cmx, yDefaultScr + 22, 24, 24)) {
                    indexTypeTab = i;
                    Scroll.scrollw(indexTypeTab);
                    Log.e("scroll", "o dayyyyy");
                    break;
                }
            }
            if (id != indexTypeTab) {
                // A request is sent only when the tab actually changed. It carries the code
                // top[indexTypeTab], not the tab index.
                GlobalService.gI().sendCmd(-20, top[indexTypeTab]);
                GameCanvas.startWaitDlg();
            }

            for (byte i = 0; i < vTop.size(); i++) {
                if (GameCanvas.isPointerReleased(xDefaultScr + 16, yDefaultScr + 50 + i * 30, wDefaultScr, 30)) {
                    if (indexSelectScr != i) {
                        indexSelectScr = i;
                        setCmdLeftTop();
                        Scroll.scroll(indexSelectScr);
                    }
                    break;
                }
            }
        }

        // The empty-list check comes after touch handling so tab switching still works on an empty
        // list.
        if (vTop.isEmpty()) return true;
        // On tab 5, a selected row wider than the 130 px name clip scrolls left by one pixel per
        // frame. Once it has moved its full width, it restarts from 130. For example, a text width
        // of 100 gives w = 175.
        if (indexTypeTab == 5) {
            Friend fr = (Friend) vTop.elementAt(indexSelectScr);
            int w = ((30 + 30 + 15) + BitmapFont.m_bmFont.stringWidth(fr.nameCk + fr.nameVk));
            if (w > 130) {
                tickTam--;
                int v = Util.abs(tickTam);
                if (v >= w) tickTam = 130;
            }
        }
        return true;
    }


    public void paintScrTop(Graphics g) {
        Paint.paintScrTab(g, top.length, "Bảng top", Paint.hScrTab, indexTypeTab, Res.frmTop);
        if (vTop.size() == 0) return;
        for (byte i = 0; i < vTop.size(); i++) {
            // Translation and clip are reset for every row because the tab 5 branch narrows the
            // clip partway through a row.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(xDefaultScr + 15, yDefaultScr + 49, wDefaultScr - 30, Paint.hScrTab);
            g.translate(0, -Scroll.cmy);
            Friend fr = (Friend) vTop.elementAt(i);
            if (indexSelectScr == i) {
                Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 50 + i * 30, wDefaultScr, 30);
            }
            if (indexTypeTab != 5) {
                Res.frameGiaothong.drawFrame(fr.status == Friend.ON ? 0 : 3, xDefaultScr + 18, yDefaultScr + 50 + 16 + i * 30, 0, 6, g);
                BitmapFont.drawNormalFont(g, fr.name, xDefaultScr + 30, yDefaultScr + 50 + 15 + i * 30, Paint.colorFonTab, 6);
                BitmapFont.drawNormalFont(g, fr.lv, xDefaultScr + wDefaultScr - 18, yDefaultScr + 50 + 15 + i * 30, Paint.colorFonTab, 10);
            } else {
                // Tab 5 shows points right-aligned on the upper line and the paired names below,
                // inside a 130 px clip that matches the marquee limit in updateKeyScrTop.
                String d = fr.point + "";
                BitmapFont.drawNormalFont(g, d, xDefaultScr + wDefaultScr - 18, (yDefaultScr + 50) + 7 + i * 30,
                        Paint.colorFonTab, 8);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(xDefaultScr + 15, yDefaultScr + 49, 130, Paint.hScrTab);
                g.translate(0, -Scroll.cmy);
                // Only the selected row is offset by tickTam.
                BitmapFont.drawNormalFont(g, fr.nameCk, xDefaultScr + 22 + (indexSelectScr == i ? tickTam : 0),
                        (yDefaultScr + 50) + 15 + i * 30, Paint.colorFonTab, 6);
                g.drawImage(Res.imgIconTim, xDefaultScr + 40 + 70 + (indexSelectScr == i ? tickTam : 0) , (yDefaultScr + 50) + 12 + i * 30, 0);
                BitmapFont.drawNormalFont(g, fr.nameVk, xDefaultScr + 50 + 70 + Res.imgIconTim.getWidth()+ (indexSelectScr == i ? tickTam : 0),(yDefaultScr + 50) + 15 + i * 30, Paint.colorFonTab, 6);
            }
        }
    }



    public void setCmdSCrMail() {
        right = new Command((byte) 3, new IAction() {

            @Override
            public void perform() {
                // Closing sends mail(1, -1) only from tab 0, and only when that tab holds
                // messages. The screen flags are then reset.
                if (indexTypeTab == 0 && vMail[indexTypeTab].size() > 0)
                    GlobalService.gI().mail(1, -1);
                isShowScrmail = false;
                doBackGameScr();
                showMail = -1;
            }
        });
        // Tab 0 has no per-message commands.
        if (indexTypeTab == 0) {
            left = null;
            center = null;
        } else if (vMail[indexTypeTab].size() > 0) {
            center = new Command((byte) 1, new IAction() {

                @Override
                public void perform() {
                    // The message is removed locally right after the request, without waiting for
                    // a reply.
                    GlobalService.gI().mail(0, ((Msg) vMail[indexTypeTab].elementAt(indexSelectScr)).id);
                    vMail[indexTypeTab].removeElementAt(indexSelectScr);
                    if (vMail[indexTypeTab].size() == 0) {
                        center = null;
                        left = null;
                    } else if (vMail[indexTypeTab].size() <= indexSelectScr) {
                        indexSelectScr = vMail[indexTypeTab].size() - 1;
                        Scroll.scrollVectorMsg(vMail[indexTypeTab], indexSelectScr);
                    }
                }
            });
            left = new Command((byte) 2, new IAction() {

                @Override
                public void perform() {
                    // This mirrors the center command but sends action 1 for the selected message.
                    GlobalService.gI().mail(1, ((Msg) vMail[indexTypeTab].elementAt(indexSelectScr)).id);
                    vMail[indexTypeTab].removeElementAt(indexSelectScr);
                    if (vMail[indexTypeTab].size() == 0) {
                        center = null;
                        left = null;
                    } else if (vMail[indexTypeTab].size() <= indexSelectScr) {
                        indexSelectScr = vMail[indexTypeTab].size() - 1;
                        Scroll.scrollVectorMsg(vMail[indexTypeTab], indexSelectScr);
                    }
                }
            });
        } else {
            center = null;
            left = null;
        }
    }




	public void loadScrHuongdan() {
		SCR = SCR_HUONGDAN;
		openScrTime = System.currentTimeMillis();
		left = null;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});
		center = new Command((byte) 1, new IAction() {
			public void perform() {
				GlobalService.gI().huongdan(indexSelectScr);
			}
		});
		indexSelectScr = 0;
		Scroll.initVectorMsg(vNongtrai, 15, Paint.hScrTab - 2);
	}

	/**
	 * A first tap on a row only selects it and scrolls to it. A second tap on the already selected
	 * row runs the center command. Every path returns true.
	 */
	public boolean updateKeyScrHuongdan() {
		if (isChitietEvent) {
			return true;
		}
		else if (GameCanvas.isPointerClick
				&& GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
			int dx = 0;
			for (int i = 0; i < vNongtrai.size(); i++) {
				Msg m = (Msg) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(xDefaultScr + 16, yDefaultScr + 30 + dx, wDefaultScr,
						m.content.length * 15)) {
					if (indexSelectScr != i) {
						indexSelectScr = i;
						Scroll.scrollVectorMsg(vNongtrai, indexSelectScr);
						return true;
					}

					else
						center.action.perform();
					return true;
				}
				// Each Msg takes content.length * 15 px plus a 13 px gap. For example, with 2-line
				// and 3-line entries the rows start at dx 0 and 43, and are 30 and 45 px tall. The
				// paint loop must use the same spacing or taps land on the wrong row.
				dx += m.content.length * 15 + 13;
			}
		}
		return true;
	}

	public void paintScrHuongdan(Graphics g) {
		Paint.paintPopupScr(g, "Hướng dẫn");
		g.setClip(xDefaultScr + 15, yDefaultScr + 30, wDefaultScr - 30, hDefaultScr - 45);
		if (isChitietEvent && contentEvent != null) {
			int xx = xDefaultScr + 15;
			int yy = yDefaultScr + 10;
			g.setClip(xDefaultScr, yDefaultScr + 30, wDefaultScr, hDefaultScr - 40);
			g.translate(0, -Scroll.cmy);
			for (int i = 0; i < contentEvent.length; i++) {
				BitmapFont.drawNormalFont(g, contentEvent[i], xx, yy + 20 + i * 15, 0, 0);
			}
			return;
		}

		// The list scrolls by shifting the origin up by Scroll.cmy inside the clip set above.
		g.translate(0, -Scroll.cmy);

		int dx = 0;
		for (int i = 0; i < vNongtrai.size(); i++) {
			Msg m = (Msg) vNongtrai.elementAt(i);
			if (indexSelectScr == i)
				Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 30 + dx, wDefaultScr, m.content.length * 15);
			for (byte j = 0; j < m.content.length; j++) {
				BitmapFont.drawNormalFont(g, m.content[j], xDefaultScr + 18, yDefaultScr + 30 + dx + j * 15, 0, 0);
			}

			// This must stay in step with the spacing used for hit testing in
			// updateKeyScrHuongdan.
			dx += m.content.length * 15 + 13;
		}

	}

	public void loadScrTaoFam() {

		indexSelectScr = 0;
		indexTypeTab = 0;
		SCR = SCR_TAOFAM;
		openScrTime = System.currentTimeMillis();
		tfSeri = new TField();
		tfSeri.width = 170;
		tfSeri.height = 20;
		tfSeri.setInputType(0);
		tfSeri.x = hw - tfSeri.width / 2;
		tfSeri.y = hh - 25;
		tfSeri.textDefault = "Tên FAM (tối đa 10 ký tự)";
		tfSeri.setMaxTextLenght(10);

		tfMathe = new TField();
		tfMathe.width = 170;
		tfMathe.height = 20;
		tfMathe.setInputType(0);
		tfMathe.x = tfSeri.x;
		// The slogan field sits 50 px below the name field: its own 20 px height plus a 30 px gap.
		tfMathe.y = tfSeri.y + tfMathe.height + 30;
		tfMathe.textDefault = "Slogan";
		left = null;
		right = new Command((byte) 2, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});

		center = new Command((byte) 1, new IAction() {
			public void perform() {
				String name = tfSeri.getText().trim();
				if (name == null || name.length() == 0 || name.compareTo("") == 0) {
					GameCanvas.startOKDlg("Xin điền đầy đủ thông tin!");
					return;
				}
				if (name.length() > 10) {
					GameCanvas.startOKDlg("Tên FAM (tối đa 10 ký tự)");
					return;
				}
				// An empty slogan is sent as null rather than as an empty string.
				name = tfMathe.getText().trim();
				if (name == null || name.length() == 0 || name.compareTo("") == 0) {
					GlobalService.gI().taoFam(tfSeri.getText().trim(), null, indexTypeTab);
				} else {
					GlobalService.gI().taoFam(tfSeri.getText().trim(), tfMathe.getText().trim(), indexTypeTab);
				}
				// The screen is closed before the wait dialog opens, so the dialog shows over the
				// previous screen.
				doBackGameScr();
				GameCanvas.startWaitDlg();

			}
		});
	}

	public void updateKeyScrTaoFam() {
		if (tfSeri != null)
			tfSeri.update();
		if (tfMathe != null)
			tfMathe.update();
		if (GameCanvas.isPointerClick) {

			if (GameCanvas.isPointerReleasedCmd(tfSeri.x, tfSeri.y + tfSeri.height / 2 + 5, tfSeri.width, tfSeri.height))
				indexSelectScr = 1;
			// The arrow tap zones at x+80 and x+150 only work once the name field row has been
			// tapped. They set the LEFT and RIGHT key flags, so touch and keys share the handling
			// below.
			if (indexSelectScr == 1) {
				if (GameCanvas.isPointerReleasedCmd(tfSeri.x + 80, tfSeri.y + tfSeri.height / 2 + 5, 20,
						tfSeri.height))
					GameCanvas.keyPressed[GameCanvas.LEFT] = true;
				if (GameCanvas.isPointerReleasedCmd(tfSeri.x + 150, tfSeri.y + tfSeri.height / 2 + 5, 20,
						tfSeri.height))
					GameCanvas.keyPressed[GameCanvas.RIGHT] = true;

			}
		}

		// The badge index wraps across Res.frmHuyhieu.nFrame. With 5 frames, LEFT from 0 gives 4
		// and RIGHT from 4 gives 0.
		if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			indexTypeTab--;
			if (indexTypeTab < 0)
				indexTypeTab = (byte) (Res.frmHuyhieu.nFrame - 1);
		}
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			indexTypeTab++;
			if (indexTypeTab >= Res.frmHuyhieu.nFrame)
				indexTypeTab = 0;
		}
	}

	public void paintScrTaoFam(Graphics g) {
		xCustomScr = xDefaultScr;
		yCustomScr = hh - 50;
		wCustomScr = wDefaultScr;
		hCustomScr = 100;
		Paint.paintDefaultPopup(g, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
		BitmapFont.drawBoldFont(g, "Huy hiệu Fam:", tfSeri.x, tfSeri.y + 25, Paint.colorFonTab, 6);
		// The badge is drawn at x+125, midway between the arrow pair painted from x+100 with a 50
		// px spread.
		Res.frmHuyhieu.drawFrame(indexTypeTab, tfSeri.x + 125, tfSeri.y + 25, 0, 3, g);
		Paint.paintCoupleArrow(g, tfSeri.x + 100, tfSeri.y + 25, 50);
		tfSeri.paint(g);
		tfMathe.paint(g);
	}

	public void loadScrTimFam() {
		SCR = SCR_TIMFAM;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		
	
		Scroll.init(vTop.size(), 30, Paint.hScrTab + 25);
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();

			}
		});
		left = null;
		center = new Command((byte) 1, new IAction() {
			public void perform() {
				GlobalService.gI().gianhapFam(((Friend) vTop.elementAt(indexSelectScr)).userID);
				GameCanvas.startWaitDlg();

			}
		});
	}

	public void updateKeyScrTimFam() {
		if (GameCanvas.isPointerClick) {
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
				for (int i = 0; i < vTop.size(); i++) {
					// Rows are a fixed 30 px, starting 30 px below the popup top, matching
					// paintScrTimFam.
					if (GameCanvas.isPointerReleased(xDefaultScr, yDefaultScr + 30 + i * 30, wDefaultScr, 30)) {

						if (indexSelectScr != i) {
							indexSelectScr = i;
						}

						else
							center.action.perform();

					}
				}
			}
		}
	}

	public void paintScrTimFam(Graphics g) {
		Paint.paintPopupScr(g, "");
		g.setClip(xDefaultScr + 15, yDefaultScr + 29, wDefaultScr - 30, Paint.hScrTab + 25);
		g.translate(0, -Scroll.cmy);
		for (byte i = 0; i < vTop.size(); i++) {
			Friend f = (Friend) vTop.elementAt(i);
			if (indexSelectScr == i)
				Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 30 + i * 30, wDefaultScr, 30);

			BitmapFont.drawNormalFont(g, f.name, xDefaultScr + 18, yDefaultScr + 30 + 15 + i * 30, Paint.colorFonTab,
					6);
			BitmapFont.drawNormalFont(g, f.lv, xDefaultScr + wDefaultScr - 18, yDefaultScr + 30 + 15 + i * 30,
					Paint.colorFonTab, 10);
		}
	}

	public void setCmdScrThongbaoFam(int indexTypeTab) {
		indexSelectScr = 0;
		// The parameter hides the static field of the same name. GameScr.indexTypeTab below reads
		// the field, not the argument.
		if (indexTypeTab == 0) {
			luutrubientam = 0;
			if (contentEvent != null) {
				// The line count maps to a scroll count with a 120 px step: 20 or more lines give
				// 3, 9 to 19 give 2, and fewer give 0.
				if (contentEvent.length >= 20)
					luutrubientam = 3;
				else if (contentEvent.length >= 9)
					luutrubientam = 2;
				else
					luutrubientam = 0;
				if (GameScr.indexTypeTab == 0)

					Scroll.init(luutrubientam, 120, Paint.hScrTab - 25);

			}

			// Only chucvuFam 2 gets an input field for editing the announcement. It is created
			// once and reused while it is non-null.
			if (Char.gI().chucvuFam == 2) {
				if (tfSeri == null) {
					tfSeri = new TField();
					tfSeri.width = wDefaultScr - 10;
					tfSeri.height = 20;
					tfSeri.setInputType(0);
					tfSeri.x = xDefaultScr + 5;
					tfSeri.y = yDefaultScr + hDefaultScr - tfSeri.height + 5;
					tfSeri.setMaxTextLenght(500);

				}

				right = new Command((byte) 2, new IAction() {

					@Override
					public void perform() {
						doBackGameScr();

					}
				});
				left = null;
				center = new Command((byte) 1, new IAction() {

					@Override
					public void perform() {

						if (tfSeri.getText().trim().length() == 0)
							return;
						GlobalService.gI().fam_editthongbao(tfSeri.getText().trim());
						// The field is cleared after sending, so a repeated press with nothing
						// typed sends nothing.
						tfSeri.setText("");
						GameCanvas.startWaitDlg();

					}
				});

			} else {
				right = new Command((byte) 2, new IAction() {

					@Override
					public void perform() {
						doBackGameScr();

					}
				});

				left = center = null;

			}
		}

		if (indexTypeTab == 1) {
			if (vTop == null || vTop.size() == 0) {
				right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						doBackGameScr();
					}
				});
				left = center = null;

			} else {

				Scroll.init(vTop.size(), 50, 180);
				center = new Command((byte) 1, new IAction() {

					@Override
					public void perform() {
						// Center sends mail(0, id) and left sends mail(1, id). In both cases the
						// entry is removed locally straight away.
						GlobalService.gI().mail(0, ((Msg) vTop.elementAt(indexSelectScr)).id);

						vTop.removeElementAt(indexSelectScr);

						// With the list empty, both actions are dropped so neither can read an
						// element that is gone.
						if (vTop.size() == 0) {
							center = left = null;

						}

					}
				});
				left = new Command((byte) 2, new IAction() {

					@Override
					public void perform() {
						GlobalService.gI().mail(1, ((Msg) vTop.elementAt(indexSelectScr)).id);
						vTop.removeElementAt(indexSelectScr);

						if (vTop.size() == 0) {
							center = left = null;

						}

					}
				});
				right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						doBackGameScr();
					}
				});

			}

		}
	}

	public void loadScrThongbaoFam() {
		// Clearing tfSeri forces setCmdScrThongbaoFam to build a fresh announcement field, instead
		// of reusing the name field from the create screen.
		tfSeri = null;
		SCR = SCR_THONGBAOFAM;
		openScrTime = System.currentTimeMillis();
		indexPhanScr = 0;
		indexTypeTab = 0;
		indexSelectScr = 0;
		setCmdScrThongbaoFam(indexTypeTab);

	}

	public void updateKeyScrThongbaoFam() {

		// This matches the condition under which tfSeri is created, so update and paint only run
		// when the field exists.
		if (Char.gI().chucvuFam == 2 && indexTypeTab == 0) {
			tfSeri.update();
		}
		if (GameCanvas.isPointerClick) {
			updatePointerTab(2);
			// Members with chucvuFam 0 are sent back to the first tab when they pick the second
			// one.
			if (Char.gI().chucvuFam == 0 && indexTypeTab == 1) {
				GameCanvas.startOKDlg("Bạn không có quyền xem phần này");
				indexTypeTab = 0;
				return;

			}

			// Commands are rebuilt after every tap so they match the tab now shown.
			if (Char.gI().chucvuFam != 0)
				setCmdScrThongbaoFam(indexTypeTab);

		}

	}

	public void paintScrThongbaoFam(Graphics g) {
		Paint.paintScrTab(g, 2, "Thông báo", Paint.hScrTab, indexTypeTab, Res.frmMail);
		if (Char.gI().chucvuFam == 2 && indexTypeTab == 0) {
			tfSeri.paint(g);

		}
		int hTab = Paint.hScrTab - 5;
		// The first tab leaves 5 px less, above the announcement input field.
		if (indexTypeTab != 0)
			hTab = Paint.hScrTab;
		g.setClip(xDefaultScr + 15, yDefaultScr + 49, wDefaultScr - 30, hTab);
		g.translate(0, -Scroll.cmy);
		int dx = 0;
		if (indexTypeTab == 0) {
			if (contentEvent != null)

				for (byte i = 0; i < contentEvent.length; i++) {
					BitmapFont.drawNormalFont(g, contentEvent[i], xDefaultScr + 18, yDefaultScr + 50 + i * 15, 0, 0);
				}

		} else {
			if (vTop != null) {

				for (byte i = 0; i < vTop.size(); i++) {
					Msg m = (Msg) vTop.elementAt(i);
					if (indexSelectScr == i)
						Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 50 + dx, wDefaultScr,
								m.content.length * 15);
					for (byte j = 0; j < m.content.length; j++) {
						BitmapFont.drawNormalFont(g, m.content[j], xDefaultScr + 18, yDefaultScr + 50 + dx + j * 15, 0,
								0);
					}

					dx += m.content.length * 15 + 13;
				}
			}
		}

	}

	public void loadScrQuanlyFam() {
		SCR = SCR_QUANLYFAM;
		openScrTime = System.currentTimeMillis();
		cmdClosePopup = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});
		// This screen closes through cmdClosePopup, so all soft-key commands are cleared.
		left = right = center = null;
		indexSelectScr = 0;
		Scroll.init(vTop.size(), 30, 150);

	}

	/**
	 * This is a two-step flow. Center first picks a member from vTop. It then sets isSoluong to
	 * false and installs a center command that re-enters this method to go back.
	 */
	public void actionCenterFam() {
		indexPhanScr = 0;
		isSoluong = true;
		right = left = null;

		center = new Command((byte) 1, new IAction() {
			public void perform() {
				final Fam f = (Fam) vTop.elementAt(indexSelectScr);
				isSoluong = false;
				right = new Command((byte) 3, new IAction() {

					@Override
					public void perform() {
						doBackGameScr();
					}
				});
				center = new Command((byte) 1, new IAction() {

					@Override
					public void perform() {
						actionCenterFam();

					}

				});
				// The setting is only sent when the player has chucvuFam 2, or has chucvuFam 1 and
				// the target's chucvu is 0. Otherwise the view still switches, but nothing is
				// sent.
				if (Char.gI().chucvuFam == 2 || (Char.gI().chucvuFam == 1 && f.chucvu == 0)) {

					GlobalService.gI().fam_setting(f.userID, f.chat, f.chucvu);
					GameCanvas.startWaitDlg();
				}
			}
		});

	}





	public void updateKeyScrQuanlyFam() {
		// isSoluong shows the detail popup for the selected member, and it takes all input until
		// it closes. A chucvuFam of 0 can only view it.
		if (isSoluong) {
			if (Char.gI().chucvuFam == 0)
				return;
			if (GameCanvas.isPointerClick) {
				for (byte i = 0; i < 2; i++) {
					if (GameCanvas.isPointerReleasedCmd(xDefaultScr, hh
							- 55 + i * 30, wDefaultScr, 25)) {
						indexPhanScr = i;
					}
				}
				// Taps on the arrow areas are turned into LEFT/RIGHT key presses, so touch and
				// keys share the toggle logic below in this same call.
				if (GameCanvas.isPointerReleasedCmd(xDefaultScr + 100 - 25,
						hh - 55 + indexPhanScr * 30, 30, 25))
					GameCanvas.keyPressed[GameCanvas.LEFT] = true;
				if (GameCanvas.isPointerReleasedCmd(xDefaultScr + 165,
						hh - 55 + indexPhanScr * 30, 30, 25))
					GameCanvas.keyPressed[GameCanvas.RIGHT] = true;
			}
			// Only chucvuFam 2 can move between the two rows with keys. Pointer taps above can
			// still pick a row for rank 1.
			if (Char.gI().chucvuFam == 2 && GameCanvas.keyPressed[GameCanvas.DOWN]) {
				GameCanvas.keyPressed[GameCanvas.DOWN] = false;
				if (++indexPhanScr >= 2)
					indexPhanScr = 0;
			} else if (Char.gI().chucvuFam == 2 && GameCanvas.keyPressed[GameCanvas.UP]) {
				GameCanvas.keyPressed[GameCanvas.UP] = false;
				if (--indexPhanScr < 0)
					indexPhanScr = 1;
			} else if (GameCanvas.keyPressed[GameCanvas.LEFT]
					|| GameCanvas.keyPressed[GameCanvas.RIGHT]) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				Fam f = ((Fam) vTop.elementAt(indexSelectScr));
				switch (indexPhanScr) {
				case 0:
					f.chat = !f.chat;
					break;
				case 1:
					// Any rank other than 0 becomes 0, so this only switches between 0 and 1.
					f.chucvu = f.chucvu == 0 ? (byte) 1 : 0;
					break;
				}
			}
			return;
		}

		if (GameCanvas.isPointerClick
				&& GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr,
						hDefaultScr)) {
			// Rows are 30 px tall, starting at yDefaultScr + 65. The first tap selects and scrolls
			// a row. A second tap runs the center command built on the previous update, before it
			// is rebuilt below.
			for (int i = vTop.size() - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(xDefaultScr + 12,
						yDefaultScr + 65 + i * 30, wDefaultScr - 24, 30)) {
					if (indexSelectScr != i) {
						indexSelectScr = i;
						Scroll.scroll(i);
						break;
					}
					if (center != null) {
						center.action.perform();
						return;
					}
					break;
				}
			}
		}
		if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			// Selection wraps at both ends. vTop must not be empty here, because the elementAt
			// below has no guard.
			if (--indexSelectScr < 0)
				indexSelectScr = vTop.size() - 1;
			Scroll.scroll(indexSelectScr);
		}
		if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			if (++indexSelectScr >= vTop.size())
				indexSelectScr = 0;
			Scroll.scroll(indexSelectScr);
		}

		center = null;

		final Fam fam = (Fam) vTop.elementAt(indexSelectScr);

		// A leader can act on anyone but another leader, rank 1 only on rank 0, and rank 0 always
		// gets the action.
		if ((Char.gI().chucvuFam == 2 && fam.chucvu != 2)
				|| (Char.gI().chucvuFam == 1 && fam.chucvu == 0)
				|| Char.gI().chucvuFam == 0) {
			center = new Command((byte) 1, new IAction() {
				public void perform() {
					actionCenterFam();
				}
			});
		}

		left = null;
		right = null;
		// Expel and visit need another member, and are never offered on one's own row.
		if (vTop.size() > 1 && fam.userID != Char.gI().userID) {
			if ((Char.gI().chucvuFam == 2)
					|| (Char.gI().chucvuFam == 1 && fam.chucvu == 0)) {
				right = new Command((byte) 2, new IAction() {
					public void perform() {
						GameCanvas.startOKCancelDlg("Bạn có muốn trục xuất người này không?", new Command((byte) 1, new IAction() {
							public void perform() {
								GlobalService.gI().fam((byte) 3, fam.userID);
								GameCanvas.startWaitDlg();
							}
						}));
					}
				});
			}

			left = new Command((byte) 7, new IAction() {
				public void perform() {
					GameCanvas.startWaitDlg();
					// userIdFarm must be set before changeMap so that the map request has a farm
					// to load.
					userIdFarm = fam.userID;
					GlobalService.gI().changeMap((byte) 0);
					diemCH=-100;
				}
			});
		}
	}

	public void paintScrQuanlyFam(Graphics g) {
		Paint.paintPopupScr(g, nameShop);

		Paint.paintPopup(g, xDefaultScr + 15, yDefaultScr + 22,
				wDefaultScr - 30, 20, 16171381, 15708510, 8);
		BitmapFont.drawNormalFont(g, "Điểm FAM: "+diemCH, hw, yDefaultScr + 25, 0, 17);

		g.setColor(16771236);
		g.drawRect(xDefaultScr + 10, yDefaultScr + 43, wDefaultScr - 20, 20);

		for (byte i = 0; i < 3; i++) {
			g.drawRect(xDefaultScr + 55 + i * 50, yDefaultScr + 43, 0, 180);
		}
		for (byte i = 0; i < 4; i++) {
			BitmapFont.drawBoldFont(g, Res.qlyFam[i],
					xDefaultScr + 30 + i * 50, yDefaultScr + 45,
					Paint.colorFonTab, 17);
		}

		// The clip shows 150 px, five 30 px rows, and the scroll offset moves the rows under it.
		g.setClip(xDefaultScr, yDefaultScr + 65,
				wDefaultScr, 150);
		g.translate(0, -Scroll.cmy);
		for (byte i = 0; i < vTop.size(); i++) {
			Fam f = (Fam) vTop.elementAt(i);

			if (indexSelectScr == i)
				Paint.paintSelect(g, xDefaultScr + 12, yDefaultScr + 65
						+ indexSelectScr * 30, wDefaultScr - 24, 30);

			if (f.userID == Char.gI().userID) {
				g.setColor(583688);
				// Your own row is marked by 3 px bars at its top and bottom edges, at offsets 0
				// and 27.
				g.fillRect(xDefaultScr + 12, yDefaultScr + 65 + 30 * i,
						wDefaultScr - 24, 3);
				g.fillRect(xDefaultScr + 12, yDefaultScr + 65 + 30 * i + 27,
						wDefaultScr - 24, 3);
			}
			if (f.chucvu == 2)
				BitmapFont.drawBoldFont(g, f.nameShow, xDefaultScr + 28,
						yDefaultScr + 80 + i * 30, 14091323, 6);
			else if (f.chucvu == 1)
				BitmapFont.drawNormalFont(g, f.nameShow, xDefaultScr + 28,
						yDefaultScr + 80 + i * 30, 2884823, 6);
			else
				BitmapFont.drawNormalFont(g, f.nameShow, xDefaultScr + 28,
						yDefaultScr + 80 + i * 30, 0, 6);

			Res.frameGiaothong.drawFrame(f.status == Fam.ON ? 0 : 3, xDefaultScr + 15, yDefaultScr + 80 + i
					* 30, 0, 6, g);
			if(f.diemdanh){
				g.drawImage(Res.imgCheck, xDefaultScr + 80, yDefaultScr + 80 + i
						* 30, 0x3);
			}
			BitmapFont.drawNormalFont(g, f.diemCH+"", xDefaultScr + 130, yDefaultScr + 80 + i
					* 30, 2884823, 0x3);
			if(f.chat){
				g.drawImage(Res.imgCheck, xDefaultScr + 180, yDefaultScr + 80 + i
						* 30, 0x3);
			}
			
		}
		if (isSoluong) {
			// The popup draws in screen coordinates, so the list's translate and clip are undone
			// first.
			Util.resetTrans(g);
			Paint.paintDefaultPopup(g, xDefaultScr, hh - 80,
					wDefaultScr, 160);

			Fam f = (Fam) vTop.elementAt(indexSelectScr);
			BitmapFont.drawBoldFont(g, f.name, hw, hh - 70,
					Paint.colorFonTab, 17);

			for (byte i = 0; i < Res.chitietQLyFam.length; i++) {
				BitmapFont.drawNormalFont(g, Res.chitietQLyFam[i], xDefaultScr + 10,
						hh - 50 + i * 30, 0,
						0);
			}
			BitmapFont.drawNormalFont(g, f.chat ? "Có" : Res.no, xDefaultScr + 135,
					hh - 50, 0, 17);
			// chucvu indexes Res.chucvuFam directly and must stay within its range.
			BitmapFont.drawNormalFont(g, Res.chucvuFam[f.chucvu], xDefaultScr + 135,
					hh - 50 + 30, 0, 17);
			BitmapFont.drawNormalFont(g, f.goldCH + "", xDefaultScr + 135,
					hh - 50 + 30 * 2, 0, 17);
			BitmapFont.drawNormalFont(g, f.diemCH + "", xDefaultScr + 135,
					hh - 50 + 30 * 3, 0, 17);

			Paint.paintCoupleArrow(g, xDefaultScr + 100, hh - 50 + 8
					+ 30 * indexPhanScr, 70);
		}
	}

	public void loadScrMail() {
		if (indexTypeTab < 0 || indexTypeTab >= vMail.length)
			indexTypeTab = 0;
		SCR = SCR_MAIL;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		if(vMail[indexTypeTab].size() > 0){
			// The scroll is only set up when the tab has mail. An empty tab keeps the old scroll
			// state.
			Scroll.initVectorMsg(vMail[indexTypeTab], 15, Paint.hScrTab - 2);
		}
		setCmdSCrMail();
		showMail = -1;
	}

	public void updatePointerTab(int num) {
		for (byte i = 0; i < num; i++) {
			// Tab buttons are 24 px square and 29 px apart.
			if (GameCanvas.isPointerReleasedCmd(xDefaultScr + 15 + i * 29,
					yDefaultScr + 22, 24, 24)) {
				indexTypeTab = i;
				break;
			}
		}
	}

	public boolean updateKeyScrMail() {
		if (!GameCanvas.isPointerClick)
			return true;
		updatePointerTab(2);
		setCmdSCrMail();
		int yS = 0;
		// Hit boxes must match paintScrMail: content.length * 15 px plus a 13 px gap. For example,
		// a 3 line message spans 45 px and the next starts 58 px lower.
		for (int i = 0; i < vMail[indexTypeTab].size(); i++) {
			Msg m = (Msg) vMail[indexTypeTab].elementAt(i);
			if (GameCanvas.isPointerReleased(xDefaultScr + 16, yDefaultScr + 50
					+ yS, wDefaultScr, m.content.length * 15)) {
				indexSelectScr = i;
				Scroll.scrollVectorMsg(vMail[indexTypeTab], i);
				return true;
			}
			yS += (m.content.length * 15 + 13);
		}
		return true;
	}

	public void paintScrMail(Graphics g) {
		Paint.paintScrTab(g, 2, Res.menuGame[2],
				Paint.hScrTab, indexTypeTab, Res.frmMail);

		if (vMail[indexTypeTab].size() == 0)
			return;
		g.setClip(xDefaultScr + 15, yDefaultScr + 49,
				wDefaultScr - 30, Paint.hScrTab);

		g.translate(0, -Scroll.cmy);
		int yS = 0;
		for (int i = 0; i < vMail[indexTypeTab].size(); i++) {
			Msg m = (Msg) vMail[indexTypeTab].elementAt(i);
			if (indexSelectScr == i)
				Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 50
						+ yS, wDefaultScr, m.content.length * 15);
			for (byte j = 0; j < m.content.length; j++) {
				BitmapFont.drawNormalFont(g, m.content[j], xDefaultScr + 18,
						yDefaultScr + 50 + yS + j * 15, 0, 0);
			}
			yS += (m.content.length * 15 + 13);
		}
	}
	

	public void loadScrLich() {
		indexSelectScr = 0;
		SCR = SCR_LICH;
		openScrTime = System.currentTimeMillis();
		left = null;
		center = null;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});
	}

	public boolean updateKeyScrLich() {
		// While event details are open, taps on the calendar are ignored.
		if (isChitietEvent) {
			if (contentEvent == null) {

			}
			return true;
		}
		if (GameCanvas.isPointerClick) {
			int xStart = xDefaultScr + 15;
			// The grid offset is thu + 6 - ngay % 7, the cell index of day 1. Cell i sits in
			// column i % 7 and row i / 7, and yStart is moved up by the whole rows the offset
			// skips. For example, thu = 3 and ngay = 10 give offset 6, so day 1 is in column 6 of
			// row 0 and day 10 is cell 15.
			int yStart = yDefaultScr + 47 - (thu + 8 - (ngay % 7) - 2) / 7 * 24;
			// b1 counts cells from 0, so indexSelectScr becomes the day minus one (0 to 30). That
			// is also the vTop index and the value sent later as indexSelectScr + 1.
			byte b1 = 0;
			// calendar cells run from the first day's cell for 31 days
			for (byte i = (byte) (thu + 8 - (ngay % 7) - 2); i < thu + 8
					- (ngay % 7) + 31 - 2; i++) {
				if (GameCanvas.isPointerReleased(xStart + (i % 7) * 25, yStart + (i / 7)
						* 25, 24, 24)) {
					indexSelectScr = b1;
					break;
				}
				b1++;
			}
		}
		updateKeyScrDefault(31);
		if (vTop != null && vTop.size() != 0) {
			// vTop holds one Friend per day here, and userID 1 marks a day that has an event. The
			// list needs at least 31 entries, because paintScrLich reads every day.
			if (((Friend)vTop.elementAt(indexSelectScr)).userID == 1) {
				center = new Command((byte) 1, new IAction() {
					public void perform() {
						GlobalService.gI().getDataEvent((byte) (indexSelectScr + 1));
						GameCanvas.startWaitDlg();
					}
				});
			} else {
				center = null;
			}
		}
		return true;
	}

	public void paintScrLich(Graphics g) {
		Paint.paintPopupScr(g, Res.season[mua] + "    ");
		Res.frameSeason.drawFrame(
				mua,
				xDefaultScr + (wDefaultScr / 2) + 17,
				yDefaultScr + 13,
				0, 3, g);

		int xStart = xDefaultScr + 15;
		int yStart = yDefaultScr + 25;

		if (isChitietEvent && contentEvent != null) {
			BitmapFont.drawBoldFont(g, ((Friend) vTop.elementAt(indexSelectScr)).name,
					hw, yStart + 3, 11222129, 17);
			g.setClip(xDefaultScr, yDefaultScr + 45, wDefaultScr, hDefaultScr - 60);
			g.translate(0, -Scroll.cmy);
			for (int i = 0; i < contentEvent.length; i++) {
				BitmapFont.drawNormalFont(g, contentEvent[i], xStart, yStart + 20 + i
						* 15, 0, 0);
			}
			return;
		}
		for (byte i = 0; i < 7; i++) {
			g.setColor(11395703);
			g.fillRect(xStart + 25 * i, yStart, 24, 20);
			BitmapFont.drawBoldFont(g, Res.lich[i], xStart + 10 + i * 25 + 2, yStart
					+ 10, 11222129, 3);

		}
		yStart += 22;

		int dem2 = 1;
		yStart = yStart - (thu + 8 - (ngay % 7) - 2) / 7 * 24;
		for (byte i = (byte) (thu + 8 - (ngay % 7) - 2); i < thu + 8 - (ngay % 7) + 31 - 2; i++) {

			g.setColor(16114291);
			g.fillRect(xStart + 25 * (i % 7), yStart + (i / 7) * 25, 24, 24);

			BitmapFont.drawBoldFont(g, dem2 + "", xStart + 10 + 14 + (i % 7) * 25,
					yStart + (i / 7) * 25, (dem2 + (thu + 8 - (ngay % 7) - 2)) % 7 == 0 ? 16649525
							: 548120, 24);
			if (((Friend)vTop.elementAt(dem2 - 1)).userID == 1) {
				g.drawImage(Res.imgEvent, xStart + 10
						+ (i % 7) * 25 + 2, yStart + (i / 7)
						* 25 + 24, 0x21);
			}
			if (i - 8 == ngaysinh && Res.season[thangsinh].equals(Res.season[mua])) {
				g.drawImage(Res.imgSN, xStart + (i % 7) * 25, yStart + (i / 7)
						* 25, 0);
			}
			// A ngaykethon of -1 means there is no date to mark.
			if(ngaykethon != -1){
			if (i - 10 == ngaykethon && Res.season[thangkethon].equals(Res.season[mua])) {
				g.drawImage(Res.imgIconTim, xStart + (i % 7) * 25, yStart + (i / 7)
						* 25, 0);
			}
			}
			// This recovers the day number from the cell index: i - offset + 1.
			if (ngay == (i - (thu + 8 - (ngay % 7) - 2) + 1)) {
				g.setColor(548120);
				g.drawRect(xStart + 25 * (i % 7), yStart + (i / 7) * 25, 24, 24);
			}

			if ((i - (thu + 8 - (ngay % 7) - 2)) == indexSelectScr) {
				Paint.paintSelectDraw(g, xStart + 25 * (i % 7), yStart
						+ (i / 7) * 25, 24, 24);
			}
			dem2++;
		}
		if (((Friend)vTop.elementAt(indexSelectScr)).userID == 1) {
			BitmapFont.drawBoldFont(g, ((Friend) vTop.elementAt(indexSelectScr)).name,
					hw, yDefaultScr + hDefaultScr - 40, 11222129, 3);
		} else {
			if(ngaykethon != -1){
				g.drawImage(Res.imgIconTim, hw - 80, yDefaultScr
						+ hDefaultScr - 28, 0x6);
			BitmapFont.drawBoldFont(g, "  " + Res.textlich[1] + ngaykethon
					+ " - " + Res.textlich[0] + Res.season[thangkethon], hw - 70, yDefaultScr + hDefaultScr
					- 28, 11222129, 0x6);
			}
			g.drawImage(Res.imgSN, hw - 80, yDefaultScr + hDefaultScr
					- 50, 0x6);

			BitmapFont.drawBoldFont(g, "  " + Res.textlich[1] + ngaysinh
					+ " - " + Res.textlich[0] + Res.season[thangsinh], hw - 70, yDefaultScr + hDefaultScr
					- 50, 11222129, 0x6);
		}
	}

	public void loadScrKhuvuc() {
		SCR = SCR_KHUVUC;
		openScrTime = System.currentTimeMillis();
		left = null;
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doBackGameScr();
			}
		});
		center = new Command((byte) 1, new IAction() {
			public void perform() {
				if (indexSelectScr == khuvuc) {
					GameCanvas.startOKDlg("Bạn đang ở khu " + indexSelectScr);
				} else if(Integer.parseInt(vTop.elementAt(indexSelectScr).toString()) == 2){
					GameCanvas
					.startOKDlg("Khu vực này đã đầy vui lòng chọn khu vực khác");
				}
				else{
					GlobalService.gI().chuyenKhuvuc((byte) indexSelectScr);
					GameCanvas.startWaitDlg();
				}
			}
		});
	}

	public void updateKeyScrKhuvuc() {
		if (vTop == null || vTop.size() == 0) {
			return;
		}
		if (GameCanvas.isPointerClick) {
			// Zone cells are 7 per row and 25 px apart. The block is centred on hh. For example,
			// 10 zones give 2 rows, w = 70 and yStart = hh - 25.
			int w = 20 + (vTop.size() / 7) * 25;
			if (vTop.size() % 7 > 0)
				w += 25;
			int xStart = xDefaultScr + 15;
			int yStart = hh - w / 2 + 10;
			for (byte i = 0; i < vTop.size(); i++) {
				if (GameCanvas.isPointerReleased(xStart + (i % 7) * 25,
						yStart + (i / 7) * 25, 24, 24)) {
					// The first tap only selects a zone; a second tap on the same zone confirms
					// through center.
					if (indexSelectScr != i) {
						indexSelectScr = i;
						break;
					}

					center.action.perform();
					return;
				}
			}

		}
		updateKeyScrDefault(vTop.size());
	}





	public void paintScrKhuvuc(Graphics g){
		int numItem = vTop.size();
		int maxX = 7;
		// Rows are 25 px plus 20 px padding, and a partial row adds another 25. For example, 10
		// entries at 7 per row give 1*25+20+25 = 70.
		int maxY = (numItem / maxX) * 25 + 20;
		if (numItem % maxX > 0) {
			maxY += 25;
		}
		int x = xDefaultScr + 15;
		int y = hh - maxY / 2 + 10;
		Paint.paintDefaultPopup(g, xDefaultScr + 5, y - 11, wDefaultScr - 10, maxY);
		wCustomScr = wDefaultScr - 10;
		hCustomScr = maxY;
		xCustomScr = xDefaultScr + 5;
		yCustomScr = y - 11;
		for (byte i = 0; i < vTop.size(); i++) {
			int xx = i % maxX;
			int yy = i / maxX;
			g.drawImage(Res.imgO, x + xx * 25, y + yy * 25, 0);
			BitmapFont.drawBoldFont(g, "" + (i), x + 12 + xx * 25, 1 + y + yy * 25, i == khuvuc ? Paint.colorRed : 0,
					17);
			// Each vTop element must print as an integer frame index; any other text throws
			// NumberFormatException.
			Res.frameGiaothong.drawFrame(Integer.parseInt(vTop.elementAt(i).toString()), x + 12 + xx * 25,
			y + 23 + yy * 25, 0, 33, g);
			
				if (indexSelectScr == i)
					Paint.paintSelectDraw(g, x + xx * 25, y + yy * 25, 24, 24);

		}
}
	//>>>>>>>>Gian hang tu do<<<<<<<<

	
	public void loadScrGianhangTudo() {
		nameShop = Res.gdtd[1];
		SCR = SCR_GIANHANGTUDO;
		openScrTime = System.currentTimeMillis();
		indexPhanScr = 1;
		indexSelectScr = 0;
		left = null;
		center = null;
		right = new Command((byte) 3,new IAction() {
			
			@Override
			public void perform() {
				
				doShopbackGame();
				
			}
		});
		left = new Command((byte) 4,new IAction() {
			
			@Override
			public void perform() {
				
				GlobalService.gI().sendCmd(-22, 6);
				GameCanvas.startWaitDlg();
				
			}
		});
	// The cancel command is offered on open only when the first shop slot has an id of 0 or more;
	// otherwise center stays null until a tap rebuilds it.
	if (itemShop[0].id >= 0) {

			center = new Command((byte) 2,new IAction() {
			
			@Override
			public void perform() {
				
				GlobalService.gI().huybando(indexSelectScr);
				GameCanvas.startWaitDlg();
				
			}
		});
			
		} else {
			center = null;
		}

		initScroll(tuido.length, 3);
	}
	boolean testBando() {
		for (byte i = 0; i < itemShop.length; i++) {
			if (itemShop[i].id == -1)
				return true;
		}
		return false;
	}
	public boolean updateKeyScrGianhangTudo() {
		if(GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr,hDefaultScr))
		{
			// Scanning from the end, the first hit wins. Tapping the already selected slot runs
			// center instead of reselecting it.
			for (int i = tuido.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					if (indexSelectScr != i) {
						indexSelectScr = i;
						
					} else {
						if (center != null)
						{
							 Log.e("ngyuen nhan000","day la nguyen nhan");
							
							center.action.perform();
						}
					}
					// indexSelectScr is shared by both panels, so indexPhanScr decides which array
					// it indexes and the scroll is rebuilt when the panel changes.
					if (indexPhanScr != 0) {
						indexPhanScr = 0;
						initScroll(tuido.length, 3);
					}
					break;
				}
			}
			
			for (int i = itemShop.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleasedCmd(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
					if (indexSelectScr != i) {
						indexSelectScr = i;
						
					} else {
						if (center != null)
						{
							 Log.e("ngyuen nhan000","day la nguyen nhan");
							
							center.action.perform();
						}
						
					}
					if (indexPhanScr != 1) {
						indexPhanScr = 1;
						initScroll(itemShop.length, 2);
					}
					break;
				}
			}
			// center is rebuilt after every tap. Shop id -100 sends the -22,4 request, any other
			// id except -1 gets the cancel command, and -1 gets nothing.
			if (indexPhanScr == 1) { // click shop
				if (itemShop[indexSelectScr].id == -100) {
					center = new Command((byte) 1,new IAction() {
								
								@Override
								public void perform() {
									
									GlobalService.gI().sendCmd(-22, 4);
									GameCanvas.startWaitDlg();
								
								}
							});
					
				} else if (itemShop[indexSelectScr].id != -1) {
					center = new Command((byte) 2,new IAction() {
								
								@Override
								public void perform() {
									
									GlobalService.gI().huybando(indexSelectScr);
									GameCanvas.startWaitDlg();
								
								}
							});
									
				} else
					center = null;

			} else {
				// The last bag slot, while the bag is below maxTuido, is checked before its id, so
				// it always gets the -6,3 request.
				if (indexSelectScr == tuido.length - 1 && tuido.length  < maxTuido) {
					Log.e("eeeee", "set vo neeeeeeeeee");
					center = new Command((byte) 1,new IAction() {
						
						@Override
						public void perform() {
							GameCanvas.startWaitDlg();
							GlobalService.gI().sendCmd(-6, 3);
						
						}
					});
					
				} else if (tuido[indexSelectScr].id != -1&& testBando()) {
					// Hanging an item needs a shop slot with id -1 (testBando), a typeItem other
					// than 0 and hantreoban above 0.
					if (tuido[indexSelectScr].typeItem != 0&&hantreoban>0){
						center = new Command((byte) 1,new IAction() {
							
							@Override
							public void perform() {
								
								doTreoban();
							
							}
						});
					
					}else center = null;
					
				} else
					center = null;

			}
		}
		return true;
	}
	public void paintScrGianhangTudo(Graphics g) {
		Paint.paintPopupScr(g, nameShop);
		if (itemShop == null||itemShop.length==0)
			return;
		g.setColor(0xf6c175);
		g.fillRect(xDefaultScr + 30, yDefaultScr + 52, wDefaultScr - 60, 15);
		// At zero the counter blinks: with gameTick % 8 > 3 it is shown on 4 of every 8 ticks.
		if (hantreoban == 0) {
			if (GameCanvas.gameTick % 8 > 3)
				BitmapFont.drawBoldFont(g, (Res.hantreoban[0] + hantreoban + Res.hantreoban[1]), hw, yDefaultScr + 52, hantreoban == 0 ? Paint.colorRed : Paint.colorFonTab,
						17);
		} else
			BitmapFont.drawNormalFont(g, (Res.hantreoban[0] + hantreoban + Res.hantreoban[1]), hw, yDefaultScr + 50,
					hantreoban == 0 ? Paint.colorRed : Paint.colorFonTab, 17);
		if (indexPhanScr == 1) {
			if (hantreoban > 0) {
				itemShop[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);

			} else {
				for (byte i = 0; i < Res.giahantreoban.length; i++) {
					BitmapFont.drawNormalFont(g, Res.giahantreoban[i], xDefaultScr + 20,
							yDefaultScr + 65 + i * 15 + (i==Res.giahantreoban.length-1?4:0), 0, 0);
				}
		
				Res.frameIconMenu.drawFrame(4, hw - 20 , yDefaultScr + 94, 0,
						0, g);
			}
		}

		for (byte i = 0; i < itemShop.length; i++) {
			itemShop[i].paint(g);
			if (indexPhanScr == 1 && indexSelectScr == i)
				Paint.paintSelectDraw(g, itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);

		}
		
		// The overlay position uses the width of tuido at the same index, so tuido must have at
		// least itemShop.length entries.
		if (itemShop[itemShop.length - 1].id == -100)
			Data.drawSmallImage(g, 1133, itemShop[itemShop.length - 1].x + tuido[itemShop.length - 1].w / 2,
					itemShop[itemShop.length - 1].y + itemShop[itemShop.length - 1].h / 2, 0, 3);


		paintTuido(g, indexSelectScr);
		
	}

	public void loadScrMuahangTudo() {
		SCR = SCR_MUAHANGTUDO;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		center = null;
		cmdClosePopup = new Command((byte) 3, new IAction() {

			@Override
			public void perform() {
				doShopbackGame();
				timeRefreshGDTD = 0;
			}
		});
		initLeftRightCmdGDTD();
		indexSelectScr = 0;
		initScroll(tuido.length, 3);
		// With an empty shop this returns before center is set and before indexPhanScr is changed.
		if (itemShop == null || itemShop.length == 0)
			return;
		center = new Command((byte) 1, new IAction() {
			@Override
			public void perform() {
				GameCanvas.startOKCancelDlg("Bạn có thật sự muốn mua ?", new Command((byte) 1, new IAction() {
					@Override
					public void perform() {
						// The index is read when the purchase is confirmed, not when the command
						// is built, so idTreoban must stay aligned with itemShop slot for slot.
						GlobalService.gI().giaodichtudo((byte) 1, idTreoban[indexSelectScr]);
						GameCanvas.endDlg();
						GameCanvas.startWaitDlg();
					}
				}), new Command((byte) 2, new IAction() {
					@Override
					public void perform() {
						GameCanvas.endDlg();
					}
				}));
			}
		});
		indexPhanScr = 1;
		for (byte i = 0; i < itemShop.length; i++) {
			itemShop[i].setXY(7, xDefaultScr + 16, yDefaultScr + 25, i);
		}
	}

	private void initLeftRightCmdGDTD() {
		left = new Command((byte) 4, new IAction() {
			@Override
			public void perform() {
				GlobalService.gI().getDataShopTudo(true);
				GameCanvas.startWaitDlg();
			}
		});
		right = new Command((byte) 112, new IAction() {
			@Override
			public void perform() {
				GlobalService.gI().sendCmd(-22, 7);
			}
		});
	}

	public boolean updateKeyScrMuahangTudo() {
		if (itemShop == null || itemShop.length == 0)
			return true;
		// While isSoluong is set, taps on this screen are ignored.
		if (isSoluong)
			return true;
		if (GameCanvas.isPointerClick
				&& GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
			for (int i = tuido.length - 1; i >= 0; i--) {
				// the inactive panel reacts to command-area releases, the active one to plain releases
				boolean hit = indexPhanScr != 0
						? GameCanvas.isPointerReleasedCmd(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)
						: GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h);
				if (hit) {
					if (indexPhanScr != 0) {
						indexPhanScr = 0;
						// Resetting to -1 means the first tap on the newly entered panel only
						// selects a slot, because no slot index equals -1 and the center action
						// cannot fire.
						indexSelectScr = -1;
						initScroll(tuido.length, 3);
					}
					if (indexSelectScr != i) {
						indexSelectScr = i;
					} else if (center != null) {
						center.action.perform();
					}
					break;
				}
			}
			for (int i = itemShop.length - 1; i >= 0; i--) {
				boolean hit = indexPhanScr != 1
						? GameCanvas.isPointerReleasedCmd(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)
						: GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
				if (hit) {
					if (indexPhanScr != 1) {
						indexPhanScr = 1;
						indexSelectScr = -1;
						initScroll(itemShop.length, 2);
					}
					if (indexSelectScr != i) {
						indexSelectScr = i;
					} else if (center != null) {
						center.action.perform();
					}
					break;
				}
			}
			if (indexPhanScr == 1) { // click shop
				// The bag branch below can replace left, so the shop branch restores both side
				// commands.
				initLeftRightCmdGDTD();
				if (itemShop[indexSelectScr].id != -1) {
					center = new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							GameCanvas.startOKCancelDlg("Bạn có thật sự muốn mua ?", new Command((byte) 1, new IAction() {
								@Override
								public void perform() {
									GlobalService.gI().giaodichtudo((byte) 1, idTreoban[indexSelectScr]);
									GameCanvas.endDlg();
									GameCanvas.startWaitDlg();
								}
							}), new Command((byte) 2, new IAction() {
								@Override
								public void perform() {
									GameCanvas.endDlg();
								}
							}));
						}
					});
					return true;
				}
				center = null;
				return true;
			}
			center = null;
			left = null;
			// For a non-empty bag slot, left becomes the drop command; otherwise the pocket
			// upgrade commands are set.
			if (tuido[indexSelectScr].id != -1) {
				left = new Command((byte) 2, new IAction() {
					@Override
					public void perform() {
						GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
							@Override
							public void perform() {
								// The slot dropped is the one selected when the dialog is
								// confirmed.
								GlobalService.gI().vutboItem(indexSelectScr);
							}
						}));
					}
				});
				return true;
			}
			setCmdUpgradePocket(true);
			return true;
		}
		return true;
	}

	public void paintScrMuahangTudo(Graphics g) {
		// The title shows the timeRefreshGDTD counter.
		nameShop=""+timeRefreshGDTD;
		paintScrShop(g);
		
	}
	
	public void loadScrAptrung() {
		vNongtrai.removeAllElements();
		for (byte i = 0; i < tuido.length; i++) {
			// Only items with typeItem 4 and an id from 111 to 119 are listed. Each copy stores
			// its bag index in gia, which aptrung later sends instead of the list position.
			if (tuido[i].typeItem == 4 &&tuido[i].id>=111&&tuido[i].id<=119) {
				Items item1 = new Items((Items) tuido[i]);
				item1.gia=i;
				item1.setXY(7, xDefaultScr + 16,
						yDefaultScr + 142, vNongtrai.size());
				vNongtrai.addElement(item1);
			}

		}
		if(vNongtrai ==null||vNongtrai.size()==0){
			GameCanvas.startOKDlg(Res.khongcotrung);
			return;
		}
			// The number of rows is the ceiling of size / 7. For example, 9 eggs give 2 rows.
			Scroll.init(vNongtrai.size() / 7 + (vNongtrai.size() % 7 > 0 ? 1 : 0), 25, 125);
		SCR = SCR_APTRUNG;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		
		right =new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left = null;
		center =new Command((byte) 1,new IAction() {
			@Override
			public void perform() {
				GlobalService.gI().aptrung(((Items)vNongtrai.elementAt(indexSelectScr)).gia);
				GameCanvas.startWaitDlg();
				// The wait dialog is started before returning to the game screen.
				doBackGameScr();
			}
		});
		

	}

	public void updateKeyScrAptrung() {
		if(vNongtrai ==null||vNongtrai.size()==0)return;
		if (GameCanvas.isPointerClick) {
			
			for (int i = vNongtrai.size() - 1; i >= 0; i--) {
				Items item = (Items) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(item.x, item.y, item.w, item.h)) {

					indexSelectScr = i;

					break;
				}
			}

		}
		int length = vNongtrai.size();
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			if (++indexSelectScr >= length)
				indexSelectScr = 0;
			Scroll.scroll(indexSelectScr / 7);
		} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			if (--indexSelectScr < 0)
				indexSelectScr = length - 1;
			Scroll.scroll(indexSelectScr / 7);

		} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			// UP from the top row wraps to the same column in the last full row that exists. For
			// example, with 10 items index 2 moves to 9, but index 5 stays at 5 because 12 and 5+0
			// give no lower row.
			if (indexSelectScr - 7 < 0) {

				if (indexSelectScr + length / 7 * 7 < length) {
					indexSelectScr = indexSelectScr + length / 7 * 7;

				} else if (indexSelectScr + (length / 7 - 1) * 7 < length) {
					indexSelectScr = indexSelectScr + (length / 7 - 1) * 7;

				}
			} else {

				indexSelectScr = indexSelectScr - 7;
			}
			Scroll.scroll(indexSelectScr / 7);
		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			// DOWN moves one row if possible, otherwise jumps to the last item if not already on
			// the last row, otherwise wraps to the top row. For example, with 10 items index 5
			// goes to 9.
			if (indexSelectScr + 7 < length) {
				indexSelectScr = indexSelectScr + 7;
			} else if (indexSelectScr / 7 != length / 7) {
				indexSelectScr = length - 1;
			} else {
				indexSelectScr = indexSelectScr % 7;
			}
			Scroll.scroll(indexSelectScr / 7);
		}
	}

	public void paintScrAptrung(Graphics g) {
		// These bounds match the popup drawn just below.
		xCustomScr = xDefaultScr;
		yCustomScr = yDefaultScr + 50;
		wCustomScr = wDefaultScr;
		hCustomScr = hDefaultScr - 50;
		Paint.paintDefaultPopup(g, xDefaultScr, yDefaultScr + 50, wDefaultScr, hDefaultScr - 50);
		BitmapFont.drawBoldFont(g, "Chọn trứng muốn ấp", hw, yDefaultScr + 55, Paint.colorFonTab, 17);
		g.fillRect(xDefaultScr + 5, yDefaultScr + 70, wDefaultScr - 10, 1);
		int length = vNongtrai.size();
		for (int i = length - 1; i >= 0; i--) {

			Items item = (Items) vNongtrai.elementAt(i);
			item.paint(g);

			if (i == indexSelectScr) {
				Paint.paintSelectDraw(g, item.x, item.y, item.w, item.h);
				item.paintInfor(g,xDefaultScr + 20, yDefaultScr + 78);
			}
		}
	}

	
	
	// bien giao dien chung
	

	public void loadScrNgocmattroi() {
		vNongtrai.removeAllElements();
		Items item = null;
		for (byte i = 0; i < tuido.length; i++) {
			if (tuido[i].typeItem == 4 && (tuido[i].id == 63 || tuido[i].id == 64
					|| tuido[i].id == 65 || tuido[i].id == 130)) {
				item = new Items((Items) tuido[i]);
				item.gia = i;
				item.setXY(7, xDefaultScr + 16, yDefaultScr + 142, vNongtrai.size());
				vNongtrai.addElement(item);
			}
		}
		// With no gems in the bag, focus stays on the sun gem slot (1). Otherwise it starts on the
		// first item (0).
		indexPhanScr = 1;
		if (vNongtrai != null && vNongtrai.size() > 0) {
			// Row count rounds up at 7 items per row, e.g. 15 items gives 2 + 1 = 3 rows.
			Scroll.init(vNongtrai.size() / 7 + (vNongtrai.size() % 7 > 0 ? 1 : 0), 25, 125);
			indexPhanScr = 0;
		}
		SCR = SCR_NGOCMATTROI;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();				
			}
		});
		left = null;
	}

	public void updateKeyScrNgocmattroi() {
		if (vNongtrai == null || vNongtrai.size() == 0)
			return;
		if (GameCanvas.isPointerClick) {
			for (int i = vNongtrai.size() - 1; i >= 0; i--) {
				Items it = (Items) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(it.x, it.y, it.w, it.h)) {
					indexSelectScr = i;
					indexPhanScr = 0;
					break;
				}
			}
			// Checked after the item loop, so a release on the gem slot overrides an item hit in
			// the same frame.
			if (GameCanvas.isPointerReleased(Tilemap.ngocmattroi.x, Tilemap.ngocmattroi.y, Tilemap.ngocmattroi.w, Tilemap.ngocmattroi.h)) {
				indexPhanScr = 1;
			}
		}
		// center is rebuilt every frame and only exists while a real item (id != -1) is selected.
		center = null;
		switch (indexPhanScr) {
		case 0:
			int size = vNongtrai.size();
			if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				indexSelectScr++;
				if (indexSelectScr >= size) {
					indexSelectScr = 0;
				}
				Scroll.scroll(indexSelectScr / 7);
			} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = false;
				indexSelectScr--;
				if (indexSelectScr < 0) {
					indexSelectScr = size - 1;
				}
				Scroll.scroll(indexSelectScr / 7);
			} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
				GameCanvas.keyPressed[GameCanvas.UP] = false;
				// UP from the top row moves focus to the sun gem slot instead of wrapping.
				if (indexSelectScr - 7 < 0) {
					indexPhanScr = 1;
					return;
				} else {
					indexSelectScr -= 7;
				}
				Scroll.scroll(indexSelectScr/7);
			} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
				GameCanvas.keyPressed[GameCanvas.DOWN] = false;
				// DOWN moves one row down if that cell exists. From a row above a partial last row
				// it jumps to the last item, and from the last row it wraps to the same column of
				// the first row. E.g. size 10: index 5 goes to 9, and index 8 goes to 1.
				if (indexSelectScr + 7 < size)
					indexSelectScr += 7;
				else if (indexSelectScr / 7 != size / 7) {
					indexSelectScr = size - 1;
				} else {
					indexSelectScr %= 7;
				}
				Scroll.scroll(indexSelectScr/7);
			}
			if (size > 0) {
				final Items items = (Items) vNongtrai.elementAt(indexSelectScr);
				if (items.id != -1) {
					center = new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							// This confirmation warns that the old sun gem and every crop in the
							// basement are removed, so it always stands between the tap and the
							// server request.
							GameCanvas.startOKCancelDlg("Khi bạn thay đổi ngọc mặt trời thì ngọc cũ và toàn bộ cây trồng trong tầng hầm sẽ bị biến mất. Bạn muốn thay đổi", new Command((byte) 1, new IAction() {
								@Override
								public void perform() {
									// gia holds the bag slot index here, not a price.
									GlobalService.gI().thayngoc(items.gia);
									GameCanvas.startWaitDlg();
								}
							}));
						}
					});
				}
			}
			break;
		case 1:
			if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
				GameCanvas.keyPressed[GameCanvas.DOWN] = false;
				indexPhanScr = 0;
				// Leaving the gem slot selects the fourth item, or the last one when there are
				// fewer than four.
				if (vNongtrai.size() >= 4)
					indexSelectScr = 3;
				else 
					indexSelectScr = vNongtrai.size() - 1;
			}
			break;
		}
	}
	
	public void paintScrNgocmattroi(Graphics g) {
		xCustomScr = xDefaultScr;
		yCustomScr = yDefaultScr + 50;
		wCustomScr = wDefaultScr;
		hCustomScr = hDefaultScr - 50;
		Paint.paintDefaultPopup(g, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
		if (Tilemap.ngocmattroi != null) {
			Tilemap.ngocmattroi.paint(g);
			if (indexPhanScr == 1) {
				Paint.paintSelectDraw(g, Tilemap.ngocmattroi.x, Tilemap.ngocmattroi.y, Tilemap.ngocmattroi.w, Tilemap.ngocmattroi.h);
				Tilemap.ngocmattroi.paintInfor(g, xDefaultScr + 20, yDefaultScr + 84);
			}
		}
		if (vNongtrai != null && vNongtrai.size() != 0) {
			for (int i=vNongtrai.size()-1;i>=0;i--) {
				Items items = (Items) vNongtrai.elementAt(i);
				items.paint(g);
				if (indexPhanScr == 0 && i == indexSelectScr) {
					Paint.paintSelectDraw(g, items.x, items.y, items.w, items.h);
					items.paintInfor(g, xDefaultScr + 20, yDefaultScr + 84);
				}
			}
		}
	}

	// ========= nang cap do =================================
	public void loadScrNangcapdo() {
		vNongtrai.removeAllElements();
		Quanao items = null;
		for (byte i = 0; i < domac.length; i++) {
			items = new Quanao(domac[i]);
			// Items with sao 5 and the listed ids are never offered for upgrade.
			if (items.id != 0 && items.id != 17 && items.id != 34 && items.id != 51 && items.id != -1 && items.sao != 5) {
				// Equipped items send their slot plus 100 and bag items send their raw slot, so
				// the server can tell them apart. Bag indices must stay below 100 or the two
				// ranges overlap.
				items.gia = i + 100;
				items.setXY(7, xDefaultScr + 16, yDefaultScr + 142, vNongtrai.size());
				vNongtrai.addElement(items);
			}
		}
		for (byte i = 0; i < tuido.length; i++) {
			if (tuido[i].typeItem == 0) {
				items = new Quanao((Quanao) tuido[i]);
				if (items.sao != 5) {
					items.gia = i;
					items.setXY(7, xDefaultScr + 16, yDefaultScr + 142, vNongtrai.size());
					vNongtrai.addElement(items);
				}
			}
		}
		if (vNongtrai != null && vNongtrai.size() != 0) {
			Scroll.init(vNongtrai.size() / 7 + (vNongtrai.size() % 7 > 0 ? 1 : 0), 25, 125);
			indexPhanScr = 0;
			SCR = SCR_NANGCAPDO;
			openScrTime = System.currentTimeMillis();
			indexSelectScr = 0;
			right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					doBackGameScr();
				}
			});
			left = null;
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					byte i = 0;
					GlobalService.gI().nangcapdo(i, ((Quanao) vNongtrai.elementAt(indexSelectScr))
							.gia);
					doBackGameScr();
					GameCanvas.startWaitDlg();
				}
			});
		}else
			GameCanvas.startOKDlg("Bạn không có đồ để nâng cấp. Vui lòng mua đồ tại Quản lý cửa hàng ở Thị trấn");
	}

	public void updateKeyScrNangcapdo() {
		if (GameCanvas.isPointerClick) {
			for (int i = vNongtrai.size() - 1; i >= 0; i--) {
				Quanao it = (Quanao) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(it.x, it.y, it.w, it.h)) {
					indexSelectScr = i;
					break;
				}
			}
		}
		int size = vNongtrai.size();
		if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			indexSelectScr++;
			if (indexSelectScr >= size) {
				indexSelectScr = 0;
			}
			Scroll.scroll(indexSelectScr / 7);
		} else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			indexSelectScr--;
			if (indexSelectScr < 0) {
				indexSelectScr = size - 1;
			}
			Scroll.scroll(indexSelectScr / 7);
		} else if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			if (indexSelectScr - 7 < 0) {
				// UP from the top row wraps to the same column of the last row, stepping one row
				// back if that cell is past the end. E.g. size 10: index 4 gives 11, then 4. Size
				// 14: index 2 gives 16, then 9.
				indexSelectScr = indexSelectScr + size / 7 * 7;
				if (indexSelectScr >= size)
					indexSelectScr -= 7;
			} else {
				indexSelectScr -= 7;
			}
			Scroll.scroll(indexSelectScr/7);
		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			if (indexSelectScr + 7 < size)
				indexSelectScr += 7;
			else if (indexSelectScr / 7 != size / 7)
				indexSelectScr = size - 1;
			else
				indexSelectScr %= 7;
			Scroll.scroll(indexSelectScr/7);
		}
	}
	
	public void paintScrNangcapdo(Graphics g) {
		xCustomScr = xDefaultScr;
		yCustomScr = yDefaultScr + 50;
		wCustomScr = wDefaultScr;
		hCustomScr = hDefaultScr - 50;
		Paint.paintDefaultPopup(g, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
		BitmapFont.drawBoldFont(g, "Chọn đồ muốn nâng cấp", hw, yDefaultScr + 55, Paint.colorFonTab, 17);
		g.fillRect(xDefaultScr + 5, yDefaultScr + 70, wDefaultScr - 10, 1); 
		for (int i=vNongtrai.size()-1;i>=0;i--) {
			Quanao items = (Quanao) vNongtrai.elementAt(i);
			items.paint(g);
			if (i == indexSelectScr) {
				Paint.paintSelectDraw(g, items.x, items.y, items.w, items.h);
				items.paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
			}
		}
	}

	public void loadScrCTNangcapdo() {
		SCR = SCR_CTNANGCAPDO;
		openScrTime = System.currentTimeMillis();
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		center = new Command((byte) 1, new IAction() {
			@Override
			public void perform() {
				byte i = 2;
				// Mode 2 sends the chosen option (0 or 1), while mode 0 sends the item's gia.
				GlobalService.gI().nangcapdo(i, indexSelectScr);
				doBackGameScr();
				GameCanvas.startWaitDlg();
			}
		});
		left = null;
		// Starts on contentEvent[1]. contentEvent must have two entries before this screen is
		// painted.
		indexSelectScr = 1;
	}

	public void updateKeyScrCTNangcapdo() {
		// The arrow row sits under the sixth info block (index 5), so taps are ignored until at
		// least six blocks exist.
		if (vNongtrai == null || vNongtrai.size() < 6)
			return;
		if (GameCanvas.isPointerClick) {
			int yIt = yDefaultScr + 30;
			// Adds up the heights of blocks 0 to 4 the same way the paint loop does, so the tap
			// boxes line up with the drawn arrows. Each block is lines * 15 + 10, e.g. 3 lines =
			// 55 px.
			for (int i = 0; i < vNongtrai.size(); i++) {
				String[] infor = (String[]) vNongtrai.elementAt(i);
				if (i == 5)
					break;
				yIt += (infor.length * 15 + 10);
			}
			int xArrow = hw - 35, yArrow = yIt + 12;
			if (GameCanvas.isPointerReleasedCmd(xArrow, yArrow, 20, 20)) {
				GameCanvas.keyPressed[GameCanvas.LEFT] = true;
			}
			if (GameCanvas.isPointerReleasedCmd(hw - 20 + 49, yArrow, 20, 20)) {
				GameCanvas.keyPressed[GameCanvas.RIGHT] = true;
			}
		}
		// Taps only set key flags, so touch and keys share this toggle between option 0 and 1.
		if (GameCanvas.keyPressed[GameCanvas.LEFT] || GameCanvas.keyPressed[GameCanvas.RIGHT]) {
			GameCanvas.keyPressed[GameCanvas.LEFT] = false;
			GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
			indexSelectScr = (byte) (indexSelectScr == 0 ? 1 : 0);
		}
	}
	
	public void paintScrCTNangcapdo(Graphics g) {
		Paint.paintPopupScr(g, Res.nangcapdo);
		if (vNongtrai != null && vNongtrai.size() != 0) {
			int yIt = yDefaultScr + 30;
			for (int i=0;i<vNongtrai.size();i++) {
				String[] infor = (String[]) vNongtrai.elementAt(i);
				for (int h=0;h<infor.length;h++) {
					BitmapFont.drawNormalFont(g, infor[h], xDefaultScr + 18, yIt + h * 15, 0, 0);
				}
				if (i == 5) {
					BitmapFont.drawNormalFont(g, contentEvent[indexSelectScr], hw + 5, yIt + 15, 0, 17);
					Paint.paintCoupleArrow(g, hw - 35 + 15, yIt + 25, 49);
				}
				yIt += (infor.length * 15 + 10);
			}
		}
	}
	
	public void loadScrQuayso() {
		if (vNongtrai != null && vNongtrai.size() != 0) {
			SCR = SCR_QUAYSO;
			openScrTime = System.currentTimeMillis();
			right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					doBackGameScr();
				}
			});
			left = null;
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					indexSelectScr = 0;
					GlobalService.gI().quayso();
					GameCanvas.startWaitDlg();
				}
			});
			int xIt, yIt = yDefaultScr + 45;
			// vNongtrai must already hold Monan entries. Lists of 30 or more use 7 columns, and
			// shorter ones use 4.
			if (vNongtrai.size() >= 30) {
				xIt = hw - 84;
				for (byte i=0;i<vNongtrai.size();i++) {
					((Monan) vNongtrai.elementAt(i)).setXY(7, xIt, yIt, i);
				}
			} else {
				xIt = hw - 48;
				for (byte i=0;i<vNongtrai.size();i++) {
					((Monan) vNongtrai.elementAt(i)).setXY(4, xIt, yIt, i);
				}
			}
			indexSelectScr = 0;
			indexGo = -1;
			indexText = -1;
		}
	}


	public void loadScrGapcha(int site, int numGacha, int[] arr) {
		GameScr.numGacha = numGacha;
		firstOpen = true;
		isWaitingResult = false;
		indexTypeTab = 0;
		contentEvent = new String[2];
		contentEvent[1] = site + " DINA";
		vNongtrai.removeAllElements();
		// arr needs at least 12 entries. Values above 127 are truncated by the byte cast.
		for (byte i = 0; i < 12; i++) {
			Monan item = new Monan();
			item.id = i;
			item.w = wGapcha;
			item.h = hGapcha;
			item.img = Res.imgGoTuong;
			item.soluong = (byte) arr[i];
			vNongtrai.addElement(item);
		}
		if (vNongtrai != null && vNongtrai.size() != 0) {
			SCR = SCR_GAPCHA;
			openScrTime = System.currentTimeMillis();
			right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					// Back and spin are ignored while a spin result is pending.
					if (isWaitingResult) return;
					doBackGameScr();
				}
			});
			left = null;
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					if (isWaitingResult) return;
					// The fee confirmation is shown only on the first spin after opening. Later
					// spins go straight to the server.
					if (firstOpen) {
						GameCanvas.startOKCancelDlg("Phí 1 lượt quay là " + contentEvent[1] + ". Bạn có đồng ý không?", new Command((byte) 1, new IAction() {
							@Override
							public void perform() {
								GameCanvas.endDlg();
								firstOpen = false;
								strWinGacha = null;
								GlobalService.gI().quayGacha();
							}
						}));
					} else {
						strWinGacha = null;
						GlobalService.gI().quayGacha();
					}
				}
			});

			int xIt = hw - wGapcha * 2, yIt = yDefaultScr - 30 + 22;
			// Maps the 12 cells clockwise around the border of a 4x4 grid, leaving the centre
			// cells 5, 6, 9 and 10 empty.
			byte[] arrIdGacha = new byte[] { 0, 1, 2, 3, 7, 11, 15, 14, 13, 12, 8, 4 };
			for (byte i = 0; i < vNongtrai.size(); i++) {
				Monan sit = (Monan) vNongtrai.elementAt(i);
				sit.setXY(4, xIt, yIt, arrIdGacha[i]);
			}
			indexSelectScr = 0;
			indexGo = -1;
			indexText = -1;
		}
	}
	

    public void updateKeyScrGapcha() {
        if (indexGo != -1 && indexText != -1) {
            // steps per slot: grows with the round, at most 10 on the last round
            int temp = indexText == vongQuay ? Math.min(indexSelectScr + indexText, 10) : indexText;
            // indexPhanScr counts frames on the current slot; the highlight moves on when it
            // reaches temp.
            indexPhanScr++;
            if (indexPhanScr == temp) {//đến cuối vòng quay
                indexPhanScr = 0;
                // The spin stops only on the last round, and only when the highlight reaches
                // indexGo; earlier passes over that slot keep going.
                if (indexText == vongQuay && indexSelectScr == indexGo) {//nếu vòng quay cuối cùng và mũi tên dừng ở phân thưởng
                    byte quantity = 0;
                    String name = this.arrName[indexGo];
                    // A piece is added only when indexGo lies inside the item list; otherwise
                    // quantity stays 0.
                    if (indexGo < vNongtrai.size()) {
                        Monan monan = (Monan) vNongtrai.get(indexGo);
                        monan.soluong += 1;
                        quantity = monan.soluong;
                        // The counter drops by numGacha once it reaches it, but quantity keeps the
                        // value from before the drop, so the message and dialog report a full set.
                        // With 4 pieces and numGacha 5 the text shows "5/5" and the counter goes
                        // back to 0.
                        if (monan.soluong >= numGacha) {
                            monan.soluong -= numGacha;
                        }
                    }
                    // Setting both to -1 makes the guard at the top skip every later frame until a
                    // new spin sets them again.
                    indexGo = -1;
                    indexText = -1;
                    strWinGacha = new String[4];
                    strWinGacha[0] = "Trúng mảnh: " + name;
                    strWinGacha[1] = "Mảnh " + name + ": " + quantity + "/" + numGacha;

                    if (quantity >= numGacha) {
                        strWinGacha[2] = "Bạn đã có đồ " + name;
                        strWinGacha[3] = "nhận ở quà event nhé";
                        GameCanvas.startOKDlg("Bạn đã nhận được đồ " + name + ". Hãy nhận ở quà tặng event nhé");
                    } else {
                        strWinGacha[2] = "Thu thập " + numGacha + " mảnh";
                        strWinGacha[3] = "để đổi set đồ";
                    }
                    isWaitingResult = false;
                    return;
                }
                // Move to the next slot; passing the last slot wraps to 0 and starts the next
                // round.
                indexSelectScr++;
                if (indexSelectScr == vNongtrai.size()) {
                    indexText++;
                    indexSelectScr = 0;
                }
            }
        }
    }



    public void paintScrGapcha(Graphics graphics) {
        if (vNongtrai == null || vNongtrai.size() == 0) return;
        xCustomScr = xDefaultScr;
        yCustomScr = yDefaultScr - 30;
        wCustomScr = wDefaultScr;
        hCustomScr = 30 + hGapcha * 4;
        Paint.paintDefaultPopup(graphics, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
        BitmapFont.drawBoldFont(graphics, "Săn đồ 12 con giáp", hw, yCustomScr + 5, Paint.colorFonTab, 17);
        for (int i = vNongtrai.size() - 1; i >= 0; i--) {
            Monan monan = (Monan) vNongtrai.elementAt(i);
            monan.paintGapcha(graphics);
            // idxGapcha maps the highlight position to an item index; with its 12 entries
            // indexSelectScr must stay below 12.
            if (i == idxGapcha[indexSelectScr]) {
                Paint.paintSelectDraw(graphics, monan.x, monan.y, monan.w, monan.h);
            }
        }
        int y = yCustomScr + 22 + hGapcha + hGapcha;
        // After a win the result lines replace the fee and the collecting hint.
        if (strWinGacha != null) {
            BitmapFont.drawNormalFont(graphics, strWinGacha[0], hw, y - 30, Paint.colorFonTab, 3);
            BitmapFont.drawNormalFont(graphics, strWinGacha[1], hw, y - 10, Paint.colorFonTab, 3);
            BitmapFont.drawNormalFont(graphics, strWinGacha[2], hw, y + 10, Paint.colorFonTab, 3);
            BitmapFont.drawNormalFont(graphics, strWinGacha[3], hw, y + 30, Paint.colorFonTab, 3);
        } else {
            // contentEvent needs at least two entries; entry 1 is shown as the fee.
            BitmapFont.drawBoldFont(graphics, "Phí: " + contentEvent[1], hw, y - 20, 65280, 3);
            BitmapFont.drawNormalFont(graphics, "Thu thập " + numGacha + " mảnh", hw, y, Paint.colorFonTab, 3);
            BitmapFont.drawNormalFont(graphics, "để đổi set đồ", hw, y + 20, Paint.colorFonTab, 3);
        }
    }




    public void updateKeyScrQuayso() {
        if (indexGo != -1 && indexText != -1) {
            // The literal 3 is the last round, the same value as vongQuay; the pacing and the stop
            // test both depend on it.
            int temp = indexText == 3 ? Math.min(indexSelectScr + indexText, 10) : indexText;
            indexPhanScr++;
            if (indexPhanScr == temp) {//đến cuối vòng quay
                indexPhanScr = 0;
                if (indexText == 3 && indexSelectScr == indexGo) {
                    indexGo = -1;
                    indexText = -1;
                    // The spin ends in a dialog whose OK swaps in Back and a centre command that
                    // restarts from the first slot and asks the server for a new spin.
                    GameCanvas.startOKDlg(contentEvent[0], new Command((byte) 1, new IAction() {
                        @Override
                        public void perform() {
                            GameCanvas.endDlg();
                            right = new Command((byte) 3, new IAction() {
                                @Override
                                public void perform() {
                                    doBackGameScr();
                                }
                            });
                            center = new Command((byte) 1, new IAction() {
                                @Override
                                public void perform() {
                                    indexSelectScr = 0;
                                    GlobalService.gI().quayso();
                                    GameCanvas.startWaitDlg();
                                }
                            });
                        }
                    }));
                    return;
                }
                indexSelectScr++;
                if (indexSelectScr == vNongtrai.size()) {
                    indexText++;
                    indexSelectScr = 0;
                }
            }
        }
    }


    public void paintScrQuayso(Graphics graphics) {
        if (vNongtrai == null || vNongtrai.size() == 0) return;
        int col = 4;
        // Thirty or more items switch to 7 columns so the popup stays short.
        if (vNongtrai.size() >= 30) {
            col = 7;
        }
        xCustomScr = xDefaultScr;
        yCustomScr = yDefaultScr;
        wCustomScr = wDefaultScr;
        // The popup is one 24-pixel row per full row of items plus four more rows for title and
        // text. 12 items in 4 columns give (3 + 4) * 24 = 168.
        hCustomScr = (vNongtrai.size() / col + 4) * 24;
        Paint.paintDefaultPopup(graphics, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
        BitmapFont.drawBoldFont(graphics, Res.xoso[indexTypeTab], hw, yCustomScr + 5, Paint.colorFonTab, 17);
        graphics.fillRect(xCustomScr + 5, yCustomScr + 20, wCustomScr - 10, 1);
        BitmapFont.drawBoldFont(graphics, contentEvent[1], hw, yCustomScr + 25, indexTypeTab == 0 ? 16775936 : 3977223, 17);
        for (int i = vNongtrai.size() - 1; i >= 0; i--) {
            Monan monan = (Monan) vNongtrai.elementAt(i);
            monan.paint(graphics);
            if (i == indexSelectScr) {
                Paint.paintSelectDraw(graphics, monan.x, monan.y, monan.w, monan.h);
            }
        }
    }


    public void loadScrThaca() {
        vNongtrai.removeAllElements();
        for (byte i = 0; i < tuido.length; i++) {
            // Only inventory items of type 6 are listed. Each copy keeps its inventory index in
            // gia, which the refresh and the server request use to reach the original.
            if (tuido[i].typeItem == 6) {
                ICa ca = new ICa((ICa) tuido[i]);
                ca.gia = i;
                ca.setXY(7, xDefaultScr + 16, yDefaultScr + 142, vNongtrai.size());
                vNongtrai.addElement(ca);
            }
        }
        if (vNongtrai == null || vNongtrai.size() == 0) {
            GameCanvas.startOKDlg(Res.khongcoca);
            return;
        }
        // The row count is the item count divided by 7, rounded up: 15 fish take 3 rows.
        Scroll.init((vNongtrai.size() / 7) + (vNongtrai.size() % 7 > 0 ? 1 : 0), 25, 125);
        SCR = SCR_THACA;
        openScrTime = System.currentTimeMillis();
        indexSelectScr = 0;
        right = new Command((byte) 3, new IAction() {
            public void perform() {
                setLeftRightCmdNongtrai();
                // Back restores the farm commands and leaves this screen.
                SCR = -1;
                center = null;
            }
        });
        left = null;
        center = new Command((byte) 1, new IAction() {
            public void perform() {
                ICa ca = (ICa) vNongtrai.elementAt(indexSelectScr);
                // An id of -1 marks a slot whose fish is gone, since ids are copied back from the
                // inventory every frame.
                if (ca.id == -1) {
                    GameCanvas.startOKDlg("Vui lòng chọn cá");
                    return;
                }
                // The server gets the inventory index, not the position on this screen.
                GlobalService.gI().hoca(3, ca.gia);
                GameCanvas.startWaitDlg();
            }
        });
    }

    public void updateKeyScrThaca() {
        if (vNongtrai == null || vNongtrai.size() == 0) return;

        //update number of fishItem
        for (int i = vNongtrai.size() - 1; i >= 0; i--) {
            ICa ca = (ICa) vNongtrai.elementAt(i);
            // Counts and ids are re-read from the inventory each frame, so a fish used up
            // elsewhere shows as empty without reloading the screen.
            ca.soluong = ((ICa) tuido[ca.gia]).soluong;
            ca.id = ((ICa) tuido[ca.gia]).id;
        }
        if (GameCanvas.isPointerClick) {
            for (int i = vNongtrai.size() - 1; i >= 0; i--) {
                ICa ca = (ICa) vNongtrai.elementAt(i);
                if (GameCanvas.isPointerReleased(ca.x, ca.y, ca.w, ca.h)) {
                    indexSelectScr = i;
                    break;
                }
            }
        }

        int maxSize = vNongtrai.size();
        if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
            indexSelectScr++;
            if (indexSelectScr >= maxSize) indexSelectScr = 0;
            Scroll.scroll(indexSelectScr / 7);
        } else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
            GameCanvas.keyPressed[GameCanvas.LEFT] = false;
            indexSelectScr--;
            if (indexSelectScr < 0) indexSelectScr = maxSize - 1;
            Scroll.scroll(indexSelectScr / 7);

        } else if (GameCanvas.keyPressed[GameCanvas.UP]) {
            GameCanvas.keyPressed[GameCanvas.UP] = false;
            // Going up from the top row lands in the same column of the last row, or of the row
            // above it when the last row is too short. With 16 fish, 3 goes to 10 and 1 goes to
            // 15.
            if (indexSelectScr - 7 < 0) {
                indexSelectScr += (maxSize / 7) * 7;
                if (indexSelectScr >= maxSize) indexSelectScr -= 7;
            } else {
                indexSelectScr -= 7;
            }
            Scroll.scroll(indexSelectScr / 7);

        } else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
            GameCanvas.keyPressed[GameCanvas.DOWN] = false;
            // Going down past the bottom jumps to the last fish when the row below is too short
            // for this column, and wraps to the same column of the top row from the last row. With
            // 16 fish, 12 goes to 15 and 15 goes to 1.
            if (indexSelectScr + 7 < maxSize) {
                indexSelectScr += 7;
            } else {
                if (indexSelectScr / 7 != maxSize / 7) indexSelectScr = maxSize - 1;
                else indexSelectScr %= 7;
            }
            Scroll.scroll(indexSelectScr / 7);
        }
    }

    public void paintScrThaca(Graphics graphics) {
        xCustomScr = xDefaultScr;
        yCustomScr = yDefaultScr + 50;
        wCustomScr = wDefaultScr;
        hCustomScr = hDefaultScr - 50;
        Paint.paintDefaultPopup(graphics, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
        BitmapFont.drawBoldFont(graphics, "Chọn cá muốn nuôi", hw, yDefaultScr + 55, Paint.colorFonTab, 17);
        graphics.fillRect(xDefaultScr + 5, yDefaultScr + 70, wDefaultScr - 10, 1);
        for (int i = vNongtrai.size() - 1; i >= 0; i--) {
            ICa ca = (ICa) vNongtrai.elementAt(i);
            ca.paint(graphics);
            if (i == indexSelectScr) {
                Paint.paintSelectDraw(graphics, ca.x, ca.y, ca.w, ca.h);
                ca.paintInfor(graphics, xDefaultScr + 20, yDefaultScr + 78);
            }
        }
    }



    public void loadScrThucanDudo() {
        SCR = SCR_THUCANDUDO;
        openScrTime = System.currentTimeMillis();
        indexPhanScr = 0;
        indexSelectScr = 0;
        right = new Command((byte) 3, new IAction() {
            public void perform() {
                doBackGameScr();
            }

        });
        left = null;
        initScroll(tuido.length, 3);
        nameShop = Res.chonThucan;
    }

    public void updateKeyScrThucanDudo() {
        if (GameCanvas.isPointerClick) {
            for (int i = tuido.length - 1; i >= 0; i--) {
                if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                    indexSelectScr = i;
                    break;
                }
            }
        }
        updateKeyScrDefault(tuido.length);
        // The centre command is rebuilt every frame for the current slot; the request reads
        // indexSelectScr when pressed, not when built.
        if (tuido[indexSelectScr].id != -1) {
            center = new Command((byte) 1, new IAction() {
                @Override
                public void perform() {
                    GlobalService.gI().datthucan(indexSelectScr);
                    GameCanvas.startWaitDlg();
                }
            });
        } else {
            // For an empty slot the centre command is left to setCmdUpgradePocket and cleared only
            // when that returns false.
            if (!setCmdUpgradePocket(false))
                center = null;
        }
    }

    public void paintScrThucanDudo(Graphics graphics) {
        paintScrTangqua(graphics);
    }

    public void loadScrOantuti() {
        SCR = SCR_OANTUTI;
        openScrTime = System.currentTimeMillis();
        right = new Command((byte) 3, new IAction() {
            public void perform() {
                doBackGameScr();
            }
        });

        left = new Command((byte) 1, new IAction() {
            @Override
            public void perform() {
                // ctMonan[0] holds the three picks, -1 meaning unset. A first pick of -100 needs
                // only the second pick; otherwise all three must be set before sending.
                if (ctMonan[0][0] == -100 && ctMonan[0][1] < 0) {
                    GameCanvas.startOKDlg("Không hợp lệ");
                    return;
                } else if (ctMonan[0][0] != -100 && (ctMonan[0][0] < 0 || ctMonan[0][1] < 0 || ctMonan[0][2] < 0)) {
                    GameCanvas.startOKDlg("Không hợp lệ");
                    return;
                }
                GlobalService.gI().tuxi(ctMonan[0][0], ctMonan[0][1], ctMonan[0][2]);
                GameCanvas.startWaitDlg();
            }
        });
        center = new Command("Chọn", new IAction() {
            @Override
            public void perform() {
                doCenterOantuti();
            }
        });
        // Every pick starts unset, so sending is refused until the player has chosen.
        ctMonan = new short[][]{{-1, -1, -1}, {-1, -1, -1}};
        indexSelectScr = 0;
    }

    /**
     * Enters picking mode for slot indexSelectScr: Back and send are removed so only the centre
     * command leaves it, and the choice starts at option 0.
     */
    public void doCenterOantuti() {
        isSoluong = true;
        indexTypeTab = 0;
        left = null;
        right = null;
        center = new Command((byte) 1, new IAction() {
            @Override
            public void perform() {
                isSoluong = false;
                // Stores the highlighted option in the current slot and restores Back, send and
                // the centre command that reopens picking.
                ctMonan[0][indexSelectScr] = indexTypeTab;
                right = new Command((byte) 3, new IAction() {
                    public void perform() {
                        doBackGameScr();
                    }
                });
                left = new Command((byte) 1, new IAction() {
                    @Override
                    public void perform() {
                        if (ctMonan[0][0] == -100 && ctMonan[0][1] < 0) {
                            GameCanvas.startOKDlg("Không hợp lệ");
                            return;
                        } else if (ctMonan[0][0] != -100 && (ctMonan[0][0] < 0 || ctMonan[0][1] < 0 || ctMonan[0][2] < 0)) {
                            GameCanvas.startOKDlg("Không hợp lệ");
                            return;
                        }

                        GlobalService.gI().tuxi(ctMonan[0][0], ctMonan[0][1], ctMonan[0][2]);
                        GameCanvas.startWaitDlg();
                    }
                });
                center = new Command("", new IAction() {
                    @Override
                    public void perform() {
                        doCenterOantuti();
                    }
                });
            }
        });
    }

    public void updateKeyScrOantuti() {
        if (isSoluong) {
            if (GameCanvas.isPointerClick) {
                for (byte i = 0; i < 3; i++) {
                    // Options sit 48 pixels apart starting at hw - 60, each 24 pixels square.
                    // Tapping a new option highlights it; tapping the highlighted one confirms
                    // through the centre command.
                    if (GameCanvas.isPointerReleasedCmd(hw - 60 + (i * 48), hh - 100, 24, 24)) {
                        if (indexTypeTab != i) {
                            indexTypeTab = i;
                        } else {
                            if (center != null)
                                center.action.perform();
                            break;
                        }
                        break;
                    }
                }
            }
            if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
                GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
                indexTypeTab++;
                if (indexTypeTab >= ctMonan[0].length)
                    indexTypeTab = 0;
            } else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
                GameCanvas.keyPressed[GameCanvas.LEFT] = false;
                indexTypeTab--;
                // Wrapping left goes to 2, the last of the three options.
                if (indexTypeTab < 0)
                    indexTypeTab = 2;
            }
            return;
        }
        // With -100 as the first pick the slots cannot be changed.
        if (ctMonan[0][0] == -100) {
            return;
        }
        if (GameCanvas.isPointerClick) {
            for (byte i = 0; i < 3; i++) {
                if (GameCanvas.isPointerReleasedCmd(hw - 60 + (i * 48), hh - 40, 24, 24)) {
                    if (indexSelectScr != i) {
                        indexSelectScr = i;
                    } else {
                        if (center != null)
                            center.action.perform();
                        break;
                    }
                    break;
                }
            }
        }
        if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
            indexSelectScr++;
            if (indexSelectScr >= ctMonan[0].length)
                indexSelectScr = 0;
        } else if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
            GameCanvas.keyPressed[GameCanvas.LEFT] = false;
            indexSelectScr--;
            if (indexSelectScr < 0)
                indexSelectScr = 2;
        }
    }


	/**
	 * Slot values: -100 hides the slot, any other negative draws an empty box only, and 0 or more
	 * is a frame index. The three columns sit 48 px apart, so x is hw-60, hw-12 and hw+36.
	 */
	public void paintScrOantuti(Graphics g) {
		xCustomScr = xDefaultScr;
		yCustomScr = yDefaultScr;
		wCustomScr = Res.imgPopupScr.getWidth();
		hCustomScr = Res.imgPopupScr.getHeight();
		Paint.paintPopupScr(g, "");
		for (byte i = 0; i < 3; i++) {
			// lower row
			if (ctMonan[1][i] != -100) {
				g.drawImage(Res.imgO, hw - 60 + i * 48, hh + 10, 0);
				if (ctMonan[1][i] >= 0) {
					Res.frmTuxi.drawFrame(ctMonan[1][i], hw - 60 + i * 48, hh + 10, 0, 0, g);
				}
			}
			// upper row
			if (ctMonan[0][i] != -100) {
				g.drawImage(Res.imgO, hw - 60 + i * 48, hh - 40, 0);
				if (ctMonan[0][i] >= 0) {
					Res.frmTuxi.drawFrame(ctMonan[0][i], hw - 60 + i * 48, hh - 40, 0, 0, g);
				}
			}
			// Only the upper row shows the selection, so indexSelectScr is read as a column of row
			// 0.
			if (indexSelectScr == i) {
				Paint.paintSelectDraw(g, hw - 60 + i * 48, hh - 40, 24, 24);
			}
		}
		// Optional third row of frames 0..2 above the grid, marked by indexTypeTab.
		if (isSoluong) {
			for (byte i = 0; i < 3; i++) {
				g.drawImage(Res.imgO, hw - 60 + i * 48, hh - 100, 0);
				Res.frmTuxi.drawFrame(i, hw - 60 + i * 48, hh - 100, 0, 0, g);
				if (indexTypeTab == i) {
					Paint.paintSelectDraw(g, hw - 60 + i * 48, hh - 100, 24, 24);
				}
			}
		}
	}

	public void loadScrTangqua() {
		nameShop = "Chọn món đồ muốn tặng";
		SCR = SCR_TANGQUA;
		openScrTime = System.currentTimeMillis();
		indexPhanScr = 0;
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left = null;
		// The pocket grid uses 3 rows in the scroll.
		initScroll(tuido.length, 3);
	}

	public void updateKeyScrTangqua() {
		if (GameCanvas.isPointerClick) {
			// Scans from the last slot down, so where rectangles overlap the higher index wins.
			for (int i = tuido.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					indexSelectScr = i;
					break;
				}
			}
		}
		updateKeyScrDefault(tuido.length);
		// Assumes indexSelectScr is within tuido. A slot whose id is -1 gets no give command, and
		// center is cleared unless setCmdUpgradePocket put one there.
		if (tuido[indexSelectScr].id != -1) {
			center = new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					doTangQua();
				}
			});
		} else if (!setCmdUpgradePocket(false)) {
			center = null;
		}
	}

	void doTangQua() {
		// objFocus must be a Char here, or the cast throws. The slot index is sent, not the item
		// id.
		GlobalService.gI().tangqua(((Char) objFocus).userID, indexSelectScr);
		GameCanvas.startWaitDlg();
	}

	public void paintScrTangqua(Graphics g) {
		xCustomScr = xDefaultScr;
		// The popup is pushed 50 px down and made 50 px shorter. The title sits at +55 and the
		// divider at +70 inside it.
		yCustomScr = yDefaultScr + 50;
		wCustomScr = wDefaultScr;
		hCustomScr = hDefaultScr - 50;
		Paint.paintDefaultPopup(g, xCustomScr, yCustomScr, wCustomScr, hCustomScr);
		BitmapFont.drawBoldFont(g, nameShop, hw, yDefaultScr + 55, Paint.colorFonTab, 17);
		g.fillRect(xDefaultScr + 5, yDefaultScr + 70, wDefaultScr - 10, 1);
		paintTuido(g, indexSelectScr);
	}

	
	/**
	 * Two sections share one selection: indexPhanScr 1 is the gift list (itemShop) and 0 is the
	 * pocket (tuido).
	 */
	public void loadScrQuatang() {
		SCR = SCR_QUATANG;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 1;
		initScroll(itemShop.length, 2);
		nameShop = "Quà tặng";
		left = null;
		for (byte i = 0; i < itemShop.length; i++) {
			itemShop[i].setXY(7, xDefaultScr + 15, yDefaultScr + 25, i);
		}
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doShopbackGame();
			}
		});
	}

	
	/**
	 * The returned value is always true.
	 */
	public boolean updateKeyScrQuatang() {
		if (itemShop == null || itemShop.length == 0)
			return true;
		if (GameCanvas.isPointerClick) {
			// Pocket slots are tested before gifts, so if both are hit the gift list wins.
			for (int i = tuido.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					indexSelectScr = i;
					indexPhanScr = 0;
					initScroll(tuido.length, 3);
					break;
				}
			}
			for (int i = itemShop.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
					indexSelectScr = i;
					indexPhanScr = 1;
					initScroll(itemShop.length, 2);
					break;
				}
			}
		}
		// Key navigation treats the gift list as rows of 7.
		if (indexPhanScr == 1) {
			// RIGHT on the last gift moves to pocket slot 0. The key flag is cleared and the
			// method returns, so updateKeyScrDefault never sees that press.
			if (GameCanvas.keyPressed[GameCanvas.RIGHT] && indexSelectScr == itemShop.length - 1) {
				indexPhanScr = 0;
				indexSelectScr = 0;
				initScroll(tuido.length, 3);
				Scroll.scroll(indexSelectScr);
				GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
				return true;
			} else if (GameCanvas.keyPressed[GameCanvas.DOWN] && indexSelectScr / 7 == itemShop.length / 7 && indexSelectScr + 7 >= itemShop.length) {
				indexPhanScr = 0;
				indexSelectScr = indexSelectScr % 7;
				initScroll(tuido.length, 3);
				Scroll.scroll(indexSelectScr);
				GameCanvas.keyPressed[GameCanvas.DOWN] = false;
				return true;
			}

			updateKeyScrDefault(itemShop.length);
			center = new Command((byte) 1, new IAction() {

				@Override
				public void perform() {
					// The command reads indexSelectScr when it runs, not when it was created, so
					// the index sent is the one selected at that moment.
					GlobalService.gI().nhanqua((byte) 6, indexSelectScr);
					GameCanvas.startWaitDlg();
				}
			});
		} else {
			// UP from the first pocket row (indexes below 7) jumps back to the last gift.
			if (GameCanvas.keyPressed[GameCanvas.UP] && indexSelectScr < 7) {
				indexPhanScr = 1;
				indexSelectScr = itemShop.length - 1;
				initScroll(itemShop.length, 2);
				Scroll.scroll(indexSelectScr);
				GameCanvas.keyPressed[GameCanvas.UP] = false;
				return true;
			}
			updateKeyScrDefault(tuido.length);
			center = null;
			left = null;
			if (tuido[indexSelectScr].id != -1) {
				// Discarding asks for confirmation first. Like the claim command, it sends
				// whatever slot is selected when confirmed.
				left = new Command((byte) 2, new IAction() {

					@Override
					public void perform() {
						GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {

							@Override
							public void perform() {
								GlobalService.gI().vutboItem(indexSelectScr);
							}
						}));
					}
				});
			} else {
				setCmdUpgradePocket(false);
			}
		}
		return true;
	}

	
	public void paintScrQuatang(Graphics g) {
		paintScrShop(g);
	}

	public void loadScrQuest() {
		GameCanvas.endDlg();
		SCR = SCR_QUEST;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 0;
		// diemCH is set to -1 each time the quest screen opens.
		diemCH = -1;
		right = new Command((byte) 3, new IAction() {

			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		setCmdQuest();

	}

	/**
	 * Commands capture the Quest object itself, so this has to run again whenever the selection
	 * changes. No commands are given while the reward column (indexPhanScr 1) is active.
	 */
	public void setCmdQuest() {
		center = left = null;
		if (vNongtrai.size() != 0 && indexPhanScr != 1) {
			final Quest quest = (Quest) vNongtrai.elementAt(indexSelectScr);
			// time above -1 means the quest is still on a timer: only action 1 is offered.
			// Otherwise action 5 is offered, plus action 2 once the quest is finished.
			if (quest.time > -1) {
				left = null;
				center = new Command((byte) 4, new IAction() {

					@Override
					public void perform() {
						GlobalService.gI().Quest((byte) 1, quest.ID);
						GameCanvas.startWaitDlg();
					}
				});
			} else {
				left = new Command((byte) 2, new IAction() {

					@Override
					public void perform() {
						GlobalService.gI().Quest((byte) 5, quest.ID);
						GameCanvas.startWaitDlg();
					}
				});
				if (quest.finished) {
					center = new Command((byte) 1, new IAction() {

						@Override
						public void perform() {
							GlobalService.gI().Quest((byte) 2, quest.ID);
							GameCanvas.startWaitDlg();
						}
					});
				}
			}

		}
	}

	public boolean updateKeyScrQuest() {
		if (vNongtrai.size() == 0)
			return true;
		// Pointer only. The popup is 230x240, centred on hw,hh. List rows are 45 px apart in a 124
		// px left column.
		if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(hw - 115, hh - 120, 230, 240)) {
			int xMotLan = hw - 115;
			int yMotLan = hh - 120;
			for (byte i = 0; i < vNongtrai.size(); i++) {
				if (GameCanvas.isPointerReleased(xMotLan + 3, yMotLan + 5 + i * 45, 124, 40)) {
					indexSelectScr = i;
					// Switching between the list and the reward column re-inits the shared Scroll
					// with that column's item count and row pitch.
					if (indexPhanScr == 1) {
						indexPhanScr = 0;
						Scroll.init(vNongtrai.size(), 45, 225);
					}
					Scroll.scroll(indexSelectScr);
					setCmdQuest();
					break;
				}
			}
			Quest quest = (Quest) vNongtrai.elementAt(indexSelectScr);
			// Rewards can only be picked for quests that are no longer on a timer.
			if (quest.time == -1) {
				int y = hh - 120 + 10;
				for (byte i = 0; i < quest.vp.length; i++) {
					if (GameCanvas.isPointerReleased(xMotLan + 132, y + 2 + i * 53, 96, 51)) {
						indexTypeTab = i;
						if (indexPhanScr == 0) {
							indexPhanScr = 1;
							Scroll.init(quest.vp.length, 61, 225);
						}
						Scroll.scroll(indexTypeTab);
						setCmdQuest();
						break;
					}
				}
			}
		}
		return true;
	}

	public void paintScrQuest(Graphics g) {
		int x = hw - 115;
		int y = hh - 120;
		Paint.paintDefaultPopup(g, x, y, 230, 240);
		y += 5;
		g.setClip(x, y, 230, 230);
		g.setColor(Paint.colorFonTab);
		g.drawRect(x + 130, y - 5, 0, 240);
		if (vNongtrai.size() == 0)
			return;
		// Scroll tracks only the active column, so while rewards are active the list is offset by
		// indexTabChatRieng instead.
		if (indexPhanScr == 0) {
			g.translate(0, -Scroll.cmy);
		} else {
			g.translate(0, -indexTabChatRieng);
		}

		for (byte i = 0; i < vNongtrai.size(); i++) {
			Quest quest = (Quest) vNongtrai.elementAt(i);

			Paint.paintSelect(g, x + 3, y + i * 45, 124, 40);
			if (quest.time > -1) {
				g.drawImage(Res.imgTime, x + 60, y + 20 + i * 45, 10);
				BitmapFont.drawNormalFont(g, (int) quest.time + "", x + 65, y + 20 + i * 45, 0, 6);
			} else {
				BitmapFont.drawNormalFont(g, Res.dina_gold[1] + ": ", x + 7, y + 10 + i * 45, 0, 6);
				BitmapFont.drawNormalFont(g, "Exp: ", x + 7, y + 26 + i * 45, 0, 6);
				BitmapFont.drawFontNumber(g, quest.gold + "", 1, x + 40, y + 6 + i * 45, 0);
				BitmapFont.drawFontNumber(g, quest.exp + "", 2, x + 40, y + 22 + i * 45, 0);
				if (quest.finished) {
					g.drawImage(Res.imgCheck, x + 125, y + 26 + i * 45, 10);
				}
			}
		}
		if (indexSelectScr != -1) {
			Paint.paintSelectDraw(g, x + 3, y + indexSelectScr * 45, 124, 40);
			y = hh - 120 + 10;
			x = hw - 115 + 132;
			Quest quest = (Quest) vNongtrai.elementAt(indexSelectScr);
			if (quest.time > -1)
				return;
			// Undoes the list translation before the reward column gets its own clip and offset.
			Util.resetTrans(g);
			g.setClip(hw - 115, y + 5, 230, 230);
			// Reward rows are drawn 63 px apart.
			if (indexPhanScr == 1) {
				g.translate(0, -Scroll.cmy);
			}
			if (indexPhanScr == 1) {
				Paint.paintSelect(g, x, y + 2 + indexTypeTab * 63, 96, 61);
			}
			for (byte i = 0; i < quest.vp.length; i++) {
				for (byte j = 0; j < quest.vp[i].name.length; j++) {
					BitmapFont.drawBoldFont(g, quest.vp[i].name[j], x + 48, y + 10 + i * 63 + j * 12, 0, 3);
				}

				if (quest.vp[i].idNS == -1) {
					g.drawImage(quest.vp[i].img, x + 48, y + 40 + i * 63, 3);
				} else
					Res.frameNongsan.drawFrame(quest.vp[i].idNS, x +  48, y + 40 + i * 63, 0, 3, g);

				BitmapFont.drawNormalFont(g, quest.vp[i].status, x + 48, y + 55 + i * 63, 0, 3);
				if (quest.vp[i].finished) {
					g.drawImage(Res.imgCheck, (hw - 115 + 230 - 5), y + 55 + i * 63, 10);
				}
				g.drawRect(x + 3, y + 64 + i * 63, 90, 0);
			}

		}
	}

	/**
	 * The type is kept in indexTypeTab and sent with openPocket.
	 */
	public void loadScrOpenPocket(byte type) {
		SCR = SCR_OPEN_POCKET;
		openScrTime = System.currentTimeMillis();
		indexPhanScr = 0;
		indexSelectScr = 0;
		indexTypeTab = type;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		center = null;
		left = null;
		initScroll(tuido.length, 3);
	}

	public void updatePointerTuido() {
		if (GameCanvas.isPointerClick) {
			for (int i = tuido.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					indexSelectScr = i;
					break;
				}
			}
		} else {
			return;
		}
	}

	public void updateKeyScrOpenPocket() {
		// Only a release inside the rectangle that paintScrTangqua last stored counts, so at least
		// one paint must come first. Keys set no commands here.
		if (GameCanvas.isPointerClick && GameCanvas.isPointerReleasedCmd(xCustomScr, yCustomScr, wCustomScr, hCustomScr)) {
			for (int i = tuido.length - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					indexSelectScr = i;
					break;
				}
			}

			if (tuido[indexSelectScr].id != -1) {
				center = new Command((byte) 1, new IAction() {
					@Override
					public void perform() {
						GlobalService.gI().openPocket(indexTypeTab, indexSelectScr);
						GameCanvas.startWaitDlg();
					}
				});
			} else if (!setCmdUpgradePocket(false)) {
				center = null;
			}
		} else {
			return;
		}

	}

	public void paintScrOpenPocket(Graphics g) {
		paintScrTangqua(g);
	}

	public void loadScrTopEvent() {
		SCR = SCR_TOP_EVENT;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		left = center = null;
		right = new Command((byte) 3, new IAction() {

			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		// The visible height matches the clip in paintScrtopEvent: rows of 30 px in
		// hDefaultScr-55.
		Scroll.init(vTop.size(), 30, hDefaultScr - 55);
	}

	public void updateKeyScrTopEvent() {
		if (vTop.size() == 0)
			return;
		if (GameCanvas.isPointerClick) {
			for (byte i = 0; i < vTop.size(); i++) {
				if (GameCanvas.isPointerReleased(xDefaultScr + 16, yDefaultScr + 45 + i * 30, wDefaultScr, 30)) {
					indexSelectScr = i;
					Scroll.scroll(indexSelectScr);
					break;
				}
			}
		}
		if (GameCanvas.keyPressed[GameCanvas.UP]) {
			GameCanvas.keyPressed[GameCanvas.UP] = false;
			indexSelectScr--;
			// Selection wraps around. With 5 entries, UP from 0 goes to 4 and DOWN from 4 goes to
			// 0.
			if (indexSelectScr < 0)
				indexSelectScr = vTop.size() - 1;
			Scroll.scroll(indexSelectScr);
		} else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
			GameCanvas.keyPressed[GameCanvas.DOWN] = false;
			indexSelectScr++;
			if (indexSelectScr >= vTop.size())
				indexSelectScr = 0;
			Scroll.scroll(indexSelectScr);
		}
	}

	public void paintScrtopEvent(Graphics g) {
		Paint.paintPopupScr(g, nameShop);
		// contentEvent needs at least two entries. The headers are drawn even when the list is
		// empty.
		BitmapFont.drawBoldFont(g, contentEvent[0], xDefaultScr + 16, yDefaultScr + 25, Paint.colorFonTab, 0);
		BitmapFont.drawBoldFont(g, contentEvent[1], xDefaultScr + wDefaultScr - 16, yDefaultScr + 25, Paint.colorFonTab, 24);
		if (vTop.size() == 0)
			return;
		g.setClip(xDefaultScr + 16, yDefaultScr + 45, wDefaultScr - 32, hDefaultScr - 55);
		g.translate(0, -Scroll.cmy);
		for (byte i = 0; i < vTop.size(); i++) {
			Friend friend = (Friend) vTop.elementAt(i);
			if (indexSelectScr == i)
				Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 45 + i * 30, wDefaultScr, 30);
			BitmapFont.drawNormalFont(g, friend.name, xDefaultScr + 20, yDefaultScr + 45 + 15 + i * 30, Paint.colorFonTab, 6);
			BitmapFont.drawNormalFont(g, friend.lv, xDefaultScr + 43 + wDefaultScr - 65, yDefaultScr + 45 + 15 + i * 30, Paint.colorFonTab, 10);
		}
	}

	public void loadScrQuatangEvent() {
		SCR = SCr_QUATANG_EVENT;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		left = null;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		if (vNongtrai.size() == 0)
			return;
		// The claim command (type 7) is only created when there is something in the list.
		center = new Command((byte) 1, new IAction() {
			@Override
			public void perform() {
				GlobalService.gI().nhanqua((byte) 7, indexSelectScr);
				GameCanvas.startWaitDlg();
			}
		});
		Scroll.initVectorMsg(vNongtrai, 15, Paint.hScrTab);
	}








    public void updateKeyScrQuatangEvent() {
        updateKeyScrNhatky();
    }

    public void paintScrQuatangEvent(Graphics g) {
        Paint.paintPopupScr(g, Res.quatangEvent);
        g.setClip(xDefaultScr + 16, yDefaultScr + 30, wDefaultScr - 32, Paint.hScrTab);
        // With no entries only the frame is drawn, and the clip stays set.
        if (vNongtrai.size() == 0) {
            return;
        }
        int y = 0;
        g.translate(0, -Scroll.cmy);
        for (int i = 0; i < vNongtrai.size(); i++) {
            Msg result = (Msg) vNongtrai.elementAt(i);
            if (indexSelectScr == i) {
                // Highlight height is 15 px per content line. Example: a 3-line entry is 45 px
                // tall, and the next entry starts 58 px lower because of the 13 px gap.
                Paint.paintSelect(g, xDefaultScr + 16, yDefaultScr + 31 + y, wDefaultScr, result.content.length * 15);
            }
            for (byte j = 0; j < result.content.length; j++) {
                if (j == 0) {
                    // Anchor 17 (TOP | HCENTER) centres the heading on hw, while the other lines
                    // are left-aligned.
                    BitmapFont.drawBoldFont(g, result.content[j], hw, yDefaultScr + 31 + y + j * 15, 0, 17);
                } else {
                    BitmapFont.drawNormalFont(g, result.content[j], xDefaultScr + 22, yDefaultScr + 31 + y + j * 15, 0,
                            0);
                }
            }
            y += (result.content.length * 15) + 13;
        }
    }

    public void loadScrNauan() {
        SCR = SCR_NAUAN;
        openScrTime = System.currentTimeMillis();
        indexSelectScr = 0;
        indexPhanScr = 0;
        right = new Command((byte) 3, new IAction() {
            @Override
            public void perform() {
                for (byte i = 0; i < tuido.length; i++) {
                    // gia serves as a chosen flag on this screen (1 chosen, 0 not). Leaving clears
                    // it so marks do not carry over into the next screen that reads gia.
                    tuido[i].gia = 0;
                }
                doShopbackGame();
            }
        });
        initScroll(tuido.length, 3);
    }

    public void updateKeyScrNauan() {
        if (GameCanvas.isPointerClick) {
            for (int i = tuido.length - 1; i >= 0; i--) {
                if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                    indexSelectScr = i;
                    break;
                }
            }
        }
        updateKeyScrDefault(tuido.length);
        // Commands are rebuilt every update so they always match the current selection.
        center = null;
        left = new Command((byte) 9, new IAction() {
            @Override
            public void perform() {
                GlobalService.gI().tunaunan((byte) 2, 1);
                GameCanvas.startWaitDlg();
            }
        });
        // An id of -1 is an empty slot, which offers the pocket upgrade instead of a toggle.
        if (tuido[indexSelectScr].id != -1) {
            // Only typeItem 6, 3 or 2, or typeItem 4 with Items.type 4, can be toggled for
            // cooking.
            if (tuido[indexSelectScr].typeItem == 6 || tuido[indexSelectScr].typeItem == 3 || tuido[indexSelectScr].typeItem == 2
                    || ((tuido[indexSelectScr].typeItem == 4 && ((Items) tuido[indexSelectScr]).type == 4))) {
                if (tuido[indexSelectScr].gia == 0) {
                    center = new Command((byte) 1, new IAction() {
                        @Override
                        public void perform() {
                            tuido[indexSelectScr].gia = 1;
                        }
                    });
                } else {
                    center = new Command((byte) 2, new IAction() {
                        @Override
                        public void perform() {
                            tuido[indexSelectScr].gia = 0;
                        }
                    });
                }
            }
        } else {
            setCmdUpgradePocket(false);
        }
    }

    public void paintScrNauan(Graphics g) {
        Paint.paintPopupScr(g, "Nấu ăn");
        for (byte i = 0; i < Res.tunau.length; i++) {
            BitmapFont.drawNormalFont(g, Res.tunau[i], hw, yDefaultScr + 20 + i * 11,
                    Paint.colorFonTab, 17);
        }
        paintTuido(g, indexSelectScr);

        // mark the selected items
        for (byte count = 0; count < tuido.length; count++) {
            if (tuido[count].gia == 1) {
                // Anchor 36 (BOTTOM | LEFT) puts the check mark's bottom edge on the slot's bottom
                // edge.
                g.drawImage(Res.imgCheck, tuido[count].x, tuido[count].y + tuido[count].h, 36);
            }
        }
    }


    public void loadScrListCT() {
        SCR = SCR_LISTCT;
        openScrTime = System.currentTimeMillis();
        indexSelectScr = 0;
        right = new Command((byte) 3, new IAction() {
            @Override
            public void perform() {
                doShopbackGame();
            }
        });
        center = null;
        left = null;
        if (vNongtrai == null || vNongtrai.size() == 0) {
            return;
        }
        center = new Command((byte) 9, new IAction() {
            @Override
            public void perform() {
                // Sends the absolute id, because the sign of idTreoban only carries the
                // bold/normal display mark.
                GlobalService.gI().nauan((byte) 1, Util.abs(idTreoban[indexSelectScr]));
                GameCanvas.startWaitDlg();
            }
        });
        left = new Command((byte) 8, new IAction() {
            @Override
            public void perform() {
                GlobalService.gI().nauan((byte) 3, Util.abs(idTreoban[indexSelectScr]));
                GameCanvas.startWaitDlg();
            }
        });
        Scroll.init(vNongtrai.size(), 20, 200);
    }


    public void updateKeyScrListCT() {
        if (vNongtrai == null || vNongtrai.size() == 0) {
            return;
        }
        if (isChitietEvent) {
            if (GameCanvas.isPointerClick) {
                for (int i = tuido.length - 1; i >= 0; i--) {
                    if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                        indexTypeTab = (byte) i;
                        // The slot index divided by 7 gives the scroll step. Example: slot 15
                        // scrolls to step 2.
                        Scroll.scroll(indexTypeTab / 7);
                        break;
                    }
                }
            }
            center = null;
            // Select is offered only for an unchosen slot whose (typeItem, id) pair appears as a
            // ctMonan row.
            if (tuido[indexTypeTab].gia == 0) {
                for (byte i = 0; i < ctMonan.length; i++) {
                    if (tuido[indexTypeTab].typeItem == ctMonan[i][0] && tuido[indexTypeTab].id == ctMonan[i][1]) {
                        // Copied into a local so the anonymous action captures the matched ctMonan
                        // row.
                        byte index = i;
                        center = new Command((byte) 1, new IAction() {
                            @Override
                            public void perform() {
                                tuido[indexTypeTab].gia = 1;
                                center = null;
                                // ctMonan entries before indexTabChatRieng allow one chosen slot
                                // per ingredient, so choosing this slot clears another chosen slot
                                // of the same ingredient. Entries from indexTabChatRieng onward
                                // form one group where only the first other chosen match found is
                                // cleared.
                                if (index < indexTabChatRieng) {
                                    for (byte i = 0; i < tuido.length; i++) {
                                        if (i != indexTypeTab && tuido[i].gia != 0
                                                && tuido[i].typeItem == ctMonan[index][0]
                                                && tuido[i].id == ctMonan[index][1]) {
                                            tuido[i].gia = 0;
                                            break;
                                        }
                                    }
                                } else {
                                    int indexEnd = ctMonan.length - 1;
                                    for (byte i = 0; i < tuido.length; i++) {
                                        if (i != indexTypeTab) {
                                            for (int j = indexEnd; j >= indexTabChatRieng; j--) {
                                                if (tuido[i].gia == 1 && tuido[i].typeItem == ctMonan[j][0]
                                                        && tuido[i].id == ctMonan[j][1]) {
                                                    tuido[i].gia = 0;
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    }
                }
            }
        } else if (isSoluong) {
            // While the quantity popup is shown, the list ignores input.
            return;
        } else {
            if (GameCanvas.isPointerClick) {
                // A tap is first checked against the whole popup, then against 20 px rows starting
                // 25 px down, matching the row layout in paintScrListCT.
                if (GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
                    for (short i = 0; i < vNongtrai.size(); i++) {
                        if (GameCanvas.isPointerReleased(xDefaultScr + 11, yDefaultScr + 25 + i * 20, wDefaultScr, 20)) {
                            if (indexSelectScr != i) {
                                // The marquee restarts for the newly selected row.
                                tickTam = 0;
                                indexSelectScr = i;
                                Scroll.scroll(i);
                            } else {
                                // A second tap on the row already selected runs the center
                                // command, if there is one.
                                if (center != null) {
                                    center.action.perform();
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // scroll long names of the selected row
            int w = BitmapFont.m_bmFont.stringWidth(vNongtrai.elementAt(indexSelectScr).toString());
            // Marquee for a selected name wider than 182 px: tickTam drops by one each update and
            // shifts the text left. Once the shift reaches the full text width, it jumps to 182 so
            // the text re-enters from the right. Example: with w = 250, the offset runs 0, -1, …
            // -250, then restarts at 182.
            if (w > 182) {
                if (Util.abs(--tickTam) >= w) {
                    tickTam = 182;
                }
            }
        }

    }


    public void paintScrListCT(Graphics g, String string) {
        Paint.paintPopupScr(g, string);
        if (vNongtrai == null || vNongtrai.size() == 0) {
            return;
        }
        // Rows are clipped to a 185 px width, which the 182 px marquee threshold stays within.
        g.setClip(xDefaultScr + 10, yDefaultScr + 25, 185, 205);
        g.translate(0, -Scroll.cmy);
        Paint.paintSelect(g, xDefaultScr + 11, yDefaultScr + 25 + indexSelectScr * 20, wDefaultScr, 20);
        for (short j = 0; j < vNongtrai.size(); j++) {
            // A positive idTreoban entry draws the row bold. The sign is stripped with Util.abs
            // before it is sent, so idTreoban needs at least vNongtrai.size() entries.
            if (idTreoban[j] > 0) {
                BitmapFont.drawBoldFont(g, vNongtrai.elementAt(j).toString(),
                        xDefaultScr + 16 + (indexSelectScr == j ? tickTam : 0), yDefaultScr + 25 + 10 + j * 20,
                        Paint.colorFonTab, 6);
            } else {
                BitmapFont.drawNormalFont(g, vNongtrai.elementAt(j).toString(),
                        xDefaultScr + 16 + (indexSelectScr == j ? tickTam : 0), yDefaultScr + 25 + 10 + j * 20,
                        Paint.colorFonTab, 6);
            }
        }
        if (isSoluong) {
            Log.e("paint", "chi tiet cmnr 1111111");
            paintChitietCT(g);
        }
        if (isChitietEvent) {
            Log.e("paint", "chi tiet cmnr 22222");
            paintChitietMonan(g);
        }
    }

    public void paintChitietCT(Graphics g) {
        if (contentEvent == null || contentEvent.length == 0) {
            return;
        }
        // Drops the list's scroll translation so the popup is drawn in screen coordinates.
        Util.resetTrans(g);
        // Popup height is 15 px per line plus 20, centred on hh. Example: 4 lines gives 80 px, top
        // at hh - 40, first line at hh - 30.
        int h = contentEvent.length * 15 + 20;
        Paint.paintDefaultPopup(g, xDefaultScr + 12, hh - h / 2, 182, h);
        int y = hh - h / 2 + 10;
        for (byte j = 0; j < contentEvent.length; j++) {
            BitmapFont.drawNormalFont(g, contentEvent[j], hw, y + j * 15,
                    0, 17);
        }
    }

    public void paintChitietMonan(Graphics g) {
        // Drops the list's scroll translation before drawing the detail popup over it.
        Util.resetTrans(g);
        Paint.paintPopupScr(g, vNongtrai.elementAt(indexSelectScr).toString());
        g.setColor(Paint.colorFonTab);
        g.drawRect(xDefaultScr + 16, yDefaultScr + 25, wDefaultScr - 32, 50);
        for (byte j = 0; j < contentEvent.length; j++) {
            BitmapFont.drawNormalFont(g, contentEvent[j], xDefaultScr + 20, yDefaultScr + 25 + j * 13,
                    4145145, 20);
        }
        paintTuidoChebien(g, indexTypeTab);

        for (byte count = 0; count < tuido.length; count++) {
            if (tuido[count].gia == 1) {
                g.drawImage(Res.imgCheck, tuido[count].x, tuido[count].y + tuido[count].h, 36);
            }
        }
    }

    public void loadScrEpda() {
        indexSelectScr = 0;
        indexPhanScr = 0;
        SCR = SCR_EPDA;
        openScrTime = System.currentTimeMillis();
        right = new Command((byte) 3, new IAction() {
            @Override
            public void perform() {
                for (byte i = 0; i < tuido.length; i++) {
                    tuido[i].gia = 0;
                }
                doBackGameScr();
            }
        });
        initScroll(tuido.length, 3);
    }

    public void updateKeyScrEpda() {
        updatePointerTuido();
        updateKeyScrDefault(tuido.length);
        center = null;
        // Only typeItem 4 items whose Items.type is 5 can be chosen here.
        if (tuido[indexSelectScr].typeItem == 4 && ((Items) tuido[indexSelectScr]).type == 5) {
            short selectedId = -1;
            byte soluong = 0;
            for (byte j = 0; j < tuido.length; j++) {
                if (tuido[j].gia == 1) {
                    // Counts item quantities, not slots: one slot holding 3 stones already reaches
                    // the limit.
                    soluong += tuido[j].soluong;
                    selectedId = tuido[j].id;
                }
            }
            // at most 3 stones of the same kind can be selected
            if (soluong < 3 || selectedId != tuido[indexSelectScr].id) {
                final short id = selectedId;
                center = new Command((byte) 1, new IAction() {
                    @Override
                    public void perform() {
                        // Picking a different kind first clears every slot of the previously
                        // chosen id, so only one kind is ever chosen at a time.
                        if (id != tuido[indexSelectScr].id) {
                            for (byte j = 0; j < tuido.length; j++) {
                                if (tuido[j].id == id) {
                                    tuido[j].gia = 0;
                                }
                            }
                            tuido[indexSelectScr].gia = 1;
                        } else {
                            tuido[indexSelectScr].gia = 1;
                        }
                    }
                });
            }
        }
        left = null;
        // Press appears only when at least one slot is chosen, and asks for confirmation before
        // sending.
        for (byte i = 0; i < tuido.length; i++) {
            if (tuido[i].gia == 1) {
                left = new Command(Res.ep, new IAction() {
                    @Override
                    public void perform() {
                        GameCanvas.startOKCancelDlg("Mất 1 viên đá linh hồn gió nếu ép thất bại. Bạn có muốn ép không?", new Command((byte) 1, new IAction() {
                            @Override
                            public void perform() {
                                GlobalService.gI().epda_xay(0);
                                GameCanvas.startWaitDlg();
                            }
                        }));
                    }
                });
                break;
            }
        }
    }

    public void paintScrEpda(Graphics g) {
        Paint.paintPopupScr(g, Res.dalinhhongio[1]);
        paintTuido(g, indexSelectScr);

        for (byte count = 0; count < tuido.length; count++) {
            if (tuido[count].gia == 1) {
                g.drawImage(Res.imgCheck, tuido[count].x, tuido[count].y + tuido[count].h, 36);
            }
        }
    }

    public void loadScrBoda() {
        SCR = SCR_BODA;
        openScrTime = System.currentTimeMillis();
        indexPhanScr = 0;
        // Opens with bag slot 1 focused, because indexPhanScr 0 means the bag section.
        indexSelectScr = 1;
        left = null;
        right = new Command((byte) 3, new IAction() {
            @Override
            public void perform() {
                doShopbackGame();
            }
        });
        for (byte j = 0; j < itemShop.length; j++) {
            // Top-row slots are laid out left to right, 25 px apart.
            itemShop[j].x = xDefaultScr + 16 + j * 25;
            itemShop[j].y = yDefaultScr + 25;
        }
        initScroll(tuido.length, 3);
    }

    public void updateKeyScrBoda() {
        if (GameCanvas.isPointerClick) {
            for (int i = tuido.length - 1; i >= 0; i--) {
                if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
                    indexSelectScr = i;
                    if (indexPhanScr != 0) {
                        // The scroll is re-initialised only when focus changes section, so
                        // repeated taps keep the scroll position.
                        initScroll(tuido.length, 3);
                    }
                    indexPhanScr = 0;
                    break;
                }
            }
            for (int i = itemShop.length - 1; i >= 0; i--) {
                if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
                    indexSelectScr = i;
                    if (indexPhanScr != 1) {
                        initScroll(itemShop.length, 2);
                    }
                    indexPhanScr = 1;
                    break;
                }
            }
        }
        if (indexPhanScr == 1) {
            if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
                GameCanvas.keyPressed[GameCanvas.LEFT] = false;
                if (--indexSelectScr < 0) {
                    // Keyboard movement in the top row wraps over indices 0..4, so itemShop is
                    // expected to hold five entries.
                    indexSelectScr = 4;
                }
            } else if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
                GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
                if (++indexSelectScr > 4) {
                    indexSelectScr = 0;
                }
            } else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
                GameCanvas.keyPressed[GameCanvas.DOWN] = false;
                indexPhanScr = 0;
                // Dropping back to the bag keeps the index inside tuido.
                if (indexSelectScr >= tuido.length) {
                    indexSelectScr = tuido.length - 1;
                }
            }
            center = null;
            if (indexPhanScr == 1) {
                if (itemShop[indexSelectScr].id != -1) {
                    center = new Command((byte) 2, new IAction() {
                        @Override
                        public void perform() {
                            // Action 2 goes with an index into itemShop. Action 1 below goes with
                            // an index into tuido.
                            GlobalService.gI().boda(2, indexSelectScr);
                            GameCanvas.startWaitDlg();
                        }
                    });
                }
            }
        } else {
            if (GameCanvas.keyPressed[GameCanvas.UP]) {
                // UP from slots 0..6 moves focus to the top row of five, clamping the index to 4.
                if (indexSelectScr < 7) {
                    indexPhanScr = 1;
                    if (indexSelectScr > 4) {
                        indexSelectScr = 4;
                    }
                } else {
                    updateKeyScrDefault(tuido.length);
                }
            } else {
                updateKeyScrDefault(tuido.length);
            }
            center = null;
            if (indexPhanScr == 0 && tuido[indexSelectScr].typeItem == 4 && ((Items) tuido[indexSelectScr]).type == 5) {
                center = new Command((byte) 1, new IAction() {
                    @Override
                    public void perform() {
                        GlobalService.gI().boda(1, indexSelectScr);
                        GameCanvas.startWaitDlg();
                    }
                });
            }
        }
    }

    /**
     * Background colour of each top-row slot, indexed like itemShop, so itemShop may hold at most
     * this many entries.
     */

    public void paintScrBoda(Graphics g) {
        Paint.paintPopupScr(g, Res.dalinhhongio[0]);
        if (indexPhanScr == 1) {
            // The details panel is shown only while the top row has focus.
            itemShop[indexSelectScr].paintInfor(g, xDefaultScr + 20, yDefaultScr + 78);
        }
        for (byte i = 0; i < itemShop.length; i++) {
            g.setColor(colorDa[i]);
            g.fillRect(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
            g.setColor(Paint.colorDrawRect);
            g.drawRect(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
            Items item = (Items) itemShop[i];
            if (item.id != -1 && item.img != null) {
                // Anchor 3 (HCENTER | VCENTER) centres the image on a point 12 px into the slot.
                g.drawImage(item.img, item.x + 12, item.y + 12, 3);
            }
            if (indexPhanScr == 1) {
                if (indexSelectScr == i) {
                    Paint.paintSelectDraw(g, itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h);
                }
            }
        }
        paintTuido(g, indexSelectScr);
    }



	public void loadScrListCXG() {
		SCR = SCR_LISTCXG;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doShopbackGame();
			}
		});
		center = null;
		left = null;
		isChitietEvent = false;
		// An empty list leaves only the back command, with no center action.
		if (vNongtrai == null || vNongtrai.size() == 0)
			return;
		center = new Command((byte) 1, new IAction() {
			public void perform() {
				// Util.abs is applied because entries of idTreoban may be stored negative. The
				// server receives the absolute id.
				GlobalService.gI().coixaygio(7, Util.abs(idTreoban[indexSelectScr]));
				GameCanvas.startWaitDlg();
			}
		});
		Scroll.init(vNongtrai.size(), 20, 8 * 25);
	}

	public static void setShowNguyenlieu() {
		// A slot that matches no recipe row gets gia -1. indexTypeTab ends on the last matching
		// slot. The byte counters require tuido and ctMonan to hold at most 127 entries.
		for (byte j = 0; j < tuido.length; j++) {
			byte i = 0;
			for (i = 0; i < gI().ctMonan.length; i++) {
				if (tuido[j].typeItem == gI().ctMonan[i][0] && tuido[j].id == gI().ctMonan[i][1]) {
					indexTypeTab = j;
					break;
				}
			}
			if (i == gI().ctMonan.length) {
				tuido[j].gia = -1;
			}
		}
		// Slots are laid out seven per row, so slot 15 scrolls to row 2.
		Scroll.scroll(indexTypeTab / 7);
	}

	public void xaybackList() {
		Scroll.init(vNongtrai.size(), 20, 8 * 25);
		Scroll.scroll(indexSelectScr);
		gI().isChitietEvent = false;
		// Resetting every gia to 0 clears both the -1 marks and any chosen slots left from detail
		// mode.
		for (byte i = 0; i < tuido.length; i++) {
			tuido[i].gia = 0;
		}
		left = null;
		gI().center = new Command((byte) 1, new IAction() {
			public void perform() {
				GlobalService.gI().coixaygio(7, Util.abs(idTreoban[indexSelectScr]));
				GameCanvas.startWaitDlg();
			}
		});
		gI().right = new Command((byte) 3, new IAction() {
			public void perform() {
				gI().doShopbackGame();
			}
		});
	}

	public void updateKeyScrListCXG() {
		if (vNongtrai == null || vNongtrai.size() == 0)
			return;
		if (isChitietEvent) {
			tfSoluong.update();
			if (GameCanvas.isPointerClick) {
				for (int i = tuido.length - 1; i >= 0; i--) {
					if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
						indexTypeTab = (byte) i;
						tfSoluong.y = yDefaultScr + 66;
						Scroll.scroll(indexTypeTab / 7);
						right = new Command((byte) 3, new IAction() {
							public void perform() {
								gI().doShopbackGame();
							}
						});
						break;
					}
				}
				// This check runs after the slot loop, so a tap on the field wins over a slot hit
				// and resets the focus to slot 0.
				if (GameCanvas.isPointerReleasedCmd(tfSoluong.x, tfSoluong.y - tfSoluong.height / 2, tfSoluong.width,
						tfSoluong.height)) {
					tfSoluong.y = yDefaultScr + 86;
					indexTypeTab = 0;
				}
			}
			center = null;
			// gia marks each bag slot in detail mode: -1 is not an ingredient, 0 is an ingredient
			// not yet chosen, 1 is chosen. The center command is rebuilt every frame, so it only
			// exists while the focused slot is an unchosen ingredient.
			if (tuido[indexTypeTab].gia == 0) {
				byte i = 0;
				for (i = 0; i < ctMonan.length; i++) {
					if (tuido[indexTypeTab].typeItem == ctMonan[i][0] && tuido[indexTypeTab].id == ctMonan[i][1]) {
						final byte aa = i;
						center = new Command((byte) 1, new IAction() {
							public void perform() {
								tuido[indexTypeTab].gia = 1;
								center = null;
								// Choosing a slot releases the first other chosen slot holding the
								// same ingredient (same typeItem and id), so only one slot per
								// recipe row stays marked.
								for (byte i = 0; i < tuido.length; i++) {
									if (i != indexTypeTab) {
										if (tuido[i].gia != 0 && tuido[i].typeItem == ctMonan[aa][0]
												&& tuido[i].id == ctMonan[aa][1]) {
											tuido[i].gia = 0;
											break;
										}
									}
								}
							}
						});
						break;
					}
				}
			}
			return;
		}
		if (isSoluong)
			return;
		if (GameCanvas.isPointerClick
				&& GameCanvas.isPointerReleasedCmd(xDefaultScr, yDefaultScr, wDefaultScr, hDefaultScr)) {
			for (short i = 0; i < vNongtrai.size(); i++) {
				if (GameCanvas.isPointerReleased(xDefaultScr + 11, yDefaultScr + 25 + i * 20, wDefaultScr, 20)) {
					// The first tap on a row selects it. A second tap on the same row runs the
					// center command.
					if (indexSelectScr != i) {
						indexSelectScr = i;
						Scroll.scroll(indexSelectScr);
					} else {
						if (center != null)
							center.action.perform();
					}
					break;
				}
			}
			return;
		}
	}

	public void paintScrListCXG(Graphics g) {
		paintScrListCT(g, "");
		if (isChitietEvent) {
			Util.resetTrans(g);
			tfSoluong.paint(g);
			Log.e("paint", "chi tiet cmnr");
		}
	}

	public void loadScrSPCXG() {
		SCR = SCR_SPCXG;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		indexPhanScr = 1;
		right = new Command((byte) 3, new IAction() {
			public void perform() {
				doShopbackGame();
			}
		});
		initScroll(itemShop.length, 2);
	}

	public void updateKeyScrSPCXG() {
		if (itemShop == null || itemShop.length == 0)
			return;
		if (isSoluong) {
			if (tfSoluong != null)
				tfSoluong.update();
			return;
		}
		if (GameCanvas.isPointerClick) {
			for (int i = tuido.length - 1; i >= 0; i -= 1) {
				if (GameCanvas.isPointerReleased(tuido[i].x, tuido[i].y, tuido[i].w, tuido[i].h)) {
					indexSelectScr = i;
					indexPhanScr = 0;
					initScroll(tuido.length, 3);
					break;
				}
			}
			// The shop loop runs after the bag loop, so a tap that hits both selects the shop
			// item. indexPhanScr 0 means the bag is focused and 1 means the shop.
			for (int i = itemShop.length - 1; i >= 0; i -= 1) {
				if (GameCanvas.isPointerReleased(itemShop[i].x, itemShop[i].y, itemShop[i].w, itemShop[i].h)) {
					indexSelectScr = i;
					indexPhanScr = 1;
					initScroll(itemShop.length, 2);
					break;
				}
			}
		}
		if (indexPhanScr == 1) {
			left = null;
			center = null;
			// An id of -1 marks an empty slot. It gets no action, except in the bag, where it
			// offers the pocket upgrade instead.
			if (itemShop[indexSelectScr].id != -1) {
				center = new Command((byte) 1, new IAction() {
					public void perform() {
						GlobalService.gI().boda(11, indexSelectScr);
						GameCanvas.startWaitDlg();
					}
				});
			}
		} else {
			center = null;
			left = null;
			if (tuido[indexSelectScr].id != -1) {
				left = new Command((byte) 2, new IAction() {
					public void perform() {
						GameCanvas.startOKCancelDlg(Res.vutdo, new Command((byte) 1, new IAction() {
							public void perform() {
								GlobalService.gI().vutboItem(indexSelectScr);
							}
						}));
					}
				});
			}else {
				setCmdUpgradePocket(false);
			}
		}
	}

	public void paintScrSPCXG(Graphics g) {
		paintScrShop(g);
	}


	public void loadScrInforVatnuoi() {
		SCR = SCR_INFORVATNUOI;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left = null;
		center = null;
		if (vTop == null)
			return;
		Scroll.init(vTop.size(), 50, 200);
	}

	public boolean updateKeyScrInforVatnuoi() {
		if (vTop == null || vTop.size() == 0)
			return true;
		if (GameCanvas.isPointerClick) {
			for (int i = vTop.size() - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(xDefaultScr + 15, yDefaultScr + 25 + i * 50,
						wDefaultScr - 30, 48)) {
					indexSelectScr = i;
					Scroll.scroll(indexSelectScr);
					return true;
				}
			}
			return true;
		}
		return true;
	}

	public void paintScrInforVatnuoi(Graphics g) {
		Paint.paintPopupScr(g, Res.vatnuoi);
		if (vTop == null || vTop.size() == 0)
			return;
		// The 200 px clip with 50 px rows shows four entries, matching the Scroll.init window.
		// Boxes are 48 px tall, leaving a 2 px gap.
		g.setClip(xDefaultScr, yDefaultScr + 25, wDefaultScr, 200);
		g.translate(0, -Scroll.cmy);
		Paint.paintSelect(g, xDefaultScr + 15, yDefaultScr + 25 + indexSelectScr * 50,
				wDefaultScr - 30, 48);
		for (int i = vTop.size() - 1; i >= 0; i -= 1) {
			InforVatnuoi temp = (InforVatnuoi) vTop.elementAt(i);
			int x = xDefaultScr + 15;
			int y = yDefaultScr + 25 + i * 50;
			g.setColor(0x955A00);
			g.drawRoundRect(x, y, wDefaultScr - 30, 48, 10, 10);
			Data.drawSmallImage(g, temp.IDIcon, x + 5, y + 5, 0, 0);
			BitmapFont.drawBoldFont(g, temp.name, x + 5, y + 30, 0xAB3C71, 0);
			g.drawImage(Res.imgTime, x + 37, y + 14, 6);
			BitmapFont.drawBoldFont(g, temp.tuoitho, x + 52, y + 14, Paint.colorFonTab, 6);
			Res.frmFPSP.drawFrame(0, x + 116, y + 10, 0, 6, g);
			if (temp.FP > 0) {
				BitmapFont.drawBoldFont(g, (int) temp.FP + "", x + 140, y + 10, Paint.colorFonTab, 6);
				g.drawImage(Res.imgHeart, x + 151, y + 10, 6);
			}
			Res.frmFPSP.drawFrame(1, x + 116, y + 25, 0, 6, g);
			Paint.paintPopup(g, x + 131, y + 22, 40, 8, 0x2D2D2D, 0x955A00, 4);
			g.setColor(0x66F71E);
			// SP is scaled to a 40 px bar, so SP 50 fills 20 px.
			g.fillRect(x + 131, y + 23, temp.SP * 40 / 100, 6);
			Res.frmIconVatnuoi.drawFrame(0, x + 116, y + 40, 0, 6, g);
			// luutrubientam selects which typeVN is looked up for the feeding time.
			Vatnuoi vn = getTimeDoiVatnuoi(temp.index, (byte) luutrubientam);
			if (vn != null) {
				BitmapFont.drawBoldFont(g, (int) vn.timeDoi + ":" + (int) vn.phutDoi, x + 132, y + 40,
						Paint.colorFonTab, 6);
			}
		}
	}

	public void loadScrGapchaInfor() {
		vTop = new Vector();
		// Twelve placeholder entries fill the list.
		for (int i = 0; i < 12; i++) {
			vTop.addElement(new InforVatnuoi("item", (short) 0, (byte) 0, (byte) 0, (short) 0, (byte) 0));
		}
		SCR = SCR_INFORGAPCHA;
		openScrTime = System.currentTimeMillis();
		indexSelectScr = 0;
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
		left = null;
		center = null;
		if (vTop == null)
			return;
		// Five rows of hGapcha (63 px) are visible, a 315 px window.
		Scroll.init(vTop.size(), hGapcha, hGapcha * 5);
	}

	public boolean updateKeyScrGapchaInfor() {
		if (vTop == null || vTop.size() == 0)
			return true;
		if (GameCanvas.isPointerClick) {
			for (int i = vTop.size() - 1; i >= 0; i--) {
				if (GameCanvas.isPointerReleased(xDefaultScr + 15, yDefaultScr + 25 + i * hGapcha,
						wDefaultScr - 30, hGapcha)) {
					indexSelectScr = i;
					Scroll.scroll(indexSelectScr);
					return true;
				}
			}
			return true;
		}
		return true;
	}

	public void paintScrGapchaInfor(Graphics g) {
		Paint.paintPopupScr(g, Res.vatnuoi);
		if (vTop == null || vTop.size() == 0)
			return;
		g.setClip(xDefaultScr, yDefaultScr + 25, wDefaultScr, hGapcha * 5);
		g.translate(0, -Scroll.cmy);
		Paint.paintSelect(g, xDefaultScr + 15, yDefaultScr + 25 + indexSelectScr * hGapcha,
				wDefaultScr - 30, hGapcha);
		int htemp = hGapcha / 2;
		int wGap = (wDefaultScr - 30) / 2;
		for (int i = vTop.size() - 1; i >= 0; i -= 1) {
			InforVatnuoi temp = (InforVatnuoi) vTop.elementAt(i);
			int x = xDefaultScr + 15;
			int y = yDefaultScr + 25 + i * hGapcha;
			Paint.paintRect2(g, x, y, wDefaultScr - 30, hGapcha, 0x955A00);
			Paint.paintPopupRect2(g, x, y, wGapcha, hGapcha, 0xFFFFFF, 0x955A00);
			BitmapFont.drawBoldFont(g, temp.name + ": " + (int) temp.FP + " / " + (int) temp.SP, x + wGap, y + htemp,
					0xAB3C71, 3);
		}
	}

	public Vatnuoi getTimeDoiVatnuoi(int index, byte isDoi) {
		if (vatnuois == null || vatnuois.length == 0)
			return null;
		for (byte j = 0; j < vatnuois.length; j++) {
			// Returns the first entry matching both index and type, or null when none matches.
			if (vatnuois[j].index == index && vatnuois[j].typeVN == isDoi)
				return vatnuois[j];

		}
		return null;
	}

	public void loadScrShowTimeCXG() {
		SCR = SCR_SHOWTIMECXG;
		openScrTime = System.currentTimeMillis();
		left = null;
		center = null;
		indexSelectScr = 0;
		if (vNongtrai.size() > 0) {
			center = new Command((byte) 11, new IAction() {
				public void perform() {
					GlobalService.gI().thuhoachDina(0, ((Msg) (vNongtrai.elementAt(indexSelectScr))).id);
					// The id is read before the list is cleared. When the last entry is harvested,
					// the list is emptied and center dropped, so no second request goes out with a
					// stale index.
					if (vNongtrai.size() == 1) {
						gI().vNongtrai.removeAllElements();
						center = null;
					}
					GameCanvas.startWaitDlg();
				}
			});
		}
		right = new Command((byte) 3, new IAction() {
			@Override
			public void perform() {
				doBackGameScr();
			}
		});
	}

	public void updateKeyScrShowTimeCXG() {
		if (GameCanvas.isPointerClick) {
			// This local h hides the static field h.
			int h = 0;
			for (int i = 0; i < vNongtrai.size(); i++) {
				Msg temp = (Msg) vNongtrai.elementAt(i);
				if (GameCanvas.isPointerReleased(xDefaultScr + 15, yDefaultScr + 26 + h, wDefaultScr,
						temp.content.length * 15)) {
					indexSelectScr = i;
					Scroll.scrollVectorMsg(vNongtrai, i);
					break;
				}
				// Rows have variable height: 15 px per text line plus a 13 px gap. Messages of 2
				// and 3 lines start at offsets 0 and 43. This must match the layout in
				// paintScrShowTimeCXG.
				h += temp.content.length * 15 + 13;
			}
			return;
		}
	}

	public void paintScrShowTimeCXG(Graphics g) {
		Paint.paintPopupScr(g, "");
		// The clip is set before the empty check, so an empty list still gets the popup with
		// nothing drawn inside.
		g.setClip(xDefaultScr + 15, yDefaultScr + 25, wDefaultScr - 30, 200);
		if (vNongtrai.size() == 0)
			return;
		g.translate(0, -Scroll.cmy);
		int h = 0;
		for (int i = 0; i < vNongtrai.size(); i++) {
			Msg temp = (Msg) vNongtrai.elementAt(i);
			if (indexSelectScr == i) {
				Paint.paintSelect(g, xDefaultScr + 15, yDefaultScr + 26 + h, wDefaultScr, temp.content.length * 15);
			}
			for (byte j = 0; j < temp.content.length; j++) {
				BitmapFont.drawNormalFont(g, temp.content[j], xDefaultScr + 15, yDefaultScr + 26 + h + j * 15, 0, 0);
			}
			h += temp.content.length * 15 + 13;
		}
	}

	// fly text

	public static void loadFlyText() {
		flyTextX = new int[5];
		flyTextY = new int[5];
		flyTextDx = new int[5];
		flyTextDy = new int[5];
		flyTextState = new int[5];
		flyTextColor = new int[5];
		flyTextString = new String[5];
		flyImage = new Image[5];
		for (int i = 0; i < 5; i++) {
			// State -1 marks a free fly-text slot. Only five texts can be in flight at once.
			flyTextState[i] = -1;
		}
	}

	// types 0-3 fly above the player, 4 and 5 show SP above the focused animal
	public static void startFlyText(int type, int effectID) {
		switch (type) {
		case 0:
		case 1:
		case 2:
			// Non-negative values get a leading "+", so 0 shows as "+0". Negative values keep
			// their own minus sign.
			GameScr.gI().startFlyText((effectID >= 0 ? "+" + effectID : effectID + ""), type, Char.gI().x,
					Char.gI().y - 38, 0, -1);
			break;
		case 3:
			GameScr.gI().startFlyText((effectID >= 0 ? "+" + effectID : effectID + ""), type, Char.gI().x,
					Char.gI().y - 38, 0, -1);
			break;
		case 4:
			if (objFocus == null)
				break;
			// objFocus must be a Vatnuoi here, because of the cast. Type 4 is drawn 20 px left and
			// type 5 20 px right, raised by the animal's height from Data.animal_H.
			GameScr.gI().startFlyText((effectID >= 0 ? "+" + effectID : effectID + "") + "SP", 0,
					objFocus.x - 20, objFocus.y - Data.animal_H[((Vatnuoi) (objFocus)).ID], 0, -1);
			break;
		case 5:
			if (objFocus == null)
				break;
			GameScr.gI().startFlyText((effectID >= 0 ? "+" + effectID : effectID + "") + "SP", 1,
					objFocus.x + 20, objFocus.y - Data.animal_H[((Vatnuoi) (objFocus)).ID], 0, -1);
			break;
		}

	}


    /**
     * Rows are count divided by 7, rounded up; 15 items give 3 rows of 25 px, with extra * 25 px
     * added.
     */
    public static void initScroll(int count, int extra) {
        int rows = count / 7;
        if (count % 7 > 0) rows++;
        Scroll.init(rows, 25, extra * 25);
    }

    /**
     * Lays out bag slots on a grid of 7 columns and at most 5 rows. It stops after idItem slots.
     * When idItem is below maxTuido, slot idItem - 1 is replaced by a new Quanao and the walk ends
     * there.
     */
    public static void setXYTuido(int idItem) {
        initScroll(tuido.length, 3);
        indexSelectScr = tuido.length - 1;
        Scroll.scroll(indexSelectScr);
        int maxColumns = 7;
        int startX = xDefaultScr + 16;
        int startY = yDefaultScr + 142;


        byte index = 0;
        for (byte row = 0; row < 5; row++) {
            for (byte col = 0; col < maxColumns; col++) {
                if (idItem < maxTuido && index == idItem - 1) {
                    tuido[index] = new Quanao();
                    // Each cell is 24 px plus a 1 px gap, so column 3 sits at startX + 75 and row
                    // 2 at startY + 50.
                    tuido[index].x = col * 24 + startX + col;
                    tuido[index].y = row * 24 + startY + row;
                    return;
                }
                // Empty slots are filled with a Hatgiong so that every slot gets a position.
                if (tuido[index] == null) tuido[index] = new Hatgiong();
                tuido[index].x = col * 24 + startX + col;
                tuido[index].y = row * 24 + startY + row;
                index++;
                if (index == idItem) return;
            }
        }
    }



    // hiệu ứng chữ bay
    private static final int NUM_FLY_TEXTS = 5;
    private static final int FLY_STATE_ACTIVE = 0;
    private static final int FLY_STATE_INACTIVE = -1;


    // hàm tạo chữ bay
    public void startFlyText(String text, int color, int x, int y, int mx, int my) {
        int i;
        for (i = 0; i < NUM_FLY_TEXTS; i++) {
            if (flyTextState[i] == FLY_STATE_INACTIVE) {
                break;
            }
        }
        if (i == NUM_FLY_TEXTS) {
            i = -1;
        }
        if (i == -1) {
            return;
        }
        flyTextString[i] = text;
        flyTextX[i] = x;
        flyTextY[i] = y;
        // Both speeds are doubled, so my = -3 moves 6 px per update.
        flyTextDx[i] = mx * 2;
        flyTextDy[i] = my * 2;
        flyTextState[i] = FLY_STATE_ACTIVE;
        flyTextColor[i] = color;
    }
    public void startFlyText(Image img, int color, int x, int y, int mx, int my) {
        int i;
        for (i = 0; i < NUM_FLY_TEXTS; i++) {
            if (flyTextState[i] == FLY_STATE_INACTIVE) {
                break;
            }
        }
        if (i == NUM_FLY_TEXTS) {
            i = -1;
        }
        if (i == -1) {
            return;
        }
        // The image form stores an empty string; only colour 6 paints flyImage.
        flyTextString[i] = "";
        flyImage[i] = img;
        flyTextX[i] = x;
        flyTextY[i] = y;
        flyTextDx[i] = mx * 2;
        flyTextDy[i] = my * 2;
        flyTextState[i] = FLY_STATE_ACTIVE;
        flyTextColor[i] = color;
    }

    public static void updateFlyText() {
        for (int i = 0; i < NUM_FLY_TEXTS; i++) {
            if (flyTextState[i] != FLY_STATE_INACTIVE) {
                // While active, the state counts distance travelled. It starts at 0 and grows by
                // |dy| each update, and the text ends once it passes 70. With dy = -6 that takes
                // 12 updates.
                flyTextState[i] = flyTextState[i] + Util.abs(flyTextDy[i]);
                if (flyTextState[i] > 70) {
                    flyTextState[i] = FLY_STATE_INACTIVE;
                }
                flyTextX[i] = flyTextX[i] + flyTextDx[i];
                flyTextY[i] = flyTextY[i] + flyTextDy[i];
            }
        }
    }

    public static void paintFlyText(Graphics g) {
        for (int i = 0; i < NUM_FLY_TEXTS; i++) {
            if (flyTextState[i] != FLY_STATE_INACTIVE) {
                // Colours 6, 3, 7 and 8 pick a draw style. Any other value is passed on as the
                // number font colour.
                if (flyTextColor[i] == 6) {
                    BitmapFont.drawFontNPC(g, "+", flyTextX[i], flyTextY[i], 2);
                    g.drawImage(flyImage[i], flyTextX[i] + 10, flyTextY[i], Graphics.VCENTER | Graphics.LEFT);
                } else if (flyTextColor[i] == 3) {
                    BitmapFont.drawFontChar(g, flyTextString[i], flyTextX[i], flyTextY[i], 2);
                } else if (flyTextColor[i] == 7) {
                    BitmapFont.drawFontNPC(g, flyTextString[i], flyTextX[i], flyTextY[i], 2);
                } else if (flyTextColor[i] == 8) {
                    BitmapFont.drawBoldFont(g, flyTextString[i], flyTextX[i], flyTextY[i], 0xffffff, 3);
                } else {
                    BitmapFont.drawFontNumber(g, flyTextString[i], flyTextColor[i], flyTextX[i], flyTextY[i], 2);
                }
            }
        }
    }


    /**
     * Gives the same indexAnqua to a plot and its 8 neighbours, a 3x3 block. When indexAnqua is
     * -1, the block is also marked dry on maps 6 and 9 or whenever thoitiet is not 0.
     */
    public static void setIndexAnqua(int index, byte indexAnqua) {
        int[] around;
        if (Tilemap.mapID == 11) {
            // vườn tình yêu: tìm chỉ số ô đất của 8 ô xung quanh theo toạ độ
            around = new int[8];
            // On map 11 plots are listed by coordinates, so each neighbour is found by tile
            // number. Tile = (row + 6) * tmw + (col + 4).
            int tile = (Tilemap.toadodattrongvuontinhyeu[index][0] + 6) * Tilemap.tmw
                    + (Tilemap.toadodattrongvuontinhyeu[index][1] + 4);
            // These offsets treat a row as 27 tiles wide. The matching below divides by tmw, so
            // the two have to agree.
            int[] a = {tile - 28, tile - 27, tile - 26, tile - 1, tile + 1, tile + 26, tile + 27, tile + 28};
            int found = 0;
            // The table is scanned once and only a[found] is tested at each entry. The table must
            // therefore list the neighbours in the same order as the offsets, or some are never
            // found.
            for (int j = 0; j < Tilemap.toadodattrongvuontinhyeu.length; j++) {
                if (a[found] / Tilemap.tmw - 6 == Tilemap.toadodattrongvuontinhyeu[j][0]
                        && a[found] % Tilemap.tmw - 4 == Tilemap.toadodattrongvuontinhyeu[j][1]) {
                    around[found] = j;
                    found += 1;
                    if (found == 8) {
                        break;
                    }
                }
            }
        } else {
            // Other maps store plots in rows of 6. Plot 8 has neighbours 1, 2, 3, 7, 9, 13, 14 and
            // 15.
            around = new int[]{index - 7, index - 6, index - 5, index - 1, index + 1, index + 5, index + 6, index + 7};
        }
        Tilemap.dattrong[around[0]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[1]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[2]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[3]].indexAnqua = indexAnqua;
        Tilemap.dattrong[index].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[4]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[5]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[6]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[7]].indexAnqua = indexAnqua;
        if (indexAnqua == -1) {
            if (Tilemap.mapID == 6 || Tilemap.mapID == 9 || thoitiet != 0) {
                Tilemap.dattrong[around[0]].datkho = true;
                Tilemap.dattrong[around[1]].datkho = true;
                Tilemap.dattrong[around[2]].datkho = true;
                Tilemap.dattrong[around[3]].datkho = true;
                Tilemap.dattrong[index].datkho = true;
                Tilemap.dattrong[around[4]].datkho = true;
                Tilemap.dattrong[around[5]].datkho = true;
                Tilemap.dattrong[around[6]].datkho = true;
                Tilemap.dattrong[around[7]].datkho = true;
            }
        }
    }

    /**
     * Returns true only when id is not already in the friend list.
     */
    public static boolean testKetban(int id) {
        if (vFriend.size() == 0) return true;
        for (byte j = 0; j < vFriend.size(); j++)
            if (vFriend.get(j).userID == id) return false;
        return true;

    }

    /**
     * Opens the private chat tab for userID, first appending a tab when none exists for that user.
     * vChat[2] holds the private chats.
     */
    public void doChatRieng(int userID, String name) {
        int index = 0;
        if (vChat[2].size() != 0) {
            while (index < vChat[2].size() && ((Chatrieng) vChat[2].elementAt(index)).userID != userID) {
                index = (byte) (index + 1);
            }
            if (index >= vChat[2].size()) {
                vChat[2].addElement(new Chatrieng(userID, name));
                index = vChat[2].size() - 1;
            }
        } else {
            vChat[2].addElement(new Chatrieng(userID, name));
        }
        setWTabChatRieng((byte) index);
        loadScrChatFull((byte) 2);
        indexPhanScr = 1;
    }

    /**
     * Returns -1 for the pet that follows the player, its position in vDvNha for a house pet, and
     * 100 when neither matches. returnThu accepts -1 or a position but not 100.
     */
    public static int returnIndexThu(Dongvat obj) {
        if(Char.gI().dvDitheo != null && obj == Char.gI().dvDitheo) return -1;
        if(Char.gI().vDvNha != null){
            for(byte i = 0; i < Char.gI().vDvNha.size(); i++) {
                Dongvat d = (Dongvat) Char.gI().vDvNha.elementAt(i);
                if(obj == d) return i;
            }
        }
        return 100;
    }

    public static Dongvat returnThu(int index) {
        if (index == -1) return Char.gI().dvDitheo;
        return (Dongvat) Char.gI().vDvNha.elementAt(index);
    }

    public void resetChangeMap() {
        GameCanvas.clearKeyPressed();
        // Leaves screen state 6 as it is.
        if(SCR != SCR_MAIL) doBackGameScr();
        if (dvhd != null) dvhd.removeAllElements();
        dvDinhbay = null;
        vatnuois = null;
        Vatnuoi.typeTrung = 0;
        Tilemap.dattrong = null;
        indexOdat = -1;
        kho = null;
        vChar.removeAllElements();
        vObj.removeAllElements();
        vItemHoangda.removeAllElements();
        vatnuois = null;
        if (Char.gI().vDvNha != null) Char.gI().vDvNha.removeAllElements();
        System.gc();
        // The lists are cleared and then replaced. Anything still holding the old vectors sees
        // them empty.
        vChar = new Vector<>();
        vObj = new Vector<>();
    }

    public void addChat(int userID, String name, String text) {
        int index = 0;
        if (vChat[2].size() != 0) {
            while (index < vChat[2].size() && ((Chatrieng) vChat[2].elementAt(index)).userID != userID) {
                index = (byte) (index + 1);
            }
            if (index >= vChat[2].size()) {
                vChat[2].addElement(new Chatrieng(userID, name));
                index = vChat[2].size() - 1;
            }
        } else {
            vChat[2].addElement(new Chatrieng(userID, name));
        }
        Chatrieng chatrieng = (Chatrieng) vChat[2].elementAt(index);
        chatrieng.chat(name + ": " + text);
        // Marks a tab as unread unless it is the first tab or the one currently shown.
        if (index != 0 && indexTabChatRieng != index) {
            chatrieng.isFocus = true;
        }
        // Outside screen 4 the newest tab is selected. On screen 4 the tab being viewed stays
        // selected.
        if (SCR != SCR_CHATFULL) {
            setWTabChatRieng((byte) (vChat[2].size() - 1));
        } else {
            setWTabChatRieng((byte) (index != 0 ? (int) indexTabChatRieng : index));
        }
    }



    /**
     * isNext == 1 moves to the next entry of the last candidate list. Any other value rebuilds the
     * list and focuses the nearest candidate; only 0 clears the old list first.
     */
    public static void setFocus(int isNext) {
        if (objFocus != null && vFocusTT.size() > 0)
            indexFocusTT = vFocusTT.indexOf(objFocus);

        // Focus is cleared first, so every early return leaves nothing focused.
        objFocus = null;
        if (vObj == null || vObj.size() == 0) return;

        Obj obj;
        int khoangcach;
        if (isNext == 1) {
            if (vFocusTT.size() == 0) return;
            if (++indexFocusTT >= vFocusTT.size()) indexFocusTT = 0;
            objFocus = (Obj) vFocusTT.elementAt(indexFocusTT);
        } else {
            if (isNext == 0)
                vFocusTT.removeAllElements();
            int khoangcachMin = 100000;
            for (int i = 0; i < vObj.size(); i++) {
                obj = (Obj) vObj.elementAt(i);
                if (obj == Char.gI() || obj == truonglang)
                    continue;
                if (obj.typeObj == 0)
                    continue;
                if (obj.typeObj == Obj.TYPE_TREE && ((Tree) obj).typeTree == Tree.CO_DINH)
                    continue;
                // Only objects inside a 200 px box centred on the player can take focus.
                if (!(obj.x > Char.gI().x - 100 && obj.x < Char.gI().x + 100
                    && obj.y > Char.gI().y - 100 && obj.y < Char.gI().y + 100)) continue;
                if (obj.typeObj == Obj.TYPE_NPC && !((NPC) obj).show) continue;
                if (obj.typeObj == Obj.TYPE_VATNUOI && ((Vatnuoi) obj).act == 3) continue;

                // On another user's farm, only NPCs 21 and 214 can take focus, and type 3 objects
                // never can.
                if (GameScr.userIdFarm != Char.gI().userID) {
                    if (obj.typeObj == Obj.TYPE_NPC && (((NPC) obj).IDNPC != 21 && ((NPC) obj).IDNPC != 214))
                        continue;
                    if (obj.typeObj == Obj.TYPE_VPHD) continue;
                }
                // Distance is half the Manhattan distance: dx 40 and dy 20 give 30.
                khoangcach = (Util.abs(obj.x - Char.gI().x) + Util.abs(obj.y - Char.gI().y)) >> 1;
                vFocusTT.addElement(obj);
                if (khoangcach < khoangcachMin) {
                    khoangcachMin = khoangcach;
                    objFocus = obj;
                }

            }
        }
    }







    public void startDialogChain(String[] args, int dialogw, int dialogx, int dialogy) {
        runFinish = false;
        nStepToShow = args.length;
        currentDlgStep = 0;
        dlgChainInfo = new String[nStepToShow][];
        dlgW = dialogw;
        // Dialog width is at least 120, and text wraps at 20 px less than the width.
        if (dialogw < 120) {
            dlgW = 120;
        }
        for (int i = 0; i < nStepToShow; i++) {
            dlgChainInfo[i] = BitmapFont.m_bmNormalFont.splitFontBStrInLine(args[i], dlgW - 20);
        }
        dlgX = dialogx;
        dlgY = dialogy;
        showDlg = true;
        dlgRunX = 0;
        dlgRunY = 0;
    }

    /**
     * Reveals one character per call. After the last line of a step it moves to the next step.
     */
    public void updateDlg() {
        if (showDlg) {
            if (dlgRunY < dlgChainInfo[currentDlgStep].length) {
                if (++dlgRunX >= dlgChainInfo[currentDlgStep][dlgRunY].length()) {
                    dlgRunX = 0;
                    dlgRunY += 1;
                }
            } else if (currentDlgStep < nStepToShow - 1) {
                currentDlgStep += 1;
                dlgRunX = 0;
                dlgRunY = 0;
            } else {
                // Once the last step has been shown during a cutscene, a centre command is offered
                // that advances csStep and indexText and closes the dialog.
                if (idCutScreen != 100 && gI().center == null) {
                    gI().center = new Command((byte) 1, new IAction() {
                        @Override
                        public void perform() {
                            csStep += 1;
                            indexText += 1;
                            showDlg = false;
                            gI().center = null;
                        }
                    });
                }
            }
            if (dlgRunY >= dlgChainInfo[currentDlgStep].length && currentDlgStep >= nStepToShow - 1) {
                runFinish = true;

            }
            if (isClickOnCenterAtBottom() && center != null) {
                center.action.perform();
            }
        }
    }

    public void paintDlg(Graphics g) {
        if (!showDlg) return;
        // Undoes any translation and clips to the whole screen plus a 1 px margin, so the dialog
        // draws in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(-1, -1, w + 2, h + 2);
        if (idCutScreen != 100 && GameCanvas.currentScreen == GameScr.gI()) {
            g.drawImage(Res.imgTruonglang, 0, dlgY, 36);
            Paint.paintDefaultPopup(g, 0, dlgY, dlgW, dlgChainInfo.length * 15 + 5);
        }


        // Outside a cutscene, the text is not drawn while a GameScr is the current screen.
        if (idCutScreen == 100 && GameCanvas.currentScreen instanceof GameScr) return;
        for (int i = 0; i < dlgChainInfo.length; i++) {
            if (i == currentDlgStep) {
                for (int line = 0; line < dlgRunY; line++) {
                    BitmapFont.drawNormalFont(g,
                        dlgChainInfo[currentDlgStep][line],
                        dlgX, dlgY + i * 16, Paint.colorFonTab, 17);
                }
            } else {
                if (i < currentDlgStep) {
                    for (int line = 0; line < dlgChainInfo[i].length; line++) {
                        BitmapFont.drawNormalFont(g, dlgChainInfo[i][line],
                            dlgX, dlgY + i * 16, Paint.colorFonTab, 17);
                    }
                }
            }
        }
        if (dlgRunY < dlgChainInfo[currentDlgStep].length)
            BitmapFont.drawNormalFont(g,
                dlgChainInfo[currentDlgStep][dlgRunY].substring(0, dlgRunX),
                dlgX, dlgY + currentDlgStep * 16, Paint.colorFonTab, 17);
        Paint.paintCenterAtBottom(g, center);
    }

    /**
     * An id of 100 means no cutscene and changes nothing else. Any other id is an index into
     * pointStart and pointStartTL, so it must be 0 to 16.
     */
    public static void startCS(int up) {
        idCutScreen = (byte) up;
        if (idCutScreen == 100) return;
        if (SCR == SCR_MAIL) SCR = -1;
        // The Char named truonglang is created and added to vObj only once, then reused by later
        // cutscenes.
        if (truonglang == null) {
            truonglang = new Char();
            truonglang.leg = 15;
            truonglang.body = 17;
            truonglang.hair = 18;
            truonglang.act = 8;
            truonglang.gender = 1;
            Res.imgTruonglang = Res.main.getImg("iconTruonglang");
            vObj.addElement(truonglang);
        }
        gI().left = null;
        gI().center = null;
        gI().right = null;

        csStep = 0;
        indexGo = 0;
        indexText = 0;
        Char.gI().x = pointStart[idCutScreen][0];
        Char.gI().y = pointStart[idCutScreen][1];
        truonglang.x = pointStartTL[idCutScreen][0];
        truonglang.y = pointStartTL[idCutScreen][1];
        Char.gI().act = 8;
        truonglang.act = 8;
        Char.gI().v = 0;
        truonglang.v = 0;
        gI().left = null;
        gI().right = null;
        gI().center = null;

        if (idCutScreen == 0) {
            vObj.addElement(new ItemsHoangda(26, (short) 26, Res.khoigo, 312, 360, Res.main.getImg("khoigo")));
        }
        // Rebuilds the focus list so it includes objects added for the cutscene.
        setFocus(0);
    }


	
	

	/**
	 * Drives the tutorial cutscene one frame at a time. idCutScreen 100 means no cutscene is
	 * running. The village chief is updated even while a dialog is open, so he keeps animating,
	 * but no step advances until showDlg is cleared.
	 */
	public void updateCS() {
		if (idCutScreen == 100)
			return;
		if (truonglang != null) {
			truonglang.update();
		}
		if (showDlg) {
			return;
		}
		// The step type comes from active[idCutScreen][csStep]: 0 dialog, 1 both walk, 2 player
		// walks, 3 finish and chain on, 4 wait for input, 5 timed pause, 6 chief walks alone.
		switch (active[idCutScreen][csStep]) {
		case 0:
			// start chain
			String[] chainInfo = BitmapFont.m_bmNormalFont.splitFontBStrInLine(Res.cutScreen[idCutScreen][indexText], w - 20);
			// The dialog box sits above the bottom by its line count: 3 lines on h = 320 gives y =
			// 320 - 60 - 45 = 215.
			startDialogChain(chainInfo, w, hw, h - 60 - chainInfo.length * 15);
			// Pressing center twice is needed: the first press jumps to the last dialog page, and
			// only the second command advances csStep and indexText. When runFinish is set, the
			// first press also runs the second at once.
			center = new Command((byte) 1,new IAction() {
            public void perform() {
            	currentDlgStep = nStepToShow - 1;
    			dlgRunY = dlgChainInfo[currentDlgStep].length;
    			center = new Command((byte) 1,new IAction() {
                public void perform() {
                	
					csStep++;
					indexText++;

					showDlg = false;
					center = null;

					oTuido.isBlind = false;
					// The highlight flags are cleared on every advance and set again only for the
					// specific cutscene and step that needs them, so a highlight never lasts past
					// its step.
					if (active[idCutScreen][csStep] == 4 ) {
						if (idCutScreen == 1 || idCutScreen == 12) {
							oTuido.isBlind = true;
							blindCloseBtn = true;

							if (idCutScreen == 12) {
                            	Log.e("eeee", "set blind cho nam vang");
								blindCloseBtn = false;
								// This scans from the end and highlights only the first item of
								// type 3 with id 11 that it finds.
								for (int i = tuido.length - 1; i >= 0; i--) {
									if (tuido[i] != null) {
										if (tuido[i].typeItem == 3 && tuido[i].id == 11) {
											tuido[i].blind = true;
											break;
										}
									}
								}
							}
						}
					}
					Log.e("idCutScreen",
							"idCutScreen = " + idCutScreen + " cs Step = "
									+ csStep + " active: " + active[idCutScreen][csStep]);
					oOK.isBlind = false;

                    if (active[idCutScreen][csStep] == 2 && idCutScreen == 0 && csStep == 3) {
						oOK.isBlind = true;
						blindCloseBtn = true;
						Log.e("blind", "blind neeeee");
					}
					if (active[idCutScreen][csStep] == 4 && idCutScreen == 5 && csStep == 3) {
						oOK.isBlind = true;
						blindCloseBtn = true;
						Log.e("blind", "blind neeeee");
					}
					if (active[idCutScreen][csStep] == 4 && idCutScreen == 5 && csStep == 5) {
						oOK.isBlind = true;
						blindCloseBtn = true;
						Log.e("blind", "blind neeeee");
					}

					// The harvest command highlights are reset here too, so they are lit only at
					// steps 6 and 8 of cutscene 11.
					cmdThuhoachDina.blind = false;
					if (active[idCutScreen][csStep] == 4 && idCutScreen == 11 && csStep == 6) {
						cmdThuhoachDina.blind = true;
						Log.e("blind", "blind neeeee");
					}
					cmdThuhoach.blind = false;
					if (active[idCutScreen][csStep] == 4 && idCutScreen == 11 && csStep == 8) {
						cmdThuhoach.blind = true;
						Log.e("blind", "blind neeeee");
					}

                }
                });
			 if (runFinish) {
             	center.action.perform();
             }
            }
			});
			break;
		case 1:
			// Đi bộ
			if (Util.abs(pointTo[idCutScreen][indexGo * 2] - Char.gI().x) <= 5) {
				Char.gI().x = pointTo[idCutScreen][indexGo * 2];
			}
			if (Util.abs(pointTo[idCutScreen][indexGo * 2 + 1] - Char.gI().y) <= 5) {
				Char.gI().y = pointTo[idCutScreen][indexGo * 2 + 1];
			}

			// Movement is axis by axis: x is closed first, then y. Here the player moves at
			// vDefault - 1 and the chief at vDefault.
			if (Char.gI().x < pointTo[idCutScreen][indexGo * 2]) {
				if (Char.gI().dir != -1) {
					Char.gI().dir = -1;
				}
				if (Char.gI().act != 9) {
					Char.gI().act = 9;
				}
				if (Char.gI().v <= 0) {
					Char.gI().v = Char.gI().vDefault - 1;
				}

			} else if (Char.gI().x > pointTo[idCutScreen][indexGo * 2]) {
				if (Char.gI().dir != 0) {
					Char.gI().dir = 0;
				}
				if (Char.gI().act != 9) {
					Char.gI().act = 9;
				}
				if (Char.gI().v >= 0) {
					Char.gI().v = -(Char.gI().vDefault - 1);
				}
			} else if (Char.gI().y < pointTo[idCutScreen][indexGo * 2 + 1]) {
				if (Char.gI().dir != 2) {
					Char.gI().dir = 2;
				}
				if (Char.gI().act != 9) {
					Char.gI().act = 9;
				}
				if (Char.gI().v <= 0) {
					Char.gI().v = Char.gI().vDefault - 1;
				}
			} else if (Char.gI().y > pointTo[idCutScreen][indexGo * 2 + 1]) {
				if (Char.gI().dir != 1) {
					Char.gI().dir = 1;
				}
				if (Char.gI().act != 9) {
					Char.gI().act = 9;
				}
				if (Char.gI().v >= 0) {
					Char.gI().v = -(Char.gI().vDefault - 1);
				}
			}

			if (Util.abs(pointTo[idCutScreen][indexGo * 2] - truonglang.x) <= 5) {
				truonglang.x = pointTo[idCutScreen][indexGo * 2];
			}
			if (Util.abs(pointTo[idCutScreen][indexGo * 2 + 1] - truonglang.y) <= 5) {
				truonglang.y = pointTo[idCutScreen][indexGo * 2 + 1];
			}

			if (truonglang.x < pointTo[idCutScreen][indexGo * 2]) {
				if (truonglang.dir != -1) {
					truonglang.dir = -1;
				}
				if (truonglang.act != 9) {
					truonglang.act = 9;
				}
				if (truonglang.v <= 0) {
					truonglang.v = Char.gI().vDefault;
				}

			} else if (truonglang.x > pointTo[idCutScreen][indexGo * 2]) {
				if (truonglang.dir != 0) {
					truonglang.dir = 0;
				}
				if (truonglang.act != 9) {
					truonglang.act = 9;
				}
				if (truonglang.v >= 0) {
					truonglang.v = -Char.gI().vDefault;
				}
			} else if (truonglang.y < pointTo[idCutScreen][indexGo * 2 + 1]) {
				if (truonglang.dir != 2) {
					truonglang.dir = 2;
				}
				if (truonglang.act != 9) {
					truonglang.act = 9;
				}
				if (truonglang.v <= 0) {
					truonglang.v = Char.gI().vDefault;
				}
			} else if (truonglang.y > pointTo[idCutScreen][indexGo * 2 + 1]) {
				if (truonglang.dir != 1) {
					truonglang.dir = 1;
				}
				if (truonglang.act != 9) {
					truonglang.act = 9;
				}
				if (truonglang.v >= 0) {
					truonglang.v = -Char.gI().vDefault;
				}
			}

			// The step completes only when both walkers are within 5 px of the same point.
			if (Util.abs(pointTo[idCutScreen][indexGo * 2] - Char.gI().x) <= 5
					&& Util.abs(pointTo[idCutScreen][indexGo * 2 + 1] - Char.gI().y) <= 5
					&& Util.abs(pointTo[idCutScreen][indexGo * 2] - truonglang.x) <= 5
					&& Util.abs(pointTo[idCutScreen][indexGo * 2 + 1] - truonglang.y) <= 5) {
				indexGo++;
				csStep++;
				Char.gI().act = 8;
				truonglang.act = 8;

				// Cutscenes 2 and 8 report quest progress on arrival. That is why step type 3
				// skips them, so they are never reported twice.
				if (idCutScreen == 2) {
					GlobalService.gI().questTanthu(idCutScreen + 1);
				}
				
				if (idCutScreen == 8 && csStep == 4) {
					GlobalService.gI().questTanthu(idCutScreen + 1);
				}

				Log.e("eeeee", "idxGo: " + indexGo + " --- csStep: " + csStep);
				oOK.isBlind = false;
				if (indexGo == 1 && csStep == 2) {
					if (idCutScreen == 0 || idCutScreen == 4) {
						oOK.isBlind = true;
						blindCloseBtn = true;
						Log.e("eeeeeeee", "ok blinddddddd");
					}
				}
			}

			break;
		case 2:
			// Đi bộ
			if (Util.abs(pointTo[idCutScreen][indexGo * 2] - Char.gI().x) <= 5) {
				Char.gI().x = pointTo[idCutScreen][indexGo * 2];
			}
			if (Util.abs(pointTo[idCutScreen][indexGo * 2 + 1] - Char.gI().y) <= 5) {
				Char.gI().y = pointTo[idCutScreen][indexGo * 2 + 1];
			}

			if (Char.gI().x < pointTo[idCutScreen][indexGo * 2]) {
				if (Char.gI().dir != -1) {
					Char.gI().dir = -1;
				}
				if (Char.gI().act != 9) {
					Char.gI().act = 9;
				}
				if (Char.gI().v <= 0) {
					Char.gI().v = Char.gI().vDefault;
				}
			} else if (Char.gI().x > pointTo[idCutScreen][indexGo * 2]) {
				if (Char.gI().dir != 0) {
					Char.gI().dir = 0;
				}
				if (Char.gI().act != 9) {
					Char.gI().act = 9;
				}
				if (Char.gI().v >= 0) {
					Char.gI().v = -Char.gI().vDefault;
				}
			} else if (Char.gI().y < pointTo[idCutScreen][indexGo * 2 + 1]) {
				if (Char.gI().dir != 2) {
					Char.gI().dir = 2;
				}
				if (Char.gI().act != 9) {
					Char.gI().act = 9;
				}
				if (Char.gI().v <= 0) {
					Char.gI().v = Char.gI().vDefault;
				}
			} else if (Char.gI().y > pointTo[idCutScreen][indexGo * 2 + 1]) {
				if (Char.gI().dir != 1) {
					Char.gI().dir = 1;
				}
				if (Char.gI().act != 9) {
					Char.gI().act = 9;
				}
				if (Char.gI().v >= 0) {
					Char.gI().v = -Char.gI().vDefault;
				}
			}

			if (Util.abs(pointTo[idCutScreen][indexGo * 2] - Char.gI().x) <= 5
					&& Util.abs(pointTo[idCutScreen][indexGo * 2 + 1] - Char.gI().y) <= 5) {
				indexGo++;
				csStep++;
				Char.gI().act = 8;
				// In cutscene 11, if plot 5 already holds a crop with status 4, the walk jumps
				// straight to step 7 and skips one dialog text.
				if (idCutScreen == 11
						&& Tilemap.dattrong[5].type == Dattrongtrot.DA_CUOC
						&& Tilemap.dattrong[5].caytrong.id != -1) {
					if (Tilemap.dattrong[5].caytrong.status == Caytrong.THU_HOACH) {
						csStep = 7;
						indexText++;
					}
				}

			}

			break;
		case 3:
			// The counters are reset before chaining, so the next cutscene starts from its first
			// step, text and waypoint.
			indexText = indexGo = csStep = 0;
			indexCmdNongtrai = 0;

			if (idCutScreen != 2 && idCutScreen != 8) {
				GlobalService.gI().questTanthu(idCutScreen + 1);
			}
			// Cutscenes chain up to 15. After the last one, the state goes back to 100 and the
			// chief and his image are released.
			if (idCutScreen < 15) {
				startCS(idCutScreen + 1);
			} else {
				idCutScreen = 100;
				vObj.removeElement(truonglang);
				truonglang = null;
				Res.imgTruonglang = null;
			}
			break;
		case 4:
			updateKeyCU();
			isPointerCmdLeftCenterRight();
			switch (idCutScreen) {
			case 0:
				if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
					GameCanvas.keyPressed[GameCanvas.FIRE] = false;
					if (objFocus != null) {
						if (objFocus.typeObj == Obj.TYPE_VPHD) {
							vObj.removeElement(objFocus);
							setFocus(0);
							csStep++;
						}
					}
				}
				break;
			case 1:
				if (SCR == SCR_INFORCHAR) {
					updateKeyScrInforCharQuestMoTuiDo();
					updateKeyScr3Button2020();
				} else if (GameCanvas.keyPressed[GameCanvas.SAO]) {
					GameCanvas.keyPressed[GameCanvas.SAO] = false;
					GameScr.gI().loadScrInforChar();
				}
				break;
			case 3:
				if (SCR == SCR_KHO) {
					updateKeyScrKho();
					updateKeyScrKho2020Quest();
				}
				break;
			case 4:
				if (SCR != SCR_LICH) {
					if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
						GameCanvas.keyPressed[GameCanvas.FIRE] = false;
						if (objFocus != null) {
							objFocus.perform();
						}
					}
					
				} else {
					updateKeyScrLich();
					updateKeyScrLich2020Quest();
				}
				break;
			case 5:
				if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
					GameCanvas.keyPressed[GameCanvas.FIRE] = false;
					if (Char.gI().act == 8) {
						Char.gI().act = 11;
						// Each press toggles the player between two fixed poses and positions, and
						// advances one step either way.
						Char.gI().x = 384;
						Char.gI().y = 120;
					} else {
						Char.gI().act = 8;
						Char.gI().x = 348;
						Char.gI().y = 132;
					}
					csStep++;
				}
				break;
			case 9:
				updateKeyCmdNongtrai();
				// This advances as soon as plot 5 holds a crop with a status of 0 or more.
				if (Tilemap.dattrong[5].caytrong != null && Tilemap.dattrong[5].caytrong.id != -1 && (Tilemap.dattrong[5].caytrong.status >= 0)) {
					csStep++;
				}
				break;
			case 11:
				if (Tilemap.dattrong[5].type == Dattrongtrot.CHUA_CUOC || Tilemap.dattrong[5].caytrong == null || Tilemap.dattrong[5].caytrong.id == -1) {
					csStep++;
				} else {
					// The chosen farm command depends on crop status: index 0 when the status is
					// 4, otherwise index 2.
					if (Tilemap.dattrong[5].caytrong.status == Caytrong.THU_HOACH) {
						indexCmdNongtrai = 0;
					}else{
						indexCmdNongtrai = 2;
					}
					// Step 6 holds until the crop reaches status 4. Presses made before that run
					// the command but do not advance.
					if (csStep == 6 && Tilemap.dattrong[5].caytrong.status == Caytrong.THU_HOACH) {
						csStep++;
					} else {
						updatePointerCmdNongtrai();
						if (GameCanvas.keyPressed[GameCanvas.FIRE]) {
							GameCanvas.keyPressed[GameCanvas.FIRE] = false;
							vCmdNongtrai.get(indexCmdNongtrai).action.perform();
							if (csStep != 6) {
								csStep++;
							}
						}
					}
					
				}
				
				break;
			case 12:
				if (SCR == SCR_INFORCHAR) {
					updateKeyScrInforCharQuest();
					updateKeyScrInforChar2020Quest();
				} else if (GameCanvas.keyPressed[GameCanvas.SAO]) {
					GameCanvas.keyPressed[GameCanvas.SAO] = false;
					GameScr.gI().loadScrInforChar();
					GameScr.indexSelectScr = 3;
				}
				break;
			}

			// Pending presses are dropped every frame, so a press handled here cannot carry into
			// the next step.
			GameCanvas.clearKeyPressed();
			break;
		case 5:
			// This pauses for 20 updates. indexTime is reset so the next pause starts from zero.
			if (++indexTime >= 20) {
				indexTime = 0;
				csStep++;
			}
			break;
		case 6:
			// Chạy Truông Làng
			if (Util.abs(pointTo[idCutScreen][indexGo * 2] - truonglang.x) <= 5) {
				truonglang.x = pointTo[idCutScreen][indexGo * 2];
			}
			if (Util.abs(pointTo[idCutScreen][indexGo * 2 + 1] - truonglang.y) <= 5) {
				truonglang.y = pointTo[idCutScreen][indexGo * 2 + 1];
			}

			if (truonglang.x < pointTo[idCutScreen][indexGo * 2]) {
				if (truonglang.dir != -1) {
					truonglang.dir = -1;
				}
				if (truonglang.act != 9) {
					truonglang.act = 9;
				}
				if (truonglang.v <= 0) {
					truonglang.v = Char.gI().vDefault;
				}

			} else if (truonglang.x > pointTo[idCutScreen][indexGo * 2]) {
				if (truonglang.dir != 0) {
					truonglang.dir = 0;
				}
				if (truonglang.act != 9) {
					truonglang.act = 9;
				}
				if (truonglang.v >= 0) {
					truonglang.v = -Char.gI().vDefault;
				}
			} else if (truonglang.y < pointTo[idCutScreen][indexGo * 2 + 1]) {
				if (truonglang.dir != 2) {
					truonglang.dir = 2;
				}
				if (truonglang.act != 9) {
					truonglang.act = 9;
				}
				if (truonglang.v <= 0) {
					truonglang.v = Char.gI().vDefault;
				}
			} else if (truonglang.y > pointTo[idCutScreen][indexGo * 2 + 1]) {
				if (truonglang.dir != 1) {
					truonglang.dir = 1;
				}
				if (truonglang.act != 9) {
					truonglang.act = 9;
				}
				if (truonglang.v >= 0) {
					truonglang.v = -Char.gI().vDefault;
				}
			}

			if (Util.abs(pointTo[idCutScreen][indexGo * 2] - truonglang.x) <= 5
					&& Util.abs(pointTo[idCutScreen][indexGo * 2 + 1] - truonglang.y) <= 5) {
				indexGo++;
				csStep++;
				truonglang.act = 8;

			}

			break;
		}
	}
	
	/**
	 * Hit-tests the storage screen buttons during the tutorial. Each button is a 70x30 box, 15 px
	 * above yDefaultScr + hDefaultScr + iconMenuHeight, centered on hw and on the left and right
	 * edges. The left button only shows a message and never discards an item.
	 */
	private void updateKeyScrKho2020Quest() {
		int yDis2Cmd = yDefaultScr + hDefaultScr + Res.iconMenuHeight;
		int x = hw - 35;
		int y = yDis2Cmd - 15;
		if (GameCanvas.isPointerReleasedCmd(x, y, 70, 30) && center != null) {
			center.action.perform();
		}
		if (GameCanvas.isPointerReleasedCmd(xDefaultScr - 35, y, 70, 30) && left != null) {
			GameCanvas.startOKDlg("Chưa thể vứt vật phẩm");
		}
		if (GameCanvas.isPointerReleasedCmd(xDefaultScr + wDefaultScr - 35, y, 70, 30) && right != null) {
			right.action.perform();
		}
		// This is the 40x40 close box centred on the popup's top-right corner. The step advances
		// only if the close action left SCR at -1.
		if (GameCanvas.isPointerReleasedCmd(xDefaultScr + wDefaultScr - 20, yDefaultScr - 20, 40, 40)) {
			if (cmdClosePopup != null) {
				cmdClosePopup.action.perform();
				if (SCR == -1) {
					csStep++;
				}
			}

		}
		GameCanvas.clearKeyPressed();
	}






















    private void updateKeyScrLich2020Quest() {
        int m = yDefaultScr + hDefaultScr + Res.iconMenuHeight;
        // With both center and left present, there are two 30x30 hit boxes either side of hw.
        // Otherwise a single 70x30 box at the centre fires center, or left when center is null.
        if (center != null && left != null) {
            int btnW = 50;
            int btnH = 15;
            int x = hw + btnW - 15;
            int y = m - btnH;
            if (GameCanvas.isPointerReleased(x, y, 30, 30)) {
                center.action.perform();
            }

            x = hw - btnW - 15;
            y = m - btnH;
            if (GameCanvas.isPointerReleased(x, y, 30, 30)) {
                left.action.perform();
            }
        } else {
            int btnW = 35;
            int btnH = 15;
            int x = hw - btnW;
            int y = m - btnH;
            if (GameCanvas.isPointerReleasedCmd(x, y, btnW * 2, btnH * 2)) {
                if (center == null) {
                    left.action.perform();
                } else {
                    center.action.perform();
                }
            }
        }
        // This is a 40x40 box centred on the top-right corner of the default area. csStep only
        // advances on SCR -1 or 10.
        if (GameCanvas.isPointerReleasedCmd(xDefaultScr + wDefaultScr - 20, yDefaultScr - 20, 40, 40) && right != null) {
            right.action.perform();
            if (SCR == -1 || SCR == SCR_LICH) {
                csStep++;
            }
        }
        // Key state is cleared every pass so the same release is not handled again.
        GameCanvas.clearKeyPressed();
    }

    public boolean isClickOnCenterAtBottom() {
        if (!GameCanvas.isPointerClick) return false;
        int btnW = 35;
        int btnH = 15;
        int x = hw - btnW;
        int y = h - btnH * 2;
        return GameCanvas.isPointerReleasedCmd(x, y, btnW * 2, btnH * 2);
    }

    /**
     * Taps are turned into soft-key flags here instead of running actions. The right box matches
     * the one in updateKeyScrLich2020Quest.
     */
    public void isPointerCmdLeftCenterRight() {
        if (!GameCanvas.isPointerClick) return;
        int btnW = 35;
        int btnH = 15;
        //LEFT
        int x = 0;
        int y = h - btnH * 2;
        if (GameCanvas.isPointerReleasedCmd(x, y, btnW * 2, btnH * 2)) {
            GameCanvas.keyPressed[GameCanvas.SOFT_LEFT] = true;
        }
        //RIGHT
        x = xDefaultScr + wDefaultScr - 20;
        y = yDefaultScr - 20;
        if (GameCanvas.isPointerReleasedCmd(x, y, 40, 40)) {
            GameCanvas.keyPressed[GameCanvas.SOFT_RIGHT] = true;
        }
        //CENTER
        x = hw - btnW;
        y = h - btnH * 2;
        if (GameCanvas.isPointerReleasedCmd(x, y, btnW * 2, btnH * 2)) {
            GameCanvas.keyPressed[GameCanvas.FIRE] = true;
        }
    }

    public static void setFocusAll() {
        // This only runs on the main screen (SCR -1) while the character's cancau is -1.
        if (SCR != -1 || Char.gI().cancau != -1) {
            return;
        }
        if (!isChat) {
            gI().testCmdNongtrai();
        }
        // While a plot index is selected, no object keeps focus.
        if (indexOdat != -1) {
            objFocus = null;
        } else {
            setFocus(0);
            if (objFocus != null) {
                if (objFocus.typeObj == Obj.TYPE_VATNUOI) {
                    gI().setCmdVatnuoi((Vatnuoi) objFocus);
                }
                if (objFocus.typeObj == Obj.TYPE_NPC) {
                    if (((NPC) objFocus).IDNPC == 214) {
                        gI().setCmdCa();
                    }
                }
            }
        }

    }

    public void setCmdCa() {
        // The list is cleared first so refocusing the same NPC does not stack duplicate commands.
        vCmdNongtrai.clear();
        if (Ca.doi) {
            vCmdNongtrai.add(new CmdNongtrai((byte) 19, new IAction() {
                public void perform() {
                    Char.gI().setAct((byte) 12);
                    GlobalService.gI().sendCmd((byte) -32, (byte) 0);
                    GameCanvas.startWaitDlg();
                }
            }));
        }
        vCmdNongtrai.add(new CmdNongtrai((byte) 20, new IAction() {
            public void perform() {
                GlobalService.gI().sendCmd((byte) -32, (byte) 2);
                GameCanvas.startWaitDlg();
            }
        }));
        // Command 21 is offered only on the player's own farm or on map 7.
        if (userIdFarm == Char.gI().userID || Tilemap.mapID == 7) {
            vCmdNongtrai.add(new CmdNongtrai((byte) 21, new IAction() {
                public void perform() {
                    loadScrThaca();
                }
            }));
        }
        setLeftRightCmdNongtrai();
    }

    public void startPhaohoa() {
        // This replaces any running set with one Phaohoa of type 1 plus six default ones, seven in
        // all.
        vPhaohoa = new ArrayList<>();
        vPhaohoa.add(new Phaohoa((byte) 1));
        for (byte i = 0; i < 6; i++) {
            vPhaohoa.add(new Phaohoa());
        }
    }

    public static void fambackNongtrai() {
        // The menu soft key is restored before the commands are rebuilt and the move to map 1 is
        // sent.
        gI().left = gI().cmdMenu;
        Char.gI().dir = -2;
        gI().testCmdNongtrai();
        GlobalService.gI().changeMap(1);
        GameCanvas.startWaitDlg();
    }

    public void updatePointerCmdNongtrai() {
        if (!GameCanvas.isPointerClick) return;
        // Only the first button hit by the release acts, so overlapping buttons fire one command
        // per tap. blind is cleared after the action runs.
        for (int i = 0; i < vCmdNongtrai.size(); i++) {
            CmdNongtrai c = vCmdNongtrai.get(i);
            if (GameCanvas.isPointerReleased(c.x, c.y, CmdNongtrai.width, 24)) { // đã nhấn lên
                c.action.perform();
                if (c.blind) {
                    Log.e("set o", "vkllll quaaaaa: set false cho caption - " + c.caption);
                    c.blind = false;
                }
                break;
            }
        }
    }

    public void paintCmdNongtrai(Graphics g) {
        int size = vCmdNongtrai.size();
        if (size == 0 || showDlg) return;
        Util.resetTrans(g);
        int y = 100;
        // The buttons hang just below oOK when it exists, otherwise at a fixed y of 100.
        if (oOK != null) y = oOK.y + 10;
        // There are five fixed slots anchored at y. Slots 0, 3 and 4 sit in the right column at y,
        // y-34 and y+34. Slots 1 and 2 sit one column left at y+15 and y-14. A sixth command
        // onward is never drawn and only logged.
        int remain = size;
        if (remain >= 1) {
            CmdNongtrai c0 = vCmdNongtrai.get(0);
            c0.x = w - CmdNongtrai.width - 10;
            c0.paint(g, y);
            remain--;
        }
        if (remain >= 1) {
            CmdNongtrai c1 = vCmdNongtrai.get(1);
            c1.x = w - (CmdNongtrai.width * 2) - 20;
            c1.paint(g, y + 15);
            remain--;
        }
        if (remain >= 1) {
            CmdNongtrai c2 = vCmdNongtrai.get(2);
            c2.x = w - (CmdNongtrai.width * 2) - 20;
            c2.paint(g, y - 24 + 10);
            remain--;
        }
        if (remain >= 1) {
            CmdNongtrai c3 = vCmdNongtrai.get(3);
            c3.x = w - CmdNongtrai.width - 10;
            c3.paint(g, y - 24 - 10);
            remain--;
        }
        if (remain >= 1) {
            CmdNongtrai c4 = vCmdNongtrai.get(4);
            c4.x = w - CmdNongtrai.width - 10;
            c4.paint(g, y + 24 + 10);
            remain--;
        }
        if (remain >= 1) {
            Log.e("eeee", "ve thieu ne");
        }
        Util.resetTrans(g);
    }

    public void setLeftRightCmdNongtrai() {
        if (vCmdNongtrai == null) return;
        int size = vCmdNongtrai.size();
        int space = 5;

        int buttonW = Res.frameCmdNongtrai.frameWidth;
        // Row width is every button plus the gaps between them. For example, 3 buttons 40 wide
        // with 5 gaps make 3*40 + 2*5 = 130.
        int totalRowW = size * buttonW + (size - 1) * space;
        cmxLimnt = 0;
        // cmxLimnt stays 0 when the row fits. Otherwise it is half the overflow: a 130 row in a
        // 100 area gives 15.
        if (totalRowW > wnt) {
            cmxLimnt = (totalRowW - wnt) >> 1;
        }

        // center the row of buttons inside the command area
        int startX = xnt + (wnt >> 1) - (totalRowW >> 1) + 0;
        // These x positions hold until paintCmdNongtrai runs, which overwrites x for the first
        // five buttons.
        for (byte i = 0; i < size; i++) {
            vCmdNongtrai.get(i).x = startX + (buttonW + space) * i;
        }

        // Soft keys are reassigned only with at most one farm command. On maps 7, 8, 9 and 11,
        // left leads back to the farm.
        if (size <= 1) {
            if (Tilemap.mapID == 7 || Tilemap.mapID == 8 || Tilemap.mapID == 9
                    || Tilemap.mapID == 11) {
                left = new Command((byte) 3, new IAction() {
                    public void perform() {
                        fambackNongtrai();
                    }
                });
                right = cmdFocus;
            } else if (Tilemap.mapID == 13) {
                // map 13 keeps its current soft keys
            } else {
                left = cmdMenu;
                right = cmdFocus;
            }
        }
    }

    public void updateKeyScrThongTinCapDoi() {

    }
}
