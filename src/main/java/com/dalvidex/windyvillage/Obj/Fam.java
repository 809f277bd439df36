/*
 * Holds one member's record together with a short display name: a name longer than five characters
 * is cut to its first five plus "...", so "Alexander" shows as "Alexa...".
 */
package com.dalvidex.windyvillage.Obj;

public class Fam {
   public String name = "";
   public String nameShow = "";
   public int userID;
   public byte status;
   public byte chucvu;
   public static final byte ON = 0;
   public static final byte OFF = 1;
   public boolean diemdanh = false;
   public boolean chat = false;
   public int diemCH;
   public int goldCH;

   public Fam(String name, int userID, byte status, byte chucvu, boolean diemdanh, boolean chat, int diemCH, int goldCH) {
      this.name = name;
      this.userID = userID;
      this.status = status;
      this.chucvu = chucvu;
      this.diemdanh = diemdanh;
      this.chat = chat;
      this.diemCH = diemCH;
      this.goldCH = goldCH;
      // A null name throws NullPointerException here, and nameShow is computed only once, so
      // assigning name later leaves it unchanged.
      if(name.length() > 5) {
         this.nameShow = name.substring(0, 5) + "...";
      } else {
         this.nameShow = name;
      }

   }
}
