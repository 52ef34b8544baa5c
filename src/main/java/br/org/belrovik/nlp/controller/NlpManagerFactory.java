/*
 * Loads OpenNLP models and dictionaries on first use from file paths supplied by an
 * NlpManagerConfig, and caches each loaded object in its own field. Each public getter checks its
 * field and, when it is null, calls the matching setter with the path read from the config. The
 * setter opens the file with try-with-resources, builds the OpenNLP model or Dictionary, and wraps
 * it in the tool the getter returns. A null or empty path stores null, so that getter returns null
 * and retries the load on every later call. The factory also owns a WekaFactory, built once in the
 * constructor.
 */
package br.org.belrovik.nlp.controller;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import opennlp.tools.dictionary.Dictionary;
import opennlp.tools.doccat.DoccatModel;
import opennlp.tools.doccat.DocumentCategorizerME;
import opennlp.tools.namefind.DictionaryNameFinder;
import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceModel;
import opennlp.tools.tokenize.Tokenizer;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;

public class NlpManagerFactory {

    /**
     * Type labels passed to each DictionaryNameFinder below, so spans it finds carry that string
     * as their type; PERSON is shared by the first-name and last-name finders.
     */
    public static final String HARDWARE = "hardware";
    public static final String LOCATION = "location";
    public static final String ORGANIZATION = "organization";
    public static final String PERSON = "person";
    public static final String SOFTWARE = "software";

    /**
     * Each field below starts null and is filled by its setter on the first call to its getter;
     * null means either not yet loaded or no path configured, and the getters treat both the same
     * way by trying the load again.
     */
    private SentenceDetectorME sentenceDetector;
    private Tokenizer tokenizer;
    private Dictionary dictionaryAbbreviation;
    private POSTaggerME tagger;
    private Dictionary dictionaryNgram;
    private NameFinderME nameFinderLocation;
    private NameFinderME nameFinderOrganization;
    private NameFinderME nameFinderPerson;
    private NameFinderME nameFinderSoftware;
    private NameFinderME nameFinderHardware;
    private DictionaryNameFinder dictionaryNameFinderHardware;
    private DictionaryNameFinder dictionaryNameFinderLocation;
    private DictionaryNameFinder dictionaryNameFinderOrganization;
    private DictionaryNameFinder dictionaryNameFinderPersonFirstName;
    private DictionaryNameFinder dictionaryNameFinderPersonLastName;
    private DictionaryNameFinder dictionaryNameFinderSoftware;
    private DocumentCategorizerME docClassification;
    private DocumentCategorizerME docCategory;

    /**
     * Source of every model and dictionary path; it is read again each time a getter finds its
     * field null, not only at construction.
     */
    private final NlpManagerConfig config;
    private final WekaFactory wekaFactory;

    public NlpManagerFactory(NlpManagerConfig config) {
        // Passes a null WekaConfig, so a WekaFactory is still created and getWekaFactory never
        // returns null.
        this(config, null);
    }

    public NlpManagerFactory(NlpManagerConfig config, WekaConfig weka_config) {
        this.config = config;
        // Built eagerly here, unlike the OpenNLP tools, which wait for their getters.
        this.wekaFactory = new WekaFactory(weka_config);
    }

    /**
     * Builds a SentenceModel from the file and wraps it in a SentenceDetectorME; a null or empty
     * path stores null instead. If the file cannot be opened or parsed, the IOException is
     * rethrown unchanged and the field keeps its previous value, because the assignment happens
     * only after the model is built.
     */
    private void setSentenceDetector(String model_sentence_path) throws IOException {

        if (model_sentence_path != null && !model_sentence_path.isEmpty()) {
            // Try-with-resources closes the stream on success and on failure; the model holds its
            // data after construction, so the stream is not needed afterwards.
            try (InputStream modelInSent = new FileInputStream(model_sentence_path);) {
                SentenceModel modelSent = new SentenceModel(modelInSent);
                this.sentenceDetector = new SentenceDetectorME(modelSent);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.sentenceDetector = null;
        }

        // Runs only after a load or a null assignment; when an IOException is rethrown above, the
        // method exits before reaching this call.
        System.gc();
    }

    /**
     * Same steps as setSentenceDetector, but with a TokenizerModel wrapped in TokenizerME; the
     * field is typed as the Tokenizer interface, so callers see only that interface.
     */
    private void setTokenizer(String model_token_path) throws IOException {

        if (model_token_path != null && !model_token_path.isEmpty()) {
            try (InputStream modelInToken = new FileInputStream(model_token_path);) {
                TokenizerModel modelToken = new TokenizerModel(modelInToken);
                this.tokenizer = new TokenizerME(modelToken);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.tokenizer = null;
        }

        System.gc();
    }

    /**
     * Loads a POSModel and wraps it in POSTaggerME, following the same null-path and rethrow rules
     * as the other setters.
     */
    private void setTagger(String model_pos_path) throws IOException {

        if (model_pos_path != null && !model_pos_path.isEmpty()) {
            try (InputStream modelInPOS = new FileInputStream(model_pos_path);) {
                POSModel modelPOS = new POSModel(modelInPOS);
                this.tagger = new POSTaggerME(modelPOS);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.tagger = null;
        }

        System.gc();
    }

    /**
     * Each named-entity field gets its own TokenNameFinderModel and NameFinderME, read from its
     * own path, so location, organization, person, software and hardware finders never share an
     * instance.
     */
    private void setNameFinderLocation(String model_ner_location_path) throws IOException {

        if (model_ner_location_path != null && !model_ner_location_path.isEmpty()) {
            try (InputStream modelInNER = new FileInputStream(model_ner_location_path);) {
                TokenNameFinderModel modelNER = new TokenNameFinderModel(modelInNER);
                this.nameFinderLocation = new NameFinderME(modelNER);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.nameFinderLocation = null;
        }

        System.gc();
    }

    /**
     * Organization finder, built exactly like the location finder from its own model file.
     */
    private void setNameFinderOrganization(String model_ner_organization_path) throws IOException {

        if (model_ner_organization_path != null && !model_ner_organization_path.isEmpty()) {
            try (InputStream modelInNER = new FileInputStream(model_ner_organization_path);) {
                TokenNameFinderModel modelNER = new TokenNameFinderModel(modelInNER);
                this.nameFinderOrganization = new NameFinderME(modelNER);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.nameFinderOrganization = null;
        }

        System.gc();
    }

    /**
     * Person finder, built from its own model file with the same steps.
     */
    private void setNameFinderPerson(String model_ner_person_path) throws IOException {

        if (model_ner_person_path != null && !model_ner_person_path.isEmpty()) {
            try (InputStream modelInNER = new FileInputStream(model_ner_person_path);) {
                TokenNameFinderModel modelNER = new TokenNameFinderModel(modelInNER);
                this.nameFinderPerson = new NameFinderME(modelNER);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.nameFinderPerson = null;
        }

        System.gc();
    }

    /**
     * Software finder, built from its own model file with the same steps.
     */
    private void setNameFinderSoftware(String model_ner_software_path) throws IOException {

        if (model_ner_software_path != null && !model_ner_software_path.isEmpty()) {
            try (InputStream modelInNER = new FileInputStream(model_ner_software_path);) {
                TokenNameFinderModel modelNER = new TokenNameFinderModel(modelInNER);
                this.nameFinderSoftware = new NameFinderME(modelNER);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.nameFinderSoftware = null;
        }

        System.gc();
    }

    /**
     * Hardware finder, built from its own model file with the same steps.
     */
    private void setNameFinderHardware(String model_ner_hardware_path) throws IOException {

        if (model_ner_hardware_path != null && !model_ner_hardware_path.isEmpty()) {
            try (InputStream modelInNER = new FileInputStream(model_ner_hardware_path);) {
                TokenNameFinderModel modelNER = new TokenNameFinderModel(modelInNER);
                this.nameFinderHardware = new NameFinderME(modelNER);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.nameFinderHardware = null;
        }

        System.gc();
    }

    /**
     * Loads a DoccatModel into a DocumentCategorizerME; docCategory below is built the same way
     * from a separate path, so the two categorizers are independent.
     */
    private void setDocClassification(String model_doc_classification_path) throws IOException {
        if (model_doc_classification_path != null && !model_doc_classification_path.isEmpty()) {
            try (InputStream modelIn = new FileInputStream(model_doc_classification_path)) {
                DoccatModel model = new DoccatModel(modelIn);
                this.docClassification = new DocumentCategorizerME(model);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.docClassification = null;
        }

        System.gc();
    }

    /**
     * Second categorizer, loaded from the category model path into its own DocumentCategorizerME.
     */
    private void setDocCategory(String model_doc_category_path) throws IOException {
        if (model_doc_category_path != null && !model_doc_category_path.isEmpty()) {
            try (InputStream modelIn = new FileInputStream(model_doc_category_path)) {
                DoccatModel model = new DoccatModel(modelIn);
                this.docCategory = new DocumentCategorizerME(model);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.docCategory = null;
        }

        System.gc();
    }

    /**
     * Public, unlike the model setters, so callers can load a dictionary from another path or
     * clear it with null or an empty string; after clearing, the next getDictionaryAbbreviation
     * call reloads from the config path.
     */
    public void setDictionaryAbbreviation(String dictionary_abbreviation_path) throws IOException {
        if (dictionary_abbreviation_path != null && !dictionary_abbreviation_path.isEmpty()) {
            try (InputStream in = new FileInputStream(dictionary_abbreviation_path)) {
                // The Dictionary is read from the open stream here, before try-with-resources
                // closes the stream.
                this.dictionaryAbbreviation = new Dictionary(in);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.dictionaryAbbreviation = null;
        }

        System.gc();
    }

    /**
     * Same rules as setDictionaryAbbreviation, for the n-gram Dictionary.
     */
    public void setDictionaryNgram(String dictionary_ngram_path) throws IOException {
        if (dictionary_ngram_path != null && !dictionary_ngram_path.isEmpty()) {
            try (InputStream in = new FileInputStream(dictionary_ngram_path)) {
                this.dictionaryNgram = new Dictionary(in);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.dictionaryNgram = null;
        }

        System.gc();
    }

    /**
     * Wraps the loaded Dictionary in a DictionaryNameFinder that tags matches with HARDWARE; the
     * Dictionary itself is not stored in any other field.
     */
    public void setDictionaryNameFinderHardware(String dictionary_ner_hardware_path) throws IOException {
        if (dictionary_ner_hardware_path != null && !dictionary_ner_hardware_path.isEmpty()) {
            try (InputStream in = new FileInputStream(dictionary_ner_hardware_path)) {
                this.dictionaryNameFinderHardware = new DictionaryNameFinder(new Dictionary(in), HARDWARE);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.dictionaryNameFinderHardware = null;
        }

        System.gc();
    }

    /**
     * Location dictionary finder; matches are tagged LOCATION.
     */
    public void setDictionaryNameFinderLocation(String dictionary_ner_location_path) throws IOException {
        if (dictionary_ner_location_path != null && !dictionary_ner_location_path.isEmpty()) {
            try (InputStream in = new FileInputStream(dictionary_ner_location_path)) {
                this.dictionaryNameFinderLocation = new DictionaryNameFinder(new Dictionary(in), LOCATION);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.dictionaryNameFinderLocation = null;
        }

        System.gc();
    }

    /**
     * Organization dictionary finder; matches are tagged ORGANIZATION.
     */
    public void setDictionaryNameFinderOrganization(String dictionary_ner_organization_path) throws IOException {
        if (dictionary_ner_organization_path != null && !dictionary_ner_organization_path.isEmpty()) {
            try (InputStream in = new FileInputStream(dictionary_ner_organization_path)) {
                this.dictionaryNameFinderOrganization = new DictionaryNameFinder(new Dictionary(in), ORGANIZATION);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.dictionaryNameFinderOrganization = null;
        }

        System.gc();
    }

    /**
     * First-name dictionary finder; tagged PERSON, the same label as the last-name finder below,
     * so spans from either carry the same type.
     */
    public void setDictionaryNameFinderPersonFirstName(String dictionary_ner_person_first_name_path) throws IOException {
        if (dictionary_ner_person_first_name_path != null && !dictionary_ner_person_first_name_path.isEmpty()) {
            try (InputStream in = new FileInputStream(dictionary_ner_person_first_name_path)) {
                this.dictionaryNameFinderPersonFirstName = new DictionaryNameFinder(new Dictionary(in), PERSON);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.dictionaryNameFinderPersonFirstName = null;
        }

        System.gc();
    }

    /**
     * Last-name dictionary finder, also tagged PERSON; it reads a different path from the
     * first-name finder.
     */
    public void setDictionaryNameFinderPersonLastName(String dictionary_ner_person_last_name_path) throws IOException {
        if (dictionary_ner_person_last_name_path != null && !dictionary_ner_person_last_name_path.isEmpty()) {
            try (InputStream in = new FileInputStream(dictionary_ner_person_last_name_path)) {
                this.dictionaryNameFinderPersonLastName = new DictionaryNameFinder(new Dictionary(in), PERSON);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.dictionaryNameFinderPersonLastName = null;
        }

        System.gc();
    }

    /**
     * Software dictionary finder; matches are tagged SOFTWARE.
     */
    public void setDictionaryNameFinderSoftware(String dictionary_ner_software_path) throws IOException {
        if (dictionary_ner_software_path != null && !dictionary_ner_software_path.isEmpty()) {
            try (InputStream in = new FileInputStream(dictionary_ner_software_path)) {
                this.dictionaryNameFinderSoftware = new DictionaryNameFinder(new Dictionary(in), SOFTWARE);
            } catch (IOException ex) {
                throw ex;
            }
        } else {
            this.dictionaryNameFinderSoftware = null;
        }

        System.gc();
    }

    /**
     * For example, the first call with a configured path loads the model and a second call returns
     * the same cached detector. With an empty path, every call runs the setter again, stores null,
     * triggers System.gc and returns null.
     */
    public SentenceDetectorME getSentenceDetector() throws IOException {
        if (this.sentenceDetector == null) {
            this.setSentenceDetector(config.getModelSentencePath());
        }
        return this.sentenceDetector;
    }

    /**
     * Lazy getter for the tokenizer, using the config token path; the load, cache and null rules
     * match getSentenceDetector.
     */
    public Tokenizer getTokenizer() throws IOException {
        if (this.tokenizer == null) {
            this.setTokenizer(config.getModelTokenPath());
        }
        return this.tokenizer;
    }

    /**
     * Lazy getter for the part-of-speech tagger, using the config POS model path.
     */
    public POSTaggerME getTagger() throws IOException {
        if (this.tagger == null) {
            this.setTagger(config.getModelPosPath());
        }
        return this.tagger;
    }

    /**
     * Lazy getter for the location name finder; it returns the same NameFinderME instance on each
     * call once loaded.
     */
    public NameFinderME getNameFinderLocation() throws IOException {
        if (this.nameFinderLocation == null) {
            this.setNameFinderLocation(config.getModelNerLocationPath());
        }
        return this.nameFinderLocation;
    }

    /**
     * Lazy getter for the organization name finder, using its own config path.
     */
    public NameFinderME getNameFinderOrganization() throws IOException {
        if (this.nameFinderOrganization == null) {
            this.setNameFinderOrganization(config.getModelNerOrganizationPath());
        }
        return this.nameFinderOrganization;
    }

    /**
     * Lazy getter for the person name finder, using its own config path.
     */
    public NameFinderME getNameFinderPerson() throws IOException {
        if (this.nameFinderPerson == null) {
            this.setNameFinderPerson(config.getModelNerPersonPath());
        }
        return this.nameFinderPerson;
    }

    /**
     * Lazy getter for the software name finder, using its own config path.
     */
    public NameFinderME getNameFinderSoftware() throws IOException {
        if (this.nameFinderSoftware == null) {
            this.setNameFinderSoftware(config.getModelNerSoftwarePath());
        }
        return this.nameFinderSoftware;
    }

    /**
     * Lazy getter for the hardware name finder, using its own config path.
     */
    public NameFinderME getNameFinderHardware() throws IOException {
        if (this.nameFinderHardware == null) {
            this.setNameFinderHardware(config.getModelNerHardwarePath());
        }
        return this.nameFinderHardware;
    }

    /**
     * Lazy getter for the classification categorizer, loaded from the doc classification path.
     */
    public DocumentCategorizerME getDocClassification() throws IOException {
        if (this.docClassification == null) {
            this.setDocClassification(config.getModelDocClassificationPath());
        }
        return this.docClassification;
    }

    /**
     * Lazy getter for the category categorizer, loaded from the doc category path.
     */
    public DocumentCategorizerME getDocCategory() throws IOException {
        if (this.docCategory == null) {
            this.setDocCategory(config.getModelDocCategoryPath());
        }
        return this.docCategory;
    }

    /**
     * A dictionary set through setDictionaryAbbreviation is returned as is; only a null field
     * makes this getter read the config path.
     */
    public Dictionary getDictionaryAbbreviation() throws IOException {
        if (this.dictionaryAbbreviation == null) {
            this.setDictionaryAbbreviation(config.getDictionaryAbbreviationPath());
        }
        return this.dictionaryAbbreviation;
    }

    /**
     * Lazy getter for the n-gram Dictionary; as with the other dictionaries, a value set directly
     * through the public setter takes precedence over the config path.
     */
    public Dictionary getDictionaryNgram() throws IOException {
        if (this.dictionaryNgram == null) {
            this.setDictionaryNgram(config.getDictionaryNgramPath());
        }
        return this.dictionaryNgram;
    }

    /**
     * Lazy getter for the hardware dictionary finder; it returns null when both the field and the
     * configured path are empty.
     */
    public DictionaryNameFinder getDictionaryNameFinderHardware() throws IOException {
        if (this.dictionaryNameFinderHardware == null) {
            this.setDictionaryNameFinderHardware(config.getDictionaryNerHardwarePath());
        }
        return this.dictionaryNameFinderHardware;
    }

    /**
     * Lazy getter for the location dictionary finder, using its own config path.
     */
    public DictionaryNameFinder getDictionaryNameFinderLocation() throws IOException {
        if (this.dictionaryNameFinderLocation == null) {
            this.setDictionaryNameFinderLocation(config.getDictionaryNerLocationPath());
        }
        return this.dictionaryNameFinderLocation;
    }

    /**
     * Lazy getter for the organization dictionary finder, using its own config path.
     */
    public DictionaryNameFinder getDictionaryNameFinderOrganization() throws IOException {
        if (this.dictionaryNameFinderOrganization == null) {
            this.setDictionaryNameFinderOrganization(config.getDictionaryNerOrganizationPath());
        }
        return this.dictionaryNameFinderOrganization;
    }

    /**
     * Lazy getter for the first-name dictionary finder; callers that want both person dictionaries
     * must call this getter and the last-name getter separately.
     */
    public DictionaryNameFinder getDictionaryNameFinderPersonFirstName() throws IOException {
        if (this.dictionaryNameFinderPersonFirstName == null) {
            this.setDictionaryNameFinderPersonFirstName(config.getDictionaryNerPersonFirstNamePath());
        }
        return this.dictionaryNameFinderPersonFirstName;
    }

    /**
     * Lazy getter for the last-name dictionary finder, using its own config path.
     */
    public DictionaryNameFinder getDictionaryNameFinderPersonLastName() throws IOException {
        if (this.dictionaryNameFinderPersonLastName == null) {
            this.setDictionaryNameFinderPersonLastName(config.getDictionaryNerPersonLastNamePath());
        }
        return this.dictionaryNameFinderPersonLastName;
    }

    /**
     * Lazy getter for the software dictionary finder, using its own config path.
     */
    public DictionaryNameFinder getDictionaryNameFinderSoftware() throws IOException {
        if (this.dictionaryNameFinderSoftware == null) {
            this.setDictionaryNameFinderSoftware(config.getDictionaryNerSoftwarePath());
        }
        return this.dictionaryNameFinderSoftware;
    }

    /**
     * Returns the instance built in the constructor; no lazy loading applies here.
     */
    public WekaFactory getWekaFactory() {
        return wekaFactory;
    }

    /**
     * Protected, so code in this package or in subclasses can read the paths that drive every lazy
     * load.
     */
    protected NlpManagerConfig getConfig() {
        return config;
    }
}
