/*
 * Pretty-prints JSON for verbose logging. print serializes an object with fastjson, and logs the
 * formatted text only when GlobalVar.log equals "enable", ignoring case. formatJson splits the
 * text into tokens with getToken and finds the longest key. It then rebuilds the text with a
 * newline and one padding per nesting level after each brace, bracket and comma, and pads keys so
 * that their colons line up.
 */
package com.taobao.quatavio.utils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.etc.GlobalVar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 负责将对象转成json字符串并按格式打印
 * </br>
 * 只有在GlobalVar.log为enable时，才会进行打印输出
 */
public class JsonPrinter {
	public static void print(Serializable obj) {
		if ("enable".equalsIgnoreCase(GlobalVar.log)) {
			android.util.Log.v("com.taobao.daogoubao.temp", formatJson(JSONObject.toJSONString(obj), " "));
		}
	}

	/**
	 * 为json加入空格
	 * @param jsonStr json字符串
	 * @param padding 用于填充的字符串
	 * @return 加了空格的json字符串
	 */
	public static String formatJson(String jsonStr, String padding) {
		if (jsonStr == null || jsonStr.trim().length() == 0) {
			return "Null Or Empty Json String";
		}

		// Each pass cuts exactly the returned token's length off the front, so no character is
		// lost. Whitespace between tokens rides along with the next token and is removed by trim.
		ArrayList<String> list = new ArrayList<String>();
		while (jsonStr.length() > 0) {
			String token = getToken(jsonStr);
			jsonStr = jsonStr.substring(token.length());
			list.add(token.trim());
		}

		// 找出非最后一项中最大长度的key
		int maxKeyLen = 0;
		// A token counts as a key only when the next token is a colon. Length is measured in
		// default-charset bytes, so multibyte keys count wider than their character count.
		for (int i = 0; i < list.size(); i++) {
			int len = list.get(i).getBytes().length;
			if (len > maxKeyLen && i < list.size() - 1) {
				if (list.get(i + 1).equals(":")) {
					maxKeyLen = len;
				}
			}
		}

		// 加上空格
		StringBuilder json = new StringBuilder();
		int level = 0;
		for (int i = 0; i < list.size(); i++) {
			String token = list.get(i);

			if (token.equals(",")) {
				json.append(token);
				doFill(json, level, padding);
			} else if (token.equals(":")) {
				json.append(" ").append(token).append(" ");

			} else if (token.equals("{")) {
				// An opening brace followed directly by its closing brace is written as "{ }".
				// Both tokens are consumed and the level is unchanged.
				if (list.get(i + 1).equals("}")) {
					i++;
					json.append("{ }");
				} else {
					level++;
					json.append(token);
					doFill(json, level, padding);
				}

			} else if (token.equals("}")) {
				level--;
				doFill(json, level, padding);
				json.append(token);

			} else if (token.equals("[")) {
				if (list.get(i + 1).equals("]")) {
					i++;
					json.append("[ ]");
				} else {
					level++;
					json.append(token);
					doFill(json, level, padding);
				}

			} else if (token.equals("]")) {
				level--;
				doFill(json, level, padding);
				json.append(token);

			} else {
				json.append(token);

				// For {"a":1,"abc":2} the keys are 3 and 5 bytes long with their quotes, so
				// maxKeyLen is 5 and two spaces follow "a" before its " : ".
				if (i < list.size() - 1 && list.get(i + 1).equals(":")) {
					// 这里加上多余的空格
					int repeat = maxKeyLen - token.getBytes().length;
					if (repeat > 0) {
						for (int j = 0; j < repeat; j++) {
							json.append(" ");
						}
					}
				}
			}
		}
		return json.toString();
	}

	/**
	 * Returns either one structural character or the text before the next structural character
	 * found outside quotes. A quoted string ends right after its closing quote. The structural
	 * character that ends a run is dropped here, so the caller reads it again as its own token.
	 */
	private static String getToken(String jsonStr) {
		StringBuilder json = new StringBuilder();
		boolean isLiteral = false;

		while (jsonStr.length() > 0) {
			String ch = jsonStr.substring(0, 1);
			jsonStr = jsonStr.substring(1);

			if (!isLiteral && (ch.equals(":") || ch.equals("{") || ch.equals("}") || ch.equals("[") || ch.equals("]") || ch.equals(","))) {
				if (json.toString().trim().length() == 0) {
					json.append(ch);
				}
				break;

			} else if (ch.equals("\\")) {
				json.append(ch);
				json.append(jsonStr.substring(0, 1));
				jsonStr = jsonStr.substring(1);

			} else if (ch.equals("\"")) {
				json.append(ch);
				if (isLiteral) {
					break;
				}
				isLiteral = true;
			} else {
				json.append(ch);
			}
		}
		return json.toString();
	}

	private static void doFill(StringBuilder json, int level, String padding) {
		json.append("\n");
		for (int i = 0; i < level; i++) {
			json.append(padding);
		}
	}
}
