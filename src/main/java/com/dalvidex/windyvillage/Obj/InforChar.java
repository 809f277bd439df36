/*
 * Groups a Char with a Quanao array; the constructor leaves item null.
 */
package com.dalvidex.windyvillage.Obj;

public class InforChar {
   public Char char1;
   public Items item;
   public Quanao[] domac;

   public InforChar(Quanao[] domac, Char char1) {
      this.domac = domac;
      this.char1 = char1;
   }
}
