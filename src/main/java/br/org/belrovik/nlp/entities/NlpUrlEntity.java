/*
 * URL entity that can expand a link by following HTTP redirects. When the stored expansion is null
 * or empty, the instance getter defers to the static method. That method sends a GET without
 * cookies and returns the last redirect location, or the input URL if no redirect happened or any
 * I/O failure occurred. A custom DNS resolver refuses hosts that resolve to local, private,
 * loopback, link-local, multicast or IPv6 unique-local addresses.
 */
package br.org.belrovik.nlp.entities;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.DnsResolver;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.SystemDefaultDnsResolver;

public class NlpUrlEntity extends NlpEntity {

	protected String expandedUrl = "";

	/**
	 * The client uses this resolver for every connection it opens, redirect hops included. The
	 * UnknownHostException thrown here is an IOException, so the request ends in the catch block,
	 * which returns the input URL.
	 */
	private static final DnsResolver PUBLIC_DNS_RESOLVER = new SystemDefaultDnsResolver() {
		@Override
		public InetAddress[] resolve(String host) throws UnknownHostException {
			InetAddress[] addresses = super.resolve(host);
			for (InetAddress address : addresses) {
				if (isInternalAddress(address))
					throw new UnknownHostException(host);
			}
			return addresses;
		}
	};

	/**
	 * The last test matches IPv6 fc00::/7. Masking the first byte with 0xfe turns both 0xfc and
	 * 0xfd into 0xfc.
	 */
	private static boolean isInternalAddress(InetAddress address) {
		return address.isAnyLocalAddress() || address.isLoopbackAddress()
				|| address.isLinkLocalAddress() || address.isSiteLocalAddress()
				|| address.isMulticastAddress()
				|| (address instanceof Inet6Address && (address.getAddress()[0] & 0xfe) == 0xfc);
	}

	public NlpUrlEntity(int start, String url) {
		super(start, url);
		expandedUrl = "";
	}

	public NlpUrlEntity(int start, String url, String expandedUrl) {
		super(start, url);
		this.expandedUrl = expandedUrl;
	}

	public String getUrl() {
		return value;
	}

	public String getExpandedUrl() {
		// The result is not stored, so each call made while the expansion is empty sends a new
		// request.
		return expandedUrl == null || expandedUrl.isEmpty() ? getExpandedUrl(getUrl()) : expandedUrl;
	}

	public static String getExpandedUrl(String shortUrl) {
		// Cria um HttpClient que não trabalha com cookies
		RequestConfig globalConfig = RequestConfig.custom()
				.setCookieSpec(CookieSpecs.IGNORE_COOKIES).build();
		try (CloseableHttpClient httpclient = HttpClients.custom()
					.setDefaultRequestConfig(globalConfig)
					.setDnsResolver(PUBLIC_DNS_RESOLVER).build()) {

			// Permite verificar quais as URLs foram redirecionadas
			HttpClientContext context = HttpClientContext.create();

			HttpGet httpGet = new HttpGet(shortUrl);
			httpclient.execute(httpGet, context).close();
			List<URI> redirectLocations = context.getRedirectLocations();
			// Example: a link that redirects twice gives countUrl 2, and get(1), the final hop, is
			// returned.
			int countUrl = redirectLocations.size();
			// Verifica se houve erro (NÃO redirecionou!)
			if (countUrl == 0)
				throw new IOException();
			else
				// Último redirecionamento = URL expandida
				return redirectLocations.get(countUrl - 1).toString();
		} catch (NullPointerException|IOException e) {
			// If the context holds no redirect list, size() throws NullPointerException, which is
			// also caught here.
			return shortUrl;
		}
	}

	@Override
	public String getType() {
		return "URL";
	}
}
