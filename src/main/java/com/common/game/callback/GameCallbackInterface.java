package com.common.game.callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game engine's side of the callbacks: it receives each callback by name with its map or list
 * and returns its reply. The game activity is one; a game may hand in another through
 * GameActHelper.setGameCallback.
 */
public interface GameCallbackInterface {

    String commonCallbackByMap(String callbackName, HashMap<String, Object> map);

    String commonCallbackByList(String callbackName, List<Map<String, String>> list);
}
