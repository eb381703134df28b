// Stands in for the app's backend (GUIDE section 3): API calls are POSTs of protobuf bodies answered with a
// ResponseProto.Response; GETs serve the pages, images and files the answers link to.
package server;

import com.ralreza.prototype.data.proto.ResponseProto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final State state = new State();
    private Api api;

    private Server(HttpServer http) {
        this.http = http;
    }

    public static Server start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Server server = new Server(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        server.api = new Api(server.state, server.baseUrl());
        server.http.createContext("/", server::handle);
        server.http.setExecutor(server.pool);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8370).baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
                : path.endsWith(".js") ? "application/javascript" : "text/html; charset=utf-8";
        byte[] out;
        int status = 200;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                String uid = ex.getRequestHeaders().getFirst("uid");
                ResponseProto.Response r = api.call(path, ex.getRequestBody().readAllBytes(),
                        uid == null ? 0 : Long.parseLong(uid));
                out = r == null ? null : r.toByteArray();
                type = "application/x-protobuf";
            } else {
                out = api.get(path, ex.getRequestURI().getQuery());
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new byte[0];
            status = 500;
        }
        if (out == null) {
            out = new byte[0];
            status = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = ex.getResponseBody()) {
            body.write(out);
        }
    }
}
