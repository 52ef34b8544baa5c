/*
 * Immutable serializable pair of an int start and a String value, both fixed at construction and
 * exposed only through getters.
 */
package br.org.belrovik.nlp.entities;

import java.io.Serializable;

/**
 * Termo (palavra-chave) detectado num texto.
 */
public class NlpTerm implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int start;

	private final String value;

	public NlpTerm(int start, String value) {
		this.start = start;
		this.value = value;
	}

	public int getStart() {
		return start;
	}

	public String getValue() {
		return value;
	}
}
