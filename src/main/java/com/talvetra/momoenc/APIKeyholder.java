/*
 * Singleton store for the negotiated key state and for related tokens. Key info records are kept
 * in memory by an eight-character hash of their public key, and the most recently saved one is
 * current. The current record is also written as Base64 JSON, AES-encrypted, to a .ck_os file in
 * the app files directory, and it is read back when the singleton is created. Tokens live in a
 * ConcurrentHashMap cache backed by shared preferences. A map id, static and shared by all
 * instances, is built from the clock and a random number.
 */
package com.talvetra.momoenc;

import android.text.TextUtils;

import com.cosmos.mdlog.MDLog;
import com.talvetra.mmutil.Base64;
import com.talvetra.mmutil.IOUtils;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.momo.util.jni.Codec;
import com.talvetra.momoenc.util.AES;
import com.talvetra.momoenc.util.LuaApiUtil;
import com.talvetra.momoenc.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 封装了交换公钥的一些方法
 */
public class APIKeyholder {
    private static String mapId;
    private String clientKey;
    private String codeVersion;
    private String keyVersion;

    /**
     * Everything needed to use an exchanged key; aesKey and LuaVersion are not written to the file
     * but are recomputed when it is loaded.
     */
    public static class APIKeyInfo {

        public String localPublicKey;
        public String localPublicKeyHash;
        public String aesKey;
        public String shareSecret;
        public int LuaVersion = 1;
        public int serverPublicKeyVersion = 1; //服务器公钥版本号
        public boolean hasChangeKey = false;

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("[APIKeyInfo");
            sb.append(" localPublicKey:");
            sb.append(localPublicKey);
            sb.append(" localPublicKeyHash:");
            sb.append(localPublicKeyHash);
            sb.append(" aesKey:");
            sb.append(aesKey);
            sb.append(" luaVersion:");
            sb.append(LuaVersion);
            sb.append("  spk:");
            sb.append(serverPublicKeyVersion);
            sb.append("]");
            return sb.toString();
        }
    }

    private SharedPreferencesUtil prefs;
    private String currentKeyHash = null;
    private Map<String, APIKeyInfo> keyInfos = new HashMap<>();
    /**
     * Token cache in front of prefs; once a key has been read it is served from here, even when
     * its value is empty.
     */
    private Map<String, String> fallbackMap = new ConcurrentHashMap<>();

    /**
     * Loading the saved file here makes its key current at once; a missing or rejected file leaves
     * no current key.
     */
    private APIKeyholder() {
        prefs = SharedPreferencesUtil.getInstance(EncManager.sContext, "api_key_holder_6.5.1");
        APIKeyInfo info = getLocal();

        MDLog.d("momoenc", "@@@@@@@@@@ APIKeyholder getlocalresult :" + (info != null));
        if (info != null) {
            String localPublicKeyHash = info.localPublicKeyHash;
            keyInfos.put(localPublicKeyHash, info);
            currentKeyHash = localPublicKeyHash;
        }
    }

    private static APIKeyholder instance;

    public static APIKeyholder getInstance() {
        // Check and creation both run under the class lock, so racing threads build only one
        // instance.
        synchronized (APIKeyholder.class) {
            if (instance == null) {
                instance = new APIKeyholder();
            }
        }
        return instance;
    }

    public void init() {
    }

    public APIKeyInfo getCurrentKeyInfo() {
        // Null here means that no key has been loaded or saved yet.
        if (StringUtils.isEmpty(currentKeyHash)) {
            return null;
        }
        return keyInfos.get(currentKeyHash);
    }

    public APIKeyInfo getKeyInfo(String keyHash) {
        return keyInfos.get(keyHash);
    }

    public void saveKeyInfo(APIKeyInfo keyInfo) {
        saveKeyInfo(keyInfo, true);
    }

    /**
     * 保存 keyInfo，有必要保存到本地
     *
     * @param keyInfo
     * @param forceToSave 是否需要到本地保存
     */
    public void saveKeyInfo(APIKeyInfo keyInfo, boolean forceToSave) {
        if (keyInfo == null || StringUtils.isEmpty(keyInfo.localPublicKey)) {
            return;
        }

        // The hash is recomputed from the public key, so any hash the caller set is overwritten,
        // and the saved key becomes current.
        keyInfo.localPublicKeyHash = getLHash(keyInfo.localPublicKey);
        keyInfos.put(keyInfo.localPublicKeyHash, keyInfo);
        currentKeyHash = keyInfo.localPublicKeyHash;

        if (forceToSave)
            saveLocal(keyInfo);
    }

    /**
     * 移除一个 keyInfo
     *
     * @param keyHash
     */
    public void removeKeyInfo(String keyHash) {
        // If the removed hash is the current one, getCurrentKeyInfo returns null afterwards
        // because currentKeyHash still names it.
        keyInfos.remove(keyHash);
        String localPublicKeyHash = prefs.get("l_hash", "");
        if (localPublicKeyHash.equalsIgnoreCase(keyHash)) {
            // Clearing prefs removes every stored token too, not only the hash entry.
            prefs.clear();
        }
    }

    public void clear() {
        keyInfos.clear();
        prefs.clear();
        // The next getInstance builds a fresh holder, which reloads any saved .ck_os file; the
        // static mapId is kept.
        instance = null;
    }

    public void saveLocal(APIKeyInfo keyInfo) {
        if (keyInfo == null)
            return;
        try {
            JSONObject json = new JSONObject();
            json.put("_h", keyInfo.localPublicKeyHash);
            json.put("_p", keyInfo.localPublicKey);
            json.put("_s", keyInfo.shareSecret);
            json.put("_sv", keyInfo.serverPublicKeyVersion);
            json.put("_hc", keyInfo.hasChangeKey);
            // The JSON is Base64-encoded before AES encryption, and getLocal undoes these steps in
            // reverse: decrypt, Base64-decode, then parse.
            String js = Base64.encode(json.toString().getBytes());

            String enc = AES.getInstance().encrypt(js, getKey());
            File file = new File(EncManager.sContext.getFilesDir(), ".ck_os");
            FileOutputStream fops = new FileOutputStream(file);
            // Each save overwrites the file, so only one key info is ever persisted.
            fops.write(enc.getBytes());
            fops.flush();
            fops.close();
        } catch (Throwable e) {
            // Failures are only logged; the in-memory state set by saveKeyInfo stays in place.
            MDLog.printErrStackTrace("momoenc", e, null);
        }
    }

    private String getKey() {
        // Save and load must build this key identically: the getKey1 part, then the getKey2 part,
        // then the getKey1 part again.
        return getKey1() + getKey2() + getKey1();
    }

    private String getKey1() {
        String key = Codec.hfdwefher();
        // Characters 2 to 5 (four characters) are used only when the native string has at least
        // seven characters; otherwise a single underscore is used.
        if (!TextUtils.isEmpty(key) && key.length() > 6) {
            return key.substring(2, 6);
        }
        return "_";
    }

    private String getKey2() {
        return Codec.getAESKey("gpuj");
    }

    private String getLHash(String localPublicKey) {
        if (StringUtils.isEmpty(localPublicKey)) {
            return "";
        }
        return StringUtils.md5(localPublicKey).substring(0, 8);
    }

    public APIKeyInfo getLocal() {
        try {
            File file = new File(EncManager.sContext.getFilesDir(), ".ck_os");
            if (file.exists()) {
                String enc_key = IOUtils.toString(new FileInputStream(file));
                enc_key = AES.getInstance().decrypt(enc_key, getKey());
                String str = new String(Base64.decode(enc_key.getBytes()));

                JSONObject json = new JSONObject(str);
                APIKeyInfo info = new APIKeyInfo();
                info.localPublicKeyHash = json.getString("_h");
                info.localPublicKey = json.getString("_p");
                info.shareSecret = json.getString("_s");
                info.serverPublicKeyVersion = json.getInt("_sv");
                info.hasChangeKey = json.getBoolean("_hc");

                // A record is accepted only if it has a hash and a key and hasChangeKey is true;
                // otherwise null is returned as if no file existed.
                if (!TextUtils.isEmpty(info.localPublicKeyHash) && !TextUtils.isEmpty(info.localPublicKey)
                        && info.hasChangeKey) {
                    APIKeyGenerator keyGenerator = new APIKeyGenerator();
                    // getAesKey returns an empty string if the secret cannot be decoded.
                    info.aesKey = keyGenerator.getAesKey(info.shareSecret);// 根据解密ss得到aeskey
                    info.LuaVersion = LuaApiUtil.getInstance().getScriptVersion();// 得到当前脚本版本
                    return info;
                }
            }
        } catch (Throwable e) {
            // Failed decryption, bad JSON and missing fields all end here and yield null.
            MDLog.printErrStackTrace("momoenc", e, null);
        }
        return null;
    }

    public void setToken(String key, String token) {
        // The cache always holds the latest value, while prefs drop the entry when the token is
        // empty.
        fallbackMap.put(key, token);
        if (!TextUtils.isEmpty(token)) {
            prefs.putValue(key, token);
        } else {
            prefs.remove(key);
        }
    }

    public String getToken(String key) {
        String token;
        if (fallbackMap.containsKey(key)) {
            token = fallbackMap.get(key);
        } else {
            // A key missing from prefs is cached as an empty string, so prefs are read at most
            // once per key until setToken changes it.
            token = prefs.get(key, "");
            fallbackMap.put(key, token);
        }

        MDLog.d("momoenc", "getToken %s", key);
        return token;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        // mapId is static, so setting it through any instance affects every instance and survives
        // clear.
        APIKeyholder.mapId = mapId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getCodeVerson() {
        return codeVersion;
    }

    public String getKeyVersion() {
        return keyVersion;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setCodeVerson(String codeVersion) {
        this.codeVersion = codeVersion;
    }

    public String generateMapId() {
        // Example: a clock ending in 042137 gives 42137, which is raised to 142137; a random value
        // of 5821 then gives "1421375821". The first part is always six digits and the random part
        // four, so the id has ten digits.
        long curr = System.currentTimeMillis();
        long ret = curr % 1000000;
        if (ret < 100000) {
            ret += 100000;
        }
        String result = ret + "";
        int random = (int) (Math.random() * 9000 + 1000);
        result += random;

        mapId = result;
        return mapId;
    }

    public String generateMapIdIfNotExists() {
        // The same map id is returned until generateMapId or setMapId replaces it.
        if (StringUtils.isEmpty(mapId)) {
            return generateMapId();
        }
        return mapId;
    }
}
