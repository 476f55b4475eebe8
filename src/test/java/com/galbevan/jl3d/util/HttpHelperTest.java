package com.galbevan.jl3d.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;

public class HttpHelperTest {

    @Test
    public void requestTextReadsOkAnswersAndRejectsOthers() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/text", exchange -> {
            byte[] body = "line one\nline two\n".getBytes("utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("line oneline two", HttpHelper.getInstance().requestText(base + "/text"));
            try {
                HttpHelper.getInstance().requestText(base + "/missing");
                fail("a 404 answer must throw");
            } catch (Exception e) {
                assertEquals("HTTP request is not success,Request code is 404", e.getMessage());
            }
        } finally {
            server.stop(0);
        }
    }
}
