/*
 * Supplies the Spanish text for the Map Definition Manager; ResourceBundle.getBundle picks it for
 * a Spanish locale through the _es suffix. Each row reuses a key from the base bundle with a
 * translated value, and any key missing here resolves through the parent English bundle. Accented
 * letters and the inverted marks ¿ and ¡ are written directly in the literals, so the source must
 * be compiled with a matching character encoding. Unit names are translated, except twip and pica,
 * which stay unchanged.
 */
package com.zalberio.mapdefman;

import java.util.ListResourceBundle;

/**
 * This class contains all of the strings used by the Map Definition Manager
 * application.
 * (Spanish)
 * <p>
 *
 */
public class MapDefManagerStrings_es extends ListResourceBundle {

  /**
   * Public and without arguments so that ResourceBundle.getBundle can create the bundle by
   * reflection; the static table holds all the data, so no setup is done.
   */
  public MapDefManagerStrings_es() {}

  /**
   * Rows are {key, value} and load in order, so a repeated key keeps its later row.
   * Map_Definition_Manager is listed twice: first "Gestor de Definición de mapa", then "Gestor de
   * definición de mapa", so lookups return the second, lowercase form. The shortcut letters follow
   * the Spanish titles: A for Archivo, M for Mapa, O for Opciones and Y for Ayuda. Here
   * Map_definition_files_only_compatible ends with a space after "versión de", unlike the English
   * row, so text placed right after it is already separated.
   */
  static final Object[][] contents = {
        {"Cant_Load", "No se puede cargar"},

        {"Cant_load_map_def",
                "Imposible cargar la definición de mapa especificada."
        },

        {"Cant_Save", "No se puede guardar"},

        {"Unable_to_save_map_def",
                "Imposible guardar el mapa en la definición de mapa especificada:"
        },

        {"Geoset_files", "Archivos Geoset"},

        {"Cant_load_geoset",
                "Imposible cargar el Geoset o Definición de mapa especificado."
        },

        {"Unable_to_save_geoset",
                "Imposible guardar el mapa en el archivo Definición de mapa especificado:"
        },

        {"Invalid_geoset",
                "El archivo Geoset no es válido."
        },

        {"try_different_file",
                "Puede que desee intentar especificar un archivo diferente."
        },

        {"Map_Definition_Manager", "Gestor de Definición de mapa"},

        {"dash", "-"},


        {"File", "Archivo"},

        {"File_menu_shortcut_character", "A"},

        {"Map", "Mapa"},

        {"Map_menu_shortcut_character", "M"},

        {"Options", "Opciones"},

        {"Options_menu_shortcut_character", "O"},

        {"Help", "Ayuda"},

        {"Help_menu_shortcut_character", "Y"},

        {"Unable_to_save_properties",
                "Imposible guardar las propiedades en "
        },

        {"Unable_to_locate_installation_files",
                "Imposible ubicar los archivos de instalación de MapXtreme Java. Puede que deba volver a instalar MapXtreme Java."
        },

        {"About", "Acerca de..."},

        {"About_Map_Definition_Manager", "Acerca del Gestor de Definición de mapa"},

        {"Map_Definition_Manager", "Gestor de definición de mapa"},

        {"OK", "OK"},

        {"Version", "Versión:  "},

        {"Copyright_MapInfo",
                "Copyright 1998-2002 Example Geo Software Ltd. All rights reserved."
        },

        {"Exit", "Salir"},

        {"Unsaved_Changes", "Cambios no guardados"},

        {"map_definition_contains_unsaved_changes",
                "El archivo Definición de mapa actual contiene cambios sin guardar."
        },

        {"save_it_now",
                "¿Desea guardarlos ahora?"
        },

        {"Layer_Control", "Control de capas..."},

        {"Load_Geoset", "Cargar Geoset..."},

        {"Load_Geoset_File", "Cargar archivo Geoset"},

        {"Center", "Centro: "},

        {"left_parand", "("},

        {"right_parand", ")"},

        {"Map_Options", "Opciones de mapa"},

        {"mile", "milla"},

        {"kilometer", "kilómetro"},

        {"inch", "pulgada"},

        {"foot", "pie"},

        {"yard", "yarda"},

        {"millimeter", "milímetro"},

        {"centimeter", "centímetro"},

        {"meter", "metro"},

        {"US_Survey_foot", "pie topográfico (EEUU)"},

        {"nautical_mile", "milla náutica"},

        {"twip", "twip"},

        {"point", "punto"},

        {"pica", "pica"},

        {"link", "enlace"},

        {"chain", "cadena"},

        {"rod", "varilla"},

        {"Distance_Units", "Unidades de distancia:"},

        {"Display_Coordsys", "Visualizar sistema de coordenadas:"},

        {"Cancel", "Cancelar"},

        {"Map_Options_Action", "Opciones de mapa..."},

        {"New_Map_Definition", "Nueva Definición de mapa"},

        {"Load_Map_Definition", "Cargar Definición de mapa..."},

        {"Preferences", "Preferencias"},

        {"Default_Maps_Directory", "Directorio de mapas predeterminado:"},

        {"...", "..."},

        {"Select_Default_Maps_Directory", "Seleccionar el directorio de mapas predeterminado"},

        {"Specify_Valid_Directory", "Especifique un directorio válido,"},

        {"or_leave_blank", "o simplemente déjelo en blanco."},

        {"Invalid_Directory", "Directorio no válido"},

        {"Preferences_Action", "Preferencias..."},

        {"Save_Map_Definition_File", "Guardar archivo Definición de mapa"},

        {"Save_Geoset_File", "Guardar archivo Geoset"},

        {"Warning", "¡Advertencia!"},

        {"Do_you_wish_to_continue", "¿Desea continuar?"},

        {"Map_definition_files_only_compatible",
                "Los archivos Definición de mapa sólo son compatibles con la versión de "
        },

        {"MapXtreme_Java_Edition_saved",
                "MapXtreme Java Edition con la que fueron guardados."
        },

        {"following_layers_cannot_be_saved",
                "Las capas siguientes no se pueden guardar en el archivo Geoset:"
        },

        {"Unknown_Layer_Name", "<Nombre de capa desconocido>"},

        {"Save_Geoset", "Guardar Geoset"},

        {"Save_Geoset_As", "Guardar Geoset como..."},

        {"Save_Map_Definition", "Guardar Definición de mapa"},

        {"Save_Map_Definition_As", "Guardar Definición de mapa como..."}
  };

  /**
   * Read by ListResourceBundle when it builds this bundle's lookup map on the first key lookup.
   */
  public Object[][] getContents() {
    // Returns the single static table shared by every instance, not a copy.
    return contents;
  }

}
