/*
 * Supplies the Japanese text for the named resources explorer's dialogs, labels, tooltips and
 * buttons as a list-backed resource bundle. ResourceBundle.getBundle picks this class for a
 * Japanese locale when asked for the NamedResourceStrings family, because the class name is that
 * base name plus the locale suffix. It then calls getContents once and caches a key lookup built
 * from the returned table. A key not found here is looked up in the parent bundle of the chain, if
 * one exists.
 */
package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * Being public with an implicit public no-argument constructor lets ResourceBundle.getBundle
 * create it by reflection.
 */
public class NamedResourceStrings_ja extends ListResourceBundle
{
/**
 * Returns the shared static array itself, not a copy. ListResourceBundle reads it once, lazily, to
 * fill its lookup map, so the table has to be complete before the first lookup; later changes to
 * the array are not seen.
 */
public Object[][] getContents() {
  return contents;
}

    /**
     * Each row is a String key paired with its display text, and a null key or value makes
     * ListResourceBundle fail while building its map. A trailing ": " or a leading space marks
     * text meant to be joined with another value, such as an error detail or the rejected URL:
     * "abc" + " は有効なURLではありません。" reads as one sentence. The \n in explorer.msg.context_exists
     * splits that message over two lines. The explorer.label.style keys name the fill, line and
     * symbol controls of a style chooser.
     */
    static final Object[][] contents = {
            {"protocol.unsupported_request_type", "サポートされないXMLプロトコル要求: "},
            {"explorer.named_resources_repository", "指定リソースリポジトリの場所"},
            {"explorer.url", "URL: "},
            {"explorer.set", "設定"},
            {"explorer.msg.invalid_url", " は有効なURLではありません。"},
            {"explorer.title.invalid_url", "無効なURL"},         
            {"explorer.msg.invalid_repository", "有効な'指定リソースリポジトリの場所'を指定してください。"},
            {"explorer.title.invalid_repository", "リポジトリなし"}, 
            {"explorer.msg.repository_empty", "指定されたリポジトリは空です。"},
            {"explorer.title.repository_empty", "空のリポジトリ"},
            {"explorer.msg.no_contexts", "リソースを保存するコンテキストを作成する必要があります。"},
            {"explorer.title.no_contexts", "コンテキストなし"},
            {"explorer.msg.no_context_selected.load", "リソースのロード元のコンテキストを選択してください。"},
            {"explorer.msg.no_context_selected.save", "リソースの保存先のコンテキストを選択してください。"},
            {"explorer.title.no_context_selected", "コンテキストが選択されていません。"},
            {"explorer.msg.context_empty", "選択されたコンテキストには、ロードするリソースが含まれていません。"},
            {"explorer.title.context_empty", "空のコンテキスト"}, 
            {"explorer.msg.no_resource_selected", "ロードするリソースを選択してください。"},
            {"explorer.title.no_resource_selected", "リソースが選択されていません。"}, 
            {"explorer.msg.no_map", "'マップ名'を指定してください。"}, 
            {"explorer.title.no_map", "マップ名なし"}, 
            {"explorer.label.contexts", "コンテキスト:"},
            {"explorer.tooltip.new_context", "新しいコンテキストの作成"},
            {"explorer.tooltip.delete_context", "コンテキストの削除"},
            {"explorer.msg.context_name", "新しいコンテキストの名前を入力してください:"},
            {"explorer.msg.context_exists", "このコンテキストは既に存在します。\n別の名前を指定してください。"},
            {"explorer.title.context_exists", "コンテキストが存在します。"},
            {"explorer.msg.cant_create_context", "コンテキスト作成エラー: "},
            {"explorer.msg.cant_delete_context", "コンテキスト削除エラー: "},
            {"explorer.msg.confirm_delete_context", "コンテキストとコンテキスト内のリソースをすべて削除しますか?"},
            {"explorer.title.confirm_delete", "削除の確認"}, 
            {"explorer.title.error", "エラー"}, 
            {"explorer.label.resources", "リソース:"},
            {"explorer.tooltip.delete_resource", "リソースの削除"},
            {"explorer.tooltip.properties", "プロパティ..."},
            {"explorer.properties.title", "リソースプロパティ"}, 
            {"explorer.msg.confirm_delete_resource", "このリソースを削除しますか?"},
            {"explorer.msg.cant_delete_resource", "リソース削除エラー: "},
            {"explorer.msg.error_update_resource", "リソース更新エラー: "},
            {"explorer.msg.error_retrieving_xml", "<XML取得エラー - 詳細はコンソールを参照>"},
            {"explorer.resource.name", "名前"},
            {"explorer.resource.type", "タイプ"},
            {"explorer.resource.version", "バージョン"},
            {"explorer.resource.readonly", "読み取り専用"},
            {"explorer.msg.yes", "はい"},
            {"explorer.msg.no", "いいえ"}, 
            {"explorer.button.load", "ロード"}, 
            {"explorer.button.save", "保存"}, 
            {"explorer.button.cancel", "キャンセル"},       
            {"explorer.label.name", "名前:"},  
            {"explorer.title.style", "スタイルの選択"},    
            {"explorer.label.style.selected_style", "選択済スタイル"},        
            {"explorer.label.style.show_sample_as", "サンプルを次のように表示:"},   
            {"explorer.label.style.default_style", "デフォルトスタイル"},  
            {"explorer.label.style.custom_style", "カスタムスタイル"},             
            {"explorer.label.style.fill_style", "塗りつぶしスタイル"},
            {"explorer.label.style.line_style", "線のスタイル"},
            {"explorer.label.style.symbol_style", "シンボルスタイル"},
            {"explorer.label.style.fill_color", "塗りつぶしの色:"},
            {"explorer.label.style.line_thickness","線の太さ:"},
            {"explorer.label.style.line_color", "線の色:"},
            {"explorer.label.style.symbol_color", "シンボルの色:"},
            {"explorer.label.style.symbol_size", "シンボルのサイズ:"},
            {"explorer.label.style.symbol_foreground_opacity", "シンボル前景の不透明:"},
            {"explorer.label.style.symbol_background_opacity", "シンボル背景の不透明:"},         
    };

}
