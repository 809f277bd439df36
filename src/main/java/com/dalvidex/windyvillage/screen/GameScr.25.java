package com.dalvidex.windyvillage.screen;
import com.dalvidex.windyvillage.Obj.Char;
import com.dalvidex.windyvillage.Obj.Chatrieng;
import com.dalvidex.windyvillage.Obj.Dongvat;
import com.dalvidex.windyvillage.Obj.Friend;
import com.dalvidex.windyvillage.Obj.Hatgiong;
import com.dalvidex.windyvillage.Obj.ItemsHoangda;
import com.dalvidex.windyvillage.Obj.MortherItems;
import com.dalvidex.windyvillage.Obj.NPC;
import com.dalvidex.windyvillage.Obj.Obj;
import com.dalvidex.windyvillage.Obj.Quanao;
import com.dalvidex.windyvillage.Obj.Tree;
import com.dalvidex.windyvillage.Obj.Vatnuoi;
import com.dalvidex.windyvillage.data.Tilemap;
import com.dalvidex.windyvillage.font.BitmapFont;
import com.dalvidex.windyvillage.main.GameCanvas;
import com.dalvidex.windyvillage.model.Command;
import com.dalvidex.windyvillage.model.IAction;
import com.dalvidex.windyvillage.model.Paint;
import com.dalvidex.windyvillage.model.Res;
import com.dalvidex.windyvillage.model.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScr extends Screen {
    public static int xDefaultScr;
    public static int yDefaultScr;

    public static Vector vObj = new Vector<>();
    public static Vector vChar = new Vector<>();
    public static byte thoitiet = 2;
    public static Vector dvhd;
    public static List<Friend> vFriend = new ArrayList<>();
    public static int userIdFarm;
    public static byte indexPhanScr;
    public static Dongvat dvDinhbay;
    public static Vatnuoi[] vatnuois;

    /**
     * Rows are count divided by 7, rounded up; 15 items give 3 rows of 25 px, with extra * 25 px
     * added.
     */
    public static void initScroll(int count, int extra) {
        int rows = count / 7;
        if (count % 7 > 0) rows++;
        Scroll.init(rows, 25, extra * 25);
    }

    /**
     * Lays out bag slots on a grid of 7 columns and at most 5 rows. It stops after idItem slots.
     * When idItem is below maxTuido, slot idItem - 1 is replaced by a new Quanao and the walk ends
     * there.
     */
    public static void setXYTuido(int idItem) {
        initScroll(tuido.length, 3);
        indexSelectScr = tuido.length - 1;
        Scroll.scroll(indexSelectScr);
        int maxColumns = 7;
        int startX = xDefaultScr + 16;
        int startY = yDefaultScr + 142;


        byte index = 0;
        for (byte row = 0; row < 5; row++) {
            for (byte col = 0; col < maxColumns; col++) {
                if (idItem < maxTuido && index == idItem - 1) {
                    tuido[index] = new Quanao();
                    // Each cell is 24 px plus a 1 px gap, so column 3 sits at startX + 75 and row
                    // 2 at startY + 50.
                    tuido[index].x = col * 24 + startX + col;
                    tuido[index].y = row * 24 + startY + row;
                    return;
                }
                // Empty slots are filled with a Hatgiong so that every slot gets a position.
                if (tuido[index] == null) tuido[index] = new Hatgiong();
                tuido[index].x = col * 24 + startX + col;
                tuido[index].y = row * 24 + startY + row;
                index++;
                if (index == idItem) return;
            }
        }
    }



    // hiệu ứng chữ bay
    private static final int NUM_FLY_TEXTS = 5;
    private static final int FLY_STATE_ACTIVE = 0;
    private static final int FLY_STATE_INACTIVE = -1;

    public static int[] flyTextX;
    public static int[] flyTextY;
    public static int[] flyTextDx;
    public static int[] flyTextDy;
    public static int[] flyTextState;
    public static int[] flyTextColor;
    public static String[] flyTextString;
    public static Image[] flyImage;

    // hàm tạo chữ bay
    public void startFlyText(String text, int color, int x, int y, int mx, int my) {
        int i;
        for (i = 0; i < NUM_FLY_TEXTS; i++) {
            if (flyTextState[i] == FLY_STATE_INACTIVE) {
                break;
            }
        }
        if (i == NUM_FLY_TEXTS) {
            i = -1;
        }
        if (i == -1) {
            return;
        }
        flyTextString[i] = text;
        flyTextX[i] = x;
        flyTextY[i] = y;
        // Both speeds are doubled, so my = -3 moves 6 px per update.
        flyTextDx[i] = mx * 2;
        flyTextDy[i] = my * 2;
        flyTextState[i] = FLY_STATE_ACTIVE;
        flyTextColor[i] = color;
    }
    public void startFlyText(Image img, int color, int x, int y, int mx, int my) {
        int i;
        for (i = 0; i < NUM_FLY_TEXTS; i++) {
            if (flyTextState[i] == FLY_STATE_INACTIVE) {
                break;
            }
        }
        if (i == NUM_FLY_TEXTS) {
            i = -1;
        }
        if (i == -1) {
            return;
        }
        // The image form stores an empty string; only colour 6 paints flyImage.
        flyTextString[i] = "";
        flyImage[i] = img;
        flyTextX[i] = x;
        flyTextY[i] = y;
        flyTextDx[i] = mx * 2;
        flyTextDy[i] = my * 2;
        flyTextState[i] = FLY_STATE_ACTIVE;
        flyTextColor[i] = color;
    }

    public static void updateFlyText() {
        for (int i = 0; i < NUM_FLY_TEXTS; i++) {
            if (flyTextState[i] != FLY_STATE_INACTIVE) {
                // While active, the state counts distance travelled. It starts at 0 and grows by
                // |dy| each update, and the text ends once it passes 70. With dy = -6 that takes
                // 12 updates.
                flyTextState[i] = flyTextState[i] + Util.abs(flyTextDy[i]);
                if (flyTextState[i] > 70) {
                    flyTextState[i] = FLY_STATE_INACTIVE;
                }
                flyTextX[i] = flyTextX[i] + flyTextDx[i];
                flyTextY[i] = flyTextY[i] + flyTextDy[i];
            }
        }
    }

    public static void paintFlyText(Graphics g) {
        for (int i = 0; i < NUM_FLY_TEXTS; i++) {
            if (flyTextState[i] != FLY_STATE_INACTIVE) {
                // Colours 6, 3, 7 and 8 pick a draw style. Any other value is passed on as the
                // number font colour.
                if (flyTextColor[i] == 6) {
                    BitmapFont.drawFontNPC(g, "+", flyTextX[i], flyTextY[i], 2);
                    g.drawImage(flyImage[i], flyTextX[i] + 10, flyTextY[i], Graphics.VCENTER | Graphics.LEFT);
                } else if (flyTextColor[i] == 3) {
                    BitmapFont.drawFontChar(g, flyTextString[i], flyTextX[i], flyTextY[i], 2);
                } else if (flyTextColor[i] == 7) {
                    BitmapFont.drawFontNPC(g, flyTextString[i], flyTextX[i], flyTextY[i], 2);
                } else if (flyTextColor[i] == 8) {
                    BitmapFont.drawBoldFont(g, flyTextString[i], flyTextX[i], flyTextY[i], 0xffffff, 3);
                } else {
                    BitmapFont.drawFontNumber(g, flyTextString[i], flyTextColor[i], flyTextX[i], flyTextY[i], 2);
                }
            }
        }
    }

    public static int indexSelectScr;

    /**
     * Gives the same indexAnqua to a plot and its 8 neighbours, a 3x3 block. When indexAnqua is
     * -1, the block is also marked dry on maps 6 and 9 or whenever thoitiet is not 0.
     */
    public static void setIndexAnqua(int index, byte indexAnqua) {
        int[] around;
        if (Tilemap.mapID == 11) {
            // vườn tình yêu: tìm chỉ số ô đất của 8 ô xung quanh theo toạ độ
            around = new int[8];
            // On map 11 plots are listed by coordinates, so each neighbour is found by tile
            // number. Tile = (row + 6) * tmw + (col + 4).
            int tile = (Tilemap.toadodattrongvuontinhyeu[index][0] + 6) * Tilemap.tmw
                    + (Tilemap.toadodattrongvuontinhyeu[index][1] + 4);
            // These offsets treat a row as 27 tiles wide. The matching below divides by tmw, so
            // the two have to agree.
            int[] a = {tile - 28, tile - 27, tile - 26, tile - 1, tile + 1, tile + 26, tile + 27, tile + 28};
            int found = 0;
            // The table is scanned once and only a[found] is tested at each entry. The table must
            // therefore list the neighbours in the same order as the offsets, or some are never
            // found.
            for (int j = 0; j < Tilemap.toadodattrongvuontinhyeu.length; j++) {
                if (a[found] / Tilemap.tmw - 6 == Tilemap.toadodattrongvuontinhyeu[j][0]
                        && a[found] % Tilemap.tmw - 4 == Tilemap.toadodattrongvuontinhyeu[j][1]) {
                    around[found] = j;
                    found += 1;
                    if (found == 8) {
                        break;
                    }
                }
            }
        } else {
            // Other maps store plots in rows of 6. Plot 8 has neighbours 1, 2, 3, 7, 9, 13, 14 and
            // 15.
            around = new int[]{index - 7, index - 6, index - 5, index - 1, index + 1, index + 5, index + 6, index + 7};
        }
        Tilemap.dattrong[around[0]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[1]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[2]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[3]].indexAnqua = indexAnqua;
        Tilemap.dattrong[index].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[4]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[5]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[6]].indexAnqua = indexAnqua;
        Tilemap.dattrong[around[7]].indexAnqua = indexAnqua;
        if (indexAnqua == -1) {
            if (Tilemap.mapID == 6 || Tilemap.mapID == 9 || thoitiet != 0) {
                Tilemap.dattrong[around[0]].datkho = true;
                Tilemap.dattrong[around[1]].datkho = true;
                Tilemap.dattrong[around[2]].datkho = true;
                Tilemap.dattrong[around[3]].datkho = true;
                Tilemap.dattrong[index].datkho = true;
                Tilemap.dattrong[around[4]].datkho = true;
                Tilemap.dattrong[around[5]].datkho = true;
                Tilemap.dattrong[around[6]].datkho = true;
                Tilemap.dattrong[around[7]].datkho = true;
            }
        }
    }

    /**
     * Returns true only when id is not already in the friend list.
     */
    public static boolean testKetban(int id) {
        if (vFriend.size() == 0) return true;
        for (byte j = 0; j < vFriend.size(); j++)
            if (vFriend.get(j).userID == id) return false;
        return true;

    }

    /**
     * Opens the private chat tab for userID, first appending a tab when none exists for that user.
     * vChat[2] holds the private chats.
     */
    public void doChatRieng(int userID, String name) {
        int index = 0;
        if (vChat[2].size() != 0) {
            while (index < vChat[2].size() && ((Chatrieng) vChat[2].elementAt(index)).userID != userID) {
                index = (byte) (index + 1);
            }
            if (index >= vChat[2].size()) {
                vChat[2].addElement(new Chatrieng(userID, name));
                index = vChat[2].size() - 1;
            }
        } else {
            vChat[2].addElement(new Chatrieng(userID, name));
        }
        setWTabChatRieng((byte) index);
        loadScrChatFull((byte) 2);
        indexPhanScr = 1;
    }

    /**
     * Returns -1 for the pet that follows the player, its position in vDvNha for a house pet, and
     * 100 when neither matches. returnThu accepts -1 or a position but not 100.
     */
    public static int returnIndexThu(Dongvat obj) {
        if(Char.gI().dvDitheo != null && obj == Char.gI().dvDitheo) return -1;
        if(Char.gI().vDvNha != null){
            for(byte i = 0; i < Char.gI().vDvNha.size(); i++) {
                Dongvat d = (Dongvat) Char.gI().vDvNha.elementAt(i);
                if(obj == d) return i;
            }
        }
        return 100;
    }

    public static Dongvat returnThu(int index) {
        if (index == -1) return Char.gI().dvDitheo;
        return (Dongvat) Char.gI().vDvNha.elementAt(index);
    }

    public void resetChangeMap() {
        GameCanvas.clearKeyPressed();
        // Leaves screen state 6 as it is.
        if(SCR != 6) doBackGameScr();
        if (dvhd != null) dvhd.removeAllElements();
        dvDinhbay = null;
        vatnuois = null;
        Vatnuoi.typeTrung = 0;
        Tilemap.dattrong = null;
        indexOdat = -1;
        kho = null;
        vChar.removeAllElements();
        vObj.removeAllElements();
        vItemHoangda.removeAllElements();
        vatnuois = null;
        if (Char.gI().vDvNha != null) Char.gI().vDvNha.removeAllElements();
        System.gc();
        // The lists are cleared and then replaced. Anything still holding the old vectors sees
        // them empty.
        vChar = new Vector<>();
        vObj = new Vector<>();
    }

    public void addChat(int userID, String name, String text) {
        int index = 0;
        if (vChat[2].size() != 0) {
            while (index < vChat[2].size() && ((Chatrieng) vChat[2].elementAt(index)).userID != userID) {
                index = (byte) (index + 1);
            }
            if (index >= vChat[2].size()) {
                vChat[2].addElement(new Chatrieng(userID, name));
                index = vChat[2].size() - 1;
            }
        } else {
            vChat[2].addElement(new Chatrieng(userID, name));
        }
        Chatrieng chatrieng = (Chatrieng) vChat[2].elementAt(index);
        chatrieng.chat(name + ": " + text);
        // Marks a tab as unread unless it is the first tab or the one currently shown.
        if (index != 0 && indexTabChatRieng != index) {
            chatrieng.isFocus = true;
        }
        // Outside screen 4 the newest tab is selected. On screen 4 the tab being viewed stays
        // selected.
        if (SCR != 4) {
            setWTabChatRieng((byte) (vChat[2].size() - 1));
        } else {
            setWTabChatRieng((byte) (index != 0 ? (int) indexTabChatRieng : index));
        }
    }

    public static byte SCR = -1;

    public static byte indexOdat = -1;
    public static Obj objFocus = null;

    /**
     * isNext == 1 moves to the next entry of the last candidate list. Any other value rebuilds the
     * list and focuses the nearest candidate; only 0 clears the old list first.
     */
    public static void setFocus(int isNext) {
        if (objFocus != null && vFocusTT.size() > 0)
            indexFocusTT = vFocusTT.indexOf(objFocus);

        // Focus is cleared first, so every early return leaves nothing focused.
        objFocus = null;
        if (vObj == null || vObj.size() == 0) return;

        Obj obj;
        int isOKEF;
        if (isNext == 1) {
            if (vFocusTT.size() == 0) return;
            if (++indexFocusTT >= vFocusTT.size()) indexFocusTT = 0;
            objFocus = (Obj) vFocusTT.elementAt(indexFocusTT);
        } else {
            if (isNext == 0)
                vFocusTT.removeAllElements();
            int Khoangcach = 100000;
            for (int i = 0; i < vObj.size(); i++) {
                obj = (Obj) vObj.elementAt(i);
                if (obj == Char.gI() || obj == truonglang)
                    continue;
                if (obj.typeObj == 0)
                    continue;
                if (obj.typeObj == 4 && ((Tree) obj).typeTree == 0)
                    continue;
                // Only objects inside a 200 px box centred on the player can take focus.
                if (!(obj.x > Char.gI().x - 100 && obj.x < Char.gI().x + 100
                    && obj.y > Char.gI().y - 100 && obj.y < Char.gI().y + 100)) continue;
                if (obj.typeObj == 2 && !((NPC) obj).show) continue;
                if (obj.typeObj == 5 && ((Vatnuoi) obj).act == 3) continue;

                // On another user's farm, only NPCs 21 and 214 can take focus, and type 3 objects
                // never can.
                if (GameScr.userIdFarm != Char.gI().userID) {
                    if (obj.typeObj == 2 && (((NPC) obj).IDNPC != 21 && ((NPC) obj).IDNPC != 214))
                        continue;
                    if (obj.typeObj == 3) continue;
                }
                // Distance is half the Manhattan distance: dx 40 and dy 20 give 30.
                isOKEF = (Util.abs(obj.x - Char.gI().x) + Util.abs(obj.y - Char.gI().y)) >> 1;
                vFocusTT.addElement(obj);
                if (isOKEF < Khoangcach) {
                    Khoangcach = isOKEF;
                    objFocus = obj;
                }

            }
        }
    }

    public static byte indexTabChatRieng;
    public static byte maxTuido;
    public static MortherItems[] kho;

    public static Vector[] vChat = new Vector[]{new Vector<>(), new Vector<>(), new Vector<>()};
    public static MortherItems[] tuido;

    public static Vector vItemHoangda = new Vector<>();
    public static Vector vFocusTT = new Vector<>();
    public static int indexFocusTT = -1;

    public static int nStepToShow;
    public static int currentDlgStep;
    public static int dlgW;
    public static int dlgX, dlgY;
    public static String[][] dlgChainInfo;
    public static boolean showDlg = false;
    public static int dlgRunX, dlgRunY;
    public static int w;
    public static int h;

    public static byte idCutScreen = 100;

    public static byte csStep;
    public static byte indexGo;
    public static byte indexText;

    public void startDialogChain(String[] args, int dialogw, int dialogx, int dialogy) {
        runFinish = false;
        nStepToShow = args.length;
        currentDlgStep = 0;
        dlgChainInfo = new String[nStepToShow][];
        dlgW = dialogw;
        // Dialog width is at least 120, and text wraps at 20 px less than the width.
        if (dialogw < 120) {
            dlgW = 120;
        }
        for (int i = 0; i < nStepToShow; i++) {
            dlgChainInfo[i] = BitmapFont.m_bmNormalFont.splitFontBStrInLine(args[i], dlgW - 20);
        }
        dlgX = dialogx;
        dlgY = dialogy;
        showDlg = true;
        dlgRunX = 0;
        dlgRunY = 0;
    }

    /**
     * Reveals one character per call. After the last line of a step it moves to the next step.
     */
    public void updateDlg() {
        if (showDlg) {
            if (dlgRunY < dlgChainInfo[currentDlgStep].length) {
                if (++dlgRunX >= dlgChainInfo[currentDlgStep][dlgRunY].length()) {
                    dlgRunX = 0;
                    dlgRunY += 1;
                }
            } else if (currentDlgStep < nStepToShow - 1) {
                currentDlgStep += 1;
                dlgRunX = 0;
                dlgRunY = 0;
            } else {
                // Once the last step has been shown during a cutscene, a centre command is offered
                // that advances csStep and indexText and closes the dialog.
                if (idCutScreen != 100 && gI().center == null) {
                    gI().center = new Command((byte) 1, new IAction() {
                        @Override
                        public void perform() {
                            csStep += 1;
                            indexText += 1;
                            showDlg = false;
                            gI().center = null;
                        }
                    });
                }
            }
            if (dlgRunY >= dlgChainInfo[currentDlgStep].length && currentDlgStep >= nStepToShow - 1) {
                runFinish = true;

            }
            if (isClickOnCenterAtBottom() && center != null) {
                center.action.perform();
            }
        }
    }

    public void paintDlg(Graphics g) {
        if (!showDlg) return;
        // Undoes any translation and clips to the whole screen plus a 1 px margin, so the dialog
        // draws in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(-1, -1, w + 2, h + 2);
        if (idCutScreen != 100 && GameCanvas.currentScreen == GameScr.gI()) {
            g.drawImage(Res.imgTruonglang, 0, dlgY, 36);
            Paint.paintDefaultPopup(g, 0, dlgY, dlgW, dlgChainInfo.length * 15 + 5);
        }


        // Outside a cutscene, the text is not drawn while a GameScr is the current screen.
        if (idCutScreen == 100 && GameCanvas.currentScreen instanceof GameScr) return;
        for (int i = 0; i < dlgChainInfo.length; i++) {
            if (i == currentDlgStep) {
                for (int line = 0; line < dlgRunY; line++) {
                    BitmapFont.drawNormalFont(g,
                        dlgChainInfo[currentDlgStep][line],
                        dlgX, dlgY + i * 16, Paint.colorFonTab, 17);
                }
            } else {
                if (i < currentDlgStep) {
                    for (int line = 0; line < dlgChainInfo[i].length; line++) {
                        BitmapFont.drawNormalFont(g, dlgChainInfo[i][line],
                            dlgX, dlgY + i * 16, Paint.colorFonTab, 17);
                    }
                }
            }
        }
        if (dlgRunY < dlgChainInfo[currentDlgStep].length)
            BitmapFont.drawNormalFont(g,
                dlgChainInfo[currentDlgStep][dlgRunY].substring(0, dlgRunX),
                dlgX, dlgY + currentDlgStep * 16, Paint.colorFonTab, 17);
        Paint.paintCenterAtBottom(g, center);
    }
    public static Char truonglang = null;

    /**
     * An id of 100 means no cutscene and changes nothing else. Any other id is an index into
     * pointStart and pointStartTL, so it must be 0 to 16.
     */
    public static void startCS(int up) {
        idCutScreen = (byte) up;
        if (idCutScreen == 100) return;
        if (SCR == 6) SCR = -1;
        // The Char named truonglang is created and added to vObj only once, then reused by later
        // cutscenes.
        if (truonglang == null) {
            truonglang = new Char();
            truonglang.leg = 15;
            truonglang.body = 17;
            truonglang.hair = 18;
            truonglang.act = 8;
            truonglang.gender = 1;
            Res.imgTruonglang = Res.main.getImg("iconTruonglang");
            vObj.addElement(truonglang);
        }
        gI().left = null;
        gI().center = null;
        gI().right = null;

        csStep = 0;
        indexGo = 0;
        indexText = 0;
        Char.gI().x = pointStart[idCutScreen][0];
        Char.gI().y = pointStart[idCutScreen][1];
        truonglang.x = pointStartTL[idCutScreen][0];
        truonglang.y = pointStartTL[idCutScreen][1];
        Char.gI().act = 8;
        truonglang.act = 8;
        Char.gI().v = 0;
        truonglang.v = 0;
        gI().left = null;
        gI().right = null;
        gI().center = null;

        if (idCutScreen == 0) {
            vObj.addElement(new ItemsHoangda(26, (short) 26, Res.khoigo, 312, 360, Res.main.getImg("khoigo")));
        }
        // Rebuilds the focus list so it includes objects added for the cutscene.
        setFocus(0);
    }
    public static final short[][] pointStart = {
        {312, 264}, {312, 288}, {312, 288}, {216, 408}, {31, 336}, {348, 144}, {348, 144}, {288, 132},
        {72, 144}, {336, 240}, {384, 672}, {384, 672}, {204, 240}, {204, 240}, {576, 480}, {576, 480}, {120, 240}};
    public static final short[][] pointStartTL = {
        {348, 264}, {348, 264}, {348, 264}, {192, 408}, {72, 336}, {324, 144}, {324, 144}, {312, 144}, {72, 168},
        {312, 240}, {360, 672}, {360, 672}, {240, 240}, {240, 240}, {576, 456}, {576, 456}, {144, 240}};
    boolean runFinish = false;
}
