package com.zalberio.labeltheme;

import java.util.EventListener;

/** Interface for classes that need to know if and when changes are made to a LabelThemeList.*/
public interface LabelThemeListListener extends EventListener {
    /**
     * change notification.
     * @param e the event.
     */
    void themeListChanged(LabelThemeListEvent e);
}
