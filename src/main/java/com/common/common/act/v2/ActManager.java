package com.common.common.act.v2;

import com.common.common.act.v2.template.ActTemplate;

/**
 * Knows the live start template (the splash) and game template (the game activity).
 */
public class ActManager {
    private static ActManager instance;

    private ActTemplate startTemplate;
    private ActTemplate gameTemplate;

    public static synchronized ActManager getInstance() {
        if (instance == null) {
            instance = new ActManager();
        }
        return instance;
    }

    public ActTemplate getStartTemplate() {
        return startTemplate;
    }

    public void setStartTemplate(ActTemplate template) {
        startTemplate = template;
    }

    public ActTemplate getGameTemplate() {
        return gameTemplate;
    }

    public void setGameTemplate(ActTemplate template) {
        gameTemplate = template;
    }

    /**
     * Forgets a template whose activity is gone.
     */
    public void removeTemplate(ActTemplate template) {
        if (startTemplate == template) {
            startTemplate = null;
        }
        if (gameTemplate == template) {
            gameTemplate = null;
        }
    }

    /**
     * True when one activity is both the start and the game template.
     */
    public boolean isMergeMode() {
        return startTemplate != null && startTemplate == gameTemplate;
    }
}
