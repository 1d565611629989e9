/*
 * Supplies German display text for the map tools. For a locale such as de_DE, getBundle first
 * looks for a de_DE class, finds none, and settles on this one with the base MapToolsStrings as
 * parent. getString("Zoom_In") therefore yields "Vergrößern", and a key absent here would come
 * back in English from the parent.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle so the standard bundle machinery handles caching, parent fallback and
 * key enumeration. Only getContents needs supplying.
 */
public class MapToolsStrings_de extends ListResourceBundle {

  /**
   * Rows are key/value pairs and their order does not affect lookup. The keys must stay identical
   * to the base bundle's keys, including case such as "zoom_mode_not_valid" versus "Zoom_Out".
   * Values that end in a colon, like "Gesamt:", keep it as part of the text.
   */
  static final Object[][] contents = {
    {"Boundary_Selection", "Bereichsauswahl"},
    {"Cartesian", "Kartesianisch"},
    {"Spherical", "Sphärisch"},
    {"Map", "Karte"},
    {"Screen", "Bildschirm"},
    {"previous", "<<"},
    {"next", ">>"},
    {"List", "Liste"},
    {"colon", ":"},
    {"Info_Tool", "Info-Werkzeug"},
    {"Info", "Info"},
    {"mile", "Meile"},
    {"kilometer", "Kilometer"},
    {"inch", "Zoll"},
    {"foot", "Fuß"},
    {"yard", "Yard"},
    {"millimeter", "Millimeter"},
    {"centimeter", "Zentimeter"},
    {"meter", "Meter"},
    {"US_Survey_foot", "US Survey Fuß"},
    {"nautical_mile", "nautische Meile"},
    {"twip", "Twip"},
    {"point", "Punkt"},
    {"pica", "Pica"},
    {"link", "Link"},
    {"chain", "Chain"},
    {"rod", "Rod"},
    {"custom", "benutzerdefiniert"},
    {"Pan", "Verschieben"},
    {"Polygon_Selection", "Polygon-Auswahl"},
    {"Radius_Selection", "Kreisauswahl"},
    {"Recenter", "Zentrieren"},
    {"Rectangle_Selection", "Rechteckauswahl"},
    {"Distance", "Entfernung"},
    {"Total", "Gesamt:"},
    {"Invalid_source_object", "Ungültiges Quellobjekt:"},
    {"Spherical_Distance", "sphärischer Abstand"},
    {"Ruler", "Lineal"},
    {"calculation_method_not_valid", "Die angegebene Berechnungsmethode ist unzulässig."},
    {"Visible_Layers","Sichtbare Ebene"},
    {"All_Layers","Alle Ebenen"},
    {"First_Visible_Layer","Erste sichtbare Ebene"},
    {"Entire","Vollständig"},
    {"MBR", "MBR"},
    {"Partial", "Teilweise"},
    {"Selection", "Auswahl"},
    {"Visible_Selectable_Layers", "Sichtbare, auswählbare Ebene"},
    {"All_Selectable_Layers", "Alle auswählbaren Ebenen"},
    {"First_Selectable_Layer", "Erste auswählbare Ebene"},
    {"Default", "Standard"},
    {"Override", "Überschreiben"},
    {"None", "Kein"},
	{"Zoom_In", "Vergrößern"},
    {"zoom_mode_not_valid", "Der angegebene Vergrößerungsmodus ist ungültig."},
    {"zoom_factor_must_be_greater", "Der Vergößerungsfaktor sollte größer als 1,0 sein"},
    {"Zoom_and_recenter", "Vergrößern und Zentrieren"},
    {"Zoom_in_place", "An Ort und Stelle vergrößern"},
    {"Zoom_Out", "Verkleinern"},
    {"View_Entire_Layer", "Gesamte Ebene anzeigen..."},
    {"View_Entire_Layer_dialog_title","Gesamte Ebene anzeigen"},
    {"Select_layer_to_view","Wählen Sie die anzuzeigende(n) Ebene(n) aus:"},
    {"view_entire_error_title","Kartenansicht wurde nicht angepasst."},
    {"view_entire_error_message","Ebenengrenzen können nicht festgestellt werden.  Kartenansicht wurde nicht angepasst."},
  };

  /**
   * Gives the bundle the static array without copying. The bundle reads it into its own map at the
   * first lookup, and a null key or value there raises NullPointerException.
   */
  public Object[][] getContents() {
    return contents;
  }

}
