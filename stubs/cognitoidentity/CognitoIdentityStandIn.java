// Stand-in for Amazon Cognito Identity, the sign-in service (not rebuilt): it answers the two calls
// that the AWS SDK's CognitoCachingCredentialsProvider makes, over HTTPS on 127.0.0.1 at a port
// chosen at start. GetId gives the caller a new identity of the pool; GetCredentialsForIdentity
// gives an identity it issued the temporary credentials it was started with (those that the local
// S3 accepts), valid for an hour. Started by the tests' LocalServers.
package cognitoidentity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public final class CognitoIdentityStandIn {
    private final Set<String> identities = ConcurrentHashMap.newKeySet();
    private final String accessKeyId;
    private final String secretKey;
    private final HttpsServer server;

    public CognitoIdentityStandIn(SSLContext tls, String accessKeyId, String secretKey) throws IOException {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::answer);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        JsonObject reply = new JsonObject();
        int status = 200;
        // Any IdentityPoolId value is accepted, unlike Cognito, which rejects a pool it does not
        // know.
        if (action.endsWith(".GetId") && request.has("IdentityPoolId")) {
            String identity = "local:" + UUID.randomUUID();
            identities.add(identity);
            reply.addProperty("IdentityId", identity);
        } else if (action.endsWith(".GetCredentialsForIdentity") && request.has("IdentityId")
                && identities.contains(request.get("IdentityId").getAsString())) {
            JsonObject credentials = new JsonObject();
            // Every identity receives the one key pair given at construction, whereas Cognito
            // issues fresh temporary keys on each call.
            credentials.addProperty("AccessKeyId", accessKeyId);
            credentials.addProperty("SecretKey", secretKey);
            credentials.addProperty("SessionToken", UUID.randomUUID().toString());
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            reply.add("IdentityId", request.get("IdentityId"));
            reply.add("Credentials", credentials);
        } else {
            status = 400;
            reply.addProperty("__type", action.endsWith(".GetCredentialsForIdentity") ? "ResourceNotFoundException" : "InvalidParameterException");
            reply.addProperty("message", "not answered here: " + action);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
