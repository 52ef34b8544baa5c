/*
 * IP entity that resolves its text with InetAddress.getByName while it is being constructed. A
 * host that cannot be resolved throws UnknownHostException, so no object is created.
 */
package br.org.belrovik.nlp.entities;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NlpIpAddressEntity extends NlpEntity {

	protected InetAddress ipAddress;
	protected String ipType;

	public NlpIpAddressEntity(int start, String ip)
			throws UnknownHostException {
		super(start, ip);
		ipAddress = InetAddress.getByName(ip);
	}

	public InetAddress getIpAddress() {
		return ipAddress;
	}

	public String getIpType() {
		return ipType;
	}

	@Override
	public String getType() {
		return "IP";
	}
}
