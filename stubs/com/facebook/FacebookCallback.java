// Stand-in for the Facebook SDK's FacebookCallback: there is no Facebook service here.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
