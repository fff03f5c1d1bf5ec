/*
 * Registers a user through ApiService, signs in with the same username and password, and checks
 * that the sign-in reply carries the same user_id and first name as the registration. It then
 * checks that a wrong password gets status "0" and the refusal message.
 */
package com.meldedex.api;

import static com.meldedex.TestSupport.startServer;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meldedex.dataModels.UserModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Sign-up then sign-in through ApiService, as UserRegisterTask and UserLoginTask call it, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private Context context;

    @Before
    public void setUp() {
        // startServer also returns the Context that is used below to get the device id.
        context = startServer();
    }

    @Test
    public void registeredUserSignsInAndWrongPasswordIsRefused() throws Exception {
        UserModel user = new UserModel();
        user.first_name = "Chidi";
        user.last_name = "Okeke";
        user.email = "chidi@mail.example";
        user.phone = "08031112222";
        user.username = "chidi";
        JSONObject registered = new ApiService().register(user, "chidi-secret");
        assertEquals("1", registered.getString("status"));
        // The id given at registration is kept so the sign-in reply can be matched to this same
        // user.
        int userId = registered.getJSONObject("data").getInt("user_id");

        // The same device id goes to both logins, so only the password differs between the
        // accepted and the refused attempt.
        String deviceId = DeviceIdHelper.getDeviceId2(context);
        JSONObject signedIn = new ApiService().login("chidi", "chidi-secret", deviceId);
        assertEquals("1", signedIn.getString("status"));
        JSONObject signedInUser = signedIn.getJSONObject("data").getJSONObject("user");
        assertEquals(userId, signedInUser.getInt("user_id"));
        assertEquals("Chidi", signedInUser.getString("first_name"));

        JSONObject refused = new ApiService().login("chidi", "not-the-password", deviceId);
        assertEquals("0", refused.getString("status"));
        assertEquals("Invalid username or password.", refused.getString("message"));
    }
}
