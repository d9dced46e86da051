package com.obriBex.sdk.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.CacheUtils;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.SdkUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResourceCacheWebViewClient extends WebViewClient {

    private static ResourceCacheWebViewClient instance;

    private static long cacheTime;
    private static int cacheSize;
    private static long cacheMaxAge;

    private static final String ASSET_ROOT = Constants.keyQuaternary;

    private Context context = null;

    /**
     * Override page loading behavior
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                view.loadUrl(request.getUrl().toString());
            }else{
                view.loadUrl(request.toString());
            }
            return true;
        }
        return false;
    }

    public ResourceCacheWebViewClient(Context c) {
        super();
        this.context = c;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * Serves matching resources from bundled assets or the local cache,
     * otherwise starts caching them.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (CacheUtils.containsKeyword(url)) {
            try {
                String fileName = StringDecoder.decode("") + SdkUtils.md5(url);
                if (CacheUtils.containsKeyword(url)) {
                    // HIT asset?
                    InputStream asset = CacheUtils.openAsset(context.getResources(), fileName);
                    InputStream cached;
                    if (asset != null) {
                        return new WebResourceResponse(
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension),
                                StringDecoder.decode(""),
                                asset
                        );
                    } else if ((cached = CacheUtils.openCacheFile(context, fileName)) != null) {
                        WebResourceResponse webResourceResponse = new WebResourceResponse(
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension),
                                StringDecoder.decode(""),
                                cached
                        );
                        new File(SdkUtils.getStorageDir(context, StringDecoder.decode("")) + StringDecoder.decode("") + fileName).setLastModified(System.currentTimeMillis());
                        return webResourceResponse;
                    } else {
                        CacheUtils.downloadToCache(context, url, fileName,cacheTime, cacheSize, cacheMaxAge);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String resourceUrl = request.getUrl().toString();

        if (CacheUtils.containsKeyword(resourceUrl)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(resourceUrl);
            Map<String, String> responseHeaders = new HashMap<>();
            responseHeaders.put(StringDecoder.decode(""), StringDecoder.decode(""));
            responseHeaders.put(StringDecoder.decode(""), CacheUtils.getCacheTypeName(extension));
            responseHeaders.put(StringDecoder.decode(""), StringDecoder.decode(""));
            responseHeaders.put(StringDecoder.decode(""), StringDecoder.decode(""));
            try {
                String fileName = StringDecoder.decode("") + SdkUtils.md5(resourceUrl);
                InputStream asset = CacheUtils.openAsset(context.getResources(), fileName);
                InputStream cached;
                if (asset != null) {
                    return new WebResourceResponse(
                            CacheUtils.getCacheTypeName(extension),
                            StringDecoder.decode(""),
                            200,
                            StringDecoder.decode(""),
                            responseHeaders,
                            asset
                    );
                }
                else if ((cached = CacheUtils.openCacheFile(context, fileName)) != null) {
                    WebResourceResponse webResourceResponse = new WebResourceResponse(
                            CacheUtils.getCacheTypeName(extension),
                            StringDecoder.decode(""),
                            200,
                            StringDecoder.decode(""),
                            responseHeaders,
                            cached
                    );
                    new File(SdkUtils.getStorageDir(context, StringDecoder.decode("")) + StringDecoder.decode("") + fileName).setLastModified(System.currentTimeMillis());
                    return webResourceResponse;
                }
                else {
                    CacheUtils.downloadToCache(context, resourceUrl, fileName,cacheTime, cacheSize, cacheMaxAge);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.shouldInterceptRequest(view, request);
    }
}
