/*
 * Plain record for a player entry, filled by one of five constructors that each set only their own
 * subset of fields; lv stays null unless a level is passed.
 */
package com.dalvidex.windyvillage.Obj;

public class Friend {
   public static final byte ON = 0;
   public static final byte OFF = 1;
   public int userID;
   public String name = "";
   public byte status;
   public int point;
   public String lv = null;
   public String nameCk;
   public String nameVk;

   public Friend(int userID, String name, byte status, int level) {
      this.userID = userID;
      this.name = name;
      this.status = status;
      // The level is stored as its decimal text, so 12 becomes "12".
      this.lv = level + "";
   }

   public Friend(byte status, int userID, String name) {
      this.userID = userID;
      this.name = name;
      this.status = status;
   }

   public Friend(byte status, int userID, String name, int level) {
      this.userID = userID;
      this.name = name;
      this.status = status;
      this.lv = level + "";
   }

   public Friend(int userID, String name) {
      this.userID = userID;
      this.name = name;
   }

   /**
    * This form sets only the two names and point; userID stays 0 and name stays empty.
    */
   public Friend(String nameCk, String nameVk, int point) {
      this.nameCk = nameCk;
      this.nameVk = nameVk;
      this.point = point;
   }
}
