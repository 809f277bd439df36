package com.dalvidex.windyvillage.screen;

import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.CharOsin;
import com.dalvidex.windyvillage.Obj.Dongvat;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.Ocu;
import com.dalvidex.windyvillage.Obj.Phaohoa;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.CmdNongtrai;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.TField;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScr extends Screen {
   public static Vector vObj = new Vector();
   public static Ocu oOK;
   public static Ocu oDieuhuong;
   public static Ocu oChatnhanh;
   public static Ocu oChatFull;
   public static Ocu oTuido;
   public static Ocu decoFloorHouse;
   public static Ocu decoWallHouse;
   public static Ocu decoFloorGarden;
   public static int xDefaultScr;
   public static int wDefaultScr;
   public static int hDefaultScr;
   public static int yDefaultScr;
   public static byte SCR = -1;
   public static Vatnuoi[] vatnuois;
   public static int w;
   public static int h;
   public static int hw;
   public static int hh;
   public static Vector vChar = new Vector();
   public boolean isOsin = false;
   public static Vector vOsin = null;
   public static byte indexGo;
   public static boolean isCaChar = true;
   public static byte indexText;
   public static byte csStep;
   public static byte idCutScreen = 100;
   public static int indexSelectScr;
   public static MortherItems[] tuido;
   public TField tfname;
   public byte focusSex = 0;
   public byte focusType = 0;
   public static byte showMail = -1;
   public static long openScrTime = 0L;
   public static boolean changeMap;
   public static Dongvat dvDinhbay;
   public static Vector dvhd;
   public static List<Phaohoa> vPhaohoa;
   public static boolean anNam = false;
   public Command cmdClosePopup = null;
   public List<CmdNongtrai> vCmdNongtrai = new ArrayList<>();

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
         if (SCR != 47 && SCR != 46) {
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
      SCR = 53;
      openScrTime = System.currentTimeMillis();
      indexSelectScr = 0;
      this.tfname = new TField();
      this.tfname.setInputType((byte)0);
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
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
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
         case 28:
         case 29:
         case 31:
         case 32:
         case 33:
         case 34:
         case 35:
         case 37:
         case 38:
         case 39:
         case 40:
         case 41:
         case 42:
         case 43:
         case 44:
         case 46:
         case 48:
         case 49:
         case 50:
         case 51:
         case 52:
         case 53:
         case 54:
         case 55:
         case 56:
         case 57:
         case 58:
         case 59:
         case 60:
         case 61:
            return false;
         default:
            return true;
      }
   }
}
