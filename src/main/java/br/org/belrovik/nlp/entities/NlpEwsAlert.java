/*
 * Message subtype whose getNumberSources method always returns 0.
 */
package br.org.belrovik.nlp.entities;

public class NlpEwsAlert extends NlpEwsMessage {

	public int getNumberSources() {
		return 0;
	}
}
