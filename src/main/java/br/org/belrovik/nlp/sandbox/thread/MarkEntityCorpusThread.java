/*
 * Marks dictionary entries in a corpus file by wrapping each one in START/END tags that carry a
 * label, and appends the result line by line to an output file when the thread runs. On each
 * non-empty line, every dictionary entry is searched in list order. Each match is swapped for an
 * MD5 hex placeholder, and the placeholder-to-markup pairs are collected in a per-line map. Once
 * all entries have been tried, decapsulate puts the tagged text back in place of each placeholder.
 */
package br.org.belrovik.nlp.sandbox.thread;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class MarkEntityCorpusThread extends Thread {
	
	private File input_file;
	
	private File output_file;
	
	/**
	 * Entries are tried in list order, so earlier ones claim text first; the path-based
	 * constructor sorts them longest first so a long entry wins over a shorter entry it contains.
	 */
	private List<String> dictionary;
	
	/**
	 * Label written into every opening tag, as in <START:label>.
	 */
	private String mark;
	
	public MarkEntityCorpusThread(String thread_name, File input_file, File output_file, List<String> dictionary, String mark) {
		super(thread_name);
		this.input_file = input_file;
		this.output_file = output_file;
		this.dictionary = dictionary;
		this.mark = mark;
	}
	
	public MarkEntityCorpusThread(String thread_name, String input_file_path, String output_file_path, String dictionary_file_path, String mark) throws IOException {
		super(thread_name);
		this.input_file = new File(input_file_path);
		this.output_file = new File(output_file_path);
		this.dictionary = readDictionary(dictionary_file_path);
		Collections.sort(this.dictionary, Comparator.comparing(String::length)); // as entradas mais longas primeiro
		Collections.reverse(this.dictionary);
		this.mark = mark;
	}

	public File getInputFile() {
		return input_file;
	}

	public void setInputFile(File input_file) {
		this.input_file = input_file;
	}

	public File getOutputFile() {
		return output_file;
	}

	public void setOutputFile(File output_file) {
		this.output_file = output_file;
	}
	
	public List<String> getDictionary() {
		return dictionary;
	}

	public void setDictionary(List<String> dictionary) {
		this.dictionary = dictionary;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	@Override
	public void run() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		System.out.println("INICIO THREAD - " + super.getName() + " - " + dateFormat.format(cal.getTime()));
		LineIterator it;
		try {
			it = FileUtils.lineIterator(input_file, "UTF-8");
		    try {
		        while (it.hasNext()) {
		            String line = it.nextLine();
		            if(!line.isEmpty()) {	        	
			            line = " " + line + " "; // permite marcar entidades no início e no fim da linha
			            Object[] resp = new Object[] { new String(), new HashMap<String, String>() }; 
			        	// Holds placeholder-to-markup pairs for the current line only, since it is
			        	// recreated for each line.
			        	Map<String, String> map = new HashMap<String, String>();
			            for (String entry : dictionary) {
			        		// LITERAL makes regex characters in entries match as plain text, and
			        		// the surrounding spaces limit matches to whole space-separated
			        		// tokens.
			        		Pattern pattern = Pattern.compile(" " + entry + " ",Pattern.LITERAL);
				            try {
				            	// Once a match becomes a hex placeholder, later shorter entries
				            	// cannot match inside it, which keeps tags from nesting.
				            	resp = encapsulateMarkEntity(line, pattern, map, mark);
								line = (String) resp[0];
								map.putAll((Map<String, String>) resp[1]);
							} catch (NoSuchAlgorithmException e) {
							}
				        }
				        line = decapsulate(line, map);
				        // Removes the two padding spaces added before matching.
				        line = line.substring(1, line.length() - 1);
			    	}
		            // Appends, so anything already in the output file is kept; empty lines skip
		            // matching and are written as they are.
		            FileUtils.writeStringToFile(output_file, line + "\n", "UTF-8", true);
		        }
		    } finally {
		        LineIterator.closeQuietly(it);
		    }				
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
		
		cal = Calendar.getInstance();
		System.out.println("FIM THREAD - " + super.getName() + " - " + dateFormat.format(cal.getTime()));
	}
	
	/**
	 * Keeps the file's line order and skips blank lines; the list is not sorted here.
	 */
	public static List<String> readDictionary(String input_file_path) throws IOException {
		File input_file = new File(input_file_path);
		List<String> list = new ArrayList<String>();
		LineIterator it = FileUtils.lineIterator(input_file, "UTF-8");
	    try {
	        while (it.hasNext()) {
	            String line = it.nextLine();
	            if(!line.isEmpty()) { 
	            	list.add(line);
	            }
	        }
	    } finally {
	        LineIterator.closeQuietly(it);
	    }
		return list;
	}
	
	// Replaces each match with its MD5 hex placeholder and records the marked-up text for that placeholder.
	private static Object[] encapsulateMarkEntity(String text, Pattern pattern, Map<String, String> map, String mark) throws NoSuchAlgorithmException {
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        md.update(matcher.group(0).getBytes());
	        byte byteData[] = md.digest();
	        StringBuilder sb = new StringBuilder();
	        for (int i = 0; i < byteData.length; i++) {
	          // Adding 0x100 forces three hex digits so substring(1) keeps two with a leading
	          // zero, e.g. byte 0x0a gives "10a" then "0a"; the 16 digest bytes give a
	          // 32-character placeholder.
	          sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
	        }
	        map.put(sb.toString(), "<START:" + mark + ">" + matcher.group(0) + "<END>");
	        // String.replace swaps every occurrence of the matched text, and the spaces around the
	        // placeholder keep it a separate token.
	        text = text.replace(matcher.group(0), " " + sb.toString() + " ");
	    }
		return new Object[] { text, map };
	}
	
	/**
	 * Each key is the hash of a different matched text, so the order of replacements does not
	 * change the result.
	 */
	private static String decapsulate(String text, Map<String, String> map) {	    
	    for (Map.Entry<String, String> entry : map.entrySet()) {	    	
	    	text = text.replace(entry.getKey(), entry.getValue());
	    }
		return text;
	}
	
}
