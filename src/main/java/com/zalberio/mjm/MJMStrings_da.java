/*
 * Supplies Danish display text for the MapXtreme Java Manager client, its panels, dialogs, wizards
 * and tag editors, as a list resource bundle keyed by dotted strings. ResourceBundle.getBundle
 * picks this class when asked for its base name with a Danish locale, because the class name
 * carries the "_da" suffix. The platform's ListResourceBundle calls getContents, copies the
 * key/value pairs into its own lookup table, and then answers getString and getObject from that
 * table. A key not present here is searched in the parent bundle that getBundle attaches, and a
 * key found nowhere raises MissingResourceException.
 */
package com.zalberio.mjm;

import java.util.ListResourceBundle;

/**
 * MJMStrings_da contains the resources for the Danish locale.
 *
 */
public class MJMStrings_da extends ListResourceBundle {
    /**
     * Each row is read as a key at index 0 and its value at index 1. ListResourceBundle casts the
     * key to String and throws NullPointerException for a null key or value when it builds its
     * table. Rows are grouped under comments by screen, but their order has no effect on lookup,
     * and a repeated key would let the later row replace the earlier one. Spaces at the start or
     * end of a value are kept as written: "client.msg.connected" yields text ending in ": " and
     * "tags.editor.title" yields text starting with a space, so any caller joining them with other
     * text gets that spacing.
     */
    static final Object[][] contents = new Object[][] {
        
        // general
        { "general.colon",                              ":" },
        { "general.button.cancel",                      "Annuller" },
        { "general.button.ok",                          "OK" },
        { "general.button.save",                        "Gem" },
        

        // client
        { "client.title",                               "MapXtreme Java Manager-klient" },
        { "client.title.about",                         "Om MapXtreme Java Manager-klient" },
        { "client.prompt.servlet_url",                  "Angiv URL-adressen til MapXtreme Java Manager-servletprogrammet:" },
        { "client.msg.connected",                       "Forbindelse til MapXtreme Java Manager-servletprogrammet er oprettet: " },
        { "client.msg.cant_connect",                    "Forbindelse til MapXtreme Java Manager-servletprogrammet mislykkedes:" },
        { "client.msg.no_panels",                       "Der er ingen paneler, som kan tilføjes til klient-UI." },
        { "client.msg.exiting",                         "Findes..." },

        // MapDefsPanel
        { "panel.mapdefs.title",                        "Kortdefinitioner" },
        { "panel.mapdefs.chooser.maps_files",           "Kortdefinitioner og geoset-filer" },
        { "panel.mapdefs.chooser.mdf_files",            "Kortdefinitionsfiler" },
        { "panel.mapdefs.chooser.gst_files",            "Geoset-filer" },
        { "panel.mapdefs.chooser.named_res_tab",        "Navngivne" },
        { "panel.mapdefs.new.description",              "Ny" },
        { "panel.mapdefs.load_title",                   "Åbn kortdefinition eller geoset" },
        { "panel.mapdefs.load.description",             "Åbn..." },
        { "panel.mapdefs.save_title",                   "Gem kortdefinition eller geoset" },
        { "panel.mapdefs.save.description",             "Gem..." },
        { "panel.mapdefs.saveas.description",           "Gem som..." },
        { "panel.mapdefs.save_named_layer.description", "Gem navngivent lag..." },
        { "panel.mapdefs.print.description",            "Udskriv..." },
        { "panel.mapdefs.map_options.description",      "Kortindstillinger..." },
        { "panel.mapdefs.statusbar.label.zoom",         "Zoom:" },
        { "panel.mapdefs.statusbar.label.center",       "Center:" },
        { "panel.mapdefs.preferences.title",            "Indstillinger" },
        { "panel.mapdefs.preferences.description",      "Indstillinger..." },
        { "panel.mapdefs.preferences.directory.title",  "Vælg standardmappe til kort" },
        { "panel.mapdefs.preferences.label.default_maps_directory",     "Standardmappe til kort:" },
        { "panel.mapdefs.preferences.label.mime_type",                  "MIME-type til fjerngengivelse:" },
        { "panel.mapdefs.preferences.label.render_locally",             "Gengiv kort lokalt" },
        { "panel.mapdefs.preferences.label.render_remotely",            "Fjerngengiv kort" },


        // MapChooser dialog
        { "mapchooser.tab.recent.title",                        "Seneste" },
        { "mapchooser.tab.recent.label.recent_maps",            "Seneste kort:" },
        { "mapchooser.tab.recent.label.name",                   "Navn" },
        { "mapchooser.tab.recent.label.container",              "Container" },
        { "mapchooser.tab.recent.label.type",                   "Type" },
        { "mapchooser.tab.recent.type.file",                    "Fil" },
        { "mapchooser.tab.recent.title.no_map_selected",        "Der er ikke valgt kort" },
        { "mapchooser.tab.recent.msg.no_map_selected",          "Vælg et af de tidligere benyttede kort." },
        { "mapchooser.tab.recent.title.no_maps",                "Ingen kort" },
        { "mapchooser.tab.recent.msg.no_maps",                  "Der er ingen tidligere benyttede kort." },
        { "mapchooser.tab.recent.button.remove",                "Fjern" },


        // MapOptionsDialog
        { "dialog.map_options.title",                           "Kortindstillinger" },
        { "dialog.map_options.label.units",                     "Afstandsenheder:" },
        { "dialog.map_options.label.coordsys",                  "Vis CoordSys:" },


        // SaveNamedLayerDialog
        { "dialog.save_named_layer.title",                      "Gem navngivent lag" },
        { "dialog.save_named_layer.label.choose_layer",         "Vælg det lag, der skal gemmes:" },
        { "dialog.save_named_layer.button.next",                "Næste >" },


        // AddLayer wizard
        { "wizard.addlayer.other_settings",                     "Angiv andre lagindstillinger" },
        { "wizard.addlayer.title",                              "Guiden Tilføj fjernlag" },


        // AppBuilderPanel
        { "panel.appbuilder.title",                                     "Web-applikationer" },
        { "panel.appbuilder.button.newapp",                             "Opret ny web-applikation..." },
        { "panel.appbuilder.button.delete",                             "Slet" },
        { "panel.appbuilder.button.launch",                             "Start" },
        { "panel.appbuilder.label.confirm_deletion",                    "Er du sikker på, at du vil slette denne web-applikation?" },
        { "panel.appbuilder.label.deleted_war",                         "WAR-fil er slettet." },
        { "panel.appbuilder.label.deleted_context",                     "Kontekst for applikationen er slettet." },
        { "panel.appbuilder.label.deleted_war_and_context",             "Kontekst for WAR-fil og applikation er slettet." },

        // WebAppWizard wizard
        { "wizard.appbuilder.title",                                    "Guiden Web-applikation" },
        { "wizard.appbuilder.label.deployment_directory",               "Installationsmappe:" },
        { "wizard.appbuilder.label.existing_web_applications",          "Eksisterende web-applikationer" },
        { "wizard.appbuilder.step1.title",                              "Generelle oplysninger om applikation" },
        { "wizard.appbuilder.error.title",                              "Fejl" },
        { "wizard.appbuilder.error.could_not_create_war",               "Serverfejl: Kan ikke oprette WAR-fil." },
        { "wizard.appbuilder.step1.label.setting_required",             "Indstillinger skal angives" },
        { "wizard.appbuilder.step1.label.no_title",                     "Angiv en titel for applikationen." },
        { "wizard.appbuilder.step1.label.fields_optional",              "Tekstfelter i denne farve er valgfrie." },
        { "wizard.appbuilder.step1.label.title",                        "Titel:" },
        { "wizard.appbuilder.step1.label.description",                  "Beskrivelse:" },
        { "wizard.appbuilder.step2.label.no_widgets",                   "Ingen elementer" },
        { "wizard.appbuilder.step2.label.need_widget",                  "Du skal tilføje mindst et element til applikationen." },
        { "wizard.appbuilder.step2.title",                              "Layout for applikation" },
        { "wizard.appbuilder.step2.panel.templates",                    "Skabeloner for applikation" },
        { "wizard.appbuilder.step2.label.template",                     "Skabelon:" },
        { "wizard.appbuilder.step2.template.custom",                    "Brugervalgt" },
        { "wizard.appbuilder.step2.button.save_template",               "Gem skabelon som..." },
        { "wizard.appbuilder.step2.label.widgets",                      "Elementer:" },
        { "wizard.appbuilder.step2.button.add",                         "Tilføj element" },
        { "wizard.appbuilder.step2.button.edit",                        "Rediger element..." },
        { "wizard.appbuilder.step2.button.remove",                      "Fjern element" },
        { "wizard.appbuilder.step2.button.split",                       "Opsplit celle..." },
        { "wizard.appbuilder.step2.button.undo_split",                  "Fortryd opsplitning" },
        { "wizard.appbuilder.step2.panel.layout",                       "Layout" },
        { "wizard.appbuilder.step2.panel.jsp",                          "JSP" },
        { "wizard.appbuilder.step2.template_name.default",              "Min skabelon" },
        { "wizard.appbuilder.step2.template_name.title",                "Angiv skabelonnavn" },
        { "wizard.appbuilder.step2.template_name.msg",                  "Skabelonnavn: " },
        { "wizard.appbuilder.step2.template_exists.title",              "Skabelon findes" },
        { "wizard.appbuilder.step2.template_exists.msg_1",              "Der findes allerede en skabelon med det navn." },
        { "wizard.appbuilder.step2.template_exists.msg_2",              "Ønsker du at overskrive den?" },
        { "wizard.appbuilder.step2.reserved_name.title",                "Reserveret navn" },
        { "wizard.appbuilder.step2.reserved_name.msg_1",                "Det angivne skabelonnavn er et reserveret navn." },
        { "wizard.appbuilder.step2.reserved_name.msg_2",                "Vælg et andet navn til skabelonen." },
        { "wizard.appbuilder.step3.title",                              "Installation af applikation" },
        { "wizard.appbuilder.step3.label.name_of_war",                  "Opret web-arkivfil:" },
        { "wizard.appbuilder.step3.label.name_of_jsp",                  "Opret JavaServer-hovedside:" },
        { "wizard.appbuilder.step3.label.name_of_map",                  "Standardkort:" },
        { "wizard.appbuilder.step3.label.deployment_location",          "Placering for installation:" },
        { "wizard.appbuilder.step3.label.url_of_final_app",             "URL-adresse til færdig applikation:" },
        { "wizard.appbuilder.step3.session_timeout",                    "Sessionstimeout (minutter):" },
        { "wizard.appbuilder.step3.label.mapxtreme_alias",              "MapXtreme-alias til videresendelse af servlet:" },
        { "wizard.appbuilder.step3.checkbox.use_forwarding",            "Brug videresendelse af servlet til at gengive kort, der behandles" },
        { "wizard.appbuilder.step3.button.deploy_standard",             "Placering på samme server som MapXtreme Java Manager" },
        { "wizard.appbuilder.step3.button.deploy_custom",               "Vælg placering for installation:" },
        { "wizard.appbuilder.step3.title.choose_directory",             "Vælg mappe" },
        { "wizard.appbuilder.step3.title.choose_map",                   "Vælg kort" },
        { "wizard.appbuilder.step3.label.url_is_undefined",             "URL er ikke defineret, når der installeres på en brugervalgt placering." },
        { "wizard.appbuilder.step3.msg.no_war",                         "Angiv et WAR-filnavn (Web Archive)." },
        { "wizard.appbuilder.step3.msg.no_jsp",                         "Angiv et filnavn til hoved-JSP." },
        { "wizard.appbuilder.step3.msg.no_map",                         "Vælg en kortdefinition eller en geoset-fil." },
        { "wizard.appbuilder.step3.msg.bad_timeout",                    "Angiv en timeoutværdi større end nul." },
        { "wizard.appbuilder.step3.msg.bad_alias",                      "Forkert alias for servlet. Angiv et  gyldigt alias eller fjern afkrydsningen i Brug videresendelse af servlet." },
        { "wizard.appbuilder.step3.msg.war_has_been_created",           "Web-arkivfil er oprettet på serveren:" },
        { "wizard.appbuilder.step3.msg.restart_server",                 "Installation af fil kræver eventuelt yderligere trin, f.eks. genstart af serveren." },
        { "wizard.appbuilder.step3.msg.once_application_is_deployed",   "Når applikationen er installeret, vil den være tilgængelig på en URL-adresse, eksempelvis:" },
        { "wizard.appbuilder.step3.title.war_exists",                   "WAR-fil findes" },
        { "wizard.appbuilder.step3.msg.war_already_exists",             "Der findes allerede en .WAR-fil med det valgte navn. " },
        { "wizard.appbuilder.step3.title.directory_exists",             "Mappe findes" },
        { "wizard.appbuilder.step3.msg.directory_exists",               "Der findes allerede en mappe med  det navn, du har angivet til WAR-filen. Installeres WAR-filen med dette navn, overskrives indholdet af den eksisterende mappe muligvis." },
        { "wizard.appbuilder.step3.msg.want_to_proceed",                "Ønsker du at fortsætte og  oprette en WAR-fil med det angivne navn?" },
        { "wizard.appbuilder.step3.title.reserved_name",                "Reserveret navn" },
        { "wizard.appbuilder.step3.msg.reserved_name",                  "Det valgte navn til WAR-filen er  reserveret. Vælg et andet navn." },
        { "wizard.appbuilder.step3.title.application_deployed",         "Applikation er installeret" },
        { "wizard.appbuilder.step3.msg.selected_jdbc_map",              "JDBC-kortdefinition er valgt" },
        { "wizard.appbuilder.step3.msg.selected_named_map",             "Navngiven kortdefinition er valgt" },

        // NamedResPanel
        { "panel.namedres.title",                           "Navngivne ressourcer" },
        { "panel.namedres.button.edit_resource",            "Rediger ressource..." },
        { "dialog.edit_resource.title",                     "Rediger ressource" },
        { "dialog.edit_resource.tab.general",               "Generel" },
        { "dialog.edit_resource.tab.xml",                   "XML" },
        { "dialog.edit_resource.tab.metadata",              "Metadata" },
        { "dialog.container_splitter.title",                "Opsplit celle" },
        { "dialog.container_splitter.button.horizontal",    "Vandret" },
        { "dialog.container_splitter.button.vertical",      "Lodret" },

        // Tag editors
        { "tags.no_editor.title",                                               "Ingen editor" },
        { "tags.no_editor.msg",                                                 "Kan ikke indlæse den brugervalgte editor til dette element." },
        { "tags.editor.title",                                                  " Kodeeditor" },
        { "tags.editor.attributes_caption",                                     "Kodeattributer" },
        { "tags.editor.toolbar.title",                                          "Værktøjslinie i kodeeditor" },
        { "tags.editor.toolbar.available_tools.caption",                        "Tilgængeligt værktøj:" },
        { "tags.editor.toolbar.include_tools.caption",                          "Medtag værktøj:" },
        { "tags.editor.toolbar.radio.horizontal",                               "Placer værktøj vandret" },
        { "tags.editor.toolbar.radio.vertical",                                 "Placer værktøj lodret" },
        { "tags.editor.toolbar.label.spacing",                                  "Afstand mellem værktøj: " },
        { "tags.editor.toolbar.label.pixels",                                   "(pixels)" },

        { "tags.editor.layercontrol.title",                                     "Lagkontrol for kodeeditor" },
        { "tags.editor.layercontrollayerlist.title",                            "Lagkontrolsliste for kodeeditor" },
        { "tags.editor.legendlist.title",                                       "LegendList kodeditor" },
        { "tags.nestedpanel.editbutton.title",                                  "Rediger attributter..." },

        { "tags.editor.numerictext.title",                                      "Numerisk kodeeditor" },
        { "tags.editor.numerictext.caption",                                    "Indstillinger to viste tal" },
        { "tags.editor.numerictext.label.round_to_nearest",                     "Afrund tal til nærmeste:" },
        { "tags.editor.numerictext.label.no_rounding",                          "Ingen afrunding" }
    };

    /**
     * ListResourceBundle calls this when it first needs its lookup table, not on every getString
     * call, and afterwards answers from the table it built. Traced example:
     * getString("general.button.save") finds the row { "general.button.save", "Gem" } and returns
     * "Gem". Likewise getString("wizard.appbuilder.step3.session_timeout") returns
     * "Sessionstimeout (minutter):". Every value in the array is a String, so getString's cast to
     * String succeeds for each key defined here.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy. Every instance of this class
        // therefore hands ListResourceBundle the same rows, and the keys and values written above
        // are exactly what ends up in each instance's lookup table.
        return contents;
    }
}
