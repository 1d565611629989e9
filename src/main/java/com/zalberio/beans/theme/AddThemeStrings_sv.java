/*
 * Swedish text for the Add Theme wizard's dialog titles, field labels, distribution methods,
 * colour schemes and error messages. ResourceBundle.getBundle selects this class for a Swedish
 * locale by its "_sv" suffix. The pairs returned by getContents then back every getString or
 * getObject call, and any key not listed here is looked up in a parent bundle if one was found.
 */
package com.zalberio.beans.theme;

import java.util.ListResourceBundle;

/**
 * The class keeps no per-instance state; all lookups go through the single static table below, so
 * two instances loaded for the same locale answer identically.
 */
public class AddThemeStrings_sv extends ListResourceBundle {
    /**
     * Keys are shared with the other locale tables, and only the second element of each pair is
     * translated. For example, getString("by") returns "med" here, while the zh_TW table returns
     * "by" for the same key. Every value is a String literal, so getString can cast it without a
     * ClassCastException. Keys may contain characters such as "#" in "Category_#1" or "-" in
     * "Yellow-Blue", because they are only compared as whole strings.
     */
    static final Object[][] contents = {
        { "Add_Theme", "Lägg till tema..." },
        { "Add_Feature_Theme", "Lägg till funktionstema..." },
        { "Add_Label_Theme", "Lägg till etikettema..." },
        { "Cannot_override_VisualMapJ", "Det gick inte att åsidosätta aktuell VisualMapJ" },
        { "Invalid_MapJ_Reference", "Ogiltig MapJ-hänvisning - passerad MapJ kan inte åsidosätta VisualMapJ." },
        { "choose_wizard_type", "Guiden Välj tema" },
        { "use_feature_theme_wizard", "Lägg till funktionstema" },
        { "use_label_theme_wizard", "Lägg till etikettema" },
        { "Add_Theme_Wizard", "Guiden Lägg till tema"},
        { "Layers_collection_required", "En hänvisning till en giltig lagersamling krävs." },
        { "Select_Layer_and_Column", "Ange lager och kolumn att skapa tema från" },
        { "Specify_Data_Distribution_Information", "Ange spridningsinformation" },
        { "Select_Values_To_Include_In_Theme", "Ange värden som ska tas med i temat" },
        { "Select_Theme_Type", "Välj typ av tema"},
        { "Legend_Preview", "Förhandsvisa teckenförklaring" },
        { "Category_#1", "Kategori 1" },
        { "Category_#2", "Kategori 2" },
        { "Category_#3", "Kategori 3" },
        { "Category_#4", "Kategori 4" },
        { "Category_#5", "Kategori 5" },
        { "Unable_to_compute_breakpoints", "Det gick inte att beräkna brytpunkter med de angivna villkoren." },
        { "Error_Computing_Breakpoints", "Det uppstod ett fel när brytpunkter skulle beräknas" },
        { "Equal_Range", "Lika stora intervall" },
        { "Equal_Count", "Lika stort antal" },
        { "Standard_Deviation", "Standarddavvikelse" },
        { "Number_of_Ranges", "Antal intervall:" },
        { "Distribution_Method", "spridningsmetod:" },
        { "Round_By", "Avrunda med:" },
        { "must_specify_Theme_Name", "Du måste ange 'Temanamn'." },
        { "No_Theme_Name", "Temat har inget namn" },
        { "Layer", "Lager:" },
        { "Column", "Kolumn:" },
        { "Theme_Name", "Temanamn:" },
        { "by", "med" },
        { "Cant_compute_ind_val_theme", "Det gick inte att beräkna ett enskilt värdetema för angivna data." },
        { "Error_Computing_Theme", "Det uppstod ett när temat beräknades" },
        { "Need_at_least_one_value", "Du måste ange minst ett värde som ska tas med i temat." },
        { "Not_enough_values", "För få värden" },
        { "Available_Values", "Tillgängliga värden:" },
        { "Include_In_Theme", "Ta med i tema:" },
        { "Unable_to_fetch_statistics", "Det gick inte att hämta kolumnstatistik för den angivna kolumnen." },
        { "Error_Fetching_Statistics", "Det uppstod ett fel när statistiken skulle hämtas" },
        { "Cant_compute_individual_values", "Det gick inte att beräkna en uppsättning med unika värden för angivna data." },
        { "Error_Computing_Values", "Det uppstod ett fel när värdena skulle beräknas" },
        { "Theme_Type", "Tematyp:" },
        { "Ranged_Theme", "Intervall" },
        { "Individual_Values_Theme", "Enskilda värden" },
        { "Preview", "Förhandsgranska:" },
        { "Color_Scheme", "Färgschema:" },
        { "Yellow-Blue", "Gul-Blå" },
        { "Red-Blue", "Röd-Blå" },
        { "Yellow-Red", "Gul-Röd" },
        { "Default", "Standard" },
        { "spread_color", "Spridningsfärg" },
        { "spread_font_size", "Spridningsteckenstorlek" },
        { "nnn_to_nnn", "nnn till nnn" },
        { "Title", "Rubrik" }
    };

    /**
     * ListResourceBundle reads these pairs to build its key-to-value lookup. A null key or value
     * in any pair makes that loading fail with a NullPointerException, so every entry must keep
     * both elements non-null.
     */
    public Object [][] getContents() {
        return contents;
    }
}
