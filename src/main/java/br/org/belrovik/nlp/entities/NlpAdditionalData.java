package br.org.belrovik.nlp.entities;

import java.io.Serializable;

/**
 * Dados adicionais calculados para uma mensagem.
 */
public abstract class NlpAdditionalData implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract String getType();
}
