/*
 * Carries results computed during text analysis as an NlpAdditionalData whose getType is always
 * "NLP": a token array, a POS tag array, and general and specific category names, each reached
 * through a plain getter and setter.
 */
package br.org.belrovik.nlp.facade;

import br.org.belrovik.nlp.entities.NlpAdditionalData;

/**
 * Definição de uma classe derivada de NlpAdditionalData para guardar dados cálculados durante o processo de análise dos processamentos.
 */
public class MetaAdditionalData extends NlpAdditionalData {

    private String[] tokens;

    private String[] pos_tags;

    private String text_general_category;
    
    private String text_specific_category;

    @Override
    public String getType() {
        return "NLP";
    }

    public String[] getTokens() {
        return tokens;
    }

    /**
     * The caller's array is stored as is, so later changes to it show through getTokens.
     */
    public void setTokens(String[] tokens) {
        this.tokens = tokens;
    }

    public String[] getPosTags() {
        return pos_tags;
    }

    /**
     * Nothing ties this array to tokens, so their lengths may differ.
     */
    public void setPosTags(String[] pos_tags) {
        this.pos_tags = pos_tags;
    }

    public String getTextGeneralCategory() {
        return text_general_category;
    }

    public void setTextGeneralCategory(String text_general_category) {
        this.text_general_category = text_general_category;
    }

    public String getTextSpecificCategory() {
        return text_specific_category;
    }

    public void setTextSpecificCategory(String text_specific_category) {
        this.text_specific_category = text_specific_category;
    }

}
