/*
 * Loads one X.509 certificate from the asset "hps" into a new, empty PKCS12 key store from the
 * "BC" provider under the alias "trust". Any exception is printed and null is returned instead of
 * a store.
 */
package com.aspsine.multithreaddownload.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class KeyStoreUtil {
    public static KeyStore getKeyStore(Context context) {
        InputStream is = null;
        try {
            AssetManager as = context.getAssets();
            is = as.open("hps");
            CertificateFactory cf = null;

            cf = CertificateFactory.getInstance("X.509");

            Certificate ca;

            ca = cf.generateCertificate(is);

            String keyStoreType = "PKCS12";
            KeyStore keyStore = KeyStore.getInstance(keyStoreType, "BC");
            // Loading with null stream and password creates an empty store; entries cannot be set
            // until the store is loaded.
            keyStore.load(null, null);

            keyStore.setCertificateEntry("trust", ca);

            return keyStore;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
