/*
 * Counts single tokens and runs of consecutive tokens in a plain-text or CSV corpus, using
 * sentence-detection and tokenizer models, and prints frequency lists to standard output. Each
 * reader sends every non-empty line (or the text column of a matching CSV row) through sentence
 * detection and then tokenization, and tallies the results in a TreeMap. The outer methods filter
 * those tallies by a stop list, a minimum count and a punctuation-only rule, sort them by
 * ascending count and print them. The join methods compare tallies from different CSV classes to
 * show which tokens are shared between classes and which belong to one class only. Each reader
 * builds its own model factory and reopens the file, so each reader call loads the models again
 * and rereads the whole input.
 */
package br.org.belrovik.nlp.sandbox;

import br.org.belrovik.nlp.controller.NlpManagerConfig;
import br.org.belrovik.nlp.controller.NlpManagerFactory;
import br.org.belrovik.nlp.facade.NLPUtil;
import br.org.belrovik.nlp.facade.Segmentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

/**
 * All members are static and no state is kept between calls; every method starts again from the
 * file paths it is given.
 */
public class StatisticalAnalysis {
	
	/**
	 * Prints token counts for one corpus, lowest count first. A path ending in ".csv" counts only
	 * rows whose column 2 equals "1". Any other path is read as plain text.
	 */
	protected static void countWords(String input_file_path,
			                String model_sentence_path,  // "modelos/pt-sent.bin";
			                String model_token_path, // "modelos/pt-token.bin"
			                boolean to_lower_case, // quando true converte tudo para minusculo
			                String input_stop_list_file_path, // ou null
			                int cutoff
					     ){
		
		Map<String,Integer> map = new HashMap<String,Integer>();
		if (input_file_path.endsWith(".csv")) {
			map = countWordsFromCsv(input_file_path, 
                    model_sentence_path,
                    model_token_path,
                    to_lower_case,
                    2, "1");

		}else{	
			map = countWordsFromTxt(input_file_path, 
	                             model_sentence_path,
	                             model_token_path,
	                             to_lower_case);
		}
		
		// Sorts by ascending count before filtering, so the printed lines run from rare to
		// frequent.
		map = sortMapByValue(map);
		
		List<String> list = new ArrayList<String>();
		// With a null path the list stays empty, and no stop-word filtering happens.
		if (input_stop_list_file_path !=  null) {
			list = NLPUtil.readFileAsList(input_stop_list_file_path);
		}
		
		boolean flag_to_add = true;
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			flag_to_add = true;
			for(String stop : list){
				// Matching is exact and case-sensitive. When to_lower_case is true, a stop word
				// with capitals never matches.
				if (stop.equals(entry.getKey())){
					flag_to_add = false;
					break;
				}
			}
			// With a cutoff of 0 or 1, every counted token passes this test, because each count is
			// at least 1.
			if (entry.getValue() < cutoff){
				flag_to_add = false;  // valores abaixo do cutoff nao serao considerados.
			}
			// Drops keys made only of non-word characters. Under (?U), accented letters count as
			// word characters, so "..." and "--" are dropped while "é" and "a1" are kept.
			if (entry.getKey().matches("(?U)^[^\\w\\d]+$")){
				flag_to_add = false; // remove pontuacoes
			}
			if (flag_to_add){
				System.out.println(entry.getKey() + " : " + entry.getValue()); 
			}
		}
		
	}

	/**
	 * Returns a TreeMap from token to occurrence count, with keys in natural string order, built
	 * from every non-empty line of a UTF-8 text file.
	 */
	private static Map<String,Integer> countWordsFromTxt(String input_file_path,
										                String model_sentence_path,  // "modelos/pt-sent.bin";
										                String model_token_path,   // "modelos/pt-token.bin"
										                boolean to_lower_case // quando true converte tudo para minusculo
			
			){
		
		final File input_file = new File(input_file_path);
		String[] sent_tokens = null;
		String[][] tokens = null;
		final Map<String,Integer> map = new TreeMap<String,Integer>();
		try {
			
			NlpManagerConfig config = new NlpManagerConfig(model_sentence_path,
														   model_token_path,
														   null);
		
			NlpManagerFactory factory = new NlpManagerFactory(config);
		
			LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
				
			String line = "";
			try {
			    while (it.hasNext()) {
			        line = it.nextLine();
			        // Only zero-length lines are skipped. A line of spaces still goes through the
			        // models.
			        if (!line.isEmpty()){
			        	// Sentences are found within a single line, so a sentence broken across
			        	// two lines is counted as two pieces.
			        	sent_tokens = Segmentation.sentenceDetector(line, factory.getSentenceDetector());
						tokens = Segmentation.tokenizer(sent_tokens, factory.getTokenizer());
						for(String[] row : tokens){
							for(String cell : row){
								// Lower-casing happens per token, before counting, so "Casa" and
								// "casa" add to the same key. No locale is given, so the JVM
								// default locale applies.
								if (to_lower_case){
									cell = cell.toLowerCase();
								}
								// Example: the tokens "a b a" give a=2, b=1.
								if (map.containsKey(cell)){
									map.put(cell, map.get(cell)+1); 
								}else{
									map.put(cell, 1); 
								}
							}
							
						}
			        	
			        }
			        
			    }
			} finally {
			    // Runs even when a model call throws, so the file handle is released.
			    LineIterator.closeQuietly(it);
			}	
		
			
			
		} catch (IOException e) {
			// An I/O error is printed and not rethrown; the caller gets whatever counts were
			// gathered before the failure, possibly none.
			System.err.println(e.getMessage());
		}
		
		return map;
	}
		
	
	/**
	 * Like the text reader, but only rows with exactly six comma-separated fields are used, and
	 * only when the field at csv_position equals csv_class_value; tokens are taken from field 4.
	 */
	private static Map<String,Integer> countWordsFromCsv(String input_file_path,
	            								  String model_sentence_path,  // "modelos/pt-sent.bin";
	            								  String model_token_path,   // "modelos/pt-token.bin"
                                                  boolean to_lower_case, // quando true converte tudo para minusculo
                                                  int csv_position,
	            								  String csv_class_value
			                             ){
			
		final File input_file = new File(input_file_path);
		String[] sent_tokens = null;
		String[][] tokens = null;
		final Map<String,Integer> map = new TreeMap<String,Integer>();
		 
		// FileReader decodes with the platform default charset, unlike the text reader's explicit
		// UTF-8.
		try (FileReader fr = new FileReader(input_file); BufferedReader br = new BufferedReader(fr) ) {
			
			NlpManagerConfig config = new NlpManagerConfig(model_sentence_path,
														   model_token_path,
														   null);
		
			NlpManagerFactory factory = new NlpManagerFactory(config);
			
			String line = "";
	        // Splits on commas followed by an even number of double quotes up to the end of the
	        // line, that is, on commas outside quoted fields. The quote marks stay in the fields.
	        String cvsSplitBy = ",(?=([^\"]*\"[^\"]*\")*[^\"]*$)";
	        String[] entry;
	
	         while ((line = br.readLine()) != null) {
	        	 if (!line.isEmpty()){
		        	 // Example: a,"b,c",d splits into three fields: a, "b,c" and d.
		        	 entry = line.split(cvsSplitBy);
		        	 // String.split drops trailing empty strings, so a row whose last field is
		        	 // empty yields fewer than six fields and is skipped.
		        	 if (entry.length == 6){
			        	 // Because the row has exactly six fields here, csv_position must be 0 to
			        	 // 5, or an ArrayIndexOutOfBoundsException is thrown.
			        	 if (entry[csv_position].equals(csv_class_value)){
				        	 sent_tokens = Segmentation.sentenceDetector(entry[4] , factory.getSentenceDetector());
								tokens = Segmentation.tokenizer(sent_tokens, factory.getTokenizer());
								for(String[] row : tokens){
									for(String cell : row){
										if (to_lower_case){
											cell = cell.toLowerCase();
										}
										if (map.containsKey(cell)){
											map.put(cell, map.get(cell)+1); 
										}else{
											map.put(cell, 1); 
										}
									}
								}
			        	    }
		        	    }
	        		    }
	                }
	         	} catch (IOException e) {
	         		System.err.println(e.getMessage());
	         	}
		         	
		return map;		            								  	  
	 }



	/**
	 * Prints the tokens that survive filtering in both class "1" and class "0" (column 2). Each
	 * line shows the class-"1" count, then "|", then the class-"0" count, ordered by the class-"1"
	 * count.
	 */
	protected static void innerJoinTokens(String input_file_path,
						         String model_sentence_path,  // "modelos/pt-sent.bin";
						         String model_token_path,   // "modelos/pt-token.bin"
					             boolean to_lower_case, // quando true converte tudo para minusculo
					             String input_stop_list_file_path, // ou null
					             int cutoff
					     ){
						
		// The file is parsed twice, once for each class value.
		Map<String,Integer> map_a = countWordsFromCsv(input_file_path, 
								   model_sentence_path,
								   model_token_path,
								   to_lower_case,
								   2, "1");
		
		Map<String,Integer> map_b = countWordsFromCsv(input_file_path, 
								   model_sentence_path,
								   model_token_path,
								   to_lower_case,
								   2, "0");
		
		// Filtering runs on both maps before the join, so a token dropped from either side by
		// cutoff or stop list is not printed.
		map_a = sortOut(map_a,  input_stop_list_file_path, cutoff); // filtra map_a
		
		map_b = sortOut(map_b,  input_stop_list_file_path, cutoff); // filtra map_b
		
		// Only map_a needs ordering; map_b is used just for lookups.
		map_a = sortMapByValue(map_a); // ordena
	
		Integer aux = null;
		
		for (Map.Entry<String, Integer> entry_a : map_a.entrySet()) {
			
				aux = map_b.get(entry_a.getKey());
				// A null lookup means the token is absent from the filtered class-"0" map; counts
				// are never null.
				if (aux != null){
					System.out.println(entry_a.getKey() + " : " + entry_a.getValue()+"|"+aux);
					aux = null;
				}
			
		}
		
		 System.gc();
	}

	
	
	/**
	 * Prints how many filtered tokens each class has, then the tokens found only in class "1",
	 * then those found only in class "0". Each list is ordered by ascending count.
	 */
	protected static void outerJoinTokens(String input_file_path,
						         String model_sentence_path,  // "modelos/pt-sent.bin";
						         String model_token_path,   // "modelos/pt-token.bin"
					             boolean to_lower_case, // quando true converte tudo para minusculo
					             String input_stop_list_file_path, // ou null
					             int cutoff
					     ){
						
		Map<String,Integer> map_a = countWordsFromCsv(input_file_path, 
								   model_sentence_path,
								   model_token_path,
								   to_lower_case,
								   2, "1");
		
		Map<String,Integer> map_b = countWordsFromCsv(input_file_path, 
								   model_sentence_path,
								   model_token_path,
								   to_lower_case,
								   2, "0");
		
		map_a = sortOut(map_a,  input_stop_list_file_path, cutoff); // filtra map_a
		
		map_b = sortOut(map_b,  input_stop_list_file_path, cutoff); // filtra map_b
		
		map_a = sortMapByValue(map_a); // ordena

		map_b = sortMapByValue(map_b); // ordena
	
		
		// These sizes count distinct tokens after filtering, shared ones included.
		System.out.println("--------------- Total ---------------");
		System.out.println("Marcado como '1': "+map_a.size());
		System.out.println("Marcado como '0': "+map_b.size());
		
	
		System.out.println("--------------- Marcado como '1' ---------------");
		
		for (Map.Entry<String, Integer> entry_a : map_a.entrySet()) {
			
				// Tokens present in both maps are printed in neither list.
				if (!map_b.containsKey(entry_a.getKey())){
					System.out.println(entry_a.getKey() + " : " + entry_a.getValue());
					
				}
			
		}

		
		System.out.println("--------------- Marcado como '0'  ---------------");
		
		for (Map.Entry<String, Integer> entry_b : map_b.entrySet()) {
				if (!map_a.containsKey(entry_b.getKey())){
					System.out.println(entry_b.getKey() + " : " + entry_b.getValue());
				}
		}
		
		 System.gc();
	}
	
	/**
	 * Splits the filtered vocabulary into eight groups: rows with "0" in column 2, plus seven
	 * labels matched in column 3. It prints only the tokens that occur in exactly one group.
	 */
	protected static void outerJoinTokensFull(String input_file_path,
						         String model_sentence_path,  // "modelos/pt-sent.bin";
						         String model_token_path,   // "modelos/pt-token.bin"
					             boolean to_lower_case, // quando true converte tudo para minusculo
					             String input_stop_list_file_path, // ou null
					             int cutoff
					     ){
		
		// The rows are chosen by two different columns, so one row can feed both map_empty and a
		// label map.
		Map<String,Integer> map_empty = countWordsFromCsv(input_file_path, 
								   model_sentence_path,
								   model_token_path,
								   to_lower_case,
								   2, "0");
		
		Map<String,Integer> map_attack = countWordsFromCsv(input_file_path, 
				   model_sentence_path,
				   model_token_path,
				   to_lower_case,
				   3, "attack");
		
		Map<String,Integer> map_infosec = countWordsFromCsv(input_file_path, 
				   model_sentence_path,
				   model_token_path,
				   to_lower_case,
				   3, "infosec");
		
		Map<String,Integer> map_deface = countWordsFromCsv(input_file_path, 
				   model_sentence_path,
				   model_token_path,
				   to_lower_case,
				   3, "deface");
		
		Map<String,Integer> map_tools = countWordsFromCsv(input_file_path, 
				   model_sentence_path,
				   model_token_path,
				   to_lower_case,
				   3, "tools");
		
		Map<String,Integer> map_leak = countWordsFromCsv(input_file_path, 
				   model_sentence_path,
				   model_token_path,
				   to_lower_case,
				   3, "leak");
		
		Map<String,Integer> map_warez = countWordsFromCsv(input_file_path, 
				   model_sentence_path,
				   model_token_path,
				   to_lower_case,
				   3, "warez");
		
		Map<String,Integer> map_vulnerability = countWordsFromCsv(input_file_path, 
				   model_sentence_path,
				   model_token_path,
				   to_lower_case,
				   3, "vulnerability");
		
		
		// Each sortOut call rereads the stop-list file.
		map_empty = sortOut(map_empty,  input_stop_list_file_path, cutoff);
		
		map_attack = sortOut(map_attack,  input_stop_list_file_path, cutoff);
		
		map_infosec = sortOut(map_infosec,  input_stop_list_file_path, cutoff);
		
		map_deface = sortOut(map_deface,  input_stop_list_file_path, cutoff);
		
		map_tools = sortOut(map_tools,  input_stop_list_file_path, cutoff);
		
		map_leak = sortOut(map_leak,  input_stop_list_file_path, cutoff);
		
		map_warez = sortOut(map_warez,  input_stop_list_file_path, cutoff);
		
		map_vulnerability = sortOut(map_vulnerability,  input_stop_list_file_path, cutoff);
		
		

		
		// Totals are printed before the removal steps below, so they include shared tokens.
		System.out.println("--------------- Total ---------------");
		System.out.println("Marcado como 'empty': "+map_empty.size());
		System.out.println("Marcado como 'attack': "+map_attack.size());
		System.out.println("Marcado como 'infosec': "+map_infosec.size());
		System.out.println("Marcado como 'deface': "+map_deface.size());
		System.out.println("Marcado como 'tools': "+map_tools.size());
		System.out.println("Marcado como 'leak': "+map_leak.size());
		System.out.println("Marcado como 'warez': "+map_warez.size());
		System.out.println("Marcado como 'vulnerability': "+map_vulnerability.size());
		
		map_empty = sortMapByValue(map_empty); // ordena
	
		
		System.out.println("--------------- Marcado como 'empty' ---------------");
		
		for (Map.Entry<String, Integer> entry : map_empty.entrySet()) {
				
				// Groups are processed in a fixed order, and each pass removes the current token
				// from every later map. A token shared with any later group is printed nowhere:
				// the removal keeps it from being printed further down. Example: a token in
				// infosec and leak is skipped at infosec and removed from leak.
				if(!removeFromAll(entry.getKey(), map_attack, map_infosec, map_deface, map_tools, map_leak, map_warez, map_vulnerability)){
					System.out.println(entry.getKey() + " : " + entry.getValue());
				}
				
			
		}
		
		map_attack = sortMapByValue(map_attack); // ordena
		
		System.out.println("--------------- Marcado como 'attack' ---------------");
		
		for (Map.Entry<String, Integer> entry : map_attack.entrySet()) {
				
				
				// map_empty is left out because its pass is already done.
				if(!removeFromAll(entry.getKey(), map_infosec, map_deface, map_tools, map_leak, map_warez, map_vulnerability)){
					System.out.println(entry.getKey() + " : " + entry.getValue());
				}
				
			
		}
		
		map_infosec = sortMapByValue(map_infosec); // ordena
		
		System.out.println("--------------- Marcado como 'infosec' ---------------");
		
		for (Map.Entry<String, Integer> entry : map_infosec.entrySet()) {
				
				
				if(!removeFromAll(entry.getKey(), map_deface, map_tools, map_leak, map_warez, map_vulnerability)){
					System.out.println(entry.getKey() + " : " + entry.getValue());
				}
				
			
		}
		
		map_deface = sortMapByValue(map_deface); // ordena
		
		System.out.println("--------------- Marcado como 'deface' ---------------");
		
		for (Map.Entry<String, Integer> entry : map_deface.entrySet()) {
				
				
				if(!removeFromAll(entry.getKey(), map_tools, map_leak, map_warez, map_vulnerability)){
					System.out.println(entry.getKey() + " : " + entry.getValue());
				}
				
			
		}
		
		map_tools = sortMapByValue(map_tools); // ordena
		
		System.out.println("--------------- Marcado como 'tools' ---------------");
		
		for (Map.Entry<String, Integer> entry : map_tools.entrySet()) {
				
				
				if(!removeFromAll(entry.getKey(), map_leak, map_warez, map_vulnerability)){
					System.out.println(entry.getKey() + " : " + entry.getValue());
				}
				
			
		}
		
		map_leak = sortMapByValue(map_leak); // ordena
		
		System.out.println("--------------- Marcado como 'leak' ---------------");
		
		for (Map.Entry<String, Integer> entry : map_leak.entrySet()) {
				
				
				if(!removeFromAll(entry.getKey(), map_warez, map_vulnerability)){
					System.out.println(entry.getKey() + " : " + entry.getValue());
				}
				
			
		}
		
		map_warez = sortMapByValue(map_warez); // ordena
		
		System.out.println("--------------- Marcado como 'warez' ---------------");
		
		for (Map.Entry<String, Integer> entry : map_warez.entrySet()) {
				
				
				// Same rule as removeFromAll, written out for the single remaining map.
				if (map_vulnerability.containsKey(entry.getKey())){
					map_vulnerability.remove(entry.getKey());
				}else{
					System.out.println(entry.getKey() + " : " + entry.getValue());
				}
				
			
		}

		map_vulnerability = sortMapByValue(map_vulnerability); // ordena
		
		System.out.println("--------------- Marcado como 'vulnerability' ---------------");
		
		// Tokens still here after the removals occur only in vulnerability, so they are all
		// printed.
		for (Map.Entry<String, Integer> entry : map_vulnerability.entrySet()) {
				System.out.println(entry.getKey() + " : " + entry.getValue());
			
		}
		
		 System.gc();
		
		
	}
	
	
	/**
	 * Retira a chave de todos os mapas.
	 * @return verdadeiro se algum mapa continha a chave.
	 */
	@SafeVarargs
	private static boolean removeFromAll(String key, Map<String,Integer>... maps){
		// Returns false for an empty argument list.
		boolean found = false;
		for(Map<String,Integer> map : maps){
			// map.remove is the left operand, so it runs on every map even after a hit. Swapping
			// the operands would stop removal at the first match.
			found = (map.remove(key) != null) || found;
		}
		return found;
	}

	/**
	 * Counts runs of windows_size consecutive tokens instead of single tokens, using the same
	 * CSV/text dispatch as countWords. Output passes only the cutoff and punctuation filters.
	 */
	protected static void countTogetherTokens(String input_file_path,
			                String model_sentence_path,  // "modelos/pt-sent.bin";
			                String model_token_path, // "modelos/pt-token.bin"
			                boolean to_lower_case, // quando true converte tudo para minusculo
			                int windows_size,
			                String input_stop_list_file_path, // ou null
			                int cutoff
					     ){
		
		Map<String,Integer> map = new HashMap<String,Integer>();
		if (input_file_path.endsWith(".csv")) {
			// CSV input again counts only rows whose column 2 equals "1".
			map = countTogetherTokensFromCsv(input_file_path, 
                    model_sentence_path,
                    model_token_path,
                    to_lower_case,
                    windows_size,
                    2, "1");
		}else{
			
			map = countTogetherTokensFromTxt(input_file_path, 
					 model_sentence_path,
					 model_token_path,
		             to_lower_case,
		             windows_size);
			
		}
		
		map = sortMapByValue(map);
		
		boolean flag_to_add = true;
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			flag_to_add = true;
			if (entry.getValue() < cutoff){
				flag_to_add = false;
			}
			// Joined keys contain spaces, which are non-word characters, so a run like ". ," is
			// dropped while "de ," is kept.
			if (entry.getKey().matches("(?U)^[^\\w\\d]+$")){
				flag_to_add = false;
			}
			if (flag_to_add){
				System.out.println(entry.getKey() + " : " + entry.getValue()); 
			}
		}
		
	}
	
	
	/**
	 * Column rules match countWordsFromCsv; each selected row's field 4 is split into windows
	 * instead of single tokens.
	 */
	protected static Map<String,Integer> countTogetherTokensFromCsv(String input_file_path,
			  String model_sentence_path,  // "modelos/pt-sent.bin";
			  String model_token_path, // "modelos/pt-token.bin"
			  boolean to_lower_case, // quando true converte tudo para minusculo
			  int windows_size, // possiveis valores 1 a N
			  int csv_position,
			  String csv_class_value
	 ){
		final File input_file = new File(input_file_path);
		String[] sent_tokens = null;
		String[][] tokens = null;
		final Map<String,Integer> map = new TreeMap<String,Integer>();
		
		try (FileReader fr = new FileReader(input_file); BufferedReader br = new BufferedReader(fr) ) {
			
			NlpManagerConfig config = new NlpManagerConfig(model_sentence_path,
					 model_token_path,
					 null);

			NlpManagerFactory factory = new NlpManagerFactory(config);
			
			String line = "";
	        String cvsSplitBy = ",(?=([^\"]*\"[^\"]*\")*[^\"]*$)";
	        String[] entry;
	
	         while ((line = br.readLine()) != null) {
	        	 if (!line.isEmpty()){
	        		 entry = line.split(cvsSplitBy);
		        	 if (entry.length == 6){
			        	 if (entry[csv_position].equals(csv_class_value)){
			        		 sent_tokens = Segmentation.sentenceDetector(entry[4] , factory.getSentenceDetector());
								tokens = Segmentation.tokenizer(sent_tokens, factory.getTokenizer());
								
								// All rows add into the same map, so counts build up over the
								// whole file.
								countTogetherTokens(tokens, to_lower_case, windows_size, map);
			        	  }
		              }
	        	}
	       }
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
         	
          return map;		            								  	  
	}
	
	/**
	 * Conta em map as chaves formadas por windows_size tokens consecutivos de cada sentença.
	 */
	private static void countTogetherTokens(String[][] tokens, boolean to_lower_case, int windows_size, Map<String,Integer> map){
		// Windows never cross sentence boundaries, because each row holds one sentence's tokens.
		for(String[] row : tokens){
			// A sentence shorter than the window adds nothing. With windows_size below 1, this
			// test passes, the inner loop adds nothing, and the empty key is counted row.length +
			// 1 times per row.
			if (row.length >= windows_size){
				// junta windows_size tokens consecutivos em uma chave
				for (int i = 0; i <= row.length - windows_size; i++ ) {
					// The constructor argument sets only the initial capacity; the builder grows
					// as tokens are appended.
					StringBuilder sb = new StringBuilder(windows_size); 
					// Example: row [a, b, c] with windows_size 2 gives i = 0 and 1, so the keys
					// are "a b" and "b c".
					for (int j=i; (j < i + windows_size) && (j < row.length); j++ ) {
						sb.append(row[j]).append(" ");
						
					}
					String key;
					if (to_lower_case){
						// Lower-casing the joined key has the same effect as lower-casing each
						// token. trim removes the trailing separator space.
						key = sb.toString().trim().toLowerCase();
					}else{
						key = sb.toString().trim();
					}
					if (map.containsKey(key)){
						map.put(key, map.get(key)+1); 
					}else{
						map.put(key, 1); 
					}
				}
			}
			
		}
	}

	/**
	 * Text-file counterpart of the CSV window counter: UTF-8 input, empty lines skipped, and
	 * errors printed with the partial map returned.
	 */
	protected static Map<String, Integer> countTogetherTokensFromTxt(
			String input_file_path,
            String model_sentence_path,  // "modelos/pt-sent.bin";
            String model_token_path,   // "modelos/pt-token.bin"
            boolean to_lower_case, // quando true converte tudo para minusculo
            int windows_size
		) {
		
		File input_file = new File(input_file_path);
		
		String[] sent_tokens = null;
		String[][] tokens = null;
		final Map<String,Integer> map = new TreeMap<String,Integer>();
		try {
			
			NlpManagerConfig config = new NlpManagerConfig(model_sentence_path,
														   model_token_path,
														   null);
		
			NlpManagerFactory factory = new NlpManagerFactory(config);
		
			LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
				
			String line = "";
			try {
			    while (it.hasNext()) {
			        line = it.nextLine();
			        if (!line.isEmpty()){
			        	sent_tokens = Segmentation.sentenceDetector(line, factory.getSentenceDetector());
						tokens = Segmentation.tokenizer(sent_tokens, factory.getTokenizer());
						countTogetherTokens(tokens, to_lower_case, windows_size, map);
			        	
			        }
			        
			    }
			} finally {
			    LineIterator.closeQuietly(it);
			}
				
		
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
	
		return map;
	}
	
	/**
	 * Returns a new LinkedHashMap whose iteration order is ascending by value; the input map is
	 * not changed. A null value would throw a NullPointerException in compareTo.
	 */
	public static <K extends Object, V extends Comparable<? super V>> Map<K, V> sortMapByValue(
	        Map<K, V> map) {
	    List<Map.Entry<K, V>> list = new LinkedList<>(map.entrySet());
	    // Collections.sort is stable, so equal values keep their input order. A TreeMap input
	    // therefore keeps tied keys alphabetical. Example: {a=2, b=2, c=1} becomes c=1, a=2, b=2.
	    Collections.sort(list, new Comparator<Object>() {
	        @SuppressWarnings("unchecked")
	        public int compare(Object o1, Object o2) {
	            return ((Comparable<V>) ((Map.Entry<K, V>) (o1)).getValue())
	                    .compareTo(((Map.Entry<K, V>) (o2)).getValue());
	        }
	    });

	    // Insertion order carries the sorted order; a plain HashMap would lose it.
	    Map<K, V> result = new LinkedHashMap<>();
	    for (Iterator<Map.Entry<K, V>> it = list.iterator(); it.hasNext();) {
	        Map.Entry<K, V> entry = it.next();
	        result.put(entry.getKey(), entry.getValue());
	    }

	    return result;
	}
	
	
	/**
	 * Applies the stop-list, cutoff and punctuation-only rules from countWords and returns the
	 * surviving entries in a new TreeMap. The input map is left as it was.
	 */
	public static Map<String,Integer> sortOut(Map<String,Integer> map, 
			                                  String input_stop_list_file_path, // ou null
			                                  int cutoff
				                             ){
		
		// The result is ordered by key, not by count; callers that need count order call
		// sortMapByValue afterwards.
		Map<String,Integer> aux  = new TreeMap<String,Integer>();
		
		List<String> stop_words_list = new ArrayList<String>();
		if (input_stop_list_file_path !=  null) {
			// The list is read again on every call.
			stop_words_list = NLPUtil.readFileAsList(input_stop_list_file_path);
		}
		boolean flag_to_add = true;
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			flag_to_add = true;
			for(String stop : stop_words_list){
				if (stop.equals(entry.getKey())){
					flag_to_add = false;
					break;
				}
			}
			if (entry.getValue() < cutoff){
				flag_to_add = false;
			}
			if (entry.getKey().matches("(?U)^[^\\w\\d]+$")){
				flag_to_add = false;
			}
			if (flag_to_add){
				aux.put(entry.getKey(), entry.getValue());
			}
		}
		
		
		return aux;
	}

}
