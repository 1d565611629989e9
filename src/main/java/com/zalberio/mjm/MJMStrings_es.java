/*
 * Supplies the Spanish texts for a map-management client. The texts cover dialogs, wizards, panels
 * and tag editors, and each is looked up by a dotted key. By Java's resource-bundle naming rule,
 * the "_es" suffix lets ResourceBundle.getBundle pick this class when asked for the base name
 * com.zalberio.mjm.MJMStrings under a Spanish locale. ListResourceBundle reads the key/value rows
 * through getContents and answers getString or getObject lookups from them. Key prefixes such as
 * "general.", "client.", "panel.", "wizard.", "dialog." and "tags." group the texts by the screen
 * that shows them. Some values end in ": " or a space, or start with a space, and these characters
 * are returned exactly as written.
 */
package com.zalberio.mjm;

import java.util.ListResourceBundle;

/** MapXtreme Java Manager (MJM) strings, Spanish version. */

public class MJMStrings_es extends ListResourceBundle {
  /**
   * Each row must hold exactly two elements: a String key first, then its value.
   * ListResourceBundle throws NullPointerException if a key or value is null. A lookup such as
   * getString("wizard.appbuilder.step3.msg.bad_timeout") returns "Especifique un valor de tiempo
   * de espera mayor que cero.". A key not found here is looked up in any parent bundle, and if
   * none has it, MissingResourceException is thrown. Keys are matched exactly and are
   * case-sensitive, so a renamed key must be renamed in every caller and in every other locale's
   * bundle. Split messages such as "msg_1" and "msg_2" are separate entries, each fetched on its
   * own.
   */
  static final Object[][] contents = {
    // localized strings
    
    ////////////////// Client strings
    {"general.colon", ":"},
    
    {"general.button.cancel", "Cancelar"},
    {"general.button.ok", "Aceptar"},
    {"general.button.save", "Guardar"},
    
    {"client.title", "Cliente de administrador Java MapXtreme"},
    {"client.title.about", "Acerca del Cliente de gestor Java MapXtreme"},

    {"client.prompt.servlet_url", "Introduzca la dirección URL del servlet del gestor Java MapXtreme:"},
    
    {"client.msg.connected", "La conexión al servlet del gestor Java MapXtreme se ha realizado correctamente: "},
    {"client.msg.cant_connect", "Fallo al realizar la conexión al servlet del gestor Java MapXtreme:"},
    {"client.msg.no_panels", "No hay paneles que agregar a la UI del cliente."},
    {"client.msg.exiting", "Saliendo..."},

    {"panel.mapdefs.title", "Definiciones de mapa"},

    {"panel.mapdefs.chooser.maps_files", "Archivos de definición de mapa y Geoset"},
    {"panel.mapdefs.chooser.mdf_files", "Archivos de definición de mapa"},
    {"panel.mapdefs.chooser.gst_files", "Archivos Geoset"},
    {"panel.mapdefs.chooser.named_res_tab", "Nombrado"},

    {"panel.mapdefs.new.description", "Nuevo"},
    {"panel.mapdefs.load_title", "Abrir definición de mapa o Geoset"},
    {"panel.mapdefs.load.description", "Abrir..."},
    {"panel.mapdefs.save_title", "Guardar definición de mapa o Geoset"},
    {"panel.mapdefs.save.description", "Guardar..."},
    {"panel.mapdefs.saveas.description", "Guardar como..."},
    {"panel.mapdefs.save_named_layer.description", "Guardar capa nombrada..."},
    {"panel.mapdefs.print.description", "Imprimir..."},
    {"panel.mapdefs.map_options.description", "Opciones de mapa..."},

    {"panel.mapdefs.statusbar.label.zoom", "Zoom:"},

    {"panel.mapdefs.statusbar.label.center", "Centro:"},
    
    {"panel.mapdefs.preferences.title", "Preferencias"},
    {"panel.mapdefs.preferences.description", "Preferencias..."},
    {"panel.mapdefs.preferences.directory.title", "Seleccionar el directorio de mapas predeterminado"},
    {"panel.mapdefs.preferences.label.default_maps_directory", "Directorio de mapas predeterminado:"},
    {"panel.mapdefs.preferences.label.mime_type", "Tipo MIME para procesamiento remoto:"},
    {"panel.mapdefs.preferences.label.render_locally", "Procesar mapas en modo local"},
    {"panel.mapdefs.preferences.label.render_remotely", "Procesar mapas en modo remoto"}, 
    
    {"mapchooser.tab.recent.title", "Reciente"},
    {"mapchooser.tab.recent.label.recent_maps", "Mapas recientes:"},
    {"mapchooser.tab.recent.label.name", "Nombre"},
    {"mapchooser.tab.recent.label.container", "Contenedor"},
    {"mapchooser.tab.recent.label.type", "Tipo"},
    {"mapchooser.tab.recent.type.file", "Archivo"},    
    {"mapchooser.tab.recent.title.no_map_selected", "No se ha seleccionado ningún mapa"},
    {"mapchooser.tab.recent.msg.no_map_selected", "Seleccione un mapa reciente."},
    {"mapchooser.tab.recent.title.no_maps", "No hay ningún mapa"},
    {"mapchooser.tab.recent.msg.no_maps", "No hay ningún mapa reciente."},
    {"mapchooser.tab.recent.button.remove", "Quitar"},
    
    {"dialog.map_options.title", "Opciones de mapa"},
    {"dialog.map_options.label.units", "Unidades de distancia:"},
    {"dialog.map_options.label.coordsys", "Visualizar sistema de coordenadas:"},

    {"dialog.save_named_layer.title", "Guardar capa nombrada"},
    {"dialog.save_named_layer.label.choose_layer", "Seleccionar una capa para guardar:"},
    {"dialog.save_named_layer.button.next", "Siguiente >"},
    
    {"wizard.addlayer.other_settings", "Especificar otros parámetros de capa"},
    {"wizard.addlayer.title", "Asistente de agregación de capas remotas"},
    
    {"panel.appbuilder.title", "Aplicaciones Web"},
    {"panel.appbuilder.button.newapp", "Crear una aplicación Web nueva..."},

    {"panel.appbuilder.button.delete", "Eliminar"},
    {"panel.appbuilder.button.launch", "Iniciar"},
    {"panel.appbuilder.label.confirm_deletion", "¿Seguro que desea eliminar esta aplicación Web?"},
    {"panel.appbuilder.label.deleted_war", "Se ha eliminado el archivo WAR."},
    {"panel.appbuilder.label.deleted_context", "Se ha eliminado el contexto de la aplicación."}, 
    {"panel.appbuilder.label.deleted_war_and_context", "Se han eliminado el archivo WAR y el contexto de la aplicación."}, 

    {"wizard.appbuilder.title", "Asistente de la aplicación Web"},
    {"wizard.appbuilder.label.deployment_directory", "Directorio de distribución:"},
    {"wizard.appbuilder.label.existing_web_applications", "Aplicaciones Web existentes"},

    {"wizard.appbuilder.step1.title", "Información de aplicación general"},
    {"wizard.appbuilder.error.title", "Error"},
    {"wizard.appbuilder.error.could_not_create_war", "Error en el servidor: no se puede crear el archivo WAR."},

    {"wizard.appbuilder.step1.label.setting_required", "Se requiere un parámetro"},
    {"wizard.appbuilder.step1.label.no_title", "Especifique un título para la aplicación."},
    {"wizard.appbuilder.step1.label.fields_optional", "Los campos de texto en este color son opcionales."},
    {"wizard.appbuilder.step1.label.title", "Título:"},
    {"wizard.appbuilder.step1.label.description", "Descripción:"},

    {"wizard.appbuilder.step2.label.no_widgets", "No hay componentes de aplicación"},
    {"wizard.appbuilder.step2.label.need_widget", "Debe agregar al menos un componente a la aplicación."},
    {"wizard.appbuilder.step2.title", "Presentación de la aplicación"},
    {"wizard.appbuilder.step2.panel.templates", "Plantillas de la aplicación"},
    {"wizard.appbuilder.step2.label.template", "Plantilla:"},
    {"wizard.appbuilder.step2.template.custom", "Personalizar"},
    {"wizard.appbuilder.step2.button.save_template", "Guardar plantilla como..."},
    {"wizard.appbuilder.step2.label.widgets", "Componentes de aplicación:"},
    {"wizard.appbuilder.step2.button.add", "Agregar componente de aplicación"},
    {"wizard.appbuilder.step2.button.edit", "Editar componente de aplicación..."},
    {"wizard.appbuilder.step2.button.remove", "Quitar componente de aplicación"},
    
    {"wizard.appbuilder.step2.button.split", "Dividir celda..."},
    {"wizard.appbuilder.step2.button.undo_split", "Deshacer división"},
    {"wizard.appbuilder.step2.panel.layout", "Presentación"},
    {"wizard.appbuilder.step2.panel.jsp", "JSP"},
    
    {"wizard.appbuilder.step2.template_name.default", "Mi plantilla"},
    {"wizard.appbuilder.step2.template_name.title", "Especificar el nombre de la plantilla"},
    {"wizard.appbuilder.step2.template_name.msg", "Nombre de la plantilla: "},
    {"wizard.appbuilder.step2.template_exists.title", "La plantilla existe"},
    {"wizard.appbuilder.step2.template_exists.msg_1", "Ya existe una plantilla con ese nombre."},
    {"wizard.appbuilder.step2.template_exists.msg_2", "¿Desea reemplazarla?"},
    {"wizard.appbuilder.step2.reserved_name.title", "Nombre reservado"},
    {"wizard.appbuilder.step2.reserved_name.msg_1", "El nombre de la plantilla especificado es un nombre reservado."},
    {"wizard.appbuilder.step2.reserved_name.msg_2", "Seleccione un nombre diferente para la plantilla."},

    {"wizard.appbuilder.step3.title", "Distribución de la aplicación"},
    {"wizard.appbuilder.step3.label.name_of_war", "Archivo de datos Web que se va a crear:"},
    {"wizard.appbuilder.step3.label.name_of_jsp", "Página JavaServer principal que se va a crear:"},
    {"wizard.appbuilder.step3.label.name_of_map", "Mapa predeterminado:"},
    {"wizard.appbuilder.step3.label.deployment_location", "Ubicación de la distribución:"},
    {"wizard.appbuilder.step3.label.url_of_final_app", "Dirección URL de la aplicación finalizada:"},
    {"wizard.appbuilder.step3.session_timeout", "Tiempo de espera de sesión (minutos):"},
    {"wizard.appbuilder.step3.label.mapxtreme_alias", "Alias de MapXtreme para reenviar el servlet:"},
    {"wizard.appbuilder.step3.checkbox.use_forwarding", "Utilice el reenvío de servlet para procesar mapas en proceso"},
    {"wizard.appbuilder.step3.button.deploy_standard", "Distribuir al mismo servidor que el gestor Java MapXtreme"},
    {"wizard.appbuilder.step3.button.deploy_custom", "Seleccionar ubicación de distribución personalizada:"},
    {"wizard.appbuilder.step3.title.choose_directory", "Seleccionar directorio personalizado"},
    {"wizard.appbuilder.step3.title.choose_map", "Seleccionar mapa"},
    
    {"wizard.appbuilder.step3.label.url_is_undefined", "La dirección URL está sin definir cuando se distribuye a una ubicación personalizada."},
    
    {"wizard.appbuilder.step3.msg.no_war", "Especifique un nombre de archivo de datos Web (WAR)."},
    {"wizard.appbuilder.step3.msg.no_jsp", "Especifique un nombre de archivo para el JSP principal."},
    {"wizard.appbuilder.step3.msg.no_map", "Seleccione un archivo de definición de mapa o geoset."},
    {"wizard.appbuilder.step3.msg.bad_timeout", "Especifique un valor de tiempo de espera mayor que cero."},
    {"wizard.appbuilder.step3.msg.bad_alias", "Alias de servlet no válido. Especifique un alias válido o desactive Utilizar reenvío de servlet."},
    {"wizard.appbuilder.step3.msg.war_has_been_created", "El archivo de datos Web se ha creado en el servidor:"},
    {"wizard.appbuilder.step3.msg.restart_server", "La distribución del archivo puede necesitar pasos adicionales, como reiniciar el servidor."},
    {"wizard.appbuilder.step3.msg.once_application_is_deployed", "Cuando se distribuya la aplicación, ésta se encontrará disponible en una dirección URL como por ejemplo:"},
    
    {"wizard.appbuilder.step3.title.war_exists", "El archivo WAR existe"},
    {"wizard.appbuilder.step3.msg.war_already_exists", "Ya existe un archivo .WAR con el nombre que ha seleccionado. "},
    {"wizard.appbuilder.step3.title.directory_exists", "El directorio existe"},
    {"wizard.appbuilder.step3.msg.directory_exists", "Ya existe un directorio con el mismo nombre que ha especificado para el archivo WAR. Si distribuye un archivo WAR con dicho nombre es posible que se reemplacen los contenidos del directorio existente."},
    {"wizard.appbuilder.step3.msg.want_to_proceed", "¿Desea continuar y crear el archivo WAR con el nombre especificado?"},
    {"wizard.appbuilder.step3.title.reserved_name", "Nombre reservado"},
    {"wizard.appbuilder.step3.msg.reserved_name", "El nombre WAR que ha especificado está reservado. Seleccione otro nombre."},
    {"wizard.appbuilder.step3.title.application_deployed", "Aplicación distribuida"},

    {"wizard.appbuilder.step3.msg.selected_jdbc_map", "Definición de mapa JDBC seleccionada"},
    {"wizard.appbuilder.step3.msg.selected_named_map", "Definición de mapa nombrado seleccionada"},

    {"panel.namedres.title", "Recursos nombrados"},
    {"panel.namedres.button.edit_resource", "Editar recurso..."},

    {"dialog.edit_resource.title", "Editar recurso"},
    {"dialog.edit_resource.tab.general", "General"},
    {"dialog.edit_resource.tab.xml", "XML"},
    {"dialog.edit_resource.tab.metadata", "Metadatos"},
    
    {"dialog.container_splitter.title", "Dividir celda"},
    {"dialog.container_splitter.button.horizontal", "Horizontal"},
    {"dialog.container_splitter.button.vertical", "Vertical"},
    
    {"tags.no_editor.title", "No hay editor"},
    {"tags.no_editor.msg", "Fallo al cargar el editor personalizado para este componente de aplicación."},
    {"tags.editor.title", " Editor de etiquetas"},
    {"tags.editor.attributes_caption", "Atributos de etiquetas"},
    {"tags.editor.toolbar.title", "Barra de herramientas del editor de etiquetas"},
    {"tags.editor.toolbar.available_tools.caption", "Herramientas disponibles:"},
    {"tags.editor.toolbar.include_tools.caption", "Herramientas para incluir:"},
    {"tags.editor.toolbar.radio.horizontal", "Presentar las herramientas horizontalmente"},
    {"tags.editor.toolbar.radio.vertical", "Presentar las herramientas verticalmente"},
    {"tags.editor.toolbar.label.spacing", "Espaciado de herramientas: "},
    {"tags.editor.toolbar.label.pixels", "(píxeles)"},

    {"tags.editor.layercontrol.title", "Editor de etiquetas de control de capas"},

    {"tags.editor.layercontrollayerlist.title", "Editor de etiquetas de la lista de capas del control de capas"},

    {"tags.editor.legendlist.title", "Editar de etiquetas de la lista de leyendas"},

    {"tags.nestedpanel.editbutton.title", "Editar atributos..."},

    {"tags.editor.numerictext.title", "Editor de etiquetas numéricas"},
    {"tags.editor.numerictext.caption", "Opciones de visualización numérica"},
    {"tags.editor.numerictext.label.round_to_nearest", "Redondear número al más próximo:"},
    {"tags.editor.numerictext.label.no_rounding", "No redondear"}

  };

  /**
   * Returns the shared static array itself rather than a copy, so every instance of this bundle
   * reads the same rows. ListResourceBundle calls this when it first needs the bundle's keys and
   * builds its lookup from the rows.
   */
  public Object[][] getContents() { return contents; }
}
