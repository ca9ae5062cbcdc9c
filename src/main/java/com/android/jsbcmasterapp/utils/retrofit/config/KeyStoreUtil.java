/*
 * Builds an in-memory PKCS12 key store, using the BC provider, that holds one X.509 certificate
 * read from the app's assets under the alias "trust". Any failure while reading, parsing or
 * storing prints the stack trace and returns null, so callers must handle a null key store.
 */
package com.android.jsbcmasterapp.utils.retrofit.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class KeyStoreUtil {
    public static KeyStore getKeyStore(Context context){
        AssetManager assetManager=context.getAssets();
        InputStream inputStream=null;
        KeyStore keyStore=null;
        try {
            inputStream=assetManager.open("hps.cer");
            CertificateFactory certificateFactory=CertificateFactory.getInstance("X.509");
            Certificate certificate=certificateFactory.generateCertificate(inputStream);
            keyStore=KeyStore.getInstance("PKCS12","BC");
            // load(null, null) initializes an empty store; setCertificateEntry throws
            // KeyStoreException on a store that was never loaded.
            keyStore.load(null,null);
            keyStore.setCertificateEntry("trust",certificate);
        }catch (Exception e){
            e.printStackTrace();
            keyStore=null;
        }finally {
            try {
                inputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return keyStore;
    }
}
