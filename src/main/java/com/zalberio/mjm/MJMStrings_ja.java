/*
 * Supplies the Japanese text for the MapXtreme Java Manager client, covering dialogs,
 * map-definition panels, the recent-map chooser, the web application wizard and the tag editors.
 * Each entry pairs a dot-separated key with its displayed string. The standard ResourceBundle
 * lookup selects this class for Japanese locales because of its _ja suffix. ListResourceBundle
 * calls getContents once, on the first lookup, and builds its key map from the rows in array
 * order. Any key missing here is looked up in the parent bundle, and getString throws
 * MissingResourceException if no bundle in the chain has it.
 */
package com.zalberio.mjm;

import java.util.ListResourceBundle;

// Locale.JAPANESE

public class MJMStrings_ja extends ListResourceBundle {
	/**
	 * Hands ListResourceBundle the table it indexes lazily on first use, so the table is read at
	 * most once per bundle instance, while later getString and getObject calls hit the cached map.
	 * Every row must be a two-element array whose first element is a String key and whose second
	 * is non-null, because ListResourceBundle throws NullPointerException while loading if a key
	 * or value is null.
	 */
	public Object[][] getContents() {
		// Returns the static array itself rather than a copy, so every bundle instance and any
		// caller of this method share the same rows, and a change to an element would be visible
		// to bundles that have not yet loaded.
		return contents;
	}
	
	/**
	 * The final modifier fixes only the array reference; the rows and their elements can still be
	 * reassigned from within the package. All values are plain Strings. Several values carry their
	 * own trailing punctuation or spacing, which callers rely on when they append text.
	 * "client.msg.connected" ends in ": " and "wizard.appbuilder.step2.template_name.msg" ends in
	 * a space. "tags.editor.title" begins with a space that is kept as part of the value. Keys
	 * ending in msg_1 and msg_2 hold the two halves of one message as separate strings. A label
	 * such as "ズーム:" already includes its colon, apart from the shared "general.colon" entry.
	 */
	static final Object[][] contents = {

 {"general.colon",":"},
 {"general.button.cancel","キャンセル"},
 {"general.button.ok", "OK"},
 {"general.button.save", "保存"},

 {"client.title", "MapXtreme Java マネージャ クライアント"},
 {"client.title.about", "MapXtreme Java マネージャ クライアントについて"},
 {"client.prompt.servlet_url", "MapXtreme Java マネージャ サーブレットのURLを指定してください:"},
 {"client.msg.connected", "MapXtreme Java マネージャ サーブレットへの接続が成功しました: "},
 {"client.msg.cant_connect", "MapXtreme Java マネージャ サーブレットへの接続に失敗しました:"},
 {"client.msg.no_panels", "クライアントUIに追加するパネルはありません。"},
 {"client.msg.exiting", "終了中..."},

 {"panel.mapdefs.title", "マップ定義"},
 {"panel.mapdefs.chooser.maps_files", "マップ定義ファイルとGeosetファイル"},
 {"panel.mapdefs.chooser.mdf_files", "マップ定義ファイル"},
 {"panel.mapdefs.chooser.gst_files", "Geosetファイル"},
 {"panel.mapdefs.chooser.named_res_tab", "指定済"},

 {"panel.mapdefs.new.description", "新規"},
 {"panel.mapdefs.load_title", "マップ定義またはGeosetを開く"},
 {"panel.mapdefs.load.description", "開いています..."},
 {"panel.mapdefs.save_title", "マップ定義またはGeosetの保存"},
 {"panel.mapdefs.save.description", "保存..."},
 {"panel.mapdefs.saveas.description", "名前を付けて保存..."},
 {"panel.mapdefs.save_named_layer.description", "指定されたレイヤの保存..."},
 {"panel.mapdefs.print.description", "印刷..."},
 {"panel.mapdefs.map_options.description", "マップオプション..."},
 {"panel.mapdefs.statusbar.label.zoom", "ズーム:"},
 {"panel.mapdefs.statusbar.label.center", "中央揃え:"},
 {"panel.mapdefs.preferences.title", "基本設定"},
 {"panel.mapdefs.preferences.description", "基本設定..."},
 {"panel.mapdefs.preferences.directory.title", "デフォルトマップディレクトリの選択"},
 {"panel.mapdefs.preferences.label.default_maps_directory", "デフォルトマップディレクトリ:"},
 {"panel.mapdefs.preferences.label.mime_type", "リモートレンダリングのMIMEタイプ:"},
 {"panel.mapdefs.preferences.label.render_locally", "マップをローカルにレンダリング"},
 {"panel.mapdefs.preferences.label.render_remotely", "マップをリモートにレンダリング"},

 {"mapchooser.tab.recent.title", "最新"},
 {"mapchooser.tab.recent.label.recent_maps", "最新マップ:"},
 {"mapchooser.tab.recent.label.name", "名前"},
 {"mapchooser.tab.recent.label.container", "コンテナ"},
 {"mapchooser.tab.recent.label.type", "タイプ"},
 {"mapchooser.tab.recent.type.file", "ファイル"},
 {"mapchooser.tab.recent.title.no_map_selected", "マップが選択されていません。"},
 {"mapchooser.tab.recent.msg.no_map_selected", "最新のマップを選択してください。"},
 {"mapchooser.tab.recent.title.no_maps", "マップなし"},
 {"mapchooser.tab.recent.msg.no_maps", "最新のマップがありません。"},
 {"mapchooser.tab.recent.button.remove", "削除"},

 {"dialog.map_options.title", "マップオプション"},
 {"dialog.map_options.label.units", "距離単位:"},
 {"dialog.map_options.label.coordsys", "座標系の表示:"},

 {"dialog.save_named_layer.title", "指定されたレイヤの保存"},
 {"dialog.save_named_layer.label.choose_layer", "保存するレイヤを選択してください:"},
 {"dialog.save_named_layer.button.next", "次へ >"},

 {"wizard.addlayer.other_settings", "他のレイヤ設定の指定"},
 {"wizard.addlayer.title", "リモートレイヤ追加ウィザード"},

 {"panel.appbuilder.title", "Webアプリケーション"},
 {"panel.appbuilder.button.newapp", "新規Webアプリケーションの作成..."},
 {"panel.appbuilder.button.delete", "削除"},
 {"panel.appbuilder.button.launch", "起動"},
 {"panel.appbuilder.label.confirm_deletion", "このWebアプリケーションを削除しますか?"},
 {"panel.appbuilder.label.deleted_war", "WARファイルが削除されました。"},
 {"panel.appbuilder.label.deleted_context", "アプリケーションコンテキストが削除されました。"},
 {"panel.appbuilder.label.deleted_war_and_context", "WARファイルとアプリケーションコンテキストが削除されました。"},

 {"wizard.appbuilder.title", "Webアプリケーションウィザード"},
 {"wizard.appbuilder.label.deployment_directory", "配布ディレクトリ:"},
 {"wizard.appbuilder.label.existing_web_applications", "既存のWebアプリケーション"},

 {"wizard.appbuilder.step1.title", "一般アプリケーション情報"},
 {"wizard.appbuilder.error.title", "エラー"},
 {"wizard.appbuilder.error.could_not_create_war", "サーバ上のエラー: WARファイルを作成できませんでした。"},

 {"wizard.appbuilder.step1.label.setting_required", "必要な設定"},
 {"wizard.appbuilder.step1.label.no_title", "アプリケーションにタイトルを指定してください。"},
 {"wizard.appbuilder.step1.label.fields_optional", "この色のテキストフィールドはオプションです。"},
 {"wizard.appbuilder.step1.label.title", "タイトル:"},
 {"wizard.appbuilder.step1.label.description", "説明:"},

 {"wizard.appbuilder.step2.label.no_widgets", "ウィジェットなし"},
 {"wizard.appbuilder.step2.label.need_widget", "アプリケーションに少なくとも1つのウィジェットを追加する必要があります。"},
 {"wizard.appbuilder.step2.title", "アプリケーションレイアウト"},
 {"wizard.appbuilder.step2.panel.templates", "アプリケーションテンプレート"},
 {"wizard.appbuilder.step2.label.template", "テンプレート:"},
 {"wizard.appbuilder.step2.template.custom", "カスタム"},
 {"wizard.appbuilder.step2.button.save_template", "名前を付けてテンプレートを保存..."},
 {"wizard.appbuilder.step2.label.widgets", "ウィジェット:"},
 {"wizard.appbuilder.step2.button.add", "ウィジェットの追加"},
 {"wizard.appbuilder.step2.button.edit", "ウィジェットの編集..."},
 {"wizard.appbuilder.step2.button.remove", "ウィジェットの削除"},
 {"wizard.appbuilder.step2.button.split", "セルの分割..."},
 {"wizard.appbuilder.step2.button.undo_split", "分割を元に戻す"},
 {"wizard.appbuilder.step2.panel.layout", "レイアウト"},
 {"wizard.appbuilder.step2.panel.jsp", "JSP"},
 {"wizard.appbuilder.step2.template_name.default", "ユーザのテンプレート"},
 {"wizard.appbuilder.step2.template_name.title", "テンプレート名の指定"},
 {"wizard.appbuilder.step2.template_name.msg", "テンプレート名: "},
 {"wizard.appbuilder.step2.template_exists.title", "テンプレートが存在します。"},
 {"wizard.appbuilder.step2.template_exists.msg_1", "この名前のテンプレートは既に存在します。"},
 {"wizard.appbuilder.step2.template_exists.msg_2", "上書きしますか?"},
 {"wizard.appbuilder.step2.reserved_name.title", "予約済の名前"},
 {"wizard.appbuilder.step2.reserved_name.msg_1", "指定されたテンプレート名は予約済です。"},
 {"wizard.appbuilder.step2.reserved_name.msg_2", "別のテンプレート名を選択してください。"},

 {"wizard.appbuilder.step3.title", "アプリケーションの配布"},
 {"wizard.appbuilder.step3.label.name_of_war", "作成するWebアーカイブファイル:"},
 {"wizard.appbuilder.step3.label.name_of_jsp", "作成するメインJavaServer ページ:"},
 {"wizard.appbuilder.step3.label.name_of_map", "デフォルト マップ:"},
 {"wizard.appbuilder.step3.label.deployment_location", "配布先:"},
 {"wizard.appbuilder.step3.label.url_of_final_app", "完了アプリケーションのURL:"},
 {"wizard.appbuilder.step3.session_timeout", "セッションタイムアウト (分):"},
 {"wizard.appbuilder.step3.label.mapxtreme_alias", "サーブレット転送用のMapXtremeエイリアス:"},
 {"wizard.appbuilder.step3.checkbox.use_forwarding", "サーブレット転送を使用して処理中のマップをレンダリング"},
 {"wizard.appbuilder.step3.button.deploy_standard", "MapXtreme Java マネージャと同じサーバに配置。"},
 {"wizard.appbuilder.step3.button.deploy_custom", "カスタムの配布先を選択:"},
 {"wizard.appbuilder.step3.title.choose_directory", "カスタムディレクトリの選択"},
 {"wizard.appbuilder.step3.title.choose_map", "マップの選択"},
 {"wizard.appbuilder.step3.label.url_is_undefined", "カスタムの場所へ配布する場合のURLが未定義です。"},

 {"wizard.appbuilder.step3.msg.no_war",  "Webアーカイブ (WAR) ファイル名を指定してください。"},
 {"wizard.appbuilder.step3.msg.no_jsp", "メインJSPのファイル名を指定してください。"},
 {"wizard.appbuilder.step3.msg.no_map", "マップ定義またはGeosetファイルを指定してください。"},
 {"wizard.appbuilder.step3.msg.bad_timeout", "タイムアウト値としてゼロより大きい値を指定してください。"},
 {"wizard.appbuilder.step3.msg.bad_alias", "無効なサーブレットエイリアスです。有効なエイリアスを指定するか、[サーブレット転送を使用]の選択を解除してください。"},
 {"wizard.appbuilder.step3.msg.war_has_been_created","Webアーカイブファイルがサーバ上に作成されました:"},
 {"wizard.appbuilder.step3.msg.restart_server", "ファイルを配布するには、サーバの再起動などの追加手順が必要です。"},
 {"wizard.appbuilder.step3.msg.once_application_is_deployed", "アプリケーションを配布すると、次のようなURLで利用できます:"},
 {"wizard.appbuilder.step3.title.war_exists", "WARファイルが存在します。"},
 {"wizard.appbuilder.step3.msg.war_already_exists", "選択した名前のWARファイルは既に存在します。"},
 {"wizard.appbuilder.step3.title.directory_exists", "ディレクトリが存在します。"},
 {"wizard.appbuilder.step3.msg.directory_exists", "WARファイルに指定した名前と同じ名前のディレクトリが既に存在します。この名前でWARファイルを配布すると、既存ディレクトリの内容が上書きされる場合があります。"},
 {"wizard.appbuilder.step3.msg.want_to_proceed", "指定した名前でのWARファイルの作成を実行しますか?"},
 {"wizard.appbuilder.step3.title.reserved_name", "予約済の名前"},
 {"wizard.appbuilder.step3.msg.reserved_name", "指定したWAR名は予約済です。別の名前を指定してください。"},
 {"wizard.appbuilder.step3.title.application_deployed", "配布済アプリケーション"},
 {"wizard.appbuilder.step3.msg.selected_jdbc_map", "JDBC マップ定義が選択されました。"},
 {"wizard.appbuilder.step3.msg.selected_named_map", "指定済みマップ定義が選択されました。"},
 {"panel.namedres.title", "指定されたリソース"},
 {"panel.namedres.button.edit_resource", "リソースの編集..."},
 {"dialog.edit_resource.title", "リソースの編集"},
 {"dialog.edit_resource.tab.xml", "一般"},
 {"dialog.edit_resource.tab.xml", "XML"},
 {"dialog.edit_resource.tab.metadata", "メタデータ"},
 {"dialog.container_splitter.title", "セルの分割"},
 {"dialog.container_splitter.button.horizontal", "横"},
 {"dialog.container_splitter.button.vertical", "縦"},
 {"tags.no_editor.title", "エディタなし"},
 {"tags.no_editor.msg", "このウィジェットのカスタムエディタのロードに失敗しました。"},
 {"tags.editor.title", " タグエディタ"},
 {"tags.editor.attributes_caption", "タグ属性"},
 {"tags.editor.toolbar.title", "ツールバータグエディタ"},
 {"tags.editor.toolbar.available_tools.caption", "利用可能なツール:"},
 {"tags.editor.toolbar.include_tools.caption", "含まれるツール:"},
 {"tags.editor.toolbar.radio.horizontal", "ツールを横に配置"},
 {"tags.editor.toolbar.radio.vertical", "ツールを縦に配置"},
 {"tags.editor.toolbar.label.spacing", "ツールの間隔: "},
 {"tags.editor.toolbar.label.pixels", "(ピクセル)"},
 {"tags.editor.layercontrol.title", "レイヤコントロールタグエディタ"},
 {"tags.editor.layercontrollayerlist.title", "レイヤコントロールレイヤリストタグエディタ"},
 {"tags.editor.legendlist.title", "凡例リストタグエディタ"},
 {"tags.nestedpanel.editbutton.title", "属性の編集..."},
 {"tags.editor.numerictext.title", "数値タグエディタ"},
 {"tags.editor.numerictext.caption", "数値表示オプション"},
 {"tags.editor.numerictext.label.round_to_nearest", "近似値に丸める:"},
 {"tags.editor.numerictext.label.no_rounding", "丸めなし"}
 };

}
