/*
 * Builds a small labelled CSV once in expandAndTrain and expands it with ManageResourcesWeka into
 * six model CSV/ARFF pairs and serialized word bags. It then trains four classifiers on the
 * model_5 ARFF. The tests read back what that setup produced through the shared static paths:
 * expanded feature columns, bag counts, CSV balancing, ARFF conversion and merging, factory
 * loading, per-model classification of one text, and evaluation. Every test therefore depends on
 * expandAndTrain having run first.
 */
package br.org.belrovik.nlp.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.org.belrovik.nlp.Models;
import br.org.belrovik.nlp.controller.NlpManager;
import br.org.belrovik.nlp.controller.NlpManagerConfig;
import br.org.belrovik.nlp.controller.NlpManagerFactory;
import br.org.belrovik.nlp.controller.WekaConfig;
import br.org.belrovik.nlp.controller.WekaFactory;
import br.org.belrovik.nlp.entities.NlpEntity;
import br.org.belrovik.nlp.facade.NLPUtil;
import br.org.belrovik.nlp.facade.WekaClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

import weka.classifiers.bayes.NaiveBayes;
import weka.classifiers.functions.LibSVM;
import weka.classifiers.trees.J48;
import weka.classifiers.trees.RandomForest;

/**
 * Cadeia WEKA: CSV rotulado (25 colunas) -> seis CSV/ARFF e quatro bags -> quatro modelos -> classificação de um texto.
 */
public class WekaTest {

    /**
     * Both texts are also training rows, and textClassifiedByTheFourModels expects verdadeiro for
     * ATTACK and falso for SPAM.
     */
    private static final String ATTACK = "hacker_alfa invadiu o servidor da universidade";
    private static final String SPAM = "Participe do sorteio e ganhe uma promoção";

    /**
     * Base path of every generated file, as prefix_model_N.csv/.arff and
     * prefix_bag_of_words_*.ser.
     */
    private static String prefix;
    private static String users;
    private static String whitelist;
    private static String blacklist;
    private static String empty;
    private static String urls_map;
    private static String entities_map;
    /**
     * Ordered J48, RandomForest, LibSVM, NaiveBayes to match the trainModels arguments. WekaConfig
     * takes them in a different order (0, 3, 1, 2).
     */
    private static String[] models;

    /**
     * Yields 25 columns: "false" plus 19 zeros fill c0 to c19, then importante, the class,
     * categoria, autor and texto. Texts must contain no comma, since the row is joined with
     * commas.
     */
    private static String row(String autor, String texto, String classe) {
        return "false,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,sim," + classe + ",attack," + autor + "," + texto;
    }

    @BeforeClass
    public static void expandAndTrain() throws Exception {
        NlpManagerConfig config = Models.config();
        // Every attack text contains a whitelist word. The texts cycle with i % 3.
        String[] attacks = {ATTACK, "hacker_alfa ddos contra 192.168.0.1 e 10.0.0.2", "Ataque ddos contra o site do governo hacker_alfa"};
        String[] spams = {SPAM, "Nova promoção para clientes da loja", "Sorteio de brindes hoje na loja"};
        List<String> csv = new ArrayList<>(Arrays.asList("c0,c1,c2,c3,c4,c5,c6,c7,c8,c9,c10,c11,c12,c13,c14,c15,c16,c17,c18,c19,importante,ataque,categoria,autor,descricao"));
        Map<String, List<NlpEntity>> entities = new TreeMap<>();
        // Twelve rounds of two rows give 24 data rows, plus the header 25 lines, the counts
        // checked later.
        for (int i = 0; i < 12; i++) {
            String attack = attacks[i % 3];
            String spam = spams[i % 3];
            // o autor monitorado não separa as classes sozinho: classify recebe só o texto
            csv.add(row(i % 3 == 2 ? "anonimo" : "hacker_alfa", attack, "verdadeiro"));
            csv.add(row("loja", spam, "falso"));
            // The key is the text lowercased with spaces removed. Repeated texts overwrite the
            // same key, so the map ends with six entries.
            entities.put(attack.replace(" ", "").toLowerCase(), new NlpManager(config, attack).getEntities());
            entities.put(spam.replace(" ", "").toLowerCase(), new NlpManager(config, spam).getEntities());
        }
        // o mapa de entidades serializado evita reconhecer de novo (com os modelos de config.properties)
        entities_map = new File(Models.DIR, "entities_map.ser").getPath();
        NLPUtil.writeSerializedObject(entities, entities_map);
        urls_map = new File(Models.DIR, "url_map.ser").getPath();
        // Models.file writes the given lines and its result is used as the file path.
        users = Models.file("usuarios.txt", "hacker_alfa");
        // The bigram "ddos contra" in the whitelist feeds the bow_b_c2 column checked in model_4.
        whitelist = Models.file("whitelist.txt", "ddos", "invadiu", "ddos contra");
        blacklist = Models.file("blacklist.txt", "promoção", "sorteio");
        empty = Models.file("vazia.txt");

        prefix = new File(Models.DIR, "mensagens").getPath();
        // The generated files are read back under the prefix as prefix_model_N.*.
        ManageResourcesWeka.readCSVAndExpand(Models.file("mensagens-rotuladas.csv", csv.toArray(new String[0])), prefix + ".csv",
                Models.SENTENCE, Models.TOKEN, null, Models.POS, null, users, whitelist, blacklist, empty, empty, empty,
                urls_map, entities_map);

        models = new String[]{prefix + ".j48", prefix + ".rf", prefix + ".svm", prefix + ".nb"};
        // Only the model_5 ARFF is used for training.
        WekaClassifier.trainModels(prefix + "_model_5.arff", models[0], models[1], models[2], models[3]);
    }

    @Test
    public void csvExpandedIntoSixModelFilesAndFourBags() throws Exception {
        for (int i = 0; i < 6; i++) {
            // Each CSV keeps the header plus all 24 rows.
            assertEquals(25, Models.lines(prefix + "_model_" + i + ".csv").size());
            assertTrue(new File(prefix + "_model_" + i + ".arff").isFile());
        }
        // usuário monitorado, menção, palavras da whitelist e da blacklist, IPs privados e públicos
        List<String> model_1 = Models.lines(prefix + "_model_1.csv");
        // Row 1 is ATTACK by hacker_alfa: one whitelist word ("invadiu"). Row 2 is SPAM: two
        // blacklist words ("sorteio", "promoção").
        assertTrue(model_1.get(1).startsWith("true,true,1,0,0,0,") && model_1.get(1).endsWith(",verdadeiro"));
        assertTrue(model_1.get(2).startsWith("false,false,0,2,0,0,") && model_1.get(2).endsWith(",falso"));
        // Row 3 has "2,0,2,0": "ddos" and "ddos contra" from the whitelist, no blacklist word, and
        // the two private addresses.
        assertTrue(model_1.get(3).startsWith("true,true,2,0,2,0,"));
        Map<?, ?> tokens = (Map<?, ?>) NLPUtil.readSerializedObject(prefix + "_bag_of_words_tokens.ser");
        // All three attack texts contain hacker_alfa, so 12 rounds give 12.
        assertEquals(12, tokens.get("hacker_alfa"));
        // "ddos contra" is in two of the three attack texts, so 8 of the 12 rounds.
        assertEquals(8, ((Map<?, ?>) NLPUtil.readSerializedObject(prefix + "_bag_of_words_bigram_token.ser")).get("ddos contra"));
        assertTrue(((Map<?, ?>) NLPUtil.readSerializedObject(prefix + "_bag_of_words_pos.ser")).size() > 0);
        assertTrue(((List<?>) NLPUtil.readSerializedObject(prefix + "_bigram_list.ser")).contains("ddos contra"));
        // o bigrama da whitelist conta só nas mensagens que o têm
        List<String> model_4 = Models.lines(prefix + "_model_4.csv");
        // The column is found by header name, not by a fixed index.
        int column = Arrays.asList(model_4.get(0).split(",")).indexOf("bow_b_c2");
        // Row 3 holds 8, the bigram's corpus count from the bag, not its one occurrence in the
        // message.
        assertEquals(Arrays.asList("0", "0", "8"), Arrays.asList(model_4.get(1).split(",")[column],
                model_4.get(2).split(",")[column], model_4.get(3).split(",")[column]));
    }

    @Test
    public void csvBalancedConvertedAndMergedWithUsers() throws Exception {
        // Three verdadeiro against one falso. The balanced file keeps one of each, verdadeiro
        // first.
        String unbalanced = Models.file("desbalanceado.csv", "a,classe", "1,verdadeiro", "2,falso", "3,verdadeiro", "4,verdadeiro");
        String balanced = new File(Models.DIR, "balanceado.csv").getPath();
        ManageResourcesWeka.balanceCSV(unbalanced, balanced);
        assertEquals(Arrays.asList("a,classe", "verdadeiro", "falso"), Arrays.asList(Models.lines(balanced).get(0),
                Models.lines(balanced).get(1).split(",")[1], Models.lines(balanced).get(2).split(",")[1]));
        assertEquals(3, Models.lines(balanced).size());

        String arff = new File(Models.DIR, "modelo1.arff").getPath();
        // The boolean column comes out as a nominal attribute.
        ManageResourcesWeka.readCSVAndWriteArff(prefix + "_model_1.csv", arff);
        assertTrue(Models.lines(arff).contains("@attribute mencao_ao_usuario_monitorado {true,false}"));

        String user1 = Models.file("usuarios1.csv", "autor,texto", "novo_autor," + SPAM);
        // The two user files use different layouts: the author is first and the text is in column
        // 1 or 2.
        String user2 = Models.file("usuarios2.csv", "autor,a,texto,b,c,d", "outro_autor,x," + ATTACK + ",y,z,w");
        String merged = new File(Models.DIR, "mesclado.csv").getPath();
        Models.capture(() -> ManageResourcesWeka.lerCSVsDeUsuarioEMesclar(prefix + "_model_0.csv", user1, user2, merged));
        // The row from the second user file ends up before the row from the first.
        assertTrue(Models.lines(merged).get(1).endsWith(",outro_autor," + ATTACK));
        assertTrue(Models.lines(merged).get(2).endsWith(",novo_autor," + SPAM));
    }

    @Test
    public void fourModelsTrainedAndLoadedLazilyByTheFactory() throws Exception {
        assertTrue(WekaClassifier.readClassifier(models[1]) instanceof RandomForest);
        assertTrue(WekaClassifier.readClassifier(models[2]) instanceof LibSVM);
        // The lists follow the models. Here the ninth argument is null, while
        // textClassifiedByTheFourModels passes the empty file.
        WekaConfig weka_config = new WekaConfig(models[0], models[3], models[1], models[2], users, whitelist, empty, blacklist, null, empty);
        WekaFactory factory = new NlpManagerFactory(Models.config(), weka_config).getWekaFactory();
        assertTrue(factory.getModelWekaJ48() instanceof J48);
        assertTrue(factory.getModelWekaNaiveBayes() instanceof NaiveBayes);
        // List order follows the file, with the bigram kept as a single entry.
        assertEquals(Arrays.asList("ddos", "invadiu", "ddos contra"), factory.getWhitelistWordsList());
        assertTrue(factory.getBlacklistUrlsList().isEmpty());
    }

    @Test
    public void textClassifiedByTheFourModels() throws Exception {
        WekaConfig weka_config = new WekaConfig(models[0], models[3], models[1], models[2], users, whitelist, empty, blacklist, empty, empty);
        for (String text : new String[]{ATTACK, SPAM}) {
            String expected = text.equals(ATTACK) ? "verdadeiro" : "falso";
            String printed = Models.capture(() -> TestModel.wekaClassifier(new String[]{text}, Models.config(), weka_config,
                    users, whitelist, blacklist, empty, empty, empty, urls_map, entities_map,
                    prefix + "_bag_of_words_tokens.ser", prefix + "_bag_of_words_pos.ser",
                    prefix + "_bag_of_words_bigram_token.ser", prefix + "_bigram_list.ser"));
            // The exact output is four lines. The last ends with the platform separator, the
            // others with "\n".
            assertEquals("J48: " + expected + "\nRandomForest: " + expected + "\nLibSVM: " + expected + "\nNaiveBayes: " + expected
                    + System.lineSeparator(), printed);
        }
    }

    @Test
    public void evaluationSummaries() throws Exception {
        // The J48 model is evaluated on its own 24 training instances, all of them correct.
        String printed = Models.capture(() -> WekaClassifier.evaluation(models[0], prefix + "_model_5.arff"));
        assertTrue(printed, printed.contains("Correctly Classified Instances          24              100      %"));
        // o modelo treinado é avaliado no conjunto de teste: com as classes trocadas, erra todas
        List<String> swapped = new ArrayList<>();
        for (String line : Models.lines(prefix + "_model_5.arff")) {
            // The "x" placeholder lets the two labels swap: verdadeiro becomes x, falso becomes
            // verdadeiro, then x becomes falso. Header lines starting with "@" keep the class
            // declaration unchanged.
            swapped.add(line.startsWith("@") ? line : line.replace("verdadeiro", "x").replace("falso", "verdadeiro").replace("x", "falso"));
        }
        String test = Models.file("trocado.arff", swapped.toArray(new String[0]));
        assertEquals(0, WekaClassifier.evaluation(models[0], test).pctCorrect(), 0);
        // sem o ARFF de treino nenhum modelo é gravado
        String missing = new File(Models.DIR, "sem-modelo.j48").getPath();
        // The printed output is captured so the failing training run doesn't reach the console.
        Models.capture(() -> WekaClassifier.trainModels(new File(Models.DIR, "nao-existe.arff").getPath(), missing, missing, missing, missing));
        assertFalse(new File(missing).exists());
        // no model_2 só a classe (a última) é nominal: a acurácia impressa só pode ser a dela
        printed = Models.capture(() -> ManageResourcesWeka.test(prefix + "_model_2.arff"));
        // J48 must reach 100, while NaiveBayes only has to print its line.
        assertTrue(printed, printed.contains("Accuracy of J48: 100") && printed.contains("Accuracy of NaiveBayes: "));
    }
}
