package com.dalvidex.windyvillage.networklogic;

import com.dalvidex.windyvillage.Obj.CharOsin;
import com.dalvidex.windyvillage.Obj.InforVatnuoi;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.network.IMessageHandler;
import com.dalvidex.windyvillage.network.Message;
import com.dalvidex.windyvillage.screen.GameScr;
import java.util.Vector;

public class GlobalMessageHandler implements IMessageHandler {
	// Handles the farm-animal message: reads a sub-code and updates the
	// animals' state, timers and positions.
	private void Vatnuoi(Message msg) throws Exception {
		// Unknown sub-codes read nothing further and change no state.
		byte type2 = msg.reader().readByte();
		int index;
		int timeSec;
		int time;
		switch (type2) {
		case 0:
			GameCanvas.startOKDlg("B\u1ea1n \u0111\u00e3 m\u1edf r\u1ed9ng chu\u1ed3ng th\u00e0nh c\u00f4ng.");
			GameScr.maxGiasuc = msg.reader().readBoolean();
			break;
		case 1:
			GameCanvas.startOKDlg("B\u1ea1n \u0111\u00e3 m\u1edf r\u1ed9ng chu\u1ed3ng th\u00e0nh c\u00f4ng.");
			GameScr.maxGiacam = msg.reader().readBoolean();
			break;
		case 2:
		case 3:
			if (type2 == 2) {
				GameScr.luutrubientam = 0;
			} else {
				GameScr.luutrubientam = 1;
			}
			GameScr.vTop =new Vector<InforVatnuoi>();
			// Records are read until the message has no bytes left, so the record count is never
			// sent.
			while (msg.reader().available() > 0) {
				// Java evaluates these arguments left to right, so the wire order per record is a
				// UTF string, short, byte, byte, short, byte.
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
			time = msg.reader().readShort();
			// An animal is keyed by the pair (typeVN, index). The search stops at the first match
			// from the end, and if nothing matches the timer is silently dropped.
			for (int i = GameScr.vatnuois.length - 1; i >= 0; i--) {
				if (GameScr.vatnuois[i].typeVN == type1
						&& GameScr.vatnuois[i].index == idt) {
					// The short is split by 60, so 125 gives 2 in the time field and 5 in the phut
					// field.
					GameScr.vatnuois[i].timeST = (short) (time / 60);
					GameScr.vatnuois[i].phutST = (byte) (time % 60);
					// The extra byte and short follow only when the timer reached zero, so this
					// check decides how much of the message is read.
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
					// idThuhoach is present in the message only when the timer is zero.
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
			// Runs even when no animal matched, with 7 for typeVN 1 and 6 otherwise.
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
					// When the timer reaches zero, a new animal is appended from the same message.
					if(time==0){
						GameScr.vatnuois[i].tuoi = 1;
						Vatnuoi there[]=GameScr.vatnuois;
						// The array is replaced by a copy one slot longer, so existing indices
						// stay valid and the newcomer takes the old length.
						GameScr.vatnuois=new Vatnuoi[there.length+1];
						for(byte j=0;j<there.length;j++){
							GameScr.vatnuois[j]=there[j];
						}
						index=there.length;
						// The argument order here is the wire order of the seven fields: four
						// bytes, a boolean, then two bytes.
						GameScr.vatnuois[index] = new Vatnuoi(msg.reader().readByte(),msg.reader().readByte(),msg.reader().readByte(),msg.reader().readByte(),msg.reader().readBoolean(),msg.reader().readByte(),msg.reader().readByte());
						timeSec = msg.reader().readShort();
						GameScr.vatnuois[index].timeChet = (short) (timeSec / 60);
						GameScr.vatnuois[index].phutChet = (byte) (timeSec % 60);
						timeSec = msg.reader().readShort();
						GameScr.vatnuois[index].timeST = (short) (timeSec / 60);
						GameScr.vatnuois[index].phutST = (byte) (timeSec % 60);
						// Placement uses these ranges whatever the current map is. A draw of 20
						// gives x = 480.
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
			// Runs even when no animal matched, with 5 for typeVN 1 and 4 otherwise.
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
					// A zero time removes the animal from the drawn objects and resets it, but its
					// slot stays in the array.
					if (time == 0) {
						GameScr.vObj.removeElement(GameScr.vatnuois[i]);
						// Focus is recomputed before the reset so it can no longer point at the
						// removed animal.
						GameScr.setFocusAll();
						GameScr.vatnuois[i].reset();
					} else{
						// The boolean chooses which countdown the time applies to.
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
					// The two fly-text bytes are read only while an animal is focused; otherwise
					// they are left in the message.
					if (GameScr.objFocus != null
							&& GameScr.objFocus instanceof Vatnuoi) {
						GameScr.startFlyText(4, msg.reader().readByte());
						GameScr.startFlyText(5, msg.reader().readByte());
					}
					break;
				}
			}
			

			// The command list is refreshed for whichever animal is focused, not only the one
			// updated.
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
			// typeVN 1 clears isNoiChuyen and any other value clears isChaiLong, even when no
			// animal matched.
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
			// The first animal creates the array, and later ones grow it by one slot.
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
			// The extra timer short is sent only for animals whose tuoi is 1.
			if(GameScr.vatnuois[index].tuoi == 1){
				time = msg.reader().readShort();
				GameScr.vatnuois[index].timeSP = (short) (time / 60);
				GameScr.vatnuois[index].phutSP = (byte) (time % 60);
			}
			// Positions are set only on maps 0 and 7. On any other map x and y keep whatever the
			// constructor left.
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
					GameScr.vatnuois[i].act = 3;
					GameScr.vatnuois[i].indexXoa=0;
					if(GameScr.objFocus==GameScr.vatnuois[i]){
						// Focus is dropped so no command keeps pointing at an animal being
						// removed.
						GameScr.objFocus=null;						
					}
					// The command list is cleared on every match, whether or not this animal had
					// focus.
					GameScr.gI().vCmdNongtrai.clear();
					break;
				}
			}
			GameCanvas.endDlg();
			break;
		case 18:
			time= msg.reader().readShort();
			Vatnuoi.timeAptrung=(short) (time / 60);
			Vatnuoi.phutAptrung = (byte) (time % 60);
			Vatnuoi.typeTrung=msg.reader().readShort();
			GameCanvas.endDlg();
			
			break;
		case 19:
			time= msg.reader().readShort();
			// A positive time only updates the countdown. Zero means hatching, and the new
			// animal's fields follow.
			if(time>0){
				Vatnuoi.timeAptrung=(short) (time / 60);
				Vatnuoi.phutAptrung = (byte) (time % 60);
				break;
			}
			// typeTrung is reset before the hatched animal is added.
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
				// With no animals yet, the hatched one becomes the only element.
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
}
