/*
 * Runs the TestModel menu entries over two fixed texts and checks that the captured output
 * contains the expected lines. Each test builds its configuration with Models.config(). Sentence,
 * part-of-speech and entity tests run twice, with the factory flag off and on, and expect the same
 * lines both times. The term, classification, category and target tests each run once.
 */
package br.org.belrovik.nlp.sandbox;

import static org.junit.Assert.assertTrue;

import br.org.belrovik.nlp.Models;
import br.org.belrovik.nlp.controller.NlpManagerConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * Entradas a-k do menu "Testar Modelo" sobre dois textos.
 */
public class TestModelTest {

    /**
     * The first text holds a person name, a period, a hashtag and a URL. The second is one
     * sentence of 8 tokens, counting the final period.
     */
    private static final String[] TEXTS = {
        "João Silva invadiu o site da prefeitura. #Hacked http://www.site.gov.br/",
        "Ataque ddos contra o site do governo.",
    };

    /**
     * Each expected string is checked as a substring on its own, so order and extra output are
     * ignored. A failure message carries the whole output.
     */
    private static void assertPrints(String output, String... expected) {
        for (String line : expected) {
            assertTrue(line + " em:\n" + output, output.contains(line));
        }
    }

    @Test
    public void sentencesAndTokensWithConfigAndFactory() throws Exception {
        NlpManagerConfig config = Models.config();
        for (boolean factory : new boolean[]{false, true}) {
            // "Sentences: 2" comes from the first text splitting after "prefeitura.". "Sentences:
            // 1" and "Tokens: 8" come from the second text.
            assertPrints(Models.capture(() -> TestModel.testModelSentenceDetectorAndTokenizer(TEXTS, config, factory)),
                    "Sentences: 2", "João | Silva | invadiu | o | site | da | prefeitura | . | ",
                    "Sentences: 1", "Tokens: 8");
        }
    }

    @Test
    public void posTagsWithConfigAndFactory() throws Exception {
        NlpManagerConfig config = Models.config();
        for (boolean factory : new boolean[]{false, true}) {
            assertPrints(Models.capture(() -> TestModel.testModelPoS(TEXTS, config, factory)),
                    "João_prop | Silva_prop | invadiu_v-fin", "Tokens: 8, Tags: 8");
        }
    }

    @Test
    public void namedEntitiesWithConfigAndFactory() throws Exception {
        NlpManagerConfig config = Models.config();
        for (boolean factory : new boolean[]{false, true}) {
            // "List size: 0" is the second text, where no entity is expected.
            assertPrints(Models.capture(() -> TestModel.testModelNamedEntity(TEXTS, config, factory)),
                    "Type: PERSON, Start: 0, Value: João Silva", "Type: URL, Start: 50, Value: http://www.site.gov.br/",
                    "List size: 0");
        }
    }

    @Test
    public void termsClassificationAndCategory() throws Exception {
        NlpManagerConfig config = Models.config();
        File keywords = new File(Models.DIR, "termos-menu.txt");
        // The keyword is written as "DDOS" but expected as "ddos", so matching ignores case and
        // prints the text's own spelling. The starts are character offsets: "Ataque " is 7
        // characters and "João Silva invadiu o site da " is 29.
        Files.write(keywords.toPath(), Arrays.asList("DDOS", "prefeitura"), StandardCharsets.UTF_8);
        assertPrints(Models.capture(() -> TestModel.testModelTerms(TEXTS, config, keywords.getPath())),
                "Start: 29, Value: prefeitura", "Start: 7, Value: ddos");
        assertPrints(Models.capture(() -> TestModel.testModelClassification(TEXTS, config, true)),
                "Classification: deface", "Classification: attack");
        assertPrints(Models.capture(() -> TestModel.testModelCategory(TEXTS, config, true)),
                "Class: deface", "Class: attack");
    }

    @Test
    public void targetsAsStringsAndAsEntities() throws Exception {
        NlpManagerConfig config = Models.config();
        // Both targets come from the first text, and UNK is also expected in the output.
        assertPrints(Models.capture(() -> TestModel.recognizeTarget(TEXTS, config)),
                "Target: site da prefeitura", "Target: http://www.site.gov.br/", "Target: UNK");
        // The entity-based variant prints the entity type next to the target.
        assertPrints(Models.capture(() -> TestModel.recognizeTargetFromEntities(TEXTS, config)),
                "Target: http://www.site.gov.br/ [URL]");
    }
}
