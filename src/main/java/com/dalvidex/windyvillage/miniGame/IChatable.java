/*
 * Callback that receives chat text the local player has sent.
 */
package com.dalvidex.windyvillage.miniGame;

public interface IChatable {
    void onChatFromMe(String text);
}
