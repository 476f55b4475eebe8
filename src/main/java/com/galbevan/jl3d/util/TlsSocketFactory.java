/*
 * Opens NetworkImpl's https connections: TLS over the system's default socket factory, so over the
 * system's trusted certificates, and a certificate that must name the host. httpclient's own
 * SSLConnectionSocketFactory can't load beside the framework's older org.apache.http.conn.ssl
 * classes.
 */
package com.galbevan.jl3d.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.protocol.HttpContext;

class TlsSocketFactory implements LayeredConnectionSocketFactory {
	@Override
	public Socket createSocket(HttpContext context) {
		return new Socket();
	}

	@Override
	public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
			InetSocketAddress localAddress, HttpContext context) throws IOException {
		Socket plain = socket != null ? socket : createSocket(context);
		if (localAddress != null) {
			plain.bind(localAddress);
		}
		plain.connect(remoteAddress, connectTimeout);
		return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
		SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
		tls.startHandshake();
		if (!new DefaultHostnameVerifier().verify(target, tls.getSession())) {
			tls.close();
			throw new SSLPeerUnverifiedException("The certificate doesn't name " + target);
		}
		return tls;
	}
}
