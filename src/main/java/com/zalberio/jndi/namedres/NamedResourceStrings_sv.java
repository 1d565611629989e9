/*
 * Supplies the Swedish text for the message keys used by the NamedResourceStrings bundles. The
 * keys cover one protocol error and the explorer's labels, buttons, tooltips, dialog titles and
 * messages. ResourceBundle.getBundle chooses this class for a Swedish locale because of its _sv
 * name suffix. ListResourceBundle then calls getContents to build its lookup table. getString
 * answers from that table, or falls back to parent bundles for any key not listed here.
 */
package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * Keeps no state beyond the pair table. getBundle creates the bundle reflectively through the
 * implicit public no-argument constructor, so the class has to stay public with that constructor
 * reachable.
 */
public class NamedResourceStrings_sv extends ListResourceBundle{
    /**
     * Each row is a two-element pair of key and value. ListResourceBundle throws
     * NullPointerException if a key or value is null when it loads the table, and a repeated key
     * is overwritten by its later row. Callers must use the keys exactly as written. A renamed key
     * here sends its lookup to a parent bundle, or to a MissingResourceException if no parent has
     * it. Leading or trailing spaces, trailing colons and the newline in the context_exists
     * message are all part of the returned text.
     */
    static final Object[][] contents =
        {
		{"protocol.unsupported_request_type","XML_PROTOCOL_REQUEST som inte kan användas: " },
		{"explorer.named_resources_repository","Lagringsplats för namngivna resurser"},
		{"explorer.url","URL-adress: "},
		{"explorer.set","Ange"},
		{"explorer.msg.invalid_url", " är inte en giltig URL-adress." },
		{"explorer.title.invalid_url", "Ogiltig URL-adress"},
		{"explorer.msg.invalid_repository","Du måste ange en giltig lagringsplats för namngivna resurser." },
		{"explorer.title.invalid_repository", "Inget lagringsplats"},
		{"explorer.msg.repository_empty","Den angivna lagringsplatsen för lager är tom." },
		{"explorer.title.repository_empty", "Tom lagringsplats"},
		{"explorer.msg.no_contexts","Du måste ange ett sammanhang för lagring av resurser." },
		{"explorer.title.no_contexts", "Inga sammanhang"},
		{"explorer.msg.no_context_selected.load","Du måste välja ett sammanhang att läsa in resursen från." },
		{"explorer.msg.no_context_selected.save","Du måste välja ett sammanhang att spara resursen i." },
		{"explorer.title.no_context_selected", "Det finns inget valt sammanhang"},
		{"explorer.msg.context_empty","Det finns inga resurser att läsa in från det valda sammanhanget." },
		{"explorer.title.context_empty", "Sammanhanget är tomt"},
		{"explorer.msg.no_resource_selected","Välj vilken resurs du vill läsa in." },
		{"explorer.title.no_resource_selected", "Det finns ingen vald resurs"},
		{"explorer.msg.no_map","Du måste ange ett kartnamn." },
		{"explorer.title.no_map", "Inget kartnamn"},
		{"explorer.label.contexts","Sammanhang:"},
		{"explorer.tooltip.new_context","Skapa nytt sammanhang"},
		{"explorer.tooltip.delete_context","Ta bort sammanhang"},
		{"explorer.msg.context_name","Du måste ange ett namn för det nya sammanhanget:"},
		{"explorer.msg.context_exists","Sammanhanget finns redan.\nDu måste ange ett annat namn." },
		{"explorer.title.context_exists", "Sammanhanget finns redan"},
		{"explorer.msg.cant_create_context","Det uppstod ett fel när sammanhanget skapades: " },
		{"explorer.msg.cant_delete_context","Det uppstod ett fel när sammanhanget togs bort: " },
		{"explorer.msg.confirm_delete_context","Är du säker på att du vill ta bort det här sammanhanget och allt som finns i det?" },
		{"explorer.title.confirm_delete", "Bekräfta borttagning"},
		{"explorer.title.error", "Fel"},
		{"explorer.label.resources","Resurser:"},
		{"explorer.tooltip.delete_resource","Ta bort resurs"},
		{"explorer.tooltip.properties","Egenskaper..."},
		{"explorer.properties.title","Resursegenskaper"},
		{"explorer.msg.confirm_delete_resource","Är du säker på att du vill ta bort den här resursen?" },
		{"explorer.msg.cant_delete_resource","Det uppstod ett fel när resursen skapades: " },
		{"explorer.msg.error_update_resource","Det uppstod ett fel när följande resurs uppdaterades: " },
		{"explorer.msg.error_retrieving_xml","<Det uppstod ett fel när XML hämtades - om du vill ha mer information visar du konsolen>" },
		{"explorer.resource.name","Namn" },
		{"explorer.resource.type","Typ" },
		{"explorer.resource.version","Version" },
		{"explorer.resource.readonly","Skrivskyddad" },
		{"explorer.msg.yes","Ja" },
		{"explorer.msg.no","Nej" },
		{"explorer.button.load","Läs in" },
		{"explorer.button.save","Spara" },
		{"explorer.button.cancel","Avbryt" },
		{"explorer.label.name","Namn:" },
		{"explorer.title.style","Välj format"},
		{"explorer.label.style.selected_style", "Valt format"},
		{"explorer.label.style.show_sample_as", "Visa exempel som:"},
		{"explorer.label.style.default_style", "Standardformat"},
		{"explorer.label.style.custom_style", "Anpassat format"},
		{"explorer.label.style.fill_style", "Fyllningsformat"},
		{"explorer.label.style.line_style", "Linjeformat"},
		{"explorer.label.style.symbol_style", "Symbolformat"},
		{"explorer.label.style.fill_color", "Fyllningsfärg:"},
		{"explorer.label.style.line_thickness", "Linjebredd:"},
		{"explorer.label.style.line_color", "Linjefärg:"},
		{"explorer.label.style.symbol_color", "Symbolfärg:"},
		{"explorer.label.style.symbol_size", "Symbolstorlek:"},
		{"explorer.label.style.symbol_foreground_opacity", "Symbolförgrundsopacitet:"},
		{"explorer.label.style.symbol_background_opacity", "Symbolbakgrundsopacitet:"}
		
        };       
    
    /**
     * Returns the same static array on every call. ListResourceBundle reads it only once, at the
     * first key lookup or key listing, and copies the pairs into its own map. Changes made to the
     * array after that point are never seen.
     */
    public Object [][] getContents(){
        return contents;
    }    
}
