/*
 * Covers two CacheUtils edges: a file created directly in the SDK storage dir is seen by
 * cacheFileExists without a prior cache check, and getSize gives plain numbers while the default
 * locale is German.
 */
package com.obriBex.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obriBex.sdk.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {
    /** A file that downloadToCache saved is found before any cache check has run. */
    @Test
    public void cachedFileIsFoundWithoutCacheCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path joins SdkUtils.getStorageDir with the file name; createNewFile returns false if
        // the file already exists, so the assert needs a fresh storage dir.
        File saved = new File(SdkUtils.getStorageDir(app, StringDecoder.decode("")) + StringDecoder.decode("") + "page.js");
        assertTrue(saved.createNewFile());
        assertTrue(CacheUtils.cacheFileExists(app, "page.js"));
    }

    /** Sizes come back as numbers where the locale writes a decimal comma and groups thousands. */
    @Test
    public void getSizeUnderGermanLocale() throws Exception {
        File file = File.createTempFile("size", ".bin");
        // 1536 zero bytes, which is 1536 B and 1536 / 1024 = 1.5 KB, a value a German formatter
        // writes as 1,5.
        Files.write(file.toPath(), new byte[1536]);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1536.0, CacheUtils.getSize(file.getPath(), CacheUtils.UNIT_B), 0);
            assertEquals(1.5, CacheUtils.getSize(file.getPath(), CacheUtils.UNIT_KB), 0);
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assert fails.
            Locale.setDefault(locale);
            file.delete();
        }
    }
}
