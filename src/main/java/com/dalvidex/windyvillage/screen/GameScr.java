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

}
