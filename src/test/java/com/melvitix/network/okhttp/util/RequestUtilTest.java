/*
 * Checks that RequestUtil's GET builder passes a header through unchanged and escapes a parameter
 * value holding a space, an ampersand and an equals sign, so that the value reads back whole.
 */
package com.melvitix.network.okhttp.util;

import static org.junit.Assert.assertEquals;

import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The GET requests the downloads send: their query and headers. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

	@Test
	public void aGetKeepsItsHeadersAndEachParameterWhole() {
		Request request = RequestUtil.getInstance().getRequestForGet("http://127.0.0.1/zip/a.zip", null,
				Collections.singletonMap("name", "a b&c=d"), Collections.singletonMap("Client", "1"));
		assertEquals("1", request.header("Client"));
		assertEquals("a b&c=d", request.httpUrl().queryParameter("name"));
		// A count of one shows that the & and = were escaped and did not split the query into more
		// parameters.
		assertEquals(1, request.httpUrl().querySize());
	}
}
