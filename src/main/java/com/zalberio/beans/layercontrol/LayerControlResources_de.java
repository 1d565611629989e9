/*
 * German counterpart of the base layer-control bundle, chosen by ResourceBundle.getBundle through
 * the _de suffix for German locales. Only the values differ from the base class; the keys are
 * shared, and any key missing here is resolved from the unsuffixed parent bundle. Messages keep
 * their \n breaks, so multi-line dialogs wrap at the same points as in the base text.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * Localized resources for the LayerControl, german locale.
 */
public class LayerControlResources_de extends ListResourceBundle {

  /**
   * As in the other bundles, text_theme appears twice; the map is filled row by row, so " / Thema"
   * is overwritten and lookups return "Thema". text_layers holds the singular "Ebene", the same
   * value as text_layer. The numbered msg_raster_coordsys_different_1 to _4 keys split one
   * explanation into parts. Parts _2 and _3 end in colons, so each reads as a lead-in to whatever
   * follows it, and the parts make sense only in that order. expression_invalid_column starts in
   * lower case, so it reads as text placed after a column name.
   */
  static final Object[][] contents = {
      {"except_override_vmj", "Kann aktuelle Visual MapJ nicht direkt überschreiben"},
      {"except_invalid_mapj", "Ungültige MapJ-Referenz.\nDie übergebene MapJ kann Visual MapJ nicht überschreiben."},
      {"text_default_title", "Ebenenkontrolle"},
      {"text_layer", "Ebene"},
      {"text_theme", " / Thema"},
      {"text_apply", "Übernehmen"},
      {"text_label", "Beschriftung"},
      {"text_display", "Anzeige"},
      {"text_theme", "Thema"},
      {"text_add", "Hinzufügen..."},
      {"text_edit", "Bearbeiten..."},
      {"text_remove", "Entfernen"},
      {"text_up", "Nach oben"},
      {"text_down", "Nach unten"},
      {"text_layers", "Ebene"},
      {"text_reorder", "Neu ordnen"},
      {"text_label_options", "Beschriftungsoptionen"},
      {"text_display_options", "Anzeigeoptionen"},
      {"msg_addlyr_fail", "Der Versuch, eine Ebene hinzuzufügen, ist fehlgeschlagen.\nPrüfen Sie die Konsole für weitere Informationen."},
      {"msg_editlyr_fail", "Der Versuch, eine Ebene zu bearbeiten, ist fehlgeschlagen.\nPrüfen Sie die Konsole, wenn Sie weitere Informationen benötigen."},
      {"msg_insertlyr_fail", "Die übergebene einzufügende Ebene ist null."},
      {"msg_state_chg", "Die Ebenenkontrolle hat Veränderungen an der Karte\nvon außen festgestellt.\n\nKlicken Sie auf 'JA', um die Ebeneninformationen erneut in die Ebenenkontrolle zu laden.\nKlicken Sie auf 'NEIN', um die Änderungen zu ignorieren\n\nHINWEIS die Auswahl von NEIN kann dazu führen, dass die Ebenenkontrolle nicht mehr mit der Karte übereinstimmt\n"},
            {"msg_title", "Mitteilung Ebenenkontrolle"},
            {"msg_state_chg_title", "Kartenänderung festgestellt"},
            {"title_raster_coordsys_different", "Koordinatensystem der Karte aktualisieren?"},
            {"msg_raster_coordsys_different_1", "Das Koordinatensystem des Rasterebene entspricht nicht dem Koordinatensystem der Karte."},
            {"msg_raster_coordsys_different_2", "Zur korrekten Darstellung der Rasterebene muss das Koordinatensystem der Karte:"},
            {"msg_raster_coordsys_different_3", "in das Koordinatensystem der Rasterebene geändert werden:"},
            {"msg_raster_coordsys_different_4", "Möchten Sie das Koordinatensystem der Karte ändern?"},
            {"title_cant_change_coordsys", "Kann Karte nicht erneut projezieren!"},
            {"msg_cant_change_coordsys_1", "Kann das Koordinatensystem der Karte nicht in das der Rasterebene ändern."},
            {"msg_cant_change_coordsys_2", "Das Koordinatensystem der Karte wird unverändert beibehalten."},
            {"lblopts_title", "Beschriftungsoptionen"},
            {"lblopts_Text", "Text"},
            {"lblopts_label_with", "Beschriften mit:"},
            {"lblopts_dup_text", "Textduplikate zulassen"},
            {"lblopts_overlap_text", "überlappende Texte zulassen"},
            {"lblopts_priority_text", "Beschriftungspriorität überschreiben"},
            {"lblopts_Priority", "Priorität:"},
            {"lblopts_visibility", "Sichtbarkeit"},
            {"lblopts_styles", "Stil:"},
            {"lblopts_fontbutton_caption", "Aa"},
            {"lblopts_expression", "Ausdruck..."},
            {"lblopts_off", "Aus"},
            {"lblopts_on", "Ein"},
            {"lblopts_compute", "Berechnen"},
            {"lblopts_intragrouppriority", "Gruppenpriorität:"},
            {"lblopts_multiline", "Mehrzeilenmodus"},
            {"font_title", "Schrift"},
            {"expression_title", "Ausdruck"},
            {"expression_directions", "Ausdruck eingeben"},
            {"expression_verify", "Prüfen"},
            {"expression_syntax_title", "Syntaxprüfung"},
            {"expression_syntax_error", "Syntaxfehler."},
            {"expression_syntax_valid", "Syntax korrekt."},
            {"expression_invalid_column", "ist kein gültiger Spaltenname."},
            {"displayopts_title","Anzeigeoptionen"},
            {"displayopts_zoomlayer", "Zoom-Darstellung"},
            {"displayopts_style_override", "Stil überschreiben"},
            {"displayopts_button_select_style", "Stil auswählen..."},
            {"common_ok","OK"},
            {"common_cancel", "Abbrechen"},
            {"validate_less_than_zero", "Wert darf keine negative Zahl sein."},
            {"theme_by", "nach"},
            {"theme_generic", "Thema"},
            {"label_theme_generic", "Beschriftungsthema"},
            {"theme_override", "Überschreiben"},
            {"theme_values", "Werte"},
            {"theme_ranges", "Bereiche"},
            {"theme_selection", "Auswahl"},
            {"thmopts_title", "Themenoptionen"}};

  /**
   * Supplies the key/value table to ListResourceBundle, which reads it once, on the first lookup,
   * into its own map; later calls to getString or getKeys use that map. A null key or value
   * anywhere in the table would make that first load throw.
   */
  public Object[][] getContents() {
    // Returns the static array itself rather than a copy, the same object on every call.
    return contents;
  }
}
