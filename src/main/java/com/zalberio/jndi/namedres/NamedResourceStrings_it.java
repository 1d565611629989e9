/*
 * Provides the Italian text for the named-resource explorer and its protocol errors as a
 * ListResourceBundle. ResourceBundle.getBundle resolves it for an Italian locale by the _it
 * suffix. The JDK fetches the rows from getContents on first use, copies them into a map and
 * serves getString from there. The key list matches the German, Spanish and French tables, so a
 * caller changes language through the locale without code changes.
 */
package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * Created by ResourceBundle through reflection on the implicit no-argument constructor, which is
 * why the class is public and adds no constructors.
 */
public class NamedResourceStrings_it extends ListResourceBundle
{
	/**
	 * Rows pair a String key with the text shown for it. A null entry makes ListResourceBundle
	 * fail with NullPointerException, and a repeated key keeps the last row. Msg and title keys go
	 * together as the text and heading of one dialog, for example context_exists, whose message
	 * breaks onto two lines at "\n". Values like "Errore durante la creazione del contesto: " end
	 * in a space for text that follows, and accented literals such as "è" and "Proprietà" need the
	 * source read in its saved encoding.
	 */
	final static Object[][] contents=new Object[][]
	{
		{"protocol.unsupported_request_type", "XML_PROTOCOL_REQUEST non supportato: "},

		{"explorer.named_resources_repository", "Posizione repository risorse nominate"},
		{"explorer.url", "URL: "},
		{"explorer.set", "Set"},
		{"explorer.msg.invalid_url", " non è un URL valido."},
		{"explorer.title.invalid_url", "URL non valido"},
		{"explorer.msg.invalid_repository", "Specificare una 'Posizione repository risorse nominate' valida."},
		{"explorer.title.invalid_repository", "Nessun repository"},
		{"explorer.msg.repository_empty", "Il repository delle risorse nominate è vuoto."},
		{"explorer.title.repository_empty", "Repository vuoto"},
		{"explorer.msg.no_contexts", "È necessario creare un contesto in cui salvare le risorse."},
		{"explorer.title.no_contexts", "Nessun contesto"},
		{"explorer.msg.no_context_selected.load", "Selezionare un contesto da cui caricare una risorsa."},
		{"explorer.msg.no_context_selected.save", "Selezionare un contesto in cui salvare la risorsa."},
		{"explorer.title.no_context_selected", "Nessun contesto selezionato"},
		{"explorer.msg.context_empty", "Il contesto selezionato non dispone di risorse da caricare."},
		{"explorer.title.context_empty", "Contesto vuoto"},
		{"explorer.msg.no_resource_selected", "Selezionare una risorsa da caricare."},
		{"explorer.title.no_resource_selected", "Nessuna risorsa selezionata"},
		{"explorer.msg.no_map", "Specificare un 'Nome mappa'."},
		{"explorer.title.no_map", "Nessun nome mappa"},
		
		{"explorer.label.contexts", "Contesto:"},
		{"explorer.tooltip.new_context", "Crea nuovo contesto"},
		{"explorer.tooltip.delete_context", "Elimina contesto"},
		
		{"explorer.msg.context_name", "Immettere un nome per il nuovo contesto:"},
		{"explorer.msg.context_exists", "Il contesto già esiste.\nSpecificare un altro nome."},
		{"explorer.title.context_exists", "Il contesto esiste"},
		{"explorer.msg.cant_create_context", "Errore durante la creazione del contesto: "},
		{"explorer.msg.cant_delete_context", "Errore durante l'eliminazione del contesto: "},
		{"explorer.msg.confirm_delete_context", "Eliminare il contesto e tutto il relativo contenuto?"},
		{"explorer.title.confirm_delete", "Conferma eliminazione"},
		{"explorer.title.error", "Errore"},

		{"explorer.label.resources", "Risorse:"},
		{"explorer.tooltip.delete_resource", "Elimina risorsa"},
		{"explorer.tooltip.properties", "Proprietà..."},
		{"explorer.properties.title", "Proprietà risorsa"},
		{"explorer.msg.confirm_delete_resource", "Eliminare questa risorsa?"},
		{"explorer.msg.cant_delete_resource", "Errore durante l'eliminazione della risorsa: "},
		{"explorer.msg.error_update_resource", "Errore durante l'aggiornamento della risorsa: "},
		{"explorer.msg.error_retrieving_xml", "<Errore durante il recupero di XML - vedere la console per dettagli>"},
		{"explorer.resource.name", "Nome"},
		{"explorer.resource.type", "Tipo"},
		{"explorer.resource.version", "Versione"},
		{"explorer.resource.readonly", "Sola lettura"},
		{"explorer.msg.yes", "Sì"},
		{"explorer.msg.no", "No"},
		
		{"explorer.button.load", "Carica"},
		{"explorer.button.save", "Salva"},
		{"explorer.button.cancel", "Annulla"},
		{"explorer.label.name", "Nome:"},		
		
		{"explorer.title.style", "Selezionare uno stile"},
		{"explorer.label.style.selected_style", "Stile selezionato"},
		{"explorer.label.style.show_sample_as", "Mostra esempio come:"},
		{"explorer.label.style.default_style", "Stile predefinito"},
		{"explorer.label.style.custom_style", "Stile personalizzato"},
		{"explorer.label.style.fill_style", "Stile riempimento"},
		{"explorer.label.style.line_style", "Stile linea"},
		{"explorer.label.style.symbol_style", "Stile simbolo"},	
		{"explorer.label.style.fill_color", "Colore riempimento:"},
		{"explorer.label.style.line_thickness", "Spessore linea:"},
		{"explorer.label.style.line_color", "Colore linea:"},
		{"explorer.label.style.symbol_color", "Colore simbolo:"},
		{"explorer.label.style.symbol_size", "Dimensioni simbolo:"},
		{"explorer.label.style.symbol_foreground_opacity", "Opacità primo piano simbolo:"},
		{"explorer.label.style.symbol_background_opacity", "Opacità sfondo simbolo:"}
	};

	/**
	 * Invoked by ListResourceBundle once per instance to fill its lookup map. Keys missing here
	 * fall back to the parent bundle, and getString throws MissingResourceException if no bundle
	 * supplies them.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array directly rather than a copy.
		return contents;
	}
}
