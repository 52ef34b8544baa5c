/*
 * Turns a labeled CSV of alert messages into numeric feature tables for Weka, and can also
 * evaluate classifiers on the result. readCSVAndExpand reads rows into WekaElement objects and
 * builds URL and named-entity maps that are cached in serialized files. It then fills count fields
 * from word, user and URL lists, runs two bag-of-words passes, and writes six CSV layouts that are
 * each converted to ARFF. Call order matters: calculateFields produces the token and tag arrays
 * the bag passes read, and the generic bag pass sizes the arrays whose lengths, taken from the
 * first element, set the column counts of models 2 to 5. Separate public entry points balance a
 * CSV by label, merge author values from two user CSVs, and run 10-fold cross-validation of four
 * classifiers on an ARFF file.
 */
package br.org.belrovik.nlp.sandbox;

import br.org.belrovik.nlp.controller.NlpManager;
import br.org.belrovik.nlp.controller.NlpManagerConfig;
import br.org.belrovik.nlp.controller.NlpManagerFactory;
import br.org.belrovik.nlp.controller.WekaConfig;
import br.org.belrovik.nlp.entities.NlpEntity;
import br.org.belrovik.nlp.entities.NlpIpAddressEntity;
import br.org.belrovik.nlp.entities.NlpUrlEntity;
import br.org.belrovik.nlp.facade.NLPUtil;
import br.org.belrovik.nlp.facade.NamedEntityRecognition;
import br.org.belrovik.nlp.facade.PoSTagger;
import br.org.belrovik.nlp.facade.Segmentation;
import br.org.belrovik.nlp.facade.WekaElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;

import weka.classifiers.Classifier;
import weka.classifiers.bayes.NaiveBayes;
import weka.classifiers.evaluation.NominalPrediction;
import weka.classifiers.functions.LibSVM;
import weka.classifiers.trees.J48;
import weka.classifiers.trees.RandomForest;
import weka.core.FastVector;
import weka.core.Instances;
import weka.core.converters.ArffSaver;
import weka.core.converters.CSVLoader;

/**
 * Classe que escreve e le de arquivos
 */
public class ManageResourcesWeka
{
    /**
     *
     * @param input_file_path input_file_path
     * @param output_file_path output_file_path
     * @param model_sentence_path model_sentence_path
     * @param model_token_path model_token_path
     * @param dictionary_abbreviation_path dictionary_abbreviation_path
     * @param model_pos_path model_pos_path
     * @param dictionary_ngram_path dictionary_ngram_path
     * @param usuario_monitorado_file_path usuario_monitorado_file_path
     * @param whitelist_words_file_path whitelist_words_file_path
     * @param blacklist_words_file_path blacklist_words_file_path
     * @param blacklist_urls_file_path blacklist_urls_file_path
     * @param urls_paste_file_path urls_paste_file_path
     * @param whitelist_urls_file_path whitelist_urls_file_path
     * @param serialized_url_map_file_path serialized_url_map_file_path
     * @param serialized_entities_map_file_path serialized_entities_map_file_path
     */
    public static void readCSVAndExpand(String input_file_path, String output_file_path, String model_sentence_path,
                                        String model_token_path, String dictionary_abbreviation_path, String model_pos_path,
                                        String dictionary_ngram_path, String usuario_monitorado_file_path, String whitelist_words_file_path,
                                        String blacklist_words_file_path, String blacklist_urls_file_path, String urls_paste_file_path,
                                        String whitelist_urls_file_path, String serialized_url_map_file_path,
                                        String serialized_entities_map_file_path)
    {
        // Passing false skips the header row. Each row is split into at most 25 fields, so the
        // description in the last field keeps any commas it contains.
        String[][] csv = readCSV(input_file_path, false);

        // Every row must have at least 25 fields, because createWekaElementList reads indexes 0
        // and 20 to 24 directly.
        List<WekaElement> list = createWekaElementList(csv);
        // Dropping the only reference to the raw rows lets them be collected before the
        // memory-heavy NLP steps; System.gc is only a request to the JVM.
        csv = null;
        System.gc(); // liberar memoria

        // Built before calculateFields because URL categorisation looks up resolved URLs here.
        // Entries loaded from the serialized file are reused, so only URLs not yet in the map
        // trigger a resolution.
        Map<String, String> expanded_url_map = generateMapOfResolvedURL(list, serialized_url_map_file_path);

        // Entities are keyed by the description with spaces removed and lowercased. Computing them
        // all up front means calculateFields normally finds every message in the map and does not
        // rebuild a recognizer per message.
        Map<String, List<NlpEntity>> named_entities_map = generateMapOfEntity(list, serialized_entities_map_file_path);

        // Must run before both bag-of-words passes, because it sets descricao_do_alerta_tokenizado
        // and descricao_do_alerta_etiquetado, which those passes read.
        list = calculateFields(list, model_sentence_path, model_token_path,
                dictionary_abbreviation_path, model_pos_path,
                dictionary_ngram_path, usuario_monitorado_file_path,
                whitelist_words_file_path, blacklist_words_file_path,
                blacklist_urls_file_path, urls_paste_file_path, whitelist_urls_file_path,
                expanded_url_map, named_entities_map);

        // The extension is stripped so each suffix is added to a bare prefix. For example,
        // "out/data.csv" becomes "out/data", and the files written are "out/data_model_0.csv",
        // "out/data_bag_of_words_tokens.ser" and so on. Only the exact ".csv" and ".CSV" endings
        // are removed.
        if(output_file_path.endsWith(".csv") || output_file_path.endsWith(".CSV"))
        {
            output_file_path = output_file_path.substring(0, output_file_path.length() - 4); // remover .csv
        }

        // Fills the ten window fields bow_t1..bow_t5 and bow_p1..bow_p5 and serializes the token
        // and tag frequency maps under the prefix.
        list = calculateWindowBagOfWordsFields(list, whitelist_words_file_path, blacklist_words_file_path, output_file_path);

        // Replaces the empty bag arrays with arrays sized by the word lists. The writers for
        // models 2 to 5 take their column counts from these arrays.
        list = calculateGenericBagOfWordsFields(list, whitelist_words_file_path, blacklist_words_file_path, output_file_path);

        // Each writer deletes any existing file and then appends row by row. The writers that read
        // list.get(0) need a non-empty list.
        writeCSVModel0(list, output_file_path.concat("_model_0.csv"), true);
        writeCSVModel1(list, output_file_path.concat("_model_1.csv"), true);
        writeCSVModel2(list, output_file_path.concat("_model_2.csv"), true);
        writeCSVModel3(list, output_file_path.concat("_model_3.csv"), true);
        writeCSVModel4(list, output_file_path.concat("_model_4.csv"), true);
        writeCSVModel5(list, output_file_path.concat("_model_5.csv"), true);

        // Conversion runs only after all six CSVs exist. Weka's CSVLoader works out attribute
        // types from the CSV contents, so the ARFF schema follows whatever values were written.
        readCSVAndWriteArff(output_file_path.concat("_model_0.csv"), output_file_path.concat("_model_0.arff"));
        readCSVAndWriteArff(output_file_path.concat("_model_1.csv"), output_file_path.concat("_model_1.arff"));
        readCSVAndWriteArff(output_file_path.concat("_model_2.csv"), output_file_path.concat("_model_2.arff"));
        readCSVAndWriteArff(output_file_path.concat("_model_3.csv"), output_file_path.concat("_model_3.arff"));
        readCSVAndWriteArff(output_file_path.concat("_model_4.csv"), output_file_path.concat("_model_4.arff"));
        readCSVAndWriteArff(output_file_path.concat("_model_5.csv"), output_file_path.concat("_model_5.arff"));
    }

    /**
     * Ler CSV e escreve ARFF
     * @param input_file_path input_file_path
     * @param output_file_path output_file_path
     */
    public static void readCSVAndWriteArff(String input_file_path, String output_file_path)
    {
        // An IOException is only printed, so a missing or unreadable CSV leaves no ARFF and the
        // caller is not told.
        try
        {
            CSVLoader loader = new CSVLoader();
            loader.setSource(new File(input_file_path));
            Instances data = loader.getDataSet();

            ArffSaver saver = new ArffSaver();
            // The saver gets the same path as both file and destination; writeBatch then writes
            // the header and all instances in one call.
            saver.setInstances(data);
            saver.setFile(new File(output_file_path));
            saver.setDestination(new File(output_file_path));
            saver.writeBatch();
        }
        catch(IOException ex)
        {
            System.err.println(ex.getMessage());
        }
    }

    /**
     * Calcula occurences de cada token em todas mensagens
     * @param all_tokens_to_bag_of_words all_tokens_to_bag_of_words
     * @return Bag de todos os tokens anotados
     */
    private static Map<String, Integer> calculateUnigramBagOfWordsFrequency(List<String[][]> all_tokens_to_bag_of_words)
    {
        // A TreeMap keeps keys sorted, so the serialized bags and any iteration over them come out
        // in alphabetical order.
        Map<String, Integer> bag = new TreeMap<>();

        for(String[][] text : all_tokens_to_bag_of_words)
        {
            for(String[] sentence : text)
            {
                for(String token : sentence)
                {
                    // Lowercasing merges case variants into one count, which matches lookups made
                    // through getValueFromBagOfWords with case_sensitive false. For example, texts
                    // [["A","b"],["a"]] give {"a"=2, "b"=1}. Counts are corpus-wide totals, not
                    // per-message counts.
                    token = token.toLowerCase();

                    if(bag.containsKey(token))
                    {
                        bag.put(token, bag.get(token) + 1);
                    }
                    else
                    {
                        bag.put(token, 1);
                    }
                }
            }
        }

        return bag;
    }

    /**
     * Verificar os ngrams
     * @param all_tokens_to_bag_of_words all_tokens_to_bag_of_words
     * @param ngram ngram
     * @return Bag ba todos os ngrams
     */
    private static List<String> generateNgramList(List<String[][]> all_tokens_to_bag_of_words, int ngram)
    {
        // The initial capacity is the number of texts, not the number of n-grams; the list grows
        // as needed.
        List<String> list = new ArrayList<>(all_tokens_to_bag_of_words.size());

        for(String[][] text : all_tokens_to_bag_of_words)
        {
            for(String[] tokens : text)
            {
                for(int i = 0; i < tokens.length; i++)
                {
                    // Windows that would run past the end of the sentence are skipped. A 3-token
                    // sentence with ngram 2 gives pairs at i=0 and i=1 and nothing at i=2. Each
                    // inner array is handled on its own, so n-grams never span two sentences.
                    if((i + ngram) <= tokens.length)
                    {
                        String token = "";

                        for(int j = i; j < (i + ngram); j++)
                        {
                            token += tokens[j].toLowerCase();

                            // A single space separates tokens, with none after the last, so
                            // ["Ataque","DDoS"] becomes "ataque ddos". Two-word list entries must
                            // use this exact form to match.
                            if(j + 1 < (i + ngram))
                            {
                                token += " ";
                            }
                        }

                        // The contains check is a linear scan, which keeps the list free of
                        // duplicates in first-seen order at a cost that grows with the list size.
                        if(!list.contains(token))
                        {
                            list.add(token);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Gerar ngrams
     * @param all_tokens_to_bag_of_words all_tokens_to_bag_of_words
     * @param ngram ngram
     * @return Bag de todos os ngrams
     */
    private static Map<String, Integer> calculateNgramBagOfWordsFrequency(List<String[][]> all_tokens_to_bag_of_words, int ngram)
    {
        // Uses the same windowing and joining as generateNgramList but counts occurrences instead
        // of collecting unique strings, so keys here and entries there are formatted identically.
        Map<String, Integer> bag = new TreeMap<>();

        for(String[][] text : all_tokens_to_bag_of_words)
        {
            for(String[] tokens : text)
            {
                for(int i = 0; i < tokens.length; i++)
                {
                    if((i + ngram) <= tokens.length)
                    {
                        String token = "";

                        for(int j = i; j < (i + ngram); j++)
                        {
                            token += tokens[j].toLowerCase();

                            if(j + 1 < (i + ngram))
                            {
                                token += " ";
                            }
                        }

                        if(bag.containsKey(token))
                        {
                            bag.put(token, bag.get(token) + 1);
                        }
                        else
                        {
                            bag.put(token, 1);
                        }
                    }
                }
            }
        }

        return bag;
    }

    /**
     * Verificar se e um IP privado
     * @param entity entity
     * @return Se e um iP privado
     */
    private static boolean isPrivateIP(NlpIpAddressEntity entity)
    {
        String ip = entity.getValue();

        if(ip.matches("(0|10|127|172\\.(1[6-9]|2\\d|3[01])|192\\.168|22[4-9]|2[3-5]\\d)\\..*"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Pegar valor da Bag of Words
     * @param key Chave
     * @param bag_of_words Bag of Words
     * @param case_sensitive Formato do texto
     * @return Valor da chave
     */
    private static int getValueFromBagOfWords(String key, Map<String, Integer> bag_of_words, boolean case_sensitive)
    {
        // The bags hold lowercased keys, so with case_sensitive false "DDoS" finds the "ddos"
        // entry. A missing key returns 0, so words absent from the corpus add a zero feature.
        if(!case_sensitive) // deixar sempre em lower case
        {
            key = key.toLowerCase();
        }

        Integer value = bag_of_words.get(key);
        if(value == null)
        {
            return 0;
        }
        else
        {
            return value;
        }
    }

    /**
     * Criar lista de WEKA
     * @param csv csv
     * @return Lista WEKA
     */
    private static List<WekaElement> createWekaElementList(String[][] csv)
    {
        // Fills only the label and text columns from the row. Every computed feature starts at
        // zero or empty, so the later passes can increment or overwrite them.
        List<WekaElement> list = new ArrayList<>(csv.length);

        for(String[] entry : csv)
        {
            WekaElement element = new WekaElement();

            // Boolean.valueOf is true only for "true" in any letter case. calculateFields
            // overwrites this field with a check of the author against the monitored-user list.
            element.usuario_monitorado = Boolean.valueOf(entry[0]);

            element.whitelist_words = 0;
            element.blacklist_words = 0;

            element.ips_numero = 0;
            element.ips_rede_privada = 0;
            element.ips_rede_publica = 0;

            element.urls_numero = 0;
            element.blacklist_urls = 0;
            element.urls_paste = 0;
            element.whitelist_urls = 0;

            element.bow_t1 = 0;
            element.bow_t2 = 0;
            element.bow_t3 = 0;
            element.bow_t4 = 0;
            element.bow_t5 = 0;

            element.bow_p1 = 0;
            element.bow_p2 = 0;
            element.bow_p3 = 0;
            element.bow_p4 = 0;
            element.bow_p5 = 0;

            // Columns 20 to 24 match the last five columns of the model-0 layout. Index 24 is the
            // final split field, so it holds the rest of the line.
            element.importante_pra_RNP = entry[20];
            element.eh_um_ciber_ataque = entry[21];
            element.categoria = entry[22];

            element.autor_da_mensagem = entry[23];
            element.descricao_do_alerta = entry[24];

            element.mencao_ao_usuario_monitorado = false;

            // Empty arrays let a writer print rows without bag columns if the generic bag pass has
            // not run yet.
            element.bow_u_c = new int[0];
            element.bow_u_s = new int[0];

            element.bow_b_c = new int[0];
            element.bow_b_s = new int[0];

            list.add(element);
        }

        return list;
    }

    /**
     * Calcular atributos
     * @param list list
     * @param model_sentence_path model_sentence_path
     * @param model_token_path model_token_path
     * @param dictionary_abbreviation_path dictionary_abbreviation_path
     * @param model_pos_path model_pos_path
     * @param dictionary_ngram_path dictionary_ngram_path
     * @param usuario_monitorado_file_path usuario_monitorado_file_path
     * @param whitelist_words_file_path whitelist_words_file_path
     * @param blacklist_words_file_path blacklist_words_file_path
     * @param blacklist_urls_file_path blacklist_urls_file_path
     * @param urls_paste_file_path urls_paste_file_path
     * @param whitelist_urls_file_path whitelist_urls_file_path
     * @param expanded_url_map expanded_url_map
     * @param named_entities_map named_entities_map
     * @return Calculando atributos
     */
    private static List<WekaElement> calculateFields(List<WekaElement> list, String model_sentence_path,
                                                       String model_token_path, String dictionary_abbreviation_path,
                                                       String model_pos_path, String dictionary_ngram_path,
                                                       String usuario_monitorado_file_path,
                                                       String whitelist_words_file_path, String blacklist_words_file_path,
                                                       String blacklist_urls_file_path, String urls_paste_file_path,
                                                       String whitelist_urls_file_path, Map<String, String> expanded_url_map,
                                                       Map<String, List<NlpEntity>> named_entities_map)
    {
        // Only the sentence, token, abbreviation, POS and n-gram paths are given; this factory
        // supplies the sentence detector, tokenizer and tagger used below.
        NlpManagerConfig config = new NlpManagerConfig(model_sentence_path, model_token_path,
                dictionary_abbreviation_path, model_pos_path,
                dictionary_ngram_path);
        NlpManagerFactory factory = new NlpManagerFactory(config);

        // Each list is read once, before the loop, and reused for every message.
        List<String> usuario_monitorado_list = NLPUtil.readFileAsList(usuario_monitorado_file_path);
        List<String> whitelist_words_list = NLPUtil.readFileAsList(whitelist_words_file_path);
        List<String> blacklist_words_list = NLPUtil.readFileAsList(blacklist_words_file_path);
        List<String> blacklist_urls_list = NLPUtil.readFileAsList(blacklist_urls_file_path);
        List<String> urls_paste_list = NLPUtil.readFileAsList(urls_paste_file_path);
        List<String> whitelist_urls_list = NLPUtil.readFileAsList(whitelist_urls_file_path);

        int progress = 0;
        System.out.println("Inicio calculateFields()");

        for(WekaElement element : list)
        {
            try
            {
                // The chain is sentences, then a token array per sentence, then a tag array per
                // sentence. The window pass later flattens tokens and tags and indexes both with
                // the same position, so their shapes must stay aligned.
                String[] sentences = Segmentation.sentenceDetector(element.descricao_do_alerta, factory.getSentenceDetector());
                element.descricao_do_alerta_tokenizado = Segmentation.tokenizer(sentences, factory.getTokenizer());
                element.descricao_do_alerta_etiquetado = PoSTagger.taggerPOS(element.descricao_do_alerta_tokenizado, factory.getTagger());

                // The author counts as monitored if it contains any list entry as a substring,
                // ignoring case. This replaces the value read from CSV column 0.
                element.usuario_monitorado = containsOneOfTheseValues(element.autor_da_mensagem, usuario_monitorado_list, false);

                element.mencao_ao_usuario_monitorado = containsOneOfTheseValues(element.descricao_do_alerta, usuario_monitorado_list, false);

                // Counts how many distinct list entries appear, not how many times they appear.
                // With entries "senha" and "vazamento", the text "vazamento de senha senha" gives
                // 2.
                element.whitelist_words = containsHowManyOfTheseValues(element.descricao_do_alerta, whitelist_words_list, false);
                element.blacklist_words = containsHowManyOfTheseValues(element.descricao_do_alerta, blacklist_words_list, false);

                // Returns the cached entities for this description's normalized key. If the map is
                // empty, no entities are returned and every IP and URL count stays 0.
                List<NlpEntity> entities = getNamedEntity(element.descricao_do_alerta, named_entities_map);

                // Every IP entity raises ips_numero and exactly one of the private and public
                // counters, so ips_numero always equals their sum.
                for(NlpEntity entity : entities)
                {
                    if(entity instanceof NlpIpAddressEntity)
                    {
                        element.ips_numero++;

                        if(isPrivateIP((NlpIpAddressEntity) entity))
                        {
                            element.ips_rede_privada++;
                        }
                        else
                        {
                            element.ips_rede_publica++;
                        }
                    }
                    else if(entity instanceof NlpUrlEntity)
                    {
                        element.urls_numero++;

                        // The map built by generateMapOfResolvedURL usually has the answer. A URL
                        // found by entity recognition but not by findURLs is resolved on the spot.
                        String url = getResolvedURL(((NlpUrlEntity) entity).getUrl(), expanded_url_map);

                        // The else-if chain puts each URL into at most one category, checked in
                        // the order blacklist, paste, whitelist. A URL that matches no list raises
                        // only urls_numero.
                        if(containsOneOfTheseValues(url, blacklist_urls_list, false))
                        {
                            element.blacklist_urls++;
                        }
                        else if(containsOneOfTheseValues(url, urls_paste_list, false))
                        {
                            element.urls_paste++;
                        }
                        else if(containsOneOfTheseValues(url, whitelist_urls_list, false))
                        {
                            element.whitelist_urls++;
                        }
                    }
                }
            }
            catch(IOException ex)
            {
                // Segmentation and tagging come before any counting, so when they fail all the
                // counts for this message keep the zeros set by createWekaElementList.
                System.out.println(ex.getMessage());
                // sem os modelos, a mensagem fica sem tokens e sem etiquetas
                element.descricao_do_alerta_tokenizado = new String[0][0];
                element.descricao_do_alerta_etiquetado = new String[0][0];
            }

            // Prints the integer percentage every 50 messages. For example, after 150 of 1000 it
            // prints "15% ".
            progress++;
            if(progress % 50 == 0)
            {
                int percentage = (progress * 100) / list.size();
                System.out.print(percentage + "% ");
            }
        }


        System.out.println("\nFim calculateFields()");

        config = null;
        factory = null;
        usuario_monitorado_list = null;
        blacklist_words_list = null;
        blacklist_urls_list = null;
        urls_paste_list = null;
        whitelist_urls_list = null;
        System.gc(); // liberar memoria

        return list;
    }

    /**
     * Bag of Words
     * @param list list
     * @param whitelist_words_file_path whitelist_words_file_path
     * @param blacklist_words_file_path blacklist_words_file_path
     * @param output_file_path prefixo dos arquivos das bags serializadas
     * @return Atributos do Bag of Words
     */
    private static List<WekaElement> calculateWindowBagOfWordsFields(List<WekaElement> list, String whitelist_words_file_path, String blacklist_words_file_path, String output_file_path)
    {
        // The lists are reread from disk here rather than passed in, so this pass depends only on
        // the file paths and the arrays set by calculateFields.
        List<String> whitelist_words_list = NLPUtil.readFileAsList(whitelist_words_file_path);
        List<String> blacklist_words_list = NLPUtil.readFileAsList(blacklist_words_file_path);

        // Both arrays of every message are gathered so that corpus-wide frequencies can be
        // computed before any message's window is filled.
        List<String[][]> all_tokens_to_bag_of_words = new ArrayList<>(list.size());
        List<String[][]> all_pos_to_bag_of_words = new ArrayList<>(list.size());

        for(WekaElement element : list)
        {
            all_tokens_to_bag_of_words.add(element.descricao_do_alerta_tokenizado);
            all_pos_to_bag_of_words.add(element.descricao_do_alerta_etiquetado);
        }

        // One bag counts lowercased tokens and the other counts POS tags; both are written next to
        // the output prefix.
        Map<String, Integer> bag_of_words_tokens = calculateUnigramBagOfWordsFrequency(all_tokens_to_bag_of_words);
        Map<String, Integer> bag_of_words_pos = calculateUnigramBagOfWordsFrequency(all_pos_to_bag_of_words);
        NLPUtil.writeSerializedObject(bag_of_words_tokens, output_file_path.concat("_bag_of_words_tokens.ser"));
        NLPUtil.writeSerializedObject(bag_of_words_pos, output_file_path.concat("_bag_of_words_pos.ser"));

        int progress = 0;
        System.out.println("Inicio calculateWindowBagOfWordsFields()");

        for(WekaElement element : list)
        {
            // Flattening joins all sentences of a message into one sequence, so the window can
            // cross sentence boundaries. Tags are flattened the same way, so tags[i] is the tag of
            // tokens[i].
            String[] tokens = NLPUtil.twoDimensionalArrayToSimpleArray(element.descricao_do_alerta_tokenizado);
            String[] tags = NLPUtil.twoDimensionalArrayToSimpleArray(element.descricao_do_alerta_etiquetado);

            for(int i = 0; i < tokens.length; i++)
            {
                // The first token, in text order, that exactly equals a whitelist entry (ignoring
                // case) anchors the window; the break below stops the search, so later matches are
                // ignored. If no token matches, all ten window fields stay 0.
                if(isEqualToOneOfTheseValues(tokens[i], whitelist_words_list, false))
                {
                    // Window slots 1 to 5 cover positions i-2 to i+2, and slots that fall outside
                    // the message stay 0. For tokens ["o","ataque","ddos","em","rede"] with "ddos"
                    // whitelisted at i=2, bow_t1 to bow_t5 get the corpus frequencies of "o",
                    // "ataque", "ddos", "em" and "rede". Each value is a corpus frequency, not the
                    // word itself.
                    if(i-2 >= 0)
                    {
                        element.bow_t1 = getValueFromBagOfWords(tokens[i-2], bag_of_words_tokens, false);
                        element.bow_p1 = getValueFromBagOfWords(tags[i-2], bag_of_words_pos, false);
                    }

                    if(i-1 >= 0)
                    {
                        element.bow_t2 = getValueFromBagOfWords(tokens[i-1], bag_of_words_tokens, false);
                        element.bow_p2 = getValueFromBagOfWords(tags[i-1], bag_of_words_pos, false);
                    }

                    element.bow_t3 = getValueFromBagOfWords(tokens[i], bag_of_words_tokens, false);
                    element.bow_p3 = getValueFromBagOfWords(tags[i], bag_of_words_pos, false);

                    // Same test as i+1 < tokens.length: the right-hand neighbour must exist.
                    if(i+1 <= (tokens.length-1))
                    {
                        element.bow_t4 = getValueFromBagOfWords(tokens[i + 1], bag_of_words_tokens, false);
                        element.bow_p4 = getValueFromBagOfWords(tags[i + 1], bag_of_words_pos, false);
                    }

                    if(i+2 <= (tokens.length-1))
                    {
                        element.bow_t5 = getValueFromBagOfWords(tokens[i + 2], bag_of_words_tokens, false);
                        element.bow_p5 = getValueFromBagOfWords(tags[i + 2], bag_of_words_pos, false);
                    }

                    // Ends the scan after the first anchor, so each message gets exactly one
                    // window or none.
                    break;
                }
            }

            progress++;
            if(progress % 50 == 0)
            {
                int percentage = (progress * 100) / list.size();
                System.out.print(percentage + "% ");
            }
        }

        System.out.println("\nFim calculateWindowBagOfWordsFields()");

        whitelist_words_list = null;
        blacklist_words_list = null;
        all_tokens_to_bag_of_words = null;
        all_pos_to_bag_of_words = null;
        bag_of_words_tokens = null;
        bag_of_words_pos = null;
        System.gc(); // liberar memoria

        return list;
    }

    /**
     * Bag of Words ngram
     * @param list list
     * @param whitelist_words_file_path whitelist_words_file_path
     * @param blacklist_words_file_path blacklist_words_file_path
     * @param output_file_path prefixo dos arquivos das bags serializadas
     * @return Bag of Ngram
     */
    private static List<WekaElement> calculateGenericBagOfWordsFields(List<WekaElement> list, String whitelist_words_file_path, String blacklist_words_file_path, String output_file_path)
    {
        List<String> whitelist_words_list = NLPUtil.readFileAsList(whitelist_words_file_path);
        List<String> blacklist_words_list = NLPUtil.readFileAsList(blacklist_words_file_path);

        List<String[][]> all_tokens_to_bag_of_words = new ArrayList<>(list.size());

        for(WekaElement element : list)
        {
            all_tokens_to_bag_of_words.add(element.descricao_do_alerta_tokenizado);
        }

        // The unigram bag is rebuilt here from the same token arrays, which gives the same counts
        // as the window pass.
        Map<String, Integer> bag_of_words_tokens = calculateUnigramBagOfWordsFrequency(all_tokens_to_bag_of_words);
        // The bigram frequencies and the unique bigram list are both serialized under the output
        // prefix.
        Map<String, Integer> bag_of_words_bigram_tokens = calculateNgramBagOfWordsFrequency(all_tokens_to_bag_of_words, 2);
        List<String> bigram_list = generateNgramList(all_tokens_to_bag_of_words, 2);
        NLPUtil.writeSerializedObject(bag_of_words_bigram_tokens, output_file_path.concat("_bag_of_words_bigram_token.ser"));
        NLPUtil.writeSerializedObject(bigram_list, output_file_path.concat("_bigram_list.ser"));

        int progress = 0;
        System.out.println("Inicio calculateGenericBagOfWordsFields()");

        for(WekaElement element : list)
        {
            // All four arrays are sized by list length, so every element has the same width and
            // slot j always belongs to list entry j. The writers depend on this when they take
            // column counts from the first element.
            element.bow_u_c = new int[whitelist_words_list.size()];
            element.bow_u_s = new int[blacklist_words_list.size()];

            element.bow_b_c = new int[whitelist_words_list.size()];
            element.bow_b_s = new int[blacklist_words_list.size()];

            String[] tokens = NLPUtil.twoDimensionalArrayToSimpleArray(element.descricao_do_alerta_tokenizado);

            for(String token : tokens)
            {
                // Single tokens are compared with every whitelist entry, so only one-word entries
                // can fill bow_u_c. The break means that if an entry appears twice in the list,
                // only the first slot is set.
                for(int j = 0; j < whitelist_words_list.size(); j++)
                {
                    if(token.toLowerCase().equals(whitelist_words_list.get(j).toLowerCase()))
                    {
                        // The slot gets the entry's corpus-wide frequency, not its count in this
                        // message. If "phishing" appears 40 times in the corpus and is whitelist
                        // entry 3, every message containing it gets bow_u_c[3]=40, and messages
                        // without it get 0.
                        element.bow_u_c[j] = getValueFromBagOfWords(whitelist_words_list.get(j), bag_of_words_tokens, false);
                        break;
                    }
                }

                for(int j = 0; j < blacklist_words_list.size(); j++)
                {
                    if(token.toLowerCase().equals(blacklist_words_list.get(j).toLowerCase()))
                    {
                        element.bow_u_s[j] = getValueFromBagOfWords(blacklist_words_list.get(j), bag_of_words_tokens, false);
                        break;
                    }
                }
            }

            // Bigrams of this message alone, built inside sentences, lowercased and space-joined.
            // Only two-word list entries such as "ataque ddos" can match, and they fill the bow_b
            // arrays with frequencies from the bigram bag.
            for(String bigran : generateNgramList(Collections.singletonList(element.descricao_do_alerta_tokenizado), 2))
            {
                for(int j = 0; j < whitelist_words_list.size(); j++)
                {
                    if(bigran.toLowerCase().equals(whitelist_words_list.get(j).toLowerCase()))
                    {
                        element.bow_b_c[j] = getValueFromBagOfWords(whitelist_words_list.get(j), bag_of_words_bigram_tokens, false);
                        break;
                    }
                }

                for(int j = 0; j < blacklist_words_list.size(); j++)
                {
                    if(bigran.toLowerCase().equals(blacklist_words_list.get(j).toLowerCase()))
                    {
                        element.bow_b_s[j] = getValueFromBagOfWords(blacklist_words_list.get(j), bag_of_words_bigram_tokens, false);
                        break;
                    }
                }
            }

            progress++;
            if(progress % 50 == 0)
            {
                int percentage = (progress * 100) / list.size();
                System.out.print(percentage + "% ");
            }
        }

        System.out.println("\nFim calculateGenericBagOfWordsFields()");

        whitelist_words_list = null;
        blacklist_words_list = null;
        bigram_list = null;
        all_tokens_to_bag_of_words = null;
        bag_of_words_bigram_tokens = null;
        bag_of_words_tokens = null;
        System.gc(); // liberar memoria

        return list;
    }

    /**
     * Escrever CSV Modelo 0
     * @param list list
     * @param output_file_path output_file_path
     * @param add_title_row Primeira linha
     */
    private static void writeCSVModel0(List<WekaElement> list, String output_file_path, boolean add_title_row)
    {
        // The file is deleted first because every write below appends; an old file would otherwise
        // keep its rows.
        File output_file = new File(output_file_path);
        if(output_file.exists())
        {
            output_file.delete();
        }

        // The 25 columns follow the layout createWekaElementList reads, with labels at indexes 20
        // to 23 and the description at 24. That is why output from lerCSVsDeUsuarioEMesclar can be
        // read back by readCSVAndExpand.
        String[] titles = {"usuario_monitorado", "whitelist_words", "blacklist_words",
                "ips_numero", "ips_rede_privada", "ips_rede_publica", "urls_numero",
                "blacklist_urls", "urls_paste", "whitelist_urls", "bow_t1", "bow_t2", "bow_t3",
                "bow_t4", "bow_t5", "bow_p1", "bow_p2", "bow_p3", "bow_p4", "bow_p5",
                "importante_pra_RNP", "eh_um_ciber_ataque", "categoria", "autor_da_mensagem",
                "descricao_do_alerta"};

        if(add_title_row)
        {
            writeCSVTitleRow(output_file, titles);
        }

        for(WekaElement element : list)
        {
            // The capacity is only a starting size; the builder grows to fit the description.
            StringBuilder sb = new StringBuilder(titles.length * 2);

            sb.append(element.usuario_monitorado).append(",");
            sb.append(element.whitelist_words).append(",");
            sb.append(element.blacklist_words).append(",");

            sb.append(element.ips_numero).append(",");
            sb.append(element.ips_rede_privada).append(",");
            sb.append(element.ips_rede_publica).append(",");

            sb.append(element.urls_numero).append(",");
            sb.append(element.blacklist_urls).append(",");
            sb.append(element.urls_paste).append(",");
            sb.append(element.whitelist_urls).append(",");

            sb.append(element.bow_t1).append(",");
            sb.append(element.bow_t2).append(",");
            sb.append(element.bow_t3).append(",");
            sb.append(element.bow_t4).append(",");
            sb.append(element.bow_t5).append(",");

            sb.append(element.bow_p1).append(",");
            sb.append(element.bow_p2).append(",");
            sb.append(element.bow_p3).append(",");
            sb.append(element.bow_p4).append(",");
            sb.append(element.bow_p5).append(",");

            sb.append(element.importante_pra_RNP).append(",");
            sb.append(element.eh_um_ciber_ataque).append(",");
            sb.append(element.categoria).append(",");

            sb.append(element.autor_da_mensagem).append(",");

            // Nothing is quoted. Because the description comes last, readCSV's 25-field split
            // keeps any commas it contains in one field.
            sb.append(element.descricao_do_alerta).append("\n");

            try
            {
                // The three-argument commons-io call appends using the platform default encoding,
                // reopening the file for each row.
                FileUtils.writeStringToFile(output_file, sb.toString(), true);
            }
            catch(IOException ex)
            {
                System.err.println(ex.getMessage());
            }
        }
    }

    /**
     * Primeira linha do CSV
     * @param output_file output_file
     * @param titles titles
     */
    private static void writeCSVTitleRow(File output_file, String[] titles)
    {
        // Joins titles with commas and ends with a newline, so {"a","b"} becomes "a,b\n". The text
        // is appended, so callers delete the file first.
        StringBuilder sb = new StringBuilder(titles.length * 2);

        for(int i = 0; i < titles.length; i++)
        {
            sb.append(titles[i]);

            if(i+1 < titles.length)
            {
                sb.append(",");
            }
            else
            {
                sb.append("\n");
            }
        }

        try
        {
            FileUtils.writeStringToFile(output_file, sb.toString(), true);
        }
        catch(IOException ex)
        {
            System.err.println(ex.getMessage());
        }
    }

    /**
     * Fazer o balanceamento dos dados
     * @param input_file_path input_file_path
     * @param output_file_path output_file_path
     */
    public static void balanceCSV(String input_file_path, String output_file_path)
    {
        // The capacities are only starting sizes; both lists grow as needed.
        List<String> true_lines = new ArrayList<>(3450);
        List<String> false_lines = new ArrayList<>(1475);

        String title_line = "";
        boolean is_title_line = true;

        try
        {
            try(FileReader fr = new FileReader(input_file_path))
            {
                try(BufferedReader br = new BufferedReader(fr))
                {
                    String line = "";

                    while((line = br.readLine()) != null)
                    {
                        // The first line read becomes the header and is never classified.
                        if(is_title_line)
                        {
                            title_line = line;

                            is_title_line = false;
                        }
                        else
                        {
                            // Lines ending in "verdadeiro" go to the true group. Every other line,
                            // including empty ones, goes to the false group.
                            if(line.endsWith("verdadeiro"))
                            {
                                true_lines.add(line);
                            }
                            else
                            {
                                false_lines.add(line);
                            }
                        }
                    }
                }
                catch(IOException ex)
                {
                    System.err.println(ex.getMessage());
                }
            }
        }
        catch(IOException ex)
        {
            System.err.println(ex.getMessage());
        }

        // Each list is shuffled with its own time-seeded Random, so the selected rows and their
        // order change between runs.
        long seed = System.nanoTime();
        Collections.shuffle(true_lines, new Random(seed));

        seed = System.nanoTime();
        Collections.shuffle(false_lines, new Random(seed));

        File output_file = new File(output_file_path);
        if(output_file.exists())
        {
            output_file.delete();
        }

        try
        {
            // The header is written even when reading failed; in that case the output holds only
            // an empty line.
            FileUtils.writeStringToFile(output_file, title_line + "\n", true);
        }
        catch(IOException ex)
        {
            System.err.println(ex.getMessage());
        }

        // Rows alternate true, false until the smaller group runs out, and extra rows of the
        // larger group are dropped. With 30 true and 12 false lines, the output has the header
        // plus 24 rows.
        for(int i = 0; (i < true_lines.size() && i < false_lines.size()); i++)
        {
            try
            {
                FileUtils.writeStringToFile(output_file, true_lines.get(i) + "\n", true);
                FileUtils.writeStringToFile(output_file, false_lines.get(i) + "\n", true);
            }
            catch(IOException ex)
            {
                System.err.println(ex.getMessage());
            }
        }
    }

    /**
     * Expandir as URls reduzidas
     * @param list list
     * @param serialized_map_file_path serialized_map_file_path
     * @return Map de URLs expandidas
     */
    private static Map<String, String> generateMapOfResolvedURL(List<WekaElement> list, String serialized_map_file_path)
    {
        Map<String, String> expanded_url_map = null;

        // A null result starts an empty map. Otherwise the stored object is cast to a
        // String-to-String map, which assumes the file was written by this method.
        Object obj = NLPUtil.readSerializedObject(serialized_map_file_path);
        if(obj == null)
        {
            expanded_url_map = new TreeMap<>();
        }
        else
        {
            expanded_url_map = (Map<String, String>)obj;
        }

        // Only missing keys are added below, so a change in size means new URLs were resolved and
        // the cache file must be rewritten.
        int original_size = expanded_url_map.size();
        for(WekaElement wekaElement : list)
        {
            List<String> urls = NamedEntityRecognition.findURLs(wekaElement.descricao_do_alerta);
            for(String url : urls)
            {
                if(!expanded_url_map.containsKey(url))
                {
                    // Whatever getExpandedUrl returns is stored and reused on later runs,
                    // including the result for a URL that could not be resolved.
                    expanded_url_map.put(url, NlpUrlEntity.getExpandedUrl(url));
                }
            }
        }

        if(original_size != expanded_url_map.size()) // teve alteracao no mapa de url
        {
            NLPUtil.writeSerializedObject(expanded_url_map, serialized_map_file_path);
        }

        return expanded_url_map;
    }

    /**
     * Retornar as URLs expandidas
     * @param url URL minificada
     * @param expanded_url_map expanded_url_map
     * @return URL expandida ou ela mesmo
     */
    private static String getResolvedURL(String url, Map<String, String> expanded_url_map)
    {
        // Falls back to resolving the URL directly when it is not in the map or the map is null.
        if(expanded_url_map != null && expanded_url_map.containsKey(url))
        {
            return expanded_url_map.get(url);
        }
        else
        {
            return NlpUrlEntity.getExpandedUrl(url);
        }
    }

    /**
     * Extrair entidades dos dados
     * @param list list
     * @param serialized_map_file_path serialized_map_file_path
     * @return Entidades dos dados
     */
    private static Map<String, List<NlpEntity>> generateMapOfEntity(List<WekaElement> list, String serialized_map_file_path)
    {
        Map<String, List<NlpEntity>> named_entities_map = null;

        Object obj = NLPUtil.readSerializedObject(serialized_map_file_path);
        if(obj == null)
        {
            named_entities_map = new TreeMap<>();
        }
        else
        {
            named_entities_map = (Map<String, List<NlpEntity>>)obj;
        }

        // Only new keys are added, so a change in size shows whether the file needs rewriting.
        int original_size = named_entities_map.size();

        // One factory is shared by all messages that are not yet cached.
        NlpManagerFactory factory = getNlpManagerFactory();

        for(WekaElement wekaElement : list)
        {
            // Removing spaces and lowercasing means that messages differing only in spacing or
            // letter case share one entity list. getNamedEntity must build keys the same way, or
            // every lookup misses.
            String key = wekaElement.descricao_do_alerta.replace(" ", "").toLowerCase();
            if(!named_entities_map.containsKey(key))
            {
                NlpManager manager = new NlpManager(factory, wekaElement.descricao_do_alerta);
                List<NlpEntity> entities = manager.getEntities();
                named_entities_map.put(key, entities);
            }
        }

        if(original_size != named_entities_map.size()) // teve alteracao no mapa de entities
        {
            NLPUtil.writeSerializedObject(named_entities_map, serialized_map_file_path);
        }

        return named_entities_map;
    }

    /**
     * Retornar entidades dos dados
     * @param text Mensagem da EWS
     * @param named_entities_map named_entities_map
     * @return Entidades da mensagem
     */
    private static List<NlpEntity> getNamedEntity(String text, Map<String, List<NlpEntity>> named_entities_map)
    {
        // An empty or null map gives no entities, so no recognizer is built in that case.
        if(text == null || named_entities_map == null || named_entities_map.isEmpty())
        {
            return new ArrayList<>();
        }

        // Same normalization as generateMapOfEntity, which keeps lookups aligned with the cached
        // keys.
        String key = text.replace(" ", "").toLowerCase();
        if(named_entities_map.containsKey(key))
        {
            return named_entities_map.get(key);
        }
        else
        {
            // A cache miss builds a new factory and manager for this message alone; the result is
            // not added to the map.
            NlpManagerFactory factory = getNlpManagerFactory();
            NlpManager manager = new NlpManager(factory, text);
            return manager.getEntities();
        }
    }

    /**
     * Factory do NLP
     * @return NLP Factory
     */
    private static NlpManagerFactory getNlpManagerFactory()
    {
        NlpManagerFactory factory = null;

        try {
            // Every model and dictionary path comes from the properties returned by Main.getProp,
            // under the key names shown.
            Properties prop = Main.getProp();

            NlpManagerConfig config = new NlpManagerConfig(prop.getProperty("c_model_sentence_path"),
                    prop.getProperty("c_model_token_path"),
                    prop.getProperty("c_dictionary_abbreviation_path"),
                    prop.getProperty("c_model_pos_path"),
                    prop.getProperty("c_dictionary_ngram_path"),

                    prop.getProperty("c_model_ner_hardware_path"),
                    prop.getProperty("c_model_ner_location_path"),
                    prop.getProperty("c_model_ner_organization_path"),
                    prop.getProperty("c_model_ner_person_path"),
                    prop.getProperty("c_model_ner_software_path"),
                    prop.getProperty("c_dictionary_ner_hardware_path"),
                    prop.getProperty("c_dictionary_ner_location_path"),
                    prop.getProperty("c_dictionary_ner_organization_path"),
                    prop.getProperty("c_dictionary_ner_person_first_name_path"),
                    prop.getProperty("c_dictionary_ner_person_last_name_path"),
                    prop.getProperty("c_dictionary_ner_software_path"),

                    prop.getProperty("c_model_doc_classification_path"),
                    prop.getProperty("c_model_doc_category_path"));

            WekaConfig weka_config = new WekaConfig(prop.getProperty("model_weka_j48_path"),
                    prop.getProperty("model_weka_naive_bayes_path"),
                    prop.getProperty("model_weka_random_tree_path"),
                    prop.getProperty("model_weka_slr_path"),
                    prop.getProperty("usuario_monitorado_file_path"),
                    prop.getProperty("whitelist_words_file_path"),
                    prop.getProperty("whitelist_urls_file_path"),
                    prop.getProperty("blacklist_words_file_path"),
                    prop.getProperty("blacklist_urls_file_path"),
                    prop.getProperty("urls_paste_file_path"));

            // If reading the properties fails, the exception is printed and null is returned, so
            // callers get a null factory.
            factory = new NlpManagerFactory(config, weka_config);
        }
        catch(IOException ex)
        {
            System.err.println(ex.getMessage());
        }

        return factory;
    }

    /**
     * Mesclar CSV de etiquetas com valores
     * @param input_file_path input_file_path
     * @param input_file_path_user1 input_file_path_user1
     * @param input_file_path_user2 input_file_path_user2
     * @param output_file_path output_file_path
     */
    public static void lerCSVsDeUsuarioEMesclar(String input_file_path, String input_file_path_user1, String input_file_path_user2,
                                                String output_file_path)
    {
        // The header row is skipped in all three files. The first file needs the full 25-column
        // layout; the user files are checked only by the length tests below.
        String[][] csv1 = readCSV(input_file_path, false);
        String[][] csv2 = readCSV(input_file_path_user1, false);
        String[][] csv3 = readCSV(input_file_path_user2, false);

        Map<String, String> user_map = new TreeMap<>();

        // In the first user file, column 1 holds the message text and column 0 the author. Rows
        // with fewer than two fields are skipped.
        for(String[] csv_row : csv2)
        {
            if(csv_row.length >= (1+1))
            {
                // Newlines and spaces are removed and the text is lowercased, so texts that differ
                // only in spacing or case map to the same key.
                String key = csv_row[1].replace("\n", "").replace(" ", "").toLowerCase();
                String value = user_map.get(key);

                if(value == null)
                {
                    user_map.put(key, csv_row[0]);
                }
                else if(!value.equals(csv_row[0]))
                {
                    System.out.println(value + "|" + csv_row[0] + "|" + csv_row[1]);
                    user_map.put(key, csv_row[0]);
                }
            }
        }

        // The second user file keeps the text in column 2 and the author in column 0, and rows
        // need at least six fields. It is applied after the first file, so it wins any conflict.
        for(String[] csv_row : csv3)
        {
            if(csv_row.length >= (5+1))
            {
                String key = csv_row[2].replace("\n", "").replace(" ", "").toLowerCase();
                String value = user_map.get(key);

                if(value == null)
                {
                    user_map.put(key, csv_row[0]);
                }
                else if(!value.equals(csv_row[0]))
                {
                    System.out.println(value + "|" + csv_row[0] + "|" + csv_row[2]);
                    user_map.put(key, csv_row[0]);
                }
            }
        }

        System.out.println("-------------------------------------------------");

        List<WekaElement> list = createWekaElementList(csv1);
        for(WekaElement element : list)
        {
            // Uses the same normalization as the user maps; a match replaces the author read from
            // column 23.
            String key = element.descricao_do_alerta.replace("\n", "").replace(" ", "").toLowerCase();
            if(user_map.containsKey(key))
            {
                System.out.println(element.autor_da_mensagem +  "|" + user_map.get(key) + "|" + element.descricao_do_alerta);

                element.autor_da_mensagem = user_map.get(key);
            }
        }

        // Writing the model-0 layout keeps the merged file in the format readCSVAndExpand expects.
        writeCSVModel0(list, output_file_path, true);
    }

    /**
     * Escrever modelo 5
     * @param list list
     * @param output_file_path output_file_path
     * @param add_title_row Primeira linha
     */
    private static void writeCSVModel5(List<WekaElement> list, String output_file_path, boolean add_title_row)
    {
        File output_file = new File(output_file_path);
        if(output_file.exists())
        {
            output_file.delete();
        }

        // The first element sets all bag widths, which holds because every element's arrays were
        // sized from the same lists. An empty list throws here.
        WekaElement first = list.get(0);
        // 19 atributos fixos + bags + classe
        String[] titles = new String[first.bow_u_c.length + first.bow_u_s.length +
                first.bow_b_c.length + first.bow_b_s.length + 20];
        // As an example of the width, with 10 whitelist and 5 blacklist entries the header has
        // 10+5+10+5+20 = 50 columns.
        int position = 0;

        titles[position++] = "usuario_monitorado";
        titles[position++] = "mencao_ao_usuario_monitorado";
        titles[position++] = "whitelist_words";
        titles[position++] = "blacklist_words";

        titles[position++] = "ips_rede_privada";
        titles[position++] = "ips_rede_publica";

        titles[position++] = "blacklist_urls";
        titles[position++] = "whitelist_urls";
        titles[position++] = "urls_paste";

        titles[position++] = "bow_t1";
        titles[position++] = "bow_t2";
        titles[position++] = "bow_t3";
        titles[position++] = "bow_t4";
        titles[position++] = "bow_t5";
        titles[position++] = "bow_p1";
        titles[position++] = "bow_p2";
        titles[position++] = "bow_p3";
        titles[position++] = "bow_p4";
        titles[position++] = "bow_p5";

        // Bag columns are named by slot index, so column bow_u_c3 holds whitelist entry 3's
        // frequency.
        for(int bow_u_c_index = 0; bow_u_c_index < first.bow_u_c.length; bow_u_c_index++)
        {
            titles[position++] = "bow_u_c" + bow_u_c_index;
        }

        for(int bow_u_s_index = 0; bow_u_s_index < first.bow_u_s.length; bow_u_s_index++)
        {
            titles[position++] = "bow_u_s" + bow_u_s_index;
        }

        for(int bow_b_c_index = 0; bow_b_c_index < first.bow_b_c.length; bow_b_c_index++)
        {
            titles[position++] = "bow_b_c" + bow_b_c_index;
        }

        for(int bow_b_s_index = 0; bow_b_s_index < first.bow_b_s.length; bow_b_s_index++)
        {
            titles[position++] = "bow_b_s" + bow_b_s_index;
        }

        titles[position++] = "eh_um_ciber_ataque";

        if(add_title_row)
        {
            writeCSVTitleRow(output_file, titles);
        }

        // Values are appended in exactly the header's order; a change to either one must be made
        // to the other.
        for(WekaElement element : list)
        {
            StringBuilder sb = new StringBuilder(titles.length * 2);

            sb.append(element.usuario_monitorado).append(",");
            sb.append(element.mencao_ao_usuario_monitorado).append(",");
            sb.append(element.whitelist_words).append(",");
            sb.append(element.blacklist_words).append(",");

            sb.append(element.ips_rede_privada).append(",");
            sb.append(element.ips_rede_publica).append(",");

            sb.append(element.blacklist_urls).append(",");
            sb.append(element.whitelist_urls).append(",");
            sb.append(element.urls_paste).append(",");

            sb.append(element.bow_t1).append(",");
            sb.append(element.bow_t2).append(",");
            sb.append(element.bow_t3).append(",");
            sb.append(element.bow_t4).append(",");
            sb.append(element.bow_t5).append(",");
            sb.append(element.bow_p1).append(",");
            sb.append(element.bow_p2).append(",");
            sb.append(element.bow_p3).append(",");
            sb.append(element.bow_p4).append(",");
            sb.append(element.bow_p5).append(",");

            for(int bow_u_c : element.bow_u_c)
            {
                sb.append(bow_u_c).append(",");
            }
            for(int bow_u_s : element.bow_u_s)
            {
                sb.append(bow_u_s).append(",");
            }

            for(int bow_b_c : element.bow_b_c)
            {
                sb.append(bow_b_c).append(",");
            }
            for(int bow_b_s : element.bow_b_s)
            {
                sb.append(bow_b_s).append(",");
            }

            // The class label is always the last column, which test relies on when it sets the
            // class index.
            sb.append(element.eh_um_ciber_ataque).append("\n");

            try
            {
                FileUtils.writeStringToFile(output_file, sb.toString(), true);
            }
            catch(IOException ex)
            {
                System.err.println(ex.getMessage());
            }
        }
    }

    /**
     * Ler CSV, em forma de matriz
     * @param input_file_path input_file_path
     * @param read_first_line Primeira linha
     * @return CSV em forma de matriz
     */
    private static String[][] readCSV(String input_file_path, boolean read_first_line)
    {
        // The capacity is only a starting size; the list grows to fit the file.
        List<String[]> csv_entries = new ArrayList<>(2636);

        // With a limit of 25, split returns at most 25 parts and the last keeps the rest of the
        // line. Trailing empty fields are kept, and a line with fewer commas gives fewer fields;
        // for example, "a,b" gives ["a","b"].
        final int COLUMN_NUMBER_CSV = 25;
        try
        {
            try(FileReader fr = new FileReader(input_file_path))
            {
                try(BufferedReader br = new BufferedReader(fr))
                {
                    String line = "";

                    while((line = br.readLine()) != null)
                    {
                        String[] entry = line.split(",", COLUMN_NUMBER_CSV);

                        // The parameter doubles as a flag: it is set to true after the first line,
                        // so passing false drops only the header.
                        if(read_first_line)
                        {
                            csv_entries.add(entry);
                        }

                        read_first_line = true;
                    }
                }
                catch(IOException ex)
                {
                    System.err.println(ex.getMessage());
                }
            }
        }
        catch(IOException ex)
        {
            System.err.println(ex.getMessage());
        }

        // After a read error, whatever was read so far is returned, possibly an empty array.
        return csv_entries.toArray(new String[0][0]);
    }

    /**
     * Texto exato na lista de Strings
     * @param text Texto para busca
     * @param list Lista de String
     * @param case_sensitive Formato do texto
     * @return Se tem texto dentro da String
     */
    public static boolean isEqualToOneOfTheseValues(String text, List<String> list, boolean case_sensitive)
    {
        // Checks whole-string equality against each entry; an empty list gives false.
        if(!case_sensitive)
        {
            text = text.toLowerCase();
        }

        for(String entry : list)
        {
            if(!case_sensitive)
            {
                entry = entry.toLowerCase();
            }

            if(text.equals(entry))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Textos da lista de Strings
     * @param text Texto para busca
     * @param list Lista de String
     * @param case_sensitive Formato do texto
     * @return Se tem texto dentro da String
     */
    public static boolean containsOneOfTheseValues(String text, List<String> list, boolean case_sensitive)
    {
        // Checks substrings, so the text "hackers" matches the entry "hack". Returns as soon as
        // one entry matches.
        if(!case_sensitive)
        {
            text = text.toLowerCase();
        }

        for(String entry : list)
        {
            if(!case_sensitive)
            {
                entry = entry.toLowerCase();
            }

            if(text.contains(entry))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Quantidade de Strings especificas na String
     * @param text Texto para busca
     * @param list Lista de String
     * @param case_sensitive Formato do texto
     * @return quantidade de Strings especificas na String
     */
    public static int containsHowManyOfTheseValues(String text, List<String> list, boolean case_sensitive)
    {
        if(!case_sensitive)
        {
            text = text.toLowerCase();
        }

        // Each entry adds at most 1, however often it appears in the text.
        int count = 0;
        for(String entry : list)
        {
            if(!case_sensitive)
            {
                entry = entry.toLowerCase();
            }

            if(text.contains(entry))
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Expandir URL reduzida
     * @param shortened_url URL reduzida
     * @return URL expandidas
     */
    public static String resolveShortenedURL(String shortened_url)
    {
        String location = shortened_url;

        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
            // Automatic redirects are turned off, so each hop can be read and counted here.
            connection.setInstanceFollowRedirects(false);

            int redirects = 0;
            // getResponseCode sends the request. The loop continues while the status is 3xx and
            // stops after at most 20 hops, each time following the Location header with a new
            // connection. The result is the first non-redirect URL reached, or the current one
            // when the limit is hit.
            while((connection.getResponseCode() / 100) == 3 && redirects++ < 20)
            {
                location = connection.getHeaderField("location");
                connection.disconnect();
                connection = (HttpURLConnection) new URL(location).openConnection();
                connection.setInstanceFollowRedirects(false);
            }
        }
        catch(IOException ex)
        {
            // On an I/O error, the last location reached is returned and printed along with the
            // original URL.
            System.err.println("resolveShortenedURL: " + ex.getMessage() + " [" + shortened_url + "] [" + location + "]");
        }

        return location;
    }

    /**
     * Escrever modelo 1
     * @param list list
     * @param output_file_path output_file_path
     * @param add_title_row Primeira linha
     */
    private static void writeCSVModel1(List<WekaElement> list, String output_file_path, boolean add_title_row)
    {
        File output_file = new File(output_file_path);
        if(output_file.exists())
        {
            output_file.delete();
        }

        // The same 19 fixed columns as model 5 plus the class, with no bag arrays, so the width
        // does not depend on the lists.
        String[] titles = {"usuario_monitorado", "mencao_ao_usuario_monitorado", "whitelist_words", "blacklist_words",
                "ips_rede_privada", "ips_rede_publica", "blacklist_urls", "whitelist_urls", "urls_paste",
                "bow_t1", "bow_t2", "bow_t3", "bow_t4", "bow_t5", "bow_p1", "bow_p2", "bow_p3", "bow_p4", "bow_p5",
                "eh_um_ciber_ataque"};

        if(add_title_row)
        {
            writeCSVTitleRow(output_file, titles);
        }

        for(WekaElement element : list)
        {
            StringBuilder sb = new StringBuilder(titles.length * 2);

            sb.append(element.usuario_monitorado).append(",");
            sb.append(element.mencao_ao_usuario_monitorado).append(",");
            sb.append(element.whitelist_words).append(",");
            sb.append(element.blacklist_words).append(",");

            sb.append(element.ips_rede_privada).append(",");
            sb.append(element.ips_rede_publica).append(",");

            sb.append(element.blacklist_urls).append(",");
            sb.append(element.whitelist_urls).append(",");
            sb.append(element.urls_paste).append(",");

            sb.append(element.bow_t1).append(",");
            sb.append(element.bow_t2).append(",");
            sb.append(element.bow_t3).append(",");
            sb.append(element.bow_t4).append(",");
            sb.append(element.bow_t5).append(",");
            sb.append(element.bow_p1).append(",");
            sb.append(element.bow_p2).append(",");
            sb.append(element.bow_p3).append(",");
            sb.append(element.bow_p4).append(",");
            sb.append(element.bow_p5).append(",");

            sb.append(element.eh_um_ciber_ataque).append("\n");

            try
            {
                FileUtils.writeStringToFile(output_file, sb.toString(), true);
            }
            catch(IOException ex)
            {
                System.err.println(ex.getMessage());
            }
        }
    }

    /**
     * Escrever modelo 2
     * @param list list
     * @param output_file_path output_file_path
     * @param add_title_row Primeira linha
     */
    private static void writeCSVModel2(List<WekaElement> list, String output_file_path, boolean add_title_row)
    {
        File output_file = new File(output_file_path);
        if(output_file.exists())
        {
            output_file.delete();
        }

        WekaElement first = list.get(0);
        // Only the unigram slots, for whitelist then blacklist, plus the class column.
        String[] titles = new String[first.bow_u_c.length + first.bow_u_s.length + 1];
        int position = 0;

        for(int bow_u_c_index = 0; bow_u_c_index < first.bow_u_c.length; bow_u_c_index++)
        {
            titles[position++] = "bow_u_c" + bow_u_c_index;
        }

        for(int bow_u_s_index = 0; bow_u_s_index < first.bow_u_s.length; bow_u_s_index++)
        {
            titles[position++] = "bow_u_s" + bow_u_s_index;
        }

        titles[position++] = "eh_um_ciber_ataque";

        if(add_title_row)
        {
            writeCSVTitleRow(output_file, titles);
        }

        for(WekaElement element : list)
        {
            StringBuilder sb = new StringBuilder(titles.length * 2);

            for(int bow_u_c : element.bow_u_c)
            {
                sb.append(bow_u_c).append(",");
            }
            for(int bow_u_s : element.bow_u_s)
            {
                sb.append(bow_u_s).append(",");
            }

            sb.append(element.eh_um_ciber_ataque).append("\n");

            try
            {
                FileUtils.writeStringToFile(output_file, sb.toString(), true);
            }
            catch(IOException ex)
            {
                System.err.println(ex.getMessage());
            }
        }
    }

    /**
     * Escrever modelo 3
     * @param list list
     * @param output_file_path output_file_path
     * @param add_title_row Primeira linha
     */
    private static void writeCSVModel3(List<WekaElement> list, String output_file_path, boolean add_title_row)
    {
        File output_file = new File(output_file_path);
        if(output_file.exists())
        {
            output_file.delete();
        }

        WekaElement first = list.get(0);
        // Three count columns, the bigram slots and the class; the first 3 in the size are those
        // count columns.
        String[] titles = new String[3 + first.bow_b_c.length + first.bow_b_s.length + 1];
        int position = 0;

        titles[position++] = "whitelist_words";
        titles[position++] = "blacklist_words";
        titles[position++] = "usuario_monitorado";

        for(int bow_b_c_index = 0; bow_b_c_index < first.bow_b_c.length; bow_b_c_index++)
        {
            titles[position++] = "bow_b_c" + bow_b_c_index;
        }

        for(int bow_b_s_index = 0; bow_b_s_index < first.bow_b_s.length; bow_b_s_index++)
        {
            titles[position++] = "bow_b_s" + bow_b_s_index;
        }

        titles[position++] = "eh_um_ciber_ataque";

        if(add_title_row)
        {
            writeCSVTitleRow(output_file, titles);
        }

        for(WekaElement element : list)
        {
            StringBuilder sb = new StringBuilder(titles.length * 2);

            sb.append(element.whitelist_words).append(",");
            sb.append(element.blacklist_words).append(",");
            sb.append(element.usuario_monitorado).append(",");

            for(int bow_b_c : element.bow_b_c)
            {
                sb.append(bow_b_c).append(",");
            }
            for(int bow_b_s : element.bow_b_s)
            {
                sb.append(bow_b_s).append(",");
            }

            sb.append(element.eh_um_ciber_ataque).append("\n");

            try
            {
                FileUtils.writeStringToFile(output_file, sb.toString(), true);
            }
            catch(IOException ex)
            {
                System.err.println(ex.getMessage());
            }
        }
    }

    /**
     * Escrever modelo 4
     * @param list list
     * @param output_file_path output_file_path
     * @param add_title_row Primeira linha
     */
    private static void writeCSVModel4(List<WekaElement> list, String output_file_path, boolean add_title_row)
    {
        File output_file = new File(output_file_path);
        if(output_file.exists())
        {
            output_file.delete();
        }

        WekaElement first = list.get(0);
        // All four bag arrays in the same order as model 5, plus the class column, with none of
        // the fixed counts.
        String[] titles = new String[first.bow_u_c.length + first.bow_u_s.length +
                first.bow_b_c.length + first.bow_b_s.length + 1];
        int position = 0;

        for(int bow_u_c_index = 0; bow_u_c_index < first.bow_u_c.length; bow_u_c_index++)
        {
            titles[position++] = "bow_u_c" + bow_u_c_index;
        }

        for(int bow_u_s_index = 0; bow_u_s_index < first.bow_u_s.length; bow_u_s_index++)
        {
            titles[position++] = "bow_u_s" + bow_u_s_index;
        }

        for(int bow_b_c_index = 0; bow_b_c_index < first.bow_b_c.length; bow_b_c_index++)
        {
            titles[position++] = "bow_b_c" + bow_b_c_index;
        }

        for(int bow_b_s_index = 0; bow_b_s_index < first.bow_b_s.length; bow_b_s_index++)
        {
            titles[position++] = "bow_b_s" + bow_b_s_index;
        }

        titles[position++] = "eh_um_ciber_ataque";

        if(add_title_row)
        {
            writeCSVTitleRow(output_file, titles);
        }

        for(WekaElement element : list)
        {
            StringBuilder sb = new StringBuilder(titles.length * 2);

            for(int bow_u_c : element.bow_u_c)
            {
                sb.append(bow_u_c).append(",");
            }
            for(int bow_u_s : element.bow_u_s)
            {
                sb.append(bow_u_s).append(",");
            }

            for(int bow_b_c : element.bow_b_c)
            {
                sb.append(bow_b_c).append(",");
            }
            for(int bow_b_s : element.bow_b_s)
            {
                sb.append(bow_b_s).append(",");
            }

            sb.append(element.eh_um_ciber_ataque).append("\n");

            try
            {
                FileUtils.writeStringToFile(output_file, sb.toString(), true);
            }
            catch(IOException ex)
            {
                System.err.println(ex.getMessage());
            }
        }
    }

    /**
     * Teste automatico
     * @param arff_file_path arff_file_path
     * @throws Exception Erro de teste
     */
    public static void test(String arff_file_path) throws Exception
    {
        BufferedReader datafile = readDataFile(arff_file_path);

        Instances data = new Instances(datafile);
        // The last attribute is the class, matching the eh_um_ciber_ataque column that every
        // writer puts last.
        data.setClassIndex(data.numAttributes() - 1);

        // Ten folds are taken in file order; this method does not shuffle or stratify the
        // instances.
        Instances[][] split = crossValidationSplit(data, 10);
        Instances[] trainingSplits = split[0];
        Instances[] testingSplits = split[1];
        // Each classifier object is trained again on every fold's training set.
        Classifier[] models = {new J48(), new RandomForest(), new LibSVM(), new NaiveBayes()};

        for (int j = 0; j < models.length; j++)
        {
            // Predictions from all ten folds are gathered so that accuracy covers every instance
            // once.
            FastVector predictions = new FastVector();

            for(int i = 0; i < trainingSplits.length; i++)
            {
                weka.classifiers.Evaluation validation = classify(models[j], trainingSplits[i], testingSplits[i]);
                predictions.appendElements(validation.predictions());
            }

            double accuracy = calculateAccuracy(predictions);

            System.out.println("Accuracy of " + models[j].getClass().getSimpleName() + ": "
                    + String.format("%.2f%%", accuracy)
                    + "\n---------------------------------");
        }

        datafile.close();
    }

    private static BufferedReader readDataFile(String filename)
    {
        BufferedReader inputReader = null;

        try
        {
            inputReader = new BufferedReader(new FileReader(filename));
        }
        catch(FileNotFoundException ex)
        {
            System.err.println("File not found: " + filename);
        }

        return inputReader;
    }

    private static weka.classifiers.Evaluation classify(Classifier model, Instances trainingSet, Instances testingSet) throws Exception
    {
        // The Evaluation is built from the training split, which provides its header and class
        // priors.
        weka.classifiers.Evaluation evaluation = new weka.classifiers.Evaluation(trainingSet);

        model.buildClassifier(trainingSet);
        evaluation.evaluateModel(model, testingSet);

        return evaluation;
    }

    private static double calculateAccuracy(FastVector predictions)
    {
        double correct = 0;

        for (int i = 0; i < predictions.size(); i++)
        {
            // The cast assumes a nominal class attribute, so each prediction is a
            // NominalPrediction.
            NominalPrediction np = (NominalPrediction) predictions.elementAt(i);
            if(np.predicted() == np.actual())
            {
                correct++;
            }
        }

        // Gives a percentage: 870 correct out of 1000 returns 87.0. With no predictions, the
        // double division gives NaN.
        return 100 * correct / predictions.size();
    }

    private static Instances[][] crossValidationSplit(Instances data, int numberOfFolds)
    {
        // Row 0 holds the training sets and row 1 the test sets; the same index i pairs a fold's
        // training set with its test set.
        Instances[][] split = new Instances[2][numberOfFolds];

        for(int i = 0; i < numberOfFolds; i++)
        {
            split[0][i] = data.trainCV(numberOfFolds, i);
            split[1][i] = data.testCV(numberOfFolds, i);
        }

        return split;
    }
}
