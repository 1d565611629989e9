package com.zalberio.beans.addlayer;

import java.util.ListResourceBundle;

/**
 * <code>AddLayerWizardStrings_es</code> is the resource bundle that provides
 * localized strings for the AddLayerWizard
 *
 */
public class AddLayerWizardStrings_es extends ListResourceBundle {

    /**
     * The array of strings for the bundle.
     */
    static final Object[][] contents = {
  {"dialog_title","Asistente de Agregar capa"},
  {"dialog_title_edit","Asistente de Editar capa"},
  {"select_datasource_page","Seleccionar una fuente de datos"},
  {"specify_data_access","Especificar cómo se accederá a los datos"},
  {"need_input_stream_or_properties","Debe proporcionar un flujo de entrada o propiedades al creador de AddLayerWizard al utilizarlo desde un applet."},
  {"unable_to_locate_installation_files","Imposible encontrar los archivos de instalación de MapXtreme Java. Puede que deba volver a instalar MapXtreme Java."},
  {"unable_to_locate","Imposible encontrar:  "},
  {"using_file","Utilizando el archivo:  "},
  {"invalid","No válido "},
  {"value_in_properties_file"," valor en el archivo de propiedades: "},
  {"no_valid_data_sources_in_properties_file","No hay ninguna fuente de datos en el archivo de propiedades que se pueda mostrar."},
  {"Unable_to_save_properties","Imposible guardar propiedades en el archivo:  "},
  {"file_is_readonly","  El archivo es de sólo lectura."},
  {"use_default_settings","Utilice los valores de propiedades predeterminados como predeterminados"},
  {"use_previous_settings","Utilice las configuraciones anteriores como predeterminados"},
  {"available_data_sources","Fuentes de datos disponibles"},
  {"no_datasource","No hay ninguna fuente de datos"},
  {"please_select_one","Seleccione uno de "},
  {"No","No"},
  {"Please_specify_a","Especifique un/a"},
  {"single_quote","'"},
  {"period","."},
  {"colon",":"},
  {"db2_host","Servidor principal DB2"},
  {"db2_port","Puerto del servidor DB2"},
  {"database_name","Nombre de la base de datos"},
  {"user_name","Nombre de usuario"},
  {"password","Clave"},
  {"driver_type","Tipo de controlador"},
  {"use_default","Usar predeterminado"},
  {"thin","thin"},
  {"thick","Thick"},
  {"thickbequeth","Thick Bequeath"},
  {"kernel","kernel"},
  {"GeoTIFF_File","Archivo GeoTIFF"},
  {"Please_specify_an_existing","Especifique un "},
  {"...","..."},
  {"GeoTIFF_files","archivo GeoTIFF existente"},
  {"Locate_GeoTIFF_File","Ubicar archivo GeoTIFF"},
  {"ius_host","Servidor principal IUS"},
  {"ius_port","Puerto del servidor IUS"},
  {"server_name","Nombre del servidor"},
  {"cant_init_dp","No se puede conectar a la fuente de datos"},
  {"unable_to_init_dp","Imposible conectar a la fuente de datos con la configuración proporcionada."},
  {"Table","Tabla"},
  {"SQL_Query","Consulta SQL"},
  {"ID_Column","Columna ID"},
  {"fields_are_optional","Los campos de texto en este color son opcionales."},
  {"asterisk","*"},
  {"Owner_Name","Nombre de propietario"},
  {"Use_Quotes","Usar comillas"},
  {"Spatial_Column","Columna espacial"},
  {"X_Column","Columna X"},
  {"Y_Column","Columna Y"},
  {"Query_MAPINFO_MAPCATALOG","Consultar el MAPINFO_MAPCATALOG para otras configuraciones"},
  {"Use_the_following_settings","Usar las siguientes configuraciones:"},
  {"Coordinate_System","Sistema de coordenadas"},
  {"Geometry_Dimension","Dimensión geométrica"},
  {"Per_Feature_Renditions","Columna presentación de características"},
  {"Per_Feature_Label_Renditions","Columna presentación de etiquetas"},
  {"or","o"},
  {"Servlet_URL","URL"},
  {"Layer_Name","Nombre de la capa"},
  {"Layer_name_required","Se necesita el nombre de la capa."},
  {"Cant_Create_DataProviderRef","No se puede crear DataProviderRef"},
  {"An_error_occurred","Ha ocurrido un error intentando crear el objeto de referencia de proveedor de datos:"},
  {"Access_Data_Locally","Acceso a los datos en modo local"},
  {"Access_Data_Remote","Acceso a los datos mediante un servidor de MapXtremeServlet remoto"},
  {"Please_select_one_of_the","Seleccione un"},
  {"named_connection","Utilizar conexión a la base de datos nombrada"},
  {"no_resource","Ningún recurso"},
  {"named_resources","Conexiones nombradas"},
  {"Cant_create_dphelper","No se puede crear el sistema de ayuda"},
  {"Unable_to_create_dphelper","Imposible instanciar el DataProviderHelper asignado:"},
  {"Please_specify_an","Especifique un "},
  {"oracle8i_host","Servidor principal de Oracle 8i"},
  {"oracle8i_port","Puerto de servidor de Oracle 8i"},
  {"database_instance","Ejemplo de base de datos (SID)"},
  {"rows_to_prefetch","Número de filas a traer previamente:"},
  {"data_source","Nombre de la fuente de datos (DSN)"},
  {"oracle_host","Servidor principal Oracle"},
  {"oracle_port","Puerto del servidor Oracle"},
  {"database_user_name","Nombre del usuario de la base de datos"},
  {"database_password","Clave de la base de datos"},
  {"host_user_name","Nombre de usuario del servidor principal"},
  {"host_password","Clave del servidor principal"},
  {"shape_file","Archivo de perfiles ESRI"},
  {"character_set_encoding","Codificación del juego de caracteres"},
  {"ESRI_Shape_files","Archivos de perfiles ESRI"},
  {"Locate_ESRI_Shape_File","Ubicar archivo de perfiles ESRI"},
  {"MapInfo_Table","Tabla de MapInfo"},
  {"MapInfo_TAB_files","Archivo TAB de MapInfo"},
  {"Locate_MapInfo_TAB_File","Ubicar el archivo TAB de MapInfo"},
  {"driver_class","Clase de controlador JDBC"},
  {"connection_url","URL de la conexión JDBC"},
  {"named_layer","Capa nombrada"},
  {"provider_url","Proveedor de dirección URL: "},
  {"path","Ruta: "},
  {"name","Nombre: "},
  {"choose_layer","Elegir capa nombrada"},
  {"no_layer_title","No hay capa nombrada"},
  {"no_layer_msg","Elija una capa nombrada."},
  {"sqlsrv_driver_class","Clase de controlador del servidor SQL"},
  {"sqlsrv_host","Servidor host SQL"},
  {"sqlsrv_port","Puerto del servidor SQL"}
 };

    /**   
     * Return the array of strings for the bundle.
     *
     * @return the array of strings for the AddLayerWizardStrings resource bundle
     */
   public Object[][] getContents(){ return contents; }
}
