/*
 * Static-only helper whose single method passes line reading straight to NLPUtil.readFileAsList.
 */
package br.org.belrovik.nlp.search.filters;

import br.org.belrovik.nlp.facade.NLPUtil;

import java.util.List;

public class NlpFileManager {

	private NlpFileManager() {
	}

	public static List<String> readStringLineFromFile(String input_file_path) {
		return NLPUtil.readFileAsList(input_file_path);
	}
}
