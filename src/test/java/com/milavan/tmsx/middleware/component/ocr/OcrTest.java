/*
 * Runs the ID-card front OCR path from a Weex module call against a local HTTP server. setUp
 * starts the server on a free port, points the app at it through system properties, starts the app
 * and writes a three-byte photo into the cache dir. Each test sets `details` before calling ocr().
 * The server handler wraps `details` into its reply and records the request body and Authorization
 * header, which the test checks afterwards. tearDown clears both properties and stops the server.
 */
package com.milavan.tmsx.middleware.component.ocr;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ID-card OCR (J14) from a Weex page: the photo goes to the OCR service on this machine and the
 * read fields come back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {

    private HttpServer server;
    /**
     * The three volatile fields are written or read by the handler on the server's thread while
     * the test thread uses them.
     */
    private volatile String received;
    private volatile String authorization;
    private volatile String details;
    private String photo;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for any free port. The real port is read back from getAddress()
        // once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = AppTestSupport.read(exchange.getRequestBody());
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            JSONObject outputValue = new JSONObject();
            outputValue.put("dataType", 50);
            outputValue.put("dataValue", details);
            // `details` is read when the request arrives, so it must be set before ocr() runs. It
            // goes in as the dataValue string of an output labelled ocr_id.
            String reply = "{\"outputs\":[{\"outputLabel\":\"ocr_id\",\"outputValue\":" + outputValue.toJSONString() + "}]}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which differs from the character count once the
            // reply holds multibyte text.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The URL can only be built after start(), because the port is chosen at bind time.
        System.setProperty("ocr.idcard.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/160601/ocr/ocr_idcard.json");
        System.setProperty("securityguard.extra.ocr_app_code", "code-1");
        AppTestSupport.startApp();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // In Base64 the bytes 1, 2, 3 encode to "AQID", which the first test expects as the
            // image dataValue in the request.
            out.write(new byte[]{1, 2, 3});
        }
        photo = file.getAbsolutePath();
    }

    @After
    public void tearDown() {
        System.clearProperty("ocr.idcard.url");
        System.clearProperty("securityguard.extra.ocr_app_code");
        server.stop(0);
    }

    @Test
    public void frontOfTheCardIsReadForThePage() throws Exception {
        details = "{\"address\":\"上海市\",\"config_str\":\"{\\\"side\\\":\\\"face\\\"}\",\"face_rect\":{\"angle\":-90,"
                + "\"center\":{\"x\":952,\"y\":325.5},\"size\":{\"height\":181,\"width\":164}},\"name\":\"张三\","
                + "\"nationality\":\"汉\",\"num\":\"310101199001011234\",\"sex\":\"男\",\"birth\":\"19900101\",\"success\":true}";
        JSONObject answer = ocr();

        assertTrue(answer.getBooleanValue("success"));
        JSONObject face = answer.getJSONObject("data").getJSONObject("faceResult");
        assertEquals("张三", face.getString("mName"));
        assertEquals("310101199001011234", face.getString("mNum"));
        // The app code from the system property arrives with an "APPCODE " prefix.
        assertEquals("APPCODE code-1", authorization);
        JSONObject input = JSON.parseObject(received).getJSONArray("inputs").getJSONObject(0);
        assertEquals("AQID", input.getJSONObject("image").getString("dataValue"));
        // The configure input carries the card side as a JSON string, here the face side.
        assertEquals("{\"side\":\"face\"}", input.getJSONObject("configure").getString("dataValue"));
    }

    @Test
    public void aCardTheServiceCannotReadFails() throws Exception {
        details = "{\"address\":\"\",\"config_str\":\"{\\\"side\\\":\\\"face\\\"}\",\"face_rect\":{\"angle\":0,"
                + "\"center\":{\"x\":0,\"y\":0},\"size\":{\"height\":0,\"width\":0}},\"name\":\"\","
                + "\"nationality\":\"\",\"num\":\"\",\"sex\":\"\",\"birth\":\"\",\"success\":false}";
        JSONObject answer = ocr();
        assertFalse(answer.getBooleanValue("success"));
        // When `details` has success false, the page gets a failure with a fixed message instead
        // of the read fields.
        assertEquals("识别失败", answer.getString("message"));
    }

    private JSONObject ocr() throws Exception {
        // A plain Activity hosts the module call. callModule returns the values delivered to
        // callback "cb".
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = AppTestSupport.callModule(page, "YOcrUtils", "ocrIdCardFace",
                JSON.toJSONString(new Object[]{photo, "cb"}));
        assertEquals(1, results.size());
        // JSON.toJSON turns the delivered result into a JSONObject so its fields can be read by
        // name.
        return (JSONObject) JSON.toJSON(results.get(0));
    }
}
