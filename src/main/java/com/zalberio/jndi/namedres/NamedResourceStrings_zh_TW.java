/*
 * Supplies the text for the zh_TW locale. ResourceBundle.getBundle looks for this class before
 * NamedResourceStrings_zh when a zh_TW locale is requested. This table lists every key the zh
 * table lists, so for these keys a zh_TW lookup is answered here and never reaches the zh values.
 * ListResourceBundle builds its map from getContents the first time a key is requested.
 */
package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * Must stay public with the implicit no-argument constructor. getBundle loads the class by the
 * name made from the base name plus _zh_TW and then creates it reflectively.
 */
public class NamedResourceStrings_zh_TW extends ListResourceBundle{
    /**
     * Rows are key and value pairs; the key is read as a String and the value is returned as
     * stored. Loading the table raises NullPointerException on a null key or value, and a repeated
     * key is overwritten by its later row. Adding a key here overrides the zh value only for zh_TW
     * lookups. Removing one makes zh_TW users get the zh text for that key.
     */
    static final Object[][] contents =
        {
		{"protocol.unsupported_request_type","Unsupported XML_PROTOCOL_REQUEST: " },
		{"explorer.named_resources_repository","Named Resources Repository Location"},
		{"explorer.url","URL: "},
		{"explorer.set","Set"},
		{"explorer.msg.invalid_url", " is not a valid URL." },
		{"explorer.title.invalid_url", "Invalid URL"},
		{"explorer.msg.invalid_repository","Please specify a valid 'Named Resources Repository Location'." },
		{"explorer.title.invalid_repository", "No Repository"},
		{"explorer.msg.repository_empty","Your named resources repository is empty." },
		{"explorer.title.repository_empty", "Repository Empty"},
		{"explorer.msg.no_contexts","You need to create a context to save the resource into." },
		{"explorer.title.no_contexts", "No Contexts"},
		{"explorer.msg.no_context_selected.load","Please select a context to load a resource from." },
		{"explorer.msg.no_context_selected.save","Please select a context to save the resource to." },
		{"explorer.title.no_context_selected", "No Context Selected"},
		{"explorer.msg.context_empty","The selected context does not have any resources to load." },
		{"explorer.title.context_empty", "Context Empty"},
		{"explorer.msg.no_resource_selected","Please select a resource to load." },
		{"explorer.title.no_resource_selected", "No Resource Selected"},
		{"explorer.msg.no_map","Please specify a 'Name'." },
		{"explorer.title.no_map", "No Name"},
		{"explorer.label.contexts","Contexts:"},
		{"explorer.tooltip.new_context","Create New Context"},
		{"explorer.tooltip.delete_context","Delete Context"},
		{"explorer.msg.context_name","Please enter a name for the new context:"},
		{"explorer.msg.context_exists","The context already exists.\nPlease specify a different name." },
		{"explorer.title.context_exists", "Context Exists"},
		{"explorer.msg.cant_create_context","Error creating context: " },
		{"explorer.msg.cant_delete_context","Error deleting context: " },
		{"explorer.msg.confirm_delete_context","Are you sure you want to delete this context, and everything in it?" },
		{"explorer.title.confirm_delete", "Confirm Deletion"},
		{"explorer.title.error", "Error"},
		{"explorer.label.resources","Resources:"},
		{"explorer.tooltip.delete_resource","Delete Resource"},
		{"explorer.tooltip.properties","Properties..."},
		{"explorer.properties.title","Resource Properties"},
		{"explorer.msg.confirm_delete_resource","Are you sure you want to delete this resource?" },
		{"explorer.msg.cant_delete_resource","Error deleting resource: " },
		{"explorer.msg.error_update_resource","Error updating resource: " },
		{"explorer.msg.error_retrieving_xml","<Error retrieving XML - see console for details>" },
		{"explorer.resource.name","Name" },
		{"explorer.resource.type","Type" },
		{"explorer.resource.version","Version" },
		{"explorer.resource.readonly", "Read-Only" },
		{"explorer.msg.yes","Yes" },
		{"explorer.msg.no","No" },
		{"explorer.button.load","Load" },
		{"explorer.button.save","Save" },
		{"explorer.button.cancel","Cancel" },
		{"explorer.label.name","Name:" },
		{"explorer.title.style","Select a Style"},
		{"explorer.label.style.selected_style", "Selected Style"},
		{"explorer.label.style.show_sample_as", "Show Sample as:"},
		{"explorer.label.style.default_style", "Default Style"},
		{"explorer.label.style.custom_style", "Custom Style"},
		{"explorer.label.style.fill_style", "Fill Style"},
		{"explorer.label.style.line_style", "Line Style"},
		{"explorer.label.style.symbol_style", "Symbol Style"},
		{"explorer.label.style.fill_color", "Fill color:"},
		{"explorer.label.style.line_thickness", "Line thickness:"},
		{"explorer.label.style.line_color", "Line color:"},
		{"explorer.label.style.symbol_color", "Symbol color:"},
		{"explorer.label.style.symbol_size", "Symbol size:"},
		{"explorer.label.style.symbol_foreground_opacity", "Symbol foreground opacity:"},
		{"explorer.label.style.symbol_background_opacity", "Symbol background opacity:"}
		
	};
            
    /**
     * Gives ListResourceBundle the static table as it is, without copying. The base class reads it
     * once and keeps its own map from then on, so later changes to the array are not reflected.
     */
    public Object [][] getContents(){
        return contents;
    }
}
