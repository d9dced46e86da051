// Stand-in for the Facebook SDK's HttpMethod: there is no Facebook service here.
package com.facebook;

public enum HttpMethod {
    GET
}
