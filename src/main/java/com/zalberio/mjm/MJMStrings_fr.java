/*
 * Supplies the French text for the manager client's user interface through Java's resource bundle
 * lookup. Each row pairs a dotted key with its French text. The first part of the key names the
 * screen that uses the text: general buttons, the client window, the map definitions panel, the
 * recent-maps tab, the web application wizard steps, the named resources panel and the tag
 * editors. ResourceBundle.getBundle picks this class for a French locale because of its _fr name
 * suffix. The base class then reads the table once, through getContents, and answers getString and
 * getObject calls from it. Some values keep a trailing space or a spaced colon. Callers display
 * them as they are or append further text, so the exact text matters.
 */
package com.zalberio.mjm;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by joining a bundle base name, an underscore and the
 * locale code. It then creates it through reflection, so the class must stay public, keep an
 * accessible no-argument constructor and keep this exact name. If a key is missing from this table
 * and getBundle has set a parent bundle, the lookup falls through to that parent. Otherwise
 * getString throws MissingResourceException. The table is static, so every instance of this class
 * shares one array.
 */
public class MJMStrings_fr extends ListResourceBundle {
    
    /**
     * The content.
     */
    static final Object[][] contents = {
        
        //Basic GUI elements
        {"general.colon", ":"},
        {"general.button.cancel", "Annuler"},
        {"general.button.ok", "OK"},
        {"general.button.save", "Enregistrer"},

        //Client
        {"client.title", "MapXtreme Java Manager Client"},
        {"client.title.about", "A propos de MapXtreme Java Manager Client"},
        {"client.prompt.servlet_url", "Veuillez entrer l'URL de la servlet MapXtreme Java Manager :"},
        {"client.msg.connected", "Connexion à la servlet MapXtreme Java Manager réussie : "},
        {"client.msg.cant_connect", "Echec de connexion à la servlet MapXtreme Java Manager :"},
        {"client.msg.no_panels", "Il n'a pas de panneau à ajouter à l'interface utilisatuer client."},
        {"client.msg.exiting", "Sortie en cours..."},
        
        //Map definitions panel
        {"panel.mapdefs.title", "Map Definitions"},
        {"panel.mapdefs.chooser.maps_files", "Fichiers Map Definition & Geoset"},
        {"panel.mapdefs.chooser.mdf_files", "Fichiers Map Definition"},
        {"panel.mapdefs.chooser.gst_files", "Fichiers Geoset"},
        {"panel.mapdefs.chooser.named_res_tab", "Nommé"},
        {"panel.mapdefs.new.description", "Nouveau"},
        {"panel.mapdefs.load_title", "Ouvrir un Map Definition ou un Geoset"},
        {"panel.mapdefs.load.description", "Ouvrir..."},
        {"panel.mapdefs.save_title", "Enregistrer Map Definition ou Geoset"},
        {"panel.mapdefs.save.description", "Enregistrer..."},
        {"panel.mapdefs.saveas.description", "Enregistrer Sous..."},
        {"panel.mapdefs.save_named_layer.description", "Enregistrer la Couche Nommée..."},
        {"panel.mapdefs.print.description", "Imprimer..."},
        {"panel.mapdefs.map_options.description", "Options de la Carte..."},
        {"panel.mapdefs.statusbar.label.zoom", "Zoom :"},
        {"panel.mapdefs.statusbar.label.center", "Center :"},
        {"panel.mapdefs.preferences.title", "Préférences"},
        {"panel.mapdefs.preferences.description", "Préférences..."},
        {"panel.mapdefs.preferences.directory.title", "Sélectionner le dossier  par défaut des cartes"},
        {"panel.mapdefs.preferences.label.default_maps_directory", "Dossier par Défaut des Cartes :"},
        {"panel.mapdefs.preferences.label.mime_type", "Type MIME pour Génération à Distance :"},
        {"panel.mapdefs.preferences.label.render_locally", "Dessiner Cartes Localement"},
        {"panel.mapdefs.preferences.label.render_remotely", "Dessiner Cartes à Distance"},
        
        //Map chooser -> recent tab
        {"mapchooser.tab.recent.title", "Récent"},
        {"mapchooser.tab.recent.label.recent_maps", "Cartes Récentes :"},
        {"mapchooser.tab.recent.label.name", "Nom"},
        {"mapchooser.tab.recent.label.container", "Conteneur"},
        {"mapchooser.tab.recent.label.type", "Type"},
        {"mapchooser.tab.recent.type.file", "Fichier"},
        {"mapchooser.tab.recent.title.no_map_selected", "Pas de Carte Sélectionnée"},
        {"mapchooser.tab.recent.msg.no_map_selected", "Sélectionner une carte récente."},
        {"mapchooser.tab.recent.title.no_maps", "Pas de Cartes"},
        {"mapchooser.tab.recent.msg.no_maps", "Il n'y a pas de cartes récentes."},
        {"mapchooser.tab.recent.button.remove", "Enlever"},
        
        //Map options dialog
        {"dialog.map_options.title", "Options Carte"},
        {"dialog.map_options.label.units", "Unités de Distance :"},
        {"dialog.map_options.label.coordsys", "Système de Projection d'Affichage :"},
        
        //Save named layer dialog
        {"dialog.save_named_layer.title", "Enregistrer la couche nommée"},
        {"dialog.save_named_layer.label.choose_layer", "Choisir une couche à Enregistrer :"},
        {"dialog.save_named_layer.button.next", "Suivant >"},
        
        //Add Layer Wizard
        {"wizard.addlayer.other_settings", "Spécifier d'Autres Paramètres de Couche"},
        {"wizard.addlayer.title", "Ajouter Assistant de Couche à Distance"},

        //AppBuilder Panel
        {"panel.appbuilder.title", "Applications Web"},
        {"panel.appbuilder.button.newapp", "Créer une Nouvelle Application Web..."},
        {"panel.appbuilder.button.delete", "Supprimer"},
        {"panel.appbuilder.button.launch", "Exécuter"},
        {"panel.appbuilder.label.confirm_deletion", "Etes-vous sûr de vouloir supprimer cette application Web ?"},
        {"panel.appbuilder.label.deleted_war", "Le fichier WAR a été supprimé."},
        {"panel.appbuilder.label.deleted_context",  "Le contexte d'application a été supprimé."},
        {"panel.appbuilder.label.deleted_war_and_context", "Le fichier WAR et le contexte d'application ont été supprimés."},
        
        //AppBuilder Wizard
        {"wizard.appbuilder.title", "Assistant d'Application Web"},
        {"wizard.appbuilder.label.deployment_directory", "Dossier de Déploiement :"},
        {"wizard.appbuilder.label.existing_web_applications", "Applications Web Existantes"},

        //Step 1 - general app info
        {"wizard.appbuilder.step1.title", "Information d'Application Générale"},
        {"wizard.appbuilder.error.title", "Erreur"},
        {"wizard.appbuilder.error.could_not_create_war", "Erreur sur le serveur : ne peut pas créer le fichier WAR."},
        {"wizard.appbuilder.step1.label.setting_required", "Paramètre Obligatoire"},
        {"wizard.appbuilder.step1.label.no_title", "Veuillez spécifier un Titre pour l'application."},
        {"wizard.appbuilder.step1.label.fields_optional", "Champs Texte dans cette couleur sont optionnels."},
        {"wizard.appbuilder.step1.label.title", "Titre :"},
        {"wizard.appbuilder.step1.label.description", "Description :"},
        
        {"wizard.appbuilder.step2.label.no_widgets", "Aucun Contrôle"},
        {"wizard.appbuilder.step2.label.need_widget", "Vous devez ajouter au moins un contrôle à votre application."},
   
        //Step 2 - layout info
        {"wizard.appbuilder.step2.title", "Disposition d'Application"},
        {"wizard.appbuilder.step2.panel.templates", "Modèles d'Application"},
        {"wizard.appbuilder.step2.label.template", "Modèle :"},
        {"wizard.appbuilder.step2.template.custom", "Personnaliser"},
        {"wizard.appbuilder.step2.button.save_template", "Enregistrer Modèle Sous..."},
        {"wizard.appbuilder.step2.label.widgets", "Contrôles :"},
        {"wizard.appbuilder.step2.button.add", "Ajouter Contrôle"},
        {"wizard.appbuilder.step2.button.edit", "Editer Contrôle..."},
        {"wizard.appbuilder.step2.button.remove", "Enlever Contôle"},
        {"wizard.appbuilder.step2.button.split", "Diviser Cellule..."},
        {"wizard.appbuilder.step2.button.undo_split", "Annuler Division"},
        {"wizard.appbuilder.step2.panel.layout", "Disposition"},
        {"wizard.appbuilder.step2.panel.jsp", "JSP"},
        {"wizard.appbuilder.step2.template_name.default", "Mon Modèle"},
        {"wizard.appbuilder.step2.template_name.title", "Spécifier le Nom du Modèle"},
        {"wizard.appbuilder.step2.template_name.msg", "Nom du Modèle : "},
        {"wizard.appbuilder.step2.template_exists.title", "Modèle Existe"},
        {"wizard.appbuilder.step2.template_exists.msg_1", "Un modèle avec ce nom existe déjà."},
        {"wizard.appbuilder.step2.template_exists.msg_2", "Voulez-vous l'écraser ?"},
        {"wizard.appbuilder.step2.reserved_name.title", "Nom Réservé"},
        {"wizard.appbuilder.step2.reserved_name.msg_1", "Le nom du modèle spécifié est un nom réservé."},
        {"wizard.appbuilder.step2.reserved_name.msg_2", "Veuillez choisir un nom différent pour ce modèle."},

        //Step 3 - deploy app
        {"wizard.appbuilder.step3.title", "Déploiement Application"},
        {"wizard.appbuilder.step3.label.name_of_war", "Fichier d'Archive Web à Créer :"},
        {"wizard.appbuilder.step3.label.name_of_jsp", "Page JavaServer Principale à Créer :"},
        {"wizard.appbuilder.step3.label.name_of_map", "Carte par défaut :"},
        {"wizard.appbuilder.step3.label.deployment_location", "Location de Déploiement :"},
        {"wizard.appbuilder.step3.label.url_of_final_app", "URL de l'Application Finie :"},
        {"wizard.appbuilder.step3.session_timeout", "Timeout de Session (minutes) :"},
        {"wizard.appbuilder.step3.label.mapxtreme_alias", "MapXtreme Alias pour la Correspondance de Servlet :"},
        {"wizard.appbuilder.step3.checkbox.use_forwarding", "Utiliser la Correspondance de Servlet pour Générer les Cartes en Traitement-in"},
        {"wizard.appbuilder.step3.button.deploy_standard", "Déployer sur le même serveur que MapXtreme Java Manager"},
        {"wizard.appbuilder.step3.button.deploy_custom", "Choisir la Location de Déploiement Personnalisée :"},
        {"wizard.appbuilder.step3.title.choose_directory", "Choisir Dossier Personnalisé"},
        {"wizard.appbuilder.step3.title.choose_map", "Choisir Carte"},
        {"wizard.appbuilder.step3.label.url_is_undefined", "L'URL est indéfinie quand déploiement sur une location personnalisée."},
        
        {"wizard.appbuilder.step3.msg.no_war", "Veuillez spécifier un fichier d'Archive Web (WAR)."},
        {"wizard.appbuilder.step3.msg.no_jsp", "Veuillez spécifier un nom de fichier pour le JSP principal."},
        {"wizard.appbuilder.step3.msg.no_map", "Veuillez choisir un Map Definition ou un fichier geoset."},
        {"wizard.appbuilder.step3.msg.bad_timeout", "Veuillez spécifier une valeur de timeout plus grande que zéro."},
        {"wizard.appbuilder.step3.msg.bad_alias", "Alias de servlet invalide ; veuillez spécifier un alias valide ou décocher 'Utiliser Correspondance de Servlet'."},
        {"wizard.appbuilder.step3.msg.war_has_been_created", "Fichier d'Archive Web a été créé sur le serveur :"},
        {"wizard.appbuilder.step3.msg.restart_server", "Le déploiement de fichier peut demander des étapes supplémentaires, comme redémarrer le serveur."},
        {"wizard.appbuilder.step3.msg.once_application_is_deployed", "Une fois que l'application est déployée, elle sera accessible à une URL comme :"},

        {"wizard.appbuilder.step3.title.war_exists", "Fichier WAR Existe"},
        {"wizard.appbuilder.step3.msg.war_already_exists", "Il y a déjà un fichier .WAR avec le nom que vous avez choisi. "},
        {"wizard.appbuilder.step3.title.directory_exists", "Dossier Existe"},
        {"wizard.appbuilder.step3.msg.directory_exists", "Un dossier existe avec le même nom que vous avez spécifié pour votre fichier WAR. Déployer un fichier WAR avec ce nom peut écraser le contenu du dossier existant."},
        {"wizard.appbuilder.step3.msg.want_to_proceed", "Voulez-vous procéder et créer le fichier WAR avec le nom spécifié ?"},
        {"wizard.appbuilder.step3.title.reserved_name", "Nom Réservé"},
        {"wizard.appbuilder.step3.msg.reserved_name", "Le nom WAR que vous avez spécifié est réservé ; veuillez choisir un autre nom."},
        
        {"wizard.appbuilder.step3.title.application_deployed", "Application déployée"},
        {"wizard.appbuilder.step3.msg.selected_jdbc_map", "Map Definition JDBC sélectionné"},
        {"wizard.appbuilder.step3.msg.selected_named_map", "Map Definition nommé sélectionné"},

        
        //Named resources panel
        {"panel.namedres.title", "Ressources Nommées"},
        {"panel.namedres.button.edit_resource", "Editer Ressource..."},
        
        //Edit resource dialog
        {"dialog.edit_resource.title", "Editer Ressource"},
        {"dialog.edit_resource.tab.general", "Général"},
        {"dialog.edit_resource.tab.xml", "XML"},
        {"dialog.edit_resource.tab.metadata", "Metadata"},
        
        //Container splitter dialog
        { "dialog.container_splitter.title", "Diviser Cellule" },
        { "dialog.container_splitter.button.horizontal", "Horizontal" },
        { "dialog.container_splitter.button.vertical", "Vertical" },
        
        //Tag editors -> no editor
        {"tags.no_editor.title", "Pas d'Editeur"},
        {"tags.no_editor.msg", "Echec au chargement de l'éditeur personnalisé pour ce contrôle."},

        //Tag editors -> base editor
        {"tags.editor.title", " Editeur de Tag"},
        {"tags.editor.attributes_caption", "Attributs de Tag"},
        
        //Tag editors -> toolbar editor
        {"tags.editor.toolbar.title", "Boîte à Outils d'Editeur de Tag"},
        {"tags.editor.toolbar.available_tools.caption", "Outils Disponibles :"},
        {"tags.editor.toolbar.include_tools.caption", "Outils à Inclure :"},
        {"tags.editor.toolbar.radio.horizontal", "Disposer les outils horizontalement"},
        {"tags.editor.toolbar.radio.vertical", "Disposer les outils verticalement"},
        {"tags.editor.toolbar.label.spacing", "Espacement Outil : "},
        {"tags.editor.toolbar.label.pixels", "(pixels)"},
        
        //Layer control editor
        {"tags.editor.layercontrol.title", "Editeur Tag du Contrôle des Couches"},
        
        //Layer control layer list editor
        {"tags.editor.layercontrollayerlist.title", "Editeur Tag de la Liste des Couches du Contrôle des Couches"},
        
        //Legend list editor
        {"tags.editor.legendlist.title", "Editeur Tag de la Liste de la Légende"},
        
        //Nested panel edit button
        {"tags.nestedpanel.editbutton.title", "Editer les Attributs..."},

        //Numeric text editor
        {"tags.editor.numerictext.title", "Editeur Tag Numérique"},
        {"tags.editor.numerictext.caption", "Options d'Affichage Numérique"},
        {"tags.editor.numerictext.label.round_to_nearest", "Arrondir le Nombre au plus près :"},
        {"tags.editor.numerictext.label.no_rounding", "Pas d'Arrondi"}
    };
    
    /**
     * Returns the French strings and labels, keyed by resource name.
     */
    public Object[][] getContents() {
        // The array is returned without copying. ListResourceBundle calls this method on the first
        // key lookup and builds its own map from the rows. Each row must hold exactly a String key
        // followed by a non-null value. A null key or a null value raises NullPointerException
        // during that first load. If a key is repeated, the later row replaces the earlier one.
        // For example, getString("client.msg.exiting") on the loaded bundle finds that key's row
        // and returns "Sortie en cours...".
        return contents;
    }
}
