/*
 * Template function that picks, from a single template object or an array of them, the first one
 * whose type array contains the requested type string. It returns null when nothing matches or
 * when arguments are missing or of the wrong type.
 */
package com.taobao.quatavio.dinamicx.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserShsGetTemplateInfoByType extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_SHSGETTEMPLATEINFOBYTYPE = -7865339630961262933L;

    // 获取对应模板类型的信息
    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (objects == null || objects.length == 0) {
            return null;
        }

        try {
            // 获取参数
            Object initTemplate = objects[0];
            String templateType = (String) objects[1];


            // For example, [{type:[a,b]},{type:[c]}] with type c returns the second object.
            if (initTemplate instanceof JSONArray) { // 多个模板时
                for (Object obj : (JSONArray) initTemplate) {
                    if (obj instanceof JSONObject  && isTargetTypeTemplate(obj, templateType)) {
                        return obj;
                    }
                }
            } else if (initTemplate instanceof JSONObject) { // 一个模板时

                // 表达式判断
                if (isTargetTypeTemplate(initTemplate, templateType)) {
                    return initTemplate;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    // 判断是否是对应模板
    private boolean isTargetTypeTemplate(Object item, String type) {
        try {
            if (item instanceof JSONObject) {
                // type must be a JSON array, and a missing one gives false; contains uses equals,
                // so a numeric 1 in it does not match the string "1".
                JSONArray types = ((JSONObject) item).getJSONArray("type");
                if (types != null) {
                    return types.contains(type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
