/*
 * Supplies the German text for the named-resource explorer and its protocol errors as a
 * ListResourceBundle. A ResourceBundle.getBundle call for this bundle family with a German locale
 * resolves to this class through its _de suffix. The JDK then takes the rows from getContents into
 * its own lookup map and answers getString from that map. The keys match those of the Spanish,
 * French and Italian tables, so the same calling code changes language through the locale alone.
 */
package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * Holds no state of its own. ResourceBundle creates it by reflection through the implicit
 * no-argument constructor, so the class has to stay public with that constructor reachable.
 */
public class NamedResourceStrings_de extends ListResourceBundle
{
	/**
	 * Each row pairs a String key at index 0 with its displayed text at index 1. A null key or
	 * value causes a NullPointerException when ListResourceBundle builds its map, and a repeated
	 * key keeps only the later row. Literals such as "Größe" and "Löschen" are stored as non-ASCII
	 * characters, so javac must read this source in the encoding it was saved in. Values ending in
	 * ": " leave room for text to follow, and the "\n" in the context-exists message splits it
	 * onto two lines.
	 */
	final static Object[][] contents=new Object[][]
	{
		{"protocol.unsupported_request_type", "Nicht unterstützte XML_PROTOCOL_REQUEST: "},

		{"explorer.named_resources_repository", "Repository-Pfad für benannte Ressourcen"},
		{"explorer.url", "URL: "},
		{"explorer.set", "Set"},
		{"explorer.msg.invalid_url", " ist kein gültiger URL."},
		{"explorer.title.invalid_url", "Ungültiger URL"},
		{"explorer.msg.invalid_repository", "Geben Sie einen gültigen Repositorypfad für benannte Ressourcen an."},
		{"explorer.title.invalid_repository", "Kein Repository"},
		{"explorer.msg.repository_empty", "Ihr Repository für benannte Ressourcen ist leer."},
		{"explorer.title.repository_empty", "Repository ist leer"},
		{"explorer.msg.no_contexts", "Sie müssen einen Kontext zum Speichern der Ressource erstellen."},
		{"explorer.title.no_contexts", "Kein Kontext"},
		{"explorer.msg.no_context_selected.load", "Geben Sie an, aus welchem Kontext die Ressource geladen werden soll."},
		{"explorer.msg.no_context_selected.save", "Geben Sie an, in welchem Kontext die Ressource gespeichert werden soll."},
		{"explorer.title.no_context_selected", "Kein Kontext ausgewählt"},
		{"explorer.msg.context_empty", "Im ausgewählten Kontext sind keine ladbaren Ressourcen vorhanden."},
		{"explorer.title.context_empty", "Kontext ist leer"},
		{"explorer.msg.no_resource_selected", "Wählen Sie eine zu ladende Ressource aus."},
		{"explorer.title.no_resource_selected", "Keine Ressource ausgewählt"},
		{"explorer.msg.no_map", "Geben Sie einen Kartennamen an."},
		{"explorer.title.no_map", "Kein Kartenname"},
		
		{"explorer.label.contexts", "Kontexte:"},
		{"explorer.tooltip.new_context", "Neuen Kontext erstellen"},
		{"explorer.tooltip.delete_context", "Kontext löschen"},
		
		{"explorer.msg.context_name", "Geben Sie einen Namen für den neuen Kontext ein:"},
		{"explorer.msg.context_exists", "Der Kontext existiert bereits.\nGeben Sie einen anderen Namen an."},
		{"explorer.title.context_exists", "Kontext existiert"},
		{"explorer.msg.cant_create_context", "Fehler beim Erstellen des Kontexts: "},
		{"explorer.msg.cant_delete_context", "Fehler beim Löschen des Kontexts: "},
		{"explorer.msg.confirm_delete_context", "Möchten Sie diesen Kontext und dessen Inhalt wirklich löschen?"},
		{"explorer.title.confirm_delete", "Löschvorgang bestätigen"},
		{"explorer.title.error", "Fehler"},

		{"explorer.label.resources", "Ressourcen:"},
		{"explorer.tooltip.delete_resource", "Ressource löschen"},
		{"explorer.tooltip.properties", "Eigenschaften..."},
		{"explorer.properties.title", "Ressourceneigenschaften"},
		{"explorer.msg.confirm_delete_resource", "Möchten Sie diese Ressource wirklich löschen?"},
		{"explorer.msg.cant_delete_resource", "Fehler beim Löschen der Ressource: "},
		{"explorer.msg.error_update_resource", "Fehler beim Aktualisieren der Ressource: "},
		{"explorer.msg.error_retrieving_xml", "<Fehler beim XML-Abruf - Details können Sie der Konsole entnehmen>"},
		{"explorer.resource.name", "Name"},
		{"explorer.resource.type", "Typ"},
		{"explorer.resource.version", "Version"},
		{"explorer.resource.readonly", "Schreibgeschützt"},
		{"explorer.msg.yes", "Ja"},
		{"explorer.msg.no", "Nein"},
		
		{"explorer.button.load", "Laden"},
		{"explorer.button.save", "Speichern"},
		{"explorer.button.cancel", "Abbrechen"},
		{"explorer.label.name", "Name:"},		
		
		{"explorer.title.style", "Stil auswählen"},
		{"explorer.label.style.selected_style", "Ausgewählter Stil"},
		{"explorer.label.style.show_sample_as", "Beispiel anzeigen als:"},
		{"explorer.label.style.default_style", "Standardstil"},
		{"explorer.label.style.custom_style", "Benutzerdefinierter Stil"},
		{"explorer.label.style.fill_style", "Füllstil"},
		{"explorer.label.style.line_style", "Linienstil"},
		{"explorer.label.style.symbol_style", "Symbolstil"},	
		{"explorer.label.style.fill_color", "Füllfarbe:"},
		{"explorer.label.style.line_thickness", "Linienstärke:"},
		{"explorer.label.style.line_color", "Linienfarbe:"},
		{"explorer.label.style.symbol_color", "Symbolfarbe:"},
		{"explorer.label.style.symbol_size", "Symbolgröße:"},
		{"explorer.label.style.symbol_foreground_opacity", "Lichtundurchlässigkeit des Symbol-Vordergrunds:"},
		{"explorer.label.style.symbol_background_opacity", "Lichtundurchlässigkeit des Symbol-Hintergrunds:"}
	};

	/**
	 * ListResourceBundle calls this once per instance, when the first lookup needs the table, not
	 * on every getString. A key missing here is then looked up in the parent bundle, and getString
	 * throws MissingResourceException if no bundle in the chain has it.
	 */
	public Object[][] getContents()
	{
		// Hands back the static array itself rather than a copy, so every instance reads the same
		// table.
		return contents;
	}
}
