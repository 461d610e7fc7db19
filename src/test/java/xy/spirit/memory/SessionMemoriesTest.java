/*
 * Runs SessionMemories against a Tyrus WebSocket server on a free loopback port. ChatEndpoint
 * saves each opened session under the id in its path, then releases a semaphore. Receiver collects
 * the texts and close reasons a client gets, and connect waits on the semaphore so the session is
 * saved before a test uses it. The tests check message and info delivery and the tip each message
 * carries. They also check that a second session for one id closes the first with code 4200, and
 * the close codes Reason gives.
 */
package xy.spirit.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.websocket.ClientEndpoint;
import javax.websocket.CloseReason;
import javax.websocket.OnClose;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.PathParam;
import javax.websocket.server.ServerEndpoint;

import org.glassfish.tyrus.client.ClientManager;
import org.glassfish.tyrus.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import xy.spirit.bean.Chat;
import xy.spirit.bean.Info;
import xy.spirit.bean.Message;
import xy.spirit.bean.Reason;
import xy.spirit.exception.WebSocketInitialException;

/**
 * SessionMemories inside a real WebSocket container (Tyrus on loopback).
 */
public class SessionMemoriesTest {

    @ServerEndpoint("/chat/{id}")
    public static class ChatEndpoint {
        /**
         * Static because the container creates the endpoint instances; one permit is released per
         * opened session.
         */
        static final Semaphore saved = new Semaphore(0);

        @OnOpen
        public void open(Session session, @PathParam("id") String id) throws Exception {
            SessionMemories.constructor().saveSession(session, id);
            saved.release();
        }
    }

    @ClientEndpoint
    public static class Receiver {
        /**
         * Filled on the container's callback thread and read on the test thread, hence blocking
         * queues.
         */
        final BlockingQueue<String> texts = new LinkedBlockingQueue<>();
        final BlockingQueue<CloseReason> closes = new LinkedBlockingQueue<>();

        @OnMessage
        public void text(String text) {
            texts.add(text);
        }

        @OnClose
        public void close(CloseReason reason) {
            closes.add(reason);
        }

        String next() throws InterruptedException {
            // A five-second poll makes a message that never arrives fail the test instead of
            // hanging it.
            String text = texts.poll(5, TimeUnit.SECONDS);
            assertNotNull("no message reached the socket", text);
            return text;
        }
    }

    private static Server server;
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 makes the system pick a free port; the socket is closed again so the server can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Serves ChatEndpoint at /chat/{id} on loopback under the root context path.
        server = new Server("127.0.0.1", port, "/", null, ChatEndpoint.class);
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static Receiver connect(String id) throws Exception {
        Receiver receiver = new Receiver();
        ClientManager.createClient().connectToServer(receiver, URI.create("ws://127.0.0.1:" + port + "/chat/" + id));
        // the server may call @OnOpen after the client's handshake has returned
        assertTrue(ChatEndpoint.saved.tryAcquire(5, TimeUnit.SECONDS));
        return receiver;
    }

    @Test
    public void messagesAndInfosReachTheReceiversSocket() throws Exception {
        SessionMemories memories = SessionMemories.constructor();
        Receiver alice = connect("alice");
        Receiver bob = connect("bob");
        Message message = new Message("alice", "bob", "hi", 0);

        // With no certificate saved, sendMessage returns false, yet bob still receives the chat,
        // with tip 1.
        assertFalse(memories.sendMessage("alice", "bob", new Chat(message)));
        assertEquals("{\"tip\":1,\"message\":" + message + "}", bob.next());

        // After saving this certificate, the same send returns true and arrives with tip 0;
        // removing it brings back false and tip 1.
        memories.saveCertificate("bob", "alice");
        assertTrue(memories.sendMessage("alice", "bob", new Chat(message)));
        assertEquals("{\"tip\":0,\"message\":" + message + "}", bob.next());
        memories.removeCertificate("bob");
        assertFalse(memories.sendMessage("alice", "bob", new Chat(message)));
        assertEquals(1, JSONUtil.parseObj(bob.next()).getInt("tip").intValue());

        // A receiver with no saved session gives false.
        assertFalse(memories.sendMessage("bob", "nobody", new Chat(message)));

        // The info reaches alice's socket as JSON with the keys type and content.
        memories.sendInfoToChat("alice", new Info(3, "bob joined"));
        JSONObject info = JSONUtil.parseObj(alice.next());
        assertEquals(3, info.getInt("type").intValue());
        assertEquals("bob joined", info.getStr("content"));

        // Once bob's session is removed, sending to bob gives false again.
        memories.removeSession("bob");
        assertFalse(memories.sendMessage("alice", "bob", new Chat(message)));
    }

    @Test
    public void aSecondSessionForOneIdClosesTheFirst() throws Exception {
        Receiver first = connect("carol");
        Receiver second = connect("carol");
        // Saving the second session for carol closes the first, whose close reason must carry code
        // 4200.
        CloseReason closed = first.closes.poll(5, TimeUnit.SECONDS);
        assertNotNull("the first session stayed open", closed);
        assertEquals(4200, closed.getCloseCode().getCode());

        // Infos for carol now reach the newer session.
        SessionMemories.constructor().sendInfoToChat("carol", new Info(1, "still here"));
        assertEquals("still here", JSONUtil.parseObj(second.next()).getStr("content"));
    }

    @Test
    public void closeReasonCodes() {
        // Reason.closeReason gives 4500 for WebSocketInitialException and 4600 for another
        // exception, here IllegalStateException.
        assertEquals(4500, Reason.closeReason(new WebSocketInitialException()).getCloseCode().getCode());
        assertEquals(4600, Reason.closeReason(new IllegalStateException()).getCloseCode().getCode());
    }
}
