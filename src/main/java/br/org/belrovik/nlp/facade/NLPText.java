/*
 * Mutable holder for one text's processing results. It starts from either raw text or a single
 * token sequence, and callers fill the other fields later through setters. Nothing here computes
 * values or checks that tokens, tags and entities agree. Every getter returns the stored
 * reference, so arrays and the list are shared with callers. Unset object fields stay null and
 * both confidences stay 0.0.
 */
package br.org.belrovik.nlp.facade;

import br.org.belrovik.nlp.entities.NlpEntity;

import java.util.List;

/**
 * Guarda o estado do processamento de um texto: tokens, etiquetas PoS, entidades, classificação e categoria.
 */
public class NLPText {

    private String original_text;

    /**
     * Rows of tokens; the array constructor stores its input as the only row.
     */
    private String[][] tokens;

    private String[][] tags;

    private List<NlpEntity> entities;

    private String classification;

    private double confidence_classification;

    private String category;

    private double confidence_category;

    /**
     * Leaves tokens null, so getTokens returns null until setTokens is called.
     */
    public NLPText(String text) {
        this.original_text = text;
    }

    /**
     * Leaves original_text null; for example {"a","b"} is stored as {{"a","b"}}.
     */
    public NLPText(String[] tokens) {
        this.tokens = new String[][]{tokens};
    }

    public String getOriginalText() {
        return original_text;
    }

    public String[][] getTokens() {
        return tokens;
    }

    public void setTokens(String[][] tokens) {
        this.tokens = tokens;
    }

    public String[][] getTags() {
        return tags;
    }

    public void setTags(String[][] tags) {
        this.tags = tags;
    }

    public List<NlpEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<NlpEntity> entities) {
        this.entities = entities;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public double getConfidenceClassification() {
        return confidence_classification;
    }

    public void setConfidenceClassification(double confidence_classification) {
        this.confidence_classification = confidence_classification;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getConfidenceCategory() {
        return confidence_category;
    }

    public void setConfidenceCategory(double confidence_category) {
        this.confidence_category = confidence_category;
    }
}
