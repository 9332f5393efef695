/*
 * Produces the client side of one key exchange. init reads the server public key and its version
 * from LuaApiUtil, then a native Coded call fills a 24-byte shared secret and a local public key;
 * both are stored Base64-encoded. getLHash gives a short identifier for the local key, and
 * getAesKey turns a Base64 shared secret into an AES key string through LuaApiUtil.
 */
package com.talvetra.momoenc;

import com.talvetra.mmutil.Base64;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.mmutil.log.Log4Android;
import com.talvetra.momo.util.jni.Coded;
import com.talvetra.momoenc.util.LuaApiUtil;

/**
 * 加密的时候，一些key的生成类，需要使用java层和jni的
 */
public class APIKeyGenerator {

    private final int SHARED_SECRET_LENGTH = 24;
    private int serverPublicKeyVersion;
    private String sharedSecret;
    private String localPublicKey = null;

    /**
     * 加密调用init方法，解密就不需要了
     */
    public void init() {
        serverPublicKeyVersion = LuaApiUtil.getInstance().getServerPkVersion();

        byte[] shareSecretBytes = new byte[SHARED_SECRET_LENGTH];
        // The buffer for the local public key is sized by the native library rather than by a
        // fixed length.
        byte[] lpkBytes = new byte[Coded.getInstance().computeOutputLength(0, 6)];

        byte[] serverPk = LuaApiUtil.getInstance().getServerPk();
        Coded.getInstance().clientSecretGen(shareSecretBytes, serverPk, serverPk.length, lpkBytes);

        // If encoding throws, the fields stay null, and getLHash then returns an empty string.
        try {
            sharedSecret = Base64.encode(shareSecretBytes);
            localPublicKey = Base64.encode(lpkBytes);
        } catch (Exception e) {
            Log4Android.getInstance().e(e);
        }
    }

    /**
     * 根据base64后的shared secret得到aes key，失败时返回空串
     *
     * @param sharedSecret
     */
    public String getAesKey(String sharedSecret) {
        try {
            byte[] bytes = Base64.decode(sharedSecret.getBytes());
            if (bytes != null && bytes.length > 0) {
                // The secret is decoded and re-encoded before use; a decode failure or an empty
                // result leads to the empty-string return below.
                String base64Secret = Base64.encode(bytes);
                String aesKey = LuaApiUtil.getInstance().encrypt(base64Secret);
                Log4Android.getInstance().d("@@@@@@@@@@@@ APIKeyGenerator getAesKey");
                return aesKey;
            }
        } catch (Exception e) {
        }

        return "";
    }

    public String getLPublicKey() {
        return localPublicKey;
    }

    public int getServerPublicKeyVersion() {
        return serverPublicKeyVersion;
    }

    public String getLHash() {
        if (StringUtils.isEmpty(localPublicKey)) {
            return "";
        }
        // Eight-character prefix of the MD5 text; APIKeyholder computes the same value to index
        // saved key info.
        return StringUtils.md5(localPublicKey).substring(0, 8);
    }

    /**
     * 取得 base64后的shared secret
     *
     * @return
     */
    public String getSharedSecret() {
        return sharedSecret;
    }
}
