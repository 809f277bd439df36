package com.dalvidex.windyvillage.screen;

import android.util.Log;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Ocu;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GameScr extends Screen {
	public static int hDefaultScr;

	public static Vector vObj = new Vector();
	public static int xDefaultScr;
	public static int yDefaultScr;
	public static int wDefaultScr;
	public static byte SCR = -1;
	public static Obj objFocus = null;
	public static boolean showDlg = false;
	public static byte idCutScreen = 100;
	public static byte csStep;
	public static byte indexText;
	public static byte indexTime;
	public static byte indexGo;

	public static Char truonglang = null;
	public Command cmdClosePopup = null;
	boolean blindCloseBtn = false;
	public List<CmdNongtrai> vCmdNongtrai = new ArrayList<CmdNongtrai>();
	int indexCmdNongtrai;
	boolean runFinish = false;
	CmdNongtrai cmdThuhoach;
	CmdNongtrai cmdThuhoachDina;
	public static String[][] dlgChainInfo;
	public static int indexSelectScr = 0;
	public static int currentDlgStep;
	public static int nStepToShow;
	public static int dlgRunY;
	
	public static Ocu oTuido;
	public static MortherItems[] tuido;
	public static Ocu oOK;
	
	public static int w;
	public static int h;
	public static int hw;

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
						&& Tilemap.dattrong[5].type == 1
						&& Tilemap.dattrong[5].caytrong.id != -1) {
					if (Tilemap.dattrong[5].caytrong.status == 4) {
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
						if (objFocus.typeObj == 3) {
							vObj.removeElement(objFocus);
							setFocus(0);
							csStep++;
						}
					}
				}
				break;
			case 1:
				if (SCR == 0) {
					updateKeyScrInforCharQuestMoTuiDo();
					updateKeyScr3Button2020();
				} else if (GameCanvas.keyPressed[GameCanvas.SAO]) {
					GameCanvas.keyPressed[GameCanvas.SAO] = false;
					GameScr.gI().loadScrInforChar();
				}
				break;
			case 3:
				if (SCR == 8) {
					updateKeyScrKho();
					updateKeyScrKho2020Quest();
				}
				break;
			case 4:
				if (SCR != 10) {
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
				if (Tilemap.dattrong[5].type == 0 || Tilemap.dattrong[5].caytrong == null || Tilemap.dattrong[5].caytrong.id == -1) {
					csStep++;
				} else {
					// The chosen farm command depends on crop status: index 0 when the status is
					// 4, otherwise index 2.
					if (Tilemap.dattrong[5].caytrong.status == 4) {
						indexCmdNongtrai = 0;
					}else{
						indexCmdNongtrai = 2;
					}
					// Step 6 holds until the crop reaches status 4. Presses made before that run
					// the command but do not advance.
					if (csStep == 6 && Tilemap.dattrong[5].caytrong.status == 4) {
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
				if (SCR == 0) {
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

}
