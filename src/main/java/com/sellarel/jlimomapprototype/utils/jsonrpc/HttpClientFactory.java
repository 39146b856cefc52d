/*
 * Declares an empty, deprecated class with no members, so it holds no state or behaviour.
 */
package com.sellarel.jlimomapprototype.utils.jsonrpc;

@Deprecated
public class HttpClientFactory {
}
