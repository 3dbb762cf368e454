/*
 * Checks that kisa's sencrypt gives text different from its input and that sdecrypt turns it back
 * into the same Korean JSON, and that input which is not ciphertext decrypts to an empty string.
 */
package com.dalridor.smu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class KisaTest {

    @Test
    public void roundTripKeepsKoreanText() throws Exception {
        kisa k = new kisa();
        String json = "{\"USER_NM\":\"김교수\",\"DEPT_NM\":\"컴퓨터공학과\"}";
        String cipher = k.sencrypt(json);
        assertNotEquals(json, cipher);
        assertEquals(json, k.sdecrypt(cipher));
    }

    @Test
    public void decryptOfTextThatIsNotCiphertextGivesEmpty() throws Exception {
        kisa k = new kisa();
        assertEquals("", k.sdecrypt("<html>Not Found</html>"));
        // Valid Base64 that is not a kisa ciphertext must still give an empty string rather than
        // an exception.
        assertEquals("", k.sdecrypt("QUJDREVGRw=="));
        assertEquals("", k.sdecryptutf(""));
    }
}
