/*
 * Supplies Danish display text for the map tools. ResourceBundle.getBundle chooses this class for
 * a locale whose language is da, such as da_DK, and links the base MapToolsStrings bundle as its
 * parent, so any key not listed here still resolves to its English value.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

/**
 * getBundle finds this class only by its name, the base name plus _da, in this package, and
 * creates it through the implicit public no-argument constructor. Renaming or moving it leaves
 * Danish users with the base text.
 */
public class MapToolsStrings_da extends ListResourceBundle {

  static final Object[][] contents = {
    {"Boundary_Selection", "Vælg inden for grænser"},
    {"Cartesian", "Kartesisk"},
    {"Spherical", "Sfærisk"},
    {"Map", "Kort"},
    {"Screen", "Skærm"},
    {"previous", "<<"},
    {"next", ">>"},
    {"List", "Liste"},
    {"colon", ":"},
    {"Info_Tool", "Info-værktøj"},
    {"Info", "Info"},
    {"mile", "miles"},
    {"kilometer", "kilometer"},
    {"inch", "tommer"},
    {"foot", "fod"},
    {"yard", "yards"},
    {"millimeter", "millimeter"},
    {"centimeter", "centimeter"},
    {"meter", "meter"},
    {"US_Survey_foot", "US Survey-fod"},
    {"nautical_mile", "sømil"},
    {"twip", "twip"},
    {"point", "point"},
    {"pica", "pica"},
    {"link", "link"},
    {"chain", "chain"},
    {"rod", "rod"},
    {"custom", "brugerdefineret"},
    {"Pan", "Panorer"},
    {"Polygon_Selection", "Vælg inden for polygon"},
    {"Radius_Selection", "Vælg inden for radius"},
    {"Recenter", "Gencentrer"},
    {"Rectangle_Selection", "Vælg inden for rektangel"},
    {"Distance", "Afstand"},
    {"Total", "I alt:"},
    {"Invalid_source_object", "Forkert kildeobjekt:"},
    {"Spherical_Distance", "Sfærisk afstand"},
    {"Ruler", "Lineal"},
    {"calculation_method_not_valid", "Den angivne beregningsmetode er ugyldig."},
    {"Visible_Layers","Synlige lag"},
    {"All_Layers","Alle lag"},
    {"First_Visible_Layer","Første synlige lag"},
    {"Entire","Helt"},
    {"MBR", "MBR"},
    {"Partial", "Delvist"},
    {"Selection","Vælg"},
    {"Visible_Selectable_Layers", "Synlige lag, der kan vælges"},
    {"All_Selectable_Layers", "Alle lag, der kan vælges"},
    {"First_Selectable_Layer", "Første lag, der kan vælges"},
    {"Default","Standard"},
    {"Override","Ignorer"},
    {"None","Ingen"},
    {"Zoom_In","Zoom-ind"},
    {"zoom_mode_not_valid","Den angivne zoom-metode er ikke korrekt."},
    {"zoom_factor_must_be_greater","Zoom-faktor skal være større end 1.0"},
    {"Zoom_and_recenter","Zoom og gencentrer"},
    {"Zoom_in_place","Zoom-ind sted"},
    {"Zoom_Out","Zoom-ud"},
    {"View_Entire_Layer","Vis hele laget..."},
    {"View_Entire_Layer_dialog_title","Vis hele laget"},
    {"Select_layer_to_view","Vælg hvilke lag, du vil have vist:"},
    {"view_entire_error_title","Kortvisning er ikke ændret"},
    {"view_entire_error_message","Kan ikke kontrollere lagets grænser.  Kortvisningen er ikke ændret."},
  };

  /**
   * Hands the same static array to the bundle, which turns it into its lookup map once, when the
   * first key is requested.
   */
  public Object[][] getContents() {
    return contents;
  }
}
