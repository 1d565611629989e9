/*
 * Supplies the Korean text for the explorer as a list-backed resource bundle, which
 * ResourceBundle.getBundle selects for a Korean locale under the NamedResourceStrings base name.
 * Its table uses the same keys, in the same order, as the Japanese table, so the same lookup code
 * yields either language. ListResourceBundle builds and caches its key map from getContents on
 * first use.
 */
package com.zalberio.jndi.namedres;

import java.util.ListResourceBundle;

/**
 * Public with an implicit public no-argument constructor, as ResourceBundle.getBundle needs in
 * order to instantiate the bundle by reflection.
 */
public class NamedResourceStrings_ko extends ListResourceBundle
{
/**
 * Hands back the static array directly. Because the lookup map is built from it only once, edits
 * made to contents after the first getString call have no effect on what the bundle returns.
 */
public Object[][] getContents() {
  return contents;
}

/**
 * Rows pair a String key with the Korean display text, and neither element may be null when
 * ListResourceBundle builds its map. The leading space in explorer.msg.invalid_url and the
 * trailing ": " on several error messages mark text meant to be joined with a URL or an error
 * detail. The \n in explorer.msg.context_exists breaks that message into two lines. The comma
 * after the last row is legal in a Java array initializer and adds no extra row.
 */
static final Object[][] contents = {
    {"protocol.unsupported_request_type", "지원하지 않는 XML_PROTOCOL_REQUEST: "},
{"explorer.named_resources_repository", "지정된 리소스 저장소 경로"},
    {"explorer.url", "URL: "},
    {"explorer.set", "Set"},
    {"explorer.msg.invalid_url", " 은 정확한 URL이 아닙니다."},
    {"explorer.title.invalid_url", "잘못된 URL"},         
    {"explorer.msg.invalid_repository", "'지정된 리소스 저장경로'를 정확히 입력해 주세요."},
    {"explorer.title.invalid_repository", "잘못된 저장소"},  
    {"explorer.msg.repository_empty", "지정된 리소스 저장소가 비어있습니다."},
    {"explorer.title.repository_empty", "빈 저장소"},
    {"explorer.msg.no_contexts", "리소스 저장을 위한 Context를 생성해야 됩니다."},
    {"explorer.title.no_contexts", "Context 없슴"}, 
    {"explorer.msg.no_context_selected.load", "리소스를 불러올 Context를 선택해 주세요"}, 
    {"explorer.msg.no_context_selected.save", "리소스를 저장할 Context를 선택해 주세요"},     
    {"explorer.title.no_context_selected", "선택된 Context가 없슴"}, 
    {"explorer.msg.context_empty", "선택된 Context에 불러올 리소스들이 없습니다."}, 
    {"explorer.title.context_empty", "빈 Context"},     
    {"explorer.msg.no_resource_selected", "불러올 리소스를 선택해 주세요"},
    {"explorer.title.no_resource_selected", "선택된 리소스가 없슴"},        
    {"explorer.msg.no_map", "'지도이름'을 지정하여 주십시오."},  
    {"explorer.title.no_map", "지도 이름이 없슴"},                            
    {"explorer.label.contexts", "Contexts:"},                     
    {"explorer.tooltip.new_context", "새 Context 생성"},          
    {"explorer.tooltip.delete_context", "Context 삭제"},          
    {"explorer.msg.context_name", "새 Context의 이름을 넣어주세요:"}, 
    {"explorer.msg.context_exists", "Context가 이미 존재합니다 .\n다른 이름을 지정하여 주십시오."},
    {"explorer.title.context_exists", "Context가 이미 있슴"},     
    {"explorer.msg.cant_create_context", "Context 생성 오류"},  
    {"explorer.msg.cant_delete_context", "Context 삭제 오류"},  
    {"explorer.msg.confirm_delete_context", "Context와 그 안의 모든 내용을 삭제하시겠습니까?"},  
    {"explorer.title.confirm_delete", "삭제 확인"},  
    {"explorer.title.error", "오류"},   
    {"explorer.label.resources", "리소스:"},                  
    {"explorer.tooltip.delete_resource", "리소스 삭제"},      
    {"explorer.tooltip.properties", "속성"},                  
    {"explorer.properties.title", "리소스 속성"},             
    {"explorer.msg.confirm_delete_resource", "이 리소스를 정말로 삭제하시겠습니까?"}, 
    {"explorer.msg.cant_delete_resource", "리소스를 삭제하는 도중에 오류가 발생하였습니다: "}, 
    {"explorer.msg.error_update_resource", "리소스 업데이트 오류: "},
    {"explorer.msg.error_retrieving_xml", "<XML 검색 에러 - 세부사항은 콘솔 창을 확인>"}, 
    {"explorer.resource.name", "이름"},         
    {"explorer.resource.type", "형식"},         
    {"explorer.resource.version", "버전"},      
    {"explorer.resource.readonly", "읽기전용"} ,
    {"explorer.msg.yes", "예"}, 
    {"explorer.msg.no", "아니오"}, 
    {"explorer.button.load", "불러오기"}, 
    {"explorer.button.save", "저장"}, 
    {"explorer.button.cancel", "취소"},       
    {"explorer.label.name", "이름:"},                   
    {"explorer.title.style", "모양선택"},      
    {"explorer.label.style.selected_style", "선택된 모양"},        
    {"explorer.label.style.show_sample_as", "샘플보기:"},     
    {"explorer.label.style.default_style", "기본 모양"},
    {"explorer.label.style.custom_style", "사용자 정의"},                                                                                                      
    {"explorer.label.style.fill_style", "채우기 모양"},        
    {"explorer.label.style.line_style", "선 종류"},        
    {"explorer.label.style.symbol_style", "심볼 모양"},                
    {"explorer.label.style.fill_color", "채우기 색:"},    
    {"explorer.label.style.line_thickness","선 두께:"},    
    {"explorer.label.style.line_color", "선 색상:"},    
    {"explorer.label.style.symbol_color", "심볼 색상:"},    
    {"explorer.label.style.symbol_size", "심볼 크기:"},    
    {"explorer.label.style.symbol_foreground_opacity", "심볼 전경색 불투명도:"},  
    {"explorer.label.style.symbol_background_opacity", "심볼 배경색 불투명도:"},          
};

}
