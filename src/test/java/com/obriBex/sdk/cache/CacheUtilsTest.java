package com.obriBex.sdk.cache;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obriBex.sdk.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {
    /** A file that downloadToCache saved is found before any cache check has run. */
    @Test
    public void cachedFileIsFoundWithoutCacheCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File saved = new File(SdkUtils.getStorageDir(app, StringDecoder.decode("")) + StringDecoder.decode("") + "page.js");
        assertTrue(saved.createNewFile());
        assertTrue(CacheUtils.cacheFileExists(app, "page.js"));
    }
}
