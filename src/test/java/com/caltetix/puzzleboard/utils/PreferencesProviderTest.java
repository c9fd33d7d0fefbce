/*
 * Checks PreferencesProvider's cookie lookup over Set-Cookie headers, and that storing a userId
 * under login_wap is what makes hasLogged true and sets the current user id.
 */
package com.caltetix.puzzleboard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesProviderTest {

    @Test
    public void readsSessionCookieAndLoginState() {
        Header[] headers = {
                new BasicHeader("Set-Cookie", "PYCKET_ID=\"abc=\"; Path=/"),
                new BasicHeader("Set-Cookie", "wap=s123; Path=/; HttpOnly")};
        // The value stops before the first ';', so attributes such as Path and HttpOnly are
        // dropped. A missing name or a null header array gives null.
        assertEquals("s123", PreferencesProvider.readCookie(headers, "wap"));
        assertNull(PreferencesProvider.readCookie(headers, "missing"));
        assertNull(PreferencesProvider.readCookie(null, "wap"));

        // init comes before the preference reads below; login state starts false.
        PreferencesProvider.init(RuntimeEnvironment.getApplication());
        assertFalse(PreferencesProvider.hasLogged());
        PreferencesProvider.saveDataToSharePreferences("login_wap", "userId", 42L);
        assertTrue(PreferencesProvider.hasLogged());
        assertEquals(42L, PreferencesProvider.getCurrentUserId());
    }
}
