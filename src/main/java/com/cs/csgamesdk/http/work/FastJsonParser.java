/*
 * Parses a response string into one object of the given class with fastjson, but only when
 * parseType classifies it as a JSON object.
 */
package com.cs.csgamesdk.http.work;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.parserinterface.BaseParser;

import org.json.JSONException;

/**
 * 
 * 功能描述：根据接口返回的数据解析成实体对象 <br />
 * </p>
 */
public class FastJsonParser<T> extends BaseParser<T>{
	   public static final String TAG = "FastJsonParser";
	   private Class<T> mClazz;

	   public FastJsonParser(Class<T> clazz) {
	       mClazz = clazz;
	   }

	   @Override
	   @SuppressWarnings("unchecked")
	   public T parse(String rsp) throws JSONException {
	       T t = null;
	       // An array or any other classification leaves t null, and the caller's callback
	       // receives null.
	       switch (parseType(rsp)) {
	           case BaseParserJSONObject:
	               t = JSON.parseObject(rsp, mClazz);
	               break;
	           case BaseParserJSONArray:
	               break;
	           default:
	               break;
	       }

	       return t;
	   }
}
