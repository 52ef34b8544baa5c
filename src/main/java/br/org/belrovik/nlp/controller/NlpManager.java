/*
 * Wraps one piece of text in a lazily computed NLP pipeline. Each constructor stores the text in
 * an NLPText holder and picks one source of models: a NlpManagerConfig of file paths or a
 * NlpManagerFactory that hands out loaded components. Analysis methods first run sentence
 * detection, tokenization and POS tagging if tokens are still null. They then compute entities,
 * classification or category once and cache the result in the holder, so repeated calls reuse it.
 * Static train methods are separate and delegate model training to the facade classes.
 */
package br.org.belrovik.nlp.controller;

import br.org.belrovik.nlp.entities.NlpAdditionalData;
import br.org.belrovik.nlp.entities.NlpEntity;
import br.org.belrovik.nlp.entities.NlpEwsMessage;
import br.org.belrovik.nlp.entities.NlpTerm;
import br.org.belrovik.nlp.facade.DocumentCategorizer;
import br.org.belrovik.nlp.facade.MetaAdditionalData;
import br.org.belrovik.nlp.facade.NLPTerms;
import br.org.belrovik.nlp.facade.NLPText;
import br.org.belrovik.nlp.facade.NLPUtil;
import br.org.belrovik.nlp.facade.NamedEntityRecognition;
import br.org.belrovik.nlp.facade.PoSTagger;
import br.org.belrovik.nlp.facade.Segmentation;
import br.org.belrovik.nlp.facade.SemanticAnalysis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NlpManager {

    /**
     * Each constructor sets exactly one of config and factory and leaves the other null. Every
     * analysis method branches on factory == null to choose path-based or factory-based models.
     */
    private final NlpManagerConfig config;
    private final NlpManagerFactory factory;
    /**
     * Owns the original text and caches the tokens, tags, entities, classification and category. A
     * null value in the holder means that stage has not produced a result yet.
     */
    private final NLPText nlp_data;

    public NlpManager(NlpManagerConfig config, String text) {
        this.config = config;
        this.factory = null;
        this.nlp_data = new NLPText(text);
    }

    /**
     * Only the message's alert description is analysed; no other field of the message is read
     * here.
     */
    public NlpManager(NlpManagerConfig config, NlpEwsMessage ewsMessage) {
        this.config = config;
        this.factory = null;
        this.nlp_data = new NLPText(ewsMessage.getAlertDescription());
    }

    /**
     * Factory-backed instance: components come from the factory, and any IOException it throws is
     * caught and logged inside the analysis methods.
     */
    public NlpManager(NlpManagerFactory factory, String text) {
        this.config = null;
        this.factory = factory;
        this.nlp_data = new NLPText(text);
    }

    public NlpManager(NlpManagerFactory factory, NlpEwsMessage ewsMessage) {
        this.config = null;
        this.factory = factory;
        this.nlp_data = new NLPText(ewsMessage.getAlertDescription());
    }

    // consultar a variavel config do modelo     
    public NlpManagerConfig getConfig() {
        return this.config;
    }

    public NlpManagerFactory getFactory() {
        return this.factory;
    }

    public NLPText getNLPData() {
        return this.nlp_data;
    }

    /**
     * Runs three stages in a fixed order, because each consumes the previous stage's output:
     * sentences feed the tokenizer, and the token matrix feeds the tagger. Callers invoke it only
     * while tokens are null, so a successful run happens once per instance.
     */
    private void preProcessText() {
        if (this.factory == null) {
            String[] sentences = Segmentation.sentenceDetector(
                    this.nlp_data.getOriginalText(), this.config.getModelSentencePath());
            this.nlp_data.setTokens(Segmentation.tokenizer(
                    sentences, this.config.getModelTokenPath()));
            this.nlp_data.setTags(PoSTagger.taggerPOS(
                    this.nlp_data.getTokens(), 
                    this.config.getModelPosPath()));
        } else {
            // Only this branch catches IOException. If a factory getter fails, the remaining
            // stages are skipped.
            try {
                String[] sentences = Segmentation.sentenceDetector(
                        this.nlp_data.getOriginalText(), 
                        this.factory.getSentenceDetector());
                this.nlp_data.setTokens(Segmentation.tokenizer(
                        sentences, this.factory.getTokenizer()));
                this.nlp_data.setTags(PoSTagger.taggerPOS(
                        this.nlp_data.getTokens(), 
                        this.factory.getTagger()));
            } catch (IOException ex) {
                Logger.getLogger(NlpManager.class.getName()).log(
                        Level.SEVERE, null, ex);
                // como na configuração, um modelo que falha deixa a sua tarefa vazia
                if (this.nlp_data.getTokens() == null) {
                    this.nlp_data.setTokens(new String[0][0]);
                }
                if (this.nlp_data.getTags() == null) {
                    this.nlp_data.setTags(new String[0][0]);
                }
            }
        }
    }

    /**
     * Computes entities on first use and caches them in nlp_data. Preprocessing is triggered only
     * when tokens are missing, so an empty token matrix from a failed run is reused as it is.
     */
    public List<NlpEntity> getEntities() {
        if (this.nlp_data.getEntities() == null) {
            if (this.nlp_data.getTokens() == null) {
                this.preProcessText();
            }
            if (this.factory == null) {
                // The five model sources come first and the six dictionary sources second, in the
                // same category order in both branches. The arguments are positional, so this
                // order must match nameFinder's parameters.
                this.nlp_data.setEntities(NamedEntityRecognition.nameFinder(
                        this.nlp_data.getOriginalText(),
                        this.nlp_data.getTokens(),
                        this.config.getModelNerHardwarePath(),
                        this.config.getModelNerLocationPath(),
                        this.config.getModelNerOrganizationPath(),
                        this.config.getModelNerPersonPath(),
                        this.config.getModelNerSoftwarePath(),
                        this.config.getDictionaryNerHardwarePath(),
                        this.config.getDictionaryNerLocationPath(),
                        this.config.getDictionaryNerOrganizationPath(),
                        this.config.getDictionaryNerPersonFirstNamePath(),
                        this.config.getDictionaryNerPersonLastNamePath(),
                        this.config.getDictionaryNerSoftwarePath()));
            } else {
                try {
                    this.nlp_data.setEntities(NamedEntityRecognition.nameFinder(
                            this.nlp_data.getOriginalText(),
                            this.nlp_data.getTokens(),
                            this.factory.getNameFinderHardware(),
                            this.factory.getNameFinderLocation(),
                            this.factory.getNameFinderOrganization(),
                            this.factory.getNameFinderPerson(),
                            this.factory.getNameFinderSoftware(),
                            this.factory.getDictionaryNameFinderHardware(),
                            this.factory.getDictionaryNameFinderLocation(),
                            this.factory.getDictionaryNameFinderOrganization(),
                            this.factory.getDictionaryNameFinderPersonFirstName(),
                            this.factory.getDictionaryNameFinderPersonLastName(),
                            this.factory.getDictionaryNameFinderSoftware()));
                } catch (IOException ex) {
                    Logger.getLogger(NlpManager.class.getName()).log(Level.SEVERE, null, ex);
                    // On failure a fresh empty list is returned and nothing is cached, so the next
                    // call asks the factory again.
                    return new ArrayList<>();
                }
            }
        }
        return this.nlp_data.getEntities();
    }

    /**
     * Builds a MetaAdditionalData from the two-dimensional token and tag arrays, each passed
     * through NLPUtil.twoDimensionalArrayToSimpleArray. Through the deprecated wrappers it also
     * computes and caches classification and category if they are absent. Either of those may come
     * back null when its model fails.
     */
    public NlpAdditionalData getAdditionalData() {
        if (this.nlp_data.getTokens() == null) {
            this.preProcessText();
        }
        MetaAdditionalData data = new MetaAdditionalData();
        data.setTokens(NLPUtil.twoDimensionalArrayToSimpleArray(this.nlp_data.getTokens()));
        data.setPosTags(NLPUtil.twoDimensionalArrayToSimpleArray(this.nlp_data.getTags()));
        data.setTextGeneralCategory(this.getTextClassification());
        data.setTextSpecificCategory(this.getTextCategory());
        return data;
    }

    /**
     * Keyword matching runs on the original text only, so it never triggers preprocessing or uses
     * cached tokens.
     */
    public List<NlpTerm> getDetectedTerms(String keywords_file_path, boolean case_sensitive) {
        return NLPTerms.getDetectedTerms(
                keywords_file_path, this.nlp_data.getOriginalText(), case_sensitive);
    }

    public List<NlpTerm> getDetectedTerms(List<String> keywords, boolean case_sensitive) {
        return NLPTerms.getDetectedTerms(
                keywords, this.nlp_data.getOriginalText(), case_sensitive);
    }

    /**
     * Single-argument variants always match without case sensitivity by passing false.
     */
    public List<NlpTerm> getDetectedTerms(String keywords_file_path) {
        return NLPTerms.getDetectedTerms(
                keywords_file_path, this.nlp_data.getOriginalText(), false);
    }

    public List<NlpTerm> getDetectedTerms(List<String> keywords) {
        return NLPTerms.getDetectedTerms(
                keywords, this.nlp_data.getOriginalText(), false);
    }

    @Deprecated
    public String getTextClassification() {
        return this.getClassification();
    }

    /**
     * Runs the classification model over the converted tokens. A null result from the categorizer
     * leaves the cache unset, so the next call recomputes. An IOException from the factory returns
     * null without caching.
     */
    public String getClassification() {
        if (this.nlp_data.getClassification() == null) {
            if (this.nlp_data.getTokens() == null) {
                this.preProcessText();
            }
            NLPText aux;
            if (this.factory == null) {
                aux = DocumentCategorizer.getCategoryAsObject(
                        NLPUtil.twoDimensionalArrayToSimpleArray(this.nlp_data.getTokens()),
                        this.config.getModelDocClassificationPath());
            } else {
                try {
                    aux = DocumentCategorizer.getCategoryAsObject(
                            NLPUtil.twoDimensionalArrayToSimpleArray(this.nlp_data.getTokens()),
                            this.factory.getDocClassification());
                } catch (IOException ex) {
                    Logger.getLogger(NlpManager.class.getName()).log(Level.SEVERE, null, ex);
                    return null;
                }
            }
            // Confidence is stored before the label. A non-null classification therefore always
            // has the confidence from the same categorizer result next to it.
            if (aux != null) {
                this.nlp_data.setConfidenceClassification(aux.getConfidenceCategory());
                this.nlp_data.setClassification(aux.getCategory());
            }
        }
        return this.nlp_data.getClassification();
    }

    /**
     * If classification is still null after the attempt, this returns whatever confidence value
     * nlp_data already held.
     */
    public double getConfidenceClassification() {
        if (this.nlp_data.getClassification() == null) {
            this.getClassification();
        }
        return this.nlp_data.getConfidenceClassification();
    }

    @Deprecated
    public String getTextCategory() {
        return this.getCategory();
    }

    /**
     * Same flow as getClassification but with the category model and separate cache fields, so the
     * two results never overwrite each other.
     */
    public String getCategory() {
        if (this.nlp_data.getCategory() == null) {
            if (this.nlp_data.getTokens() == null) {
                this.preProcessText();
            }
            NLPText aux;
            if (this.factory == null) {
                aux = DocumentCategorizer.getCategoryAsObject(
                        NLPUtil.twoDimensionalArrayToSimpleArray(this.nlp_data.getTokens()),
                        this.config.getModelDocCategoryPath());
            } else {
                try {
                    aux = DocumentCategorizer.getCategoryAsObject(
                            NLPUtil.twoDimensionalArrayToSimpleArray(this.nlp_data.getTokens()),
                            this.factory.getDocCategory());
                } catch (IOException ex) {
                    Logger.getLogger(NlpManager.class.getName()).log(Level.SEVERE, null, ex);
                    return null;
                }
            }
            if (aux != null) {
                this.nlp_data.setConfidenceCategory(aux.getConfidenceCategory());
                this.nlp_data.setCategory(aux.getCategory());
            }
        }
        return this.nlp_data.getCategory();
    }

    public double getConfidenceCategory() {
        if (this.nlp_data.getCategory() == null) {
            this.getCategory();
        }
        return this.nlp_data.getConfidenceCategory();
    }

    /**
     * Not cached: the target list is recomputed from the converted tokens on every call.
     */
    public List<String> recognizeTarget() {
        if (this.nlp_data.getTokens() == null) {
            this.preProcessText();
        }
        return SemanticAnalysis.recognizeTarget(
                NLPUtil.twoDimensionalArrayToSimpleArray(this.nlp_data.getTokens()));
    }

    /**
     * Fills entities through getEntities, which also preprocesses if needed, so tokens are set
     * before they are converted. If the factory failed there, entities remain null in nlp_data and
     * null is what gets passed on.
     */
    public List<NlpEntity> recognizeTargetFromEntities() {
        if (this.nlp_data.getEntities() == null) {
            this.getEntities();
        }
        return SemanticAnalysis.recognizeTarget(
                NLPUtil.twoDimensionalArrayToSimpleArray(this.nlp_data.getTokens()),
                this.nlp_data.getEntities());
    }

    // treinamentos
    public static void trainSentenceDetector(String language_code,
            String train_file_path, String output_file_path) throws IOException {
        Segmentation.sentenceDetectorTraining(language_code, train_file_path, output_file_path);
    }

    public static void trainTokenizer(String language_code, String train_file_path,
            String output_file_path) throws IOException {
        Segmentation.tokenizerTraining(language_code, train_file_path, output_file_path);
    }

    public static void trainPoS(String language_code, String train_file_path,
            String output_file_path) throws IOException {
        PoSTagger.posTraining(language_code, train_file_path, output_file_path);
    }

    public static void trainNameFinder(String language_code, String type,
            String train_file_path, String output_file_path) throws IOException {
        // The type argument selects which entity kind is trained and is passed to the facade
        // unchanged.
        NamedEntityRecognition.nameFinderTraining(
                language_code, type, train_file_path, output_file_path);
    }

    public static void trainDocumentCategorizer(String language_code, String train_file_path,
            String output_file_path) throws IOException {
        DocumentCategorizer.categoryTraining(
                language_code, train_file_path, output_file_path);
    }

}
