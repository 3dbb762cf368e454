/*
 * Encrypts and decrypts text with the SEED cipher in CBC mode with PKCS7 padding through Bouncy
 * Castle, using one fixed key and IV, and carries the ciphertext as Base64. sencrypt encodes the
 * text as EUC-KR first; sdecrypt and sdecryptutf read the plaintext back as EUC-KR or UTF-8.
 * Cipher and Base64 failures give an empty string, while an unsupported charset is thrown.
 */
package com.dalridor.smu_abookn;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/*서버와 주고받는 글을 SEED(CBC, PKCS7)로 암호화하고 Base64 글로 바꾼다*/

public class kisa {

    /**
     * Sixteen bytes, the 128-bit key length SEED takes.
     */
    private static final byte[] KEY = {
            0x01, 0x72, 0x0C, 0x56, 0x66, (byte) 0xc7, (byte) 0xc5, (byte) 0x96,
            (byte) 0xc2, (byte) 0xcb, 0x05, (byte) 0xEF, 0x6F, (byte) 0xfc, 0x20, 0x11};
    private static final byte[] IV = {
            0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07,
            0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f};

    private static byte[] seed(boolean encrypt, byte[] in) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(KEY), IV));
        // getOutputSize is only an upper bound, so n trims the copy: decrypting 16 bytes that hold
        // 5 bytes of text plus padding returns 5.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        n += cipher.doFinal(out, n);
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    public String sencrypt(String plain) throws UnsupportedEncodingException {
        try {
            return Base64.getEncoder().encodeToString(seed(true, plain.getBytes("EUC-KR")));
        } catch (UnsupportedEncodingException e) {
            // Rethrown, so a charset problem is not turned into "" the way a cipher failure is.
            throw e;
        } catch (Exception e) {
            return "";
        }
    }

    public String sdecrypt(String cipher) throws UnsupportedEncodingException {
        return decrypt(cipher, "EUC-KR");
    }

    public String sdecryptutf(String cipher) throws UnsupportedEncodingException {
        return decrypt(cipher, "UTF-8");
    }

    private String decrypt(String cipher, String charset) throws UnsupportedEncodingException {
        byte[] plain;
        try {
            // The MIME decoder skips line breaks; a null, malformed or wrongly padded input falls
            // into the catch and returns "".
            plain = seed(false, Base64.getMimeDecoder().decode(cipher.trim()));
        } catch (Exception e) {
            return "";
        }
        return new String(plain, charset);
    }
}
