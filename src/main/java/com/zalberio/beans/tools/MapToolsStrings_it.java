/*
 * Supplies Italian display text for the map tools. For an Italian locale such as it_IT, getBundle
 * finds no it_IT class, uses this _it one, and places the base MapToolsStrings bundle above it.
 * getString("Recenter") then gives "Centra", and a key missing from these rows is answered in
 * English.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

/**
 * Located by getBundle only through its class name, the base name plus _it, and created with the
 * implicit public no-argument constructor. It must keep that name and package.
 */
public class MapToolsStrings_it extends ListResourceBundle {

  /**
   * Pairs of key and Italian text, read in any order. A left-hand key that differs from the base
   * bundle's spelling or case is never matched, so the English value shows instead. The colon in
   * values such as "Totale:" is part of the stored text.
   */
  static final Object[][] contents = {
    {"Boundary_Selection", "Seleziona nei limiti"},
    {"Cartesian", "Cartesiano"},
    {"Spherical", "Sferico"},
    {"Map", "Mappa"},
    {"Screen", "Schermo"},
    {"previous", "<<"},
    {"next", ">>"},
    {"List", "Elenco"},
    {"colon", ":"},
    {"Info_Tool", "Strumento Info"},
    {"Info", "Info"},
    {"mile", "miglio"},
    {"kilometer", "kilometro"},
    {"inch", "pollice"},
    {"foot", "piede"},
    {"yard", "iarda"},
    {"millimeter", "millimetro"},
    {"centimeter", "centimetro"},
    {"meter", "metro"},
    {"US_Survey_foot", "Piede USA"},
    {"nautical_mile", "miglio marino"},
    {"twip", "twip"},
    {"point", "punto"},
    {"pica", "pica"},
    {"link", "link"},
    {"chain", "catena"},
    {"rod", "pertica"},
    {"custom", "personalizzato"},
    {"Pan", "Panoramica"},
    {"Polygon_Selection", "Seleziona nel poligono"},
    {"Radius_Selection", "Seleziona nel raggio"},
    {"Recenter", "Centra"},
    {"Rectangle_Selection", "Seleziona nel rettangolo"},
    {"Distance", "Distanza"},
    {"Total", "Totale:"},
    {"Invalid_source_object", "Oggetto origine non valido:"},
    {"Spherical_Distance", "Distanza sferica"},
    {"Ruler", "Righello"},
    {"calculation_method_not_valid", "Il metodo di calcolo specificato non è valido."},
    {"Visible_Layers","Livelli visibili"},
    {"All_Layers","Tutti i livelli"},
    {"First_Visible_Layer","Primo livello visibile"},
    {"Entire","Intero"},
    {"MBR", "MBR"},
    {"Partial", "Parziale"},
    {"Selection","Seleziona"},
    {"Visible_Selectable_Layers","Livelli selezionabili visibili"},
    {"All_Selectable_Layers","Tutti i livelli selezionabili"},
    {"First_Selectable_Layer","Primo livello selezionabile"},
    {"Default","Predefinito"},
    {"Override","Sovrascrivi"},
    {"None","Nessuno"},
    {"Zoom_In","Ingrandisci"},
    {"zoom_mode_not_valid","La modalità di zoom specificata non è valida."},
    {"zoom_factor_must_be_greater","Il fattore di zoom deve essere superiore a 1.0"},
    {"Zoom_and_recenter","Zoom e centra"},
    {"Zoom_in_place","Zoom in posizione"},
    {"Zoom_Out","Riduci"},
    {"View_Entire_Layer","Visualizza intero livello..."},
    {"View_Entire_Layer_dialog_title","Visualizza intero livello"},
    {"Select_layer_to_view","Seleziona livelli da visualizzare:"},
    {"view_entire_error_title","Visualizzazione mappa non regolata"},
    {"view_entire_error_message","Impossibile determinare i limiti del livello. La visualizzazione della mappa non è stata regolata."},
  };

  /**
   * Returns the shared static array rather than a copy. The bundle reads it into its own lookup
   * map once, when the first key is requested.
   */
  public Object[][] getContents() {
    return contents;
  }
}
