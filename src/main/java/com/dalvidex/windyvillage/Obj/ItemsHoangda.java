/*
 * Represents an object placed on the map at a fixed pixel position, tagged as TYPE_VPHD. It draws
 * nothing on map 5. Elsewhere it draws its image centered, a bobbing marker when it is
 * GameScr.objFocus, and its name above. perform sends luomItem with the id and then opens the wait
 * dialog.
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.networklogic.GlobalService;
import com.dalvidex.windyvillage.screen.GameScr;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemsHoangda extends Obj {
   public Image img;
   public static final byte NOTHING = -1;
   public short idImg = (short)-1;
   public int id;
   public String name;
   public static final byte BUA = 0;
   public static final byte RIU = 1;

   public ItemsHoangda(int id, short idImg, String name, int posX, int posY, Image img) {
      this.id = id;
      this.idImg = idImg;
      // The positions are cast to short, so values outside -32768..32767 wrap around.
      this.x = (short)posX;
      this.y = (short)posY;
      this.name = name;
      this.img = img;
      this.typeObj = TYPE_VPHD;
   }

   public void update() {
   }

   public void paint(Graphics g) {
      if(Tilemap.mapID != 5) {
         if(this.img != null) {
            g.drawImage(this.img, this.x, this.y, 3);
         }

         if(GameScr.objFocus == this) {
            // The marker sits 20 px above the object and rises 2 px more on ticks whose remainder
            // mod 6 is 3, 4 or 5, a three-tick bob.
            g.drawImage(Res.imgFocus1, this.x, this.y - 20 - (GameCanvas.gameTick % 6 > 2?2:0), 33);
         }

         BitmapFont.drawFontNPC(g, this.name, this.x, this.y - 25, 33);
      }
   }

   public void perform() {
      GlobalService.gI().luomItem(this.id);
      GameCanvas.startWaitDlg();
   }
}
