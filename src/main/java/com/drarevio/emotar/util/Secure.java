/*
 * Encrypts and decrypts strings with an AES cipher and Base64 text without padding or line wraps,
 * using either a caller key or a static key. Loading the class loads the native library and swaps
 * the static key for one returned by native code; a missing library is fatal only on the Dalvik
 * VM. When the AES cipher cannot be obtained, both directions fall back to native int-array
 * transforms serialized as bracketed number lists.
 */
package com.drarevio.emotar.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class Secure {
    static String secretKey = "DefaultSecretKey"; // length should be 16
    static{
        try {
            System.loadLibrary("encryptUtil");
            secretKey = nativeGetPlainText(16);
        } catch (UnsatisfiedLinkError err) {
            if("Dalvik".equals(System.getProperty("java.vm.name"))){
                throw err;
            }
        }
    }

    public static String encrypt(String secretKey, String plainText){
        String result = null;

        byte[] bytesKey = secretKey.getBytes(Charset.forName("UTF-8"));
        // The key's UTF-8 byte count must equal its char count, so any non-ASCII key makes the
        // method return null; a key length AES rejects fails in init, is logged, and also returns
        // null.
        if(bytesKey.length == secretKey.length() && plainText != null){
            SecretKeySpec sks = new SecretKeySpec(bytesKey, "AES");

            byte[] encrypted = null;

            try{
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, sks);

                encrypted = cipher.doFinal(plainText.getBytes(Charset.forName("UTF-8")));
                // The output has no trailing '=' and no newlines, which is the form decrypt
                // decodes.
                encrypted = Base64.encode(encrypted, Base64.NO_PADDING | Base64.NO_WRAP);
            }catch(Exception e){
                if(e instanceof NoSuchAlgorithmException ||
                        e instanceof NoSuchPaddingException){
                    encrypted = Base64.encode(doNativeEncrypt(plainText), Base64.NO_PADDING | Base64.NO_WRAP);
                }
                // This is logged even after the native fallback has succeeded.
                Timber.d(e, "String encrypt error!");
            }

            if(encrypted != null)
                result = new String(encrypted, Charset.forName("UTF-8"));
        }
        return result;
    }
    public static String encrypt(String plainText){
        return encrypt(secretKey, plainText);
    }

    public static String decrypt(String secretKey, String cipherText){
        String result = null;
        byte[] bytesKey = secretKey.getBytes(Charset.forName("UTF-8"));
        if(bytesKey.length == secretKey.length() && cipherText != null){
            SecretKeySpec sks = new SecretKeySpec(bytesKey, "AES");

            byte[] encrypted = null;

            try{
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, sks);

                encrypted = cipher.doFinal(Base64.decode(cipherText, Base64.NO_PADDING | Base64.NO_WRAP));
            }catch(Exception e){
                if(e instanceof NoSuchAlgorithmException ||
                        e instanceof NoSuchPaddingException){
                    // The fallback result is returned directly without logging, and parse errors
                    // from it propagate out of decrypt.
                    return doNativeDecrypt(Base64.decode(cipherText, Base64.NO_PADDING | Base64.NO_WRAP));
                }
                Timber.d(e, "String decrypt %s error!", cipherText);
            }

            if(encrypted != null)
                result = new String(encrypted, Charset.forName("UTF-8"));
        }
        return result;
    }
    public static String decrypt(String cipherText){
        return decrypt(secretKey, cipherText);
    }

    public static native void nativeEncrypt(int[] s);
    public static native void nativeDecrypt(int[] s);
    public static native String nativeGetPlainText(int length);

    static byte[] doNativeEncrypt(String text){
        byte[] encrypted = null;
        if(text != null && text.length() > 0){
            int[] charList = new int[text.length()];
            // Each UTF-16 char becomes one int, which native code then transforms in place.
            for(int i = 0; i < text.length(); i++) charList[i] = text.charAt(i);
            nativeEncrypt(charList);
            // Arrays.toString gives text like "[1, 2, 3]", which is encoded with the platform
            // default charset.
            encrypted = Arrays.toString(charList).getBytes();
        }
        return encrypted;
    }
    static String doNativeDecrypt(byte[] text){
        if(text != null && text.length > 0){
            // Reverses the serialized list form: the brackets are stripped, the text is split on
            // commas, and trim removes the space Arrays.toString puts after each comma.
            String[] s = new String(text, Charset.forName("UTF-8")).replaceAll("\\[", "").replaceAll("\\]", "").split(",");
            if(s != null && s.length > 0){
                int[] t = new int[s.length];
                for(int i = 0; i < s.length; i++)
                    t[i] = Integer.parseInt(s[i].trim());
                nativeDecrypt(t);

                byte[] ct = new byte[t.length];
                for(int i = 0; i < t.length; i++)
                    ct[i] = (byte)t[i];
                return new String(ct, Charset.forName("UTF-8"));
            }
        }
        return null;
    }
}
