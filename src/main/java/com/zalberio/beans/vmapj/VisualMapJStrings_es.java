/*
 * Spanish translations of the VisualMapJ bundle texts, selected for locales whose language is
 * Spanish. The unsuffixed base bundle is the parent and answers any key missing here. Lookup
 * happens by key, so the rows may follow any order.
 */
package com.zalberio.beans.vmapj;

import java.util.ListResourceBundle;

public class VisualMapJStrings_es extends ListResourceBundle{
    /**
     * Unlike the other language files, accented letters appear here as literal characters rather
     * than Unicode escapes. The source must therefore be compiled with the encoding it was saved
     * in, or these values turn into mangled text.
     */
    static final Object[][] contents = {
        {"map_name_caption", "Nombre de mapa:"},
        {"type_caption", "Tipo:"},
        {"location_caption", "Ubicación:"},
        {"set_map_def_caption", "Cambiar archivo Definición de mapa de inicio..."},
        {"click_ok_to_save", "Haga clic en 'Aceptar' para guardar los cambios."},
        {"click_cancel_to_discard", "Haga clic en 'Cancelar' para desechar los cambios."},

	{"Print_Action", "Imprimir..."},

        {"USE_LOCAL_RENDERER", "Usar procesador local"},
        {"USE_REMOTE_RENDERER", "Usar procesador remoto"},
        {"RENDERER_HOST", "Servidor principal del procesador:"},
        {"RENDERER_PORT", "Puerto del procesador:"},
        {"RENDERER_URL", "URL del procesador:"},
        {"RENDERER_MIME", "Tipo MIME:"},

        {"mapDef_cannot_be_null", "DefMapa no puede ser nulo"},
        {"Tool_already_selected", "Herramienta ya seleccionada"},
        {"rendParams_cannot_be_null", "RendererParams no puede ser nulo"},
        {"Center_of_map", "Centro del mapa en unidades del sistema de coordenadas numérico"},
        {"Path_to_file", "Ruta para el archivo DefMapa o Geoset (*.mdf, *.gst)"},
        {"Width_of_map", "Ancho del mapa en unidades de distancia"},
        {"Whether_or_not_tooltips", "Deberían o no estar visibles las sugerencias con VisualMapJ"},
        {"Renderer_Params", "Parámetros del procesador"},
        {"Display_wait_cursor", "Debería o no aparecer un cursor de espera al procesar un mapa"}
    };
    public Object[][] getContents() {
	return contents;
    }
}
