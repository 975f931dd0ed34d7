package org.cocos2dx.lua;

/**
 * Lua 调用的处理者：类名即 Lua 传来的 fun
 */
public interface IHandler {
	/**
	 * Whatever this throws is logged, and call returns "".
	 */
	String handle(AppInterface app, String fun, String arg, String key) throws Exception;
}
