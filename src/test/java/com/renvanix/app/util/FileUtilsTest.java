/*
 * Checks where FileUtils places files, its MD5 and deletion helpers, and the view intent it
 * builds, whose data is a content uri from the app's FileProvider.
 */
package com.renvanix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void md5OfADownloadedFileAndItsDeletion() throws Exception {
        File file = FileUtils.getFile(context, "update.apk");
        // getFile places the name inside getTempDir.
        assertEquals(new File(FileUtils.getTempDir(context), "update.apk"), file);
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));

        // The lowercase hex digest of the three bytes abc written above.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.computeMd5(file));
        assertTrue(FileUtils.fileExists(file));
        FileUtils.deleteFile(file);
        assertFalse(FileUtils.fileExists(file));
        // A missing file gives null rather than throwing.
        assertNull(FileUtils.computeMd5(file));
    }

    /** FileProvider keeps its roots for the process, and each test has new folders: one test uses it. */
    @Test
    public void openFileIntentViewsAFileProviderUriTypedByExtensionInEachFolder() {
        // Marks external storage as mounted so that getExternalDir below can create its folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = FileUtils.openFileIntent(FileUtils.getFile(context, "update.apk"), context);

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The type comes from the extension: apk maps to the package-archive type.
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Exactly the read grant and no other flag, for example no NEW_TASK.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        Uri uri = intent.getData();
        assertEquals("content", uri.getScheme());
        // The authority is the package name followed by .fileprovider.
        assertEquals("com.renvanix.app.fileprovider", uri.getAuthority());
        // update.apk sits under a temp folder that the provider serves.
        assertTrue(uri.getPath(), uri.getPath().endsWith("/temp/update.apk"));

        assertEquals("*/*", FileUtils.openFileIntent(FileUtils.getFile(context, "README"), context).getType());
        // An upper-case JPG still maps to image/jpeg, so matching ignores case; getOrCreateDir
        // makes the images folder.
        assertEquals("image/jpeg", FileUtils.openFileIntent(
                new File(FileUtils.getOrCreateDir(context, "images"), "A.JPG"), context).getType());

        // The folder sits directly under external storage and is created if it is missing.
        File dir = FileUtils.getExternalDir(context, "Download");

        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download"), dir);
        assertTrue(dir.isDirectory());
        // Files in that folder are also shared as content uris.
        assertEquals("content", FileUtils.openFileIntent(new File(dir, "a.pdf"), context).getData().getScheme());
    }
}
