package com.ixnerel.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in server: it plays, on this machine, the SID camera device (/sid/), the movie service
 * (/movie/) and the activation server (/activation/, /angle/), which can't be had here.
 * Its port is the system property "stub.port" (default 18080), matching Constants.BASE_URL.
 * Run alone: java -cp target/test-classes com.ixnerel.stubs.StubServer
 */
public class StubServer {

    private static HttpServer server;

    /** Starts the server once for this process; later calls keep the running one. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = Integer.getInteger("stub.port", 18080);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sid/", new SidCameraStub());
        server.createContext("/movie/", new MovieServiceStub());
        ActivationStub activation = new ActivationStub();
        server.createContext("/activation/", activation);
        server.createContext("/angle/", activation);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on port " + server.getAddress().getPort());
    }
}
