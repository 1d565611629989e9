/*
 * Supplies the Spanish text for the named-resource explorer and its protocol errors as a
 * ListResourceBundle. ResourceBundle.getBundle picks this class for a Spanish locale by its _es
 * suffix. On the first lookup the JDK reads getContents and copies the pairs into a map that
 * serves later getString calls. The key set matches the German, French and Italian tables, so
 * callers change language by locale alone and a key added in one table needs a row here as well.
 */
package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * Instantiated reflectively by ResourceBundle through the default public constructor, so the class
 * stays public and declares no constructor that takes arguments.
 */
public class NamedResourceStrings_es extends ListResourceBundle
{
	/**
	 * Rows are key/text pairs. Paired keys supply a dialog body and its heading, such as
	 * explorer.msg.no_map with explorer.title.no_map. The escaped \" in the invalid-repository and
	 * no-map messages puts literal quotation marks around the quoted phrase. The invalid-URL text
	 * starts with a space so that text placed before it stays separate, and texts ending in ": "
	 * such as "Error al crear el contexto: " let text follow directly. Accented literals like "Sí"
	 * depend on the compiler reading the source in its saved encoding.
	 */
	final static Object[][] contents=new Object[][]
	{
		{"protocol.unsupported_request_type", "XML_PROTOCOL_REQUEST no soportado: "},

		{"explorer.named_resources_repository", "Ubicación del repositorio de recursos nombrados"},
		{"explorer.url", "Dirección URL: "},
		{"explorer.set", "Conjunto"},
		{"explorer.msg.invalid_url", " no es una dirección URL válida."},
		{"explorer.title.invalid_url", "Dirección URL no válida"},
		{"explorer.msg.invalid_repository", "Especifique una \"ubicación del repositorio de recursos nombrados\" válida."},
		{"explorer.title.invalid_repository", "No hay repositorio"},
		{"explorer.msg.repository_empty", "El repositorio de recursos nombrados está vacío."},
		{"explorer.title.repository_empty", "Repositorio vacío"},
		{"explorer.msg.no_contexts", "Es necesario crear un contexto en el que guardar el recurso."},
		{"explorer.title.no_contexts", "No hay contextos"},
		{"explorer.msg.no_context_selected.load", "Seleccione un contexto desde el que cargar un recurso."},
		{"explorer.msg.no_context_selected.save", "Seleccione un contexto en el que guardar el recurso."},
		{"explorer.title.no_context_selected", "No se ha seleccionado ningún contexto"},
		{"explorer.msg.context_empty", "El contexto seleccionado no tiene ningún recurso para cargar."},
		{"explorer.title.context_empty", "Contexto vacío"},
		{"explorer.msg.no_resource_selected", "Seleccione un recurso para cargar."},
		{"explorer.title.no_resource_selected", "No se ha seleccionado ningún recurso"},
		{"explorer.msg.no_map", "Especifique un \"nombre de mapa\"."},
		{"explorer.title.no_map", "No hay nombre de mapa"},
		
		{"explorer.label.contexts", "Contextos:"},
		{"explorer.tooltip.new_context", "Crear contexto nuevo"},
		{"explorer.tooltip.delete_context", "Eliminar contexto"},
		
		{"explorer.msg.context_name", "Introduzca un nombre para el nuevo contexto:"},
		{"explorer.msg.context_exists", "El contexto ya existe.\nEspecifique un nombre diferente."},
		{"explorer.title.context_exists", "El contexto existe"},
		{"explorer.msg.cant_create_context", "Error al crear el contexto: "},
		{"explorer.msg.cant_delete_context", "Error al eliminar el contexto: "},
		{"explorer.msg.confirm_delete_context", "¿Seguro que desea eliminar este contexto y todos sus contenidos?"},
		{"explorer.title.confirm_delete", "Confirmar eliminación"},
		{"explorer.title.error", "Error"},

		{"explorer.label.resources", "Recursos:"},
		{"explorer.tooltip.delete_resource", "Eliminar recursos"},
		{"explorer.tooltip.properties", "Propiedades..."},
		{"explorer.properties.title", "Propiedades del recurso"},
		{"explorer.msg.confirm_delete_resource", "¿Seguro que desea eliminar este recurso?"},
		{"explorer.msg.cant_delete_resource", "Error al eliminar el recurso: "},
		{"explorer.msg.error_update_resource", "Error al actualizar el recurso: "},
		{"explorer.msg.error_retrieving_xml", "<Error al recuperar XML: consulte la consola para obtener más información>"},
		{"explorer.resource.name", "Nombre"},
		{"explorer.resource.type", "Tipo"},
		{"explorer.resource.version", "Versión"},
		{"explorer.resource.readonly", "Sólo lectura"},
		{"explorer.msg.yes", "Sí"},
		{"explorer.msg.no", "No"},
		
		{"explorer.button.load", "Cargar"},
		{"explorer.button.save", "Guardar"},
		{"explorer.button.cancel", "Cancelar"},
		{"explorer.label.name", "Nombre:"},		
		
		{"explorer.title.style", "Seleccionar un estilo"},
		{"explorer.label.style.selected_style", "Estilo seleccionado"},
		{"explorer.label.style.show_sample_as", "Mostrar el ejemplo como:"},
		{"explorer.label.style.default_style", "Estilo predeterminado"},
		{"explorer.label.style.custom_style", "Estilo personalizado"},
		{"explorer.label.style.fill_style", "Estilo de relleno"},
		{"explorer.label.style.line_style", "Estilo de línea"},
		{"explorer.label.style.symbol_style", "Estilo de símbolo"},	
		{"explorer.label.style.fill_color", "Color de relleno:"},
		{"explorer.label.style.line_thickness", "Espesor de línea:"},
		{"explorer.label.style.line_color", "Color de línea:"},
		{"explorer.label.style.symbol_color", "Color de símbolo:"},
		{"explorer.label.style.symbol_size", "Tamaño de símbolo:"},
		{"explorer.label.style.symbol_foreground_opacity", "Opacidad de primer plano de símbolo:"},
		{"explorer.label.style.symbol_background_opacity", "Opacidad de fondo de símbolo:"}
	};

	/**
	 * Called by ListResourceBundle when the lookup map is first needed. A key absent from these
	 * rows falls back to the parent bundle, and getString throws MissingResourceException if no
	 * bundle has it.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array without copying it, so all instances see one table.
		return contents;
	}
}
