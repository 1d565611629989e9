/*
 * Supplies Spanish text for the label keys of the base TaglibStrings bundle.
 * ResourceBundle.getBundle chooses this class for Spanish locales. For a locale such as es_MX,
 * with no TaglibStrings_es_MX class present, the lookup settles here, and getString("dialog_ok")
 * yields "Aceptar". A key not listed here resolves through the parent chain to the base bundle's
 * English value.
 */
package com.zalberio.jsptags.util;

import java.util.ListResourceBundle;

/**
 * The _es suffix binds this class to the Spanish language code during bundle lookup. The class has
 * to sit in the same package as the base bundle, and the base name has to be unchanged, for
 * getBundle to find it.
 */
public class TaglibStrings_es extends ListResourceBundle
{
    /**
     * Each pair overrides the base bundle only when its key exactly matches the base key, case
     * included; otherwise the English value is still returned. Values hold accented characters
     * such as á, é and ñ directly, so the source must be compiled with the encoding the file was
     * saved in. ListResourceBundle rejects a null key or value with NullPointerException, and a
     * repeated key keeps only the later value.
     */
    static final Object[][] contents = 
    {
        {"button_refresh", "Actualizar"},
        {"button_cancel", "Cancelar"},
        {"color_other", "Otro"},
        {"color_black", "Negro"},
        {"color_blue", "Azul"},
        {"color_cyan", "Cián"},
        {"color_darkgray", "Gris oscuro"},
        {"color_lightgray", "Gris claro"},
        {"color_gray", "Gris"},
        {"color_green", "Verde"},
        {"color_magenta", "Magenta"},
        {"color_orange", "Naranja"},
        {"color_pink", "Rosa"},
        {"color_red", "Rojo"},
        {"color_white", "Blanco"},
        {"color_yellow", "Amarillo"},
        {"dialog_displayoptions", "Opciones de visualización"},
        {"dialog_zoomrange", "Visualizar dentro del intervalo de zoom"},
        {"dialog_labelzoomrange", "Etiquetar dentro del intervalo de zoom"},
        {"dialog_minzoom", "Zoom mínimo"},
        {"dialog_maxzoom", "Zoom máximo"},
        {"dialog_ok", "Aceptar"},
        {"dialog_fontoptions", "Opciones de fuente"},
        {"dialog_font", "Fuente"},
        {"dialog_size", "Tamaño"},
        {"dialog_color", "Color"},
        {"dialog_halo", "Halo"},
        {"dialog_bold", "Negrita"},
        {"dialog_italic", "Cursiva"},
        {"dialog_underline", "Subrayado"},
        {"dialog_infotool", "Información"},
        {"dialog_labeloptions", "Opciones de etiquetas"},
        {"dialog_labelwith", "Etiquetar con"},
        {"dialog_duplicatetext", "Permitir texto duplicado"},
        {"dialog_overlappinglabels", "Permitir texto solapado"},
        {"dialog_layercontrol", "Control de capas"},
        {"dialog_visible", "Visible"},
        {"dialog_label", "Etiqueta"},
        {"dialog_select", "Seleccionar"},
        {"dialog_name", "Nombre"},
        {"dialog_refresh", "Actualizar"},
        {"dialog_legend", "Leyenda "},
        {"dialog_zoomnumeric", "Zoom numérico"},
        {"dialog_zoom", "Zoom"},
        {"dialog_center", "Centro de mapa"},
        {"dialog_x", "X"},
        {"dialog_y", "Y"},
        {"dialog_open", "Abrir"},
        {"dialog_choosefile", "Seleccionar un archivo"},
        {"dialog_printpreview", "Imprimir vista preliminar"},
        {"dialog_projections", "Proyecciones"},
        {"dialog_save", "Guardar"},
        {"dialog_filename", "Nombre de archivo"},
        {"dialog_selectioninfo", "Información de selección"},
        {"dialog_tableinfo", "Información de tabla"},
        {"dialog_themes", "Temas"},
        {"dialog_selecttable", "Seleccionar una tabla"},
        {"dialog_selectcolumn", "Seleccionar una columna"},
        {"dialog_distributionmethod", "Método de distribución"},
        {"dialog_numofranges", "# de intervalos"},
        {"dialog_colors", "Colores"},
        {"dialog_hi", "Alta"},
        {"dialog_low", "Baja"},
        {"dialog_viewentirelayer", "Ver toda la capa"},
        {"option_viewalllayers", "Todas las capas"},
        {"option_equalcount", "Recuento igual"},
        {"option_equalranges", "Intervalos iguales"},
        {"option_standarddeviation", "Desviación estándar"},
        {"tooltip_theme", "Crear mapa temático"},
        {"tooltip_zoomin", "Acercar"},
        {"tooltip_zoomout", "Alejar"},
        {"tooltip_recenter", "Volver a centrar"},
        {"tooltip_viewentirelayer", "Ver toda la capa"},
        {"tooltip_unselect", "Quitar la selección"},
        {"tooltip_select", "Seleccionar"},
        {"tooltip_selectioninfo", "Información de selección"},
        {"tooltip_printpreview", "Imprimir vista preliminar"},
        {"tooltip_open", "Abrir"},
        {"tooltip_zoomnumeric", "Zoom numérico"},
        {"tooltip_legend", "Leyenda "},
        {"tooltip_layercontrol", "Control de capas"},
        {"tooltip_removelayer", "Quitar capa"},
        {"tooltip_labeloptions", "Opciones de etiquetas"},
        {"tooltip_fontoptions", "Opciones de fuente"},
        {"tooltip_displayoptions", "Opciones de visualización"},
        {"tooltip_info", "Información"},
        {"tooltip_save", "Guardar"},
        {"tooltip_projection", "Cambiar proyección"},
        {"button_mapcandidate", "Candidato de mapa"},
        {"dialog_geocode","Geocodificar"},
        {"dialog_firm","Empresa"},
        {"dialog_street","Calle"},
        {"dialog_city","Ciudad"},
        {"dialog_countrysubdivision","Estado"},
        {"dialog_postalcode","Código postal"},
        {"tooltip_geocode","Geocodificar"},
		{"button_newroute","Nueva ruta"},
        {"dialog_routing","Ruta"},
        {"dialog_startingaddress","Direccion inicial"},
        {"dialog_destinationaddress","Dirección de destino"},
        {"dialog_findroute","Buscar ruta"},
        {"dialog_startingcandidates","Candidatos iniciales"},
        {"dialog_destinationcandidates","Candidatos de destino"},
        {"tooltip_routing","Ruta"},
    };

    /**
     * Called by ListResourceBundle the first time the bundle needs a value or its key set. The
     * returned pairs are loaded into a map, and that map, not the array, serves every later
     * getString call.
     */
    @Override
    public Object[][] getContents() 
    {
        // Returns the single static array rather than a copy, so each instance of this bundle
        // builds its map from the same rows.
        return contents;
    }
}
