/*
 * Holds the file paths of every model and dictionary the path-based NlpManager branch needs:
 * sentence, token, POS, five NER models, six NER dictionaries, two document categorizers, plus
 * abbreviation and n-gram dictionaries. Every shorter constructor chains into the 18-argument one
 * and fills the paths it does not take with null. Setters allow paths to change after
 * construction. NlpManager reads through the config at each lazy computation, so a change affects
 * any stage not yet cached.
 */
package br.org.belrovik.nlp.controller;

public class NlpManagerConfig {

    /**
     * Sentence and token paths are the only ones every constructor requires. The manager's
     * preprocessing reads them before any other stage.
     */
    private String model_sentence_path;
    private String model_token_path;
    private String dictionary_abbreviation_path;

    /**
     * POS model path, read by preprocessing right after tokenization.
     */
    private String model_pos_path;
    private String dictionary_ngram_path;

    /**
     * Five NER model paths, one per entity kind, passed positionally to the name finder together
     * with the six dictionary paths below.
     */
    private String model_ner_hardware_path;
    private String model_ner_location_path;
    private String model_ner_organization_path;
    private String model_ner_person_path;
    private String model_ner_software_path;
    private String dictionary_ner_hardware_path;
    private String dictionary_ner_location_path;
    private String dictionary_ner_organization_path;
    private String dictionary_ner_person_first_name_path;
    private String dictionary_ner_person_last_name_path;
    private String dictionary_ner_software_path;

    /**
     * Models for the general classification and the specific category, used by getClassification
     * and getCategory.
     */
    private String model_doc_classification_path;
    private String model_doc_category_path;

    /**
     * Segmentation only: POS, NER and document model paths are all null.
     */
    public NlpManagerConfig(
            String model_sentence_path, String model_token_path,
            String dictionary_abbreviation_path) {
        this(model_sentence_path, model_token_path, dictionary_abbreviation_path,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null);
    }
    
    /**
     * Adds the POS model and n-gram dictionary; NER and document paths stay null.
     */
    public NlpManagerConfig(
            String model_sentence_path, String model_token_path,
            String dictionary_abbreviation_path, String model_pos_path,
            String dictionary_ngram_path) {
        this(model_sentence_path, model_token_path, dictionary_abbreviation_path,
                model_pos_path, dictionary_ngram_path,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null);
    }

    /**
     * Everything except the two document categorizer paths, which are passed as null.
     */
    public NlpManagerConfig(
            String model_sentence_path, String model_token_path,
            String dictionary_abbreviation_path, String model_pos_path,
            String dictionary_ngram_path, String model_ner_hardware_path,
            String model_ner_location_path, String model_ner_organization_path,
            String model_ner_person_path, String model_ner_software_path,
            String dictionary_ner_hardware_path, String dictionary_ner_location_path,
            String dictionary_ner_organization_path, String dictionary_ner_person_first_name_path,
            String dictionary_ner_person_last_name_path, String dictionary_ner_software_path) {
        this(model_sentence_path, model_token_path, dictionary_abbreviation_path,
                model_pos_path, dictionary_ngram_path,
                model_ner_hardware_path, model_ner_location_path,
                model_ner_organization_path, model_ner_person_path,
                model_ner_software_path, dictionary_ner_hardware_path,
                dictionary_ner_location_path, dictionary_ner_organization_path,
                dictionary_ner_person_first_name_path, dictionary_ner_person_last_name_path,
                dictionary_ner_software_path, null, null);
    }
    
    /**
     * Distinguished from the 3-argument constructor only by arity. Here the third argument is the
     * classification model, not the abbreviation dictionary, so callers must count arguments
     * carefully.
     */
    public NlpManagerConfig(String model_sentence_path, String model_token_path,
            String model_doc_classification_path, String model_doc_category_path) {
        this(model_sentence_path, model_token_path, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null, 
                null, model_doc_classification_path, model_doc_category_path);
    }

    /**
     * Model-only variant: the third argument is the POS model and every dictionary path is null.
     * Since all parameters are Strings, a misordered call compiles but silently stores the wrong
     * paths.
     */
    public NlpManagerConfig(
            String model_sentence_path, String model_token_path,
            String model_pos_path, String model_ner_hardware_path,
            String model_ner_location_path, String model_ner_organization_path,
            String model_ner_person_path, String model_ner_software_path,
            String model_doc_classification_path, String model_doc_category_path) {
        this(model_sentence_path, model_token_path, null,
                model_pos_path, null, model_ner_hardware_path,
                model_ner_location_path, model_ner_organization_path,
                model_ner_person_path, model_ner_software_path,
                null, null, null, null, null,
                null, model_doc_classification_path, model_doc_category_path);
    }

    /**
     * Stores each argument unchanged in the field of the same name, with no null or existence
     * checks; missing paths surface only when a stage tries to use them.
     */
    public NlpManagerConfig(
            String model_sentence_path, String model_token_path, 
            String dictionary_abbreviation_path, String model_pos_path, 
            String dictionary_ngram_path, String model_ner_hardware_path, 
            String model_ner_location_path, String model_ner_organization_path,
            String model_ner_person_path, String model_ner_software_path, 
            String dictionary_ner_hardware_path, String dictionary_ner_location_path, 
            String dictionary_ner_organization_path, String dictionary_ner_person_first_name_path,
            String dictionary_ner_person_last_name_path, String dictionary_ner_software_path,
            String model_doc_classification_path, String model_doc_category_path) {
        this.model_sentence_path = model_sentence_path;
        this.model_token_path = model_token_path;
        this.dictionary_abbreviation_path = dictionary_abbreviation_path;
        this.model_pos_path = model_pos_path;
        this.dictionary_ngram_path = dictionary_ngram_path;
        this.model_ner_hardware_path = model_ner_hardware_path;
        this.model_ner_location_path = model_ner_location_path;
        this.model_ner_organization_path = model_ner_organization_path;
        this.model_ner_person_path = model_ner_person_path;
        this.model_ner_software_path = model_ner_software_path;
        this.dictionary_ner_hardware_path = dictionary_ner_hardware_path;
        this.dictionary_ner_location_path = dictionary_ner_location_path;
        this.dictionary_ner_organization_path = dictionary_ner_organization_path;
        this.dictionary_ner_person_first_name_path = dictionary_ner_person_first_name_path;
        this.dictionary_ner_person_last_name_path = dictionary_ner_person_last_name_path;
        this.dictionary_ner_software_path = dictionary_ner_software_path;
        this.model_doc_classification_path = model_doc_classification_path;
        this.model_doc_category_path = model_doc_category_path;
    }
    
    /**
     * Read by NlpManager's preprocessing each time it runs while tokens are still null.
     */
    public String getModelSentencePath() {
        return this.model_sentence_path;
    }
    
    public void setModelSentencePath(String model_sentence_path) {
        this.model_sentence_path = model_sentence_path;
    }
    
    /**
     * Read by the tokenizer stage, immediately after sentence detection.
     */
    public String getModelTokenPath() {
        return this.model_token_path;
    }
    
    public void setModelTokenPath(String model_token_path) {
        this.model_token_path = model_token_path;
    }
    
    /**
     * Read when tagging the token matrix.
     */
    public String getModelPosPath() {
        return this.model_pos_path;
    }
    
    public void setModelPosPath(String model_pos_path) {
        this.model_pos_path = model_pos_path;
    }
    
    /**
     * The five NER getters feed nameFinder's model parameters in hardware, location, organization,
     * person, software order.
     */
    public String getModelNerHardwarePath() {
        return this.model_ner_hardware_path;
    }
    
    public void setModelNerHardwarePath(String model_ner_hardware_path) {
        this.model_ner_hardware_path = model_ner_hardware_path;
    }
    
    public String getModelNerLocationPath() {
        return this.model_ner_location_path;
    }
    
    public void setModelNerLocationPath(String model_ner_location_path) {
        this.model_ner_location_path = model_ner_location_path;
    }
    
    public String getModelNerOrganizationPath() {
        return this.model_ner_organization_path;
    }
    
    public void setModelNerOrganizationPath(String model_ner_organization_path) {
        this.model_ner_organization_path = model_ner_organization_path;
    }
    
    public String getModelNerPersonPath() {
        return this.model_ner_person_path;
    }
    
    public void setModelNerPersonPath(String model_ner_person_path) {
        this.model_ner_person_path = model_ner_person_path;
    }
    
    public String getModelNerSoftwarePath() {
        return this.model_ner_software_path;
    }
    
    public void setModelNerSoftwarePath(String model_ner_software_path) {
        this.model_ner_software_path = model_ner_software_path;
    }
    
    /**
     * Changing this before getClassification's first success alters which model is used; after
     * caching it has no effect on that manager.
     */
    public String getModelDocClassificationPath() {
        return this.model_doc_classification_path;
    }
    
    public void setModelDocClassificationPath(String model_doc_classification_path) {
        this.model_doc_classification_path = model_doc_classification_path;
    }
    
    /**
     * The same caching rule applies to the category model and getCategory.
     */
    public String getModelDocCategoryPath() {
        return this.model_doc_category_path;
    }
    
    public void setModelDocCategoryPath(String model_doc_category_path) {
        this.model_doc_category_path = model_doc_category_path;
    }
    
    /**
     * The dictionary getters fill nameFinder's dictionary parameters in the same category order,
     * with the person dictionary split into first and last name.
     */
    public String getDictionaryNerHardwarePath() {
        return this.dictionary_ner_hardware_path;
    }

    public void setDictionaryNerHardwarePath(String dictionnary_ner_hardware_path) {
        this.dictionary_ner_hardware_path = dictionnary_ner_hardware_path;
    }
    
    public String getDictionaryNerLocationPath() {
        return this.dictionary_ner_location_path;
    }

    public void setDictionaryNerLocationPath(String dictionnary_ner_location_path) {
        this.dictionary_ner_location_path = dictionnary_ner_location_path;
    }
    
    public String getDictionaryNerOrganizationPath() {
        return this.dictionary_ner_organization_path;
    }

    public void setDictionaryNerOrganizationPath(String dictionnary_ner_organization_path) {
        this.dictionary_ner_organization_path = dictionnary_ner_organization_path;
    }
    
    public String getDictionaryNerPersonFirstNamePath() {
        return this.dictionary_ner_person_first_name_path;
    }

    public void setDictionaryNerPersonFirstNamePath(String dictionnary_ner_person_first_name_path) {
        this.dictionary_ner_person_first_name_path = dictionnary_ner_person_first_name_path;
    }
    
    public String getDictionaryNerPersonLastNamePath() {
        return this.dictionary_ner_person_last_name_path;
    }

    public void setDictionaryNerPersonLastNamePath(String dictionnary_ner_person_last_name_path) {
        this.dictionary_ner_person_last_name_path = dictionnary_ner_person_last_name_path;
    }
    
    public String getDictionaryNerSoftwarePath() {
        return this.dictionary_ner_software_path;
    }

    public void setDictionaryNerSoftwarePath(String dictionnary_ner_software_path) {
        this.dictionary_ner_software_path = dictionnary_ner_software_path;
    }
    
    /**
     * Abbreviation and n-gram dictionary paths are only set through the longer constructors or
     * these setters; the shorter constructors store null.
     */
    public String getDictionaryAbbreviationPath() {
        return this.dictionary_abbreviation_path;
    }

    public void setDictionaryAbbreviationPath(String dictionnary_abbreviation_path) {
        this.dictionary_abbreviation_path = dictionnary_abbreviation_path;
    }
    
    public String getDictionaryNgramPath() {
        return this.dictionary_ngram_path;
    }

    public void setDictionaryNgramPath(String dictionnary_ngram_path) {
        this.dictionary_ngram_path = dictionnary_ngram_path;
    }
    
}
