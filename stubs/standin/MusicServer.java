/*
 * Stand-in for the music server: a loopback HTTP server over one folder, which holds the two
 * track lists (work_music.txt and rest_music.txt, one file name a line) and the track files under
 * tracks/. The app's URLs are https on the server's two hosts; the server maps those hosts to
 * itself, so the URLs in the code stay as they are. The start and the tests set it going.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class MusicServer {
    private static final List<String> HOSTS = Arrays.asList("music.example", "music-host.example");
    // System properties, because each Robolectric sandbox loads this class anew while the
    // stream handler factory is set once for the whole JVM
    private static final String PORT = "standin.music.port";
    private static final String MAPPED = "standin.music.mapped";

    private final HttpServer server;

    public MusicServer(final File folder) throws IOException {
        final String root = folder.getCanonicalPath() + File.separator;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (!file.isFile() || !file.getCanonicalPath().startsWith(root)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(PORT, Integer.toString(server.getAddress().getPort()));
        mapHosts();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * https URLs on the server's hosts open as http on the loopback port; other hosts are unknown.
     */
    private static synchronized void mapHosts() {
        if (System.getProperty(MAPPED) != null) return;
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!HOSTS.contains(url.getHost())) throw new UnknownHostException(url.getHost());
                String loopback = InetAddress.getLoopbackAddress().getHostAddress();
                int port = Integer.parseInt(System.getProperty(PORT));
                return new URL("http", loopback, port, url.getFile()).openConnection();
            }
        });
        System.setProperty(MAPPED, "true");
    }
}
