/*
 * Spanish counterpart of the base layer-control bundle, picked by ResourceBundle.getBundle through
 * the _es suffix when the locale's language is Spanish. It maps the same keys to Spanish text.
 * Lookups that miss here go on to the unsuffixed base bundle, which acts as its parent, so a
 * partial translation still yields readable, if English, text. A request for a Spanish locale with
 * a country, such as es_ES or es_MX, still lands here, because the lookup drops the country part
 * when no more specific class exists.
 */
package com.zalberio.beans.layercontrol;

import java.util.ListResourceBundle;

/**
 * Localized resources for the LayerControl, spanish locale.
 */
public class LayerControlResources_es extends ListResourceBundle {

  /**
   * Keys are identical to the base bundle and must stay so, since lookup is by exact key string.
   * text_theme again occurs twice, and the later row, "Tema", is the one returned, because rows
   * are put into the lookup map in array order. Values keep Spanish punctuation such as the
   * opening ¿ and ¡ marks. Several values, like msg_addlyr_fail and msg_state_chg, contain \n, so
   * the text spans several lines in its dialog. common_ok is "Aceptar" rather than a literal "OK".
   */
  static final Object[][] contents = {
      {"except_override_vmj", "No se puede anular directamente el Visual MapJ actual"},
      {"except_invalid_mapj", "Referencia MapJ no válida.\nEl MapJ pasado no puede anular el Visual MapJ."},
      {"text_default_title", "Control de capas"},
      {"text_layer", "Capa"},
      {"text_theme", " / Tema"},
      {"text_apply", "Aplicar"},
      {"text_label", "Etiquetar"},
      {"text_display", "Visualizar"},
      {"text_theme", "Tema"},
      {"text_add", "Agregar..."},
      {"text_edit", "Editar..."},
      {"text_remove", "Suprimir"},
      {"text_up", "Subir"},
      {"text_down", "Bajar"},
      {"text_layers", "Capas"},
      {"text_reorder", "Reordenar"},
      {"text_label_options", "Opciones de etiquetado"},
      {"text_display_options", "Opciones de visualización"},
      {"msg_addlyr_fail", "¡El intento de agregar una capa ha fallado!\nConsulte la consola para obtener más información."},
      {"msg_editlyr_fail", "¡El intento de modificar una capa ha fallado!\nConsulte la consola para obtener más información."},
      {"msg_insertlyr_fail", "La capa pasada para insertar es nula."},
      {"msg_state_chg", "Control de capas ha detectado que se han realizado cambios en \nel mapa desde fuera.\n\nHaga clic en Sí para volver a cargar la información de las capas en Control de capas.\nHaga clic en no para descartarlos\n\nNOTA: Al seleccionar No podría hacer que Control de capas no estuviera sincronizado con el mapa\n"},
              {"msg_title", "Mensaje de Control de capas"},
              {"msg_state_chg_title", "Detectado cambio en el estado del mapa"},
              {"title_raster_coordsys_different", "¿Desea actualizar el sistema de coordenadas del mapa?"},
              {"msg_raster_coordsys_different_1", "El sistema de coordenadas de la capa ráster no coincide con el del mapa."},
              {"msg_raster_coordsys_different_2", "Para que la visualización de la capa ráster sea correcta, el sistema de coordenadas del mapa:"},
              {"msg_raster_coordsys_different_3", "debe cambiar al sistema de coordenadas de la capa ráster:"},
              {"msg_raster_coordsys_different_4", "¿Desea cambiar el sistema de coordenadas del mapa?"},
              {"title_cant_change_coordsys", "No se puede volver a proyectar el mapa."},
              {"msg_cant_change_coordsys_1", "No se puede cambiar el sistema de coordenadas del mapa por el de la capa ráster."},
              {"msg_cant_change_coordsys_2", "El sistema de coordenadas del mapa permanecerá tal cual."},
              {"lblopts_title", "Opciones de etiquetado"},
              {"lblopts_Text", "Texto"},
              {"lblopts_label_with", "Etiquetar con:"},
              {"lblopts_dup_text", "Permitir texto duplicado"},
              {"lblopts_overlap_text", "Permitir texto solapado"},
              {"lblopts_priority_text", "Ignorar prioridad de etiqueta"},
              {"lblopts_Priority", "Prioridad:"},
              {"lblopts_visibility", "Visibilidad"},
              {"lblopts_styles", "Estilos:"},
              {"lblopts_fontbutton_caption", "Aa"},
              {"lblopts_expression", "Expresión..."},
              {"lblopts_off", "Desactivado"},
              {"lblopts_on", "Activado"},
              {"lblopts_compute", "Calcular"},
              {"lblopts_intragrouppriority", "Prioridad intragrupo:"},
              {"lblopts_multiline", "Modo de texto multi-línea"},
              {"font_title", "Fuente"},
              {"expression_title", "Expresión"},
              {"expression_directions", "Escribir una expresión"},
              {"expression_verify", "Verificar"},
              {"expression_syntax_title", "Verificación de sintaxis"},
              {"expression_syntax_error", "Error de sintaxis."},
              {"expression_syntax_valid", "Sintaxis correcta."},
              {"expression_invalid_column", "no es un nombre de columna válido."},
              {"displayopts_title","Opciones de visualización"},
              {"displayopts_zoomlayer", "Zoom de capas"},
              {"displayopts_style_override", "Ignorar estilo"},
              {"displayopts_button_select_style", "Seleccionar estilo..."},
                {"common_ok","Aceptar"},
                {"common_cancel", "Cancelar"},
            {"validate_less_than_zero", "El valor no puede ser un número negativo."},
            {"theme_by", "por"},
            {"theme_generic", "Tema"},
            {"label_theme_generic", "Tema de etiqueta"},
            {"theme_override", "Ignorar"},
            {"theme_values", "Valores"},
            {"theme_ranges", "Intervalos"},
            {"theme_selection", "Selección"},
            {"thmopts_title", "Opciones temáticas"}};

  /**
   * ListResourceBundle invokes this once, the first time any key is looked up on this bundle, and
   * copies every pair into an internal map. A null key or value would make that copy throw, so
   * every row must be complete.
   */
  public Object[][] getContents() {
    // Returns the same static array on each call without copying it; the bundle keeps using the
    // map it built rather than this array.
    return contents;
  }
}
