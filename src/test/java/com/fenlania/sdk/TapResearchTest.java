/*
 * Robolectric tests that run the SDK end to end against a local SurveyServer. setUp clears the
 * singletons by reflection and points baseUrl at a fresh server. init starts the SDK through
 * TapResearchWrapper and waits for an app session. Requests run on RequestManager's background
 * thread, so any check of server or session state goes through await, which polls while idling the
 * main looper. answer builds a reply in the encrypted Base64 form that parseResponse accepts, so
 * parsing can be tested without a server.
 */
package com.fenlania.sdk;

import static com.solbelor.unityandroidsystem.UnityAndroidSystemTest.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.util.Base64;

import com.fenlania.internal.RequestManager;
import com.fenlania.internal.SessionManager;
import com.fenlania.internal.Settings;
import com.fenlania.internal.crypto.CryptoException;
import com.fenlania.internal.crypto.PasswordEncryptor;
import com.fenlania.internal.http.HttpResponse;
import com.fenlania.internal.request.AppSessionOffersRequest;
import com.fenlania.internal.request.Offer;
import com.fenlania.internal.request.PlayerRequest;
import com.fenlania.internal.request.RewardsRequest;
import com.fenlania.internal.request.SessionRequest;
import com.fenlania.internal.request.VersionRequest;
import com.fenlania.server.SurveyServer;
import com.solbelor.tapresearch.TapResearchWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TapResearchTest {
    /**
     * answer encrypts with this password, and the parsing tests rely on the request classes
     * accepting what it produces.
     */
    private static final char[] PASSWORD = "YOUR_ENCRYPTION_PASSWORD".toCharArray();
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private SurveyServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing the instance fields makes each test build fresh singletons, so a disabled SDK
        // or an old session does not carry over between tests.
        for (Class<?> singleton : List.of(Settings.class, SessionManager.class, RequestManager.class)) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The second argument is false only in the test that expects no survey to be offered.
        useServer(new SurveyServer(50, true));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void useServer(SurveyServer surveyServer) {
        if (server != null) server.stop();
        server = surveyServer;
        Settings.getInstance().baseUrl = server.getUrl();
    }

    private void init() {
        Secure.putString(activity.getContentResolver(), Secure.ANDROID_ID, "device-a");
        TapResearchWrapper.Init(activity);
        // The app session id stays 0 until the session answer has been parsed, so this waits for
        // the requests queued by configure.
        await(() -> SessionManager.getInstance().getAppSession().id != 0);
    }

    private static void await(BooleanSupplier condition) {
        // Up to 500 rounds of 20 ms each, about ten seconds, idling the main looper every round so
        // posted main-thread work runs; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static JSONObject answer(String json) throws Exception {
        byte[] encrypted = new PasswordEncryptor(10000).encrypt(json.getBytes(), PASSWORD);
        return new JSONObject().put("response_payload", Base64.encodeToString(encrypted, Base64.NO_WRAP));
    }

    @Test
    public void initLogsThePlayerInAndOpensAnAppSession() {
        init();
        Offer offer = SessionManager.getInstance().getOffer();
        assertEquals(1, offer.id);
        assertEquals(server.getUrl() + "survey?player=1", offer.offerUrl);
        assertEquals(1, SessionManager.getInstance().getAppSession().id);
        assertTrue(TapResearchWrapper.IsSurveyAvailable());
    }

    @Test
    public void showSurveyOpensTheOfferAndSendsAnImpression() throws Exception {
        init();
        TapResearchWrapper.ShowSurvey();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.getUrl() + "survey?player=1", opened.getDataString());
        // The impression goes out on the background thread after the intent has started, so it has
        // to be awaited.
        await(() -> server.impressions.size() == 1);
        assertEquals(1, server.impressions.get(0).getInt("device_player_id"));
        assertEquals(1, server.impressions.get(0).getInt("app_session_id"));
    }

    @Test
    public void withoutSurveysNoneIsOfferedAndTheNoOfferMessageShows() throws Exception {
        useServer(new SurveyServer(50, false));
        init();
        assertFalse(TapResearchWrapper.IsSurveyAvailable());
        TapResearchWrapper.ShowSurvey();
        assertEquals("No survey fits you today, please come back tomorrow.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void surveyRewardReachesUnityOnReturnAndIsSaved() throws Exception {
        init();
        // Fetching the offer URL plays the part of the player finishing the survey, and the pause
        // and resume then queue a rewards request through onActivityResumed.
        assertTrue(HttpResponse.send("GET", SessionManager.getInstance().getOffer().offerUrl, null).isSuccessful());
        controller.pause().resume();
        await(() -> logs("Unity").equals(List.of("Unity: TapResearch.RewardReceived(50)")));
        assertTrue(new File(activity.getFilesDir(), "TR Rewards Key").isFile());
    }

    @Test
    public void versionRequestIsNeverSentAndUpdateNowTurnsTheSdkOff() throws Exception {
        init();
        VersionRequest request = new VersionRequest();
        // configure queues a VersionRequest, but it starts disabled, so RequestManager drops it
        // unsent; parsing an answer by hand still takes effect.
        assertFalse(request.enabled);
        request.parseResponse(answer("{\"status\":2}"));
        assertFalse(Settings.getInstance().isSdkEnabled());
        assertFalse(TapResearchWrapper.IsSurveyAvailable());
        TapResearchWrapper.ShowSurvey();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        // Once the SDK is off, showSurvey returns before opening anything, so not even the
        // no-offer toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void encryptionRoundTripsAndRefusesAWrongPasswordOrDamagedData() throws Exception {
        PasswordEncryptor encryptor = new PasswordEncryptor(1000);
        byte[] encrypted = encryptor.encrypt("secret".getBytes(), PASSWORD);
        assertArrayEquals("secret".getBytes(), encryptor.decrypt(encrypted, PASSWORD));
        assertThrows(CryptoException.class, () -> encryptor.decrypt(encrypted, "wrong".toCharArray()));
        // Byte 40 lies in the cipher text, after the 16-byte salt and the 16-byte IV, so the HMAC
        // check rejects the data.
        encrypted[40] ^= 1;
        assertThrows(CryptoException.class, () -> encryptor.decrypt(encrypted, PASSWORD));
    }

    @Test
    public void payloadIsOnlyBuiltWithAnApiToken() throws Exception {
        assertThrows(Exception.class, () -> new RewardsRequest().buildPayload());
        Settings.getInstance().apiToken = "token";
        assertEquals(List.of("payload"), List.copyOf(new RewardsRequest().buildPayload().keySet()));
    }

    @Test
    public void unreadableOrEmptyAnswersChangeNothing() throws Exception {
        PlayerRequest player = new PlayerRequest();
        // A payload that answer did not produce, which must leave both the request's response and
        // the session offer unchanged.
        player.parseResponse(new JSONObject().put("response_payload", "bm90IGVuY3J5cHRlZA=="));
        assertNull(player.response);
        assertEquals(0, SessionManager.getInstance().getOffer().id);
        RewardsRequest rewards = new RewardsRequest();
        // Decrypted JSON that is the number 0 rather than an object also leaves response null.
        rewards.parseResponse(answer("0"));
        assertNull(rewards.response);
    }

    @Test
    public void heldRequestsGoOutOnceTheIdsTheyNeedAreKnown() throws Exception {
        // Queued before init, this impression request has no player or app session yet, so it must
        // wait in RequestManager until those answers arrive.
        RequestManager.getInstance().queue(new AppSessionOffersRequest());
        init();
        await(() -> server.impressions.size() == 1);
        assertEquals(1, server.impressions.get(0).getInt("app_session_id"));
    }

    @Test
    public void serverToServerOfferHoldsTheRewardsRequest() throws Exception {
        init();
        // once a second session is open, the rewards request queued by configure has been answered
        RequestManager.getInstance().queue(new SessionRequest());
        await(() -> SessionManager.getInstance().getAppSession().id == 2);
        HttpResponse.send("GET", SessionManager.getInstance().getOffer().offerUrl, null);
        // With the offer now marked server_to_server, the next rewards request must not pass on
        // the reward earned by the fetch above.
        SessionManager.getInstance().setOffer(new Offer(new JSONObject("{\"message_hash\":{},\"offer_url\":\"u\","
                + "\"id\":1,\"has_offer\":true,\"server_to_server\":true}")));
        RequestManager.getInstance().queue(new RewardsRequest());
        RequestManager.getInstance().queue(new SessionRequest());
        // Session 3 was queued after the rewards request, so once it is open that request has had
        // its turn.
        await(() -> SessionManager.getInstance().getAppSession().id == 3);
        // One more idle lets any listener call posted to the main thread run before the log is
        // checked to be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), logs("Unity"));
    }

    @Test
    public void offerMissingAKeyKeepsItsDefaults() throws Exception {
        Offer noUrl = new Offer(new JSONObject("{\"message_hash\":{\"no_offer\":\"Later\"},\"id\":3}"));
        // Without offer_url, every default is kept, including id, even though id 3 was given.
        assertEquals(0, noUrl.id);
        assertFalse(noUrl.hasOffer);
        assertEquals("Later", noUrl.getMessage("no_offer"));
        Offer noMessages = new Offer(new JSONObject("{\"offer_url\":\"u\",\"id\":3}"));
        // Without message_hash, getMessage falls back to the default messages.
        assertEquals(noMessages.getDefaultMessages().get("no_offer"), noMessages.getMessage("no_offer"));
    }
}
