/*
 * Supplies French display text for the map tools. getBundle resolves a French locale, for example
 * fr_FR or fr_CA, to this class and chains the base MapToolsStrings bundle behind it, so a key not
 * found in these rows is answered in English. As a worked case, getString("Total") here yields
 * "Total :" with a space before the colon.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

/**
 * Picked up purely by naming convention, the base name with the _fr suffix in the same package,
 * and instantiated through the implicit public no-argument constructor.
 */
public class MapToolsStrings_fr extends ListResourceBundle {

  /**
   * Every row is a key followed by its French text. Lookup compares keys exactly and
   * case-sensitively against the names callers pass, so the left-hand strings must not be edited
   * to match the translation.
   */
  static final Object[][] contents = {
    {"Boundary_Selection", "Sélection par polygone"},
    {"Cartesian", "Cartésien"},
    {"Spherical", "Sphérique"},
    {"Map", "Carte"},
    {"Screen", "Ecran"},
    {"previous", "<<"},
    {"next", ">>"},
    {"List", "Liste"},
    {"colon", ":"},
    {"Info_Tool", "Outil informations"},
    {"Info", "Infos"},
    {"mile", "miles"},
    {"kilometer", "kilomètres"},
    {"inch", "pouces"},
    {"foot", "pieds"},
    {"yard", "yards"},
    {"millimeter", "millimètres"},
    {"centimeter", "centimètres"},
    {"meter", "mètres"},
    {"US_Survey_foot", "pieds US Survey"},
    {"nautical_mile", "miles nautique"},
    {"twip", "twips"},
    {"point", "points"},
    {"pica", "picas"},
    {"link", "liens"},
    {"chain", "chaînes"},
    {"rod", "perches"},
    {"custom", "personnalisé"},
    {"Pan", "Déplacer"},
    {"Polygon_Selection", "Sélection par forme libre"},
    {"Radius_Selection", "Sélection par distance"},
    {"Recenter", "Recentrer"},
    {"Rectangle_Selection", "Sélection par rectangle"},
    {"Distance", "Distance"},
    {"Total", "Total :"},
    {"Invalid_source_object", "Objet source non valide :"},
    {"Spherical_Distance", "Distance sphérique"},
    {"Ruler", "Distance"},
    {"calculation_method_not_valid", "La méthode de calcul indiquée n'est pas valide."},
    {"Visible_Layers","Couches visibles"},
    {"All_Layers","Toutes les couches"},
    {"First_Visible_Layer","La première couche visible"},
    {"Entire","Entièrement"},
    {"MBR", "Centroïde"},
    {"Partial", "Intersecte"},
    {"Selection","Sélection"},
	{"Visible_Selectable_Layers", "Couches visibles et sélectables"},
	{"All_Selectable_Layers", "Couches sélectables"},
	{"First_Selectable_Layer", "Première couche sélectable"},
    {"Default","Défaut" },
    {"Override","Surcharger" },
    {"None","Aucun" },
    {"Zoom_In","Zoom avant" },
    {"zoom_mode_not_valid","Le mode de zoom indiqué n'est pas valide." },
    {"zoom_factor_must_be_greater","Le facteur de zoom doit être supérieur à1.0" },
    {"Zoom_and_recenter","Zoomer et recentrer" },
    {"Zoom_in_place","Zoomer sans recentrer" },
    {"Zoom_Out","Zoom arrière" },
    {"View_Entire_Layer","Voir la couche en entier..." },
    {"View_Entire_Layer_dialog_title","Voir la couche en entier" },
    {"Select_layer_to_view","Sélectionner la ou les couche(s) à visualiser :" },
    {"view_entire_error_title","Visualisation de la carte non ajustée" },
    {"view_entire_error_message","Impossible de déterminer les liaisons de couches.  Visualisation de la carte pas encore ajustée." },
  };

  /**
   * Passes the static array itself to the bundle. The bundle copies the pairs into its own map on
   * first use and throws NullPointerException if a key or value is null.
   */
  public Object[][] getContents() {
    return contents;
  }
}
