/*
 * Provides the Swedish captions, labels and messages for the VisualMapJ bean as a
 * ListResourceBundle. ResourceBundle.getBundle selects it when the requested locale's language is
 * Swedish, and callers read each text by its key.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

/**
 * Row order in the table has no effect, since lookups go through a map keyed by the first element
 * of each row.
 */
public class VisualMapJStrings_sv extends ListResourceBundle {
    /**
     * Both elements of every row must be non-null, because a null key or value makes the first
     * lookup fail with a NullPointerException. The "Path_to_file" text keeps the file patterns
     * *.mdf and *.gst unchanged.
     */
    static final Object[][] contents = {
        {"map_name_caption",                    "Kartnamn:"},
        {"type_caption",                        "Typ:"},
        {"location_caption",                    "Sökväg:"},
        {"set_map_def_caption",                 "Ändra startkartedefinition..."},
        {"click_ok_to_save",                    "Klicka på 'OK' om du vill spara ändringarna."},
        {"click_cancel_to_discard",             "Klicka på 'Avbryt' om du vill ta bort alla ändringar."},
        {"Print_Action",                        "Skriv ut..."},
        {"USE_LOCAL_RENDERER",                  "Använd lokal uppritning"},
        {"USE_REMOTE_RENDERER",                 "Använd fjärransluten uppritning"},
        {"RENDERER_HOST",                       "Uppritningsvärd:"},
        {"RENDERER_PORT",                       "Uppritningsport:"},
        {"RENDERER_URL",                        "URL-adress till uppritning:"},
        {"RENDERER_MIME",                       "MIME-typ:"},
        {"mapDef_cannot_be_null",               "mapDef får inte vara tom"},
        {"Tool_already_selected",               "Verktyget har redan valts"},
        {"rendParams_cannot_be_null",           "RendererParams får inte vara tom"},
        {"Center_of_map",                       "Kartans centrum i NSC-enheter"},
        {"Path_to_file",                        "Sökväg till kartdefinition eller geouppsättningsfil (*.mdf, *.gst)"},
        {"Width_of_map",                        "Kartans bredd i avståndsenheter"},
        {"Whether_or_not_tooltips",             "Om verktygstips ska visas i VisualMapJ"},
        {"Renderer_Params",                     "Uppritningsparametrar"},
        {"Display_wait_cursor",                 "Om en ikon som visar att en åtgärd pågår ska visas under uppritning av kartor eller inte"}
    };

    /**
     * Returns the shared static table each time, so every instance reads the same rows.
     */
    public Object[][] getContents() {
        return contents;
    }
}
