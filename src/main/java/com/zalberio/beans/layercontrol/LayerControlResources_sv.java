/*
 * Holds the Swedish strings for the layer control: its titles, button captions, label, display and
 * theme options, expression checks, and the messages about layer changes and coordinate-system
 * changes. ResourceBundle.getBundle selects it when the requested locale's language is "sv", and a
 * locale with a country, such as Swedish in Sweden, falls back to it when no more specific bundle
 * exists. ListResourceBundle calls getContents once, on the first lookup for an instance, and
 * loads the pairs into a map. From then on getString and getObject read that map, and any key not
 * found is passed to the parent bundle.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * The class name must stay the shared base name plus "_sv", because getBundle finds the class by
 * that name and creates it through the implicit public no-argument constructor.
 */
public class LayerControlResources_sv extends ListResourceBundle
{
    /**
     * Each row pairs a key with its Swedish value, and the keys must match the spelling used in
     * the sibling locale bundles exactly, case included, or the lookup falls back to the parent.
     * "text_theme" is listed twice, first as " / tema" with a leading slash and then as "Tema".
     * Rows go into the map in order, so "Tema" is what callers get. The "\n" escapes give the
     * longer dialog messages their line breaks.
     */
    static final Object[][] contents =  {
        {"except_override_vmj", "Aktuell Visual MapJ kan inte åsidosättas direkt"},
        {"except_invalid_mapj", "Ogiltig MapJ-hänvisning.\nSkickad MapJ kan inte användas till att åsidosätta Visual MapJ."},
        {"text_default_title", "Lagerstyrning"},
        {"text_layer", "Lager"},
        {"text_theme", " / tema"},
        {"text_apply", "Använd"},
        {"text_label", "Etikett"},
        {"text_display", "Visa"},
        {"text_theme", "Tema"},
        {"text_add", "Lägg till..."},
        {"text_edit", "Redigera..."},
        {"text_remove", "Ta bort"},
        {"text_up", "Uppåt"},
        {"text_down",  "Nedåt"},
        {"text_layers", "Lager"},
        {"text_reorder", "Sortera"},
        {"text_label_options", "Etikettalternativ"},
        {"text_display_options", "Visningsalternativ"},
        {"msg_addlyr_fail", "Det gick inte att lägga till ett lager.\nOm du vill veta mer kontrollerar du vad som visas i konsolen."},
        {"msg_editlyr_fail", "Det gick inte att ändra lagret.\nOm du vill veta mer kontrollerar du vad som visas i konsolen."},
        {"msg_insertlyr_fail", "Lagret som passerats för infogning är tomt."},
        {"msg_state_chg", "Det finns ändringar i kartan\nutanför kartans yta.\n\nKlicka på Ja om du vill läsa in lagerinformationen till Lagerstyrning på nytt.\nKlicka på Nej om du vill ignorera felet\n\nObs! Om du väljer Nej kan det medföra att Lagerstyrningen kommer ur synk med kartan\n"},
        {"msg_title", "Lagerstyrning - Meddelande"},
        {"msg_state_chg_title", "Kartans status har ändrats"},
        {"title_raster_coordsys_different", "Vill du uppdatera koordinatsystemet för kartan?"},
        {"msg_raster_coordsys_different_1", "Rasterlagrets koordinatsystem motsvarar inte kartans koordinatsystem."},
        {"msg_raster_coordsys_different_2", "Om rasterlagret ska kunna visas på rätt sätt måste kartans koordinatsystem:"},
        {"msg_raster_coordsys_different_3", "ändras till rasterlagrets koordinatsystem:"},
        {"msg_raster_coordsys_different_4", "Vill du ändra koordinatsystemet för kartan?"},
        {"title_cant_change_coordsys", "Kartan kan inte projekteras om."},
        {"msg_cant_change_coordsys_1", "Det gick inte att ändra koordinatsystemet för kartan till koordinatsystem för rasterlagrets."},
        {"msg_cant_change_coordsys_2", "Koordinatsystem för kartan kommer inte att ändras."},
        {"lblopts_title", "Etikettalternativ"},
        {"lblopts_Text","Text"},
        {"lblopts_label_with", "Etikettera med:"},
        {"lblopts_dup_text", "Tillåt samma text"},
        {"lblopts_overlap_text", "Tillåt överlappande text"},
        {"lblopts_priority_text", "Åsidosätt etikettprioritet"},
        {"lblopts_Priority","Prioritet:"},
        {"lblopts_visibility", "Synlighet"},
        {"lblopts_styles", "Format:"},
        {"lblopts_fontbutton_caption", "Aa"},
        {"lblopts_expression", "Uttryck..."},
        {"lblopts_off", "Av"},
        {"lblopts_on", "På"},
        {"lblopts_compute", "Beräkna"},
        {"lblopts_intragrouppriority", "Prioritet för intragrupp:"},
        {"lblopts_multiline", "Flerradstextläge"},
        {"font_title", "Teckensnitt"},
        {"expression_title", "Uttryck"},
        {"expression_directions", "Skriv ett uttryck"},
        {"expression_verify", "Verifiera"},
        {"expression_syntax_title", "Syntaxverifiering"},
        {"expression_syntax_error", "Syntaxfel."},
        {"expression_syntax_valid", "Syntaxen är rätt."},
        {"expression_invalid_column", "är inte ett giltigt kolumnnamn."},
        {"displayopts_title", "Visningsalternativ"},
        {"displayopts_zoomlayer", "Zoomlager"},
        {"displayopts_style_override", "Formatåsidosättning"},
        {"displayopts_button_select_style", "Välj format..."},
        {"common_ok", "OK"},
        {"common_cancel", "Avbryt"},
        {"validate_less_than_zero", "värdet får inte vara ett negativt tal."},
        {"theme_by", "av"},
        {"theme_generic", "Tema"},
        {"label_theme_generic", "Etikettema"},
        {"theme_override", "Åsidosätt"},
        {"theme_values", "Värden"},
        {"theme_ranges", "Intervall"},
        {"theme_selection", "Urval"},
        {"thmopts_title", "Temaalternativ"},
        
    };
    
    /**
     *	Returns the contents of this ListResourceBundle.
     *	@return the contents of this ListResourceBundle.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array itself. Every instance of this bundle reads the same
        // rows.
        return contents;
    }
}
