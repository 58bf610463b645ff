package org.apache.nutch.search.unl;

import java.net.Socket;

class ServerNotification {

    /**
     * Opens and closes a socket to localhost:8080 on every pass, stopping only when a connection
     * attempt throws.
     */
    public static void ListenServerConnection() {
        try {
            System.out.println("Server connection start listening...");
            while (true) {
                System.out.println("listening...");
                Socket sck = new Socket("localhost", 8080);
                sck.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
