/*
 * Receives each incoming Message and dispatches it in onMessage by its command code to one private
 * handler per feature. Each handler reads the payload fields positionally from message.reader()
 * and writes them into static state on GameScr, Tilemap, Char, Res and the item arrays, then opens
 * or refreshes a screen. Because nothing in the payload is self-describing, every handler's read
 * order must match the order the fields were written, and one read too many or too few shifts
 * every later field of that message. The class is used as a lazily built singleton through gI().
 * Codes it has no case for are forwarded to miniGameMessageHandler, which setHandler sub-code 0
 * clears.
 */
package com.dalvidex.windyvillage.networklogic;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Deco;
import com.dalvidex.windyvillage.Obj.Monan;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Tree;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Data;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.FilePack;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.LoginScr;
import java.io.IOException;
import java.util.Vector;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.CharOsin;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.ICa;
import com.dalvidex.windyvillage.Obj.Items;
import com.dalvidex.windyvillage.Obj.Nongsan;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.screen.Scroll;
import com.dalvidex.windyvillage.Obj.Fam;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.Msg;
import com.dalvidex.windyvillage.Obj.Nguadua;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.util.ConvertUtil;
import com.dalvidex.windyvillage.Obj.Dongvat;
import com.dalvidex.windyvillage.Obj.Keodudo;
import com.dalvidex.windyvillage.data.Constant;
import com.dalvidex.windyvillage.model.MyList;
import com.dalvidex.windyvillage.model.Paint;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Image;
import com.dalvidex.windyvillage.Obj.Ca;
import com.dalvidex.windyvillage.Obj.Caytrong;
import com.dalvidex.windyvillage.Obj.Dattrongtrot;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.InforVatnuoi;
import com.dalvidex.windyvillage.Obj.Quest;
import com.dalvidex.windyvillage.model.IActionWithParam;
import com.dalvidex.windyvillage.Obj.IVatnuoi;
import com.dalvidex.windyvillage.Obj.ItemsHoangda;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.screen.Effect;
import com.dalvidex.windyvillage.miniGame.ChanCuaScr;
import com.dalvidex.windyvillage.miniGame.Game2048Scr;
import com.dalvidex.windyvillage.miniGame.PhaGach;


public class GlobalMessageHandler implements IMessageHandler{

	/**
	 * Shared handler created by gI() on its first call and reused for every later call. Nothing in
	 * this class ever sets it back to null.
	 */
	static GlobalMessageHandler instance;
	
	/**
	 * Returns the shared handler, building it only when instance is still null. Every later call
	 * hands back the same object, so state kept on it, such as miniGameMessageHandler, survives
	 * across messages.
	 */
	public static GlobalMessageHandler gI(){
		if (instance == null) {
			instance = new GlobalMessageHandler();
		}
		return instance;
	}
	
	@Override
	public void onConnectionFail() {
		// Only shows an OK dialog with a fixed text and changes no game state, so the current
		// screen stays underneath the dialog.
		GameCanvas.startOKDlg("Không thể kết nối, kiểm tra đường truyền");
	}

	@Override
	public void onDisconnected() {
		// The reset below runs only when the user confirms the dialog. Until then the game screen
		// and its static state are left exactly as they were when the connection dropped.
		GameCanvas.startOKDlg("Mất kết nối", new Command((byte)1, new IAction() {
			
			@Override
			public void perform() {
				// Order of the reset: clear the change-map flag, close the dialog, reset GameScr,
				// drop both screen singletons so the next gI() builds fresh ones, ask for garbage
				// collection, then switch to a new login screen. Nulling the instances before
				// LoginScr.gI() is what makes that last call build a new login screen.
				GameScr.changeMap = false;
				GameCanvas.endDlg();
				GameScr.reset();
				LoginScr.instance = null;
				GameScr.instance = null;
				System.gc();
				LoginScr.gI().switchToMe();
			}
		}));
	}
	@Override
	public void onMessage(Message message) {
		// One try block wraps the whole switch, so a short or malformed payload in any handler
		// lands in the catch below instead of propagating out of onMessage.
		try {
			// routes each command code to its handler; unknown codes go to the mini game handler
			switch (message.command) {
			// Image bundle: a signed count of big images, each a one-byte slot in Res.imgBigImages
			// followed by its image data, then a table of small-image rows in Data.smallImg.
			case -100:{
				byte numBimg = message.reader().readByte();
				// With a count of zero or less nothing more is read, so Data.smallImg keeps its
				// previous table even when the payload carries a new one after the count.
				if(numBimg>0){
				for(byte i=0;i<numBimg;i++){
					byte idImg = message.reader().readByte();
					Res.imgBigImages[idImg] = Util.readImg(message);
				}
				// One byte between the image list and the table count is read and discarded purely
				// to keep the reader aligned with the next field.
				message.reader().readByte();
				short numImgs = Util.readShort(message.reader());
				// Each row holds five unsigned bytes, so every value lands in 0..255; a byte of
				// 200 stays 200 here, where a signed read would turn it into -56. The short row
				// count sizes the table, so a count of 0 leaves an empty table.
				Data.smallImg = new short[numImgs][5];
				for(int i = 0;i<numImgs;i++){
					Data.smallImg[i][0] =(short)message.reader().readUnsignedByte();// idImg;
					Data.smallImg[i][1] =(short)message.reader().readUnsignedByte();//x_d;
					Data.smallImg[i][2] =(short)message.reader().readUnsignedByte();//y_d;
					Data.smallImg[i][3] =(short)message.reader().readUnsignedByte();//w_d;
					Data.smallImg[i][4] =(short)message.reader().readUnsignedByte();//h_d;	
				}
				}
			}break;
			case -52:
				userMove(message);
				break;
			case -42:{
				khoFam(message);
			}break;
			case 21:
				setHandler(message);
				break;
			// Deletes the stored record named fbid4, closes the dialog and shows the login screen.
			// Unlike onLogout it does not disconnect or reset GameScr.
			case -83:{
				Util.deleteRMS("fbid4");
				GameCanvas.endDlg();
				LoginScr.gI().switchToMe();
			}break;
			// Opens the input dialog with input type 3. The OK action given here only starts the
			// wait dialog and sends nothing itself.
			case -82:{
				GameCanvas.endDlg();
				GameCanvas.inputDlg.setInfo("Đặt tên nhân vật", new Command((byte)1, new IAction() {
					
					@Override
					public void perform() {
						GameCanvas.startWaitDlg();
						
					}
				})	, (byte)3);
				GameCanvas.inputDlg.show();
			}break;
			case -50:
			  duangua(message);
				break;
			case -49:{
				onSelectInapp(message);
			}break;
			// For this and similar cases, the dialog is closed after the handler returns, or in
			// the catch below when it throws.
			case -4:
				farmAction(message);
				GameCanvas.endDlg();
				break;
			// The payload is a single UTF string, shown as an OK dialog.
			case -3:{
				GameCanvas.startOKDlg(message.reader().readUTF());
			}break;
			case -2:
				getDataFarm(message);
				GameCanvas.endDlg();
				break;
			case -1:
				login(message);
				GameCanvas.endDlg();
				break;
			case -90:{
				onDecoGarden(message);
			}break;
			case -89:{
				onGacha(message);
			}break;
			case -88:
				tuQuanAo(message);
				GameCanvas.endDlg();
				break;
			case -87:{
				onDecoHouse(message);
			}break;
			case -86:{
				onLogout();
			}break;
			case -69:
				deco(message);
				break;
			case -68:{
				openShop(message);
			}break;
			case -67:
				baotang(message);
				break;
			case -64:
				osin(message);
				break;
			case -63:
				DataMine(message);
				break;
			case -62:
				loveInbox(message);
				break;
			case -61:{
				wedding(message);
			}break;
			// Code -47 has an empty case on purpose for dispatch: it is consumed here and never
			// reaches the mini game handler in the default branch.
			case -47:
				break;
			case -46:{
				getListNaptien(message);
			}break;
			// Code -45 carries nothing used here; it only closes the current dialog.
			case -45:{
				GameCanvas.endDlg();
			}break;
			case -44:
				doiMKKho(message);
				break;
			case -40:
				fam(message);
				break;
			case -39:
				openYesNoDlg(message);
				break;
			case -38: {
				huongdan(message);
			}break;
			case -37:{
				getHouseData(message);
			}break;
			case -36:
				dongvat(message);
				break;
			case -35:
				quayso(message);
				break;
			case -34:
				nangcapdo(message);
				break;
			case -33:
				getDataTangham(message);
				break;
			case -32:
				hoca(message);
				break;
			case -31:
				linkMessage(message);
				break;
			case -30:
				cauca(message);
				break;
			case -29:
				thuhoachDina(message);
				break;
			case -28:
				Vatnuoi(message);
				break;
			case -26:
				coixaygio(message);
				break;
			case -25:
				nauan(message);
				break;
			case -24:{
				mul_Choise(message);
				GameCanvas.endDlg();
			}break;
			case -23:
				quest(message);
				GameCanvas.endDlg();
				break;
			case -22:
				giaodichtudo(message);
				GameCanvas.endDlg();
				break;
			case -21:{
				section(message);
				GameCanvas.endDlg();
			}break;
			case -20:
				getTopPlayer(message);
				GameCanvas.endDlg();
				break;
			case -19:
				lich(message);
				GameCanvas.endDlg();
				break;
			case -18:{
				kho(message);
				GameCanvas.endDlg();
			}break;
			case -17:{
				getDiary(message);
				GameCanvas.endDlg();
			}break;
			case -16:{
				mail(message);
			}break;
			case -15:{
				friend(message);
			}break;
			case -14:
				openDlg(message);
				break;
			case -13:
				chat(message);
				break;
			case -12:
				getInfor(message);
				break;
			case -11:
				updatePoint(message);
				break;	
			case -10:
				item(message);
				GameCanvas.endDlg();
				break;
			case -9:
				npc(message);
				GameCanvas.endDlg();
				break;
			case -8:
				changeMap(message);
				GameCanvas.endDlg();
				break;
			case -7:
				loadUser(message);
				break;
			case -6:
				playerPocket(message);
				GameCanvas.endDlg();
				break;
			// Any code without a case above goes to the mini game handler when one is set. When
			// miniGameMessageHandler is null the message is dropped without a log line.
			default:{
				if(miniGameMessageHandler!=null){
					miniGameMessageHandler.onMessage(message);
				}
			}break;
			}
		} catch (Exception e) {
			// Any read or handler exception ends up here, and the command code and stack trace
			// are printed. State written before the failure stays; the endDlg calls after the
			// handler are skipped, so the dialog is closed here.
			System.out.println("onMessage ERROR=" + message.command);
			e.printStackTrace();
			GameCanvas.endDlg();
		}
	}
	private void onGacha(Message message) throws IOException {
		// Sub-code 0 opens the gacha screen and 1 delivers a result; any other value is read and
		// then ignored.
		byte typeGacha = message.reader().readByte();
		switch (typeGacha) {
		case 0://open
			GameCanvas.endDlg();
			int idGacha = message.reader().readInt();
			int price = message.reader().readInt();
			byte readByte = message.reader().readByte();
			// The item count is a signed byte, so a count above 127 arrives negative and new int[]
			// throws NegativeArraySizeException, which the catch in onMessage handles.
			int[] indexItem = new int[readByte];
			for(int i=0;i<indexItem.length;i++){
				indexItem[i] = message.reader().readInt();
			}
			GameScr.gI().loadScrGapcha(idGacha,price,indexItem);
			break;
		case 1://result
			// Result path: isWaitingResult is raised, the selection resets to 0, indexGo receives
			// the result index and indexText becomes 1. The int after the index is read only to
			// consume it.
			GameScr.gI().isWaitingResult = true;
			byte indexResult = message.reader().readByte();
			message.reader().readInt();
			GameScr.indexSelectScr = 0;
			GameScr.indexGo = indexResult;
			GameScr.indexText = 1;
			break;
		default:
			break;
		}
	}
	private void onDecoHouse(Message message) throws IOException {
		// typeBuy selects the action: 0 loads the whole layout into Tilemap.customData, 1 fills
		// the shop list, 2 applies one purchase to a single cell.
		byte typeBuy = message.reader().readByte();
		switch (typeBuy) {
		case 0:{
			// The custom layer is cleared first so any cell missing from this payload ends up
			// empty. Then each 3-byte record of type, row and column sets one cell, until no bytes
			// remain.
			Tilemap.clearCustomData();
			while(message.reader().available()>0){
				byte typeItem = message.reader().readByte();
				byte yt = message.reader().readByte();
				byte xt = message.reader().readByte();
				Tilemap.customData[yt][xt] = typeItem;
			}
		}
		break;
		case 1:{
			byte typeDeco = message.reader().readByte();
			GameScr.nameShop = message.reader().readUTF();
			// The item count is read as a signed byte, so it must be 0..127 for the array size to
			// be valid. Each entry then carries id, name, description and two prices.
			int lengh = message.reader().readByte();
			GameScr.itemShop = new MortherItems[lengh];
			for(byte i=0;i<GameScr.itemShop.length;i++){
				int idItem = message.reader().readByte();
				String name = message.reader().readUTF();
				String desc = message.reader().readUTF();
				int g= message.reader().readInt();
				int c= message.reader().readInt();
				GameScr.itemShop[i] = 	new Deco((short)idItem,name,desc,(byte)1,(byte)1,false);
				((Deco)GameScr.itemShop[i]).strGia = c+" dina";
				((Deco)GameScr.itemShop[i]).typeGia = 1;
				((Deco)GameScr.itemShop[i]).gia=c;
				((Deco)GameScr.itemShop[i]).typeDecoHouse = (byte)typeDeco;
				// The price defaults to the c value shown as dina with typeGia 1, and switches to
				// gold only when g is positive. For g=0 and c=50 the entry shows "50 dina" with
				// typeGia 1; for g=20 and c=50 it shows "20 gold" with typeGia 0 and gia 20.
				if(g>0){
					((Deco)GameScr.itemShop[i]).strGia = g+" gold";
					((Deco)GameScr.itemShop[i]).typeGia = 0;
					((Deco)GameScr.itemShop[i]).gia=g;
				}
			}
			GameScr.gI().loadScrDecoFloor((byte)typeDeco);
		}break;
		case 2:{
			byte typeDeco = message.reader().readByte();
			byte typeItem = message.reader().readByte();
			byte yt = message.reader().readByte();
			byte xt = message.reader().readByte();
			// Type 1 items fill two rows: the cell above (yt-1) and the cell itself both get the
			// negated id, so item 5 at row 4 writes -5 into rows 3 and 4. Every other type writes
			// the plain id into one cell. With yt equal to 0 and type 1 the yt-1 index throws,
			// which onMessage catches.
			if(typeDeco == 1){
				Tilemap.customData[yt-1][xt] = -typeItem;
				Tilemap.customData[yt][xt] = -typeItem;
			}else{
				Tilemap.customData[yt][xt] = typeItem;
			}
		}break;
		default:
			break;
		}
	
	}
private void onDecoGarden(Message message) throws IOException {
		// Same sub-codes and shop-entry layout as onDecoHouse, but cells are written into
		// Tilemap.farmLayer1 and the garden screen opens instead.
		byte typeBuy = message.reader().readByte();
		switch (typeBuy) {
		//decofarm
		case 0:{
			// Records are (type, row, column) triples read until the reader is empty, each written
			// into farmLayer1 at that row and column.
			Tilemap.clearCustomData();
			while(message.reader().available()>0){
				byte typeItem = message.reader().readByte();
				byte yt = message.reader().readByte();
				byte xt = message.reader().readByte();
				Tilemap.farmLayer1[yt][xt] = typeItem;
			}
		}
		break;
		case 1:{
			byte typeDeco = message.reader().readByte();
			GameScr.nameShop = message.reader().readUTF();
			int lengh = message.reader().readByte();
			GameScr.itemShop = new MortherItems[lengh];
			for(byte i=0;i<GameScr.itemShop.length;i++){
				int idItem = message.reader().readByte();
				String name = message.reader().readUTF();
				String desc = message.reader().readUTF();
				int g= message.reader().readInt();
				int c= message.reader().readInt();
				GameScr.itemShop[i] = 	new Deco((short)idItem,name,desc,(byte)1,(byte)1,false);
				((Deco)GameScr.itemShop[i]).strGia = c+" dina";
				((Deco)GameScr.itemShop[i]).typeGia = 1;
				((Deco)GameScr.itemShop[i]).gia=c;
				((Deco)GameScr.itemShop[i]).typeDecoHouse = (byte)typeDeco;
				if(g>0){
					((Deco)GameScr.itemShop[i]).strGia = g+" gold";
					((Deco)GameScr.itemShop[i]).typeGia = 0;
					((Deco)GameScr.itemShop[i]).gia=g;
				}
			}
			GameScr.gI().loadScrDecoGarden((byte)typeDeco);
		}break;
		
		case 2:{
			// The deco type byte is read and discarded; a purchase here always writes one cell of
			// farmLayer1.
			message.reader().readByte();
			byte typeItem = message.reader().readByte();
			byte yt = message.reader().readByte();
			byte xt = message.reader().readByte();
			Tilemap.farmLayer1[yt][xt] = typeItem;
			Log.e("block", "buy successsssssssssssss "+yt+" -- "+xt+" --- id: "+typeItem);
		}break;
		default:
			break;
		}
	
	}
	
	/**
	 * Disconnects through GlobalService first, then shows the login screen, resets GameScr, asks
	 * for garbage collection, closes any dialog, deletes the fbid4 record and signs out through
	 * GameMidlet.
	 */
	private void onLogout() {
		GlobalService.gI().disconnect();
		LoginScr.gI().switchToMe();
		GameScr.reset();
		System.gc();
		GameCanvas.endDlg();
		Util.deleteRMS("fbid4");
		GameMidlet.instance.signOut();
	}

	/**
	 * Receives every command code that onMessage has no case for. setHandler sub-code 0 sets it to
	 * null, and while it is null such messages are dropped.
	 */
	public IMessageHandler miniGameMessageHandler;

	
	private void deco(Message message) throws Exception {
		GameCanvas.endDlg();
		// Sub-code 0 loads every placed object, 1 adds one newly acquired object that
		// Tree.moveTree then starts moving; other values only close the dialog.
		byte typeDecoTree = message.reader().readByte();
		// The item image pack is opened once and kept in Res.treep, so later calls reuse it
		// instead of opening /data/item.an again.
		if (Res.treep == null)
			Res.treep = new FilePack("/data/item.an");
		
		switch (typeDecoTree) {
		//load placed objects
		case 0:{
			// Each record is a server id byte, a tree id short and tile x and y bytes; records are
			// read until the reader is empty.
			while(message.reader().available()>0){
				Tree tree = new Tree();
			tree.IDsv = message.reader().readByte();
			tree.treeID = message.reader().readShort();
			tree.typeTree = 1;
			tree.statusTree = 0;
			tree.x = message.reader().readByte();
			tree.y = message.reader().readByte();	
			// Ids 44 and 120 also block tiles through Tree.setBlockTree, using the tile index
			// y*tmw+x taken before x and y are turned into pixels; with x=3, y=2 and tmw=40 the
			// index is 83.
			if(tree.treeID==44||tree.treeID==120){
				Tree.setBlockTree(tree.y * Tilemap.tmw + tree.x, Tilemap.tmw, tree.treeID);
			}	                
			// Tiles are 24 pixels: x becomes the horizontal centre of its cell and y the bottom
			// pixel row, so tile (3,2) becomes pixel (84,71).
			tree.x = tree.x * 24 + 12;
			tree.y = tree.y * 24 + 24 - 1;
			// Images are cached per tree id only for ids below 200, and only when none is loaded
			// yet; ids of 200 or more never get an image loaded here.
			if (tree.treeID < 200 && Tree.imgTree[tree.treeID] == null){
				Tree.imgTree[tree.treeID] = Res.treep.getImg(tree.treeID + "");
			}	   
			// Id 26 is also kept in Tilemap.mapTreeBottom, created on first use, as well as in
			// GameScr.vObj like every other object.
			if(tree.treeID==26){
				if(Tilemap.mapTreeBottom==null){
					Tilemap.mapTreeBottom = new Vector<Tree>();
				}
				Tilemap.mapTreeBottom.addElement(tree);
			}
			GameScr.vObj.addElement(tree);
			}
		}break;
		//add obj
		case 1:{
			// doBackGameScr runs before the new object is built so the screen has left any open
			// panel when it takes focus.
			GameScr.gI().doBackGameScr();
			Tree tree = new Tree();
			tree.IDsv = message.reader().readByte();
			// The short after the server id goes to GameScr.diemCH, and only then does the tree id
			// follow.
			GameScr.diemCH = message.reader().readShort();
			tree.treeID = message.reader().readShort();
			if (tree.treeID < 200 && Tree.imgTree[tree.treeID] == null){
				Tree.imgTree[tree.treeID] = Res.treep.getImg(tree.treeID + "");
			}
			// New objects get statusTree 1, where loaded ones get 0; the new one becomes
			// GameScr.objFocus and moveTree is called with true.
			tree.statusTree = 1;
			tree.typeTree = 1;
			
			if(tree.treeID==26){
				if(Tilemap.mapTreeBottom==null){
					Tilemap.mapTreeBottom = new Vector<Tree>();
				}
				Tilemap.mapTreeBottom.addElement(tree);
			}
			GameScr.vObj.addElement(tree);
			GameScr.objFocus = tree;
			Tree.moveTree(tree,true);
		}break;
		default:
			break;
		}
	}

	/**
	 * Reads the same payload layout and makes the same changes as deco, with an extra log line
	 * when loading; the comments in deco apply here line for line.
	 */
	private void decoHouse(Message message) throws Exception {
		GameCanvas.endDlg();
		byte typeDecoTree = message.reader().readByte();
		if (Res.treep == null)
			Res.treep = new FilePack("/data/item.an");
		switch (typeDecoTree) {
		//load placed objects
		case 0:{
			Log.e("deco", "load neeee");
			while(message.reader().available()>0){
				Tree tree = new Tree();
			tree.IDsv = message.reader().readByte();
			tree.treeID = message.reader().readShort();
			tree.typeTree = 1;
			tree.statusTree = 0;
			tree.x = message.reader().readByte();
			tree.y = message.reader().readByte();	
			if(tree.treeID==44||tree.treeID==120){
				Tree.setBlockTree(tree.y * Tilemap.tmw + tree.x, Tilemap.tmw, tree.treeID);
			}	                
			tree.x = tree.x * 24 + 12;
			tree.y = tree.y * 24 + 24 - 1;
			if (tree.treeID < 200 && Tree.imgTree[tree.treeID] == null){
				Tree.imgTree[tree.treeID] = Res.treep.getImg(tree.treeID + "");
			}	   
			if(tree.treeID==26){
				if(Tilemap.mapTreeBottom==null){
					Tilemap.mapTreeBottom = new Vector<Tree>();
				}
				Tilemap.mapTreeBottom.addElement(tree);
			}
			GameScr.vObj.addElement(tree);
			}
		}break;
		//add obj
		case 1:{
			GameScr.gI().doBackGameScr();
			Tree tree = new Tree();
			tree.IDsv = message.reader().readByte();
			GameScr.diemCH = message.reader().readShort();
			tree.treeID = message.reader().readShort();
			if (tree.treeID < 200 && Tree.imgTree[tree.treeID] == null){
				Tree.imgTree[tree.treeID] = Res.treep.getImg(tree.treeID + "");
			}
			tree.statusTree = 1;
			tree.typeTree = 1;
			
			if(tree.treeID==26){
				if(Tilemap.mapTreeBottom==null){
					Tilemap.mapTreeBottom = new Vector<Tree>();
				}
				Tilemap.mapTreeBottom.addElement(tree);
			}
			GameScr.vObj.addElement(tree);
			GameScr.objFocus = tree;
			Tree.moveTree(tree,true);
		}break;
		default:
			break;
		}
	}
	
	private void openShop(Message message) throws Exception {
		// Fields arrive in this order: tab index, shop name, detail flag and a signed item count,
		// then per item a name, a description, image data and a price string.
		GameScr.indexTypeTab = message.reader().readByte();
		GameScr.nameShop = message.reader().readUTF();
		GameScr.gI().isChitietEvent = message.reader().readBoolean();
		int lengh = message.reader().readByte();
		GameScr.itemShop = new MortherItems[lengh];
		for(byte i=0;i<GameScr.itemShop.length;i++){
			String name = message.reader().readUTF();
			String desc = message.reader().readUTF();
			// The loop index is used as the item id, so entries get ids 0..n-1 in arrival order
			// and no id is read from the payload.
			GameScr.itemShop[i] = 	new Monan((short)i,name,desc,(byte)1,(byte)1,false,Util.readImg(message));
			((Monan)GameScr.itemShop[i]).strGia = message.reader().readUTF();
		}
		// diemCH is set to the fixed value 1000 before the shop screen loads, overwriting whatever
		// value it held.
		GameScr.diemCH = 1000;
		GameScr.gI().loadScrShop();
		GameCanvas.endDlg();
	}
	
    private void baotang( Message message) throws Exception {
        // Sub-code 0 lays out a row of Char entries in GameScr.vChar and vObj; sub-code 2 updates
        // one existing Char's clothing bytes.
        byte newServer = message.reader().readByte();
        switch (newServer) {
            case 0:
                int i=0;
                // ck switches to the paired layout, where two consecutive Char entries share one
                // column.
                boolean ck = message.reader().readBoolean();
                // tuongsap is reset to ten -1 entries, so slots beyond what the payload reaches
                // keep -1.
                Tilemap.tuongsap = new byte[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
                while (message.reader().available() > 0) {
                    Char b = new Char();
                    b.userID = message.reader().readInt();
                    b.name = message.reader().readUTF();
                    b.dir = message.reader().readByte();
                    b.leg = message.reader().readByte();
                    b.body = message.reader().readByte();
                    b.hair = message.reader().readByte();
                    b.glasses = message.reader().readByte();
                    b.checkData();
                    b.gender =message.reader().readByte();
                    byte k =message.reader().readByte();
                    // with ck set, two characters share one slot; only the even one sets it
                    if(!ck){
                        if(i>=0 && i<Tilemap.tuongsap.length)
                            Tilemap.tuongsap[i]=k;
                    }
                    else{
                        if(i%2==0 && i>=0 && i/2<Tilemap.tuongsap.length){
                            Tilemap.tuongsap[i/2]=k;
                        }
                    }
                    b.lv = message.reader().readShort();
                    // y is fixed at 162. Without ck entries sit 96 pixels apart from x=120, so i=2
                    // gives 312. With ck the pair in column i/2 sits at 108 or 132 plus 96 per
                    // column, so i=3 gives 96+132=228.
                    b.y = 162; 
                    if(!ck)
                        b.x = 24 * 4 * i + 120 ; 
                    else{
                        if(i%2==0){
                            b.x = 24 * 4 * (i/2)+ 108 ; 
                        }
                        else
                            b.x = 24 * 4 * (i/2) + 132; 
                    }
                    b.act = 20; 
                    i++;
                    // i is cast back to byte, so after 127 it wraps to -128 and the i>=0 checks
                    // above stop writing tuongsap from then on.
                    i= (byte) i;
                    GameScr.vChar.addElement(b);
                    GameScr.vObj.addElement(b);
                }
                break;
            case 2:
                // Looks through vObj for a Char, other than Char.gI(), with this user id and reads
                // its four clothing bytes. If none matches, those bytes are left unread.
                int usID=message.reader().readInt();
                for (int i1 = 0; i1 < GameScr.vObj.size(); i1++) {
                    if (((Obj) GameScr.vObj.elementAt(i1)).typeObj == Obj.TYPE_CHAR)
                    {
                        Char a=(Char) GameScr.vObj.elementAt(i1);
                        if(a!=Char.gI() && a.userID==usID)
                        {
                            a.leg =message.reader().readByte();
                            a.body =message.reader().readByte();
                            a.hair =message.reader().readByte();
                            a.glasses =message.reader().readByte();
                            a.checkData();
                            break;
                        }
                    }
                }
                GameCanvas.endDlg();
                break;
        }
    }
   
    private void osin(  Message message) throws Exception {
        // Sub-codes 0 to 13 each manage one part of the CharOsin entries: offers, the hired list,
        // contract and task flags, clothing and item slots, and the tuidoOsin array.
        byte newServer = message.reader().readByte();
        switch (newServer) {
            case 0:
                // Offer list: each entry becomes a CharOsin holding only terms (type, price, price
                // kind, work time, task count and the sk range); GameScr.vOsin is replaced and the
                // hire screen opens.
                byte size= message.reader().readByte();
                GameScr.vOsin= new Vector<>();
                for(int i=0;i<size;i++){
                    CharOsin a=new CharOsin();                   
                    a.typeOsin=message.reader().readUTF();
                    a.priceOsin=message.reader().readInt();
                    a.typeGia=message.reader().readByte();
                    a.timeWork=message.reader().readByte();
                    a.numTask=message.reader().readByte();
                    a.skMin=message.reader().readByte();
                    a.skMax=message.reader().readByte();
                    a.act=8;
                    GameScr.vOsin.addElement(a);
                }
                GameCanvas.endDlg();
                GameScr.gI().loadScrThongTinThueOsin();        
                break;
            case 1:
                // Hired list: GameScr.vOsin is replaced before the count is read, and each
                // CharOsin is also added to vObj.
                GameScr.vOsin= new Vector<>();
                byte size2= message.reader().readByte();
                for(int i=0;i<size2;i++){
                    // indexToDo is drawn before any field is read, one Util.random(-1,6) value per
                    // entry, and stored into indexToado at the end.
                    int indexToDo=Util.random(-1,6);
                    CharOsin a=new CharOsin();
                    a.idOsin=message.reader().readInt();
                    a.name=message.reader().readUTF();
                    a.gender=message.reader().readByte();
                    a.sk=message.reader().readByte();
                    // A positive sk sets issuckhoe; isdoanVatNuoi, isTuiDoDay and isConnect then
                    // start from fixed defaults regardless of the payload.
                    if(a.sk>0) a.issuckhoe=true;    
                    a.isdoanVatNuoi=true;
                    a.isTuiDoDay=false;
                    a.isConnect=true;
                    a.skMax=message.reader().readByte();
                    a.isthoihan=message.reader().readBoolean();
                    // sizetask is a length-prefixed byte array, and setCongViec is called right
                    // after it is filled.
                    a.sizetask= new byte[message.reader().readByte()];
                    for(int j=0;j<a.sizetask.length;j++)
                        a.sizetask[j]=message.reader().readByte();
                    a.setCongViec();
                    a.leg=message.reader().readByte();
                    a.body=message.reader().readByte();
                    a.hair=message.reader().readByte();
                    a.glasses=message.reader().readByte();
                    a.checkData();
                    a.setAct((byte)8);
                    a.isFNAction=true;
                    a.dir=2;
                    // x equals xTo and y equals yTo so each entry starts standing at a random spot
                    // in 30..360 by 312..696.
                    a.x=a.xTo= Util.random(30,360);
                    a.y=a.yTo=Util.random(312,696);
                    a.indexToado=indexToDo;
                    GameScr.vOsin.addElement(a);                   
                    GameScr.vObj.addElement(a);
                }                
                // isOsin is raised only when at least one entry arrived and Tilemap.mapID is 0.
                if(size2>0 && Tilemap.mapID==0)
                    GameScr.gI().isOsin=true;              
                break;
            case 2:
                // Case 2 clears isthoihan for the given id and does nothing when the id is
                // unknown.
                CharOsin a1=GameScr.findCharOsin(message.reader().readInt());
                if(a1!=null)
                    a1.isthoihan=false;
                GameCanvas.endDlg();
                break;
            case 3:
                // Case 3 removes the found CharOsin from both GameScr.vOsin and vObj.
                CharOsin a2=GameScr.findCharOsin(message.reader().readInt());
                GameScr.vOsin.removeElement(a2);
                GameScr.vObj.removeElement(a2);
                GameCanvas.endDlg();
                break;
            case 4:
                CharOsin a3=GameScr.findCharOsin(message.reader().readInt());
                // Case 4 overwrites sizetask in place, so exactly sizetask.length bytes are read,
                // then setCongViec rebuilds the list and isWorking is set.
                for(byte i=0;i<a3.sizetask.length;i++)
                    a3.sizetask[i]=(byte)message.reader().readByte();
                a3.setCongViec();
                a3.isWorking=true;
                GameCanvas.endDlg();
                break;
            case 5:
                // Case 5 builds four domacOsin slots and two itemsOsin slots, each preceded by a
                // marker byte, then opens the screen.
                GameScr.itemsOsin=new MortherItems[2];
                GameScr.domacOsin= new Quanao[4];
                GameScr.gI().ID=message.reader().readInt();
                // sk is written straight onto the CharOsin found for the id just stored in
                // GameScr.gI().ID.
                GameScr.findCharOsin(GameScr.gI().ID).sk=message.reader().readByte();
                for(byte i=0;i<4;i++){
                    byte isTrong=message.reader().readByte();
                    // Marker 0 means a full Quanao record follows and -1 means an empty slot. Any
                    // other marker reads nothing more and leaves that slot null.
                    if(isTrong==0){
                        GameScr.domacOsin[i]= new Quanao(message.reader().readShort(),message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),
                        message.reader().readUTF(),message.reader().readShort(),message.reader().readByte(),message.reader().readBoolean());   
                        GameScr.domacOsin[i].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,i);
                    }
                    else if(isTrong==-1)
                    {
                        GameScr.domacOsin[i]= new Quanao();   
                        GameScr.domacOsin[i].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,i);
                    }
                }
                // The first item marker is the item type: 4 Items, 2 Monan, 3 Nongsan, 6 ICa, -1
                // empty; each type reads its own fields in its constructor's order.
                byte isTrong=message.reader().readByte();
                if(isTrong==4){
                    GameScr.itemsOsin[0]= new Items(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readUTF(),
                        message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                }
                else if(isTrong==2){
                    GameScr.itemsOsin[0]= new  Monan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                }
                else if(isTrong==3){
                    GameScr.itemsOsin[0]= new  Nongsan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean());   
                }
                else if(isTrong==6){
                    GameScr.itemsOsin[0]=new ICa(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                }
                else if(isTrong==-1)
                {
                    GameScr.itemsOsin[0]= new Items();
                }
                GameScr.itemsOsin[0].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,4);
                // The second item slot only understands type 4 or -1; any other marker reads
                // nothing more for it.
                byte isTrong2=message.reader().readByte();
                if(isTrong2==4){
                    GameScr.itemsOsin[1]= new Items(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readUTF(),
                        message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                }
                else if(isTrong2==-1)
                {
                    GameScr.itemsOsin[1]= new Items();
                }
                GameScr.itemsOsin[1].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,5);
                GameCanvas.endDlg();
                GameScr.gI().loadScrChoAnMacDoOsin();
                break;
            case 6: {
                // slots 0-3 are clothes, slots 4 and up map to itemsOsin[pos-4]
                byte pos =message.reader().readByte();
                byte ID_typeItem =message.reader().readByte();
                // An empty marker (-1) clears a clothing slot when pos is 0..3 and an item slot
                // otherwise; for example pos 5 with -1 resets itemsOsin[1].
                boolean isQuanao = ID_typeItem==0 || (ID_typeItem==-1 && pos<=3);
                MortherItems[] slots = isQuanao ? GameScr.domacOsin : GameScr.itemsOsin;
                int slot = isQuanao ? pos : pos-4;
                // Positions outside the chosen array close the dialog and leave the rest of the
                // payload unread.
                if(slots==null || slot<0 || slot>=slots.length){
                    GameCanvas.endDlg();
                    break;
                }
                if(ID_typeItem==-1){
                    if(pos>3) GameScr.itemsOsin[pos-4].reset();
                    else GameScr.domacOsin[pos].reset();
                }
                else if(ID_typeItem==0){
                    GameScr.domacOsin[pos]= new Quanao(message.reader().readShort(),message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),
                        message.reader().readUTF(),message.reader().readShort(),message.reader().readByte(),message.reader().readBoolean());   
                    GameScr.domacOsin[pos].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                }
                else if(ID_typeItem==4){
                    GameScr.itemsOsin[pos-4]= new Items(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readUTF(),
                        message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                    GameScr.itemsOsin[pos-4].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                }
                else if(ID_typeItem==2){
                    GameScr.itemsOsin[pos-4]= new Monan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                    GameScr.itemsOsin[pos-4].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                }
                else if(ID_typeItem==6){
                    GameScr.itemsOsin[pos-4]=new ICa(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                    GameScr.itemsOsin[pos-4].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                }
                else if(ID_typeItem==3){
                    GameScr.itemsOsin[pos-4]= new Nongsan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),
                        message.reader().readByte(),message.reader().readBoolean());   
                    GameScr.itemsOsin[pos-4].setXY(2,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                } 
                GameCanvas.endDlg();
                break;
            }
            case 7:
                // Notice codes: 1 means isTuiDoDay, shown with a fixed chat line; other
                // non-negative values clear that entry in dolisttask; -1, -2 and -3 change
                // issuckhoe, isthoihan and isdoanVatNuoi.
                CharOsin a5=GameScr.findCharOsin(message.reader().readInt());
                byte typeThongbao=message.reader().readByte();
                if(typeThongbao>-1){
                    if(typeThongbao==1){
                        a5.startChat(Res.testosin[3]);
                        a5.isTuiDoDay=true;
                        a5.isConnect=false;
                    }
                    else if(typeThongbao<a5.dolisttask.length) a5.dolisttask[typeThongbao]=false;
                    
                }
                else{
                    if(typeThongbao==-1){
                        a5.issuckhoe=false;
                    }
                    else if(typeThongbao==-2){
                        a5.isthoihan=true;
                    }
                    else if(typeThongbao==-3){
                        a5.isdoanVatNuoi=false;
                    }
                }
                break;
            case 8:
                // Case 8 sets sk to the sent value and marks the entry healthy and working.
                CharOsin osin1=GameScr.findCharOsin(message.reader().readInt());
                osin1.sk=message.reader().readByte();
                osin1.issuckhoe=true;
                osin1.isWorking=true;
                break;  
            case 9:                
                // Case 9: value 1 clears isTuiDoDay and restores isConnect; any other valid index
                // marks that dolisttask entry true and re-checks checkCongViecOsin kinds 4 and 5.
                int id=message.reader().readInt();
                byte usedTuido=message.reader().readByte();
                CharOsin osin2=GameScr.findCharOsin(id);
                if(usedTuido==1){
                    osin2.isTuiDoDay=false;
                    osin2.isConnect=true;
                }
                else if(usedTuido>=0 && usedTuido<osin2.dolisttask.length){
                    osin2.dolisttask[usedTuido]=true;
                    osin2.isdoanVatNuoi=true;
                    GameScr.gI().checkCongViecOsin((byte)4);
                    GameScr.gI().checkCongViecOsin((byte)5);
                }
                break;
            case 10:
                // Case 10 rebuilds tuidoOsin from sizeTuido, fills it from the payload and opens
                // the kho screen of the CharOsin.
                CharOsin a4=GameScr.findCharOsin(message.reader().readInt());
                a4.sizeTuido=message.reader().readByte();             
                // one extra slot while the bag can still grow
                if(a4.sizeTuido<GameScr.maxTuido)
                    GameScr.tuidoOsin= new MortherItems[Math.max(0,a4.sizeTuido+1)];  
                else
                    GameScr.tuidoOsin= new MortherItems[Math.max(0,a4.sizeTuido)];
                // Every slot starts as an empty Quanao and is replaced only where a record names
                // it; records of an unknown type keep the placeholder but still reposition it.
                for(byte i=0;i<GameScr.tuidoOsin.length;i++){
                    GameScr.tuidoOsin[i]= new Quanao();
                    GameScr.tuidoOsin[i].setXY(7,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,i);
                }
                while (message.reader().available() > 0) {
                    byte pos =message.reader().readByte();
                    byte ID_typeItem =message.reader().readByte();
                    MortherItems item = null;
                    if(ID_typeItem==0){
                        item= new Quanao(message.reader().readShort(),message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),
                        message.reader().readUTF(),message.reader().readShort(),message.reader().readByte(),message.reader().readBoolean());   
                    }
                    else if(ID_typeItem==1){
                        item= new Hatgiong(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),
                        message.reader().readShort(),message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean());   
                    }
                    else if(ID_typeItem==4){
                        Items it= new Items(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readByte(),message.reader().readUTF(),
                        message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                        it.hsd=message.reader().readShort();
                        item=it;
                    }
                    else if(ID_typeItem==2){
                        item= new Monan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));   
                    }
                    else if(ID_typeItem==6){
                        item=new ICa(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean(),Util.readImg(message));
                    }
                    else if(ID_typeItem==3){
                        item= new Nongsan(message.reader().readShort(),
                        message.reader().readUTF(),message.reader().readUTF(),message.reader().readByte(),message.reader().readByte(),message.reader().readBoolean());   
                    }
                    // Positions outside the array are read and dropped, so the stream stays
                    // aligned for the next record.
                    if(pos>=0 && pos<GameScr.tuidoOsin.length){
                        if(item!=null) GameScr.tuidoOsin[pos]=item;
                        GameScr.tuidoOsin[pos].setXY(7,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,pos);
                    }
                }
                GameScr.initScroll(GameScr.tuidoOsin.length,2);
                GameScr.gI().loadscrKhoOsin();
                GameCanvas.endDlg();
                break;
            case 11:
                // Case 11 sets a slot's soluong, or resets the slot when the new count is 0;
                // out-of-range positions are ignored.
                byte pos1 =message.reader().readByte();
                byte slthem =message.reader().readByte();
                if(pos1<0 || pos1>=GameScr.tuidoOsin.length)
                    break;
                if(slthem==0){
                    GameScr.tuidoOsin[pos1].reset();
                }
                else GameScr.tuidoOsin[pos1].soluong=slthem;
                break;
            case 12:
                // Case 12 grows tuidoOsin: every slot but the last is kept, and new empty Hatgiong
                // slots fill the rest. Old length 6 with sizeTuido 7 and maxTuido 10 gives 8
                // slots, with slots 0..4 kept and 5..7 new.
                CharOsin a6=GameScr.findCharOsin(message.reader().readInt());
                a6.sizeTuido=message.reader().readByte();
                int sizetuidOsinOld=GameScr.tuidoOsin.length-1;
                MortherItems[] temp=new MortherItems[sizetuidOsinOld];      
                for(byte i=0;i<GameScr.tuidoOsin.length-1;i++){
                    temp[i]=GameScr.tuidoOsin[i];
                }
                if(a6.sizeTuido<GameScr.maxTuido)
                    GameScr.tuidoOsin= new MortherItems[Math.max(0,a6.sizeTuido+1)];  
                else
                    GameScr.tuidoOsin= new MortherItems[Math.max(0,a6.sizeTuido)];
                for(byte i=0;i<GameScr.tuidoOsin.length;i++){
                    if(i<sizetuidOsinOld) GameScr.tuidoOsin[i]=temp[i];
                    else  GameScr.tuidoOsin[i]= new Hatgiong();
                    GameScr.tuidoOsin[i].setXY(7,GameScr.xDefaultScr+16,GameScr.yDefaultScr+25,i);
                }
                System.gc();
                GameScr.initScroll(GameScr.tuidoOsin.length,2);
                // Selection and scroll move to the new last slot so it is visible.
                GameScr.indexSelectScr=GameScr.tuidoOsin.length-1;
                Scroll.scroll(GameScr.indexSelectScr);
                GameCanvas.endDlg();
                break;
            case 13:
                // Case 13 lowers sk by one and calls doThuhoach on the named dattrong entry with
                // the short and byte that follow; for an invalid index those two fields stay
                // unread.
                CharOsin a7=GameScr.findCharOsin(message.reader().readInt());
                a7.sk-=1;
                a7.isConnect=true;
                byte toado=message.reader().readByte();
                if(toado>=0 && toado<Tilemap.dattrong.length)
                    Tilemap.dattrong[toado].caytrong.doThuhoach(message.reader().readShort(),message.reader().readByte(),toado);
                GameCanvas.endDlg();
                break;
        }
    }
    private void loveInbox( Message message) throws Exception {
        // Sub-code 0 opens the registration screen with an id and a text; 1 loads the candidate
        // list into GameScr.vCharList.
        byte newServer = message.reader().readByte();
        switch (newServer) {
            case 0:
                int id=message.reader().readInt();
                String t=message.reader().readUTF();
                GameScr.gI().loadScrDangKyThongTinGhepDoi(id,t);
                break;
            case 1:
                // The list is cleared, then the refresh cost byte and remaining minutes short are
                // stored before the entries are read.
                if(GameScr.vCharList.size()>0) GameScr.vCharList.removeAllElements();
                GameScr.dinaRefeshdating=message.reader().readByte();
                GameScr.timeRemainRefeshInMin=message.reader().readShort();
                byte s=message.reader().readByte();
                for(int i=0;i<s;i++){
                    Char a=new Char();
                    a.userID=message.reader().readInt();
                    a.name=message.reader().readUTF();
                    a.lv=message.reader().readShort();
                    a.des=message.reader().readUTF();
                    a.age=message.reader().readInt();
                    a.isVip=message.reader().readBoolean();
                    a.leg=message.reader().readByte();
                    a.body=message.reader().readByte();
                    a.hair=message.reader().readByte();
                    a.glasses=message.reader().readByte();
                    a.checkData();    
                    // listed partners are of the opposite gender
                    if(Char.gI().gender==0)
                        a.gender=1;
                    else    a.gender=0;
                    GameScr.vCharList.addElement(a);
                }
                GameScr.gI().loadScrListDangkyghepdoi();
                break;
        }
    }

    private void wedding(Message m) throws Exception {
        // Sub-code 1 opens the wedding screen with both sides accepted, 2 records one side's
        // answer, 3 sets isFinishMarry.
        switch (m.reader().readByte()) {
            case 1: {
                // Chấp nhận Cưới
                Char.isAgreeMarry = true;
                // loadScrWedding runs after isAgreeMarry is set and before the accept flags and
                // ids are reset to their start values.
                GameScr.gI().loadScrWedding();
                Char.isAcceptBride = true;
                Char.isAcceptGroom = true;
                Char.gI().acceptBrideID = -1;
                Char.gI().acceptGroomID = -1;
            }
                break;
            case 2: {
                //set ID accept
                int brideGroomID = m.reader().readInt();
                // The answer boolean is only read when the id matches brideID or groomID, so an id
                // matching neither leaves it in the stream.
                if (brideGroomID == Char.gI().brideID) {
                    Char.gI().acceptBrideID = brideGroomID;
                    Char.isAcceptBride = m.reader().readBoolean();
                }
                if (brideGroomID == Char.gI().groomID) {
                    Char.gI().acceptGroomID = brideGroomID;
                    Char.isAcceptGroom = m.reader().readBoolean();
                }
                // If either side has declined, the marriage flags reset and the heart animation
                // restarts from frame 0.
                if (!Char.isAcceptBride || !Char.isAcceptGroom) {
                    GameCanvas.endDlg();
                    Char.isStartMarry = false;
                    Char.isAgreeMarry = false;
                    Char.isFinishMarry = false;
                    GameScr.gI().indexfrmHeart = 0;
                    GameScr.gI().checkLocationBrideGroomWithHeart();
                }
            }
                break;
            case 3:
                //finish marry
                Char.isFinishMarry = m.reader().readBoolean();
                break;
        }
    }

    private void duangua(Message m) throws Exception {
        // Sub-code 0 enters map 10 and sets up the tfCuoc fields, 1 refreshes the amounts, 2
        // delivers the Nguadua stages and the outcome.
        switch (m.reader().readByte()) {
            case 0:
                GameCanvas.endDlg();
                // changeMapDuangua runs first, before any tfCuoc field is built.
                gI().changeMapDuangua();
                GameScr.indexPhanScr = -1;
                GameScr.gI().tfCuoc = new TField[Res.ngua.length];
                GameScr.gI().contentEvent = new String[Res.ngua.length + 1];
                // One numeric TField per entry of Res.ngua, at most 3 characters, stacked 28
                // pixels apart from 55 below the panel top; field 2 sits at yDefaultScr+111.
                for (int i = GameScr.gI().tfCuoc.length - 1; i >= 0; i--) {
                    GameScr.gI().tfCuoc[i] = new TField();
                    GameScr.gI().tfCuoc[i].width = 40;
                    GameScr.gI().tfCuoc[i].height = 20;
                    GameScr.gI().tfCuoc[i].setMaxTextLenght(3);
                    GameScr.gI().tfCuoc[i].x = GameScr.xDefaultScr + 120;
                    GameScr.gI().tfCuoc[i].y = GameScr.yDefaultScr + 55 + i * 28;
                    GameScr.gI().tfCuoc[i].setText("0");
                    GameScr.gI().tfCuoc[i].setInputType(1);
                }
                GameScr.timeDatCuoc = m.reader().readShort();
                GameScr.diemCH = m.reader().readShort();
                // Exactly six Nguadua are read; each id indexes Res.ngua, and entry i is drawn at
                // x=72, y=12+(i+6)*24, so entry 0 sits at y=156.
                GameScr.gI().ngua = new Nguadua[6];
                for (byte i = 0; i < 6; i++) {
                    byte idWar = m.reader().readByte();
                    GameScr.gI().ngua[i] = new Nguadua(idWar, Res.ngua[idWar]);
                    GameScr.gI().ngua[i].x = 72;
                    GameScr.gI().ngua[i].y = 12 + (i + 6) * 24;
                }
                GameScr.idTreoban = new int[6];
                // When bytes remain, six pairs fill idTreoban and contentEvent; otherwise both
                // default to zero.
                if (m.reader().available() > 0) {
                    for (byte i = 0; i < 6; i++) {
                        GameScr.idTreoban[i] = m.reader().readByte();
                        GameScr.gI().contentEvent[i] = "" + m.reader().readByte();
                    }
                } else {
                    for (byte i = 0; i < 6; i++) {
                        GameScr.idTreoban[i] = 0;
                        GameScr.gI().contentEvent[i] = "0";
                    }
                }
                GameScr.gI().loadScrDuaNgua();
                break;

            case 1:
                GameCanvas.endDlg();
                for (byte i = 0; i < 6; i++) {
                    GameScr.gI().contentEvent[i] = "" + m.reader().readByte();
                    GameScr.gI().tfCuoc[i].setText("0");
                }
                break;
            case 2:
                // Case 2: sumChang stages per entry. Stages before startChang stay 0, and each
                // entry starts at its own startChang position.
                Nguadua.sumChang = m.reader().readByte();
                byte startChang = m.reader().readByte();
                for (byte i = 0; i < 6; i++) {
                    GameScr.gI().ngua[i].chang = new int[Nguadua.sumChang];
                    GameScr.gI().ngua[i].v = new byte[Nguadua.sumChang];
                    GameScr.gI().ngua[i].indexChang = (byte) (startChang + 1);
                    for (int j = startChang; j < Nguadua.sumChang; j++) {
                        GameScr.gI().ngua[i].chang[j] = m.reader().readInt();
                        GameScr.gI().ngua[i].v[j] = m.reader().readByte();
                    }
                    // Nguadua.end keeps the largest final stage position seen across the six
                    // entries.
                    if (Nguadua.end < GameScr.gI().ngua[i].chang[Nguadua.sumChang - 1])
                        Nguadua.end = GameScr.gI().ngua[i].chang[Nguadua.sumChang - 1];
                    GameScr.gI().ngua[i].x = GameScr.gI().ngua[i].chang[startChang];
                    GameScr.gI().ngua[i].y = (i + 6) * 24 + 12;
                }
                GameScr.gI().setScrDuaNgua(2);

                //Kết quả
                byte indexATM = m.reader().readByte();
                // indexATM picks the winning id. The amount stored for it in contentEvent is read
                // before contentEvent is replaced by the Res.thangduangua labels.
                int totalMoney = ConvertUtil.toInt(GameScr.gI().contentEvent[indexATM]);

                GameScr.gI().contentEvent = new String[]{
                        Res.thangduangua[0],
                        Res.thangduangua[1],
                        Res.thangduangua[2],
                        Res.thangduangua[3],
                        Res.thangduangua[4],
                        Res.thangduangua[5]};
                for (byte i = 0; i < 6; i++) {
                    if (GameScr.gI().ngua[i].ID == indexATM) {
                        GameScr.gI().contentEvent[0] += GameScr.gI().ngua[i].name;
                        break;
                    }
                }
                // Labels get the winner's name, its idTreoban value, the amount and their product;
                // an amount of 10 with idTreoban 3 shows 30.
                GameScr.gI().contentEvent[1] += GameScr.idTreoban[indexATM];
                GameScr.gI().contentEvent[2] += totalMoney;
                GameScr.gI().contentEvent[3] += totalMoney * GameScr.idTreoban[indexATM];
                GameScr.timeDatCuoc = m.reader().readShort();
                for (byte i = 0; i < 6; i++)
                    GameScr.idTreoban[i] = m.reader().readByte();
                //di chuyển màn hình theo con ngựa về
                GameScr.cmtoX = GameScr.gI().ngua[2].x - GameScr.hw;
                GameScr.cmtoY = GameScr.gI().ngua[2].y - GameScr.hh;
                break;
        }
    }

    /**
     * The payload is not read; the dialog closes and the password screen for kho opens.
     */
    private void doiMKKho(Message m) throws Exception {
        GameCanvas.endDlg();
        GameScr.gI().loadScrDoiMKKho();
    }

    private void khoFam(Message m) throws Exception {
        // Sub-code 0 grows kho, 1 loads it, 2 and 3 only close the dialog, 4 updates columns, 5
        // clears the entry with a given id.
        switch (m.reader().readByte()) {
            case 0:
                GameCanvas.endDlg();
                // idTreoban is copied and new columns padded with -1; old length 4 and sizeCol 6
                // give {a,b,c,d,-1,-1}.
                int length = GameScr.idTreoban.length;
                int[] ar = new int[length];
                for (byte i = 0; i < length; i++)
                    ar[i] = GameScr.idTreoban[i];
                byte sizeCol = m.reader().readByte();
                GameScr.idTreoban = new int[sizeCol];
                for (byte i = 0; i < sizeCol; i++) {
                    if (i < length)
                        GameScr.idTreoban[i] = ar[i];
                    else
                        GameScr.idTreoban[i] = -1;
                }

                // kho drops its last slot, then gets one extra empty slot only when chucvuFam of
                // Char.gI() is 2 and sizeCol is below maxKho.
                int size = GameScr.kho.length - 1;
                MortherItems[] ai = new MortherItems[size];
                for (byte i = 0; i < GameScr.kho.length - 1; i++)
                    ai[i] = GameScr.kho[i];

                if (Char.gI().chucvuFam == 2 && sizeCol < GameScr.maxKho)
                    GameScr.kho = new MortherItems[sizeCol + 1];
                else
                    GameScr.kho = new MortherItems[sizeCol];

                for (byte i = 0; i < GameScr.kho.length; i++) {
                    if (i < size)
                        GameScr.kho[i] = ai[i];
                    else
                        GameScr.kho[i] = new Hatgiong();
                    GameScr.kho[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }
                System.gc();
                GameScr.initScroll(GameScr.kho.length, 2);

                GameScr.indexSelectScr = GameScr.kho.length - 1;
                Scroll.scroll(GameScr.indexSelectScr);
                break;

            case 1:
                GameCanvas.endDlg();
                GameScr.diemCH = m.reader().readInt();
                GameScr.maxKho = m.reader().readByte();
                byte sizeKho = m.reader().readByte();
                GameScr.idTreoban = new int[sizeKho];
                // Case 1 sizes kho the same way, fills it with empty Quanao, then reads entries
                // until the reader is empty.
                if (sizeKho < GameScr.maxKho && Char.gI().chucvuFam == 2)
                    GameScr.kho = new MortherItems[sizeKho + 1];
                else
                    GameScr.kho = new MortherItems[sizeKho];

                for (byte i = 0; i < GameScr.kho.length; i++) {
                    GameScr.kho[i] = new Quanao();
                    GameScr.kho[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }

                while (m.reader().available() > 0) {
                    byte j = m.reader().readByte();
                    byte typeIt = m.reader().readByte();
                    //type it
                    //0: quần áo
                    //1: hạt giống
                    //2: món ăn
                    //3: nongsan
                    //4: items
                    //6: cá

                    GameScr.idTreoban[j] = -1;
                    // After the column and type, an int id for idTreoban and a price follow, then
                    // the fields of that type.
                    GameScr.idTreoban[j] = m.reader().readInt();
                    int gia = m.reader().readInt();
                    switch (typeIt) {
                        case 0: {
                            //Quần áo
                            GameScr.kho[j] = new Quanao(m.reader().readShort(),
                                    m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readByte(),
                                    m.reader().readUTF(), m.reader().readShort(),
                                    m.reader().readByte(), m.reader().readBoolean());
                        }
                        break;
                        case 1: {
                            //Hạt giống
                            GameScr.kho[j] = new Hatgiong(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readByte(),
                                    m.reader().readUTF(), m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readShort(), m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean());
                        }
                        break;
                        case 2: {
                            // Mon An
                            GameScr.kho[j] = new Monan(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readBoolean(), Util.readImg(m));
                        }
                        break;
                        case 3: {
                            //Nong San
                            GameScr.kho[j] = new Nongsan(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readBoolean());
                        }
                        break;
                        case 4: {
                            //Items an mac
                            GameScr.kho[j] = new Items(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
                            ((Items) GameScr.kho[j]).hsd = m.reader().readShort();
                        }
                        break;
                        case 6: {
                            //Cá
                            GameScr.kho[j] = new ICa(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
                        }
                        break;
                    }
                    // Every entry gets typeGia 2 and the price read before its fields.
                    GameScr.kho[j].typeGia = 2;
                    GameScr.kho[j].gia = gia;
                    GameScr.kho[j].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, j);

                }
                GameScr.initScroll(GameScr.kho.length, 2);
                break;
            case 2:
                GameCanvas.endDlg();
                break;
            case 3:
                GameCanvas.endDlg();
                break;

            case 4:
                while (m.reader().available() > 0) {
                    byte column = m.reader().readByte();
                    byte typeIt = m.reader().readByte();
                    // Type -1 clears the column and its id and no further fields follow for it.
                    if (typeIt == -1) {
                        GameScr.kho[column].reset();
                        GameScr.idTreoban[column] = -1;
                        continue;
                    }
                    GameScr.idTreoban[column] = m.reader().readInt();
                    int gia = m.reader().readInt();
                    //type it
                    //0: quần áo
                    //1: hạt giống
                    //2: món ăn
                    //3: nongsan
                    //4: items
                    //6: cá
                    switch (typeIt) {
                        case 0: {
                            //Quần áo
                            GameScr.kho[column] = new Quanao(m.reader().readShort(),
                                    m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readByte(),
                                    m.reader().readUTF(), m.reader().readShort(),
                                    m.reader().readByte(), m.reader().readBoolean());
                        }
                        break;
                        case 1: {
                            //Hạt giống
                            GameScr.kho[column] = new Hatgiong(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readByte(),
                                    m.reader().readUTF(), m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readShort(), m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean());
                        }
                        break;
                        case 2: {
                            // Mon An
                            GameScr.kho[column] = new Monan(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readBoolean(), Util.readImg(m));
                        }
                        break;
                        case 3: {
                            //Nong San
                            GameScr.kho[column] = new Nongsan(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(),
                                    m.reader().readBoolean());
                        }
                        break;
                        case 4: {
                            //Items an mac
                            GameScr.kho[column] = new Items(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readByte(), m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));

                            ((Items) GameScr.kho[column]).hsd = m.reader().readShort();
                        }
                        break;
                        case 6: {
                            //Cá
                            GameScr.kho[column] = new ICa(m.reader().readShort(), m.reader().readUTF(),
                                    m.reader().readUTF(),
                                    m.reader().readByte(),
                                    m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
                        }
                        break;
                    }
                    GameScr.kho[column].typeGia = 2;
                    GameScr.kho[column].gia = gia;
                    GameScr.kho[column].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, column);
                }
                break;
            case 5: {
                GameCanvas.endDlg();
                int id = m.reader().readInt();
                // Clears the first column whose id matches and sets the left command to null; an
                // id that is not found changes nothing.
                for (byte i = 0; i < GameScr.idTreoban.length; i++) {
                    if (GameScr.idTreoban[i] == id) {
                        GameScr.kho[i].reset();
                        GameScr.gI().left = null;
                        break;
                    }
                }
            }
            break;
        }
    }

    private void fam(Message m) throws Exception {
        // The dialog closes before the sub-code is read, so every case below runs with no wait
        // dialog showing.
        GameCanvas.endDlg();
        switch (m.reader().readByte()) {
            case 0:
                // With bytes present, one Char gets its family name, icon and rank; with none, the
                // create screen opens.
                if (m.reader().available() > 0) {
                    Char c = GameScr.findChar(m.reader().readInt());
                    if (c != null) {
                        c.nameFam = m.reader().readUTF();
                        c.IconFam = m.reader().readByte();
                        c.chucvuFam = m.reader().readByte();
                    }

                    // The OK dialog appears only when the Char found is Char.gI() and its rank is
                    // now 2.
                    if (c == Char.gI() && c.chucvuFam == 2) {
                        GameCanvas.startOKDlg("Chúc mừng bạn đã tạo FAM thành công");
                    }
                } else {
                    GameScr.gI().loadScrTaoFam();
                }
                break;
            case 1: {
                //Load danh sách FAM
                GameScr.vTop = new Vector<>();
                while (m.reader().available() > 0) {
                    GameScr.vTop.addElement(new Friend(m.reader().readInt(),
                            m.reader().readUTF(), (byte) 0,
                            m.reader().readByte()));
                }
                GameScr.gI().loadScrTimFam();
            }
            break;
            case 2: {
                //Load danh sách thành viên FAm
                GameScr.vTop = new Vector<>();
                // The byte is kept as text, then prefixed with the member count, so 12 members and
                // a byte of 30 show "12/30".
                GameScr.nameShop = "" + m.reader().readByte();
                GameScr.diemCH = m.reader().readInt();
                while (m.reader().available() > 0) {
                    GameScr.vTop.addElement(new Fam(m.reader().readUTF(),
                            m.reader().readInt(), m.reader().readByte(), m.reader().readByte(),
                            m.reader().readBoolean(), m.reader().readBoolean(),
                            m.reader().readInt(), m.reader().readInt()));
                }
                GameScr.nameShop = GameScr.vTop.size() + "/" + GameScr.nameShop;
                GameScr.gI().loadScrQuanlyFam();
            }
            break;
            case 3: {
                //remove thành viên fam
                int idRemove = m.reader().readInt();
                for (int i = 0; i < GameScr.vTop.size(); i++) {
                    Fam fam = (Fam) GameScr.vTop.elementAt(i);
                    if (fam.userID == idRemove) {
                        GameScr.vTop.removeElementAt(i);
                        break;
                    }
                }
                // When the removed member was at or past the end, the selection moves back to the
                // last one.
                if (GameScr.indexSelectScr >= GameScr.vTop.size()) {
                    GameScr.indexSelectScr = GameScr.vTop.size() - 1;
                }
            }
            break;
            case 4: {
                //Sửa quyền thành viên
                int idUser = m.reader().readInt();
                for (int i = 0; i < GameScr.vTop.size(); i++) {
                    Fam fam = (Fam) GameScr.vTop.elementAt(i);
                    if (fam.userID == idUser) {
                        fam.chat = m.reader().readBoolean();
                        fam.chucvu = m.reader().readByte();
                        break;
                    }
                }
            }
            break;

            case 5: {
                //Xem thong bao trong menu Thông báo
                if (m.reader().available() > 0) {
                    // The text is wrapped at 140 pixels; Msg entries are read only when this text
                    // is present.
                    GameScr.gI().contentEvent = BitmapFont.m_bmNormalFont.splitFontBStrInLine(m.reader().readUTF(), 140);
                    //load message
                    GameScr.vTop = new Vector<>();
                    while (m.reader().available() > 0) {
                        GameScr.vTop.addElement(new Msg(m.reader().readInt(), m.reader().readUTF()));
                    }
                }
                GameScr.gI().loadScrThongbaoFam();
            }
            break;
            case 7: {
                //bang tin thành viên Fam
                //set bang tin
                GameScr.gI().contentEvent = BitmapFont.m_bmNormalFont.splitFontBStrInLine(m.reader().readUTF(), 140);
                GameScr.gI().loadScrThongbaoFam();
            }
            break;
            case 8: {
                //Set cây tập thể
                short idTree = m.reader().readShort();
                short TypeOld = m.reader().readShort();
                short TypeNew = m.reader().readShort();
                // Replaces the first tree in mapTree whose id matches TypeOld or idTree with
                // TypeNew, loading its image when none is cached.
                for (int i = 0; i < Tilemap.mapTree.size(); i++) {
                    Tree tree = (Tree) Tilemap.mapTree.elementAt(i);
                    if (tree.treeID != TypeOld && tree.treeID != idTree) {
                        continue;
                    }
                    tree.treeID = TypeNew;
                    if (tree.treeID < 200 && Tree.imgTree[TypeNew] == null) {
                        FilePack pk = new FilePack("/data/item.an");
                        Tree.imgTree[TypeNew] = pk.getImg(TypeNew + "");
                    }
                    break;
                }
            }
            break;
        }
    }

	
	private void huongdan(Message m) throws Exception {
		GameCanvas.endDlg();
		// true shows one guide text in detail; false loads the list of titles into vNongtrai.
		if (m.reader().readBoolean()) {
			GameScr.gI().isChitietEvent = true;
			// Each newline-separated paragraph is wrapped to the panel width minus 40, and all
			// lines are flattened into contentEvent in order.
			String str[] = BitmapFont.splitString(m.reader().readUTF(), "\n");
			Vector vt = new Vector();
			for (byte i = 0; i < str.length; i++) {
				String[] str1 = BitmapFont.m_bmNormalFont.splitFontBStrInLine(
						str[i],
						GameScr.wDefaultScr-40);
				for (byte j = 0; j < str1.length; j++) {
					vt.addElement(str1[j]);					
				}
			}
			GameScr.gI().contentEvent = new String[vt.size()];
			for (byte i = 0; i < vt.size(); i++) {
				GameScr.gI().contentEvent[i] = vt.elementAt(i).toString();
			}
			
			Scroll.init(GameScr.gI().contentEvent.length, 15, GameScr.hDefaultScr-60);
			GameScr.indexPhanScr = 0;
			GameScr.gI().center = null;
			// The right command leaves the detail view: it restores the list scroll, clears
			// contentEvent and installs back and select commands, the select one sending huongdan
			// for the selected index.
			GameScr.gI().right = new Command((byte) 3, new IAction() {
				
				@Override
				public void perform() {
					Scroll.initVectorMsg(GameScr.gI().vNongtrai, 15, Paint.hScrTab - 2);
					Scroll.scrollVectorMsg(GameScr.gI().vNongtrai, GameScr.indexSelectScr);
					GameScr.gI().isChitietEvent = false;
					GameScr.gI().contentEvent = null;
					GameScr.gI().right = new Command((byte) 3, new IAction() {
						
						@Override
						public void perform() {
							GameScr.gI().doBackGameScr();
						}
					});
					GameScr.gI().center = new Command((byte) 1, new IAction() {
						
						@Override
						public void perform() {
							GlobalService.gI().huongdan(GameScr.indexSelectScr);
						}
					});
				}
			});
		}else{
			// List mode: each UTF string becomes a Msg with id 0.
			GameScr.gI().vNongtrai.removeAllElements();
			while (m.reader().available()>0) {
				GameScr.gI().vNongtrai.addElement(new Msg(0, m.reader().readUTF()));
			}
			GameScr.gI().loadScrHuongdan();
		}
	}
	
	private void getHouseData(Message m) throws Exception {
		// The vDvNha list is replaced. Each Dongvat is placed at a random tile in 2..19 by 12..18
		// and added to vObj.
		Char.gI().vDvNha = new Vector();
		
		byte size = m.reader().readByte();
		for (byte i = 0; i < size; i++) {			
			Dongvat dv = new Dongvat(m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), Util.random(2, 19), Util.random(12, 18), false);
			
			// true marks isDoi; false means a short timer follows and goes to setTimeDoi.
			if (m.reader().readBoolean()) {
				dv.isDoi = true;
			}else{
				dv.setTimeDoi(m.reader().readShort());
			}	
			dv.act = 7;
			dv.typeObj = Obj.TYPE_DVHD;
			Char.gI().vDvNha.addElement(dv);
			GameScr.vObj.addElement(dv);
		}
	}
	
	private void dongvat(Message m) throws Exception {
		// Sub-codes 0 to 11 handle the Dongvat entries, the Keodudo object and dvDitheo.
		switch (m.reader().readByte()){
		case 0:
			// Case 0: each record adds Util.random(1,3) copies at random tiles, skipped when the
			// level is not below Data.partDVHD.length.
			GameScr.dvhd = new Vector();
			while (m.reader().available()>0) {
				String id = m.reader().readUTF();
				byte type = m.reader().readByte();
				byte level = m.reader().readByte();
				int n = Util.random(1, 3);
				for (byte i = 0; i < n; i++) {
					if (level < Data.partDVHD.length) {
						GameScr.dvhd.addElement(new Dongvat(id, type, level, Util.random(2, 33), Util.random(2, 23), false));
						GameScr.vObj.addElement(GameScr.dvhd.lastElement());						
					}
				}
			}
			break;
			
		case 1:
			// The Keodudo takes image data, tile x and y multiplied by 24 and a short; confirming
			// the dialog opens the matching screen.
			GameScr.keo = new Keodudo(Util.readImg(m), 
					m.reader().readByte()*24, m.reader().readByte()*24, m.reader().readShort());
			GameScr.vObj.addElement(GameScr.keo);
			GameCanvas.startOKCancelDlg(Res.datthucandu, new Command((byte) 1, new IAction() {
				@Override
				public void perform() {
					GameScr.gI().doBackGameScr();
					GameCanvas.endDlg();
					GameScr.gI().loadScrThucanDudo();
				}
			}));
			break;
		case 2:
			GameScr.gI().doBackGameScr();
			GameCanvas.endDlg();
			// Without GameScr.keo nothing more is read.
			if (GameScr.keo==null) {
				return;
			}
			short a = m.reader().readShort();
			// A positive length means that many image bytes follow; otherwise a short id follows
			// and img_phu is cleared. For example a=300 reads 300 bytes into an image.
			if (a > 0) {
				byte[] img = new byte[a];
				m.reader().read(img);
				GameScr.keo.img_phu = Image.createImage(img, 0, a);
			}
			else{
				GameScr.keo.idNongsan = m.reader().readShort();
				GameScr.keo.img_phu = null;
			}			
			break;
			
		case 3:
			GameScr.keo = new Keodudo(Util.readImg(m), 
					m.reader().readByte()*24, m.reader().readByte()*24, m.reader().readShort());
			if (m.reader().available()>0) {
				a = m.reader().readShort();
				if (a > 0) {
					byte[] img = new byte[a];
					m.reader().read(img);
					GameScr.keo.img_phu = Image.createImage(img, 0, a);
				} else{
					GameScr.keo.idNongsan = m.reader().readShort();
					GameScr.keo.img_phu = null;
				}
			}
			GameScr.vObj.addElement(GameScr.keo);
			break;
			
		case 4:
			// Case 4 builds dvDinhbay named after Char.gI() from three bytes, with act 5, and adds
			// it to vObj.
			GameScr.dvDinhbay = new Dongvat(Char.gI().name, (byte)0, m.reader().readByte(), m.reader().readByte(), m.reader().readByte(), false);
			GameScr.dvDinhbay.typeObj = Obj.TYPE_DVHD;
			GameScr.dvDinhbay.act = 5;
			GameScr.vObj.addElement(GameScr.dvDinhbay);
			break;
			
		case 5:
			GameCanvas.endDlg();
			byte index = m.reader().readByte();
			// -2 sends dvDitheo to vDvNha when the map id is 4; in every case it leaves vObj and
			// dvDitheo becomes null.
			if (index == -2) {
				if (Tilemap.mapID == 4) {
					if (Char.gI().vDvNha == null) {
						Char.gI().vDvNha = new Vector();
					}
					Char.gI().dvDitheo.act = 7;
					Char.gI().vDvNha.addElement(Char.gI().dvDitheo);
					GameScr.vObj.addElement(Char.gI().vDvNha.lastElement());
				}
				GameScr.vObj.removeElement(Char.gI().dvDitheo);
				GameScr.setFocus(0);
				Char.gI().dvDitheo = null;
			}else{
				// Other indexes go through GameScr.returnThu; -1 also clears dvDitheo, 100 only
				// removes from vObj, others also drop that vDvNha entry.
				Dongvat d1 = GameScr.returnThu(index);
				d1.typeObj = 0;
				if (index == -1) {
					Char.gI().dvDitheo = null;
				}
				else{
					if (index!=100) {
						Char.gI().vDvNha.removeElementAt(index);		
					}
				}
				GameScr.vObj.removeElement(d1);
				GameScr.setFocus(0);
			}
			break;

		case 6:
			index = m.reader().readByte();
			// Row 1 of ctMonan takes one byte when its first value is -100, otherwise every
			// remaining byte in order.
			if (GameScr.gI().ctMonan[1][0] == -100) {
				GameScr.gI().ctMonan[1][1] = m.reader().readByte();
			}
			else{
				int i = 0;
				while (m.reader().available()>0) {
					GameScr.gI().ctMonan[1][i] = m.reader().readByte();
					i++;
				}
			}
			// Outcomes 0 and 1 show a dialog whose OK removes dvDinhbay; 2 resets both rows to
			// -100, -1, -100 and selects index 1.
			switch (index) {
			case 1:
				GameCanvas.startOKDlg(Res.tuxiThua, new Command((byte) 1, new IAction() {
					
					@Override
					public void perform() {
						GameScr.gI().doBackGameScr();
						GameCanvas.endDlg();
						GameScr.vObj.removeElement(GameScr.dvDinhbay);
						GameScr.dvDinhbay = null;						
						GameScr.setFocus(0);
					}
				}));
				break;

			case 0:
				GameCanvas.startOKDlg(Res.tuxiThang, new Command((byte) 1, new IAction() {
					
					@Override
					public void perform() {
						GameScr.gI().doBackGameScr();
						GameCanvas.endDlg();
						GameScr.vObj.removeElement(GameScr.dvDinhbay);
						GameScr.dvDinhbay = null;						
						GameScr.setFocus(0);
					}
				}));
				break;
				
			case 2:
				GameCanvas.startOKDlg(Res.tuxiHoa, new Command((byte) 1, new IAction() {					
					@Override
					public void perform() {
						GameScr.gI().ctMonan[0][0] = -100;
						GameScr.gI().ctMonan[0][1] = -1;
						GameScr.gI().ctMonan[0][2] = -100;
						GameScr.gI().ctMonan[1][0] = -100;
						GameScr.gI().ctMonan[1][1] = -1;
						GameScr.gI().ctMonan[1][2] = -100;
						GameScr.indexSelectScr = 1;
						GameCanvas.endDlg();
					}
				}));
				break;
			}			
			break;
		case 7:
			index = m.reader().readByte();
			// Case 7 clears isDoi on the chosen Dongvat and restarts its timer.
			Dongvat d = GameScr.returnThu(index);
			d.isDoi = false;
			d.setTimeDoi(m.reader().readShort());
			GameCanvas.endDlg();
			break;
			
		case 8:
			index = m.reader().readByte();
			d = GameScr.returnThu(index);			
			// Case 8 sets a new timer when bytes remain, otherwise marks the Dongvat isDoi.
			if (m.reader().available()>0) {
				d.setTimeDoi(m.reader().readShort());
			}
			else{
				d.isDoi = true;
			}
			break;
			
		case 9:
			index = m.reader().readByte();
			// The current dvDitheo is copied into a new vDvNha entry, then the chosen vDvNha entry
			// is copied into dvDitheo.
			if (Char.gI().dvDitheo!=null) {
				GameScr.vObj.removeElement(Char.gI().dvDitheo);
				Dongvat dd = new Dongvat();
				dd.swap(Char.gI().dvDitheo);
				
				dd.act = 7;
				dd.vUD = 2;
				dd.vLR = 2;
				dd.typeObj = Obj.TYPE_DVHD;
				
				dd.IdImgNongsan = -1;
				dd.imgThuhoach = null;
				dd.isThuhoach = false;
				
				Char.gI().vDvNha.addElement(dd);
				GameScr.vObj.addElement(dd);
			}else{
				if (Char.gI().dvDitheo==null) {
					Char.gI().dvDitheo = new Dongvat();
				}
			}
			Char.gI().dvDitheo.swap((Dongvat) Char.gI().vDvNha.elementAt(index));
			Char.gI().dvDitheo.typeObj = Obj.TYPE_DVHD;
			Char.gI().dvDitheo.act = 6;
			Char.gI().dvDitheo.boss = Char.gI();	
			
			Char.gI().dvDitheo.IdImgNongsan = -1;
			Char.gI().dvDitheo.imgThuhoach = null;
			Char.gI().dvDitheo.isThuhoach = false;
			
			GameScr.vObj.addElement(Char.gI().dvDitheo);
			
			// Removal comes after the copy so the index still points at the chosen entry.
			GameScr.vObj.removeElement((Dongvat) Char.gI().vDvNha.elementAt(index));
			Char.gI().vDvNha.removeElementAt(index);
			
			Char.gI().dvDitheo.setTimeDao(m.reader().readShort());
			
			Char.gI().dvDitheo.vLR = Char.gI().vDefault;
			Char.gI().dvDitheo.vUD = Char.gI().vDefault;
			
			GameCanvas.endDlg();
			break;
			
		case 10:			
			a = m.reader().readShort();
			// A positive value is a timer for setTimeDao. Otherwise act becomes 4, and the next
			// short selects an id (when 0) or an image length.
			if (a > 0) {
				Char.gI().dvDitheo.setTimeDao((short) a);
			}else{
				//set hanh dong dao				
				Char.gI().dvDitheo.act = 4;
				Char.gI().dvDitheo.tick = 0;
				a = m.reader().readShort();
				if (a == 0) {
					Char.gI().dvDitheo.IdImgNongsan = m.reader().readShort();
				} else{
					byte[] img = new byte[a];
					m.reader().read(img);					
					Char.gI().dvDitheo.imgThuhoach = Image.createImage(img, 0, a);
				}
			}
			
			break;
			
		case 11:
			// Case 11 sets a new timer, clears isThuhoach and closes the dialog.
			Char.gI().dvDitheo.setTimeDao(m.reader().readShort());
			Char.gI().dvDitheo.isThuhoach = false;
			GameCanvas.endDlg();
			break;
		}
	}
	
	private void onSelectInapp(Message message) throws Exception{
		// The string is passed to GameMidlet.buyPurchase, then the dialog closes.
		String str = message.reader().readUTF();
		GameMidlet.instance.buyPurchase(str);
		GameCanvas.endDlg();
	}
	
	private void getListNaptien(Message message) throws Exception{
		List<Command> ls = new ArrayList<>();
		
		byte type = message.reader().readByte();
		for(int i = 0 ; i < type ; i++){
			// Each (UTF, UTF, int) entry is a product id, its price text and the amount; choosing
			// the price buys the product in the store.
			final String productId = message.reader().readUTF();
			String vnd = message.reader().readUTF();
			// The int is read only to consume it; its value is not used.
			message.reader().readInt();
			
			ls.add(new Command(vnd, new IAction() {
				@Override
				public void perform() {
					GameMidlet.instance.buyPurchase(productId);
				}
			}));
		}
		
		GameCanvas.endDlg();
		// The menu shows one command per entry, in arrival order.
		GameCanvas.menu.startAt(ls, 0);
	}
	
	private void setHandler(Message m) throws Exception {
		// 0 clears miniGameMessageHandler; 2, 3 and 4 call onHandler on ChancuaMsgHandler,
		// Game2048MsgHandlel and PhaGachMsgHandler.
		byte messageType = m.reader().readByte();
		
		switch(messageType){
		case 0:
			miniGameMessageHandler = null;
		break;
			
		case 2:
			ChancuaMsgHandler.onHandler();
			break;
			
		case 3:
			Game2048MsgHandlel.onHandler();
			break;
			
		case 4:
			PhaGachMsgHandler.onHandler();
			break;
		}
		// The raw sub-code is always stored in Constant.m_iGameId, including 0 and values with no
		// case.
		Constant.m_iGameId = messageType;
	}
	
	private void quayso(Message m) throws Exception {
		byte type;
		type = m.reader().readByte();
		switch (type) {
		// Case 1 stores the text and stop index and clears both commands, so no key acts while the
		// result plays.
		case 1:
			GameScr.gI().contentEvent[0] = m.reader().readUTF();
			GameScr.indexGo = m.reader().readByte();
			GameScr.indexText = 1;
			GameScr.gI().center = null;
			GameScr.gI().right = null;
			GameScr.indexPhanScr = 0;
			GameCanvas.endDlg();
			break;
			
		// Case 0 fills vNongtrai with Monan entries holding images, then appends one more Monan
		// with a null image.
		case 0:
			GameScr.indexTypeTab = m.reader().readByte();
			GameScr.gI().contentEvent = new String[2];
			GameScr.gI().contentEvent[1] = m.reader().readUTF();
			
			GameScr.gI().vNongtrai.removeAllElements();
			while (m.reader().available()>0) {
				Monan ml = new Monan();
				ml.id = 0;
				ml.img = Util.readImg(m);
				GameScr.gI().vNongtrai.addElement(ml);
			}
			Monan ml = new Monan();
			ml.id = 0;
			ml.img = null;
			GameScr.gI().vNongtrai.addElement(ml);
			GameScr.gI().loadScrQuayso();
			GameCanvas.endDlg();
			break;
		}
	}
	
	private void nangcapdo(Message m) throws Exception {
		byte index;
		index = m.reader().readByte();
		switch (index) {
		// Case 0 lists options; choosing one sends nangcapdo(1, index) and starts the wait dialog.
		case 0:
			MyList.list = new Vector();
			while (m.reader().available()>0) {				
				MyList.list.addElement(m.reader().readUTF());
			}
			MyList.startList(Res.chontylethanhcong, null, new Command((byte) 1, new IAction() {
				
				@Override
				public void perform() {
					GlobalService.gI().nangcapdo(1, MyList.index);
					MyList.showList = false;
					GameCanvas.startWaitDlg();
				}
			}), new Command((byte) 2, new IAction() {
				
				@Override
				public void perform() {
					MyList.showList = false;
				}
			}));
			GameCanvas.endDlg();
			break;
			
		case 1:
			GameScr.gI().vNongtrai.removeAllElements();
			
			// Each Res label is joined with its value and wrapped at 170 pixels; each wrapped
			// array is one vNongtrai element.
			String str = Res.tylethanhcong + m.reader().readUTF();
			GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
			
			str = Res.nguyenlieu + m.reader().readUTF();
			GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
			
			str = Res.phi + m.reader().readUTF();
			GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
			
			str = Res.tyledovv + m.reader().readUTF();
			GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
			
			str = Res.chisosaunangcap + m.reader().readUTF();
			GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
			
			// Remaining bytes add the Res.phigiuNL line and set contentEvent to two choices.
			if (m.reader().available()>0) {
				str = Res.phigiuNL;
				GameScr.gI().vNongtrai.addElement(BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 170));
				
				GameScr.gI().contentEvent = new String[]{Res.khong,m.reader().readUTF()};
			}
			
			GameScr.gI().loadScrCTNangcapdo();
			GameCanvas.endDlg();
			break;
			
		case 2:
			index = m.reader().readByte();
			// Index 100 or more targets domac at index-100, so 102 is domac[2], and raises its
			// sao; smaller values target tuido and sao is left alone.
			if (index >= 100) {//do mac
				index = (byte) (index - 100);				
				GameScr.domac[index].hansudung = m.reader().readShort();//han su dung
				GameScr.domac[index].congdung = BitmapFont.m_bmNormalFont.splitFontBStrInLine(
						m.reader().readUTF(),
						GameScr.wDefaultScr-40);//cong dung
				GameScr.domac[index].sao ++;
			}else{
				((Quanao)GameScr.tuido[index]).hansudung = m.reader().readShort();//han su dung
				((Quanao)GameScr.tuido[index]).congdung = BitmapFont.m_bmNormalFont.splitFontBStrInLine(
						m.reader().readUTF(),
						GameScr.wDefaultScr-40);//cong dung
			}			
			GameCanvas.startOKDlg(Res.nangcapthanhcong);
			break;
		}
		
	}
    
    private void getDataTangham(Message message) throws Exception {
        // All timeSinhtruong and img entries are cleared before loading.
        for (byte i = 0; i < Caytrong.timeSinhtruong.length; i++) {
            Caytrong.timeSinhtruong[i] = null;
            Caytrong.img[i] = null;
        }
        System.gc();
        GameScr.userIdFarm = message.reader().readInt();
        // On maps 0, 4 and 6 a farm of another user installs a go-home command; maps 7, 8 and 9
        // get a back command.
        if (Tilemap.mapID == 0 || Tilemap.mapID == 4 || Tilemap.mapID == 6) {
            if (GameScr.userIdFarm != Char.gI().userID) {
                GameScr.gI().left = new Command((byte) 7, new IAction() {
                    public void perform() {
                        GameScr.gI().doGoHome();
                    }
                });
            }
        } else if (Tilemap.mapID == 7 || Tilemap.mapID == 8 || Tilemap.mapID == 9) {
            GameScr.gI().left = new Command((byte) 3, new IAction() {
                public void perform() {
                    GameScr.fambackNongtrai();
                }
            });
        }
        
        // Per id: three shorts, then a type byte.
        byte nSinhtruong = message.reader().readByte();
        for (byte i = 0; i < nSinhtruong; i++) {
            byte id = message.reader().readByte();
            Caytrong.timeSinhtruong[id] = new short[3];
            for (byte j = 0; j < Caytrong.timeSinhtruong[id].length; j++) {
                Caytrong.timeSinhtruong[id][j] = message.reader().readShort();
            }
            // The third value is increased by one after reading, so 59 is stored as 60;
            // getDataFarm and updatePoint do the same.
            Caytrong.timeSinhtruong[id][2]++;
            Caytrong.typeCaytrong[id] = message.reader().readByte();
        }
        byte len = message.reader().readByte();
        Tilemap.dattrong = new Dattrongtrot[len];
        for (byte i = 0; i < len; i++) {
            // Entries form rows of six from tile (3,5), so entry 8 sits at tile (5,6).
            byte m = (byte) (i / 6);
            byte n = (byte) (i % 6);
            Tilemap.dattrong[i] = new Dattrongtrot(n + 3, m + 5);
            Tilemap.setmapAt(n + 3, m + 5);
        }
        // Fewer than 36 entries adds NPC_modat, placed by setXYNPCmodatTangham.
        if (len < 36) {
            Tilemap.NPC_modat = new NPC((short) -100, (byte) 0, (byte) 0);
            Tilemap.NPC_modat.h = 10;
            Tilemap.setXYNPCmodatTangham(len);
            GameScr.vObj.addElement(Tilemap.NPC_modat);
        }
        
        for (byte i = 0; i < len; i++) {
            Tilemap.dattrong[i].type = message.reader().readByte();
            // Only DA_CUOC entries carry more fields: datkho, a timer when datkho is false, an id,
            // and more fields when the id is not negative.
            if (Tilemap.dattrong[i].type == Dattrongtrot.DA_CUOC) {
                Tilemap.dattrong[i].datkho = message.reader().readBoolean();
                if (!Tilemap.dattrong[i].datkho) {            
                    short timeKho = message.reader().readShort();
                    if (timeKho != 0) {
                        Tilemap.dattrong[i].setTimeKho(timeKho);
                    }
                }
                Tilemap.dattrong[i].caytrong = new Caytrong(message.reader().readByte());
                if (Tilemap.dattrong[i].caytrong.id > -1) {
                    // Images load once per id: type 1 reuses Res.imgCayAnqua, others use names of
                    // the id followed by 0, 1 and 2.
                    if (Caytrong.img[Tilemap.dattrong[i].caytrong.id] == null) {
                        Caytrong.img[Tilemap.dattrong[i].caytrong.id] = new Image[3];
                        if (Caytrong.typeCaytrong[Tilemap.dattrong[i].caytrong.id] == 1) {
                            for (byte o = 0; o < 3; o++) {
                                Caytrong.img[Tilemap.dattrong[i].caytrong.id][o] = Res.imgCayAnqua[o];
                            }
                        } else {
                            for (byte o = 0; o < 3; o++) {
                                Caytrong.img[Tilemap.dattrong[i].caytrong.id][o] = Res.caytrong.getImg("" + Tilemap.dattrong[i].caytrong.id + o);
                            }
                        }
                    }
                    Tilemap.dattrong[i].caytrong.name = message.reader().readUTF();
                    Tilemap.dattrong[i].caytrong.status = message.reader().readByte();
                    // Type 1 calls setIndexAnqua; for other types TRUONG_THANH is stored as
                    // THU_HOACH.
                    if (Caytrong.typeCaytrong[Tilemap.dattrong[i].caytrong.id] == 1) {
                        GameScr.setIndexAnqua(i, i);
                    } else {
                        if (Tilemap.dattrong[i].caytrong.status == Caytrong.TRUONG_THANH) {
                            Tilemap.dattrong[i].caytrong.status = Caytrong.THU_HOACH;
                        }
                    }
                    
                    Tilemap.dattrong[i].caytrong.sao = message.reader().readByte();
                    Tilemap.dattrong[i].caytrong.bonphan = message.reader().readBoolean();
                    if (Tilemap.dattrong[i].caytrong.bonphan) {
                        Tilemap.dattrong[i].caytrong.bonphan(Tilemap.dattrong[i].x, Tilemap.dattrong[i].y);
                    }
                    Tilemap.dattrong[i].caytrong.setTime(message.reader().readShort());
                }
            }
        }
        // The byte id is widened to short; the item is placed 12 pixels left of screen centre.
        Tilemap.ngocmattroi = new Items((short) message.reader().readByte(), message.reader().readUTF(), (byte) 0, message.reader().readUTF(), (byte) 0, (byte) 1, false, Util.readImg(message));
        Tilemap.ngocmattroi.x = GameScr.hw - 12;
        Tilemap.ngocmattroi.y = GameScr.yDefaultScr + 55;
    }
    
    private void hoca(Message message) throws Exception {
        byte type = message.reader().readByte();
        switch (type) {
            // 0 clears Ca.doi and calls setCmdCa; 1 sets the matching entry's index to -1 and runs
            // the right command; 2 loads the list.
            case 0:
                Ca.doi = false;
                GameScr.gI().setCmdCa();
                GameCanvas.endDlg();
                break;
            case 1:
                byte index = message.reader().readByte();
                for (int i = GameScr.ca.length - 1; i >= 0; i--) {
                    if (GameScr.ca[i].index == index) {
                        GameScr.ca[i].index = -1;
                        GameScr.gI().right.action.perform();
                        break;
                    }
                }
                GameCanvas.endDlg();
                break;
            case 2:
                GameScr.ca = new Ca[message.reader().readByte()];
                for (short i = 0; i < GameScr.ca.length; i++) {
                    GameScr.ca[i] = new Ca(message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), message.reader().readShort(), Util.readImg(message));  
                }
                GameScr.gI().loadScrCa();
                GameCanvas.endDlg();
                break;
        }
    }
    
    private void linkMessage(Message message) throws Exception {
        String menssage = message.reader().readUTF();
        final String link = message.reader().readUTF();
        // OK closes the dialog, opens the link with platformRequest and exits; exceptions only
        // print a line.
        GameCanvas.startOKCancelDlg(menssage, new Command((byte) 1, new IAction() {
            public void perform() {
                try {
                    GameCanvas.endDlg();
                    GameMidlet.instance.platformRequest(link);
                    GameMidlet.instance.exit();
                } catch (Exception e) {
                    System.out.println("link_Message");
                }
            }
        }));
    }
    
    private void cauca(Message message) throws Exception {
        byte type = message.reader().readByte();
        int id, size;
        Char c;
        switch (type) {
            case 0:
                // Without an id the change applies to Char.gI(); with an id, to the Char found for
                // it.
                if (message.reader().available() > 0) {
                    id = message.reader().readInt();
                } else {
                    id = -1;
                }
                if (id == -1) {
                    Char.gI().cancau = -1;
                    Char.gI().act = 8;
                } else {
                    c = GameScr.findChar(id);
                    // The cancau byte is read only when the Char exists.
                    if (c != null) c.cancau = message.reader().readByte();
                }
                break;
            case 1:
                if (message.reader().available() > 0) {
                    id = message.reader().readInt();
                } else {
                    id = -1;
                }
                if (id == -1) {
                    Char.gI().act = 8;
                } else {
                    c = GameScr.findChar(id);
                    if (c != null) c.addMove((short) -1, (short) -1);
                }
                break;
            case 2:
                id = message.reader().readInt();
                c = GameScr.findChar(id);
                if (c == null) return;
                if (c != Char.gI()) {
                    c.fAction = 0;
                    c.act = 19;
                    c.tick = 0;
                }
                // A positive size means image bytes follow; otherwise Res.hut flies 38 pixels
                // above the Char.
                size = message.reader().readShort();
                if (size > 0) {
                    byte[] flyText = new byte[size];
                    message.reader().read(flyText);
                    GameScr.gI().startFlyText(Image.createImage(flyText, 0, size), 6, c.x, c.y - 38, 0, -1);
                } else {
                    GameScr.gI().startFlyText(Res.hut, 7, c.x, c.y - 38, 0, -1);
                }
                // An optional trailing string opens an OK dialog.
                if (message.reader().available() > 0) GameCanvas.startOKDlg(message.reader().readUTF());
                break;
            case 3:
                Char.gI().act = 18;
                Char.gI().fAction = 0;
                Char.gI().tick = 0;
                break;
            case 4:
                id = message.reader().readInt();
                c = GameScr.findChar(id);
                if (c == null) return;
                c.cancau = -1;
                c.act = 8;
                break;
        }
    }
    
    private void thuhoachDina(Message message) throws Exception {
        byte result = message.reader().readByte();
        // Only result 1 carries more fields; every result still closes the dialog.
        if (result == 1) {
            byte index = message.reader().readByte(); // Index DatTrot
            Tilemap.dattrong[index].caytrong.status = message.reader().readByte(); // Status
            // For type 0 TRUONG_THANH becomes THU_HOACH and kind 1 is checked; it is checked again
            // below, so such a case calls it twice.
            if (Caytrong.typeCaytrong[Tilemap.dattrong[index].caytrong.id] == 0) {
                if (Tilemap.dattrong[index].caytrong.status == Caytrong.TRUONG_THANH) {
                    Tilemap.dattrong[index].caytrong.status = Caytrong.THU_HOACH;
                    GameScr.gI().checkCongViecOsin((byte) 1);
                }
            }
            Tilemap.dattrong[index].caytrong.setTime(message.reader().readShort()); // Time
            GameScr.gI().testCmdNongtrai();
            
            if (Tilemap.dattrong[index].caytrong.status == Caytrong.THU_HOACH) {
                GameScr.gI().checkCongViecOsin((byte) 1);
            }
        }
        GameCanvas.endDlg();
    }
	// Handles the farm-animal message: reads a sub-code and updates the
	// animals' state, timers and positions.
	private void Vatnuoi(Message msg) throws Exception {
		// The sub-code picks one change to GameScr.vatnuois or the static Vatnuoi fields.
		byte type2 = msg.reader().readByte();
		int index;
		int timeSec;
		int time;
		switch (type2) {
		// 0 and 1 show the same dialog and store maxGiasuc or maxGiacam.
		case 0:
			GameCanvas.startOKDlg("B\u1ea1n \u0111\u00e3 m\u1edf r\u1ed9ng chu\u1ed3ng th\u00e0nh c\u00f4ng.");
			GameScr.maxGiasuc = msg.reader().readBoolean();
			break;
		case 1:
			GameCanvas.startOKDlg("B\u1ea1n \u0111\u00e3 m\u1edf r\u1ed9ng chu\u1ed3ng th\u00e0nh c\u00f4ng.");
			GameScr.maxGiacam = msg.reader().readBoolean();
			break;
		case 2:
		// 2 and 3 share one reader; only luutrubientam differs.
		case 3:
			if (type2 == 2) {
				GameScr.luutrubientam = 0;
			} else {
				GameScr.luutrubientam = 1;
			}
			GameScr.vTop =new Vector<InforVatnuoi>();
			while (msg.reader().available() > 0) {
				GameScr.vTop.addElement(new InforVatnuoi(
						msg.reader().readUTF(),
						msg.reader().readShort(), msg.reader().readByte(), msg
								.reader().readByte(), msg.reader()
								.readShort(), msg.reader().readByte()));
			}
			GameScr.gI().loadScrInforVatnuoi();
			GameCanvas.endDlg();
			break;
		case 4:// thay doi thong tin st
			byte idt = msg.reader().readByte();
			byte type1 = msg.reader().readByte();
			// Time is split by 60 into a quotient and remainder; 125 gives timeST 2 and phutST 5.
			time = msg.reader().readShort();
			// Entries match on typeVN and index, searched from the end; the first match wins and
			// the loop stops.
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					GameScr.vatnuois[i].timeST = (short) (time / 60);
					GameScr.vatnuois[i].phutST = (byte) (time % 60);
					// At zero, tuoi becomes 1 and the image id and next timer are read; those
					// fields are read only on a match.
					if(time==0){
						GameScr.vatnuois[i].tuoi = 1;
						GameScr.vatnuois[i].IDImg=msg.reader().readByte();
						time = msg.reader().readShort();
						GameScr.vatnuois[i].timeSP = (short) (time / 60);
						GameScr.vatnuois[i].phutSP = (byte) (time % 60);
						if(GameScr.objFocus==GameScr.vatnuois[i]){
							GameScr.gI().setCmdVatnuoi(GameScr.vatnuois[i]);
						}
					}
					
					break;
				}
			}			
			break;
		case 5:// thay doi thong tin sp
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			time = msg.reader().readShort();
			System.out.println("timeeeee="+time);
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					GameScr.vatnuois[i].timeSP = (short) (time / 60);
					GameScr.vatnuois[i].phutSP = (byte) (time % 60);
					if(time==0){
						GameScr.vatnuois[i].tuoi = 3;
						GameScr.vatnuois[i].idThuhoach =msg.reader().readShort();
						if(GameScr.objFocus==GameScr.vatnuois[i]){
							GameScr.gI().setCmdVatnuoi(GameScr.vatnuois[i]);
						}
					}
					
					break;
				}
			}
			// type1 of 1 checks kind 7, others kind 6.
			GameScr.gI().checkCongViecOsin((byte) (type1==1?7:6));
			
			break;
		case 6:// thay doi thong tin mangthai
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			time = msg.reader().readShort();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					GameScr.vatnuois[i].timeMangthai = (short) (time / 60);
					GameScr.vatnuois[i].phutMangthai = (byte) (time % 60);
					// At zero a new Vatnuoi is appended: the array grows by one and the new entry
					// is placed by its typeVN.
					if(time==0){
						GameScr.vatnuois[i].tuoi = 1;
						Vatnuoi there[]=GameScr.vatnuois;
						GameScr.vatnuois=new Vatnuoi[there.length+1];
						for(byte j=0;j<there.length;j++){
							GameScr.vatnuois[j]=there[j];
						}
						index=there.length;
						GameScr.vatnuois[index] = new Vatnuoi(msg.reader().readByte(),msg.reader().readByte(),msg.reader().readByte(),msg.reader().readByte(),msg.reader().readBoolean(),msg.reader().readByte(),msg.reader().readByte());
						timeSec = msg.reader().readShort();
						GameScr.vatnuois[index].timeChet = (short) (timeSec / 60);
						GameScr.vatnuois[index].phutChet = (byte) (timeSec % 60);
						timeSec = msg.reader().readShort();
						GameScr.vatnuois[index].timeST = (short) (timeSec / 60);
						GameScr.vatnuois[index].phutST = (byte) (timeSec % 60);
						if(GameScr.vatnuois[index].typeVN == 0){
							// typeVN 0 lands on tiles 20..29 by 10..17, others on 19..29 by
							// 18..23, both times 24 pixels.
							GameScr.vatnuois[index].x = Util.random(20, 29)*24;
							GameScr.vatnuois[index].y = Util.random(10, 17)*24;
						}
						else{
							GameScr.vatnuois[index].x = Util.random(19, 29)*24;
							GameScr.vatnuois[index].y = Util.random(18, 23)*24;
						}
						GameScr.vObj.addElement(GameScr.vatnuois[index]);
					}
					
					break;
				}
			}
			
			break;
		case 7:// thay doi thong tin doi
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			time = msg.reader().readShort();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					GameScr.vatnuois[i].timeDoi = (short) (time / 60);
					GameScr.vatnuois[i].phutDoi = (byte) (time % 60);
					if(time==0){
						GameScr.vatnuois[i].tinhtrang = 1;
						if(GameScr.objFocus==GameScr.vatnuois[i]){
							GameScr.gI().setCmdVatnuoi(GameScr.vatnuois[i]);
						}
					}
					
					break;
				}
			}
			GameScr.gI().checkCongViecOsin((byte) (type1==1?5:4));
			
			break;
		case 8:
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					GameScr.vatnuois[i].bibenh = true;
					GameScr.vatnuois[i].act = 2;
					if(GameScr.objFocus==GameScr.vatnuois[i]){
						GameScr.gI().setCmdVatnuoi(GameScr.vatnuois[i]);
					}
					
					
					break;
				}
			}
			
			break;
		case 9:// benh
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			time = msg.reader().readShort();
			boolean benh = msg.reader().readBoolean();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					// Zero time removes the entry from vObj and resets it; otherwise benh chooses
					// timeBenh or timeChet.
					if (time == 0) {
						GameScr.vObj.removeElement(GameScr.vatnuois[i]);
						GameScr.setFocusAll();
						GameScr.vatnuois[i].reset();
					} else{
						if (benh) {
							GameScr.vatnuois[i].timeBenh = (short) (time / 60);
							GameScr.vatnuois[i].phutBenh = (byte) (time % 60);
						}
						else{
							GameScr.vatnuois[i].timeChet = (short) (time / 60);
							GameScr.vatnuois[i].phutChet = (byte) (time % 60);
						}
					}
					break;
				}
			}
			
			break;
		case 10:// khoi benh
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					GameScr.vatnuois[i].bibenh = false;
					GameScr.vatnuois[i].act = 1;
					if(GameScr.objFocus==GameScr.vatnuois[i]){
						GameScr.gI().setCmdVatnuoi(GameScr.vatnuois[i]);
					}
					break;
				}
			}
			GameCanvas.endDlg();
			break;
		case 11:// cho an
			GameCanvas.endDlg();
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					GameScr.vatnuois[i].tinhtrang = 0;
					time = msg.reader().readShort();
					GameScr.vatnuois[i].timeDoi = (short) (time / 60);
					GameScr.vatnuois[i].phutDoi = (byte) (time % 60);
					// Two bytes are read only when the focus is a Vatnuoi, so they are consumed
					// only then.
					if (GameScr.objFocus != null
							&& GameScr.objFocus instanceof Vatnuoi) {
						GameScr.startFlyText(4, msg.reader().readByte());
						GameScr.startFlyText(5, msg.reader().readByte());
					}
					break;
				}
			}
			

			if (GameScr.objFocus != null
					&& GameScr.objFocus instanceof Vatnuoi) {
				GameScr.gI().setCmdVatnuoi(((Vatnuoi) GameScr.objFocus));
			}
			break;
		case 12:
			GameCanvas.endDlg();
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					GameScr.vatnuois[i].tuoi = 1;
					time = msg.reader().readShort();
					GameScr.vatnuois[i].timeSP = (short) (time / 60);
					GameScr.vatnuois[i].phutSP = (byte) (time % 60);
					if (GameScr.objFocus != null
							&& GameScr.objFocus instanceof Vatnuoi) {
						GameScr.startFlyText(4, msg.reader().readByte());
						GameScr.startFlyText(5, msg.reader().readByte());
					}
					break;
				}
			}
			

			if (GameScr.objFocus != null
					&& GameScr.objFocus instanceof Vatnuoi) {
				GameScr.gI().setCmdVatnuoi(((Vatnuoi) GameScr.objFocus));
			}
			break;
		case 13:
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					if (GameScr.objFocus != null
							&& GameScr.objFocus instanceof Vatnuoi) {
						GameScr.startFlyText(4, msg.reader().readByte());
						GameScr.startFlyText(5, msg.reader().readByte());
					}
					if (GameScr.objFocus != null
							&& GameScr.objFocus instanceof Vatnuoi
							&& GameScr.objFocus == GameScr.vatnuois[i]) {
						GameScr.gI().setCmdVatnuoi(GameScr.vatnuois[i]);
					}
					break;
				}
			}
			// type1 of 1 clears CharOsin.isNoiChuyen, others clear isChaiLong.
			if(type1==1){
				CharOsin.isNoiChuyen=false;
			}
			else CharOsin.isChaiLong=false;
			
			
			break;
		case 14:
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					GameScr.startFlyText(5, msg.reader().readShort());
					break;
				}
			}
			
			break;
		case 15:
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					GameScr.vatnuois[i].tuoi = 2;
					time = msg.reader().readShort();
					GameScr.vatnuois[i].timeMangthai = (short) (time / 60);
					GameScr.vatnuois[i].phutMangthai = (byte) (time % 60);
					GameScr.vatnuois[i].timeSP = 0;
					GameScr.vatnuois[i].phutSP = 0;
					if(GameScr.objFocus==GameScr.vatnuois[i]){
						GameScr.gI().setCmdVatnuoi(GameScr.vatnuois[i]);
					}
					
					
					break;
				}
			}
			GameCanvas.endDlg();
			break;
		case 16:
			// Case 16 appends one Vatnuoi, creating the array when null; the extra timer comes
			// only when tuoi is 1.
			if(GameScr.vatnuois==null){
				GameScr.vatnuois=new Vatnuoi[1];
				index=0;
			}
			else{
				index=GameScr.vatnuois.length;
				Vatnuoi there[]=GameScr.vatnuois;
				GameScr.vatnuois=new Vatnuoi[there.length+1];
				for(byte j=0;j<there.length;j++){
					GameScr.vatnuois[j]=there[j];
				}
			}
			GameScr.vatnuois[index] = new Vatnuoi(msg.reader().readByte(),msg.reader().readByte(),msg.reader().readByte(),msg.reader().readByte(),msg.reader().readBoolean(),msg.reader().readByte(),msg.reader().readByte());
			time = msg.reader().readShort();
			GameScr.vatnuois[index].timeChet = (short) (time / 60);
			GameScr.vatnuois[index].phutChet = (byte) (time % 60);
			if(GameScr.vatnuois[index].tuoi == 1){
				time = msg.reader().readShort();
				GameScr.vatnuois[index].timeSP = (short) (time / 60);
				GameScr.vatnuois[index].phutSP = (byte) (time % 60);
			}
			// Positions are set only on maps 0 and 7; other maps keep the constructor's values.
			if( Tilemap.mapID == 0){
				if(GameScr.vatnuois[index].typeVN == 0){
					GameScr.vatnuois[index].x = Util.random(20, 29)*24;
					GameScr.vatnuois[index].y = Util.random(10, 17)*24;
				}
				else{
					GameScr.vatnuois[index].x = Util.random(19, 29)*24;
					GameScr.vatnuois[index].y = Util.random(18, 23)*24;
				}
			}
			if( Tilemap.mapID == 7){
				if(GameScr.vatnuois[index].typeVN == 0){
					GameScr.vatnuois[index].x = Util.random(19, 28)*24;
					GameScr.vatnuois[index].y = Util.random(11, 18)*24;
				}
				else{
					GameScr.vatnuois[index].x = Util.random(19, 28)*24;
					GameScr.vatnuois[index].y = Util.random(19, 24)*24;
				}
			}
			GameScr.vObj.addElement(GameScr.vatnuois[index]);
			
			break;
		case 17:
			idt = msg.reader().readByte();
			type1 = msg.reader().readByte();
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					// Case 17 sets act 3 and indexXoa 0, drops focus if it was this entry and
					// clears vCmdNongtrai.
					GameScr.vatnuois[i].act = 3;
					GameScr.vatnuois[i].indexXoa=0;
					if(GameScr.objFocus==GameScr.vatnuois[i]){
						GameScr.objFocus=null;						
					}
					GameScr.gI().vCmdNongtrai.clear();
					break;
				}
			}
			GameCanvas.endDlg();
			break;
		case 18:
			// Case 18 stores the timer and typeTrung.
			time= msg.reader().readShort();
			Vatnuoi.timeAptrung=(short) (time / 60);
			Vatnuoi.phutAptrung = (byte) (time % 60);
			Vatnuoi.typeTrung=msg.reader().readShort();
			GameCanvas.endDlg();
			
			break;
		case 19:
			time= msg.reader().readShort();
			// A positive time only updates the timer; zero clears typeTrung and appends one
			// Vatnuoi.
			if(time>0){
				Vatnuoi.timeAptrung=(short) (time / 60);
				Vatnuoi.phutAptrung = (byte) (time % 60);
				break;
			}
			Vatnuoi.typeTrung=0;
			if(GameScr.vatnuois!=null){
				Vatnuoi there[]=GameScr.vatnuois;
				GameScr.vatnuois=new Vatnuoi[there.length+1];
				for(byte j=0;j<there.length;j++){
					GameScr.vatnuois[j]=there[j];
				}
				index=there.length;
				GameScr.vatnuois[index] = new Vatnuoi(msg.reader().readByte(),msg.reader().readByte(),msg.reader().readByte(),msg.reader().readByte(),msg.reader().readBoolean(),msg.reader().readByte(),msg.reader().readByte());
				timeSec = msg.reader().readShort();
				GameScr.vatnuois[index].timeChet = (short) (timeSec / 60);
				GameScr.vatnuois[index].phutChet = (byte) (timeSec % 60);
				timeSec = msg.reader().readShort();
				GameScr.vatnuois[index].timeST = (short) (timeSec / 60);
				GameScr.vatnuois[index].phutST = (byte) (timeSec % 60);
				if(GameScr.vatnuois[index].typeVN == 0){
					GameScr.vatnuois[index].x = Util.random(20, 29)*24;
					GameScr.vatnuois[index].y = Util.random(10, 17)*24;
				}
				else{
					GameScr.vatnuois[index].x = Util.random(19, 29)*24;
					GameScr.vatnuois[index].y = Util.random(18, 23)*24;
				}
				GameScr.vObj.addElement(GameScr.vatnuois[index]);
			}
			else{
				GameScr.vatnuois=new Vatnuoi[1];
				GameScr.vatnuois[0] = new Vatnuoi(msg.reader().readByte(),msg.reader().readByte(),msg.reader().readByte(),msg.reader().readByte(),msg.reader().readBoolean(),msg.reader().readByte(),msg.reader().readByte());
				timeSec = msg.reader().readShort();
				GameScr.vatnuois[0].timeChet = (short) (timeSec / 60);
				GameScr.vatnuois[0].phutChet = (byte) (timeSec % 60);
				timeSec = msg.reader().readShort();
				GameScr.vatnuois[0].timeST = (short) (timeSec / 60);
				GameScr.vatnuois[0].phutST = (byte) (timeSec % 60);
				if(GameScr.vatnuois[0].typeVN == 0){
					GameScr.vatnuois[0].x = Util.random(20, 29)*24;
					GameScr.vatnuois[0].y = Util.random(10, 17)*24;
				}
				else{
					GameScr.vatnuois[0].x = Util.random(19, 29)*24;
					GameScr.vatnuois[0].y = Util.random(18, 23)*24;
				}
				GameScr.vObj.addElement(GameScr.vatnuois[0]);
			}
			GameCanvas.endDlg();
			break;

		}
	}

	private void coixaygio(Message m) throws Exception {
		byte type = m.reader().readByte();
		// Sub-codes 1 to 11 handle the five itemShop slots, the lists and the ctMonan data.
		switch (type) {
		case 1:
		{
			// Case 1 copies the tuido Items into the itemShop slot and sets its soluong to 1.
			byte index = m.reader().readByte();
			byte index1 = m.reader().readByte();
			((Items) GameScr.itemShop[index]).setData((Items) GameScr.tuido[index1]);
			GameScr.itemShop[index].soluong = 1;
			GameCanvas.endDlg();
		}
			break;
		case 2:
		{
			byte index = m.reader().readByte();
			byte index1 = m.reader().readByte();
			// Case 2 adds one to an occupied tuido slot, or copies the itemShop entry into an
			// empty one keeping its position; then the slot resets.
			if (GameScr.tuido[index1].id != -1) {
				GameScr.tuido[index1].soluong++;
			} else {
				int xx = GameScr.tuido[index1].x;
				int yy = GameScr.tuido[index1].y;
				GameScr.tuido[index1] = new Items((Items) GameScr.itemShop[index]);
				GameScr.tuido[index1].x = xx;
				GameScr.tuido[index1].y = yy;
			}
			GameScr.itemShop[index].reset();
			GameCanvas.endDlg();
		}
			break;
		case 3:
			GameScr.itemShop = new Items[5];
			for (int i = 0; i < 5; i++) {
				short id = m.reader().readShort();
				// A negative id means an empty slot with no fields after it.
				if (id >= 0) {
					GameScr.itemShop[i] = new Items(id, m.reader().readUTF(), m.reader().readByte(), m.reader().readUTF(),
							m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
					((Items) GameScr.itemShop[i]).hsd = m.reader().readShort();
				} else {
					GameScr.itemShop[i] = new Items();
				}
			}
			GameCanvas.endDlg();
			GameScr.gI().loadScrBoda();
			break;
		case 4:
		case 5:
		case 6: {
			// indexText keeps which of 4, 5 or 6 was received.
			GameScr.indexText = type;
			short size = m.reader().readShort();
			GameScr.idTreoban = new int[size];
			GameScr.gI().vNongtrai = new Vector<>();
			for (int i = 0; i < size; i++) {
				GameScr.gI().vNongtrai.addElement(m.reader().readUTF());
				// The short is stored negated when the flag is false, so id 7 with false becomes
				// -7; Util.abs recovers it later.
				GameScr.idTreoban[i] = m.reader().readShort();
				// a false flag is stored as a negative id
				if (!m.reader().readBoolean()) {
					GameScr.idTreoban[i] *= -1;
				}
			}
			GameScr.gI().loadScrListCXG();
			GameCanvas.endDlg();
		}
			break;
		case 7:
			GameScr.gI().contentEvent = BitmapFont.m_bmNormalFont.splitFontBStrInLine(m.reader().readUTF(),
					GameScr.wDefaultScr - 30);
			GameScr.indexTabChatRieng = m.reader().readByte();
			// One row per entry: a byte id and a short amount.
			GameScr.gI().ctMonan = new short[GameScr.indexTabChatRieng][2];
			for (byte i = 0; i < GameScr.indexTabChatRieng; i++) {
				GameScr.gI().ctMonan[i][0] = (short) m.reader().readByte();
				GameScr.gI().ctMonan[i][1] = m.reader().readShort();
			}
			GameScr.indexPhanScr = 0;
			GameScr.initScroll(GameScr.tuido.length, 3);
			GameScr.indexTypeTab = 0;
			GameScr.setShowNguyenlieu();
			while (m.reader().available() > 0) {
				// Each remaining byte names a tuido slot whose gia becomes 1.
				GameScr.tuido[m.reader().readByte()].gia = 1;
			}
			GameScr.gI().isChitietEvent = true;
			GameScr.gI().tfSoluong = new TField("", 4, 1);
			GameScr.gI().tfSoluong.textDefault = "Nhập số lượng";
			GameScr.gI().tfSoluong.width = 173;
			GameScr.gI().tfSoluong.height = 20;
			GameScr.gI().tfSoluong.x = GameScr.xDefaultScr + 17;
			GameScr.gI().tfSoluong.y = GameScr.yDefaultScr + 86;
			GameScr.gI().tfSoluong.setText("1");
			GameScr.gI().right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					GameScr.gI().xaybackList();
				}
			});
			GameScr.gI().left = new Command(Res.xay, new IAction() {
				@Override
				public void perform() {
					// Input that is not a positive number resets the field to 1 and shows a
					// message instead of sending.
					int sl = ConvertUtil.toInt(GameScr.gI().tfSoluong.getText());
					if (sl <= 0) {
						GameCanvas.startOKDlg("Vui lòng nhập số lượng muốn xay");
						GameScr.gI().tfSoluong.setText("1");
						return;
					}
					GlobalService.gI().xay(sl);
					GameScr.gI().xaybackList();
					GameCanvas.startWaitDlg();
				}
			});
			GameCanvas.endDlg();
			break;
		case 9:
			byte size = m.reader().readByte();
			GameScr.gI().vNongtrai.removeAllElements();
			for (byte i = 0; i < size; i++) {
				byte index = m.reader().readByte();
				GameScr.gI().vNongtrai.addElement(new Msg(index, m.reader().readUTF()));
			}
			// The scroll is initialised only when at least one entry arrived.
			if (GameScr.gI().vNongtrai.size() > 0) {
				Scroll.initVectorMsg(GameScr.gI().vNongtrai, 15, 190);
			}
			GameScr.gI().loadScrShowTimeCXG();
			GameCanvas.endDlg();
			break;
		case 10:
			byte size_ = m.reader().readByte();
			// Entries carry their own slot index, so slots not named stay null.
			GameScr.itemShop = new MortherItems[size_];
			for (byte i = 0; i < size_; i++) {
				byte index = m.reader().readByte();
				byte type_ = m.reader().readByte();
				// the item type decides which fields follow
				switch (type_) {
				case 0:
					GameScr.itemShop[index] = new Quanao(m.reader().readShort(), m.reader().readShort(),
							m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readUTF(),
							m.reader().readShort(), m.reader().readByte(), m.reader().readBoolean());
					break;
				case 3:
					GameScr.itemShop[index] = new Nongsan(m.reader().readShort(), m.reader().readUTF(),
							m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean());
					break;
				case 2:
					GameScr.itemShop[index] = new Monan(m.reader().readShort(), m.reader().readUTF(),
							m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(),
							Util.readImg(m));
					break;
				case 1:
					GameScr.itemShop[index] = new Hatgiong(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(),
							m.reader().readByte(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(),
							m.reader().readShort(), m.reader().readByte(), m.reader().readByte(),
							m.reader().readBoolean());
					break;
				case 4:
					GameScr.itemShop[index] = new Items(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(),
							m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(),
							Util.readImg(m));
					((Items) GameScr.itemShop[index]).hsd = m.reader().readShort();
					break;
				case 6:
					GameScr.itemShop[index] = new ICa(m.reader().readShort(), m.reader().readUTF(), m.reader().readUTF(),
							m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
					break;
				default:
					GameScr.itemShop[index] = new Items();
					break;
				}
				GameScr.itemShop[index].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, (byte) index);
			}
			GameScr.gI().loadScrSPCXG();
			GameCanvas.endDlg();
			break;
		case 11:
			// Case 11 resets the itemShop slot named by the byte.
			GameScr.itemShop[m.reader().readByte()].reset();
			break;
		}

	}

	private void nauan(Message m) throws Exception {
		byte type = m.reader().readByte();
		switch (type) {
		case 1:
			// Each UTF string is wrapped separately, and all lines are flattened into
			// contentEvent.
			byte size_ = m.reader().readByte();
			String content_[][] = new String[size_][];
			int length_ = 0;
			for (byte i = 0; i < size_; i++) {
				content_[i] = BitmapFont.m_bmNormalFont.splitFontBStrInLine(m.reader().readUTF(),
						GameScr.wDefaultScr - 30);
				length_ += content_[i].length;
			}
			GameScr.gI().contentEvent = new String[length_];
			int count = 0;
			for (byte i = 0; i < size_; i++) {
				for (byte j = 0; j < content_[i].length; j++) {
					GameScr.gI().contentEvent[count++] = content_[i][j];
				}
			}
			GameScr.indexTabChatRieng = m.reader().readByte();
			// ctMonan gets indexTabChatRieng+size_-1 rows; when size_ is above 1 indexTabChatRieng
			// then drops by one, so 4 and 2 give 5 rows and 3.
			GameScr.gI().ctMonan = new short[GameScr.indexTabChatRieng + size_ - 1][2];
			if (size_ > 1) {
				GameScr.indexTabChatRieng--;
			}
			for (byte i = 0; i < GameScr.gI().ctMonan.length; i++) {
				GameScr.gI().ctMonan[i][0] = (short) m.reader().readByte();
				GameScr.gI().ctMonan[i][1] = m.reader().readShort();
			}
			GameScr.setShowNguyenlieu();
			while (m.reader().available() > 0) {
				GameScr.tuido[m.reader().readByte()].gia = 1;
			}
			GameScr.gI().isChitietEvent = true;
			GameScr.indexTypeTab = 0;
			GameScr.initScroll(GameScr.tuido.length, 3);
			// The right command leaves the detail: it clears gia marks and installs commands that
			// send the absolute id of the selected entry.
			GameScr.gI().right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					GameScr.gI().isChitietEvent = false;
					Scroll.scroll(GameScr.indexSelectScr);
					for (byte i = 0; i < GameScr.tuido.length; i++) {
						GameScr.tuido[i].gia = 0;
					}
					GameScr.gI().center = new Command((byte) 9, new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().nauan((byte) 1, Util.abs(GameScr.idTreoban[GameScr.indexSelectScr]));
							GameCanvas.startWaitDlg();
						}
					});
					GameScr.gI().left = new Command((byte) 8, new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().nauan((byte) 3, Util.abs(GameScr.idTreoban[GameScr.indexSelectScr]));
							GameCanvas.startWaitDlg();
						}
					});
					GameScr.gI().right = new Command((byte) 3, new IAction() {
						@Override
						public void perform() {
							GameScr.gI().doShopbackGame();
						}
					});
				}
			});
			GameScr.gI().left = new Command((byte) 9, new IAction() {
				@Override
				public void perform() {
					GameCanvas.inputDlg.setInfo("Nhập số lượng", new Command((byte) 1, new IAction() {
						@Override
						public void perform() {
							int quantity;
							try {
								// The quantity must parse and lie in 1..50; failures reopen the
								// input dialog from the message's OK.
								quantity = Integer.parseInt(GameCanvas.inputDlg.tfInput.getText());
							} catch (Exception e) {
								GameCanvas.inputDlg.tfInput.setText("");
								GameCanvas.startOKDlg("Nhập số lượng", new Command((byte) 1, new IAction() {
									@Override
									public void perform() {
										GameCanvas.inputDlg.show();
									}
								}));
								return;
							}
							if (quantity < 1 || quantity > 50) {
								GameCanvas.startOKDlg("Số lượng tối đa 50", new Command((byte) 1, new IAction() {
									@Override
									public void perform() {
										GameCanvas.inputDlg.show();
									}
								}));
							} else {
								// A valid quantity sends tunaunan(5, quantity), then command -25
								// with 4, then runs the right command.
								GlobalService.gI().tunaunan((byte) 5, quantity);
								GlobalService.gI().sendCmd(-25, 4);
								GameScr.gI().right.action.perform();
							}
						}
					}), (byte) 1);

				}
			});
			GameCanvas.endDlg();
			break;
		case 3: // list top
			GameScr.vTop = new Vector<>();
			while (m.reader().available() > 0) {
				String content_1[] = BitmapFont.m_bmNormalFont.splitFontBStrInLine(m.reader().readUTF(),
						GameScr.wDefaultScr - 40);
				for (byte i = 0; i < content_1.length; i++) {
					GameScr.vTop.addElement(content_1[i]);
				}
			}
			// contentEvent is replaced only when lines arrived; with none it keeps its old array.
			if (GameScr.vTop.size() > 0) {
				GameScr.gI().contentEvent = new String[GameScr.vTop.size()];
			}
			for (byte i = 0; i < GameScr.vTop.size(); i++) {
				GameScr.gI().contentEvent[i] = GameScr.vTop.elementAt(i).toString();
			}
			GameScr.gI().isSoluong = true;
			GameScr.gI().left = null;
			GameScr.gI().right = new Command((byte) 3, new IAction() {
				@Override
				public void perform() {
					GameScr.gI().isSoluong = false;
					GameScr.gI().center = new Command((byte) 9, new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().nauan((byte) 1, Util.abs(GameScr.idTreoban[GameScr.indexSelectScr]));
							GameCanvas.startWaitDlg();
						}
					});
					GameScr.gI().left = new Command((byte) 8, new IAction() {
						@Override
						public void perform() {
							GlobalService.gI().nauan((byte) 3, Util.abs(GameScr.idTreoban[GameScr.indexSelectScr]));
							GameCanvas.startWaitDlg();
						}
					});
					GameScr.gI().right = new Command((byte) 3, new IAction() {
						@Override
						public void perform() {
							GameScr.gI().doShopbackGame();
						}
					});
				}
			});
			GameCanvas.endDlg();
			break;
		case 4:

			short size = m.reader().readShort();
			GameScr.idTreoban = new int[size];
			GameScr.gI().vNongtrai = new Vector<>();
			for (int i = 0; i < size; i++) {
				GameScr.gI().vNongtrai.addElement(m.reader().readUTF());
				GameScr.idTreoban[i] = m.reader().readShort();
				// The same sign encoding as in coixaygio.
				if (!m.reader().readBoolean()) {
					GameScr.idTreoban[i] *= -1;
				}
			}
			GameScr.gI().loadScrListCT();
			GameCanvas.endDlg();
			break;

		}
	}

	private void mul_Choise(Message m) throws Exception {
		List<Command> listCommand = new ArrayList<>();
		List<String> listResult = new ArrayList<>();
		// Each entry is a byte code and a caption; the codes go to idTreoban in menu order.
		while (m.reader().available() > 0) {
			listResult.add(String.valueOf(m.reader().readByte()));
			String caption = m.reader().readUTF();
			listCommand.add(new Command(caption, new IAction() {
				@Override
				public void perform() {
					// On choice, the code at the selected position and its caption are sent, then
					// the wait dialog starts.
					GlobalService.gI().sendChoise(GameScr.idTreoban[GameCanvas.menu.menuSelectedItem],
							GameCanvas.menu.menuItems.get(GameCanvas.menu.menuSelectedItem).strcaption);
					MyList.showList = false;
					GameCanvas.startWaitDlg();
				}
			}));
		}
		GameScr.idTreoban = new int[listResult.size()];
		for (byte i = 0; i < GameScr.idTreoban.length; i++) {
			// Codes pass through a string and ConvertUtil.toInt to become ints.
			GameScr.idTreoban[i] = ConvertUtil.toInt(listResult.get(i));
		}
		GameCanvas.menu.startAt(listCommand, 3);
	}

	private void quest(Message m) throws Exception {
		byte type = m.reader().readByte();
		switch (type) {
		// Case 1 sets time to -1 on the first Quest with this ID, then calls setCmdQuest.
		case 1:

			byte index = m.reader().readByte();
			for (byte i = 0; i < GameScr.gI().vNongtrai.size(); i++) {
				if (((Quest) GameScr.gI().vNongtrai.elementAt(i)).ID == index) {
					((Quest) GameScr.gI().vNongtrai.elementAt(i)).time = -1;
					break;
				}
			}
			GameScr.gI().setCmdQuest();
			break;
		case 2: {
			// Cases 2 and 5 update the selected Quest in place; 4 rebuilds the list.
			Quest quest = (Quest) GameScr.gI().vNongtrai.elementAt(GameScr.indexSelectScr);
			quest.setData(m.reader().readByte(), m.reader().readByte(), m.reader().readInt(), m.reader().readInt());
			quest.newVPQuest(m.reader().readByte());
			for (byte i = 0; i < quest.vp.length; i++) {
				quest.vp[i].name = BitmapFont.m_bmFont.splitFontBStrInLine(m.reader().readUTF(), 90);
				quest.vp[i].status = m.reader().readUTF();
				quest.vp[i].finished = m.reader().readBoolean();
				quest.vp[i].idNS = m.reader().readShort();
				// idNS of -1 means image data follows for that entry.
				if (quest.vp[i].idNS == -1) {
					quest.vp[i].img = Util.readImg(m);
				}
			}
			quest.finished = quest.testFinished();
			GameScr.gI().setCmdQuest();
			GameCanvas.endDlg();
			// Case 2 also calls startXeHang(1) when xehang exists.
			if (Tilemap.xehang != null) {
				Tilemap.xehang.startXeHang(1);
			}
		}
			break;
		case 3:
			// Case 3 replaces GameScr.quest with one flag per slot.
			byte size = m.reader().readByte();
			GameScr.quest = new boolean[size];
			for (byte i = 0; i < size; i++) {
				GameScr.quest[i] = m.reader().readBoolean();
			}
			break;
		case 4:
			GameScr.gI().vNongtrai.removeAllElements();
			while (m.reader().available() > 0) {
				Quest quest = new Quest(m.reader().readByte(), m.reader().readByte(), m.reader().readInt(),
						m.reader().readInt());
				byte nVP = m.reader().readByte();
				quest.newVPQuest(nVP);
				for (byte i = 0; i < nVP; i++) {
					quest.vp[i].name = BitmapFont.m_bmFont.splitFontBStrInLine(m.reader().readUTF(), 90);
					quest.vp[i].status = m.reader().readUTF();
					quest.vp[i].finished = m.reader().readBoolean();
					quest.vp[i].idNS = m.reader().readShort();
					if (quest.vp[i].idNS == -1) {
						quest.vp[i].img = Util.readImg(m);
					}
				}
				quest.finished = quest.testFinished();
				GameScr.gI().vNongtrai.addElement(quest);
			}
			if (GameScr.gI().vNongtrai.size() > 0) {
				Scroll.init(GameScr.gI().vNongtrai.size(), 45, 225);
			}
			GameScr.gI().loadScrQuest();
			break;
		case 5: // update quest
			Quest quest_ = (Quest) GameScr.gI().vNongtrai.elementAt(GameScr.indexSelectScr);
			quest_.setData(m.reader().readByte(), m.reader().readByte(), m.reader().readInt(), m.reader().readInt());
			quest_.newVPQuest(m.reader().readByte());
			for (byte i = 0; i < quest_.vp.length; i++) {
				quest_.vp[i].name = BitmapFont.m_bmFont.splitFontBStrInLine(m.reader().readUTF(), 90);
				quest_.vp[i].status = m.reader().readUTF();
				quest_.vp[i].finished = m.reader().readBoolean();
				quest_.vp[i].idNS = m.reader().readShort();
				if (quest_.vp[i].idNS == -1) {
					quest_.vp[i].img = Util.readImg(m);
				}
			}
			quest_.finished = quest_.testFinished();
			GameScr.gI().setCmdQuest();
			GameCanvas.endDlg();

		}
	}


    private void giaodichtudo(Message message) throws Exception {
        int i;
        // Sub-codes: 0 and 7 load listings, 1 and 5 deliver items, 2 loads the stall, 3 adds one,
        // 4 grows it, 6 updates values.
        byte btype = message.reader().readByte();
        switch (btype) {
            // Each listing reads a type byte and an int id, then the type's fields, then a price
            // and its kind.
            case 0: {
                // open scr tu do >> load scr muahan
                GameScr.timeRefreshGDTD = message.reader().readByte();
                GameScr.itemShop = new MortherItems[message.reader().readByte()];
                GameScr.idTreoban = new int[GameScr.itemShop.length];
                for (i = 0; i < GameScr.itemShop.length; i++) {
                    byte idtype = message.reader().readByte();
                    GameScr.idTreoban[i] = message.reader().readInt();
                    switch (idtype) {
                        case 0:// trang phuc
                            GameScr.itemShop[i] = new Quanao(message.reader().readShort(),
                                    message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readShort(), message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 1:// hat giong
                            GameScr.itemShop[i] = new Hatgiong(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), message.reader().readShort(), message.reader().readByte(),
                                    message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 2://monan
                            GameScr.itemShop[i] = new Monan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 3://nông sản
                            GameScr.itemShop[i] = new Nongsan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 4://kho
                            GameScr.itemShop[i] = new Items(message.reader().readShort(), message.reader().readUTF(), message.reader().readByte(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            ((Items) GameScr.itemShop[i]).hsd = message.reader().readShort();
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        // Type 5 has no fields, so that slot stays null.
                        case 5: {
                            break;
                        }
                        case 6: {
                            // ca
                            GameScr.itemShop[i] = new ICa(message.reader().readShort(), message.reader().readUTF(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        }
                    }
                }
                GameScr.gI().loadScrMuahangTudo();
                break;
            }
            case 5:
            // Each named tuido slot gets a copy of the itemShop entry at the selection, keeping
            // its position; then the entry resets.
            case 1: {
                // get item tu do
                int indexScr = GameScr.indexSelectScr;
                while (message.reader().available() > 0) {
                    int index = message.reader().readByte();
                    int x = GameScr.tuido[index].x;
                    int y = GameScr.tuido[index].y;
                    switch (GameScr.itemShop[indexScr].typeItem) {
                        case 0:
                            GameScr.tuido[index] = new Quanao((Quanao) GameScr.itemShop[indexScr]);
                            break;
                        case 1:
                            GameScr.tuido[index] = new Hatgiong((Hatgiong) GameScr.itemShop[indexScr]);
                            break;
                        case 2:
                            GameScr.tuido[index] = new Monan((Monan) GameScr.itemShop[indexScr]);
                            break;
                        case 3:
                            GameScr.tuido[index] = new Nongsan((Nongsan) GameScr.itemShop[indexScr]);
                            break;
                        case 4:
                            GameScr.tuido[index] = new Items((Items) GameScr.itemShop[indexScr]);
                            break;
                        case 6:
                            GameScr.tuido[index] = new ICa((ICa) GameScr.itemShop[indexScr]);
                            break;
                    }
                    GameScr.tuido[index].soluong = message.reader().readByte();
                    GameScr.tuido[index].x = x;
                    GameScr.tuido[index].y = y;
                    GameScr.tuido[index].typeGia = -1;
                }
                GameScr.itemShop[indexScr].reset();
                break;
            }
            case 2: {
                // loadscr ban do
                GameScr.hantreoban = message.reader().readByte();
                byte maxitem = message.reader().readByte();
                boolean isChange = message.reader().readBoolean();
                // A false isChange adds one more slot with id -100 after the maxitem slots.
                if (!isChange) {
                    GameScr.itemShop = new MortherItems[maxitem + 1];
                    GameScr.itemShop[maxitem] = new Hatgiong();
                    GameScr.itemShop[maxitem].id = -100;
                    GameScr.itemShop[maxitem].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, maxitem);
                } else {
                    GameScr.itemShop = new MortherItems[maxitem];
                }
                GameScr.idTreoban = new int[maxitem];
                for (i = 0; i < maxitem; i++) {
                    GameScr.itemShop[i] = new Hatgiong();
                    GameScr.itemShop[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }
                while (message.reader().available() > 0) {
                    i = message.reader().readByte();
                    byte idtype = message.reader().readByte();
                    GameScr.idTreoban[i] = message.reader().readInt();
                    switch (idtype) {
                        case 0:// trang phuc
                            GameScr.itemShop[i] = new Quanao(message.reader().readShort(),
                                    message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readShort(), message.reader().readByte(), false);
                            break;
                        case 1:// hat giong
                            GameScr.itemShop[i] = new Hatgiong(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), message.reader().readShort(), message.reader().readByte(),
                                    message.reader().readByte(), false);
                            break;
                        case 2://monan
                            GameScr.itemShop[i] = new Monan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            break;
                        case 3://nông sản
                            GameScr.itemShop[i] = new Nongsan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false);
                            break;
                        case 4://kho
                            GameScr.itemShop[i] = new Items(message.reader().readShort(), message.reader().readUTF(), message.reader().readByte(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            ((Items) GameScr.itemShop[i]).hsd = message.reader().readShort();
                            break;
                        case 5:
                            break;
                        case 6:
                            GameScr.itemShop[i] = new ICa(message.reader().readShort(), message.reader().readUTF(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            break;
                    }
                    GameScr.itemShop[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }
                GameScr.gI().loadScrGianhangTudo();
                break;
            }
            // Putting the whole stack up empties the tuido slot; otherwise soluong drops, so 5
            // with 2 put up leaves 3.
            case 3: {
                // put item vao ô ban do
                i = message.reader().readByte();
                GameScr.idTreoban[i] = message.reader().readInt();
                int index = message.reader().readByte();
                int x = GameScr.itemShop[i].x;
                int y = GameScr.itemShop[i].y;
                switch (GameScr.tuido[index].typeItem) {
                    case 1:
                        GameScr.itemShop[i] = new Hatgiong((Hatgiong) GameScr.tuido[index]);
                        break;
                    case 2:
                        GameScr.itemShop[i] = new Monan((Monan) GameScr.tuido[index]);
                        break;
                    case 3:
                        GameScr.itemShop[i] = new Nongsan((Nongsan) GameScr.tuido[index]);
                        break;
                    case 4:
                        GameScr.itemShop[i] = new Items((Items) GameScr.tuido[index]);
                        break;
                    case 6:
                        GameScr.itemShop[i] = new ICa((ICa) GameScr.tuido[index]);
                        break;
                }

                int size = message.reader().readByte();
                GameScr.itemShop[i].soluong = (byte) size;
                GameScr.itemShop[i].gia = message.reader().readInt();
                GameScr.itemShop[i].typeGia = 0;
                if (size == GameScr.tuido[index].soluong) {
                    GameScr.tuido[index].reset();
                } else {
                    GameScr.tuido[index].soluong -= size;
                }

                GameScr.itemShop[i].x = x;
                GameScr.itemShop[i].y = y;
                break;
            }
            case 4: {
                // them o ban trong
                int maxitem = message.reader().readByte();
                // Keeps all slots but the last, rebuilds with the new count and copies idTreoban
                // into a maxitem array.
                int itemsmax = GameScr.itemShop.length - 1;
                MortherItems[] item = new MortherItems[itemsmax];
                for (i = 0; i < GameScr.itemShop.length - 1; i++) {
                    item[i] = GameScr.itemShop[i];
                }
                boolean isChange = message.reader().readBoolean();
                if (!isChange) {
                    GameScr.itemShop = new MortherItems[maxitem + 1];
                    GameScr.itemShop[maxitem] = new Hatgiong();
                    GameScr.itemShop[maxitem].id = -100;
                    GameScr.itemShop[maxitem].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, maxitem);
                } else {
                    GameScr.itemShop = new MortherItems[maxitem];
                }
                int[] idtreoban = new int[maxitem];
                for (i = 0; i < GameScr.idTreoban.length; i++) {
                    idtreoban[i] = GameScr.idTreoban[i];
                }
                GameScr.idTreoban = new int[maxitem];
                GameScr.idTreoban = idtreoban;
                for (i = 0; i < maxitem; i++) {
                    if (i < itemsmax) {
                        GameScr.itemShop[i] = item[i];
                    } else {
                        GameScr.itemShop[i] = new Hatgiong();
                        GameScr.itemShop[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                    }
                }
                // Selection moves to the last slot.
                GameScr.indexSelectScr = GameScr.itemShop.length - 1;
                System.gc();
                break;
            }
            case 6: {
                // change tien treo ban
                GameScr.hantreoban = message.reader().readByte();
                GameScr.money[1] = message.reader().readInt();
                break;
            }
            // Clears timeRefreshGDTD and reloads listings without opening a screen.
            case 7: {
                // chuoi item load ve
                GameScr.timeRefreshGDTD = 0;
                GameScr.itemShop = new MortherItems[message.reader().readByte()];
                GameScr.idTreoban = new int[GameScr.itemShop.length];
                for (i = 0; i < GameScr.itemShop.length; i++) {
                    byte idtype = message.reader().readByte();
                    GameScr.idTreoban[i] = message.reader().readInt();
                    switch (idtype) {
                        case 0:// trang phuc
                            GameScr.itemShop[i] = new Quanao(message.reader().readShort(),
                                    message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readShort(), message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 1:// hat giong
                            GameScr.itemShop[i] = new Hatgiong(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), message.reader().readShort(), message.reader().readByte(),
                                    message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 2://monan
                            GameScr.itemShop[i] = new Monan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 3://nông sản
                            GameScr.itemShop[i] = new Nongsan(message.reader().readShort(), message.reader().readUTF(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false);
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 4://kho
                            GameScr.itemShop[i] = new Items(message.reader().readShort(), message.reader().readUTF(), message.reader().readByte(),
                                    message.reader().readUTF(), message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            ((Items) GameScr.itemShop[i]).hsd = message.reader().readShort();
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                        case 5:
                            break;
                        case 6:
                            GameScr.itemShop[i] = new ICa(message.reader().readShort(), message.reader().readUTF(), message.reader().readUTF(),
                                    message.reader().readByte(), message.reader().readByte(), false, Util.readImg(message));
                            GameScr.itemShop[i].setGia(message.reader().readInt(), message.reader().readByte());
                            break;
                    }
                    GameScr.itemShop[i].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }
                GameScr.indexSelectScr = 0;
                break;
            }
        }
    }

    private void section(Message message) throws Exception {
        byte btype = message.reader().readByte();
        // Only sub-code 0 is handled; each byte becomes a text entry.
        if (btype == 0) {
            GameScr.vTop = new Vector<>();
            while (message.reader().available() > 0) {
                GameScr.vTop.addElement("" + message.reader().readByte());
            }
            GameScr.gI().loadScrKhuvuc();
        }
    }

    private void lich(Message message) throws Exception {
        byte mIndex = message.reader().readByte();
        switch (mIndex) {
            case 0:
                GameScr.ngaysinh = message.reader().readByte();
                GameScr.thangsinh = message.reader().readByte();

                GameScr.ngaykethon = message.reader().readByte();
                GameScr.thangkethon = message.reader().readByte();

                GameScr.ngay = message.reader().readByte();

                GameScr.vTop = new Vector<>();
                // 31 placeholder entries are made; each record names a 1-based range, so 3..5
                // marks entries 2, 3 and 4.
                for (byte i = 0; i < 31; i++) {
                    GameScr.vTop.addElement(new Friend(0, ""));
                }
                while (message.reader().available() > 0) {
                    String nameStar = message.reader().readUTF();
                    byte line1 = message.reader().readByte();
                    byte line2 = message.reader().readByte();
                    for (byte i = 0; i <= line2 - line1; i++) {
                        Friend player = (Friend) GameScr.vTop.elementAt(i + line1 - 1);
                        player.userID = 1;
                        player.name = nameStar;
                    }
                }
                GameScr.gI().loadScrLich();
                break;
            case 1: {
                // chi tiet lich
                GameScr.gI().isChitietEvent = true;
                // Wrapped the same way as the guide text in huongdan.
                String[] str = BitmapFont.splitString(message.reader().readUTF(), "\n");
                Vector vector = new Vector();
                for (byte i = 0; i < str.length; i++) {
                    String[] f = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str[i], GameScr.wDefaultScr - 40);
                    for (byte j = 0; j < f.length; j++) {
                        vector.addElement(f[j]);
                    }
                }
                GameScr.gI().contentEvent = new String[vector.size()];
                for (byte i = 0; i < vector.size(); i++) {
                    GameScr.gI().contentEvent[i] = vector.elementAt(i).toString();
                }

                Scroll.init(GameScr.gI().contentEvent.length, 15, GameScr.hDefaultScr - 60);
                GameScr.indexPhanScr = 0;
                GameScr.gI().left = null;
                GameScr.gI().center = null;
                GameScr.gI().right = new Command((byte) 3, new IAction() {
                    @Override
                    public void perform() {
                        GameScr.gI().isChitietEvent = false;
                        GameScr.gI().contentEvent = null;
                        GameScr.gI().right = new Command((byte) 3, new IAction() {
                            @Override
                            public void perform() {
                                GameScr.gI().doBackGameScr();
                            }
                        });
                    }
                });
                break;
            }
        }
    }

    private void getTopPlayer(Message message) throws Exception {
        GameScr.vTop = new Vector<>();
        byte iIndex = message.reader().readByte();
        switch (iIndex) {
            // The default layout is id, name, byte, int; 2 drops the byte, 5 adds a title and two
            // texts, 6 uses two strings.
            default:
                while (message.reader().available() > 0) {
                    GameScr.vTop.addElement(new Friend(message.reader().readInt(), message.reader().readUTF(),
                            message.reader().readByte(), message.reader().readInt()));
                }
                GameScr.gI().loadScrTop(iIndex);
                break;
            case 2:
                while (message.reader().available() > 0) {
                    GameScr.vTop.addElement(new Friend(message.reader().readInt(), message.reader().readUTF(),
                            (byte) 0, message.reader().readInt()));
                }
                GameScr.gI().loadScrTop(iIndex);
                break;
            case 5: {
                // event
                GameCanvas.endDlg();
                GameScr.nameShop = message.reader().readUTF();
                GameScr.gI().contentEvent = new String[2];
                GameScr.gI().contentEvent[0] = message.reader().readUTF();
                GameScr.gI().contentEvent[1] = message.reader().readUTF();
                while (message.reader().available() > 0) {
                    GameScr.vTop.addElement(new Friend(0,
                            message.reader().readUTF(), (byte) 0, message.reader().readInt()));
                }
                GameScr.gI().loadScrTopEvent();
                break;
            }
            case 6: {
                while (message.reader().available() > 0) {
                    GameScr.vTop.addElement(new Friend(message.reader().readUTF(),
                            message.reader().readUTF(), message.reader().readInt()));
                }
                GameScr.gI().loadScrTop(iIndex);
                break;
            }
        }
    }



	private void tuQuanAo(Message msg) {
		try {
			// Exceptions are caught and logged here, so onMessage does not see them and its endDlg
			// after the call still runs.
			byte type = msg.reader().readByte();
			switch (type) {
			case 0:
				GameScr.maxKhoQuanAo = msg.reader().readByte();
				byte len = msg.reader().readByte();
				// One extra empty slot is added while len is below maxKhoQuanAo.
				if (len < GameScr.maxKhoQuanAo) {
					GameScr.khoQuanAo = new MortherItems[len + 1];
				} else {
					GameScr.khoQuanAo = new MortherItems[len];
				}
				for (byte j = 0; j < GameScr.khoQuanAo.length; j++) {
					GameScr.khoQuanAo[j] = new Quanao();
					GameScr.khoQuanAo[j].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, j);
				}

				while (msg.reader().available() > 0) {
					byte i = msg.reader().readByte();
					byte kq = msg.reader().readByte();

					// Only type 0 records are read; others keep the slot but still set its
					// position.
					switch (kq) {
					case 0:
						GameScr.khoQuanAo[i] = new Quanao(msg.reader()
								.readShort(), msg.reader().readShort(), msg
								.reader().readUTF(), msg.reader().readByte(),
								msg.reader().readByte(), msg.reader().readUTF(),
								msg.reader().readShort(), msg.reader()
										.readByte(), msg.reader()
										.readBoolean());
						break;
					}
					GameScr.khoQuanAo[i].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, i);
				}

				GameScr.initScroll(GameScr.khoQuanAo.length, 2);
				GameScr.gI().loadScrKhoQuanAo();
				break;
			case 1:
				byte b = msg.reader().readByte();
				// Grows like the other stores: all but the last slot are kept.
				int l = GameScr.khoQuanAo.length - 1;
				MortherItems[] temp = new MortherItems[l];
				for (byte i = 0; i < GameScr.khoQuanAo.length - 1; i++) {
					temp[i] = GameScr.khoQuanAo[i];
				}
				if (b < GameScr.maxKhoQuanAo) {
					GameScr.khoQuanAo = new MortherItems[b + 1];
				} else {
					GameScr.khoQuanAo = new MortherItems[b];
				}
				for (byte i = 0; i < GameScr.khoQuanAo.length; i++) {
					if (i < l) {
						GameScr.khoQuanAo[i] = temp[i];
					} else {
						GameScr.khoQuanAo[i] = new Quanao();
					}
					GameScr.khoQuanAo[i].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, i);
				}
				System.gc();
				GameScr.initScroll(GameScr.khoQuanAo.length, 2);
				GameScr.indexSelectScr = GameScr.khoQuanAo.length - 1;
				Scroll.scroll(GameScr.indexSelectScr);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("err", e.toString());
		}
	}

	private void kho(Message msg) throws Exception {
		try {
			// Same catch as tuQuanAo: failures are logged and not passed on.
			byte type = msg.reader().readByte();
			switch (type) {
			case 0:
				GameScr.maxKho = msg.reader().readByte();
				byte len = msg.reader().readByte();
				if (len < GameScr.maxKho) {
					GameScr.kho = new MortherItems[len + 1];
				} else {
					GameScr.kho = new MortherItems[len];
				}
				for (byte j = 0; j < GameScr.kho.length; j++) {
					GameScr.kho[j] = new Quanao();
					GameScr.kho[j].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, j);
				}
				while (msg.reader().available() > 0) {
					byte i = msg.reader().readByte();
					byte kq = msg.reader().readByte();

					switch (kq) {
					case 0:
						GameScr.kho[i] = new Quanao(msg.reader().readShort(),
								msg.reader().readShort(), msg.reader()
										.readUTF(), msg.reader().readByte(),
								msg.reader().readByte(), msg.reader().readUTF(),
								msg.reader().readShort(), msg.reader()
										.readByte(), msg.reader()
										.readBoolean());
						break;
					case 1:
						GameScr.kho[i] = new Hatgiong(msg.reader().readShort(),
								msg.reader().readUTF(), msg.reader().readByte(),
								msg.reader().readByte(), msg.reader().readUTF(),
								msg.reader().readByte(), msg.reader().readByte(),
								msg.reader().readShort(), msg.reader()
										.readByte(), msg.reader().readByte(),
								msg.reader().readBoolean());
						break;
					case 2:
						GameScr.kho[i] = new Monan(msg.reader().readShort(),
								msg.reader().readUTF(), msg.reader().readUTF(),
								msg.reader().readByte(), msg.reader().readByte(),
								msg.reader().readBoolean(), Util.readImg(msg));
						break;
					case 3:
						GameScr.kho[i] = new Nongsan(msg.reader().readShort(),
								msg.reader().readUTF(), msg.reader().readUTF(),
								msg.reader().readByte(), msg.reader().readByte(),
								msg.reader().readBoolean());
						break;
					case 4:
						GameScr.kho[i] = new Items(msg.reader().readShort(),
								msg.reader().readUTF(), msg.reader().readByte(),
								msg.reader().readUTF(), msg.reader().readByte(),
								msg.reader().readByte(),
								msg.reader().readBoolean(), Util.readImg(msg));
						((Items) GameScr.kho[i]).hsd = msg.reader()
								.readShort();
						break;
					case 6:
						GameScr.kho[i] = new ICa(msg.reader().readShort(),
								msg.reader().readUTF(), msg.reader().readUTF(),
								msg.reader().readByte(), msg.reader().readByte(),
								msg.reader().readBoolean(), Util.readImg(msg));
						break;
					}
					GameScr.kho[i].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, i);
				}
				GameScr.initScroll(GameScr.kho.length, 2);
				GameScr.gI().loadScrKho();
				break;
			case 1:
				byte b = msg.reader().readByte();
				// Old 5 slots with b=6 below maxKho give 7 slots: 0..3 kept, 4..6 new Hatgiong.
				int l = GameScr.kho.length - 1;
				MortherItems[] temp = new MortherItems[l];
				for (byte i = 0; i < GameScr.kho.length - 1; i++) {
					temp[i] = GameScr.kho[i];
				}
				if (b < GameScr.maxKho) {
					GameScr.kho = new MortherItems[b + 1];
				} else {
					GameScr.kho = new MortherItems[b];
				}
				for (byte i = 0; i < GameScr.kho.length; i++) {
					if (i < l) {
						GameScr.kho[i] = temp[i];
					} else {
						GameScr.kho[i] = new Hatgiong();
					}
					GameScr.kho[i].setXY(7, GameScr.xDefaultScr + 16,
							GameScr.yDefaultScr + 25, i);
				}
				System.gc();
				GameScr.initScroll(GameScr.kho.length, 2);
				GameScr.indexSelectScr = GameScr.kho.length - 1;
				Scroll.scroll(GameScr.indexSelectScr);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("err", e.toString());
		}
	}

	private void getDiary(Message msg) throws Exception {
		// Lines become Msg entries with id -1; the scroll is set only when not empty.
		GameScr.gI().vNongtrai.removeAllElements();
		while (msg.reader().available() > 0) {
			GameScr.gI().vNongtrai.addElement(new Msg(-1, msg.reader().readUTF()));
		}
		if (GameScr.gI().vNongtrai.size() > 0) {
			Scroll.initVectorMsg(GameScr.gI().vNongtrai, 15, Paint.hScrTab);
		}
	}

	private void mail(Message msg) throws Exception {
		boolean isMail = false;
		byte type = msg.reader().readByte();

		switch (type) {
		case 2:
			// Rebuilds both folders: a count of lines, then Msg entries to the end.
			GameScr.vMail = new Vector[] { new Vector(), new Vector() };
			byte c = msg.reader().readByte();
			for (byte i = 0; i < c; i++) {
				GameScr.vMail[0].addElement(new Msg(-1, msg.reader().readUTF()));
			}
			if (c > 0) {
				GameScr.indexTypeTab = 0;
				isMail = true;
			}
			while (msg.reader().available() > 0) {
				GameScr.vMail[1].addElement(new Msg(msg.reader().readInt(), msg
						.reader().readUTF()));
				// indexTypeTab ends on 1 if any entry came in the second folder.
				GameScr.indexTypeTab = 1;
				isMail = true;
			}
			GameScr.isShowScrmail = isMail;
			if (isMail && GameScr.idCutScreen == 100) {
				GameScr.gI().loadScrMail();
			}

			break;
		case 3:
			byte t = msg.reader().readByte();
			if (t == 0) {
				GameScr.vMail[0].addElement(new Msg(-1, msg.reader().readUTF()));
				GameScr.indexTypeTab = 0;
			} else {
				GameScr.vMail[1].addElement(new Msg(msg.reader().readInt(), msg
						.reader().readUTF()));
				GameScr.indexTypeTab = 1;
			}
			// showMail takes the folder of new mail, and becomes 2 once the other folder also has
			// new mail.
			if (GameScr.showMail == -1
					|| GameScr.showMail == GameScr.indexTypeTab) {
				GameScr.showMail = GameScr.indexTypeTab;
			} else {
				GameScr.showMail = 2;
			}
			break;
		}
	}

	private void friend(Message msg) throws Exception {
		byte status = msg.reader().readByte();
		int userID;
		switch (status) {
		case 0:
			// Case 0 appends without clearing the list.
			while (msg.reader().available() > 0) {
				GameScr.vFriend.add(new Friend(msg.reader().readByte(), msg
						.reader().readInt(), msg.reader().readUTF(), msg
						.reader().readShort()));
			}
			break;
		case 1:
			// remove
			userID = msg.reader().readInt();
			for (byte i = 0; i < GameScr.vFriend.size(); i++) {
				Friend f = GameScr.vFriend.get(i);
				if (f.userID == userID) {
					GameScr.vFriend.remove(f);
					// After removal, an empty list clears left and center; otherwise the selection
					// is kept inside the list.
					if (GameScr.vFriend.size() == 0) {
						GameScr.gI().left = null;
						GameScr.gI().center = null;
					} else if (GameScr.vFriend.size() <= GameScr.indexSelectScr) {
						GameScr.indexSelectScr = GameScr.vFriend.size() - 1;
					}
					Scroll.scroll(GameScr.indexSelectScr);
					break;
				}
			}
			GameCanvas.endDlg();
			break;
		case 2:
			GameScr.vFriend.clear();
			while (msg.reader().available() > 0) {
				Friend f = new Friend(msg.reader().readByte(), msg.reader()
						.readInt(), msg.reader().readUTF());
				if (f.status == Friend.ON) {
					// lv is read only for ON entries.
					f.lv = "" + msg.reader().readShort();
				}
				GameScr.vFriend.add(f);
			}
			// OFF entries move to the end, keeping order; i and n step back so each is visited
			// once, so [off A, on B] becomes [B, A].
			for (int i = 0, n = GameScr.vFriend.size(); i < n; i++) {
				Friend f = GameScr.vFriend.get(i);
				if (f.status == Friend.OFF) {
					GameScr.vFriend.remove(i);
					GameScr.vFriend.add(f);
					i--;
					n--;
				}
			}
			GameCanvas.endDlg();
			break;
		}
	}

	private void openDlg(Message msg) throws Exception {
		// OK sends type and text unless the text is blank; cancel only closes the dialog.
		final byte type = msg.reader().readByte();
		String title = msg.reader().readUTF();
		byte maxLen = msg.reader().readByte();
		GameMidlet.instance.openAndroidTextBox(title, Res.empty, 50,
				maxLen, new IActionWithParam() {
					@Override
					public void perform(Object... params) {
						if (params == null) {
							return;
						}
						String str = params[0].toString();
						if (str.trim().length() == 0) {
							GameCanvas.endDlg();
							return;
						}
						GlobalService.gI().sendInputDlg(type, str);
						GameCanvas.endDlg();
					}
				}, new IActionWithParam() {
					@Override
					public void perform(Object... params) {
						GameCanvas.endDlg();
					}
				});
	}

	private void getInfor(Message msg) throws Exception {
		GameCanvas.startOKDlg(msg.reader().readUTF());
	}

	private void chat(Message msg) throws Exception {
		byte in = msg.reader().readByte();
		String str;
		switch (in) {
		// 0 shows a bubble on a Char; 1, 2 and 3 fill vChat tabs.
		case 0:
			int id = msg.reader().readInt();
			Char char1 = GameScr.findChar(id);
			if (char1 != null) {
				str = msg.reader().readUTF();
				char1.startChat(str);
			}
			break;
		case 1:
			str = msg.reader().readUTF() + ": ";
			String text = msg.reader().readUTF();
			GameScr.addChatTheGioi(str, text);
			String[] temp = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str + text,
					140);
			for (byte i = 0; i < temp.length; i++) {
				GameScr.vChat[0].addElement(temp[i]);
			}
			break;
		case 2:
			str = msg.reader().readUTF() + ": ";
			str += msg.reader().readUTF();
			temp = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, 140);
			for (byte i = 0; i < temp.length; i++) {
				GameScr.vChat[1].addElement(temp[i]);
			}
			// The tab is marked unless it is visible in the full chat screen.
			if (GameScr.SCR != GameScr.SCR_CHATFULL) {
				GameScr.chatFocus[1] = true;
			} else if (GameScr.indexTypeTabChat != 1) {
				GameScr.chatFocus[1] = true;
			}
			break;
		case 3:
			GameScr.gI().addChat(msg.reader().readInt(),
					msg.reader().readUTF(), msg.reader().readUTF());
			// Outside the full chat screen the icon image loads once.
			if (GameScr.SCR != GameScr.SCR_CHATFULL) {
				if (Res.imgChat == null) {
					Res.imgChat = Res.main.getImg("iconChat");
				}
			} else if (GameScr.indexTypeTabChat != 2) {
				GameScr.chatFocus[2] = true;
			}
			break;
		}
	}

	private void farmAction(Message msg) throws Exception {
		byte type = msg.reader().readByte();
		// Sub-codes 0, 1, 2 and 5 queue addMove with -2, -3, -4 or -6 and a byte.
		switch (type) {
		case 0:
			Char char1 = GameScr.findChar(msg.reader().readInt());
			if (char1 != null) {
				char1.addMove((short) -2, (short) msg.reader().readByte());
			}
			break;
		case 1:
			char1 = GameScr.findChar(msg.reader().readInt());
			if (char1 != null) {
				char1.addMove((short) -3, (short) msg.reader().readByte());
			}
			break;
		case 2:
			char1 = GameScr.findChar(msg.reader().readInt());
			if (char1 != null) {
				byte pos = msg.reader().readByte();
				char1.addMove((short) -4, (short) pos);
				short id = msg.reader().readShort();
				String name = msg.reader().readUTF();
				byte saoo = msg.reader().readByte();
				Tilemap.dattrong[pos].caytrong.id = id;
				Tilemap.dattrong[pos].caytrong.setIdIcon();
				Tilemap.dattrong[pos].caytrong.name = name;
				Tilemap.dattrong[pos].caytrong.sao = saoo;
				// Missing timeSinhtruong for an id sends inforTree.
				if (Caytrong.timeSinhtruong[id] == null) {
					GlobalService.gI().inforTree(id, pos);
				}
			}
			break;
		case 3:
			byte sao;
			int x;
			short time;
			byte status = msg.reader().readByte();
			sao = msg.reader().readByte();
			time = msg.reader().readShort();
			// EXP is kept so the gain can fly for Char.gI(); 100 to 130 shows 30.
			x = GameScr.EXP;
			GameScr.EXP = msg.reader().readInt();
			char1 = GameScr.findChar(msg.reader().readInt());
			byte vt = msg.reader().readByte();

			Tilemap.dattrong[vt].caytrong.status = status;
			if (Caytrong.typeCaytrong[Tilemap.dattrong[vt].caytrong.id] == 0) {
				if (Tilemap.dattrong[vt].caytrong.status == Caytrong.TRUONG_THANH) {
					Tilemap.dattrong[vt].caytrong.status = Caytrong.THU_HOACH;
				}
			}
			Tilemap.dattrong[vt].caytrong.sao = sao;
			Tilemap.dattrong[vt].caytrong.setTime(time);
			if (char1 == Char.gI()) {
				GameScr.gI().testCmdNongtrai();
				GameScr.startFlyText(2, GameScr.EXP - x);
			} else {
				if (char1 != null) {
					char1.addMove((short) -7, (short) vt);
				}
			}
			break;
		case 4:
			char1 = GameScr.findChar(msg.reader().readInt());
			if (char1 != null) {
				byte p = msg.reader().readByte();
				// Other Chars get addMove -5; doThuhoach runs either way.
				if (char1 != Char.gI()) {
					char1.addMove((short) -5, (short) p);
				}
				Tilemap.dattrong[p].caytrong.doThuhoach(msg.reader().readShort(), msg.reader().readByte(), p);
				if (char1 == Char.gI()) {
					GameScr.gI().testCmdNongtrai();
				}
			}
			break;
		case 5:
			char1 = GameScr.findChar(msg.reader().readInt());
			if (char1 != null) {
				char1.addMove((short) -6, (short) msg.reader().readByte());
			}
			break;
		}

	}


    private void item(Message msg) throws Exception {
        byte type = msg.reader().readByte();
        System.out.println("sub=" + type + ", SCR=" + GameScr.SCR);
        // Sub-codes 0 to 6 change tuido, domac, kho, khoQuanAo or vItemHoangda.
        switch (type) {
            case 0: {
                byte from = msg.reader().readByte();
                boolean isEquiped = msg.reader().readBoolean();
                // Non-clothing items lose one or reset at one; clothing swaps with the domac entry
                // of its type, keeping positions.
                if(GameScr.tuido[Util.abs(from)].typeItem != 0) {
                    if(GameScr.tuido[from].soluong == 1)
                        GameScr.tuido[from].reset();
                    else GameScr.tuido[from].soluong--;
                } else {
                    int xFrom = GameScr.tuido[from].x ;
                    int yFrom = GameScr.tuido[from].y ;
                    byte type2 = ((Quanao) GameScr.tuido[from]).type ;
                    Quanao temp = GameScr.domac[type2] ;
                    GameScr.domac[type2] = new Quanao((Quanao)GameScr.tuido[from]) ;
                    GameScr.domac[type2].x = temp.x ;
                    GameScr.domac[type2].y = temp.y ;
                    // Not equipped, the old entry returns to the tuido slot; otherwise the slot
                    // resets.
                    if(!isEquiped) GameScr.tuido[from] = temp ;
                        else GameScr.tuido[from].reset();
                    GameScr.tuido[from].x = xFrom ;
                    GameScr.tuido[from].y = yFrom ;
                }
                break ;
            }
            case 1: {
                byte index = msg.reader().readByte();
                byte type2 = msg.reader().readByte();
                switch (type2) {
                    case 0:
                        GameScr.tuido[index].reset();
                        break;
                    case 1:
                        GameScr.kho[index].reset();
                        break;
                    case 2:
                        GameScr.khoQuanAo[index].reset();
                        break;
                }
                break;
            }
            case 2: {
                byte index = msg.reader().readByte();
                int xI = GameScr.tuido[index].x ;
                int yI = GameScr.tuido[index].y ;
                GameScr.tuido[index] = new Quanao(GameScr.domac[3]);
                GameScr.domac[3].reset();
                GameScr.tuido[index].x = xI ;
                GameScr.tuido[index].y = yI ;
                break;
            }
            case 3: {
                byte type2 = msg.reader().readByte();
                byte type3 = msg.reader().readByte();
                // type2 selects the direction; type3 is the amount.
                switch (type2) {
                    case 0:
                        moveItemFromKhoToPocket(msg, type3);
                        break;
                    case 1:
                        moveItemFromPocketToKho(msg, type3);
                        break;
                    case 2:
                        moveItemFromPocketToTuQuanAo(msg, type3);
                        break;
                    case 3:
                        moveItemFromTuQuanAoToPocket(msg, type3);
                        break;
                }
                break;
            }
            case 4: {
                int id = msg.reader().readInt();
                short iditem = msg.reader().readShort();
                String name = msg.reader().readUTF();
                int x = msg.reader().readByte() * 24;
                int y = msg.reader().readByte() * 24;
                ItemsHoangda itemNew = new ItemsHoangda(id, iditem, name, x, y, Util.readImg(msg));
                GameScr.vItemHoangda.addElement(itemNew);
                GameScr.vObj.addElement(itemNew);
                break ;
            }
            case 5: {
                // Without an id every entry is removed.
                int id = -1;
                if (msg.reader().available() > 0) {
                    id = msg.reader().readInt();
                }
                if (id != -1) {
                    for (byte i = 0; i < GameScr.vItemHoangda.size(); i++) {
                        ItemsHoangda item = (ItemsHoangda) GameScr.vItemHoangda.elementAt(i);
                        if (item.id == id) {
                            GameScr.vObj.removeElement(item);
                            GameScr.vItemHoangda.removeElementAt(i);
                            break;
                        }
                    }
                } else {
                    for (byte i = 0; i < GameScr.vItemHoangda.size(); i++) {
                        ItemsHoangda item = (ItemsHoangda) GameScr.vItemHoangda.elementAt(i);
                        GameScr.vObj.removeElement(item);
                    }
                    GameScr.vItemHoangda.removeAllElements();
                }
                GameScr.setFocusAll();
                break;
            }
            case 6: {
                byte type2 = msg.reader().readByte();
                byte index = msg.reader().readByte();
                int idOsin = msg.reader().readInt();
                switch (type2) {
                    case 0:
                        // hansudung is set for type 0, hsd for type 4; others leave the short
                        // unread.
                        if (GameScr.tuido[index].typeItem == 0)
                            ((Quanao) GameScr.tuido[index]).hansudung = msg.reader().readShort();
                        else if(GameScr.tuido[index].typeItem == 4)
                            ((Items) GameScr.tuido[index]).hsd = msg.reader().readShort();
                        break;
                    case 1:
                        if (GameScr.kho[index].typeItem == 0)
                            ((Quanao) GameScr.kho[index]).hansudung = msg.reader().readShort();
                        else if(GameScr.kho[index].typeItem == 4)
                            ((Items) GameScr.kho[index]).hsd = msg.reader().readShort();
                        break;
                    case 2:
                        // idOsin -1 targets domac, otherwise domacOsin.
                        if(idOsin == -1) GameScr.domac[index].hansudung = msg.reader().readShort();
                        else GameScr.domacOsin[index].hansudung = msg.reader().readShort();
                        break;
                    case 3:
                        if (GameScr.khoQuanAo[index].typeItem == 0)
                            ((Quanao) GameScr.khoQuanAo[index]).hansudung = msg.reader().readShort();
                        else if(GameScr.khoQuanAo[index].typeItem == 4)
                            ((Items) GameScr.khoQuanAo[index]).hsd = msg.reader().readShort();
                        break;
                }
                break ;
            }
        }
    }

    /**
     * Records are slot and count; an empty slot gets a copy, an occupied one only a new count. The
     * source resets when quantity equals its soluong.
     */
    private void moveItemFromTuQuanAoToPocket(Message msg, byte quantity) throws Exception {
        byte index = msg.reader().readByte();
        while (msg.reader().available() > 0) {
            byte indexOld = msg.reader().readByte();
            int xI = GameScr.tuido[indexOld].x ;
            int yI = GameScr.tuido[indexOld].y ;
            byte soluong = msg.reader().readByte();
            switch (GameScr.khoQuanAo[index].typeItem) {
                case 0:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Quanao((Quanao) GameScr.khoQuanAo[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
            }
            GameScr.tuido[indexOld].x = xI ;
            GameScr.tuido[indexOld].y = yI ;
        }
        if (GameScr.khoQuanAo[index].soluong == quantity)
            GameScr.khoQuanAo[index].reset();
        else GameScr.khoQuanAo[index].soluong -= quantity;
    }

    /**
     * The same steps as moveItemFromTuQuanAoToPocket with source and target swapped; only type 0
     * is copied.
     */
    private void moveItemFromPocketToTuQuanAo(Message msg, byte quantity) throws Exception {
        byte index = msg.reader().readByte();
        while (msg.reader().available() > 0) {
            byte indexOld = msg.reader().readByte();
            int xI = GameScr.khoQuanAo[indexOld].x ;
            int yI = GameScr.khoQuanAo[indexOld].y ;
            byte soluong = msg.reader().readByte();
            switch (GameScr.tuido[index].typeItem) {
                case 0:
                    if(GameScr.khoQuanAo[indexOld].id == -1) {
                        GameScr.khoQuanAo[indexOld] = new Quanao((Quanao) GameScr.tuido[index]);
                    }
                    GameScr.khoQuanAo[indexOld].soluong = soluong;
                    break ;
            }
            GameScr.khoQuanAo[indexOld].x = xI ;
            GameScr.khoQuanAo[indexOld].y = yI ;
        }
        if (GameScr.tuido[index].soluong == quantity)
            GameScr.tuido[index].reset();
        else GameScr.tuido[index].soluong -= quantity;
    }

    /**
     * Copies by tuido type into kho slots; types 0 to 4 and 6 are handled.
     */
    private void moveItemFromPocketToKho(Message msg, byte quantity) throws Exception {
        byte index = msg.reader().readByte();
        while (msg.reader().available() > 0) {
            byte indexOld = msg.reader().readByte();
            int xI = GameScr.kho[indexOld].x ;
            int yI = GameScr.kho[indexOld].y ;
            byte soluong = msg.reader().readByte();
            switch (GameScr.tuido[index].typeItem) {
                case 0:
                    if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new Quanao((Quanao) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                    break ;
                case 1:
                    if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new Hatgiong((Hatgiong) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                    break ;
                case 2:
                    if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new Monan((Monan) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                    break ;
                case 3:
                    if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new Nongsan((Nongsan) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                    break ;
                case 4:
                    if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new Items((Items) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                    break ;
                case 6:
                	if(GameScr.kho[indexOld].id == -1) {
                        GameScr.kho[indexOld] = new ICa((ICa) GameScr.tuido[index]);
                    }
                    GameScr.kho[indexOld].soluong = soluong;
                	break;
            }
            GameScr.kho[indexOld].x = xI ;
            GameScr.kho[indexOld].y = yI ;
        }
        if (GameScr.tuido[index].soluong == quantity)
            GameScr.tuido[index].reset();
        else GameScr.tuido[index].soluong -= quantity;
    }

    /**
     * Reverse of moveItemFromPocketToKho, copying by kho type.
     */
    private void moveItemFromKhoToPocket(Message msg, byte quantity) throws Exception {
        byte index = msg.reader().readByte();
        while (msg.reader().available() > 0) {
            byte indexOld = msg.reader().readByte();

            int xI = GameScr.tuido[indexOld].x ;
            int yI = GameScr.tuido[indexOld].y ;
            byte soluong = msg.reader().readByte();
            switch (GameScr.kho[index].typeItem) {
                case 0:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Quanao((Quanao) GameScr.kho[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
                case 1:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Hatgiong((Hatgiong) GameScr.kho[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
                case 2:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Monan((Monan) GameScr.kho[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
                case 3:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Nongsan((Nongsan) GameScr.kho[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
                case 4:
                    if(GameScr.tuido[indexOld].id == -1) {
                        GameScr.tuido[indexOld] = new Items((Items) GameScr.kho[index]);
                    }
                    GameScr.tuido[indexOld].soluong = soluong;
                    break ;
                case 6:
                	if(GameScr.tuido[indexOld].id == -1) {
                		GameScr.tuido[indexOld] = new ICa((ICa)GameScr.kho[index]);
                	}
                	GameScr.tuido[indexOld].soluong = soluong;
                	break;
            }
            GameScr.tuido[indexOld].x = xI ;
            GameScr.tuido[indexOld].y = yI ;
        }
        if (GameScr.kho[index].soluong == quantity)
            GameScr.kho[index].reset();
        else GameScr.kho[index].soluong -= quantity;
    }
    private void npc(Message msg) throws Exception {
        byte type = msg.reader().readByte();
        // Case 0 loads a shop; each item is followed by a price and its kind.
        switch (type) {
            case 0: {
                GameScr.nameShop = msg.reader().readUTF();
                GameScr.itemShop = new MortherItems[msg.reader().readByte()];
                for (byte i = 0; i < GameScr.itemShop.length; i++) {
                    byte typeItem = msg.reader().readByte();
                    switch (typeItem) {
                        case 0: {
                            // Some constructor arguments are constants, so these records are
                            // shorter than tuido records.
                            GameScr.itemShop[i] = new Quanao(
                                    msg.reader().readShort(),
                                    msg.reader().readShort(),
                                    msg.reader().readUTF(),
                                    msg.reader().readByte(),
                                    msg.reader().readByte(),
                                    msg.reader().readUTF(),
                                    msg.reader().readShort(),
                                    (byte) 0, false
                            );
                            GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                            break;
                        }
                        case 1: {
                            GameScr.itemShop[i] = new Hatgiong(
                            		msg.reader().readShort(),
                                    msg.reader().readUTF(),
                                    msg.reader().readByte(),
                                    msg.reader().readByte(),
                                    msg.reader().readUTF(),
                                    msg.reader().readByte(),
                                    msg.reader().readByte(),
                                    msg.reader().readShort(), (byte) 1, (byte) 1, false
                            );
                            GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                            break;
                        }
                        case 2: {
                            GameScr.itemShop[i] = new Monan(
                                    msg.reader().readShort(),
                                    msg.reader().readUTF(),
                                    msg.reader().readUTF(), (byte) 1, (byte) 1, false,
                                    Util.readImg(msg)
                            );
                            GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                            break;
                        }
                        case 3: {
                            GameScr.itemShop[i] = new Nongsan(
                                    msg.reader().readShort(),
                                    msg.reader().readUTF(),
                                   msg.reader().readUTF(), (byte) 1, (byte) 1, false
                            );
                            GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                            break;
                        }
                        case 4: {
                            GameScr.itemShop[i] = new Items(msg.reader().readShort(),
                                    msg.reader().readUTF(),
                                    msg.reader().readByte(),
                                    msg.reader().readUTF(),
                                    (byte) 1, (byte) 1, false, Util.readImg(msg)
                            );
                            ((Items) GameScr.itemShop[i]).hsd = msg.reader().readShort();
                            GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                            break;
                        }
                        // Type 5 builds an IVatnuoi from its five fields.
                        case 5 : {
                        	GameScr.itemShop[i] = new IVatnuoi(
                        			msg.reader().readByte(),
                        			msg.reader().readUTF(),
                        			msg.reader().readShort(),
                        			msg.reader().readUTF(),
                        			msg.reader().readShort()
                        	);
                        	GameScr.itemShop[i].setGia(msg.reader().readInt(), msg.reader().readByte());
                        }
                    }
                }
                GameScr.gI().loadScrShop();
                break;
            }
            case 1: {
                byte type2 = msg.reader().readByte();
                byte index = msg.reader().readByte();
                while (msg.reader().available() > 0) {
                    byte index2 = msg.reader().readByte();
                    switch (type2) {
                        case 0:
                            // clothes carry no quantity in this message
                            GameScr.tuido[index2].reset();
                            GameScr.tuido[index2] = new Quanao((Quanao)GameScr.itemShop[index]);
                            break;
                        case 1:
                            GameScr.tuido[index2].reset();
                            GameScr.tuido[index2] = new Hatgiong((Hatgiong)GameScr.itemShop[index]);
                            GameScr.tuido[index2].soluong = msg.reader().readByte();
                            break;
                        case 2:
                            GameScr.tuido[index2].reset();
                            GameScr.tuido[index2] = new Monan((Monan)GameScr.itemShop[index]);
                            GameScr.tuido[index2].soluong = msg.reader().readByte();
                            break;
                        case 3:
                            GameScr.tuido[index2].reset();
                            GameScr.tuido[index2] = new Nongsan((Nongsan)GameScr.itemShop[index]);
                            GameScr.tuido[index2].soluong = msg.reader().readByte();
                            break;
                        case 4:
                            GameScr.tuido[index2].reset();
                            GameScr.tuido[index2] = new Items((Items)GameScr.itemShop[index]);
                            GameScr.tuido[index2].soluong = msg.reader().readByte();
                            break;
                        case 6:
                        	GameScr.tuido[index2].reset();
                        	GameScr.tuido[index2] = new ICa((ICa)GameScr.itemShop[index]);
                        	GameScr.tuido[index2].soluong = msg.reader().readByte();
                        	break;
                    }
                    // Positions use y offset 142, as the tuido layout does.
                    GameScr.tuido[index2].setXY(7, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 142, index2);
                }
                break ;
            }
            case 2: {
                byte index = msg.reader().readByte();
                byte totalSell = msg.reader().readByte();
                // Selling the whole stack resets the slot, so 3 of 3 empties it.
                if (GameScr.tuido[index].soluong == totalSell)
                    GameScr.tuido[index].reset();
                else GameScr.tuido[index].soluong -= totalSell;
            }
        }
    }

    private void openYesNoDlg(Message msg) throws Exception {
        byte idSend = msg.reader().readByte();
        String cauHoi = msg.reader().readUTF();
        // The dialog opens only when nothing follows; both answers send idSend.
        if (msg.reader().available() <= 0) {
            GameCanvas.startOKCancelDlg(cauHoi, new Command((byte) 1, new IAction() {
                @Override
                public void perform() {
                    GlobalService.gI().openYesNoDlg(idSend, true);
                    GameCanvas.endDlg();
                }
            }),new Command((byte) 2, new IAction() {
                @Override
                public void perform() {
                    GlobalService.gI().openYesNoDlg(idSend, false);
                    GameCanvas.endDlg();
                }
            }));
        }
    }
	private void playerPocket(Message m) throws Exception {
		switch (m.reader().readByte()) {
		case 0:
			// Case 0 resets every slot before filling those named.
			for (int i = GameScr.tuido.length - 1; i >= 0; i--) {
				GameScr.tuido[i].reset();
			}
			while (m.reader().available() > 0) {
				byte s = m.reader().readByte();
				switch (m.reader().readByte()) {
				case 0: {
					GameScr.tuido[s] = new Quanao(m.reader().readShort(), m
							.reader().readShort(), m.reader().readUTF(),
							m.reader().readByte(), m.reader().readByte(),
							m.reader().readUTF(), m.reader().readShort(), m
									.reader().readByte(), m.reader()
									.readBoolean());
					break;
				}
				case 1: {
					GameScr.tuido[s] = new Hatgiong(m.reader().readShort(), m
							.reader().readUTF(), m.reader().readByte(), m
							.reader().readByte(), m.reader().readUTF(), m
							.reader().readByte(), m.reader().readByte(), m
							.reader().readShort(), m.reader().readByte(), m
							.reader().readByte(), m.reader().readBoolean());
					break;
				}
				case 2: {
					GameScr.tuido[s] = new Monan(m.reader().readShort(), m
							.reader().readUTF(), m.reader().readUTF(), m
							.reader().readByte(), m.reader().readByte(), m
							.reader().readBoolean(), Util.readImg(m));
					break;
				}
				case 3: {
					GameScr.tuido[s] = new Nongsan(m.reader().readShort(), m
							.reader().readUTF(), m.reader().readUTF(), m
							.reader().readByte(), m.reader().readByte(), m
							.reader().readBoolean());
					break;
				}
				case 4: {
					GameScr.tuido[s] = new Items(m.reader().readShort(), m
							.reader().readUTF(), m.reader().readByte(), m
							.reader().readUTF(), m.reader().readByte(), m
							.reader().readByte(), m.reader().readBoolean(),Util.readImg(m));
					((Items)GameScr.tuido[s]).hsd = m.reader().readShort();
					break;
				}
				case 6: {
					GameScr.tuido[s] = new ICa(m.reader().readShort(), m.reader().readUTF(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(),Util.readImg(m));
					break;
				}
				}
				GameScr.tuido[s].setXY(7, GameScr.xDefaultScr + 16,
						GameScr.yDefaultScr + 142, s);
			}
			break;
		case 1:
			byte slot = m.reader().readByte();
			GameScr.tuido[slot].reset();
			break;
		case 2: {
			byte b1 = m.reader().readByte();
			byte b2 = m.reader().readByte();
			addTuidoNew(m, b1, b2);
			GameCanvas.endDlg();
			break;
		}
		case 3: {
			byte num = m.reader().readByte();
			MortherItems[] it = new MortherItems[GameScr.tuido.length];
			for (byte i = 0; i < GameScr.tuido.length - 1; i++) {
				it[i] = GameScr.tuido[i];
			}
			// The new array has num+1 slots while below maxTuido; new slots become Hatgiong.
			if(num < GameScr.maxTuido){
				GameScr.tuido = new MortherItems[1 + num];
			}else{
				GameScr.tuido = new MortherItems[num];
			}
			for (byte i = 0; i < GameScr.tuido.length; i++) {
				if (i < it.length) {
					GameScr.tuido[i] = it[i];
				} else {
					GameScr.tuido[i] = new Hatgiong();
				}
			}
			System.gc();
			GameScr.setXYTuido(GameScr.tuido.length);
			break;
		}
		case 4: {
			byte s = m.reader().readByte();
			GameScr.tuido[s] = new Nongsan(m.reader().readShort(), m.reader()
					.readUTF(), m.reader().readUTF(), m.reader().readByte(), m
					.reader().readByte(), m.reader().readBoolean());
			GameScr.tuido[s].setXY(7, GameScr.xDefaultScr + 16,
					GameScr.yDefaultScr + 142, s);
			// The gain flies before EXP is stored.
			int exp = m.reader().readInt();
			GameScr.startFlyText(2, exp - GameScr.EXP);
			GameScr.EXP = exp;
			// doThuhoach runs on GameScr.indexOdat.
			Tilemap.dattrong[GameScr.indexOdat].caytrong.doThuhoach(
					m.reader().readShort(),
					m.reader().readByte(),
					GameScr.indexOdat);
			GameScr.gI().testCmdNongtrai();
			GameCanvas.endDlg();
			break;
		}
		case 5:
			GameScr.gI().loadScrOpenPocket(m.reader().readByte());
			break;
		}
	}

	/****************************new item*******************************************/
	public void addTuidoNew(Message m, int subtype, int slot)
			throws Exception {
		// The slot position is kept; unknown subtypes keep the old entry.
		int x = GameScr.tuido[slot].x;
		int y = GameScr.tuido[slot].y;
		switch (subtype) {
		case 0:
			GameScr.tuido[slot] = new Quanao(m.reader().readShort(), m
					.reader().readShort(), m.reader().readUTF(), m.reader()
					.readByte(), m.reader().readByte(), m.reader().readUTF(),
					m.reader().readShort(), m.reader().readByte(), m.reader()
							.readBoolean());
			break;
		case 1:
			GameScr.tuido[slot] = new Hatgiong(m.reader().readShort(), m
					.reader().readUTF(), m.reader().readByte(), m.reader()
					.readByte(), m.reader().readUTF(), m.reader().readByte(), m
					.reader().readByte(), m.reader().readShort(), m.reader()
					.readByte(), m.reader().readByte(), m.reader().readBoolean());
			break;
		case 2:
			GameScr.tuido[slot] = new Monan(m.reader().readShort(), m
					.reader().readUTF(), m.reader().readUTF(), m.reader()
					.readByte(), m.reader().readByte(), m
					.reader().readBoolean(),Util.readImg(m));
			break;
		case 3:
			GameScr.tuido[slot] = new Nongsan(m.reader().readShort(), m
					.reader().readUTF(), m.reader().readUTF(), m.reader()
					.readByte(), m.reader().readByte(), m.reader().readBoolean());
			break;
		case 4:
			GameScr.tuido[slot] = new Items(m.reader().readShort(), m
					.reader().readUTF(), m.reader().readByte(), m
					.reader().readUTF(), m.reader().readByte(), m
					.reader().readByte(), m.reader().readBoolean(),Util.readImg(m));
			((Items)GameScr.tuido[slot]).hsd=m.reader().readShort();
			break;
		case 6:
			GameScr.tuido[slot] = new ICa(m.reader().readShort(), m
					.reader().readUTF(), m.reader().readUTF(), m.reader()
					.readByte(), m.reader().readByte(), m.reader().readBoolean(),Util.readImg(m));
			break;
		}
		GameScr.tuido[slot].x = x;
		GameScr.tuido[slot].y = y;
	}

	private void DataMine(Message m) throws IOException {
		// 0 builds entries, 1 marks one, 2 resets all.
		switch (m.reader().readByte()) {
		case 0: { // getFull

			byte length = m.reader().readByte();
			Tilemap.dattrong = new Dattrongtrot[length];
			for (byte i = 0; i < length; i++) {
				// Rows of six from tile (2,2); 0 is CHUA_DAO, 1 is DA_CUOC.
				int y = i / 6;
				int x = i % 6;
				Tilemap.dattrong[i] = new Dattrongtrot(x + 2, y + 2);
			  byte dattrong=m.reader().readByte();
			  if(dattrong==0){
				  Tilemap.dattrong[i].type=Dattrongtrot.CHUA_DAO;
			  }else if(dattrong==1){
				  Tilemap.dattrong[i].type=Dattrongtrot.DA_CUOC;
			  }
				Tilemap.setmapAt(x + 2, y + 2);
			}
			GameScr.gI().testCmdNongtrai();
			break;
		}
		case 1: {
			if(Tilemap.dattrong!=null){
				Tilemap.dattrong[m.reader().readByte()].type=Dattrongtrot.DA_CUOC;
				short size = m.reader().readShort();
				// A positive size shows image data above Char.gI().
				if (size > 0) {
					byte[] data = new byte[size];
					m.reader().read(data);
					GameScr.gI().startFlyText(
							Image.createImage(data, 0, size), 6,
							Char.gI().x, Char.gI().y - 38, 0, -1);
				}
			}
			break;
		}
		case 2:{
			if(Tilemap.dattrong!=null){
				for(byte i=0;i<Tilemap.dattrong.length;i++) {
				Tilemap.dattrong[i].type=Dattrongtrot.CHUA_DAO;
			  }
			
			}
			GameCanvas.endDlg();
			break;
		}  
		}
	}

	/*************************GET DATA NONG TRAI**********************/
	private void getDataFarm(Message m) throws Exception {
		// Tables and vatnuois are cleared before loading.
		for (byte i = 0; i < Caytrong.timeSinhtruong.length; i++) {
			Caytrong.timeSinhtruong[i] = null;
			Caytrong.img[i] = null;
		}
		GameScr.vatnuois = null;
		System.gc();
		GameScr.userIdFarm = m.reader().readInt();
		System.out.println("userIDFarm="+GameScr.userIdFarm+", userID="+Char.gI().userID);
		GameScr.nameFarm = m.reader().readUTF();
		// Map 0: go-home for other farms, cmdMenu for one's own.
		if (Tilemap.mapID == 0) {
			if (GameScr.userIdFarm != Char.gI().userID){
				GameScr.gI().left = new Command((byte) 7, new IAction() {
					
					@Override
					public void perform() {
						GameScr.gI().doGoHome();
					}
				});
			}
			else
				GameScr.gI().left = GameScr.gI().cmdMenu;
		} else if (Tilemap.mapID == 7) {
			GameScr.gI().left = new Command((byte) 3,
					new IAction() {
						@Override
						public void perform() {
							GameScr.fambackNongtrai();
						}
					});
		}
		byte num = m.reader().readByte();
		for (byte i = 0; i < num; i++) {
			byte idct = m.reader().readByte();
			Caytrong.timeSinhtruong[idct] = new short[3];
			for (byte j = 0; j < 3; j++) {
				Caytrong.timeSinhtruong[idct][j] = m.reader().readShort();
			}
			Caytrong.timeSinhtruong[idct][2]++;
			Caytrong.typeCaytrong[idct] = m.reader().readByte();
		}
		/**
		 * DAT TRONG
		 */
		num = m.reader().readByte();
		Tilemap.dattrong = new Dattrongtrot[num];
		// Map 11 uses a table offset by (4,6); others use rows of six from (3,10), skipping a row
		// after entry 35 and 71, so entry 36 sits at (3,17).
		if (Tilemap.mapID == 11) {
			for (byte i = 0; i < num; i++) {
				Tilemap.dattrong[i] = new Dattrongtrot(
						Tilemap.toadodattrongvuontinhyeu[i][1] + 4,
						Tilemap.toadodattrongvuontinhyeu[i][0] + 6);
				Tilemap.setmapAt(
						Tilemap.toadodattrongvuontinhyeu[i][1] + 4,
						Tilemap.toadodattrongvuontinhyeu[i][0] + 6);
			}
		} else {
			for (byte i = 0; i < num; i++) {
				int y = i / 6;
				int x = i % 6;
				if (i > 71)
					y += 2;
				else if (i > 35)
					y++;
				Tilemap.dattrong[i] = new Dattrongtrot(x + 3, y + 10);
				Tilemap.setmapAt(x + 3, y + 10);
			}
		}
		// add npc toa do theo so luong dat trong
		if (num < (Tilemap.mapID == 11 ? 74 : 108)) {
			// Reached while below 74 entries on map 11 or 108 elsewhere.
			Tilemap.NPC_modat = new NPC((short) -100, (byte) 0, (byte) 0);
			Tilemap.NPC_modat.h = 10;
			Tilemap.setXYNPCmodat(num);
			GameScr.vObj.addElement(Tilemap.NPC_modat);
		}			

			for (byte i = 0; i < num; i++) {
				Tilemap.dattrong[i].type = m.reader().readByte();
				
				if (Tilemap.dattrong[i].type == Dattrongtrot.DA_CUOC) {
					Tilemap.dattrong[i].datkho = m.reader().readBoolean();
					if (!Tilemap.dattrong[i].datkho) {
						short timekho = m.reader().readShort();
						if (timekho != 0)
							Tilemap.dattrong[i].setTimeKho(timekho);
					}
					byte idct = m.reader().readByte();
					Tilemap.dattrong[i].caytrong = new Caytrong(idct);
					if (Tilemap.dattrong[i].caytrong.id > -1) {
						if (Caytrong.img[Tilemap.dattrong[i].caytrong.id] == null) {
							Caytrong.img[Tilemap.dattrong[i].caytrong.id] = new Image[3];
							if (Caytrong.typeCaytrong[Tilemap.dattrong[i].caytrong.id] == 1) {
								for (byte k = 0; k < 3; k++) {
									Caytrong.img[Tilemap.dattrong[i].caytrong.id][k] = Res.imgCayAnqua[k];
								}

							} else {
								for (byte k = 0; k < 3; k++) {
									Caytrong.img[Tilemap.dattrong[i].caytrong.id][k] = Res.caytrong
											.getImg(Tilemap.dattrong[i].caytrong.id
													+ "" + k);
								}
							}
						}
						Tilemap.dattrong[i].caytrong.name = m.reader()
								.readUTF();
						Tilemap.dattrong[i].caytrong.status = m.reader()
								.readByte();
						if(Caytrong.typeCaytrong[Tilemap.dattrong[i].caytrong.id] == 1){
							GameScr.setIndexAnqua(i , (byte)i);
						}else if(Tilemap.dattrong[i].caytrong.status == Caytrong.TRUONG_THANH)
							Tilemap.dattrong[i].caytrong.status = Caytrong.THU_HOACH;
						Tilemap.dattrong[i].caytrong.sao = m.reader().readByte();
						Tilemap.dattrong[i].caytrong.bonphan = m.reader().readBoolean();
						if(Tilemap.dattrong[i].caytrong.bonphan)
							Tilemap.dattrong[i].caytrong.bonphan(Tilemap.dattrong[i].x, Tilemap.dattrong[i].y);
						Tilemap.dattrong[i].caytrong.setTime(m.reader()
								.readShort());
					}
				}
			}
			// Map 11 payloads end here.
			if (Tilemap.mapID == 11)
				return;
		
		
		/**
		 * VAT NUOI
		 */
		GameScr.coixaygiotot = m.reader().readBoolean();
		GameScr.maxGiasuc = m.reader().readBoolean();
		GameScr.maxGiacam = m.reader().readBoolean();
		num = m.reader().readByte();
		// With zero entries vatnuois stays null.
		if (num > 0){
			GameScr.vatnuois = new Vatnuoi[num];
		}
		Vatnuoi.xMax = 456;
		for (byte i = 0; i < num; i++) {
			GameScr.vatnuois[i] = new Vatnuoi(m.reader().readByte(), m.reader()
					.readByte(), m.reader().readByte(), m.reader().readByte(),
					m.reader().readBoolean(), m.reader().readByte(), m.reader()
							.readByte());
			if (Tilemap.mapID == 0) {
				if(GameScr.vatnuois[i].typeVN == 0){
					GameScr.vatnuois[i].x = Util.random(20, 29) * 24;
					GameScr.vatnuois[i].y = Util.random(10, 17) * 24;
					
				}else{
					GameScr.vatnuois[i].x = Util.random(19, 29) * 24;
					GameScr.vatnuois[i].y = Util.random(18, 23) * 24;
				}
			}
			if (Tilemap.mapID == 7){
				if(GameScr.vatnuois[i].typeVN == 0){
					GameScr.vatnuois[i].x = Util.random(19, 28) * 24;
					GameScr.vatnuois[i].y = Util.random(11, 18) * 24;
					
				}else{
					GameScr.vatnuois[i].x = Util.random(19, 28) * 24;
					GameScr.vatnuois[i].y = Util.random(19, 24) * 24;
				}
			}
			
			short time = m.reader().readShort();
			GameScr.vatnuois[i].timeChet = (short) (time / 60);
			GameScr.vatnuois[i].phutChet = (byte) (time % 60);
			
			// Each timer appears only when its flag requires it.
			if (GameScr.vatnuois[i].tinhtrang == 0) {
				time = m.reader().readShort();
				GameScr.vatnuois[i].timeDoi = (short) (time / 60);
				GameScr.vatnuois[i].phutDoi = (byte) (time % 60);
			}
			
			if (GameScr.vatnuois[i].bibenh){
				time = m.reader().readShort();
				GameScr.vatnuois[i].timeBenh = (short) (time / 60);
				GameScr.vatnuois[i].phutBenh = (byte) (time % 60);
				GameScr.vatnuois[i].act = 2;
			}
			
			if (GameScr.vatnuois[i].tuoi == 0) {
				time = m.reader().readShort();
				GameScr.vatnuois[i].timeST = (short) (time / 60);
				GameScr.vatnuois[i].phutST = (byte) (time % 60);
			} else if (GameScr.vatnuois[i].tuoi == 2) {
				time = m.reader().readShort();
				GameScr.vatnuois[i].timeMangthai = (short) (time / 60);
				GameScr.vatnuois[i].phutMangthai = (byte) (time % 60);
			} else if (GameScr.vatnuois[i].tuoi == 1) {
				time = m.reader().readShort();
				GameScr.vatnuois[i].timeSP = (short) (time / 60);
				GameScr.vatnuois[i].phutSP = (byte) (time % 60);
			} else if(GameScr.vatnuois[i].tuoi == 3){
				GameScr.vatnuois[i].idThuhoach = m.reader().readShort();
			}
			GameScr.vObj.addElement(GameScr.vatnuois[i]);
		}
		Ca.doi = m.reader().readBoolean();
	}

	

    //information received after login success
    void login(Message m) throws Exception {
        // Fields are read in a fixed order.
        GameScr.idCutScreen = 100;
        MyList.showList = false;
        Char.gI().userID = m.reader().readInt();
        GameScr.userIdFarm = Char.gI().userID;
        Char.gI().name = m.reader().readUTF();
        Char.gI().nameFam = m.reader().readUTF();
        // Icon and rank come only when nameFam is not empty.
        if (Char.gI().nameFam.compareTo("") != 0) {
            Char.gI().IconFam = m.reader().readByte();
            Char.gI().chucvuFam = m.reader().readByte();
        }
        Char.gI().gender = m.reader().readByte();
        Char.gI().lv = m.reader().readShort();
        Char.gI().idRing = m.reader().readByte();
        Char.gI().vDefault = m.reader().readByte();
        GameScr.suckhoe = m.reader().readShort();
        GameScr.maxSuckhoe = m.reader().readShort();
        GameScr.EXP = m.reader().readInt();
        GameScr.maxEXP = m.reader().readInt();
        GameScr.money[0] = m.reader().readInt();
        GameScr.money[1] = m.reader().readInt();
        GameScr.maxTuido = m.reader().readByte();

        int Capacity = m.reader().readByte();
        // 20 with maxTuido 30 gives 21 slots.
        if (Capacity < GameScr.maxTuido) {
            GameScr.tuido = new MortherItems[Capacity + 1];
        } else {
            GameScr.tuido = new MortherItems[Capacity];
        }
        GameScr.setXYTuido(GameScr.tuido.length);

        GameScr.domac = new Quanao[4];
        // Five records: 0..3 into domac, the one at 4 into GameScr.item.
        for (byte i = 0; i < 4 + 1; ++i) {
            byte typeItem = m.reader().readByte();
            if (typeItem == 0) {
                GameScr.domac[i] = new Quanao(m.reader().readShort(), m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readUTF(), m.reader().readShort(), m.reader().readByte(), m.reader().readBoolean());
                GameScr.domac[i].setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
            } else if (typeItem == 4) {
                GameScr.item = new Items(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
                GameScr.item.hsd = m.reader().readShort();
                GameScr.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
            } else if (typeItem == -1) {
                if (i < 4) {
                    GameScr.domac[i] = new Quanao();
                    GameScr.domac[i].setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                } else {
                    GameScr.item = new Items();
                    GameScr.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                }
            }

        }

        Char.gI().leg = m.reader().readByte();
        Char.gI().body = m.reader().readByte();
        Char.gI().hair = m.reader().readByte();
        Char.gI().glasses = m.reader().readByte();
        Char.gI().checkData();

        GameScr.nongcu[0] = m.reader().readByte();
        GameScr.nongcu[1] = m.reader().readByte();
        GameScr.nongcu[2] = m.reader().readByte();
        GameScr.nongcu[3] = m.reader().readByte();

        // An optional dvDitheo with timers follows.
        if (m.reader().readBoolean()) {
            Char.gI().dvDitheo = new Dongvat(m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), 0, 0, true);
            if (m.reader().readBoolean()) {
                Char.gI().dvDitheo.isDoi = true;
            } else {
                Char.gI().dvDitheo.setTimeDoi(m.reader().readShort());
            }
            Char.gI().dvDitheo.setTimeDao(m.reader().readShort());
            Char.gI().dvDitheo.boss = Char.gI();
            Char.gI().dvDitheo.act = 6;
            Char.gI().dvDitheo.typeObj = Obj.TYPE_DVHD;
            Char.gI().dvDitheo.vLR = Char.gI().dvDitheo.vUD = Char.gI().vDefault;
        }
        if (Char.gI().gender == -1) { //gender = -1 chưa có nhân vật
            GameScr.changeMap = false;
            // Two rows of three shorts fill valuegender.
            for (byte i = 0; i < 2; i++) {
                for (byte j = 0; j < 3; j++) {
                    LoginScr.gI().valuegender[i][j] = m.reader().readShort();
                }
            }
            if (GameCanvas.currentScreen != LoginScr.gI()) {
                LoginScr.gI().switchToMe();
            }
            LoginScr.gI().changeScrCreatePlayer();

        } else { // đã có nhân vật
            // The LoginScr instance is dropped.
            LoginScr.instance = null;
        }
    }

    //use idHead to distinguish each action
    void loadUser(Message m) throws Exception {
        byte idHead = m.reader().readByte();
        Char _char;
        // idHead picks the action.
        switch (idHead) {
            case 0: //add char
                addChar(m);
                // On these maps the first Char triggers loadUserSetXY.
                if (((Tilemap.mapID == 0) || (Tilemap.mapID == 4) || (Tilemap.mapID == 6) || (Tilemap.mapID == 7) || (Tilemap.mapID == 9)) && GameScr.vChar.size() == 1) {
                    GlobalService.gI().loadUserSetXY();
                }
                break;
            case 1: //delete char
                _char = GameScr.findChar(m.reader().readInt());
                if (_char != null) {
                    GameScr.vObj.removeElement(_char);
                    if (_char.dvDitheo != null) {
                        GameScr.vObj.removeElement(_char.dvDitheo);
                    }
                    GameScr.vChar.removeElement(_char);
                }
                break;
            case 2://move char
                _char = GameScr.findChar(m.reader().readInt());
                if (_char != null) {
                    _char.x = m.reader().readShort();
                    _char.y = m.reader().readShort();
                }
                break;
            case 3: //chết, hồi sinh
                _char = GameScr.findChar(m.reader().readInt());
                if (_char == null) {
                    return;
                }
                // 0 sets act 11, others 8; Char.gI() also reads a time.
                if (m.reader().readByte() == 0) {
                    _char.act = 11;
                    _char.x = 384;
                    _char.y = 120;
                    if (_char == Char.gI()) {
                        GameScr.timeHoiphucSK = m.reader().readByte();
                        GameScr.runtimeHoiphuc = 0;
                        GameScr.setFocus(0);
                    }
                } else {
                    _char.act = 8;
                    _char.x = 348;
                    _char.y = 132;
                    if (_char == Char.gI()) {
                        GameScr.timeHoiphucSK = m.reader().readByte();
                        GameScr.runtimeHoiphuc = 0;
                    }
                }
                GameCanvas.endDlg();
                break;
            case 4: //creating gift
                byte idx = m.reader().readByte();
                GameScr.tuido[idx].soluong--;
                if (GameScr.tuido[idx].soluong == 0) {
                    GameScr.tuido[idx].reset();
                }
                GameScr.gI().doBackGameScr();
                GameCanvas.startOKDlg("Bạn đã tặng quà thành công");
                break;
            case 5:  //load Shop
                GameScr.itemShop = new MortherItems[m.reader().readByte()];
                for (byte i = 0; i < GameScr.itemShop.length; i++) {
                    byte typeItem = m.reader().readByte();
                    switch (typeItem) {
                        case 0: //item quan ao
                            GameScr.itemShop[i] = new Quanao(m.reader().readShort(), m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readUTF(), m.reader().readShort(), m.reader().readByte(), false);
                            break;
                        case 1:
                            GameScr.itemShop[i] = new Hatgiong(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readShort(), m.reader().readByte(), (byte) 1, false);

                            break;

                        case 2:
                            GameScr.itemShop[i] = new Monan(m.reader().readShort(), m.reader().readUTF(), m.reader().readUTF(), m.reader().readByte(), (byte) 1, false, Util.readImg(m));

                            break;
                        case 3:
                            GameScr.itemShop[i] = new Nongsan(m.reader().readShort(), m.reader().readUTF(), m.reader().readUTF(), m.reader().readByte(), (byte) 1, false);

                            break;
                        case 4:
                            GameScr.itemShop[i] = new Items(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readUTF(), m.reader().readByte(), (byte) 1, false, Util.readImg(m));
                            ((Items) GameScr.itemShop[i]).hsd = m.reader().readShort();
                            break;
                        case 6:
                            GameScr.itemShop[i] = new ICa(m.reader().readShort(), m.reader().readUTF(), m.reader().readUTF(), m.reader().readByte(), (byte) 1, false, Util.readImg(m));
                            break;
                    }
                }
                
                GameScr.gI().loadScrQuatang();
                GameCanvas.endDlg();
                break;

            case 6: //buying from shop
                byte idxShop = m.reader().readByte();
                byte idxInventory = m.reader().readByte();
                // an empty slot starts from zero
                byte soluong = 0;
                if (GameScr.tuido[idxInventory].id != -1) {
                    soluong = GameScr.tuido[idxInventory].soluong;
                }
                int _x = GameScr.tuido[idxInventory].x;
                int _y = GameScr.tuido[idxInventory].y;
                byte typeItem = GameScr.itemShop[idxShop].typeItem;
                switch (typeItem) {
                    case 0:
                        GameScr.tuido[idxInventory] = new Quanao((Quanao) GameScr.itemShop[idxShop]);
                        break;
                    case 1:
                        GameScr.tuido[idxInventory] = new Hatgiong((Hatgiong) GameScr.itemShop[idxShop]);
                        break;
                    case 2:
                        GameScr.tuido[idxInventory] = new Monan((Monan) GameScr.itemShop[idxShop]);
                        break;
                    case 3:
                        GameScr.tuido[idxInventory] = new Nongsan((Nongsan) GameScr.itemShop[idxShop]);
                        break;
                    case 4:
                        GameScr.tuido[idxInventory] = new Items((Items) GameScr.itemShop[idxShop]);
                        break;
                    case 6:
                        GameScr.tuido[idxInventory] = new ICa((ICa) GameScr.itemShop[idxShop]);
                        break;
                }
                // 4 becomes 5.
                GameScr.tuido[idxInventory].soluong = (byte) (soluong + 1);
                GameScr.tuido[idxInventory].x = _x;
                GameScr.tuido[idxInventory].y = _y;
                GameScr.tuido[idxInventory].typeGia = -1;
                GameScr.gI().doShopbackGame();
                GameCanvas.endDlg();
                break;
            case 7: //nông trại
                GameScr.gI().vNongtrai = new Vector();
                while (m.reader().available() > 0) {
                    String name = m.reader().readUTF();
                    int gold = m.reader().readInt();
                    int exp = m.reader().readInt();
                    String str = m.reader().readUTF();
                    // Three header lines, then the wrapped text.
                    String[] arrStr = BitmapFont.m_bmNormalFont.splitFontBStrInLine(str, GameScr.wDefaultScr - 50);
                    String[] arrStrN = new String[arrStr.length + 3];
                    arrStrN[0] = name;
                    arrStrN[1] = "Gold: " + gold;
                    arrStrN[2] = "Exp: " + exp;
                    for (byte i = 0; i < arrStr.length; i++) {
                        arrStrN[i + 3] = arrStr[i];
                    }
                    GameScr.gI().vNongtrai.addElement(new Msg(arrStrN));
                }
                GameScr.gI().loadScrQuatangEvent();
                GameCanvas.endDlg();
                break;
            case 8: //infor friend

                GameScr.inforChar.char1.lv = m.reader().readShort();
                GameScr.idRing = m.reader().readByte();
                if (GameScr.idRing != -1) {
                    GameScr.namePair = m.reader().readUTF();
                    GameScr.pointLove = m.reader().readInt();
                }
                GameScr.inforChar.domac = new Quanao[4];
                for (byte i = 0; i < 4 + 1; ++i) {
                    byte type = m.reader().readByte();
                    if (type == 0) {
                        GameScr.inforChar.domac[i] = new Quanao(m.reader().readShort(), m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readUTF(), m.reader().readShort(), m.reader().readByte(), m.reader().readBoolean());
                        GameScr.inforChar.domac[i].setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                    } else if (type == 4) {
                        GameScr.inforChar.item = new Items(m.reader().readShort(), m.reader().readUTF(), m.reader().readByte(), m.reader().readUTF(), m.reader().readByte(), m.reader().readByte(), m.reader().readBoolean(), Util.readImg(m));
                        GameScr.inforChar.item.hsd = m.reader().readShort();
                        GameScr.inforChar.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                    } else if (type == -1) {
                        if (i < 4) {
                            GameScr.inforChar.domac[i] = new Quanao();
                            GameScr.inforChar.domac[i].setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                        } else {
                            GameScr.inforChar.item = new Items();
                            GameScr.inforChar.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, i);
                        }
                    }

                }
                GameCanvas.endDlg();
                GameScr.gI().loadScrInforFriend();

                break;
            case 9: //receive nong trai

                GameCanvas.endDlg();
                byte index = m.reader().readByte();

                // The selection stays inside the list.
                GameScr.gI().vNongtrai.removeElementAt(index);
                if (GameScr.gI().vNongtrai.size() == 0) {
                    GameScr.gI().center = null;
                } else {
                    if (GameScr.indexSelectScr >= GameScr.gI().vNongtrai.size()) {
                        GameScr.indexSelectScr = GameScr.gI().vNongtrai.size() - 1;
                    }
                }
                break;


            case 11: //infor pair friend
                if (GameScr.vCharList.size() > 0) {
                    GameScr.vCharList.removeAllElements();
                }
                GameScr.idRing = m.reader().readByte();
                GameScr.namePair = m.reader().readUTF();
                // Two Char entries are read.
                for (byte i = 0; i < 2; i++) {
                    Char _ch = new Char();
                    _ch.name = m.reader().readUTF();
                    _ch.leg = m.reader().readByte();
                    _ch.body = m.reader().readByte();
                    _ch.hair = m.reader().readByte();
                    _ch.glasses = m.reader().readByte();
                    _ch.checkData();
                    GameScr.vCharList.addElement(_ch);
                }
                GameCanvas.endDlg();
                GameScr.gI().loadScrThongTinCapDoi();

                break;
        }
    }

    void addChar(Message m) throws Exception {
        // Reads one Char; also used by changeMap.
        Char _char = new Char();
        _char.vMove = new Vector();
        _char.userID = m.reader().readInt();
        _char.name = m.reader().readUTF();
        _char.nameFam = m.reader().readUTF();
        if (_char.nameFam.compareTo("") != 0) {
            _char.IconFam = m.reader().readByte();
            _char.chucvuFam = m.reader().readByte();
        }
        _char.lv = m.reader().readShort();
        _char.idRing = m.reader().readByte();
        _char.vDefault = m.reader().readByte();
        _char.x = m.reader().readShort();
        _char.y = m.reader().readShort();
        _char.leg = m.reader().readByte();
        _char.body = m.reader().readByte();
        _char.hair = m.reader().readByte();
        _char.glasses = m.reader().readByte();
        _char.checkData();
        _char.gender = m.reader().readByte();
        _char.act = m.reader().readByte();
        _char.cancau = m.reader().readByte();
        // 0 clears frmEffect, positive loads one.
        short nFrame = m.reader().readByte();
        if (nFrame == 0) {
            _char.frmEffect = null;
        } else if (nFrame > 0) {
            _char.frmEffect = new FrameImage(Util.readImg(m), nFrame);
        }
        if (m.reader().readBoolean()) {
            _char.dvDitheo = new Dongvat(m.reader().readUTF(), (byte) 0, m.reader().readByte(), 0, 0, true);
            // Placed within 30 pixels of its owner.
            _char.dvDitheo.x = Util.random(_char.x - 30, _char.x + 30);
            _char.dvDitheo.y = Util.random(_char.y - 30, _char.y + 30);
            _char.dvDitheo.boss = _char;
            _char.dvDitheo.act = 6;
            _char.dvDitheo.vLR = _char.dvDitheo.vUD = _char.vDefault;
            GameScr.vObj.addElement(_char.dvDitheo);
        }
        GameScr.vChar.addElement(_char);
        GameScr.vObj.addElement(_char);
    }

    public void changeMapDuangua() {
        GameScr.changeMap = true;
        GameScr.gI().resetChangeMap();
        // Random tile 1..78 plus an offset.
        Char.gI().x = Util.random(1, 78) * 24 + Util.random(0, 24);
        Char.gI().y = Util.random(0, 10) + 120;
        Char.gI().dir = 2;
        Char.gI().act = 8;
        if (Char.gI().dvDitheo != null) {
            Char.gI().dvDitheo.x = Util.random(Char.gI().x - 30, Char.gI().x + 30);
            Char.gI().dvDitheo.y = Util.random(Char.gI().y - 30, Char.gI().y + 30);
            GameScr.vObj.addElement(Char.gI().dvDitheo);
        }
        GameScr.xSend = Char.gI().x;
        GameScr.ySend = Char.gI().y;
        // Map 10 with a fixed name.
        Tilemap.mapID = 10;
        GameScr.gI().doBackGameScr();
        Tilemap.mapName = "Truong dua";
        GameScr.khuvuc = 0;
        Tilemap.loadDataMap("map");
        GameScr.loadCamera(72, 192);
        GameScr.setFocus(0);
        GameScr.gI().switchToMe();
        GameScr.changeMap = false;
        Char.gI().startChat(Tilemap.mapName);
        Char.gI().timeChat = 24;
    }

    void changeMap(Message m) throws Exception {
        Tilemap.review = false;
        if (!GameScr.isCaChar) {
            GameScr.isCaChar = true;
        }
        // changeMap stays true until the end.
        GameScr.changeMap = true;
        GameScr.gI().resetChangeMap();
        Char.gI().x = m.reader().readShort();
        Char.gI().y = m.reader().readShort();
        if (Char.gI().dvDitheo != null) {
            Char.gI().dvDitheo.x = Util.random(Char.gI().x - 30, Char.gI().x + 30);
            Char.gI().dvDitheo.y = Util.random(Char.gI().y - 30, Char.gI().y + 30);
            GameScr.vObj.addElement(Char.gI().dvDitheo);
        }
        GameScr.xSend = Char.gI().x;
        GameScr.ySend = Char.gI().y;
        Char.gI().dir = 1;
        // Chars come before the map id.
        byte nChar = m.reader().readByte();
        for (byte i = 0; i < nChar; ++i) {
            addChar(m);
        }
        Tilemap.userID = m.reader().readInt();
        Tilemap.mapID = m.reader().readByte();
        GameScr.gI().doBackGameScr();
        Tilemap.mapName = m.reader().readUTF();
        GameScr.khuvuc = m.reader().readByte();
        Tilemap.loadDataMap("map");
        byte length = m.reader().readByte();
        for (byte i = 0; i < length; ++i) {
            byte _IDNPC = m.reader().readByte();
            byte j;
            // Entries match by IDNPC.
            for (j = 0; j < Tilemap.mapNPC.length; ++j) {
                if (_IDNPC == Tilemap.mapNPC[j].IDNPC) {
                    Tilemap.mapNPC[j].setData(m.reader().readUTF(),
                            m.reader().readByte(),
                            m.reader().readByte(),
                            m.reader().readByte(),
                            m.reader().readByte(),
                            m.reader().readUTF());
                    Tilemap.mapNPC[j].show = true;
                    break;
                }
            }
            // Unmatched entries are read and discarded.
            if (j == Tilemap.mapNPC.length) {
                // skip the data of an NPC that is not on this map
                m.reader().readUTF();
                m.reader().readByte();
                m.reader().readByte();
                m.reader().readByte();
                m.reader().readByte();
                m.reader().readUTF();
            }
        }
        GameScr.loadCamera(Char.gI().x, Char.gI().y);
        GameScr.setFocus(0);
        GameScr.gI().switchToMe();
        GameScr.changeMap = false;
        Char.gI().startChat(Tilemap.mapName);
        Char.gI().timeChat = 24;
        // Map 12 uses weather type 3.
        if (Tilemap.mapID == 12) {
            Effect.endThoitiet();
            Effect.startThoitiet((byte) 3);
        }
        if (GameScr.isShowScrmail) {
            GameScr.gI().loadScrMail();
        }
        if (Tilemap.mapID != 0) {
            GameScr.gI().isOsin = false;
        }
        GameScr.gI().updateSound(GameScr.mua);
    }

    public void onConnectOK() {
    }

    void updatePoint(Message ms) throws Exception {
        byte type = ms.reader().readByte();
        // type picks the value.
        switch (type) {
            case 0: {
                //update hp
                GameScr.suckhoe = ms.reader().readShort();
                GameScr.runtimeHoiphuc = ms.reader().readByte();
                break;
            }
            case 1: {
                //update thoi gian, thoi tiet
                CharOsin.isChaiLong = true;
                CharOsin.isNoiChuyen = true;
                Effect.endThoitiet();
                GameScr.mua = ms.reader().readByte();
                GameScr.thu = ms.reader().readByte();
                GameScr.ngay = ms.reader().readByte();
                GameScr.gio = ms.reader().readByte();
                GameScr.phut = ms.reader().readByte();
                Effect.startThoitiet(ms.reader().readByte());
                GameScr.sucgio = ms.reader().readByte();
                GameScr.startMinute = System.currentTimeMillis();
                // Hours 6..17 restore colour images; otherwise gray versions are made.
                if (GameScr.gio < 18 && GameScr.gio >= 6) {
                    if (GameScr.isNight) {
                        if (!GameScr.lowGraphic) {
                            Res.imgTileMapPaint = Res.imgTileMap;
                            Res.frameWater.imgFrame = Image.createImage(Res.imgWater);
                            Res.frameDattrongtrot.imgFrame = Image.createImage(Res.imgDat);
                        }
                    }
                    GameScr.isNight = false;
                    if (Res.imgBongden != null) {
                        Res.imgBongden = null;
                    }
                } else {
                    if (!GameScr.lowGraphic) {
                        if (!GameScr.isNight) {
                            try {
                                Res.imgTileMapPaint = Util.getGrayScaleImage(Res.imgTileMap);
                                Res.frameWater.imgFrame = Util.getGrayScaleImage(Res.imgWater);
                                Res.frameDattrongtrot.imgFrame = Util.getGrayScaleImage(Res.imgDat);
                            } catch (Exception e) {
                            }
                        }
                        if (Res.imgBongden == null) {
                            Res.imgBongden = Res.main.getImg("den");
                        }

                    }
                    GameScr.isNight = true;
                }
                GameScr.gI().checkCongViecOsin((byte) 2);
                GameScr.gI().checkCongViecOsin((byte) 3);
                GameScr.gI().updateSound(GameScr.mua);
                break;
            }
            case 2: {
                //update exp
                int oldEXP = GameScr.EXP;
                GameScr.EXP = ms.reader().readInt();
                if (GameCanvas.currentScreen == GameScr.gI()) {
                    // Only when GameScr is current.
                    GameScr.startFlyText(2, GameScr.EXP - oldEXP);
                }
                System.out.println("exp=" + (GameScr.EXP - oldEXP));
                break;
            }
            case 3: {
                //update money
                int oldMon = GameScr.money[0];
                GameScr.money[0] = ms.reader().readInt();
                GameScr.startFlyText(1, GameScr.money[0] - oldMon);
                break;
            }
            case 4: {
                //update gold
                int oldGold = GameScr.money[1];
                GameScr.money[1] = ms.reader().readInt();
                GameScr.startFlyText(0, GameScr.money[1] - oldGold);
                break;
            }
            case 5: {
                //update trang phuc char
                Char c = GameScr.findChar(ms.reader().readInt());
                if (c == null) {
                    return;
                }
                byte part = ms.reader().readByte();
                switch (part) {
                    case 0:
                        c.leg = (short) ms.reader().readByte();
                        break;

                    case 1:
                        c.body = (short) ms.reader().readByte();
                        break;

                    case 2:
                        c.hair = (short) ms.reader().readByte();
                        break;

                    case 3:
                        c.glasses = (short) ms.reader().readByte();
                        break;
                }
                c.checkData();
                break;
            }
            case 6: {
                //update cây trong
                byte idPlot = ms.reader().readByte();
                byte id = ms.reader().readByte();
                Caytrong.timeSinhtruong[id] = new short[3];
                for (byte i = 0; i < 3; i++) {
                    Caytrong.timeSinhtruong[id][i] = ms.reader().readShort();
                }
                // Same +1 as the loaders.
                Caytrong.timeSinhtruong[id][2]++;
                Caytrong.typeCaytrong[id] = ms.reader().readByte();
                Tilemap.dattrong[idPlot].caytrong.setTime(Caytrong.timeSinhtruong[id][0]);
                if (Caytrong.img[Tilemap.dattrong[idPlot].caytrong.id] == null) {
                    Caytrong.img[Tilemap.dattrong[idPlot].caytrong.id] = new Image[3];
                    if (Caytrong.typeCaytrong[Tilemap.dattrong[idPlot].caytrong.id] == 1) {
                        for (byte j = 0; j < 3; j++) {
                            Caytrong.img[Tilemap.dattrong[idPlot].caytrong.id][j] = Res.imgCayAnqua[j];
                        }
                    } else {
                        for (byte j = 0; j < 3; j++) {
                            Caytrong.img[Tilemap.dattrong[idPlot].caytrong.id][j] = Res.caytrong.getImg(Tilemap.dattrong[idPlot].caytrong.id + "" + j);
                            System.out.println(Tilemap.dattrong[idPlot].caytrong.id + "" + j);
                        }
                    }
                }
                GameCanvas.endDlg();
                break;
            }
            case 7: {
                //update dat trong trot
                byte numPlot = ms.reader().readByte();
                Dattrongtrot[] d = new Dattrongtrot[numPlot];
                // On map 0 entry 40 goes to (7,17).
                if (Tilemap.mapID == 0 || Tilemap.mapID == 7 || Tilemap.mapID == 11) {
                    for (byte i = 0; i < d.length; i++) {
                        if (i < Tilemap.dattrong.length) {
                            d[i] = Tilemap.dattrong[i];
                        } else {
                            if (Tilemap.mapID == 11) {
                                d[i] = new Dattrongtrot(Tilemap.toadodattrongvuontinhyeu[i][1] + 4, Tilemap.toadodattrongvuontinhyeu[i][0] + 6);
                                Tilemap.setmapAt(Tilemap.toadodattrongvuontinhyeu[i][1] + 4, Tilemap.toadodattrongvuontinhyeu[i][0] + 6);
                            } else {
                                int z = (i / 6);
                                int k = (i % 6) + 3;
                                if (i > 71) {
                                    z += 10;
                                    z += 2;
                                } else if (i > 35) {
                                    z += 10;
                                    z += 1;
                                } else {
                                    z += 10;
                                    z += 0;
                                }
                                d[i] = new Dattrongtrot(k, z);
                                Tilemap.setmapAt(k, z);
                            }
                        }
                    }
                } else {
                    // Rows start at row 5.
                    for (byte i = 0; i < d.length; i++) {
                        if (i < Tilemap.dattrong.length) {
                            d[i] = Tilemap.dattrong[i];
                        } else {
                            int z = (i / 6);
                            int k = (i % 6) + 3;
                            z += 5;
                            d[i] = new Dattrongtrot(k, z);
                            Tilemap.setmapAt(k, z);
                        }
                    }
                }

                Tilemap.dattrong = null;
                Tilemap.dattrong = d;

                if (Tilemap.mapID == 0 || Tilemap.mapID == 7 || Tilemap.mapID == 11) {
                    Tilemap.setXYNPCmodat(numPlot);
                } else {
                    Tilemap.setXYNPCmodatTangham(numPlot);
                }
                break;
            }
            case 8: {
                //update nong cu
                GameScr.nongcu[0] = ms.reader().readByte();
                GameScr.nongcu[1] = ms.reader().readByte();
                GameScr.nongcu[2] = ms.reader().readByte();
                GameScr.nongcu[3] = ms.reader().readByte();
                GameCanvas.endDlg();
                break;
            }
            case 9: {
                //update thoi gian hoi phuc suc khoe
                GameScr.timeHoiphucSK = ms.reader().readByte();
                break;
            }
            case 10: {
                //update max hp
                GameScr.maxSuckhoe = ms.reader().readShort();
                break;
            }
            case 11: {
                //mo nhiem vu
                Res.imgQuest = Res.main.getImg("quest");
                if (GameScr.quest == null) {
                    return;
                }
                GameScr.quest[ms.reader().readByte()] = true;
                break;
            }
            case 12:
                //lenh giam thoi gian sinh truong
                byte idPlot = ms.reader().readByte();
                Tilemap.dattrong[idPlot].caytrong.setTime(ms.reader().readShort());
                break;
            case 13:
                //bat dau CS
                int idCS = ms.reader().readByte();
                GameScr.startCS(idCS);
                break;
            case 14:
                //coi xay gio tot, chuyen ve map 5
                GameScr.coixaygiotot = true;
                int moneyxe = ms.reader().readInt();
                GameScr.startFlyText(1, moneyxe);
                GameScr.money[0] += moneyxe;
                GameCanvas.endDlg();
                Tilemap.mapID = 5;
                Char.gI().x = 120;
                Char.gI().y = 240;
                // i steps back after each removal.
                for (int i = 0; i < GameScr.vObj.size(); i++) {
                    Obj obj = (Obj) GameScr.vObj.elementAt(i);
                    if (obj.typeObj == Obj.TYPE_NPC || obj.typeObj == Obj.TYPE_TREE || obj.typeObj == Obj.TYPE_VATNUOI) {
                        GameScr.vObj.removeElement(obj);
                        i--;
                    }
                }
                GameScr.vObj.removeElement(Char.gI());
                Tilemap.loadDataMap("map");
                GameScr.loadCamera(Char.gI().x, Char.gI().y);
                GameScr.gI().doBackGameScr();
                GameCanvas.clearKeyPressed();
                GameScr.startCS(16);
                break;
            case 15:
                //update tui do
                while (ms.reader().available() > 0) {
                    byte num = ms.reader().readByte();
                    byte idx = ms.reader().readByte();
                    if (num == 0) {
                        GameScr.tuido[idx].reset();
                    } else {
                        GameScr.tuido[idx].soluong = num;
                    }
                }
                GameCanvas.endDlg();
                break;
            case 16:
                //cap nhat thoi gian kho cua dat
                short hsdKho = ms.reader().readShort();
                byte idOBj = ms.reader().readByte();
                Tilemap.dattrong[idOBj].setTimeKho(hsdKho);
                if (hsdKho <= 0) {
                    GameScr.gI().checkCongViecOsin((byte) 0);
                }
                break;
            case 18:
                //lv up
                Char.gI().lv = ms.reader().readShort();
                GameScr.suckhoe = ms.reader().readShort();
                GameScr.maxSuckhoe = ms.reader().readShort();
                GameScr.EXP = 0;
                GameScr.maxEXP = ms.reader().readInt();
                if (GameCanvas.currentScreen == GameScr.gI()) {
                    GameCanvas.startOKDlg("Chúc mừng bạn đã lên cấp " + Char.gI().lv, new Command((byte) 1, new IAction() {
                        public void perform() {
                            GameCanvas.endDlg();
                        }
                    }));
                }
                break;
            case 19: {
                //update ngoc mat troi
                byte index = ms.reader().readByte();
                Items it = (Items) GameScr.tuido[index];
                // One is consumed from both lists.
                Tilemap.ngocmattroi.congdung = it.congdung;
                Tilemap.ngocmattroi.img = it.img;
                Tilemap.ngocmattroi.name = it.name;
                Tilemap.ngocmattroi.id = (short) ms.reader().readByte();
                Items itNongtai = (Items) GameScr.gI().vNongtrai.elementAt(GameScr.indexSelectScr);
                if (GameScr.tuido[index].soluong > 1) {
                    GameScr.tuido[index].soluong--;
                    itNongtai.soluong--;
                } else {
                    GameScr.tuido[index].reset();
                    itNongtai.reset();
                }
                for (byte i = 0; i < Tilemap.dattrong.length; i++) {
                    if (Tilemap.dattrong[i].type == Dattrongtrot.DA_CUOC) {
                        Tilemap.dattrong[i].reset(i);
                    }
                }
                GameCanvas.endDlg();
                break;
            }
            case 20:
                //cap nhat do he than
                if (ms.reader().readBoolean()) {
                    Res.imgDohethan = Res.main.getImg("dohethan");
                } else {
                    Res.imgDohethan = null;
                }
                break;
            case 21:
                //cap nhat hinh anh map
                if (GameScr.lowGraphic) {
                    return;
                }
                // Five images in order.
                Res.imgTileMap = Util.readImg(ms);
                Res.imgTree1[0] = Util.readImg(ms);
                Res.imgTree6[0] = Util.readImg(ms);
                Res.imgTree68[0] = Util.readImg(ms);
                Res.imgWater = Util.readImg(ms);
                if (GameScr.isNight) {
                    Res.imgTileMapPaint = Util.getGrayScaleImage(Res.imgTileMap);
                    Res.frameWater.imgFrame = Util.getGrayScaleImage(Res.imgWater);
                    Res.frameDattrongtrot.imgFrame = Util.getGrayScaleImage(Res.imgDat);
                } else {
                    Res.imgTileMapPaint = Image.createImage(Res.imgTileMap);
                    Res.frameWater = new FrameImage(Res.imgWater, 24);
                }

                break;
            case 22:
                //event phao hoa
                int idEvent = ms.reader().readByte();
                switch (idEvent) {
                    case 0:
                        GameScr.gI().startPhaohoa();
                        break;
                }
                break;
            case 23:
                //cap nhat frame hieu ung mat char
                short frame = (short) ms.reader().readByte();
                Char cc = GameScr.findChar(ms.reader().readInt());
                if (cc == null) {
                    return;
                }
                if (frame == 0) {
                    cc.frmEffect = null;
                } else if (frame > 0) {
                    cc.frmEffect = new FrameImage(Util.readImg(ms), frame);
                }
                break;
            case 24:
                //update diem cong hien
                GameScr.diemCH = ms.reader().readInt();
                break;
            case 25:
                //update time gift
                GameScr.timeGift = ms.reader().readShort();
                GameScr.timeGift += 1;
                break;
            case 27:
                //update info game
                byte idxGame = ms.reader().readByte();
                switch (idxGame) {
                    case 2:
                        //Chan cua
                        ChanCuaScr.gI().live = ms.reader().readByte();
                        ChanCuaScr.gI().maxLive = ms.reader().readByte();
                        // Timers add one; full lives clear the timer.
                        ChanCuaScr.gI().timeLive = (short) (ms.reader().readShort() + 1);
                        ChanCuaScr.gI().timeLiveMax = (short) (ms.reader().readShort() + 1);
                        if (ChanCuaScr.gI().live == ChanCuaScr.gI().maxLive) {
                            ChanCuaScr.gI().timeLive = 0;
                        }
                        break;
                    case 3:
                        //2048
                        Game2048Scr.gI().live = (short) ms.reader().readByte();
                        Game2048Scr.gI().maxLive = (short) ms.reader().readByte();
                        Game2048Scr.gI().timeLive = (short) (ms.reader().readShort() + 1);
                        Game2048Scr.gI().timeLiveMax = (short) (ms.reader().readShort() + 1);
                        if (Game2048Scr.gI().live == Game2048Scr.gI().maxLive) {
                            Game2048Scr.gI().timeLive = 0;
                        }
                        break;
                    case 4:
                        //Pha gach
                        PhaGach.gI().live = (short) ms.reader().readByte();
                        PhaGach.gI().maxLive = (short) ms.reader().readByte();
                        PhaGach.gI().timeLive = (short) (ms.reader().readShort() + 1);
                        PhaGach.gI().timeLiveMax = (short) (ms.reader().readShort() + 1);
                        if (PhaGach.gI().live == PhaGach.gI().maxLive) {
                            PhaGach.gI().timeLive = 0;
                        }
                        break;
                }
                break;
            case 28: {
                //update info hon phoi
                Char.gI().groomID = ms.reader().readInt();
                Char.gI().brideID = ms.reader().readInt();
                GameScr.gI().loadScrWedding();
                GameScr.gI().setCmdKetHon();
                break;
            }
            case 29: {
                //update ring
                int userID = ms.reader().readInt();
                // For Char.gI() it returns early.
                if (Char.gI().userID == userID) {
                    Char.gI().idRing = ms.reader().readByte();
                    return;
                }
                Char c2 = GameScr.findChar(userID);
                if (c2 == null) {
                    return;
                }
                c2.idRing = ms.reader().readByte();
                break;
            }
            case 30:
                //update item hanh trang
                GameScr.indexhanhtrang = ms.reader().readByte();
                byte q = ms.reader().readByte();
                // 4 loads, -1 empties.
                if (q == 4) {
                    GameScr.item = new Items(ms.reader().readShort(), ms.reader().readUTF(), ms.reader().readByte(), ms.reader().readUTF(), ms.reader().readByte(), ms.reader().readByte(), ms.reader().readBoolean(), Util.readImg(ms));
                    GameScr.item.hsd = ms.reader().readShort();
                    GameScr.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, 4);
                } else if (q == -1) {
                    GameScr.item = new Items();
                    GameScr.item.setXY(2, GameScr.xDefaultScr + 16, GameScr.yDefaultScr + 25, 4);
                }
                break;
            case 31:
                //update hinh default
                int id = ms.reader().readInt();
                byte vDefault = ms.reader().readByte();
                Char c3 = GameScr.findChar(id);
                if (Char.gI().userID == id) {
                    Char.gI().vDefault = vDefault;
                    return;
                }
                if (c3 != null) {
                    c3.vDefault = vDefault;
                }
                break;
            case 33: {
                //cap nhat trang phuc osin
                CharOsin cOsin = GameScr.findCharOsin(ms.reader().readInt());
                if (cOsin == null) {
                    return;
                }
                byte part = ms.reader().readByte();
                switch (part) {
                    case 0:
                        cOsin.leg = (short) ms.reader().readByte();
                        break;

                    case 1:
                        cOsin.body = (short) ms.reader().readByte();
                        break;

                    case 2:
                        cOsin.hair = (short) ms.reader().readByte();
                        break;

                    case 3:
                        cOsin.glasses = (short) ms.reader().readByte();
                        break;
                }
                cOsin.checkData();
                break;
            }
            case 35:
                if (Tilemap.xehang != null) {
                    Tilemap.xehang.time = ms.reader().readByte();
                    // Hidden at -1000 when status is 0.
                    if (Tilemap.xehang.time != -1) {
                        if (Tilemap.xehang.statusXeHang == 0) {
                            Tilemap.xehang.x = -1000;
                            Tilemap.xehang.y = -1000;
                        }
                    }
                    Tilemap.xehang.setID(ms.reader().readByte());
                }
                break;

        }
    }

    void userMove(Message ms) throws Exception {
        Char c = GameScr.findChar(ms.reader().readInt());
        if (c == null) {
            return;
        }
        // act 11 is not moved.
        if (c.act == 11) {
            return;
        }
        // The target is one short with -1.
        c.addMove(ms.reader().readShort(), (short) -1);
    }
}
