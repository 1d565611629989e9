/*
 * Provides the Spanish texts of the add-theme wizard. ResourceBundle.getBundle loads it for a
 * locale whose language is Spanish, and getString then reads values from this table by key. The
 * keys and their order copy AddThemeStrings, the parent bundle, so each key resolves here and the
 * English defaults are reached only if a key is dropped from this table. Keys must agree across
 * the family, while values may take any wording. For example, "Category_#1" maps to "Categoría 1"
 * here but to "Category #1" in the default.
 */
package com.zalberio.beans.theme;

import java.util.ListResourceBundle;

public class AddThemeStrings_es extends ListResourceBundle {
	/**
	 * Each row pairs a key with its Spanish value. Keys are compared exactly and case-sensitively,
	 * so "Theme_Name" and "must_specify_Theme_Name" are unrelated entries even though they share
	 * words. The trailing colon of "Layer" and the ellipsis of "Add_Theme" are kept in the
	 * translated values as well. A null key or value makes ListResourceBundle throw
	 * NullPointerException on first lookup.
	 */
	static final Object[][] contents = {

		    {"Add_Theme","Agregar tema..."},
		    {"Add_Feature_Theme","Agregar tema de característica..."},
		    {"Add_Label_Theme","Agregar tema de etiqueta..."},
		    {"Cannot_override_VisualMapJ","No se puede anular directamente el VisualMapJ actual"},
		    {"Invalid_MapJ_Reference","Referencia de MapJ no válida: el MapJ pasado no puede anular el VisualMapJ."},
		    {"choose_wizard_type","Elegir asistente del tema"},
		    {"use_feature_theme_wizard","Agregar tema de característica"},
		    {"use_label_theme_wizard","Agregar tema de etiqueta"},
		    {"Add_Theme_Wizard","Asistente de Agregar temas"},
		    {"Layers_collection_required","Se requiere una referencia a un grupo de capas válido."},

		    {"Select_Layer_and_Column","Seleccionar la capa y columna para el tema activado"},
		    {"Specify_Data_Distribution_Information","Especificar información de distribución de datos"},
		    {"Select_Values_To_Include_In_Theme","Seleccionar valores para incluir en el tema"},
		    {"Select_Theme_Type","Seleccionar tipo de tema"},
		    {"Legend_Preview","Vista preliminar de la leyenda"},
		    {"Category_#1","Categoría 1"},
		    {"Category_#2","Categoría 2"},
		    {"Category_#3","Categoría 3"},
		    {"Category_#4","Categoría 4"},
		    {"Category_#5","Categoría 5"},
		    {"Unable_to_compute_breakpoints","Imposible calcular los puntos de interrupción con los criterios especificados."},
		    {"Error_Computing_Breakpoints","Error al calcular los puntos de interrupción"},
		    {"Equal_Range","Igualar intervalo"},
		    {"Equal_Count","Igualar recuento"},
		    {"Standard_Deviation","Desviación estándar"},
		    {"Number_of_Ranges","Número de intervalos:"},
		    {"Distribution_Method","Método de distribución:"},
		    {"Round_By","Redondear en:"},

		    {"must_specify_Theme_Name","Debe especificar un 'nombre de tema'."},
		    {"No_Theme_Name","Ningún nombre de tema"},
		    {"Layer","Capa:"},
		    {"Column","Columna:"},
		    {"Theme_Name","Nombre de tema:"},
			{"by","por"},
			{"Cant_compute_ind_val_theme","No se puede calcular ningún tema de valores individual para los datos especificados."},
		    {"Error_Computing_Theme","Error al calcular el tema"},
		    {"Need_at_least_one_value","Debe especificar al menos un valor para incluirlo en el tema."},
		    {"Not_enough_values","No hay suficientes valores"},
		    {"Available_Values","Valores disponibles:"},
		    {"Include_In_Theme","Incluir en el tema:"},
			{"Unable_to_fetch_statistics","Imposible obtener las estadísticas de las columnas especificadas."},
		    {"Error_Fetching_Statistics","Error al obtener estadísticas"},
			{"Cant_compute_individual_values","No se puede calcular un conjunto de valores únicos para los datos especificados."},
		    {"Error_Computing_Values","Error al calcular valores"},
			{"Theme_Type","Tipo de tema:"},
		    {"Ranged_Theme","Intervalos"},
		    {"Individual_Values_Theme","Valores individuales"},
			{"Preview","Vista preliminar:"},
		    {"Color_Scheme","Combinación de colores:"},
		    {"Yellow-Blue","Amarillo-Azul"},
		    {"Red-Blue","Rojo-Azul"},
			{"Yellow-Red","Amarillo-Rojo"},
		    {"Default","Predeterminado"},
		    {"spread_color","Extender color"},
		    {"spread_font_size","Extender tamaño de fuente"},
		    {"nnn_to_nnn","de nnn a nnn"},
		    {"Title","Título"}

	};

	/**
	 * Returns the static table without copying it. ListResourceBundle converts the table to a map
	 * on first use, so later changes to the array are not seen by a bundle that is already loaded.
	 */
	public Object[][]getContents()
		{
			return contents;
		}

}
