/*
 * Checks that a default NlpPipelineFilter drops a text containing a blacklisted word, even in
 * upper case, and keeps the other text.
 */
package br.org.belrovik.nlp.search.filters;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class NlpPipelineFilterTest {

    @Test
    public void dropsTextsWithBlacklistedWordsIgnoringCase() {
        assertEquals(Arrays.asList("Ataque ddos contra o site do governo"),
                new NlpPipelineFilter().filter(Arrays.asList("Ataque ddos contra o site do governo", "Participe do SORTEIO hoje")));
    }
}
