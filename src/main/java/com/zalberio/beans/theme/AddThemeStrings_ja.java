/*
 * Supplies Japanese display text for the theme wizard. The _ja suffix lets
 * ResourceBundle.getBundle choose this class for a Japanese locale. Lookups read this table first
 * and fall back to the parent bundle when a key is absent.
 */
package com.zalberio.beans.theme;

import java.util.ListResourceBundle;

/**
 * Lookup comes from ListResourceBundle, which loads the table on first use and caches it for the
 * life of the bundle.
 */
public class AddThemeStrings_ja extends ListResourceBundle {
   /**
    * Some values are written as Unicode escapes and others as literal characters. The compiler
    * converts the escapes before parsing, so both forms yield String values. The literal forms,
    * however, come out correctly only if the source encoding matches the compiler's setting. Keys
    * mirror the French and Italian tables, and a null key or value would make the first lookup
    * throw.
    */
   static final Object[][] contents = {{"Add_Theme", "主題図の追加..."}, {"Add_Feature_Theme", "フィーチャ主題図の追加..."}, {"Add_Label_Theme", "ラベル主題図の追加..."}, {"Cannot_override_VisualMapJ", "現在の VisualMapJ は直接上書きできません。"}, {"Invalid_MapJ_Reference", "無効な MapJ ﾘﾌｧﾚﾝｽ - 渡された MapJ は VisualMapJ に上書きできません。"}, {"choose_wizard_type", "主題図の選択ウィザード"}, {"use_feature_theme_wizard", "フィーチャ主題図の追加"}, {"use_label_theme_wizard", "ラベル主題図の追加"}, {"Add_Theme_Wizard", "主題図の追加ｳｨｻﾞｰﾄﾞ"}, {"Layers_collection_required", "\u6709\u52b9\u306a\uff9a\uff72\uff94\uff7a\uff9a\uff78\uff7c\uff6e\uff9d\u3078\u306e\u53c2\u7167\u304c\u5fc5\u8981\u3067\u3059\u3002"}, {"Select_Layer_and_Column", "\u4e3b\u984c\u56f3\u306b\u4f7f\u7528\u3059\u308b\uff9a\uff72\uff94\u3068\uff8c\uff68\uff70\uff99\uff84\uff9e\u3092\u9078\u629e"}, {"Specify_Data_Distribution_Information", "ﾃﾞｰﾀ配布情報を指定"}, {"Select_Values_To_Include_In_Theme", "主題図に含める値を選択"}, {"Select_Theme_Type", "主題図の種類を選択"}, {"Legend_Preview", "凡例のﾌﾟﾚﾋﾞｭｰ"}, {"Category_#1", "ｶﾃｺﾞﾘ #1"}, {"Category_#2", "ｶﾃｺﾞﾘ #2"}, {"Category_#3", "ｶﾃｺﾞﾘ #3"}, {"Category_#4", "ｶﾃｺﾞﾘ #4"}, {"Category_#5", "ｶﾃｺﾞﾘ #5"}, {"Unable_to_compute_breakpoints", "変化点を計算できません。"}, {"Error_Computing_Breakpoints", "変化点の計算ｴﾗｰ"}, {"Equal_Range", "\uff9a\uff9d\uff7c\uff9e\u5e45\u5747\u7b49"}, {"Equal_Count", "\uff9a\uff7a\uff70\uff84\uff9e\u6570\u5747\u7b49"}, {"Standard_Deviation", "標準偏差"}, {"Number_of_Ranges", "\uff9a\uff9d\uff7c\uff9e\u6570:"}, {"Distribution_Method", "分布方法:"}, {"Round_By", "四捨五入:"}, {"must_specify_Theme_Name", "'主題図名'の指定が必要です。"}, {"No_Theme_Name", "主題図名なし"}, {"Layer", "ﾚｲﾔ:"}, {"Column", "\uff8c\uff68\uff70\uff99\uff84\uff9e:"}, {"Theme_Name", "主題図名:"}, {"by", "ﾃﾞｰﾀ"}, {"Cant_compute_ind_val_theme", "指定したﾃﾞｰﾀで個別値主題図を計算できません。"}, {"Error_Computing_Theme", "主題図の計算ｴﾗｰ"}, {"Need_at_least_one_value", "主題図には少なくとも 1つの値が必要です。"}, {"Not_enough_values", "不十分な値"}, {"Available_Values", "使用可能な値:"}, {"Include_In_Theme", "主題図に含める:"}, {"Unable_to_fetch_statistics", "\u6307\u5b9a\u3057\u305f\uff8c\uff68\uff70\uff99\uff84\uff9e\u306e\uff8c\uff68\uff70\uff99\uff84\uff9e\u7d71\u8a08\u3092\uff8c\uff6a\uff6f\uff81\u3067\u304d\u307e\u305b\u3093\u3002"}, {"Error_Fetching_Statistics", "\u7d71\u8a08\uff8c\uff6a\uff6f\uff81\uff74\uff97\uff70"}, {"Cant_compute_individual_values", "\u6307\u5b9a\u3057\u305f\uff83\uff9e\uff70\uff80\u306e\uff95\uff86\uff70\uff78\u306a\u5024\uff7e\uff6f\uff84\u304c\u8a08\u7b97\u3067\u304d\u307e\u305b\u3093\u3002"}, {"Error_Computing_Values", "値計算ｴﾗｰ"}, {"Theme_Type", "主題図の種類:"}, {"Ranged_Theme", "\uff9a\uff9d\uff7c\uff9e\u4e3b\u984c\u56f3"}, {"Individual_Values_Theme", "個別値主題図"}, {"Preview", "ﾌﾟﾚﾋﾞｭｰ:"}, {"Color_Scheme", "\uff76\uff97\uff70\uff7d\uff77\uff70\uff91:"}, {"Yellow-Blue", "ｲｴﾛｰﾌﾞﾙｰ"}, {"Red-Blue", "ﾚｯﾄﾞﾌﾞﾙｰ"}, {"Yellow-Red", "ｲｴﾛｰﾚｯﾄﾞ"}, {"Default", "ﾃﾞﾌｫﾙﾄ"}, {"spread_color", "色を塗る"}, {"spread_font_size", "フォントサイズの拡大"}, {"nnn_to_nnn", "nnn 〜 nnn"}, {"Title", "ﾀｲﾄﾙ"}};

   /**
    * Returns the same static array each call; the bundle copies it into its own map on first
    * lookup.
    */
   public Object[][] getContents() {
      return contents;
   }
}
