/*
 * Runs trained models and dictionaries over evaluation files and prints the scores to standard
 * output. The name-finder check pairs each entity type with its model, evaluation file and
 * dictionaries by array position, and leaves the scoring to NamedEntityRecognition. The three
 * classification checks share classifyEvaluationFile, which reads "category text" lines, applies a
 * classifier function and tallies hits and totals per expected category; printAccuracy then sums
 * those tallies. The NlpManager-based checks either build one factory that every line's manager
 * shares, or build each line's manager straight from the config.
 */
package br.org.belrovik.nlp.sandbox;

import br.org.belrovik.nlp.controller.NlpManager;
import br.org.belrovik.nlp.controller.NlpManagerConfig;
import br.org.belrovik.nlp.controller.NlpManagerFactory;
import br.org.belrovik.nlp.facade.DocumentCategorizer;
import br.org.belrovik.nlp.facade.NLPDictionary;
import br.org.belrovik.nlp.facade.NLPUtil;
import br.org.belrovik.nlp.facade.NamedEntityRecognition;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import opennlp.tools.doccat.DocumentCategorizerME;
import opennlp.tools.namefind.DictionaryNameFinder;

/**
 * Avalia os modelos sobre arquivos de avaliação no formato de treinamento do OpenNLP.
 */
public class Evaluation {

    /**
     * Only static methods are used, so no instance is ever created.
     */
    private Evaluation() {
    }

    /**
     * Avalia os modelos de entidades nomeadas (e os dicionários informados) de cada tipo
     * sobre o arquivo de avaliação do tipo, imprimindo a FMeasure.
     */
    protected static void testNameFinder(String model_ner_hardware_path, String model_ner_location_path,
            String model_ner_organization_path, String model_ner_person_path, String model_ner_software_path,
            String eval_ner_hardware_path, String eval_ner_location_path, String eval_ner_organization_path,
            String eval_ner_person_path, String eval_ner_software_path,
            String dictionary_ner_hardware_path, String dictionary_ner_location_path,
            String dictionary_ner_organization_path, String dictionary_ner_person_first_name_path,
            String dictionary_ner_person_last_name_path, String dictionary_ner_software_path) throws IOException {
        // The four arrays are parallel: index i in types, models, evaluations and dictionaries
        // refers to the same entity type, so reordering one of them without the others mixes up
        // the types. The person type is the only one with two dictionaries (first names and last
        // names).
        String[] types = {NlpManagerFactory.HARDWARE, NlpManagerFactory.LOCATION, NlpManagerFactory.ORGANIZATION,
            NlpManagerFactory.PERSON, NlpManagerFactory.SOFTWARE};
        String[] models = {model_ner_hardware_path, model_ner_location_path, model_ner_organization_path,
            model_ner_person_path, model_ner_software_path};
        String[] evaluations = {eval_ner_hardware_path, eval_ner_location_path, eval_ner_organization_path,
            eval_ner_person_path, eval_ner_software_path};
        String[][] dictionaries = {{dictionary_ner_hardware_path}, {dictionary_ner_location_path},
            {dictionary_ner_organization_path}, {dictionary_ner_person_first_name_path, dictionary_ner_person_last_name_path},
            {dictionary_ner_software_path}};

        for (int i = 0; i < types.length; i++) {
            // A type with no evaluation file is skipped entirely, even when a model or
            // dictionaries are given for it.
            if (evaluations[i] == null) {
                continue;
            }
            // The model and each dictionary are scored separately against the same evaluation
            // file; a null model suppresses only the model block.
            if (models[i] != null) {
                System.out.println("Tipo: " + types[i] + " - modelo " + models[i]);
                System.out.println("---------- TOTAL ----------");
                System.out.println(NamedEntityRecognition.nameFinderEvaluation(evaluations[i], models[i]));
            }
            for (String dictionary : dictionaries[i]) {
                if (dictionary != null) {
                    System.out.println("Tipo: " + types[i] + " - dicionário " + dictionary);
                    System.out.println("---------- TOTAL ----------");
                    // The dictionary finder labels every match with types[i], which is the type
                    // that its spans are compared under.
                    System.out.println(NamedEntityRecognition.nameFinderEvaluation(evaluations[i],
                            new DictionaryNameFinder(NLPDictionary.readFromFile(dictionary), types[i])));
                }
            }
        }
    }

    /**
     * Categoriza o texto de cada linha ("categoria texto") com o modelo de classificação,
     * imprimindo o esperado e o encontrado, e a acurácia.
     */
    protected static void testModelDocumentCategorizer(String evaluation_file_path, NlpManagerConfig config) {
        // The categorizer is loaded once and reused for every line; the true flag prints expected
        // versus found for each line.
        DocumentCategorizerME categorizer = DocumentCategorizer.getDocumentCategorizer(config.getModelDocClassificationPath());
        printAccuracy(classifyEvaluationFile(evaluation_file_path, text -> DocumentCategorizer.getCategory(text, categorizer), true));
    }

    /**
     * Classifica o texto de cada linha ("categoria texto") com NlpManager.getClassification(), imprimindo a acurácia.
     */
    protected static void testModelClassification(String evaluation_file_path, NlpManagerConfig config, boolean enable_factory) {
        // With enable_factory, a single factory is built here and shared by every line's manager;
        // otherwise each line builds its manager from the config.
        NlpManagerFactory factory = enable_factory ? new NlpManagerFactory(config) : null;
        printAccuracy(classifyEvaluationFile(evaluation_file_path, text -> createManager(config, factory, text).getClassification(), false));
    }

    /**
     * Categoriza o texto de cada linha ("categoria texto") com NlpManager.getCategory(), imprimindo
     * os acertos de cada categoria e a acurácia.
     */
    protected static void testModelCategory(String[] categories, String evaluation_file_path, NlpManagerConfig config, boolean enable_factory) {
        NlpManagerFactory factory = enable_factory ? new NlpManagerFactory(config) : null;
        Map<String, int[]> counts = classifyEvaluationFile(evaluation_file_path, text -> createManager(config, factory, text).getCategory(), false);
        for (String category : categories) {
            // A listed category that never appears in the file prints "0 de 0". Categories that
            // appear in the file but not in the list are not printed, yet they still count toward
            // the accuracy.
            int[] count = counts.getOrDefault(category, new int[2]);
            System.out.println(category + ": " + count[0] + " de " + count[1]);
        }
        printAccuracy(counts);
    }

    private static NlpManager createManager(NlpManagerConfig config, NlpManagerFactory factory, String text) {
        return factory == null ? new NlpManager(config, text) : new NlpManager(factory, text);
    }

    /**
     * Classifica o texto de cada linha ("categoria texto") do arquivo.
     * @return Para cada categoria esperada, {acertos, total de linhas}.
     */
    private static Map<String, int[]> classifyEvaluationFile(String evaluation_file_path, Function<String, String> classifier, boolean print_lines) {
        Map<String, int[]> counts = new TreeMap<>();
        for (String line : NLPUtil.readFileAsList(evaluation_file_path)) {
            // The limit of 2 splits only at the first space, so "attack Ataque ddos contra"
            // becomes ["attack", "Ataque ddos contra"]. A line with no space yields one element
            // and is skipped.
            String[] sample = line.split(" ", 2);
            if (sample.length < 2) {
                continue; // linha sem texto
            }
            String found = classifier.apply(sample[1]);
            if (print_lines) {
                System.out.println("Esperado: " + sample[0] + " | Encontrado: " + found);
            }
            // count[0] holds the hits and count[1] the lines seen; the TreeMap keeps categories in
            // sorted order.
            int[] count = counts.computeIfAbsent(sample[0], category -> new int[2]);
            // The comparison is exact and case-sensitive, and a null result counts as a miss.
            if (sample[0].equals(found)) {
                count[0]++;
            }
            count[1]++;
        }
        return counts;
    }

    private static void printAccuracy(Map<String, int[]> counts) {
        int right = 0;
        int total = 0;
        for (int[] count : counts.values()) {
            right += count[0];
            total += count[1];
        }
        // Example: {attack: {2,3}, leak: {1,1}} gives 3/4 = 0.75. With no counted lines, 0.0/0
        // prints NaN.
        System.out.println("---------- TOTAL ----------\nAcurácia: " + (double) right / total);
    }
}
