/*
 * Supplies Spanish display text for the map tools. getBundle selects this class for any locale
 * with language es, such as es_ES or es_MX, because no country-specific class exists, and uses the
 * base MapToolsStrings as parent. getString("Zoom_Out") therefore returns "Zoom -", and any key
 * left out here falls back to the English text.
 */
package com.zalberio.beans.tools;

import java.util.ListResourceBundle;

/**
 * Found by getBundle through its name, the base name plus _es, and built with the implicit public
 * no-argument constructor. The name and package must stay as they are.
 */
public class MapToolsStrings_es extends ListResourceBundle {

	/**
	 * Several pairs share a line here, but each inner brace is still one key/value row; the layout
	 * and the trailing comma before the closing brace do not change the contents. Keys must match
	 * the base bundle character for character, or lookups miss this row and show the English value
	 * instead.
	 */
	static final Object[][] contents = { { "Boundary_Selection",
			"Seleccionar dentro del área" }, { "Cartesian", "Cartesiana" },
			{ "Spherical", "Esférica" }, { "Map", "Mapa" },
			{ "Screen", "Pantalla" }, { "previous", "<<" }, { "next", ">>" },
			{ "List", "Lista" }, { "colon", ":" },
			{ "Info_Tool", "Herramienta informativa" },
			{ "Info", "Información" }, { "mile", "milla" },
			{ "kilometer", "kilómetro" }, { "inch", "pulgada" },
			{ "foot", "pie" }, { "yard", "yarda" },
			{ "millimeter", "milímetro" }, { "centimeter", "centímetro" },
			{ "meter", "metro" }, { "US_Survey_foot", "pie topográfico (EEUU)" },
			{ "nautical_mile", "milla náutica" }, { "twip", "twip" },
			{ "point", "punto" }, { "pica", "pica" }, { "link", "enlace" },
			{ "chain", "cadena" }, { "rod", "varilla" },
			{ "custom", "personalizado" }, { "Pan", "Encuadrar" },
			{ "Polygon_Selection", "Seleccionar dentro de un polígono" },
			{ "Radius_Selection", "Seleccionar dentro de un radio" },
			{ "Recenter", "Volver a centrar" },
			{ "Rectangle_Selection", "Seleccionar dentro de un rectángulo" },
			{ "Distance", "Distancia" }, { "Total", "Total:" },
			{ "Invalid_source_object", "Objeto fuente no válido:" },
			{ "Spherical_Distance", "Distancia esférica" },
			{ "Ruler", "Regla" },
			{ "calculation_method_not_valid",
					"El método de cálculo especificado no es válido." },
			{ "Visible_Layers", "Capas visibles" },
			{ "All_Layers", "Todas las capas" },
			{ "First_Visible_Layer", "Primera capa visible" },
			{ "Entire", "Todo" }, { "MBR", "MBR" }, { "Partial", "Parcial" }, { "Selection", "Seleccionar" }, { "Visible_Selectable_Layers", "Capas seleccionables visibles" },
			{ "All_Selectable_Layers", "Todas las capas seleccionables" },
			{ "First_Selectable_Layer", "Primera capa seleccionable" },
		    { "Default","Predeterminado" },
		    { "Override","Anular" },
		    { "None","Ninguno" },
		    { "Zoom_In","Zoom +" },
		    { "zoom_mode_not_valid","El modo de zoom especificado no es válido." },
		    { "zoom_factor_must_be_greater","El factor de zoom debe ser mayor que 1.0" },
		    { "Zoom_and_recenter","Zoom y volver a centrar" },
		    { "Zoom_in_place","Zoom en el lugar" },
		    { "Zoom_Out","Zoom -" },
		    { "View_Entire_Layer","Ver toda la capa..." },
		    { "View_Entire_Layer_dialog_title","Ver toda la capa" },
		    { "Select_layer_to_view","Seleccione las capa(s) que desea ver:" },
		    { "view_entire_error_title","La vista del mapa no está ajustada" },
		    { "view_entire_error_message","No se pueden determinar los límites de la capa.  No se ha ajustado la vista del mapa." }, };

	/**
	 * Returns the one static array each time. The bundle builds its lookup map from it once, at
	 * the first key requested, so every row needs a non-null key and value.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
