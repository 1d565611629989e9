/*
 * Maps dotted keys to the English interface texts of the MapXtreme Java Manager client: shared
 * buttons, client connection messages, the map definitions panel and its preferences, the map
 * chooser, option dialogs, the web application wizard steps, named resources and the template and
 * tag editors. The part of each key before the last dot names the screen or component that shows
 * the text, so related keys stay together. The class inherits key lookup from ListResourceBundle,
 * which reads the table returned by getContents. Because the class name has no locale suffix,
 * ResourceBundle uses it as the base bundle when no locale-specific variant matches.
 */
package com.zalberio.mjm;

import java.util.ListResourceBundle;

/** Contains the i18n strings for the MJM client.
 */
public class MJMStrings extends ListResourceBundle{
	/** Array of String definitions.
	 */
	static final Object[][] contents = {

		{"general.colon", ":"},
		// Buttons
		{"general.button.cancel", "Cancel"},
		{"general.button.ok", "OK"},
		{"general.button.save", "Save"},

		// MJMClient strings
		{"client.title", "MapXtreme Java Manager Client"},
		{"client.title.about", "About MapXtreme Java Manager Client"},
		{"client.prompt.servlet_url", "Please enter the URL of the MapXtreme Java Manager servlet:"},
		{"client.msg.connected", "Successfully connected to the MapXtreme Java Manager servlet: "},
		{"client.msg.cant_connect", "Failed to connect to the MapXtreme Java Manager servlet:"},
		{"client.msg.no_panels", "There are no panels to add to the client UI."},
		{"client.msg.exiting", "Exiting..."},

		// Map Definitions Panel strings
   		{"panel.mapdefs.title", "Map Definitions"},
   		{"panel.mapdefs.chooser.maps_files", "Map Definition & Geoset Files"},
   		{"panel.mapdefs.chooser.mdf_files", "Map Definition Files"},
   		{"panel.mapdefs.chooser.gst_files", "Geoset Files"},
   		{"panel.mapdefs.chooser.named_res_tab", "Named"},
   		{"panel.mapdefs.new.description", "New"},
   		{"panel.mapdefs.load_title", "Open Map Definition or Geoset"},
   		{"panel.mapdefs.load.description", "Open..."},
   		{"panel.mapdefs.save_title", "Save Map Definition or Geoset"},
   		{"panel.mapdefs.save.description", "Save..."},
   		{"panel.mapdefs.saveas.description", "Save As..."},
   		{"panel.mapdefs.save_named_layer.description", "Save Named Layer..."},
   		{"panel.mapdefs.print.description", "Print..."},
   		{"panel.mapdefs.map_options.description", "Map Options..."},
   		{"panel.mapdefs.statusbar.label.zoom", "Zoom:"},
  		{"panel.mapdefs.statusbar.label.center", "Center:"},
		{"panel.mapdefs.preferences.title", "Preferences"},
		{"panel.mapdefs.preferences.description", "Preferences..."},
 		{"panel.mapdefs.preferences.directory.title", "Select Default Map Directory"},
   		{"panel.mapdefs.preferences.label.default_maps_directory", "Default Map Directory:"},
		{"panel.mapdefs.preferences.label.mime_type", "MIME Type for Remote Rendering:"},
		{"panel.mapdefs.preferences.label.render_locally", "Render Maps Locally"},
		{"panel.mapdefs.preferences.label.render_remotely", "Render Maps Remotely"},

 		// MapChooser strings
 		{"mapchooser.tab.recent.title", "Recent"},
 		{"mapchooser.tab.recent.label.recent_maps", "Recent Maps:"},
 		{"mapchooser.tab.recent.label.name", "Name"},
 		{"mapchooser.tab.recent.label.container", "Container"},
 		{"mapchooser.tab.recent.label.type", "Type"},
 		{"mapchooser.tab.recent.type.file", "File"},
 		{"mapchooser.tab.recent.title.no_map_selected", "No Map Selected"},
 		{"mapchooser.tab.recent.msg.no_map_selected", "Please select a recent map."},
 		{"mapchooser.tab.recent.title.no_maps", "No Maps"},
 		{"mapchooser.tab.recent.msg.no_maps", "There are no recent maps."},
 		{"mapchooser.tab.recent.button.remove", "Remove"},

		{"dialog.map_options.title", "Map Options"},
		{"dialog.map_options.label.units", "Distance Units:"},
		{"dialog.map_options.label.coordsys", "Display CoordSys:"},
		{"dialog.save_named_layer.title", "Save Named Layer"},
		{"dialog.save_named_layer.label.choose_layer", "Choose a Layer to Save:"},
		{"dialog.save_named_layer.button.next", "Next >"},

		{"wizard.addlayer.other_settings", "Specify Other Layer Settings"},
		{"wizard.addlayer.title", "Add Remote Layer Wizard"},

		// Application Builder strings
   		{"panel.appbuilder.title", "Web Applications"},
   		{"panel.appbuilder.button.newapp", "Create New Web Application..."},
   		{"panel.appbuilder.button.delete", "Delete"},
   		{"panel.appbuilder.button.launch", "Launch"},
   		{"panel.appbuilder.label.confirm_deletion", "Are you sure you want to delete this web application?"},
   		{"panel.appbuilder.label.deleted_war", "WAR file has been deleted."},
   		{"panel.appbuilder.label.deleted_context", "Application context has been deleted."},
   		{"panel.appbuilder.label.deleted_war_and_context", "WAR file and application context have been deleted."},
		{"wizard.appbuilder.title", "Web Application Wizard"},
		{"wizard.appbuilder.label.deployment_directory", "Deployment Directory:"},
   		{"wizard.appbuilder.label.existing_web_applications", "Existing Web Applications"},

   		// Application Builder, Step 1 strings
   		{"wizard.appbuilder.step1.title", "General Application Information"},
		{"wizard.appbuilder.error.title", "Error"},
   		{"wizard.appbuilder.error.could_not_create_war", "Error on server: Could not create WAR file."},

		{"wizard.appbuilder.step1.label.setting_required", "Setting Required"},
		{"wizard.appbuilder.step1.label.no_title", "Please specify a Title for the application."},
		{"wizard.appbuilder.step1.label.fields_optional", "Text fields in this color are optional."},
		{"wizard.appbuilder.step1.label.title", "Title:"},
		{"wizard.appbuilder.step1.label.description", "Description:"},

   		// Application Builder, Step 2 strings
   		{"wizard.appbuilder.step2.label.no_widgets", "No Widgets"},
   		{"wizard.appbuilder.step2.label.need_widget", "You must add at least one widget to your application."},
		{"wizard.appbuilder.step2.title", "Application Layout"},
   		{"wizard.appbuilder.step2.panel.templates", "Application Templates"},
   		{"wizard.appbuilder.step2.label.template", "Template:"},
   		{"wizard.appbuilder.step2.template.custom", "Custom"},
		{"wizard.appbuilder.step2.button.save_template", "Save Template As..."},
   		{"wizard.appbuilder.step2.label.widgets", "Widgets:"},
		{"wizard.appbuilder.step2.button.add", "Add Widget"},
		{"wizard.appbuilder.step2.button.edit", "Edit Widget..."},
		{"wizard.appbuilder.step2.button.remove", "Remove Widget"},
		{"wizard.appbuilder.step2.button.split", "Split Cell..."},
		{"wizard.appbuilder.step2.button.undo_split", "Undo Split"},
   		{"wizard.appbuilder.step2.panel.layout", "Layout"},
   		{"wizard.appbuilder.step2.panel.jsp", "JSP"},
   		{"wizard.appbuilder.step2.template_name.default", "My Template"},
   		{"wizard.appbuilder.step2.template_name.title", "Specify Template Name"},
   		{"wizard.appbuilder.step2.template_name.msg", "Template Name: "},
   		{"wizard.appbuilder.step2.template_exists.title", "Template Exists"},
   		{"wizard.appbuilder.step2.template_exists.msg_1", "A template with that name already exists."},
   		{"wizard.appbuilder.step2.template_exists.msg_2", "Would you like to over-write it?"},
   		{"wizard.appbuilder.step2.reserved_name.title", "Reserved Name"},
   		{"wizard.appbuilder.step2.reserved_name.msg_1", "The specified template name is a reserved name."},
   		{"wizard.appbuilder.step2.reserved_name.msg_2", "Please choose a different name for the template."},

		// Application Builder, Step 3 strings
		{"wizard.appbuilder.step3.title", "Application Deployment"},
		{"wizard.appbuilder.step3.label.name_of_war", "Web Archive File to Create:"},
		{"wizard.appbuilder.step3.label.name_of_jsp", "Main JavaServer Page to Create:"},
		{"wizard.appbuilder.step3.label.name_of_map", "Default Map:"},
		{"wizard.appbuilder.step3.label.deployment_location", "Deployment Location:"},
		{"wizard.appbuilder.step3.label.url_of_final_app", "URL of Finished Application:"},
		{"wizard.appbuilder.step3.session_timeout", "Session Timeout (minutes):"},
		{"wizard.appbuilder.step3.label.mapxtreme_alias", "MapXtreme Alias for Servlet Forwarding:"},
   		{"wizard.appbuilder.step3.checkbox.use_forwarding", "Use Servlet Forwarding to Render Maps In-process"},
   		{"wizard.appbuilder.step3.button.deploy_standard", "Deploy to Same Server as MapXtreme Java Manager"},
   		{"wizard.appbuilder.step3.button.deploy_custom", "Choose Custom Deployment Location:"},
   		{"wizard.appbuilder.step3.title.choose_directory", "Choose Custom Directory"},
   		{"wizard.appbuilder.step3.title.choose_map", "Choose Map"},
   		{"wizard.appbuilder.step3.label.url_is_undefined", "URL is undefined when deploying to custom location."},
   		{"wizard.appbuilder.step3.msg.no_war", "Please specify a Web Archive (WAR) filename."},
   		{"wizard.appbuilder.step3.msg.no_jsp", "Please specify a file name for the main JSP."},
   		{"wizard.appbuilder.step3.msg.no_map", "Please choose a map definition or a geoset file."},
   		{"wizard.appbuilder.step3.msg.bad_timeout", "Please specify a timeout value greater than zero."},
   		{"wizard.appbuilder.step3.msg.bad_alias", "Invalid servlet alias; please specify a valid alias or un-check Use Servlet Forwarding."},
   		{"wizard.appbuilder.step3.msg.war_has_been_created", "Web Archive file has been created on the server:"},
   		{"wizard.appbuilder.step3.msg.restart_server", "File deployment may require additional steps, such as restarting the server."},
   		{"wizard.appbuilder.step3.msg.once_application_is_deployed", "Once application is deployed, it will be available at an URL such as:"},
   		{"wizard.appbuilder.step3.title.war_exists", "WAR File Exists"},
   		{"wizard.appbuilder.step3.msg.war_already_exists", "There is already a .WAR file with the name you chose. "},
   		{"wizard.appbuilder.step3.title.directory_exists", "Directory Exists"},
   		{"wizard.appbuilder.step3.msg.directory_exists", "A directory exists with the same name that you specified for your WAR file. Deploying a WAR file with that name might overwrite the contents of the existing directory."},
   		{"wizard.appbuilder.step3.msg.want_to_proceed", "Do you want to proceed and create the WAR file with the specified name?"},
   		{"wizard.appbuilder.step3.title.reserved_name", "Reserved Name"},
   		{"wizard.appbuilder.step3.msg.reserved_name", "The WAR name that you specified is reserved; please choose another name."},
   		{"wizard.appbuilder.step3.title.application_deployed", "Application Deployed"},
   		{"wizard.appbuilder.step3.msg.selected_jdbc_map", "JDBC Map Definition selected"},
		{"wizard.appbuilder.step3.msg.selected_named_map", "Named Map Definition selected"},

   		// Named Resource Panel strings
   		{"panel.namedres.title", "Named Resources"},
   		{"panel.namedres.button.edit_resource", "Edit Resource..."},
   		{"dialog.edit_resource.title", "Edit Resource"},
   		{"dialog.edit_resource.tab.general", "General"},
   		{"dialog.edit_resource.tab.xml", "XML"},
   		{"dialog.edit_resource.tab.metadata", "Metadata"},

		// Template Editor strings
		{"dialog.container_splitter.title", "Split Cell"},
		{"dialog.container_splitter.button.horizontal", "Horizontal"},
		{"dialog.container_splitter.button.vertical", "Vertical"},

		// Tag editor strings
		{"tags.no_editor.title", "No Editor"},
		{"tags.no_editor.msg", "Failed to load the custom editor for this widget."},
		{"tags.editor.title", " Tag Editor"},	// The space is intentional
		{"tags.editor.attributes_caption", "Tag Attributes"},
		{"tags.editor.toolbar.title", "Toolbar Tag Editor"},
		{"tags.editor.toolbar.available_tools.caption", "Available Tools:"},
		{"tags.editor.toolbar.include_tools.caption", "Tools to Include:"},
		{"tags.editor.toolbar.radio.horizontal", "Lay out tools horizontally"},
		{"tags.editor.toolbar.radio.vertical", "Lay out tools vertically"},
		{"tags.editor.toolbar.label.spacing", "Tool Spacing: "},
		{"tags.editor.toolbar.label.pixels", "(pixels)"},
		{"tags.editor.layercontrol.title", "Layer Control Tag Editor"},
		{"tags.editor.layercontrollayerlist.title", "Layer Control Layer List Tag Editor"},
		{"tags.editor.legendlist.title", "LegendList Tag Editor"},
		{"tags.nestedpanel.editbutton.title", "Edit Attributes..."},

		{"tags.editor.numerictext.title", "Numeric Tag Editor"},
		{"tags.editor.numerictext.caption", "Numeric Display Options"},
		{"tags.editor.numerictext.label.round_to_nearest", "Round Number to Nearest:"},
		{"tags.editor.numerictext.label.no_rounding", "No Rounding"},
	};

	/** Returns the array of string definitions.
	 */
	public Object[][] getContents(){
		// Returns the shared static table itself rather than a copy, so every instance hands out
		// the same rows. Changing a row through this reference would change it for all of them.
		// ListResourceBundle reads each row as a key at index 0 followed by a value at index 1,
		// and every value in this table is a String.
		return contents ;
	}
}
