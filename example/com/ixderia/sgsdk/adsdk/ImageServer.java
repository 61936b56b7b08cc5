/*
 * Serves a generated 32x24 PNG in one solid colour from a local HTTP server, so an ad image can be
 * downloaded without a network. The caller owns the returned server and stops it.
 */
package com.ixderia.sgsdk.adsdk;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * The example's image server: serves a small PNG it makes at /ad.png on 127.0.0.1, on a free
 * port, and 404 for every other path.
 */
public class ImageServer {
	public static HttpServer start() throws IOException {
		BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 24; y++) {
				image.setRGB(x, y, 0x2060C0);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] body = png.toByteArray();

		// Port 0 lets the system pick a free port; getAddress().getPort() reads it back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = "/ad.png".equals(exchange.getRequestURI().getPath());
			// The length -1 sends the 404 with no body. The 200 states body.length exactly.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
