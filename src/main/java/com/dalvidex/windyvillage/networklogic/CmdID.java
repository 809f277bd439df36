/*
 * Byte-valued command codes shared by the network message handlers, which compare a message's
 * command byte against these constants in switch statements. Most top-level codes are negative,
 * from -1 down to -90. Each is usually followed by a run of small non-negative values with the
 * same name prefix. Those small values repeat from group to group and also overlap the
 * non-negative UPDATE_ run, so a value only has a meaning together with the field and handler that
 * read it. The board-game codes near the end are matched directly as the command of messages
 * routed to the mini-game handlers.
 */
package com.dalvidex.windyvillage.networklogic;

/**
 * Holds only static final byte fields, so every value must fit in -128..127; a new code outside
 * that range will not compile without a cast.
 */
public class CmdID {
	/**
	 * LOGIN and SERVER_MESSAGE sit in the negative range with no sub-codes declared for them.
	 */
	public static final byte LOGIN = -1;
	public static final byte SERVER_MESSAGE = -3;
	/**
	 * A run of non-negative codes starting at 0. The same numbers are reused below as sub-codes (0
	 * is also NPC_GET_DETAIL, PLAYER_POCKET_DATA and others), so these cannot be told apart from
	 * them by value alone.
	 */
	public static final byte UPDATE_SUCKHOE = 0;
	public static final byte UPDATE_THOIGIAN = 1;
	public static final byte UPDATE_EXP = 2;
	public static final byte UPDATE_GOLD = 3;
	public static final byte UPDATE_DINA = 4;
	public static final byte UPDATE_PART = 5;
	public static final byte UPDATE_INFORTREE = 6;
	public static final byte UPDATE_UPGRADE_DAT = 7;
	public static final byte UPDATE_RIU_BUA = 8;
	public static final byte UPDATE_TIMEHPSK = 9;
	public static final byte UPDATE_MAXSK = 10;
	public static final byte UPDATE_QUEST = 11;
	public static final byte UPDATE_TREE_FULL_GROWN = 12;
	public static final byte UPDATE_QUEST_TANTHU = 13;
	public static final byte UPDATE_COIXAYGIO =14;
	public static final byte UPDATE_PLAYER_POCKET = 15;
	public static final byte UPDATE_DATKHO =16;
	public static final byte UPDATE_INFORVATNUOI =17;
	public static final byte UPDATE_UPLV =18;
	public static final byte UPDATE_NGOC =19;
	public static final byte UPDATE_DOHETHAN =20;
	public static final byte UPDATE_MUA =21;
	public static final byte UPDATE_POINT_ANIMATION =22;
	/**
	 * Game2048MsgHandlel matches this value as a case that does nothing with the message.
	 */
	public static final byte USER_MOVE_IN_GAME =23;
	public static final byte UPDATE_EFFECT_COSTUME =23;
	public static final byte UPDATE_FAM_CONTRIBUTE =24;
	public static final byte UPDATE_GIFT_ONLINE =25;
	public static final byte UPDATE_RING = 29;	
	public static final byte UPDATE_TIMER_MINIGAME =27;
	public static final byte UPDATE_SET_BRIDE_AND_GROOM =28;
	public static final byte UPDATE_HANH_TRANG =30;
	public static final byte UPDATE_VANTOC =31;
	public static final byte UPDATE_PART_OSIN =33;
	public static final byte UPDATE_TIME_TRUCK = 35;
	
	/**
	 * From here on, negative top-level commands are again interleaved with their own sub-code
	 * lists.
	 */
	public static final byte UPDATE_SCREEN_ORIENTATION = -84;
	public static final byte AUTO_LOGIN_FAIL = -83;
	public static final byte GET_TOP_PLAYER = -20;
	/**
	 * Chat channel values 0 to 3, each used once.
	 */
	public static final byte CHAT_SECTION = 0, CHAT_SERVER = 1, CHAT_BANGHOI = 2, CHAT_RIENG = 3;

	public static final byte UPDATE_POINT = -11;
	
	public static final byte CREATE_CHAR = -5;
	public static final byte LOAD_USER = -7;
	/**
	 * LOAD_USER sub-codes run from 0 to 11 without gaps, spread over three source lines.
	 */
	public static final byte LOAD_USER_ADD = 0,LOAD_USER_REMOVE = 1,LOAD_USER_SETXY = 2,LOAD_USER_SLEEP=3,LOAD_USER_TANGQUA=4,
			LOAD_USER_LIST_GIFT = 5, LOAD_USER_RECEIVE_GIFT=6 ,LOAD_USER_LIST_GIFT_EVENT =7, LOAD_USER_INFOR = 8,	LOAD_USER_RECEIVE_GIFT_EVENT_SUCCESS=9, LOAD_USER_INVITE_WEDDING=10,
			LOAD_USER_VIEW_MARITAL_STATUS=11 ;
	public static final byte NPC = -9;
	public static final byte NPC_GET_DETAIL = 0, NPC_MUA = 1, NPC_BAN = 2;
	public static final byte PLAYER_POCKET = -6;
	/**
	 * PLAYER_POCKET sub-codes 0 to 5, one per action.
	 */
	public static final byte PLAYER_POCKET_DATA = 0, PLAYER_POCKET_REMOVE = 1, PLAYER_POCKET_ADD = 2, PLAYER_POCKET_UPGRADE =3, PLAYER_POCKET_THUHOACH=4, PLAYER_POCKET_OPEN = 5;
	public static final byte ITEM = -10;
	public static final byte ITEM_USE = 0,ITEM_VUTBO=1, ITEM_COIBO=2, ITEM_MOVE= 3, ITEM_APPEAR=4,ITEM_DROP_REMOVE_ALL=5,
			ITEM_GIAHAN = 6;
	public static final byte CHANGE_MAP = -8;
	/**
	 * MOVE reuses 15, the same number as UPDATE_PLAYER_POCKET. Game2048MsgHandlel treats a command
	 * of 15 as a move reply and only closes the open dialog.
	 */
	public static final byte MOVE = 15;
	public static final byte CHAT = -13;
	public static final byte LINK_MESSAGE = -31;
	public static final byte GET_INFO = -12;
	public static final byte OPEN_DLG = -14;
	public static final byte FRIEND = -15;
	public static final byte FRIEND_ADD = 0, FRIEND_DEL = 1, FRIEND_LIST = 2;
	public static final byte MAIL = -16;
	public static final byte MAIL_OK = 0, MAIL_DELETE = 1, MAIL_LIST=2, MAIL_ADD=3;
	public static final byte KHO = -18;
	public static final byte KHO_GET_DATA = 0, KHO_UPGRADE = 1;
	public static final byte LICH = -19;
	public static final byte LICH_GETDATA = 0, LICH_GETEVENT=1;
	public static final byte SECTION = -21;
	public static final byte SECTION_GET_DATA = 0, SECTION_JOIN=1;
	public static final byte GACHA = -89;
	public static final byte GACHA_LOAD = 0, GACHA_QUAY=1, GACHA_GET_GIFT=2;
	public static final byte GDTD = -22;
	/**
	 * GDTD sub-codes 0 to 7, split over two lines.
	 */
	public static final byte GDTD_SHOP = 0,GDTD_MUA=1,GDTD_GIANHANG=2,
			GDTD_TREOBAN=3,GDTD_UPGRADE_GIANHANG=4,GDTD_HUYBAN=5, GDTD_GIAHAN=6,GDTD_TIMKIEM=7;
	public static final byte FAM = -40;
	/**
	 * FAM sub-codes 0 to 8, two per line, with FAM_HOUSE last at 8.
	 */
	public static final byte FAM_TAO = 0,FAM_TIM=1,
			FAM_LIST=2,FAM_TRUCXUAT=3,
			FAM_SETTING=4,FAM_LOAD_THONGBAO=5,
			FAM_GIANHAP=6,FAM_SETTING_THONGBAO=7,
			FAM_HOUSE = 8;
	
	public static final byte QUEST = -23;
	/**
	 * QUEST sub-codes start at 1; no QUEST_ constant uses 0.
	 */
	public static final byte QUEST_SKIP = 1, QUEST_FINISHED=2 , QUEST_SHOW=3, QUEST_LIST_NEW=4,
	QUEST_CANCEL = 5;

	public static final byte MUL_CHOICE = -24;
	/**
	 * BONUS_MONEY (22) is matched by GameCenterMsgHandler, which then reads two ints (bonus, then
	 * bet) and a UTF description.
	 */
	public static final byte BONUS_MONEY = 22;

	public static final byte NAU_AN = -25;
	public static final byte NAU_AN_MUACT = 0, NAU_AN_SHOWCT = 1,NAU_AN_TUNAU=2 ,NAU_AN_CHITIETCT=3 ,NAU_AN_LISTCT=4
			,NAU_AN_NAUCT=5;
	public static final byte THUHOACH_DINA = -29;
	public static final byte THUHOACH_DINA_SPCXG = 0,THUHOACH_DINA_CAYTRONG=1, THUHOACH_DINA_APTRUNG=2,
			THUHOACH_DINA_VATNUOI=3;
	public static final byte CXG = -26;
	/**
	 * CXG sub-codes are declared out of numeric order. EPDA=0, BODA=1, HUYBODA=2 and SHOWBODA=3
	 * fill the low end, while the LIST_ to LAYSP entries take 4 to 11, so each value from 0 to 11
	 * appears once.
	 */
	public static final byte CXG_LIST_LENMEN = 4, CXG_LIST_XAYXAT=5,CXG_LIST_SANXUAT=6,
	CXG_SHOWCT=7,CXG_XAY = 8,CXG_TIMEXAY=9,CXG_SP=10,CXG_LAYSP=11,CXG_BODA=1,CXG_SHOWBODA=3,
	CXG_HUYBODA=2,CXG_EPDA=0;
	public static final byte VATNUOI = -28;
	//vat nuoi
	public static final byte VATNUOI_MORONG_GS = 0,VATNUOI_MORONG_GC=1,VATNUOI_INFOR_GS=2,VATNUOI_INFOR_GC=3,
			VATNUOI_TRUONGTHANH=4,VATNUOI_CHOSP=5,VATNUOI_SINH=6,VATNUOI_DOI=7,
			VATNUOI_BIBENH=8,VATNUOI_CHET=9,VATNUOI_CHUABENH=10,VATNUOI_CHOAN=11,
			VATNUOI_THUHOACH=12,VATNUOI_NOICHUYEN_CHAILONG=13,VATNUOI_THUOCTY=14,
			VATNUOI_BANHMANGTHAI=15,VATNUOI_NVTT=16,VATNUOI_BAN=17,VATNUOI_APTRUNG=18,
			VATNUOI_NOTRUNG=19;
	public static final byte CAUCA = -30;
	public static final byte CAUCA_CHONCAN = 0,CAUCA_QUANGCAU=1,CAUCA_GIUTCAN=2,CAUCA_COCA=3,CAUCA_BOCAU=4;
	
	//hoc ca
	public static final byte HOCA = -32;
	public static final byte HOCA_CHOAN=0,HOCA_BAT=1 ,HOCA_DATA=2 ,HOCA_THACA=3 ; 
	public static final byte NANGCAPDO = -34;
	public static final byte NANGCAPDO_CHON=0,NANGCAPDO_TYLE=1,NANGCAPDO_START=2;
	public static final byte WILD_ANIMAL = -36;
	public static final byte WILD_ANIMAL_LOAD=0,WILD_ANIMAL_PUT_TRAP=1,WILD_ANIMAL_ADD_FOOD=2,WILD_ANIMAL_MY_TRAP=3,
			WILD_ANIMAL_IN_TRAP=4,WILD_ANIMAL_RELEASE=5, WILD_ANIMAL_TUXI=6,
			WILD_ANIMAL_FEED=7,WILD_ANIMAL_HUNGRY=8;
	/**
	 * Continues the WILD_ANIMAL sequence from 9 to 11 in a separate declaration.
	 */
	public static final byte WILD_ANIMAL_SELECT=9,WILD_ANIMAL_GET_PRODUCT=10
			,WILD_ANIMAL_HARVEST=11;
	public static final byte HUONGDAN = -38;
	public static final byte OPEN_YES_NO_DLG = -39;
	public static final byte QUAYSO = -35; 
	public static final byte QUAYSO_CHON=0,QUAYSO_START=1;
	
	
	public static final byte DUANGUA = -50;
	public static final byte DUANGUA_LOAD = 0,DUANGUA_CUOC=1,DUANGUA_START=2,DUANGUA_END=3,
			DUANGUA_EXIT=4;
	/**
	 * The DIARY_ values 2 to 4 and the GET_DIARY_ values 0 and 1 below do not overlap each other.
	 */
	public static final byte DIARY_FAM_ACTION=2;
	public static final byte DIARY_FAM_MEMBER=3;
	public static final byte DIARY_GIFT=4;
	
	
	public static final byte GET_DIARY=-17;
	public static final byte GET_DIARY_NONGTRAI=0;
	public static final byte GET_DIARY_BUONBAN=1;
	
	/**
	 * TOP_ values cover 0 to 8 once each. TOP_2048 is 8, and TOP_FISHING is 7 although it is
	 * declared after it.
	 */
	public static final byte TOP_GOLD=0, TOP_CAN_CU=1,TOP_FAM=2, TOP_DAU_BEP=3,TOP_CHAN_CUA=4,
			TOP_EVENT=5 ,TOP_LOVER=6,TOP_2048=8,
			TOP_FISHING=7;
	
	
	public static final byte GET_SMS_SYNTAX=-45;
	public static final byte GET_HOUSE_DATA = -37;
	public static final byte DOI_MK_KHO = -44;
	public static final byte GET_LIST_NAPTIEN = -46;
	public static final byte GET_LIST_NAPGOLD = -47;
	public static final byte GET_UPDATE_LINK=-70;
	
	public static final byte PAY_CARD =-49 ;
	
	public static final byte OPEN_SHOP =-68 ;
	public static final byte STATUE =-67 ;
	public static final byte STATUE_GET_DATA =0 ;
	public static final byte STATUE_SET_DIRECTION =1 ;
	public static final byte STATUE_SET_COSTUME=2;
	public static final byte DECO =-69 ;
	public static final byte DECO_LOAD=0;
	public static final byte DECO_SELECT_ITEM=1;
	public static final byte DECO_MOVE_ITEM=2;
	public static final byte DECO_THROW_ITEM=3;
	
	public static final byte LOGOUT =-86 ;
		public static final byte GET_GARDEN_DATA =-2 ;
	public static final byte FARM_ACTION =-4 ;
	public static final byte GET_GARDEN_DATA_TANGHAM =-33 ;
	/**
	 * DECO_GARDEN and DECO_HOUSE both use sub-codes 0 to 2 for get data, open shop and buy, in the
	 * same order.
	 */
	public static final byte DECO_GARDEN = -90;
	public static final byte DECO_GARDEN_GET_DATA =0;
	public static final byte DECO_GARDEN_OPEN_SHOP =1;
	public static final byte DECO_GARDEN_BUY =2;
	public static final byte DECO_HOUSE = -87;
	public static final byte DECO_HOUSE_GET_DATA =0;
	public static final byte DECO_HOUSE_OPEN_SHOP=1;
	public static final byte DECO_HOUSE_BUY=2;
	public static final byte TU_QUAN_AO = -88;
	public static final byte TU_QUAN_AO_GET_DATA=0;
	public static final byte TU_QUAN_AO_UPGRADE=1;
	public static final byte TU_QUAN_AO_SORT=2;
	
	/**
	 * KHO_FAM sub-codes 0 to 5. Its UPGRADE is 0 here, while KHO's own upgrade code is 1.
	 */
	public static final byte KHO_FAM = -42;
	public static final byte KHO_FAM_UPGRADE=0;
	public static final byte KHO_FAM_GET_DATA=1;
	public static final byte KHO_FAM_PUT_ITEM=2;
	public static final byte KHO_FAM_GET_ITEM=3;
	public static final byte KHO_FAM_UPDATE_DATA=4;
	public static final byte KHO_FAM_DEL_ITEM=5;
	/**
	 * USER_MOVE is a negative top-level code, distinct from USER_MOVE_IN_GAME (23), which is used
	 * inside the 2048 handler.
	 */
	public static final byte USER_MOVE = -52;
	/**
	 * The INFO_ and INBOX_VIEW_ values that follow are declared out of order. INBOX_VIEW_INFO is
	 * 0, and INBOX_VIEW_LIST to INBOX_VIEW_SELECT are 1 to 4.
	 */
	public static final byte INFO_MARITAL_STATUS = 1;
	public static final byte INBOX_VIEW_LIST = 1;
	public static final byte INFOR_NPC = 0;
	public static final byte INBOX_VIEW_REFESH = 2;
	public static final byte INBOX_VIEW_SEARCH = 3;
	public static final byte INBOX_VIEW_SELECT = 4;
	public static final byte INBOX_VIEW_INFO = 0;
	public static final byte LOVER_INBOX = -62;
	public static final byte WEDDING = -61;
	public static final byte WEDDING_READY = 0, WEDDING_START = 1, WEDDING_ACCEPT = 2, WEDDING_FINISH = 3,
			WEDDING_KICK = 4;
	/**
	 * Board-game commands, matched directly as message.command by GameCenterMsgHandler and its
	 * 2048 subclass. For example, a command of 5 (JOIN_BOARD) goes to onJoinBoard, which picks the
	 * current screen, and 9 (START) makes Game2048MsgHandlel reset the board and place two tiles.
	 */
	public static final byte AUTO_JOIN_BOARD = 14,BOARD_LIST=4, JOIN_BOARD=5, LEAVE_BOARD=6, START=9
			, SET_TIME_OUT=8, STOP_GAME=16, FINISH=17, FORCE_FINISH=18, SKIP=19;
	
	public static final byte SET_HANDLER=21;
	public static final byte MONEY_LIST=3;
	/**
	 * CHAT_BOARD (11) is read by GameCenterMsgHandler as an int player id followed by a UTF text.
	 */
	public static final byte CHAT_BOARD=11;
	public static final byte PLAYER_JOIN_BOARD=13;
	public static final byte MINE = -63;
	public static final byte MINE_JOIN = 0 ,MINE_GRUB=1, MINE_REFESH=2;
	public static final byte OSIN = -64;
	/**
	 * OSIN sub-codes 0 to 13, declared one per line in ascending order.
	 */
	public static final byte OSIN_CREATE=0;
	public static final byte OSIN_LOAD_DATA=1;
	public static final byte OSIN_RENEW_CONTRACT=2;
	public static final byte OSIN_CANCEL_CONTRACT=3;
	public static final byte OSIN_ASSIGN_TASK=4;
	public static final byte OSIN_GET_INFO=5;
	public static final byte OSIN_INTERACTION=6;
	public static final byte OSIN_STOP_TASK=7;
	public static final byte OSIN_SET_HEALTH=8;
	public static final byte OSIN_ENABLE_TASK=9;
	public static final byte OSIN_GET_POCKET=10;
	public static final byte OSIN_TRANS_ITEM=11;
	public static final byte OSIN_UPGRADE_POCKET=12;
	public static final byte OSIN_HARVEST=13;
	
	/**
	 * LOGIN_WITH_OPEN_ID sits next to AUTO_LOGIN_FAIL (-83) in the negative range, apart from
	 * LOGIN (-1).
	 */
	public static final byte LOGIN_WITH_OPEN_ID = -82;
}
