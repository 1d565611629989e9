package com.zalberio.theme;

import java.util.EventListener;

/**
 * As themes are added and deleted from a ThemeList, registered ThemeListListeners are  informed.
 */

public interface ThemeListListener extends EventListener {

    /**
     * Responds to a theme addition or theme removal within a themelist.
     *
     * @param tle ThemeListEvent describing the circumstances
     * of the addition or removal.
     */

    public void themeListChanged(ThemeListEvent tle);
}
