package br.org.belrovik.nlp.facade;

import br.org.belrovik.nlp.entities.NlpEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe facade com métodos que realizam tarefas de name finder.
 *
 */
public class SemanticAnalysis {

	/**
	 * Returned alone by the List<String> version when no pattern matched or tokens is null. The
	 * entity version returns an empty list instead.
	 */
	public static final String UNK = "UNK";
	/**
	 * Target produced by patterns without a wildcard. The entity version wraps it in an entity
	 * whose type is also AUTHOR.
	 */
	public static final String AUTHOR = "AUTHOR";

	/**
	 * Padrão para o papel de todos.
	 */
	private static final String WILDCARD = "%WILDC@RD!";

	/**
	 * Construtor privado para evitar instanciar a classe.
	 */
	private SemanticAnalysis() {
		
	}

	/**
	 * Reconhece o alvo a partir de um conjunto de padrões
	 * linguísticos (regras).
	 * 
	 * @param tokens a sentença com os tokens para serem analisados pelas regras
	 * que buscam reconhecer as entidades nomeadas alvo do ataque em um texto do domínio de CTIR.
	 * 
	 * @param entities as entidades nomeadas reconhecidas na
	 * sentença de entrada.
	 * 
	 * @return List<NlpEntity> as entidades nomeadas que são alvo do ataque em um texto do domínio de CTIR.
	 */
	public static List<NlpEntity> recognizeTarget(String[] tokens, List<NlpEntity> entities) {

		return recognizeTargetBasedOnLinguisticPatterns(tokens, entities);
	}
	
	/**
	 * Reconhece o alvo a partir de um conjunto de padrões
	 * linguísticos (regras).
	 * 
	 * @param tokens a sentença com os tokens para serem analisados pelas regras
	 * que buscam reconhecer as entidades nomeadas alvo do ataque em um texto do domínio de CTIR
	 * 
	 * @return List<String> os alvos do ataque em um texto do domínio de CTIR.
	 * Caso nenhum alvo venha a ser reconhecido pelos padrões de regras,
	 * a lista retornada contém o valor UNK.
	 */
	public static List<String> recognizeTarget(String[] tokens) {

		return recognizeTargetBasedOnLinguisticPatterns(tokens);
	}
	
	/**
	 * Este método consiste em um componente de análise morfossintática que
	 * utiliza padrões de extração heurística que representam condições para
	 * mapeamento entre o domínio de CTIR e o alvo preferencialmente visado na
	 * sentença.
	 * 
	 * Retorna entidades que são alvo do ataque em um método do domínio de CTIR.
	 * 
	 * @param tokens a sentença com os tokens para serem analisados pelas regras
	 * que buscam reconhecer as entidades nomeadas alvo do ataque em um texto do
	 * domínio de CTIR
	 * 
	 * @param entities entidades nomeadas reconhecidas na sentença de entrada.
	 * 
	 * @return List<NlpEntity> as entidades nomeadas que são alvo do ataque em um
	 * método do domínio de CTIR.
	 */
	private static List<NlpEntity> recognizeTargetBasedOnLinguisticPatterns(String[] tokens, List<NlpEntity> entities) {
		
		// A null tokens array returns an empty list without looking at entities. Otherwise
		// entities is iterated below and must not be null.
		List<NlpEntity> list = new ArrayList<>();
		
		if(tokens == null) {
			return list;
		}

		// Every pattern is applied and results are concatenated in pattern order. A target found
		// by several patterns, or several times, is added more than once.
		String[][][] pattern = getTokenizedLinguisticPatterns();

		for(String[][] p : pattern) {
			List<String> aux = recognizeTargetBasedOnLinguisticPatterns(tokens, p);
			if(aux != null && aux.size() > 0) {
				for(String target : aux) {
					if(target.equals(AUTHOR)) {
						list.add( new NlpEntity(0, AUTHOR) {
							@Override
							public String getType() { return AUTHOR; }
						} );
						continue;
					}
					for(NlpEntity entity : entities) {
						// Only the first entity whose value contains the target, or is contained
						// in it, is kept. A target with no such entity is dropped. Target "site da
						// loja" matches an entity with value "loja".
						if(entity.getValue().contains(target) || target.contains(entity.getValue())) {
							list.add(entity);
							break;
						}
					}
				}
			}
		}
		
		// URL entities on the listed domains are added even when no pattern matched, and may
		// repeat an entity already in the list.
		list.addAll(recognizeTargetBasedOnLinguisticPatterns(entities));
		
		return list;
	}

	/**
	 * Este método consiste em um componente de análise morfossintática que
	 * utiliza padrões de extração heurística que representam condições para
	 * mapeamento entre o domínio de CTIR e o alvo preferencialmente visado na
	 * sentença.
	 * 
	 * Retorna uma string com as entidades que são alvo do ataque em um método do
	 * domínio de CTIR.
	 * 
	 * @param tokens a sentença com os tokens para serem analisados pelas regras
	 * que buscam reconhecer as entidades nomeadas alvo do ataque em um texto do
	 * domínio de CTIR
	 * 
	 * @return List<String> 
	 * as entidades que são alvo do ataque em um método do domínio de CTIR.
	 * Caso a entidade nomeada não venha a ser reconhecida e os padrões de regras
	 * não apontem para um alvo genérico, a entidade nomeada retornada tem o valor UNK.
	 */
	private static List<String> recognizeTargetBasedOnLinguisticPatterns(String[] tokens) {
		
		List<String> list = new ArrayList<>();
		
		if(tokens != null) {

			String[][][] pattern = getTokenizedLinguisticPatterns();

			for(String[][] p : pattern) {
				list.addAll(recognizeTargetBasedOnLinguisticPatterns(tokens, p));
			}
		}
		
		if(list.isEmpty()) {
			list.add(UNK);
		}
		
		return list;
	}

	/**
	 * Aplica um padrão sobre os tokens da sentença e monta os alvos encontrados.
	 * 
	 * @param tokens a sentença com os tokens para serem analisados pelas regras
	 * que buscam reconhecer as entidades nomeadas alvo do ataque em um texto da segurança.
	 * @param pattern o padrao ou regra para buscar o alvo.
	 * 
	 * @return List<String> as entidades reconhecidas na sentença de entrada.
	 */
	private static List<String> recognizeTargetBasedOnLinguisticPatterns(String[] tokens, String[][] pattern) {
		
		// Matches one pattern against the sentence, left to right. k is the slot being tried,
		// right counts the slots matched so far, and wildcard_position is the index of the
		// wildcard slot once it is reached, or -1 if the pattern has none. A slot matches a token
		// that exactly equals one of its alternatives, case included. A wildcard slot matches any
		// token.
		List<String> list = new ArrayList<>();
		int right = 0, wildcard_position = -1, k = 0;//coordinates in the patterns
		
		for (int i = 0; i < tokens.length; i++) {
			
			for (int l = 0; l < pattern[k].length; l++) {
				
				if(pattern[k][l].equals(WILDCARD)) {
					right++;
					wildcard_position = k;
					break;
				}
				
				if (tokens[i].equals(pattern[k][l])) {
					
					// test to allow the match of the full pattern before the end of the sentence.
					if(i + pattern.length-k <= tokens.length) {
						// A match is accepted only if enough tokens remain for this slot and every
						// later one. With a 2-slot pattern and 3 tokens, slot 0 can match at index
						// 1 but not at index 2. The wildcard branch above skips this check.
						right++;
						break;
					}
				}
			}
			
			// Slot k matched. When it is the last slot, i is the token matching it, and
			// buildStringTarget locates the wildcard token from there.
			if(k + 1 == right) {
				
				if(right == pattern.length) {
					list.add(buildStringTarget(tokens, i, pattern, wildcard_position));
				}
				
				if(k + 1 < pattern.length) {
					 k++;
				}
				else {
					
					// After a full match, a pattern that starts with a wildcard stays at slot 1.
					// The token just consumed can then act as the wildcard of the next match: "x
					// hacked hacked" yields "x" and then "hacked".
					if(wildcard_position == 0) {
						 right = 1;
						 k = 1;
					}
					else {
						right = 0;
						k = 0;
					}
				}
			}
			else {
				
				// o token que interrompeu um casamento parcial é testado de novo no início do padrão
				if(wildcard_position == 0) {
					 // Backs up one token so it is retried at slot 1. When k was already 1, the
					 // token has just failed slot 1, and retrying it would loop forever.
					 i -= k > 1 ? 1 : 0;
					 right = 1;
					 k = 1;
				}
				else {
					// Same retry at slot 0. It is skipped when k was 0, for the same reason.
					i -= k > 0 ? 1 : 0;
					right = 0;
					k = 0;
				}
			}
		}
		
		return list;
	}

	/**
	 * Retorna os templates - regras, para serem usados na tarefa de reconhecimento
	 * do alvo do ataque.
	 * 
	 * @return String[][][] um array de arrays de arrays strings.
	 */
	private static String[][][] getTokenizedLinguisticPatterns() {
		
		// All comparisons are exact and case-sensitive, which is why some words are listed in
		// several spellings.
		return new String[][][] {
			{
				{"no", "na", "nos", "nas", "num", "nuns"},
				{WILDCARD}
			},
			{
				{"ataque"},
				{"hacker"},
				{"ao", "contra"},
				{WILDCARD}
			},
			{
				{"ataque"},
				{"ddos"},
				{"ao", "contra"},
				{WILDCARD}
			},
			{
				{"ataque"},
				{"em"},
				{"massa"},
				{"a", "ao", "contra"},
				{WILDCARD}
			},
			{
				{"hackear", "hackei", "hackeou", "hackamos", "hackem", "derrubar", "hackeado", "derruba", "derrubei", "derrubamos", "derrubem", "derrubam", "derrubado", "atacar", "ataquei", "atacamos", "ataquem", "atacam", "atacado", "deitei", "deitaram", "deitado", "invadir", "invadiu", "invadimos", "invadiram", "invadido"},
				{"o", "a", "os", "as"},
				{WILDCARD}
			},
			{
				{"sai", "saiu"},
				{"do"},
				{"ar"},
				{"o", "a", "os", "as"},
				{WILDCARD}
			},
			{
				{"sumiu"},
				{"do", "da", "dos", "das"},
				{WILDCARD}
			},
			{
				{"target"},
				{":"},
				{WILDCARD}
			},
			{
				{"target:"},
				{WILDCARD}
			},
			{
				{"Introdução", "introdução"},
				{":"},
				{WILDCARD}
			},
			{
				{"WebSite", "website"},
				{":"},
				{WILDCARD}
			},
			{
				{"pwned", "Pwned", "#PwneD"},
				{":", "|", "-", "?", "!", "(", "[", "{"},
				{WILDCARD}
			},
			{
				{"#Hacked"},
				{"Again"},
				{"=>", ":", ">"},
				{WILDCARD}
			},
			{
				{"#Hacked", "#HACKED", "Pwned?{"},
				{WILDCARD}
			},
			{
				{"alvo", "alvos"},
				{"é", "eh", "são", ":"},
				{WILDCARD}
			},
		
			
			{
				{WILDCARD},
				{"sai", "saiu"}, 
				{"do"}, 
				{"ar"}
			},
			{
				{WILDCARD}, 
				{"hacked"}
			},
			{
				{WILDCARD},
				{"alvo"},
				{"de", "do"} 
			},
			{
				{WILDCARD},
				{"nao", "não"},
				{"funciona"}
			},
			{
				{WILDCARD},
				{"é", "eh", "são"},
				{"invadida", "invadidas"} 
			},
			{
				{WILDCARD},
				{"é", "eh", "são"},
				{"alvo", "alvos"},
				{"de", "do", "dos", "das"}
			},
			{
				{WILDCARD},
				{"foi"}, 
				{"vítima", "vitima"}, 
				{"de"}
			},
			{
				{WILDCARD},
				{"foi"},
				{"exposed", "atacada"}
			},
			{
				{"minha", "meu", "nosso", "nossa"},
				{"conta", "sistema", "site", "loja", "blog", "twitter", "facebook", "face", "email", "gmail", "canal", "youtube"}
			},
			{
				{"Sofremos"}
			}
		};
	}
	
	/**
	 * Cria uma string a partir da posicao do padrao de entrada atual e o tamanho do array
	 * de tokens representando o texto da sentença.
	 * 
	 * @param tokens a sentenca escapada representada em um array de String.
	 * @param position a posicao atual dentro do array de tokens, coordenada do texto.
	 * @param pattern o padrao ou regra do template analisado em perspectiva.
	 * @param wildcard_position a posicao onde o padrao ou regra coringa reside.
	 * 
	 * @return String a entidade nomeada reconhecida na sentença de entrada.
	 */
	private static String buildStringTarget(String[] tokens, int position, String[][] pattern, int wildcard_position) {
		
		// A pattern with no wildcard, such as "minha conta" or "Sofremos", points at the author of
		// the text instead of a named target.
		if(wildcard_position < 0) {
			return AUTHOR;
		}
		if (wildcard_position == 0) {
			// position + 1 - pattern.length is the wildcard token. For "o site saiu do ar" and the
			// pattern wildcard, saiu, do, ar, position 4 gives index 1, "site".
			return buildStringTargetLeft(tokens, position + 1 -pattern.length);
		}
		else if (wildcard_position == pattern.length-1) {
			return buildStringTargetRight(tokens, position);
		}
		else {
			return tokens[position - wildcard_position];
		}
	}

	/**
	 * Permite criar uma entidade quando o coringa vem depois do padrao, no lado direito.
	 * @return a entidade montada a partir dos tokens.
	 */
	private static String buildStringTargetRight(String[] tokens, int position) {
		
		boolean next = true;
		StringBuilder sb = new StringBuilder(tokens.length);
		String[] patterns = {"da", "do", "de", "das", "dos"};
		
		// Starts at the wildcard token. While the next token is da, do, de, das or dos, it takes
		// that token and the one after it, so "site da prefeitura" is kept whole.
		while(next && position < tokens.length) {
			
			next = false;
			sb.append(tokens[position]);
			
			if(position + 1 < tokens.length) {
				
				position++;
				for(String p : patterns) {
					
					if(tokens[position].equals(p)) {
						sb.append(" ").append(tokens[position]).append(" ");
						next = true;
						break;
					}
				}
			}
			
			position++;
		}
		
		return sb.toString();
	}

	/**
	 * Permite criar uma entidade quando o coringa vem antes do padrao, no lado esquerdo.
	 * @return a entidade montada a partir dos tokens.
	 */
	private static String buildStringTargetLeft(String[] tokens, int position) {
		
		boolean previous = true;
		StringBuilder sb = new StringBuilder(tokens.length);
		String[] patterns = {"da", "do", "de", "das", "dos"};
		
		// Mirror of buildStringTargetRight, prepending instead. Starting at "prefeitura" in "site
		// da prefeitura saiu do ar" gives "site da prefeitura".
		while(previous && position >= 0) {
			
			previous = false;
			sb.insert(0, tokens[position]);
			
			if(position - 1 >= 0) {
				
				position--;
				for(String p : patterns) {
				
					if(tokens[position].equals(p)) {
						sb.insert(0, " ").insert(0, tokens[position]).insert(0, " ");
						previous = true;
						break;
					}
				}
			}
			
			position--;
		}
		
		return sb.toString();
	}

	/**
	 * Seleciona as entidades do tipo URL cujo valor contém um dos domínios listados.
	 */
	private static List<NlpEntity> recognizeTargetBasedOnLinguisticPatterns(List<NlpEntity> entities) {
		
		List<NlpEntity> list = new ArrayList<>();
		String[] pattern = {".org.br", ".gov.br", ".edu.br", ".embrapa.br", ".rnp.br"};
		
		for(NlpEntity entity : entities) {
			
			if(entity.getType().equals("URL")) {
				
				for(String p : pattern) {
					
					if(entity.getValue().contains(p)) {
						list.add(entity);
						break;
					}
				}
			}
		}
		
		return list;
	}
}
