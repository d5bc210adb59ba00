/*
 * Stand-in: 구매 기록을 받는 로그 서버의 작은 대체품 (실제 서버는 구할 수 없다).
 * JDK 의 HTTP 서버로 Lk2LogService 가 POST 하는 packageName 과 data("uniqId,appId,pId,price,model,osVer|"...)를
 * 받아 기록 하나씩 보관하고, 무엇을 보관했는지 답하고 출력한다.
 * 실행: java -cp target/classes com.lk2.stub.LogServer [포트, 기본 18765]
 */
package com.lk2.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogServer implements HttpHandler {
	private final HttpServer server;
	private final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	public LogServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public List<String> records() {
		return records;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String packageName = "";
		List<String> stored = new ArrayList<String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String param : body.split("&")) {
			String[] pair = param.split("=", 2);
			String value = URLDecoder.decode(pair.length > 1 ? pair[1] : "", "UTF-8");
			if (pair[0].equals("packageName"))
				packageName = value;
			else if (pair[0].equals("data"))
				for (String record : value.split("\\|"))
					if (!record.isEmpty())
						stored.add(record);
		}
		records.addAll(stored);

		String answer = "stored " + stored.size() + " record(s) from " + packageName + ": " + stored;
		System.out.println("[LogServer] " + answer);
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		new LogServer(port);
		System.out.println("[LogServer] http://127.0.0.1:" + port + "/ 에서 구매 기록을 받습니다.");
	}
}
