/*
 * Supplies the simplified Chinese text for the explorer and protocol message keys under the plain
 * zh locale. ResourceBundle.getBundle matches the class by its _zh suffix. For a regional Chinese
 * locale such as zh_TW, getBundle tries this class after the more specific bundle, so it also
 * supplies any key the regional bundle omits. ListResourceBundle turns the pairs from getContents
 * into the lookup table behind getString.
 */
package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * getBundle instantiates this class through its implicit public no-argument constructor, so the
 * class must remain public and keep that constructor available.
 */
public class NamedResourceStrings_zh extends ListResourceBundle{
    /**
     * Each inner array must hold exactly a String key followed by its value. When the table loads,
     * a null entry raises NullPointerException and a duplicate key keeps the last value. The keys
     * must stay identical to the sv and zh_TW bundles. A key misspelled here is not found in this
     * bundle, and its lookup drops to the base bundle or fails with MissingResourceException. A
     * value ending in ": " keeps that separator in the returned string.
     */
    static final Object[][] contents =
        {
                {"protocol.unsupported_request_type","不支持 XML_PROTOCOL_REQUEST: " },
                {"explorer.named_resources_repository","命名资源库位置"},
                {"explorer.url","URL: "},
                {"explorer.set","设置"},
                {"explorer.msg.invalid_url", "无效的 URL." },
                {"explorer.title.invalid_url", "无效 URL"},
                {"explorer.msg.invalid_repository","请指定有效的'命名资源库位置'." },
                {"explorer.title.invalid_repository", "没有库"},
                {"explorer.msg.repository_empty","命名资源库为空." },
                {"explorer.title.repository_empty", "空库"},
                {"explorer.msg.no_contexts","需要创建内容存贮空间." },
                {"explorer.title.no_contexts", "无内容"},
                {"explorer.msg.no_context_selected.load","请选择一个加载空间的内容." },
                {"explorer.msg.no_context_selected.save","请选择一个存贮空间的内容." },
                {"explorer.title.no_context_selected", "无选中的内容"},
                {"explorer.msg.context_empty","选中的内容没有任何可加载的空间." },
                {"explorer.title.context_empty", "空内容"},
                {"explorer.msg.no_resource_selected","请选择加载空间." },
                {"explorer.title.no_resource_selected", "无选中的空间"},
                {"explorer.msg.no_map","请指定 '地图名'." },
                {"explorer.title.no_map", "没有地图名"},
                {"explorer.label.contexts","内容:"},
                {"explorer.tooltip.new_context","创建新的内容"},
                {"explorer.tooltip.delete_context","删除内容"},
                {"explorer.msg.context_name","请输入新内容的名字:"},
                {"explorer.msg.context_exists","内容已经存在.\n请指定新的名字." },
                {"explorer.title.context_exists", "内容存在"},
                {"explorer.msg.cant_create_context","创建内容错误: " },
                {"explorer.msg.cant_delete_context","删除内容错误: " },
                {"explorer.msg.confirm_delete_context","你确定删除此内容, 及它中的所有内容?" },
                {"explorer.title.confirm_delete", "确定删除"},
                {"explorer.title.error", "错误"},
                {"explorer.label.resources","空间:"},
                {"explorer.tooltip.delete_resource","删除空间"},
                {"explorer.tooltip.properties","属性..."},
                {"explorer.properties.title","空间属性"},
                {"explorer.msg.confirm_delete_resource","确定删除此空间?" },
                {"explorer.msg.cant_delete_resource","删除空间错误: " },
                {"explorer.msg.error_update_resource","删除空间错误:" },
                {"explorer.msg.error_retrieving_xml","<重新找到XML错误 - 详情请看控制台>" },
                {"explorer.resource.name","名字" },
                {"explorer.resource.type","类型" },
                {"explorer.resource.version","版本" },
                {"explorer.resource.readonly","只读" },
                {"explorer.msg.yes","是" },
                {"explorer.msg.no","不是" },
                {"explorer.button.load","加载" },
                {"explorer.button.save","保存" },
                {"explorer.button.cancel","取消" },
                {"explorer.label.name","名字:" },
                {"explorer.title.style","选择样式"},
                {"explorer.label.style.selected_style", "选中样式"},
                {"explorer.label.style.show_sample_as", "显示例子:"},
                {"explorer.label.style.default_style", "缺省样式"},
                {"explorer.label.style.custom_style", "自定义样式"},
                {"explorer.label.style.fill_style", "填充样式"},
                {"explorer.label.style.line_style", "线样式"},
                {"explorer.label.style.symbol_style", "符号样式"},
                {"explorer.label.style.fill_color", "填充颜色:"},
                {"explorer.label.style.line_thickness", "线宽:"},
                {"explorer.label.style.line_color", "线颜色:"},
                {"explorer.label.style.symbol_color", "符号颜色:"},
                {"explorer.label.style.symbol_size", "符号大小:"},
                {"explorer.label.style.symbol_foreground_opacity", "符号前景不透明性:"},
                {"explorer.label.style.symbol_background_opacity", "符号背景不透明性:"}

                
        };
            
    /**
     * Returns the shared static table itself. ListResourceBundle calls this lazily, once, and
     * caches the pairs in its own map. Edits to the array made after the first lookup therefore
     * have no effect on the bundle.
     */
    public Object [][] getContents(){
        return contents;
    }
}
