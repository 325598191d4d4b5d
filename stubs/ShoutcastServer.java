/*
 * Stand-in for a Shoutcast internet radio server, for trying and testing BlockParty on a machine
 * with no network. It listens on loopback and sends the MP3 files it is given one after another,
 * in a loop, paced at a byte rate, with Shoutcast metadata blocks when the client asks for them.
 *
 * Run: java stubs/ShoutcastServer.java PORT [--rate=BYTES_PER_SECOND] file.mp3 ...
 * then give a station the URL http://localhost:PORT/
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShoutcastServer implements Runnable {

    /** Audio bytes between two metadata blocks. */
    static final int META_INTERVAL = 8192;

    private final ServerSocket serverSocket;
    private final int byteRate;
    private final List<byte[]> audio = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int rate = 16000;
        List<File> files = new ArrayList<>();
        for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
            if (arg.startsWith("--rate=")) {
                rate = Integer.parseInt(arg.substring(7));
            } else {
                files.add(new File(arg));
            }
        }
        ShoutcastServer server = new ShoutcastServer(Integer.parseInt(args[0]), rate, files.toArray(new File[0]));
        System.out.println("Shoutcast stand-in on http://localhost:" + server.getPort() + "/");
        server.run();
    }

    /**
     * Reads the files and binds to the port on loopback (0 picks a free port).
     */
    public ShoutcastServer(int port, int byteRate, File... files) throws IOException {
        this.byteRate = byteRate;
        for (File file : files) {
            byte[] data = Files.readAllBytes(file.toPath());
            String title = file.getName();
            int start = 0;
            int end = data.length;
            // An ID3v2 tag at the start gives the title; it and an ID3v1 tag at the end are not audio.
            if (end > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
                start = 10 + syncsafe(data, 6);
                String tagTitle = id3Title(data, data[3], start);
                if (tagTitle != null && !tagTitle.isEmpty()) {
                    title = tagTitle;
                }
            }
            if (end - start > 128 && data[end - 128] == 'T' && data[end - 127] == 'A' && data[end - 126] == 'G') {
                end -= 128;
            }
            audio.add(Arrays.copyOfRange(data, start, end));
            titles.add(title);
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    private static int syncsafe(byte[] b, int at) {
        return (b[at] & 0x7f) << 21 | (b[at + 1] & 0x7f) << 14 | (b[at + 2] & 0x7f) << 7 | (b[at + 3] & 0x7f);
    }

    /** Returns the text of the TIT2 frame of an ID3v2.3 or 2.4 tag, or null. */
    private static String id3Title(byte[] b, int version, int tagEnd) {
        int at = 10;
        while (at + 10 < tagEnd && b[at] != 0) {
            String id = new String(b, at, 4, StandardCharsets.ISO_8859_1);
            int size = version == 4 ? syncsafe(b, at + 4)
                    : (b[at + 4] & 0xff) << 24 | (b[at + 5] & 0xff) << 16 | (b[at + 6] & 0xff) << 8 | (b[at + 7] & 0xff);
            if (id.equals("TIT2") && size > 1) {
                byte[] text = Arrays.copyOfRange(b, at + 11, at + 10 + size);
                switch (b[at + 10]) {
                case 1: return new String(text, StandardCharsets.UTF_16).replace("\0", "");
                case 2: return new String(text, StandardCharsets.UTF_16BE).replace("\0", "");
                case 3: return new String(text, StandardCharsets.UTF_8).replace("\0", "");
                default: return new String(text, StandardCharsets.ISO_8859_1).replace("\0", "");
                }
            }
            at += 10 + size;
        }
        return null;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Accepts clients in a thread of its own. */
    public void start() {
        Thread thread = new Thread(this, "ShoutcastServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops accepting and drops every client. */
    public synchronized void close() throws IOException {
        serverSocket.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    /** Accepts clients until closed, each served by a thread of its own. */
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                synchronized (this) {
                    clients.add(client);
                }
                new Thread(() -> serve(client), "ShoutcastClient").start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            boolean metaData = false;
            String line;
            while ((line = request.readLine()) != null && !line.isEmpty()) {
                metaData |= line.toLowerCase().replace(" ", "").equals("icy-metadata:1");
            }
            OutputStream out = socket.getOutputStream();
            StringBuilder header = new StringBuilder("ICY 200 OK\r\n")
                    .append("icy-name: BlockParty stand-in server\r\n")
                    .append("icy-genre: Test\r\n")
                    .append("icy-br: ").append(byteRate * 8 / 1000).append("\r\n");
            if (metaData) {
                header.append("icy-metaint: ").append(META_INTERVAL).append("\r\n");
            }
            out.write(header.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));

            long started = System.currentTimeMillis();
            long sent = 0;
            int untilMeta = META_INTERVAL;
            String lastTitle = null;
            for (int file = 0; ; file = (file + 1) % audio.size()) {
                byte[] data = audio.get(file);
                for (int at = 0; at < data.length; ) {
                    int count = Math.min(data.length - at, Math.min(1024, metaData ? untilMeta : 1024));
                    out.write(data, at, count);
                    at += count;
                    sent += count;
                    untilMeta -= count;
                    if (metaData && untilMeta == 0) {
                        String title = titles.get(file);
                        out.write(metaBlock(title.equals(lastTitle) ? null : title));
                        lastTitle = title;
                        untilMeta = META_INTERVAL;
                    }
                    long due = started + sent * 1000 / byteRate;
                    long wait = due - System.currentTimeMillis();
                    if (wait > 0) {
                        Thread.sleep(wait);
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // client gone or server closed
        }
    }

    /** A metadata block: its length in 16-byte units, then StreamTitle='...'; padded with NULs. */
    static byte[] metaBlock(String title) {
        if (title == null) {
            return new byte[1];
        }
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int units = (text.length + 15) / 16;
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }
}
