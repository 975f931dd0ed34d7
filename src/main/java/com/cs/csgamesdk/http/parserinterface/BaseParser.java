/*
 * Abstract base for response parsers: subclasses implement parse and can call parseType to choose
 * JSON-object, JSON-array or other handling.
 */
package com.cs.csgamesdk.http.parserinterface;

/**
 * 
 * 功能描述：数据解析器基类 <br />
 * </p>
 */
public abstract class BaseParser<T> {

	public enum ParseType {
		BaseParserJSONObject, BaseParserJSONArray, BaseParserOther
	}

	public abstract T parse(String rsp) throws Exception;

	/**
	 * 根据返回数据的首个字符判断是JSON对象、JSON数组还是其他数据
	 */
	protected ParseType parseType(String rsp) {
		if (rsp != null) {
			// Leading whitespace is ignored, so "  [1]" counts as an array; null falls through to
			// BaseParserOther.
			String text = rsp.trim();
			if (text.startsWith("{")) {
				return ParseType.BaseParserJSONObject;
			} else if (text.startsWith("[")) {
				return ParseType.BaseParserJSONArray;
			}
		}
		return ParseType.BaseParserOther;
	}
}
