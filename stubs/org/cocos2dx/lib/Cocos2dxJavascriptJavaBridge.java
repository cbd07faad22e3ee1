package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: the game engine's Java-to-script bridge. No script engine runs here: each line handed
 * to the script is recorded and printed.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<>());

    public static int evalString(String value) {
        evaluated.add(value);
        System.out.println("[script] " + value);
        return 0;
    }
}
