/*
 * Checks how JsonResponseParser reads the {code, msg, data} reply. The code is read whether it is
 * a number or a string, "0" counts as success, and parse maps a data object onto a class. Anything
 * else yields null, or a code of "-1" for a reply that is not JSON. A code of "999" carries the
 * real reply encrypted with DesCipher in "response", and the parser reads code and msg from the
 * decrypted reply.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnelix.phone.android.yaodian.pubblico.entity.ServicePhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.teltanex.bisdk.util.DesCipher;

/**
 * The reply envelope {code, msg, data} that every screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonResponseParserTest {

    @Test
    public void codeZeroIsSuccessAndItsDataObjectIsParsed() {
        String reply = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"servicePhone\":\"400-800-1234\"}}";

        // The numeric code 0 reads back as the string "0", the same as a string code would.
        assertEquals("0", JsonResponseParser.getCode(reply));
        assertTrue(JsonResponseParser.isOk(reply));
        assertTrue(JsonResponseParser.isSuccess(reply));
        assertEquals("ok", JsonResponseParser.getMsg(reply));
        assertEquals("400-800-1234", JsonResponseParser.parse(reply, ServicePhone.class).servicePhone);
    }

    @Test
    public void otherCodesBrokenRepliesAndDataThatIsNoObject() {
        String noData = "{\"code\":\"7\",\"msg\":\"暂无数据\"}";
        assertEquals("7", JsonResponseParser.getCode(noData));
        assertFalse(JsonResponseParser.isOk(noData));
        // Without a data field, parse returns null.
        assertNull(JsonResponseParser.parse(noData, ServicePhone.class));

        // data that is an array rather than an object also gives null.
        assertNull(JsonResponseParser.parse("{\"code\":\"0\",\"data\":[1,2]}", ServicePhone.class));
        // A reply that is not JSON gets code "-1", and JSON without a code is not valid.
        assertEquals("-1", JsonResponseParser.getCode("<html>502</html>"));
        assertFalse(JsonResponseParser.isValid("{\"msg\":\"no code\"}"));
    }

    @Test
    public void code999CarriesTheRealReplyEncryptedInResponse() {
        String inner = "{\"code\":\"4\",\"msg\":\"账号已冻结\",\"data\":{}}";
        String reply = "{\"code\":\"999\",\"response\":\"" + DesCipher.encrypt(inner) + "\"}";

        // Code and message come from the decrypted inner reply, and its code "4" makes isSuccess
        // false.
        assertEquals("4", JsonResponseParser.getCode(reply));
        assertEquals("账号已冻结", JsonResponseParser.getMsg(reply));
        assertFalse(JsonResponseParser.isSuccess(reply));
    }
}
