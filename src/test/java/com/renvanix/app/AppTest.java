/*
 * Robolectric runs App.onCreate before each test, so these tests check what start-up left behind:
 * the push alias and the device id stored in preferences.
 */
package com.renvanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.renvanix.app.util.PrefsUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void startSetsPushAliasToDeviceIdWhileAliasPreferenceIsEmpty() {
        // Start-up has already set the alias while the alias preference was still empty.
        assertEquals(app.getDeviceId(), JPushInterface.getAlias());

        // A non-empty alias preference, plus a different alias already registered, means the
        // second onCreate must leave the alias alone.
        PrefsUtils.putString("alias", app.getDeviceId());
        JPushInterface.setAlias(app, 1, "set by the server");
        app.onCreate();
        assertEquals("set by the server", JPushInterface.getAlias());
    }

    @Test
    public void deviceIdIsSavedAndIs32HexWithoutPhonePermission() {
        String deviceId = app.getDeviceId();

        // Without READ_PHONE_STATE the id is expected to be 32 lowercase hex characters; the
        // message argument shows the actual id if the check fails.
        assertTrue(deviceId, deviceId.matches("[0-9a-f]{32}"));
        assertEquals(deviceId, PrefsUtils.getString("deviceId"));
        // A second call must return the saved id rather than make a new one.
        assertEquals(deviceId, app.getDeviceId());
    }

    @Test
    public void deviceIdIsThePhonesWithPhonePermission() {
        // Grants the permission and gives the shadowed phone a MEID for the id to come from.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setMeid("990000862471854");
        PrefsUtils.putString("deviceId", "");

        // With the permission, the phone's own id is expected exactly as given and saved under
        // deviceId.
        assertEquals("990000862471854", app.getDeviceId());
        assertEquals("990000862471854", PrefsUtils.getString("deviceId"));
    }
}
