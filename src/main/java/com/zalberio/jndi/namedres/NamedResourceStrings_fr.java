/*
 * Provides the French text for the named-resource explorer and its protocol errors as a
 * ListResourceBundle. ResourceBundle.getBundle selects it for a French locale through the _fr
 * suffix. The JDK pulls the rows from getContents once per instance, stores them in a map and
 * answers every later getString from it. The same keys appear in the German, Spanish and Italian
 * tables, so the calling code switches language through the locale and each key must stay
 * identical across all four.
 */
package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * ResourceBundle builds this class reflectively with its implicit no-argument constructor, which
 * requires the class to remain public and keep that constructor.
 */
public class NamedResourceStrings_fr extends ListResourceBundle
{
	/**
	 * Each row holds a String key first and its display text second. ListResourceBundle rejects a
	 * null in either slot with a NullPointerException, and for duplicate keys the later row wins.
	 * Texts ending in " : ", such as "Erreur lors de la suppression du contexte : ", let extra
	 * text follow, while " n'est pas une URL correcte." begins with a space so text can come
	 * before it. "\n" breaks the context-exists message onto a second line. Accented literals rely
	 * on javac reading the file in its saved encoding.
	 */
	final static Object[][] contents=new Object[][]
	{
		{"protocol.unsupported_request_type", "XML_PROTOCOL_REQUEST non pris en charge : "},

		{"explorer.named_resources_repository", "Emplacement de stockage des ressources nommées"},
		{"explorer.url", "URL : "},
		{"explorer.set", "Définir"},
		{"explorer.msg.invalid_url", " n'est pas une URL correcte."},
		{"explorer.title.invalid_url", "URL incorrecte"},
		{"explorer.msg.invalid_repository", "Veuillez spécifier un nom valide pour l''Emplacement de stockage des ressources nommées'."},
		{"explorer.title.invalid_repository", "Pas d'emplacement de stockage"},
		{"explorer.msg.repository_empty", "L'emplacement de stockage des ressources nommées est vide."},
		{"explorer.title.repository_empty", "Emplacement vide"},
		{"explorer.msg.no_contexts", "Vous devez créer un context pour y enregistrer la ressource."},
		{"explorer.title.no_contexts", "Aucun contexte"},
		{"explorer.msg.no_context_selected.load", "Veuillez sélectionner un contexte à partir duquel charger une ressource."},
		{"explorer.msg.no_context_selected.save", "Veuillez sélectionner un contexte dans lequel enregistrer une ressource."},
		{"explorer.title.no_context_selected", "Aucun contexte sélectionné"},
		{"explorer.msg.context_empty", "Le contexte sélectionné ne contient aucune ressource à charger."},
		{"explorer.title.context_empty", "Contexte vide"},
		{"explorer.msg.no_resource_selected", "Veuillez sélectionner une ressource à charger."},
		{"explorer.title.no_resource_selected", "Aucune ressource sélectionnée"},
		{"explorer.msg.no_map", "Veuillez spécifier un 'Nom de carte'."},
		{"explorer.title.no_map", "Aucun nom de carte"},
		
		{"explorer.label.contexts", "Contextes :"},
		{"explorer.tooltip.new_context", "Créer un nouveau contexte"},
		{"explorer.tooltip.delete_context", "Supprimer le contexte"},
		
		{"explorer.msg.context_name", "Veuillez entrer un nom pour le nouveau contexte :"},
		{"explorer.msg.context_exists", "Le contexte existe déjà.\nVeuillez spécifier un autre nom."},
		{"explorer.title.context_exists", "Le contexte existe"},
		{"explorer.msg.cant_create_context", "Erreur lors de la création du contexte : "},
		{"explorer.msg.cant_delete_context", "Erreur lors de la suppression du contexte : "},
		{"explorer.msg.confirm_delete_context", "Voulez-vous vraiment supprimer ce contexte et son contenu ?"},
		{"explorer.title.confirm_delete", "Confirmer la suppression"},
		{"explorer.title.error", "Erreur"},

		{"explorer.label.resources", "Ressources :"},
		{"explorer.tooltip.delete_resource", "Supprimer la ressource"},
		{"explorer.tooltip.properties", "Propriétés..."},
		{"explorer.properties.title", "Propriétés de Ressource"},
		{"explorer.msg.confirm_delete_resource", "Voulez-vous vraiment supprimer cette ressource ?"},
		{"explorer.msg.cant_delete_resource", "Erreur lors de la suppression de la ressource : "},
		{"explorer.msg.error_update_resource", "Erreur pendant la mise à jour de la ressource : "},
		{"explorer.msg.error_retrieving_xml", "<Erreur pendant la lecture XML - voir sur la console pour plus de détails>"},
		{"explorer.resource.name", "Nom"},
		{"explorer.resource.type", "Type"},
		{"explorer.resource.version", "Version"},
		{"explorer.resource.readonly", "Lecture Seule"},
		{"explorer.msg.yes", "Oui"},
		{"explorer.msg.no", "Non"},
		
		{"explorer.button.load", "Charger"},
		{"explorer.button.save", "Enregistrer"},
		{"explorer.button.cancel", "Annuler"},
		{"explorer.label.name", "Nom :"},		
		
		{"explorer.title.style", "Sélectionner un style"},
		{"explorer.label.style.selected_style", "Style sélectionné"},
		{"explorer.label.style.show_sample_as", "Afficher l'échantillon en tant que :"},
		{"explorer.label.style.default_style", "Style par défaut"},
		{"explorer.label.style.custom_style", "Style personnalisé"},
		{"explorer.label.style.fill_style", "Style de remplissage"},
		{"explorer.label.style.line_style", "Style de ligne"},
		{"explorer.label.style.symbol_style", "Style de symbole"},	
		{"explorer.label.style.fill_color", "Couleur de remplissage :"},
		{"explorer.label.style.line_thickness", "Epaisseur de la ligne :"},
		{"explorer.label.style.line_color", "Couleur de la ligne :"},
		{"explorer.label.style.symbol_color", "Couleur du symbole :"},
		{"explorer.label.style.symbol_size", "Taille du symbole :"},
		{"explorer.label.style.symbol_foreground_opacity", "Opacité du premier plan du symbole :"},
		{"explorer.label.style.symbol_background_opacity", "Opacité de l'arrière-plan du symbole :"}
	};

	/**
	 * ListResourceBundle invokes this lazily, the first time an instance needs its map. A key not
	 * found in these rows is then searched in the parent bundle, and getString ends in
	 * MissingResourceException when the chain lacks it.
	 */
	public Object[][] getContents()
	{
		// Gives out the static array itself, not a copy, so every instance reads one shared table.
		return contents;
	}
}
