/*
 * Danish counterpart of the base layer-control bundle: the same keys mapped to Danish text.
 * ResourceBundle.getBundle finds it through the _da suffix when the requested locale's language is
 * Danish. Its parent in the lookup chain is the unsuffixed base class, so any key absent here
 * resolves to the default-language text instead of failing.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * Localized resources for the LayerControl, danish locale.
 */

public class LayerControlResources_da extends ListResourceBundle {

  /**
   * Key strings must match the base bundle exactly, since only the values are translated; a
   * misspelled key here would silently fall through to the default-language text. text_theme is
   * listed twice, and because rows fill the lookup map in order, "Tema" replaces " / Tema".
   * text_layer and text_layers both map to "Lag", and lblopts_title and text_label_options both
   * map to "Labelvalg", so screens using these keys cannot be told apart by caption alone.
   */
  static final Object[][] contents = {
      {"except_override_vmj", "Kan ikke direkte tilsidesætte den aktuelle Visual MapJ"},
      {"except_invalid_mapj", "Forkert MapJ-reference.\nValgte MapJ kan ikke tilsidesætte Visual MapJ."},
      {"text_default_title", "Lagkontrol"},
      {"text_layer", "Lag"},
      {"text_theme", " / Tema"},
      {"text_apply", "Anvend"},
      {"text_label", "Label"},
        {"text_display", "Vis"},
      {"text_theme", "Tema"},
      {"text_add", "Tilføj..."},
      {"text_edit", "Rediger..."},
      {"text_remove", "Fjern"},
      {"text_up", "Op"},
      {"text_down", "Ned"},
      {"text_layers", "Lag"},
      {"text_reorder", "Flyt"},
        {"text_label_options", "Labelvalg"},
        {"text_display_options", "Indstil visning"},
        {"msg_addlyr_fail", "Tilføjelse af lag mislykkedes!\nLæs på skærmen for at få yderligere oplysninger."},
        {"msg_editlyr_fail", "Ændring af lag mislykkedes!\nLæs på skærmen for at få yderligere oplysninger."},
        {"msg_insertlyr_fail", "Laget, som skal indsættes, er tomt."},
        {"msg_state_chg", "Lagkontrol finder ændringer til kortet\nuden for dette.\n\nKlik på Ja for at genindlæse oplysningerne om laget i lagkontrol.\nKlik på Nej for at se bort fra ændringerne\n\nBemærk: Hvis du vælger Nej, passer lagkontrollen måske ikke til kortet\n"},
        {"msg_title", "Lagkontrol - meddelelse"},
        {"msg_state_chg_title", "Kortet er ændret"},
        {"title_raster_coordsys_different", "Opdater kortets CoordSys?"},
        {"msg_raster_coordsys_different_1", "Rasterlagets CoordSys passer ikke til kortets CoordSys."},
        {"msg_raster_coordsys_different_2", "For at rasterlaget kan vises korrekt, skal CoordSys for kortet:"},
        {"msg_raster_coordsys_different_3", "være det samme som CoordSys for rasterlaget:"},
        {"msg_raster_coordsys_different_4", "Ønsker du at ændre CoordSys for kortet?"},
        {"title_cant_change_coordsys", "Kan ikke ændre kortprojektion!"},
        {"msg_cant_change_coordsys_1", "Kan ikke ændre kortets CoordSys til rasterlagets CoordSys."},
        {"msg_cant_change_coordsys_2", "Kortets CoordSys ændres ikke."},
        {"lblopts_title", "Labelvalg"},
        {"lblopts_Text", "Tekst"},
        {"lblopts_label_with", "Label med:"},
        {"lblopts_dup_text", "Tillad duplikeringstekst"},
        {"lblopts_overlap_text", "Tillad overlappende tekst"},
        {"lblopts_priority_text", "Tilsidesæt labelprioritering"},
        {"lblopts_Priority", "Prioritering:"},
        {"lblopts_visibility", "Synlighed"},
        {"lblopts_styles", "Stil:"},
        {"lblopts_fontbutton_caption", "Aa"},
        {"lblopts_expression", "Udtryk..."},
        {"lblopts_off", "Fra"},
        {"lblopts_on", "Til"},
        {"lblopts_compute", "Beregn"},
        {"lblopts_intragrouppriority", "Intragruppe prioritet:"},
        {"lblopts_multiline", "Tekst over flere linier"},
        {"font_title", "Skrifttype"},
        {"expression_title", "Udtryk"},
        {"expression_directions", "Skriv et udtryk"},
        {"expression_verify", "Verificer"},
        {"expression_syntax_title", "Verificering af syntaks"},
        {"expression_syntax_error", "Syntaksfejl."},
        {"expression_syntax_valid", "Syntaks er korrekt."},
        {"expression_invalid_column", "er ikke et gyldigt kolonnenavn."},
        {"displayopts_title","Indstil visning"},
        {"displayopts_zoomlayer", "Zoom-valg"},
        {"displayopts_style_override", "Stilvalg"},
        {"displayopts_button_select_style", "Vælg stil..."},
        {"common_ok","OK"},
        {"common_cancel", "Annuller"},
            {"validate_less_than_zero", "værdi må ikke være et negativt tal."},
            {"theme_by", "af"},
            {"theme_generic", "Tema"},
            {"label_theme_generic", "Labeltema"},
            {"theme_override", "Tilsidesæt"},
            {"theme_values", "Værdier"},
            {"theme_ranges", "Intervaller"},
            {"theme_selection", "Valg"},
            {"thmopts_title", "Temavalg"} };

  /**
   * ListResourceBundle calls this the first time a lookup needs the table, copies the pairs into
   * its own map, and answers later getString calls from that map. The table must hold no null keys
   * or values, because the library rejects them while building the map.
   */
  public Object[][] getContents() {
    // Returns the shared static table, the same array each time, not a copy.
    return contents;
  }
}
