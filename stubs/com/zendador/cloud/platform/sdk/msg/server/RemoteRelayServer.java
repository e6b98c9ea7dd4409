/* Stand-in for the remote-assistance message server (the host that MinaClientManager/RemoteManager talk to): a small relay on localhost that logs technician and expert clients in and passes messages between them. */
package com.zendador.cloud.platform.sdk.msg.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One JSON message a line (the fields of RemoteMessage). Rules:
 * <ul>
 * <li>A message without "to" is for the server. loginController.login binds the session to
 * args[0].clientId (args[0] is the LoginInfoMsg JSON; its clientType "Expert" marks an expert,
 * anything else a technician). A login that carries a password is checked against the known
 * accounts (tech01 / tech01pass, expert01 / expert01pass): an unknown user gets 1001
 * (LOGIN_USERNAME_NOT_EXIST), a wrong password 1002 (LOGIN_PASSWORD_INVALID). A client id
 * already online is refused with 1004 (LOGIN_REPEATED)
 * unless args[0].kick is true, which closes the older session. loginController.logout unbinds.
 * Answers carry a ResponseMsg {code, message}; code 0 is success.</li>
 * <li>A message with "to" is passed to that client with "from" set to the sender's id. When the
 * receiver is offline, a sender waiting for an answer (needCallback) gets 2001
 * (ASSISTANT_EXPERT_OFFLINE), or 2027 (ASSISTANT_TECHNICIAN_OFFLINE) when the sender is an
 * expert. A client that has not logged in gets 1006 (LOGIN_INVALID).</li>
 * <li>Clients that exchanged messages are partners. When one leaves, each partner online gets
 * assistantController.updateStatus with an UpdateStatusMsg {status, userName, message}: status
 * 2014 (TASK_STATUS_MECHANIC_DISCONNECTED) for a technician, 2013
 * (TASK_STATUS_HOST_DISCONNECTED) for an expert.</li>
 * <li>userController.online (args[0] {clientId}), the platform stand-in's question: 0 with the
 * number of the client's partners as message while that client is logged in, else 2001.</li>
 * </ul>
 * Start by hand with {@code java ... RemoteRelayServer [port]} (default 9123).
 */
public class RemoteRelayServer {

    public static final int DEFAULT_PORT = 9123;

    static final int SUCCESS = 0;
    static final int LOGIN_USERNAME_NOT_EXIST = 1001;
    static final int LOGIN_PASSWORD_INVALID = 1002;
    static final int LOGIN_REPEATED = 1004;
    static final int LOGIN_INVALID = 1006;
    static final int UNKNOWN = -1001;
    static final int ASSISTANT_EXPERT_OFFLINE = 2001;
    static final int ASSISTANT_TECHNICIAN_OFFLINE = 2027;
    static final int TASK_STATUS_HOST_DISCONNECTED = 2013;
    static final int TASK_STATUS_MECHANIC_DISCONNECTED = 2014;

    private static final String CLIENT_ID = "clientId";
    private static final String EXPERT = "expert";
    private static final String PARTNERS = "partners";

    private final int requestedPort;
    private final Map<String, IoSession> clients = new ConcurrentHashMap<>();
    /** User name to password. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private NioSocketAcceptor acceptor;

    /**
     * @param port the port to listen on; 0 picks a free one (see {@link #getPort()})
     */
    public RemoteRelayServer(int port) {
        this.requestedPort = port;
        accounts.put("tech01", "tech01pass");
        accounts.put("expert01", "expert01pass");
    }

    public synchronized void start() throws IOException {
        if (acceptor != null) {
            return;
        }
        TextLineCodecFactory codecFactory = new TextLineCodecFactory(StandardCharsets.UTF_8,
                LineDelimiter.UNIX, LineDelimiter.AUTO);
        codecFactory.setDecoderMaxLineLength(8 * 1024 * 1024);
        codecFactory.setEncoderMaxLineLength(8 * 1024 * 1024);
        NioSocketAcceptor nioAcceptor = new NioSocketAcceptor();
        nioAcceptor.setReuseAddress(true);
        nioAcceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codecFactory));
        nioAcceptor.setHandler(new RelayHandler());
        nioAcceptor.bind(new InetSocketAddress("localhost", requestedPort));
        acceptor = nioAcceptor;
    }

    /**
     * Closes every session and stops listening.
     */
    public synchronized void stop() {
        if (acceptor != null) {
            acceptor.unbind();
            acceptor.dispose(true);
            acceptor = null;
        }
        clients.clear();
    }

    public synchronized int getPort() {
        return acceptor == null ? requestedPort : acceptor.getLocalAddress().getPort();
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static JsonObject firstArgument(JsonObject message) {
        JsonElement args = message.get("args");
        if (args == null || !args.isJsonArray() || args.getAsJsonArray().size() == 0) {
            return new JsonObject();
        }
        JsonElement first = args.getAsJsonArray().get(0);
        try {
            JsonElement parsed = first.isJsonPrimitive() ? JsonParser.parseString(first.getAsString()) : first;
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonObject message(String bean, String method, String operation, JsonObject argument) {
        JsonArray args = new JsonArray();
        args.add(argument.toString());
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("bean", bean);
        message.addProperty("method", method);
        message.addProperty("operation", operation);
        message.add("args", args);
        return message;
    }

    private static void answer(IoSession session, JsonObject request, int code, String text) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", text);
        JsonObject reply = message(text(request, "bean"), "", text(request, "method"), response);
        reply.addProperty("replyId", text(request, "id"));
        session.write(reply.toString());
    }

    @SuppressWarnings("unchecked")
    private static Set<String> partners(IoSession session) {
        return (Set<String>) session.getAttribute(PARTNERS);
    }

    private void login(IoSession session, JsonObject request) {
        JsonObject info = firstArgument(request);
        String clientId = text(info, "clientId");
        if (isEmpty(clientId)) {
            answer(session, request, LOGIN_USERNAME_NOT_EXIST, "No client id");
            return;
        }
        String password = text(info, "password");
        if (password != null) {
            String known = accounts.get(clientId);
            if (known == null) {
                answer(session, request, LOGIN_USERNAME_NOT_EXIST, "No such user");
                return;
            }
            if (!known.equals(password)) {
                answer(session, request, LOGIN_PASSWORD_INVALID, "Wrong password");
                return;
            }
        }
        IoSession older = clients.get(clientId);
        if (older != null && older != session) {
            boolean kick = info.has("kick") && !info.get("kick").isJsonNull() && info.get("kick").getAsBoolean();
            if (!kick) {
                answer(session, request, LOGIN_REPEATED, "Already logged in");
                return;
            }
            leave(older);
            older.closeNow();
        }
        leave(session);
        session.setAttribute(CLIENT_ID, clientId);
        session.setAttribute(EXPERT, "Expert".equalsIgnoreCase(text(info, "clientType")));
        session.setAttribute(PARTNERS, ConcurrentHashMap.newKeySet());
        clients.put(clientId, session);
        answer(session, request, SUCCESS, "Success");
    }

    /**
     * Unbinds the session's client id and tells its partners that it left.
     */
    private void leave(IoSession session) {
        String clientId = (String) session.removeAttribute(CLIENT_ID);
        if (clientId == null) {
            return;
        }
        clients.remove(clientId, session);
        boolean expert = Boolean.TRUE.equals(session.getAttribute(EXPERT));
        for (String partner : partners(session)) {
            IoSession partnerSession = clients.get(partner);
            if (partnerSession == null) {
                continue;
            }
            partners(partnerSession).remove(clientId);
            JsonObject status = new JsonObject();
            status.addProperty("status", expert ? TASK_STATUS_HOST_DISCONNECTED : TASK_STATUS_MECHANIC_DISCONNECTED);
            status.addProperty("userName", clientId);
            status.addProperty("message", clientId + " left");
            JsonObject notice = message("assistantController", "updateStatus", "updateStatus", status);
            notice.addProperty("from", clientId);
            notice.addProperty("to", partner);
            partnerSession.write(notice.toString());
        }
    }

    private void relay(IoSession session, JsonObject message, String to) {
        String from = (String) session.getAttribute(CLIENT_ID);
        boolean waiting = message.has("needCallback") && message.get("needCallback").getAsBoolean()
                && isEmpty(text(message, "replyId"));
        if (from == null) {
            if (waiting) {
                answer(session, message, LOGIN_INVALID, "Not logged in");
            }
            return;
        }
        IoSession target = clients.get(to);
        if (target == null) {
            if (waiting) {
                boolean expert = Boolean.TRUE.equals(session.getAttribute(EXPERT));
                answer(session, message,
                        expert ? ASSISTANT_TECHNICIAN_OFFLINE : ASSISTANT_EXPERT_OFFLINE, to + " is offline");
            }
            return;
        }
        partners(session).add(to);
        partners(target).add(from);
        message.addProperty("from", from);
        target.write(message.toString());
    }

    private class RelayHandler extends IoHandlerAdapter {

        @Override
        public void messageReceived(IoSession session, Object line) {
            JsonObject message;
            try {
                message = JsonParser.parseString(line.toString()).getAsJsonObject();
            } catch (RuntimeException e) {
                System.out.println("RemoteRelayServer: dropped " + line);
                return;
            }
            String to = text(message, "to");
            if (!isEmpty(to)) {
                relay(session, message, to);
                return;
            }
            String call = text(message, "bean") + "." + text(message, "method");
            if ("loginController.login".equals(call)) {
                login(session, message);
            } else if ("loginController.logout".equals(call)) {
                leave(session);
                answer(session, message, SUCCESS, "Success");
            } else if ("userController.online".equals(call)) {
                IoSession client = clients.get(String.valueOf(text(firstArgument(message), "clientId")));
                if (client == null) {
                    answer(session, message, ASSISTANT_EXPERT_OFFLINE, "Offline");
                } else {
                    answer(session, message, SUCCESS, String.valueOf(partners(client).size()));
                }
            } else if (message.has("needCallback") && message.get("needCallback").getAsBoolean()) {
                answer(session, message, UNKNOWN, "Unknown call " + call);
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            leave(session);
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            System.out.println("RemoteRelayServer: " + cause);
            if (cause instanceof IOException) {
                session.closeNow();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        RemoteRelayServer server = new RemoteRelayServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("RemoteRelayServer listening on localhost:" + server.getPort());
    }
}
