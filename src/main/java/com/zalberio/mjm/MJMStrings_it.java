/*
 * Supplies Italian text for the manager's user interface through Java's resource bundle mechanism:
 * one static table maps dotted string keys to translated values, grouped by screen, dialog, wizard
 * step or tag editor. ResourceBundle.getBundle selects this class for an Italian locale because of
 * the _it suffix on the class name. The ListResourceBundle base class calls getContents on the
 * first lookup and indexes the pairs by key. getString or getObject then answers from that index,
 * so getString("general.button.save") yields "Salva". A key absent here is looked up in the parent
 * bundle when one is set, and otherwise raises MissingResourceException.
 */
package com.zalberio.mjm;

import java.util.ListResourceBundle;

/**
 * This is the Italian-localized version of the MJMStrings resource bundle.  It contains the <b>translatable</b> strings
 * used in the MapXtreme Java Manager.
 */

public class MJMStrings_it extends ListResourceBundle
{
   /** List containing all the properties that translate String types used by MJM. */
   static final Object[][] contents =   {
       { "general.colon", ":" },
       { "general.button.cancel", "Annulla" },
       { "general.button.ok", "OK" },
       { "general.button.save", "Salva" },

       { "client.title", "Client MapXtreme Java Manager" },
       { "client.title.about", "Informazioni sul client MapXtreme Java Manager" },
       { "client.prompt.servlet_url", "Inserire l'URL del servlet MapXtreme Java Manager:" },
       { "client.msg.connected", "Collegamento al servlet MapXtreme Java Manager riuscito: " },
       { "client.msg.cant_connect", "Collegamento al servlet MapXtreme Java Manager non riuscito:" },
       { "client.msg.no_panels", "Non vi sono pannelli da aggiungere alla UI del client." },
       { "client.msg.exiting", "Chiusura dell'applicazione in corso..." },

       { "panel.mapdefs.title", "Definizioni mappe" },
       { "panel.mapdefs.chooser.maps_files", "File definizione mappe e geoset" },
       { "panel.mapdefs.chooser.mdf_files", "File di definizione mappe" },
       { "panel.mapdefs.chooser.gst_files", "File geoset" },
       { "panel.mapdefs.chooser.named_res_tab", "Nominato" },
       { "panel.mapdefs.new.description", "Nuovo" },
       { "panel.mapdefs.load_title",    "Apri definizione mappe o geoset" },
       { "panel.mapdefs.load.description", "Apri..." },
       { "panel.mapdefs.save_title",    "Salva definizione mappe o geoset" },
       { "panel.mapdefs.save.description", "Salva..." },
       { "panel.mapdefs.saveas.description", "Salva con nome..." },
       { "panel.mapdefs.save_named_layer.description", "Salva livello nominato..." },
       { "panel.mapdefs.print.description", "Stampa..." },
       { "panel.mapdefs.map_options.description", "Opzioni mappa..." },
       { "panel.mapdefs.statusbar.label.zoom", "Zoom:" },
       { "panel.mapdefs.statusbar.label.center", "Centra:" },

       { "panel.mapdefs.preferences.title", "Preferenze"},
       { "panel.mapdefs.preferences.description", "Preferenze..." },
       { "panel.mapdefs.preferences.directory.title", "Seleziona directory mappa predefinita" },
       { "panel.mapdefs.preferences.label.default_maps_directory", "Directory mappa predefinita:" },
       { "panel.mapdefs.preferences.label.mime_type", "Tipo MIME per il rendering remoto:" },
       { "panel.mapdefs.preferences.label.render_locally", "Rendering locale mappe" },
       { "panel.mapdefs.preferences.label.render_remotely", "Rendering remoto mappe" },

       { "mapchooser.tab.recent.title", "Recenti" },
       { "mapchooser.tab.recent.label.recent_maps", "Mappe recenti:" },
       { "mapchooser.tab.recent.label.name", "Nome" },
       { "mapchooser.tab.recent.label.container", "Container" },
       { "mapchooser.tab.recent.label.type", "Tipo" },
       { "mapchooser.tab.recent.type.file", "File" },
       { "mapchooser.tab.recent.title.no_map_selected", "Nessuna mappa selezionata" },
       { "mapchooser.tab.recent.msg.no_map_selected", "Selezionare una mappa recente." },
       { "mapchooser.tab.recent.title.no_maps", "Nessuna mappa" },
       { "mapchooser.tab.recent.msg.no_maps", "Non vi sono mappe recenti." },
       { "mapchooser.tab.recent.button.remove", "Rimuovi" },

       { "dialog.map_options.title", "Opzioni mappa" },
       { "dialog.map_options.label.units", "Unità di distanza:" },
       { "dialog.map_options.label.coordsys", "Visualizza sistema di coordinate:" },

       { "dialog.save_named_layer.title", "Salva livello nominato" },
       { "dialog.save_named_layer.label.choose_layer", "Seleziona livello da salvare:" },
       { "dialog.save_named_layer.button.next", "Avanti >" },

       { "wizard.addlayer.other_settings", "Specifica altre impostazioni livello" },
       { "wizard.addlayer.title", "Aggiunta guidata livello remoto " },

       { "panel.appbuilder.title", "Applicazioni Web" },
       { "panel.appbuilder.button.newapp", "Nuovo..." },
       { "panel.appbuilder.button.delete", "Elimina" },
       { "panel.appbuilder.button.launch", "Avvia" },
       { "panel.appbuilder.label.confirm_deletion", "Eliminare questa applicazione Web?" },
       { "panel.appbuilder.label.deleted_war", "Il file WAR è stato eliminato." },
       { "panel.appbuilder.label.deleted_context", "Il contesto dell'applicazione è stato eliminato." },
       { "panel.appbuilder.label.deleted_war_and_context", "Il file WAR e il contesto dell'applicazione sono stati eliminati." },

       { "wizard.appbuilder.title", "Autocomposizione Applicazione Web" },
       { "wizard.appbuilder.label.deployment_directory", "Directory di esecuzione:" },
       { "wizard.appbuilder.label.existing_web_applications", "Applicazioni Web esistenti" },

       { "wizard.appbuilder.step1.title", "Informazioni generali applicazione" },
       { "wizard.appbuilder.error.title", "Errore" },
       { "wizard.appbuilder.error.could_not_create_war", "Errore sul server: Impossibile creare il file WAR." },
       { "wizard.appbuilder.step1.label.setting_required", "Impostazione richiesta" },
       { "wizard.appbuilder.step1.label.no_title", "Specificare un titolo per l'applicazione." },
       { "wizard.appbuilder.step1.label.fields_optional", "I campi di testo di questo colore sono opzionali." },
       { "wizard.appbuilder.step1.label.title", "Titolo:" },
       { "wizard.appbuilder.step1.label.description", "Descrizione:" },

       { "wizard.appbuilder.step2.label.no_widgets", "Nessun dispositivo" },
       { "wizard.appbuilder.step2.label.need_widget", "È necessario aggiungere almeno un widget all'applicazione." },

       { "wizard.appbuilder.step2.title", "Layout applicazione" },

       { "wizard.appbuilder.step2.panel.templates", "Modelli applicazione" },
       { "wizard.appbuilder.step2.label.template", "Modello:" },
       { "wizard.appbuilder.step2.template.custom", "Personalizzato" },
       { "wizard.appbuilder.step2.button.save_template", "Salva modello con nome..." },
       { "wizard.appbuilder.step2.label.widgets", "Dispositivi:" },
       { "wizard.appbuilder.step2.button.add", "Aggiungi dispositivo" },
       { "wizard.appbuilder.step2.button.edit", "Modifica dispositivo..." },
       { "wizard.appbuilder.step2.button.remove", "Rimuovi dispositivo" },
       { "wizard.appbuilder.step2.button.split", "Dividi cella..." },
       { "wizard.appbuilder.step2.button.undo_split", "Annulla dividi" },

       { "wizard.appbuilder.step2.panel.layout", "Layout" },
       { "wizard.appbuilder.step2.panel.jsp", "JSP" },

       { "wizard.appbuilder.step2.template_name.default","Modello" },
       { "wizard.appbuilder.step2.template_name.title","Specifica nome modello" },
       { "wizard.appbuilder.step2.template_name.msg","Nome modello: " },
       { "wizard.appbuilder.step2.template_exists.title","Il modello esiste" },
       { "wizard.appbuilder.step2.template_exists.msg_1","Un modello con questo nome già esiste." },
       { "wizard.appbuilder.step2.template_exists.msg_2","Sovrascriverlo?" },
       { "wizard.appbuilder.step2.reserved_name.title","Nome riservato" },
       { "wizard.appbuilder.step2.reserved_name.msg_1","Il nome di modello specificato è riservato." },
       { "wizard.appbuilder.step2.reserved_name.msg_2","Scegliere un altro nome per il modello." },

       { "wizard.appbuilder.step3.title", "Esecuzione applicazione" },
       { "wizard.appbuilder.step3.label.name_of_war", "File Web Archive da creare:" },
       { "wizard.appbuilder.step3.label.name_of_jsp", "Pagina JavaServer principale da creare:" },
       { "wizard.appbuilder.step3.label.name_of_map", "Mappa predefinita:" },
       { "wizard.appbuilder.step3.label.deployment_location", "Posizione di esecuzione:" },
       { "wizard.appbuilder.step3.label.url_of_final_app", "URL dell'applicazione terminata:" },
       { "wizard.appbuilder.step3.session_timeout", "Timeout sessione (minuti):" },
       { "wizard.appbuilder.step3.label.mapxtreme_alias", "Alias MapXtreme per inoltro servlet:" },
       { "wizard.appbuilder.step3.checkbox.use_forwarding", "Usa inoltro servlet per il rendering delle mappe in elaborazione" },
       { "wizard.appbuilder.step3.button.deploy_standard", "Esegui lo stesso server di MapXtreme Java Manager" },
       { "wizard.appbuilder.step3.button.deploy_custom", "Scegli posizione di esecuzione personalizzata:" },
       { "wizard.appbuilder.step3.title.choose_directory", "Scegli directory personalizzata" },
       { "wizard.appbuilder.step3.title.choose_map", "Scegli mappa" },
       { "wizard.appbuilder.step3.label.url_is_undefined", "L'URL non è definito per l'esecuzione della posizione personalizzata." },
       { "wizard.appbuilder.step3.msg.no_war", "Specificare un nome file Web Archive (WAR)." },
       { "wizard.appbuilder.step3.msg.no_jsp", "Specificare un nome file per JSP principale." },
       { "wizard.appbuilder.step3.msg.no_map", "Scegliere una definizione di mappa o un file geoset." },
       { "wizard.appbuilder.step3.msg.bad_timeout", "Specificare un valore di timeout superiore a zero." },
       { "wizard.appbuilder.step3.msg.bad_alias", "Alias servlet non valido; specificare un alias valido o deselezionare Usa inoltro servlet." },
       { "wizard.appbuilder.step3.msg.war_has_been_created", "Il file Web Archive è stato creato sul server:" },
       { "wizard.appbuilder.step3.msg.restart_server", "L'esecuzione del file può richiedere ulteriori operazioni, quali il riavvio del server." },
       { "wizard.appbuilder.step3.msg.once_application_is_deployed", "Dopo che l'applicazione viene eseguita, è disponibile su un URL quale:" },
       { "wizard.appbuilder.step3.title.war_exists", "Il file WAR esiste" },
       { "wizard.appbuilder.step3.msg.war_already_exists", "Un file .WAR con il nome selezionato già esiste. " },
       { "wizard.appbuilder.step3.title.directory_exists", "La directory esiste" },
       { "wizard.appbuilder.step3.msg.directory_exists", "Una directory con lo stesso nome specificato per il file WAR già esiste. L'esecuzione di un file WAR con questo nome potrebbe sovrascrivere il contenuto della directory esistente." },
       { "wizard.appbuilder.step3.msg.want_to_proceed", "Continuare e creare il file WAR con il nome specificato?" },
       { "wizard.appbuilder.step3.title.reserved_name", "Nome riservato" },
       { "wizard.appbuilder.step3.msg.reserved_name", "Il nome WAR specificato è riservato; scegliere un altro nome." },
       { "wizard.appbuilder.step3.title.application_deployed", "Applicazione eseguita" },
       { "wizard.appbuilder.step3.msg.selected_jdbc_map", "Definizione mappa JDBC selezionata" },
       { "wizard.appbuilder.step3.msg.selected_named_map", "Definizione mappa nominata selezionata" },

       { "panel.namedres.title", "Risorse nominate" },
       { "panel.namedres.button.edit_resource", "Modifica risorsa..." },

       { "dialog.edit_resource.title", "Modifica risorsa" },
       { "dialog.edit_resource.tab.general", "Generale" },
       { "dialog.edit_resource.tab.xml", "XML" },
       { "dialog.edit_resource.tab.metadata", "Metadati" },

       { "dialog.container_splitter.title", "Dividi cella" },
       { "dialog.container_splitter.button.horizontal", "Orizzontale" },
       { "dialog.container_splitter.button.vertical", "Verticale" },

       { "tags.no_editor.title", "Nessun editor" },
       { "tags.no_editor.msg", "Impossibile caricare l'editor personalizzato per il dispositivo." },
       { "tags.editor.title", " Editor tag" },
       { "tags.editor.attributes_caption", "Attributi tag" },

       { "tags.editor.toolbar.title", "Editor tag barra degli strumenti" },
       { "tags.editor.toolbar.available_tools.caption", "Strumenti disponibili:" },
       { "tags.editor.toolbar.include_tools.caption", "Strumenti da includere:" },
       { "tags.editor.toolbar.radio.horizontal", "Disponi strumenti in senso orizzontale" },
       { "tags.editor.toolbar.radio.vertical", "Disponi strumenti in senso verticale" },
       { "tags.editor.toolbar.label.spacing", "Spaziatura strumento: " },
       { "tags.editor.toolbar.label.pixels", "(pixel)" },

       { "tags.editor.layercontrol.title", "Editor tag controllo livello" },
       { "tags.editor.layercontrollayerlist.title", "Editor tag elenco controlli livelli" },
       { "tags.editor.legendlist.title", "Editor tag elenco legende" },
       { "tags.nestedpanel.editbutton.title", "Modifica attributi..." },

       { "tags.editor.numerictext.title", "Editor tag numerica" },
       { "tags.editor.numerictext.caption", "Opzioni visualizzazione numerica" },
       { "tags.editor.numerictext.label.round_to_nearest", "Arrotonda numero al più vicino: " },
       { "tags.editor.numerictext.label.no_rounding", "Nessun arrotondamento" }

   };
  
   /**
    * The ListResourceBundle base class calls this to load the table, so ordinary callers do not
    * call it directly. The base class copies every pair into its own key map, so a key listed
    * twice keeps its later value, and a null key or value makes loading fail with
    * NullPointerException. Each first element must be a String because the base class casts it to
    * one. Values come back exactly as stored, including spaces such as the trailing one in "Nome
    * modello: " or the leading one in " Editor tag", so keep that spacing when changing a
    * translation.
    */
   public Object[][] getContents()
   {
       // Returns the shared static array itself, not a copy. The base class reads it only once,
       // when it builds its key map, so changes made to the array after the first lookup do not
       // alter the strings this bundle returns.
       return contents;
   }   
} // End of class MJMStrings_it
