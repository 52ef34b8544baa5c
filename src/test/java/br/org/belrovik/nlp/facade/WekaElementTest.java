/*
 * Builds a WEKA instance from a single text with WekaClassifier.createInstance and a factory over
 * the test models. It then checks that entity and bigram features reach named attributes. Entity
 * lists are keyed by the text lowercased with spaces removed, and a text absent from that map maps
 * to an empty list here. A final classify call with a J48 that was never built must leave the
 * class missing.
 */
package br.org.belrovik.nlp.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.org.belrovik.nlp.Models;
import br.org.belrovik.nlp.controller.NlpManagerFactory;
import br.org.belrovik.nlp.entities.NlpEntity;
import br.org.belrovik.nlp.entities.NlpIpAddressEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import weka.classifiers.trees.J48;
import weka.core.Instances;

/**
 * Instância de um texto para os modelos WEKA (classify com a factory).
 */
public class WekaElementTest {

    private static final String ATTACK = "Ataque ddos contra o site do governo";
    private static final String SPAM = "Participe do sorteio";

    private static Instances instance(String text, NlpManagerFactory factory, Map<String, List<NlpEntity>> entities) {
        // The whitelist and the frequency map hold only "ddos contra", with count 7, which is the
        // value bow_b_c0 must report for a text containing that bigram.
        List<String> whitelist = Arrays.asList("ddos contra");
        List<String> empty = new ArrayList<>();
        Map<String, Integer> bigrams = new TreeMap<>(Collections.singletonMap("ddos contra", 7));
        return WekaClassifier.createInstance(text, factory, empty, whitelist, empty, empty, empty, empty, new TreeMap<>(),
                entities, new TreeMap<>(), new TreeMap<>(), bigrams, Arrays.asList("ddos contra", "do governo"));
    }

    @Test
    public void fieldsOfTheTextReachTheInstance() throws Exception {
        NlpManagerFactory factory = new NlpManagerFactory(Models.config());
        Map<String, List<NlpEntity>> entities = new TreeMap<>();
        // 172.217 é público; 230 e 239 são multicast, reservados como as redes privadas
        entities.put(ATTACK.replace(" ", "").toLowerCase(), Arrays.asList(new NlpIpAddressEntity(0, "172.217.0.1"),
                new NlpIpAddressEntity(0, "230.0.0.1"), new NlpIpAddressEntity(0, "239.1.1.1")));
        entities.put(SPAM.replace(" ", "").toLowerCase(), new ArrayList<>());

        Instances attack = instance(ATTACK, factory, entities);
        assertEquals(2, attack.instance(0).value(attack.attribute("ips_rede_privada")), 0);
        assertEquals(1, attack.instance(0).value(attack.attribute("ips_rede_publica")), 0);
        assertEquals(7, attack.instance(0).value(attack.attribute("bow_b_c0")), 0);
        // o bigrama só conta no texto que o tem
        Instances spam = instance(SPAM, factory, entities);
        // The spam text lacks "ddos contra", so bow_b_c0 is 0 even though the frequency map passed
        // is the same.
        assertEquals(0, spam.instance(0).value(spam.attribute("bow_b_c0")), 0);

        // um modelo que falha deixa a classe da instância faltando
        assertTrue(WekaClassifier.classify(new J48(), attack).instance(0).classIsMissing());
    }
}
