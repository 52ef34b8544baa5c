/*
 * Tests NlpManager against the small models trained by Models.config(). The managers helper builds
 * four managers for the same text: from the config or from a factory, and from the raw text or
 * from an NlpEwsMessage whose alert description holds that text. Most assertions must therefore
 * hold for every construction path. Entities are compared as sorted "type:value" sets.
 */
package br.org.belrovik.nlp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.org.belrovik.nlp.Models;
import br.org.belrovik.nlp.entities.NlpEntity;
import br.org.belrovik.nlp.entities.NlpEwsMessage;
import br.org.belrovik.nlp.entities.NlpTerm;
import br.org.belrovik.nlp.facade.MetaAdditionalData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class NlpManagerTest {

    private static final String TEXT = "Hoje 12/04/2016 os servidores 192.168.0.1 e 10.0.0.2 foram atacados. "
            + "João Silva invadiu o site da prefeitura. @usuario_beta #Hacked http://www.site.gov.br/ contato@site.com.br";

    /**
     * The list order matters: 0 is config+text, 1 config+message, 2 factory+text and 3
     * factory+message; the tests below pick indexes 0 and 2.
     */
    private static List<NlpManager> managers(String text) throws Exception {
        NlpManagerConfig config = Models.config();
        NlpEwsMessage message = new NlpEwsMessage();
        message.setAlertDescription(text);
        return Arrays.asList(new NlpManager(config, text), new NlpManager(config, message),
                new NlpManager(new NlpManagerFactory(config), text), new NlpManager(new NlpManagerFactory(config), message));
    }

    /**
     * The TreeSet drops order and duplicates, so only which entities appear is checked.
     */
    private static Set<String> describe(List<NlpEntity> entities) {
        Set<String> set = new TreeSet<>();
        for (NlpEntity entity : entities) {
            set.add(entity.getType() + ":" + entity.getValue());
        }
        return set;
    }

    @Test
    public void trainedModelsLoadThroughTheFactory() throws Exception {
        NlpManagerFactory factory = new NlpManagerFactory(Models.config());
        assertNotNull(factory.getSentenceDetector());
        assertNotNull(factory.getTokenizer());
        assertNotNull(factory.getTagger());
        assertNotNull(factory.getNameFinderPerson());
        assertNotNull(factory.getDocClassification());
    }

    @Test
    public void entitiesFoundByRulesAndByTheNameFinder() throws Exception {
        // Rule-based types (URL, USER, hashtag, IP, Date, Email) are mixed with PERSON from the
        // trained name finder. The user and tag values are stored without their "@" and "#".
        Set<String> expected = new TreeSet<>(Arrays.asList("URL:http://www.site.gov.br/", "USER:usuario_beta",
                "Hash/Cash Tag:Hacked", "IP:192.168.0.1", "IP:10.0.0.2", "Date:12/04/2016",
                "Email:contato@site.com.br", "PERSON:João Silva"));
        for (NlpManager manager : managers(TEXT)) {
            assertEquals(expected, describe(manager.getEntities()));
        }
    }

    @Test
    public void missingModelEmptiesEntitiesWithFactoryButNotWithConfig() throws Exception {
        NlpManagerConfig config = Models.config();
        // Points the location model at a file that does not exist: the factory path then yields no
        // entities at all, while the config path still finds the person.
        config.setModelNerLocationPath(new File(Models.DIR, "nao-existe.bin").getPath());
        assertTrue(new NlpManager(new NlpManagerFactory(config), TEXT).getEntities().isEmpty());
        assertTrue(describe(new NlpManager(config, TEXT).getEntities()).contains("PERSON:João Silva"));
    }

    @Test
    public void classificationAndCategoryWithConfidence() throws Exception {
        // This sentence is a training sentence of category attack. The config uses the DOCCAT
        // model for both classification and category, so the two confidences must agree within
        // 1e-9.
        for (NlpManager manager : managers("Ataque ddos contra o site do governo.")) {
            assertEquals("attack", manager.getClassification());
            assertEquals("attack", manager.getCategory());
            assertTrue(manager.getConfidenceClassification() > 0.5 && manager.getConfidenceClassification() <= 1);
            assertEquals(manager.getConfidenceClassification(), manager.getConfidenceCategory(), 1e-9);
        }
    }

    @Test
    public void detectedTermsFromListAndFileWithAndWithoutCase() throws Exception {
        // "O HACKER" puts the match at character offset 2. The value is reported in list form,
        // "hacker", and with the true flag the uppercase text no longer matches.
        NlpManager manager = managers("O HACKER invadiu o servidor.").get(0);
        List<NlpTerm> terms = manager.getDetectedTerms(Arrays.asList("hacker", "senha"));
        assertEquals(1, terms.size());
        assertEquals(2, terms.get(0).getStart());
        assertEquals("hacker", terms.get(0).getValue());
        assertTrue(manager.getDetectedTerms(Arrays.asList("hacker"), true).isEmpty());

        File keywords = new File(Models.DIR, "termos.txt");
        // The file has a blank line between the two terms. Without the flag both terms are found;
        // with it, only the lowercase "servidor" is.
        Files.write(keywords.toPath(), Arrays.asList("hacker", "", "servidor"), StandardCharsets.UTF_8);
        assertEquals(2, manager.getDetectedTerms(keywords.getPath()).size());
        assertEquals(1, manager.getDetectedTerms(keywords.getPath(), true).size());
        // A missing keyword file gives an empty list rather than an exception.
        assertTrue(manager.getDetectedTerms(new File(Models.DIR, "nao-existe.txt").getPath()).isEmpty());
    }

    @Test
    public void targetsFromPatternsAndFromEntities() throws Exception {
        NlpManager manager = managers(TEXT).get(2);
        assertEquals(Arrays.asList("site da prefeitura", "http://www.site.gov.br/"), manager.recognizeTarget());
        List<String> values = new ArrayList<>();
        for (NlpEntity entity : manager.recognizeTargetFromEntities()) {
            values.add(entity.getType() + ":" + entity.getValue());
        }
        // o alvo "#Hacked <url>" e a regra dos domínios .gov.br escolhem a mesma URL
        assertEquals(Arrays.asList("URL:http://www.site.gov.br/", "URL:http://www.site.gov.br/"), values);
        // When no target pattern matches, the result is the single marker "UNK".
        assertEquals(Arrays.asList("UNK"), managers("Maria Souza publicou uma nova ferramenta de segurança.").get(0).recognizeTarget());
    }

    @Test
    public void additionalDataHoldsTokensTagsAndCategories() throws Exception {
        // Index 2 is the factory+text manager. The tokens keep the final period as a separate
        // token, and the tags equal the training tags of this sentence.
        MetaAdditionalData data = (MetaAdditionalData) managers("Ataque ddos contra o site do governo.").get(2).getAdditionalData();
        assertEquals("NLP", data.getType());
        assertEquals(Arrays.asList("Ataque", "ddos", "contra", "o", "site", "do", "governo", "."), Arrays.asList(data.getTokens()));
        assertEquals(Arrays.asList("n", "n", "prp", "art", "n", "prp", "n", "pu"), Arrays.asList(data.getPosTags()));
        assertEquals("attack", data.getTextGeneralCategory());
        assertEquals("attack", data.getTextSpecificCategory());
    }
}
