/*
 * Runs tweets through an ordered chain of filters, each receiving the previous one's output; the
 * chain currently holds a spam-word filter built from a configuration file.
 */
package br.org.belrovik.nlp.search.filters;

import java.util.ArrayList;
import java.util.List;

public class NlpPipelineFilter implements NlpTextFilter {

	private final List<NlpTextFilter> filters;
	
	public NlpPipelineFilter() {
		this.filters = new ArrayList<NlpTextFilter>(); 
		List<String> spamWords = NlpFileManager.readStringLineFromFile("confs/blacklist_words.conf");
		NlpTextFilter spamWordsFilter = new NlpSpamWordsFilter(spamWords);
		this.filters.add(spamWordsFilter);
	}
	
	@Override
	public List<String> filter(List<String> tweets) {
		for(NlpTextFilter filter : filters) {
			tweets = filter.filter(tweets);
		}
		return tweets;
	}

}
