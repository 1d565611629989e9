package com.zalberio.beans.util;

import java.util.ListResourceBundle;

/**
 * BeansUtil package string table (ja).
 */
public class BeansUtilStrings_ja extends ListResourceBundle
{
  /**
   * get contents
   * @return Object[][]
   */
  public Object[][] getContents()
  {
    // The lookup table is built lazily from this array the first time a key is requested, and then
    // cached. The array is handed out as-is rather than copied, so the bundle relies on no caller
    // changing it.
    return contents;
  }

	/**
	 * Each row must be exactly {key, value}, with the key a String. A null key or null value makes
	 * the lookup build fail with a NullPointerException.
	 */
	static final Object[][] contents =
	{
    // LOCALIZE THIS
		{"Select_A_Color",				//ColorTable.java
    "色の選択"},

    // LOCALIZE THIS
		{"general_tab_caption",			//ConnectionPropertiesDialog.java
    "全般"},

    // LOCALIZE THIS
		{"custom_tab_caption",			//ConnectionPropertiesDialog.java
    "カスタム"},

    // LOCALIZE THIS
		{"pool_tab_caption",			//ConnectionPropertiesDialog.java
    "プール"},

    // LOCALIZE THIS
		{"new_connection_title",		//ConnectionPropertiesDialog.java
    "新規接続"},

    // LOCALIZE THIS
		{"edit_connection_title",		//ConnectionPropertiesDialog.java
    "接続の編集"},

    // LOCALIZE THIS
		{"colon",						//ConnectionPropertiesDialog.java
    ":"},

    // LOCALIZE THIS
		{"no",							//ConnectionPropertiesDialog.java
    "不明 "},

    // LOCALIZE THIS
		{"please_specify_a",//ConnectionPropertiesDialog.java
    "指定する項目: "},

    // LOCALIZE THIS
		{"single_quote",				//ConnectionPropertiesDialog.java
    "'"},

    // LOCALIZE THIS
		{"period",						//ConnectionPropertiesDialog.java
    "."},

    // LOCALIZE THIS
		{"name_label_caption",			//ConnectionPropertiesDialog.java
    "接続名"},

    // LOCALIZE THIS
		{"driver_label_caption",		//ConnectionPropertiesDialog.java
    "JDBC ドライバクラス"},

    // LOCALIZE THIS
		{"url_label_caption",			//ConnectionPropertiesDialog.java
    "データソース URL"},

    // LOCALIZE THIS
		{"user_label_caption",			//ConnectionPropertiesDialog.java
    "ユーザ名"},

    // LOCALIZE THIS
		{"password_label_caption",		//ConnectionPropertiesDialog.java
    "パスワード"},

    // LOCALIZE THIS
		{"prestart_label_caption",		//ConnectionPropertiesDialog.java
    "プリスタート接続"},

    // LOCALIZE THIS
		{"max_label_caption",			//ConnectionPropertiesDialog.java
    "最大接続数"},

    // LOCALIZE THIS
		{"timeout_label_caption",		//ConnectionPropertiesDialog.java
    "タイムアウトまでのアイドル時間 (秒)"},

    // LOCALIZE THIS
		{"test_button_caption",			//ConnectionPropertiesDialog.java
    "テスト接続"},

    // LOCALIZE THIS
		{"xy_check_caption",			//ConnectionPropertiesDialog.java
  	"データソースは X/Y 値を使用"},

    // LOCALIZE THIS
		{"new_prop_button_caption",		//ConnectionPropertiesDialog.java
    "新規"},

    // LOCALIZE THIS
		{"ok_button_caption",			//ConnectionPropertiesDialog.java
    "OK"},

    // LOCALIZE THIS
		{"cancel_button_caption",		//ConnectionPropertiesDialog.java
    "キャンセル"},

    // LOCALIZE THIS
		{"connection_ok_title",			//ConnectionPropertiesDialog.java
    "接続成功"},

    // LOCALIZE THIS
		{"connection_ok_msg",			//ConnectionPropertiesDialog.java
    "成功:  接続されました。"},

    // LOCALIZE THIS
		{"connection_failed_title",		//ConnectionPropertiesDialog.java
    "接続失敗"},

    // LOCALIZE THIS
		{"connection_failed_msg",		//ConnectionPropertiesDialog.java
    "失敗:  接続できません。"},

    // LOCALIZE THIS
		{"failed_to_connect_msg_1",		//ConnectionPropertiesDialog.java
    "指定されたデータソースへの接続に失敗しました。"},

    // LOCALIZE THIS
		{"failed_to_connect_msg_2",		//ConnectionPropertiesDialog.java
    "接続を保存しますか?"},

    // LOCALIZE THIS
		{"name_exists",							//ConnectionPropertiesDialog.java
    "名前の重複"},

    // LOCALIZE THIS
		{"connection_with_name_exists_1",		//ConnectionPropertiesDialog.java
    "接続に指定された名前は既に使用されています。"},

    // LOCALIZE THIS
		{"connection_with_name_exists_2",		//ConnectionPropertiesDialog.java
    "接続に使用する別の名前を指定してください。"},

    // LOCALIZE THIS
		{"property_col_header",					//ConnectionPropertiesDialog.java
    "プロパティ"},

    // LOCALIZE THIS
		{"value_col_header",					//ConnectionPropertiesDialog.java
    "値"},

    // LOCALIZE THIS
		{"predefined_key",						//ConnectionPropertiesDialog.java
    "定義済みキー"},

    // LOCALIZE THIS
		{"the",									//ConnectionPropertiesDialog.java
    ""},

    // LOCALIZE THIS
		{"key_is_predefined",					//ConnectionPropertiesDialog.java
    "キーの名前は定義済みキーで使用されています。"},

    // LOCALIZE THIS
		{"please_choose_another_name",			//ConnectionPropertiesDialog.java
    "キーの名前を変更してください。"},

    // LOCALIZE THIS
		{"bad_value",							//ConnectionPropertiesDialog.java
    "不正な値"},

    // LOCALIZE THIS
		{"bad_property_value_pair",				//ConnectionPropertiesDialog.java
    "無効なプロパティと値のペア"},

    // LOCALIZE THIS
		{"invalid_value",						//ConnectionPropertiesDialog.java
    "無効な値"},

    // LOCALIZE THIS
		{"cant_prestart_more_than_max_1",		//ConnectionPropertiesDialog.java
    "許可された限度以上の接続を"},

    // LOCALIZE THIS
		{"cant_prestart_more_than_max_2",		//ConnectionPropertiesDialog.java
    "プリスタートできません。"},

    // LOCALIZE THIS
		{"cant_prestart_more_than_max_3",		//ConnectionPropertiesDialog.java
    "減らす: "},

    // LOCALIZE THIS
		{"cant_prestart_more_than_max_4",		//ConnectionPropertiesDialog.java
    "増やす: "},

    // LOCALIZE THIS
		{"an",									//ConnectionPropertiesDialog.java
    " "},

    // LOCALIZE THIS
		{"timeout_not_recommended_1",			//ConnectionPropertiesDialog.java
    " 60秒より小さい値は推奨できません。"},

    // LOCALIZE THIS
		{"timeout_not_recommended_2",			//ConnectionPropertiesDialog.java
    "この値を使用しますか ?"},

    // LOCALIZE THIS
		{"connections_manager_caption",			//ConnectionPane.java
    "接続マネージャ"},

    // LOCALIZE THIS
		{"decimal_separator",					//MapProperties.java
    "."},

    // LOCALIZE THIS
		{"minus_sign",							//MapProperties.java
    "-"},

    // LOCALIZE THIS
		{"back_slash",							//MapMetadata.java
    "\\"},

    // LOCALIZE THIS
		{"Type_Unknown",						//SearchTable.java
    "不明なタイプ"},

    // LOCALIZE THIS
		{"Hidden_File",							//SearchTable.java
    "隠しファイル"},

    // LOCALIZE THIS
		{"left_parand",							//SearchTable.java
    "("},

    // LOCALIZE THIS
		{"comma",								//SearchTable.java
    ","},

    // LOCALIZE THIS
		{"right_parand",						//SearchTable.java
    ")"},

    // LOCALIZE THIS
		{"Cant_Open",							//SearchTable.java
    "オープン失敗"},

    // LOCALIZE THIS
		{"File_Exists",							//SaveTable.java
    "ファイル名の重複"},

    // LOCALIZE THIS
		{"file_already_exists",					//SaveTable.java
    "指定したファイルは既にあります。\n上書きしますか ?"},

    // LOCALIZE THIS
		{"font_label",						 //FontEditor.java
    "フォント: "},

    // LOCALIZE THIS
		{"font_label_mnemonic",						 //FontEditor.java
    "F"},

    // LOCALIZE THIS
		{"text_color_label",					 //FontEditor.java
    "テキスト色: "},

    // LOCALIZE THIS
    {"text_color_label_mnemonic",                 //FontEditor.java
    "T"},

    // LOCALIZE THIS
		{"halo_color_label",					 //FontEditor.java
    "蛍光色: "},

    // LOCALIZE THIS
    {"halo_color_label_mnemonic",                 //FontEditor.java
    "H"},

    // LOCALIZE THIS
		{"background",							 //FontEditor.java
    "背景色"},

    // LOCALIZE THIS
		{"no_background_button",					 //FontEditor.java
    "なし"},

    // LOCALIZE THIS
		{"halo_background_button",				 //FontEditor.java
    "蛍光色"},

    // LOCALIZE THIS
		{"box_background_button",				 //FontEditor.java
    "ボックス"},

    // LOCALIZE THIS
		{"outline_background_button",				 //FontEditor.java
    "アウトライン"},

    // LOCALIZE THIS
    {"no_background_mnemonic",                       //FontEditor.java
    "n"},

    // LOCALIZE THIS
    {"halo_background_mnemonic",                     //FontEditor.java
    "a"},

    // LOCALIZE THIS
    {"box_background_mnemonic",                      //FontEditor.java
    "x"},

    // LOCALIZE THIS
    {"outline_background_mnemonic",                  //FontEditor.java
    "o"},

    // LOCALIZE THIS
		{"bold_label",						 //FontEditor.java
    "太字"},

    // LOCALIZE THIS
		{"bold_label_mnemonic",						 //FontEditor.java
    "B"},

    // LOCALIZE THIS
		{"underline_label",				 //FontEditor.java
    "下線"},

    // LOCALIZE THIS
		{"underline_label_mnemonic",				 //FontEditor.java
    "U"},

    // LOCALIZE THIS
		{"italic_label",					 //FontEditor.java
    "斜字"},

    // LOCALIZE THIS
		{"italic_label_mnemonic",					 //FontEditor.java
    "I"},

    // LOCALIZE THIS
		{"effects",							 //FontEditor.java
    "効果"},

    // LOCALIZE THIS
            {"Sample_Text_String",             //SampleTextLabel.java
            "The quick brown fox jumps over the lazy dog."},

    // LOCALIZE THIS
            {"sample_text_title",              //SampleTextLabel.java
            "サンプルテキスト"},

    // LOCALIZE THIS
            {"default_text",                   //AlignComboBoxRenderer.java
            "デフォルト"},

    // LOCALIZE THIS
            {"baseline_text",                  //AlignComboBoxRenderer.java
            "基準線"},

    // LOCALIZE THIS
            {"top_text",                  //AlignComboBoxRenderer.java
            "トップ"},

    // LOCALIZE THIS
            {"bottom_text",                  //AlignComboBoxRenderer.java
            "ボトム"},

    // LOCALIZE THIS
            {"center_text",                  //AlignComboBoxRenderer.java
            "中心"},

    // LOCALIZE THIS
            {"left_text",                  //AlignComboBoxRenderer.java
            "左"},

    // LOCALIZE THIS
            {"right_text",                  //AlignComboBoxRenderer.java
            "右"},

    // LOCALIZE THIS
            {"position_panel_caption",     //LabelOptionsPanel.java
            "位置"},

    // LOCALIZE THIS
            {"sample_label_text",     //LabelOptionsPanel.java
            "MapXtreme Java"},

    // LOCALIZE THIS
            {"vertical_text_caption",     //LabelOptionsPanel.java
            "縦:"},

    // LOCALIZE THIS
            {"horizontal_text_caption",     //LabelOptionsPanel.java
            "横:"},

    // LOCALIZE THIS
            {"alignment_panel_caption",     //LabelOptionsPanel.java
            "配置"},

    // LOCALIZE THIS
            {"rotate_label_caption",     //LabelOptionsPanel.java
            "ラインに対してラベルを回転"},

    // LOCALIZE THIS
            {"label_along_path_caption",     //LabelOptionsPanel.java
            "ラインにそったラベル"},

    // LOCALIZE THIS
            {"offsets_panel_caption",     //LabelOptionsPanel.java
            "オフセット"},

    // LOCALIZE THIS
            {"x_text_caption",     //LabelOptionsPanel.java
            "X:"},

    // LOCALIZE THIS
            {"y_text_caption",     //LabelOptionsPanel.java
            "Y:"},

    // LOCALIZE THIS
            {"reset_defaults",     //LabelOptionsPanel.java
            "リセット"},

    // LOCALIZE THIS
            {"geometry_calc_mode",     //AdvancedLabelPanel.java
            "ジオメトリ算出モード"},

    // LOCALIZE THIS
            {"lblpos_default",     //AdvancedLabelPanel.java
            "DEFAULT"},

    // LOCALIZE THIS
            {"lblpos_static",     //AdvancedLabelPanel.java
            "STATIC"},

    // LOCALIZE THIS
            {"lblpos_computed",     //AdvancedLabelPanel.java
            "COMPUTE"},

    // LOCALIZE THIS
            {"load_title",     //LoadSavePane.java
            "マップ定義の読み込み"},

    // LOCALIZE THIS
            {"save_title",     //LoadSavePane.java
            "マップ定義の保存"},

    // LOCALIZE THIS
            {"load_button_caption",     //LoadSavePane.java
            "読込"},

    // LOCALIZE THIS
            {"save_button_caption",     //LoadSavePane.java
            "保存"},

    // LOCALIZE THIS
            {"load_button_accelerator",     //LoadSavePane.java
            "L"},

    // LOCALIZE THIS
            {"save_button_accelerator",     //LoadSavePane.java
            "S"},

    // LOCALIZE THIS
            {"prompt_save_connections_title",     //LoadSavePane.java
            "接続を保存しますか?"},

    // LOCALIZE THIS
            {"prompt_save_connections_msg_1",     //LoadSavePane.java
            "データベース接続リストは変更されました。"},

    // LOCALIZE THIS
            {"prompt_save_connections_msg_2",     //LoadSavePane.java
            "この変更をすぐに保存しますか?"},

    // LOCALIZE THIS
            {"no_connection_title",     //LoadSavePane.java
            "接続なし"},

    // LOCALIZE THIS
            {"no_connection_msg_1",     //LoadSavePane.java
            "データベース接続をリストから選択してください。"},

    // LOCALIZE THIS
            {"no_connection_msg_2",     //LoadSavePane.java
            "最初に'新しい'接続を追加します。"},

    // LOCALIZE THIS
            {"no_table_title",     //LoadSavePane.java
            "テーブルなし"},

    // LOCALIZE THIS
            {"no_table_msg",     //LoadSavePane.java
            "使用するマップ定義テーブルを指定してください。"},

    // LOCALIZE THIS
            {"no_name_col_title",     //LoadSavePane.java
            "名前フィールドなし"},

    // LOCALIZE THIS
            {"no_name_col_msg",     //LoadSavePane.java
            "使用する名前フィールドを指定してください。"},

    // LOCALIZE THIS
            {"no_mapdef_col_title",     //LoadSavePane.java
            "マップ定義フィールドなし"},

    // LOCALIZE THIS
            {"no_mapdef_col_msg",     //LoadSavePane.java
            "使用するマップ定義フィールドを指定してください。"},

    // LOCALIZE THIS
            {"no_sql_title",     //LoadSavePane.java
            "SQL なし"},

    // LOCALIZE THIS
            {"no_load_sql_msg",     //LoadSavePane.java
            "マップ定義の読み込みに使用する SQL を指定してください。"},

    // LOCALIZE THIS
            {"no_save_sql_msg",     //LoadSavePane.java
            "マップ定義の保存に使用する SQL を指定してください。"},

    // LOCALIZE THIS
            {"no_mapdef_title",     //LoadSavePane.java
            "マップ定義なし"},

    // LOCALIZE THIS
            {"no_mapdef_msg_1",     //LoadSavePane.java
            "読み込むマップ定義をリストから選択してください。"},

    // LOCALIZE THIS
            {"no_mapdef_msg_2",     //LoadSavePane.java
            "最初にマップ定義リストの更新が必要です。"},

    // LOCALIZE THIS
            {"no_map_name_title",     //LoadSavePane.java
            "マップ名なし"},

    // LOCALIZE THIS
            {"no_map_name_msg",     //LoadSavePane.java
            "保存するマップ定義の名前を指定してください。"},

    // LOCALIZE THIS
		{"file_tab_caption",				//TableSelector.java
    "ファイル"},

    // LOCALIZE THIS
		{"database_tab_caption",			//TableSelector.java
    "データベース"},

    // LOCALIZE THIS
		{"connection_panel_caption",		//TableSelector.java
    "接続"},

    // LOCALIZE THIS
		{"connection_info_panel_caption",	//TableSelector.java
    "接続情報"},

    // LOCALIZE THIS
		{"new_button_caption",			//TableSelector.java
     "新規..."},

    // LOCALIZE THIS
		{"edit_button_caption",			//TableSelector.java
    "編集..."},

    // LOCALIZE THIS
		{"delete_button_caption",			//TableSelector.java
    "削除"},

    // LOCALIZE THIS
		{"driver_caption",					//TableSelector.java
    "ドライバ:"},

    // LOCALIZE THIS
		{"url_caption",						//TableSelector.java
    "URL:"},

    // LOCALIZE THIS
		{"user_caption",					//TableSelector.java
    "ユーザ:"},

   // LOCALIZE THIS
		{"password_caption",				//TableSelector.java
    "パスワード:"},

	// LOCALIZE THIS
		{"table_panel_caption",				//TableSelector.java
    "テーブルまたはクエリ"},

    // LOCALIZE THIS
		{"mi_map_defs_radio_caption",		//TableSelector.java
    "MAPINFO.MAPDEFINITIONS テーブルを使用"},

    // LOCALIZE THIS
		{"name_col_caption",				//TableSelector.java
    "名前フィールド:"},

    // LOCALIZE THIS
		{"map_def_col_caption",				//TableSelector.java
    "マップ定義フィールド:"},

    // LOCALIZE THIS
		{"table_radio_caption",				//TableSelector.java
    "テーブル使用:"},

    // LOCALIZE THIS
		{"sql_radio_caption",				//TableSelector.java
    "SQL 使用:"},

    // LOCALIZE THIS
		{"map_def_panel_caption",			//TableSelector.java
    "マップ定義"},

    // LOCALIZE THIS
		{"map_name_label_caption",			//TableSelector.java
    "マップ名:"},

    // LOCALIZE THIS
		{"existing_label_caption",			//TableSelector.java
    "既存のマップ:"},

    // LOCALIZE THIS
		{"refresh_button_caption",			//TableSelector.java
    "更新"},

    // LOCALIZE THIS
		{"map_def_files_description",		//TableSelector.java
    "マップ定義ファイル"},

    // LOCALIZE THIS
		{"mapdef_exists",					//TableSelector.java
    "ファイルが存在します。"},

    // LOCALIZE THIS
		{"mapdef_already_exists",			//TableSelector.java
    "指定したファイルは既に存在します。\n上書きしますか?"},

    // LOCALIZE THIS
		{"Need_load_sql_title",				//TableSelector.java
    "クエリを指定しますか ?"},

    // LOCALIZE THIS
		{"Need_load_sql_msg_1",				//TableSelector.java
    "Oracle データベースのテーブルにマップ定義を保存するには"},

    // LOCALIZE THIS
		{"Need_load_sql_msg_2",				//TableSelector.java
    "同じマップ定義をフェッチするためのクエリも指定してください。"},

    // LOCALIZE THIS
		{"Need_load_sql_msg_3",				//TableSelector.java
    "クエリをすぐに指定しますか ?"},

    // LOCALIZE THIS
		{"Specify_load_sql_title",			//TableSelector.java
    "クエリの指定"},

    // LOCALIZE THIS
		{"Specify_load_sql_msg",			//TableSelector.java
    "マップをフェッチするクエリを保存しています:"},

    // LOCALIZE THIS
		{"bad_table_title",					//TableSelector.java
    "テーブルがありません。"},

    // LOCALIZE THIS
		{"bad_table_msg_1",					//TableSelector.java
    "テーブル'"},

    // LOCALIZE THIS
		{"bad_table_msg_2",					//TableSelector.java
    "'がユーザデータベースにありません。ユーザ:"},

    // LOCALIZE THIS
		{"end_msg",							//TableSelector.java
    ""},

    // LOCALIZE THIS
		{"name_col_no_exist_title",			//TableSelector.java
    "名前フィールドがありません。"},

    // LOCALIZE THIS
		{"bad_name_col_msg",				//TableSelector.java
    "名前フィールド'"},

    // LOCALIZE THIS
		{"col_no_exist_msg",				//TableSelector.java
    "'がありません。テーブル:"},

    // LOCALIZE THIS
		{"name_col_bad_type_title",			//TableSelector.java
    "不正な名前フィールド:"},

    // LOCALIZE THIS
		{"name_col_bad_type_msg",			//TableSelector.java
    " は CHAR 型または VARCHAR 型のいずれかでなければなりません。"},

    // LOCALIZE THIS
		{"mapdef_col_no_exist_title",		//TableSelector.java
    "マップ定義フィールドなし"},

    // LOCALIZE THIS
		{"bad_mapdef_col_msg",				//TableSelector.java
    "マップ定義フィールド'"},

    // LOCALIZE THIS
		{"mapdef_col_bad_type_title",		//TableSelector.java
    "不正なマップ定義フィールド"},

    // LOCALIZE THIS
		{"mapdef_col_bad_type_msg",			//TableSelector.java
    "'は CLOB タイプでありません。"},


	// LOCALIZE THIS
		{"not_available",		//CoordSysPanel.java
    "使用不能"},


    {"choose_coordsys",							//CoordSysPanel.java
    "座標系の選択"},

    {"categories",						//CoordSysPanel.java
    "分類:"},

    {"members",								//CoordSysPanel.java
    "投影法:"},

    {"none",								//CoordSysPanel.java
    "なし"},

    // LOCALIZE THIS
		{"set",								//ChooseRenditionColumnDialog.java
    "クリックして[表示方法]列を設定してください。"},

    // LOCALIZE THIS
		{"search",							//ChooseRenditionColumnDialog.java
    "表データから..."},

    // LOCALIZE THIS
		{"not_available",					//ChooseRenditionColumnDialog.java
    "利用不可"},

    // LOCALIZE THIS
		{"Dont_Use",						//ChooseRenditionColumnDialog.java
    "使用しないでください"},

    // LOCALIZE THIS
		{"MapBasic_Format",					//ChooseRenditionColumnDialog.java
    "MapInfo MapBasic形式"},

    // LOCALIZE THIS
		{"MapXtreme_Java_Format",			//ChooseRenditionColumnDialog.java
    "MapXtreme Java形式"},

    // LOCALIZE THIS
		{"Ask_Mapcatalog",					//ChooseRenditionColumnDialog.java
    "MAPINFO_MAPCATALOGに問い合わせ"},

    // LOCALIZE THIS
		{"Ask_MetaData",					//ChooseRenditionColumnDialog.java
    "TABLE_METADATAを確認"},

    // LOCALIZE THIS
		{"Choose_Rendition_Column",			//ChooseRenditionColumnDialog.java
    "[表示方法]列を選択してください。"},

    // LOCALIZE THIS
		{"rendition_type",					//ChooseRenditionColumnDialog.java
    "表示方法タイプ"},

    // LOCALIZE THIS
    {"column_label",                        //ChooseRenditionColumnDialog.java
    "[表示方法]列"},

    // LOCALIZE THIS
		{"Rendition_Column",				//ChooseRenditionColumnDialog.java
    "[表示方法]列"},

    // LOCALIZE THIS
		{"Need",							//ChooseRenditionColumnDialog.java
    "必要"},

    // LOCALIZE THIS
		{"You_must_specify_a",				//ChooseRenditionColumnDialog.java
    "を指定してください。"},

    // LOCALIZE THIS
		{"when",							//ChooseRenditionColumnDialog.java
    "場合"},

    // LOCALIZE THIS
		{"or",								//ChooseRenditionColumnDialog.java
    "または"},

    // LOCALIZE THIS
		{"is_specified",					//ChooseRenditionColumnDialog.java
    "について、指定します。"},

    // LOCALIZE THIS
		{"move_from_left_to_right_arrow",		//SelectionColumns.java
    ">"},

    // LOCALIZE THIS
		{"double_move_from_left_to_right_arrow",	//SelectionColumns.java
    ">>"},

    // LOCALIZE THIS
		{"move_from_right_to_left_arrow",			//SelectionColumns.java
    "<"},

    // LOCALIZE THIS
		{"double_move_from_right_to_left_arrow",	//SelectionColumns.java
    "<<"},

    // LOCALIZE THIS
		{"move_up_arrow",							//SelectionColumns.java
    "^"},

    // LOCALIZE THIS
		{"move_down_arrow",							//SelectionColumns.java
    "v"},

	// LOCALIZE THIS
    {"common_display_zoom",                     //STCommonThematicPanel.java
    "ズーム範囲内で表示:"},

    // LOCALIZE THIS
    {"common_min",                              //STCommonThematicPanel.java
    "最小ズーム"},

    // LOCALIZE THIS
    {"common_max",                              //STCommonThematicPanel.java
    "最大ズーム"},

    // LOCALIZE THIS
    // Style Panel Widgets.
    {"Colors",                                //SimpleTypeStylePanel.java
     "色:"},

    // LOCALIZE THIS
    // Style Panel Widgets.
    {"Sizes",                                 //SimpleTypeStylePanel.java
     "サイズ:"},

    // LOCALIZE THIS
    // Style Panel Widgets.
    {"From",                                  //SimpleTypeStylePanel.java
     "自:"},

    // LOCALIZE THIS
    // Style Panel Widgets.
    {"to",                                    //SimpleTypeStylePanel.java
     "至:"},

    // LOCALIZE THIS
    // Style Panel Widgets.
    {"enter_column",                          //SimpleTypeStylePanel.java
     "列名の入力"},

    // LOCALIZE THIS
    // Style Panel Widgets.
    {"add",                                   //SimpleTypeStylePanel.java
     "追加"},

    // LOCALIZE THIS
    // Style Panel Widgets.
    {"remove",                                //SimpleTypeStylePanel.java
     "削除"},

  // LOCALIZE THIS
  // Style Panel Widgets.
  {"validate_min_greater_max",                //SimpleTypeStylePanel.java
  "最小値は最大値より大きな値にはできません。"},

  // LOCALIZE THIS
  // Style Panel Widgets.
  {"validate_invalid_formatting",             //SimpleTypeStylePanel.java
   "無効な数値書式設定です。"},

  // LOCALIZE THIS
  // Style Panel Widgets.
  {"validate_title",                          //SimpleTypeStylePanel.java
   "確認メッセージ"},

  // LOCALIZE THIS
  // Style Panel Widgets.
  {"validate_blank",                          //SimpleTypeStylePanel.java
   "フィールドは空にできません。"},

  {"mi",                                    //MultiSelectDropDown.java
  "マイル"},

  {"km",                                    //MultiSelectDropDown.java
  "キロメートル"},

  {"in",                                    //MultiSelectDropDown.java
  "インチ"},

  {"ft",                                    //MultiSelectDropDown.java
  "フィート"},

  {"yd",                                    //MultiSelectDropDown.java
  "ヤード"},

  {"mm",                                    //MultiSelectDropDown.java
  "ミリメートル"},

  {"cm",                                    //MultiSelectDropDown.java
  "センチメートル"},

  {"m",                                     //MultiSelectDropDown.java
  "メートル"},

  {"survey ft",                             //MultiSelectDropDown.java
  "米国測量フィート"},

  {"nmi",                                   //MultiSelectDropDown.java
  "海里"},

  {"twip",                                  //MultiSelectDropDown.java
  "Twip"},

  {"pt",                                    //MultiSelectDropDown.java
  "ポイント"},

  {"pica",                                  //MultiSelectDropDown.java
  "パイカ"},

  {"li",                                    //MultiSelectDropDown.java
  "リンク"},

  {"ch",                                    //MultiSelectDropDown.java
  "チェイン"},

  {"rd",                                    //MultiSelectDropDown.java
  "ロッド"},

  {"zoom",                                  //MultiSelectDropDown.java
  "ズーム:"},
	};

}
