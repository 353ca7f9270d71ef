// Stand-in for the Parse server (see README.md): keeps in memory, by installationId, the installations that the apps save.
package com.parse.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseServer {
	/** Serves http://localhost:port/1/ (port 0: any free one) to requests with this application id and client key. */
	public static HttpServer start(int port, String applicationId, String clientKey) throws IOException {
		Map<String, String> installations = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/1/classes/_Installation", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Matcher id = Pattern.compile("\"installationId\":\"([^\"]+)\"").matcher(body);
			int status = 200;
			String answer;
			if (!applicationId.equals(exchange.getRequestHeaders().getFirst("X-Parse-Application-Id"))
					|| !clientKey.equals(exchange.getRequestHeaders().getFirst("X-Parse-Client-Key"))) {
				status = 401;
				answer = "{\"error\":\"unauthorized\"}";
			} else if (exchange.getRequestMethod().equals("GET")) {
				// Lists every saved installation to any client with the right keys, unlike Parse
				// Server, which refuses client queries on the installation class without the
				// master key.
				answer = "{\"results\":[" + String.join(",", installations.values()) + "]}";
			} else if (id.find() && body.startsWith("{")) {
				String saved = installations.get(id.group(1));
				String created = saved != null ? saved.substring(0, saved.indexOf(",\"updatedAt\"")) : "{\"objectId\":\""
						+ UUID.randomUUID().toString().substring(0, 10) + "\",\"createdAt\":\"" + Instant.now() + "\"";
				String record = created + ",\"updatedAt\":\"" + Instant.now() + "\"," + body.substring(1);
				installations.put(id.group(1), record);
				System.out.println("Parse server saved installation " + record);
				status = 201;
				answer = created + "}";
			} else {
				status = 400;
				answer = "{\"error\":\"no installationId\"}";
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}
}
