/*
 * Contract for one step that turns tweets into a filtered list.
 */
package br.org.belrovik.nlp.search.filters;

import java.util.List;

public interface NlpTextFilter {
	
	List<String> filter(List<String> tweets);
	
}
