/*
 * Base class for every API request. The constructor sets the defaults and calls prepare(). Before
 * sending, buildPayload() calls setupParams() and adds api_token and timestamp. It then turns
 * params into JSON, encrypts it with a password and Base64-encodes the result under one "payload"
 * key. On the way back, parseResponse() reverses the Base64 and the encryption and stores the JSON
 * in response, which subclasses read after calling super. The params map is shared and mutated by
 * every step, and each add* helper fills a key only if it is still empty.
 */
package com.fenlania.internal.request;

import android.util.Base64;

import com.fenlania.internal.SessionManager;
import com.fenlania.internal.Settings;
import com.fenlania.internal.crypto.CryptoException;
import com.fenlania.internal.crypto.Encryptor;
import com.fenlania.internal.crypto.PasswordEncryptor;
import com.fenlania.internal.util.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base request object
 * All other request will inherit from here
 */

public class BaseRequest implements Serializable {

    private static final long serialVersionUID = 652966539848757690L;

    public String title;
    public String method;
    public String endpoint;
    public HashMap params;
    public HttpType httpType;
    /**
     * When true, the decrypted response is a JSON array, and parseResponse stores it under the key
     * "rewards" in a new object.
     */
    protected boolean wrapsArray = false;
    public Boolean enabled;
    public JSONObject response;

    public BaseRequest() {
        this.params = new HashMap();
        this.httpType = HttpType.TRRequestHTTPTypePOST;
        this.enabled = true;
        // Called after params is created, so subclass prepare() overrides can write to it; they
        // run before the subclass constructor body.
        this.prepare();
    }

    /**
     * Prepare the request data
     */
    public void prepare() {}

    public void parseResponse(JSONObject out) {
        String responsePayload = null;
        try {
            // A missing "response_payload" key throws JSONException, and the method returns with
            // response left unchanged.
            responsePayload = out.getString("response_payload");
            if (responsePayload == null) return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        byte[] encrypted = Base64.decode(responsePayload, Base64.NO_WRAP);
        // Built with the same argument and password as in buildPayload, so a payload built there
        // can be read back here.
        Encryptor cryptLib = new PasswordEncryptor(10000);
        byte[] decryptedData = null;

        try {
            decryptedData = cryptLib.decrypt(encrypted, "YOUR_ENCRYPTION_PASSWORD".toCharArray());
        } catch (CryptoException e) {
            e.printStackTrace();
            return;
        }

        String decrypted = new String(decryptedData);
        JSONObject jsonResponse = null;
        try {
            if (!this.wrapsArray) {
                jsonResponse = new JSONObject(decrypted);
            } else {
                jsonResponse = new JSONObject();
                // The server text "0" means an empty result; the method returns before assigning
                // response, so it keeps its earlier value, which is null on a fresh request.
                if (decrypted.equals("0")) return;
                JSONArray rewards = new JSONArray(decrypted);
                jsonResponse.put("rewards", rewards);
            }
            // Assigned only after parsing succeeds; on a parse error, response keeps its earlier
            // value.
            this.response = jsonResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Setup all params for the request
     */
    public void setupParams() {}

    /**
     * Returns boolean to decide if setupParams needs to be called
     * @return boolean that tells if setupParams needs to be called
     */
    public boolean needsSetup() {
        return false;
    }

    /**
     * Build the data payload for the request
     * @return HashMap needed for an api request.
     * @throws Exception errors
     */
    public HashMap buildPayload() throws Exception {

        // Runs on every build, whatever needsSetup() returns, so subclass setupParams must not
        // fail when values are already present.
        this.setupParams();

        Settings settings = Settings.getInstance();

        if (settings.apiToken != null) {
            this.params.put("api_token", settings.apiToken);
        } else {
            throw new Exception("Api Token cannot be nil");
        }

        // Written on every build, unlike triggered_at, so a rebuilt request carries a new
        // timestamp; api_token and timestamp also stay in params after the call.
        this.params.put("timestamp", TimeUtils.getTimestamp());

        JSONObject jsonPayload = new JSONObject(this.params);
        byte[] dataToEncrypt = jsonPayload.toString().getBytes();

        Encryptor cryptLib = new PasswordEncryptor(10000);
        byte[] cipherText = null;
        try {
            cipherText = cryptLib.encrypt(dataToEncrypt, "YOUR_ENCRYPTION_PASSWORD".toCharArray());
        } catch (CryptoException e) {
            e.printStackTrace();
            // On an encryption failure, the caller gets null instead of an exception.
            return null;
        }

        String encodedText = Base64.encodeToString(cipherText, Base64.NO_WRAP);

        HashMap<String, String> payload = new HashMap<String, String>();

        payload.put("payload", encodedText);

        return payload;
    }

    /**
     * Adds the player id to the request params.
     */
    public void addPlayerId() {
        if (this.params.get("device_player_id") == null) {
            // The id comes from the current Offer in SessionManager and may be 0 if no player has
            // been fetched; needsSetup overrides check for that case.
            this.params.put("device_player_id", SessionManager.getInstance().getOffer().id);
        }
    }

    /**
     * Adds the user identifier to the request params.
     */
    public void addUserIdentifier() {
        String identifier = SessionManager.getInstance().getUserIdentifier();
        // Skips a null or empty identifier and never overwrites a user_identifier that is already
        // set.
        if (identifier != null && !identifier.isEmpty() && this.params.get("user_identifier") == null) {
            this.params.put("user_identifier", SessionManager.getInstance().getUserIdentifier());
        }
    }

    /**
     * Adds the current time to the triggered at param.
     */
    public void addTriggeredAt() {
        if (this.params.get("triggered_at") == null) {
            this.params.put("triggered_at", TimeUtils.getTimestamp());
        }
    }
}
