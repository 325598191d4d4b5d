package com.zenmevan.radioclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenmevan.blockparty.Station;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import stubs.ShoutcastServer;

class ShoutcastInputStreamTest {

    private final ShoutcastInputStream stream = new ShoutcastInputStream(null);

    private final Vector<Properties> received = new Vector<Properties>();

    private static InputStream bytes(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    void headerParseTellsSuccessFromFailure() throws Exception {
        Properties tags = new Properties();
        assertEquals(200, stream.parseStreamHeader(bytes("ICY 200 OK\r\nicy-name: Jazz\r\nicy-metaint: 8192\r\n\r\naudio"), tags));
        assertEquals("Jazz", tags.getProperty("icy-name"));
        assertEquals("8192", tags.getProperty("icy-metaint"));
        assertEquals(200, stream.parseStreamHeader(bytes("HTTP/1.0 200 OK\nContent-Type: audio/mpeg\n\n"), new Properties()));
        int found = stream.parseStreamHeader(bytes("HTTP/1.1 302 Found\r\nLocation: http://x/\r\n\r\n"), new Properties());
        assertEquals(302, found);
        assertFalse(stream.isSuccessfulCode(found));

        InputStream loneCr = bytes("ICY 200 OK\ricy-name: Jazz\ricy-metaint: 8192\r\raudio");
        Properties crTags = new Properties();
        assertEquals(200, stream.parseStreamHeader(loneCr, crTags));
        assertEquals("Jazz", crTags.getProperty("icy-name"));
        assertEquals("8192", crTags.getProperty("icy-metaint"));
        assertEquals('a', loneCr.read());
    }

    @Test
    void theConnectionOfAUrlThatAnswersAnErrorIsClosed() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            Station station = new Station();
            station.getUrls().add("http://localhost:" + server.getLocalPort() + "/");
            ShoutcastInputStream radio = new ShoutcastInputStream(station);
            Thread reader = new Thread(() -> {
                try {
                    radio.read();
                } catch (IOException e) {
                    // the test only watches the connection
                }
            });
            reader.setDaemon(true);
            reader.start();
            try (Socket client = server.accept()) {
                client.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.setSoTimeout(5000);
                InputStream request = client.getInputStream();
                // The request is read to its end, which comes only when the client closes.
                while (request.read() != -1) {
                }
            } finally {
                radio.disconnect();
            }
        }
    }

    /** Reads everything through fillBuffer, as the radio stream does, with metadata every 4 bytes. */
    private String readAudio(String raw) throws Exception {
        Properties header = new Properties();
        header.put("icy-metaint", "4");
        stream.handleHeaderTags(header);
        stream.addMetaDataListener(received::add);
        InputStream in = bytes(raw);
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        byte[] buf = new byte[100];
        int n;
        while ((n = stream.fillBuffer(in, buf, 0, buf.length)) > 0) {
            audio.write(buf, 0, n);
        }
        return audio.toString(StandardCharsets.ISO_8859_1);
    }

    @Test
    void metaDataIsDeliveredBetweenAudioBytes() throws Exception {
        String block = "StreamTitle='Song';\0\0\0\0\0\0\0\0\0\0\0\0\0";
        assertEquals("abcdefgh", readAudio("abcd\u0002" + block + "efgh\u0000"));
        assertEquals(1, received.size());
        assertEquals("Song", received.get(0).getProperty("StreamTitle"));
    }

    @Test
    void filterSuppressesMatchingTitle() throws Exception {
        stream.getMetaDataFilters().add("Ad.*");
        String block = "StreamTitle='Ad break';\0\0\0\0\0\0\0\0\0";
        assertEquals("abcdefgh", readAudio("abcd\u0002" + block + "efgh\u0000"));
        assertEquals(0, received.size());
    }

    @Test
    void secondUrlIsUsedWhenTheFirstRefuses() throws Exception {
        int refusingPort;
        try (ServerSocket closed = new ServerSocket(0)) {
            refusingPort = closed.getLocalPort();
        }
        ShoutcastServer server = new ShoutcastServer(0, 16000, new File(getClass().getResource("/tone-a.mp3").toURI()));
        server.start();
        try {
            Station station = new Station();
            station.getUrls().add("http://localhost:" + refusingPort + "/");
            station.getUrls().add("http://localhost:" + server.getPort() + "/");
            ShoutcastInputStream radio = new ShoutcastInputStream(station);
            radio.addMetaDataListener(received::add);
            byte[] buf = new byte[20000];
            int total = 0;
            while (received.isEmpty()) {
                total += radio.read(buf);
            }
            assertTrue(radio.isConnected());
            assertTrue(total >= 8192);
            assertEquals("Tone A", received.get(0).getProperty("StreamTitle"));
            radio.disconnect();
        } finally {
            server.close();
        }
    }
}
