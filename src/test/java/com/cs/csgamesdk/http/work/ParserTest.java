/*
 * Unit tests for the two parsers. The object parser accepts only a JSON object and the array
 * parser only a JSON array. Each returns null, without throwing, for the other shape, for text
 * that is not JSON and for an empty string.
 */
package com.cs.csgamesdk.http.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cs.csgamesdk.http.response.GameInfo;
import com.cs.csgamesdk.http.response.LoginResponse;

import java.util.List;

import org.junit.Test;

public class ParserTest {

	@Test
	public void objectParserTakesOnlyObjects() throws Exception {
		FastJsonParser<LoginResponse> parser = new FastJsonParser<>(LoginResponse.class);
		// Leading whitespace before the object is accepted.
		LoginResponse r = parser.parse(" {\"status\":\"0\",\"msg\":\"ok\",\"username\":\"alice\"}");
		assertEquals("0", r.getStatus());
		assertEquals("alice", r.getUsername());
		assertNull(parser.parse("[{\"status\":\"0\"}]"));
		assertNull(parser.parse("not json"));
	}

	@Test
	public void arrayParserTakesOnlyArrays() throws Exception {
		FastJsonParserArray<GameInfo> parser = new FastJsonParserArray<>(GameInfo.class);
		List<GameInfo> games = parser.parse("[{\"name\":\"G\",\"alias\":\"g\",\"config\":{\"downLoadUrl\":\"http://x/g.apk\"}}]");
		// The nested config object is mapped into GameInfo's config, so its downLoadUrl can be
		// read.
		assertEquals("http://x/g.apk", games.get(0).getConfig().getDownLoadUrl());
		assertNull(parser.parse("{\"name\":\"G\"}"));
		assertNull(parser.parse(""));
	}
}
