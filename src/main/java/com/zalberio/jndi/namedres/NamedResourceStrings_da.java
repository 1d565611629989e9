/*
 * Provides Danish text for the named-resources explorer, keyed like the base NamedResourceStrings
 * table, which getBundle makes this bundle's parent. For a Danish locale, lookups try this table
 * first and go to the parent only for keys it lacks. The two tables do not share identical key
 * sets, so whether a label appears in Danish or English depends on the key.
 */
package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * getBundle finds this class by its name, which must equal the base name plus the _da locale
 * suffix. Renaming it would make Danish lookups fall through to the base table.
 */
public class NamedResourceStrings_da extends ListResourceBundle {

    static final Object[][] contents = {
         {"protocol.unsupported_request_type", "Ikke-understøttet XML_PROTOCOL_REQUEST: "},
         {"explorer.named_resources_repository", "Lagringssted for navngivne ressourcer"},
         {"explorer.url", "URL-adresse: "},
         {"explorer.set", "Angiv"},
         {"explorer.msg.invalid_url", " er ikke en gyldig URL-adresse."},
         {"explorer.title.invalid_url", "Ugyldig URL-adresse"},
         {"explorer.msg.invalid_repository", "Angiv en gyldig indtastning i 'Lagringssted for navngivne ressourcer'."},
         {"explorer.title.invalid_repository", "Lagringssted er ikke angivet"},
         {"explorer.msg.repository_empty", "Lagringsstedet for navngivne ressourcer er tomt."},
         {"explorer.title.repository_empty", "Lagringsstedet er tomt"},
         {"explorer.msg.no_contexts", "Du skal oprette en kontekst, hvori ressourcen skal gemmes."},
         {"explorer.title.no_contexts", "Ingen kontekst"},
         {"explorer.msg.no_context_selected.load", "Vælg en kontekst, der skal indlæses en ressource fra."},
         {"explorer.msg.no_context_selected.save", "Vælg en kontekst, ressources skal gemmes i."},
         {"explorer.title.no_context_selected", "Kontekst er ikke valgt"},
         {"explorer.msg.context_empty", "Den valgte kontekst indeholder ingen ressourcer til indlæsning."},
         {"explorer.title.context_empty", "Kontekst er tom"},
         {"explorer.msg.no_resource_selected", "Vælg en ressource, der skal indlæses."},
         {"explorer.title.no_resource_selected", "Ingen ressourcer er valgt"},
         {"explorer.msg.no_map", "Angiv et 'Kortnavn'."},
         {"explorer.title.no_map", "Kortnavn mangler"},
         {"explorer.label.contexts", "Kontekst:"},
         {"explorer.tooltip.new_context", "Opret ny kontekst"},
         {"explorer.tooltip.delete_context", "Slet kontekst"},
         {"explorer.msg.context_name", "Indtast navnet til den nye kontekst:"},
         {"explorer.msg.context_exists", "Kontekst findes allerede.\nAngiv et andet navn."},
         {"explorer.title.context_exists", "Kontekst findes"},
         {"explorer.msg.cant_create_context", "Fejl ved oprettelse af kontekst: "},
         {"explorer.msg.cant_delete_context", "Fejl ved sletning af kontekst: "},
         {"explorer.msg.confirm_delete_context", "Er du sikker på, at du vil slette denne kontekst og hele dens indhold?"},
         {"explorer.title.confirm_delete", "Bekræft sletning"},
         {"explorer.title.error", "Fejl"},
         {"explorer.label.resources", "Ressourcer:"},
         {"explorer.tooltip.delete_resource", "Slet ressource"},
         {"explorer.tooltip.rename_resource", "Omdøb ressource"},
         {"explorer.msg.confirm_delete_resource", "Er du sikker på, at du vil slette denne ressource?"},
         {"explorer.msg.cant_delete_resource", "Fejl ved sletning af ressource: "},
         {"explorer.msg.error_update_resource", "Fejl ved opdatering af ressource: "},
         {"explorer.msg.error_retrieving_xml", "<Fejl ved modtagelse af XML - læs oplysningerne på skærmen>"},
         {"explorer.resource.name", "Navn"},
         {"explorer.resource.type", "Type"},
         {"explorer.resource.version", "Version"},
         {"explorer.resource.readonly", "Skrivebeskyttet"},

           {"explorer.msg.yes", "Ja"},
           {"explorer.msg.no", "Nej"},        
        
            {"explorer.button.load", "Indlæs"},
            {"explorer.button.save", "Gem"},
            {"explorer.button.cancel", "Annuller"},
        
            {"explorer.label.name", "Navn:"},
        
            {"explorer.title.style", "Vælg en stil"},
            {"explorer.label.style.selected_style", "Vælg stil"},
            {"explorer.label.style.show_sample_as", "Vis eksempel som:"},
            {"explorer.label.style.default_style", "Standardstil"},
            {"explorer.label.style.custom_style", "Brugervalgt stil"},
            {"explorer.label.style.fill_style", "Udfyldningsstil"},
            {"explorer.label.style.line_style", "Liniestil"},
            {"explorer.label.style.symbol_style", "Symbolstil"},       
            {"explorer.label.style.fill_color", "Udfyldningsfarve:"},
            {"explorer.label.style.line_thickness", "Liniebredde:"},
            {"explorer.label.style.line_color", "Liniefarve:"},
            {"explorer.label.style.symbol_color", "Symbolfarve:"},
            {"explorer.label.style.symbol_size", "Symbolstørrelse:"},
            {"explorer.label.style.symbol_foreground_opacity", "Forgrundsopacitet til symbol:"},
            {"explorer.label.style.symbol_background_opacity", "Baggrundsopacitet til symbol:"}
};      
      

  /**
   * Returns the shared static table. getString consults the map that ListResourceBundle builds
   * from it, while the search of the parent for keys absent here happens in
   * ResourceBundle.getObject, not in this method.
   */
  public Object[][] getContents() {
     return contents;
  }
}
