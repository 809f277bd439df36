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

public class GlobalMessageHandler implements IMessageHandler{

	static GlobalMessageHandler instance;
	
	public static GlobalMessageHandler gI(){
		if (instance == null) {
			instance = new GlobalMessageHandler();
		}
		return instance;
	}
	
	@Override
	public void onConnectionFail() {
		GameCanvas.startOKDlg("Không thể kết nối, kiểm tra đường truyền");
	}

	@Override
	public void onDisconnected() {
		GameCanvas.startOKDlg("Mất kết nối", new Command((byte)1, new IAction() {
			
			@Override
			public void perform() {
				// Both screen instances are cleared before LoginScr.gI(), so the login screen is
				// built anew instead of reused.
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
		try {
			// routes each command code to its handler; unknown codes go to the mini game handler
			switch (message.command) {
			// The image count is a signed byte, so at most 127 images per message. The table after
			// it is parsed only when that count is above zero.
			case -100:{
				byte numBimg = message.reader().readByte();
				if(numBimg>0){
				for(byte i=0;i<numBimg;i++){
					byte idImg = message.reader().readByte();
					Res.imgBigImages[idImg] = Util.readImg(message);
				}
				// A single byte between the image block and the table is read and discarded, so
				// the short count after it lines up.
				message.reader().readByte();
				short numImgs = Util.readShort(message.reader());
				Data.smallImg = new short[numImgs][5];
				// Each row is five unsigned bytes: image id, x, y, width, height. For example, 3
				// rows read 15 bytes after the short.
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
			case -83:{
				// Removes the stored "fbid4" record before going back to the login screen.
				Util.deleteRMS("fbid4");
				GameCanvas.endDlg();
				LoginScr.gI().switchToMe();
			}break;
			case -82:{
				GameCanvas.endDlg();
				GameCanvas.inputDlg.setInfo("Đặt tên nhân vật", new Command((byte)1, new IAction() {
					
					@Override
					public void perform() {
						// The name dialog's confirm action only shows the wait dialog.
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
			// For this and similar cases, the dialog is closed only after the handler returns
			// without throwing.
			case -4:
				farmAction(message);
				GameCanvas.endDlg();
				break;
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
			// This code is consumed with no action, so it never reaches the mini game handler.
			case -47:
				break;
			case -46:{
				getListNaptien(message);
			}break;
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
			// Unlisted codes are dropped unless a mini game handler has been set.
			default:{
				if(miniGameMessageHandler!=null){
					miniGameMessageHandler.onMessage(message);
				}
			}break;
			}
		} catch (Exception e) {
			// Any read or handler exception ends up here, and only the command code is printed.
			// State written before the failure stays, and the endDlg calls after the handler are
			// skipped.
			System.out.println("onMessage ERROR=" + message.command);
		}
	}
	private void onGacha(Message message) throws IOException {
		byte typeGacha = message.reader().readByte();
		switch (typeGacha) {
		case 0://open
			GameCanvas.endDlg();
			int idGacha = message.reader().readInt();
			int price = message.reader().readInt();
			byte readByte = message.reader().readByte();
			// Item count is a signed byte, so at most 127 ids follow.
			int[] indexItem = new int[readByte];
			for(int i=0;i<indexItem.length;i++){
				indexItem[i] = message.reader().readInt();
			}
			GameScr.gI().loadScrGapcha(idGacha,price,indexItem);
			break;
		case 1://result
			// Result mode: the server sends the winning index. The int after it is read only to
			// advance the stream.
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
		byte typeBuy = message.reader().readByte();
		switch (typeBuy) {
		case 0:{
			Tilemap.clearCustomData();
			// Reads 3-byte records (type, row, column) until the stream is empty. An empty payload
			// just leaves the layer cleared.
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
				// A gold price above zero replaces the dina price set just above. Otherwise the
				// item stays priced in dina.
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
			if(typeDeco == 1){
				// Type 1 fills two rows, yt-1 and yt, with the negated type. For example, type 5
				// at row 3 writes -5 into rows 2 and 3.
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
		byte typeBuy = message.reader().readByte();
		switch (typeBuy) {
		//decofarm
		case 0:{
			// The custom layer is cleared even though the records below go into farmLayer1.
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
			// The first byte of this record is read and ignored.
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
	
	private void onLogout() {
		// Disconnects before resetting screens, then removes the stored "fbid4" record and signs
		// out.
		GlobalService.gI().disconnect();
		LoginScr.gI().switchToMe();
		GameScr.reset();
		System.gc();
		GameCanvas.endDlg();
		Util.deleteRMS("fbid4");
		GameMidlet.instance.signOut();
	}

	public IMessageHandler miniGameMessageHandler;

	
	private void deco(Message message) throws Exception {
		GameCanvas.endDlg();
		byte typeDecoTree = message.reader().readByte();
		// The item pack is opened once and kept in Res.treep for later image lookups.
		if (Res.treep == null)
			Res.treep = new FilePack("/data/item.an");
		
		switch (typeDecoTree) {
		//load placed objects
		case 0:{
			// Each record is id, a short object id, then tile x and y as bytes. The loop runs
			// until the stream is empty.
			while(message.reader().available()>0){
				Tree tree = new Tree();
			tree.IDsv = message.reader().readByte();
			tree.treeID = message.reader().readShort();
			tree.typeTree = 1;
			tree.statusTree = 0;
			tree.x = message.reader().readByte();
			tree.y = message.reader().readByte();	
			if(tree.treeID==44||tree.treeID==120){
				// Blocking uses the tile index y * tmw + x, so it must run before x and y become
				// pixels.
				Tree.setBlockTree(tree.y * Tilemap.tmw + tree.x, Tilemap.tmw, tree.treeID);
			}	                
			// Tile to pixel: x is the tile centre, and y is the bottom pixel row of the tile. For
			// example, tile (2, 3) gives (60, 95).
			tree.x = tree.x * 24 + 12;
			tree.y = tree.y * 24 + 24 - 1;
			// Images are cached per id, and only ids below 200 are looked up in the pack.
			if (tree.treeID < 200 && Tree.imgTree[tree.treeID] == null){
				Tree.imgTree[tree.treeID] = Res.treep.getImg(tree.treeID + "");
			}	   
			// Id 26 is also kept in mapTreeBottom, which is created on first use.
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
			// Adds a newly bought object: it starts with status 1, becomes the focus, and goes to
			// moveTree for placement. diemCH comes from the stream.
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

	/**
	 * Same record layout and handling as deco, for house objects.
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
		GameScr.indexTypeTab = message.reader().readByte();
		GameScr.nameShop = message.reader().readUTF();
		GameScr.gI().isChitietEvent = message.reader().readBoolean();
		int lengh = message.reader().readByte();
		GameScr.itemShop = new MortherItems[lengh];
		// Items get their position in the list as their id. The price is a ready-made string from
		// the server.
		for(byte i=0;i<GameScr.itemShop.length;i++){
			String name = message.reader().readUTF();
			String desc = message.reader().readUTF();
			GameScr.itemShop[i] = 	new Monan((short)i,name,desc,(byte)1,(byte)1,false,Util.readImg(message));
			((Monan)GameScr.itemShop[i]).strGia = message.reader().readUTF();
		}
		// diemCH is set to 1000 before the shop screen loads.
		GameScr.diemCH = 1000;
		GameScr.gI().loadScrShop();
		GameCanvas.endDlg();
	}
	
}
