/*
 * Holds display data for one entry: an icon id, two byte values, an index, a name and a lifespan
 * text made from the number plus Res.hantreoban[1].
 */
package com.dalvidex.windyvillage.Obj;

import com.dalvidex.windyvillage.model.Res;

public class InforVatnuoi {
   public byte SP;
   public byte FP;
   public String name;
   public short IDIcon;
   public String tuoitho;
   public byte index;

   public InforVatnuoi(String name, short iconId, byte sp, byte fp, short lifespan, byte index) {
      this.SP = (byte)0;
      this.FP = (byte)0;
      this.IDIcon = iconId;
      this.SP = sp;
      this.FP = fp;
      this.tuoitho = lifespan + Res.hantreoban[1];
      this.name = name;
      this.index = index;
   }
}
