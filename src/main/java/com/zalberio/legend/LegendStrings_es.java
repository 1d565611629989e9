/*
 * Supplies the Spanish (es) strings for the legend classes as a ListResourceBundle, which
 * ResourceBundle.getBundle selects for a Spanish locale under the base name
 * com.zalberio.legend.LegendStrings.
 */
package com.zalberio.legend;

import java.util.ListResourceBundle;

public class LegendStrings_es extends ListResourceBundle {
	/** resource strings for the Legend Bean classes. */
	static final Object [][] contents = {{"Point", "Punto"}, {"Line", "L\u00ednea"}, {"Region", "Regi\u00f3n"}, {"Unknown", "Desconocido"},
											{ "Column_not_in_featureset", "La columna de definición especificada no aparece en el conjunto de representaciones."},
											{ "FeatureSet_cant_be_null", "El conjunto de representaciones especificado es nulo."},
											{ "both_renditions_null", "La presentación del conjunto de representaciones y de una representación del mismo es nula."},
											{ "Legend_Title", "Título de la leyenda"},
											{ "Error_exporting_legend", "Ha ocurrido un error al intentar exportar la leyenda."},
										{ "first_char_in_charset", "A" },
										{ "to", "a" },
										{ "Unable_to_compute_minimum_value", "Imposible calcular un valor mínimo para la columna proporcionada. Especifique un par clave-valor de valores mínimos en initParams." }
											};

	/** Gets the contents of this bundle.
	*/
	public Object[][] getContents() {
		// Returns the shared static array; callers must not modify it.
		return contents;
	}
};
