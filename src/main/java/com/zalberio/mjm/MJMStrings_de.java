/*
 * Supplies German text for the user interface as a fixed table of key and value pairs that the
 * standard Java resource bundle lookup reads. A caller asks ResourceBundle.getBundle for the base
 * name com.zalberio.mjm.MJMStrings with a German locale. The runtime finds this class by its "_de"
 * suffix, calls getContents once per instance and builds a map from the rows. Code then fetches
 * each label, title, button caption or message by its dotted key, so every key here must match the
 * caller's key exactly, including case. Keys that are not in this table are looked up in any
 * parent bundle further along the locale chain.
 */
package com.zalberio.mjm;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the class only has to supply the rows, because the inherited
 * handleGetObject, getKeys and handleKeySet all work from the map built out of them. The bundle is
 * found by its class name, so renaming the class or moving it out of com.zalberio.mjm stops German
 * lookups from finding it, and the loader falls back to the next candidate in the locale chain.
 * The lookup creates instances by reflection, which needs a public no-argument constructor; the
 * implicit default constructor of this public class provides it.
 */
public class MJMStrings_de extends ListResourceBundle {
   /**
    * Each inner array is one row of exactly two elements: a String key, then its value, which here
    * is always a String. Keys are grouped by a dotted prefix naming the screen or dialog, under
    * the comment lines above each group, and the "mapchooser" rows sit inside the panel.mapdefs
    * group. If a key appears twice, the later row wins when the map is built. A null key or value
    * makes the build throw a NullPointerException. Values are kept exactly as written, including
    * the leading space of "tags.editor.title" and the trailing space of "client.msg.connected", so
    * text joined to them keeps that spacing.
    */
   static final Object[][] contents = {

       // general.
       { "general.colon", ":" },
       { "general.button.cancel", "Abbrechen" },
       { "general.button.ok", "OK" },
       { "general.button.save", "Speichern" },


       // client.
       { "client.title", "MapXtreme Java Manager Client" },
       { "client.title.about", "Info über MapXtreme Java Manager-Client" },
       { "client.prompt.servlet_url", "Geben Sie die URL des MapXtreme Java Manager-Servlet ein:" },
       { "client.msg.connected", "Verbindung mit dem MapXtreme Java Manager-Servlet war erfolgreich: " },
       { "client.msg.cant_connect", "Verbindung mit dem MapXtreme Java Manager-Servlet ist fehlgeschlagen:" },
       { "client.msg.no_panels", "Der Benutzeroberfläche des Client konnten keine Seiten hinzugefügt werden." },
       { "client.msg.exiting", "Programm wird beendet..." },


       // panel.mapdefs.
       { "panel.mapdefs.title", "Kartendefinitionen" },
       { "panel.mapdefs.chooser.maps_files", "Kartendefinitions- und Geoset-Dateien" },
       { "panel.mapdefs.chooser.mdf_files", "Kartendefinitions-Dateien" },
       { "panel.mapdefs.chooser.gst_files", "Geoset-Dateien" },
       { "panel.mapdefs.chooser.named_res_tab", "Benannte Ressource" },
       { "panel.mapdefs.new.description", "Neu" },
       { "panel.mapdefs.load_title", "Kartendefinition oder Geoset öffnen" },
       { "panel.mapdefs.load.description", "Öffnen..." },
       { "panel.mapdefs.save_title", "Kartendefinition oder Geoset speichern" },
       { "panel.mapdefs.save.description", "Speichern..." },
       { "panel.mapdefs.saveas.description", "Speichern unter..." },
       { "panel.mapdefs.save_named_layer.description", "Benannte Ebene speichern..." },
       { "panel.mapdefs.print.description", "Drucken..." },
       { "panel.mapdefs.map_options.description", "Kartenoptionen..." },
       { "panel.mapdefs.statusbar.label.zoom", "Zoom:" },
       { "panel.mapdefs.statusbar.label.center", "Mitte:" },
       { "panel.mapdefs.preferences.title", "Voreinstellungen" },
       { "panel.mapdefs.preferences.description", "Voreinstellungen..." },
       { "panel.mapdefs.preferences.directory.title", "Standard-Kartenverzeichnis auswählen" },
       { "panel.mapdefs.preferences.label.default_maps_directory", "Standard-Kartenverzeichnis:" },
       { "panel.mapdefs.preferences.label.mime_type", "MIME-Typ für entferntes Rendering:" },
       { "panel.mapdefs.preferences.label.render_locally", "Lokalen Renderer verwenden" },
       { "panel.mapdefs.preferences.label.render_remotely", "Entfernten Renderer verwenden" },
       { "mapchooser.tab.recent.title", "Zuletzt geöffnete Karten" },
       { "mapchooser.tab.recent.label.recent_maps", "Zuletzt geöffnete Karten:" },
       { "mapchooser.tab.recent.label.name", "Name" },
       { "mapchooser.tab.recent.label.container", "Container" },
       { "mapchooser.tab.recent.label.type", "Typ" },
       { "mapchooser.tab.recent.type.file", "Datei" },
       { "mapchooser.tab.recent.title.no_map_selected", "Keine Karte ausgewählt" },
       { "mapchooser.tab.recent.msg.no_map_selected", "Wählen Sie eine der zuletzt geöffneten Karten aus." },
       { "mapchooser.tab.recent.title.no_maps", "Keine Karten" },
       { "mapchooser.tab.recent.msg.no_maps", "Es sind keine zuletzt geöffneten Karten vorhanden." },
       { "mapchooser.tab.recent.button.remove", "Entfernen" },


       // dialog.map_options.
       { "dialog.map_options.title", "Kartenoptionen" },
       { "dialog.map_options.label.units", "Abstandseinheiten:" },
       { "dialog.map_options.label.coordsys", "Anzeige-CoordSys:" },

       
       // dialog.save_named_layer.
       { "dialog.save_named_layer.title", "Benannte Ebene speichern" },
       { "dialog.save_named_layer.label.choose_layer", "Zu speichernde Ebene auswählen:" },
       { "dialog.save_named_layer.button.next", "Weiter >" },


       // wizard.addlayer.
       { "wizard.addlayer.other_settings", "Andere Ebeneneinstellungen angeben" },
       { "wizard.addlayer.title", "Assistent zum Hinzufügen entfernter Ebenen" },


       // panel.appbuilder.
       { "panel.appbuilder.title", "Webanwendungen" },
       { "panel.appbuilder.button.newapp", "Neue Webanwendung erstellen..." },
       { "panel.appbuilder.button.delete", "Löschen" },
       { "panel.appbuilder.button.launch", "Starten" },
       { "panel.appbuilder.label.confirm_deletion", "Möchten Sie diese Webanwendung wirklich löschen?" },
       { "panel.appbuilder.label.deleted_war", "WAR-Datei wurde gelöscht." },
       { "panel.appbuilder.label.deleted_context", "Anwendungskontext wurde gelöscht." },
       { "panel.appbuilder.label.deleted_war_and_context", "WAR-Datei und Anwendungskontext wurden gelöscht." },


       // wizard.appbuilder.
       { "wizard.appbuilder.title", "Webanwendungs-Assistent" },
       { "wizard.appbuilder.label.deployment_directory", "Bereitstellungsverzeichnis:" },
       { "wizard.appbuilder.label.existing_web_applications", "Vorhandene Webanwendungen" },
       { "wizard.appbuilder.step1.title", "Allgemeine Anwendungsinformationen" },
       { "wizard.appbuilder.error.title", "Fehler" },
       { "wizard.appbuilder.error.could_not_create_war", "Fehler auf Server: WAR-Datei konnte nicht erstellt werden." },
       { "wizard.appbuilder.step1.label.setting_required", "Einstellung erforderlich" },
       { "wizard.appbuilder.step1.label.no_title", "Geben Sie einen Titel für die Anwendung ein." },
       { "wizard.appbuilder.step1.label.fields_optional", "Textfelder in dieser Farbe sind optional." },
       { "wizard.appbuilder.step1.label.title", "Titel:" },
       { "wizard.appbuilder.step1.label.description", "Beschreibung:" },
       { "wizard.appbuilder.step2.label.no_widgets", "Keine Widgets" },
       { "wizard.appbuilder.step2.label.need_widget", "Sie müssen Ihrer Anwendung mindestens ein Widget hinzufügen." },
       { "wizard.appbuilder.step2.title", "Anwendungslayout" },
       { "wizard.appbuilder.step2.panel.templates", "Anwendungsvorlagen" },
       { "wizard.appbuilder.step2.label.template", "Vorlage:" },
       { "wizard.appbuilder.step2.template.custom", "Benutzerdefiniert" },
       { "wizard.appbuilder.step2.button.save_template", "Vorlage speichern unter..." },
       { "wizard.appbuilder.step2.label.widgets", "Widgets:" },
       { "wizard.appbuilder.step2.button.add", "Widget hinzufügen" },
       { "wizard.appbuilder.step2.button.edit", "Widget bearbeiten..." },
       { "wizard.appbuilder.step2.button.remove", "Widget entfernen" },
       { "wizard.appbuilder.step2.button.split", "Zelle teilen..." },
       { "wizard.appbuilder.step2.button.undo_split", "Teilung rückgängig machen" },
       { "wizard.appbuilder.step2.panel.layout", "Layout" },
       { "wizard.appbuilder.step2.panel.jsp", "JSP" },
       { "wizard.appbuilder.step2.template_name.default", "Meine Vorlage" },
       { "wizard.appbuilder.step2.template_name.title", "Vorlagennamen angeben" },
       { "wizard.appbuilder.step2.template_name.msg", "Vorlagenname: " },
       { "wizard.appbuilder.step2.template_exists.title", "Vorlage existiert" },
       { "wizard.appbuilder.step2.template_exists.msg_1", "Eine Vorlage mit diesem Namen ist bereits vorhanden." },
       { "wizard.appbuilder.step2.template_exists.msg_2", "Überschreiben?" },
       { "wizard.appbuilder.step2.reserved_name.title", "Reservierter Name" },
       { "wizard.appbuilder.step2.reserved_name.msg_1", "Der angegebene Vorlagenname ist reserviert." },
       { "wizard.appbuilder.step2.reserved_name.msg_2", "Geben Sie einen anderen Namen für die Vorlage an." },       
       { "wizard.appbuilder.step3.title", "Anwendungsbereitstellung" },
       { "wizard.appbuilder.step3.label.name_of_war", "Zu erstellende Webarchivdatei:" },
       { "wizard.appbuilder.step3.label.name_of_jsp", "Zu erstellende JavaServer-Hauptseite:" },
       { "wizard.appbuilder.step3.label.name_of_map", "Standardkarte:" },
       { "wizard.appbuilder.step3.label.deployment_location", "Bereitstellungspfad:" },
       { "wizard.appbuilder.step3.label.url_of_final_app", "URL der fertigen Anwendung:" },
       { "wizard.appbuilder.step3.session_timeout", "Sitzungszeitüberschreitung (Minuten):" },
       { "wizard.appbuilder.step3.label.mapxtreme_alias", "MapXtreme Alias für Servlet-Weiterleitung:" },
       { "wizard.appbuilder.step3.checkbox.use_forwarding", "Servlet-Weiterleitung zum dynamischen Rendern von Karten verwenden" },
       { "wizard.appbuilder.step3.button.deploy_standard", "Gleichen Server wie MapXtreme Java Manager angeben" },
       { "wizard.appbuilder.step3.button.deploy_custom", "Benutzerdefinierten Bereitstellungspfad angeben:" },
       { "wizard.appbuilder.step3.title.choose_directory", "Benutzerdefinierten Pfad angeben" },
       { "wizard.appbuilder.step3.title.choose_map", "Karte auswählen" },
       { "wizard.appbuilder.step3.label.url_is_undefined", "Bei Bereitstellungen in benutzerdefinierten Pfaden ist der URL nicht definiert." },
       { "wizard.appbuilder.step3.msg.no_war", "Geben Sie einen WAR-Dateienamen (Web Archive) an." },
       { "wizard.appbuilder.step3.msg.no_jsp", "Geben Sie für die Haupt-JSP einen Dateinamen an." },
       { "wizard.appbuilder.step3.msg.no_map", "Wählen Sie eine Kartendefinition oder Geoset-Datei aus." },
       { "wizard.appbuilder.step3.msg.bad_timeout", "Geben Sie einen positiven Zeitüberschreitungswert an." },
       { "wizard.appbuilder.step3.msg.bad_alias", "Ungültiger Servlet-Alias. Geben Sie einen gültigen Alias an, oder deaktivieren Sie die Option 'Servlet-Weiterleitung zum dynamischen Rendern von Karten verwenden'." },
       { "wizard.appbuilder.step3.msg.war_has_been_created", "Auf diesem Server wurde eine Webarchivdatei erstellt:" },
       { "wizard.appbuilder.step3.msg.restart_server", "Zum Bereitstellen von Dateien sind u. U. weitere Schritte (z. B. Neustart des Servers) erforderlich." },
       { "wizard.appbuilder.step3.msg.once_application_is_deployed", "Bereitgestellte Anwendungen sind über einen URL erreichbar. Beispiel:" },
       { "wizard.appbuilder.step3.title.war_exists", "WAR-Datei existiert" },
       { "wizard.appbuilder.step3.msg.war_already_exists", "Es ist bereits eine .WAR-Datei mit dem angegebenen Namen vorhanden. " },
       { "wizard.appbuilder.step3.title.directory_exists", "Verzeichnis existiert" },
       { "wizard.appbuilder.step3.msg.directory_exists", "Es ist bereits ein Verzeichnis mit dem Namen der WAR-Datei vorhanden. Unter Umständen wird beim Bereitstellen der WAR-Datei der Inhalt des vorhandenen Verzeichnisses überschrieben." },
       { "wizard.appbuilder.step3.msg.want_to_proceed", "Möchten Sie fortfahren und die WAR-Datei mit dem angegebenen Namen erstellen?" },
       { "wizard.appbuilder.step3.title.reserved_name", "Reservierter Name" },
       { "wizard.appbuilder.step3.msg.reserved_name", "Der angegebene Name für die WAR-Datei ist reserviert. Geben Sie einen anderen Namen ein." },
       { "wizard.appbuilder.step3.title.application_deployed", "Anwendung bereitgestellt" },
       { "wizard.appbuilder.step3.msg.selected_jdbc_map", "JDBC-Kartendefinition ausgewählt" },
       { "wizard.appbuilder.step3.msg.selected_named_map", "Benannte Kartendefinition ausgewählt" },


       // panel.namedres.
       { "panel.namedres.title", "Benannte Ressourcen" },
       { "panel.namedres.button.edit_resource", "Ressource bearbeiten..." },


       // dialog.edit_resource.
       { "dialog.edit_resource.title", "Ressource bearbeiten" },
       { "dialog.edit_resource.tab.general", "Allgemein" },
       { "dialog.edit_resource.tab.xml", "XML" },
       { "dialog.edit_resource.tab.metadata", "Metadaten" },

       
       // dialog.container_splitter.
       { "dialog.container_splitter.title", "Zelle teilen" },
       { "dialog.container_splitter.button.horizontal", "Horizontal" },
       { "dialog.container_splitter.button.vertical", "Vertikal" },


       // tags.
       { "tags.no_editor.title", "Kein Editor" },
       { "tags.no_editor.msg", "Beim Laden des benutzerdefinierten Editors für diesen Widget ist ein Fehler aufgetreten." },
       { "tags.editor.title", " Tag-Editor" },
       { "tags.editor.attributes_caption", "Tag-Attribute" },
       { "tags.editor.toolbar.title", "Tag-Editor-Symbolleiste" },
       { "tags.editor.toolbar.available_tools.caption", "Verfügbare Werkzeuge:" },
       { "tags.editor.toolbar.include_tools.caption", "Einzubeziehende Werkzeuge:" },
       { "tags.editor.toolbar.radio.horizontal", "Werkzeuge horizontal anordnen" },
       { "tags.editor.toolbar.radio.vertical", "Werkzeuge vertikal anordnen" },
       { "tags.editor.toolbar.label.spacing", "Werkzeugabstand: " },
       { "tags.editor.toolbar.label.pixels", "(Pixel)" },
       { "tags.editor.layercontrol.title", "Ebenenkontrolle Tag-Editor" },
       { "tags.editor.layercontrollayerlist.title", "Ebenenkontrolle Ebenenliste Tag-Editor" },
       { "tags.editor.legendlist.title", "Legendenliste Tag-Editor" },
       { "tags.nestedpanel.editbutton.title", "Attribute bearbeiten..." },


       // NumericText.
       { "tags.editor.numerictext.title", "Numerischer Tag-Editor" },
       { "tags.editor.numerictext.caption", "Numerische Anzeigeoptionen" },
       { "tags.editor.numerictext.label.round_to_nearest", "Zahl runden:" },
       { "tags.editor.numerictext.label.no_rounding", "Nicht runden" }
   
   
   };


   /**
    * ListResourceBundle calls this to build its lookup map the first time any key is requested
    * from an instance, and does not call it again for that instance. Adding a new string therefore
    * only needs a new row in the table. Row order has no effect on lookups, except that among rows
    * with the same key the last one is kept. The final row has no trailing comma, but Java also
    * accepts one in an array initializer, so a row added at the end may carry a comma or not.
    */
   public Object[][] getContents() {
       // Returns the static array itself rather than a copy, so every instance of this bundle
       // reads the same rows. The values contain umlauts written directly in the source, such as
       // those in "Öffnen..." and "Löschen". The file must therefore be compiled with the same
       // character encoding it is saved in, or these characters reach the screen garbled.
       return contents;
   }
}
