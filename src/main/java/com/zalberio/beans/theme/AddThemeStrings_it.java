/*
 * Supplies Italian display text for the theme wizard. ResourceBundle.getBundle selects this class
 * by its _it suffix when the locale is Italian. Lookups first read the pairs declared here and
 * then fall back to the parent bundle in the chain. The key set and order match the French and
 * Japanese tables, so code that asks for a key gets text in whichever of these locales is active.
 */
package com.zalberio.beans.theme;

import java.util.ListResourceBundle;

/**
 * The inherited lookup builds its map from getContents lazily and only once per bundle instance.
 */
public class AddThemeStrings_it extends ListResourceBundle {
   /**
    * Every value is a String, so both getString and getObject succeed for each key listed. To add
    * a message, the same key should go into every language table; otherwise that locale silently
    * falls back to its parent bundle. Duplicate keys are not rejected, and the last occurrence
    * overrides earlier ones.
    */
   static final Object[][] contents = {{"Add_Theme", "Aggiungi tema..."}, {"Add_Feature_Theme", "Aggiungi tema funzione..."}, {"Add_Label_Theme", "Aggiungi tema etichetta..."}, {"Cannot_override_VisualMapJ", "Impossibile sovrascrivere direttamente il VisualMapJ corrente"}, {"Invalid_MapJ_Reference", "Riferimento MapJ non valido - impossibile sovrascrivere VisualMapJ con MapJ."}, {"choose_wizard_type", "Scegli autocomposizione tema"}, {"use_feature_theme_wizard", "Aggiungi tema funzione"}, {"use_label_theme_wizard", "Aggiungi tema etichetta"}, {"Add_Theme_Wizard", "Aggiunta guidata tema"}, {"Layers_collection_required", "È richiesto un riferimento ad un gruppo di livelli valido."}, {"Select_Layer_and_Column", "Seleziona un livello e una colonna per il tema"}, {"Specify_Data_Distribution_Information", "Specifica informazioni di distribuzione dati"}, {"Select_Values_To_Include_In_Theme", "Seleziona valori da includere nel tema"}, {"Select_Theme_Type", "Seleziona tipo di tema"}, {"Legend_Preview", "Anteprima legenda"}, {"Category_#1", "Categoria 1"}, {"Category_#2", "Categoria 2"}, {"Category_#3", "Categoria 3"}, {"Category_#4", "Categoria 4"}, {"Category_#5", "Categoria 5"}, {"Unable_to_compute_breakpoints", "Impossibile calcolare i punti di arresto utilizzando i criteri specificati."}, {"Error_Computing_Breakpoints", "Errore di calcolo dei punti di arresto"}, {"Equal_Range", "Intervallo uguale"}, {"Equal_Count", "Numero uguale"}, {"Standard_Deviation", "Deviazione standard"}, {"Number_of_Ranges", "Numero di intervalli:"}, {"Distribution_Method", "Metodo di distribuzione:"}, {"Round_By", "Arrotonda per:"}, {"must_specify_Theme_Name", "Specificare un 'Nome tema'."}, {"No_Theme_Name", "Nessun nome per il tema"}, {"Layer", "Livello:"}, {"Column", "Colonna:"}, {"Theme_Name", "Nome tema:"}, {"by", "da"}, {"Cant_compute_ind_val_theme", "Impossibile calcolare un tema valore singolo per i dati specificati."}, {"Error_Computing_Theme", "Errore di calcolo del tema"}, {"Need_at_least_one_value", "È necessario specificare almeno un valore da includere nel tema."}, {"Not_enough_values", "Valori non sufficienti"}, {"Available_Values", "Valori disponibili:"}, {"Include_In_Theme", "Includi nel tema:"}, {"Unable_to_fetch_statistics", "Impossibile caricare le statistiche per la colonna specificata."}, {"Error_Fetching_Statistics", "Errore di caricamento delle statistiche"}, {"Cant_compute_individual_values", "Impossibile calcolare un gruppo di valori univoci per i dati specificati."}, {"Error_Computing_Values", "Errore di calcolo dei valori"}, {"Theme_Type", "Tipo di tema:"}, {"Ranged_Theme", "Intervalli"}, {"Individual_Values_Theme", "Valori singoli"}, {"Preview", "Anteprima:"}, {"Color_Scheme", "Schema colore:"}, {"Yellow-Blue", "Giallo-Blu"}, {"Red-Blue", "Rosso-Blu"}, {"Yellow-Red", "Giallo-Rosso"}, {"Default", "Predefinito"}, {"spread_color", "Estendi colore"}, {"spread_font_size", "Estendi dimensioni font"}, {"nnn_to_nnn", "da nnn a nnn"}, {"Title", "Titolo"}};

   /**
    * Hands out the static array directly; callers other than the bundle machinery should treat it
    * as read-only.
    */
   public Object[][] getContents() {
      return contents;
   }
}
