/*
 * Parses a response string into a list of the given class with fastjson, but only when parseType
 * classifies it as a JSON array.
 */
package com.cs.csgamesdk.http.work;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.parserinterface.BaseParser;

import java.util.List;

/**
 * 
 * 功能描述：根据接口返回的数据解析成实体列表 <br />
 * </p>
 */
public class FastJsonParserArray<T> extends BaseParser<List<T>> {

	public static final String TAG = "FastJsonParserArray";
	private Class<T> clazz;

	public FastJsonParserArray(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public List<T> parse(String rsp) throws Exception {
		List<T> list = null;
		// An object or any other classification returns null rather than an empty list.
		switch (parseType(rsp)) {
		case BaseParserJSONObject:
			break;
		case BaseParserJSONArray:
			list = JSON.parseArray(rsp, clazz);
			break;
		default:
			break;
		}
		return list;
	}
}
