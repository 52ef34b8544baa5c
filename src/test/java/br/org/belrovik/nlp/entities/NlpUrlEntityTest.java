/*
 * Checks against a local HTTP server from Models.server() that resolveShortenedURL follows the
 * redirect from /curta to /pagina. An NlpUrlEntity built on the same loopback URL keeps it
 * unexpanded.
 */
package br.org.belrovik.nlp.entities;

import static org.junit.Assert.assertEquals;

import br.org.belrovik.nlp.Models;
import br.org.belrovik.nlp.sandbox.ManageResourcesWeka;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class NlpUrlEntityTest {

    @Test
    public void redirectIsFollowedButInternalAddressesAreNotExpanded() throws Exception {
        HttpServer server = Models.server();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals(base + "/pagina", ManageResourcesWeka.resolveShortenedURL(base + "/curta"));
            assertEquals(base + "/curta", new NlpUrlEntity(0, base + "/curta").getExpandedUrl());
        } finally {
            // Stopping with delay 0 in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
