/*
 * Loads character sprite tables from a binary resource and serves them through static lookups. gI
 * keeps one lazily loaded instance per id in a map: id 0 reads the main data set, and any other id
 * reads the demo set. For leg, body and hair queries, the static getters use instance 1 when the
 * part index is at least MAX_PART and instance 0 otherwise. Head, glasses and action queries
 * always use instance 0. The static FC_ and F_ arrays are shared by all instances and hold
 * whatever the most recently loaded instance read.
 */
package com.dalvidex.windyvillage.data;

import android.util.Log;

import com.dalvidex.windyvillage.model.Util;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DataChar {
    /**
     * Head image ids per direction, three rows of two: [d][1] comes from the stream and [d][0] is
     * filled in after reading.
     */
    public short[][] headID;
    public byte[][] headDx;
    public byte[][] headDy;
    /**
     * Indexed [part][direction][frame] with three directions; legs and bodies share one frame
     * count from the stream.
     */
    public short[][][] legID;
    public short[][][] bodyID;
    /**
     * Indexed [direction][frame][0 or 1] and not by part, so the getters use part only to choose
     * the instance.
     */
    public byte[][][] legDxDy;
    public byte[][][] bodyDxDy;
    /**
     * Hair and glasses are [part][direction] and partAction is [action][direction][frame]; an id
     * of -1 marks a slot stored as Short.MAX_VALUE with no offset bytes.
     */
    public Part[][] partHair;
    public Part[][] partGlasses;
    public Part[][][] partAction;

    /**
     * Cache of loaded instances keyed by data set id; entries are never removed.
     */
    private static Map<Integer, DataChar> mInstance = new HashMap<>();
    private int id;
    /**
     * Parsing happens here, so constructing an instance reads the whole resource.
     */
    DataChar(int id){
        this.id = id;
        loadData(id);
    }
    /**
     * Returns the cached instance, creating and loading it on first use; because every id other
     * than 0 loads the demo file, ids 1 and 2 would hold two separate copies of the same data.
     */
    public static DataChar gI(int id){
        DataChar dc = mInstance.get(id);
        if(dc==null) {
            dc = new DataChar(id);
            mInstance.put(id, dc);
        }
        return dc;
    }
    // parts at or above this index come from the demo data set (instance 1)
    private static int MAX_PART = 80;
    public static int getHeadID(int part, int d) {
        return gI(0).headID[part][d];
    }

    public static int getHeadDx(int part, int f) {
        return gI(0).headDx[part][f];
    }

    public static int getHeadDy(int part, int f) {
        return gI(0).headDy[part][f];
    }

    /**
     * Only d, f and am index the table; am 0 and 1 pick the two stored values of the pair.
     */
    public static int getBodyDxDy(int part, int d, int f, int am) {
        if (part >= MAX_PART)
            return gI(1).bodyDxDy[d][f][am];
        return gI(0).bodyDxDy[d][f][am];
    }

    public static int getBodyID(int part, int d, int f) {
        if (part >= MAX_PART)
            return gI(1).bodyID[part][d][f];
        return gI(0).bodyID[part][d][f];
    }

    /**
     * Part is used unchanged as the index in either instance: part 85 reads gI(1).legID[85][d][f],
     * so the demo table needs at least 86 leg entries for it.
     */
    public static int getLegID(int part, int d, int f) {
        if (part >= MAX_PART)
            return gI(1).legID[part][d][f];
        return gI(0).legID[part][d][f];
    }

    public static int getLegDxDy(int part, int d, int f, int am) {
        if (part >= MAX_PART)
            return gI(1).legDxDy[d][f][am];
        return gI(0).legDxDy[d][f][am];
    }

    public static Part getPartGlasses(int part, int d) {
        return gI(0).partGlasses[part][d];
    }

    /**
     * Example: part 90 is checked against the demo set's leg count, and part 10 against instance
     * 0's count.
     */
    public static boolean isLegValid(short part) {
        if (part >= MAX_PART)
            return part < gI(1).legID.length;
        return part < gI(0).legID.length;
    }

    public static boolean isBodyValid(int part) {
        if (part >= MAX_PART)
            return part < gI(1).bodyID.length;
        return part < gI(0).bodyID.length;
    }

    public static boolean isHairValid(short part) {
        if (part >= MAX_PART)
            return part < gI(1).partHair.length;
        return part < gI(0).partHair.length;
    }

    /**
     * Glasses always check instance 0 whatever the index, matching getPartGlasses.
     */
    public static boolean isGlassValid(short part) {
        return part < gI(0).partGlasses.length;
    }

    /**
     * Instance-level lookup that getPartHair calls after choosing the instance.
     */
    public Part getHair(int part, int d) {
        return partHair[part][d];
    }

    public static Part getPartHair(int part, int d) {
        if (part >= MAX_PART)
            return gI(1).getHair(part, d);
        return gI(0).getHair(part, d);
    }

    public static Part getPartAction(int part, int d, int f) {
        return gI(0).partAction[part][d][f];
    }

    /**
     * Type 0 reads the main resource and any other value reads the demo one; the finally block
     * closes the stream even when parsing throws.
     */
    public void loadData(int type) {
        DataInputStream ds;
        if(type==0){
            ds = new DataInputStream(Util.loadResource("/data/dataChar"));
        }else{
            ds = new DataInputStream(Util.loadResource("/data/demoDataChar"));
        }
        try {
            loadDataChar(ds);
        } finally {
            try {
                ds.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Filled by loadDataChar from length-prefixed byte arrays; being static, each load replaces
     * them for all instances.
     */
    public static byte[] FC_CUOCDAT;
    public static byte[] FC_GIEOHAT_BONPHAN;
    public static byte[] FC_TUOINUOC;
    public static byte[] FC_CHATCAY;
    public static byte[] FC_THUHOACH;
    public static byte[] FC_DUNG;
    public static byte[] FC_DI;

    /**
     * Three rows, one per direction, each as long as the matching FC_ array.
     */
    public static byte[][] F_CUOCDAT;
    public static byte[][] F_GIEOHAT_BONPHAN;
    public static byte[][] F_TUOINUOC;
    public static byte[][] F_CHATCAY;
    public static byte[][] F_THUHOACH;

    /**
     * The file has no tags, so reading must follow its exact order: leg count, body count, frame
     * count, leg ids, body ids, per-direction head and offset data, hair, glasses, actions, then
     * the FC_ and F_ tables. On IOException the trace is printed and fields not yet reached keep
     * their earlier values or null.
     */
    public void loadDataChar(DataInputStream ds) {
        Log.e("load", "begin load");
        headID = new short[3][2];
        headDx = new byte[3][];
        headDy = new byte[3][];
        legDxDy = new byte[3][][];
        bodyDxDy = new byte[3][][];
        try {
            // load legID:
            byte part_leg = ds.readByte();
            legID = new short[part_leg][][];
            bodyID = new short[ds.readByte()][][];
            // Example: 2 legs, 3 bodies and frame 4 mean 2*3*4 = 24 leg shorts, then 36 body
            // shorts.
            byte frame = ds.readByte();
            for (byte i = 0; i < legID.length; i++) {
                legID[i] = new short[3][];
                for (byte d = 0; d < 3; d++) {
                    legID[i][d] = new short[frame];
                    for (byte f = 0; f < frame; f++) {
                        legID[i][d][f] = Util.readShort(ds);
                    }
                }
            }
            // load bodyID:
            for (byte i = 0; i < bodyID.length; i++) {
                bodyID[i] = new short[3][];
                for (byte d = 0; d < 3; d++) {
                    bodyID[i][d] = new short[frame];
                    for (byte f = 0; f < frame; f++) {
                        bodyID[i][d][f] = Util.readShort(ds);
                    }
                }
            }
            for (byte d = 0; d < 3; d++) {
                headDx[d] = new byte[frame];
                headDy[d] = new byte[frame];
                legDxDy[d] = new byte[frame][2];
                bodyDxDy[d] = new byte[frame][2];
                // Each direction block is one head id short, then six bytes per frame: the leg
                // pair, the body pair, head dx and head dy.
                headID[d][1] = Util.readShort(ds);
                for (byte f = 0; f < frame; f++) {
                    legDxDy[d][f][0] = ds.readByte();
                    legDxDy[d][f][1] = ds.readByte();
                    bodyDxDy[d][f][0] = ds.readByte();
                    bodyDxDy[d][f][1] = ds.readByte();
                    headDx[d][f] = ds.readByte();
                    headDy[d][f] = ds.readByte();
                }
            }
            // Slot 0 of each direction is not in the stream: directions 0 and 2 get fixed values,
            // and direction 1 reuses the id just read.
            headID[0][0] = 1401;
            headID[1][0] = headID[1][1];
            headID[2][0] = 1400;

            // load part hair:
            part_leg = ds.readByte();
            partHair = new Part[part_leg][];
            for (byte g = 0; g < partHair.length; g++) {
                partHair[g] = new Part[3];
                for (byte d = 0; d < 3; d++) {
                    partHair[g][d] = new Part();
                    partHair[g][d].id = Util.readShort(ds);
                    // Short.MAX_VALUE marks an empty slot: the id becomes -1 and no dx or dy bytes
                    // follow, so skipping those reads keeps the stream aligned.
                    if (partHair[g][d].id == Short.MAX_VALUE) {
                        partHair[g][d].id = -1;
                    } else {
                        partHair[g][d].dx = ds.readByte();
                        partHair[g][d].dy = ds.readByte();
                    }
                }
            }
            // load part glasses:
            part_leg = ds.readByte();
            partGlasses = new Part[part_leg][];
            for (byte g = 0; g < partGlasses.length; g++) {
                partGlasses[g] = new Part[3];
                for (byte d = 0; d < 3; d++) {
                    partGlasses[g][d] = new Part();
                    partGlasses[g][d].id = Util.readShort(ds);
                    if (partGlasses[g][d].id == Short.MAX_VALUE) {
                        partGlasses[g][d].id = -1;
                    } else {
                        partGlasses[g][d].dx = ds.readByte();
                        partGlasses[g][d].dy = ds.readByte();
                    }
                }
            }
            // load part action:
            partAction = new Part[5][][];
            for (byte a = 0; a < partAction.length; a++) {
                partAction[a] = new Part[3][];
                for (byte d = 0; d < 3; d++) {
                    partAction[a][d] = new Part[ds.readByte()];
                    for (byte f = 0; f < partAction[a][d].length; f++) {
                        partAction[a][d][f] = new Part();
                        partAction[a][d][f].id = Util.readShort(ds);
                        if (partAction[a][d][f].id == Short.MAX_VALUE) {
                            partAction[a][d][f].id = -1;
                        } else {
                            partAction[a][d][f].dx = ds.readByte();
                            partAction[a][d][f].dy = ds.readByte();
                        }
                    }
                }
            }

            // Seven byte arrays follow, each stored as a length byte and then that many bytes.
            FC_CUOCDAT = new byte[ds.readByte()];
            for (byte i = 0; i < FC_CUOCDAT.length; i++) {
                FC_CUOCDAT[i] = ds.readByte();
            }
            FC_GIEOHAT_BONPHAN = new byte[ds.readByte()];
            for (byte i = 0; i < FC_GIEOHAT_BONPHAN.length; i++) {
                FC_GIEOHAT_BONPHAN[i] = ds.readByte();
            }
            FC_TUOINUOC = new byte[ds.readByte()];
            for (byte i = 0; i < FC_TUOINUOC.length; i++) {
                FC_TUOINUOC[i] = ds.readByte();
            }
            FC_CHATCAY = new byte[ds.readByte()];
            for (byte i = 0; i < FC_CHATCAY.length; i++) {
                FC_CHATCAY[i] = ds.readByte();
            }
            FC_THUHOACH = new byte[ds.readByte()];
            for (byte i = 0; i < FC_THUHOACH.length; i++) {
                FC_THUHOACH[i] = ds.readByte();
            }

            FC_DUNG = new byte[ds.readByte()];
            for (byte i = 0; i < FC_DUNG.length; i++) {
                FC_DUNG[i] = ds.readByte();
            }
            FC_DI = new byte[ds.readByte()];
            for (byte i = 0; i < FC_DI.length; i++) {
                FC_DI[i] = ds.readByte();
            }
            // Lengths come from the FC_ arrays just read; for each direction in turn, the file
            // gives one row of each of the five tables at exactly those lengths.
            F_CUOCDAT = new byte[3][FC_CUOCDAT.length];
            F_GIEOHAT_BONPHAN = new byte[3][FC_GIEOHAT_BONPHAN.length];
            F_TUOINUOC = new byte[3][FC_TUOINUOC.length];
            F_CHATCAY = new byte[3][FC_CHATCAY.length];
            F_THUHOACH = new byte[3][FC_THUHOACH.length];
            for (byte d = 0; d < 3; d++) {
                for (byte f = 0; f < FC_CUOCDAT.length; f++) {
                    F_CUOCDAT[d][f] = ds.readByte();
                }
                for (byte f = 0; f < FC_GIEOHAT_BONPHAN.length; f++) {
                    F_GIEOHAT_BONPHAN[d][f] = ds.readByte();
                }
                for (byte f = 0; f < FC_TUOINUOC.length; f++) {
                    F_TUOINUOC[d][f] = ds.readByte();
                }
                for (byte f = 0; f < FC_CHATCAY.length; f++) {
                    F_CHATCAY[d][f] = ds.readByte();
                }
                for (byte f = 0; f < FC_THUHOACH.length; f++) {
                    F_THUHOACH[d][f] = ds.readByte();
                }
            }
            Log.e("load", "end load " + legID.length + " --- "
                    + bodyID.length + " ---- " + partHair.length);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
