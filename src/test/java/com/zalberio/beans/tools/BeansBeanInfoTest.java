package com.zalberio.beans.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.vmapj.VisualMapJ;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import org.junit.Test;

/** J19: the bean infos describe the beans for a builder (properties, editors, icons). */
public class BeansBeanInfoTest {

    private static PropertyDescriptor property(BeanInfo info, String name) {
        for (PropertyDescriptor pd : info.getPropertyDescriptors())
            if (pd.getName().equalsIgnoreCase(name)) return pd;
        return null;
    }

    @Test
    public void describesBeans() throws Exception {
        BeanInfo map = Introspector.getBeanInfo(VisualMapJ.class);
        assertNotNull(map.getIcon(BeanInfo.ICON_COLOR_16x16));
        assertNotNull(property(map, "rendererParams"));

        BeanInfo rect = Introspector.getBeanInfo(RectangleSelectionMapTool.class);
        assertNotNull("icon named by the bean info", rect.getIcon(BeanInfo.ICON_COLOR_16x16));
        PropertyDescriptor type = property(rect, "CoordinateType");
        assertEquals(CoordinateTypeEditor.class, type.getPropertyEditorClass());

        // the selection mode editor turns the mode into text and back
        PropertyEditor editor = new SelectionModeEditor();
        editor.setValue(SelectionMode.FULL);
        String text = editor.getAsText();
        editor.setValue(SelectionMode.FIRST);
        editor.setAsText(text);
        assertEquals(SelectionMode.FULL, editor.getValue());
        assertTrue(editor.getTags().length >= 2);
    }
}
