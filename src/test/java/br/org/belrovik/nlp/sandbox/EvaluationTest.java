/*
 * Evaluates the trained test models through Segmentation, PoSTagger and Evaluation, reading the
 * reports captured from standard output by Models.capture. Each model is scored on its own
 * training lines, so every expected score is exactly 1.0. The name finder and categorizer reports
 * are checked by their headers and TOTAL blocks.
 */
package br.org.belrovik.nlp.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.org.belrovik.nlp.Models;
import br.org.belrovik.nlp.controller.NlpManagerConfig;
import br.org.belrovik.nlp.facade.NLPDictionary;
import br.org.belrovik.nlp.facade.PoSTagger;
import br.org.belrovik.nlp.facade.Segmentation;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * Entradas do menu "Avaliar Modelo": um modelo perfeito nas suas próprias linhas de treino dá 1.0.
 */
public class EvaluationTest {

    /**
     * Only resolves a name inside Models.DIR. The files come from Models.train() or are written by
     * the test itself.
     */
    private static String train(String name) {
        return new File(Models.DIR, name).getPath();
    }

    @Test
    public void sentenceTokenAndPosModelsEvaluated() throws Exception {
        Models.train();
        assertEquals(1.0, Segmentation.sentenceDetectorEvaluation(train("pt-sent.train"), Models.SENTENCE).getFMeasure(), 1e-9);
        assertEquals(1.0, Segmentation.tokenizerEvaluation(train("pt-token.train"), Models.TOKEN).getFMeasure(), 1e-9);
        // posEvaluation returns the score as a plain number rather than an object with
        // getFMeasure.
        assertEquals(1.0, PoSTagger.posEvaluation(train("pt-pos.train"), Models.POS), 1e-9);
    }

    @Test
    public void nameFinderModelAndDictionaryEvaluated() throws Exception {
        Models.train();
        String dictionary = train("pessoas.xml");
        NLPDictionary.writeToFile(NLPDictionary.createFromList(Arrays.asList("João Silva", "Maria Souza", "Pedro Costa"), true), dictionary);
        // Only the person model, the person training file and a person dictionary are passed, next
        // to a hardware evaluation file. The output must never mention hardware.
        String printed = Models.capture(() -> Evaluation.testNameFinder(null, null, null, Models.PERSON, null,
                train("pt-ner-hardware.eval"), null, null, train("pt-ner-person.train"), null,
                null, null, null, dictionary, null, null));
        assertTrue(printed, printed.startsWith("Tipo: person - modelo " + Models.PERSON));
        assertTrue(printed, printed.contains("Tipo: person - dicionário " + dictionary));
        // Splitting on a TOTAL block whose three scores are all 1.0, minus one, counts the blocks.
        // There must be two: one for the model and one for the dictionary.
        assertEquals(printed, 2, printed.split("---------- TOTAL ----------\\s+Precision: 1.0\\s+Recall: 1.0\\s+F-Measure: 1.0", -1).length - 1);
        assertTrue(printed, !printed.contains("hardware"));
    }

    @Test
    public void classificationEvaluatedWithTheCategorizerAndTheManager() throws Exception {
        NlpManagerConfig config = Models.config();
        String printed = Models.capture(() -> Evaluation.testModelDocumentCategorizer(train("pt-doccat.train"), config));
        assertTrue(printed, printed.startsWith("Esperado: deface | Encontrado: deface"));
        // The TOTAL block embeds "\n" while the printed line ends with the platform separator, so
        // the expected text mixes both.
        assertTrue(printed, printed.endsWith("---------- TOTAL ----------\nAcurácia: 1.0" + System.lineSeparator()));
        // testModelClassification runs both without and with the factory, and must print only the
        // TOTAL block with accuracy 1.0 each time.
        for (boolean factory : new boolean[]{false, true}) {
            assertEquals("---------- TOTAL ----------\nAcurácia: 1.0" + System.lineSeparator(),
                    Models.capture(() -> Evaluation.testModelClassification(train("pt-doccat.train"), config, factory)));
        }
    }

    @Test
    public void categoryEvaluatedPerCategory() throws Exception {
        NlpManagerConfig config = Models.config();
        String printed = Models.capture(() -> Evaluation.testModelCategory(new String[]{"attack", "warez", "leak"},
                train("pt-doccat.train"), config, true));
        String n = System.lineSeparator();
        // Each category prints correct out of total. A category with no lines, such as warez, is
        // still printed as "0 de 0".
        assertEquals("attack: 30 de 30" + n + "warez: 0 de 0" + n + "leak: 10 de 10" + n
                + "---------- TOTAL ----------\nAcurácia: 1.0" + n, printed);
    }
}
