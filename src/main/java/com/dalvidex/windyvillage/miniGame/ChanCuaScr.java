/*
 * Runs a crab-blocking mini-game on a 9x9 staggered board. The player picks a cell with keys or
 * touch, and the Chặn command sends that cell to the server through GlobalService. Meanwhile
 * update glides the crab's pixel position toward xTo/yTo and hands the centre soft key back to
 * that command once the crab arrives. One shared instance comes from gI and is dropped by clean;
 * switchToMe resets board state and builds the settings, start and block commands. Settings mode
 * lets the player pick 0 to 8 stones, which are sent with command 9 when a round starts, and paint
 * draws the board, crab, cursor, top bar and either the settings or the instructions popup.
 */
package com.dalvidex.windyvillage.miniGame;

import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.main.GameMidlet;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.FrameImage;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;
import com.dalvidex.windyvillage.screen.MiniGameScr;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChanCuaScr extends PlayGameScr {
   public static final byte dLine = 2;
   public static ChanCuaScr instance;
   public static final byte size = 20;
   /**
    * Per-tick crab speed in pixels. Vertical is twice horizontal because neighbouring rows differ
    * by 11 px in x but 22 px in y, so a diagonal move finishes on both axes in the same five
    * ticks.
    */
   public static final byte vx = 2;
   public static final byte vy = 4;
   /**
    * Pixel centre of each cell, indexed [column][row]; filled by the constructor and again by
    * initScrPosition.
    */
   public int[][] x = new int[9][9];
   public int[][] y = new int[9][9];
   public Command cmdChan;
   public Command cmdStart;
   public Command cmdCaidat;
   /**
    * Crab's currently drawn position in pixels; -1 keeps paint from drawing the crab.
    */
   public int cuaX = -1;
   public int cuaY = -1;
   /**
    * Pixel target the crab is moving to; when cuaX/cuaY equal it, update re-enables the block
    * command.
    */
   public int xTo = -1;
   public int yTo = -1;
   /**
    * Per-cell state indexed like x and y. In chanX, 1 draws a stone and 2 draws a gift; a cell
    * holding 1 in both arrays is refused by the block command.
    */
   public byte[][] chanX = new byte[9][9];
   public byte[][] chanY = new byte[9][9];
   /**
    * Cursor cell [column][row], clamped to 0..8 by the key handling.
    */
   public byte indexX = 4;
   public byte indexY = 4;
   /**
    * Number of block moves sent, shown as "Bước đi" in the top bar.
    */
   public byte go = 0;
   public byte fCua = 0;
   /**
    * Lives; starting a round spends one, and timeLive is a countdown shown next to the count.
    */
   public byte live = 0;
   /**
    * Stones chosen in settings, kept in 0..8, sent when the round starts and then zeroed.
    */
   public byte da = 0;
   public byte maxLive = 0;
   public boolean isStart = false;
   public boolean isCaidat = false;
   public short timeLive = 0;
   public short timeLiveMax = 0;
   /**
    * Crab's board cell, used by initScrPosition to put the crab back after the grid is recomputed.
    */
   public int cX = -1;
   public int cY = -1;
   public FrameImage frmCua;
   public Image imgVatchan;
   public Image imgTron;
   public Image imgBg;
   public Image imgFocus;
   public String[] huongdan;

   /**
    * Lazily builds the single screen with map id 1; after clean the next call builds a new one and
    * reloads all images.
    */
   public static ChanCuaScr gI() {
      if (instance == null) {
         instance = new ChanCuaScr(1);
      }

      return instance;
   }

   /**
    * Drops images and commands and clears flags before discarding the singleton, so a stale
    * reference no longer paints or animates.
    */
   public static void clean() {
      if (instance != null) {
         instance.isStart = false;
         instance.frmCua = null;
         instance.left = null;
         instance.center = null;
         instance.go = 0;
         instance.imgVatchan = null;
         instance.imgTron = null;
         instance.imgBg = null;
         instance.isCaidat = false;
         instance.imgFocus = null;
      }

      instance = null;
   }

   /**
    * Asks for confirmation first; only on OK does it tear the screen down, return to the mini-game
    * list, close the dialog and show an interstitial ad.
    */
   public static void roisan() {
      GameCanvas.startOKCancelDlg("Nếu thoát game bạn sẽ thua, bạn có muốn thoát?", new Command((byte)1, new IAction() {
         @Override
         public void perform() {
            ChanCuaScr.clean();
            MiniGameScr.gI().switchToMe();
            GameCanvas.endDlg();
            GameMidlet.DisplayInterstitialAd();
         }
      }));
   }

   /**
    * Loads the crab frames, cell images and background, wraps the instructions to the screen width
    * less 30, then lays out the grid.
    */
   public ChanCuaScr(int mapId) {
      super(mapId);
      this.frmCua = new FrameImage(Util.loadImage("/cua.png"), 13);
      this.imgVatchan = Util.loadImage("/vatchan.png");
      this.imgTron = Util.loadImage("/vongtron.png");
      this.imgBg = Util.loadImage("/waterGame.png");
      this.imgFocus = Util.loadImage("/vongtron_chon.png");
      this.huongdan = BitmapFont.m_bmNormalFont.splitFontBStrInLine("Dùng những viên đá bao vây chú cua làm sao cho chú cua không thể trở về hồ nước được. Chiến thắng bạn sẽ được phần thưởng. Mỗi màn chơi đều có 1 phần quà nho nhỏ. Nếu chú cua di chuyển vào ô có hộp quà thì hộp quà sẽ thuộc về bạn", GameScr.w - 30);

      for(byte i = 0; i < 9; ++i) {
         for(byte j = 0; j < 9; ++j) {
            // odd rows are shifted by half a cell
            if (i % 2 == 0) {
               // Row i sits at y = hh-94+22i, and column j of an even row at x = hw-94+22j. With
               // hw=120, column 0 is at 26 and column 8 at 202; odd rows add 11, which gives the
               // staggered layout.
               this.x[j][i] = GameScr.hw - 104 + j * 22;
            } else {
               this.x[j][i] = GameScr.hw - 104 + 11 + j * 22;
            }

            this.y[j][i] = GameScr.hh - 104 + i * 22;
            this.x[j][i] += 10;
            this.y[j][i] += 10;
         }
      }

   }

   /**
    * Clears every stone and gift and hides the crab (-1 positions). It also leaves play and
    * settings modes and zeroes the move counter.
    */
   public void reset() {
      for(byte i = 0; i < this.chanX.length; ++i) {
         for(byte j = 0; j < this.chanX[i].length; ++j) {
            this.chanX[i][j] = 0;
            this.chanY[i][j] = 0;
         }
      }

      this.cuaX = -1;
      this.cuaY = -1;
      this.xTo = -1;
      this.yTo = -1;
      this.cX = -1;
      this.cY = -1;
      this.isStart = false;
      this.isCaidat = false;
      this.go = 0;
   }

   @Override
   public void switchToMe(Vector type, int index) {
      // The parent runs first; reset follows so the board is blank before the soft keys are
      // rebuilt.
      super.switchToMe(type, index);
      this.right = new Command("Rời sàn", new IAction() {
         @Override
         public void perform() {
            ChanCuaScr.roisan();
         }
      });
      this.reset();
      this.cmdChan = new Command("Chặn", new IAction() {
         @Override
         public void perform() {
            // A cell is refused when it already holds a stone in both arrays or when its centre is
            // exactly where the crab is drawn.
            if (ChanCuaScr.this.chanX[ChanCuaScr.this.indexX][ChanCuaScr.this.indexY] == 1 && ChanCuaScr.this.chanY[ChanCuaScr.this.indexX][ChanCuaScr.this.indexY] == 1) {
               GameCanvas.startOKDlg("Không hợp lệ");
            } else if (ChanCuaScr.this.x[ChanCuaScr.this.indexX][ChanCuaScr.this.indexY] == ChanCuaScr.this.cuaX && ChanCuaScr.this.y[ChanCuaScr.this.indexX][ChanCuaScr.this.indexY] == ChanCuaScr.this.cuaY) {
               GameCanvas.startOKDlg("Không hợp lệ");
            } else {
               // The move is counted before the server answers, and the wait dialog holds input
               // until the reply arrives.
               ChanCuaScr.this.go++;
               GlobalService.gI().chanCua(ChanCuaScr.this.indexX, ChanCuaScr.this.indexY);
               GameCanvas.startWaitDlg();
            }

         }
      });
      this.cmdStart = new Command("Bắt đầu", new IAction() {
         @Override
         public void perform() {
            // Settings are hidden only when a life is available, and this check runs before the
            // decrement below.
            if (ChanCuaScr.this.live > 0) {
               ChanCuaScr.this.left = null;
            }

            ChanCuaScr.this.huongdan = null;
            ChanCuaScr.this.indexX = 4;
            ChanCuaScr.this.indexY = 4;
            // Sends the chosen stone count with the start request, then zeroes it so the next
            // round starts from 0.
            GlobalService.gI().sendCmd(9, ChanCuaScr.this.da);
            ChanCuaScr.this.da = 0;
            GameCanvas.startWaitDlg();
            if (ChanCuaScr.this.live > 0) {
               --ChanCuaScr.this.live;
               // The countdown is armed only if it is not already running and lives are now below
               // the maximum.
               if (ChanCuaScr.this.timeLive == 0 && ChanCuaScr.this.live < ChanCuaScr.this.maxLive) {
                  ChanCuaScr.this.timeLive = ChanCuaScr.this.timeLiveMax;
               }
            }

         }
      });
      this.cmdCaidat = new Command("Cài đặt", new IAction() {
         @Override
         public void perform() {
            // Entering settings hides both leave and (with lives left) settings keys, so OK is the
            // only way out.
            ChanCuaScr.this.isCaidat = true;
            ChanCuaScr.this.da = 0;
            ChanCuaScr.this.right = null;
            if (ChanCuaScr.this.live > 0) {
               ChanCuaScr.this.left = null;
            }

            ChanCuaScr.this.center = new Command("OK", new IAction() {
               @Override
               public void perform() {
                  ChanCuaScr.this.right = new Command("Rời sàn", new IAction() {
                     @Override
                     public void perform() {
                        ChanCuaScr.roisan();
                     }
                  });
                  ChanCuaScr.this.isCaidat = false;
                  // OK restores the leave key and then runs the start action directly, so
                  // confirming settings also starts the round.
                  ChanCuaScr.this.cmdStart.action.perform();
               }
            });
         }
      });
      this.left = this.cmdCaidat;
      this.center = this.cmdStart;
   }

   @Override
   public void update() {
      GameScr.updateRunTime();
      if (this.isStart) {
         // Arrival is the only moment the centre key becomes the block command, so the player
         // cannot block while the crab is still moving.
         if (this.cuaX == this.xTo && this.cuaY == this.yTo) {
            this.center = this.cmdChan;
            this.fCua = 0;
         } else {
            // Snap first when within one step. Example: cuaY=100, yTo=110 steps to 104 and 108;
            // then the gap is 2, at most 4, so it snaps to 110.
            if (Util.abs(this.yTo - this.cuaY) <= vy) {
               this.cuaY = this.yTo;
            }

            if (Util.abs(this.xTo - this.cuaX) <= vx) {
               this.cuaX = this.xTo;
            }

            // After stepping, overshoot is clamped back to the target on each axis independently.
            if (this.yTo < this.cuaY) {
               this.cuaY -= vy;
               if (this.cuaY < this.yTo) {
                  this.cuaY = this.yTo;
               }
            } else if (this.yTo > this.cuaY) {
               this.cuaY += vy;
               if (this.cuaY > this.yTo) {
                  this.cuaY = this.yTo;
               }
            }

            if (this.xTo < this.cuaX) {
               this.cuaX -= vx;
               if (this.cuaX < this.xTo) {
                  this.cuaX = this.xTo;
               }
            } else if (this.xTo > this.cuaX) {
               this.cuaX += vx;
               if (this.cuaX > this.xTo) {
                  this.cuaX = this.xTo;
               }
            }

            // The walking animation advances every second tick and wraps at the frame count; it
            // resets to frame 0 on arrival.
            if (GameCanvas.gameTick % 2 == 0) {
               ++this.fCua;
               if (this.fCua >= this.frmCua.nFrame) {
                  this.fCua = 0;
               }
            }

         }
      }
   }

   @Override
   public void initScrPosition() {
      // Recomputes the cell centres from the current half-screen size, using the same formula as
      // the constructor.
      for(byte i = 0; i < 9; ++i) {
         for(byte j = 0; j < 9; ++j) {
            if (i % 2 == 0) {
               this.x[j][i] = GameScr.hw - 104 + j * 22;
            } else {
               this.x[j][i] = GameScr.hw - 104 + 11 + j * 22;
            }

            this.y[j][i] = GameScr.hh - 104 + i * 22;
            this.x[j][i] += 10;
            this.y[j][i] += 10;
         }
      }

      // Re-wraps the instructions for the new width, but only while they are still shown; the
      // start command nulls them.
      if (this.huongdan != null) {
         this.huongdan = BitmapFont.m_bmNormalFont.splitFontBStrInLine("Dùng những viên đá bao vây chú cua làm sao cho chú cua không thể trở về hồ nước được. Chiến thắng bạn sẽ được phần thưởng. Mỗi màn chơi đều có 1 phần quà nho nhỏ. Nếu chú cua di chuyển vào ô có hộp quà thì hộp quà sẽ thuộc về bạn", GameScr.w - 30);
      }

      // Moves the crab straight to its cell, with the target equal to it, so no glide animation
      // follows the resize.
      if (this.cX != -1 && this.cY != -1) {
         this.cuaX = gI().x[this.cX][this.cY];
         this.cuaY = gI().y[this.cX][this.cY];
         this.xTo = this.cuaX;
         this.yTo = this.cuaY;
      }

   }

   @Override
   public void updateKey() {
      if (this.isCaidat) {
         if (GameCanvas.isPointerClick) {
            // These 20x20 touch boxes match the arrows paint draws. The popup's text lines end at
            // hh+32, and arrows at hw-30 with width 60 give the left box hw-50..hw-30 and the
            // right box hw+30..hw+50, both centred on hh+32.
            if (GameCanvas.isPointerReleasedCmd(GameScr.hw - 30 - 20, GameScr.hh + 32 - 10, 20, 20)) {
               GameCanvas.keyPressed[GameCanvas.LEFT] = true;
            }

            if (GameCanvas.isPointerReleasedCmd(GameScr.hw - 30 + 60, GameScr.hh + 32 - 10, 20, 20)) {
               GameCanvas.keyPressed[GameCanvas.RIGHT] = true;
            }
         }

         // Touch taps are turned into key presses above, so one clamped 0..8 adjustment serves
         // both input styles.
         if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
            GameCanvas.keyPressed[GameCanvas.LEFT] = false;
            --this.da;
            if (this.da < 0) {
               this.da = 0;
            }
         }

         if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
            ++this.da;
            if (this.da > 8) {
               this.da = 8;
            }
         }

         super.updateKey();
         return;
      }

      if (this.isStart) {
         if (GameCanvas.isPointerClick) {
            // The first tap on a cell only moves the cursor; tapping the already-selected cell
            // again runs the centre command.
            for(byte i = 0; i < this.x.length; ++i) {
               for(byte j = 0; j < this.x[i].length; ++j) {
                  if (GameCanvas.isPointerReleasedCmd(this.x[i][j] - 10, this.y[i][j] - 10, 20, 20)) {
                     if (this.indexX == i && this.indexY == j && this.center != null) {
                        this.center.action.perform();
                        return;
                     }

                     this.indexX = i;
                     this.indexY = j;
                     break;
                  }
               }
            }
         }

         // Left/right change the column and up/down the row; only one direction is handled per
         // frame.
         if (GameCanvas.keyPressed[GameCanvas.LEFT]) {
            GameCanvas.keyPressed[GameCanvas.LEFT] = false;
            --this.indexX;
            if (this.indexX < 0) {
               this.indexX = 0;
            }
         } else if (GameCanvas.keyPressed[GameCanvas.RIGHT]) {
            GameCanvas.keyPressed[GameCanvas.RIGHT] = false;
            ++this.indexX;
            if (this.indexX > 8) {
               this.indexX = 8;
            }
         } else if (GameCanvas.keyPressed[GameCanvas.UP]) {
            GameCanvas.keyPressed[GameCanvas.UP] = false;
            --this.indexY;
            if (this.indexY < 0) {
               this.indexY = 0;
            }
         } else if (GameCanvas.keyPressed[GameCanvas.DOWN]) {
            GameCanvas.keyPressed[GameCanvas.DOWN] = false;
            ++this.indexY;
            if (this.indexY > 8) {
               this.indexY = 8;
            }
         }
      }

      super.updateKey();
   }

   @Override
   public void paint(Graphics g) {
      // Undoes any translation left by earlier drawing so every coordinate below is absolute
      // screen space.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameScr.w, GameScr.h);
      g.setColor(8147206);
      g.fillRect(0, 0, GameScr.w, GameScr.h);

      // Fills the whole screen with the background image at a 20 px pitch.
      for(int i = 0; i < GameScr.w; i += 20) {
         for(int j = 0; j < GameScr.h; j += 20) {
            g.drawImage(this.imgBg, i, j, 0);
         }
      }

      for(byte i = 0; i < this.x.length; ++i) {
         for(byte j = 0; j < this.x[i].length; ++j) {
            // Every cell gets either a stone or an empty ring, and a gift is drawn on top of the
            // ring for value 2. Anchor 3 centres each image on the cell's point.
            if (this.chanX[i][j] == 1) {
               g.drawImage(this.imgVatchan, this.x[i][j], this.y[i][j], 3);
            } else {
               g.drawImage(this.imgTron, this.x[i][j], this.y[i][j], 3);
            }

            if (this.chanX[i][j] == 2) {
               g.drawImage(Res.imgGift, this.x[i][j], this.y[i][j], 3);
            }
         }
      }

      if (this.cuaX != -1 && this.frmCua != null) {
         this.frmCua.drawFrame(this.fCua, this.cuaX, this.cuaY, 0, 3, g);
      }

      if (this.indexX != -1) {
         g.drawImage(this.imgFocus, this.x[this.indexX][this.indexY], this.y[this.indexX][this.indexY], 3);
      }

      Paint.paintTopBar(g);
      BitmapFont.drawBoldFont(g, GameScr.money[1] + "", 5, 10, 25856, 6);
      Res.frameMoney.drawFrame(1, BitmapFont.m_bmFont.stringWidth(GameScr.money[1] + "") + 8, 10, 0, 6, g);
      BitmapFont.drawBoldFont(g, "Bước đi: " + this.go, GameScr.w - 5, 10, Paint.colorFonTab, 10);
      // Shows lives, followed by the countdown in brackets while timeLive is positive.
      BitmapFont.drawBoldFont(g, this.live + (this.timeLive > 0 ? " (" + this.timeLive + ")" : ""), GameScr.hw, 10, 15072, 3);
      int i;
      // The settings popup stacks three text lines at 15 px, the per-stone price, and the stone
      // count with arrows 30 px lower.
      if (this.isCaidat) {
         i = GameScr.hh - 48;
         Paint.paintDefaultPopup(g, GameScr.hw - 100, i, 200, 96);
         i += 5;
         BitmapFont.drawNormalFont(g, Res.tangda[0], GameScr.hw, i, 0, 17);
         i += 15;
         BitmapFont.drawNormalFont(g, Res.tangda[1], GameScr.hw, i, 0, 17);
         i += 15;
         BitmapFont.drawNormalFont(g, Res.tangda[2], GameScr.hw, i, 0, 17);
         i += 15;
         BitmapFont.drawNormalFont(g, this.m_iMoney + Res.dina_gold[0] + "/viên", GameScr.hw, i, 0, 17);
         i += 30;
         BitmapFont.drawBoldFont(g, this.da + "", GameScr.hw, i, Paint.colorFonTab, 3);
         Paint.paintCoupleArrow(g, GameScr.hw - 30, i, 60);
      } else if (this.huongdan != null) {
         // The popup height grows with the wrapped lines. For example, 5 lines give 5*15+40 = 115,
         // so it starts at hh-57 and is vertically centred.
         i = this.huongdan.length * 15 + 40;
         int y = GameScr.hh - i / 2;
         Paint.paintDefaultPopup(g, 5, y, GameScr.w - 10, i);
         BitmapFont.drawBoldFont(g, "Hướng dẫn", GameScr.hw, y + 5, 0, 17);

         for(byte j = 0; j < this.huongdan.length; ++j) {
            BitmapFont.drawNormalFont(g, this.huongdan[j], GameScr.hw, y + 20 + j * 15, 0, 17);
         }
      }

      // While the chat field is open, its soft keys are painted instead of this screen's.
      if (ChatTextField.gI().isShow) {
         Paint.paintCmdGame(g, ChatTextField.gI().left, ChatTextField.gI().center, ChatTextField.gI().right);
      } else {
         Paint.paintCmdGame(g, this.left, this.center, this.right);
      }

   }
}
