/*
 * Runs stages of the NLP pipeline over an array of sample texts and prints what each stage yields.
 * The input text, counts and separators go to standard error, and the per-item results go to
 * standard output. Most methods take a flag that decides how models are obtained: either one
 * NlpManagerFactory is built from the config and reused for every text, or each call is given
 * model paths from the config. Every method is static and keeps no shared state; recognizeTarget
 * and recognizeTargetFromEntities always build a factory, and testModelTerms never does.
 */
package br.org.belrovik.nlp.sandbox;

import br.org.belrovik.nlp.controller.NlpManager;
import br.org.belrovik.nlp.controller.NlpManagerConfig;
import br.org.belrovik.nlp.controller.NlpManagerFactory;
import br.org.belrovik.nlp.controller.WekaConfig;
import br.org.belrovik.nlp.entities.NlpEntity;
import br.org.belrovik.nlp.entities.NlpTerm;
import br.org.belrovik.nlp.facade.NLPTerms;
import br.org.belrovik.nlp.facade.PoSTagger;
import br.org.belrovik.nlp.facade.Segmentation;
import br.org.belrovik.nlp.facade.WekaClassifier;

import java.io.IOException;
import java.util.List;

public class TestModel {
    
    /**
     * Splits each text into sentences and then tokens, printing one line of " | "-separated tokens
     * per sentence. With enable_factory false, the sentence and token models are named by path on
     * each call; with it true, the detector and tokenizer come from one factory shared across all
     * texts.
     */
    protected static void testModelSentenceDetectorAndTokenizer(String[] texts, NlpManagerConfig config, boolean enable_factory) {
        NlpManagerFactory factory = null;
        if (enable_factory)
            factory = new NlpManagerFactory(config);
        
        for (String text : texts) {
            String[] sentences;
            String[][] tokens;
            // A null factory selects the path-based overloads, which throw no checked IOException,
            // so only the factory branch needs the try.
            if (factory == null) {
                sentences = Segmentation.sentenceDetector(text, config.getModelSentencePath());
                tokens = Segmentation.tokenizer(sentences, config.getModelTokenPath());
            } else {
                try {
                    sentences = Segmentation.sentenceDetector(text, factory.getSentenceDetector());
                    tokens = Segmentation.tokenizer(sentences, factory.getTokenizer());
                } catch (IOException ex) {
                    sentences = new String[0];
                    tokens = new String[0][0];
                    System.err.println(ex.getMessage());
                }
            }
            
            System.err.println(text);
            System.err.println("Sentences: " + sentences.length);
            // Each row of tokens corresponds to one detected sentence, so the number of printed
            // lines matches the sentence count.
            for (int i = 0; i < tokens.length; i++) {
                System.err.println("Tokens: " + tokens[i].length);
                for (int j = 0; j < tokens[i].length; j++)
                    System.out.print(tokens[i][j] + " | ");
                System.out.print("\n");
            }
            System.err.println("----------");
            
            // Requests a collection after each text so the objects built for it can be reclaimed
            // before the next one is processed.
            System.gc();
        }
        factory = null;
    }
    
    /**
     * Follows the same flow as the tokenizer test with a part-of-speech step added: tags are
     * computed over the token matrix and printed as token_tag pairs.
     */
    protected static void testModelPoS(String[] texts, NlpManagerConfig config, boolean enable_factory) {
        NlpManagerFactory factory = null;
        if (enable_factory)
            factory = new NlpManagerFactory(config);

        for (String text : texts) {
            String[] sentences;
            String[][] tokens;
            String[][] tags;
            if (factory == null) {
                sentences = Segmentation.sentenceDetector(text, config.getModelSentencePath());
                tokens = Segmentation.tokenizer(sentences, config.getModelTokenPath());
                tags = PoSTagger.taggerPOS(tokens, config.getModelPosPath());
            } else {
                try {
                    sentences = Segmentation.sentenceDetector(text, factory.getSentenceDetector());
                    tokens = Segmentation.tokenizer(sentences, factory.getTokenizer());
                    tags = PoSTagger.taggerPOS(tokens, factory.getTagger());
                } catch (IOException ex) {
                    sentences = new String[0];
                    tokens = new String[0][0];
                    tags = new String[0][0];
                    System.err.println(ex.getMessage());
                }
            }
            
            System.err.println(text);
            System.err.println("Sentences: " + sentences.length);
            for (int i = 0; i < tokens.length; i++) {
                // tags[i][j] is read in step with tokens[i][j], so each tag row must be at least
                // as long as its token row; tokens {"O", "gato"} with tags {"A", "B"} print as O_A
                // | gato_B | .
                System.err.println("Tokens: " + tokens[i].length + ", Tags: " + tags[i].length);
                for (int j = 0; j < tokens[i].length; j++)
                    System.out.print(tokens[i][j] + "_" + tags[i][j] + " | ");
                System.out.print("\n");
            }
            System.err.println("----------");
            
            System.gc();
        }
        factory = null;
    }
    
    /**
     * Builds a new NlpManager per text, either from the config or from the shared factory, and
     * prints each extracted entity's type, start offset and value.
     */
    protected static void testModelNamedEntity(String[] texts, NlpManagerConfig config, boolean enable_factory) {
        NlpManager manager;
        NlpManagerFactory factory = null;
        if (enable_factory)
            factory = new NlpManagerFactory(config);
        
        for (String text : texts) {
            List<NlpEntity> list;
            // The manager is constructed with a single text, so a fresh one is needed on every
            // iteration.
            if (factory == null)
                manager = new NlpManager(config, text);
            else
                manager = new NlpManager(factory, text);
            list = manager.getEntities();
            
            System.err.println(text);
            System.err.println("List size: " + list.size());
            for (NlpEntity e : list)
                System.out.println("Type: " + e.getType() + ", Start: " + e.getStart() + ", Value: " + e.getValue());
            System.err.println("----------");
            
            System.gc();
        }
        factory = null;
    }
    
    /**
     * Reads the keyword list once and looks for those keywords in every text, always building each
     * manager directly from the config.
     */
    protected static void testModelTerms(String[] texts, NlpManagerConfig config, String keywords_input_file_path) {
        // The try wraps the whole loop, so an IOException ends processing for all remaining texts
        // rather than for just one.
        try {
            List<String> keywords = NLPTerms.readKeyWordsFile(keywords_input_file_path);
            for (String text : texts) {
                NlpManager manager = new NlpManager(config, text);
                List<NlpTerm> list = manager.getDetectedTerms(keywords);

                System.err.println(text);
                System.err.println("List size: " + list.size());
                for (NlpTerm t : list)
                    System.out.println("Start: " + t.getStart() + ", Value: " + t.getValue());
                System.err.println("----------");

                System.gc();
            }
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    /**
     * Prints the single classification label that the manager returns for each text.
     */
    protected static void testModelClassification(String[] texts, NlpManagerConfig config, boolean enable_factory) {
        NlpManager manager;
        NlpManagerFactory factory = null;
        if (enable_factory)
            factory = new NlpManagerFactory(config);
        
        for (String text : texts) {
            String tag;
            if (factory == null)
                manager = new NlpManager(config, text);
            else
                manager = new NlpManager(factory, text);
            tag = manager.getTextClassification();
            System.err.println(text);
            System.out.println("Classification: " + tag);
            System.err.println("----------");
            
            // Drops the reference before requesting a collection, so the manager for this text is
            // no longer reachable from this frame.
            manager = null;
            System.gc();
        }
        factory = null;
        System.gc();
    }
    
    /**
     * Mirrors testModelClassification but prints the manager's text category instead.
     */
    protected static void testModelCategory(String[] texts, NlpManagerConfig config, boolean enable_factory) {
        NlpManager manager;
        NlpManagerFactory factory = null;
        if (enable_factory)
            factory = new NlpManagerFactory(config);
        
        for (String text : texts) {
            String tag;
            if (factory == null)
                manager = new NlpManager(config, text);
            else
                manager = new NlpManager(factory, text);
            tag = manager.getTextCategory();
            System.err.println(text);
            System.out.println("Class: " + tag);
            System.err.println("----------");
            
            manager = null;
            System.gc();
        }
        factory = null;
        System.gc();
    }
    
    /**
     * Always uses a shared factory and prints every target string the manager recognizes in each
     * text, after the size of the list.
     */
    protected static void recognizeTarget(String[] texts, NlpManagerConfig config) {
        NlpManager manager;
        NlpManagerFactory factory = new NlpManagerFactory(config);
        
        for (String text : texts) {
            List<String> target_list;
            manager = new NlpManager(factory, text);
            target_list = manager.recognizeTarget();
            
            System.err.println(text);
            System.err.println("List size: " + target_list.size());
            for (String t : target_list)
                System.out.println("Target: " + t);
            System.err.println("----------");
            
            manager = null;
            System.gc();
        }
        factory = null;
        System.gc();
    }
    
    /**
     * Works like recognizeTarget, but the targets come back as entities and are printed with their
     * value and, in brackets, their type.
     */
    protected static void recognizeTargetFromEntities(String[] texts, NlpManagerConfig config) {
        NlpManager manager;
        NlpManagerFactory factory = new NlpManagerFactory(config);
        
        for (String text : texts) {
            List<NlpEntity> target_list;
            manager = new NlpManager(factory, text);
            target_list = manager.recognizeTargetFromEntities();
            
            System.err.println(text);
            System.err.println("List size: " + target_list.size());
            for (NlpEntity t : target_list)
                System.out.println("Target: " + t.getValue() + " ["+t.getType()+"]");
            System.err.println("----------");
            
            manager = null;
            System.gc();
        }
        factory = null;
        System.gc();
    }
    
    /**
     * Classifies only texts[0], so an empty array throws ArrayIndexOutOfBoundsException and any
     * later texts are ignored. Model and dictionary paths come from the two configs, the remaining
     * file paths are passed through unchanged, and whatever classify returns is printed to
     * standard output.
     */
    protected static void wekaClassifier(
            String[] texts,
            NlpManagerConfig config,
            WekaConfig weka_config,
            String usuario_monitorado_file_path,
            String whitelist_words_file_path,
            String blacklist_words_file_path,
            String blacklist_urls_file_path,
            String urls_paste_file_path,
            String whitelist_urls_file_path,
            String serialized_url_map_file_path,
            String serialized_entities_map_file_path,
            String serialized_bag_of_words_tokens_file_path,
            String serialized_bag_of_words_pos_file_path,
            String serialized_bag_of_words_bigram_token_file_path,
            String serialized_bigram_list_file_path) {
        
        System.out.println(WekaClassifier.classify(
                texts[0],
                weka_config.getModelWekaJ48Path(),
                weka_config.getModelWekaRandomForestPath(),
                weka_config.getModelWekaSVMPath(),
                weka_config.getModelWekaNaiveBayesPath(),
                config.getModelSentencePath(),
                config.getModelTokenPath(),
                config.getDictionaryAbbreviationPath(),
                config.getModelPosPath(),
                config.getDictionaryNgramPath(),
                usuario_monitorado_file_path,
                whitelist_words_file_path,
                blacklist_words_file_path,
                blacklist_urls_file_path,
                urls_paste_file_path,
                whitelist_urls_file_path,
                serialized_url_map_file_path,
                serialized_entities_map_file_path,
                serialized_bag_of_words_tokens_file_path,
                serialized_bag_of_words_pos_file_path,
                serialized_bag_of_words_bigram_token_file_path,
                serialized_bigram_list_file_path));
    }
}
