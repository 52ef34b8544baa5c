/*
 * Drops every text that contains any spam word, ignoring case. Kept texts stay in order and keep
 * their original casing.
 */
package br.org.belrovik.nlp.search.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * Mantém apenas os textos que não contêm nenhuma das palavras de spam (sem distinguir maiúsculas).
 */
public class NlpSpamWordsFilter implements NlpTextFilter {

	private final List<String> spamWords;

	public NlpSpamWordsFilter(List<String> spamWords) {
		// The words are lowercased once into a new list, so later changes to the caller's list
		// have no effect.
		this.spamWords = new ArrayList<String>();
		for (String word : spamWords) {
			this.spamWords.add(word.toLowerCase());
		}
	}

	@Override
	public List<String> filter(List<String> tweets) {
		List<String> filtered = new ArrayList<String>();
		for (String tweet : tweets) {
			if (!containsSpamWord(tweet.toLowerCase())) {
				filtered.add(tweet);
			}
		}
		return filtered;
	}

	private boolean containsSpamWord(String text) {
		for (String word : spamWords) {
			// This is a substring match, so "free" also rejects "freedom".
			if (text.contains(word)) {
				return true;
			}
		}
		return false;
	}
}
