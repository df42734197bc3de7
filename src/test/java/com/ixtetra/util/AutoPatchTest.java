/*
 * Robolectric tests for AutoPatch.ApplyPatch. setUp starts a bare Activity and points its
 * package's sourceDir at a temporary file holding oldApk, so the installed APK reads as those
 * bytes. The first test builds a patch and expects three results: the output file holds newApk, an
 * install VIEW intent is started for that file, and the activity is finishing. The second test
 * expects that a missing patch file leads to no output file, no started activity and no finishing.
 */
package com.ixtetra.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AutoPatchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity game;
    private byte[] oldApk = "PK old apk bytes".getBytes(StandardCharsets.US_ASCII);
    private byte[] newApk = "PK new apk bytes, version 2".getBytes(StandardCharsets.US_ASCII);

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        File installed = tmp.newFile("base.apk");
        Files.write(installed.toPath(), oldApk);
        // The shadow's package info is changed in place, so the activity's own applicationInfo
        // reports the temporary file as its installed APK.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.sourceDir = installed.getPath();
    }

    @Test
    public void patchBuildsTheNewApkAndOpensTheInstaller() throws Exception {
        // The delta is newApk XOR oldApk, byte by byte, with oldApk padded with zeros. newApk has
        // 27 bytes and oldApk 16, so bytes 0 to 15 are XORed and bytes 16 to 26 copy newApk. For
        // example, the first two bytes are 'P'^'P' and 'K'^'K', both 0.
        byte[] delta = new byte[newApk.length];
        for (int i = 0; i < delta.length; i++) {
            delta[i] = (byte) (newApk[i] ^ (i < oldApk.length ? oldApk[i] : 0));
        }
        File patch = tmp.newFile("update.patch");
        Files.write(patch.toPath(), delta);
        File out = new File(tmp.getRoot(), "new.apk");

        // Only the output and patch paths are passed, so the old bytes can come only from the
        // sourceDir set in setUp.
        new AutoPatch().ApplyPatch(game, out.getPath(), patch.getPath());

        assertArrayEquals(newApk, Files.readAllBytes(out.toPath()));
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(out), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(game.isFinishing());
    }

    @Test
    public void missingPatchFileOpensNoInstaller() {
        File out = new File(tmp.getRoot(), "new.apk");
        new AutoPatch().ApplyPatch(game, out.getPath(), new File(tmp.getRoot(), "none.patch").getPath());

        // With no patch file, nothing may be written, no activity started, and the activity must
        // stay open.
        assertFalse(out.exists());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }
}
