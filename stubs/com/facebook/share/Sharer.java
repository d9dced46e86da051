// Stand-in for the Facebook SDK's Sharer: there is no Facebook service here.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
