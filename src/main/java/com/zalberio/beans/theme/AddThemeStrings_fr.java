/*
 * Supplies French display text for the theme wizard through Java's resource-bundle lookup. When
 * ResourceBundle.getBundle is asked for the AddThemeStrings base name with a French locale, it
 * picks this class by its _fr suffix, and getString calls are answered from the table below. A key
 * absent here is searched for in the parent bundle of the lookup chain; a key found nowhere raises
 * MissingResourceException.
 */
package com.zalberio.beans.theme;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle calls getContents once, on the first lookup, and copies the pairs into a hash
 * map. A bundle that has already loaded will not see later changes to the array.
 */
public class AddThemeStrings_fr extends ListResourceBundle {
   /**
    * Each inner array holds one key and its text. A key that is not a String, or a null key or
    * value, makes the first lookup fail; if a key repeats, the later pair wins. The compiler turns
    * the escape sequences into characters before parsing, but the literal accented characters rely
    * on the source encoding used at build time.
    */
   static final Object[][] contents = {{"Add_Theme", "Ajouter une th\u00e9matique..."}, {"Add_Feature_Theme", "Ajouter une Th\u00e9matique Objet..."}, {"Add_Label_Theme", "Ajouter une Th\u00e9matique Etiquette..."}, {"Cannot_override_VisualMapJ", "Impossible de surcharger directement VisualMapJ"}, {"Invalid_MapJ_Reference", "Référence MapJ invalide - Le MapJ passé en paramètre ne peut surcharger VisualMapJ."}, {"choose_wizard_type", "Choisir l'Assistant Th\u00e9matique"}, {"use_feature_theme_wizard", "Ajouter une Th\u00e9matique Objet"}, {"use_label_theme_wizard", "Ajouter une Th\u00e9matique Etiquette"}, {"Add_Theme_Wizard", "Assistant d'ajout de th\u00e9matique"}, {"Layers_collection_required", "Une référence vers une collection Layers valide est nécessaire."}, {"Select_Layer_and_Column", "Sélectionnez la couche et la colonne pour la th\u00e9matique"}, {"Specify_Data_Distribution_Information", "Sélectionnez une méthode de distribution"}, {"Select_Values_To_Include_In_Theme", "Sélectionnez les valeurs à inclure"}, {"Select_Theme_Type", "Sélectionnez le type d'analyse"}, {"Legend_Preview", "Aperçu l\u00e9gende"}, {"Category_#1", "Categorie #1"}, {"Category_#2", "Categorie #2"}, {"Category_#3", "Categorie #3"}, {"Category_#4", "Categorie #4"}, {"Category_#5", "Categorie #5"}, {"Unable_to_compute_breakpoints", "Impossible de calculer les classes avec ces paramètres."}, {"Error_Computing_Breakpoints", "Erreur pendant le calcul des classes"}, {"Equal_Range", "Même amplitude"}, {"Equal_Count", "Même nombre d'enregistrements"}, {"Standard_Deviation", "Ecart type"}, {"Number_of_Ranges", "Nb de classes :"}, {"Distribution_Method", "Méthode de distribution :"}, {"Round_By", "Arrondi :"}, {"must_specify_Theme_Name", "Vous devez indiquer un nom de th\u00e9matique."}, {"No_Theme_Name", "Pas de nom de th\u00e9matique"}, {"Layer", "Couche :"}, {"Column", "Colonne :"}, {"Theme_Name", "Nom de th\u00e9matique :"}, {"by", "sur"}, {"Cant_compute_ind_val_theme", "Impossible de calculer une analyse par valeurs individuelles pour cette colonne."}, {"Error_Computing_Theme", "Erreur pendant le calcul"}, {"Need_at_least_one_value", "Vous devez indiquer au moins une valeur à analyser."}, {"Not_enough_values", "Pas assez de valeurs"}, {"Available_Values", "Valeurs disponibles :"}, {"Include_In_Theme", "Dans l'analyse :"}, {"Unable_to_fetch_statistics", "Impossible de parcourir les statistiques pour cette colonne."}, {"Error_Fetching_Statistics", "Erreur pendant le parcours des statistiques"}, {"Cant_compute_individual_values", "Impossible de calculer les valeurs indivuelles pour cette colonne."}, {"Error_Computing_Values", "Erreur pendant le calcul des valeurs"}, {"Theme_Type", "Type d'analyse :"}, {"Ranged_Theme", "Classes"}, {"Individual_Values_Theme", "Valeurs individuelles"}, {"Preview", "Aperçu :"}, {"Color_Scheme", "Modèle :"}, {"Yellow-Blue", "Jaune-Bleu"}, {"Red-Blue", "Rouge-Bleu"}, {"Yellow-Red", "Jaune-Rouge"}, {"Default", "Défaut"}, {"spread_color", "Répartir par Couleur"}, {"spread_font_size", "Répartir par Taille de Police"}, {"nnn_to_nnn", "nnn à nnn"}, {"Title", "Titre"}};

   /**
    * Returns the shared static array itself rather than a copy.
    */
   public Object[][] getContents() {
      return contents;
   }
}
