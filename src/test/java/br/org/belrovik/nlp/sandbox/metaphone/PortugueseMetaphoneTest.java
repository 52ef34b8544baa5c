/*
 * Checks the Portuguese metaphone keys of several words, including a length-limited call, a
 * doubled consonant, G before a consonant, and the Metaphone.portuguese entry point.
 */
package br.org.belrovik.nlp.sandbox.metaphone;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PortugueseMetaphoneTest {

    /**
     * The timeout fails the test if key computation runs longer than ten seconds.
     */
    @Test(timeout = 10000)
    public void metaphoneKeysOfPortugueseWords() {
        assertEquals("KZ", PortugueseMetaphone.portuguese_metaphone("casa"));
        assertEquals("XV", PortugueseMetaphone.portuguese_metaphone("chave"));
        assertEquals("F1", PortugueseMetaphone.portuguese_metaphone("filho"));
        assertEquals("K2", PortugueseMetaphone.portuguese_metaphone("carro"));
        assertEquals("JNT", PortugueseMetaphone.portuguese_metaphone("gente"));
        // With the length argument 2, "Philipe" yields the two-character key "FL".
        assertEquals("FL", PortugueseMetaphone.portuguese_metaphone("Philipe", 2));
        // consoante dobrada e G antes de consoante: a letra seguinte também entra na chave
        assertEquals("MLMN", PortugueseMetaphone.portuguese_metaphone("Mallmann"));
        assertEquals("IGL", PortugueseMetaphone.portuguese_metaphone("iglu"));
        // Metaphone.portuguese gives the same key as portuguese_metaphone for "casa".
        assertEquals("KZ", Metaphone.portuguese("casa"));
    }
}
