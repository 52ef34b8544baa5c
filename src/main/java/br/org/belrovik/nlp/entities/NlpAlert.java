/*
 * Empty marker interface that declares no methods or constants.
 */
package br.org.belrovik.nlp.entities;

public interface NlpAlert {

}
